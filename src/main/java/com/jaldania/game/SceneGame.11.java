package com.jaldania.game;

import adapter.Graphics;
import com.jaldania.game.data.VipData;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;

import org.jaldania.m3g.Camera;
import org.jaldania.m3g.Graphics3D;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Transform;
import org.jaldania.m3g.World;

public class SceneGame implements Const {

	public static int VIEWPORT_LEFT;
	public static int VIEWPORT_BOTTOM;
	public static int VIEWPORT_WIDTH;
	public static int TRACK_VIEWPORT_HEIGHT;

	public TrackObject m_playerCar;
	public TrackObject[] m_carsRaceOrder;
	public TrackObject[] m_trackObjects;

	public short m_costToState;
	public int m_numObjectsDestroyed;

	public int m_coinGet;
	public int m_firstTimeWinPrice;
	public int m_totalAward;
	public boolean m_firstTimeBossBeaten;

	private TrackObject m_zoomFocus;

	public int m_bestLapTime;
	public int[] m_speedCameraSpeedsTrackOrder;
	public int m_biggestDriftScore;

	public int m_eventType;
	public byte m_raceMaxLaps;

	public int m_driftScoreThisRace;
	public int[][] m_resultStats;

	public Camera m_trackCamera;
	public Transform m_trackCameraTransform;
	public Transform m_trackCameraWorldToScreenTransform;
	public World m_world;
	public int m_currentCameraFOV;
	public NonUniformSpline m_trackRailSpline;

	public Node m_getCoinEffectNode;
	public AnimPlayer3D m_getCoinEffectAnimPlayer3D;
	public boolean m_showGetCoinEffect;
	public int m_nitroLevel;
	public int m_boostGaugeLevelF;
	public short m_copCrashCounter;

	private static boolean keyPressed(int keyStates,int key){
		// Returns true only when keyStates equals key exactly, so any other key held at the same
		// time gives false.
		return keyStates == key;
	}

