/*
 * Drives a card-draw screen. Four cards show the items of the selected draw group. The player can
 * pay for one or four random rewards, or take a free one every two hours, which needs a finished
 * video ad when an ad service is present. A draw grants the rewards, deducts the discounted price
 * and saves at once, then plays a gather, flip and reveal animation on the cards; Continue brings
 * back the group view. Prices follow the VIP discount, refreshed on show and on VIP data change,
 * and act keeps the free-draw countdown up to date.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.DialogTopBarItem;
import com.jaldania.game.ui.item.LatteryCardItem;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 抽奖对话框
 *
 */
public class LatteryDialog extends IScreen implements Const
{

	/**
	 * Number of card slots. init looks up ids card0 to card3, and updateView reads this many
	 * entries from each draw group, so every group must hold at least this many items.
	 */
	private final static int CARD_COUNT = 4;
	
	// 2小时间隔
	private final static int FREE_LATTERY_SECS = 2 * 60 * 60;
	
	private CompositeItem main;
	private CompositeItem top;
	private CompositeItem btnClose;
	private SpriterActor btnVip;
	private CompositeItem btnLatteryFree;
	private CompositeItem btnLatteryX1;
	private CompositeItem btnLatteryX4;
	private CompositeItem btnContinue;
	private CompositeItem btnArrowLeft;
	private CompositeItem btnArrowRight;
	private LabelItem lbTip;
	private LabelItem lbVip;
	private ImageItem lbLatteryFree;
	private ImageItem lbLatteryFreeSmall;
	private LabelItem lbLatteryFreeTime;
	private ImageItem lbLatteryX1;
	private ImageItem lbLatteryX4;
	private LabelItem lbContinue;
	private LabelItem lbLatteryMoneyX1;
	private LabelItem lbLatteryMoneyX4;
	
	private CompositeItem[] cardObjects;
	private LatteryCardItem[] cardItems;
	/**
	 * Each card's layout position, captured in init and used to send cards back after they gather
	 * at centerPos.
	 */
	private Vector2[] cardPos;
	private Vector2 centerPos;
	private ImageItem light;
	private ImageItem bg; //背景板
	
	// 当前抽奖的组Id
	private int latteryGroupId;
	// 抽取的道具结果
	private int[][] latteryResultItems;
	
	// vip折扣
	private int latteryVipDiscount = 0;
	
	// 用于自由抽奖时间更新
	private StringBuffer timeSb = new StringBuffer();
	
	public LatteryDialog()
	{
		create("dlg_lattery");
		// 监听游戏数据改变消息
		MyGame.data.addListener(new GameDataListener()
		{
			@Override
			public void moneyChanged()
			{
				
			}

			@Override
			public void vipDataChanged()
			{
				// Keeps the shown prices, and the discount the buy buttons use, in step with VIP
				// level changes; money changes need no handling here.
				updateVipData();
			}
		});
	}
	
