// Stand-in for AndBase AbStrUtil: digit and Chinese-character tests.
package com.ab.util;

public class AbStrUtil {

	/** True when the text is one or more digits; false for null. */
	public static boolean isNumber(String str) {
		return str != null && str.matches("^[0-9]+$");
	}

	/** True when the text holds a Chinese (full-width) character. */
	public static boolean isContainChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
				return true;
			}
		}
		return false;
	}
}