	private void eventOver(boolean player_stop_race) {
		 switch(m_eventType)
        {
        case 0:
        case 1:
        case 2:
        case 7:
        {
        	if( MyGame.cheats.cheatUsed(2) || MyGame.cheats.cheatUsed(3) )
        	{
		        // Cheat 2 forces first place and cheat 3 last. Each is unset after use, so it
		        // applies to one race.
		        if (MyGame.cheats.cheatUsed(2))
		        {
		        	m_playerCar.setRacePos(0);
		            MyGame.cheats.cheatUnset(2);
		        }
		        else
		        {
		        	m_playerCar.setRacePos(m_carsRaceOrder.length-1);
		            MyGame.cheats.cheatUnset(3);
		        }
        	}
        	break;
        }
        case 3:
        case 4:
        case 6:
        {
            break;
        }
        case 5:
        {
        	MyGame.data.submitBestRaceSpeed(getTotalCameraSpeed());
        	break;
        }
        case 8:
        {
        	MyGame.data.submitBestLapTime(m_bestLapTime);
            MyGame.data.submitBestRaceTime( m_playerCar.getCumulativeLapTimes() );
            MyGame.data.submitBiggestDriftScores( m_biggestDriftScore );
            MyGame.data.setEventCleared(MyGame.data.getCurrentRaceEventIndex());
            // Event type 8 returns here, so it gets no result stats, no award, no rank score and
            // no save.
            return;
        }
        default:
        {
            Debug.ASSERT(false, "Unknown race type for finishRace()");
            break;
        }
            
        }
		 
		getResultStats(player_stop_race);
		
        int vip_lv = MyGame.data.rmsGetVipLv();
        int vip_coin_per = MyGame.vip.getVipValue(vip_lv,VipData.VIP_TYPE_LEVEL_REWARD_ADJUSTMENT);
		int coin_prop = MyGame.leaders.getPropValue(2);

		if (player_stop_race) {
			if (MyGame.data.isCurrentRaceCareer()) {
				byte event_index = MyGame.data.getCurrentRaceEventIndex();
				int prmoary_win_price = MyGame.events.getEventPurse(event_index);

				if (MyGame.data.getEventClearedStatus(event_index)) {
					m_firstTimeWinPrice = 0;
				} else {
					// On a first clear the purse counts twice, once as the bonus and once as the
					// prize.
					m_firstTimeWinPrice = prmoary_win_price;
				}

				m_totalAward = (m_firstTimeWinPrice + prmoary_win_price + m_coinGet
						+ m_driftScoreThisRace)
						* (vip_coin_per / 100) * ((100 + coin_prop) / 100);
				MyGame.data.awardMoney(m_totalAward);

				// This reads the cleared status before setEventCleared below; moving it after that
				// call would stop the boss flag from ever being set.
				if (m_eventType == 7 && !MyGame.data.getEventClearedStatus(event_index)) {
					m_firstTimeBossBeaten = true;
				}
				MyGame.data.setEventCleared(event_index);

				// The next event is unlocked only when this is not the last one.
				if (event_index < MyGame.events.getEventCount() - 1) {
					MyGame.data.setEventUnLocked(event_index + 1);
				}

				if ((m_eventType == 3)	|| (m_eventType == 6)) {
					MyGame.data.submitBestRaceTime(m_playerCar.getCurrentLapTime());
				}
			}
		} else {
			m_totalAward = (m_coinGet + m_driftScoreThisRace)
					* (vip_coin_per / 100);
			MyGame.data.awardMoney(m_totalAward);
		}

		// Rank score is added and reported only when the social service exists.
		if (MyGame.social != null) {
			MyGame.data.addRankScore(m_totalAward);
			MyGame.social.reportRankScore(MyGame.data.getRankScore());
		}
        
        MyGame.data.submitBiggestDriftScores( m_biggestDriftScore );

        if (m_eventType == 4)
        {
        	// For type 4, m_costToState is submitted as the best race speed.
        	MyGame.data.submitBestRaceSpeed(m_costToState);
        }
        else if (m_raceMaxLaps > -1)
        {
            MyGame.data.submitBestLapTime(m_bestLapTime);
            MyGame.data.submitBestRaceTime( m_playerCar.getCumulativeLapTimes() );
        }
        
        MyGame.data.setTurorialCompleted(true);
        MyGame.data.saveRMSGameData();
	}
	
	private final int getRaceDuration(){
		
		int raceDuration = 0;
        
        // Types 3 and 6 time only the current lap.
        if ((m_eventType == 3) || (m_eventType == 6))
        {
            raceDuration = m_playerCar.getCurrentLapTime();
        }
        else if (m_eventType == 2)
        {
            if (m_playerCar.getNumLapsCompleted() == 0)
            {
				raceDuration = (int) m_playerCar.getCurrentLapTime();
			}
			else if (m_playerCar.hasFinishedRace())
			{
				raceDuration = (int) (m_playerCar.getCumulativeLapTimes());
			}							
			else
			{
				// Type 2 before finishing adds the lap still in progress to the completed laps.
				raceDuration = (int) (m_playerCar.getCumulativeLapTimes() + m_playerCar.getCurrentLapTime());
			}
        }
        else
        {
            raceDuration = (int) m_playerCar.getCumulativeLapTimes();
        }
        return raceDuration;	
	}
	
