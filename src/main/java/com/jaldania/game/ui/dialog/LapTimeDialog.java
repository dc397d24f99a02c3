/*
 * A short lap banner. It shows the player's completed-lap count, or a separate string when that
 * count equals m_raceMaxLaps, together with the last lap time, and hides itself after a given
 * number of milliseconds. show(lap, time) builds both texts in reusable StringBuffers and opens
 * the panel by growing its height from zero. act counts the time down, and hide squashes the
 * height back to zero before removing the dialog. The root takes no touches, so the banner never
 * blocks input.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

public class LapTimeDialog extends IScreen implements Const {
    private CompositeItem main;

    private LabelItem lbLap;
    private LabelItem lbTime;
    private StringBuffer lapSb;
    private StringBuffer timeSb;

    private float duration;

    public LapTimeDialog() {
        lapSb = new StringBuffer();
        timeSb = new StringBuffer();
        create("dlg_laptime");
    }

    @Override
    public void dispose() {
    }

    @Override
    public void init(CompositeItem root) {
        ImageItem bg = root.getImageById("_bg");
        bg.setVisible(false);

        main = root.getCompositeById("main");
        lbLap = main.getLabelById("lb_lap");
        lbTime = main.getLabelById("lb_time");

        root.setTouchable(Touchable.disabled);
    }

    public void show(int lap, int time) {
        duration = time;

        // Both buffers persist across calls, so without clearing them each show would append to
        // the previous text.
        lapSb.setLength(0);
        timeSb.setLength(0);

        int numLaps = MyGame.game.m_playerCar.getNumLapsCompleted();
        // Example: with m_raceMaxLaps 3, a count of 2 gives string 124 formatted with 2, while a
        // count of 3 gives string 125.
        boolean isMax = numLaps == MyGame.game.m_raceMaxLaps;
        if (isMax) {
            lapSb.append(StrData.getStr(125));
        } else {
            lapSb.append(StrData.getStr(124, numLaps));
        }
        StringUtils.timeToSDKString(MyGame.game.m_lastLapTime, 1, timeSb);

        lbLap.setText(lapSb.toString());
        lbTime.setText(StrData.getStr(126, timeSb.toString()));

        show();
    }

    @Override
    public void act(float delta) {
        // duration is in milliseconds
        duration -= delta * 1000;
        // Example: for time 2000 at 60 frames per second, each frame removes about 16.7, so after
        // about 120 frames duration drops below zero and hide starts.
        if (duration < 0) {
            hide();
        }
    }

    @Override
    public void hide() {
        main.addAction(Actions.sequence(
                Actions.scaleTo(1, 0, .1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        remove();
                        return true;
                    }
                }
        ));
    }

    @Override
    public void show() {
        main.clearActions();
        main.setOrigin(Align.center);
        main.setScale(1, 0);
        main.addAction(Actions.scaleTo(1, 1, .2f, Interpolation.sineOut));
    }
}
