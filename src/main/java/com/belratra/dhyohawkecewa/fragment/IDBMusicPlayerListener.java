/*
 * Callbacks that DBFragmentActivity's receiver calls, one for each KEY_ACTION code that
 * MusicService broadcasts.
 */
package com.belratra.dhyohawkecewa.fragment;

public interface IDBMusicPlayerListener {
	void onPlayerLoading();

	void onPlayerStopLoading();

	void onPlayerUpdateState(boolean isPlay);

	void onPlayerUpdatePos(int currentPos);

	void onPlayerError();

	void onPlayerStop();

	void onPlayerUpdateStatus();
}
