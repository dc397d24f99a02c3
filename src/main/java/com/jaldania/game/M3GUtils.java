/*
 * Static helpers that connect 16.16 fixed-point integers to float-based M3G scene-graph calls.
 * They also walk Mesh/Group trees to set textures, blend modes and rendering properties, duplicate
 * nodes, and project world points to screen pixels. The fixed-point wrappers convert each int
 * argument with MathExt and forward it to the matching float method. Several methods reuse static
 * scratch arrays and Transforms instead of allocating, so a value left in one is only valid until
 * the next call that writes the same buffer. For screen projection, call
 * helperWorldToScreenPrepTrans once, then helperWorldToScreen for each point with the combined
 * transform it produced.
 */
package com.jaldania.game;

import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

import org.jaldania.m3g.Appearance;
import org.jaldania.m3g.Camera;
import org.jaldania.m3g.CompositingMode;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Image2D;
import org.jaldania.m3g.Mesh;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.PolygonMode;
import org.jaldania.m3g.Skeleton;
import org.jaldania.m3g.Transform;
import org.jaldania.m3g.Transformable;

public class M3GUtils implements Const{
	public static void postRotatex(Transform t, int angle, int x, int y, int z)  {
    	t.postRotate(MathExt.fixed16ToFloat(angle), 
				MathExt.fixed16ToFloat(x), 
				MathExt.fixed16ToFloat(y), 
				MathExt.fixed16ToFloat(z));
    }
    
    public static void postTranslatex(Transform t, int tx, int ty, int tz)  {
    	t.postTranslate(MathExt.fixed16ToFloat(tx), 
				MathExt.fixed16ToFloat(ty), 
				MathExt.fixed16ToFloat(tz));
    }
    
    public static void postScalex(Transform t, int sx, int sy, int sz)  {
    	t.postScale(MathExt.fixed16ToFloat(sx), 
				MathExt.fixed16ToFloat(sy), 
				MathExt.fixed16ToFloat(sz));
    }
    
    /**
     * Four-float scratch vector shared by transformx, helperWorldToScreen and helperDuplicateNode;
     * whichever of them runs next overwrites its contents.
     */
    private static final float[] s_tempFloat4 = new float[4];
    
    /**
     * Converts the homogeneous fixed-point point to floats, transforms it with t, and writes the
     * result back, so point4 is both input and output and needs at least four elements.
     */
    public static void transformx(Transform t, int[] point4)  {
    	
    	int i ;
    	float[] fpoint = s_tempFloat4;
    	for(i = 0 ; i < 4 ; i++)
    		fpoint[i] = MathExt.fixed16ToFloat(point4[i]);
    	
    	t.transform(fpoint);
		
    	for(i = 0 ; i < 4 ; i++)
    		point4[i] = MathExt.floatToFixed16(fpoint[i]);
    }
    
    public static void setScalex(Transformable t, int s){
		float fs = MathExt.fixed16ToFloat(s);
		t.setScale(fs, fs, fs);
	}
	
	/**
	 * Null-tolerant variant: a null target is ignored instead of being dereferenced.
	 */
	public static void setScaleSafex(Transformable t, int s){
		if(t != null){
			float fs = MathExt.fixed16ToFloat(s);
			t.setScale(fs, fs, fs);
		}
	}
    
    public static void setScaleSafe(Transformable t, float s){
		if(t != null){
			t.setScale(s, s, s);
		}
	}
    
    /**
     * Applies a fixed uniform scale of 0.1 on each axis and skips null nodes.
     */
    public static void setScaleSafeByJSR184_CAR_SCALE(Transformable t){
		if(t != null){
			t.setScale(0.1f, 0.1f, 0.1f);
		}
	}
	
    public static void setScalex(Transformable t, int sx, int sy, int sz){
    	t.setScale(MathExt.fixed16ToFloat(sx), 
				MathExt.fixed16ToFloat(sy), 
				MathExt.fixed16ToFloat(sz));
	}
    
	public static void setOrientationx(Transformable t, int angle, int ax, int ay, int az) {
		t.setOrientation(MathExt.fixed16ToFloat(angle), 
				MathExt.fixed16ToFloat(ax), 
				MathExt.fixed16ToFloat(ay), 
				MathExt.fixed16ToFloat(az));
    }
	
	public static void setTranslationx(Transformable t, int tx, int ty, int tz) {
		t.setTranslation(MathExt.fixed16ToFloat(tx), 
				MathExt.fixed16ToFloat(ty), 
				MathExt.fixed16ToFloat(tz));
	}
	