	private final void getResultStats(boolean playerWins){
		TrackObject playerCar = m_playerCar;
		
		// This local copy hides the field for the rest of the method.
		int m_eventType      = this.m_eventType;	
		boolean careerMode = MyGame.data.isCurrentRaceCareer();
		int racePos;
		int raceDuration;
		int numLaps;
	    int driftScore;
	    int bestLapTime;
	    int winPrice;
	    
	    int j = 0;
	    int[][] resultStats = null;
	
		racePos = playerCar.getRacePos();

		    raceDuration = getRaceDuration();
		    // A lap count of -1 is reported as 0.
		    numLaps = (playerCar.getNumLapsCompleted() == -1) ? 0 : playerCar.getNumLapsCompleted();
		    driftScore = m_driftScoreThisRace;
		    bestLapTime = m_bestLapTime;
		    
			winPrice = 0;
			if(playerWins)
			{
				byte index = MyGame.data.getCurrentRaceEventIndex();
				winPrice = MyGame.events.getEventPurse(index);
			}

			int coinGetDuringRace = m_coinGet;
		
	        switch (m_eventType)
	        {
	            case  0:
			    case  2:
			    	// Each row is {label id, value}. racePos is zero-based, so +1 shows 1st for
			    	// position 0.
			    	resultStats = new int[][]{
			        		{111,winPrice},
			        		{66,racePos+1},
			        		{67,raceDuration},
			        		{70, bestLapTime},
			        		{71, numLaps},
			        		{68,driftScore},
			        		{69,coinGetDuringRace}
			        		};
			    	
			    	break;
			    case  1:
			    	resultStats= new int[][]{
			        		{111,winPrice},
			        		{66,racePos+1},
			        		{67,raceDuration},
			        		{68,driftScore},
			        		{69,coinGetDuringRace},
			        		};
			    	
			    break;
			    case  4:
			    	resultStats = new int[][]{
			        		{111,winPrice},
			        		{73,m_costToState},
			        		{67,raceDuration},
			        		{74,m_numObjectsDestroyed},
			        		{68,driftScore},
			        		{69,coinGetDuringRace}
			        		};
			    	break;
			    case  3:
			    	resultStats= new int[][]{
			    			{111,winPrice},
			        		{67,raceDuration},
			        		{72,m_copCrashCounter},
			        		{68,driftScore},
			        		{69,coinGetDuringRace}
			        		};
			    	
		    	break;		    
			    case  5:
			    	
			    	int totalCameraSpeed = 0;
			    	int numCameras = m_speedCameraSpeedsTrackOrder.length;
			    	// Rows are counted with j, so the array length must match the number of
			    	// writes: 5 in career with the camera speed row, otherwise 4.
			    	resultStats = new int[careerMode ? 5:4][];
			    	resultStats[j++] = new int[]{111,winPrice};
			    	for (int i = 0; i < numCameras; ++i)
			    	{
			    		totalCameraSpeed += m_speedCameraSpeedsTrackOrder[i];
			    	}
			    	// the camera speed entry is only reserved in career mode
			    	if(careerMode)
			    	{
			    		resultStats[j++] = new int[]{80,totalCameraSpeed};
			    	}
			    	resultStats[j++] = new int[]{67,raceDuration};
			        
			        resultStats[j++] = new int[]{68,driftScore};
			        resultStats[j++] = new int[]{69,coinGetDuringRace};
			        
				break;
			    case  6:
			    case  7:
			    	resultStats= new int[][]{
			    			{111,winPrice},
			        		{67,raceDuration},
			        		{68,driftScore},
			        		{69,coinGetDuringRace}
			        		};
			    break;
			    case  8:
			    	resultStats= new int[][]{
			    	};
			    break;
			    default:
			    	Debug.ASSERT(false, "Unknown event type for getResultStats().");
			    	resultStats= new int[][]{
			    	};
			    	break;
			    }
			
		m_resultStats = resultStats;
		
	}
	
	private void initCarCrashCounters()
	{
		m_copCrashCounter = 0;
	}

	private final void initHUD()
	{
	}
	
	public final boolean checkKeys( int keyStates, int keyHeldMask, int redCore, int blueCore )
	{
			// Only the redCore key decides the result; the other arguments are not read.
			return keyPressed(keyStates, redCore);
	}
	
	private final void renderTutorialMessage(Graphics g)
	{
	
	}
	
	private final void renderNotifyBox(Graphics g)
	{
		
	}
	
	private final void renderCutscene(Graphics g)
	{

	}

	private final void renderScore(Graphics g)
	{

	}

