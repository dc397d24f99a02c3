/*
 * Shows a pop-up for a newly unlocked car and lets the player take it or dismiss it. init() binds
 * the layout children and click listeners once. show() must run after GameData.s_unlockedIndex is
 * set: it copies that value into carIndex, scales the panel in and fills the car picture, name
 * image and level badge. Buy removes the dialog, stores carIndex as the player's car and opens the
 * Garage screen. Cancel goes through hide(), which shrinks the panel and then removes it.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class CarUnlockedDialog extends IScreen implements Const {
	
	// -- UI Components
	private CompositeItem main;
	private CompositeItem bg;
	private ImageItem bgTexture;
	
	private CompositeItem btnBuy;
	private CompositeItem btnCancel;
	private ImageItem carTexture;
	private ImageItem carLevel;
	private ImageItem carName;
	
	
	// -- Private Data --
	private int carIndex;
	

	public CarUnlockedDialog() {
		create("dlg_carunlocked");
	}
	
	@Override
	public void init(CompositeItem root) {
		main = root.getCompositeById("main");
		
		bg = main.getCompositeById("bg");
		bgTexture = bg.getImageById("texture");
		
		btnBuy = main.getCompositeById("btn_buy");
		btnCancel = main.getCompositeById("btn_cancel");
		carTexture = main.getImageById("car");
		carLevel = main.getImageById("level");
		carName = main.getImageById("name");
		
		btnBuy.addScript(new SimpleButtonScript());
		btnCancel.addScript(new SimpleButtonScript());
		
		UIUtils.modifyBounds(btnCancel, 10, 10);
		UIUtils.modifyBounds(btnBuy, 10, 10);
		
		initStrs();
		initEvents();
	}

	private void initStrs() {
		
	}
	
	private void initEvents() {
		btnBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// remove() closes the dialog at once without hide()'s shrink animation or sound,
				// then the chosen car is stored before the Garage screen opens.
				remove();
				MyGame.data.setPlayerCarIndex(carIndex);
				MyGame.uiManager.showScreen("Garage");
			}
		});
		
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
	}
	
	@Override
	public void act(float delta) {
		
	}
	
	@Override
	public void dispose() {
		
	}
	
	@Override
	public void hide() {
		// The custom Action runs only after the 0.1 s shrink ends; returning true finishes it in
		// the same frame, so remove() is called once.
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
		// Clearing actions cancels a hide() sequence that may still be running, which would
		// otherwise remove the dialog right after it reopens.
		main.clearActions();
		
		// origin at the center
		main.setOrigin(1);
		main.setScale(0f);
		main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
		MyGame.soundManager.playSound(15);
		
		carIndex = GameData.s_unlockedIndex;
		// The same resource index picks the picture from textureCars and the name image, whose
		// numbering starts at 1: resource index 0 loads "mingzi1".
		int index = MyGame.cars.getCarResIndex(carIndex);
		
		TextureRegionDrawable textureRegionDrawable = MyGame.uiManager.textureCars[index];
		carTexture.setDrawable(textureRegionDrawable);
		
		textureRegionDrawable = MyGame.uiManager.loadTextureRegionDrawable("mingzi"+(index+1));
		carName.setDrawable(textureRegionDrawable);
		// pack() resizes the image actor to the newly set drawable.
		carName.pack();
		
		int level = MyGame.cars.getCarLevel(carIndex);
		String levelStr = "";
		// Levels 1 to 5 each map to one badge image name; any other level leaves levelStr as
		// initialised.
		switch(level) {
		case 1:
			levelStr = "cji";
			break;
		case 2:
			levelStr = "bji";
			break;
		case 3:
			levelStr = "aji";
			break;
		case 4:
			levelStr = "sji";
			break;
		case 5:
			levelStr = "ss";
			break;
		}
		textureRegionDrawable = MyGame.uiManager.loadTextureRegionDrawable(levelStr);
		carLevel.setDrawable(textureRegionDrawable);
		carLevel.pack();
	}

}
