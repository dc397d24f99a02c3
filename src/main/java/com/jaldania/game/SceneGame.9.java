package com.jaldania.game;

import adapter.Graphics;
import com.jaldania.game.engine2d.Node2D;
import com.jaldania.game.engine2d.Transform2D;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Transform;

/**
 * Drives collision visuals, HUD redraw flags, the score popup, the mini-map and marker projection.
 * Names ending in F hold 16.16 fixed point (65536 = 1.0), as the Fmul/Fdiv calls and >>16
 * conversions show.
 */
public class SceneGame implements Const
{
    // display viewport in pixels
    public static int TRACK_VIEWPORT_HEIGHT;
    public static int VIEWPORT_BOTTOM;
    public static int VIEWPORT_CENTRE_X;
    public static int VIEWPORT_HEIGHT;
    public static int VIEWPORT_LEFT;
    public static int VIEWPORT_WIDTH;

    /**
     * Shared scratch buffers. createMiniMap and getMarkerPosition both write s_tempInt4_2, so
     * contents never survive across calls.
     */
    public static final int[] s_tempInt4_1 = new int[4];
    public static final int[] s_tempInt4_2 = new int[4];

    // mode/state variables
    public int m_state;                                     // game state
    private int m_hudRedrawFlags;            				// hud redraw flags
    public boolean m_paused;
    private boolean m_driftMiniGameActivated;

    // player
    public TrackObject m_playerCar;
    public int m_boostGaugeLevelF;							// direct boost gauge level
    public int m_playerCarMovementDirF;						// store player motion data for mini-map angle use

    // mini-map
    public Node2D m_miniMap;
    public Transform2D m_miniMapTransform;

    // track data
    private int m_hudText;
    private int	m_hudLapTimer;
    private int m_hudInd;
    private int m_flashTime;
    public TrackObject[] m_trackObjects;
    public NonUniformSpline m_trackRailSpline;
    private int m_scoreState;
    private int m_scoreType;
    private int m_scoreTime;
    private int m_scorePosYF;
    private int m_scoreFailSpeedF;
    private int m_scoreTotal;
    public int[] m_speedCameraIndexes;
    public int[] m_speedCameraSpeeds;
    public int m_nitroLevel;
    public int m_eventType;

    public short m_costToState;

    public int m_sparkTimer;                                         // no sparks are triggered while positive

    public int m_numObjectsDestroyed;
    public Transform m_trackCameraWorldToScreenTransform;            // transform from world to the screen

    private int m_tutorialState;
    public int m_trackStartLineDistF;                                // distance of the start line along the rail spline
    public int m_trackFinishLineDistF;                               // distance of the lap line along the rail spline
    public byte m_trackFlags;
    public byte m_numTrackSections;

    //Particles
    public AnimPlayer3D[] m_sparkAnimPlayer3Ds;

