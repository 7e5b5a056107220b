package com.belratra.dhyohawkecewa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The player's loading spinner.
 */
public class CircularProgressBar extends ProgressBar {
	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
