package com.jaldania.game;
import com.jaldania.game.manager.SoundManager;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;

public class SceneGame implements Const
{
	public TrackObject[] m_carsRaceOrder; // cars in order of race position
	public int m_state;
	public int m_afterFadeState;
	public int m_eventType;
	public boolean m_paused;
	public int m_eventResult;
	public int m_activeIntersection;
	public int m_numObjectsDestroyed;
	public short m_costToState;
	private boolean m_beingBlocked;
	public Node m_shieldNode;
	public Node m_slipstreamNodePre;
	public Node m_slipstreamNodeBurst;
	public AnimPlayer3D m_slipstreamPreAnimPlayer3D;
	public AnimPlayer3D m_slipstreamBurstAnimPlayer3D;
	private TrackObject m_slipstreamTarget;
	private int m_slipstreamState;
	private int m_slipstreamTimer;
	private int m_slipstreamDuration;
	public Node m_brakelightsLeft;
	public Node m_brakelightsRight;
	public Node m_nitroSpeedLinesNode;
	public Group m_carBoostGroup;
	public Group m_wheelSmokeGroup[] = new Group[2];
	public Node m_smokeNodes[] = new Node[2];
	public Node m_dustNodes[] = new Node[2];
	public AnimPlayer3D m_smokeAnimPlayer3Ds[] = new AnimPlayer3D[2];
	public AnimPlayer3D m_dustAnimPlayer3Ds[] = new AnimPlayer3D[2];
	public byte m_raceMaxLaps;
	public int m_speedCamerasPassed;
	public byte m_trackFlags;
	public boolean m_fovAnimating;
	public int m_targetFOV;
	public boolean m_cameraAnimating;
	public boolean m_cameraAnimationHolding;
	public int m_speedCameraSpeeds[];
	public int m_speedCameraSpeedsTrackOrder[];
	public int m_takeoutTimer;
	public boolean m_playerHasShield;
	public boolean m_playerIsBoosting;
	public int m_boostGaugeLevelF;
	public int m_boostDistance;
	public boolean m_showDistance;
	public boolean m_zoomFocusing;
	public boolean m_firstTimeBossBeaten = false;
	public int m_playerCarMovementDirF;
	public int m_playerCarFacingDirF;
	public int m_playerCarDriftingAngleCurrentF;
	public int m_cameraTargetAngleRadF;
	public int m_cameraAngleRadF;
	public boolean m_driftBoosting;
	public boolean m_isDriftSoundPlaying;
	public int m_pursuerCount;
	public int m_bestLapTime;
	public int m_driftScoreThisRace;
	public int m_biggestDriftScore;
	public int m_lapDisplayTime;
	public int m_cameraSplineDistanceF;
	public int m_playerCarSteeringAngleF;
	public int m_playerCarSteeringOffsetF;
	public int m_playerCarSteeringIncF;
	public int m_playerCarSteeringMaxF;
	public int m_playerCarSteeringRecentreIncF;
	public int m_playerCarSteeringPowerF;
	public int m_playerCarTyresF;
	public int m_playerCarTyresInvF;
	private int[] m_playerCarLowRevSpeedsF;
	private int[] m_playerCarRevDivsF;
	public int m_playerWheelSteer;
	private int m_steeringFlags;
	public boolean m_isKeyLeftPressing;
	public boolean m_isKeyRightPressing;
	public boolean[] m_objectRefSpawned;
	public Group m_trackSectionGroups[];
	public BoundingRectangle m_trackBoundingBoxes[];
	public NonUniformSpline m_trackRailSpline;
	public TrackCollisionPolygon m_carCollisionBB1 = new TrackCollisionPolygon(4);
	public TrackCollisionPolygon m_carCollisionBB2 = new TrackCollisionPolygon(4);
	public int m_cameraBehindOffsetF;
	public int m_grassColour;
	public int m_cameraShakeOffset[] = {0, 0, 0};
	/**
	 * 4587520 is 70.0 in 16.16 fixed point, the same default FOV that startRace restores.
	 */
	public int m_currentCameraFOV = 4587520;
	private int m_playerCarLateralDriftF;
	private int m_playerCarMotionTime;
	private int m_tutorialState;
	private int m_collisionShakeTime;
	private int m_collisionSteer;
	private int m_tutorialMessage;
	private int m_tutorialMessageYF;
	private int m_hudLapTimer;
	private int m_hudText;
	private boolean m_driftMiniGameActivated;
	private TrackObject[] m_pursuers = new TrackObject[4];
	private int m_cameraFOVZoomFocus;
	private int m_zoomFocusYOffset;
	public static long s_gameTime = 0;
	private int m_flashTime;
	private boolean m_boostLoopSound;
	public static long s_lastBumpSoundTime = 0;
	private int m_lastMusicId;
	public TrackObject[] m_trackObjects; // sets containing objects placed on the track
	public TrackObject m_playerCar;
	public TrackObject[] m_carsTrackOrder;

