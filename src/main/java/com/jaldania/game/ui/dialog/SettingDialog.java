/*
 * Builds the settings panel from the "dlg_setting" layout and lets the player switch sound,
 * vibration, the car marker (mini map) and the control type, all stored in MyGame.data. Every
 * click handler writes the new value to MyGame.data first and then calls updateView, which redraws
 * every switch from the stored values, so the screen follows the data and not the button state.
 * show pops the panel in and refreshes it. hide shrinks and removes it, saves the settings and
 * tells an existing Game screen to reapply its controls, so changes are written to storage only on
 * close.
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
import com.jaldania.game.ui.screen.GameScreen;
import com.jaldania.game.utils.UIUtils;
import com.jaldania.game.utils.Vibration;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 设置对话框
 * 
 */
public class SettingDialog extends IScreen implements Const
{
	/**
	 * Texture region names passed to uiManager.loadTextureRegionDrawable; updateView picks one of
	 * them for each switch image from its stored flag.
	 */
	private static final String IMG_ON = "on";
	private static final String IMG_OFF = "off";

	private ImageItem mask;
	private CompositeItem main;
	private LabelItem lbTitle, lbSound, lbVibration, lbCarMarker, lbControl;
	private ImageItem btnSound, btnVibration, btnCarMarker;
	private CompositeItem btnControlTouch, btnControlGravity;
	private ImageItem imgControlTouchMask, imgControlGravityMask;
	private LabelItem lbControlTouch, lbControlGravity;
	private CompositeItem btnClose;

	public SettingDialog()
	{
		create("dlg_setting");
	}

	@Override
	public void init(CompositeItem item)
	{
		// The mask sits on the root composite and everything else sits under main. The two control
		// buttons share the child ids "text" and "check1", so those are looked up inside each
		// button composite.
		mask = item.getImageById("mask");
		main = item.getCompositeById("main");
		lbTitle = main.getLabelById("lb_title");
		lbSound = main.getLabelById("lb_sound");
		lbCarMarker = main.getLabelById("lb_carmarker");
		lbVibration = main.getLabelById("lb_vibration");
		lbControl = main.getLabelById("lb_control");
		btnSound = main.getImageById("btn_sound");
		btnCarMarker = main.getImageById("btn_carmarker");
		btnVibration = main.getImageById("btn_vibration");
		btnControlTouch = main.getCompositeById("btn_control_touch");
		btnControlGravity = main.getCompositeById("btn_control_gravity");
		btnClose = main.getCompositeById("btn_close");
		lbControlTouch = btnControlTouch.getLabelById("text");
		lbControlGravity = btnControlGravity.getLabelById("text");
		// The check1 images act as selection marks; updateView shows the one whose button matches
		// the stored control type.
		imgControlTouchMask = btnControlTouch.getImageById("check1");
		imgControlGravityMask = btnControlGravity.getImageById("check1");

		// Only the close button gets SimpleButtonScript; the switch images react through plain
		// ClickListeners added in initEvents.
		btnClose.addScript(new SimpleButtonScript());
		// 修改关闭按钮的响应区域
		UIUtils.modifyBounds(btnClose, 10, 10);
		// 修改操作按钮的响应区域
		UIUtils.modifyBounds(btnControlTouch, 10, 10);
		UIUtils.modifyBounds(btnControlGravity, 10, 10);

		// Strings are set before listeners are added. updateView is not called here, so the
		// switches are first drawn in show.
		initStrs();
		initEvents();
	}

	private void initStrs()
	{
		lbTitle.setText(StrData.getStr(3));
		lbSound.setText(StrData.getStr(11));
		lbCarMarker.setText(StrData.getStr(12));
		lbVibration.setText(StrData.getStr(13));
		lbControl.setText(StrData.getStr(14));
		lbControlTouch.setText(StrData.getStr(16));
		lbControlGravity.setText(StrData.getStr(15));
	}

	private void updateView()
	{
		// Each drawable is looked up again on every refresh from the current flag, so a switch
		// shows on or off only according to MyGame.data.
		btnSound.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.data.isSoundEnabled() ? IMG_ON : IMG_OFF));
		btnCarMarker.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.data.isMiniMapEnabled() ? IMG_ON
				: IMG_OFF));
		btnVibration
				.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.data.isVibrationEnabled() ? IMG_ON
						: IMG_OFF));
		// 1 为触屏操作，0 为重力操作
		imgControlTouchMask.setVisible(MyGame.data.getControlType() == 1);
		imgControlGravityMask.setVisible(MyGame.data.getControlType() == 0);
	}

	private void initEvents()
	{
		btnSound.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The flag is flipped before the sound check, so turning sound on plays the click
				// and turning it off stays silent.
				MyGame.data.setSoundEnabled(!MyGame.data.isSoundEnabled());
				if (MyGame.data.isSoundEnabled())
				{
					MyGame.soundManager.playSound(6);
				}
				updateView();
			}
		});

		btnVibration.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The new vibration flag is stored before vibrate(400) runs, and the click sound
				// plays after the redraw.
				MyGame.data.setVibrationEnabled(!MyGame.data.isVibrationEnabled());
				Vibration.vibrate(400);
				updateView();
				MyGame.soundManager.playSound(6);
			}
		});

		btnCarMarker.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The current value is read into a local and its negation is written, so each
				// click flips the mini map flag once.
				final boolean miniMapEnabled = MyGame.data.isMiniMapEnabled();
				MyGame.data.setMiniMapEnabled(!miniMapEnabled);
				updateView();
				MyGame.soundManager.playSound(6);
			}
		});

		btnControlTouch.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Touch control is stored as 1. Clicking the already selected button writes the
				// same value again and still plays the sound.
				MyGame.data.setControlType((byte) 1);
				MyGame.soundManager.playSound(6);
				updateView();
			}
		});

		btnControlGravity.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				MyGame.data.setControlType((byte) 0);
				MyGame.soundManager.playSound(6);
				updateView();
			}
		});

		btnClose.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Closing goes through hide so the settings are saved and the game screen updated.
				hide();
			}
		});
	}

	@Override
	public void hide()
	{
		// The panel shrinks to zero in 0.1 s; the custom action then removes the dialog and
		// returns true so it finishes after one call.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				SettingDialog.this.remove();
				return true;
			}
		}));
		// 保存用户数据
		MyGame.data.saveRMSAppSettings();
		MyGame.soundManager.playSound(7);
		// 更新游戏控制
		if(MyGame.uiManager.hasScreen("Game")){
			((GameScreen) MyGame.uiManager.loadScreen("Game")).updateControl();
		}
	}

	@Override
	public void show()
	{
		// Clearing actions cancels a hide sequence that may still be running, so its remove step
		// cannot close the dialog that is being reopened.
		main.clearActions();
		// Origin alignment 1 is the centre in libGDX, so the scale animation grows out from the
		// middle of the panel.
		main.setOrigin(1);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		updateView();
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
