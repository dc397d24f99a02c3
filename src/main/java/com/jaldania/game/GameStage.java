/*
 * Stretches a fixed 1138 by 640 world over the screen through the shared game camera and routes
 * all input to this stage.
 */
package com.jaldania.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class GameStage extends Stage implements Const {
    public GameStage() {
        super(new ScalingViewport(Scaling.stretch, 1138.0F, 640.0F, MyGame.camera));
        Gdx.input.setInputProcessor(this);
    }
}
