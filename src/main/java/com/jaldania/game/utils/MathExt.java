package com.jaldania.game.utils;

public abstract class MathExt {

	public static final int M_HALF_FIXED = (1 << 15);
	public static final int M_ONE_FIXED = (1 << 16);
	public static final short M_ONE_FIXED_2_14 = (1 << 14);
	public static final float FIXED_TO_FLOAT = 1.0f / 0x10000;

	private static final int M_PI_Q16 = 205887;
	private static final int M_2PI_Q16 = 411775;
	private static final int M_PI_Q16_INV = 20861;

	// conversion constants
	private static final int M_PI_Q16_180 = 1144;
	private static final int M_PI_Q16_180_INV = 3754936;

	public static final int M_360_FIXED = 360 * M_ONE_FIXED;
	public static final int M_180_FIXED = 180 * M_ONE_FIXED;

	public static final byte CLASSIFY_POSITIVE_SIDE = 1;
	public static final byte CLASSIFY_NEGATIVE_SIDE = -1;
	public static final byte CLASSIFY_INTERSECTION = 0;

	public static final int M_PI = 205887; // 180 degrees
	public static final int M_PI_16 = 12868; // 11.25 degrees
	public static final int M_PI_8 = 25736; // 22.5 degrees
	public static final int M_PI_6 = 34315; // 30 degrees
	public static final int M_PI_4 = 51472; // 45 degrees
	public static final int M_PI_3 = 68629; // 60 degrees
	public static final int M_PI_2 = 102944; // 90 degrees
	public static final int M_2PI = 411775; // 360 degrees

	private static int[] s_temp2DVec1 = new int[2];

	public static float fixed16ToFloat(int x) {
		return x * FIXED_TO_FLOAT;
	}

	public static int floatToFixed16(float x) {
		return (int) (x * (1 << 16));
	}

	/** Converts from standard fixed 16_16 format to 2_14 format. */
	public static short int16_16ToShort2_14(int x) {
		// Drops the two low bits. The short cast keeps 16 bits, so inputs outside [-2.0, 2.0)
		// wrap. Example: 0x8000 (0.5) becomes 0x2000.
		return (short) ((x >> 2));
	}

	/** Converts from 2_14 format to 16_16 fixed format. */
	public static int short2_14ToInt16_16(short x) {
		// 16383 is the largest 2.14 value and maps to exactly 1.0 rather than 65532, and -16383 or
		// below maps to -1.0.
		if (x == M_ONE_FIXED_2_14 - 1) {
			return M_ONE_FIXED;
		} else if (x <= -(M_ONE_FIXED_2_14 - 1)) {
			return -M_ONE_FIXED;
		} else {
			return x << 2;
		}
	}

	/**
	 * Integer exponent only. y <= 0 returns 1.0.
	 */
	public static final int Fpow(final int x, final int y) {
		int val = M_ONE_FIXED;
		for (int n = 1; n <= y; n++) {
			val = Fmul(val, x);
		}
		return val;
	}

	public static final int Fmul(int x, int y) {
		// The product is taken in long to avoid overflow. >> 16 rounds toward negative infinity.
		// Example: Fmul(0x18000, 0x20000) = 0x30000 (1.5 * 2 = 3.0).
		return (int) (((long) x * y) >> 16);
	}

	public static final int FmulLSL1(int x, int y) {
		// Same as Fmul but the result is doubled.
		return (int) (((long) x * y) >> 15);
	}

	public static final int Fdiv(int x, int y) {
		// y == 0 throws ArithmeticException. Example: Fdiv(1.0, 2.0) = 0x8000.
		return (int) (((long) x << 16) / y);
	}

	public static final int Fdot2(int[] v1, int[] v2) {
		return (int) (((long) v1[0] * v2[0] + (long) v1[1] * v2[1]) >> 16);
	}

	public static final int Fdot3(int[] v1, int[] v2) {
		return (int) (((long) v1[0] * v2[0] + (long) v1[1] * v2[1] + (long) v1[2] * v2[2]) >> 16);
	}

	public static final int Fdot4(int[] v1, int[] v2) {
		return (int) (((long) v1[0] * v2[0] + (long) v1[1] * v2[1]
				+ (long) v1[2] * v2[2] + (long) v1[3] * v2[3]) >> 16);
	}

