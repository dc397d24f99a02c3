/*
 * Pre-race prop selection screen. init attaches a SelPropItem script to each of the
 * "prop0".."prop3" composites and wires the start and gift-bag buttons. show slides the panel in,
 * then triggers a random prop gift and refreshes the slots with the VIP prop discount. A data
 * listener registered in the constructor repeats that refresh whenever VIP data changes. The
 * gift-bag button plays a video ad that pays coins scaled by event progress; while it is hidden,
 * act rechecks ad availability every 10 seconds. Start stores the race parameters, loads the
 * track, switches to "GameLoading" and spends one prop of type 3 if the player owns one.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.MyGame;
import com.jaldania.game.SceneGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.SelPropItem;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.Random;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class SelPropScreen extends IScreen implements Const {
	/**
	 * Must match the number of "propN" composites in the layout and the length of PROP_TYPE_LIST.
	 */
	public static final int SEL_PROP_COUNT = 4;
	/**
	 * Slot i shows prop type PROP_TYPE_LIST[i], so slot 0 shows type 3, the type startRace spends
	 * automatically.
	 */
	public static final int[] PROP_TYPE_LIST = { 3, 0, 1, 2 };

	private LabelItem lbTitle;
	private CompositeItem btnStart, main, btnLibao;
	private CompositeItem[] selPropObjects;
	private SelPropItem[] selPropItems;
	/**
	 * Layout position of the panel; show uses it as the slide target.
	 */
	private float mainX, mainY;

	/**
	 * Seconds counted while the gift button is hidden, reset to 0 after each ad check.
	 */
	private float videoCheckTime = 0;
	private float VIDEO_CHECK_DURATION = 10;

	public SelPropScreen() {
		create("scr_selprop");

		// vipDataChanged re-runs updateView, which relies on selPropItems and btnLibao from init;
		// money changes are ignored.
		MyGame.data.addListener(new GameDataListener() {

			@Override
			public void moneyChanged() {
			}

			@Override
			public void vipDataChanged() {
				updateView();
			}
		});
	}

	@Override
	public void init(CompositeItem root) {
		ImageItem bg = root.getImageById("_bg");
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureLvBg));

		main = root.getCompositeById("main");
		lbTitle = main.getLabelById("lb_title");
		btnStart = root.getCompositeById("btn_go");
		btnLibao = root.getCompositeById("btn_libao");

		selPropItems = new SelPropItem[SEL_PROP_COUNT];
		selPropObjects = new CompositeItem[SEL_PROP_COUNT];
		for (int i = 0; i < SEL_PROP_COUNT; i++) {
			SelPropItem propItem = new SelPropItem();
			CompositeItem propObject = main.getCompositeById("prop" + i);
			propObject.addScript(propItem);
			selPropItems[i] = propItem;
			selPropObjects[i] = propObject;
		}
		mainX = main.getX();
		mainY = main.getY();

		btnStart.addScript(new SimpleButtonScript());
		btnLibao.addScript(new SimpleButtonScript());

		initStrs();
		initEvents();
	}

	private void initStrs() {
		lbTitle.setText(StrData.getStr(48));
	}

	private void initEvents() {
		btnStart.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// At guide step 7 the guide advances and its pointer is hidden before the race
				// starts.
				if (MyGame.guideManager.getGuideIndex() == 7) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
				}
				// Type 3 is the only race type startRace accepts when rematch is false.
				startRace(3, false);
				MyGame.soundManager.stopMusic();
				MyGame.soundManager.playSound(21);
			}
		});

		btnLibao.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Nothing happens when there is no ad object or no video is available.
				if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true)) {
					MyGame.analystic.showVideoAD("selprop_gift_bag");
					MyGame.ad.showVideoAd(new VideoAdListener() {
						@Override
						public void onVideoPlayComplete(int result) {
							MyGame.analystic.awardVideoAD("selprop_gift_bag");
							addVideoAdReward();
							// After a reward the button hides; checkVideo can show it again later.
							btnLibao.setVisible(false);
						}
					}, 0);
				}
			}
		});
	}

	private void addVideoAdReward() {
		// level ends as the highest unlocked event index, or 0 when none is unlocked.
		int level = 0;
		for (int i = 0; i < MyGame.events.getEventCount(); i++) {
			if (MyGame.data.getEventUnLockedStatus(i)) {
				level = i;
			}
		}
		// 用正弦函数表示金币数的增长
		float k = MathUtils.sin(MathUtils.PI / 2 * (float) level / (float) MyGame.events.getEventCount());
		// Because level/count stays below 1, k stays in [0, 1). With 20 events and level 10:
		// sin(π/4) ≈ 0.707.
		k = MathUtils.clamp(k, 0, 1);
		// The multiplier k+1 lies between 1 and 2; with k ≈ 0.707, a roll of 20000 pays 34142
		// coins.
		int coins = (int) (Random.rand(10000, 30000) * (k + 1));

		MyGame.data.awardMoney(coins);
		MyGame.soundManager.playSound(19);
		MyGame.data.saveRMSGameData();
		MyGame.uiManager.showGetProp(new int[][] { { 4, coins } });
		// The reward time is stored in whole seconds since the Unix epoch.
		int now = (int) (System.currentTimeMillis() / 1000);
		MyGame.data.rmsSetLastFreeCoinVideoTime(now);
	}

	@Override
	public void act(float delta) {
		// isGuideActionShown keeps the pointer over the start button from being re-created every
		// frame.
		if (MyGame.guideManager.getGuideIndex() == 7 && !MyGame.uiManager.isGuideActionShown()) {
			MyGame.uiManager.showGuideAction(btnStart.getX(), btnStart.getY(), btnStart.getWidth(),
					btnStart.getHeight());
		}

		checkVideo(delta);
	}

	private void checkVideo(float delta) {
		// The timer runs only while the button is hidden; the null check covers act running before
		// init.
		if (btnLibao == null || btnLibao.isVisible()) {
			return;
		}
		videoCheckTime += delta;
		if (videoCheckTime >= VIDEO_CHECK_DURATION) {
			boolean b = false;
			if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true))
				b = true;
			videoCheckTime = 0;
			if (b) {
				btnLibao.setVisible(true);
			}
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {
		// The panel shrinks to zero over 0.1 s; removal runs as the last action, so the shrink is
		// visible first.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				SelPropScreen.this.remove();
				return true;
			}
		}));
	}

	@Override
	public void show() {
		MyGame.uiManager.showTopbar("Lv");
		main.clearActions();
		// Restores the scale that hide shrank to 0.
		main.setScale(1);
		// The panel starts 400 units left and springs into place over 0.5 s. After a 0.2 s pause
		// the random prop gift is shown.
		main.setPosition(mainX - 400, mainY);
		main.addAction(Actions.sequence(Actions.moveTo(mainX, mainY, 0.5f, Interpolation.elasticOut), Actions.delay(0.2f), new Action() {
			@Override
			public boolean act(float delta) {
				MyGame.uiManager.showRandomPropGift();
				return true;
			}
		}));
		updateView();
		
		MyGame.data.s_canShowBuyPropPromotion = true;
	}

	private void updateView() {
		int vipLv = MyGame.data.rmsGetVipLv();
		int propDiscount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_PROP_DISCOUNT);
		// A VIP value of 0 is replaced by 100 before it is passed to every slot.
		if (propDiscount == 0) {
			propDiscount = 100;
		}
		for (int i = 0; i < SEL_PROP_COUNT; i++) {
			selPropItems[i].initValue(PROP_TYPE_LIST[i], propDiscount);
		}

		boolean b = false;
		if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true)) {
			b = true;
		}
		// Gift-button visibility follows current ad availability each time the view refreshes.
		btnLibao.setVisible(b);
	}

	private void startRace(int raceType, boolean rematch) {
		// Get race parameters based on the race type
		int eventIndex = 0;
		int trackID = -1;

		if (rematch) {
			// Rematch: replay the event of the current race
			eventIndex = MyGame.data.getCurrentRaceEventIndex();
			trackID = MyGame.events.getEventTrackID(eventIndex);
		} else {
			switch (raceType) {
			case 3:
				// Campaign: find out in which event we are to retrieve all the event settings
				eventIndex = MyGame.data.getCurrentLevel();
				trackID = MyGame.events.getEventTrackID(eventIndex);
				break;
			default:
				// Any other type trips Debug.ASSERT, and eventIndex stays 0.
				Debug.ASSERT(false, "Unknown race type for startRace()");
			}
		}

		// Save race type, event and laps
		int laps = MyGame.events.getEventLaps(eventIndex);
		// Race type, event and laps are stored before loadTrack and the screen switch.
		MyGame.data.setRaceParameters(raceType, eventIndex);
		MyGame.data.setNextRaceNumLaps(laps);

		MyGame.data.loadTrack(trackID);

		GameData.s_game2Menu = false;

		// Switch to the game loading screen
		MyGame.uiManager.showScreen("GameLoading");

		// The speed-up flag is cleared when no type-3 prop is owned, so an earlier race's value
		// cannot carry over.
		if (MyGame.data.getPropCount(3) > 0) {
			MyGame.data.useProp(3, 1);
			MyGame.data.saveRMSGameData();
			SceneGame.s_useTempSpeedUp = true;
		} else {
			SceneGame.s_useTempSpeedUp = false;
		}
		
		MyGame.data.checkDiff();
	}
}
