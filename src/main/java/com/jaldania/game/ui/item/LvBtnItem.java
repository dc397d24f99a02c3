/*
 * Level button whose normal, selected or locked look is chosen by initValue(); both labels get the
 * same text and the same style.
 */
package com.jaldania.game.ui.item;

import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class LvBtnItem implements IScript {
	private ImageItem bgNor;
	private ImageItem bgSel;
	private ImageItem bgLock;
	private ImageItem lock;
	private LabelItem lbNor;
	private LabelItem lbSel;
	
	@Override
	public void init(CompositeItem item) {
		bgSel = item.getImageById("bg_sel");
		bgNor = item.getImageById("bg_nor");
		bgLock = item.getImageById("lock");
		lock = item.getImageById("lock");
		lbSel = item.getLabelById("lb_sel");
		lbNor = item.getLabelById("lb_nor");
		
		lbNor.dataVO.style = "font1";
		lbNor.renew();
		lbSel.dataVO.style = "font1";
		lbSel.renew();
	}

	@Override
	public void dispose() {
	}
	
	public void initValue(String name, boolean selected, boolean lockedState) {
		lbSel.setText(name);
		lbNor.setText(name);
		
		bgSel.setVisible(selected);
		bgNor.setVisible(!selected);
		
		// Lock images appear only when the button is locked and not selected, so selection
		// overrides the locked look; a locked, unselected button shows no label.
		bgLock.setVisible(!selected && lockedState);
		lock.setVisible(!selected && lockedState);
		
		lbSel.setVisible(selected);
		lbNor.setVisible(!selected && !lockedState);
		
		// In language 1, both labels stay hidden whatever the state.
		if (MyGame.sdk.getLang() == 1) {
			lbSel.setVisible(false);
			lbNor.setVisible(false);
		}
	}
	
	@Override
	public void act(float delta) {
	}
}
