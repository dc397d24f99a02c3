package com.jaldania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The track rail: a looped Hermite spline the cars and camera follow by distance. */
public class NonUniformSplineTest {
	private static final double R = 50;

	private static double f(int v) {
		return v / 65536.0;
	}

	private static int fx(double v) {
		return (int) Math.round(v * 65536);
	}

	/** 8 nodes on a circle of radius 50 in the XZ plane, two nodes per section. */
	private static NonUniformSpline circle() {
		NonUniformSpline s = new NonUniformSpline();
		for (int i = 0; i < 8; i++) {
			double a = Math.PI * i / 4;
			s.addNode(fx(R * Math.cos(a)), 0, fx(R * Math.sin(a)), 0, 0, i / 2);
		}
		s.buildSpline(true);
		return s;
	}

	@Test
	public void loopPassesThroughItsNodesWithSmoothTangents() {
		NonUniformSpline s = circle();
		assertEquals(8 * 2 * R * Math.sin(Math.PI / 8), f(s.getMaxDistance()), 0.1);
		int[] pos = new int[3];
		int[] tangent = new int[3];
		for (int i = 0; i < 8; i++) {
			s.getPositionAndTangent(s.getDistanceAtNode(i), pos, tangent, null);
			assertEquals(R * Math.cos(Math.PI * i / 4), f(pos[0]), 0.05);
			assertEquals(R * Math.sin(Math.PI * i / 4), f(pos[2]), 0.05);
		}
		// at the top node (0, 50) the loop runs towards -x
		s.getPositionAndTangent(s.getDistanceAtNode(2), pos, tangent, null);
		assertTrue(tangent[0] < 0 && Math.abs(f(tangent[2])) < 0.1);
		// between nodes the curve bulges out from the chord towards the circle
		s.getPositionAndTangent((s.getDistanceAtNode(1) + s.getDistanceAtNode(2)) / 2, pos, null, null);
		assertEquals(R, Math.hypot(f(pos[0]), f(pos[2])), 0.3);
		assertEquals(4, s.getNumSections());
		assertEquals(s.getDistanceAtNode(4), s.getDistanceAtSection(2));

		NonUniformSpline line = new NonUniformSpline();
		for (int i = 0; i < 4; i++) {
			line.addNode(fx(10 * i), 0, 0, 0, 0, 0);
		}
		line.buildSpline(false);
		line.getPositionAndTangent(fx(25), pos, null, null);
		assertEquals(25, f(pos[0]), 0.01);
	}

	@Test
	public void trackingAndWorldCoordinatesWrapRoundTheLoop() {
		NonUniformSpline s = circle();
		int max = s.getMaxDistance();
		int ahead = s.startTracking();
		int behind = s.startTracking();
		s.setTrackingDistance(ahead, fx(5));
		s.setTrackingDistance(behind, max - fx(5));
		assertEquals(fx(10), s.getTrackingRelativeDistance(behind, ahead));
		assertEquals(-fx(10), s.getTrackingRelativeDistance(ahead, behind));
		s.updateTracking(ahead, -fx(10));
		assertEquals(max - fx(5), s.getTrackingDistance(ahead));
		assertEquals(7, s.getTrackingNode(ahead));
		assertEquals(fx(3), s.normaliseDistance(max + fx(3)));

		// points 5 outside and 5 inside the loop, halfway between nodes 1 and 2 (section 0)
		int mid = (s.getDistanceAtNode(1) + s.getDistanceAtNode(2)) / 2;
		double a = Math.PI * 1.5 / 4;
		int[] outside = new int[2];
		int[] inside = new int[2];
		s.coordWorldToSpline(outside, fx(55 * Math.cos(a)), fx(55 * Math.sin(a)), 0);
		s.coordWorldToSpline(inside, fx(45 * Math.cos(a)), fx(45 * Math.sin(a)), 0);
		assertEquals(f(mid), f(outside[1]), 0.2);
		assertEquals(f(mid), f(inside[1]), 0.2);
		assertEquals(-5, f(outside[0]), 0.3);
		assertEquals(5, f(inside[0]), 0.3);
	}
}
