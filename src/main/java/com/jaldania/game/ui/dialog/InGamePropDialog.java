/*
 * Purchase dialog for an in-game prop. init wires the close and buy buttons and sets the title,
 * buy and price texts. Each show scales the panel in and, through updateView, fills the icon and
 * description for the prop type in SceneGame.s_purchsePropType, so that field must be set before
 * show is called. Closing hides the dialog and calls MyGame.game.resume().
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.SceneGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class InGamePropDialog extends IScreen implements Const {
    private CompositeItem main;
    private CompositeItem btnClose;
    private CompositeItem btnBuy;
    private LabelItem lbTitle;
    private LabelItem lbDesc;
    private LabelItem lbCount;
    private LabelItem lbPrice;
    private LabelItem lbBuy;
    private ImageItem icon;

    public InGamePropDialog() {
        create("dlg_ingameprop");
    }

    @Override
    public void dispose() {
    }

    @Override
    public void init(CompositeItem root) {
        main = root.getCompositeById("main");
        btnClose = main.getCompositeById("btn_close");
        btnBuy = main.getCompositeById("btn_buy");
        lbTitle = main.getLabelById("lb_title");
        lbDesc = main.getLabelById("lb_desc");
        lbCount = main.getLabelById("lb_count");
        lbPrice = main.getLabelById("lb_price");
        lbBuy = btnBuy.getLabelById("text");
        icon = main.getImageById("icon");

        btnClose.addScript(new SimpleButtonScript());
        btnBuy.addScript(new SimpleButtonScript());

        UIUtils.modifyBounds(btnClose, 10, 10);
        UIUtils.modifyBounds(btnBuy, 10, 10);

        initStrs();
        initEvents();
    }

    @Override
    public void show() {
        main.clearActions();
        main.setOrigin(Align.center);
        main.setScale(0);
        main.addAction(Actions.scaleTo(1, 1, .2f, Interpolation.sineOut));
        MyGame.soundManager.playSound(15);

        // updateView runs on every show, so the displayed prop follows whatever s_purchsePropType
        // holds at each opening.
        updateView();
    }

    @Override
    public void hide() {
        // The panel shrinks to zero over 0.1 s, then the dialog is removed; the removal action
        // returns true, so it runs once.
        main.addAction(Actions.sequence(
                Actions.scaleTo(0, 0, .1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        remove();
                        return true;
                    }
                }
        ));
        MyGame.soundManager.playSound(7);
    }

    @Override
    public void act(float delta) {

    }

    private void initStrs() {
        lbTitle.setText(StrData.getStr(115));
        lbBuy.setText(StrData.getStr(97));

        // The price text is built once from string 114 with the argument 2 and does not change
        // with the prop type.
        lbPrice.setText(StrData.getStr(114, 2));
    }

    private void initEvents() {
        btnClose.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // hide only queues the scale-out, so resume runs while the panel is still
                // shrinking.
                hide();
                MyGame.game.resume();
            }
        });

        btnBuy.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                buyProps();
            }
        });
    }

    private void buyProps() {
    }

    private void updateView() {
        // The image name and the description both come from MyGame.props for the same type. The
        // image is loaded through uiManager on every call.
        String imgRes = MyGame.props.getPropImageName(SceneGame.s_purchsePropType);
        icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(imgRes));
        lbDesc.setText(MyGame.props.getPropDescStr(SceneGame.s_purchsePropType));
    }
}
