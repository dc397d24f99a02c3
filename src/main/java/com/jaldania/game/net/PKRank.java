package com.jaldania.game.net;

/**
 * One ranking row with a player id, wins, losses, points and rank.
 */
public class PKRank
{
	public String pid;
	public int win;
	public int lost;
	public int point;
	public int rank;
}
