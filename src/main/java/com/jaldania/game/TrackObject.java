package com.jaldania.game;

import adapter.Graphics;

import com.badlogic.gdx.math.Vector3;
import com.jaldania.game.engine2d.Node2D;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.Vibration;

import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Skeleton;
import org.jaldania.m3g.Transform;

public final class TrackObject implements Const {
    /**
     * Shared animation players for pickups and missiles, created by the first init that finds each
     * one null and then read by every coin, speed-up, box and missile object in update, so all
     * instances of a kind move in step; being static, they outlive any single object.
     */
    public static AnimPlayer3D s_animCoin;
    public static AnimPlayer3D s_animBox;
    public static AnimPlayer3D s_animBoxAdditive;
    public static AnimPlayer3D s_animSpeedUp;
    public static AnimPlayer3D s_animMissile;

    /**
     * FORWARD and BACKWARD move along the spline (updateSpline negates the step for BACKWARD).
     * LEFT and RIGHT are used by intersection traffic and swap length and width in setDimensions.
     * CUSTOM makes facingRotation use m_objectYawF.
     */
    public static final byte DIRECTION_FORWARD = 0;
	public static final byte DIRECTION_BACKWARD = 1;
	public static final byte DIRECTION_LEFT = 2;
	public static final byte DIRECTION_RIGHT = 3;
	
	public static final byte DIRECTION_CUSTOM = 4;

    /**
     * Indices into the three-element m_worldPos3F and m_worldOrientation3F arrays.
     */
    public static final int IDX_X_AXIS = 0;
    public static final int IDX_Y_AXIS = 1;
    public static final int IDX_Z_AXIS = 2;
    public static final int NUM_AXES = 3;

    /**
     * Speeds used by updateAnimRig when an animation window fades the car's speed: the start is
     * FROM_SLOW or FROM_FAST, and the end is zero or TO_FAST_SPEED.
     */
    public static final int TO_FAST_SPEED = 614400;
	public static final int FROM_FAST_SPEED = 327680;
	public static final int FROM_SLOW_SPEED = 163840;
	
	/**
	 * Forward civilians (type 6) cruise at CIV_MAX_SPEED_RIGHT_F and reverse ones (type 7) at
	 * CIV_MAX_SPEED_LEFT_F unless the player is slow. CIV_LAT_SPEED caps normal lane changes and
	 * CIV_SWERVE_SPEED the quicker pull-aside used when making way for the player.
	 */
	public static final int CIV_MAX_SPEED_RIGHT_F = 409600;
	private static final int CIV_MAX_SPEED_LEFT_F = 20480;
	private static final int CIV_POS_CHANGE_DELAY = 3000;
	private static final int CIV_ACCELERATION_F = 40960;
	private static final int CIV_LAT_SPEED = 13107;
	private static final int CIV_SWERVE_SPEED = 52428;
	
	/**
	 * Negative distance from the player past which civilians other than forward ones are removed;
	 * type 6 uses a wider back limit of -458752 in update.
	 */
	private static final int CIV_MAX_PASSED_DIST_F = -262144;
	
	/**
	 * Default civilian braking: the force begins at the INIT value and rises by INC, scaled by the
	 * frame step, while the brake is held.
	 */
	private static final int CIV_DEFAULT_BRAKING_INIT_F = 327680;
	private static final int CIV_DEFAULT_BRAKING_INC_F = 524288;

	/**
	 * LAT_FORCE_KILL_F is how fast an external lateral force decays back to zero;
	 * LAT_FORCE_KILL_CRASH_F trims AI lateral speed while the crashing flag is set.
	 */
	private static final int LAT_FORCE_KILL_F = 524288;
    private static final int LAT_FORCE_KILL_CRASH_F = 1966;
    /**
     * In career races, enemies with a difficulty below this value skip updateAIBoost entirely.
     */
    private static final int LOWEST_AIDIFF_BOOST = 26214;
	
	/**
	 * Enemies below MIN_PASS_DIFFICULTY do not speed up to pass the player. The gear-change delays
	 * are compared with m_gearChangeDelayTimerSecsF, which grows by delta<<6 per frame; the
	 * shorter delay applies while boosting.
	 */
	private static final int MIN_PASS_DIFFICULTY = 6553;
    private static final int GEARCHANGE_BOOSTING_DELAY_TIME_F = 3276;
	private static final int GEARCHANGE_DELAY_TIME_F = 16384;
	private static final int SLOWEST_ANIM_SPEED_F = 0;
	private static final int SLOWEST_SPEED_LATCHANGE = 16384;

	/**
	 * States index STATE_STR directly, so their values must stay contiguous from 0 and match the
	 * table order. The cop states drive updateTypeCop, while DYING and DEAD are also used by
	 * civilians and the tutorial enemy.
	 */
	public static final short STATE_NONE = 0;
	public static final  short STATE_COP_IDLE = 1;
	public static final  short STATE_COP_CRUISING = 2;
	public static final  short STATE_COP_GETINFRONT = 3;
	public static final  short STATE_COP_BRAKING = 4;
	public static final  short STATE_COP_STOP = 5;
	public static final  short STATE_DYING = 6;
	public static final  short STATE_DEAD = 7;
	
	/**
	 * COP_CHECK_RANGE_F is the distance within which a cruising cop starts chasing.
	 * COP_MAX_OVERSPEED caps how much faster than the player it may go while the player is behind.
	 * The timers are compared with m_aiTime and m_stateTime, which count in update deltas.
	 */
	private static final int COP_DEFAULT_MOVE_TIME= 131072;
	private static final int COP_DELAY_TIME= 3500;
	private static final int COP_MAX_DAMAGE_RANGE= 65536;
	private static final int COP_MAX_OVERSPEED= 204800;
	private static final int COP_DEFAULT_BRAKING_F= 425984;
	private static final int COP_STOPPING_EASY_F= 19660;
	private static final int COP_STOPPING_HARD_F= 327680;
	private static final int COP_STOP_INC_EASY_F = 0;
	private static final int COP_STOP_INC_HARD_F = 32767;
	private static final int COP_STOP_TIME = 2000;
	public static final int COP_CHECK_RANGE_F= 557056;
	private static final int COP_ATTACK_DELAY= 5000;
	private static final int COP_DEAD_TIME= 2000;
	private static final int COP_ATTACK_SPEED = 52428;
	private static final int COP_BRAKE_TIME = 2000;
	private static final int COP_SWERVE_DIST_F = 26214;
	/**
	 * Swerve side values stored in m_swerveSide: LEFT moves toward lower lateral positions and
	 * RIGHT toward higher ones. Despite the prefix, every avoiding AI in this class uses them.
	 */
	private static final int COP_SWERVESIDE_NONE = 0;
	private static final int COP_SWERVESIDE_LEFT = 1;
	private static final int COP_SWERVESIDE_RIGHT = 2;
    private static final int COP_LAT_SPEED = 91750;
	/**
	 * Copied into m_maxBumps for cops; reaching it with counted hits turns the next collision into
	 * a flip.
	 */
	private static final int COP_MAX_HEALTH = 4;
	private static final int COP_CRUISER_DIFF = 0;

	/**
	 * Single-bit flags combined in m_flags. getFlags with a mask of several bits is true when any
	 * of them is set; getNotFlags is true only when none is.
	 */
	public static final int FLAGS_CAR = 1 << 0;
	public static final int FLAGS_CIVILIAN = 1 << 1;
	public static final int FLAGS_COP = 1 << 2;
	public static final int FLAGS_ENEMY = 1 << 3;
	public static final int FLAGS_OBSTACLE = 1 << 4;
	public static final int FLAGS_MISSILE = 1 << 5;
	public static final int FLAGS_TRIGER = 1 << 6;	
	public static final int FLAGS_VISIBLE = 1 << 8;
	public static final int FLAGS_AI_DRIVER = 1 << 9;
	public static final int FLAGS_AI_BOOST = 1 << 10;
	
	public static final int FLAGS_ACCELERATING = 1 << 11;
	public static final int FLAGS_BRAKING = 1 << 12;
	public static final int FLAGS_BOOSTING = 1 << 15;
	public static final int FLAGS_COLLIDING = 1 << 18;
	public static final int FLAGS_CRASHING = 1 << 19;
	public static final int FLAGS_RECENTERING = 1 << 21;
	public static final int FLAGS_ANIMATING = 1 << 20;
	public static final int FLAGS_PROXIMITY = 1 << 17;
    public static final int FLAGS_FAR_OFFTRACK = 1 << 14;
	public static final int FLAGS_OFFTRACK = 1 << 13;
	public static final int FLAGS_INPURSUIT = 1 << 22;
	public static final int FLAGS_ATTACKING = 1 << 25;
	public static final int FLAGS_FINISHED = 1 << 16;
	public static final int FLAGS_BOOM = 1 << 29;

	public static final int FLAGS_PARTICLE_SYSTEM = 1 << 23;
	public static final int FLAGS_RAGDOLL = 1 << 24;
	public static final int FLAGS_ANIMRIGANIM = 1 << 27;
	/**
	 * Same bit as the literal 0x10000000 that crossedLine sets.
	 */
	public static final int FLAGS_IN_RACE = 1 << 28;
	
	public static final int FLAGS_SKILL_STRONG = 1 << 30;
	/**
	 * 1 << 31 is the sign bit; getFlags tests for a non-zero result, so it still reads correctly.
	 */
	public static final int FLAGS_SKILL_GHOST = 1 << 31;
	public static final int FLAGS_PICKEDLANE = 1 << 26;

	/**
	 * Speed floors while off track: the player is slowed no lower than OFFTRACK_MIN_SPEED_F and AI
	 * cars no lower than OFFTRACK_MIN_SPEED_AI_F. Far off track, AI cars slow at the larger rate.
	 */
	private static final int OFFTRACK_MIN_SPEED_F = 327680;
	private static final int OFFTRACK_MIN_SPEED_AI_F = 163840;
	private static final int DEFAULT_OFFTRACK_BRAKING_F = 131072;
	private static final int DEFAULT_FAR_OFFTRACK_BRAKING_F = 262144;
	
	/**
	 * Boost and slipstream multipliers applied in updateSpeed to acceleration and to the current
	 * gear's top speed; a gear limit of 327680 becomes 393215 under the speed multiplier.
	 * Post-boost slowing bleeds off any speed above the limit once the multiplier no longer
	 * applies.
	 */
	private static final int DEFAULT_BOOST_SPEED_MULTIPLIER_F = 78643;
	private static final int DEFAULT_BOOST_ACCEL_MULTIPLIER_F = 196608;
	private static final int DEFAULT_SSTREAM_SPEED_MULTIPLIER_F = 78643;
	private static final int DEFAULT_SSTREAM_ACCEL_MULTIPLIER_F = 196608;
	private static final int DEFAULT_POST_BOOST_SLOWING_F = 65536;
	
	/**
	 * Rate at which leftover collision roll returns to zero in updateRollCorrect.
	 */
	private static final int ROLL_RETURN_SPEED_F = 65536;

	/**
	 * Length of the respawn flicker loaded into m_visibilityCounter after spin-outs and crashes.
	 */
	private static final int VISIBILITY_FLASH_TIME = 1080;
	
	/**
	 * Default braking: the force starts at DEFAULT_BRAKING_F on the first braking frame and grows
	 * by DEFAULT_BRAKING_INC_F per unit of frame step; enemies start from double this value.
	 */
	private static final int DEFAULT_BRAKING_F = 393216;
	private static final int DEFAULT_BRAKING_INC_F = 65536;
	
	/**
	 * AI timers in update-delta units. The initial reaction delay is random between the min and
	 * max, a boost lasts AI_BOOST_TIME, and a new straight-line lane is picked every 1000 to 4000.
	 * AI_BOOST_FACTOR also serves as the enemy's lateral speed cap at init.
	 */
	private static final int AI_DELAY_MIN = 2000;
	private static final int AI_DELAY_MAX = 3000;
	private static final int AI_BOOST_TIME = 4000;
	private static final int AI_BOOST_FACTOR = 72089;
	private static final int AI_BOOST_FACTOR_ACCEL = 131072;
	private static final int AI_PICK_LATPOS_DELAY_MIN = 1000;
	private static final int AI_PICK_LATPOS_DELAY_MAX = 4000;
	private static final int AI_START_BOOST_TIME = 2000;
	/**
	 * Ends of the enemy top-speed range; initEnemyVars raises the hard end with the level number.
	 */
	private static final int AI_TOPSPEED_EASY = 516096;
	private static final int AI_TOPSPEED_HARD = 786432;

	/**
	 * Multiplier range applied to acceleration during an enemy's start boost, interpolated by
	 * difficulty.
	 */
	private static final int BOOST_FACTOR_EASY = 104857;
	private static final int BOOST_FACTOR_HARD = 99614;

	/**
	 * *_BRAKE values are forces applied by updateSpeed while a collision animates. *_STARTBRAKE
	 * and *_STOPTIME are collision-time marks (m_collisionTimeF grows by delta<<6) after which
	 * updateCannedCollision ramps speed down to zero.
	 */
	private static final int BUMPANIM_SPIN_STARTBRAKE = 0;
	private static final int BUMPANIM_BUMP_BRAKE = 32768;
	private static final int BUMPANIM_SLIDE_BRAKE = 98304;
	private static final int BUMPANIM_SPINOUT_BRAKE = 98304;
	private static final int BUMPANIM_SPINOUT_STOPTIME = 98304;
	private static final int BUMPANIM_FLIP_STARTBRAKE = 131072;
	
	private static final int BUMPANIM_FLIP_STOPTIME = 1800;
	/**
	 * Speed multiplier applied once at the start of a spin-out.
	 */
	private static final int BUMPANIM_SPINOUT_BOOST = 85196;

    /**
     * Collision animation ids index CANIMS and DEBUG_COLLISION_TYPES, so the three must stay
     * aligned. playBumpAnim treats a higher id as higher precedence.
     */
    public static final int BUMPANIM_GRIND = 0;
	public static final int BUMPANIM_BUMP = 1;
	public static final int BUMPANIM_SLIDE = 2;
	public static final int BUMPANIM_SPINOUT_LEFT = 3;
	public static final int BUMPANIM_SPINOUT_RIGHT = 4;
	public static final int BUMPANIM_HEADON = 5;
	public static final int BUMPANIM_FRONT = 6;
	public static final int BUMPANIM_REAR = 7;
	public static final int BUMPANIM_REARBUMP = 8;
	public static final int BUMPANIM_REARBANG = 9;
	public static final int BUMPANIM_HITOBSTACLE = 10;
	public static final int BUMPANIM_FLIP_01 = 11;
	public static final int BUMPANIM_FLIP_02 = 12;

    /**
     * A LEFT collision mirrors the CANIMS yaw, roll and lateral-force values in
     * updateCannedCollision.
     */
    public static final int COLLISION_SIDE_LEFT = 0;
	public static final int COLLISION_SIDE_RIGHT = 1;
	/**
	 * Minimap dot colours. A cop dot switches between red and blue as m_dotcolorCopTime counts
	 * down through a cycle of DOTCOLOR_COP_CYCLE.
	 */
	public static final int DOTCOLOR_COP_BLUE = 437970;
	public static final int DOTCOLOR_COP_RED = 0xff0000;
	public static final int DOTCOLOR_COP_CYCLE = 300;
	
	/**
	 * Enemy boost cooldowns, and the minimum gap between damage-counting hits on a cop.
	 */
	private static final int BOOST_COOLDOWN = 10000;
	private static final int BOOST_ATTEMPT_COOLDOWN = 3000;
	private static final int BASH_COOLDOWN = 1000;

	/**
	 * After a cop is damaged, its newest health bar flashes HEALTH_FLASH_COUNT times, each flash
	 * lasting HEALTH_FLASH_CYCLE.
	 */
	private static final int HEALTH_FLASH_CYCLE = 300;
	private static final int HEALTH_FLASH_COUNT = 4;
	
	/**
	 * Half period of the respawn flicker: visibility toggles every 180 of counter time.
	 */
	private static final int RESPAWN_FLASH_CYCLE = 180;
	/**
	 * Intersection traffic picks a random lateral speed in this range and is removed after
	 * INTERSECTION_MAX_LIFE.
	 */
	private static final int INTERSECTION_TRAFFIC_SPEED_MIN_F = 131072;
	private static final int INTERSECTION_TRAFFIC_SPEED_MAX_F = 196608;
	private static final int INTERSECTION_MAX_LIFE = 2500;

	// animation column indices
	private static final int CANIM_IDX_DURATION = 0;
    private static final int CANIM_IDX_ROTPITCH = 1;
    private static final int CANIM_IDX_ROTYAW = 2;
    private static final int CANIM_IDX_ROTROLL = 3;
    private static final int CANIM_IDX_LATFORCE = 4;
    private static final int CANIM_IDX_YTRANS = 5;
	/**
	 * Row stride of the CANIMS keyframe tables. Keyframe rows, other than the single-value rig
	 * ids, must hold a multiple of six values.
	 */
	private static final int CANIM_NUM_COLUMNS = 6;
	
	/**
	 * Percent chance per attempt that an enemy starts a boost, tested against Random.rand(0, 99).
	 */
	private static final int AI_BOOST_CHANCE = 10;

	/**
	 * Names for the STATE_* values, indexed by state number for the transition log.
	 */
	private final static String[] STATE_STR = 
	{
		"STATE_NONE",
		"STATE_COP_IDLE",
		"STATE_COP_CRUISING",
		"STATE_COP_GETINFRONT",
		"STATE_COP_BRAKING",
		"STATE_COP_STOP",
		"STATE_DYING",
		"STATE_DEAD"
	};
	
	/**
	 * Scratch arrays shared by every instance. updateWorldPos fills and reads them within one
	 * call, so they hold no state between calls.
	 */
	private static final int[] s_tempInt4_1 = new int[4];
	private static final int[] s_tempInt4_2 = new int[4];
	/**
	 * Appearance ids from which getRandomCivilianAppearance picks for civilian and intersection
	 * cars.
	 */
	private static final int[] CIVILIAN_CARS = {
		16, 
		14, 
		13, 
		15 
	};
	/**
	 * Enemy lateral speed cap range, interpolated by difficulty into m_cornerSpeedF.
	 */
	private static final int CORNER_SPEED_EASY = 26214;
	private static final int CORNER_SPEED_HARD = 65536;

	/**
	 * Speed margin the tutorial rival keeps above or below the player.
	 */
	private static final int TUTORIAL_ENEMY_SPEED_DIFF_F = 40960;
	
	/**
	 * Indexed by the absolute corner rating in getCornerSpeedF, so ratings must lie between -3 and
	 * 3.
	 */
	private static final int[] CORNER_SPEED_FACTORS =
	{
		2621,
		5242,
		7864,
		9830
	};

	/**
	 * Names matching the BUMPANIM_* ids, used only in collision logs.
	 */
	private static final String[] DEBUG_COLLISION_TYPES =
	{
		"BUMPANIM_GRIND",
		"BUMPANIM_BUMP",
		"BUMPANIM_SLIDE",
		"BUMPANIM_SPINOUT_LEFT",
		"BUMPANIM_SPINOUT_RIGHT",
		"BUMPANIM_HEADON",
		"BUMPANIM_FRONT",
		"BUMPANIM_REAR",
		"BUMPANIM_REARBUMP",
		"BUMPANIM_REARBANG",
		"BUMPANIM_HITOBSTACLE",
		"BUMPANIM_FLIP_01",
		"BUMPANIM_FLIP_02"
	};

	/**
	 * An enemy passing the player multiplies its target speed by m_passFactorF, interpolated from
	 * this pair.
	 */
	private static final int PASS_FACTOR_EASY = 65536;
	private static final int PASS_FACTOR_HARD = 68812;
	private static final int PASS_DISTANCE = 32768;
	
	/**
	 * Distance from the track edge an enemy keeps in corners. Good margins apply while the player
	 * is ahead of the enemy, sloppy ones while the enemy is ahead.
	 */
	private static final int TRACKSIDE_MARGIN_GOOD_EASY = 52428;
	private static final int TRACKSIDE_MARGIN_GOOD_HARD = 6553;
	
	private static final int TRACKSIDE_MARGIN_SLOPPY_EASY = 91750;
	private static final int TRACKSIDE_MARGIN_SLOPPY_HARD = 26214;
	
	/**
	 * Lateral speed cap used while an enemy swerves around a nearby car.
	 */
	private static final int SWERVE_SPEED_EASY = 78643;
	private static final int SWERVE_SPEED_HARD = 131072;

	/**
	 * Relax values shape an enemy that is ahead of the player, panic values one that is behind.
	 * Each distance pair sets the range over which inDangerF ramps, and each speed pair sets the
	 * target-speed multiplier at its two ends.
	 */
	private static final int RELAX_DIST_MIN_EASY = 65536;
	private static final int RELAX_DIST_MAX_EASY = 1310720;
	private static final int RELAX_DIST_MIN_HARD = 294912;
	private static final int RELAX_DIST_MAX_HARD = 1900544;

	private static final int RELAX_SPEED_MIN_EASY = 58982;
	private static final int RELAX_SPEED_MAX_EASY = 55705;
	private static final int RELAX_SPEED_MIN_HARD = 63569;
	private static final int RELAX_SPEED_MAX_HARD = 57671;
	
	private static final int PANIC_DIST_MIN_EASY = 393216;
	private static final int PANIC_DIST_MAX_EASY = 1966080;
	private static final int PANIC_DIST_MIN_HARD = 498073;
	private static final int PANIC_DIST_MAX_HARD = 655360;

	private static final int PANIC_SPEED_MIN_EASY = 66191;
	private static final int PANIC_SPEED_MAX_EASY = 77987;
	private static final int PANIC_SPEED_MIN_HARD = 66191;
	private static final int PANIC_SPEED_MAX_HARD = 84541;

	/**
	 * Civilian braking profiles for full-stop spline nodes. Reverse civilians use the gentle
	 * profile unless the player is slow, when the faster profile applies.
	 */
	private static final int CIV_INT_BRAKE_INC = 524288;
	private static final int CIV_INT_BRAKE_INIT = 327680;
	private static final int CIV_REV_INT_BRAKE_INIT = 0;
	private static final int CIV_REV_INT_BRAKE_INC = 131;
	private static final int CIV_REV_FAST_INT_BRAKE_INIT = 196608;
	private static final int CIV_REV_FAST_INT_BRAKE_INC = 131072;
    
