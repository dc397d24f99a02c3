package com.jaldania.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor playing an animation, such as a GIF from GifDecoder. It takes the size of the first
 * frame and draws the frame for the time it has been acting.
 */
public class GifImage extends Actor {

	private final Animation<TextureRegion> animation;
	private float stateTime;

	public GifImage(Animation<TextureRegion> animation) {
		this.animation = animation;
		TextureRegion first = animation.getKeyFrame(0);
		setSize(first.getRegionWidth(), first.getRegionHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
		batch.setColor(Color.WHITE);
	}
}
