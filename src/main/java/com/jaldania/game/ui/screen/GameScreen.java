/*
 * Drives the in-race screen: it binds the HUD widgets from the "scr_game" layout, turns touch,
 * tilt and button input into calls on the shared MyGame.game race scene, and redraws that scene
 * every frame. init() runs once to look up actors, attach scripts and register listeners; show()
 * runs at each race start to reset overlays and the objective banner and to lay out the widgets
 * for the current event type. act() then steps the tutorial prompts, advances the game, renders it
 * through the Graphics singleton and refreshes the HUD from the scene's state.
 */
package com.jaldania.game.ui.screen;

import adapter.Graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.Fade;
import com.jaldania.game.GameData;
import com.jaldania.game.M3GUtils;
import com.jaldania.game.MyGame;
import com.jaldania.game.SceneGame;
import com.jaldania.game.TrackObject;
import com.jaldania.game.data.EventData;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.dialog.FailDialog;
import com.jaldania.game.ui.dialog.WinDialog;
import com.jaldania.game.ui.item.CarIndicatorItem;
import com.jaldania.game.ui.item.CopIconItem;
import com.jaldania.game.ui.item.CountDownItem;
import com.jaldania.game.ui.item.GameBountyItem;
import com.jaldania.game.ui.item.GameLapKoItem;
import com.jaldania.game.ui.item.GameLeadItem;
import com.jaldania.game.ui.item.GamePosItem;
import com.jaldania.game.ui.item.GameSpeedRecordItem;
import com.jaldania.game.ui.item.NitroBarItem;
import com.jaldania.game.ui.item.ProgressItem;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class GameScreen extends IScreen implements Const{
	/**
	 * Horizontal spacing between cop icons. With two cops, show() starts them at (1138-168)/2 =
	 * 485, so the second sits at 569.
	 */
	private static final int COP_ICON_WIDTH = 84;
	/**
	 * Only this many cop icon composites and scripts are built in init(). show() and
	 * updateCopTakeout() index them by MyGame.game.m_copCount, so that count must not exceed this
	 * value.
	 */
	private static final int MAX_COP_COUNT = 2;
	/**
	 * Matches the leader labels looked up as "lb_prop0" to "lb_prop2"; show() fills and animates
	 * one label per index.
	 */
	private static final int LEADER_PROP_COUNT = 3;
	
	private Graphics graphics;
	
	/**
	 * Screen position buffer filled by getTrailPosition() each main-state frame. Indexes 0 and 1
	 * then feed renderMiniMap().
	 */
	private int[] tmpMarkPos= new int[4];
	
	/**
	 * Starts at 0 and lap numbers are clamped to at least 1, so the first updateLap() call always
	 * plays the lap-change flash.
	 */
	private int currentLap;
	private int currentPos;
	
	/**
	 * Set in show(): false in the level-0 tutorial and in event types 3 to 6.
	 */
	private boolean showPos;
	/**
	 * True only when the race has more than one lap; it gates updateLap() in updateUI().
	 */
	private boolean showLap;
	/**
	 * Set when show() starts the banner fade-in. The first STATE_MAIN frame in act() clears it and
	 * starts the matching fade-out, so the fade-out is queued only once.
	 */
	private boolean showCondition;
	
	private LabelItem lbDemo;
	
	private CompositeItem hud, pos, left, right, bottom, top, condition;
	private ImageItem imgLap;
	private ImageItem carTry;
	
	private LabelItem lbSpeed;
	private LabelItem lbTime;
	private LabelItem lbCoin;
	private LabelItem lbNitroCount;
	private LabelItem lbMissileCount;
	private LabelItem lbShieldCount;
	private LabelItem lbControl;
	private ImageItem imgControl;
	private LabelItem lbLapValue;
	private LabelItem lbLapValue2;
	private LabelItem lbCondition;
	private LabelItem lbConditionShadow;

	private CompositeItem btnLeft;
	private CompositeItem btnRight;
	private CompositeItem btnBrake;
	private CompositeItem btnPause;
	private CompositeItem btnNitro;
	private CompositeItem btnMissile;
	private CompositeItem btnShield;
	private CompositeItem btnControl;
	
	private CompositeItem btnWin;
	private CompositeItem btnFail;
	
	private CompositeItem leader;
	private LabelItem[] lbLeaderProps;
	private ImageItem imgLeader;
	
	private ProgressItem progressSpeed;

	
	//====== item
	private CompositeItem dlgWin, dlgFail;
	private CompositeItem itmBounty, itmLead, itmLapKo, itmSpeedRecord, itmNitroBar, itmCountDown;
	private CompositeItem carIndactorAhead, carIndactorBehand;
	private CompositeItem[] copIcons;

	private GameBountyItem gameBountyItem;
	private GameLeadItem gameLeadItem;
	private GameLapKoItem gameLapKoItem;
	private CountDownItem countDownItem;
	private CopIconItem[] copIconItems;
	private CarIndicatorItem carIndactorItemAhead, carIndactorItemBehand;

	/**
	 * Reused text buffers. Each update method clears its buffer with setLength(0) before
	 * rebuilding the label text.
	 */
	private StringBuffer lapSb = new StringBuffer();
	private StringBuffer timeSb = new StringBuffer();
	private StringBuffer speedSb = new StringBuffer();
	private StringBuffer coinSb = new StringBuffer();
	
	public GameScreen() {
		create("scr_game");
	}

	@Override
	public void init(CompositeItem itm) {
		// init() runs once. Every later method uses the actors bound here, so lookups must stay
		// ahead of the listener and script setup that references them.
		itm.getImageById("_bg").setVisible(false);
		
		top = itm.getCompositeById("top");
		bottom = itm.getCompositeById("bottom");
		left = itm.getCompositeById("left");
		right = itm.getCompositeById("right");
		hud = itm.getCompositeById("hud");
		pos = itm.getCompositeById("pos");
		condition = itm.getCompositeById("condition");
		hud.getImageById("_bg").setVisible(false);
		
		lbDemo = itm.getLabelById("_demo");
		lbDemo.setVisible(false);
		
		lbSpeed = bottom.getLabelById("lb_speed");
		btnLeft = bottom.getCompositeById("btn_left");
		btnRight = bottom.getCompositeById("btn_right");
		btnBrake = bottom.getCompositeById("btn_brake");
		imgLap = hud.getImageById("lap");
		lbTime = hud.getLabelById("lb_time");
		lbCoin = top.getLabelById("lb_coin");
		
		lbLapValue = hud.getLabelById("lb_lap_value");
		lbLapValue2 = hud.getLabelById("lb_lap_value2");
		lbCondition = condition.getLabelById("lb_condition");
		lbConditionShadow = condition.getLabelById("lb_conditionshadow");
		
		btnPause = top.getCompositeById("btn_pause");
		btnNitro = right.getCompositeById("btn_nitro");
		btnMissile = right.getCompositeById("btn_missile");
		btnShield = right.getCompositeById("btn_shield");
		btnControl = top.getCompositeById("btn_control");

		lbNitroCount = btnNitro.getLabelById("lb_count");
		lbMissileCount = btnMissile.getLabelById("lb_count");
		lbShieldCount = btnShield.getLabelById("lb_count");
		lbControl = btnControl.getLabelById("text");
		imgControl = btnControl.getImageById("bg");
		
		btnWin = itm.getCompositeById("btn_win");
		btnFail = itm.getCompositeById("btn_fail");
		carTry = itm.getImageById("cartry");
		
		leader = itm.getCompositeById("leader");
		imgLeader = leader.getImageById("leader");
		// One label per leader property; show() writes "name +value%" into each.
		lbLeaderProps = new LabelItem[LEADER_PROP_COUNT];
		for (int i = 0; i < LEADER_PROP_COUNT; i++) {
			lbLeaderProps[i] = leader.getLabelById("lb_prop" + i);
		}
		// Touchable.disabled makes the leader panel and its children ignore touches, so the
		// overlay never blocks the buttons underneath.
		leader.setTouchable(Touchable.disabled);
		
		CompositeItem speedProgress = bottom.getCompositeById("progress_speed");
		progressSpeed = new ProgressItem();
		speedProgress.addScript(progressSpeed);
		
		// The second lap label stays hidden until updateLap() sees a lap change and uses it for
		// the enlarge-and-fade flash.
		lbLapValue2.setVisible(false);		
		
		//事件
		btnLeft.addScript(new SimpleButtonScript());
		btnRight.addScript(new SimpleButtonScript());
		btnBrake.addScript(new SimpleButtonScript());
		btnPause.addScript(new SimpleButtonScript());
		btnNitro.addScript(new SimpleButtonScript());
		btnMissile.addScript(new SimpleButtonScript());
		btnShield.addScript(new SimpleButtonScript());
		btnControl.addScript(new SimpleButtonScript());
		btnWin.addScript(new SimpleButtonScript());
		btnFail.addScript(new SimpleButtonScript());
		// The debug win and fail buttons start hidden. Their listeners still check for STATE_MAIN
		// if they are ever shown.
		btnWin.setVisible(false);
		btnFail.setVisible(false);
		
		//===============================================item
		dlgWin = MyGame.uiManager.load("dlg_win");
		dlgFail = MyGame.uiManager.load("dlg_fail");
		
		itmBounty = MyGame.uiManager.load("itm_bounty");
		itmLead = MyGame.uiManager.load("itm_lead");
		itmLapKo = MyGame.uiManager.load("itm_lapko");
		itmSpeedRecord = MyGame.uiManager.load("itm_speedrecord");
		itmNitroBar = MyGame.uiManager.load("itm_nitrobar");
		itmCountDown = MyGame.uiManager.load("itm_countdown");
		carIndactorAhead = MyGame.uiManager.load("itm_carindicator");
		carIndactorBehand = MyGame.uiManager.load("itm_carindicator");
		
		// The two arrays are index-aligned: copIconItems[i] is the script attached to copIcons[i].
		// Each icon starts at value 4 until updateCopTakeout() writes the real remaining bump
		// count.
		copIcons = new CompositeItem[MAX_COP_COUNT];
		copIconItems = new CopIconItem[MAX_COP_COUNT];
		for(int i = 0; i < MAX_COP_COUNT; ++i) {
			copIcons[i] = MyGame.uiManager.load("itm_copicon");
			copIconItems[i] = new CopIconItem();
			copIcons[i].addScript(copIconItems[i]);
			copIconItems[i].initValue(4);
		}
		
		// The left panel stays hidden; nothing else in this screen shows it.
		left.setVisible(false);
		dlgWin.addScript(new WinDialog());
		dlgFail.addScript(new FailDialog());
		
		pos.addScript(new GamePosItem());
		itmBounty.addScript(gameBountyItem = new GameBountyItem());
		itmLead.addScript(gameLeadItem = new GameLeadItem());
		itmLapKo.addScript(gameLapKoItem = new GameLapKoItem());
		itmSpeedRecord.addScript(new GameSpeedRecordItem());
		itmNitroBar.addScript(new NitroBarItem());
		itmCountDown.addScript(countDownItem = new CountDownItem());
		carIndactorAhead.addScript(carIndactorItemAhead = new CarIndicatorItem());
		carIndactorBehand.addScript(carIndactorItemBehand = new CarIndicatorItem());
		
		// The left, right and control buttons get their bounds adjusted through UIUtils, with
		// larger values for the steering buttons.
		UIUtils.modifyBounds(btnControl, 10, 10);
		UIUtils.modifyBounds(btnLeft, 20, 20);
		UIUtils.modifyBounds(btnRight, 20, 20);
		
		lbMissileCount.dataVO.style = "font3";
		lbMissileCount.renew();
		lbShieldCount.dataVO.style = "font3";
		lbShieldCount.renew();
		lbNitroCount.dataVO.style = "font3";
		lbNitroCount.renew();
		lbSpeed.dataVO.style = "font1";
		lbSpeed.renew();
		lbCoin.dataVO.style = "font1";
		lbCoin.renew();
		lbTime.dataVO.style = "font4";
		lbTime.renew();
		lbLapValue.dataVO.style = "font4";
		lbLapValue.renew();
		lbLapValue2.dataVO.style = "font4";
		lbLapValue2.renew();

		// initStrs() needs progressSpeed, created above, and initEvents() needs every button
		// binding, so both calls stay at the end of init().
		initStrs();
		initEvents();
		
		// For language 1 the control label uses size 12 and is widened by 20 so its text fits.
		if(MyGame.sdk.getLang() == 1) {
			lbControl.dataVO.size = 12;
			lbControl.renew();
			lbControl.setBounds(lbControl.getX(), lbControl.getY(), lbControl.getWidth() + 20, lbControl.getHeight());
		}
	}
	
	/**
	 * Blanks the lap, time and speed labels and zeroes the speed bar before the first race frame
	 * updates them.
	 */
	private void initStrs() {
		lbLapValue.setText("");
		lbLapValue2.setText("");
		lbTime.setText("");
		lbSpeed.setText("");
		progressSpeed.setProgress(0);
	}
	
	private void initEvents() {
		// Steering sends code 2 for left and code 0 on release, and keeps m_isKeyLeftPressing in
		// step. touchDragged is delivered only after touchDown returns true, so a held, moving
		// finger keeps re-sending the left input.
		btnLeft.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) { 
				// Tutorial steps 8 and 9 wait for a left press while their prompt is shown.
				// Pressing advances the guide and hides the prompt, which also lets act() resume
				// game updates.
				if (MyGame.guideManager.getGuideIndex() == 8 && MyGame.uiManager.isGuideActionShown()) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
				}
				else if (MyGame.guideManager.getGuideIndex() == 9 && MyGame.uiManager.isGuideActionShown()) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
				}
				
				MyGame.game.processKeysDriving(2, -1);
				MyGame.game.m_isKeyLeftPressing = true;
				return true;
			};
			
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				MyGame.game.processKeysDriving(2, -1);
				MyGame.game.m_isKeyLeftPressing = true;
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				MyGame.game.processKeysDriving(0, -1);
				MyGame.game.m_isKeyLeftPressing = false;
			};
		});
		
		// Mirrors the left button, with code 5 for right and m_isKeyRightPressing.
		btnRight.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) { 
				// Only tutorial step 8 is advanced from here; step 9 expects the left button.
				if(MyGame.guideManager.getGuideIndex() == 8 && MyGame.uiManager.isGuideActionShown()) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
				}
				
				MyGame.game.processKeysDriving(5, -1);
				MyGame.game.m_isKeyRightPressing = true;
				return true;
			};
			
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				MyGame.game.processKeysDriving(5, -1);
				MyGame.game.m_isKeyRightPressing = true;
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				MyGame.game.processKeysDriving(0, -1);
				MyGame.game.m_isKeyRightPressing = false;
			};
		});
		
		// Brake sends code 6 while held and code 0 on release. It has no drag handler, so moving
		// the finger does not re-send the brake.
		btnBrake.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) { 
				MyGame.game.processKeysDriving(6, -1);
				return true;
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				MyGame.game.processKeysDriving(0, -1);
			};
		});
		
		// Pauses the scene first, then opens the "Pause" dialog.
		btnPause.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				MyGame.game.pause();
				MyGame.uiManager.showDialog("Pause");
			};
		});
		
		btnNitro.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				// Item buttons do nothing outside STATE_MAIN, for example during the start lights.
				if(MyGame.game.m_state != STATE_MAIN) {
					return;
				}
				// In tutorial step 12 the boost is granted without spending a nitro prop. Both
				// branches set the same nitro level and gauge value before sending code 1.
				if(MyGame.guideManager.getGuideIndex() == 12 && MyGame.uiManager.isGuideActionShown()) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
					MyGame.game.m_nitroLevel = 1;
					MyGame.game.m_boostGaugeLevelF = 6553600;
					MyGame.game.processKeysDriving(1, -1);
				}else {
					// Normal use spends one nitro (prop type 1), saves game data, applies the
					// boost and refreshes the count label. With a count of 0, nothing happens.
					if(MyGame.data.getPropCount(1) > 0) {
						MyGame.data.useProp(1, 1);
						MyGame.data.saveRMSGameData();
						MyGame.game.m_nitroLevel = 1;
						MyGame.game.m_boostGaugeLevelF = 6553600;
						MyGame.game.processKeysDriving(1, -1);
						updatePropCount(1);
					}
				}
			};
		});
		
		btnMissile.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				if(MyGame.game.m_state != STATE_MAIN) {
					return;
				}
				// In tutorial step 10 a missile is fired with a fixed value of 4 instead of the
				// prop's effect value, and no missile prop is spent.
				if(MyGame.guideManager.getGuideIndex() == 10 && MyGame.uiManager.isGuideActionShown()) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
					MyGame.game.createMissile(MyGame.game.m_playerCar, 4);
				}else {
					// Spends one missile (prop type 0), saves, and fires with the prop's effect
					// value from MyGame.props.
					if(MyGame.data.getPropCount(0) > 0) {
						MyGame.data.useProp(0, 1);
						MyGame.data.saveRMSGameData();
						MyGame.game.createMissile(MyGame.game.m_playerCar, MyGame.props.getPropEffectValue(0));
						updatePropCount(0);
					}
				}
			};
		});
		
		btnShield.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				if(MyGame.game.m_state != STATE_MAIN) {
					return;
				}
				// In tutorial step 11 the player gets a shield count of 3 without spending a prop.
				if(MyGame.guideManager.getGuideIndex() == 11 && MyGame.uiManager.isGuideActionShown()) {
					MyGame.guideManager.next();
					MyGame.uiManager.hideGuideAction();
					MyGame.game.m_playerCar.setShieldCount(3);
				} else {
					// Spends one shield (prop type 2), saves, sets the shield count from the
					// prop's effect value, refreshes the label and plays sound 37.
					if(MyGame.data.getPropCount(2) > 0) {
						MyGame.data.useProp(2, 1);
						MyGame.data.saveRMSGameData();
						int shieldCount = MyGame.props.getPropEffectValue(2);
						MyGame.game.m_playerCar.setShieldCount(shieldCount);
						updatePropCount(2);
						MyGame.soundManager.playSound(37);
					}
				}
			};
		});
		
		btnControl.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				// Toggles the control type: 0 becomes 1, and any other value becomes 0. The
				// setting is saved and the UI is rebuilt through updateControl().
				if(MyGame.data.getControlType() == 0) {
					MyGame.data.setControlType((byte) 1);
				}else {
					MyGame.data.setControlType((byte) 0);
				}
				MyGame.data.saveRMSAppSettings();
				MyGame.soundManager.playSound(6);
				updateControl();
			}
		});
		
		btnWin.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				if(MyGame.game.m_state != STATE_MAIN) {
					return;
				}
				// Forces a win result of 1 and ends the race. The fail button below uses 2
				// instead.
				MyGame.game.m_eventResult = 1;
				MyGame.game.endState();
			}
		});
		
		btnFail.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				if(MyGame.game.m_state != STATE_MAIN) {
					return;
				}
				MyGame.game.m_eventResult = 2;
				MyGame.game.endState();
			}
		});
	}
	
	@Override
	public void show() {
		// show() runs at each race start and rebuilds the whole per-race layout, starting from the
		// saved control type and prop counts.
		Fade.stopFade();
		
		updateControl();
		
		// The control toggle appears only once the stored guide index is past 14.
		btnControl.setVisible(MyGame.data.rmsGetGuideIndex() > 14);
		
		updatePropCount(2);
		updatePropCount(1);
		updatePropCount(0);
		
		int level = MyGame.data.getCurrentLevel();
		int state = MyGame.game.m_state;
		int evType = MyGame.game.m_eventType;
		// Reads the same value as level. It is used as the event index for the objective text
		// lookups below.
		int cIndex = MyGame.data.getCurrentLevel();
		
		if (MyGame.guideManager.isGuide() && level == 0) {
			btnPause.setVisible(false);
		}
		else {
			btnPause.setVisible(true);
		}
		
		// Every optional overlay is detached first, so repeated show() calls never stack
		// duplicates. Only the ones for the current event type are re-added.
		itmBounty.remove();
		itmLead.remove();
		itmLapKo.remove();
		itmSpeedRecord.remove();
		itmNitroBar.remove();
		itmCountDown.remove();
		carIndactorAhead.remove();
		carIndactorBehand.remove();
		for(int i = 0; i < MAX_COP_COUNT; ++i) {
			copIcons[i].remove();
		}
		
		getRoot().addActor(itmNitroBar);
		// Centred horizontally in 1138 and placed 10 below 640. A 200-wide bar, for example, lands
		// at x = 469.
		itmNitroBar.setPosition((1138-itmNitroBar.getWidth())/2, 640-itmNitroBar.getHeight()-10);
		
		getRoot().addActor(itmCountDown);
		itmCountDown.setPosition((1138-itmCountDown.getWidth())/2, (640-itmCountDown.getHeight())/2);
		countDownItem.reset();
		
		switch (evType) {
			case 3:
			{
				int copCount = MyGame.game.m_copCount;
				// The icon row is centred. The subtraction is integer division, so one cop gives
				// startX = (1138-84)/2 = 527.
				float startX = (1138-copCount*COP_ICON_WIDTH)/2;
				for(int i = 0; i < copCount; ++i) {
					getRoot().addActor(copIcons[i]);
					copIcons[i].setPosition(startX+COP_ICON_WIDTH*i, 570);
				}
				break;
			}
			case 4:
				getRoot().addActor(itmBounty);
				itmBounty.setPosition(0, 0);
				gameBountyItem.refresh();
				break;
			case 2:
				getRoot().addActor(itmLapKo);
				itmLapKo.setPosition(0, 0);
				gameLapKoItem.refresh();
				break;
			case 5:
				getRoot().addActor(itmSpeedRecord);
				itmSpeedRecord.setPosition(0, 0);
				break;
			case 6:
				getRoot().addActor(itmLead);
				itmLead.setPosition(20, 0);
				gameLeadItem.refresh();
				break;
			default:
				break;
		}
	
		// The position widget is hidden in the level-0 tutorial and in event types 3 to 6, which
		// show their own overlays instead.
		if ( (MyGame.guideManager.isGuide() && level == 0) || evType == 3
			|| evType == 4 || evType == 5
			|| evType == 6) {
			showPos = false;
		}else {
			showPos = true;
		}
		pos.setVisible(showPos);
		
		// Lap text appears only for races of two or more laps; otherwise both lap labels are
		// blanked.
		showLap = MyGame.game.m_raceMaxLaps > 1;
		imgLap.setVisible(showLap);
		if(showLap) {
			updateLap();
		}else{
			lbLapValue.setText("");
			lbLapValue2.setText("");
		}
		
		EventData event = MyGame.events;
		String message = null;
		// Picks the objective banner text by event type. Cases 0 and 3 to 5 format it with the
		// event's lap count or cost target, and case 6 uses a fixed 50.
		switch (evType) {
		case 0:
			message = StrData.getStr(99, event.getEventLaps(cIndex));
			break;
		case 1:
			message = StrData.getStr(100);
			break;
		case 2:
			message = StrData.getStr(101);
			break;
		case 3:
			message = StrData.getStr(102, event.getEventCostTarget(cIndex));
			break;
		case 4:
			message = StrData.getStr(103, event.getEventCostTarget(cIndex));
			break;
		case 5:
			message = StrData.getStr(104, event.getEventCostTarget(cIndex));
			break;
		case 6:
			message = StrData.getStr(105, 50);
			break;
		case 7:
			message = StrData.getStr(106);
			break;
		default:
			break;
		}
		
		// The "[#00FF00]" colour tag is stripped so the label and its shadow copy get the same
		// plain text.
		String conditionStr = message.replace("[#00FF00]", "");
		lbCondition.setText(conditionStr);
		lbConditionShadow.setText(conditionStr);
		condition.setOrigin(Align.center);
		condition.clearActions();
		condition.setVisible(true);
		// The banner starts invisible at scale 0.2 around its centre. After 1 s it fades in and
		// springs to full size over 0.8 s, and act() fades it out once the race reaches
		// STATE_MAIN.
		condition.setColor(1, 1, 1, 0);
		condition.setScale(0.2f);
		condition.addAction(Actions.sequence(
				Actions.delay(1f),
				Actions.parallel(
						Actions.alpha(1f, 0.8f),
						Actions.scaleTo(1f, 1f, 0.8f, Interpolation.elasticOut))));
		
		showCondition = true;
		
		//leader
		int selectLeader = MyGame.data.getPlayerLeaderIndex();
		// A leader index of -1 means no leader is selected, so the panel is hidden.
		if(selectLeader == -1) {
			leader.setVisible(false);
		}else {
			leader.setVisible(true);
			leader.clearActions();
			leader.setPosition(440, 355);
			// The panel sits at (440, 355) for 5 s and then slides to (756, 541) over 0.7 s.
			leader.addAction(Actions.sequence(
					Actions.delay(5f),
					Actions.moveTo(756, 541, 0.7f)));
			
			imgLeader.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(MyGame.leaders.getIconName(selectLeader)));
			imgLeader.clearActions();
			imgLeader.setScale(0.5f);
			imgLeader.setColor(1, 1, 1, 0);
			imgLeader.addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(
					Actions.fadeIn(0.5f), Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut))));
			
			// The property labels play one after another. Label i starts at 1 + 1.3i s (1.0, 2.3,
			// 3.6), fades in over 0.4 s, holds 0.7 s and fades out over 0.2 s. The last label is
			// gone at 4.9 s, just before the panel slides away at 5 s.
			for(int i = 0; i < LEADER_PROP_COUNT;++i ) {
				int value = MyGame.data.getLeaderLevel(selectLeader);
				int msgIndex = MyGame.leaders.getPropValue(selectLeader, i, value);
				int type = MyGame.leaders.getPropType(selectLeader, i);
				lbLeaderProps[i].setText(StrData.getStr(185+type) + " +" + msgIndex+"%");
				
				lbLeaderProps[i].clearActions();
				lbLeaderProps[i].setColor(1, 1, 1, 0);
				lbLeaderProps[i].setScale(0.5f);
				lbLeaderProps[i].addAction(Actions.sequence(
						Actions.delay(1f + i * 1.3f),
						Actions.parallel(
								Actions.fadeIn(0.4f),
								Actions.scaleTo(1f, 1f, 0.4f, Interpolation.elasticOut)),
						Actions.delay(0.7f),
						Actions.fadeOut(0.2f)));
			}
		}
		
		resetUI();
	}

	@Override
	public void act(float d) {
		// A zero delta returns at once, so neither the scene update nor any drawing happens on
		// that frame.
		if (d == 0) {
			return;
		}
		
		int m_state = MyGame.game.m_state;
		int m_eventType = MyGame.game.m_eventType;
		
		if (m_state == STATE_MAIN) {
			// Tutorial prompts are chained by guide index and by the player's spline distance.
			// Step 8 highlights both steering buttons after 1000000, and step 9 highlights the
			// left button once the track curves. Steps 10 to 12 highlight missile, shield and
			// nitro at 7500000, 10500000 and 12500000. Each prompt appears only if none is
			// showing.
			if (MyGame.guideManager.getGuideIndex() == 8 && !MyGame.uiManager.isGuideActionShown() && MyGame.game.getPlayerCar().getSplineDistance()>1000000) {
				MyGame.uiManager.showGuideAction(null, StrData.getStr(133), bottom.getX()+btnLeft.getX(), bottom.getY()+btnLeft.getY(), btnRight.getX()-btnLeft.getX()+btnLeft.getWidth(), btnLeft.getHeight());
			}
			
			if (MyGame.guideManager.getGuideIndex() == 9 && !MyGame.uiManager.isGuideActionShown() && MyGame.game.getPlayerCar().getSplineCurvature()!=0) {
				MyGame.uiManager.showGuideAction(null, StrData.getStr(134), bottom.getX()+btnLeft.getX(), bottom.getY()+btnLeft.getY(), btnLeft.getWidth(), btnLeft.getHeight());
			}
			
			if (MyGame.guideManager.getGuideIndex() == 10 && !MyGame.uiManager.isGuideActionShown() && MyGame.game.getPlayerCar().getSplineDistance()>7500000) {
				MyGame.uiManager.showGuideAction(MyGame.props.getPropImageName(0), StrData.getStr(135), right.getX()+btnMissile.getX(), right.getY()+btnMissile.getY(), btnMissile.getWidth(),btnMissile.getHeight());
			}
			
			if (MyGame.guideManager.getGuideIndex() == 11 && !MyGame.uiManager.isGuideActionShown() && MyGame.game.getPlayerCar().getSplineDistance()>10500000) {
				MyGame.uiManager.showGuideAction(MyGame.props.getPropImageName(2), StrData.getStr(136), right.getX()+btnShield.getX(), right.getY()+btnShield.getY(), btnShield.getWidth(),btnShield.getHeight());
			}
			
			if (MyGame.guideManager.getGuideIndex() == 12 && !MyGame.uiManager.isGuideActionShown() && MyGame.game.getPlayerCar().getSplineDistance()>12500000) {
				MyGame.uiManager.showGuideAction(MyGame.props.getPropImageName(1), StrData.getStr(137), right.getX()+btnNitro.getX(), right.getY()+btnNitro.getY(), btnNitro.getWidth(),btnNitro.getHeight());
			}
			
			// Tutorial step 13 needs no prompt. Past 15500000 it advances the guide, records the
			// current lap time as the cumulative time, and ends the race with result 1.
			if (MyGame.guideManager.getGuideIndex() == 13 && MyGame.game.getPlayerCar().getSplineDistance()>15500000) {
				MyGame.guideManager.next();
				MyGame.game.getPlayerCar().setCumulativeLapTimes(MyGame.game.getPlayerCar().getCurrentLapTime());
				MyGame.game.m_eventResult = 1;
				MyGame.game.endState();
			}
		}
		
		// The scene is frozen while a guide prompt is shown. The delta is passed in whole
		// milliseconds, so 0.0167 s becomes 16.
		if (!MyGame.uiManager.isGuideActionShown()) {
			MyGame.game.update((int) (d * 1000));
		}
		
		// The scene and a frame-rate readout at (100, 200) are drawn in one begin/end pass of the
		// shared Graphics instance.
		graphics = Graphics.getInstance();

		graphics.begin();
		
		MyGame.game.render(graphics);
		
		graphics.drawString("" + Gdx.graphics.getFramesPerSecond(), 100, 200, 0);
		
		graphics.end();
		
		// Both car indicators are hidden every frame. renderPosIndicator() shows them again only
		// while the racer is within range, so they vanish as soon as it leaves.
		carIndactorAhead.setVisible(false);
		carIndactorBehand.setVisible(false);
		switch (m_state) {
			case STATE_STARTLIGHTS:
				break;
			
			case STATE_MAIN:
				// On the first STATE_MAIN frame the banner waits 0.3 s, shrinks and fades over 0.8
				// s, and then a one-shot action hides it. Returning true ends that action.
				if(showCondition) {
					showCondition = false;
					condition.clearActions();
					condition.addAction(Actions.sequence(
							Actions.delay(0.3f),
							Actions.parallel(
							Actions.alpha(0f, 0.8f),
							Actions.scaleTo(0f, 0f, 0.8f, Interpolation.elasticIn)),
							new Action() {
								public boolean act(float delta) {
									condition.setVisible(false);
									return true;
								}
							}
							));
				}
				
				// Acceleration is re-asserted on every main-state frame, so the player car always
				// drives forward.
				MyGame.game.m_playerCar.setAccelerating(true);
				
				// The marker position is computed before the minimap pass that reads tmpMarkPos.
				getTrailPosition(tmpMarkPos, MyGame.game.getPlayerCar());
				updateUI();
				
				// The minimap and indicators use a second Graphics pass after the HUD labels are
				// updated.
				if(MyGame.data.isMiniMapEnabled()) {
					graphics.begin();
					
					renderRaceIndicators(graphics);
					MyGame.game.renderMiniMap(graphics, tmpMarkPos[0], tmpMarkPos[1]);
					
					graphics.end();
				}
				
				// Tilt steering is used only for control type 0 with an accelerometer present. A Y
				// reading below -2 steers left, above 2 steers right, and anything in the dead
				// zone from -2 to 2 sends the release code 0.
				if(MyGame.data.getControlType() == 0 && Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
					float accY = Gdx.input.getAccelerometerY();
					if (accY < -2) {
						MyGame.game.processKeysDriving(2, -1);
						MyGame.game.m_isKeyLeftPressing = true;
						MyGame.game.m_isKeyRightPressing = false;
					}
					else if (accY > 2) {
						MyGame.game.processKeysDriving(5, -1);
						MyGame.game.m_isKeyLeftPressing = false;
						MyGame.game.m_isKeyRightPressing = true;
					}else {
						MyGame.game.processKeysDriving(0, -1);
						MyGame.game.m_isKeyLeftPressing = false;
						MyGame.game.m_isKeyRightPressing = false;
					}
				}
				
				break;
		}
		
		// Only event type 3 has per-frame overlay work: refreshing each cop icon's remaining bump
		// count.
		switch (m_eventType) {
			case 3:
			{
				updateCopTakeout();
				break;
			}
			
			default:
				break;
		}
	}
	
	/**
	 * Projects the player's marker to screen space. It takes the translation of the object's node
	 * 16, converts it to 16.16 fixed point, and runs it through the track camera's world-to-screen
	 * transform into tmpArr. It uses SceneGame's shared static scratch array, so the result must
	 * be read before another caller reuses it.
	 */
	public final void getTrailPosition(int[] tmpArr, TrackObject trailPos){
		SceneGame s_game = MyGame.game;
		int[] tmpTrackLoc = SceneGame.s_tempInt4_2;
		tmpTrackLoc[0] = trailPos.getWorldXF();
		tmpTrackLoc[1] = trailPos.getWorldYF();
		tmpTrackLoc[2] = trailPos.getWorldZF();
		
		Vector3 vec = new Vector3();
		trailPos.getNodes()[16].combined.getTranslation(vec);
			
		tmpTrackLoc[0] = MathExt.floatToFixed16(vec.x);
		tmpTrackLoc[1] = MathExt.floatToFixed16(vec.y);
		tmpTrackLoc[2] = MathExt.floatToFixed16(vec.z);

		M3GUtils.helperWorldToScreen(tmpArr, tmpTrackLoc, SceneGame.VIEWPORT_WIDTH, SceneGame.TRACK_VIEWPORT_HEIGHT,
				s_game.m_trackCameraWorldToScreenTransform);

		// The projected point is lifted 100 and clamped into the track viewport. A point left of
		// VIEWPORT_LEFT is pinned to VIEWPORT_LEFT, and one past the top edge is pinned to
		// VIEWPORT_BOTTOM + TRACK_VIEWPORT_HEIGHT.
		int tmpX = tmpArr[0];
		int tmpY = tmpArr[1] - 100;
		tmpArr[0] = Math.min(SceneGame.VIEWPORT_LEFT + SceneGame.VIEWPORT_WIDTH, Math.max(SceneGame.VIEWPORT_LEFT, tmpX));
		tmpArr[1] = Math.min(SceneGame.VIEWPORT_BOTTOM + SceneGame.TRACK_VIEWPORT_HEIGHT, Math.max(SceneGame.VIEWPORT_BOTTOM, tmpY));
	}
	
	
	
	/**
	 * Draws proximity widgets. The racer ahead is marked within an absolute distance of 1310720
	 * and the racer behind only within 524288; cops get health meters within 196608.
	 */
	private void renderRaceIndicators(Graphics meG) {
		 int[] tmpInts = SceneGame.s_tempInt4_1;

	        SceneGame s_game = MyGame.game;
	        // Show minimap and race indicators?
	        if (MyGame.data.isMiniMapEnabled()) {
				if (s_game.m_racerAhead != null && Math.abs(s_game.m_racerAhead.getDistanceFromPlayerF()) < 1310720) {
					renderPosIndicator(meG, s_game.m_racerAhead, carIndactorAhead, carIndactorItemAhead);
				}
				if (s_game.m_racerBehind != null && Math.abs(s_game.m_racerBehind.getDistanceFromPlayerF()) < 524288) {
					renderPosIndicator(meG, s_game.m_racerBehind, carIndactorBehand, carIndactorItemBehand);
				}
			}

	        // A cop's health meter is drawn only when the camera is not zoom-focusing,
	        // FLAGS_INPURSUIT is set, and the cop still has bumps left before its maximum.
	        if (s_game.m_copAhead != null && !s_game.m_zoomFocusing
					&& Math.abs(s_game.m_copAhead.getDistanceFromPlayerF()) < 196608
	                && s_game.m_copAhead.getFlags(TrackObject.FLAGS_INPURSUIT) && s_game.m_copAhead.getBumpCount() < s_game
	                .m_copAhead.getMaxBumpCount()) {
	            s_game.getMarkerPosition(tmpInts, s_game.m_copAhead);
	            s_game.m_copAhead.renderHealthMeter(meG, tmpInts[0], tmpInts[1]);
	        }

	        if (s_game.m_copBehind != null && !s_game.m_zoomFocusing
					&& Math.abs(s_game.m_copBehind.getDistanceFromPlayerF()) < 196608
	                && s_game.m_copBehind.getFlags(TrackObject.FLAGS_INPURSUIT) && s_game.m_copBehind.getBumpCount() < s_game
	                .m_copBehind.getMaxBumpCount()) {
	            s_game.getMarkerPosition(tmpInts, s_game.m_copBehind);
	            s_game.m_copBehind.renderHealthMeter(meG, tmpInts[0], tmpInts[1]);
	        }
	}
	
	/**
	 * Positions an indicator widget at the racer's marker and labels it with its 1-based race
	 * position. The racePos from getRacePos() is 0-based, so the leader shows as 1.
	 */
	private final void renderPosIndicator(Graphics meG, TrackObject inTrackObject, CompositeItem itmIndactor, CarIndicatorItem itmIndactorItem) {
		SceneGame s_game = MyGame.game;
		int[] tmpInts = SceneGame.s_tempInt4_1;
		s_game.getMarkerPosition(tmpInts, inTrackObject);
		int tmpIndicatorX = tmpInts[0];
		int tmpIndicatorY = tmpInts[1];

		// Event type 8 shows no position indicators.
		if (s_game.m_eventType != 8) {
			int racePos = inTrackObject.getRacePos() + 1;

			// An indicator is attached to the root on first use only. Later frames just move it
			// and make it visible again.
			if (itmIndactor.getParent() == null) {
				getRoot().addActor(itmIndactor);
			}
			itmIndactor.setVisible(true);
			itmIndactor.setPosition(tmpInts[0], tmpInts[1]);
			itmIndactorItem.setIndex(racePos);
		}
	}
	
	/**
	 * Resets time, speed and coin display at race start. While GameData.s_isCarTry is set, the
	 * trial badge pulses forever, fading out and in over 0.5 s each.
	 */
	public void resetUI() {
		lbTime.setText("00:00.0");
		lbSpeed.setText("");
		progressSpeed.setProgress(0);
		
		if(GameData.s_isCarTry && carTry != null) {
			carTry.setVisible(true);
			carTry.clearActions();
			carTry.addAction(Actions.forever(Actions.sequence(
					Actions.alpha(0f, 0.5f),
					Actions.alpha(1f, 0.5f)
				)));
		}else {
			carTry.setVisible(false);
		}
		
		updateCoin();
	}
	
	/**
	 * Called each STATE_MAIN frame from act(); the lap text is refreshed only when showLap is set.
	 */
	public void updateUI() {
		if(showLap) updateLap();
		updateTime();
		updateSpeed();
		updateCoin();
	}
	
	/**
	 * Shows the current lap as completed laps + 1, clamped to at least 1, over m_raceMaxLaps. For
	 * example, 2 laps done of 3 gives " 3/3".
	 */
	private void updateLap() {
		lapSb.setLength(0);
		int p = 1;
		if(MyGame.game.getPlayerCar() != null) {
			p = MyGame.game.getPlayerCar().getNumLapsCompleted() + 1;
		}
		
		if (p <= 0) {
			p = 1;
		}
		
		lapSb.append(" ");
		lapSb.append(p);
		lapSb.append("/");
		lapSb.append(MyGame.game.m_raceMaxLaps);
		lbLapValue.setText(lapSb.toString());
		
		// On a lap change the copy label flashes. It starts at the main label's scale and grows to
		// 1.5 times that while fading to alpha 0 over 0.6 s.
		if(currentLap != p) {
			float lapZoom = lbLapValue.getScaleX();
			
			lbLapValue2.setText(lapSb.toString());
			lbLapValue2.setVisible(true);
			lbLapValue2.setScale(lapZoom, lapZoom);
			lbLapValue2.setColor(Color.WHITE);
			lbLapValue2.addAction(Actions.parallel(Actions.scaleTo(lapZoom * 1.5f, lapZoom * 1.5f, 0.6f),
					Actions.alpha(0f, 0.6f)));
			
			currentLap = p;
		}
	}
	
	/**
	 * Event type 3 shows the takeout timer; every other event shows the player's current lap time,
	 * formatted by StringUtils.
	 */
	private void updateTime() {
		timeSb.setLength(0);
		int time = 0;
		if(MyGame.game.m_eventType == 3) {
			time = MyGame.game.m_takeoutTimer;
		}else {
			time = MyGame.game.getPlayerCar().getCurrentLapTime();
		}
		StringUtils.timeToSDKString(time, 1, timeSb);
		lbTime.setText(timeSb.toString());				
	}
	
	private void updateSpeed() {
		speedSb.setLength(0);
		// The speed in fixed point is shifted right by 12, dividing it by 4096. A raw 1228800
		// reads 300 and fills the bar to 100; integer math truncates, so 150 gives 50.
		int speed = MyGame.game.getPlayerCar().getSpeedF() >> 12;
		speedSb.append(speed);
		speedSb.append(StrData.getStr(86));
		lbSpeed.setText(speedSb.toString());
		
		// Progress as a percentage of 300
		progressSpeed.setProgress(speed * 100 / 300);
	}
	
	/**
	 * The coin label is the prefix "g" followed by m_coinGet.
	 */
	private void updateCoin() {
		coinSb.setLength(0);
		coinSb.append(MyGame.game.m_coinGet);
		lbCoin.setText("g" + coinSb.toString());
	}
	
	/**
	 * Maps prop type to its button label: 0 missile, 1 nitro, 2 shield. Any other type updates
	 * nothing.
	 */
	public void updatePropCount(int propType) {
		int count = MyGame.data.getPropCount(propType);
		if (propType == 0) {
			lbMissileCount.setText(String.valueOf(count));
		}
		else if (propType == 2) {
			lbShieldCount.setText(String.valueOf(count));
		}
		else if (propType == 1) {
			lbNitroCount.setText(String.valueOf(count));
		}
	}
	
	/**
	 * Each cop icon shows maximum bumps minus bumps taken. A cop with a maximum of 4 that has been
	 * hit once shows 3; a null slot keeps its last value.
	 */
	private final void updateCopTakeout() {
		int copCount = MyGame.game.m_copCount;
		for (int i = 0; i < copCount; ++i) {
			TrackObject tmpCop = MyGame.game.m_copTrackObjects[i];
			if (tmpCop != null) {
				copIconItems[i].initValue(tmpCop.getMaxBumpCount()-tmpCop.getBumpCount());
			}
		}
	}
	
	@Override
	public void hide() {
	}
	
	/**
	 * Control type 0 is tilt. It uses string 15 and the "zhongli" image and hides the steering
	 * buttons; any other type uses string 16 and "chuping" and shows them.
	 */
	public void updateControl() {
		boolean isTilt = MyGame.data.getControlType() == 0;
		lbControl.setText(StrData.getStr(isTilt ? 15 : 16));
		imgControl.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(isTilt ? "zhongli" : "chuping"));
		btnLeft.setVisible(!isTilt);
		btnRight.setVisible(!isTilt);
	}

	@Override
	public void dispose() {
	}
}
