/*
 * Compares the fixed-point functions with the double ones in java.lang.Math, converting values in
 * through fx and back out through near.
 */
package com.jaldania.game.utils;

import static com.jaldania.game.utils.MathExt.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 16.16 fixed-point maths every race step runs on. */
public class MathExtTest {

	/**
	 * Scales by 2^16 and rounds: fx(1.5) is 98304.
	 */
	private static int fx(double v) {
		return (int) Math.round(v * 65536);
	}

	private static void near(double expected, int actualFixed, double tolerance) {
		assertEquals(expected, actualFixed / 65536.0, tolerance);
	}

	@Test
	public void arithmeticAndRootsKeepSignAndPrecision() {
		// Products and quotients of values that 16.16 holds exactly must come out exact, so the
		// tolerance is 0.
		near(-7.5, Fmul(fx(-1.5), fx(5)), 0);
		near(-3.5, Fdiv(fx(-7), fx(2)), 0);
		near(5, Fmag2(fx(3), fx(4)), 0.001);
		// table, scaled-up, plain and scaled-down ranges of the root
		for (double v : new double[] { 0.0005, 0.015, 0.5, 1, 2, 63, 100, 10000 }) {
			// The tolerance is 0.2% of the root plus 0.004, so for 10000 the root 100 may be off
			// by 0.204.
			near(Math.sqrt(v), Fsqrt(fx(v)), Math.sqrt(v) * 0.002 + 0.004);
		}
		int[] v = { fx(3), fx(4), 0 };
		normalise3(v);
		near(0.6, v[0], 0.001);
		near(0.8, v[1], 0.001);
	}

	@Test
	public void trigAndAnglesFollowTheRealFunctions() {
		// Steps of 0.37 from -7 to 7 run past a full turn each way, so the functions must wrap
		// their input.
		for (double a = -7; a <= 7; a += 0.37) {
			near(Math.cos(a), Fcos(fx(a)), 0.001);
			near(Math.sin(a), Fsin(fx(a)), 0.001);
		}
		for (double[] yx : new double[][] { { 1, 1 }, { 1, -1 }, { -1, -1 }, { -1, 1 }, { 0, -2 }, { -3, 0 }, { 0.2, 5 } }) {
			near(Math.atan2(yx[0], yx[1]), Fatan2(fx(yx[0]), fx(yx[1])), 0.01);
		}
		near(Math.PI, Facos(fx(-1)), 0.001);
		near(Math.PI / 2, Facos(0), 0.001);
		near(Math.acos(0.8), Facos(fx(0.8)), 0.005);
		// An angle of 4 maps to about -2.283 and -4 maps to about 2.283, each one full turn away.
		near(4 - 2 * Math.PI, normaliseAngleRadiansF(fx(4)), 0.001);
		near(2 * Math.PI - 4, normaliseAngleRadiansF(fx(-4)), 0.001);
		// the short way round from 3 to -3 rad
		near(2 * Math.PI - 6, getDiffBetweenAnglesF(fx(3), fx(-3)), 0.001);
		near(0.5, smoothstepF(0, fx(1), fx(0.5)), 0.001);
		// (2 - 1) / (5 - 1) gives 0.25. Below the first edge the result clamps to 0, and above the
		// second edge smoothstep gives exactly one.
		near(0.25, linearstepF(fx(1), fx(5), fx(2)), 0.001);
		assertEquals(0, linearstepF(fx(1), fx(5), 0));
		assertEquals(M_ONE_FIXED, smoothstepF(0, fx(1), fx(2)));
	}
}
