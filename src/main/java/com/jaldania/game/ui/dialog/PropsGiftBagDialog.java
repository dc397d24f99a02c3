/*
 * Shows one prop gift bag with its price, coin amount and four item counts, and hands the bag to
 * PayCenter once the player finishes a rewarded video. init(CompositeItem) binds the layout's
 * actors, attaches button scripts and click listeners, and restyles the labels once. show() plays
 * a scale-in and calls updateView, which fills the labels from the row of
 * MyGame.props.getPropGiftProData() chosen by GameData.s_propGiftIndex. When the SDK reports
 * dynamic prices, one PriceListener is registered on the first fill and rewrites the price labels
 * on every price change. A completed video calls buyProps, which pays out with the same static
 * index and closes the dialog with a scale-out that removes it.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.CloseButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class PropsGiftBagDialog extends IScreen implements Const {
	private CompositeItem	main;
	private CompositeItem	bg;
	private ImageItem	bgTexture;
	private CompositeItem	btnClose;
	private CompositeItem	btnBuy;
	private ImageItem	imgVideo;
	private ImageItem	imgBuy;
	private ImageItem	imgName;
	
	private LabelItem	lbCoin;
	private LabelItem	lbCountMissile;
	private LabelItem	lbCountShield;
	private LabelItem	lbCountSpeed;
	private LabelItem	lbCountNitro;
	private LabelItem	lbPrice;
	private LabelItem	lbPriceOld;
	private CompositeItem	items;
	private CompositeItem	price;
	private CompositeItem	coin;
	
	private CompositeItem	kefu;
	private CompositeItem	btnKefu;
	
	/**
	 * Looked up by id and may be absent from the layout, so the price setters check it for null
	 * before writing to it.
	 */
	private LabelItem lbPriceBlack;

	/**
	 * Row index last passed to init(int); updatePrice adds 2 to it to pick the SDK price slot, so
	 * row 0 reads slot 2.
	 */
	private int propGiftProIndex;

	/**
	 * Created at most once per dialog instance; the null check in init(int) keeps repeated show()
	 * calls from registering duplicate listeners with the SDK.
	 */
	private PriceListener priceListener;


	public PropsGiftBagDialog() {
		create("dlg_propsgiftbag");
	}

	@Override
	public void init(CompositeItem dlg) {
		main = dlg.getCompositeById("main");
		bg = main.getCompositeById("bg");
		items = main.getCompositeById("items");
		price = main.getCompositeById("price");
		coin = main.getCompositeById("coin");
		bgTexture = bg.getImageById("texture");
		btnClose = main.getCompositeById("btn_close");
		btnBuy = main.getCompositeById("btn_buy");
		imgVideo = btnBuy.getImageById("img_video");
		imgBuy = btnBuy.getImageById("img_buy");
		imgName = main.getImageById("name");
		lbPrice = price.getLabelById("lb_price");
		lbPriceOld = price.getLabelById("lb_price_old");
		lbCoin = coin.getLabelById("lb_coin");
		lbCountMissile = items.getLabelById("lb_count_missile");
		lbCountShield = items.getLabelById("lb_count_shield");
		lbCountNitro = items.getLabelById("lb_count_nitro");
		lbCountSpeed = items.getLabelById("lb_count_speed");
		
		// The kefu group is optional in the layout; btnKefu stays null without it, which the
		// script setup and initEvents both test for, and the button only shows when the SDK
		// reports hasKefu.
		kefu = main.getCompositeById("kefu");
		if(kefu!=null) {
			btnKefu = kefu.getCompositeById("btn_kefu");
			btnKefu.setVisible(MyGame.sdk.hasKefu());
		}
		
		lbPriceBlack = main.getLabelById("lb_price-b");
		
		// Rebinds bgTexture to the main-level image and gives it the shared car background texture
		// held by the UI manager.
		bgTexture = main.getImageById("bgtexture");
		bgTexture.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCarBg));

		btnBuy.addScript(new SimpleButtonScript());
		btnBuy.addScript(new BuyButtonScript());
		btnClose.addScript(new SimpleButtonScript());
		btnClose.addScript(new CloseButtonScript());
		if(btnKefu!=null) {
			btnKefu.addScript(new SimpleButtonScript());
		}
		
		UIUtils.modifyBounds(btnClose, 10, 10);
		UIUtils.modifyBounds(btnBuy, 10, 10);

		initStrs();
		initEvents();

		// Style changes written into dataVO take effect on renew(); the coin label is then widened
		// by 100 so longer coin numbers fit.
		lbCoin.dataVO.style = "font2";
		lbCoin.renew();
		lbCoin.setWidth(lbCoin.getWidth() + 100);

		lbCountMissile.dataVO.style = "font3";
		lbCountMissile.renew();

		lbCountShield.dataVO.style = "font3";
		lbCountShield.renew();

		lbCountNitro.dataVO.style = "font3";
		lbCountNitro.renew();

		lbCountSpeed.dataVO.style = "font3";
		lbCountSpeed.renew();

		// With USE_BIG_PRICE the price label becomes a white font0 at size 28 and 20 wider, and
		// the buy button is scaled to 0.7 around its center.
		if (GameConfig.USE_BIG_PRICE) {
			// font style
			lbPrice.dataVO.size = 28;
			lbPrice.dataVO.style = "font0";
			lbPrice.dataVO.width += 20;
			lbPrice.renew();
			lbPrice.setColor(Color.WHITE);
			// button size
			btnBuy.setOrigin(Align.center);
			btnBuy.setScale(0.7f);
		}
		
		// When MyGame.crack exists and checkZfsx() is true, the grouped price is swapped for the
		// single lbPriceBlack label; otherwise the group shows and lbPriceBlack is hidden when
		// present.
		if(MyGame.crack!=null&&MyGame.crack.checkZfsx()) {
			price.setVisible(false);
			lbPriceBlack.setVisible(true);
		}else {
			price.setVisible(true);
			if(lbPriceBlack!=null) {
				lbPriceBlack.setVisible(false);
			}
		}
	}
	
	/**
	 * Reads the current SDK price at slot index + 2, derives the old price with
	 * StringUtils.multiply2, and writes both through format strings 152 and 151, plus 114 for
	 * lbPriceBlack; used on each fill and by the price listener.
	 */
	private void updatePrice() {
		String price = MyGame.sdk.getPrice(propGiftProIndex + 2);
		String oldPrice = StringUtils.multiply2(price);
		lbPrice.setText(StrData.getStr(152, price));
		lbPriceOld.setText(StrData.getStr(151, oldPrice));
		if(lbPriceBlack!=null) {
			lbPriceBlack.setText(StrData.getStr(114, price));
		}
	}

	/**
	 * Fills the dialog from one data row: info[0] is the price, info[1] to info[4] the missile,
	 * shield, nitro and speed counts, info[5] the coins and info[6] the old price.
	 */
	private void init(int index) {
		this.propGiftProIndex = index;

		String[] names = new String[] { "hhdjlb", "czdjlb", };

		int[] info = MyGame.props.getPropGiftProData()[index];

		String price = String.valueOf(info[0]);
		// For example, a row price of 6 becomes "y6.00" under USE_BIG_PRICE.
		if(GameConfig.USE_BIG_PRICE) {
			price = "y" + price + ".00";
		}
		lbPrice.setText(StrData.getStr(152, price));
		lbPriceOld.setText(StrData.getStr(151, info[6]));
		lbPriceOld.setVisible(false);

		lbCoin.setText(String.valueOf(info[5]));
		
		lbCountMissile.setText(String.valueOf(info[1]));
		lbCountShield.setText(String.valueOf(info[2]));
		lbCountNitro.setText(String.valueOf(info[3]));
		lbCountSpeed.setText(String.valueOf(info[4]));

		if(lbPriceBlack!=null) {
			lbPriceBlack.setText(StrData.getStr(114, price));
		}
		
		// With dynamic pricing the SDK price overwrites the row price just written.
		if(MyGame.sdk.dynamicPrice()) {
			updatePrice();
			if(priceListener == null) {
				priceListener = new PriceListener() {
					
					@Override
					public void priceChanged() {
						updatePrice();
					}
				};
				MyGame.sdk.addPriceListener(priceListener);
			}
		}
		// Whatever was written above, both price labels and imgBuy end up hidden on every fill.
		lbPrice.setVisible(false);
		lbPriceOld.setVisible(false);
		imgBuy.setVisible(false);
	}

	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Taps do nothing unless an ad service exists and reports a video ready; the gift
				// is granted only from onVideoPlayComplete, whose amount argument is not used.
				if(MyGame.ad!=null && MyGame.ad.canShowVideoAd(true)) {
					MyGame.analystic.showVideoAD("garage_popup_gift_bag");
					MyGame.ad.showVideoAd(new VideoAdListener() {
						@Override
						public void onVideoPlayComplete(int amount) {	
							MyGame.analystic.awardVideoAD("garage_popup_gift_bag");
							buyProps();
						}
					},0);
				}
			}
		});
		if(btnKefu!=null) {
			btnKefu.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MyGame.uiManager.showDialog("Kefu");
				}
			});
		}
	}

	/**
	 * Plays sound 19 and passes the row from GameData.s_propGiftIndex, the same value show()
	 * copied into propGiftProIndex, to PayCenter with true before closing.
	 */
	private void buyProps() {
		MyGame.soundManager.playSound(19);
		PayCenter.buyPropGiftPro(GameData.s_propGiftIndex, true);
		hide();
	}

	private void initStrs() {

	}

	private void updateView() {
		init(GameData.s_propGiftIndex);
	}

	@Override
	public void hide() {
		// Shrinks main to zero over 0.1 s, then a one-shot action calls remove() and returns true
		// so it runs only once.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				remove();
				return true;
			}
		}));
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show() {
		// clearActions cancels a pending hide sequence, so a dialog reopened during its scale-out
		// is not removed; scale then grows from 0 to 1 around the center over 0.2 s.
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0);

		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		MyGame.soundManager.playSound(15);

		updateView();
	}

	@Override
	public void act(float delta) {}

	@Override
	public void dispose() {}
}
