/*
 * Shows a setup step that can play an explanatory video bundled in the app's raw resources, then
 * moves to the next setup screen. onCreateView builds the resource URI from the package name and
 * hands it to the video view. It also registers listeners so playback starts once the video is
 * prepared and restarts on completion, which makes it loop. The video frame starts hidden; onClick
 * shows or hides it, or finishes the activity and opens SetupActivity at SETUP15, and onDestroy
 * stops playback if it is still running.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.IVideoBufferCallback;
import com.bridano.R;
import com.bridano.TextureVideoView;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

public class SetupMeetBridanoOne extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView; needed to form android.resource URIs for this app's raw files.
	 */
	private String PACKAGE_NAME;

	private TextureVideoView videoView;
	private TextView mHowItWorks, mNextStepTv;
	private ImageView videoFrameClose;
	private RelativeLayout videoFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_meet_bridano_one, null);
		PACKAGE_NAME = getActivity().getApplicationContext().getPackageName();
		initViews(view);
		String uriPath = "android.resource://" + PACKAGE_NAME
				+ "/raw/blumoohowitworks";
		addListenersForViews();
		Uri uri = Uri.parse(uriPath);
		videoView.setVideoURI(uri);
		videoView.setMediaController(new MediaController(getActivity()));
		

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {					
					@Override
					public void onPrepared(MediaPlayer mp) {
						 // The background is cleared once the video is ready, and again from the
						 // buffer callback below.
						 videoView.setBackground(null);
						videoView.start();
					}
				});
		videoView.setPlaybackBufferListener(new IVideoBufferCallback() {			
			@Override
			public void videoBufferCallback(boolean showThumbnail) {
				 videoView.setBackground(null);		
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting on completion makes the video loop until playback is stopped.
				videoView.start();
			}
		});
		// Replaces the controller set above, so the view ends up with no playback controls.
		videoView.setMediaController(null);
		return view;
	}

	private void addListenersForViews() {
		mNextStepTv.setOnClickListener(this);
		videoFrameClose.setOnClickListener(this);
		mHowItWorks.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (videoView != null && videoView.isPlaying()) {
			Log.e("", "video destroyed bridano works");
			videoView.stopPlayback();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initViews(View view) {
		mHowItWorks = (TextView) view.findViewById(R.id.how_it_works);
		mNextStepTv = (TextView) view.findViewById(R.id.continue_next);
		videoView = (TextureVideoView) view.findViewById(R.id.video_how_bridano_works);
		videoFrame = (RelativeLayout) view.findViewById(R.id.video_works_frame);
		videoFrameClose = (ImageView) view
				.findViewById(R.id.btn_top_bar_close_works);

		// The video frame stays hidden until the how-it-works link is tapped.
		videoFrame.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.how_it_works:
			videoFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.continue_next:

			videoFrame.setVisibility(View.GONE);

			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME,StringUtils.SCREEN_NAME_SETUP15);
			// The current activity is finished before the next SetupActivity screen is launched
			// with request code 525.
			getActivity().finish(); 
			launchActResultFromFragment(SetupActivity.class, b,
					525, false);
			break;

		case R.id.btn_top_bar_close_works:
			videoFrame.setVisibility(View.GONE);

			break;

		default:
			break;
		}
	}
}
