package com.jaldania.game;

import com.jaldania.game.manager.AnimationManager3D;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;

public class SceneGame
	implements Const
{	

	public TrackObject[] m_trackObjects;
	public TrackObject m_playerCar;
	public NonUniformSpline m_trackRailSpline;
	
	
	// Event data:
	public int m_eventType;
	public int m_trackStartLineSection;
	public int m_trackStartLineDistF;
	public int m_trackFinishLineSection;
	public int m_trackFinishLineDistF;
	public byte m_trackFlags;
	public int m_trafficFlags;
	public int m_trafficMax;
	public int m_trafficDensityScaleF;
	public int m_trafficDensityScaleInvF;
	
	// Camera Anims:
	public byte m_introCameraAnim;
	public byte m_successCameraAnim;
	public byte m_failureCameraAnim;
	
	// Object ref list:
	public byte[] m_objectRefTypes;
	
	// Traffic Timers:
	public int m_aheadRightTrafficTimer;
	public int m_aheadRightTrafficDistance;
	public int m_aheadLeftTrafficTimer;
	public int m_aheadLeftTrafficDistance;
	public int m_behindRightTrafficTimer;
	public int m_behindRightTrafficDistance;
	public int m_leftTrafficTimer;
	public int m_rightTrafficTimer;
	
	
	// Cars
	public int m_copTrackObjectIndex;
	public int m_copCount;
	public TrackObject m_copTrackObjects[];
	public TrackObject m_carsRaceOrder[];
	private Node[][] m_preLoadedRaceCars;
	private boolean[] m_preLoadedRaceCarActive;
	private Node[][] m_preLoadedCopCars;
	private boolean[] m_preLoadedCopCarsActive;
	private Node[][] m_preLoadedCivyCars;
	private boolean[] m_preLoadedCivyCarsActive;



	// TEST.
	public static boolean s_enhanceOpponent = false;
	public static boolean s_weakenOpponent = false;
	
	
	
	
	/**
	 * Creates nodes for the racer, cop and traffic cars of the current event, with nitro/headlight/brakes effects.
	 *
	 */
	public void preloadInit()
	{
		int[] carIds = MyGame.events.getCurrentEventOpponents();
		
		// Event type 8 has a single AI car with id 1.
		if(m_eventType == 8) carIds = new int[]{ 1 };

		// Pre-load the racer cars
		{
			m_preLoadedRaceCars = new Node[carIds.length][];
			m_preLoadedRaceCarActive = new boolean[m_preLoadedRaceCars.length];
			for(int i=0 ; i<carIds.length ; i++)
			{
				int id = carIds[i];
				Debug.log("LOADCAR: Racer Car ["+i+"]   ID:"+id);
				
				Node log1 = MyGame.res.m_brakesMesh;
				Node log2 = null;
				Node log3 = MyGame.res.m_nitroMesh;
				Node log4 = MyGame.res.m_shadowMesh;
				Node log5 = MyGame.res.m_shieldMesh;
				Node log6 = MyGame.res.m_boomMesh;
				
				// All three pools pass mesh slots to prepareCarNodes in the order 0, 3, 1, 2,
				// whatever the local names say. Only traffic gets the headlights mesh and a last
				// argument of false.
				Node chassis = MyGame.res.m_carMeshes[id][0];
				Node interior = MyGame.res.m_carMeshes[id][1];
				Node wheel = MyGame.res.m_carMeshes[id][2];
				Node brokenBumper = MyGame.res.m_carMeshes[id][3];

				m_preLoadedRaceCars[i] = CarGenerator.prepareCarNodes(
						id, chassis, brokenBumper, interior, wheel, 
						log1, log2, log3, log4, log5,log6, true);

				m_preLoadedRaceCarActive[i] = false;
			}
		}
		// Pre-load cop cars (one for each cop and two spare)
		{
			// There are two cop slots beyond m_copCount, and m_copTrackObjects has the same
			// length. m_copCount must be set before this runs, and loadCarAssets stores each cop
			// at m_copTrackObjectIndex.
			m_copTrackObjects = new TrackObject[m_copCount+2];
			m_preLoadedCopCars = new Node[m_copCount+2][];
			m_preLoadedCopCarsActive = new boolean[m_preLoadedCopCars.length];
			
			Node chassis = MyGame.res.m_carMeshes[11][0];
			Node wheel = MyGame.res.m_carMeshes[11][1];
			Node interior = MyGame.res.m_carMeshes[11][2];
			Node brokenFrontCloth = MyGame.res.m_carMeshes[11][3];
			
			Node log1 = MyGame.res.m_brakesMesh;
			Node log2 = null;
			Node log3 = MyGame.res.m_nitroMesh;
			Node log4 = MyGame.res.m_shadowMesh;
			Node log5 = MyGame.res.m_shieldMesh;
			Node log6 = MyGame.res.m_boomMesh;

			for(int i=0 ; i<m_preLoadedCopCars.length ; i++)
			{
				m_preLoadedCopCars[i] = CarGenerator.prepareCarNodes(
						11, chassis, brokenFrontCloth, wheel, interior, 
						log1, log2, log3, log4, log5, log6, true);
				m_preLoadedCopCarsActive[i] = false;
			}
		}
		// Pre-load the traffic cars
		{
			int trafficMax = MyGame.events.getCurrentEventTrafficMax();
			int clen = trafficMax;
			// Each object ref of type 8 or 9 reserves one more traffic node group on top of the
			// traffic maximum.
			clen += ArrayUtils.countOf(8, m_objectRefTypes);
			clen += ArrayUtils.countOf(9, m_objectRefTypes);
			m_preLoadedCivyCars = new Node[clen][];
			m_preLoadedCivyCarsActive = new boolean[m_preLoadedCivyCars.length];
			int handlingId;
			Node chassis, engine, wheel, interior;
			for(int i=0 ; i<m_preLoadedCivyCars.length ; i++)
			{
				handlingId = TrackObject.getRandomCivilianAppearance();
				
				Node log1 = MyGame.res.m_brakesMesh;
				Node log2 = MyGame.res.m_headlightsMesh;
				Node log3 = MyGame.res.m_nitroMesh;
				Node log4 = MyGame.res.m_shadowMesh;
				Node log5 = MyGame.res.m_shieldMesh;
				Node log6 = MyGame.res.m_boomMesh;

				chassis = MyGame.res.m_carMeshes[handlingId][0];
				engine = MyGame.res.m_carMeshes[handlingId][1];
				wheel = MyGame.res.m_carMeshes[handlingId][2];
				interior = MyGame.res.m_carMeshes[handlingId][3];
				
				m_preLoadedCivyCars[i] = CarGenerator.prepareCarNodes(
						handlingId, chassis, interior, engine, wheel, 
						log1, log2, log3, log4, log5, log6, false);
				m_preLoadedCivyCarsActive[i] = false;
			}
		}
		
	}
	
	/**
	 * Returns a free pre-loaded race car node group and marks it active.
	 *
	 */
	private Node[] preloadGetRaceCar(int carId)
	{
		if(m_eventType == 8)
		{
			m_preLoadedRaceCarActive[0] = true;
			return m_preLoadedRaceCars[0];
		}

		int[] carIds = MyGame.events.getCurrentEventOpponents();
		for(int i=0 ; i<m_preLoadedRaceCars.length ; i++)
		{
			// Slot i was built from carIds[i], so the opponent list must be the same as at
			// preload. When an id appears twice, the active flag sends the second request to a
			// different slot.
			if(carIds[i] == carId && !m_preLoadedRaceCarActive[i])
			{
				m_preLoadedRaceCarActive[i] = true;

				// The LOD is reset on every hand-out, since a released group keeps the level it
				// was last given.
				CarGenerator.carSetLevelOfDetail(0, m_preLoadedRaceCars[i]);
				
				return m_preLoadedRaceCars[i];
			}
		}
		// When every slot is active, the assert fires and null is returned.
		Debug.ASSERT(false, "no free race car nodes");
		return null;
	}
	
	/**
	 * Returns a free pre-loaded cop car node group and marks it active.
	 *
	 */
	private Node[] preloadGetCopCar(int appearance)
	{
		for(int i=0 ; i<m_preLoadedCopCars.length ; i++)
		{
			if(!m_preLoadedCopCarsActive[i])
			{
				m_preLoadedCopCarsActive[i] = true;

				CarGenerator.carSetLevelOfDetail(0, m_preLoadedCopCars[i]);
				
				return m_preLoadedCopCars[i];
			}
		}
		Debug.ASSERT(false, "no free cop car nodes");
		return null;
	}
	
	/**
	 * Returns a free pre-loaded traffic car node group and marks it active.
	 *
	 */
	private Node[] preloadGetCivyCar()
	{
		for(int i=0 ; i<m_preLoadedCivyCars.length ; i++)
		{
			if(!m_preLoadedCivyCarsActive[i])
			{
				m_preLoadedCivyCarsActive[i] = true;

				CarGenerator.carSetLevelOfDetail(0, m_preLoadedCivyCars[i]);
				
				return m_preLoadedCivyCars[i];
			}
		}
		Debug.ASSERT(false, "no free civy car nodes");
		return null;
	}
	
	/**
	 * Registers a preloaded car node group as free to be used again.
	 *
	 */
	private void preloadReleaseCar(Node[] carMesh)
	{
		// The groups are matched by reference, civy first, then race, then cop. An unknown group
		// changes nothing, and releasing a group twice only clears its flag again.
		int index = -1;
		
		for(int i=0 ; i<m_preLoadedCivyCars.length ; i++)
		{
			if(carMesh == m_preLoadedCivyCars[i])
			{
				index = i;
				break;
			}
		}
		if(index != -1)
		{
			m_preLoadedCivyCarsActive[index] = false;
			return;
		}
		
		for(int i=0 ; i<m_preLoadedRaceCars.length ; i++)
		{
			if(carMesh == m_preLoadedRaceCars[i])
			{
				index = i;
				break;
			}
		}
		if(index != -1)
		{
			m_preLoadedRaceCarActive[index] = false;
			return;
		}

		
		for(int i=0 ; i<m_preLoadedCopCars.length ; i++)
		{
			if(carMesh == m_preLoadedCopCars[i])
			{
				index = i;
				break;
			}
		}
		if(index != -1)
		{
			m_preLoadedCopCarsActive[index] = false;
			return;
		}
	}
	
	/**
	 * Sets up car chassis node and other data to track object
	 *
	 */
	private void loadCarAssets(TrackObject obj)
	{
		int appearance = obj.getAppearance();
		
		obj.setNumGears(MyGame.cars.getCarNumGears(appearance));
		// Opponent values are scaled in place below, so they work on the result of copyArray and
		// not on the car table's array.
		int[] data = ArrayUtils.copyArray(MyGame.cars.getCarGearAccelData(appearance));

		if(obj.isRacer() && !obj.isPlayerCar())
		{
			for(int i=0 ; i<data.length ; i++)
			{
				// TEST
				if(s_enhanceOpponent)
				{
					data[i] = 150*data[i] / 100;						
				}
				// END TEST
				else if(s_weakenOpponent)
				{
					data[i] = 70*data[i] / 100;						
				}
			}

			int propIndex = 5;
			int effectValue = MyGame.leaders.getPropValue(propIndex);

			for(int i=0 ; i<data.length ; i++)
			{
				// The prop value is a percentage taken off after any test scaling. Example: an
				// effect of 10 turns 2000 into 1800. The multiply comes before the divide, and the
				// result truncates toward zero.
				data[i] = (100 - effectValue)*data[i] / 100;
			}
		}
		
		obj.setGearAccelData(data);
		
		obj.setGearMinSpeedData(MyGame.cars.getCarGearMinSpeedData(appearance));
		
		data = ArrayUtils.copyArray(MyGame.cars.getCarGearMaxSpeedData(appearance));
		
		if(obj.isRacer() && !obj.isPlayerCar())
		{
			for(int i=0 ; i<data.length ; i++)
			{
				// TEST
				if(s_enhanceOpponent)
				{
					data[i] = 150*data[i] / 100;						
				}
			}

			int propIndex = 4;
			int effectValue = MyGame.leaders.getPropValue(propIndex);

			for(int i=0 ; i<data.length ; i++)
			{
				data[i] = (100 - effectValue)*data[i] / 100;
			}
		}

		
		obj.setGearMaxSpeedData(data);
		
		AnimationManager3D animManager3D = MyGame.anim3DManager;
		
		obj.setRollOffset(MyGame.cars.getCarParamRollOffset(appearance));
		obj.setRollSlope(MyGame.cars.getCarParamRollSlope(appearance));
		obj.setRollSteer(MyGame.cars.getCarParamRollSteer(appearance));
		
		// Load corresponding car nodes:
		Node[] carMeshes;
		int carMeshID = obj.getAppearance();
		if(obj.isRacer())
		{
			carMeshes = preloadGetRaceCar(carMeshID);
			
			obj.m_shieldAnim = MyGame.anim3DManager.createAnimPlayer3D();
			// Racer slots 26 and 25 each get their own anim player and start hidden.
			obj.m_shieldAnim.setNode(carMeshes[26]);
			carMeshes[26].setRenderingEnable(false);
			
			obj.m_boomAnim = MyGame.anim3DManager.createAnimPlayer3D();
			obj.m_boomAnim.setNode(carMeshes[25]);
			carMeshes[25].setRenderingEnable(false);
		}
		else if(obj.getFlags(4))
		{
			m_copTrackObjects[m_copTrackObjectIndex++] = obj;
			carMeshes = preloadGetCopCar(carMeshID);
		}
		else
		{
			carMeshes = preloadGetCivyCar();
			// Light nodes shown depend on the driving direction
			carMeshes[18].setRenderingEnable(obj.getDirection()!=0);
			carMeshes[19].setRenderingEnable(obj.getDirection()!=0);
			carMeshes[16].setRenderingEnable(obj.getDirection()!=1);
			carMeshes[17].setRenderingEnable(obj.getDirection()!=1);
		}
		
		// Hide node 13 when present
		if(carMeshes[13]!=null) carMeshes[13].setRenderingEnable(false);
		
		// Load corresponding lights node:
		Node lightMesh = null;
		// Only appearances 11 and 12 get a light rig. It is duplicated, so each car has its own
		// node for its anim player, and it is attached under slot 4, which must be a Group.
		if(carMeshID == 11)
		{
			lightMesh = MyGame.res.m_standardLightsMesh;
		}
		else if(carMeshID == 12)
		{
			lightMesh = MyGame.res.m_underCoverLightsMesh;
		}
		
		// assign lights to tracking car
		if(lightMesh != null)
		{
			Node lightNode = (Node) lightMesh.duplicate();
			((Group)carMeshes[4]).addChild(lightNode);

			AnimPlayer3D lightPlayer3D = animManager3D.createAnimPlayer3D();
			lightPlayer3D.setNode(lightNode);
			lightPlayer3D.startAnim(0, true, true);
			lightNode.setScale(0.1f,0.1f,0.1f);
			
			obj.setAnimPlayer3D(lightPlayer3D);
		}

		// Assign car meshes to track obj:
		obj.setNodes(carMeshes);
	}
	
	/**
	 * Creates the node groups a particle system is attached to
	 *
	 */
	private void loadParticleAssets(TrackObject obj)
	{
		Node[] particleNodes;
		
		// Create a mesh for particles to be attached to.
		Group chassisGroup = new Group();
		Group particleGroup = new Group();
		chassisGroup.addChild(particleGroup);
		particleNodes = new Node[4];
		
		// Set particleNodes[0] as the root node
		particleNodes[0] = chassisGroup;
		particleNodes[1] = particleGroup;
		particleNodes[2] = null;
		particleNodes[3] = null;

		obj.setNodes(particleNodes);
	}
	
	/**
	 * Creates a mesh for an object type
	 *
	 */
	private void loadObjectAssets(TrackObject obj)
	{
		Node[] nodes;
		int objectMesh = MyGame.objects.getObjectMesh(obj.getObjectType());
		nodes = new Node[4];
		
		Node objectMeshNode;

		// Load mesh for object:
		objectMeshNode = MyGame.resManager.cachedLoadMergedM3GNode(objectMesh);

		// Create chassis root
		Group chassisGroup = new Group();
		Group objectGroup = new Group();
		chassisGroup.addChild(objectGroup);
		objectGroup.addChild(objectMeshNode);
		
		M3GUtils.helperApplyTexture(objectMeshNode, MyGame.res.m_masterTexture);
		
		nodes[0] = chassisGroup;
		nodes[1] = objectGroup;
		nodes[2] = objectMeshNode;
		
		if(obj.getObjectType() == 43)
		{
			Node nitroEffectNode = MyGame.resManager.cachedLoadMergedM3GNode(1566);
			M3GUtils.helperApplyTexture(nitroEffectNode, MyGame.res.m_masterTexture);
			objectGroup.addChild(nitroEffectNode);
			nodes[3] = nitroEffectNode;
			
			nitroEffectNode.setScale(0.1f, 0.1f, 0.1f);
			// scale multiplies onto setScale, so the result is 0.1 × 0.128 = 0.0128.
			nitroEffectNode.scale(0.128f,0.128f,0.128f);
		}
		
		if(obj.getObjectType() == 40)
		{
			Node potholeEffectNode = MyGame.resManager.cachedLoadMergedM3GNode(1562);
			M3GUtils.helperApplyTexture(potholeEffectNode, MyGame.res.m_masterTexture);
			objectGroup.addChild(potholeEffectNode);
			nodes[3] = potholeEffectNode;
			
			potholeEffectNode.setScale(0.1f, 0.1f, 0.1f);
			potholeEffectNode.scale(0.128f,0.128f,0.128f);
		}
		
		objectMeshNode.setScale(0.1f, 0.1f, 0.1f);
		
		// Meshes 1558 to 1566, which include both effect meshes above, get the same extra 0.128
		// factor.
		if(objectMesh>=1558 && objectMesh<=1566)
		{
			objectMeshNode.scale(0.128f, 0.128f, 0.128f);
		}
		
		
		// Assign meshes to track obj:
		obj.setNodes(nodes);
	}
	
	/**
	 * Creates the player car and opponents for the start of a new event and sets up the traffic timers.
	 *
	 */
	private void createTrackObjects()
	{
		TrackObject obj;
		
		TrackObject[] objects = m_trackObjects;
		
		// Destroy any existing objects
		for(int i=0 ; i<200 ; i++)
		{
			obj = objects[i];
			if(obj.isInitialised()) obj.destroy();
		}
		
		// Get track type
		int trackType = m_eventType;
		
		// Fetch event data:
		m_trafficDensityScaleF = MyGame.events.getCurrentEventTrafficScale();
		m_trafficMax = MyGame.events.getCurrentEventTrafficMax();
		m_trafficFlags = MyGame.events.getCurrentEventTrafficFlags();
		
		
		int playerStartOpponentDifficultyDist;
		int diff;
		int maxDiff;
		int minDiff;
		int tempDiff;

		// Track intro cam anim:
		int camAnimID = 26;
		// Success end cam anim:
		int successCamID = 23;
		// Failure end cam anim:
		int failCamID = 25;

		switch(trackType)
		{
		case 0:
		case 1:
		case 2:
		{
			break;
		}
		case 3:
		{
			failCamID = 31;
			camAnimID = 27;
			successCamID = 33;
			break;
		}
		case 4:
		{
			// Set track flags
			m_trafficFlags = 3;
			
			camAnimID = 27;
			successCamID = 33;
			break;
		}
		case 5:
		{
			camAnimID = 14;
			break;
		}
		case 6:
		{
			camAnimID = 36;
			break;
		}
		case 7:
		{
			camAnimID = 29;
			break;
		}
		// An unknown type asserts, then falls into case 8 and uses its intro camera.
		default:
			Debug.ASSERT(false, "Unknown event type for createTrackObjects()");
			// Fall through to case 8.
		case 8:
		{
			camAnimID = 34;
			break;
		}
		}
		
		m_introCameraAnim = (byte)camAnimID;
		m_successCameraAnim = (byte)successCamID;
		m_failureCameraAnim = (byte)failCamID;

		// Get the id's of the opponents
		int[] carIDs = MyGame.events.getCurrentEventOpponents();
		int opponentCount = carIDs.length;
		
		// Start line offset of the next car:
		int carStartLineOfs;
		
		// Create player car.
		playerStartOpponentDifficultyDist = m_trackStartLineDistF - 65536;
		carStartLineOfs = 19661;
		m_playerCar = createObject(0, -1, playerStartOpponentDifficultyDist, carStartLineOfs);
		if((m_trackFlags & 2) != 0)
		{
			m_playerCar.incNumLapsCompleted();
		}
		
		
		
		
		// Create the opponent cars
		if(opponentCount>0)
		{
			// Create opponent difficulty by set intervals up to specified max
			
			int opponentDiffs[] = new int[opponentCount];
			int[] opponentCarIds = new int[opponentCount];
			
			// Fetch max and min difficulty values
			maxDiff = MyGame.events.getCurrentEventDiffMax();
			minDiff = MyGame.events.getCurrentEventDiffMin();
			
			// Apply test switches here
			if(s_enhanceOpponent)
			{
				maxDiff = 65535;
			}
			else if(s_weakenOpponent)
			{
				maxDiff /= 2;
				minDiff /= 2;
			}

			// If we have more than one opponent spread the difficulties
			// and hand them out at random positions
			if(opponentCount>1)
			{
				for(int i=0 ; i<opponentDiffs.length ; i++) opponentDiffs[i] = -1;
				int range = opponentDiffs.length-1;
				
				// Spread the difficulties evenly from min to max in 16.16 fixed point, where
				// range<<16 turns the slot count into fixed point. Example: min 13107 (0.2), max
				// 52428 (0.8) and three opponents give range 2 and a step of 19660 (0.3), so the
				// difficulties are 0.2, 0.5 and 0.8.
				diff = MathExt.Fdiv(maxDiff - minDiff, range << 16);
				
				tempDiff = minDiff;
				
				int pos = 0;
				for(int i=0 ; i<opponentCarIds.length ; i++)
				{
					// Start at a random slot and probe forward with wrap-around to the first free
					// one. This always ends, since there are exactly as many placements as slots.
					// The car id goes into the same slot as its difficulty, so each id keeps its
					// pairing while the order is shuffled.
					pos = Random.rand(0, range);
					while(opponentDiffs[pos] != -1)
					{
						if(++pos == opponentDiffs.length) pos = 0;
					}
					opponentDiffs[pos] = tempDiff;
					opponentCarIds[pos] = carIDs[i];
					tempDiff += diff;
				}
			}
			else
			{
				// A single opponent gets the max difficulty, and the range-0 division above is
				// never reached.
				opponentDiffs[0] = maxDiff;
				opponentCarIds[0] = carIDs[0];
			}
			
			// The start offset for the first opponent is:
			carStartLineOfs = 58982;
			
			// In 16.16 the player sits at 19661 (0.3) and the first opponent at 58982 (0.9). Later
			// opponents step back by 39321 (0.6), but the second steps back twice to -19660
			// (-0.3), so no one takes the player's slot. The third is at -58981 (-0.9).
			for(int i=0 ; i<opponentCount ; i++)
			{
				// Each further opponent starts further back; the second one takes a double gap.
				if(i != 0)
				{
					if(i==1)
					{
						carStartLineOfs -= 39321;
					}
					carStartLineOfs -= 39321;
				}
				
				obj = createObject(3, opponentCarIds[i], playerStartOpponentDifficultyDist, carStartLineOfs);
				if(obj != null)
				{
					obj.setDifficulty(opponentDiffs[i]);
					DEBUG_CREATION("Opponent "+i+" created. Difficulty: "+(opponentDiffs[i]/65536.0f));
				}
				
				if((m_trackFlags & 2) != 0)
				{
					obj.incNumLapsCompleted();
				}
			}
			
			// This is allocated only once and sized for the opponents plus the player of the event
			// that first creates it.
			if(m_carsRaceOrder == null)
			{
				m_carsRaceOrder = new TrackObject[opponentCount+1];
			}
			
		}

		// Set start line section:
		m_trackStartLineSection = m_trackRailSpline.getSectionAtNode(m_trackRailSpline.getNodeAtDistance(m_trackStartLineDistF));

		// Set finish line section:
		m_trackFinishLineSection = m_trackRailSpline.getSectionAtNode(m_trackRailSpline.getNodeAtDistance(m_trackFinishLineDistF));

		// With a density of zero or less, the inverse is never computed, so there is no division
		// by zero. The timers keep their previous values.
		if(m_trafficDensityScaleF>0)
		{
			// set inverse multiple of density
			m_trafficDensityScaleInvF = MathExt.Fdiv(65536, m_trafficDensityScaleF);

			// Set traffic timers from defined ranges and modify with density scaling
			m_aheadLeftTrafficTimer = setTrafficTimer(1500, 10000); // ahead left
			// Distances are in 16.16: 786432 is 12.0 and 5324800 is 81.25 before density scaling.
			m_aheadLeftTrafficDistance = setTrafficDistance(786432, 5324800);
			m_aheadRightTrafficTimer = setTrafficTimer(1500, 10000); // ahead right
			m_aheadRightTrafficDistance = setTrafficDistance(786432, 5324800);
			m_behindRightTrafficTimer = setTrafficTimer(1500, 10000); // behind right
			m_behindRightTrafficDistance = setTrafficDistance(786432, 5324800);
			m_leftTrafficTimer = setTrafficTimer(700, 1500); // left
			m_rightTrafficTimer = setTrafficTimer(700, 1500); // right
		}
		else
		{
			// Set track flags
			m_trafficFlags = 3;
		}
		initCarCrashCounters();
	}
	
	/**
	 * Returns a random timer value within the given range, scaled by the inverse traffic density.
	 */
	private final int setTrafficTimer(int timerValueMin, int timerValueMax)
	{
		int timerVal = 0;
		// Pick a random value within the range
		int range = Random.rand(timerValueMin, timerValueMax);

		// The range is a plain count here, so Fmul by the fixed-point inverse gives a plain count.
		// Example: 4000 times 0.5 gives 2000.
		timerVal = MathExt.Fmul(range, m_trafficDensityScaleInvF);

		return timerVal;
	}
	
	/**
	 * Returns a random distance value within the given range, scaled by the inverse traffic density.
	 */
	private final int setTrafficDistance(int distanceValueMin, int distanceValueMax)
	{
		int rand = Random.rand(distanceValueMin, distanceValueMax);
		return MathExt.Fmul(rand, m_trafficDensityScaleInvF);
	}
	
}
