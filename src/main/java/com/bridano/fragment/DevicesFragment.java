/*
 * Shows the devices stored in the local database as a drag-and-drop list, where a tap opens that
 * device's remote and the edit button starts an editing mode. onCreateView loads the devices into
 * devicesInfodl and hands that same list to the inner adapter. The settings button opens
 * OptionsDeviceListDialogActivity with request code 20, and onActivityResult stores the returned
 * action in currentSelectedOption and swaps in the green top bar. A later long press then removes
 * or renames the pressed row, and in reorder mode a drop rewrites every device's order index. Each
 * database edit goes through BridanoDBSingleton and is followed by a pager refresh and
 * updateCloud, which uploads only when sync is enabled.
 */
package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.DeviceListDialogActivity;
import com.bridano.activity.OptionsDeviceListDialogActivity;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.callbacks.UserInputDialogCallback;
import com.bridano.custom.CustomTextView;
import com.bridano.custom.DeviceDragAndDropListView;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.ViewTags;
import com.bridano.model.AddedDeviceInfo;
import com.bridano.network.CustomProgressDialog;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.MacroUserInputDialog;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

/**
 * Needed because the class has a constructor that takes a callback; a fragment rebuilt through the
 * empty constructor keeps settingsCallBack null.
 */
@SuppressLint("ValidFragment")
public class DevicesFragment extends BaseFragment implements DB, ViewTags, View.OnClickListener, TagConstants,
        View.OnDragListener
{

public  RelativeLayout mTopBar;

/**
 * Reorder mode turns dragging on through setAllowDragging(true).
 */
private DeviceDragAndDropListView mListView;

private FragmentActivity mContext;

/**
 * Last X coordinate of a drag, cut to int, updated on drag start and on each location event.
 */
public  int mX;

private ImageView mMenuButton;

/**
 * Read from PREF_OVERLAY_REMOTE with a default of true; once it is true the overlay is shown and
 * the preference is set to false, so the overlay appears on one launch only.
 */
private boolean overlayRemote;

CustomTextView mBackButton;

private ImageView mSettingsBtn;

private SharedPreferences settings;

private int width;

private int height;

private View addRemoteLayout;

private TextView mSettingsBottomText, mTitleTv;

private FrameLayout mLayoutFadeRemote;

private ImageView arrowImageMenuRemote;

private TextView arrowImageMenuRemoteText;

private TextView mEditRemotesFg;

private RelativeLayout mRootDashboard;

/**
 * Shared by reference with the adapter, so its order is the order on screen. initViews replaces it
 * with the database rows, which is why the adapter is built only after initViews has run.
 */
public ArrayList<AddedDeviceInfo> devicesInfodl = new ArrayList<AddedDeviceInfo>();

private SharedPreferences cloudsyncBut;

private RelativeLayout topBarInclude;

private RelativeLayout topBarGreen;

private TextView topBarGreenTv;

private Button topBarGreenButton, remoteTutorailOk = null;

/**
 * Action code returned by the options activity. A long press acts only on 2 (remove) or 4
 * (rename); -1, the starting 0 and every other value make a long press do nothing.
 */
private int currentSelectedOption;

/**
 * Height of the normal top bar, copied to the green bar so that swapping the two does not shift
 * the list.
 */
private int topHeight;

protected int topBarHt;

private LinearLayout remoteTutorialLayout = null;

/**
 * Progress dialog shown while a reordered list is written to the database.
 */
CustomProgressDialog dialog = null;

public DevicesFragment() {
	super();
}

/**
 * Stays null when the fragment is built through the empty constructor, so onClick checks it before
 * calling.
 */
ISettingsCallBack settingsCallBack;

public DevicesFragment(ISettingsCallBack settingsCallBack) {
	super();
	this.settingsCallBack = settingsCallBack;
}

@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
}

/**
 * Fragment newInstance
 * 
 * @param bundle
 * @param callBack
 * @return
 */
