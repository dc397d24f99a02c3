/*
 * Base class for scene-graph nodes that adds a parent link and a render-enable flag to
 * Transformable. applyTransform builds the combined matrix from the node's own parts and then
 * premultiplies the parent's combined matrix, so a parent must be updated before its children.
 * Subclasses override render and the animation hooks; the defaults draw nothing and report zero
 * duration.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.math.Matrix4;

public abstract class Node extends Transformable {
	public static final int NONE = 144;
	public static final int ORIGIN = 145;
	public static final int X_AXIS = 146;
	public static final int Y_AXIS = 147;
	public static final int Z_AXIS = 148;

	private Node parent = null;
	private boolean renderEnable = true;
	
	protected Node() {
	}
	
	public Node getParent() {
		return parent;
	}
	
	public boolean isRenderingEnabled() {
		return renderEnable;
	}
	
	public void setRenderingEnable(boolean enable) {
		this.renderEnable = enable;
	}
	
	public void setParent(Node parentNode) {
		this.parent = parentNode;
	}
	
	/**
	 * Local order is translate * scale * rotate * matrix, so a vertex is transformed by matrix
	 * first; the parent's combined matrix is used as it stands, not recomputed.
	 */
	public void applyTransform() {
		combined.idt();
		combined.translate(position);
		combined.scl(scale);
		combined.rotate(rotation);
		combined.mul(this.matrix);
		if (this.getParent() != null) {
			Matrix4 pm = new Matrix4();
			pm.set(this.getParent().combined);
			combined.set(pm.mul(combined)); //parent transform applied first
		}
	}
	
	public boolean getTransformTo(Node target, Transform transform) {
		return true;
	}

	public Node findRoot() {
		if (null == this.parent) {
			return this;
		}
		else {
			return this.parent.findRoot();
		}
	}

	public float getAnimDuration() {
		return 0;
	}
	
	public void render(Graphics3D graphics3D) {
		return;
	}

}
