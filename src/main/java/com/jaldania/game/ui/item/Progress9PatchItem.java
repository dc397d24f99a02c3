/*
 * Sets a foreground bar's width as a 0–100 percentage of the width it had at init, stretching the
 * image rather than cropping it. An optional middle layer fades forever between alpha 0 and 0.5,
 * half a second each way, and has its own width and visibility setter.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.IScript;

public class Progress9PatchItem implements IScript {

	private ImageItem fg, bg, mg;

	private float totalWidth;

	@Override
	public void dispose() {
	}

	@Override
	public void init(CompositeItem item) {
		fg = item.getImageById("fg");
		mg = item.getImageById("mg");
		bg = item.getImageById("bg");
		// This is the 100% reference width. It is taken before any setProgress call shrinks fg.
		totalWidth = fg.getWidth();
		if (mg != null) {
			mg.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.5f), Actions.alpha(0.5f, 0.5f))));
		}
	}

	@Override
	public void act(float delta) {
	}

	public void setProgress(int progress) {
		if (progress > 100) progress = 100;
		// The width is computed in float and then truncated. For example, a totalWidth of 200 at
		// 37% gives 74, and anything above 100 gives the full 200.
		int width = (int)(totalWidth * progress / 100.0f);
		fg.setBounds(fg.getX(), fg.getY(), width, fg.getHeight());
	}

	public void setMProgress(int progress) {
		// A progress of 0 or below hides the layer, but its width is still updated.
		if (progress <= 0) {
			mg.setVisible(false);
		} else {
			mg.setVisible(true);
		}
		int width = (int)(totalWidth * progress / 100.0f);
		mg.setBounds(mg.getX(), mg.getY(), width, mg.getHeight());
	}
}
