/*
 * Runs the loading screen shown before a race, and before the garage when returning to the menu.
 * When no fade is running, act advances a state machine by one stage per frame. The stages build
 * the 3D world, camera rig, track, objects, effect nodes, sky dome and sounds on the shared
 * SceneGame in MyGame.game, and each raises a stage percentage. The label shows the smaller of
 * that percentage and a 2.5 second timer, and the game screen opens only once both reach the end.
 * loadTrack reads the track binary, builds section groups, the rail spline and bounding boxes,
 * then gathers static objects and generated props into local arrays before copying them to the
 * game.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.AnimPlayer3D;
import com.jaldania.game.BoundingRectangle;
import com.jaldania.game.Const;
import com.jaldania.game.Fade;
import com.jaldania.game.GameData;
import com.jaldania.game.M3GUtils;
import com.jaldania.game.MyGame;
import com.jaldania.game.SceneGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.manager.AnimationManager3D;
import com.jaldania.game.manager.ResourceManager;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.Random;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jaldania.m3g.Camera;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Image2D;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Skeleton;
import org.jaldania.m3g.Transform;
import org.jaldania.m3g.World;

/**
 * Each visit relies on show resetting the timer and, for a race, creating a new SceneGame and
 * returning the state machine to its start before act runs.
 */
public class GameLoadingScreen extends IScreen implements Const {
	/**
	 * Formation states for createInGameProps: NONE leaves a section empty and hands over to COIN,
	 * COIN places a line of coins, and SPEEDUP and BOX each place a row of four items.
	 */
	private static final int SECTION_OBJ_TYPE_BOX = 3;
	private static final int SECTION_OBJ_TYPE_COIN = 1;
	private static final int SECTION_OBJ_TYPE_NONE = 0;
	private static final int SECTION_OBJ_TYPE_SPEEDUP = 2;

	/**
	 * Capacity of the object arrays, which hold the static objects from the track file and the
	 * props generated after them; their combined count must fit within it.
	 */
	private static final int MAX_OBJECT_COUNT = 1024;

	/**
	 * Loading stages in the order act runs them; each call handles one stage and increments the
	 * state, so each stage's work lands in its own frame.
	 */
	private static final int	LOADING_INIT			= 0;
	private static final int	LOADING_INIT_3D			= 1;
	private static final int	LOADING_TRACK			= 2;
	private static final int	LOADING_OBJECTS			= 3;           
	private static final int	LOADING_ANIMS			= 4;
	private static final int	LOADING_CARS			= 5;
	private static final int	LOADING_CHASSIS_FX		= 6;
	private static final int	LOADING_WHEEL_FX		= 7;
	private static final int	LOADING_SKYDOME			= 8;
	private static final int	LOADING_SETUP			= 9;
	private static final int	LOADING_SOUND			= 10;
	private static final int	LOADING_PRE_FINISHED	= 11;
	private static final int	LOADING_FINISHED		= 12;
	/**
	 * Minimum time in seconds the screen stays up; also the full scale of the timer percentage.
	 */
	private static final float DEFAULT_TIME = 2.5f;
	/**
	 * Current stage; the -1 set by preLoadSetup falls into the default case, which resets it to
	 * LOADING_INIT on the first frame.
	 */
	private int m_loadingState;
	/**
	 * Percentage set by the last completed stage, from 0 to 100.
	 */
	private int m_loadingProgress;
	/**
	 * Percentage derived from elapsed time as time * 100 / 2.5, so 1.0 s gives 40.
	 */
	private int m_loadingProgressTimer;
	
	private float time;
	/**
	 * Icon angle in degrees, lowered by 10 on every frame regardless of delta.
	 */
	private float rotation;

	private ImageItem imgIcon;
	private LabelItem lbProgress;
	private LabelItem lbTip;
	
	/**
	 * Parallel arrays indexed by object: static objects from the track file occupy 0 to
	 * m_staticObjectCount-1 and generated props follow. X and Z hold spline coordinates (lateral
	 * position and distance) in 16.16 fixed point.
	 */
	private int[]		m_objectRefXs;
	private int[]		m_objectRefZs;
	private short[]		m_objectRefRotations;
	private short[]		m_objectRefSections;
	private byte[]		m_objectRefTypes;
	private boolean[]	m_objectRefSpawned;

	/**
	 * Number of objects read from the track file; m_totalObjectCount adds the generated props and
	 * sets how many entries are copied into the game.
	 */
	private int m_staticObjectCount;
	private int m_totalObjectCount;
	
	public GameLoadingScreen() {
		create("scr_gameloading");
		m_objectRefXs = new int[MAX_OBJECT_COUNT];
		m_objectRefZs = new int[MAX_OBJECT_COUNT];
		m_objectRefRotations = new short[MAX_OBJECT_COUNT];
		m_objectRefSections = new short[MAX_OBJECT_COUNT];
		m_objectRefTypes = new byte[MAX_OBJECT_COUNT];
		m_objectRefSpawned = new boolean[MAX_OBJECT_COUNT];
	}
	
