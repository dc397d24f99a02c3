/*
 * Runs the top bar shown above game screens: the constructor loads the "itm_topbar" layout and
 * registers a data listener so money changes refresh the coin label. init looks up the buttons by
 * id and attaches press scripts, bounds changes and click listeners, then fills the coin label.
 * Most buttons open a named dialog, while the back button shows whatever screen id was last passed
 * to setBackScreen. act polls the data once per frame to hide the sign notification.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class TopBarItem extends IScreen implements Const {
	private CompositeItem btnPropUpgrade;
	private CompositeItem btnCharge;
	private CompositeItem btnAddCoin;
	private CompositeItem btnBack;
	private CompositeItem btnVIP;
	private CompositeItem btnSign;
	private CompositeItem btnLattery;
	private CompositeItem coin;
	private ImageItem imgSignNotify;
	private LabelItem lbCoin;
	private String backScreenId;
	private boolean isNewDay = true; 
	public TopBarItem() {
		super();
		create("itm_topbar");
		
		// The listener writes to lbCoin, which is only assigned in init.
		MyGame.data.addListener(new GameDataListener() {
			@Override
			public void vipDataChanged() {

			}
			@Override
			public void moneyChanged() {
				updateMoneyValune();
			}
		});
	}

	@Override
	public void init(CompositeItem root) {

		btnPropUpgrade = root.getCompositeById("btn_propupgrade");
		btnCharge = root.getCompositeById("btn_charge");
		btnAddCoin = root.getCompositeById("btn_addcoin");
		btnVIP = root.getCompositeById("btn_vip");
		btnSign = root.getCompositeById("btn_sign");
		btnLattery = root.getCompositeById("btn_lattery");
		btnBack = root.getCompositeById("btn_back");
		coin = root.getCompositeById("coin");
		
		// The notification image sits inside the sign button, so it is looked up from btnSign, not
		// from root.
		imgSignNotify = btnSign.getImageById("notify");
		lbCoin = coin.getLabelById("lb_coin");
		
		btnCharge.addScript(new SimpleButtonScript());
		btnAddCoin.addScript(new SimpleButtonScript());
		btnBack.addScript(new SimpleButtonScript());
		
		// These four buttons get a press script and a bounds change only when the SDK reports
		// language 0. Their click listeners are still added below for any language.
		if( MyGame.sdk.getLang() == 0 ){
			btnPropUpgrade.addScript(new SimpleButtonScript());
			btnVIP.addScript(new SimpleButtonScript());
			btnSign.addScript(new SimpleButtonScript());
			btnLattery.addScript(new SimpleButtonScript());
			
			UIUtils.modifyBounds(btnPropUpgrade, 10, 10);
			UIUtils.modifyBounds(btnVIP, 10, 10);
			UIUtils.modifyBounds(btnSign, 10, 10);
			UIUtils.modifyBounds(btnLattery, 10, 10);
		}
		
		// The back, charge and add-coin buttons get this adjustment whatever the language.
		UIUtils.modifyBounds(btnBack, 10, 10);
		UIUtils.modifyBounds(btnCharge, 10, 10);
		UIUtils.modifyBounds(btnAddCoin, 10, 10);
		
		initStrs();
		initEvents();

		// renew applies the changed style to the label after the font is switched.
		lbCoin.dataVO.style = "font1";
		lbCoin.renew();
		
		// Fills the label at once, so it shows the current money before any moneyChanged event
		// arrives.
		updateMoneyValune();
		
		// Runs after the language-gated setup. On this SDK version the Lattery button is hidden
		// and the upgrade button takes its position.
		if( MyGame.sdk.isGuangDianVer() ){
			btnLattery.setVisible(false);
			btnPropUpgrade.setPosition(btnLattery.getX(), btnLattery.getY());
		}
	}
	
	private void initEvents(){
		btnBack.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// backScreenId is whatever setBackScreen last stored, so the caller must set it
				// before this button can be clicked.
				MyGame.uiManager.showScreen(backScreenId);
				MyGame.soundManager.playSound(7);
			}
		});
		
		btnPropUpgrade.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("UpgradeProp");
			}
		});
		
		btnCharge.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Charge");
			}
		});		
		
		btnAddCoin.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sets the shared GameData.s_shopIndex to 3 before opening Charge. btnCharge opens
				// the same dialog but leaves the index as it is.
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			}
		});		
		
		btnVIP.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Vip");
			}
		});	
		
		btnSign.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clears the static flag before the Sign dialog opens from this button.
				GameData.s_isAutoSignDialog = false;
				MyGame.uiManager.showDialog("Sign");
			}
		});	
		
		btnLattery.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Lattery");
			}
		});
	}
	
	@Override
	public void act(float delta) {
		// isNewDay starts true, so the data is asked each frame until it first reports false. The
		// notification is then hidden and polling stops for the life of this bar, since nothing
		// here sets the flag back to true.
		if (isNewDay) {
			isNewDay = MyGame.data.isNewDay();
			if (!isNewDay) {
				imgSignNotify.setVisible(false);
			}
		}
	}

	public void setBackScreen(String backScreen) {
		this.backScreenId = backScreen;
	}
	
	/**
	 * A single buffer is filled by moneyToSDKString and handed to the label on every update,
	 * instead of building a new string each time.
	 */
	private StringBuffer moneySb = new StringBuffer();
	public void updateMoneyValune(){
		StringUtils.moneyToSDKString(MyGame.data.rmsGetCareerMoney(), moneySb);
		lbCoin.setText(moneySb);
	}
	
	private void initStrs() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void show() {

	}
}