	// local params
	private int m_objectType;

	// movement
	private int m_direction;
	/**
	 * Speed along the spline. AI cars move it toward m_targetSpeedF; for AI cars it may be
	 * negative, and braking then pulls it up toward zero.
	 */
	private int m_speedF;
	private int m_targetSpeedF;
	private int m_accelerationF;
	/**
	 * Braking force: m_brakingForce is -1 while not braking. On the first braking frame it is
	 * loaded from m_brakingForceInit, then grows by m_brakingForceInc.
	 */
	private int m_brakingForceInit;
    private int m_brakingForce;
	private int m_brakingForceInc;
	/**
	 * Player boost reserve, full at 655360 and drained by delta<<6. AI boosts reuse the field as a
	 * plain countdown from AI_BOOST_TIME.
	 */
	private int m_boostTime;
	/**
	 * Reciprocal of the top gear's maximum speed, so getSpeedFactor gives speed as a fraction of
	 * it.
	 */
	private int m_maxSpeedRangeMultiplierF;
	
	// location and movement
	private int m_prevPosF;
	/**
	 * Together with m_prevPosF, the spline distance and lateral position saved at the start of
	 * updateSpline, before this frame's move.
	 */
	private int m_prevLatPosF;
	/**
	 * Lateral offset from the spline centre line; updateWorldPos applies it along the clockwise
	 * normal of the tangent.
	 */
	private int m_lateralPosF;
	private int m_lateralPosTargetF;
	private int m_lateralPosSpeedF;
	/**
	 * Cap for AI lateral speed in updateAILateralPosition, and the divisor in updateSteering, so
	 * it must not be zero for types that steer.
	 */
	private int m_lateralSpeedMaxF;
    /**
     * External sideways push. While it is non-zero it moves the car, decays toward zero and
     * suspends AI lane steering.
     */
    private int m_lateralForceF;
	/**
	 * Wall limits for non-player cars. Reaching one clamps the car and restores the default
	 * ±111409 limits.
	 */
	private int m_latEdgeLF;
    private int m_latEdgeRF;
	
	// gearbox
	private int m_lastGear;
    /**
     * m_lastGear holds the gear from the start of the current update, so gearWasChanged reports a
     * shift made during it.
     */
    private int m_currentGear;
    private int m_numGears;
    /**
     * Per-gear tables supplied by the gear setters. They are null after init, so they must be set
     * before any gear change runs.
     */
    private int[] m_gearAccels; // per gear
    private int[] m_gearMinSpeeds; // per gear
    private int[] m_gearMaxSpeeds; // per gear
    private int m_curGearMinSpeedF;
    private int m_curGearMaxSpeedF;
    /**
     * Time spent held at the current gear's top speed before shifting up, in delta<<6 units.
     */
    private int m_gearChangeDelayTimerSecsF;
	
	// track info
	private byte m_currentTrackSection;
	private int m_currentLapTime;
	private int m_cumulativeLapTimes;
	/**
	 * Starts at -1 after init and is raised by incNumLapsCompleted.
	 */
	private int m_numLapsCompleted;
	/**
	 * Spline distance from the player to this object, refreshed at the start of update; positive
	 * when this object is ahead.
	 */
	private int m_distanceFromPlayerF;
	private int m_racePosition;
	
	// state and flags
	private int m_flags;
	/**
	 * A lateral position chosen by an enemy on straights, not a lane index.
	 */
	private int m_currentLane;
	/**
	 * m_stateTime restarts on each stateTransition; m_lifeTime counts from init.
	 */
	private int m_stateTime;
	private int m_lifeTime;
	private short m_state;

	// ai-types
	private int m_aiTime;
	/**
	 * m_aiTime is a per-type countdown (lane change for civilians, attack or stop timer for cops).
	 * m_aiDelay holds an enemy back from steering after spawning or a collision. m_aiDecisionTime
	 * counts down in update while above -1.
	 */
	private int m_aiDelay;
	private int m_aiBoostTime;
	private int m_aiDecisionTime;
	private int m_aiDifficulty;

	// ai tuning derived from difficulty
	private int m_cornerSpeedF;
	/**
	 * Set by initEnemyVars from m_aiDifficulty, so they hold meaningful values only after
	 * setDifficulty.
	 */
	private int m_swerveSpeedF;
	private int m_minRelaxDistF;
	private int m_maxRelaxDistF;
	private int m_minRelaxSpeedF;
	private int m_maxRelaxSpeedF;
	private int m_minPanicDistF;
	private int m_maxPanicDistF;
	private int m_minPanicSpeedF;
	private int m_maxPanicSpeedF;
	private int m_boostFactorF;
	private int m_passFactorF;
	private int m_goodCornerF;
	private int m_sloppyCornerF;
	private int m_topSpeedF;

	// ai boost
	private int m_boostCooldown;
	/**
	 * Enemy boost cooldowns, counted down in updateAIBoost.
	 */
	private int m_attemptCooldown;
	
	// cop
	private int m_dotcolorCopTime;
	/**
	 * m_dotcolorCopTime times the cop's minimap dot colour. m_copStopForce and m_copStopInc are
	 * the braking profile used while in STATE_COP_BRAKING.
	 */
	private int m_swerveSide;
	private int m_copStopForce;
	private int m_copStopInc;
	
	// proximity
	private TrackObject m_proxRacer;
	/**
	 * Proximity targets are written by the scene through the setters and cleared at the end of
	 * update. m_lastProxTarget lets updateAvoidance notice a change of target; m_overtaking is the
	 * car a civilian is pulling aside for.
	 */
	private TrackObject m_proxCivilian;
	private TrackObject m_lastProxTarget;
	private TrackObject m_overtaking;
	private TrackObject m_playerCar;
	
	// health
	private int m_bumpCount;
	/**
	 * Cop damage: hits counted against m_maxBumps, with m_bashCooldown stopping a quick second
	 * contact from counting too.
	 */
	private int m_maxBumps;
	private int m_shieldCount;
	
	private int m_bashCooldown;
	/**
	 * Health bar flash timer and flash count, plus the respawn flicker countdown.
	 */
	private int m_healthFlashTime;
	private int m_healthFlashCount;
	private int m_visibilityCounter;
	
	// collisions
	private int m_collisionAnim;
	/**
	 * Current scripted collision: animation id (-1 when none), brake force, elapsed collision time
	 * in delta<<6 units, interpolated pose offsets, the time after which speed ramps to zero, the
	 * stop time (-1 for none) and the mirroring side.
	 */
	private int m_collisionBrakeForce;
	private int m_collisionTimeF;
	private int m_collisionRollF;
	private int m_collisionYTransF;
	private int m_collisionYawF;
    private int m_collisionPitchF;
    private int m_collisionStartBraking;
    private int m_collisionStopTime;
    private int m_collisionSide;
	/**
	 * Extra yaw for ragdoll objects, fed by updateYawTarget and added in getCollisionYawF.
	 */
	private int m_ragdollYawF;
	
	// corner roll
	private int m_cornerRollF;
	
	// steering
	private int m_yawOffset;
	/**
	 * Visual steering yaw, eased toward m_steerYawTargetF by updateSteering. m_yawOffset is the
	 * ragdoll yaw still to be applied.
	 */
	private int m_steerYawF;
	private int m_steerYawTargetF;

	// aesthetics
	public AnimPlayer3D m_boomAnim;
	public AnimPlayer3D m_shieldAnim;
	/**
	 * Whether m_boomAnim has been started for the current FLAGS_BOOM period.
	 */
	public boolean isBoomAinmPlaying;
	private int m_wheelRotationF;
	private AnimPlayer3D m_carRigAnimPlayer3D;
	private int m_appearance;
	/**
	 * Footprint of the appearance, filled by setDimensions from the car tables.
	 */
	private int m_appearanceLengthF;
	private int m_appearanceWidthF;
	private int m_objectYawF;
	/**
	 * Corner roll tuning set from outside and used by updateCornerRoll for the player car.
	 */
	private int m_rollOffset;
	private int m_rollSlope;
	private int m_rollSteer;
	/**
	 * Distance ahead of the player that a cop aims for, consumed by updateToOffset.
	 */
	private int m_offsetTargetF;
	
	// map nodes
	private Node2D m_node2D;
	private int m_proxColour;
	private short m_objectRefId; // this id is reference to another track object
	
	// used to send event to other TrackObject
	private int m_parentId;
	
	// this id is reference if you need to point to this track object
	// get it from scenegame
	private int m_id;
	
	// m_Scene is used to access the game
	private SceneGame m_scene;

	// 3D related
	private AnimPlayer3D m_animPlayer3D;
	/**
	 * Scene nodes for this object, addressed by fixed slot numbers throughout this class; null
	 * while the object is free.
	 */
	private Node[] m_nodes;
	/**
	 * Track spline shared with the scene. Each object owns one tracking slot on it, identified by
	 * m_splineTrackingID.
	 */
	private NonUniformSpline m_spline;
	private int m_splineTrackingID;	
	private int[] m_worldPos3F;
	private int[] m_worldOrientation3F;
	
	/**
	 * Requests the object's spline tracking slot once. init and destroy keep the same ID, and this
	 * class requests no other.
	 */
	public TrackObject(SceneGame scene)	
	{
		m_node2D = new Node2D();
        m_scene = scene;

		m_proxColour = -1;
        m_objectType = -1;
		m_state = STATE_NONE;
		m_stateTime = 0;
		m_lifeTime = 0;
		m_parentId = -1;
		m_id = 0;

		m_animPlayer3D = null;
		m_nodes = null;

		m_spline = scene.getTrackSpline();
		m_splineTrackingID = m_spline.startTracking();
		
		m_worldPos3F = new int[NUM_AXES];
		m_worldOrientation3F = new int[NUM_AXES];
	}
	
	public final int getProxColour()
	{
		return m_proxColour;
	}

	/**
	 * Packs 8-bit channels into 0xRRGGBB; values above 255 would spill into the neighbouring
	 * channel.
	 */
	public final void setProxColour(int r, int g, int b)
	{
		m_proxColour = r << 16 | g << 8 | b;
	}

	/**
	 * With a multi-bit mask this is true when any bit is set, while getNotFlags below needs all of
	 * them clear.
	 */
	public final boolean getFlags(int i)
	{
		return (m_flags & i) != 0;
	}

    public final boolean getNotFlags(int i)
    {
		return (m_flags & i) == 0;
	}

    public final void setFlags(int i)
    {
		this.m_flags |= i;
	}

	public final void unsetFlags(int i)
	{
		m_flags &= ~i;
	}
	
	public final void setAnimPlayer3D(AnimPlayer3D animPlayer3D)
	{
        m_animPlayer3D = animPlayer3D;
    }

	public final AnimPlayer3D getAnimPlayer3D()
	{
		return (m_animPlayer3D);
	}

	/**
	 * Must follow init, because it reads the type and flags init sets. Racers, the player and cops
	 * get a rig animation player on node 24, so their node arrays need at least 25 entries.
	 */
	public final void setNodes(Node[] nodes)
	{
		m_nodes = nodes;
		
		if (isRacer() || isPlayerCar() || getFlags(FLAGS_COP)) 
		{
			m_carRigAnimPlayer3D = MyGame.anim3DManager.createAnimPlayer3D();
			m_carRigAnimPlayer3D.setNode(m_nodes[24]);
			m_carRigAnimPlayer3D.setAnimWorldTime(0);
		}
	}

	public final Node[] getNodes()
	{
		return (m_nodes);
	}
	
	public final void setVisible(boolean state)
	{
		if (state)
		{
			setFlags(FLAGS_VISIBLE);
		}
		else
		{
			unsetFlags(FLAGS_VISIBLE);
		}
	}
	
	public final boolean isVisible()
	{
		return (getFlags(FLAGS_VISIBLE));
	}

	public final int getWorldXF()
	{
		return (m_worldPos3F[IDX_X_AXIS]);
	}

	public final int getWorldYF() 
	{
		return (m_worldPos3F[IDX_Y_AXIS]);
	}
	
	public final int getWorldZF()
	{
		return (m_worldPos3F[IDX_Z_AXIS]);
	}

	public final int getOrientationXF()
	{
		return (m_worldOrientation3F[IDX_X_AXIS]);
	}

	public final int getOrientationYF()
	{		
		return (m_worldOrientation3F[IDX_Y_AXIS]);
	}

	public final int getOrientationZF()
	{
		return (m_worldOrientation3F[IDX_Z_AXIS]);
	}
	
	public final int getPrevPosF()
	{
		return (m_prevPosF);
	}

	public final int getPrevLateralPosF()
	{
		return (m_prevLatPosF);
	}

	public final void setAccelerating(boolean keyControlsEnabled)
	{
		if (keyControlsEnabled)
		{
			setFlags(FLAGS_ACCELERATING);
		}
		else
		{
			unsetFlags(FLAGS_ACCELERATING);
		}
	}

	public final boolean isAccelerating()
	{
		return (getFlags(FLAGS_ACCELERATING));
	}
	
	public final void setBraking(boolean keyControlsEnabled)
	{
		if (keyControlsEnabled)
		{
			setFlags(FLAGS_BRAKING);
		}
		else
		{
			unsetFlags(FLAGS_BRAKING);
		}
	}

	public final boolean isBraking()
	{
		return (getFlags(FLAGS_BRAKING));
	}

	public final void setLateralSpeedF(int lateralSpeedF)
	{
		m_lateralPosSpeedF = lateralSpeedF;
	}
	
	public final int getLateralSpeedF()
	{
		return (m_lateralPosSpeedF);
	}

	public final void setLateralPosF(int lateralPosF)
	{
		m_lateralPosF = lateralPosF;
	}

	public final int getLateralPosF()
	{
		return (m_lateralPosF);
	}

	public final int getLeftWallF()
	{
		return (m_latEdgeLF);
	}

	public final int getRightWallF()
	{
		return (m_latEdgeRF);
	}

	public final int getLateralForceF() 
	{
		return (m_lateralForceF);
	}

	public final void setLateralForceF(int lateralForceF)
	{
		m_lateralForceF = lateralForceF;
	}

	public final void setCurrentLapTime(int t)
	{
		m_currentLapTime = t;
	}

	public final int getCurrentLapTime()
	{
		return (m_currentLapTime);
	}

	public final void setCumulativeLapTimes(int t)
	{
		m_cumulativeLapTimes = t;
	}

	public final int getCumulativeLapTimes()
	{
		return (m_cumulativeLapTimes);
	}

	public final void incNumLapsCompleted()
	{
		m_numLapsCompleted++;
	}

	public final int getNumLapsCompleted()
	{
		return (m_numLapsCompleted);
	}

	/**
	 * Sets the same bit as FLAGS_IN_RACE.
	 */
	public final void crossedLine()
	{
		m_flags |= 0x10000000;
	}
	
	public final void setFinishedRace(boolean finished)
	{
		if (finished)
		{
			setFlags(FLAGS_FINISHED);
		}
		else
		{
			unsetFlags(FLAGS_FINISHED);
		}
	}

	public final boolean hasFinishedRace()
	{
		return (getFlags(FLAGS_FINISHED));
	}
	
	public final void setCurrentTrackSection(byte section)
	{
		m_currentTrackSection = section;
	}

	public final byte getCurrentTrackSection()
	{
		return (m_currentTrackSection);
	}

	public final int getDistanceFromPlayerF() 
	{
		return m_distanceFromPlayerF;
	}

	/**
	 * Negated distance: positive when the player is ahead of this object.
	 */
	public final int distanceToPlayer()
	{
		return -m_distanceFromPlayerF;
	}
	
	public final int latDistanceToPlayer()
	{
		return latDistanceToOther(m_playerCar);
	}

	/**
	 * Positive when other sits at a larger lateral position than this object.
	 */
	public final int latDistanceToOther(TrackObject other)
	{
		return other.m_lateralPosF - m_lateralPosF;
	}
	
	public final int getSpeedF()
	{
		return (m_speedF);
	}

   public final boolean isCrashing()
    {
		return getFlags(FLAGS_CRASHING);
	}

	public final boolean isBoosting()
	{
        return getFlags( FLAGS_BOOSTING );
	}

    /**
     * Enabling takes effect only while boost time remains. Otherwise, and when disabling,
     * turnBoostOff refills the reserve to 655360 and tells the scene if this is the player.
     */
    public final void setBoosting(boolean enabled)
    {
		if (enabled && m_boostTime > 0)
		{
            turnBoostOn();
		}
		else
		{
            turnBoostOff();
		}
	}

	public final int getBoostTimeRemaining() 
	{
        return m_boostTime;
	}
	
	/**
	 * Boost used so far, counted from the full reserve of 655360.
	 */
	public final int getBoostTime() 
	{
		return 655360 - m_boostTime;
	}

	public final void setBoostTime(int time) 
	{
		m_boostTime = time;
	}

    public final void setColliding(boolean enabled)
    {
		if (enabled)
		{
			setFlags(FLAGS_COLLIDING);
		}
		else
		{
			unsetFlags(FLAGS_COLLIDING);
		}
	}
    
    public final boolean isColliding()
    {
		return getFlags(FLAGS_COLLIDING);
	}

	public final int getBumpCount()
	{
		return m_bumpCount;
	}

	public final int getMaxBumpCount()
	{
		return m_maxBumps;
	}

	public final int getShieldCount()
	{
		return m_shieldCount;
	}

	public final void setShieldCount(int count)
	{
		m_shieldCount = count;
	}
	
	public final int getCornerRollF()
	{
        return (m_cornerRollF);
    }
	
	public final void resetCornerRoll()
    {
		m_cornerRollF = 0;
	}
    
	/**
	 * Clamps to 0..65536 and recomputes every difficulty-derived tuning value. init zeroes
	 * m_aiDifficulty without recomputing them, so this call is what fills them for an enemy.
	 */
	public final void setDifficulty(int diff)
	{
        m_aiDifficulty = diff;
        m_aiDifficulty = Math.max(0, m_aiDifficulty);
        m_aiDifficulty = Math.min(m_aiDifficulty, 65536);

        System.out.println("m_aiDifficulty " + m_aiDifficulty);
        
        initEnemyVars();
    }

    public final int getDifficulty()
    {
		return (m_aiDifficulty);
	}

	/**
	 * Recomputes the footprint for the new appearance. Skill flags are only added, for enemies
	 * (type 3) with appearance 6 or 7, and are never removed here.
	 */
	public final void setAppearance(int appearance)
	{
		m_appearance = appearance;
		setDimensions();
        // enemy cars with special appearances get skill flags
        if(m_objectType == 3 )
        {
        	if(m_appearance == 6)
        	{
        		setFlags(TrackObject.FLAGS_SKILL_STRONG);
        	}
        	else if(m_appearance == 7)
        	{
        		setFlags(TrackObject.FLAGS_SKILL_GHOST);
        	}
        }
    }

	public final void setParentID(int ID)
	{
		m_parentId = ID;
	}

	public final int getParnetID()
	{
		return m_parentId;
	}

    public final void setID(int ID)
    {
		m_id = ID;
	}

	public final int getID()
	{
		return m_id;
	}

	public final void setObjectRefId(short objectId)
	{
		m_objectRefId = objectId;
	}

	public final short getObjectRefId()
	{
		return m_objectRefId;
	}

    public final void setObjectYaw(int objectYaw)
    {
		m_objectYawF = objectYaw;
	}

	public final int getObjectYaw()
	{
		return m_objectYawF;
	}
	
	public final Node2D getNode2D()
	{
		return m_node2D;
	}
	
	public final int getState()
	{
		return m_state;
	}

	public final int getStateTime()
	{
		return m_stateTime;
	}
	
	public final int getLifeTime()
	{
		return m_lifeTime;
	}
	
	public final int getAppearance()
	{
        return m_appearance;
    }

	public final void setYawTarget(int yawTarget)
	{
		m_yawOffset = yawTarget;
	}

	public final int getSteeringYawF()
	{
        return m_steerYawF;
    }

	public final int getObjectType()
	{
		return m_objectType;
	}
	
	public final boolean isPlayerCar()
	{
        return m_objectType == 0;
    }

	public final boolean isRacer()
	{
        return isPlayerCar() || getFlags(FLAGS_ENEMY);
	}

	public final void setSpeedF(int speed)
	{
		m_speedF = speed;
	}
	
	public final boolean gearWasChanged()
	{
		return m_lastGear != m_currentGear;
	}
    
	public final int getDirection()
    {
		return m_direction;
	}

	public final void setDirection(int dir) 
	{
		m_direction = dir;
	}
    
	/**
	 * Speed as a fraction of the top-gear maximum, with 65536 meaning top speed. It stays zero
	 * until setGearMaxSpeedData runs.
	 */
	public final int getSpeedFactor()
	{
		return MathExt.Fmul(m_speedF, m_maxSpeedRangeMultiplierF);
	}

    public final int getSpeedFactor(int speed)
    {
		return MathExt.Fmul(speed, m_maxSpeedRangeMultiplierF);
	}

	public final void setRollOffset(int rollOffset)
	{
		m_rollOffset = rollOffset;
	}
    
	public final void setRollSlope(int rollSlope)
    {
		m_rollSlope = rollSlope;
	}
	
	public final void setRollSteer(int rollSteer)
	{
		m_rollSteer = rollSteer;
	}

	public final int getCurrentGear()
	{
        return (m_currentGear);
    }
    
	public final int getRacePos()
    {
        return m_racePosition;
	}

    public final void setRacePos(int pos)
    {
		m_racePosition = pos;
	}

    public final boolean isAnimatingCollision()
    {
		return (getFlags(FLAGS_ANIMATING));
	}
    
	public final int getCollisionAnim()
	{
		return (m_collisionAnim);
	}

	// -----------------------------------------------------
	// Initialize the object with default values
	// -----------------------------------------------------
	private final void DEBUG_INIT(String string)
	{
		Debug.log("INIT: " + string);
	}
	
	public final void DEBUG_CRASHES(String string)
	{
		Debug.log("CRASH: " + string);
	}
	
