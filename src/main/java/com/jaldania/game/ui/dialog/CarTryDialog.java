/*
 * Dialog offering a car to try, driven by the shared MyGame.data.s_tryIndex. show reads that index
 * and fills in the car picture, name and level images, plus a skill icon and text for two car
 * indexes; init only fetches widgets, sets the fixed background and labels and wires the buttons.
 * Confirm plays a rewarded video when an ad service exists and closes once the video completes.
 * Close sets s_tryIndex to -1 and then closes.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 试用车辆
 * 
 */
public class CarTryDialog extends IScreen implements Const
{
	private CompositeItem main;
	private CompositeItem bg;
	private ImageItem bgTexture;
	private ImageItem carBgTexture;
	private CompositeItem btnConfirm;
	private CompositeItem btnClose;
	private LabelItem lbConfirm;
	private ImageItem carTexture;
	private ImageItem carLevel;
	private ImageItem carName;
	private ImageItem skill;
	private LabelItem lbSkill;
	private LabelItem lbTry;
	/**
	 * Copied from s_tryIndex on each show and drives every image choice there.
	 */
	private int carIndex;
	
	public CarTryDialog()
	{
		create("dlg_cartry");
	}
	
	@Override
	public void init(CompositeItem item)
	{
		main = item.getCompositeById("main");
		bg = main.getCompositeById("bg");
		bgTexture = bg.getImageById("texture");
		carBgTexture = main.getImageById("carbg");
		btnConfirm = main.getCompositeById("btn_confirm");
		btnClose = main.getCompositeById("btn_close");
		lbConfirm = btnConfirm.getLabelById("text");
		carTexture = main.getImageById("car");
		carLevel = main.getImageById("level");
		carName = main.getImageById("name");
		skill = main.getImageById("skill");
		lbSkill = main.getLabelById("lb_skill");
		lbTry = main.getLabelById("lb_try");
		
		// The car background texture never changes, so it is set once here and not on each show.
		carBgTexture.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureCarBg));
		
		btnConfirm.addScript(new SimpleButtonScript());
		btnClose.addScript(new SimpleButtonScript());
		UIUtils.modifyBounds(btnConfirm, 10, 10);
		initStrs();
		
		initEvents();
	}
	
	private void initStrs()
	{
		lbConfirm.setText(StrData.getStr(9));
		
		lbTry.setText(StrData.getStr(144));
	}
	
	private void initEvents()
	{
		btnConfirm.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Without an ad service the button just closes the dialog; with one, the dialog
				// closes only after the video completes.
				if (MyGame.ad != null)
				{
					// If no video can be shown, the click does nothing and the dialog stays open.
					if (MyGame.ad.canShowVideoAd())
					{
						// The video start and the reward are both logged to analytics under the
						// same car_try tag.
						MyGame.analystic.showVideoAD("car_try");
						// The coins argument is 0, and the amount passed back to
						// onVideoPlayComplete is not used here.
						MyGame.ad.showVideoAd(new VideoAdListener()
						{
							@Override
							public void onVideoPlayComplete(int amount)
							{
								hide();
								MyGame.analystic.awardVideoAD("car_try");
							}
						
						}, 0);
					}
				} 
				else
				{
					hide();
				}
			}
		});
	    
		btnClose.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameData gd = MyGame.data;
				// Only the close path resets the index; confirm leaves it set to the offered car.
				gd.s_tryIndex = -1;
				hide();
			}
		});
	}

	@Override
	public void hide()
	{
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				remove();
				
				return true;
			}
		}));
		
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show()
	{
		main.clearActions();
		// A top origin with Y scale 0 makes the dialog unfold downward from its top edge, unlike
		// the centred pop of the other dialogs.
		main.setOrigin(Align.top);
		main.setScale(1, 0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(15);
		
		GameData gd = MyGame.data;
		// The index must be set before show is called; it is read again on every show.
		carIndex = gd.s_tryIndex;
		
		// The car index and the resource index can differ; the resource index selects the car
		// texture and the name image.
		int carResIndex = MyGame.cars.getCarResIndex(carIndex);
		TextureRegionDrawable carTextureRegion = MyGame.uiManager.textureCars[carResIndex];
		carTexture.setDrawable(carTextureRegion);
		
		// Name images are numbered from 1, so resource index 0 loads mingzi1 and resource index 4
		// loads mingzi5.
		TextureRegionDrawable carNameTextureRegion = MyGame.uiManager.loadTextureRegionDrawable("mingzi" + (carResIndex + 1));
		carName.setDrawable(carNameTextureRegion);
		// pack resizes the image to fit the newly set drawable.
		carName.pack();
		
		int levelVal = MyGame.cars.getCarLevel(carIndex);
		// Levels 1 to 5 map to level textures; for example, level 3 loads aji and level 5 loads
		// ss.
		String carLevelTextureName = "";
		switch (levelVal) 
		{
		case 1:
			carLevelTextureName = "cji";
			break;
			
		case 2:
			carLevelTextureName = "bji";
			break;
			
		case 3:
			carLevelTextureName = "aji";
			break;
			
		case 4:
			carLevelTextureName = "sji";
			break;
			
		case 5:
			carLevelTextureName = "ss";
			break;
		}
		
		carLevel.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(carLevelTextureName));
		carLevel.pack();
		
		// Both skill widgets are hidden first so that one car's skill does not stay visible when
		// another car is shown.
		skill.setVisible(false);
		lbSkill.setVisible(false);
		// Only car indexes 6 and 7 show a skill icon and text, each with its own texture and
		// string.
		if (carIndex == 6)
		{
			TextureRegionDrawable skillTextureRegion = MyGame.uiManager.loadTextureRegionDrawable("baozou");
			
			skill.setDrawable(skillTextureRegion);
			skill.setVisible(true);
			lbSkill.setText(StrData.getStr(145));
			lbSkill.setVisible(true);
		} 
		else if (carIndex == 7)
		{
			TextureRegionDrawable skillTextureRegion = MyGame.uiManager.loadTextureRegionDrawable("youling");
			
			skill.setDrawable(skillTextureRegion);
			skill.setVisible(true);
			lbSkill.setText(StrData.getStr(146));
			lbSkill.setVisible(true);
		}
	}

	@Override
	public void act(float delta)
	{
		
	}

	@Override
	public void dispose()
	{
		
	}
}
