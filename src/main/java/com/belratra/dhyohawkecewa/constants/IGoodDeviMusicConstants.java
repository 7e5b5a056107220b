/*
 * Declares two broadcast action strings that begin with a dot, four extra key names, and seven int
 * action codes numbered 1 to 7 without gaps.
 */
package com.belratra.dhyohawkecewa.constants;

public interface IGoodDeviMusicConstants {
	String ACTION_BROADCAST_PLAYER = ".action.ACTION_BROADCAST_PLAYER";
	String ACTION_BROADCAST_DOWNLOAD = ".action.ACTION_BROADCAST_DOWNLOAD";
	String KEY_ACTION = "KEY_ACTION";
	String KEY_VALUE = "KEY_VALUE";
	String KEY_SONG_ID = "KEY_SONG_ID";
	String KEY_BONUS = "KEY_BONUS";
	int ACTION_LOADING = 1;
	int ACTION_STOP_LOADING = 2;
	int ACTION_UPDATE_STATE = 3;
	int ACTION_UPDATE_POS = 4;
	int ACTION_ERROR = 5;
	int ACTION_STOP = 6;
	int ACTION_UPDATE_STATUS = 7;
}
