package com.jaldania.game;

import adapter.Graphics;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import com.jaldania.game.utils.Vibration;

import org.jaldania.m3g.Camera;

public class SceneGame implements Const {

    public static long s_gameTime = 0;
    public static long s_lastBumpSoundTime = 0;

    public Camera m_trackCamera;

    /** The dynamic camera FOV variables */
    public boolean m_fovAnimating;
    public int m_fovAnimCurrentTime;
    public int m_fovAnimDuration;
    public int m_currentCameraFOV;
    public int m_targetFOV;
    public int m_previousFOV;

    /**
     * Eases from m_previousFOV toward m_targetFOV over m_fovAnimDuration. The frame that passes
     * the duration still applies its FOV before the flag clears.
     */
    private void updateCameraFOV(int deltaT) {
        if (m_fovAnimating) {
            m_fovAnimCurrentTime += deltaT;
            final int alpha = MathExt.smoothstepF(0, m_fovAnimDuration, m_fovAnimCurrentTime);
            m_currentCameraFOV = m_previousFOV + MathExt.Fmul(m_targetFOV - m_previousFOV, alpha);
            M3GUtils.setPerspectivex(m_trackCamera, m_currentCameraFOV, 6553, 4915200);
            if (m_fovAnimCurrentTime >= m_fovAnimDuration) {
                m_fovAnimating = false;
            }
        }
    }

    public boolean m_paused;
    private boolean m_driftMiniGameActivated;

    public boolean m_cameraAnimating;

    public int m_state;
    public int m_eventType;

    private int m_tutorialState;

    private int m_tutorialMessage;
    private boolean m_tutorialBoostUsed;

    /** The visual race elements */
    public TrackObject m_playerCar;
    public boolean m_driftBoosting;
    public int m_boostGaugeLevelF;
    public int m_nitroLevel;

    private int m_steeringFlags;

    public TrackCollisionPolygon m_carCollisionBB1;
    public TrackCollisionPolygon m_carCollisionBB2;

    public NonUniformSpline m_trackRailSpline;
    public TrackObject[] m_carsTrackOrder;


    public void render(Graphics g) {
        switch (m_state) {
            case 0:
            case 2:
                renderPrerace(g);
                break;

            case 3:
                renderViewport(g);
                if (m_cameraAnimating) {
                    renderCameraAnim(g);
                }
                break;

            case 4:
            case 7:
            case 11:
                renderViewport(g);
                if (!m_paused) {
                    renderCutscene(g);
                }
                break;

            case 5:
                renderViewport(g);
                break;

            case 6:
                renderViewport(g);
                if (m_cameraAnimating) {
                    renderCameraAnim(g);
                }
                if (m_eventType == 8 && m_tutorialMessage != -1 && !m_paused) {
                    renderTutorialMessage(g);
                }
                break;

            case 8:
            case 9:
            case 10:
            case 12:
                renderViewport(g);
                if (m_cameraAnimating) {
                    renderCameraAnim(g);
                }
                break;
        }

        // State 0 draws no HUD.
        if (m_state != 0) {
            renderHUD(g);
        }

        hudNoDraw(-1);

        // The fade is drawn last so it covers the 3D view, overlays and HUD.
        if (Fade.isFading()) {
            Fade.renderFade(g);
        }
    }

    private void renderViewport(Graphics g) {
        render3D(g);
    }

    private final void renderPrerace(Graphics g) {
        if (m_eventType == 8) {
            renderTutorialIntro(g);
        } else {
            renderPreraceStats(g);
        }
    }

    public void processKeys(int key, int rep) {
        // All key input is ignored while a fade runs.
        if (Fade.isFading()) {
            return;
        }

        switch (m_state) {
            case 2:
                endState();
                break;
            case 4:
            case 7:
            case 11: {
                // The cutscene handler always receives key 66, whatever was pressed.
                processKeysCutscene(66, rep);
                break;
            }
            case 5:
            // In states 5 and 6, the drift mini game and the tutorial may both handle the same
            // key.
            case 6: {
                if (m_driftMiniGameActivated) {
                    processKeysDriftMiniGame(key, rep);
                }
                if (m_eventType == 8) {
                    processKeysTutorial(key, rep);
                }
                break;
            }
            case 13:
                if (checkKeys(key, rep, 66, 2)) {
                    endState();
                }
                break;
        }
    }

