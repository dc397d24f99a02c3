/*
 * Runs the 3-2-1-GO countdown at race start. While the game is unpaused and in the start-lights
 * state, act feeds elapsed milliseconds into a timer. As the timer crosses 0, 1000 and 2000 ms it
 * plays a sound and pops 3, 2 and 1. Past 3000 ms it pops GO and moves the game to the main state.
 * reset must be called before each countdown so that the 3 fires again.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.IScript;

public class CountDownItem implements IScript, Const {

    private ImageItem count1, count2, count3, go;

    public static final int STARTLIGHTS_SLIDE_RED_TIME = 1000;
    public static final int STARTLIGHTS_SLIDE_YELLOW_TIME = 2000;
    public static final int STARTLIGHTS_SLIDE_GREEN_TIME = 3000;

    public int m_startLightsTimer;
    public int m_startLightsLightTimer;
    /**
     * Timer value before the latest update. Comparing it with the new value finds the frame in
     * which a threshold is crossed, so each number fires once.
     */
    public int m_startLightsLightTimerLast;

    @Override
    public void init(CompositeItem item) {
        count3 = item.getImageById("3");
        count2 = item.getImageById("2");
        count1 = item.getImageById("1");
        go = item.getImageById("go");

        count3.setOrigin(Align.center);
        count2.setOrigin(Align.center);
        count1.setOrigin(Align.center);
        go.setOrigin(Align.center);

        count3.setVisible(false);
        count2.setVisible(false);
        count1.setVisible(false);
        go.setVisible(false);

    }

    /**
     * Hides all four images first so only one is visible. The given image then pops from 3x scale
     * and full transparency to normal size in 0.2 s, grows back to 3x while fading out over
     * another 0.2 s, and finally hides itself.
     */
    public void showImageAnim(final ImageItem image) {
        count3.setVisible(false);
        count2.setVisible(false);
        count1.setVisible(false);
        go.setVisible(false);

        if (image != null) {
            image.clearActions();
            image.setVisible(true);
            image.setScale(3f);
            image.setColor(1f, 1f, 1f, 0f);
            image.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.elasticOut),
                    Actions.alpha(1f, 0.2f)), Actions.parallel(Actions.scaleTo(3f, 3f, 0.2f), Actions.alpha(0f, 0.2f)),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            image.setVisible(false);
                            return true;
                        }
                    }));
        }
    }

    @Override
    public void act(float dt) {
        if (MyGame.game.m_paused || MyGame.game.m_state != STATE_STARTLIGHTS)
            return;

        // Converts seconds to whole milliseconds; for example, dt 0.016 adds 16, and any fraction
        // is truncated.
        updateStartLights((int) (dt * 1000));
    }

    public void reset() {
        m_startLightsLightTimerLast = 0;
        m_startLightsLightTimer = 0;
    }

    private void updateStartLights(int dt) {
        m_startLightsLightTimerLast = m_startLightsLightTimer;
        m_startLightsLightTimer += dt;

        // Unlike the checks below, this one has no previous-value guard, so it fires on any update
        // past 3000 ms that reaches it.
        if (m_startLightsLightTimer > STARTLIGHTS_SLIDE_GREEN_TIME) {
            MyGame.soundManager.playSound(29);
            showImageAnim(go);
            MyGame.game.stateTransition(STATE_MAIN);
        }
        if (m_startLightsLightTimer > STARTLIGHTS_SLIDE_YELLOW_TIME) {
            if (m_startLightsLightTimerLast <= STARTLIGHTS_SLIDE_YELLOW_TIME) {
                MyGame.soundManager.playSound(28);
                showImageAnim(count1);
            }
        } else if (m_startLightsLightTimer > STARTLIGHTS_SLIDE_RED_TIME) {
            if (m_startLightsLightTimerLast <= STARTLIGHTS_SLIDE_RED_TIME) {
                MyGame.soundManager.playSound(27);
                showImageAnim(count2);
            }
        } else {
            // True only on the first update after reset. With last at 0 and dt 16, the timer
            // becomes 16 and 3 is shown; on later frames last is above 0.
            if (m_startLightsLightTimerLast <= 0) {
                MyGame.soundManager.playSound(26);
                showImageAnim(count3);
            }
        }
    }

    @Override
    public void dispose() {
    }
}
