/*
 * Builds a car's scene graph from shared meshes and later poses its moving parts. prepareCarNodes
 * wraps results of helperDuplicateNode in groups and places them at per-car positions read from
 * MyGame.cars by index. It returns a 27-slot Node array. The setters below find parts only by slot
 * number in that array, so the array is the state shared between the builder and
 * carSetSteeringAngle, carSetWheelRotation and carSetLightScales, and they must be given an array
 * built here.
 */
package com.jaldania.game;

import org.jaldania.m3g.Group;
import org.jaldania.m3g.Node;

public class CarGenerator implements Const {

	public CarGenerator() {
	}

	/**
	 * Slot layout: 0 root group, 1 inner group, 2 rear, 3 chassis group, 4 chassis transform, 5
	 * chassis, 6 hood, 7 wheel group. Wheel meshes are 8 rear left, 9 rear right, 10 front right
	 * and 11 front left, with the +X side named right. Their parent groups are 20 rear left, 21
	 * rear right, 22 front left and 23 front right. Then 12 canopy, 13 nitro group, 14-15 nitro,
	 * 16-17 brakelights, 18-19 headlights, 24 stage, 25 boom, 26 shield. A null optional mesh
	 * leaves its slots null; chassisMesh and wheelMesh get no null check.
	 */
	public static Node[] prepareCarNodes(int index, Node chassisMesh,
			Node wheelMesh, Node hoodMesh, Node rearMesh, Node brakelightMesh,
			Node headlightMesh, Node nitroMesh, Node canopyMesh, Node raShieldMesh, Node raBoomMesh,
			boolean addStage) {

		final Node[] carNodes = new Node[27];
		MyGame.cars.getCarChassisMeshOffset(index);

		Group carGroup = new Group();
		carNodes[0] = carGroup;

		Group carGroupinternal = new Group();
		carNodes[1] = carGroupinternal;
		carGroup.addChild(carGroupinternal);

		Group chassisGroup = new Group();
		carNodes[3] = chassisGroup;
		// With addStage the cached stage node is added before the chassis group, making it the
		// inner group's first child; otherwise slot 24 stays null.
		if (addStage) {
			Node raStage = MyGame.resManager.cachedLoadM3GNode(1);
			carNodes[24] = raStage;
			M3GUtils.setScalex(raStage, 8388);
			carGroupinternal.addChild(raStage);
			carGroupinternal.addChild(chassisGroup);
		} else {
			carGroupinternal.addChild(chassisGroup);
		}

		Group chassisTransform = new Group();
		chassisGroup.addChild(chassisTransform);
		carNodes[4] = chassisTransform;
		M3GUtils.setTranslationx(chassisTransform, 0, 0, 0);

		Node chassisMeshdulicate = M3GUtils.helperDuplicateNode(chassisMesh);
		chassisTransform.addChild(chassisMeshdulicate);
		carNodes[5] = chassisMeshdulicate;

		if (hoodMesh != null) {
			Node hoodMeshModeldulicate = M3GUtils.helperDuplicateNode(hoodMesh);
			chassisTransform.addChild(hoodMeshModeldulicate);
			carNodes[6] = hoodMeshModeldulicate;
		}

		if (rearMesh != null) {
			Node rearmeshModeldulicate = M3GUtils
					.helperDuplicateNode(rearMesh);
			chassisTransform.addChild(rearmeshModeldulicate);
			carNodes[2] = rearmeshModeldulicate;
		}

		// Each helper casts slot 4 and adds children to it, so these calls must come after
		// chassisTransform is stored there; run earlier, they would call addChild on null.
		if (brakelightMesh != null) {
			prepareCarNodesAddBrakelights(carNodes, index, brakelightMesh);
		}

		if (headlightMesh != null) {
			prepareCarNodesAddHeadlights(carNodes, index, headlightMesh);
		}

		if (nitroMesh != null) {
			prepareCarNodesAddNitro(carNodes, index, nitroMesh);
		}

		if (raShieldMesh != null) {
			prepareCarNodesAddShield(carNodes, index, raShieldMesh);
		}
		if (raBoomMesh != null) {
			prepareCarNodesAddBoom(carNodes, index, raBoomMesh);
		}

		Group wheelGroup = new Group();
		chassisGroup.addChild(wheelGroup);
		carNodes[7] = wheelGroup;
		M3GUtils.setTranslationx(wheelGroup, 0, 0, 0);

		// The -X wheels reuse these axle positions with X negated, mirroring each axle about X =
		// 0.
		int frontAxleX = MyGame.cars.getCarWheelFrontX(index);
		int frontAxleY = MyGame.cars.getCarWheelFrontY(index);
		int frontAxleZ = MyGame.cars.getCarWheelFrontZ(index);

		int rearAxleX = MyGame.cars.getCarWheelBackX(index);
		int rearAxleY = MyGame.cars.getCarWheelBackY(index);
		int rearAxleZ = MyGame.cars.getCarWheelBackZ(index);

		// wheels on the +X side are turned by 180 degrees (16.16 fixed point)
		Node frontRightWheel = M3GUtils.helperDuplicateNode(wheelMesh);
		carNodes[10] = frontRightWheel;
		// Front wheels sit under steering groups (slots 22, 23) that carSetSteeringAngle turns
		// about Y, while carSetWheelRotation spins the wheel meshes inside them, so the two
		// setters never touch the same node. The axis (0, 65536, 0) is unit Y in 16.16.
		Group frontRightWheelSteering = new Group();
		M3GUtils.setOrientationx(frontRightWheelSteering, 11796480, 0,
				65536, 0);
		M3GUtils.setTranslationx(frontRightWheelSteering, frontAxleX,
				frontAxleY, frontAxleZ);
		carNodes[23] = frontRightWheelSteering;
		frontRightWheelSteering.addChild(frontRightWheel);
		wheelGroup.addChild(frontRightWheelSteering);

		Node frontLeftWheel = M3GUtils.helperDuplicateNode(wheelMesh);
		carNodes[11] = frontLeftWheel;
		Group frontLeftWheelSteering = new Group();
		M3GUtils.setTranslationx(frontLeftWheelSteering, -frontAxleX,
				frontAxleY, frontAxleZ);
		M3GUtils.setOrientationx(frontLeftWheelSteering, 0, 0, 65536, 0);
		carNodes[22] = frontLeftWheelSteering;
		frontLeftWheelSteering.addChild(frontLeftWheel);
		wheelGroup.addChild(frontLeftWheelSteering);

		Node rearRightWheel = M3GUtils.helperDuplicateNode(wheelMesh);
		carNodes[9] = rearRightWheel;
		// Rear wheels use the same two-level layout, but no setter here re-orients slots 20 and 21
		// after this point, so only their meshes spin.
		Group rearRightWheelRotation = new Group();
		M3GUtils.setTranslationx(rearRightWheelRotation, rearAxleX, rearAxleY,
				rearAxleZ);
		M3GUtils.setOrientationx(rearRightWheelRotation, 11796480, 0,
				65536, 0);
		carNodes[21] = rearRightWheelRotation;
		rearRightWheelRotation.addChild(rearRightWheel);
		wheelGroup.addChild(rearRightWheelRotation);

		Node rearLeftWheel = M3GUtils.helperDuplicateNode(wheelMesh);
		carNodes[8] = rearLeftWheel;
		Group rearLeftWheelRotation = new Group();
		M3GUtils.setTranslationx(rearLeftWheelRotation, -rearAxleX, rearAxleY,
				rearAxleZ);
		M3GUtils.setOrientationx(rearLeftWheelRotation, 0, 0 * 4, 65536, 0);
		carNodes[20] = rearLeftWheelRotation;
		rearLeftWheelRotation.addChild(rearLeftWheel);
		wheelGroup.addChild(rearLeftWheelRotation);

		// The canopy hangs off the inner group rather than the chassis transform, beside the
		// chassis and wheel groups, and is lifted 1000 units on Y.
		if (canopyMesh != null) {
			Node canopyModel = M3GUtils.helperDuplicateNode(canopyMesh);
			carNodes[12] = canopyModel;
			carGroupinternal.addChild(canopyModel);
			M3GUtils.setTranslationx(canopyModel, 0, 1000, 0);
		}

		// Slot 1 gets 0.128 once for the whole car, and canopy and shield take a fixed 0.1 instead
		// of the car scale. Of the slots scaled below, 2, 6, 12, 14 to 19, 24 and 26 are null
		// whenever their mesh was not given or addStage was false.
		M3GUtils.setScaleSafe(carNodes[1], 0.128f);

		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[5]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[11]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[10]);

		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[8]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[9]);

		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[2]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[16]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[17]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[18]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[19]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[14]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[15]);
		M3GUtils.setScaleSafe(carNodes[12], 0.1f);
		M3GUtils.setScaleSafe(carNodes[26], 0.1f);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[6]);
		M3GUtils.setScaleSafeByJSR184_CAR_SCALE(carNodes[24]);

		carSetLevelOfDetail(0, carNodes);
		return carNodes;
	}

	/**
	 * Lights come in pairs: the first copy, at +X, goes to slot 16 (18 for headlights) and its
	 * mirror at -X to the next slot. carSetLightScales relies on both slots being set together.
	 */
	private static void prepareCarNodesAddBrakelights(Node[] carNodes, int nCar,
			Node brakelightMesh) {
		int carBrakelightX = MyGame.cars.getCarBrakelightX(nCar);
		int carBrakelightY = MyGame.cars.getCarBrakelightY(nCar);
		int carBrakelightZ = MyGame.cars.getCarBrakelightZ(nCar);

		Group chassisTransform = (Group) carNodes[4];

		Node brakelightModel = M3GUtils.helperDuplicateNode(brakelightMesh);
		carNodes[16] = brakelightModel;
		chassisTransform.addChild(brakelightModel);
		M3GUtils.setTranslationx(brakelightModel, carBrakelightX, carBrakelightY,
				carBrakelightZ);

		// The mirror is copied from the already placed first light, then given the negated X.
		brakelightModel = M3GUtils.helperDuplicateNode(brakelightModel);
		carNodes[17] = brakelightModel;
		chassisTransform.addChild(brakelightModel);
		M3GUtils.setTranslationx(brakelightModel, -carBrakelightX, carBrakelightY,
				carBrakelightZ);
	}

	private static void prepareCarNodesAddHeadlights(Node[] carNodes, int nCar,
			Node headlightMesh) {
		int carHeadlightX = MyGame.cars.getCarHeadlightX(nCar);
		int carHeadlightY = MyGame.cars.getCarHeadlightY(nCar);
		int carHeadlightZ = MyGame.cars.getCarHeadlightZ(nCar);

		Group chassisTransform = (Group) carNodes[4];

		Node headlightModel = M3GUtils.helperDuplicateNode(headlightMesh);
		carNodes[18] = headlightModel;
		chassisTransform.addChild(headlightModel);
		M3GUtils.setTranslationx(headlightModel, carHeadlightX, carHeadlightY,
				carHeadlightZ);

		headlightModel = M3GUtils.helperDuplicateNode(headlightModel);
		carNodes[19] = headlightModel;
		chassisTransform.addChild(headlightModel);
		M3GUtils.setTranslationx(headlightModel, -carHeadlightX, carHeadlightY,
				carHeadlightZ);
	}

	/**
	 * Unlike the lights, the nitro pair shares its own group in slot 13, which no setter here
	 * touches.
	 */
	private static void prepareCarNodesAddNitro(Node[] carNodes, int nCar,
			Node nitroMesh) {
		Group nitroGroup = new Group();
		Group chassisTransform = (Group) carNodes[4];
		chassisTransform.addChild(nitroGroup);
		carNodes[13] = nitroGroup;

		int carNitroX = MyGame.cars.getCarNitroX(nCar);
		int carNitroY = MyGame.cars.getCarNitroY(nCar);
		int carNitroZ = MyGame.cars.getCarNitroZ(nCar);

		Node nitroModel = M3GUtils.helperDuplicateNode(nitroMesh);
		nitroGroup.addChild(nitroModel);
		carNodes[14] = nitroModel;
		M3GUtils.setTranslationx(nitroModel, carNitroX, carNitroY, carNitroZ);

		nitroModel = M3GUtils.helperDuplicateNode(nitroModel);
		nitroGroup.addChild(nitroModel);
		carNodes[15] = nitroModel;
		M3GUtils.setTranslationx(nitroModel, -carNitroX, carNitroY, carNitroZ);
	}

	/**
	 * Shield (slot 26) and boom (slot 25) start with rendering disabled, and nothing in this class
	 * turns them on.
	 */
	private static void prepareCarNodesAddShield(Node[] carNodes, int nCar,
			Node shieldMesh) {

		Node shieldModel = M3GUtils.helperDuplicateNode(shieldMesh);
		Group chassisTransform = (Group) carNodes[4];
		chassisTransform.addChild(shieldModel);
		carNodes[26] = shieldModel;
		shieldModel.setRenderingEnable(false);

	}

	private static void prepareCarNodesAddBoom(Node[] carNodes, int nCar,
			Node boomMesh) {

		Node boomModel = M3GUtils.helperDuplicateNode(boomMesh);
		Group chassisTransform = (Group) carNodes[4];
		chassisTransform.addChild(boomModel);
		carNodes[25] = boomModel;
		boomModel.setRenderingEnable(false);

	}

	/**
	 * rot 0 passes the same angles the build used (0 and 11796480), so the +X wheel keeps its
	 * 180-degree flip while both front groups turn by the same rot about Y.
	 */
	public static final void carSetSteeringAngle(int rot, Node[] carNodes) {
		M3GUtils.setOrientationx(carNodes[22],
				(rot), 0, 65536, 0);
		M3GUtils.setOrientationx(carNodes[23],
				11796480 + (rot), 0, 65536, 0);
	}

	/**
	 * Spins the wheel meshes about X (65536, 0, 0). The +X meshes take -rot because their parent
	 * groups are turned 180 degrees about Y, which reverses their X axis, so all four roll the
	 * same way.
	 */
	public static final void carSetWheelRotation(int rot, Node[] carNodes) {

		M3GUtils.setOrientationx(carNodes[11], (rot), 65536, 0, 0);
		M3GUtils.setOrientationx(carNodes[10], (-rot), 65536, 0,
				0);

		M3GUtils.setOrientationx(carNodes[8], (rot),
				65536, 0, 0);
		M3GUtils.setOrientationx(carNodes[9],
				(-rot), 65536, 0, 0);
	}

	/**
	 * Both inputs are scaled by 0.1 and truncated toward zero, so headFrac 65536 becomes 6553 and
	 * anything from -9 to 9 becomes 0. Only slots 18 and 16 are null-checked because the light
	 * helpers always fill each pair together.
	 */
	public static final void carSetLightScales(int headFrac, int brakeFrac,
			Node[] carNodes) {
		headFrac = (int) (headFrac * 0.1f);
		brakeFrac = (int) (brakeFrac * 0.1f);
		final Node headRight = carNodes[18];
		if (headRight != null) {
			final Node headLeft = carNodes[19];

			M3GUtils.setScalex(headRight, headFrac);
			M3GUtils.setScalex(headLeft, headFrac);
		}

		final Node brakeRight = carNodes[16];
		if (brakeRight != null) {
			final Node brakeLeft = carNodes[17];

			M3GUtils.setScalex(brakeRight, brakeFrac);
			M3GUtils.setScalex(brakeLeft, brakeFrac);
		}
	}

	public static final void carSetLevelOfDetail(int lod, Node[] carNodes) {
	}

}