	/**
	 * Called every frame. While a fade runs, only the fade advances, with delta converted to
	 * milliseconds. Otherwise the timer, icon and label update, and for a race exactly one loading
	 * stage executes.
	 */
	@Override
	public void act(float delta) {
		/** Doc doi effect **/
		if(Fade.isFading()) {
			Fade.update((int)(delta * 1000f));
		} else {
			time += delta;
			if(time >= DEFAULT_TIME) {
				// Clamped so the timer percentage tops out at 100 and the later time >=
				// DEFAULT_TIME checks stay true.
				time = DEFAULT_TIME;
			}
			/** Cap nhat phan tram loading **/
			m_loadingProgressTimer = (int) (time * 100f / DEFAULT_TIME);
			
			/**Cap nhat hieu ung xoay tron **/
			imgIcon.setRotation(rotation);
			rotation -= 10f;
			/** Cap nhap text **/
			if(m_loadingProgressTimer < m_loadingProgress) {
				// Shows whichever value is behind. At 1.0 s with stage progress 35 the label reads
				// 35%; at 0.5 s it reads 20%, so fast stages cannot make the number jump.
				lbProgress.setText("" + m_loadingProgressTimer +"%");
			} else {
				lbProgress.setText(""+m_loadingProgress+"%");
			}

			/** kiem tra xem trang thai cua game **/
			if(GameData.s_game2Menu) {
				if (time >= DEFAULT_TIME) {
					MyGame.uiManager.showScreen("Garage");
					MyGame.soundManager.startMusic(0);
				}
			} else {
					SceneGame game = MyGame.game;
						Debug.log("SceneGame.loading: updateLoadingState: " + m_loadingState + ",  " + m_loadingProgress);
						ResourceManager resManager = MyGame.resManager;
						AnimationManager3D anim3DManager = MyGame.anim3DManager;
						Node node;
						long		startTime	= System.currentTimeMillis();
						// One stage per call; each stage before the last sets its progress and
						// increments the state, so the next frame runs the following stage.
						switch ( m_loadingState ) {
							case LOADING_INIT:
								MyGame.game.start(0);
								m_loadingProgress = 3;
								m_loadingState++;
								break;

							case LOADING_INIT_3D:
								game.m_trackCamera = new Camera();
								// Values are passed in 16.16 fixed point: 70 << 16 is 70.0, 0.1
								// becomes 6553 and 75 becomes 4915200.
								M3GUtils.setPerspectivex( game.m_trackCamera, 70 << 16, (int) (0.1f * 65536f), (int) (75f * 65536f) );
								game.m_trackCameraTransform = new Transform();
								game.m_trackCameraWorldToScreenTransform = new Transform();
								// The world must exist at this point because loadTrack, in the
								// next stage, adds the track group to it, and the sky dome stage
								// adds to it later.
								game.m_world = new World();
								game.m_world.addChild( game.m_trackCamera );
								game.m_world.setActiveCamera( game.m_trackCamera );
								// The loaded node is cast to Skeleton; a node of another type
								// would throw ClassCastException here.
								game.m_cameraRig             = (Skeleton) resManager.loadM3GNode( 0, 0 );
								game.m_cameraRigAnimPlayer3D = anim3DManager.createAnimPlayer3D();
								game.m_cameraRigAnimPlayer3D.setNode( game.m_cameraRig );
								m_loadingProgress = 10;
								m_loadingState++;
								break;

							case LOADING_TRACK:
								try {
									loadTrack( MyGame.tracks.getTrackDataResID(MyGame.data.getCurrentTrack()) );
								}
								catch ( IOException e ) {
									e.printStackTrace();
									// A failure to read the track stops loading: the IOException
									// is rethrown unchecked, so no later stage runs on a partial
									// track.
									throw new RuntimeException( "IOException loading track data." );
								}
								m_loadingProgress = 35;
								m_loadingState++;
								break;

							case LOADING_OBJECTS:
								resManager.cachedLoadMergedM3GNode( 1286 );

								m_loadingProgress = 40;
								m_loadingState++;
								break;

							case LOADING_ANIMS:
								m_loadingState++;
								break;

							case LOADING_CARS:
								// Career races use the nitro level of the car being raced; other
								// races use level 1.
								game.m_nitroLevel = MyGame.data.isCurrentRaceCareer() ? MyGame.data.getCarNowRacingNitroLevel() : 1;
								game.m_nitroPropLevel = MyGame.data.getPropLevel(1);
								m_loadingProgress = 75;
								m_loadingState++;
								break;

							case LOADING_CHASSIS_FX:
								// Each effect node is loaded, given the master texture and its own
								// AnimPlayer3D, hidden, stored on the game and scaled to 1/10.
								node = resManager.cachedLoadMergedM3GNode( 1547 );
								M3GUtils.helperApplyTexture( node, MyGame.res.m_masterTexture );
								game.m_nitroAnimPlayer3D = anim3DManager.createAnimPlayer3D();
								node.setRenderingEnable( false );
								game.m_nitroSpeedLinesNode = node;

								node = resManager.cachedLoadMergedM3GNode( 1549 );
								M3GUtils.helperApplyTexture( node, MyGame.res.m_masterTexture );
								game.m_slipstreamPreAnimPlayer3D = anim3DManager.createAnimPlayer3D();
								game.m_slipstreamPreAnimPlayer3D.setNode( node );
								node.setRenderingEnable( false );
								game.m_slipstreamNodePre = node;
								node.setScale((float)1/10, (float)1/10, (float)1/10);

								node = resManager.cachedLoadMergedM3GNode( 1550 );
								M3GUtils.helperApplyTexture( node, MyGame.res.m_masterTexture );
								game.m_slipstreamBurstAnimPlayer3D = anim3DManager.createAnimPlayer3D();
								game.m_slipstreamBurstAnimPlayer3D.setNode( node );
								node.setRenderingEnable( false );
								game.m_slipstreamNodeBurst = node;
								node.setScale((float)1/10, (float)1/10, (float)1/10);

								node = resManager.cachedLoadMergedM3GNode( 1565 );

								M3GUtils.helperApplyTexture( node, MyGame.res.m_masterTexture );
								game.m_shieldAnimPlayer3D = anim3DManager.createAnimPlayer3D();
								game.m_shieldAnimPlayer3D.setNode( node );
								node.setRenderingEnable( false );
								game.m_shieldNode = node;
								node.setScale((float)1/10, (float)1/10, (float)1/10);

								node = resManager.cachedLoadMergedM3GNode( 1559 );
								 
								 M3GUtils.helperApplyTexture( node, MyGame.res.m_masterTexture );
								 game.m_getCoinEffectAnimPlayer3D = anim3DManager.createAnimPlayer3D();
								 game.m_getCoinEffectAnimPlayer3D.setNode( node );
								 node.setRenderingEnable( false );
								 game.m_getCoinEffectNode = node;
								 node.setScale((float)1/10, (float)1/10, (float)1/10);

								resManager.cachedLoadMergedM3GNode(1541);
								game.m_sparkMeshes = new Node[0];
								game.m_sparkAnimPlayer3Ds = new AnimPlayer3D[game.m_sparkMeshes.length];
								
								// The speed-line node is scaled here, after the other effect
								// nodes, to the same 1/10 they use.
								game.m_nitroSpeedLinesNode.setScale((float)1/10, (float)1/10, (float)1/10);
								for ( int i = 0; i < game.m_sparkMeshes.length; i++ ) {
									game.m_sparkMeshes[i].setScale( 0.01f, 0.01f, 0.01f );
								}
								m_loadingProgress = 80;
								m_loadingState++;
								break;

							case LOADING_WHEEL_FX:
								int carIndex = MyGame.data.getPlayerCarIndex();

								// Both sides use the magnitude of the back-wheel X. wheelY holds
								// the back-wheel Z and becomes the group's Z translation.
								int		wheelX  =  MyGame.cars.getCarWheelBackX( carIndex );
								int		wheelZL = -MyGame.cars.getCarWheelBackX( carIndex );
								int		wheelY  =  MyGame.cars.getCarWheelBackZ( carIndex );
																
								// Two passes build one smoke-and-dust group per rear wheel side:
								// index 0 at +wheelX, index 1 at -wheelX.
								for( int ia = 0; ia < 2; ia++ ) {
									int x = ia == 0 ? wheelX : wheelZL;
									Node smoke = resManager.cachedLoadMergedM3GNode( 1551 );
									M3GUtils.helperApplyTexture( smoke, MyGame.res.m_masterTexture );
									Node dust = resManager.cachedLoadMergedM3GNode( 1552 );
									M3GUtils.helperApplyTexture(dust, MyGame.res.m_masterTexture);
									game.m_smokeNodes[ia] = smoke;
									smoke.setRenderingEnable( false );
									game.m_dustNodes[ia] = dust;
									dust.setRenderingEnable( false );
									game.m_smokeAnimPlayer3Ds[ ia ] = anim3DManager.createAnimPlayer3D();
									game.m_smokeAnimPlayer3Ds[ ia ].setNode( smoke );
									game.m_dustAnimPlayer3Ds[ ia ] = anim3DManager.createAnimPlayer3D();
									game.m_dustAnimPlayer3Ds[ ia ].setNode( dust );
									M3GUtils.helperApplyProperty( smoke, 8 );
									M3GUtils.helperApplyProperty( dust, 8 );

									smoke.setScale((float)1/10, (float)1/10, (float)1/10);
									dust.setScale((float)1/10, (float)1/10, (float)1/10);
									// smoke and dust share a group placed at the wheel
									int y = -MyGame.cars.getCarChassisY(carIndex);
									Group group = new Group();
									group.addChild(smoke);
									group.addChild(dust);
									// The group, not the nodes, carries the wheel offset, so smoke
									// and dust move together and each keeps only its 1/10 scale.
									M3GUtils.setTranslationx( group, x, y, wheelY );
									game.m_wheelSmokeGroup[ia] = group; 
								}

								m_loadingProgress = 85;
								m_loadingState++;
								break;

							case LOADING_SKYDOME:
								// Sky dome geometry and texture are looked up for the current
								// track, and the node is added directly to the world, outside the
								// track group.
								node = resManager.cachedLoadMergedM3GNode(MyGame.tracks.getTrackSkyDomeGeomResID(MyGame.data.getCurrentTrack()));
								M3GUtils.helperApplyTexture( node, resManager.cachedLoadM3GImage2D(MyGame.tracks.getTrackSkyDomeTextureResID(MyGame.data.getCurrentTrack())) );

								M3GUtils.setScalex( node, 45875 );
								node.setScale((float)1/5, (float)1/5, (float)1/5);
								M3GUtils.helperApplyProperty(node, 1);
								game.m_world.addChild( node );
								game.m_skyDomeNode = node;
								m_loadingProgress = 90;
								m_loadingState++;
								break;
	
							case LOADING_SETUP:
								game.preloadInit();
								game.createMiniMap();
								m_loadingProgress = 95;
								m_loadingState++;
								break;

							case LOADING_SOUND:
								game.loadSounds();
								MyGame.soundManager.startMusic(game.getSectorMusic());
								m_loadingProgress = 98;
								m_loadingState++;
								break;

							case LOADING_PRE_FINISHED:
								MyGame.soundManager.stopAllSounds();
								m_loadingProgress = 99;
								m_loadingState++;
								break;

							case LOADING_FINISHED:
								m_loadingProgress = 100;
								// This stage does not advance the state, so it repeats each frame
								// until the 2.5 s timer has elapsed and then enters the game.
								if (time >= DEFAULT_TIME) {
									enterGame();
								} 
								break;

							default:
								// Reached on the first frame after preLoadSetup sets -1, so the
								// run starts at LOADING_INIT with 0%.
								m_loadingState    = 0;
								m_loadingProgress = 0;
								break;
						}
						long	endTime		= System.currentTimeMillis();
					
			}
		}
	}
	
