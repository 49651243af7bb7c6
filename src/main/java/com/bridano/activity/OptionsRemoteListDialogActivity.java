/*
 * Shows a choose-one list whose content and tap handling depend on the KEY_REQ int from the launch
 * extras, and returns the choice to the caller as an activity result. Request 3 lists device
 * functions read from the IR database for the given code set, while 1, 2, 102 and 105 list fixed
 * string arrays. Taps under 102 and 105 open MacrosActivity with request 103, and the Add Macro
 * option can detour through WatchDemoActivity with request 456. onActivityResult then repackages
 * the child's data and finishes. mUniqueDeviceCode and mViewId are copied from the launch extras
 * into several outgoing intents and results.
 */
package com.bridano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.WatchDemoActivity;
import com.bridano.adapter.OptionChooserListAdapter;
import com.bridano.adapter.ServiceProviderCutomListAdapter;
import com.bridano.db.IRDbSingletone;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.model.CodeItem;
import com.bridano.network.TagConstants;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionsRemoteListDialogActivity extends BaseFragmentActivity implements View.OnClickListener, TagConstants {

	private Bundle mBundle;

	private TextView mTitleTv, mCloseBtn;
	private ListView mList;

	private String[] mOptArr;

	private ArrayList<String> optionList;

	/**
	 * Function rows for request 3; every other request uses optionList instead.
	 */
	private ArrayList<CodeItem> mData;

	/**
	 * KEY_REQ value from the launch extras (3, 1, 2, 102 and 105 are handled); it picks both the
	 * list source in initViews and the branch taken on a tap, and stays 0 without extras.
	 */
	private int request;

	/**
	 * mSetofCodesID is only read for request 3, where it selects whose functions the database
	 * returns; mUniqueDeviceCode and mViewId are echoed back to the caller or passed on to
	 * MacrosActivity.
	 */
	private String mSetofCodesID, mUniqueDeviceCode;
	private int mViewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			request = mBundle.getInt(StringUtils.KEY_REQ);

			mSetofCodesID = mBundle.getString("SetofCodesID");

			mUniqueDeviceCode = mBundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mViewId = mBundle.getInt(StringUtils.KEY_VIEW_ID);
		}
		setContentView(R.layout.options_listview);
		initViews();
		addingListenersForViews();
	}

	private void addingListenersForViews() {
		mCloseBtn.setOnClickListener(this);

	}

	private void initViews() {
		mCloseBtn = (TextView) findViewById(R.id.top_close_btn);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleTv.setText(R.string.title_txt_please_choose);
		mList = (ListView) findViewById(R.id.listview);

		switch (request) {

		case 3:
			// Functions of a device are read from the IR database
			IRDbSingletone datasource = IRDbSingletone.getObject(this);
			// The database is opened just before this one query and closed right after it.
			datasource.openR();
			mData = datasource.getDeviceFunctions(mSetofCodesID);
			datasource.close();
			break;

		case 1:
			mOptArr = StringUtils.deviceOptions;
			break;

		case 2:
			mOptArr = StringUtils.remoteOptions;
			break;

		// Requests 102 and 105 replace the default title set above.
		case 102:
			mTitleTv.setText(R.string.title_txt_choose_type);
			mOptArr = StringUtils.MACRO_BUTTON_TYPES;
			break;

		case 105:
			mTitleTv.setText(R.string.title_txt_choose_type);
			mOptArr = StringUtils.NORMAL_BUTTON_TYPES;
			break;
		}

		if (request == 3) {
			// With no functions found no adapter is set, so the list stays empty and no tap can
			// reach mData.get.
			if (mData != null && mData.size() != 0) {
				mList.setAdapter(new ServiceProviderCutomListAdapter(mData, OptionsRemoteListDialogActivity.this));
			}
		} else {

			optionList = new ArrayList<String>(Arrays.asList(mOptArr));
			mList.setAdapter(new OptionChooserListAdapter(optionList, OptionsRemoteListDialogActivity.this));

		}

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

				if (request == 3) {

					Intent in = new Intent();
					// The chosen function's data string goes back as "result" together with the
					// device code and view id that came in.
					in.putExtra("result", mData.get(position).toDataString());
					in.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
					in.putExtra(StringUtils.KEY_VIEW_ID, mViewId);
					OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
					finish();
				} else if (request == 105) {

					// Under request 105 the button type is position + 5 (5, 6 or 7); only position
					// 0 forwards the device code and view id to MacrosActivity.
					if (position == 0) {
						Intent intentSelectedButtonType = new Intent(OptionsRemoteListDialogActivity.this,
								MacrosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 103);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
						bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, 5);
						intentSelectedButtonType.putExtras(bundle);
						startActivityForResult(intentSelectedButtonType, 103);
					} else if (position == 1) {
						Intent intentSelectedButtonType = new Intent(OptionsRemoteListDialogActivity.this,
								MacrosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 103);
						bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, 6);
						intentSelectedButtonType.putExtras(bundle);
						startActivityForResult(intentSelectedButtonType, 103);
					} else if (position == 2) {
						Intent in = new Intent(OptionsRemoteListDialogActivity.this, MacrosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 103);
						bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, 7);
						in.putExtras(bundle);
						startActivityForResult(in, 103);
					}

				} else if (request == 102) {
					// For macro buttons the chosen position is the button type
					if (position == 0 || position == 1) {
						Intent intentSelectedButtonType = new Intent(OptionsRemoteListDialogActivity.this,
								MacrosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 103);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
						// Here the type is the position itself (0 to 3), so these values never
						// overlap the 5 to 7 sent under request 105.
						bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
						intentSelectedButtonType.putExtras(bundle);
						startActivityForResult(intentSelectedButtonType, 103);
					} else if (position == 2) {
						Intent intentSelectedButtonType = new Intent(OptionsRemoteListDialogActivity.this,
								MacrosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 103);
						bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
						intentSelectedButtonType.putExtras(bundle);
						startActivityForResult(intentSelectedButtonType, 103);
					} else if (position == 3) {
						Intent in = new Intent(OptionsRemoteListDialogActivity.this, MacrosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 103);
						bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
						in.putExtras(bundle);
						startActivityForResult(in, 103);
					}
				} else {
					Intent in = new Intent();

					// For plain option lists the position becomes "actionType"; positions 0 and 5
					// also return the device code, and position 1 first offers a demo.
					switch (position) {
					case 0:
						in.putExtra("result", optionList.get(position));
						in.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
						in.putExtra("actionType", position);
						in.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;

					case 1:
						showAddMacroDialog(in, position);
						break;

					case 2:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;

					case 3:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;

					case 4:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;
					case 5:
						in.putExtra("result", optionList.get(position));
						in.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
						in.putExtra("actionType", position);
						OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;

					// Positions past 5 close the dialog with no result set.
					default:
						OptionsRemoteListDialogActivity.this.finish();
						break;

					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_close_btn:
			finish();

		}
	}

	/**
	 * "Watch Demo" starts WatchDemoActivity with request 456, carrying the same result, device
	 * code and actionType extras that "Skip" returns directly. The reply to 456 becomes this
	 * activity's result in onActivityResult. The passed-in intent is filled only on Skip.
	 */
	private void showAddMacroDialog(final Intent in, final int position) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(OptionsRemoteListDialogActivity.this,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setTitle(getResources().getString(R.string.addmacro_title));
		alertDialog.setMessage(getResources().getString(R.string.learn_toadd_macro));
		alertDialog.setPositiveButton("Watch Demo", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intentSelectedButtonType = new Intent(OptionsRemoteListDialogActivity.this,
						WatchDemoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt(StringUtils.KEY_REQ, 103);
				intentSelectedButtonType.putExtra("result", optionList.get(position));
				intentSelectedButtonType.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
				intentSelectedButtonType.putExtra("actionType", position);
				startActivityForResult(intentSelectedButtonType, 456);
				// Cancelling the dialog leaves this activity open until the demo returns.
				dialog.cancel();

			}

		});
		alertDialog.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				in.putExtra("result", optionList.get(position));
				in.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
				in.putExtra("actionType", position);
				in.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				OptionsRemoteListDialogActivity.this.setResult(RESULT_OK, in);
				dialog.cancel();
				finish();
			}
		});

		alertDialog.show();
		alertDialog.setCancelable(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results from either child leave this list open.
		if (resultCode == RESULT_OK) {
			if (requestCode == 103) {

				if (data != null) {
					int type = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, 0);
					// Types 2 and 6 match the values sent for request 102 position 2 and request
					// 105 position 1. The child's own intent is returned, with the rocker
					// selection, type, code id and brand set on it again.
					if (type == 2 || type == 6) {
						// Pass the returned data back with the vertical rocker selection
						String remoteCodeId = data.getStringExtra("SetIrCode");
						String brand = data.getStringExtra("brand");

						String mVRockerSelectionResultData = data.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						data.putExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY, mVRockerSelectionResultData);
						data.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, type);
						data.putExtra("SetIrCode", remoteCodeId);
						data.putExtra("brand", brand);
						setResult(RESULT_OK, data);
						finish();
					} else if (type == 3 || type == 7) {
						String remoteCodeId = data.getStringExtra("SetIrCode");
						String brand = data.getStringExtra("brand");
						String deviceType = data.getStringExtra("deviceType");
						Intent in = new Intent();
						in.putExtra("actionType", 3);
						in.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, 3);
						in.putExtra("SetIrCode", remoteCodeId);
						in.putExtra("brand", brand);
						in.putExtra("deviceType", deviceType);
						setResult(RESULT_OK, in);
						finish();
					} else {

						Intent intentData = getIntent();
						intentData.putExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG,
								data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG));

						int buttonType = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, 0);
						String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);
						intentData.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, buttonType);
						intentData.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, uniqueDeviceCode);
						intentData.putExtra(StringUtils.KEY_VIEW_ID, viewId);
						intentData.putExtra(StringUtils.MACRO_FUNCTION_NAME_TAG,
								data.getStringExtra(StringUtils.MACRO_FUNCTION_NAME_TAG));
						setResult(RESULT_OK, intentData);
					}

				} else {
					Log.v("",
							"Intent Data is null onActivityResult OptionsRemoteListDialog so finishing anyways********* ");
				}
				// This runs whether or not data was null, so a missing reply still closes the
				// list, with no result set in that case.
				finish();
			} else if (requestCode == 456) {
				// The demo's reply is relayed field by field; actionType falls back to 1, the Add
				// Macro position, when absent.
				String result = data.getStringExtra("result");
				String mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
				int actionType = data.getIntExtra("actionType", 1);
				Intent in = new Intent();
				in.putExtra("result", result);
				in.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
				in.putExtra("actionType", actionType);
				in.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				setResult(RESULT_OK, in);
			}
			// Any OK result closes the list, including request codes other than 103 and 456.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, a remaining fragment back stack entry is popped;
		// otherwise the activity is finished.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}
}