	/**
	 * Resets the object and applies per-type defaults; for an unknown type it destroys itself and
	 * returns false. A tutorial enemy reads the player's speed, so the scene's player car must
	 * exist before that type is initialised.
	 */
	public final boolean init(int objectType) 
	{
		this.m_objectType =objectType;
		
        m_state = STATE_NONE;
        m_stateTime = 0;
        m_lifeTime = 0;

        m_nodes = null;

        m_appearance = -1;
        m_appearanceWidthF = 0;
        m_appearanceLengthF = 0;

        m_speedF = 0;
        m_targetSpeedF = 0;
        m_accelerationF = 0;
        m_brakingForceInit = DEFAULT_BRAKING_F;
        // -1 means not braking yet; updateSpeed loads m_brakingForceInit on the first braking
        // frame.
        m_brakingForce = -1;
        m_brakingForceInc = DEFAULT_BRAKING_INC_F;
        m_boostTime = 655360;
        m_maxSpeedRangeMultiplierF = 0;
        m_direction = DIRECTION_FORWARD;

        m_prevPosF = 0;

        m_lateralPosF = 0;
        m_lateralPosTargetF = 0;
        m_lateralPosSpeedF = 0; 
        m_lateralSpeedMaxF = 65536;
        m_lateralForceF = 0;
        m_latEdgeLF = 0;
        m_latEdgeRF = 0;
		m_prevLatPosF = 0;
		
		m_lastGear = 0;
		m_currentGear = 0;
        m_numGears = 1;
        m_gearAccels = null;
        m_gearMinSpeeds = null;
        m_gearMaxSpeeds = null;
	
        m_curGearMinSpeedF = 0;
        m_curGearMaxSpeedF = 0;
		m_gearChangeDelayTimerSecsF = 0;

        m_currentLapTime = 0;
        m_cumulativeLapTimes = 0;
        m_numLapsCompleted = -1;
        m_racePosition = 0;
        m_currentTrackSection = 0;
        m_distanceFromPlayerF = 0;
        m_flags = 0;
        m_aiTime = 0;
        // -1 leaves the decision timer idle, because update counts it down only while it is above
        // -1.
        m_aiDecisionTime = -1;
        m_aiDifficulty = 0;
        m_swerveSide = COP_SWERVESIDE_NONE;
        m_proxRacer = null;
        m_overtaking = null;

        m_bumpCount = 0;
        m_maxBumps = 0;
        m_shieldCount = 0;
        m_bashCooldown = 0;
        m_collisionAnim = -1;
        m_collisionYawF = 0;
        m_collisionPitchF = 0;
        m_collisionRollF = 0;
        m_collisionYTransF = 0;
        m_collisionTimeF = 0;
        m_collisionStartBraking = 0;
        m_collisionStopTime = 0;
        m_collisionSide = 0;
        m_ragdollYawF = 0;
        m_yawOffset = 0;
        m_cornerRollF = 0;
        m_rollOffset = 0;
        m_rollSlope = 0;
        m_rollSteer = 0;
        m_steerYawTargetF = 0;
        m_steerYawF = 0;
        m_offsetTargetF = 0;
        m_objectRefId = -1;
        m_objectYawF = 0;
        m_aiBoostTime = 0;
        
        resetWalls();

		// Caches the scene's player; the player car replaces this with itself below.
		m_playerCar = m_scene.getPlayerCar();
	
		switch (objectType) 
		{        
			case 0: // player car
			{
				DEBUG_INIT("Player car");
                setFlags( FLAGS_CAR | FLAGS_VISIBLE );
                // The player's appearance comes from saved data, with the same skill flags that
                // setAppearance grants enemies.
                m_appearance = MyGame.data.getPlayerCarIndex();
                if(m_appearance == 6)
                {
                	setFlags(TrackObject.FLAGS_SKILL_STRONG);
                }
                else if(m_appearance == 7)
                {
                	setFlags(TrackObject.FLAGS_SKILL_GHOST);
                }
				m_playerCar = this;
                break;
            }
            
            case 1: // tutorial enemy
            {
                TrackObject player = m_playerCar;
                m_appearance = 1;
				Debug.ASSERT(m_appearance != -1, "m_appearance == -1");

                setFlags(FLAGS_CAR | FLAGS_ENEMY | FLAGS_AI_DRIVER);
				// Starts 40960 faster than the player, so it pulls ahead at once.
				m_targetSpeedF = player.getSpeedF() + TUTORIAL_ENEMY_SPEED_DIFF_F;
				m_speedF = player.getSpeedF() + TUTORIAL_ENEMY_SPEED_DIFF_F;
				break;
            }

            case 2:
            	break;
			
            case 3: // enemy
            {
                DEBUG_INIT("Enemy car");
				// Enemies wait a random 2000 to 3000 before steering, start with a short AI boost,
				// start from a left-hand position, and brake from twice the default force
				// (786432).
				m_aiDelay = Random.rand( AI_DELAY_MIN, AI_DELAY_MAX );
                setFlags(FLAGS_CAR | FLAGS_ENEMY | FLAGS_AI_DRIVER);
                m_lateralPosF = -45875;
                m_lateralSpeedMaxF = AI_BOOST_FACTOR;
                m_aiBoostTime = AI_START_BOOST_TIME;
                m_brakingForceInit = m_brakingForceInit << 1;
                break;
			}    
			
			// Type 5 becomes a cop already marked with the race-line bit, then continues into the
			// cop setup below.
			case 5:
				m_objectType = 4;
				
				crossedLine();
				
				// fall through
			case 4: // cop
			{
                DEBUG_INIT("Cop car");
                m_appearance = 11;

                setFlags(FLAGS_CAR | FLAGS_VISIBLE | FLAGS_COP | FLAGS_AI_DRIVER);
				m_lateralPosF = 45875;
				m_lateralPosTargetF = 45875;
                m_lateralSpeedMaxF = COP_LAT_SPEED;
                m_maxBumps = COP_MAX_HEALTH;
                m_brakingForceInit = COP_DEFAULT_BRAKING_F;
                // With a factor of 0 these interpolations resolve to the easy ends,
                // COP_STOPPING_EASY_F and COP_STOP_INC_EASY_F.
                m_copStopForce = MathExt.minMaxFactorF( COP_STOPPING_EASY_F, COP_STOPPING_HARD_F, 0);
                m_copStopInc = MathExt.minMaxFactorF(COP_STOP_INC_EASY_F, COP_STOP_INC_HARD_F, 0 );
				// Entering cruising sets the 409600 target speed and the 45875 lateral target.
				stateTransition(STATE_COP_CRUISING);
                
                break;
            }

            // Forward civilians start at cruising speed in a right-hand position; m_aiTime delays
            // their first lane change.
            case 6: // civilian
				DEBUG_INIT("Civilian car");
                m_appearance = getRandomCivilianAppearance();
                setFlags(FLAGS_CAR | FLAGS_CIVILIAN | FLAGS_AI_DRIVER | FLAGS_RAGDOLL);
                m_targetSpeedF = CIV_MAX_SPEED_RIGHT_F;
				m_speedF = CIV_MAX_SPEED_RIGHT_F;
                m_curGearMaxSpeedF = CIV_MAX_SPEED_RIGHT_F;
                m_accelerationF = CIV_ACCELERATION_F;
                m_lateralPosF = 45875;
                m_lateralPosTargetF = m_lateralPosF;
                m_lateralSpeedMaxF = CIV_LAT_SPEED;
                m_aiTime = CIV_POS_CHANGE_DELAY;
				m_brakingForceInit = CIV_DEFAULT_BRAKING_INIT_F;
                m_brakingForceInc = CIV_DEFAULT_BRAKING_INC_F;
				break;

            // Reverse civilians drive backward from a left-hand position at the slower speed.
            case 7: // reverse civilian
				DEBUG_INIT("Reverse civilian car");
                m_appearance = getRandomCivilianAppearance();
                setFlags(FLAGS_CAR | FLAGS_CIVILIAN | FLAGS_AI_DRIVER | FLAGS_RAGDOLL);
                m_targetSpeedF = CIV_MAX_SPEED_LEFT_F;
				m_speedF = CIV_MAX_SPEED_LEFT_F;
                m_curGearMaxSpeedF = CIV_MAX_SPEED_RIGHT_F;
                m_accelerationF = CIV_ACCELERATION_F;
				m_direction = DIRECTION_BACKWARD;
                
				m_lateralPosF = -45875;
                m_lateralPosTargetF = m_lateralPosF;
                
                m_lateralPosSpeedF = CIV_LAT_SPEED;
                m_aiTime = CIV_POS_CHANGE_DELAY;
                break;
                
            // Stationary civilians lack FLAGS_AI_DRIVER, so no lateral AI runs for them, and
            // update has no type branch for them.
            case 8: // stationary civilian
                DEBUG_INIT("Civilian stationary car");
                m_appearance = getRandomCivilianAppearance();
                setFlags(FLAGS_CAR | FLAGS_CIVILIAN | FLAGS_RAGDOLL);
				m_targetSpeedF = 0;
				m_speedF = 0;
                m_curGearMaxSpeedF = 0;
                m_accelerationF = 0;
                m_brakingForceInit = CIV_DEFAULT_BRAKING_INIT_F;
                m_brakingForceInc = CIV_DEFAULT_BRAKING_INC_F;
				break;

            case 9: // reverse stationary civilian
				DEBUG_INIT("Reverse stationary civilian car");
                m_appearance = getRandomCivilianAppearance();
                setFlags(FLAGS_CAR | FLAGS_CIVILIAN | FLAGS_RAGDOLL);
				m_targetSpeedF = 0;
				m_speedF = 0;
                m_curGearMaxSpeedF = 0;
                m_accelerationF = 0;
                m_direction = DIRECTION_BACKWARD;
				m_brakingForceInit = CIV_DEFAULT_BRAKING_INIT_F;
                m_brakingForceInc = CIV_DEFAULT_BRAKING_INC_F;
                break;

            // Intersection traffic moves sideways at a random speed. updateMotion skips type 10,
            // so updateTypeCivLateral moves it instead.
            case 10: // lateral traffic
                DEBUG_INIT("Intersection traffic");
                m_appearance = getRandomCivilianAppearance();
                setFlags(FLAGS_CAR | FLAGS_CIVILIAN | FLAGS_AI_DRIVER | FLAGS_RAGDOLL);
				m_lateralPosSpeedF = Random.rand(INTERSECTION_TRAFFIC_SPEED_MIN_F, INTERSECTION_TRAFFIC_SPEED_MAX_F);
                m_direction = DIRECTION_RIGHT;                
                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 35:
            case 39:
                DEBUG_INIT( "Obstacle" );

				// Obstacles stand still; finishing a collision animation destroys them.
				m_speedF = 0;

                setFlags( FLAGS_OBSTACLE );
                break;

            case 34:
            	DEBUG_INIT("Sparks");
            	setFlags(FLAGS_PARTICLE_SYSTEM);
            	break;

            case 40:
            {
            	DEBUG_INIT("Missile");
            	setFlags(FLAGS_MISSILE);
            	// 1600 * 1024 = 1638400. update removes a missile once it has lived longer than
            	// 5000.
            	m_speedF = 1600 *1024;
            	break;
            }

            case 41:
            case 42:
            case 43:
				DEBUG_INIT("Triger");
				m_speedF = 0;
				setFlags(FLAGS_TRIGER);
				break;

            default:
            {
				DEBUG_INIT( "Unknown object type: " + objectType);
                // Flags were cleared above and the type is unknown, so destroy changes no scene
                // counter here.
                destroy();
                return false;
            }
            }

			// Runs after the type setup so that sideways traffic gets swapped dimensions. The
			// scene counters incremented next are decremented by matching branches in destroy, so
			// the two sets of type checks must stay the same.
			setDimensions();
		
		// update global count
		if (m_objectType == 6 || m_objectType == 7)

			m_scene.incCivCount();
		
		else if (m_objectType == 10)

			m_scene.incLatCivCount();
	
		else if (isRacer())
		
			m_scene.incRacerCount();
		
		// shared animations for pickups and missiles
		if(s_animCoin == null)
		{
	        // Each shared player is created by whichever init first finds it missing.
	        s_animCoin = MyGame.anim3DManager.createAnimPlayer3D();
	        s_animCoin.startAnim(37, true, true);
		}
		if(s_animBox == null)
		{
			s_animBox = MyGame.anim3DManager.createAnimPlayer3D();
			s_animBox.startAnim(39, true, true);
		}
		if(s_animBoxAdditive == null)
		{
			s_animBoxAdditive = MyGame.anim3DManager.createAnimPlayer3D();
			s_animBoxAdditive.startAnim(46, true, true);
		}
		if(s_animSpeedUp == null)
		{
			s_animSpeedUp = MyGame.anim3DManager.createAnimPlayer3D();
			s_animSpeedUp.startAnim(41, true, true);
		}
		if(s_animMissile == null)
		{
			s_animMissile = MyGame.anim3DManager.createAnimPlayer3D();
			s_animMissile.startAnim(40, true, true);
		}
		return true;
	}

	private final void setDimensions()
	{
		// Without an appearance (-1), the footprint keeps its previous values.
		if (m_appearance != -1 )
		{
			if (m_direction == DIRECTION_BACKWARD || m_direction == DIRECTION_FORWARD)
			{
				m_appearanceLengthF = MyGame.cars.getCarLength(m_appearance);	
				m_appearanceWidthF = MyGame.cars.getCarWidth(m_appearance);
			}
			else
			{ 
				// sideways traffic swaps length and width
				m_appearanceLengthF = MyGame.cars.getCarWidth(m_appearance);	
				m_appearanceWidthF = MyGame.cars.getCarLength(m_appearance);
			}
		}
	}

	// Scripted collision animations: rows of
	// duration, pitch, yaw, roll, lateral force, y translation,
	// interpolated between consecutive rows. Single entry rows are rig animation ids.
	private static final int[][] CANIMS =
	{
			{9096, 0, -8000, -8000, -10000, 0, 4096, 0, -8000, -8000, -10000, 0, 9000, 0,
            -4000, 0, 0, 0, 9000, 0, 0, 4000, 0, 0, 10000, 0, 0, 0, 0, 0},
            {9096, 0, -28000, -12000, -100000, 0, 4096, 0, -28000, -12000, -50000, 0, 9000, 0, -14000, 0, 0, 0, 9000, 0,
            0, 8000, 0, 0, 10000, 0, 0, 0, 0, 0},
            {10096, 0, -38000, -10000, -100000, 0, 10096, 0, -38000, 0, -100000, 0, 15192, 0, -2000, 0, 0, 0, 13768, 0,
            40000, 10000, -50000, 0, 15768, 0, 48000, 10000, 0, 0, 12096, 0, 40000, 10000, 0, 0, 28000, 0, 0, -10000, 0,
            0, 10000, 0, 0, 0, 0, 0}, {21}, {20},
            {4096, 9000, -28000, 0, 0, 0, 9096, 9000, -56000, 0, -90000, 0, 5000, 0, -70000, 0, -70000, 0, 14096, 0,
            -100000, 0, -40000, 0, 5000, 0, -100000, 0, -30000, 0, 50000, 0, -100000, 0, -20000, 0},
            {5096, 5000, 0, 0, 0, 0, 5096, 5000, 0, 0, 0, 0, 10000, 0, 0, 0, 0, 0},
            {4096, 4000, 0, 0, 0, 0, 9096, 4000, 0, 0, 0, 0, 5000, 0, 0, 0, 0, 0, 14096, 0, 0, 0, 0, 0, 5000, 0, 0, 0,
            0, 0, 20000, 0, 0, 0, 0, 0},
            {4096, 4000, -28000, 0, 0, 0, 9096, 4000, -30000, 0, -10000, 0, 5000, 0, -30000, 0, -10000, 0, 14096, 0,
            -30000, 0, -10000, 0, 5000, 0, -30000, 0, -10000, 0, 20000, 0, 0, 0, 0, 0},
            {4096, 4000, -28000, 0, 0, 0, 9096, 4000, -56000, 0, -10000, 0, 5000, 0, -60000, 0, -10000, 0, 14096, 0,
            -60000, 0, -10000, 0, 5000, 0, -30000, 0, -10000, 0, 100000, 0, 0, 0, 0, 0},
            {20000, 100000, -50000, 0, 0, 25000, 1000, 100000, -50000, 0, -20000, 25000, 20000, 100000, -50000, 0,
            -20000, 0}, {16}, {18}
	};

	// ----------------------------------------------------------
	// Animate matrix only transformations e.g. I'm riding in a car
	// ----------------------------------------------------------
	public void startAnimRig(int animID, int animSpeed)
	{
		// clear the driving and animation flags
		unsetFlags(FLAGS_ACCELERATING|FLAGS_BRAKING|FLAGS_BOOSTING|FLAGS_COLLIDING|FLAGS_ANIMATING|FLAGS_ANIMRIGANIM);
		// Uses the rig player created in setNodes, which exists only for racers, the player and
		// cops.
		m_carRigAnimPlayer3D.setPlaybackSpeed(animSpeed);
		m_carRigAnimPlayer3D.startAnim(animID, true, false);
	}
    
    /**
     * Returns true only while a rig player exists and is still playing.
     */
    public boolean isAnimRigFinished()
    {
        return m_carRigAnimPlayer3D!= null && m_carRigAnimPlayer3D.isAnimating();
    }

    /**
     * While the rig animation runs, node 12 is hidden and node 3 follows the skeleton's "car"
     * transform, with its translation scaled to a tenth. When it ends, node 3 is reset, node 12 is
     * shown again and the player is rewound, except for four ids. update calls this for every
     * object; the null check makes it do nothing for objects without a rig.
     */
    public void updateAnimRig( int delta )
    {
        // update animation
		final AnimPlayer3D animPlayer = m_carRigAnimPlayer3D;
		
		if (animPlayer != null && animPlayer.isAnimating())
		{
	      	int animFrame;
			boolean showWheels;
		
			animPlayer.updateAnim(delta);
            animFrame = animPlayer.getAnimID();

            // hide the rig
            m_nodes[12].setRenderingEnable(false);
            
            // when animation finished
            if (!animPlayer.isAnimating())
            {
                    SceneGame game = MyGame.game;
                    Transform trans = game.s_tempTransform;

                    trans.setIdentity();
                    m_nodes[3].setTransform(trans);

					m_nodes[12].setRenderingEnable(true);
					
					if 
					(
						animFrame != 24 &&
						animFrame != 22 && 
						animFrame != 30 &&
						animFrame != 32
					)
					{
						animPlayer.setAnimWorldTime(0);
					}
					
					// 16 and 18 are the rig ids stored in CANIMS for the two flip collisions, so a
					// cop is removed when its flip finishes.
					if (getFlags(FLAGS_COP)&& (animFrame == 16 || animFrame == 18))
					{
						destroy();
					}
					
			}
			else // we've got an animation to do
			{
				int windowFlags = 0;
				int windowIndex = animPlayer.getWindowIndex();
					
				if (windowIndex != -1)
				{
					int startSpeed, endSpeed;
					
					// Window flag bits: 0x10 or 0x20 fades speed across the window; 8 picks the
					// slow start speed, or holds it when no fade is set; 0x10 ends the fade at
					// zero; any of 0x38 keeps the spline and wheels moving; 0x40 shows the wheels.
					windowFlags = MyGame.anim3DManager.getAnimWindowFlags(animFrame, windowIndex);	

					// speed fades linearly across the animation window
					if ( (windowFlags & 0x30) != 0)
					{
						startSpeed = (windowFlags & 8) != 0 ? FROM_SLOW_SPEED : FROM_FAST_SPEED;
						endSpeed = (windowFlags & 0x10) != 0 ? 0 : TO_FAST_SPEED;
						
						// Linear fade by frame: from slow 163840 to 0, the halfway point of the
						// window gives 81920. The window's start and end frames must differ,
						// because their difference is the divisor.
						setSpeedF( Math.max(0, startSpeed + ( ((endSpeed - startSpeed) * (animPlayer.getAnimWorldFrame() - MyGame.anim3DManager.getAnimWindowStartFrame(animFrame, windowIndex)) ) / 
						(MyGame.anim3DManager.getAnimWindowEndFrame(animFrame, windowIndex) - MyGame.anim3DManager.getAnimWindowStartFrame(animFrame, windowIndex)))));
					}
					else if ((windowFlags & 8) != 0)
					{
						setSpeedF( FROM_SLOW_SPEED );
					}
					
					if ((windowFlags & 0x38) != 0  )
					{
						// update also calls updateSpline after this, so in such windows the object
						// advances twice in one frame.
						updateSpline(delta);
						updateWheelRotation(delta);
					}
					
					showWheels = (animPlayer.getWindowFlags() & 0x40) != 0;
				}
				else
				{
					showWheels = false;
				}
			
				Node[] nodes = getNodes();
			
				if (nodes[16] != null)
				{
				    nodes[16].setRenderingEnable(showWheels);
				    nodes[17].setRenderingEnable(showWheels);
				}
					
				SceneGame game = MyGame.game;
				Transform t = game.s_tempTransform;
				((Skeleton)m_nodes[24]).getTransform("car", t);
                // A new Vector3 is made each frame to rescale the skeleton translation before it
                // is copied to node 3.
                Vector3 vec = new Vector3();
                t.getMatrix().getTranslation(vec);
                
                vec.x = vec.x * 0.1F;
                vec.y = vec.y * 0.1F;
                vec.z = vec.z * 0.1F;
                
                t.getMatrix().setTranslation(vec);
                
				m_nodes[3].setTransform(t);
			}
		}
    }

	// ----------------------------------------------------------
	// Moves the ragdoll yaw back toward the zero position
	// ----------------------------------------------------------
	private final void updateYawTarget(int delta)
	{
		// Decays m_yawOffset toward zero while adding the same amount to m_ragdollYawF, so over
		// time the ragdoll receives about the starting offset. Each step is proportional to the
		// remaining offset divided by 411775, giving a fast start and a slow finish; the sign
		// checks stop the offset crossing zero.
		final int YAWRATE_F = 823550;
		int yawDelta;

		int multF = MathExt.Fdiv(m_yawOffset, 411775);
		yawDelta = MathExt.Fmul(MathExt.Fmul(YAWRATE_F, multF), delta<<6);
		m_ragdollYawF += yawDelta;

		if (m_yawOffset > 0)
		{
			m_yawOffset -= yawDelta;
			
			if (m_yawOffset < 0)
			{
				m_yawOffset = 0;
			}
		}
		else
		{
			m_yawOffset -= yawDelta;
			
			if (m_yawOffset > 0)
			{
				m_yawOffset = 0;
			}
		}
	}

