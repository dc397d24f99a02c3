/*
 * Shows a free prop bundle that the player can claim by watching a video ad, limited by a cooldown
 * of FREE_VIDEO_SECS seconds. init looks up the child widgets, attaches the button scripts and the
 * click handler. act runs every frame and compares the current time with the last claim time kept
 * in MyGame.data. Past the cooldown it shows the buy button and tip image; otherwise it shows the
 * disabled button and a countdown. A click rechecks the cooldown and requests a video, and only
 * the play-complete callback grants one each of props 0 to 3, saves, shows the reward and restamps
 * the claim time.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.pay.VideoAdListener;
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.BuyButtonScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class PropGiftVideoItem extends PropGiftItem implements Const {
    /**
     * Cooldown in seconds, tested with strictly greater-than, so the claim opens once 121 seconds
     * have passed.
     */
    private static final int FREE_VIDEO_SECS = 120;

    private LabelItem lbCountMissile;
    private LabelItem lbCountNitro;
    private LabelItem lbCountShield;
    private LabelItem lbCountSpeed;
    private LabelItem lbTime;

    private CompositeItem btnBuy;
    private CompositeItem btnDisable;

    private ImageItem imgTip;

    private int propGiftIndex;

    private int price;

    private int buyType;

    private int	m_buyPropVipDiscount; // VIP道具打折

    /**
     * Output buffer handed to StringUtils.timeToSDKString and then to lbTime; it is reused across
     * frames.
     */
    private StringBuffer timeSb = new StringBuffer();

    @Override
    public void init(CompositeItem parent) {
        lbCountMissile = parent.getLabelById("lb_count_missile");
        lbCountNitro = parent.getLabelById("lb_count_nitro");
        lbCountShield = parent.getLabelById("lb_count_shield");
        lbCountSpeed = parent.getLabelById("lb_count_speed");

        lbTime = parent.getLabelById("lb_time");

        btnBuy = parent.getCompositeById("btn_buy");
        btnDisable = parent.getCompositeById("btn_disable");
        imgTip = parent.getImageById("img_tip");

        btnBuy.addScript(new SimpleButtonScript());
        btnBuy.addScript(new BuyButtonScript());

        // Must run after btnBuy is looked up, because initEvents adds its listener to btnBuy.
        initEvents();

        lbCountMissile.dataVO.style = "font3";
        lbCountMissile.renew();
        lbCountNitro.dataVO.style = "font3";
        lbCountNitro.renew();
        lbCountShield.dataVO.style = "font3";
        lbCountShield.renew();
        lbCountSpeed.dataVO.style = "font3";
        lbCountSpeed.renew();
    }

    @Override
    public void act(float delta) {
        // Seconds since the epoch cut to int, the same unit GetVideoProps stores as the last claim
        // time.
        int nowSecs = (int) (System.currentTimeMillis()/1000);
        // Example: last claim at 1000 and now 1050 gives freeSecs 50, which is not over 120, so
        // the else branch shows the countdown.
        int freeSecs = nowSecs - MyGame.data.rmsGetLastFreePropVideoTime();
        if (freeSecs > FREE_VIDEO_SECS) { // 可以领取限免礼包
            btnBuy.setVisible(true);
            btnDisable.setVisible(false);

            lbTime.setVisible(false);

            imgTip.setVisible(true);
        } else {
            btnBuy.setVisible(false);
            btnDisable.setVisible(true);

            lbTime.setVisible(true);

            imgTip.setVisible(false);

            // Remaining seconds are converted to milliseconds; with freeSecs 50 this passes 70000.
            StringUtils.timeToSDKString((FREE_VIDEO_SECS-freeSecs)*1000, 0, timeSb);
            lbTime.setText(timeSb);
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * Empty body: this item ignores these arguments and takes its state from the cooldown alone.
     */
    @Override
    public void initValue(int countMissile, int countNitro, int countShield, int countSpeed, int price, int priceOld, int propGiftIndex, int buyType) {

    }

    private void initEvents() {
        btnBuy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cooldown is checked again here, so a click during the cooldown never starts
                // a video even though act also hides the button then.
                int nowSecs = (int) (System.currentTimeMillis()/1000);
                int freeSecs = nowSecs - MyGame.data.rmsGetLastFreePropVideoTime();
                if (freeSecs > FREE_VIDEO_SECS) { // 可以领取限免礼包
                // With no ad object, or no video ready, the click does nothing and the cooldown is
                // left unchanged.
                if (MyGame.ad != null && MyGame.ad.canShowVideoAd()) {
                    MyGame.analystic.showVideoAD("shop_free_prop");
                    // Props are granted only when playback completes; a video that does not reach
                    // onVideoPlayComplete gives nothing.
                    MyGame.ad.showVideoAd(new VideoAdListener() {
                            @Override
                            public void onVideoPlayComplete(int type) { // 播放完成
                                GetVideoProps();

                                MyGame.analystic.awardVideoAD("shop_free_prop");
                            }
                        },
                        0);
                }
                }
            }
        });
    }

    /**
     * Adds one each of prop types 0, 2, 3 and 1, saves the game data, shows the reward popup, and
     * then writes the current time as the start of the next cooldown.
     */
    private void GetVideoProps() {
        MyGame.data.addProp(0, 1);
        MyGame.data.addProp(2, 1);
        MyGame.data.addProp(3, 1);
        MyGame.data.addProp(1, 1);

        MyGame.data.saveRMSGameData();

        // Pairs of prop type and count for the popup, matching the four addProp calls above.
        int propAry[][] = {{0,1},{2,1},{3,1},{1,1}};
        MyGame.uiManager.showGetProp(propAry);

        int nowSecs = (int) (System.currentTimeMillis()/1000);
        MyGame.data.rmsSetLastFreePropVideoTime(nowSecs);
    }

    @Override
    public void updatePropVipDiscount(int discount) {

    }
}
