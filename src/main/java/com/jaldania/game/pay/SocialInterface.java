/*
 * Hooks for a social service: setup, showing it, reporting an int score, fetching a Leaderboard,
 * and pause and resume.
 */
package com.jaldania.game.pay;

public interface SocialInterface
{
	public void init();
	public void show();
	public void reportRankScore(int score);
	public Leaderboard getLeaderBoard();
	public void onPause();
	public void onResume();
}