    private final void determineSideVisuals(TrackObject toa, TrackObject tob)
    {
        int curvature = toa.getSplineCurvature();

        int lateralPosAF = toa.getLateralPosF();
        int lateralPosBF = tob.getLateralPosF();

        int vxa = toa.getLateralSpeedF();
        int vxb = tob.getLateralSpeedF();

        int vxaAbs = Math.abs(vxa);
        int vxbAbs = Math.abs(vxb);

        int collisionVx = vxaAbs + vxbAbs;

        // determine which car has the upper and which the lower lateral position
        TrackObject lower;
        TrackObject upper;
        if (lateralPosAF > lateralPosBF)
        {
            upper = toa;
            lower = tob;
        }
        else
        {
            lower = toa;
            upper = tob;
        }

        // the car on the inside of the curve, if any
        TrackObject inside;
        if (curvature > 0)
        {
            inside = lower;
        }
        else if (curvature == 0)
        {
            inside = null;
        }
        else
        {
            inside = upper;
        }

        // determine speed tiers; not in world display speeds, so just a rough estimate
        int speedTier;
        // Combined lateral speed sets the tier: 0.5 + 0.75 = 1.25 gives tier 1, and 2.0 or more
        // gives tier 2.
        if (collisionVx < 65536)
        {
            speedTier = 0;
        }
        else if (collisionVx < 131072)
        {
            speedTier = 1;
        }
        else
        {
            speedTier = 2;
        }

        // the side with the higher lateral speed gets one tier less
        int speedATier, speedBTier;
        if (vxaAbs > vxbAbs)
        {
            // The faster car drops one tier, so at tier 0 it gets -1 and plays nothing.
            speedATier = speedTier - 1;
            speedBTier = speedTier;
        }
        else if (vxbAbs > vxaAbs)
        {
            speedBTier = speedTier - 1;
            speedATier = speedTier;
        }
        else
        {
            speedATier = speedTier;
            speedBTier = speedTier;
        }

        // check for collateral damage
        if (inside != null && Random.randPercent() < 40 && inside.getSpeedF() > (5 << 16) && speedTier < 2)
        {
            // Reached on a 40% roll only when a car is inside a curve, its speed exceeds 5.0 and
            // the combined lateral speed is under 2.0. The inside car is then raised to the
            // hardest tier.
            if (inside == toa)
            {
                speedATier = 2;
            }
            else
            {
                speedBTier = 2;
            }
        }

        // a ragdolled car gets the ragdoll impact instead
        if (toa.getFlags(16777216))
        {
            // These checks run after the tiers are set, so the collateral roll may already have
            // used a random draw even though a ragdoll takes over.
            doRagdollVisuals(toa, tob);
            return;
        }
        if (tob.getFlags(16777216))
        {
            doRagdollVisuals(tob, toa);
            return;
        }

        // The lower car plays the bump with the back flag set. On equal lateral positions toa
        // counts as lower.
        boolean aback = true, bback = false;
        if (toa != lower)
        {
            aback = false;
            bback = true;
        }

        // a tier of -1 executes no animation
        if (speedATier != -1)
        {
            toa.playBumpAnim(speedATier, aback ? 1 : 0);
        }

        if (speedBTier != -1)
        {
            tob.playBumpAnim(speedBTier, bback ? 1 : 0);
        }
    }

    private final void doRagdollVisuals(TrackObject ragdollTrackObject, TrackObject attackerTrackObject)
    {
        int ragdollLatPosF = ragdollTrackObject.getLateralPosF();
        int attackerLatPosF = attackerTrackObject.getLateralPosF();
        int attackerSpeedF = attackerTrackObject.getSpeedF();

        // ragdoll should be rotated depending on impact speed and direction
        int ragdollYawF = 0;
        if (TrackObject.isOppositeDirection(ragdollTrackObject, attackerTrackObject))
        {
            ragdollYawF = Math.min(attackerSpeedF, 614400);
        }
        else
        {
            int attackerRelSpeedF = attackerSpeedF - ragdollTrackObject.getSpeedF();
            ragdollYawF = Math.min(attackerRelSpeedF, 614400);
        }

        // Clamped speed mapped onto 0..3.5: an attacker speed of 4.6875 (half of 9.375) gives a
        // yaw of 1.75. If the attacker is slower in the same direction, the relative speed is
        // negative and so is the yaw.
        ragdollYawF = MathExt.Fmul(229376, MathExt.Fdiv(ragdollYawF, 614400));
        // With equal lateral positions no yaw target is set at all.
        if (ragdollLatPosF > attackerLatPosF)
        {
            ragdollTrackObject.setYawTarget(-ragdollYawF);
        }
        else if (ragdollLatPosF < attackerLatPosF)
        {
            ragdollTrackObject.setYawTarget(ragdollYawF);
        }

        DEBUG_COLLISIONS("ragdoll.getState() = " + ragdollTrackObject.getState());
        DEBUG_COLLISIONS("ragdoll.getCollisionYawF() = " + ragdollTrackObject.getCollisionYawF());
        DEBUG_COLLISIONS("ragdoll.getRagdollYawF() = " + ragdollTrackObject.getRagdollYawF());

        // ragdoll should play a ragdoll impact anim
        if (MathExt.normaliseAngleRadiansF(ragdollTrackObject.getCollisionYawF()) < 0)
        {
            ragdollTrackObject.playBumpAnim(0, 0);
        }
        else
        {
            ragdollTrackObject.playBumpAnim(0, 0);
        }
    }

