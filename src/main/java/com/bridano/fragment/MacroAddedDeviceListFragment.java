/*
 * Shows the list of added devices from which a device is chosen for a macro step, inside
 * MacrosActivity. onCreate reads a requested button type from the arguments. That value sets the
 * close button's label and action, and whether an "insert delay" footer row is added. onCreateView
 * builds the list and asks the activity to retrieve device models. setListAdapter then fills the
 * rows with each device's text and keeps the device list. Tapping a row passes that
 * AddedDeviceInfo to onDeviceSelected, and the delay footer calls onDelayFooterClicked.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.MacrosActivity;
import com.bridano.adapter.OptionChooserListAdapter;
import com.bridano.custom.CustomTextView;
import com.bridano.model.AddedDeviceInfo;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

public class MacroAddedDeviceListFragment extends Fragment {
	public static final int MACRO_EMPTY_FUNCTION_INDEX_OFFSET=-1;
	private RelativeLayout mDeviceListContainer = null;
	private ListView mAddedDeviceListView = null;
	private Context mContext = null;
	private TextView topCloseText;
	private MacrosActivity onOperationCallBack = null;
	private ArrayList<AddedDeviceInfo> devicesList = null;
	/**
	 * Stays 0 when there are no arguments, and 0 is one of the types that gets the delay footer.
	 */
	private int mRequestedButtonType=0;
	private Bundle addedDeviceBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addedDeviceBundle=getArguments();
		if(addedDeviceBundle!=null){
			// Bundle.getInt returns 0 when the key is absent, giving the same result as having no
			// arguments.
			mRequestedButtonType=getArguments().getInt(StringUtils.BUTTON_TYPE_ADDED_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mDeviceListContainer = (RelativeLayout) inflater.inflate(
				R.layout.options_listview, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		int leftMargin = (int) getResources()
				.getDimension(R.dimen.margin_40);
		int topMargin = (int) getResources().getDimension(R.dimen.margin_40);
		int rightMargin = (int) getResources().getDimension(R.dimen.margin_40);
		int bottomMargin = (int) getResources().getDimension(R.dimen.margin_40);
		params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

		RelativeLayout mTopBarParentView = (RelativeLayout) mDeviceListContainer
				.findViewById(R.id.title_lay);
		topCloseText = (TextView) mTopBarParentView
		.findViewById(R.id.top_close_btn);
		topCloseText.setOnClickListener(onCloseClickListener);
		topCloseText.setText("Back");
		// Types 5, 6 and 7 relabel the button "Exit". onCloseClickListener checks the same three
		// values to finish the activity instead of popping the back stack.
		if(mRequestedButtonType==5||mRequestedButtonType==6||mRequestedButtonType==7){
			topCloseText.setText("Exit");
		}
		
		
		((CustomTextView) mTopBarParentView
				.findViewById(R.id.title_tv))
				.setText(getResources().getString(
						R.string.title_txt_choose_device));

		mAddedDeviceListView = (ListView) mDeviceListContainer
				.findViewById(R.id.listview);
		mAddedDeviceListView.setDivider(null);
		// Only types 0 and 1 get the delay footer. It is added here, before setListAdapter sets
		// any adapter.
		if(mRequestedButtonType==0||mRequestedButtonType==1){
			mAddedDeviceListView.addFooterView(getInsertDelayFooterView());
		}
		
		
		mAddedDeviceListView
				.setOnItemClickListener(onDevicesListItemClickListener);
		// The callback is null unless onAttach has run, so the request is skipped in that case.
		if (onOperationCallBack != null) {
			onOperationCallBack.retriveDeviceModelWithCode();
		}

		return mDeviceListContainer;
	}

	  private LinearLayout getInsertDelayFooterView() {
		  LinearLayout addMoreButton = (LinearLayout) LayoutInflater.from(
				mContext).inflate(R.layout.list_item_two, null);

		((TextView) addMoreButton.findViewById(R.id.item_name_tv))
				.setText(mContext.getResources().getString(R.string.macros_insert_delay_txt));
		((TextView) addMoreButton.findViewById(R.id.item_sub_name_tv))
				.setVisibility(View.GONE);

		addMoreButton.setOnClickListener(onDelayClickListener);
		return addMoreButton;
	}
	

	final View.OnClickListener onDelayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onOperationCallBack.onDelayFooterClicked();
			
		}
	};
	
	AdapterView.OnItemClickListener onDevicesListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0..size-1 line up with devicesList, because getDevicesNamesList builds the
			// rows in the same order and the footer sits after them.
			onOperationCallBack.onDeviceSelected(devicesList.get(position));
		}
	};

	public void setListAdapter(ArrayList<AddedDeviceInfo> devicesList) {
		// A null argument keeps the previously stored list. The adapter is still built from the
		// argument, though, so in that case it shows no rows.
		if (devicesList != null) {
			this.devicesList = devicesList;
		}
		// A new adapter is created on every call, replacing any earlier one.
		mAddedDeviceListView.setAdapter(new OptionChooserListAdapter(
				getDevicesNamesList(devicesList), getActivity()));

	}

	/**
	 * Maps each device to its getText() in list order; a null or empty input gives an empty name
	 * list.
	 */
	private ArrayList<String> getDevicesNamesList(
			ArrayList<AddedDeviceInfo> devicesList) {
		ArrayList<String> devicesNames = new ArrayList<String>();
		if (devicesList != null && devicesList.size() > 0) {
			for (int index = 0; index < devicesList.size(); index++) {
				Logger.log("devicesList.get(index) "
						+ devicesList.get(index));
				devicesNames.add(devicesList.get(index).getText());
			}
		}
		return devicesNames;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		onOperationCallBack = (MacrosActivity) activity;
	}

	View.OnClickListener onCloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			getActivity().setResult(Activity.RESULT_OK);
			// The same 5/6/7 rule as the label: those types finish the activity, and all others
			// pop this fragment off the back stack.
			if(mRequestedButtonType==5||mRequestedButtonType==6||mRequestedButtonType==7){
				onOperationCallBack.finish();
			}else{
				getActivity().getSupportFragmentManager().popBackStack();
			}
			
		}
	};
}
