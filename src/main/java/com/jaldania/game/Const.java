/*
 * Holds the game's shared compile-time constants: screen and dialog keys, key and command codes,
 * animation, model, sound and string ids, track, camera and boost tuning values, and gameplay
 * enums. Every field of an interface is implicitly public, static and final, so each value here is
 * a constant, and a class implementing Const can use all of them, and those of its parent
 * interfaces, by simple name. Most id sets are contiguous integer runs, and where a _COUNT
 * constant follows a run it is one past the last id, so it can size an array indexed by those ids.
 * Many distances and speeds are written as a float times 4096 or a number shifted left by 12, so
 * they are fixed-point integers with 12 fractional bits.
 */
package com.jaldania.game;

/**
 * Extending the three parent interfaces gathers their constants into this one type, so an
 * implementing class needs a single implements clause to see everything; no methods are declared,
 * so implementing it adds no obligations.
 */
public interface Const extends GameConst, ResourceConstants, Anim3DConstants {

    /**
     * 1280 - 142 evaluates to 1138, the same as SCREEN_WIDTH, and the design height of 640 matches
     * SCREEN_HEIGHT, so the design size and the screen size are the same 1138 by 640 area, an
     * aspect ratio of about 1.78.
     */
    public static final int UI_DESIGN_WIDTH = 1280 - 142;
    public static final int UI_DESIGN_HEIGHT = 640;

    public static final int SCREEN_WIDTH = 1138;
    public static final int SCREEN_HEIGHT = 640;

    /**
     * The ten screen names, Spriter through Leader, are all distinct strings, so any of them can
     * key a map of screens without collisions; none of them repeats a DIALOG_ name declared
     * further down.
     */
    public static final String SCREEN_SPRITER = "Spriter";
    public static final String SCREEN_SPLASH = "Splash";
    public static final String SCREEN_LOADING = "Loading";
    public static final String SCREEN_GAME_LOADING = "GameLoading";
    public static final String SCREEN_MAINMENU = "MainMenu";
    public static final String SCREEN_GAME = "Game";
    public static final String SCREEN_GARAGE = "Garage";
    public static final String SCREEN_SELPROP = "SelProp";
    public static final String SCREEN_LV = "Lv";
    public static final String SCREEN_LEADER = "Leader";


    /**
     * KEY_0 to KEY_9 are the character codes of '0' to '9', 48 to 57, so subtracting KEY_0 from
     * one of them gives the digit, for example 53 - 48 = 5.
     */
    public static final int KEY_0 = 48;
    public static final int KEY_1 = 49;
    public static final int KEY_2 = 50;
    public static final int KEY_3 = 51;
    public static final int KEY_4 = 52;
    public static final int KEY_5 = 53;
    public static final int KEY_6 = 54;
    public static final int KEY_7 = 55;
    public static final int KEY_8 = 56;
    public static final int KEY_9 = 57;

    /**
     * The KEY_NUM values repeat KEY_0 to KEY_9 exactly, so a key code matches both names for the
     * same digit.
     */
    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_NUMBER = 63;
    /**
     * KEY_POUND and KEY_STAR are the character codes of '#' (35) and '*' (42).
     */
    public static final int KEY_POUND = 35;
    public static final int KEY_STAR = 42;

    /**
     * The direction codes use the small values 1, 6, 2 and 5, far below the digit codes, and the
     * same four values reappear under UP, DOWN, LEFT, RIGHT and KEY_DPAD_*, so a direction
     * compares equal whichever of these names is used.
     */
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 6;
    public static final int KEY_LEFT = 2;
    public static final int KEY_RIGHT = 5;
    public static final int KEY_ARROW = 7;
    /**
     * KEY_FIRE is 66 while FIRE and KEY_DPAD_FIRE are 8, so a fire test has to use the constant
     * from the same code set as the value being checked.
     */
    public static final int KEY_FIRE = 66;
    /**
     * The two soft keys and the clear key are single bits, 1 << 17, 1 << 18 and 1 << 19, well
     * above every other key code here, so they can be tested with a mask and never equal a
     * character code below 128.
     */
    public static final int KEY_SOFTL = 131072;
    public static final int KEY_SOFTR = 262144;
    public static final int KEY_CLR = 524288;

    /**
     * FIRE and GAME_A to GAME_D run 8 to 12 in sequence, so GAME_A + n reaches the nth extra game
     * key for n from 0 to 3.
     */
    public static final int UP = 1;
    public static final int DOWN = 6;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int FIRE = 8;
    public static final int GAME_A = 9;
    public static final int GAME_B = 10;
    public static final int GAME_C = 11;
    public static final int GAME_D = 12;

    /**
     * These alias existing codes instead of adding new ones: KEY_ANY_UP is 51, the same as
     * KEY_NUM3, and KEY_ANY_LEFT is 55, the same as KEY_NUM7.
     */
    public static final int KEY_ANY_UP = KEY_NUM3;
    public static final int KEY_ANY_DOWN = KEY_NUMBER;
    public static final int KEY_ANY_LEFT = KEY_NUM7;
    public static final int KEY_ANY_RIGHT = KEY_NUMBER;
    
    /**
     * Same values as UP, LEFT, RIGHT, DOWN and FIRE, repeated under D-pad names.
     */
    public static final int KEY_DPAD_LEFT = 2;
    public static final int KEY_DPAD_RIGHT = 5;
    public static final int KEY_DPAD_UP = 1;
    public static final int KEY_DPAD_DOWN = 6;  
    public static final int KEY_DPAD_FIRE = 8;
    
    
    /**
     * As a byte it widens to the int -1 in comparisons, a value below every id range in this
     * interface, all of which start at 0 or higher.
     */
    public static final byte NULL = -1;

    /**
     * Each command except COMMAND_NONE is a distinct power of two from 1 to 1024, so several can
     * be OR-ed into one int and tested with &; for example COMMAND_OKAY | COMMAND_BACK is 12, 12 &
     * COMMAND_BACK is 4 and 12 & COMMAND_EXIT is 0. COMMAND_YES (128) is the lower bit though
     * COMMAND_NO is declared first.
     */
    public static final int COMMAND_NONE = 0;
    public static final int COMMAND_MENU = 1;
    public static final int COMMAND_NEXT = 2;
    public static final int COMMAND_BACK = 4;
    public static final int COMMAND_OKAY = 8;
    public static final int COMMAND_SELECT = 16;
    public static final int COMMAND_CANCEL = 32;
    public static final int COMMAND_EXIT = 64;
    public static final int COMMAND_NO = 256;
    public static final int COMMAND_YES = 128;
    public static final int COMMAND_LANG_SELECT = 512;
    public static final int COMMAND_LANG_BACK = 1024;

    public static final int LANG_CN = 0;
    public static final int LANG_EN = 1;

    /**
     * Request command ids are distinct but not contiguous, since 4 and 6 are not assigned, so they
     * cannot index a dense array without leaving empty slots.
     */
    public static final int CMD_REGISTER = 1;
    public static final int CMD_UPLOAD_POINT = 2;
    public static final int CMD_GET_RANKS = 3;
    public static final int CMD_GET_REWARDS = 5;
    public static final int CMD_GET_OPPONENT = 7;
    public static final int CMD_UPLOAD_PK_RESULT = 8;
    public static final int CMD_GET_PK_RANKS = 9;
    public static final int CMD_GET_PK_REWARDS = 10;



    /**
     * Twenty-four file numbers: 2 to 8 in the order 2, 4, 6, 8, 7, 5, 3, then 56 to 72 ascending.
     * Because the order is not sorted, a position in this array and the number stored there are
     * different things, and reordering the entries changes which number each position yields.
     */
    public static final short MERGE_FILES[] = {2, 4, 6, 8, 7, 5, 3, 56, 57,
            58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72};

    /**
     * Fixed totals for frames, image files and sub-images; being compile-time constants, they can
     * size arrays before any data is read.
     */
    public static final short FRAME_COUNT = 233;

    public static final short IMAGE_FILE_COUNT = 15;
    public static final short IMAGE_SUBIMAGE_COUNT = 115;    

    /**
     * Animation ids run without gaps from 0x00 to 0x4F, so ANIM_COUNT (0x50, which is 80) is one
     * past the last id and can size an array indexed by any ANIM_ value. Inserting an id in the
     * middle means shifting every later id and ANIM_COUNT together.
     */
    public static final short ANIM_EA_LOGO = (short) 0x0;
    public static final short ANIM_HUD_DRIFT_BAR = (short) 0x01;
    public static final short ANIM_HUD_DRIFT_BAR_FRAME_OFFTARGET = (short) 0x02;
    public static final short ANIM_HUD_DRIFT_BAR_FRAME_ONTARGET = (short) 0x03;
    public static final short ANIM_HUD_RACE_LIGHTS = (short) 0x04;
    public static final short ANIM_INDICATOR = (short) 0x05;
    public static final short ANIM_LAP_TIMES_PLATE = (short) 0x06;

    public static final short ANIM_MENU_CHEQUEREDFLAG_ICON = (short) 0x07;
    public static final short ANIM_MENU_PADLOCK = (short) 0x08;
    public static final short ANIM_MENU_TROPHY_ICON = (short) 0x09;
    public static final short ANIM_MOREGAMES = (short) 0x0A;
    public static final short ANIM_NULL = (short) 0x0B;
    public static final short ANIM_BG_MENU_NARRATOR = 0x0C;
    public static final short ANIM_BG_MENU_PLAIN = 0x0D;
    public static final short ANIM_BG_MENU_TITLE = 0x0E;
    public static final short ANIM_FE_ARROW_E = 0x0F;
    public static final short ANIM_FE_ARROW_W = 0x10;
    public static final short ANIM_FINISHED_LIME_HIGHLIGHT = 0x11;
    public static final short ANIM_PAGE_ARROW_E = 0x0012;
    public static final short ANIM_PAGE_ARROW_W = 0x0013;
    public static final short ANIM_SOFTKEY_ICONS = 0x0014;
    public static final short ANIM_SOFTKEY_LEFT = 0x0015;
    public static final short ANIM_SOFTKEY_RIGHT = 0x0016;
    public static final short ANIM_TITLE_SPLASH_SCREEN = 0x0017;
    public static final short ANIM_UPGRADE = 0x0018;
    public static final short ANIM_UPGRADE_ACCEL = 0x0019;
    public static final short ANIM_UPGRADE_BRAKES = 0x001A;
    public static final short ANIM_UPGRADE_HANDLING = 0x001B;
    public static final short ANIM_UPGRADE_NITRO = 0x001C;
    public static final short ANIM_UPGRADE_SPEED = 0x001D;
    
