/*
 * Serves pager pages from two caller-supplied lists: the fragment at each position and the title
 * at that same position.
 */
package com.belratra.dhyohawkecewa.adapter;

import android.support.v4.app.*;

import java.util.ArrayList;

public class DBSlidingTripAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mListFragments;
	private ArrayList<String> mListTitles;

	public DBSlidingTripAdapter(FragmentManager fm, ArrayList<Fragment> mListFragments, ArrayList<String> mListTitles) {
		super(fm);
		this.mListFragments = mListFragments;
		this.mListTitles = mListTitles;
	}

	@Override
	public Fragment getItem(int position) {
		return mListFragments.get(position);
	}

	@Override
	public int getCount() {
		return mListFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must be at least as many as fragments, since the page count comes only from the
		// fragment list.
		return mListTitles.get(position);
	}
}
