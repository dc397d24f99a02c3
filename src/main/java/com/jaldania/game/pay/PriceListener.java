package com.jaldania.game.pay;

/**
 * Signals that prices changed, with no details.
 */
public interface PriceListener
{
	public void priceChanged();
}
