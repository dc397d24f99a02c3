package com.jaldania.game.net;

/**
 * One reward line holding an itemid, num and types triple; GetPKRewards uses this type, while
 * GetRewards declares its own nested copy.
 */
public class RewardsData
{
	public int itemid;
	public int num;
	public int types;
}
