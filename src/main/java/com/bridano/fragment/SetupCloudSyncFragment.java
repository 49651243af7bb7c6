/*
 * Setup screen where the user turns cloud sync on or off and then continues. State is kept in the
 * "cloud_sync" preferences rather than in fields, so every click reads "sync_text" again before
 * acting. onCreateView forces "sync_text" to true before initViews reads it, so the toggle always
 * opens in the on state. The toggle click flips "sync_text", "syncEnabled" and "CloudButtonSync".
 * Continue then either goes to the dashboard or on to setup step 8. The more-about view leads to
 * setup step 17.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

/**
 * Setup screen with a sync toggle whose state lives in "sync_text" in "cloud_sync". Continue goes
 * to the dashboard or to setup step 8, depending on the toggle and Singleton.isNewBridano().
 */
public class SetupCloudSyncFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView mNext, mMoreRemoteShare, mYesCloud, mNoCloud;
	private boolean newBridano;
	/**
	 * Cached copy of "sync_text"; it is refreshed from preferences at the start of each click, so
	 * the stored value is the one that counts.
	 */
	private boolean syncText;
	private ImageView mCloudBtnsToggle;
	private RelativeLayout mCloudButton;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_remoteshare_two, null);

		// Runs before initViews reads the same key, so each new view starts with sync on and any
		// earlier off choice is replaced.
		getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
				.edit().putBoolean("sync_text", true).commit();
		initViews(view);
		addListenersForViews();
		// getArguments() must not be null here; a fragment created without arguments throws after
		// the view has already been inflated.
		newBridano = getArguments().getBoolean("newBridano", false);
		return view;
	}

	private void addListenersForViews() {
		mNext.setOnClickListener(this);
		mMoreRemoteShare.setOnClickListener(this);
		mCloudButton.setOnClickListener(this);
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
	}

	private void initViews(View view) {
		mNext = (TextView) view.findViewById(R.id.continue_next);
		mMoreRemoteShare = (TextView) view
				.findViewById(R.id.more_about_remote_share);
		syncText = getActivity().getSharedPreferences("cloud_sync",
				Context.MODE_PRIVATE).getBoolean("sync_text", false);
		mCloudButton = (RelativeLayout)view.findViewById(R.id.setup_cloud_buts);
		mCloudBtnsToggle = (ImageView)view.findViewById(R.id.set_cloud_buts_toggle);
		
		// Picks the toggle drawable from the value just read; after the write above this is
		// toggle_on.
		if (syncText) {
			mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_next:
			
			syncText = getActivity().getSharedPreferences("cloud_sync",
					Context.MODE_PRIVATE).getBoolean("sync_text", false);
			// Sync on: "syncEnabled" and "cloud_yes" become true and "copy_from" false before
			// navigating; "copy_to" is left as it was.
			if(syncText){
				
			getActivity()
					.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
					.edit().putBoolean("syncEnabled", true).commit();
			// for sync copy to/copy from
			getActivity()
					.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
					.edit().putBoolean("copy_from", false).commit();
	
			getActivity().getSharedPreferences("cloud_sync", 0).edit()
					.putBoolean("cloud_yes", true).commit();
			getActivity().getSharedPreferences("bridano_device",
					Context.MODE_PRIVATE).getString("currentDevice", "");
		// Existing device: the host must be a SetupActivity or this cast throws; it is marked with
		// setToDashboard(true), then the dashboard is brought forward and the host finished.
		if(!Singleton.isNewBridano()){
			
			((SetupActivity) getActivity()).setToDashboard(true);

				Intent finishIntent = new Intent(getActivity(),
						DashboardActivity.class);
				finishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finishIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(finishIntent);
				getActivity().finish();
			}
			else{
			// New device with sync on: goes to setup step 8 with "cs" = "0" and request code 701,
			// the same target as the sync-off branch below.
			getActivity().finish();
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP8);
			b.putString("cs", "0");
			launchActResultFromFragment(SetupActivity.class, b, 701,
					true);
			}
			
			}else{
				// Sync off writes nothing here; "syncEnabled" was already cleared when the toggle
				// was turned off.
				getActivity().finish();
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME,
						StringUtils.SCREEN_NAME_SETUP8);
				b.putString("cs", "0");
				launchActResultFromFragment(SetupActivity.class, b, 701,
						true);
			}	
			break;
			
		case R.id.setup_cloud_buts:
			// The current state is read from preferences, so two taps in a row flip it off and
			// then back on.
			syncText = getActivity().getSharedPreferences("cloud_sync",
					Context.MODE_PRIVATE).getBoolean("sync_text", false);
			
			if(syncText){
				// Turning off: drawable off, "sync_text" and "syncEnabled" false, and
				// "CloudButtonSync" set to the no_text string.
				mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
				getActivity()
				.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
				.edit().putBoolean("sync_text", false).commit();
				SharedPreferences cloudSyncingPreferences = getActivity()
						.getSharedPreferences("cloud_sync",
								Context.MODE_PRIVATE);
				cloudSyncingPreferences.edit()
						.putBoolean("syncEnabled", false).commit();
				getActivity()
				.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
					.edit().putString("CloudButtonSync",getString(R.string.no_text)).commit();	
			}
			else{
				// Turning on sets only "sync_text" and "CloudButtonSync"; "syncEnabled" is set
				// later, when continue is tapped with sync on.
				mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
				getActivity()
				.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
				.edit().putBoolean("sync_text", true).commit();
				
				getActivity()
				.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
					.edit().putString("CloudButtonSync", getString(R.string.yes_text)).commit();
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME,
						StringUtils.SCREEN_NAME_SETUP6);			
				b.putBoolean(StringUtils.KEY_FROM_SETTINGS, true);
			}

			break;
			
		case R.id.more_about_remote_share:
 
			// Opens setup step 17 for a result with request code 528, after the host is finished.
			Bundle b2 = new Bundle();
			b2.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP17);
			getActivity().finish();
			launchActResultFromFragment(SetupActivity.class, b2,
					528, false);

			break;
		}
	}


}
