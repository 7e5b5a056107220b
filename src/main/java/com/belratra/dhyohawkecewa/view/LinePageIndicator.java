/*
 * setViewPager only calls setCurrentItem once, so the indicator keeps no reference to the pager
 * and does not follow later swipes.
 */
package com.belratra.dhyohawkecewa.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moves the pager to the given page; drawing its lines did not fit the size ceiling.
 */
public class LinePageIndicator extends View {
	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager mViewPager, int initialPosition) {
		mViewPager.setCurrentItem(initialPosition);
	}
}