    /**
     * The speaking loops take 0x1E to 0x22, with the three boss loops consecutive, so
     * ANIM_BOSS_01_SPEAK_LOOP + (n - 1) gives the loop for boss n from 1 to 3.
     */
    public static final short ANIM_BOSS_01_SPEAK_LOOP = 0x001E;
    public static final short ANIM_BOSS_02_SPEAK_LOOP = 0x001F;    
    public static final short ANIM_BOSS_03_SPEAK_LOOP = 0x0020;
    
    public static final short ANIM_NARRATOR_SPEAK_LOOP = 0x0021;
    public static final short ANIM_RAZOR_SPEAKING_LOOP = 0x0022;
    
    /**
     * The HUD ids from here to ANIM_HUD_TACHO_P2 (0x3B) continue the run without a gap from the
     * speaking loops.
     */
    public static final short ANIM_SCREEN_BLINKING_RED_LIGHT = 0x0023;
    public static final short ANIM_SCREEN_TURN_OFF = 0x0024;
    public static final short ANIM_SCREEN_TURN_ON = 0x0025;
    public static final short ANIM_HUD_ANIMATED_NITRUS = 0x0026;
    public static final short ANIM_HUD_EVENTS_CAR_GREY = 0x0027;
    public static final short ANIM_HUD_EVENTS_CAR_HILIGHT = 0x0028;
    public static final short ANIM_HUD_EVENTS_CAR_POLICE = 0x0029;
    public static final short ANIM_HUD_EVENTS_CAR_RED = 0x002A;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_1 = 0x002B;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_2 = 0x002C;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_3 = 0x002D;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_4 = 0x002E;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_5 = 0x002F;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_ARROWLEFT = 0x0030;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_ARROWRIGHT = 0x0031;
    public static final short ANIM_HUD_EVENTS_CHECKBOX_CROSS = 0x0032;
    public static final short ANIM_HUD_EVENTS_HILIGHTARROW = 0x0033;
    public static final short ANIM_HUD_NITRUS_ICON = 0x0034;
    public static final short ANIM_HUD_NITRUS_REFILLED_FLASH = 0x0035;
    public static final short ANIM_HUD_SPEEDBRAKEMETER_ICON = 0x0036;
    public static final short ANIM_HUD_SPEEDBRAKE_FRAME = 0x0037;
    public static final short ANIM_HUD_SPEEDBRAKE_GAGE = 0x0038;
    public static final short ANIM_HUD_SPEEDBRAKE_ICON = 0x0039;
    public static final short ANIM_HUD_TACHO_P1 = 0x003a;
    public static final short ANIM_HUD_TACHO_P2 = 0x003b;  
    
    /**
     * The (short) cast on some ids and not others changes nothing: an int constant up to 32767
     * narrows to short implicitly in a constant initializer, so 0x3d and (short) 0x003d are the
     * same value.
     */
    public static final short ANIM_UI_BUSTED_EVADE_METER = 0x003c;
    public static final short ANIM_UI_BUSTED_EVADE_METER_OVERLAY = (short) 0x003d;
    public static final short ANIM_UI_HUD_NEW = 0x003e;
    public static final short ANIM_LOADING_BAR = 0x003f;
    public static final short ANIM_LOADING_BAR_02 = 0x0040;
    public static final short ANIM_LOADING_BAR_NOTCH = 0x0041;
    public static final short ANIM_UI_CHECKER_FLAG = 0x0042;
    public static final short ANIM_UI_DIVIDING_WHITE_LINE = 0x0043;
    public static final short ANIM_UI_EVENT_BOX = 0x0044;
    public static final short ANIM_UI_HIGHLIGHT = 0x0045;
    public static final short ANIM_UI_MAP = 0x0046;
    public static final short ANIM_UI_MAPICONHIGHLIGHT = 0x0047;
    public static final short ANIM_UI_MAPICONS = 0x0048;
    public static final short ANIM_UI_MAPTILES = 0x0049;
    public static final short ANIM_UI_PADLOCK_SMALL = 0x004a;
    public static final short ANIM_UI_VECTOR_OUTLINE_ENLARGED = 0x004b;
    public static final short ANIM_UI_WHITE_ARROW_DOWN = 0x004c;
    public static final short ANIM_UI_WHITE_ARROW_LEFT = 0x004d;
    public static final short ANIM_UI_WHITE_ARROW_RIGHT = 0x004e;
    public static final short ANIM_UI_WHITE_ARROW_UP = 0x004f;
    /**
     * 80 in decimal, equal to the number of ANIM_ ids declared above, 0x00 through 0x4F.
     */
    public static final short ANIM_COUNT = 0x0050;

    

    /**
     * JSR 184 is the Mobile 3D Graphics API. The inverse is computed from the scale, not written
     * out, so changing JSR184_COORD_SCALE keeps the pair consistent; with 0.128 the inverse is
     * about 7.8125, inexact only by float rounding of 0.128f.
     */
    public final static float JSR184_COORD_SCALE = 0.128f;
    public final static float JSR184_COORD_SCALE_INV = 1.0f / JSR184_COORD_SCALE;
    /**
     * Car and track share the scale 0.1, while the lights scale of 0.0035 is about 29 times
     * smaller.
     */
    public final static float JSR184_CAR_SCALE = 0.1f;
    public final static float JSR184_TRACK_SCALE = 0.1f;
    public final static float JSR184_LIGHTS_SCALE = 0.0035f;

    final static public int MAX_SPARKS = 0;

    /**
     * Control types are the bytes 0 and 1; STR_GRAVITY and STR_TOUCH are the label ids for the
     * same two choices.
     */
    final static public byte CONTROL_TYPE_GRAVITY = 0;

    final static public byte CONTROL_TYPE_TOUCH = 1;

    final static public int STRING_BUFFER_SIZE = 50;

    /**
     * MERGE_FILEMASK is 0xff << 8 = 0xFF00 (65280), the second byte of an int. For a resource id,
     * (id & MERGE_FILEMASK) >> MERGE_FILESHIFT gives the high byte and id & 0xff the low byte;
     * IDI_OUTSKIRTS_TRACK_BEND_SMALL_M3G, 539 = 0x021B, gives 2 and 27. The IDI_ groups start on
     * multiples of 256, so the high byte separates them: downtown 0, industrial 1, outskirts 2,
     * suburbs 3, skydomes 4, objects 5, effects and HUD 6, car chassis 7 to 23.
     */
    final static public int MERGE_FILESHIFT = 8;
    final static public int MERGE_FILEMASK = 0xff << MERGE_FILESHIFT;

    /**
     * A right shift by 6 divides by 64 and drops the remainder, for example 640 >> 6 = 10 and 700
     * >> 6 = 10 as well.
     */
    final static public int SHIFT_MS_TO_SECS = 6;

    final static public int TIME_DECIMAL_PLACES = 1;

    /**
     * Section flags are separate bits of one byte (1, 2, 4, 8), so a section can carry several at
     * once; FLIPX | MERGE is 9, 9 & SECTIONFLAG_MERGE is 8 and 9 & SECTIONFLAG_SPLIT is 0.
     */
    final static public byte SECTIONFLAG_FLIPX = 1;
    final static public byte SECTIONFLAG_INTERSECTION = 2;
    final static public byte SECTIONFLAG_SPLIT = 4;
    final static public byte SECTIONFLAG_MERGE = 8;

    /**
     * Track ids run 0 to 22 without gaps and are grouped by area: tutorial 0, downtown 1 to 4,
     * industrial 5 to 10, suburbs 11 to 15, outskirts 16 to 22, so an area test can be a range
     * check such as id >= TRACK_SUBURBS_01 && id <= TRACK_SUBURBS_05. This area order differs from
     * the IDI_ groups, where outskirts come before suburbs.
     */
    final static public byte TRACK_TUTORIAL = 0;
    final static public byte TRACK_DOWNTOWN_01 = 1;
    final static public byte TRACK_DOWNTOWN_02 = 2;
    final static public byte TRACK_DOWNTOWN_03 = 3;
    final static public byte TRACK_DOWNTOWN_04 = 4;
    final static public byte TRACK_INDUSTRIAL_01 = 5;
    final static public byte TRACK_INDUSTRIAL_02 = 6;
    final static public byte TRACK_INDUSTRIAL_03 = 7;
    final static public byte TRACK_INDUSTRIAL_04 = 8;
    final static public byte TRACK_INDUSTRIAL_05 = 9;
    final static public byte TRACK_INDUSTRIAL_06 = 10;
    final static public byte TRACK_SUBURBS_01 = 11;
    final static public byte TRACK_SUBURBS_02 = 12;
    final static public byte TRACK_SUBURBS_03 = 13;
    final static public byte TRACK_SUBURBS_04 = 14;
    final static public byte TRACK_SUBURBS_05 = 15;
    final static public byte TRACK_OUTSKIRTS_01 = 16;
    final static public byte TRACK_OUTSKIRTS_02 = 17;
    final static public byte TRACK_OUTSKIRTS_03 = 18;
    final static public byte TRACK_OUTSKIRTS_04 = 19;
    final static public byte TRACK_OUTSKIRTS_05 = 20;
    final static public byte TRACK_OUTSKIRTS_06 = 21;
    final static public byte TRACK_OUTSKIRTS_07 = 22;

    final static public int TRACK_TRACK_WIDTH = 39321;
    final static public int TRACK_OFFTRACK_WIDTH = 19660;
    /**
     * The float expressions scale by 4096 = 1 << 12 and the (int) cast truncates toward zero: 4.8
     * × 4096 = 19660.8 is stored as 19660, the same integer as TRACK_OFFTRACK_WIDTH, and 12.8 ×
     * 4096 = 52428.8 becomes 52428.
     */
    final static public int TRACK_AI_WIDTH = (int) (4.8f * 4096);
    final static public int TRACK_AI_LANE_ZONE = (int) (12.8f * 4096);
    final static public int TRACK_LANE_WIDTH = 72089;
    /**
     * The two lane offsets mirror each other about 0, -45875 and +45875, so negating one gives the
     * other.
     */
    final static public int TRACK_LEFT_LANE = -45875;
    final static public int TRACK_RIGHT_LANE = 45875;


    /**
     * The product of this pair, 91749 × 46812 = 4,294,954,188, is just under 2^32 (4,294,967,296),
     * so the second is the first's reciprocal scaled by 2^32: a 64-bit product with it shifted
     * right by 32 approximates division by TRACK_PLAYER_LIMIT. Changing the limit means
     * recomputing the inverse.
     */
    final static public int TRACK_PLAYER_LIMIT = 91749;
    final static public int TRACK_PLAYER_LIMIT_INV = 46812;

    /**
     * TRACK_LIMIT (111409) is wider than TRACK_PLAYER_LIMIT (91749) by 19660, the same amount as
     * TRACK_OFFTRACK_WIDTH.
     */
    final static public int TRACK_LIMIT = 111409;

