package com.jaldania.game;

import com.jaldania.game.data.EventData;
import com.jaldania.game.engine2d.Node2D;
import com.jaldania.game.engine2d.Transform2D;

import org.jaldania.m3g.Camera;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Skeleton;
import org.jaldania.m3g.Transform;
import org.jaldania.m3g.World;

/**
 * Per-race state and tuning values for the in-game scene. Most distances, speeds and factors here,
 * and fields ending in F, are 16.16 fixed point, where 65536 means 1.0. For example, 786432 is
 * 12.0 and 58982 is 0.9. Values commented as millis are plain integers. Keep both scales in mind
 * when changing a constant.
 */
public class SceneGame implements Const {

    /**
     * Spawn delays are picked between the matching MIN and MAX. Each MIN must stay no greater than
     * its MAX. Ahead traffic waits 1.5 to 10 seconds; lateral traffic waits 0.7 to 1.5 seconds.
     */
    public static final int TRAFFIC_SPAWN_MIN_DELAY = 1500;     //millis
    public static final int TRAFFIC_SPAWN_MAX_DELAY = 10000;    //millis
    public static final int TRAFFIC_SPAWN_MIN_DELAY_LAT = 700;  //millis
    public static final int TRAFFIC_SPAWN_MAX_DELAY_LAT = 1500; //millis
    /**
     * 12.0 to 81.25 track units ahead of or behind the player. The minimum must stay below the
     * maximum.
     */
    public static final int TRAFFIC_SPAWN_MIN_DISTANCE = 786432; // in track units
    public static final int TRAFFIC_SPAWN_MAX_DISTANCE = 5324800; // in track units
    public static final int TRAFFIC_SPAWN_CLEAR = 131072; // open space around player car to avoid spawning
    /**
     * 3.0 track units.
     */
    public static final int NOCOLLISION_BEHIND_DIST = 196608;
    /**
     * 0.9 in both axes, so the collision check range is square.
     */
    public static final int COLLISION_MINRANGE_Z = 58982;
    public static final int COLLISION_MINRANGE_X = 58982;
    private static final int COLLISION_CHECK_AHEAD_N = 3;

    public static final int TRAFFIC_SLOW_PLAYER = 163840;
    public static final int TRAFFIC_AHEAD_DIST = 1245184;
    public static final int TRAFFIC_BEHIND_DIST = 458752;

    /**
     * 0.9 and 0.6 in 16.16.
     */
    public static final int RACEGRID_LATPOS_START = 58982; //starting position of rightmost grid
    public static final int RACEGRID_LATPOS_SPACING = 39321; //added onto subsequent lat positions

    public static final int LAT_TRAFFIC_AHEAD_DIST = 655360;
    /**
     * Left spawns use a negative lateral position and right spawns a positive one: about -3.1 and
     * 2.1. Their spawn offsets along the track are 5.5 and 7.0.
     */
    public static final int INTRSECT_LEFT_SPAWN_LATPOS = -203161;
    public static final int INTRSECT_LEFT_SPAWN_OFFS = 360448;
    public static final int INTRSECT_RIGHT_SPAWN_LATPOS = 137625;
    public static final int INTRSECT_RIGHT_SPAWN_OFFS = 458752;
    /**
     * At most one lateral car at a time.
     */
    private static final int MAX_LAT_TRAFFIC = 1;

    public static final int SLIPSTREAM_MAXDIST = 262144;
    public static final int SLIPSTREAM_MAXLATDIST = 26214;
    public static final int MIN_SLIPSTREAM_SPEED = 368640;
    /**
     * Slipstream progresses through these states. PRE lasts SLIPSTREAM_PRE_TIME (2 s) and BOOST
     * lasts SLIPSTREAM_BOOST_TIME (3 s).
     */
    private static final int SLIPSTREAM_NONE = 0;
    private static final int SLIPSTREAM_PRE = 1;
    private static final int SLIPSTREAM_BOOST = 2;
    private static final int SLIPSTREAM_PRE_TIME = 2000;
    private static final int SLIPSTREAM_BOOST_TIME = 3000;