    public void processKeysDriving(int keys, int prevKeys) {
        if (m_playerCar == null) {
            return;
        }

        TrackObject car = m_playerCar;

        // Acceleration is forced on every call. Braking and steering are rebuilt from the current
        // keys, so nothing carries over from the previous frame.
        car.setAccelerating(true);
        car.setBraking(false);

        m_steeringFlags = 0;
        if (keyPressed(2, keys)) {
            m_steeringFlags |= 0x1;
        }
        if (keyPressed(5, keys)) {
            m_steeringFlags |= 0x2;
        }

        // Boost when there is enough gauge and nitro left
        if (checkKeys(keys, prevKeys, 1, 0) && m_boostGaugeLevelF > 1310720 && m_nitroLevel > 0
                && m_state == 6 && !car.isBoosting()) {
            // Boost starts only in state 6, with the gauge above 20.0 (1310720) and nitro left. It
            // never restarts while already boosting, and it ends drift boosting.
            car.setBoosting(true);
            m_driftBoosting = false;

            // Record that the boost has been used in the tutorial
            if (m_eventType == 8 && m_tutorialState == 7) {
                m_tutorialBoostUsed = true;
            }
        }

        // Brake
        if (keyPressed(6, keys)) {
            car.setBraking(true);
        }

        if (checkKeys(keys, prevKeys, 66, 0)) {
            toggleDrift();
        }
    }

    private final void DEBUG_COLLISIONS(String s) {
        Debug.log("COLLISION: " + s);
    }

    public final void DEBUG_CRASHES(String s) {
        Debug.log("CRASH: " + s);
    }