public static DevicesFragment newInstance(Bundle bundle, ISettingsCallBack callBack)
{

	DevicesFragment fragmentFirst = new DevicesFragment(callBack);
	fragmentFirst.setArguments(bundle);
	return fragmentFirst;
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
	mContext = getActivity();
	mBundle = getArguments();
	// The "common_data" preferences hold "idi", which updateCloud sends, and "name", which
	// initViews shows as the title.
	settings = mContext.getSharedPreferences("common_data", 0);

	cloudsyncBut = mContext.getSharedPreferences("cloud_sync", 0);

	Logger.log("fragment home");
	View view = inflater.inflate(R.layout.devices_layout, null);
	mRootDashboard = (RelativeLayout) view.findViewById(R.id.devices_root);

	// Must run before the adapter is created, because it replaces devicesInfodl with the list
	// loaded from the database.
	initViews(view);

	mMacroActionAdapter = new DevicesListAdapter(mContext, devicesInfodl);
	mListView.setAdapter(mMacroActionAdapter);
	mListView.setDropListener(onDrop);

	if (devicesInfodl != null) {
		mMacroActionAdapter.notifyDataSetChanged();
	}
	// The root view has to hold focus, or it never receives key events such as the back key.
	view.setFocusableInTouchMode(true);
	view.requestFocus();
	view.setOnKeyListener(new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Acts only on key down, so the key up from the same press does not close a
					// second layer.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// The back key closes one layer per press in this order: the green edit
						// bar (which also ends the edit mode), then the Bluetooth connections
						// panel, then the Bluetooth options panel; only when none of these is
						// showing does it pop the back stack.
						if (topBarGreen.isShown()) {
							currentSelectedOption = -1;

							topBarGreen.setVisibility(View.GONE);
							topBarInclude.setVisibility(View.VISIBLE);
						} else if (((DashboardActivity) getActivity()).mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
							((DashboardActivity) getActivity()).bluetoothConnectionsOutAnim();
						} else if (((DashboardActivity) getActivity()).mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
							((DashboardActivity) getActivity()).bluetoothOptionsOutAnim();
						} else {
							getActivity().getSupportFragmentManager().popBackStack();
						}
					}
					break;
				default:
					break;
			}
			// Returning false leaves the key event unconsumed, so other handlers still receive it.
			return false;
		}

	});
	dialog = new CustomProgressDialog(getActivity(), getString(R.string.refreshing), new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog)
		{
		}
	});
	return view;
}

