/*
 * Collects a name for the device during setup and saves it when the next-step view is tapped. The
 * name goes to "common_data" under "name", and also to "bridano_device" under the current device's
 * key when one is recorded. onCreateView reads KEY_FROM_SETTINGS from the arguments, and onClick
 * uses that flag to pick the exit: back to DashboardActivity, or on to setup step 2 in a new
 * SetupActivity. initViews must run before addListenersForViews, because the listener is attached
 * to the bound field.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

public class SetUpBridanoNameFragment extends BaseFragment implements View.OnClickListener {
	
	
	
	private EditText mBridanoName;
	private TextView mNextStepTv;
	/**
	 * Stays false when there are no arguments or the key is absent, so the plain setup path is the
	 * default.
	 */
	private boolean isFromSettings = false;
	private Bundle mBundle;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		// Clears whatever the container already holds before the new layout is returned; a null
		// container would throw here.
		container.removeAllViews();
		mBundle = getArguments();
		if(mBundle != null){
			isFromSettings = mBundle.getBoolean(StringUtils.KEY_FROM_SETTINGS);
		}
		View view = inflater.inflate(R.layout.fragment_bridano_name, null);
		initViews(view);
		// Keeps the soft keyboard hidden when the screen opens, even though it has a text field.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		addListenersForViews();
		return view;
	}
	
	private void addListenersForViews() {
		mNextStepTv.setOnClickListener(this);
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
		mNextStepTv = (TextView) view.findViewById(R.id.next_step1);
		mBridanoName = (EditText) view.findViewById(R.id.bridano_name_et);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.next_step1:
			// Empty input saves nothing and only shows a toast; any non-empty text is accepted,
			// including spaces only.
			if(mBridanoName.getText().toString().length() > 0){
				getActivity().getSharedPreferences("common_data", Context.MODE_PRIVATE).edit().putString("name", mBridanoName.getText().toString()).commit();
				// When no current device is stored, the default fails the length check below and
				// the per-device write is skipped.
				String deviceName = getActivity().getSharedPreferences("bridano_device", Context.MODE_PRIVATE).getString("currentDevice", "");
				if(deviceName != null && deviceName.length()>0 ){
					// The device name itself is the key, so each device keeps its own saved name
					// next to the shared "name" entry.
					getActivity().getSharedPreferences("bridano_device", Context.MODE_PRIVATE).edit().putString(deviceName, mBridanoName.getText().toString()).commit();
				}
				if(isFromSettings){
				// Settings path: the host is finished and the dashboard is brought forward with
				// CLEAR_TOP and REORDER_TO_FRONT; the result is set only after finish and
				// startActivity.
				getActivity().finish();
				Intent finishIntent = new Intent(getActivity(), DashboardActivity.class);
				finishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finishIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(finishIntent);
				getActivity().setResult(Activity.RESULT_OK);
				}else{
					
					// Setup path: the next SetupActivity is told which screen to show through
					// KEY_SCREEN_NAME and is started with request code 801.
					Bundle b = new Bundle();
					b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP2);
					getActivity().finish();
					launchActResultFromFragment(SetupActivity.class, b, 801, true);

				}
			}else{
				Toast.makeText(getActivity(), "Enter Blummo Name", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}



}
