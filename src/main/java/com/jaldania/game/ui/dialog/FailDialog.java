/*
 * Shows the end-of-race failure screen. Coin and drift rows slide in, the total award counts up
 * from zero, and then either a car-trial dialog or a random prop gift opens before the retry
 * button grows in. show() rewinds the fail animation and calls updateView(), which decides whether
 * to offer the trial and schedules every timed action. failCount and failCountMax persist on the
 * instance across show() calls and space out trial offers. Clicking retry hides the banner ad,
 * removes the dialog and returns to the menu.
 */
package com.jaldania.game.ui.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class FailDialog extends IScreen implements Const {
    private CompositeItem btnRetry;

    /** 显示金币和漂移距离及总奖励 */
    private LabelItem lbCoin;
    private LabelItem lbDrift;
    private LabelItem lbCoinValue;
    private LabelItem lbDriftValue;
    private LabelItem lbTotal;

    private ImageItem mask;
    private ImageItem line;

    public FailDialog() {
        create("dlg_fail");

        // Scans every event and keeps the highest unlocked index; the result is 0 when none is
        // unlocked or only the first one is.
        int tmpMaxUnLockedEventIndex = 0;
        for (int i = 0; i < MyGame.events.getEventCount(); ++i) {
            if (MyGame.data.getEventUnLockedStatus(i)) {
                tmpMaxUnLockedEventIndex = i;
            }
        }
        // When the highest unlocked event is at most 5, the first failure already offers a trial.
        // Otherwise the first offer comes after the second failure. updateView() later raises this
        // limit.
        if (tmpMaxUnLockedEventIndex <= 5) {
            failCountMax = 1;
        }
        else
            failCountMax = 2;
    }

    @Override
    public void init(CompositeItem layer) {
        mask = layer.getImageById("mask");
        line = layer.getImageById("line");

        btnRetry = layer.getCompositeById("btn_retry");
        fail = layer.getSpriterActorById("fail");
        CompositeItem status = layer.getCompositeById("status");
        lbCoin = status.getLabelById("lb_coin");
        lbDrift = status.getLabelById("lb_drift");
        lbCoinValue = status.getLabelById("lb_coin_value");
        lbDriftValue = status.getLabelById("lb_drift_value");
        lbTotal = layer.getLabelById("lb_total");

        btnRetry.addScript(new SimpleButtonScript());
        UIUtils.modifyBounds(btnRetry, 10, 10);

        initStrs();
        initEvents();
    }

    private void initStrs() {
        lbCoin.setText(StrData.getStr(69));
        lbDrift.setText(StrData.getStr(68));
    }

    private void initEvents() {
        btnRetry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //重试
                hide();
                remove();
                MyGame.game.back2Menu();
            }
        });
    }

    @Override
    public void act(float delta) {
    }

    @Override
    public void dispose() {
    }

    /**
     * Only hides the banner ad; the retry handler calls remove() itself right after this.
     */
    @Override
    public void hide() {
        if (MyGame.ad != null) {
            MyGame.ad.hideBannerAd();
        }
    }

    /**
     * Decides whether the car trial is offered and schedules the animations: the separator line
     * from 0.5 s, the data rows from 1.0 s and 1.1 s, the total from 1.5 s, and the retry button
     * after 2.5 s or 4.5 s.
     */
    private void updateView() {
        showCarTry = false;

        int tmpMaxUnLockedEventIndex = 0;
        for (int i = 0; i < MyGame.events.getEventCount(); ++i) {
            if (MyGame.data.getEventUnLockedStatus(i)) {
                tmpMaxUnLockedEventIndex = i;
            }
        }
        // Stays -1 when no remote config exists, which sends control to the local fail-count rule
        // below.
        int tmpShowCarTryRate = -1;
        if (MyGame.remoteConfig != null) {
            tmpShowCarTryRate = MyGame.remoteConfig.getShowCarTryRate();
        }
        // A positive remote rate replaces the fail-count rule entirely. With rate 30, a trial is
        // offered whenever Random.rand(0, 100) returns less than 30. This branch does not check
        // whether cars 6 and 7 are owned.
        if (tmpShowCarTryRate > 0) {
            if (tmpShowCarTryRate > Random.rand(0, 100)) {
                GameData.s_tryIndex = 6 + (Random.rand(0, 100) < 50 ? 0 : 1); //随机选择6号或7号车
                showCarTry = true;
            }
        }
        else {
            // This rule applies only while the highest unlocked index is below 18. Starting from a
            // limit of 1: the first failure offers a trial and raises the limit to 2. After that,
            // every second failure offers and raises it to 3, and from then on every third failure
            // offers. The counter resets and the limit rises even when the ownership check below
            // suppresses the trial.
            if (tmpMaxUnLockedEventIndex < 18) {
                failCount++;
                if (failCount >= failCountMax) {
                    failCountMax++;
                    if (failCountMax > 3)
                        failCountMax = 3;
                    failCount = 0;

                    //好车被拥有以后，后面就不要再弹试驾出来了
                    if (!MyGame.data.careerCarOwned((byte) 6) && !MyGame.data.careerCarOwned((byte) 7)) {
                        GameData.s_tryIndex = 6 + (Random.rand(0, 100) < 50 ? 0 : 1); //随机选择6号或7号车
                        showCarTry = true;
                    }
                }
            }
        }

        //金币和漂移距离
        lbCoinValue.setText(String.valueOf(MyGame.game.m_coinGet));
        lbDriftValue.setText(String.valueOf(MyGame.game.m_driftScoreThisRace));
        //总奖励
        lbTotal.setText(StrData.getStr(64, MyGame.game.m_totalAward));

        // The separator line starts fully transparent and fades in over 0.3 s after a 0.5 s delay.
        line.clearActions();
        line.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        line.addAction(sequence(delay(0.5f), alpha(1.0f, 0.3f)));

        //先显示具体数据
        int count = 0;
        setDataLine(lbCoin, lbCoinValue, count++);
        setDataLine(lbDrift, lbDriftValue, count++);

        //开始增加跳字效果
        lbTotal.setText(StrData.getStr(64, 0));
        lbTotal.clearActions();
        Color color = lbTotal.getColor();
        color.a = 0.0f;
        lbTotal.setColor(color);
        // Order: sound at 1.5 s, fade-in over 0.1 s, a 0.7 s count-up, a 0.5 s pause, then the
        // follow-up dialog at about 2.8 s.
        lbTotal.addAction(sequence(delay(1.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        MyGame.soundManager.playSound(38);
                        return true;
                    }
                },
                alpha(1.0f, 0.1f),
                new Action() {
                    // A new Action object is built on each updateView(), so time, score and
                    // playedSound restart every show.
                    float time = 0.0f;
                    int score = 0;
                    boolean playedSound;

                    @Override
                    public boolean act(float delta) {
                        time += delta;
                        // Adds this frame's share of the total. For example, a total of 700 with
                        // delta 0.1 adds 100. The int cast drops fractions, so once 0.7 s have
                        // passed the text is set to the exact total.
                        score += (int) (delta / 0.7f * MyGame.game.m_totalAward);
                        // The second sound plays once, on the first frame after 0.5 s.
                        if (time > 0.5f && !playedSound) {
                            playedSound = true;
                            MyGame.soundManager.playSound(39);
                        }

                        if (time >= 0.7f) {
                            lbTotal.setText(StrData.getStr(64, MyGame.game.m_totalAward));
                            return true;
                        }
                        else {
                            lbTotal.setText(StrData.getStr(64, score));

                            return false;
                        }
                    }
                },
                delay(0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Reads showCarTry when this step runs, not when the sequence was built.
                        if (showCarTry) {
                            MyGame.uiManager.showDialog("CarTry");
                        }
                        else {
                            MyGame.uiManager.showRandomPropGift(true);
                        }
                        return true;
                    }
                }
        ));

        // The retry button waits longer when the trial dialog will open: 4.5 s instead of 2.5 s,
        // while the follow-up dialog opens at about 2.8 s.
        float delayTime = showCarTry ? 4.5f : 2.5f;
        btnRetry.clearActions();
        btnRetry.setScale(0.0f);
        btnRetry.addAction(sequence(
                delay(delayTime),
                Actions.scaleTo(1.0f, 1.0f, 0.3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        return true;
                    }
                }
        ));
    }

    /**
     * Fail counting lives on the instance, so it carries across failures only while the same
     * FailDialog object is shown again.
     */
    private int failCount;
    private int failCountMax;
    private boolean showCarTry = false;
    private SpriterActor fail;
    @Override
    public void show() {

        // Turning looping off and rewinding to time 0 makes the fail animation play once from the
        // start on each show.
        fail.getPlayer().getAnimation().looping = false;
        fail.getPlayer().setTime(0);

        updateView();//更新大奖励的数字
    }

    /**
     * Puts row index at y = -20 * index (row 0 at 0, row 1 at -20). Over 0.3 s it slides the key
     * from x -100 to 0 and the value from x 200 to 100 while fading both in. Each row starts 1.0 s
     * plus 0.1 s per index after show.
     */
    private void setDataLine(LabelItem key, LabelItem value, int index) {
        float valueX = value.getX();
        float y = -20 * index;
        value.setPosition(valueX, y);

        key.setVisible(true);
        value.setVisible(true);

        key.clearActions();
        Color color = key.getColor();
        color.a = 0.0f;
        key.setColor(color);
        key.setPosition(-100.0f, y);
        float delayTime = 1.0f + index * 0.1f;
        key.addAction(sequence(
                delay(delayTime),
                parallel(
                        alpha(1.0f, 0.3f),
                        moveTo(0.0f, y, 0.3f)
                )
        ));

        value.clearActions();
        Color color2 = value.getColor();
        color2.a = 0.0f;
        value.setColor(color2);
        value.setPosition(200.0f, y);
        value.addAction(sequence(
                delay(delayTime),
                parallel(
                        alpha(1.0f, 0.3f),
                        moveTo(100.0f, y, 0.3f)
                )
        ));
    }
}
