/*
 * Drives one row of the charge dialog: either a coin pack bought through the parent dialog, or a
 * free-coin video that can be watched once its cool-down has passed. init looks up the child
 * actors, attaches the button scripts and styles the price labels. initValue must follow it to
 * bind the pack index, coin amount, price and pay type. For video rows, act switches every frame
 * between the buy button and a disabled button with a countdown. A click plays the ad, and its
 * completion grants the coins and restarts the cool-down by storing the current time.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.ui.dialog.ChargeDialog;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class ChargeItem implements IScript, Const {
    /**
     * 120 seconds. A video row unlocks only when strictly more than this has passed since the
     * stored time, so a gap of exactly 120 still shows the countdown.
     */
    private static final int FREE_VIDEO_SECS = 60 * 2; // 免费视频时间间隔

    private CompositeItem btnBuy, btnDisable;
    private ImageItem bg, imgTip, promote;
    private LabelItem lbPrice; 
    private LabelItem lbCoin;
    private SpriterActor icon;
    private LabelItem lbAddon;
    private LabelItem lbTime;

    private ChargeDialog parent;
    private int coinIndex;
    private int payType;
    private LabelItem lbPriceBlack;
    /**
     * Pay-type codes compared with payType; only the video code changes the row's behaviour, in
     * act and on click.
     */
    private int TYPE_BUY = 0, TYPE_LIMIT_SELL = 1, TYPE_VIDEO = 2;

    private long nextTime;

    @Override
    public void init(CompositeItem item) {
        bg = item.getImageById("bg");
        icon = item.getSpriterActorById("icon");
        promote = item.getImageById("promote");

        lbCoin = item.getLabelById("lb_coin");
        lbAddon = item.getLabelById("lb_addon");
        btnBuy = item.getCompositeById("btn_buy");
        lbPrice = btnBuy.getLabelById("text");

        btnDisable = item.getCompositeById("btn_disable");
        lbTime = item.getLabelById("lb_time");
        imgTip = item.getImageById("img_tip");

        lbPriceBlack = item.getLabelById("lb_price-b");

        btnBuy.addScript(new SimpleButtonScript());
        btnBuy.addScript(new BuyButtonScript());
        UIUtils.modifyBounds(btnBuy, 10, 10);

        lbCoin.dataVO.style = "font2";
        lbCoin.renew();

        initEvents();

        if (lbPrice != null) {

            // With dynamic pricing the label keeps its font and is tinted orange; otherwise it
            // switches to font1.
            if (MyGame.sdk.dynamicPrice() == true) {
                lbPrice.setColor(new Color(1f, 0.7f, 0f, 1f));
            } else {
                lbPrice.dataVO.style = "font1";
                lbPrice.renew();
            }

            if (GameConfig.USE_BIG_PRICE == true) {
                lbPrice.dataVO.size = 18;
                lbPrice.dataVO.style = "font1";
                // Widens the label by 6 so the size-18 text has more room.
                lbPrice.dataVO.width = lbPrice.dataVO.width + 6;
                lbPrice.renew();
            }

            // Only one of the two price labels is shown: the black one when MyGame.crack exists
            // and checkZfsx returns true, the normal one otherwise.
            if (MyGame.crack != null && MyGame.crack.checkZfsx()) {
                lbPrice.setVisible(false);
                lbPriceBlack.setVisible(true);
            } else {
                lbPrice.setVisible(true);
                if (lbPriceBlack != null)
                    lbPriceBlack.setVisible(false);
            }

        }
    }

    private void updatePrice() {
        // SDK price slots are offset by 4 from the coin index, so pack 0 reads slot 4.
        lbPrice.setText(MyGame.sdk.getPrice(coinIndex + 4));
        if (lbPriceBlack != null)
            lbPriceBlack.setText(MyGame.sdk.getPrice(coinIndex + 4));
    }

    /**
     * Must be called after init. price is in hundredths, so 1299 is shown as 12.99 through
     * float2StringLimit2. Video rows hide the buy button and leave the price and addon labels
     * untouched.
     */
    public void initValue(int coinIndex, int coin, int price, int addon, int payType, ChargeDialog parent) {
        this.parent = parent;
        this.coinIndex = coinIndex;
        this.payType = payType;

        lbCoin.setText(String.valueOf(coin));

        if (payType == TYPE_VIDEO) {
            btnBuy.setVisible(false);
        } else {
            lbPrice.setText("y" + StringUtils.float2StringLimit2(price / 100f));

            if (lbPriceBlack != null)
                lbPriceBlack.setText(StrData.getStr(114, StringUtils.float2StringLimit2(price / 100f)));

            if (addon > 0 && GameConfig.HIDE_CHARGE_ADDON == false) {
                lbAddon.setText(StrData.getStr(113, addon));
                lbAddon.setVisible(true);
                promote.setVisible(true);
            } else {
                lbAddon.setVisible(false);
                promote.setVisible(false);
            }

            // For pay type 1 with dynamic pricing, the SDK price replaces the formatted one just
            // set, and the listener rewrites both labels whenever the SDK reports a change.
            if (MyGame.sdk.dynamicPrice() == true && payType == 1) {
                updatePrice();
                MyGame.sdk.addPriceListener(new PriceListener() {

                    @Override
                    public void priceChanged() {
                        updatePrice();
                    }

                });
            }
        }

    }

    @Override
    public void act(float dt) {
        if (payType == TYPE_VIDEO) {
            // Whole seconds since the epoch, cast to int, which is the same unit addVideoAdReward
            // saves as the last video time.
            int now = (int) (System.currentTimeMillis() / 1000);
            int diff = now - MyGame.data.rmsGetLastFreeCoinVideoTime();
            if (diff > FREE_VIDEO_SECS) {
                btnBuy.setVisible(true);
                btnDisable.setVisible(false);
                lbTime.setVisible(false);
                imgTip.setVisible(true);
            } else {
                btnBuy.setVisible(false);
                btnDisable.setVisible(true);
                lbTime.setVisible(true);
                imgTip.setVisible(false);

                // Remaining wait. For example, 45 seconds after the last video diff is 45, so sec
                // is 75 and the formatter gets 75000 ms.
                int sec = FREE_VIDEO_SECS - diff;
                StringUtils.timeToSDKString(sec * 1000, 0, timeSb);
                lbTime.setText(timeSb);
            }
        }
    }

    /**
     * Reused by act every frame to format the countdown without allocating a new buffer.
     */
    private StringBuffer timeSb = new StringBuffer();

    // 初始化事件
    private void initEvents() {
        btnBuy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (payType == TYPE_VIDEO) {
                    int now = (int) (System.currentTimeMillis() / 1000);
                    int diff = now - MyGame.data.rmsGetLastFreeCoinVideoTime();

                    // The click does nothing unless the cool-down has passed, an ad service exists
                    // and it reports a video ready. The reward comes only from the completion
                    // callback, not when the ad starts.
                    if (diff > FREE_VIDEO_SECS && MyGame.ad != null && MyGame.ad.canShowVideoAd()) {
                        MyGame.analystic.showVideoAD("charge_free_coin");
                        MyGame.ad.showVideoAd(new VideoAdListener() {
                            @Override
                            public void onVideoPlayComplete(int placeId) {
                                addVideoAdReward();
                                MyGame.analystic.awardVideoAD("charge_free_coin");
                            }
                        }, 0);
                    }
                } else {
                    // Paid rows show the charging indicator and pass the pack index to the parent
                    // dialog's charge.
                    MyGame.uiManager.showCharging();
                    parent.charge(coinIndex);
                }
            }
        });
    }

    private void addVideoAdReward() {
        MyGame.soundManager.playSound(19);

        // The coin reward is column 1 of this pack's row in the charge table.
        int coinGet = MyGame.charge.getChargeData()[coinIndex][1];
        MyGame.data.awardMoney(coinGet);
        MyGame.data.saveRMSGameData();

        // Builds a single {4, coinGet} pair in the array form that showGetProp takes.
        int[][] items = new int[1][];
        items[0] = new int[2];
        items[0][0] = 4;
        items[0][1] = coinGet;

        MyGame.uiManager.showGetProp(items);

        // Stored last, so the cool-down counts from when the reward was granted; act shows the
        // countdown again on its next frame.
        int now = (int) (System.currentTimeMillis() / 1000);
        MyGame.data.rmsSetLastFreeCoinVideoTime(now);
    }

    @Override
    public void dispose() {
    }

}
