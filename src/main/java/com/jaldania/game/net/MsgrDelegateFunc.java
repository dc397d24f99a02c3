/*
 * Callback with no arguments and no result, invoked through onComplete.
 */
package com.jaldania.game.net;

public interface MsgrDelegateFunc
{
	public void onComplete();
}
