/*
 * libGDX entry point that builds every manager and data table as a public static singleton, then
 * hands control to a GameStage driven through the UIManager. The platform hooks (ad, social,
 * crack, sdk, remoteConfig, analystic) are not assigned in this class, so they must be set before
 * create runs; sdk must be non-null, while the next three are checked. Pausing disposes the M3G
 * Graphics3D and 2D Graphics singletons, and a pause flag stops render and resize until resume
 * clears it.
 */
package com.jaldania.game;

import adapter.Graphics;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.jaldania.cargame.Analystic;
import com.jaldania.game.data.CarData;
import com.jaldania.game.data.ChargeData;
import com.jaldania.game.data.EventData;
import com.jaldania.game.data.LatteryData;
import com.jaldania.game.data.LeaderData;
import com.jaldania.game.data.ObjectData;
import com.jaldania.game.data.PropData;
import com.jaldania.game.data.SignRewardData;
import com.jaldania.game.data.SplineData;
import com.jaldania.game.data.StrData;
import com.jaldania.game.data.TrackData;
import com.jaldania.game.data.TunerShopData;
import com.jaldania.game.data.VipData;
import com.jaldania.game.manager.AnimationManager3D;
import com.jaldania.game.manager.FontManager;
import com.jaldania.game.manager.GuideManager;
import com.jaldania.game.manager.ResourceManager;
import com.jaldania.game.manager.SoundManager;
import com.jaldania.game.manager.UIManager;
import com.jaldania.game.pay.ADInterface;
import com.jaldania.game.pay.CrackInterface;
import com.jaldania.game.pay.RemoteConfig;
import com.jaldania.game.pay.SDKInterface;
import com.jaldania.game.pay.SocialInterface;
import com.jaldania.game.utils.Debug;

import org.jaldania.m3g.Graphics3D;

public class MyGame extends Game implements Const{
	
	/**
	 * Set by pause and cleared by resume; while it is true, render and resize return immediately.
	 */
	private boolean pause;

	public static ADInterface ad;
	
	public static SocialInterface social;
	
	public static CrackInterface crack;
	
	public static SDKInterface sdk;
	
	public static RemoteConfig remoteConfig;
	
	public static Analystic analystic;
	
	public static GameData data;
	
	public static ChargeData charge;
	
	public static UIManager uiManager;
	
	public static ResourceManager resManager;
	
	public static AnimationManager3D anim3DManager;
	
	public static SoundManager soundManager;
	
	public static FontManager fontManager;
	
	public static CarData cars;
	
	public static LeaderData leaders;
	
	public static EventData events;
	
	public static ObjectData objects;
	
	public static SplineData splines;
	
	public static TrackData tracks;
	
	public static TunerShopData tunerShop;
	
	public static PropData props;
	
	public static SignRewardData signReward;
	
	public static VipData vip;
	
	public static LatteryData lattery;
	
	public static GuideManager guideManager;
	
	public static GameResource res;
	
	public static OrthographicCamera camera;
	
	public static SceneGame game;
	
	public static Cheats cheats;
	
	private GameStage stage;

	@Override
	public void create () {
		System.out.println("------create");
		// Dereferenced without a check, unlike the optional hooks that follow, which are
		// initialised only when present.
		sdk.initApp();
		if(ad != null){
			ad.init();
		}
		if(social != null){
			social.init();
		}
		if(crack != null){
			crack.init();
		}
		StrData.init();
		// Fixed 1138×640 virtual size for the orthographic UI camera.
		camera = new OrthographicCamera(1138f,640f);
		fontManager = new FontManager();
		charge = new ChargeData();
		uiManager = new UIManager();
		soundManager = new SoundManager();
		resManager = new ResourceManager();
		anim3DManager = new AnimationManager3D();
		cars = new CarData();
		leaders = new LeaderData();
		events = new EventData();
		objects = new ObjectData();
		splines = new SplineData();
		tracks = new TrackData();
		tunerShop = new TunerShopData();
		props = new PropData();
		signReward = new SignRewardData();
		vip = new VipData();
		lattery = new LatteryData();
		data = new GameData();
		guideManager = new GuideManager();

		Debug.log("GameResource");
		res = new GameResource();
		
		Debug.log("Cheats");
		cheats = new Cheats();
		Debug.log("GameStage");
		stage = new GameStage();
		Debug.log("GameStage init");
		// The UI manager needs the stage, so init runs after the stage is built and before the
		// first screen is shown.
		uiManager.init(stage);
		Debug.log("GameStage show loading");
		// A platform logo selects the Splash screen first; otherwise the game goes straight to
		// Loading.
		if(sdk.getLogo() != null){
			uiManager.showScreen("Splash");
		}else{
			uiManager.showScreen("Loading");
		}
		Debug.log("MyGame end");
		// Makes the back key reach the game's input handling instead of closing the app.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose () {
		// Releases the stage and then each graphics singleton, each only if an instance exists.
		super.dispose();
		stage.dispose();
		if(Graphics3D.hasInstance()) {
			Graphics3D.getInstance().dispose();
		}
		if(Graphics.hasInstance()){
			Graphics.getInstance().dispose();
		}
		System.out.println("------dispose");
	}

	@Override
	public void pause() {
		super.pause();
		pause = true;
		// Both graphics singletons are disposed on pause; resume does not recreate them and only
		// clears the flag.
		if(Graphics3D.hasInstance()) {
			Graphics3D.getInstance().dispose();
		}
		if(Graphics.hasInstance()){
			Graphics.getInstance().dispose();
		}
		System.out.println("------pause");
	}

	@Override
	public void resume() {
		super.resume();
		pause = false;
		System.out.println("------resume");
	}

	@Override
	public void render () {
		if(pause){
			return;
		}
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// Sound timing uses whole milliseconds, so a 0.0167 s frame becomes 16 after truncation.
		soundManager.update((int)(Gdx.graphics.getDeltaTime()*1000));
		// The stage updates before drawing, so each frame shows the state from this tick.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}
	
	@Override
	public void resize(int width, int height) {
		if(pause){
			return;
		}
		stage.getViewport().update(width, height);
	}
}
