package com.belratra.dhyohawkecewa;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ypyproductions.utils.IOUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The titles of the videos in assets/videos.json; a tap hands the link to the system's viewer.
 */
public class ViewVideoa extends ListActivity {
	private JSONArray mJsonArray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> mListTitles = new ArrayList<String>();
		try {
			mJsonArray = new JSONArray(IOUtils.readString(getAssets().open("videos.json")));
			for (int i = 0; i < mJsonArray.length(); i++) {
				mListTitles.add(mJsonArray.getJSONObject(i).getString(Home.TEKS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mListTitles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mJsonArray.optJSONObject(position).optString(Home.LINK))));
	}
}