    /**
     * 320 << 12 = 1310720 ahead, 64 << 12 = 262144 behind and 192 << 12 = 786432 behind when
     * zoomed, three times the normal distance behind.
     */
    final static public int TRACK_VISIBLE_DIST_AHEAD = 320 << 12;
    final static public int TRACK_VISIBLE_DIST_BEHIND = 64 << 12;
    final static public int TRACK_VISIBLE_DIST_BEHIND_ZOOM = 192 << 12;


    /**
     * Integer.MAX_VALUE is larger than any coordinate or distance declared here, so it compares
     * after every real depth; adding anything positive to it overflows to a negative int, so it
     * works as a marker in comparisons but not as an operand in sums.
     */
    final static public int COORD_BEHIND_CAMERA = Integer.MAX_VALUE;


    /**
     * The near clip 1.6 × 4096 = 6553.6 truncates to 6553; the far clip 1200 × 4096 is exactly
     * 4915200.
     */
    final static public int TRACKCAM_NEARCLIP = (int) (1.6f * 4096);

    final static public int TRACKCAM_FARCLIP = (int) (1200f * 4096);

    /**
     * 0.48 × 4096 = 1966.08, stored as 1966.
     */
    final static public int CAMERASHAKE_MAX_RANGE = (int) (0.48f * 4096);

    final static public int DEFAULT_CAMERA_DIST_ABOVE = 27525;
    final static public int DEFAULT_CAMERA_DIST_BEHIND = 58982;
    final static public int DEFAULT_CAMERA_LOOKAHEAD_DIST = 78643;


    /**
     * 1.6 × 4096 truncates to 6553, the same integer as TRACKCAM_NEARCLIP, and 13.6 × 4096 =
     * 55705.6 truncates to 55705.
     */
    final static public int BB_SCALE_THRESHOLD = (int) (1.6f * 4096f);
    final static public int BB_ROTATION_SCALE = (int) (13.6f * 4096f);

    /**
     * 2.048 × 4096 = 8388.608, truncated to 8388.
     */
    final static public int CAR_RIG_SCALE_FACTOR = (int) (2.048f * 4096f);

    /**
     * 511999 is one below 512000, which is 2^32 divided by the untruncated 8388.608, so this value
     * pairs with CAR_RIG_SCALE_FACTOR as a reciprocal scaled by 2^32; changing one means
     * recomputing the other.
     */
    final static public int CAR_RIG_SCALE_FACTOR_INV = 511999;

    /**
     * 10.4 × 4096 = 42598.4, stored as 42598.
     */
    final static public int CAR_RIG_CHASSIS_Y = (int) (10.4f * 4096f);

    final static public int CAMERA_RIG_SCALE_FACTOR = 838;

    /**
     * The three field-of-view values are 4587520 (1120 << 12), 3276800 (800 × 4096) and 6553600
     * (1600 × 4096), so the normal view lies between the speed-break and boost views.
     */
    final static public int FOV_NORMAL = 4587520;
    final static public int FOV_SPEEDBREAK = (int) (800.0f * 4096f);
    final static public int FOV_BOOST = (int) (1600.0f * 4096f);

    /**
     * Entering speed-break takes twice as long as leaving it (1000 against 500), while leaving
     * boost takes three times as long as entering it (3000 against 1000).
     */
    final static public int FOVANIMTIME_TO_SPEEDBREAK = 1000;
    final static public int FOVANIMTIME_FROM_SPEEDBREAK = 500;
    final static public int FOVANIMTIME_TO_BOOST = 1000;
    final static public int FOVANIMTIME_FROM_BOOST = 3000;

    /**
     * Relative to BOOST_GAUGE_MAX (6553600), BOOST_MIN_USABLE_AMOUNT (1310720) is one fifth,
     * BOOST_DEPLETE_RATE (3276800) one half and BOOST_MAX_TIME (655360) one tenth;
     * BOOST_RESTORE_RATE (36044) is about 1/91 of the deplete rate.
     */
    final static public int BOOST_GAUGE_MAX = 6553600;
    final static public int BOOST_MAX_TIME = 655360;
    final static public int BOOST_MIN_USABLE_AMOUNT = 1310720;
    final static public int BOOST_DEPLETE_RATE = 3276800;
    final static public int BOOST_RESTORE_RATE = 36044;

    /**
     * The fast roll-on speeds are larger than the normal ones: 15073280 is about 3.3 times
     * 4587520, and 7864320 is exactly 4 times 1966080.
     */
    final static public int HUD_ROLLON_SPEED = 4587520;
    final static public int HUD_ROLLON_FAST_SPEED = 15073280;
    final static public int MINIMAP_ROLLON_SPEED = 1966080;
    final static public int MINIMAP_ROLLON_FAST_SPEED = 7864320;

    /**
     * A shift of 0 leaves a value unchanged in either direction.
     */
    final static public int CARCAM_SHIFT = 0;

    /**
     * Car node slots run 0 to 26 without gaps, so CARNODE_COUNT (27) sizes an array with one entry
     * per slot; a new slot takes 27 and the count rises to 28.
     */
    final static public int CARNODE_RENDER = 0;
    final static public int CARNODE_TOP = 1;
    final static public int CARNODE_GLASS_MESH = 2;
    final static public int CARNODE_CAR = 3;
    final static public int CARNODE_CHASSIS = 4;
    final static public int CARNODE_CHASSIS_MESH = 5;
    final static public int CARNODE_LIGHT_MESH = 6;
    final static public int CARNODE_WHEELS = 7;
    /**
     * The wheel slots 8 to 11 go left-rear, right-rear, right-front, left-front, while the parent
     * slots 20 to 23 go left-rear, right-rear, left-front, right-front, so a fixed offset maps
     * wheel to parent only for the two rear wheels.
     */
    final static public int CARNODE_WHEEL_LEFT_REAR = 8;
    final static public int CARNODE_WHEEL_RIGHT_REAR = 9;
    final static public int CARNODE_WHEEL_RIGHT_FRONT = 10;
    final static public int CARNODE_WHEEL_LEFT_FRONT = 11;
    final static public int CARNODE_SHADOW = 12;
    final static public int CARNODE_NITROJETS = 13;
    final static public int CARNODE_NITROJETS_LT = 14;
    final static public int CARNODE_NITROJETS_RT = 15;
    final static public int CARNODE_BRAKELIGHT_LT = 16;
    final static public int CARNODE_BRAKELIGHT_RT = 17;
    final static public int CARNODE_HEADLIGHT_LT = 18;
    final static public int CARNODE_HEADLIGHT_RT = 19;
    final static public int CARNODE_WHEEL_LEFT_REAR_PARENT = 20;
    final static public int CARNODE_WHEEL_RIGHT_REAR_PARENT = 21;
    final static public int CARNODE_WHEEL_LEFT_FRONT_PARENT = 22;
    final static public int CARNODE_WHEEL_RIGHT_FRONT_PARENT = 23;
    final static public int CARNODE_ANIMRIG = 24;
    final static public int CARNODE_BOOM = 25;
    final static public int CARNODE_SHIELD = 26;
    final static public int CARNODE_COUNT = 27;

    /**
     * Wheel indices 0 to 3 follow the order of the wheel slots, so CARNODE_WHEEL_LEFT_REAR + wheel
     * gives that wheel's node slot, for example WHEEL_RIGHT_FRONT: 8 + 2 = 10,
     * CARNODE_WHEEL_RIGHT_FRONT.
     */
    final static public int WHEEL_LEFT_REAR = 0;
    final static public int WHEEL_RIGHT_REAR = 1;
    final static public int WHEEL_RIGHT_FRONT = 2;
    final static public int WHEEL_LEFT_FRONT = 3;

    /**
     * Object node slots 0 to 3, with OBJECTNODE_COUNT (4) one past the last.
     */
    final static public int OBJECTNODE_RENDER = 0;
    final static public int OBJECTNODE_TOP = 1;
    final static public int OBJECTNODE_MESH = 2;
    final static public int OBJECTNODE_ADDITIVE_MESH = 3;
    final static public int OBJECTNODE_COUNT = 4;

    /**
     * These ranges evaluate to 196608, 98304, 1048576, 393216, 1310720, 524288 and 196608; the LOD
     * and health ranges are equal, and marker range A equals TRACK_VISIBLE_DIST_AHEAD.
     */
    final static public int MAX_VISIBLE_HEALTH_DISTANCE = (int) (48.0f * 4096.0f);
    final static public int MAX_VISIBLE_WHEEL_DISTANCE = (int) (24.0f * 4096.0f);
    final static public int MAX_VISIBLE_CAR_DISTANCE = (int) (256.0f * 4096.0f);
    /**
     * 1048576 × 4096 is exactly 2^32, so this is the reciprocal of MAX_VISIBLE_CAR_DISTANCE scaled
     * by 2^32, the same pattern as the other _INV values; changing the distance means recomputing
     * it.
     */
    final static public int MAX_VISIBLE_CAR_DISTANCE_INV = 4096;
    final static public int MAX_VISIBLE_LIGHT_DISTANCE = (int) (96.0f * 4096.0f);
    final static public int MAX_VISIBLE_MARKER_DISTANCE_A = (int) (320.0f * 4096.0f);
    final static public int MAX_VISIBLE_MARKER_DISTANCE_B = (int) (128.0f * 4096.0f);
    final static public int MAX_VISIBLE_LOD_DISTANCE = (int) (48.0f * 4096.0f);

    /**
     * 800 × 4096 = 3276800, the same integer as FOV_SPEEDBREAK and BOOST_DEPLETE_RATE.
     */
    final static public int HWY_BATTLE_DISTANCE = (int) (800.0f * 4096.0f);

    /**
     * Both this and DEFAULT_LATERAL_STEER_MAX are 131072, which is 32 << 12.
     */
    final static public int OFFTRACK_BUMP_SCALE = 131072;

    final static public int DEFAULT_LATERAL_STEER_MAX = 131072;

    /**
     * Prop types 0 to 4 are the kinds counted by PROP_TYPE_COUNT (5); the car types 5 to 15 lie
     * past that count, so an array of PROP_TYPE_COUNT entries indexed by prop type holds only
     * types 0 to 4.
     */
    final static public int PROP_TYPE_MISSILE = 0;

    final static public int PROP_TYPE_NITRO = 1;

    final static public int PROP_TYPE_SHIELD = 2;

    final static public int PROP_TYPE_TEMP_SPEED = 3;

    final static public int PROP_TYPE_COIN = 4;

    final static public int PROP_TYPE_CAR_1 = 5;

    final static public int PROP_TYPE_CAR_2 = 6;

    final static public int PROP_TYPE_CAR_3 = 7;

