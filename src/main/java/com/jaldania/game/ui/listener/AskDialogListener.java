/*
 * Callback pair for a two-choice dialog: confirm or cancel.
 */
package com.jaldania.game.ui.listener;

public interface AskDialogListener {
	public void onConfirm();
	public void onCancel();
}
