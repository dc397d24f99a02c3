/*
 * Runs the daily sign-in dialog from the "dlg_sign" layout: seven SignDailyItem tiles in a
 * four-column grid show one round of rewards from MyGame.signReward, scaled by a VIP multiplier.
 * show animates the panel in, calls updateView to mark claimed days and pick today's tile, and
 * then, if it is a new day, getDailyReward advances the signed count, grants the prop or car,
 * saves and redraws. getAll starts payment price id 0; on success PayCenter.buySign runs and the
 * view is refreshed, and the dialog closes either way. updatePrice sets the price label and, with
 * dynamic pricing, runs again when the sdk reports a price change.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.SignDailyItem;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.CloseButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 签到对话框
 * 
 */
public class SignDialog extends IScreen implements Const
{
	/** 每行的道具项目的数量 */
	private static final int COL_COUNT = 4;
	/** 每个道具项目的宽度 */
	private static final int ITEM_WIDTH = 166;
	/** 每个道具项目的高度 */
	private static final int ITEM_HEIGHT = 185;
	/** 道具起始坐标X */
	private static final int ITEM_START_X = 370;
	/** 道具起始坐标Y */
	private static final int ITEM_START_Y = 318;
	/** 道具表格间隔 */
	private static final int TABLE_PAD = 10;

	private CompositeItem main, btnGetAll, btnClose;
	private LabelItem lbTitle, lbSignDaily, lbGetAllDesc, lbGetAllDescVip, lbPriceBlack;
	private ImageItem imgNvLang, vip;
	private LabelItem lbVip;
	private ImageItem sp;
	private SignDailyItem[] signDailyItems;
	private CompositeItem[] signDailyObjects;

	/**
	 * Tile for today's unclaimed reward. updateView sets it only when isNewDay is true;
	 * getDailyReward depends on it and clears it after granting.
	 */
	private SignDailyItem currentSignDailyItem;
	private CompositeItem kefu, btnKefu;

	/**
	 * Multiplier for each day's prop count. It starts at 1 and is set from the VIP level in each
	 * updateView.
	 */
	private int signRewardVipAdjustment = 1;

	public SignDialog()
	{
		create("dlg_sign");
	}

	@Override
	public void init(CompositeItem item)
	{
		main = item.getCompositeById("main");
		btnGetAll = main.getCompositeById("btn_buy");
		btnClose = main.getCompositeById("btn_close");
		lbTitle = main.getLabelById("lb_title");
		lbSignDaily = main.getLabelById("lb_signdaily");
		imgNvLang = main.getImageById("nvlang");
		vip = main.getImageById("vip");
		lbVip = main.getLabelById("lb_vip");
		lbGetAllDesc = main.getLabelById("lb_getall");
		lbGetAllDescVip = main.getLabelById("lb_getall_vip");
		kefu = main.getCompositeById("kefu");
		btnKefu = kefu.getCompositeById("btn_kefu");
		btnKefu.setVisible(MyGame.sdk.hasKefu());

		lbPriceBlack = main.getLabelById("lb_price-b");

		// 签到的信息显示
		MyGame.data.getSignedCount();
		sp = main.getImageById("sp_daily");
		signDailyItems = new SignDailyItem[7];
		signDailyObjects = new CompositeItem[7];
		// Grid position: x = col * 166 + 370 and y = 318 - row * 185. For i = 5 that is col 1 and
		// row 1, giving (536, 133). Tiles 0 to 3 fill the top row and 4 to 6 the row below.
		for (int i = 0; i < 7; i++)
		{
			SignDailyItem signDailyItem = new SignDailyItem();
			CompositeItem signDailyObject = MyGame.uiManager.load("itm_signdaily");
			signDailyObject.addScript(signDailyItem);
			signDailyItems[i] = signDailyItem;
			signDailyObjects[i] = signDailyObject;
			main.addActor(signDailyObject);
			signDailyObject.setPosition(i % COL_COUNT * ITEM_WIDTH + ITEM_START_X, ITEM_START_Y - i / COL_COUNT
					* ITEM_HEIGHT);
		}

		btnGetAll.addScript(new SimpleButtonScript());
		btnClose.addScript(new SimpleButtonScript());
		// The close button carries both scripts, and initEvents also routes its click to hide.
		btnClose.addScript(new CloseButtonScript());
		btnKefu.addScript(new SimpleButtonScript());
		// 修改关闭按钮的响应区域
		UIUtils.modifyBounds(btnClose, 10, 10);
		// 修改按钮的响应区域
		UIUtils.modifyBounds(btnGetAll, 10, 10);

		initStrs();
		initEvents();

		// 如果是G版
		if (GameConfig.USE_G_GIRL)
		{
			TextureRegionDrawable drawable = new TextureRegionDrawable(MyGame.uiManager.textureNvLangForG);
			imgNvLang.setDrawable(drawable);
		}

		// 如果是大价格
		if (GameConfig.USE_BIG_PRICE)
		{
			// Font size, style and y are changed on the label's data object, and renew rebuilds
			// the label from it. The buy button is scaled to 0.7 about its centre.
			lbGetAllDesc.dataVO.size = 30;
			lbGetAllDesc.dataVO.style = "font0";
			lbGetAllDesc.dataVO.y += 20;
			lbGetAllDesc.renew();
			btnGetAll.setOrigin(1);
			btnGetAll.setScale(0.7f);
		}
		// 重新设置文本的颜色
		if (MyGame.crack != null && MyGame.crack.checkZfsx())
		{ // 黑色的支付线
			lbGetAllDesc.setVisible(false);
			lbPriceBlack.setVisible(true);
		}
		else
		{
			// updateView makes the same choice again, but only while the buy button is visible.
			lbGetAllDesc.setVisible(true);
			if(lbPriceBlack != null){
				lbPriceBlack.setVisible(false);
			}
		}
	}

