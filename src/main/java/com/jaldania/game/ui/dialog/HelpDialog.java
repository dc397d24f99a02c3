/*
 * A help dialog filled from StrData. init looks up the title, content and close-button labels,
 * gives the close button a SimpleButtonScript and a click listener, and sets all three texts once.
 * show scales the panel in from zero over 0.2 s with a sound. The close button's hide shrinks it
 * to zero over 0.1 s and then removes the dialog.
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
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class HelpDialog extends IScreen implements Const {
    private CompositeItem main;
    private LabelItem lbTitle;
    private LabelItem lbContent;
    private LabelItem lbClose;
    private CompositeItem btnClose;

    public HelpDialog() {
        create("dlg_about");
    }

    @Override
    public void dispose() {
    }

    @Override
    public void init(CompositeItem root) {
        main = root.getCompositeById("main");
        lbTitle = main.getLabelById("lb_title");
        lbContent = main.getLabelById("lb_content");
        btnClose = main.getCompositeById("btn_close");
        lbClose = btnClose.getLabelById("text");

        btnClose.addScript(new SimpleButtonScript());

        UIUtils.modifyBounds(btnClose, 10, 10);

        initStrs();
        initEvents();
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
        // Removal is queued after the shrink, so the panel stays on stage while it animates out.
        // The removal action returns true, so it runs only once.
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
        // The texts are read once, when the dialog is built, not on each show.
        lbTitle.setText(StrData.getStr(1));
        lbContent.setText(StrData.getStr(8));
        lbClose.setText(StrData.getStr(10));
    }

    private void initEvents() {
        btnClose.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
    }
}
