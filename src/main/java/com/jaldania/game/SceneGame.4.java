package com.jaldania.game;

import adapter.Graphics;
import com.jaldania.game.manager.AnimationManager3D;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;
import com.jaldania.game.utils.Random;
import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Transform;

/**
 * Camera, collision-shake and player-car pose state for the race scene. Values are fixed point
 * with 65536 as 1.0, which is why blend weights are paired as w and 65536 - w.
 */
public class SceneGame implements Const {
    /**
     * Shared scratch arrays. updateCamera builds eye and target in 1 and 2. The rig and spline
     * helpers both overwrite 3 and 4, so read their contents before calling the other helper.
     */
    public static final int[] s_tempInt4_1 = new int[4];
    public static final int[] s_tempInt4_2 = new int[4];
    public static final int[] s_tempInt4_3 = new int[4];
    public static final int[] s_tempInt4_4 = new int[4];
    public static final Transform s_tempTransform = new Transform();
    public int m_camAdjustTime;
    public int m_camAdjustTimeTotal;
    public int m_cameraAngleRadF;
    public boolean m_cameraAnimating;
    public boolean m_cameraAnimationHolding;
    public int m_cameraBehindOffsetF;
    public AnimPlayer3D m_cameraRigAnimPlayer3D;
    public int m_cameraSplineDistanceF;
    public int m_cameraTargetAngleRadF;
    public TrackObject[] m_carsRaceOrder;
    private int m_collisionShakeRange;
    private int m_collisionShakeTime;
    private boolean m_driftMiniGameActivated;
    public AnimPlayer3D m_getCoinEffectAnimPlayer3D;
    public Node m_getCoinEffectNode;
    public TrackObject m_playerCar;
    public int m_playerCarDriftingAngleCurrentF;
    public int m_playerCarFacingDirF;
    private int m_playerCarMotionTime;
    public int m_playerCarMovementDirF;
    public int m_playerCarSteeringOffsetF;
    public int m_playerWheelSteer;
    public int m_pursuerCount;
    public boolean m_showGetCoinEffect;
    public Node m_skyDomeNode;
    public Transform m_trackCameraTransform;
    private TrackObject m_zoomFocus;
    public boolean m_zoomFocusing;
    private int m_zoomState;
    private int m_zoomTime;
    public Group[] m_wheelSmokeGroup;
    public int[] m_cameraShakeOffset;
    private int m_zoomFocusYOffset;
    public NonUniformSpline m_trackRailSpline;
    public TrackObject[] m_trackObjects;

    /**
     * Fades over the rig's current animation window. It does nothing when no window is active
     * (-1).
     */
    private void renderCameraAnim(Graphics graphics) {
        AnimPlayer3D rigPlayer = m_cameraRigAnimPlayer3D;
        int windowIndex = rigPlayer.getWindowIndex();
        if (windowIndex == -1) {
            return;
        }
        AnimationManager3D animManager = MyGame.anim3DManager;
        int worldFrame = rigPlayer.getAnimWorldFrame();
        int animID = rigPlayer.getAnimID();
        int windowFlags = animManager.getAnimWindowFlags(animID, windowIndex);
        if ((windowFlags & 3) != 0) {
            int startFrame = animManager.getAnimWindowStartFrame(animID, windowIndex);
            int endFrame = animManager.getAnimWindowEndFrame(animID, windowIndex);
            // Fade out across the animation window; flag 2 ends the fade three frames early
            int alpha = 255 - (worldFrame - startFrame) * 255 / (((windowFlags & 2) != 0
                    ? endFrame - 3 : endFrame) - startFrame);
            int fadeType = 0;
            int clampedAlpha = Math.max(0, alpha);
            if ((windowFlags & 1) != 0) {
                fadeType = 1;
            }
            // The sound plays only on the window's first frame.
            if (worldFrame == startFrame) {
                MyGame.soundManager.playSound(18);
            }
            Fade.renderFade(graphics, fadeType, clampedAlpha);
        }
    }

