package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunWalksTheIntroToTheHubSearch() throws Exception {
		Activity activity = AppStart.launch();
		assertEquals(SetupActivity.class, activity.getClass());
		assertEquals(StringUtils.SCREEN_NAME_SETUP14, screen(activity));
		assertTrue(AppStart.screenTexts(activity).contains(activity.getString(R.string.set_meet_blu_one_blutooth)));

		for (String next : new String[] { StringUtils.SCREEN_NAME_SETUP15, StringUtils.SCREEN_NAME_SETUP16,
				StringUtils.SCREEN_NAME_SETUP7 }) {
			activity.findViewById(R.id.continue_next).performClick();
			activity = AppStart.build(shadowOf(activity).getNextStartedActivity());
			assertEquals(next, screen(activity));
		}
	}

	@Test
	public void finishedSetupStartsTheDashboard() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		assertEquals(DashboardActivity.class, AppStart.launch().getClass());
	}

	private static String screen(Activity activity) {
		return activity.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME);
	}
}
