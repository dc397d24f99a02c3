/*
 * Prop-upgrade screen with three upgrade cells, for prop types 0, 1 and 2, taken from the layout's
 * prop0 to prop2 children. Each show slides main in from 480 units above its layout position and
 * offers a random prop gift after a short delay. It also shows a banner ad and refreshes the
 * cells. hide slides main back out and then removes the dialog. The cells are re-initialised with
 * the VIP discount on show and whenever game data reports a VIP change, through the listener the
 * constructor registers.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.VipData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.DialogTopBarItem;
import com.jaldania.game.ui.item.UpgradePropItem;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class UpgradePropDialog extends IScreen implements Const {
	public final static int UPGRADE_PROP_COUNT = 3;
	/**
	 * Parallel arrays indexed by cell position: PROP_TYPE_LIST[i] and PROP_INFO_LIST[i] both go to
	 * cell i.
	 */
	public final static int[] PROP_TYPE_LIST =  { 0, 1, 2 };
	public final static int[] PROP_INFO_LIST =  { 22, 23, 24 };
	private ImageItem bg;
	private CompositeItem main, top, btnClose;
	
	private UpgradePropItem[] upgradePropItems;
	private CompositeItem[] upgradePropObjects;
	
	/**
	 * Layout position of main, recorded in init before any animation so that show and hide can
	 * slide relative to it.
	 */
	private float mainX, mainY;
	
	public UpgradePropDialog() {
		create("dlg_upgradeprop");
		
		// Registered at construction and never removed, so it fires on VIP changes even while the
		// dialog is hidden. updateVipData relies on the cells created in init.
		MyGame.data.addListener(new GameDataListener() {
			@Override
			public void moneyChanged() {
			}
			
			@Override
			public void vipDataChanged() {
				updateVipData();
			}
		});
	}
	
	@Override
	public void init(CompositeItem composite) {
		bg = composite.getImageById("mask");
		
		main = composite.getCompositeById("main");
		main.setOrigin(Align.center);
		
		mainX = main.getX();
		mainY = main.getY();
		
		top = composite.getCompositeById("top");
		btnClose = composite.getCompositeById("btn_back");
		
		upgradePropItems = new UpgradePropItem[UPGRADE_PROP_COUNT];
		upgradePropObjects = new CompositeItem[UPGRADE_PROP_COUNT];

		for (int i = 0; i < UPGRADE_PROP_COUNT; i++) {
			UpgradePropItem item = new UpgradePropItem();

			CompositeItem itemObject = main.getCompositeById("prop" + i);

			itemObject.addScript(item);
			upgradePropItems[i] = item;
			upgradePropObjects[i] = itemObject;
		}
		
		top.addScript(new DialogTopBarItem());
		btnClose.addScript(new SimpleButtonScript());
		
		UIUtils.modifyBounds(btnClose, 10, 10);
		
		initStrs();
		initEvents();
		
		// The mask is looked up again and given the common background texture.
		bg = composite.getImageById("mask");
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCommonBg));
	}
	
	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
	}
	
	@Override
	public void hide() {
		// Slides main 480 units up over 0.2 s, then removes the dialog. The banner ad is hidden at
		// once, not after the slide ends.
		main.addAction(Actions.sequence(Actions.moveTo(mainX, mainY + 480f,
				0.2f), new Action(){
					@Override
					public boolean act(float delta) {
						remove();
						return true;
					}
		}));
		MyGame.soundManager.playSound(7);
		
		if (MyGame.ad != null)
			MyGame.ad.hideBannerAd();
	}
	
	@Override
	public void show() {
		main.clearActions();
		main.setPosition(mainX, mainY + 480f);	
		
		// The gift is offered 0.2 s after the slide-in ends, which is 0.4 s after show.
		main.addAction(Actions.sequence(Actions.moveTo(mainX, mainY, 0.2f, Interpolation.sineOut),
				Actions.delay(0.2f), new Action(){
					@Override
					public boolean act(float delta) {
						MyGame.uiManager.showRandomPropGift();						
						return true;
					}
				}));
		
		MyGame.soundManager.playSound(15);
		
		updateVipData();
		
		if (MyGame.ad != null)
			MyGame.ad.showBannerAd();
	}
	
	private void updateVipData() {
		int vipLv = MyGame.data.rmsGetVipLv();
		int discount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_PROP_UPGRADE_DISCOUNT);
		
		// A table value of 0 is treated as 100, so a level with no discount entry passes 100 to
		// the cells instead of 0.
		if (discount == 0)
			discount = 100;
		
		// index of the prop that may be upgraded by watching a video ad, -1 for none
		int adIndex = -1;

		// The roll happens only when a video ad can be shown, and it is passed only when
		// Random.randPercent is below the remote-config rate. It is rolled again on every call, so
		// the ad cell can change between shows.
		if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true)) {
			if (Random.randPercent() < MyGame.remoteConfig.getPropUpgradeByAdRate()) {
				adIndex = Random.rand(0, UPGRADE_PROP_COUNT);
			}
		}
		
		for (int i = 0; i < UPGRADE_PROP_COUNT; i++) {
			// The index from Random.rand is compared with each cell index; if it matches none, no
			// cell gets the ad option.
			upgradePropItems[i].initValue(PROP_TYPE_LIST[i], PROP_INFO_LIST[i], discount, i == adIndex);
		}
	}
	
	private void initStrs() {
		
	}
	
	@Override
	public void act(float delta) {

	}

	@Override
	public void dispose() {

	}
}
