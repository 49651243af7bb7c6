package com.bridano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridano.R;

/**
 * "More about remote sharing" (setup17), opened from the cloud sync screen. It only explains;
 * SetupActivity's back returns to setup5.
 */
public class SetupRemoteShareThree extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		return inflater.inflate(R.layout.fragment_remote_sharing_three, null);
	}
}
