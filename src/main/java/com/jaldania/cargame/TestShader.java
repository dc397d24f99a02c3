/*
 * Draws any renderable it is given with one fixed program read from shaders/test.vertex.glsl and
 * shaders/test.fragment.glsl, tinted red and shifted by a moving color offset. init compiles the
 * program and registers its uniforms and must run before begin. begin binds the program and camera
 * transform and sets depth and culling state, render draws one renderable, and end unbinds. The
 * offset is kept in this instance, so it advances once per renderable drawn, not once per frame.
 */
package com.jaldania.cargame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class TestShader extends BaseShader {
	ShaderProgram program;
	Camera camera;
	RenderContext context;
	int u_worldTrans;
	int u_projTrans;
	int u_diffuseTexture;
	
	int u_reflection;
	
	int u_color;
	int u_texOffset0;
	
	int u_colorOffset;
	/**
	 * Raised by 0.005 each render call and reset to 0 once it reaches 1, wrapping after about 200
	 * draws.
	 */
	float colorOffset = 0;
	
	private Renderable renderable;

	/**
	 * Kept only to pass to BaseShader.init, which resolves the registered uniforms against it.
	 */
	public TestShader(Renderable r) {
		renderable = r;
	}

	@Override
	public void init() {
		String vert = Gdx.files.internal("shaders/test.vertex.glsl").readString();
		String frag = Gdx.files.internal("shaders/test.fragment.glsl").readString();
		program = new ShaderProgram(vert, frag);
		// Fails early with the compiler log instead of registering uniforms on a broken program.
		if (!program.isCompiled()) throw new GdxRuntimeException(program.getLog());
		u_projTrans = register("u_projViewTrans");
		u_worldTrans = register( "u_worldTrans");
		u_diffuseTexture = register( "u_diffuseTexture");

		u_reflection = register( "u_reflection");

		u_color = register( "u_color");

		u_texOffset0 = register("u_texOffset0");
		u_colorOffset = register( "u_colorOffset" );

		// Must come after every register call, because BaseShader resolves the registered uniform
		// locations against the program here.
		init(program, renderable);
	}

	@Override
	public void dispose() {
		program.dispose();
	}

	@Override
	public void begin (Camera camera, RenderContext context) {
		this.camera = camera;
		this.context = context;
		program.begin();
		set(u_projTrans, camera.combined);

		// Depth test (LEQUAL) and back-face culling are set on each begin because the shared
		// RenderContext may hold state left by other shaders.
		context.setDepthTest(GL20.GL_LEQUAL);
		context.setCullFace(GL20.GL_BACK);
	}

	@Override
	public boolean canRender(Renderable renderable) {
			return true;
	}

	@Override
	public int compareTo(Shader other) {
		return 0;
	}

	@Override
	public void render(Renderable renderable) {
		set(u_worldTrans, renderable.worldTransform);
		set(u_color, Color.RED);

		set(u_texOffset0, 0, 0, 1, 1);
		set(u_colorOffset, colorOffset);

		// The material must carry a diffuse TextureAttribute; without one, get returns null and
		// this line throws.
		final int unit = context.textureBinder.bind(((TextureAttribute)renderable.material.get(TextureAttribute.Diffuse)).textureDescription);
		set(u_diffuseTexture, unit );

		renderable.meshPart.render(program);

		// Cycle the color offset between 0 and 1
		colorOffset += 0.005f;
		// Example: starting at 0, about 200 calls bring the offset to 1.0 and it drops back to 0;
		// float rounding can shift that count by one.
		if(colorOffset >= 1f)
			colorOffset = 0f;
	}

	@Override
	public void end () {
		program.end();
	}
}
