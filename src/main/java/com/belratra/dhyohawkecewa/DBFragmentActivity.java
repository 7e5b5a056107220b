/*
 * Base activity for the app's screens. It holds the shared TotalDataManager, starts MusicService
 * with action strings prefixed by the package name, and passes the service's player broadcasts to
 * one IDBMusicPlayerListener. A subclass registers the receiver for player events, download events
 * or both, and onDestroy unregisters it. Download broadcasts go to processDownload, and ad load
 * results go to showAds and hideAds; these do nothing here, so subclasses can override them.
 */
package com.belratra.dhyohawkecewa;

import android.content.*;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belratra.dhyohawkecewa.constants.IGoodDeviMusicConstants;
import com.belratra.dhyohawkecewa.dataMng.TotalDataManager;
import com.belratra.dhyohawkecewa.fragment.IDBMusicPlayerListener;
import com.google.android.gms.ads.*;

import java.util.*;

public class DBFragmentActivity extends AppCompatActivity implements IGoodDeviMusicConstants {
	public Typeface mTypefaceLight;
	public TotalDataManager mTotalMng;
	public ArrayList<Fragment> mListFragments;
	private IDBMusicPlayerListener mPlayerListener;
	private boolean isRegistered;
	/**
	 * Download broadcasts are recognised by their action suffix. Every other broadcast is
	 * dispatched on its KEY_ACTION int, and a missing KEY_ACTION reads as 0, which matches no
	 * branch.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra(KEY_ACTION, 0);
			int value = intent.getIntExtra(KEY_VALUE, 0);
			if (intent.getAction().endsWith(ACTION_BROADCAST_DOWNLOAD)) {
				// A missing KEY_SONG_ID arrives as -1.
				processDownload(intent.getLongExtra(KEY_SONG_ID, -1), action, intent.getStringExtra(KEY_BONUS));
			} else if (action == ACTION_LOADING) {
				mPlayerListener.onPlayerLoading();
			} else if (action == ACTION_STOP_LOADING) {
				mPlayerListener.onPlayerStopLoading();
			} else if (action == ACTION_UPDATE_STATE) {
				// MusicService sends 1 while playing and 0 when paused.
				mPlayerListener.onPlayerUpdateState(value != 0);
			} else if (action == ACTION_UPDATE_POS) {
				// The value is the player position in milliseconds, as read from
				// MediaPlayer.getCurrentPosition.
				mPlayerListener.onPlayerUpdatePos(value);
			} else if (action == ACTION_ERROR) {
				mPlayerListener.onPlayerError();
			} else if (action == ACTION_STOP) {
				mPlayerListener.onPlayerStop();
			} else if (action == ACTION_UPDATE_STATUS) {
				mPlayerListener.onPlayerUpdateStatus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTotalMng = TotalDataManager.getInstance();
		mTypefaceLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
	}

	public void createArrayFragment() {
		mListFragments = new ArrayList<Fragment>();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Converts whole seconds to minutes and seconds: 240 gives "04:00" and 65 gives "01:05".
	 * Minutes are not capped, so 6000 gives "100:00".
	 */
	public String getStringDuration(long seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public void startService(String action) {
		// MusicService strips the package name and ".action." back off, so ".action.PLAY" arrives
		// there as "PLAY".
		startService(new Intent(this, MusicService.class).setAction(getPackageName() + action));
	}

	public void registerMusicPlayerBroadCastReceiver(IDBMusicPlayerListener mPlayerListener) {
		this.mPlayerListener = mPlayerListener;
		registerReceiver(ACTION_BROADCAST_PLAYER);
	}

	public void registerCountPlayerBroadCastReceiver() {
		registerReceiver(ACTION_BROADCAST_DOWNLOAD);
	}

	private void registerReceiver(String action) {
		// Both register methods add the same receiver object. Each uses a filter of the package
		// name plus the constant, which matches the action MusicService broadcasts on.
		// isRegistered lets onDestroy skip unregistering when nothing was registered, because
		// unregisterReceiver throws for an unknown receiver.
		registerReceiver(mReceiver, new IntentFilter(getPackageName() + action));
		isRegistered = true;
	}

	public void sendBroadcastPlayer(String action) {
		sendBroadcast(new Intent(getPackageName() + action));
	}

	public void sendBroadcastPlayer(String action, int value) {
		sendBroadcast(new Intent(getPackageName() + action).putExtra(KEY_VALUE, value));
	}

	/**
	 * The long goes under the caller's key, not under KEY_VALUE.
	 */
	public void sendBroadcastPlayerWithBonus(String action, String key, long value) {
		sendBroadcast(new Intent(getPackageName() + action).putExtra(key, value));
	}

	public void showAds() {
	}

	public void hideAds() {
	}

	public void startUpdateFavorite(int action) {
	}

	public void startUpdatePlaylistHome() {
	}

	/**
	 * Receives the song id, the KEY_ACTION value and the KEY_BONUS string of a download broadcast.
	 * It is empty here so that subclasses can override it.
	 */
	public void processDownload(long idSong, int action, String bonus) {
	}

	public void startUpdateWhenDownload() {
	}

	public void startDeleteSong(long id) {
		mTotalMng.deleteSong(this, id);
	}

	/**
	 * Drops the id from the cached list under key 5, then rebuilds the library track list from the
	 * media store.
	 */
	public void processDownloadDone(long id) {
		mTotalMng.removeDownloadingObject(id);
		mTotalMng.readLibraryTrack(this);
	}

	/**
	 * Needs a content view that contains R.id.layout_ad, because findViewById returns null
	 * otherwise. The listener sends a loaded ad to showAds and a failed one to hideAds.
	 */
	public void setUpLayoutAdmob() {
		AdView mAdView = new AdView(this);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showAds();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				hideAds();
			}
		});
		((ViewGroup) findViewById(R.id.layout_ad)).addView(mAdView);
		mAdView.loadAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered would throw.
		if (isRegistered) {
			unregisterReceiver(mReceiver);
		}
	}
}
