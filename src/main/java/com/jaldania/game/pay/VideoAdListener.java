package com.jaldania.game.pay;

/**
 * Called when a rewarded video finishes, with an amount.
 */
public interface VideoAdListener
{
	void onVideoPlayComplete(int amount);
}
