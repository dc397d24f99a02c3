/*
 * Monthly sign-in dialog that builds a grid of 31 day cells and marks the days already signed from
 * the saved count. On show it grants the next day's reward when the saved data reports a new day.
 * A one-off purchase of product 19 through the SDK's pay call hides the buy button and price
 * labels once hasBoughtSignMonth reports true. The VIP daily-reward multiplier is kept in
 * signRewardVipAdjustment, and getMonthDailyReward multiplies it into the amount it grants. init
 * must run before show, since show and updateView use the cells and labels it looks up.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.SignMonthItem;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.CloseButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class SignMonthDialog extends IScreen implements Const {
	private CompositeItem main, btnGetAll, kefu, btnKefu, btnClose;
	private LabelItem lbTitle, lbSignDaily, lbGetAllDesc, lbGetAllDescVip,
			lbPriceBlack, lbVip;
	private ImageItem sp, vip;

	/**
	 * Multiplier applied to each day's prop count. It starts at 1, is replaced in updatePrice only
	 * for a VIP level above zero, and is replaced on every updateView.
	 */
	private int signRewardVipAdjustment = 1;

	private SignMonthItem[] signDailyItems;
	private CompositeItem[] signDailyObjects;

	/**
	 * Cell that can be claimed now. updateView sets it only on a new day, and it is cleared after
	 * a claim or a purchase so the same day cannot be claimed twice.
	 */
	private SignMonthItem currentSignDailyItem;

	private final static int TABLE_PAD = 10;
	private final static int ITEM_WIDTH = 116, ITEM_HEIGHT = 102;
	private final static int ITEM_START_X = 20, ITEM_START_Y = 408;
	private final static int COL_COUNT = 8;

	public SignMonthDialog() {
		create("dlg_sign_month");
	}

	@Override
	public void init(CompositeItem composite) {
		main = composite.getCompositeById("main");
		btnGetAll = main.getCompositeById("btn_buy");
		btnClose = main.getCompositeById("btn_close");
		lbTitle = main.getLabelById("lb_title");
		lbSignDaily = main.getLabelById("lb_signdaily");
		vip = main.getImageById("vip");
		lbVip = main.getLabelById("lb_vip");
		lbGetAllDesc = main.getLabelById("lb_getall");
		lbGetAllDescVip = main.getLabelById("lb_getall_vip");
		kefu = main.getCompositeById("kefu");
		btnKefu = kefu.getCompositeById("btn_kefu");
		// The customer-service button is shown only when the SDK reports support for it.
		btnKefu.setVisible(MyGame.sdk.hasKefu());
		

		lbPriceBlack = main.getLabelById("lb_price-b");

		MyGame.data.getSignedCount();

		sp = main.getImageById("sp_daily");

		signDailyItems = new SignMonthItem[31];
		signDailyObjects = new CompositeItem[31];

		// Example: index 9 is column 9 % 8 = 1 and row 9 / 8 = 1, so it sits at x = 20 + 116 = 136
		// and y = 408 - 102 = 306. The 31 cells fill four rows, and the last row is seven cells
		// wide.
		for (int i = 0; i < 31; i++) {
			SignMonthItem item = new SignMonthItem();

			CompositeItem itemObject = MyGame.uiManager.load("itm_sign_month");

			itemObject.addScript(item);
			signDailyItems[i] = item;
			signDailyObjects[i] = itemObject;

			main.addActor(itemObject);

			// lay the days out in a grid of COL_COUNT columns, rows going downwards
			itemObject.setPosition(ITEM_START_X + ((i % COL_COUNT)) * ITEM_WIDTH,
					ITEM_START_Y - ((i / COL_COUNT)) * ITEM_HEIGHT);
		}

		btnGetAll.addScript(new SimpleButtonScript());
		btnGetAll.addScript(new BuyButtonScript());

		btnClose.addScript(new SimpleButtonScript());
		btnClose.addScript(new CloseButtonScript());
		btnKefu.addScript(new SimpleButtonScript());

		UIUtils.modifyBounds(btnClose, TABLE_PAD, TABLE_PAD);
		UIUtils.modifyBounds(btnGetAll, TABLE_PAD, TABLE_PAD);

		
		initStrs();
		initEvents();

		// With the big-price layout the description label is restyled, moved up 20 units and
		// renewed so the changed dataVO takes effect. The buy button is then scaled to 70% around
		// its centre.
		if (GameConfig.USE_BIG_PRICE) {
			lbGetAllDesc.dataVO.size = 30;
			lbGetAllDesc.dataVO.style = "font0";
			lbGetAllDesc.dataVO.y += 20;

			lbGetAllDesc.renew();

			btnGetAll.setOrigin(Align.center);
			btnGetAll.setScale(0.7f);
		}

		// Exactly one of the two price labels is shown, chosen by the crack check; updateView
		// makes the same choice again while the month pack is unbought.
		if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
			lbGetAllDesc.setVisible(false);
			lbPriceBlack.setVisible(true);
		} else {
			lbGetAllDesc.setVisible(true);
			if (lbPriceBlack != null) {
				lbPriceBlack.setVisible(false);
			}
		}
	}

	/**
	 * Fills the price labels and the VIP bonus line. With big prices the text uses a fixed 25
	 * instead of the SDK price for product 19.
	 */
	private void updatePrice() {
		String price = MyGame.sdk.getPrice(19);

		int vipLevel = MyGame.data.rmsGetVipLv();

		if (GameConfig.USE_BIG_PRICE) {
			lbGetAllDesc.setText("y" + Integer.toString(25) + ".00");
		} else {
			lbGetAllDesc.setText(StrData.getStr(196, price));
		}
		if (lbPriceBlack != null) {
			lbPriceBlack.setText(StrData.getStr(114, 25));
		}

		// Only a positive VIP level refreshes the multiplier here; at level 0 the previous value
		// stays until updateView reads it again.
		if (vipLevel > 0) {
			signRewardVipAdjustment = MyGame.vip.getVipValue(vipLevel, VipData.VIP_TYPE_DAILY_REWARD_ADJUSTMENT);

			lbGetAllDescVip.setText(StrData.getStr(179, vipLevel, signRewardVipAdjustment));
		}
		else {
			lbGetAllDescVip.setText("");
		}
	}

	private void initStrs() {
		lbTitle.setText(StrData.getStr(193));
		// With dynamic pricing the labels are filled now and again on each price change the SDK
		// reports.
		if (MyGame.sdk.dynamicPrice()) {
			updatePrice();

			MyGame.sdk.addPriceListener(new PriceListener() {
				@Override
				public void priceChanged() {
					updatePrice();
				}
			});
		} else {
			updatePrice();
		}

	}

	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		btnGetAll.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getAll();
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
	 * Refreshes the purchase state, labels, VIP badge and all 31 cells from saved data, then picks
	 * the cell to claim. It is called from show, after a claim and after a successful purchase.
	 */
	public void updateView() {
		boolean bought = MyGame.data.hasBoughtSignMonth();

		if (!bought) {
			btnGetAll.setVisible(true);
			lbGetAllDescVip.setVisible(true);

			if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
				lbGetAllDesc.setVisible(false);
				lbPriceBlack.setVisible(true);
			} else {
				lbGetAllDesc.setVisible(true);
				if (lbPriceBlack != null) {
					lbPriceBlack.setVisible(false);
				}
			}
		} else {
			btnGetAll.setVisible(false);
			lbGetAllDesc.setVisible(false);
			lbGetAllDescVip.setVisible(false);

			if (lbPriceBlack != null) {
				lbPriceBlack.setVisible(false);
			}
		}

		int signCount = MyGame.data.getMonthSignedCount();

		lbSignDaily.setText(StrData.getStr(194, signCount));

		updatePrice();

		int vipLevel = MyGame.data.rmsGetVipLv();

		// Read for every level, including 0, so the multiplier shown on the cells and used for a
		// claim follows the current table value.
		signRewardVipAdjustment = MyGame.vip.getVipValue(vipLevel, VipData.VIP_TYPE_DAILY_REWARD_ADJUSTMENT);

		if (vipLevel > 0) {
			vip.setVisible(true);
			lbVip.setVisible(true);

			vip.setDrawable(MyGame.uiManager.loadTextureRegionDrawable("vip" + vipLevel));
			lbVip.setText(StrData.getStr(195, signRewardVipAdjustment));
		} else {
			vip.setVisible(false);
			lbVip.setVisible(false);
		}

		boolean newDay = MyGame.data.isMonthNewDay();

		// A count of 31 or more wraps into the next month, which also keeps
		// signDailyItems[signCount] in range. Example: 33 signed gives 2, so the first two cells
		// show as signed and, on a new day, cell 2 is the one to claim.
		if (signCount >= 31) {
			signCount = signCount % 31;
		}

		// Cell i shows as signed when i < signCount, and as selectable only when it is the next
		// day and a new day has begun.
		for (int i = 0; i < 31; i++) {
			int stage = i;

			int[] info = MyGame.signReward.getMonthSignDailyReward(stage);

			signDailyItems[i].initValue(info[0], info[1], signRewardVipAdjustment, (i < signCount),
					newDay && (i == signCount));

		}

		if (newDay) {
			currentSignDailyItem = signDailyItems[signCount];
		} else {
			currentSignDailyItem = null;
		}
	}

	/**
	 * Claims currentSignDailyItem: it records the day, raises the signed count by one, marks the
	 * cell, grants the count times the multiplier, saves and redraws. currentSignDailyItem must
	 * not be null; show calls this only on a new day, right after updateView has set it for that
	 * same state.
	 */
	private void getMonthDailyReward() {
		MyGame.data.updateMonthLastDay();
		int count = 0;
		count = MyGame.data.getMonthSignedCount();

		count++;

		MyGame.data.setMonthSignedCount(count);

		currentSignDailyItem.setChecked(true);
		currentSignDailyItem.setSelected(false);

		// Example: a cell with count 5 and multiplier 2 both shows and adds 10 of its prop type.
		MyGame.uiManager.showGetProp(new int[][] { { currentSignDailyItem.getPropType(),
				currentSignDailyItem.getPropCount() * signRewardVipAdjustment } });

		MyGame.data.addProp(currentSignDailyItem.getPropType(),
				currentSignDailyItem.getPropCount() * signRewardVipAdjustment);

		// Cleared before updateView, which sets it again only if the data still reports a new day.
		currentSignDailyItem = null;

		MyGame.data.saveRMSGameData2();

		updateView();
	}

	/**
	 * Opens the charging overlay and pays for product 19; the listener handles the result.
	 */
	private void getAll() {
		MyGame.uiManager.showCharging();

		MyGame.sdk.pay(19, "", new PayListener() {
			@Override
			public void payResult(int code, boolean ok) {
				// On success the data is saved, the purchase is applied through PayCenter, any
				// pending claim is dropped and the view is refreshed. In both cases the overlay is
				// hidden and the dialog closes.
				if (ok) {
					MyGame.data.saveRMSGameData();
					PayCenter.buySignMonth();

					currentSignDailyItem = null;

					updateView();
				}

				MyGame.uiManager.hideCharging();
				hide();
			}

		});
	}

	@Override
	public void hide() {
		// Shrinks main to zero over 0.1 s, then removes the dialog from an action that returns
		// true so it runs once.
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
		// Pending actions are cleared so that a hide still animating cannot remove the dialog
		// after it reopens.
		main.clearActions();
		main.setOrigin(Align.center);

		main.setScale(0, 0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));

		updateView();

		MyGame.soundManager.playSound(15);

		// The claim runs after updateView, which has just chosen currentSignDailyItem for the same
		// new-day state.
		if (MyGame.data.isMonthNewDay()) {
			getMonthDailyReward();
		}
	}

	@Override
	public void act(float delta) {

	}

	@Override
	public void dispose() {

	}
}
