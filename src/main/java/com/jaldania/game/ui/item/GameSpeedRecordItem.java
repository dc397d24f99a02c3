/*
 * Speed camera HUD: one slot per camera in the game's track-order array shows either the recorded
 * speed or a placeholder, and a running total is shown against the event target. When the game
 * sets m_takeScreenShot, act() grabs part of the frame buffer into a picture that shrinks from
 * full layout size into its laid-out spot, holds and fades. The captured texture is owned here and
 * freed on the next capture or in dispose().
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class GameSpeedRecordItem implements IScript, Const {
	private static final int RECORD_COUNT = 6;
	
	private Vector2 picPos;
	private Vector2 picSize;
	
	private ImageItem imgJiejin;
	private LabelItem lbTotal;
	private LabelItem lbTarget;
	private LabelItem lbFen;
	/**
	 * Layout X of lbTotal, used as the base when lbFen and lbTarget are shifted to follow the
	 * width of the total.
	 */
	private float lbTotalXOffset;
	
	private ImageItem screenShotMask;
	private ImageItem[] clear;
	private ImageItem[] warn;
	private LabelItem[] lbSpeed;
	private CompositeItem[] cams;
	
	private CompositeItem screenShot;
	private ImageItem screenShotPic;
	private TextureRegion screenShotTex;
	private LabelItem screenShotLabel;
	
	@Override
	public void init(CompositeItem item) {
		lbTotal = item.getLabelById("lb_total");
		lbTarget = item.getLabelById("lb_target");
		lbFen = item.getLabelById("lb_fen");
		imgJiejin = item.getImageById("jiejin");
		imgJiejin.setVisible(false);
		lbTotalXOffset = lbTotal.getX();
		
		screenShot = item.getCompositeById("screenshot");
		screenShotMask = screenShot.getImageById("mask");
		screenShotLabel = screenShot.getLabelById("lb_speed");
		screenShotPic = screenShot.getImageById("pic");
		screenShot.setVisible(false);
		
		// The laid-out position and size are saved as the end point of the fly-in, because act()
		// resizes and moves the composite before each animation.
		picPos = new Vector2(screenShot.getX(), screenShot.getY());
		picSize = new Vector2(screenShot.getWidth(), screenShot.getHeight());
		
		cams = new CompositeItem[RECORD_COUNT];
		warn = new ImageItem[RECORD_COUNT];
		clear = new ImageItem[RECORD_COUNT];
		lbSpeed = new LabelItem[RECORD_COUNT];
		for (int i = 0; i < RECORD_COUNT; ++i) {
			CompositeItem ci = item.getCompositeById("cam" + i);
			cams[i] = ci;
			
			warn[i] = ci.getImageById("warn");
			clear[i] = ci.getImageById("clear");
			lbSpeed[i] = ci.getLabelById("lb_speed");
		}
		
		screenShotLabel.dataVO.style = "font1";
		screenShotLabel.renew();
		
		lbTotal.dataVO.style = "font5";
		lbTotal.renew();
		lbTarget.dataVO.style = "font6";
		lbTarget.renew();
		lbFen.dataVO.style = "font4";
		lbFen.renew();
		
		
		item.setTouchable(Touchable.disabled);
		screenShotLabel.setVisible(false);
	}

	@Override
	public void dispose() {
		if (screenShotTex != null) screenShotTex.getTexture().dispose();
		screenShotTex = null;
	}
	
	@Override
	public void act(float delta) {
		if (MyGame.game.m_takeScreenShot) {
			// The flag is cleared first, so each request captures exactly once.
			MyGame.game.m_takeScreenShot = false;

			screenShot.setVisible(true);

			// Scale factors from the 1138 by 640 layout to the real screen; for example, a 2276 by
			// 1280 screen gives 2 and captures x 400, y 200, 800 by 500 pixels.
			float scaleX = Gdx.graphics.getWidth() / 1138f;
			float scaleY = Gdx.graphics.getHeight() / 640f;
			if (screenShotTex != null) screenShotTex.getTexture().dispose();
			TextureRegion t = ScreenUtils.getFrameBufferTexture(
					(int) (200 * scaleX),
					(int) (100 * scaleY),
					(int) (400 * scaleX),
					(int) (250 * scaleY)
					);
			screenShotPic.setDrawable(new TextureRegionDrawable(t));
			screenShotTex = t;

			screenShot.setSize(1138f, 640f);
			screenShot.setPosition(0, 0);
			screenShot.setRotation(0);
			// Earlier actions are cleared and alpha restored, so a new capture restarts the
			// animation even if the previous one was still fading.
			screenShot.clearActions();
			screenShot.setColor(1, 1, 1, 1);
			screenShot.addAction(Actions.sequence(
					Actions.parallel(
					Actions.moveTo(picPos.x, picPos.y, 0.5f), 
					Actions.sizeTo(picSize.x, picSize.y, 0.5f), 
					Actions.rotateTo(30, 0.5f)
					), Actions.delay(2.0f), Actions.alpha(0, 0.3f)));
		}
		updateSpeedCamera();
	}
	
	private void updateSpeedCamera() {
		int[] cameras = MyGame.game.m_speedCameraSpeedsTrackOrder;
		
		int count = cameras.length;
		int distance = MyGame.game.getClosestSpeedCameraDistance();
		
		int i = 0;
		int totalSpeed = 0;
		boolean isPredicted = false;
		
		// A valid distance becomes (distance >> 13) + 220; for example, 81920 gives 230. A
		// negative distance or Integer.MAX_VALUE yields 0, which turns off the blink branch below.
		if (distance < Integer.MAX_VALUE && distance >= 0) {
			distance = (distance >> 13) + 220;
		} else {
			distance = 0;
		}
		
		// count must not exceed RECORD_COUNT, since it indexes the six slots.
		for (i = 0; i < count; ++i) {
			cams[i].setVisible(true);
			
			// A zero entry counts as a camera not yet passed; only nonzero speeds add to the
			// total.
			if (cameras[i] != 0) {
				totalSpeed += cameras[i];
				
				warn[i].setVisible(false);
				clear[i].setVisible(true);
				// Integer division: a target of 1000 over 6 cameras gives 166, so speeds of 167
				// and above use font5.
				if (cameras[i] > (MyGame.events.getCurrentEventCostTarget() / count)) {
					lbSpeed[i].dataVO.style = "font5";
				} else {
					lbSpeed[i].dataVO.style = "font6";
				}
				lbSpeed[i].renew();
				lbSpeed[i].setText("" + cameras[i] + StrData.getStr(86));
			} else {
				// Only the first unpassed camera runs the blink test and sets the shared
				// imgJiejin; later ones just show warn. For example, at distance 230, 7000 % 460
				// is 100, which is not above 230, so warn is shown.
				if (!isPredicted) {
					// blink the "approaching" image faster as the camera gets closer
					if (distance > 0 && (7000 % (distance << 1)) > distance) {
						warn[i].setVisible(false);
						clear[i].setVisible(false);

						imgJiejin.setVisible(true);
					} else {
						warn[i].setVisible(true);
						clear[i].setVisible(false);

						imgJiejin.setVisible(false);
					}
					isPredicted = true;
				} else {
					warn[i].setVisible(true);
					clear[i].setVisible(false);
				}
				lbSpeed[i].setText("---");
			}
		}
		
		for (i = count; i < RECORD_COUNT; ++i) {
			cams[i].setVisible(false);
		}
		
		lbTotal.setText(String.valueOf(totalSpeed));
		lbTarget.setText(String.valueOf(MyGame.events.getCurrentEventCostTarget()));
		
		int fenOffset = 0;
		
		// Each digit of the total adds 12 units; for example, 250 gives 36, putting lbFen at base
		// + 31 and lbTarget at base + 45.
		if (totalSpeed >= 1000) fenOffset = 48;
		else if (totalSpeed >= 100) fenOffset = 36;
		else if (totalSpeed >= 10) fenOffset = 24;
		else fenOffset = 12;
		
		lbFen.setX(lbTotalXOffset + fenOffset - 5);
		lbTarget.setX(lbTotalXOffset + fenOffset + 9);
	}
}
