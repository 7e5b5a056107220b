package com.belratra.dhyohawkecewa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the manifest's launcher as the host would and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {
	@Test
	public void start() throws Exception {
		Intent mIntent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belratra.dhyohawkecewa");
		Activity mActivity = Robolectric.buildActivity(Class.forName(mIntent.getComponent().getClassName()).asSubclass(Activity.class), mIntent).setup().get();
		assertEquals(Home.class, mActivity.getClass());
		print(mActivity.getWindow().getDecorView());
	}

	private static void print(View mView) {
		if (mView instanceof TextView) {
			System.out.println(((TextView) mView).getText());
		}
		for (int i = 0; mView instanceof ViewGroup && i < ((ViewGroup) mView).getChildCount(); i++) {
			print(((ViewGroup) mView).getChildAt(i));
		}
	}
}