	/**
	 * Reads one track binary in a fixed field order: a texture count and texture IDs; the section
	 * count; for each section its X and Z ints, rotation short, flags byte, spline ID and piece
	 * count with piece IDs; then the object count and, for each object, X and Z ints, rotation and
	 * type. IDs in the file are indexes into TRACK_SECTION_LOOKUPS.
	 */
	private void loadTrack( short trackID ) throws IOException {
		SceneGame game = MyGame.game;
		// Cleared first because every section appends its nodes to the spline below.
		game.m_trackRailSpline.clear();

		Debug.log("loading track: " + ResourceManager.RESOURCE_FILENAMES_LIST[trackID] );
		Debug.log("track flags: " + (int)game.m_trackFlags );

		ResourceManager resManager = MyGame.resManager;
		InputStream is = resManager.loadBinaryFile( ResourceManager.getFileName( trackID ));
		DataInputStream dis = new DataInputStream(is);

		Image2D trackTexture = null;
		byte numTextures = dis.readByte();
		Debug.ASSERT( numTextures == 1, "more than one texture is not supported yet" );
		// Only the last texture read is kept, and it is applied to every piece.
		for ( byte ia = 0; ia < numTextures; ia++ ) {
			trackTexture = resManager.loadM3GImage2D( TRACK_SECTION_LOOKUPS[ dis.readShort() ] );
		}
		// Shared scratch arrays from SceneGame; their contents are overwritten for each point and
		// must not be kept past this call.
		int[]		point = SceneGame.s_tempInt4_1;
		int[][]		points = SceneGame.s_tempInt4x4;

		byte numTrackSections = dis.readByte();
		game.m_numTrackSections = numTrackSections;
		game.m_trackGroup = new Group();
		game.m_trackSectionGroups = new Group[ game.m_numTrackSections ];
		game.m_world.addChild( game.m_trackGroup );
		game.m_trackBoundingBoxes = new BoundingRectangle[ game.m_numTrackSections ];
		Transform transform = SceneGame.s_tempTransform;

		for ( int i = 0; i < numTrackSections; i++ ) {
			int		sectionPositionX  = dis.readInt();
			int		sectionPositionY  = 0;                                // lets just say the track is always at y=0 relative to its local transform
			int		sectionPositionZ  = dis.readInt();
			short	sectionRotationY  = dis.readShort();
			byte	sectionFlags      = dis.readByte();                   // lowest bit denotes mirror
			boolean mirrored          = (sectionFlags & 0x01) != 0;
			short	sectionSplineId    = TRACK_SECTION_LOOKUPS[ dis.readShort() ];
			// The transform is built as translate, then mirror, then rotate about Y, so a point is
			// rotated, then mirrored on X, then moved to the section position. The mirror is a
			// scale of -1 << 16, which is -1.0 on X.
			transform.setIdentity();
			M3GUtils.postTranslatex( transform, sectionPositionX, sectionPositionY, sectionPositionZ );
			if ( mirrored ) {
				M3GUtils.postScalex( transform, -1 << 16, 1 << 16, 1 << 16 );   // always negative scale then positive rotation
			}
			M3GUtils.postRotatex( transform, -( sectionRotationY << 16 ), 0, 1 << 16, 0 );

			Group trackSectionGroup = new Group();
			trackSectionGroup.setTransform( transform );
			// Sections start hidden; this method never enables them.
			trackSectionGroup.setRenderingEnable( false );

			byte numPieces = dis.readByte();
			// The post-decrement runs the loop exactly numPieces times; a count of 0 or a negative
			// byte adds no pieces.
			while ( numPieces-- > 0 ) {
				short     geomID = TRACK_SECTION_LOOKUPS[ dis.readShort() ];
				Node node   = resManager.cachedLoadMergedM3GNode( geomID );
				node.setScale( 0.1f, 0.1f, 0.1f );
				if ( mirrored ) {
					M3GUtils.helperApplyProperty( node, 4 );
				}
				M3GUtils.helperApplyProperty( node, 2 );
				M3GUtils.helperApplyTexture( node, trackTexture );
				trackSectionGroup.addChild( node );
			}

			game.m_trackGroup.addChild( trackSectionGroup );
			game.m_trackSectionGroups[i] = trackSectionGroup;

			// build the spline
			int[][] splineNodes = MyGame.splines.getSplineNodes( sectionSplineId );
			// Spline node positions are local to the section. Each gets w = 0x10000 (1.0) so the
			// transform's translation applies, and is then moved into world space.
			for ( int ia = 0; ia < splineNodes.length; ia++ ) {
				System.arraycopy( splineNodes[ia], 0, point, 0, 3 );
				point[3] = 0x10000;
				// turn the local (to the section) coord into world coord:
				M3GUtils.transformx( transform, point );
				int flags = splineNodes[ia][3];
				// A mirrored section stores the negated flag value.
				if ( mirrored ) {
					flags = -flags;
				}
				game.m_trackRailSpline.addNode( point[0], point[1], point[2], flags, 0 | sectionFlags, i );
			}

			/// get the bounding box for the section:
			 int[] splineBoundingBox = MyGame.splines.getSplineBoundingBox( sectionSplineId );

			 // Box entries 0 and 2 are X bounds and entries 1 and 3 are Z bounds. All four corners
			 // are transformed because rotation can move any corner to an extreme.
			 points[0][0] = splineBoundingBox[0];
			 points[0][1] = 0;
			 points[0][2] = splineBoundingBox[1];
			 points[0][3] = 0x10000;

			 points[1][0] = splineBoundingBox[0];
			 points[1][1] = 0;
			 points[1][2] = splineBoundingBox[3];
			 points[1][3] = 0x10000;

			 points[2][0] = splineBoundingBox[2];
			 points[2][1] = 0;
			 points[2][2] = splineBoundingBox[1];
			 points[2][3] = 0x10000;

			 points[3][0] = splineBoundingBox[2];
			 points[3][1] = 0;
			 points[3][2] = splineBoundingBox[3];
			 points[3][3] = 0x10000;

			 M3GUtils.transformx( transform, points[0] );
			 M3GUtils.transformx( transform, points[1] );
			 M3GUtils.transformx( transform, points[2] );
			 M3GUtils.transformx( transform, points[3] );

			 game.m_trackBoundingBoxes[i] = new BoundingRectangle();

			 int x, z;
			 // Min and max over the transformed corners give an axis-aligned world box; for
			 // example, a 90 degree turn maps the local X extents onto world Z.
			 x = Math.min( Math.min( points[0][0], points[1][0] ), Math.min( points[2][0], points[3][0] ) );
			 z = Math.min( Math.min( points[0][2], points[1][2] ), Math.min( points[2][2], points[3][2] ) );
			 int maxx = Math.max( Math.max( points[0][0], points[1][0] ), Math.max( points[2][0], points[3][0] ) );
			 int maxz = Math.max( Math.max( points[0][2], points[1][2] ), Math.max( points[2][2], points[3][2] ) );
			 game.m_trackBoundingBoxes[i].set(x,z,maxx,maxz);
		}
		// clear the caches:
		resManager.cacheClear( 4 );
		resManager.cacheClear( 3 );
		// now the spline is loaded, lets finish it off:
		game.m_trackRailSpline.buildSpline( ( game.m_trackFlags & 2 ) == 0 );

		Debug.log("main spline distance: " + (game.m_trackRailSpline.getMaxDistance()/65536f));

		// read the no of objects:
		m_staticObjectCount = dis.readShort();
		Debug.log("numObjects: " + m_staticObjectCount );
		
		// coordinates are 16.16 fixed point
		int[]	objectSplinePoint = SceneGame.s_tempInt4_1;
		for ( int i = 0; i < m_staticObjectCount; i++ ) {
			int objectWorldX = dis.readInt();
			int objectWorldZ = dis.readInt();
			// Position overrides are applied before the section lookup, so the section and the
			// spline conversion both use the replaced values.
			if(trackID == 40 && i == 1) {
				objectWorldZ = 0x0000;
			}
			
			
			m_objectRefRotations[i] = dis.readShort();
			// The object type is read through the lookup table and narrowed to a byte.
			m_objectRefTypes[i] = (byte)TRACK_SECTION_LOOKUPS[ dis.readShort() ];

			if(MyGame.data.getCurrentLevel() == 1 && m_objectRefTypes[i] == 37) {
				objectWorldX = 629136;
				objectWorldZ = 4770948;
			}
			byte objectSection = game.determineObjectTrackSection( objectWorldX, objectWorldZ );
			Debug.log("object: " + i + ", type= " + m_objectRefTypes[i] + ", worldXF=" + objectWorldX + ", worldZF = " + objectWorldZ + ", section=" + objectSection );

			// store the original object info, converted to spline coordinates
			m_objectRefSections[i] = objectSection;
			game.m_trackRailSpline.coordWorldToSpline( objectSplinePoint, objectWorldX, objectWorldZ, objectSection );
			m_objectRefXs[i] = objectSplinePoint[0];
			m_objectRefZs[i] = objectSplinePoint[1];
			m_objectRefSpawned[i] = false;
			Debug.log("LoadTrack: object: x=" + objectWorldX/65536f + ", z=" + objectWorldZ/65536f + ", rotation=" + m_objectRefRotations[i] + ", section=" + objectSection + ", latPos=" + objectSplinePoint[0]/65536f + ", distance=" + objectSplinePoint[1]/65536f );
		}
		
		// Appends generated props after the static objects and sets m_totalObjectCount, which
		// sizes the arrays copied next.
		createInGameProps();
		
		game.m_objectRefXs = new int[m_totalObjectCount];
		game.m_objectRefZs = new int[m_totalObjectCount];
		game.m_objectRefRotations = new short[m_totalObjectCount];
		game.m_objectRefSections = new short[m_totalObjectCount];
		game.m_objectRefTypes = new byte[m_totalObjectCount];
		game.m_objectRefSpawned = new boolean[m_totalObjectCount];

		// Copies only the used prefix, so the game's arrays are exactly as long as the object
		// count.
		System.arraycopy(m_objectRefXs, 0, game.m_objectRefXs, 0, m_totalObjectCount);
		System.arraycopy(m_objectRefZs, 0, game.m_objectRefZs, 0, m_totalObjectCount);
		System.arraycopy(m_objectRefRotations, 0, game.m_objectRefRotations, 0, m_totalObjectCount);
		System.arraycopy(m_objectRefSections, 0, game.m_objectRefSections, 0, m_totalObjectCount);
		System.arraycopy(m_objectRefTypes, 0, game.m_objectRefTypes, 0, m_totalObjectCount);
		System.arraycopy(m_objectRefSpawned, 0, game.m_objectRefSpawned, 0, m_totalObjectCount);
		int finishZ;
		int startZ;
		startZ = 0;
		finishZ = game.m_trackRailSpline.getMaxDistance();
		// Point-to-point tracks take their start and finish distances from the spline Z of the
		// first type 36 and type 37 objects. Other tracks run from 0 to the full spline length.
		if ( ( game.m_trackFlags & 2 ) != 0 ) {
			// point-to-point track: start and finish come from the line objects
			int startLineIndex = ArrayUtils.indexOf( 36, game.m_objectRefTypes );
			Debug.ASSERT( startLineIndex != -1, "no start line in point-to-point track" );
			startZ = game.m_objectRefZs[ startLineIndex ];
			int finishLineIndex = ArrayUtils.indexOf( 37, game.m_objectRefTypes );
			Debug.ASSERT( finishLineIndex != -1, "no finish line in point-to-point track" );
			finishZ = game.m_objectRefZs[ finishLineIndex ];
			Debug.ASSERT( game.m_raceMaxLaps == 1, "only one lap for point to points!" );
			game.m_raceMaxLaps = 1;	// so fix it
		}
		game.m_trackStartLineDistF = startZ;
		game.m_trackFinishLineDistF = finishZ;
		
		if ( game.m_eventType ==  5 ) {
			// scan for all speed cameras:
			int numSpeedCameras = ArrayUtils.countOf( 39, game.m_objectRefTypes );
			Debug.ASSERT( numSpeedCameras > 0, "argh! No cameras!" );
			if ( numSpeedCameras > 0 ) {
				int currentIndex = -1; // start from 0
				game.m_speedCameraIndexes = new int[ numSpeedCameras ];

				for ( int ia = 0; ia < numSpeedCameras; ia++ ) {
					currentIndex = ArrayUtils.indexOf( 39, game.m_objectRefTypes, currentIndex + 1 );
					Debug.ASSERT( currentIndex != -1, "argh! No cameras!" );
					game.m_speedCameraIndexes[ia] = currentIndex;
				}
				game.m_speedCameraSpeeds     = new int[ numSpeedCameras ];
				game.m_speedCameraSpeedsTrackOrder = new int[ numSpeedCameras ];
			}
		}

		M3GUtils.helperApplyProperty( game.m_trackGroup, 8 );
		game.m_copCount = 0;
		// Counts the objects of type 4 or 5 across all static and generated entries into
		// m_copCount.
		for ( int i = 0; i < game.m_objectRefTypes.length; i++) {
			if ( game.m_objectRefTypes[i] == 4 || game.m_objectRefTypes[i] == 5 ) {
				game.m_copCount++;
			}
		}
	}
	
