/*
 * Replaces the platform SDK so that its input box returns a fixed code, then opens the redeem
 * dialog from the garage. It taps the input field and checks that the label shows the code, then
 * submits it. After submitting, it checks that the dialog stays open, that no GetProp appears and
 * that Taps.held is unchanged.
 */
package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.jaldania.desktop.DesktopLauncher;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.pay.InputDialogListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 18: a gift code typed in the redeem dialog is refused and changes nothing. */
public class RedeemTest {

	@BeforeClass
	public static void start() throws Exception {
		Taps.toGarage();
		Taps.closeSign();
		// The player types a code into the platform's input box.
		MyGame.sdk = new DesktopLauncher.DesktopSDK() {
			@Override
			public void showInputDialog(String def, String tips, InputDialogListener l) {
				// The result is posted to the app's runnable queue, so it arrives on a later frame
				// rather than inside the tap; the 0.2 s run below waits for it.
				Gdx.app.postRunnable(() -> l.inputResult(true, "GIFT2026"));
			}
		};
	}

	@Test
	public void codeRefused() throws Exception {
		tap(() -> root("Garage").getCompositeById("btn_redeem"));
		GameRunner.waitFor(() -> shown("Redeem"), 5);
		tap(() -> root("Redeem").getCompositeById("main").getImageById("input"));
		GameRunner.run(0.2f);
		assertEquals("GIFT2026", GameRunner.onRender(() -> root("Redeem").getCompositeById("main").getLabelById("lb_code")
				.getText().toString()));
		// Taken after the code is entered, so the comparison covers only the submit.
		int[] before = Taps.held();
		tap(() -> root("Redeem").getCompositeById("main").getCompositeById("btn_submit"));
		GameRunner.run(0.5f);
		assertTrue(GameRunner.onRender(() -> shown("Redeem") && !shown("GetProp")));
		assertArrayEquals(before, Taps.held());
	}
}
