/*
 * Shows one leader at a time from MyGame.leaders and lets the player step through them, buy one,
 * upgrade it and choose which one is in use. init looks up the scene items by id and wires their
 * click listeners, and show starts at the player's current leader. Each action changes the player
 * data in MyGame.data, saves it in most paths, then calls updateView. updateView recomputes button
 * visibility, the price texts and the three stat bars. It also rolls whether the next upgrade is
 * paid by a video ad, which sets the useAD flag that upgradeLeader reads on the next click.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.LeaderUpgradeValueItem;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class LeaderScreen extends IScreen implements Const{
	/**
	 * Number of stat rows: init expects composites "value0" to "value2" under "values", and
	 * updateView reads prop indices 0 to 2.
	 */
	private static final int UPDAGE_ITEM_COUNT = 3;
	
	/**
	 * Index of the leader being displayed; the arrow handlers keep it within 0 to
	 * getNumLeaders()-1 by wrapping.
	 */
	private int showLeaderIndex;
	private ImageItem bg;
	private CompositeItem btnArrowLeft;
	private CompositeItem btnArrowRight;
	private ImageItem leader;
	private CompositeItem values;
	private LeaderUpgradeValueItem[] upgradeItems;
	private CompositeItem btnBuy;
	private LabelItem lbPrice;
	private CompositeItem btnUpgrade;
	private ImageItem lbUpgrade;
	private LabelItem lbPriceUpgrade;
	private CompositeItem names;
	private ImageItem name;
	private ImageItem nameBg;
	private ImageItem lbInUse;
	private CompositeItem btnUse;
	private ImageItem imgVideo;
	private LabelItem lbPriceBlack;
	
	/**
	 * Recomputed on every updateView; when true, the next upgrade click plays a video ad instead
	 * of charging money.
	 */
	private boolean useAD;

	public LeaderScreen() {
		super();
		create("scr_leader");
	}

	@Override
	public void act(float delta) {

	}

	@Override
	public void init(CompositeItem root) {
		btnArrowLeft = root.getCompositeById("btn_arrowleft");
		btnArrowRight = root.getCompositeById("btn_arrowright");
		leader = root.getImageById("leader");
		values = root.getCompositeById("values");
		upgradeItems = new LeaderUpgradeValueItem[UPDAGE_ITEM_COUNT];
		for (int i=0; i<UPDAGE_ITEM_COUNT; i++) {
			LeaderUpgradeValueItem item = new LeaderUpgradeValueItem();
			CompositeItem valueItem = values.getCompositeById("value" + i);
			valueItem.addScript(item);
			upgradeItems[i] = item;
			// Blank placeholder values until show calls updateView with real data.
			item.initValue("", 0, 0, 0, 0);
		}
		btnBuy = values.getCompositeById("btn_buy");
		btnUpgrade = values.getCompositeById("btn_upgrade");
		lbUpgrade = values.getImageById("lb_upgrade");
		lbPrice = btnBuy.getLabelById("text");
		lbPriceUpgrade = values.getLabelById("lb_price_upgrade");
		lbInUse = values.getImageById("lb_used");
		btnUse = values.getCompositeById("btn_use");
		// Touchable.disabled makes the label ignore touch, so it does not take clicks meant for
		// actors beneath it.
		lbUpgrade.setTouchable(Touchable.disabled);
		names = root.getCompositeById("name");
		name = names.getImageById("name");
		nameBg = names.getImageById("bg");
		imgVideo = btnUpgrade.getImageById("img_video");
		
		bg = root.getImageById("bg");
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureLeaderBg));
		
		lbPriceBlack = values.getLabelById("lb_price-b");
		
		btnArrowLeft.addScript(new SimpleButtonScript());
		btnArrowRight.addScript(new SimpleButtonScript());
		btnUse.addScript(new SimpleButtonScript());
		btnBuy.addScript(new SimpleButtonScript());
		btnBuy.addScript(new BuyButtonScript());

		btnUpgrade.addScript(new SimpleButtonScript());
		UIUtils.modifyBounds(btnArrowLeft,30,30);
		UIUtils.modifyBounds(btnArrowRight,30,30);
		UIUtils.modifyBounds(btnUse,10,10);
		
		initStrs();
		initEvents();
		
		// Pivot on the right edge so any scale or rotation applied to the leader image keeps that
		// edge fixed.
		leader.setOrigin(Align.right);
		name.setOrigin(Align.center);
		
		lbPrice.dataVO.style = "font1";
		lbPrice.renew();
		lbPriceUpgrade.dataVO.style = "font1";
		lbPriceUpgrade.renew();
		
		// Big-price mode: the label moves 30 left and grows 60 wider, so it gains 30 on each side
		// and keeps its centre; the buy button then shrinks to 70% about its centre.
		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.dataVO.size = 30;
			lbPrice.dataVO.style = "font0";
			lbPrice.dataVO.x -= 30;
			lbPrice.dataVO.width += 60;
			lbPrice.renew();
			btnBuy.setOrigin(Align.center);
			btnBuy.setScale(0.7f);
		}
	}
	
	private void initEvents() {
		btnArrowLeft.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changePreLeader();
				MyGame.soundManager.playSound(17);
			}
		});
		btnArrowRight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeNextLeader();
				MyGame.soundManager.playSound(17);
			}
		});
		btnBuy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyLeader();
			}
		});
		btnUpgrade.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				upgradeLeader();
			}
		});
		btnUse.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				useLeader();
			}
		});
	}

	@Override
	public void show() {
		MyGame.uiManager.showTopbar("Garage");
		// -1 means no leader has been chosen yet, so the first leader is shown.
		showLeaderIndex = MyGame.data.getPlayerLeaderIndex();
		if (showLeaderIndex == -1) {
			showLeaderIndex = 0;
		}
		updateView(true);
	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {

	}

	private void changePreLeader() {
		showLeaderIndex--;
		// Wraps backwards: with 5 leaders, index 0 becomes 4.
		if (showLeaderIndex < 0) {
			showLeaderIndex = MyGame.leaders.getNumLeaders() - 1;
		}
		updateView(true);
	}
	
	private void changeNextLeader() {
		showLeaderIndex++;
		// Wraps forwards: with 5 leaders, index 4 becomes 0.
		if (showLeaderIndex > MyGame.leaders.getNumLeaders() - 1) {
			showLeaderIndex = 0;
		}
		updateView(true);
	}
	
	private void buyLeader() {
		// price type 1 is paid through the SDK, otherwise in-game money
		final boolean isRmb = MyGame.leaders.getPriceType(showLeaderIndex) == 1;
		final int price = MyGame.leaders.getPrice(showLeaderIndex);
		if (isRmb) {
			MyGame.uiManager.showCharging();
			// The SDK product id is 20 plus the leader index, so leader 2 is product 22;
			// updateView uses the same id to fetch a dynamic price.
			MyGame.sdk.pay(20 + showLeaderIndex, "", new PayListener() {
				@Override
				public void payResult(int code, boolean isSuccess) {
					// The charging overlay is hidden whether or not the payment succeeded; the
					// leader is granted only on success.
					if(isSuccess){
						MyGame.soundManager.playSound(19);
						PayCenter.buyLeader(showLeaderIndex);
						updateView(false);
					}
					MyGame.uiManager.hideCharging();
				}
			});
		}else {
			// Not enough money: nothing is bought, and the Charge dialog opens with shop index 3
			// preselected.
			if(MyGame.data.rmsGetCareerMoney() < price){
				MyGame.uiManager.showNotify(StrData.getStr(20));
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			}else{
				// Buying with money also makes the new leader the one in use before both saves
				// run.
				MyGame.data.purchaseLeader(showLeaderIndex, true, false);
				MyGame.data.setPlayerLeaderIndex(showLeaderIndex);
				MyGame.data.saveRMSGameData2();
				MyGame.data.saveRMSGameData();
				updateView(false);
				MyGame.soundManager.playSound(19);
			}
		}
	}
	
	private void upgradeLeader() {
		// Uses the useAD value from the last updateView; after the ad completes the flag is
		// cleared and the upgrade is applied free of charge.
		if (useAD) {
			MyGame.analystic.showVideoAD("upgrade_leader");
			MyGame.ad.showVideoAd(new VideoAdListener() {
				
				@Override
				public void onVideoPlayComplete(int result) {
					MyGame.analystic.awardVideoAD("upgrade_leader");
					useAD = false;
					upgradeLeaderSuccess(true);
				}
			}, 0);
		}else {
			final int level = MyGame.data.getLeaderLevel(showLeaderIndex);
			final int upgradePrice = MyGame.leaders.getUpgradePrice(showLeaderIndex, level);
			// The money check uses the upgrade price for the current level, the same price
			// upgradeLeaderSuccess later deducts.
			if (MyGame.data.rmsGetCareerMoney() < upgradePrice) {
				MyGame.uiManager.showNotify(StrData.getStr(20));
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			}else {
				upgradeLeaderSuccess(false);
			}
		}
		
	}
	
	private void upgradeLeaderSuccess(boolean useAD) {
		// Level is read again here, so the price charged matches the level being upgraded from;
		// the parameter useAD shadows the field.
		final int level = MyGame.data.getLeaderLevel(showLeaderIndex);
		final int upgradePrice = MyGame.leaders.getUpgradePrice(showLeaderIndex, level);
		MyGame.data.purchaseLeaderUpgrade(showLeaderIndex, level+1);
		if (!useAD) {
			MyGame.data.consumeMoney(upgradePrice);
		}
		MyGame.data.saveRMSGameData2();
		MyGame.data.saveRMSGameData();
		// updateView also rolls useAD again, so each upgrade gets a fresh chance of being offered
		// by ad.
		updateView(false);
		MyGame.uiManager.showDialog("UpgradeComplete");
		MyGame.soundManager.playSound(16);
	}
	
	private void useLeader() {
		// Only saveRMSGameData2 runs here, unlike buy and upgrade, which also call
		// saveRMSGameData.
		MyGame.data.setPlayerLeaderIndex(showLeaderIndex);
		updateView(false);
		MyGame.data.saveRMSGameData2();
	}
	
	private void initStrs() {
	}
	
	public void updateView(boolean checkIfLeaderChanggged){
		int level = MyGame.data.getLeaderLevel(this.showLeaderIndex);
		boolean purchased = MyGame.data.isLeaderOwned(this.showLeaderIndex);
		boolean using = this.showLeaderIndex == MyGame.data.getPlayerLeaderIndex();
		// Level 4 is the cap: at 4 or above, the upgrade button, its label and its price are
		// hidden.
		boolean maxLevel = level >= 4;
		// Visibility by state: not owned shows buy; owned but not in use shows the use button;
		// owned and in use shows the in-use label.
		btnUse.setVisible(purchased && !using);
		lbInUse.setVisible(purchased && using);
		btnBuy.setVisible(!purchased);
		btnUpgrade.setVisible(purchased && !maxLevel);
		lbUpgrade.setVisible(purchased && !maxLevel);
		// When MyGame.crack exists and checkZfsx() returns true, the purchase price shows in
		// lbPriceBlack instead of lbPrice.
		if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
			lbPriceBlack.setVisible(!purchased);
			lbPrice.setVisible(false);
		}else {
			if (lbPriceBlack != null) {
				lbPriceBlack.setVisible(false);
			}
			lbPrice.setVisible(!purchased);
		}
		lbPriceUpgrade.setVisible(purchased && !maxLevel);

		if (purchased) {
			if (!maxLevel) {
				final int upgradePrice = MyGame.leaders.getUpgradePrice(this.showLeaderIndex, level);
				// The "g" prefix marks a money price, e.g. 500 becomes "g500"; price type 1 uses a
				// "y" prefix below.
				lbPriceUpgrade.setText("g"+ upgradePrice);
			}
		}else{
			if (MyGame.leaders.getPriceType(this.showLeaderIndex) == 1) {
				if (MyGame.sdk.dynamicPrice()) {
					lbPrice.setText(MyGame.sdk.getPrice(20 + showLeaderIndex));
					if (lbPriceBlack != null) {
						lbPriceBlack.setText(MyGame.sdk.getPrice(20 + showLeaderIndex));
					}
				}else{
					lbPrice.setText("y" + MyGame.leaders.getPrice(this.showLeaderIndex));
					if (lbPriceBlack != null) {
						lbPriceBlack.setText(StrData.getStr(114, MyGame.leaders.getPrice(this.showLeaderIndex)));
					}
					// Overwrites the text set above, so a price of 6 shows as "y6.00".
					if (GameConfig.USE_BIG_PRICE) {
						lbPrice.setText("y" + MyGame.leaders.getPrice(this.showLeaderIndex) + ".00");
					}
				}
			}else{
				lbPrice.setText("g" + MyGame.leaders.getPrice(this.showLeaderIndex));
			}
		}
		
		// Each row gets the value at the current level and, only if an upgrade is possible, the
		// next level's value; otherwise maxValue is 0 and the increase passed is -value.
		for(int i = 0; i < UPDAGE_ITEM_COUNT; i++){
			level = MyGame.data.getLeaderLevel(this.showLeaderIndex);
			final int value = MyGame.leaders.getPropValue(this.showLeaderIndex, i, level);
			final int maxValue = (purchased && !maxLevel) ?  MyGame.leaders.getPropValue(this.showLeaderIndex, i, level + 1) : 0;
			final int type = MyGame.leaders.getPropType(this.showLeaderIndex, i);
			// Bar amounts are scaled by 10/6 in integer math: value 30 gives 50 and value 7 gives
			// 11; the row title is string id type+185.
			upgradeItems[i].initValue(StrData.getStr(type + 185), value, maxValue - value, value * 10 / 6, maxValue * 10 / 6);
			upgradeItems[i].startProgressAnim();
		}
		name.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.leaders.getTxtName(this.showLeaderIndex)));
		leader.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.leaders.getImageName(this.showLeaderIndex)));
		name.pack();
		leader.pack();
		// An ad is offered only for an owned leader below the cap, when MyGame.ad can show a video
		// and randPercent() is below the remote rate.
		useAD = false;
		if (purchased && !maxLevel) {
			if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true)) {
				if (Random.randPercent() < MyGame.remoteConfig.getLeaderUpgradeByAdRate()) {
					useAD = true;
				}
			}
			// The video icon replaces the upgrade price while the ad option is active.
			imgVideo.setVisible(useAD);
			lbPriceUpgrade.setVisible(!useAD);
		}else {
			imgVideo.setVisible(false);
		}
	}
	
}
