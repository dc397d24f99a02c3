/*
 * Builds and drives the game's user interface on top of a scene loaded from the "MainScene" editor
 * project, which must be set up once through init before any other call. Screens and dialogs are
 * created lazily by name in loadScreen, cached in the screens table and reused. showScreen
 * replaces everything under the loaded scene's root actor, while the dialog helpers stack their
 * roots on top of it. The notification and fade actors sit on the stage itself and survive screen
 * switches. showRandomPropGift walks a fixed sequence that decides on which calls an interstitial
 * ad may appear.
 */
package com.jaldania.game.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.Fade;
import com.jaldania.game.GameConfig;
import com.jaldania.game.GameStage;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.dialog.AboutDialog;
import com.jaldania.game.ui.dialog.AskDialog;
import com.jaldania.game.ui.dialog.CarTryDialog;
import com.jaldania.game.ui.dialog.CarUnlockedDialog;
import com.jaldania.game.ui.dialog.ChargeDialog;
import com.jaldania.game.ui.dialog.ChargingDialog;
import com.jaldania.game.ui.dialog.FailDialog;
import com.jaldania.game.ui.dialog.FreeFreshGiftDialog;
import com.jaldania.game.ui.dialog.FreeSignGiftDialog;
import com.jaldania.game.ui.dialog.FreshGiftBagDialog;
import com.jaldania.game.ui.dialog.FriendListDialog;
import com.jaldania.game.ui.dialog.GetLeaderDialog;
import com.jaldania.game.ui.dialog.GetPropDialog;
import com.jaldania.game.ui.dialog.GuideActionDialog;
import com.jaldania.game.ui.dialog.GuideTalkDialog;
import com.jaldania.game.ui.dialog.HelpDialog;
import com.jaldania.game.ui.dialog.InGamePropDialog;
import com.jaldania.game.ui.dialog.KefuDialog;
import com.jaldania.game.ui.dialog.LapTimeDialog;
import com.jaldania.game.ui.dialog.LatteryDialog;
import com.jaldania.game.ui.dialog.MessageDialog;
import com.jaldania.game.ui.dialog.PauseDialog;
import com.jaldania.game.ui.dialog.PromotionDialog;
import com.jaldania.game.ui.dialog.PropsGiftBagDialog;
import com.jaldania.game.ui.dialog.RankDialog;
import com.jaldania.game.ui.dialog.RedeemDialog;
import com.jaldania.game.ui.dialog.SettingDialog;
import com.jaldania.game.ui.dialog.ShowNotifyDialog;
import com.jaldania.game.ui.dialog.SignDialog;
import com.jaldania.game.ui.dialog.SignMonthDialog;
import com.jaldania.game.ui.dialog.UpgradeCompleteDialog;
import com.jaldania.game.ui.dialog.UpgradePropDialog;
import com.jaldania.game.ui.dialog.VipDialog;
import com.jaldania.game.ui.dialog.VipGetDialog;
import com.jaldania.game.ui.dialog.WinDialog;
import com.jaldania.game.ui.item.TopBarItem;
import com.jaldania.game.ui.listener.AskDialogListener;
import com.jaldania.game.ui.listener.MessageDialogListener;
import com.jaldania.game.ui.screen.GameLoadingScreen;
import com.jaldania.game.ui.screen.GameScreen;
import com.jaldania.game.ui.screen.GarageScreen;
import com.jaldania.game.ui.screen.LeaderScreen;
import com.jaldania.game.ui.screen.LoadingScreen;
import com.jaldania.game.ui.screen.LvScreen;
import com.jaldania.game.ui.screen.MainMenuScreen;
import com.jaldania.game.ui.screen.SelPropScreen;
import com.jaldania.game.ui.screen.SplashScreen;
import com.jaldania.game.utils.Debug;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import java.util.ArrayList;
import java.util.Hashtable;

public class UIManager implements Const {

	public TextureRegion textureMenuBg;
	public TextureRegion textureLoadingBg;
	public TextureRegion textureCarBg;
	public TextureRegion textureLvBg;
	public TextureRegion textureLeaderBg;
	public TextureRegion textureGarageBg;
	public TextureRegion textureWinBg;
	public TextureRegion textureCommonBg;
	public TextureRegion textureCarPromotion;
	public TextureRegionDrawable[] textureCars;
	public TextureRegionDrawable[] texturePropGiftBgs;
	public TextureRegion textureNvLangForG;

	private Stage mStage;
	private SceneLoader loader;
	/**
	 * Cache from screen name to its single instance, filled only by loadScreen; the same object is
	 * returned on every later request for that name.
	 */
	public Hashtable<String, IScript> screens;

