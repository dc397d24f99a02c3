package com.jaldania.game;
import com.jaldania.game.manager.AnimationManager3D;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.World;

public class SceneGame implements Const
{	
	//=======================================================================
// Components
	public World							m_world;

    //=======================================================================
// Game State
	public int								m_trafficFlags;
	public int								m_trafficMax;
				
	public int								m_eventType;
	
    //=======================================================================
// Cars/Riders
	public TrackObject						m_playerCar;
	
    //=======================================================================
// Tyres

	// Smoke
	public Group[]							m_wheelSmokeGroup;
	public Node[]							m_smokeNodes;
	public Node[]							m_dustNodes;
	public AnimPlayer3D[]					m_smokeAnimPlayer3Ds;
	public AnimPlayer3D[]					m_dustAnimPlayer3Ds;

    //=======================================================================
// Effects
	public Node								m_nitroSpeedLinesNode;
	public Node								m_slipstreamNodeBurst;
	public Node								m_slipstreamNodePre;
	public Node								m_shieldNode;
	public Node								m_getCoinEffectNode;
				
    //=======================================================================
// Audio
	public boolean m_isDriftSoundPlaying;

    //=======================================================================
// Public static members

	public static boolean					s_useTempSpeedUp;

    //=========================================================================
// Private Member Data
	// Cars/Riders
	private Node[]							m_preLoadedPlayerCar;

    //=========================================================================
// Player Car Steering Variables

	// These values affect player car steering and lateral movement.

	public int m_playerCarSteeringMaxF;
	public int m_playerCarSteeringIncF;
	public int m_playerCarSteeringOffsetF;
	public int m_playerCarSteeringAngleF;
	public int m_playerCarSteeringRecentreIncF;

    //=========================================================================
// Traffic
	
	public TrackObject[]					m_trackObjects;
	
	// drift per corner curvature
	private static final int[]			    CORNER_VALUES;

	//=========================================================================
// Private Member Data
	
	// controls / steering
	private int 						m_playerCarLateralDriftF;
	public int 							m_playerCarTyresInvF;
			
	// special
	public int								m_pursuerCount;
	private int								m_collisionSteer;
	
	// driving style, drift bar, difficulty
	private boolean							m_driftMiniGameActivated;

	// traffic
	private TrackObject[]					m_pursuers;
	private int 							m_civilianCount;

	private boolean							m_beingBlocked;

	public Node m_brakelightsRight;
	public Node m_brakelightsLeft;
	public Group m_carBoostGroup;
	public AnimPlayer3D m_carBoostAnimPlayer;

	/***********************************************************************
	Update the player car steering values
	 ***********************************************************************/
	
	private void updatePlayerCarSteering( int dt )
	{
		// Scales dt so that, in 16.16 fixed point, each unit is 64/65536 = 1/1024. For example, dt
		// = 16 becomes 1024, one sixty-fourth of 1.0. Every rate below is multiplied by this
		// scaled value.
		dt <<= 6;
		int s = m_playerCar.getSpeedFactor();
		int inc = m_playerCarSteeringIncF;
		int recentreInc = m_playerCarSteeringRecentreIncF;
		// This cap is eight times the base maximum. Once the speed factor is nonzero, the limit
		// becomes base / speed factor. A factor of 0.5 (32768) allows twice the base angle, and
		// any factor under 1/8 hits this cap.
		int max = m_playerCarSteeringMaxF << 3;
		int angle = m_playerCarSteeringAngleF;
		
		// Skips the division when the speed factor is zero, which leaves the eight-times cap in
		// place.
		if( s != 0 )
			max = Math.min( MathExt.Fdiv( m_playerCarSteeringMaxF, s ), max );

		if( !m_playerCar.getFlags( 4096 ) || m_playerCar.getSpeedF() > 0 )
		{
			if( isSteering( 1 ) )
			{
				angle -= MathExt.Fmul( inc, dt );
					
				if( angle < -max )
					angle = -max;
			}
			else if( isSteering( 2 ) )
			{
				angle += MathExt.Fmul( inc, dt );
					
				if( angle > max )
					angle = max;
			}
			// recentre the steering
			else if( angle != 0 )
			{
				if( angle > 0 )
				{
					angle -= MathExt.Fmul( recentreInc, dt );
					
					if( angle < 0 )
						angle = 0;
				}
				else
				{
					angle += MathExt.Fmul( recentreInc, dt );
					
					if( angle > 0 )
						angle = 0;
				}
			}
		}
		
		// if we're steering into a wall, reduce steer angle
		TrackObject pc = m_playerCar;
		int l = pc.getLateralPosF();
		int left = pc.getLeftWallF();
		int right = pc.getRightWallF();
		
		// Pressing toward a wall the car already touches scales the angle by 0.7 on every call.
		// The reduction compounds frame after frame until the player steers away.
		if( ( angle > 0 && l >= right ) || ( angle < 0 && l <= left ) )
			angle = MathExt.Fmul( angle, (int)( 0.7f * 65536 ) );

		m_playerCarSteeringAngleF = angle;
		m_playerCarSteeringOffsetF = -( m_playerCarSteeringAngleF >> 3 );
		
		pc.resetWalls();
	}
	
