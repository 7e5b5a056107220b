/*
 * Static accessors over the app's default SharedPreferences for the online flag, the app-open
 * count, shuffle and repeat. Setters use apply, which writes to disk asynchronously, but a read
 * right after already sees the new value.
 */
package com.belratra.dhyohawkecewa.setting;

import android.content.*;
import android.preference.PreferenceManager;

public class SettingManager {
	public static SharedPreferences getPrefs(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public static void setOnline(Context mContext, boolean value) {
		getPrefs(mContext).edit().putBoolean("online", value).apply();
	}

	public static int getNumberOpenApp(Context mContext) {
		return getPrefs(mContext).getInt("number_open_app", 0);
	}

	public static void setNumberOpenApp(Context mContext, int value) {
		getPrefs(mContext).edit().putInt("number_open_app", value).apply();
	}

	public static boolean getShuffle(Context mContext) {
		return getPrefs(mContext).getBoolean("shuffle", false);
	}

	public static void setShuffle(Context mContext, boolean value) {
		getPrefs(mContext).edit().putBoolean("shuffle", value).apply();
	}

	/**
	 * MusicService reads this at each track completion, so a change applies from the next track
	 * end.
	 */
	public static boolean getRepeat(Context mContext) {
		return getPrefs(mContext).getBoolean("repeat", false);
	}

	public static void setRepeat(Context mContext, boolean value) {
		getPrefs(mContext).edit().putBoolean("repeat", value).apply();
	}
}
