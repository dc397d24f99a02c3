/*
 * Shows a reveal popup for the player's current VIP level. show rewinds the Spriter animation so
 * it plays once, pops the panel in with a scale tween, and calls updateView. updateView sets the
 * level badge and the detail text and fades both in after a half-second delay. A click on the mask
 * hides the dialog, which shrinks the panel and then removes it.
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
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;

public class VipGetDialog extends IScreen implements Const {

	private ImageItem mask;
	private CompositeItem main;
	private SpriterActor anim;
	private SpriterActor light;
	private SpriterActor star;

	private LabelItem lbDetail;
	private ImageItem vip;

	public VipGetDialog() {
		create("dlg_vipget");
	}

	@Override
	public void init(CompositeItem uiItem) {
		mask = uiItem.getImageById("mask");

		main = uiItem.getCompositeById("main");

		anim = main.getSpriterActorById("anim");
		light = main.getSpriterActorById("light");
		star = main.getSpriterActorById("star");

		lbDetail = main.getLabelById("lb_detail");
		vip = main.getImageById("vip");
		
		// With touches turned off on the panel, touches over it can reach actors behind it, such
		// as the mask whose click closes the dialog.
		main.setTouchable(Touchable.disabled);
		initStrs();
		initEvents();
	}

	private void initEvents() {
		mask.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				VipGetDialog.this.hide();
			}
		});
	}

	@Override
	public void hide() {
		main.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				VipGetDialog.this.remove();
				return true;
			}
		}));
		
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show() {
		
		// Turning looping off and rewinding to time 0 makes the animation play once from its start
		// on every show.
		anim.getPlayer().getAnimation().looping = false;
		anim.getPlayer().setTime(0);
		
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0.0F);
		main.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(40);
		
		updateView();
	}

	private void updateView() {

		int vipLv = MyGame.data.rmsGetVipLv();
		// Level 0 has no badge to load, so the badge stays hidden while the fade below still runs.
		if (vipLv > 0) {
			vip.setVisible(true);
			vip.setDrawable(MyGame.uiManager.loadTextureRegionDrawable("vip" + vipLv));
			vip.pack();
		} else {
			vip.setVisible(false);
		}
		
		// Clearing actions and setting alpha to 0 stops a sequence from an earlier show from
		// finishing. After 0.5s, sound 41 plays once and the badge fades to full opacity over
		// 0.3s.
		vip.clearActions();
		vip.setColor(1, 1, 1, 0);
		vip.addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
			@Override
			public boolean act(float delta) {
				MyGame.soundManager.playSound(41);
				return true;
			}
		}, Actions.alpha(1.0f, 0.3f)));

		// vipLv is already a level number, so it is passed as it stands, unlike the 0-based tab
		// index in VipDialog.selVip.
		String vipDetail = MyGame.vip.getVipDetail(vipLv);
		lbDetail.setText(vipDetail);
		
		lbDetail.setColor(1, 1, 1, 0);
		// Uses the same 0.5s delay and 0.3s fade as the badge, so the text and the badge appear
		// together.
		lbDetail.addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(Actions.alpha(1.0f, 0.3f))));
	}

	@Override
	public void act(float delta) {
	}

	private void initStrs() {
	}

	@Override
	public void dispose() {

	}

}
