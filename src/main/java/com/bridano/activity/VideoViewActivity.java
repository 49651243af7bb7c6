/*
 * Plays the bundled raw "configbg" video in a loop. If the intent carries EXIT=true, the activity
 * finishes right away; otherwise it opens SetupActivity at setup screen 5 unless the
 * "CloudButtonSync" value in "a2dp_Pref" equals "yes", ignoring case. Playback is stopped in
 * onDestroy.
 */
package com.bridano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bridano.R;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.utils.StringUtils;

public class VideoViewActivity extends BaseFragmentActivity {

	private VideoView videoView;

	Bundle extras = null;

	private Activity ctx = null;

	private String PACKAGE_NAME;

	float cloudtimeStamp;

	long localtimeStamp;

	private String cloudSyncButton = null;

	boolean isExitCalled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);
		ctx = this;
		videoView = (VideoView) findViewById(R.id.app_videoview);

		PACKAGE_NAME = getApplicationContext().getPackageName();

		extras = getIntent().getExtras();

		SharedPreferences cloudsyncBut = getSharedPreferences("a2dp_Pref",
				Context.MODE_PRIVATE);
		cloudtimeStamp = 1.1249603f;

		localtimeStamp = cloudsyncBut.getLong("localTime", 0);

		// Defaults to the no text string, so with nothing stored the setup screen opens.
		cloudSyncButton = cloudsyncBut.getString("CloudButtonSync",
				getString(R.string.no_text));

		String uriPath = "android.resource://" + PACKAGE_NAME
				+ "/raw/configbg";

		Uri uri = Uri.parse(uriPath);

		videoView.setVideoURI(uri);
		videoView.setMediaController(new MediaController(this));

		// Restarting on completion is what makes the video loop.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				videoView.start();
			}
		});

		videoView.start();
		videoView.requestFocus();
		// Clearing the controller after start leaves the video without on-screen controls.
		videoView.setMediaController(null);

		isExitCalled = getIntent() != null ? getIntent().getBooleanExtra(
				"EXIT", false) : false;

		if (isExitCalled) {
			finish();
		} else if (!(cloudSyncButton.equalsIgnoreCase("yes"))) {
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP5);
			launchActivity(SetupActivity.class, b, false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("ondestory", "videoview screen destroyed");
		// Stops playback only if the video is still playing.
		if (videoView != null && videoView.isPlaying())
			videoView.stopPlayback();
	}

}
