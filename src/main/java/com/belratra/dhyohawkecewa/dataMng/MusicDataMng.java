/*
 * Process-wide holder of the playback queue, the index of the current track in it, the active
 * MediaPlayer and a loading flag. It is shared by the song list screen, the player fragments and
 * MusicService. The index is -1 when no track is chosen. Setting a new queue resets it, and
 * nextTrack moves it either by shuffle or in order.
 */
package com.belratra.dhyohawkecewa.dataMng;

import android.content.Context;
import android.media.MediaPlayer;

import com.belratra.dhyohawkecewa.object.TrackObject;
import com.belratra.dhyohawkecewa.setting.SettingManager;

import java.util.*;

public class MusicDataMng {
	private static MusicDataMng instance;
	private ArrayList<TrackObject> mListPlayingTrackObjects;
	private int mCurrentIndex = -1;
	private MediaPlayer mPlayer;
	private boolean isLoading;

	public static MusicDataMng getInstance() {
		if (instance == null) {
			instance = new MusicDataMng();
		}
		return instance;
	}

	public ArrayList<TrackObject> getListPlayingTrackObjects() {
		return mListPlayingTrackObjects;
	}

	public void setListPlayingTrackObjects(ArrayList<TrackObject> mListPlayingTrackObjects) {
		this.mListPlayingTrackObjects = mListPlayingTrackObjects;
		mCurrentIndex = -1;
	}

	public TrackObject getCurrentTrackObject() {
		// Returns null for index -1, or for an index past the end of a shorter queue.
		return mCurrentIndex >= 0 && mCurrentIndex < mListPlayingTrackObjects.size() ? mListPlayingTrackObjects.get(mCurrentIndex) : null;
	}

	public boolean setCurrentIndex(TrackObject mTrackObject) {
		// Looks the track up by id. When the track is absent, the index stays as it was and false
		// is returned.
		int index = mListPlayingTrackObjects != null ? TotalDataManager.indexOf(mListPlayingTrackObjects, mTrackObject.getId()) : -1;
		if (index >= 0) {
			mCurrentIndex = index;
		}
		return index >= 0;
	}

	public long getCurrentPlayingId() {
		TrackObject mTrackObject = getCurrentTrackObject();
		return mTrackObject != null ? mTrackObject.getId() : -1;
	}

	public void nextTrack(Context mContext, boolean isNext) {
		int size = mListPlayingTrackObjects != null ? mListPlayingTrackObjects.size() : 0;
		if (SettingManager.getShuffle(mContext) && size > 1) {
			int index = mCurrentIndex;
			// Draws until the index differs from the current one; a size above one guarantees this
			// ends. Starting from -1, the first draw always differs.
			while (index == mCurrentIndex) {
				index = new Random().nextInt(size);
			}
			mCurrentIndex = index;
		} else if (size > 0) {
			// Adding size - 1 steps back without going negative. With 3 tracks, previous from 0
			// gives (0 + 2) % 3 = 2, and next from 2 gives 0. Starting from -1, next gives 0 and
			// previous gives 1.
			mCurrentIndex = (mCurrentIndex + (isNext ? 1 : size - 1)) % size;
		}
	}

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	public void setPlayer(MediaPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
}