	// dot product ==== v1[o+4] : v2[4] ====
	public static final int Fdot4(int[] v1, int o, int[] v2) {
		return (int) (((long) v1[o + 0] * v2[0] + (long) v1[o + 1] * v2[1]
				+ (long) v1[o + 2] * v2[2] + (long) v1[o + 3] * v2[3]) >> 16);
	}

	// dot product ==== v1[4] : v2[16] ====
	public static final int Fdot4(int[] v1, int[] v2, int o) {
		return (int) (((long) v1[0] * v2[o + 0] + (long) v1[1] * v2[o + 4]
				+ (long) v1[2] * v2[o + 8] + (long) v1[3] * v2[o + 12]) >> 16);
	}

	// dot product ==== v1[4] : v2[o+i*n] ====
	public static final int Fdot4(int[] v1, int[] v2, int o, int i) {
		return (int) (((long) v1[0] * v2[(i * 0) + o]
				+ (long) v1[1] * v2[(i * 1) + o]
				+ (long) v1[2] * v2[(i * 2) + o]
				+ (long) v1[3] * v2[(i * 3) + o]) >> 16);
	}

	// dot product ==== v1[o1+4] : v2[o2+i*n] ====
	public static final int Fdot4(int[] v1, int o1, int[] v2, int o2, int i) {
		return (int) (((long) v1[o1 + 0] * v2[(i * 0) + o2]
				+ (long) v1[o1 + 1] * v2[(i * 1) + o2]
				+ (long) v1[o1 + 2] * v2[(i * 2) + o2]
				+ (long) v1[o1 + 3] * v2[(i * 3) + o2]) >> 16);
	}

	/**
	 * v3 must not be the same array as v1 or v2, because v3[0] is written before the later
	 * elements read them.
	 */
	public static final void Fcross3(int[] v1, int[] v2, int[] v3) {
		v3[0] = Fmul(v1[1], v2[2]) - Fmul(v1[2], v2[1]);
		v3[1] = -Fmul(v1[0], v2[2]) + Fmul(v1[2], v2[0]);
		v3[2] = Fmul(v1[0], v2[1]) - Fmul(v1[1], v2[0]);
	}

	/* Magnitude Functions ************** */

	public static final int Fmag2(int[] v) {
		return Fsqrt(Fdot2(v, v));
	}

	public static final int Fmag2(int x, int y) {
		final long sum = (long) x * x + (long) y * y;
		return Fsqrt((int) (sum >> 16));
	}

	public static final int Fmag3(int[] v) {
		return Fsqrt(Fdot3(v, v));
	}

	public static final int Fmag2Sqr(int x, int y) {
		final long sum = (long) x * x + (long) y * y;
		return (int) (sum >> 16);
	}

	public static final int Fmag2Sqr(int[] v) {
		return Fdot2(v, v);
	}

	public static final int Fmag3Sqr(int[] v) {
		return Fdot3(v, v);
	}

	public static final int Fmag4Sqr(int[] v) {
		return Fdot4(v, v);
	}

	// returns a formatted string representation of a float number
	// to 3DP accuracy
	public static String floatToString3DP(float num) {
		// The int cast truncates toward zero. Example: 1.2349 becomes 1.234.
		return "" + ((int) (num * 1000) / 1000.0f);
	}

	// returns a formatted string representation of a float number
	// to the given number of decimal places
	public static String floatToStringNDP(float num, int precision) {
		float pwr = power(10, precision);
		return "" + ((int) (num * pwr) / pwr);
	}

	// returns a formatted string representation of a fixed point number
	// to 2DP accuracy
	public static String fixedToString2DP(int num) {
		boolean negative = false;
		if (num < 0) {
			negative = true;
			num = -num;
		}

		// The sign is handled apart so that values in (-1, 0) print as "-0.xx". Example: 0x18000
		// gives a fraction of 50 << 16, printed as "1.50". Hundredths are truncated.
		int fract = num & 0xFFFF;
		int approx = 100;
		fract = Fmul(fract, approx << 16);
		String s = new String();

		if (negative) {
			s += "-";
		}

		s += (num >> 16) + ".";
		if (fract < (10 << 16)) {
			s += "0";
		}

		s += (fract >> 16);

		return s;
	}

