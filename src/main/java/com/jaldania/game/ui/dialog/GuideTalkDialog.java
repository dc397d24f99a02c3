/*
 * Shows a guide speech bubble whose text appears one character at a time. show(detailText,
 * nextDialog) stores the text and the follow-up dialog name, clears the label and scales the panel
 * in. act then adds one character every TEXT_UPDATE_TIME seconds. A tap on the mask during the
 * reveal shows the rest at once; a later tap advances the guide manager, hides the bubble and
 * opens nextDialog if one was given.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.GameConfig;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

public class GuideTalkDialog extends IScreen implements Const {
    private static float TEXT_UPDATE_TIME = .1f;

    private CompositeItem main;
    private ImageItem mask;
    private ImageItem imgNvLang;
    private LabelItem lbContent;

    private boolean isShown;
    private String m_nextDialog;
    private String content;
    private int strShowLength;
    private float showTime;
    private boolean showAll;

    public GuideTalkDialog() {
        create("dlg_guide_talk");
    }

    @Override
    public void init(CompositeItem root) {
        mask = root.getImageById("mask");
        main = root.getCompositeById("main");
        lbContent = main.getLabelById("lb_text");
        imgNvLang = main.getImageById("girl");

        initStrs();
        initEvents();

        // The panel takes no touches, so taps over it can reach the mask's listener.
        main.setTouchable(Touchable.disabled);

        // The per-character delay drops from 0.1 to about 0.033 seconds when the sdk reports
        // language 1.
        if (MyGame.sdk.getLang() == 1) {
            TEXT_UPDATE_TIME /= 3;
        }

        if (GameConfig.USE_G_GIRL) {
            TextureRegionDrawable girl = new TextureRegionDrawable(MyGame.uiManager.textureNvLangForG);
            imgNvLang.setDrawable(girl);
        }
    }

    private void initEvents() {
        mask.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // A tap during the reveal only completes the text; the dialog stays open until a
                // tap after showAll is set.
                if (!showAll) {
                    lbContent.setText(content);
                    showAll = true;
                } else {
                    MyGame.guideManager.next();

                    hide();
                    if (m_nextDialog != null) {
                        MyGame.uiManager.showDialog(m_nextDialog);
                    }
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        if (!showAll) {
            showTime += delta;
            if (showTime > TEXT_UPDATE_TIME) {
                // The timer resets to zero rather than subtracting, so at most one character
                // appears per frame. Example: content "Hi" shows "H", then "Hi", and the third
                // tick finds 3 > 2 and sets showAll.
                showTime = 0;
                ++strShowLength;
                if (strShowLength <= content.length()) {
                    lbContent.setText(content.substring(0, strShowLength));
                } else {
                    showAll = true;
                }
            }
        }
    }

    @Override
    public void hide() {
        // The panel shrinks to zero over 0.1 s, then the inline action removes the dialog; it
        // returns true, so it runs once.
        main.addAction(Actions.sequence(
                Actions.scaleTo(0, 0, .1f),
                new Action() {
                    public boolean act(float delta) {
                        remove();
                        return true;
                    }
                }
        ));
        MyGame.soundManager.playSound(7);
        isShown = false;
    }

    public void show(String detailText, String nextDialog) {
        // content must be set here before act runs, because act reads its length while showAll is
        // false.
        content = detailText;
        m_nextDialog = nextDialog;
        strShowLength = 0;
        showAll = false;
        lbContent.setText("");
        show();
    }

    @Override
    public void show() {
        main.clearActions();
        main.setOrigin(Align.center);
        main.setScale(0);
        main.addAction(Actions.scaleTo(1, 1, .2f, Interpolation.sineOut));
        MyGame.soundManager.playSound(15);
        isShown = true;
    }

    public boolean isShown() {
        return isShown;
    }

    @Override
    public void dispose() {

    }

    private void initStrs() {

    }
}