private void initViews(View view)
{

		// Reads the pixel size of the btn_bg bitmap into height and width.
		BitmapDrawable col_header_bgImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.btn_bg));
		height = col_header_bgImg.getBitmap().getHeight();
		width = col_header_bgImg.getBitmap().getWidth();

	mListView = (DeviceDragAndDropListView) view.findViewById(R.id.macros_listview);

	addRemoteLayout = (View) view.findViewById(R.id.top_fade_remote_layout);

	// A tap opens the device's remote, and a long press applies the current edit mode.
	mListView.setOnItemClickListener(mDeviceButtonListener);
	mListView.setOnItemLongClickListener(mMacroItemLongPressListener);
	mLayoutFadeRemote = (FrameLayout) view.findViewById(R.id.rel_fade_remote_device);
	mLayoutFadeRemote.setOnClickListener(this);

	overlayPrefs = getActivity().getSharedPreferences(StringUtils.PREFS, 0);
	arrowImageMenuRemote = (ImageView) view.findViewById(R.id.ticki_top_fade_remote_layout);
	arrowImageMenuRemoteText = (TextView) view.findViewById(R.id.text_top_fade_remote_layout);
	overlayRemote = overlayPrefs.getBoolean(StringUtils.PREF_OVERLAY_REMOTE, true);
	if (overlayRemote) {
		tutorialOverlayLayout();
		// Alpha 200 of 255 keeps the overlay background partly see-through.
		mLayoutFadeRemote.getBackground().setAlpha(200);
	}

	mTopBar = (RelativeLayout) view.findViewById(R.id.top_lay);
	mMenuButton = (ImageView) view.findViewById(R.id.top_menu); // menu
	mMenuButton.setImageResource(R.drawable.dual_remote);
	mMenuButton.setVisibility(View.GONE);
	mBackButton = (CustomTextView) view.findViewById(R.id.back_tv); // back
	// button
	mBackButton.setVisibility(View.VISIBLE);
	mBackButton.setOnClickListener(this);

	mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
	mSettingsBtn.setImageResource(R.drawable.edit_devices);// settings
	// button
	mSettingsBtn.setOnClickListener(this);
	mSettingsBottomText=(TextView) view.findViewById(R.id.settings_text);
	mSettingsBottomText.setOnClickListener(this);

	mTitleTv = (TextView) view.findViewById(R.id.title_tv);
	SharedPreferences pref = mContext.getSharedPreferences("common_data", 0);
	String bridanoName = pref.getString("name", "Default");
	mTitleTv.setText(bridanoName);

	mEditRemotesFg = (TextView) view.findViewById(R.id.edit_remotes_fg);

	// The edit-remotes hint stays visible until the settings button has been pressed once, which
	// stores "editremotes" as true.
	boolean showEditRemote = mContext.getSharedPreferences("flags", 0).getBoolean("editremotes", false);

	topBarGreen = (RelativeLayout) view.findViewById(R.id.top_bar_green);
	if (!showEditRemote) {
		mEditRemotesFg.setVisibility(View.VISIBLE);
	} else {
		mEditRemotesFg.setVisibility(View.GONE);
	}
	topBarInclude = (RelativeLayout) view.findViewById(R.id.toobar_alert_root);
	topBarGreenButton = (Button) view.findViewById(R.id.top_bar_green_button);
	topBarGreenTv = (TextView) view.findViewById(R.id.top_bar_green_text);
	topBarGreenButton.setVisibility(View.GONE);

	remoteTutorialLayout = (LinearLayout) view.findViewById(R.id.tutorial_remote);
	remoteTutorailOk = (Button) view.findViewById(R.id.tutorial_remote_ok);
	remoteTutorailOk.setOnClickListener(tutorialViewsClickListener);
	// Once the tutorial OK button has been pressed, "firstOkButton" is true and the tutorial stays
	// hidden on later launches.
	boolean isCompleted = getActivity().getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE)
			.getBoolean("firstOkButton", false);
	if (isCompleted) {

		setVisibilityofTutorialViews();
	}
	BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
	// The rows come from a writable connection that is closed right after the read.
	datasource.openW();
	devicesInfodl = datasource.getAddedDevices();
	datasource.close();

}

private void tutorialOverlayLayout()
{

	// A global layout listener runs after measuring, so by then mSettingsBtn.getWidth() is real
	// rather than 0.
	ViewTreeObserver vto = mRootDashboard.getViewTreeObserver();
	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout()
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addRemoteLayout.getLayoutParams();

			// Sets the top and right margins to half the settings button width; for example, a 96
			// px button gives 48 px margins.
			layoutParams.setMargins(0, mSettingsBtn.getWidth() / 2, mSettingsBtn.getWidth() / 2, 0);
			addRemoteLayout.setLayoutParams(layoutParams);

			ViewTreeObserver obs = mRootDashboard.getViewTreeObserver();

			// The listener removes itself so that the margins are set only once.
			obs.removeGlobalOnLayoutListener(this);
		}
	});

	// The flag is cleared at once, before the layout pass, so the overlay is not shown again on
	// the next creation of this view.
	getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putBoolean(StringUtils.PREF_OVERLAY_REMOTE, false)
			.commit();
}

private void updateCloud()
{

	// Uploads only when "syncEnabled" is true. A missing "idi" is passed on as null.
	boolean syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);
	String Id = settings.getString("idi", null);
	if (syncEnabled) {

		CloudUtils.putCloudData(mContext, Id);
	}

}

/**
 * Null until onCreateView builds it, which is why invalidateListItems checks it.
 */
private DevicesListAdapter mMacroActionAdapter = null;

AdapterView.OnItemClickListener mDeviceButtonListener = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
	{
		// The name view's tag holds the row's AddedDeviceInfo, set by the adapter's getView.
		View v = view.findViewById(R.id.device_name);
		if (v != null) {
			// This fragment is popped first, and the dashboard then moves to the device's stored
			// position.
			getActivity().getSupportFragmentManager().popBackStack();
			AddedDeviceInfo deviceInfo = (AddedDeviceInfo) v.getTag();
			if (deviceInfo != null) {
				((DashboardActivity) mContext).moveToRemote(deviceInfo.getPosition());
			}
		}

	}

};

