/*
 * Pause dialog built from the "dlg_pause" layout that lets the player go back to the menu, retry
 * the race, continue, or open settings. init runs once to look up the actors, set their texts and
 * attach click listeners. show replays a pop-in scale animation on the buttons each time the
 * dialog opens. Back and retry each ask through MyGame.uiManager.showAsk and act only in
 * onConfirm, while continue resumes the game at once. A confirmed retry rebuilds the current
 * race's parameters, loads its track and switches to the "GameLoading" screen.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.SceneGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.listener.AskDialogListener;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class PauseDialog extends IScreen implements Const {

	private CompositeItem btnBack;
	private CompositeItem btnRetry;
	private CompositeItem btnContinue;
	private CompositeItem btnSetting;
	private ImageItem mask;
	private LabelItem lbBack;
	private LabelItem lbRetry;
	private LabelItem lbContinue;
	private LabelItem lbSetting;
	private LabelItem lbTitle;

	public PauseDialog() {
		create("dlg_pause");
	}

	@Override
	public void init(CompositeItem main) {
		mask = main.getImageById("mask");
		mask.setBounds(-1, -1, 1140, 642);
		lbTitle = main.getLabelById("lb_title");
		btnBack = main.getCompositeById("btn_back");
		btnRetry = main.getCompositeById("btn_retry");
		btnContinue = main.getCompositeById("btn_continue");
		btnSetting = main.getCompositeById("btn_setting");
		lbBack = btnBack.getLabelById("text");
		lbRetry = btnRetry.getLabelById("text");
		lbContinue = btnContinue.getLabelById("text");
		lbSetting = btnSetting.getLabelById("text");
		btnBack.addScript(new SimpleButtonScript());
		btnRetry.addScript(new SimpleButtonScript());
		btnContinue.addScript(new SimpleButtonScript());
		btnSetting.addScript(new SimpleButtonScript());

		// Scaling about the centre makes the pop-in animation in show grow each button from its
		// middle instead of from a corner.
		btnBack.setOrigin(Align.center);
		btnRetry.setOrigin(Align.center);
		btnContinue.setOrigin(Align.center);
		btnSetting.setOrigin(Align.center);

		UIUtils.modifyBounds(btnBack, 10, 10);
		UIUtils.modifyBounds(btnRetry, 10, 10);
		UIUtils.modifyBounds(btnContinue, 10, 10);
		UIUtils.modifyBounds(btnSetting, 10, 10);
		// Texts and listeners are set only after every actor above has been looked up, because
		// both methods dereference these fields.
		initStrs();
		initEvents();
	}

	private void initStrs() {
		// Each label gets a fixed entry from the string table, looked up by its index.
		lbTitle.setText(StrData.getStr(92));
		lbBack.setText(StrData.getStr(63));
		lbRetry.setText(StrData.getStr(61));
		lbContinue.setText(StrData.getStr(32));
		lbSetting.setText(StrData.getStr(3));
	}

	private void initEvents() {
		btnBack.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				back2Menu();
			}
		});

		btnRetry.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Analytics report the current level as failed and then started again as soon as
				// Retry is clicked, before the confirmation is answered. The key is "level_" plus
				// the level number, so level 4 gives "level_4".
				MyGame.analystic.failLevel("level_" + MyGame.data.getCurrentLevel());
				MyGame.analystic.startLevel("level_" + MyGame.data.getCurrentLevel());
				retryGame();
			}
		});

		btnContinue.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				continueGame();
			}
		});

		btnSetting.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Setting");
			}
		});
	}

	private void back2Menu() {
		// Nothing happens until the player confirms. On confirm the level is reported failed, the
		// game returns to the menu and this dialog removes itself. onCancel leaves the dialog
		// open.
		MyGame.uiManager.showAsk(StrData.getStr(94), new AskDialogListener() {
			@Override
			public void onConfirm() {
				MyGame.analystic.failLevel("level_" + MyGame.data.getCurrentLevel());
				MyGame.game.back2Menu();
				remove();
			}
			
			@Override
			public void onCancel() {
			}
		});
	}

	private void retryGame() {
		MyGame.uiManager.showAsk(StrData.getStr(110), new AskDialogListener() {
			@Override
			public void onConfirm() {
				restartRace();
			}
			
			@Override
			public void onCancel() {
			}
		});
	}

	private void continueGame() {
		// No confirmation is asked here: the game is resumed and the dialog is taken down straight
		// away.
		MyGame.game.resume();
		remove();
	}

	private void restartRace() {
		// The restarted race copies its track and lap count from the current event index through
		// MyGame.events. These are written back into MyGame.data before the track is loaded.
		byte evt = MyGame.data.getCurrentRaceEventIndex();
		int track = MyGame.events.getEventTrackID(evt);
		int laps = MyGame.events.getEventLaps(evt);
		MyGame.data.setRaceParameters(3, evt);
		MyGame.data.setNextRaceNumLaps(laps);
		MyGame.data.loadTrack(track);

		// GameData.s_game2Menu, SceneGame.s_useTempSpeedUp and GameData.s_isCarTry are static and
		// shared with other screens, so each one is set explicitly here instead of keeping its
		// value from the previous race.
		GameData.s_game2Menu = false;
		MyGame.uiManager.showScreen("GameLoading");
		// If at least one of prop 3 is owned, one is spent, the change is saved at once and the
		// temporary speed-up is turned on for the restarted race. With zero owned the flag is
		// cleared, so an earlier true value does not carry over.
		if (MyGame.data.getPropCount(3) > 0) {
			MyGame.data.useProp(3, 1);
			MyGame.data.saveRMSGameData();
			SceneGame.s_useTempSpeedUp = true;
		} else {
			SceneGame.s_useTempSpeedUp = false;
		}
		GameData.s_isCarTry= false;
		MyGame.data.checkDiff();
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void show() {
		// Clearing pending actions before resetting the scale stops a half-finished tween from an
		// earlier show from running alongside the new one.
		btnBack.clearActions();
		btnRetry.clearActions();
		btnContinue.clearActions();
		btnSetting.clearActions();
		// Each button starts at scale 0 and grows to full size over 0.5 s with an elastic
		// overshoot.
		btnBack.setScale(0);
		btnRetry.setScale(0);
		btnContinue.setScale(0);
		btnSetting.setScale(0);
		btnBack.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut));
		btnRetry.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut));
		btnContinue.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut));
		btnSetting.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut));
		
		MyGame.soundManager.playSound(15);
		// MyGame.ad is checked for null first, and the interstitial is shown only when
		// canShowInterstitialAd reports true.
		if(MyGame.ad != null && MyGame.ad.canShowInterstitialAd()){
			MyGame.ad.showInterstitialAd();
		}

	}

	@Override
	public void hide() {
		// This only plays a sound; the button handlers take the dialog off screen by calling
		// remove().
		MyGame.soundManager.playSound(7);
	}
}
