/*
 * Fills up to four standings rows each frame from the game's race order, reading the array from
 * its end so that row 0 takes the last entry. Each row gets the racer's 1-based position and icon,
 * plus a background and label style that mark the player's car. Rows at or beyond the racer count
 * are hidden.
 */
package com.jaldania.game.ui.item;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.TrackObject;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class GamePosItem implements IScript, Const {
	private static final int INDICATOR_COUNT = 4;
	
	private CompositeItem[] indicators;
	private ImageItem[] icons;
	private LabelItem[] lbPos;
	private LabelItem[] lbDistance;
	private CompositeItem[] bgs;
	private CompositeItem[] bgPlayers;
	
	@Override
	public void init(CompositeItem item) {
		indicators = new CompositeItem[INDICATOR_COUNT];
		bgs = new CompositeItem[INDICATOR_COUNT];
		bgPlayers = new CompositeItem[INDICATOR_COUNT];
		icons = new ImageItem[INDICATOR_COUNT];
		lbPos = new LabelItem[INDICATOR_COUNT];
		lbDistance = new LabelItem[INDICATOR_COUNT];
		
		for (int i = 0; i < INDICATOR_COUNT; ++i) {
			// Row composites are looked up by the ids "1" to "4".
			CompositeItem c = item.getCompositeById("" + (i + 1));
			indicators[i] = c;
			
			icons[i] = c.getImageById("icon");
			lbPos[i] = c.getLabelById("lb_pos");
			lbDistance[i] = c.getLabelById("lb_distance");
			
			bgs[i] = c.getCompositeById("bg");
			bgPlayers[i] = c.getCompositeById("bg_player");
			
			// not used currently
			lbDistance[i].setVisible(false);
		}
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void act(float delta) {
		updatePos();
	}
	
	private void updatePos() {
		TrackObject[] raceOrder = MyGame.game.m_carsRaceOrder;
		if (raceOrder == null) return;
		
		int maxCount = raceOrder.length;
		int count = MyGame.game.m_racerCount;
		// m_racerCount must not exceed INDICATOR_COUNT or the length of raceOrder, since it
		// indexes both.
		for (int i = 0; i < count; ++i) {
			TrackObject obj = raceOrder[maxCount - i - 1];
			// The loop stops at the first racer whose appearance is not below getNumCarsBuyable;
			// rows from there up to count keep what they showed before.
			if (obj.getAppearance() >= MyGame.cars.getNumCarsBuyable()) break;
			
			if (obj.isPlayerCar()) {
				lbPos[i].dataVO.style = "font2";
			} else {
				lbPos[i].dataVO.style = "font3";
			}
			lbPos[i].renew();
			lbPos[i].setText("" + (obj.getRacePos() + 1));
			
			String imgName = MyGame.props.getPropImageName(obj.getAppearance() + 5);
			icons[i].setDrawable(MyGame.uiManager.loadTextureRegionDrawable(imgName));
			
			bgs[i].setVisible(!obj.isPlayerCar());
			bgPlayers[i].setVisible(obj.isPlayerCar());
			
			indicators[i].setVisible(true);
		}
		
		for (int i = count; i < INDICATOR_COUNT; ++i) {
			indicators[i].setVisible(false);
		}
	}
}
