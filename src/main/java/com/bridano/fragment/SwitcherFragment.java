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
 * Shows one remote as freely placed buttons and pads, and handles the long-press modes for moving,
 * deleting, renaming and remapping them.
 */
@SuppressLint("ValidFragment")
public class SwitcherFragment extends BaseFragment implements DB,
		ViewTags, View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

	Resources r = null;
	private String mUniqueDeviceCode, mDeviceType, mBrandName;
	HashMap<String, String> functionsMap = new HashMap<String, String>();
	private RelativeLayout mTvLayoutRoot;
	private RelativeLayout mDragLinesLay;
	private ImageView mNavUp, mNavDown, mNavLeft, mNavRight, mRockerUp, mRockerDown;
	private ImageView mVolUp, mVolDown;
	ScrollView scrollView;
	private boolean spaceExpand = false;
	private ImageView mProgramUp, mProgramDown, mMenuButton, mSettingsBtn, mRemoveBtn;
	private TextView okTv, mTitleTv, mIconImage, mIconText;
	private int heightmtv = 0, height_small, width_small, height, width;
	private int mX, mY, topHeight, heightOfView;
	private int removeViewAt;
	private RelativeLayout topBarInclude;
	private Button topBarGreenButton;
	private FrameLayout topBarGreen, topRemoveView;
	private Paint mPaint;
	private int currentSelectedOption;
	private View newViewAdded;

	private DragLinesView mDragLinesView;
	private Bundle mBundle;
	private FragmentActivity mContext;

	private int newViewAddedY;
	private int newViewAddedX;
	private String mSetOfCodeId;
	private ArrayList<String> functionList = null;
	private ArrayList<MView> mData = null;
	IRDbSingletone irdbdatasource = null;
	String function = null;
	ISettingsCallBack settingsCallBack ;
	
	
	public SwitcherFragment() {

	}

	/**
	 * The callback is used only by the settings button.
	 */
	public SwitcherFragment(ISettingsCallBack settingsCallBack) {
		this.settingsCallBack = settingsCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = getActivity().getResources();

	}

	/**
	 * This method is being used to create new instance of the fragment and
	 * setting the arguments
	 */
	public static SwitcherFragment newInstance(Bundle args ,ISettingsCallBack settingsCallBack) {

		SwitcherFragment fragmentFirst = new SwitcherFragment(settingsCallBack);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	/**
	 * Arguments are read first because getFunctions needs the code set and initViews needs the
	 * device code and title fields. callBack is this fragment, so a send without an IR code comes
	 * back to noIRCodeCallBack.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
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
		getFunctions();

		View view = inflater.inflate(R.layout.custom_remote_layout, null);
		initViews(view);

		mPaint = AppUtils.getPaint(getActivity());

		// The root view takes focus so its key listener receives BACK.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		
		
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On BACK key-down, leaving edit mode comes first, then closing the Bluetooth
				// panels, and only then the exit dialog. Returning false leaves the event
				// unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (topBarGreen.isShown()) {
							if (getActivity() instanceof DashboardActivity) {
								((DashboardActivity) getActivity())
										.swipeOn();
							}

							currentSelectedOption = -1;
							AppUtils.enableChildClicks(mTvLayoutRoot);
							topBarGreen.setVisibility(View.GONE);
							topBarInclude.setVisibility(View.VISIBLE);
							mDragLinesLay.removeAllViews();

						} else if (((DashboardActivity) getActivity())
								.mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
							((DashboardActivity) getActivity())
									.bluetoothConnectionsOutAnim();
						} else if (((DashboardActivity) getActivity())
								.mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
							((DashboardActivity) getActivity())
									.bluetoothOptionsOutAnim();
						} else {
							AppUtils.showDialogToExitApplication("Exit Application?", "", true, getActivity());
						}
					}
				}
				return false;
			}
		});
		
		
		
		
		return view;
	}

	/**
	 * The list of function names for the current code set drives createButtons.
	 */
	private void getFunctions() {
		IRDbSingletone datasource = IRDbSingletone.getObject(mContext);
		datasource.openR();
		functionList = datasource.getFunctions(mSetOfCodeId);
		datasource.close();
	}

	private void initRemoteSources() {
		functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
	}

	/**
	 * Only macro buttons can be remapped. Others just get a toast. addedButtonType tells
	 * MacrosActivity what is being remapped: nav pad (5) gives 3, vertical rocker (9) gives 2,
	 * everything else 0.
	 */
	public void onClickRemap(View view) {

		currentSelectedOption = -1;
		AppUtils.enableChildClicks(mTvLayoutRoot);
		int addedButtonType = 0;
		MView mv = (MView) view.getTag();

		if (mv.getViewType() == 5) {
			addedButtonType = 3;
		} else if (mv.getViewType() == 9) {
			addedButtonType = 2;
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
			bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, addedButtonType);
			intentSelectedButtonType.putExtras(bundle);
			startActivityForResult(intentSelectedButtonType, 103);
		} else {
			Toast.makeText(getActivity(), "Not a macro button",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The database row is deleted before the view is removed. The parent must be a RelativeLayout.
	 */
	public void removeViewFromLayout(View viewToRemove) {

		removeViewFromDB(viewToRemove);

		RelativeLayout parent = (RelativeLayout) viewToRemove.getParent();
		parent.removeView(viewToRemove);
		parent.invalidate();
	}

	/**
	 * The row is keyed by the tag's device code and view id. Like every layout write here, this
	 * raises the "switch" flag in the "Cloud" preferences.
	 */
	public void removeViewFromDB(View view) {

		MView m = (MView) view.getTag();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
		datasource.close();
		getActivity().getSharedPreferences("Cloud", 0).edit()
				.putBoolean("switch", true).commit();
	}

	/**
	 * Regular and small button sizes come from the btn_bg and small_btn bitmaps. A custom remote
	 * is titled with the brand only, others with "brand type". A remote already in the database is
	 * rebuilt from it; otherwise its layout is generated and saved.
	 */
	private void initViews(View view) {

		initTutorialViews(view, mBundle);
		BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(
				R.drawable.btn_bg);
		height = btn_bgImg.getBitmap().getHeight();
		width = btn_bgImg.getBitmap().getWidth();

		// small views heights and width
		BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.small_btn);
		height_small = small_btn_bgImg.getBitmap().getHeight();
		width_small = small_btn_bgImg.getBitmap().getWidth();

		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.setSmoothScrollingEnabled(true);

		int[] paddingsToSupportIphone = AppUtils
				.getPaddingsToSupportIphone(getActivity());
		scrollView.setPadding(paddingsToSupportIphone[0],
				paddingsToSupportIphone[1], 0, 0);

		mTvLayoutRoot = (RelativeLayout) view
				.findViewById(R.id.custom_layout_root);

		mTvLayoutRoot.setOnDragListener(new CustomDragListener());

		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);

		topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);

		// Dashboard Tool bar
		topBarInclude = (RelativeLayout) view
				.findViewById(R.id.toobar_alert_root);

		// moving and dropping green button and layout
		topBarGreenButton = (Button) view.findViewById(R.id.top_bar_green_button);

		mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
		mMenuButton.setOnClickListener(this);

		mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
		mSettingsBtn.setOnClickListener(this);

		topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
		topBarGreenButton.setOnClickListener(this);
		mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);

		mTitleTv = (TextView) view.findViewById(R.id.title_tv);

		if (mDeviceType != null && mBrandName != null) {

			String s = mDeviceType.equalsIgnoreCase(StringUtils.CUSTOM_REMOTE) ? mBrandName
					: mBrandName + " " + mDeviceType;
			mTitleTv.setText(s);
		}

		// load the layout from the db if this remote is already added, else
		// create it
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
		boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
		datasource.close();
		if (isadded) {
			loadViewFromDb();
		} else {
			createButtons();
		}

	}

	/**
	 * Builds the first-time layout as a flow of rows. A button that would bring the row width to
	 * maxWidth or more starts a new row. For example, with maxWidth 700 and 240 px buttons, widths
	 * go 240, 480, then 720, so the third button opens row two and widthSoFar restarts at 240.
	 * functionList must already be loaded by getFunctions.
	 */
	private void createButtons() {

		Logger.log("loadViewFromXML   mBrandName : " + mBrandName);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		mTvLayoutRoot.removeAllViews();

		int maxWidth = display.getWidth() - 20;
		int widthSoFar = 0;

		// get main linear layout --> vertical layout --> subgroup -->
		LinearLayout mainLL = new LinearLayout(mContext);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 10, 0);

		mainLL.setLayoutParams(layoutParams);

		mainLL.setOrientation(LinearLayout.VERTICAL);

		LinearLayout newLL = new LinearLayout(mContext);

		newLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		newLL.setGravity(Gravity.LEFT);
		newLL.setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < functionList.size(); i++) {

			Button btn = new Button(getActivity());
			btn.setBackgroundResource(R.drawable.button_selector);

			btn.setHeight(height);
			btn.setWidth(width);

			btn.setText(functionList.get(i));
			btn.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					getActivity().getResources().getInteger(
							R.integer.button_text_size));

			btn.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);

			widthSoFar += btn.getMeasuredWidth();
			if (widthSoFar >= maxWidth) {
				mainLL.addView(newLL);
				newLL = new LinearLayout(mContext);
				newLL.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				newLL.setOrientation(LinearLayout.HORIZONTAL);
				newLL.setGravity(Gravity.LEFT);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						btn.getMeasuredWidth(), btn.getMeasuredHeight());
				params.setMargins(0, 0, 0, 0);
				newLL.addView(btn, params);

				widthSoFar = btn.getMeasuredWidth();
			} else {
				newLL.addView(btn);

			}

		}

		// The last row is added only here, after the loop. An empty function list still adds one
		// empty row.
		mainLL.addView(newLL);
		mTvLayoutRoot.addView(mainLL);
		saveToDb();
		

	}

	/**
	 * Runs once after the next layout pass, so getX/getY hold laid-out positions. It walks exactly
	 * three levels: root, column, rows, then buttons. It stores each button as a device-action row
	 * and then rebuilds the screen from the database.
	 */
	public void saveToDb() {

		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Log.e("fired", "fired");
				irdbdatasource = IRDbSingletone.getObject(getActivity());
				if(irdbdatasource != null){
					irdbdatasource.openR();
				}
				
				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());

				datasource.openW();
				
				
				// viewCounter advances for every child in a row, buttons or not, so view ids
				// follow traversal order starting at 0.
				int viewCounter = 0;

				for (int pos = 0; pos < mTvLayoutRoot.getChildCount(); pos++) {

					// This is the layout.
					View rowLayout = mTvLayoutRoot.getChildAt(pos);

					// Below this are the sub layouts
					for (int j = 0; j < ((ViewGroup) rowLayout).getChildCount(); j++) {

						View groupLayout = ((ViewGroup) rowLayout).getChildAt(j);

						// Below this are the buttons
						for (int k = 0; k < ((ViewGroup) groupLayout)
								.getChildCount(); k++) {

							View itemView = ((ViewGroup) groupLayout)
									.getChildAt(k);

							if (itemView instanceof Button) {

								String[] buttonText = null;
								buttonText = new String[2];
								buttonText[0] = ((Button) itemView).getText()
										.toString();

								ContentValues cv = new ContentValues();
								cv.put("viewId", viewCounter);
								cv.put("x", itemView.getX());
								// y is taken from the row and x from the button within the row.
								// This matches the on-screen position because rows start at the
								// layout's left edge.
								cv.put("y", groupLayout.getY());
								Log.d("x & y values", itemView.getX()
										+ "and" + groupLayout.getY());

								ArrayList<String> irCodeandRepeatcount = null;

								String buttonName = "";

								itemView.setOnLongClickListener(new CustomLongPressListener());

								int viewType = 1;

								if (itemView instanceof Button) {
									viewType = 1;
									itemView.setOnClickListener(mButtonListener);
								}

								else if (itemView.getId() == R.id.nav_lay) {
									viewType = 5;
								} else if (itemView.getId() == R.id.volume_lay) {
									viewType = 6;
									buttonText[0] = "Vol";
									Logger.log("volume width value "
											+ itemView.getWidth());
									
									cv.put("function", AppUtils.createRocFunction(functionsMap.get(r.getString(R.string.roc_fun_volume))).trim());
									
									
								} else if (itemView.getId() == R.id.program_lay) {
									viewType = 7;
									buttonText[0] = "Chan";
									Logger.log("chann width value "
											+ itemView.getWidth());
									
									cv.put("function", AppUtils.createRocFunction(functionsMap.get(r.getString(R.string.roc_fun_channel))).trim());
									
									
								}

								cv.put("uniqueDeviceCode", mUniqueDeviceCode);
								cv.put("device", mDeviceType);
								cv.put("manufacturer", mBrandName);
								cv.put("codeset", mSetOfCodeId);

								if (viewType == 1) {
									
									AppUtils.playSound(getActivity(), itemView);
									if (buttonName != null) {

										cv.put("function", buttonText[0]);
										// The function name is wrapped as "('NAME')", the form
										// used for IR lookups throughout this class. A button
										// whose lookup returns null is stored with disabled = 1.
										irCodeandRepeatcount = irdbdatasource
												.getIRCodeAndRepeatCount(mSetOfCodeId,
														"('" + buttonText[0]
																+ "')", false);
										
										int isDisabled = irCodeandRepeatcount != null ? 0 : 1;
										cv.put("disabled", isDisabled);
										cv.put("isMacroElement" , 1);
									}
								}

								cv.put("viewType", viewType);

								getActivity()
										.getSharedPreferences("Cloud",
												Context.MODE_PRIVATE).edit()
										.putBoolean("switch", true).commit();

								if (buttonText != null) {

									if (buttonText[1] != null) {// is image
																// button

										String s = buttonText[0];
										cv.put("icon", buttonText[0]);
										cv.put("text", buttonText[1]);

									} else {

										cv.put("text", buttonText[0]);
									}
								}

								// Each generated button also gets a macro-function row: delay 0,
								// MacroType 1, and the fourth element of the lookup result as
								// Function, or "Select Function" when no code was found.
								if (viewType == 1
										|| viewType == 11) {
									ContentValues contentValues = new ContentValues();
									contentValues.put("uniqueDeviceCode",
											mUniqueDeviceCode);
									contentValues.put("viewId", viewCounter);
									contentValues
											.put("SetofCodesID", mSetOfCodeId);
									contentValues.put("Brand", mBrandName);
									contentValues.put("Type", mDeviceType);
									if (irCodeandRepeatcount != null)
										contentValues.put("Function",
												irCodeandRepeatcount.get(3));
									else
										contentValues.put("Function",
												"Select Function");
									contentValues.put("Delay", 0d);
									contentValues.put("MacroType",
											1);

									getActivity()
											.getSharedPreferences("Cloud",
													Context.MODE_PRIVATE)
											.edit()
											.putBoolean("switch", true).commit();

									datasource.insertMacroFunction(contentValues);
								}

								datasource.insertDeviceActions(cv);

							}
							viewCounter++;
						}
					}
				}
				datasource.close();
				if (irdbdatasource != null) {
					irdbdatasource.close();
				}
				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				// The listener removes itself, so the save happens only once. loadViewFromDb then
				// replaces the generated LinearLayouts with absolutely placed views.
				obs.removeGlobalOnLayoutListener(this);
				loadViewFromDb();
			}
		});

		
	}

	/**
	 * An empty name after truncation is rejected with a toast. For a Button, the text, database
	 * row and tag are all updated. For a group, every child that is not an icon or image is
	 * treated as a TextView and renamed.
	 */
	@SuppressWarnings("SuspiciousMethodCalls")
	public void showRenameDialog(final View view) {

		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.dialog_input1, null);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		alertDialogBuilder.setView(promptsView);

		alertDialogBuilder.setTitle(R.string.app_name);

		alertDialogBuilder
				.setMessage("Enter new name")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String name = userInput.getText().toString();
						name = AppUtils.getTruncatedString(name, false);
						if (name != null && name.length() > 0) {

							if (view instanceof Button) {

								((Button) view).setText(name);

								BridanoDBSingleton datasource = new BridanoDBSingleton(
										getActivity());
								datasource.openW();
								ContentValues cv = new ContentValues();
								cv.put("text", name);

								MView m = (MView) view.getTag();

								datasource.renameView(cv,
										m.getUniqueDeviceCode(), m.getViewId());
								datasource.close();

								m.setText(name);

							}

							else {
								MView m = (MView) view.getTag();
								
								Log.e("View Type", m.getViewType() + "");

								for (int i = 0; i < ((ViewGroup) view)
										.getChildCount(); i++) {

									View viewText = ((ViewGroup) view)
											.getChildAt(i);

									if (viewText instanceof CustomIconTextView) {
										continue;
									}
									if (viewText instanceof ImageView) {
										continue;
									}

									((TextView) viewText).setText(name);

									BridanoDBSingleton datasource = new BridanoDBSingleton(
											getActivity());
									datasource.openW();

									ContentValues cv = new ContentValues();
									cv.put("text", name);

									datasource
											.renameView(cv,
													m.getUniqueDeviceCode(),
													m.getViewId());
									datasource.close();

									m.setText(name);

								}
							}
							dialog.cancel();
						} else {
							Logger.toast(getActivity(),
									getString(R.string.please_enter_valid_input));
						}
						// Both outcomes end the rename mode.
						currentSelectedOption = -1;
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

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

		String function = null;

		if (v instanceof Button) {

		}

		return function;

	}

	/**
	 * The function comes from the button's MView. callBack lets SendIRcode report a button with no
	 * IR code.
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			AppUtils.playSound(getActivity(), v);

			MView mv = (MView) v.getTag();
			if (mv != null) {
				function = mv.getFunction();
			}

			if (function != null) {
				new SendIRcode(mContext, mSetOfCodeId, function, mBrandName, callBack,
						v);

			}

		}
	};

	View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The pressed arrow's own tag is the function string. Its parent's tag is the MView of
			// the whole pad, volume, channel or rocker view.
			MView mv = (MView) (MView) ((View) v.getParent())
					.getTag();
			function = (String) v.getTag();
			AppUtils.playSound(getActivity(), v);
			String setOfCodeId = mSetOfCodeId;

			if (mv.getViewType() == 5
					|| mv.getViewType() == 9) {

				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());

				datasource.openR();

				// Nav pads (5) and rockers (9) store their own code set when they are added. It is
				// looked up per view and used only for this send.
				setOfCodeId = datasource
						.getCodeSetForCustomRemote(mv.getUniqueDeviceCode(), "" + mv
								.getViewId());

				datasource.close();
			}

			 if(function != null) {
				 
				 new SendIRcode(mContext, setOfCodeId, function, mBrandName, callBack, v);

			}

		}
	};

	boolean deleteView = false;

	class CustomDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			View view = (View) event.getLocalState();

			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:

				onDropCalled = true;

				Log.i("TESTT", "ACTION_DROP");

				// The drop position is the last pointer position minus the view's measured size,
				// so the pointer marks the bottom-right corner. For example, a pointer at (400,
				// 600) and a 200x100 view give a top-left of (200, 500).
				float cal_x = mX - view.getMeasuredWidth();
				float cal_y = mY - view.getMeasuredHeight();

				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();

				v.measure(display.getWidth(), display.getHeight());

				if (deleteView && remove) {

					removeViewFromLayout(view);

					// remove is cleared after deleting here, so ACTION_DRAG_ENDED does not remove
					// the same view a second time.
					remove = false;

				} else {

					int displayWidth = display.getWidth();

					int displayHeight = mTvLayoutRoot.getHeight();

					int displaySoftKeyHeight = 0;
					if (!ViewConfiguration.get(getActivity())
							.hasPermanentMenuKey()) {

						// Without a hardware menu key, 25 px is kept free at the bottom of the
						// drop area.
						displaySoftKeyHeight = 25;
					}
					int bottomBarHeight = getResources().getDrawable(
							R.drawable.bottom_bar).getIntrinsicHeight();
					mDragLinesLay.removeAllViews();

					if (!deleteView) {

						// Drops are accepted with 12 px of slack left and right, 8 px above, and
						// the soft-key allowance below. For example, on a 720 px wide display a
						// 200 px wide view needs cal_x between -12 and 532.
						if ((int) cal_x > -12
								&& ((int) cal_x < displayWidth
										- view.getMeasuredWidth() + 12)
								&& (int) cal_y > -8
								&& (int) cal_y < displayHeight
										- view.getMeasuredHeight()
										- displaySoftKeyHeight) {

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
							// The row is matched by the unique device code stored with the view
							// and the view id, and the view's translation is stored as its x/y.
							MView droppedView = (MView) view.getTag();
							datasource.renameView(cv, droppedView.getUniqueDeviceCode(), view.getId());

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
				}

				break;
			case DragEvent.ACTION_DRAG_STARTED:

				Log.v("TESTT", "ACTION_DRAG_STARTED");

				// The dragged view is kept for ACTION_DRAG_ENDED, which may delete it after the
				// drop.
				viewToDelete = view;

				spaceExpand = false;
				onDropCalled = false;
				scrollLoop = false;
				mX = (int) event.getX();
				mY = (int) event.getY();
				startY = mY;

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

				Log.v("TESTT", "ACTION_DRAG_EXITED"
						+ scrollView.getScrollY() + "==mY==" + mY
						+ "==startY==" + startY);

				if (!deleteView) {

					// Within 100 px of the visible top, a thread scrolls up 5 px every 20 ms until
					// scrollLoop is cleared. Only ACTION_DRAG_ENTERED, ACTION_DRAG_STARTED and
					// ACTION_DRAG_ENDED clear it.
					if (mY - scrollView.getScrollY() < 100) {

						Log.v("", "ACTION_DRAG_EXITED TOP");
						scrollLoop = true;
						new Thread(new Runnable() {

							@Override
							public void run() {
								long time = System.currentTimeMillis();
								while (scrollLoop) {
									if (System.currentTimeMillis() - time > 20) {

										scrollView.post(new Runnable() {
											@Override
											public void run() {
												scrollView.smoothScrollBy(0, -5);
											}
										});
										time = System.currentTimeMillis();
									}

								}
							}
						}).start();

					} else {

						Log.v("", "ACTION_DRAG_EXITED BOTTOM");

						final int dragViewHeight = view.getHeight();

						// When the pointer leaves past the bottom, the layout grows by one view
						// height so there is room to drop. After 100 ms the scroll view is moved
						// down by the same amount.
						if (mY > mTvLayoutRoot.getHeight() - dragViewHeight) {
							if (!spaceExpand) {

								int parentHeight = mTvLayoutRoot.getHeight()
										+ dragViewHeight;

								FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mTvLayoutRoot
										.getLayoutParams();
								rl.height = parentHeight;
								mTvLayoutRoot.setLayoutParams(rl);

								Thread t = new Thread(new Runnable() {

									@Override
									public void run() {
										long time = System
												.currentTimeMillis();
										boolean loop = true;
										while (loop) {
											if (System.currentTimeMillis()
													- time > 100) {
												loop = false;
												scrollView.post(new Runnable() {
													@Override
													public void run() {
														scrollView.smoothScrollBy(0, dragViewHeight);
													}
												});
											}

										}
									}
								});
								t.start();

							}
						} else {

							// Elsewhere below, the scroll view keeps moving down 5 px every 20 ms
							// until scrollLoop is cleared.
							scrollLoop = true;
							new Thread(new Runnable() {

								@Override
								public void run() {
									long time = System.currentTimeMillis();
									while (scrollLoop) {
										if (System.currentTimeMillis()
												- time > 20) {

											scrollView.post(new Runnable() {
												@Override
												public void run() {
													scrollView.smoothScrollBy(0, 5);
												}
											});
											time = System
													.currentTimeMillis();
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
				// This covers a delete drag that ended while remove was still set, for example
				// when no drop reached this listener.
				if (remove) {

					removeViewFromLayout(viewToDelete);
				}

				scrollLoop = false;

				// The dragged view was hidden when the drag started. It is shown again here
				// whatever the outcome, because the shadow stood in for it.
				view.setVisibility(View.VISIBLE);

				mDragLinesLay.removeAllViews();

				topBarGreen.setVisibility(View.VISIBLE);
				topRemoveView.setVisibility(View.GONE);
				topRemoveView.setBackgroundResource(R.color.gray);

				remove = false;

				// add is set only by the "add" option. A drag of a newly added view ends edit mode
				// and returns the normal toolbar and swiping.
				if (add && getActivity() instanceof DashboardActivity) {

					((DashboardActivity) getActivity())
							.swipeOn();
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);

				}

				add = false;

				break;

			case DragEvent.ACTION_DRAG_LOCATION:

				mX = (int) event.getX();
				mY = (int) event.getY();

				heightOfView = view.getHeight();
				// The delete zone runs from the top of the visible area down half the dragged
				// view's height. For example, with scrollY 300 and a view height of 120, the
				// pointer must be at y ≤ 360 to arm removal and turn the bar red.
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
			default:
				break;
			}
			return true;
		}
	}

	private boolean onDropCalled = false;
	int startY = 0;
	volatile boolean scrollLoop = false;
	View viewToDelete = null;
	private boolean remove = false;

	/**
	 * Acts on currentSelectedOption, which is set from the options result: 2 move, 3 delete, 4
	 * rename, 5 remap. At -1 a long press does nothing but is still consumed.
	 */
	private final class CustomLongPressListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {

			if (currentSelectedOption != -1) {

				switch (currentSelectedOption) {
				case 2:// move

					ClipData data = ClipData.newPlainText("", "");

					view.startDrag(data, new ViewDragShadowBuilder(view), view,
							0);

					view.setVisibility(View.INVISIBLE);

					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.VISIBLE);
					// After the move drag starts, the option becomes 1, which this switch ignores,
					// so further long presses do nothing until a new option is picked.
					currentSelectedOption = 1;

					mDragLinesView = new DragLinesView(mContext, view, 8,
							mPaint);
					mDragLinesLay
							.addView(mDragLinesView, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));

					break;
				case 3:// deletion

					data = ClipData.newPlainText("", "");

					view.startDrag(data, new ViewDragShadowBuilder(view), view,
							0);

					view.setVisibility(View.INVISIBLE);

					topBarInclude.setVisibility(View.GONE);

					topBarGreen.setVisibility(View.GONE);

					topRemoveView.setVisibility(View.VISIBLE);

					// After the delete drag starts, the option becomes 2, so the next long press
					// starts a move drag.
					currentSelectedOption = 2;

					mDragLinesView = new DragLinesView(mContext, view, 8,
							mPaint);
					mDragLinesLay
							.addView(mDragLinesView, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));

					// Delete mode shows no guide lines. The view is still created so drag events
					// can update it.
					mDragLinesView.setVisibility(View.GONE);
					break;
				case 4:// rename
					showRenameDialog(view);

					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity())
								.swipeOn();
					}

					AppUtils.enableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					break;
				case 5:// remap
					
					onClickRemap(view);
					

					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					
					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity())
								.swipeOn();
					}
					

				default:
					break;
				}

			}
			return true;

		}
	}

	/**
	 * Leaving the screen always ends any edit mode and restores the normal toolbar, clicks and
	 * swiping.
	 */
	@Override
	public void onStop() {

		super.onStop();
		if (getActivity() instanceof DashboardActivity) {
			((DashboardActivity) getActivity()).swipeOn();
		}
		AppUtils.enableChildClicks(mTvLayoutRoot);
		topBarGreen.setVisibility(View.GONE);
		topRemoveView.setVisibility(View.GONE);
		topBarInclude.setVisibility(View.VISIBLE);

	}

	/**
	 * The green and remove bars are sized to the current toolbar height on every result, before
	 * the request code is checked. Request 100 is the options menu, 101 adds a plain button, and
	 * 102 adds a chosen button type.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		topHeight = topBarInclude.getHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
		topBarGreen.setLayoutParams(lp);
		RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
		topRemoveView.setLayoutParams(lpRemove);
		topBarGreenButton.setHeight(topHeight);

		Logger.log("My reswult");

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 100) {

				String result = data.getStringExtra("result");

				int caseValue = data.getIntExtra("actionType", -1);

				// actionType becomes the long-press mode: 1 add, 2 move, 3 delete, 4 rename, 5
				// remap. Swiping is turned off while a mode is active.
				currentSelectedOption = caseValue;

				if (getActivity() instanceof DashboardActivity) {
					((DashboardActivity) getActivity())
							.swipeOff();
				}

				switch (caseValue) {

				case 1:

					add = true;

					String mUniqueDeviceCode = data
							.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					// The new view id is derived from this device code, seeded with the current
					// child count plus one.
					int mViewId = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);

					// Adding a view needs a code set. Without one, no picker is opened.
					if (mSetOfCodeId != null) {
						Bundle bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ,
								102);
						bundle.putString("SetofCodesID", mSetOfCodeId);
						bundle.putString(
								StringUtils.KEY_UNIQUE_DEVICE_CODE,
								mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
						launchActFromFragmentForResult(
								OptionsRemoteListDialogActivity.class, bundle,
								false, 102);
					}

					break;

				case 2:

					deleteView = false;

					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);

					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_move));

					topBarGreenButton.setHeight(topHeight);
					break;
					
				case 3:
					deleteView = true;
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(R.string.long_press_delete));
					break;
					
				case 4:
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(R.string.long_press_rename));
					break;
				case 5:
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(R.string.long_press_remap));
					break;
				default:
					break;
				}

				if (result.equalsIgnoreCase(StringUtils.remoteOptions[0])) {

				} else if (result
						.equalsIgnoreCase(StringUtils.remoteOptions[1])) {

				} else if (result
						.equalsIgnoreCase(StringUtils.remoteOptions[2])) {

				} else if (result
						.equalsIgnoreCase(StringUtils.remoteOptions[3])) {

				} else if (result
						.equalsIgnoreCase(StringUtils.remoteOptions[4])) {

				}

			} else if (requestCode == 101) {

				// The result has the form "label:codeset". resultArr[0] becomes the button text
				// and resultArr[1] its code set, and the stored function is "('label')".
				String[] resultArr = data.getStringExtra("result").split(":");

				Button btn = new Button(getActivity());
				btn.setText(resultArr[0]);

				btn.setHeight(height);
				btn.setWidth(width);

				btn.setId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));

				// New views are centred. For example, a 720 px layout and a 200 px wide button
				// give x = 360 - 100 = 260.
				int x = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
				int y = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
				btn.setX(x);
				btn.setY(y);

				int bg = R.drawable.button_selector;

				btn.setBackgroundResource(bg);

				btn.setTextSize(
						TypedValue.COMPLEX_UNIT_SP,
						getActivity().getResources().getInteger(
								R.integer.button_text_size));

				// Set the Text Color
				btn.setTextColor(getResources().getColor(
						R.color.grey_text_color));

				// set the Long Press Listener for the buttons
				btn.setOnLongClickListener(new CustomLongPressListener());

				// set the click listener
				btn.setOnClickListener(mButtonListener);

				// add to the tag
				MView m = new MView();
				m.setUniqueDeviceCode(mUniqueDeviceCode);
				m.setDevice(mDeviceType);
				m.setBackground(bg);
				m.setManufacturer(mBrandName);
				m.setCodeset(resultArr[1]);
				String function = "('" + resultArr[0] + "')";
				m.setFunction(function);
				m.setViewType(1);
				m.setViewId(btn.getId());
				String Text = btn.getText() != null ? btn.getText()
						.toString() : "";
				m.setText(Text);
				m.setX((int) btn.getX());
				m.setY((int) btn.getY());
				m.setDisabled(0);
				btn.setTag(m);

				mTvLayoutRoot.addView(btn);

				// insert into the db

				ContentValues cv = new ContentValues();
				cv.put("uniqueDeviceCode", mUniqueDeviceCode);
				cv.put("device", mDeviceType);
				cv.put("manufacturer", mBrandName);
				cv.put("codeset", resultArr[1]);
				cv.put("function", function);
				cv.put("viewType", 1);
				cv.put("viewId", btn.getId());

				String Text2 = btn.getText() != null ? btn.getText().toString()
						: "";

				cv.put("text", Text2);
				cv.put("x", btn.getX());
				cv.put("y", btn.getY());
				cv.put("disabled", 0);

				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();
				datasource.insertDeviceActions(cv);
				datasource.close();

			}

			else if (requestCode == 102) {
				Log.v("",
						"************************** inside this again ***************** Custom Fragment man");
				if (data != null) {
					int requestedButtonToAdd = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					// BUTTON_TYPE_ADDED_KEY 2 adds a vertical rocker, 3 a nav pad, and any other
					// value, including the -1 default, a macro button. In that case 1 selects the
					// small style. These are the values onClickRemap sends for types 9 and 5.
					if (requestedButtonToAdd == 2) {
						String vertical_RockerSelectionResultData = data
								.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						String remoteCodeId = data.getStringExtra("SetIrCode");
						String manufacturer = data.getStringExtra("brand");
						if (vertical_RockerSelectionResultData != null) {
							newViewAdded = addVerticalRockerToRemoteView(
									vertical_RockerSelectionResultData,
									remoteCodeId, manufacturer);
						}
					}

					else if (requestedButtonToAdd == 3) {
						String remoteCodeId = data.getStringExtra("SetIrCode");
						String manufacturer = data.getStringExtra("brand");
						newViewAdded = addNavPadToRemoteView(remoteCodeId, manufacturer);
					}

					else {
						String macroName = data
								.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
						String uniqueDeviceCode = data
								.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID,
								0);

						newViewAdded = createMacroButton(macroName,
								requestedButtonToAdd, uniqueDeviceCode,
								viewId);

					}

					if (newViewAdded != null) {
						// The first touch-down on the new view starts its drag at once. The
						// listener then removes itself, so later touches behave normally.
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
						// Waits until the new view is measured, then draws guide lines to its
						// bottom-right corner. It removes itself and returns true so the frame is
						// still drawn.
						vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								mDragLinesView = new DragLinesView(mContext,
										newViewAdded, 8, mPaint);
								mDragLinesLay
										.addView(
												mDragLinesView,
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.MATCH_PARENT));
								mDragLinesView.updateXY(newViewAddedX
										+ newViewAdded.getWidth(), newViewAddedY
										+ newViewAdded.getHeight());
								newViewAdded.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								AppUtils.disableChildClicks(mTvLayoutRoot);
								topBarGreen.setVisibility(View.VISIBLE);
								topBarInclude.setVisibility(View.GONE);

								topBarGreenButton
										.setText(getResources()
												.getString(R.string.long_press_new_added_button));
								return true;
							}
						});
					}
				}
			}
		}
	}

	private boolean add = false;

	/**
	 * Pauses a macro that may still be sending after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (macroHandler != null) {
			macroHandler.pauseOnGoingMacroOperation();
		}
	}

	/**
	 * selectedOpt 1 makes a small button (viewType 11). Any other value makes a regular one
	 * (viewType 1). newViewAddedX/Y record the centre placement for the guide lines drawn once the
	 * view is measured.
	 */
	private View createMacroButton(String macroName, int selectedOpt,
			String uniqueDeviceCode, int viewId) {

		Button btn = new Button(getActivity());
		btn.setPadding(0, 0, 0, 0);
		btn.setText(AppUtils.getTruncatedString(macroName, false));
		btn.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				getActivity().getResources().getInteger(
						R.integer.button_text_size));
		btn.setId(viewId);

		// place the new button in the center of the layout
		int x = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
		int y = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
		btn.setX(x);
		btn.setY(y);
		newViewAddedX = x;
		newViewAddedY = y;

		int bg = R.drawable.button_selector;
		if (selectedOpt == 1) {
			bg = R.drawable.small_btn_selector;
			btn.setHeight(height_small);
			btn.setWidth(width_small);
			btn.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					getActivity().getResources().getInteger(
							R.integer.small_button_text_size));
		} else {
			btn.setHeight(height);
			btn.setWidth(width);
		}
		btn.setBackgroundResource(bg);

		// Set the Text Color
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
		macroView.setFunction(macroName);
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

		insertMacroInRemotesOptionTable(macroView, btn);

		return btn;
	}

	private void insertMacroInRemotesOptionTable(MView macroView,
			View macroButtonView) {

		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", macroView.getUniqueDeviceCode());
		cv.put("device", macroView.getDevice());
		cv.put("manufacturer", macroView.getManufacturer());
		cv.put("codeset", macroView.getCodeset());
		cv.put("function", macroView.getFunction());
		cv.put("viewType", macroView.getViewType());
		cv.put("viewId", macroButtonView.getId());
		cv.put("text", macroView.getText());
		cv.put("x", macroButtonView.getX());
		cv.put("y", macroButtonView.getY());
		cv.put("disabled", 0);
		// Buttons from createMacroButton always have the macro flag, so they are stored with
		// isMacroElement 1.
		cv.put("isMacroElement", macroView.isButtonTypeMacro() ? 1 : 0);

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();
	}

	/**
	 * A nav pad is stored with viewType 5 and a placeholder function. The four arrows and OK send
	 * fixed cursor functions, and its code set is read back per view when an arrow is pressed.
	 */
	private View addNavPadToRemoteView(String setOfCodeId, String brand) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		int viewWidthInPx = (int) getResources().getDimension(
				R.dimen.navigation_circle_width);
		int viewHeighttInPx = (int) getResources().getDimension(
				R.dimen.navigation_circle_height);

		View vi = inflater.inflate(R.layout.layout_nav_buttons, null);

		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(brand);
		m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
		m.setViewType(5);

		// place the nav pad in the center of the layout
		int x = mTvLayoutRoot.getMeasuredWidth() / 2 - viewWidthInPx / 2;
		int y = mTvLayoutRoot.getMeasuredHeight() / 2 - viewHeighttInPx / 2;
		m.setX(x);
		m.setY(y);
		newViewAddedX = x;
		newViewAddedY = y;
		m.setButtonType("padButton");
		m.setText("OK");
		m.setCodeset(setOfCodeId);

		vi.setId(m.getViewId());
		vi.setTranslationX(m.getX());
		vi.setTranslationY(m.getY());
		vi.setLayoutParams(new RelativeLayout.LayoutParams(viewWidthInPx,
				viewHeighttInPx));
		vi.setOnLongClickListener(new CustomLongPressListener());
		vi.setTag(m);
		mTvLayoutRoot.addView(vi);
		// The tag is set before initNavViews, which expects the view's MView.
		initNavViews(vi);

		// insert into the db
		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", brand);
		cv.put("codeset", setOfCodeId);
		cv.put("function", "nav function");
		cv.put("viewType", 5);
		cv.put("viewId", vi.getId());
		cv.put("text", "OK");
		cv.put("x", (float) m.getX());
		cv.put("y", (float) m.getY());
		cv.put("disabled", 0);

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		return vi;
	}

	/**
	 * rockerFunctions must be "up:down:title" with at least three parts. For example, "VOLUME
	 * UP:VOLUME DOWN:Vol" gives up tag "('VOLUME UP')" and title "Vol". The database keeps the
	 * full title, while the view shows the truncated one.
	 */
	private View addVerticalRockerToRemoteView(String rockerFunctions,
			String codeId, String brand) {

		Logger.log("tester " + rockerFunctions);

		// up function : down function : title
		String[] rockerFunArr = rockerFunctions.split(":");

		View btn = getActivity().getLayoutInflater().inflate(
				R.layout.vertical_rocker_layout, null);
		((TextView) btn.findViewById(R.id.rocker_name_txt)).setText(AppUtils
				.getTruncatedString(rockerFunArr[2], true));

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		btn.measure(display.getWidth(), display.getHeight());
		int width = btn.getMeasuredWidth();
		int height = btn.getMeasuredHeight();

		// place the rocker in the center of the layout
		int x = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
		int y = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
		btn.setX(x);
		btn.setY(y);
		newViewAddedX = x;
		newViewAddedY = y;

		btn.setOnLongClickListener(new CustomLongPressListener());

		int id = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
		btn.setId(id);

		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setCodeset(codeId);
		m.setBackground(0);
		m.setManufacturer(brand);
		m.setFunction(rockerFunctions);
		m.setViewType(9);
		m.setText(AppUtils.getTruncatedString(rockerFunArr[2], true));
		m.setViewId(btn.getId());
		m.setX((int) btn.getX());
		m.setY((int) btn.getY());
		m.setButtonType("rockerButton");
		btn.setTag(m);

		// The tag must be set before initRockerView, which reads the functions from it.
		initRockerView(btn);
		mTvLayoutRoot.addView(btn);

		// insert into the db
		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", brand);
		cv.put("codeset", codeId);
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

		return btn;
	}

	/**
	 * Sets the layout height to the bottom of its lowest child, never below heightmtv. For
	 * example, children ending at 400 and 950 give 950, so the scroll view can reach every view.
	 */
	private void computelayoutHeight() {

		float height = 0.0f;

		// find the bottom of the lowest child
		for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
			View child = mTvLayoutRoot.getChildAt(i);
			float childHeight = child.getY() + child.getHeight();
			Log.e("", "childHeight===" + i + "==" + child.getX());
			if (childHeight > height) {
				height = childHeight;
			}
		}

		FrameLayout.LayoutParams rlp;
		if (height > heightmtv) {
			rlp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
		} else {
			rlp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, heightmtv);
		}
		mTvLayoutRoot.setLayoutParams(rlp);
	}

	/**
	 * This function loads data from db and creates the layout using that
	 * information .
	 */
	private void loadViewFromDb() {

		BridanoDBSingleton datasource1 = new BridanoDBSingleton(getActivity());

		datasource1.openR(); // open database in reading mode

		ArrayList<MView> mData = datasource1.getRemoteData(mUniqueDeviceCode);

		datasource1.close();

		mTvLayoutRoot.removeAllViews();
		mDragLinesLay.removeAllViews();

		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				computelayoutHeight();
				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);

			}
		});

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View vi;
		Button btn;

		Logger.log("### data available");

		for (int i = 0; i < mData.size(); i++) {
			MView m = mData.get(i);

			float x = m.getX();
			float y = m.getY();
			// Types 1, 11 and 12 are buttons, and only 11 gets the small size and background. 5 is
			// a nav pad, 6 volume, 7 channel and 9 a vertical rocker. Other types are skipped.
			switch (m.getViewType()) {
			case 1:
			case 11:
			case 12:
				// A non-empty icon selects the icon layout instead of a plain button.
				if (m.getIcon() != null && !m.getIcon().isEmpty()) {
					vi = inflater.inflate(R.layout.icon_button_layout,
							null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(x);
					vi.setTranslationY(y);
					vi.setOnLongClickListener(new CustomLongPressListener());
					if (m.isButtonTypeMacro()) {
						vi.setOnClickListener(mMacroItemClickListener);
					} else {
						vi.setOnClickListener(mButtonListener);
					}
					initIconButtons(vi);
					mTvLayoutRoot.addView(vi);
				}

				else {
					btn = new Button(getActivity());
					btn.setTag(m);
					btn.setId(m.getViewId());
					// Setting 2 lines Maximum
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
								getActivity()
										.getResources()
										.getInteger(
												R.integer.small_button_text_size));
					} else {
						btn.setHeight(height);
						btn.setWidth(width);
						btn.setTextSize(
								TypedValue.COMPLEX_UNIT_SP,
								getActivity().getResources().getInteger(
										R.integer.button_text_size));
					}

					// Set the Text Color
					btn.setTextColor(getResources().getColor(
							R.color.grey_text_color));
					btn.setTranslationX(x);
					btn.setTranslationY(y);
					btn.setOnLongClickListener(new CustomLongPressListener());
					int bg = R.drawable.button_selector;
					if (m.getViewType() == 11) {
						bg = R.drawable.small_btn_selector;
					}
					btn.setBackgroundResource(bg);
					btn.setTypeface(null, Typeface.BOLD);

					if (m.isButtonTypeMacro()) {
						btn.setPadding(0, 0, 0, 0);
						btn.setText(AppUtils.getTruncatedString(m.getText(),
								false));
						btn.setOnClickListener(mMacroItemClickListener);
					} else {
						btn.setOnClickListener(mButtonListener);
					}

					mTvLayoutRoot.addView(btn);
				}
				break;

			case 5:
				int viewWidthInPx = (int) getResources().getDimension(
						R.dimen.navigation_circle_width);
				int viewHeighttInPx = (int) getResources().getDimension(
						R.dimen.navigation_circle_height);

				vi = inflater.inflate(R.layout.layout_nav_buttons, null);
				vi.setTag(m);
				vi.setId(m.getViewId());
				vi.setTranslationX(x);
				vi.setTranslationY(y);
				vi.setLayoutParams(new RelativeLayout.LayoutParams(
						viewWidthInPx, viewHeighttInPx));
				vi.setOnLongClickListener(new CustomLongPressListener());
				initNavViews(vi);
				mTvLayoutRoot.addView(vi);

				break;
			case 6:

				vi = inflater.inflate(R.layout.volume_layout, null);
				vi.setTag(m);
				vi.setId(m.getViewId());
				vi.setTranslationX(x);
				vi.setTranslationY(y);
				vi.setOnLongClickListener(new CustomLongPressListener());
				initVolumeViews(vi);
				vi.setLayoutParams(new LinearLayout.LayoutParams(width,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mTvLayoutRoot.addView(vi);

				break;
			case 7:

				vi = inflater.inflate(R.layout.program_layout, null);
				vi.setTag(m);
				vi.setId(m.getViewId());
				vi.setTranslationX(x);
				vi.setTranslationY(y);
				vi.setOnLongClickListener(new CustomLongPressListener());
				initProgViews(vi);
				vi.setLayoutParams(new LinearLayout.LayoutParams(width,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mTvLayoutRoot.addView(vi);

				break;

			case 9:

				vi = inflater.inflate(R.layout.vertical_rocker_layout, null);
				vi.setTag(m);
				vi.setId(m.getViewId());
				vi.setTranslationX(x);
				vi.setTranslationY(y);
				vi.setOnLongClickListener(new CustomLongPressListener());
				initRockerView(vi);
				vi.setLayoutParams(new LinearLayout.LayoutParams(width,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mTvLayoutRoot.addView(vi);

			default:
				break;
			}
		}

		Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
		// This broadcast is sent after every rebuild, including the first one.
		Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
		mContext.sendBroadcast(intent);

	}

	private void initIconButtons(View root) {

		MView m = (MView) root.getTag();

		mIconImage = (TextView) root.findViewById(R.id.icon_image);
		mIconText = (TextView) root.findViewById(R.id.icon_text);
		mIconImage.setText(m.getIcon());
		mIconText.setText(m.getText());
	}

	/**
	 * The tags are the functions sent on click, in the same "('NAME')" form as the IR lookups. The
	 * fields end up holding the controls of the last pad set up.
	 */
	private void initNavViews(View vi) {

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

		// the tag holds the function sent on click
		mNavUp.setTag("('CURSOR UP')");
		mNavDown.setTag("('CURSOR DOWN')");
		mNavLeft.setTag("('CURSOR LEFT')");
		mNavRight.setTag("('CURSOR RIGHT')");
		okTv.setTag("('CURSOR ENTER')");
	}

	private void initVolumeViews(View root) {

		MView m = (MView) root.getTag();

		mVolUp = (ImageView) root.findViewById(R.id.vol_up_btn);
		mVolDown = (ImageView) root.findViewById(R.id.vol_down_btn);
		TextView text = (TextView) root.findViewById(R.id.volume_tv);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);

		mVolUp.setOnClickListener(mCtrlBtnListener);
		mVolDown.setOnClickListener(mCtrlBtnListener);

		mVolUp.setTag("('VOLUME UP')");
		mVolDown.setTag("('VOLUME DOWN')");
	}

	private void initProgViews(View root) {

		MView m = (MView) root.getTag();

		mProgramUp = (ImageView) root.findViewById(R.id.prog_up_btn);
		mProgramDown = (ImageView) root.findViewById(R.id.prog_down_btn);
		TextView text = (TextView) root.findViewById(R.id.prog_tv);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);

		mProgramUp.setOnClickListener(mCtrlBtnListener);
		mProgramDown.setOnClickListener(mCtrlBtnListener);

		mProgramUp.setTag("('CHANNEL UP')");
		mProgramDown.setTag("('CHANNEL DOWN')");
	}

	/**
	 * The tag's function must have the form "up:down:title". Each arrow gets its part wrapped as
	 * "('NAME')".
	 */
	private void initRockerView(View root) {

		MView m = (MView) root.getTag();

		// up function : down function : title
		String[] functionTitleArr = m.getFunction().split(":");

		mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
		mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
		TextView text = (TextView) root.findViewById(R.id.rocker_name_txt);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);

		mRockerUp.setOnClickListener(mCtrlBtnListener);
		mRockerDown.setOnClickListener(mCtrlBtnListener);

		mRockerUp.setTag("('" + functionTitleArr[0] + "')");
		mRockerDown.setTag("('" + functionTitleArr[1] + "')");
	}

	/**
	 * The runnable is posted, so it runs after this method returns. By then the toggle flag below
	 * has already flipped, and MacroHandler receives the new value. mv is a single field shared by
	 * every click on any macro button, and the runnable reads it when it runs.
	 */
	View.OnClickListener mMacroItemClickListener = new View.OnClickListener() {
		MView mv;

		@Override
		public void onClick(final View v) {
			mv = (MView) v.getTag();

			Runnable macroRunnable = new Runnable() {

				@Override
				public void run() {

					macroHandler = new MacroHandler(getActivity(),
							mv.isToggleModeActive(), callBack, v);
					macroHandler.sendMacroCommandToReceiever(v);
				}
			};
			Handler mHandler = new Handler();
			mHandler.post(macroRunnable);

			if (mv.isToggleModeActive()) {
				mv.setToggleModeActive(false);
			} else {
				mv.setToggleModeActive(true);
			}
		}
	};

	/**
	 * Holds the handler of the most recently started macro, for onDestroy.
	 */
	private MacroHandler macroHandler;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.top_bar_green:
			if (topBarGreen.isShown()) {
				currentSelectedOption = -1;
				AppUtils.enableChildClicks(mTvLayoutRoot);
				topBarGreen.setVisibility(View.GONE);
				topBarInclude.setVisibility(View.VISIBLE);
			}
			break;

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
			if (settingsCallBack == null && getActivity() instanceof ISettingsCallBack) {
				settingsCallBack = (ISettingsCallBack) getActivity();
			}
			if (settingsCallBack != null) {
				settingsCallBack.onSettingsClickCallBack();
			}
			break;

		// Opens the options menu. Its answer arrives in onActivityResult with request code 100.
		case R.id.top_menu:
			setTutorialViewsVisibility();
			Bundle bundle = new Bundle();
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
					mUniqueDeviceCode);
			bundle.putInt(StringUtils.KEY_REQ, 2);
			launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class,
					bundle, false, 100);
			break;
		}
	}

	IDontKnowIRCodeCallBack callBack = null;

	/**
	 * Offers to remap the view whose send found no IR code. Only macro buttons actually open the
	 * remap screen.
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
}
