/*
 * Shows the post-race win screen: it gets its widgets by id in init, fills in static captions and
 * wires the buttons, then rebuilds a timed animation every time it is shown. updateView reads the
 * race results from MyGame.game, hides every stat row, then re-shows only the rows present in
 * m_resultStats, each sliding in one step later than the last. A single delay counter, totalDelay,
 * orders what follows: the divider line, the first-time-win bonus, the counting total, the
 * follow-up dialog and finally the Next button. The flags showCarTry, showTryPromotion and
 * showCarUnlocked are set in updateView and read later by a deferred action, which uses them to
 * pick the dialog to open. Next, Retry and act() drive the tutorial guide and the move back to the
 * menus or into a restarted race.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaldania.game.Const;
import com.jaldania.game.GameData;
import com.jaldania.game.MyGame;
import com.jaldania.game.SceneGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.StringUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class WinDialog extends IScreen implements Const {

    private ImageItem mask;
    private CompositeItem btnNext;
    private SpriterActor btnGift;
    private CompositeItem btnRetry;
    private CompositeItem btnShare;
    private CompositeItem btnBack;
    private LabelItem lbShare;
    private LabelItem lbBack;

    private SpriterActor win;
    private SpriterActor light;
    private SpriterActor star;

    private LabelItem lbTotal;
    private ImageItem line0;
    private ImageItem line1;
    private CompositeItem status;
    private LabelItem lbFirstTime;
    private LabelItem lbWin;
    private LabelItem lbRank;
    private LabelItem lbTime;
    private LabelItem lbDrift;
    private LabelItem lbCoin;
    private LabelItem lbBestLap;
    private LabelItem lbLaps;
    private LabelItem lbCops;
    private LabelItem lbCrashBounty;
    private LabelItem lbCrash;
    private LabelItem lbCamera0;
    private LabelItem lbCamera1;
    private LabelItem lbCamera2;
    private LabelItem lbCamera3;
    private LabelItem lbCamera4;
    private LabelItem lbTotalSpeed;
    private LabelItem lbWinValue;
    private LabelItem lbRankValue;
    private LabelItem lbTimeValue;
    private LabelItem lbDriftValue;
    private LabelItem lbCoinValue;
    private LabelItem lbBestLapValue;
    private LabelItem lbLapsValue;
    private LabelItem lbCopsValue;
    private LabelItem lbCrashBountyValue;
    private LabelItem lbCrashValue;
    private LabelItem lbCamera0Value;
    private LabelItem lbCamera1Value;
    private LabelItem lbCamera2Value;
    private LabelItem lbCamera3Value;
    private LabelItem lbCamera4Value;
    private LabelItem lbTotalSpeedValue;

    /**
     * The three flags are reset and recomputed on every updateView, because the dialog instance is
     * reused between races. They are read only when the total-counter sequence finishes, so they
     * must be final before that delay runs out.
     */
    private boolean showCarTry = false;

    private boolean showTryPromotion;
    private boolean showCarUnlocked;

    /**
     * The layout id "dlg_win" names the editor composite whose children init looks up by id.
     */
    public WinDialog() {
        create("dlg_win");
    }

    /**
     * Lookups by id must finish before initStrs and initEvents run, since both dereference the
     * fields assigned here. Retry, Share, Back and Gift start hidden; nothing in this class makes
     * them visible again.
     */
    @Override
    public void init(CompositeItem dialog) {
        mask = dialog.getImageById("mask");
        mask.setDrawable(new TextureRegionDrawable(MyGame.uiManager.textureWinBg));
        btnNext = dialog.getCompositeById("btn_next");
        btnGift = dialog.getSpriterActorById("btn_gift");
        btnGift.setVisible(false);
        btnRetry = dialog.getCompositeById("btn_retry");
        btnShare = dialog.getCompositeById("btn_share");
        btnBack = dialog.getCompositeById("btn_back");

        lbShare = btnShare.getLabelById("text");
        lbBack = btnBack.getLabelById("text");

        win = dialog.getSpriterActorById("cup");
        light = dialog.getSpriterActorById("light");
        star = dialog.getSpriterActorById("star");

        lbTotal = dialog.getLabelById("lb_total");
        lbFirstTime = dialog.getLabelById("lb_firsttime");

        line0 = dialog.getImageById("line0");
        line1 = dialog.getImageById("line1");

        status = dialog.getCompositeById("status");
        lbWin = status.getLabelById("lb_win");
        lbRank = status.getLabelById("lb_rank");
        lbTime = status.getLabelById("lb_time");
        lbDrift = status.getLabelById("lb_drift");
        lbCoin = status.getLabelById("lb_coin");
        lbBestLap = status.getLabelById("lb_bestlap");
        lbLaps = status.getLabelById("lb_laps");
        lbCops = status.getLabelById("lb_cops");
        lbCrashBounty = status.getLabelById("lb_crash_bounty");
        lbCrash = status.getLabelById("lb_crash");
        lbCamera0 = status.getLabelById("lb_camera0");
        lbCamera1 = status.getLabelById("lb_camera1");
        lbCamera2 = status.getLabelById("lb_camera2");
        lbCamera3 = status.getLabelById("lb_camera3");
        lbCamera4 = status.getLabelById("lb_camera4");
        lbTotalSpeed = status.getLabelById("lb_totalspeed");

        lbWinValue = status.getLabelById("lb_win_value");
        lbRankValue = status.getLabelById("lb_rank_value");
        lbTimeValue = status.getLabelById("lb_time_value");
        lbDriftValue = status.getLabelById("lb_drift_value");
        lbCoinValue = status.getLabelById("lb_coin_value");
        lbBestLapValue = status.getLabelById("lb_bestlap_value");
        lbLapsValue = status.getLabelById("lb_laps_value");
        lbCopsValue = status.getLabelById("lb_cops_value");
        lbCrashBountyValue = status.getLabelById("lb_crash_bounty_value");
        lbCrashValue = status.getLabelById("lb_crash_value");
        lbCamera0Value = status.getLabelById("lb_camera0_value");
        lbCamera1Value = status.getLabelById("lb_camera1_value");
        lbCamera2Value = status.getLabelById("lb_camera2_value");
        lbCamera3Value = status.getLabelById("lb_camera3_value");
        lbCamera4Value = status.getLabelById("lb_camera4_value");
        lbTotalSpeedValue = status.getLabelById("lb_totalspeed_value");

        btnRetry.addScript(new SimpleButtonScript());
        btnRetry.setVisible(false);
        btnShare.addScript(new SimpleButtonScript());
        btnBack.addScript(new SimpleButtonScript());

        btnNext.addScript(new SimpleButtonScript());

        btnShare.setVisible(false);
        btnBack.setVisible(false);

        initStrs();
        initEvents();

        // widen the first-time label for language 1
        if(MyGame.sdk.getLang() == 1) {
            // Moving x left by 50 while widening by 100 keeps the label's centre where it was. For
            // example, x 300 and width 200 become x 250 and width 300, and the centre stays at
            // 400.
            lbFirstTime.setBounds(lbFirstTime.getX() - 50, lbFirstTime.getY(), lbFirstTime.getWidth() + 100, lbFirstTime.getHeight());
            lbFirstTime.updateDataVO();
        }
    }

    /**
     * Sets the fixed captions once. Each status caption uses the same string id that updateView
     * matches as the stat code in m_resultStats[i][0], so the caption id 66 goes with the stat row
     * whose code is 66.
     */
    private void initStrs() {
        lbShare.setText(StrData.getStr(62));
        lbBack.setText(StrData.getStr(63));

        lbWin.setText(StrData.getStr(111));
        lbRank.setText(StrData.getStr(66));
        lbTime.setText(StrData.getStr(67));
        lbDrift.setText(StrData.getStr(68));
        lbCoin.setText(StrData.getStr(69));
        lbBestLap.setText(StrData.getStr(70));
        lbLaps.setText(StrData.getStr(71));
        lbCops.setText(StrData.getStr(72));
        lbCrashBounty.setText(StrData.getStr(73));
        lbCrash.setText(StrData.getStr(74));
        lbCamera0.setText(StrData.getStr(75));
        lbCamera1.setText(StrData.getStr(76));
        lbCamera2.setText(StrData.getStr(77));
        lbCamera3.setText(StrData.getStr(78));
        lbCamera4.setText(StrData.getStr(79));
        lbTotalSpeed.setText(StrData.getStr(80));
    }

    private void initEvents() {
        // hide() only hides the banner ad; the dialog is taken off the stage by remove() inside
        // guide2MainMenu or nextLv. At guide step 14 the player goes to the main menu and the
        // guide advances; in every other case nextLv returns to the menu.
        btnNext.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
                hide();
                if (MyGame.guideManager.getGuideIndex() == 14) {
                    MyGame.guideManager.next();
                    MyGame.uiManager.hideGuideAction();
                    guide2MainMenu();
                } else {
                    nextLv();
                }
		   	}
        });
        btnRetry.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
                retry();
            }
        });
        btnBack.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                
            }
        });
        btnGift.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                
            }
        });
        btnShare.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                
            }
        });
    }

    /**
     * endState is called before the screen switch, and the dialog removes itself last. nextLv
     * below follows the same order but calls back2Menu instead.
     */
    private void guide2MainMenu() {
        MyGame.game.endState();
        MyGame.game.back2MainMenu();
        remove();
        
    }

    private void nextLv() {
        MyGame.game.endState();
        MyGame.game.back2Menu();
        remove();
    }

    /**
     * The dialog is removed first so the loading screen that restartRace shows is not covered by
     * it.
     */
    private void retry() {
        remove();
        restartRace();
    }

    /**
     * Rebuilds the current race event from saved data: it takes the track id and lap count from
     * the event table, then loads that track before the loading screen is shown.
     */
    private void restartRace() {
        byte m_raceEvent = MyGame.data.getCurrentRaceEventIndex();
        int m_trackId = MyGame.events.getEventTrackID(m_raceEvent);
        int m_raceNumLaps = MyGame.events.getEventLaps(m_raceEvent);

        MyGame.data.setRaceParameters(3, m_raceEvent);
        MyGame.data.setNextRaceNumLaps(m_raceNumLaps);
        MyGame.data.loadTrack(m_trackId);//load track

        GameData.s_game2Menu = false;
        MyGame.uiManager.showScreen("GameLoading");
        // If at least one prop of type 3 is held, one is used and the data saved at once, and
        // SceneGame.s_useTempSpeedUp is turned on. Otherwise the flag is cleared so that no value
        // from an earlier race carries over.
        if(MyGame.data.getPropCount(3) > 0) {
            MyGame.data.useProp(3, 1);
            MyGame.data.saveRMSGameData();
            SceneGame.s_useTempSpeedUp = true;
        } else {
            SceneGame.s_useTempSpeedUp = false;
        }
        // A restarted race never counts as a car trial, even if the race that just ended was one.
        GameData.s_isCarTry = false;

        MyGame.data.checkDiff();
    }

    /**
     * Runs every frame while the dialog is active. At guide step 20 it buys leader 0, makes it the
     * player's leader, saves and advances the guide. Both checks run in the same call, so whatever
     * index the first next() reaches is tested by the second check in that same frame.
     */
    @Override
	public void act(float delta) {
        if(MyGame.guideManager.getGuideIndex() == 20) {
            MyGame.data.purchaseLeader(0, false, true);
            MyGame.data.setPlayerLeaderIndex(0);
            MyGame.data.saveRMSGameData2();
            MyGame.guideManager.next();
        }
        if(MyGame.guideManager.getGuideIndex() == 21) {
            MyGame.guideManager.next();
        }
    }

    @Override
    public void dispose() {
        
    }

    @Override
    public void hide() {
        if(MyGame.ad != null) {
            MyGame.ad.hideBannerAd();
        }
    }

    /**
     * The cup animation is set to play once from its start on each showing; updateView then
     * rebuilds all the widget actions.
     */
    @Override
	public void show() {
        win.getPlayer().getAnimation().looping = false;
        win.getPlayer().setTime(0);

        updateView();
    }

    /**
     * Every stat caption and value is hidden here, so rows missing from this race's results stay
     * hidden. setYPosition makes visible only the rows it places.
     */
    private void hideStatus() {
        lbWin.setVisible(false);
        lbRank.setVisible(false);
        lbTime.setVisible(false);
        lbDrift.setVisible(false);
        lbCoin.setVisible(false);
        lbBestLap.setVisible(false);
        lbLaps.setVisible(false);
        lbCops.setVisible(false);
        lbCrashBounty.setVisible(false);
        lbCrash.setVisible(false);
        lbCamera0.setVisible(false);
        lbCamera1.setVisible(false);
        lbCamera2.setVisible(false);
        lbCamera3.setVisible(false);
        lbCamera4.setVisible(false);
        lbTotalSpeed.setVisible(false);

        lbWinValue.setVisible(false);
        lbRankValue.setVisible(false);
        lbTimeValue.setVisible(false);
        lbDriftValue.setVisible(false);
        lbCoinValue.setVisible(false);
        lbBestLapValue.setVisible(false);
        lbLapsValue.setVisible(false);
        lbCopsValue.setVisible(false);
        lbCrashBountyValue.setVisible(false);
        lbCrashValue.setVisible(false);
        lbCamera0Value.setVisible(false);
        lbCamera1Value.setVisible(false);
        lbCamera2Value.setVisible(false);
        lbCamera3Value.setVisible(false);
        lbCamera4Value.setVisible(false);
        lbTotalSpeedValue.setVisible(false);
    }

    /**
     * Places one caption/value pair in row index and fades both in after a staggered delay. With
     * index 2, y is -40 and the delay is 1.2 s. The caption then slides from x -100 to 0 and the
     * value from x 200 to 100, each over 0.3 s. The earlier setPosition calls are overwritten by
     * these start positions; only their y values matter.
     */
    private void setYPosition(final LabelItem lb, final LabelItem lbValue, int index) {
        float x = lb.getX();
        float y = index * -20;
        lb.setPosition(x, y);
        lbValue.setPosition(lbValue.getX(), y);
        lb.setVisible(true);
        lbValue.setVisible(true);

        // clearActions stops any fade left from an earlier showing. Alpha is set to 0 so the row
        // stays invisible until its delay ends.
        lb.clearActions();
        Color color = lb.getColor();
        color.a = 0f;
        lb.setColor(color);
        lb.setPosition(-100, y);
        float delay = 1f + 0.1f * index;
        lb.addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(Actions.alpha(1, 0.3f), Actions.moveTo(0, y, 0.3f))));

        lbValue.clearActions();
        color = lbValue.getColor();
        color.a = 0f;
        lbValue.setColor(color);
        lbValue.setPosition(200, y);
        lbValue.addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(Actions.alpha(1, 0.3f), Actions.moveTo(100, y, 0.3f))));
    }
    /**
     * The order of steps sets the timeline. Stat rows appear from 1.0 s in steps of 0.1 s. line1
     * fades in at 1 + 0.1 × stats.length s, and each later element adds its own fixed gap.
     */
    private void updateView() { 
        showCarTry = false;

        hideStatus();
        showCarUnlocked = false;
        showTryPromotion = false;

        int[][] stats = MyGame.game.m_resultStats;
        // The gap is based on the number of result rows, including rows whose code the switch
        // ignores. With 4 rows, line1 starts at 1.4 s, just after the last row at 1.3 s.
        float totalDelay = (float) (stats.length) * 0.1f + 1f;

        line0.clearActions();
        line0.setColor(1, 1, 1, 0);
        // line0 starts at once, sliding from x 800 to 460 while it fades in.
        line0.setPosition(800, 0);
        line0.addAction(Actions.sequence(Actions.delay(0f), Actions.parallel(Actions.moveTo(460, 0, 0.3f), Actions.alpha(1, 0.3f))));

        line1.clearActions();
        line1.setColor(1, 1, 1, 0);
        line1.addAction(Actions.sequence(Actions.delay(totalDelay), Actions.parallel(Actions.alpha(1, 0.3f))));
        totalDelay += 0.5f;

        // The first-time bonus text fades in 0.5 s after line1. When there is no bonus, no time is
        // added, so the total label follows sooner.
        if (MyGame.game.m_firstTimeWinPrice > 0) {
            lbFirstTime.setVisible(true);
            lbFirstTime.setText(StrData.getStr(65, MyGame.game.m_firstTimeWinPrice));
            lbFirstTime.clearActions();

            Color color = lbFirstTime.getColor();
            color.a = 0f;
            lbFirstTime.setColor(color);

            lbFirstTime.addAction(Actions.sequence(Actions.delay(totalDelay), Actions.parallel(Actions.alpha(1, 0.3f))));
            totalDelay += 0.5f;
        } else {
            lbFirstTime.setVisible(false);
        }
        // Picks the first buyable car whose unlock level equals the current level and that the
        // player does not own; break keeps it from going past the first match. The search runs
        // only when a first-time bonus was paid.
        if (MyGame.game.m_firstTimeWinPrice > 0) {
            for (int i = 0; i < MyGame.cars.getNumCarsBuyable(); i++) {
                if (MyGame.cars.getCarUnlockLevel(i) == MyGame.data.getCurrentLevel()) {
                    if (!MyGame.data.careerCarOwned((byte) i)) {
                        GameData.s_unlockedIndex = i;
                        showCarUnlocked = true;
                        break;
                    }
                }
            }
        }

        // s_tryBackIndex being not -1, together with the SDK UI check and the player's current car
        // not being owned, leads to the promotion dialog for that car.
        if(GameData.s_tryBackIndex != -1
            && MyGame.sdk.isOpenUI()
            && !MyGame.data.careerCarOwned((byte) MyGame.data.getPlayerCarIndex())) {
            GameData.s_promotionIndex = MyGame.cars.getPromotionId(MyGame.data.getPlayerCarIndex());
            showTryPromotion = true;
        }

        // lastLevel ends as the highest event index whose unlocked status is true, or 0 if none
        // are. Only at 2 does the trial offer show, and only when neither car 6 nor car 7 is
        // owned.
        if(!showTryPromotion && !showCarUnlocked) {
            int lastLevel = 0;
            for (int i = 0; i < MyGame.events.getEventCount(); i++) {
                if (MyGame.data.getEventUnLockedStatus(i)) {
                    lastLevel = i;
                }
            }
            if (lastLevel == 2) {
                if (!(MyGame.data.careerCarOwned((byte) 6) || MyGame.data.careerCarOwned((byte) 7))) {
                    // A draw below 50 picks car 6 and anything else picks car 7.
                    GameData.s_tryIndex = 6 + (Random.rand(0, 100) < 50 ? 0 : 1);
                    showCarTry = true;
                }
            }
        }

        lbTotal.setText(StrData.getStr(64, 0));
        lbTotal.clearActions();

        Color color = lbTotal.getColor();
        color.a = 0f;
        lbTotal.setColor(color);

        // The total's sequence is: wait, play sound 38, fade in over 0.1 s, count up, then open
        // the follow-up dialog. Each step starts only when the one before it returns true.
        lbTotal.addAction(Actions.sequence(Actions.delay(totalDelay),
            new Action() {
                @Override
                public boolean act(float delta) {
                    MyGame.soundManager.playSound(38);
                    return true;
                }
            },
            Actions.alpha(1, 0.1f),
            new Action() {
                // Each frame adds award × delta / 0.7, cut to an int. With an award of 700 at 60
                // fps that is 16 per frame instead of 16.67, so the shown number lags behind. When
                // 0.7 s have passed the exact m_totalAward is written. An award under about 42 at
                // 60 fps adds 0 each frame, so the label stays at 0 until that final write.
                float timer = 0f;
                float interval = 0.7f;
                int score = 0;
                boolean playedSound = false;
                @Override
                public boolean act(float delta) {
                    timer += delta;
                    score += (int) (delta / interval * MyGame.game.m_totalAward);
                    // Sound 39 plays once, in the first frame after 0.5 s of counting.
                    if(timer > 0.5f) {
                        if(!playedSound) {
                            playedSound = true;
                            MyGame.soundManager.playSound(39);
                        }
                    }
                    if(timer >= interval) {
                        score = MyGame.game.m_totalAward;
                        lbTotal.setText(StrData.getStr(64, score));
                        return true;
                    }
                    lbTotal.setText(StrData.getStr(64, score));
                    return false;
                }
            },
            new Action() {
                @Override
                public boolean act(float delta) {
                    // The branches are checked in this order, and the first flag that is set wins.
                    // showCarTry is only ever set when the other two are false. When no flag is
                    // set, a random prop gift is shown instead.
                    if (showCarTry) {
                        MyGame.uiManager.showDialog("CarTry");

                    } else if(showTryPromotion) {
                        MyGame.uiManager.showDialog("Promotion");
                    } else if (showCarUnlocked) {
                        MyGame.uiManager.showDialog("CarUnlocked");
                    } else {
                        MyGame.uiManager.showRandomPropGift(true);
                    }
                    return true;
                }
            })
        );
        // One extra second is added when a follow-up dialog will open, so the Next button appears
        // later in that case.
        if (showTryPromotion || showCarUnlocked || showCarTry) {
            totalDelay += 1f;
        }
        totalDelay += 2f;

        btnNext.clearActions();
        // Scale 0 hides Next until its delay ends. The guide checks run only after the button has
        // grown to full size, so the guide pointer at step 14 uses the button's final bounds.
        btnNext.setScale(0);
        btnNext.addAction(Actions.sequence(Actions.delay(totalDelay), Actions.scaleTo(1, 1, 0.3f),
            new Action() {
                @Override
                public boolean act(float delta) {
                    if (MyGame.guideManager.getGuideIndex() == 14 && !MyGame.uiManager.isGuideActionShown()) {
                        MyGame.uiManager.showGuideAction(null, null, btnNext.getX(), btnNext.getY(), btnNext.getWidth(), btnNext.getHeight());
                    }
                    // At level 2 and guide step 19, the guide advances only if a leader is already
                    // chosen; if not, a guide talk with string 197 is shown.
                    if(MyGame.data.getCurrentLevel() == 2 && MyGame.guideManager.getGuideIndex() == 19 && !MyGame.uiManager.isGuideActionShown()) {
                        if(MyGame.data.getPlayerLeaderIndex() != -1) {
                            MyGame.guideManager.next();
                        } else {
                            MyGame.uiManager.showGuideTalk(StrData.getStr(197));
                        }
                    }
                    return true;
                }
            }
        ));

        StringBuffer buffer = new StringBuffer();
        int index = 0;
        // index counts only the rows that are placed, so unmatched codes leave no gap. A code that
        // appears twice overwrites the same label and uses up one more index, which leaves a blank
        // row. The buffer is emptied each time round because the two time cases reuse it.
        for (int i = 0; i <  stats.length; i++) {
            buffer.setLength(0);
            switch (stats[i][0]) {
                case 111:
                    lbWinValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbWin, lbWinValue, index ++);
                    break;
                case 66:
                    lbRankValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbRank, lbRankValue, index ++);
                    break;
                case 67:
                    StringUtils.timeToSDKString(stats[i][1], 1, buffer);
                    lbTimeValue.setText(buffer);
                    setYPosition(lbTime, lbTimeValue, index ++);
                    break;
                case 68:
                    lbDriftValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbDrift, lbDriftValue, index ++);
                    break;
                case 69:
                    lbCoinValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbCoin, lbCoinValue, index ++);
                    break;
                case 70:
                    StringUtils.timeToSDKString(stats[i][1], 1, buffer);
                    lbBestLapValue.setText(buffer);
                    setYPosition(lbBestLap, lbBestLapValue, index ++);
                    break;
                case 71:
                    lbLapsValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbLaps, lbLapsValue, index ++);
                    break;
                case 72:
                    lbCopsValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbCops, lbCopsValue, index ++);
                    break;
                case 73:
                    lbCrashBountyValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbCrashBounty, lbCrashBountyValue, index ++);
                    break;
                case 74:
                    lbCrashValue.setText(String.valueOf(stats[i][1]));
                    setYPosition(lbCrash, lbCrashValue, index ++);
                    break;
                case 75:
                    // The camera rows and the total speed row add the string with id 86 after the
                    // number.
                    lbCamera0Value.setText(stats[i][1] + StrData.getStr(86));
                    setYPosition(lbCamera0, lbCamera0Value, index ++);
                    break;
                case 76:
                    lbCamera1Value.setText(stats[i][1] + StrData.getStr(86));
                    setYPosition(lbCamera1, lbCamera1Value, index ++);
                    break;
                case 77:
                    lbCamera2Value.setText(stats[i][1] + StrData.getStr(86));
                    setYPosition(lbCamera2, lbCamera2Value, index ++);
                    break;
                case 78:
                    lbCamera3Value.setText(stats[i][1] + StrData.getStr(86));
                    setYPosition(lbCamera3, lbCamera3Value, index ++);
                    break;
                case 79:
                    lbCamera4Value.setText(stats[i][1] + StrData.getStr(86));
                    setYPosition(lbCamera4, lbCamera4Value, index ++);
                    break;
                case 80:
                    lbTotalSpeedValue.setText(stats[i][1] + StrData.getStr(86));
                    setYPosition(lbTotalSpeed, lbTotalSpeedValue, index ++);
                    break;
            }
        }
    }
    
}
