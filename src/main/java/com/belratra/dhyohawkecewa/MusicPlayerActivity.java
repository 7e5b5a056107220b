/*
 * Now-playing screen with a two-page pager (playlist and current song) plus play, next, previous,
 * seek, shuffle and repeat controls. It takes the playing list and current track from the
 * MusicDataMng singleton and returns home at once if either is missing. The buttons only send
 * action strings through startService. The service's state comes back through the
 * IDBMusicPlayerListener callbacks, which update the button, the times, the seek bar and the two
 * fragments. onCreate must find all views and set mCurrentTrackObject before checkStatus and
 * createTab run, because both read them.
 */
package com.belratra.dhyohawkecewa;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belratra.dhyohawkecewa.adapter.DBSlidingTripAdapter;
import com.belratra.dhyohawkecewa.dataMng.MusicDataMng;
import com.belratra.dhyohawkecewa.fragment.FragmentPlayerListSongs;
import com.belratra.dhyohawkecewa.fragment.FragmentPlayerListenMusic;
import com.belratra.dhyohawkecewa.fragment.IDBMusicPlayerListener;
import com.belratra.dhyohawkecewa.object.TrackObject;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.belratra.dhyohawkecewa.view.CircularProgressBar;
import com.belratra.dhyohawkecewa.view.LinePageIndicator;
import com.belratra.dhyohawkecewa.view.SliderView;
import com.belratra.dhyohawkecewa.view.SliderView.OnValueChangedListener;
import com.ypyproductions.utils.DBLog;
import com.ypyproductions.utils.DirectionUtils;

import java.util.ArrayList;

public class MusicPlayerActivity extends DBFragmentActivity implements OnClickListener, IDBMusicPlayerListener{

	public static final String TAG = MusicPlayerActivity.class.getSimpleName();
	
	/**
	 * Page indices; they match the order in which createTab adds the fragments.
	 */
	public static final int TAB_PLAYLIST_SONG_INDEX = 0;
	public static final int TAB_PLAY_SONG_INDEX = 1;
	
	private ViewPager mViewPager;
	private LinePageIndicator mLineIndicator;
	
	private DBSlidingTripAdapter mTabAdapters;
	
	private CircularProgressBar mProgressBar;
	
	/**
	 * Tab titles kept parallel to mListFragments, one title per fragment.
	 */
	private ArrayList<String> mListTitle = new ArrayList<String>();
	
	/**
	 * This activity's own clone of the playing list; playSong uses it to refill MusicDataMng when
	 * the manager's list is empty.
	 */
	private ArrayList<TrackObject> mListSongs;
	
