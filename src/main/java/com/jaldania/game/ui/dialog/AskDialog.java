/*
 * Confirm or cancel dialog built on the dlg_ask layout. Callers pass the message text and an
 * AskDialogListener to show(String, AskDialogListener); either button closes the dialog and then
 * reports the choice to that listener once. Opening and closing animate main's scale as the other
 * dialogs do, and the root is removed after closing.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.listener.AskDialogListener;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class AskDialog extends IScreen implements Const
{
	public static final int SEL_PROP_COUNT = 4;
	
	private CompositeItem main;
	private CompositeItem btnConfirm;
	private CompositeItem btnCancel;
	private LabelItem lbContent;
	private LabelItem lbTitle;
	
	/**
	 * Set on each show call and cleared after one callback, so a listener hears at most one
	 * confirm or cancel.
	 */
	private AskDialogListener listener;
	
	public AskDialog()
	{
		create("dlg_ask");
	}
	
	@Override
	public void init(CompositeItem item)
	{
		main = item.getCompositeById("main");
		btnConfirm = main.getCompositeById("btn_confirm");
		btnCancel = main.getCompositeById("btn_cancel");
		lbContent = main.getLabelById("lb_text");
		lbTitle = main.getLabelById("lb_title");
		
		btnConfirm.addScript(new SimpleButtonScript());
		btnCancel.addScript(new SimpleButtonScript());
		UIUtils.modifyBounds(btnConfirm, 10, 10);
		UIUtils.modifyBounds(btnCancel, 10, 10);
		initStrs();
		
		initEvents();
	}
	
	private void initStrs()
	{
		lbTitle.setText(StrData.getStr(199));
	}
	
	private void initEvents()
	{
		btnConfirm.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// hide only starts the 0.1s shrink, so the listener runs while the dialog is still
				// on screen, before the root is removed.
				hide();
				
				if (listener != null)
				{
					listener.onConfirm();
					// Clearing it means a second click during the closing animation calls nothing.
					listener = null;
				}
			}
		});
		
		btnCancel.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				hide();
				
				if (listener != null)
				{
					listener.onCancel();
					listener = null;
				}
			}
		});
	}

	public void show(String destProp, AskDialogListener l)
	{
		// Text and listener are set before show so the dialog opens with them; the plain show()
		// keeps whatever was set last.
		lbContent.setText(destProp);
		this.listener = l;
		
		show();
	}

	@Override
	public void hide()
	{
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				remove();
				
				return true;
			}
		}));
		
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show()
	{
		// Cancels a pending hide sequence so that reopening mid-close keeps the dialog.
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(15);
	}

	@Override
	public void act(float delta)
	{
		
	}

	@Override
	public void dispose()
	{
		
	}
}
