/*
 * Callback for a text input dialog, giving a success flag and the entered text.
 */
package com.jaldania.game.pay;

public interface InputDialogListener
{
	public void inputResult(boolean success, String result);
}
