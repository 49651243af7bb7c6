/*
 * Plays a bundled raw video with a standard media controller and closes itself when the video
 * ends. The result intent is built before playback starts, from the "result", device-code and
 * "actionType" extras it was started with.
 */
package com.bridano;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.utils.StringUtils;

/**
 * Plays the "how to add a macro" video once. However it is left, it hands back the selection it
 * was opened with, so OptionsRemoteListDialogActivity goes on adding the macro.
 */
public class WatchDemoActivity extends BaseFragmentActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_demo);

		// Set first, so every way out, including Back before the video loads, returns the same
		// RESULT_OK data.
		Intent in = new Intent();
		in.putExtra("result", getIntent().getStringExtra("result"));
		in.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, getIntent().getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE));
		// A missing actionType is returned as 1.
		in.putExtra("actionType", getIntent().getIntExtra("actionType", 1));
		setResult(RESULT_OK, in);

		videoView = (VideoView) findViewById(R.id.video_watch_demo);
		// The android.resource URI names the raw resource in this package, so the clip plays from
		// the APK.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/macro_for_app"));
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// Called right after the URI is set; VideoView holds the start until the clip is prepared.
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is stopped only if it is still running at destroy.
		if (videoView != null && videoView.isPlaying())
			videoView.stopPlayback();
	}
}
