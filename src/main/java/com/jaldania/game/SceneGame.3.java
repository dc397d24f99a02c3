package com.jaldania.game;

import adapter.Graphics;
import com.jaldania.game.data.StrData;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Skeleton;
import org.jaldania.m3g.Transform;

public class SceneGame implements Const {

    public static final Transform s_tempTransform = new Transform();
    public static int[][] s_tempInt4x4;
    private static final int[] BB_CONSTRUCTION_BARRIER;
    private static final int[] BB_PHONE_BOOTH;
    private static final int[] BB_DUMPSTER;
    public int m_state;
    public int m_eventType;
    public int m_eventResult;
    private int m_flashTime;
    // Events
    public short m_copCrashCounter;
    public int m_takeoutTimer;
    // Zoom focus
    public boolean m_zoomFocusing;
    private int m_zoomState;
    private int m_zoomTime;
    private int m_zoomHoldDuration;
    private boolean m_animateFOV;
    public int m_targetFOV;
    private int m_zoomFocusYOffset;
    private int m_cameraFOVZoomFocus;
    private TrackObject m_zoomFocus;
    public int m_cameraSplineDistanceF;
    public Skeleton m_cameraRig;
    public TrackObject m_playerCar;
    public int m_playerCarSteeringOffsetF;
    public int[] m_cameraShakeOffset;
    public int m_sparkTimer;
    public int m_copCount;
    public Group m_carBoostGroup;
    public int m_nitroLevel;
    public int m_nitroDepleteRate;
    public boolean m_playerIsBoosting;
    public int m_boostGaugeLevelF;
    private boolean m_boostLoopSound;
    public boolean m_playerHasShield;
    public int m_shieldAnimId;
    public AnimPlayer3D m_carBoostAnimPlayer;
    public AnimPlayer3D m_shieldAnimPlayer3D;
    public AnimPlayer3D m_nitroAnimPlayer3D;
    public NonUniformSpline m_trackRailSpline;
    public TrackObject[] m_trackObjects;
    public Node m_shieldNode;
    public Node m_nitroSpeedLinesNode;
    public boolean m_driftBoosting;
    public Node m_brakelightsLeft;
    public Node m_brakelightsRight;
    public boolean m_fovAnimating;
    public boolean m_cameraAnimating;
    public int m_camAdjustTime;
    public int m_camAdjustTimeTotal;
    public AnimPlayer3D m_cameraRigAnimPlayer3D;
    public boolean m_cameraAnimationHolding;
    private int m_boostStartTime;

    private void updateMain(int deltaTime) {
        int objectDelta;
        if (m_zoomFocusing) {
            // During a zoom focus, objects run at a quarter of the frame time, but never below 1
            // ms so that timers still advance. For example, 3 ms gives 0, which becomes 1. The
            // camera still gets the full deltaTime.
            objectDelta = Math.max(deltaTime >> 2, 1);
        } else {
            objectDelta = deltaTime;
        }
        boolean playerBraking = m_playerCar.isBraking();
        m_brakelightsLeft.setRenderingEnable(playerBraking);
        m_brakelightsRight.setRenderingEnable(playerBraking);
        // Event types 0, 1, 2 and 7 end on any result. Types 3 and 6 are decided below. endState
        // does not return here, so the rest of the frame still runs.
        if (m_eventResult != 0) {
            switch (m_eventType) {
                case 0, 1, 2, 7 -> endState();
                default -> {
                }
            }
        }
        if (m_eventType == 3 && m_state == 6) {
            m_takeoutTimer -= objectDelta;
            if (m_takeoutTimer <= 0) {
                m_takeoutTimer = 0;
                // When the timer runs out, the event fails only if fewer than m_copCount cops have
                // crashed. Otherwise the timer stays at 0 and the event continues.
                if (m_copCrashCounter < m_copCount) {
                    m_eventResult = 2;
                    endState();
                    return;
                }
            }
        } else if (m_eventType == 6) {
            // Beyond ±3276800 (50.0) the event ends: a positive distance sets result 1 and a
            // negative one sets result 2.
            int distance = m_trackObjects[1].distanceToPlayer();
            if (distance > 3276800) {
                m_eventResult = 1;
                endState();
                return;
            } else if (distance < -3276800) {
                m_eventResult = 2;
                endState();
                return;
            }
        }
        if (m_playerCar.hasFinishedRace()) {
            m_playerCar.setBoosting(false);
        }
        updateTrafficSpawners(objectDelta);
        if (m_sparkTimer > 0) {
            m_sparkTimer -= objectDelta;
        }
        updateCarMovement(objectDelta);
        if (m_cameraAnimating) {
            updateCameraAnim(objectDelta);
        }
        updateCamera(deltaTime);
        updateTrackVisibility();
    }