    private void collisionResponseCar2Obstacle(TrackObject toa, TrackObject toOb)
    {
        // e.g. collision with tree, barrier, etc.
        DEBUG_COLLISIONS("Detected obstacle collision");

        toa.setColliding(true);
        toOb.setColliding(true);

        int obWeight = MyGame.objects.getObjectWeight(toOb.getObjectType());
        int actorA_Weight = 65536 - obWeight;

        //Shake camera by weight
        if (toa == m_playerCar)
        {
            startCollisionShake(obWeight);
        }

        // The actor keeps (1 - object weight) of its speed, floored at 0. An obstacle weight of
        // 0.25 leaves 75%, and the obstacle is then pushed to about 1.1 times that speed.
        int playerSpeedF = Math.max(0, MathExt.Fmul(toa.getSpeedF(), actorA_Weight));

        int vObjectF = Math.max(0, MathExt.Fmul(playerSpeedF, 72089));

        // With this flag set the actor keeps its speed, but the obstacle still gets the computed
        // push.
        if (!toa.getFlags(1073741824))
        {
            toa.setSpeedF(playerSpeedF);
        }
        toOb.setSpeedF(vObjectF);

        // Obstacles heavier than half weight add the hard bump animation on top.
        if (obWeight > 32768)
        {
            //got bumped really hard
            toa.playBumpAnim(6, 1);
        }

        toOb.hitObstacle(1);

        if (toa == m_playerCar)
        {
            //Collision Sparks
            int sparkLatf = (toa.getLateralPosF() + toOb.getLateralPosF()) >> 1;
            // Sparks are placed midway between the two objects, both along the spline and
            // laterally.
            triggerSparks(toa.getSpeedF(), (toa.getSplineDistance() + toOb.getSplineDistance()) >> 1, sparkLatf);
        }

        if (toa == m_playerCar && m_eventType == 4)
        {
            addBountyScore(toOb.getObjectType());
        }
    }

    //Score
    public final void addBountyScore(int object)
    {
        int cost = MyGame.objects.getObjectCost(object);
        m_numObjectsDestroyed += 1;
        int p_scale = MyGame.cars.getCarBountyScale(MyGame.data.getPlayerCarIndex());
        // Bounty scale is a percentage with truncating division: scale 150 on cost 200 adds 300.
        m_costToState += ((p_scale * cost) / 100);
        addScore(cost, 1);
    }

    private void triggerSparks(int speed, int distF, int latf)
    {
        if (m_sparkTimer > 0)
        {
            return;
        }

        AnimPlayer3D[] sparkAnimPlayer3Ds = m_sparkAnimPlayer3Ds;
    }

    private void initDisplayDimensionsAndOffsets()
    {
        // display viewport in pixels
        VIEWPORT_LEFT = 0;
        VIEWPORT_BOTTOM = 0;
        VIEWPORT_WIDTH = 1138;
        VIEWPORT_HEIGHT = 640;
        // Centre is 0 + 1138/2 = 569. getMarkerPosition depends on these values, so this must run
        // before markers are placed.
        VIEWPORT_CENTRE_X = VIEWPORT_LEFT + (VIEWPORT_WIDTH >> 1);
        TRACK_VIEWPORT_HEIGHT = VIEWPORT_HEIGHT;

        initHUD();

        Fade.setFadeStep(6);

    }

    private final void hudRedraw(int flags)
    {
        // The all-bits request swaps both hud text bits for the current one only, so lap and
        // position text are never requested together.
        if ((flags == 0xffffffff))
        {
            // all flags but the hud text ones, then the current hud text
            flags &= (~(0x0100 | 0x0200));
            flags |= m_hudText;
        }

        m_hudRedrawFlags |= flags;
    }

    private final void hudNoDraw(int flags)
    {
        m_hudRedrawFlags &= (~(flags));
    }

    private final boolean hudNeedsDraw(int flags)
    {
        return ((m_hudRedrawFlags & flags) != 0);
    }

