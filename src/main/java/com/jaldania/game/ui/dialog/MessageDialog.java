/*
 * Shows a confirm message: show(content, listener) sets the text and the listener, then pops the
 * panel open. OK sets the confirm flag and runs the shrink animation, and the listener is called
 * when the shrink ends, just before the dialog is removed. The close button removes the dialog at
 * once, with no animation or callback.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.listener.MessageDialogListener;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 一个通用的确定-信息显示对话框
 * 
 */
public class MessageDialog extends IScreen implements Const
{
	// 选中道具个数
	public static final int SEL_PROP_COUNT = 4;
	
	private CompositeItem main;
	private CompositeItem btnOk, btnClose;
	private LabelItem lbContent;
	private LabelItem lbConfirm;
	
	
	// 监听确定按钮
	private MessageDialogListener listener;
	/**
	 * Set by OK so that the end step of hide knows to call the listener.
	 */
	private boolean invokeConfirm;
	
	public MessageDialog()
	{
		create("dlg_message");
	}

	@Override
	public void init(CompositeItem root)
	{
		main = root.getCompositeById("main");
		btnOk = main.getCompositeById("btn_ok");
		btnClose = main.getCompositeById("btn_close");
		lbContent = main.getLabelById("lb_content");
		lbConfirm = btnOk.getLabelById("text");

		btnOk.addScript(new SimpleButtonScript());
		btnClose.addScript(new SimpleButtonScript());
		UIUtils.modifyBounds(btnOk, 10, 10);
		UIUtils.modifyBounds(btnClose, 10, 10);
		
		initStrs();
		initEvents();
	}
	
	private void initStrs()
	{
		lbConfirm.setText(StrData.getStr(9));
	}
	
	private void initEvents()
	{
		btnOk.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// 回调确定
				invokeConfirm = true;
				
				hide();
			}
		});
		
		btnClose.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Removes at once, skipping hide's animation and sound, so the listener is not
				// called.
				remove();
			}
		});
	}

	@Override
	public void act(float delta)
	{
	}

	@Override
	public void dispose()
	{

	}
	
	@Override
	public void hide()
	{
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				if(invokeConfirm)
				{
					if(listener != null)
					{
						// 回调确定
						listener.onConfirm();
						// Cleared after the call, so a listener runs at most once per show that
						// sets it.
						listener = null;
					}
				}
				remove();
				return true;
			}
		}));
		
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show()
	{
		main.clearActions();
		main.setOrigin(1);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		MyGame.soundManager.playSound(15);
	}
	
	/**
	 * The listener may be null, in which case hide removes the dialog with no callback.
	 */
	public void show(String content, MessageDialogListener listener)
	{
		lbContent.setText(content);
		this.listener = listener;
		show();
	}

}
