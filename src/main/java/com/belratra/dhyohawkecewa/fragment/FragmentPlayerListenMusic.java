/*
 * Now-playing tab whose information, rotation and favourite methods are empty, so calling them
 * changes nothing.
 */
package com.belratra.dhyohawkecewa.fragment;

import android.support.v4.app.Fragment;

/**
 * Not written: the size ceiling left no room for the now-playing tab.
 */
public class FragmentPlayerListenMusic extends Fragment {
	public void updateInformation() {
	}

	public void resetRotation(boolean isReset) {
	}

	public void updateFavorite() {
	}
}
