/*
 * Holds one leaderboard page: an ordered list of users plus a separate entry for the local player.
 * setMyself and addUser wrap their arguments in User objects, getUsers returns the live internal
 * list, and clear empties both so the board can be refilled. Entries keep the order they were
 * added in; nothing here sorts them or checks for duplicate ranks.
 */
package com.jaldania.game.pay;

import java.util.ArrayList;

public class Leaderboard
{
	/**
	 * Returned directly by getUsers, so a caller that changes that list changes the board.
	 */
	private ArrayList<User> rankList = new ArrayList<>();
	/**
	 * Null until setMyself is called and again after clear, so callers of getMyself must allow for
	 * null.
	 */
	private User myself;

	public void setMyself(int rank, String name, String score)
	{
		this.myself = new User(rank, name, score);
	}

	public User getMyself()
	{
		return myself;
	}

	public void addUser(int rank, String name, String score)
	{
		rankList.add(new User(rank, name, score));
	}

	public ArrayList<User> getUsers()
	{
		return rankList;
	}

	public void clear()
	{
		myself = null;
		rankList.clear();
	}

	/**
	 * Inner, non-static class: each User is tied to a Leaderboard instance, so outside code needs
	 * board.new User(...) to build one.
	 */
	public class User
	{
		private int rank;
		private String name;
		/**
		 * Kept as text, so scores are shown as given and are never compared as numbers here.
		 */
		private String score;
		
		/**
		 * Leaves rank 0 and name and score null.
		 */
		public User()
		{
			
		}

		public User(int rank, String name, String score)
		{
			this.rank = rank;
			this.name = name;
			this.score = score;
		}

		public int getRank()
		{
			return rank;
		}

		public String getName()
		{
			return name;
		}

		public String getScore()
		{
			return score;
		}
	}
}
