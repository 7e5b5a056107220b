/* Stand-in for the AdMob banner: no ad can be had here, so loading reports a failure. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener mAdListener) {
		this.mAdListener = mAdListener;
	}

	public void loadAd() {
		// Always fails here; AdMob fetches an ad.
		mAdListener.onAdFailedToLoad(3);
	}
}
