package com.belratra.dhyohawkecewa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import com.belratra.dhyohawkecewa.dataMng.TotalDataManager;
import com.belratra.dhyohawkecewa.setting.SettingManager;
import com.ypyproductions.utils.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** Adds songs to the device's media, as the host would. */
	static void addSongs(String... titles) {
		for (String title : titles) {
			ContentValues values = new ContentValues();
			values.put(Media.TITLE, title);
			values.put(Media.DISPLAY_NAME, title + ".mp3");
			values.put(Media.RELATIVE_PATH, "Music/");
			values.put(Media.DURATION, 240000);
			values.put(Media.IS_MUSIC, 1);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	@Test
	public void startCountsOneOpenAndReadsData() throws Exception {
		addSongs("B", "A");
		File cache = IOUtils.getDiskCacheDir(RuntimeEnvironment.getApplication(), "cache");
		cache.mkdirs();
		FileWriter writer = new FileWriter(new File(cache, "1.json"));
		writer.write("[7]");
		writer.close();
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		home.recreate();
		assertEquals(1, SettingManager.getNumberOpenApp(home.get()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), home.get().getPackageName()).isDirectory());
		FutureTask<Void> task = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(task);
		task.get();
		TotalDataManager data = TotalDataManager.getInstance();
		assertEquals("[A, B]", data.getListLibraryTrack().toString());
		assertTrue(data.isFavorite(7));
		assertEquals(5, ReflectionHelpers.<JSONArray>getField(data, "mListGenres").length());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		for (String types : new String[] { "t", " " }) {
			Home home = Robolectric.buildActivity(Home.class, new Intent().putExtra("KEY_TYPES", types)).setup().get();
			home.findViewById(R.id.iv_play).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types.equals("t"), intent.hasExtra("KEY_TYPES"));
		}
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.iv_video).performClick();
		assertEquals(ViewVideoa.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.iv_share).performClick();
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.belratra.dhyohawkecewa", share.getStringExtra(Intent.EXTRA_TEXT));
		home.findViewById(R.id.iv_rate).performClick();
		assertEquals("market://details?id=com.belratra.dhyohawkecewa", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void startAppOnlyForAdType2() {
		assertNull(ReflectionHelpers.getField(Robolectric.buildActivity(Home.class).setup().get(), "startAppAd"));
		RuntimeEnvironment.getApplication().getSharedPreferences(Home.DOBAO_SHARPREFS, 0).edit().putInt("type_ads", 2).commit();
		assertNotNull(ReflectionHelpers.getField(Robolectric.buildActivity(Home.class).setup().get(), "startAppAd"));
	}

	@Test
	public void videoTapOpensItsLink() {
		ViewVideoa video = Robolectric.buildActivity(ViewVideoa.class).setup().get();
		assertEquals("Second video", video.getListView().getItemAtPosition(1));
		video.getListView().performItemClick(null, 1, 0);
		assertEquals("https://www.example.com/videos/second.mp4", shadowOf(video).getNextStartedActivity().getDataString());
	}
}