	//=========================================================================
// Private Methods - Cars

	/***********************************************************************
	 stoppedBlocking
	 
	 Flag for pursuers that they can choose a new player car to block
	 ***********************************************************************/
	
	public final void stoppedBlocking()
	{
		m_beingBlocked = false;
	}
			
	/***********************************************************************
	 updatePlayerCarLateralPos
	 
	 Set the current lateral position of the player car based on the
	 steering angle, speed and other factors
	 ***********************************************************************/
	
	private void updatePlayerCarLateralPos( int dt )
	{
		TrackObject pc = m_playerCar;
		dt <<= 6;

		// steering
		int fs = pc.getSpeedFactor();

		int steer;

		// Steering displacement is angle / max × speed factor × 2 × scaled dt. At full lock, with
		// speed factor 1.0 and dt scaled to 1/64, that is 2/64 of a unit (2048) per call.
		steer = MathExt.Fdiv(m_playerCarSteeringAngleF, m_playerCarSteeringMaxF);
		steer = MathExt.Fmul(steer, fs);
		steer = MathExt.Fmul(steer, 2 * 65536);
		steer = MathExt.Fmul(steer, dt);

		// reduce steering while the drift mini game is active
		if( m_driftMiniGameActivated )
			steer /= 10;

		// track curvature
		int splineCurve = pc.getSplineCurvature();
		int cornering;

		if( m_driftMiniGameActivated )
		{
			// Zero curvature ends the mini game, but cornering stays zero for this call.
			if( splineCurve == 0 )
			{
				endDriftMiniGame();
			}
			
			cornering = 0;
		}
		else
		{
			cornering = MathExt.Fmul(getPlayerCarLateralDrift(), dt);		
		}
			
		// tyres
		if( (splineCurve < 0 && isSteering( 1 )) || (splineCurve > 0 && isSteering( 2 )) )
		{
			cornering = MathExt.Fmul(cornering, m_playerCarTyresInvF);
			cornering = MathExt.Fmul(cornering, (int)(0.8f * 65536));
		}
		
		// Drift moves toward its target by 0.75 units per scaled second in a corner and by 0.225
		// (14745) on a straight.
		int cornerInc = 49152;
	
		if( splineCurve == 0 )
			cornerInc = 14745;
		
		// A drift opposite in sign to the new target is dropped to zero first. Direction changes
		// are therefore immediate, and only the build-up is rate limited.
		if( (cornering < 0 && m_playerCarLateralDriftF > 0) || (cornering > 0 && m_playerCarLateralDriftF < 0) )
			m_playerCarLateralDriftF = 0;
			
		if( m_playerCarLateralDriftF < cornering )
		{
			m_playerCarLateralDriftF += MathExt.Fmul(cornerInc, dt);
			
			if( m_playerCarLateralDriftF > cornering )
				m_playerCarLateralDriftF = cornering;
		}
		else if( m_playerCarLateralDriftF > cornering )
		{
			m_playerCarLateralDriftF -= MathExt.Fmul(cornerInc, dt);
			
			if( m_playerCarLateralDriftF < cornering )
				m_playerCarLateralDriftF = cornering;
		}
		
		int lat = pc.getLateralPosF();
		int latOld = lat;
		int fwdSpeed;
		
		if( pc.isAnimatingCollision() )
			lat += (steer >> 1);
		else
			lat += steer;
			
		lat += m_playerCarLateralDriftF;
		
		// lateral forces acting on the player
		int forceInc = MathExt.Fmul(pc.getLateralForceF(), dt);
		
		lat += forceInc;
		
		// slight steering force for a short time when any collision occurs
		if( m_collisionSteer != 0 )
		{
			int steerInc = MathExt.Fmul( m_collisionSteer, dt);
			
			lat += steerInc;

			if( m_collisionSteer > 0 )
			{
				// Collision steer decays toward zero by 0.6 units (39321) per scaled second. It is
				// clamped so it never changes sign.
				m_collisionSteer -= MathExt.Fmul( 39321, dt);
				
				if( m_collisionSteer < 0)
					m_collisionSteer = 0;
			}
			else
			{
				m_collisionSteer+= MathExt.Fmul( 39321, dt);
				
				if( m_collisionSteer > 0)
					m_collisionSteer = 0;
			}
		}

		// Lateral speed is this call's total displacement divided by the scaled dt, so dt must be
		// nonzero.
		fwdSpeed = MathExt.Fdiv(lat-latOld, dt);
			
		// set stats
		pc.setLateralSpeedF(fwdSpeed);
		pc.setLateralPosF(lat);
			
		// position for steering
		if( lat < -72089 || lat > 72089 )
		{
			pc.setFlags( 8192 );

			// if we're being pursued, make one of the pursuers block the player
			if( m_pursuerCount > 0 && !m_beingBlocked )
			{					
				// Set before choosing so that only one pursuer is told to block. It stays set
				// until stoppedBlocking clears it.
				m_beingBlocked = true;
				int idx = Random.rand(0, m_pursuerCount - 1);
				TrackObject p = m_pursuers[idx];
				
				// Scans forward from the random slot, wrapping around, to the next non-null
				// pursuer. At least one slot must be non-null whenever m_pursuerCount is positive,
				// or this loop never ends.
				while( p == null )
				{
					idx = (idx + 1) % m_pursuers.length;
					p = m_pursuers[idx];
				}
				
				p.blockPlayer();
			}
		}
		else
		{
			pc.unsetFlags( 8192 );
		}
	}
	
