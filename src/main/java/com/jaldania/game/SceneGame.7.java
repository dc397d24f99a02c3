package com.jaldania.game;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Group;

/**
 * Race scene state. Distances and speeds are 16.16 fixed point, and times are in ms.
 */
public class SceneGame implements Const 
{
	// ______________________________________________________________________________
	// fields
	
	public  byte m_raceMaxLaps;

	public  byte m_trackFlags;
	
	public int m_bestLapTime;
	public int m_lastLapTime;
	public int m_lapDisplayTime;
	
	public  TrackObject	m_playerCar;	
	public  TrackObject	m_racerAhead;
	public  TrackObject	m_racerBehind;
	
	public  TrackObject[] m_trackObjects;
	private TrackObject m_zoomFocus;

	public  TrackObject m_copAhead;		
	public  TrackObject m_copBehind;
	public  int 		m_copCount;
	public  short		m_copCrashCounter;

	public  short		m_costToState;
	public  int 		m_eventResult;
	public  int			m_eventType;

	public  Group[] 	m_trackSectionGroups;
	public  byte 		m_numTrackSections;	
	
	public int m_previousFOV;
	public int m_currentCameraFOV;
	public int m_targetFOV;
	public int m_fovAnimCurrentTime;
	public int m_fovAnimDuration;
	public boolean m_fovAnimating; 
	
	public  boolean     m_zoomFocusing;

	
	public  byte[]		m_objectRefTypes;
	public  int[]		m_objectRefZs;
	public  int[]       m_objectRefXs;
	public  short[]		m_objectRefRotations;
	public  boolean[]	m_objectRefSpawned;
	public	short[]		m_objectRefSections;
	
	
	public  int[]		m_speedCameraIndexes;
	public  int[]	    m_speedCameraSpeeds;

	public  int				m_trackStartLineSection;
	public  int				m_trackFinishLineSection;
	public  NonUniformSpline m_trackRailSpline;
	
	public int	m_trackStartLineDistF;
	public int  m_trackFinishLineDistF;

	
	private int 		m_scoreState;

	private int  m_hudText;

	public TrackObject[] m_carsTrackOrder;
	public TrackObject[] m_carsRaceOrder;
	public boolean  m_showLapKo;

	public  int m_cameraSplineDistanceF;
	
	public int m_trafficFlags;
	
	public int m_rightTrafficTimer;
	public int m_aheadRightTrafficTimer;
	
	public int m_behindRightTrafficTimer;
	public int m_leftTrafficTimer;
	
	public int m_aheadLeftTrafficTimer;
	public int m_aheadRightTrafficDistance;
	public int m_behindRightTrafficDistance;
	public int m_aheadLeftTrafficDistance;
	
	public boolean m_proxToAheadSpawn;
	public boolean m_proxToBehindSpawn;
	
	
	private int	m_civilianCount;
	private int	m_latCivilianCount;
	
	public int	m_racerCount;
	
