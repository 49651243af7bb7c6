/*
 * Shows a setup step with two bundled explanatory videos, on IR repeaters and on music streaming,
 * before continuing. Both resource URIs are built in onCreateView, but a video is loaded only when
 * its link is tapped: onClick sets the URI, shows the frame and sets its title. The prepared
 * listener then starts playback, and the completion listener makes it loop. Closing the frame or
 * continuing stops playback if it is running; continuing also finishes the activity and opens
 * SetupActivity at SETUP16.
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
import com.bridano.custom.CustomTextView;
import com.bridano.utils.StringUtils;

public class SetupMeetBridanoTwo extends BaseFragment implements View.OnClickListener {

	private String PACKAGE_NAME;

	private TextureVideoView videoView;
	private TextView mMusicStream, mIRExtenders, mNextStepTv;
	private CustomTextView mTitle;
	private ImageView videoFrameClose;
	private RelativeLayout videoFrame;
	/**
	 * Built once from the raw resource names in onCreateView and reused on every tap.
	 */
	Uri uriIr;
	Uri uriMusic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_meet_bridano_two, null);
		PACKAGE_NAME = getActivity().getApplicationContext().getPackageName();
		initViews(view);
		String uriPathIr = "android.resource://" + PACKAGE_NAME + "/raw/blumooircodeext";
		String uriPathMusic = "android.resource://" + PACKAGE_NAME + "/raw/blumoomusic";
			
		addListenersForViews();
		
		uriIr = Uri.parse(uriPathIr);
		uriMusic =Uri.parse(uriPathMusic);
		
		// The controller set here is replaced with null further down, leaving the view without
		// playback controls.
		videoView.setMediaController(new MediaController(getActivity()));
	
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {					
					@Override
					public void onPrepared(MediaPlayer mp) {
						 // Starts whichever video onClick has just loaded, as soon as it is ready.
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
				// Loops the current video until the frame is closed or the fragment is destroyed.
				videoView.start();
			}
		});
		videoView.setMediaController(null);
		return view;
	}

	private void addListenersForViews() {
		mNextStepTv.setOnClickListener(this);
		videoFrameClose.setOnClickListener(this);
		mMusicStream.setOnClickListener(this);
		mIRExtenders.setOnClickListener(this);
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
		mMusicStream = (TextView) view.findViewById(R.id.music_stream);
		mIRExtenders = (TextView) view.findViewById(R.id.ir_extenders);
		mNextStepTv = (TextView) view.findViewById(R.id.continue_next);
		mTitle = (CustomTextView) view.findViewById(R.id.top_bar_title_works);
		videoView = (TextureVideoView) view.findViewById(R.id.video_how_bridano_works);
		videoFrame = (RelativeLayout) view.findViewById(R.id.video_works_frame);
		videoFrameClose = (ImageView) view
				.findViewById(R.id.btn_top_bar_close_works);

		videoFrame.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.continue_next:
			videoFrame.setVisibility(View.GONE);
			// Playback is stopped before leaving, because hiding the frame alone does not stop it.
			if (videoView != null && videoView.isPlaying()) {
				Log.e("", "video destroyed bridano works");
				videoView.stopPlayback();
			}
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP16);
			getActivity().finish(); 
			launchActResultFromFragment(SetupActivity.class, b,
					526, false);
			break;

		case R.id.btn_top_bar_close_works:
			videoFrame.setVisibility(View.GONE);
			// Hiding the frame alone would leave the video playing out of sight, so playback is
			// stopped as well.
			if (videoView != null && videoView.isPlaying()) {
				Log.e("", "video destroyed bridano works");
				videoView.stopPlayback();
			}
			break;
		case R.id.ir_extenders:
			// Setting a new URI loads that video and the prepared listener then starts it, so one
			// view can switch between both videos.
			videoView.setVideoURI(uriIr);
			videoFrame.setVisibility(View.VISIBLE);
			mTitle.setText("How IR repeater works");
			break;
		case R.id.music_stream:
			videoView.setVideoURI(uriMusic);
			videoFrame.setVisibility(View.VISIBLE);
			mTitle.setText("How music streaming works");
			break;
		default:
			break;
		}
	}

}
