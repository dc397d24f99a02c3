/*
 * Shop tab button that passes init, dispose and act through to SimpleButtonScript; initValue and
 * the isDown branch have empty bodies.
 */
package com.jaldania.game.ui.item;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class ShopTabBtnItem extends SimpleButtonScript {

    @Override
    public void init(CompositeItem item) {
        super.init(item);
    }

    public void initValue(String name) {

    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (isDown) {

        }
    }
}
