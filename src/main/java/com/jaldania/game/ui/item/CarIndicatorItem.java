/*
 * Script for a small indicator composite: init finds its icon and text label, and setIndex then
 * writes a number into the label, so init must run before setIndex.
 */
package com.jaldania.game.ui.item;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class CarIndicatorItem implements IScript {

	private ImageItem icon;
	private LabelItem text;

	@Override
	public void act(float delta) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(CompositeItem item) {
		icon = item.getImageById("icon");
		text = item.getLabelById("text");
	}
	
	public void setIndex(int index) {
		text.setText(String.valueOf(index));
	}

}