    private final void updateHUD(int time)
    {
        switch (m_state)
        {
            case 0:
            case 2:
            case 13:
            case 14:
            {
                // These states rebuild the flags from scratch and return early, so the lap timer
                // does not advance and the score popup does not update.
                m_hudRedrawFlags = 0;

                hudRedraw(0x40000);
            }
            return;
            case 3:
            case 4:
            {
                m_hudRedrawFlags = 0;

                hudRedraw(0x60000);
            }
            return;
            case 8:
            case 12:
            {
                m_hudRedrawFlags = 0;

                hudRedraw(0x20000);
            }
            return;
            case 15:
            {
                m_hudRedrawFlags = 0;
            }
            return;
            case 5:
            {
                // Unlike the states above, this one goes on to the shared play handling below.
                hudRedraw(0x20000);
            }
            break;
        }

        // most stuff should draw on play + wait
        hudRedraw(0x10);

        if (m_state == 6 || m_state == 5)
        {
            if (m_eventType != 8)
            {
                hudRedraw(0x1);
            }
        }

        if (m_paused == false)
        {
            m_hudLapTimer -= time;
            if (m_hudLapTimer < 0)
            {
                // The lap timer cycles through 0..4000. A single tick longer than 4000 leaves it
                // negative, which still counts as the first half.
                m_hudLapTimer += 4000;
            }
        }

        switch (m_eventType) // stuff to draw per event
        {
            case 0:
            {
                // alternate between the two hud texts every 2 seconds
                if (m_hudLapTimer < 2000)
                {
                    if (m_hudText != 0x100)
                    {
                        m_hudText = 0x100;
                        hudRedraw(m_hudText);
                        hudNoDraw(0x200);
                    }
                }
                else if (m_hudText != 0x200)
                {
                    m_hudText = 0x200;
                    hudRedraw(m_hudText);
                    hudNoDraw(0x100);
                }
            }
            break;
            case 1:
            case 7:
            {
                m_hudText = 0x200;
                hudNoDraw(0x100);
            }
            break;
            case 3:
            {
                hudRedraw(0x100000);
            }
            // fall through
            case 4:
            case 5:
            case 8:
            {
                m_hudText = 0;
                if (m_tutorialState > 0)
                {
                    hudRedraw(0x80000);
                }
                else
                {
                    hudNoDraw(0x80000);
                }

                if (m_eventType == 8)
                {
                    hudNoDraw(0x100000);
                }
            }
            break;
        }

        hudNoDraw(0x2);

        if (m_state != 6 || m_paused)
        {
            // Outside active, unpaused play this clears the tutorial counter and both hud text
            // bits.
            hudNoDraw(0x80300);
        }

        if (m_playerCar != null)
        {
            hudRedraw(0x4);
        }

        if (m_scoreState != 0)
        {
            updateScore(time);
        }
    }

    private final void preRenderHUD()
    {
        if (hudNeedsDraw(0x10))
        {
            // This must come before the 0x20 check, because 0x400A0 includes 0x20 and that in turn
            // adds 0x40.
            hudRedraw(0x400A0);
            if (m_nitroLevel > 0)
            {
                hudRedraw(0x400);

                // The boost bit is added only above a gauge level of 20.0 and only while nitro
                // remains.
                if (m_boostGaugeLevelF > 1310720)
                {
                    hudRedraw(0x8);
                }
            }

        }

        if (hudNeedsDraw(0x20))
        {
            hudRedraw(0x40);
        }

        // The flash bit is cleared here and added back only while m_flashTime is positive.
        hudNoDraw(0x1A000);

        // if flashing for next tick, redraw the flash
        if (m_flashTime > 0)
        {
            hudRedraw(0x10000);
        }

        //Bug check
        Debug.ASSERT(!(hudNeedsDraw(0x100) & hudNeedsDraw(0x200)), "Rendering lap AND pos together");
    }

    private final void renderHUD(Graphics g)
    {
        DEBUG_HUD("------------------------");
        DEBUG_HUD("flags = " + m_hudRedrawFlags);
        preRenderHUD();

        if (hudNeedsDraw(0x10000))
        {
            DEBUG_HUD("Render flash");
            renderFlash(g);
        }

        if (hudNeedsDraw(0x1))
        {
            DEBUG_HUD("Render map");
        }

        if (hudNeedsDraw(0x20000))
        {
            DEBUG_HUD("Render softkeybar");
        }

        if (hudNeedsDraw(0x80000))
        {
            DEBUG_HUD("Render tutorial counter");
            renderHUDTutCount(g);
        }

        if (hudNeedsDraw(0x100000))
        {
            DEBUG_HUD("Render cop takeout timer");
        }

        if (hudNeedsDraw(0x8000))
        {
            DEBUG_HUD("Render norify");
            renderNotifyBox(g);
        }

        if (m_scoreState != 0 && m_state == 6)
        {
            DEBUG_HUD("Render score award");
            renderScore(g);
        }

        // clear flags
        hudNeedsDraw(0x40000);
        // Flags are rebuilt every frame by updateHUD and preRenderHUD.
        m_hudRedrawFlags = 0;

        DEBUG_HUD("^^^^^^^^^^^^^^^^^^^^^^^^^");
    }



