package com.jaldania.game.pay;

/**
 * Gives a success flag and the rewards as a two-dimensional int array.
 */
public interface RedeemListener
{
	public void redeemResult(boolean success, int[][] rewards);
}
