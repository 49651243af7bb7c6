/*
 * Asks for a postal code, during setup or from settings, and passes it on to the provider lookup
 * screen. initViews shows the currently saved code, read from common_data first and from the app
 * preferences otherwise. On next, a non-blank trimmed code is saved; when the network is
 * available, SetupActivity then opens at SETUP3 with the code and the settings flag. Skip jumps
 * straight to SETUP18.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.KeyBoardUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

@SuppressWarnings("deprecation")
public class SetupPostalCodeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Read from the arguments and forwarded with the postal code, so later screens know the flow
	 * came from settings.
	 */
	private boolean isFromSettings = false;
	private TextView mPostalCodeText, mNextStepTv, mNextStepSkip;
	private EditText mPostalCodeEt;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		mBundle = getArguments();
		if (mBundle != null) {
			isFromSettings = mBundle.getBoolean(StringUtils.KEY_FROM_SETTINGS);
		}
		View view = inflater.inflate(R.layout.fragment_postalcode1, null);
		initViews(view);
		// Keeps the soft keyboard hidden when the screen opens.
		getActivity().getWindow().setSoftInputMode(	WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		addListenersForViews();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void addListenersForViews() {
		mNextStepTv.setOnClickListener(this);
		mNextStepSkip.setOnClickListener(this);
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
		mPostalCodeEt = (EditText) view.findViewById(R.id.postal_code_et);
		mPostalCodeText = (TextView) view.findViewById(R.id.current_postal);
		// The code stored under common_data takes precedence; an empty value falls back to
		// PREF_ZIP_CODE, and if both are empty the label shows nothing.
		String zipCode = getActivity().getSharedPreferences("common_data", 0).getString("postalCode", "");
		
		if (zipCode.length() == 0) {
			zipCode = getActivity().getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_ZIP_CODE, "");
		}
		mPostalCodeText.setText(zipCode);
		
		
		mNextStepTv = (TextView) view.findViewById(R.id.next_step2);
		mNextStepSkip = (TextView) view.findViewById(R.id.next_step_skip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step2:
			KeyBoardUtils.hideKeyBoard(getActivity());
			// Input is trimmed, so for example "   " counts as empty and shows the toast instead
			// of launching.
			if(mPostalCodeEt.getText()!=null && mPostalCodeEt.getText().toString().trim().length() > 0)
			{
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP3);
				b.putString(StringUtils.KEY_POSTAL_CODE, mPostalCodeEt.getText().toString().trim());
				b.putBoolean(StringUtils.KEY_FROM_SETTINGS, isFromSettings);
				String postal = mPostalCodeEt.getText().toString().trim();
				// The code is saved before the network check, so it is stored even when the launch
				// is refused for lack of connectivity.
				getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putString(StringUtils.PREF_ZIP_CODE, postal).commit();
				if(Singleton.getInstance().networkStatus(getActivity()))
				launchActResultFromFragment(SetupActivity.class, b,	401,true);
				else
				Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Logger.toast(getActivity(), "Please enter a valid postal code.");
			}
			break;
		case R.id.next_step_skip:
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP18);
			// Skipping saves nothing, finishes this activity and opens SETUP18 with request code
			// 532.
			getActivity().finish(); 
			launchActResultFromFragment(SetupActivity.class, b,
					532, false);
			break;
		}
	}	
}