    private void updateIntroObjects(int objectDelta) {
        for (int i = 0; i < m_trackObjects.length; i++) {
            TrackObject obj = m_trackObjects[i];
            // Only initialised objects with flag 4 get their intro animation advanced.
            if (obj.isInitialised() && obj.getFlags(4)) {
                AnimPlayer3D animPlayer3D = obj.getAnimPlayer3D();
                animPlayer3D.updateAnim(objectDelta);
            }
        }
    }

    private void updateBoost(int deltaTime) {
        // Shifting left by 6 turns milliseconds into roughly 16.16 seconds: 1000 ms gives 64000,
        // just under 65536.
        int objectDelta = deltaTime << 6;
        m_carBoostAnimPlayer.updateAnim(deltaTime);
        // m_playerIsBoosting latches, so the FOV widening to 100.0 and the start sound fire once
        // per boost. A boost also needs nitro above 0 to start.
        if (m_playerCar.isBoosting() && !m_playerIsBoosting && m_nitroLevel > 0) {
            m_playerIsBoosting = true;
            startFOVAnim(6553600, 1000);
            m_boostStartTime = 0;
            m_boostLoopSound = false;
            MyGame.soundManager.playSound(23);
        } else if (!m_playerCar.isBoosting()) {
            m_driftBoosting = false;
            if (m_playerIsBoosting) {
                m_playerIsBoosting = false;
                // Clears the shake so the camera does not keep its last random offset after the
                // boost ends.
                for (int i = 0; i < 3; i++) {
                    m_cameraShakeOffset[i] = 0;
                }
                startFOVAnim(4587520, 3000);
                MyGame.soundManager.playSound(25);
                // Sound 24 is stopped only if it was started, which happens after 500 ms of
                // boosting.
                if (m_boostLoopSound) MyGame.soundManager.stopSound(24);
            }
        } else if (!m_driftBoosting) {
            m_boostGaugeLevelF -= MathExt.Fmul(m_nitroDepleteRate, objectDelta);
            // Once the gauge is empty it is clamped and the boost is switched off. The next call
            // takes the not-boosting branch and runs the end effects.
            if (m_boostGaugeLevelF < 0) {
                m_boostGaugeLevelF = 0;
                m_playerCar.setBoosting(false);
            }
            m_boostStartTime += deltaTime;
            // Start the looping nitro sound once the boost has run for a while
            if (m_playerIsBoosting && m_boostStartTime > 500 && !m_boostLoopSound) {
                m_boostLoopSound = true;
                MyGame.soundManager.playSound(24, true);
            }
        }
        int currentSpeedF = m_playerCar.getSpeedFactor();
        boolean speedBoosting = m_playerCar.isBoosting() && !m_driftBoosting;
        // Speed lines need a speed factor above 39321 (about 0.6). They stay hidden while the FOV
        // is easing back to 4587520 (70.0) after a boost. A drift boost always shows them.
        boolean showNitroSpeedLines = (speedBoosting && (!(m_fovAnimating && m_targetFOV == 4587520)) && currentSpeedF > 39321) || m_driftBoosting;
        if (showNitroSpeedLines && currentSpeedF > 58982 || m_driftBoosting) {
            if (!m_driftBoosting) {
                showNitroSpeedLines = true;
            }
        }
        if (speedBoosting && !m_carBoostGroup.isRenderingEnabled()) {
            m_carBoostGroup.setRenderingEnable(true);
        } else if (!speedBoosting && m_carBoostGroup.isRenderingEnabled()) {
            m_carBoostGroup.setRenderingEnable(false);
        }
        if (showNitroSpeedLines && !m_nitroSpeedLinesNode.isRenderingEnabled()) {
            m_nitroSpeedLinesNode.setRenderingEnable(true);
            m_nitroAnimPlayer3D.startAnim(9, true, true);
        } else if (!showNitroSpeedLines && m_nitroSpeedLinesNode.isRenderingEnabled()) {
            m_nitroSpeedLinesNode.setRenderingEnable(false);
            m_nitroAnimPlayer3D.setAnimating(false);
        } else if (showNitroSpeedLines) {
            m_nitroAnimPlayer3D.updateAnim(deltaTime);
        }
        if (speedBoosting) {
            // Camera shake scaled by the remaining boost time
            int r = m_playerCar.getBoostTimeRemaining() << 6;
            r = MathExt.smoothstepF(0, 41943040, r);
            r = MathExt.Fmul(r, 1966);
            for (int i = 0; i < 3; i++) {
                m_cameraShakeOffset[i] = Random.rand(-r, r);
            }
        }
        if (m_carBoostAnimPlayer.isAnimating()) {
            int localAnimTime = m_carBoostAnimPlayer.getAnimWorldTime();
            Node[] carnodes = m_playerCar.getNodes();
            carnodes[14].animate(localAnimTime);
            carnodes[15].animate(localAnimTime);
        }
        if (m_nitroAnimPlayer3D.isAnimating()) {
            int localAnimTime = m_nitroAnimPlayer3D.getAnimWorldTime();
            m_nitroSpeedLinesNode.animate(localAnimTime);
        }
    }

