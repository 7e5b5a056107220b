/*
 * Shows the title of each object in a JSON array asset as a list and, on a tap, opens that
 * object's link through an ACTION_VIEW intent.
 */
package com.belratra.dhyohawkecewa;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.ypyproductions.utils.IOUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The videos of assets/videos.json by title; a tap opens the video's link.
 */
public class ViewVideoa extends ListActivity {
	private JSONArray mListVideos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> mListTitles = new ArrayList<String>();
		try {
			mListVideos = new JSONArray(IOUtils.readString(getAssets().open("videos.json")));
			for (int i = 0; i < mListVideos.length(); i++) {
				mListTitles.add(mListVideos.getJSONObject(i).getString(Home.TEKS));
			}
		} catch (Exception e) {
			// A read or parse failure keeps any titles added before it, so the list may be partial
			// or empty.
			e.printStackTrace();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mListTitles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// List positions equal array indexes, since titles were added in array order.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mListVideos.optJSONObject(position).optString(Home.LINK))));
	}
}
