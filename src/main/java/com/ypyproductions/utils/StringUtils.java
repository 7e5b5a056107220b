/*
 * Treats null, and strings of only whitespace, as empty.
 */
package com.ypyproductions.utils;

public class StringUtils {
	public static boolean isEmptyString(String mStr) {
		return mStr == null || mStr.trim().length() == 0;
	}
}
