/*
 * Draws integers from inclusive ranges using one shared java.util.Random.
 */
package com.jaldania.game.utils;

public class Random {
	private static java.util.Random m_randomInstance = new java.util.Random();

	public static int rand(int min, int max) {
		// Adding one makes max reachable, so rand(0, 99) calls nextInt(100).
		return min + m_randomInstance.nextInt((max + 1) - min);
	}

	public static int randPercent() {
		return rand(0, 99);
	}
}