	public SceneGame()
	{
		m_zoomFocusYOffset = 9830;
		m_cameraFOVZoomFocus = 806092;
		m_hudLapTimer = 4000;
		
		s_gameTime = 0;
		s_lastBumpSoundTime = 0;
		
		m_trackRailSpline = new NonUniformSpline();

		// create track objects
		if (m_trackObjects == null)
		{
			m_trackObjects = new TrackObject[200];
			for (int i = 0; i < m_trackObjects.length; i++)
			{
				m_trackObjects[i] = new TrackObject(this);
				m_trackObjects[i].setID(i);
			}
			m_carsTrackOrder = new TrackObject[200];
		}
		
		initDisplayDimensionsAndOffsets();
	}

	public final boolean inMainState()
	{
		return m_state == 6;
	}

	public final int getEventType()
	{
		return m_eventType;
	}

	public final byte getTrackFlags()
	{
		return m_trackFlags;
	}

	public final int getPlayerCarSteeringOffset()
	{
		return m_playerCarSteeringOffsetF;
	}

	private final void updateSteeringPower(int dt)
	{
		// Scales dt by 64, so Fmul(65536, dt) adds dt * 64 in 16.16 fixed point. A dt of 16 moves
		// the power by 1024, which is 1/64 of 1.0.
		dt <<= 6;
		int cp = m_playerCarSteeringPowerF;
		if (isSteering(1))
		{
			// Reversing direction drops any power built up the other way before ramping, so the
			// new direction always starts from zero.
			cp = (cp > 0) ? 0 : cp;
			cp -= MathExt.Fmul(65536, dt);
		}
		else if (isSteering(2))
		{
			cp = (cp < 0) ? 0 : cp;
			cp += MathExt.Fmul(65536, dt);
		}
		else
		{
			// With no steering, or with both directions held, power snaps back to zero instead of
			// decaying.
			cp = 0;
		}
		m_playerCarSteeringPowerF = cp;
	}

	public final int getPlayerCarSteeringPower()
	{
		return m_playerCarSteeringPowerF;
	}

	public final void startSlipstreaming(TrackObject target)
	{
		m_slipstreamTarget = target;
		m_slipstreamState = 1;
		m_slipstreamTimer = 2000;
		m_slipstreamDuration = 0;
		m_slipstreamPreAnimPlayer3D.startAnim(10, true, true);
	}

	public final void stopSlipstreaming()
	{
		// if this stopped this boost whilst the player was holding it
		if (m_eventType == 8
			&& m_tutorialState == 6
			&& m_slipstreamState == 2
			&& m_slipstreamDuration > 0)
		{
			tutorialGoalReached();
		}

		m_slipstreamTarget = null;
		m_slipstreamState = 0;
		m_slipstreamTimer = 0;
		m_slipstreamDuration = 0;
		m_slipstreamNodePre.setRenderingEnable(false);
		m_slipstreamNodeBurst.setRenderingEnable(false);
		m_slipstreamPreAnimPlayer3D.setAnimating(false);
		m_slipstreamBurstAnimPlayer3D.setAnimating(false);
	}

