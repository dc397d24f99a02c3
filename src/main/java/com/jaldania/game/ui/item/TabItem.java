/*
 * Tab label whose init looks up the background and name label; initValue sets the name text, so
 * init must run first.
 */
package com.jaldania.game.ui.item;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class TabItem implements IScript {

    private ImageItem bg;
    private LabelItem lbName;

    @Override
    public void init(CompositeItem item) {
        bg = item.getImageById("bg");
        lbName = item.getLabelById("lb_name");
    }

    public void initValue(String name) {
        lbName.setText(name);
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }
}
