/*
 * A scene node that wraps an animated ModelInstance only as a source of bone transforms; it
 * inherits the render method that draws nothing. Its first animation is driven by startAnim and
 * animate in the same way as in Mesh, and getTransform reads a named node's global matrix with its
 * translation scaled down.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class Skeleton extends Node {
	private ModelInstance model;
	private Animation animation;
	private String animationName;
	private AnimationController controller;
	
	float startTime;
	
	public Skeleton(Model dffile) {
		model = new ModelInstance(dffile);
		
		InitData();
	}
	
	public Skeleton(ModelInstance modelInstance) {
		model = modelInstance;
		
		InitData();
	}
	
	public Skeleton(Skeleton skeleton) {
		model = skeleton.model.copy();
		
		InitData();
	}
	
	private void InitData() {
		Array<com.badlogic.gdx.graphics.g3d.model.Node> nodes = model.nodes;
		
		// Without animations, controller and animation stay null, so the animation methods must
		// only be called on models that have one.
		if (model.animations.size > 0) {
			animation = model.animations.first();
			animationName = animation.id;
			controller = new AnimationController(model);
			controller.setAnimation(animationName);
		}
		
	}
	
	@Override
	public float getAnimDuration() {
		return animation.duration;
	}
	
	@Override
	public void startAnim(int time) {
		startTime = time / 1000f;
		controller.setAnimation(animationName, startTime, -1, -1, 1, null);
	}

	@Override
	public void animate(int time) {
		// The step is the absolute time in seconds minus the animation's current time and the
		// start offset.
		float deltaTime = time / 1000f - controller.current.time - startTime;
		controller.update(deltaTime);
	}
	
	/**
	 * The bone name must exist in the model. Its global matrix, as left by the latest animate, is
	 * copied so the bone itself is not changed.
	 */
	public void getTransform(String boneName, Transform transform) {
		Matrix4 matrix = model.getNode(boneName).globalTransform.cpy();
		
		Vector3 translation_ = new Vector3();
		// Only the translation is scaled, by 0.78125, so (128, 0, 64) becomes (100, 0, 50);
		// rotation and scale stay as they are.
		final float scaleFactor = 100.0f / 128.0f;
		matrix.getTranslation(translation_);
		translation_.scl(scaleFactor);
		matrix.setTranslation(translation_);
		
		transform.setMatrix(matrix);
	}
}
