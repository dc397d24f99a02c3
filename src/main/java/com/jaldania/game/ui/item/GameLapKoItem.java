/*
 * Plays the lap knockout banner when the game raises its one-shot flag. Each frame, act checks and
 * clears m_showLapKo, then animates the taotai image first. The shengyu image follows, together
 * with a 2 or 3 number chosen from the racer count. The number's final action hides everything
 * again, and refresh hides all of them.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.IScript;

public class GameLapKoItem implements IScript, Const {

    /**
     * Distance each image slides in from and out to. The number uses half of it, 100, and slides
     * vertically.
     */
    private static final int MAX_DISTANCE = 200;

    private boolean needRefresh;

    private ImageItem shengyu, taotai, num2, num3;

    /**
     * Resting positions captured in init. Each animation starts offset from these and returns to
     * them, so repeated triggers do not drift.
     */
    private Vector2 shengyuPos, taotaiPos, numPos;

    @Override
    public void init(CompositeItem item) {
        shengyu = item.getImageById("shengyu");
        taotai = item.getImageById("taotai");
        num3 = item.getImageById("3");
        num2 = item.getImageById("2");

        shengyuPos = new Vector2(shengyu.getX(), shengyu.getY());
        taotaiPos = new Vector2(taotai.getX(), taotai.getY());

        numPos = new Vector2(num3.getX(), num3.getY());
        item.setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float dt) {
        updateLapKo();
    }

    public void refresh() {
        hideAll();
    }

    private void updateLapKo() {

        if (MyGame.game.m_showLapKo) {
            // Cleared at once, so the banner starts only once each time the flag is raised.
            MyGame.game.m_showLapKo = false;
            int racerCount = MyGame.game.m_racerCount;

            // 淘汰信息

            shengyu.clearActions();
            shengyu.setVisible(true);
            shengyu.setPosition(shengyuPos.x - MAX_DISTANCE, shengyuPos.y);
            shengyu.setColor(1f, 1f, 1f, 0f);
            // Waits 1.5 s, until taotai's 0.9 s run has ended. It then slides in from the left
            // while fading in over 0.2 s, holds for 1 s, and leaves to the right.
            shengyu.addAction(Actions.sequence(Actions.delay(1.5f),
                    Actions.parallel(Actions.moveTo(shengyuPos.x, shengyuPos.y, 0.2f), Actions.alpha(1f, 0.2f)),
                    Actions.delay(1f),
                    Actions.parallel(Actions.moveTo(shengyuPos.x + MAX_DISTANCE, shengyuPos.y, 0.2f),
                            Actions.alpha(0f, 0.2f))));

            taotai.clearActions();
            taotai.setVisible(true);
            taotai.setPosition(taotaiPos.x - MAX_DISTANCE, taotaiPos.y);
            taotai.setColor(1f, 1f, 1f, 0f);
            taotai.addAction(Actions.sequence(
                    Actions.parallel(Actions.moveTo(taotaiPos.x, taotaiPos.y, 0.2f), Actions.alpha(1f, 0.2f)), Actions
                            .sequence(Actions.delay(0.5f),
                                    Actions.parallel(Actions.moveTo(taotaiPos.x + MAX_DISTANCE, taotaiPos.y, 0.2f),
                                            Actions.alpha(0f, 0.2f)))));

            ImageItem num = num2;
            // Only a count of exactly 3 picks the 3 image; any other count shows 2.
            if (racerCount == 3) {
                num = num3;
            }
            num.clearActions();
            num.setVisible(true);
            num.setPosition(numPos.x, numPos.y + MAX_DISTANCE / 2);
            num.setColor(1f, 1f, 1f, 0f);
            // Same timing as shengyu but vertical, starting 100 units above. Once it is out, all
            // four images are hidden, about 2.9 s after the trigger.
            num.addAction(Actions.sequence(Actions.delay(1.5f),
                    Actions.parallel(Actions.moveTo(numPos.x, numPos.y, 0.2f), Actions.alpha(1f, 0.2f)),
                    Actions.delay(1f), Actions.parallel(Actions.moveTo(numPos.x, numPos.y + MAX_DISTANCE / 2, 0.2f),
                            Actions.alpha(0f, 0.2f)),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            hideAll();
                            return true;
                        }
                    }));
        }
    }

    private void hideAll() {
        shengyu.setVisible(false);
        taotai.setVisible(false);
        num2.setVisible(false);
        num3.setVisible(false);
    }

    @Override
    public void dispose() {

    }
}
