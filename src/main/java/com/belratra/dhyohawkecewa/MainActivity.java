/*
 * Lists the media-store music library by title. A tap makes a copy of it the playing queue, points
 * the queue at the tapped track, asks MusicService to play, and opens the player screen. While
 * this activity is alive it marks the home tab as present in TotalDataManager.
 */
package com.belratra.dhyohawkecewa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.belratra.dhyohawkecewa.dataMng.MusicDataMng;
import com.belratra.dhyohawkecewa.object.TrackObject;

import java.util.ArrayList;

public class MainActivity extends DBFragmentActivity implements AdapterView.OnItemClickListener {
	private ArrayList<TrackObject> mListTracks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTotalMng.setHasHomeTab(true);
		// This is the same list object the manager holds, so deleteSong removals show here. A
		// later readLibraryTrack swaps in a new list that this activity does not see.
		mListTracks = mTotalMng.getListLibraryTrack();
		ListView mListView = new ListView(this);
		mListView.setAdapter(new ArrayAdapter<TrackObject>(this, android.R.layout.simple_list_item_1, mListTracks));
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes a copy, so later library changes leave the queue alone.
		// setListPlayingTrackObjects resets the index to -1, so setCurrentIndex must follow it.
		MusicDataMng.getInstance().setListPlayingTrackObjects(new ArrayList<TrackObject>(mListTracks));
		MusicDataMng.getInstance().setCurrentIndex(mListTracks.get(position));
		startService(".action.PLAY");
		startActivity(new Intent(this, MusicPlayerActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTotalMng.setHasHomeTab(false);
	}
}
