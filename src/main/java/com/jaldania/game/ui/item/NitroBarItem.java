/*
 * Drives a HUD nitro gauge each frame from global game state. init finds the progress composite,
 * the drift image and its label, attaches a ProgressItem script to the composite, and records
 * where the image and label sit. Each act call first brings the distance readout in line with
 * MyGame.game.m_showDistance, animating only when that flag changes, and then pushes the current
 * gauge level and boost distance into the widgets.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class NitroBarItem implements IScript  {
    private ProgressItem progress;
    private ImageItem drift;
    private LabelItem lbDrift;

    /**
     * Resting positions captured in init. Show and hide animate to or from fixed offsets of these
     * points: 50 units left for the image and 30 units up for the label.
     */
    private Vector2 driftPos;
    private Vector2 driftLabelPos;
    /**
     * Whether the readout is currently shown. act compares it with the game flag, so an animation
     * starts only on a change and is not restarted every frame; it starts true, so a false game
     * flag on the first frame triggers a hide.
     */
    private boolean showDistance = true;

    @Override
    public void init (CompositeItem item) {
        item.setTouchable(Touchable.disabled);

        CompositeItem pro = item.getCompositeById("progress");
        pro.addScript(progress = new ProgressItem());

        drift = item.getImageById("drift");

        lbDrift = item.getLabelById("lb_drift");
        lbDrift.dataVO.style = "font2";
        lbDrift.renew();

        // These must be read in init, before any show or hide animation has moved the actors away
        // from their laid-out spots.
        driftPos = new Vector2(drift.getX(), drift.getY());
        driftLabelPos = new Vector2(lbDrift.getX(), lbDrift.getY());
    }

    @Override
    public void dispose() {
    }

    @Override
    public void act(float delta) {
        if (showDistance && !MyGame.game.m_showDistance) {
            hideDistance();
        } else if (!showDistance && MyGame.game.m_showDistance) {
            showDistance();
        }
        updateNitroBar();
    }

    private void updateNitroBar () {
        // gauge level is kept as 16.16 fixed point
        int boostGaugeLevelInt = MyGame.game.m_boostGaugeLevelF >> 16;
        // The middle layer gets a value only above 20 and 0 otherwise, which makes
        // ProgressItem.setMProgress hide it. For example, a level of 20 hides it and a level of 21
        // shows it at 21%.
        progress.setMProgress(boostGaugeLevelInt>20?boostGaugeLevelInt:0);
        progress.setProgress(boostGaugeLevelInt);
        // The distance is shown with an "m" suffix, so 340 becomes "340m".
        int boostDistance = MyGame.game.m_boostDistance;
        lbDrift.setText(boostDistance+"m");
    }

    private void showDistance () {
        // Pending actions are cleared first so an unfinished hide cannot keep fighting this show.
        // The image is then snapped to transparent, 50 units left of home, and slides back in
        // while fading in over 0.2 s.
        drift.clearActions();
        drift.setColor(1,1,1,0);
        drift.setPosition(driftPos.x-50,driftPos.y);
        drift.addAction(Actions.parallel(Actions.moveTo(driftPos.x,driftPos.y,0.2f),Actions.alpha(1,0.2f)));

        lbDrift.clearActions();
        lbDrift.setColor(1,1,1,0);
        lbDrift.setPosition(driftLabelPos.x,driftLabelPos.y+30);
        // The label starts 0.1 s after the image, so the two arrive one after the other.
        lbDrift.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.moveTo(driftLabelPos.x,driftLabelPos.y,0.2f),Actions.alpha(1,0.2f))));
        showDistance = true;
    }

    private void hideDistance () {
        drift.clearActions();
        // Hiding mirrors the show: here the image waits 0.1 s and the label leaves at once, so the
        // label goes out first.
        drift.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.moveTo(driftPos.x-50,driftPos.y,0.2f),Actions.alpha(0,0.2f))));

        lbDrift.clearActions();
        lbDrift.addAction(Actions.parallel(Actions.moveTo(driftLabelPos.x,driftLabelPos.y+30,0.2f),Actions.alpha(0,0.2f)));
        showDistance = false;
    }
}
