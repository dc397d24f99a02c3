/*
 * Contact dialog. init finds the title, phone, mail and call-button labels, fills them from
 * StrData strings 172 to 175, and wires the close and call buttons. When GameConfig.USE_G_GIRL is
 * set, it swaps the girl image for uiManager.textureNvLangForG. show scales the panel in from zero
 * with a sound. close scales it out and removes it, and call passes a fixed string to
 * MyGame.sdk.call.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class KefuDialog extends IScreen implements Const {
    private CompositeItem main;
    private LabelItem lbTitle;
    private ImageItem imgNvLang;
    private LabelItem lbKefuPhone;
    private LabelItem lbKefuMail;
    private CompositeItem btnCall;
    private CompositeItem btnClose;
    private LabelItem lbCall;

    public KefuDialog() {
        create("dlg_kefu");
    }

    @Override
    public void dispose() {
    }

    @Override
    public void init(CompositeItem root) {
        main = root.getCompositeById("main");
        lbTitle = main.getLabelById("lb_title");

        lbKefuPhone = main.getLabelById("lb_tel");
        lbKefuMail = main.getLabelById("lb_email");

        btnCall = main.getCompositeById("btn_call");
        imgNvLang = main.getImageById("girl");

        lbCall = btnCall.getLabelById("text");
        btnClose = main.getCompositeById("btn_close");

        btnClose.addScript(new SimpleButtonScript());
        btnCall.addScript(new SimpleButtonScript());

        UIUtils.modifyBounds(btnClose, 10, 10);
        UIUtils.modifyBounds(btnCall, 10, 10);

        initStrs();
        initEvents();

        // The swap runs after the texts and listeners are set and touches only imgNvLang, so
        // labels and handlers are the same either way.
        if (GameConfig.USE_G_GIRL) {
            TextureRegionDrawable girl = new TextureRegionDrawable(MyGame.uiManager.textureNvLangForG);
            imgNvLang.setDrawable(girl);
        }
    }

    @Override
    public void show() {
        // clearActions drops an unfinished hide sequence, so reopening during a scale-out cannot
        // let its queued remove() take the dialog off stage.
        main.clearActions();
        main.setOrigin(Align.center);
        main.setScale(0);
        main.addAction(Actions.scaleTo(1, 1, .2f, Interpolation.sineOut));
        MyGame.soundManager.playSound(15);
    }

    @Override
    public void hide() {
        // The scale-out runs first, and the inline action removes the dialog only when it ends;
        // returning true finishes that action after one call.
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
        lbTitle.setText(StrData.getStr(172));
        lbKefuPhone.setText(StrData.getStr(173));
        lbKefuMail.setText(StrData.getStr(174));
        lbCall.setText(StrData.getStr(175));
    }

    private void initEvents() {
        btnClose.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        btnCall.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                call();
            }
        });
    }

    private void call() {
        MyGame.sdk.call("4000000000");
    }
}
