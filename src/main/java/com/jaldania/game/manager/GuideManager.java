/*
 * Tracks the step of a guide sequence, starting from the saved index and moving one step per
 * next() call. The value 999 marks the guide as finished, and every next() saves the game data.
 */
package com.jaldania.game.manager;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class GuideManager implements Const {

	private int guideIndex = 1;

	public GuideManager() {
		guideIndex = MyGame.data.rmsGetGuideIndex();
	}
	
	public int getGuideIndex() {
		return guideIndex;
	}

	public boolean isGuide() {
		return !(guideIndex == 999);
	}

	
	public void next() {
		guideIndex++;
		// Steps 21 → 22 becomes 999. Calling next() again at 999 gives 1000, which is clamped back
		// to 999.
		if (guideIndex > 21) {
			guideIndex = 999;
		}
		
		// Store the step to resume from at certain points of the guide
		if (guideIndex == 3) {
			MyGame.data.rmsSetGuideIndex(4);
		}
		
		if (guideIndex == 13) {
			MyGame.data.rmsSetGuideIndex(15);
		}
		
		if (guideIndex == 18) {
			MyGame.data.rmsSetGuideIndex(19);
		}
		
		if (guideIndex == 21) {
			MyGame.data.rmsSetGuideIndex(999);
		}
		
		MyGame.data.saveRMSGameData();
	}

}
