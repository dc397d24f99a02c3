/*
 * Callback pair fired after money or VIP data has changed.
 */
package com.jaldania.game;

public interface GameDataListener {
	public void moneyChanged();
	public void vipDataChanged();
}