    final static public int PROP_TYPE_CAR_4 = 8;

    final static public int PROP_TYPE_CAR_5 = 9;

    final static public int PROP_TYPE_CAR_6 = 10;

    final static public int PROP_TYPE_CAR_7 = 11;

    final static public int PROP_TYPE_CAR_8 = 12;

    final static public int PROP_TYPE_CAR_9 = 13;

    final static public int PROP_TYPE_CAR_10 = 14;

    final static public int PROP_TYPE_CAR_11 = 15;

    /**
     * Five, matching the prop types 0 to 4 above and leaving out the car types that start at 5.
     */
    final static public int PROP_TYPE_COUNT = 5;


    final static public int DAY_COUNT = 7;

    final static public int DAY_COUNT_MONTH = 31;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int; multiplied by 24 it is
     * 2,073,600,000, still under 2,147,483,647, but by 25 it overflows, so more than 24 days need
     * long arithmetic.
     */
    final static public int DAY_MSEC = 24 * 60 * 60 * 1000;

    /**
     * VIP ids start at 101, clear of the prop types 0 to 15, so the two sets never share a value.
     */
    final static public int PROP_TYPE_VIP_1 = 101;

    final static public int PROP_TYPE_VIP_2 = 102;

    final static public int PROP_TYPE_VIP_3 = 103;

    final static public int PROP_TYPE_VIP_4 = 104;

    final static public int PROP_TYPE_VIP_5 = 105;

    final static public int LEADER_MAX_LV = 4;
    final static public int EXTRACT_SIGN_REWARD_COUNT = 6;

    /**
     * Guide steps are numbered 1 to 21 in sequence with no gaps, and GUIDE_COMPLETE is 999, above
     * every step, so comparing two step values with < or > tells the earlier stage from the later
     * one.
     */
    final static public int GUIDE_TALK_WELCOME = 1;
    final static public int GUIDE_GET_GIFT = 2;
    final static public int GUIDE_GET_GIFT_END = 3;
    final static public int GUIDE_TALK_RACE = 4;
    final static public int GUIDE_ACTION_RACE = 5;
    final static public int GUIDE_ACTION_SEL_LV = 6;
    final static public int GUIDE_ACTION_START_RACE = 7;
    final static public int GUIDE_TALK_MOVE = 8;
    final static public int GUIDE_TALK_CREATE_NITRO = 9;
    final static public int GUIDE_TALK_MISSILE = 10;
    final static public int GUIDE_TALK_SHIELD = 11;
    final static public int GUIDE_TALK_NITRO = 12;
    final static public int GUIDE_WIN = 13;
    final static public int GUIDE_ACTION_WIN_CONTINUE = 14;
    final static public int GUIDE_TALK_UPGRADE = 15;
    final static public int GUIDE_TALK_UPGRADE2 = 16;
    final static public int GUIDE_ACTION_UPGRADE = 17;
    final static public int GUIDE_TALK_FINISH = 18;
    final static public int GUIDE_TALK_GET_LEADER = 19;
    final static public int GUIDE_GET_LEADER = 20;
    final static public int GUIDE_GET_LEADER_END = 21;
    final static public int GUIDE_COMPLETE = 999;

    public static final String IDI_TRACKS_BIN = "tracks.bin";


    /**
     * Downtown ids 0 to 27, high byte 0: scenery takes 0 to 18 and track pieces 19 to 27.
     */
    public static final short IDI_DOWNTOWN_SCEN_BRIDGE_LGEBND_M3G = (short) 0;
    public static final short IDI_DOWNTOWN_SCEN_BUIDINGS_MEDBND_M3G = (short) 1;
    public static final short IDI_DOWNTOWN_SCEN_BUILDINGSRES_STB_M3G = (short) 2;
    public static final short IDI_DOWNTOWN_SCEN_BUILDINGSRES_STC_M3G = (short) 3;
    public static final short IDI_DOWNTOWN_SCEN_BUILDINGS_SMLBND_M3G = (short) 4;
    public static final short IDI_DOWNTOWN_SCEN_FENCE2UNITS_M3G = (short) 5;
    public static final short IDI_DOWNTOWN_SCEN_FENCE9UNITS_M3G = (short) 6;
    public static final short IDI_DOWNTOWN_SCEN_FENCE9UNITS_IRON_M3G = (short) 7;
    public static final short IDI_DOWNTOWN_SCEN_FENCEA_M3G = (short) 8;
    public static final short IDI_DOWNTOWN_SCEN_FENCE_MEDBND_M3G = (short) 9;
    public static final short IDI_DOWNTOWN_SCEN_FENCE_SMLBND_M3G = (short) 10;
    public static final short IDI_DOWNTOWN_SCEN_INTERSECTION_B_M3G = (short) 11;
    public static final short IDI_DOWNTOWN_SCEN_LIGHTS_B_M3G = (short) 12;
    public static final short IDI_DOWNTOWN_SCEN_STADIUM_M3G = (short) 13;
    public static final short IDI_DOWNTOWN_SCEN_TOWNHALL_M3G = (short) 14;
    public static final short IDI_DOWNTOWN_SCEN_TREESEND_MAG_M3G = (short) 15;
    public static final short IDI_DOWNTOWN_SCEN_TREESMIDA_MAG_M3G = (short) 16;
    public static final short IDI_DOWNTOWN_SCEN_TREESSTART_MAG_M3G = (short) 17;
    public static final short IDI_DOWNTOWN_SCEN_TREES_TOWNHALL_MAG_M3G = (short) 18;

    public static final short IDI_DOWNTOWN_TRACK_BENDBRIDGE_LARGE_M3G = (short) 19;
    public static final short IDI_DOWNTOWN_TRACK_BEND_MEDIUM_M3G = (short) 20;
    public static final short IDI_DOWNTOWN_TRACK_BEND_SMALL_M3G = (short) 21;
    public static final short IDI_DOWNTOWN_TRACK_INTERSECTION_M3G = (short) 22;
    public static final short IDI_DOWNTOWN_TRACK_LIGHTS_STRAIGHT_M3G = (short) 23;
    public static final short IDI_DOWNTOWN_TRACK_STRAIGHT_2UNITS_M3G = (short) 24;
    public static final short IDI_DOWNTOWN_TRACK_STRAIGHT_8UNITS_M3G = (short) 25;
    public static final short IDI_DOWNTOWN_TRACK_STRAIGHT_9UNITS_M3G = (short) 26;
    public static final short IDI_DOWNTOWN_TRACK_TOWNHALLBEND_M3G = (short) 27;

    /**
     * Industrial ids 256 to 334, high byte 1 and low byte 0 to 78: scenery takes 256 to 309 and
     * track pieces 310 to 334.
     */
    public static final short IDI_INDUSTRIAL_SCEN_BEND_LARGE_M3G = (short) 256;
    public static final short IDI_INDUSTRIAL_SCEN_BEND_MEDIUM_HIGHWAY_RAILING_M3G = (short) 257;
    public static final short IDI_INDUSTRIAL_SCEN_BEND_MED_BRIDGE_MAG_M3G = (short) 258;
    public static final short IDI_INDUSTRIAL_SCEN_BEND_MED_MAG_M3G = (short) 259;
    public static final short IDI_INDUSTRIAL_SCEN_BEND_SMALL_GAS01_M3G = (short) 260;
    public static final short IDI_INDUSTRIAL_SCEN_CONSRUCTION_GROUND_1_FENCE_M3G = (short) 261;
    public static final short IDI_INDUSTRIAL_SCEN_CONSRUCTION_GROUND_NO_FENCE_M3G = (short) 262;
    public static final short IDI_INDUSTRIAL_SCEN_CONSRUCTION_VERTICAL_PIPES_M3G = (short) 263;
    public static final short IDI_INDUSTRIAL_SCEN_CONSRUCTION_VERTICAL_PIPES_2_M3G = (short) 264;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_2SMALL_BUILDINGS_MAG_M3G = (short) 265;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_3SMALL_BUILDINGS_MAG_M3G = (short) 266;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_3TALL_BUILDINGS_MAG_M3G = (short) 267;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_3TALL_BUILDINGS_WITHOVERHANG_MAG_M3G = (short) 268;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_BEND_SMALL_AND_BUILDINGS_M3G = (short) 269;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_BLUE_COVERED_BUILDINGS2_MAG_M3G = (short) 270;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_BLUE_COVERED_BUILDINGS_MAG_M3G = (short) 271;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_BRIDGE_CHUNKS_M3G = (short) 272;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_CONCRETE_PLATES_M3G = (short) 273;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_GROUND_2_FENCES_M3G = (short) 274;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_OVERHEAD_BRIDGES_MAG_M3G = (short) 275;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_OVERHEAD_PIPES_MAG_M3G = (short) 276;
    public static final short IDI_INDUSTRIAL_SCEN_CONSTRUCTION_PERPENDICULAR_HANGARS_M3G = (short) 277;
    public static final short IDI_INDUSTRIAL_SCEN_FENCE_BRICKWALL_9U_MAG_M3G = (short) 278;
    public static final short IDI_INDUSTRIAL_SCEN_FENCE_RUSTY_9U_M3G = (short) 279;
    public static final short IDI_INDUSTRIAL_SCEN_FENCE_WORKSITE_9U_M3G = (short) 280;
    public static final short IDI_INDUSTRIAL_SCEN_HIGHWAY_SIGNS_M3G = (short) 281;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BEND_LARGE_M3G = (short) 282;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_2U_MAG_M3G = (short) 283;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_8U_BROKEN_FINISH_M3G = (short) 284;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_8U_BROKEN_START_M3G = (short) 285;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_8U_MAG_M3G = (short) 286;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_8U_SUSPENDED_CHUNK_MAG_M3G = (short) 287;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_9U_V1_MAG_M3G = (short) 288;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_9U_V2_MAG_M3G = (short) 289;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_9U_V3_MAG_M3G = (short) 290;
    public static final short IDI_INDUSTRIAL_SCEN_HW_BRIDGE_BEND_MED_W_CRANES_MAG_M3G = (short) 291;
    public static final short IDI_INDUSTRIAL_SCEN_HW_GROUND1_M3G = (short) 292;
    public static final short IDI_INDUSTRIAL_SCEN_HW_GROUND_BEND_MEDIUM_M3G = (short) 293;
    public static final short IDI_INDUSTRIAL_SCEN_HW_RAILING_2U_M3G = (short) 294;
    public static final short IDI_INDUSTRIAL_SCEN_HW_RAILING_9U_M3G = (short) 295;
    public static final short IDI_INDUSTRIAL_SCEN_HW_RAILING_BEND_MED_M3G = (short) 296;
    public static final short IDI_INDUSTRIAL_SCEN_HW_RAILING_BEND_MED2_M3G = (short) 297;
    public static final short IDI_INDUSTRIAL_SCEN_INTERSECTION_INDUSTRIAL_MAG_M3G = (short) 298;
    public static final short IDI_INDUSTRIAL_SCEN_INTERSECTION_RAILING_M3G = (short) 299;
    public static final short IDI_INDUSTRIAL_SCEN_STRAIGHT_CONSTRUCTION_SITE_9U_V2_MAG_M3G = (short) 300;
    public static final short IDI_INDUSTRIAL_SCEN_STRAIGHT_CRANE_8U_MAG_M3G = (short) 301;
    public static final short IDI_INDUSTRIAL_SCEN_STRAIGHT_FACTORY_9U_MAG_M3G = (short) 302;
    public static final short IDI_INDUSTRIAL_SCEN_STRAIGHT_RAILING_2U_M3G = (short) 303;
    public static final short IDI_INDUSTRIAL_SCEN_TUNNEL_2U_M3G = (short) 304;
    public static final short IDI_INDUSTRIAL_SCEN_TUNNEL_8U_M3G = (short) 305;
    public static final short IDI_INDUSTRIAL_SCEN_TUNNEL_9U_M3G = (short) 306;
    public static final short IDI_INDUSTRIAL_SCEN_TUNNEL_BEND_MEDIUM_M3G = (short) 307;
    public static final short IDI_INDUSTRIAL_SCEN_TUNNEL_ENTRANCE_8U_MAG_M3G = (short) 308;
    public static final short IDI_INDUSTRIAL_SCEN_TUNNEL_EXIT_8U_M3G = (short) 309;