    public final int getTotalCameraSpeed()
    {
        int totalspeed = 0;

        // The loop runs over the index array's length, so m_speedCameraSpeeds must be at least as
        // long as m_speedCameraIndexes.
        for (int i = m_speedCameraIndexes.length - 1; i >= 0; --i)
        {
            totalspeed += m_speedCameraSpeeds[i];
        }

        return totalspeed;
    }

    public final int getClosestSpeedCameraDistance()
    {
        TrackObject[] objects = m_trackObjects;
        int closestdist = Integer.MAX_VALUE;

        for (int i = 0; i < objects.length; ++i)
        {
            TrackObject obj = objects[i];

            if (obj.isInitialised() && obj.getObjectType() == 39)
            {
                // The sign is flipped from distanceToPlayer. If no initialised object of type 39
                // exists, Integer.MAX_VALUE is returned.
                int diff = -obj.distanceToPlayer();

                if (i == 0 || Math.abs(diff) < Math.abs(closestdist))
                {
                    closestdist = diff;
                }
            }
        }

        return closestdist;
    }

    private final void addScore(int score, int type)
    {
        // A score of a new type replaces the running total, and one of the same type adds to it.
        // Either way the popup restarts from state 1.
        if (type != m_scoreType)
        {
            setScore(score, type);
        }
        else
        {
            setScore(m_scoreTotal + score, type);
        }
    }

    private final void setScore(int m_scoreTotal, int m_scoreType)
    {
        this.m_scoreTotal = m_scoreTotal;
        this.m_scoreType = m_scoreType;
        // Popup timeline: it holds at 75.0 for 300, lifts for 1500, then clears. A failure
        // switches it to falling for 400.
        m_scorePosYF = 4915200;
        m_scoreState = 1;
        m_scoreTime = 300;
    }

    private final void scoreSignalFailed()
    {
        if (m_scoreState != 0)
        {
            m_scoreState = 3;
            m_scoreTime = 400;
            m_scoreFailSpeedF = 0;
        }
    }

    private final void updateScore(int time)
    {
        m_scoreTime -= time;

        switch (m_scoreState)
        {
            case 2: // lifting
            {
                // Rises at 40.0 per second, taking time<<6 as seconds in 16.16. A 50 ms tick gives
                // 3200, so it moves about 1.95.
                m_scorePosYF -= MathExt.Fmul(2621440, time << 6);
            }
            break;
            case 3: // falling
            {
                int timeF = time << 6;
                // Falling accelerates at 400.0 per second squared from a standing start, since
                // scoreSignalFailed resets the speed.
                m_scoreFailSpeedF += MathExt.Fmul(26214400, timeF);
                m_scorePosYF += MathExt.Fmul(m_scoreFailSpeedF, timeF);
            }
            break;
        }

        if (m_scoreTime <= 0)
        {
            switch (m_scoreState)
            {
                case 1:
                {
                    m_scoreState = 2;
                    m_scoreTime = 1500;
                }
                break;
                case 2:
                case 3:
                {
                    m_scoreState = 0;
                    m_scoreTime = 0;
                    m_scoreTotal = 0;
                }
                break;
            }
        }
    }

