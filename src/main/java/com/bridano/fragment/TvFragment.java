package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.SendIRcode;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.MacrosActivity;
import com.bridano.activity.OptionsRemoteListDialogActivity;
import com.bridano.callbacks.IDialogButtonsCallBack;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.callbacks.MacroHandler;
import com.bridano.custom.CustomIconTextView;
import com.bridano.custom.DragLinesView;
import com.bridano.custom.ViewDragShadowBuilder;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.KeyCodesUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * This fragment displays the remote of a device.
 */

@SuppressLint("ValidFragment")
public class TvFragment extends BaseFragment implements DB, ViewTags,
		View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

	private String mUniqueDeviceCode, mDeviceType, mBrandName, mSetOfCodeId;
	private RelativeLayout mDragLinesLay;
	private DragLinesView mDragLinesView;
	private FrameLayout topBarGreen, topRemoveView;
	private Button topBarGreenButton;
	private ImageView mMenuButton, mSettingsBtn, mRemoveBtn;
	private RelativeLayout mTvLayoutRoot, topBarInclude;
	private TextView mTitleTv;
	private Bundle mBundle;
	IDontKnowIRCodeCallBack callBack = null;

	private FragmentActivity mContext;
	ISettingsCallBack settingsCallBack;

	private boolean spaceExpand = false;
	HashMap<String, String> functionsMap = new HashMap<String, String>();

	private int heightmtv = 0, hght = 0;
	Resources r = null;
	IRDbSingletone irdbdatasource = null;
	String function = null;
	private float gridwidth = 0.0f;
	private View disabledButton = null;

	public TvFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gridwidth, read from the "gridsize" preferences with 0 as default, sizes buttons added
		// through request 101.
		gridwidth = getActivity()
				.getSharedPreferences("gridsize", Context.MODE_PRIVATE)
				.getFloat("gridWidth", 0.0f);

		r = getActivity().getResources();

	}

	public TvFragment(ISettingsCallBack settingsCallBack) {

		this.settingsCallBack = settingsCallBack;
	}

	/**
	 * Set activity data to fragment bundle and return Fragment instance
	 */
	public static TvFragment newInstance(Bundle args,
			ISettingsCallBack callBack) {
		// Instantiate a new fragment.
		TvFragment fragmentFirst = new TvFragment(callBack);

		// Save the parameters
		fragmentFirst.setArguments(args);

		return fragmentFirst;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		// callBack is this fragment, so SendIRcode and MacroHandler report a missing IR code to
		// noIRCodeCallBack.
		callBack = this;

		mBundle = this.getArguments();
		if (mBundle != null) {

			mUniqueDeviceCode = mBundle
					.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
			mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
			mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
		}

		initRemoteSources();

		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.tv_layout, null);

		initViews(view);
		mPaint = AppUtils.getPaint(getActivity());

		Logger.log("onCreateView  TvFragment ");
		// Focus is requested so the key listener below receives the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (topBarGreen.isShown()) {
							if (getActivity() instanceof DashboardActivity) {
								((DashboardActivity) getActivity()).swipeOn();
							}
							// While the green edit bar is showing, back leaves the current edit
							// mode instead of the screen.
							currentSelectedOption = -1;
							AppUtils.enableChildClicks(mTvLayoutRoot);
							topBarGreen.setVisibility(View.GONE);
							topBarInclude.setVisibility(View.VISIBLE);
							mDragLinesLay.removeAllViews();

						} else if (((DashboardActivity) getActivity()).mBlutoothConnsLayout
								.getVisibility() == View.VISIBLE) {
							((DashboardActivity) getActivity())
									.bluetoothConnectionsOutAnim();

						} else if (((DashboardActivity) getActivity()).mBlutoothOptionsLayout
								.getVisibility() == View.VISIBLE) {
							((DashboardActivity) getActivity())
									.bluetoothOptionsOutAnim();

						} else {
							// Exit from application
							AppUtils.showDialogToExitApplication(
									"Exit Application?", "", true,
									getActivity());
						}
					}

				}
				// Returning false leaves the key unconsumed, so it still reaches the activity;
				// only ACTION_DOWN is acted on here.
				return false;
			}

		});

		LoadRemoteData();

		return view;
	}

	private void LoadRemoteData() {

		// Runs once after the first layout pass and stores the layout's height then;
		// computelayoutHeight never makes the layout shorter than this.
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		// As soon as the layout is drawn, remember the height of the remote
		// layout
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				heightmtv = mTvLayoutRoot.getHeight();
				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);

			}
		});

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
		// A remote with no rows yet is seeded from the views in tv_layout by loadViewFromXML;
		// otherwise it is built straight from its rows.
		boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
		datasource.close();

		Logger.error("LoadRemoteData  isadded :: " + isadded
				+ "mSetOfCodeId :: " + mSetOfCodeId);
		if (!isadded)
			loadViewFromXML();
		else {
			Logger.log("LoadRemoteData loadViewFromDb mSetOfCodeId"
					+ mSetOfCodeId + "  mBrandName " + mBrandName);
			loadViewFromDb();
		}

	}

	private void initRemoteSources() {

		functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
	}
	private ImageView mNavUp, mNavDown, mNavLeft, mNavRight;
	private TextView okTv;

	/**
	 * Called when adding Navigation Button.Also called to set proper values
	 * once remote View is loaded from File Or DB.
	 * 
	 * @param vi
	 * @param setCodeIdFromCustomCombo
	 */
	private void initNavViews(View vi, String setCodeIdFromCustomCombo) {

		MView tag = (MView) vi.getTag();

		mNavUp = (ImageView) vi.findViewById(R.id.top_nav_btn);
		mNavDown = (ImageView) vi.findViewById(R.id.bottom_nav_btn);
		mNavLeft = (ImageView) vi.findViewById(R.id.left_nav_btn);
		mNavRight = (ImageView) vi.findViewById(R.id.right_nav_btn);

		okTv = (TextView) vi.findViewById(R.id.ok_tv);

		mNavUp.setOnClickListener(mCtrlBtnListener);
		mNavDown.setOnClickListener(mCtrlBtnListener);
		mNavLeft.setOnClickListener(mCtrlBtnListener);
		mNavRight.setOnClickListener(mCtrlBtnListener);
		okTv.setOnClickListener(mCtrlBtnListener);

		// Tags use the "('NAME')" form. The same string is the lookup key for getIRCode1 below and
		// the function sent by mCtrlBtnListener, so both depend on this exact format.
		mNavUp.setTag("('CURSOR UP')");
		mNavDown.setTag("('CURSOR DOWN')");
		mNavLeft.setTag("('CURSOR LEFT')");
		mNavRight.setTag("('CURSOR RIGHT')");
		okTv.setTag("('CURSOR ENTER')");

		// A null code set falls back to the fragment's own set, as it does when the pad is rebuilt
		// from the database.
		if (setCodeIdFromCustomCombo == null) {
			setCodeIdFromCustomCombo = mSetOfCodeId;
		}

		// An arrow with no IR code under the chosen set is marked disabled (1); enabled is 0. The
		// caller must have opened irdbdatasource before this runs.
		int isDisabled = 0;
		if (irdbdatasource.getIRCode1(setCodeIdFromCustomCombo,
				(String) mNavUp.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mNavUp);

		if (irdbdatasource.getIRCode1(setCodeIdFromCustomCombo,
				(String) mNavDown.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mNavDown);

		if (irdbdatasource.getIRCode1(setCodeIdFromCustomCombo,
				(String) mNavLeft.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mNavLeft);

		if (irdbdatasource.getIRCode1(setCodeIdFromCustomCombo,
				(String) mNavRight.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mNavRight);

	}

	private ImageView mVolUp, mVolDown;

	/**
	 * Called when adding Volume Button.Also called to set proper values
	 * once remote View is loaded from File Or DB.
	 * 
	 * @param root
	 */
	private void initVolumeViews(View root) {

		MView m = (MView) root.getTag();

		mVolUp = (ImageView) root.findViewById(R.id.vol_up_btn);
		mVolDown = (ImageView) root.findViewById(R.id.vol_down_btn);
		TextView text = (TextView) root.findViewById(R.id.volume_tv);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);

		// Set Max Lines to 1
		text.setMaxLines(1);
		text.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				getActivity().getResources().getInteger(
						R.integer.button_text_size));

		mVolUp.setOnClickListener(mCtrlBtnListener);
		mVolDown.setOnClickListener(mCtrlBtnListener);

		mVolUp.setTag("('VOLUME UP')");
		mVolDown.setTag("('VOLUME DOWN')");

		// Volume and channel keys are always looked up under mSetOfCodeId, whatever codeset the
		// MView holds.
		int isDisabled = 0;
		if (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mVolUp.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mVolUp);

		if (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mVolDown.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mVolDown);

	}

	private ImageView mRockerUp, mRockerDown;

	/**
	 * Called when adding a vertical rocker button. Also called to set proper
	 * values once remote View is loaded from File Or DB.
	 * 
	 * @param root
	 * @param codeIdOnResult
	 */
	private void initRockerView(View root, String codeIdOnResult) {

		MView m = (MView) root.getTag();
		// up and down functions are separated by ':'
		String[] functionTitleArr = m.getFunction().split(":");
		mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
		mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
		TextView text = (TextView) root.findViewById(R.id.rocker_name_txt);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);

		// Set Max Lines to 1
		text.setMaxLines(1);
		text.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				getActivity().getResources().getInteger(
						R.integer.button_text_size));

		mRockerUp.setOnClickListener(mCtrlBtnListener);
		mRockerDown.setOnClickListener(mCtrlBtnListener);

		mRockerUp.setTag("('" + functionTitleArr[0] + "')");
		mRockerDown.setTag("('" + functionTitleArr[1] + "')");

		// Null falls back to mSetOfCodeId, as it does when the rocker is rebuilt from the
		// database.
		if (codeIdOnResult == null) {
			codeIdOnResult = mSetOfCodeId;
		}

		int isDisabled = 0;
		if (irdbdatasource.getIRCode1(codeIdOnResult, (String) mRockerUp.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mRockerUp);

		if (irdbdatasource.getIRCode1(codeIdOnResult, (String) mRockerDown.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mRockerDown);

	}

	/**
	 * Sets icon and text of an icon button.
	 * 
	 * @param root
	 */
	private void initIconButtons(View root) {

		MView m = (MView) root.getTag();
		mIconImage = (TextView) root.findViewById(R.id.icon_image);
		mIconText = (TextView) root.findViewById(R.id.icon_text);
		mIconImage.setText(m.getIcon());
		mIconText.setText(m.getText());
		mIconText.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				getActivity().getResources().getInteger(
						R.integer.button_text_size));
	}

	private ImageView mProgramUp, mProgramDown;

	/**
	 * Called when adding Channel Button.Also called to set proper values
	 * once remote View is loaded from File Or DB.
	 * 
	 * @param root
	 */
	private void initProgViews(View root) {

		MView m = (MView) root.getTag();
		mProgramUp = (ImageView) root.findViewById(R.id.prog_up_btn);
		mProgramDown = (ImageView) root.findViewById(R.id.prog_down_btn);
		TextView text = (TextView) root.findViewById(R.id.prog_tv);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);

		// Set Max Lines to 1
		text.setMaxLines(1);
		text.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				getActivity().getResources().getInteger(
						R.integer.button_text_size));

		mProgramUp.setOnClickListener(mCtrlBtnListener);
		mProgramDown.setOnClickListener(mCtrlBtnListener);

		mProgramUp.setTag("('CHANNEL UP')");
		mProgramDown.setTag("('CHANNEL DOWN')");

		int isDisabled = 0;
		if (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mProgramUp.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mProgramUp);

		if (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mProgramDown.getTag()) != null) {
			isDisabled = 0;
		} else {
			isDisabled = 1;
		}
		AppUtils.checkViewDisability(isDisabled, mProgramDown);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen ends any edit mode: clicks and swiping are restored and the normal
		// top bar comes back.
		if (getActivity() instanceof DashboardActivity) {
			((DashboardActivity) getActivity()).swipeOn();
		}
		AppUtils.enableChildClicks(mTvLayoutRoot);
		topBarGreen.setVisibility(View.GONE);
		topRemoveView.setVisibility(View.GONE);
		topBarInclude.setVisibility(View.VISIBLE);
	}

	/**
	 * When remap Button is clicked , Macro list is displayed if the user
	 * selects macro button.
	 * 
	 * @param view
	 */
	public void onClickRemap(View view) {

		// Leaves remap mode and re-enables clicks first, even when the button turns out not to be
		// a macro.
		currentSelectedOption = -1;

		AppUtils.enableChildClicks(mTvLayoutRoot);

		// The position passed on uses the same type codes as request 102: 3 for a navigation pad
		// (view type 5), 2 for a vertical rocker (view type 9), and 0 for anything else.
		int position = 0;

		MView mv = (MView) view.getTag();
		if (mv.getViewType() == 5) {
			position = 3;
		} else if (mv.getViewType() == 9) {
			position = 2;
		} else {
			position = 0;
		}

		if (mv.isButtonTypeMacro()) {

			Intent intentSelectedButtonType = new Intent(getActivity(),
					MacrosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(StringUtils.KEY_REQ, 103);
			bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
					mv.getUniqueDeviceCode());
			bundle.putInt(StringUtils.KEY_VIEW_ID, mv.getViewId());
			bundle.putBoolean(StringUtils.KEY_REMAP, true);
			bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
			// Kept so the 103 result can re-enable this button and clear its disabled flag.
			disabledButton = view;
			intentSelectedButtonType.putExtras(bundle);

			startActivityForResult(intentSelectedButtonType, 103);
		} else {
			Toast.makeText(getActivity(), "Not a macro button",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("", " onDestroy TvFragment ");
		// Pauses the last macro started from this screen.
		if (macroHandler != null)
			macroHandler.pauseOnGoingMacroOperation();
	}

	/**
	 * Remove View from its parent layout.Also responds for corresponding change
	 * in Database table for removal.
	 * 
	 * @param viewToDelete2
	 */
	public void removeViewFromLayout(View viewToDelete2) {

		// The database row is deleted before the view is detached. The parent must be a
		// RelativeLayout, which holds for views placed in mTvLayoutRoot.
		removeViewFromDB(viewToDelete2);
		RelativeLayout parent = (RelativeLayout) viewToDelete2.getParent();

		parent.removeView(viewToDelete2);
		parent.invalidate();
		

	}

	/**
	 * Remove View From SqliteDB
	 * 
	 * @param view
	 */

	public void removeViewFromDB(View view) {

		MView m = (MView) view.getTag();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
		datasource.close();
		// Setting "switch" in the "Cloud" preferences flags the remote as changed; every write to
		// the remote's rows in this class does the same.
		getActivity()
				.getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit()
				.putBoolean("switch", true).commit();
	}

	private int height, width, height_small, width_small;

	/**
	 * Init the views of the fragment and set the scrollView layout
	 * dimensions according to the screen size.
	 * @param view
	 *            root view of the fragment
	 */
	private void initViews(View view) {

		initTutorialViews(view,mBundle);

		// The natural bitmap sizes of btn_bg and small_btn become the width and height of every
		// normal and small button. width and height are also used to centre newly added views.
		BitmapDrawable btn_bgImg = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.btn_bg);
		height = btn_bgImg.getBitmap().getHeight();
		width = btn_bgImg.getBitmap().getWidth();

		BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.small_btn);
		height_small = small_btn_bgImg.getBitmap().getHeight();
		width_small = small_btn_bgImg.getBitmap().getWidth();

		topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
		topBarGreenButton = (Button) view
				.findViewById(R.id.top_bar_green_button);
		topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
		topBarGreenButton.setOnClickListener(this);

		mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);

		topBarInclude = (RelativeLayout) view
				.findViewById(R.id.toobar_alert_root);

		topBarGreenButton.setHeight(topHeight);
		scrollView = (ScrollView) view.findViewById(R.id.scroll);

		scrollView.setSmoothScrollingEnabled(true);

		int paddings[] = AppUtils.getPaddingsToSupportIphone(getActivity());
		scrollView.setPadding(paddings[0], paddings[1], 0, 0);

		mTvLayoutRoot = (RelativeLayout) view.findViewById(R.id.tv_layout_root);
		mTvLayoutRoot.setOnDragListener(new MyDragListener());
		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
		mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
		mMenuButton.setOnClickListener(this);
		mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
		mSettingsBtn.setOnClickListener(this);
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		// The title is set only when both type and brand came in the arguments.
		if (mDeviceType != null && mBrandName != null) {
			mTitleTv.setText(mBrandName + " " + mDeviceType);
		}

	}

    /**Show dialog for Rename Button Functionality
     *
     * @param view
     */
	public void showRenameDialog(final View view) {

		// inflate the dialog input view
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.dialog_input1, null);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		// set the input view to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		alertDialogBuilder.setTitle("Rename Button");
		// set dialog message
		alertDialogBuilder
				.setMessage("What text would you like to show on this button?")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								String name = userInput.getText().toString()
										.trim();
								if (name != null && name.length() > 0) {

									if (view instanceof Button) {
										((Button) view).setText(name);
										BridanoDBSingleton datasource = new BridanoDBSingleton(
												getActivity());
										datasource.openW();
										ContentValues cv = new ContentValues();
										cv.put("text", name);
										getActivity()
												.getSharedPreferences(
														"Cloud",
														Context.MODE_PRIVATE)
												.edit()
												.putBoolean("switch", true)
												.commit();

										MView m = (MView) view.getTag();
										datasource.renameView(
												cv,
												m.getUniqueDeviceCode(),
												m.getViewId());
										datasource.close();
										getActivity()
												.getSharedPreferences(
														"Cloud",
														Context.MODE_PRIVATE)
												.edit()
												.putBoolean("switch", true)
												.commit();
										m.setText(name);
									} else {

										MView mView = (MView) view.getTag();

										Log.e("View Type",
												"" + mView.getViewType());

										for (int i = 0; i < ((ViewGroup) view)
												.getChildCount(); i++) {
											View viewText = ((ViewGroup) view)
													.getChildAt(i);

											if (viewText instanceof CustomIconTextView 
													|| viewText instanceof ImageView ) {

											} else {
												((TextView) viewText)
														.setText(name);

												BridanoDBSingleton datasource = new BridanoDBSingleton(
														getActivity());
												datasource.openW();
												ContentValues cv = new ContentValues();
												cv.put("text", name);
												getActivity()
														.getSharedPreferences(
																"Cloud",
																Context.MODE_PRIVATE)
														.edit()
														.putBoolean("switch",
																true).commit();
												datasource.renameView(
														cv,
														mView.getUniqueDeviceCode(),
														mView.getViewId());
												datasource.close();
												mView.setText(name);
											}
										}

									}

									dialog.cancel();
								} else {
									Logger.toast(
											getActivity(),
											getString(R.string.please_enter_valid_input));
								}
								currentSelectedOption = -1;
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								currentSelectedOption = -1;
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	String getFunction(View v) {

		if (v instanceof Button) {

		}

		return null;
	}

	/**
	 * If the remote is not yet in the database, store the views of the
	 * inflated layout into the database and then load them from there.
	 */
	private void loadViewFromXML() {

		Logger.log("loadViewFromXML   mBrandName : " + mBrandName);

		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		// Runs after the XML layout is measured, so getX and getY return real positions. The
		// listener removes itself after one pass, and loadViewFromDb then replaces these views
		// with ones built from the new rows.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.e("fired", "fired");

				irdbdatasource = IRDbSingletone.getObject(getActivity());
				if (irdbdatasource != null) {
					irdbdatasource.openR();

				}
				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();

				for (int pos = 0; pos < mTvLayoutRoot.getChildCount(); pos++) {

					ArrayList<String>irCodeandRepeatcount = null;
					String[] buttonText = new String[2];
					ContentValues cv = new ContentValues();

					int res;
					String buttonName = "";
					// Each child's index in the XML layout becomes its viewId.
					View v1 = mTvLayoutRoot.getChildAt(pos);
					v1.setOnLongClickListener(new CustomLongPressListener());
					// View type codes written here: 1 plain button, 5 navigation pad, 6 volume
					// pair, 7 channel pair. loadViewFromDb switches on the same codes.
					int viewType = 1;
					if (v1 instanceof Button) {
						viewType = 1;
						v1.setOnClickListener(mButtonListener);
					} else if (v1.getId() == R.id.nav_lay) {
						viewType = 5;
					} else if (v1.getId() == R.id.volume_lay) {
						viewType = 6;

						buttonText[0] = "Vol";

						Logger.log("volume width value " + v1.getWidth());

						cv.put("function", AppUtils.createRocFunction(functionsMap.get(
								r.getString(R.string.roc_fun_volume))).trim());
					} else if (v1.getId() == R.id.program_lay) {
						viewType = 7;

						buttonText[0] = "Chan";

						Logger.log("chann width value " + v1.getWidth());

						cv.put("function", AppUtils.createRocFunction(functionsMap.get(
								r.getString(R.string.roc_fun_channel))).trim());
					}

					if (v1 instanceof Button) {
						buttonText[0] = ((Button) v1).getText().toString();
					} else {

						// For a group, the text of the child at index j goes to buttonText[j].
						// When there is a second text child, the first becomes the icon and the
						// second the label. Navigation pad text is skipped.
						for (int j = 0; j < ((ViewGroup) v1).getChildCount(); j++) {
							View viewText = ((ViewGroup) v1).getChildAt(j);

							if (viewText instanceof TextView
									&& v1.getId() != R.id.nav_lay) {
								buttonText[j] = ((TextView) viewText).getText()
										.toString();
							}
						}
					}

					cv.put("uniqueDeviceCode", mUniqueDeviceCode);
					cv.put("device", mDeviceType);
					cv.put("manufacturer", mBrandName);
					cv.put("codeset", mSetOfCodeId);
					cv.put("viewId", pos);
					cv.put("x", v1.getX());
					cv.put("y", v1.getY());

					if (viewType == 1) {
						AppUtils.playSound(getActivity(), v1);

						switch (v1.getId()) {
						case R.id.power_btn:
							buttonName = r.getString(R.string.text_power);
							break;
						case R.id.mute_btn:
							buttonName = r.getString(R.string.text_mute);
							break;
						case R.id.input_btn:
							buttonName = r.getString(R.string.text_input);
							break;
						case R.id.info_btn:
							buttonName = r.getString(R.string.text_Info);
							break;
						case R.id.menu_btn:
							buttonName = r.getString(R.string.text_menu);
							break;
						case R.id.jump_btn:
							buttonName = r.getString(R.string.text_jump);
							break;

						default:
							res = R.drawable.button_selector;
							Log.e("image ", "image is " + res);
							// Buttons not listed above use their own text as the key into
							// functionsMap.
							if (v1 instanceof Button)
								buttonName = (String) ((Button) v1).getText();
							break;
						}

						// [START] look up the IR code of the button.
						if (buttonName != null) {

							// functionsMap maps a button's display name to its function string; a
							// name missing from the map stores a null function.
							cv.put("function", functionsMap.get(buttonName));

							irCodeandRepeatcount = irdbdatasource.getIRCodeAndRepeatCount(mSetOfCodeId,
									functionsMap.get(buttonName), false);
							
							// disabled is 1 when the code set has no IR code for the function.
							cv.put("disabled", irCodeandRepeatcount != null ? 0 : 1);
							cv.put("isMacroElement", 1);
						}
						// [End] look up the IR code of the button.
					} 
					cv.put("viewType", viewType);
					
					// Flag the remote as changed.
					(getActivity().getSharedPreferences("Cloud",
							Context.MODE_PRIVATE)).edit().putBoolean("switch",
							true).commit();
					if (buttonText != null) {
						if (buttonText[1] != null) {
							String s = buttonText[0];
							cv.put("icon", buttonText[0]);
							cv.put("text", buttonText[1]);

						} else {
							cv.put("text", buttonText[0]);

						}
					}

					// [START] Add predefined buttons into macro list for
					// processing
					if(viewType == 1 || viewType == 11
							){
					// Only plain buttons get a macro row, because view type 11 never occurs in
					// this pass. The Function column takes element 3 of the IR lookup result, or
					// "Select Function" when no code was found.
					ContentValues contentValues = new ContentValues();
					contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
					contentValues.put("viewId", pos);
					contentValues.put("SetofCodesID", mSetOfCodeId);
					contentValues.put("Brand", mBrandName);
					contentValues.put("Type", mDeviceType);
					
					if (irCodeandRepeatcount != null) {
						contentValues.put("Function",
								irCodeandRepeatcount.get(3));
					} else {
						contentValues
								.put("Function", "Select Function");
					}
					contentValues.put("Delay", 0.0);
					contentValues.put("MacroType", 1);
					getActivity().getSharedPreferences("Cloud",
							Context.MODE_PRIVATE).edit()
							.putBoolean("switch", true).commit();

					datasource.insertMacroFunction(contentValues);
					}
					// [END] Add predefined buttons into macro list for processing

					datasource.insertDeviceActions(cv);
				}

				datasource.close();
				if (irdbdatasource != null) {
					irdbdatasource.close();
				}
				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);

				// Rebuilds the screen from the rows just written, which also gives each view its
				// MView tag.
				loadViewFromDb();

			}
		});

	}

	private View newViewAdded;
	private int newViewAddedX, newViewAddedY;
	private Paint mPaint;

	int tendpInPixels = 0;

	/**
	 * Converts 5 dp to whole pixels, truncating: at density 2.0 the result is 10, at 1.5 it is 7.
	 */
	public int calculatePixelsFromDensityPixels() {
		tendpInPixels = (int) (5f * (getResources().getDisplayMetrics().density));

		return tendpInPixels;

	}

	/**
	 * Loads all items of the remote from the database and adds their views
	 * to the layout.
	 */
	private void loadViewFromDb() {

		calculatePixelsFromDensityPixels();

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
		ArrayList<MView> mData = datasource.getRemoteData(mUniqueDeviceCode);

		datasource.close();

		// With no rows nothing is removed or added, but the dismiss broadcast below is still sent.
		if (mData != null && mData.size() != 0) {

			Logger.log("loadViewFromDb   mBrandName : " + mBrandName
					+ "mSetOfCodeId : " + mSetOfCodeId);

			// Both layers are cleared first so a rebuild does not duplicate views or leave old
			// drag lines behind.
			mTvLayoutRoot.removeAllViews();
			mDragLinesLay.removeAllViews();

			ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
			// Runs once, after the rebuilt children are laid out and their heights are known.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Log.e("", "mTvLayoutRoot width==" + mTvLayoutRoot.getWidth());
					computelayoutHeight();
					ViewTreeObserver obs = mTvLayoutRoot
							.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
				}
			});

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getLayoutInflater();

			// Opened before the loop because the init*Views helpers query IR codes; it is closed
			// after the loop.
			irdbdatasource = IRDbSingletone.getObject(getActivity());

			if (irdbdatasource != null) {
				irdbdatasource.openR();

			}
			for (int pos = 0; pos < mData.size(); pos++) {

				MView m = mData.get(pos);
				Logger.log("### viewType " + m.getViewType());
				Logger.log("### buttonText " + m.getText());

				// View types: 1 normal, 11 small, 12 treated like normal, 5 navigation pad, 6
				// volume, 7 channel, 9 vertical rocker. Any other code is skipped.
				switch (m.getViewType()) {
				case 1:
				case 11:
				case 12: // Normal Button

					// An empty icon gives a plain text Button; otherwise icon_button_layout shows
					// both icon and text.
					if (m.getIcon() == null || m.getIcon().isEmpty()) {

						Button btn = new Button(getActivity());
						btn.setTag(m);
						btn.setId(m.getViewId());
						btn.setMaxLines(2);
						btn.setSingleLine(false);
						btn.setPadding(0, 0, 0, 0);

						btn.setText(AppUtils.getTruncatedString(m.getText(),
								false));

						if (m.getViewType() == 11) {
							btn.setHeight(height_small);
							btn.setWidth(width_small);
							btn.setTextSize(
									TypedValue.COMPLEX_UNIT_SP,
									getActivity().getResources().getInteger(
											R.integer.small_button_text_size));

						} else {
							btn.setHeight(height);
							btn.setWidth(width);
							btn.setTextSize(
									TypedValue.COMPLEX_UNIT_SP,
									getActivity().getResources().getInteger(
											R.integer.button_text_size));

						}
						btn.setTypeface(null, Typeface.BOLD);

						mTvLayoutRoot.addView(btn);
						btn.setTextColor(getResources().getColor(
								R.color.grey_text_color));

						// Positions are applied as translations from the layout's top-left origin,
						// so stored x and y are offsets within mTvLayoutRoot.
						btn.setTranslationX(m.getX());
						btn.setTranslationY(m.getY());
						btn.setOnLongClickListener(new CustomLongPressListener());

						if (m.getViewType() == 11) {
							btn.setBackgroundResource(R.drawable.small_btn_selector);

						} else {
							btn.setBackgroundResource(R.drawable.button_selector);

						}
						if (m.isButtonTypeMacro()) {

							btn.setText(AppUtils.getTruncatedString(
									m.getText(), false));

							btn.setOnClickListener(mMacroItemClickListener);
						} else {
							btn.setOnClickListener(mButtonListener);

						}
						// Restores the disabled state stored in the row.
						AppUtils.checkViewDisability(m.getDisabled(), btn);
						String s = btn.getText().toString();
						Logger.log("old device value " + m);
					} else {
						View vi = inflater.inflate(R.layout.icon_button_layout,
								null);
						vi.setTag(m);
						vi.setId(m.getViewId());

						vi.setTranslationX(m.getX());
						vi.setTranslationY(m.getY());
						vi.setOnLongClickListener(new CustomLongPressListener());
						if(m.isButtonTypeMacro())
							vi.setOnClickListener(mMacroItemClickListener);
						else
							vi.setOnClickListener(mButtonListener);
						initIconButtons(vi);
						mTvLayoutRoot.addView(vi);
					}

					break;
				case 5: // Navigation Button
					Log.e("", "inside navigation ");
					int widthDp = (int) getResources().getDimension(
							R.dimen.navigation_circle_width);
					int heightDp = (int) getResources().getDimension(
							R.dimen.navigation_circle_height);

					View vi = inflater.inflate(R.layout.layout_nav_buttons,
							null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());

					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							widthDp, heightDp);
					vi.setLayoutParams(rl);
					vi.setOnLongClickListener(new CustomLongPressListener());
					initNavViews(vi, null);
					mTvLayoutRoot.addView(vi);
					break;
				case 6: // Volume Button
					vi = inflater.inflate(R.layout.volume_layout, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());
					vi.setLayoutParams(new LinearLayout.LayoutParams(width,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					initVolumeViews(vi);
					mTvLayoutRoot.addView(vi);

					break;
				case 7: // Channel Button
					vi = inflater.inflate(R.layout.program_layout, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());
					initProgViews(vi);
					mTvLayoutRoot.addView(vi);
					break;
				
				case 9: // Vertical rocker button
				{
					vi = inflater.inflate(R.layout.vertical_rocker_layout,
							null);
					Log.d("", "" + vi.getWidth());

					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());
					initRockerView(vi, null);
					vi.setLayoutParams(new LinearLayout.LayoutParams(width,
							LinearLayout.LayoutParams.WRAP_CONTENT));
 					mTvLayoutRoot.addView(vi);
				}
				break;

				}
			}

			if (irdbdatasource != null) {
				irdbdatasource.close();
			}

		}

		// Sent on every call, even when no rows were found.
		Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
		Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Computes the height of the remote view after adding views from database.
	 * 
	 */
	private void computelayoutHeight() {
		// The content height is the lowest child bottom (y plus height). With bottoms at 400 and
		// 900 and heightmtv 800, the layout becomes 900 px tall; with bottoms only up to 600, it
		// stays 800. hght keeps the content height even when that is smaller.
		float height = 0;
		for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
			View child = mTvLayoutRoot.getChildAt(i);
			float childHeight = child.getY() + child.getHeight();
			Log.e("", "mTvLayoutRoot child width==" + child.getWidth());
			if (childHeight > height)
				height = childHeight;
		}

		FrameLayout.LayoutParams rlp;
		if (height > heightmtv) {
			rlp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					(int) height);

		} else {
			rlp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					(int) heightmtv);

		}
		mTvLayoutRoot.setLayoutParams(rlp);

		hght = (int) height;
	}

	/**
	 * Choose Button dialog is displayed for choosing button.
	 * 
	 * @param data
	 */
	public void chooseButtonType(Intent data) {

		String mUniqueDeviceCode = data
				.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
		// The id comes from AppUtils.getUniqueViewId, seeded with the current child count plus
		// one. Nothing is launched when the remote has no code set.
		int mViewId = AppUtils.getUniqueViewId(getActivity(),
				mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
		if (mSetOfCodeId != null) {
			Bundle bundle = new Bundle();
			bundle.putInt(StringUtils.KEY_REQ, 102);
			bundle.putString("SetofCodesID", mSetOfCodeId);
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
					mUniqueDeviceCode);
			bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);

			launchActFromFragmentForResult(
					OptionsRemoteListDialogActivity.class, bundle, false, 102);
		}

	}

	int topHeight;
	ScrollView scrollView;
	private TextView mIconText, mIconImage;
	private MacroHandler macroHandler;

	View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag is the quoted function string set by initNavViews, initVolumeViews,
			// initRockerView or initProgViews, for example "('CURSOR UP')".
			function = (String) v.getTag();
			// The arrow's direct parent must be the root that carries the MView tag; that tag's
			// codeset, not mSetOfCodeId, selects the IR codes sent.
			ViewGroup view = (ViewGroup) v.getParent();
			MView mView = (MView) view.getTag();
			String codeId = mView.getCodeset();

			// Play sound
			AppUtils.playSound(getActivity(), v);

			if (function != null) {
				// The instance is not kept; only its construction is used here.
				SendIRcode irc = new SendIRcode(mContext, codeId,
						function, mBrandName, callBack, v);
			}
		}
	};

	/* Called when a normal button is clicked */
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			AppUtils.playSound(getActivity(), v);

			MView mv = (MView) v.getTag();

			if (mv != null)
				function = mv.getFunction();

			if (function != null) {
				// Normal buttons send with the fragment's mSetOfCodeId, not with the codeset held
				// in their MView.
				SendIRcode irc = new SendIRcode(mContext, mSetOfCodeId,
						function, mBrandName, callBack, v);
			}
		}
	};

	/* Called when Macro Button is clicked */
	View.OnClickListener mMacroItemClickListener = new View.OnClickListener() {

		MView mv;

		@Override
		public void onClick(final View v) {
			mv = (MView) v.getTag();
			// The runnable is posted, so it runs after this method returns and reads the toggle
			// state already flipped below. mv is one field shared by all macro buttons, so it
			// holds the button clicked last.
			Runnable macroRunnable = new Runnable() {

				@Override
				public void run() {
					// Each click replaces macroHandler; onDestroy pauses only the one stored last.
					macroHandler = new MacroHandler(getActivity(),
							mv.isToggleModeActive(), callBack, v);
					macroHandler.sendMacroCommandToReceiever(v);

				}
			};
			new Handler().post(macroRunnable);

			if (mv.isToggleModeActive()) {
				mv.setToggleModeActive(false);
			} else {
				mv.setToggleModeActive(true);
			}
		}
	};

	class MyDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {

			// The local state is the view passed to startDrag by the long-press listener or the
			// touch listener of a newly added view.
			View view = (View) event.getLocalState();

			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.v("TESTT", "ACTION_DRAG_STARTED");
				// Remembered here because ACTION_DRAG_ENDED removes this view when the remove flag
				// is still set.
				viewToDelete = view;
				spaceExpand = false;
				onDropCalled = false;
				scrollLoop = false;

				mX = (int) event.getX();
				mY = (int) event.getY();
				startY = mY;
				break;

			case DragEvent.ACTION_DRAG_LOCATION:

				mX = (int) event.getX();
				mY = (int) event.getY();
				heightOfView = view.getHeight();

				// The delete zone runs from the top of the visible area down by half the dragged
				// view's height. With scrollY 300 and a 120 px view, a drag point at y 360 or
				// above arms removal and turns the remove bar red.
				removeViewAt = scrollView.getScrollY() + heightOfView / 2;

				Log.v("viewY===", "ACTION_DRAG_LOCATION" + heightOfView);
				Log.v("eventY===", "ACTION_DRAG_LOCATION ==" + mY);
				Log.v("dragcalY===", "ACTION_DRAG_LOCATION" + removeViewAt);
				Log.v("deleteView===", "ACTION_DRAG_LOCATION" + deleteView);

				if (deleteView) {
					if (mY <= removeViewAt) {
						remove = true;
						topRemoveView.setBackgroundResource(R.color.red);
					} else {
						remove = false;
						topRemoveView.setBackgroundResource(R.color.gray);
					}
				}

				mDragLinesView.updateXY(mX, mY);
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				startY = mY;
				// Coming back into the layout stops any auto-scroll started when the drag left it.
				scrollLoop = false;
				if (!deleteView) {
					mDragLinesView.setVisibility(View.VISIBLE);
				}
				Log.v("TESTT", "ACTION_DRAG_ENTERED");
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				mDragLinesView.setVisibility(View.INVISIBLE);
				Log.v("TESTT", "ACTION_DRAG_EXITED"
						+ scrollView.getScrollY() + "==mY==" + mY + "==startY=="
						+ startY);

				if (!deleteView) {
					// Leaving within 100 px of the visible top scrolls up; any other exit is
					// handled as leaving at the bottom.
					if (mY - scrollView.getScrollY() < 100) {
						Log.v("", "ACTION_DRAG_EXITED TOP");
						scrollLoop = true;
						new Thread(new Runnable() {

							@Override
							public void run() {
								long st_time = System.currentTimeMillis();
								while (scrollLoop) {
									if (System.currentTimeMillis() - st_time > 20) {

										scrollView.post(new Runnable() {
											@Override
											public void run() {
												scrollView.smoothScrollBy(0, -5);
											}
										});
										st_time = System.currentTimeMillis();
									}
								}
							}
						}).start();
					} else {
						Log.v("", "ACTION_DRAG_EXITED BOTTOM");

						final int dragViewHeight = view.getHeight();
						if (mY > (mTvLayoutRoot.getHeight() - dragViewHeight)) {

							if (!spaceExpand) {
								int parentHeight = mTvLayoutRoot.getHeight()
										+ dragViewHeight;
								FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mTvLayoutRoot
										.getLayoutParams();
								rl.height = parentHeight;
								mTvLayoutRoot.setLayoutParams(rl);

								new Thread(new Runnable() {

									@Override
									public void run() {
										long st_time = System
												.currentTimeMillis();
										boolean loop = true;
										while (loop) {
											if (System.currentTimeMillis()
													- st_time > 100) {
												loop = false;
												scrollView.post(new Runnable() {
													@Override
													public void run() {
														scrollView.smoothScrollBy(0,
																dragViewHeight);
													}
												});
											}
										}
									}
								}).start();
							}
						} else {
							scrollLoop = true;
							new Thread(new Runnable() {

								@Override
								public void run() {
									long st_time = System.currentTimeMillis();
									while (scrollLoop) {
										if (System.currentTimeMillis()
												- st_time > 20) {
											scrollView.post(new Runnable() {
												@Override
												public void run() {
													scrollView.smoothScrollBy(0, 5);
												}
											});
											st_time = System.currentTimeMillis();
										}
									}
								}
							}).start();
						}
					}

				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("TESTT", "ACTION_DRAG_ENDED");
				// Reached with remove still set only when the drop did not pass through the delete
				// branch of ACTION_DROP.
				if (remove) {
					removeViewFromLayout(viewToDelete);
				}
				// Stops the auto-scroll loop that ACTION_DRAG_EXITED may have started; that loop
				// runs until this flag is cleared.
				scrollLoop = false;
				view.setVisibility(View.VISIBLE);
				mDragLinesLay.removeAllViews();
				topBarGreen.setVisibility(View.VISIBLE);
				topRemoveView.setVisibility(View.GONE);
				topRemoveView.setBackgroundResource(R.color.gray);
				remove = false;
				// When the drag came from the add-button flow, the edit mode ends with the drop
				// and the normal top bar and swiping come back.
				if (add && getActivity() instanceof DashboardActivity) {
					((DashboardActivity) getActivity()).swipeOn();
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
				}
				add = false;

				break;

			case DragEvent.ACTION_DROP:
				onDropCalled = true;

				Log.i("TESTT", "ACTION_DROP");

				// The drop point is treated as the bottom-right corner of the dragged view, so its
				// top-left is the point minus the measured size. A 200x120 view dropped at (500,
				// 700) lands with its top-left at (300, 580), and those values are the x and y
				// written to the database.
				float cal_x = (mX - view.getMeasuredWidth());
				float cal_y = (mY - view.getMeasuredHeight());

				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				v.measure(display.getWidth(), display.getHeight());

				// In delete mode a drop inside the zone removes the view here and clears remove,
				// so ACTION_DRAG_ENDED, which arrives afterwards, does not remove it a second
				// time.
				if (deleteView && remove) {
					removeViewFromLayout(view);
					remove = false;
					return true;
				}

				int screenWidth = display.getWidth();
				int screenHeight = mTvLayoutRoot.getHeight();

				// room for the soft keys when there is no hardware menu key
				int magicNumber = 0;
				if (!ViewConfiguration.get(getActivity())
						.hasPermanentMenuKey()) {
					magicNumber = 25;
				}

				int linkHeight = 5;
				int bottomHeight = getResources().getDrawable(
						R.drawable.bottom_bar).getIntrinsicHeight();
				mDragLinesLay.removeAllViews();

				if (!deleteView) {
					// A drop is accepted only while the top-left stays within about 12 px of the
					// side edges, no more than linkHeight + 3 (8 px) above the top, and high
					// enough that the whole view, plus magicNumber, fits above the layout bottom.
					// Any other drop leaves the view where it was and only shows the toast.
					if ((int) cal_x > -12
							&& (int) cal_x < (screenWidth
									- view.getMeasuredWidth() + 12)
							&& (int) cal_y > (0 - linkHeight - 3)
							&& (int) cal_y < (screenHeight
									- view.getMeasuredHeight()
									- magicNumber)) {

						view.setTranslationX(cal_x);
						view.setTranslationY(cal_y);

						view.setVisibility(View.VISIBLE);

						BridanoDBSingleton datasource = new BridanoDBSingleton(
								getActivity());
						datasource.openW();
						ContentValues cv = new ContentValues();
						cv.put("x", cal_x);
						cv.put("y", cal_y);
						getActivity()
								.getSharedPreferences("Cloud",
										Context.MODE_PRIVATE).edit()
								.putBoolean("switch", true).commit();
						// The stored position is the translation just applied, so loadViewFromDb
						// puts the view back at the same spot.
						datasource.renameView(cv, mUniqueDeviceCode, view.getId());
						datasource.close();
						getActivity()
								.getSharedPreferences("Cloud",
										Context.MODE_PRIVATE).edit()
								.putBoolean("switch", true).commit();

					} else {

						view.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(),
								"View cannot be dropped out of bounds.",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
			return true;
		}

	}
	private int heightOfView, removeViewAt;
	View viewToDelete;

	volatile boolean scrollLoop = false;
	boolean deleteView = false;
	private boolean remove = false, add = false;
	int startY = 0;

	private int mX, mY;
	private boolean onDropCalled = false;
	private int currentSelectedOption;

	/**
	 * Long press listener when user long press the button, Based on choose option in dialog 
	 */
	private final class CustomLongPressListener implements
	View.OnLongClickListener {
		/**
		 * currentSelectedOption holds the mode chosen from the menu (request 100); -1 means no
		 * mode, and a long press then does nothing.
		 */
		@Override
		public boolean onLongClick(View view) {

			Log.e("Get name of view", view.getTag().toString());

			if (currentSelectedOption != -1) {

				switch (currentSelectedOption) {
				case 2: // Long Press to Move
					// The view passed as local state is what MyDragListener reads back from
					// getLocalState.
					ClipData data = ClipData.newPlainText("", "");
					view.startDrag(data, new ViewDragShadowBuilder(view), view,
							0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.VISIBLE);
					// Once a drag starts, the option becomes 1, which no case handles, so later
					// long presses do nothing until a mode is chosen again.
					currentSelectedOption = 1;

					mDragLinesView = new DragLinesView(mContext, view,
							View.GONE, mPaint);
					mDragLinesLay.addView(mDragLinesView,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));

					AppUtils.disableChildClicks(mTvLayoutRoot);

					break;
				case 3: // Long Press to Delete
					ClipData data2 = ClipData.newPlainText("", "");
					view.startDrag(data2, new ViewDragShadowBuilder(view),
							view, 0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.GONE);
					topRemoveView.setVisibility(View.VISIBLE);
					currentSelectedOption = 2;

					mDragLinesView = new DragLinesView(mContext, view,
							View.GONE, mPaint);
					mDragLinesLay.addView(mDragLinesView,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					// In delete mode the drag lines stay hidden; ACTION_DRAG_ENTERED does not show
					// them while deleteView is set.
					mDragLinesView.setVisibility(View.GONE);

					break;
				case 4: // Long Press to Rename

					// Rename acts on this one press and then restores the normal top bar, clicks
					// and swiping; remap below does the same.
					showRenameDialog(view);

					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
					}
					AppUtils.enableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					break;
				case 5: // Long Press to remap
					onClickRemap(view);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);

					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
					}

					break;

				default:
					break;
				}
			}

			return true;
		}
	}

	/**
	 * Remap the button functionality when getting no IR code for the button. 
	 * 
	 * @param view which has to be remapped.
	 */
	@Override
	public void noIRCodeCallBack(final View view) {
		showNoIRCodeDialogToRemap(new IDialogButtonsCallBack() {

			@Override
			public void positiveButtonClickCallBack() {
				if (view != null) {
					onClickRemap(view);
				}

			}

			@Override
			public void negativeButtonClickCallBack() {

			}
		});
	}

	/**
	 * onclick listener on green bar, setting button and menu button.
	 * @param v
	 *            View which is clicked.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_bar_green_button:
			topBarGreen.setVisibility(View.GONE);
			topBarInclude.setVisibility(View.VISIBLE);
			currentSelectedOption = -1;

			AppUtils.enableChildClicks(mTvLayoutRoot);

			if (getActivity() instanceof DashboardActivity) {
				((DashboardActivity) getActivity()).swipeOn();
			}
			break;

		case R.id.settings_btn:

			if (settingsCallBack == null
					&& getActivity() instanceof ISettingsCallBack) {
				settingsCallBack = (ISettingsCallBack) getActivity();
			}
			if (settingsCallBack != null) {
				settingsCallBack.onSettingsClickCallBack();
			}
			break;
		case R.id.top_menu:

			setTutorialViewsVisibility();

			Bundle bundle = new Bundle();
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
					mUniqueDeviceCode);
			bundle.putInt(StringUtils.KEY_REQ, 2);
			launchActFromFragmentForResult(
					OptionsRemoteListDialogActivity.class, bundle, false, 100);

			break;
		default:
			break;

		}
	}

    /**
     * onActivityResult perform some operation when result from add button
     * dialog and add button to remote layout
     *
     * @param requestCode
     *            request code to to add button
     * @param resultCode
     *            result code from add button dialog
     * @param data
     *            on Activity Result
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On every result, the green and remove bars are resized to the current height of the
		// normal top bar so they can stand in for it.
		topHeight = topBarInclude.getHeight();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);// height
		topBarGreen.setLayoutParams(lp);

		RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);// height
		topRemoveView.setLayoutParams(lpRemove);

		topBarGreenButton.setHeight(topHeight);
		Logger.log("My reswult");
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				String result = data.getStringExtra("result");
				int caseValue = data.getIntExtra("actionType", -1);
				// The chosen action becomes the long-press mode. Swiping between remotes stays off
				// until the mode ends.
				currentSelectedOption = caseValue;

				if (getActivity() instanceof DashboardActivity) {

					((DashboardActivity) getActivity()).swipeOff();
				}

				switch (caseValue) {

				case 0: // Add Remote Button

					add = true;

					String mUniqueDeviceCode = data
							.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					int mViewId = AppUtils.getUniqueViewId(getActivity(),
							mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
					if (mSetOfCodeId != null) {
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 102);
						bundle.putString("SetofCodesID",
								mSetOfCodeId);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
								mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);

						launchActFromFragmentForResult(
								OptionsRemoteListDialogActivity.class, bundle,
								false, 102);
					}
					break;
				case 1: // Add Remote Button
					add = true;
					mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					mViewId = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode,
							mTvLayoutRoot.getChildCount() + 1);
					if (mSetOfCodeId != null) {
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 102);
						bundle.putString("SetofCodesID",
								mSetOfCodeId);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
								mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);

						launchActFromFragmentForResult(
								OptionsRemoteListDialogActivity.class, bundle,
								false, 102);
					}
					break;
				case 2: // Long Press to Move
					// deleteView switches MyDragListener between moving and deleting; only these
					// menu results set it, not the long press.
					deleteView = false;
					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_move));

					break;
				case 3: // Long Press to Delete

					deleteView = true;

					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_delete));
					break;
				case 4: // Long Press to Rename
					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_rename));
					break;
				case 5: // Long Press to remap
					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_remap));

					break;

				default:
					break;
				}

				if (result.equalsIgnoreCase(StringUtils.remoteOptions[0])) {

				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[1])) {

				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[2])) {

				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[3])) {

				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[4])) {

				} else {

				}

			} else if (requestCode == 101) {
				// The result is "TEXT:codeset". The text becomes the label, and the function is
				// stored as "('TEXT')" with that codeset.
				String[] resultArr = data.getStringExtra("result").split(":");
				Button btn = new Button(getActivity());
				btn.setText(resultArr[0]);
				btn.setHeight((int) gridwidth);
				btn.setWidth((int) gridwidth);
				btn.setTextSize(
						TypedValue.COMPLEX_UNIT_SP,
						getActivity().getResources().getInteger(
								R.integer.button_text_size));

				int id = AppUtils.getUniqueViewId(getActivity(),
						mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
				btn.setId(id);

				// Centres using the normal button size: in a 1080 px wide layout with a 200 px
				// button, x is 540 - 100 = 440.
				int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
				int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);

				btn.setX(centerX);
				btn.setY(centerY);

				int bg = R.drawable.button_selector;
				btn.setBackgroundResource(bg);

				btn.setTextColor(getResources().getColor(
						R.color.grey_text_color));

				btn.setOnLongClickListener(new CustomLongPressListener());
				btn.setOnClickListener(mButtonListener);

				MView m = new MView();
				m.setUniqueDeviceCode(mUniqueDeviceCode);
				m.setDevice(mDeviceType);
				m.setBackground(bg);
				m.setManufacturer(mBrandName);

				m.setCodeset(resultArr[1]);

				String fun = "('" + resultArr[0] + "')";
				m.setFunction(fun);
				m.setViewType(1);
				m.setViewId(btn.getId());
				m.setText(btn.getText() != null ? (String) btn.getText() : "");

				m.setX((int) btn.getX());
				m.setY((int) btn.getY());
				m.setDisabled(0);
				btn.setTag(m);

				mTvLayoutRoot.addView(btn);

				ContentValues cv = new ContentValues();
				cv.put("uniqueDeviceCode", mUniqueDeviceCode);
				cv.put("device", mDeviceType);
				cv.put("manufacturer", mBrandName);
				cv.put("codeset", resultArr[1]);
				cv.put("function", fun);
				cv.put("viewType", 1);
				cv.put("viewId", btn.getId());
				cv.put("text",
						btn.getText() != null ? (String) btn.getText() : "");

				cv.put("x", btn.getX());
				cv.put("y", btn.getY());
				cv.put("disabled", 0);

				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();
				datasource.insertDeviceActions(cv);
				datasource.close();

			} else if (requestCode == 102) {

				Log.v("",
						"************************** inside this again ***************** TV Fragment man");
				if (data != null) {

					int requestedButtonToAdd = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					String codeIdOnResult = data.getStringExtra("SetIrCode");

					// Type codes from the add-button dialog are 2 for a vertical rocker, 3 for a
					// navigation pad and 5 for a macro; any other value also creates a macro
					// button.
					if (requestedButtonToAdd == 2) { // vertical rocker

						String mVRockerSelectionResultData = data
								.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						if (mVRockerSelectionResultData != null) {
							newViewAdded = addVerticalRockerToRemoteView(
									mVRockerSelectionResultData, codeIdOnResult);
						}

					} else if (requestedButtonToAdd == 3) { // navigation pad

						newViewAdded = addNavPadToRemoteView(codeIdOnResult);

					} else if (requestedButtonToAdd == 5) { // macro button
						String uniqueDeviceCode = data
								.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						data.getStringExtra("name");
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);
						// For type 5, the macro function is read from the "text" extra and the
						// button name from the "function" extra.
						String macroFunction = data.getStringExtra("text");
						String macroName = data.getStringExtra("function");

						newViewAdded = createMacroButton(macroFunction, macroName,
								requestedButtonToAdd, uniqueDeviceCode, viewId);
					}
					else {
						String macroFunction = data.getStringExtra(StringUtils.MACRO_FUNCTION_NAME_TAG);
						String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
						String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);

						newViewAdded = createMacroButton(macroFunction, macroName,
								requestedButtonToAdd, uniqueDeviceCode, viewId);

					}

					if (newViewAdded != null) {
						// The first touch on the new view starts dragging it at once and then
						// removes this listener, so later touches behave normally.
						newViewAdded.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {

								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									ClipData data = ClipData.newPlainText("",
											"");
									newViewAdded.startDrag(data,
											new ViewDragShadowBuilder(
													newViewAdded), newViewAdded,
											0);
									newViewAdded.setVisibility(View.INVISIBLE);

									currentSelectedOption = -1;
									newViewAdded.setOnTouchListener(null);
								}

								return false;
							}
						});

						ViewTreeObserver vto = newViewAdded
								.getViewTreeObserver();
						// Waits until the new view is about to be drawn, so its width and height
						// are known for the drag lines; the listener removes itself after the
						// first call.
						vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								mDragLinesView = new DragLinesView(mContext,
										newViewAdded, View.GONE, mPaint);
								mDragLinesLay.addView(mDragLinesView,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT));

								// The lines start at the new view's bottom-right corner, matching
								// the drop math that treats the drag point as that corner.
								mDragLinesView.updateXY(newViewAddedX
										+ newViewAdded.getWidth(), newViewAddedY
										+ newViewAdded.getHeight());

								AppUtils.disableChildClicks(mTvLayoutRoot);

								topBarGreen.setVisibility(View.VISIBLE);
								topBarInclude.setVisibility(View.GONE);

								topBarGreenButton
										.setText(getResources()
												.getString(
														R.string.long_press_new_added_button));

								newViewAdded.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								return true;
							}
						});

					}

				}
			} else if (requestCode == 103) {

				if (data != null) {

					int viewType = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);

					if (disabledButton != null) {
						// Only types 0 and 1 re-enable the button saved by onClickRemap.
						if (viewType == 0 || viewType == 1) {
							AppUtils.enableDrawable(disabledButton);
							((MView) disabledButton.getTag()).setDisabled(0);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a vertical rocker to the remote layout and stores it.
	 * 
	 * @param rockerFunctions
	 *            up function, down function and name separated by ':'
	 * @param codeIdOnResult
	 *            current selected set of CodeID from dialog.
	 */
	private View addVerticalRockerToRemoteView(String rockerFunctions,
			String codeIdOnResult) {

		// rockerFunctions must have at least three ':'-separated parts: up function, down
		// function, name.
		String[] rockerFunArr = rockerFunctions
				.split(":");

		View btn = getActivity().getLayoutInflater().inflate(
				R.layout.vertical_rocker_layout, null);
		((TextView) btn.findViewById(R.id.rocker_name_txt))
				.setText(AppUtils.getTruncatedString(rockerFunArr[2], true));

		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);

		btn.setX(centerX);
		btn.setY(centerY);

		newViewAddedX = centerX;
		newViewAddedY = centerY;

		btn.setOnLongClickListener(new CustomLongPressListener());

		int id = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode,
				mTvLayoutRoot.getChildCount() + 1);
		btn.setId(id);
		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);

		// The whole string is stored as the function; initRockerView splits it again when the
		// rocker is rebuilt.
		m.setFunction(rockerFunctions);
		m.setViewType(9);
		m.setViewId(btn.getId());
		m.setX((int) btn.getX());
		m.setY((int) btn.getY());
		// The MView keeps the truncated name, while the row stores the full name that
		// loadViewFromDb shows.
		m.setText(AppUtils.getTruncatedString(rockerFunArr[2], true));
		m.setCodeset(codeIdOnResult);
		m.setButtonType("rockerButton");

		btn.setTag(m);
		// initRockerView queries IR codes, so the source is opened only around that call.
		irdbdatasource = IRDbSingletone.getObject(getActivity());
		if (irdbdatasource != null) {
			irdbdatasource.openR();
		}
		initRockerView(btn, codeIdOnResult);
		if (irdbdatasource != null) {
			irdbdatasource.close();
		}

		mTvLayoutRoot.addView(btn);

		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", codeIdOnResult);
		cv.put("function", rockerFunctions);
		cv.put("viewType", 9);
		cv.put("viewId", btn.getId());
		cv.put("text", rockerFunArr[2]);
		cv.put("x", btn.getX());
		cv.put("y", btn.getY());
		cv.put("disabled", 0);

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();

		return btn;

	}

	/**
	 * Add a navigation pad to the remote layout when user selects it from dialog.
	 * 
	 * @param codeIdOnResult
	 *            current selected set of CodeID from dialog.
	 */
	private View addNavPadToRemoteView( String codeIdOnResult) {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getLayoutInflater();

		int widthDp = (int) getResources().getDimension(
				R.dimen.navigation_circle_width);
		int heightDp = (int) getResources().getDimension(
				R.dimen.navigation_circle_height);

		View vi = inflater.inflate(R.layout.layout_nav_buttons, null);

		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);

		m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
		m.setViewType(5);

		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);

		m.setX(centerX);
		m.setY(centerY);
		newViewAddedX = centerX;
		newViewAddedY = centerY;

		m.setText("OK");
		m.setButtonType("padButton");
		m.setCodeset(codeIdOnResult);

		vi.setId(m.getViewId());
		vi.setTranslationX(m.getX());
		vi.setTranslationY(m.getY());
		vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp, heightDp));
		vi.setOnLongClickListener(new CustomLongPressListener());

		vi.setTag(m);
		mTvLayoutRoot.addView(vi);

		irdbdatasource = IRDbSingletone.getObject(getActivity());
		if (irdbdatasource != null) {
			irdbdatasource.openR();
		}
		// Runs after the view is tagged and added; initNavViews queries IR codes under
		// codeIdOnResult.
		initNavViews(vi, codeIdOnResult);

		if (irdbdatasource != null) {
			irdbdatasource.close();
		}
		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", codeIdOnResult);
		// The row stores fixed resource strings for function and text; the arrows' own functions
		// are set by initNavViews.
		cv.put("function", getString(R.string.navigation_function));
		cv.put("viewType", 5);
		cv.put("viewId", vi.getId());
		cv.put("text", getString(R.string.ok_text));
		cv.put("x", m.getX());
		cv.put("y", m.getY());
		cv.put("disabled", 0);

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();

		return vi;
	}

	/**
	 * Insert the macro button into the device actions table of the remote.
	 * @param macroView
	 * 				macro created. 
	 * @param macroButtonView
	 * 				macro button created added to the remote.
	 */
	private void insertMacroInRemotesOptionTable(MView macroView,
			View macroButtonView) {

		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		// The macro row always uses the fragment's code set.
		cv.put("codeset", mSetOfCodeId);
		cv.put("function", macroView.getFunction());
		cv.put("viewType", macroView.getViewType());
		cv.put("viewId", macroButtonView.getId());
		cv.put("text", macroView.getText());
		cv.put("x", macroButtonView.getX());
		cv.put("y", macroButtonView.getY());
		cv.put("disabled", 0);
		// 1 for macro buttons, 0 otherwise.
		cv.put("isMacroElement", macroView.isButtonTypeMacro() ? 1 : 0);

		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();

	}

	/**
	 * Creates a macro button centred in the layout, tags it and stores it. The button is returned
	 * so the caller can start dragging it.
	 */
	private View createMacroButton(String macroFunction, String macroName,
			int selectedOpt, String uniqueDeviceCode, int viewId) {

		Button btn = new Button(getActivity());
		btn.setPadding(0, 0, 0, 0);

		btn.setText(AppUtils.getTruncatedString(macroName, false));

		btn.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				getActivity().getResources().getInteger(
						R.integer.button_text_size));
		btn.setId(viewId);

		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);

		btn.setX(centerX);
		btn.setY(centerY);
		btn.setPadding(0, 0, 0, 0);

		newViewAddedX = centerX;
		newViewAddedY = centerY;

		int bg = R.drawable.button_selector;

		// selectedOpt 1 gives a small button (view type 11, small_btn size); any other value gives
		// a normal one (view type 1).
		if (selectedOpt == 1) {
			bg = R.drawable.small_btn_selector;
			btn.setHeight(height_small);
			btn.setWidth(width_small);

		} else {
			btn.setHeight(height);
			btn.setWidth(width);
		}
		btn.setBackgroundResource(bg);

		btn.setTextColor(getResources().getColor(R.color.grey_text_color));
		btn.setTypeface(Typeface.DEFAULT_BOLD);
		btn.setOnLongClickListener(new CustomLongPressListener());
		btn.setOnClickListener(mMacroItemClickListener);

		MView macroView = new MView();
		macroView.setUniqueDeviceCode(mUniqueDeviceCode);
		macroView.setDevice(mDeviceType);
		macroView.hasButtonTypeMacro(true);
		macroView.setBackground(bg);
		macroView.setManufacturer(mBrandName);

		macroView.setCodeset(mSetOfCodeId);

		macroView.setFunction(macroFunction);

		if (selectedOpt == 1) {
			macroView.setViewType(11);
			macroView.setButtonType("smallButton");
		} else {
			macroView.setViewType(1);
			macroView.setButtonType("textButton");

		}
		macroView.setViewId(viewId);
		macroView.setText(AppUtils.getTruncatedString(macroName, false));

		macroView.setX((int) btn.getX());
		macroView.setY((int) btn.getY());
		macroView.setDisabled(0);
		btn.setTag(macroView);

		mTvLayoutRoot.addView(btn);

		// The row is written after the button is positioned and added, so its x, y and id match
		// the view.
		insertMacroInRemotesOptionTable(macroView, btn);

		return btn;

	}

}
