/*
 * Application class that adds nothing of its own to the startup inherited from
 * MultiDexApplication.
 */
package com.belratra.dhyohawkecewa;

import android.support.multidex.MultiDexApplication;

import com.belratra.dhyohawkecewa.constants.IGoodDeviMusicConstants;

public class MusicPlayerApplication extends MultiDexApplication implements IGoodDeviMusicConstants{

	protected static final String TAG = MusicPlayerApplication.class.getSimpleName();
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
