/*
 * Full PK profile of a player: weapon, clip, reclipspeed, trajectory, hp, level and team fields,
 * win figures and a nested rank record. UpdatePKData's request sends most of these fields, and its
 * response returns a list of this type.
 */
package com.jaldania.game.net;

public class PKPlayerData
{
	public String groupName;
	public String playerid;
	public String playername;
	public int weapon1;
	public int weapon1lv;
	public int weapon2;
	public int clip1;
	public int clip2;
	public int reclipspeed1;
	public int reclipspeed2;
	public int trajectory1;
	public int trajectory2;
	public int hp;
	public int lv;
	public int team;
	public float winProbability;
	public int winCount;
	public int chc1;
	public int chc2;
	public int fire;
	
	/**
	 * Read as pkData.current to get this player's win, lost and point totals.
	 */
	public PKPlayerRank pkData;
}
