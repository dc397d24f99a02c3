package com.uwsoft.editor.renderer.script;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Stand-in for the Overlap2D runtime's SimpleButtonScript: makes its composite item a button.
 * isDown is true while a tap holds the item down; isToggled is the state set with setToggle.
 * The item draws itself from these two states.
 */
public class SimpleButtonScript implements IScript {

	public boolean isDown;
	public boolean isToggled;

	protected CompositeItem item;
	private final ClickListener listener = new ClickListener();

	@Override
	public void init(CompositeItem item) {
		this.item = item;
		item.addListener(listener);
	}

	@Override
	public void act(float delta) {
		isDown = listener.isVisualPressed();
	}

	/** Adds listener to the button's item. */
	public void addListener(EventListener listener) {
		item.addListener(listener);
	}

	public void setToggle(boolean toggled) {
		isToggled = toggled;
	}

	@Override
	public void dispose() {
		item.removeListener(listener);
	}
}
