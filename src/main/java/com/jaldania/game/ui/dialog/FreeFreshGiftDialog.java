/*
 * Popup that hands out ten of each of four prop types for free. init() restyles the four count
 * labels and fills them with "x" plus the amount. A click on the buy button grants the props,
 * records promotion index 3, opens the get-prop display, saves and hides. show() scales the main
 * panel in from zero; hide() scales it out and removes the dialog once the shrink ends.
 */
package com.jaldania.game.ui.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 免费道具礼包对话框
 *
 */
public class FreeFreshGiftDialog extends IScreen implements Const {
    private CompositeItem main;
    private CompositeItem items;
    private CompositeItem btnBuy;

    private LabelItem lbCountMissile;
    private LabelItem lbCountShield;
    private LabelItem lbCountNitro;
    private LabelItem lbCountSpeed;

    /**
     * Amount granted for every prop type and shown on all four labels, so changing it updates both
     * the labels and the grant.
     */
    private final static int PROP_COUNT = 10;

    public FreeFreshGiftDialog() {
        create("dlg_freefreshgift");
    }

    @Override
    public void init(CompositeItem layer) {
        main = layer.getCompositeById("main");
        items = main.getCompositeById("items");
        btnBuy = main.getCompositeById("btn_buy");

        lbCountMissile = items.getLabelById("lb_count_missile");
        lbCountShield = items.getLabelById("lb_count_shield");
        lbCountNitro = items.getLabelById("lb_count_nitro");
        lbCountSpeed = items.getLabelById("lb_count_speed");

        btnBuy.addScript(new SimpleButtonScript());
        UIUtils.modifyBounds(btnBuy, 10, 10);

        initStrs();
        initEvents();

        // Each label's style is written into its data and renew() is called; initView() runs after
        // these calls, so the text is set on the restyled labels.
        lbCountMissile.dataVO.style = "font3";
        lbCountMissile.renew();
        lbCountShield.dataVO.style = "font3";
        lbCountShield.renew();
        lbCountNitro.dataVO.style = "font3";
        lbCountNitro.renew();
        lbCountSpeed.dataVO.style = "font3";
        lbCountSpeed.renew();

        initView();
    }

    private void initView() {
        lbCountMissile.setText("x" + PROP_COUNT);
        lbCountShield.setText("x" + PROP_COUNT);
        lbCountNitro.setText("x" + PROP_COUNT);
        lbCountSpeed.setText("x" + PROP_COUNT);
    }

    private void initEvents() {
        btnBuy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyProps();
            }
        });
    }

    private void buyProps() {
        MyGame.soundManager.playSound(19);

        // Each row is {prop id, amount} for the get-prop display. The ids 0, 2, 3 and 1 match the
        // four addProp calls below, in a different order.
        int[][] props = new int[4][2];

        props[0][0] = 0;
        props[0][1] = PROP_COUNT;

        props[1][0] = 2;
        props[1][1] = PROP_COUNT;

        props[2][0] = 3;
        props[2][1] = PROP_COUNT;

        props[3][0] = 1;
        props[3][1] = PROP_COUNT;

        // The inventory is changed directly here; the props array only feeds the display.
        MyGame.data.addProp(0, PROP_COUNT);
        MyGame.data.addProp(2, PROP_COUNT);
        MyGame.data.addProp(1, PROP_COUNT);
        MyGame.data.addProp(3, PROP_COUNT);

        // Set before showGetProp, so the value is already in place when the get-prop display
        // opens.
        GameData.s_promotionIndex = 3;
        MyGame.uiManager.showGetProp(props, "Promotion");

        // Saved after the grant, before the dialog hides, so the new props persist.
        MyGame.data.saveRMSGameData();
        hide();
    }

    @Override
    public void hide() {
        // Shrinks to zero in 0.1 s and then removes the dialog; the closing sound plays
        // immediately, not after the shrink.
        main.addAction(sequence(
                Actions.scaleTo(0.0f, 0.0f, 0.1f),
                new Action() {
                    @Override
                    public boolean act(float arg0) {
                        remove();
                        return true;
                    }
                }));

        MyGame.soundManager.playSound(7);
    }

    @Override
    public void show() {
        // clearActions() stops a hide() shrink still running, so its remove step cannot fire after
        // the dialog is shown again.
        main.clearActions();
        main.setOrigin(Align.center);
        main.setScale(0f);
        main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
        MyGame.soundManager.playSound(15);

        updateView();
    }

    private void initStrs() {

    }

    private void updateView() {

    }

    @Override
    public void act(float delta) {
    }


    @Override
    public void dispose() {
    }
}