    //lateral drift while going around corners
    public static final int LATERAL_DRIFT_ACCUMULATE_RATE = 49152; //how fast player car drifts out to far side
    public static final int LATERAL_DRIFT_FADE_RATE = 14745; //how fast car recenters in lane
    public static final int LATERAL_DRIFT_STEER_MULT = 52428; //how much steering affects lateral drift
    public static final int LOW_STEERING_THRESH = 122880; //if current car steering is less than this then less effect on lateral drift

    /**
     * A right shift by 12 divides by 4096. Larger values smooth more slowly.
     */
    public static final int SPEED_DOWNSHIFT = 12; //down shift used in various smoothing operations
    public static final int SPARK_MIN_TIME = 200;

    public static final int COLLISION_STEER_FACTOR = 45875; //the speed that the car steering deviates on a hit
    private static final int COLLISION_STEER_AMOUNT = 98304; //the amount of steering to be added on a hit
    private static final int COLLISION_STEER_RECENTER = 39321; //how quickly the car corrects after deviation
    private static final int COLLISION_SHAKE_TIME = 32768; //the time it takes for the car shake to end
    public static final int COLLISION_SHAKE_TOPSPEED = 491520; //the top speed that the shake reorientates the car towards
    /**
     * Must be kept in step with COLLISION_SHAKE_TOPSPEED. 491520 is 7.5, and 1 / 7.5 = 0.1333,
     * which times 65536 is 8738. Changing the top speed without recomputing this leaves the two
     * out of agreement.
     */
    public static final int COLLISION_SHAKE_TOPSPEED_INV = 8738; //inverse of COLLISION_SHAKE_TOPSPEED
    private static final int COLLISION_SHAKE_MAXRANGE = 3276; //the maximum amount that the steering angle is set to
    /**
     * 0x1CCCC is 117964, about 1.8 in 16.16.
     */
    private static final int COLLISION_COPBASH_AMOUNT = 0x1CCCC; //the shake intensity of hitting a cop car

    private static final int MIN_DRIFT_SCORE = 5; //the minimum score the players drift needs to accumulate to be judged a drift
    private static final int DRIFT_DISPLAY_TIME = 1000;
    private static final int DRIFT_MINIGAME_MIN_SCORE_FOR_BOOST = 5;
    private static final int DRIFT_MINIGAME_MIN_SPEED = 409600;
    public static final int DRIFT_RECENTRE_ROTATION_SPEED = 80;
    /**
     * A right shift by 15 divides the raw drift value by 32768.
     */
    public static final int DRIFT_SCORE_DOWNSHIFT = 15;
    private static final int DRIFT_START_DELAY = 800;
    /**
     * 51472 / 65536 = 0.7854. Read as radians, this is pi / 4, or 45 degrees.
     */
    public static final int MAX_DRIFT_ROTATION = 51472;
    public static final int MAX_DRIFT_ROTATION_SPEED = 200;

    private static final int CAMERA_ROTATION_SPEED = 45875;
    public static final int CAMERA_RIG_ADJUST_TIME = 250;
    public static final int CAMERA_RIG_FLIP_RETURN_TIME = 750; //the time it takes for camera to flip back
    public static final int CAMERA_TIMER_NUMERATOR = 7000;
    private static final int CAMERA_FOV_ZOOMFOCUS_COPALERT = 806092;

    // zoom focus
    private static final int FOCUS_COPSIGHTING = 0;
    private static final int FOCUS_COPFLIP = 1;
    /**
     * A duration of zero means a cop flip starts zooming with no pre-zoom wait.
     */
    private static final int COPFLIP_PREZOOM_DURATION = 0;
    private static final int COPFLIP_ZOOM_HOLD_DURATION = 3000;
    private static final int COPSIGHTING_PREZOOM_DURATION = 1000;
    private static final int COPSIGHTING_ZOOM_HOLD_DURATION = 1200;
    private static final int ZOOM_FOCUS_YOFFSET = 9830;
    private static final int ZOOM_IN_DURATION = 800;
    private static final int ZOOM_OUT_DURATION = 400;
    private static final int ZOOM_POSTZOOM_DURATION = 200;
    /**
     * Zoom states follow in numeric order, from pre-zoom through post-zoom.
     */
    private static final int ZOOM_STATE_PREZOOM = 0;
    private static final int ZOOM_STATE_ZOOMIN = 1;
    private static final int ZOOM_STATE_ZOOMHOLD = 2;
    private static final int ZOOM_STATE_ZOOMOUT = 3;
    private static final int ZOOM_STATE_POSTZOOM = 4;

