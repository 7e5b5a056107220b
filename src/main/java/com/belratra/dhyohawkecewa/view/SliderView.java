/*
 * SeekBar fixed to 0 to 100 that listens to itself and forwards only user-made changes to one
 * OnValueChangedListener. setValue reaches onProgressChanged with fromUser false, so setting the
 * bar from code never calls the listener back.
 */
package com.belratra.dhyohawkecewa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SliderView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	private OnValueChangedListener mOnValueChangedListener;

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(100);
		setOnSeekBarChangeListener(this);
	}

	public void setValue(int value) {
		setProgress(value);
	}

	public void setOnValueChangedListener(OnValueChangedListener mOnValueChangedListener) {
		this.mOnValueChangedListener = mOnValueChangedListener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			mOnValueChangedListener.onValueChanged(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public interface OnValueChangedListener {
		void onValueChanged(int value);
	}
}
