/*
 * Starts an activity with the given enter and exit animations, then finishes the caller when
 * asked. overridePendingTransition must follow startActivity to take effect.
 */
package com.ypyproductions.utils;

import android.app.Activity;
import android.content.Intent;

public class DirectionUtils {
	public static void changeActivity(Activity mActivity, int inAnim, int outAnim, boolean isFinish, Intent mIntent) {
		mActivity.startActivity(mIntent);
		mActivity.overridePendingTransition(inAnim, outAnim);
		if (isFinish) {
			mActivity.finish();
		}
	}
}
