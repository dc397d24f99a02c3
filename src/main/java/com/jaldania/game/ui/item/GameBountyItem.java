/*
 * Shows the race's bounty score against the current event's cost target, both read from game state
 * every frame. When the score changes, a floating label flashes the difference and a one-second
 * count-up runs from the old score to the new one. A drop to zero resets the tracking without a
 * flash. refresh clears everything between races.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class GameBountyItem implements IScript, Const {
    private LabelItem lbTarget, lbScore, lbAdd;

    private int bountyScore;

    private int lastBountyScore;

    private float scoreAnimTime, scoreAnimDuration;
    private int scoreAnimValue;
    private int scoreStartValue;
    private boolean playProgerssAnim;

    private Vector2 addPos;
    private boolean refresh;

    @Override
    public void init(CompositeItem item) {
        lbTarget = item.getLabelById("lb_target");
        lbScore = item.getLabelById("lb_score");
        lbAdd = item.getLabelById("lb_add");

        // Home position of the + label, restored before each flash so the upward drift always
        // starts from the same place.
        addPos = new Vector2(lbAdd.getX(), lbAdd.getY());
        lbAdd.setVisible(false);

        lbTarget.dataVO.style = "font3";
        lbTarget.renew();

        lbScore.dataVO.style = "font2";
        lbScore.renew();

        lbAdd.dataVO.style = "font2";
        lbAdd.renew();

        // Disabled so the panel never takes input.
        item.setTouchable(Touchable.disabled);
    }

    public void refresh() {
        refresh = true;
        bountyScore = 0;
        lastBountyScore = 0;
        scoreAnimValue = 0;
        playProgerssAnim = false;
        lbScore.setText("0");
    }

    @Override
    public void act(float dt) {
        updateBountyData(dt);
    }

    private void updateBountyData(float dt) {
        bountyScore = MyGame.game.m_costToState;

        // A reset to zero clears the tracked values first, so the change check below sees no
        // difference and no +0 flash appears.
        if (bountyScore == 0 && lastBountyScore != 0) {
            lastBountyScore = 0;
            scoreAnimValue = 0;
            playProgerssAnim = false;
        }

        // On the frame of a change the score label is not updated. For example, going from 0 to 50
        // shows +50, and the count-up from 0 begins on the next frame.
        if (bountyScore != lastBountyScore) {
            startScoreAnim();
            lbAdd.setText("+" + (bountyScore - lastBountyScore));
            startAddAnim();
            lastBountyScore = bountyScore;

        } else {
            updateScoreAnim(dt);
            lbScore.setText(String.valueOf(scoreAnimValue));
        }
        int currentEventCostTarget = MyGame.events.getCurrentEventCostTarget();
        lbTarget.setText(String.valueOf(currentEventCostTarget));
    }

    private void startScoreAnim() {
        playProgerssAnim = true;
        scoreStartValue = lastBountyScore;
        scoreAnimTime = 0;
        scoreAnimDuration = 1f;
    }

    private void updateScoreAnim(float dt) {
        if (playProgerssAnim) {
            if (scoreAnimTime < scoreAnimDuration) {
                scoreAnimTime += dt;
                // Linear from the start score to the new score; with start 0, target 50 and 0.5 s
                // elapsed, the label shows 25. Any overshoot from the last dt step is clamped to
                // the target.
                scoreAnimValue = (int) MathUtils.lerp(scoreStartValue, bountyScore, scoreAnimTime / scoreAnimDuration);
                if (scoreAnimValue > bountyScore)
                    scoreAnimValue = bountyScore;
            } else {
                playProgerssAnim = false;
            }
        }
    }

    private void startAddAnim() {
        lbAdd.clearActions();
        lbAdd.setVisible(true);
        lbAdd.setColor(1f, 1f, 1f, 0f);
        lbAdd.setPosition(addPos.x, addPos.y);
        // Fades in over 0.3 s, holds for 0.5 s, then rises 100 units over 0.5 s while fading out
        // in 0.3 s.
        lbAdd.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1f, 0.3f)), Actions.delay(0.5f),
                Actions.parallel(Actions.moveTo(addPos.x, addPos.y + 100f, 0.5f), Actions.alpha(0f, 0.3f))));
    }

    @Override
    public void dispose() {
    }

}
