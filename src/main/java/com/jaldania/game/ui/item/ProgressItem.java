/*
 * Crops each bar layer's texture region to a percentage of its original pixel width, so the bar
 * shows only the left part of its art instead of squashing it. init caches the original region
 * rectangle of fg and, if present, mg. setProgress and setMProgress build a fresh TextureRegion
 * from those cached numbers on each call, so repeated calls never compound.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.IScript;

public class ProgressItem implements IScript {

	private ImageItem fg, bg, mg;
	/** x,y,w,h **/
	private int fgRegionX, fgRegionY, fgRegionW, fgRegionH, mgRegionX, mgRegionY, mgRegionW, mgRegionH;
	/**
	 * Kept only to supply the texture for new regions. Each call replaces the actor's drawable, so
	 * the full size must come from the cached ints and not from the current drawable.
	 */
	private TextureRegion fgTextureRegion, mgTextureRegion;

	@Override
	public void dispose() {
	}

	@Override
	public void init(CompositeItem item) {
		fg = item.getImageById("fg");
		mg = item.getImageById("mg");
		bg = item.getImageById("bg");
		if (mg != null) {
			// Casts on the assumption that the editor gave the image a TextureRegionDrawable. The
			// region is cached before the pulsing alpha action starts.
			mgTextureRegion = ((TextureRegionDrawable) mg.getDrawable()).getRegion();
			mgRegionX = mgTextureRegion.getRegionX();
			mgRegionY = mgTextureRegion.getRegionY();
			mgRegionW = mgTextureRegion.getRegionWidth();
			mgRegionH = mgTextureRegion.getRegionHeight();
			mg.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.5f), Actions.alpha(0.5f, 0.5f))));
		}

		fgTextureRegion = ((TextureRegionDrawable) fg.getDrawable()).getRegion();

		fgRegionX = fgTextureRegion.getRegionX();
		fgRegionY = fgTextureRegion.getRegionY();
		fgRegionW = fgTextureRegion.getRegionWidth();
		fgRegionH = fgTextureRegion.getRegionHeight();
	}

	@Override
	public void act(float delta) {
	}

	public void setProgress(int progress) {
		if (progress > 100) progress = 100;
		// Integer math truncates. For example, a region 157 px wide at 50% gives 7850 / 100 = 78
		// px.
		int width = fgRegionW * progress / 100;
		fg.setDrawable(new TextureRegionDrawable(new TextureRegion(fgTextureRegion.getTexture(), fgRegionX, fgRegionY, width, fgRegionH)));
		// The actor width is set to the same pixel count as the cropped region, so the visible
		// part keeps its horizontal scale.
		fg.setBounds(fg.getX(), fg.getY(), width, fg.getHeight());
	}

	public void setMProgress(int progress) {
		// NitroBarItem passes 0 here for gauge levels of 20 or less, which hides this layer.
		if (progress <= 0) {
			mg.setVisible(false);
		} else {
			mg.setVisible(true);
		}

		int width = mgRegionW * progress / 100;
		mg.setDrawable(new TextureRegionDrawable(new TextureRegion(mgTextureRegion.getTexture(), mgRegionX, mgRegionY, width, mgRegionH)));
		mg.setBounds(mg.getX(), mg.getY(), width, mg.getHeight());
	}
}