    public void createMiniMap()
    {
        boolean hasLap = (m_trackFlags & 2) != 0;

        NonUniformSpline s = m_trackRailSpline;

        short[][] outsidelines = new short[hasLap ? 3 : 2][];
        int[] colours = new int[outsidelines.length];

        int[] pos = s_tempInt4_1;
        int[] tan = s_tempInt4_2;

        // border
        int numNodes = s.getNodeCount();
        // one extra point closes the loop on a non-lapping track
        outsidelines[0] = new short[(numNodes + (hasLap ? 0 : 1)) << 1];
        colours[0] = 0x88aaaaaa;

        int ln = 0;
        for (int i = 0; i < numNodes; ++i)
        {
            int t = s.getDistanceAtNode(i);
            s.getPositionAndTangent(t, pos, null, null);

            outsidelines[0][ln + 0] = (short) (pos[0] >> 16);
            // Only world X and Z are kept, truncated to whole units. Height is dropped.
            outsidelines[0][ln + 1] = (short) (pos[2] >> 16);

            ln += 2;
        }

        if (!hasLap)
        {
            outsidelines[0][ln + 0] = outsidelines[0][0];
            outsidelines[0][ln + 1] = outsidelines[0][1];
        }

        // start line
        outsidelines[1] = new short[4];
        colours[1] = 0xffffff;

        s.getPositionAndTangent(m_trackStartLineDistF, pos, tan, null);
        // The tangent must be unit length, so the line width does not depend on spline speed.
        MathExt.normalise3(tan);

        outsidelines[1][0] = (short) ((pos[0] + (MathExt.Fmul(tan[2], -229376))) >> 16);
        outsidelines[1][1] = (short) ((pos[2] - (MathExt.Fmul(tan[0], -229376))) >> 16);
        outsidelines[1][2] = (short) ((pos[0] + (MathExt.Fmul(tan[2], 229376))) >> 16);
        outsidelines[1][3] = (short) ((pos[2] - (MathExt.Fmul(tan[0], 229376))) >> 16);

        // lap line
        if (hasLap)
        {
            outsidelines[2] = new short[4];
            colours[2] = 0xffffff;

            s.getPositionAndTangent(m_trackFinishLineDistF, pos, tan, null);
            MathExt.normalise3(tan);

            outsidelines[2][0] = (short) ((pos[0] + (MathExt.Fmul(tan[2], -229376))) >> 16);
            outsidelines[2][1] = (short) ((pos[2] - (MathExt.Fmul(tan[0], -229376))) >> 16);
            outsidelines[2][2] = (short) ((pos[0] + (MathExt.Fmul(tan[2], 229376))) >> 16);
            outsidelines[2][3] = (short) ((pos[2] - (MathExt.Fmul(tan[0], 229376))) >> 16);
        }

        m_miniMap = new Node2D();
        m_miniMap.setLines(outsidelines, colours);

        m_miniMapTransform = new Transform2D();

        TrackObject[] trackObjects = m_trackObjects;
        for (int j = 0; j < trackObjects.length; j++)
        {
            TrackObject trackObject = trackObjects[j];
            Node2D objectMapNode = trackObject.getNode2D();
            m_miniMap.addChild(objectMapNode);
            objectMapNode.setDotSize(5);
            // Object dots are created hidden, 5 pixels wide.
            objectMapNode.setRenderingEnable(false);
        }
    }

    public void renderMiniMap(Graphics g, int x, int y)
    {
        int miniMapScaleF;

        // zoom out with speed
        int spdF = m_playerCar.getSpeedF();
        if (spdF < 491520)
        {
            // The scale eases from 1.5 when standing down to 0.8 at 7.5. At 7.5 the terms give 7.5
            // * 0.1333 * -0.7 + 1.5 = 0.8, matching the constant below, so there is no jump.
            miniMapScaleF = MathExt.Fmul((MathExt.Fmul(spdF, 8738)), -45876) + 98304;
        }
        else
        {
            miniMapScaleF = 52428;
        }


        int minimapwidth = 100;
        int minimapheight = 100;
        // draw visible area of map (centred around player)

        int playerX = m_playerCar.getNode2D().getTranslationXx();
        int playerY = m_playerCar.getNode2D().getTranslationYx();

        m_miniMapTransform.setIdentity();
        // Half the box in 16.16 (100 << 15 = 50.0), so rotation pivots about the box centre.
        m_miniMapTransform.postTranslatex((x << 16) + (minimapwidth << 15), (y << 16) + (minimapheight << 15));
        m_miniMapTransform.postRotatex(m_playerCarMovementDirF);

        //Player car position needs to be scaled
        int pxscalef = MathExt.Fmul(playerX, miniMapScaleF);
        int pyscalef = MathExt.Fmul(playerY, miniMapScaleF);

        m_miniMapTransform.postTranslatex(pxscalef, pyscalef);

        // A negative scale flips both axes of the map.
        m_miniMapTransform.postScalex(-miniMapScaleF, -miniMapScaleF);

        m_miniMap.cacheTransform(m_miniMapTransform);

        g.setClip(x, y, minimapwidth, minimapheight);
        renderMapLines(g, x, y, minimapwidth, minimapheight);

        //draw player
        g.setColor(0x00ffff00);
        // The player is a fixed 5x5 square covering the box centre, pixels 48..52.
        g.fillRect(x + (minimapwidth / 2) - 2, y + (minimapheight / 2) - 2, 5, 5);

        g.removeClip();
    }

