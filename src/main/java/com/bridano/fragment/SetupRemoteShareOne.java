package com.bridano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

/**
 * Remote sharing intro (setup16). Continue goes on to finding the hub (setup7), whose back comes
 * here again.
 */
public class SetupRemoteShareOne extends BaseFragment implements View.OnClickListener {

	private TextView mNextStepTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_remoteshare_one, null);
		mNextStepTv = (TextView) view.findViewById(R.id.continue_next);
		mNextStepTv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_next:
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP7);
			// Finish first, then open the setup7 screen with request code 527.
			getActivity().finish();
			launchActResultFromFragment(SetupActivity.class, b, 527, false);
			break;
		default:
			break;
		}
	}
}