    public void back2MainMenu() 
    {
    	MyGame.uiManager.showScreen( "Garage");
        MyGame.soundManager.startMusic(0);

    }
    public void back2Menu()
    {

	    MyGame.data.isCurrentRaceTutorial();
	    // -1 means no try-out car is pending. Resetting it makes the restore happen once.
	    if( GameData.s_tryBackIndex != -1 )
	    {
	    	MyGame.data.setPlayerCarIndex(MyGame.data.s_tryBackIndex);
	    	MyGame.data.s_tryBackIndex = -1;
	    }

		// The rate is compared with a random percent, so it acts as a percentage chance.
		if (MyGame.remoteConfig != null && MyGame.remoteConfig.getShowGiftBagRate() > Random.randPercent()) {
			GameData.s_showADGiftBag = true;
	    }	    
	    
	    GameData.s_game2Menu = true;
	    MyGame.uiManager.showScreen( "GameLoading");
    }
    
    public void createMissile(TrackObject parent, int numMissiles)
	{
		int dist = parent.getSplineDistance();
		int lat = parent.getLateralPosF() ;
		int overlap = 32768;
		// 32768 (0.5) places the missiles ahead of the parent. Normalising wraps the distance past
		// the end of the lap.
		dist = m_trackRailSpline.normaliseDistance(dist + overlap);

		// Spacing per missile is 13107 (about 0.2 in 16.16). For 3 missiles, 3 * 13107 / 2 =
		// 19660.
		int half_total_spcing = numMissiles * 13107 / 2;
		int left =  lat - half_total_spcing;
		int right = lat + half_total_spcing;

		// keep the whole missile row inside the track's lateral limits
		int shift = 0;
		if ( left < -117964 )
		{
			// Example: lat -110000 with 3 missiles gives left -129660, so the row shifts right by
			// 11696. Only one side is corrected.
			shift = -117964 - left ;	
		}
		else if ( right > 117964 )
		{
			shift = 117964 - right ;
		}
		
		for ( int i = 0; i < numMissiles; i++)
		{
			lat = left + shift + i * 13107;
			TrackObject new_missile = createObject(40, -1, dist, lat);
			// Storing the parent ID lets the collision code ignore a car's own missiles.
			new_missile.setParentID(parent.getID());
		}
		
		MyGame.soundManager.playSound(35);
	}
    
    private static final void DEBUG_CAR_VISIBILITY(String msg)
	{
		Debug.log("car vis: "+msg);
	}

	private void render3D(Graphics g) 
	{
		if( m_trackCamera != null )
		{
			// The camera must be set up and visibility toggled before g3D.render draws the world.
			M3GUtils.helperWorldToScreenPrepTrans( m_trackCamera, m_trackCameraTransform, m_trackCameraWorldToScreenTransform );
		
			Graphics3D g3D = Graphics3D.getInstance();
			g3D.setViewport(VIEWPORT_LEFT, VIEWPORT_BOTTOM, VIEWPORT_WIDTH, TRACK_VIEWPORT_HEIGHT);

			m_trackCamera.setTransform(m_trackCameraTransform);
	
			renderTrackObjects(g3D);
		
			g3D.render(m_world);
		}
	}
	
	private void renderTrackObjects(Graphics3D g3D)
	{
		
		TrackObject[] track_objs = m_trackObjects;
		int num_objs = track_objs.length;
		
		for (int i = 0; i < num_objs; i++)
		{
			TrackObject trackObj = track_objs[i]; 
			if ( trackObj.isInitialised() && trackObj.isVisible() )
			{
				
				// Flag 8388608 sends an object down the plain path even when it is a car.
				if ( trackObj.getFlags(8388608) )
					renderObject(g3D, trackObj);
				else
				{
					if (trackObj == m_playerCar)
					{
						DEBUG_CAR_VISIBILITY("rendering PLAYER car #" + trackObj.getID());
						renderPlayerCar(g3D);
					}
					else if ( trackObj.getFlags(1) ) 
					{
						DEBUG_CAR_VISIBILITY("rendering AI car #" + trackObj.getID());
						renderAICar(g3D, trackObj.getID());
					}
					else 
					{
						renderObject(g3D, trackObj);
					}
				}
				Node[] nodes = trackObj.getNodes();
				if (  nodes != null && nodes[0] != null )
					nodes[0].setRenderingEnable(true);
			}
			else
			{
				Node[] nodes = trackObj.getNodes();
				// Hidden or uninitialised objects are switched off so the world render skips them.
				if (  nodes != null && nodes[0] != null )
					nodes[0].setRenderingEnable(false);
			}
		}
		
	}
	