	// returns a formatted string representation of a fixed point number
	// to 4DP accuracy
	public static String fixedToString4DP(int num) {
		boolean negative = false;
		if (num < 0) {
			negative = true;
			num = -num;
		}

		int fract = num & 0xFFFF;
		int precision = 10000;
		// Example: 0x10001 gives a fraction of 10000, which is below 10 << 16, so "1.0000" is
		// printed.
		fract = Fmul(fract, precision << 16);
		String s = new String();

		if (negative) {
			s += "-";
		}

		s += (num >> 16) + ".";

		if (fract < (10 << 16)) {
			s += "000";
		} else if (fract < (100 << 16)) {
			s += "00";
		} else if (fract < (1000 << 16)) {
			s += "0";
		}

		s += (fract >> 16);

		return s;
	}

	public static float degreesToRadians(float n) {
		return 0.0174533f * n;
	}

	public static final int degreesToRadiansF(int degrees) {
		// Example: 180 << 16 gives 205920, slightly above M_PI because the constant is truncated.
		return Fmul(degrees, M_PI_Q16_180);
	}

	public static float radiansToDegrees(float n) {
		return 57.2957795f * n;
	}

	public static final int radiansToDegrees(int radians) {
		return Fmul(radians, M_PI_Q16_180_INV);
	}

	public static final int normaliseAngleRadiansF(int angle) {
		if (angle > M_PI_Q16) {
			// Removes enough whole turns to land in (-pi, pi]. Example: 270 degrees loses one turn,
			// giving -90; 972 degrees loses three, giving -108.
			angle -= Math.max(1, (angle - M_PI_Q16 - 1) / M_2PI_Q16 + 1) * M_2PI_Q16;
		} else if (angle < -M_PI_Q16) {
			angle += Math.max(1, (-angle - M_PI_Q16 - 1) / M_2PI_Q16 + 1) * M_2PI_Q16;
		}
		return angle;
	}

	public static final int normaliseAngleDegreesF(int angle) {
		if (angle > M_180_FIXED) {
			angle -= Math.max(1, (angle - M_180_FIXED - 1) / M_360_FIXED + 1) * M_360_FIXED;
		} else if (angle < -M_180_FIXED) {
			angle += Math.max(1, (-angle - M_180_FIXED - 1) / M_360_FIXED + 1) * M_360_FIXED;
		}
		return angle;
	}

	public static final float normaliseAngleDegrees(float angle) {
		if (angle > 180) {
			angle -= (int) Math.ceil((angle - 180) / 360) * 360.0f;
		} else if (angle < -180) {
			angle += (int) Math.ceil((-angle - 180) / 360) * 360.0f;
		}
		return angle;
	}

	public static final float normaliseAngleRadians(float angle) {
		// 6.2831855f is 2 * PI as a float
		if (angle > Math.PI) {
			angle -= (int) Math.ceil((angle - Math.PI) / 6.2831855f) * 6.2831855f;
		} else if (angle < -Math.PI) {
			angle += (int) Math.ceil((-angle - Math.PI) / 6.2831855f) * 6.2831855f;
		}
		return angle;
	}

	/**
	 * Get the difference between two angles given in fixed point radians
	 * normalised within (-M_PI_Q16..M_PI_Q16)
	 */
	public static int getDiffBetweenAnglesF(int a, int b) {
		return normaliseAngleRadiansF(b - a);
	}

	/**
	 * Returns a fixed point cosine for any given angle given in fixed point
	 * radians.
	 * Uses an approximating polynomial.
	 */
	public static final int Fcos(int rad) {
		// The angle is folded into the first quarter turn. The sign is tracked separately, and the
		// polynomial runs at four times scale (0x40000 = 4.0) before the final >> 2 to keep low
		// bits.
		int sign = 1;
		// Mainting it positive for computations
		rad *= ((rad >= 0) ? 1 : -1);
		// Converting it to fixed two pi angle
		rad = Fmul(rad << 1, M_PI_Q16_INV);
		// Fetching the quadrant information
		int quadrant = (rad >> 16) & 0x03;
		// Storing the fractional value as angle
		rad = rad & 0xFFFF;
		// Quadrants 1 and 3 are mirrored, and the cosine there is negated.
		if ((quadrant == 1) || (quadrant == 3)) {
			rad = 0x10000 - rad;
			sign = -sign;
		}
		if ((quadrant == 2) || (quadrant == 3)) {
			sign = -sign;
		}
		int x = Fmul(rad, M_PI_Q16) >> 1;
		int x2 = Fmul(x, x);
		int x4 = Fmul(Fmul(x2, x2 << 1), 5461);
		int x6 = Fmul(Fmul(x2, x4), 2185);
		int x8 = Fmul(Fmul(x2, x6), 1170);
		return (0x00040000 - (x2 << 1) + x4 - x6 + x8) * sign >> 2;
	}

