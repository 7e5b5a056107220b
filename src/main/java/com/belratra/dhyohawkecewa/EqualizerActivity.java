package com.belratra.dhyohawkecewa;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.belratra.dhyohawkecewa.dataMng.MusicDataMng;

/**
 * An Equalizer on the player's audio session with a SeekBar a band. Without a player it closes.
 */
public class EqualizerActivity extends DBFragmentActivity {

	private Equalizer mEqualizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaPlayer mPlayer = MusicDataMng.getInstance().getPlayer();
		if (mPlayer == null) {
			showToast(R.string.info_no_player);
			finish();
			return;
		}
		mEqualizer = new Equalizer(0, mPlayer.getAudioSessionId());
		mEqualizer.setEnabled(true);
		final short minLevel = mEqualizer.getBandLevelRange()[0];
		LinearLayout mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		for (short i = 0; i < mEqualizer.getNumberOfBands(); i++) {
			final short band = i;
			SeekBar mSeekBar = new SeekBar(this);
			mSeekBar.setMax(mEqualizer.getBandLevelRange()[1] - minLevel);
			mSeekBar.setProgress(mEqualizer.getBandLevel(band) - minLevel);
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					mEqualizer.setBandLevel(band, (short) (progress + minLevel));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			mLayout.addView(mSeekBar);
		}
		setContentView(mLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEqualizer != null) {
			mEqualizer.release();
		}
	}
}
