package com.jaldania.game.net;

/**
 * One ranking row with id, nickname, counts and hits totals and a rank; counts and hits match
 * UploadPoint's request fields.
 */
public class Rank
{
	public String id;
	public String nickname;
	public int counts;
	public int hits;
	public int rank;
}