	public static final int Fsin(int rad) {
		return Fcos(rad - M_PI_2);
	}

	private final static int Facos_neg_percalc[] = { M_PI_Q16 - 362, // x = -65535
			M_PI_Q16 - 512, // x = -65534
			M_PI_Q16 - 627, // x = -65533
			M_PI_Q16 - 724, // x = -65532
			M_PI_Q16 - 810, // x = -65531
	};

	private final static int Facos_pos_percalc[] =
	{
		362, // x = 65535
		512, // x = 65534
		627, // x = 65533
		724, // x = 65532
		809, // x = 65531
	};

	/**
	 * Arc cosine of a 16.16 value in [-1, 1], returned in 16.16 radians. Inputs outside the range
	 * are clamped to pi or 0. The five inputs nearest each end are read from the tables above.
	 */
	public static final int Facos(int x) {
		// X is -1 to 1 in fixed point
		if (x <= -M_ONE_FIXED) {
			return M_PI_Q16;
		}
		final int xn1 = x + (M_ONE_FIXED - 1);
		// Index 0 is x = -65535. The x >= 1.0 test must come after this one, because xn1 is only
		// small near -1.
		if (xn1 < Facos_neg_percalc.length) {
			return Facos_neg_percalc[xn1];
		} else if (x >= M_ONE_FIXED) {
			return 0;
		}
		final int xp1 = (M_ONE_FIXED - 1) - x;
		if (xp1 < Facos_pos_percalc.length) {
			return Facos_pos_percalc[xp1];
		}

		final long x2 = (long) x * x;
		if (x > 46661) {
			// Uses acos(x) = pi/2 - acos(sqrt(1 - x*x)) for x >= 0. The inner argument falls below
			// the threshold, so this recurses only one level. Adding 0x8000 rounds instead of
			// truncating.
			return M_PI_2 - Facos(Fsqrt((int) ((0x100000000L - x2 + 0x8000) >> 16)));
		} else if (x < -46661) {
			return Facos(Fsqrt((int) ((0x100000000L - x2 + 0x8000) >> 16))) + M_PI_2;
		}
		final int x2r = (int) ((x2 + 0x8000) >> 16);
		final int x3 = Fmul(x, x2r);
		final int x5 = Fmul(x3, 10923);
		final int x7 = Fmul(x2r, x3);
		final int x9 = Fmul(4915, x7);
		final int x11 = Fmul(Fmul(x2r, x7), 2926);
		final int p = -x - x5 - x9 - x11;
		return p + M_PI_2;
	}

	/**
	 * Arc sine of a 16.16 value, clamped to +/-pi/2 outside [-1, 1]. Near the ends it uses asin(x)
	 * = acos(sqrt(1 - x*x)) with the sign of x.
	 */
	public static final int Fasin(int x) {
		// X is -1 to 1 in fixed point
		if (x <= -M_ONE_FIXED) {
			return -M_PI_2;
		} else if (x >= M_ONE_FIXED) {
			return M_PI_2;
		}

		final long x2 = (long) x * x;
		if (x > 46720) {
			return Facos(Fsqrt((int) ((0x100000000L - x2) >> 16)));
		} else if (x < -46720) {
			return -Facos(Fsqrt((int) ((0x100000000L - x2) >> 16)));
		}
		final int x2r = (int) (x2 >> 16);
		final int x3 = Fmul(x, x2r);
		final int x5 = Fmul(x3, x2r);
		return x + Fmul(10923, x3) + Fmul(4915, x5) + Fmul(2926, Fmul(x5, x2r));
	}