    // corners
    private static final int CORNER_CALIB_SPEED = 409600;
    /**
     * Reciprocal of CORNER_CALIB_SPEED, truncated. 409600 is 6.25, and 1 / 6.25 = 0.16, which
     * times 65536 is 10485.76, stored as 10485. Recompute it whenever the calibration speed
     * changes.
     */
    private static final int CORNER_CALIB_SPEED_INV = 10485;
    private static final int CORNER_SMOKE_SPEED = 368640;

    // cutscene
    private static final int CUTSCENE_HEIGHT = 48;
    private static final int CUTSCENE_SLIDEPIC_SPEED = 240;
    /**
     * 500.0 in 16.16.
     */
    private static final int CUTSCENE_SLIDE_SPEED_F = 32768000;
    /**
     * Cutscene states run in numeric order: the picture slides in, then the message, and they
     * leave in reverse.
     */
    private static final int CUTSCENE_STATE_SLIDEPICIN = 0;
    private static final int CUTSCENE_STATE_SLIDEMSGIN = 1;
    private static final int CUTSCENE_STATE_IN = 2;
    private static final int CUTSCENE_STATE_SLIDEMSGOUT = 3;
    private static final int CUTSCENE_STATE_SLIDEPICOUT = 4;
    private static final int CUTSCENE_TEXT_PADDING = 3;
    private static final int CUTSCENE_VIDEO_IN = 37;
    private static final int CUTSCENE_VIDEO_OUT = 36;

    // hud redraw flags
    private static final int HE_ALL = -1;
    private static final int HE_MAP = 1;
    private static final int HE_NITRUS_FLASH = 2;
    private static final int HE_BRAKE_ICON = 4;
    private static final int HE_NOS_ICON = 8;
    private static final int HE_TACHO = 16;
    private static final int HE_TACHO_NEEDLE = 32;
    private static final int HE_TACHO_NEEDLE_COVER = 64;
    private static final int HE_SPEED = 128;
    private static final int HE_LAPTEXT = 256;
    private static final int HE_POSTEXT = 512;
    private static final int HE_NOS_LEVEL = 1024;
    private static final int HE_BUSTESCAPE_MSG = 8192;
    private static final int HE_NOTIFY_BOX = 32768;
    private static final int HE_FLASH = 65536;
    private static final int HE_SOFTKEYBAR = 131072;
    private static final int HE_SOFTKEYS = 262144;
    private static final int HE_TUT_COUNT = 524288;
    private static final int HE_COP_TIMER = 1048576;

    // hud
    private static final int HUD_LAP_TIME = 4000;
    public static final int LAP_DISPLAY_TIME = 1500;
    public static final int LAP_DISPLAY_TIME_FIN = 1000;
    private static final int MAX_FLASH_TIME = 1000;
    private static final int MARKER_Y_OFFSET = 29491;
    public static final int MINIMAP_DOT_SIZE = 5;
    private static final int MINIMAP_X = 0;
    private static final int MINIMAP_Y = 540;
    private static final int MINIMAP_W = 100;
    private static final int MINIMAP_H = 100;

    // style points
    public static final int HISPEED_STYLEPOINTS = 20;
    public static final int SPEEDBREAK_CLOSE_CALL_STYLEPOINTS = 20;
    public static final int SPEEDBREAKER_ROTATION_SPEED = 400;
    private static final int STYLEPOINTS_TYPE_DRIFT = 1;
    private static final int STYLEPOINTS_TYPE_HISPEED = 2;
    private static final int STYLEPOINTS_TYPE_SPEEDBRAKE = 3;

