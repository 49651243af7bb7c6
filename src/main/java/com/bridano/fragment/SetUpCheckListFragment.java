package com.bridano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DeviceListDialogActivity;
import com.bridano.activity.SetupActivity;

/**
 * Checklist before adding devices (setup9). Continue opens the device types in the setup flow,
 * where devices are added and "Done" ends the setup.
 */
public class SetUpCheckListFragment extends BaseFragment implements View.OnClickListener {

	private TextView mNextStepTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_checklist, null);
		mNextStepTv = (TextView) view.findViewById(R.id.continue_next);
		mNextStepTv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_next:
			// Keeps the hub connected when this last setup screen closes: the power codes of the
			// models are tried through it.
			((SetupActivity) getActivity()).setToDashboard(true);
			Bundle b = new Bundle();
			b.putString("from", "setUp");
			launchActFromFragment(DeviceListDialogActivity.class, b, true);
			break;
		default:
			break;
		}
	}
}