	/**
	 * The argument order is (y, x). Axis cases return early, so no division happens for them, and
	 * (0, 0) gives 0. The other cases take acos(|x| / length) in [0, pi/2] and move it into the
	 * quadrant. Example: (1.0, 1.0) gives a length near 92682 and a ratio near 46341, which is
	 * roughly M_PI_4.
	 */
	public static final int Fatan2(int y, int x) {
		if (y == 0) {
			if (x < 0) {
				return M_PI_Q16;
			} else {
				return 0;
			}
		} else if (x == 0) {
			if (y < 0) {
				return -M_PI_2;
			} else {
				return M_PI_2;
			}
		}

		final int mag = Fmag2(y, x);
		int n = Facos(mag > 0 ? Fdiv((x < 0 ? -x : x), mag) : (x < 0 ? -x : x));

		if ((y < 0) && (x < 0)) {
			n -= M_PI_Q16;
		} else if ((y < 0) && (x > 0)) {
			n = -n;
		} else if ((y > 0) && (x < 0)) {
			n = M_PI_Q16 - n;
		}
		return n;
	}

	public static final int power(int a, int b) {
		int pow = 1;
		for (int p = 1; p <= b; p++) {
			pow = pow * a;
		}
		return pow;
	}

	private static final int Fsqrt_smallest_precalced[] = { 0, 256, 362, 443,
			512, 572, 627, 677, 724, 768, 810, 849, 887, 923, 958, 991, 1024, 1056, 1086, 1116,
			1145, 1173, 1201, 1227, 1254, 1280, 1305, 1330, 1355, 1378, 1402, 1425, 1448, 1471,
			1493, 1515, 1536, 1557, 1578, 1599, 1619, 1639, 1659, 1679, 1698, 1717, 1736, 1755 };

	private final static int FSQRT_NUM_PRECALCED = Fsqrt_smallest_precalced.length;

	//1 << 16 = 1, 1 << 17 = 2, 1 << 18 = 4
	private final static int FSQRT_LOWER_SCALE_LIMIT = Fsqrt_smallest_precalced[FSQRT_NUM_PRECALCED - 1];
	private final static int FSQRT_UPPER_SCALE_LIMIT = 64 << 16;
	
	/**
	 * Square root of a 16.16 value. Negative input gives 0, and inputs below 48 come straight from
	 * the table. Small inputs are scaled up by 4 and large ones down by 4, and the result is then
	 * halved or doubled to match. Example: 4.0 (262144) is not rescaled, the search brackets
	 * 1755..163840 and settles near 131072 (2.0).
	 */
	public static final int Fsqrt(int x) {
		if (x < 0) {
			return 0;
		} else if (x < FSQRT_NUM_PRECALCED) {
			return Fsqrt_smallest_precalced[x];
		} else {
		
			int scaledX = x;
			if (x < FSQRT_LOWER_SCALE_LIMIT) {
				scaledX <<= 2;
			} else if (x > FSQRT_UPPER_SCALE_LIMIT) {
				scaledX >>= 2;
			}
		
			int value = 0;

			// close to one: linear approximation
			if( scaledX > 65200 && scaledX < 65800 ){
				value = ( scaledX + M_ONE_FIXED ) >> 1;
			}

			else {
				// Estimate high, low search position
				int high = (scaledX >> 3) + (1 << 17);
				
				// With high capped at 128.0, Fmul(value, value) stays within int range.
				if (high > (128 << 16)) {
					high = (128 << 16);
				}
				int low = FSQRT_LOWER_SCALE_LIMIT;
				value = (high + low) >> 1;

				// Thirteen halvings shrink the bracket to about 1/8192 of its starting width,
				// which sets the precision of the result.
				for (int i = 0; i < 13; i++) {
					if (Fmul(value, value) > scaledX)
						high = value;
					else
						low = value;
					value = (high + low) >> 1;
				}
			}
			
			if (x < FSQRT_LOWER_SCALE_LIMIT) {
				value >>= 1;
			} else if (x > FSQRT_UPPER_SCALE_LIMIT) {
				value <<= 1;
			}
			return value;
		}
	}

	public static final void normalise2(int[] v1) {
		// Get length of vector
		int length = Fmag2(v1);
		// Normalise vector
		length = (length > 0 ? Fdiv(0x10000, length) : 0);
		v1[0] = Fmul(v1[0], length);
		v1[1] = Fmul(v1[1], length);
		// deal with special cases
		if (v1[0] == 0 && Math.abs(v1[1]) != M_ONE_FIXED) {
			v1[1] = (v1[1] < 0 ? -M_ONE_FIXED : M_ONE_FIXED);
		} else if (v1[1] == 0 && Math.abs(v1[0]) != M_ONE_FIXED) {
			v1[0] = (v1[0] < 0 ? -M_ONE_FIXED : M_ONE_FIXED);
		}
	}

