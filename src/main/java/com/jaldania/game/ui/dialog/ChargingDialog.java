/*
 * Shows a small popup whose label cycles a fixed string followed by one to four dots, changing
 * every half second. show() scales the main panel in from zero, and hide() scales it out and
 * removes the dialog when the shrink finishes.
 */
package com.jaldania.game.ui.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

/**
 * 充值中对话框
 *
 */
public class ChargingDialog extends IScreen implements Const {
    private CompositeItem main;

    private LabelItem lbText;
    /**
     * Suffixes shown in turn; dotIndex walks them 0, 1, 2, 3 and wraps back to 0.
     */
    private static final String[] dots = {
            ".",
            "..",
            "...",
            "....",
    };
    private int dotIndex;

    public ChargingDialog() {
        create("dlg_charging");
    }

    @Override
    public void init(CompositeItem layer) {
        main = layer.getCompositeById("main");
        lbText = main.getLabelById("text");
    }

    /**
     * Seconds since the label last changed. show() presets it to 1.0, so the first act() call sees
     * more than 0.5 and sets the text at once.
     */
    private float time;
    @Override
    public void act(float delta) {
        time += delta;
        if (time > 0.5f) {
            time = 0;

            // The post-increment uses the current suffix and then advances: index 3 shows four
            // dots and becomes 4, which the next check wraps to 0.
            lbText.setText(StrData.getStr(112) + dots[dotIndex++]);
            if (dotIndex >= dots.length)
                dotIndex = 0;
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        main.addAction(sequence(
                Actions.scaleTo(0.0f, 0.0f, 0.1f),
                new Action() {
                    @Override
                    public boolean act(float arg0) {
                        // Runs only after scaleTo completes, because sequence starts each action
                        // when the previous one finishes; returning true ends this step.
                        remove();
                        return true;
                    }
                }));

        MyGame.soundManager.playSound(7);
    }

    @Override
    public void show() {
        main.clearActions();
        main.setOrigin(Align.center);
        main.setScale(0f);
        main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
        MyGame.soundManager.playSound(15);

        time = 1.0f;
    }
}
