package com.jaldania.game.pay;

/**
 * Reports the outcome for a payment id as a boolean.
 */
public interface PayListener
{
	public void payResult(int payId, boolean result);
}
