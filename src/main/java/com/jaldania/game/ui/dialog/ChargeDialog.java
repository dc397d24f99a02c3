/*
 * Four-tab shop dialog built from the "dlg_charge" layout: tab 0 shows one of the prop gift pro
 * panels, tab 1 one of two car gift panels, tab 2 a sideways-scrolling row of prop gifts and tab 3
 * a sideways-scrolling row of charge packs. init() builds every tab once. show() scales the panel
 * in, refreshes coins, picks the tab from GameData.s_shopIndex or tab 0, and shows a banner ad.
 * selTab() toggles tabs, content panels and arrows, then calls updateView(); the arrows flip
 * between the two panels of tabs 0 and 1. A GameData listener keeps coins and VIP discounts
 * current, and charge() starts an SDK payment for a charge index.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.GameData;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.MyGame;
import com.jaldania.game.PayCenter;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.CarGiftItem;
import com.jaldania.game.ui.item.ChargeItem;
import com.jaldania.game.ui.item.DialogTopBarItem;
import com.jaldania.game.ui.item.PropGiftItem;
import com.jaldania.game.ui.item.PropGiftProItem;
import com.jaldania.game.ui.item.PropGiftVideoItem;
import com.jaldania.game.ui.item.ShopTabBtnItem;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class ChargeDialog extends IScreen implements Const {
	
	// --- UI Components ---
	private CompositeItem main;
	private ImageItem bg;
	private CompositeItem top;
	private LabelItem lbRate;
	private LabelItem[] lbTabs;
	private ImageItem tabBar;
	/**
	 * A slot stays null when "content"+i is missing from the layout; selTab() and initEvents()
	 * skip such slots, but the add* methods expect contents 0 to 3 to exist.
	 */
	private CompositeItem[] tabObjects;
	private CompositeItem[] contents;
	private CompositeItem btnClose;
	private CompositeItem btnKefu;
	private CompositeItem btnArrowLeft;
	private CompositeItem btnArrowRight;
	private CompositeItem kefu;
	private CompositeItem btnRate;
	private CompositeItem mainBg;
	private CompositeItem coin;
	private LabelItem lbCoin;
	
	/**
	 * Hidden placeholders inside each content panel; tabs 2 and 3 copy their bounds to place their
	 * scroll tables.
	 */
	private ImageItem[] scrollAreas;
	private ScrollPane spPropGiftItems;
	private Table tablePropGiftItems;
	private PropGiftItem[] propGiftItems;
	private CompositeItem[] propGiftObjects;
	
	private ScrollPane spChargeItems;
	private Table tableChargeItems;
	private ChargeItem[] chargeItems;
	private CompositeItem[] chargeObjects;
	
	private CarGiftItem[] carGiftItems;
	private CompositeItem[] carGiftProObjects;
	
	private PropGiftProItem[] propGiftProItems;
	private CompositeItem[] propGiftProObjects;
	
	
	private CompositeItem rootPropGiftPro;
	
	
	// --- Static Data ---
	// --- Sizes ---
	public static final int ITEM_WIDTH = 1138;
	public static final int ITEM_HEIGHT = 132;
	/**
	 * All gift panels of tabs 0 and 1 are placed at this same spot inside their content, and
	 * updateView() keeps only the selected one visible.
	 */
	public static final int ITEM_START_X = 50;
	public static final int ITEM_START_Y = 0;
	public static final int CHARGE_ITEM_COL = 2;
	private static final int TABLE_PAD = 0;
	
	
	// --- Private Data ---
	private int tabIndex;
	private ShopTabBtnItem[] tabItems;
	private static final int TAB_COUNT = 4;
	/**
	 * Reused buffer that StringUtils.moneyToSDKString fills on each updateCoin() call.
	 */
	private StringBuffer sbMoney = new StringBuffer();
	
	/**
	 * propGiftProIndex and carIndex choose the visible panel in tabs 0 and 1; they start at 0 and
	 * changeItem() flips them with 1 - x, so they stay 0 or 1.
	 */
	private int propGiftProIndex;
	private int carIndex;
	
	public ChargeDialog() {
		create("dlg_charge");
		
		// These handlers use lbCoin and the item arrays assigned in init(), so init() has to run
		// before money or VIP data change.
		MyGame.data.addListener(new GameDataListener() {
			@Override
			public void moneyChanged() {
				updateCoin();
			}
			
			@Override
			public void vipDataChanged() {
				updateView();
			}
		});
	}
	
	@Override
	public void init(CompositeItem root) {
		main = root.getCompositeById("main");
		top = root.getCompositeById("top");
		btnClose = root.getCompositeById("btn_back");
		btnArrowLeft = root.getCompositeById("btn_arrowleft");
		btnArrowRight = root.getCompositeById("btn_arrowright");
		mainBg = main.getCompositeById("bg");
		coin = main.getCompositeById("coin");
		lbCoin = coin.getLabelById("lb_coin");
		
		tabBar = mainBg.getImageById("tab_bar");
		
		kefu = main.getCompositeById("kefu");
		btnKefu = kefu.getCompositeById("btn_kefu");
		btnKefu.setVisible(MyGame.sdk.hasKefu());
		
		// btn_rate may be absent from the layout, so every use of btnRate and lbRate checks for
		// null first.
		btnRate = root.getCompositeById("btn_rate");
		if(btnRate != null) {
			lbRate = btnRate.getLabelById("text");
		}
		
		contents = new CompositeItem[TAB_COUNT];
		scrollAreas = new ImageItem[TAB_COUNT];
		tabItems = new ShopTabBtnItem[TAB_COUNT];
		tabObjects = new CompositeItem[TAB_COUNT];
		// Tab i takes its title from string 147+i, so tab 2 uses string 149; scroll_area is hidden
		// because it only marks where a scroll table goes.
		for(int i = 0;i < TAB_COUNT;i ++) {
			CompositeItem tabObj = mainBg.getCompositeById("tab"+i);
			CompositeItem contentObj = main.getCompositeById("content"+i);
			if(contentObj != null) {
				ImageItem scrollArea = contentObj.getImageById("scroll_area");
				
				ShopTabBtnItem tabItem = new ShopTabBtnItem();
				tabObj.addScript(tabItem);
				tabItem.initValue(StrData.getStr(147+i));
				
				tabItems[i] = tabItem;
				tabObjects[i] = tabObj;
				contents[i] = contentObj;
				scrollAreas[i] = scrollArea;
				
				scrollArea.setVisible(false);
			}
		}
		// These read contents and scrollAreas filled by the loop above, so they must come after
		// it.
		addCoinItems();
		addCarGiftItems();
		addPropGiftItems();
		addPropGiftProItems();
		
		top.addScript(new DialogTopBarItem());
		btnClose.addScript(new SimpleButtonScript());
		btnArrowLeft.addScript(new SimpleButtonScript());
		btnArrowRight.addScript(new SimpleButtonScript());
		btnKefu.addScript(new SimpleButtonScript());
		
		if(btnRate != null) {
			btnRate.addScript(new SimpleButtonScript());
		}
		
		UIUtils.modifyBounds(btnClose, 10, 10);
		
		initStrs();
		initEvents();
		
		// renew() rebuilds the label so the new font style takes effect.
		lbCoin.dataVO.style = "font1";
		lbCoin.renew();
		
		if(btnRate != null) {
			// The rate button stays visible until the game is marked rated, which doRate() does.
			btnRate.setVisible(!MyGame.data.isRated());
		}
		
		bg = root.getImageById("mask");
		final TextureRegionDrawable bgRegionDrawable = new TextureRegionDrawable(MyGame.uiManager.textureCommonBg);
		bg.setDrawable(bgRegionDrawable);
	}
	
	private void addCarGiftItems() {
		// Both car gift slots load the same layout and differ only in gift index 3 or 4; they
		// share one position in tab 1.
		String[] itemIndex = {"itm_cargift1", "itm_cargift1"};
		int[] giftIndex = {3, 4};
		carGiftItems = new CarGiftItem[itemIndex.length];
		carGiftProObjects = new CompositeItem[itemIndex.length];
		for(int i=0; i < itemIndex.length; i++) {
			CarGiftItem giftItem = new CarGiftItem();
			CompositeItem proObject = MyGame.uiManager.load(itemIndex[i]);
			proObject.addScript(giftItem);
			giftItem.initValue(giftIndex[i]);
			
			carGiftItems[i] = giftItem;
			carGiftProObjects[i] = proObject;
			
			contents[1].addActor(proObject);
			proObject.setPosition(ITEM_START_X, ITEM_START_Y);
		}
	}
	
	private void addPropGiftProItems() {
		// Each data row passes six values to initValue, and row i loads layout itemIndex[i] and
		// background texturePropGiftBgs[i], so the data needs no more rows than those arrays hold.
		int[][] data = MyGame.props.getPropGiftProData();
		
		int count = data.length;
		String[] itemIndex = {"itm_prop_gift_pro", "itm_prop_gift_pro1"};
		
		propGiftProItems = new PropGiftProItem[count];
		propGiftProObjects = new CompositeItem[count];
		for(int i = 0;i < count;i ++) {
			PropGiftProItem giftItem = new PropGiftProItem();
			CompositeItem proObject = MyGame.uiManager.load(itemIndex[i]);
			proObject.addScript(giftItem);
			
			giftItem.initValue(i, MyGame.uiManager.texturePropGiftBgs[i], data[i][0], data[i][1], data[i][2],
					data[i][3], data[i][4], data[i][5]);
			
			propGiftProItems[i] = giftItem;
			propGiftProObjects[i] = proObject;
			
			contents[0].addActor(proObject);
			proObject.setPosition(ITEM_START_X, ITEM_START_Y);
		}
	}
	
	private void addCoinItems() {
		Table table = new Table();
		
		tableChargeItems = new Table();
		
		table.pad(TABLE_PAD).defaults().expandX().space(TABLE_PAD);
		
		spChargeItems = new ScrollPane(table);
		// Stopping touchDown keeps the press from propagating past the scroll pane to the actors
		// that contain it.
		spChargeItems.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.stop();
				return true;
			};
		});
		spChargeItems.setSmoothScrolling(true);
		spChargeItems.setFlickScroll(true);
		spChargeItems.setFadeScrollBars(true);
		spChargeItems.setScrollBarPositions(false, true);
		// Vertical scrolling is disabled, so the row of items scrolls only sideways.
		spChargeItems.setScrollingDisabled(false, true);
		
		ImageItem scrollArea = scrollAreas[3];
		// Tab 3's outer table takes the placeholder's bounds, and the scroll pane fills it.
		tableChargeItems.setBounds(scrollArea.getX() + TABLE_PAD, scrollArea.getY() + TABLE_PAD, scrollArea.getWidth() - TABLE_PAD, scrollArea.getHeight() - TABLE_PAD);
		tableChargeItems.add(spChargeItems).fill().expand();
		
		contents[3].addActor(tableChargeItems);
		
		int[][] chargeData = MyGame.charge.getChargeData();
		
		// Without noLimitSell, only rows whose column 3 is 1 or 2 are counted: types {1,2,3,1}
		// give length 3. Both loops below then read rows 0 to length-1.
		int videoCount = 0;
		int normalCount = 0;
		int length;
		if(MyGame.sdk.noLimitSell()) {
			length = chargeData.length;
		} else {
			for(int i = 0;i < chargeData.length;i ++) {
				if(chargeData[i][3] == 1) {
					normalCount ++;
				} else if(chargeData[i][3] == 2) {
					videoCount ++;
				}
			}
			length = normalCount + videoCount;
		}
		chargeItems = new ChargeItem[length];
		chargeObjects = new CompositeItem[length];
		
		
		// Video packs (type 2) are added to the table first and all others after, so video items
		// lead the scrolling row, while chargeItems keeps each item at its data row index.
		for(int j = 0; j < length; j++) {
			if(chargeData[j][3] == 2) {
				ChargeItem chargeItem = new ChargeItem();
				CompositeItem chargeObject = MyGame.uiManager.load("itm_charge_video");
				
				chargeObject.addScript(chargeItem);
				chargeItem.initValue(j, chargeData[j][1], chargeData[j][0], chargeData[j][2], chargeData[j][3], this);
				
				if(!GameConfig.MM_VER && MyGame.crack != null && MyGame.crack.checkLbjm()) {
					chargeObject.addScript(new SimpleButtonScript());
				}
				table.add(chargeObject);
				
				chargeItems[j] = chargeItem;
				chargeObjects[j] = chargeObject;
			}
		}
		
		for(int i = 0 ; i < length; i++) {
			if(chargeData[i][3] != 2) {
				ChargeItem chargeItem = new ChargeItem();
				CompositeItem chargeObject = MyGame.uiManager.load("itm_charge");
				
				chargeObject.addScript(chargeItem);
				chargeItem.initValue(i, chargeData[i][1], chargeData[i][0], chargeData[i][2], chargeData[i][3], this);
				
				chargeItems[i] = chargeItem;
				chargeObjects[i] = chargeObject;
				
				if(!GameConfig.MM_VER && MyGame.crack != null && MyGame.crack.checkLbjm()) {
					chargeObjects[i].addScript(new SimpleButtonScript());
				}
				table.add(chargeObject);
			}
		}
		
		// Packing the table and validating the pane computes the scrollable size before the scroll
		// position is reset.
		table.pack();
		spChargeItems.validate();
		spChargeItems.setScrollY(0);
	}
	
	private void addPropGiftItems() {
		Table table = new Table();
		
		tablePropGiftItems = new Table();
		
		table.pad(TABLE_PAD).defaults().expandX().space(TABLE_PAD);
		
		spPropGiftItems = new ScrollPane(table);
		spPropGiftItems.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.stop();
				return true;
			};
		});
		spPropGiftItems.setSmoothScrolling(true);
		spPropGiftItems.setFlickScroll(true);
		spPropGiftItems.setFadeScrollBars(true);
		spPropGiftItems.setScrollBarPositions(false, true);
		spPropGiftItems.setScrollingDisabled(false, true);
		
		ImageItem scrollArea = scrollAreas[2];
		tablePropGiftItems.setBounds(scrollArea.getX() + TABLE_PAD, scrollArea.getY() + TABLE_PAD, scrollArea.getWidth() - TABLE_PAD, scrollArea.getHeight() - TABLE_PAD);
		tablePropGiftItems.add(spPropGiftItems).fill().expand().colspan(4);
		tablePropGiftItems.row().space(TABLE_PAD).padBottom(TABLE_PAD);
		
		contents[2].addActor(tablePropGiftItems);
		
		int[][] propGiftData = MyGame.props.getPropGiftData();
		
		int length = propGiftData.length;
		
		int vipLv = MyGame.data.rmsGetVipLv();
		// A VIP discount of 0 is treated as 100. Here it is applied only to non-video items, but
		// updateView() later applies it to every item in propGiftItems.
		int discount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_PROP_DISCOUNT);
		if(discount == 0) {
			discount = 100;
		}
		propGiftItems = new PropGiftItem[length];
		propGiftObjects = new CompositeItem[length];
		
		
		
		for(int i = 0;i < length;i ++) {
			// Column 5 equal to 2 selects the video variant; as with charges, video items are
			// added to the row first.
			if(propGiftData[i][5] == 2) {
				PropGiftItem propGiftItem = new PropGiftVideoItem();
				CompositeItem propGiftObject = MyGame.uiManager.load("itm_prop_video");
			
				propGiftObject.addScript(propGiftItem);
				propGiftItem.initValue(i, propGiftData[i][0], propGiftData[i][1], propGiftData[i][2], 
						propGiftData[i][3], propGiftData[i][4], propGiftData[i][5], propGiftData[i][6]);
			
				table.add(propGiftObject);
			
				propGiftItems[i] = propGiftItem;
				propGiftObjects[i] = propGiftObject;
			}
		}
		
		for(int i = 0;i < length;i ++) {
			if(propGiftData[i][5] != 2) {
					PropGiftItem propGiftItem = new PropGiftItem();
					CompositeItem propGiftObject = MyGame.uiManager.load("itm_prop_gift");
					
					propGiftObject.addScript(propGiftItem);
					propGiftItem.initValue(i, propGiftData[i][0], propGiftData[i][1], propGiftData[i][2], 
							propGiftData[i][3], propGiftData[i][4], propGiftData[i][5], propGiftData[i][6]);
					
					propGiftItems[i] = propGiftItem;
					propGiftObjects[i] = propGiftObject;
					
					propGiftItems[i].updatePropVipDiscount(discount);
					table.add(propGiftObject);
			}
		}
		
		table.pack();
		spPropGiftItems.validate();
		spPropGiftItems.setScrollY(0);
	}
	
	private void initStrs() {
		if(lbRate != null) {
			lbRate.setText(StrData.getStr(180));
		}
	}
	
	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		btnArrowLeft.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeItem();
				MyGame.soundManager.playSound(17);
			}
		});
		
		btnArrowRight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeItem();
				MyGame.soundManager.playSound(17);
			}
		});
		
		for(int i = 0;i < TAB_COUNT;i ++) {
			if(tabItems[i] != null) {
				final int index = i;
				tabItems[i].addListener(new ClickListener() {
					// The tab is selected on both press and release, so it switches as soon as it
					// is touched.
					public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
						selTab(index);
						return super.touchDown(event, x, y, pointer, button);
					}
					
					
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						selTab(index);
					}
				});
			}	
		}
		
		btnKefu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Kefu");
			}
		});
		
		if(btnRate != null) {
			btnRate.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					doRate();
				}
			});
		}
	}
	
	private void changeItem() {
		// Only tabs 0 and 1 have two panels to flip between; on other tabs the arrows are hidden
		// by selTab() and nothing changes.
		if(tabIndex == 0) {
			propGiftProIndex = 1 - propGiftProIndex;
			updateView();
		} else if(tabIndex == 1) {
			carIndex = 1 - carIndex;
			updateView();
		}
	}
	
	private void doRate() {
		// Hiding the button first stops another click from starting a second delayed reward while
		// this one waits.
		btnRate.setVisible(false);
		
		MyGame.sdk.showRate();
		
		// Waits 3 s on a separate thread without any result from showRate(). Then, on the render
		// thread, it marks the game as rated, saves settings, shows the prop reward {4, 10000},
		// awards 10000 coins and saves game data.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						MyGame.data.setRated(true);
						MyGame.data.saveRMSAppSettings();
						
						int[][] gift = new int[][] {{4, 10000}};
						MyGame.uiManager.showGetProp(gift);
						MyGame.data.awardMoney(10000); // 奖励一万金币
						MyGame.data.saveRMSGameData();
					}
				});
			}
		}.start();
	}
	
	//购买事件
	public void charge(int index) {
		// The SDK reports the result through this listener: coins are granted through
		// PayCenter.buyCoin only on success, and hideCharging() runs either way.
		PayListener paylistener = new PayListener(){

			@Override
			public void payResult(int index, boolean success) {
				if(success) {
					//支付成功，奖励金币
					MyGame.soundManager.playSound(19);
					
					PayCenter.buyCoin(index);
				}
				MyGame.uiManager.hideCharging();
			}
		};
		// The SDK pay index is the charge index plus 4, so charge item 0 is paid as 4; the index
		// handed back to payResult is what buyCoin receives.
		MyGame.sdk.pay(index + 4, "", paylistener);
	}
	
	@Override
	public void act(float delta) {
	}
	
	@Override
	public void dispose() {

	}

	private void selTab(int index) {
		tabIndex = index;
		for(int i = 0;i < TAB_COUNT;i ++) {
			if(tabObjects[i] != null) {
				tabItems[i].setToggle(i == index);
				contents[i].setVisible(i == index);
			}
		}
		
		// The arrows are shown only on tabs 0 and 1, the tabs that changeItem() acts on.
		if(tabIndex == 0 || tabIndex == 1) {
			btnArrowLeft.setVisible(true);
			btnArrowRight.setVisible(true);
		} else {
			btnArrowLeft.setVisible(false);
			btnArrowRight.setVisible(false);
		}
		updateView();
	}

	@Override
	public void hide() {
		// Same shrink-then-remove sequence as show() reverses; the banner ad shown by show() is
		// hidden here.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				remove();
				return true;
			}
		}));
		MyGame.soundManager.playSound(7);
		
		if(MyGame.ad != null) {
			MyGame.ad.hideBannerAd();
		}
	}

	@Override
	public void show() {
		// Clearing actions cancels a hide() still in progress, whose final step would remove the
		// dialog just reopened.
		main.clearActions();
		
		// origin at the center
		main.setOrigin(1);
		main.setScale(0f);
		main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(15);
		
		updateCoin();
		
		// s_shopIndex is a one-time request: it is reset to -1 after use, so the next opening
		// without a request starts on tab 0.
		if(GameData.s_shopIndex != -1) {
			selTab(GameData.s_shopIndex);
			GameData.s_shopIndex = -1;
		} else {
			selTab(0);
		}
		
		// Car gift items are refreshed on every opening, before updateView() runs.
		for(int i = 0; i < carGiftItems.length; i++) {
			if(carGiftItems[i] != null) {
				carGiftItems[i].show();
			}
		}
		updateView();
		
		if(MyGame.ad != null) {
			MyGame.ad.showBannerAd();
		}
	}

	
	private void updateCoin() {
		// The label shows the career money total, formatted into sbMoney.
		int allMoney = MyGame.data.rmsGetCareerMoney();
		StringUtils.moneyToSDKString(allMoney, sbMoney);
		lbCoin.setText(sbMoney);
	}
	
	/**
	 * Called from selTab() and from the VIP listener, so prop prices follow VIP changes; as in
	 * addPropGiftItems, a discount of 0 becomes 100.
	 */
	public void updateView() {
		int vipLv = MyGame.data.rmsGetVipLv();
		int discount = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_PROP_DISCOUNT);
		if(discount == 0) {
			discount = 100;
		}
		
		for(int i = 0; i < propGiftItems.length; i++) {
			propGiftItems[i].updatePropVipDiscount(discount);
		}
		
		for(int i = 0; i < carGiftItems.length; i++) {
			if(carGiftItems[i] != null) {
				carGiftItems[i].updateView();
			}
		}
		
		// Only the panels of the current tab get their visibility set; the other tab's panels keep
		// theirs, and selTab() hides that tab's content.
		if(tabIndex == 0) {
			for(int i = 0;i < propGiftProObjects.length;i ++) {
				propGiftProObjects[i].setVisible(propGiftProIndex == i);
			}
		} else if(tabIndex == 1) {
			for(int i = 0;i < carGiftProObjects.length;i ++) {
				carGiftProObjects[i].setVisible(carIndex == i);
			}
		}
	}
}
