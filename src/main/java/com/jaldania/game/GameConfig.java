/*
 * Holds build-wide feature switches. The final ones are fixed, while the carrier-version flags and
 * the options derived from them are set during class initialization from answers given by
 * MyGame.sdk.
 */
package com.jaldania.game;

public class GameConfig {
    public static final boolean DEBUG                    = false;
    public static final boolean DEBUG_AI_CARVIEW         = false;
    public static final boolean DEBUG_SKIP_INTRO         = false;
    public static final boolean DEBUG_PROXIMITY          = false;

    public static final boolean CLEAR_DB       		= false;			// in order to clear DB

    public static boolean SHARE_VER;
    public static final boolean FREE = false;

    public static final boolean SMALL_COIN_BUY_ONCE       = false;
    public static final boolean USE_INGAME_PROP_GIFT      = false;
    public static final boolean USE_MINIMAP               = true;

    public static boolean CU_VER;
    public static boolean MM_VER;
    public static boolean CMCC_VER;

    /**
     * These initializers run before the static block, while the three version flags are still
     * false, so the values here start false and are overwritten below.
     */
    public static boolean MM_SHOW_PROP_GIFT_NAME      = MM_VER;
    public static boolean USE_G_GIRL                  = CMCC_VER;
    public static boolean HIDE_CHARGE_ADDON           = MM_VER;
    public static boolean USE_BIG_PRICE               = MM_VER||CU_VER;

    // version flags are taken from the SDK
    static {
    	// Class initialization calls MyGame.sdk, so it must be ready before any non-final field
    	// here is first read; reading the final constants does not initialize the class.
    	MM_VER = MyGame.sdk.isMMVer();
    	CMCC_VER = MyGame.sdk.isCMCCVer();
    	CU_VER = MyGame.sdk.isUnicomVer();
    	
    	MM_SHOW_PROP_GIFT_NAME    = MM_VER||CMCC_VER;
    	// USE_G_GIRL ends false whatever CMCC_VER is.
    	USE_G_GIRL                  = false;
    	HIDE_CHARGE_ADDON           = MM_VER;
    	USE_BIG_PRICE               = MM_VER||CU_VER;
    }
}