	// ----------------------------------------------------------
	// Random civilian appearance
	// ----------------------------------------------------------
	public final static int getRandomCivilianAppearance()
	{
		int appearance;
		// Picks an index by passing both ends of the array's index range to Random.rand.
		appearance = Random.rand(0, CIVILIAN_CARS.length  - 1);
		appearance = CIVILIAN_CARS[appearance];
		
		return appearance;
	}

	// ----------------------------------------------------------
	// Used to control rate up too the desired lateralForce values
	// here so car has "smooth steering"
	// ----------------------------------------------------------
	private final void updateSteering(int delta)
	{
		final int steerRateF = 32768;

		// The target steering yaw is proportional to total lateral motion (own lateral speed plus
		// external force) as a fraction of the lateral speed cap, scaled by -12868; moving at half
		// the cap gives -6434.
		m_steerYawTargetF = -MathExt.Fmul(12868, MathExt.Fdiv(m_lateralPosSpeedF + m_lateralForceF, m_lateralSpeedMaxF));
		// The steering yaw then moves toward the target at a fixed rate per step and stops on it.
		final int deltaF = MathExt.Fmul(steerRateF, delta<<6);
		
		if(m_steerYawTargetF < m_steerYawF)
		{
			m_steerYawF -= deltaF;

			if (m_steerYawF<m_steerYawTargetF)
			{
				m_steerYawF = m_steerYawTargetF;
			}
		}
		else
		{
			m_steerYawF += deltaF;

			if (m_steerYawF>m_steerYawTargetF)
			{
				m_steerYawF = m_steerYawTargetF;
			}
		}
		
	}	
	
	/**
	 * Yaw offset added in updateNodes for the direction of travel. CUSTOM uses the value set by
	 * setObjectYaw.
	 */
	public final int facingRotation()
	{
		switch(m_direction)
		{
			case DIRECTION_FORWARD: 
				return 0;
			
			case DIRECTION_BACKWARD:
				return 205887;

			case DIRECTION_LEFT:	
				return 102944;

			case DIRECTION_RIGHT: 
				return 308831;
			
			case DIRECTION_CUSTOM:
				return m_objectYawF;

			default:
				Debug.ASSERT(false, "invalid direction for TrackObject");
				return 0;
		}
	}

	// -----------------------------------------------------
	// Set the distance trackObject along the spline, and the lateralPosF
	// -----------------------------------------------------
	public final void setLocation(int trackDistanceF, int lateralPosF)
	{
		// Places the object and sets the lateral target to the same value, so AI steering does not
		// pull it elsewhere.
		m_spline.setTrackingDistance(m_splineTrackingID, trackDistanceF);
		m_lateralPosF = lateralPosF;
		m_lateralPosTargetF = m_lateralPosF;
	}
	
	/**
	 * Footprint width across the track. When the collision yaw magnitude falls in either of two
	 * open bands, length and width swap. Ragdoll yaw is not included here, unlike in
	 * getRotatedWidth.
	 */
	public final int getWidth()
	{
		final int yawF = Math.abs(m_collisionYawF);
		return ((yawF > 51472 && yawF < 102944) // turned sideways
				|| (yawF > 257359 && yawF < 308831))
					? m_appearanceLengthF
					: m_appearanceWidthF;
	}

	/**
	 * Width across the track of the car's rotated rectangle: twice |halfWidth·cos +
	 * halfLength·sin|, shrunk by 55705/65536 once the yaw exceeds 6553. The player's steering
	 * offset is included. At yaw 0 the result is the appearance width.
	 */
	public final int getRotatedWidth()
	{
		int hW = m_appearanceWidthF >> 1;
		int hL = m_appearanceLengthF >> 1;
		int width;
		
		int yaw = getCollisionYawF();
	
		if (isPlayerCar())
		{
            yaw += m_scene.getPlayerCarSteeringOffset();
        }

		yaw = Math.abs(yaw); // We don't care which direction the car is pointing, so remove sign

		int widthScaleF = (yaw > 6553) ? 55705 : 65536;

		int cosA = MathExt.Fcos(yaw);
		int sinA = MathExt.Fsin(yaw);

		width = Math.abs(MathExt.Fmul(
			MathExt.Fmul(hW, cosA) + MathExt.Fmul(hL, sinA), widthScaleF)) << 1;

		return width;
	}

	public final int getLength()
	{
		final int yawF = Math.abs(m_collisionYawF);
		return ((yawF > 51472 && yawF < 102944) // turned sideways
				|| (yawF > 257359 && yawF < 308831))
					? m_appearanceWidthF
					: m_appearanceLengthF;
	}
	
	/**
	 * Length along the track of the rotated rectangle: twice |halfLength·cos − halfWidth·sin|. At
	 * yaw 0 it equals the appearance length, and no shrink factor is applied.
	 */
	public final int getRotatedLength()
	{
		int hW = m_appearanceWidthF >> 1;
		int hL = m_appearanceLengthF >> 1;
		int sinA, cosA;
        
        int yaw = getCollisionYawF();
	
		if (isPlayerCar())
		{
            yaw += m_scene.getPlayerCarSteeringOffset();
        }

		yaw = Math.abs(yaw);// we don't care which way the car is facing if its an aabb box

		sinA = MathExt.Fsin(yaw);
		cosA = MathExt.Fcos(yaw);

		return Math.abs(-MathExt.Fmul(hW,sinA) + MathExt.Fmul(hL,cosA)) << 1;
	}

	/**
	 * AI cars moving forward faster than 368640 can give the player a slipstream; update also
	 * requires them to be just ahead.
	 */
	public final boolean causesSlipstream()
	{
        return getFlags(FLAGS_CAR)	&& // must be a car
            m_objectType != 0 && // AI cars only
            getSpeedF() > 368640 && // must be going fast enough
            m_direction == DIRECTION_FORWARD; // must be going forward
	}

	// -----------------------------------------------------
	// Destroys the trackObject
	// -----------------------------------------------------
	public void destroy() 
	{
		// Returns the object to the pool. Scene counters are decremented before m_objectType is
		// cleared, because the branch choice depends on the type. Type handlers may call this in
		// the middle of update, which checks isInitialised afterwards.
		DEBUG_INIT("Destroy(" + m_id + ") T(" + m_objectType + ")");

		if (m_animPlayer3D != null)
		{
			m_animPlayer3D.setAnimTime(0);
		}
	
		if (m_objectType == 6 || m_objectType == 7)
			m_scene.decCivCount();
		else if (m_objectType == 10)
			m_scene.decLatCivCount();
		else if (isRacer())
		{
			m_scene.decRacerCount();
		}
		// Mark this track object as free
		m_objectType = -1;
		m_state = STATE_NONE;
		unsetFlags(FLAGS_VISIBLE);

		m_scene.destroyTrackObjectAssets( this );

        // de-assign nodes
	    m_nodes = null;
	}

	public final boolean isInitialised()
	{
		return (m_objectType != -1);
	}
	
	// -----------------------------------------------------
	// Reset
	// -----------------------------------------------------
	public final void reset()
    {
		// Cancels any respawn flicker and shows the object.
		m_visibilityCounter = 0;
		setVisible( true );
	}

	/**
	 * Per-frame driver. The distance to the player is read before moving; the rig animation and
	 * spline advance come next, then type-specific AI sets targets, then motion, collision, roll
	 * and cleanup. Proximity is cleared last, so the scene must supply it again before the next
	 * call.
	 */
	public void update(int localTime)
	{
		if(m_objectType == 0)
		{
			m_distanceFromPlayerF = 0;
		}
		else
		{
			// Measured before this frame's movement, so the AI below works from the previous
			// position.
			m_distanceFromPlayerF = m_playerCar.getSplineDistanceTo(this);
		}
		
		// for the animated cars	
		updateAnimRig( localTime );
		
		updateSpline(localTime);
		
        // update the counters
		m_lifeTime += localTime;
		m_stateTime += localTime;
		
		// Visible when the counter mod 360 exceeds 180: at 1080 the car is hidden (remainder 0),
		// while at 1000 (remainder 280) it shows.
		if (m_visibilityCounter > 0)
		{
			// flash on and off while the counter runs
			setVisible((m_visibilityCounter % (RESPAWN_FLASH_CYCLE*2))>RESPAWN_FLASH_CYCLE);
			
			m_visibilityCounter -= localTime;
			
			if (m_visibilityCounter <= 0)
			{
				m_visibilityCounter = 0;
				setVisible(true);
			}
		}
		
		if (m_animPlayer3D != null)
		{
			m_animPlayer3D.updateAnim(localTime);
		}
		
		// Snapshot taken before any shifting this frame, for gearWasChanged.
		m_lastGear = m_currentGear;
				
		// Object specific stuff goes down here
		switch(m_objectType)
		{
			case 0: // player car
				updateTypePlayer(localTime);
				break;

			case 1: // tutorial enemy
				updateTypeTutorialEnemy(localTime);
                updateSteering( localTime );
				break;
                
            case 3: // enemy
                updateTypeEnemy(localTime);
                updateSteering( localTime );
            	// Weak enemies skip boosting only in career races.
            	if (m_aiDifficulty >= LOWEST_AIDIFF_BOOST || !MyGame.data.isCurrentRaceCareer())
                {
                	updateAIBoost( localTime );
                }
                
                break;
                
			case 4: // cop
                // A flipping cop runs no AI or steering, so it keeps its last targets while the
                // rig animation plays.
                if( (m_collisionAnim != BUMPANIM_FLIP_01) && (m_collisionAnim != BUMPANIM_FLIP_02))
                {
					updateTypeCop(localTime);
			        updateSteering(localTime);
                }
                	
				break;

			case 6:
			case 7: // civilians
				updateTypeCivilian(localTime);
				break;

			case 10: // lateral traffic
				updateTypeCivLateral(localTime);
				break;

			case 34: // sparks
			{
				// Sparks need an animation player. Clearing it before destroy keeps destroy from
				// rewinding it.
				if(!m_animPlayer3D.isAnimating())
				{
					m_animPlayer3D = null;
					m_nodes = null;
					destroy();
				}
                // can have spark flying up too
                m_collisionYTransF = 6553;
            	break;
			}

			case 40: // missile
			{
				if (s_animMissile.isAnimating())
				{
					int currTime = s_animMissile.getAnimWorldTime();
					// Missiles and pickups sample the shared players' current time rather than
					// owning animations.
					m_nodes[3].animate(currTime);
				}
				if (m_lifeTime > 5000)
				{
					destroy();
				}
				break;
			}

			case 41: // speed up
				if (s_animSpeedUp.isAnimating())
				{
					final int currTime = s_animSpeedUp.getAnimWorldTime();
					m_nodes[2].animate(currTime);
				}
				break;

			case 42: // coin
				if(s_animCoin.isAnimating())
				{
					int currTime=s_animCoin.getAnimWorldTime();
					m_nodes[2].animate(currTime);
				}
				break;

			case 43: // box
				if (s_animBox.isAnimating())
				{
					// update box
					final int currTime = s_animBox.getAnimWorldTime();
					m_nodes[2].animate(currTime);
				}
				if (s_animBoxAdditive.isAnimating())
				{
					// update crate
					final int currTime = s_animBoxAdditive.getAnimWorldTime();
					m_nodes[3].animate(currTime);
				}
				break;

			default:
			
				break;
		}
			
		// check if we have been destroyed after updating ourself
		if( !isInitialised() )
			return;

			
		if ( getFlags(FLAGS_AI_DRIVER) )
		{
			// update Decision
			if(isAIActive())
			{
				// The decision timer counts down only while the AI is neither recentering nor
				// animating.
				if (m_aiDecisionTime>-1)
				{
					m_aiDecisionTime-=localTime;
				}
			}
		}
		
		// Motion uses the targets just set. Collision handling runs after it and may overwrite
		// speed, pose or lateral position.
		updateMotion(localTime);
        updateCollision(localTime);
        
        if (m_healthFlashTime > 0)
		{
			updateHealthMeter(localTime);
		}
		
		if (getFlags(FLAGS_RAGDOLL) && m_yawOffset != 0)
		{
            updateYawTarget(localTime);
        }
        
        if (isPlayerCar())
        {
            updateCornerRoll(localTime);
		}
		
		// One slipstream runs at a time. It starts when none is running, the player is not in a
		// collision animation, and this object is 0 to 262144 ahead and within 26214 laterally.
		if (!m_scene.isSlipstreaming() && !m_playerCar.getFlags(FLAGS_ANIMATING) && causesSlipstream())
		{
			final int frontDist = m_distanceFromPlayerF;
			final int latDist = Math.abs(latDistanceToPlayer());
			
			if (frontDist > 0 && frontDist < 262144 && latDist < 26214)
			{
				m_scene.startSlipstreaming(this);
			}
		}

		if(getFlags(FLAGS_CIVILIAN))
		{
			int posFromPlayerF = m_distanceFromPlayerF;
			// Stationary civilians are removed only once far enough behind; moving ones are also
			// removed when more than 1245184 ahead.
			int backClipDist = m_objectType == 6 ? -458752 : CIV_MAX_PASSED_DIST_F;
			
			if(m_objectType == 8 ||  m_objectType == 9)
			{
				if (posFromPlayerF < backClipDist)
				{
					destroy();
					return;
				}
			}
			else if(posFromPlayerF > 1245184 || posFromPlayerF < backClipDist )
			{
				destroy();
				return;
			}
		}

		if(getFlags(FLAGS_CAR))
		{
			updateWheelRotation(localTime);
		}
		
		//boomerang stuff
		if(getFlags(TrackObject.FLAGS_BOOM))
		{
			// The first frame with FLAGS_BOOM starts animation 42 and shows node 25. Later frames
			// advance it, and when it ends they clear the flag and hide the node. m_boomAnim is
			// assigned from outside.
			if(isBoomAinmPlaying)
			{
				m_boomAnim.updateAnim(localTime);
				if (!m_boomAnim.isAnimating())
				{
					unsetFlags(TrackObject.FLAGS_BOOM);
					isBoomAinmPlaying = false;
					m_nodes[25].setRenderingEnable(false);
				}
			}
			else if(m_boomAnim!=null)
			{
				isBoomAinmPlaying = true;
				m_nodes[25].setRenderingEnable(true);
				m_boomAnim.startAnim(42,true,false);
			}
		}

		clearAllProximity();
	}
	
	private void updateWheelRotation(int delta)
	{
		final int degreesPerFoot = 13107;
		// The wheel angle advances by speed × 13107 × delta (the delta<<16 factor cancels the
		// fixed-point shift) and wraps in degrees.
		m_wheelRotationF = MathExt.normaliseAngleDegreesF(m_wheelRotationF + MathExt.Fmul(MathExt.Fmul(getSpeedF(), degreesPerFoot), (delta<<16)));
		CarGenerator.carSetWheelRotation(m_wheelRotationF, m_nodes);
	}
	
	// ----------------------------------------------------------
	// Updates the car corner roll from track curvature and steering
	// NOTE isPlayerCar check done now at parents 
	// ----------------------------------------------------------
	private final void updateCornerRoll(int delta)
	{
		// Target roll grows with the corner rating times rollSlope, plus rollOffset, scaled by the
		// fraction of top speed and signed by the corner direction. Steering left adds m_rollSteer
		// and steering right subtracts it. A stopped car targets zero.
		final int delta64 = (delta<<6);
		int frontWheelSpeedF = m_rollSteer;
		int tangentCurvature = getSplineCurvature();
		final boolean Left= m_scene.isSteering(1);
		final boolean Right= m_scene.isSteering(2);
		
		int rollF = m_cornerRollF;
		int targetRollF;

		if(m_speedF > 0)
		{
		    if (tangentCurvature != 0)
		    {
		        targetRollF = MathExt.Fmul(
                    -(MathExt.Fmul(Math.abs(tangentCurvature) << 16, m_rollSlope) + m_rollOffset),
                    getSpeedFactor());
                
                if (tangentCurvature < 0)
                    targetRollF = -targetRollF;
		    }
		    else
		    {
		        targetRollF = 0;
		    }

			if (Left)
			{
				targetRollF += frontWheelSpeedF;
			}
			else if (Right)
			{
				targetRollF -= frontWheelSpeedF;
			}
		}
		else
		{
			targetRollF = 0;
		}

		int lerpSpeed;

		// return slowly toward the target, lean quickly into it
		if ((targetRollF > 0 && rollF > targetRollF) ||
			(targetRollF < 0 && rollF < targetRollF) ||
			(targetRollF == 0)
			)
		{
			// Each frame the roll moves by lerpSpeed × delta<<6. At a delta of 16 that is
			// 6553×1024/65536 ≈ 102 when returning and about 307 when leaning in.
			lerpSpeed = 6553;
		}
		else
		{
			lerpSpeed = 19660;
		}

		frontWheelSpeedF = MathExt.Fmul(lerpSpeed, delta64);

		if (targetRollF > rollF)
		{
			rollF += frontWheelSpeedF;
		}
		else if (targetRollF < rollF)
		{
			rollF -= frontWheelSpeedF;
		}

		// overshooting while leaning in clamps to the target
		if (lerpSpeed == 6553 ||
			((targetRollF <= 0 || rollF <= targetRollF) &&
			(targetRollF >= 0 || rollF >= targetRollF))
			)
		{
			// When easing back to zero, crossing zero snaps the roll to exactly zero.
			if (lerpSpeed == 6553 &&
				targetRollF == 0 &&
				((rollF > 0 && m_cornerRollF < 0) ||
				(rollF < 0 && m_cornerRollF > 0)))
			{
				targetRollF = 0;
			}
			else
			{
				targetRollF = rollF;
			}
		}
		
		m_cornerRollF = targetRollF;
	}
	
	private final void initEnemyVars()
	{
		// Interpolates every tuning value between its easy and hard constant by m_aiDifficulty (0
		// easy, 65536 hard). The hard top speed rises with the level: level 2 adds (2×5)<<12 =
		// 40960.
		final int difficulty = m_aiDifficulty;
        final int level = MyGame.data.getCurrentLevel() * 5;
        
		m_cornerSpeedF = MathExt.minMaxFactorF( CORNER_SPEED_EASY, CORNER_SPEED_HARD, difficulty );
		m_swerveSpeedF = MathExt.minMaxFactorF( SWERVE_SPEED_EASY, SWERVE_SPEED_HARD, difficulty );

		m_minRelaxDistF = MathExt.minMaxFactorF( RELAX_DIST_MIN_EASY,	RELAX_DIST_MIN_HARD, difficulty );
		m_maxRelaxDistF = MathExt.minMaxFactorF( RELAX_DIST_MAX_EASY, 	RELAX_DIST_MAX_HARD, difficulty );

		m_minRelaxSpeedF = MathExt.minMaxFactorF( RELAX_SPEED_MIN_EASY, RELAX_SPEED_MIN_HARD, difficulty );
		m_maxRelaxSpeedF = MathExt.minMaxFactorF( RELAX_SPEED_MAX_EASY, RELAX_SPEED_MAX_HARD, difficulty );

		m_minPanicDistF	= MathExt.minMaxFactorF( PANIC_DIST_MIN_EASY, PANIC_DIST_MIN_HARD, difficulty );
		m_maxPanicDistF	= MathExt.minMaxFactorF( PANIC_DIST_MAX_EASY, PANIC_DIST_MAX_HARD, difficulty );

		m_minPanicSpeedF = MathExt.minMaxFactorF( PANIC_SPEED_MIN_EASY, PANIC_SPEED_MIN_HARD, difficulty );
		m_maxPanicSpeedF = MathExt.minMaxFactorF( PANIC_SPEED_MAX_EASY, PANIC_SPEED_MAX_HARD, difficulty );

		m_boostFactorF = MathExt.minMaxFactorF( BOOST_FACTOR_EASY, BOOST_FACTOR_HARD, difficulty );

		m_passFactorF = MathExt.minMaxFactorF( PASS_FACTOR_EASY, PASS_FACTOR_HARD, difficulty );
		
		m_goodCornerF = MathExt.minMaxFactorF( TRACKSIDE_MARGIN_GOOD_EASY, TRACKSIDE_MARGIN_GOOD_HARD, difficulty );
		
		m_sloppyCornerF = MathExt.minMaxFactorF( TRACKSIDE_MARGIN_SLOPPY_EASY, TRACKSIDE_MARGIN_SLOPPY_HARD, difficulty );
		
		m_topSpeedF = MathExt.minMaxFactorF( AI_TOPSPEED_EASY, (level<<12) + AI_TOPSPEED_HARD, difficulty );
	}
	