    private void updateCollisionsAndProximity() {
        final TrackObject[] tracksOrder = m_carsTrackOrder;
        final int numTrack = tracksOrder.length;

        for (int i = 0; i < numTrack; ++i) {
            final TrackObject currentCar = tracksOrder[i];

            if (!currentCar.isInitialised()) {
                continue;
            }

            // 112 is 16 | 32 | 64, the same bits that select the obstacle, missile and trigger
            // responses below. Objects passing this test start no checks of their own and only
            // refresh their nodes.
            if (!currentCar.getFlags(112)) {
                boolean currentIsRacer = currentCar.getFlags(Integer.MIN_VALUE);
                int checked = 0;
                // Test the next three initialised objects along the track
                for (int offset = 0; checked < 3; ++offset) {
                    int nextI = i + offset + 1;

                    //Run wrap
                    if (nextI >= numTrack) {
                        // One subtraction is enough because the scan stops on reaching index i
                        // again, so offset + 1 never exceeds numTrack. With a single object, nextI
                        // wraps straight to i and nothing is tested.
                        nextI -= numTrack;
                    }

                    //we've got back to the start
                    if (nextI == i) {
                        break;
                    }

                    final TrackObject other = tracksOrder[nextI];

                    if (!other.isInitialised()) {
                        continue;
                    }

                    // Outside event type 4, a racer as the current car makes every pair count as
                    // racer-involved. That suppresses the generic bump sound, the car-to-car
                    // response and the onCollision calls for its contacts.
                    boolean otherIsRacer = (m_eventType != 4 && currentIsRacer) || other.getFlags(Integer.MIN_VALUE);
                    ++checked;

                    if (collisionCheck(currentCar, other)) {
                        //If the player has hit then play the appropriate bump noise
                        if (currentCar.isPlayerCar() || other.isPlayerCar()) {
                            if (other.getObjectType() == 42) {
                                MyGame.soundManager.playSound(22);
                            } else if (other.getObjectType() == 43) {
                                MyGame.soundManager.playSound(30);
                            } else if (other.getObjectType() == 41) {
                                MyGame.soundManager.playSound(31);
                            } else if (!otherIsRacer) {
                                // The generic bump sound and vibration fire at most once per 600
                                // units of s_gameTime, however many contacts happen.
                                if (s_gameTime - s_lastBumpSoundTime > 600) {
                                    s_lastBumpSoundTime = s_gameTime;
                                    MyGame.soundManager.playSound(10);
                                    Vibration.vibrate(250);
                                }
                            }
                        }

                        // Only one response runs per contact, in this priority order. Racer pairs
                        // that are not obstacles, missiles or triggers get no response here.
                        if (other.getFlags(16)) {
                            collisionResponseCar2Obstacle(currentCar, other);
                        } else if (other.getFlags(32)) {
                            collisionResponseCar2Missile(currentCar, other);
                        } else if (other.getFlags(64)) {
                            collisionResponseCar2Triger(currentCar, other);
                        } else if (!otherIsRacer) {
                            collisionResponseCar2Car(currentCar, other);
                        }

                        if (!otherIsRacer) {
                            //Only do this for non racer vehicles
                            currentCar.onCollision(other);
                            other.onCollision(currentCar);
                        }
                    } // end if collision
                }

                //find the racers and civilians close to this car
                if (currentCar.getFlags(1)
                        && (currentCar.distanceToPlayer() < 196608)
                            && (currentCar.getRacerProximity() == null || currentCar.getCivilianProximity() == null)
                                && (currentCar.getFlags(14))) {
                    // Proximity is searched only for flag-1 objects within 3.0 (196608) of the
                    // player that still lack a racer or civilian proximity and pass getFlags(14).
                    // Direction 0 looks ahead; any other direction looks behind.
                    if (currentCar.getDirection() == 0) {
                        int minLatDistRacer = 0;
                        int minLatDistCiv = 0;
                        TrackObject chaser = currentCar;
                        // The loop ends only once the chaser has flag 2 and a racer proximity, or
                        // after a full lap. Until then every flag-1 object ahead is examined, and
                        // the laterally nearest one is kept.
                        for (int otherOffset = 0; !chaser.getFlags(2) || chaser.getRacerProximity() == null; ++otherOffset) {
                            int otherI = i + otherOffset + 1;
                            if (otherI >= numTrack) {
                                otherI -= numTrack;
                            }
                            if (otherI == i) {
                                //we've been all the way around the track and havent found anyone at all
                                break;
                            }
                            final TrackObject other = tracksOrder[otherI];
                            if (!other.getFlags(1)) {
                                continue;
                            }
                            //check other is close enough
                            int splineDist = chaser.getSplineDistanceTo(other);
                            int latDist = Math.abs(other.latDistanceToOther(chaser));
                            // The window runs from about -0.9 to 6.4 along the spline and under
                            // 0.8 laterally (58982, 419430 and 52428 over 65536).
                            if ((splineDist > -58982) && (splineDist < 419430)
                                    && (latDist < 52428)) {
                                if (chaser.getFlags(12)) {
                                    if (other.getFlags(12) || other.isPlayerCar()) {
                                        if (chaser.getRacerProximity() == null) {
                                            chaser.setRacerProximity(other);
                                            minLatDistRacer = latDist;
                                        } else {
                                            if (latDist < minLatDistRacer) {
                                                minLatDistRacer = latDist;
                                                chaser.setRacerProximity(other);
                                            }
                                        }
                                    } else if (other.getFlags(2)) {
                                        final int latDistFromPlayer = Math.abs(chaser.latDistanceToOther(other));
                                        if (chaser.getCivilianProximity() == null) {
                                            chaser.setCivilainProximity(other);
                                            minLatDistCiv = latDistFromPlayer;
                                        } else {
                                            if (latDistFromPlayer < minLatDistCiv) {
                                                minLatDistCiv = latDistFromPlayer;
                                                chaser.setCivilainProximity(other);
                                            }
                                        }
                                    }
                                } else if (chaser.getFlags(2)) {
                                    chaser.setRacerProximity(other);
                                }
                            }
                        }
                    } else {   //look behind for a close racer
                        // Looking behind, only the first three flag-1 objects are examined. The
                        // first one inside the window wins, not the nearest, and splineDist must
                        // be strictly positive.
                        int cursor = i;
                        int attempts = 0;
                        while (attempts < 3) {
                            --cursor;
                            if (cursor < 0) {
                                cursor += numTrack;
                            }
                            if (cursor == i) {
                                //we've been all the way around the track and havent found anyone at all
                                break;
                            }
                            final TrackObject other = tracksOrder[cursor];
                            if (!other.getFlags(1)) {
                                continue;
                            }
                            ++attempts;
                            int splineDist = other.getSplineDistanceTo(currentCar);
                            int latDist = Math.abs(other.latDistanceToOther(currentCar));
                            if (splineDist > 0 && (splineDist < 419430)
                                    && (latDist < 52428)) {
                                currentCar.setRacerProximity(other);
                                break;
                            }
                        }
                    }
                } //end if proximity check

                //Only do this for AI vehicles
                if (!currentCar.isPlayerCar()) {
                    currentCar.updateNodes();
                }

                //Do this for all vehicles
                currentCar.updateMiniMapNodes();

            } else {
                currentCar.updateNodes();
                currentCar.updateMiniMapNodes();
            }
        } // end for numTRACK
    }

