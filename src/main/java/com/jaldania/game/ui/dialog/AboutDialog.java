/*
 * Modal about dialog: its constructor loads the dlg_about layout, and init finds the title,
 * content and close button, fills the text and wires the close click. show pops main in by scaling
 * it from 0 to 1 around its centre, and hide shrinks it back and then removes the whole root.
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
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 关于信息
 * 
 */
public class AboutDialog extends IScreen implements Const
{
	private CompositeItem main;
	private LabelItem lbTitle;
	private LabelItem lbContent;
	private CompositeItem btnClose;

	public AboutDialog()
	{
		create("dlg_about");
	}

	@Override
	public void init(CompositeItem root)
	{
		main = root.getCompositeById("main");
		lbTitle = main.getLabelById("lb_title");
		lbContent = main.getLabelById("lb_content");
		btnClose = main.getCompositeById("btn_close");
		btnClose.addScript(new SimpleButtonScript());
		UIUtils.modifyBounds(btnClose, 10, 10);

		initStrs();
		initEvents();
	}
	
	private void initStrs()
	{
		lbTitle.setText(StrData.getStr(2));
		
		// The body text comes from the platform SDK, not from StrData.
		lbContent.setText(MyGame.sdk.getAboutStr());
	}

	private void initEvents()
	{
		btnClose.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				hide();
			}
		});
	}

	@Override
	public void hide()
	{
		// The trailing Action runs when the shrink ends and returns true so it completes at once,
		// which removes the root only after the 0.1s animation instead of cutting it short.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				remove();
				
				return true;
			}
		}));
		
		// The sound plays when closing starts, not after removal.
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show()
	{
		// Clearing actions first stops a pending hide sequence from removing the dialog while it
		// is being reopened.
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(15);
	}

	/**
	 * Nothing runs per frame; all motion comes from scene2d actions.
	 */
	@Override
	public void act(float delta)
	{
		
	}

	@Override
	public void dispose()
	{
		
	}
}