	private final void updateSlipstreaming(int dt)
	{
		// State 1 is the pre-slipstream window (2000 timer units) and state 2 is the burst (3000).
		// A timer of zero means idle. The duration is reset only in start and stop, so it spans
		// both states.
		if (m_slipstreamTimer > 0)
		{
			m_slipstreamDuration += dt;
			m_slipstreamTimer -= dt;

			// While still building up, the target must stay ahead at no more than 4.0 (262144) and
			// within 0.4 (26214) laterally. Otherwise the slipstream is cancelled before any
			// burst. This check runs before the expiry check, so a target lost on the last frame
			// never promotes to state 2.
			if (m_slipstreamState == 1)
			{
				int distanceFromTargetF = m_slipstreamTarget.getDistanceFromPlayerF();
				int lateralDistanceF = Math.abs(m_slipstreamTarget.latDistanceToPlayer());
				if (distanceFromTargetF < 0 || distanceFromTargetF > 262144
					|| lateralDistanceF > 26214)
				{
					stopSlipstreaming();
					return;
				}
			}

			if (m_slipstreamTimer <= 0)
			{
				switch (m_slipstreamState)
				{
					case 1:
						m_slipstreamState = 2;
						m_slipstreamTimer = 3000;
						m_slipstreamNodeBurst.setRenderingEnable(true);
						m_slipstreamBurstAnimPlayer3D.startAnim(12, true, false);
						break;
					case 2:
						// stopSlipstreaming zeroes the timer, so later frames skip this block
						// entirely.
						stopSlipstreaming();
						break;
				}
			}
			else
			{
				switch (m_slipstreamState)
				{
					case 1:
						m_slipstreamPreAnimPlayer3D.updateAnim(dt);
						break;
					case 2:
						m_slipstreamPreAnimPlayer3D.updateAnim(dt);
						m_slipstreamBurstAnimPlayer3D.updateAnim(dt);
						// The burst node is hidden once its animation finishes, but the boost
						// state lasts until the 3000 timer runs out.
						if (m_slipstreamBurstAnimPlayer3D.isAnimating()) {}
						else
						{
							m_slipstreamNodeBurst.setRenderingEnable(false);
						}
						break;
				}
			}
		}
	}

	public final boolean isSlipstreaming()
	{
		return m_slipstreamState != 0;
	}

	public final boolean isSlipstreamBoosting()
	{
		return m_slipstreamState == 2;
	}

	public final boolean isDriftBoosting()
	{
		return m_driftBoosting;
	}

	public final boolean isSteering(int dir)
	{
		// Any dir other than 1 is checked against bit 1 as its opposite.
		int rev = (dir == 1) ? 2 : 1;
		// True only when this direction's bit is set and the opposite bit is clear. Holding both
		// directions counts as neither.
		return ((dir & m_steeringFlags) != 0) && ((m_steeringFlags & rev) == 0);
	}

	private void startDramaticCrash()
	{
		m_slipstreamNodePre.setRenderingEnable(false);
		startCameraAnim((Random.randPercent() < 50) ? 17 : 19);
	}

	public final void startPursuit(TrackObject obj)
	{
		startFocus(obj, 0);
		startFlash();

		// At most 4 pursuers are tracked. A fifth still gets focus and flash but is not stored or
		// counted.
		if (m_pursuerCount < 4)
		{
			// put the pursuer in the first free slot
			for (int i = 0; i < 4; i++)
			{
				if (m_pursuers[i] == null)
				{
					m_pursuers[i] = obj;
					break;
				}
			}
			m_pursuerCount++;
		}
	}

	public final void stopPursuit(TrackObject obj)
	{
		for (int i = 0; i < 4; i++)
		{
			// Slots are matched by reference and left as null holes, so getPursuers callers must
			// skip nulls.
			if (m_pursuers[i] == obj)
			{
				m_pursuers[i] = null;
				break;
			}
		}
		m_pursuerCount--;
	}

	public final TrackObject[] getPursuers()
	{
		return m_pursuers;
	}

	public final void dumpPursuers()
	{
		for (int i = 0; i < m_pursuers.length; i++)
		{
			System.out.println("cop[" + i + "] = " + m_pursuers[i]);
		}
	}

	public void start(int event)
	{
		m_afterFadeState = -1;

		m_eventType = MyGame.events.getCurrentEventType();

		m_raceMaxLaps = MyGame.data.getNextRaceNumLaps();
		m_grassColour = MyGame.tracks.getTrackGrassColour(MyGame.data.getCurrentTrack());
		m_trackFlags = MyGame.tracks.getTrackFlags(MyGame.data.getCurrentTrack());

		stateTransition(0);
	}

	public final int getSectorMusic()
	{
		int music;
		// Sectors 1 to 3 map to music 2 to 4. Any other index falls back to 1.
		switch (MyGame.events.getCurrentRaceSectorIndex())
		{
			case 1:
				music = 2;
				break;
			case 2:
				music = 3;
				break;
			case 3:
				music = 4;
				break;
			default:
				music = 1;
		}
		return music;
	}