	private final void updateTypeEnemy(int delta)
	{
		// Sets the enemy's target speed from its distance to the player and its lateral target
		// from the corner direction, then applies avoidance. A positive playerRelDistF means the
		// player is ahead.
		int playerRelDistF = distanceToPlayer();
        final int dangerHandling	= m_aiDifficulty;
		final int absDistF = Math.abs(playerRelDistF);
		// Panic, which skips the distance-based speed scaling, applies in three cases: the player
		// is ahead within the min panic distance, the enemy is ahead within the min relax
		// distance, or the event is type 6 and the enemy is ahead.
		final boolean panic = playerRelDistF > 0 && absDistF < m_minPanicDistF
					 || playerRelDistF < 0 && absDistF < m_minRelaxDistF
					 || m_scene.getEventType() == 6 && playerRelDistF < 0;

		// Outside panic, inDangerF ramps from 0 at the min distance to 1 at the max. At difficulty
		// 0 with the player 1000000 ahead: (1000000−393216)/1572864 ≈ 0.39, so the multiplier is
		// about 66191 + 0.39×11796 ≈ 70740, about 8% above top speed.
		int inDangerF = panic ? 0 : (
			playerRelDistF > 0 
				? MathExt.linearstepF(m_minPanicDistF, m_maxPanicDistF, absDistF) 
				: MathExt.linearstepF(m_minRelaxDistF, m_maxRelaxDistF, absDistF)
			);

		final int latDistToPlayerF = Math.abs(latDistanceToPlayer());
		
		m_targetSpeedF = m_topSpeedF;

		if (m_aiBoostTime > 0)
		{
			m_aiBoostTime -= delta;
			
			if (m_aiBoostTime <= 0)
				unsetFlags(FLAGS_AI_BOOST);
		}
		
		// make this trackObject nice in apporoach to player
		if (!panic)
		{
			// Outside panic, the top speed is scaled by the panic or relax multiplier. In panic
			// with the player ahead, a skilled enemy that is not near anything and is more than
			// PASS_DISTANCE away laterally is pushed to pass instead.
			m_targetSpeedF = MathExt.Fmul(m_targetSpeedF, playerRelDistF > 0 
						? MathExt.minMaxFactorF(m_minPanicSpeedF, m_maxPanicSpeedF, inDangerF)
						: MathExt.minMaxFactorF(m_minRelaxSpeedF, m_maxRelaxSpeedF, inDangerF)
						);
		}
		else if (playerRelDistF > 0 && !m_playerCar.isBoosting()
				&& dangerHandling >= MIN_PASS_DIFFICULTY
				&& getNotFlags(FLAGS_PROXIMITY)
				&& latDistToPlayerF > PASS_DISTANCE)
		{
			// pass the player
			m_targetSpeedF = MathExt.Fmul(m_targetSpeedF, m_passFactorF);
		}

		// The start delay, and the 500 set after a collision, block the steering decisions below
		// but not the speed target set above.
		if (m_aiDelay > 0)
		{
			m_aiDelay -= delta;
			return;
		}

		int radius = getSplineCurvature();
		int tracksideMargin = 0;

		if (radius != 0)
		{
			// Midpoint of the good and sloppy margins; 72089 at difficulty 0 (52428 and 91750).
			final int avgTrackMargin = (m_sloppyCornerF-m_goodCornerF>>1) + m_goodCornerF;
			tracksideMargin = playerRelDistF < 0
				? MathExt.minMaxFactorF( avgTrackMargin, m_sloppyCornerF, inDangerF )
				: MathExt.minMaxFactorF( avgTrackMargin, m_goodCornerF, inDangerF )
				;
		}

		if (radius > 0)
		{
			// right
			unsetFlags( FLAGS_PICKEDLANE );
			// Corner targets sit the margin inside the 72089 edge, on the side given by the
			// curvature sign.
			m_lateralPosTargetF = 72089 - tracksideMargin;
		}
		else if (radius<0)
		{
			// left
			unsetFlags( FLAGS_PICKEDLANE );
			m_lateralPosTargetF = tracksideMargin - 72089;
		}
		else
		{
			if (!getFlags(FLAGS_PICKEDLANE) || m_aiDecisionTime<0)
			{
				// On straights, a random lateral position is held until the decision timer,
				// counted down in update, runs out.
				m_currentLane = Random.rand(-39321, 39321);
				setFlags(FLAGS_PICKEDLANE);
				m_aiDecisionTime = Random.rand(AI_PICK_LATPOS_DELAY_MIN, AI_PICK_LATPOS_DELAY_MAX);
			}
			// centre
			m_lateralPosTargetF = m_currentLane;
		}

		m_lateralSpeedMaxF = m_cornerSpeedF;

		unsetFlags(FLAGS_BRAKING);

		// Avoidance runs only close to the player. A swerve position is adopted only when it moves
		// further toward the chosen side than the current target.
		if(getFlags(FLAGS_PROXIMITY) && playerRelDistF < 196608 )
		{
			int lat = updateAvoidance(delta);
			if ((m_swerveSide == COP_SWERVESIDE_LEFT && m_lateralPosTargetF > lat) ||
				(m_swerveSide == COP_SWERVESIDE_RIGHT && m_lateralPosTargetF < lat))
			{
				m_lateralPosTargetF = lat;
				m_lateralSpeedMaxF = m_swerveSpeedF;
			}
		}
	}

	private final void DEBUG_AI_BOOST(String string)
	{
		Debug.log("AIBOOST: " + string);
	}
	
	/**
	 * While boosting, animates flare nodes 14 and 15 and counts m_boostTime down in plain delta
	 * units; after a boost, a 10000 cooldown runs. Otherwise, when the player is ahead or less
	 * than 262144 behind, it rolls a 10% chance, retrying every 3000.
	 */
	private final void updateAIBoost(int delta)
	{
		if (getFlags(FLAGS_BOOSTING))
		{
			// update flare
			final int currTime = m_scene.getBoostAnimTime();
			
			m_nodes[14].animate(currTime);
			m_nodes[15].animate(currTime);
			
			m_boostTime -= delta;
			
			if (m_boostTime <= 0)
			{
				DEBUG_AI_BOOST("Turning boost off");
				stopAIBoost();
			}
		}
		else if (m_boostCooldown <= 0)
		{
			final int distFromPlayer = -m_distanceFromPlayerF;
			
			if ((distFromPlayer < 0 && distFromPlayer > -262144) || distFromPlayer > 0)
			{
				if (m_attemptCooldown <= 0)
				{
					if (Random.rand(0, 99) < AI_BOOST_CHANCE) // do we turn boost on
					{
						DEBUG_AI_BOOST("Successful boost attempt");
						startAIBoost();
					}
					else
					{
						DEBUG_AI_BOOST("Failed boost attempt");
						m_attemptCooldown = BOOST_ATTEMPT_COOLDOWN;
					}						
				}
				else
				{
					m_attemptCooldown -= delta;
				}
			}
		}
		else
		{
			m_boostCooldown -= delta;
		}
	}

	/**
	 * Shows node 13 and starts a boost of AI_BOOST_TIME; the node array needs that slot.
	 */
	public final void startAIBoost()
	{
        m_nodes[13].setRenderingEnable( true );
        setFlags( FLAGS_BOOSTING );
        
		m_boostTime = AI_BOOST_TIME;
	}
	
	/**
	 * Hides node 13 and starts the cooldown that blocks new attempts.
	 */
	private final void stopAIBoost()
	{
		m_nodes[13].setRenderingEnable( false );		
    	unsetFlags( FLAGS_BOOSTING );
    	
    	m_boostCooldown = BOOST_COOLDOWN;
	}

	public final void DEBUG_RACER(String string)
	{
		Debug.log("RACER: " + string);
	}

	private final void updateTypeTutorialEnemy(int delta)
	{
        // Picks the lowest gear whose top speed exceeds the current speed, then keeps the rival's
        // target speed close to the player's. Once dying, it falls back and is removed when the
        // player is more than 196608 ahead.
        final int playerSpeedF = m_playerCar.getSpeedF();
        final int TUTORIAL_LATPOS = 19661;
        
        if (m_state != STATE_DYING)
        {
            int g;

    		// set current gear
        	for (g = 0; g < m_numGears; ++g)
        	{
        		if (getGearMaxSpeed( g ) > getSpeedF())
            	{
    				setCurrentGear( g );
    				break;
    			}
        	}

        	if (g == m_numGears)
			{
        		setCurrentGear( m_numGears-1 );
			}
        	
            // Shifted by 262144, so positive means the rival is less than 262144 ahead, or behind.
            // At 200000 ahead this gives 62144, a factor of 62144/131072 ≈ 0.47, and a target of
            // about player + 19420. Beyond 262144 ahead the target is 40960 below the player.
            final int playerRelDistF = distanceToPlayer() + 262144;
            
            if( playerRelDistF > 0 )
            {
				m_targetSpeedF = MathExt.minMaxFactorF(playerSpeedF, TUTORIAL_ENEMY_SPEED_DIFF_F + playerSpeedF, MathExt.Fdiv(Math.min(playerRelDistF, 131072), 131072));
            }
            else
            {
                m_targetSpeedF = playerSpeedF - TUTORIAL_ENEMY_SPEED_DIFF_F;
            }
            
            // Capped at 634880 whatever the player's speed.
            m_targetSpeedF = Math.min(m_targetSpeedF, 634880);
        }
        else
        {
            // just stop
			m_targetSpeedF = playerSpeedF - 81920;
			
			if (distanceToPlayer() > 196608 )
			{
				destroy();
				return;
			}
        }
            
        m_lateralPosTargetF = TUTORIAL_LATPOS;
        unsetFlags(FLAGS_BRAKING);

		if(getFlags(FLAGS_PROXIMITY) )
        {
			int lat = updateAvoidance(delta);
			if ((m_swerveSide == COP_SWERVESIDE_LEFT && m_lateralPosTargetF > lat) ||
				(m_swerveSide == COP_SWERVESIDE_RIGHT && m_lateralPosTargetF < lat))
			{
				m_lateralPosTargetF = lat;
			}
		}
		else
        {
			m_swerveSide = COP_SWERVESIDE_NONE;
		}
	}

	public final void startDying()
	{
		stateTransition(STATE_DYING);
	}

	/**
	 * Runs the flash timer through HEALTH_FLASH_COUNT cycles. After the last one the timer stays
	 * at or below zero, and update stops calling this.
	 */
	private final void updateHealthMeter(int delta)
	{
		m_healthFlashTime -= delta;
		
		if (m_healthFlashTime <= 0)
		{
			m_healthFlashCount++;
			
			if(m_healthFlashCount < HEALTH_FLASH_COUNT)
				m_healthFlashTime += HEALTH_FLASH_CYCLE;
		}
	}

	/**
	 * Moves sideways by speed × delta<<6 in its direction and removes itself after
	 * INTERSECTION_MAX_LIFE; updateSpline suppresses along-track movement for this type.
	 */
	private final void updateTypeCivLateral(int delta)
	{
		final int delta64 = delta<<6;
		
		if (m_direction == DIRECTION_RIGHT)
		{
			m_lateralPosF += MathExt.Fmul(m_lateralPosSpeedF, delta64);
		}
		else
		{
			m_lateralPosF -= MathExt.Fmul(m_lateralPosSpeedF, delta64);
		}
		
		// hacky auto disposal
		if (m_lifeTime > INTERSECTION_MAX_LIFE)
		{
			destroy();
		}
	}

    /**
     * AI steering and decision timing pause while recentering or playing a collision animation.
     */
    private final boolean isAIActive() 
    {
        return (getNotFlags(FLAGS_RECENTERING | FLAGS_ANIMATING ));
    }

    /**
     * Intersection traffic moves in its own handler, so only other cars get speed and lateral
     * updates here.
     */
    private void updateMotion(int delta)
    {
        if ( getFlags( FLAGS_CAR ) && m_objectType != 10)
		{
			updateSpeed(delta);
			updateLateralPosition(delta);
		}
    }
    
    /**
     * Integrates speed for the frame. The player follows the accelerate and brake flags toward the
     * current gear's limit, which boost and slipstream raise; AI cars move toward m_targetSpeedF.
     * Off-track, collision and gear-shift rules are applied afterwards, in that order.
     */
    private void updateSpeed(int delta)
    {
        final int delta64 = (delta<<6);

        if (isPlayerCar())
		{
			int acceleration = m_accelerationF;
			int maxSpeed = m_curGearMaxSpeedF;

			if (getFlags(FLAGS_BOOSTING))
			{	
                if (m_scene.isDriftBoosting())
				{
					// A drift boost sets a fixed nitro drain rate and uses the default
					// multipliers.
					MyGame.game.m_nitroDepleteRate = 3276800;	
					acceleration = MathExt.Fmul(m_accelerationF, DEFAULT_BOOST_ACCEL_MULTIPLIER_F);
					maxSpeed = MathExt.Fmul(m_curGearMaxSpeedF, DEFAULT_BOOST_SPEED_MULTIPLIER_F);
				}
                else
                {
					// The drain rate falls with the nitro prop level and with skill; skill 50
					// gives 100/150, two thirds of the base rate. The prop effect value is a
					// divisor and must not be zero.
					MyGame.game.m_nitroDepleteRate = 6553500 / MyGame.props.getPropEffectValue(1, MyGame.game.m_nitroPropLevel);
					// Skill reduces nitro use
					int nitroSkill = MyGame.leaders.getPropValue(3);
					MyGame.game.m_nitroDepleteRate = MyGame.game.m_nitroDepleteRate * 100 / (nitroSkill + 100);
					
					// Adjust acceleration/speed for NOW RACING car's "nitro boost phase".  
                    int multiCar = MyGame.data.getCarNowRacingNitroExtra();

					// The car's nitro extra scales both default boost multipliers.
					int accFactor = MathExt.Fmul(DEFAULT_BOOST_ACCEL_MULTIPLIER_F, multiCar);
                    acceleration = MathExt.Fmul(m_accelerationF, accFactor);
					
					int speedFactor = MathExt.Fmul(DEFAULT_BOOST_SPEED_MULTIPLIER_F, multiCar);
                    maxSpeed = MathExt.Fmul(m_curGearMaxSpeedF, speedFactor);
                }
			}
			else if (m_scene.isSlipstreamBoosting())
			{
				acceleration = MathExt.Fmul(m_accelerationF, DEFAULT_SSTREAM_ACCEL_MULTIPLIER_F);
				maxSpeed = MathExt.Fmul(m_curGearMaxSpeedF, DEFAULT_SSTREAM_SPEED_MULTIPLIER_F);
			}
			
           	if (getFlags(FLAGS_BRAKING))
           	{
           		// The brake force starts at the initial value and grows each frame the brake stays
           		// held, so longer braking stops harder.
           		if (m_brakingForce == -1)
           			m_brakingForce = m_brakingForceInit;
           		
           		m_brakingForce += MathExt.Fmul(m_brakingForceInc, delta64);

				m_speedF -= MathExt.Fmul(m_brakingForce, delta64);
				
                if( m_speedF < 0 )
                    m_speedF = 0;
           	}
            else if( getFlags( FLAGS_ACCELERATING ) )
            {
                // up to the limit
                if ( m_speedF < maxSpeed )
                {
                    m_speedF += MathExt.Fmul( acceleration, delta64 );

                    if ( m_speedF > maxSpeed )
                    {
                        m_speedF = maxSpeed;
                    }
                }
            }

				
			if (!getFlags(FLAGS_BRAKING))
			{
				// Returns to -1 so the next braking starts again from the initial force.
				m_brakingForce = -1;
			}
			
			// kill speed off track
			if (getFlags(FLAGS_OFFTRACK) && getSpeedF() > OFFTRACK_MIN_SPEED_F)
			{
                // Off track, the player slows toward OFFTRACK_MIN_SPEED_F but is not pushed below
                // it.
                m_speedF -= MathExt.Fmul( DEFAULT_OFFTRACK_BRAKING_F, delta64 );
                
                if( m_speedF < OFFTRACK_MIN_SPEED_F )
					m_speedF = OFFTRACK_MIN_SPEED_F;
			}
			
			if ( getFlags(FLAGS_ANIMATING))
			{
				m_speedF -= MathExt.Fmul(m_collisionBrakeForce, delta64);
				if (m_speedF < 0)
				{
					m_speedF = 0;
				}
			}
			
			// limit speed to current gear top speed
			if (m_speedF > maxSpeed)
			{
				// Over the limit, for example just after a boost ends, speed bleeds off gradually
				// instead of snapping down.
				m_speedF -= MathExt.Fmul( DEFAULT_POST_BOOST_SLOWING_F, delta64 );
			}
						
		}
		else
		{
			int acceleration = m_accelerationF;
			int targetspeed = m_targetSpeedF;
			
            // The start boost scales only acceleration, while a normal boost raises both the
            // target and acceleration; the start boost wins when both flags are set.
            if ( getFlags( FLAGS_AI_BOOST ) )
            {
                acceleration = MathExt.Fmul(m_accelerationF, m_boostFactorF);
			}
            else if (getFlags(FLAGS_BOOSTING))
			{
				targetspeed = MathExt.Fmul(m_targetSpeedF, AI_BOOST_FACTOR);
				acceleration = MathExt.Fmul(m_accelerationF, AI_BOOST_FACTOR_ACCEL);
			}
            
            if ( getFlags( FLAGS_BRAKING ) )
            {
                if ( m_brakingForce == -1 )
                    m_brakingForce = m_brakingForceInit;

                m_brakingForce += MathExt.Fmul( m_brakingForceInc, delta64 );

                // APPLY BRAKES
                if ( m_speedF > 0 )
                {
                    m_speedF -= MathExt.Fmul( m_brakingForce, delta64 );

                    if ( m_speedF < 0 )
                        m_speedF = 0;
                }
                else // reversing, so brake toward zero from below
                {
                    m_speedF += MathExt.Fmul( m_brakingForce, delta64 );

                    if ( m_speedF > 0 )
                        m_speedF = 0;
                }
            }
            else if( m_speedF > targetspeed )
            {
                // Above the target, AI cars slow at their unboosted acceleration.
                m_speedF -= MathExt.Fmul(m_accelerationF, delta64);
                
                if ( m_speedF < targetspeed  )
                    m_speedF = targetspeed;
            }
            else
            {
                m_speedF += MathExt.Fmul( acceleration, delta64 );
                
                if ( m_speedF > targetspeed )
                    m_speedF = targetspeed;
            }

			if (!getFlags(FLAGS_BRAKING))
			{
				m_brakingForce = -1;
			}
			    
            // kill speed off track
            if( getFlags( FLAGS_OFFTRACK | FLAGS_FAR_OFFTRACK ) && m_speedF > OFFTRACK_MIN_SPEED_AI_F )
            {
                // Reached when either off-track flag is set; far off track uses the larger
                // deceleration.
                int fromSpeedDecrementF = DEFAULT_OFFTRACK_BRAKING_F;
                
                if (getFlags(FLAGS_FAR_OFFTRACK))
                    fromSpeedDecrementF = DEFAULT_FAR_OFFTRACK_BRAKING_F;
                    
                m_speedF -= MathExt.Fmul(fromSpeedDecrementF, delta64);
                
                if ( m_speedF < OFFTRACK_MIN_SPEED_AI_F )
                    m_speedF = OFFTRACK_MIN_SPEED_AI_F;
            }

            // collisions overwrite all
			if ( getFlags(FLAGS_ANIMATING))// Collision in effect
            {
                // Collision braking pulls speed toward zero from either side without crossing it.
                if ( m_speedF > 0 )
                {
                    m_speedF -= MathExt.Fmul(m_collisionBrakeForce, delta64);
                    
                    if ( m_speedF < 0)
                    {
                        m_speedF = 0;
                    }
                }
                else
                {
                    m_speedF += MathExt.Fmul(m_collisionBrakeForce, delta64);
                    
                    if ( m_speedF > 0 )
                        m_speedF = 0;
                }
            }
        }

        // Gearbox for non-civilian cars that are not dying. At the gear's top speed the car is
        // held there until the delay has built up, then shifts. At delta 16 the step is 1024, so
        // the normal delay of 16384 takes 16 frames and the boosting one about 4.
        if (m_state != STATE_DYING && !getFlags(FLAGS_CIVILIAN))
     	{
            if ( m_speedF >= m_curGearMaxSpeedF && m_currentGear < m_numGears - 1)
            {
            	int delay = isBoosting() ? GEARCHANGE_BOOSTING_DELAY_TIME_F : GEARCHANGE_DELAY_TIME_F;
            	
                if ( m_gearChangeDelayTimerSecsF >= delay )
                {
                    incrementGear();
                    m_gearChangeDelayTimerSecsF = 0;
                }
                else
                {
                	m_speedF = m_curGearMaxSpeedF;
                	m_gearChangeDelayTimerSecsF += delta64;
                }
            }
            else if ( m_speedF < m_curGearMinSpeedF && m_currentGear > 0 )
            {
                // Down-shifts happen at once, with no delay.
                decrementGear();
            }
        }
	}
		
	private void updateBoost(int delta)
	{
		// The player's boost reserve drains by delta<<6; from a full 655360 at a step of 1024 that
		// lasts 640 frames. When empty, turnBoostOff ends the boost and refills the reserve.
		final int delta64 = (delta<<6);
		
		if (getFlags(FLAGS_BOOSTING))
		{
			m_boostTime -= delta64;
			
			if (m_boostTime <=0)
			{
				m_boostTime = 655360;
				
				turnBoostOff();
			}
		}			
	}

	
	/**
	 * Applies walls, AI steering, the decaying external force and the track clamp, in that order.
	 */
	private void updateLateralPosition(int delta)
	{
		final int delta64 = delta<<6;

		// ROAD WALLS
		if ( !isPlayerCar() )
		{
			// A wall hit clamps the car and restores the default walls, so a narrower wall lasts
			// only until it is touched.
			if ( m_lateralPosF < m_latEdgeLF )
			{
				m_lateralPosF = m_latEdgeLF;
				resetWalls();
			}
			else if ( m_lateralPosF > m_latEdgeRF )
			{
				m_lateralPosF = m_latEdgeRF;
				resetWalls();
			}
		}
		
		// Enabling AI to have smooth controls
		if	( 
			getFlags( FLAGS_AI_DRIVER ) &&
			isAIActive() && 
			m_lateralForceF == 0 
			)	
		{
			// AI steering yields to an external push until the push has decayed to zero.
			updateAILateralPosition(delta);
		}
		
		// The external force moves the car, then shrinks toward zero by LAT_FORCE_KILL_F per step
		// without changing sign.
		m_lateralPosF += MathExt.Fmul(m_lateralForceF, delta64);
		
		if (m_lateralForceF != 0)
		{
			if (m_lateralForceF > 0)
			{
				final int latkill = LAT_FORCE_KILL_F;

				m_lateralForceF -= MathExt.Fmul(latkill, delta64);

				if (m_lateralForceF < 0)
				{
					m_lateralForceF = 0;
				}
			}
			else
			{
				final int latkill = LAT_FORCE_KILL_F;
				m_lateralForceF += MathExt.Fmul(latkill, delta64);

				if (m_lateralForceF > 0)
				{
					m_lateralForceF = 0;
				}
			}
		}
        
        // Unless crashing, the player is held within ±91749 and other cars within ±111409; a
        // crashing car may leave that range.
        if ( getNotFlags( FLAGS_CRASHING ) )
        {
            int LATF;

            if ( isPlayerCar() )
                LATF = 91749;
            else
                LATF = 111409;	

            if( m_lateralPosF < -LATF )
                m_lateralPosF = -LATF;
            else if( m_lateralPosF > LATF )
                m_lateralPosF = LATF;
        }
    }

	/**
	 * The lap timer runs until the finish flag is set, the device vibrates while crashing, the
	 * boost reserve drains, and slipstreaming stops once the car leaves the ±72089 band.
	 */
	private void updateTypePlayer(int delta)
	{
		final SceneGame scene = m_scene;

		if (getNotFlags(FLAGS_FINISHED))
		{
			m_currentLapTime += delta;
		}

		if (isCrashing())
			Vibration.vibrate(250);
		
		updateBoost(delta);
		
		if ( (m_lateralPosF < -72089 || m_lateralPosF > 72089) && (scene.isSlipstreaming() || scene.isSlipstreamBoosting()) )  //track size
			scene.stopSlipstreaming();
	}
	
