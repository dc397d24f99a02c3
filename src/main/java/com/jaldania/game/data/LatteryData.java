/*
 * Holds two public prices and a static table of six groups with four (int, int) pairs each;
 * getLatteryItems returns one group's shared array by index, so changes to it persist.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;

public class LatteryData implements Const 
{
	public int lattery1Price = 20000;
	public int lattery4Price = 60000;
	
	private static int[][][] s_latteryItems = new int[][][]
	{		
		{ {7, 1 }, {2, 3 }, {4, 15000 }, {1, 3 } },
		{ {3, 2 }, {4, 20000 }, {8, 1 }, {0, 3 }},
		{ {1, 3 }, {3, 3 }, {9, 1 }, {4, 30000 } },
		{ {0, 4 }, {1, 2 }, {3, 2 }, {10, 1 } },
		{ {2, 3 }, {12, 1 }, {1, 6 }, {4, 80000 } },
		{ {1, 5 }, {2, 3 }, {0, 2 }, {11, 1 } },
	};
	
	public int getLatteryGroupCount()
	{
		return s_latteryItems.length;
	}
	
	public int[][] getLatteryItems(int inGroupIndex)
	{
		return s_latteryItems[inGroupIndex];
	}
}
