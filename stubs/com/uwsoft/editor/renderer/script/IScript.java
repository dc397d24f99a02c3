package com.uwsoft.editor.renderer.script;

import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Stand-in for the Overlap2D runtime's IScript: behaviour attached to a composite item.
 * CompositeItem.addScript calls init with the item at once, and the item calls act every frame
 * it acts.
 */
public interface IScript {

	void init(CompositeItem item);

	void act(float delta);

	void dispose();
}
