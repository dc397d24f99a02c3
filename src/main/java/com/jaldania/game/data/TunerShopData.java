/*
 * Holds career tuning prices and 16.16 stat multipliers for four accessories at four levels each,
 * and turns a car's stored accessory level into its multiplier.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class TunerShopData implements Const
{
	private static short[] s_careerTunerAnimIDs;
	
	private static int[][] s_careerTunerAccessoryPrices = 
	{
		{10000, 20000, 40000, 100000},
		{10000, 20000, 40000, 100000},
		{10000, 20000, 40000, 100000},
		{10000, 20000, 40000, 100000},
	};
	
	// 16.16 fixed-point multipliers per accessory and level (65536 = 1.0)
	private static int[][] s_careerTunerAccessoryBoostsF =
	{
		{66845, 68811, 70122, 72088},
		{66845, 68811, 70122, 72088},
		{78642, 85195, 98302, 104856},
		{78642, 85195, 91749, 98302},
	};
	
	public int[][] getCareerTunerAccessoryPrices()
	{
		return s_careerTunerAccessoryPrices;
	}
	
	public int[][] getCareerTunerAccessoryBoostsF()
	{
		return s_careerTunerAccessoryBoostsF;
	}
	
	public int getCareerAccessoryAdjustment(int accessoryIndex, int carIndex)
	{
		return getCareerAccessoryAdjustment(accessoryIndex, carIndex, MyGame.data.getCarAccessoryLevel(carIndex, accessoryIndex));
	}
	
	/**
	 * Level 0 yields 65536, a multiplier of 1.0. Level n reads column n-1, so accessory 2 at level
	 * 3 gives 98302, about 1.5. Levels above 4 fall outside the rows.
	 */
	public int getCareerAccessoryAdjustment(int accessoryIndex, int carIndex, int level)
	{
		if (level > 0)
		{
			return s_careerTunerAccessoryBoostsF[accessoryIndex][level - 1];
		}
		return 65536;
	}
}
