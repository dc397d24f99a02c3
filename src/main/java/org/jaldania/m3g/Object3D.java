/*
 * Root of the scene types, carrying a user id, a search by id, duplication, and animation hooks
 * that do nothing by default.
 */
package org.jaldania.m3g;

import com.jaldania.game.M3GUtils;

public abstract class Object3D {
	
	private int userId;

	protected Object3D() {
	}

	/**
	 * Nodes are copied through M3GUtils.helperDuplicateNode. An Appearance copy shares only the
	 * Material, without textures, modes, layer or mesh. Every other type gives null.
	 */
	public final Object3D duplicate() {
		if (this instanceof Node) {
			return M3GUtils.helperDuplicateNode((Node)this);
		} 
		
		if (this instanceof Appearance) {
			Appearance appearance = (Appearance)this;
			Appearance copy = new Appearance();
			copy.setMaterial(appearance.getMaterial());
			return copy;
		}
		return null;
	}
	
	/**
	 * Depth-first: this object is checked first, then each Group child in order, and the first
	 * match is returned. Ids default to 0, so find(0) matches any object whose id was never set.
	 */
	public Object3D find(int userId) {
		if (this.userId == userId) {
			return this;
		}
		if (this instanceof Group) {
			int childcount = ((Group)this).getChildCount();
			for (int i = 0; i < childcount; i++) {
				Object3D a = ((Group)this).getChild(i).find(userId);
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	public void animate(int time) {
		return;
	}
	
	public void startAnim(int time) {
		return;
	}
	
	public int getUserID() {
		return userId;
	}
	
	public void setUserID(int userId) {
		this.userId = userId;
	}
}
