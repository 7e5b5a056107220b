package com.belratra.dhyohawkecewa.dataMng;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.belratra.dhyohawkecewa.object.TrackObject;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.ypyproductions.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * What the screens share, in memory: genres, the song ids saved per type (1 favourites,
 * 5 downloading) as JSON files in the "cache" folder, the playlists and the device's music.
 */
public class TotalDataManager {
	public static final int TYPE_FAVORITE = 1;
	public static final int TYPE_DOWNLOADING = 5;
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
		JSONArray mJsonArray = readFile(mContext, type + ".json");
		ArrayList<Long> mList = new ArrayList<Long>();
		for (int i = 0; i < mJsonArray.length(); i++) {
			mList.add(mJsonArray.optLong(i));
		}
		mListCached.put(type, mList);
	}

	private void saveCached(Context mContext, int type) {
		try {
			File mDir = IOUtils.getDiskCacheDir(mContext, "cache");
			mDir.mkdirs();
			FileWriter mWriter = new FileWriter(new File(mDir, type + ".json"));
			mWriter.write(new JSONArray(getListCached(type)).toString());
			mWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readPlaylistCached(Context mContext) {
		mListPlaylists = readFile(mContext, "playlists.json");
	}

	/**
	 * The saved JSON array; an empty one when nothing is saved yet.
	 */
	private JSONArray readFile(Context mContext, String name) {
		try {
			File mFile = new File(IOUtils.getDiskCacheDir(mContext, "cache"), name);
			return new JSONArray(mFile.exists() ? IOUtils.readString(new FileInputStream(mFile)) : "[]");
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public void readLibraryTrack(Context mContext) {
		Cursor mCursor = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID, Media.TITLE,
				Media.ARTIST, Media.DURATION, Media.DATA, Media.ALBUM_ID }, Media.IS_MUSIC + "!=0", null, Media.TITLE);
		ArrayList<TrackObject> mList = new ArrayList<TrackObject>();
		while (mCursor.moveToNext()) {
			mList.add(new TrackObject(mCursor.getLong(0), mCursor.getString(1), mCursor.getString(2), mCursor.getLong(3),
					mCursor.getString(4), "content://media/external/audio/albumart/" + mCursor.getLong(5)));
		}
		mCursor.close();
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

	public static int indexOf(ArrayList<TrackObject> mList, long id) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	public boolean isFavorite(long id) {
		return getListCached(TYPE_FAVORITE).contains(id);
	}

	/**
	 * Adds the song to the favourites or removes it, saves them and tells whether it is one now.
	 */
	public boolean toggleFavorite(Context mContext, long id) {
		boolean isAdd = !getListCached(TYPE_FAVORITE).remove(id);
		if (isAdd) {
			getListCached(TYPE_FAVORITE).add(id);
		}
		saveCached(mContext, TYPE_FAVORITE);
		return isAdd;
	}

	public void deleteSong(Context mContext, long id) {
		int index = indexOf(mListLibraryTrack, id);
		if (index >= 0) {
			mListLibraryTrack.remove(index);
		}
		for (int type : mListCached.keySet()) {
			if (mListCached.get(type).remove(id)) {
				saveCached(mContext, type);
			}
		}
	}

	public void removeDownloadingObject(long id) {
		getListCached(TYPE_DOWNLOADING).remove(id);
	}

	public void increaseAdviews(Context mContext) {
		SettingManager.getPrefs(mContext).edit().putInt("ad_views", SettingManager.getPrefs(mContext).getInt("ad_views", 0) + 1).apply();
	}

	public boolean isHasHomeTab() {
		return isHasHomeTab;
	}

	public void setHasHomeTab(boolean isHasHomeTab) {
		this.isHasHomeTab = isHasHomeTab;
	}
}
