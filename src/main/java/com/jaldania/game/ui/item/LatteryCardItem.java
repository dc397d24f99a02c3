/*
 * A two-sided reward card: the front shows an icon plus either a count or, for car rewards, a name
 * image, and the back shows only bgBack. initValue() must run before setFront(), since setFront()
 * reads the isCar flag that initValue() sets.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class LatteryCardItem implements IScript, Const {
	private ImageItem bg;
	private ImageItem bgBack;
	private ImageItem icon;
	private ImageItem carName;
	private LabelItem lbCount;
	
	private boolean isCar;
	
	@Override
	public void init(CompositeItem item) {
		bg = item.getImageById("bg");
		bgBack = item.getImageById("bg_back");
		icon = item.getImageById("icon");
		lbCount = item.getLabelById("lb_count");
		carName = item.getImageById("name");
		
		lbCount.dataVO.style = "font1";
		lbCount.renew();
	}
	
	public void initValue(int item, String name, int count, boolean front) {
		icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(name));
		
		// Item ids 5 and above are cars, and item - 5 is the car index passed to getCarResIndex.
		isCar = (item >= 5);
		if (!isCar) {
			lbCount.setVisible(true);
			carName.setVisible(false);
			lbCount.setText("x" + count);
		} else {
			lbCount.setVisible(false);
			carName.setVisible(true);
			
			int index = MyGame.cars.getCarResIndex(item - 5);
			TextureRegionDrawable d = MyGame.uiManager.loadTextureRegionDrawable("mingzi" + (index + 1));
			carName.setDrawable(d);
			// Sized to the region so the name image shows at its own pixel size.
			carName.setSize(d.getRegion().getRegionWidth(), d.getRegion().getRegionHeight());
			
			if (MyGame.sdk.getLang() == 0) {
				// Only for language 0: x = 40 - width * 3 / 20, so a 200-wide name sits at x 10;
				// other languages keep the layout position.
				carName.setPosition(40f - carName.getWidth() * 3f / 20f, 12f);
			}
		}
		
		setFront(front);
	}
	
	public void setFront(boolean front) {
		bg.setVisible(front);
		bgBack.setVisible(!front);
		icon.setVisible(front);
		if (!isCar) {
			lbCount.setVisible(front);
			carName.setVisible(false);
		} else {
			lbCount.setVisible(false);
			carName.setVisible(front);
		}
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void act(float delta) {
	}
}
