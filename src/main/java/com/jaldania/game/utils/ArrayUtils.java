/*
 * Fill helpers narrow the int value to the array's element type by a plain cast. indexOf and
 * countOf widen each element to int before comparing.
 */
package com.jaldania.game.utils;

/**
 * Small array helpers used by the race and the save data. indexOf answers -1 when the value is not
 * found at or after the start index.
 */
public class ArrayUtils {

	public static void fillArray(int[] array, int value) {
		java.util.Arrays.fill(array, value);
	}

	public static void fillArray(short[] array, int value) {
		// The cast keeps the low 16 bits, so a value of 70000 is stored as 4464.
		java.util.Arrays.fill(array, (short) value);
	}

	public static void fillArray(byte[] array, int value) {
		// The cast keeps the low 8 bits, so a value of 200 is stored as -56.
		java.util.Arrays.fill(array, (byte) value);
	}

	public static void fillArray(boolean[] array, boolean value) {
		java.util.Arrays.fill(array, value);
	}

	public static int[] copyArray(int[] array) {
		// A null array gives null; otherwise the result is a new array holding the same values.
		return array == null ? null : array.clone();
	}

	public static int indexOf(int value, int[] array) {
		return indexOf(value, array, 0);
	}

	public static int indexOf(int value, int[] array, int start) {
		// A negative start counts as 0; a start at or past the length skips the loop and gives -1.
		for (int i = Math.max(start, 0); i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(int value, byte[] array) {
		return indexOf(value, array, 0);
	}

	public static int indexOf(int value, byte[] array, int start) {
		for (int i = Math.max(start, 0); i < array.length; i++) {
			// Bytes are sign-extended, so only values -128..127 can match; a byte written from 200
			// is found by searching for -56.
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(int value, short[] array) {
		return indexOf(value, array, 0);
	}

	public static int indexOf(int value, short[] array, int start) {
		for (int i = Math.max(start, 0); i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public static int countOf(int value, byte[] array) {
		int count = 0;
		for (int i = 0; i < array.length; i++) {
			// Uses the same sign-extended compare as indexOf, so countOf(200, array) is always 0.
			if (array[i] == value) {
				count++;
			}
		}
		return count;
	}
}