	public static final void normalise3(int[] v1) {
		// Get length of vector
		int length = Fmag3(v1);

		// Normalise vector
		length = (length > 0 ? Fdiv(0x10000, length) : 0);
		v1[0] = Fmul(v1[0], length);
		v1[1] = Fmul(v1[1], length);
		v1[2] = Fmul(v1[2], length);

		// deal with special cases
		if (v1[0] == 0 && v1[1] == 0 && Math.abs(v1[2]) != M_ONE_FIXED) {
			v1[2] = (v1[2] < 0 ? -M_ONE_FIXED : M_ONE_FIXED);
		} else if (v1[0] == 0 && v1[2] == 0 && Math.abs(v1[1]) != M_ONE_FIXED) {
			v1[1] = (v1[1] < 0 ? -M_ONE_FIXED : M_ONE_FIXED);
		} else if (v1[1] == 0 && v1[2] == 0 && Math.abs(v1[0]) != M_ONE_FIXED) {
			v1[0] = (v1[0] < 0 ? -M_ONE_FIXED : M_ONE_FIXED);
		}
	}

	public static final void getUnitVec2DFixed(final int[] vec, final int[] normalised) {
		// Get length of vector
		final int length = Fmag2(vec);
		// Normalise vector
		final int s = (length > 0 ? Fdiv(0x10000, length) : 0);
		normalised[0] = Fmul(vec[0], s);
		normalised[1] = Fmul(vec[1], s);
	}

	public static final void getUnitVec2DFixed(final int[] vec, final int[] normalised, int length) {
		// Normalise vector
		final int s = Fdiv(M_ONE_FIXED, length);
		normalised[0] = Fmul(vec[0], s);
		normalised[1] = Fmul(vec[1], s);
	}

	public static final void getUnitVec3DFixed(final int[] vec, final int[] normalised) {
		// Get length of vector
		final int length = Fmag3(vec);
		// Normalise vector
		final int s = (length > 0 ? Fdiv(M_ONE_FIXED, length) : 0);
		normalised[0] = Fmul(vec[0], s);
		normalised[1] = Fmul(vec[1], s);
		normalised[2] = Fmul(vec[2], s);
	}

	public static final void getUnitVec3DFixed(final int[] vec, final int[] normalised, int length) {
		// Normalise vector
		final int s = Fdiv(M_ONE_FIXED, length);
		normalised[0] = Fmul(vec[0], s);
		normalised[1] = Fmul(vec[1], s);
		normalised[2] = Fmul(vec[2], s);
	}

	/** Returns the sign of the input */
	public static final int sign(final int n) {
		return ((n > 0) ? 1 : (n < 0 ? -1 : 0));
	}

	public static float linearstep(final float edge0, final float edge1,
			final float x) {
		if (x < edge0)
			return 0.0f;
		if (x >= edge1)
			return 1.0f;
		return (x - edge0) / (edge1 - edge0);
	}

	public static final float smoothstep(final float edge0, final float edge1,
			final float x) {
		if (x < edge0)
			return 0.0f;
		if (x >= edge1)
			return 1.0f;
		// Scale, and clamp x to 0..1 range
		float x1 = (x - edge0) / (edge1 - edge0);
		final float sq = x1 * x1;
		// hermite blend - evaluate polynomial
		return (-2.0f * sq * x1 + sq * 3.0f);
	}

	public static final int smoothstepF(final int edge0, final int edge1,
			final int x) {
		if (x < edge0)
			return 0;
		if (x >= edge1)
			return M_ONE_FIXED;
		// Scale, and clamp x to 0..1 range
		int x1 = Fdiv(x - edge0, edge1 - edge0);
		final int sq = Fmul(x1, x1);
		final int cube = Fmul(sq, x1);
		// hermite blend - evaluate polynomial
		return (3 * sq - 2 * cube);
	}

