/*
 * Debug logging that reaches Log.d only while the static isDebug flag is on, which it is by
 * default.
 */
package com.ypyproductions.utils;

import android.util.Log;

public class DBLog {
	private static boolean isDebug = true;

	public static void setDebug(boolean isDebug) {
		DBLog.isDebug = isDebug;
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}
}