	public int	m_activeIntersection;
	
	
	// ______________________________________________________________________________
	
	
	/**
	 * updates all track objects and finds the nearest cops and racers around the player
	 */
	private final void updateTrackObjects(int aDTms)
	{
		// Reset every call, so they only describe objects seen in this pass.
		m_proxToAheadSpawn	= false;
		m_proxToBehindSpawn	= false;

	    if (TrackObject.s_animCoin!=null)
	    	TrackObject.s_animCoin.updateAnim(aDTms);
		if (TrackObject.s_animBox!=null)
			TrackObject.s_animBox.updateAnim(aDTms);
		if (TrackObject.s_animBoxAdditive!=null)
			TrackObject.s_animBoxAdditive.updateAnim(aDTms);
		if (TrackObject.s_animSpeedUp!=null)
			TrackObject.s_animSpeedUp.updateAnim(aDTms);
		if (TrackObject.s_animMissile!=null)
			TrackObject.s_animMissile.updateAnim(aDTms);

		TrackObject copA = null;
		TrackObject copB = null;
		TrackObject racerA = null;
		TrackObject racerB = null;
		int copDistAhead = Integer.MAX_VALUE;
		int copDistBehind = Integer.MIN_VALUE;
		int racerDistAhead = Integer.MAX_VALUE;
		int racerDistBehind = Integer.MIN_VALUE;
		for (int i=0;i<m_trackObjects.length;i++)
		{
			TrackObject currObj = m_trackObjects[i];
			if (currObj.isInitialised())
			{
				// Taken before update so lap and speed-camera crossings can compare the old and
				// new distance.
				int prevPos = currObj.getSplineDistance();
				
				currObj.update(aDTms);
				
				// Checked again because update may leave the object uninitialised.
				if (currObj.isInitialised())
				{
					int dist = currObj.getSplineDistance();
                    
                    updateLaps(currObj, prevPos, dist);
                    
					if (!currObj.isPlayerCar())
					{
						int distFromPlayer = currObj.getDistanceFromPlayerF();
						
						// Objects further than 16 units (16.16) ahead or behind the player are
						// hidden.
						currObj.setVisible(Math.abs(distFromPlayer)<(16<<16));
						
						if (currObj.getFlags(4))
						{
							// A distance of 0 counts as ahead. The null test lets the first
							// candidate win whatever the starting distance.
							if(distFromPlayer>=0 && (distFromPlayer<copDistAhead || copA==null))
							{
								copA = currObj;
								copDistAhead = distFromPlayer;
							}
							else if(distFromPlayer<0 && (distFromPlayer>copDistBehind || copB==null))
							{
								copB = currObj;	
								copDistBehind = distFromPlayer;
							}
						}
						
						if (currObj.isRacer())
						{
							if(distFromPlayer>=0 && (distFromPlayer<racerDistAhead || racerA==null))
							{
								racerA = currObj;
								racerDistAhead = distFromPlayer;
							}
							else if(distFromPlayer<0 && (distFromPlayer>racerDistBehind || racerB==null))
							{
								racerB = currObj;	
								racerDistBehind = distFromPlayer;
							}
						}

						if (currObj.getFlags(1))
						{
							if(distFromPlayer>0)
							{
								// 19 and -7 units match the ahead and behind spawn points in
								// updateTrafficSpawners. A flag-1 object within 2 units of either
								// point stops traffic spawning there.
								if (Math.abs(distFromPlayer-(19<<16))<(2<<16))
								{
									m_proxToAheadSpawn = true;
								}
							}
							else
							{
								if (Math.abs(distFromPlayer+(7<<16))<(2<<16))
								{
									m_proxToBehindSpawn = true;
								}
							}
						}
					}
					
					if (currObj.isPlayerCar())
					{	
						if (m_speedCameraIndexes!=null)
						for (int s=0;s<m_speedCameraSpeeds.length;s++)
						{
							// Only cameras with a speed of 0 or less are tested.
							// m_speedCameraSpeeds must be as long as m_speedCameraIndexes, whose
							// entries index the object-ref arrays.
							if (m_speedCameraSpeeds[s]<=0)
							{
								int camZ = m_objectRefZs[m_speedCameraIndexes[s]];
								// Fires once, on the frame the player moves from before the camera
								// to on or past it.
								if (prevPos<camZ && dist>=camZ)
								{
									triggerSpeedCamera(s, currObj.getSpeedF());
								}
							}
						}

						updatePlayerCarRotationAndPosition(aDTms);
						currObj.updateMiniMapNodes();
						// A cop event succeeds once every cop has crashed, but waits while a
						// notification shows or the camera is zoom focusing.
						if (m_eventType==3 && m_copCrashCounter==m_copCount && !MyGame.uiManager.hasNotify() && !m_zoomFocusing)
						{
							m_eventResult = 1;
							endState();
						}
					}

					currObj.setColliding(false);
				}
			}
		}

		m_copAhead    = copA;
		m_copBehind   = copB;
		m_racerAhead  = racerA;
		m_racerBehind = racerB;
	}

	
	/**
	 * updates the lap-counters, lap-times and counts the racer down when
	 * required in laps based races
	 */
	private final void updateLaps(TrackObject aObj, int aLastSplineDist, int aSplineDist)
	{
		// A lap counts in lap races (flag 1) when the spline distance wraps (previous greater than
		// current), and in point-to-point races (flag 2) once the finish distance is reached.
		// Finished racers and non-racers are never counted.
		if (   m_raceMaxLaps>0     
		    && aObj.isRacer()
		    && !aObj.hasFinishedRace()
		    && (   ((m_trackFlags&1)!=0    && aLastSplineDist > aSplineDist) 
		        || ((m_trackFlags&2) != 0   && aSplineDist >= m_trackFinishLineDistF)))
			trackObjectFinishedLap(aObj);
		
		if (aLastSplineDist > aSplineDist || (m_trackFlags&2) != 0)
		{
            aObj.crossedLine();
        }

	}
	
	
	/**
	 * increments number of civilian vehicles
	 */
	public final void incCivCount()
	{
		m_civilianCount++;
	}
	
	
	/**
	 * decrements number of civilian vehicles
	 */
	public final void decCivCount()
	{
		m_civilianCount--;
	}
	
	
	/**
	 * increments the lat civilian vehicle count
	 */
	public final void incLatCivCount()
	{
		m_latCivilianCount++;
	}
	
	
	/**
	 * decrements the lat civilian vehicle count
	 */
	public final void decLatCivCount()
	{
		m_latCivilianCount--;
	}


