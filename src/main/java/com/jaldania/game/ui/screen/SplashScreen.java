/*
 * Shows the first logo from the sdk as a full-screen image and switches to the "Loading" screen.
 * The switch happens once show has been called, five act frames have been skipped, and more than 3
 * seconds of frame time has passed.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;

public class SplashScreen extends IScreen implements Const {

	/**
	 * Counted only from frames after the skipped ones.
	 */
	private static final float SP_TIME = 3.0f;
	private ImageItem img;
	private TextureRegion texture;
	private float time;

	/**
	 * act does nothing until show sets this flag.
	 */
	private boolean show;

	// skip act() first 5 loops
	private int actCount = 0;

	public SplashScreen() {
		create("scr_splash");
	}

	@Override
	public void init(CompositeItem root) {
		img = root.getImageById("img");
		// Only the first entry of the sdk logo list is loaded, as an internal file.
		texture = new TextureRegion(new Texture(Gdx.files.internal(MyGame.sdk.getLogo()[0])));
		img.setDrawable(new TextureRegionDrawable(texture));

		initStrs();
		initEvents();
	}

	private void initEvents() {
	}

	@Override
	public void act(float delta) {
		if (!show) {
			return;
		}

		actCount++;
		if (actCount <= 5) {
			return;
		}
		time += delta;

		// At 60 frames per second this takes about 181 counted frames plus the 5 skipped ones.
		if (time > SP_TIME) {
			MyGame.uiManager.showScreen("Loading");

			// The image is released after the Loading screen is requested.
			texture = null;
			img.dispose();
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void show() {
		show = true;
	}

	private void initStrs() {

	}

	@Override
	public void dispose() {
	}
}