    public int getBoostAnimTime() {
        return m_carBoostAnimPlayer.getAnimWorldTime();
    }

    private void updateShield(int deltaTime) {
        m_shieldAnimPlayer3D.updateAnim(deltaTime);
        // Anim 43 plays once when the shield appears, then anim 44 loops. When the shield is lost,
        // the first call only clears the flag. The node is hidden on a later call while the count
        // is still 0. Negative counts change nothing.
        if (m_playerCar.getShieldCount() > 0) {
            if (!m_playerHasShield) {
                m_playerHasShield = true;
                m_shieldNode.setRenderingEnable(true);
                m_shieldAnimId = 43;
                m_shieldAnimPlayer3D.startAnim(43, true, false);
            } else {
                if (m_shieldAnimId == 43 && !m_shieldAnimPlayer3D.isAnimating()) {
                    m_shieldAnimId = 44;
                    m_shieldAnimPlayer3D.startAnim(44, true, true);
                }
            }
        } else if (m_playerCar.getShieldCount() == 0) {
            if (m_playerHasShield) {
                m_playerHasShield = false;
                m_shieldAnimId = -1;
            } else {
                m_shieldNode.setRenderingEnable(false);
            }
        }
    }

    /**
     * Builds a world-space collision quad for obj into poly. The box is rotated by the steering or
     * collision yaw and re-boxed along the local axes, then placed with the object's own yaw and
     * world position. It overwrites the shared s_tempInt4x4 and s_tempTransform, so it must not
     * run while either holds a live value.
     */
    private void calculateObjectCollisonBB(TrackObject obj, TrackCollisionPolygon poly) {
        // Get polygon at object position;
        int objectYaw;
        int[] boundingRect;
        objectYaw = MathExt.getVectorYawRad(obj.getOrientationXF(), obj.getOrientationYF(), obj.getOrientationZF());
        if (obj.getFlags(1)) {
            boundingRect = MyGame.cars.getCarBoundingRect(obj.getAppearance());
        } else {
            switch (obj.getObjectType()) {
                case 11 -> boundingRect = BB_CONSTRUCTION_BARRIER;
                case 12 -> boundingRect = BB_PHONE_BOOTH;
                default -> boundingRect = BB_DUMPSTER;
            }
        }
        // Corners of the bounding box in the object's local coordinate system
        TrackCollisionPolygon trackCollisionPolygon;
        trackCollisionPolygon = poly;
        // Entries 0 and 2 of the bounding rect are the x extents and 1 and 3 the z extents. The
        // corners go round in order: (0,3), (2,3), (2,1), (0,1). w is 65536 (1.0) so that
        // translation applies later.
        s_tempInt4x4[0][0] = boundingRect[0]; // x
        s_tempInt4x4[0][1] = 0; // y
        s_tempInt4x4[0][2] = boundingRect[3]; // z
        s_tempInt4x4[0][3] = 65536; // w
        s_tempInt4x4[1][0] = boundingRect[2]; // x
        s_tempInt4x4[1][1] = 0; // y
        s_tempInt4x4[1][2] = boundingRect[3]; // z
        s_tempInt4x4[1][3] = 65536; // w
        s_tempInt4x4[2][0] = boundingRect[2]; // x
        s_tempInt4x4[2][1] = 0; // y
        s_tempInt4x4[2][2] = boundingRect[1]; // z
        s_tempInt4x4[2][3] = 65536; // w
        s_tempInt4x4[3][0] = boundingRect[0]; // x
        s_tempInt4x4[3][1] = 0; // y
        s_tempInt4x4[3][2] = boundingRect[1]; // z
        s_tempInt4x4[3][3] = 65536; // w
        // Rotate
        int yawOffsetF = 0;
        if (obj == m_playerCar) {
            yawOffsetF = m_playerCarSteeringOffsetF;
            yawOffsetF += obj.getCollisionYawF();
        } else {
            yawOffsetF = obj.facingRotation() + obj.getCollisionYawF();
            if (obj.getFlags(48)) {
                yawOffsetF -= MathExt.degreesToRadiansF(obj.getObjectYaw());
            }
        }
        final int MAX_UNSCALED_BOUNDS_YAW = 6553; // +/- ~ 0.1
        final int STEER_BOUNDS_SCALE = 55705;
        final int STEER_BOUNDS_SCALE_UNSCALED = 65536;
        int scale = STEER_BOUNDS_SCALE_UNSCALED;
        // Past the yaw threshold only x is narrowed, to 55705 (about 0.85). For example, a
        // 2.0-wide car steered by 0.2 rad is treated as 1.7 wide before rotation.
        if (Math.abs(yawOffsetF) > MAX_UNSCALED_BOUNDS_YAW) {
            scale = STEER_BOUNDS_SCALE;
        }
        Transform t = s_tempTransform;
        t.setIdentity();
        M3GUtils.postScalex(t, scale, 65536, 65536);
        M3GUtils.postRotatex(t, MathExt.radiansToDegrees(yawOffsetF), 0, 65536, 0);
        for (byte i = 0; i < 4; i++) {
            M3GUtils.transformx(t, s_tempInt4x4[i]);
        }
        // Find the top-left and bottom-right points in bounding box
        int minX, maxX, minZ, maxZ;
        minX = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        minZ = Integer.MAX_VALUE;
        maxZ = Integer.MIN_VALUE;
        for (int j = 0; j < 4; j++) {
            if (s_tempInt4x4[j][0] < minX) {
                minX = s_tempInt4x4[j][0];
            }
            if (s_tempInt4x4[j][0] > maxX) {
                maxX = s_tempInt4x4[j][0];
            }
            if (s_tempInt4x4[j][2] < minZ) {
                minZ = s_tempInt4x4[j][2];
            }
            if (s_tempInt4x4[j][2] > maxZ) {
                maxZ = s_tempInt4x4[j][2];
            }
        }
        // Set AABB
        s_tempInt4x4[0][0] = minX; // x
        s_tempInt4x4[0][1] = 0; // y
        s_tempInt4x4[0][2] = maxZ; // z
        s_tempInt4x4[0][3] = 65536; // w
        s_tempInt4x4[1][0] = maxX; // x
        s_tempInt4x4[1][1] = 0; // y
        s_tempInt4x4[1][2] = maxZ; // z
        s_tempInt4x4[1][3] = 65536; // w
        s_tempInt4x4[2][0] = maxX; // x
        s_tempInt4x4[2][1] = 0; // y
        s_tempInt4x4[2][2] = minZ; // z
        s_tempInt4x4[2][3] = 65536; // w
        s_tempInt4x4[3][0] = minX; // x
        s_tempInt4x4[3][1] = 0; // y
        s_tempInt4x4[3][2] = minZ; // z
        s_tempInt4x4[3][3] = 65536; // w
        // Rotate/translate bounding box
        t.setIdentity();
        M3GUtils.postTranslatex(t, obj.getWorldXF(), 0, obj.getWorldZF());
        M3GUtils.postRotatex(t, MathExt.radiansToDegrees(objectYaw), 0, 65536, 0);
        for (byte i = 0; i < 4; i++) {
            M3GUtils.transformx(t, s_tempInt4x4[i]);
            trackCollisionPolygon.set(i, s_tempInt4x4[i]);
        }
    }

