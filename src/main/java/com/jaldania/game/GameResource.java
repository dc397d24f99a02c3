/*
 * Builds and drives the 3D assets for the car select and car promotion views. initializeCarSelect
 * creates the two cameras, their transforms and the six-value coordinate buffers, so it must run
 * before any update or camera-animation call. loadCars loads per-car textures and the shared
 * effect meshes, then builds each car's meshes and node set through loadCar; loadCarSelect and
 * loadCarPromotion later pick one of those node sets by car index. Each frame, updateCarSelect and
 * updateCarPromotion turn a six-value coordinate buffer into a camera transform, and the promotion
 * path first orbits its points around the vertical axis. Sound loading and freeing use one shared
 * list of IDs.
 */
package com.jaldania.game;

import com.jaldania.game.manager.ResourceManager;
import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

import org.jaldania.m3g.Camera;
import org.jaldania.m3g.Image2D;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Transform;

/**
 * Loads and holds the 3D resources and cameras used by the car select and car promotion screens.
 */
public class GameResource
        implements Const {
    private int m_cameraPromotionRotationRadF;
    public Node[] m_carPromoteNodes;
    public Transform m_carPromotionCameraTransform;
    public Camera m_carPromotionCamera;
    private int m_cameraRotationRadF;
    public static int ASPECT_RATIO = 0;
    public static int CARSELECT_HEIGHT;
    public static int CARSELECT_LEFT;
    public static int CARSELECT_TOP;
    public static int CARSELECT_WIDTH;
    private static final int CAMERA_PROMOTION = 7;
    /**
     * Camera presets of six values each; the first three and last three are passed as the two
     * points of helperCreateLookAtTransform after scaling. Rows 0 to 6 are picked by the
     * TUNERSHOP_ANIM_* constants and row 7 by CAMERA_PROMOTION, so any new index must stay within
     * the eight rows.
     */
    private static final int[][] CARCAMERA_ANIMS = new int[][]
            {
                    new int[]
                            {
                                    -10092,
                                    16384,
                                    50462,
                                    0,
                                    0,
                                    0
                            },
                    new int[]
                            {
                                    -62259,
                                    6553,
                                    0,
                                    0,
                                    4587,
                                    0
                            },
                    new int[]
                            {
                                    -30015,
                                    7864,
                                    22937,
                                    16384,
                                    -3932,
                                    6553
                            },
                    new int[]
                            {
                                    -23592,
                                    7864,
                                    -32768,
                                    -6553,
                                    4587,
                                    -24248
                            },
                    new int[]
                            {
                                    -32768,
                                    7864,
                                    -39321,
                                    6553,
                                    0,
                                    0
                            },
                    new int[]
                            {
                                    -60293,
                                    13107,
                                    58982,
                                    0,
                                    5898,
                                    0
                            },
                    new int[]
                            {
                                    32768,
                                    16384,
                                    0,
                                    65536,
                                    16384,
                                    0
                            },
                    new int[]
                            {
                                    -22937,
                                    6553,
                                    39321,
                                    -6553,
                                    3276,
                                    0
                            }
            };
    private static final int TUNERSHOP_ANIM_BODYKIT = 4;
    private static final int TUNERSHOP_ANIM_ENG = 0;
    private static final int TUNERSHOP_ANIM_INIT = 5;
    private static final int TUNERSHOP_ANIM_NITRO = 3;
    private static final int TUNERSHOP_ANIM_TRAN = 1;
    private static final int TUNERSHOP_ANIM_TYRE = 2;
    private static final int TUNERSHOP_ANIM_WALL = 6;
    private static final int TUNER_SHOP_FOCUS_TIME = 400;
    /**
     * Current camera values read by updateCarSelect; allocated by initializeCarSelect and filled
     * from a preset by resetCarCameraAnim or an immediate setCarCameraAnim.
     */
    private int[] m_cameraCoords;
    /**
     * Start and end values captured by setCarCameraAnim when it begins a non-immediate transition;
     * both hold six values like a row of CARCAMERA_ANIMS.
     */
    private int[] m_cameraInterpToCoords;
    private int[] m_cameraInterpFromCoords;
    /**
     * Index of the preset last requested; setCarCameraAnim compares against it, so asking again
     * for the same preset does not restart a transition.
     */
    private int m_cameraAnimation;
    private boolean m_cameraInterping;
    public Node[] m_carNodes;
    public Camera m_carCamera;
    public Transform m_carCameraTransform;
    private int[] m_cameraPromotionCoords;
    private boolean m_loadCarNext = false;
    public Node m_shadowMesh;
    public Node m_boomMesh;
    public Node m_shieldMesh;
    public Node m_nitroMesh;
    public Node m_standardLightsMesh;
    public Node m_underCoverLightsMesh;
    public Node m_headlightsMesh;
    public Node m_brakesMesh;
    private int m_tunerShopFocusTime;
    public Node m_garageMesh;
    public Node m_carShadow;
    /**
     * Per car, the four meshes in texture-slot order: the chassis mesh, then the meshEng, meshWall
     * and meshTyre meshes loaded by loadCar.
     */
    public Node[][] m_carMeshes;
    /**
     * Per-car node arrays from CarGenerator.prepareCarNodes, from which loadCarSelect and
     * loadCarPromotion choose by car index.
     */
    public Node[][] m_cars;
    public boolean[] m_carWasLocked;
    public Image2D[][] m_carTextures;
    public Image2D m_masterTexture;

    public void updateCarSelect(int delta) {
        // The delta is not used here; the transform is rebuilt each call from m_cameraCoords, each
        // value shifted left by CARCAM_SHIFT (3), so a stored 16384 reaches the helper as 131072.
        M3GUtils.helperCreateLookAtTransform(this.m_carCameraTransform, this.m_cameraCoords[0] << 3, this.m_cameraCoords[1] << 3, this.m_cameraCoords[2] << 3, this.m_cameraCoords[3] << 3, this.m_cameraCoords[4] << 3, this.m_cameraCoords[5] << 3);
    }

    private static final int CARSELECT_ROTATE_SPEED = 19660;
    private static final int[] s_tempInt2 = new int[2];

    public void updateCarPromotion(int delta) {
        // The orbit angle grows by the rotate speed times delta scaled by 64 through MathExt.Fmul,
        // then normaliseAngleRadiansF wraps it so it stays bounded over long runs; for a delta of
        // 16 the second factor is 1024.
        this.m_cameraPromotionRotationRadF = MathExt.normaliseAngleRadiansF(this.m_cameraPromotionRotationRadF + MathExt.Fmul(CARSELECT_ROTATE_SPEED, delta << 6));
        int[] anim = CARCAMERA_ANIMS[CAMERA_PROMOTION];
        int[] temp = s_tempInt2;
        // The x/z pairs of the promotion preset (elements 0 and 2, then 3 and 5) are rotated by
        // the orbit angle while elements 1 and 4 pass through, so both points circle the vertical
        // axis at unchanged height. The shared static scratch pair avoids a per-frame allocation;
        // its first result is copied out before the second rotation overwrites it.
        MathExt.rotate2DVecF(anim[0], anim[2], temp, this.m_cameraPromotionRotationRadF);
        this.m_cameraPromotionCoords[0] = temp[0];
        this.m_cameraPromotionCoords[1] = anim[1];
        this.m_cameraPromotionCoords[2] = temp[1];
        MathExt.rotate2DVecF(anim[3], anim[5], temp, this.m_cameraPromotionRotationRadF);
        this.m_cameraPromotionCoords[3] = temp[0];
        this.m_cameraPromotionCoords[4] = anim[4];
        this.m_cameraPromotionCoords[5] = temp[1];
        // Same scaling by 8 as updateCarSelect, applied to the freshly rotated points.
        M3GUtils.helperCreateLookAtTransform(this.m_carPromotionCameraTransform, this.m_cameraPromotionCoords[0] << 3, this.m_cameraPromotionCoords[1] << 3, this.m_cameraPromotionCoords[2] << 3, this.m_cameraPromotionCoords[3] << 3, this.m_cameraPromotionCoords[4] << 3, this.m_cameraPromotionCoords[5] << 3);
    }

    public final void loadCars() {
        ResourceManager mgr = MyGame.resManager;
        int numCars = MyGame.cars.getNumCars();
        int numCarsBuyable = MyGame.cars.getNumCarsBuyable();
        // A fresh texture table on each call, with four slots per car matching, in order, the four
        // meshes that loadCar textures.
        this.m_carTextures = new Image2D[numCars][4];
        // One shared texture applied to every effect mesh loaded below.
        Image2D masterTexture = this.m_masterTexture = MyGame.resManager.cachedLoadM3GImage2D(9);

        for (int carIndex = 0; carIndex < numCars; carIndex++) {
            int chassisTextureIDRes = MyGame.cars.getCarTextureResID(carIndex);
            if (this.m_carTextures[carIndex][0] == null) {
                this.m_carTextures[carIndex][0] = MyGame.resManager.cachedLoadM3GImage2D(chassisTextureIDRes);
                // buyable cars get their own textures, the others reuse the chassis texture for slot 3
                if (carIndex < numCarsBuyable) {
                    // Buyable cars read their texture IDs consecutively from the chassis ID: a
                    // chassis ID of 200 fills slots 0, 1 and 3 with 200, 201 and 202, while slot 2
                    // gets the same resource for every buyable car.
                    this.m_carTextures[carIndex][1] = MyGame.resManager.cachedLoadM3GImage2D(chassisTextureIDRes + 1);
                    this.m_carTextures[carIndex][2] = MyGame.resManager.cachedLoadM3GImage2D(124);
                    this.m_carTextures[carIndex][3] = MyGame.resManager.cachedLoadM3GImage2D(chassisTextureIDRes + 2);
                } else {
                    // Slots 1 and 2 stay null for these cars and are handed to loadCar as they
                    // are.
                    this.m_carTextures[carIndex][3] = this.m_carTextures[carIndex][0];
                }
            }
        }

        // The shadow, shield and boom meshes must be loaded before the per-car loop below, since
        // loadCar passes them to CarGenerator.prepareCarNodes.
        this.m_shadowMesh = mgr.cachedLoadMergedM3GNode(1548);
        M3GUtils.helperApplyTexture(this.m_shadowMesh, masterTexture);
        int i = 1546;

        Node m_nitro = mgr.cachedLoadMergedM3GNode(i);
        Debug.ASSERT(m_nitro != null, "Nitro mesh was null");
        M3GUtils.helperApplyTexture(m_nitro, masterTexture);
        this.m_nitroMesh = m_nitro;
        int ResID_MESH_SMOKE_SHIELD = 1565;
        Node m_shield = mgr.cachedLoadMergedM3GNode(ResID_MESH_SMOKE_SHIELD);
        M3GUtils.helperApplyTexture(m_shield, masterTexture);
        this.m_shieldMesh = m_shield;
        // Shield and boom meshes are scaled to a tenth of their loaded size; the other effect
        // meshes keep their loaded size.
        this.m_shieldMesh.setScale((float) 0.1f, (float) 0.1f, (float) 0.1f);
        i = 1564;
        Node m_boom = mgr.cachedLoadMergedM3GNode(i);
        M3GUtils.helperApplyTexture(m_boom, masterTexture);
        this.m_boomMesh = m_boom;
        this.m_boomMesh.setScale((float) 0.1f, (float) 0.1f, (float) 0.1f);
        int i2 = 1538;
        Node m_standardLights = mgr.cachedLoadMergedM3GNode(i2);
        M3GUtils.helperApplyTexture(m_standardLights, masterTexture);
        this.m_standardLightsMesh = m_standardLights;
        i2 = 1539;
        Node m_underCoverLights = mgr.cachedLoadMergedM3GNode(i2);
        M3GUtils.helperApplyTexture(m_underCoverLights, masterTexture);
        this.m_underCoverLightsMesh = m_underCoverLights;

        i2 = 1536;
        Node m_brakes = mgr.cachedLoadMergedM3GNode(i2);
        M3GUtils.helperApplyTexture(m_brakes, masterTexture);
        this.m_brakesMesh = m_brakes;
        i2 = 1540;
        Node m_headlights = mgr.cachedLoadMergedM3GNode(i2);
        M3GUtils.helperApplyTexture(m_headlights, masterTexture);
        this.m_headlightsMesh = m_headlights;

        // Runs after every texture row is filled and builds one car per index.
        for (int carIndex = 0; carIndex < numCars; carIndex++) {
            if (this.m_carTextures[carIndex] != null) {
                loadCar(carIndex, this.m_carTextures[carIndex]);
            }
        }
    }


    /**
     * Needs m_carMeshes, m_cars and m_carWasLocked to already hold an entry for carIndex, since it
     * writes into them without allocating.
     */
    private final void loadCar(int carIndex, Image2D[] textures) {
        int resIDMeshCarChassis = MyGame.cars.getCarMeshChassisResID(carIndex);
        // The four meshes are found by ORing 0 to 3 into the chassis mesh ID, which yields
        // consecutive IDs only when its two low bits are clear; for example 256 gives 256, 257,
        // 258 and 259.
        int i = resIDMeshCarChassis | 0;

        Node mesh = MyGame.resManager.cachedLoadMergedM3GNode(i);
        M3GUtils.helperApplyTexture(mesh, textures[0]);
        i = resIDMeshCarChassis | 1;
        Node meshEng = MyGame.resManager.cachedLoadMergedM3GNode(i);
        M3GUtils.helperApplyTexture(meshEng, textures[1]);
        i = resIDMeshCarChassis | 2;
        Node meshWall = MyGame.resManager.cachedLoadMergedM3GNode(i);
        M3GUtils.helperApplyTexture(meshWall, textures[2]);
        i = resIDMeshCarChassis | 3;
        Node meshTyre = MyGame.resManager.cachedLoadMergedM3GNode(i);
        M3GUtils.helperApplyTexture(meshTyre, textures[3]);

        m_carMeshes[carIndex][0] = mesh;
        m_carMeshes[carIndex][1] = meshEng;
        m_carMeshes[carIndex][2] = meshWall;
        m_carMeshes[carIndex][3] = meshTyre;

        // assume car is unlocked
        m_carWasLocked[carIndex] = false;

        // The resulting node set is what loadCarSelect and loadCarPromotion later look up by car
        // index.
        m_cars[carIndex] = CarGenerator.prepareCarNodes(carIndex, mesh, meshTyre, meshEng, meshWall, null, null, null, m_shadowMesh, m_shieldMesh, m_boomMesh, false);
    }


    private void setTunerShopSelectAnim() {
        // Moves toward the engine preset by a transition rather than a jump.
        setCarCameraAnim(TUNERSHOP_ANIM_ENG, false);
    }


    private void resetCarCameraAnim() {
        this.m_cameraInterping = false;
        // Jumps straight to the initial preset and drops any transition; exactly six values are
        // copied, since m_cameraCoords is sized to one preset row.
        System.arraycopy(CARCAMERA_ANIMS[TUNERSHOP_ANIM_INIT], 0, this.m_cameraCoords, 0, this.m_cameraCoords.length);
    }

    private static final int CARCAM_SHIFT = 3;
    public static final int CARCAM_NEARCLIP = 6553;    // camera near clip, fixed point
    public static final int CAMERA_FOV_NORMAL = 35 * 65536;
    public static final int CARCAM_FARCLIP = 75 * 65536;

    /**
     * With immediate set, the preset is copied straight into the current values. Otherwise a
     * transition starts only if the preset differs from the last one: the current values are
     * recorded as the start, the preset as the end, and the focus timer is reset. Both paths zero
     * the rotation angle, and the requested index is stored in either case.
     */
    private void setCarCameraAnim(int newAnim, boolean immediate) {
        if (immediate) {
            this.m_cameraInterping = false;
            System.arraycopy(CARCAMERA_ANIMS[newAnim], 0, this.m_cameraCoords, 0, this.m_cameraCoords.length);
            this.m_cameraRotationRadF = 0;
        } else if (this.m_cameraAnimation != newAnim) {
            this.m_cameraInterping = true;
            this.m_tunerShopFocusTime = 0;
            System.arraycopy(CARCAMERA_ANIMS[newAnim], 0, this.m_cameraInterpToCoords, 0, this.m_cameraInterpToCoords.length);
            System.arraycopy(this.m_cameraCoords, 0, this.m_cameraInterpFromCoords, 0, this.m_cameraInterpFromCoords.length);
            this.m_cameraRotationRadF = 0;
        }
        this.m_cameraAnimation = newAnim;
    }

    public void initializeCarSelect() {
        this.m_carCamera = new Camera();
        M3GUtils.setPerspectivex(this.m_carCamera, CAMERA_FOV_NORMAL, CARCAM_NEARCLIP, CARCAM_FARCLIP);

        this.m_carPromotionCamera = new Camera();
        M3GUtils.setPerspectivex(this.m_carPromotionCamera, CAMERA_FOV_NORMAL, CARCAM_NEARCLIP, CARCAM_FARCLIP);
        this.m_cameraRotationRadF = 0;

        this.m_carCameraTransform = new Transform();
        this.m_carPromotionCameraTransform = new Transform();
        this.m_cameraPromotionRotationRadF = 0;

        this.m_cameraCoords = new int[6];
        this.m_cameraPromotionCoords = new int[6];
        // Must follow the allocation of m_cameraCoords because it copies into it; the reset does
        // not touch the transition buffers, so allocating them afterwards is fine.
        resetCarCameraAnim();

        this.m_cameraInterpFromCoords = new int[6];
        this.m_cameraInterpToCoords = new int[6];
        this.m_tunerShopFocusTime = 0;
    }

    public void loadCarSelect(int carID) {
        this.m_carNodes = m_cars[carID];
        // Node 1 is set back to unit scale whatever an earlier caller left on it, since both views
        // take their node arrays from the same m_cars entries.
        m_carNodes[1].setScale(1, 1, 1);
    }

    public void loadCarPromotion(int carID) {
        this.m_carPromoteNodes = m_cars[carID];
        // Same reset as loadCarSelect; selecting and promoting the same car share one node array.
        m_carPromoteNodes[1].setScale(1, 1, 1);
    }

    public final void loadSounds() {
        // This list of sound IDs must stay in step with the one freed in unloadSounds.
        MyGame.soundManager.loadSound(0);
        MyGame.soundManager.loadSound(6);
        MyGame.soundManager.loadSound(7);
        MyGame.soundManager.loadSound(14);
        MyGame.soundManager.loadSound(15);
        MyGame.soundManager.loadSound(16);
        MyGame.soundManager.loadSound(17);
        MyGame.soundManager.loadSound(19);
        MyGame.soundManager.loadSound(20);
        MyGame.soundManager.loadSound(21);
        MyGame.soundManager.loadSound(33);
        MyGame.soundManager.loadSound(34);
        MyGame.soundManager.loadSound(40);
        MyGame.soundManager.loadSound(41);
    }

    public final void unloadSounds() {
        // also stops music
        MyGame.soundManager.stopMusic();

        // Frees the same fourteen IDs that loadSounds loaded.
        MyGame.soundManager.freeSound(0);
        MyGame.soundManager.freeSound(6);
        MyGame.soundManager.freeSound(7);
        MyGame.soundManager.freeSound(14);
        MyGame.soundManager.freeSound(15);
        MyGame.soundManager.freeSound(16);
        MyGame.soundManager.freeSound(17);
        MyGame.soundManager.freeSound(19);
        MyGame.soundManager.freeSound(20);
        MyGame.soundManager.freeSound(21);
        MyGame.soundManager.freeSound(33);
        MyGame.soundManager.freeSound(34);
        MyGame.soundManager.freeSound(40);
        MyGame.soundManager.freeSound(41);
    }
}
