package com.belratra.dhyohawkecewa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belratra.dhyohawkecewa.constants.IGoodDeviMusicConstants;
import com.belratra.dhyohawkecewa.dataMng.TotalDataManager;
import com.belratra.dhyohawkecewa.fragment.IDBMusicPlayerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of the screens: shared data, the player and download broadcasts, the ad banner, and hooks to override.
 */
public class DBFragmentActivity extends AppCompatActivity implements IGoodDeviMusicConstants {
	public Typeface mTypefaceLight;
	public TotalDataManager mTotalMng;
	public ArrayList<Fragment> mListFragments;
	private BroadcastReceiver mPlayerReceiver;
	private BroadcastReceiver mDownloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTotalMng = TotalDataManager.getInstance();
		mTypefaceLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	public void createArrayFragment() {
		mListFragments = new ArrayList<Fragment>();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public String getStringDuration(long seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public void startService(String action) {
		startService(new Intent(this, MusicService.class).setAction(getPackageName() + action));
	}

	public void registerMusicPlayerBroadCastReceiver(final IDBMusicPlayerListener mListener) {
		mPlayerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int value = intent.getIntExtra(KEY_VALUE, 0);
				switch (intent.getIntExtra(KEY_ACTION, 0)) {
				case ACTION_LOADING:
					mListener.onPlayerLoading();
					break;
				case ACTION_STOP_LOADING:
					mListener.onPlayerStopLoading();
					break;
				case ACTION_UPDATE_STATE:
					mListener.onPlayerUpdateState(value != 0);
					break;
				case ACTION_UPDATE_POS:
					mListener.onPlayerUpdatePos(value);
					break;
				case ACTION_ERROR:
					mListener.onPlayerError();
					break;
				case ACTION_STOP:
					mListener.onPlayerStop();
					break;
				case ACTION_UPDATE_STATUS:
					mListener.onPlayerUpdateStatus();
					break;
				}
			}
		};
		registerReceiver(mPlayerReceiver, new IntentFilter(getPackageName() + ACTION_BROADCAST_PLAYER));
	}

	public void registerCountPlayerBroadCastReceiver() {
		mDownloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				processDownload(intent.getLongExtra(KEY_SONG_ID, -1), intent.getIntExtra(KEY_ACTION, 0),
						intent.getStringExtra(KEY_BONUS));
			}
		};
		registerReceiver(mDownloadReceiver, new IntentFilter(getPackageName() + ACTION_BROADCAST_DOWNLOAD));
	}

	public void sendBroadcastPlayer(String action) {
		sendBroadcast(new Intent(getPackageName() + action));
	}

	public void sendBroadcastPlayer(String action, int value) {
		sendBroadcast(new Intent(getPackageName() + action).putExtra(KEY_VALUE, value));
	}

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

	public void processDownload(long idSong, int action, String bonus) {
	}

	public void startUpdateWhenDownload() {
	}

	public void startDeleteSong(long id) {
		mTotalMng.deleteSong(this, id);
	}

	public void processDownloadDone(long id) {
		mTotalMng.removeDownloadingObject(id);
		mTotalMng.readLibraryTrack(this);
	}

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
		if (mPlayerReceiver != null) {
			unregisterReceiver(mPlayerReceiver);
		}
		if (mDownloadReceiver != null) {
			unregisterReceiver(mDownloadReceiver);
		}
	}
}