private Bundle mBundle;

/**
 * Removes the device at the given index from the list
 * 
 * @param index
 */
public void removeMacroFunction(int index)
{
	// Changes only the in-memory list; the database row is removed by RemoveDeviceAsyncTask. An
	// index outside the list throws IndexOutOfBoundsException.
	devicesInfodl.remove(index);
}

AdapterView.OnItemLongClickListener mMacroItemLongPressListener = new AdapterView.OnItemLongClickListener() {
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3)
	{
		// The long press is always consumed (returns true), even when no mode is active.
		if (currentSelectedOption != -1) {
			switch (currentSelectedOption) {
				// remove device
				case 2:
					// The row is dropped from the list first, so it leaves the screen before the
					// database delete finishes.
					removeMacroFunction(position);
					invalidateListItems();
					// Built right after notifyDataSetChanged but before the list redraws, so the
					// row's tag still names the removed device.
					RemoveDeviceAsyncTask rmvDbTask = new RemoveDeviceAsyncTask(view);
					rmvDbTask.execute();

					break;

				// rename device
				case 4:
					// The green bar goes away as soon as the dialog opens; currentSelectedOption
					// is reset only when one of the dialog's buttons is pressed.
					showRenameDialog(view);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}

		}

		return true;
	}
};

public void invalidateListItems()
{
	if (mMacroActionAdapter != null) {
		mMacroActionAdapter.notifyDataSetChanged();
	}
}

/**
 * Both buttons only dismiss the dialog; nothing is deleted from here.
 */
private void showDeleteConfirmDialog(final int position)
{
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), 4);

	// Setting Dialog Title
	alertDialog.setTitle(getResources().getString(R.string.app_name));

	// Setting Dialog Message
	alertDialog.setMessage("Are you sure want to delete?");

	// On pressing yes button
	alertDialog.setPositiveButton(getResources().getString(R.string.yes_text),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

				}
			});

	// on pressing cancel button
	alertDialog.setNegativeButton(getResources().getString(R.string.no_text),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

				}
			});

	// Showing Alert Message
	alertDialog.show();
	alertDialog.setCancelable(false);
}

/**
 * The view is the long-pressed row: its tag holds the ViewHolder, and its name view's tag holds
 * the device.
 */
public void showRenameDialog(final View view)
{
	// get dialog_input1.xml view
	LayoutInflater li = LayoutInflater.from(getActivity());
	View promptsView = li.inflate(R.layout.dialog_input1, null);

	final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), 4);

	alertDialogBuilder.setView(promptsView);
	alertDialogBuilder.setTitle(R.string.rename_device);

	alertDialogBuilder.setMessage("Please enter new name of the device").setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id)
				{
					// Input is trimmed, so a whitespace-only name such as "  " counts as empty and
					// only shows the toast.
					String name = userInput.getText().toString().trim();
					if (name != null && name.length() > 0) {
						DevicesListAdapter.ViewHolder viw = (DevicesListAdapter.ViewHolder) view.getTag();
						View v = view.findViewById(R.id.device_name);
						if (v != null) {
							AddedDeviceInfo addedDeviceInfo = (AddedDeviceInfo) v.getTag();
							BridanoDBSingleton datasource = new BridanoDBSingleton(
									getActivity());
							datasource.openW();
							ContentValues cv = new ContentValues();

							// Only the "text" column changes, on the row matched by
							// uniqueDeviceCode.
							cv.put("text", name);
							datasource.renameDevice(cv,
									addedDeviceInfo.getUniqueDeviceCode());
							datasource.close();
							// The row's label is set directly so the new name shows at once.
							viw.mDeviceName.setText(name);
							// The remove task sets the same "Cloud"/"switch" flag after it changes
							// the database.
							getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit()
									.putBoolean("switch", true).commit();

							invalidateListItems();

							refreshPager();
							((DashboardActivity) mContext).invalidate(true);
							updateCloud();
						}
					} else {
						Logger.toast(getActivity(), getString(R.string.please_enter_valid_input));
					}

					// Ends rename mode whether or not the name was valid.
					currentSelectedOption = -1;
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
					// The cancel button also ends rename mode.
					currentSelectedOption = -1;
				}
			});

	AlertDialog alertDialog = alertDialogBuilder.create();
	alertDialog.show();
}