    private boolean collisionCheck(TrackObject car1, TrackObject car2) {
        //Test if both objects can collide
        final boolean car1Collidable = car1.canCollide();
        final boolean car2Collidable = car2.canCollide();

        if (!car1Collidable || !car2Collidable) {
            return false;
        }

        // Object types 3 and 10 never collide with each other, in either order.
        if (((car1.getObjectType() == 3) && (car2.getObjectType() == 10))
                || ((car2.getObjectType() == 3) && (car1.getObjectType() == 10))) {
            return false;
        }

        final int splineSeparation = car1.getSplineDistanceTo(car2);
        // Only pairs where car2 lies 0 to about 0.9 (58982/65536) from car1, as
        // getSplineDistanceTo reports it, and within 0.9 laterally reach the polygon test.
        if (splineSeparation > 58982 || splineSeparation < 0) {
            return false;
        }

        final int latSeparation = car1.latDistanceToOther(car2);
        if (Math.abs(latSeparation) > 58982) {
            return false;
        }

        // Both bounding polygons are shared fields rebuilt on every call, so their contents hold
        // only until the next check.
        calculateObjectCollisonBB(car1, m_carCollisionBB1);
        calculateObjectCollisonBB(car2, m_carCollisionBB2);
        return TrackCollisionPolygon.testIntersection(m_carCollisionBB1, m_carCollisionBB2);
    }

