/*
 * Holds fixed per-car tables and serves them through read-only lookups indexed by a car id. Every
 * table has one row per car, 17 rows in all, so a single id selects the same car in m_carData, the
 * bounding rects, the position table, the handling parameters and the three gear tables. m_carData
 * mixes level, unlock, game-level range, price, promotion link, scale and flag columns, while the
 * other tables hold geometry and per-gear numbers. No getter checks its index, so an id outside 0
 * to 16, or a gear outside 0 to 5, throws ArrayIndexOutOfBoundsException.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class CarData implements Const {

    /**
     * Bit flags stored in column 12 of m_carData and tested with getCarFlags; each is a distinct
     * power of two, so they can be OR-ed together, as the buyable rows do with CARFLAG_BUYABLE |
     * CARFLAG_ENEMY.
     */
    public static final int CARFLAG_BUYABLE = 1;
    public static final int CARFLAG_ENEMY = 2;
    public static final int CARFLAG_COP = 4;
    public static final int CARFLAG_CIV = 8;
    /**
     * Row indices into every per-car table. The values do not follow the names: CAR_6 to CAR_8 are
     * 8 to 10, while CAR_9 and CAR_10 are 6 and 7, so index with the constant's value rather than
     * the number in its name.
     */
    public static final byte CAR_0 = 0;
    public static final byte CAR_1 = 1;
    public static final byte CAR_2 = 2;
    public static final byte CAR_3 = 3;
    public static final byte CAR_4 = 4;
    public static final byte CAR_5 = 5;
    public static final byte CAR_6 = 8;
    public static final byte CAR_7 = 9;
    public static final byte CAR_8 = 10;
    public static final byte CAR_9 = 6;
    public static final byte CAR_10 = 7;
    /**
     * Ids 11 to 16 are the last six rows; in m_carData rows 11 and 12 carry CARFLAG_COP and rows
     * 13 to 16 carry CARFLAG_CIV, all with level CAR_LEVEL_N and price -1.
     */
    public static final byte CAR_COP = 11;
    public static final byte CAR_COP_UNDERCOVER = 12;
    public static final byte CAR_TAXI = 13;
    public static final byte CAR_SUV = 14;
    public static final byte CAR_VAN = 15;
    public static final byte CAR_HATCH = 16;
    /**
     * Values for column 0 of m_carData, read back by getCarLevel; CAR_LEVEL_S2 is 5, one past the
     * last row of m_carMinMaxLvForUpgrade.
     */
    public static final byte CAR_LEVEL_N = 0;
    public static final byte CAR_LEVEL_C = 1;
    public static final byte CAR_LEVEL_B = 2;
    public static final byte CAR_LEVEL_A = 3;
    public static final byte CAR_LEVEL_S = 4;
    public static final byte CAR_LEVEL_S2 = 5;
    /**
     * One row per car id; the ID_ constants further down give the same column numbers, though the
     * getters below index with literals. -1 appears in unlockLv for rows 0, 6 and 7, in resIndex
     * and price for rows 11 to 16, and in promotionID for cars with no promotion. Rows 0 to 10 are
     * the eleven buyable cars.
     */
    private static final int[][] m_carData = new int[][]{// level	unlockLv	minGameLv	maxGameLv	chassis	resIndex	texture	price	cashPay	promotionID	upgradeScale	bountyScale	flags
        {CAR_LEVEL_C, -1, 0, 7, 3328, 6, 91, 20000, 0, -1, 65536, 100, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_C, 3, 6, 9, 2048, 1, 76, 40000, 0, -1, 65536, 100, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_B, 6, 7, 10, 3072, 5, 88, 60000, 0, -1, 131072, 120, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_B, 9, 10, 12, 4096, 9, 100, 80000, 0, 0, 131072, 120, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_A, 12, 12, 14, 2304, 2, 79, 120000, 0, -1, 196608, 140, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_A, 15, 12, 14, 3840, 8, 97, 140000, 0, 1, 196608, 140, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_S2, -1, 18, 99, 4352, 10, 103, 2000000, 0, 3, 862144, 200, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_S2, -1, 18, 99, 2560, 3, 82, 2800000, 0, 4, 962144, 200, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_S, 18, 14, 16, 3584, 7, 94, 160000, 0, 2, 262144, 160, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_S, 21, 14, 16, 1792, 0, 73, 180000, 0, -1, 262144, 160, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_S, 24, 16, 18, 2816, 4, 85, 200000, 0, -1, 362144, 160, CARFLAG_BUYABLE | CARFLAG_ENEMY},
        {CAR_LEVEL_N, 0, 0, 0, 4608, -1, 106, -1, 0, -1, 0, 100, CARFLAG_COP},
        {CAR_LEVEL_N, 0, 0, 0, 4864, -1, 109, -1, 0, -1, 0, 100, CARFLAG_COP},
        {CAR_LEVEL_N, 0, 0, 0, 5120, -1, 112, -1, 0, -1, 0, 100, CARFLAG_CIV},
        {CAR_LEVEL_N, 0, 0, 0, 5376, -1, 115, -1, 0, -1, 0, 100, CARFLAG_CIV},
        {CAR_LEVEL_N, 0, 0, 0, 5632, -1, 118, -1, 0, -1, 0, 100, CARFLAG_CIV},
        {CAR_LEVEL_N, 0, 0, 0, 5888, -1, 121, -1, 0, -1, 0, 100, CARFLAG_CIV},
    };
    /**
     * Indexed by a level from 0 to 4, each row is a {min, max} pair read by getMinLvForUpgrade and
     * getMaxLvForUpgrade; neighbouring rows share their boundary, e.g. row 0 ends at 21 and row 1
     * starts at 21. There is no row 5, so CAR_LEVEL_S2 cannot be used as an index here.
     */
    private static final int[][] m_carMinMaxLvForUpgrade = {
        {18, 21}, {21, 26}, {26, 31}, {31, 37}, {37, 99}
    };
    /**
     * Four values per car, where getCarWidth uses [2] - [0] and getCarLength uses [3] - [1]; every
     * row is identical and symmetric about zero.
     */
    private static final int[][] m_carBoundingRects = new int[][]{
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
        {-9570, -26089, 9570, 26089},
    };
    /**
     * 17 values per car, addressed by the ID_ constants from ID_CHASSIS_Y (0) to ID_CHASSIS_OFFSET
     * (16): chassis height, then X/Y/Z triples for front wheel, back wheel, headlight, brake light
     * and nitro, then a chassis mesh offset.
     */
    private static int[][] m_carPositions
            = new int[][]{
                {0, 68877, 29687, 110950, 68877, 29687, -117111, 57474, 73399, 148371, 60554, 77724, -149223, 4456, 27917, -163378, 42439},
                {0, 69925, 26410, 131594, 69925, 26410, -92469, 52624, 69598, 166524, 50855, 112326, -111409, 18808, 23133, -131135, 46106},
                {0, 72678, 25165, 116717, 72678, 25165, -90634, 53804, 40828, 164820, 50003, 46464, -164099, 43187, 18022, -163051, 40392},
                {0, 58064, 26803, 108394, 58064, 26803, -97778, 48889, 51248, 163575, 42990, 60226, -165410, 36371, 18480, -164689, 38047},
                {0, 76675, 29818, 102562, 76675, 29818, -123074, 64617, 46857, 163706, 45940, 56949, -181466, 11075, 24772, -190248, 49177},
                {0, 74054, 30408, 111343, 74054, 30408, -119535, 53738, 52821, 160691, 41811, 67828, -174060, 0, 32308, -188544, 42422},
                {0, 78707, 51576, 142210, 78707, 38469, -90569, 50265, 72612, 191427, 55704, 86178, -141358, 46267, 46464, -150927, 43334},
                {0, 76675, 27786, 95943, 76675, 27786, -118028, 61799, 44039, 151713, 54525, 56294, -171242, 7274, 57015, -178320, 58342},
                {0, 63568, 26345, 102955, 68877, 26345, -116586, 54787, 43384, 161412, 46726, 62585, -179369, 45612, 31194, -186643, 43060},
                {0, 66124, 29228, 108001, 74709, 29228, -116193, 51313, 44760, 156169, 48168, 45219, -145094, 5963, 50855, -174454, 43652},
                {0, 62782, 26541, 110819, 65076, 26541, -94698, 41614, 37813, 156104, 26476, 46005, -153417, 3604, 44760, -163706, 37730},
                {32767, 64224, -9830, 116324, 64224, -9830, -115341, 46464, 9830, 194638, 44563, 27360, -216396, 38469, -8781, -213191, 0},
                {32767, 63044, -7339, 114030, 63044, -7339, -115341, 46464, 9830, 194638, 44563, 27360, -216396, 38469, -8781, -213191, 0},
                {32767, 63044, -7405, 116652, 63044, -7405, -111409, 46464, 9830, 194638, 44563, 27360, -216396, 38469, -8781, -213191, 0},
                {47185, 61996, -22609, 112392, 62913, -22609, -94501, 50855, 17039, 173667, 43908, 32112, -156366, 38469, -8781, -213191, 0},
                {37354, 64224, -16056, 132053, 63306, -16056, -114686, 49544, 23985, 194638, 53214, 67042, -185988, 38469, -8781, -213191, 0},
                {30146, 57998, -8716, 108853, 57998, -8716, -95418, 46464, 15925, 166524, 43449, 22806, -151123, 38469, -8781, -213191, 0},
            };
    /**
     * Handling values per car, addressed by ID_TYRES to ID_ROLL_STEER; rows 11 to 16 are one
     * identical row, and rows 0 to 10 all share the same three steering values.
     */
    private static final int[][] m_carParams
            = new int[][]{//tyres	steerInc	steerRecentreInc	steerMax	rollOffset	rollSlope	rollSteer
                {111411, 327680, 65536, 65536, 2621, 983, 2949},
                {91750, 327680, 65536, 65536, 1966, 393, 1966},
                {150733, 327680, 65536, 65536, 1966, 328, 1638},
                {131072, 327680, 65536, 65536, 1966, 328, 1638},
                {52429, 327680, 65536, 65536, 1966, 459, 1311},
                {78643, 327680, 65536, 65536, 1966, 393, 1966},
                {196608, 327680, 65536, 65536, 3666, 993, 4621},
                {176947, 327680, 65536, 65536, 1000, 300, 1400},
                {196608, 327680, 65536, 65536, 1966, 393, 2621},
                {176947, 327680, 65536, 65536, 1966, 262, 1311},
                {78643, 327680, 65536, 65536, 1966, 393, 1966},
                {36045, 262144, 109491, 85197, 2621, 655, 2621},
                {36045, 262144, 109491, 85197, 2621, 655, 2621},
                {36045, 262144, 109491, 85197, 2621, 655, 2621},
                {36045, 262144, 109491, 85197, 2621, 655, 2621},
                {36045, 262144, 109491, 85197, 2621, 655, 2621},
                {36045, 262144, 109491, 85197, 2621, 655, 2621}
            };

    /**
     * Returns 17, the row count of m_carData, which equals the row count of every other per-car
     * table in this class.
     */
    public int getNumCars() {
        return m_carData.length;
    }

    // 购买解锁需要的等级
    public int getCarUnlockLevel(int carId) {
        // Column 1; reads -1 for rows 0, 6 and 7 and 0 for rows 11 to 16.
        return m_carData[carId][1];
    }

    // 解锁关卡
    public int getCarMinGameLv(int carId) {
        // Column 2, the lower end of a pair whose upper end comes from getCarMaxGameLv, e.g. 6 and
        // 9 for row 1; rows 6 and 7 use 99 as the upper end.
        return m_carData[carId][2];
    }

    public int getCarMaxGameLv(int carId) {
        return m_carData[carId][3];
    }

    public int getCarLevel(int carId) {
        // Column 0, one of the CAR_LEVEL_ values from 0 (CAR_LEVEL_N) to 5 (CAR_LEVEL_S2).
        return m_carData[carId][0];
    }

    public int getCarPrice(int carId) {
        // Column 7; row 0 returns 20000, row 7 returns 2800000, and rows 11 to 16 return -1.
        return m_carData[carId][7];
    }

    public boolean isCashPay(int carId) {
        // True only when column 8 is exactly 1; every row stores 0 there, so this returns false
        // for each car id.
        return m_carData[carId][8] == 1;
    }

    // 升级-_-
    public int getCarUpgradeScale(int carId) {
        // Column 10; the values rise with car level, from 65536 for the two C rows to 962144 for
        // row 7, and are 0 for rows 11 to 16.
        return m_carData[carId][10];
    }

    public int getCarBountyScale(int carId) {
        // Column 11; 100 for the C and N rows, 120 for B, 140 for A, 160 for S and 200 for S2.
        return m_carData[carId][11];
    }

    public int getNumCarsBuyable() {
        // Linear count over all rows using the CARFLAG_BUYABLE bit; with the table as written,
        // rows 0 to 10 match, giving 11.
        int ret = 0;
        for (int i = 0; i < m_carData.length; ++i) {
            if (getCarFlags(i, CARFLAG_BUYABLE)) {
                ++ret;
            }
        }

        return ret;
    }

    /**
     * True when any bit of flag is set in column 12, so a combined mask matches a row holding
     * either bit. Example: row 3 stores 1 | 2 = 3, so CARFLAG_ENEMY gives 3 & 2 = 2, true, and
     * CARFLAG_COP gives 3 & 4 = 0, false.
     */
    public boolean getCarFlags(int carId, int flag) {
        return (m_carData[carId][12] & flag) != 0;
    }

    /**
     * Column 9; a non-negative value is the row of ChargeData.s_promotion whose first column names
     * this car again, e.g. car 8 returns 2 and s_promotion[2][0] is 8. -1 means the car has no
     * promotion row.
     */
    public int getPromotionId(int carIndex) {
        return m_carData[carIndex][9];
    }

    /**
     * Column 4, the chassis id that isCarModelRes passes to the resource manager.
     */
    public int getCarMeshChassisResID(int carId) {
        return m_carData[carId][4];
    }

    /**
     * Column 5; -1 for rows 11 to 16.
     */
    public int getCarResIndex(int carId) {
        return m_carData[carId][5];
    }

    /**
     * Column 6; every value in the table lies inside the 73 to 124 range that isCarTextureRes
     * accepts.
     */
    public int getCarTextureResID(int carId) {
        return m_carData[carId][6];
    }

    /**
     * Pure range test on the id, inclusive at both ends, without reading m_carData: 73 and 124
     * return true, 72 and 125 return false.
     */
    public boolean isCarTextureRes(int resId) {
        return resId >= 73 && resId <= 124;
    }

    /**
     * Passes each row's chassis id through MyGame.resManager.getMergedM3GOwner and returns true on
     * the first result equal to resId, so it makes up to 17 calls before returning false.
     */
    public boolean isCarModelRes(int resId) {
        for (int i = 0; i < m_carData.length; ++i) {
            if (MyGame.resManager.getMergedM3GOwner(m_carData[i][4]) == resId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Column numbers for m_carData, in the same order as the header comment and the literal
     * indices used by the getters above.
     */
    private static final int ID_CAR_LEVEL = 0;
    private static final int ID_CAR_UNLOCK_LV = 1;
    private static final int ID_MIN_GAME_LV = 2;
    private static final int ID_MAX_GAME_LV = 3;
    private static final int ID_MESH_CHASSIS = 4;
    private static final int ID_CAR_RES_INDEX = 5;
    private static final int ID_TEXTURE = 6;
    private static final int ID_PRICE = 7;
    private static final int ID_CASH_PAY = 8;
    private static final int ID_PROMOTION_ID = 9;
    private static final int ID_UPGRADE_SCALE = 10;
    private static final int ID_BOUNTY_SCALE = 11;
    private static final int ID_FLAG = 12;

    /**
     * Column 2 minus column 0 of the rect; with every row at ±9570 this is 9570 - (-9570) = 19140.
     */
    public int getCarWidth(int carId) {
        return m_carBoundingRects[carId][2] - m_carBoundingRects[carId][0];
    }

    /**
     * Column 3 minus column 1: 26089 - (-26089) = 52178 for every car.
     */
    public int getCarLength(int carId) {
        return m_carBoundingRects[carId][3] - m_carBoundingRects[carId][1];
    }

    /**
     * Returns the table's own row rather than a copy, so writing into the result changes the rect
     * seen by every later caller.
     */
    public int[] getCarBoundingRect(int carId) {
        return m_carBoundingRects[carId];
    }
    /**
     * Column numbers into each m_carPositions row, 0 to 16, one per value read by the getters that
     * follow.
     */
    private static final int ID_CHASSIS_Y = 0;
    private static final int ID_WHEEL_FRONT_X = 1;
    private static final int ID_WHEEL_FRONT_Y = 2;
    private static final int ID_WHEEL_FRONT_Z = 3;
    private static final int ID_WHEEL_BACK_X = 4;
    private static final int ID_WHEEL_BACK_Y = 5;
    private static final int ID_WHEEL_BACK_Z = 6;
    private static final int ID_HEAD_LIGHT_X = 7;
    private static final int ID_HEAD_LIGHT_Y = 8;
    private static final int ID_HEAD_LIGHT_Z = 9;
    private static final int ID_BRAKE_LIGHT_X = 10;
    private static final int ID_BRAKE_LIGHT_Y = 11;
    private static final int ID_BRAKE_LIGHT_Z = 12;
    private static final int ID_NITRO_X = 13;
    private static final int ID_NITRO_Y = 14;
    private static final int ID_NITRO_Z = 15;
    private static final int ID_CHASSIS_OFFSET = 16;

    public int getCarChassisY(int carId) {
        return m_carPositions[carId][ID_CHASSIS_Y];
    }

    /**
     * Reads the last column (16); rows 11 to 16 store 0 there.
     */
    public int getCarChassisMeshOffset(int carId) {
        return m_carPositions[carId][ID_CHASSIS_OFFSET];
    }

    public int getCarWheelFrontX(int carId) {
        return m_carPositions[carId][ID_WHEEL_FRONT_X];
    }

    public int getCarWheelFrontY(int carId) {
        return m_carPositions[carId][ID_WHEEL_FRONT_Y];
    }

    public int getCarWheelFrontZ(int carId) {
        return m_carPositions[carId][ID_WHEEL_FRONT_Z];
    }

    public int getCarWheelBackX(int carId) {
        return m_carPositions[carId][ID_WHEEL_BACK_X];
    }

    public int getCarWheelBackY(int carId) {
        return m_carPositions[carId][ID_WHEEL_BACK_Y];
    }

    public int getCarWheelBackZ(int carId) {
        return m_carPositions[carId][ID_WHEEL_BACK_Z];
    }

    public int getCarHeadlightX(int carId) {
        return m_carPositions[carId][ID_HEAD_LIGHT_X];
    }

    public int getCarHeadlightY(int carId) {
        return m_carPositions[carId][ID_HEAD_LIGHT_Y];
    }

    public int getCarHeadlightZ(int carId) {
        return m_carPositions[carId][ID_HEAD_LIGHT_Z];
    }

    public int getCarBrakelightX(int carId) {
        return m_carPositions[carId][ID_BRAKE_LIGHT_X];
    }

    public int getCarBrakelightY(int carId) {
        return m_carPositions[carId][ID_BRAKE_LIGHT_Y];
    }

    public int getCarBrakelightZ(int carId) {
        return m_carPositions[carId][ID_BRAKE_LIGHT_Z];
    }

    public int getCarNitroX(int carId) {
        return m_carPositions[carId][ID_NITRO_X];
    }

    public int getCarNitroY(int carId) {
        return m_carPositions[carId][ID_NITRO_Y];
    }

    public int getCarNitroZ(int carId) {
        return m_carPositions[carId][ID_NITRO_Z];
    }
    /**
     * Column numbers into each m_carParams row, 0 to 6.
     */
    private static final int ID_TYRES = 0;
    private static final int ID_STEERING_INC = 1;
    private static final int ID_STEERING_RECENTRE_INC = 2;
    private static final int ID_STEERING_MAX = 3;
    private static final int ID_ROLL_OFFSET = 4;
    private static final int ID_ROLL_SLOPE = 5;
    private static final int ID_ROLL_STEER = 6;

    public int getCarParamTyres(int carId) {
        return m_carParams[carId][ID_TYRES];
    }

    public int getCarParamSteeringInc(int carId) {
        return m_carParams[carId][ID_STEERING_INC];
    }

    public int getCarParamSteeringRecentreInc(int carId) {
        return m_carParams[carId][ID_STEERING_RECENTRE_INC];
    }

    public int getCarParamSteeringMax(int carId) {
        return m_carParams[carId][ID_STEERING_MAX];
    }

    public int getCarParamRollOffset(int carId) {
        return m_carParams[carId][ID_ROLL_OFFSET];
    }

    public int getCarParamRollSlope(int carId) {
        return m_carParams[carId][ID_ROLL_SLOPE];
    }

    public int getCarParamRollSteer(int carId) {
        return m_carParams[carId][ID_ROLL_STEER];
    }
    /**
     * Column count of each gear table, so gear arguments below must lie from 0 to NUM_GEARS - 1.
     */
    public static final int NUM_GEARS = 6;
    /**
     * Acceleration per gear, one row per car id; these three gear tables are instance fields, so
     * each CarData object holds its own arrays. Most rows fall as the gear rises, but row 6 keeps
     * 134349 for gears 2 to 5.
     */
    private int[][] m_carGearAccels = new int[][]{
        {98304, 91423, 80609, 64881, 49152, 29491},
        {114688, 106660, 94044, 75694, 57344, 34406},
        {122880, 114278, 100762, 81101, 61440, 36864},
        {131072, 121897, 107479, 86508, 65536, 39322},
        {139264, 129516, 114196, 91914, 69632, 41779},
        {147456, 137134, 120914, 97321, 73728, 44237},
        {163840, 152371, 134349, 134349, 134349, 134349},
        {187456, 177134, 160914, 117321, 93728, 54237},
        {163840, 152371, 134349, 108134, 81920, 49152},
        {147456, 137134, 120914, 97321, 73728, 44237},
        {157456, 147134, 130914, 107321, 83728, 54237},
        {147456, 137101, 120914, 97321, 73728, 44237},
        {117965, 98304, 85197, 72090, 52429, 39322},
        {117965, 98304, 85197, 72090, 52429, 39322},
        {117965, 98304, 85197, 72090, 52429, 39322},
        {117965, 98304, 85197, 72090, 52429, 39322},
        {117965, 98304, 85197, 72090, 52429, 39322}
    };
    /**
     * Upper speed per gear, rising with the gear in every row, e.g. row 0 goes from 118784 in gear
     * 0 to 593920 in gear 5.
     */
    private int[][] m_carGearMaxSpeeds = new int[][]{
        {118784, 178176, 237568, 326656, 445440, 593920},
        {126976, 190464, 253952, 349184, 476160, 634880},
        {147456, 221184, 294912, 405504, 552960, 737280},
        {147456, 221184, 294912, 405504, 552960, 737280},
        {155648, 233472, 311296, 428032, 583680, 778240},
        {155648, 233472, 311296, 428032, 583680, 778240},
        {155648, 233472, 311296, 428032, 583680, 778240},
        {360448, 495616, 675840, 801120, 978240, 1101120},
        {163840, 245760, 327680, 450560, 614400, 819200},
        {180224, 270336, 360448, 495616, 675840, 901120},
        {270336, 360448, 495616, 675840, 801120, 1078240},
        {180224, 270336, 360448, 495583, 675676, 901120},
        {163840, 229376, 294912, 425984, 491520, 557056},
        {163840, 229376, 294912, 425984, 491520, 557056},
        {163840, 229376, 294912, 425984, 491520, 557056},
        {163840, 229376, 294912, 425984, 491520, 557056},
        {163840, 229376, 294912, 425984, 491520, 557056}
    };
    /**
     * Lower speed per gear; column 0 is 0 in every row, and each later entry sits below the
     * previous gear's maximum, so neighbouring gear ranges overlap: row 0 gear 1 starts at 98946
     * while gear 0 ends at 118784.
     */
    private int[][] m_carGearMinSpeeds = new int[][]{
        {0, 98946, 148419, 197892, 272102, 371048},
        {0, 105770, 158655, 211540, 290867, 396637},
        {0, 122829, 184244, 245659, 337781, 460611},
        {0, 122829, 184244, 245659, 337781, 460611},
        {0, 129653, 194480, 259307, 356547, 486201},
        {0, 129653, 194480, 259307, 356547, 486201},
        {0, 129653, 194480, 259307, 356547, 486201},
        {0, 300250, 412816, 562833, 651790, 762833},
        {0, 136477, 204716, 272955, 375313, 511790},
        {0, 150125, 225187, 300250, 412844, 562969},
        {0, 225187, 300250, 412816, 562833, 651790},
        {0, 136477, 191068, 245659, 354841, 409432},
        {0, 136477, 191068, 245659, 354841, 409432},
        {0, 136477, 191068, 245659, 354841, 409432},
        {0, 136477, 191068, 245659, 354841, 409432},
        {0, 136477, 191068, 245659, 354841, 409432},
        {0, 136477, 191068, 245659, 354841, 409432}
    };

    /**
     * gear is a byte that widens to int for the index; 0 to 5 are the valid values.
     */
    public int getCarGearAccel(int carId, byte gear) {
        return m_carGearAccels[carId][gear];
    }

    /**
     * Returns the live row of m_carGearAccels, so changes made through it alter this object's
     * table; the two speed-data getters after it behave the same way.
     */
    public int[] getCarGearAccelData(int carId) {
        return m_carGearAccels[carId];
    }

    public int[] getCarGearMinSpeedData(int carId) {
        return m_carGearMinSpeeds[carId];
    }

    public int[] getCarGearMaxSpeedData(int carId) {
        return m_carGearMaxSpeeds[carId];
    }

    public int getCarGearMinSpeed(int carId, byte gear) {
        return m_carGearMinSpeeds[carId][gear];
    }

    public int getCarGearMaxSpeed(int carId, byte gear) {
        return m_carGearMaxSpeeds[carId][gear];
    }

    /**
     * Column 0 of row level; e.g. level 2 gives 26.
     */
    public int getMinLvForUpgrade(int level) {
        return m_carMinMaxLvForUpgrade[level][0];
    }

    /**
     * Column 1 of the same row; level 4 gives 99, the largest value in the table.
     */
    public int getMaxLvForUpgrade(int level) {
        return m_carMinMaxLvForUpgrade[level][1];
    }

    /**
     * Ignores carID and returns NUM_GEARS (6), matching the six columns of every gear row.
     */
    public byte getCarNumGears(int carID) {
        return NUM_GEARS;
    }
}
