/* Stand-in for the StartApp ad service: it shows nothing. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	/**
	 * Loads nothing, unlike StartApp.
	 */
	public void loadAd() {
	}
}