	/**
	 * Reads the float translation into the 16-element scratch array, then converts only the first
	 * three components into out3.
	 */
	public static void getTranslationx(Transformable t, int[] out3) {
		float[] temp16 = s_tempFloat16;
		t.getTranslation(temp16);  
		out3[0] = MathExt.floatToFixed16(temp16[0]);
		out3[1] = MathExt.floatToFixed16(temp16[1]);
		out3[2] = MathExt.floatToFixed16(temp16[2]);
	}
	
	public static void setPerspectivex(Camera c, int fovy, int aspectRatio, int nearFar){
		c.setPerspective(MathExt.fixed16ToFloat(fovy), 
				MathExt.fixed16ToFloat(aspectRatio), 
				MathExt.fixed16ToFloat(nearFar));
	}
	
	private static final Transform s_tempTransform = new Transform();
	private static final Transform s_tempTransform2 = new Transform();
	
	/**
	 * Maps point4 from the coordinate space of from into that of to through the shared
	 * s_tempTransform; the Debug assertion reports when getTransformTo returns false.
	 */
	public static void getTransformedPointx(Node from, Node to, int[] point4) {
		Transform t = s_tempTransform;
		boolean ret = from.getTransformTo( to, t);
		Debug.ASSERT(ret, "invalid getTransformTo call");
		
		transformx(t, point4);
	}
	
	/**
	 * Same mapping, but the transform comes from the named bone of the skeleton.
	 */
	public static void getTransformedPointx(Skeleton skeleton, String boneName, int[] point4) {
		Transform t = s_tempTransform;
		skeleton.getTransform(boneName, t);
		
		transformx(t, point4);
	}
	
	/**
	 * Sets texture unit 0 on every Mesh reachable through Groups and creates an Appearance for
	 * meshes that lack one; a null texture leaves every mesh untouched, because both branches
	 * require a non-null texture.
	 */
	public static void helperApplyTexture(Node mesh, Image2D texture) {
		if( mesh instanceof Mesh ) {
			Mesh mesh1 = (Mesh) mesh;
			Appearance app = mesh1.getAppearance(0);
			if( app == null && texture != null ) {
				app = new Appearance();
				mesh1.setAppearance(0, app);
			}
			if( app != null && texture != null ) {
				app.setTexture(0, texture);
			}
		}
		else if( mesh instanceof Group ) {
			Group group = (Group)mesh;
			int n = group.getChildCount();
			for(int i = 0; i < n; ++i)
				helperApplyTexture(group.getChild(i), texture);
		}
	}
	
	/**
	 * Depth-first search that returns the first non-null unit-0 texture; a Mesh without an
	 * Appearance or texture yields null, and the search moves on to the next child.
	 */
	public static Image2D helperGetTexture(Node mesh) {
		if( mesh instanceof Mesh ) {
			Appearance app = ((Mesh)mesh).getAppearance(0);
			return app != null ? app.getTexture(0) : null;
		}
		else if( mesh instanceof Group ) {
			Group group = (Group)mesh;
			int n = group.getChildCount();
			Image2D texture;
			for(int i = 0; i < n; ++i)
				if( (texture = helperGetTexture(group.getChild(i))) != null )
					return texture;
		}
		return null;
	}
	
	/**
	 * Masks of the public PROP_ flags that need each object: 9 is SKYDOME|ALL, the flags that use
	 * the CompositingMode; 7 is SKYDOME|TRACK|FLIPX, the flags that use the PolygonMode; 15 covers
	 * all four, so any flag creates an Appearance.
	 */
	private static final int PROPS_COMPOSITINGMODE = 9;
	private static final int PROPS_POLYGONMODE = 7;
	private static final int PROPS_APPERANCE = 15;
    /**
     * Bit flags, combined with | and passed as props to helperApplyProperty.
     */
    public static final int PROP_SKYDOME = 1;
    public static final int PROP_TRACK = 2;
    public static final int PROP_FLIPX = 4;
    public static final int PROP_ALL = 8;
    