	/**
	 * increments number of racers
	 */
	public final void incRacerCount()
	{
		m_racerCount++;
	}
	
	
	/**
	 * decrements number of racers
	 */
	public final void decRacerCount()
	{
		m_racerCount--;
	}

	
	/**
	 * handle spawning civilian traffic  
	 */
	private final void updateTrafficSpawners(int aDTms)
	{
		// 64 per ms approximates seconds in 16.16: a 16 ms frame gives 1024 (1/64), and 1000 ms
		// gives 64000 (about 0.98). Multiplied by the speed, this is the distance travelled this
		// frame.
		int deltaDist = aDTms<<6;
		
		TrackObject player = m_playerCar;
		
		boolean aheadDisabled = (m_trafficFlags&0x1)!=0;
		boolean behindDisabled = (m_trafficFlags&0x2)!=0;
		
		int playDistF = player.getSplineDistance();
		int currSpeed = player.getSpeedF();
		
		int splineDelta = MathExt.Fmul(currSpeed, deltaDist); 
		NonUniformSpline playSpline = player.getSpline();

		int aheadDist = playSpline.normaliseDistance(playDistF+(19<<16));
		int behindDist = playSpline.normaliseDistance(playDistF-(7<<16));
		int intersectDist = playSpline.normaliseDistance(playDistF+(10<<16));
		
		int aheadNode = playSpline.getNodeAtDistance(aheadDist);
		int behindNode = playSpline.getNodeAtDistance(behindDist);
		int intersectNode = playSpline.getNodeAtDistance(intersectDist);
		
		boolean checkSpawnNodeA = !m_proxToAheadSpawn && (playSpline.getNodeFlags(aheadNode)&2)==0;
		boolean checkSpawnNodeB = !m_proxToBehindSpawn && (playSpline.getNodeFlags(behindNode)&2)==0;
		boolean checkIntersection = (m_latCivilianCount<1) && (playSpline.getNodeFlags(intersectNode)&2)!=0;
		
		if (!aheadDisabled && checkSpawnNodeA)
		{
			// Below 2.5 (163840) the spawner counts down by time; at or above it, by distance
			// driven. A spawn fires when either runs out.
			if (currSpeed<163840)
				m_aheadLeftTrafficTimer-=aDTms;
			else
				m_aheadLeftTrafficDistance-=splineDelta;
			
			if (m_aheadLeftTrafficTimer<=0 || m_aheadLeftTrafficDistance<=0)
			{
				createObject(7, -1, aheadDist, Random.rand(0, 52428) - 72089);
				m_aheadLeftTrafficTimer = setTrafficTimer(1500, 10000);
				// Arguments are 12.0 and 81.25 in 16.16.
				m_aheadLeftTrafficDistance = setTrafficDistance(786432, 5324800);
			}

			if (currSpeed>409600)
			{
				if (currSpeed<163840)
					m_aheadRightTrafficTimer-=aDTms;
				else
					m_aheadRightTrafficDistance-=splineDelta;
	
				if (m_aheadRightTrafficTimer<=0 || m_aheadRightTrafficDistance<=0)
				{
					createObject(6, -1, aheadDist, 72089 - Random.rand(0, 52428));
					m_aheadRightTrafficTimer = setTrafficTimer(1500, 10000);
					m_aheadRightTrafficDistance = setTrafficDistance(786432, 5324800);
				}
			}

		}
		
		if (!aheadDisabled&&checkSpawnNodeB && currSpeed<409600)
		{
			if (currSpeed<163840)
				m_behindRightTrafficTimer -= aDTms;
			else
				m_behindRightTrafficDistance -= splineDelta;

			if (m_behindRightTrafficTimer<=0 || m_behindRightTrafficDistance<=0)
			{
				createObject(6, -1, behindDist, 72089-Random.rand(0, 52428));
				m_behindRightTrafficTimer = setTrafficTimer(1500, 10000);
				m_behindRightTrafficDistance = setTrafficDistance(786432, 5324800);
			}
		}
		
		if (checkIntersection)
		{
			int splineNode = m_trackRailSpline.getNodeAtDistance(intersectDist);
			m_activeIntersection = m_trackRailSpline.getSectionAtNode(splineNode);

			m_leftTrafficTimer-=aDTms;
			m_rightTrafficTimer-=aDTms;
		}

		// The intersection is dropped once the player reaches its section.
		if (m_playerCar.getSplineSection()==m_activeIntersection)
			m_activeIntersection = -1;
		
		if (!behindDisabled && m_activeIntersection>=0)
		{
			int sectionDist = m_trackRailSpline.getDistanceAtSection(m_activeIntersection);
			if (m_leftTrafficTimer<=0)
			{
				TrackObject vehSpawned = createObject(10, -1, 360448+sectionDist, -203161);
				if (vehSpawned!=null)
					vehSpawned.setDirection(3);
				m_leftTrafficTimer = setTrafficTimer(700, 1500);
			}

			if (m_rightTrafficTimer<=0)
			{
				TrackObject vehSpawned = createObject(10, -1, sectionDist+458752, 137625);
				if (vehSpawned!=null)
					vehSpawned.setDirection(2);
				m_rightTrafficTimer = setTrafficTimer(700, 1500);
			}
		}
	}
	
	
	/**
	 * handles updating race information when a car finishes a lap
	 * and destroying the lastplace car if running a knockout
	 */
	private void trackObjectFinishedLap(TrackObject aObj)
	{	
		aObj.incNumLapsCompleted();

		int eventType = m_eventType;
		int lapsCompleted = aObj.getNumLapsCompleted();
		
		boolean isPlayerCar = aObj==m_playerCar;
		
		if (eventType==2 && lapsCompleted>0)
		{
			// Knockout worked example with 4 racers: index 0 holds last place. After lap 1,
			// racerIndex is 3, so when the car in position 2 completes lap 1, the car at index 0
			// is knocked out. The racerIndex check also rules out lapsCompleted of 0.
			int racerIndex = m_carsRaceOrder.length-lapsCompleted;
	
			if (aObj.getRacePos()==(racerIndex-1) && racerIndex<m_carsRaceOrder.length)
			{
				TrackObject racerObj = m_carsRaceOrder[lapsCompleted-1];
				
				if (racerObj.isPlayerCar())
				{
					m_eventResult = 2;
					endState();
				}
				else
				{
					racerObj.destroy();
					if (m_racerCount>1)
						m_showLapKo = true;
				}
			}
		}
		
		// lapNum is the lap now starting, clamped to 1..m_raceMaxLaps. A lapsCompleted of -1
		// (start line not yet crossed) gives 0, which is forced to 1.
		int lapNum = lapsCompleted + 1;
		if (lapNum == 0)
			lapNum = 1;
		else if (lapNum >m_raceMaxLaps)
			lapNum =m_raceMaxLaps;

		
		if (isPlayerCar)
		{
			// Lap time in ms shifted by 6 approximates seconds in 16.16. A 40000 ms lap gives
			// 2560000 (about 39.06); a 400-unit track then averages about 10.24, above the 8.75
			// (573440) needed for style points.
			int activeLapDist = m_playerCar.getCurrentLapTime()<<6;
			if (MathExt.Fdiv(m_trackRailSpline.getMaxDistance(), activeLapDist)>573440 && lapNum!=1)
			{
				showStylePoints(2, 20);
			}
		}

		// In event types 0 and 2 the first crossing (lapsCompleted 0) adds nothing to the
		// cumulative time.
		if (!(eventType==0 || eventType==2)||(lapsCompleted>0))
		{
			aObj.setCumulativeLapTimes(aObj.getCumulativeLapTimes() + aObj.getCurrentLapTime());
		}
		
		if (lapsCompleted>=m_raceMaxLaps)
			aObj.setFinishedRace(true);
		

		if (isPlayerCar && lapsCompleted!=0)
		{
			// -1 means no best lap yet.
			if (m_bestLapTime==-1 || aObj.getCurrentLapTime()<m_bestLapTime)
				m_bestLapTime = aObj.getCurrentLapTime();
			
			if (eventType==0 || eventType==2)
			{
				m_lapDisplayTime = lapNum==m_raceMaxLaps?1000:1500;
				m_lastLapTime = aObj.getCurrentLapTime();
				MyGame.uiManager.showLapTime(m_lastLapTime, m_lapDisplayTime);
			}
			
			if (aObj.hasFinishedRace())
			{
				DEBUG_STATES("player finished");
				
				m_scoreState = 0;
			
				switch (eventType)
				{
					case 0:
					case 1:
						if (m_playerCar.getRacePos()==0)
							m_eventResult = 1;
						else
							m_eventResult = 2;
						break;

					case 2:
						m_eventResult = 1;
						break;

					case 3:
					case 8:
						break;
						
					case 4:
						if (m_costToState<MyGame.events.getCurrentEventCostTarget())
						{	
							m_eventResult = 2;
							endState();
						}
						else
						{
							m_eventResult = 1;
							endState();
						}
						break;

					case 5:
						if (getTotalCameraSpeed()>=MyGame.events.getCurrentEventCostTarget())
						{
							m_eventResult = 1;
							endState();
						}
						else
						{
							m_eventResult = 2;
							endState();
						}
						break;

					case 6:
						Debug.ASSERT(false, "shouldn't happen");
						break;
						
					case 7:
						if (m_playerCar.getRacePos()==0)
						{
							m_eventResult = 1;
							endState();
						}
						else
						{
							m_eventResult = 2;
							endState();
						}
						break;
						
					default:
						Debug.ASSERT(false, "unknown event type");
						break;
				}
			}
		}

		// The lap clock keeps running through the first crossing and only resets after a counted
		// lap.
		if (lapsCompleted>0)
			aObj.setCurrentLapTime(0);
	}

	
	/**
	 * builds initial race and track order arrays
	 */
	private void initTrackObjectOrderArrays() 
	{
		int carsIdx = 0;
		for (int i=0;i<m_trackObjects.length;i++)
		{
			// Filled in reverse. m_carsTrackOrder must match m_trackObjects in length, and
			// m_carsRaceOrder must hold every racer.
			TrackObject to = m_trackObjects[(m_trackObjects.length-i)-1];

			m_carsTrackOrder[i] = to;
			
			if (m_carsRaceOrder!=null && to.isRacer())
			{
				m_carsRaceOrder[carsIdx] = to;
				carsIdx++;
			}
		}
	}
	
	
	/**
	 * sorts car/tracks array based on track position
	 */
	private void sortCarsTrackOrder() 
	{
		TrackObject[] toArr = m_carsTrackOrder;
		
		int size = toArr.length-1; 
		boolean hasSorted = false;
		
		// Bubble sort; each pass settles the furthest car at the end, so the range shrinks by one.
		while (!hasSorted)
		{
			hasSorted = true;
			for (int i = 0; i<size; i++)
			{
				int distA = toArr[i].getSplineDistance();
				if (toArr[i+1].getSplineDistance()<distA)
				{
					TrackObject temp = toArr[i];
					toArr[i] = toArr[i+1];
					toArr[i+1] = temp;
					
					hasSorted = false;
				}
			}
			size-=1;
		}
	}
	
	
	/**
	 * sorts the race order array based on the vehicles laps-completed/track position
	 */
	private void sortCarsRaceOrder()
	{
		TrackObject[] toArr = m_carsRaceOrder;
		
		int startOrder = toArr.length;
		
		int size = startOrder-1; 
		boolean hasSorted = false;
		
		while (!hasSorted)
		{
			hasSorted = true;
			for (int i = 0; i<size; i++)
			{
				int lapA = toArr[i].getNumLapsCompleted();
				int distA = toArr[i].getSplineDistance();
				int lapB = toArr[i+1].getNumLapsCompleted();
				int distB = toArr[i+1].getSplineDistance();
				
				if (carIsAhead(lapA, distA, lapB, distB))
				{
					TrackObject temp = toArr[i];
					toArr[i] = toArr[i+1];
					toArr[i+1] = temp;
					
					hasSorted = false;
				}
			}
			size-=1;
		}

		int currPos = m_playerCar.getRacePos(); 
		
		for (int i=0;i<startOrder;i++)
		{
			// The last index is the leader, position 0.
			toArr[i].setRacePos(startOrder-i-1);
		}

		// The HUD is only redrawn when the player's position changes.
		if (currPos!=m_playerCar.getRacePos())
			hudRedraw(m_hudText);
	}

	
	/**
	 * determines if the car at lapA,trackPosA is actually ahead of carB.
	 * factors sprint vs lap-based races and vehicle position on the track. 
	 * @return true if car a is ahead of car b
	 */
	private final boolean carIsAhead(int lapA, int trackPosA, int lapB, int trackPosB)
	{
		// Lap races compare laps first, then distance; other races compare distance only. Equal
		// cars are not ahead, so they are never swapped and the sort ends.
		if ((m_trackFlags&1)!=0)
		{
			if ((lapB)<(lapA))
				return true;
			else if (lapA==lapB && trackPosB<trackPosA)
				return true;
		}
		else
		{	
			if (trackPosB<trackPosA)
			{
				return true;
			}
		}

		return false;
	}

	
	/**
	 * sets track section rendering on and off based on the track position
	 */
	private void updateTrackVisibility() 
	{	
		NonUniformSpline trackSpline = m_trackRailSpline;
		
		int playerDistF = m_playerCar.getSplineDistance();
		
		if (m_cameraSplineDistanceF!=-1)
			playerDistF = m_cameraSplineDistanceF;
		
		// Keeps 12 units behind visible when focusing on an object behind the player, otherwise 4.
		int pullBackDist = (m_zoomFocusing && (m_zoomFocus.getDistanceFromPlayerF()) < 0) ? (12<<16):(4<<16); 
		
		int visibleMinDist = trackSpline.normaliseDistance(playerDistF-pullBackDist);
		int visibleMaxDist = trackSpline.normaliseDistance(playerDistF+((20<<16)));

		int visibleMinNode = trackSpline.getNodeAtDistance(visibleMinDist);
		int visibleMaxNode = trackSpline.getNodeAtDistance(visibleMaxDist);
		
		int visibleMinSection = trackSpline.getSectionAtNode(visibleMinNode);
		int visibleMaxSection = trackSpline.getSectionAtNode(visibleMaxNode);

		DEBUG_TRACK_VISIBILITY("visible sections: " + visibleMinSection + " to " + visibleMaxSection);
		
		// If the max section is below the min section, the visible window wraps past the last
		// section. The loop then starts active from section 0, switches off after the max and back
		// on at the min.
		boolean active = visibleMaxSection<visibleMinSection;
		
		Group[] sections = m_trackSectionGroups;
		for (int i=0;i<m_numTrackSections;i++)
		{ 
			if (i==visibleMinSection)
				active = true;
			
			if (active)
				DEBUG_TRACK_VISIBILITY("visible section: " + i);
			
			// Only toggles on a change, so each section's objects are spawned or destroyed once
			// per transition, not every frame.
			if (active != sections[i].isRenderingEnabled())
			{
				sections[i].setRenderingEnable(active);
				
				if (active)
					showTrackSection(i);
				else
					hideTrackSection(i);
			}

			if (i==visibleMaxSection)
				active = false;
		}
	}


