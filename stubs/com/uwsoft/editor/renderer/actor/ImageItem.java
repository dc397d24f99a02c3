package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.uwsoft.editor.renderer.resources.ResourceManager;

/**
 * Stand-in for the Overlap2D runtime's ImageItem: a scene2d Image. As a placeholder it starts
 * with the solid region of its id and shows the id over whatever it draws.
 */
public class ImageItem extends Image {

	private final String id;
	private final ResourceManager rm;

	public ImageItem(String id, ResourceManager rm, TextureRegion region) {
		super(region);
		this.id = id;
		this.rm = rm;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		rm.drawWord(batch, id, parentAlpha * getColor().a, getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
	}

	/** Disposes the texture the image draws and stops drawing it. */
	public void dispose() {
		if (getDrawable() instanceof TextureRegionDrawable)
			((TextureRegionDrawable) getDrawable()).getRegion().getTexture().dispose();
		setDrawable(null);
	}
}