	private void renderObject( Graphics3D g3D, TrackObject trackObj )
	{
		trackObj.getNodes()[0].setRenderingEnable(true);
	}
	
	private void renderPlayerCar( Graphics3D g3D )
	{
		
	}

	private void renderAICar( Graphics3D g3D, int objectIndex ) 
	{
		// The object's ID is used as its index in m_trackObjects.
		TrackObject trackObj = m_trackObjects[objectIndex];
		Node[]  nodes  = trackObj.getNodes();
		
		int distFactorF = trackObj.getDistanceFromPlayerF();
		
		if (distFactorF > 0)
		{
			// f = 1 + distance * 5/16 in 16.16. For a distance of 65536 (1.0), f = 65536 + 20480 =
			// 86016 (1.3125).
			int f = MathExt.Fmul(MathExt.Fmul(distFactorF, 4096), 327680) + 65536;
			// 4587520 is 70.0 in 16.16. Only a camera FOV below that shrinks f.
			int FOVFactorF = 4587520 - m_currentCameraFOV;

			if (FOVFactorF > 0)
				f = MathExt.Fmul(65536 - MathExt.Fmul(FOVFactorF, 655), f);
			
			// Object type 7 takes the distance scale in the first light argument, and every other
			// car takes it in the second.
			if(trackObj.getObjectType()==7)
				CarGenerator.carSetLightScales(f, 65536, nodes);
			else
				CarGenerator.carSetLightScales(65536, f, nodes);
		}
		else
		{
			CarGenerator.carSetLightScales(65536, 65536, nodes);
		}

		// 16.16 fixed-point distance thresholds; the zoom focus always keeps full detail
		int lodLevel = 0;
		// The LOD bounds are 1.5, 3.0 and 6.0 in 16.16, giving levels 1, 2 and 3.
		if (distFactorF >= 98304 && m_zoomFocus != trackObj)
		{
			if (distFactorF < 196608)
				lodLevel = 1;
			else if (distFactorF < 393216)
				lodLevel = 2;
			else
				lodLevel = 3;
		}
		 
		CarGenerator.carSetLevelOfDetail(lodLevel, nodes);
		
		nodes[0].setRenderingEnable(true);
	}

	public void createCoinEffect(TrackObject coin_trigger)
	{
		int playerSplineDistance = m_playerCar.getSplineDistance();
		int playerLateralF = m_playerCar.getLateralPosF();
		// 327679 is just under 5.0 in 16.16 ahead of the player, wrapped at the lap end.
		int dist1 = playerSplineDistance + 327679 ;
		dist1 = m_trackRailSpline.normaliseDistance(dist1);
		int lateralF = playerLateralF;
		createObject(-1, -1, dist1, lateralF);
	}
    
    private void collisionResponseCar2Missile(TrackObject car, TrackObject missile)
    {
        DEBUG_COLLISIONS("Detected missile collision");

        // A car is never hit by a missile it fired.
        if ( car.getID() == missile.getParnetID() )
        	return;
        
        if( TrackObject.isCivilian(car.getObjectType()) )
        {
        	car.destroy();
        }
        else
        {
	        car.setFlags(536870912);
	
			// While the player has shields, a hit uses one up instead of stopping the car.
			if (car == m_playerCar && car.getShieldCount() >0)
			{
				m_playerCar.setShieldCount(m_playerCar.getShieldCount()-1);
			}
			else
			{
				car.setSpeedF(0);
				car.setColliding(true);
			}
			
			if( car == m_playerCar )
				startCollisionShake( 2000 );
        }
		
        missile.setColliding(true);
        missile.destroy();
        
        MyGame.soundManager.playSound(36);
    }
    
