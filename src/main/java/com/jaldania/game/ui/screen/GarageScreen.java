/*
 * Runs the garage screen, where the player browses buyable cars, buys or upgrades them, and
 * reaches related dialogs and screens. `init` looks up the editor-built actors, wires their click
 * listeners and computes the stat ranges in static fields. `show` picks the starting car on first
 * display and calls `updateView`, which reloads the 3D car model, the three upgrade bars and the
 * buy/upgrade button states. `act` draws the background and 3D world each frame, and also drives
 * the tutorial steps tied to this screen. Purchases, upgrades and video-ad rewards all change
 * `MyGame.data`, save it and then call `updateView` again.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.GifImage;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.UpgradeValueItem;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.DownLoader;
import com.jaldania.game.utils.GifDecoder;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

import org.jaldania.m3g.Graphics3D;
import org.jaldania.m3g.World;

public class GarageScreen extends IScreen implements Const {
	/**
	 * Static stat ranges shared by all instances; `initValues` fills the three MIN/MAX pairs and
	 * `setUpgradeValue` reads them, so it needs `initValues` to have run first.
	 */
	private static int UPGRADE_MAX_VALUE_NITRO = 262144;
	private static int UPGRADE_MAX_VALUE_ACCELERATION;
	private static int UPGRADE_MAX_VALUE_TOP_SPEED;
	private static int UPGRADE_MAX_VALUE_HANDLING;

	private static int UPGRADE_MIN_VALUE_ACCELERATION;
	private static int UPGRADE_MIN_VALUE_TOP_SPEED;
	private static int UPGRADE_MIN_VALUE_HANDLING;

	public static final int UPDAGE_ITEM_COUNT = 3;
	private UpgradeValueItem[] upgradeItems;
	private CompositeItem btnArrowLeft, btnArrowRight, btnStart, btnKefu, btnBuy, btnBuyRmb, btnBuyLocked, btnVideo, btnLeader,
			btnSocial, btnRank, btnFriendList, btnUpgrade, btnLiBao, btnXinShou, btnSign, bottom, btnRedeem;
	private LabelItem lbCarPrice, lbCarPriceRmb, lbUnlockCondition, lbUpgradePrice, lbMax;
	private Vector2 carNamePos;
	private float posXBtnSign, posXBtnKefu;
	private ImageItem imgLeaderIcon, imgPressedBuy, imgSkill, imgClass, imgName;
	/**
	 * String ids for the three stat labels, indexed by stat: 0 is top speed, 1 is acceleration and
	 * 2 is grip.
	 */
	private final static int[] itemNames = { 17, 18, 19 };
	private GifImage gifAD;

	private static int[] buyAnimindex = { 0, 0, 0, 17, 0, 18, 20, 22, 19, 0, 0 };
	private static int[] buyAnimindex_b = { 0, 0, 0, 29, 0, 30, 32, 33, 31, 0, 0 };

	public GarageScreen() {
		create("scr_garage");

		// VIP level changes the displayed car and upgrade discounts, so the view is refreshed on a
		// VIP change without replaying the name and class animations.
		MyGame.data.addListener(new GameDataListener() {
			@Override
			public void vipDataChanged() {
				updateView(false);
			}

			@Override
			public void moneyChanged() {
			}
		});
	}

	/**
	 * 切换上一辆车
	 */
	private void changePreCar() {
		// Steps back through the buyable cars and wraps around: from index 0 it goes to
		// `getNumCarsBuyable() - 1`.
		int index = MyGame.data.getPlayerCarIndex() - 1;
		if (index < 0) {
			index = MyGame.cars.getNumCarsBuyable() - 1;
		}
		MyGame.data.setPlayerCarIndex(index);
		updateView(true);
	}

	/**
	 * 切换下一辆车
	 */
	private void changeNextCar() {
		int index = MyGame.data.getPlayerCarIndex() + 1;
		// Steps forward and wraps from the last buyable car back to index 0.
		if (index > MyGame.cars.getNumCarsBuyable() - 1) {
			index = 0;
		}
		MyGame.data.setPlayerCarIndex(index);
		updateView(true);
	}

	/**
	 * 显示赛车促销
	 */
	private void showCarPromotion() {
		// 检测是否需要关闭促销
		if (!MyGame.sdk.isOpenUI())
			return;
		// Only a car the player does not yet own can trigger a promotion.
		int carIndex = MyGame.data.getPlayerCarIndex();
		if (MyGame.data.careerCarOwned((byte) carIndex)) {
			return;
		}
		int promoIndex = MyGame.charge.getPromotionIndex(carIndex);
		// `MathUtils.random(100)` returns an int from 0 to 100 inclusive, so the dialog opens for
		// 15 of the 101 possible values. `s_promotionIndex` is set before the "Promotion" dialog
		// is shown, as in `buyCar`.
		if (promoIndex != -1 && MathUtils.random(100) < 15) {
			GameData.s_promotionIndex = promoIndex;
			MyGame.uiManager.showDialog("Promotion");
		}
	}

	/**
	 * 更新显示状态
	 * 
	 * @param animate
	 *            是否刷新等级和车名并播放动画
	 */
	public void updateView(boolean animate) {
		int carIndex = MyGame.data.getPlayerCarIndex();

		// 载入模型
		MyGame.res.loadCarSelect(carIndex);

		// The garage world is rebuilt on every refresh: it is cleared, then gets the car camera
		// and car node 1 from the resources just loaded, with the node reset to the origin.
		this.m_garageWorld.clear();
		this.m_garageWorld.addChild(MyGame.res.m_carCamera);
		this.m_garageWorld.addChild(MyGame.res.m_carNodes[1]);
		MyGame.res.m_carNodes[1].setTranslation(0, 0, 0);
		// 参数
		this.setUpgradeValue(carIndex);
		// 判定是否拥有车
		if (MyGame.data.careerCarOwned((byte) MyGame.data.getPlayerCarIndex())) {
			btnBuy.setVisible(false);
			btnBuyRmb.setVisible(false);
			btnBuyLocked.setVisible(false);
			btnStart.setVisible(true);
			// 能否继续升级
			int curLv = MyGame.data.getCarAccessoryLevel(carIndex, 0);
			// 4 is the top accessory level in this screen; `setUpgradeValue` and `buyUpgrade` use
			// the same cap. Only stat 0's level is checked because `buyUpgrade` raises all three
			// stats together.
			if (curLv >= 4) {
				btnUpgrade.setVisible(false);
				lbMax.setVisible(true);
				lbUpgradePrice.setVisible(false);
			} else {
				btnUpgrade.setVisible(true);
				lbMax.setVisible(false);
				lbUpgradePrice.setVisible(true);
				// Upgrade cost is the sum of the three stat prices at the current level, each
				// scaled by the car's upgrade scale through `Fmul`. `buyUpgrade` repeats this
				// formula, so the two must stay in step.
				int price = 0;
				for (int i = 0; i < 3; i++) {
					price += MathExt.Fmul(MyGame.tunerShop.getCareerTunerAccessoryPrices()[i][curLv], MyGame.cars
							.getCarUpgradeScale(carIndex));
				}

				// 获取VIP数据
				int vipLv = MyGame.data.rmsGetVipLv();
				int vipDiscount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_CAR_UPGRADE_DISCOUNT);
				// A VIP value of 0 means no discount and is mapped to 100 percent. Integer
				// division truncates; for example, a price of 999 at 80 percent gives 799.
				if (vipDiscount == 0) {
					vipDiscount = 100;
				}
				price = (price * vipDiscount) / 100;

				lbUpgradePrice.setText("g" + String.valueOf(price));
			}
		} else {
			btnStart.setVisible(false);
			btnUpgrade.setVisible(false);
			lbMax.setVisible(false);
			lbUpgradePrice.setVisible(false);

			// 是否可以购买
			int canBuy = 0;
			// `canBuy` ends up as the highest event index whose unlocked status is true, or 0 if
			// none is unlocked. The car can be bought with coins once its unlock level is at most
			// that index.
			int needEvent = MyGame.cars.getCarUnlockLevel(carIndex);
			for (int i = 0; i < MyGame.events.getEventCount(); ++i) {
				if (MyGame.data.getEventUnLockedStatus(i)) {
					canBuy = i;
				}
			}
			if (needEvent <= canBuy) {
				btnBuy.setVisible(true);
				btnBuyRmb.setVisible(true);
				btnBuyLocked.setVisible(false);
			} else {
				btnBuy.setVisible(false);
				btnBuyRmb.setVisible(true);
				btnBuyLocked.setVisible(true);
				// The unlock condition is shown one-based. For example, `needEvent` 3 with the
				// highest unlocked event at 2 shows the locked button labelled "4".
				lbUnlockCondition.setText(String.valueOf(needEvent + 1));
			}

			// This check runs after the lock check and overrides it. A cash-pay car always hides
			// the coin button and shows the SDK price for promotion id plus 14, the same product
			// index `buyCar` pays with.
			if (MyGame.cars.isCashPay(carIndex)) {
				btnBuy.setVisible(false);
				btnBuyRmb.setVisible(true);
				int index = MyGame.cars.getPromotionId(carIndex);
				lbCarPriceRmb.setText(MyGame.sdk.getPrice(index + 14));
			} else {
				btnBuyRmb.setVisible(false);
				int price = MyGame.cars.getCarPrice(carIndex);
				// 获取VIP数据
				int vipLv = MyGame.data.rmsGetVipLv();
				int vipDiscount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_CAR_DISCOUNT);
				if (vipDiscount == 0) {
					vipDiscount = 100;
				}
				price = (price * vipDiscount) / 100;
				lbCarPrice.setText("g" + String.valueOf(price));
			}
		}
		// `animate` is true only when the selected car changes or the screen is shown. Purchase
		// and upgrade refreshes skip reloading the badges.
		if (animate) {
			int carlevel = MyGame.cars.getCarLevel(carIndex);
			String classImgName = "";
			// Car levels 1 to 5 map to the class badge image names.
			switch (carlevel) {
			case 1:
				classImgName = "cji";
				break;
			case 2:
				classImgName = "bji";
				break;
			case 3:
				classImgName = "aji";
				break;
			case 4:
				classImgName = "sji";
				break;
			case 5:
				classImgName = "ss";
				break;
			default:
				break;
			}
			int resIndex = MyGame.cars.getCarResIndex(carIndex);
			TextureRegionDrawable cjiDrawable = MyGame.uiManager.loadTextureRegionDrawable(classImgName);
			imgClass.setDrawable(cjiDrawable);

			// The name image suffix is the resource index plus one. The image is resized to its
			// region and recentered on `carNamePos`; for example, a 200-wide image with center x
			// 569 goes to x 469.
			TextureRegionDrawable mingziDrawable = MyGame.uiManager.loadTextureRegionDrawable("mingzi" + (resIndex + 1));
			imgName.setDrawable(mingziDrawable);
			imgName.setSize(mingziDrawable.getRegion().getRegionWidth(), mingziDrawable.getRegion().getRegionHeight());
			imgName.setPosition(carNamePos.x - imgName.getWidth() / 2, carNamePos.y);

			imgName.addAction(Actions.sequence(Actions.alpha(0.0f, 0), Actions.alpha(1.0f, 0.3f)));
			// The class badge starts transparent at scale 0, then fades in and scales to 1 over
			// 0.4 s with an elastic overshoot.
			imgClass.setColor(1, 1, 1, 0);
			imgClass.setScale(0);
			imgClass.addAction(Actions.parallel(Actions.alpha(1.0f, 0.4f), Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.elasticOut)));
			imgClass.pack();

			// Only cars 6 and 7 show a skill badge; for any other car the badge stays hidden.
			imgSkill.setVisible(false);
			if (carIndex == 6) {
				TextureRegionDrawable baozouDrawable = MyGame.uiManager.loadTextureRegionDrawable("baozou");
				imgSkill.setDrawable(baozouDrawable);
				imgSkill.setVisible(true);
			} else if (carIndex == 7) {
				TextureRegionDrawable skillDrawable = MyGame.uiManager.loadTextureRegionDrawable("youling");
				imgSkill.setDrawable(skillDrawable);
				imgSkill.setVisible(true);
			}
		}
		// The newbie button appears when a fresh gift bag is available or, failing that, when a
		// video ad can be shown; its click handler checks the two in the same order.
		boolean showFreshGift = MyGame.data.isFreshGiftBag() || (MyGame.ad != null && MyGame.ad.canShowVideoAd(true));
		btnXinShou.setVisible(showFreshGift);
		int leaderIndex = MyGame.data.getPlayerLeaderIndex();
		imgLeaderIcon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.leaders.getIconName(leaderIndex)));
	}

	/**
	 * Finds, over every buyable car, the lowest and highest value of three stats: the max speed of
	 * the top gear, the first-gear acceleration and the tyre grip. These become the ends of the
	 * progress bars.
	 */
	private void initValues() {
		int min_topSpeed = Integer.MAX_VALUE;
		int max_topSpeed = 0;
		int min_acceration = Integer.MAX_VALUE;
		int max_acceration = 0;
		int min_grip = Integer.MAX_VALUE;
		int max_grip = 0;
		int carNum = MyGame.cars.getNumCarsBuyable();
		for (int i = 0; i < carNum; ++i) {
			for (int j = 0; j < 3; ++j) {
				switch (j) {
				case 0:
					// The top gear is the gear count minus one, so a 5-gear car reads gear index
					// 4.
					byte topGear = (byte) (MyGame.cars.getCarNumGears(i) - 1);
					int val = MyGame.cars.getCarGearMaxSpeed(i, topGear);
					if (min_topSpeed > val)
						min_topSpeed = val;
					if (max_topSpeed < val)
						max_topSpeed = val;
					break;
				case 1:
					val = MyGame.cars.getCarGearAccel(i, (byte) 0);
					if (min_acceration > val)
						min_acceration = val;
					if (max_acceration < val)
						max_acceration = val;
					break;
				case 2:
					val = MyGame.cars.getCarParamTyres(i);
					if (min_grip > val)
						min_grip = val;
					if (max_grip < val)
						max_grip = val;
					break;
				}
			}
		}
		// Top Speed Range
		int upgradeScale = MyGame.tunerShop.getCareerAccessoryAdjustment(0, 0, 4);
		// The lower bound is three quarters of the smallest raw value, so even the weakest car
		// shows some progress. For example, a minimum of 400 gives 400 - 100 = 300.
		UPGRADE_MIN_VALUE_TOP_SPEED = min_topSpeed - (min_topSpeed >> 2);
		UPGRADE_MAX_VALUE_TOP_SPEED = MathExt.Fmul(max_topSpeed, upgradeScale);
		// Acceration Range
		upgradeScale = MyGame.tunerShop.getCareerAccessoryAdjustment(1, 0, 4);

		UPGRADE_MIN_VALUE_ACCELERATION = min_acceration - (min_acceration >> 2);
		UPGRADE_MAX_VALUE_ACCELERATION = MathExt.Fmul(max_acceration, upgradeScale);
		// Grip Range
		upgradeScale = MyGame.tunerShop.getCareerAccessoryAdjustment(2, 0, 4);
		UPGRADE_MIN_VALUE_HANDLING = min_grip - (min_grip >> 2);
		UPGRADE_MAX_VALUE_HANDLING = MathExt.Fmul(max_grip, upgradeScale);
	}

	/**
	 * For each of the three stats, builds the current value text, the gain text for the next
	 * level, and both progress values within the ranges from `initValues`, then passes them to the
	 * matching `UpgradeValueItem` and restarts its bar animation.
	 */
	private void setUpgradeValue(int carIndex) {
		for (int i = 0; i < UPDAGE_ITEM_COUNT; i++) {
			String valueCur = null;
			String valueUp = null;
			int progressCur = 0;
			int progressUp = 0;
			int level = MyGame.data.getCarAccessoryLevel(carIndex, i);
			int nextLevel = level + 1;
			// The gain is shown only for an owned car whose next level does not pass 4. Otherwise
			// `valueUp` stays null and `progressUp` stays 0.
			boolean upgradeable = MyGame.data.careerCarOwned((byte) carIndex) && (nextLevel <= 4);
			// `upgradeScale` is the adjustment for the car's current level of this stat. Each
			// displayed value is the raw stat times this scale via `Fmul`, shifted right by 12,
			// which is an integer division by 4096.
			int upgradeScale = MyGame.tunerShop.getCareerAccessoryAdjustment(i, carIndex);

			switch (i) {
			case 0: {
				byte topGear = (byte) (MyGame.cars.getCarNumGears(carIndex) - 1);
				int topSpeed = MyGame.cars.getCarGearMaxSpeed(carIndex, topGear);
				MathExt.linearstepF(UPGRADE_MIN_VALUE_TOP_SPEED, UPGRADE_MAX_VALUE_TOP_SPEED, topSpeed);
				valueCur = ((MathExt.Fmul(topSpeed, upgradeScale) >> 12) + "km/h");
				progressCur = MathExt.linearstepF(UPGRADE_MIN_VALUE_TOP_SPEED, UPGRADE_MAX_VALUE_TOP_SPEED,
						MathExt.Fmul(topSpeed, upgradeScale));

				if (upgradeable) {

					int upgradeScaleUp = MyGame.tunerShop.getCareerAccessoryAdjustment(i, carIndex, nextLevel);

					// The gain is the difference of the two scaled values, each computed at full
					// precision before the shift. Because the subtraction happens before the
					// shift, the result is not affected by rounding the two values separately.
					valueUp = String.valueOf(((MathExt.Fmul(topSpeed, upgradeScaleUp) - MathExt.Fmul(topSpeed, upgradeScale)) >> 12));
					progressUp = MathExt.linearstepF(UPGRADE_MIN_VALUE_TOP_SPEED, UPGRADE_MAX_VALUE_TOP_SPEED,
							MathExt.Fmul(topSpeed, upgradeScaleUp));
				} else {
					valueUp = null;
					progressUp = 0;
				}
				break;
			}
			case 1: {
				int acceration = MyGame.cars.getCarGearAccel(carIndex, (byte) 0);
				MathExt.linearstepF(UPGRADE_MIN_VALUE_ACCELERATION, UPGRADE_MAX_VALUE_ACCELERATION, acceration);
				valueCur = ((MathExt.Fmul(acceration, upgradeScale) >> 12) + "m/s2");
				progressCur = MathExt.linearstepF(UPGRADE_MIN_VALUE_ACCELERATION, UPGRADE_MAX_VALUE_ACCELERATION,
						MathExt.Fmul(acceration, upgradeScale));
				if (upgradeable) {
					int upgradeScaleUp = MyGame.tunerShop.getCareerAccessoryAdjustment(i, carIndex, nextLevel);
					valueUp = String.valueOf(((MathExt.Fmul(acceration, upgradeScaleUp) - MathExt.Fmul(acceration, upgradeScale)) >> 12));
					progressUp = MathExt.linearstepF(UPGRADE_MIN_VALUE_ACCELERATION, UPGRADE_MAX_VALUE_ACCELERATION,
							MathExt.Fmul(acceration, upgradeScaleUp));
				} else {
					valueUp = null;
					progressUp = 0;
				}
				break;
			}
			case 2: {
				int grip2 = MyGame.cars.getCarParamTyres(carIndex);
				MathExt.linearstepF(UPGRADE_MIN_VALUE_HANDLING, UPGRADE_MAX_VALUE_HANDLING, grip2);
				valueCur = (String.valueOf(MathExt.Fmul(grip2, upgradeScale) >> 12));
				progressCur = MathExt.linearstepF(UPGRADE_MIN_VALUE_HANDLING, UPGRADE_MAX_VALUE_HANDLING,
						MathExt.Fmul(grip2, upgradeScale));
				if (upgradeable) {
					int upgradeScaleUp = MyGame.tunerShop.getCareerAccessoryAdjustment(i, carIndex, nextLevel);
					valueUp = String.valueOf(((MathExt.Fmul(grip2, upgradeScaleUp) - MathExt.Fmul(grip2, upgradeScale)) >> 12));
					progressUp = MathExt.linearstepF(UPGRADE_MIN_VALUE_HANDLING, UPGRADE_MAX_VALUE_HANDLING,
							MathExt.Fmul(grip2, upgradeScaleUp));
				} else {
					valueUp = null;
					progressUp = 0;
				}

				break;
			}
			default:
				valueCur = null;
				valueUp = null;
				break;
			}
			// The progress values are converted with `fixed16ToFloat`, times 100, and truncated by
			// the int cast to whole percents for the item.
			upgradeItems[i].initValue(StrData.getStr(itemNames[i]), valueCur, valueUp,
					(int) (MathExt.fixed16ToFloat(progressCur) * 100), (int) (MathExt.fixed16ToFloat(progressUp) * 100));
			upgradeItems[i].startProgressAnim();
		}
	}

	/**
	 * 购买赛车
	 * 
	 * @param isPromotion
	 *            是否是RMB购买
	 */
	private void buyCar(boolean isPromotion) {
		// `isPromotion` selects real-money payment through the SDK; otherwise the car is bought
		// with career coins.
		byte carIndex = (byte) MyGame.data.getPlayerCarIndex();
		if (isPromotion) {
			GameData.s_promotionIndex = MyGame.cars.getPromotionId(carIndex);
			// The promotion index is copied into a final local so the pay callback uses the value
			// captured at click time, even if `s_promotionIndex` changes later.
			final int promotionIndex = GameData.s_promotionIndex;
			// Direct SDK payment happens only when `MyGame.crack` exists and its check passes.
			// Otherwise the "Promotion" dialog opens with `s_promotionIndex` already set.
			if (MyGame.crack != null && MyGame.crack.checkLbjm()) {
				MyGame.uiManager.showCharging();
				MyGame.sdk.pay(promotionIndex + 14, "", new PayListener() {
					@Override
					public void payResult(int code, boolean succed) {
						if (succed) {
							MyGame.soundManager.playSound(19);
							PayCenter.buyCarPromotion(promotionIndex);
							GarageScreen.this.hide();
						}
						// The charging overlay is hidden whether or not payment succeeded. On
						// success the car promotion is granted before the screen's `hide` runs.
						MyGame.uiManager.hideCharging();
					}
				});
			} else {
				MyGame.uiManager.showDialog("Promotion");
			}
		} else {
			// 获取当前游戏的金钱数
			if (MyGame.data.rmsGetCareerMoney() < MyGame.cars.getCarPrice(carIndex)) {
				MyGame.uiManager.showNotify(StrData.getStr(20));
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			}
			// 成功购买
			else {
				// The car is recorded, made active and saved before the view refresh, so
				// `updateView` sees it as owned and shows Start and Upgrade. The reward popup uses
				// item id `carIndex + 5`.
				MyGame.data.purchaseCareerCar(carIndex, true, false);
				MyGame.data.rmsSetCareerActiveCarIndex(carIndex);
				MyGame.data.saveRMSGameData();
				updateView(false);
				MyGame.soundManager.playSound(19);
				MyGame.uiManager.showGetProp(new int[][] { { carIndex + 5, 1 } });
			}
		}
	}

	/**
	 * 购买升级
	 * 
	 * @param free
	 *            是否是免费的
	 */
	private void buyUpgrade(boolean free) {
		// Stat 0's level stands in for all three stats, matching `updateView`. Nothing happens at
		// level 4 or above.
		byte carIndex = (byte) MyGame.data.getPlayerCarIndex();
		byte curLv = MyGame.data.getCarAccessoryLevel(carIndex, 0);
		Debug.log("curLv : " + curLv);
		if (curLv < 4) {
			int price = 0;
			for (int i = 0; i < 3; i++) {
				price += MathExt.Fmul(MyGame.tunerShop.getCareerTunerAccessoryPrices()[i][curLv], MyGame.cars
						.getCarUpgradeScale(carIndex));
			}
			// 获取VIP数据
			int vipLv = MyGame.data.rmsGetVipLv();
			int vipDiscount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_CAR_UPGRADE_DISCOUNT);
			if (vipDiscount == 0) {
				vipDiscount = 100;
			}
			price = (price * vipDiscount) / 100;

			// A free upgrade skips both the money check and the deduction but still raises the
			// levels and saves.
			if (MyGame.data.rmsGetCareerMoney() < price && !free) {
				MyGame.uiManager.showNotify(StrData.getStr(20));
				GameData.s_shopIndex = 3;
				MyGame.uiManager.showDialog("Charge");
			} else {
				// 三项属性一起升级
				for (int i = 0; i < 3; i++) {
					byte level = (byte) (MyGame.data.getCarAccessoryLevel(carIndex, i) + 1);
					MyGame.data.purchaseCareerTunerAccessory(carIndex, i, level);
				}
				if (!free) {
					MyGame.data.consumeMoney(price);
				}
				MyGame.data.saveRMSGameData();
				updateView(false);
				MyGame.uiManager.showDialog("UpgradeComplete");
				MyGame.soundManager.playSound(16);
			}
		}
	}

	@Override
	public void init(final CompositeItem root) {
		root.getImageById("_bg").setVisible(false);
		// Each stat bar is a script attached to the composite "upgradevalue" plus its index. The
		// bars start with a label and empty values until the first `updateView`.
		upgradeItems = new UpgradeValueItem[3];
		for (int i = 0; i < UPDAGE_ITEM_COUNT; i++) {
			UpgradeValueItem item = new UpgradeValueItem();
			CompositeItem carInformation = root.getCompositeById("upgradevalue" + i);
			carInformation.addScript(item);
			upgradeItems[i] = item;
			upgradeItems[i].initValue(StrData.getStr(itemNames[i]), "", null, 0, 0);
		}
		btnArrowLeft = root.getCompositeById("btn_arrowleft");
		btnArrowRight = root.getCompositeById("btn_arrowright");
		btnLiBao = root.getCompositeById("btn_libao");
		btnXinShou = root.getCompositeById("btn_xinshou");
		btnSign = root.getCompositeById("btn_sign");
		btnLeader = root.getCompositeById("btn_leader");
		imgLeaderIcon = btnLeader.getImageById("icon");
		btnBuy = root.getCompositeById("btn_buy");
		btnBuyRmb = root.getCompositeById("btn_buy_rmb");
		btnBuyLocked = root.getCompositeById("btn_buy_locked");
		imgSkill = root.getImageById("skill");
		imgPressedBuy = btnBuyRmb.getImageById("pressed");
		lbCarPrice = btnBuy.getLabelById("text");
		lbCarPriceRmb = btnBuyRmb.getLabelById("text");
		lbUnlockCondition = btnBuyLocked.getLabelById("text");
		btnUpgrade = root.getCompositeById("btn_upgrade");
		btnKefu = root.getCompositeById("btn_kefu");
		btnVideo = root.getCompositeById("btn_video");
		btnSocial = root.getCompositeById("btn_social");
		btnRank = root.getCompositeById("btn_rank");
		btnFriendList = root.getCompositeById("btn_friend");
		btnRedeem = root.getCompositeById("btn_redeem");
		bottom = root.getCompositeById("bottom");
		btnStart = bottom.getCompositeById("btn_start");

		lbUpgradePrice = btnUpgrade.getLabelById("text");
		lbMax = root.getLabelById("lb_max");

		imgClass = root.getImageById("class");
		imgName = root.getImageById("name");
		imgClass.setOrigin(Align.center);
		imgName.setOrigin(Align.center);
		// Stores the horizontal center and bottom of the name image so `updateView` can recenter
		// names of different widths.
		carNamePos = new Vector2(imgName.getX() + imgName.getWidth() / 2, imgName.getY());

		btnUpgrade.addScript(new SimpleButtonScript());
		btnKefu.addScript(new SimpleButtonScript());
		// The video, social, rank and friend buttons may be absent from the layout, so they are
		// null-checked before use.
		if (btnVideo != null) {
			btnVideo.addScript(new SimpleButtonScript());
		}
		btnStart.addScript(new SimpleButtonScript());
		btnBuy.addScript(new SimpleButtonScript());
		btnBuyRmb.addScript(new SimpleButtonScript());
		btnBuyLocked.addScript(new SimpleButtonScript());
		btnArrowLeft.addScript(new SimpleButtonScript());
		btnArrowRight.addScript(new SimpleButtonScript());
		btnXinShou.addScript(new SimpleButtonScript());
		btnLiBao.addScript(new SimpleButtonScript());
		btnSign.addScript(new SimpleButtonScript());
		btnLeader.addScript(new SimpleButtonScript());
		btnRedeem.addScript(new SimpleButtonScript());
		if (MyGame.social != null) {
			btnSocial.addScript(new SimpleButtonScript());
			btnRank.addScript(new SimpleButtonScript());
			btnFriendList.addScript(new SimpleButtonScript());
		} else {
			if (btnSocial != null) {
				btnSocial.setVisible(false);
			}
			if (btnRank != null) {
				btnRank.setVisible(false);
			}
		}
		if (btnFriendList != null) {
			btnFriendList.setVisible(false);
		}

		// 部分功能需要根据平台屏蔽
		btnKefu.setVisible(MyGame.sdk.hasKefu());
		if (btnVideo != null) {
			btnVideo.setVisible(false);
		}

		// Enlarges the touch area of small buttons; the arrows get 30 on each axis and the others
		// 10.
		UIUtils.modifyBounds(btnArrowLeft, 30, 30);
		UIUtils.modifyBounds(btnArrowRight, 30, 30);
		UIUtils.modifyBounds(btnKefu, 10, 10);
		if (btnVideo != null) {
			UIUtils.modifyBounds(btnVideo, 10, 10);
		}

		if (MyGame.social != null) {
			UIUtils.modifyBounds(btnSocial, 10, 10);
			UIUtils.modifyBounds(btnRank, 10, 10);
			UIUtils.modifyBounds(btnFriendList, 10, 10);
		}

		btnLeader.setVisible(!MyGame.sdk.isGuangDianVer());

		// These two x positions are saved here and are not read anywhere else in this class.
		posXBtnSign = btnSign.getX();
		posXBtnKefu = btnKefu.getX();
		// 修改字体
		lbCarPrice.dataVO.style = "font1";
		lbCarPrice.renew();

		// With dynamic pricing the RMB price label is tinted instead of switching to font0.
		if (MyGame.sdk.dynamicPrice()) {
			lbCarPriceRmb.setColor(new Color(0.5f, 0f, 0.2f, 1f));
		} else {
			lbCarPriceRmb.dataVO.style = "font0";
			lbCarPriceRmb.renew();
		}

		lbUpgradePrice.dataVO.style = "font1";
		lbUpgradePrice.renew();
		// Listeners are attached after every actor is looked up. `initValues` fills the static
		// ranges that `setUpgradeValue` needs.
		initStrs();
		initEvents();
		initValues();

		if (MyGame.sdk.isGuangDianVer()) {
			imgClass.setVisible(false);
			imgName.setVisible(false);
		}
		// 隐藏按钮
		btnLiBao.setVisible(false);
		btnSign.setVisible(false);
		btnXinShou.setVisible(false);
	}

	private void initEvents() {
		btnArrowLeft.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changePreCar();
				MyGame.soundManager.playSound(17);
			}
		});
		btnArrowRight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeNextCar();
				MyGame.soundManager.playSound(17);
			}
		});
		// The coin buy button still follows `isCashPay`, so a cash-pay car takes the promotion
		// path even from this button.
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int carIndex = MyGame.data.getPlayerCarIndex();
				buyCar(MyGame.cars.isCashPay(carIndex));
			}
		});
		btnBuyRmb.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyCar(true);
			}
		});
		btnKefu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Kefu");
			}
		});
		if (btnVideo != null) {
			btnVideo.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MyGame.ad.showVideoAd(new VideoAdListener() {
						@Override
						public void onVideoPlayComplete(int reason) {
							addVideoAdReward();
						}
					}, 0);
				}
			});
		}

		btnUpgrade.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// During tutorial step 17 the upgrade is free and the guide moves on. At any other
				// step it costs coins.
				if (MyGame.guideManager.getGuideIndex() == 17) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
					buyUpgrade(true);
				} else
					buyUpgrade(false);

			}
		});
		btnStart.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Tutorial step 5 points at Start; clicking it moves the guide on before opening
				// the "Lv" screen.
				if (MyGame.guideManager.getGuideIndex() == 5) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
				}
				MyGame.uiManager.showScreen("Lv");
				MyGame.soundManager.playSound(14);
			}
		});
		btnLiBao.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameData.s_propGiftIndex = 0;
				MyGame.uiManager.showDialog("PropsGiftBag");
			}
		});

		btnXinShou.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The fresh gift bag takes priority over a video ad. After a completed ad the
				// button is hidden, and `checkVideo` may show it again later.
				if (MyGame.data.isFreshGiftBag()) {
					MyGame.uiManager.showDialog("FreshGiftBag");
				} else if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true)) {
					MyGame.analystic.showVideoAD("garage_gift_bag");
					MyGame.ad.showVideoAd(new VideoAdListener() {
						@Override
						public void onVideoPlayComplete(int reason) {
							MyGame.analystic.awardVideoAD("garage_gift_bag");
							addVideoAdReward();
							btnXinShou.setVisible(false);

						}
					}, 0);
				}
			}
		});

		btnSign.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("SignMonth");
			}
		});

		btnLeader.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showScreen("Leader");
			}
		});
		btnRedeem.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Redeem");
			}

		});
		if (MyGame.social != null) {
			btnSocial.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showSocial();
				}
			});
			btnRank.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showRank();
				}
			});
			btnFriendList.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showFriendList();
				}
			});
		}
	}

	/**
	 * Scales the coin reward with progress. `level` is the highest unlocked event index, and the
	 * factor is sin(level * π/2 / eventCount), clamped to 0..1. For example, with 10 events and
	 * level 5 the factor is sin(π/4) ≈ 0.707, so a roll of 20000 pays 34142.
	 */
	private void addVideoAdReward() {
		int level = 0;
		for (int i = 0; i < MyGame.events.getEventCount(); ++i) {
			if (MyGame.data.getEventUnLockedStatus(i)) {
				level = i;
			}
		}
		float factor = MathUtils.sin(level * (MathUtils.PI / 2) / MyGame.events.getEventCount());
		factor = MathUtils.clamp(factor, 0, 1);
		int money = (int) (Random.rand(10000, 30000) * (1 + factor));
		MyGame.data.awardMoney(money);
		MyGame.soundManager.playSound(19);
		MyGame.data.saveRMSGameData();
		MyGame.uiManager.showGetProp(new int[][] { { 4, money } });
		// The claim time is stored in whole seconds since the epoch, truncated to an int.
		int curTime = (int) (System.currentTimeMillis() / 1000);
		MyGame.data.rmsSetLastFreeCoinVideoTime(curTime);
	}

	private void showSocial() {
		if (MyGame.social != null) {
			MyGame.social.show();
		}
	}

	private void showRank() {
		MyGame.uiManager.showDialog("Rank");
	}

	private void showFriendList() {
		MyGame.uiManager.showDialog("FriendList");
	}

	/**
	 * Guards the one-time work in `show`: choosing the default car, the random prop gift and
	 * loading the cross-promotion ad.
	 */
	private boolean firstTimeShow = true;
	private float VIDEO_CHECK_DURATION = 10.0f;
	private float videoCheckTime = 0.0f;

	/**
	 * While the newbie button is hidden, this adds up frame time and checks ad availability every
	 * 10 seconds. The timer resets after each check whether or not an ad is available. While the
	 * button is visible the timer does not advance.
	 */
	private void checkVideo(float delta) {
		if (btnXinShou != null && !btnXinShou.isVisible()) {
			videoCheckTime += delta;
			if (videoCheckTime >= VIDEO_CHECK_DURATION) {
				boolean can = MyGame.ad != null && MyGame.ad.canShowVideoAd(true);
				videoCheckTime = 0.0f;
				if (can) {
					btnXinShou.setVisible(true);
				}
			}
		}
	}

	@Override
	public void act(float delta) {
		checkVideo(delta);
		// Advances the car-select model by the frame time in milliseconds. The background is then
		// drawn at 1138 by 640 before the 3D world, so the car renders on top of it.
		MyGame.res.updateCarSelect((int) (delta * 1000));
		batch.setProjectionMatrix(MyGame.camera.combined);
		batch.begin();
		batch.draw(MyGame.uiManager.textureGarageBg, 0, 0, 1138, 640);
		batch.end();
		Graphics3D g3d = Graphics3D.getInstance();
		m_garageWorld.setActiveCamera(MyGame.res.m_carCamera);
		MyGame.res.m_carCamera.setTransform(MyGame.res.m_carCameraTransform);
		g3d.render(m_garageWorld);

		// Tutorial step 2 grants car 0 and three props, saves, and advances the guide. The step
		// then changes, so this block runs on only one frame.
		if (MyGame.guideManager.getGuideIndex() == 2) {
			byte carIndex = 0;
			MyGame.data.purchaseCareerCar(carIndex, false, true);
			MyGame.data.rmsSetCareerActiveCarIndex(carIndex);

			MyGame.data.addProp(0, 1);
			MyGame.data.addProp(2, 1);
			MyGame.data.addProp(1, 1);
			MyGame.data.saveRMSGameData();
			MyGame.soundManager.playSound(19);
			MyGame.uiManager.showGetProp(new int[][] { { 5, 1 }, { 0, 1 }, { 2, 1 }, { 1, 1 } });
			this.updateView(false);
			MyGame.guideManager.next();
		}

		if (MyGame.guideManager.getGuideIndex() == 4 && !MyGame.uiManager.isGuideTalkShown()) {
			MyGame.uiManager.showGuideTalk(StrData.getStr(132));
		}

		// `btnStart` is a child of `bottom`, so the pointer position adds the parent's
		// coordinates.
		if (MyGame.guideManager.getGuideIndex() == 5 && !MyGame.uiManager.isGuideActionShown()) {
			MyGame.uiManager.showGuideAction(bottom.getX() + btnStart.getX(), bottom.getY() + btnStart.getY(), btnStart.getWidth(),
					btnStart.getHeight());
		}

		if (MyGame.guideManager.getGuideIndex() == 16 && !MyGame.uiManager.isGuideTalkShown()) {
			MyGame.uiManager.showGuideTalk(StrData.getStr(139));
		}

		if (MyGame.guideManager.getGuideIndex() == 17 && !MyGame.uiManager.isGuideActionShown()) {
			MyGame.uiManager.showGuideAction(null, null, btnUpgrade.getX(), btnUpgrade.getY(), btnUpgrade.getWidth(),
					btnUpgrade.getHeight());
		}
	}

	@Override
	public void show() {
		MyGame.uiManager.showTopbar("MainMenu");
		if (firstTimeShow) {
			firstTimeShow = false;
			// 默认优先选中7号车，其次6号车
			if (MyGame.data.careerCarOwned((byte) 7)) {
				MyGame.data.setPlayerCarIndex(7);
			} else if (MyGame.data.careerCarOwned((byte) 6)) {
				MyGame.data.setPlayerCarIndex(6);
			}
			// 否则为最后一辆拥有的车
			else {
				for (int i = (MyGame.cars.getNumCarsBuyable() - 1); i >= 0; --i) {
					if (MyGame.data.careerCarOwned((byte) i)) {
						MyGame.data.setPlayerCarIndex(i);
						break;
					}
				}
			}
			MyGame.uiManager.showRandomPropGift(true);

			if (MyGame.remoteConfig != null && MyGame.remoteConfig.getCrossAdShowRate() > 0) {
				// The ad image is loaded in a posted runnable. A name starting with "http" is
				// cached in local storage under the part after the last '/'. It is downloaded only
				// when not cached yet, and the write and decode are posted back to the application
				// thread.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						String imageName = MyGame.remoteConfig.getCrossAdImage();
						if (imageName.startsWith("http")) {
							final String fileName = imageName.substring(imageName.lastIndexOf('/') + 1);
							System.out.println("GIFAD: file name  " + fileName);
							if (!Gdx.files.local(fileName).exists()) {
								System.out.println("GIFAD: load by internet  " + fileName);
								new DownLoader().download(imageName, new DownLoader.Result() {
									@Override
									public void onComplete(final byte[] data) {
										Gdx.app.postRunnable(new Runnable() {

											@Override
											public void run() {
												Gdx.files.local(fileName).writeBytes(data, false);
												Animation animation = GifDecoder.loadGIFAnimation(Animation.PlayMode.LOOP,
														Gdx.files.local(fileName).read());
												addCrossAd(animation);
											}
										});
									}
								});
							} else {
								System.out.println("GIFAD: LOAD By Cache  " + fileName);
								Animation animation = GifDecoder.loadGIFAnimation(Animation.PlayMode.LOOP,
										Gdx.files.local(fileName).read());
								addCrossAd(animation);
							}
						} else {
							// Any other name is read as a bundled internal asset.
							Animation animation = GifDecoder.loadGIFAnimation(Animation.PlayMode.LOOP,
									Gdx.files.internal(imageName).read());
							addCrossAd(animation);
						}
					}
				});
			}
		}
		// Refreshes with animation on every show. The tutorial talks are checked in order, so at
		// most one of them or the sign dialog appears per show.
		updateView(true);
		if (MyGame.guideManager.getGuideIndex() == 1 && !MyGame.uiManager.isGuideTalkShown()) {
			MyGame.uiManager.showGuideTalk(StrData.getStr(131));
		} else if (MyGame.guideManager.getGuideIndex() == 15 && !MyGame.uiManager.isGuideTalkShown()) {
			MyGame.uiManager.showGuideTalk(StrData.getStr(138));
		} else if (MyGame.guideManager.getGuideIndex() == 4 && !MyGame.uiManager.isGuideTalkShown()) {
			MyGame.uiManager.showGuideTalk(StrData.getStr(132));
		} else if (showSign && MyGame.data.isNewDay()) {
			showSign = false;
			GameData.s_isAutoSignDialog = true;
			MyGame.uiManager.showDialog("Sign");
		}
		if (!invokedOnMainMenuShow) {
			MyGame.sdk.onMainMenuShow();
			invokedOnMainMenuShow = true;
		}
		// The cross ad is rolled again on each show. It loads asynchronously and is added hidden,
		// so it can first appear on a later show.
		if (gifAD != null) {
			if (MyGame.remoteConfig != null && MyGame.remoteConfig.getCrossAdShowRate() > Random.randPercent()) {
				gifAD.setVisible(true);
			} else {
				gifAD.setVisible(false);
			}
		}

		// 显示广告礼包
		if (GameData.s_showADGiftBag) {
			// The ad gift bag flag is cleared only when an ad can be shown, so it is retried on
			// later shows.
			if (MyGame.ad != null && MyGame.ad.canShowVideoAd(true)) {
				GameData.s_showADGiftBag = false;
				GameData.s_propGiftIndex = 0;
				MyGame.uiManager.showDialog("PropsGiftBag");
			}
		}
	}

	/**
	 * Adds the decoded GIF to the root stage at (4, 400), hidden until `show` rolls it visible. A
	 * click opens the URL from remote config.
	 */
	public void addCrossAd(Animation animation) {
		gifAD = new GifImage(animation);
		getRoot().addActor(gifAD);
		gifAD.setPosition(4, 400);
		gifAD.setVisible(false);
		gifAD.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (MyGame.remoteConfig != null) {
					String url = MyGame.remoteConfig.getCrossAdUrl();
					Gdx.net.openURI(url);
				}
			}
		});
	}

	private void initStrs() {
	}

	private boolean showSign = true;

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void hide() {
	}

	/**
	 * The 3D scene for the garage car; `updateView` fills it and `act` renders it every frame.
	 */
	public World m_garageWorld = new World();
	private SpriteBatch batch = new SpriteBatch();

	/**
	 * Makes sure `onMainMenuShow` reaches the SDK only on the first show of this screen instance.
	 */
	private boolean invokedOnMainMenuShow = false;
}