	/**
	 * when showing a track segment, spawn all objects that exist within its bounds 
	 */
	private void showTrackSection(int aSection) 
	{
		int numObs = m_objectRefXs.length;
		for (int r=0;r<numObs;r++)
		{
			if (m_objectRefSections[r]!=aSection)
				continue;
			
			int flags = MyGame.objects.getObjectFlags(m_objectRefTypes[r]);
			
			if ((flags&0x10)!=0)
				continue;		
			
			// Types 4 and 5 spawn only once per track; other refs respawn whenever their section
			// is shown.
			if (   (m_objectRefTypes[r]==4 
					|| m_objectRefTypes[r]==5)
				&& m_objectRefSpawned[r])
				continue;
			
			TrackObject obj = createObject(m_objectRefTypes[r], -1, m_objectRefZs[r], m_objectRefXs[r]);
			if (obj!=null)
			{
				obj.setObjectRefId((short) r);
				obj.setObjectYaw(m_objectRefRotations[r]<<16);
				m_objectRefSpawned[r] = true;
			}
		}
		
		int startLineDistF = -1;
		
		// In event types 0 and 2 the start-line marker appears once the player has a lap count of
		// 0 or more. Otherwise the finish marker appears unless it sits at the track end.
		if (m_trackStartLineSection==aSection
			&& (m_eventType==0 || m_eventType==2)
			&& m_playerCar.getNumLapsCompleted()>=0)
			startLineDistF = m_trackStartLineDistF;					
		else if (m_trackFinishLineSection==aSection && m_trackFinishLineDistF!=m_trackRailSpline.getMaxDistance())
			startLineDistF = m_trackFinishLineDistF;					

		if (startLineDistF!=-1)
		{
			createObject(35, -1, startLineDistF, 0);
		}
	}

	
	/**
	 * when hiding a track segment, remove any objects that exist within its bounds
	 */
	private void hideTrackSection(int aSection) 
	{
		TrackObject[] trackObjects = m_trackObjects;
		for (int i=0;i<trackObjects.length;i++)
		{
			TrackObject currObj = trackObjects[i];
			
			short objRefId = currObj.getObjectRefId();
			
			// objRefId must be 0 or more before indexing the section table. Spline-section objects
			// are matched by their current section instead.
			if (currObj.isInitialised() && ((currObj.getFlags(80) && objRefId>=0 && m_objectRefSections[objRefId]==aSection) || (currObj.getFlags(8388608) && currObj.getSplineSection()==aSection)))
			{
				currObj.destroy();		
	            Debug.log("killing obj " + currObj + ", id = " + currObj.getID() + ", type = " + currObj.getObjectType());
			}
		}
	}

	
	private void startFOVAnim(int aEndVal, int aDuration)
	{
		// A running animation jumps to its target so the new one starts from there.
		if (m_fovAnimating)
			m_currentCameraFOV = m_targetFOV;
		
		m_fovAnimating = true;
		m_targetFOV = aEndVal;
		m_previousFOV = m_currentCameraFOV;
		m_fovAnimDuration = aDuration;
		m_fovAnimCurrentTime = 0;
	}


}
