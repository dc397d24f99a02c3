/*
 * Drives a two-car gap indicator: each frame it places the player and opponent icons on opposite
 * sides of a fixed point, based on the opponent's distance to the player, and shows that gap as
 * text. Icon images load only after refresh() sets a flag, during the next act() call. When the
 * gap value changes, a copy of the old text grows and fades. A large deficit makes the distance
 * readout pulse.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class GameLeadItem implements IScript, Const {
	private static final int MAX_DISTANCE = 200;
	
	/**
	 * Set by refresh() and cleared only after doRefresh() has loaded both icons, so a refresh
	 * requested before the player car exists is retried every frame.
	 */
	private boolean needRefresh;
	private ImageItem self;
	private ImageItem opponent;
	private ImageItem line;
	private CompositeItem distance;
	private LabelItem lbDistance;
	private LabelItem lbDistanceShadow;
	private LabelItem lbDistance2;
	
	private StringBuffer distanceSb = new StringBuffer();
	
	@Override
	public void init(CompositeItem item) {
		self = item.getImageById("self");
		opponent = item.getImageById("opp");
		line = item.getImageById("line");
		distance = item.getCompositeById("distance");
		lbDistance = distance.getLabelById("lb_distance");
		lbDistanceShadow = distance.getLabelById("lb_distance_shadow");
		lbDistance2 = distance.getLabelById("lb_distance2");
		
		distance.setOrigin(Align.center);
		
		item.setTouchable(Touchable.disabled);
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void act(float delta) {
		if (needRefresh) {
			doRefresh();
		}
		updateHighwayBattle();
	}
	
	public void refresh() {
		needRefresh = true;
	}
	
	public void doRefresh() {		
		if (MyGame.game.getPlayerCar() == null) return;
		
		// The prop image index is the car appearance plus 5; the opponent icon uses the same
		// mapping, applied to track object 1.
		String imgName = MyGame.props.getPropImageName(MyGame.game.getPlayerCar().getAppearance() + 5);
		self.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(imgName));
		
		String oppImgName = MyGame.props.getPropImageName(MyGame.game.m_trackObjects[1].getAppearance() + 5);
		opponent.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(oppImgName));
		
		needRefresh = false;
	}
	
	/**
	 * Absolute gap shown last frame; each frame's value is compared against it to detect a change
	 * and start the lbDistance2 effect.
	 */
	private int currentDistance;
	
	private final void updateHighwayBattle() {
		distanceSb.setLength(0);
		
		int f = MyGame.game.m_trackObjects[1].distanceToPlayer();
		// Example: f = 3276800 gives offset 0.5, placing self at x 220 and opponent at x 20; a
		// negative f mirrors them.
		float offset = (float)f / 3276800f / 2f;
		
		self.setPosition(120f + offset * MAX_DISTANCE, 440f);
		opponent.setPosition(120f - offset * MAX_DISTANCE, 440f);
		
		int distance = f >> 16;
		if (distance < -40) {
			// The pulse is added only when no action is running, so later frames below -40 don't
			// stack or restart it.
			if (this.distance.getActions().size == 0) {
				this.distance.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.3f),
						Actions.scaleTo(1f, 1f, 0.2f))));
			}
		} else {
			if (this.distance.getActions().size != 0) {
				this.distance.setScale(1f);
				this.distance.clearActions();
			}
		}

		// When the gap changes, lbDistance2 takes the previous frame's text before it is overwritten.
		// The old value is what grows and fades.
		if (currentDistance != Math.abs(distance)) lbDistance2.setText(lbDistance.getText());
		// Positive gaps use string 95; zero or negative gaps use string 96, with the value made
		// positive first, so currentDistance always holds a non-negative number.
		if (distance > 0) {
			lbDistance.setText(StrData.getStr(95, distance));
			lbDistanceShadow.setText(StrData.getStr(95, distance));
		} else {
			distance = -distance;
			lbDistance.setText(StrData.getStr(96, distance));
			lbDistanceShadow.setText(StrData.getStr(96, distance));
		}
		
		if (currentDistance != distance) {
			lbDistance2.clearActions();
			lbDistance2.setVisible(true);
			lbDistance2.setScale(1, 1);
			lbDistance2.setColor(Color.WHITE);
			
			lbDistance2.addAction(Actions.parallel(
					Actions.scaleTo(1.5f, 1.5f, 0.6f), 
					Actions.alpha(0f, 0.3f)
					));
			
			currentDistance = distance;
		}
	}
}