    private void collisionResponseCar2Triger(TrackObject car, TrackObject trigger)
    {
        DEBUG_COLLISIONS("Detected triger collision");
        
        if( car == m_playerCar )
        {
            int missileCount, random;
        	switch(trigger.getObjectType()) {
        	case 42:
        		m_coinGet ++;
        		m_showGetCoinEffect = true;
        		m_getCoinEffectNode.setRenderingEnable(true);
        		// The coin animation restarts only when it is idle or past 200. Otherwise a pickup
        		// during playback leaves it running.
        		if(m_getCoinEffectAnimPlayer3D.getAnimTime() == 0) {
        			m_getCoinEffectAnimPlayer3D.startAnim(38, true, false);
        		} else if (m_getCoinEffectAnimPlayer3D.getAnimTime() > 200.0F) {
        			m_getCoinEffectAnimPlayer3D.startAnim(38, true,false);
        		}
        		trigger.destroy();
        		break;
        	case 43:
        	{
        		random = Random.randPercent();
        		{
        			int ratio1 = 70;
        		    int ratio2 = 20;
        		    
        			if( MyGame.data.getCurrentLevel() >= 12 ){
        				ratio1 = 35;
        				ratio2 = 35;
        			}
        			// Below level 12 the split is 70% nitro, 20% missile and 10% shield. From
        			// level 12 it is 35/35/30.
        			if(random < ratio1) {                                                  
        				missileCount = 1;
                        m_nitroLevel = missileCount;
                        // (1 << 16) * 100 is 100.0 in 16.16, a full gauge, the same value used for
                        // trigger 41.
                        m_boostGaugeLevelF = (missileCount << 16) * 100;
                        
                        processKeysDriving(1, -1);
        			}
        			else if (random < (ratio1+ratio2)) {
        				missileCount = 1;
        				createMissile(m_playerCar, missileCount);
        			}
        			else {
        				missileCount = MyGame.props.getPropEffectValue(2);
        				MyGame.game.m_playerCar.setShieldCount(missileCount);
        				MyGame.soundManager.playSound(37);
        			}
        		}
        		
        		trigger.destroy();
        		break;
        	}
        	// Unlike coins and pickups, this trigger is not destroyed, so it can fire again.
        	case 41:
        		m_nitroLevel = 1;
        		
            	m_boostGaugeLevelF = 100*65536;
                 
            	processKeysDriving(1, -1);
            	break;            	
        	default:
        		break;
        	}
        }
        
        else
        if ( car.isRacer() && MyGame.data.getCurrentLevel() >= 12 )
        {
            int random;

        	switch(trigger.getObjectType()) {
	        	case 43:
	        		random = Random.randPercent(); 
	        		{
		        			if( 50 >random ){
		        				car.startAIBoost();
				        	}else
				        	{
				        		createMissile(car, 1);
				        	}
		        	}
		        		
	        		trigger.destroy();
	        		break;
	        	case 41:
	        		car.startAIBoost();	            
	            	break;
	            default :
	            	break;
        	}
        }
        
    }

	private final void showStylePoints( int numPoints, int bonus )
	{

	}
	
	private final void renderProximityMarkers(Graphics g)
	{
	}

	private final void renderPreraceStats(Graphics g)
	{
		
	}

	private final void DEBUG_TRACK_VISIBILITY(String msg)
	{
	}

	private final void renderHUDTutCount(Graphics g)
	{
		
	}

	private final void DEBUG_HUD(String s)
	{
	}

	private final void DEBUG_TUTORIAL(String s)
	{
	}

	private final void initCutsceneStep()
	{
	}
	
}