	private void updatePrice()
	{
		// Price id 0 is the id that getAll pays with. With USE_BIG_PRICE the fetched price is not
		// used for the label.
		String price = MyGame.sdk.getPrice(0);
		MyGame.data.rmsGetVipLv();
		if (GameConfig.USE_BIG_PRICE)
		{
			lbGetAllDesc.setText("y6.00");
		}
		else
		{
			lbGetAllDesc.setText(StrData.getStr(120, price));
		}
		if(lbPriceBlack != null){
			lbPriceBlack.setText(StrData.getStr(114, 6));		
		}
		lbGetAllDescVip.setText("");
	}

	private void initStrs()
	{
		lbTitle.setText(StrData.getStr(33));
		// Both branches set the price now. Only with dynamic pricing is a listener added so the
		// label follows later price changes.
		if (MyGame.sdk.dynamicPrice())
		{ // 设置不同的价格描述
			updatePrice();
			MyGame.sdk.addPriceListener(new PriceListener()
			{
				@Override
				public void priceChanged()
				{
					updatePrice();
				}
			});
		}
		else
		{
			updatePrice();
		}
	}

	private void initEvents()
	{

		btnClose.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				hide();
			}
		});

		btnGetAll.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				getAll();
			}
		});
		
		btnKefu.addListener(new ClickListener(){	
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					MyGame.uiManager.showDialog("Kefu");
				}			
			});
	}

	/**
	 * 更新显示
	 */
	public void updateView()
	{
		// 如果无法直接购买，或如果是自动弹出了该对话框则隐藏了按钮
		boolean showBuy;
		// The buy button hides only when the dialog popped up by itself and the sdk does not allow
		// buying there. For example, s_isAutoSignDialog true with showBuyAtAutoSignDialog false
		// gives showBuy false.
		if (MyGame.sdk.showBuyAtAutoSignDialog() || !GameData.s_isAutoSignDialog)
		{
			showBuy = true;
		}
		else
		{
			showBuy = false;
		}
		btnGetAll.setVisible(showBuy);
		if(showBuy){
			// 重新设置文本的颜色
			if (MyGame.crack != null && MyGame.crack.checkZfsx())
			{ // 黑色的支付线
				lbGetAllDesc.setVisible(false);
				lbPriceBlack.setVisible(true);
			}
			else
			{
				lbGetAllDesc.setVisible(true);
				if(lbPriceBlack != null){
					lbPriceBlack.setVisible(false);
				}
			}		
		}else{
			// 都隐藏
			lbGetAllDesc.setVisible(false);
			if(lbPriceBlack != null){
				lbPriceBlack.setVisible(false);
			}			
		}

		// 更新签到天数文本
		int count = MyGame.data.getSignedCount();
		lbSignDaily.setText(StrData.getStr(35, count));

		// 更新价格显示
		updatePrice();

		// 计算每日奖励的VIP加成
		int vipLv = MyGame.data.rmsGetVipLv();
		// The VIP value for daily reward adjustment becomes the multiplier used for the tile
		// labels and the granted amounts.
		signRewardVipAdjustment = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_DAILY_REWARD_ADJUSTMENT);
		if (vipLv > 0)
		{ // 显示VIP等级
			vip.setVisible(true);
			lbVip.setVisible(true);
			vip.setDrawable(MyGame.uiManager.loadTextureRegionDrawable("vip" + vipLv));
			lbVip.setText(StrData.getStr(109, signRewardVipAdjustment));
		}
		else
		{
			vip.setVisible(false);
			lbVip.setVisible(false);
		}

		boolean isNewDay = MyGame.data.isNewDay();
		// 每日签到状态
		if (count >= 7)
		{
			count %= 7;
		}
		// 初始化每日签到的情况
		for (int i = 0; i < 7; i++)
		{
			// dailys[0] is the prop type and dailys[1] the base count, which initValue receives
			// along with the multiplier and the checked and current flags.
			final int[] dailys = MyGame.signReward.getSignDailyReward(i, false);
			SignDailyItem signDailyItem = signDailyItems[i];
			signDailyItem
					.initValue(i + 1, dailys[0], dailys[1], signRewardVipAdjustment, i < count, isNewDay && i == count);
		}
		if (isNewDay)
		{
			currentSignDailyItem = signDailyItems[count];
		}
		else
		{
			currentSignDailyItem = null;
		}
	}

	private void showSignExtra(int day)
	{
	}

	/**
	 * 获取每日奖励
	 */
	private void getDailyReward()
	{
		// 如果是新的一轮则
		if (MyGame.data.getSignedCount() % 7 == 0 && MyGame.data.m_rmsIsThisRoundGetCar)
		{ // 如果是新一轮且上一轮获取了奖励车则
			MyGame.data.m_rmsIsThisRoundGetCar = false;
		}
		// 更新最后签到日
		MyGame.data.updateLastDay();
		// 更新总签到天数
		MyGame.data.setSignedCount(MyGame.data.getSignedCount() + 1);
		// 更新道具
		currentSignDailyItem.setChecked(true);
		currentSignDailyItem.setSelected(false);
		MyGame.uiManager.showGetProp(new int[][]{{currentSignDailyItem.getPropType(),
				currentSignDailyItem.getPropCount() * signRewardVipAdjustment}});
		if (currentSignDailyItem.isCar)
		{
			// The car id passed is the prop type minus 5; for example, prop type 7 passes 2.
			MyGame.data.purchaseCareerCar((byte) (currentSignDailyItem.getPropType() - 5), false,
					true);
			// 记录本轮已获得奖励车
			MyGame.data.m_rmsIsThisRoundGetCar = true;
		}
		else
		{
			// A prop reward adds base count times multiplier; for example, 50 with a multiplier of
			// 2 adds 100, the same amount shown by showGetProp.
			MyGame.data.addProp(currentSignDailyItem.getPropType(), currentSignDailyItem.getPropCount() * signRewardVipAdjustment);
		}
		// Cleared after granting; the updateView below sets it again from isNewDay.
		currentSignDailyItem = null;
		// 更新数据
		MyGame.data.saveRMSGameData();
		// 更新界面
		updateView();
	}

	private void getAll()
	{
		// 显示充值中界面
		MyGame.uiManager.showCharging();
		MyGame.sdk.pay(0, "", new PayListener()
		{
			@Override
			public void payResult(int priceId, boolean success)
			{
				if (success)
				{
					// 设置数据
					MyGame.data.saveRMSGameData();
					// 更新界面
					PayCenter.buySign();
					currentSignDailyItem = null;
					updateView();
				}
				MyGame.uiManager.hideCharging();
				hide();
			}
		});
	}

	@Override
	public void hide()
	{
		// Same shrink-and-remove sequence as the settings dialog, with no data saved on close.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				SignDialog.this.remove();
				return true;
			}
		}));
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show()
	{
		// Clearing actions stops a pending hide from removing the dialog while it is reopened.
		main.clearActions();
		main.setOrigin(1);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		// updateView must run before getDailyReward, because it picks currentSignDailyItem for
		// today.
		updateView();
		MyGame.soundManager.playSound(15);
		// 获取每日奖励
		if (MyGame.data.isNewDay())
		{
			getDailyReward();
		}
	}

	@Override
	public void act(float delta)
	{
	}

	@Override
	public void dispose()
	{
	}
}