	/***********************************************************************
	 updatePlayerCarSkidEffects
	 
	 Set up the skid tyre effects
	 ***********************************************************************/
	
	private void updatePlayerCarSkidEffects( int dt )
	{
		TrackObject pc = m_playerCar;
		int sc = pc.getSplineCurvature();
		int l = pc.getLateralPosF();
		boolean leftSkid = false;
		boolean rightSkid = false;
		boolean leftDust = false;
		boolean rightDust = false;
		
		if( pc.isCrashing() )
		{		
			// no effects while crashing
		}
		else if( l >= -72089 && l <= 72089 )
		{			
			if( m_driftMiniGameActivated )
			{
				leftSkid = true;
				rightSkid = true;
			}
			else if( sc != 0 && pc.getSpeedF() > 368640 )
			{
				// A curvature of magnitude 1 never raises skid smoke; only sharper curves do, and
				// only above a speed of 5.625 (368640).
				if( sc < -1 && isSteering( 1 ) )
				{
					leftSkid = true;
				}
				else if( sc > 1 && isSteering( 2 ) )
				{
					rightSkid = true;
				}
			}						
		}
		else if( pc.getSpeedF() > 122880 )
		{			
			if( l < -72089 )
			{
				// left wall skid
				int diff = -72089 - l;
				
				// Being more than 0.3 units (19660) past the wall also raises dust on the other
				// side.
				if( diff > 19660 )
					rightDust = true;
					
				leftDust = true;
			}
			else
			{
				// right wall skid
				int diff = l - 72089;
				
				if( diff > 19660 )
					leftDust = true;
					
				rightDust = true;
			}
		}
		
		if( leftSkid || rightSkid )
		{
			// add sound
			if( !m_isDriftSoundPlaying )
			{
				m_isDriftSoundPlaying = true;
				MyGame.soundManager.playSound( 11, true );
			}
		}
		else if( m_isDriftSoundPlaying )
		{
			m_isDriftSoundPlaying = false;
			MyGame.soundManager.stopSound( 11 );
		}		
		
		Node[] dustNodes = m_dustNodes;
		Node[] smokeNodes = m_smokeNodes;
		AnimPlayer3D[] dustPlayers = m_dustAnimPlayer3Ds;
		AnimPlayer3D[] smokePlayers = m_smokeAnimPlayer3Ds;
		
		for( int i = 0; i < 4; ++i )
		{
			AnimPlayer3D p;
			Node p3dNode;
			boolean dustOn;
			int onAnim, startOnAnim, offAnim;
			
			switch( i )
			{
			case 0:
			case 1:
				startOnAnim = 4;
				onAnim = 5;
				offAnim = 6;
				
				if( i == 1 )
				{
					p = dustPlayers[1];
					p3dNode = dustNodes[1];
					dustOn = rightDust;
				}
				else
				{
					p = dustPlayers[0];
					p3dNode = dustNodes[0];
					dustOn = leftDust;
				}
				
				break;
			case 2:
			case 3:
				startOnAnim = 1;
				onAnim = 2;
				offAnim = 3;
				
				// Smoke slot 1 follows the left skid and slot 0 the right skid, the reverse of the
				// dust slot pairing.
				if( i == 3 )
				{
					p = smokePlayers[1];
					p3dNode = smokeNodes[1];
					dustOn = leftSkid;
				}
				else
				{
					p = smokePlayers[0];
					p3dNode = smokeNodes[0];
					dustOn = rightSkid;
				}

				break;
			default:
				Debug.ASSERT(false, "argh!");
				continue;
			}
			
			int a = p.getAnimID();
			boolean anim = p.isAnimating();
			
			if( dustOn )
			{
				// An idle player restarts here: after the on loop it starts startOnAnim, otherwise
				// it starts onAnim.
				if( !anim )
				{
					if( a == onAnim )
						p.startAnim( startOnAnim, true, true );
					else
						p.startAnim( onAnim, true, false );
				}
			}
			else
			{
				// Turning off plays offAnim once and does not restart it while it is already
				// running.
				if( anim && a != offAnim )
					p.startAnim( offAnim, true, false );
			}
			
			// Visibility follows the animation state as it was before this call's update.
			p3dNode.setRenderingEnable( p.isAnimating() );
			p.updateAnim( dt );
		}
	}
	
