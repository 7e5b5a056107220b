package com.belratra.dhyohawkecewa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line a page of a ViewPager, the current one white.
 */
public class LinePageIndicator extends View {
	private ViewPager mViewPager;
	private int mCurrentPage;
	private Paint mPaint = new Paint();

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager mViewPager, int initialPosition) {
		this.mViewPager = mViewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				invalidate();
			}
		});
		mViewPager.setCurrentItem(initialPosition);
		mCurrentPage = initialPosition;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewPager != null ? mViewPager.getAdapter().getCount() : 0;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
			canvas.drawRect(getWidth() * i / count + 4, 0, getWidth() * (i + 1) / count - 4, getHeight(), mPaint);
		}
	}
}
