/*
 * Fills and runs a bundle tile that sells four prop counts (missile, shield, nitro, speed) plus a
 * coin amount for real money through MyGame.sdk, as product propGiftProIndex+2. init resolves the
 * widgets, attaches both button scripts and the click listener once, and styles the labels.
 * initValue then sets the artwork, counts and a fixed price. When the SDK reports dynamic pricing,
 * it replaces that price with the SDK's string and subscribes to later changes. A click shows the
 * charging overlay, starts payment, and on success passes the grant to PayCenter.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.PriceListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class PropGiftProItem implements IScript, Const {

	private ImageItem bg;
	private CompositeItem items;
	private CompositeItem btnBuy;
	private LabelItem lbCountMissile;
	private LabelItem lbCountShield;
	private LabelItem lbCountNitro;
	private LabelItem lbCountSpeed;
	private ImageItem imgXianShi;
	private ImageItem imgZheKou;
	private LabelItem lbCoin;
	private LabelItem lbPrice;
	private LabelItem lbPriceBlack;

	/**
	 * The SDK product number is this index plus 2.
	 */
	private int propGiftProIndex;

	@Override
	public void dispose() {
	}

	@Override
	public void init(CompositeItem item) {
		bg = item.getImageById("bg");
		items = item.getCompositeById("items");
		btnBuy = item.getCompositeById("btn_buy");
		lbCoin = item.getLabelById("lb_coin");
		lbPrice = item.getLabelById("lb_price");

		lbCountMissile = items.getLabelById("lb_count_missile");
		lbCountShield = items.getLabelById("lb_count_shield");
		lbCountNitro = items.getLabelById("lb_count_nitro");
		lbCountSpeed = items.getLabelById("lb_count_speed");
		lbPriceBlack = item.getLabelById("lb_price-b");

		// Unlike PropGiftItem, the button scripts are added here in init, so each tile gets them
		// once.
		btnBuy.addScript(new SimpleButtonScript());

		btnBuy.addScript(new BuyButtonScript());

		initEvents();

		lbCoin.dataVO.style = "font2";
		lbCoin.renew();

		lbCountMissile.dataVO.style = "font3";
		lbCountMissile.renew();

		lbCountShield.dataVO.style = "font3";
		lbCountShield.renew();

		lbCountNitro.dataVO.style = "font3";
		lbCountNitro.renew();

		lbCountSpeed.dataVO.style = "font3";
		lbCountSpeed.renew();

		// With dynamic pricing the label only gets a dark red tint (0.5, 0, 0.2); otherwise it is
		// switched to font0.
		if (MyGame.sdk.dynamicPrice()) {
			lbPrice.setColor(new Color(0.5f, 0.0f, 0.2f, 1.0f));
		} else {
			lbPrice.dataVO.style = "font0";
			lbPrice.renew();
		}

		// This block runs after the one above, so under USE_BIG_PRICE the size 26, font0, 10 extra
		// width and white color win over the dynamic tint.
		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.dataVO.size = 26;
			lbPrice.dataVO.style = "font0";
			lbPrice.dataVO.width += 10;
			lbPrice.renew();
			lbPrice.setColor(Color.WHITE);
		}

		// Each branch only hides one label. If crack exists and checkZfsx returns true, lbPrice is
		// hidden; otherwise the optional black label is hidden.
		if(MyGame.crack!=null&&MyGame.crack.checkZfsx()){
			lbPrice.setVisible(false);
		}else {
			if(lbPriceBlack!=null)
			lbPriceBlack.setVisible(false);
		}

		if(MyGame.crack!=null&&MyGame.crack.checkLbjm()){
			if(imgZheKou!=null)
				imgZheKou.setVisible(false);
			if(imgXianShi!=null)
				imgXianShi.setVisible(true);
		}else {
			if(imgZheKou!=null)
				imgZheKou.setVisible(true);
			if(imgXianShi!=null)
				imgXianShi.setVisible(false);
		}
	}

	@Override
	public void act(float delta) {
	}

	/**
	 * The SDK string is used unchanged. PropGiftItem instead wraps it in string 152.
	 */
	public void updatePrice() {
		lbPrice.setText(MyGame.sdk.getPrice(propGiftProIndex + 2));
		if(lbPriceBlack!=null)
		lbPriceBlack.setText(MyGame.sdk.getPrice(propGiftProIndex + 2));
	}

	/**
	 * The price is first written as a fixed string, so 10 shows "y10.00" and the black label uses
	 * string 114. Dynamic pricing then overwrites both labels.
	 */
	public void initValue(int propGiftProIndex, TextureRegionDrawable dr, int price, int missileCount, int shieldCount, int nitroCount, int speedCount, int coin) {
		this.propGiftProIndex = propGiftProIndex;

		bg.setDrawable(dr);
		lbCoin.setText(String.valueOf(coin));
		lbPrice.setText("y" + price + ".00");
		if(lbPriceBlack!=null)
		lbPriceBlack.setText(StrData.getStr(114, price));
		lbCountMissile.setText(String.valueOf(missileCount));
		lbCountShield.setText(String.valueOf(shieldCount));
		lbCountNitro.setText(String.valueOf(nitroCount));
		lbCountSpeed.setText(String.valueOf(speedCount));
		if (MyGame.sdk.dynamicPrice()) {
			updatePrice();
			// A listener is added on each initValue call. It re-reads the price whenever the SDK
			// reports a change.
			MyGame.sdk.addPriceListener(new PriceListener() {
				@Override
				public void priceChanged() {
					PropGiftProItem.this.updatePrice();
				}
			});
		} 
	}

	private void initEvents() {
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyPropGiftPro();
			}
		});
	}

	private void buyPropGiftPro() {
		// The charging overlay stays up until the payment callback, which hides it whether or not
		// payment succeeds.
		MyGame.uiManager.showCharging();
		MyGame.sdk.pay(propGiftProIndex + 2,"", new PayListener() {
			@Override
			public void payResult(int result,boolean success) {
				if (success) {
					MyGame.soundManager.playSound(19);
					// The grant uses the raw bundle index; the +2 offset applies only to SDK
					// product numbers.
					PayCenter.buyPropGiftPro(propGiftProIndex, false);
				}
				MyGame.uiManager.hideCharging();
			}
		});
	}
}
