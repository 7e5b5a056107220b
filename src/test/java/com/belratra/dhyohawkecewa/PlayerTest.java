package com.belratra.dhyohawkecewa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belratra.dhyohawkecewa.dataMng.MusicDataMng;
import com.belratra.dhyohawkecewa.dataMng.TotalDataManager;
import com.belratra.dhyohawkecewa.fragment.FragmentPlayerListenMusic;
import com.belratra.dhyohawkecewa.object.TrackObject;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.belratra.dhyohawkecewa.view.SliderView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private Application app = RuntimeEnvironment.getApplication();
	private MusicService service;
	private MainActivity main;
	private MusicPlayerActivity player;
	private ArrayList<TrackObject> songs;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(MusicDataMng.class, "instance", null);
		ReflectionHelpers.setStaticField(TotalDataManager.class, "instance", null);
		ValueAnimator.setDurationScale(0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240000, 500));
		HomeTest.addSongs("A", "B", "C");
		TotalDataManager.getInstance().readLibraryTrack(app);
		songs = TotalDataManager.getInstance().getListLibraryTrack();
		service = Robolectric.buildService(MusicService.class).create().get();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps a song in the song list, runs what reached the service and opens the player it asked for. */
	private void open(int position) {
		((ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, position, 0);
		runService();
		player = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle(100);
	}

	private void runService() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			service.onStartCommand(intent, 0, 1);
		}
		idle(1000);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void click(int id) {
		player.findViewById(id).performClick();
		runService();
	}

	private MediaPlayer mediaPlayer() {
		return MusicDataMng.getInstance().getPlayer();
	}

	private int resId(int id) {
		View view = player.findViewById(id);
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tapPlaysSongOnPlayerScreen() {
		((ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 0);
		assertTrue(TotalDataManager.getInstance().isHasHomeTab());
		assertEquals(songs, MusicDataMng.getInstance().getListPlayingTrackObjects());
		assertEquals("B", MusicDataMng.getInstance().getCurrentTrackObject().getTitle());
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		player = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("B", player.getSupportActionBar().getTitle());
		assertEquals("04:00", ((TextView) player.findViewById(R.id.tv_duration)).getText());
		assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar1).getVisibility());
		runService();
		assertEquals(View.GONE, player.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(mediaPlayer().isPlaying());
		assertEquals(R.drawable.pause_normal, resId(R.id.btn_play));
		idle(1000);
		assertEquals("00:01", ((TextView) player.findViewById(R.id.tv_current_time)).getText());
	}

	@Test
	public void controlsReachTheService() {
		open(2);
		click(R.id.btn_play);
		assertFalse(mediaPlayer().isPlaying());
		assertEquals(R.drawable.play_normal, resId(R.id.btn_play));
		click(R.id.btn_play);
		assertTrue(mediaPlayer().isPlaying());
		click(R.id.btn_next);
		assertEquals("A", player.getSupportActionBar().getTitle());
		click(R.id.btn_prev);
		assertEquals("C", player.getSupportActionBar().getTitle());
		SliderView slider = (SliderView) player.findViewById(R.id.seekBar1);
		slider.onProgressChanged(slider, 50, true);
		idle(0);
		assertEquals(120000, mediaPlayer().getCurrentPosition());
		click(R.id.cb_shuffle);
		click(R.id.cb_repeat);
		assertTrue(SettingManager.getShuffle(app) && SettingManager.getRepeat(app));
		assertEquals(R.drawable.ic_shuffle_black_36dp, resId(R.id.cb_shuffle));
		assertEquals(R.drawable.ic_repeat_one_black_36dp, resId(R.id.cb_repeat));
	}

	@Test
	public void completionRepeatsOrMovesOnAndErrorsShow() {
		open(0);
		SettingManager.setRepeat(app, true);
		shadowOf(mediaPlayer()).invokeCompletionListener();
		assertTrue(mediaPlayer().isPlaying());
		assertEquals("A", MusicDataMng.getInstance().getCurrentTrackObject().getTitle());
		SettingManager.setRepeat(app, false);
		ShadowMediaPlayer.addException(DataSource.toDataSource(songs.get(1).getPath()), new IOException());
		shadowOf(mediaPlayer()).invokeCompletionListener();
		runService();
		assertEquals("B", MusicDataMng.getInstance().getCurrentTrackObject().getTitle());
		assertEquals(app.getString(R.string.info_play_song_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextTrackWrapsAndShuffles() {
		MusicDataMng data = MusicDataMng.getInstance();
		data.setListPlayingTrackObjects(songs);
		assertFalse(data.setCurrentIndex(new TrackObject(99, "X", "", 0, "", "")));
		data.setCurrentIndex(songs.get(2));
		data.nextTrack(app, true);
		assertEquals(songs.get(0), data.getCurrentTrackObject());
		data.nextTrack(app, false);
		assertEquals(songs.get(2), data.getCurrentTrackObject());
		SettingManager.setShuffle(app, true);
		for (int i = 0; i < 20; i++) {
			TrackObject before = data.getCurrentTrackObject();
			data.nextTrack(app, true);
			assertNotSame(before, data.getCurrentTrackObject());
		}
	}

	@Test
	public void backGoesToSongListOrCloses() {
		TotalDataManager.getInstance().setHasHomeTab(false);
		player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
		assertTrue(player.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		TotalDataManager.getInstance().setHasHomeTab(true);
		open(0);
		player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(player.isFinishing());
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void tabsOpenOnNowPlayingOrList() {
		open(0);
		assertEquals(1, ((ViewPager) player.findViewById(R.id.pager)).getCurrentItem());
		player = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent().putExtra("show_list", true)).setup().get();
		assertEquals(0, ((ViewPager) player.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void playlistPlaysAndDeletes() {
		open(0);
		ListView list = (ListView) player.mListFragments.get(0).getView();
		assertEquals(0, list.getCheckedItemPosition());
		list.performItemClick(null, 1, 0);
		runService();
		assertEquals(1, list.getCheckedItemPosition());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		runService();
		assertEquals(2, list.getCount());
		assertEquals(TotalDataManager.indexOf(songs, 2), -1);
		assertEquals("C", MusicDataMng.getInstance().getCurrentTrackObject().getTitle());
		assertEquals(2L, shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getAction().endsWith(".action.ACTION_DELETE_SONG")).findFirst().get().getLongExtra("KEY_SONG_ID", 0));
	}

	@Test
	public void nowPlayingTogglesFavourite() {
		open(0);
		FragmentPlayerListenMusic listen = (FragmentPlayerListenMusic) player.mListFragments.get(1);
		ViewGroup view = (ViewGroup) listen.getView();
		assertEquals("A", ((TextView) view.getChildAt(1)).getText());
		CheckBox favourite = (CheckBox) view.getChildAt(3);
		favourite.performClick();
		assertTrue(favourite.isChecked());
		TotalDataManager.getInstance().readCached(app, 1);
		assertTrue(TotalDataManager.getInstance().isFavorite(songs.get(0).getId()));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getAction().endsWith(".action.ACTION_FAVORITE")));
		listen.updateInformation();
		ValueAnimator rotation = ReflectionHelpers.getField(listen, "mRotation");
		assertTrue(rotation.isStarted());
		listen.resetRotation(true);
		assertFalse(rotation.isStarted());
		click(R.id.btn_next);
		assertFalse(favourite.isChecked());
	}

	@Test
	public void downloadDoneReadsLibraryAgain() {
		open(0);
		TotalDataManager.getInstance().setHasHomeTab(false);
		HomeTest.addSongs("D");
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.ACTION_BROADCAST_DOWNLOAD").putExtra("KEY_SONG_ID", 4L).putExtra("KEY_ACTION", 82));
		runService();
		assertEquals(4, TotalDataManager.getInstance().getListLibraryTrack().size());
	}

	@Test
	public void failedAdMovesControlsDownAndShownAdCounts() {
		open(0);
		View control = player.findViewById(R.id.layout_control);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) control.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		player.showAds();
		assertEquals(0, ((RelativeLayout.LayoutParams) control.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(1, SettingManager.getPrefs(app).getInt("ad_views", 0));
	}

	/** The device's equalizer: Robolectric's lacks the level range and band levels. */
	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			Optional<ByteBuffer> value = super.getDefaultParameter(parameter);
			ByteBuffer level = ByteBuffer.allocate(parameter.limit() == 4 ? 4 : 2).order(ByteOrder.nativeOrder());
			return value.isPresent() ? value : Optional.of(parameter.limit() == 4 ? level.putShort(0, (short) -1500).putShort(2, (short) 1500) : level);
		}
	}

	@Test
	@Config(shadows = DeviceEqualizer.class)
	public void equalizerSetsBandLevels() {
		open(0);
		player.onOptionsItemSelected(new RoboMenuItem(R.id.action_equalizer));
		EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
		Equalizer effect = ReflectionHelpers.getField(equalizer, "mEqualizer");
		ViewGroup bands = (ViewGroup) ((ViewGroup) equalizer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(effect.getNumberOfBands(), bands.getChildCount());
		SeekBar first = (SeekBar) bands.getChildAt(0);
		first.setProgress(first.getMax());
		assertEquals(effect.getBandLevelRange()[1], effect.getBandLevel((short) 0));
		MusicDataMng.getInstance().setPlayer(null);
		assertTrue(Robolectric.buildActivity(EqualizerActivity.class).setup().get().isFinishing());
	}
}