	private ArrayList<IScreen> screenStack;

	private TopBarItem topbar;
	private ShowNotifyDialog notifyInGame;
	private GuideTalkDialog guideTalkDialog;
	private GuideActionDialog guideActionDialog;

	/**
	 * Holds the instance that init preloads for "Sign", so it is the same object
	 * loadScreen("Sign") returns.
	 */
	public SignDialog signDialog;

	/**
	 * Position in showGiftRequence of the last lookup; it is incremented before each read, so
	 * index 0 is only the starting value.
	 */
	private int showGiftIndex = 0;
	/**
	 * A zero entry skips the ad on that call and any nonzero entry allows one; for example the
	 * first counted call reads index 1 (zero) and the eighth reads index 8 (one).
	 */
	private int[] showGiftRequence = new int[]{
			0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,2,0,0,0,0,1,0,0,0,0,0,2,0,0,0,0,0,2,0,0,0,0,0,1,0,0,0,0,0,0,2,0,0,0,0,1
	};

	public UIManager() {
	}

	//******************************************************************************
	// PUBLIC
	//******************************************************************************


	public void init(GameStage stage) {
		// Kept so showScreen and showActor can reach the stage after init returns.
		mStage = stage;



		System.currentTimeMillis();
		Debug.log("UIManager Create SceneLoader");
		loader = new SceneLoader();
		System.currentTimeMillis();
		Debug.log("UIManager Load MainScene");
		loader.loadScene("MainScene");
		Debug.log("UIManager Add sceneActor");

		System.currentTimeMillis();
		// The scene root goes onto the stage first, so every actor added later in this method
		// draws above it.
		stage.addActor(loader.sceneActor);
		loader.sceneActor.setScale(1, 1);

		Debug.log("UIManager Load textures");
		textureMenuBg = new TextureRegion(new Texture(Gdx.files.internal("login.jpg")));
		if (GameConfig.USE_G_GIRL) {
			textureNvLangForG = new TextureRegion(new Texture(Gdx.files.internal("nv_g.png")));
		}

		Debug.log("UIManager Fade init");
		Fade.init();
		System.currentTimeMillis();
		Debug.log("UIManager Create scenes");
		// The table must exist before the loadScreen call on the next lines, which reads and
		// writes it.
		screens = new Hashtable<String, IScript>();

		signDialog = (SignDialog)loadScreen("Sign");
		topbar = new TopBarItem();

		notifyInGame = new ShowNotifyDialog();
		stage.addActor(notifyInGame.getRoot());
		// Centers the notification horizontally in a 1138-wide area at height 280; a root 400 wide
		// lands at x = (1138 - 400) / 2 = 369.
		notifyInGame.getRoot().setPosition((1138 - notifyInGame.getRoot().getWidth()) / 2, 280);
		notifyInGame.getRoot().setScale(1, 1);
		Debug.log("UIManager Add fade");
		// Added last among the stage actors so the fade image covers the scene and the
		// notification.
		stage.addActor(Fade.s_fadeImage);
		Fade.s_fadeImage.setScale(1, 1);

		guideTalkDialog = new GuideTalkDialog();
		guideActionDialog = new GuideActionDialog();

		System.currentTimeMillis();
		Debug.log("UIManager end");

		// Preloads the GetProp dialog so its first showGetProp call only reuses the cached
		// instance.
		loadScreen("GetProp");
	}


	/**
	 * Reports only whether a screen is already cached, not whether the name is one loadScreen
	 * knows.
	 */
	public boolean hasScreen(String screenName) {

		if (screens.containsKey(screenName))
			return true;
		return false;
	}


