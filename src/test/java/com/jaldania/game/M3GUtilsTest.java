package com.jaldania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jaldania.m3g.Transform;
import org.junit.Test;

/** Fixed-point transforms between the race's 16.16 ints and the float scene graph. */
public class M3GUtilsTest {
	private static final int ONE = 1 << 16;

	/** Float round trips may lose a unit or two of the last place. */
	private static void assertFixed(int[] expected, int[] actual) {
		for (int i = 0; i < expected.length; i++) {
			assertEquals("element " + i, expected[i], actual[i], 2);
		}
	}

	@Test
	public void transformsMovePointsButNotDirections() {
		Transform t = new Transform();
		M3GUtils.postTranslatex(t, ONE, 2 * ONE, 3 * ONE);
		M3GUtils.postRotatex(t, 90 * ONE, 0, ONE, 0);
		int[] point = { ONE, 0, 0, ONE };
		M3GUtils.transformx(t, point);
		assertFixed(new int[] { ONE, 2 * ONE, 2 * ONE, ONE }, point);
		int[] direction = { ONE, 0, 0, 0 };
		M3GUtils.transformx(t, direction);
		assertFixed(new int[] { 0, 0, -ONE, 0 }, direction);
	}

	@Test
	public void lookAtCameraProjectsTheWorldOntoTheScreen() {
		// camera at (0, 0, 10) looking at the origin
		Transform camera = new Transform();
		M3GUtils.helperCreateLookAtTransform(camera, 0, 0, 10 * ONE, 0, 0, 0);
		int[] eye = { 0, 0, 0, ONE };
		M3GUtils.transformx(camera, eye);
		assertFixed(new int[] { 0, 0, 10 * ONE, ONE }, eye);
		int[] forward = { 0, 0, -ONE, 0 };
		M3GUtils.transformx(camera, forward);
		assertFixed(new int[] { 0, 0, -ONE, 0 }, forward);

		// projection x inverse(camera), as helperWorldToScreenPrepTrans builds it
		Transform projView = new Transform();
		projView.getMatrix().setToProjection(0.1f, 75f, 70f, 1138f / 640f);
		Transform view = new Transform();
		view.set(camera);
		view.invert();
		projView.postMultiply(view);
		int[] screen = new int[2];
		M3GUtils.helperWorldToScreen(screen, new int[] { 0, 0, 0 }, 1138, 640, projView);
		assertFixed(new int[] { 569, 320 }, screen);
		M3GUtils.helperWorldToScreen(screen, new int[] { 2 * ONE, ONE, 0 }, 1138, 640, projView);
		assertTrue(screen[0] > 569 && screen[0] < 1138 && screen[1] > 320 && screen[1] < 640);
		int x = screen[0];
		// the same offset further away lands nearer the centre
		M3GUtils.helperWorldToScreen(screen, new int[] { 2 * ONE, ONE, -10 * ONE }, 1138, 640, projView);
		assertTrue(screen[0] > 569 && screen[0] < x);
		// behind the camera
		M3GUtils.helperWorldToScreen(screen, new int[] { 0, 0, 20 * ONE }, 1138, 640, projView);
		assertEquals(Integer.MAX_VALUE, screen[0]);
	}
}