    // score display
    private static final int SCORE_FADE_SPEED = 2621440;
    private static final int SCORE_FADE_TIME = 1500;
    private static final int SCORE_FAIL_ACCEL = 26214400;
    private static final int SCORE_FAIL_TIME = 400;
    private static final int SCORE_HOLD_TIME = 300;
    private static final int SCORE_POS_Y = 75;
    private static final int SCORE_STATE_NONE = 0;
    private static final int SCORE_STATE_HOLD = 1;
    private static final int SCORE_STATE_FADE = 2;
    private static final int SCORE_STATE_FAIL = 3;
    private static final int SCORE_TYPE_NONE = 0;
    private static final int SCORE_TYPE_MONEY = 1;
    private static final int SCORE_TYPE_POINTS = 2;

    // proximity checks
    private static final int PROXIMITY_CHECK_AHEAD_N = 3;
    private static final int PROXIMITY_LAT = 52428;
    private static final int PROXIMITY_RANGE = 419430;
    /**
     * Negative because this range reaches 0.9 behind the player, while PROXIMITY_RANGE reaches 6.4
     * ahead.
     */
    private static final int PROXIMITY_RANGE_BEHIND = -58982;

    // car motion
    private static final int MOTION_SIN_SHIFT = 8;
    /**
     * These shifts divide by 256 and 512 respectively.
     */
    private static final int MOTION_TIMESTEP_SHIFT = 9;
    public static final int MAX_PURSUERS = 4;
    public static final int MIN_AVG_SPEED_BONUS = 573440;

    /**
     * Mutable static with a Java default of 0. It reads as 0 until something assigns it.
     */
    public static int TRACK_VIEWPORT_HEIGHT;

    /**
     * 1 and 2 occupy separate bits, so both directions can be held in one int at once.
     */
    public static final int STEERING_LEFT = 1;
    public static final int STEERING_RIGHT = 2;
    public static final int STEERING_POWER_INC = 65536;

    public static final int EVENT_RESULT_NONE = 0;
    public static final int EVENT_RESULT_SUCCESS = 1;
    public static final int EVENT_RESULT_FAIL = 2;

    public static int s_purchsePropType;

    // prop-convenient constants
    private static final int MED_BUMP_F = 319815;
    private static final int SMALLEST_FLIP_SPEED = 491520;
    private static final int SMALLEST_TBONE_FLIP_SPEED = 409600;

    // tutorial
    private static final int TUTE_MESSAGE_STATE_SLIDEDOWN = 0;
    private static final int TUTE_MESSAGE_STATE_IN = 1;
    private static final int TUTE_MESSAGE_STATE_SLIDEUP = 2;
    private static final int TUTORIAL_BRAKE_SUCCESS_SPEED = 245760;
    private static final int TUTORIAL_CIVILIAN_SPAWN_TIME = 10000;
    private static final int TUTORIAL_ENEMY_SPAWN_DIST = 327680;
    private static final int TUTORIAL_FONT = 0;
    private static final int TUTORIAL_MESSAGE_HEIGHT = 35;
    private static final int TUTORIAL_MESSAGE_PADDING = 4;
    private static final int TUTORIAL_MESSAGE_SPEED2_F = 6291456;
    private static final int TUTORIAL_MESSAGE_SPEED_F = 4587520;
    private static final int TUTORIAL_STATECHANGE_DELAY = 5000;
    public static final byte TUTORIAL_STATE_NONE = 0;
    public static final byte TUTORIAL_STATE_ACCELERATION = 1;
    public static final byte TUTORIAL_STATE_STEERING = 2;
    public static final byte TUTORIAL_STATE_TRAFFIC = 3;
    public static final byte TUTORIAL_STATE_SPEEDBRAKE = 4;
    public static final byte TUTORIAL_STATE_DRIFT = 5;
    public static final byte TUTORIAL_STATE_SLIPSTREAM = 6;
    public static final byte TUTORIAL_STATE_NITRO = 7;
    /**
     * Equals the number of states above it and is not a state itself. A new state goes before it,
     * and this value must be raised by one.
     */
    public static final byte TUTORIAL_STATE_COUNT = 8;

