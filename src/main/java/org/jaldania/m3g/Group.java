package org.jaldania.m3g;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds child nodes in the order they were added; transforms and rendering pass down to them.
 */
public class Group extends Node {
	private List<Node> children = new ArrayList<Node>();

	public Group() {
	}

	/**
	 * The child's parent becomes this group. A child still held by another group stays in that
	 * group's list too, so move nodes with M3GUtils.helperOrphan first.
	 */
	public void addChild(Node child) {
		children.add(child);
		child.setParent(this);
	}

	public Node getChild(int index) {
		return children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * A node that is not a child of this group is left alone.
	 */
	public void removeChild(Node child) {
		if (children.remove(child)) {
			child.setParent(null);
		}
	}

	/**
	 * Removes every child.
	 */
	public void clear() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).setParent(null);
		}
		children.clear();
	}

	/**
	 * This group first, then each child, so every child sees its parent's new combined.
	 */
	@Override
	public void applyTransform() {
		super.applyTransform();
		for (int i = 0; i < children.size(); i++) {
			children.get(i).applyTransform();
		}
	}

	/**
	 * A disabled group hides its whole subtree.
	 */
	@Override
	public void render(Graphics3D graphics3D) {
		if (!isRenderingEnabled()) {
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			children.get(i).render(graphics3D);
		}
	}
}
