package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.db.DatabaseHelper;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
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

	@Test
	public void anUpdateOpensTheOlderDatabaseAndGivesEachPadItsOwnDevice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the database of an older version, its recent table already there, with two devices' pads
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		db.execSQL("insert into remote_actions (uniqueDeviceCode, device, codeset, viewType) values ('1', 'TV', '1', 5), ('2', 'DVD', '2', 5)");
		db.setVersion(20);
		db.close();
		app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		assertEquals(DashboardActivity.class, AppStart.launch().getClass());

		db = new DatabaseHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery("select function from remote_actions order by uniqueDeviceCode", null);
		List<String> functions = new ArrayList<String>();
		while (c.moveToNext()) {
			functions.add(c.getString(0));
		}
		c.close();
		assertEquals(Arrays.asList("TV", "DVD"), functions);
	}

	private static String screen(Activity activity) {
		return activity.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME);
	}
}
