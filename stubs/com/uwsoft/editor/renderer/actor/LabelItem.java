package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.uwsoft.editor.renderer.resources.ResourceManager;

/**
 * Stand-in for the Overlap2D runtime's LabelItem: a scene2d Label with its data (font style,
 * size, bounds). renew rebuilds the label from the data; updateDataVO stores the label's bounds
 * in it. As a placeholder it starts with its id as text, in font0 at the size it is given, drawn in white on
 * a dark grey box. The text wraps at the label's width and hangs from its top, and the box grows
 * down to hold its lines; in a dialog, the rows placed below it move down to make room for them.
 */
public class LabelItem extends Label {

	private static final Color BOX = new Color(0.2f, 0.2f, 0.25f, 1);

	public LabelVO dataVO = new LabelVO();
	private final ResourceManager rm;
	/** How far the rows below this label have moved down to make room for its lines. */
	private float pushed;

	public LabelItem(String id, ResourceManager rm, int size) {
		super(id, new LabelStyle(rm.getBitmapFont("font0", size), Color.WHITE));
		this.rm = rm;
		dataVO.style = "font0";
		dataVO.size = size;
		setWrap(true);
		setAlignment(Align.topLeft);
	}

	public void renew() {
		setStyle(new LabelStyle(rm.getBitmapFont(dataVO.style, dataVO.size), Color.WHITE));
		setBounds(dataVO.x, dataVO.y, dataVO.width, dataVO.height);
	}

	public void updateDataVO() {
		dataVO.x = getX();
		dataVO.y = getY();
		dataVO.width = getWidth();
		dataVO.height = getHeight();
	}

	@Override
	public void setText(CharSequence newText) {
		super.setText(newText);
		// The rows below make room at once, so that the game finds them in place.
		if (getParent() instanceof CompositeItem)
			pushed = ((CompositeItem) getParent()).makeRoom(this, pushed);
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		float width = Math.max(getWidth(), getPrefWidth()) * getScaleX(), height = Math.max(getHeight(), getPrefHeight()) * getScaleY();
		rm.drawBox(batch, BOX, parentAlpha * getColor().a, getX(), getY() + getHeight() * getScaleY() - height, width, height);
		super.draw(batch, parentAlpha);
	}

	/** A label's data: font style and size, and bounds. */
	public static class LabelVO {

		public String style;
		public int size;
		public float x, y, width, height;
	}
}