    public static final short IDI_INDUSTRIAL_TRACK_BEND_LARGE_HIGHWAY_M3G = (short) 310;
    public static final short IDI_INDUSTRIAL_TRACK_BEND_MEDIUM_HIGHWAY_M3G = (short) 311;
    public static final short IDI_INDUSTRIAL_TRACK_BEND_MEDIUM_HIGHWAY_WITHLIGHTS_M3G = (short) 312;
    public static final short IDI_INDUSTRIAL_TRACK_BEND_MEDIUM_WORKSITE_M3G = (short) 313;
    public static final short IDI_INDUSTRIAL_TRACK_BEND_SMALL_HIGHWAY_M3G = (short) 314;
    public static final short IDI_INDUSTRIAL_TRACK_BEND_SMALL_OLD_M3G = (short) 315;
    public static final short IDI_INDUSTRIAL_TRACK_INTERSECTION_HW_M3G = (short) 316;
    public static final short IDI_INDUSTRIAL_TRACK_INTERSECTION_OLD_M3G = (short) 317;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_2UNITS_M3G = (short) 318;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_2UNITS_OLD_M3G = (short) 319;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_2UNITS_WITHLIGHTS_M3G = (short) 320;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_HIGHWAY_1SHADOW_M3G = (short) 321;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_OLD_M3G = (short) 322;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_OLD_1SHADOW_M3G = (short) 323;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_OLD_2SHADOWS_M3G = (short) 324;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_TUNNEL_ENTRANCE_HW_M3G = (short) 325;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_TUNNEL_ENTRANCE_OLD_M3G = (short) 326;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_TUNNEL_EXIT_HW_M3G = (short) 327;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_TUNNEL_EXIT_OLD_M3G = (short) 328;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_WITHLIGHTS_M3G = (short) 329;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_8UNITS_WITHLIGHTS2_M3G = (short) 330;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_9UNITS_OLD_M3G = (short) 331;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_9UNITS_OLD_WITHLIGHTS_M3G = (short) 332;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_9UNITS_WITHLIGHTS_M3G = (short) 333;
    public static final short IDI_INDUSTRIAL_TRACK_STRAIGHT_9UNITS_WITHLIGHTS2_M3G = (short) 334;

    /**
     * Outskirts ids 512 to 544, high byte 2: scenery takes 512 to 535 and track pieces 536 to 544.
     */
    public static final short IDI_OUTSKIRTS_SCEN_BEND_LARGE_WINDMILLHOUSE_M3G = (short) 512;
    public static final short IDI_OUTSKIRTS_SCEN_BEND_LARGE_WINDMILLHOUSE_MAG_M3G = (short) 513;
    public static final short IDI_OUTSKIRTS_SCEN_BEND_LGE_ROCKTUNNEL_M3G = (short) 514;
    public static final short IDI_OUTSKIRTS_SCEN_BEND_MED_GRASSEDGE_M3G = (short) 515;
    public static final short IDI_OUTSKIRTS_SCEN_CLIFF_END_M3G = (short) 516;
    public static final short IDI_OUTSKIRTS_SCEN_CLIFF_MID_M3G = (short) 517;
    public static final short IDI_OUTSKIRTS_SCEN_CLIFF_OVERPASS_M3G = (short) 518;
    public static final short IDI_OUTSKIRTS_SCEN_CLIFF_START_M3G = (short) 519;
    public static final short IDI_OUTSKIRTS_SCEN_GRASSEDGE_M3G = (short) 520;
    public static final short IDI_OUTSKIRTS_SCEN_GRASSEDGE_2UNITS_M3G = (short) 521;
    public static final short IDI_OUTSKIRTS_SCEN_GRASSEDGE_9UNITS_M3G = (short) 522;
    public static final short IDI_OUTSKIRTS_SCEN_GRASSEDGE_BEND_SMALL_M3G = (short) 523;
    public static final short IDI_OUTSKIRTS_SCEN_INTERSECTION_M3G = (short) 524;
    public static final short IDI_OUTSKIRTS_SCEN_LGEBEND_GASSTATION_M3G = (short) 525;
    public static final short IDI_OUTSKIRTS_SCEN_LGEBEND_GASSTATION_MAG_M3G = (short) 526;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_BEND_MED_MAG_M3G = (short) 527;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_BEND_SMALL_MAG_M3G = (short) 528;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_CLIFFEND_MAG_M3G = (short) 529;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_CLIFFMID_MAG_M3G = (short) 530;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_CLIFFSTART_MAG_M3G = (short) 531;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_GRASSEDGE_2UNITS_MAG_M3G = (short) 532;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_GRASSEDGE_9UNITS_MAG_M3G = (short) 533;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_GRASSEDGE_MAG_M3G = (short) 534;
    public static final short IDI_OUTSKIRTS_SCEN_TREES_INTERSECTION_MAG_M3G = (short) 535;

    public static final short IDI_OUTSKIRTS_TRACK_BEND_LARGE_M3G = (short) 536;
    public static final short IDI_OUTSKIRTS_TRACK_BEND_LGE_ROCKTUNNEL_M3G = (short) 537;
    public static final short IDI_OUTSKIRTS_TRACK_BEND_MEDIUM_M3G = (short) 538;
    public static final short IDI_OUTSKIRTS_TRACK_BEND_SMALL_M3G = (short) 539;
    public static final short IDI_OUTSKIRTS_TRACK_INTERSECTION_M3G = (short) 540;
    public static final short IDI_OUTSKIRTS_TRACK_OVERPASS_M3G = (short) 541;
    public static final short IDI_OUTSKIRTS_TRACK_STRAIGHT_2UNITS_M3G = (short) 542;
    public static final short IDI_OUTSKIRTS_TRACK_STRAIGHT_8UNITS_M3G = (short) 543;
    public static final short IDI_OUTSKIRTS_TRACK_STRAIGHT_9UNITS_M3G = (short) 544;

    /**
     * Suburbs ids 768 to 812, high byte 3: scenery takes 768 to 796 and track pieces 797 to 812.
     */
    public static final short IDI_SUBURBS_SCEN_2_POWERPOLES_FINISH_M3G = (short) 768;
    public static final short IDI_SUBURBS_SCEN_2_POWERPOLES_START_M3G = (short) 769;
    public static final short IDI_SUBURBS_SCEN_BEND_LARGE_ESTATE_M3G = (short) 770;
    public static final short IDI_SUBURBS_SCEN_BEND_LARGE_ESTATE_LAMP_POSTST_M3G = (short) 771;
    public static final short IDI_SUBURBS_SCEN_BEND_LARGE_ESTATE_TREES_MAG_M3G = (short) 772;
    public static final short IDI_SUBURBS_SCEN_BEND_LARGE_SUBURB_M3G = (short) 773;
    public static final short IDI_SUBURBS_SCEN_BEND_LARGE_SUBURB_INVERTED_M3G = (short) 774;
    public static final short IDI_SUBURBS_SCEN_BEND_LONG_TREES_INVERTED_MAG_M3G = (short) 775;
    public static final short IDI_SUBURBS_SCEN_BEND_LONG_TREES_MAG_M3G = (short) 776;
    public static final short IDI_SUBURBS_SCEN_BEND_MEDIUM_SUBURBS_M3G = (short) 777;
    public static final short IDI_SUBURBS_SCEN_BEND_MEDIUM_SUBURBS_INVERTED_M3G = (short) 778;
    public static final short IDI_SUBURBS_SCEN_BEND_SMALL_SUBURBS_M3G = (short) 779;
    public static final short IDI_SUBURBS_SCEN_BEND_SMALL_SUBURBS_INVERTED_M3G = (short) 780;
    public static final short IDI_SUBURBS_SCEN_ESTATE_ENTRANCE_MAG_M3G = (short) 781;
    public static final short IDI_SUBURBS_SCEN_ESTATE_ENTRANCE_PALM_TREES_M3G = (short) 782;
    public static final short IDI_SUBURBS_SCEN_ESTATE_ENTRANCE_PALM_TREES_MAG_M3G = (short) 783;
    public static final short IDI_SUBURBS_SCEN_INTERSECTION_SUBURBS_M3G = (short) 784;
    public static final short IDI_SUBURBS_SCEN_POWERLINE_END_MAG_M3G = (short) 785;
    public static final short IDI_SUBURBS_SCEN_POWERLINE_START_MAG_M3G = (short) 786;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_2UNITS_M3G = (short) 787;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_8UNITS_ESTATE_01_M3G = (short) 788;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_8UNITS_SUBURBS_02_M3G = (short) 789;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_8UNITS_SUBURBS_03_M3G = (short) 790;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_8UNITS_SUBURBS_TREES_MAG_M3G = (short) 791;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_9UNITS_M3G = (short) 792;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_9UNITS_ESTATE_01_M3G = (short) 793;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_9UNITS_ESTATE_02_M3G = (short) 794;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_TREES_01_MAG_M3G = (short) 795;
    public static final short IDI_SUBURBS_SCEN_STRAIGHT_TREES_03_MAG_M3G = (short) 796;