	private final void DEBUG_COP(String str)
	{
		Debug.log("COP: " + str);
	}
	
	/**
	 * Puts a cop into STATE_COP_STOP, which updateTypeCop then runs.
	 */
	public final void blockPlayer()
	{
		stateTransition(STATE_COP_STOP);
	}

	/**
	 * A cop engages only in the scene's main state and within COP_CHECK_RANGE_F of the player,
	 * ahead or behind.
	 */
	private final boolean activateCop()
	{
		final int frontDist = distanceToPlayer();
		
		return	m_scene.inMainState()
			 &&	Math.abs(frontDist) <= COP_CHECK_RANGE_F;
	}

    /**
     * Runs the cop state machine. ATTACKING is cleared and the lateral speed cap reset each frame,
     * so attacks have to be reasserted by the current state.
     */
    private final void updateTypeCop(int delta)
    {
        final TrackObject player = m_playerCar;

        unsetFlags(FLAGS_ATTACKING);
		m_lateralSpeedMaxF = COP_LAT_SPEED;

		switch (m_state)
		{
			case STATE_COP_IDLE:
				m_speedF = 0;

				// An idle cop stands still, then falls through into the cruising checks. If it
				// transitions here, the cruising code still runs this frame.
				if (activateCop())
				{
					stateTransition(STATE_COP_GETINFRONT);
				}

				// NO BREAK
				
			case STATE_COP_CRUISING:
				// hold cruising speed
				if (m_speedF > 409600 || getFlags(FLAGS_PROXIMITY))
				{
					// Cruising holds 409600: brake when above it or when something is near, and
					// accelerate when below it.
					unsetFlags(FLAGS_ACCELERATING);
					setFlags(FLAGS_BRAKING);
				}
				else if (m_speedF < 409600 && getNotFlags(FLAGS_PROXIMITY))
				{
					setFlags(FLAGS_ACCELERATING);
					unsetFlags(FLAGS_BRAKING);
				}

				if (activateCop())
				{
					stateTransition(STATE_COP_GETINFRONT);
				}
				break;
				
			case STATE_COP_GETINFRONT:
				{
					updateTypeCopForward();

					// The lead over the player grows with player speed. At 184320 (half of 368640)
					// the factor is 0.5, giving an offset of about 88473, between 45875 and
					// 131072.
					final int speedFactor = Math.min(MathExt.Fdiv(player.getSpeedF(), 368640), 65536);

					m_offsetTargetF = MathExt.minMaxFactorF(
						45875,
						COP_DEFAULT_MOVE_TIME,
						speedFactor);

					updateToOffset(delta, COP_DEFAULT_MOVE_TIME);

					if (getFlags(FLAGS_PROXIMITY))
					{
						// avoidance
                        int lat = updateAvoidance(delta);
                        
                        if ((m_swerveSide == COP_SWERVESIDE_LEFT && m_lateralPosTargetF > lat)
								||
							(m_swerveSide == COP_SWERVESIDE_RIGHT && m_lateralPosTargetF < lat))
						{
							m_lateralPosTargetF = lat;
						}							
					}
					
					// With the player behind, the cop's speed is capped and it drops back to
					// braking if the player slipstream-boosts. With the player ahead, the decision
					// timer keeps being refreshed.
					if	( distanceToPlayer() < 0 ) // player behind
					{
						if ( m_speedF > player.getSpeedF() + COP_MAX_OVERSPEED )
						{
							m_speedF = player.getSpeedF() + COP_MAX_OVERSPEED;
						}

						if ( m_scene.isSlipstreamBoosting() )
						{
							stateTransition(STATE_COP_BRAKING);
						}
					}
					else
					{
						m_aiDecisionTime = COP_DELAY_TIME;
					}
				}				
                break;
                
			case STATE_COP_BRAKING:
				// look at distance from player and decelerate to zero
				if (m_distanceFromPlayerF > 0)
				{
					// The cop brakes only once it is ahead of the player, using the cop stop
					// profile; stateTransition restores the default profile when it leaves this
					// state.
					m_brakingForceInit = m_copStopForce;
					m_brakingForceInc = m_copStopInc;
					setFlags(FLAGS_BRAKING);
				}

				if (getFlags(FLAGS_PROXIMITY))
				{
					// avoidance
                    int lat = updateAvoidance(delta);
                    
                    if (	(m_swerveSide == COP_SWERVESIDE_LEFT && m_lateralPosTargetF > lat)
							||
							(m_swerveSide == COP_SWERVESIDE_RIGHT && m_lateralPosTargetF < lat)
						)
					{
						m_lateralPosTargetF = lat;
					}						
				}
				
                    
                // After COP_ATTACK_DELAY the cop lunges at the player's lateral position at attack
                // speed; onCollision resets that delay after a hit.
                m_aiTime -= delta;
				
				if (m_aiTime < 0)
				{
					setFlags(FLAGS_ATTACKING);
					
					m_lateralPosTargetF = player.getLateralPosF();
					m_lateralSpeedMaxF = COP_ATTACK_SPEED;
				}

				// Returns to the chase once the 4000 decision timer set on entering this state
				// runs out.
				if( m_aiDecisionTime < 0 )
				{
					stateTransition(STATE_COP_GETINFRONT);
				}					
				break;
				
			case STATE_COP_STOP:
				m_lateralPosTargetF = player.getLateralPosF();
				
				// position behind player
				updateTypeCopForward();
				// The target offset shrinks from 131072 to 0 over COP_BRAKE_TIME of state time,
				// closing on the player.
				m_offsetTargetF = MathExt.minMaxFactorF(COP_DEFAULT_MOVE_TIME,  0,  Math.min(MathExt.Fdiv(m_stateTime, COP_BRAKE_TIME), 65536));
				updateToOffset(delta, COP_DEFAULT_MOVE_TIME);

				if (getFlags(FLAGS_PROXIMITY))
				{
					// avoidance
                    int lat = updateAvoidance(delta);
                    
                    if (	(m_swerveSide == COP_SWERVESIDE_LEFT && m_lateralPosTargetF > lat)
							||
							(m_swerveSide == COP_SWERVESIDE_RIGHT && m_lateralPosTargetF < lat)
						)
					{
						m_lateralPosTargetF = lat;
					}						
				}
				
				// While the player is off track, the stop timer is held at COP_STOP_TIME.
				// Otherwise the block ends when the timer expires or the cop falls behind.
				if (player.getFlags(FLAGS_OFFTRACK))
				{
					m_aiTime = COP_STOP_TIME;
				}
				else
				{
					m_aiTime -= delta;

					if(m_aiTime < 0 || distanceToPlayer() > 0)
					{
						stateTransition(STATE_COP_GETINFRONT);
						m_scene.stoppedBlocking();
					}
				}
				break;
				
			case STATE_DYING:
				// A dying cop waits for its collision animation to finish, then stays dead for
				// COP_DEAD_TIME before removal.
				if (getNotFlags(FLAGS_ANIMATING))
					stateTransition(STATE_DEAD);

				break;

			case STATE_DEAD:
				
				if (m_stateTime >= COP_DEAD_TIME)
				{
					DEBUG_COP("removing");
					destroy();
				}

				break;
				
			default:
				// Unknown states return before the dot colour update.
				DEBUG_COP("Unknown state");
				return;
		}


		// cycle the minimap dot colour
		m_dotcolorCopTime -= delta;

		// updateMiniMapNodes shows red in the lower half of this cycle and blue otherwise.
		if (m_dotcolorCopTime<0)
		{
			m_dotcolorCopTime = DOTCOLOR_COP_CYCLE;
		}
	}

	/**
	 * Turns the desired lead m_offsetTargetF into a target speed and lateral target; distF is how
	 * far the cop is short of that lead. With an offset of 131072 and the cop 65536 ahead, distF
	 * is 65536 and the target is player speed + 65536/131072 = 32768. The result is clamped to 0
	 * and top-gear speed, so gear data must be set.
	 */
	private final void updateToOffset(int delta, int offsetSpeedF)
	{
		final TrackObject player = m_playerCar;
        final int frontDistF = distanceToPlayer();
        final int playerSpeedF = player.getSpeedF();
        final int speedDiffF = playerSpeedF - m_speedF;
		final int distF = m_offsetTargetF + frontDistF;
		int newLatPos = m_lateralPosTargetF;
		int newSpeed = playerSpeedF;
		int brakeTime = Integer.MAX_VALUE;

		if (speedDiffF > 0)
		{
			// Time to close the gap when the cop is slower; it stays at Integer.MAX_VALUE
			// otherwise.
			brakeTime = MathExt.Fdiv(distF, speedDiffF);
		}

		unsetFlags(FLAGS_BRAKING);
		
		// position stuff		
		if (player.getFlags(FLAGS_BRAKING) && frontDistF < 0)
		{
			// we must brake!
			setFlags(FLAGS_BRAKING);
			DEBUG_COP("Braking because player is");
			newSpeed = 0;
		}
		else
		{
			// Errors under 13107 are ignored, so the cop does not hunt around the exact offset.
			if (Math.abs(distF) >= 13107)
			{
				if (distF>0) // player slowed down too much
				{
					newSpeed += MathExt.Fdiv(distF, offsetSpeedF);
				}
				else	// player going too fast
				{
	                newSpeed += MathExt.Fdiv(distF, offsetSpeedF);
					
					// brakeTime is MAX_VALUE when the cop is not slower, so a cop too far ahead at
					// equal or greater speed brakes.
					if (brakeTime > 98304)
					{
						setFlags(FLAGS_BRAKING);
						DEBUG_COP("Braking because target is far behind");
					}
				}
			}

			// When a player who is faster by more than 81920 is closing from behind within range,
			// the cop tries to block. If the player is on the positive side, the cop moves to the
			// edge on its own side; otherwise it keeps its line.
			if (m_state != STATE_COP_BRAKING
				&& frontDistF < 0
				&& -frontDistF < COP_CHECK_RANGE_F
				&& speedDiffF > 81920)
			{
				if (player.getLateralPosF() > 0)
				{
					newLatPos = (m_lateralPosF > 0) ? 72089 : -72089;
				}
				else
				{
					newLatPos = m_lateralPosF;
				}
			}
		}
		
		final int maxSpeed = getGearMaxSpeed(m_numGears - 1);
		
		m_targetSpeedF = Math.max(Math.min(newSpeed, maxSpeed), 0);
		m_lateralPosTargetF = newLatPos;
	}

    /**
     * Horizontal distance in the XZ plane; height is ignored.
     */
    public final int worldDistTo(TrackObject refObject)
    {
		final int x = m_worldPos3F[IDX_X_AXIS];
		final int x2 = refObject.m_worldPos3F[IDX_X_AXIS];
		final int z = m_worldPos3F[IDX_Z_AXIS];
		final int z2 = refObject.m_worldPos3F[IDX_Z_AXIS];

        final int x3 = Math.abs(x - x2);
        final int z3 = Math.abs(z - z2);
		int dist = MathExt.Fmul(x3, x3) + MathExt.Fmul(z3, z3);
		
		return MathExt.Fsqrt(dist);
    }
	
	// ----------------------------------------------------------
	// nearest of m_proxRacer and m_proxCivilian, whichever are set
	// ----------------------------------------------------------
    private final TrackObject getClosestProxTarget()
	{
		if (m_proxRacer != null && m_proxCivilian != null)
		{
			// Ties go to the racer. Returns null when neither target is set, so callers use it
			// only with FLAGS_PROXIMITY set.
			return worldDistTo(m_proxRacer) > worldDistTo(m_proxCivilian) ? m_proxCivilian : m_proxRacer;
		}
		else
		{
			if (m_proxRacer != null)
			{
				return (m_proxRacer);
			}
			else
			{
				return (m_proxCivilian);
			}
		}
    }
    
	private final void DEBUG_AVOIDANCE(String s)
	{
        Debug.log("(" + m_id +") AVOID: " + s);
    }
    
	/**
	 * Chooses and keeps a swerve side around the nearest proximity target and returns the lateral
	 * position for that side. It may also slow the car through m_targetSpeedF or set
	 * FLAGS_BRAKING, which callers leave in place.
	 */
	private final int updateAvoidance(int delta)
	{
    	int latDistF = 0;
    	int payloadDistF = 0;
    	boolean swapped = false;

    	final TrackObject proxTarget = getClosestProxTarget();
		final TrackObject second = proxTarget == m_proxRacer ? m_proxCivilian : m_proxRacer;
		
		// A new target clears the remembered side, so the side is decided afresh.
		if (proxTarget != m_lastProxTarget)
		{
			m_swerveSide = COP_SWERVESIDE_NONE;
		}

		m_lastProxTarget = proxTarget;

        final int frontDistF = getSplineDistanceTo(proxTarget);
        latDistF = latDistanceToOther(proxTarget);
		// make it positive
		final int Flat = Math.abs(latDistF);
		
        if (second != null)
        {
            payloadDistF = latDistanceToOther(second);
        }

        final int relSpeedF = proxTarget.getSpeedF() - getSpeedF();
		final int lengthToAvoid = m_appearanceWidthF + proxTarget.getWidth();
		final int halfLengthToAvoid = lengthToAvoid >> 1;
        
        int lat;

		int side = m_swerveSide;
		// While the target moves forward, no slower than us and more than 196608 ahead, no side is
		// chosen yet, and the returned position is our own lateral position.
		final boolean doItNow = (proxTarget.getDirection() == DIRECTION_FORWARD
				&& relSpeedF >= 0
				&& frontDistF > 196608);

		if (side == COP_SWERVESIDE_NONE
		&& !doItNow)
		{
			// Intersection traffic is passed on the side it is leaving: a car heading left is
			// passed on the right.
			if (proxTarget.getObjectType() == 10)
			{
				if (proxTarget.getDirection() == DIRECTION_LEFT)
				{
					DEBUG_AVOIDANCE("prox is heading left");
					side = COP_SWERVESIDE_RIGHT;
				}
				else
				{
					DEBUG_AVOIDANCE("prox is heading right");
					side = COP_SWERVESIDE_LEFT;
				}

				DEBUG_AVOIDANCE("Avoiding lateral traffic on side " + side);
			}
			else if (Flat < 19660)
			{
				// Nearly aligned (under 19660 apart) picks a side at random; otherwise the car
				// swerves away from the side the target is on.
				if (Random.randPercent() < 50)
				{
					DEBUG_AVOIDANCE("Random pick left"); side = COP_SWERVESIDE_LEFT;
				}
				else
				{
					DEBUG_AVOIDANCE("Random pick right"); side = COP_SWERVESIDE_RIGHT;
				}
			}
			else if (latDistF >= 0)
			{
				DEBUG_AVOIDANCE("Already on left. pick"); side = COP_SWERVESIDE_LEFT;
			}
			else
			{
				DEBUG_AVOIDANCE("Already on right. pick"); side = COP_SWERVESIDE_RIGHT;
			}

            // avoid swerving into the second target
            if( second != null )
            {
					// If the second target lies on the chosen side, the side is swapped; the swap
					// is remembered so the off-track check below can fall back to following.
					if ((payloadDistF < 0 && side == COP_SWERVESIDE_LEFT)
						||
						(payloadDistF > 0 && side == COP_SWERVESIDE_RIGHT)
						)
					{
						side = swapSwerveSides(side);
						swapped = true;
					}
			}
		}

		// Checking if the swerve position would be off track
		if (proxTarget.getObjectType() != 10)
		{
			lat = getLatPosForSwerve(proxTarget, side);
			
			// A swerve beyond ±52428 would leave the track. After a swap the car follows and
			// brakes; far enough back it tries the other side if that fits; closer up it slows to
			// 45875/65536 of the target's speed.
			if (lat < -52428 || lat > 52428)
			{
				if (swapped)
				{
					// no room either side so follow
					m_targetSpeedF = proxTarget.getSpeedF();
					setFlags(FLAGS_BRAKING);
				}
				else if (frontDistF > 131072)
				{
					// try the other side
					final int sideTemp = swapSwerveSides(side);
					final int latTemp = getLatPosForSwerve(proxTarget, sideTemp);
					
					if (latTemp > -52428 && latTemp < 52428)
					{
						DEBUG_AVOIDANCE("Safe to swap");
						side = sideTemp;
					}
					else
					{
						DEBUG_AVOIDANCE("Tried to swap to offtrack");
					}
				}
				else
				{
					m_targetSpeedF = MathExt.Fmul(proxTarget.getSpeedF(), 45875);
				}
			}
		}

		// too fast for the intended side to avoid?
		final int SPEED_DEMON = 204800;
		final int PANIC_DIST = 32768;

		final int ourSpeed = getSpeedF();

		// Emergency braking when fast, overlapping laterally and about to hit. At 400000 behind a
		// 200000 car that is 6000 ahead, 6000/200000 ≈ 1966, under PANIC_DIST. An oncoming target
		// adds its speed to the closing speed.
		if
		(	ourSpeed > SPEED_DEMON
		 && Math.abs(latDistF) < halfLengthToAvoid)
		{
			int relSpeed = ourSpeed - (isOppositeDirection(this,proxTarget) ? -proxTarget.getSpeedF() : proxTarget.getSpeedF());
			
			if (relSpeed > 0)
			{
				if (MathExt.Fdiv(frontDistF, relSpeed) < PANIC_DIST)
				{
					DEBUG_AVOIDANCE("Panic!! Braking...");
					setFlags(FLAGS_BRAKING);
				}
			}
		}

		lat = getLatPosForSwerve(proxTarget, side);
		// Remembered for later frames until the target changes.
		m_swerveSide = side; 
		return lat;
    }

    // -----------------------------------------------------
	// getPosForSwerve
	// -----------------------------------------------------
	private final int getLatPosForSwerve(TrackObject o2, int side)
	{
		// Target centre plus or minus its width and COP_SWERVE_DIST_F. For a 20000-wide car at 0,
		// LEFT gives -46214 and RIGHT gives 46214; with no side, the current position is returned.
		final int avoidPosF = o2.getLateralPosF();
		final int avoidLatSpace = (o2.getWidth());
		int resLat;
		
		switch (side)
		{
			case(COP_SWERVESIDE_LEFT):
				resLat = avoidPosF - avoidLatSpace - COP_SWERVE_DIST_F;
				break;
			case(COP_SWERVESIDE_RIGHT):
				resLat = avoidPosF + avoidLatSpace + COP_SWERVE_DIST_F;
				break;
			default: 
				resLat = m_lateralPosF;
		}
		
		return (resLat);
	}

    /**
     * Sets the lateral target to the player's lateral position, plus a nudge away from nearby
     * pursuers that are ahead of the player. Each such pursuer within 32768 contributes 32768
     * minus its distance, pointing away from it, and the sum is scaled by 4 (262144): a pursuer
     * 12768 below adds 20000 and raises the target by 80000.
     */
    private final void updateTypeCopForward()
	{
		final TrackObject player = m_playerCar;
        final int playerLatPos = latDistanceToOther(player);
		final TrackObject pursuers[] = m_scene.getPursuers();
		final int NUDGE_DIST_F = 32768;
		final int CUSHION = 262144;
		int cushions = 0;
		int nudge;

		// push away from other pursuers that are ahead of the player
		for (int i = 0; i < pursuers.length; i++)
		{
			TrackObject pursuer = pursuers[i];
			
			if (pursuer != null && pursuer != this)
			{
				if (pursuer.distanceToPlayer() < 0)
				{
					final int latDist = latDistanceToOther(pursuer);
					final int latDistF = Math.abs(latDist);

					if (latDistF < NUDGE_DIST_F)
					{
						int cushionSize = NUDGE_DIST_F - latDistF;
						
						if (cushionSize < 0)
							cushionSize = 0;
						
						if (latDist < 0)
							cushions += cushionSize;
						else
							cushions -= cushionSize;
					}
				}
			}
		}
		
		nudge = MathExt.Fmul(cushions, CUSHION);

		m_lateralPosTargetF = m_lateralPosF + (playerLatPos + nudge);
	}

    /**
     * Tells the scene only on the first call; the flag makes repeated calls have no further
     * effect.
     */
    private void startPursuit()
    {
        if ( getNotFlags(FLAGS_INPURSUIT ))
			m_scene.startPursuit(this);

		setFlags( FLAGS_INPURSUIT );
    }
    
    /**
     * Leaves pursuit and returns the cop to cruising.
     */
    public void stopPursuit()
    {
		if (getFlags(FLAGS_INPURSUIT))
			m_scene.stopPursuit(this);

		unsetFlags( FLAGS_INPURSUIT );

		stateTransition(STATE_COP_CRUISING);
    }
	
