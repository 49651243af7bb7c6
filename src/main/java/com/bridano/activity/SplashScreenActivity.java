/*
 * Runs first on launch. It writes the database file path, the database version and the firmware
 * URL and version into the app preferences. It then has IRDbSingletone copy the database asset if
 * needed. Last, it opens DashboardActivity, or SetupActivity with SCREEN_NAME_SETUP14 when setup
 * is not done.
 */
package com.bridano.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.bridano.R;
import com.bridano.db.IRDbSingletone;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.utils.StringUtils;

/**
 * Launcher. Stores where the IR code database lives and the settings the rest of the app reads,
 * copies the database asset there once, then opens the setup or the dashboard.
 */
public class SplashScreenActivity extends BaseFragmentActivity {

	/**
	 * Folder of the encrypted IR code database, read by EncryptDataBaseHelper.
	 */
	public static String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DatabaseCipher/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// These values are rewritten on every launch from string resources, so the stored ones
		// always match the installed build. commit completes the write before the next line runs.
		SharedPreferences prefs = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE);
		// The path must be stored before the first IRDbSingletone.getObject: EncryptDataBaseHelper
		// reads it once, when the singleton is created.
		prefs.edit().putString(StringUtils.PREF_FILE_PATH_STRING, DATABASE_PATH + "irdbenc.db")
				.putString(StringUtils.PREF_DB_VER, getString(R.string.db_version))
				.putString(StringUtils.PREF_APP_URL, getString(R.string.firmware_url))
				.putString(StringUtils.PREF_APP_VERSION, getString(R.string.firmware_version)).commit();

		// Copies the asset only when the file is not there yet.
		IRDbSingletone.getObject(this).Copy();

		// A missing KEY_IS_SETUP_DONE counts as not done, so a first run goes to setup.
		if (prefs.getBoolean(StringUtils.KEY_IS_SETUP_DONE, false)) {
			launchActivity(DashboardActivity.class, null, true);
		} else {
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP14);
			launchActivity(SetupActivity.class, b, true);
		}
	}
}