	/***********************************************************************
	 getPlayerCarLateralDrift
	 
	 Obtain the lateral drift of the player car based on its speed
	 ***********************************************************************/
	
	private int getPlayerCarLateralDrift()
	{
		TrackObject pc = m_playerCar;
		int right = pc.getSplineCurvature();
		int drift;
		
		if( right == 0 )
			return 0;

		// faster you are going, greater the drift
		int speed = pc.getSpeedF();
		
		drift = MathExt.Fmul(speed, 10485);
		// Drift is speed × 0.16 (10485) × the table entry for the curvature's magnitude. That
		// magnitude must be a valid index into CORNER_VALUES. The sign is opposite to the
		// curvature.
		drift = MathExt.Fmul(CORNER_VALUES[Math.abs(right)], drift);
		
		if( right > 0 )
			drift = -drift;
		
		return drift;
	}
	
	//=======================================================================
// Creation

	private final void DEBUG_CREATION( String string )
	{
		Debug.log( "CREATION: "  + string );
	}
	
	/***********************************************************************
	 CreateObject
	 ***********************************************************************/

	public TrackObject createObject( final int type, final int appearance, final int worldX, final int worldY )
	{
		int objIDX = getFreeObjectIDX();	
	    TrackObject to = null;

		// Slot 0 is reserved for the player car, so the player car must be created before any
		// other object.
		Debug.ASSERT (((type == 0) && (objIDX == 0))
					||((type != 0) && (objIDX != 0)), "player must be created first!" );

		if( TrackObject.isCivilian( type ) )
		{
			// The civilian cap is checked before a slot is taken, so a rejected civilian uses no
			// slot.
			if( m_civilianCount >= m_trafficMax )
			{
				return null;
			}
		}

	    if( objIDX != -1 )
	    {
	   		// Set as an active object array index
	   		if( m_trackObjects[objIDX].init( type ) )
	   		{
	   			DEBUG_CREATION("Create(" + objIDX + ") T(" + type + "), P(" + worldX / 65536.f + ", " + worldY / 65536.f + "), A(" + appearance + ")");

	   			to = m_trackObjects[ objIDX ];

				// -1 keeps the appearance set by init.
				if( appearance != -1 )
					to.setAppearance( appearance );

				loadTrackObjectAssets( to );
	   			to.setLocation( worldX, worldY );
	   			
				postObjectCreation( type, to );
	   		}
	   		else
	   		{
	   			DEBUG_CREATION("Init error. Type(" + type + ")");
	   		}
	    }
	    else
	    {
	    	DEBUG_CREATION("Ran out of objects trying to create object of type " + type);
	    }
		
		return to;
	}

