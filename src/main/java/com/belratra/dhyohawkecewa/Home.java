/*
 * Home screen that wires four image buttons to other screens and to system intents, and warms the
 * app's data in the background. onCreate prepares the cache folders and launches the background
 * read through startLoad before the button listeners are attached, so loading runs while the
 * screen is shown. The only incoming data, the "KEY_TYPES" extra, is held in mTypes and passed on
 * to MainActivity. The background work fills the shared mTotalMng from the base class so that
 * later screens find genres, cached songs, playlists and library tracks already read.
 */
package com.belratra.dhyohawkecewa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.ypyproductions.task.DBTask;
import com.ypyproductions.task.IDBTaskListener;
import com.ypyproductions.utils.ApplicationUtils;
import com.ypyproductions.utils.DBLog;
import com.ypyproductions.utils.IOUtils;
import com.ypyproductions.utils.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry screen. Each fresh start bumps the stored open count; each creation makes the cache folders and starts a
 * background read of cached data. StartApp ads are set up only when the stored ad type is 2.
 */
public class Home extends DBFragmentActivity
{
	/**
	 * Name of the private preferences file that onCreate reads for the "type_ads" key.
	 */
	public static final String DOBAO_SHARPREFS="hb_prefs";
	static Boolean ALOADS;
	static Boolean DO;
	static String LINK="link";
	static String GBR="gambar";
	static String TEKS="teks";
	static Integer TYPEADS;
	static Integer MAKS;
	
	JSONObject jsonobject;
	public static final String TAG = Home.class.getSimpleName();
	JSONArray jsonarray;
	ImageView music;
	ImageView share;
	ImageView rate;
	private StartAppAd startAppAd;
	ImageView video;
	private boolean isPressBack;
	private boolean isLoading;
	private RelativeLayout mLayoutAds;
	private TextView mTvLoading;
	private AdView adView;
	private String mTypes;
	private ImageView mImgLogo;
	private Handler mHandler=new Handler();
	private boolean isStartAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		music=(ImageView)findViewById(R.id.iv_play);
		share=(ImageView)findViewById(R.id.iv_share);
		rate=(ImageView)findViewById(R.id.iv_rate);
		video=(ImageView)findViewById(R.id.iv_video);
		Intent mIntent=getIntent();
		if(mIntent!=null){
			// Stays null when the extra is absent; the play button then opens MainActivity without
			// it.
			mTypes=mIntent.getStringExtra("KEY_TYPES");
		}
		SettingManager.setOnline(this, true);
		
		// A recreated activity (for example after rotation) is not another open.
		if (savedInstanceState == null) {
			int openCount = SettingManager.getNumberOpenApp(this);
			SettingManager.setNumberOpenApp(this, (openCount + 1));
		}
		
		// Debug logging is switched off before the background load begins.
		DBLog.setDebug(false);
		Log.d(TAG, "=========>keyHash=" + ApplicationUtils.getHashKey(this));
		// Runs before the listeners are set, so the disk reads start as early as possible.
		startLoad();
		
		music.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Home.this, MainActivity.class);
				// Only a non-empty value is forwarded, so MainActivity sees either a real type or
				// no extra at all.
				if (!StringUtils.isEmptyString(mTypes)) {
					mIntent.putExtra("KEY_TYPES", mTypes);
				}
				startActivity(mIntent);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mShare = new Intent(Intent.ACTION_SEND);
				mShare.setType("text/plain");
				// Shares a plain-text store-listing link built from this app's package name.
				mShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
				// A null title lets the system use its default chooser heading.
				startActivity(Intent.createChooser(mShare, null));
			}
		});
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market scheme asks the device's store app to open this app's details page.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
		});
		video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Home.this,ViewVideoa.class));
			}
		});
		
		// A missing "type_ads" key reads as 0, which leaves StartApp ads off.
		SharedPreferences dobao = getApplicationContext().getSharedPreferences(DOBAO_SHARPREFS, MODE_PRIVATE);
		if(dobao.getInt("type_ads", 0)==2){
			initStartApp();
		}
	}
	
	 /**
	  * Creates the app cache folder and a package-named folder on external storage if either is
	  * missing, then reads stored data off the main thread.
	  */
	 private void startLoad() {
		File mFile = IOUtils.getDiskCacheDir(this, "cache");
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		// Folder named after the package at the root of external storage, for example a folder
		// named after com.belratra.dhyohawkecewa.
		File mFileCache = new File(Environment.getExternalStorageDirectory(),
				getPackageName());
		if (!mFileCache.exists()) {
			mFileCache.mkdirs();
		}
		DBTask mDBTask = new DBTask(new IDBTaskListener() {

			@Override
			public void onPreExcute() {

			}

			// Runs on the task's worker thread; the reads go into mTotalMng one after another in
			// this order, and the pre and post hooks do nothing.
			@Override
			public void onDoInBackground() {
				// read genre
				mTotalMng.readGenreData(Home.this);
				// read cached song lists
				mTotalMng.readCached(Home.this, 1);
				mTotalMng.readCached(Home.this, 5);
				// read playlist cached
				mTotalMng.readPlaylistCached(Home.this);
				// read library track
				mTotalMng.readLibraryTrack(Home.this);
			}

			@Override
			public void onPostExcute() {

			}
		});
		mDBTask.execute();
	}

	/**
	 * Creates the StartApp ad object for this activity and starts loading an ad; this method does
	 * not show it.
	 */
	private void initStartApp() {
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
	}
	
}
