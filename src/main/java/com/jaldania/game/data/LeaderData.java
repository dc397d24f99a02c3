/*
 * Holds stat rows with three upgradable property slots per leader, name strings and upgrade prices
 * for five leaders. Most getters read one cell for a given leader index. getPropValue(int) instead
 * joins the player's leader index and that leader's level, both from MyGame.data, with the stat
 * row to give the current bonus for one property type, or 0.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class LeaderData implements Const
{
	public static final byte LEADER_0 = 0;
	public static final byte LEADER_1 = 1;
	public static final byte LEADER_2 = 2;
	public static final byte LEADER_3 = 3;
	public static final byte LEADER_4 = 4;
	
	/**
	 * Values stored in the type slots of m_leaderData and matched by getPropValue(int).
	 */
	public static final byte PROP_TYPE_MAX_SPEED = 0;
	public static final byte PROP_TYPE_MAX_ACC = 1;
	public static final byte PROP_TYPE_COIN_ADDON = 2;
	public static final byte PROP_TYPE_NITRO_TIME = 3;
	public static final byte PROP_TYPE_DE_MAX_SPEED = 4;
	public static final byte PROP_TYPE_DE_MAX_ACC = 5;
	
	private static final String DEFAULT_ICON_NAME = "linghuangyuantouxiang";
	
	/**
	 * Row layout: leader id at column 0, then (type, init, upgrade) slots at 1-3, 4-6 and 7-9,
	 * then price, price type and VIP point. Slot k starts at ID_PROP0_TYPE + k * 3, so slot 2
	 * begins at column 7.
	 */
	private static final int ID_PROP0_TYPE = 1;
	private static final int ID_PROP0_INIT_DATA = 2;
	private static final int ID_PROP0_UPGRADE_DATA = 3;
	private static final int ID_PROP1_TYPE = 4;

	private static final int ID_PROP1_INIT_DATA = 5;
	private static final int ID_PROP1_UPGRADE_DATA = 6;
	private static final int ID_PROP2_TYPE = 7;
	private static final int ID_PROP2_INIT_DATA = 8;
	private static final int ID_PROP2_UPGRADE_DATA = 9;
	
	private static final int ID_PRICE = 10;
	
	private static final int ID_PRICE_TYPE = 11;
	
	private static final int ID_VIP_POINT = 12;
	
	private static final int ID_LEADER_ID = 0;
	private static final int ID_LEADER_IMG_NAME = 0;
	private static final int ID_LEADER_ICON_NAME = 1;
	private static final int ID_LEADER_TXT_NAME = 2;
	
	public static final int LEVEL_MAX = 4;
	
	/**
	 * No row repeats a property type across its three slots, so the first match that
	 * getPropValue(int) finds is the only one; price type is 0 on every row.
	 */
	private static final int[][] m_leaderData = new int[][]
	{
		{
			LEADER_0, PROP_TYPE_COIN_ADDON, 10, 10,
			PROP_TYPE_MAX_SPEED, 5, 2,
			PROP_TYPE_NITRO_TIME, 10, 2, 
			100000, 0,
			10
		},

		{
			LEADER_1, PROP_TYPE_MAX_SPEED, 5, 2,
			PROP_TYPE_MAX_ACC, 10, 2, 
			PROP_TYPE_NITRO_TIME, 10, 5, 
			150000, 0,
			10
		},

		{
			LEADER_2, PROP_TYPE_MAX_SPEED, 5, 5,
			PROP_TYPE_MAX_ACC, 10, 2, 
			PROP_TYPE_COIN_ADDON, 15, 10, 
			200000, 0,
			20
		},

		{
			LEADER_3, PROP_TYPE_COIN_ADDON, 20, 10, 
			PROP_TYPE_MAX_SPEED, 10, 8, 
			PROP_TYPE_DE_MAX_SPEED, 5, 1, 
			300000, 0,
			20
		},

		{
			LEADER_4, PROP_TYPE_MAX_SPEED, 10, 10, 
			PROP_TYPE_DE_MAX_SPEED, 5, 2, 
			PROP_TYPE_DE_MAX_ACC, 5, 1, 
			400000, 0,
			30
		},
	};
	
	/**
	 * Rows follow the leader index; the icon column appends that index digit to DEFAULT_ICON_NAME.
	 */
	private static final String[][] m_leaderName = new String[][]
	{
		{ "dhy_0", DEFAULT_ICON_NAME + "0", "dhy_name_0" },
		{ "dhy_1", DEFAULT_ICON_NAME + "1", "dhy_name_1" },
		{ "dhy_2", DEFAULT_ICON_NAME + "2", "dhy_name_2" },
		{ "dhy_3", DEFAULT_ICON_NAME + "3", "dhy_name_3" },
		{ "dhy_4", DEFAULT_ICON_NAME + "4", "dhy_name_4" },
	};
	
	/**
	 * Four prices per leader indexed by inNextLevel, so it must be 0 to 3; each row is its first
	 * price times 1, 2, 3 and 4.
	 */
	private static final int[][] m_upgradeData = new int[][]
	{	
		{ 20000, 40000, 60000, 80000 },
		{ 40000, 80000, 120000, 160000 },
		{ 60000, 120000, 180000, 240000 },
		{ 80000, 160000, 240000, 320000 },
		{ 100000, 200000, 300000, 400000 },
	};

	public int getNumLeaders()
	{
		return m_leaderData.length;
	}
	
	public int getVIPPoint(int inLeaderIndex)
	{
		return m_leaderData[inLeaderIndex][ID_VIP_POINT];
	}
	
	public int getPrice(int inLeaderIndex)
	{
		return m_leaderData[inLeaderIndex][ID_PRICE];
	}
	
	public int getPriceType(int inLeaderIndex)
	{
		return m_leaderData[inLeaderIndex][ID_PRICE_TYPE];
	}
	
	public int getPropType(int inLeaderIndex, int inProp)
	{
		return m_leaderData[inLeaderIndex][ID_PROP0_TYPE + inProp * 3];
	}
	
	/**
	 * Grows linearly with level as init + upgrade * level: leader 1 slot 2 (NITRO_TIME, 10, 5) at
	 * level 4 gives 10 + 5 * 4 = 30, and level 0 gives the init value.
	 */
	public int getPropValue(int inLeaderIndex, int inProp, int inLeaderLevel)
	{
		return m_leaderData[inLeaderIndex][ID_PROP0_INIT_DATA + inProp * 3] + 
				m_leaderData[inLeaderIndex][ID_PROP0_UPGRADE_DATA + inProp * 3] * inLeaderLevel; 
	}
	
	public int getUpgradePrice(int inLeaderIndex, int inNextLevel)
	{
		return m_upgradeData[inLeaderIndex][inNextLevel];
	}
	
	/**
	 * 
	 * @param inLeaderIndex	leader index
	 * @return	dhy_0 to dhy_4
	 */
	public String getImageName(int inLeaderIndex)
	{
		return m_leaderName[inLeaderIndex][ID_LEADER_IMG_NAME];
	}
	
	/**
	 * 
	 * @param inLeaderIndex	leader index, or -1 for none
	 * @return	linghuangyuantouxiang0 to linghuangyuantouxiang4, or the default icon name for -1
	 */
	public String getIconName(int inLeaderIndex)
	{
		if(-1 == inLeaderIndex)
		{
			return DEFAULT_ICON_NAME;
		}
		return m_leaderName[inLeaderIndex][ID_LEADER_ICON_NAME];
	}
	
	public String getTxtName(int inLeaderIndex)
	{
		return m_leaderName[inLeaderIndex][ID_LEADER_TXT_NAME];
	}

	/**
	 * Returns 0 when the player has no leader (index -1) or the leader has no slot of that type.
	 * Otherwise it returns the matching slot's value at the leader's level: leader 3 at level 2
	 * asked for PROP_TYPE_MAX_SPEED hits slot 1 (10, 8) and yields 10 + 8 * 2 = 26.
	 */
	public int getPropValue(int inPropType)
	{
		int leaderIndex = MyGame.data.getPlayerLeaderIndex();
		
		if(-1 == leaderIndex)
		{
			return 0;
		}
		
		int nLevel = MyGame.data.getLeaderLevel(leaderIndex);
		
		// Three iterations, one per (type, init, upgrade) slot in each row.
		for(int i = 0; i < 3; i++)
		{
			int nType = getPropType(leaderIndex, i);
			
			if(inPropType == nType)
			{
				return getPropValue(leaderIndex, i, nLevel);
			}
		}
		
		return 0;
	}
}
