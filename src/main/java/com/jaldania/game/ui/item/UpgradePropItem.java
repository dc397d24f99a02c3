/*
 * Drives one prop-upgrade row. initValue stores the prop type, its info string id, a VIP discount
 * percentage and an ad flag, then renders the row. A click either plays a video ad and grants the
 * upgrade in its callback, or checks career money against the discounted price. If the money is
 * short, it opens the Charge dialog with shop index 3. After a granted upgrade the data is saved
 * and the row is redrawn at the new level.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.VideoAdListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class UpgradePropItem implements IScript, Const {
	private ImageItem arrow1;
	private ImageItem arrow2;
	private ImageItem imgCoin;
	private ImageItem imgVideo;
	private LabelItem lbBefore;
	private LabelItem lbAfter;
	private LabelItem lbCoin;
	private CompositeItem btnUpgrade;
	private int m_propType;
	private int m_propInfoStr;
	private int m_upgradePropVipDiscount;
	private boolean useAD;
	public UpgradePropItem() {
		super();
	}

	@Override
	public void init(CompositeItem root) {

		arrow1 = root.getImageById("jiantou1");
		arrow2 = root.getImageById("jiantou2");
		lbBefore = root.getLabelById("lb_before");
		lbAfter = root.getLabelById("lb_after");
		btnUpgrade = root.getCompositeById("btn_upgrade");
		lbCoin = btnUpgrade.getLabelById("lb_money");
		imgCoin = btnUpgrade.getImageById("coin");
		imgVideo = btnUpgrade.getImageById("img_video");
		
		btnUpgrade.addScript(new SimpleButtonScript());
		
		lbCoin.dataVO.style = "font1";
		lbCoin.renew();

		initStrs();
		initEvents();
	}
	
	/**
	 * Must be called after init, because updateView writes to the labels looked up there.
	 * upgradePropVipDiscount is a percentage applied to the price.
	 */
	public void initValue(int propType, int propInfoStr, int upgradePropVipDiscount, boolean useAD){
		m_propType = propType;
		m_propInfoStr = propInfoStr;
		m_upgradePropVipDiscount = upgradePropVipDiscount;
		this.useAD = useAD;
		
		updateView();
	}
	
	private void initEvents(){
		btnUpgrade.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				upgradeProp();
			}
		});
	}
	
	private void upgradeProp(){
		// The upgrade is granted inside the ad callback, after useAD is cleared, so the refreshed
		// row and later clicks take the coin path.
		if( useAD ){
			MyGame.analystic.showVideoAD("upgrade_prop");
			MyGame.ad.showVideoAd(new VideoAdListener() {
				@Override
				public void onVideoPlayComplete(int status) {
					MyGame.analystic.awardVideoAD("upgrade_prop");
					useAD = false;
					upgradePropSuccess(true);
				}
			}, 0);
		}else{
			int level = MyGame.data.getPropLevel(m_propType);
			int price = MyGame.props.getPropUpgradePrice(m_propType, level); 
			// The discount is applied by multiplying before dividing. For price 199 at 80, 199*80
			// = 15920, and /100 gives 159 after integer truncation. No money is subtracted in this
			// class; it only compares.
			if( MyGame.data.rmsGetCareerMoney() < price * m_upgradePropVipDiscount / 100 ){
				MyGame.uiManager.showNotify(StrData.getStr(20));
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			}else{
				upgradePropSuccess(false);
			}
		}
	}
	
	private void upgradePropSuccess(boolean byAd){
		// The level is read again at grant time, so the ad callback upgrades from the current
		// level rather than one captured at click time.
		int level = MyGame.data.getPropLevel(m_propType);
		MyGame.data.upgradeProp(m_propType, level, byAd);
		MyGame.data.saveRMSGameData();
		updateView();
		MyGame.uiManager.showDialog("UpgradeComplete");
		MyGame.soundManager.playSound(16);
	}
	
	private void updateView(){
		int level = MyGame.data.getPropLevel(m_propType);
		// Upgrading stays possible while the level is below the prop's max level. At max, the
		// arrows and the button are hidden.
		boolean canUpgrade = level < MyGame.props.getPropMaxLevel(m_propType)?true:false;
		
		lbBefore.setText(StrData.getStr(m_propInfoStr, MyGame.props.getPropEffectValue(m_propType, level)));
		if( canUpgrade ){
			lbAfter.setText(StrData.getStr(m_propInfoStr, MyGame.props.getPropEffectValue(m_propType, level + 1)));
			// Uses the same discounted-price formula as the money check in upgradeProp, so the
			// shown price matches the amount compared.
			lbCoin.setText(MyGame.props.getPropUpgradePrice(m_propType, level) * m_upgradePropVipDiscount / 100 + "");
		}else{
			// At max level, lbCoin keeps its last text, but it is hidden anyway along with
			// btnUpgrade.
			lbAfter.setText(StrData.getStr(108));
		}
		lbAfter.setVisible(true);
		arrow1.setVisible(canUpgrade);
		arrow2.setVisible(canUpgrade);
		btnUpgrade.setVisible(canUpgrade);
		
		// The coin and video icons follow useAD alone, independent of canUpgrade.
		imgCoin.setVisible(!useAD);
		lbCoin.setVisible(!useAD);
		imgVideo.setVisible(useAD);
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