    public static final short IDI_SUBURBS_TRACK_BEND_LARGE_ESTATE_M3G = (short) 797;
    public static final short IDI_SUBURBS_TRACK_BEND_LARGE_ESTATE_INVERTED_M3G = (short) 798;
    public static final short IDI_SUBURBS_TRACK_BEND_LARGE_SUBURBS_M3G = (short) 799;
    public static final short IDI_SUBURBS_TRACK_BEND_LARGE_SUBURBS_INVERTED_M3G = (short) 800;
    public static final short IDI_SUBURBS_TRACK_BEND_MEDIUM_PAVEMENT_M3G = (short) 801;
    public static final short IDI_SUBURBS_TRACK_BEND_MEDIUM_PAVEMENT_INVERTED_M3G = (short) 802;
    public static final short IDI_SUBURBS_TRACK_BEND_SMALL_PAVEMENT_M3G = (short) 803;
    public static final short IDI_SUBURBS_TRACK_BEND_SMALL_PAVEMENT_INVERTED_M3G = (short) 804;
    public static final short IDI_SUBURBS_TRACK_INTERSECTION_TRANS_INTO_FREEWAY_M3G = (short) 805;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_2UNITS_PAVEMENT_M3G = (short) 806;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_8UNITS_ESTATE_M3G = (short) 807;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_8UNITS_PAVEMENT_M3G = (short) 808;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_8UNITS_PAVEMENT_CROSSING_M3G = (short) 809;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_9UNITS_ESTATE_M3G = (short) 810;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_9UNITS_ESTATE_ENTRANCE_M3G = (short) 811;
    public static final short IDI_SUBURBS_TRACK_STRAIGHT_9UNITS_PAVEMENT_M3G = (short) 812;


    /**
     * Object ids 1280 to 1305, high byte 5 and low byte 0 to 25, with no gaps.
     */
    public static final short IDI_OBJECT_BILLBOARD_M3G = (short) 1280;
    public static final short IDI_OBJECT_CAFE_ARROW_M3G = (short) 1281;
    public static final short IDI_OBJECT_CAFE_CHAIR_M3G = (short) 1282;
    public static final short IDI_OBJECT_CAFE_SIGN_M3G = (short) 1283;
    public static final short IDI_OBJECT_CAFE_TABLE_M3G = (short) 1284;
    public static final short IDI_OBJECT_CAFE_TENT_M3G = (short) 1285;
    public static final short IDI_OBJECT_CHEQUERED_FLAG_ADD_M3G = (short) 1286;
    public static final short IDI_OBJECT_CONSTRUCTION_BARRIER_M3G = (short) 1287;
    public static final short IDI_OBJECT_CRATE_M3G = (short) 1288;
    public static final short IDI_OBJECT_DUMPSTER_M3G = (short) 1289;
    public static final short IDI_OBJECT_LANE_CLOSED_M3G = (short) 1290;
    public static final short IDI_OBJECT_LETTERBOX_M3G = (short) 1291;
    public static final short IDI_OBJECT_MAILBOX_M3G = (short) 1292;
    public static final short IDI_OBJECT_PARKING_METER_M3G = (short) 1293;
    public static final short IDI_OBJECT_PHONE_BOOTH_M3G = (short) 1294;
    public static final short IDI_OBJECT_SIGN_BUSSTOP_M3G = (short) 1295;
    public static final short IDI_OBJECT_SIGN_LEFT_TURN_M3G = (short) 1296;
    public static final short IDI_OBJECT_SIGN_RIGHT_TURN_M3G = (short) 1297;
    public static final short IDI_OBJECT_SIGN_STOP_M3G = (short) 1298;
    public static final short IDI_OBJECT_SIGN_TWOLANE_M3G = (short) 1299;
    public static final short IDI_OBJECT_SOLD_SIGN_M3G = (short) 1300;
    public static final short IDI_OBJECT_SPEEDCAMERA_M3G = (short) 1301;
    public static final short IDI_OBJECT_SPEEDCAMERA_ADD_M3G = (short) 1302;
    public static final short IDI_OBJECT_TOLL_BOOTH_M3G = (short) 1303;
    public static final short IDI_OBJECT_TRAFFIC_CONE_M3G = (short) 1304;
    public static final short IDI_OBJECT_TRASHCAN_M3G = (short) 1305;

    /**
     * Skydomes take 1024 to 1027, high byte 4, in the same downtown, industrial, outskirts,
     * suburbs order as the area groups, so a skydome's low byte equals its area's high byte;
     * industrial, group 1, pairs with 1025.
     */
    public static final short IDI_SKYDOME_DOWNTOWN_M3G = (short) 1024;
    public static final short IDI_SKYDOME_INDUSTRIAL_M3G = (short) 1025;
    public static final short IDI_SKYDOME_OUTSKIRTS_M3G = (short) 1026;
    public static final short IDI_SKYDOME_SUBURBS_M3G = (short) 1027;

    /**
     * Each chassis id steps by 0x100 and has a zero low byte, so chassis n is 0x0700 + (n << 8),
     * for example n = 5 gives 0x0C00; the high bytes 7 to 23 follow the effects group at 6.
     */
    public static final short IDI_CAR_MESH_CHASSIS_0 = (short) 0x0700;
    public static final short IDI_CAR_MESH_CHASSIS_1 = (short) 0x0800;
    public static final short IDI_CAR_MESH_CHASSIS_2 = (short) 0x0900;
    public static final short IDI_CAR_MESH_CHASSIS_3 = (short) 0x0A00;
    public static final short IDI_CAR_MESH_CHASSIS_4 = (short) 0x0B00;
    public static final short IDI_CAR_MESH_CHASSIS_5 = (short) 0x0C00;
    public static final short IDI_CAR_MESH_CHASSIS_6 = (short) 0x0D00;
    public static final short IDI_CAR_MESH_CHASSIS_7 = (short) 0x0E00;
    public static final short IDI_CAR_MESH_CHASSIS_8 = (short) 0x0F00;
    public static final short IDI_CAR_MESH_CHASSIS_9 = (short) 0x1000;
    public static final short IDI_CAR_MESH_CHASSIS_10 = (short) 0x1100;
    public static final short IDI_CAR_MESH_CHASSIS_11 = (short) 0x1200;
    public static final short IDI_CAR_MESH_CHASSIS_12 = (short) 0x1300;
    public static final short IDI_CAR_MESH_CHASSIS_13 = (short) 0x1400;
    public static final short IDI_CAR_MESH_CHASSIS_14 = (short) 0x1500;
    public static final short IDI_CAR_MESH_CHASSIS_15 = (short) 0x1600;
    public static final short IDI_CAR_MESH_CHASSIS_16 = (short) 0x1700;

    /**
     * Effect and HUD ids all have high byte 6 and together fill low bytes 0x00 to 0x1F with no
     * gaps or repeats, though they are declared out of numeric order; the next free value in the
     * group is 0x0620.
     */
    public static final short IDI_FX_BOX = (short) 0x0618;
    public static final short IDI_FX_BOX_ROUND = (short) 0x061E;
    public static final short IDI_FX_COIN = (short) 0x0616;
    public static final short IDI_FX_GET_COIN = (short) 0x0617;
    public static final short IDI_FX_BOOM = (short) 0x061C;
    public static final short IDI_FX_SHIELD  = (short) 0x061D;
    
    
    public static final short IDI_FX_MISSILE_FIRE = (short) 0x061A;
    public static final short IDI_FX_SHIELD_INNER = (short) 0x061F;
    public static final short IDI_FX_MISSILE = (short) 0x0619;
    public static final short IDI_FX_SPPED_UP_ARROW = (short) 0x061B;

    /**
     * The four nitro jets are consecutive, 0x0607 to 0x060A, so jet n from 1 to 4 is
     * IDI_FX_NITRO_JETS_01_ADD_M3G + n - 1.
     */
    public static final short IDI_FX_NITRO_JETS_01_ADD_M3G = (short) 0x0607;
    public static final short IDI_FX_NITRO_JETS_02_ADD_M3G = (short) 0x0608;
    public static final short IDI_FX_NITRO_JETS_03_ADD_M3G = (short) 0x0609;
    public static final short IDI_FX_NITRO_JETS_04_ADD_M3G = (short) 0x060A;
    
    public static final short IDI_FX_BRAKELIGHT_ADD_M3G = (short) 0x0600;
    public static final short IDI_FX_COP_JEEP_LIGHTS_ADD_M3G = (short) 0x0601;
    public static final short IDI_FX_COP_LIGHTS_ADD_M3G = (short) 0x0602;
    public static final short IDI_FX_COP_UNDERCOVER_LIGHTS_ADD_M3G = (short) 0x0603;
    public static final short IDI_FX_HEADLIGHT_ADD_M3G = (short) 0x0604;
    public static final short IDI_FX_IMPACT_SPARKS_ADD_M3G = (short) 0x0605;
    public static final short IDI_FX_NITRO_AIRBURST_ADD_M3G = (short) 0x0606;
    public static final short IDI_FX_NITRO_SPEEDLINES_ADD_M3G = (short) 0x060B;
    public static final short IDI_FX_SHADOW_SUB_M3G = (short) 0x060C;
    public static final short IDI_FX_SLIPSTREAM_SPEEDLINES_ADD_M3G = (short) 0x060D;
    public static final short IDI_FX_SLIPSTREAM_VORTEX_BURST_ADD_M3G = (short) 0x060E;
    public static final short IDI_FX_SMOKE_DRIFT_ADD_M3G = (short) 0x060F;    
    public static final short IDI_FX_SMOKE_OFF_ROAD_ADD_M3G = (short) 0x0610;
    public static final short IDI_FX_TOPSPEED_SPEEDLINES_ADD_M3G = (short) 0x0611;

    /**
     * The start-light model and its three glow overlays take 0x0612 to 0x0615.
     */
    public static final short IDI_HUD_STARTLIGHTS_M3G = (short) 0x0612;
    public static final short IDI_HUD_STARTLIGHTS_AMBERGLOW_ADD_M3G = (short) 0x0613;
    public static final short IDI_HUD_STARTLIGHTS_GREENGLOW_ADD_M3G = (short) 0x0614;
    public static final short IDI_HUD_STARTLIGHTS_REDGLOW_ADD_M3G = (short) 0x0615;