	@Override
	public void init(CompositeItem root)
	{
		main = root.getCompositeById("main");
		top = root.getCompositeById("top");
		btnClose = root.getCompositeById("btn_back");
		btnVip = main.getSpriterActorById("btn_vip");
		btnLatteryFree = main.getCompositeById("btn_free");
		btnLatteryX1 = main.getCompositeById("btn_x1");
		btnLatteryX4 = main.getCompositeById("btn_x4");
		btnContinue = main.getCompositeById("btn_continue");
		btnArrowLeft = main.getCompositeById("btn_arrowleft");
		btnArrowRight = main.getCompositeById("btn_arrowright");
		lbTip = main.getLabelById("lb_tip");
		lbVip = main.getLabelById("lb_vip");
		lbLatteryFree = btnLatteryFree.getImageById("text");
		lbLatteryFreeSmall = btnLatteryFree.getImageById("lb_text");
		lbLatteryFreeTime = btnLatteryFree.getLabelById("lb_time");
		lbLatteryX1 = btnLatteryX1.getImageById("text");
		lbLatteryX4 = btnLatteryX4.getImageById("text");
		lbContinue = btnContinue.getLabelById("text");
		lbLatteryMoneyX1 = btnLatteryX1.getLabelById("lb_money");
		lbLatteryMoneyX4 = btnLatteryX4.getLabelById("lb_money");
		light = main.getImageById("light");
		
		// 卡牌
		cardObjects = new CompositeItem[CARD_COUNT];
		cardItems = new LatteryCardItem[CARD_COUNT];
		cardPos = new Vector2[CARD_COUNT];
		for (int i = 0; i < CARD_COUNT; i++)
		{
			CompositeItem card = main.getCompositeById("card" + i);
			LatteryCardItem cardItem = new LatteryCardItem();
			card.addScript(cardItem);
			// Alignment 1 is center in libGDX, so the horizontal scale-to-zero flips squeeze each
			// card toward its middle.
			card.setOrigin(1);
			cardObjects[i] = card;
			cardItems[i] = cardItem;
			// Positions are taken from the editor layout before any animation moves the cards.
			cardPos[i] = new Vector2(card.getX(), card.getY());
		}
		// Gather point: x halfway between the two middle cards, y of the first card; e.g. cards 1
		// and 2 at x 300 and 500 give x 400.
		centerPos = new Vector2((cardObjects[1].getX() + cardObjects[2].getX()) / 2, cardObjects[0].getY());
		
		top.addScript(new DialogTopBarItem());
		btnClose.addScript(new SimpleButtonScript());
		btnLatteryFree.addScript(new SimpleButtonScript());
		btnLatteryX1.addScript(new SimpleButtonScript());
		btnLatteryX4.addScript(new SimpleButtonScript());
		btnContinue.addScript(new SimpleButtonScript());
		btnArrowLeft.addScript(new SimpleButtonScript());
		btnArrowRight.addScript(new SimpleButtonScript());
		UIUtils.modifyBounds(btnClose, 10, 10);
		UIUtils.modifyBounds(btnArrowLeft, 30, 30);
		UIUtils.modifyBounds(btnArrowRight, 30, 30);
		lbLatteryMoneyX1.dataVO.style = "font1";
		lbLatteryMoneyX1.renew();
		lbLatteryMoneyX4.dataVO.style = "font1";
		lbLatteryMoneyX4.renew();
		
		initStrs();
		initEvents();
		
		bg = root.getImageById("mask");
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCommonBg));
	}
	
	private void initStrs()
	{
		lbTip.setText(StrData.getStr(27));
		lbVip.setText(StrData.getStr(31));
		lbContinue.setText(StrData.getStr(32));
	}
	
	private void initEvents()
	{
		btnClose.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// 关闭自己
				hide();
			}
		});
		
		btnVip.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// 显示vip对话框
				MyGame.uiManager.showDialog("Vip");
			}
		});
		
		btnLatteryFree.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Seconds since the epoch, cast to int; a free draw is allowed only once more than
				// 7200 seconds have passed since the stored free-draw time.
				int currentTime = (int) (System.currentTimeMillis() / 1000);
				if(currentTime - MyGame.data.rmsGetLastFreeLatteryTime() > FREE_LATTERY_SECS)
				{
					// 有广告时一定要播视频广告才给奖励，允许播放视频广告的时候才可以播
					if (MyGame.ad != null)
					{
						// With an ad service the reward comes only through the video completion
						// callback, and if no video can be shown the click does nothing; without
						// an ad service the draw runs directly.
						if (MyGame.ad.canShowVideoAd())
						{
							MyGame.analystic.showVideoAD("free_lottery");
							MyGame.ad.showVideoAd(new VideoAdListener()
							{

								@Override
								public void onVideoPlayComplete(int code)
								{
									// playFreeDraw checks the interval again, since this runs
									// later, when the video finishes.
									playFreeDraw();
									// 这里才是真正视频播放完毕的时候
									MyGame.analystic.awardVideoAD("free_lottery");
								}}, 0);
						}
					}
					else
					{
						playFreeDraw();
					}
				}
			}
		});
		
		btnLatteryX1.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				int money = MyGame.data.rmsGetCareerMoney();
				// Integer percent discount; e.g. price 500 with discount 80 costs 500*80/100 =
				// 400, and the default 100 leaves the price unchanged.
				int needPrice = MyGame.lattery.lattery1Price * latteryVipDiscount / 100;
				if (money < needPrice)
				{
					// 金币不足
					MyGame.uiManager.showNotify(StrData.getStr(20));
					GameData.s_shopIndex = 3;
					MyGame.uiManager.showDialog("Charge");
				}
				else
				{
					// The animation starts before latteryResultItems is set, which works because
					// the result step that reads it runs only after the cards finish moving and
					// flipping, over a second later. Reward, charge and save all happen now, not
					// when the animation ends.
					playLatteryAnim(false);
					// 获得随机的道具
					latteryResultItems = new int[][] { createRandomItem() };
					MyGame.data.addProp(latteryResultItems[0][0], latteryResultItems[0][1]);
					MyGame.data.consumeMoney(needPrice);
					MyGame.data.saveRMSGameData();
					MyGame.analystic.onEvent("lattery1");
				}
			}
		});
		
		btnLatteryX4.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				int money = MyGame.data.rmsGetCareerMoney();
				int needPrice = MyGame.lattery.lattery4Price * latteryVipDiscount / 100;
				if (money < needPrice)
				{
					// 金币不足,显示提示转到商店
					MyGame.uiManager.showNotify(StrData.getStr(20));
					GameData.s_shopIndex = 3;
					MyGame.uiManager.showDialog("Charge");
				}
				else
				{
					playLatteryAnim(true);
					// 获得随机道具
					latteryResultItems = new int[][] { createRandomItem(), createRandomItem(), createRandomItem(), createRandomItem() };
					MyGame.data.addProp(latteryResultItems[0][0], latteryResultItems[0][1]);
					MyGame.data.addProp(latteryResultItems[1][0], latteryResultItems[1][1]);
					MyGame.data.addProp(latteryResultItems[2][0], latteryResultItems[2][1]);
					MyGame.data.addProp(latteryResultItems[3][0], latteryResultItems[3][1]);
					MyGame.data.consumeMoney(needPrice);
					MyGame.data.saveRMSGameData();
					MyGame.analystic.onEvent("lattery4");
				}
			}
		});
		
		btnContinue.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetCards();
			}
		});
		
		btnArrowLeft.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Steps back through the groups with wrap-around: with 3 groups, 0 goes to 2.
				latteryGroupId--;
				if(latteryGroupId < 0)
				{
					latteryGroupId = MyGame.lattery.getLatteryGroupCount() - 1;
				}
				updateView(true);
				
				MyGame.soundManager.playSound(17);
			}
		});
		
		btnArrowRight.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Wraps forward: with 3 groups, 2 goes to 0.
				latteryGroupId++;
				if(latteryGroupId > MyGame.lattery.getLatteryGroupCount() - 1)
				{
					latteryGroupId = 0;
				}
				updateView(true);
				
				MyGame.soundManager.playSound(17);
			}
		});
	}
	
	private void playFreeDraw()
	{
		// The current time is stored before granting, so another call within the next two hours
		// fails this check and grants nothing.
		int currentTime = (int) (System.currentTimeMillis() / 1000);
		if(currentTime - MyGame.data.rmsGetLastFreeLatteryTime() > FREE_LATTERY_SECS)
		{
			playLatteryAnim(false);
			
			// 设置时间
			MyGame.data.rmsSetLastFreeLatteryTime(currentTime);
			// 获得随机道具
			latteryResultItems = new int[][] { createRandomItem() };
			MyGame.data.addProp(latteryResultItems[0][0], latteryResultItems[0][1]);
			MyGame.data.saveRMSGameData();
			MyGame.analystic.onEvent("lattery0");
		}
	}
	
	/**
	 * Shows the items of latteryGroupId on the four cards. With animate true each card flips to
	 * its back, then flips again to show the new item, 1.2 s in all. Otherwise the card snaps back
	 * to its layout position, turns to its back and flips once while its item loads. Items are
	 * loaded while the card's width is zero, so the change is hidden.
	 */
	private void updateView(boolean animate)
	{
		int[][] items = MyGame.lattery.getLatteryItems(latteryGroupId);
		for (int i = 0; i < CARD_COUNT; i++)
		{
			CompositeItem card = cardObjects[i];
			LatteryCardItem cardItem = cardItems[i];
			// Each row is {item id, amount}, used for the image lookup and the count.
			final int[] prop = items[i];
			card.setVisible(true);
			if (animate)
			{
				card.setScale(1, 1);
				card.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.3f), new Action()
				{
					@Override
					public boolean act(float delta)
					{
						cardItem.setFront(false);
						return true;
					}
				}, Actions.scaleTo(1, 1, 0.3f), Actions.scaleTo(0, 1, 0.3f), new Action()
				{
					@Override
					public boolean act(float delta)
					{
						String name = MyGame.props.getPropImageName(prop[0]);
						int amount = prop[1];
						cardItem.initValue(prop[0], name, amount, true);
						cardItem.setFront(true);
						return true;
					}
				}, Actions.scaleTo(1, 1, 0.3f)));
			}
			else
			{
				// After a single draw the first card is still at the gather point, so its position
				// is restored here.
				card.setPosition(cardPos[i].x, cardPos[i].y);
				card.setScale(1, 1);
				cardItem.setFront(false);
				card.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.3f), new Action()
				{
					@Override
					public boolean act(float delta)
					{
						String name = MyGame.props.getPropImageName(prop[0]);
						int amount = prop[1];
						cardItem.initValue(prop[0], name, amount, true);
						return true;
					}
				}, Actions.scaleTo(1, 1, 0.3f)));
			}
		}
	}
	
	/**
	 * Hides every action button so no second draw or group switch can start during the animation.
	 * Each card then moves to centerPos in 1 s and flips to its back. For four, it waits 1 s,
	 * returns to its slot in 1 s and waits 1 s; for one, it waits 1 s and every card but the first
	 * is hidden, so the result shows at the center. In both cases the first card's last step
	 * starts the reveal.
	 */
	private void playLatteryAnim(final boolean isFour)
	{
		MyGame.soundManager.playSound(33);
		
		btnLatteryFree.setVisible(false);
		btnLatteryX1.setVisible(false);
		btnLatteryX4.setVisible(false);
		btnArrowLeft.setVisible(false);
		btnArrowRight.setVisible(false);
		btnContinue.setVisible(false);
		
		for (int i = 0; i < CARD_COUNT; i++)
		{
			final int index = i;
			final CompositeItem card = cardObjects[i];
			final LatteryCardItem cardItem = cardItems[i];
			MoveToAction moveActionInTop = Actions.moveTo(centerPos.x, centerPos.y, 1f);
			ScaleToAction scaleActionToClose = Actions.scaleTo(0, 1, 0.3f);
			Action actionToBack = new Action()
			{
				@Override
				public boolean act(float delta)
				{
					cardItem.setFront(false);
					return true;
				}
			};
			ScaleToAction scaleActionToOpen = Actions.scaleTo(1, 1, 0.3f);
			SequenceAction actionToResult;
			if(isFour)
			{
				actionToResult = Actions.sequence(Actions.delay(1), Actions.moveTo(cardPos[i].x, cardPos[i].y, 1), Actions.delay(1), new Action()
				{
					@Override
					public boolean act(float delta)
					{
						// 只由第一张触发，结果动画会同时翻开四张
						if(index == 0)
						{
							playLatteryResultAnim(isFour);
						}
						
						return true;
					}
				});
			}
			else
			{
				actionToResult = Actions.sequence(Actions.delay(1), new Action()
				{
					@Override
					public boolean act(float delta)
					{
						// 第一张显示抽到的结果，其它不显示
						if(index == 0)
						{
							playLatteryResultAnim(isFour);
						}
						else
						{
							card.setVisible(false);
						}
						
						return true;
					}
				});
			}
			
			card.addAction(Actions.sequence(moveActionInTop, scaleActionToClose, actionToBack, scaleActionToOpen, actionToResult));
		}
	}
	
	/**
	 * Reveals the first one or four rows of latteryResultItems, which must hold at least that
	 * many. The light grows in and spins until resetCards or show hides it; clearActions stops an
	 * earlier spin from stacking.
	 */
	private void playLatteryResultAnim(final boolean isFour)
	{
		MyGame.soundManager.playSound(34);
		// 播放灯旋转的动作
		if (light != null)
		{
			light.setVisible(true);
			light.setOrigin(1);
			light.setScale(0);
			light.clearActions();
			light.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.forever(Actions.rotateBy(360, 3f))));
		}

		int length = isFour ? 4 : 1;
		for (int i = 0; i < length; i++)
		{
			final int index = i;
			CompositeItem card = cardObjects[i];
			final LatteryCardItem cardItem = cardItems[i];
			String name = MyGame.props.getPropImageName(latteryResultItems[i][0]);
			// Values load while the card still shows its back; the flip after 0.5 s turns it to
			// the front at zero width.
			cardItem.initValue(latteryResultItems[i][0], name, latteryResultItems[i][1], false);
			card.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(0, 1, 0.3f), new Action()
			{
				@Override
				public boolean act(float delta)
				{
					cardItem.setFront(true);
					return true;
				}
			}, Actions.scaleTo(1, 1, 0.3f), new Action()
			{
				@Override
				public boolean act(float delta)
				{
					// Only card 0 shows Continue; all cards share the same timing, so it appears
					// once every reveal has finished.
					if(index == 0)
					{
						btnContinue.setVisible(true);
					}
					return true;
				}
			}));
		}
	}

	/**
	 * Returns to the idle state after Continue: buttons back, light hidden, cards showing the
	 * current group without the two-step flip.
	 */
	private void resetCards()
	{
		btnLatteryFree.setVisible(true);
		btnLatteryX1.setVisible(true);
		btnLatteryX4.setVisible(true);
		btnArrowLeft.setVisible(true);
		btnArrowRight.setVisible(true);
		btnContinue.setVisible(false);
		if (light != null)
		{
			light.setVisible(false);
		}
		
		updateView(false);
	}

	@Override
	public void act(float delta)
	{
		// Countdown shown in place of the free label; e.g. 7000 s since the last free draw leaves
		// 200 s, passed on as 200000 ms and written into the reused timeSb.
		int currentTime = (int) (System.currentTimeMillis() / 1000);
		int secs = currentTime - MyGame.data.rmsGetLastFreeLatteryTime();
		if (secs > FREE_LATTERY_SECS)
		{
			lbLatteryFree.setVisible(true);
			lbLatteryFreeSmall.setVisible(false);
			lbLatteryFreeTime.setVisible(false);
		}
		else
		{
			lbLatteryFree.setVisible(false);
			lbLatteryFreeSmall.setVisible(true);
			lbLatteryFreeTime.setVisible(true);

			StringUtils.timeToSDKString((FREE_LATTERY_SECS - secs) * 1000, 0, timeSb);
			lbLatteryFreeTime.setText(timeSb);
		}
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public void hide()
	{
		// Shrinks the panel in 0.1 s and removes the dialog only when the shrink ends.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				remove();
				return true;
			}
		}));
		
		MyGame.soundManager.playSound(7);
		
		if (MyGame.ad != null)
		{
			MyGame.ad.hideBannerAd();
		}
	}

	@Override
	public void show()
	{
		// Resets buttons, light and cards the same way resetCards does, before the open animation.
		btnLatteryFree.setVisible(true);
		btnLatteryX1.setVisible(true);
		btnLatteryX4.setVisible(true);
		btnArrowLeft.setVisible(true);
		btnArrowRight.setVisible(true);
		btnContinue.setVisible(false);
		if (light != null)
		{
			light.setVisible(false);
		}
		updateView(false);
		
		main.clearActions();
		main.setOrigin(1);
		// Starts from scale 0 around the center so the panel pops open over 0.2 s; the random prop
		// gift is shown 0.2 s after that.
		main.setScale(0);
		// 主界面先放大弹出
		main.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut), Actions.delay(0.2f), new Action()
		{

			@Override
			public boolean act(float delta)
			{
				// 显示几率道具礼包
				MyGame.uiManager.showRandomPropGift();
				return true;
			}

		}));
		
		MyGame.soundManager.playSound(15);
		
		// Refreshes the discount and the price labels every time the dialog opens.
		updateVipData();
		
		if(MyGame.ad != null)
		{
			MyGame.ad.showBannerAd();
		}
	}
	
	/**
	 * Reads the draw discount for the player's VIP level as a percent, and treats 0 as no discount
	 * (100); e.g. discount 90 with a price of 1000 shows g900.
	 */
	private void updateVipData()
	{
		int vipLv = MyGame.data.rmsGetVipLv();
		latteryVipDiscount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_LATTERY_DISCOUNT);
		if(latteryVipDiscount == 0)
		{
			latteryVipDiscount = 100;
		}
		lbLatteryMoneyX1.setText("g" + String.valueOf(MyGame.lattery.lattery1Price * latteryVipDiscount / 100));
		lbLatteryMoneyX4.setText("g" + String.valueOf(MyGame.lattery.lattery4Price * latteryVipDiscount / 100));
	}
	
	/**
	 * 根据权重来决定随机结果
	 * @return
	 */
	private int[] createRandomItem()
	{
		// 先随机类型，然后随机数量
		int type;
		int amount;
		// MathUtils.random(100) returns 0 to 100 inclusive, 101 outcomes. Type 4 takes 0-9, type 2
		// 10-39, type 1 40-69, type 0 70-89 and type 3 90-100, so 10, 30, 30, 20 and 11 chances
		// out of 101.
		int typeRan = MathUtils.random(100);
		if (typeRan < 10)
		{
			type = 4;
		}
		else if (typeRan < 40)
		{
			type = 2;
		}
		else if (typeRan < 70)
		{
			type = 1;
		}
		else if (typeRan < 90)
		{
			type = 0;
		}
		else
		{
			type = 3;
		}
		// A second, independent roll over 0-100. For type 4, 0-69 gives 15000, 70-87 gives 20000,
		// 88-92 gives 30000, 93-96 gives 40000 and 97-100 gives 50000. For other types, 0-59 gives
		// 1, 60-84 gives 2, 85-94 gives 3 and 95-100 gives 4.
		int amountRan = MathUtils.random(100);
		if (type == 4)
		{
			// 类型4的数量为15k-50k
			if (amountRan < 70)
			{
				// 1w5
				amount = 15000;
			}
			else if (amountRan < 88)
			{
				// 2w
				amount = 20000;
			}
			else if (amountRan < 93)
			{
				// 3w
				amount = 30000;
			}
			else if (amountRan < 97)
			{
				// 4w
				amount = 40000;
			}
			else
			{
				// 5w
				amount = 50000;
			}
		}
		else
		{
			// 其它道具1-4个
			if (amountRan < 60)
			{
				// 1个
				amount = 1;
			}
			else if (amountRan < 85)
			{
				// 2个
				amount = 2;
			}
			else if (amountRan < 95)
			{
				// 3个
				amount = 3;
			}
			else
			{
				// 4个
				amount = 4;
			}
		}
		// Returned as {type, amount}, the row shape that the buy handlers and the reveal read.
		return new int[] { type, amount };
	}

}