	/**
	 * Peaks at 1.0 when x = 1 and reaches 0 at x = -1 and x = 3.
	 */
	public static final float parabolicstep(final float x) {
		final float val = (x - 1) * 0.5f;
		return 1.0f - val * val;
	}

	public static final float parabolicstep(final float edge0,
			final float edge1, final float x) {
		final float x1 = x / (edge1 - edge0) - 1.0f;
		return 1.0f - x1 * x1;
	}

	public static final int parabolicstepF(final int edge0, final int edge1,
			final int x) {
		// x is not offset by edge0. The curve is 0 at x = 0, peaks at 1.0 at x = (edge1 - edge0) /
		// 2, and a span under 2 units of 1/65536 divides by zero.
		final int x1 = Fdiv(x, ((edge1 - edge0) >> 1)) - M_ONE_FIXED;
		return M_ONE_FIXED - Fmul(x1, x1);
	}

	public static int linearstepF(final int edge0, final int edge1,
			final int x) {
		if (x < edge0) {
			return 0;
		} else if (x >= edge1) {
			return M_ONE_FIXED;
		} else {
			return Fdiv(x - edge0, edge1 - edge0);
		}
	}

	public static void lerpi(final int[] a, final int[] b, final int[] out,
			final int delta, final int n) {
		for (int i = 0; i < n; i++) {
			// delta is 16.16: 0 yields a and 1.0 yields b.
			out[i] = Fmul(a[i], M_ONE_FIXED - delta) + Fmul(b[i], delta);
		}
	}

	public static void lerpf(final float[] a, final float[] b,
			final float[] out, final float delta, final int n) {
		for (int i = 0; i < n; i++) {
			out[i] = a[i] * (1.0f - delta) + b[i] * (delta);
		}
	}

	public static void intToRGB(byte[] rgb, int argb) {
		rgb[0] = (byte) ((argb & 0x00FF0000) >> 16);
		rgb[1] = (byte) ((argb & 0x0000FF00) >> 8);
		rgb[2] = (byte) (argb & 0x000000FF);
	}

	public static int RGBtoInt(byte[] rgb) {
		int red = (rgb[0] & 0xFF) << 16;
		int green = (rgb[1] & 0xFF) << 8;
		int blue = rgb[2] & 0xFF;
		return (red + green + blue);
	}

	/**
	 * Given a vector in fixed point form, will return the yaw of the vector in
	 * radians
	 */
	public static final int getVectorYawRad(int dx, int dy, int dz) {
		// Yaw is measured from +z toward +x.
		return Fatan2(dx, dz);
	}

	/**
	 * Given a vector in fixed point form, will return the yaw of the vector in
	 * degrees
	 */
	public static final int getVectorYawDeg(int dx, int dy, int dz) {
		return radiansToDegrees(Fatan2(dx, dz));
	}

	/**
	 * Given a vector in fixed point form, will return the pitch of the vector
	 * in radians
	 */
	public static final int getVectorPitchRad(int dx, int dy, int dz) {
		// Pitch is dy against the horizontal length.
		return Fatan2(dy, Fsqrt(Fmul(dx, dx) + Fmul(dz, dz)));
	}

	/**
	 * Given a vector in fixed point form, will return the pitch of the vector
	 * in degrees
	 */
	public static final int getVectorPitchDeg(int dx, int dy, int dz) {
		return radiansToDegrees(Fatan2(dy, Fsqrt(Fmul(dx, dx) + Fmul(dz, dz))));
	}

	/**
	 * d must not be the same array as v, because d[0] is written before v is read again.
	 */
	public static void rotate2DVecF(int[] v, int[] d, int radians_q16) {
		d[0] = (Fmul(Fcos(radians_q16), v[0]) - Fmul(Fsin(radians_q16), v[1]));
		d[1] = (Fmul(Fsin(radians_q16), v[0]) + Fmul(Fcos(radians_q16), v[1]));
	}

	public static void rotate2DVecF(int x, int z, int[] d, int radians_q16) {
		d[0] = (Fmul(Fcos(radians_q16), x) - Fmul(Fsin(radians_q16), z));
		d[1] = (Fmul(Fsin(radians_q16), x) + Fmul(Fcos(radians_q16), z));
	}

	/**
	 * The signed difference is not normalised and can lie outside (-pi, pi].
	 */
	public static int angleBetweenVectors2D(int[] v1, int[] v2) {
		return MathExt.Fatan2(v2[1], v2[0]) - MathExt.Fatan2(v1[1], v1[0]);
	}