	private final void postObjectCreation( final int type, final TrackObject to )
	{
		switch( type )
		{
		case 5:
			to.stateTransition( (short)1 );
			// falls through
		case 4:
			if( m_eventType == 3 )
				m_trafficFlags |= 3;
			break;
		default:
			break;
		}
	}

	/***********************************************************************
	 getFreeObjectIDX
	 
	 Obtain the ID of a free track object
	 ***********************************************************************/	

	private final int getFreeObjectIDX()
	{
		// Returns the lowest free slot, which is what puts the first object created into slot 0.
		for( int i = 0; i < m_trackObjects.length; ++i )
		{
			if( ! m_trackObjects[i].isInitialised())
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/***********************************************************************
	 loadTrackObjectAssets
	 
	 Load assets needed to render a track object
	 ***********************************************************************/
	
	private void loadTrackObjectAssets( final TrackObject to )
	{
		// The player car check comes first, so the player never takes the generic car path.
		if( to.isPlayerCar() )
		{
			loadPlayerCarAssets( to );
		}
		else if( to.getFlags( 1 ) )
		{
			loadCarAssets( to );
		}
		else
		{
			if( to.getFlags( 8388608 ) )
				loadParticleAssets( to );
			else
				loadObjectAssets( to );
		}
		
		Node[] nodes = to.getNodes();
		
		if( nodes != null && nodes[0] != null )
		{
			M3GUtils.helperApplyProperty( nodes[0], 8 );
			m_world.addChild( nodes[0] );
		}
	}
	
	/***********************************************************************
	 destroyTrackObjectAssets
	 
	 Destroy assets for a track object
	 ***********************************************************************/
	
	public void destroyTrackObjectAssets( final TrackObject to )
	{
		Node[] nodes = to.getNodes();
		
		if( nodes != null && nodes[0] != null )
		{
			m_world.removeChild( nodes[0] );
			
			if( to.getFlags( 1 ) )
			{
				// The player car's nodes are kept in m_preLoadedPlayerCar for reuse, so they are
				// not released here.
				if( to != m_playerCar )
				{
					preloadReleaseCar( nodes );
				}
			}
		}
	}
	
	private void loadPlayerCarAssets( TrackObject to )
	{
	    int carIndex = MyGame.data.getPlayerCarIndex();
	    to.setNumGears( MyGame.cars.getCarNumGears( carIndex ) );
	    
		int[] gearAccelData = ArrayUtils.copyArray( MyGame.data.getCarNowRacingGearAccelData() );
		
		// apply leader stats
		int speed  = MyGame.leaders.getPropValue( 1 );
	    
		for( int i = 0; i < gearAccelData.length; ++i )
		{
			// Applies a percentage bonus with integer division: 1000 at a bonus of 10 becomes
			// 1100. The minimum speed data below is not scaled.
			gearAccelData[ i ] = ( gearAccelData[ i ] * ( 100 + speed ) ) / 100;
		}	
		
		to.setGearAccelData( gearAccelData );		
		to.setGearMinSpeedData( MyGame.data.getCarNowRacingGearMinSpeedData() );
		
		int[] gearMaxSpeedData = ArrayUtils.copyArray( MyGame.data.getCarNowRacingGearMaxSpeedData() );
		
		if( s_useTempSpeedUp )
		{
			for( int i = 0; i < gearMaxSpeedData.length; ++i )
			{
				// The 5% boost is applied before the leader bonus, and the two multiply: 1000
				// becomes 1050, then 1155 with a bonus of 10.
				gearMaxSpeedData[ i ] = ( gearMaxSpeedData[ i ] * 105 ) / 100;
			}
		}
		
		speed = MyGame.leaders.getPropValue( 0 );
		
		for( int i = 0; i < gearMaxSpeedData.length; ++i )
		{
			gearMaxSpeedData[ i ] = ( gearMaxSpeedData[ i ] * ( 100 + speed ) ) / 100;
		}		
		
	    to.setGearMaxSpeedData( gearMaxSpeedData );
		
		// roll
	    final AnimationManager3D animMan = MyGame.anim3DManager;
	    
		to.setRollOffset( MyGame.data.getCarNowRacingParamRollOffset() );
		to.setRollSlope( MyGame.data.getCarNowRacingParamRollSlope() );
		to.setRollSteer( MyGame.data.getCarNowRacingParamRollSteer() );
		
		final Node[] playerCar;
		
		// Reused nodes only get their detail level reset. The shield and boom players are created
		// only when the nodes are first built.
		if( m_preLoadedPlayerCar != null )
		{
			playerCar = m_preLoadedPlayerCar;
			CarGenerator.carSetLevelOfDetail( 0, playerCar );
		}
		else
		{
			int id = to.getAppearance();
			Debug.log( "LOADCAR: Player Car ID:" + id );
			Node carBody 	= MyGame.res.m_carMeshes[ id ][ 0 ];
			Node carRimFront	= MyGame.res.m_carMeshes[ id ][ 1 ];
			Node carRimBack	= MyGame.res.m_carMeshes[ id ][ 2 ];
			
			playerCar = CarGenerator.prepareCarNodes(id, carBody, MyGame.res.m_carMeshes[ id ][ 3 ], carRimFront, carRimBack,
					MyGame.res.m_brakesMesh, null, MyGame.res.m_nitroMesh, MyGame.res.m_shadowMesh,
					MyGame.res.m_shieldMesh, MyGame.res.m_boomMesh, true );
			m_preLoadedPlayerCar = playerCar;

			to.m_shieldAnim = MyGame.anim3DManager.createAnimPlayer3D();
			to.m_shieldAnim.setNode( playerCar[ 26 ] );
			// The shield (26) and boom (25) nodes start hidden.
			playerCar[ 26 ].setRenderingEnable( false );
			to.m_boomAnim = MyGame.anim3DManager.createAnimPlayer3D();
			to.m_boomAnim.setNode( playerCar[ 25 ] );
			playerCar[ 25 ].setRenderingEnable( false );
		}
				
		m_brakelightsLeft  = playerCar[ 16 ];
		m_brakelightsRight = playerCar[ 17 ];	

		Group boost = null;
		// Slot 13 can be null, which leaves m_carBoostGroup null.
		if( playerCar[ 13 ] != null )
		{
			boost = (Group)playerCar[ 13 ];
			boost.setRenderingEnable( false );
		}
		
		m_carBoostGroup = boost;
		
		// A new boost player is created on every load, including reloads of preloaded nodes.
		m_carBoostAnimPlayer = animMan.createAnimPlayer3D();	
		m_carBoostAnimPlayer.startAnim( 8, true, true );
		
		Group g = (Group)playerCar[ 4 ];
		// Effect nodes are orphaned first because an M3G node can belong to only one group; this
		// moves them onto the current car.
		g.addChild( M3GUtils.helperOrphan( m_nitroSpeedLinesNode ) );
		g.addChild( M3GUtils.helperOrphan( m_slipstreamNodeBurst ) );
		g.addChild( M3GUtils.helperOrphan( m_slipstreamNodePre ) );
		g.addChild( M3GUtils.helperOrphan( m_shieldNode ) );
		g.addChild( M3GUtils.helperOrphan( m_getCoinEffectNode ) );

		g = (Group)playerCar[ 7 ];
		g.addChild( M3GUtils.helperOrphan( m_wheelSmokeGroup[0] ) );
		g.addChild( M3GUtils.helperOrphan( m_wheelSmokeGroup[1] ) );
						
		to.setNodes( playerCar );
	}
}
