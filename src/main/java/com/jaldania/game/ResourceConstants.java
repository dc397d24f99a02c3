/*
 * Names game resources by short IDs, and each resource ID equals the index of its file name in
 * RESOURCE_FILENAMES_LIST. The IDs are built from IDI_OFFSET_3DANIMDATA, which is 0, and
 * IDI_OFFSET_DATA, which is 1, so IDI_OFFSET_DATA + k is list index k + 1. Both the IDs and the
 * names run in the same order: scene models and textures, track layout files, music and effect
 * sounds, car meshes, three images per car, a glass texture and the remaining sounds. Inserting or
 * removing a name shifts every later index, so every ID after that point must move with it.
 */
package com.jaldania.game;

/**
 * As interface fields, all constants here are implicitly public, static and final; final on the
 * array fixes only the reference, so its elements can still be reassigned by any code that reads
 * it.
 */
public interface ResourceConstants
{
    /**
     * Worked lookups: IDI_DOWNTOWN_M3G is 1 + 1 = 2, the "downtown" entry; IDI_DOWNTOWN_01_BIN is
     * 1 + 16 = 17, "track/downtown/01.bin"; IDI_SOUND_WIN is 54, "win.ogg". Car meshes run from 56
     * to 72 for "car1" to "car17". Car textures step by 3 from 73, one ID per car pointing at the
     * first of its three images, so car n's images sit at IDI_CAR_TEXTURE_n, plus 1 and plus 2.
     * IDI_ANIMRIG_CAR_M3G and IDI_OFFSET_DATA are both 1.
     */
    final short IDI_OFFSET_3DANIMDATA = 0,
            IDI_OFFSET_DATA = IDI_OFFSET_3DANIMDATA + 1,
            IDI_ANIMRIG_CAMERA_M3G = IDI_OFFSET_3DANIMDATA + 0,
            IDI_ANIMRIG_CAR_M3G = IDI_OFFSET_3DANIMDATA + 1,
            IDI_DOWNTOWN_M3G = IDI_OFFSET_DATA + 1,
            IDI_FX_M3G = IDI_OFFSET_DATA + 2,
            IDI_INDUSTRIAL_M3G = IDI_OFFSET_DATA + 3,
            IDI_OBJECTS_M3G = IDI_OFFSET_DATA + 4,
            IDI_OUTSKIRTS_M3G = IDI_OFFSET_DATA + 5,
            IDI_SKYDOMES_M3G = IDI_OFFSET_DATA + 6,
            IDI_SUBURBS_M3G = IDI_OFFSET_DATA + 7,
            IDI_TEXTURE_MASTERTEXTURE = IDI_OFFSET_DATA + 8,
            IDI_TEXTURE_NO = IDI_OFFSET_DATA + 9,
            IDI_TEXTURE_LOCKED_CAR_TEXTURE_M3G = IDI_OFFSET_DATA + 10,
            IDI_TEXTURE_SKYLINE_X4_00_M3G = IDI_OFFSET_DATA + 11,
            IDI_TEXTURE_TRACKTEX_DOWNTOWN_M3G = IDI_OFFSET_DATA + 12,
            IDI_TEXTURE_TRACKTEX_INDUSTRIAL_M3G = IDI_OFFSET_DATA + 13,
            IDI_TEXTURE_TRACKTEX_OUTSKIRTS_M3G = IDI_OFFSET_DATA + 14,
            IDI_TEXTURE_TRACKTEX_SUBURBS_M3G = IDI_OFFSET_DATA + 15,
            IDI_DOWNTOWN_01_BIN = IDI_OFFSET_DATA + 16,
            IDI_DOWNTOWN_02_BIN = IDI_OFFSET_DATA + 17,
            IDI_DOWNTOWN_03_BIN = IDI_OFFSET_DATA + 18,
            IDI_DOWNTOWN_04_BIN = IDI_OFFSET_DATA + 19,
            IDI_DOWNTOWN_99_BIN = IDI_OFFSET_DATA + 20,
            IDI_INDUSTRIAL_01_BIN = IDI_OFFSET_DATA + 21,
            IDI_INDUSTRIAL_02_BIN = IDI_OFFSET_DATA + 22,
            IDI_INDUSTRIAL_03_BIN = IDI_OFFSET_DATA + 23,
            IDI_INDUSTRIAL_04_BIN = IDI_OFFSET_DATA + 24,
            IDI_INDUSTRIAL_05_BIN = IDI_OFFSET_DATA + 25,
            IDI_INDUSTRIAL_06_BIN = IDI_OFFSET_DATA + 26,
            IDI_INDUSTRIAL_07_BIN = IDI_OFFSET_DATA + 27,
            IDI_OUTSKIRTS_01_BIN = IDI_OFFSET_DATA + 28,
            IDI_OUTSKIRTS_02_BIN = IDI_OFFSET_DATA + 29,
            IDI_OUTSKIRTS_03_BIN = IDI_OFFSET_DATA + 30,
            IDI_OUTSKIRTS_04_BIN = IDI_OFFSET_DATA + 31,
            IDI_OUTSKIRTS_05_BIN = IDI_OFFSET_DATA + 32,
            IDI_OUTSKIRTS_06_BIN = IDI_OFFSET_DATA + 33,
            IDI_OUTSKIRTS_07_BIN = IDI_OFFSET_DATA + 34,
            IDI_SUBURBS_01_BIN = IDI_OFFSET_DATA + 35,
            IDI_SUBURBS_02_BIN = IDI_OFFSET_DATA + 36,
            IDI_SUBURBS_03_BIN = IDI_OFFSET_DATA + 37,
            IDI_SUBURBS_04_BIN = IDI_OFFSET_DATA + 38,
            IDI_SUBURBS_05_BIN = IDI_OFFSET_DATA + 39,
            IDI_SOUND_BACK = IDI_OFFSET_DATA + 40,
            IDI_BATTLE_MID = IDI_OFFSET_DATA + 41,
            IDI_CAR_BUMP_WAV = IDI_OFFSET_DATA + 42,
            IDI_CAR_DRIFT_WAV = IDI_OFFSET_DATA + 43,
            IDI_CAR_FALLING_WAV = IDI_OFFSET_DATA + 44,
            IDI_CAR_RISING_WAV = IDI_OFFSET_DATA + 45,
            IDI_DOWNTOWN_TRACK_MID = IDI_OFFSET_DATA + 46,
            IDI_INDUSTRIAL_TRACK_MID = IDI_OFFSET_DATA + 47,
            IDI_MAIN_MENU_3_MID = IDI_OFFSET_DATA + 48,
            IDI_OUTSKIRTS_TRACK_MID = IDI_OFFSET_DATA + 49,
            IDI_REACT_MID = IDI_OFFSET_DATA + 50,
            IDI_SOUND_TOGGLE = IDI_OFFSET_DATA + 51,
            IDI_SUBURBS_TRACK_MID = IDI_OFFSET_DATA + 52,
            IDI_SOUND_WIN = IDI_OFFSET_DATA + 53,
            IDI_TRACKS_BIN = IDI_OFFSET_DATA + 54,
            IDI_OFFSET_DATA_TRACKS = IDI_OFFSET_DATA + 58,

