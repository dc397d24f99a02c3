/*
 * Wraps a libGDX ModelInstance as a scene node, with one Appearance per model material and an
 * optional controller for the model's first animation. render copies the node's combined matrix
 * into the instance and hands it to Graphics3D, which picks flushing and the cube-map environment
 * from the blend mode. updateTexture runs when an Appearance texture changes and rewrites the
 * first material's attributes and the instance's userData shader type from the blend mode, so
 * setBlendMode must come before the texture is set for the blending to take effect.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.utils.Array;
import com.jaldania.cargame.MyShaderProvider;

import java.util.ArrayList;
import java.util.List;

public class Mesh extends Node {
	public static final int BLEND_NO = 0;
	public static final int BLEND_ALPHA = 1;
	public static final int BLEND_ADDITIVE = 2;
	public static final int BLEND_MULTIPLICATIVE = 3;
	public static final int BLEND_REFLECT = 4;
	public static final int BLEND_REFLECT_SEMI_TRANSPARENT = 5;

	private int blendMode = BLEND_NO;
	protected List<Appearance> appearances;
	private ModelInstance model;
	
	private Animation animation;
	private String animationName;
	private AnimationController controller;
	float startTime;
	
	/**
	 * When subindex is -1 the whole model is used; otherwise its decimal string names the root
	 * node, so 3 selects node "3".
	 */
	public Mesh(Model dffile, int subindex) {
		if (subindex == -1)
			model = new ModelInstance(dffile);
		else
			model = new ModelInstance(dffile, subindex + "");
		
		InitData();
	}
	
	public Mesh(ModelInstance modelInstance) {
		model = modelInstance;

		InitData();
	}
	
	/**
	 * The instance is copied, but userData is shared by reference, so the copy keeps the source's
	 * shader type.
	 */
	public Mesh(Mesh skeleton) {
		model = skeleton.model.copy();
		model.userData = skeleton.model.userData;
		InitData();
	}
	
	/**
	 * Appearance i wraps material i, and each appearance points back at this mesh so that its
	 * texture changes reach the model.
	 */
	private void InitData() {
		Array<Material> materials = model.materials;
		appearances = new ArrayList<Appearance>();
		for (int i = 0; i < materials.size; i++) {
			Appearance a = new Appearance();
			a.mesh = this;
			appearances.add(a);
			a.setMaterial(materials.get(i));
		}
		
		// Only the first animation is used. Without one, controller and animation stay null, so
		// getAnimDuration, startAnim and animate must only be called on animated models.
		if (model.animations.size > 0) {
			animation = model.animations.first();
			animationName = animation.id;
			controller = new AnimationController(model);
			controller.setAnimation(animationName);
		}
		
	}
		
	public Appearance getAppearance(int index) {
		// An index past the end returns null; a negative index reaches List.get and throws.
		if (index > appearances.size() - 1) {
			return null;
		}
		return appearances.get(index);
	}
	
	/**
	 * In an empty list the appearance is appended whatever the index; otherwise it replaces an
	 * existing slot, and an index past the end throws.
	 */
	public void setAppearance(int index, Appearance appear) {
		appear.mesh = this;
		if (appearances.size() == 0) {
			appearances.add(appear);
		}
		else {
			appearances.set(index, appear);
		}
	}
	
	@Override
	public void render(Graphics3D g3d) {
		if (!isRenderingEnabled()) {
			return;
		}
		
		// combined must already have been computed by applyTransform for this frame.
		this.model.transform.set(this.combined);
		
		g3d.render(this.model, 
				this.blendMode == BLEND_ADDITIVE || this.blendMode == BLEND_MULTIPLICATIVE, 
				this.blendMode == BLEND_REFLECT || this.blendMode == BLEND_REFLECT_SEMI_TRANSPARENT);
	}
	
	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}

	public int getBlendMode() {
		return blendMode;
	}

	/**
	 * Only appearance 0 and material 0 are handled. A texture in slot 0 adds an alpha test at 0.5,
	 * the texture as diffuse, and a white diffuse color so the texture is not tinted.
	 */
	public void updateTexture() {
		for (int i = 0; i < 1; i++) {
			if (model.materials.size == 0)
				continue;
			Image2D texture = appearances.get(i).getTexture(0);
			if (texture != null) {
				model.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
				model.materials.get(0).set(TextureAttribute.createDiffuse(texture.texture));
				model.materials.get(0).set(ColorAttribute.createDiffuse(Color.WHITE)); //fixed white color
			}

			// The normal shader type is set first so that an earlier reflect choice does not
			// persist; the reflect branches below override it.
			model.userData = MyShaderProvider.shadertypes.normal;

			// Resulting colors: alpha gives src*a + dst*(1-a), additive gives src + dst, and
			// multiplicative gives dst*src because the source factor is zero.
			if (this.blendMode == BLEND_ALPHA) {
				model.materials.get(0).set(new BlendingAttribute(
						GL20.GL_SRC_ALPHA,
						GL20.GL_ONE_MINUS_SRC_ALPHA));
			} 
			else if (this.blendMode == BLEND_ADDITIVE) {
				model.materials.get(0).set(new BlendingAttribute(
						GL20.GL_ONE,
						GL20.GL_ONE));
			} 
			else if (this.blendMode == BLEND_MULTIPLICATIVE) {
				model.materials.get(0).set(new BlendingAttribute(
						GL20.GL_ZERO,
						GL20.GL_SRC_COLOR));
			} 
			else if (this.blendMode == BLEND_REFLECT) {
				model.userData = MyShaderProvider.shadertypes.reflect;
			} 
			else if (this.blendMode == BLEND_REFLECT_SEMI_TRANSPARENT) {
				model.materials.get(0).set(new BlendingAttribute(
						GL20.GL_SRC_ALPHA,
						GL20.GL_ONE_MINUS_SRC_ALPHA));
				model.userData = MyShaderProvider.shadertypes.reflectsemitransparent;
			}
			
			model.materials.get(0).set(IntAttribute.createCullFace(2304));
		}
	}
	
	@Override
	public float getAnimDuration() {
		return animation.duration;
	}

	
	@Override
	public void startAnim(int time) {
		startTime = time / 1000f;
		// Milliseconds become seconds, so 2500 becomes an offset of 2.5; a duration of -1 plays to
		// the end and a loop count of -1 loops forever, at speed 1.
		controller.setAnimation(animationName, startTime, -1, -1, 1, null);
	}

	@Override
	public void animate(int time) {
		// time is absolute in milliseconds. Subtracting the animation's current time and the start
		// offset gives the step to apply: for example time 2700, current.time 0.5 and startTime
		// 2.0 give 0.2 s.
		float deltaTime = time / 1000f - controller.current.time - startTime;
		controller.update(deltaTime);
	}
}
