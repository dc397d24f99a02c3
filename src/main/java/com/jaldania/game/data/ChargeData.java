/*
 * Holds the charge and car-promotion tables and carries out a promotion purchase by updating
 * player data, saving it, showing the reward and refreshing any loaded shop screens.
 * getPromotionIndex maps a car id to a row of s_promotion, and doBuyCarPromotion applies that row.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.dialog.ChargeDialog;
import com.jaldania.game.ui.dialog.PromotionDialog;
import com.jaldania.game.ui.screen.GarageScreen;

public class ChargeData implements Const {
    public static final int GET_ALL_SIGN_REWARD = 0;
    public static final int BUY_FRESH_GIFT_BAG = 1;
    public static final int BUY_PROPS_GIFT_BAG = 2;
    public static final int BUY_PROPS_GIFT_BAG2 = 3;
    
    public static final int CHARGE_0 = 4;
    public static final int CHARGE_1 = 5;
    public static final int CHARGE_2 = 6;    
    public static final int CHARGE_3 = 7;
    public static final int CHARGE_4 = 8;
    public static final int CHARGE_5 = 9;
    
    public static final int PROP_GIFT_0 = 10;
    public static final int PROP_GIFT_1 = 11;
    public static final int PROP_GIFT_2 = 12;
    public static final int PROP_GIFT_3 = 13;
    
    public static final int PROMOTION_0 = 14;
    public static final int PROMOTION_1 = 15;
    public static final int PROMOTION_2 = 16;
    public static final int PROMOTION_3 = 17;
    public static final int PROMOTION_4 = 18;
    
    public static final int GET_MONTH_SIGN_REWARD = 19;
    
    public static final int LEADER_0 = 20;
    public static final int LEADER_1 = 21;
    public static final int LEADER_2 = 22;
    public static final int LEADER_3 = 23;
    public static final int LEADER_4 = 24;
    
    /**
     * Seven rows of five ints each, returned as they are by getChargeData.
     */
    public static int[][] s_charge = new int[][] {
        {1000, 110000, 10, 1, 10},
        {2000, 240000, 20, 1, 20},
        {4000, 540000, 35, 1, 40},
        {6000, 900000, 50, 1, 60},
        
        {0, 20000, 0, 2, 0},
        {100, 21000, 0, 0, 0},
        {10, 2000, 0, 0, 0},
    };
    
    // carId, four prop amounts, price, ..., dynamic price
    public static int[][] s_promotion = new int[][] {
        {3, 1, 1, 1, 1, 6, 20, 10},
        {5, 2, 2, 2, 2, 12, 50, 20},
        {8, 3, 3, 3, 3, 18, 70, 30},
        {6, 15, 15, 15, 15, 27, 120, 60},
        {7, 20, 20, 20, 20, 29, 200, 70},
    };
    
    public ChargeData() {
    }
    
    /**
     * Returns the static array itself, so edits made through the result are shared by every
     * ChargeData instance.
     */
    public int[][] getChargeData() {
        return s_charge;
    }
    
    public int[][] getPromotionData() {
        return s_promotion; 
    }
    
    /**
     * Linear search of column 0 for a car id, returning the first matching row or -1; car 8 gives
     * 2, car 0 gives -1.
     */
    public int getPromotionIndex(int id)
    {
        for (int i = 0; i < s_promotion.length; ++i) {
            if (s_promotion[i][0] == id)
                return i;
        }
        return -1;
    }
    
    /**
     * promotionIndex is a row of s_promotion, not a car id; getPromotionIndex converts one to the
     * other.
     */
    public void doBuyCarPromotion(int promotionIndex)
    {
        int[] data = s_promotion[promotionIndex];
        byte carId = (byte)data[0];
        // Picks column 7 when the SDK reports dynamic pricing, otherwise column 5; the charge
        // total below uses column 5 either way.
        int cash = MyGame.sdk.dynamicPrice() ? data[7] : data[5];
        MyGame.data.rmsAddChargeTotal(data[5]);
        MyGame.data.purchaseCareerCar(carId, false, false);
        MyGame.data.rmsSetCareerActiveCarIndex(carId);
        MyGame.data.setPlayerCarIndex(carId);
        // Prop ids go in the order 0, 2, 1, 3, so column 2 feeds prop 2 and column 3 feeds prop 1;
        // the reward list below repeats the same pairing.
        MyGame.data.addProp(0, data[1]);
        MyGame.data.addProp(2, data[2]);
        MyGame.data.addProp(1, data[3]);
        MyGame.data.addProp(3, data[4]);
        // Saving comes after every data change above and before any UI call.
        MyGame.data.saveRMSGameData();
        
        // Reward entries as {id, amount}; the car entry uses carId + 5, so promotion 0 (car 3)
        // shows {8, 1}.
        int[][] arr = new int[][] {
            {0, data[1]},
            {2, data[2]},
            {1, data[3]},
            {3, data[4]},
            {carId + 5, 1}
        };
        // The analytics call after this reports column 5 times 100, e.g. 600 for promotion 0,
        // tagged "buycar_" plus the row index.
        MyGame.uiManager.showGetProp(arr);
        
        // Tracker
        MyGame.analystic.pay(data[5] * 100, "buycar_" + promotionIndex, 1, 1.0, 1);
        
        // Each screen is refreshed or hidden only if the UI manager already has it, and
        // hideCharging runs last in every case.
        if (MyGame.uiManager.hasScreen("Garage")) {
            ((GarageScreen)(MyGame.uiManager.loadScreen("Garage"))).updateView(false);
        }
        if (MyGame.uiManager.hasScreen("Promotion")) {
            ((PromotionDialog)(MyGame.uiManager.loadScreen("Promotion"))).hide();
        }
        if (MyGame.uiManager.hasScreen("Charge")) {
            ((ChargeDialog)(MyGame.uiManager.loadScreen("Charge"))).updateView();
        }
        MyGame.uiManager.hideCharging();
    }
}
