package com.belratra.dhyohawkecewa.fragment;

/**
 * What the playback service's broadcasts tell a screen.
 */
public interface IDBMusicPlayerListener {
	void onPlayerLoading();

	void onPlayerStopLoading();

	void onPlayerUpdateState(boolean isPlay);

	void onPlayerUpdatePos(int currentPos);

	void onPlayerError();

	void onPlayerStop();

	void onPlayerUpdateStatus();
}
