/*
 * Shows a gift bag offer with its price, four item counts and a coin amount, all read from
 * MyGame.props.getFreshGiftBagData(). init looks up the layout's actors by id, styles the count
 * labels, fills them through initView and attaches the close, buy and btn_kefu listeners. Buying
 * goes through a rewarded video ad, and only a completed playback calls getGiftBag. getGiftBag
 * plays a sound, calls PayCenter.buyFreshGiftBag and hides the dialog. show scales main up from
 * zero, and hide scales it back to zero and then removes the dialog from the stage.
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
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.CloseButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class FreshGiftBagDialog extends IScreen implements Const {
	private CompositeItem main;
	private CompositeItem items, coin;
	
	private CompositeItem btnClose;
	private CompositeItem btnBuy;
	private LabelItem lbPrice;
	private LabelItem lbPriceBlack;
	private LabelItem lbCoin;
	private LabelItem lbCountShield;
	private LabelItem lbCountNitro;
	private LabelItem lbCountSpeed;
	private LabelItem lbCountMissile;
	private ImageItem bgTexture;
	private CompositeItem kefu;
	private CompositeItem btnKefu;
	
	public FreshGiftBagDialog() {
		create("dlg_freshgiftbag");
	}

	@Override
	public void init(CompositeItem root) {
		main = root.getCompositeById("main");
		items = main.getCompositeById("items");
		coin = main.getCompositeById("coin");
		btnClose = main.getCompositeById("btn_close");
		btnBuy = main.getCompositeById("btn_buy");
		lbPrice = main.getLabelById("lb_desc");
		lbCoin = coin.getLabelById("lb_coin");
		lbCountMissile = items.getLabelById("lb_count_missile");
		lbCountShield = items.getLabelById("lb_count_shield");
		lbCountNitro = items.getLabelById("lb_count_nitro");
		lbCountSpeed = items.getLabelById("lb_count_speed");
		kefu = main.getCompositeById("kefu");
		btnKefu = kefu.getCompositeById("btn_kefu");
		// btn_kefu is hidden when the SDK reports false, but its click listener is still attached
		// in initEvents.
		btnKefu.setVisible(MyGame.sdk.hasKefu());
		lbPriceBlack = main.getLabelById("lb_price-b");
		bgTexture = main.getImageById("bgtexture");
		
		bgTexture.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCarBg));
		
		btnClose.addScript(new SimpleButtonScript());
		btnClose.addScript(new CloseButtonScript());
		btnBuy.addScript(new SimpleButtonScript());
		btnBuy.addScript(new BuyButtonScript());
		btnKefu.addScript(new SimpleButtonScript());
		
		UIUtils.modifyBounds(btnClose, 10, 10);
		UIUtils.modifyBounds(btnBuy, 10, 10);
		
		initStrs();
		initEvents();
		
		// Each change to a label's dataVO is followed by renew(), which is how these dialogs apply
		// edited label data.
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
		
		// This runs before the USE_BIG_PRICE block, so that block's text replaces the price that
		// initView formats.
		initView();
		
		// With big prices on, the price label is enlarged and set to fixed text, and the buy
		// button is shrunk to 0.7 around its center so it still fits.
		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.dataVO.size = 26;
			lbPrice.dataVO.style = "font0";
			lbPrice.dataVO.width += 10f;
			lbPrice.renew();
			lbPrice.setColor(Color.WHITE);
			lbPrice.setText("y1.00");
			
			btnBuy.setOrigin(Align.center);
			btnBuy.setScale(0.7f);
		}
		
		//crack
		if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
			lbPrice.setVisible(false);
			
			lbPriceBlack.setVisible(true);
		} else {
			lbPrice.setVisible(true);
			// lbPriceBlack is null-checked here and in initView before it is used.
			if (lbPriceBlack != null) {
				lbPriceBlack.setVisible(false);
			}
		}
		lbPrice.setVisible(false);
	}
	
	private void initView() {
		// The array is positional: [0] price, [1] missile, [2] shield, [3] nitro, [4] speed, [5]
		// coin, so it needs at least six entries. For example, {6, 2, 3, 1, 1, 500} shows x2, x3,
		// x1, x1 and 500.
		int[] data = MyGame.props.getFreshGiftBagData();
		int price = data[0];
		int countMissile = data[1];
		int countShield = data[2];
		int countNitro = data[3];
		int countSpeed = data[4];
		int countCoin = data[5];
		lbPrice.setText(StrData.getStr(152, price));
		if (lbPriceBlack != null) {
			lbPriceBlack.setText(StrData.getStr(114, price));
		}
		lbCountMissile.setText(("x" + countMissile));
		lbCountShield.setText(("x" + countShield));
		lbCountNitro.setText(("x" + countNitro));
		lbCountSpeed.setText("x" + countSpeed);
		lbCoin.setText(String.valueOf(countCoin));
	}

	private void initStrs() {
		
	}
	
	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FreshGiftBagDialog.this.hide();
			}
		});
		
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyProps();
			}
		});
		
		btnKefu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Kefu");
			}
		});
	}
	
	/**
	 * If there is no ad service, or no video can be shown, the click does nothing and gives no
	 * feedback. The bag is granted only from the completion callback, and the analytics award
	 * event is sent after it. The adToken is ignored.
	 */
	private void buyProps() {
		if (MyGame.ad != null) {
			if (MyGame.ad.canShowVideoAd()) {
				MyGame.analystic.showVideoAD("fresh_gift_bag");
				MyGame.ad.showVideoAd(new VideoAdListener() {
					@Override
					public void onVideoPlayComplete(int adToken) {
						getGiftBag(true);
						MyGame.analystic.awardVideoAD("fresh_gift_bag");
					}
				}, 0);
			}
		}
	}
	
	/**
	 * This is package-private and final so FreshGiftBagPayListener can grant the bag with isVideo
	 * false after a paid purchase.
	 */
	final void getGiftBag(boolean isVideo) {
		MyGame.soundManager.playSound(19);
		PayCenter.buyFreshGiftBag(isVideo);
		
		FreshGiftBagDialog.this.hide();
	}

	@Override
	public void hide() {
		// The closing sound plays at once, while the removal waits for the 0.1 s shrink to end.
		// act returns true so the one-shot action finishes after calling remove().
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
		// clearActions cancels a hide sequence that is still running, so a dialog reopened
		// mid-close is not removed after it appears. The center origin makes main grow from its
		// middle.
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0f);
		main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(15);
		
		updateView();
	}

	private void updateView() {
		
	}

	@Override
	public void act(float delta) {
		
	}

	@Override
	public void dispose() {
		
	}

}