    private final void renderMapLines(Graphics g, int x, int y, int width, int height)
    {
        m_miniMap.render(g, null);
    }

    public final void getMarkerPosition(int[] screenPos, TrackObject marker)
    {
        // project the marker from world to screen
        int[] projectedPos = s_tempInt4_2;
        projectedPos[0] = marker.getWorldXF();
        // The projected point is lifted 0.45 above the object's world Y.
        projectedPos[1] = marker.getWorldYF() + 29491;
        projectedPos[2] = marker.getWorldZF();

        M3GUtils.helperWorldToScreen(screenPos, projectedPos, VIEWPORT_WIDTH, TRACK_VIEWPORT_HEIGHT, m_trackCameraWorldToScreenTransform);

        int x, y;
        if (screenPos[0] == Integer.MAX_VALUE)
        {
            // not projectable: pos is placed at the bottom edge, based on the lateral offset to the player
            int dxf = marker.getLateralPosF() - m_playerCar.getLateralPosF();
            // Lateral offset scales half the viewport width, rounded. An offset of 0.5 gives 569 +
            // 285 = 854, and 1.0 reaches the right edge at 1138.
            x = VIEWPORT_CENTRE_X + ((MathExt.Fmul(VIEWPORT_WIDTH << 15, dxf) + 0x8000) >> 16);
            y = VIEWPORT_BOTTOM;
        }
        else
        {
            x = VIEWPORT_LEFT + screenPos[0];
            y = VIEWPORT_BOTTOM + screenPos[1];
        }

        // clamp to keep the marker on screen
        int clampedx = Math.min(VIEWPORT_LEFT + VIEWPORT_WIDTH, Math.max(VIEWPORT_LEFT, x));
        int clampedy = Math.min(VIEWPORT_BOTTOM + TRACK_VIEWPORT_HEIGHT, Math.max(VIEWPORT_BOTTOM, y));

        screenPos[0] = clampedx;
        screenPos[1] = clampedy;
    }

    public byte determineObjectTrackSection(int x, int y)
    {
        return determineObjectTrackSection(x, y, -1);
    }

    private byte determineObjectTrackSection(int x, int y, int hintIndex)
    {
        // -1 means no hint. A hinted section wins over lower indexes that also contain the point.
        if (hintIndex != -1)
        {
            // try with hint first
            if (getTrackSectionBoundingRect(hintIndex).isPointWithin(x, y))
            {
                return (byte) hintIndex;
            }
        }

        for (byte i = 0; i < m_numTrackSections; ++i)
        {
            if (getTrackSectionBoundingRect(i).isPointWithin(x, y))
            {
                return i;
            }
        }

        // No section contains the point.
        return -1;
    }

    private void DEBUG_SPDRIFT(String s)
    {
        Debug.log("sbd: " + s);
    }

    private void toggleDrift()
    {
        if (!m_driftMiniGameActivated)
        {
            // drifting only starts on a curve and at enough speed
            int spd = m_playerCar.getSpeedF();
            int curvature = m_playerCar.getSplineCurvature();
            // Drifting cannot start on a straight or below speed 6.25, but ending it needs no
            // condition.
            if (curvature != 0 && spd >= 409600)
            {
                startDriftMiniGame();
            }
        }
        else
        {
            endDriftMiniGame();
        }
        // The indicator is requested for redraw on every toggle, whether or not the drift state
        // changed.
        hudRedraw(m_hudInd);
    }

}
