/*
 * Spotlights one rectangle of the screen for a guided step. show(iconRes, detailText, x, y, width,
 * height) sizes four mask strips to cover everything around the rectangle, centres the arrow group
 * on it and stores half its size, then runs the shared scale-in. On each frame, act places the
 * four arrows just outside the rectangle's edges and bounces them outward and back. isShown
 * records whether show or hide ran last.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

public class GuideActionDialog extends IScreen implements Const {
    private CompositeItem main;
    private CompositeItem mask;
    private CompositeItem arrow;
    private LabelItem lbDetail;
    private ImageItem maskLeft;
    private ImageItem maskRight;
    private ImageItem maskTop;
    private ImageItem maskBottom;
    private ImageItem arrowLeft;
    private ImageItem arrowRight;
    private ImageItem arrowTop;
    private ImageItem arrowBottom;
    private ImageItem icon;

    private boolean isShown;

    private float windowWidth;
    private float windowHeight;

    private float arrowMoveOffset;
    private boolean arrowMoveAdd;
    private float arrowOffset;

    public GuideActionDialog() {
        create("dlg_guide_action");
    }

    @Override
    public void init(CompositeItem root) {
        mask = root.getCompositeById("mask");
        arrow = root.getCompositeById("arrow");
        main = root.getCompositeById("main");

        maskLeft = mask.getImageById("left");
        maskRight = mask.getImageById("right");
        maskTop = mask.getImageById("top");
        maskBottom = mask.getImageById("bottom");

        arrowLeft = arrow.getImageById("left");
        arrowRight = arrow.getImageById("right");
        arrowTop = arrow.getImageById("top");
        arrowBottom = arrow.getImageById("bottom");

        lbDetail = main.getLabelById("lb_detail");
        icon = main.getImageById("icon");

        // This width is read from the left arrow only and used for all four arrows, as a sideways
        // shift along each arrow's edge.
        arrowOffset = arrowLeft.getWidth() / 2;

        initStrs();
        initEvents();

        // Root and mask take touches only through their children, and the arrows take none. A
        // touch inside the rectangle therefore hits no strip or arrow, while the strips around it
        // catch the rest.
        root.setTouchable(Touchable.childrenOnly);
        arrow.setTouchable(Touchable.disabled);
        mask.setTouchable(Touchable.childrenOnly);
    }

    @Override
    public void act(float delta) {
        // arrowMoveOffset moves back and forth between 0 and 5 at 30 units per second. At 60
        // frames per second it changes by 0.5 per frame, about ten frames each way, and the
        // clamp-and-flip keeps it in range.
        if (arrowMoveAdd) {
            arrowMoveOffset += delta * 30;
            if (arrowMoveOffset > 5) {
                arrowMoveOffset = 5;
                arrowMoveAdd = false;
            }
        } else {
            arrowMoveOffset -= delta * 30;
            if (arrowMoveOffset < 0) {
                arrowMoveOffset = 0;
                arrowMoveAdd = true;
            }
        }

        // Positions are relative to the arrow group, which show() centres on the rectangle.
        // ±windowWidth and ±windowHeight put each arrow on an edge, and the offset pushes it
        // outward.
        arrowLeft.setPosition(-windowWidth - arrowMoveOffset, -arrowOffset);
        arrowRight.setPosition(windowWidth + arrowMoveOffset, arrowOffset);
        arrowTop.setPosition(-arrowOffset, windowHeight + arrowMoveOffset);
        arrowBottom.setPosition(arrowOffset, -windowHeight - arrowMoveOffset);
    }

    @Override
    public void hide() {
        remove();
        MyGame.soundManager.playSound(7);
        isShown = false;
    }

    public void show(String iconRes, String detailText, float x, float y, float width, float height) {
        // With an icon the label sits at y 132; without one it moves up to 200.
        if (iconRes != null) {
            icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(iconRes));
            icon.setVisible(true);
            lbDetail.setY(132);
        } else {
            icon.setVisible(false);
            lbDetail.setY(200);
        }

        if (detailText != null) {
            lbDetail.setText(detailText);
            main.setVisible(true);
        } else {
            main.setVisible(false);
        }

        // mask the whole stage except the highlighted window
        maskLeft.setBounds(0, 0, x, 640);
        // Example for x 100, y 50, width 200, height 100: the left strip covers 0 to 100, and the
        // right strip starts at 300 with width 838. The bottom strip spans x 99.5 to 300.5 below y
        // 50, and the top strip spans the same x from y 150 with height 490, so both overlap the
        // side strips by half a unit.
        maskRight.setBounds(x + width, 0, 1138 - (x + width), 640);
        maskTop.setBounds(x - .5f, y + height, width + 1, 640 - (y + height));
        maskBottom.setBounds(x - .5f, 0, width + 1, y);

        arrow.setPosition(x + width / 2, y + height / 2);
        windowWidth = width / 2;
        windowHeight = height / 2;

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

    private void initEvents() {
    }

    private void initStrs() {
    }
}
