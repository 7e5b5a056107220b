/*
 * Robolectric tests that drive the app's screens and MusicService together. setUp clears both data
 * singletons, makes every media source last 240000 ms and prepare in 500 ms, adds three music rows
 * titled B, A and C to the media store, and builds the service. Robolectric does not run started
 * services, so the helpers pass each queued service intent to onStartCommand by hand. They then
 * advance the main looper one second so that preparation and position ticks fire.
 */
package com.belratra.dhyohawkecewa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.provider.MediaStore.Audio.Media;
import android.view.*;
import android.widget.*;

import com.belratra.dhyohawkecewa.dataMng.*;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.belratra.dhyohawkecewa.view.SliderView;
import com.ypyproductions.utils.IOUtils;

import java.io.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private Application app = RuntimeEnvironment.getApplication();
	private MusicService service;
	private MusicPlayerActivity player;

	@Before
	public void setUp() {
		// The singletons survive between tests, so they are reset by reflection.
		ReflectionHelpers.setStaticField(MusicDataMng.class, "instance", null);
		ReflectionHelpers.setStaticField(TotalDataManager.class, "instance", null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240000, 500));
		for (String title : "B A C".split(" ")) {
			ContentValues values = new ContentValues();
			values.put(Media.TITLE, title);
			values.put(Media.DURATION, 240000);
			values.put(Media.IS_MUSIC, 1);
			app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		// Sorted by title, the library is A, B, C, so position 0 is A, 1 is B and 2 is C.
		TotalDataManager.getInstance().readLibraryTrack(app);
		service = Robolectric.buildService(MusicService.class).create().get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps a song of the song list; the service gets the intent before the player screen starts. */
	private void open(int position) {
		MainActivity main = start(MainActivity.class, null);
		((AdapterView<?>) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, position, 0);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		// The player screen starts with the exact intent MainActivity sent.
		player = start(MusicPlayerActivity.class, started(main));
	}

	private void runService() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			service.onStartCommand(intent, 0, 1);
		}
		// One second covers the 500 ms preparation. The first position tick is posted a second
		// after onPrepared, so it needs a second call.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private void click(int id) {
		player.findViewById(id).performClick();
		runService();
	}

	private String title() {
		return player.getSupportActionBar().getTitle().toString();
	}

	private int image(int id) {
		View view = player.findViewById(id);
		// Returns the resource id the shown drawable came from: an ImageView's image, or otherwise
		// the view's background.
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	/** The start command: the manifest's launcher, printing what it shows. */
	@Test
	public void start() throws Exception {
		File cache = IOUtils.getDiskCacheDir(app, "cache");
		cache.mkdirs();
		// The cached id list for type 1 is written before launch so that its loading can be
		// checked.
		new FileOutputStream(new File(cache, "1.json")).write("[7]".getBytes());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// recreate builds the activity a second time.
		ShadowView.dump(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class)).setup().recreate().get().getWindow().getDecorView());
		// The open count stays at 1 despite the second creation.
		assertEquals(1, SettingManager.getNumberOpenApp(app));
		// A no-op queued on AsyncTask's serial executor finishes only after tasks queued before
		// it, so waiting on it waits for those tasks.
		FutureTask<Void> task = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(task);
		task.get();
		// Type 1 holds the written id, and the list under key 5 exists but is empty.
		assertEquals("{1=[7], 5=[]}", ReflectionHelpers.getField(TotalDataManager.getInstance(), "mListCached").toString());
		assertNotNull(ReflectionHelpers.getField(TotalDataManager.getInstance(), "mListGenres"));
	}

	@Test
	public void homeButtons() {
		// The array holds the same interned literal as "t", so == is true only on the first pass.
		// Only then should the song list receive KEY_TYPES.
		for (String types : new String[] { "t", " " }) {
			Home home = start(Home.class, new Intent().putExtra("KEY_TYPES", types));
			home.findViewById(R.id.iv_play).performClick();
			Intent intent = started(home);
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types == "t", intent.hasExtra("KEY_TYPES"));
		}
		Home home = start(Home.class, null);
		home.findViewById(R.id.iv_video).performClick();
		Intent intent = started(home);
		assertEquals(ViewVideoa.class.getName(), intent.getComponent().getClassName());
		ViewVideoa videos = start(ViewVideoa.class, intent);
		// The second entry of the bundled videos.json is checked here, and its link below.
		assertEquals("Interview", videos.getListView().getItemAtPosition(1));
		videos.getListView().performItemClick(null, 1, 0);
		assertEquals("https://example.com/2", started(videos).getDataString());
		home.findViewById(R.id.iv_share).performClick();
		// Share goes through a chooser, and the wrapped intent's text ends with the package id.
		assertTrue(started(home).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.belratra.dhyohawkecewa"));
		home.findViewById(R.id.iv_rate).performClick();
		assertEquals("market://details?id=com.belratra.dhyohawkecewa", started(home).getDataString());
		// startAppAd stays null by default and is set once type_ads is 2 in Home's prefs.
		assertNull(ReflectionHelpers.getField(home, "startAppAd"));
		app.getSharedPreferences(Home.DOBAO_SHARPREFS, Context.MODE_PRIVATE).edit().putInt("type_ads", 2).commit();
		assertNotNull(ReflectionHelpers.getField(start(Home.class, null), "startAppAd"));
	}

	@Test
	public void songTapPlaysItOnThePlayer() {
		open(1);
		assertEquals("B", title());
		assertEquals("04:00", ((TextView) player.findViewById(R.id.tv_duration)).getText());
		assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar1).getVisibility());
		runService();
		assertEquals(View.GONE, player.findViewById(R.id.progressBar1).getVisibility());
		// The pause icon means the track is playing.
		assertEquals(R.drawable.pause_normal, image(R.id.btn_play));
		runService();
		// One second after onPrepared, the position tick reports 1000 ms.
		assertEquals("00:01", ((TextView) player.findViewById(R.id.tv_current_time)).getText());
	}

	@Test
	public void serviceFollowsControls() {
		open(2);
		runService();
		SliderView slider = (SliderView) player.findViewById(R.id.seekBar1);
		// Half of the 0 to 100 slider seeks to 120000 ms of the 240000 ms track.
		slider.onProgressChanged(slider, 50, true);
		ShadowLooper.idleMainLooper();
		assertEquals(120000, MusicDataMng.getInstance().getPlayer().getCurrentPosition());
		click(R.id.btn_play);
		assertEquals(R.drawable.play_normal, image(R.id.btn_play));
		// From C at index 2, next wraps to 0 (A), and previous goes back to 2 (C).
		click(R.id.btn_next);
		assertEquals("A", title());
		click(R.id.btn_prev);
		assertEquals("C", title());
		SettingManager.setRepeat(app, true);
		// With repeat on, completion restarts the same player.
		shadowOf(MusicDataMng.getInstance().getPlayer()).invokeCompletionListener();
		assertTrue(MusicDataMng.getInstance().getPlayer().isPlaying());
		SettingManager.setRepeat(app, false);
		// Track A's source now throws. The completion advances to index 0, and the setDataSource
		// failure runs onError, whose error broadcast appears as a toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MusicDataMng.getInstance().getListPlayingTrackObjects().get(0).getPath()), new IOException());
		shadowOf(MusicDataMng.getInstance().getPlayer()).invokeCompletionListener();
		runService();
		assertEquals("A", title());
		assertEquals(app.getString(R.string.info_play_song_error), ShadowToast.getTextOfLatestToast());
		click(R.id.cb_shuffle);
		click(R.id.cb_repeat);
		assertEquals(R.drawable.ic_shuffle_black_36dp, image(R.id.cb_shuffle));
		assertEquals(R.drawable.ic_repeat_one_black_36dp, image(R.id.cb_repeat));
		// With shuffle on, next always picks an index other than A's.
		click(R.id.btn_next);
		assertNotEquals("A", title());
	}

	@Test
	public void backGoesToSongListOrCloses() {
		player = start(MusicPlayerActivity.class, null);
		// Opened directly, the player starts the song list.
		assertEquals(MainActivity.class.getName(), started(player).getComponent().getClassName());
		open(0);
		player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back finishes the player without starting another screen.
		assertTrue(player.isFinishing());
		assertNull(started(player));
	}
}