    /**
     * Every entry falls in the numeric ranges of the four area groups: below 256, 256 to 334, 512
     * to 544 and 768 to 812. Some values, such as 13 and 15, appear more than once, so the array
     * maps positions to ids and cannot be inverted; entries are reached by position, so inserting
     * or reordering one shifts every later lookup.
     */
    public static final short TRACK_SECTION_LOOKUPS[] = {23, 3, 1, 25, 2, 20, 1, 15, 12, 21, 4, 13, 26, 7, 6, 19, 0, 9, 22, 11, 10, 16, 15,
            13, 18, 17, 13, 9, 17, 8, 16, 15, 37, 36, 24, 5, 2, 6, 27, 14, 5, 13, 18, 329, 292, 284, 318, 303, 325, 308,
            312, 307, 8, 327, 309, 321, 261, 276, 332, 302, 313, 259, 331, 314, 269, 3, 271, 316, 298, 299, 10, 281,
            310, 282, 256, 4, 277, 265, 315, 301, 322, 319, 326, 320, 304, 286, 311, 291, 293, 294, 287, 14, 280, 278,
            317, 300, 260, 334, 306, 270, 263, 272, 264, 273, 328, 267, 279, 333, 324, 275, 268, 274, 330, 305, 258,
            296, 283, 285, 297, 290, 295, 289, 257, 323, 262, 20, 11, 22, 21, 33, 12, 19, 23, 31, 9, 8, 32, 288, 266,
            543, 534, 520, 531, 519, 517, 530, 516, 529, 538, 515, 527, 539, 528, 523, 542, 521, 532, 536, 525, 526,
            513, 512, 15, 540, 524, 535, 544, 533, 522, 537, 514, 541, 518, 30, 24, 39, 808, 786, 790, 809, 789, 805,
            784, 785, 801, 777, 11, 804, 780, 14, 769, 768, 802, 778, 16, 803, 779, 12, 812, 792, 7, 800, 774, 775, 5,
            16, 795, 806, 787, 796, 781, 799, 773, 776, 771, 0, 811, 810, 793, 798, 791, 794, 782, 783, 797, 770, 772,
            807, 788};
    
    
    public final static int MENU_HELPABOUT_TEXT_MARGIN = 10;
    public final static int MENU_HELPABOUT_VERTICAL_SPACE = 10;
    public final static int MENU_HELPABOUT_WINDOW_MARGIN = 5;
    public final static int MENU_HELPABOUT_WINDOW_PADDING = 5;
    /**
     * The title and softkey heights together take 53 of the 640-unit design height.
     */
    public final static int MENU_TITLE_HEIGHT = 40;
    public final static int MENU_SOFTKEY_HEIGHT = 13;

    /**
     * Sound events run 0 to 41 without gaps. The area themes 1 to 4 go downtown, suburbs,
     * industrial, outskirts, which matches neither the IDI_ group order (industrial, outskirts,
     * suburbs) nor the track id order (industrial, suburbs, outskirts), so an area index cannot be
     * added to SOUNDEVENT_MUSIC_DOWNTOWN directly.
     */
    public final static short SOUNDEVENT_MUSIC_MENU = 0;
    public final static short SOUNDEVENT_MUSIC_DOWNTOWN = 1;
    public final static short SOUNDEVENT_MUSIC_SUBURBS = 2;
    public final static short SOUNDEVENT_MUSIC_INDUSTRIAL = 3;
    public final static short SOUNDEVENT_MUSIC_OUTSKIRTS = 4;
    public final static short SOUNDEVENT_MUSIC_WIN = 5;
    public final static short SOUNDEVENT_TOGGLE = 6;
    public final static short SOUNDEVENT_BACK = 7;
    public final static short SOUNDEVENT_ENGINE_UP = 8;
    public final static short SOUNDEVENT_ENGINE_DOWN = 9;
    public final static short SOUNDEVENT_BUMP = 10;
    public final static short SOUNDEVENT_SLIDE = 11;
    public final static short SOUNDEVENT_CRASH = 12;
    public final static short SOUNDEVENT_NITRO = 13;
    public final static short SOUNDEVENT_START = 14;
    public final static short SOUNDEVENT_OPEN = 15;
    public final static short SOUNDEVENT_UPGRADE = 16;
    public final static short SOUNDEVENT_ARROW = 17;
    public final static short SOUNDEVENT_PHOTO = 18;
    public final static short SOUNDEVENT_BUY = 19;
    public final static short SOUNDEVENT_CAR_UPGRADE = 20;
    public final static short SOUNDEVENT_START_RACE = 21;
    public final static short SOUNDEVENT_GOLD = 22;
    /**
     * Boost start, loop and end are consecutive, 23 to 25.
     */
    public final static short SOUNDEVENT_BOOST_START = 23;
    public final static short SOUNDEVENT_BOOST_LOOP = 24;
    public final static short SOUNDEVENT_BOOST_END = 25;
    /**
     * The countdown events are consecutive from three down to go, so SOUNDEVENT_COUNT_DOWN_3 + (3
     * - n) gives the event for count n, for example n = 1 gives 28.
     */
    public final static short SOUNDEVENT_COUNT_DOWN_3 = 26;
    public final static short SOUNDEVENT_COUNT_DOWN_2 = 27;
    public final static short SOUNDEVENT_COUNT_DOWN_1 = 28;
    public final static short SOUNDEVENT_COUNT_DOWN_GO = 29;
    public final static short SOUNDEVENT_BOX = 30;    
    public final static short SOUNDEVENT_SPEED_UP_ARROW = 31;
    public final static short SOUNDEVENT_CAR_FLIP = 32;
    
    public final static short SOUNDEVENT_LATTERY = 33;
    public final static short SOUNDEVENT_LATTERY_RESULT = 34;    
    
    public final static short SOUNDEVENT_MISSILE = 35;
    public final static short SOUNDEVENT_BOOM = 36;
    
    public final static short SOUNDEVENT_SHIELD = 37;    
    /**
     * Its value 38 is one more event id, not the number of events, since 39 to 41 follow it.
     */
    public final static short SOUNDEVENT_NUM = 38;
    public final static short SOUNDEVENT_NUM_END = 39;
    
    public final static short SOUNDEVENT_VIP_GET = 40;
    public final static short SOUNDEVENT_VIP_GET2 = 41;    
    
    
    /**
     * The 32 dialog keys are distinct strings and none repeats a SCREEN_ name, so both sets can
     * share one map without collisions.
     */
    public static final String DIALOG_ABOUT = "About";
    public static final String DIALOG_ASK = "Ask";
    public static final String DIALOG_FAIL = "Fail";
    public static final String DIALOG_WIN = "Win";
    public static final String DIALOG_SETTING = "Setting";
    public static final String DIALOG_MESSAGE = "Message";
    public static final String DIALOG_PAUSE = "Pause";
    public static final String DIALOG_HELP = "Help";
    public static final String DIALOG_FRIEND_LIST = "FriendList";
    public static final String DIALOG_SIGN = "Sign";
    public static final String DIALOG_SIGN_MONTH = "SignMonth";
    public static final String DIALOG_LATTERY = "Lattery";
    public static final String DIALOG_UPGRADE_PROP = "UpgradeProp";
    public static final String DIALOG_UPGRADE_COMPLETE = "UpgradeComplete";
    public static final String DIALOG_RANK = "Rank";
    public static final String DIALOG_GET_PROP = "GetProp";
    public static final String DIALOG_GET_LEADER = "GetLeader";
    public static final String DIALOG_PROPS_GIFT_BAG = "PropsGiftBag";
    public static final String DIALOG_FRESH_GIFT_BAG = "FreshGiftBag";
    public static final String DIALOG_VIP = "Vip";
    public static final String DIALOG_CAR_TRY = "CarTry";
    public static final String DIALOG_PROMOTION = "Promotion";
    public static final String DIALOG_REDEEM = "Redeem";
    public static final String DIALOG_CHARGE = "Charge";    
    public static final String DIALOG_CHARGING = "Charging";
    public static final String DIALOG_IN_GAME_PROP = "InGameProp";
    public static final String DIALOG_LAP_TIME = "LapTime";
    public static final String DIALOG_CAR_UNLOCKED = "CarUnlocked";
    public static final String DIALOG_FREE_FRESH_GIFT = "FreeFreshGift";
    public static final String DIALOG_FREE_SIGN_GIFT = "FreeSignGift";
    public static final String DIALOG_VIP_GET = "VipGet";
    public static final String DIALOG_KEFU = "Kefu";
    
    

    /**
     * String ids run 0 to 201 with no gaps, so a table of 202 entries covers them all; STR_COIN
     * (69) is declared before STR_TIME (67) and STR_DRIFT (68), but every value stays unique.
     */
    public static final int STR_TITLE = 0;
    public static final int STR_HELP = 1;
    public static final int STR_ABOUT = 2;
    public static final int STR_SETTING = 3;
    public static final int STR_UPGRADE = 4;
    public static final int STR_CHARGE = 5;
    public static final int STR_LATTERY = 6;
    public static final int STR_ABOUT_CONTENT = 7;
    public static final int STR_HELP_CONTENT = 8;
    public static final int STR_CONFIRM = 9;
    public static final int STR_CLOSE = 10;
    public static final int STR_SOUND = 11;
    public static final int STR_MINIMAP = 12;
    public static final int STR_VIBRATION = 13;
    public static final int STR_CONTROL = 14;
    public static final int STR_GRAVITY = 15;
    public static final int STR_TOUCH = 16;
    public static final int STR_TOP_SPEED = 17;
    public static final int STR_ACC = 18;
    public static final int STR_HANDLE = 19;
    public static final int STR_NOT_ENOUGH_MONEY = 20;
    public static final int STR_UPGRADE_PROP = 21;
    /**
     * The info strings go missile, nitro, shield (22 to 24), the same order as PROP_TYPE_MISSILE
     * to PROP_TYPE_SHIELD, so STR_MISSILE_INFO + type works for types 0 to 2.
     */
    public static final int STR_MISSILE_INFO = 22;
    public static final int STR_NITRO_INFO = 23;
    public static final int STR_SHILD_INFO = 24;
    public static final int STR_LATTERY_COIN = 25;
    public static final int STR_LATTERY_WAIT = 26;
    public static final int STR_LATTERY_TIP = 27;
    public static final int STR_LATTERY_FREE = 28;
    public static final int STR_LATTERY_X1 = 29;
    public static final int STR_LATTERY_X4 = 30;
    public static final int STR_LATTERY_VIP_TIP = 31;
    public static final int STR_CONT = 32;
    public static final int STR_SIGN_AWARD = 33;
    public static final int STR_SIGN_EXTRA_AWARD = 34;
    public static final int STR_SIGNED_DAY = 35;
    public static final int STR_GET = 36;
    public static final int STR_GET_ALL = 37;
    public static final int STR_HAS_GET = 38;
    public static final int STR_NEED_DAY = 39;