	public final void loadSounds()
	{
		SoundManager man = MyGame.soundManager;
		// The load list must mirror unloadSounds exactly. getSectorMusic must return the same
		// sector at both times, or the music track leaks.
		man.loadSound(getSectorMusic());
		man.loadSound(10);
		man.loadSound(32);
		man.loadSound(11);
		man.loadSound(12);
		man.loadSound(13);
		man.loadSound(22);
		man.loadSound(30);
		man.loadSound(31);
		man.loadSound(23);
		man.loadSound(24);
		man.loadSound(25);
		man.loadSound(5);
		man.loadSound(26);
		man.loadSound(27);
		man.loadSound(28);
		man.loadSound(29);
		man.loadSound(35);
		man.loadSound(36);
		man.loadSound(37);
		man.loadSound(18);
		man.loadSound(38);
		man.loadSound(39);
	}

	private final void unloadSounds()
	{
		SoundManager man = MyGame.soundManager;
		man.freeSound(getSectorMusic());
		man.freeSound(10);
		man.freeSound(32);
		man.freeSound(11);
		man.freeSound(12);
		man.freeSound(13);
		man.freeSound(22);
		man.freeSound(30);
		man.freeSound(31);
		man.freeSound(23);
		man.freeSound(24);
		man.freeSound(25);
		man.freeSound(5);
		man.freeSound(26);
		man.freeSound(27);
		man.freeSound(28);
		man.freeSound(29);
		man.freeSound(35);
		man.freeSound(36);
		man.freeSound(37);
		man.freeSound(18);
		man.freeSound(38);
		man.freeSound(39);
	}

	private final void updateAllNodes()
	{
		for (int i = 0; i < m_trackObjects.length; i++)
		{
			TrackObject obj = m_trackObjects[i];
			if (obj.isInitialised() && !obj.isPlayerCar())
			{
				obj.updateNodes();
			}
		}
	}

	private void startRace()
	{
		// Track objects and section groups must exist before they are hidden and visibility is
		// recomputed.
		createTrackObjects();

		for (int i = 0; i < m_trackSectionGroups.length; i++)
		{
			m_trackSectionGroups[i].setRenderingEnable(false);
		}

		if (m_eventType == 3)
		{
			// The event cost target is multiplied by 1000 to give the takeout timer's starting
			// value.
			m_takeoutTimer = MyGame.events.getCurrentEventCostTarget() * 1000;
		}
		
		updateTrackVisibility();

		m_paused = false;
		m_tutorialState = 0;
		m_tutorialMessage = -1;
		// -2293760 is -35.0 in 16.16 fixed point.
		m_tutorialMessageYF = -2293760;

		m_zoomFocusing = false;
		m_flashTime = 0;
		m_cameraBehindOffsetF = 0;
		m_cameraAnimating = false;
		m_cameraAnimationHolding = false;
		m_cameraSplineDistanceF = -1;
		if (m_speedCameraSpeeds != null)
		{
			ArrayUtils.fillArray(m_speedCameraSpeeds, 0);
			ArrayUtils.fillArray(m_speedCameraSpeedsTrackOrder, 0);
		}
		m_speedCamerasPassed = 0;
		m_eventResult = 0;

		m_boostGaugeLevelF = 0;
		m_boostDistance = 0;
		m_showDistance = false;
		m_playerIsBoosting = false;
		m_playerHasShield = false;
		m_fovAnimating = false;
		m_targetFOV = 4587520;
		m_currentCameraFOV = 4587520;
		m_bestLapTime = -1;
		m_biggestDriftScore = 0;

		ArrayUtils.fillArray(m_objectRefSpawned, false);

		m_playerCarSteeringAngleF = 0;
		m_playerCarSteeringOffsetF = 0;
		m_playerCarDriftingAngleCurrentF = 0;
		m_playerCarMotionTime = 0;

		m_playerCarFacingDirF = 0;
		m_playerCarLateralDriftF = 0;

		m_cameraTargetAngleRadF = 0;
		m_cameraAngleRadF = 0;

		m_driftScoreThisRace = 0;
		m_numObjectsDestroyed = 0;

		m_costToState = 0;
		m_pursuerCount = 0;

		stopSlipstreaming();
		cancelDriftMiniGame();

		setCarParameters();

		// The zero-dt update places all objects and sets the player's movement direction. The
		// order arrays, sorting and the camera and facing angles below all read the results.
		updateTrackObjects(0);
		initTrackObjectOrderArrays();

		sortCarsTrackOrder();
		// The race-order array may be absent, in which case only track order is sorted.
		if (m_carsRaceOrder != null)
		{
			sortCarsRaceOrder();
		}

		m_cameraTargetAngleRadF = m_playerCarMovementDirF;
		m_cameraAngleRadF = m_playerCarMovementDirF;
		m_playerCarFacingDirF = m_playerCarMovementDirF;

		m_playerWheelSteer = 0;
		m_beingBlocked = false;
		m_activeIntersection = -1;

		m_collisionSteer = 0;

		MyGame.uiManager.hideNotify();

		initHUD();
		m_hudText = 0;
		hudRedraw(-1);
		updateHUD(0);

		resetEffects();
		m_playerCar.reset();

		// The camera is positioned after the player car reset so the fade-in starts on the car's
		// start pose.
		updateCamera(0);

		updateAllNodes();

		Fade.startFadeIn();
		stateTransition(3);

		MyGame.soundManager.startMusic(getSectorMusic());
	}

