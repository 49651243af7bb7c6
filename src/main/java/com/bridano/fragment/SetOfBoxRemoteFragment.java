package com.bridano.fragment;

import android.annotation.SuppressLint;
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
 * Shows one set-top-box remote for the device in the arguments. The first time, it saves the
 * positions from settopbox_layout to the database. After that it rebuilds the remote from the
 * database rows. Adding, moving, deleting, renaming and remapping controls are driven by
 * currentSelectedOption, which is -1 when no edit mode is active.
 */
@SuppressLint("ValidFragment")
public class SetOfBoxRemoteFragment extends BaseFragment implements DB,
		ViewTags, View.OnClickListener, TagConstants,IDontKnowIRCodeCallBack {

	private RelativeLayout mTvLayoutRoot, topBarInclude;
	private FrameLayout topBarGreen;
	private RelativeLayout mDragLinesLay;
	private Paint mPaint;
	private DragLinesView mDragLinesView;
	private Bundle mBundle;
	private FragmentActivity mContext;
	private IDontKnowIRCodeCallBack callBack;
	// ================= Top Bar Variables
	private Button topBarGreenButton;
	private ImageView mMenuButton;
	// ================= Icon View Variables
	private TextView mIconImage;
	private TextView mIconText;
	// ================= Navigation Pad Variables
	private ImageView mNavUp, mNavDown, mNavRight, mNavLeft;
	private TextView okTv;
	// ================= Program Layout Variables
	private ImageView mProgramUp, mProgramDown;
	// ================= Vertical Rocker Layout Variables
	private ImageView mRockerUp, mRockerDown;

	private int currentSelectedOption;

	private String mDeviceType, mBrandName, mSetOfCodeId, mUniqueDeviceCode;
	HashMap<String, String> functionsMap = new HashMap<String, String>();

	IRDbSingletone irdbdatasource = null;
	String function = null;
	private TextView mTitleTv;
	private int height, width, height_small, width_small;
	ScrollView scrollView;
	Resources r = null;
	boolean deleteView = false;

	/**
	 * The framework recreates fragments through this no-arg constructor. On that path
	 * settingsCallBack stays unset.
	 */
	public SetOfBoxRemoteFragment() {
	}

	private ImageView mRemoveBtn;
	private FrameLayout topRemoveView;
	private int heightOfView;
	private int removeViewAt;
	private ImageView mSettingsBtn;
	
	private boolean spaceExpand = false;
	private int heightmtv = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = getActivity().getResources();
	}

	ISettingsCallBack settingsCallBack;

	public SetOfBoxRemoteFragment(ISettingsCallBack settingsCallBack) {
		this.settingsCallBack = settingsCallBack;
	}

	/**
	 * Use this factory so the arguments bundle and the settings callback are both attached.
	 */
	public static SetOfBoxRemoteFragment newInstance(Bundle args,
			ISettingsCallBack settingsCallBack) {
		SetOfBoxRemoteFragment fragmentFirst = new SetOfBoxRemoteFragment(
			settingsCallBack);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The fragment is its own IDontKnowIRCodeCallBack, so a send with no IR code ends in
		// noIRCodeCallBack below.
		callBack = this;
		mBundle = getArguments();

		if (mBundle != null) {
			mUniqueDeviceCode = mBundle
					.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
			mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
			mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
		}

		initRemoteSources();

		View view = inflater.inflate(R.layout.settopbox_layout, null);

		initViews(view);

		mPaint = AppUtils.getPaint(getActivity());

		view.setFocusableInTouchMode(true);
		view.requestFocus();

		// Back is handled in priority order: leave edit mode, then close the bluetooth connections
		// panel, then the bluetooth options panel, and only then ask to exit. It returns false in
		// every case, so the key event is never consumed here.
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (topBarGreen.isShown()) {
						if (getActivity() instanceof DashboardActivity)
							((DashboardActivity) getActivity()).swipeOn();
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
						AppUtils.showDialogToExitApplication("Exit Application?", "", true,
								getActivity());
					}
					return false;
				}
				return false;
			}
		});
		LoadRemoteData();
		return view;
	}
	
	/**
	 * The root height is recorded once, after the first layout pass. computelayoutHeight uses it
	 * as the minimum height. A device with no stored rows is seeded from the XML layout; otherwise
	 * it is rebuilt from the database.
	 */
	private void LoadRemoteData()
	{
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				
				heightmtv = mTvLayoutRoot.getHeight();

				ViewTreeObserver obs = mTvLayoutRoot
						.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
			}
		});

		BridanoDBSingleton datasource = new BridanoDBSingleton(
				getActivity());
		datasource.openR();
		boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
		datasource.close();
		Logger.error("LoadRemoteData  isadded :: " + isadded
				+ "mSetOfCodeId :: " + mSetOfCodeId);
		if (!isadded) {
			loadViewFromXML();
		} else {
			Logger.log("LoadRemoteData loadViewFromDb mSetOfCodeId"
					+ mSetOfCodeId + "  mBrandName " + mBrandName);
			loadViewFromDb();
		}
	}

	private void initRemoteSources() {
		functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
	}

	/**
	 * The caller must have opened irdbdatasource. Each arrow tag is the function name looked up in
	 * the IR database. The disabled flag is 0 when a code exists and 1 when it does not. OK is
	 * wired for sending but never checked for disabling.
	 */
	private void initNavViews(final View vi, String codeIdOnResult) {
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

		mNavUp.setTag("('CURSOR UP')");
		mNavDown.setTag("('CURSOR DOWN')");
		mNavLeft.setTag("('CURSOR LEFT')");
		mNavRight.setTag("('CURSOR RIGHT')");
		okTv.setTag("('CURSOR ENTER')");

		// A null codeset means the pad belongs to the remote's own codeset. Added pads pass the
		// codeset chosen when they were added.
		int isDisabled;
		if (codeIdOnResult == null)
			codeIdOnResult = mSetOfCodeId;
		// enable/disable impl
		isDisabled = irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavUp.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mNavUp);
		isDisabled = irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavDown.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mNavDown);
		isDisabled = irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavLeft.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mNavLeft);
		isDisabled = irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavRight.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mNavRight);
	}

	/**
	 * position follows the BUTTON_TYPE_ADDED_KEY codes that request 102 reads: 3 is a nav pad
	 * (view type 5), 2 is a vertical rocker (view type 9), and 0 is anything else. Only macro
	 * buttons can be remapped.
	 */
	public void onClickRemap(View view) {
		currentSelectedOption = -1;
		AppUtils.enableChildClicks(mTvLayoutRoot);
		int position = 0;
		MView mv = (MView) view.getTag();
		if (mv.getViewType() == 5) {
			position = 3;
		} else if (mv.getViewType() == 9) {
			position = 2;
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
			// disabledButton is kept so the 103 result can enable this exact view again.
			disabledButton = view;
			intentSelectedButtonType.putExtras(bundle);
			startActivityForResult(intentSelectedButtonType, 103);
		} else {
			Toast.makeText(getActivity(), "Not a macro button",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The database row is deleted before the view is detached. The parent must be a
	 * RelativeLayout.
	 */
	public void removeViewFromLayout(final View view) {
		removeViewFromDB(view);
		final RelativeLayout parent = (RelativeLayout) view.getParent();
		parent.removeView(view);
		parent.invalidate();
	}

	public void removeViewFromDB(final View view) {
		MView m = (MView) view.getTag();
		BridanoDBSingleton datasource = new BridanoDBSingleton(
				getActivity());
		datasource.openW();
		datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
		datasource.close();
		// Every write to the stored layout also sets "switch" to true in the "Cloud" preferences,
		// and the rest of this class follows the same pattern.
		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();
	}

	/**
	 * Regular and small button sizes come from the pixel size of the btn_bg and small_btn bitmaps.
	 * New controls are sized and centred with these values.
	 */
	private void initViews(View view) {
		initTutorialViews(view, mBundle);
		BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(
				R.drawable.btn_bg);
		height = btn_bgImg.getBitmap().getHeight();
		width = btn_bgImg.getBitmap().getWidth();

		BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.small_btn);
		height_small = small_btn_bgImg.getBitmap().getHeight();
		width_small = small_btn_bgImg.getBitmap().getWidth();

		// include layout of top bar (menu, settings)
		topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
		topBarInclude = (RelativeLayout) view
				.findViewById(R.id.toobar_alert_root);

		// top bar green messages
		topBarGreenButton = (Button) view.findViewById(R.id.top_bar_green_button);

		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.setSmoothScrollingEnabled(true);
		int[] paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
		scrollView.setPadding(paddingsToSupportIphone[0], paddingsToSupportIphone[1], 0, 0);
		
		mTvLayoutRoot = (RelativeLayout) view
				.findViewById(R.id.settopbox_layout_root);
		mTvLayoutRoot.setOnDragListener(new CustomDragListener());
		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
		// menu button
		mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
		mMenuButton.setOnClickListener(this);

		topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
		topBarGreenButton.setOnClickListener(this);
		mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);

		mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
		mSettingsBtn.setOnClickListener(this);

		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		if (mDeviceType != null && mBrandName != null)
			mTitleTv.setText(mBrandName + " " + mDeviceType);
	}

	/**
	 * A plain Button is renamed directly. For a composite control, every child that is not a
	 * CustomIconTextView or ImageView is cast to TextView and renamed, and the database is written
	 * once for each such child. Input that is empty after trimming is rejected with a toast. Both
	 * buttons clear the edit mode.
	 */
	public void showRenameDialog(final View view) {
		// get the input dialog view
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.dialog_input1, null);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// set the input view to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder
				.setMessage("Enter new name")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						String name = userInput.getText().toString().trim();
						if (name != null && name.length() > 0) {

							if (view instanceof Button) {
								((Button) view).setText(name);
								// db operation
								BridanoDBSingleton datasource = new BridanoDBSingleton(
										getActivity());
								datasource.openW();
								ContentValues cv = new ContentValues();
								cv.put("text", name);
								getActivity()
										.getSharedPreferences("Cloud",
												Context.MODE_PRIVATE).edit()
										.putBoolean("switch", true).commit();
								MView m = (MView) view.getTag();
								datasource.renameView(cv,
										m.getUniqueDeviceCode(), m.getViewId());
								datasource.close();
								m.setText(name);
							} else {
								// iterate through all the views in layout and
								// if instanceof text specific text then rename
								// else leave it as it is.
								MView mView = (MView) view.getTag();
								Log.e("View Type", "" + mView.getViewType());
								for (int i = 0; i < ((ViewGroup) view)
										.getChildCount(); i++) {
									View viewText = ((ViewGroup) view)
											.getChildAt(i);
									if (viewText instanceof CustomIconTextView
											|| viewText instanceof ImageView) {

									} else {
										((TextView) viewText).setText(name);
										BridanoDBSingleton datasource = new BridanoDBSingleton(
												getActivity());
										datasource.openW();
										ContentValues cv = new ContentValues();
										cv.put("text", name);
										getActivity()
												.getSharedPreferences("Cloud",
														Context.MODE_PRIVATE)
												.edit()
												.putBoolean("switch", true)
												.commit();
										datasource.renameView(cv,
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
							@Override
							public void onClick(DialogInterface dialog, int id) {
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
		if (v instanceof Button)
			;

		return null;
	}

	/**
	 * Leaving the screen always drops back to the normal, clickable, non-edit top bar.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (getActivity() instanceof DashboardActivity)
			((DashboardActivity) getActivity()).swipeOn();
		AppUtils.enableChildClicks(mTvLayoutRoot);
		topBarGreen.setVisibility(View.GONE);
		topRemoveView.setVisibility(View.GONE);
		topBarInclude.setVisibility(View.VISIBLE);
	}

	/**
	 * First-run seeding runs after layout so that getX and getY return the real XML positions.
	 * Each child's index becomes its viewId. Type codes are 1 for a regular button, 11 for the
	 * small A/B/C buttons, 5 for the nav pad and 7 for the channel rocker. The listener removes
	 * itself, so seeding happens once, and then the screen is rebuilt from the rows just written.
	 */
	private void loadViewFromXML() {

		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				irdbdatasource = IRDbSingletone.getObject(getActivity());
				if (irdbdatasource != null)
					irdbdatasource.openR();
				// if no data available load data from xml to db

				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();
				for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
					ArrayList<String> irCodeandRepeatcount = null;
					ContentValues cv = new ContentValues();
					String[] buttonText = new String[2];
					View v1 = mTvLayoutRoot.getChildAt(i);
					v1.setOnLongClickListener(new CustomLongPressListener());
					int viewType = 1;

					if (v1 instanceof Button) {
						Logger.log("***** " + v1.getX());
						viewType = 1;
						v1.setOnClickListener(mButtonListener);
						// The A, B and C buttons are stored as small buttons (type 11), so they
						// get the small size and background when rebuilt.
						if (v1.getId() == R.id.settopbox_A_btn
								|| v1.getId() == R.id.settopbox_B_btn
								|| v1.getId() == R.id.settopbox_C_btn) {
							viewType = 11;
						}
					} else if (v1.getId() == R.id.nav_lay) {
						viewType = 5;
					} else if (v1.getId() == R.id.program_lay) {
						viewType = 7;
						buttonText[0] = "Chan";
						cv.put("function",
								AppUtils.createRocFunction(functionsMap
										.get(r.getString(R.string.roc_fun_channel)))
										.trim());
					}
					Logger.log("***** " + v1.getX() + " viewType " + viewType
							+ " viewId " + v1.getId());

					if (v1 instanceof Button) {
						buttonText[0] = ((Button) v1).getText().toString();
					} else {
						// Text children are stored at their own child index. Index 0 becomes the
						// icon and index 1 the text when both are present (see below). Children of
						// the nav pad are skipped.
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
					cv.put("viewId", Integer.valueOf(i));
					cv.put("x", Float.valueOf(v1.getX()));
					cv.put("y", Float.valueOf(v1.getY()));

					if (viewType == 1 || viewType == 11) {
						String buttonName = null;
						// The function key is a fixed string resource for known buttons and the
						// button's own label otherwise. The key is then mapped through
						// functionsMap.
						switch (v1.getId()) {

						case R.id.forward_btn:
							buttonName = r.getString(R.string.text_forward);
							break;
						case R.id.info_btn:
							buttonName = r.getString(R.string.text_Info);
							break;
						case R.id.next_btn:
							buttonName = r.getString(R.string.text_next);
							break;
						case R.id.pause_btn:
							buttonName = r.getString(R.string.text_pause);
							break;
						case R.id.play_btn:
							buttonName = r.getString(R.string.text_play);
							break;
						case R.id.power_btn:
							buttonName = r.getString(R.string.text_power);
							break;
						case R.id.previous_btn:
							buttonName = r.getString(R.string.text_Pre);
							break;
						case R.id.record_btn:
							buttonName = r.getString(R.string.text_record);
							break;
						case R.id.rewind_btn:
							buttonName = r.getString(R.string.text_rewind);
							break;
						case R.id.settopbox_A_btn:
							buttonName = r.getString(R.string.text_A);
							break;
						case R.id.settopbox_B_btn:
							buttonName = r.getString(R.string.text_B);
							break;
						case R.id.settopbox_C_btn:
							buttonName = r.getString(R.string.text_C);
							break;
						case R.id.settopbox_list_btn:
							buttonName = r.getString(R.string.text_list);
							break;
						case R.id.stop_btn:
							buttonName = r.getString(R.string.text_stop);
							break;
						default:
							buttonName = (String) ((Button) v1).getText();
							break;
						}
						if (buttonName != null) {
							cv.put("function",
											functionsMap.get(buttonName));
							Logger.log("button name "
									+ functionsMap.get(buttonName));

							irCodeandRepeatcount = irdbdatasource
									.getIRCodeAndRepeatCount(mSetOfCodeId,functionsMap.get(buttonName),false);
							// The button is stored as disabled (1) when the IR database has no
							// code for that function in this codeset.
							int isDisabled = irCodeandRepeatcount != null ? 0
									: 1;
							cv.put("disabled", isDisabled);
							cv.put("isMacroElement", Integer.valueOf(1));
						}
					}

					cv.put("viewType", Integer.valueOf(viewType));
					getActivity()
							.getSharedPreferences("Cloud", Context.MODE_PRIVATE)
							.edit().putBoolean("switch", true).commit();
					if (buttonText != null) {
						if (buttonText[1] != null) {
							String s = buttonText[0];
							cv.put("icon", buttonText[0]);
							cv.put("text", buttonText[1]);
						} else
							cv.put("text", buttonText[0]);
					}

					// Each button also gets a macro-function row. Element 3 of the IR lookup is
					// stored as its Function, with "Select Function" as the placeholder when there
					// is no code.
					if (viewType == 1 || viewType == 11) {
						ContentValues mv_cv = new ContentValues();
						mv_cv.put("uniqueDeviceCode", mUniqueDeviceCode);
						mv_cv.put("viewId", Integer.valueOf(i));
						mv_cv.put("SetofCodesID", mSetOfCodeId);
						mv_cv.put("Brand", mBrandName);
						mv_cv.put("Type", mDeviceType);

						if (irCodeandRepeatcount != null) {
							mv_cv.put("Function", irCodeandRepeatcount.get(3));
						} else {
							mv_cv.put("Function", "Select Function");
						}

						mv_cv.put("Delay",Double.valueOf(0D));
						mv_cv.put("MacroType",Integer.valueOf(1));
						getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
						datasource.insertMacroFunction(mv_cv);
					}
					datasource.insertDeviceActions(cv);
				}

				datasource.close();
				ViewTreeObserver obs = mTvLayoutRoot
						.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				if (irdbdatasource != null)
					irdbdatasource.close();

				// load data from db now
				loadViewFromDb();
			}
		});
	}

	/**
	 * The caller must have opened irdbdatasource. The channel rocker always checks the remote's
	 * own codeset, unlike the nav pad and vertical rocker.
	 */
	private void initProgViews(View root) {
		mProgramUp = (ImageView) root.findViewById(R.id.prog_up_btn);
		mProgramDown = (ImageView) root.findViewById(R.id.prog_down_btn);
		TextView text = (TextView) root.findViewById(R.id.prog_tv);
		text.setText("Chan");
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
				.getResources().getInteger(R.integer.button_text_size));
		mProgramUp.setOnClickListener(mCtrlBtnListener);
		mProgramDown.setOnClickListener(mCtrlBtnListener);
		mProgramUp.setTag("('CHANNEL UP')");
		mProgramDown.setTag("('CHANNEL DOWN')");
		// enable/disable impl
		int isDisabled = irdbdatasource.getIRCode1(mSetOfCodeId,
				(String) mProgramUp.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mProgramUp);
		isDisabled = irdbdatasource.getIRCode1(mSetOfCodeId,
				(String) mProgramDown.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mProgramDown);
	}

	/**
	 * This rebuilds the whole remote from the stored rows. With no rows, the current views are
	 * left in place. Saved x/y are applied as translations from the parent's origin. The dismiss
	 * broadcast is sent in both cases.
	 */
	private void loadViewFromDb() {

		ArrayList<MView> mData;
		BridanoDBSingleton datasource1 = new BridanoDBSingleton(
				getActivity());
		datasource1.openR();
		mData = datasource1.getRemoteData(mUniqueDeviceCode);
		datasource1.close();

		if (mData == null || mData.size() == 0) {

		} else {
			Logger.log("loadViewFromDb   "
					+ "mBrandName : " + mBrandName + "mSetOfCodeId : "
					+ mSetOfCodeId);

			mTvLayoutRoot.removeAllViews();
			mDragLinesLay.removeAllViews();
			
			ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {

					// This runs only after the new children have been laid out, so their heights
					// are known.
					computelayoutHeight();
					ViewTreeObserver obs = mTvLayoutRoot
							.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
				}
			});
			
			LayoutInflater inflater = getActivity().getLayoutInflater();

			Logger.log("### data available");
			irdbdatasource = IRDbSingletone.getObject(getActivity());
			if (irdbdatasource != null)
				irdbdatasource.openR();
			for (int i = 0; i < mData.size(); i++) {

				MView m = mData.get(i);
				switch (m.getViewType()) {
				case 1:
				// Types 1, 11 and 12 are all button-like. A stored icon selects the icon layout;
				// otherwise a sized Button is built, small for type 11.
				case 11:
				case 12:
					if (m.getIcon() != null && m.getIcon() != "") {
						View iconView = inflater.inflate(R.layout.icon_button_layout,
								null);
						iconView.setTag(m);
						iconView.setId(m.getViewId());
						iconView.setTranslationX(m.getX());
						iconView.setTranslationY(m.getY());
						iconView.setOnLongClickListener(new CustomLongPressListener());
						if (m.isButtonTypeMacro()) {
							iconView.setOnClickListener(mMacroItemClickListener);
						} else {
							iconView.setOnClickListener(mButtonListener);
						}
						initIconButtons(iconView);
						mTvLayoutRoot.addView(iconView);
					} else {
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

						btn.setTextColor(getResources().getColor(
								R.color.grey_text_color));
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

						// enable/disable impl
						AppUtils.checkViewDisability(m.getDisabled(), btn);
						btn.setTypeface(Typeface.DEFAULT_BOLD);

						mTvLayoutRoot.addView(btn);
						Logger.log("old device value " + m.toString());
					}
					break;
				case 5:
					int width5 = (int) getResources().getDimension(
							R.dimen.navigation_circle_width);
					int height5 = (int) getResources().getDimension(
							R.dimen.navigation_circle_height);
					
					View vi = inflater.inflate(R.layout.layout_nav_buttons,
							null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setLayoutParams(new RelativeLayout.LayoutParams(width5,
							height5));
					vi.setOnLongClickListener(new CustomLongPressListener());
					initNavViews(vi, m.getCodeset());
					mTvLayoutRoot.addView(vi);
					break;
				case 7:
					 vi = inflater.inflate(R.layout.program_layout,
							null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());
					initProgViews(vi);
					vi.setLayoutParams(new LinearLayout.LayoutParams(width,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi);
					break;
				case 9:
					vi = inflater.inflate(R.layout.vertical_rocker_layout,
							null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());
					initRockerView(vi, m.getCodeset());
					vi.setLayoutParams(new LinearLayout.LayoutParams(width,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi);
					break;

				}
			}
			if (irdbdatasource != null)
				irdbdatasource.close();
		}
		Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
		Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
		mContext.sendBroadcast(intent);
	}

	
	
	/**
	 * The root height is the lowest child bottom (y plus height), but never less than the height
	 * recorded on first layout. For example, bottoms at 900 and 1400 with heightmtv 1200 give
	 * 1400. The root must sit directly in a FrameLayout, which ScrollView is.
	 */
	private void computelayoutHeight()
	{

		float height = 0;

		for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {

			View child = mTvLayoutRoot.getChildAt(i);
			float o=child.getY() + child.getHeight();
			Log.e("", "childHeight===" + i+"=="+child.getX());
			if (o > height) {
				height = o;
			}
		}

		FrameLayout.LayoutParams rlp;
		if (height > heightmtv) {
			rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)height);
		} else {
			rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,heightmtv);
		}
		mTvLayoutRoot.setLayoutParams(rlp);
	}
	
	/**
	 * The green bar and the remove bar are matched to the toolbar height on every result, before
	 * the request code is examined. Request codes are 100 (options menu), 101 (plain named
	 * button), 102 (add pad, rocker or macro button) and 103 (macro remap).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		topHeight = topBarInclude.getHeight();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, topHeight);
		topBarGreen.setLayoutParams(lp);
		topBarGreenButton.setHeight(topHeight);

		RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, topHeight);
		topRemoveView.setLayoutParams(lpRemove);

		Logger.log("My reswult");
		if (resultCode == android.app.Activity.RESULT_OK) {
			if (requestCode == 100) {
				String result = data.getStringExtra("result");
				int caseValue = data.getIntExtra("actionType", -1);
				// 1 for add
				// 2 for move
				// 3 for delete
				// 4 for rename
				// 5 for remap

				currentSelectedOption = caseValue;

				if (getActivity() instanceof DashboardActivity)
					((DashboardActivity) getActivity()).swipeOff();

				switch (caseValue) {
				case 1: {
					// add makes the end of the next drag return the screen to normal mode.
					add = true;
					String uniqueDeviceCode = data
							.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					// The id is derived from the child count plus one. Adding starts only when the
					// remote has a codeset.
					int viewId = AppUtils.getUniqueViewId(getActivity(),
							uniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
					if (mSetOfCodeId != null) {
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 102);
						bundle.putString("SetofCodesID", mSetOfCodeId);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
								uniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, viewId);
						launchActFromFragmentForResult(
								OptionsRemoteListDialogActivity.class, bundle,
								false, 102);
					}
					break;
				}
				case 2:
					deleteView = false;
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_move));
					topBarGreenButton.setHeight(topHeight);
					if (getActivity() instanceof DashboardActivity)
						((DashboardActivity) getActivity()).swipeOff();
					break;
				case 3:
					deleteView = true;
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_delete));
					break;
				case 4:
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_rename));
					break;
				case 5:
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_remap));
					break;

				}
				if (result
						.equalsIgnoreCase(StringUtils.remoteOptions[0])
						|| result
								.equalsIgnoreCase(StringUtils.remoteOptions[1])
						|| result
								.equalsIgnoreCase(StringUtils.remoteOptions[2])
						|| result
								.equalsIgnoreCase(StringUtils.remoteOptions[3])
						|| !result
								.equalsIgnoreCase(StringUtils.remoteOptions[4])) {

				}
			} else if (requestCode == 101) {
				// result - buttonName:codesetId
				String result = data.getStringExtra("result");
				// The result has the form "buttonName:codesetId". For example, "Play:42" gives the
				// label "Play", codeset "42" and function "('Play')".
				String[] resultArr = result.split(":");
				Button btn = new Button(getActivity());
				btn.setText(resultArr[0]);
				btn.setHeight(height);
				btn.setWidth(width);
				btn.setId(AppUtils.getUniqueViewId(getActivity(),this.mUniqueDeviceCode,
						mTvLayoutRoot.getChildCount() + 1));
				// Centre of the root minus half a regular button. For example, a root 1080 wide
				// and a button 200 wide give x = 440.
				int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
				int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);
				btn.setX(centerX);
				btn.setY(centerY);

				int bg = R.drawable.button_selector;
				btn.setBackgroundResource(bg);

				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
						.getResources().getInteger(R.integer.button_text_size));
				btn.setTextColor(getResources().getColor(
						R.color.grey_text_color));
				btn.setOnLongClickListener(new CustomLongPressListener());
				btn.setOnClickListener(mButtonListener);

				// Stored view in layout, save it in DB, using int (x, y)
				MView m = new MView();
				m.setUniqueDeviceCode(this.mUniqueDeviceCode);
				m.setDevice(mDeviceType);
				m.setBackground(bg);
				m.setManufacturer(mBrandName);
				m.setCodeset(resultArr[1]);
				String fun = "('" + resultArr[0]
						+ "')";
				m.setFunction(fun);
				m.setViewType(1);
				m.setViewId(btn.getId());
				m.setText((String) (btn.getText() != null ? btn.getText() : ""));
				m.setX((int) btn.getX());
				m.setY((int) btn.getY());
				m.setDisabled(0);
				btn.setTag(m);
				mTvLayoutRoot.addView(btn);

				ContentValues cv = new ContentValues();
				cv.put("uniqueDeviceCode", this.mUniqueDeviceCode);
				cv.put("device", mDeviceType);
				cv.put("manufacturer", mBrandName);
				cv.put("codeset", resultArr[1]);
				cv.put("function", fun);
				cv.put("viewType", Integer.valueOf(1));
				cv.put("viewId", Integer.valueOf(btn.getId()));
				cv.put("text", (String) (btn.getText() != null ? btn.getText() : ""));
				cv.put("x", Float.valueOf(btn.getX()));
				cv.put("y", Float.valueOf(btn.getY()));
				cv.put("disabled", Integer.valueOf(0));

				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();
				datasource.insertDeviceActions(cv);
				datasource.close();
			}

			else if (requestCode == 102) {
				Log.v("", "************************** inside this again ***************** TV Fragment man");
				if (data != null) {
					int requestedButtonToAdd = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					String codeIdOnResult = data
							.getStringExtra("SetIrCode");
					if (requestedButtonToAdd == 2) {
						String mVRockerSelectionResultData = data
								.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						// check for null else it creates problem
						if (mVRockerSelectionResultData != null) {
							newViewAdded = addVerticalRockerToRemoteView(
									mVRockerSelectionResultData, codeIdOnResult);
						}

					} else if (requestedButtonToAdd == 3) {
						newViewAdded = addNavPadToRemoteView(codeIdOnResult);
					}
					else  // macro button
					{
						String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
						String defaultName = data.getStringExtra(StringUtils.DEFAULT_MACRO_NAME_TAG);
						String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID,0);
						newViewAdded = createMacroButton(macroName,requestedButtonToAdd,uniqueDeviceCode,viewId,defaultName);	
					}
					
					// The first touch on the new view starts a drag and then removes the listener,
					// so only that touch drags. The pre-draw listener adds the guide lines once
					// the view has a size. It uses newViewAddedX and newViewAddedY, which each add
					// method sets.
					if (newViewAdded != null) {
						newViewAdded.setOnTouchListener(
						new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									ClipData data = ClipData.newPlainText("", "");
									newViewAdded.startDrag(data, new ViewDragShadowBuilder(
											newViewAdded), newViewAdded, 0);
									newViewAdded.setVisibility(View.INVISIBLE);
									currentSelectedOption = -1;
									newViewAdded.setOnTouchListener(null);
								}
								return false;
							}
						});

						
						ViewTreeObserver vto = newViewAdded
								.getViewTreeObserver();
						vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								mDragLinesView = new DragLinesView(mContext,newViewAdded, 8, mPaint);
								mDragLinesLay.addView(mDragLinesView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
								mDragLinesView.updateXY(newViewAddedX+ newViewAdded.getWidth(),newViewAddedY + newViewAdded.getHeight());
								AppUtils.disableChildClicks(mTvLayoutRoot);
								
								
								topBarGreen.setVisibility(View.VISIBLE);
								topBarInclude.setVisibility(View.GONE);
								
								
								
								
								topBarGreenButton.setText(getResources().getString(R.string.long_press_new_added_button));
								newViewAdded.getViewTreeObserver().removeOnPreDrawListener(this);
								return true;
							}
						});
					}
				}
			} 
			else if( requestCode == 103 && data != null)
			{
				int viewType = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
				// Only a returned type of 0 or 1 enables the remembered button again, both on
				// screen and in its MView.
				if (disabledButton != null && (viewType == 0 ||
						viewType == 1))
				{
					AppUtils.enableDrawable(disabledButton);
					((MView)disabledButton.getTag()).setDisabled(0);
				}
			}
		}
	}

	/**
	 * The pad is centred using the regular button size, not the pad dimensions. The tag is set
	 * before initNavViews because the click listener reads the codeset from it.
	 */
	private View addNavPadToRemoteView(String codeIdOnResult) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		int width5 = (int) getResources().getDimension(
				R.dimen.navigation_circle_width);
		int height5 = (int) getResources().getDimension(
				R.dimen.navigation_circle_height);

		View vi = inflater.inflate(R.layout.layout_nav_buttons, null);

		// Stored view in layout, save it in DB, using int (x, y)
		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);
		m.setViewId(AppUtils.getUniqueViewId(getActivity(),mUniqueDeviceCode,
				mTvLayoutRoot.getChildCount() + 1));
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
		vi.setLayoutParams(new RelativeLayout.LayoutParams(width5, height5));
		vi.setOnLongClickListener(new CustomLongPressListener());
		vi.setTag(m);
		mTvLayoutRoot.addView(vi);

		irdbdatasource = IRDbSingletone.getObject(getActivity());
		if (irdbdatasource != null)
			irdbdatasource.openR();
		initNavViews(vi, codeIdOnResult);
		if (irdbdatasource != null)
			irdbdatasource.close();

		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", codeIdOnResult);
		cv.put("function", "nav function");
		cv.put("viewType", Integer.valueOf(5));
		cv.put("viewId", Integer.valueOf(vi.getId()));
		cv.put("text", "OK");
		cv.put("x", Float.valueOf(m.getX()));
		cv.put("y", Float.valueOf(m.getY()));
		cv.put("disabled", Integer.valueOf(0));

		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();
		BridanoDBSingleton datasource = new BridanoDBSingleton(
				getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();
		return vi;
	}

	private View disabledButton = null;
	/**
	 * rockerFunctions must have at least three ':'-separated parts: up function, down function and
	 * label. For example, "VOLUME UP:VOLUME DOWN:Vol". The MView tag has to be set before
	 * initRockerView, which reads the function from it.
	 */
	private View addVerticalRockerToRemoteView(String rockerFunctions,
			String codeIdOnResult) {
		String[] rockerFunArr = rockerFunctions.split(":");
		View btn = (View) getActivity().getLayoutInflater().inflate(
				R.layout.vertical_rocker_layout, null);
		((TextView) btn.findViewById(R.id.rocker_name_txt)).setText(AppUtils
				.getTruncatedString(rockerFunArr[2], true));

		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);
		btn.setX(centerX);
		btn.setY(centerY);
		newViewAddedX = centerX;
		newViewAddedY = centerY;
		btn.setOnLongClickListener(new CustomLongPressListener());

		int id = AppUtils.getUniqueViewId(getActivity(),mUniqueDeviceCode,
				mTvLayoutRoot.getChildCount() + 1);

		btn.setId(id);
		// Stored view in layout, save it in DB, using int (x, y)
		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);
		m.setFunction(rockerFunctions);
		m.setViewType(9);
		m.setViewId(btn.getId());
		m.setX((int) btn.getX());
		m.setY((int) btn.getY());
		m.setText(AppUtils.getTruncatedString(rockerFunArr[2], true));
		m.setCodeset(codeIdOnResult);
		m.setButtonType("rockerButton");
		btn.setTag(m);

		irdbdatasource = IRDbSingletone.getObject(getActivity());
		if (irdbdatasource != null)
			irdbdatasource.openR();
		initRockerView(btn, codeIdOnResult);
		if (irdbdatasource != null)
			irdbdatasource.close();
		mTvLayoutRoot.addView(btn);

		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", codeIdOnResult);
		cv.put("function", rockerFunctions);
		cv.put("viewType", Integer.valueOf(9));
		cv.put("viewId", Integer.valueOf(btn.getId()));
		cv.put("text", rockerFunArr[2]);
		cv.put("x", Float.valueOf(btn.getX()));
		cv.put("y", Float.valueOf(btn.getY()));
		cv.put("disabled", Integer.valueOf(0));

		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();
		BridanoDBSingleton datasource = new BridanoDBSingleton(
				getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();
		return btn;
	}

	// ================= Icon View Methods
	private void initIconButtons(View root) {
		// Called only for views whose MView carries an icon.
		MView m = (MView) root.getTag();
		mIconImage = (TextView) root.findViewById(R.id.icon_image);
		mIconText = (TextView) root.findViewById(R.id.icon_text);
		mIconImage.setText(m.getIcon());
		mIconText.setText(m.getText());
		mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
				.getResources().getInteger(R.integer.button_text_size));
	}

	// ================= Rocker Layout Methods
	private void initRockerView(View root, String codeIdOnResult) {

		// The caller must have opened irdbdatasource. The tags become "('up')" and "('down')" from
		// the first two parts of the stored function. A null codeset falls back to the remote's
		// codeset.
		MView m = (MView) root.getTag();
		String[] functionTitleArr = m.getFunction().split(":");

		mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
		mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
		TextView text = (TextView) root.findViewById(R.id.rocker_name_txt);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
				.getResources().getInteger(R.integer.button_text_size));
		mRockerUp.setOnClickListener(mCtrlBtnListener);
		mRockerDown.setOnClickListener(mCtrlBtnListener);
		mRockerUp.setTag(("('" + functionTitleArr[0] + "')"));
		mRockerDown.setTag(("('" + functionTitleArr[1] + "')"));

		int isDisabled;
		if (codeIdOnResult == null)
			codeIdOnResult = mSetOfCodeId;
		// enable/disable impl
		isDisabled = irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mRockerUp.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mRockerUp);
		isDisabled = irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mRockerDown.getTag()) != null ? 0 : 1;
		AppUtils.checkViewDisability(isDisabled, mRockerDown);
	}

	// Click actions listeners
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		// Plain buttons send with the remote's codeset and the function stored in their MView.
		@Override
		public void onClick(View v) {
			AppUtils.playSound(getActivity(), v);

			MView mv = ((MView) v.getTag());
			if (mv != null)
				function = mv.getFunction();
			if (function != null)
				new SendIRcode(mContext, mSetOfCodeId, function, mBrandName,
						callBack, v);

		}
	};

	View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {

		// The codeset comes from the MView on the direct parent. A pad or rocker added with
		// another codeset therefore sends with that codeset. The tapped view must be a direct
		// child of the tagged control.
		@Override
		public void onClick(View v) {

			function = (String) v.getTag();
			ViewGroup view = (ViewGroup) v.getParent();
			MView mView = (MView) view.getTag();
			String codeId = mView.getCodeset();
			AppUtils.playSound(getActivity(), v);
			if (function != null)
				new SendIRcode(mContext, codeId, function, mBrandName, callBack,
						v);

		}
	};
	private boolean onDropCalled = false;
	private int mX;
	private int mY;
	int startY = 0;
	volatile boolean scrollLoop = false;

	private void postScrollBy(final int dy) {
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollBy(0, dy);
			}
		});
	}
	View viewToDelete = null;
	private boolean remove = false;
	private boolean add = false;

	/**
	 * This listener is set on the layout root and handles every move and delete drag. Drag state
	 * lives in the fields above and is reset on ACTION_DRAG_STARTED.
	 */
	class CustomDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			View view = (View) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.v("TESTT", "ACTION_DRAG_STARTED");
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
				// The delete zone is any drop y at or above the scroll offset plus half the
				// dragged view's height. Inside the zone the remove bar turns red and remove is
				// set.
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
				scrollLoop = false;
				if (!deleteView)
					mDragLinesView.setVisibility(View.VISIBLE);
				Log.v("TESTT", "ACTION_DRAG_ENTERED");
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				mDragLinesView.setVisibility(View.INVISIBLE);
				Log.v("TESTT", "ACTION_DRAG_EXITED" + scrollView.getScrollY()	+ "==mY==" + mY + "==startY==" + startY);

				if (!deleteView) {
					// Leaving the root within 100 px of the scroll offset scrolls up 5 px about
					// every 20 ms. Otherwise it scrolls down, or grows the root by one view height
					// near the bottom. The scroll loops run until scrollLoop is cleared on
					// re-entry or at drag end.
					if (mY - scrollView.getScrollY() < 100) {
						Log.v("", "ACTION_DRAG_EXITED TOP");
						scrollLoop = true;
						Thread th = new Thread(new Runnable() {
							@Override
							public void run() {
								long time = System.currentTimeMillis();
								while (scrollLoop) {
									if (System.currentTimeMillis() - time > 20) {
										postScrollBy(-5);
										time = System.currentTimeMillis();

									}
								}
							}
						});
						th.start();
					} else {

						Log.v("", "ACTION_DRAG_EXITED BOTTOM");
						final int dragViewHeight = view.getHeight();
						 if(mY > mTvLayoutRoot.getHeight()-dragViewHeight)
						 {
							 if(!spaceExpand)
							 {
								 int parentHeight = mTvLayoutRoot.getHeight()+dragViewHeight;
								 FrameLayout.LayoutParams rl =
									 (FrameLayout.LayoutParams)mTvLayoutRoot.getLayoutParams();
								 rl.height = parentHeight;
								 mTvLayoutRoot.setLayoutParams(rl);
								
								 Thread th = new Thread(new Runnable() {
									@Override
									public void run() {
										long time = System.currentTimeMillis();
										boolean loop = true;
										while (loop) {
											if (System.currentTimeMillis() - time > 100) {
												loop =false;
												postScrollBy(dragViewHeight);
											}
										}
									}
								});
								th.start();
							 }
						 } else {
							scrollLoop = true;
							Thread th = new Thread(new Runnable() {
								@Override
								public void run() {
									long time = System.currentTimeMillis();
									while (scrollLoop) {
										if (System.currentTimeMillis() - time > 20) {
											postScrollBy(5);
											time = System.currentTimeMillis();

										}
									}
								}
							});
							th.start();
						 }
					}
				}
				break;
			case DragEvent.ACTION_DROP:
				onDropCalled = true;
				Log.i("TESTT", "ACTION_DROP");

				// The drop point becomes the bottom-right corner of the view. For example, mX 500
				// with width 200 gives x 300.
				float cal_x = mX - view.getMeasuredWidth();
				float cal_y = mY - view.getMeasuredHeight();

				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				v.measure(display.getWidth(), display.getHeight());
				// A drop in the delete zone removes the view here and clears remove, so
				// ACTION_DRAG_ENDED does not remove it again.
				if (deleteView) {
					if (remove) {
						removeViewFromLayout(view);
						remove = false;
						break;
					}

				}
				int displayWidth = display.getWidth();
				int displayHeight = mTvLayoutRoot.getHeight();
				int displaySoftKeyHeight = 0;
				if (!ViewConfiguration.get(getActivity())
						.hasPermanentMenuKey()) {
					displaySoftKeyHeight = 25;
				}

				getResources().getDrawable(R.drawable.bottom_bar).getIntrinsicHeight();
				mDragLinesLay.removeAllViews();
				if (!deleteView) {
					// The allowed range is -12 to the display width minus the view width plus 12
					// horizontally. Vertically it is -8 to the root height minus the view height,
					// minus 25 more when there is no hardware menu key. Rows are updated by device
					// type, brand and view id.
					if (((int) cal_x > -12
							&& ((int) cal_x < (displayWidth
									- view.getMeasuredWidth() + 12)) && ((int) cal_y > -8 && ((int) cal_y < (displayHeight
									- view.getMeasuredHeight() - displaySoftKeyHeight))))) {
						view.setTranslationX(cal_x);
						view.setTranslationY(cal_y);

						view.setVisibility(View.VISIBLE);
						BridanoDBSingleton datasource = new BridanoDBSingleton(
								getActivity());
						datasource.openW();
						ContentValues cv = new ContentValues();
						cv.put("x", Float.valueOf(cal_x));
						cv.put("y", Float.valueOf(cal_y));
						getActivity()
								.getSharedPreferences("Cloud",
										Context.MODE_PRIVATE).edit()
								.putBoolean("switch", true).commit();
						datasource.renameView(cv, mUniqueDeviceCode, view.getId());
						datasource.close();
						getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
					} else {
						view.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(),
								"View cannot be dropped out of bounds.",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("TESTT", "ACTION_DRAG_ENDED");
				// remove is still true here only when the drag ended in the delete zone without a
				// drop on the root.
				if (remove)
					removeViewFromLayout(viewToDelete);
				scrollLoop = false;
				view.setVisibility(View.VISIBLE);
				mDragLinesLay.removeAllViews();
				topBarGreen.setVisibility(View.VISIBLE);
				topRemoveView.setVisibility(View.GONE);
				topRemoveView.setBackgroundResource(R.color.gray);
				remove = false;
				if (add && getActivity() instanceof DashboardActivity) {
					((DashboardActivity) getActivity()).swipeOn();
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
				}
				add = false;

				break;
			default:
				break;
			}
			return true;
		}
	}

	private View newViewAdded;
	private int newViewAddedX;
	private int newViewAddedY;
	private int topHeight;
	private MacroHandler macroHandler;

	// ================= Checking long click for move, rename, remap options
	private final class CustomLongPressListener implements View.OnLongClickListener {
		/**
		 * What a long press does depends on currentSelectedOption, and the press is always
		 * consumed. Move sets the option to 1, which no branch handles. Delete sets it to 2, so a
		 * further long press takes the move branch.
		 */
		@Override
		public boolean onLongClick(View view) {
			AppUtils.playSound(getActivity(), view);
			if (currentSelectedOption != -1) {
				switch (currentSelectedOption) {

				case 2:

					ClipData data = ClipData.newPlainText("", "");
					view.startDrag(data, new ViewDragShadowBuilder(view), view,
							0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.VISIBLE);
					currentSelectedOption = 1;

					mDragLinesView = new DragLinesView(mContext, view,
							8, mPaint);
					mDragLinesLay.addView(mDragLinesView,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));

					break;

				case 3:
					ClipData data1 = ClipData.newPlainText("", "");
					view.startDrag(data1, new ViewDragShadowBuilder(view), view,
							0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);

					topBarGreen.setVisibility(View.GONE);
					topRemoveView.setVisibility(View.VISIBLE);
					currentSelectedOption = 2;

					mDragLinesView = new DragLinesView(mContext, view,
							8, mPaint);
					mDragLinesLay.addView(mDragLinesView,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					// The guide lines stay hidden during a delete drag.
					mDragLinesView.setVisibility(View.GONE);

					break;

				case 4:
					showRenameDialog(view);
					// to open drawer when dialog is opened
					if (getActivity() instanceof DashboardActivity)
						((DashboardActivity) getActivity()).swipeOn();
					AppUtils.enableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					break;

				case 5:
					onClickRemap(view);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					// to open drawer when dialog is opened
					if (getActivity() instanceof DashboardActivity)
						((DashboardActivity) getActivity()).swipeOn();
					break;

				default:
					break;
				}

			}
			return true;
		}

	}

	/**
	 * Stores a macro button row. The function is wrapped as "('name')", and isMacroElement mirrors
	 * the MView's macro flag.
	 */
	private void insertMacroInRemotesOptionTable(MView macroView, View macroButtonView){
	
	ContentValues cv = new ContentValues();
	cv.put("uniqueDeviceCode", macroView.getUniqueDeviceCode());
	cv.put("device", mDeviceType);
	cv.put("manufacturer", mBrandName);
	cv.put("codeset", mSetOfCodeId);
	cv.put("function", "('"+macroView.getFunction() + "')");
	cv.put("viewType",macroView.getViewType() );
	cv.put("viewId", macroButtonView.getId());
	cv.put("text",macroView.getText());
	cv.put("x", Float.valueOf(macroButtonView.getX()));
	cv.put("y", Float.valueOf(macroButtonView.getY()));
	cv.put("disabled", Integer.valueOf(0));
	getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
	cv.put("isMacroElement", Integer.valueOf((macroView.isButtonTypeMacro()) ? 1 : 0));
	BridanoDBSingleton datasource = new BridanoDBSingleton(
			getActivity());
	datasource.openW();
	datasource.insertDeviceActions(cv);
	datasource.close();
}
	/**
	 * selectedOpt 1 builds a small button (type 11, "smallButton"). Any other value builds a
	 * regular one (type 1, "textButton"). The view id comes from the caller, not from
	 * getUniqueViewId.
	 */
	private View createMacroButton(String macroName, int selectedOpt, String uniqueDeviceCode,
		int viewId, String defaultName) {
		Button btn = new Button(getActivity());
		btn.setPadding(0, 0, 0, 0);
		btn.setText(AppUtils.getTruncatedString(macroName,false));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
				.getResources().getInteger(R.integer.button_text_size));
		btn.setId(viewId);
	
		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);
	
		btn.setX(centerX);
		btn.setY(centerY);
	
		newViewAddedX = centerX;
		newViewAddedY = centerY;
	
		int bg = R.drawable.button_selector;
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
		macroView.setUniqueDeviceCode(uniqueDeviceCode);
		macroView.setDevice(mDeviceType);
		macroView.hasButtonTypeMacro(true);
		macroView.setBackground(bg);
		macroView.setManufacturer(mBrandName);
		macroView.setCodeset(mSetOfCodeId);
		macroView.setFunction(defaultName);
		if (selectedOpt == 1){
			macroView.setViewType(11);
			macroView.setButtonType("smallButton");
		}
		else
		{
			macroView.setViewType(1);
			macroView.setButtonType("textButton");
		}
		macroView.setViewId(viewId);
		macroView.setText(AppUtils.getTruncatedString(macroName,false));
		macroView.setX((int) btn.getX());
		macroView.setY((int) btn.getY());
		macroView.setDisabled(0);
		btn.setTag(macroView);
		mTvLayoutRoot.addView(btn);
		
		insertMacroInRemotesOptionTable(macroView, btn);
		return btn;
	}
	
		/**
		 * The runnable runs after onClick returns, so MacroHandler reads the toggle state after
		 * the flip below. The handler is kept so onDestroy can pause it.
		 */
		View.OnClickListener mMacroItemClickListener = new View.OnClickListener() {
			MView mv;
			@Override
			public void onClick(final View v) {
				mv = (MView) v.getTag();
				Runnable macroRunnable =  new Runnable() {
					@Override
					public void run() {
					       macroHandler = new MacroHandler(getActivity(), mv.isToggleModeActive(),callBack,v);
					       macroHandler.sendMacroCommandToReceiever(v);
					}
				};
				new Handler().post(macroRunnable);
				
				if(mv.isToggleModeActive())
				mv.setToggleModeActive(false);
				else mv.setToggleModeActive(true);
				}
		};
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Only the most recently started macro is paused.
			if(macroHandler != null)
				macroHandler.pauseOnGoingMacroOperation();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_green_button:
				topBarGreen.setVisibility(View.GONE);
				topBarInclude.setVisibility(View.VISIBLE);
				currentSelectedOption = -1;
				AppUtils.enableChildClicks(mTvLayoutRoot);
				if (getActivity() instanceof DashboardActivity)
					((DashboardActivity) getActivity()).swipeOn();
				break;
			case R.id.settings_btn:
				// settingsCallBack is set only through the one-argument constructor.
				if (settingsCallBack != null)
					settingsCallBack.onSettingsClickCallBack();
				break;
			case R.id.top_menu:
				setTutorialViewsVisibility();
				Bundle bundle = new Bundle();
				bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
						mUniqueDeviceCode);
				bundle.putInt(StringUtils.KEY_REQ, 2);
				// The options list result comes back as request 100.
				launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false,100);
				break;
			}

		}

		@Override
		public void noIRCodeCallBack( final View view) {
			// Confirming the dialog opens remap for the button that had no IR code.
			showNoIRCodeDialogToRemap(new IDialogButtonsCallBack() {
				
				@Override
				public void positiveButtonClickCallBack() {
					if(view != null)
						onClickRemap(view);
				}
				
				@Override
				public void negativeButtonClickCallBack() {
					
				}
			});
			
		}

	}
