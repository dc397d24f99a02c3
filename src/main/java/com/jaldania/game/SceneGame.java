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
import com.jaldania.game.manager.SoundManager;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import adapter.Graphics;
import com.jaldania.game.data.StrData;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.manager.AnimationManager3D;
import com.jaldania.game.utils.Vibration;
import com.jaldania.game.data.VipData;
import org.jaldania.m3g.Graphics3D;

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

    public static boolean s_useTempSpeedUp;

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
    public Transform m_trackCameraWorldToScreenTransform; // transform from world to the screen
    public int m_activeIntersection;
    public int m_trackStartLineDistF; // distance of the start line along the rail spline
    public int m_trackStartLineSection;
    public int m_trackFinishLineDistF; // distance of the lap line along the rail spline
    public int m_trackFinishLineSection;

    public boolean m_cameraAnimating;
    public boolean m_cameraAnimationHolding;
    public int m_targetFOV;
    public int m_previousFOV;
    public AnimPlayer3D m_cameraRigAnimPlayer3D;
    public Skeleton m_cameraRig;
    private int m_zoomTime;
    private int m_cameraFOVZoomFocus;
    private TrackObject m_zoomFocus;
    private int m_zoomFocusYOffset;
    public boolean m_zoomFocusing;
    public int m_state; // game state // Current state of game.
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
    public int m_playerCarMovementDirF; // store player motion data for mini-map angle use
    public int m_playerCarDriftingAngleCurrentF;
    public int m_cameraTargetAngleRadF;
    public int m_playerCarSteeringAngleF;
    public int m_fovAnimCurrentTime;
    public int m_fovAnimDuration;
    public boolean m_fovAnimating;
    private boolean m_animateFOV;
    private int m_cutsceneState;
    private int m_cutsceneAnimXF; // How far across the screen the cutscene animation has moved.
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
    public boolean m_proxToAheadSpawn;
    public boolean m_proxToBehindSpawn;

    //amount that the driver reorientates his wheel
    public int m_playerWheelSteer;
    public int m_playerCarSteeringMaxF;
    public int m_playerCarSteeringOffsetF;

    private boolean m_beingBlocked;

    //camera side to side details

    public TrackObject m_playerCar;
    public byte m_raceMaxLaps;
    public int m_firstTimeWinPrice;
    public int m_racerCount;
    public int m_pursuerCount;
    public int m_copCount;
    public int m_eventType;
    public int m_eventResult;
    private int m_collisionSteer;
    private int m_playerCarLateralDriftF;
    private int m_collisionShakeTime;
    private int m_collisionShakeRange;
    public TrackObject [] m_trackObjects; // sets containing objects placed on the track
    public TrackObject [] m_carsTrackOrder;
    public TrackObject [] m_copTrackObjects;
    public int m_copTrackObjectIndex;
    public TrackObject [] m_carsRaceOrder; // cars in order of race position
    public BoundingRectangle [] m_trackBoundingBoxes;

    public int [] m_speedCameraSpeeds; // Speed of player when passing each camera.
    public int [] m_speedCameraIndexes;
    public int [] m_speedCameraSpeedsTrackOrder; // Speed of player when passing each camera, in the order the cameras were passed.
    public int m_playerCarTyresF;
    public int m_playerCarTyresInvF;
    public boolean m_takeScreenShot;
    public byte m_trackFlags;

    //objects
    public Node [] m_sparkMeshes;
    public int m_sparkTimer; // no sparks are triggered while positive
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
    public short m_copCrashCounter; // How many cops have we crashed.
    public int m_totalAward;
    public short m_costToState;
    public boolean m_playerHasShield; //indicate if shield is active
    public int m_shieldAnimId; //the animation to play for different types of shields

    public Node2D m_miniMap;
    public Transform2D m_miniMapTransform;

    //wheels smoke

    //car collision polygons

    private boolean m_driftMiniGameActivated;
    public int m_boostDistance;
    public int m_driftScoreThisRace; // Total of all drift scores this race.
    public int m_biggestDriftScore; // What is the largest drift score we've gotten this race.
    public int m_driftMiniGameDistanceF; // How far we've done the drifting mini game
    public int m_boostGaugeLevelF; // direct boost gauge level
    public int m_numObjectsDestroyed; //objects destroyed during race
    private int m_driftMiniGameDelayTimer;
    public boolean m_playerIsBoosting;
    private static final int POST_DRIFT_BOOST_TIME_MULT= 111;
    public boolean m_showDistance;
    public boolean m_driftBoosting; // If drift is triggering a boost;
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

    public NonUniformSpline m_trackRailSpline; // Spline used to drive track objects around the track.

    private int m_tutorialState; // Main tutorial state.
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

    private int m_tutorialMessage; // Currently displayed tutorial message.
    private int m_tutorialMessageState; // Current state of the tutorial message.
    private int m_tutorialMessageNext; // Next tutorial message to be displayed after this one has scrolled off screen.
    private int m_tutorialMessageYF; // How far the current tutorial message is moved down the screen.
    //tutorial events
    private boolean m_tutorialKeyPressed; // Has the needed key been pressed for this state.
    private boolean m_tutorialBoostUsed; // Boolean set when the player has completed the boost section of the tutorial.
    private TrackObject m_tutorialEnemy; // This is the racing car used in the slipstream tutorial.
    private int m_tutorialStateTimer; // Countdown for the current tutorial state.

    public int m_trafficFlags; // Used to hold a flag so we know the traffic state of the tutorial.

    public int m_grassColour;
    private int m_hudRedrawFlags; // hud redraw flags
    private int m_lastMusicId;

    public byte m_failureCameraAnim;
    public byte m_successCameraAnim;

    public int m_speedCamerasPassed; // Number of speed cameras currently passed

    // cameras
    public int m_camAdjustTime; //time til rig repositions once facing forward again
    public int m_camAdjustTimeTotal;
    public TrackObject m_copAhead;
    public TrackObject m_copBehind;
    public TrackObject m_racerAhead;
    public TrackObject m_racerBehind;

    // lateral traffic
    private int m_latCivilianCount;
    private int m_civilianCount; // Number of civilian cars
    public int m_leftTrafficTimer;
    public int m_rightTrafficTimer;
    public int m_aheadLeftTrafficTimer;
    public int m_behindRightTrafficTimer;
    public int m_aheadRightTrafficTimer;
    public int m_aheadLeftTrafficDistance;
    public int m_behindRightTrafficDistance;
    public int m_aheadRightTrafficDistance;

    public int [][] m_resultStats;
	public Group m_wheelSmokeGroup[] = new Group[2];
	public Node m_smokeNodes[] = new Node[2];
	public Node m_dustNodes[] = new Node[2];
	public AnimPlayer3D m_smokeAnimPlayer3Ds[] = new AnimPlayer3D[2];
	public AnimPlayer3D m_dustAnimPlayer3Ds[] = new AnimPlayer3D[2];
	public boolean m_firstTimeBossBeaten = false;
	public TrackCollisionPolygon m_carCollisionBB1 = new TrackCollisionPolygon(4);
	public TrackCollisionPolygon m_carCollisionBB2 = new TrackCollisionPolygon(4);
	public int m_cameraShakeOffset[] = {0, 0, 0};
	/**
	 * 4587520 is 70.0 in 16.16 fixed point, the same default FOV that startRace restores.
	 */
	public int m_currentCameraFOV = 4587520;
	private TrackObject[] m_pursuers = new TrackObject[4];
	public static long s_gameTime = 0;
	public static long s_lastBumpSoundTime = 0;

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
		return m_state == STATE_MAIN;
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

		stateTransition(STATE_LOADING);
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
		stateTransition(STATE_INTROCAM);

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
			if (m_state == STATE_MAIN
				|| m_state == STATE_INTROCAM
				|| m_state == STATE_STARTLIGHTS
				|| m_state == STATE_SUCCESS
				|| m_state == STATE_FAIL)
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
			&& m_state == STATE_MAIN)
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
			case STATE_STATS:
				endState();
				break;

			case STATE_INTROCAM:
				updateIntroObjects(dt);
				if (m_cameraAnimating)
				{
					updateCameraAnim(dt);
				}
				updateCamera(dt);
				updateTrackVisibility();
				break;

			case STATE_MAIN:
				if (m_eventType == 8)
				{
					updateTutorial(dt);
				}
				updateMain(dt);
				break;

			case STATE_INTROCUTSCENE:
			case STATE_CUTSCENE:
			case STATE_OUTROCUTSCENE:
				updateIntroObjects(dt);
				updateCutscene(dt);
				break;

			case STATE_SUCCESS:
			case STATE_FAIL:
			case STATE_BUSTED:
				updateIntroObjects(dt);
				if (m_cameraAnimating)
				{
					updateCameraAnim(dt);
				}
				updateCamera(dt);
				updateAllNodes();
				// State 10 ends only after notifications are dismissed and the camera animation
				// has reached its hold.
				if (m_state == STATE_BUSTED && !MyGame.uiManager.hasNotify() && m_cameraAnimationHolding)
				{
					endState();
				}
				break;

			case STATE_FADEOUT:
				// Waits for the fade to finish. Event type 8 then goes to state 15, and all others
				// go to state 13.
				if (!Fade.isFading())
				{
					if (m_eventType == 8)
						stateTransition(STATE_CHANGESCENE);
					else
						stateTransition(STATE_RACESTATS);
				}
				break;

			case STATE_CHANGESCENE:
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


    // Events
    // Zoom focus

    private void updateMain(int deltaTime) {
        int objectDelta;
        if (m_zoomFocusing) {
            // During a zoom focus, objects run at a quarter of the frame time, but never below 1
            // ms so that timers still advance. For example, 3 ms gives 0, which becomes 1. The
            // camera still gets the full deltaTime.
            objectDelta = Math.max(deltaTime >> 2, 1);
        } else {
            objectDelta = deltaTime;
        }
        boolean playerBraking = m_playerCar.isBraking();
        m_brakelightsLeft.setRenderingEnable(playerBraking);
        m_brakelightsRight.setRenderingEnable(playerBraking);
        // Event types 0, 1, 2 and 7 end on any result. Types 3 and 6 are decided below. endState
        // does not return here, so the rest of the frame still runs.
        if (m_eventResult != 0) {
            switch (m_eventType) {
                case 0, 1, 2, 7 -> endState();
                default -> {
                }
            }
        }
        if (m_eventType == 3 && m_state == STATE_MAIN) {
            m_takeoutTimer -= objectDelta;
            if (m_takeoutTimer <= 0) {
                m_takeoutTimer = 0;
                // When the timer runs out, the event fails only if fewer than m_copCount cops have
                // crashed. Otherwise the timer stays at 0 and the event continues.
                if (m_copCrashCounter < m_copCount) {
                    m_eventResult = 2;
                    endState();
                    return;
                }
            }
        } else if (m_eventType == 6) {
            // Beyond ±3276800 (50.0) the event ends: a positive distance sets result 1 and a
            // negative one sets result 2.
            int distance = m_trackObjects[1].distanceToPlayer();
            if (distance > 3276800) {
                m_eventResult = 1;
                endState();
                return;
            } else if (distance < -3276800) {
                m_eventResult = 2;
                endState();
                return;
            }
        }
        if (m_playerCar.hasFinishedRace()) {
            m_playerCar.setBoosting(false);
        }
        updateTrafficSpawners(objectDelta);
        if (m_sparkTimer > 0) {
            m_sparkTimer -= objectDelta;
        }
        updateCarMovement(objectDelta);
        if (m_cameraAnimating) {
            updateCameraAnim(objectDelta);
        }
        updateCamera(deltaTime);
        updateTrackVisibility();
    }

    private void updateIntroObjects(int objectDelta) {
        for (int i = 0; i < m_trackObjects.length; i++) {
            TrackObject obj = m_trackObjects[i];
            // Only initialised objects with FLAGS_COP get their intro animation advanced.
            if (obj.isInitialised() && obj.getFlags(TrackObject.FLAGS_COP)) {
                AnimPlayer3D animPlayer3D = obj.getAnimPlayer3D();
                animPlayer3D.updateAnim(objectDelta);
            }
        }
    }

    private void updateBoost(int deltaTime) {
        // Shifting left by 6 turns milliseconds into roughly 16.16 seconds: 1000 ms gives 64000,
        // just under 65536.
        int objectDelta = deltaTime << 6;
        m_carBoostAnimPlayer.updateAnim(deltaTime);
        // m_playerIsBoosting latches, so the FOV widening to 100.0 and the start sound fire once
        // per boost. A boost also needs nitro above 0 to start.
        if (m_playerCar.isBoosting() && !m_playerIsBoosting && m_nitroLevel > 0) {
            m_playerIsBoosting = true;
            startFOVAnim(6553600, 1000);
            m_boostStartTime = 0;
            m_boostLoopSound = false;
            MyGame.soundManager.playSound(23);
        } else if (!m_playerCar.isBoosting()) {
            m_driftBoosting = false;
            if (m_playerIsBoosting) {
                m_playerIsBoosting = false;
                // Clears the shake so the camera does not keep its last random offset after the
                // boost ends.
                for (int i = 0; i < 3; i++) {
                    m_cameraShakeOffset[i] = 0;
                }
                startFOVAnim(4587520, 3000);
                MyGame.soundManager.playSound(25);
                // Sound 24 is stopped only if it was started, which happens after 500 ms of
                // boosting.
                if (m_boostLoopSound) MyGame.soundManager.stopSound(24);
            }
        } else if (!m_driftBoosting) {
            m_boostGaugeLevelF -= MathExt.Fmul(m_nitroDepleteRate, objectDelta);
            // Once the gauge is empty it is clamped and the boost is switched off. The next call
            // takes the not-boosting branch and runs the end effects.
            if (m_boostGaugeLevelF < 0) {
                m_boostGaugeLevelF = 0;
                m_playerCar.setBoosting(false);
            }
            m_boostStartTime += deltaTime;
            // Start the looping nitro sound once the boost has run for a while
            if (m_playerIsBoosting && m_boostStartTime > 500 && !m_boostLoopSound) {
                m_boostLoopSound = true;
                MyGame.soundManager.playSound(24, true);
            }
        }
        int currentSpeedF = m_playerCar.getSpeedFactor();
        boolean speedBoosting = m_playerCar.isBoosting() && !m_driftBoosting;
        // Speed lines need a speed factor above 39321 (about 0.6). They stay hidden while the FOV
        // is easing back to 4587520 (70.0) after a boost. A drift boost always shows them.
        boolean showNitroSpeedLines = (speedBoosting && (!(m_fovAnimating && m_targetFOV == 4587520)) && currentSpeedF > 39321) || m_driftBoosting;
        if (showNitroSpeedLines && currentSpeedF > 58982 || m_driftBoosting) {
            if (!m_driftBoosting) {
                showNitroSpeedLines = true;
            }
        }
        if (speedBoosting && !m_carBoostGroup.isRenderingEnabled()) {
            m_carBoostGroup.setRenderingEnable(true);
        } else if (!speedBoosting && m_carBoostGroup.isRenderingEnabled()) {
            m_carBoostGroup.setRenderingEnable(false);
        }
        if (showNitroSpeedLines && !m_nitroSpeedLinesNode.isRenderingEnabled()) {
            m_nitroSpeedLinesNode.setRenderingEnable(true);
            m_nitroAnimPlayer3D.startAnim(9, true, true);
        } else if (!showNitroSpeedLines && m_nitroSpeedLinesNode.isRenderingEnabled()) {
            m_nitroSpeedLinesNode.setRenderingEnable(false);
            m_nitroAnimPlayer3D.setAnimating(false);
        } else if (showNitroSpeedLines) {
            m_nitroAnimPlayer3D.updateAnim(deltaTime);
        }
        if (speedBoosting) {
            // Camera shake scaled by the remaining boost time
            int r = m_playerCar.getBoostTimeRemaining() << 6;
            r = MathExt.smoothstepF(0, 41943040, r);
            r = MathExt.Fmul(r, 1966);
            for (int i = 0; i < 3; i++) {
                m_cameraShakeOffset[i] = Random.rand(-r, r);
            }
        }
        if (m_carBoostAnimPlayer.isAnimating()) {
            int localAnimTime = m_carBoostAnimPlayer.getAnimWorldTime();
            Node[] carnodes = m_playerCar.getNodes();
            carnodes[14].animate(localAnimTime);
            carnodes[15].animate(localAnimTime);
        }
        if (m_nitroAnimPlayer3D.isAnimating()) {
            int localAnimTime = m_nitroAnimPlayer3D.getAnimWorldTime();
            m_nitroSpeedLinesNode.animate(localAnimTime);
        }
    }

    public int getBoostAnimTime() {
        return m_carBoostAnimPlayer.getAnimWorldTime();
    }

    private void updateShield(int deltaTime) {
        m_shieldAnimPlayer3D.updateAnim(deltaTime);
        // Anim 43 plays once when the shield appears, then anim 44 loops. When the shield is lost,
        // the first call only clears the flag. The node is hidden on a later call while the count
        // is still 0. Negative counts change nothing.
        if (m_playerCar.getShieldCount() > 0) {
            if (!m_playerHasShield) {
                m_playerHasShield = true;
                m_shieldNode.setRenderingEnable(true);
                m_shieldAnimId = 43;
                m_shieldAnimPlayer3D.startAnim(43, true, false);
            } else {
                if (m_shieldAnimId == 43 && !m_shieldAnimPlayer3D.isAnimating()) {
                    m_shieldAnimId = 44;
                    m_shieldAnimPlayer3D.startAnim(44, true, true);
                }
            }
        } else if (m_playerCar.getShieldCount() == 0) {
            if (m_playerHasShield) {
                m_playerHasShield = false;
                m_shieldAnimId = -1;
            } else {
                m_shieldNode.setRenderingEnable(false);
            }
        }
    }

    /**
     * Builds a world-space collision quad for obj into poly. The box is rotated by the steering or
     * collision yaw and re-boxed along the local axes, then placed with the object's own yaw and
     * world position. It overwrites the shared s_tempInt4x4 and s_tempTransform, so it must not
     * run while either holds a live value.
     */
    private void calculateObjectCollisonBB(TrackObject obj, TrackCollisionPolygon poly) {
        // Get polygon at object position;
        int objectYaw;
        int[] boundingRect;
        objectYaw = MathExt.getVectorYawRad(obj.getOrientationXF(), obj.getOrientationYF(), obj.getOrientationZF());
        if (obj.getFlags(TrackObject.FLAGS_CAR)) {
            boundingRect = MyGame.cars.getCarBoundingRect(obj.getAppearance());
        } else {
            switch (obj.getObjectType()) {
                case 11 -> boundingRect = BB_CONSTRUCTION_BARRIER;
                case 12 -> boundingRect = BB_PHONE_BOOTH;
                default -> boundingRect = BB_DUMPSTER;
            }
        }
        // Corners of the bounding box in the object's local coordinate system
        TrackCollisionPolygon trackCollisionPolygon;
        trackCollisionPolygon = poly;
        // Entries 0 and 2 of the bounding rect are the x extents and 1 and 3 the z extents. The
        // corners go round in order: (0,3), (2,3), (2,1), (0,1). w is 65536 (1.0) so that
        // translation applies later.
        s_tempInt4x4[0][0] = boundingRect[0]; // x
        s_tempInt4x4[0][1] = 0; // y
        s_tempInt4x4[0][2] = boundingRect[3]; // z
        s_tempInt4x4[0][3] = 65536; // w
        s_tempInt4x4[1][0] = boundingRect[2]; // x
        s_tempInt4x4[1][1] = 0; // y
        s_tempInt4x4[1][2] = boundingRect[3]; // z
        s_tempInt4x4[1][3] = 65536; // w
        s_tempInt4x4[2][0] = boundingRect[2]; // x
        s_tempInt4x4[2][1] = 0; // y
        s_tempInt4x4[2][2] = boundingRect[1]; // z
        s_tempInt4x4[2][3] = 65536; // w
        s_tempInt4x4[3][0] = boundingRect[0]; // x
        s_tempInt4x4[3][1] = 0; // y
        s_tempInt4x4[3][2] = boundingRect[1]; // z
        s_tempInt4x4[3][3] = 65536; // w
        // Rotate
        int yawOffsetF = 0;
        if (obj == m_playerCar) {
            yawOffsetF = m_playerCarSteeringOffsetF;
            yawOffsetF += obj.getCollisionYawF();
        } else {
            yawOffsetF = obj.facingRotation() + obj.getCollisionYawF();
            if (obj.getFlags(TrackObject.FLAGS_OBSTACLE | TrackObject.FLAGS_MISSILE)) {
                yawOffsetF -= MathExt.degreesToRadiansF(obj.getObjectYaw());
            }
        }
        final int MAX_UNSCALED_BOUNDS_YAW = 6553; // +/- ~ 0.1
        final int STEER_BOUNDS_SCALE = 55705;
        final int STEER_BOUNDS_SCALE_UNSCALED = 65536;
        int scale = STEER_BOUNDS_SCALE_UNSCALED;
        // Past the yaw threshold only x is narrowed, to 55705 (about 0.85). For example, a
        // 2.0-wide car steered by 0.2 rad is treated as 1.7 wide before rotation.
        if (Math.abs(yawOffsetF) > MAX_UNSCALED_BOUNDS_YAW) {
            scale = STEER_BOUNDS_SCALE;
        }
        Transform t = s_tempTransform;
        t.setIdentity();
        M3GUtils.postScalex(t, scale, 65536, 65536);
        M3GUtils.postRotatex(t, MathExt.radiansToDegrees(yawOffsetF), 0, 65536, 0);
        for (byte i = 0; i < 4; i++) {
            M3GUtils.transformx(t, s_tempInt4x4[i]);
        }
        // Find the top-left and bottom-right points in bounding box
        int minX, maxX, minZ, maxZ;
        minX = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        minZ = Integer.MAX_VALUE;
        maxZ = Integer.MIN_VALUE;
        for (int j = 0; j < 4; j++) {
            if (s_tempInt4x4[j][0] < minX) {
                minX = s_tempInt4x4[j][0];
            }
            if (s_tempInt4x4[j][0] > maxX) {
                maxX = s_tempInt4x4[j][0];
            }
            if (s_tempInt4x4[j][2] < minZ) {
                minZ = s_tempInt4x4[j][2];
            }
            if (s_tempInt4x4[j][2] > maxZ) {
                maxZ = s_tempInt4x4[j][2];
            }
        }
        // Set AABB
        s_tempInt4x4[0][0] = minX; // x
        s_tempInt4x4[0][1] = 0; // y
        s_tempInt4x4[0][2] = maxZ; // z
        s_tempInt4x4[0][3] = 65536; // w
        s_tempInt4x4[1][0] = maxX; // x
        s_tempInt4x4[1][1] = 0; // y
        s_tempInt4x4[1][2] = maxZ; // z
        s_tempInt4x4[1][3] = 65536; // w
        s_tempInt4x4[2][0] = maxX; // x
        s_tempInt4x4[2][1] = 0; // y
        s_tempInt4x4[2][2] = minZ; // z
        s_tempInt4x4[2][3] = 65536; // w
        s_tempInt4x4[3][0] = minX; // x
        s_tempInt4x4[3][1] = 0; // y
        s_tempInt4x4[3][2] = minZ; // z
        s_tempInt4x4[3][3] = 65536; // w
        // Rotate/translate bounding box
        t.setIdentity();
        M3GUtils.postTranslatex(t, obj.getWorldXF(), 0, obj.getWorldZF());
        M3GUtils.postRotatex(t, MathExt.radiansToDegrees(objectYaw), 0, 65536, 0);
        for (byte i = 0; i < 4; i++) {
            M3GUtils.transformx(t, s_tempInt4x4[i]);
            trackCollisionPolygon.set(i, s_tempInt4x4[i]);
        }
    }

    private final void startFlash() {
        MyGame.soundManager.playSound(18);
        m_flashTime = 1000;
    }

    private final void updateFlash(int deltaTime) {
        // m_flashTime is not clamped and goes negative once the fade has stopped.
        m_flashTime -= deltaTime;
        if (m_flashTime <= 0) {
            Fade.stopFade();
        }
    }

    private final void renderFlash(Graphics mainGraphics) {
        // Alpha falls linearly from 255 over 1000 ms. For example, 500 ms left gives about 127.
        int alpha = MathExt.Fdiv(m_flashTime, 1000);
        alpha = MathExt.Fmul(255, alpha);
        Fade.renderFade(mainGraphics, 1, alpha);
    }

    private final void DEBUG_ZOOMFOCUS(String st) {
        Debug.log("ZOOMFOCUS: " + st);
    }

    public boolean isFocusScene() {
        return m_zoomFocusing;
    }

    /**
     * A long focus has no pre-zoom wait and no FOV change, and holds for 3000 ms, for 4400 ms in
     * all. A short focus waits 1000 ms, animates the FOV to 806092, and holds for 1200 ms, for
     * 3600 ms in all.
     */
    private void startFocus(TrackObject focusObject, int focusType) {
        DEBUG_ZOOMFOCUS("Starting PREZOOM");
        m_cameraFOVZoomFocus = 806092;
        int zoomHoldDuration;
        boolean animateFOV;
        int zoomTime;
        if (focusType == 1) { // Long
            zoomHoldDuration = 3000;
            zoomTime = 0;
            animateFOV = false;
        } else { // Short
            zoomHoldDuration = 1200;
            zoomTime = 1000;
            animateFOV = true;
        }
        m_zoomHoldDuration = zoomHoldDuration;
        m_zoomFocus = focusObject;
        m_zoomTime = zoomTime;
        m_zoomState = 0;
        m_zoomFocusing = true;
        m_animateFOV = animateFOV;
    }

    private void updateFocus(int timeDelta) {
        // Each call advances at most one state. Any overshoot is dropped because each state resets
        // the timer rather than adding to it.
        m_zoomTime -= timeDelta;
        m_zoomFocusYOffset = m_zoomFocus.getCollisionYTransF();
        // The focus height is refreshed every call, 9830 (about 0.15) above the object's collision
        // Y.
        m_zoomFocusYOffset += 9830;
        // States: 0 pre-zoom, 1 zoom in, 2 hold, 3 zoom out, 4 post-zoom
        switch (m_zoomState) {
            case 0 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting ZOOMIN");
                    if (m_animateFOV) {
                        startFOVAnim(m_cameraFOVZoomFocus, 800);
                    }
                    m_zoomState = 1;
                    m_zoomTime = 800;
                }
            }
            case 1 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting ZOOMHOLD");
                    m_zoomState = 2;
                    m_zoomTime = m_zoomHoldDuration;
                }
            }
            case 2 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting ZOOMOUT");
                    if (m_animateFOV) {
                        startFOVAnim(4587520, 400);
                    }
                    m_zoomState = 3;
                    m_zoomTime = 400;
                }
            }
            case 3 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting POSTZOOM");
                    m_zoomState = 4;
                    m_zoomTime = 200;
                }
            }
            case 4 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Done.");
                    // Clearing this flag restores full-speed object updates in updateMain.
                    m_zoomFocusing = false;
                    m_zoomFocus = null;
                }
            }
            default -> {
            }
        }
    }

    /**
     * Maps a camera anim to a player rig anim. Anims 17 and 19 start a dramatic crash instead.
     * Anims 31 and 33 run at 77/128 (about 60%) of normal speed.
     */
    private void startCameraAnim(int cameraAnim) {
        DEBUG_STATES("startCameraAnim: " + cameraAnim);
        int anim = -1;
        boolean startObjectsCrashing = false;
        int playbackSpeed = 128; // Normal speed
        switch (cameraAnim) {
            case 14 ->
                anim = 15;
            case 17 ->
                m_playerCar.startDramaticCrash(11);
            case 19 ->
                m_playerCar.startDramaticCrash(12);
            case 23 -> {
                anim = 22;
                startObjectsCrashing = true;
            }
            case 25 -> {
                anim = 24;
                startObjectsCrashing = true;
            }
            case 27 ->
                anim = 28;
            case 31 -> {
                playbackSpeed = 77;
                anim = 30;
                startObjectsCrashing = true;
            }
            case 33 -> {
                playbackSpeed = 77;
                anim = 32;
                startObjectsCrashing = true;
            }
            case 34 ->
                anim = 35;
            default -> {
            }
        }
        if (anim != -1) {
            m_playerCar.startAnimRig(anim, playbackSpeed);
        }
        if (startObjectsCrashing) {
            TrackObject[] objects = m_trackObjects;
            for (int i = 0; i < objects.length; i++) {
                TrackObject obj = objects[i];
                // Removes every other initialised object with FLAGS_CAR (the same flag used for car
                // bounding rects). The player car is excluded.
                if (obj != m_playerCar && obj.isInitialised() && obj.getFlags(TrackObject.FLAGS_CAR)) {
                    m_trackObjects[i].destroy();
                }
            }
        }
        if (cameraAnim == 31) {
            setupWantedFailureCars();
        }
        m_cameraAnimating = true;
        m_cameraAnimationHolding = false;
        m_cameraRigAnimPlayer3D.setPlaybackSpeed(playbackSpeed);
        m_cameraRigAnimPlayer3D.startAnim(cameraAnim, true, false);
        // Get tracking ready!
        m_cameraSplineDistanceF = -1;
    }

    private void setupWantedFailureCars() {
        // The player is centred on the track. The two cops are placed 406322 and 399769 further
        // along the spline, wrapped by normaliseDistance, on opposite sides at ∓22937.
        m_playerCar.setLateralPosF(0);
        // Place two cops near the player's spline position, one on each side of the track
        int m_splineDistance = m_playerCar.getSplineDistance();
        int leftDistF = m_trackRailSpline.normaliseDistance(m_splineDistance + 406322);
        int rightDistF = m_trackRailSpline.normaliseDistance(m_splineDistance + 399769);
        TrackObject cop;
        cop = createObject(4, -1, leftDistF, -22937);
        cop.setDirection(4);
        cop.setObjectYaw(-51472);
        cop.updateWorldPos();
        cop.updateNodes();
        cop.setVisible(true);
        cop = createObject(4, -1, rightDistF, 22937);
        cop.setDirection(4);
        cop.setObjectYaw(102944);
        cop.updateWorldPos();
        cop.updateNodes();
        cop.setVisible(true);
    }

    private void updateCameraAnim(int objectDelta) {
        // Animate the player car rig while it isn't crashing
        if (!m_playerCar.isCrashing()) {
            m_playerCar.updateAnimRig(objectDelta);
            updatePlayerCarRotationAndPosition(objectDelta);
            updateTrackVisibility();
        }
        // Detect the end of the camera anim
        AnimPlayer3D animPlayer3D = m_cameraRigAnimPlayer3D;
        if (animPlayer3D.isAnimating()) {
            animPlayer3D.updateAnim(objectDelta);
            if (!animPlayer3D.isAnimating()) {
                // End of camera anim!
                int animID = animPlayer3D.getAnimID();
                // Anims 23, 25 and 33 hold and finish. Anims 14, 26, 27, 29 and 36 wait 250 ms
                // first, and 17 waits 750 ms. Anim 31 holds and shows text 88 without finishing,
                // so endState is not called.
                switch (animID) {
                    case 23, 25, 33 -> {
                        m_cameraAnimationHolding = true;
                        cameraAnimFinished();
                    }
                    case 14, 26, 27, 29, 36 -> {
                        m_camAdjustTime = 250;
                    }
                    case 31 -> {
                        m_cameraAnimationHolding = true;
                        m_cameraAnimating = false;
                        setNotifyText(StrData.getStr(88));
                    }
                    case 17 -> {
                        m_camAdjustTime = 750;
                    }
                    default -> {
                        cameraAnimFinished();
                    }
                }
                m_camAdjustTimeTotal = m_camAdjustTime;
            } else {
                // Camera tracks the player
                int windowFlags = animPlayer3D.getWindowFlags();
                if ((windowFlags & 4) != 0) {
                    if (m_cameraSplineDistanceF == -1) {
                        m_cameraSplineDistanceF = m_playerCar.getSplineDistance();
                    } else {
                        // Advance the camera along the spline at a fixed rate
                        int speedDiff = MathExt.Fmul(objectDelta << 6, 163840);
                        m_cameraSplineDistanceF = m_trackRailSpline.normaliseDistance(m_cameraSplineDistanceF + speedDiff);
                    }
                } else {
                    m_cameraSplineDistanceF = -1;
                }
            }
        } else {
            // This countdown runs only after the rig anim has stopped. -1 marks it as done.
            m_camAdjustTime -= objectDelta;
            if (m_camAdjustTime <= 0) {
                m_camAdjustTime = -1;
                cameraAnimFinished();
            }
        }
    }

    private void getCameraRigPositions(int[] cg, int[] cl) {
        ArrayUtils.fillArray(cg, 0);
        cg[3] = 65536;
        M3GUtils.getTransformedPointx(m_cameraRig, "Dummy001", cg);
        ArrayUtils.fillArray(cl, 0);
        cl[3] = 65536;
        M3GUtils.getTransformedPointx(m_cameraRig, "Dummy002", cl);
        // Remove track block scale
        for (int i = 0; i < 3; i++) {
            // Both rig points are scaled by 838 (about 0.0128). Only x, y and z are scaled, and w
            // stays at 65536.
            cg[i] = MathExt.Fmul(cg[i], 838);
            cl[i] = MathExt.Fmul(cl[i], 838);
        }
    }

    private void cameraAnimFinished() {
        DEBUG_STATES("cameraAnimFinished");
        m_cameraAnimating = false;
        // Camera anim 17 finishes without ending the state.
        if (m_cameraRigAnimPlayer3D.getAnimID() != 17) {
            endState();
        }
    }
	/**
	 * Camera, collision-shake and player-car pose state for the race scene. Values are fixed point
	 * with 65536 as 1.0, which is why blend weights are paired as w and 65536 - w.
	 */
    /**
     * Shared scratch arrays. updateCamera builds eye and target in 1 and 2. The rig and spline
     * helpers both overwrite 3 and 4, so read their contents before calling the other helper.
     */

    /**
     * Fades over the rig's current animation window. It does nothing when no window is active
     * (-1).
     */
    private void renderCameraAnim(Graphics graphics) {
        AnimPlayer3D rigPlayer = m_cameraRigAnimPlayer3D;
        int windowIndex = rigPlayer.getWindowIndex();
        if (windowIndex == -1) {
            return;
        }
        AnimationManager3D animManager = MyGame.anim3DManager;
        int worldFrame = rigPlayer.getAnimWorldFrame();
        int animID = rigPlayer.getAnimID();
        int windowFlags = animManager.getAnimWindowFlags(animID, windowIndex);
        if ((windowFlags & 3) != 0) {
            int startFrame = animManager.getAnimWindowStartFrame(animID, windowIndex);
            int endFrame = animManager.getAnimWindowEndFrame(animID, windowIndex);
            // Fade out across the animation window; flag 2 ends the fade three frames early
            int alpha = 255 - (worldFrame - startFrame) * 255 / (((windowFlags & 2) != 0
                    ? endFrame - 3 : endFrame) - startFrame);
            int fadeType = 0;
            int clampedAlpha = Math.max(0, alpha);
            if ((windowFlags & 1) != 0) {
                fadeType = 1;
            }
            // The sound plays only on the window's first frame.
            if (worldFrame == startFrame) {
                MyGame.soundManager.playSound(18);
            }
            Fade.renderFade(graphics, fadeType, clampedAlpha);
        }
    }

    private void updateCamera(int deltaTime) {
        int scaledDelta = deltaTime << 6;
        updateFlash(deltaTime);
        updateCollisionShake(deltaTime);
        // Reads the first four entries, so m_trackObjects needs at least four.
        for (int index = 0; index < 4; index++) {
            TrackObject object = m_trackObjects[index];
            Debug.log("UPDATE PLAYER CAMERA #" + index + " T(" + object.getObjectType() + ") (" + object.getWorldXF()
                    + ", " + object.getWorldYF() + ", " + object.getWorldZF() + ")");
        }
        int carX = m_playerCar.getWorldXF();
        int carY = m_playerCar.getWorldYF();
        int carZ = m_playerCar.getWorldZF();
        m_cameraTargetAngleRadF = m_playerCarMovementDirF;
        int angleDiff = MathExt.getDiffBetweenAnglesF(this.m_cameraAngleRadF, m_cameraTargetAngleRadF);
        // The turn step grows with the remaining angle, so the camera eases in. It is also scaled
        // by frame time.
        int turnStep = MathExt.Fmul(MathExt.Fmul(45875, MathExt.Fmul(Math.abs(angleDiff), 333772)), scaledDelta);
        // Turn the short way round when the target and current angles sit on opposite sides of +/-PI
        if (m_cameraTargetAngleRadF < -102944 && this.m_cameraAngleRadF > 102944) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF + turnStep);
        } else if (m_cameraTargetAngleRadF > 102944 && this.m_cameraAngleRadF < -102944) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF - turnStep);
        } else if (angleDiff > 0) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF + turnStep);
        } else if (angleDiff < 0) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF - turnStep);
        }
        int newAngleDiff = MathExt.getDiffBetweenAnglesF(this.m_cameraAngleRadF, m_cameraTargetAngleRadF);
        // Snap to the target if the step overshot it
        if (MathExt.sign(angleDiff) != MathExt.sign(newAngleDiff)) {
            this.m_cameraAngleRadF = m_cameraTargetAngleRadF;
        }
        int cameraAngle = this.m_cameraAngleRadF;
        int speedF = m_playerCar.getSpeedF();
        int speedOffset;
        // Speeds from 163840 to 491520 map linearly onto 0..11468. For example, speed 327680 gives
        // Fmul(163840, 11468) = 28670, then Fdiv(28670, 327680) = 5734.
        if (speedF > 163840) {
            speedOffset = MathExt.Fdiv(MathExt.Fmul(Math.min(speedF, 491520) - 163840, 11468), 327680);
        } else {
            speedOffset = 0;
        }
        // While pursued, the camera keeps at least 6553 of extra distance behind the car.
        int behindOffset = (m_pursuerCount > 0 ? Math.max(6553, speedOffset) : speedOffset) + 0;
        int offsetDelta = m_cameraBehindOffsetF - behindOffset;
        // Changes to the behind offset are limited to Fmul(1966, scaledDelta) per update, so speed
        // changes do not snap the camera.
        int maxOffsetStep = MathExt.Fmul(1966, scaledDelta);
        if (offsetDelta > 0) {
            if (maxOffsetStep < offsetDelta) {
                behindOffset = m_cameraBehindOffsetF - maxOffsetStep;
            }
        } else if (offsetDelta < 0 && -maxOffsetStep > offsetDelta) {
            behindOffset = m_cameraBehindOffsetF + maxOffsetStep;
        }
        m_cameraBehindOffsetF = behindOffset;
        int sin = MathExt.Fsin(cameraAngle);
        int cos = MathExt.Fcos(cameraAngle);
        int[] eye = SceneGame.s_tempInt4_1;
        int eyeDistance = behindOffset + 58982;
        eye[0] = -MathExt.Fmul(sin, eyeDistance);
        eye[1] = 27525;
        eye[2] = -MathExt.Fmul(cos, eyeDistance);
        int[] target = SceneGame.s_tempInt4_2;
        target[0] = MathExt.Fmul(sin, 78643);
        target[1] = 0;
        target[2] = MathExt.Fmul(cos, 78643);
        if (!m_cameraAnimating && !m_cameraAnimationHolding) {
            if (m_zoomFocusing) {
                updateFocus(deltaTime);
            }
            // The flag is read again after updateFocus, so any change updateFocus makes to it
            // takes effect this frame.
            if (m_zoomFocusing) {
                updateCameraGetZoom(eye, target);
            }
        } else {
            updateCameraGetAnimation(eye, target);
        }
        // -1 means no rail spline. Overrides above work in car-relative space. Either the spline
        // offset or the car position is then added, never both.
        if (m_cameraSplineDistanceF != -1) {
            updateCameraGetSplineOffset(eye, target);
        }
        int eyeX = eye[0];
        int eyeY = eye[1];
        int eyeZ = eye[2];
        int targetX = target[0];
        int targetY = target[1];
        int targetZ = target[2];
        // Without a spline the positions are relative to the player car
        if (m_cameraSplineDistanceF == -1) {
            eyeX += carX;
            eyeY += carY;
            eyeZ += carZ;
            targetX += carX;
            targetY += carY;
            targetZ += carZ;
        }
        // The shake offset moves only the eye, not the target, so the view jitters around a steady
        // look-at point.
        M3GUtils.helperCreateLookAtTransform(m_trackCameraTransform, eyeX + m_cameraShakeOffset[0],
                eyeY + m_cameraShakeOffset[1], eyeZ + m_cameraShakeOffset[2], targetX, targetY, targetZ);
        // The sky dome follows the unshaken eye, so it does not jitter with the camera.
        M3GUtils.setTranslationx(m_skyDomeNode, eyeX, eyeY - 65535, eyeZ);
        updateCameraFOV(deltaTime);
    }

    /**
     * Rig positions are in rig space. They are rotated by the movement direction so the animation
     * follows the car's heading.
     */
    private void updateCameraGetAnimation(int[] eye, int[] target) {
        int[] rigEye = SceneGame.s_tempInt4_3;
        int[] rigTarget = SceneGame.s_tempInt4_4;
        getCameraRigPositions(rigEye, rigTarget);
        int movementDir = this.m_playerCarMovementDirF;
        int sin = MathExt.Fsin(movementDir);
        int cos = MathExt.Fcos(movementDir);
        // Rotate the rig positions into the car's movement direction
        int animEyeX = MathExt.Fmul(cos, rigEye[0]) + MathExt.Fmul(sin, rigEye[2]);
        int animEyeY = rigEye[1];
        int animEyeZ = -MathExt.Fmul(sin, rigEye[0]) + MathExt.Fmul(cos, rigEye[2]);
        int animTargetX = MathExt.Fmul(cos, rigTarget[0]) + MathExt.Fmul(sin, rigTarget[2]);
        int animTargetY = rigTarget[1];
        int animTargetZ = -MathExt.Fmul(sin, rigTarget[0]) + MathExt.Fmul(cos, rigTarget[2]);
        if (!m_cameraRigAnimPlayer3D.isAnimating() && !m_cameraAnimationHolding) {
            // Blend back from the animated camera to the regular one
            int animWeight = MathExt.Fdiv(m_camAdjustTime, m_camAdjustTimeTotal);
            int baseWeight = 65536 - animWeight;
            eye[0] = MathExt.Fmul(animEyeX, animWeight) + MathExt.Fmul(eye[0], baseWeight);
            eye[1] = MathExt.Fmul(animEyeY, animWeight) + MathExt.Fmul(eye[1], baseWeight);
            eye[2] = MathExt.Fmul(animEyeZ, animWeight) + MathExt.Fmul(eye[2], baseWeight);
            target[0] = MathExt.Fmul(animTargetX, animWeight) + MathExt.Fmul(target[0], baseWeight);
            target[1] = MathExt.Fmul(animTargetY, animWeight) + MathExt.Fmul(target[1], baseWeight);
            target[2] = MathExt.Fmul(animTargetZ, animWeight) + MathExt.Fmul(target[2], baseWeight);
        } else {
            eye[0] = animEyeX;
            eye[1] = animEyeY;
            eye[2] = animEyeZ;
            target[0] = animTargetX;
            target[1] = animTargetY;
            target[2] = animTargetZ;
        }
    }

    /**
     * Blends only the target toward another object. The eye is left alone. The focus is made
     * relative to the player car to match the car-relative target.
     */
    private void updateCameraGetZoom(int[] eye, int[] target) {
        TrackObject playerCar = this.m_playerCar;
        TrackObject zoomFocus = this.m_zoomFocus;
        int focusX = zoomFocus.getWorldXF() - playerCar.getWorldXF();
        int focusY = zoomFocus.getWorldYF() - playerCar.getWorldYF() + m_zoomFocusYOffset;
        int focusZ = zoomFocus.getWorldZF() - playerCar.getWorldZF();
        int zoomState = this.m_zoomState;
        int baseWeight = 65536;
        int focusWeight;
        // In state 1, zoom time 0 gives full focus and 800 gives none. For example, 200 gives
        // focusWeight 49152. In state 3, zoom time 0 gives the full base target and 400 gives full
        // focus. Other states leave the target unchanged.
        if (zoomState == 1) {
            focusWeight = MathExt.Fdiv(800 - m_zoomTime, 800);
            baseWeight = 65536 - focusWeight;
        } else if (this.m_zoomState == 3) {
            baseWeight = MathExt.Fdiv(400 - m_zoomTime, 400);
            focusWeight = 65536 - baseWeight;
        } else if (this.m_zoomState == 2) {
            focusWeight = 65536;
            baseWeight = 0;
        } else {
            focusWeight = 0;
        }
        target[0] = MathExt.Fmul(baseWeight, target[0]) + MathExt.Fmul(focusWeight, focusX);
        target[1] = MathExt.Fmul(baseWeight, target[1]) + MathExt.Fmul(focusWeight, focusY);
        target[2] = MathExt.Fmul(baseWeight, target[2]) + MathExt.Fmul(focusWeight, focusZ);
    }

    private void updateCameraGetSplineOffset(int[] eye, int[] target) {
        int[] position = SceneGame.s_tempInt4_3;
        int[] tangent = SceneGame.s_tempInt4_4;
        m_trackRailSpline.getPositionAndTangent(m_cameraSplineDistanceF, position, tangent, null);
        // Flatten the tangent onto the XZ plane
        tangent[1] = tangent[2];
        MathExt.normalise2(tangent);
        int lateralPosF = m_playerCar.getLateralPosF();
        int offsetX = position[0] + MathExt.Fmul(-tangent[1], lateralPosF);
        int offsetY = position[1];
        int offsetZ = position[2] + MathExt.Fmul(tangent[0], lateralPosF);
        // Eye and target move by the same offset, so the view direction is kept.
        eye[0] += offsetX;
        eye[1] += offsetY;
        eye[2] += offsetZ;
        target[0] += offsetX;
        target[1] += offsetY;
        target[2] += offsetZ;
    }

    /**
     * A new shake is ignored while one is running. Strength is clamped to 0..65536, so the range
     * is at most 3276.
     */
    public final void startCollisionShake(int strength) {
        if (m_collisionShakeTime > 0) {
            return;
        }
        int clampedStrength = Math.min(65536, Math.max(0, strength));
        m_collisionShakeTime = 32768;
        m_collisionShakeRange = MathExt.Fmul(3276, clampedStrength);
    }

    private final void updateCollisionShake(int deltaTime) {
        int scaledDelta = deltaTime << 6;
        if (this.m_collisionShakeTime > 0) {
            this.m_collisionShakeTime -= scaledDelta;
            int shakeTime = this.m_collisionShakeTime;
            int axis = 0;
            this.m_collisionShakeTime = Math.max(0, shakeTime);
            // The range eases out with the remaining time. Each axis gets a fresh random offset
            // within +/- range.
            int range = MathExt.Fmul(MathExt.smoothstepF(0, 32768, this.m_collisionShakeTime), m_collisionShakeRange);
            for (; axis < 3; axis++) {
                m_cameraShakeOffset[axis] = Random.rand(-range, range);
            }
        }
    }

    /**
     * The player moves first and other objects second. Both sorts then run on the new positions,
     * and collisions are checked last. The race order is sorted only when that array exists.
     */
    private void updateCarMovement(int deltaTime) {
        updatePlayerCar(deltaTime);
        updateTrackObjects(deltaTime);
        sortCarsTrackOrder();
        if (m_carsRaceOrder != null) {
            sortCarsRaceOrder();
        }
        updateCollisionsAndProximity();
    }

    private void updatePlayerCar(int deltaTime) {
        updatePlayerCarSteering(deltaTime);
        updatePlayerCarLateralPos(deltaTime);
        updateDriftMiniGame(deltaTime);
        updateShield(deltaTime);
        if (m_showGetCoinEffect) {
            m_getCoinEffectAnimPlayer3D.updateAnim(deltaTime);
            // The coin effect hides itself once its animation ends.
            if (!m_getCoinEffectAnimPlayer3D.isAnimating()) {
                m_getCoinEffectNode.setRenderingEnable(false);
                m_showGetCoinEffect = false;
            }
        }
        updateBoost(deltaTime);
        updateSlipstreaming(deltaTime);
        updatePlayerCarSkidEffects(deltaTime);
        updateSteeringPower(deltaTime);
    }

    private void updatePlayerCarRotationAndPosition(int deltaTime) {
        int scaledDelta = deltaTime << 6;
        TrackObject playerCar = this.m_playerCar;
        m_playerCarMovementDirF = MathExt.normaliseAngleRadiansF(MathExt.getVectorYawRad(playerCar.getOrientationXF(),
                0, playerCar.getOrientationZF()));
        int steeringOffset = this.m_playerCarSteeringOffsetF;
        if (m_driftMiniGameActivated) {
            // The drift mini-game forces a fixed drift angle whose sign is opposite to the spline
            // curvature.
            steeringOffset = 51472;
            if (playerCar.getSplineCurvature() > 0) {
                steeringOffset = -51472;
            }
        }
        int driftDelta = steeringOffset - m_playerCarDriftingAngleCurrentF;
        int driftRate;
        // An existing drift relaxes at 80 and a new or forced drift builds at 200. Example: rate
        // 80 with deltaTime 20 gives Fmul(80, 20 << 16) = 1600.
        if (m_playerCarDriftingAngleCurrentF != 0 && !m_driftMiniGameActivated) {
            driftRate = 80;
        } else {
            driftRate = 200;
        }
        if (driftDelta < 0) {
            driftRate = -driftRate;
        }
        int driftStep = MathExt.Fmul(driftRate, deltaTime << 16);
        // Do not step past the target drift angle
        int appliedStep = (driftRate <= 0 || driftStep <= driftDelta) && (driftRate >= 0 || driftStep >= driftDelta)
                ? driftStep : driftDelta;
        m_playerCarDriftingAngleCurrentF += appliedStep;
        // The facing direction adds the drift and collision yaw to the movement direction. The
        // smoke below counter-rotates by the same yawOffset.
        int yawOffset = m_playerCarDriftingAngleCurrentF + playerCar.getCollisionYawF();
        m_playerCarFacingDirF = MathExt.normaliseAngleRadiansF(m_playerCarMovementDirF + yawOffset);
        Node[] nodes = playerCar.getNodes();
        SceneGame.s_tempTransform.setIdentity();
        M3GUtils.setOrientationx(nodes[1], MathExt.radiansToDegrees(m_playerCarFacingDirF), 0, 65536, 0);
        this.m_playerCarMotionTime += MathExt.Fmul(deltaTime, playerCar.getSpeedF()) << 9;
        int motionTime = this.m_playerCarMotionTime;
        // Small vertical bob built from three sine waves
        int bob = MathExt.Fmul(MathExt.Fmul(MathExt.Fsin(motionTime), MathExt.Fsin(motionTime * 3)),
                MathExt.Fsin(motionTime / 5)) >> 8;
        // FLAGS_OFFTRACK doubles the bob. Otherwise the bob shrinks as the speed factor approaches
        // 65536.
        int bobOffset = playerCar.getFlags(TrackObject.FLAGS_OFFTRACK) ? MathExt.Fmul(bob, 131072)
                : MathExt.Fmul(bob, 65536 - this.m_playerCar.getSpeedFactor());
        M3GUtils.setTranslationx(nodes[0], playerCar.getWorldXF(), 0, playerCar.getWorldZF());
        M3GUtils.postTranslatex(SceneGame.s_tempTransform, 0, playerCar.getCollisionYTransF() + bobOffset << 0, 0);
        M3GUtils.postRotatex(SceneGame.s_tempTransform, MathExt.radiansToDegrees(playerCar.getCollisionPitchF()),
                65536, 0, 0);
        // While crashing, nodes[4] keeps its last transform. The scratch transform is then reused
        // for the smoke.
        if (!playerCar.isCrashing()) {
            int roll = playerCar.getCollisionRollF() + playerCar.getCornerRollF();
            M3GUtils.postRotatex(SceneGame.s_tempTransform, MathExt.radiansToDegrees(roll), 0, 0, 65536);
            ((Group) nodes[4]).setTransform(SceneGame.s_tempTransform);
        }
        int wheelSteer = this.m_playerWheelSteer;
        // Wheel steer is frozen during the drift mini-game.
        if (!m_driftMiniGameActivated) {
            int maxWheelSteer;
            // Wheels may turn twice as far on straight track (curvature 0) as on curves.
            if (this.m_playerCar.getSplineCurvature() == 0) {
                maxWheelSteer = 1966080;
            } else {
                maxWheelSteer = 983040;
            }
            if (isSteering(1)) {
                wheelSteer += MathExt.Fmul(6553600, scaledDelta);
                if (wheelSteer > maxWheelSteer) {
                    wheelSteer = maxWheelSteer;
                }
            } else if (isSteering(2)) {
                wheelSteer -= MathExt.Fmul(6553600, scaledDelta);
                int minWheelSteer = -maxWheelSteer;
                if (wheelSteer < minWheelSteer) {
                    wheelSteer = minWheelSteer;
                }
            } else if (wheelSteer > 0) {
                // Return the wheels to centre when not steering
                wheelSteer -= MathExt.Fmul(6553600, scaledDelta);
                if (wheelSteer < 0) {
                    wheelSteer = 0;
                }
            } else {
                wheelSteer += MathExt.Fmul(6553600, scaledDelta);
                if (wheelSteer > 0) {
                    wheelSteer = 0;
                }
            }
        }
        CarGenerator.carSetSteeringAngle(wheelSteer, nodes);
        this.m_playerWheelSteer = wheelSteer;
        // Multiplying by 0 makes the smoke pitch always 0.
        int smokePitch = -MathExt.Fmul(0, Math.min(MathExt.Fdiv(playerCar.getSpeedFactor(), 13107), 65536));
        int smokeYaw = -MathExt.radiansToDegrees(yawOffset);
        Transform transform = SceneGame.s_tempTransform;
        transform.setIdentity();
        M3GUtils.postRotatex(transform, smokeYaw, 0, 65536, 0);
        M3GUtils.postRotatex(transform, smokePitch, 65536, 0, 0);
        m_wheelSmokeGroup[0].setTransform(transform);
        m_wheelSmokeGroup[1].setTransform(transform);
    }
	//=======================================================================