	/**
	 * Recursively applies the flag set to each Mesh, first making sure the Appearance,
	 * CompositingMode and PolygonMode that the chosen flags touch exist.
	 */
	public static void helperApplyProperty(Node mesh, int props) {
		Mesh mesh1 = mesh instanceof Mesh ? (Mesh)mesh : null;
		if( mesh1 != null ) {
			Appearance app = mesh1.getAppearance(0);
			boolean flipx = (props & PROP_FLIPX) != 0;
			// Flipping duplicates the Appearance, and later its PolygonMode, before changing the
			// winding, so other meshes that reference the original objects keep theirs.
			if( flipx && app != null ) {
				app = (Appearance)app.duplicate();
				mesh1.setAppearance(0, app);
			}
			else if( app == null && (props & PROPS_APPERANCE) != 0 ) {
				app = new Appearance();
				mesh1.setAppearance(0, app);
			}
			
			CompositingMode cm = app != null ? app.getCompositingMode() : null;
			if( cm == null && (props & PROPS_COMPOSITINGMODE) != 0 ) {
				cm = new CompositingMode();
				app.setCompositingMode(cm);
			}
			
			PolygonMode pm = app != null ? app.getPolygonMode() : null;
			if( flipx && pm != null ) {
				pm = (PolygonMode)pm.duplicate();
				app.setPolygonMode(pm);
			}
			// Also runs after the duplicate branch, but pm is non-null there, so a new mode is
			// created only when none existed.
			if( pm == null && (props & PROPS_POLYGONMODE) != 0 ) {
				pm = new PolygonMode();
				app.setPolygonMode(pm);
			}
			
			// Skydome meshes move to layer 1 and are still depth tested, but they do not write
			// depth.
			if( (props & PROP_SKYDOME) != 0 ) {
				app.setLayer(1);
				cm.setDepthTestEnable(true);
				cm.setDepthWriteEnable(false);
			}
			
			if( (props & PROP_TRACK) != 0 ) {
				pm.setPerspectiveCorrectionEnable(true);
			}
			
			if( flipx ) {
				pm.setWinding(169);
			}
			
			// Blending is compared with the raw values the CompositingMode reports; all three
			// matching modes get an alpha threshold of 1, and two of them also stop writing depth
			// and move to layer 2.
			if( (props & PROP_ALL) != 0 ) {
				if( cm != null && (cm.getBlending() == 65 || cm.getBlending() == 66) ) {
					cm.setAlphaThreshold(1.f);
					cm.setDepthTestEnable(true);
					cm.setDepthWriteEnable(false);
					app.setLayer(2);
				}
				else if( cm != null && cm.getBlending() == 64 ) {
					cm.setAlphaThreshold(1.f);
				}
			}
		}
		else if( mesh instanceof Group ) {
			Group group = (Group)mesh;
			int n = group.getChildCount();
			for(int i = 0; i < n; ++i)
				helperApplyProperty(group.getChild(i), props);
		}
	}
	
	/**
	 * Detaches w from its parent, which the cast requires to be a Group, and returns w so it can
	 * be re-added elsewhere; null or parentless nodes pass through unchanged.
	 */
	public static Node helperOrphan(Node w) {
		if( w != null && w.getParent() != null ) {
			Group p = (Group)w.getParent();
			p.removeChild(w);
		}
		return w;
	}
	
	private static final float[] s_tempFloat16 = new float[16];
	
	/**
	 * Builds a camera transform at eye, looking at lookAt, from 16.16 coordinates, with world Y as
	 * up. The matrix rows are the horizontal side vector, up as side × direction, and the negated
	 * direction; after translating by -eye this is a view matrix, and invert() turns it into the
	 * camera's own node transform. Example: eye (0,0,0) and lookAt (0,0,-65536) give direction
	 * (0,0,-1), side (1,0,0) and up (0,1,0), so t ends as identity.
	 */
	public static void helperCreateLookAtTransform(Transform t, int eye_x, int eye_y, int eye_z, int lookAt_x, int lookAt_y, int lookAt_z) {
		if( t == null ) return;
		
		float eyex = eye_x * (1f / (1<<16)), eyey = eye_y * (1f / (1<<16)), eyez = eye_z * (1f / (1<<16));
		
		float dx = (lookAt_x - eye_x) * (1f / (1<<16)), dy = (lookAt_y - eye_y) * (1f / (1<<16)), dz = (lookAt_z - eye_z) * (1f / (1<<16));
		// Equal eye and lookAt make the length zero, so invlen becomes infinite and the direction
		// becomes NaN without any exception.
		float invlen = 1f / (float) Math.sqrt(dx*dx+dy*dy+dz*dz);
		dx *= invlen;
		dy *= invlen;
		dz *= invlen;
		
		float sfx = -dz, sfz = dx;
		// A direction straight up or down has dx = dz = 0, so the side vector degenerates the same
		// way.
		float invlen2 = 1f / (float) Math.sqrt(sfx*sfx+sfz*sfz);
		sfx *= invlen2;
		sfz *= invlen2;

		float[] temp16 = s_tempFloat16;
		temp16[0 ] = sfx;	
		temp16[1 ] = 0;		
		temp16[2 ] = sfz;	
		temp16[3 ] = 0;
		temp16[4 ] = -sfz*dy;	
		temp16[5 ] = sfz*dx - sfx*dz;		
		temp16[6 ] = sfx*dy;	
		temp16[7 ] = 0;
		temp16[8 ] = -dx;	
		temp16[9 ] = -dy;		
		temp16[10] = -dz;	
		temp16[11] = 0;
		temp16[12] = 0;	
		temp16[13] = 0;		
		temp16[14] = 0;	
		temp16[15] = 1;
		
		t.set(temp16);
		t.postTranslate(-eyex, -eyey, -eyez);
		t.invert();
	}
	
