/*
 * Drives the VIP dialog, which shows the player's current VIP level, badge and charge progress
 * toward the next level, and lets the user browse each level's detail text through five tabs. init
 * gets the loaded composite root and wires the labels, the progress bar, the tab scripts and then
 * the click listeners. show animates the panel in and calls updateView. A game-data listener also
 * reruns updateView whenever VIP data changes. updateView reads the stored level and charge total
 * from MyGame.data, fills the labels and ends by choosing a tab through selVip.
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
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.DialogTopBarItem;
import com.jaldania.game.ui.item.ProgressItem;
import com.jaldania.game.ui.item.VipTabBtnItem;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class VipDialog extends IScreen implements Const {

	/**
	 * Number of VIP levels that have tabs; it sizes both tab arrays, bounds every tab loop, and is
	 * the level from which updateView stops showing next-level progress.
	 */
	public static final int VIP_LV_COUNT = 5;
	
	private ImageItem bg;
	private CompositeItem main;
	private CompositeItem top;
	private CompositeItem btnClose;
	private CompositeItem btnCharge;
	private ImageItem vip;
	private LabelItem lbDetail;
	private LabelItem lbVipLv;
	private LabelItem lbVipNext;
	private LabelItem lbVipProgress;
	private ProgressItem progress;
	/**
	 * Parallel with tabObjects: tabItems[i] is the script attached to tabObjects[i], the composite
	 * with id "tab"+i.
	 */
	private VipTabBtnItem[] tabItems;
	private CompositeItem[] tabObjects;

	public VipDialog() {
		create("dlg_vip");

		// The listener has no visibility check, so updateView runs on every VIP data change, even
		// while the dialog is not shown.
		MyGame.data.addListener(new GameDataListener() {
			@Override
			public void vipDataChanged() {
				updateView();
			}

			@Override
			public void moneyChanged() {

			}
		});
	}

	@Override
	public void init(CompositeItem uiItem) {
 		main = uiItem.getCompositeById("main");
 		top = uiItem.getCompositeById("top");
 		btnClose = uiItem.getCompositeById("btn_back");
 		btnCharge = main.getCompositeById("btn_charge");
 		vip = main.getImageById("vip");
 		lbDetail = main.getLabelById("lb_detail");
 		lbVipLv = main.getLabelById("lb_vip_lv");
 		lbVipNext = main.getLabelById("lb_vip_next");
 		lbVipProgress = main.getLabelById("lb_vip_progress");

 		CompositeItem progressObj = main.getCompositeById("progress");
 		progress = new ProgressItem();
 		progressObj.addScript(progress);
 		
 		tabItems = new VipTabBtnItem[VIP_LV_COUNT];
 		tabObjects = new CompositeItem[VIP_LV_COUNT];
 		for (int i = 0; i < VIP_LV_COUNT; i++) {
			CompositeItem tabObj = main.getCompositeById("tab" + i);
			VipTabBtnItem tabItem = new VipTabBtnItem();
			tabObj.addScript(tabItem);
			// Tab i is labelled with level i+1, so tab0 reads "VIP1"; selVip and updateView rely
			// on this offset.
			tabItem.initValue("VIP" + (i + 1));
			
			tabItems[i] = tabItem;
			tabObjects[i] = tabObj;
		}
 		
 		top.addScript(new DialogTopBarItem());
 		btnClose.addScript(new SimpleButtonScript());
 		btnCharge.addScript(new SimpleButtonScript());
 		UIUtils.modifyBounds(btnClose, 10, 10);

 		// Must come after the tab loop, since initEvents attaches listeners to the entries of
 		// tabItems.
 		initEvents();

 		bg = uiItem.getImageById("mask");
 		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCommonBg));
	}

	private void initEvents() {
		
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				VipDialog.this.hide();
			}
		});
		
		btnCharge.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Charge");
			}
		});

		for (int i = 0; i < VIP_LV_COUNT; i++) {
			final int index = i;
			// The tab is selected on both press and release; touchUp does not call super, so
			// ClickListener's own release handling, including clicked, does not run for tabs.
			tabItems[i].addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					selVip(index);
					return super.touchDown(event, x, y, pointer, button);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					selVip(index);
				}
			});
		}
	}

	/**
	 * Turns on only the tab at selected and turns off every other, then shows the detail of level
	 * selected+1; selected is a 0-based tab index, so selVip(2) shows the text for VIP3.
	 */
	private void selVip(int selected) {
		for (int i = 0; i < VIP_LV_COUNT; i++) {
			VipTabBtnItem item = tabItems[i];
			item.setToggle(i == selected);
		}
		
		String vipDetail = MyGame.vip.getVipDetail(selected + 1);
		lbDetail.setText(vipDetail);
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void hide() {
		// Shrinks the panel to zero over 0.1s, then a one-shot action removes the dialog and
		// returns true so it finishes at once.
		main.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				VipDialog.this.remove();
				return true;
			}
		}));
		
		MyGame.soundManager.playSound(7);
		if (MyGame.ad != null) {
			MyGame.ad.hideBannerAd();
		}
	}

	@Override
	public void show() {
		// Clearing pending actions first stops a hide sequence that is still running from removing
		// the dialog after it is shown again.
		main.clearActions();
		// A centred origin makes the scale-in grow from the middle of the panel.
		main.setOrigin(Align.center);
		main.setScale(0.0F);
		main.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sineOut));

		MyGame.soundManager.playSound(15);
		
		updateView();
		
		if (MyGame.ad != null) {
			MyGame.ad.showBannerAd();
		}
	}

	private void updateView() {

		int vipLv = MyGame.data.rmsGetVipLv();

		lbVipLv.setText(StrData.getStr(141, vipLv));
		vip.setDrawable(MyGame.uiManager.loadTextureRegionDrawable("vip" + vipLv));
		vip.pack();

		int chargeTotal = MyGame.data.rmsGetChargeTotal();
		
		// Below the top level, progress is measured against the next level's condition. For
		// example, level 2 with a charge total of 30 and a level-3 condition of 60 shows "30/60",
		// an integer bar value of 30*100/60 = 50, and passes the remaining 30 to string 142.
		if (vipLv < VIP_LV_COUNT) {
			VipData vip = MyGame.vip;
			int vipCondition = vip.getVipCondition(vipLv + 1);
			
			lbVipProgress.setText(chargeTotal + "/" + vipCondition);
			progress.setProgress(chargeTotal * 100 / vipCondition);
			lbVipNext.setText(StrData.getStr(142, vipCondition - chargeTotal));
		} else {
			lbVipNext.setText("");
			lbVipProgress.setText("");
			progress.setProgress(100);
		}
		
		// Selects the tab of the current level, tab vipLv-1; level 0 has no tab of its own and
		// falls back to the first tab, VIP1.
		selVip(vipLv == 0 ? 0: vipLv - 1);
	}

	@Override
	public void dispose() {

	}

}
