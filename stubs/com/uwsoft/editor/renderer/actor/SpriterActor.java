package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.uwsoft.editor.renderer.resources.ResourceManager;

/**
 * Stand-in for the Overlap2D runtime's SpriterActor, an actor playing a Spriter animation. No
 * animation files are written, so its player runs a one-second animation of nothing: the actor
 * is a purple box showing its id, with a lighter bar across it that fills as the animation
 * plays.
 */
public class SpriterActor extends Actor {

	private static final Color BOX = new Color(0.55f, 0.2f, 0.6f, 1);
	private static final Color BAR = new Color(0.8f, 0.55f, 0.85f, 1);

	private final String id;
	private final ResourceManager rm;
	private final Player player = new Player();

	public SpriterActor(String id, ResourceManager rm) {
		this.id = id;
		this.rm = rm;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		player.update((int) (delta * 1000));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float alpha = parentAlpha * getColor().a, width = getWidth() * getScaleX(), height = getHeight() * getScaleY();
		rm.drawBox(batch, BOX, alpha, getX(), getY(), width, height);
		rm.drawBox(batch, BAR, alpha, getX(), getY(), width * player.time / player.animation.length, height / 8);
		rm.drawWord(batch, id, alpha, getX(), getY(), width, height);
	}

	/** Plays the animation: time in milliseconds, wrapping while it loops, else stopping at its end. */
	public static class Player {

		private final Animation animation = new Animation();
		private int time;

		public Animation getAnimation() {
			return animation;
		}

		public void setTime(int time) {
			this.time = time;
		}

		void update(int millis) {
			time += millis;
			if (time >= animation.length)
				time = animation.looping ? time % animation.length : animation.length;
		}
	}

	/** An animation's length in milliseconds and whether it starts over at its end. */
	public static class Animation {

		public boolean looping = true;
		public int length = 1000;
	}
}
