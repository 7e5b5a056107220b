/*
 * Plays the current track of MusicDataMng with one MediaPlayer at a time. It reports progress as
 * broadcasts on the package's player action, each carrying a KEY_ACTION code and a KEY_VALUE.
 * Commands arrive as started intents: play releases any old player, creates a new one and prepares
 * it asynchronously, and onPrepared starts it. While a track plays, a handler runnable broadcasts
 * the position every second.
 */
package com.belratra.dhyohawkecewa;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.*;

import com.belratra.dhyohawkecewa.constants.IGoodDeviMusicConstants;
import com.belratra.dhyohawkecewa.dataMng.MusicDataMng;
import com.belratra.dhyohawkecewa.setting.SettingManager;

public class MusicService extends Service implements IGoodDeviMusicConstants, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private MusicDataMng mMusicMng = MusicDataMng.getInstance();
	private Handler mHandler = new Handler();
	/**
	 * Reposts itself only while playing, so pausing or releasing ends the chain. updateState
	 * starts it again.
	 */
	private Runnable mUpdatePos = new Runnable() {
		@Override
		public void run() {
			if (mMusicMng.getPlayer() != null && mMusicMng.getPlayer().isPlaying()) {
				sendPlayerBroadcast(ACTION_UPDATE_POS, mMusicMng.getPlayer().getCurrentPosition());
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An action of the package name plus ".action.NEXT" becomes "NEXT".
		String action = intent.getAction().replace(getPackageName() + ".action.", "");
		MediaPlayer mPlayer = mMusicMng.getPlayer();
		// TOGGLE_PLAYBACK is ignored while a track prepares. With no player at all it falls to the
		// else branch and plays the current track, as every other action does.
		if (action.equals("TOGGLE_PLAYBACK") && mPlayer != null) {
			if (!mMusicMng.isLoading()) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
				updateState(mPlayer.isPlaying());
			}
		} else {
			if (action.equals("NEXT") || action.equals("PREVIOUS")) {
				mMusicMng.nextTrack(this, action.equals("NEXT"));
			}
			play();
		}
		// The system will not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	private void play() {
		// Frees the old player and cancels the ticker before a new player is made.
		release();
		if (mMusicMng.getCurrentTrackObject() == null) {
			sendPlayerBroadcast(ACTION_STOP, 0);
			return;
		}
		MediaPlayer mPlayer = new MediaPlayer();
		mMusicMng.setPlayer(mPlayer);
		// The loading flag blocks TOGGLE_PLAYBACK until onPrepared or onError clears it.
		mMusicMng.setLoading(true);
		sendPlayerBroadcast(ACTION_LOADING, 0);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		try {
			mPlayer.setDataSource(mMusicMng.getCurrentTrackObject().getPath());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad data source takes the same path as a playback error.
			onError(mPlayer, 0, 0);
		}
	}

	private void release() {
		mHandler.removeCallbacks(mUpdatePos);
		if (mMusicMng.getPlayer() != null) {
			mMusicMng.getPlayer().release();
			mMusicMng.setPlayer(null);
		}
	}

	private void updateState(boolean isPlay) {
		sendPlayerBroadcast(ACTION_UPDATE_STATE, isPlay ? 1 : 0);
		// Removing the pending tick first keeps a single ticker chain, and the first tick comes
		// one second later.
		mHandler.removeCallbacks(mUpdatePos);
		mHandler.postDelayed(mUpdatePos, 1000);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mMusicMng.setLoading(false);
		sendPlayerBroadcast(ACTION_STOP_LOADING, 0);
		mp.start();
		updateState(true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With repeat on, the same player restarts. Otherwise the queue advances and play makes a
		// new player.
		if (SettingManager.getRepeat(this)) {
			mp.start();
			updateState(true);
		} else {
			mMusicMng.nextTrack(this, true);
			play();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mMusicMng.setLoading(false);
		release();
		sendPlayerBroadcast(ACTION_ERROR, 0);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onDestroy() {
		release();
		sendPlayerBroadcast(ACTION_STOP, 0);
		super.onDestroy();
	}

	private void sendPlayerBroadcast(int action, int value) {
		sendBroadcast(new Intent(getPackageName() + ACTION_BROADCAST_PLAYER).putExtra(KEY_ACTION, action).putExtra(KEY_VALUE, value));
	}
}