            IDI_CAR_MESH_0 = IDI_OFFSET_DATA + 55,
            IDI_CAR_MESH_1 = IDI_OFFSET_DATA + 56,
            IDI_CAR_MESH_2 = IDI_OFFSET_DATA + 57,
            IDI_CAR_MESH_3 = IDI_OFFSET_DATA + 58,
            IDI_CAR_MESH_4 = IDI_OFFSET_DATA + 59,
            IDI_CAR_MESH_5 = IDI_OFFSET_DATA + 60,
            IDI_CAR_MESH_6 = IDI_OFFSET_DATA + 61,
            IDI_CAR_MESH_7 = IDI_OFFSET_DATA + 62,
            IDI_CAR_MESH_8 = IDI_OFFSET_DATA + 63,
            IDI_CAR_MESH_9 = IDI_OFFSET_DATA + 64,
            IDI_CAR_MESH_10 = IDI_OFFSET_DATA + 65,
            IDI_CAR_MESH_11 = IDI_OFFSET_DATA + 66,
            IDI_CAR_MESH_12 = IDI_OFFSET_DATA + 67,
            IDI_CAR_MESH_13 = IDI_OFFSET_DATA + 68,
            IDI_CAR_MESH_14 = IDI_OFFSET_DATA + 69,
            IDI_CAR_MESH_15 = IDI_OFFSET_DATA + 70,
            IDI_CAR_MESH_16 = IDI_OFFSET_DATA + 71,
            IDI_CAR_TEXTURE_0 = IDI_OFFSET_DATA + 72,
            IDI_CAR_TEXTURE_1 = IDI_OFFSET_DATA + 75,
            IDI_CAR_TEXTURE_2 = IDI_OFFSET_DATA +  78,
            IDI_CAR_TEXTURE_3 = IDI_OFFSET_DATA +  81,
            IDI_CAR_TEXTURE_4 = IDI_OFFSET_DATA +  84,
            IDI_CAR_TEXTURE_5 = IDI_OFFSET_DATA +  87,
            IDI_CAR_TEXTURE_6 = IDI_OFFSET_DATA +  90,
            IDI_CAR_TEXTURE_7 = IDI_OFFSET_DATA +  93,
            IDI_CAR_TEXTURE_8 = IDI_OFFSET_DATA +  96,
            IDI_CAR_TEXTURE_9 = IDI_OFFSET_DATA +  99,
            IDI_CAR_TEXTURE_10 = IDI_OFFSET_DATA +  102,
            IDI_CAR_TEXTURE_11 = IDI_OFFSET_DATA +  105,
            IDI_CAR_TEXTURE_12 = IDI_OFFSET_DATA +  108,
            IDI_CAR_TEXTURE_13 = IDI_OFFSET_DATA +  111,
            IDI_CAR_TEXTURE_14 = IDI_OFFSET_DATA +  114,
            IDI_CAR_TEXTURE_15 = IDI_OFFSET_DATA +  117,
            IDI_CAR_TEXTURE_16 = IDI_OFFSET_DATA +  120,
            IDI_CAR_TEXTURE_GLASS = IDI_OFFSET_DATA +  123,

