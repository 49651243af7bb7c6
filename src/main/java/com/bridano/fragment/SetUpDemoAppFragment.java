/*
 * Setup choice screen with three tappable text views. Each one finishes the host activity and then
 * starts another. The learn and buy choices both open DemoAppActivity and pass the page to show in
 * the "load" extra. The demo choice opens DeviceListDialogActivity with "from" set to "setUp".
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridano.DemoAppActivity;
import com.bridano.R;
import com.bridano.activity.DeviceListDialogActivity;

public class SetUpDemoAppFragment extends BaseFragment implements View.OnClickListener {

	private TextView mNextStepTv,mNextStepLearn,mNextStepBuy,mNextStepDemo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		// Empties the container before inflating, so views left from a previous setup screen are
		// not shown underneath.
		container.removeAllViews();
		View view = inflater.inflate(R.layout.fragment_demoapp, null);
		initViews(view);
		addListenersForViews();
		return view;
	}
	
	/**
	 * Only the three views bound in initViews get this listener; onClick dispatches on their ids.
	 */
	private void addListenersForViews() {
		mNextStepLearn.setOnClickListener(this);
		mNextStepBuy.setOnClickListener(this);
		mNextStepDemo.setOnClickListener(this);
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
		mNextStepLearn = (TextView) view.findViewById(R.id.next_learn);
		mNextStepBuy = (TextView) view.findViewById(R.id.next_buy);
		mNextStepDemo = (TextView) view.findViewById(R.id.next_demo);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.next_learn:
			// The host is finished before the new activity starts, so pressing back there does not
			// return to this setup screen.
			getActivity().finish();
			Intent intentYoutube = new Intent(getActivity(), DemoAppActivity.class);
			intentYoutube.putExtra("load", "http://www.remote-maker.example/");
			startActivity(intentYoutube);
			break;
		case R.id.next_buy:
			getActivity().finish();
			Intent intentShop = new Intent(getActivity(), DemoAppActivity.class);
			// Same target activity as the learn choice; only the "load" extra differs.
			intentShop.putExtra("load", "http://shop.remote-maker.example/collections/frontpage/products/hub");
			startActivity(intentShop);
			break;
		case R.id.next_demo:
			getActivity().finish();
			Intent intentDeviceList = new Intent(getActivity(), DeviceListDialogActivity.class);
			// Marks the launch with "from" = "setUp" so the started activity receives this entry
			// point in its intent.
			intentDeviceList.putExtra("from", "setUp");
			startActivity(intentDeviceList);
			break;
		default:
			break;
		}
	}
	
	
}