    public static final short WRAPWIDTH_CONFIRM = 145;

    // support & viewport
    public static int VIEWPORT_CENTRE_X;
    public static int VIEWPORT_HEIGHT;

    public static int VIEWPORT_LEFT;
    public static int VIEWPORT_WIDTH;
    public static int VIEWPORT_BOTTOM;

    // collision
    private static final int SMALL_BUMP_F = 131072;
    private static final int TINY_BUMP_F = 65536;

    public static long s_gameTime;
    public static long s_lastBumpSoundTime;
    public static boolean s_weakenOpponent;
    public static boolean s_useTempSpeedUp;
    public static boolean s_enhanceOpponent;

    //temporary arrays kept to prevent gc
    public static final int [] s_tempInt4_1 = new int[4];
    public static final int [] s_tempInt4_2 = new int[4];
    public static final int [] s_tempInt4_3 = new int[4];
    public static final int [] s_tempInt4_4 = new int[4];
    public static final int [] s_tempInt4_5 = new int[4];
    public static final int [] s_tempInt4_6 = new int[4];
    public static final Transform s_tempTransform = new Transform();
    /**
     * Unlike the arrays above, this field is not final and can be replaced. Code holding an
     * earlier reference keeps the old array.
     */
    public static int [][] s_tempInt4x4 = new int[4][4];

    // bounding boxes of track props
    private static final int[] BB_CONSTRUCTION_BARRIER = {-29491, -9830, 29491, 9830};
    private static final int[] BB_PHONE_BOOTH = {-9830, -9830, 9830, 9830};
    private static final int[] BB_DUMPSTER = {-22937, -16384, 22937, 16384};
    /**
     * Indexes 0 to 3 are valid. Entry 0 is 0. The rest are about 1.2, 1.68 and 2.16 in 16.16.
     */
    private static final int[] CORNER_VALUES = {0, 78643, 110100, 141557};
    /**
     * Read from EventData while this class initialises. EVENT_OPPONENTS must hold at least two
     * entries, or class initialisation fails with an index exception.
     */
    private static final int TUTORIAL_OPPONENT_APP = EventData.EVENT_OPPONENTS[1];

    //track variables
    public World m_world;
    public Group m_trackGroup;
    public Group [] m_trackSectionGroups;
    public Camera m_trackCamera;
    public Transform m_trackCameraTransform;
    public Transform m_trackCameraWorldToScreenTransform;
    public int m_activeIntersection;
    public int m_trackStartLineDistF;
    public int m_trackStartLineSection;
    public int m_trackFinishLineDistF;
    public int m_trackFinishLineSection;

    public boolean m_cameraAnimating;
    public boolean m_cameraAnimationHolding;
    public int m_currentCameraFOV;
    public int m_targetFOV;
    public int m_previousFOV;
    public AnimPlayer3D m_cameraRigAnimPlayer3D;
    public Skeleton m_cameraRig;
    private int m_zoomTime;
    private int m_cameraFOVZoomFocus;
    private TrackObject m_zoomFocus;
    private int m_zoomFocusYOffset;
    public boolean m_zoomFocusing;
    public int m_state;
    public boolean m_paused;
    private int m_zoomState;
    private int m_zoomHoldDuration;
    private int m_flashTime;
    private int m_hudText;
    private int m_hudInd;
    public int m_takeoutTimer;
    public int m_cameraBehindOffsetF;  //position that the camera is behind the track in fixed point
    public int m_cameraSplineDistanceF;
    public int m_cameraAngleRadF;
    public int m_playerCarFacingDirF;
    public int m_playerCarMovementDirF;
    public int m_playerCarDriftingAngleCurrentF;
    public int m_cameraTargetAngleRadF;
    public int m_playerCarSteeringAngleF;
    public int m_fovAnimCurrentTime;
    public int m_fovAnimDuration;
    public boolean m_fovAnimating;
    private boolean m_animateFOV;
    private int m_cutsceneState;
    private int m_cutsceneAnimXF;
    private int m_cutsceneAnimWF;
    private int m_cutsceneXF;
    private int m_cutsceneHeight;
    private int [] m_cutsceneDisplayList;
    private int m_cutsceneCurrentPage;
    private int m_cutsceneNumPages;
    private int m_cutsceneNumSteps;
    private int m_cutsceneCurrentStep;
    private int m_cutsceneLinesPerPage;
    private int m_cutsceneTextX;
    public int m_afterFadeState;
    private int m_steeringFlags;
    public boolean m_isKeyLeftPressing;
    public boolean m_isKeyRightPressing;
    public boolean m_proxToAheadSpawn;
    public boolean m_proxToBehindSpawn;

