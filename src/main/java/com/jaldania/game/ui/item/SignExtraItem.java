/*
 * Shows a bonus sign-in cell labelled by day. It uses a plain background or, when selected, a
 * SpriterActor background with two counter-rotating lights and a wobbling icon. Once signed in it
 * shows a check mark and mask instead. init places and spins the lights; initValue sets all
 * visible state in one call and records it for isChecked and isSelected.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.data.StrData;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;
import com.uwsoft.editor.renderer.script.IScript;

public class SignExtraItem implements IScript, Const {

    private ImageItem bg;
    private SpriterActor bgSel;
    private ImageItem check;
    private ImageItem icon;
    private ImageItem light;
    private ImageItem light1;
    private ImageItem mask;
    private LabelItem lbDay;
    private boolean m_checked;
    private boolean m_selected;

    @Override
    public void init(CompositeItem item) {
        bg = item.getImageById("bg");
        bgSel = item.getSpriterActorById("bg_sel");
        icon = item.getImageById("icon");
        check = item.getImageById("check");
        light = item.getImageById("light");
        light1 = item.getImageById("light1");
        mask = item.getImageById("mask");
        lbDay = item.getLabelById("lb_day");

        // 旋转缩放
        {
            // Same centring as in the daily cell: it offsets the position by half the size times
            // scale minus one, so rotation about the centre does not shift the image.
            float x = light.getX() - light.getWidth() / 2 + light.getWidth() / 2 * light.getScaleX();
            float y = light.getY() - light.getHeight() / 2 + light.getHeight() / 2 * light.getScaleY();
            light.setOrigin(Align.center);
            light.setPosition(x, y);
            light.addAction(Actions.forever(Actions.rotateBy(360, 3)));
        }
        {
            float x = light1.getX() - light1.getWidth() / 2 + light1.getWidth() / 2 * light1.getScaleX();
            float y = light1.getY() - light1.getHeight() / 2 + light1.getHeight() / 2 * light1.getScaleY();
            light1.setOrigin(Align.center);
            light1.setPosition(x, y);
            light1.addAction(Actions.forever(Actions.rotateBy(-360, 3)));
        }

    }

    public void initValue(int day, boolean isSignIn, boolean selected) {
        if (isSignIn) {
            // Signed-in wins over selected: initValue(3, true, true) stores m_selected false and
            // shows only the check and mask.
            selected = false;
        }

        m_checked = isSignIn;
        m_selected = selected;

        bg.setVisible(!selected);
        bgSel.setVisible(selected);
        light.setVisible(selected);
        light1.setVisible(selected);
        check.setVisible(isSignIn);
        mask.setVisible(isSignIn);
        // Cleared on every call, so a deselected icon stops animating and a re-selected one never
        // gets two loops.
        icon.clearActions();
        if (selected) {
            icon.setOrigin(Align.center);
            // Alternates between 1.3x1.2 and 1.2x1.3 every 0.3s, so the icon never returns to
            // scale 1 while selected.
            icon.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.2f, 0.3f), Actions.scaleTo(1.2f, 1.3f, 0.3f))));
        } else {
            icon.setScale(1f);
        }
        lbDay.setText(StrData.getStr(39, day));
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }

    public boolean isChecked() {
        return m_checked;
    }

    public boolean isSelected() {
        return m_selected;
    }
}