Intent resultIntent = null;

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	Logger.log("My reswult");
	resultIntent = data;

	// Only RESULT_OK results are handled. Request 20 comes from the options activity, and request
	// 0 from the add-device list opened in case 0.
	if (resultCode == Activity.RESULT_OK) {
		if (requestCode == 20) {
			if (data != null) {
				// A missing extra gives -1, which falls through to the default branch.
				int caseValue = data.getIntExtra("actionType", -1);

				currentSelectedOption = caseValue;

				// The green bar is given the normal bar's height before any case shows it.
				topHeight = topBarInclude.getHeight();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
				topBarGreen.setLayoutParams(lp);
				topBarGreenButton.setHeight(topHeight);
				switch (caseValue) {
					// add device
					case 0:
						Intent in = new Intent(getActivity(), DeviceListDialogActivity.class);
						in.putExtra("from", "menu");
						// The result comes back with request code 0 and is handled in the last
						// branch of this method.
						startActivityForResult(in, 0);
						Log.e("called", "added device fragment");

						break;
					// remove device
					case 2:
						topBarGreen.setVisibility(View.VISIBLE);
						topBarInclude.setVisibility(View.GONE);
						topBarGreenTv
								.setText(getResources().getString(R.string.long_press_device_remove));
						break;
					// rename device
					case 4:

						topBarGreen.setVisibility(View.VISIBLE);
						topBarInclude.setVisibility(View.GONE);
						topBarGreenTv.setText(getResources().getString(R.string.long_press_device_rename));
						break;
					// reorder devices
					case 3:

						topBarGreen.setVisibility(View.VISIBLE);
						topBarInclude.setVisibility(View.GONE);
						topBarGreenTv
								.setText(getResources().getString(R.string.long_press_reorder_devoce));
						// Dragging is turned on only in reorder mode; the drop listener then saves
						// the new order.
						mListView.setAllowDragging(true);
						break;

					// create a custom remote
					case 1:
						// Sets the remote selection to -1 before asking for the new remote's name.
						AppUtils.setWhichRemote(-1);
						showAddCustomDeviceDialog();
						break;

					default:
						Logger.error(" invalidate is called from  ADD_DEVICE ");
						// Acts only when PREF_ADD_DEVICE is true.
						SharedPreferences pref = mContext.getSharedPreferences(StringUtils.PREFS, 0);
						boolean adddevice_status = pref.getBoolean(StringUtils.PREF_ADD_DEVICE, false);
						Log.e("", "##==adddevice_status Device fragment" + adddevice_status);
						if (adddevice_status) {

							((DashboardActivity) mContext).invalidate(false);

							// Detaching and reattaching destroys and rebuilds this fragment's
							// view, so onCreateView runs again and reloads the devices from the
							// database.
							getActivity().getSupportFragmentManager().beginTransaction().detach(this).commit();
							getActivity().getSupportFragmentManager().beginTransaction().attach(this).show(this)
									.commit();
						}
						break;
				}
			}
		} else if (requestCode == 101) {

		} else if (requestCode == 0) {
			Logger.error(" invalidate is called from  ADD_DEVICE ");
			SharedPreferences pref = mContext.getSharedPreferences(StringUtils.PREFS, 0);
			// Same PREF_ADD_DEVICE check as the default branch, but this branch only refreshes the
			// dashboard.
			boolean adddevice_status = pref.getBoolean(StringUtils.PREF_ADD_DEVICE, false);
			Log.e("", "##==adddevice_status Device fragment outer" + adddevice_status);
			if (adddevice_status) {

				((DashboardActivity) mContext).invalidate(false);
			}
		}
	}
}

