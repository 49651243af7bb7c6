package com.bridano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridano.R;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

/**
 * "Tips for Setup" (setup18), reached after the TV provider is picked or skipped. The bottom bar
 * goes on to the checklist (setup9) before devices are added.
 */
public class SetupTips extends BaseFragment implements View.OnClickListener {

	private View mDoneBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_tips_setup, null);
		mDoneBar = view.findViewById(R.id.setup_done_rel);
		mDoneBar.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setup_done_rel:
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP9);
			getActivity().finish();
			launchActResultFromFragment(SetupActivity.class, b, 533, false);
			break;
		default:
			break;
		}
	}
}
