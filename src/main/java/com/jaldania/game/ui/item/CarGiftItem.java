/*
 * Script for one car promotion card. It is attached to a layout composite, finds its labels,
 * images and buy button in init, then fills them from one promotion row in initValue. That row
 * holds the car id at 0, the missile, shield, nitro and speed counts at 1 to 4, the price at 5 and
 * the old price at 6. show refreshes the prices, from the SDK when it reports dynamic prices and
 * from the row otherwise, and then updateView shows or hides the owned marker, the price and the
 * buy button based on whether the car is owned. A successful payment grants the promotion and
 * switches the card to its owned state.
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
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class CarGiftItem implements IScript, Const {
	
	private CompositeItem items;
	private CompositeItem price;
	private CompositeItem btnBuy;
	
	private ImageItem bg;
	private ImageItem imgCar;
	private ImageItem imgName;
	private ImageItem imgHasGot;

	private LabelItem lbPrice;
	private LabelItem lbPriceOld;
	private LabelItem lbPriceBlack;
	private LabelItem lbLiBaoId;
	private LabelItem lbCountMissile;
	private LabelItem lbCountNitro;
	private LabelItem lbCountShield;
	private LabelItem lbCountSpeed;

	/**
	 * Row index into the promotion table, set by initValue; show, updateView and buyCarGift all
	 * read it, so initValue must run first.
	 */
	private int promotionIndex;
	
	@Override
	public void act(float delta) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(CompositeItem item) {
		items = item.getCompositeById("items");
		price = item.getCompositeById("price");
		btnBuy = item.getCompositeById("btn_buy");
		imgCar = item.getImageById("car");
		imgName = item.getImageById("name");
		imgHasGot = item.getImageById("hasgot");

		lbLiBaoId = item.getLabelById("lb_libaoid");
		lbPriceOld = price.getLabelById("lb_price_old");
		lbPrice = price.getLabelById("lb_price");
		lbCountMissile = items.getLabelById("lb_count_missile");
		lbCountShield = items.getLabelById("lb_count_shield");
		lbCountNitro = items.getLabelById("lb_count_nitro");
		lbCountSpeed = items.getLabelById("lb_count_speed");

		// Alternate price label, shown in place of the price group when checkZfsx passes; several
		// later uses check it for null.
		lbPriceBlack = item.getLabelById("lb_price-b");
		
		btnBuy.addScript(new SimpleButtonScript());
		btnBuy.addScript(new BuyButtonScript());
		
		initEvents();

		// Each count label gets style font3, and renew applies the changed dataVO to the label.
		lbCountMissile.dataVO.style = "font3";
		lbCountMissile.renew();
		lbCountShield.dataVO.style = "font3";
		lbCountShield.renew();
		lbCountNitro.dataVO.style = "font3";
		lbCountNitro.renew();
		lbCountSpeed.dataVO.style = "font3";
		lbCountSpeed.renew();
		
		
		// The promotion id label is restyled only when the layout contains it.
		if (lbLiBaoId != null) {
			lbLiBaoId.dataVO.style = "font2";
			lbLiBaoId.renew();
		}
		
		// The price label moves left by 10 and grows by 20, so its centre stays put while it
		// widens on both sides for the larger font; the buy button moves right by 10.
		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.dataVO.size = 26;
			lbPrice.dataVO.style = "font0";
			lbPrice.dataVO.x -= 10;
			lbPrice.dataVO.width += 20;
			lbPrice.renew();
			lbPrice.setColor(Color.WHITE);
			btnBuy.setPosition(btnBuy.getX() + 10, btnBuy.getY());
		}
		
		// Chooses once, at init, between the normal price group and the single alternate label;
		// updateView repeats the same test when it changes visibility.
		if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
			price.setVisible(false);
			lbPriceBlack.setVisible(true);
		} else {
			price.setVisible(true);
			if (lbPriceBlack != null) {
				lbPriceBlack.setVisible(false);
			}
		}

		bg = item.getImageById("bg");
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCarPromotion));
	}

	public void initValue(int promotionIndex) {
		
		this.promotionIndex = promotionIndex;
		int[] data = MyGame.charge.getPromotionData()[promotionIndex];
		
		int carId = data[0];
		// The car id maps to a resource index, which picks the car texture and, plus 1, the name
		// image, so resource index 0 loads "mingzi1".
		int carResIndex = MyGame.cars.getCarResIndex(carId);
		TextureRegionDrawable drawable = MyGame.uiManager.textureCars[carResIndex];
		imgCar.setDrawable(drawable);
		imgCar.pack();

		TextureRegionDrawable drawableName = MyGame.uiManager.loadTextureRegionDrawable("mingzi" + (carResIndex + 1));
		imgName.setDrawable(drawableName);

		// The shown gift id is 1-based, so row 0 displays "1".
		lbLiBaoId.setText(String.valueOf(this.promotionIndex + 1));
		lbPriceOld.setText(StrData.getStr(151, data[6]));
		lbPrice.setText(StrData.getStr(152, data[5]));
		lbCountMissile.setText(String.valueOf(data[1]));
		lbCountShield.setText(String.valueOf(data[2]));
		lbCountNitro.setText(String.valueOf(data[3]));
		lbCountSpeed.setText(String.valueOf(data[4]));
	}
	
	public void show() {
		int carId = MyGame.charge.getPromotionData()[promotionIndex][0];
		int[] data = MyGame.charge.getPromotionData()[promotionIndex];
		
		// The SDK price for product promotionIndex + 14 replaces the table prices; buyCarGift pays
		// with this same id. The old price is derived from it by StringUtils.multiply2.
		if (MyGame.sdk.dynamicPrice()) {
			String price = MyGame.sdk.getPrice(promotionIndex + 14);
			lbPrice.setText(StrData.getStr(152, price));
			String oldPrice = StringUtils.multiply2(price);
			lbPriceOld.setText(StrData.getStr(151, oldPrice));
			
			if(lbPriceBlack != null)
				lbPriceBlack.setText(StrData.getStr(114, price));
		} else {
			lbPrice.setText(StrData.getStr(152, data[5]));
			lbPriceOld.setText(StrData.getStr(151, data[6]));
			
			if(lbPriceBlack != null)
				lbPriceBlack.setText(StrData.getStr(114, data[5]));
			
			// In big-price mode the formatted price is replaced by a "y" prefix plus two decimals,
			// so a price of 6 shows "y6.00".
			if (GameConfig.USE_BIG_PRICE) {
				lbPrice.setText("y" + data[5] + ".00");
			}
		}
		
		updateView();
	}

	public void updateView() {
		int carId = MyGame.charge.getPromotionData()[promotionIndex][0];
		
		// An owned car shows the has-got marker and hides the buy button and whichever price
		// display the checkZfsx test selects.
		if (MyGame.data.careerCarOwned((byte) carId)) {
			imgHasGot.setVisible(true);
			
			if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
				lbPriceBlack.setVisible(false);
			} else {
				price.setVisible(false);
			}
			btnBuy.setVisible(false);
		}
		else {
			imgHasGot.setVisible(false);
			
			if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
				lbPriceBlack.setVisible(true);
			} else {
				price.setVisible(true);
			}
			btnBuy.setVisible(true);
		}
	}

	private void initEvents() {
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyCarGift();
			}
		});
	}

	private void buyCarGift() {
		// The charging indicator goes up before the payment and is hidden in the callback whether
		// the payment succeeds or not.
		MyGame.uiManager.showCharging();
		MyGame.sdk.pay(promotionIndex + 14, "", new PayListener() {
			@Override
			public void payResult(int code, boolean success) {
				if (success) {
					MyGame.soundManager.playSound(19);
					// On success, PayCenter grants the promotion, the card switches straight to
					// its owned state, and an analytics event named with the index is logged, such
					// as "buycarshop_2" for row 2.
					PayCenter.buyCarPromotion(promotionIndex);
					
					imgHasGot.setVisible(true);
					price.setVisible(false);
					btnBuy.setVisible(false);
					
					MyGame.analystic.onEvent("buycarshop_" + promotionIndex);
				}
				MyGame.uiManager.hideCharging();
			}
		});
	}
}
