/*
 * Serves sign-in rewards as (reward type, amount) pairs from two static tables indexed by day: an
 * eight-row streak table, whose slot 7 holds a special reward, and a 31-row monthly table read at
 * days 0 to 30.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class SignRewardData implements Const
{
	//连续签到奖励：奖励类型，数量
    private static int[][] s_signDailyReward = {
		{4,	1000},
		{1,		3},
		{0,		2},
		{2,		3},
		{3,		2},
		{4,	3000},
		{9,		1},//第七天奖励，满足条件时替换为特殊奖励
		{4,20000},//特殊奖励
	};
	//每月签到奖励：奖励类型，数量
    private static int[][] s_signMonthDailyReward = {
		{4,1500},
		{1,	1},
		{0,	2},
		{2,	1},
		{3,	2},
		{4,2400},
		{4,3000},
		{4,3600},
		{1,	2},
		{0,	3},
		{2,	2},
		{3,	3},
		{4,4500},
		{4,5400},
		{4,6000},
		{1,	5},
		{0,	5},
		{2,	5},
		{3,	5},
		{4,7500},
		{4,9000},
		{4,12000},
		{1,	10},
		{0,	10},
		{2,	10},
		{3,	10},
		{4,15000},
		{4,18000},
		{4,21000},
		{4,24000},
		{4,30000}
	};

    // 获取连续签到奖励
    public int[] getSignDailyReward(int iDay, boolean bTest)
    {
	    if (MyGame.data.careerCarOwned((byte) 4))//已拥有4号车
	    {
	    	if(bTest || !MyGame.data.m_rmsIsThisRoundGetCar)//在测试模式或者本轮回还没获得车
	    	{
	    		// Overwrites static slot 6 with slot 7's row, so the swap lasts for every later
	    		// call in the process even after the condition stops holding.
	    		s_signDailyReward[6] = s_signDailyReward[7];
	    	}
	    }
	    return s_signDailyReward[iDay];
    }

    // 获取每月签到奖励
    public int[] getMonthSignDailyReward(int iDay)
    {
        return s_signMonthDailyReward[iDay];
    }

}
