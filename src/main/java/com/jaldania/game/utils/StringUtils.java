/*
 * Turns numbers and times into text: doubling each decimal number inside a string, writing
 * integers with optional thousands commas, composing clock-style time strings and money strings,
 * and printing floats with two decimals. The buffer-based methods clear the caller's StringBuffer
 * and write their result into it. timeToSDKString and moneyToSDKString both build on
 * intToSDKString, and timeToSDKString reuses one scratch buffer for every part.
 */
package com.jaldania.game.utils;

public class StringUtils {

	private static final int MILLISECONDS_IN_SECOND = 1000;
	private static final int SECONDS_IN_MINUTE = 60;
	private static final int MINUTES_IN_HOUR = 60;
	private static final int MAX_TIME_DECIMALS = 3;

	/**
	 * Copies the string character by character while gathering each run of digits, with at most
	 * one inner decimal point, into word; each completed run is replaced by twice its value. Null
	 * or empty input gives an empty string.
	 */
	public static final String multiply2(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		StringBuffer word = new StringBuffer();
		boolean isNumber = false;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if ('.' == ch) {
				// A dot belongs to the number only as its one decimal point with a digit after
				// it; any other dot ends the number and is copied below.
				if (isNumber && word.indexOf(".") == -1 && i + 1 < chars.length
						&& Character.isDigit(chars[i + 1])) {
					word.append(ch);
					continue;
				}
			}
			final String digits = "0123456789";
			boolean isDigit = digits.indexOf(ch) != -1;
			if (isDigit) {
				isNumber = true;
				word.append(ch);
			} else {
				if (isNumber) {
					// The run is parsed as a float, doubled and formatted with two decimals in the
					// default locale, so "a1.5b" becomes "a3.00b" and "10." becomes "20.00.".
					result.append(String.format("%.2f", Float.parseFloat(word.toString()) * 2));
					isNumber = false;
					word.setLength(0);
				}
				result.append(ch);
			}
		}
		// A number at the very end of the string has no following character to flush it, so it is
		// written here.
		if (isNumber) {
			result.append(String.format("%.2f", Float.parseFloat(word.toString()) * 2));
			word.setLength(0);
		}
		return result.toString();
	}

	/**
	 * Clears result, then writes value's digits from the billions place down, skipping leading
	 * zeros; zero is written as "0".
	 */
	public static final void intToSDKString(int value, boolean delimitThousands, StringBuffer result) {
		result.setLength(0);
		boolean isNegative = value < 0;
		if (isNegative) {
			value = -value;
		}
		if (value == 0) {
			result.append(0);
		} else {
			int accumulator = value;
			boolean gotDigits = false;
			// 1e9 is the highest decimal place an int can fill, so ten steps cover every
			// magnitude; gotDigits stays false until the first nonzero digit.
			for (int pos = (int)1e9; pos > 0; pos /= 10) {
				int i = accumulator / pos;
				if (i != 0 || gotDigits) {
					// result was cleared on entry, so the minus sign lands just before the first
					// digit, giving "-5" for -5.
					if (isNegative && !gotDigits) {
						if (result.length() == 0) {
							result.append('-');
						} else {
							result.setCharAt(0, '-');
						}
					}
					char ch = (char)(i + 48);
					result.append(ch);
					// A comma follows the digit in each thousands place, so 1234567 traces to "1,"
					// then "1,234," then "1,234,567".
					if (delimitThousands && (pos == 1e9 || pos == 1e6 || pos == 1e3)) {
						result.append(",");
					}
					gotDigits = true;
				}
				accumulator -= i * pos;
			}
		}
	}

	/** Use the given buffer to generate a string representation of time. */
	public static final void timeToSDKString(int timeMS, int fractionDigits, StringBuffer buff) {
		// Fetch parts.
		boolean isNegative = false;
		if (timeMS < 0) {
			isNegative = true;
			timeMS = -timeMS;
		}
		// For 3723456 ms: 3723 s, 62 min and 1 h overall, leaving 456 ms, 3 s and 2 min.
		int timeSeconds = timeMS / MILLISECONDS_IN_SECOND;
		int timeMinutes = timeSeconds / SECONDS_IN_MINUTE;
		int timeHours = timeMinutes / MINUTES_IN_HOUR;
		int milliseconds = timeMS % MILLISECONDS_IN_SECOND;
		int seconds = timeSeconds % SECONDS_IN_MINUTE;
		int minutes = timeMinutes % MINUTES_IN_HOUR;

		// Fix fraction digit count limit.
		if (fractionDigits > MAX_TIME_DECIMALS) {
			fractionDigits = MAX_TIME_DECIMALS;
		}

		// Generate fraction part.
		int fractionScale = 1000;
		// Each fraction digit divides the scale by ten, so 2 digits turn 456 ms into 45; zero or
		// negative counts leave 1000 and print no fraction.
		for (int i = 0; i < fractionDigits; i++) {
			fractionScale /= 10;
		}
		int fraction = milliseconds / fractionScale;

		// Generate time string.
		StringBuffer partBuff = new StringBuffer();
		buff.setLength(0);
		if (isNegative) {
			buff.append('-');
		}
		// Hours appear only when nonzero, while minutes and seconds are always shown; each part is
		// padded to two digits, so the example gives "01:02:03.45".
		if (timeHours > 0) {
			intToSDKString(timeHours, false, partBuff);
			if (partBuff.length() == 1)
				buff.append('0');
			buff.append(partBuff);
			buff.append(':');
		}
		intToSDKString(minutes, false, partBuff);
		if (partBuff.length() == 1)
			buff.append('0');
		buff.append(partBuff);
		buff.append(':');

		intToSDKString(seconds, false, partBuff);
		if (partBuff.length() == 1)
			buff.append('0');
		buff.append(partBuff);

		// Add fraction part.
		if (fractionDigits > 0) {
			intToSDKString(fraction, false, partBuff);
			buff.append('.');
			int len = partBuff.length();
			// Leading zeros restore the fraction's width: 5 ms with 3 digits prints ".005".
			if (len < fractionDigits) {
				for (int i = 0; (len + i) < fractionDigits; i++) {
					buff.append('0');
				}
			}
			buff.append(partBuff);
		}
	}

	/**
	 * Clears buff and writes value with thousands commas, and a minus sign when negative, e.g.
	 * -1234 gives "-1,234".
	 */
	public static final void moneyToSDKString(int value, StringBuffer buff) {
		// Store integer.
		intToSDKString(value, true, buff);

		// Convert to money.
		{
			boolean isNegative = value < 0;

			// Drops the leading minus written by intToSDKString by shifting every character left
			// one place; the sign is written again below.
			if (isNegative) {
				for (int i = 0, max = buff.length() - 1; i < max; i++) {
					buff.setCharAt(i, buff.charAt(i + 1));
				}
				buff.setLength(buff.length() - 1);
			}
			String oldString = buff.toString();
			buff.setLength(0);
			if (isNegative) {
				if (buff.length() == 0) {
					buff.append('-');
				} else {
					buff.setCharAt(0, '-');
				}
				buff.setLength(1);
			}
			buff.append(oldString);
		}
	}

	/**
	 * Unlike the methods above, both overloads append to dest instead of clearing it first.
	 */
	public static void copyString(StringBuffer dest, int src) {
		dest.append(src);
	}

	public static void copyString(StringBuffer dest, String src) {
		dest.append(src);
	}

	/**
	 * Truncates toward zero at hundredths and always prints two decimals: 3.5f gives "3.50" and
	 * 1.0625f gives "1.06".
	 */
	public static String float2StringLimit2(float floatStr) {

		int kh = (int) (floatStr * 100);
		// The sign is read before taking the absolute value, so a value such as -0.005f that
		// truncates to zero prints "0.00" with no minus.
		String ml = kh < 0 ? "-" : "";
		kh = Math.abs(kh);
		int mo = kh % 100;
		int mom = (kh / 100);
		if (mo == 0) {
			ml += mom + ".00";
		} else {
			if (mo < 10) {
				ml += mom + ".0" + mo;
			} else {
				ml += mom + "." + mo;
			}
		}
		return ml;
	}
}