// Components

    //=======================================================================
// Game State
				
	
    //=======================================================================
// Cars/Riders
	
    //=======================================================================
// Tyres

	// Smoke

    //=======================================================================
// Effects
				
    //=======================================================================
// Audio

    //=======================================================================
// Public static members


    //=========================================================================
// Private Member Data
	// Cars/Riders

    //=========================================================================
// Player Car Steering Variables

	// These values affect player car steering and lateral movement.


    //=========================================================================
// Traffic
	
	
	// drift per corner curvature

	//=========================================================================
// Private Member Data
	
	// controls / steering
			
	// special
	
	// driving style, drift bar, difficulty

	// traffic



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

		if( !m_playerCar.getFlags( TrackObject.FLAGS_BRAKING ) || m_playerCar.getSpeedF() > 0 )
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
			pc.setFlags( TrackObject.FLAGS_OFFTRACK );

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
			pc.unsetFlags( TrackObject.FLAGS_OFFTRACK );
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
		else if( to.getFlags( TrackObject.FLAGS_CAR ) )
		{
			loadCarAssets( to );
		}
		else
		{
			if( to.getFlags( TrackObject.FLAGS_PARTICLE_SYSTEM ) )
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
			
			if( to.getFlags( TrackObject.FLAGS_CAR ) )
			{
				// The player car's nodes are kept in m_preLoadedPlayerCar for reuse, so they are
				// not released here.
				if( to != m_playerCar )
				{
					if( to.getAnimPlayer3D() != null )
						((Group)nodes[ 4 ]).removeChild( to.getAnimPlayer3D().getNode() );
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

	
	
	// Event data:
	
	// Camera Anims:
	
	// Object ref list:
	
	// Traffic Timers:
	
	
	// Cars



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
		else if(obj.getFlags(TrackObject.FLAGS_COP))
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
	
	/**
	 * Race scene state. Distances and speeds are 16.16 fixed point, and times are in ms.
	 */
	// ______________________________________________________________________________
	// fields
	

	
	
	



	
	

	
	
	

	

	



	
	
	
	
	
	
	
	
	
	
	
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
						
						if (currObj.getFlags(TrackObject.FLAGS_COP))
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

						if (currObj.getFlags(TrackObject.FLAGS_CAR))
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
			if (currObj.isInitialised() && ((currObj.getFlags(TrackObject.FLAGS_OBSTACLE | TrackObject.FLAGS_TRIGER) && objRefId>=0 && m_objectRefSections[objRefId]==aSection) || (currObj.getFlags(TrackObject.FLAGS_PARTICLE_SYSTEM) && currObj.getSplineSection()==aSection)))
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





    /** The dynamic camera FOV variables */

    /**
     * Eases from m_previousFOV toward m_targetFOV over m_fovAnimDuration. The frame that passes
     * the duration still applies its FOV before the flag clears.
     */
    private void updateCameraFOV(int deltaT) {
        if (m_fovAnimating) {
            m_fovAnimCurrentTime += deltaT;
            final int alpha = MathExt.smoothstepF(0, m_fovAnimDuration, m_fovAnimCurrentTime);
            m_currentCameraFOV = m_previousFOV + MathExt.Fmul(m_targetFOV - m_previousFOV, alpha);
            M3GUtils.setPerspectivex(m_trackCamera, m_currentCameraFOV, 6553, 4915200);
            if (m_fovAnimCurrentTime >= m_fovAnimDuration) {
                m_fovAnimating = false;
            }
        }
    }






    /** The visual race elements */





    public void render(Graphics g) {
        switch (m_state) {
            case STATE_LOADING:
            case STATE_STATS:
                renderPrerace(g);
                break;

            case STATE_INTROCAM:
                renderViewport(g);
                if (m_cameraAnimating) {
                    renderCameraAnim(g);
                }
                break;

            case STATE_INTROCUTSCENE:
            case STATE_CUTSCENE:
            case STATE_OUTROCUTSCENE:
                renderViewport(g);
                if (!m_paused) {
                    renderCutscene(g);
                }
                break;

            case STATE_STARTLIGHTS:
                renderViewport(g);
                break;

            case STATE_MAIN:
                renderViewport(g);
                if (m_cameraAnimating) {
                    renderCameraAnim(g);
                }
                if (m_eventType == 8 && m_tutorialMessage != -1 && !m_paused) {
                    renderTutorialMessage(g);
                }
                break;

            case STATE_SUCCESS:
            case STATE_FAIL:
            case STATE_BUSTED:
            case STATE_FADEOUT:
                renderViewport(g);
                if (m_cameraAnimating) {
                    renderCameraAnim(g);
                }
                break;
        }

        // State 0 draws no HUD.
        if (m_state != STATE_LOADING) {
            renderHUD(g);
        }

        hudNoDraw(-1);

        // The fade is drawn last so it covers the 3D view, overlays and HUD.
        if (Fade.isFading()) {
            Fade.renderFade(g);
        }
    }

    private void renderViewport(Graphics g) {
        render3D(g);
    }

    private final void renderPrerace(Graphics g) {
        if (m_eventType == 8) {
            renderTutorialMessage(g);
        } else {
            renderPreraceStats(g);
        }
    }

    public void processKeys(int key, int rep) {
        // All key input is ignored while a fade runs.
        if (Fade.isFading()) {
            return;
        }

        switch (m_state) {
            case STATE_STATS:
                endState();
                break;
            case STATE_INTROCUTSCENE:
            case STATE_CUTSCENE:
            case STATE_OUTROCUTSCENE: {
                // The cutscene handler always receives key 66, whatever was pressed.
                processKeysCutscene(66, rep);
                break;
            }
            case STATE_STARTLIGHTS:
            // In states 5 and 6, the drift mini game and the tutorial may both handle the same
            // key.
            case STATE_MAIN: {
                if (m_driftMiniGameActivated) {
                    processKeysDriftMiniGame(key, rep);
                }
                if (m_eventType == 8) {
                    processKeysTutorial(key, rep);
                }
                break;
            }
            case STATE_RACESTATS:
                if (checkKeys(key, rep, 66, 2)) {
                    endState();
                }
                break;
        }
    }

    public void processKeysDriving(int keys, int prevKeys) {
        if (m_playerCar == null) {
            return;
        }

        TrackObject car = m_playerCar;

        // Acceleration is forced on every call. Braking and steering are rebuilt from the current
        // keys, so nothing carries over from the previous frame.
        car.setAccelerating(true);
        car.setBraking(false);

        m_steeringFlags = 0;
        if (keyPressed(2, keys)) {
            m_steeringFlags |= 0x1;
        }
        if (keyPressed(5, keys)) {
            m_steeringFlags |= 0x2;
        }

        // Boost when there is enough gauge and nitro left
        if (checkKeys(keys, prevKeys, 1, 0) && m_boostGaugeLevelF > 1310720 && m_nitroLevel > 0
                && m_state == STATE_MAIN && !car.isBoosting()) {
            // Boost starts only in state 6, with the gauge above 20.0 (1310720) and nitro left. It
            // never restarts while already boosting, and it ends drift boosting.
            car.setBoosting(true);
            m_driftBoosting = false;

            // Record that the boost has been used in the tutorial
            if (m_eventType == 8 && m_tutorialState == 7) {
                m_tutorialBoostUsed = true;
            }
        }

        // Brake
        if (keyPressed(6, keys)) {
            car.setBraking(true);
        }

        if (checkKeys(keys, prevKeys, 66, 0)) {
            toggleDrift();
        }
    }

    private final void DEBUG_COLLISIONS(String s) {
        Debug.log("COLLISION: " + s);
    }

    public final void DEBUG_CRASHES(String s) {
        Debug.log("CRASH: " + s);
    }

    private void updateCollisionsAndProximity() {
        final TrackObject[] tracksOrder = m_carsTrackOrder;
        final int numTrack = tracksOrder.length;

        for (int i = 0; i < numTrack; ++i) {
            final TrackObject currentCar = tracksOrder[i];

            if (!currentCar.isInitialised()) {
                continue;
            }

            // 112 is 16 | 32 | 64, the same bits that select the obstacle, missile and trigger
            // responses below. Objects passing this test start no checks of their own and only
            // refresh their nodes.
            if (!currentCar.getFlags(TrackObject.FLAGS_OBSTACLE | TrackObject.FLAGS_MISSILE | TrackObject.FLAGS_TRIGER)) {
                boolean currentIsRacer = currentCar.getFlags(Integer.MIN_VALUE);
                int checked = 0;
                // Test the next three initialised objects along the track
                for (int offset = 0; checked < 3; ++offset) {
                    int nextI = i + offset + 1;

                    //Run wrap
                    if (nextI >= numTrack) {
                        // One subtraction is enough because the scan stops on reaching index i
                        // again, so offset + 1 never exceeds numTrack. With a single object, nextI
                        // wraps straight to i and nothing is tested.
                        nextI -= numTrack;
                    }

                    //we've got back to the start
                    if (nextI == i) {
                        break;
                    }

                    final TrackObject other = tracksOrder[nextI];

                    if (!other.isInitialised()) {
                        continue;
                    }

                    // Outside event type 4, a racer as the current car makes every pair count as
                    // racer-involved. That suppresses the generic bump sound, the car-to-car
                    // response and the onCollision calls for its contacts.
                    boolean otherIsRacer = (m_eventType != 4 && currentIsRacer) || other.getFlags(Integer.MIN_VALUE);
                    ++checked;

                    if (collisionCheck(currentCar, other)) {
                        //If the player has hit then play the appropriate bump noise
                        if (currentCar.isPlayerCar() || other.isPlayerCar()) {
                            if (other.getObjectType() == 42) {
                                MyGame.soundManager.playSound(22);
                            } else if (other.getObjectType() == 43) {
                                MyGame.soundManager.playSound(30);
                            } else if (other.getObjectType() == 41) {
                                MyGame.soundManager.playSound(31);
                            } else if (!otherIsRacer) {
                                // The generic bump sound and vibration fire at most once per 600
                                // units of s_gameTime, however many contacts happen.
                                if (s_gameTime - s_lastBumpSoundTime > 600) {
                                    s_lastBumpSoundTime = s_gameTime;
                                    MyGame.soundManager.playSound(10);
                                    Vibration.vibrate(250);
                                }
                            }
                        }

                        // Only one response runs per contact, in this priority order. Racer pairs
                        // that are not obstacles, missiles or triggers get no response here.
                        if (other.getFlags(TrackObject.FLAGS_OBSTACLE)) {
                            collisionResponseCar2Obstacle(currentCar, other);
                        } else if (other.getFlags(TrackObject.FLAGS_MISSILE)) {
                            collisionResponseCar2Missile(currentCar, other);
                        } else if (other.getFlags(TrackObject.FLAGS_TRIGER)) {
                            collisionResponseCar2Triger(currentCar, other);
                        } else if (!otherIsRacer) {
                            collisionResponseCar2Car(currentCar, other);
                        }

                        if (!otherIsRacer) {
                            //Only do this for non racer vehicles
                            currentCar.onCollision(other);
                            other.onCollision(currentCar);
                        }
                    } // end if collision
                }

                //find the racers and civilians close to this car
                if (currentCar.getFlags(TrackObject.FLAGS_CAR)
                        && (currentCar.distanceToPlayer() < 196608)
                            && (currentCar.getRacerProximity() == null || currentCar.getCivilianProximity() == null)
                                && (currentCar.getFlags(TrackObject.FLAGS_CIVILIAN | TrackObject.FLAGS_COP | TrackObject.FLAGS_ENEMY))) {
                    // Proximity is searched only for flag-1 objects within 3.0 (196608) of the
                    // player that still lack a racer or civilian proximity and pass getFlags(TrackObject.FLAGS_CIVILIAN | TrackObject.FLAGS_COP | TrackObject.FLAGS_ENEMY).
                    // Direction 0 looks ahead; any other direction looks behind.
                    if (currentCar.getDirection() == 0) {
                        int minLatDistRacer = 0;
                        int minLatDistCiv = 0;
                        TrackObject chaser = currentCar;
                        // The loop ends only once the chaser has FLAGS_CIVILIAN and a racer proximity, or
                        // after a full lap. Until then every FLAGS_CAR object ahead is examined, and
                        // the laterally nearest one is kept.
                        for (int otherOffset = 0; !chaser.getFlags(TrackObject.FLAGS_CIVILIAN) || chaser.getRacerProximity() == null; ++otherOffset) {
                            int otherI = i + otherOffset + 1;
                            if (otherI >= numTrack) {
                                otherI -= numTrack;
                            }
                            if (otherI == i) {
                                //we've been all the way around the track and havent found anyone at all
                                break;
                            }
                            final TrackObject other = tracksOrder[otherI];
                            if (!other.getFlags(TrackObject.FLAGS_CAR)) {
                                continue;
                            }
                            //check other is close enough
                            int splineDist = chaser.getSplineDistanceTo(other);
                            int latDist = Math.abs(other.latDistanceToOther(chaser));
                            // The window runs from about -0.9 to 6.4 along the spline and under
                            // 0.8 laterally (58982, 419430 and 52428 over 65536).
                            if ((splineDist > -58982) && (splineDist < 419430)
                                    && (latDist < 52428)) {
                                if (chaser.getFlags(TrackObject.FLAGS_COP | TrackObject.FLAGS_ENEMY)) {
                                    if (other.getFlags(TrackObject.FLAGS_COP | TrackObject.FLAGS_ENEMY) || other.isPlayerCar()) {
                                        if (chaser.getRacerProximity() == null) {
                                            chaser.setRacerProximity(other);
                                            minLatDistRacer = latDist;
                                        } else {
                                            if (latDist < minLatDistRacer) {
                                                minLatDistRacer = latDist;
                                                chaser.setRacerProximity(other);
                                            }
                                        }
                                    } else if (other.getFlags(TrackObject.FLAGS_CIVILIAN)) {
                                        final int latDistFromPlayer = Math.abs(chaser.latDistanceToOther(other));
                                        if (chaser.getCivilianProximity() == null) {
                                            chaser.setCivilainProximity(other);
                                            minLatDistCiv = latDistFromPlayer;
                                        } else {
                                            if (latDistFromPlayer < minLatDistCiv) {
                                                minLatDistCiv = latDistFromPlayer;
                                                chaser.setCivilainProximity(other);
                                            }
                                        }
                                    }
                                } else if (chaser.getFlags(TrackObject.FLAGS_CIVILIAN)) {
                                    chaser.setRacerProximity(other);
                                }
                            }
                        }
                    } else {   //look behind for a close racer
                        // Looking behind, only the first three flag-1 objects are examined. The
                        // first one inside the window wins, not the nearest, and splineDist must
                        // be strictly positive.
                        int cursor = i;
                        int attempts = 0;
                        while (attempts < 3) {
                            --cursor;
                            if (cursor < 0) {
                                cursor += numTrack;
                            }
                            if (cursor == i) {
                                //we've been all the way around the track and havent found anyone at all
                                break;
                            }
                            final TrackObject other = tracksOrder[cursor];
                            if (!other.getFlags(TrackObject.FLAGS_CAR)) {
                                continue;
                            }
                            ++attempts;
                            int splineDist = other.getSplineDistanceTo(currentCar);
                            int latDist = Math.abs(other.latDistanceToOther(currentCar));
                            if (splineDist > 0 && (splineDist < 419430)
                                    && (latDist < 52428)) {
                                currentCar.setRacerProximity(other);
                                break;
                            }
                        }
                    }
                } //end if proximity check

                //Only do this for AI vehicles
                if (!currentCar.isPlayerCar()) {
                    currentCar.updateNodes();
                }

                //Do this for all vehicles
                currentCar.updateMiniMapNodes();

            } else {
                currentCar.updateNodes();
                currentCar.updateMiniMapNodes();
            }
        } // end for numTRACK
    }

    private boolean collisionCheck(TrackObject car1, TrackObject car2) {
        //Test if both objects can collide
        final boolean car1Collidable = car1.canCollide();
        final boolean car2Collidable = car2.canCollide();

        if (!car1Collidable || !car2Collidable) {
            return false;
        }

        // Object types 3 and 10 never collide with each other, in either order.
        if (((car1.getObjectType() == 3) && (car2.getObjectType() == 10))
                || ((car2.getObjectType() == 3) && (car1.getObjectType() == 10))) {
            return false;
        }

        final int splineSeparation = car1.getSplineDistanceTo(car2);
        // Only pairs where car2 lies 0 to about 0.9 (58982/65536) from car1, as
        // getSplineDistanceTo reports it, and within 0.9 laterally reach the polygon test.
        if (splineSeparation > 58982 || splineSeparation < 0) {
            return false;
        }

        final int latSeparation = car1.latDistanceToOther(car2);
        if (Math.abs(latSeparation) > 58982) {
            return false;
        }

        // Both bounding polygons are shared fields rebuilt on every call, so their contents hold
        // only until the next check.
        calculateObjectCollisonBB(car1, m_carCollisionBB1);
        calculateObjectCollisonBB(car2, m_carCollisionBB2);
        return TrackCollisionPolygon.testIntersection(m_carCollisionBB1, m_carCollisionBB2);
    }

    private final void collisionResponseCar2Car(TrackObject car1, TrackObject car2) {
        DEBUG_COLLISIONS("Detected car collision");

        boolean crash;

        final TrackObject player = m_playerCar;

        final int c1Width = car1.getRotatedWidth();
        final int c1Length = car1.getRotatedLength();
        final int car1PrevX = car1.getPrevPosF();
        final int car1CurrX = car1.getLateralPosF();

        final int car1PrevLatPos = car1.getPrevLateralPosF();

        final int c2Width = car2.getRotatedWidth();
        final int c2Length = car2.getRotatedLength();
        final int car2PrevX = car2.getPrevPosF();
        final int car2CurrX = car2.getLateralPosF();

        final int car2PrevLatPos = car2.getPrevLateralPosF();

        final int minLatDist = (c1Width + c2Width) >> 1;

        final int minDist = (c1Length + c2Length) >> 1;
        final int lastLatDist = (car2PrevLatPos - car1PrevLatPos);

        final int m_trackFullLength = m_trackRailSpline.getMaxDistance();
        int lastDist = car2PrevX - car1PrevX;
        // Previous positions more than half a lap apart mean the pair straddles the start/finish
        // line, so one full lap is added or removed. With a 100.0 track, car1 at 98.0 and car2 at
        // 1.0 give -97.0, corrected to 3.0.
        if (Math.abs(lastDist) > (m_trackFullLength >> 1)) {
            //we've gone through the start/finish line
            if (lastDist > 0) {
                lastDist -= m_trackFullLength;
            } else {
                lastDist += m_trackFullLength;
            }
        }

        final boolean playerInvolved = car1 == player || car2 == player;

        car1.setColliding(true);
        car2.setColliding(true);

        DEBUG_COLLISIONS("car1  = " + car1.getID() + (car1.getID() == 0 ? "(player)" : ""));
        DEBUG_COLLISIONS("car2  = " + car2.getID() + (car2.getID() == 0 ? "(player)" : ""));

        DEBUG_COLLISIONS("car1PrevPos = " + car1PrevX / 65536.0F);
        DEBUG_COLLISIONS("car2PrevPos = " + car2PrevX / 65536.0F);


        DEBUG_COLLISIONS("car1Width  = " + c1Width / 65536.0F);
        DEBUG_COLLISIONS("car1Length = " + c1Length / 65536.0F);
        DEBUG_COLLISIONS("car2Width  = " + c2Width / 65536.0F);
        DEBUG_COLLISIONS("car2Length = " + c2Length / 65536.0F);

        DEBUG_COLLISIONS("lastLatDist = " + lastLatDist / 65536.0F);
        DEBUG_COLLISIONS("minLatDist  = " + minLatDist / 65536.0F);
        DEBUG_COLLISIONS("Math.abs(lastLatDist) < minLatDist = " + (Math.abs(lastLatDist) < minLatDist));

        DEBUG_COLLISIONS("lastDist = " + lastDist / 65536.0F);
        DEBUG_COLLISIONS("minDist  = " + minDist / 65536.0F);
        DEBUG_COLLISIONS("Math.abs(lastDist) > minDist = " + (Math.abs(lastDist) > minDist));

        DEBUG_COLLISIONS("----------------------------------------------------------");

        //Testing if we've come from a head-on collision
        crash = Math.abs(lastLatDist) < minLatDist && Math.abs(lastDist) > minDist;
        if (crash) {
            DEBUG_COLLISIONS("*** Head collision ***");
            determineHeadonVisuals(car1, car2);
            resolveHeadonCollision(car1, car2);
        } else {
            DEBUG_COLLISIONS("*** Side collision ***");

            determineSideVisuals(car1, car2);
            resolveSideCollision(car1, car2);

            final int halfCar1Width = (c1Width >> 1);
            final int halfCar2Width = (c2Width >> 1);

            //If car 1 is left of car 2
            if (car1CurrX < car2CurrX) {
                if (car1 == player) {
                    postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, true);
                } else if (car2 == player) {
                    postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, false);
                } else {
                    //Neither car is the player, so keep the car closer to the player in place
                    final int playerX = player.getLateralPosF();
                    final int diffPlayerCar1 = Math.abs(playerX - car1CurrX);
                    final int diffPlayerCar2 = Math.abs(playerX - car2CurrX);

                    if (diffPlayerCar1 < diffPlayerCar2) {
                        postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, true);
                    } else {
                        postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, false);
                    }
                }
            } else {
                if (car1 == player) {
                    postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, false);
                } else if (car2 == player) {
                    postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, true);
                } else {
                    //Neither car is the player, so keep the car closer to the player in place
                    final int playerX = player.getLateralPosF();
                    final int diffPlayerCar1 = Math.abs(playerX - car1CurrX);
                    final int diffPlayerCar2 = Math.abs(playerX - car2CurrX);

                    if (diffPlayerCar1 < diffPlayerCar2) {
                        postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, false);
                    } else {
                        postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, true);
                    }
                }
            }

            //Setting to 0 because we've done the collision
            car1.setLateralSpeedF(0);
            car2.setLateralSpeedF(0);
        }

        //Throw sparks if the player has been involved in a collision
        if (playerInvolved) {
            final int forwardsSpeed = car1.getSpeedF();
            // Addition binds tighter than the shift, so these are the midpoints of the two spline
            // distances and lateral positions.
            final int averageSplineDistance = car1.getSplineDistance() + car2.getSplineDistance() >> 1;
            final int averageLatPos = car1CurrX + car2CurrX >> 1;

            triggerSparks(forwardsSpeed, averageSplineDistance, averageLatPos);
        }
    }

    /**
     * car1 is never moved; it gets a wall at its own X on the side facing car2. car2 is placed
     * exactly half the summed widths away, with a wall on the facing side. Example: car1 at 2.0
     * with widths 1.0 and 0.8 puts car2 at 2.9 when isCar1Right is true, else at 1.1.
     */
    private final void postCollision(TrackObject car1, int car1CurrX, int halfCar1Width, TrackObject car2, int halfCar2Width, boolean isCar1Right) {
        //Set the walls based on which car is right and left of the other
        final int car1NewXPos;
        final int car2NewXPos;

        if (isCar1Right) {
            car1NewXPos = car1CurrX;
            car2NewXPos = (car1CurrX + halfCar1Width + halfCar2Width);
        } else {
            car1NewXPos = car1CurrX;
            car2NewXPos = (car1CurrX - halfCar1Width - halfCar2Width);
        }

        if (isCar1Right) {
            car1.setRightWall(car1NewXPos);
            car2.setLeftWall(car2NewXPos);
        } else {
            car1.setLeftWall(car1NewXPos);
            car2.setRightWall(car2NewXPos);
        }

        car2.setLateralPosF(car2NewXPos);
    }

    private final void resolveHeadonCollision(TrackObject car1, TrackObject car2) {
        int newSpeed1;
        int newSpeed2;

        int speed1 = car1.getSpeedF();
        int speed2 = car2.getSpeedF();

        TrackObject player = m_playerCar;

        if (car1 == player) {
            // Test whether a dramatic crash will happen
            if (!car1.getFlags(TrackObject.FLAGS_SKILL_STRONG) && causesFlip(car2)) {
                startDramaticCrash();
                MyGame.soundManager.playSound(32);
            } else {
                // Shake grows with closing speed: the summed speeds when the cars face opposite
                // ways, the difference otherwise. 8738 is about 0.133, so a closing speed of 7.5
                // already reaches the 1.0 cap. A negative result is passed on as is.
                int shakeAmount = TrackObject.isOppositeDirection(car1, car2) ? speed1 + speed2 : speed1 - speed2;
                shakeAmount = MathExt.Fmul(shakeAmount, 8738);
                startCollisionShake(Math.min(65536, shakeAmount));
            }
        }

        //If neither are de-ramped
        if (!car1.getFlags(TrackObject.FLAGS_RAGDOLL) && !car2.getFlags(TrackObject.FLAGS_RAGDOLL)) {
            //Test if the cars are travelling in opposite directions
            if (TrackObject.isOppositeDirection(car1, car2)) {
                //Cars are travelling in opposite directions

                if (car2 == player) {
                    //Leave the speeds and positions untouched
                    return;
                }

                // car1 keeps 0.3 of its speed and car2 is sent backwards at car1's full speed;
                // car2's own speed is ignored.
                newSpeed1 = MathExt.Fmul(speed1, 19660);
                newSpeed2 = -MathExt.Fmul(speed1, 65536);

            } else {
                //Cars are travelling in the same direction

                if (car1 == player) {
                    int shakeAmount = speed1 - speed2;
                    shakeAmount = MathExt.Fmul(shakeAmount, 8738);
                    startCollisionShake(Math.min(65536, shakeAmount));
                }

                // The car behind drops to 0.9 of the leader's speed, never below zero. The leader
                // gains 0.05 of the chaser's speed on top of its own.
                newSpeed1 = Math.max(0, MathExt.Fmul(speed2, 58982));
                newSpeed2 = MathExt.Fmul(speed1, 3276);
                newSpeed2 = Math.max(0, newSpeed2);
                newSpeed2 += speed2;

                if (car2 != player) {

                    int car1LatPos = car1.getLateralPosF();
                    int car2LatPos = car2.getLateralPosF();

                    int latDiff = Math.abs(car1LatPos - car2LatPos);
                    //push harder the further apart the cars are, saturating at 0.3
                    int multiplier = MathExt.Fdiv(latDiff, 19660);
                    multiplier = Math.min(multiplier, 65536);

                    if (car1LatPos > car2LatPos) {
                        car2.setLateralForceF(-MathExt.Fmul(216268, multiplier));
                    } else {
                        car2.setLateralForceF(MathExt.Fmul(216268, multiplier));
                    }
                }
            }

        } else {

            TrackObject collideeCar;
            TrackObject deRampCar;

            //one of them is getting deramped
            if (car1.getFlags(TrackObject.FLAGS_RAGDOLL)) {
                collideeCar = car2;
                // From here on, speed1 holds the speed of the car that is not de-ramped, and every
                // value below is derived from it.
                speed1 = speed2;
                deRampCar = car1;
            } else {
                collideeCar = car1;
                deRampCar = car2;
            }

            // Forward speed becomes 0.8 of that speed and the spin factor 0.55. The lateral push
            // is about 2.2 × 0.16 of it, directed away from the other car.
            int speedToForce = MathExt.Fmul(speed1, 52428);
            int speedToSpinFactor = MathExt.Fmul(speed1, 36044);

            //split into forwards and angular
            if (TrackObject.isOppositeDirection(deRampCar, collideeCar)) {
                newSpeed1 = -speedToForce;
            } else {
                newSpeed1 = speedToForce + MathExt.Fmul(speedToSpinFactor, 19660);
            }

            int car1LatPos = deRampCar.getLateralPosF();
            int car2LatPos = collideeCar.getLateralPosF();
            int forceToPush = MathExt.Fmul(144179, MathExt.Fmul(speed1, 10485));

            if (car1LatPos > car2LatPos) {
                deRampCar.setLateralForceF(forceToPush);
            } else {
                deRampCar.setLateralForceF(-forceToPush);
            }

            //lastly set the true second speed
            if (car1 == deRampCar) {
                newSpeed2 = speedToSpinFactor;
            } else {
                //swap them about
                newSpeed2 = newSpeed1;
                newSpeed1 = speedToSpinFactor;
            }
        }

        // Objects with bit 1 << 30 keep their speed through every head-on response.
        if (!car1.getFlags(TrackObject.FLAGS_SKILL_STRONG)) {
            car1.setSpeedF(newSpeed1);
        }

        if (!car2.getFlags(TrackObject.FLAGS_SKILL_STRONG)) {
            car2.setSpeedF(newSpeed2);
        }

        //setup the new spline position for the non moving car
        int newSplinePosition = car1.getSplineDistance() + (car1.getLength() + 6553);
        car2.setSplineDistance(newSplinePosition);
    }

    /**
     * Returns true if the supplied car could cause a player de-ramping crash.
     *
     * @param car The car to test
     * @return True is car should cause a player de-ramp
     */
    private final boolean causesFlip(TrackObject car) {
        //make sure its not a car that never de ramps
        if ((car.getObjectType() == 8) || (car.getObjectType() == 9)) {
            return false;
        }

        if ((car.getState() == 6) || (car.getState() == 7)) {
            return false;
        }

        //also if your facing forwards and player is speeding then we need to do this
        if (car.getDirection() == 1 && m_playerCar.getSpeedF() > 491520) {
            return true;
        }

        final int playerSpeed = 409600;

        if ((car.getObjectType() == 10) && (m_playerCar.getSpeedF() > playerSpeed)) {
            return true;
        }

        return false;
    }


    private final void resolveSideCollision(TrackObject car1, TrackObject car2) {
        final int car1CurrX = car1.getLateralPosF();
        final int car2CurrX = car2.getLateralPosF();

        TrackObject player = m_playerCar;

        //If one of the cars is the player and the car is a violent sideswipe
        if ((car1 == player || car2 == player)
                && (car1.getFlags(TrackObject.FLAGS_COP) || car2.getFlags(TrackObject.FLAGS_COP))) {
            //find the non player car
            TrackObject vs = car2;
            if (car1 != player) {
                vs = car1;
            }
            int currSpeed = player.getSpeedF();
            int spin = 98304;
            if (vs.getFlags(TrackObject.FLAGS_COP) && vs.getFlags(TrackObject.FLAGS_ATTACKING)) {
                spin = 117964;
            }

            final int playerX = car1 == player ? car1CurrX : car2CurrX;
            final int otherX = car1 == player ? car2CurrX : car1CurrX;

            // The sideswipe steer applies only above player speed 1.875 (122880). It is 1.5, or
            // about 1.8 when the other car has FLAGS_COP and FLAGS_ATTACKING, and positive when the player
            // has the greater X. This method never clears m_collisionSteer.
            if (currSpeed > 122880) {
                if (playerX > otherX) {
                    //hit on the right
                    m_collisionSteer = spin;
                } else {
                    //hit on the left
                    m_collisionSteer = -spin;
                }
            }
        }
    }

    private final boolean closeCallCheck(TrackObject car1, TrackObject car2) {
        final boolean car1Collidable = car1.canCollide();
        final boolean car2Collidable = car2.canCollide();

        if (!car1Collidable || !car2Collidable) {
            return false;
        }

        final int splineSeparation = car1.getSplineDistanceTo(car2);
        if (splineSeparation > 58982 || splineSeparation < 0) {
            return false;
        }

        final int latSeparation = car1.latDistanceToOther(car2);
        // Uses the same culls as collisionCheck but has no type exclusion or polygon test, and an
        // exact 0.9 lateral gap still counts here.
        return Math.abs(latSeparation) <= 58982;
    }

    private final void determineHeadonVisuals(final TrackObject vehicle1, final TrackObject vehicle2) {
        final int car1CurrX = vehicle1.getLateralPosF();
        final int car2CurrX = vehicle2.getLateralPosF();

        final boolean isHeadonCollision = TrackObject.isOppositeDirection(vehicle1, vehicle2);

        int car2AnimSide = 0;
        int bumpDirectionVictimVehicle1 = 6;
        int bumpDirectionVictimVehicle2;
        int car1AnimSide;
        // Opposite directions: vehicle2 plays bump 5 when randPercent is under 40, else 6, and
        // sides follow relative X. Type 10 takes side 1 unless its direction is 2. Same direction:
        // vehicle2 always plays bump 7 on the side opposite vehicle1's.
        if (isHeadonCollision) {
            final int behindPercent = 40;
            if (Random.randPercent() < behindPercent) {
                bumpDirectionVictimVehicle2 = 5;
            } else {
                bumpDirectionVictimVehicle2 = 6;
            }

            if (car2CurrX > car1CurrX) {
                car1AnimSide = 1;
            } else {
                car1AnimSide = 0;
            }

            if (vehicle2.getObjectType() == 10) {
                if (vehicle2.getDirection() != 2) {
                    car2AnimSide = 1;
                }
            } else {
                car2AnimSide = car1AnimSide;
            }

            if (vehicle1.getFlags(TrackObject.FLAGS_COP)) {
                bumpDirectionVictimVehicle1 = 11;
            }
        } else {
            bumpDirectionVictimVehicle2 = 7;
            if (car2CurrX < car1CurrX) {
                car1AnimSide = 1;
            } else {
                car1AnimSide = 0;
            }
            car2AnimSide = car1AnimSide ^ 1;
        }

        final boolean isVehicle1Spinning = vehicle1.getFlags(TrackObject.FLAGS_RAGDOLL);
        final boolean isVehicle2Spinning = vehicle2.getFlags(TrackObject.FLAGS_RAGDOLL);
        // De-ramped vehicles (bit 1 << 24) get ragdoll visuals instead, and -1 suppresses their
        // bump animation below.
        if (isVehicle1Spinning || isVehicle2Spinning) {
            if (isVehicle1Spinning) {
                doRagdollVisuals(vehicle1, vehicle2);
                bumpDirectionVictimVehicle1 = -1;
            }

            if (isVehicle2Spinning) {
                doRagdollVisuals(vehicle2, vehicle1);
                bumpDirectionVictimVehicle2 = -1;
            }
        }

        //Set the animation
        if (bumpDirectionVictimVehicle1 != -1) {
            vehicle1.playBumpAnim(bumpDirectionVictimVehicle1, car1AnimSide);
        }

        if (bumpDirectionVictimVehicle2 != -1) {
            vehicle2.playBumpAnim(bumpDirectionVictimVehicle2, car2AnimSide);
        }
    }

	/**
	 * Drives collision visuals, HUD redraw flags, the score popup, the mini-map and marker projection.
	 * Names ending in F hold 16.16 fixed point (65536 = 1.0), as the Fmul/Fdiv calls and >>16
	 * conversions show.
	 */
    // display viewport in pixels

    /**
     * Shared scratch buffers. createMiniMap and getMarkerPosition both write s_tempInt4_2, so
     * contents never survive across calls.
     */

    // mode/state variables

    // player

    // mini-map

    // track data





    //Particles

    private final void determineSideVisuals(TrackObject toa, TrackObject tob)
    {
        int curvature = toa.getSplineCurvature();

        int lateralPosAF = toa.getLateralPosF();
        int lateralPosBF = tob.getLateralPosF();

        int vxa = toa.getLateralSpeedF();
        int vxb = tob.getLateralSpeedF();

        int vxaAbs = Math.abs(vxa);
        int vxbAbs = Math.abs(vxb);

        int collisionVx = vxaAbs + vxbAbs;

        // determine which car has the upper and which the lower lateral position
        TrackObject lower;
        TrackObject upper;
        if (lateralPosAF > lateralPosBF)
        {
            upper = toa;
            lower = tob;
        }
        else
        {
            lower = toa;
            upper = tob;
        }

        // the car on the inside of the curve, if any
        TrackObject inside;
        if (curvature > 0)
        {
            inside = lower;
        }
        else if (curvature == 0)
        {
            inside = null;
        }
        else
        {
            inside = upper;
        }

        // determine speed tiers; not in world display speeds, so just a rough estimate
        int speedTier;
        // Combined lateral speed sets the tier: 0.5 + 0.75 = 1.25 gives tier 1, and 2.0 or more
        // gives tier 2.
        if (collisionVx < 65536)
        {
            speedTier = 0;
        }
        else if (collisionVx < 131072)
        {
            speedTier = 1;
        }
        else
        {
            speedTier = 2;
        }

        // the side with the higher lateral speed gets one tier less
        int speedATier, speedBTier;
        if (vxaAbs > vxbAbs)
        {
            // The faster car drops one tier, so at tier 0 it gets -1 and plays nothing.
            speedATier = speedTier - 1;
            speedBTier = speedTier;
        }
        else if (vxbAbs > vxaAbs)
        {
            speedBTier = speedTier - 1;
            speedATier = speedTier;
        }
        else
        {
            speedATier = speedTier;
            speedBTier = speedTier;
        }

        // check for collateral damage
        if (inside != null && Random.randPercent() < 40 && inside.getSpeedF() > (5 << 16) && speedTier < 2)
        {
            // Reached on a 40% roll only when a car is inside a curve, its speed exceeds 5.0 and
            // the combined lateral speed is under 2.0. The inside car is then raised to the
            // hardest tier.
            if (inside == toa)
            {
                speedATier = 2;
            }
            else
            {
                speedBTier = 2;
            }
        }

        // a ragdolled car gets the ragdoll impact instead
        if (toa.getFlags(TrackObject.FLAGS_RAGDOLL))
        {
            // These checks run after the tiers are set, so the collateral roll may already have
            // used a random draw even though a ragdoll takes over.
            doRagdollVisuals(toa, tob);
            return;
        }
        if (tob.getFlags(TrackObject.FLAGS_RAGDOLL))
        {
            doRagdollVisuals(tob, toa);
            return;
        }

        // The lower car plays the bump with the back flag set. On equal lateral positions toa
        // counts as lower.
        boolean aback = true, bback = false;
        if (toa != lower)
        {
            aback = false;
            bback = true;
        }

        // a tier of -1 executes no animation
        if (speedATier != -1)
        {
            toa.playBumpAnim(speedATier, aback ? 1 : 0);
        }

        if (speedBTier != -1)
        {
            tob.playBumpAnim(speedBTier, bback ? 1 : 0);
        }
    }

    private final void doRagdollVisuals(TrackObject ragdollTrackObject, TrackObject attackerTrackObject)
    {
        int ragdollLatPosF = ragdollTrackObject.getLateralPosF();
        int attackerLatPosF = attackerTrackObject.getLateralPosF();
        int attackerSpeedF = attackerTrackObject.getSpeedF();

        // ragdoll should be rotated depending on impact speed and direction
        int ragdollYawF = 0;
        if (TrackObject.isOppositeDirection(ragdollTrackObject, attackerTrackObject))
        {
            ragdollYawF = Math.min(attackerSpeedF, 614400);
        }
        else
        {
            int attackerRelSpeedF = attackerSpeedF - ragdollTrackObject.getSpeedF();
            ragdollYawF = Math.min(attackerRelSpeedF, 614400);
        }

        // Clamped speed mapped onto 0..3.5: an attacker speed of 4.6875 (half of 9.375) gives a
        // yaw of 1.75. If the attacker is slower in the same direction, the relative speed is
        // negative and so is the yaw.
        ragdollYawF = MathExt.Fmul(229376, MathExt.Fdiv(ragdollYawF, 614400));
        // With equal lateral positions no yaw target is set at all.
        if (ragdollLatPosF > attackerLatPosF)
        {
            ragdollTrackObject.setYawTarget(-ragdollYawF);
        }
        else if (ragdollLatPosF < attackerLatPosF)
        {
            ragdollTrackObject.setYawTarget(ragdollYawF);
        }

        DEBUG_COLLISIONS("ragdoll.getState() = " + ragdollTrackObject.getState());
        DEBUG_COLLISIONS("ragdoll.getCollisionYawF() = " + ragdollTrackObject.getCollisionYawF());
        DEBUG_COLLISIONS("ragdoll.getRagdollYawF() = " + ragdollTrackObject.getRagdollYawF());

        // ragdoll should play a ragdoll impact anim
        if (MathExt.normaliseAngleRadiansF(ragdollTrackObject.getCollisionYawF()) < 0)
        {
            ragdollTrackObject.playBumpAnim(0, 0);
        }
        else
        {
            ragdollTrackObject.playBumpAnim(0, 0);
        }
    }

    private void collisionResponseCar2Obstacle(TrackObject toa, TrackObject toOb)
    {
        // e.g. collision with tree, barrier, etc.
        DEBUG_COLLISIONS("Detected obstacle collision");

        toa.setColliding(true);
        toOb.setColliding(true);

        int obWeight = MyGame.objects.getObjectWeight(toOb.getObjectType());
        int actorA_Weight = 65536 - obWeight;

        //Shake camera by weight
        if (toa == m_playerCar)
        {
            startCollisionShake(obWeight);
        }

        // The actor keeps (1 - object weight) of its speed, floored at 0. An obstacle weight of
        // 0.25 leaves 75%, and the obstacle is then pushed to about 1.1 times that speed.
        int playerSpeedF = Math.max(0, MathExt.Fmul(toa.getSpeedF(), actorA_Weight));

        int vObjectF = Math.max(0, MathExt.Fmul(playerSpeedF, 72089));

        // With this flag set the actor keeps its speed, but the obstacle still gets the computed
        // push.
        if (!toa.getFlags(TrackObject.FLAGS_SKILL_STRONG))
        {
            toa.setSpeedF(playerSpeedF);
        }
        toOb.setSpeedF(vObjectF);

        // Obstacles heavier than half weight add the hard bump animation on top.
        if (obWeight > 32768)
        {
            //got bumped really hard
            toa.playBumpAnim(6, 1);
        }

        toOb.hitObstacle(1);

        if (toa == m_playerCar)
        {
            //Collision Sparks
            int sparkLatf = (toa.getLateralPosF() + toOb.getLateralPosF()) >> 1;
            // Sparks are placed midway between the two objects, both along the spline and
            // laterally.
            triggerSparks(toa.getSpeedF(), (toa.getSplineDistance() + toOb.getSplineDistance()) >> 1, sparkLatf);
        }

        if (toa == m_playerCar && m_eventType == 4)
        {
            addBountyScore(toOb.getObjectType());
        }
    }

    //Score
    public final void addBountyScore(int object)
    {
        int cost = MyGame.objects.getObjectCost(object);
        m_numObjectsDestroyed += 1;
        int p_scale = MyGame.cars.getCarBountyScale(MyGame.data.getPlayerCarIndex());
        // Bounty scale is a percentage with truncating division: scale 150 on cost 200 adds 300.
        m_costToState += ((p_scale * cost) / 100);
        addScore(cost, 1);
    }

    private void triggerSparks(int speed, int distF, int latf)
    {
        if (m_sparkTimer > 0)
        {
            return;
        }

        AnimPlayer3D[] sparkAnimPlayer3Ds = m_sparkAnimPlayer3Ds;
    }

    private void initDisplayDimensionsAndOffsets()
    {
        // display viewport in pixels
        VIEWPORT_LEFT = 0;
        VIEWPORT_BOTTOM = 0;
        VIEWPORT_WIDTH = 1138;
        VIEWPORT_HEIGHT = 640;
        // Centre is 0 + 1138/2 = 569. getMarkerPosition depends on these values, so this must run
        // before markers are placed.
        VIEWPORT_CENTRE_X = VIEWPORT_LEFT + (VIEWPORT_WIDTH >> 1);
        TRACK_VIEWPORT_HEIGHT = VIEWPORT_HEIGHT;

        initHUD();

        Fade.setFadeStep(6);

    }

    private final void hudRedraw(int flags)
    {
        // The all-bits request swaps both hud text bits for the current one only, so lap and
        // position text are never requested together.
        if ((flags == 0xffffffff))
        {
            // all flags but the hud text ones, then the current hud text
            flags &= (~(0x0100 | 0x0200));
            flags |= m_hudText;
        }

        m_hudRedrawFlags |= flags;
    }

    private final void hudNoDraw(int flags)
    {
        m_hudRedrawFlags &= (~(flags));
    }

    private final boolean hudNeedsDraw(int flags)
    {
        return ((m_hudRedrawFlags & flags) != 0);
    }

    private final void updateHUD(int time)
    {
        switch (m_state)
        {
            case STATE_LOADING:
            case STATE_STATS:
            case STATE_RACESTATS:
            case STATE_RETRY:
            {
                // These states rebuild the flags from scratch and return early, so the lap timer
                // does not advance and the score popup does not update.
                m_hudRedrawFlags = 0;

                hudRedraw(0x40000);
            }
            return;
            case STATE_INTROCAM:
            case STATE_INTROCUTSCENE:
            {
                m_hudRedrawFlags = 0;

                hudRedraw(0x60000);
            }
            return;
            case STATE_SUCCESS:
            case STATE_FADEOUT:
            {
                m_hudRedrawFlags = 0;

                hudRedraw(0x20000);
            }
            return;
            case STATE_CHANGESCENE:
            {
                m_hudRedrawFlags = 0;
            }
            return;
            case STATE_STARTLIGHTS:
            {
                // Unlike the states above, this one goes on to the shared play handling below.
                hudRedraw(0x20000);
            }
            break;
        }

        // most stuff should draw on play + wait
        hudRedraw(0x10);

        if (m_state == STATE_MAIN || m_state == STATE_STARTLIGHTS)
        {
            if (m_eventType != 8)
            {
                hudRedraw(0x1);
            }
        }

        if (m_paused == false)
        {
            m_hudLapTimer -= time;
            if (m_hudLapTimer < 0)
            {
                // The lap timer cycles through 0..4000. A single tick longer than 4000 leaves it
                // negative, which still counts as the first half.
                m_hudLapTimer += 4000;
            }
        }

        switch (m_eventType) // stuff to draw per event
        {
            case 0:
            {
                // alternate between the two hud texts every 2 seconds
                if (m_hudLapTimer < 2000)
                {
                    if (m_hudText != 0x100)
                    {
                        m_hudText = 0x100;
                        hudRedraw(m_hudText);
                        hudNoDraw(0x200);
                    }
                }
                else if (m_hudText != 0x200)
                {
                    m_hudText = 0x200;
                    hudRedraw(m_hudText);
                    hudNoDraw(0x100);
                }
            }
            break;
            case 1:
            case 7:
            {
                m_hudText = 0x200;
                hudNoDraw(0x100);
            }
            break;
            case 3:
            {
                hudRedraw(0x100000);
            }
            // fall through
            case 4:
            case 5:
            case 8:
            {
                m_hudText = 0;
                if (m_tutorialState > 0)
                {
                    hudRedraw(0x80000);
                }
                else
                {
                    hudNoDraw(0x80000);
                }

                if (m_eventType == 8)
                {
                    hudNoDraw(0x100000);
                }
            }
            break;
        }

        hudNoDraw(0x2);

        if (m_state != STATE_MAIN || m_paused)
        {
            // Outside active, unpaused play this clears the tutorial counter and both hud text
            // bits.
            hudNoDraw(0x80300);
        }

        if (m_playerCar != null)
        {
            hudRedraw(0x4);
        }

        if (m_scoreState != 0)
        {
            updateScore(time);
        }
    }

    private final void preRenderHUD()
    {
        if (hudNeedsDraw(0x10))
        {
            // This must come before the 0x20 check, because 0x400A0 includes 0x20 and that in turn
            // adds 0x40.
            hudRedraw(0x400A0);
            if (m_nitroLevel > 0)
            {
                hudRedraw(0x400);

                // The boost bit is added only above a gauge level of 20.0 and only while nitro
                // remains.
                if (m_boostGaugeLevelF > 1310720)
                {
                    hudRedraw(0x8);
                }
            }

        }

        if (hudNeedsDraw(0x20))
        {
            hudRedraw(0x40);
        }

        // The flash bit is cleared here and added back only while m_flashTime is positive.
        hudNoDraw(0x1A000);

        // if flashing for next tick, redraw the flash
        if (m_flashTime > 0)
        {
            hudRedraw(0x10000);
        }

        //Bug check
        Debug.ASSERT(!(hudNeedsDraw(0x100) & hudNeedsDraw(0x200)), "Rendering lap AND pos together");
    }

    private final void renderHUD(Graphics g)
    {
        DEBUG_HUD("------------------------");
        DEBUG_HUD("flags = " + m_hudRedrawFlags);
        preRenderHUD();

        if (hudNeedsDraw(0x10000))
        {
            DEBUG_HUD("Render flash");
            renderFlash(g);
        }

        if (hudNeedsDraw(0x1))
        {
            DEBUG_HUD("Render map");
        }

        if (hudNeedsDraw(0x20000))
        {
            DEBUG_HUD("Render softkeybar");
        }

        if (hudNeedsDraw(0x80000))
        {
            DEBUG_HUD("Render tutorial counter");
            renderHUDTutCount(g);
        }

        if (hudNeedsDraw(0x100000))
        {
            DEBUG_HUD("Render cop takeout timer");
        }

        if (hudNeedsDraw(0x8000))
        {
            DEBUG_HUD("Render norify");
            renderNotifyBox(g);
        }

        if (m_scoreState != 0 && m_state == STATE_MAIN)
        {
            DEBUG_HUD("Render score award");
            renderScore(g);
        }

        // clear flags
        hudNeedsDraw(0x40000);
        // Flags are rebuilt every frame by updateHUD and preRenderHUD.
        m_hudRedrawFlags = 0;

        DEBUG_HUD("^^^^^^^^^^^^^^^^^^^^^^^^^");
    }



    public final int getTotalCameraSpeed()
    {
        int totalspeed = 0;

        // The loop runs over the index array's length, so m_speedCameraSpeeds must be at least as
        // long as m_speedCameraIndexes.
        for (int i = m_speedCameraIndexes.length - 1; i >= 0; --i)
        {
            totalspeed += m_speedCameraSpeeds[i];
        }

        return totalspeed;
    }

    public final int getClosestSpeedCameraDistance()
    {
        TrackObject[] objects = m_trackObjects;
        int closestdist = Integer.MAX_VALUE;

        for (int i = 0; i < objects.length; ++i)
        {
            TrackObject obj = objects[i];

            if (obj.isInitialised() && obj.getObjectType() == 39)
            {
                // The sign is flipped from distanceToPlayer. If no initialised object of type 39
                // exists, Integer.MAX_VALUE is returned.
                int diff = -obj.distanceToPlayer();

                if (i == 0 || Math.abs(diff) < Math.abs(closestdist))
                {
                    closestdist = diff;
                }
            }
        }

        return closestdist;
    }

    private final void addScore(int score, int type)
    {
        // A score of a new type replaces the running total, and one of the same type adds to it.
        // Either way the popup restarts from state 1.
        if (type != m_scoreType)
        {
            setScore(score, type);
        }
        else
        {
            setScore(m_scoreTotal + score, type);
        }
    }

    private final void setScore(int m_scoreTotal, int m_scoreType)
    {
        this.m_scoreTotal = m_scoreTotal;
        this.m_scoreType = m_scoreType;
        // Popup timeline: it holds at 75.0 for 300, lifts for 1500, then clears. A failure
        // switches it to falling for 400.
        m_scorePosYF = 4915200;
        m_scoreState = 1;
        m_scoreTime = 300;
    }

    private final void scoreSignalFailed()
    {
        if (m_scoreState != 0)
        {
            m_scoreState = 3;
            m_scoreTime = 400;
            m_scoreFailSpeedF = 0;
        }
    }

    private final void updateScore(int time)
    {
        m_scoreTime -= time;

        switch (m_scoreState)
        {
            case 2: // lifting
            {
                // Rises at 40.0 per second, taking time<<6 as seconds in 16.16. A 50 ms tick gives
                // 3200, so it moves about 1.95.
                m_scorePosYF -= MathExt.Fmul(2621440, time << 6);
            }
            break;
            case 3: // falling
            {
                int timeF = time << 6;
                // Falling accelerates at 400.0 per second squared from a standing start, since
                // scoreSignalFailed resets the speed.
                m_scoreFailSpeedF += MathExt.Fmul(26214400, timeF);
                m_scorePosYF += MathExt.Fmul(m_scoreFailSpeedF, timeF);
            }
            break;
        }

        if (m_scoreTime <= 0)
        {
            switch (m_scoreState)
            {
                case 1:
                {
                    m_scoreState = 2;
                    m_scoreTime = 1500;
                }
                break;
                case 2:
                case 3:
                {
                    m_scoreState = 0;
                    m_scoreTime = 0;
                    m_scoreTotal = 0;
                }
                break;
            }
        }
    }

    public void createMiniMap()
    {
        boolean hasLap = (m_trackFlags & 2) != 0;

        NonUniformSpline s = m_trackRailSpline;

        short[][] outsidelines = new short[hasLap ? 3 : 2][];
        int[] colours = new int[outsidelines.length];

        int[] pos = s_tempInt4_1;
        int[] tan = s_tempInt4_2;

        // border
        int numNodes = s.getNodeCount();
        // one extra point closes the loop on a non-lapping track
        outsidelines[0] = new short[(numNodes + (hasLap ? 0 : 1)) << 1];
        colours[0] = 0x88aaaaaa;

        int ln = 0;
        for (int i = 0; i < numNodes; ++i)
        {
            int t = s.getDistanceAtNode(i);
            s.getPositionAndTangent(t, pos, null, null);

            outsidelines[0][ln + 0] = (short) (pos[0] >> 16);
            // Only world X and Z are kept, truncated to whole units. Height is dropped.
            outsidelines[0][ln + 1] = (short) (pos[2] >> 16);

            ln += 2;
        }

        if (!hasLap)
        {
            outsidelines[0][ln + 0] = outsidelines[0][0];
            outsidelines[0][ln + 1] = outsidelines[0][1];
        }

        // start line
        outsidelines[1] = new short[4];
        colours[1] = 0xffffff;

        s.getPositionAndTangent(m_trackStartLineDistF, pos, tan, null);
        // The tangent must be unit length, so the line width does not depend on spline speed.
        MathExt.normalise3(tan);

        outsidelines[1][0] = (short) ((pos[0] + (MathExt.Fmul(tan[2], -229376))) >> 16);
        outsidelines[1][1] = (short) ((pos[2] - (MathExt.Fmul(tan[0], -229376))) >> 16);
        outsidelines[1][2] = (short) ((pos[0] + (MathExt.Fmul(tan[2], 229376))) >> 16);
        outsidelines[1][3] = (short) ((pos[2] - (MathExt.Fmul(tan[0], 229376))) >> 16);

        // lap line
        if (hasLap)
        {
            outsidelines[2] = new short[4];
            colours[2] = 0xffffff;

            s.getPositionAndTangent(m_trackFinishLineDistF, pos, tan, null);
            MathExt.normalise3(tan);

            outsidelines[2][0] = (short) ((pos[0] + (MathExt.Fmul(tan[2], -229376))) >> 16);
            outsidelines[2][1] = (short) ((pos[2] - (MathExt.Fmul(tan[0], -229376))) >> 16);
            outsidelines[2][2] = (short) ((pos[0] + (MathExt.Fmul(tan[2], 229376))) >> 16);
            outsidelines[2][3] = (short) ((pos[2] - (MathExt.Fmul(tan[0], 229376))) >> 16);
        }

        m_miniMap = new Node2D();
        m_miniMap.setLines(outsidelines, colours);

        m_miniMapTransform = new Transform2D();

        TrackObject[] trackObjects = m_trackObjects;
        for (int j = 0; j < trackObjects.length; j++)
        {
            TrackObject trackObject = trackObjects[j];
            Node2D objectMapNode = trackObject.getNode2D();
            m_miniMap.addChild(objectMapNode);
            objectMapNode.setDotSize(5);
            // Object dots are created hidden, 5 pixels wide.
            objectMapNode.setRenderingEnable(false);
        }
    }

    public void renderMiniMap(Graphics g, int x, int y)
    {
        int miniMapScaleF;

        // zoom out with speed
        int spdF = m_playerCar.getSpeedF();
        if (spdF < 491520)
        {
            // The scale eases from 1.5 when standing down to 0.8 at 7.5. At 7.5 the terms give 7.5
            // * 0.1333 * -0.7 + 1.5 = 0.8, matching the constant below, so there is no jump.
            miniMapScaleF = MathExt.Fmul((MathExt.Fmul(spdF, 8738)), -45876) + 98304;
        }
        else
        {
            miniMapScaleF = 52428;
        }


        int minimapwidth = 100;
        int minimapheight = 100;
        // draw visible area of map (centred around player)

        int playerX = m_playerCar.getNode2D().getTranslationXx();
        int playerY = m_playerCar.getNode2D().getTranslationYx();

        m_miniMapTransform.setIdentity();
        // Half the box in 16.16 (100 << 15 = 50.0), so rotation pivots about the box centre.
        m_miniMapTransform.postTranslatex((x << 16) + (minimapwidth << 15), (y << 16) + (minimapheight << 15));
        m_miniMapTransform.postRotatex(m_playerCarMovementDirF);

        //Player car position needs to be scaled
        int pxscalef = MathExt.Fmul(playerX, miniMapScaleF);
        int pyscalef = MathExt.Fmul(playerY, miniMapScaleF);

        m_miniMapTransform.postTranslatex(pxscalef, pyscalef);

        // A negative scale flips both axes of the map.
        m_miniMapTransform.postScalex(-miniMapScaleF, -miniMapScaleF);

        m_miniMap.cacheTransform(m_miniMapTransform);

        g.setClip(x, y, minimapwidth, minimapheight);
        renderMapLines(g, x, y, minimapwidth, minimapheight);

        //draw player
        g.setColor(0x00ffff00);
        // The player is a fixed 5x5 square covering the box centre, pixels 48..52.
        g.fillRect(x + (minimapwidth / 2) - 2, y + (minimapheight / 2) - 2, 5, 5);

        g.removeClip();
    }

    private final void renderMapLines(Graphics g, int x, int y, int width, int height)
    {
        m_miniMap.render(g, null);
    }

    public final void getMarkerPosition(int[] screenPos, TrackObject marker)
    {
        // project the marker from world to screen
        int[] projectedPos = s_tempInt4_2;
        projectedPos[0] = marker.getWorldXF();
        // The projected point is lifted 0.45 above the object's world Y.
        projectedPos[1] = marker.getWorldYF() + 29491;
        projectedPos[2] = marker.getWorldZF();

        M3GUtils.helperWorldToScreen(screenPos, projectedPos, VIEWPORT_WIDTH, TRACK_VIEWPORT_HEIGHT, m_trackCameraWorldToScreenTransform);

        int x, y;
        if (screenPos[0] == Integer.MAX_VALUE)
        {
            // not projectable: pos is placed at the bottom edge, based on the lateral offset to the player
            int dxf = marker.getLateralPosF() - m_playerCar.getLateralPosF();
            // Lateral offset scales half the viewport width, rounded. An offset of 0.5 gives 569 +
            // 285 = 854, and 1.0 reaches the right edge at 1138.
            x = VIEWPORT_CENTRE_X + ((MathExt.Fmul(VIEWPORT_WIDTH << 15, dxf) + 0x8000) >> 16);
            y = VIEWPORT_BOTTOM;
        }
        else
        {
            x = VIEWPORT_LEFT + screenPos[0];
            y = VIEWPORT_BOTTOM + screenPos[1];
        }

        // clamp to keep the marker on screen
        int clampedx = Math.min(VIEWPORT_LEFT + VIEWPORT_WIDTH, Math.max(VIEWPORT_LEFT, x));
        int clampedy = Math.min(VIEWPORT_BOTTOM + TRACK_VIEWPORT_HEIGHT, Math.max(VIEWPORT_BOTTOM, y));

        screenPos[0] = clampedx;
        screenPos[1] = clampedy;
    }

    public byte determineObjectTrackSection(int x, int y)
    {
        return determineObjectTrackSection(x, y, -1);
    }

    private byte determineObjectTrackSection(int x, int y, int hintIndex)
    {
        // -1 means no hint. A hinted section wins over lower indexes that also contain the point.
        if (hintIndex != -1)
        {
            // try with hint first
            if (getTrackSectionBoundingRect(hintIndex).isPointWithin(x, y))
            {
                return (byte) hintIndex;
            }
        }

        for (byte i = 0; i < m_numTrackSections; ++i)
        {
            if (getTrackSectionBoundingRect(i).isPointWithin(x, y))
            {
                return i;
            }
        }

        // No section contains the point.
        return -1;
    }

    private void DEBUG_SPDRIFT(String s)
    {
        Debug.log("sbd: " + s);
    }

    private void toggleDrift()
    {
        if (!m_driftMiniGameActivated)
        {
            // drifting only starts on a curve and at enough speed
            int spd = m_playerCar.getSpeedF();
            int curvature = m_playerCar.getSplineCurvature();
            // Drifting cannot start on a straight or below speed 6.25, but ending it needs no
            // condition.
            if (curvature != 0 && spd >= 409600)
            {
                startDriftMiniGame();
            }
        }
        else
        {
            endDriftMiniGame();
        }
        // The indicator is requested for redraw on every toggle, whether or not the drift state
        // changed.
        hudRedraw(m_hudInd);
    }


  
  

  public boolean m_isDriftSoundPlaying = false;
  public boolean m_isKeyLeftPressing = false;
  public boolean m_isKeyRightPressing = false;
  

    // States

    // Players car

    // Track splines

    // Track objects

    // Game result code (win = 1, failure = 2)

  // Screenshot flag, used to force drawing in the next frame.

  // Speed camera info.
  // Cutscene info

  /**
   * 16.16 fixed point; 6553600 (100.0) is the full value the tutorial sets.
   */

  private void startDriftMiniGame() {
      DEBUG_SPDRIFT("startDriftMiniGame()");
      // Start the drift mini game
      if (m_eventType == 8 && m_tutorialState == 4) return;

      // Tutorial state 4 returns above, so no drift starts during the speed brake lesson.
      m_driftMiniGameActivated = true;
      m_driftMiniGameDelayTimer = 800;
      m_driftMiniGameDistanceF = 0;

      // Remove the boost during the mini game
      m_playerCar.setBoosting(false);
      m_playerCar.setAccelerating(false);
      m_steeringFlags = 0;
      m_playerCarSteeringAngleF = 0;
      // Sound 11 is the one endState() stops when m_isDriftSoundPlaying is set.
      MyGame.soundManager.playSound(11, true);

      // tutorial
      if (m_eventType == 8 && m_tutorialState == 5) {
          if (m_tutorialKeyPressed) {
          }
      }
  }

  private void cancelDriftMiniGame() {
      DEBUG_SPDRIFT("cancelDriftMiniGame()");
      // Turn off the mini game and turn back on the throttle
      m_driftMiniGameActivated = false;
      m_playerCar.setAccelerating(true);
  }

  private void endDriftMiniGame() {
      // The throttle is restored first, and a boost is then granted only for a score above 5.
      cancelDriftMiniGame();

      m_showDistance = false;
      m_boostDistance = 0;

        // The gauge is 16.16 fixed point, so shifting by 18 gives a quarter of its whole part; a
        // full gauge of 6553600 (100.0) scores 25, and anything under 1572864 (24.0) scores 5 or
        // less and fails.
        int drift_score = m_boostGaugeLevelF >> 18;
        if (drift_score > 5) {

            setScore(drift_score, 2);

            if (drift_score > m_biggestDriftScore) m_biggestDriftScore = drift_score;
            m_driftScoreThisRace += drift_score;

            if (drift_score > 5) {
                m_playerCar.setBoosting(true);
                m_driftBoosting = false;
            }

            // tutorial
            if (m_eventType == 8 && m_tutorialState == 5) {
                tutorialGoalReached();
            }
        } else {
            // A score of 5 or less counts as a failed drift and doesn't complete the tutorial
            // drift goal.
            scoreSignalFailed();
        }
  }

  private void updateDriftMiniGame(int dt) {
      // If the mini game is in progress, check if it should end
      if (m_driftMiniGameActivated) {
          // Check to see if turning is still okay, the game continues!
          if (m_playerCar.getSplineCurvature() != 0 &&
              (m_playerCarSteeringAngleF <= -32767 || m_playerCarSteeringAngleF >= 32767) &&
              (m_isKeyLeftPressing || m_isKeyRightPressing)) {
              // 655 is about 0.01 in 16.16, so each millisecond of drifting adds about 0.01 to the
              // gauge; one second adds about 10.0.
              m_boostGaugeLevelF += dt * 655;

              m_boostDistance++;
              m_showDistance = true;

          } else {
              endDriftMiniGame();
          }
      } else {
          // Check if we should start the mini game.
          int speedF = m_playerCar.getSpeedF();

          // Steering hard on a curve at speed starts the drift minigame.
          if ((m_playerCarSteeringAngleF < -49151 || m_playerCarSteeringAngleF > 49151) &&
              speedF >= 409600 && (m_isKeyLeftPressing || m_isKeyRightPressing) && m_playerCar.getSplineCurvature()!=0) {

              // Entry needs steering past 49151 (about 0.75) at 409600 (6.25) speed or more, while
              // staying in only needs 32767 (about 0.5), so small steering wobbles don't end a
              // drift just after it starts.
              m_driftMiniGameActivated = true;
          }

      }   
  }

  private void processKeysDriftMiniGame(int keyState, int keyPressed)
  {
      if (checkKeys(keyState, keyPressed, 66, 0)) {
          endDriftMiniGame();
          return;
      }

      if ((keyState & 6) == 0 && m_playerCar.isBraking()) {
          m_playerCar.setBraking(false);
      }
  }

  public TrackObject getPlayerCar() {
    return m_playerCar;
  }

  public TrackObject[] getAllCars()
  {
  	return m_trackObjects;
  }

  public NonUniformSpline getTrackSpline()
  {
      return m_trackRailSpline;
  }

  public final void signalCopDied(TrackObject a_cop)
  {
      m_copCrashCounter++;
      setCopRewardText();
      startFocus(a_cop, 1);
  }

  private final void DEBUG_STATES(String message)
  {
    Debug.log("State: " + message);
  }

  public void stateTransition(int newState)
  {
    DEBUG_STATES(m_state + " -> " + newState);
    m_state = newState;
    switch (m_state)
    {
      case STATE_STARTRACE:
        startRace();
        break;

      case STATE_STATS:
        DEBUG_STATES("stateTransition: STATE_STATS");
        break;

      case STATE_INTROCAM:
        DEBUG_STATES("stateTransition: STATE_INTROCAM");

        hudRedraw(262144);
        startCameraAnim(m_introCameraAnim);
        break;

      case STATE_INTROCUTSCENE:
        DEBUG_STATES("stateTransition: STATE_INTROCUTSCENE");
        initCutscene(0);
        break;

      case STATE_STARTLIGHTS:
        DEBUG_STATES("introStateTransition: STATE_STARTLIGHTS");
        break;

      case STATE_MAIN:
        DEBUG_STATES("stateTransition: STATE_MAIN");
        hudRedraw(131072);

        if (m_eventType == 8 && m_tutorialState == 0)
        {
          tutorialStateTransition(1);
        }
        break;

      case STATE_CUTSCENE:
        DEBUG_STATES("stateTransition: STATE_CUTSCENE");
        break;

      case STATE_SUCCESS:
        DEBUG_STATES("stateTransition: STATE_SUCCESS");
        eventOver(true);
        resetEffects();
        startCameraAnim(m_successCameraAnim);
        break;

      case STATE_FAIL:
        //fall through
      case STATE_BUSTED:
        DEBUG_STATES("stateTransition: STATE_FAIL");
        eventOver(false);
        resetEffects();
        startCameraAnim(m_failureCameraAnim);
        break;

      case STATE_FADEOUT:
        DEBUG_STATES("stateTransition: STATE_FADEOUT");
        Fade.startFadeOut();
        break;

      case STATE_OUTROCUTSCENE:
        DEBUG_STATES("stateTransition: STATE_OUTROCUTSCENE");
        // Prefer the cutscene for a finished event, otherwise use the one for the result.
        int[] t_cutscene = getCutsceneForCondition(1);
        if (t_cutscene == null){
            int conditionFound = 0;
            switch (m_eventResult) {
                case 1:
                    conditionFound = 2;
                    break;

                case 2:
                    conditionFound = 3;
                    break;

                default:
                    Debug.ASSERT(false, "Unknown condition in stateTransition()");
            }

            t_cutscene = getCutsceneForCondition(conditionFound);
        }

        if (t_cutscene != null) {
          initCutscene(t_cutscene);
        } else {
          // no cutscene for this event
          if (m_eventResult == 2)
            stateTransition(STATE_RETRY);
          else
            fadeStateTransition(STATE_CHANGESCENE);
        }
        // With no cutscene a failed event goes straight to retry, while a win fades out to state
        // 15.
        break;

      case STATE_RACESTATS: // Call stopMusic() before playSound to prevent sound glitch from occurring
          DEBUG_STATES("stateTransition: STATE_RACESTATS");
          MyGame.soundManager.stopMusic();
          MyGame.soundManager.playSound(5);
          break;

      case STATE_RETRY:
        DEBUG_STATES("stateTransition: STATE_RETRY");
        break;

      default:
        break;
    }
  }

  public void fadeStateTransition(int newState)
  {
    // m_state is left unchanged here; the target is only stored in m_afterFadeState.
    m_afterFadeState = newState;
    Fade.startFadeOut();
  }

  public final void endState()
  {
    DEBUG_STATES("endState: result=" + m_eventResult);
    
    switch (m_state)
    {
      default:
        DEBUG_STATES("state = " + m_state);
        Debug.ASSERT(false, "Unknown state for endState()");
        break;

      case STATE_LOADING:
        // The tutorial skips the stats state and fades straight into the race start.
        if (m_eventType == 8) {
          fadeStateTransition(STATE_STARTRACE);
        } else {
          stateTransition(STATE_STATS);
        }
        break;

      case STATE_STATS:
        fadeStateTransition(STATE_STARTRACE);
        break; 

      case STATE_INTROCAM:
        // The intro cutscene plays only for career or tutorial races that have a condition 0
        // cutscene.
        if (getCutsceneForCondition(0) != null && (MyGame.data.isCurrentRaceCareer() || MyGame.data.isCurrentRaceTutorial())) {
          stateTransition(STATE_INTROCUTSCENE);
        } else {
          stateTransition(STATE_STARTLIGHTS);
        }
        break;

      case STATE_INTROCUTSCENE:
        stateTransition(STATE_STARTLIGHTS);
        break;

      case STATE_STARTLIGHTS:
        stateTransition(STATE_MAIN);
        break;

      case STATE_MAIN:
        switch (m_eventResult) {
          case 1:
              stateTransition(STATE_SUCCESS);
            break;

          case 2:
              // Event type 3 fails into state 10 instead of 9; both run the same failure setup.
              if(m_eventType == 3)
              {
                  stateTransition(STATE_BUSTED);
              }
              else
              {
                  stateTransition(STATE_FAIL);
              }
            break;
        }
        break;

      case STATE_OUTROCUTSCENE:
        if (m_eventType == 8)
        {
          // This is a tutorial ... fade out.
          stateTransition(STATE_FADEOUT);
        } else {
          if (m_eventResult == 2) {
            stateTransition(STATE_RETRY);
          } else {
            fadeStateTransition(STATE_CHANGESCENE);
          }
        }
        break;

      case STATE_CUTSCENE:
        // A cutscene during the race returns to the main state, and tutorials then refresh their
        // message.
        stateTransition(STATE_MAIN);
        if (m_eventType == 8)
        {
            setTutorialMessage();
        }
        break;

      case STATE_SUCCESS:
      case STATE_FAIL:
      case STATE_BUSTED:

        if(m_state == STATE_SUCCESS)
        {
            int t_levelNum = MyGame.data.getCurrentLevel();

            // A guide run on level 0 is reported as "_tour" rather than by level number.
            if (MyGame.guideManager.isGuide() && t_levelNum == 0)
                MyGame.analystic.finishLevel("_tour");
            else
            {
                MyGame.analystic.finishLevel("level_" + t_levelNum);
            }

            MyGame.uiManager.showDialog("Win");

        }
        else
        {
            MyGame.analystic.failLevel("level_" + MyGame.data.getCurrentLevel());
            MyGame.uiManager.showDialog("Fail");
        }
        // Make sure all sounds are stopped.
        if (m_boostLoopSound) {
            MyGame.soundManager.stopSound(24);     
        }
        if(m_isDriftSoundPlaying){
            MyGame.soundManager.stopSound(11);
        }

        if( m_eventType == 8 ){ // tutorial mode: play outro cutscene
            stateTransition(STATE_OUTROCUTSCENE);
        } else {
            stateTransition(STATE_RACESTATS);
        }

        break;

    case STATE_RACESTATS:
        // Races that are neither career nor tutorial have no outro cutscene and fade out directly.
        if (!MyGame.data.isCurrentRaceCareer() && !MyGame.data.isCurrentRaceTutorial())
        {
            fadeStateTransition(STATE_CHANGESCENE);
        }
        else
        {
            stateTransition(STATE_OUTROCUTSCENE);
        }
        break;
    }
  }

    /**
     * Returns null when the event has no cutscene table or no entry for the condition; the
     * condition must still be a valid index.
     */
    private final int[] getCutsceneForCondition(int condition) {
        int[][] cutscenes = MyGame.events.getCurrentEventCutscenes();
        if (cutscenes != null && cutscenes[condition] != null) {
          return cutscenes[condition];
        } else return null;
    }

  public void setNotifyText(String text)
  {
      MyGame.uiManager.showNotify(text);
  }

  public void setCopRewardText()
  {
      setNotifyText(StrData.getStr(87));
  }
    
    private final void DEBUG_CUTSCENE(String message)
  {
    Debug.log("CUTSCENE: " + message);
  }
  
  private final void initCutscene(int cutscene)
  {
    int[][] cutscenes = MyGame.events.getCurrentEventCutscenes();
      // A missing cutscene only asserts, and the cutscene state is left as it was.
      if (cutscenes != null && cutscenes[cutscene] != null) {
        initCutscene(cutscenes[cutscene]);
      } else {
        Debug.ASSERT(false, "No cutscene for given condition!");
      }
  }

  private final void initCutscene(int[] pageNumList)
  {

    m_cutsceneDisplayList = pageNumList;
    m_cutsceneCurrentStep = 0;
    m_cutsceneNumSteps    = pageNumList.length;
    m_cutsceneHeight      = 48;

    initCutsceneStep();

    // Starting at minus the animation width puts it fully off screen before state 0 slides it in.
    m_cutsceneAnimXF = -m_cutsceneAnimWF;

    // Start position of the cutscene layer (16.16 fixed point)
    m_cutsceneXF = (m_eventType == 8 ? -3145728 : -74579968);

    // The layer starts at -48.0 in the tutorial and -1138.0 otherwise, and state 0 slides the
    // animation in before the text starts to scroll.
    m_cutsceneState  = 0;
    m_tutorialMessageYF = -2293760; // -35 in 16.16 fixed point
  }

  private final void updateCutscene(int frameTime) {
    // Shifting by 6 makes the millisecond count a 16.16 value in units of 1/1024 s, so speeds
    // below read per 1024 ms; 15728640 is 240.0 and 32768000 is 500.0.
    frameTime <<= 6;
    // State 2 has no case on purpose: the text sits in place until a key moves it on to state 3.
    switch (m_cutsceneState) {
      // Slide in
      case 0:
          m_cutsceneAnimXF += MathExt.Fmul(15728640, frameTime);
        if (m_cutsceneAnimXF >= 0) {
          m_cutsceneAnimXF = 0;
          m_cutsceneState = 1;
        }
        break;

      // Scroll the text into position.
      case 1:
          int cutsceneGoUp = (m_eventType == 8 ? 6291456 : 32768000);
          m_cutsceneXF += MathExt.Fmul(cutsceneGoUp, frameTime);

          if (m_cutsceneXF >= 0) {
              m_cutsceneXF = 0;
              m_cutsceneState = 2;
          }
        break;

      // Slide out
      case 3:
          int endX = (m_eventType == 8 ? -3145728 : -74579968);
          int slideSpeed = (m_eventType == 8 ? 6291456 : 32768000);
          m_cutsceneXF -= MathExt.Fmul(slideSpeed, frameTime);
          if(m_cutsceneXF < endX)
          {
              m_cutsceneXF = endX;
              m_cutsceneState = 4;
          }
        break;

      case 4:
          m_cutsceneAnimXF -= MathExt.Fmul(15728640, frameTime);
        if (m_cutsceneAnimXF < -m_cutsceneAnimWF) {
          DEBUG_CUTSCENE("done");

          m_cutsceneAnimXF = -m_cutsceneAnimWF;

          // Carry on from end of cutscene.
          endState();
        }
        break;
    }
  }

  private final void processKeysCutscene(int keyState, int keyPressed) {
      if (checkKeys(66, 8, 66, 8)) {
          if (m_cutsceneState == 3 || m_cutsceneState == 4) return; // No keys work while exiting.

          // skip the scroll of the cutscene text
          if( m_cutsceneState == 1 ){
            // Skipping during the scroll goes straight to the slide out, so any remaining pages
            // and steps are not shown.
            m_cutsceneState = 3; // finish the chat
          }
          // the chat is scrolled completely into position
          else if( m_cutsceneCurrentPage == m_cutsceneNumPages-1 )
          {
              DEBUG_CUTSCENE("last page of step");
              // Only the last page of the last step starts the exit; earlier steps restart through
              // initCutsceneStep().
              if (m_cutsceneCurrentStep == m_cutsceneNumSteps - 1) {
                  DEBUG_CUTSCENE("no more steps");
                  m_cutsceneState = 3;
              } else {
                  DEBUG_CUTSCENE("more steps");
                  ++m_cutsceneCurrentStep;
                  initCutsceneStep();
              }
          }
          // increment the page
          else
          {
              DEBUG_CUTSCENE("more pages = " + m_cutsceneCurrentPage);
              DEBUG_CUTSCENE("num pages = " + m_cutsceneNumPages);
              ++m_cutsceneCurrentPage;
          }
      }
  }

  public final void playerStoppedBoost()
  {
      if(m_eventType == 8 && m_tutorialState == 7 && m_tutorialBoostUsed)
      {
          tutorialGoalReached();
      }
  }

    private final void updateTutorial(int frameTime) {
        TrackObject pcar = m_playerCar;

        // The timer only counts down while not negative, so it stops just below zero and "< 0"
        // means expired; goal states then wait 5000 ms after the goal before moving on.
        if (m_tutorialStateTimer >= 0) {
            m_tutorialStateTimer -= frameTime;
        }

        switch (m_tutorialState) {
            case 1: // acceleration
                // 245760 is 3.75 in 16.16, so the first lesson ends when the player brakes below
                // that speed.
                if (pcar.isBraking() && pcar.getSpeedF() < 245760) {
                    tutorialStateTransition(2);
                }
                break;

            case 2: // steering
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        tutorialStateTransition(3);
                    }
                }
                break;

            case 3: // traffic
                if (m_tutorialStateTimer < 0) {
                    // After the 10 second timer the lesson only moves on once every civilian car
                    // is gone.
                    if (m_civilianCount == 0) {
                        tutorialStateTransition(4);
                    } else if ((m_trafficFlags & 1) == 0) {
                        // Bit 0 is set once; testing it first keeps this from being rewritten
                        // every frame.
                        m_trafficFlags = 3;
                    }
                }
                break;

            case 4: // speed brake
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        tutorialStateTransition(5);
                    }
                }
                break;

            case 5: // drift
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        tutorialStateTransition(6);
                    }
                }
                break;

            case 6: // slipstream
                if (m_tutorialKeyPressed) {
                    // Reaching the goal starts the enemy dying, and the state moves on only once
                    // it no longer reports itself as initialised.
                    if (!m_tutorialEnemy.isInitialised()) {
                        tutorialStateTransition(7);
                    }
                }
                break;

            case 7: // boost
                if (m_tutorialKeyPressed) {
                    if (m_tutorialStateTimer < 0) {
                        m_eventResult = 1;
                        endState();
                    }
                }
                break;
        }

        updateTutorialMessage(frameTime);
    }

    private final void tutorialGoalReached() {
        // A goal counts only once per state; tutorialStateTransition() clears the flag for states
        // 2 and 4 to 7.
        if (m_tutorialKeyPressed) return;

        switch (m_tutorialState) {
            case 2:
                m_tutorialStateTimer = 5000;
                break;

            case 4:
                m_tutorialStateTimer = 5000;
                break;

            case 5:
                m_tutorialStateTimer = 5000;
                break;

            case 6:
                // Kill the enemy car.
                m_tutorialEnemy.startDying();
                break;

            case 7:
                m_tutorialStateTimer = 5000;
                break;
        }

        m_tutorialKeyPressed = true;

        DEBUG_TUTORIAL("Reached goal!");
    }
  
  private final void processKeysTutorial(int keyState, int keyPressed)
  {   
      if (m_tutorialState == 2 && keyPressed(63, keyState)) {
          tutorialGoalReached();
      }
  }

    private final void tutorialStateTransition(int state) {
        // Different setup for different states.
        TrackObject pcar = m_playerCar;

        switch (state) {
            case 1:
                DEBUG_TUTORIAL("TUTORIAL_STATE_ACCELERATION");
                // Set full boost gauge!
                m_boostGaugeLevelF = 6553600;
                break;

            case 2:
                DEBUG_TUTORIAL("TUTORIAL_STATE_STEERING");
                m_tutorialKeyPressed = false;
                break;

            case 3:
                DEBUG_TUTORIAL("TUTORIAL_STATE_TRAFFIC");
                m_trafficFlags = 2;
                m_tutorialStateTimer = 10*1000;
                break;

            case 4:
                DEBUG_TUTORIAL("TUTORIAL_STATE_SPEEDBRAKE");
                m_trafficFlags = 3;
                m_tutorialKeyPressed = false;
                break;

            case 5:
                DEBUG_TUTORIAL("TUTORIAL_STATE_DRIFT");
                m_tutorialKeyPressed = false;
                break;

            case 6:
                DEBUG_TUTORIAL("TUTORIAL_STATE_SLIPSTREAM");
                m_tutorialKeyPressed = false;

                // Generate a race car near the player.
                m_tutorialEnemy = createObject(1,TUTORIAL_OPPONENT_APP,pcar.getSplineDistance() - 327680,pcar.getLateralPosF());
                // The enemy above spawns 327680 (5.0) spline units behind the player at the same
                // lateral position, and the slipstream and goal code use it without null checks.
                Debug.ASSERT(m_tutorialEnemy != null, "No enemy!");
                break;

            case 7:
                DEBUG_TUTORIAL("TUTORIAL_STATE_NITRO");
                m_tutorialKeyPressed = false;
                m_tutorialBoostUsed = false;

                // Fill the boost gauge.
                m_boostGaugeLevelF = 6553600;
                break;

        }

        // The state is stored after the setup above, so m_tutorialState still holds the previous
        // state while that setup runs.
        m_tutorialState = state;
    }

  private final void setTutorialMessage()
  {
      // No message is set for any tutorial state.
  }

  private final void setTutorialMessage(int message)
  {
      m_tutorialMessageNext = message;

      // If no message showing.
      if (m_tutorialMessage == -1) {
          wrapNextTutorialMessage();
      } else {
          m_tutorialMessageState = 2;
      }
  }

  private final void wrapNextTutorialMessage()
  {
      m_tutorialMessage = m_tutorialMessageNext;
      m_tutorialMessageNext = -1;
      m_tutorialMessageState = 0;
  }

  private final void updateTutorialMessage(int frameTime)
  {
      frameTime <<= 6;

      switch (m_tutorialMessageState) {
          case 0:
              // Move the tutorial message onto the screen.
              m_tutorialMessageYF += MathExt.Fmul(4587520, frameTime);

              if (m_tutorialMessageYF > 0) {
                  m_tutorialMessageYF = 0;
                  m_tutorialMessageState = 1;
              }
              break;

          case 2:
              // Move the tutorial message off the screen.
              m_tutorialMessageYF -= MathExt.Fmul(4587520, frameTime);
              if ((m_tutorialMessageYF >> 16) <= -35) {
                  m_tutorialMessageYF = -2293760;
                  // A queued message only appears in the main state; otherwise it stays parked off
                  // screen at -35.
                  if (m_tutorialMessageNext != -1 && m_state == STATE_MAIN) {
                      wrapNextTutorialMessage();
                  }
              }
              break;
      }
  }

  private void triggerSpeedCamera(int i, int a_speed)
  {
      // Shifting by 12 leaves four fraction bits of the 16.16 speed, so 409600 (6.25) is stored
      // and scored as 100.
      int speed = a_speed >> 12;
      m_speedCameraSpeeds[i] = speed;
      // The track-order slot is the count of cameras passed so far, taken before the count is
      // incremented, so the array must hold one slot per camera passed.
      m_speedCameraSpeedsTrackOrder[m_speedCamerasPassed] = speed;
      startFlash();
      m_takeScreenShot = true;

      m_speedCamerasPassed++;

      addScore(speed, 0);
  }

  private void cheatRace()
  {
      if (MyGame.cheats.cheatUsed(2))
      {
          // In the tutorial the win cheat is cleared and the event ends directly; in other races
          // the cheat is not cleared here.
          if (m_eventType == 8)
          {
              MyGame.cheats.cheatUnset(2);
              eventOver(true);
          }
          else
          {
              m_eventResult = 1;
              endState();
          }
      }
      else if (MyGame.cheats.cheatUsed(3))
      {
          // The lose cheat is cleared before forcing a failed result.
          MyGame.cheats.cheatUnset(3);
          m_eventResult = 2;
          endState();
      }
  }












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
						* vip_coin_per / 100 * (100 + coin_prop) / 100;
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
					* vip_coin_per / 100;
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
	
	public final boolean checkKeys( int keyStates, int keyHeldMask, int key, int heldMask )
	{
			// Only the key decides the result; the other arguments are not read.
			return keyPressed(keyStates, key);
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
				
				// FLAGS_PARTICLE_SYSTEM sends an object down the plain path even when it is a car.
				if ( trackObj.getFlags(TrackObject.FLAGS_PARTICLE_SYSTEM) )
					renderObject(g3D, trackObj);
				else
				{
					if (trackObj == m_playerCar)
					{
						DEBUG_CAR_VISIBILITY("rendering PLAYER car #" + trackObj.getID());
						renderPlayerCar(g3D);
					}
					else if ( trackObj.getFlags(TrackObject.FLAGS_CAR) ) 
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
	        car.setFlags(TrackObject.FLAGS_BOOM);
	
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
