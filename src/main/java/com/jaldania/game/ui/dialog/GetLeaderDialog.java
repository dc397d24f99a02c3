/*
 * Presents the leader whose index is in GameData.s_leaderIndex. Each show loads that leader's name
 * and portrait images, then fills three labels with property bonuses for the leader's current
 * level. Each label fades and pops in 0.2 s after the previous one. Clicking the mask image hides
 * the dialog by shrinking main and then removing it.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

public class GetLeaderDialog extends IScreen implements Const {
	/**
	 * Sets both the label ids lb_prop0 to lb_prop2 and the property indices 0 to 2 passed to the
	 * leader lookups.
	 */
	private static final int UPDAGE_ITEM_COUNT = 3;
	private CompositeItem main;
	private int leaderIndex;
	private LabelItem[] lbProps;
	private ImageItem imgLeader, imgName;
	private ImageItem bg;
	
	public GetLeaderDialog() {
		create("dlg_getleader");
	}
	
	@Override
	public void init(CompositeItem root) {
		main = root.getCompositeById("main");
		bg = root.getImageById("mask");
		lbProps = new LabelItem[UPDAGE_ITEM_COUNT];
		for (int i = 0; i < UPDAGE_ITEM_COUNT; ++i) {
			lbProps[i] = main.getLabelById("lb_prop"+i);
		}
		imgLeader = main.getImageById("leader");
		imgName = main.getImageById("name");
		
		initStrs();
		initEvents();
		
		imgLeader.setOrigin(Align.right);
		imgName.setOrigin(Align.center);
		
		// With main not touchable, neither main nor its children take touches. Clicks therefore
		// fall to the actors beneath, such as the mask, which closes the dialog.
		main.setTouchable(Touchable.disabled);
	}

	private void initEvents() {
		bg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
	}
	
	@Override
	public void hide() {
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				remove();
				return true;
			}
		}));
		MyGame.soundManager.playSound(7);
	}
	
	@Override
	public void show() {
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0f);
		main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
		MyGame.soundManager.playSound(15);
		
		// The index is read on every show, so setting GameData.s_leaderIndex before show picks the
		// leader that is displayed.
		leaderIndex = GameData.s_leaderIndex;
		imgName.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.leaders.getTxtName(leaderIndex)));
		imgLeader.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.leaders.getImageName(leaderIndex)));
		
		// pack resizes each image to its new drawable, since leaders' images can differ in size.
		imgName.pack();
		imgLeader.pack();
		
		for (int i = 0; i < UPDAGE_ITEM_COUNT; ++i) {
			int lv = MyGame.data.getLeaderLevel(leaderIndex);
			int value = MyGame.leaders.getPropValue(leaderIndex, i, lv);
			int type = MyGame.leaders.getPropType(leaderIndex, i);
			
			// The string id is offset by the property type. For example, type 2 with value 15
			// gives string 187 followed by " +15%".
			lbProps[i].setText(StrData.getStr(185+type) + " +" + value + "%");
			// Clearing and resetting alpha to 0 and scale to 0 lets every show replay the
			// entrance. The delays are 0.2, 0.4 and 0.6 s, and elasticOut overshoots before
			// settling at scale 1.
			lbProps[i].clearActions();
			lbProps[i].setColor(1.0f, 0.5f, 0.0f, 0f);
			lbProps[i].setScale(0f);
			lbProps[i].addAction(Actions.sequence(Actions.delay(0.2f + i*0.2f), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1f, 1f, 0.3f, Interpolation.elasticOut))));
		}
	}
	
	private void initStrs() {
		
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void dispose() {
	}
}