private void showAddCustomDeviceDialog()
{
	// The static visibility flag stops a second name dialog from opening over one that is already
	// showing.
	if (!MacroUserInputDialog.isMacroInputDialogVisible)
	{
		MacroUserInputDialog.getInstance().showCustomInputDialog(mContext, 1, "Add Remote",
				"Please name this remote", new UserInputDialogCallback() {

					@Override
					public void onDialogItemSave(String inputTxt)
					{
						// The entered name is written on a background thread.
						ADDToDBAsyncTask AddTOdb = new ADDToDBAsyncTask(inputTxt);
						AddTOdb.execute();

					}

					@Override
					public void onDialogItemCancel()
					{
						// do nothing
					}
				});
	}
}

private void checkAndSaveCustomRemote(String inputTxt)
{
	// Draws a random code and, if the database already has it, calls itself again until it gets
	// one that is not in use.
	String setOfCode = AppUtils.getRandomNumber();
	// retry with a new code until an unused one is found
	if (isRemoteSetOfCodeExisted(setOfCode)) {
		checkAndSaveCustomRemote(inputTxt);
	} else {

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		int rowsInTable = datasource.getCount();
		ContentValues cv = new ContentValues();
		// The same code is stored as both uniqueDeviceCode and SetofCodesID, and the entered name
		// fills brand, model and text.
		cv.put("uniqueDeviceCode", setOfCode);
		cv.put("deviceType", StringUtils.CUSTOM_REMOTE);
		cv.put("brand", inputTxt);
		cv.put("model", inputTxt);
		cv.put("SetofCodesID", setOfCode);
		cv.put("text", inputTxt);
		cv.put("disabled", 0);

		// deviceOrderIndex
		cv.put("deviceOrderIndex", rowsInTable + 1);

		datasource.addDevice(cv);
		datasource.close();
	}
	updateCloud();
}

boolean isRemoteSetOfCodeExisted(String enteredSetOfCodeId)
{

	boolean status = false;
	BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
	// A read-only connection is enough for this lookup.
	datasource.openR();
	status = datasource.isRemoteExisted(enteredSetOfCodeId);
	datasource.close();
	return status;
}

private class ADDToDBAsyncTask extends AsyncTask<Void, Void, Integer>
{
	private String mInputText = null;

	public ADDToDBAsyncTask(String InputText)
	{
		mInputText = InputText;
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected void onProgressUpdate(Void... values)
	{
		super.onProgressUpdate(values);
	}

	/**
	 * Any exception thrown while saving turns into result 1, which onPostExecute ignores without
	 * telling the user.
	 */
	@Override
	protected Integer doInBackground(Void... params)
	{
		try {
			checkAndSaveCustomRemote(mInputText);
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{

		// Only a successful save refreshes the pager and the dashboard.
		if (result == 0) {
			// table updated successfully

			updateCloud();
			Logger.error(" invalidate is called from  showAddCustomDeviceDialog ");
			refreshPager();
			((DashboardActivity) mContext).invalidate(false);
		}

	}
}

@Override
public void onClick(View v)
{
	switch (v.getId()) {
		case R.id.settings_text:
			if (settingsCallBack != null) {
				settingsCallBack.onSettingsClickCallBack();
			}
			break;
		case R.id.rel_fade_remote_device:
			mLayoutFadeRemote.setVisibility(View.GONE);
			break;

		case R.id.settings_btn:
			// Stores "editremotes" so the edit-remotes hint stays hidden from now on.
			mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putBoolean("editremotes", true)
					.commit();
			mEditRemotesFg.setVisibility(View.GONE);
			// Hides the tutorial and marks it done, so it stays hidden on later launches.
			setVisibilityofTutorialViews();
			Bundle mBundle = new Bundle();
			mBundle.putInt(StringUtils.KEY_REQ, 20);
			// Passes 20 both in the bundle under KEY_REQ and as the request code that
			// onActivityResult checks.
			launchActFromFragmentForResult(OptionsDeviceListDialogActivity.class, mBundle, false, 20);
			IRDbSingletone datasource = IRDbSingletone.getObject(mContext);
			// Closes the IR database connection only if it exists and is open.
			if ((datasource != null) && datasource.DBisOpen()) {
				datasource.close();
			}
			break;

		case R.id.back_tv:
			getActivity().getSupportFragmentManager().popBackStack();

			break;

		default:
			break;
	}
}

View.OnClickListener tutorialViewsClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.tutorial_remote_ok:
				setVisibilityofTutorialViews();
				break;

		}

	}
};