    //amount that the driver reorientates his wheel
    public int m_playerWheelSteer;
    public int m_playerCarSteeringMaxF;
    public int m_playerCarSteeringOffsetF;

    private boolean m_beingBlocked;

    //camera side to side details
    public int [] m_cameraShakeOffset;
    public boolean m_isDriftSoundPlaying;

    public TrackObject m_playerCar;
    public byte m_raceMaxLaps;
    public int m_firstTimeWinPrice;
    public boolean m_firstTimeBossBeaten;
    public int m_racerCount;
    public int m_pursuerCount;
    private TrackObject [] m_pursuers;
    public int m_copCount;
    public int m_eventType;
    public int m_eventResult;
    private int m_collisionSteer;
    private int m_playerCarLateralDriftF;
    private int m_collisionShakeTime;
    private int m_collisionShakeRange;
    public TrackObject [] m_trackObjects;
    public TrackObject [] m_carsTrackOrder;
    public TrackObject [] m_copTrackObjects;
    public int m_copTrackObjectIndex;
    public TrackObject [] m_carsRaceOrder;
    public BoundingRectangle [] m_trackBoundingBoxes;

    public int [] m_speedCameraSpeeds;
    public int [] m_speedCameraIndexes;
    public int [] m_speedCameraSpeedsTrackOrder;
    public int m_playerCarTyresF;
    public int m_playerCarTyresInvF;
    public boolean m_takeScreenShot;
    public byte m_trackFlags;

    //objects
    public Node [] m_sparkMeshes;
    public int m_sparkTimer;
    public AnimPlayer3D [] m_sparkAnimPlayer3Ds;

    // preloadable car data
    private Node [] m_preLoadedPlayerCar;
    private Node [][] m_preLoadedCopCars;
    private Node [][] m_preLoadedRaceCars;
    private Node [][] m_preLoadedCivyCars;

    private boolean [] m_preLoadedRaceCarActive;
    private boolean [] m_preLoadedCopCarsActive;
    private boolean [] m_preLoadedCivyCarsActive;

    // player car engine
    private int [] m_playerCarLowRevSpeedsF;
    private int [] m_playerCarRevDivsF;
    private int m_playerCarMotionTime;

    private boolean m_boostLoopSound;
    private int m_boostStartTime;

    //gameplay variables
    public byte m_introCameraAnim;
    public short m_copCrashCounter;
    public int m_totalAward;
    public short m_costToState;
    public boolean m_playerHasShield; //indicate if shield is active
    public int m_shieldAnimId; //the animation to play for different types of shields

    public Node2D m_miniMap;
    public Transform2D m_miniMapTransform;

    //wheels smoke
    public Group [] m_wheelSmokeGroup;
    public Node [] m_smokeNodes;
    public Node [] m_dustNodes;
    public AnimPlayer3D [] m_smokeAnimPlayer3Ds;
    public AnimPlayer3D [] m_dustAnimPlayer3Ds;

    //car collision polygons
    public TrackCollisionPolygon m_carCollisionBB1;
    public TrackCollisionPolygon m_carCollisionBB2;

