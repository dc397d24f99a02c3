/*
 * Matches incoming key codes against fixed cheat sequences and keeps one used flag per cheat. Each
 * CHEAT_CODES row keeps its match progress in element 0 and its key sequence after it. Because
 * that static array is written to, progress is shared by every Cheats instance.
 */
package com.jaldania.game;

import com.jaldania.game.utils.Debug;

public class Cheats {

	public static final byte CHEATS_NUM = 4;

	public static final byte CHEAT_MENU_UNLOCK_EVENTS = 0;
	public static final byte CHEAT_MENU_MONEY		  = 1;
	public static final byte CHEAT_RACE_WIN		  	  = 2;
	public static final byte CHEAT_RACE_LOSE		  = 3;

	public static final int CHEAT_MONEY_AMOUNT  = 1000000;

	private boolean[] m_cheatUsed = null;

	private static final int[][] CHEAT_CODES = {
		{ 0 ,	    42 ,   42 ,   51 ,   56 ,   51 ,   54 ,   56 ,   55 ,   35 ,   35 },

		{ 0 ,	    42 ,   42 ,   54 ,   54 ,   54 ,   51 ,   57 ,   35 ,   35 },

		// Win Mission
		{ 0 ,	    42 ,   42 ,   57 ,   52,   54 },

		// Lose mission
		{ 0 ,	    42 ,   42 ,   53 ,   54,   55 ,   51  },
	};

	public Cheats(){
		reset();
	}

	public void reset(){
		// Allocates the flag array once and clears it on every call.
		if (m_cheatUsed == null) m_cheatUsed = new boolean[CHEATS_NUM];
		for (byte i=0 ; i<CHEATS_NUM ; i++)
			m_cheatUsed[i] = false;
	}

	public boolean cheatUsed(int i){
		return m_cheatUsed[i];
	}
	public void cheatUnset(int i){
		m_cheatUsed[i] = false;
	}

	private final void DEBUG_CHEATS(String msg){
		Debug.log( "CHEAT: " + msg );
	}

	/**
	 * Trace for the third row (length 6): progress 0 expects element 1, and after four matches
	 * progress is 4. A matching fifth key then gives num + 1 == 5, which completes the row and
	 * resets it to 0. A mismatch resets to 0 without testing that key as a first key.
	 */
	private void processKeysCheats(int key){

		int num;
		for (byte i=0 ; i<CHEAT_CODES.length ; i++){
			int[] code = CHEAT_CODES[i];

			byte codePos = 0;
			final int codeIndex = code.length-1;
			num = code[codePos];	// pointer to the next key to be hit

			if (code[num+1] == key){
				if (num + 1 == codeIndex){
					code[codePos] = 0;
					switch (i){
					default:
						break;
					}
				}
				else {
					code[codePos] = (byte)(num+1);
				}
			}
			else {
				code[codePos] = 0;
			}
		}
	}
}