/**
 * Besides hiding the layout, stores "firstOkButton" as true so initViews hides it on later
 * launches.
 */
public void setVisibilityofTutorialViews()
{
	remoteTutorialLayout.setVisibility(View.GONE);
	getActivity().getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit()
			.putBoolean("firstOkButton", true).commit();
}

private void refreshPager()
{
	((DashboardActivity) mContext).refreshPager();
}

@Override
public boolean onDrag(View v, DragEvent event)
{
	int dragEvent = event.getAction();
	// The local state is the view being dragged; it is made visible again when the drag ends.
	final View view = (View) event.getLocalState();
	switch (dragEvent) {
		case DragEvent.ACTION_DRAG_ENTERED:
			Log.v("", "ACTION_DRAG_ENTERED");
			break;
		case DragEvent.ACTION_DRAG_STARTED:

			Log.v("", "ACTION_DRAG_STARTED");

			// Drag start and each location event both record the current X coordinate.
			mX = (int) event.getX();
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			mX = (int) event.getX();
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			Log.v("drag", "ACTION_DRAG_ENDED");
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
			// When the drag ends, the green bar gives way to the normal top bar.
			topBarGreen.setVisibility(View.GONE);
			topBarInclude.setVisibility(View.VISIBLE);

			break;
		default:
			break;
	}
	// Returning true for every event, drag start included, keeps this listener receiving the rest
	// of the drag.
	return true;
}

/**
 * Rewrites every column from the object, forces "disabled" to 0 and sets the new order index, on
 * the row matched by uniqueDeviceCode. Each call opens and closes its own connection.
 */
protected void updateAllDeviceRemotes(AddedDeviceInfo databases, int deviceOrderIndex)
{

	ContentValues cv = new ContentValues();
	cv.put("uniqueDeviceCode", databases.getUniqueDeviceCode());
	cv.put("deviceType", databases.getDeviceType());
	cv.put("brand", databases.getBrand());
	cv.put("model", databases.getModel());
	cv.put("SetofCodesID", databases.getSetofCodesID());
	cv.put("text", databases.getText());
	cv.put("disabled", 0);

	// deviceOrderIndex
	cv.put("deviceOrderIndex", deviceOrderIndex);

	BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
	datasource.openW();
	datasource.updateDevice(cv, databases.getUniqueDeviceCode());
	datasource.close();

}

/**
 * Holds the same list object as the fragment, so changes to devicesInfodl show after
 * notifyDataSetChanged.
 */
public class DevicesListAdapter extends BaseAdapter
{
	/** Holds the context */
	private Context mContext = null;

	/** List of added devices */
	private ArrayList<AddedDeviceInfo> mMacroFunctionList = null;

	class ViewHolder
	{
		TextView mDeviceName = null;

		ImageView mDeviceicon = null;

	}

	/**
	 * Adapter for the added devices list
	 * 
	 * @param context
	 * @param objects
	 */
	public DevicesListAdapter(Context context, ArrayList<AddedDeviceInfo> objects)
	{
		mContext = context;
		mMacroFunctionList = objects;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder mHolder;
		// A reused row already carries its ViewHolder as its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customlist_device, null);
			mHolder.mDeviceName = (TextView) convertView.findViewById(R.id.device_name);
			mHolder.mDeviceicon = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(mHolder);
		}