	public void resetEffects()
	{
		m_driftMiniGameActivated = false;

		m_isKeyLeftPressing = false;
		m_isKeyRightPressing = false;

		ArrayUtils.fillArray(m_cameraShakeOffset, 0);
		m_collisionShakeTime = 0;

		m_playerCarSteeringOffsetF = 0;
		m_playerCarDriftingAngleCurrentF = 0;

		m_playerCarFacingDirF = m_playerCarMovementDirF;

		m_playerWheelSteer = 0;
		m_steeringFlags = 0;

		updatePlayerCarRotationAndPosition(0);
		m_playerCar.resetCornerRoll();

		CarGenerator.carSetSteeringAngle(0, m_playerCar.getNodes());

		m_brakelightsLeft.setRenderingEnable(false);
		m_brakelightsRight.setRenderingEnable(false);

		if (m_carBoostGroup != null)
		{
			m_carBoostGroup.setRenderingEnable(false);
		}
		m_smokeAnimPlayer3Ds[1].setAnimating(false);
		m_smokeAnimPlayer3Ds[0].setAnimating(false);
		m_smokeNodes[1].setRenderingEnable(false);
		m_smokeNodes[0].setRenderingEnable(false);
		m_dustAnimPlayer3Ds[1].setAnimating(false);
		m_dustAnimPlayer3Ds[0].setAnimating(false);
		m_dustNodes[1].setRenderingEnable(false);
		m_dustNodes[0].setRenderingEnable(false);

		m_nitroSpeedLinesNode.setRenderingEnable(false);

		m_slipstreamNodePre.setRenderingEnable(false);
		m_slipstreamNodeBurst.setRenderingEnable(false);
		m_shieldNode.setRenderingEnable(false);
	}

	public BoundingRectangle getTrackSectionBoundingRect(int trackSec)
	{
		return m_trackBoundingBoxes[trackSec];
	}

	private final void setCarParameters()
	{
		TrackObject car = m_playerCar;

		m_playerCarTyresF = MyGame.data.getCarNowRacingParamTyres();
		// Inverse tyre value (1.0 / tyres) in 16.16. Tyres must be non-zero.
		m_playerCarTyresInvF = MathExt.Fdiv(65536, m_playerCarTyresF);

		m_playerCarSteeringIncF = MyGame.data.getCarNowRacingParamSteeringInc();
		m_playerCarSteeringMaxF = MyGame.data.getCarNowRacingParamSteeringMax();
		m_playerCarSteeringRecentreIncF = MyGame.data.getCarNowRacingParamSteeringRecentreInc();

		// Needs at least two gears for the fixed writes to indices 0 and 1. Gear i from 2 upward
		// takes gear i-2's max speed as its low-rev speed.
		int[] lowRevSpeeds = new int[MyGame.cars.getCarNumGears(MyGame.data.getPlayerCarIndex())];
		lowRevSpeeds[0] = 0;
		lowRevSpeeds[1] = 0;
		for (int i = 2; i < lowRevSpeeds.length; i++)
		{
			lowRevSpeeds[i] = car.getGearMaxSpeed(i - 2);
		}
		m_playerCarLowRevSpeedsF = lowRevSpeeds;

		m_playerCarRevDivsF = new int[MyGame.cars.getCarNumGears(MyGame.data.getPlayerCarIndex())];
		for (int i = 0; i < m_playerCarRevDivsF.length; i++)
		{
			// Per-gear inverse of the rev range. A gear max of 10.0 with low speed 0 gives
			// Fdiv(65536, 655360) = 6553, about 0.1. A gear whose max equals its low speed would
			// divide by zero.
			m_playerCarRevDivsF[i] = MathExt.Fdiv(65536, car.getGearMaxSpeed(i) - m_playerCarLowRevSpeedsF[i]);
		}
	}