	public static int angleBetweenVectors3D(int[] v1, final int[] v2) {
		int dot = Fdot3(v1, v2);
		int s1 = Fmag3Sqr(v1);
		int s2 = Fmag3Sqr(v2);
		int sqrt_prod = Fsqrt(Fmul(s1, s2));
		// A zero-length vector divides by 1.0 instead of 0. Its dot is then 0, so the result is
		// pi/2.
		if (sqrt_prod == 0) {
			sqrt_prod = M_ONE_FIXED;
		}
		return MathExt.Facos(Fdiv(dot, sqrt_prod));
	}

	/**
	 * Rotates vector 90 degrees in 2D: (x, y) -> (-y, x).
	 */
	public static void getLineNormal2DCW(int[] v, int[] normal) {
		normal[0] = -v[1];
		normal[1] = v[0];
	}

	/**
	 * Rotates vector -90 degrees in 2D: (x, y) -> (y, -x).
	 */
	public static void getLineNormal2DCCW(int[] v, int[] normal) {
		normal[0] = v[1];
		normal[1] = -v[0];
	}

	// Return perpendicular distance of point from given line.
	// Line is in format (x1, z1, x2, z2)
	// Point array is format (x, z)
	public static int pointLineDistance2D(int[] p, int[] l) {
		int lineVector[] = { l[2] - l[0], l[3] - l[1] };
		int vector[] = { p[0] - l[0], p[1] - l[1] };
		int angle = MathExt.angleBetweenVectors2D(vector, lineVector);
		// Signed by the sine, so points on opposite sides of the line give opposite signs.
		return MathExt.Fmul(MathExt.Fmag2(vector), MathExt.Fsin(angle));
	}

	/**
	 * Takes an array of points (x, y, z), and classifies their x and z
	 * w.r.t. the specified line (vector and point given in fixed point).
	 * 
	 * @return byte - negative always means negative side, positive always
	 *         positive side, and zero means intersection.
	 */
	public static byte classifyPointsWRTLine(final int[][] points, int[] lineVec, int[] linePt) {
		int numPositive = 0;
		int numNegative = 0;
		int classification;
		for (int i = 0; i < points.length; i++) {
			classification = classifyPointWRTLine(points[i][0], points[i][2], lineVec, linePt);
			// classify point and keep track of amount for each classification
			if (classification > 0) {
				numPositive++;
			} else if (classification < 0) {
				numNegative++;
			}

			// If there are points on both sides at once, that indicates
			// intersection
			if (numPositive > 0 && numNegative > 0) {
				return 0;
			}
		}
		return ((numPositive > 0) ? CLASSIFY_POSITIVE_SIDE : CLASSIFY_NEGATIVE_SIDE);
	}

	/**
	 * Calls on more than one thread must not run at the same time, since they share the static
	 * scratch vector. The sign of the dot product with lineVec gives the side.
	 */
	public static int classifyPointWRTLine(int x, int y, int[] lineVec, int[] linePt) {
		s_temp2DVec1[0] = x - linePt[0];
		s_temp2DVec1[1] = y - linePt[1];
		return Fdot2(lineVec, s_temp2DVec1);
	}

	/** Something of the form min + factor * (max - min) */
	public static int minMaxFactorF(int min, int max, int factor) {
		return min + Fmul(factor, max - min);
	}
	
	/**
	* Given the equation of line that cuts across xz,
	* get x value of coordinate on line that corresponds to y
	*/
	public static float solveLineEqForX(float x1, float y1, float x2, float y2, float y) {

		float m1 = 1;
		// A vertical line (x1 == x2) uses slope 1.
		if (x2 != x1) m1 = (y2 - y1) / (x2 - x1);

		// (y-y1)=(m)(x-x1)
		float newX = (y - y1) / m1 + x1;

		return newX;
	}

	public static float solveLineEqForZ(float x1, float z1, float x2, float z2, float x) {

		float m2 = 1;
		if (x2 != x1)
			m2 = (z2 - z1) / (x2 - x1);

		// (z-z1)=(m)(x-x1)
		float newZ = (m2 * (x - x1)) + z1;

		return newZ;
	}
	
}
