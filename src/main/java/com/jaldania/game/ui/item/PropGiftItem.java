/*
 * Fills and runs one shop tile for a prop gift. A gift with buyType 1 is bought for real money
 * through MyGame.sdk; any other buyType is bought with in-game career money. init resolves the
 * child widgets, attaches the buy click listener, restyles labels and sets the starting visibility
 * of price and badge widgets from the MyGame.crack checks. initValue then fills the tile for its
 * buy type. A click either starts an SDK payment for product propGiftIndex+10 or deducts coins
 * after applying the percentage set through updatePropVipDiscount.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class PropGiftItem implements IScript, Const {

	private CompositeItem bg;
	private CompositeItem promotion;
	private CompositeItem byRmb;
	private ImageItem icon;
	private LabelItem lbCount;
	private CompositeItem btnBuy;
	private LabelItem lbName;
	private CompositeItem byCoin;
	private ImageItem icon2;
	private LabelItem lbCount2;
	private LabelItem lbPrice2;
	private LabelItem lbCoin;
	private LabelItem lbPrice;
	private LabelItem lbPriceBlack;

	/**
	 * Row index into MyGame.props.getPropGiftData(). The SDK product number is this value plus 10.
	 */
	private int propGiftIndex;

	private int price;

	/**
	 * 1 selects the SDK payment path; any other value selects the coin path, both in initValue and
	 * in buyPropGift.
	 */
	private int buyType;
	private ImageItem imgRedLine;
	private ImageItem imgXianShi;
	private ImageItem imgTeJia;

	@Override
	public void dispose() {
	}

	@Override
	public void init(CompositeItem item) {
		bg = item.getCompositeById("bg");
		promotion = item.getCompositeById("promotion");
		byRmb = item.getCompositeById("byrmb");
		byCoin = item.getCompositeById("bycoin");
		icon = byRmb.getImageById("icon");
		lbCount = byRmb.getLabelById("lb_count");
		icon2 = byCoin.getImageById("icon");
		lbCount2 = byCoin.getLabelById("lb_count");
		lbPrice2 = byCoin.getLabelById("lb_price");
		lbCoin = promotion.getLabelById("lb_coin");
		lbName = item.getLabelById("lb_name");

		btnBuy = item.getCompositeById("btn_buy");
		lbPrice = btnBuy.getLabelById("text");

		lbPriceBlack = item.getLabelById("lb_price-b");
		imgRedLine = promotion.getImageById("img_redline");

		imgTeJia = promotion.getImageById("img_tejia");
		imgXianShi = promotion.getImageById("img_xianshi");


		// lb_name is optional in the layout. Its visibility comes from a config switch, not from
		// data.
		if (lbName != null) {
			lbName.setVisible(GameConfig.MM_SHOW_PROP_GIFT_NAME);
		}

		// The click listener is attached once here. initValue only fills in values.
		initEvents();

		lbCount.dataVO.style = "font3";
		lbCount.renew();

		lbCount2.dataVO.style = "font3";
		lbCount2.renew();

		lbCoin.dataVO.style = "font2";
		lbCoin.renew();

		lbPrice2.dataVO.style = "font1";
		lbPrice2.renew();

		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.dataVO.size = 20;
			lbPrice.dataVO.style = "font0";
			lbPrice.renew();
			lbPrice.setColor(Color.WHITE);
		}


		// If MyGame.crack exists and checkZfsx returns true, the black price label replaces both
		// normal price labels and the red line is hidden; otherwise the reverse. This is only the
		// starting state: initValue sets lbPrice or lbPrice2 visible again, depending on the buy
		// type.
		if(MyGame.crack!=null&&MyGame.crack.checkZfsx()){
			lbPriceBlack.setVisible(true);
			lbPrice.setVisible(false);
			lbPrice2.setVisible(false);
			if(imgRedLine!=null)
				imgRedLine.setVisible(false);
		}else {
			if(lbPriceBlack!=null)
			lbPriceBlack.setVisible(false);
			lbPrice.setVisible(true);
			lbPrice2.setVisible(true);
			if(imgRedLine!=null)
				imgRedLine.setVisible(true);
		}
		// checkLbjm chooses which of the two promotion badges, imgXianShi or imgTeJia, is shown.
		if(MyGame.crack!=null&&MyGame.crack.checkLbjm()){
			imgTeJia.setVisible(false);
			imgXianShi.setVisible(true);
		}else {
			if(imgTeJia!=null)
				imgTeJia.setVisible(true);
			if(imgXianShi!=null)
				imgXianShi.setVisible(false);
		}
	}


	/**
	 * Reads the SDK's current price string for product propGiftIndex+10. The black label gets the
	 * string as is; lbPrice gets it through string 152.
	 */
	private void updatePrice(){
		StringUtils.multiply2(MyGame.sdk.getPrice(propGiftIndex+10));
		if(lbPriceBlack!=null)
			lbPriceBlack.setText(MyGame.sdk.getPrice(propGiftIndex+10));

		lbPrice.setText(StrData.getStr(152, MyGame.sdk.getPrice(propGiftIndex+10)));

	}



	@Override
	public void act(float delta) {
	}

	/**
	 * For an SDK tile, lbPrice may be written up to three times in order: string 152, then "y" +
	 * price + ".00" under USE_BIG_PRICE (a price of 6 gives "y6.00"), then the SDK's dynamic price
	 * if dynamicPrice() is true.
	 */
	public void initValue(int propGiftIndex, int price, int originPrice, int propId, int count, int coin, int buyType, int nameId) {
		this.propGiftIndex = propGiftIndex;
		this.buyType = buyType;
		this.price = price;

		if (lbName != null) {
			lbName.setText(nameId == -1 ? "" : StrData.getStr(nameId));
		}

		if (buyType == 1) {
			lbCount.setText("x" + count);
			icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.props.getPropImageName(propId)));
			lbPrice.setText(StrData.getStr(152, price));
			lbCoin.setText(String.valueOf(coin));
			promotion.setVisible(true);
			byRmb.setVisible(true);
			byCoin.setVisible(false);
			if (GameConfig.USE_BIG_PRICE) {
				lbPrice.setText("y" + price + ".00");
			}
			if(lbPriceBlack!=null)
			lbPriceBlack.setText(StrData.getStr(114, price));
			if(MyGame.crack!=null&&MyGame.crack.checkZfsx()){
				// Under checkZfsx the buy button is moved to a fixed y of 33.5 and keeps its x.
				btnBuy.setPosition(btnBuy.getX(),33.5f);
			}
			lbPrice.setVisible(true);
		} else {
			lbCount2.setText("x" + count);
			icon2.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.props.getPropImageName(propId)));
			// The coin price here is undiscounted. updatePropVipDiscount rewrites it later.
			lbPrice2.setText("g" + price);
			lbPrice2.setVisible(true);
			promotion.setVisible(false);
			byRmb.setVisible(false);
			byCoin.setVisible(true);
			lbPrice.setVisible(false);
			if(lbPriceBlack!=null)
			lbPriceBlack.setVisible(false);
		}

		// Both button scripts are added on every initValue call.
		btnBuy.addScript(new SimpleButtonScript());
		btnBuy.addScript(new BuyButtonScript());
		// A price listener is registered on each such call. It refreshes the labels whenever the
		// SDK reports a price change.
		if(buyType==1&&MyGame.sdk.dynamicPrice()){

			updatePrice();
			MyGame.sdk.addPriceListener(new PriceListener() {
				@Override
				public void priceChanged() {
					PropGiftItem.this.updatePrice();
				}
			});
		}
	}

	/**
	 * A percentage applied to coin prices. It is set only through updatePropVipDiscount. For
	 * example, a price of 500 at 80 gives 400.
	 */
	private int m_buyPropVipDiscount;
	public void updatePropVipDiscount(int discount){
		this.m_buyPropVipDiscount = discount;
		// Only coin tiles show a discounted label. SDK tiles ignore the discount.
		if (buyType == 0) {
			lbPrice2.setText("g" + price * m_buyPropVipDiscount / 100);
		}
	}

	private void initEvents() {
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyPropGift();
			}
		});
	}

	private void buyPropGift() {
		if (buyType == 1) {
			// The charging overlay is shown before payment and hidden in the callback whether or
			// not payment succeeds.
			MyGame.uiManager.showCharging();
			MyGame.sdk.pay(propGiftIndex+10,"", new PayListener() {

				@Override
				public void payResult(int result,boolean success) {
					if (success) {
						MyGame.soundManager.playSound(19);
						// On success, granting the gift is left to PayCenter with the raw gift
						// index, not the SDK number.
						PayCenter.buyPropGift(propGiftIndex);
					}
					MyGame.uiManager.hideCharging();
				}
			});
		} else {
			// The coin path reads the price, prop id and count from the gift table row (columns 0,
			// 2 and 3), not from the values passed to initValue.
			int[] propGift = MyGame.props.getPropGiftData()[propGiftIndex];
			int price = propGift[0];
			int propId = propGift[2];
			int count = propGift[3];
			int money = MyGame.data.rmsGetCareerMoney();
			int pr = price * m_buyPropVipDiscount / 100;
			// If money is short, nothing is deducted: a notice is shown, shop index 3 is selected
			// and the Charge dialog opens.
			if (money < pr) {
				MyGame.uiManager.showNotify(StrData.getStr(20));
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			} else {
				// The purchase is applied and saved before the reward popup is shown, listing the
				// one prop and its count.
				MyGame.data.purchaseProp(propId, count, pr);
				MyGame.data.saveRMSGameData();
				MyGame.uiManager.showGetProp(new int[][]{
						{
							propId, count
						},
				});
			}
		}
	}
}