    /**
     * Civilian AI: picks a cruising speed, brakes at full-stop nodes, makes way for a
     * slower-moving player and wanders between lane positions.
     */
    private void updateTypeCivilian(int delta)
	{
		if ( m_state == STATE_DYING )
		{
			setFlags( FLAGS_BRAKING );
			return;
		}

        m_targetSpeedF = ( m_objectType == 6 ) ? 
                            CIV_MAX_SPEED_RIGHT_F :
						    CIV_MAX_SPEED_LEFT_F;

		final int ps = m_playerCar.getSpeedF();

		// When the player is slow, both kinds of civilian use the faster speed.
		if (ps < FROM_SLOW_SPEED)
		{
			m_targetSpeedF = CIV_MAX_SPEED_RIGHT_F;
		}

		unsetFlags( FLAGS_BRAKING );

		// full stop node
		if ( (getSplineNodeFlags() & 2) != 0 )
		{
			// Spline node flag 2 stops civilians, with a profile chosen by type and, for reverse
			// civilians, by the speed picked above. Returning here skips lane changes while
			// stopped.
			if ( m_objectType == 6 )
			{
				m_brakingForceInit = CIV_INT_BRAKE_INIT;
				m_brakingForceInc = CIV_INT_BRAKE_INC;
			}
			else if (m_targetSpeedF == CIV_MAX_SPEED_RIGHT_F)
			{
				m_brakingForceInit = CIV_REV_FAST_INT_BRAKE_INIT;
				m_brakingForceInc = CIV_REV_FAST_INT_BRAKE_INC;
			}
			else
			{
				m_brakingForceInit = CIV_REV_INT_BRAKE_INIT;
				m_brakingForceInc = CIV_REV_INT_BRAKE_INC;
			}
			
			setFlags( FLAGS_BRAKING );
			return;
		}
		else
		{
			// Away from such nodes, the standard civilian profile is restored.
			m_brakingForceInit = CIV_INT_BRAKE_INIT;
			m_brakingForceInc = CIV_INT_BRAKE_INC;
		}
	
        m_aiTime -= delta;
        
        // latPosDiff is the 72089 edge used for the lateral targets below.
        int latPosDiff = 72089;

		if ( m_objectType == 6 )
		{
			if ( getFlags(FLAGS_PROXIMITY) )
			{
				TrackObject proxCiv = getClosestProxTarget();

                // A forward civilian steps aside only when the nearest target is the player,
                // moving forward and slower than the civilian. It takes 19661 or the 72089 edge,
                // whichever leaves a gap beside the player wider than itself.
                if (	(proxCiv.getObjectType() == 0
						 && proxCiv.getSpeedF()<m_speedF )
					 ) // get out of the way of the player
				{
                    int lat = proxCiv.getLateralPosF();
                    int leftWall = lat - (proxCiv.getWidth()>>1);
                    int rightWall = lat + (proxCiv.getWidth()>>1);
					
                    if ( (m_objectType == 6) && (proxCiv.getDirection() == DIRECTION_FORWARD) )
					{
						if ( leftWall - 19661 > getWidth() )
						{
							m_lateralPosTargetF = 19661;
							m_overtaking = proxCiv;
							m_lateralSpeedMaxF = CIV_SWERVE_SPEED;
						}
						else if ( latPosDiff - rightWall > getWidth() )
						{
							m_lateralPosTargetF = latPosDiff;
							m_overtaking = proxCiv;
							m_lateralSpeedMaxF = CIV_SWERVE_SPEED;
						}
					}
				}
                else if ( proxCiv.getLateralPosF() > 0 )
				{
			        // Any other nearby target on the positive side makes the civilian brake
			        // instead.
			        setFlags( FLAGS_BRAKING );
				}

			}
		}
		else
		{
			if ( getFlags(FLAGS_PROXIMITY) )
			{
				// Reverse civilians brake when the nearby racer is on the negative side, letting
				// it pass.
				if ( m_proxRacer.getLateralPosF() < 0 ) // brake so that player can pass you
				{
					setFlags( FLAGS_BRAKING );
				}
			}
		}

		// A new lateral target every CIV_POS_CHANGE_DELAY unless overtaking: forward civilians
		// pick 19661..72089, reverse ones -72089..-19661.
		if ( m_aiTime<=0 && m_overtaking == null )
		{
			int latPos = Random.rand(0, 52428);
			int newLatPos = latPosDiff;
            
            if ( m_objectType == 6 )
			{
				newLatPos = latPosDiff - latPos;
			}
            else if ( m_objectType == 7 )
            {
                newLatPos = latPos - latPosDiff;
            }

			m_lateralPosTargetF = newLatPos;

			m_aiTime = CIV_POS_CHANGE_DELAY;
        }
        
		// check if overtake done
		if (m_overtaking != null)
		{
			final int frontDistF = getSplineDistanceTo(m_overtaking);
										
			// The pull-aside ends once the other car is behind or faster, and the normal lateral
			// speed is restored.
			if (frontDistF < 0 || m_overtaking.getSpeedF() > m_speedF)
			{
				m_overtaking = null;
				m_lateralSpeedMaxF = CIV_LAT_SPEED;
			}
		}
	}
    
	/**
	 * Setters used by the scene each frame; both raise FLAGS_PROXIMITY.
	 */
	public void setRacerProximity(TrackObject racer)
    {
        setFlags( FLAGS_PROXIMITY );
		m_proxRacer = racer;
	}
    
    public void setCivilainProximity(TrackObject record)
    {
        setFlags( FLAGS_PROXIMITY );
		m_proxCivilian = record;
    }
    
    private void clearAllProximity()
    {
        unsetFlags( FLAGS_PROXIMITY );
		m_proxRacer = null;
		m_proxCivilian = null;
    }
    
	public final TrackObject getRacerProximity()   
	{
		return (m_proxRacer);
	}
    
	public final TrackObject getCivilianProximity()
	{
        return (m_proxCivilian);
    }
    
    /**
     * Steers toward m_lateralPosTargetF at a speed proportional to the remaining gap, then
     * classifies track position. Below SLOWEST_SPEED_LATCHANGE nothing moves and the off-track
     * flags are left unchanged.
     */
    private void updateAILateralPosition(int delta)
    {
		final int delta64 = (delta<<6);
		final int px = Math.abs(m_lateralPosTargetF - m_lateralPosF);

		if (getSpeedF() < SLOWEST_SPEED_LATCHANGE)
		{
			return;
		}
		
		if (m_lateralPosF < m_lateralPosTargetF)
		{
			// make sure not too much speed in the opposite direction
			if (m_lateralPosSpeedF < 0)
			{
				// Reversing direction first zeroes the old speed, so the car pauses for a frame
				// before moving the other way.
				m_lateralPosSpeedF = 0;
			}
			else
			{
				// Speed fraction = gap × 187250/65536, capped at 1. A gap of 10000 gives about
				// 0.44 of the cap, and gaps above about 22937 get full speed.
				int mult = MathExt.Fmul(px, 187250);
			
				if (mult>65536) // clamp to fixedpoint 1.0f
				{
					mult = 65536;
				}

				m_lateralPosSpeedF = MathExt.Fmul(m_lateralSpeedMaxF, mult);

				if (getFlags(FLAGS_CRASHING))
				{
					m_lateralPosSpeedF -= MathExt.Fmul(LAT_FORCE_KILL_CRASH_F, delta64);
				}
			}
			
			// No lateral movement while colliding, and the target is not overshot.
			if ( getNotFlags(FLAGS_COLLIDING))
			{
				m_lateralPosF += MathExt.Fmul(m_lateralPosSpeedF, delta64);
			
				if (m_lateralPosF > m_lateralPosTargetF)
				{
					m_lateralPosF = m_lateralPosTargetF;
				}
			}
		}
		else if (m_lateralPosF > m_lateralPosTargetF)
		{
			if (m_lateralPosSpeedF > 0)
			{
				m_lateralPosSpeedF = 0;
			}
			else
			{
				int mult = MathExt.Fmul(px, 187250);

				if (mult>65536) // clamp to fixedpoint 1.0f
				{
					mult = 65536;
				}

				m_lateralPosSpeedF = -(MathExt.Fmul(m_lateralSpeedMaxF, mult));

				if (getFlags(FLAGS_CRASHING))
				{
					m_lateralPosSpeedF += MathExt.Fmul(LAT_FORCE_KILL_CRASH_F, delta64);
				}
			}
			
            if ( getNotFlags(FLAGS_COLLIDING))
			{
				m_lateralPosF += MathExt.Fmul(m_lateralPosSpeedF, delta64);
			
				if (m_lateralPosF<m_lateralPosTargetF)
				{
					m_lateralPosF = m_lateralPosTargetF;	
				}
			}
		}
			
		// Within ±72089 is on track, within ±91749 is off track, and beyond that is far off track.
		if (m_lateralPosF >= -72089 && m_lateralPosF <= 72089)
		{
			unsetFlags( FLAGS_FAR_OFFTRACK | FLAGS_OFFTRACK);
		}
		else if (m_lateralPosF >= -91749 && m_lateralPosF <= 91749)
		{
			setFlags(FLAGS_OFFTRACK);
		}
		else
		{
			setFlags( FLAGS_FAR_OFFTRACK);
		}
    }
    
    /**
     * Adjusts speed along the spline for lateral position in a corner: the change is speed ×
     * CORNER_SPEED_FACTORS[|rating|] × |lateral| × 46812, added or subtracted by side. On
     * straights the speed is returned unchanged.
     */
    public final int getCornerSpeedF()
    {    
		int speedF = getSpeedF();
        final int tangent = getSplineCurvature();
        final int mpX = 46812;
        
        if (tangent != 0)
		{
			final int midLine = m_lateralPosF;
			final int midSpace = Math.abs(midLine);

			final int midDivide = MathExt.Fmul(midSpace,mpX);
			final int intersap = MathExt.Fmul(speedF, MathExt.Fmul(CORNER_SPEED_FACTORS[Math.abs(tangent)], midDivide));

			// outside of the corner is faster, inside slower
			if ((tangent > 0 && midLine>0) ||
				(tangent < 0 && midLine<0)
			   )
			{
				speedF += intersap;
			}	
			else
			{
				speedF -= intersap;
			}
		}

		return speedF;
    }
    
	private void turnBoostOn()
	{
		setFlags(FLAGS_BOOSTING);
	}
	
	/**
	 * Refills the reserve and, for the player, tells the scene the boost ended.
	 */
	private void turnBoostOff()
	{
		m_boostTime = 655360;
		unsetFlags(FLAGS_BOOSTING);

		if (isPlayerCar())
		{
			m_scene.playerStoppedBoost();
		}		
	}

    /**
     * No range check is made; gear must lie within the table set by setGearMaxSpeedData.
     */
    public int getGearMaxSpeed(int gear)
    {
		return m_gearMaxSpeeds[gear];
	}

	public int getTopGearMaxSpeed()
	{
		return m_gearMaxSpeeds[m_numGears-1];
	}
	
	public void setNumGears( byte numGears )
	{
    	m_numGears = numGears;
	}
	
	public int getNumGears()
	{
    	return m_numGears;
	}

	/**
	 * Each setter also loads the value for the current gear, so all three tables must cover
	 * m_numGears entries before gear changes run.
	 */
	public void setGearAccelData(int[] gearAccels)
	{
		m_gearAccels = gearAccels;
		m_accelerationF = m_gearAccels[m_currentGear];
	}

	public void setGearMinSpeedData(int[] gearMinSpeeds)
	{
		m_gearMinSpeeds = gearMinSpeeds;
		m_curGearMinSpeedF = m_gearMinSpeeds[m_currentGear];
	}

	public void setGearMaxSpeedData(int[] gearMaxSpeeds)
	{
		m_gearMaxSpeeds = gearMaxSpeeds;
		m_curGearMaxSpeedF = m_gearMaxSpeeds[m_currentGear];
		// Reciprocal of the top speed: for 655360 it is 6553, so a speed of 327680 gives a factor
		// of 32765, about half.
		m_maxSpeedRangeMultiplierF = MathExt.Fdiv( 65536, getTopGearMaxSpeed() );
	}
	
	public void incrementGear()
	{
		if (m_currentGear < m_numGears - 1)
		{
			setCurrentGear(m_currentGear + 1);
		}
	}
	
	public void decrementGear()
	{
		if (m_currentGear > 0)
		{
			setCurrentGear(m_currentGear - 1);
		}
	}
	
	/**
	 * Loads the new gear's limits and acceleration; m_currentGear is written last.
	 */
	private void setCurrentGear(int newGear)
	{
		m_curGearMinSpeedF = m_gearMinSpeeds[newGear];
		m_curGearMaxSpeedF = m_gearMaxSpeeds[newGear];
		m_accelerationF = m_gearAccels[newGear];
					
		m_currentGear = newGear;
	}

	private final void DEBUG_TRANSITION(String string)
	{
		Debug.log("TRANS: " + string);
	}

	// -----------------------------------------------------
	// stateTransition_
	// -----------------------------------------------------
	public final void stateTransition(short state)
	{
		// Logs through STATE_STR, so both states must be valid indices. The state timer restarts
		// on every call, including a transition to the same state, which also reruns that state's
		// entry actions.
		DEBUG_TRANSITION("State " + STATE_STR[m_state] + " -> " + STATE_STR[state]);

		m_stateTime = 0;
		
		// cleanup tasks for previous state
		switch (m_state)
		{
			// Leaving BRAKING restores the default braking profile that the stop profile replaced.
			case STATE_COP_BRAKING:
				m_brakingForceInit = COP_DEFAULT_BRAKING_F;
				m_brakingForceInc = DEFAULT_BRAKING_INC_F;
				break;
				
			default:
				DEBUG_TRANSITION("State \"" + STATE_STR[m_state] + "\" not being cleaned up.");
				break;
		}
		
		// transition to new state
		switch (state)
		{
			case STATE_COP_CRUISING:
				m_targetSpeedF = 409600;
				m_lateralPosTargetF = 45875;
				break;
				
			case STATE_COP_BRAKING:
				m_aiTime = COP_ATTACK_DELAY;
				m_aiDecisionTime = 4000; 
				break;
				
			case STATE_COP_GETINFRONT:
				// startPursuit notifies the scene only once; the decision timer is set to twice
				// COP_DELAY_TIME.
				startPursuit();
				m_aiDecisionTime = COP_DELAY_TIME*2;
				break;
			
            case STATE_DYING:
				break;
				
			case STATE_DEAD:
				m_speedF = 0;
				// Clearing all flags also drops FLAGS_CAR and FLAGS_VISIBLE, so motion and wheel
				// updates stop and the visibility flag is cleared.
				m_flags = 0; // Disable all flags
				m_lateralPosTargetF = m_lateralPosF;
				break;

			default:
				DEBUG_TRANSITION("State \"" + STATE_STR[state] + "\" not being initialised.");
				break;
		}
		
		m_state = state;
	}
	
	/**
	 * Ends the pursuit with the scene if it was active, then reports the death.
	 */
	private final void copDied()
	{
		if ( getFlags( FLAGS_INPURSUIT ) ) 
			m_scene.stopPursuit( this );

        unsetFlags( FLAGS_INPURSUIT );

        m_scene.signalCopDied( this );
	}

	public void setLeftWall(int latPos)
	{
		m_latEdgeLF = latPos;
	}
	
	public void setRightWall(int latPos)
	{
		m_latEdgeRF = latPos;			
	}

    public void resetWalls()
    {
		// Default walls, wider than the ±91749 off-track band.
		m_latEdgeLF = -111409;
	    m_latEdgeRF = 111409;
	}

	private final void DEBUG_COLLISION(String str)
	{
        Debug.log("(" + m_id +") COLLISION: " + str);
    }
    
    public final boolean isAnimatingRearSpinOutOrSlide()
    {
    	// True while a slide or either spin-out canned collision is playing.
    	return getFlags(FLAGS_ANIMATING) 
    			&&
    			(m_collisionAnim == BUMPANIM_SPINOUT_LEFT
    			|| m_collisionAnim == BUMPANIM_SPINOUT_RIGHT
    			|| m_collisionAnim == BUMPANIM_SLIDE);
    }
    
	public final int getCollisionYawF()
	{
        // Ragdoll objects add the extra yaw built by updateYawTarget.
        return getFlags(FLAGS_RAGDOLL) ? m_collisionYawF + m_ragdollYawF : m_collisionYawF;
    }
	
	public final int getRagdollYawF()
    {
        return m_ragdollYawF;
    }
	
	public final void setRagdollYawF( int yaw )
	{
		m_ragdollYawF = yaw;
	}
	
    
	public final int getCollisionPitchF()
	{
        return m_collisionPitchF;
    }
    
	public final int getCollisionRollF()
	{
        return m_collisionRollF;
    }

	public final int getCollisionYTransF() 
	{
        return m_collisionYTransF;
    }

    /**
     * Starts a collision animation unless a higher-id one is playing (GRIND, id 0, never blocks)
     * or the same non-restartable id is; only GRIND and BUMP restart. For cops within
     * COP_MAX_DAMAGE_RANGE and outside the bash cooldown, damaging hits count toward m_maxBumps
     * and can become a flip. The bash cooldown is armed at the end.
     */
    public void playBumpAnim(int animID, int side)
    {
		int f = 0;
		int stopTime;
		
		DEBUG_COLLISION("Bump anim! anim("+DEBUG_COLLISION_TYPES[animID]+")");
		DEBUG_COLLISION("m_bumpCount = "+m_bumpCount);
		DEBUG_COLLISION("m_maxBumps = "+m_maxBumps);
		
		m_collisionBrakeForce = 0;
		
		Debug.ASSERT(animID < CANIMS.length, "Bump anim out of range!");

		if (
				m_collisionAnim > 0 && 
			 	m_collisionAnim > animID
			)
		{
			DEBUG_COLLISION("trying to play lower precedence anim over higher");
			return;
		}
		else if (m_collisionAnim == animID)
		{
			switch (animID)
			{
				case BUMPANIM_GRIND:
				case BUMPANIM_BUMP:
					break;
					
				default:
					DEBUG_COLLISION("Non restartable anim");
					return;
			}
		}

		// health stuff applies to COPS only 
		if (getFlags(FLAGS_COP) && m_bashCooldown <= 0 && distanceToPlayer() < COP_MAX_DAMAGE_RANGE)
		{
			switch (animID)
			{
				case BUMPANIM_BUMP:
				case BUMPANIM_SLIDE:
				case BUMPANIM_SPINOUT_LEFT:
				case BUMPANIM_SPINOUT_RIGHT:
				case BUMPANIM_FRONT:
					
					m_bumpCount++;
					
					m_healthFlashTime = HEALTH_FLASH_CYCLE;
					m_healthFlashCount = 0;
					break;

				default:
					break;
			}

			// At full damage a random flip replaces the hit, unless the rig is already animating;
			// with four health, the fourth counted hit flips the cop.
			if (m_bumpCount >= m_maxBumps && !m_carRigAnimPlayer3D.isAnimating())
			{
				if (Random.randPercent() < 50)
					animID = BUMPANIM_FLIP_01;
				else
					animID = BUMPANIM_FLIP_02;
			}
		}

		switch (animID)
		{
			case BUMPANIM_BUMP:
				m_collisionBrakeForce = BUMPANIM_BUMP_BRAKE;
				stopTime = -1;
				break;
				
			case BUMPANIM_SLIDE:
				m_collisionBrakeForce = BUMPANIM_SLIDE_BRAKE;
				stopTime = -1;
				break;
				
			case BUMPANIM_SPINOUT_LEFT:
			case BUMPANIM_SPINOUT_RIGHT:
				m_collisionBrakeForce = BUMPANIM_SPINOUT_BRAKE;
				// A spin-out first raises speed by 85196/65536 before the spin braking takes
				// effect.
				m_speedF = MathExt.Fmul(m_speedF, BUMPANIM_SPINOUT_BOOST);
				f = BUMPANIM_SPIN_STARTBRAKE;
				stopTime = BUMPANIM_SPINOUT_STOPTIME;
				break;
				
			case BUMPANIM_FLIP_01:
			case BUMPANIM_FLIP_02:
				// A flip ends any boost, and a flipping cop leaves pursuit and reports its death
				// at once.
				setBoosting(false);
				f = BUMPANIM_FLIP_STARTBRAKE;
				stopTime = BUMPANIM_FLIP_STOPTIME;
				
				// Despawning NPC Cop
				if (getFlags(FLAGS_COP))
				{
					copDied();
				}
				
				break;

			default:
				stopTime = -1;
				f = 0;
				break;
		}

		startCannedCollision(animID, side, f, stopTime);
		
		m_bashCooldown = BASH_COOLDOWN;
    }
	
    /**
     * Starts a scripted collision, clearing recentering so a new hit interrupts recovery and
     * resetting the collision clock. Rows of CANIMS with one value (ids 3, 4, 11 and 12) go to the
     * rig player at playback speed 128, so those ids need an object that got a rig player in
     * setNodes.
     */
    public final void startCannedCollision(int animID, int dir, int startBraking, int stopTime)
    {
		unsetFlags( FLAGS_RECENTERING | FLAGS_ANIMRIGANIM );
		setFlags( FLAGS_ANIMATING );
		
		m_collisionTimeF = 0;
		m_collisionAnim = animID;
		m_collisionSide = dir;
		m_collisionStartBraking = startBraking;
		m_collisionStopTime = stopTime;
		
		// play rig anim
		if (CANIMS[animID].length == 1)
		{
			setFlags(FLAGS_ANIMRIGANIM);
			
			m_carRigAnimPlayer3D.setPlaybackSpeed(128);
			m_carRigAnimPlayer3D.startAnim(CANIMS[animID][0], true, false);
		}
    }