    private final void startFlash() {
        MyGame.soundManager.playSound(18);
        m_flashTime = 1000;
    }

    private final void updateFlash(int deltaTime) {
        // m_flashTime is not clamped and goes negative once the fade has stopped.
        m_flashTime -= deltaTime;
        if (m_flashTime <= 0) {
            Fade.stopFade();
        }
    }

    private final void renderFlash(Graphics mainGraphics) {
        // Alpha falls linearly from 255 over 1000 ms. For example, 500 ms left gives about 127.
        int alpha = MathExt.Fdiv(m_flashTime, 1000);
        alpha = MathExt.Fmul(255, alpha);
        Fade.renderFade(mainGraphics, 1, alpha);
    }

    private final void DEBUG_ZOOMFOCUS(String st) {
        Debug.log("ZOOMFOCUS: " + st);
    }

    public boolean isFocusScene() {
        return m_zoomFocusing;
    }

    /**
     * A long focus has no pre-zoom wait and no FOV change, and holds for 3000 ms, for 4400 ms in
     * all. A short focus waits 1000 ms, animates the FOV to 806092, and holds for 1200 ms, for
     * 3600 ms in all.
     */
    private void startFocus(TrackObject focusObject, int focusType) {
        DEBUG_ZOOMFOCUS("Starting PREZOOM");
        m_cameraFOVZoomFocus = 806092;
        int zoomHoldDuration;
        boolean animateFOV;
        int zoomTime;
        if (focusType == 1) { // Long
            zoomHoldDuration = 3000;
            zoomTime = 0;
            animateFOV = false;
        } else { // Short
            zoomHoldDuration = 1200;
            zoomTime = 1000;
            animateFOV = true;
        }
        m_zoomHoldDuration = zoomHoldDuration;
        m_zoomFocus = focusObject;
        m_zoomTime = zoomTime;
        m_zoomState = 0;
        m_zoomFocusing = true;
        m_animateFOV = animateFOV;
    }

