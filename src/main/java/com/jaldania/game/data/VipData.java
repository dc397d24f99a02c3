/*
 * Defines the benefits for VIP levels 1 to 5, maps accumulated credit to a level, and builds the
 * numbered benefit text for a level. Each row of s_vipData has one column per VIP_TYPE constant,
 * and level 0 uses s_defaultData instead. getVipDetail takes its templates from StrData indices 40
 * to 47, one per column, and formats discounts differently when the SDK language is 1.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class VipData implements Const
{
	public static final int VIP_LV_MAX = 5;
	
	public static int VIP_TYPE_DAILY_REWARD_ADJUSTMENT = 0;// 每日奖励加成 factor
	public static int VIP_TYPE_LEVEL_REWARD_ADJUSTMENT = 1;// 关卡奖励加成 factor
	public static int VIP_TYPE_CAR_UPGRADE_DISCOUNT = 2;// 赛简等级升级折扣 factor
	public static int VIP_TYPE_LATTERY_DISCOUNT = 3;// 抽奖折扣 factor
	public static int VIP_TYPE_PROP_DISCOUNT = 4;// 道具购买折扣 factor
	public static int VIP_TYPE_PROP_UPGRADE_DISCOUNT = 5;// 道具升级折扣 factor
	public static int VIP_TYPE_CAR_DISCOUNT = 6;// 赛车购买折扣 factor
	public static int VIP_TYPE_CAR_LEVEL_MAX = 7;// 赛车等级上限最大值 factor
	
	/**
	 * Row vipLevel-1 holds that level's values, and a zero means the level lacks that benefit.
	 * Discounts are the percentage still paid: getVipDetail shows 88 as 12% off.
	 */
	public static int[][] s_vipData = new int[][]{
		// VIP_TYPE_DAILY_REWARD_ADJUSTMENT = 0;每日奖励加成	
		// VIP_TYPE_LEVEL_REWARD_ADJUSTMENT = 1;关卡奖励加成
		// VIP_TYPE_CAR_UPGRADE_DISCOUNT = 2;赛简等级升级折扣
		// VIP_TYPE_LATTERY_DISCOUNT = 3;抽奖折扣
		// VIP_TYPE_PROP_DISCOUNT = 4;道具购买折扣
		// VIP_TYPE_PROP_UPGRADE_DISCOUNT = 5;道具升级折扣
		// VIP_TYPE_CAR_DISCOUNT = 6;赛车购买折扣
		// VIP_TYPE_CAR_LEVEL_MAX = 7;赛车等级上限最大值
		
		// VIP1
		new int[]{2   ,120 ,0 ,88,0,0,0,0},
		// VIP2
		new int[]{2   ,150 ,0 ,85,88,0,0,0},
		// VIP3
		new int[]{2   ,200 ,90 ,80,85,85,90,0},
		// VIP4
		new int[]{2   ,250 ,80 ,75,80,80,85,0},
		// VIP5
		new int[]{3   ,300 ,70 ,70,70,70,70,0},
	
	};
	
	public static int[] s_defaultData = new int[]{1   ,100 ,0 ,0,0,0,0,0};
	
	/**
	 * Ascending minimum credit for levels 1 to 5; getVipLv relies on this order.
	 */
	public static int[] s_vipConditions = new int[]{2, 10, 50, 100, 200};
	
	/**
	 * vipLevel must be 1 to 5, since 0 would read index -1 and throw. Use getVipValue when the
	 * level can be 0.
	 */
	public int[] getVipData(int vipLevel)
	{
		return s_vipData[vipLevel - 1];
	}
	
	
	public int getVipValue(int vipLevel, int type)
	{
		if (vipLevel == 0) {
			return s_defaultData[type];
		}
		else {
			return s_vipData[vipLevel - 1][type];	
		}
	}
	
	/**
	 * Thresholds are checked from the highest down, so the first one met wins. Credit 75 passes 50
	 * but not 100 and gives level 3, and anything below 2 gives 0.
	 */
	public int getVipLv(int credit)
	{
		if (credit >= s_vipConditions[4]) {
			return 5;
		}
		else if (credit >= s_vipConditions[3]) {
			return 4;
		}
		else if (credit >= s_vipConditions[2]) {
			return 3;
		}
		else if (credit >= s_vipConditions[1]) {
			return 2;
		}
		else if (credit >= s_vipConditions[0]) {
			return 1;
		}
		else {
			return 0;
		}
	}
	
	public int getVipCondition(int vipLevel)
	{
		return s_vipConditions[vipLevel - 1];
	}

	
	public String getVipDetail(int vipLevel) {
		int[] vipData = getVipData(vipLevel);
		StringBuffer buf = new StringBuffer();
		// List number that advances only when a line is added, so skipped benefits leave no gaps.
		int n = 1;
		
		if (vipData[VIP_TYPE_DAILY_REWARD_ADJUSTMENT] != 0) {
			buf.append(n++ + " . ");
			buf.append(StrData.getStr(40, vipData[VIP_TYPE_DAILY_REWARD_ADJUSTMENT]));
			buf.append('\n');
		}
		
		if (vipData[VIP_TYPE_LEVEL_REWARD_ADJUSTMENT] != 0) {
			buf.append(n++ + " . ");
			// Divided by 100 as a float, so 120 appears as 1.2.
			buf.append(StrData.getStr(41, vipData[VIP_TYPE_LEVEL_REWARD_ADJUSTMENT] / 100f));
			buf.append('\n');
		}
		
		

		// language 1 shows discounts as a percentage off
		if (vipData[VIP_TYPE_CAR_UPGRADE_DISCOUNT] != 0) {
			buf.append(n++ + " . ");
			
			if (MyGame.sdk.getLang() == 1) {
				// Concatenation runs left to right, so the subtraction happens first: 100 - 90 +
				// "%" gives "10%". Other languages get 90 / 10f, shown as 9.0.
				buf.append(StrData.getStr(42, 100 - vipData[VIP_TYPE_CAR_UPGRADE_DISCOUNT] + "%"));	
				
				
			}
			else {
				buf.append(StrData.getStr(42, vipData[VIP_TYPE_CAR_UPGRADE_DISCOUNT] / 10f));
			}
			buf.append('\n');
			
		}
		
		// When isGuangDianVer is true, the lottery line is left out and uses no list number.
		if (!MyGame.sdk.isGuangDianVer()) {
			if (vipData[VIP_TYPE_LATTERY_DISCOUNT] != 0) {
				buf.append(n++ + " . ");
				
				if (MyGame.sdk.getLang() == 1) {
					buf.append(StrData.getStr(43, 100 - vipData[VIP_TYPE_LATTERY_DISCOUNT] + "%"));
				}
				else {
					buf.append(StrData.getStr(43, vipData[VIP_TYPE_LATTERY_DISCOUNT] / 10f));
				}
				buf.append('\n');
			}
		}
		
		

		if (vipData[VIP_TYPE_PROP_DISCOUNT] != 0) {
			buf.append(n++ + " . ");
			
			if (MyGame.sdk.getLang() == 1) {
				buf.append(StrData.getStr(44, 100 - vipData[VIP_TYPE_PROP_DISCOUNT]  + "%"));
			}
			else {
				buf.append(StrData.getStr(44, vipData[VIP_TYPE_PROP_DISCOUNT] / 10f));
			}
			buf.append('\n');
			
		}

		if (vipData[VIP_TYPE_PROP_UPGRADE_DISCOUNT] != 0) {
			buf.append(n++ + " . ");
			if (MyGame.sdk.getLang() == 1) {
				buf.append(StrData.getStr(45, 100 - vipData[VIP_TYPE_PROP_UPGRADE_DISCOUNT]  + "%"));
			}
			else {
				buf.append(StrData.getStr(45, vipData[VIP_TYPE_PROP_UPGRADE_DISCOUNT] / 10f));
			}
			
			buf.append('\n');
			
		}
		
		
		


		if (vipData[VIP_TYPE_CAR_DISCOUNT] != 0) {
			buf.append(n++ + " . ");
			if (MyGame.sdk.getLang() == 1) {
				buf.append(StrData.getStr(46, 100 - vipData[VIP_TYPE_CAR_DISCOUNT] + "%"));
			}
			else {
				buf.append(StrData.getStr(46, vipData[VIP_TYPE_CAR_DISCOUNT] / 10f));
			}
			
			buf.append('\n');
		}
		
		

		// Every row holds 0 in this column, so this line is never produced with the current table.
		if (vipData[VIP_TYPE_CAR_LEVEL_MAX] != 0) {
			buf.append(n++ + " . ");
			buf.append(StrData.getStr(47, vipData[VIP_TYPE_CAR_LEVEL_MAX]));
			buf.append('\n');
		}
		
		return buf.toString();
	}
	
}
