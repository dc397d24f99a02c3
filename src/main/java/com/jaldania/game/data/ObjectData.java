/*
 * Maps each object type constant to one row of OBJECT_DATA with five int columns. The getters read
 * the mesh, flag, cost and weight columns of the row for a given type. Constants 0 to 43 match the
 * 44 rows in order, so a new type needs its row at that same position. The OBJECTFLAG_* bits are
 * joined with | in the flag column and can be tested with &. Nothing is kept per instance; every
 * read goes to the static table.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;

public class ObjectData implements Const
{
	//Object types, used as row indices of OBJECT_DATA
    public static final byte OBJECT_PLAYER = 0;
    public static final byte OBJECT_TUTORIAL_ENEMY = 1;
    public static final byte OBJECT_TUTORIAL_CIVILIAN = 2;
    
    public static final byte OBJECT_ENEMY = 3;
    public static final byte OBJECT_COP = 4;
    public static final byte OBJECT_COP_IDLE = 5;
    public static final byte OBJECT_CIVILIAN = 6;
    public static final byte OBJECT_CIVREVERSE = 7;
    public static final byte OBJECT_CIVILIAN_STATIONARY = 8;
    public static final byte OBJECT_CIVREVERSE_STATIONARY = 9;
    public static final byte OBJECT_CIVLATERAL = 10;
    public static final byte OBJECT_CONSTRUCTION_BARRIER = 11;   
    public static final byte OBJECT_PHONE_BOOTH = 12; 
    public static final byte OBJECT_DUMPSTER = 13;
    public static final byte OBJECT_STOP_SIGN = 14;
    public static final byte OBJECT_TRASH_CAN = 15;
    public static final byte OBJECT_SIGN_TWOLANES = 16;
    public static final byte OBJECT_SIGN_LEFT_TURN = 17;
    public static final byte OBJECT_SIGN_RIGHT_TURN = 18;
    public static final byte OBJECT_TOLL_BOOTH = 19;
    public static final byte OBJECT_TRAFFIC_CONE = 20;
    public static final byte OBJECT_PARKING_METER = 21;
    public static final byte OBJECT_LANE_CLOSED = 22;
    public static final byte OBJECT_BILLBOARD = 23;
    public static final byte OBJECT_SOLD_SIGN = 24;
    public static final byte OBJECT_CAFE_CHAIR = 25;
    public static final byte OBJECT_CAFE_TABLE = 26;
    public static final byte OBJECT_CAFE_TENT = 27;
    public static final byte OBJECT_CAFE_SIGN = 28;
    public static final byte OBJECT_CAFE_ARROW = 29;
    public static final byte OBJECT_LETTERBOX = 30;
    public static final byte OBJECT_MAILBOX = 31;
    public static final byte OBJECT_CRATE = 32;
    public static final byte OBJECT_SIGN_BUS_STOP = 33;
    public static final byte OBJECT_IMPACT_SPARKS = 34;
    public static final byte OBJECT_CHEQUERED_FLAG = 35;
    public static final byte OBJECT_SPECIAL_STARTLINE = 36;
    public static final byte OBJECT_SPECIAL_FINISHLINE = 37;
    public static final byte OBJECT_SPECIAL_TUTORIAL = 38;
    public static final byte OBJECT_SPEED_CAMERA = 39;
    public static final byte OBJECT_MISSILE = 40;
    public static final byte OBJECT_SPEED_UP_ARROW = 41;
    public static final byte OBJECT_COIN = 42;
    public static final byte OBJECT_BOX = 43;
    /**
     * Not a row index: OBJECT_DATA has no row -1, so passing it to any getter throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int  OBJECT_INVALID = -1;
    
    //Object Flags
    public static final int OBJECTFLAG_AI = (1 << 0);
    /**
     * Each flag is a distinct bit, so a row can hold several: cop rows store 1 | 2 = 3 and moving
     * civilians 1 | 4 = 5.
     */
    public static final int OBJECTFLAG_COP = (1 << 1);
    public static final int OBJECTFLAG_CIVILIAN = (1 << 2);
    /**
     * Set on the street furniture rows and also on the speed camera, missile, speed up arrow, coin
     * and box rows, which all have cost and weight 0.
     */
    public static final int OBJECTFLAG_OBSTACLE = (1 << 3);
    public static final int OBJECTFLAG_SPECIAL = (1 << 4);
    public static final int OBJECTFLAG_PARTICLE_SYSTEM = (1 << 5);
        
    //OBJECT_DATA columns
	private static final int ID_CAR_TYPE = 0;
	private static final int ID_MESH_ID = 1;
	private static final int ID_FLAG = 2;
	private static final int ID_COST = 3;
	private static final int ID_WEIGHT = 4;
	
    /**
     * Column 0 is 11 only on the two cop rows and -1 elsewhere. Mesh -1 marks rows with no mesh:
     * the player, enemy, cop and civilian rows, impact sparks, and the start, finish and tutorial
     * rows. Stationary civilians (rows 8 and 9) differ from moving ones only by lacking
     * OBJECTFLAG_AI and by having a nonzero weight.
     */
    public static final int[][] OBJECT_DATA = new int[][]
    {       
        //Tutorial Player, Tutorial Enemy, Tutorial Civilian
    	{ -1, -1, 0, 0, 0 }, { -1, -1, 0, 0, 0 }, { -1, -1, 0, 0, 0 },
    	
    	//Enemy Cars
    	{ -1, -1, 0, 1000, 0 },
    	
    	//Cop Cars
        { 11, -1, OBJECTFLAG_AI | OBJECTFLAG_COP, 2000, 0 },
        { 11, -1, OBJECTFLAG_AI | OBJECTFLAG_COP, 2000, 0 },
        
        //Civilian Cars
        { -1, -1, OBJECTFLAG_AI | OBJECTFLAG_CIVILIAN, 500, 0 },
        { -1, -1, OBJECTFLAG_AI | OBJECTFLAG_CIVILIAN, 500, 0 },
        { -1, -1, OBJECTFLAG_CIVILIAN, 500, 26214 },
        { -1, -1, OBJECTFLAG_CIVILIAN, 500, 26214 },
        { -1, -1, OBJECTFLAG_AI | OBJECTFLAG_CIVILIAN, 500, 0 },
        
        //Obstacle Game Objects
        { -1, 1287, OBJECTFLAG_OBSTACLE, 120, 6554 }, 	//Construction Barrier
        { -1, 1294, OBJECTFLAG_OBSTACLE, 300, 32768 }, //Phone Booth
        { -1, 1289, OBJECTFLAG_OBSTACLE, 300, 26214 }, //Dumpster
        { -1, 1298, OBJECTFLAG_OBSTACLE, 80, 9830 },   //Stop Sign
        { -1, 1305, OBJECTFLAG_OBSTACLE, 50, 0 },      	//Trash Can
        { -1, 1299, OBJECTFLAG_OBSTACLE, 80, 9830 },   	//Sign Two Lanes
        { -1, 1296, OBJECTFLAG_OBSTACLE, 80, 9830 },   	//Sign Left Turn
        { -1, 1297, OBJECTFLAG_OBSTACLE, 80, 9830 },   	//Sign Right Turn
        { -1, 1303, OBJECTFLAG_OBSTACLE, 200, 19661 }, 	//Toll Booth
		{ -1, 1304, OBJECTFLAG_OBSTACLE, 40, 0 },      	//Traffic Cone
		{ -1, 1293, OBJECTFLAG_OBSTACLE, 150, 6554 },   //Parking Meter
		{ -1, 1290, OBJECTFLAG_OBSTACLE, 160, 9830 },   //Lane Closed
		{ -1, 1280, OBJECTFLAG_OBSTACLE, 140, 9830 },   //Billboard
		{ -1, 1300, OBJECTFLAG_OBSTACLE, 110, 9830 },   //Sold Sign
		{ -1, 1282, OBJECTFLAG_OBSTACLE, 80, 0 },      	//Cafe Chair
		{ -1, 1284, OBJECTFLAG_OBSTACLE, 80, 6554 },  	//Cafe Table
		{ -1, 1285, OBJECTFLAG_OBSTACLE, 80, 26214 },  	//Cafe Tent
		{ -1, 1283, OBJECTFLAG_OBSTACLE, 80, 9830 },   	//Cafe Sign
		{ -1, 1281, OBJECTFLAG_OBSTACLE, 80, 9830 },   	//Cafe Arrow
		{ -1, 1291, OBJECTFLAG_OBSTACLE, 80, 6554 },   	//Letterbox
		{ -1, 1292, OBJECTFLAG_OBSTACLE, 200, 13107 },	//Mailbox
		{ -1, 1288, OBJECTFLAG_OBSTACLE, 80, 6554 },   	//Crate
		{ -1, 1295, OBJECTFLAG_OBSTACLE, 100, 6554 },   //Sign Bus Stop
		{ -1, -1, OBJECTFLAG_PARTICLE_SYSTEM, 0, 0 }, 	//Impact Sparks
		{ -1, 1286, 0, 0, 0 },                          //Checker Board Flag
		{ -1, -1, OBJECTFLAG_SPECIAL, 0, 0 },           //Start Line
		{ -1, -1, OBJECTFLAG_SPECIAL, 0, 0 },           //Finish Line
		{ -1, -1, OBJECTFLAG_SPECIAL, 0, 0 },           //Tutorial
		{ -1, 1301, OBJECTFLAG_OBSTACLE, 0, 0 },        //Speed Camera
		{ -1, 1561, OBJECTFLAG_OBSTACLE, 0, 0 },        //Missile
		{ -1, 1563, OBJECTFLAG_OBSTACLE, 0, 0 }, 	    //Speed Up Arrow
		{ -1, 1558, OBJECTFLAG_OBSTACLE, 0, 0 }, 	    //Coin
		{ -1, 1560, OBJECTFLAG_OBSTACLE, 0, 0 }, 	    //Box
    };
    
    /**
     * Returns -1 for the rows without a mesh, so check for it before using the result as a mesh
     * ID.
     */
    public int getObjectMesh(int inObjectType)
    {
    	return OBJECT_DATA[inObjectType][ID_MESH_ID];
    }
    
    /**
     * A zero result, as for the tutorial rows, the enemy row and the chequered flag, means no flag
     * bit is set.
     */
    public int getObjectFlags(int inObjectType)
    {
    	return OBJECT_DATA[inObjectType][ID_FLAG];
    }
    
    /**
     * Unscaled column 3: cop rows give 2000, the enemy row 1000, civilians 500, obstacles 40 to
     * 300 and every other row 0.
     */
    public int getObjectCost(int inObjectType)
    {
    	return OBJECT_DATA[inObjectType][ID_COST];
    }
    
    /**
     * Unscaled column 4; it is 0 on rows 0 to 7, on row 10, on the trash can, traffic cone and
     * cafe chair, and on rows 34 to 43.
     */
    public int getObjectWeight(int inObjectType)
    {
    	return OBJECT_DATA[inObjectType][ID_WEIGHT];
    }
}
