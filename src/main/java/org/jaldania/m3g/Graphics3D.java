/*
 * A single shared renderer that draws scene nodes through one libGDX ModelBatch built on a custom
 * shader provider. render(World) and render(Node) first recompute transforms, open the batch with
 * the active camera, and let the node tree submit ModelInstances back through
 * render(ModelInstance, ...), then end the batch. Reflective meshes get an environment with white
 * ambient light and a cube map loaded from six internal files; all others get none. getInstance
 * creates the instance lazily, and dispose clears it so the next getInstance builds a fresh one.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.CubemapAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.graphics.glutils.FacedCubemapData;
import com.jaldania.cargame.MyShaderProvider;

public class Graphics3D {
	public static final int DITHER = 4;
	public static final int TRUE_COLOR = 8;
	public static final int ANTIALIAS = 2;
	public static final int OVERWRITE = 16;
	
	private ShaderProvider shaderProvider = new MyShaderProvider();
	private ModelBatch modelBatch = new ModelBatch(shaderProvider);
	private Environment environment;
	private Camera activeCamera;
	
	/**
	 * Building the Cubemap uploads a texture, so the first getInstance call must happen after
	 * libGDX has started, on the thread that owns the GL context.
	 */
	private Graphics3D() {
		environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1f, 1f, 1f, 1f));
        
        FacedCubemapData data = new FacedCubemapData(
        		Gdx.files.internal("cubemap/right.etc1"),
        		Gdx.files.internal("cubemap/left.etc1"),
        		Gdx.files.internal("cubemap/top.etc1"),
        		Gdx.files.internal("cubemap/bottom.etc1"),
        		Gdx.files.internal("cubemap/front.etc1"),
        		Gdx.files.internal("cubemap/back.etc1"));
        Cubemap cm = new Cubemap(data);
        environment.set(new CubemapAttribute(CubemapAttribute.EnvironmentMap, cm));
	}
	
	private static Graphics3D instance = null;
	public static boolean hasInstance() {
		return (instance != null);
	}
	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}
	
	/**
	 * The libGDX camera's matrices are updated before the batch starts, so it renders from the
	 * camera's current position; each begin must be paired with end.
	 */
	public void begin(com.badlogic.gdx.graphics.Camera camera) {
		camera.update();
		this.modelBatch.begin(camera);
	}
	
	public void end() {
		this.modelBatch.end();
		this.modelBatch.flush();
	}
	
	public void setViewport(int x, int y, int width, int height) {
	}

	/**
	 * The world must have an active camera set, because its getCamera result is used directly.
	 */
	public void render(World world) {
		world.applyTransform();
		//TODO: "world.getActiveCamera() == null" ? 
		
		this.begin(world.getActiveCamera().getCamera());
		world.render(this);
		this.end();
	}
	
	/**
	 * This uses the camera stored by setCamera, so setCamera must be called first; the camera's
	 * transform is recomputed before the node's.
	 */
	public void render(Node node) {
		activeCamera.applyTransform();
		node.applyTransform();
		this.begin(activeCamera.getCamera());
		node.render(this);
		this.end();
	}
	
	/**
	 * When flush is true, instances already queued are drawn before this one is added; Mesh passes
	 * true for additive and multiplicative blending. isCubeMap chooses the cube-map environment,
	 * otherwise the instance is rendered with no environment.
	 */
	public void render(ModelInstance instance, boolean flush, boolean isCubeMap) {
		if (flush) {
			this.modelBatch.flush();
		}
		this.modelBatch.render(instance, isCubeMap ? environment : null);
	}
	
	/**
	 * The camera is kept for render(Node), and the transform is copied into the camera's own
	 * matrix.
	 */
	public void setCamera(Camera camera, Transform transform) {
		this.activeCamera = camera;
		camera.setTransform(transform);
	}
	
	/**
	 * Frees the batch, the shader provider and the cube map texture, then drops the singleton;
	 * this object must not be used afterwards because its batch is null.
	 */
	public void dispose() {
		this.modelBatch.dispose();
		shaderProvider.dispose();
		((CubemapAttribute) environment.get(CubemapAttribute.EnvironmentMap)).textureDescription.texture.dispose();
		this.modelBatch = null;
		this.shaderProvider = null;
		Graphics3D.instance = null;
	}
}
