/*
 * Plays a non-looping completion animation over a mask. Tapping the mask removes the dialog. If
 * the guide is at step 18 and no guide talk is shown, the tap also opens the guide talk with
 * string 140, adding the "FreeSignGift" argument when the crack check passes.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;

public class UpgradeCompleteDialog extends IScreen implements Const {
	private ImageItem mask;
	private SpriterActor complete;

	public UpgradeCompleteDialog() {
		create("dlg_upgrade_complete");
	}

	@Override
	public void init(CompositeItem composite) {
		mask = composite.getImageById("mask");
		complete = composite.getSpriterActorById("complete");

		// The animation ignores touches so that taps reach the mask beneath it.
		complete.setTouchable(Touchable.disabled);

		initEvents();
	}

	private void initEvents() {
		mask.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
				
				if (MyGame.guideManager.getGuideIndex() == 18 && !MyGame.uiManager.isGuideTalkShown()) {
					if (MyGame.crack != null && MyGame.crack.checDctc()) {
						MyGame.uiManager.showGuideTalk(StrData.getStr(140), "FreeSignGift");
					} else {
						MyGame.uiManager.showGuideTalk(StrData.getStr(140));
					}
				}
			}
		});
	}
	
	@Override
	public void hide() {

	}

	@Override
	public void show() {

		
		// Turns looping off and rewinds to time 0, so the animation plays once from the start on
		// each show.
		complete.getPlayer().getAnimation().looping = false;
		complete.getPlayer().setTime(0);
	}

	@Override
	public void act(float delta) {
		
	}

	@Override
	public void dispose() {

	}
}