    private final void collisionResponseCar2Car(TrackObject car1, TrackObject car2) {
        DEBUG_COLLISIONS("Detected car collision");

        boolean crash;

        final TrackObject player = m_playerCar;

        final int c1Width = car1.getRotatedWidth();
        final int c1Length = car1.getRotatedLength();
        final int car1PrevX = car1.getPrevPosF();
        final int car1CurrX = car1.getLateralPosF();

        final int car1PrevLatPos = car1.getPrevLateralPosF();

        final int c2Width = car2.getRotatedWidth();
        final int c2Length = car2.getRotatedLength();
        final int car2PrevX = car2.getPrevPosF();
        final int car2CurrX = car2.getLateralPosF();

        final int car2PrevLatPos = car2.getPrevLateralPosF();

        final int minLatDist = (c1Width + c2Width) >> 1;

        final int minDist = (c1Length + c2Length) >> 1;
        final int lastLatDist = (car2PrevLatPos - car1PrevLatPos);

        final int m_trackFullLength = m_trackRailSpline.getMaxDistance();
        int lastDist = car2PrevX - car1PrevX;
        // Previous positions more than half a lap apart mean the pair straddles the start/finish
        // line, so one full lap is added or removed. With a 100.0 track, car1 at 98.0 and car2 at
        // 1.0 give -97.0, corrected to 3.0.
        if (Math.abs(lastDist) > (m_trackFullLength >> 1)) {
            //we've gone through the start/finish line
            if (lastDist > 0) {
                lastDist -= m_trackFullLength;
            } else {
                lastDist += m_trackFullLength;
            }
        }

        final boolean playerInvolved = car1 == player || car2 == player;

        car1.setColliding(true);
        car2.setColliding(true);

        DEBUG_COLLISIONS("car1  = " + car1.getID() + (car1.getID() == 0 ? "(player)" : ""));
        DEBUG_COLLISIONS("car2  = " + car2.getID() + (car2.getID() == 0 ? "(player)" : ""));

        DEBUG_COLLISIONS("car1PrevPos = " + car1PrevX / 65536.0F);
        DEBUG_COLLISIONS("car2PrevPos = " + car2PrevX / 65536.0F);


        DEBUG_COLLISIONS("car1Width  = " + c1Width / 65536.0F);
        DEBUG_COLLISIONS("car1Length = " + c1Length / 65536.0F);
        DEBUG_COLLISIONS("car2Width  = " + c2Width / 65536.0F);
        DEBUG_COLLISIONS("car2Length = " + c2Length / 65536.0F);

        DEBUG_COLLISIONS("lastLatDist = " + lastLatDist / 65536.0F);
        DEBUG_COLLISIONS("minLatDist  = " + minLatDist / 65536.0F);
        DEBUG_COLLISIONS("Math.abs(lastLatDist) < minLatDist = " + (Math.abs(lastLatDist) < minLatDist));

        DEBUG_COLLISIONS("lastDist = " + lastDist / 65536.0F);
        DEBUG_COLLISIONS("minDist  = " + minDist / 65536.0F);
        DEBUG_COLLISIONS("Math.abs(lastDist) > minDist = " + (Math.abs(lastDist) > minDist));

        DEBUG_COLLISIONS("----------------------------------------------------------");

        //Testing if we've come from a head-on collision
        crash = Math.abs(lastLatDist) < minLatDist && Math.abs(lastDist) > minDist;
        if (crash) {
            DEBUG_COLLISIONS("*** Head collision ***");
            determineHeadonVisuals(car1, car2);
            resolveHeadonCollision(car1, car2);
        } else {
            DEBUG_COLLISIONS("*** Side collision ***");

            determineSideVisuals(car1, car2);
            resolveSideCollision(car1, car2);

            final int halfCar1Width = (c1Width >> 1);
            final int halfCar2Width = (c2Width >> 1);

            //If car 1 is left of car 2
            if (car1CurrX < car2CurrX) {
                if (car1 == player) {
                    postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, true);
                } else if (car2 == player) {
                    postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, false);
                } else {
                    //Neither car is the player, so keep the car closer to the player in place
                    final int playerX = player.getLateralPosF();
                    final int diffPlayerCar1 = Math.abs(playerX - car1CurrX);
                    final int diffPlayerCar2 = Math.abs(playerX - car2CurrX);

                    if (diffPlayerCar1 < diffPlayerCar2) {
                        postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, true);
                    } else {
                        postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, false);
                    }
                }
            } else {
                if (car1 == player) {
                    postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, false);
                } else if (car2 == player) {
                    postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, true);
                } else {
                    //Neither car is the player, so keep the car closer to the player in place
                    final int playerX = player.getLateralPosF();
                    final int diffPlayerCar1 = Math.abs(playerX - car1CurrX);
                    final int diffPlayerCar2 = Math.abs(playerX - car2CurrX);

                    if (diffPlayerCar1 < diffPlayerCar2) {
                        postCollision(car1, car1CurrX, halfCar1Width, car2, halfCar2Width, false);
                    } else {
                        postCollision(car2, car2CurrX, halfCar2Width, car1, halfCar1Width, true);
                    }
                }
            }

            //Setting to 0 because we've done the collision
            car1.setLateralSpeedF(0);
            car2.setLateralSpeedF(0);
        }

        //Throw sparks if the player has been involved in a collision
        if (playerInvolved) {
            final int forwardsSpeed = car1.getSpeedF();
            // Addition binds tighter than the shift, so these are the midpoints of the two spline
            // distances and lateral positions.
            final int averageSplineDistance = car1.getSplineDistance() + car2.getSplineDistance() >> 1;
            final int averageLatPos = car1CurrX + car2CurrX >> 1;

            triggerSparks(forwardsSpeed, averageSplineDistance, averageLatPos);
        }
    }

    /**
     * car1 is never moved; it gets a wall at its own X on the side facing car2. car2 is placed
     * exactly half the summed widths away, with a wall on the facing side. Example: car1 at 2.0
     * with widths 1.0 and 0.8 puts car2 at 2.9 when isCar1Right is true, else at 1.1.
     */
    private final void postCollision(TrackObject car1, int car1CurrX, int halfCar1Width, TrackObject car2, int halfCar2Width, boolean isCar1Right) {
        //Set the walls based on which car is right and left of the other
        final int car1NewXPos;
        final int car2NewXPos;

        if (isCar1Right) {
            car1NewXPos = car1CurrX;
            car2NewXPos = (car1CurrX + halfCar1Width + halfCar2Width);
        } else {
            car1NewXPos = car1CurrX;
            car2NewXPos = (car1CurrX - halfCar1Width - halfCar2Width);
        }

        if (isCar1Right) {
            car1.setRightWall(car1NewXPos);
            car2.setLeftWall(car2NewXPos);
        } else {
            car1.setLeftWall(car1NewXPos);
            car2.setRightWall(car2NewXPos);
        }

        car2.setLateralPosF(car2NewXPos);
    }

    private final void resolveHeadonCollision(TrackObject car1, TrackObject car2) {
        int newSpeed1;
        int newSpeed2;

        int speed1 = car1.getSpeedF();
        int speed2 = car2.getSpeedF();

        TrackObject player = m_playerCar;

        if (car1 == player) {
            // Test whether a dramatic crash will happen
            if (!car1.getFlags(1073741824) && causesFlip(car2)) {
                startDramaticCrash();
                MyGame.soundManager.playSound(32);
            } else {
                // Shake grows with closing speed: the summed speeds when the cars face opposite
                // ways, the difference otherwise. 8738 is about 0.133, so a closing speed of 7.5
                // already reaches the 1.0 cap. A negative result is passed on as is.
                int shakeAmount = TrackObject.isOppositeDirection(car1, car2) ? speed1 + speed2 : speed1 - speed2;
                shakeAmount = MathExt.Fmul(shakeAmount, 8738);
                startCollisionShake(Math.min(65536, shakeAmount));
            }
        }

        //If neither are de-ramped
        if (!car1.getFlags(16777216) && !car2.getFlags(16777216)) {
            //Test if the cars are travelling in opposite directions
            if (TrackObject.isOppositeDirection(car1, car2)) {
                //Cars are travelling in opposite directions

                if (car2 == player) {
                    //Leave the speeds and positions untouched
                    return;
                }

                // car1 keeps 0.3 of its speed and car2 is sent backwards at car1's full speed;
                // car2's own speed is ignored.
                newSpeed1 = MathExt.Fmul(speed1, 19660);
                newSpeed2 = -MathExt.Fmul(speed1, 65536);

            } else {
                //Cars are travelling in the same direction

                if (car1 == player) {
                    int shakeAmount = speed1 - speed2;
                    shakeAmount = MathExt.Fmul(shakeAmount, 8738);
                    startCollisionShake(Math.min(65536, shakeAmount));
                }

                // The car behind drops to 0.9 of the leader's speed, never below zero. The leader
                // gains 0.05 of the chaser's speed on top of its own.
                newSpeed1 = Math.max(0, MathExt.Fmul(speed2, 58982));
                newSpeed2 = MathExt.Fmul(speed1, 3276);
                newSpeed2 = Math.max(0, newSpeed2);
                newSpeed2 += speed2;

                if (car2 != player) {

                    int car1LatPos = car1.getLateralPosF();
                    int car2LatPos = car2.getLateralPosF();

                    int latDiff = Math.abs(car1LatPos - car2LatPos);
                    //push harder the further apart the cars are, saturating at 0.3
                    int multiplier = MathExt.Fdiv(latDiff, 19660);
                    multiplier = Math.min(multiplier, 65536);

                    if (car1LatPos > car2LatPos) {
                        car2.setLateralForceF(-MathExt.Fmul(216268, multiplier));
                    } else {
                        car2.setLateralForceF(MathExt.Fmul(216268, multiplier));
                    }
                }
            }

        } else {

            TrackObject collideeCar;
            TrackObject deRampCar;

            //one of them is getting deramped
            if (car1.getFlags(16777216)) {
                collideeCar = car2;
                // From here on, speed1 holds the speed of the car that is not de-ramped, and every
                // value below is derived from it.
                speed1 = speed2;
                deRampCar = car1;
            } else {
                collideeCar = car1;
                deRampCar = car2;
            }

            // Forward speed becomes 0.8 of that speed and the spin factor 0.55. The lateral push
            // is about 2.2 × 0.16 of it, directed away from the other car.
            int speedToForce = MathExt.Fmul(speed1, 52428);
            int speedToSpinFactor = MathExt.Fmul(speed1, 36044);

            //split into forwards and angular
            if (TrackObject.isOppositeDirection(deRampCar, collideeCar)) {
                newSpeed1 = -speedToForce;
            } else {
                newSpeed1 = speedToForce + MathExt.Fmul(speedToSpinFactor, 19660);
            }

            int car1LatPos = deRampCar.getLateralPosF();
            int car2LatPos = collideeCar.getLateralPosF();
            int forceToPush = MathExt.Fmul(144179, MathExt.Fmul(speed1, 10485));

            if (car1LatPos > car2LatPos) {
                deRampCar.setLateralForceF(forceToPush);
            } else {
                deRampCar.setLateralForceF(-forceToPush);
            }

            //lastly set the true second speed
            if (car1 == deRampCar) {
                newSpeed2 = speedToSpinFactor;
            } else {
                //swap them about
                newSpeed2 = newSpeed1;
                newSpeed1 = speedToSpinFactor;
            }
        }

        // Objects with bit 1 << 30 keep their speed through every head-on response.
        if (!car1.getFlags(1073741824)) {
            car1.setSpeedF(newSpeed1);
        }

        if (!car2.getFlags(1073741824)) {
            car2.setSpeedF(newSpeed2);
        }

        //setup the new spline position for the non moving car
        int newSplinePosition = car1.getSplineDistance() + (car1.getLength() + 6553);
        car2.setSplineDistance(newSplinePosition);
    }

    /**
     * Returns true if the supplied car could cause a player de-ramping crash.
     *
     * @param car The car to test
     * @return True is car should cause a player de-ramp
     */
    private final boolean causesFlip(TrackObject car) {
        //make sure its not a car that never de ramps
        if ((car.getObjectType() == 8) || (car.getObjectType() == 9)) {
            return false;
        }

        if ((car.getState() == 6) || (car.getState() == 7)) {
            return false;
        }

        //also if your facing forwards and player is speeding then we need to do this
        if (car.getDirection() == 1 && m_playerCar.getSpeedF() > 491520) {
            return true;
        }

        final int playerSpeed = 409600;

        if ((car.getObjectType() == 10) && (m_playerCar.getSpeedF() > playerSpeed)) {
            return true;
        }

        return false;
    }

    private int m_collisionSteer;

    private final void resolveSideCollision(TrackObject car1, TrackObject car2) {
        final int car1CurrX = car1.getLateralPosF();
        final int car2CurrX = car2.getLateralPosF();

        TrackObject player = m_playerCar;

        //If one of the cars is the player and the car is a violent sideswipe
        if ((car1 == player || car2 == player)
                && (car1.getFlags(4) || car1.getFlags(4))) {
            //find the non player car
            TrackObject vs = car2;
            if (car1 != player) {
                vs = car1;
            }
            int currSpeed = player.getSpeedF();
            int spin = 98304;
            if (vs.getFlags(4) && vs.getFlags(33554432)) {
                spin = 117964;
            }

            final int playerX = car1 == player ? car1CurrX : car2CurrX;
            final int otherX = car1 == player ? car2CurrX : car1CurrX;

            // The sideswipe steer applies only above player speed 1.875 (122880). It is 1.5, or
            // about 1.8 when the other car has flags 4 and 1 << 25, and positive when the player
            // has the greater X. This method never clears m_collisionSteer.
            if (currSpeed > 122880) {
                if (playerX > otherX) {
                    //hit on the right
                    m_collisionSteer = spin;
                } else {
                    //hit on the left
                    m_collisionSteer = -spin;
                }
            }
        }
    }

    private final boolean closeCallCheck(TrackObject car1, TrackObject car2) {
        final boolean car1Collidable = car1.canCollide();
        final boolean car2Collidable = car2.canCollide();

        if (!car1Collidable || !car2Collidable) {
            return false;
        }

        final int splineSeparation = car1.getSplineDistanceTo(car2);
        if (splineSeparation > 58982 || splineSeparation < 0) {
            return false;
        }

        final int latSeparation = car1.latDistanceToOther(car2);
        // Uses the same culls as collisionCheck but has no type exclusion or polygon test, and an
        // exact 0.9 lateral gap still counts here.
        return Math.abs(latSeparation) <= 58982;
    }

    private final void determineHeadonVisuals(final TrackObject vehicle1, final TrackObject vehicle2) {
        final int car1CurrX = vehicle1.getLateralPosF();
        final int car2CurrX = vehicle2.getLateralPosF();

        final boolean isHeadonCollision = TrackObject.isOppositeDirection(vehicle1, vehicle2);

        int car2AnimSide = 0;
        int bumpDirectionVictimVehicle1 = 6;
        int bumpDirectionVictimVehicle2;
        int car1AnimSide;
        // Opposite directions: vehicle2 plays bump 5 when randPercent is under 40, else 6, and
        // sides follow relative X. Type 10 takes side 1 unless its direction is 2. Same direction:
        // vehicle2 always plays bump 7 on the side opposite vehicle1's.
        if (isHeadonCollision) {
            final int behindPercent = 40;
            if (Random.randPercent() < behindPercent) {
                bumpDirectionVictimVehicle2 = 5;
            } else {
                bumpDirectionVictimVehicle2 = 6;
            }

            if (car2CurrX > car1CurrX) {
                car1AnimSide = 1;
            } else {
                car1AnimSide = 0;
            }

            if (vehicle2.getObjectType() == 10) {
                if (vehicle2.getDirection() != 2) {
                    car2AnimSide = 1;
                }
            } else {
                car2AnimSide = car1AnimSide;
            }

            if (vehicle1.getFlags(4)) {
                bumpDirectionVictimVehicle1 = 11;
            }
        } else {
            bumpDirectionVictimVehicle2 = 7;
            if (car2CurrX < car1CurrX) {
                car1AnimSide = 1;
            } else {
                car1AnimSide = 0;
            }
            car2AnimSide = car1AnimSide ^ 1;
        }

        final boolean isVehicle1Spinning = vehicle1.getFlags(16777216);
        final boolean isVehicle2Spinning = vehicle2.getFlags(16777216);
        // De-ramped vehicles (bit 1 << 24) get ragdoll visuals instead, and -1 suppresses their
        // bump animation below.
        if (isVehicle1Spinning || isVehicle2Spinning) {
            if (isVehicle1Spinning) {
                doRagdollVisuals(vehicle1, vehicle2);
                bumpDirectionVictimVehicle1 = -1;
            }

            if (isVehicle2Spinning) {
                doRagdollVisuals(vehicle2, vehicle1);
                bumpDirectionVictimVehicle2 = -1;
            }
        }

        //Set the animation
        if (bumpDirectionVictimVehicle1 != -1) {
            vehicle1.playBumpAnim(bumpDirectionVictimVehicle1, car1AnimSide);
        }

        if (bumpDirectionVictimVehicle2 != -1) {
            vehicle2.playBumpAnim(bumpDirectionVictimVehicle2, car2AnimSide);
        }
    }

}