            IDI_SOUND_START = IDI_OFFSET_DATA + 124,
            IDI_SOUND_OPEN = IDI_OFFSET_DATA + 125,
            IDI_SOUND_UPGRADE = IDI_OFFSET_DATA + 126,
            IDI_SOUND_ARROW = IDI_OFFSET_DATA + 127,
            IDI_SOUND_PHOTO = IDI_OFFSET_DATA + 128,
            IDI_SOUND_BUY = IDI_OFFSET_DATA + 129,
            IDI_SOUND_CAR_UPGRADE = IDI_OFFSET_DATA + 130,
            IDI_SOUND_START_RACE = IDI_OFFSET_DATA + 131,
            IDI_SOUND_GOLD = IDI_OFFSET_DATA + 132,
            IDI_SOUND_BOOST_START = IDI_OFFSET_DATA + 133,
            IDI_SOUND_BOOST_LOOP = IDI_OFFSET_DATA + 134,
            IDI_SOUND_BOOST_END = IDI_OFFSET_DATA + 135,
            IDI_SOUND_COUNT_DOWN_3 = IDI_OFFSET_DATA + 136,
            IDI_SOUND_COUNT_DOWN_2 = IDI_OFFSET_DATA + 137,
            IDI_SOUND_COUNT_DOWN_1 = IDI_OFFSET_DATA + 138,
            IDI_SOUND_COUNT_DOWN_GO = IDI_OFFSET_DATA + 139,
            IDI_SOUND_BOX = IDI_OFFSET_DATA + 140,
            IDI_SOUND_SPEED_UP_ARROW = IDI_OFFSET_DATA + 141,
            IDI_SOUND_CAR_FLIP = IDI_OFFSET_DATA + 142,
            IDI_SOUND_LATTERY = IDI_OFFSET_DATA + 143,
            IDI_SOUND_LATTERY_RESULT = IDI_OFFSET_DATA + 144,
            IDI_SOUND_MISSILE = IDI_OFFSET_DATA + 145,
            IDI_SOUND_BOOM = IDI_OFFSET_DATA + 146,
            IDI_SOUND_SHIELD = IDI_OFFSET_DATA + 147,
            IDI_SOUND_NUM = IDI_OFFSET_DATA + 148,
            IDI_SOUND_NUM_END = IDI_OFFSET_DATA + 149,
            IDI_SOUND_VIP_GET = IDI_OFFSET_DATA + 150,
            IDI_SOUND_VIP_GET2 = IDI_OFFSET_DATA + 151,
            IDI_OFFSET_SOUNDS = IDI_OFFSET_DATA + 82,
            IDI_OFFSET_TRACKS = IDI_OFFSET_DATA + 96;

