/*
 * A level card in a level list: initValue() stores the level, track and type the card stands for
 * in public fields. It also sets the dot, card background, icon, name and light for the selected
 * and locked states.
 */
package com.jaldania.game.ui.item;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;
import com.uwsoft.editor.renderer.script.IScript;

public class LvItem implements IScript, Const {
	private ImageItem dot_normal;
	private ImageItem dot_active;
	private ImageItem bg_normal;
	private ImageItem bg_active;
	private ImageItem bg_locked;
	private ImageItem nameBg;
	private ImageItem icon;
	private LabelItem lbName;
	private SpriterActor light;
	
	/**
	 * Public so code holding the card can read which level, track and type it was given.
	 */
	public int m_lvId;
	public int m_trackId;
	public int m_type;
	
	@Override
	public void init(CompositeItem item) {
		CompositeItem dot = item.getCompositeById("dot");
		dot_normal = dot.getImageById("normal");
		dot_active = dot.getImageById("active");

		CompositeItem card = item.getCompositeById("card");
		bg_normal = card.getImageById("bg_normal");
		bg_active = card.getImageById("bg_active");
		bg_locked = card.getImageById("bg_locked");
		nameBg = card.getImageById("namebg");
		icon = card.getImageById("icon");
		lbName = card.getLabelById("text");
		light = card.getSpriterActorById("light");
	}

	@Override
	public void dispose() {
	}
	
	public void initValue(String name, int lv, int type, int trackId, boolean selected, boolean locked) {
		m_lvId = lv;
		m_trackId = trackId;
		m_type = type;
		
		dot_normal.setVisible(!selected);
		dot_active.setVisible(selected);
		
		// The normal background shows only when the card is neither locked nor selected.
		bg_normal.setVisible(!locked && !selected);
		bg_active.setVisible(selected);
		bg_locked.setVisible(locked);
		
		lbName.setText(name);
		// The icon name is built from type; for example, type 0 gives "guanqia11biao".
		String iconName = "guanqia1" + (type + 1) + "biao";
		// A locked card loads no icon; its icon, name and name background are hidden and the
		// locked background is shown.
		if (locked) {
			iconName += "weikaiqi";
		} else {
			icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(iconName));
		}
		icon.setVisible(!locked);
		nameBg.setVisible(!locked);
		lbName.setVisible(!locked);
		light.setVisible(selected);
	}
	
	@Override
	public void act(float delta) {
	}
}
