/*
 * Holds static tables for prop prices, upgrade prices, per-level effects and gift bundles, and
 * turns bundle purchases into game state. Lookups scan a table for the row whose first column
 * equals the prop id, index it by level plus one, and return 0 when no row matches. Each buy
 * method reads a bundle row, adds props and money through MyGame.data, may add to the charge
 * total, saves, shows the rewards and reports the payment to analytics.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class PropData implements Const
{
	//道具价格：道具id，价格
	private static int[][] s_propPrices = {
			{0,			20000},
			{1,			10000},
			{2,			15000},
			{3,			18000},
	};
	
	//道具升级价格：道具id，各级升级价格
	private static int[][] s_propUpgradePrices = {
			{0,			50000,	100000,	150000,	200000,	300000,	500000},
			{1,			50000,	100000,	150000,	200000,	300000,	500000},
			{2,			50000,	100000,	150000,	200000,	300000,	500000},
	};
	
	//道具基础效果：道具id，各级别效果
	private static int[][] s_propEffectValues = {
			{0,			1,	2,	3,	4,	5,	6,	7},
			{1,			2,	3,	4,	5,	6,	7,	8},
			{2,			1,	2,	3,	4,	5,	6,	7},
	};
	
	//道具礼包
	//格式：礼包价格，[1]未使用，道具id，道具数量，金钱，[5]、[6]未使用，动态计费时的充值点数
	public static int s_prop_gift[][] = {
					{2, 	5,	1,	5,	1000,	1,		181,	10},
					{5, 	10,	2,	10,	5000,	1,		182,	10},
					{6, 	15,	3,	10,	10000,	1,		183,	10},
					{8, 	20,	0,	10,	20000,	1,		184,	10},
					{0,	0,	-1,	1,	0,		2,	-1,			0}
	};
	
	//高级道具礼包
	//格式：礼包价格，道具0数量，道具2数量，道具1数量，道具3数量，金钱，[6]未使用，动态计费时的充值点数
	public static int s_prop_gift_pro[][] = {
					{12, 	10,	10,	10,	10,	20000,	25,	20},
					{18, 	20,	20,	20,	20,	100000,	50,	30},
	};
	
	//新手大礼包
	//格式：礼包价格，道具0数量，道具2数量，道具1数量，道具3数量，金钱
	public static int s_fresh_gift_bag[] = {1,1,1,1,1,10000};
	
	//道具图片名
	private String[] s_propImageNames = {
			"huojian",
			"danqi",
			"dunpai",
			"jiasu",
			"gold2",
			"car7",
			"car2",
			"car6",
			"car10",
			"car3",
			"car9",
			"car11",
			"car4",
			"car8",
			"car1",
			"car5",
	};
	
	//获得道具价格
	public int getPropPrice(int propId)
	{
		// Linear scan on the id column; id 2 finds {2, 15000} and returns 15000, while an id with
		// no row returns 0.
		for(int i=0; i<s_propPrices.length; ++i)
		{
			if(s_propPrices[i][0] == propId)
				return s_propPrices[i][1];
		}
		return 0;
	}
	
	//获得道具最高等级
	public int getPropMaxLevel(int propId)
	{
		for(int i=0; i<s_propEffectValues.length; ++i)
		{
			// An effect row is the id plus seven values, so length 8 gives a maximum level of 6,
			// meaning levels 0 to 6 read columns 1 to 7; prop 3 has no effect row and gets 0.
			if(s_propEffectValues[i][0] == propId)
				return s_propEffectValues[i].length - 2;
		}
		return 0;
	}
	
	//获得道具升级价格
	public int getPropUpgradePrice(int propId, int level)
	{
		for(int i=0; i<s_propUpgradePrices.length; ++i)
		{
			// Columns 1 to 6 hold prices, so level must be 0 to 5; prop 0 at level 2 reads column
			// 3, 150000, and level 6 would run past the row.
			if(s_propUpgradePrices[i][0] == propId)
				return s_propUpgradePrices[i][level+1];
		}
		return 0;
	}
	
	//获得道具基础效果
	public int getPropEffectValue(int propId)
	{
		return getPropEffectValue(propId, MyGame.data.getPropLevel(propId));
	}
	
	public int getPropEffectValue(int propId, int level)
	{
		for(int i=0; i<s_propEffectValues.length; ++i)
		{
			// Level 0 maps to column 1, so prop 1 yields 2 at level 0 and 8 at level 6.
			if(s_propEffectValues[i][0] == propId)
				return s_propEffectValues[i][level+1];
		}
		return 0;
	}
	
	//获得道具图片
	public String getPropImageName(int i)
	{
		// Indexed by position in the 16-name array rather than by an id column.
		return s_propImageNames[i];
	}
	
	// 获得礼包数据
	public int[][] getPropGiftData()
	{
		return s_prop_gift;
	}
	
	public int[][] getPropGiftProData()
	{
		return s_prop_gift_pro;
	}
	
	// 获得新手大礼包数据
	public int[] getFreshGiftBagData()
	{
		return s_fresh_gift_bag;
	}
	
	// 获得道具描述
	public String getPropDescStr(int propId)
	{
		// Props 0 to 2 use string ids 50 to 52 and prop 3 uses 49, each filled with the current
		// effect value; any other id gives an empty string.
		switch(propId)
		{
		case 0:
			return StrData.getStr(50, getPropEffectValue(propId));
		case 1:
			return StrData.getStr(51, getPropEffectValue(propId));
		case 2:
			return StrData.getStr(52, getPropEffectValue(propId));
		case 3:
			return StrData.getStr(49, getPropEffectValue(propId));
		}
		return "";
	}
	
	//购买高级道具礼包
	public void doBuyPropGriftPro(int iProbIndex, boolean bJustShowUI)//是否只展示UI，即不计入充值和统计
	{
		int[] gift;
		gift		 = s_prop_gift_pro[iProbIndex];
		int iPrice   = gift[0];
		int iProt0Num   = gift[1];
		int iProt2Num   = gift[2];
		int iProt1Num   = gift[3];
		int iProt3Num   = gift[4];
		int iMoneyNum   = gift[5];
		// Bundle columns 1 to 4 hold quantities in prop order 0, 2, 1, 3.
		MyGame.data.addProp(0,			iProt0Num);
		MyGame.data.addProp(2,			iProt2Num);
		MyGame.data.addProp(1,			iProt1Num);
		MyGame.data.addProp(3,			iProt3Num);
		MyGame.data.awardMoney(iMoneyNum);
		//实际购买时累计充值点数
		if(!bJustShowUI)
		{
			// With dynamic pricing the charge total grows by column 7 instead of the price, for
			// example 20 rather than 12 for the first bundle.
			MyGame.data.rmsAddChargeTotal( MyGame.sdk.dynamicPrice() ? gift[7]:iPrice );
		}
		MyGame.data.saveRMSGameData();
		MyGame.uiManager.showGetProp(new int[][]{
				{0,			iProt0Num},
				{2,			iProt2Num},
				{1,			iProt1Num},
				{3,			iProt3Num},
				{4,			iMoneyNum},
			});
		// The price is reported times 100, so 12 becomes 1200; UI-only calls skip this report.
		if(!bJustShowUI)
		MyGame.analystic.pay(iPrice*100, "props_gift_bag_pro" + iProbIndex, 1, 1.0, 1);
	}
	// 购买道具礼包
	public void doBuyPropGift(int iGiftIndex)
	{
		// There is no UI-only mode here, so every call adds to the charge total and reports the
		// payment.
		int[] gift = s_prop_gift[iGiftIndex];
		int iPrice = gift[0];
		int prob = gift[2];
		int probnum = gift[3];
		int moneynum = gift[4];
		
		MyGame.data.addProp(prob, probnum);
		MyGame.data.awardMoney(moneynum);
		
		MyGame.data.rmsAddChargeTotal( MyGame.sdk.dynamicPrice() ? gift[7]: iPrice); 
		MyGame.data.saveRMSGameData();
		
		MyGame.uiManager.showGetProp(new int[][]{
			{prob, probnum},
			{4, moneynum},
		});
		MyGame.analystic.pay(iPrice*100, "props_gift_bag" + iGiftIndex, 1, 1.0, 1);
	}
	
	// 购买新手大礼包
	public void doBuyFreshGift(boolean bJustShowUI)
	{
		int iPrice 	= s_fresh_gift_bag[0];
		int iProt0Num 	= s_fresh_gift_bag[1];
		int iProt2Num 	= s_fresh_gift_bag[2];
		int iProt1Num 	= s_fresh_gift_bag[3];
		int iProt3Num 	= s_fresh_gift_bag[4];
		int iMoneyNum 	= s_fresh_gift_bag[5];
		MyGame.data.addProp(0,			iProt0Num);
		MyGame.data.addProp(2,			iProt2Num);
		MyGame.data.addProp(1,			iProt1Num);
		MyGame.data.addProp(3,			iProt3Num);
		MyGame.data.awardMoney(iMoneyNum);
		// Marks the starter bundle as taken whether or not bJustShowUI is set.
		MyGame.data.setFreshGiftBag(false);
		if(!bJustShowUI)
		{
			// Always adds the plain price, without the dynamic-price column the other bundles use.
			MyGame.data.rmsAddChargeTotal(iPrice);
		}
		MyGame.data.saveRMSGameData();
		MyGame.uiManager.showGetProp(new int[][]{
			{0,			iProt0Num},
			{2,			iProt2Num},
			{1,			iProt1Num},
			{3,			iProt3Num},
			{4,			iMoneyNum},
		});
		// Not guarded by bJustShowUI, so UI-only calls are reported too.
		MyGame.analystic.pay(iPrice*100, "fresh_gift_bag", 1, 1.0, 1);
	}
}