    /**
     * The list holds 153 names, at indices 0 to 152, and the unlabeled row after //30 starts at
     * 35. Car images come as three names per car with suffixes _0, _1 and _3 at 73 to 123, so
     * IDI_CAR_TEXTURE_2 is 79 and names "Car3_0.jpg". Several names repeat: indices 47, 48, 50 and
     * 53 all hold "race.ogg". The sounds from "start.mp3" at 125 to "vipget2.ogg" at 152 match
     * IDI_SOUND_START to IDI_SOUND_VIP_GET2 one to one, 28 entries in all.
     */
    final String[] RESOURCE_FILENAMES_LIST = new String[] {
        //0
        "jingtou", "car", "downtown",  "fx", "industrial",
        //5
        "objects", "outskirs", "skydomes", "suburbs",        "master.png",
        //10
        "",         "",         "sky.jpg", "cj0.png", "cj1.png",
        //15
        "cj3.png", "cj2.png", "track/downtown/01.bin", "track/downtown/02.bin", "track/downtown/03.bin",
        //20
        "track/downtown/04.bin", "track/downtown/99.bin", "track/industrial/01.bin", "track/industrial/02.bin", "track/industrial/03.bin",
        //25
        "track/industrial/04.bin","track/industrial/05.bin", "track/industrial/06.bin", "track/industrial/07.bin", "track/outskirts/01.bin",
        //30
        "track/outskirts/02.bin", "track/outskirts/03.bin", "track/outskirts/04.bin", "track/outskirts/05.bin", "track/outskirts/06.bin",        
        "track/outskirts/07.bin", "track/suburbs/01.bin", "track/suburbs/02.bin", "track/suburbs/03.bin", "track/suburbs/04.bin",
        //40
        "track/suburbs/05.bin", "back.mp3", "", "car_bump.mp3", "car_drift.ogg",
        //45
        "car_falling.mp3", "car_rising.mp3", "race.ogg" , "race.ogg" , "menu.ogg",
        //50
        "race.ogg", "", "toggle.mp3", "race.ogg", "win.ogg",
        //55
        "tracks.bin",
        //car 56~
        "car1","car2","car3","car4","car5",
        "car6","car7","car8","car9","car10",
        "car11","car12","car13","car14","car15",
        "car16","car17" ,
        //car info 73~
        "Car1_0.jpg", "Car1_1.jpg", "Car1_3.jpg", 
        "Car2_0.jpg", "Car2_1.jpg", "Car2_3.jpg", 
        "Car3_0.jpg", "Car3_1.jpg", "Car3_3.jpg", 
        "Car4_0.jpg", "Car4_1.jpg", "Car4_3.jpg", 
        "Car5_0.jpg", "Car5_1.jpg", "Car5_3.jpg", 
        "Car6_0.jpg", "Car6_1.jpg", "Car6_3.jpg", 
        "Car7_0.jpg", "Car7_1.jpg", "Car7_3.jpg", 
        "Car8_0.jpg", "Car8_1.jpg", "Car8_3.jpg", 
        "Car9_0.jpg", "Car9_1.jpg", "Car9_3.jpg", 
        "Car10_0.jpg", "Car10_1.jpg", "Car10_3.jpg", 
        "Car11_0.jpg", "Car11_1.jpg", "Car11_3.jpg", 
        "Car12_0.jpg", "Car12_1.jpg", "Car12_3.jpg", 
        "Car13_0.jpg", "Car13_1.jpg", "Car13_3.jpg", 
        "Car14_0.jpg", "Car14_1.jpg", "Car14_3.jpg", 
        "Car15_0.jpg", "Car15_1.jpg", "Car15_3.jpg", 
        "Car16_0.jpg", "Car16_1.jpg", "Car16_3.jpg", 
        "Car17_0.jpg", "Car17_1.jpg", "Car17_3.jpg",

        "glass.png",

        "start.mp3", "open.mp3", "upgrade.mp3", "arrow.mp3", "photo.ogg", 
        "buy.mp3", "carupgrade.mp3", "startrace.mp3", "gold.mp3", 
        "boost_start.ogg", "boost_loop.ogg", "boost_end.ogg", "countdown_3.ogg",
        "countdown_2.ogg", "countdown_1.ogg", "countdown_go.ogg", "box.mp3",
        "speeduparrow.mp3","car_flip.ogg", "lattery.ogg", "latteryresult.mp3", "missile.ogg","boom.ogg", "shield.ogg",
        "num.ogg", "num_end.ogg", "vipget.ogg", "vipget2.ogg"
      };

}