	/**
	 * A cached instance is returned at once, so each screen's constructor runs at most once per
	 * name. An unknown name falls through to default and returns null without caching, and callers
	 * that cast and use the result then fail, so names must match one of the cases exactly, case
	 * included.
	 */
	public IScript loadScreen(String screenName) {
		if (screens.containsKey(screenName))
			return screens.get(screenName);
		IScreen screen = null;
		switch (screenName) {
			case "Splash":
				screen = new SplashScreen();
				break;
			case "Loading":
				screen = new LoadingScreen();
				break;
			case "MainMenu":
				screen = new MainMenuScreen();
				break;
			case "Garage":
				screen = new GarageScreen();
				break;
			case "Leader":
				screen = new LeaderScreen();
				break;
			case "Lv":
				screen = new LvScreen();
				break;
			case "SelProp":
				screen = new SelPropScreen();
				break;
			case "GameLoading":
				screen = new GameLoadingScreen();
				break;
			case "Game":
				screen = new GameScreen();
				break;
			case "Sign":
				screen = new SignDialog();
				break;
			case "SignMonth":
				screen = new SignMonthDialog();
				break;
			case "GetProp":
				screen = new GetPropDialog();
				break;
			case "Charge":
				screen = new ChargeDialog();
				break;
			case "Vip":
				screen = new VipDialog();
				break;
			case "VipGet":
				screen = new VipGetDialog();
				break;
			case "Lattery":
				screen = new LatteryDialog();
				break;
			case "Message":
				screen = new MessageDialog();
				break;
			case "Ask":
				screen = new AskDialog();
				break;
			case "UpgradeProp":
				screen = new UpgradePropDialog();
				break;
			case "Win":
				screen = new WinDialog();
				break;
			case "Fail":
				screen = new FailDialog();
				break;
			case "Pause":
				screen = new PauseDialog();
				break;
			case "Setting":
				screen = new SettingDialog();
				break;
			case "Help":
				screen = new HelpDialog();
				break;
			case "About":
				screen = new AboutDialog();
				break;
			case "LapTime":
				screen = new LapTimeDialog();
				break;
			case "UpgradeComplete":
				screen = new UpgradeCompleteDialog();
				break;
			case "Charging":
				screen = new ChargingDialog();
				break;
			case "Promotion":
				screen = new PromotionDialog();
				break;
			case "InGameProp":
				screen = new InGamePropDialog();
				break;
			case "FreshGiftBag":
				screen = new FreshGiftBagDialog();
				break;
			case "PropsGiftBag":
				screen = new PropsGiftBagDialog();
				break;
			case "CarUnlocked":
				screen = new CarUnlockedDialog();
				break;
			case "CarTry":
				screen = new CarTryDialog();
				break;
			case "Kefu":
				screen = new KefuDialog();
				break;
			case "Rank":
				screen = new RankDialog();
				break;
			case "FriendList":
				screen = new FriendListDialog();
				break;
			case "Redeem":
				screen = new RedeemDialog();
				break;
			case "GetLeader":
				screen = new GetLeaderDialog();
				break;
			case "FreeFreshGift":
				screen = new FreeFreshGiftDialog();
				break;
			case "FreeSignGift":
				screen = new FreeSignGiftDialog();
				break;
			default:

				break;
		}
		if (screen != null)
			screens.put(screenName, screen);
		return screen;
	}

	/**
	 * Returns a fresh actor built from the loader's library entry of that name; it is not cached
	 * like loadScreen results.
	 */
	public CompositeItem load(String screenName) {
		return loader.getLibraryAsActor(screenName);
	}

	public TextureRegionDrawable loadTextureRegionDrawable(String itemName) {
		// Underscores are stripped before the resource lookup, so "car_1" looks up the region
		// "car1".
		itemName = itemName.replace("_", "");
		return new TextureRegionDrawable(loader.essentials.rm.getTextureRegion(itemName));
	}