    private void updateCamera(int deltaTime) {
        int scaledDelta = deltaTime << 6;
        updateFlash(deltaTime);
        updateCollisionShake(deltaTime);
        // Reads the first four entries, so m_trackObjects needs at least four.
        for (int index = 0; index < 4; index++) {
            TrackObject object = m_trackObjects[index];
            Debug.log("UPDATE PLAYER CAMERA #" + index + " T(" + object.getObjectType() + ") (" + object.getWorldXF()
                    + ", " + object.getWorldYF() + ", " + object.getWorldZF() + ")");
        }
        int carX = m_playerCar.getWorldXF();
        int carY = m_playerCar.getWorldYF();
        int carZ = m_playerCar.getWorldZF();
        m_cameraTargetAngleRadF = m_playerCarMovementDirF;
        int angleDiff = MathExt.getDiffBetweenAnglesF(this.m_cameraAngleRadF, m_cameraTargetAngleRadF);
        // The turn step grows with the remaining angle, so the camera eases in. It is also scaled
        // by frame time.
        int turnStep = MathExt.Fmul(MathExt.Fmul(45875, MathExt.Fmul(Math.abs(angleDiff), 333772)), scaledDelta);
        // Turn the short way round when the target and current angles sit on opposite sides of +/-PI
        if (m_cameraTargetAngleRadF < -102944 && this.m_cameraAngleRadF > 102944) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF + turnStep);
        } else if (m_cameraTargetAngleRadF > 102944 && this.m_cameraAngleRadF < -102944) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF - turnStep);
        } else if (angleDiff > 0) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF + turnStep);
        } else if (angleDiff < 0) {
            this.m_cameraAngleRadF = MathExt.normaliseAngleRadiansF(this.m_cameraAngleRadF - turnStep);
        }
        int newAngleDiff = MathExt.getDiffBetweenAnglesF(this.m_cameraAngleRadF, m_cameraTargetAngleRadF);
        // Snap to the target if the step overshot it
        if (MathExt.sign(angleDiff) != MathExt.sign(newAngleDiff)) {
            this.m_cameraAngleRadF = m_cameraTargetAngleRadF;
        }
        int cameraAngle = this.m_cameraAngleRadF;
        int speedF = m_playerCar.getSpeedF();
        int speedOffset;
        // Speeds from 163840 to 491520 map linearly onto 0..11468. For example, speed 327680 gives
        // Fmul(163840, 11468) = 28670, then Fdiv(28670, 327680) = 5734.
        if (speedF > 163840) {
            speedOffset = MathExt.Fdiv(MathExt.Fmul(Math.min(speedF, 491520) - 163840, 11468), 327680);
        } else {
            speedOffset = 0;
        }
        // While pursued, the camera keeps at least 6553 of extra distance behind the car.
        int behindOffset = (m_pursuerCount > 0 ? Math.max(6553, speedOffset) : speedOffset) + 0;
        int offsetDelta = m_cameraBehindOffsetF - behindOffset;
        // Changes to the behind offset are limited to Fmul(1966, scaledDelta) per update, so speed
        // changes do not snap the camera.
        int maxOffsetStep = MathExt.Fmul(1966, scaledDelta);
        if (offsetDelta > 0) {
            if (maxOffsetStep < offsetDelta) {
                behindOffset = m_cameraBehindOffsetF - maxOffsetStep;
            }
        } else if (offsetDelta < 0 && -maxOffsetStep > offsetDelta) {
            behindOffset = m_cameraBehindOffsetF + maxOffsetStep;
        }
        m_cameraBehindOffsetF = behindOffset;
        int sin = MathExt.Fsin(cameraAngle);
        int cos = MathExt.Fcos(cameraAngle);
        int[] eye = SceneGame.s_tempInt4_1;
        int eyeDistance = behindOffset + 58982;
        eye[0] = -MathExt.Fmul(sin, eyeDistance);
        eye[1] = 27525;
        eye[2] = -MathExt.Fmul(cos, eyeDistance);
        int[] target = SceneGame.s_tempInt4_2;
        target[0] = MathExt.Fmul(sin, 78643);
        target[1] = 0;
        target[2] = MathExt.Fmul(cos, 78643);
        if (!m_cameraAnimating && !m_cameraAnimationHolding) {
            if (m_zoomFocusing) {
                updateFocus(deltaTime);
            }
            // The flag is read again after updateFocus, so any change updateFocus makes to it
            // takes effect this frame.
            if (m_zoomFocusing) {
                updateCameraGetZoom(eye, target);
            }
        } else {
            updateCameraGetAnimation(eye, target);
        }
        // -1 means no rail spline. Overrides above work in car-relative space. Either the spline
        // offset or the car position is then added, never both.
        if (m_cameraSplineDistanceF != -1) {
            updateCameraGetSplineOffset(eye, target);
        }
        int eyeX = eye[0];
        int eyeY = eye[1];
        int eyeZ = eye[2];
        int targetX = target[0];
        int targetY = target[1];
        int targetZ = target[2];
        // Without a spline the positions are relative to the player car
        if (m_cameraSplineDistanceF == -1) {
            eyeX += carX;
            eyeY += carY;
            eyeZ += carZ;
            targetX += carX;
            targetY += carY;
            targetZ += carZ;
        }
        // The shake offset moves only the eye, not the target, so the view jitters around a steady
        // look-at point.
        M3GUtils.helperCreateLookAtTransform(m_trackCameraTransform, eyeX + m_cameraShakeOffset[0],
                eyeY + m_cameraShakeOffset[1], eyeZ + m_cameraShakeOffset[2], targetX, targetY, targetZ);
        // The sky dome follows the unshaken eye, so it does not jitter with the camera.
        M3GUtils.setTranslationx(m_skyDomeNode, eyeX, eyeY - 65535, eyeZ);
        updateCameraFOV(deltaTime);
    }

    /**
     * Rig positions are in rig space. They are rotated by the movement direction so the animation
     * follows the car's heading.
     */
    private void updateCameraGetAnimation(int[] eye, int[] target) {
        int[] rigEye = SceneGame.s_tempInt4_3;
        int[] rigTarget = SceneGame.s_tempInt4_4;
        getCameraRigPositions(rigEye, rigTarget);
        int movementDir = this.m_playerCarMovementDirF;
        int sin = MathExt.Fsin(movementDir);
        int cos = MathExt.Fcos(movementDir);
        // Rotate the rig positions into the car's movement direction
        int animEyeX = MathExt.Fmul(cos, rigEye[0]) + MathExt.Fmul(sin, rigEye[2]);
        int animEyeY = rigEye[1];
        int animEyeZ = -MathExt.Fmul(sin, rigEye[0]) + MathExt.Fmul(cos, rigEye[2]);
        int animTargetX = MathExt.Fmul(cos, rigTarget[0]) + MathExt.Fmul(sin, rigTarget[2]);
        int animTargetY = rigTarget[1];
        int animTargetZ = -MathExt.Fmul(sin, rigTarget[0]) + MathExt.Fmul(cos, rigTarget[2]);
        if (!m_cameraRigAnimPlayer3D.isAnimating() && !m_cameraAnimationHolding) {
            // Blend back from the animated camera to the regular one
            int animWeight = MathExt.Fdiv(m_camAdjustTime, m_camAdjustTimeTotal);
            int baseWeight = 65536 - animWeight;
            eye[0] = MathExt.Fmul(animEyeX, animWeight) + MathExt.Fmul(eye[0], baseWeight);
            eye[1] = MathExt.Fmul(animEyeY, animWeight) + MathExt.Fmul(eye[1], baseWeight);
            eye[2] = MathExt.Fmul(animEyeZ, animWeight) + MathExt.Fmul(eye[2], baseWeight);
            target[0] = MathExt.Fmul(animTargetX, animWeight) + MathExt.Fmul(target[0], baseWeight);
            target[1] = MathExt.Fmul(animTargetY, animWeight) + MathExt.Fmul(target[1], baseWeight);
            target[2] = MathExt.Fmul(animTargetZ, animWeight) + MathExt.Fmul(target[2], baseWeight);
        } else {
            eye[0] = animEyeX;
            eye[1] = animEyeY;
            eye[2] = animEyeZ;
            target[0] = animTargetX;
            target[1] = animTargetY;
            target[2] = animTargetZ;
        }
    }

    /**
     * Blends only the target toward another object. The eye is left alone. The focus is made
     * relative to the player car to match the car-relative target.
     */
    private void updateCameraGetZoom(int[] eye, int[] target) {
        TrackObject playerCar = this.m_playerCar;
        TrackObject zoomFocus = this.m_zoomFocus;
        int focusX = zoomFocus.getWorldXF() - playerCar.getWorldXF();
        int focusY = zoomFocus.getWorldYF() - playerCar.getWorldYF() + m_zoomFocusYOffset;
        int focusZ = zoomFocus.getWorldZF() - playerCar.getWorldZF();
        int zoomState = this.m_zoomState;
        int baseWeight = 65536;
        int focusWeight;
        // In state 1, zoom time 0 gives full focus and 800 gives none. For example, 200 gives
        // focusWeight 49152. In state 3, zoom time 0 gives the full base target and 400 gives full
        // focus. Other states leave the target unchanged.
        if (zoomState == 1) {
            focusWeight = MathExt.Fdiv(800 - m_zoomTime, 800);
            baseWeight = 65536 - focusWeight;
        } else if (this.m_zoomState == 3) {
            baseWeight = MathExt.Fdiv(400 - m_zoomTime, 400);
            focusWeight = 65536 - baseWeight;
        } else if (this.m_zoomState == 2) {
            focusWeight = 65536;
            baseWeight = 0;
        } else {
            focusWeight = 0;
        }
        target[0] = MathExt.Fmul(baseWeight, target[0]) + MathExt.Fmul(focusWeight, focusX);
        target[1] = MathExt.Fmul(baseWeight, target[1]) + MathExt.Fmul(focusWeight, focusY);
        target[2] = MathExt.Fmul(baseWeight, target[2]) + MathExt.Fmul(focusWeight, focusZ);
    }

    private void updateCameraGetSplineOffset(int[] eye, int[] target) {
        int[] position = SceneGame.s_tempInt4_3;
        int[] tangent = SceneGame.s_tempInt4_4;
        m_trackRailSpline.getPositionAndTangent(m_cameraSplineDistanceF, position, tangent, null);
        // Flatten the tangent onto the XZ plane
        tangent[1] = tangent[2];
        MathExt.normalise2(tangent);
        int lateralPosF = m_playerCar.getLateralPosF();
        int offsetX = position[0] + MathExt.Fmul(-tangent[1], lateralPosF);
        int offsetY = position[1];
        int offsetZ = position[2] + MathExt.Fmul(tangent[0], lateralPosF);
        // Eye and target move by the same offset, so the view direction is kept.
        eye[0] += offsetX;
        eye[1] += offsetY;
        eye[2] += offsetZ;
        target[0] += offsetX;
        target[1] += offsetY;
        target[2] += offsetZ;
    }

    /**
     * A new shake is ignored while one is running. Strength is clamped to 0..65536, so the range
     * is at most 3276.
     */
    public final void startCollisionShake(int strength) {
        if (m_collisionShakeTime > 0) {
            return;
        }
        int clampedStrength = Math.min(65536, Math.max(0, strength));
        m_collisionShakeTime = 32768;
        m_collisionShakeRange = MathExt.Fmul(3276, clampedStrength);
    }

    private final void updateCollisionShake(int deltaTime) {
        int scaledDelta = deltaTime << 6;
        if (this.m_collisionShakeTime > 0) {
            this.m_collisionShakeTime -= scaledDelta;
            int shakeTime = this.m_collisionShakeTime;
            int axis = 0;
            this.m_collisionShakeTime = Math.max(0, shakeTime);
            // The range eases out with the remaining time. Each axis gets a fresh random offset
            // within +/- range.
            int range = MathExt.Fmul(MathExt.smoothstepF(0, 32768, this.m_collisionShakeTime), m_collisionShakeRange);
            for (; axis < 3; axis++) {
                m_cameraShakeOffset[axis] = Random.rand(-range, range);
            }
        }
    }

    /**
     * The player moves first and other objects second. Both sorts then run on the new positions,
     * and collisions are checked last. The race order is sorted only when that array exists.
     */
    private void updateCarMovement(int deltaTime) {
        updatePlayerCar(deltaTime);
        updateTrackObjects(deltaTime);
        sortCarsTrackOrder();
        if (m_carsRaceOrder != null) {
            sortCarsRaceOrder();
        }
        updateCollisionsAndProximity();
    }

    private void updatePlayerCar(int deltaTime) {
        updatePlayerCarSteering(deltaTime);
        updatePlayerCarLateralPos(deltaTime);
        updateDriftMiniGame(deltaTime);
        updateShield(deltaTime);
        if (m_showGetCoinEffect) {
            m_getCoinEffectAnimPlayer3D.updateAnim(deltaTime);
            // The coin effect hides itself once its animation ends.
            if (!m_getCoinEffectAnimPlayer3D.isAnimating()) {
                m_getCoinEffectNode.setRenderingEnable(false);
                m_showGetCoinEffect = false;
            }
        }
        updateBoost(deltaTime);
        updatePlayerCarSkidEffects(deltaTime);
        updateSteeringPower(deltaTime);
    }

    private void updatePlayerCarRotationAndPosition(int deltaTime) {
        int scaledDelta = deltaTime << 6;
        TrackObject playerCar = this.m_playerCar;
        m_playerCarMovementDirF = MathExt.normaliseAngleRadiansF(MathExt.getVectorYawRad(playerCar.getOrientationXF(),
                0, playerCar.getOrientationZF()));
        int steeringOffset = this.m_playerCarSteeringOffsetF;
        if (m_driftMiniGameActivated) {
            // The drift mini-game forces a fixed drift angle whose sign is opposite to the spline
            // curvature.
            steeringOffset = 51472;
            if (playerCar.getSplineCurvature() > 0) {
                steeringOffset = -51472;
            }
        }
        int driftDelta = steeringOffset - m_playerCarDriftingAngleCurrentF;
        int driftRate;
        // An existing drift relaxes at 80 and a new or forced drift builds at 200. Example: rate
        // 80 with deltaTime 20 gives Fmul(80, 20 << 16) = 1600.
        if (m_playerCarDriftingAngleCurrentF != 0 && !m_driftMiniGameActivated) {
            driftRate = 80;
        } else {
            driftRate = 200;
        }
        if (driftDelta < 0) {
            driftRate = -driftRate;
        }
        int driftStep = MathExt.Fmul(driftRate, deltaTime << 16);
        // Do not step past the target drift angle
        int appliedStep = (driftRate <= 0 || driftStep <= driftDelta) && (driftRate >= 0 || driftStep >= driftDelta)
                ? driftStep : driftDelta;
        m_playerCarDriftingAngleCurrentF += appliedStep;
        // The facing direction adds the drift and collision yaw to the movement direction. The
        // smoke below counter-rotates by the same yawOffset.
        int yawOffset = m_playerCarDriftingAngleCurrentF + playerCar.getCollisionYawF();
        m_playerCarFacingDirF = MathExt.normaliseAngleRadiansF(m_playerCarMovementDirF + yawOffset);
        Node[] nodes = playerCar.getNodes();
        SceneGame.s_tempTransform.setIdentity();
        M3GUtils.setOrientationx(nodes[1], MathExt.radiansToDegrees(m_playerCarFacingDirF), 0, 65536, 0);
        this.m_playerCarMotionTime += MathExt.Fmul(deltaTime, playerCar.getSpeedF()) << 9;
        int motionTime = this.m_playerCarMotionTime;
        // Small vertical bob built from three sine waves
        int bob = MathExt.Fmul(MathExt.Fmul(MathExt.Fsin(motionTime), MathExt.Fsin(motionTime * 3)),
                MathExt.Fsin(motionTime / 5)) >> 8;
        // Flag 8192 doubles the bob. Otherwise the bob shrinks as the speed factor approaches
        // 65536.
        int bobOffset = playerCar.getFlags(8192) ? MathExt.Fmul(bob, 131072)
                : MathExt.Fmul(bob, 65536 - this.m_playerCar.getSpeedFactor());
        M3GUtils.setTranslationx(nodes[0], playerCar.getWorldXF(), 0, playerCar.getWorldZF());
        M3GUtils.postTranslatex(SceneGame.s_tempTransform, 0, playerCar.getCollisionYTransF() + bobOffset << 0, 0);
        M3GUtils.postRotatex(SceneGame.s_tempTransform, MathExt.radiansToDegrees(playerCar.getCollisionPitchF()),
                65536, 0, 0);
        // While crashing, nodes[4] keeps its last transform. The scratch transform is then reused
        // for the smoke.
        if (!playerCar.isCrashing()) {
            int roll = playerCar.getCollisionRollF() + playerCar.getCornerRollF();
            M3GUtils.postRotatex(SceneGame.s_tempTransform, MathExt.radiansToDegrees(roll), 0, 0, 65536);
            ((Group) nodes[4]).setTransform(SceneGame.s_tempTransform);
        }
        int wheelSteer = this.m_playerWheelSteer;
        // Wheel steer is frozen during the drift mini-game.
        if (!m_driftMiniGameActivated) {
            int maxWheelSteer;
            // Wheels may turn twice as far on straight track (curvature 0) as on curves.
            if (this.m_playerCar.getSplineCurvature() == 0) {
                maxWheelSteer = 1966080;
            } else {
                maxWheelSteer = 983040;
            }
            if (isSteering(1)) {
                wheelSteer += MathExt.Fmul(6553600, scaledDelta);
                if (wheelSteer > maxWheelSteer) {
                    wheelSteer = maxWheelSteer;
                }
            } else if (isSteering(2)) {
                wheelSteer -= MathExt.Fmul(6553600, scaledDelta);
                int minWheelSteer = -maxWheelSteer;
                if (wheelSteer < minWheelSteer) {
                    wheelSteer = minWheelSteer;
                }
            } else if (wheelSteer > 0) {
                // Return the wheels to centre when not steering
                wheelSteer -= MathExt.Fmul(6553600, scaledDelta);
                if (wheelSteer < 0) {
                    wheelSteer = 0;
                }
            } else {
                wheelSteer += MathExt.Fmul(6553600, scaledDelta);
                if (wheelSteer > 0) {
                    wheelSteer = 0;
                }
            }
        }
        CarGenerator.carSetSteeringAngle(wheelSteer, nodes);
        this.m_playerWheelSteer = wheelSteer;
        // Multiplying by 0 makes the smoke pitch always 0.
        int smokePitch = -MathExt.Fmul(0, Math.min(MathExt.Fdiv(playerCar.getSpeedFactor(), 13107), 65536));
        int smokeYaw = -MathExt.radiansToDegrees(yawOffset);
        Transform transform = SceneGame.s_tempTransform;
        transform.setIdentity();
        M3GUtils.postRotatex(transform, smokeYaw, 0, 65536, 0);
        M3GUtils.postRotatex(transform, smokePitch, 65536, 0, 0);
        m_wheelSmokeGroup[0].setTransform(transform);
        m_wheelSmokeGroup[1].setTransform(transform);
    }
}