	/**
	 * Produces o = projection × inverse(world), so helperWorldToScreen can map many points with
	 * one multiply each; the inversion happens on s_tempTransform2, so world itself is left
	 * unchanged.
	 */
	public static void helperWorldToScreenPrepTrans(Camera camera, Transform world, Transform o) {
		camera.getProjection(o);
		
		Transform t2 = s_tempTransform2;
		t2.set(world);
		t2.invert();
		o.postMultiply(t2);
	}
	
	// no camera, no repeated param calculation
	public static void helperWorldToScreen(int[] v, int[] world, int canvasWidth, int canvasHeight, Transform projectionview) {
		float[] rez = s_tempFloat4;
		rez[0] = world[0] * (1f / (1<<16));
		rez[1] = world[1] * (1f / (1<<16));
		rez[2] = world[2] * (1f / (1<<16));
		rez[3] = 1;
		
		projectionview.transform(rez);
		
		float x = rez[0], y = rez[1];
		// w is scaled by 1.5 and the result by 0.8 of the canvas size, so the screen spread is 0.8
		// / 1.5 of the projected range; y is not flipped and grows in the same direction as v[1].
		float w = rez[3] * 1.5f;
		if( w > 0 ) {  // points with w <= 0 lie behind the camera
			float invw = 1f / w;
			x *= invw;
			y *= invw;
			// Example: width 800 and x/w = 0.5 give 0.5 * 0.8 * 800 + 400 = 720.
			v[0] = (int) (x * 0.8f * canvasWidth + (canvasWidth>>1));
			v[1] = (int) (y * 0.8f * canvasHeight + (canvasHeight>>1));
		} else {
			// Integer.MAX_VALUE in both coordinates marks a point behind the camera, and callers
			// must check for it before drawing.
			v[0] = v[1] = Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Recursively copies a Mesh, Skeleton or Group tree, rebuilding Groups child by child, then
	 * copies the user ID, translation, orientation and scale.
	 */
	public static Node helperDuplicateNode(Node r){
		Node tmpNode = null;
		if(r instanceof Mesh){
			Mesh mesh = (Mesh) r;
			tmpNode = new Mesh(mesh);
			((Mesh) tmpNode).setBlendMode(mesh.getBlendMode());
		}else if(r instanceof Skeleton){
			Skeleton sk = (Skeleton) r;
			tmpNode = new Skeleton(sk);
		}else if(r instanceof Group){
			tmpNode = new Group();	
			Group g1 = (Group)r;
			int count = g1.getChildCount();
			for(int i = 0 ; i < count ; i++){
				((Group) tmpNode).addChild(helperDuplicateNode(g1.getChild(i)));
			}
		}
		tmpNode.setUserID(r.getUserID());
		// Reuses the four-float scratch array, because orientation needs all four slots (angle
		// plus axis).
		float[] temp16 = s_tempFloat4;
		r.getTranslation(temp16);
		tmpNode.setTranslation(temp16[0], temp16[1], temp16[2]);
		r.getOrientation(temp16);
		tmpNode.setOrientation(temp16[0], temp16[1], temp16[2], temp16[3]);
		r.getScale(temp16);
		tmpNode.setScale(temp16[0], temp16[1], temp16[2]);
		return tmpNode;
	}
	
	/**
	 * Applies the blend mode to every Mesh under node and calls updateTexture after each change.
	 */
	public static void helperApplyBlendMode(Node node, int blendMode) {
		if( node instanceof Group ) {
			Group group = (Group)node;
			for(int i = 0, n = group.getChildCount(); i < n; ++i) {
				helperApplyBlendMode(group.getChild(i), blendMode);
			}
		}
		else if( node instanceof Mesh ) {
			Mesh mesh = (Mesh)node;
			mesh.setBlendMode(blendMode);
			mesh.updateTexture();
		}
	}
}