    private boolean m_driftMiniGameActivated;
    public int m_boostDistance;
    public int m_driftScoreThisRace;
    public int m_biggestDriftScore;
    public int m_driftMiniGameDistanceF;
    public int m_boostGaugeLevelF;
    public int m_numObjectsDestroyed; //objects destroyed during race
    private int m_driftMiniGameDelayTimer;
    public boolean m_playerIsBoosting;
    private static final int POST_DRIFT_BOOST_TIME_MULT= 111;
    public boolean m_showDistance;
    public boolean m_driftBoosting;
    public int m_playerCarSteeringIncF;
    public int m_playerCarSteeringRecentreIncF;
    public int m_playerCarSteeringPowerF;
    public int m_nitroLevel;
    public int m_nitroDepleteRate;
    public int m_nitroPropLevel;
    public short [] m_objectRefSections;
    public short [] m_objectRefRotations;
    public int [] m_objectRefXs;
    public int [] m_objectRefZs;
    public byte [] m_objectRefTypes;
    public boolean [] m_objectRefSpawned;
    public byte m_numTrackSections;
    public AnimPlayer3D m_carBoostAnimPlayer;
    public AnimPlayer3D m_slipstreamPreAnimPlayer3D;
    public AnimPlayer3D m_slipstreamBurstAnimPlayer3D;
    public AnimPlayer3D m_getCoinEffectAnimPlayer3D;

    public NonUniformSpline m_trackRailSpline;

    private int m_tutorialState;
    public Group m_carBoostGroup;
    public boolean m_showLapKo;
    public boolean m_showGetCoinEffect;
    public int m_coinGet;
    public AnimPlayer3D m_nitroAnimPlayer3D;
    public AnimPlayer3D m_shieldAnimPlayer3D;
    public Node m_skyDomeNode;
    public Node m_getCoinEffectNode;
    public Node m_nitroSpeedLinesNode;
    public Node m_brakelightsLeft;
    public Node m_brakelightsRight;
    public Node m_shieldNode;
    public int m_bestLapTime;
    public int m_lastLapTime;
    public int m_lapDisplayTime;
    private int m_hudLapTimer;
    public int m_trafficMax;
    public int m_trafficDensityScaleF;
    public int m_trafficDensityScaleInvF;

    //slipstreaming
    private TrackObject m_slipstreamTarget;
    private int m_slipstreamState;
    private int m_slipstreamTimer;
    private int m_slipstreamDuration;
    public Node m_slipstreamNodePre;
    public Node m_slipstreamNodeBurst;

    //score display
    private int m_scoreState;
    private int m_scoreType;
    private int m_scoreTime;
    private int m_scoreTotal;
    private int m_scorePosYF;
    private int m_scoreFailSpeedF;

    private int m_tutorialMessage;
    private int m_tutorialMessageState;
    private int m_tutorialMessageNext;
    private int m_tutorialMessageYF;
    //tutorial events
    private boolean m_tutorialKeyPressed;
    private boolean m_tutorialBoostUsed;
    private TrackObject m_tutorialEnemy;
    private int m_tutorialStateTimer;

    public int m_trafficFlags;

    public int m_grassColour;
    private int m_hudRedrawFlags;
    private int m_lastMusicId;

    public byte m_failureCameraAnim;
    public byte m_successCameraAnim;

    public int m_speedCamerasPassed;

    // cameras
    public int m_camAdjustTime; //time til rig repositions once facing forward again
    public int m_camAdjustTimeTotal;
    public TrackObject m_copAhead;
    public TrackObject m_copBehind;
    public TrackObject m_racerAhead;
    public TrackObject m_racerBehind;

    // lateral traffic
    private int m_latCivilianCount;
    private int m_civilianCount;
    public int m_leftTrafficTimer;
    public int m_rightTrafficTimer;
    public int m_aheadLeftTrafficTimer;
    public int m_behindRightTrafficTimer;
    public int m_aheadRightTrafficTimer;
    public int m_aheadLeftTrafficDistance;
    public int m_behindRightTrafficDistance;
    public int m_aheadRightTrafficDistance;

    public int [][] m_resultStats;
}
