/*
 * Supplies libGDX 3D shaders, choosing a reflective program from assets under "shaders" when a
 * renderable's userData is a shadertypes value. At construction it probes whether the reflect
 * shader works on this device by building a throwaway box and initializing the shader against it.
 * A failed probe or a later failed load sets reflectException, after which both reflect variants
 * fall back to the stock DefaultShaderProvider result. Renderables whose userData is null or
 * normal always get the stock shader.
 */
package com.jaldania.cargame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

public class MyShaderProvider extends DefaultShaderProvider {
	
	public enum shadertypes{
		normal,
		reflect,
		reflectsemitransparent
	}

	public final DefaultShader.Config config;
	protected FileHandle shaderRoot;
	protected ShaderLoader shaderLoader;

	/**
	 * Set by the constructor probe and by any failed load in createShader. Nothing resets it
	 * afterwards, so one failure disables reflection for the life of this provider.
	 */
	private boolean reflectException;

	public MyShaderProvider(final DefaultShader.Config config) {
		// A null config is replaced with a default one, which the no-argument constructor relies
		// on.
		this.config = (config == null) ? new DefaultShader.Config() : config;
		shaderRoot = Gdx.files.internal("shaders");
		shaderLoader = new ShaderLoader(shaderRoot);
		// Must run after shaderLoader is assigned, because the probe loads reflect.glsl through
		// it.
		checkReflectShader();
	}

	public MyShaderProvider(final String vertexShader, final String fragmentShader) {
		this(new DefaultShader.Config(vertexShader, fragmentShader));
	}

	public MyShaderProvider(final FileHandle vertexShader, final FileHandle fragmentShader) {
		// Reads both files fully into strings and delegates to the string constructor.
		this(vertexShader.readString(), fragmentShader.readString());
	}

	public MyShaderProvider() {
		this(null);
	}

	@Override
	protected Shader createShader(final Renderable renderable) {

		// userData must be null or a shadertypes value; any other object makes this cast throw
		// ClassCastException.
		shadertypes type = (shadertypes) renderable.userData;
		if (type == null) 
			return super.createShader(renderable);
			
		
		switch(type){
		case reflect:
			
			// The guard covers only the try, so after a failure control drops straight to the
			// stock shader below.
			if(!reflectException)
			try {
				String vertex = shaderLoader.load("reflect.glsl:VS");
				String fragment = shaderLoader.load("reflect.glsl:FS");
				// Each stage is requested from ShaderLoader with a "file:VS" or "file:FS" key.
				return new DefaultShader(renderable, new DefaultShader.Config(vertex,fragment));
			} catch (Exception e) {
				// This shared flag also disables the semitransparent variant, so a failure in one
				// reflect shader turns off both.
				reflectException = true;
			}
			return super.createShader(renderable);
			
		case reflectsemitransparent:
			
			if(!reflectException)
			try {
				String vertex = shaderLoader.load("reflectsemitransparent.glsl:VS");
				String fragment = shaderLoader.load("reflectsemitransparent.glsl:FS");
				return new DefaultShader(renderable, new DefaultShader.Config(vertex,fragment));
			} catch (Exception e) {
				reflectException = true;
			}
			return super.createShader(renderable);
			
		// normal falls through to default and uses the stock provider.
		case normal:
			
		default:
			return super.createShader(renderable);
		}
	}

	
	// Builds a test box and tries to initialize the reflect shader to see whether the device supports it
	private void checkReflectShader(){
		// Declared outside the try so the finally block can dispose whatever was created before a
		// failure.
		Model b = null;
		DefaultShader s = null;
		try{
			ModelBuilder builder = new ModelBuilder();
			b = builder.createBox(2f, 2f, 2f, new Material(TextureAttribute.createDiffuse((Texture) null)), 9);
			ModelInstance box = new ModelInstance(b);
			Renderable r = new Renderable();
			box.getRenderable(r);
			
			String vertex = shaderLoader.load("reflect.glsl:VS");
			String fragment = shaderLoader.load("reflect.glsl:FS");
			s = new DefaultShader(r, new DefaultShader.Config(vertex,fragment));
			// init is where a program that failed to compile raises an exception, so the probe
			// needs it to detect an unsupported device.
			s.init();
			reflectException = false;
		}catch(Exception e){
			reflectException = true;
			e.printStackTrace();
		}finally{
			// The shader is disposed before the model on success and on failure alike, so the
			// probe leaves no GL objects behind.
			if (s != null) s.dispose();
			if (b != null) b.dispose();
		}
		
		System.out.println("reflectException   " + reflectException);
	}
}
