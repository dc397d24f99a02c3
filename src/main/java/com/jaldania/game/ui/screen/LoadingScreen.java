/*
 * Runs startup loading as a state machine inside act, doing one step per frame; m_loadingProgress
 * is both the percentage shown and the step selector. At 0 it allocates per-car arrays, from 10 to
 * 18 it loads background textures one batch per frame and then jumps to 30, and from 30 to 96 it
 * runs six M3G loading steps. Sounds load at 97, and in the frame that reaches 100 it sets up car
 * select, starts music and calls hide. Later frames switch to MainMenu once MyGame.crack is absent
 * or initialized. show and hide toggle the banner ad.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.M3GUtils;
import com.jaldania.game.MyGame;
import com.jaldania.game.manager.ResourceManager;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

import org.jaldania.m3g.Image2D;
import org.jaldania.m3g.Node;

public class LoadingScreen extends IScreen implements Const {
	private static final int MAX_UPDATE_LOADING_TIME = 0;
	
	private LabelItem lbProgress;
	private LabelItem lbTip;
	
	private int m_loadingProgress;
	private int m_meshLoads = 0;
	private int m_numMeshesToLoad;
	/**
	 * Decreased by 10 each frame, so the icon spins at 10 degrees per frame.
	 */
	private float rotation;
	private ImageItem imgIcon;
	
	public LoadingScreen() {
		super();
		create("scr_loading");
	}

	@Override
	public void act(float delta) {
		imgIcon.setRotation(rotation);
		rotation -= 10;
		lbProgress.setText(m_loadingProgress+"%");
		
		// After loading finishes, every frame returns here and waits for the switch condition, so
		// no loading step runs twice.
		if (m_loadingProgress >= 100) {
			if (MyGame.crack == null || MyGame.crack.isInited()) {
				MyGame.uiManager.showScreen("MainMenu");
			}
			return;
		}
		
		ResourceManager resManager = MyGame.resManager;
		
		// First frame: each car gets 4 mesh slots, and the mesh stage is set to 6 steps, cases 0
		// to 4 plus one default.
		if (m_loadingProgress <= 0) {
			m_loadingProgress = 10;
			MyGame.res.m_carMeshes = new Node[MyGame.cars.getNumCars()][4];
			MyGame.res.m_cars = new Node[MyGame.cars.getNumCars()][];
			MyGame.res.m_carWasLocked = new boolean[MyGame.cars.getNumCars()];
			
			m_numMeshesToLoad = 6;
			
		} else if (m_loadingProgress < 30) {
			// one background per frame, then jump ahead to the mesh loading
			if (m_loadingProgress == 10) {
				MyGame.uiManager.textureLoadingBg =  new TextureRegion(new Texture(Gdx.files.internal("loadingbg.jpg")));
			}else if (m_loadingProgress == 11) {
				MyGame.uiManager.textureGarageBg =  new TextureRegion(new Texture(Gdx.files.internal("carbg.jpg")));
			}else if (m_loadingProgress == 12) {
				MyGame.uiManager.textureLvBg =  new TextureRegion(new Texture(Gdx.files.internal("bg4.jpg")));
			}else if (m_loadingProgress == 13) {
				// nothing to load at this step
			}else if (m_loadingProgress == 14) {
				MyGame.uiManager.textureCarPromotion = new TextureRegion(new Texture(Gdx.files.internal("cargift_bg1.jpg")));
			}else if (m_loadingProgress == 15) {
				MyGame.uiManager.textureCarBg = new TextureRegion(new Texture(Gdx.files.internal("libao_bg.jpg")));
				MyGame.uiManager.textureWinBg = new TextureRegion(new Texture(Gdx.files.internal("winbg.jpg")));
				MyGame.uiManager.textureLeaderBg = new TextureRegion(new Texture(Gdx.files.internal("linghangyuan_bg.jpg")));
			}else if (m_loadingProgress == 16) {
				int num = MyGame.cars.getNumCarsBuyable();
				MyGame.uiManager.textureCars = new TextureRegionDrawable[num];
				for (int i=0; i<num; i++) {
					MyGame.uiManager.textureCars[i] = MyGame.uiManager.loadTextureRegionDrawable("car" + (i+1) + "_big");
				}
			}else if (m_loadingProgress == 17) {
				MyGame.uiManager.texturePropGiftBgs = new TextureRegionDrawable[2];
				for (int i=0; i<2; i++) {
					Texture t = new Texture("propgift_bg"+(i+1)+".jpg");
					MyGame.uiManager.texturePropGiftBgs[i] = new TextureRegionDrawable(new TextureRegion(t));
				}
			}else if (m_loadingProgress == 18) {
				MyGame.uiManager.textureCommonBg = new TextureRegion(new Texture(Gdx.files.internal("big_bg.jpg")));
				// 29 plus the increment below gives 30, so the next frame enters the mesh stage;
				// step 13 loads nothing but still uses a frame.
				m_loadingProgress = 29;
			}
			
			m_loadingProgress++;
			
		} else if (m_loadingProgress < 97) {
			
			switch (m_meshLoads) {
				case 0:
					resManager.cachedLoadM3GImage2D(9);
					break;
				case 1:
					resManager.cachedLoadM3GImage2D(12);
					break;
				case 2:
					resManager.cachedLoadM3GNode(1);
					break;
				case 3:
					// Reuses the Image2D cached in case 0 as the texture for the shadow node.
					Image2D shadowImage = resManager.cachedLoadM3GImage2D(9);
					Node shadow = resManager.cachedLoadMergedM3GNode(1548);
					M3GUtils.helperApplyTexture(shadow, shadowImage);
					MyGame.res.m_carShadow = shadow;
					break;
				case 4:
					break;
				default:
					MyGame.res.loadCars();
					break;
			}
			
			m_meshLoads++;
			// Integer math: 67/6 is 11, so the steps give 41, 52, 63, 74, 85 and 96; the sixth
			// step, which calls loadCars, then forces 97.
			m_loadingProgress = 30 + 67 / m_numMeshesToLoad * m_meshLoads;
			
			if (m_meshLoads == m_numMeshesToLoad) {
				m_loadingProgress = 97;
			}
			
		} else if (m_loadingProgress < 100) {
			MyGame.res.loadSounds();
			m_loadingProgress = 100;
		}
		
		// Runs in the same frame progress reaches 100, and only once, because later frames return
		// early above.
		if (m_loadingProgress >= 100) {
			MyGame.res.initializeCarSelect();
			MyGame.soundManager.startMusic(0);
			hide();
		}

	}

	@Override
	public void init(CompositeItem root) {
		// act does not load textureMenuBg, so it must already be set when init runs.
		ImageItem bg = root.getImageById("_bg");
		bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureMenuBg));
		
		CompositeItem main = root.getCompositeById("main");
		lbProgress = main.getLabelById("lb_progress");
		lbTip = main.getLabelById("lb_tip");
		lbTip.setText("");
		imgIcon = main.getImageById("icon");
		imgIcon.setOrigin(Align.center);
		
		lbProgress.dataVO.style = "font4";
		lbProgress.renew();
		
	}

	@Override
	public void show() {
		if (MyGame.ad != null) {
			MyGame.ad.showBannerAd();
		}
	}

	@Override
	public void hide() {
		if (MyGame.ad != null) {
			MyGame.ad.hideBannerAd();
		}
		
		// An interstitial is shown on leaving only outside the guide and when one is available.
		if (!MyGame.guideManager.isGuide() && null != MyGame.ad && MyGame.ad.canShowInterstitialAd()) {
			MyGame.ad.showInterstitialAd();
		}
	}

	@Override
	public void dispose() {

	}

}
