/*
 * Runs the level-selection screen: it shows 38 levels five at a time on up to eight pages, with a
 * detail panel for the selected level. Two sets of five level actors take turns: swipes on the
 * background or on the level items, and taps on the page buttons, change curPage, swap the front
 * and back sets, and refill the new front set in updateView. act() then slides both sets by
 * moveOffsetX until the offset reaches zero. Selecting a level refreshes the panel, and the start
 * button stores the level and switches to the "SelProp" screen.
 */
package com.jaldania.game.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.EventData;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.LvBtnItem;
import com.jaldania.game.ui.item.LvItem;
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class LvScreen extends IScreen implements Const {
    /**
     * Sizes lbStatus; the longest LOADING_STATS array has three entries, so every record fits a
     * label.
     */
    private static final int STATUS_MAX_COUNT = 3;

    /**
     * Page buttons sit LV_BTN_WIDTH apart from x = 59, so button 7 lands at 59 + 7 * 90 = 689.
     */
    public static final int LV_BTN_COUNT = 8;
    public static final int LV_BTN_WIDTH = 90;
    /**
     * Page p shows levels p*5 to p*5+4, so 38 levels fill pages 0 to 6 and the first three slots
     * of page 7 (levels 35 to 37).
     */
    public static final int SHOWN_LV_COUNT = 5;
    public static final int TOTAL_LV_COUNT = 38;

    /**
     * Record label ids for each level type, read in order by updateDetail's record switch; each id
     * becomes one status line.
     */
    public static final short LOADING_STATS_SPRINT[] = {81, 82};
    public static final short LOADING_STATS_CIRCUIT[] = {70, 81, 82};
    public static final short LOADING_STATS_KO[] = {70, 81, 82};
    public static final short LOADING_STATS_CAMERA[] = {83, 82};
    public static final short LOADING_STATS_BOUNTY[] = {84, 82};
    public static final short LOADING_STATS_TAKEOUT[] = {85, 82};
    public static final short LOADING_STATS_BOSS[] = {85, 82};
    public static final short LOADING_STATS_BATTLE[] = {85, 82};

    /**
     * Set on touch down and cleared once a swipe turns a page or the finger lifts, so one gesture
     * turns at most one page.
     */
    private boolean dragEnable;
    private float dragStartX, dragStartY;
    private ImageItem bg;
    private LvBtnItem[] lvBtnItems;
    private CompositeItem[] lvBtnItemObjects;
    /**
     * These arrays are index-aligned with their CompositeItem arrays, and exchangeLvItems swaps
     * all four together so each LvItem stays with its own actor.
     */
    private LvItem[] lvItems;
    private CompositeItem[] lvItemObjects;
    private LvItem[] lvItemBacks;       // lv item that hided at one side left or right
    private CompositeItem[] lvItemBackObjects;
    private CompositeItem btnStart;

    private CompositeItem detail;
    private LabelItem lbName, lbCondition, lbConditionDetail, lbRecord;
    private LabelItem[] lbStatus;
    private ImageItem icon;

    /**
     * Points at one of the shared constant arrays and keeps its value from one updateDetail call
     * to the next.
     */
    private short m_loadingStatLabels[];

    /**
     * curSelLv is the level shown in the detail panel. curActiveLv is the last unlocked level
     * found in show(), and curActivePage is the page that holds it.
     */
    private int curSelLv;
    private int curPage;
    private int curActivePage;
    private int curActiveLv;

    /**
     * Set when a drag turns the page, so the click that follows on a level item is ignored instead
     * of selecting a level.
     */
    private boolean moved;
    private boolean moving;
    /**
     * Horizontal offset of the front set: ±1138 when a slide starts, moved toward 0 by moveSpeed
     * pixels per second in act().
     */
    private float moveOffsetX;
    private float moveSpeed;

    /**
     * Raw coordinates, scaled and flipped in the constructor, and indexed by each LvItem's m_lvId.
     */
    private int[][] lvPos = new int[][]{         // the pos of lv item
            {75, 300}, {156, 176}, {311, 275}, {272, 390}, {494, 358}, {230, 175}, {389, 214},
            {187, 286}, {107, 408}, {346, 398},
            {81, 199}, {277, 226}, {238, 321}, {410, 180}, {457, 292},
            {126, 276}, {177, 411}, {427, 341}, {493, 225}, {382, 175},
            {113, 200}, {281, 218}, {274, 335}, {497, 324}, {418, 173},

            {75, 300}, {156, 176}, {311, 275}, {272, 390}, {494, 358}, {230, 175}, {389, 214},
            {187, 286}, {107, 408}, {346, 398},
            {81, 199}, {277, 226}, {238, 321}, {410, 180}, {457, 292},
            {126, 276}, {177, 411}, {427, 341}, {493, 225}, {382, 175},
            {113, 200}, {281, 218}, {274, 335}, {497, 324}, {418, 173}
    };

    public LvScreen() {
        // Scales by 1.4 and flips y against a 640 height, e.g. {75, 300} becomes x = 105, y = 640
        // - 420 = 220.
        for (int i = 0; i < lvPos.length; i++) {
            lvPos[i][0] = lvPos[i][0] * 14 / 10;
            lvPos[i][1] = 640 - lvPos[i][1] * 14 / 10;
        }

        create("scr_lv");

        curPage = 0;
        // curActiveLv is still 0 here, so this gives page 0; show() recomputes curActiveLv and the
        // page.
        curActivePage = curActiveLv / SHOWN_LV_COUNT;

    }


    @Override
    public void init(CompositeItem root) {

        bg = root.getImageById("_bg");
        bg.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureLvBg));

        lvItems = new LvItem[SHOWN_LV_COUNT];
        lvItemObjects = new CompositeItem[SHOWN_LV_COUNT];

        lvItemBacks = new LvItem[SHOWN_LV_COUNT];
        lvItemBackObjects = new CompositeItem[SHOWN_LV_COUNT];

        // Each slot gets two actors from the same "itm_lv" layout. The front one goes at its
        // lvPos, and the back one is shifted 1138 to the right, out of view.
        for (int i = 0; i < SHOWN_LV_COUNT; i++) {
            // front lv item
            LvItem lvItem = new LvItem();

            CompositeItem lvItemObjects1 = MyGame.uiManager.load("itm_lv");
            lvItemObjects1.addScript(lvItem);

            lvItems[i] = lvItem;
            this.lvItemObjects[i] = lvItemObjects1;

            root.addActor(lvItemObjects1);
            // Uses m_lvId as it stands before any initValue call; act() moves these actors again
            // during every slide.
            lvItemObjects1.setPosition(lvPos[lvItems[i].m_lvId][0], lvPos[lvItems[i].m_lvId][1]);

            // back lv item
            LvItem lvItemBack = new LvItem();

            CompositeItem lvItemBackObjects1 = MyGame.uiManager.load("itm_lv");
            lvItemBackObjects1.addScript(lvItemBack);

            lvItemBacks[i] = lvItemBack;
            this.lvItemBackObjects[i] = lvItemBackObjects1;

            root.addActor(lvItemBackObjects1);
            lvItemBackObjects1.setPosition(lvPos[lvItemBacks[i].m_lvId][0] + 1138, lvPos[lvItemBacks[i].m_lvId][1]);
        }

        lvBtnItems = new LvBtnItem[LV_BTN_COUNT];
        lvBtnItemObjects = new CompositeItem[LV_BTN_COUNT];

        for (int i = 0; i < LV_BTN_COUNT; i++) {
            LvBtnItem lvBtnItem = new LvBtnItem();

            CompositeItem lvBtnItemObjects1 = MyGame.uiManager.load("btn_lvsel");
            lvBtnItemObjects1.addScript(lvBtnItem);

            lvBtnItems[i] = lvBtnItem;
            this.lvBtnItemObjects[i] = lvBtnItemObjects1;

            root.addActor(lvBtnItemObjects1);
            lvBtnItemObjects1.setPosition(59 + i * LV_BTN_WIDTH, 20);
        }

        // Runs after all the LvItem scripts are attached, so each button actor carries both
        // scripts.
        for (int i = 0; i < LV_BTN_COUNT; i++) {
            lvBtnItemObjects[i].addScript(new SimpleButtonScript());
        }

        detail = root.getCompositeById("detail");
        lbName = detail.getLabelById("lb_name");
        lbCondition = detail.getLabelById("lb_condition");
        lbConditionDetail = detail.getLabelById("lb_conditiondetail");
        lbRecord = detail.getLabelById("lishizhanji");

        lbStatus = new LabelItem[STATUS_MAX_COUNT];
        // Looks up the labels "lb_status0" to "lb_status2" by building the id from the index.
        for (int i = 0; i < STATUS_MAX_COUNT; i++)
            lbStatus[i] = detail.getLabelById("lb_status" + i);

        btnStart = detail.getCompositeById("btn_start");
        icon = detail.getImageById("icon");

        btnStart.addScript(new SimpleButtonScript());

        // The level items and buttons are added to root after the panel, so it is brought to the
        // front to draw above them.
        detail.toFront();

        initStrs();
        initEvents();
    }

    private void initStrs() {
        lbCondition.setText(StrData.getStr(98));
        lbRecord.setText(StrData.getStr(200));
    }

    private void initEvents() {
        // Lets a drag on the empty background turn pages too; it shares the same handlers as the
        // level items.
        bg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return touchDownImpl(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                touchDragImpl(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchUpImpl(x, y);
            }
        });

        btnStart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // During guide step 6, act() points at this button; pressing it advances the guide
                // and removes the pointer.
                if (MyGame.guideManager.getGuideIndex() == 6) {
                    MyGame.guideManager.next();
                    MyGame.uiManager.hideGuideAction();
                }

                startRace();
            }
        });

        for (int i = 0; i < SHOWN_LV_COUNT; i++) {
            final int index = i;
            lvItemObjects[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (moved)
                        return;

                    // Maps the slot to a level, e.g. page 2, slot 3 gives level 13.
                    int lvIndex = curPage * SHOWN_LV_COUNT + index;
                    selectLv(lvIndex);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The super calls keep ClickListener's press tracking, so clicked still fires
                    // for a plain tap, while the shared handlers detect swipes.
                    super.touchDown(event, x, y, pointer, button);

                    return touchDownImpl(x, y);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);

                    touchDragImpl(x, y);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    touchUpImpl(x, y);
                }
            });

            // After an exchange, these back actors become the front set, so they need the same
            // click and swipe handling.
            lvItemBackObjects[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (moved)
                        return;

                    int lvIndex = curPage * SHOWN_LV_COUNT + index;
                    selectLv(lvIndex);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);

                    return touchDownImpl(x, y);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);

                    touchDragImpl(x, y);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    touchUpImpl(x, y);
                }
            });
        }

        for (int i = 0; i < LV_BTN_COUNT; i++) {
            final int index = i;
            lvBtnItemObjects[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onSelectLvBtn(index);
                }
            });
        }
    }

    /**
     * Swaps front and back roles only; positions and contents are changed later by updateView and
     * act().
     */
    private void exchangeLvItems() {
        for (int i = 0; i < SHOWN_LV_COUNT; i++) {
            CompositeItem lvItemObjects1 = lvItemObjects[i];
            lvItemObjects[i] = lvItemBackObjects[i];
            lvItemBackObjects[i] = lvItemObjects1;

            LvItem lvItem = lvItems[i];
            lvItems[i] = lvItemBacks[i];
            lvItemBacks[i] = lvItem;
        }
    }

    private boolean touchDownImpl(float x, float y) {

        // Returning false while sliding means Scene2D sends this listener no drag or touch-up
        // events for that touch, so the whole gesture is ignored.
        if (moving)
            return false;

        moved = false;
        dragStartX = x;
        dragStartY = y;
        dragEnable = true;

        return true;
    }

    private void touchDragImpl(float x, float y) {
        if (moving)
            return;

        if (!dragEnable)
            return;

        // Only horizontal travel counts: a drag 50 px to the right turns to the previous page, and
        // 50 px to the left to the next.
        if (x - dragStartX > 40) {
            moved = true;
            dragEnable = false;

            prePage();

            MyGame.soundManager.playSound(17);
        } else if (x - dragStartX < -40) {
            moved = true;
            dragEnable = false;

            nextPage();

            MyGame.soundManager.playSound(17);
        }
    }

    private void touchUpImpl(float x, float y) {
        dragEnable = false;
    }

    private void selectLv(int lv) {
        curSelLv = lv;
        updateView();
    }

    private void startRace() {
        // If a trial car index is pending, it saves the player's car index in s_tryBackIndex,
        // equips the trial car, clears the pending index and sets the trial flag before the level
        // is stored.
        GameData.s_isCarTry = false;
        if (GameData.s_tryIndex != -1) {
            GameData.s_tryBackIndex = MyGame.data.getPlayerCarIndex();
            MyGame.data.setPlayerCarIndex(GameData.s_tryIndex);
            GameData.s_tryIndex = -1;

            GameData.s_isCarTry = true;
        }

        MyGame.data.setCurrentLevel(curSelLv);

        MyGame.uiManager.showScreen("SelProp");

        MyGame.soundManager.playSound(14);
    }

    private void nextPage() {
        // Page 7 is the last page, matching the eight page buttons.
        if (curPage < 7) {
            curPage++;

            moving = true;
            // The new front set starts 1138 px to the right and slides left to 0, while act()
            // keeps the old set 1138 px to its left, so it leaves to the left.
            moveOffsetX = 1138;

            // Swapping before updateView means the new page's data goes into the actors that are
            // now in front; the back set keeps the old page for the slide.
            exchangeLvItems();

            updateView();
        }
    }

    private void prePage() {
        if (curPage > 0) {
            curPage--;

            moving = true;
            // Mirror of nextPage: the new page comes in from the left and the old one leaves to
            // the right.
            moveOffsetX = -1138;

            exchangeLvItems();

            updateView();
        }
    }

    /**
     * update the view according to the current selected level
     */
    private void updateView() {

        // Recomputed each time because show() may have changed curActiveLv.
        curActivePage = curActiveLv / SHOWN_LV_COUNT;

        for (int i = 0; i < SHOWN_LV_COUNT; i++) {
            int lvIndex = curPage * SHOWN_LV_COUNT + i;

            // Slots past level 37 are hidden; on page 7 that is slots 3 and 4.
            if (lvIndex < TOTAL_LV_COUNT) {
                int lvType = MyGame.events.getEventType(lvIndex);
                int lvTrackID = MyGame.events.getEventTrackID(lvIndex);

                // The name string is 53 + type; the fifth argument marks the selected level and
                // the last is true for levels after curActiveLv.
                lvItems[i].initValue(StrData.getStr(53 + lvType),
                        lvIndex, lvType, lvTrackID,
                        (lvIndex == curSelLv), (lvIndex > curActiveLv));
                lvItemObjects[i].setVisible(true);
            } else {
                lvItemObjects[i].setVisible(false);
            }
        }

        for (int i = 0; i < LV_BTN_COUNT; i++) {
            // Buttons are labelled "1" to "8"; the current page gets true, and pages after
            // curActivePage get the last flag.
            lvBtnItems[i].initValue(i + 1 + "", i == curPage, i > curActivePage);
        }

        updateDetail(MyGame.events.getEventType(curSelLv), MyGame.events.getEventTrackID(curSelLv));
    }

    private final void updateDetail(int lvType, int trackId) {

        // E.g. curSelLv 12 of type 2 gives "13. " followed by string 55, and the icon "guanqia13".
        lbName.setText((curSelLv + 1) + ". " + StrData.getStr(53 + lvType));
        String strIcon = "guanqia1" + (lvType + 1);
        icon.setDrawable(MyGame.uiManager.loadTextureRegionDrawable(strIcon));

        EventData event = MyGame.events;
        String condition = null;
        // Some condition strings take an argument from EventData, and type 6 always uses 50; a
        // type outside 0 to 7 leaves condition null.
        switch (lvType) {
            case 0:
                condition = StrData.getStr(99, event.getEventLaps(curSelLv));
                break;

            case 1:
                condition = StrData.getStr(100);
                break;

            case 2:
                condition = StrData.getStr(101);
                break;

            case 3:
                condition = StrData.getStr(102, event.getEventCostTarget(curSelLv));
                break;

            case 4:
                condition = StrData.getStr(103, event.getEventCostTarget(curSelLv));
                break;

            case 5:
                condition = StrData.getStr(104, event.getEventCostTarget(curSelLv));
                break;

            case 6:
                condition = StrData.getStr(105, 50);
                break;

            case 7:
                condition = StrData.getStr(106);
                break;
        }

        lbConditionDetail.setText(condition);

        // pick the record labels for this level type
        switch (lvType) {
            case 0:
                m_loadingStatLabels = LOADING_STATS_CIRCUIT;
                break;

            case 1:
                m_loadingStatLabels = LOADING_STATS_SPRINT;
                break;

            case 2:
                m_loadingStatLabels = LOADING_STATS_KO;
                break;

            case 3:
                m_loadingStatLabels = LOADING_STATS_TAKEOUT;
                break;

            case 4:
                m_loadingStatLabels = LOADING_STATS_BOUNTY;
                break;

            case 5:
                m_loadingStatLabels = LOADING_STATS_CAMERA;
                break;

            case 6:
                m_loadingStatLabels = LOADING_STATS_BATTLE;
                break;

            case 7:
                m_loadingStatLabels = LOADING_STATS_BOSS;
                break;
        }

        // All labels are hidden first, and j shows them one at a time in order, so a type with two
        // stat ids leaves lb_status2 hidden.
        for (int i = 0; i < STATUS_MAX_COUNT; i++)
            lbStatus[i].setVisible(false);

        int r_dSpeed = 0, r_games = 0, r_dScore = 0;
        if (m_loadingStatLabels != null) {
            // Records are read by track id, so levels that share a track show the same records.
            r_dSpeed = MyGame.data.rmsGetTrackBestLapTime(trackId);
            r_games = MyGame.data.rmsGetTrackBestRaceTime(trackId);
            r_dScore = MyGame.data.rmsGetTrackBiggestDriftScores(trackId);

            int j = 0;
            StringBuffer sb = new StringBuffer();
            // E.g. type 0 uses {70, 81, 82}: label 0 is string 70 with the best lap time, label 1
            // is string 85 with the best race time, and label 2 is string 82 with the drift score.
            for (int k = 0; k < m_loadingStatLabels.length; k++) {
                int str = m_loadingStatLabels[k];

                sb.setLength(0);
                switch (str) {
                    case 70:
                        StringUtils.timeToSDKString(r_dSpeed, 1, sb);
                        lbStatus[j].setVisible(true);
                        // "[#00FF00]" is a libGDX font color-markup tag that colors the value
                        // after it.
                        lbStatus[j++].setText(StrData.getStr(70) + " [#00FF00]" + sb.toString());
                        break;

                    case 81:
                    // Ids 81 and 85 print the same line, using string 85 and the race time.
                    case 85:
                        StringUtils.timeToSDKString(r_games, 1, sb);
                        lbStatus[j].setVisible(true);
                        lbStatus[j++].setText(StrData.getStr(85) + " [#00FF00]" + sb.toString());
                        break;

                    case 82:
                        lbStatus[j].setVisible(true);
                        lbStatus[j++].setText(StrData.getStr(82) + " [#00FF00]" + r_dScore);
                        break;

                    case 83:
                        lbStatus[j].setVisible(true);
                        // Ids 83 and 84 print the race-time record as a plain number, without time
                        // formatting.
                        lbStatus[j++].setText(StrData.getStr(83) + " [#00FF00]" + r_games);
                        break;

                    case 84:
                        lbStatus[j].setVisible(true);
                        lbStatus[j++].setText(StrData.getStr(84) + " [#00FF00]" + r_games);
                        break;
                }
            }
        }

        // A locked level can still be selected and inspected, but it is greyed out and the start
        // button is hidden.
        if (!MyGame.data.getEventUnLockedStatus(curSelLv)) {
            lbName.setColor(Color.GRAY);
            lbCondition.setColor(Color.GRAY);
            lbConditionDetail.setColor(Color.GRAY);

            for (int i = 0; i < 3; i++)
                lbStatus[i].setColor(Color.GRAY);

            btnStart.setVisible(false);
        } else {
            lbName.setColor(Color.WHITE);
            lbCondition.setColor(Color.YELLOW);
            lbConditionDetail.setColor(Color.GREEN);

            for (int i = 0; i < 3; i++)
                lbStatus[i].setColor(Color.WHITE);

            btnStart.setVisible(true);
        }
    }

    private void onSelectLvBtn(int selected) {
        // Tapping the current page does nothing; this path checks neither moving nor
        // curActivePage.
        if (curPage == selected)
            return;

        // A higher page slides in from the right, and a lower one from the left, as with swiping.
        if (selected > curPage) {
            moveOffsetX = 1138;
        } else {
            moveOffsetX = -1138;
        }

        curPage = selected;

        moving = true;
        exchangeLvItems();
        updateView();
    }

    @Override
    public void act(float delta) {
        // With moveSpeed 5690, a 1138 px slide takes 0.2 s; at delta 0.016 that is about 91 px per
        // frame, roughly 13 frames.
        if (moving) {
            if (moveOffsetX < 0) {
                moveOffsetX += delta * moveSpeed;
                // Clamps to exactly 0 so the final positions match lvPos, and ends the slide.
                if (moveOffsetX >= 0) {
                    moveOffsetX = 0;
                    moving = false;
                }
            }
            if (moveOffsetX > 0) {
                moveOffsetX -= delta * moveSpeed;
                if (moveOffsetX <= 0) {
                    moveOffsetX = 0;
                    moving = false;
                }
            }

            for (int i = 0; i < SHOWN_LV_COUNT; i++) {
                lvItemObjects[i].setPosition(lvPos[lvItems[i].m_lvId][0] + (moveOffsetX), lvPos[lvItems[i].m_lvId][1]);
                // During a forward slide (offset > 0) the back set sits 1138 px to the left of the
                // front set; otherwise it sits 1138 px to the right, which at offset 0 is out of
                // view.
                lvItemBackObjects[i].setPosition(lvPos[lvItemBacks[i].m_lvId][0] +
                        (moveOffsetX) + ((moveOffsetX > 0) ? -1138 : 1138), lvPos[lvItemBacks[i].m_lvId][1]);
            }
        }

        // Checked every frame so the guide pointer comes back over the start button whenever it is
        // not shown during step 6.
        if (MyGame.guideManager.getGuideIndex() == 6) {
            if (!MyGame.uiManager.isGuideActionShown()) {
                MyGame.uiManager.showGuideAction(detail.getX() + btnStart.getX(), detail.getY() + btnStart.getY(),
                        btnStart.getWidth(), btnStart.getHeight());
            }
        }
    }

    @Override
    public void show() {

        MyGame.uiManager.showTopbar("Garage");

        // Each time the screen opens, the front set starts 1138 px to the left and slides into
        // place.
        moving = true;
        moved = false;
        moveOffsetX = -1138;
        moveSpeed = 5690;

        // Keeps the highest unlocked index; if no event is unlocked, curActiveLv and curSelLv keep
        // their earlier values.
        for (int i = 0; i < MyGame.events.getEventCount(); i++) {
            if (MyGame.data.getEventUnLockedStatus(i)) {
                curActiveLv = i;
                curSelLv = i;
            }
        }
        // E.g. curActiveLv 17 opens page 3, which shows levels 15 to 19.
        curPage = curActiveLv / SHOWN_LV_COUNT;

        updateView();

        MyGame.uiManager.showRandomPropGift();
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
    }
}