	/**
	 * Rows whose end time has passed supply the start pose, and the first unfinished row is
	 * interpolated from it by elapsed/duration; the lateral-force column moves the car directly
	 * each frame. For FRONT at time 12000, the rows ending at 5096 and 10192 are done with pitch
	 * 5000, so the third gives f = 1808/10000 ≈ 0.18 and pitch ≈ 4100. Start values begin at zero.
	 */
	private final void updateCannedCollision(int delta64) 
	{
		if (getNotFlags(FLAGS_ANIMRIGANIM))
		{
			final int[] ANIM = CANIMS[m_collisionAnim];
			int i = 0;
			int colummn = 0, timeCount = 0;
			int iz = 0, iy = 0, ix = 0, y = 0;

			// find the keyframe row containing the current time
			while (i < ANIM.length)
			{
				timeCount += ANIM[i + CANIM_IDX_DURATION];

				if (timeCount <= m_collisionTimeF)
				{
					// Column 2 is yaw, 1 is pitch and 3 is roll; the locals iz, iy and ix hold
					// them in that order.
					iz = ANIM[i + CANIM_IDX_ROTYAW];
					iy = ANIM[i + CANIM_IDX_ROTPITCH];
					ix = ANIM[i + CANIM_IDX_ROTROLL];
					y = ANIM[i + CANIM_IDX_YTRANS];

					i += CANIM_NUM_COLUMNS;
					colummn = timeCount;
					continue;
				}

				int endYaw = ANIM[i + CANIM_IDX_ROTYAW];
				int endPitch = ANIM[i + CANIM_IDX_ROTPITCH];
				int endRoll = ANIM[i + CANIM_IDX_ROTROLL];
				int x = ANIM[i + CANIM_IDX_LATFORCE];
				int endY = ANIM[i + CANIM_IDX_YTRANS];

				// A left-side hit mirrors yaw, roll, lateral force and the start yaw and roll;
				// pitch and height stay as listed.
				if (m_collisionSide == COLLISION_SIDE_LEFT)
				{
					endYaw *= -1;
					endRoll *= -1;
					x *= -1;
					iz *= -1;
					ix *= -1;
				}

				final int f = MathExt.Fdiv(m_collisionTimeF - colummn, ANIM[i + CANIM_IDX_DURATION]);
				
				m_collisionYawF 	= MathExt.minMaxFactorF(iz, endYaw, f);
				m_collisionPitchF 	= MathExt.minMaxFactorF(iy, endPitch, f);
				m_collisionRollF 	= MathExt.minMaxFactorF(ix, endRoll, f);
				m_collisionYTransF 	= MathExt.minMaxFactorF(y, endY, f);

				// Lateral force is reversed for backward-facing cars, so the push acts relative to
				// the car's facing.
				int newLatPosSpeed = MathExt.Fmul(x, delta64);

				if (m_direction == DIRECTION_BACKWARD)
				{
					newLatPosSpeed *= -1;
				}
				
				m_lateralPosF += newLatPosSpeed;
				break;
			}
				
			// Past the last row, obstacles are removed; other objects hold the last row's pose and
			// begin recentering.
			if (i == ANIM.length)
			{
				DEBUG_COLLISION("Finished collision animation");
				
				if (getFlags(FLAGS_OBSTACLE))			
					destroy();			
				else 
				{
					m_collisionYawF = ANIM[ANIM.length - CANIM_NUM_COLUMNS + CANIM_IDX_ROTYAW]; 
					m_collisionPitchF = ANIM[ANIM.length - CANIM_NUM_COLUMNS + CANIM_IDX_ROTPITCH];
					m_collisionRollF = ANIM[ANIM.length - CANIM_NUM_COLUMNS + CANIM_IDX_ROTROLL];
					m_collisionYTransF = ANIM[ANIM.length - CANIM_NUM_COLUMNS + CANIM_IDX_YTRANS];

					if (m_collisionSide == COLLISION_SIDE_LEFT)
					{
						m_collisionYawF *= -1;
						m_collisionPitchF *= -1;
						m_collisionRollF *= -1;
					}
		
					unsetFlags( FLAGS_ANIMATING );
					
					startRecentering();
				}

				m_collisionAnim = -1;			
				return;
			}
		}
		else if (!m_carRigAnimPlayer3D.isAnimating())
		{
			// Rig-driven collisions end when the rig player stops. The player gets a respawn
			// flicker after a spin-out, and a flipped cop starts dying.
			DEBUG_COLLISION("Finished collision animation");
			
			unsetFlags( FLAGS_ANIMATING );
			
			startRecentering();
			
			if (isPlayerCar())
			{
				if (m_collisionAnim == BUMPANIM_SPINOUT_LEFT
					|| m_collisionAnim == BUMPANIM_SPINOUT_RIGHT)
				{
					m_visibilityCounter = VISIBILITY_FLASH_TIME;
				}
			}
			
			// Despawning NPC Cop
			if (getFlags(FLAGS_COP))
			{
				if	(
					m_collisionAnim == BUMPANIM_FLIP_01
					|| m_collisionAnim == BUMPANIM_FLIP_02
					)
				{
					stateTransition(STATE_DYING);
				}
			}
			
			m_collisionAnim = -1;
			
			unsetFlags( FLAGS_ANIMRIGANIM );
			
			return;
		}

		// After the start mark, speed drops each frame by the fraction step/timeToGo, so it
		// reaches zero at the stop time; with 10240 to go and a step of 1024, that is 10% this
		// frame.
		if (m_collisionTimeF > m_collisionStartBraking)
		{
			if (m_collisionStopTime != -1 && m_speedF > 0)
			{
				final int timeToGo = m_collisionStopTime - m_collisionTimeF;
			
				if (timeToGo > 0)
				{
					final int speedpc = MathExt.Fdiv(delta64, timeToGo);
					m_speedF -= MathExt.Fmul(m_speedF, speedpc);
					
					if (m_speedF < 0)
					{
						m_speedF = 0;
					}
				}
				else
				{
					m_speedF = 0;
				}
			}
		}
	}
	
	/**
	 * Resets the collision clock for recentering.
	 */
	private final void startRecentering()
	{
		DEBUG_COLLISION( "Starting to recenter" );

		setFlags( FLAGS_RECENTERING );
		
		m_collisionTimeF = 0;
	}

	/**
	 * Turns the collision yaw back to the nearest whole turn (0 or 411775 after wrapping) at a
	 * rate proportional to speed, drifting sideways while the car faces across the track. A
	 * stationary car keeps its yaw and stays recentering until it moves. Once aligned, the yaw is
	 * zeroed and both recentering and animating end.
	 */
	private final void updateRecentering(int delta)
	{
		final int delta64 = delta<<6;
		boolean aligned = true;

		// has crashed
		if (getFlags(FLAGS_CRASHING))
		{
			// A crash ends with the respawn flicker; recentering continues on the next frame.
			m_visibilityCounter = VISIBILITY_FLASH_TIME;
			unsetFlags( FLAGS_CRASHING );
			return;
		}
		
		if (m_collisionYawF != 0)
		{
			int moveMultiplier;
			int k2X;
			
			// Wrapping into 0..411775 lets one comparison pick the shorter way round.
			m_collisionYawF %= 411775;

			if (m_collisionYawF < 0)
				m_collisionYawF += 411775;

			// turn toward the nearest full rotation
			if (m_collisionYawF > 205887)
			{
				moveMultiplier = 1;
				k2X = 411775;
			}
			else
			{
				moveMultiplier = -1;
				k2X = 0;
			}

			final int frontWheelSpeedF = MathExt.Fmul( 
                MathExt.Fmul(411775, 
                MathExt.Fmul(m_speedF, 
                8192)), delta64);
			
			m_collisionYawF = m_collisionYawF + (frontWheelSpeedF * moveMultiplier);
			
			// while facing sideways the car drifts laterally
			if
			(	(moveMultiplier == -1 && Math.abs(m_collisionYawF - 102944) < 102944
				)
			|| (moveMultiplier == 1 && Math.abs(m_collisionYawF - 308831) < 102944
				)
			)
			{
				// Sideways drift while the yaw is within 102944 of either side-facing value,
				// reversed for backward cars.
				int newLatPos = MathExt.Fmul(MathExt.Fmul(196608, MathExt.Fmul(m_speedF, 8192)), delta64) * moveMultiplier;

				if (m_direction == DIRECTION_BACKWARD)
					newLatPos *= -1;
                
				m_lateralPosF += newLatPos;
			}
			
			if (!((moveMultiplier == 1 && m_collisionYawF >= k2X) || (moveMultiplier == -1 && m_collisionYawF <= k2X)))
				aligned = false;
		}

		if (aligned)
		{
			DEBUG_COLLISION("resetting");
			
			m_collisionYawF = 0;
			unsetFlags( FLAGS_RECENTERING | FLAGS_ANIMATING );
		}
	}

	/**
	 * Collision is off for free, dead, crashing, finished and particle objects and for types 35
	 * and 39. Obstacles and missiles stop colliding once their collision animation starts, so each
	 * is hit once.
	 */
	public boolean canCollide()
	{
		return ( 
                    this.getNotFlags( 
                        FLAGS_PARTICLE_SYSTEM | 
                        FLAGS_CRASHING | 
                        FLAGS_FINISHED ) 
                    && m_objectType != -1  
                    && m_objectType != 39
					&& m_objectType != 35 
					&& m_state != STATE_DEAD 
					&& (!getFlags( FLAGS_OBSTACLE | FLAGS_MISSILE ) || !getFlags( FLAGS_ANIMATING ))
                ) ;    
	}
	
	/**
	 * Clears the pose and marks the car crashing, which lifts the track clamp and makes the
	 * player's device vibrate. Then it plays the given animation on the right side with sound 12.
	 */
	public void startDramaticCrash(int anim)
	{
		m_collisionPitchF = 0;
		m_collisionYawF = 0;
		m_collisionRollF = 0;

		setFlags( FLAGS_CRASHING );
		playBumpAnim( anim, COLLISION_SIDE_RIGHT );
		MyGame.soundManager.playSound(12);
	}
		
    /**
     * Per-type reaction to contact with o2, followed by a world-position refresh, since collision
     * code may have moved the car.
     */
    public final void onCollision(TrackObject o2 )
    {
		switch (m_objectType)
		{
			case 0: // player car
				if(m_scene.isSlipstreamBoosting() == true)
				{
					m_scene.stopSlipstreaming();
				}
			break;
			
			case 3: // enemy
				// Enemies pause steering decisions for 500 after a hit.
				m_aiDelay = 500;
			break;

            case 4: // cop
            	// A cop that hits while attacking waits a full attack delay before lunging again.
            	if (getFlags(FLAGS_ATTACKING))
				{
					unsetFlags( FLAGS_ATTACKING );
					m_aiTime = COP_ATTACK_DELAY;
				}
				
            	break;

            case 6:
            case 7:
            case 8:
            case 9: // civilians
				// In event type 4, a live civilian scores a bounty once. It then brakes hard from
				// 655360 to a stop and starts dying, which keeps it braking in updateTypeCivilian.
				if(m_scene.getEventType() == 4 && m_state != STATE_DYING && m_state != STATE_DEAD)
                {
					m_scene.addBountyScore(m_objectType);
                }
                
				m_targetSpeedF = 0;

				m_brakingForceInit = 655360;
				m_brakingForceInc = CIV_DEFAULT_BRAKING_INC_F;
				
				setFlags(FLAGS_BRAKING);
				
				stateTransition(STATE_DYING);
				break;

			default:
				break;
		}
		
        updateWorldPos();
    }
    
    public void hitObstacle(int direction)
    {
		playBumpAnim(BUMPANIM_HITOBSTACLE, direction);
    }
    
	/**
	 * Counts down the bash cooldown, advances the collision clock, ends open-ended animations if
	 * the car starts going backward, relaxes roll when not animating, and runs recentering or the
	 * canned animation.
	 */
	private final void updateCollision(int delta)
	{
		final int delta64 = (delta<<6);
		m_bashCooldown -= delta;
		
		if (m_bashCooldown<0)
		{
			m_bashCooldown = 0;
		}

		m_collisionTimeF += delta64;
		
		final boolean isCar = getFlags( FLAGS_CAR );

		// stops car driving backward and ends the canned collision
		if (isCar
			&&
			getFlags(FLAGS_ANIMATING)
			&&
			getSpeedF() < 0
			&&
			m_collisionStopTime==-1)
		{
			// Animations without a stop time end as soon as a car's speed goes negative, switching
			// to recentering.
			unsetFlags( FLAGS_ANIMATING );
			setFlags( FLAGS_RECENTERING );
		}
		
		if ( getNotFlags( FLAGS_ANIMATING) && isCar)
		{
			updateRollCorrect( delta );
		}

		if ( getFlags( FLAGS_RECENTERING ) )
		{
			updateRecentering( delta );
		}
		else if( getFlags(FLAGS_ANIMATING))
		{
			updateCannedCollision( delta64 );
		}
	}
	
    /**
     * Returns roll to zero at ROLL_RETURN_SPEED_F per step without overshooting.
     */
    private final void updateRollCorrect(int delta)
    {
		final int delta64 = (delta<<6);
		if (m_collisionRollF != 0)
		{
			if (m_collisionRollF < 0)
			{
				m_collisionRollF += MathExt.Fmul(ROLL_RETURN_SPEED_F, delta64);
				
				if (m_collisionRollF > 0)
					m_collisionRollF = 0;
			}
			else if (m_collisionRollF > 0)
			{
				m_collisionRollF -= MathExt.Fmul(ROLL_RETURN_SPEED_F, delta64);
				if (m_collisionRollF < 0)
					m_collisionRollF = 0;
			}
		}
	}

	public final NonUniformSpline getSpline()
	{
		return m_spline;
	}
	
    /**
     * Advances the tracking slot by the lateral-adjusted speed times 58982/65536. At 327680 on a
     * straight with a step of 1024, the increment is 1024 × 294910/65536 ≈ 4608. Backward cars
     * move the other way, intersection traffic not at all, and with track flag 2 set the position
     * is held within 0..max distance.
     */
    private final void updateSpline( int delta )
    {
    	final int id = m_splineTrackingID;
    	final NonUniformSpline spline = m_spline;
        final int maxDistanceF = spline.getMaxDistance();
        
        m_prevPosF = getSplineDistance();
		m_prevLatPosF = getLateralPosF();

		int cornerSpeedF = getCornerSpeedF();
		int trackSpeed = MathExt.Fmul(cornerSpeedF,58982);

		int incF = MathExt.Fmul(delta<<6, trackSpeed);
        // movement along track
        if ( getDirection() == DIRECTION_BACKWARD )
            incF = -incF;

		if (getObjectType() == 10)
			incF = 0;

		// clamp to the ends of the track
		if ( (m_scene.getTrackFlags() & 2)!= 0 )
		{
			if (m_prevPosF + incF > maxDistanceF)
			{
				incF = maxDistanceF - m_prevPosF;
			}
			else if (m_prevPosF + incF < 0)
			{
				incF = -m_prevPosF;
			}
		}
		
		spline.updateTracking(id, incF);
		updateWorldPos();
	}
    
	/**
	 * World position is the spline point plus the lateral offset along the clockwise normal of the
	 * tangent's horizontal part; height comes from the spline alone. Orientation stores the raw
	 * tangent, from which updateNodes derives yaw.
	 */
	public final void updateWorldPos()
	{
		final NonUniformSpline spline = getSpline();
		
		final int id = m_splineTrackingID;
		final int[] pos = spline.getTrackingPosition(id);
		final int[] tans = spline.getTrackingTangent(id);
		// Shared static scratch arrays; the result is copied into the object's own arrays before
		// returning.
		final int[] ss = s_tempInt4_1;
		ss[0] = tans[0];
		ss[1] = tans[2];
        MathExt.normalise2(ss);
		final int[] normal = s_tempInt4_2;
		
        MathExt.getLineNormal2DCW(ss, normal);
        
        final int dist = getLateralPosF();
        final int x = dist != 0 ?  pos[0] + MathExt.Fmul(normal[0], dist) : pos[0];
        final int y = pos[1];
        final int z = dist != 0 ? pos[2] + MathExt.Fmul(normal[1], dist) : pos[2];

        m_worldPos3F[IDX_X_AXIS] = x;
        m_worldPos3F[IDX_Y_AXIS] = y;
        m_worldPos3F[IDX_Z_AXIS] = z;

        m_worldOrientation3F[IDX_X_AXIS] = tans[0];
		m_worldOrientation3F[IDX_Y_AXIS] = tans[1];
		m_worldOrientation3F[IDX_Z_AXIS] = tans[2];
	}
    
    /**
     * For cars, node 1 takes heading and horizontal position, and node 3 takes height, collision
     * lift, pitch and roll. Other objects put everything on node 1, with m_objectYawF subtracted
     * from the yaw. Objects without nodes are skipped.
     */
    public final void updateNodes()
    {
		final Node[] nodes = m_nodes;
		
		if (nodes == null)
		{
			return;
		}
		
		final int worldSpaceYaw = MathExt.getVectorYawRad(getOrientationXF(), getOrientationYF(), getOrientationZF());
		final int bankAngle = getCornerRollF();
		
		// The heading is spline yaw + facing + collision yaw, with steering yaw added on top.
		final int yaw = worldSpaceYaw + facingRotation() + getCollisionYawF();
		final int pitch = getCollisionPitchF() + 0;
		final int roll = bankAngle + getCollisionRollF();
	
		final int finalYaw = yaw + getSteeringYawF();
		final int objYawF = getObjectYaw();
	
		// Uses the scene's shared transform, so the value holds only until the next user resets
		// it.
		final Transform trans = SceneGame.s_tempTransform;

		trans.setIdentity();
		
		if (getFlags(FLAGS_CAR))
		{
			Group nodeOrientator = (Group)nodes[1];
                
			M3GUtils.setOrientationx( 
                    nodeOrientator, 
                    MathExt.radiansToDegrees( finalYaw ), 
                        0, 65536, 0 
                        );
                
            M3GUtils.setTranslationx( nodeOrientator, (getWorldXF() - 0 ) << 0, 0, (getWorldZF() - 0) << 0 );

			Group group = (Group)nodes[3];
			
			M3GUtils.postTranslatex( 
			        trans,
			        0, 
			        ( getWorldYF() + getCollisionYTransF() - 0 ) << 0,
			        0  );
			
			M3GUtils.postRotatex( trans, MathExt.radiansToDegrees( pitch ), 65536, 0, 0 );
                        
            M3GUtils.postRotatex( trans, MathExt.radiansToDegrees( roll ), 0, 0, 65536 );
                
	        group.setTransform( trans );
		}
		else
		{
			Group group = (Group)nodes[1];
			
			M3GUtils.postTranslatex( 
			        trans,
			        ( getWorldXF() - 0 )  << 0,
                    ( getWorldYF() + getCollisionYTransF() - 0) << 0,
                    ( getWorldZF() - 0 )  << 0 );

            M3GUtils.postRotatex( trans, MathExt.radiansToDegrees(finalYaw) - objYawF, 0, 65536, 0 );

            M3GUtils.postRotatex( trans, MathExt.radiansToDegrees( pitch ), 65536, 0, 0 );

            M3GUtils.postRotatex( trans, MathExt.radiansToDegrees( roll ), 0, 0, 65536 );
			
			group.setTransform( trans );
		}
    }
    
    public final int getCopDotTime()
    {
		return (m_dotcolorCopTime);
	}

	/**
	 * Places the minimap dot at the spline point, ignoring lateral offset. Cops blink between the
	 * two colours, enemies and the tutorial rival are red, type 39 uses a fixed colour, the player
	 * is positioned but hidden, and the rest are hidden.
	 */
	public final void updateMiniMapNodes()
    {
        final int[] pos = getSpline().getTrackingPosition(m_splineTrackingID);
        
        int dotColour = m_dotcolorCopTime < (DOTCOLOR_COP_CYCLE/2) ? DOTCOLOR_COP_RED : DOTCOLOR_COP_BLUE;

        final Node2D node2d = m_node2D;
		
        if (m_objectType == 4 || m_objectType == 1 || m_objectType == 3)
        {
            node2d.setRenderingEnable(true);
            node2d.setColor(m_objectType == 4 ? dotColour : DOTCOLOR_COP_RED);
            node2d.setTranslationx(pos[0],pos[2]);
        }
        else if (m_objectType == 0)
        {
            node2d.setRenderingEnable(false);
            node2d.setTranslationx(pos[0], pos[2]);
        }
        else if (m_objectType == 39)
        {
            node2d.setTranslationx(pos[0], pos[2]);
            node2d.setRenderingEnable(true);
            node2d.setColor(0xcc00ff);
        }
        else
        {
			node2d.setRenderingEnable(false);
        }
    }
    
    /**
     * Relative distance between the two tracking slots along the spline.
     */
    public int getSplineDistanceTo(TrackObject trackCar)
    {
        return m_spline.getTrackingRelativeDistance(m_splineTrackingID, trackCar.m_splineTrackingID);
    }
	
	public final int getSplineNode()
	{
		return m_spline.getTrackingNode(m_splineTrackingID);
	}
	
	public final int getSplineNodeFlags()
	{
		// Flags of the current spline node; value 2 marks a full stop for civilians.
		return (m_spline.getNodeFlags(getSplineNode()));
	}

	public final int getSplineSection()
	{
		return (m_spline.getSectionAtNode(getSplineNode()));
	}
	
	/**
	 * Corner rating of the current node: 0 on straights, with the sign giving the turn direction
	 * and the magnitude indexing CORNER_SPEED_FACTORS.
	 */
	public final int getSplineCurvature()
	{
		final int trackingID = m_splineTrackingID;
		final int n = m_spline.getTrackingNode(trackingID);
		return (m_spline.getNodeCornerRating(n));
	}
	
	public final int getSplineDistance()
	{
    	return m_spline.getTrackingDistance(m_splineTrackingID);
	}
	
	public final void setSplineDistance( int distF )
	{
		m_spline.setTrackingDistance(m_splineTrackingID, distF);
	}
	
    public static boolean isOppositeDirection(TrackObject o1, TrackObject o2)
    {
		// Any difference counts, so a sideways car and a forward car are treated as opposite.
		return o1.m_direction != o2.m_direction;
	}

	
	/**
	 * Draws a vertical cop health bar centred on sx and ending above sy: a red frame 10 wide and
	 * 2×maxBumps+3 tall (11 for four), a black inner field, then one 6×1 bar per health point
	 * every 2 pixels. Lost points are dark and remaining ones green; while the flash timer runs,
	 * the newest loss blinks white in the second half of its cycle.
	 */
	final public void renderHealthMeter(Graphics g, int sx, int sy)
	{
		final int HALF_HEALTH_WIDTH = 5;
		
		int TER = m_maxBumps;
		final int TERDY = TER * 2;
		final int TERDY_OUTER = TERDY + 2 + 1;
		final int x1 = sx - HALF_HEALTH_WIDTH;
		final int y1 = sy - TERDY_OUTER;
		
		int bumpy = m_bumpCount;
		
		g.setColor( 0xc50000 );
		g.fillRect(	x1, y1, HALF_HEALTH_WIDTH * 2, TERDY_OUTER );

		g.setColor(0x000000);
		g.fillRect(	x1 + 1, y1 + 2, (HALF_HEALTH_WIDTH - 1) * 2, TERDY + 1 );

		if (m_healthFlashTime > 0)
		{
			// Treats the newest hit as not yet lost, so its bar at index bumpy can blink.
			bumpy--;
		}
		
		int y = y1 + 3;

		for (int i = 0; i < TER; ++i)
		{
			if (i < bumpy)
			{
				g.setColor( 0x550000 );				
			}		
			else
			{
                if( m_healthFlashTime > 0 && i == bumpy )
                {
                    if( m_healthFlashTime < HEALTH_FLASH_CYCLE/2 )
                        g.setColor( 0xffffff );
                    else
                        g.setColor( 0x550000 );
                }
                else
                {
    				g.setColor( 0x00ee00 );
                }
			}
			
			g.fillRect( x1 + 2, y, 6, 1 );
			y += 2;
		}
	}

	public static final boolean isCivilian(int type)
	{
		// Counts forward, reverse and intersection traffic; stationary types 8 and 9 are not
		// included.
		return type == 6 || type == 10 || type == 7;
	}
	
	private final int swapSwerveSides(int oneSide)
	{
		// Anything but RIGHT, including NONE, becomes RIGHT.
		return (oneSide == COP_SWERVESIDE_RIGHT ? COP_SWERVESIDE_LEFT : COP_SWERVESIDE_RIGHT);
	}
}
