/*
 * Shared constants for 3D animation: byte bit flags for animation windows and short indices into
 * the animation resources. Each flag is a distinct power of two, so several can be OR-ed into one
 * mask. AnimPlayer3D.getWindowFlags ORs the flags of every window holding the current frame, so
 * callers test its result with & against these values. AnimPlayer3D.startAnim ignores any index at
 * or above the manager's animation count.
 */
package com.jaldania.game;

/**
 * A set of constants used to reference 3D animations. Also includes
 * bit flags used for user-defined flags.
 */
public interface Anim3DConstants
{
    /*
     * Animation window flags
     * These are user-defined, but are propagated back via the AnimPlayer3D objects
     * when windows are entered.
     */
    public static final byte WINDOWFLAG_WHITE_FLASH = 1;
    /**
     * Window flags must stay single bits: for example, a frame inside windows flagged 2 and 4
     * yields a mask of 6, and testing with & 4 still finds the camera halt.
     */
    public static final byte WINDOWFLAG_FADE_TO_BLACK = 2;
    public static final byte WINDOWFLAG_CAMERA_HALT = 4;

    /**
     * Car flags continue the same bit sequence after the screen and camera flags, so any mix of
     * them can share one window mask without overlap.
     */
    public static final byte WINDOWFLAG_CAR_SLOW = 8;
    public static final byte WINDOWFLAG_CAR_TO_STOP = 16;
    public static final byte WINDOWFLAG_CAR_TO_FAST = 32;
    /**
     * 64 is the highest single bit a positive byte can hold; a further flag of 128 would not fit
     * this byte type.
     */
    public static final byte WINDOWFLAG_CAR_BRAKES = 64;

    /*
     * 3D ANIMATIONS
     *
     * Indices of animations in the animation resources.
     */
    public static final short ANIM3D_COP_LIGHTS = 0;

    /**
     * Indices run from 0 with no gaps and must match the order of animations in the resources, so
     * adding one means inserting it at the same position there.
     */
    public static final short ANIM3D_SMOKE_DRIFT = 1;
    public static final short ANIM3D_SMOKE_DRIFT_START = 2;
    public static final short ANIM3D_SMOKE_DRIFT_END = 3;

    public static final short ANIM3D_SMOKE_OFF_ROAD = 4;
    public static final short ANIM3D_SMOKE_OFF_ROAD_START = 5;
    public static final short ANIM3D_SMOKE_OFF_ROAD_END = 6;

    public static final short ANIM3D_SMOKE_FLARE = 7;

    public static final short ANIM3D_NITRO_JETS = 8;
    public static final short ANIM3D_NITRO_SPEEDLINES = 9;

    public static final short ANIM3D_TOP_SPEEDLINES = 10;
    public static final short ANIM3D_VORTEX_STREAM = 11;
    public static final short ANIM3D_VORTEX_BURST = 12;
    public static final short ANIM3D_IMPACT_SPARKS = 13;

    /**
     * Camera and car animations are separate indices, so each is started on its own player by its
     * own id.
     */
    public static final short ANIM3D_CAMERA_INTRO_SINGLE_CAR = 14;
    public static final short ANIM3D_CAR_INTRO_SINGLE_CAR = 15;

    public static final short ANIM3D_CAR_FLIP = 16;

    public static final short ANIM3D_CAMERA_FLIP = 17;
    public static final short ANIM3D_CAR_FLIP_02 = 18;
    public static final short ANIM3D_CAMERA_FLIP_02 = 19;

    public static final short ANIM3D_CAR_SPINOUT_RIGHT = 20;
    public static final short ANIM3D_CAR_SPINOUT_LEFT = 21;

    public static final short ANIM3D_CAR_FINISHRACE_SUCCESS = 22;
    public static final short ANIM3D_CAMERA_FINISHRACE_SUCCESS = 23;
    public static final short ANIM3D_CAR_FINISHRACE_FAILURE = 24;
    public static final short ANIM3D_CAMERA_FINISHRACE_FAILURE = 25;

    public static final short ANIM3D_CAMERA_INTRO_FOUR_CARS = 26;
    public static final short ANIM3D_CAMERA_INTRO_WANTED_MODE = 27;
    public static final short ANIM3D_CAR_INTRO_WANTED_MODE = 28;
    public static final short ANIM3D_CAMERA_INTRO_BOSS = 29;

    public static final short ANIM3D_CAR_WANTED_FAILURE = 30;
    public static final short ANIM3D_CAMERA_WANTED_FAILURE = 31;
    public static final short ANIM3D_CAR_WANTED_SUCCESS = 32;
    public static final short ANIM3D_CAMERA_WANTED_SUCCESS = 33;

    public static final short ANIM3D_CAMERA_INTRO_TUTORIAL = 34;
    public static final short ANIM3D_CAR_INTRO_TUTORIAL = 35;

    public static final short ANIM3D_CAMERA_INTRO_HIGHWAYBATTLE = 36;

    public static final short ANIM3D_COIN = 37;
    public static final short ANIM3D_GET_COIN = 38;

    public static final short ANIM3D_BOX = 39;

    public static final short ANIM3D_MISSILE_FIRE = 40;
    public static final short ANIM3D_SPEED_UP_ARROW = 41;

    public static final short ANIM3D_BOOM = 42;

    public static final short ANIM3D_SHIELD_START = 43;
    public static final short ANIM3D_SHIELD = 44;
    public static final short ANIM3D_SHIELD_BROKEN = 45;

    /**
     * The highest index here, so the resources must hold at least 47 animations for startAnim to
     * accept it.
     */
    public static final short ANIM3D_BOX_ADDITIVE =46;

}
