/*
 * Top bar for dialogs that shows the player's career money, with a button that opens the Charge
 * dialog. The constructor subscribes to game data so that each money change rewrites the label.
 * init looks up the button and label, styles the label and shows the current amount.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.StringUtils;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class DialogTopBarItem extends IScreen implements Const {
    private CompositeItem btnCharge;
    private LabelItem lbCoin;

    @Override
    public void init(CompositeItem item) {
        btnCharge = item.getCompositeById("btn_buy");
        lbCoin = item.getLabelById("text");

        btnCharge.addScript(new SimpleButtonScript());
        UIUtils.modifyBounds(btnCharge, 10, 10);
        initStrs();
        initEvents();
        lbCoin.dataVO.style = "font1";
        lbCoin.renew();

        updateMoneyValune();
    }

    /**
     * Subscribes at construction, before init runs; the callback writes to lbCoin, which init
     * assigns.
     */
    public DialogTopBarItem() {
        super();
        MyGame.data.addListener(new GameDataListener() {
            @Override
            public void moneyChanged() {
                updateMoneyValune();
            }

            @Override
            public void vipDataChanged() {
            }
        });
    }

    // 初始化事件
    private void initEvents() {
        btnCharge.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyGame.uiManager.showDialog("Charge");
            }
        });
    }

    /**
     * Reused buffer, so each update formats the money without allocating.
     */
    private StringBuffer moneySb = new StringBuffer();

    public void updateMoneyValune() {
        // Reads the money straight from the saved career data, so the label matches whatever the
        // last change stored.
        StringUtils.moneyToSDKString(MyGame.data.rmsGetCareerMoney(), moneySb);
        lbCoin.setText(moneySb);
    }

    private void initStrs() {

    }

    @Override
    public void act(float dt) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
