/*
 * Toggle-style tab button that restyles its "text" label with font1 and sets its caption through
 * initValue.
 */
package com.jaldania.game.ui.item;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class VipTabBtnItem extends SimpleButtonScript {
	private LabelItem lbName;
	public VipTabBtnItem() {
		super();
	}
	
	@Override
	public void init(CompositeItem root) {
		super.init(root);
		
		lbName = root.getLabelById("text");
		lbName.dataVO.style = "font1";
		lbName.renew();
	}
	
	public void initValue(String name){
		lbName.setText(name);
	}
	
	@Override
	public void dispose() {
		super.dispose();

	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// While pressed the colour is left unchanged. Otherwise a toggled tab is full white and an
		// untoggled one is dimmed to 0.8 grey at 0.8 alpha.
		if( !isDown ){
			if( isToggled ){
				lbName.setColor(1f, 1f, 1f, 1f);
			}else{
				lbName.setColor(0.8f, 0.8f, 0.8f, 0.8f);
			}
		}
	}
}
