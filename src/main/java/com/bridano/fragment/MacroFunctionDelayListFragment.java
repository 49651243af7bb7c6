/*
 * Lists fixed delay values from a string-array resource and reports the chosen one to
 * MacrosActivity as a delay step. onCreateView reads the fragment arguments and loads the array
 * into both macroDelayArray (used for parsing) and mDelayArrayList (used for display), then sets
 * the adapter. Tapping a row parses the string at that position as a float. It sends that value,
 * together with the device code and view id from the arguments, through onIrCodeItemSelected.
 * Close finishes the whole activity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.MacrosActivity;
import com.bridano.adapter.OptionChooserListAdapter;
import com.bridano.custom.CustomTextView;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MacroFunctionDelayListFragment extends Fragment {
	private RelativeLayout mMacroDelayListContainer = null;
	private ListView mMacroDelayTimeListView = null;
	private Context mContext = null;
	private MacrosActivity onOperationCallBack = null;
	/**
	 * The raw array is kept so a tap parses exactly the string shown at that row index.
	 */
	String[] macroDelayArray = null;
	private ArrayList<String> mDelayArrayList = null;
	private Bundle bundleArguments=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments may be null; taps then send a null device code and view id 0.
		bundleArguments=getArguments();
		mMacroDelayListContainer = (RelativeLayout) inflater.inflate(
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

		RelativeLayout mTopBarParentView = (RelativeLayout) mMacroDelayListContainer
				.findViewById(R.id.title_lay);
		((TextView) mTopBarParentView.findViewById(R.id.top_close_btn))
				.setOnClickListener(onCloseClickListener);
		((CustomTextView) mTopBarParentView.findViewById(R.id.title_tv))
				.setText(getResources().getString(
						R.string.macros_header_delay_header_txt));

		mMacroDelayTimeListView = (ListView) mMacroDelayListContainer
				.findViewById(R.id.listview);

		mMacroDelayTimeListView.setDivider(null);
		mMacroDelayTimeListView
				.setOnItemClickListener(onDevicesListItemClickListener);

		// Uses mContext from onAttach and also fills macroDelayArray, which the item click
		// listener reads later.
		mDelayArrayList = getStringArrayAsList();
		setListAdapter();
		if (onOperationCallBack != null) {
			onOperationCallBack.retriveDeviceModelWithCode();
		}

		return mMacroDelayListContainer;
	}

	AdapterView.OnItemClickListener onDevicesListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String uniqueDeviceCode=null;
			int viewId =0;
			// Without arguments the defaults above are kept; missing keys likewise yield null and
			// 0 from the Bundle getters.
			if(bundleArguments!=null){
				uniqueDeviceCode=bundleArguments.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
				viewId=bundleArguments.getInt(StringUtils.KEY_VIEW_ID);
			}
			// The IR fields are passed as null and empty strings with the fixed type value 2. The
			// row text is parsed as the delay, so a row reading "1.5" would be sent as 1.5f;
			// non-numeric text would throw NumberFormatException.
			onOperationCallBack.onIrCodeItemSelected(null, "", "", "", "", 2,
					Float.parseFloat(macroDelayArray[position]),uniqueDeviceCode,viewId);
		}
	};

	public void setListAdapter() {

		// The null check guards the adapter call, though mDelayArrayList is always filled before
		// this is called from onCreateView.
		if (mDelayArrayList != null) {
			mMacroDelayTimeListView.setAdapter(new OptionChooserListAdapter(
					mDelayArrayList, getActivity(), 1));
		}

	}

	private ArrayList<String> getStringArrayAsList() {
		macroDelayArray = mContext.getResources().getStringArray(
				R.array.macros_delay_func_array);

		ArrayList<String> macroDelayList = new ArrayList<String>();
		// Copies into an ArrayList because Arrays.asList returns a fixed-size view of the array.
		macroDelayList.addAll(Arrays.asList(macroDelayArray));

		return macroDelayList;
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
			// Unlike the device list, this close button always finishes the activity rather than
			// popping the back stack.
			onOperationCallBack.finish();
		}
	};
}
