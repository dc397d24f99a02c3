/*
 * Builds the title menu from the "scr_title" layout. init looks up the buttons, the blinking label
 * and the background by id, then attaches button scripts and click listeners. It also records the
 * layout x positions of the exit and about buttons. show relies on those recorded positions: it
 * slides the right-hand buttons in from 200 units further right and the exit button in from 200
 * units further left. A click on the background opens the "Garage" screen, while the buttons open
 * dialogs or call the sdk.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class MainMenuScreen extends IScreen implements Const {

	private LabelItem lbAnyKey;

	private CompositeItem btnHelp, btnAbout, btnSetting, btnMoreGames, btnExit;

	/**
	 * Layout x positions captured in init, before show has moved anything. show uses them as slide
	 * targets, so every right-hand button ends at the about button's x.
	 */
	private float leftBtnX, rightBtnX;

	private ImageItem bg;

	public MainMenuScreen() {
		create("scr_title");
	}

	@Override
	public void init(CompositeItem root) {
		btnHelp = root.getCompositeById("btn_help");
		btnAbout = root.getCompositeById("btn_about");
		btnSetting = root.getCompositeById("btn_setting");
		btnMoreGames = root.getCompositeById("btn_moregames");
		btnExit = root.getCompositeById("btn_exit");
		lbAnyKey = root.getLabelById("lb_anykey");
		bg = root.getImageById("_bg");
		// Replaces the layout's background drawable with the menu texture held by the UI manager.
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureMenuBg));

		// A centred origin makes scale or rotation on these buttons pivot about their middle
		// rather than their bottom-left corner.
		btnAbout.setOrigin(Align.center);
		btnHelp.setOrigin(Align.center);
		btnSetting.setOrigin(Align.center);
		btnMoreGames.setOrigin(Align.center);
		btnExit.setOrigin(Align.center);

		btnHelp.addScript(new SimpleButtonScript());
		btnAbout.addScript(new SimpleButtonScript());
		btnSetting.addScript(new SimpleButtonScript());
		btnMoreGames.addScript(new SimpleButtonScript());
		btnExit.addScript(new SimpleButtonScript());

		if (!MyGame.sdk.hasMoreGames()) {
			btnMoreGames.setVisible(false);
		}

		// Help stays hidden on this screen: show animates its position but never makes it visible
		// again.
		btnHelp.setVisible(false);
		// Disabling touch on the label lets clicks over it fall through to the background
		// listener.
		lbAnyKey.setTouchable(Touchable.disabled);
		// Endless blink with a 0.6 s cycle: fade to transparent over 0.3 s, then back to opaque
		// over 0.3 s.
		lbAnyKey.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.3f), Actions.alpha(1, 0.3f))));

		leftBtnX = btnExit.getX();
		rightBtnX = btnAbout.getX();

		initStrs();
		initEvents();

		// When the sdk language code is 1, about is hidden; its listener is still attached, but an
		// invisible actor receives no clicks.
		if (MyGame.sdk.getLang() == 1) {
			btnAbout.setVisible(false);
		}
	}

	private void initStrs() {
		lbAnyKey.setText(StrData.getStr(129));
	}

	private void initEvents() {

		// The background is the "any key" target: a click on it opens the Garage screen and plays
		// sound 14.
		bg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showScreen("Garage");
				MyGame.soundManager.playSound(14);
			}
		});

		btnHelp.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Help");
			}
		});

		btnAbout.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("About");
			}
		});

		btnSetting.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.uiManager.showDialog("Setting");
			}
		});

		btnMoreGames.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.sdk.viewMoreGames();
			}
		});

		btnExit.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.sdk.exit();
			}
		});
	}

	@Override
	public void act(float delta) {

	}

	@Override
	public void hide() {

	}

	@Override
	public void show() {
		// Clearing first stops a repeated show from stacking a second slide on top of an
		// unfinished one.
		btnAbout.clearActions();
		btnHelp.clearActions();
		btnSetting.clearActions();
		btnMoreGames.clearActions();

		// For example, with rightBtnX at 600 each button jumps to 800, waits 0.2 s, then eases
		// back to 600 over 0.3 s with sineOut, keeping its y.
		btnAbout.setX(rightBtnX + 200);
		btnHelp.setX(rightBtnX + 200);
		btnSetting.setX(rightBtnX + 200);
		btnMoreGames.setX(rightBtnX + 200);

		btnAbout.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(rightBtnX, btnAbout.getY(), 0.3f, Interpolation.sineOut)));
		btnHelp.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(rightBtnX, btnHelp.getY(), 0.3f, Interpolation.sineOut)));
		btnSetting.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(rightBtnX, btnSetting.getY(), 0.3f, Interpolation.sineOut)));
		btnMoreGames.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(rightBtnX, btnMoreGames.getY(), 0.3f, Interpolation.sineOut)));

		btnExit.clearActions();
		// Mirror of the right-hand slide: exit starts 200 units left of its layout x.
		btnExit.setX(leftBtnX - 200);
		btnExit.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(leftBtnX, btnExit.getY(), 0.3f, Interpolation.sineOut)));

		// Re-evaluated on every show, so settings appears once the stored guide index passes 14.
		btnSetting.setVisible(MyGame.data.rmsGetGuideIndex() > 14);
	}

	@Override
	public void dispose() {

	}

}
