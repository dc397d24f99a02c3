/*
 * Applies the effects of a finished purchase: buy maps a product number to one handler and then
 * hides the charging indicator, whatever the number was. buyCoin, buySign, buySignMonth and
 * buyLeader grant goods through MyGame.data, add a price to the saved charge total and save. All
 * of them except buyLeader also report the payment to MyGame.analystic. The gift and car promotion
 * handlers pass the whole job to MyGame.props or MyGame.charge, and the fresh gift and leader
 * handlers refresh their screen afterwards.
 */
package com.jaldania.game;

import com.jaldania.game.data.VipData;
import com.jaldania.game.ui.screen.GarageScreen;
import com.jaldania.game.ui.screen.LeaderScreen;

public class PayCenter implements Const
{
    public static void buy(int n)
    {
        // Numbers come in ranges, and most handlers get the number minus the start of its range,
        // so 12 becomes prop gift 2 and 21 becomes leader 1; a number outside 0 to 24 matches no
        // case and only hides the indicator.
        switch(n)
        {
            case 0:
                buySign();
                break;
            case 1:
                buyFreshGiftBag(true);
                break;
            case 2:
            case 3:
                buyPropGiftPro(n - 2, false);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // buyCoin takes n unchanged and subtracts 4 itself, so 4 reads row 0 of the charge
                // table and 9 reads row 5.
                buyCoin(n);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                buyPropGift(n - 10);
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                buyCarPromotion(n - 14);
                break;
            case 19:
                buySignMonth();
                break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                buyLeader(n - 20);
                break;
        }
        MyGame.uiManager.hideCharging();
    }

    public static void buyCoin(int index)
    {
        int[][] s_coinCharge = MyGame.charge.getChargeData();

        // With dynamic pricing the total grows by column 4; otherwise it grows by column 0 divided
        // by 100 in integer math, so 650 adds 6.
        int price = MyGame.sdk.dynamicPrice() ? s_coinCharge[index - 4][4] : s_coinCharge[index - 4][0] / 100;
        MyGame.data.rmsAddChargeTotal(price);
        int counts = s_coinCharge[index - 4][1];
        MyGame.data.awardMoney(counts);
        MyGame.data.saveRMSGameData();
        // The award is shown as prop type 4 with the granted count.
        MyGame.uiManager.showGetProp(new int[][] { { 4, counts } });

        // Analytics gets column 0 undivided, not the price added to the total above.
        MyGame.analystic.pay(s_coinCharge[index - 4][0], "charge_" + (index - 4), 1, 1.0, 1);
    }

    public static void buyFreshGiftBag(boolean force)
    {
        MyGame.props.doBuyFreshGift(force);
        GarageScreen gameScreen = (GarageScreen)MyGame.uiManager.loadScreen("Garage");
        gameScreen.updateView(false);
    }
     public static void buyCarPromotion(int index)
    {
        MyGame.charge.doBuyCarPromotion(index);
    }
    public static void buyPropGift(int index)
    {
        MyGame.props.doBuyPropGift(index);
    }

    public static void buyPropGiftPro(int index, boolean force)
    {
        MyGame.props.doBuyPropGriftPro(index, force);
    }

    public static void buySign()
    {
        int vipLv = MyGame.data.rmsGetVipLv();
        // sCh multiplies every non-car count below, both the amount granted and the amount shown.
        int sCh = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_DAILY_REWARD_ADJUSTMENT);

        int[][]map = new int[7][2];
        for(int i = 0 ; i < 7; i ++)
        {
            int[] reward = MyGame.signReward.getSignDailyReward(i, true);
            int type = reward[0];
            int counts = reward[1];
            // reward types from 5 on are career cars
            if(type >= 5)
            {
                // For car rewards only the car is granted, yet map still records counts * sCh for
                // that day.
                MyGame.data.purchaseCareerCar((byte)(type - 5), false, false);
            } else {
                MyGame.data.addProp(type, counts * sCh);
            }
            map[i][0] = type;
            map[i][1] = counts * sCh;
            
        }
        MyGame.uiManager.showGetProp(map);
        MyGame.data.saveRMSGameData();
        MyGame.data.rmsAddChargeTotal(MyGame.sdk.dynamicPrice() ? 10 : 18);

        MyGame.analystic.pay(600.0, "login_gift_bag",1, 1.0, 1);
    }

    public static void buySignMonth()
    {
        int vipLv = MyGame.data.rmsGetVipLv();
        int sCh = MyGame.vip.getVipValue(vipLv, VipData.VIP_TYPE_DAILY_REWARD_ADJUSTMENT);

        int[][]map = new int[31][2];
        for(int i = 0 ; i < 31; i ++)
        {
            int[] reward = MyGame.signReward.getMonthSignDailyReward(i);
            int type = reward[0];
            int counts = reward[1];
            // reward types from 5 on are career cars
            if(type >= 5)
            {
                MyGame.data.purchaseCareerCar((byte)(type - 5), false, false);
            } else {
                MyGame.data.addProp(type, counts * sCh);
            }
            map[i][0] = type;
            map[i][1] = counts * sCh;
            
        }
        MyGame.uiManager.showGetProp(map);
        // The month purchase is flagged and then saved with saveRMSGameData2 rather than
        // saveRMSGameData.
        MyGame.data.setHasBoughtSignMonth(true);
        MyGame.data.saveRMSGameData2();
        MyGame.data.rmsAddChargeTotal(MyGame.sdk.dynamicPrice() ? 30 : 25);

        MyGame.analystic.pay(2500.0,"login_gift_bag_month", 1, 1.0, 1);
    }
    public static void buyLeader(int index)
    {
        // The amount added to the total is the leader's VIP point value under dynamic pricing,
        // otherwise its price.
        int price = MyGame.sdk.dynamicPrice() ? MyGame.leaders.getVIPPoint(index) : MyGame.leaders.getPrice(index);
        MyGame.data.rmsAddChargeTotal(price);
        MyGame.data.purchaseLeader(index, false, false);
        // The bought leader also becomes the active one, and both save routines run afterwards.
        MyGame.data.setPlayerLeaderIndex(index);

        MyGame.data.saveRMSGameData();
        MyGame.data.saveRMSGameData2();
        LeaderScreen screen = (LeaderScreen)MyGame.uiManager.loadScreen("Leader");
        screen.updateView(false);
    }
}
