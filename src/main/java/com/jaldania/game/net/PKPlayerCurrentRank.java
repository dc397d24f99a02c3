/*
 * Win, lost and point totals for one pid; PKRank has the same fields plus a rank.
 */
package com.jaldania.game.net;

public class PKPlayerCurrentRank
{
	public String pid;
	public int win;
	public int lost;
	public int point;
}