	public void pause()
	{
		if (!m_paused)
		{
			// Pause applies only in these states. Elsewhere the call is ignored.
			if (m_state == 6
				|| m_state == 3
				|| m_state == 5
				|| m_state == 8
				|| m_state == 9)
			{
				m_paused = true;

				if (m_boostLoopSound)
				{
					MyGame.soundManager.stopSound(24);
				}
				if (m_isDriftSoundPlaying)
				{
					MyGame.soundManager.stopSound(11);
				}

				// The music id is saved so that resume restarts the same track.
				m_lastMusicId = MyGame.soundManager.getMusicId();
				MyGame.soundManager.stopMusic();
			}
		}
	}

	public void resume()
	{
		m_paused = false;

		// Looping sounds are restarted from the flags kept at pause time, so those flags must
		// still be current.
		if (m_boostLoopSound)
		{
			MyGame.soundManager.playSound(24, true);
		}
		if (m_isDriftSoundPlaying)
		{
			MyGame.soundManager.playSound(11, true);
		}

		MyGame.soundManager.startMusic(m_lastMusicId);
	}

	public void update(int dt)
	{
		// A zero or negative step does nothing, and game time never moves backwards.
		if (dt <= 0)
		{
			return;
		}

		s_gameTime += dt;

		processKeys(0, 0);

		Fade.update(dt);

		// A pending post-fade state blocks every other update, including cheats, pause and the
		// HUD, until the fade colour is reached. The value -1 means none is pending.
		if (m_afterFadeState != -1)
		{
			if (Fade.fadeColourReached())
			{
				int state = m_afterFadeState;
				m_afterFadeState = -1;
				Fade.startFadeIn();
				stateTransition(state);
			}
			return;
		}

		// Cheats are checked before the pause test, so they can trigger during a paused main
		// state.
		if ((MyGame.cheats.cheatUsed(2) || MyGame.cheats.cheatUsed(3))
			&& m_state == 6)
		{
			cheatRace();
		}

		// The HUD still advances while paused so pause overlays keep animating.
		if (m_paused)
		{
			updateHUD(dt);
			return;
		}

		switch (m_state)
		{
			case 2:
				endState();
				break;

			case 3:
				updateIntroObjects(dt);
				if (m_cameraAnimating)
				{
					updateCameraAnim(dt);
				}
				updateCamera(dt);
				updateTrackVisibility();
				break;

			case 6:
				if (m_eventType == 8)
				{
					updateTutorial(dt);
				}
				updateMain(dt);
				break;

			case 4:
			case 7:
			case 11:
				updateIntroObjects(dt);
				updateCutscene(dt);
				break;

			case 8:
			case 9:
			case 10:
				updateIntroObjects(dt);
				if (m_cameraAnimating)
				{
					updateCameraAnim(dt);
				}
				updateCamera(dt);
				updateAllNodes();
				// State 10 ends only after notifications are dismissed and the camera animation
				// has reached its hold.
				if (m_state == 10 && !MyGame.uiManager.hasNotify() && m_cameraAnimationHolding)
				{
					endState();
				}
				break;

			case 12:
				// Waits for the fade to finish. Event type 8 then goes to state 15, and all others
				// go to state 13.
				if (!Fade.isFading())
				{
					if (m_eventType == 8)
						stateTransition(15);
					else
						stateTransition(13);
				}
				break;

			case 15:
				MyGame.soundManager.stopMusic();
				break;
		}

		// The lap display time may go below zero. Only positive values are treated as showing.
		if (m_lapDisplayTime > 0)
		{
			m_lapDisplayTime -= dt;
		}

		updateHUD(dt);
	}

}
