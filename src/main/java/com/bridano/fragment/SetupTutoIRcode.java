/*
 * Shows the IR-code tutorial video in a loop and, when its button is tapped, stops the video and
 * opens the next setup screen. onCreateView inflates the layout, binds the video view and button
 * in initViews, and sets this fragment as the button's click listener. It then loads the raw video
 * into the TextureVideoView, starts playback when the player is prepared and restarts it on
 * completion. onDestroy stops playback if the video is still running when the fragment goes away.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.bridano.IVideoBufferCallback;
import com.bridano.R;
import com.bridano.TextureVideoView;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

public class SetupTutoIRcode extends BaseFragment implements View.OnClickListener{


	private Context mContext;
	private RelativeLayout mRoot,mYesCloud;
	private TextureVideoView videoView;
	/**
	 * Set in onCreateView and used only to build the resource URI for the video.
	 */
	private String PACKAGE_NAME;
	
	
	public SetupTutoIRcode() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Removes whatever views the host container currently shows so only this screen's layout
		// remains.
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_ircode_ext, null);
	
        
         PACKAGE_NAME = getActivity().getApplicationContext().getPackageName();
        
         initViews(view);
         addListenersForViews();
         
        
         String uriPath = "android.resource://" + PACKAGE_NAME + "/raw/blumooircodeext";
         Uri uri = Uri.parse(uriPath);
         videoView.setVideoURI(uri);
         videoView.setMediaController(new MediaController(getActivity()));
         videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			 
			 
             public void onPrepared(MediaPlayer mp) {
            	 videoView.setBackground(null);
                 videoView.start();
             } 
		 });
         videoView.setPlaybackBufferListener(new IVideoBufferCallback() {
			
			@Override
			public void videoBufferCallback(boolean show) {
				// The show argument is not checked; every buffering callback just clears the
				// background.
				videoView.setBackground(null);
				
			}
		});
         // loop the tutorial video
         videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				 videoView.start();
			}
		});
         
         // Setting the controller to null at the end leaves the video without playback controls.
         videoView.setMediaController(null);
		return view;

}
	
	
	

	private void addListenersForViews() {
		mYesCloud.setOnClickListener(this);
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// A paused or already stopped video fails isPlaying and is not stopped here.
		if(videoView != null && videoView.isPlaying()){
			Log.e("","video destroyed bridano ircode");
			 videoView.stopPlayback();
		}
	}
	
	private void initViews(View view) {
		mRoot = (RelativeLayout) view.findViewById(R.id.rootlay);
		videoView= (TextureVideoView) view.findViewById(R.id.video_ircode_ext);
		mYesCloud = (RelativeLayout) view.findViewById(R.id.btn_video_ircode_ext);
		
		
	}






	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		// The only id handled; clicks from any other view fall through the switch unchanged.
		case R.id.btn_video_ircode_ext:
			
			if(videoView != null && videoView.isPlaying()){
				Log.e("","video destroyed bridano ircode");
				 videoView.stopPlayback();
			}
			
	        Bundle args = new Bundle();
			// Hands SetupActivity, SCREEN_NAME_SETUP13 under KEY_SCREEN_NAME, request code 212 and
			// true to launchActResultFromFragment.
			args.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP13);
			launchActResultFromFragment(SetupActivity.class,args,212,true);
			
			break;
		}
		
	}

}