		else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		AddedDeviceInfo addedDeviceInfo = mMacroFunctionList.get(position);
		String type = addedDeviceInfo.getDeviceType();
		// Remote types 0 to 9 each get their own icon, and any other value gets the custom_remote
		// icon.
		int whichRemote = AppUtils.getRemoteType(type);
		Log.e("Update text device", addedDeviceInfo.toString() + " deviceinfo");
		if (addedDeviceInfo != null) {
			String remoteName = addedDeviceInfo.getText();

			switch (whichRemote) {
				case 0:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_tv);
					break;
				case 1:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_setbox);
					break;
				case 2:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_bluray);
					break;
				case 3:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_cd);
					break;
				case 4:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_soundbar);
					break;
				case 5:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_reciever);
					break;
				case 6:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_spf);
					break;
				case 7:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_projector);
					break;
				case 8:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_switcher);
					break;
				case 9:
					mHolder.mDeviceicon.setImageResource(R.drawable.rt_climate);
					break;
				default:
					mHolder.mDeviceicon.setImageResource(R.drawable.custom_remote);
					break;
			}
			Log.e("Update text device", remoteName + " remote");
			mHolder.mDeviceName.setText(remoteName);
		}

		// Click, long press, rename and remove all read the device back from this tag rather than
		// from getItem.
		mHolder.mDeviceName.setTag(addedDeviceInfo);

		return convertView;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return (mMacroFunctionList != null) ? mMacroFunctionList.size() : 0;
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}
}

private class RemoveDeviceAsyncTask extends AsyncTask<Void, Void, Integer>
{
	private View mview = null;

	/**
	 * The pressed row's device, read here on the UI thread: once the list redraws after the
	 * removal, the same row view shows the next device.
	 */
	private AddedDeviceInfo mDeviceInfo = null;

	public RemoveDeviceAsyncTask(View view)
	{
		mview = view;
		View v = mview.findViewById(R.id.device_name);
		if (v != null) {
			mDeviceInfo = (AddedDeviceInfo) v.getTag();
		}
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected void onProgressUpdate(Void... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		try {

			// When the row had no tagged device, nothing is deleted and the result is still 0.
			if (mDeviceInfo != null) {
				AddedDeviceInfo addedDeviceInfo = mDeviceInfo;
				BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
				datasource.openW();
				datasource.removeDevice(addedDeviceInfo.getUniqueDeviceCode());
				datasource.close();
				getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit()
						.putBoolean("switch", true).commit();
				// Ends remove mode once the row has been deleted.
				currentSelectedOption = -1;
			}
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{

		Logger.error(" invalidate is called from  REMOVE_DEVICE ");
		// Rebuilds this list from the database as rename and add do, so the rows after the removed
		// one get their new pager positions.
		refreshPager();
		((DashboardActivity) mContext).invalidate(true);
		// The green bar is restored and the cloud is updated only after a successful delete; the
		// refresh above runs in every case.
		if (result == 0) {
			// table updated successfully
			updateCloud();
			topBarGreen.setVisibility(View.GONE);
			topBarInclude.setVisibility(View.VISIBLE);
		}

	}
}

private DeviceDragAndDropListView.DropListener onDrop = new DeviceDragAndDropListView.DropListener() {
	@Override
	public void drop(int from, int to)
	{
		Log.i("", "from" + from);
		Log.i("", "to" + to);
		// Moves one item, for example [A, B, C] with from 0 and to 2: removing A gives [B, C], and
		// inserting at 2 gives [B, C, A].
		AddedDeviceInfo item = devicesInfodl.get(from);
		devicesInfodl.remove(from);
		devicesInfodl.add(to, item);
		mListView.invalidateViews();
		// Clears the drop listener, so later drops do not reach this code until onCreateView sets
		// it again.
		mListView.setDropListener(null);
		dialog.showDialog();
		// The save runs on the UI thread one second after the drop, while the progress dialog is
		// showing.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// store the new order of every device
				for (int i = 0; i < devicesInfodl.size(); i++) {
					AddedDeviceInfo databases = devicesInfodl.get(i);
					// The list position becomes the stored order, counted from 0, so [B, C, A] is
					// saved as B=0, C=1, A=2.
					updateAllDeviceRemotes(databases, i);
				}
				updateCloud();
				dialog.dismissDialog();
				refreshPager();
			}
		}, 1000);
		// Leaves dragging on after the drop.
		mListView.setAllowDragging(true);
	}
};
AddedDeviceInfo tempDevice = null;

public int BOTH_TUTORIALS = 1;

public int REMOTE_TUTORIAL = 2;

public int BUTTONS_TUTORIAL = 3;

boolean isRemotesReOrdered = false;

/**
 * Preferences that hold PREF_OVERLAY_REMOTE, read in initViews.
 */
private SharedPreferences overlayPrefs = null;
}