	/**
	 * Prepares a fresh race load: state -1 so the first act reaches the default case, and the
	 * camera and world references cleared until LOADING_INIT_3D rebuilds them.
	 */
	private final void preLoadSetup() {
		SceneGame game = MyGame.game;
		m_loadingState = -1;
		m_loadingProgress = 00;
		
		game.m_trackCamera = null;
		game.m_trackCameraTransform = null;
		game.m_trackCameraWorldToScreenTransform = null;
		game.m_cameraRigAnimPlayer3D = null;
		game.m_world = null;
	}
	
	/**
	 * Binds the layout's widgets; act and show both dereference lbTip, lbProgress and imgIcon,
	 * which are set here.
	 */
	@Override
	public void init(CompositeItem rootItem) {
		
		rootItem.getImageById("_bg").setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureLoadingBg));
		
		CompositeItem mainItem = rootItem.getCompositeById("main");
		lbTip = mainItem.getLabelById("lb_tip");
		lbTip.setText("");

		lbProgress = mainItem.getLabelById("lb_progress");
		
		imgIcon = mainItem.getImageById("icon");
		// A centred origin makes setRotation spin the icon in place.
		imgIcon.setOrigin(Align.center);
		
		// The progress label switches style and is rebuilt so the new style takes effect.
		lbProgress.dataVO.style = "font4";
		lbProgress.renew();
	}

	
	/**
	 * Runs once both the final stage and the timer are done. It hides this screen first, which
	 * hides the banner ad, then ends the game's current state and shows the game screen. Level 0
	 * under the guide is reported as the tour.
	 */
	private void enterGame() {
		hide();
		MyGame.game.endState();
		MyGame.uiManager.showScreen("Game");
		int level = MyGame.data.getCurrentLevel();
		if(MyGame.guideManager.isGuide() && level == 0) {
			MyGame.analystic.startLevel("_tour");
		} else {
			MyGame.analystic.startLevel("level_" + level);
		}
	}

	/**
	 * Resets the timer and picks a tip. For a race it also replaces MyGame.game with a new
	 * SceneGame before preLoadSetup, so every loading stage writes into that new instance.
	 */
	@Override
	public void show() {
		time = 0;
		m_loadingProgressTimer = 0;
		// pick a random loading tip; tip strings start at id 155
		int r = MathUtils.random(100);
		int textId;
		if(r < 40) {
			r =  MathUtils.random(100);
			textId = r >= 50 ? 156 : 155;
		} else {
			r = MathUtils.random(100) %13;
			textId = 155 + 2 + r;
		}
		
		
		lbTip.setText(StrData.getStr(textId));
		// The tip starts transparent and fades in over 1.5 s; clearActions stops any fade left
		// from an earlier visit.
		lbTip.setColor(1,1,1,0);
		lbTip.clearActions();
		lbTip.addAction(Actions.alpha(1, 1.5f));
		
		if(GameData.s_game2Menu) {
			if(MyGame.ad != null) {
				if(MyGame.ad.canShowInterstitialAd()) MyGame.ad.showInterstitialAd();
			}
		} else {
			MyGame.game = new SceneGame();
			preLoadSetup();
			
			// The fade runs before any loading stage, since act loads only when no fade is active.
			Fade.startFadeIn();
		}
	}



	@Override
	public void hide() {
		if(MyGame.ad != null) MyGame.ad.hideBannerAd();
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Returns early, leaving only the static objects, for guided level 0 and event types 3 and 4.
	 * Otherwise it walks sections 3 to numSections-4 through a formation cycle. COIN and NONE
	 * alternate; the third coin section is followed by a speed-up row and the sixth by a box row,
	 * after which the count restarts. With 20 sections: coins at 3, 5 and 7, speed-ups at 8, coins
	 * at 10, 12 and 14, and boxes at 15.
	 */
	private void createInGameProps() {
		// creates in-game props (coins, speed-ups and boxes) on the middle track sections
		SceneGame game = MyGame.game;

		int currentLevel = MyGame.data.getCurrentLevel();
		if ((MyGame.guideManager.isGuide() && currentLevel == 0)
				|| game.m_eventType == 3
				|| game.m_eventType == 4) {
			m_totalObjectCount = m_staticObjectCount;
			return;
		}
		int	currentFormation = 1; // start coin
		int	sectionCounter = 0;
		int	numFuelOnSection = 15;
		int	objectCount = m_staticObjectCount;
		// Three sections at each end stay free of props; with fewer than 7 sections the loop does
		// not run.
		int	lastSection = game.m_numTrackSections - 4;
		for (int ia = 3; ia <= lastSection; ia++) {
			int	y;
			switch (currentFormation) {
			case SECTION_OBJ_TYPE_NONE:
				currentFormation = SECTION_OBJ_TYPE_COIN;
				break;

				case SECTION_OBJ_TYPE_COIN:
					// line of coins along one random strip
					int stripNo = Random.rand(0, 4);
					for (int ib = 0; ib < numFuelOnSection; ib++) {
						m_objectRefTypes[ objectCount ] = 42;
						m_objectRefSections[ objectCount ] = (short)ia;
						// Lateral offset by strip in 16.16: stripNo 0 gives -52428, 2 gives 0 and
						// 4 gives 52428.
						m_objectRefXs[ objectCount ] = (stripNo - 2) * 26214;
						// Coins start at the section's start distance and step 49151.25 units
						// apart, so coin 14 sits about 688117 units further on.
						m_objectRefZs[ objectCount ] = (int)(game.m_trackRailSpline.getDistanceAtSection( ia ) + ( ib * 49151.25f ) );
						m_objectRefSpawned[ objectCount++ ] = false;
					}
					sectionCounter++;
					if (sectionCounter == 3) {
						currentFormation = SECTION_OBJ_TYPE_SPEEDUP;
					} else if (sectionCounter == 6) {
						currentFormation = SECTION_OBJ_TYPE_BOX;
						sectionCounter = 0;
					} else {
						currentFormation = SECTION_OBJ_TYPE_NONE;
					}
					break;

					case SECTION_OBJ_TYPE_SPEEDUP:
						// left to right
						y = Random.rand( game.m_trackRailSpline.getDistanceAtSection( ia ), game.m_trackRailSpline.getDistanceAtSection(ia + 1));
						for (int ib = 0; ib < 4; ib++) {
							m_objectRefTypes[objectCount] = 41;
							m_objectRefSections[objectCount] = (short)ia;
							m_objectRefXs[objectCount] = ib * 39321 - 58981; // startX
							m_objectRefZs[objectCount] = (int)y; // z of section
							m_objectRefSpawned[objectCount] = false;
							objectCount++;
						}
						currentFormation = SECTION_OBJ_TYPE_NONE;
						break;
	
						case SECTION_OBJ_TYPE_BOX:
							// left to right
							y = Random.rand( game.m_trackRailSpline.getDistanceAtSection( ia ), game.m_trackRailSpline.getDistanceAtSection( ia + 1));
							for (int ib = 0; ib < 4; ib++) {
								m_objectRefTypes[objectCount] = 43;	// box
								m_objectRefSections[objectCount] = (short)ia;
								m_objectRefXs[objectCount] = ib * 39321 - 58981; // startX
								m_objectRefZs[objectCount] = (int)y; // z of section
								m_objectRefSpawned[objectCount] = false;
								objectCount++;
							}
							currentFormation = SECTION_OBJ_TYPE_NONE;
							break;
			}
		}

		// The total includes the static objects, since objectCount started at m_staticObjectCount.
		m_totalObjectCount = objectCount;
	}
}
