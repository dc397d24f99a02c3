/*
 * Shows a named value row with an optional blinking "+addOn" label and a 9-patch progress bar.
 * initValue sets the new texts and target progress, and keeps the previous target as the start
 * point. startProgressAnim then makes act interpolate the bar from that start to the target over
 * 0.2 seconds.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class UpgradeValueItem implements IScript {
	private LabelItem lbName;
	private LabelItem lbValue;
	private LabelItem lbAddon;
	private Progress9PatchItem progress;
	private int progerssAnimValue;
	private boolean playProgerssAnim;
	private float progressAnimTime;
	private float progressAnimDuration;
	private int progressAnimStartValue;
	private int progressValue;
	public UpgradeValueItem() {
		super();
	}

	@Override
	public void init(CompositeItem root) {

		lbName = root.getLabelById("lb_name");
		lbValue = root.getLabelById("lb_value");
		lbAddon = root.getLabelById("lb_addon");
		CompositeItem cProgress = root.getCompositeById("progress");
		
		progress = new Progress9PatchItem();
		cProgress.addScript(progress);
		
		// The addon label fades out and back in, 0.6 s each way, for as long as the actor lives.
		lbAddon.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.6f), Actions.alpha(1f, 0.6f))));
	}
	
	public void initValue(String name, String value, String addOn, int progressValue, int maxProgressValue){
		// Calling initValue stops any animation still running, and the bar jumps straight to the
		// new value.
		playProgerssAnim = false;
		lbName.setText(name);
		lbValue.setText(value + "");

		if( addOn != null ){
			lbAddon.setVisible(true);
			lbAddon.setText("+" + addOn);
		}else{
			lbAddon.setVisible(false);
		}
		
		// The previous target becomes the animation start, so the first call after construction
		// animates from 0.
		progressAnimStartValue = this.progressValue;
		this.progressValue = progressValue;
		
		progress.setProgress(this.progressValue);
		progress.setMProgress(maxProgressValue);
		
		lbValue.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.alpha(1f, 0.3f)));
	}
	
	public void startProgressAnim(){
		// The bar is reset to 0 for one frame. The next act then jumps to the interpolated value
		// from progressAnimStartValue.
		progerssAnimValue = 0;
		playProgerssAnim = true;
		progressAnimTime = 0f;
		progressAnimDuration = 0.2f;
		progress.setProgress(progerssAnimValue);
	}
	
	@Override
	public void act(float delta) {
		if(playProgerssAnim){
			if( progressAnimTime < progressAnimDuration ){
				progressAnimTime += delta;
				// Example: start 40, target 100, delta 0.05 gives t = 0.25, so 40 + 60 * 0.25 =
				// 55.
				progerssAnimValue = (int) MathUtils.lerp(progressAnimStartValue, progressValue, progressAnimTime / progressAnimDuration);
				// Snaps to the exact target on the last step, because the (int) cast and time
				// overshoot could otherwise leave it short. The following frame clears the flag.
				if( progressAnimTime >= progressAnimDuration ){
					progerssAnimValue = progressValue;
				}
				progress.setProgress(progerssAnimValue);
			}else{
				playProgerssAnim = false;
			}
		}
	}

	@Override
	public void dispose() {

	}
}