	public void showScreen(String screenName) {
		// Removes the current screen and every dialog, the topbar and guide overlays stacked under
		// the scene root; stage-level actors such as the notification stay, which is why it is
		// hidden separately below.
		loader.sceneActor.clear();
		final IScreen screen = (IScreen)loadScreen(screenName);
		loader.sceneActor.addActor(screen.getRoot());
		screen.show();
		hideNotify();

		// Keyboard focus on the screen root is what lets the key listener below receive BACK and
		// ESCAPE.
		mStage.setKeyboardFocus(screen.getRoot());
		// The instance is cached and may be shown many times, so old listeners are dropped first
		// to keep exactly one back-key handler.
		screen.getRoot().clearListeners();
		screen.getRoot().addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// 按下BACK的时候
				if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
					if (screen instanceof GameScreen) {
						if (MyGame.guideManager.isGuide() && MyGame.data.getCurrentLevel() == 0) {
							MyGame.sdk.exit();
						} else {
							if (!MyGame.game.m_paused) {
								MyGame.game.pause();
								MyGame.uiManager.showDialog("Pause");
							} else {
								MyGame.sdk.exit();
							}
						}
					} else {
						MyGame.sdk.exit();
					}
				}
				// Returning false leaves the event unhandled, so other listeners still see the
				// key.
				return false;
			}
		});
	}

	public void showActor(Actor actor) {
		mStage.addActor(actor);
	}

	/**
	 * Unlike showScreen, nothing is cleared, so the dialog stacks above the current screen; adding
	 * an already attached root moves it to the front.
	 */
	public void showDialog(String screenName) {
		IScreen screen = (IScreen)loadScreen(screenName);
		loader.sceneActor.addActor(screen.getRoot());
		screen.show();
	}

	/**
	 * Delegates with no title text, leaving the dialog to its own default title.
	 */
	public void showGetProp(int[][] propInfo) {
		showGetProp(propInfo, null);
	}

	public void showGetProp(int[][] propInfo, String titleTex) {
		GetPropDialog dialog = (GetPropDialog)loadScreen("GetProp");
		loader.sceneActor.addActor(dialog.getRoot());
		dialog.show(propInfo, titleTex);
	}

	public void showMessage(String text, MessageDialogListener listener) {
		MessageDialog dialog = (MessageDialog) loadScreen("Message");
		loader.sceneActor.addActor(dialog.getRoot());
		dialog.show(text, listener);
	}

	public void showAsk(String text, AskDialogListener listener) {
		AskDialog dialog = (AskDialog) loadScreen("Ask");
		loader.sceneActor.addActor(dialog.getRoot());
		dialog.show(text, listener);
	}

	public void showLapTime(int lv, int sec) {
		LapTimeDialog dialog = (LapTimeDialog) loadScreen("LapTime");
		loader.sceneActor.addActor(dialog.getRoot());
		dialog.show(lv, sec);
	}

	public void showTopbar(String backScreen) {
		loader.sceneActor.addActor(topbar.getRoot());
		// Pins the bar's top edge to y = 640 in the y-up stage; a bar 80 high sits at y = 560.
		topbar.getRoot().setY(640 - topbar.getRoot().getHeight());
		// Records which screen the bar should return to.
		topbar.setBackScreen(backScreen);
	}

	public void showCharging() {
		ChargingDialog dialog = (ChargingDialog) loadScreen("Charging");
		loader.sceneActor.addActor(dialog.getRoot());
		dialog.show();
	}

	public void hideCharging() {
		// Goes through loadScreen, so if Charging was never shown this creates and caches a dialog
		// just to hide it.
		ChargingDialog dialog = (ChargingDialog) loadScreen("Charging");
		dialog.hide();
	}

	public boolean hasNotify() {
		return notifyInGame.hasNotify();
	}

	public void showNotify(String text) {
		notifyInGame.getRoot().setLayerIndex(1);
		notifyInGame.addNotify(text);
	}

	public void hideNotify() {
		// Also called by showScreen on every screen switch, so pending notifications do not carry
		// over.
		notifyInGame.hide();
	}

	public void showGuideTalk(String upText) {
		showGuideTalk(upText, null);
	}

	/**
	 * Each call re-adds the single shared guide dialog to the scene root, bringing it to the
	 * front; downText may be null, as in the one-argument overload.
	 */
	public void showGuideTalk(String upText, String downText) {
		loader.sceneActor.addActor(guideTalkDialog.getRoot());
		guideTalkDialog.show(upText, downText);
	}

	public boolean isGuideTalkShown() {
		return guideTalkDialog.isShown();
	}

	/**
	 * Passes null for both texts, so only the highlighted rectangle at x, y of the given size is
	 * shown.
	 */
	public void showGuideAction(float x, float y, float width, float height) {
		showGuideAction(null, null, x, y, width, height);
	}

	/**
	 * Reuses one dialog instance, so a new call replaces the previous highlight rather than adding
	 * a second one.
	 */
	public void showGuideAction(String upText, String downText, float x, float y, float width, float height) {
		loader.sceneActor.addActor(guideActionDialog.getRoot());
		guideActionDialog.show(upText, downText, x, y, width, height);
	}

	public boolean isGuideActionShown() {
		return guideActionDialog.isShown();
	}

	public void hideGuideAction() {
		guideActionDialog.hide();
	}

	public void showRandomPropGift() {
		showRandomPropGift(false);
	}

	public void showRandomPropGift(boolean force) {
		//直接显示插屏广告
		if (!MyGame.remoteConfig.changeScreenShowAd())
				return;
		showGiftIndex++;
		// 到末尾后从第3项重新开始
		if (showGiftIndex >= showGiftRequence.length)
			showGiftIndex = 2;
		// Even on a nonzero entry the ad is skipped when no ad service is set or it reports that
		// no interstitial is ready.
		if (showGiftRequence[showGiftIndex] == 0 || MyGame.ad == null || !MyGame.ad.canShowInterstitialAd())
			return;

		MyGame.ad.showInterstitialAd();
	}
}
