/*
 * Process-wide store for three things: the genre list read from assets, the playlists and song-id
 * lists cached as JSON files, and the music library read from the media store. Cached id lists are
 * keyed by an int type and live in files named by that type plus ".json" under the disk cache
 * directory. readCached loads one list and saveCached writes one back. deleteSong removes a song
 * from every place it is held.
 */
package com.belratra.dhyohawkecewa.dataMng;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.belratra.dhyohawkecewa.object.TrackObject;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.ypyproductions.utils.IOUtils;

import java.io.*;
import java.util.*;

import org.json.JSONArray;

public class TotalDataManager {
	private static TotalDataManager instance;
	private JSONArray mListGenres;
	private JSONArray mListPlaylists;
	private HashMap<Integer, ArrayList<Long>> mListCached = new HashMap<Integer, ArrayList<Long>>();
	private ArrayList<TrackObject> mListLibraryTrack = new ArrayList<TrackObject>();
	private boolean isHasHomeTab;

	public static TotalDataManager getInstance() {
		if (instance == null) {
			instance = new TotalDataManager();
		}
		return instance;
	}

	public void readGenreData(Context mContext) {
		try {
			mListGenres = new JSONArray(IOUtils.readString(mContext.getAssets().open("genres.json")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readCached(Context mContext, int type) {
		// A missing or unreadable file yields an empty array, so the list simply ends up empty.
		JSONArray mJsonArray = readFile(mContext, type + ".json");
		ArrayList<Long> mList = getListCached(type);
		// Clearing and refilling keeps the same list object, so anything holding it sees the new
		// contents.
		mList.clear();
		for (int i = 0; i < mJsonArray.length(); i++) {
			mList.add(mJsonArray.optLong(i));
		}
	}

	private void saveCached(Context mContext, int type) {
		try {
			File mFile = getFile(mContext, type + ".json");
			// Creates the cache folder on the first save.
			mFile.getParentFile().mkdirs();
			FileWriter mWriter = new FileWriter(mFile);
			mWriter.write(new JSONArray(getListCached(type)).toString());
			mWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readPlaylistCached(Context mContext) {
		mListPlaylists = readFile(mContext, "playlists.json");
	}

	private File getFile(Context mContext, String name) {
		return new File(IOUtils.getDiskCacheDir(mContext, "cache"), name);
	}

	private JSONArray readFile(Context mContext, String name) {
		try {
			return new JSONArray(IOUtils.readString(new FileInputStream(getFile(mContext, name))));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public void readLibraryTrack(Context mContext) {
		Cursor mCursor = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.TITLE, Media.DURATION, Media.DATA }, Media.IS_MUSIC + "!=0", null, Media.TITLE);
		ArrayList<TrackObject> mList = new ArrayList<TrackObject>();
		while (mCursor.moveToNext()) {
			mList.add(new TrackObject(mCursor.getLong(0), mCursor.getString(1), mCursor.getLong(2), mCursor.getString(3)));
		}
		mCursor.close();
		// The list is replaced, not refilled, so callers holding the previous list keep the old
		// tracks.
		mListLibraryTrack = mList;
	}

	public ArrayList<TrackObject> getListLibraryTrack() {
		return mListLibraryTrack;
	}

	private ArrayList<Long> getListCached(int type) {
		if (!mListCached.containsKey(type)) {
			mListCached.put(type, new ArrayList<Long>());
		}
		return mListCached.get(type);
	}

	/**
	 * Linear scan that returns the first matching position, or -1.
	 */
	public static int indexOf(ArrayList<TrackObject> mList, long id) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	public void deleteSong(Context mContext, long id) {
		int index = indexOf(mListLibraryTrack, id);
		if (index >= 0) {
			mListLibraryTrack.remove(index);
		}
		for (int type : mListCached.keySet()) {
			// id is a long, so it boxes to Long and selects remove(Object), which removes a
			// matching value rather than an index. Only lists that changed are rewritten to disk.
			if (mListCached.get(type).remove(id)) {
				saveCached(mContext, type);
			}
		}
	}

	public void removeDownloadingObject(long id) {
		// The long id boxes to Long, so this removes the matching value, not an index.
		getListCached(5).remove(id);
	}

	public void increaseAdviews(Context mContext) {
		// Reads "ad_views" (starting from 0), adds one, and writes it back.
		SettingManager.getPrefs(mContext).edit().putInt("ad_views", SettingManager.getPrefs(mContext).getInt("ad_views", 0) + 1).apply();
	}

	public boolean isHasHomeTab() {
		return isHasHomeTab;
	}

	public void setHasHomeTab(boolean isHasHomeTab) {
		this.isHasHomeTab = isHasHomeTab;
	}
}
