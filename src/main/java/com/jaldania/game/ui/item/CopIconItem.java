/*
 * Shows a cop icon with up to four health pips, or a broken image once health runs out; initValue
 * is called after init with the current health.
 */
package com.jaldania.game.ui.item;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.IScript;

public class CopIconItem implements IScript {
    private static final int HP_COUNT = 4;
    private ImageItem breaked, normal, hpBg;
    private ImageItem[] hp;

    @Override
    public void init(CompositeItem item) {
        normal = item.getImageById("nor");
        breaked = item.getImageById("break");
        hpBg = item.getImageById("hp_bg");
        hp = new ImageItem[HP_COUNT];

        for (int i = 0; i < HP_COUNT; ++i)
            hp[i] = item.getImageById("hp" + i);
    }

    /**
     * For example, h of 2 shows hp0 and hp1. Values of 4 or more show all four pips, and zero or
     * less shows only the broken image.
     */
    public void initValue(int h) {
        boolean breakk = h <= 0;
        breaked.setVisible(breakk);
        normal.setVisible(!breakk);
        hpBg.setVisible(!breakk);

        for (int i = 0; i < HP_COUNT; ++i) {
            hp[i].setVisible(!breakk && i < h);
        }
    }

    @Override
    public void act(float dt) {

    }

    @Override
    public void dispose() {
    }

}
