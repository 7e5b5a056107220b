/*
 * Shows the playing queue as a single-choice list with the playing track checked. A tap asks the
 * hosting MusicPlayerActivity to play that track, and a long press asks it to delete the song. The
 * list is a copy taken when the view is made, so the host calls notifyData after the track changes
 * and deleteSong to drop a row.
 */
package com.belratra.dhyohawkecewa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import com.belratra.dhyohawkecewa.MusicPlayerActivity;
import com.belratra.dhyohawkecewa.dataMng.*;
import com.belratra.dhyohawkecewa.object.TrackObject;

import java.util.ArrayList;

public class FragmentPlayerListSongs extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView mListView;
	private ArrayList<TrackObject> mListTracks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Takes a copy, so removing rows here leaves MusicDataMng's queue intact.
		mListTracks = new ArrayList<TrackObject>(MusicDataMng.getInstance().getListPlayingTrackObjects());
		mListView = new ListView(getActivity());
		mListView.setAdapter(new ArrayAdapter<TrackObject>(getActivity(), android.R.layout.simple_list_item_single_choice, mListTracks));
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		notifyData(false);
		return mListView;
	}

	public void notifyData(boolean isGoTop) {
		// Before onCreateView there is no view, so calls return without doing anything.
		if (mListView == null) {
			return;
		}
		int index = TotalDataManager.indexOf(mListTracks, MusicDataMng.getInstance().getCurrentPlayingId());
		// Clearing first leaves at most the playing row checked. When the playing track is not in
		// the copy, index is -1 and no row is checked.
		mListView.clearChoices();
		mListView.setItemChecked(index, index >= 0);
		((ArrayAdapter<?>) mListView.getAdapter()).notifyDataSetChanged();
		if (isGoTop) {
			mListView.setSelection(0);
		}
	}

	public void deleteSong(long id) {
		// Does nothing before the view exists or when the id is not listed.
		int index = mListView != null ? TotalDataManager.indexOf(mListTracks, id) : -1;
		if (index >= 0) {
			mListTracks.remove(index);
			notifyData(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((MusicPlayerActivity) getActivity()).playSong(mListTracks.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		((MusicPlayerActivity) getActivity()).startDeleteSong(mListTracks.get(position).getId());
		return true;
	}
}
