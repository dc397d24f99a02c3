/*
 * Receives the payment result for the gift bag dialog: on success it grants the bag through
 * getGiftBag(false), and in every case it hides the charging indicator.
 */
package com.jaldania.game.ui.dialog;

import com.jaldania.game.MyGame;
import com.jaldania.game.pay.PayListener;

class FreshGiftBagPayListener implements PayListener {
	final FreshGiftBagDialog dialog;
	
	FreshGiftBagPayListener(FreshGiftBagDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void payResult(int payId, boolean result) {
		if (result) {
			dialog.getGiftBag(false);
		}
		MyGame.uiManager.hideCharging();
	}
};