    private void updateFocus(int timeDelta) {
        // Each call advances at most one state. Any overshoot is dropped because each state resets
        // the timer rather than adding to it.
        m_zoomTime -= timeDelta;
        m_zoomFocusYOffset = m_zoomFocus.getCollisionYTransF();
        // The focus height is refreshed every call, 9830 (about 0.15) above the object's collision
        // Y.
        m_zoomFocusYOffset += 9830;
        // States: 0 pre-zoom, 1 zoom in, 2 hold, 3 zoom out, 4 post-zoom
        switch (m_zoomState) {
            case 0 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting ZOOMIN");
                    if (m_animateFOV) {
                        startFOVAnim(m_cameraFOVZoomFocus, 800);
                    }
                    m_zoomState = 1;
                    m_zoomTime = 800;
                }
            }
            case 1 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting ZOOMHOLD");
                    m_zoomState = 2;
                    m_zoomTime = m_zoomHoldDuration;
                }
            }
            case 2 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting ZOOMOUT");
                    if (m_animateFOV) {
                        startFOVAnim(4587520, 400);
                    }
                    m_zoomState = 3;
                    m_zoomTime = 400;
                }
            }
            case 3 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Starting POSTZOOM");
                    m_zoomState = 4;
                    m_zoomTime = 200;
                }
            }
            case 4 -> {
                if (m_zoomTime <= 0) {
                    DEBUG_ZOOMFOCUS("Done.");
                    // Clearing this flag restores full-speed object updates in updateMain.
                    m_zoomFocusing = false;
                    m_zoomFocus = null;
                }
            }
            default -> {
            }
        }
    }

    /**
     * Maps a camera anim to a player rig anim. Anims 17 and 19 start a dramatic crash instead.
     * Anims 31 and 33 run at 77/128 (about 60%) of normal speed.
     */
    private void startCameraAnim(int cameraAnim) {
        DEBUG_STATES("startCameraAnim: " + cameraAnim);
        int anim = -1;
        boolean startObjectsCrashing = false;
        int playbackSpeed = 128; // Normal speed
        switch (cameraAnim) {
            case 14 ->
                anim = 15;
            case 17 ->
                m_playerCar.startDramaticCrash(11);
            case 19 ->
                m_playerCar.startDramaticCrash(12);
            case 23 -> {
                anim = 22;
                startObjectsCrashing = true;
            }
            case 25 -> {
                anim = 24;
                startObjectsCrashing = true;
            }
            case 27 ->
                anim = 28;
            case 31 -> {
                playbackSpeed = 77;
                anim = 30;
                startObjectsCrashing = true;
            }
            case 33 -> {
                playbackSpeed = 77;
                anim = 32;
                startObjectsCrashing = true;
            }
            case 34 ->
                anim = 35;
            default -> {
            }
        }
        if (anim != -1) {
            m_playerCar.startAnimRig(anim, playbackSpeed);
        }
        if (startObjectsCrashing) {
            TrackObject[] objects = m_trackObjects;
            for (int i = 0; i < objects.length; i++) {
                TrackObject obj = objects[i];
                // Removes every other initialised object with flag 1 (the same flag used for car
                // bounding rects). The player car is excluded.
                if (obj != m_playerCar && obj.isInitialised() && obj.getFlags(1)) {
                    m_trackObjects[i].destroy();
                }
            }
        }
        if (cameraAnim == 31) {
            setupWantedFailureCars();
        }
        m_cameraAnimating = true;
        m_cameraAnimationHolding = false;
        m_cameraRigAnimPlayer3D.setPlaybackSpeed(playbackSpeed);
        m_cameraRigAnimPlayer3D.startAnim(cameraAnim, true, false);
        // Get tracking ready!
        m_cameraSplineDistanceF = -1;
    }

    private void setupWantedFailureCars() {
        // The player is centred on the track. The two cops are placed 406322 and 399769 further
        // along the spline, wrapped by normaliseDistance, on opposite sides at ∓22937.
        m_playerCar.setLateralPosF(0);
        // Place two cops near the player's spline position, one on each side of the track
        int m_splineDistance = m_playerCar.getSplineDistance();
        int leftDistF = m_trackRailSpline.normaliseDistance(m_splineDistance + 406322);
        int rightDistF = m_trackRailSpline.normaliseDistance(m_splineDistance + 399769);
        TrackObject cop;
        cop = createObject(4, -1, leftDistF, -22937);
        cop.setDirection(4);
        cop.setObjectYaw(-51472);
        cop.updateWorldPos();
        cop.updateNodes();
        cop.setVisible(true);
        cop = createObject(4, -1, rightDistF, 22937);
        cop.setDirection(4);
        cop.setObjectYaw(102944);
        cop.updateWorldPos();
        cop.updateNodes();
        cop.setVisible(true);
    }

    private void updateCameraAnim(int objectDelta) {
        // Animate the player car rig while it isn't crashing
        if (!m_playerCar.isCrashing()) {
            m_playerCar.updateAnimRig(objectDelta);
            updatePlayerCarRotationAndPosition(objectDelta);
            updateTrackVisibility();
        }
        // Detect the end of the camera anim
        AnimPlayer3D animPlayer3D = m_cameraRigAnimPlayer3D;
        if (animPlayer3D.isAnimating()) {
            animPlayer3D.updateAnim(objectDelta);
            if (!animPlayer3D.isAnimating()) {
                // End of camera anim!
                int animID = animPlayer3D.getAnimID();
                // Anims 23, 25 and 33 hold and finish. Anims 14, 26, 27, 29 and 36 wait 250 ms
                // first, and 17 waits 750 ms. Anim 31 holds and shows text 88 without finishing,
                // so endState is not called.
                switch (animID) {
                    case 23, 25, 33 -> {
                        m_cameraAnimationHolding = true;
                        cameraAnimFinished();
                    }
                    case 14, 26, 27, 29, 36 -> {
                        m_camAdjustTime = 250;
                    }
                    case 31 -> {
                        m_cameraAnimationHolding = true;
                        m_cameraAnimating = false;
                        setNotifyText(StrData.getStr(88));
                    }
                    case 17 -> {
                        m_camAdjustTime = 750;
                    }
                    default -> {
                        cameraAnimFinished();
                    }
                }
                m_camAdjustTimeTotal = m_camAdjustTime;
            } else {
                // Camera tracks the player
                int windowFlags = animPlayer3D.getWindowFlags();
                if ((windowFlags & 4) != 0) {
                    if (m_cameraSplineDistanceF == -1) {
                        m_cameraSplineDistanceF = m_playerCar.getSplineDistance();
                    } else {
                        // Advance the camera along the spline at a fixed rate
                        int speedDiff = MathExt.Fmul(objectDelta << 6, 163840);
                        m_cameraSplineDistanceF = m_trackRailSpline.normaliseDistance(m_cameraSplineDistanceF + speedDiff);
                    }
                } else {
                    m_cameraSplineDistanceF = -1;
                }
            }
        } else {
            // This countdown runs only after the rig anim has stopped. -1 marks it as done.
            m_camAdjustTime -= objectDelta;
            if (m_camAdjustTime <= 0) {
                m_camAdjustTime = -1;
                cameraAnimFinished();
            }
        }
    }

    private void getCameraRigPositions(int[] cg, int[] cl) {
        ArrayUtils.fillArray(cg, 0);
        cg[3] = 65536;
        M3GUtils.getTransformedPointx(m_cameraRig, "Dummy001", cg);
        ArrayUtils.fillArray(cl, 0);
        cl[3] = 65536;
        M3GUtils.getTransformedPointx(m_cameraRig, "Dummy002", cl);
        // Remove track block scale
        for (int i = 0; i < 3; i++) {
            // Both rig points are scaled by 838 (about 0.0128). Only x, y and z are scaled, and w
            // stays at 65536.
            cg[i] = MathExt.Fmul(cg[i], 838);
            cl[i] = MathExt.Fmul(cl[i], 838);
        }
    }

    private void cameraAnimFinished() {
        DEBUG_STATES("cameraAnimFinished");
        m_cameraAnimating = false;
        // Camera anim 17 finishes without ending the state.
        if (m_cameraRigAnimPlayer3D.getAnimID() != 17) {
            endState();
        }
    }
}
