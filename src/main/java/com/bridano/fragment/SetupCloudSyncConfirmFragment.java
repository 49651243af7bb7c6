/*
 * Asks whether cloud data should be copied to or copied from the cloud, and stores the answer in
 * the "cloud_sync" preferences. Every click first sets "syncEnabled"; the chosen button then
 * writes "copy_to" and "copy_from" so that exactly one of them is true. The KEY_FROM_SETTINGS
 * argument picks the exit: from settings both choices return to the dashboard, otherwise setup
 * continues at step 1. The static Uid is set by setHubId; on the settings copy-from path it is
 * loaded from "idi" in "common_data" when still null.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.callbacks.IDCallback;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

public class SetupCloudSyncConfirmFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView mCopyTo, mCopyFrom;
	/**
	 * Static, so it is shared by all instances and outlives a single fragment. It is set by setHubId
	 * or, on the settings copy-from path, read from preferences.
	 */
	private static String Uid;
	private Bundle mBundle;
	/**
	 * False unless the arguments carry KEY_FROM_SETTINGS; onClick branches on it for both buttons.
	 */
	private boolean isFromSettings = false;
	private Activity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		container.removeAllViews();
		mBundle = getArguments();
		if (mBundle != null) {
			isFromSettings = mBundle.getBoolean(StringUtils.KEY_FROM_SETTINGS);
		}
		View view = inflater.inflate(R.layout.fragment_cloudsync_confirm, null);
		initViews(view);
		addListenersForViews();
		return view;
	}

	private void addListenersForViews() {
		mCopyTo.setOnClickListener(this);
		mCopyFrom.setOnClickListener(this);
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
		mCopyTo = (TextView) view.findViewById(R.id.copy_to);
		mCopyFrom = (TextView) view.findViewById(R.id.copy_from);
	}


	/**
	 * Overwrites the shared Uid with parsedField, including with null, for every instance of this
	 * fragment.
	 */
	public static void setHubId(IDCallback callBack ,String parsedField){
		Uid = parsedField;
		}
	
	
	@Override
	public void onClick(View v) {
		// Written before the switch, so sync is marked enabled for any click on this listener,
		// whatever choice follows.
		getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE)
				.edit().putBoolean("syncEnabled", true).commit();
		switch (v.getId()) {

		// Copy to cloud
		case R.id.copy_to:
			Bundle b2 = new Bundle();
			b2.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP1);
			// Both flags are written on every choice, as two separate commits, so after a click
			// only the chosen direction is true.
			getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).
			edit().putBoolean("copy_to", true).commit();
			getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).
			edit().putBoolean("copy_from", false).commit();
			// From settings no network check is made; the dashboard is shown directly.
			if (isFromSettings) {
				moveToDashboard();
				
			} else {
				// Continuing setup needs a connection; offline, only a toast is shown and the host
				// stays open, though the flags above are already saved.
				if (Singleton.getInstance().networkStatus(getActivity())) {
					getActivity().finish();
					// Setup step 1 is started for a result with request code 601 after the host is
					// finished.
					launchActResultFromFragment(SetupActivity.class, b2,
							601, true);
				} else {
					Toast.makeText(getActivity(), "Please connect to internet",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		// Copy from cloud
		case R.id.copy_from:
			Bundle b3 = new Bundle();
			b3.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP1);
			getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).
			edit().putBoolean("copy_from", true).commit();
			getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).
			edit().putBoolean("copy_to", false).commit();
			SharedPreferences settings = getActivity().getSharedPreferences("common_data", Context.MODE_PRIVATE);
			
			if (isFromSettings) {
				
				// Uid is loaded from "idi" only when nothing has set it yet; it becomes an empty
				// string when that preference is missing.
				if(Uid == null)
				{
					Uid = settings.getString("idi", "");
				}
				moveToDashboard();
			} else {

				// The copy-from setup path does not check the network, does not finish the host
				// and uses the non-result launcher.
				launchActFromFragment(SetupActivity.class, b3, false);

			}

			break;

		}

	}

	/**
	 * Shared exit for both settings paths: finishes the host, then brings DashboardActivity
	 * forward with CLEAR_TOP and REORDER_TO_FRONT.
	 */
	private void moveToDashboard() {
		getActivity().finish();

		Intent finishIntent = new Intent(getActivity(),
				DashboardActivity.class);
		finishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finishIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(finishIntent);
	}


}
