package com.bridano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

/**
 * Setup1, after the copy-to or copy-from choice. Copying to the cloud asks for the postal code
 * next (setup2). Copying from the cloud brings the postal code and the remotes along, so it goes
 * on to the dashboard, which fetches them.
 */
public class SetupTellUsFragment extends BaseFragment implements View.OnClickListener {

	private TextView mNextStepTv;
	/**
	 * The "copy_from" choice saved in "cloud_sync" by SetupCloudSyncConfirmFragment.
	 */
	private boolean isCopyFrom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		isCopyFrom = getActivity().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).getBoolean("copy_from", false);
		View view = inflater.inflate(isCopyFrom ? R.layout.fragment_tellus1 : R.layout.fragment_tellus, null);
		mNextStepTv = (TextView) view.findViewById(R.id.continue_next);
		mNextStepTv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_next:
			if (isCopyFrom) {
				// Keeps the hub connected when this last setup screen closes.
				((SetupActivity) getActivity()).setToDashboard(true);
				Intent finishIntent = new Intent(getActivity(), DashboardActivity.class);
				finishIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finishIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(finishIntent);
				getActivity().finish();
			} else {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP2);
				getActivity().finish();
				launchActResultFromFragment(SetupActivity.class, b, 529, false);
			}
			break;
		default:
			break;
		}
	}
}
