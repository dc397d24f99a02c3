/*
 * Shows one cell of the monthly sign-in calendar: the prop icon, an "x" count, and a check mark
 * with mask once checked. Types 5 and above count as cars and hide the count. setSelected has an
 * empty body, so selection changes nothing on screen.
 */
package com.jaldania.game.ui.item;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class SignMonthItem implements IScript, Const {

    public boolean isCar;
    private ImageItem bg;
    private ImageItem icon;
    private ImageItem check;
    private ImageItem mask;
    private LabelItem lbCount;

    private int propType;
    private int propCount;

    @Override
    public void init(CompositeItem item) {
        bg = item.getImageById("bg");
        icon = item.getImageById("icon");
        // The check image is the child whose id is "selected".
        check = item.getImageById("selected");
        mask = item.getImageById("mask");

        lbCount = item.getLabelById("lb_count");
        lbCount.dataVO.style = "font1";
        lbCount.renew();
    }

    public void initValue(int type, int count, int index, boolean checked, boolean selected) {
        // Must be set before setChecked below, which uses it to decide whether the count is
        // visible.
        isCar = type>=5;
        String imgName = MyGame.props.getPropImageName(type);
        icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(imgName));

        lbCount.setVisible(!isCar);
        lbCount.setText("x"+count);

        setChecked(checked);
        setSelected(selected);

        this.propCount = count;
        this.propType = type;
    }

    public void setChecked(boolean checked) {
        check.setVisible(checked);
        mask.setVisible(checked);
        lbCount.setVisible(!isCar);
    }

    public void setSelected(boolean selected) {
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }

    public int getPropType() {
        return propType;
    }

    public int getPropCount() {
        return propCount;
    }
}
