/*
 * Platform hook set: an init step, an inited query and five boolean checks whose meaning lives in
 * the implementation.
 */
package com.jaldania.game.pay;

public interface CrackInterface
{
	public void init();
	
	public boolean isInited();

	public boolean checkSxts();

	public boolean checkLbtc();

	public boolean checkLbjm();

	public boolean checDctc();

	public boolean checkZfsx();
}
