/*
 * Shows one day of the daily sign-in grid: reward icon, day title, count, an optional multiplier
 * and a check mark with mask once signed in. init centres and starts two lights spinning forever
 * in opposite directions. initValue sets the contents and then calls setChecked and setSelected,
 * which can also be called alone later. Prop types 5 and above count as cars; they hide the count
 * and always show the lights. The selected day pulses its icon.
 */
package com.jaldania.game.ui.item;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

public class SignDailyItem implements IScript, Const {
    /**
     * Set by initValue from propType >= 5; setChecked and setSelected read it, so initValue must
     * run before either is called alone.
     */
    public boolean isCar;
    private ImageItem bg;
    private ImageItem icon;
    private ImageItem check;
    private ImageItem light;
    private ImageItem light1;
    private ImageItem mask;
    private LabelItem lbMul;
    private LabelItem lbTitle;
    private LabelItem lbCount;

    private int propType;
    private int propCount;

    @Override
    public void init(CompositeItem item) {
        bg = item.getImageById("bg");
        icon = item.getImageById("icon");
        check = item.getImageById("check");
        light = item.getImageById("light");
        light1 = item.getImageById("light1");
        lbMul = item.getLabelById("lb_mul");

        mask = item.getImageById("mask");

        lbTitle = item.getLabelById("tittle");
        lbCount = item.getLabelById("lb_count");
        // 旋转缩放
        {
            // Moves the light so that rotating about its centre keeps the scaled image in place:
            // width 100 at scaleX 2 shifts x by -50 + 100 = +50.
            float x = light.getX() - light.getWidth() / 2 + light.getWidth() / 2 * light.getScaleX();
            float y = light.getY() - light.getHeight() / 2 + light.getHeight() / 2 * light.getScaleY();
            light.setOrigin(Align.center);
            light.setPosition(x, y);
            // One full turn every 3 seconds, forever; light1 below turns the opposite way at the
            // same speed.
            light.addAction(Actions.forever(Actions.rotateBy(360, 3)));
        }
        {
            float x = light1.getX() - light1.getWidth() / 2 + light1.getWidth() / 2 * light1.getScaleX();
            float y = light1.getY() - light1.getHeight() / 2 + light1.getHeight() / 2 * light1.getScaleY();
            light1.setOrigin(Align.center);
            light1.setPosition(x, y);
            light1.addAction(Actions.forever(Actions.rotateBy(-360, 3)));
        }
        lbCount.dataVO.style = "font1";
        lbCount.renew();
    }

    public void initValue(int day, int propType, int propCount, int mul, boolean isSignIn, boolean isSelected) {
        // Example: propType 5 or higher marks this cell as a car.
        isCar = propType>=5;
        String imgName = MyGame.props.getPropImageName(propType);
        icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(imgName));

        lbTitle.setText(StrData.getStr(201, day));
        lbCount.setVisible(!isCar);
        // The text is set even for cars, where the label stays hidden.
        lbCount.setText("x"+propCount);

        // The multiplier label appears only for mul above 1; a value of 1 or less hides it.
        if (mul > 1) {
            lbMul.setVisible(true);
            lbMul.setText(StrData.getStr(178, mul));
        } else {
            lbMul.setVisible(false);
        }

        setChecked(isSignIn);
        setSelected(isSelected);

        this.propCount = propCount;
        this.propType = propType;
    }

    public void setChecked(boolean isSignIn) {
        check.setVisible(isSignIn);
        mask.setVisible(isSignIn);
        // Reapplies the car rule, so a later call to this method alone still keeps the count
        // hidden for cars.
        lbCount.setVisible(!isCar);
    }

    public void setSelected(boolean isSelected) {
        bg.setVisible(!isSelected);
        // Cars show both lights even when not selected.
        light.setVisible(isSelected||isCar);
        light1.setVisible(isSelected||isCar);
        if (isSelected) {
            icon.setOrigin(Align.center);
            // Actions are cleared before the pulse is added, so repeated calls do not stack loops;
            // the pulse grows to 1.1 in 0.3s and shrinks back in 0.6s.
            icon.clearActions();
            icon.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f), Actions.scaleTo(1f, 1f, 0.6f))));
        } else {
            icon.clearActions();
            icon.setScale(1f);

        }
    }

    public int getPropType() {
        return propType;
    }

    public int getPropCount() {
        return propCount;
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }
}
