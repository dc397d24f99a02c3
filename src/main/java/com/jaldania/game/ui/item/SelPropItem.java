/*
 * Drives one purchasable prop row, showing the description, discounted coin price and owned count
 * of m_propType. initValue stores the prop type and discount percentage and draws the row without
 * animation. A click on btnGet runs buyProp, which spends career money when there is enough. When
 * money is short it shows a notice and opens the Charge dialog. After a purchase the row is
 * redrawn and the count label flashes.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class SelPropItem implements IScript, Const {

    private CompositeItem btnGet;

    private ImageItem icon;

    private LabelItem lbCoin;
    private LabelItem lbDesc;
    private LabelItem lbCount;

    private int m_propType;
    /**
     * Applied as price*discount/100 with integer division: price 25 at 80 costs 20, and price 7 at
     * 80 costs 5.
     */
    private int	m_buyPropVipDiscount; // VIP道具打折 ＝ 80 表示是 80 折

    @Override
    public void init(CompositeItem parent) {
        btnGet = parent.getCompositeById("btn_get");

        icon = parent.getImageById("icon");

        lbCoin = parent.getLabelById("lb_coin");
        lbDesc = parent.getLabelById("lb_desc");
        lbCount = parent.getLabelById("lb_count");

        btnGet.addScript(new SimpleButtonScript());

        initStrs();
        initEvents();

        lbCoin.dataVO.style = "font5";
        lbCoin.dataVO.size = 32;
        lbCoin.renew();
        lbCount.dataVO.style = "font3";
        lbCount.renew();
        lbCount.setWrap(false);
    }

    private void initEvents() {
        btnGet.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyProp();
                // Sound 19 plays after every click, whether or not the purchase went through.
                MyGame.soundManager.playSound(19);
            }
        });
    }

    private void initStrs() {

    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }

    public void initValue(int propType, int discount) {
        m_propType = propType;
        m_buyPropVipDiscount = discount;
        // Passes false, so the first draw only resets the count scale and plays no flash.
        updateView(false);
    }

    private void buyProp() {
        int propPrice = MyGame.props.getPropPrice(m_propType);
        int careerMoney = MyGame.data.rmsGetCareerMoney();
        int buyPrice;

        // Same formula as the price label in updateView, so the shown and charged prices match;
        // price 100 at discount 80 charges 80.
        buyPrice = propPrice*m_buyPropVipDiscount/100;

        // Money exactly equal to the price is enough to buy.
        if ( careerMoney < buyPrice ) {
            MyGame.uiManager.showNotify(StrData.getStr(20));
            // The shop index is set before showDialog, so it is already in place when the Charge
            // dialog opens.
            GameData.s_shopIndex = 3;
            MyGame.uiManager.showDialog("Charge");
        } else {
            // Charges the discounted price and saves at once, so the purchase is persisted before
            // the row redraws.
            MyGame.data.purchaseProp(m_propType, buyPrice);
            MyGame.data.saveRMSGameData();

            updateView(true);
        }
    }

    private void updateView(boolean playAni) {
        lbDesc.setText(MyGame.props.getPropDescStr(m_propType));
        lbCoin.setText(String.valueOf(MyGame.props.getPropPrice(m_propType)*m_buyPropVipDiscount/100));
        lbCount.setText(String.valueOf(MyGame.data.getPropCount(m_propType)));
        if (playAni) {
            // Sets the count label to transparent red, fades it to full alpha in 0.2s, then tints
            // it white over another 0.2s.
            lbCount.setColor(1,0,0,0);
            lbCount.addAction(Actions.sequence(Actions.alpha(1,0.2f), Actions.color(Color.WHITE, 0.2f)));
        } else {
            // Only the scale is reset on the non-animated path; colour is left as it is.
            lbCount.setScale(1);
        }
    }
}
