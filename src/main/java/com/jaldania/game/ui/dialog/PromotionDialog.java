/*
 * Offer dialog, built from "dlg_promotion", that shows the car bundle selected by
 * GameData.s_promotionIndex: the car picture and name image, four item counts, a price, and a
 * skill badge for two of the cars. init runs once to look up the actors, restyle the labels and
 * adjust the layout according to GameConfig.USE_BIG_PRICE, MyGame.sdk and MyGame.crack. show reads
 * the promotion row and fills in the content every time the dialog opens. Buy sends payment id
 * promotionIndex + 14 through MyGame.sdk.pay and, on confirmation, grants the bundle through
 * PayCenter.buyCarPromotion and closes the dialog. hide shrinks the panel and removes the dialog
 * when the shrink ends.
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
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.CloseButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

import org.jaldania.m3g.Node;

public class PromotionDialog extends IScreen implements Const {
	private CompositeItem items;
	private CompositeItem main;
	private ImageItem bgTexture;
	private ImageItem carBgTexture;
	private ImageItem carTexture;
	private ImageItem carName;
	private ImageItem skill;
	private CompositeItem kefu;
	private CompositeItem btnBuy;
	private CompositeItem btnKefu;
	private CompositeItem btnClose;
	private LabelItem lbCountMissile;
	private LabelItem lbCountShield;
	private LabelItem lbCountNitro;
	private LabelItem lbCountSpeed;
	private LabelItem lbSkill;

	/**
	 * Copied from GameData.s_promotionIndex in show and read later by the buy listener, so a
	 * purchase uses the index of the most recent show.
	 */
	private int promotionIndex;
	private Node[] promoteCar;
	private CompositeItem bg;
	private CompositeItem price;
	private LabelItem lbPrice;
	private LabelItem lbPriceOld;
	private ImageItem imgRedLine;
	private LabelItem lbPromotionId;
	private LabelItem lbPriceBlack;

	public PromotionDialog() {
		create("dlg_promotion");
	}

	@Override
	public void init(CompositeItem dialog) {
		main = dialog.getCompositeById("main");
		bg = main.getCompositeById("bg");
		items = main.getCompositeById("items");
		price = main.getCompositeById("price");
		bgTexture = bg.getImageById("texture");
		carTexture = main.getImageById("cartexture");
		carBgTexture = main.getImageById("carbg");
		btnBuy = main.getCompositeById("btn_buy");
		btnClose = main.getCompositeById("btn_close");
		lbCountMissile = items.getLabelById("lb_count_missile");
		lbCountShield = items.getLabelById("lb_count_shield");
		lbCountNitro = items.getLabelById("lb_count_nitro");
		lbCountSpeed = items.getLabelById("lb_count_speed");
		lbPrice = price.getLabelById("lb_price");
		lbPriceOld = price.getLabelById("lb_price_old");
		imgRedLine = price.getImageById("redline");
		lbPromotionId = main.getLabelById("lb_promotion_id");
		carName = main.getImageById("carname");
		skill = main.getImageById("skill");
		lbSkill = main.getLabelById("lb_skill");

		carBgTexture.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCarBg));
		// kefu is optional in the layout. If it is missing, btnKefu stays null, and later code
		// checks for that before adding a script or listener. The button is visible only when
		// MyGame.sdk.hasKefu() returns true.
		kefu = main.getCompositeById("kefu");
		if (kefu != null) {
			btnKefu = kefu.getCompositeById("btn_kefu");
			btnKefu.setVisible(MyGame.sdk.hasKefu());
		}
		lbPriceBlack = main.getLabelById("lb_price-b");
		btnBuy.addScript(new SimpleButtonScript());
		btnBuy.addScript(new BuyButtonScript());
		btnClose.addScript(new SimpleButtonScript());
		btnClose.addScript(new CloseButtonScript());
		if (btnKefu != null) {
			btnKefu.addScript(new SimpleButtonScript());
		}

		UIUtils.modifyBounds(btnClose, 10, 10);
		UIUtils.modifyBounds(btnBuy, 10, 10);
		// Each dataVO change is followed by renew() so the label is rebuilt with the new style or
		// size.
		lbPromotionId.dataVO.style = "font2";
		lbPromotionId.renew();
		initStrs();
		initEvents();

		lbCountMissile.dataVO.style = "font3";
		lbCountMissile.renew();
		lbCountShield.dataVO.style = "font3";
		lbCountShield.renew();
		lbCountNitro.dataVO.style = "font3";
		lbCountNitro.renew();
		lbCountSpeed.dataVO.style = "font3";
		lbCountSpeed.renew();

		// Only one price style applies, and the big-price config wins over dynamic pricing. The
		// big price also widens the label by 60 and moves the buy button 30 to the right.
		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.dataVO.size = 38;
			lbPrice.dataVO.style = "font0";
			lbPrice.dataVO.width += 60;
			lbPrice.renew();
			lbPrice.setColor(Color.WHITE);
			btnBuy.setPosition(btnBuy.getX() + 30, btnBuy.getY());
		} else if (MyGame.sdk.dynamicPrice()) {
			lbPrice.dataVO.size = 22;
			lbPrice.renew();
			lbPrice.setColor(new Color(0.5f, 0, 0.2f, 1));
		} else {
			lbPrice.dataVO.style = "font0";
			lbPrice.renew();
		}
		// For language code 1, the skill badge moves 70 to the right and its label becomes 100
		// narrower.
		if (MyGame.sdk.getLang() == 1) {
			skill.setPosition(skill.getX() + 70, skill.getY());
			lbSkill.setWidth(lbSkill.getWidth() - 100);
		}
		// If MyGame.crack exists and checkZfsx() returns true, the price block is hidden and
		// lbPriceBlack is shown. Otherwise the price block is shown and lbPriceBlack is hidden
		// when it exists, since the layout may not contain it.
		if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
			price.setVisible(false);
			lbPriceBlack.setVisible(true);
		} else {
			price.setVisible(true);
			if(lbPriceBlack != null){
				lbPriceBlack.setVisible(false);
			}
		}
	}

	private void initEvents() {
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// showCharging is paired with hideCharging in the payment callback, which runs
				// whether or not the payment was confirmed. The payment id is the promotion index
				// plus 14, so index 2 pays with id 16.
				MyGame.uiManager.showCharging();
				MyGame.sdk.pay(promotionIndex + 14, "", new PayListener() {
					@Override
					public void payResult(int code, boolean isConfirm) {
						// The reward, the sound and the closing happen only when isConfirm is
						// true; the code argument is never read.
						if (isConfirm) {
							MyGame.soundManager.playSound(19);
							PayCenter.buyCarPromotion(promotionIndex);
							hide();
						}
						MyGame.uiManager.hideCharging();
					}
				});
			}
		});

		btnClose.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		if (btnKefu != null) {
			btnKefu.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					MyGame.uiManager.showDialog("Kefu");
				}

			});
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

	@Override
	public void show() {
		// Pending actions are cleared so a shrink still running from an earlier hide cannot
		// override the new pop-in, which scales up from the centre over 0.2 s.
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		MyGame.soundManager.playSound(15);

		// The promotion row holds the car index in [0], the missile, shield, nitro and speed
		// counts in [1] to [4], and the price figure in [5].
		promotionIndex = GameData.s_promotionIndex;
		// The number shown is one-based, so index 0 is displayed as "1".
		lbPromotionId.setText(String.valueOf(promotionIndex + 1));
		int[] data = MyGame.charge.getPromotionData()[promotionIndex];
		int carIndex = data[0];
		lbCountMissile.setText("x" + data[1]);
		lbCountShield.setText("x" + data[2]);
		lbCountNitro.setText("x" + data[3]);
		lbCountSpeed.setText("x" + data[4]);
		// With dynamic pricing, the SDK's price string fills the labels through string-table
		// formats 152, 114 and 151, and the old price is derived from it by StringUtils.multiply2.
		// Otherwise the price reads "y" + data[5] + ".00", so 6 gives "y6.00".
		if(MyGame.sdk.dynamicPrice()){
			String szPrice = MyGame.sdk.getPrice(promotionIndex + 14);
			lbPrice.setText(StrData.getStr(152, szPrice));
			
			String szPrice2 = StringUtils.multiply2(szPrice);
			lbPriceOld.setText(StrData.getStr(151, szPrice2));
			if(lbPriceBlack != null){
				lbPriceBlack.setText(StrData.getStr(114, szPrice));
			}
		}else{
			lbPrice.setText("y" + data[5] + ".00");
		}
		// The old price and its red line are hidden on every show, whichever branch ran above.
		lbPriceOld.setVisible(false);
		imgRedLine.setVisible(false);
		
		// Under the big-price config, the fixed price text overrides any dynamic price set above.
		if (GameConfig.USE_BIG_PRICE) {
			lbPrice.setText("y" + data[5] + ".00");
		}
		// Car art is indexed by resource index, not car index. The name image is "mingzi" plus
		// that index plus one, so resource 0 loads "mingzi1", and the image is resized to match
		// its region.
		int carResIndex = MyGame.cars.getCarResIndex(carIndex);

		TextureRegionDrawable draw2 = MyGame.uiManager.textureCars[carResIndex];
		carTexture.setDrawable(draw2);

		TextureRegionDrawable draw3 = MyGame.uiManager.loadTextureRegionDrawable("mingzi" + (carResIndex + 1));
		carName.setDrawable(draw3);
		carName.setSize(draw3.getRegion().getRegionWidth(), draw3.getRegion().getRegionHeight());

		// The skill badge and its text are hidden by default and shown only for car indices 6 and
		// 7, each with its own image and string. Without this reset, a badge from an earlier
		// promotion would stay visible.
		skill.setVisible(false);
		lbSkill.setVisible(false);
		if (carIndex == 6) {
			TextureRegionDrawable draw = MyGame.uiManager.loadTextureRegionDrawable("baozou");
			skill.setDrawable(draw);
			skill.setVisible(true);

			lbSkill.setText(StrData.getStr(145));
			lbSkill.setVisible(true);

		} else if (carIndex == 7) {
			TextureRegionDrawable draw = MyGame.uiManager.loadTextureRegionDrawable("youling");
			skill.setDrawable(draw);
			skill.setVisible(true);

			lbSkill.setText(StrData.getStr(146));
			lbSkill.setVisible(true);
		}
	}

	@Override
	public void hide() {
		// remove() runs as the last step of the sequence, so the dialog leaves the stage only
		// after the 0.1 s shrink. Returning true ends that custom action after one call.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				remove();
				return true;
			}
		}));
		MyGame.soundManager.playSound(7);
	}
}
