/*
 * Popup that grants a fixed amount of coins for free. init() restyles the coin label and shows the
 * amount. A click on the button awards the money, opens the get-prop display with one coin row,
 * saves and hides. show() scales the main panel in from zero; hide() scales it out and removes the
 * dialog once the shrink ends.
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
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class FreeSignGiftDialog extends IScreen implements Const {
    private CompositeItem main;
    private CompositeItem btnBuy;

    /**
     * Single value used for the label text, the money award and the display row.
     */
    private final static int COIN_COUNT = 2000;
    private LabelItem lbCoin;

    public FreeSignGiftDialog() {
        create("dlg_freesigngift");
    }

    @Override
    public void init(CompositeItem layer) {
        main = layer.getCompositeById("main");
        btnBuy = main.getCompositeById("btn_buy");

        lbCoin = main.getLabelById("lb_coin");

        btnBuy.addScript(new SimpleButtonScript());
        UIUtils.modifyBounds(btnBuy, 10, 10);

        initStrs();
        initEvents();

        //换字样式
        lbCoin.dataVO.style = "font2";
        lbCoin.dataVO.size = 38;
        lbCoin.renew();

        initView();
    }

    private void initView() {
        lbCoin.setText(String.valueOf(COIN_COUNT));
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

        // One row {4, COIN_COUNT} feeds only the get-prop display; the coins themselves are
        // granted by awardMoney below.
        int[][] props = new int[1][2];

        props[0][0] = 4;
        props[0][1] = COIN_COUNT;

        MyGame.data.awardMoney(COIN_COUNT);

        MyGame.uiManager.showGetProp(props, "FreeFreshGift");
        // Saved after the award, before hiding, so the coins persist.
        MyGame.data.saveRMSGameData();
        hide();
    }

    @Override
    public void hide() {
        // Shrinks to zero in 0.1 s and then removes the dialog, while the closing sound plays at
        // once.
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
        // Clearing actions first stops a pending hide() removal from firing after a new show.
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
