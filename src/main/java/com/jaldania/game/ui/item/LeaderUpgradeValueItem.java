/*
 * Shows one upgrade row: a name with its bonus percent, and a progress bar run by a
 * Progress9PatchItem script attached to the "progress" composite. initValue() sets the bar to the
 * new value at once and keeps the old one. startProgressAnim() then drops the bar to 0, and act()
 * lerps from the old value to the new one over 0.2 s.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.math.MathUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class LeaderUpgradeValueItem implements IScript {
	private LabelItem lbName;
	private Progress9PatchItem progress;
	
	private boolean playProgerssAnim;
	private int progerssAnimValue;
	private int progressAnimStartValue;
	private int progressValue;
	private float progressAnimTime;
	private float progressAnimDuration;
	
	@Override
	public void init(CompositeItem item) {
		lbName = item.getLabelById("lb_name");
		CompositeItem comp = item.getCompositeById("progress");

		progress = new Progress9PatchItem();
		comp.addScript(progress);
		
		lbName.setWidth(lbName.getWidth() + 50);
	}

	@Override
	public void dispose() {
	}
	
	public void initValue(String name, int add, int value, int progress, int maxProgress) {
		playProgerssAnim = false;
		lbName.setText(name + "  +" + add + "%");
		// The previous progressValue becomes the animation start, so the first call animates from
		// 0, the field's default.
		progressAnimStartValue = progressValue;
		progressValue = progress;
		this.progress.setProgress(progressValue);
		this.progress.setMProgress(maxProgress);
	}
	
	public void startProgressAnim() {
		progerssAnimValue = 0;
		playProgerssAnim = true;
		progressAnimTime = 0;
		progressAnimDuration = 0.2f;
		progress.setProgress(progerssAnimValue);
	}

	@Override
	public void act(float delta) {
		if (playProgerssAnim) {
			if (progressAnimTime < progressAnimDuration) {
				progressAnimTime += delta;
				// Example: from 30 to 60 with 0.1 s frames, the first step has factor 0.5 and
				// gives 45, the second reaches 0.2 and sets 60, and the third stops.
				progerssAnimValue = (int) MathUtils.lerp(progressAnimStartValue, progressValue, progressAnimTime / progressAnimDuration);
				// The lerp factor can pass 1 on the last step, so that step is set to the target.
				if (progressAnimTime >= progressAnimDuration) progerssAnimValue = progressValue;
				progress.setProgress(progerssAnimValue);
			} else {
				playProgerssAnim = false;
			}
		}
	}
}
