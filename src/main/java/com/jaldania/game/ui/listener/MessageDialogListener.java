/*
 * Callback for a one-button message dialog when it is confirmed.
 */
package com.jaldania.game.ui.listener;

public interface MessageDialogListener {
	public void onConfirm();
}