    public static final int STR_VIP_SIGN_AWARD = 40;
    public static final int STR_VIP_LEVEL_AWARD = 41;
    public static final int STR_VIP_CAR_UPGRADE_DISCOUNT = 42;
    public static final int STR_VIP_LATTERY_DISCOUNT = 43;
    public static final int STR_VIP_PROP_DISCOUNT = 44;
    public static final int STR_VIP_PROP_UPGRADE_DISCOUNT = 45;
    public static final int STR_VIP_CAR_DISCOUNT = 46;
    public static final int STR_VIP_CAR_LEVEL_MAX = 47;
    public static final int STR_SELECT_TEMP_PROP = 48;
    public static final int STR_PROP_TEMP_SPEED = 49;
    /**
     * STR_PROP_MISSILE + type gives the names of prop types 0 to 2 (50 to 52), but temp speed,
     * type 3, sits before them at 49, not at 53.
     */
    public static final int STR_PROP_MISSILE = 50;
    public static final int STR_PROP_NITRO = 51;
    public static final int STR_PROP_SHILD = 52;
    /**
     * Level names 53 to 60 are consecutive, so STR_LV_NAME_0 + n gives the name of level n from 0
     * to 7.
     */
    public static final int STR_LV_NAME_0 = 53;
    public static final int STR_LV_NAME_1 = 54;
    public static final int STR_LV_NAME_2 = 55;
    public static final int STR_LV_NAME_3 = 56;
    public static final int STR_LV_NAME_4 = 57;
    public static final int STR_LV_NAME_5 = 58;
    public static final int STR_LV_NAME_6 = 59;
    public static final int STR_LV_NAME_7 = 60;
    public static final int STR_RETRY = 61;
    public static final int STR_SHARE = 62;
    public static final int STR_BACK = 63;
    public static final int STR_TOTAL_SCORE = 64;
    public static final int STR_FIRST_TIME = 65;
    public static final int STR_RANK = 66;
    public static final int STR_COIN = 69;
    public static final int STR_TIME = 67;
    public static final int STR_DRIFT = 68;
    public static final int STR_BEST_LAP = 70;
    public static final int STR_LAPS = 71;
    public static final int STR_COPS = 72;
    public static final int STR_CRASH_BOUNTY = 73;
    public static final int STR_CRASH = 74;
    /**
     * Camera labels 75 to 79 are consecutive, so camera n from 1 to 5 is STR_CAMERA_1 + (n - 1).
     */
    public static final int STR_CAMERA_1 = 75;
    public static final int STR_CAMERA_2 = 76;
    public static final int STR_CAMERA_3 = 77;
    public static final int STR_CAMERA_4 = 78;
    public static final int STR_CAMERA_5 = 79;
    public static final int STR_TOTAL_SPEED = 80;

    public static final int STR_BEST_RACE = 81;
    public static final int STR_BEST_DRIFT = 82;
    public static final int STR_BEST_SPEED = 83;
    public static final int STR_BEST_BOUNTY = 84;
    public static final int STR_BEST_TIME = 85;
    public static final int STR_KMPH = 86;
    public static final int STR_CRASH_COP = 87;
    public static final int STR_ESCAPE_FAILURE = 88;
    public static final int STR_KO_CARSLEFT = 89;
    public static final int STR_LAP = 90;
    public static final int STR_POS = 91;

    public static final int STR_PAUSE = 92;
    public static final int STR_CANCEL = 93;
    public static final int STR_ABORT_GAME = 94;
    public static final int STR_GAME_LEAD_AHEAD = 95;
    public static final int STR_GAME_LEAD_BEHAND = 96;
    public static final int STR_BUY = 97;
    public static final int STR_CONDITION = 98;
    /**
     * Condition strings 99 to 106 are consecutive, eight in all, following the general
     * STR_CONDITION at 98.
     */
    public static final int STR_CONDITION_CIRCUIT = 99;
    public static final int STR_CONDITION_SPRINT = 100;
    public static final int STR_CONDITION_LAPKO = 101;
    public static final int STR_CONDITION_TAKEOUT = 102;
    public static final int STR_CONDITION_BOUNTRY = 103;
    public static final int STR_CONDITION_SPEED_CAMERA = 104;
    public static final int STR_CONDITION_HWY = 105;
    public static final int STR_CONDITION_BOSS = 106;

    public static final int STR_START = 107;
    public static final int STR_LV_MAX = 108;
    public static final int STR_SIGN_REWARD_VIP = 109;
    public static final int STR_ASK_RESTART = 110;
    public static final int STR_WIN = 111;
    public static final int STR_WAITING = 112;
    public static final int STR_CHARGE_ADDON = 113;
    public static final int STR_RMB = 114;
    public static final int STR_PROP_BAG = 115;
    public static final int STR_GETALL = 116;
    public static final int STR_FRESH_GIFT_BAG = 117;
    public static final int STR_FRESH_GIFT_BAG_DESC = 118;
    public static final int STR_PROPS_GIFT_BAG = 119;
    public static final int STR_GET_ALL_DESC = 120;
    public static final int STR_PROPS_GIFT_BAG_DESC = 121;
    public static final int STR_MORE_GAMES = 122;
    public static final int STR_EXIT = 123;
    public static final int STR_LAP_FINISHED = 124;
    public static final int STR_LAST_LAP_FINISHED = 125;
    public static final int STR_LAP_TIME = 126;
    public static final int STR_SPEED_TARGET = 127;
    public static final int STR_SPEED_TOTAL = 128;
    public static final int STR_ANY_KEY = 129;
    public static final int STR_ABOUT_TELCOM = 130;
    

    /**
     * The guide dialogue strings take 131 to 140 in the order of the GUIDE_ steps they share names
     * with, but their values do not line up with the GUIDE_ numbers.
     */
    public static final int STR_TALK_WELCOME = 131;
    public static final int STR_TALK_READY = 132;
    public static final int STR_GUIDE_MOVE = 133;
    public static final int STR_GUIDE_MAKE_NITRO = 134;
    public static final int STR_GUIDE_MISSILE = 135;
    public static final int STR_GUIDE_SHIELD = 136;
    public static final int STR_GUIDE_NITRO = 137;
    public static final int STR_TALK_UPGRADE = 138;
    public static final int STR_TALK_UPGRADE2 = 139;
    public static final int STR_TALK_FINISH = 140;
    public static final int STR_CURRENT_VIP_LV = 141;
    public static final int STR_TO_NEXT_VIP = 142;
    public static final int STR_FREE_GET_CAR = 143;
    public static final int STR_CAR_TRY = 144;

    public static final int STR_SKILL_STRONG = 145;
    public static final int STR_SKILL_GHOST = 146;

    /**
     * Tab labels 147 to 150 are in the same order as the SHOP_TAB_ values 0 to 3, so
     * STR_TAB_PROP_GIFT_PRO + tab gives the label; SHOP_TAB_PROP_GIFT (2) gives 149,
     * STR_TAB_PROP_GIFT.
     */
    public static final int STR_TAB_PROP_GIFT_PRO = 147;
    public static final int STR_TAB_CAR = 148;
    public static final int STR_TAB_PROP_GIFT = 149;
    public static final int STR_TAB_COIN = 150;

    public static final int STR_PRICE_OLD = 151;

    public static final int STR_PRICE_NOW = 152;
    public static final int STR_VIP = 153;
    public static final int STR_SIGN = 154;
    /**
     * Tips 155 to 169 are consecutive, fifteen in all, so STR_TIP_0 + i reaches tip i for i from 0
     * to 14.
     */
    public static final int STR_TIP_0 = 155;
    public static final int STR_TIP_1 = 156;
    public static final int STR_TIP_2 = 157;
    public static final int STR_TIP_3 = 158;
    public static final int STR_TIP_4 = 159;
    public static final int STR_TIP_5 = 160;
    public static final int STR_TIP_6 = 161;
    public static final int STR_TIP_7 = 162;
    public static final int STR_TIP_8 = 163;
    public static final int STR_TIP_9 = 164;
    public static final int STR_TIP_10 = 165;
    public static final int STR_TIP_11 = 166;
    public static final int STR_TIP_12 = 167;
    public static final int STR_TIP_13 = 168;
    public static final int STR_TIP_14 = 169;
    public static final int STR_ABOUT_CONTENT_TW = 170;
    
    public static final int STR_KEFU = 171;
    public static final int STR_CONTACT_US = 172;
    public static final int STR_KEFU_PHONE = 173;
    public static final int STR_KEFU_EMAIL = 174;
    public static final int STR_CALL = 175;
    public static final int STR_DISCLAIMER = 176;
    public static final int STR_SELF_RANK = 177;
    public static final int STR_SIGN_MUL = 178;
    public static final int STR_GET_ALL_GIFT_MUL = 179;
    public static final int STR_RATE = 180;
    /**
     * These four run nitro, shield, temp speed, missile (181 to 184), an order unlike the prop
     * types, so each has to be picked by name and not by adding a prop type.
     */
    public static final int STR_PROP_GIFT_NITRO = 181;
    public static final int STR_PROP_GIFT_SHIELD = 182;
    public static final int STR_PROP_GIFT_TMP_SPEED = 183;
    public static final int STR_PROP_GIFT_MISSILE = 184;
    public static final int STR_LEADER_PROP_MAX_SPEED = 185;

    public static final int STR_LEADER_PROP_MAX_ACC = 186;
    public static final int STR_LEADER_PROP_COIN_ADDON = 187;
    public static final int STR_LEADER_PROP_NITRO_TIME = 188;
    public static final int STR_LEADER_PROP_DE_MAX_SPEED = 189;
    public static final int STR_LEADER_PROP_DE_MAX_ACC = 190;
    public static final int STR_USE = 191;
    public static final int STR_INUSE = 192;
    public static final int STR_MONTH_SIGN = 193;
    public static final int STR_MONTH_SIGN_DAYS = 194;
    public static final int STR_MONTH_SIGN_VIP = 195;
    public static final int STR_MONTH_GET_ALL_DESC = 196;
    public static final int STR_TALK_GET_LEADER = 197;
    public static final int STR_INPUT_REDEEM_CODE = 198;
    public static final int STR_ASK = 199;

    /**
     * STR_DAY_COUNT (201) is the highest string id declared here.
     */
    public static final int STR_BEST_RECORD = 200;
    public static final int STR_DAY_COUNT = 201;

    /**
     * Declared out of order, but the values 0 to 3 match the label order: CAR is 1 and PROP_GIFT
     * is 2, the offsets of STR_TAB_CAR and STR_TAB_PROP_GIFT from STR_TAB_PROP_GIFT_PRO.
     */
    public static final int SHOP_TAB_PROP_GIFT_PRO = 0;
    public static final int SHOP_TAB_PROP_GIFT = 2;
    public static final int SHOP_TAB_CAR = 1;
    public static final int SHOP_TAB_COIN = 3;

    /**
     * 3428 attributes over 838 primitives is about 4.1 attributes per primitive.
     */
    public static final int PRIMITIVE_COUNT = 838;

    public static final int PRIMITIVE_ATTRIB_COUNT = 3428;

}
