/*
 * Returns the Base64 of the SHA-1 digest of the app's first signing certificate, on one line. Any
 * failure, such as a missing package, gives null.
 */
package com.ypyproductions.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;

public class ApplicationUtils {
	public static String getHashKey(Context mContext) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