	private FragmentPlayerListSongs mFragmentPlaylist;
	private FragmentPlayerListenMusic mFragmentListenSongs;
	public DisplayImageOptions mImgDisplayOptions;
	private SliderView mSeekbar;
	private Button mBtnPlay;
	private LinearLayout mLayoutContent;
	private TextView mTvDuration;
	private TextView mTvCurrentTime;
	private RelativeLayout mLayoutControl;
	/**
	 * Control-bar layout from the XML, kept so showAds can restore it after hideAds has moved the
	 * bar to the bottom.
	 */
	private RelativeLayout.LayoutParams mTopSmallLayoutParams;
	private RelativeLayout.LayoutParams mLayoutBottomParams;
	public TrackObject mCurrentTrackObject;
	private RelativeLayout mLayoutPlay;
	private ImageView mCbShuffe;
	private ImageView mCbRepeat;
	/**
	 * Set from the "show_list" extra (false by default); it decides which page the indicator
	 * starts on.
	 */
	private boolean isShowList;
	private String[] mListStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_music_player);
		Intent mIntent = getIntent();
		if(mIntent!=null){
			isShowList=mIntent.getBooleanExtra("show_list", false);
		}
		// ArrayList.clone is shallow: the list is copied, but its TrackObject items are shared
		// with MusicDataMng.
		ArrayList<TrackObject> mListSongs = MusicDataMng.getInstance()
				.getListPlayingTrackObjects();
		mCurrentTrackObject = MusicDataMng.getInstance().getCurrentTrackObject();
		// Returning here skips every view lookup, so the rest of the class relies on this check
		// having passed.
		if (mListSongs == null || mListSongs.size() == 0||mCurrentTrackObject==null) {
			backToHome();
			return;
		}
		this.mListSongs=(ArrayList<TrackObject>) mListSongs.clone();
		
		setUpTitle();
		
		createArrayFragment();
		
		// Image options: a default music picture while loading, with memory and disk caching.
		mImgDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_rect_music_default)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mLineIndicator = (LinePageIndicator) findViewById(R.id.indicator);
		
		mProgressBar=(CircularProgressBar)findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.VISIBLE);
		mLayoutControl=(RelativeLayout)findViewById(R.id.layout_control);
		mLayoutContent=(LinearLayout)findViewById(R.id.layout_content);
		mBtnPlay=(Button)findViewById(R.id.btn_play);
		mBtnPlay.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_prev).setOnClickListener(this);
		mTvCurrentTime=(TextView)findViewById(R.id.tv_current_time);
		mTvCurrentTime.setTypeface(mTypefaceLight);
		mTvDuration=(TextView)findViewById(R.id.tv_duration);
		mTvDuration.setTypeface(mTypefaceLight);
		mSeekbar=(SliderView)findViewById(R.id.seekBar1);
		mSeekbar.setOnValueChangedListener(new OnValueChangedListener() {
			
			@Override
			public void onValueChanged(int value) {
				if (mCurrentTrackObject != null) {
					// The slider value is a percentage of the track length, e.g. 25 on a 240000 ms
					// track seeks to 60000 ms.
					int currentPos = (int) (value * mCurrentTrackObject.getDuration() / 100f);
					onProcessSeekAudio(currentPos);
				}
			}
		});
		
		mCbShuffe=(ImageView)findViewById(R.id.cb_shuffle);
		mCbShuffe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the stored setting, then reads it back to choose the icon, so the icon
				// always matches what was saved.
				boolean value=SettingManager.getShuffle(MusicPlayerActivity.this);
				SettingManager.setShuffle(MusicPlayerActivity.this, !value);
				mCbShuffe.setImageResource(SettingManager.getShuffle(MusicPlayerActivity.this)?R.drawable.ic_shuffle_black_36dp:R.drawable.ic_shuffle_grey600_36dp);
			}
		});
		
		// Only the "on" icon is set here; when shuffle is off the layout's icon is kept.
		if(SettingManager.getShuffle(this)){
			mCbShuffe.setImageResource(R.drawable.ic_shuffle_black_36dp);
		}
		
		mCbRepeat=(ImageView)findViewById(R.id.cb_repeat);
		mCbRepeat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean value=SettingManager.getRepeat(MusicPlayerActivity.this);
				SettingManager.setRepeat(MusicPlayerActivity.this, !value);
				mCbRepeat.setImageResource(SettingManager.getRepeat(MusicPlayerActivity.this)?R.drawable.ic_repeat_one_black_36dp:R.drawable.ic_repeat_grey600_36dp);
			}
		});
		
		if(SettingManager.getRepeat(this)){
			mCbRepeat.setImageResource(R.drawable.ic_repeat_one_black_36dp);
		}
		
		// Receivers are registered before checkStatus so state changes from the service are not
		// missed.
		registerCountPlayerBroadCastReceiver();
		registerMusicPlayerBroadCastReceiver(this);
		checkStatus();
		createTab();
		// Captured before showAds or hideAds can swap the control bar's layout params.
		mTopSmallLayoutParams=(RelativeLayout.LayoutParams)mLayoutControl.getLayoutParams();
		mLayoutBottomParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Replaces the loading state that checkStatus chose from the session id with the manager's
		// own loading flag.
		boolean isLoading = MusicDataMng.getInstance().isLoading();
		showLoading(isLoading);
		SettingManager.setOnline(this, true);
		
		setUpLayoutAdmob();
	}

	private void setUpTitle() {
		if(mCurrentTrackObject!=null){
			getSupportActionBar().setTitle(mCurrentTrackObject.getTitle());
		}
	}

	@Override
	public void showAds() {
		mLayoutControl.setLayoutParams(mTopSmallLayoutParams);
		mTotalMng.increaseAdviews(this);
	}

	@Override
	public void hideAds() {
		mLayoutControl.setLayoutParams(mLayoutBottomParams);
	}

	private void createTab() {
		// Added to mListFragments in the same order as the TAB_ constants, so the adapter pages
		// line up with those indices.
		mFragmentPlaylist = (FragmentPlayerListSongs) Fragment.instantiate(this, FragmentPlayerListSongs.class.getName(),null);
		mListFragments.add(mFragmentPlaylist);
		mListTitle.add(getString(R.string.title_playlist));
		
		mFragmentListenSongs = (FragmentPlayerListenMusic) Fragment.instantiate(this,FragmentPlayerListenMusic.class.getName(), null);
		mListFragments.add(mFragmentListenSongs);
		mListTitle.add(getString(R.string.title_songs));

		mTabAdapters = new DBSlidingTripAdapter(getSupportFragmentManager(), mListFragments, mListTitle);
		mViewPager.setAdapter(mTabAdapters);
		mViewPager.setCurrentItem(TAB_PLAY_SONG_INDEX, false);
		// A limit of 2 covers both pages, so neither fragment is destroyed while swiping and the
		// update calls keep reaching it.
		mViewPager.setOffscreenPageLimit(2);
		// The indicator receives the start page from isShowList: the playlist when "show_list" was
		// true, otherwise the player page.
		mLineIndicator.setViewPager(mViewPager,isShowList?TAB_PLAYLIST_SONG_INDEX:TAB_PLAY_SONG_INDEX);
	}
	/**
	 * Session id stays 0 when there is no player or the call throws; the play button is then left
	 * as is and the loading view is shown.
	 */
	private void checkStatus() {
		MediaPlayer mMediaPlayer = MusicDataMng.getInstance().getPlayer();
		int sessionId = 0;
		if (mMediaPlayer != null) {
			try {
				sessionId = mMediaPlayer.getAudioSessionId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (sessionId != 0) {
			mBtnPlay.setBackgroundResource(mMediaPlayer!=null&&mMediaPlayer.isPlaying()?R.drawable.pause_normal:R.drawable.play_normal);
		}
		showLoading(sessionId==0);
		// Safe from null only because onCreate has already returned when the current track is
		// missing.
		mTvDuration.setText(getStringFromMillis(mCurrentTrackObject.getDuration()));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_listen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			backToHome();
			break;
		case R.id.action_equalizer:
			Intent mIntent=new Intent(this,EqualizerActivity.class);
			DirectionUtils.changeActivity(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left, false, mIntent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Without a home tab it opens MainActivity with a left-to-right slide; otherwise it just
	 * finishes and reveals the screen below.
	 */
	private void backToHome() {
		if(!mTotalMng.isHasHomeTab()){
			Intent mIntent=new Intent(this,MainActivity.class);
			DirectionUtils.changeActivity(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right, true, mIntent);
		}else{
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it follows the same path as the action-bar home button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backToHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			// Player commands go out as action strings; next and previous first reset the cover
			// rotation.
			startService(".action.TOGGLE_PLAYBACK");
			break;
		case R.id.btn_next:
			stopRotationAnim();
			startService(".action.NEXT");
			break;
		case R.id.btn_prev:
			stopRotationAnim();
			startService(".action.PREVIOUS");
			break;

		default:
			break;
		}
	}

	@Override
	public void onPlayerUpdateState(boolean isPlay) {
		mBtnPlay.setBackgroundResource(isPlay?R.drawable.pause_normal:R.drawable.play_normal);
		mCurrentTrackObject = MusicDataMng.getInstance().getCurrentTrackObject();
		if(mCurrentTrackObject!=null){
			mTvDuration.setText(getStringFromMillis(mCurrentTrackObject.getDuration()));
		}
		setUpTitle();
	}

	private void updateImagePlaying() {
		if(mFragmentListenSongs!=null){
			mFragmentListenSongs.updateInformation();
		}
	}
	private void stopRotationAnim(){
		if(mFragmentListenSongs!=null){
			mFragmentListenSongs.resetRotation(true);
		}
	}
	private void updateStatePlaylist(boolean isGoTop) {
		if (mFragmentPlaylist != null) {
			mFragmentPlaylist.notifyData(isGoTop);
		}
	}
	
	public void updateFavoriteInListenSong(){
		if(mFragmentListenSongs!=null){
			mFragmentListenSongs.updateFavorite();
		}
	}
	
	@Override
	public void onPlayerError() {
		this.showToast(R.string.info_play_song_error);
		this.showLoading(false);
		stopRotationAnim();
	}
	@Override
	public void onPlayerStop() {
		// A stopped player uses a different play drawable from the play_normal used by checkStatus
		// and onPlayerUpdateState.
		mBtnPlay.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
		mSeekbar.setValue(0);
		mTvCurrentTime.setText(getStringFromMillis(0));
		mTvDuration.setText(getStringFromMillis(0));
		stopRotationAnim();
	}
	@Override
	public void onPlayerUpdatePos(int currentPos) {
		// Position 0 is ignored. For example, 90000 ms into a 180000 ms track shows 50 percent.
		if (currentPos > 0&&mCurrentTrackObject!=null) {
			mTvCurrentTime.setText(getStringFromMillis(currentPos));
			int percentage=(int)((currentPos/(float)mCurrentTrackObject.getDuration())*100f);
			mSeekbar.setValue(percentage);
		}
	}
	/**
	 * getStringDuration takes seconds, so 125000 ms is passed as 125.
	 */
	public String getStringFromMillis(long millis) {
		return getStringDuration(millis / 1000);
	}
	@Override
	public void onPlayerLoading() {
		DBLog.d(TAG, "============>onPlayerLoading");
		showLoading(true);
		// On loading a new track, the playlist is refreshed with isGoTop true and the listen page
		// reloads its details.
		updateStatePlaylist(true);
		updateImagePlaying();
	}
	
	@Override
	public void onPlayerStopLoading() {
		showLoading(false);
	}
	private void onProcessSeekAudio(int currentPos) {
		MediaPlayer mMediaPlayer = MusicDataMng.getInstance().getPlayer();
		// Seeks are dropped while the manager reports that a track is loading.
		if (mMediaPlayer != null && !MusicDataMng.getInstance().isLoading()) {
			mMediaPlayer.seekTo(currentPos);
		}
	}
	private void showLoading(boolean isShow) {
		// INVISIBLE keeps the content's space in the layout while the spinner shows; the spinner
		// itself is GONE when hidden.
		mLayoutContent.setVisibility(isShow?View.INVISIBLE:View.VISIBLE);
		mProgressBar.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	/**
	 * With a manager list present, a different id moves the index and starts playback, and the
	 * same id does nothing. With no list, this activity's copy is cloned into the manager first.
	 */
	public void playSong(TrackObject mTrackObject){
		stopRotationAnim();
		ArrayList<TrackObject> mListCurrentTrack = MusicDataMng
				.getInstance().getListPlayingTrackObjects();
		if (mListCurrentTrack != null && mListCurrentTrack.size() > 0) {
			TrackObject mCurrentTrack = MusicDataMng.getInstance()
					.getCurrentTrackObject();
			boolean isSame = mCurrentTrack != null
					&& mCurrentTrack.getId() == mTrackObject.getId();
			if (!isSame) {
				boolean isSetIndex = MusicDataMng.getInstance()
						.setCurrentIndex(mTrackObject);
				if (isSetIndex) {
					startService(".action.PLAY");
				}
			}
		} else {
			if (mListSongs != null && mListSongs.size() > 0) {
				// Cloned again so the manager and this activity never share one list object.
				MusicDataMng.getInstance().setListPlayingTrackObjects((ArrayList<TrackObject>) mListSongs.clone());
				boolean isSetIndex=MusicDataMng.getInstance().setCurrentIndex(mTrackObject);
				if(isSetIndex){
					startService(".action.PLAY");
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImgDisplayOptions=null;
		if(mListTitle!=null){
			mListTitle.clear();
			mListTitle=null;
		}
		
		// Clears only this activity's clone; the manager's playing list is untouched.
		if(mListSongs!=null){
			mListSongs.clear();
			mListSongs=null;
		}
	}
	@Override
	public void onPlayerUpdateStatus() {
		// Resyncs both icons from the stored settings whenever the service reports a status
		// change.
		mCbShuffe.setImageResource(SettingManager.getShuffle(this)?R.drawable.ic_shuffle_black_36dp:R.drawable.ic_shuffle_grey600_36dp);
		mCbRepeat.setImageResource(SettingManager.getRepeat(this)?R.drawable.ic_repeat_one_black_36dp:R.drawable.ic_repeat_grey600_36dp);
	}
	
	@Override
	public void startUpdateFavorite(int action) {
		super.startUpdateFavorite(action);
		// Tells the player about the favorite change, then refreshes the playlist without
		// scrolling and the listen page's favorite mark.
		sendBroadcastPlayer(".action.ACTION_FAVORITE", action);
		updateStatePlaylist(false);
		updateFavoriteInListenSong();
	}
	
	@Override
	public void startUpdatePlaylistHome() {
		super.startUpdatePlaylistHome();
		sendBroadcastPlayer(".action.ACTION_PLAYLIST");
	}
	
	@Override
	public void processDownload(long idSong, int action, String bonus) {
		super.processDownload(idSong, action, bonus);
		// For action 82, processDownloadDone runs only when no home tab exists. For action 83, the
		// downloading entry is removed under the same condition. All three actions refresh the
		// playlist without scrolling.
		if(action==82){
			if(!mTotalMng.isHasHomeTab()){
				processDownloadDone(idSong);
			}
			updateStatePlaylist(false);
		}else if(action==83){
			if(!mTotalMng.isHasHomeTab()){
				mTotalMng.removeDownloadingObject(idSong);
			}
			updateStatePlaylist(false);
		}else if(action==84){
			updateStatePlaylist(false);
		}
	}
	
	@Override
	public void startUpdateWhenDownload() {
		super.startUpdateWhenDownload();
		updateStatePlaylist(false);
	}
	
	@Override
	public void startDeleteSong(long id) {
		super.startDeleteSong(id);
		if(mFragmentPlaylist!=null){
			mFragmentPlaylist.deleteSong(id);
		}
		updateFavoriteInListenSong();
		// If the deleted song is the one playing, the player skips to the next song before the
		// deletion is broadcast.
		long mCurrentId = MusicDataMng.getInstance().getCurrentPlayingId();
		if(mCurrentId==id){
			startService(".action.NEXT");
		}
		sendBroadcastPlayerWithBonus(".action.ACTION_DELETE_SONG","KEY_SONG_ID", id);
	}
}
