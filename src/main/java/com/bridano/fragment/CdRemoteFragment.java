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
import android.graphics.drawable.Drawable;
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
 * CD remote screen. Buttons, a nav pad and rockers sit in mTvLayoutRoot, placed by translation.
 * The first time a device is shown, the positions from the XML layout are copied into the
 * database. After that the layout is always rebuilt from the stored rows.
 */
@SuppressLint("ValidFragment")
public class CdRemoteFragment extends BaseFragment implements DB, ViewTags,
		View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {
	private ImageView mMenuButton, mSettingsButton;
	private DragLinesView mDragLinesView;
	private RelativeLayout mTvLayoutRoot, mDragLinesLay;
	private FragmentActivity mContext;
	private Paint mPaint;
	private String mUniqueDeviceCode, mDeviceType, mBrandName, mSetOfCodeId,
			mDeviceName;

	/**
	 * currentSelectedOption is -1 outside edit mode. Otherwise it holds the actionType from the
	 * options menu: 2 move, 3 delete, 4 rename, 5 remap. Starting a drag replaces it with 1 (after
	 * move or delete).
	 */
	private int height, width, currentSelectedOption, mX, mY, height_small,
			width_small;
	private TextView mTitleTv, mIconText, mIconImage, okTv;
	private ImageView mNavUp, mNavDown, mNavLeft, mNavRight;
	private ImageView mRockerUp, mRockerDown;
	private MacroHandler macroHandler;
	private FrameLayout topBarGreen;
	private boolean add;

	private RelativeLayout topBarInclude;
	private Button topBarGreenButton;
	private int removeViewAt, heightOfView, topHeight;
	private ImageView mRemoveBtn;
	private FrameLayout topRemoveView;
	ScrollView scrollView;

	HashMap<String, String> functionsMap = new HashMap<String, String>();

	private int heightmtv = 0;
	private Bundle mBundle;
	IRDbSingletone irdbdatasource = null;
	String function = null;
	private boolean spaceExpand = false;;
	private View newViewAdded;
	private int newViewAddedX, newViewAddedY;
	private View disabledButton = null;
	IDontKnowIRCodeCallBack callBack = null;
	boolean deleteView = false;
	
	ISettingsCallBack settingsCallBack;

	View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppUtils.playSound(getActivity(), v);
			MView mv = (MView) v.getTag();
			if (mv != null) {
				function = mv.getFunction();
			}
			if (function != null) {
				new SendIRcode(mContext, mSetOfCodeId, function, mBrandName,
						callBack, v);
			}
		}
	};

	/**
	 * Nav pad and rocker keys carry their function as a tag in the form "('NAME')". The code set
	 * comes from the parent container's MView, so the parent must be tagged before it can be
	 * clicked, and a pad added with its own code set sends from that set.
	 */
	View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			function = (String) v.getTag();
			ViewGroup view = (ViewGroup) v.getParent();
			MView mView = (MView) view.getTag();
			String codeId = mView.getCodeset();
			AppUtils.playSound(getActivity(), v);
			if (function != null) {
				new SendIRcode(mContext, codeId, function, mBrandName, callBack,
						v);
			}
		}
	};
	/**
	 * drag calculations
	 */
	volatile boolean scrollLoop = false;
	int startY = 0;
	private boolean onDropCalled = false;
	View viewToDelete = null;

	private boolean remove = false;

	/**
	 * The send is posted so it runs after this click returns. By then the toggle below has already
	 * been flipped, so MacroHandler receives the flipped state, not the state at the moment of the
	 * press.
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
			new Handler().post(macroRunnable);
			// flip the toggle state for the next press
			if (mv.isToggleModeActive())
				mv.setToggleModeActive(false);
			else
				mv.setToggleModeActive(true);
		}
	};

	/**
	 * The system re-creates fragments through this constructor. An instance built this way has no
	 * settingsCallBack, which the settings button uses.
	 */
	public CdRemoteFragment() {
	}

	public CdRemoteFragment(ISettingsCallBack callBack1) {
		settingsCallBack = callBack1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static CdRemoteFragment newInstance(Bundle args,ISettingsCallBack callBack) {
		CdRemoteFragment fragmentFirst = new CdRemoteFragment(callBack);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	/**
	 * Arguments are read before initViews, which builds the title from them. functionsMap is
	 * loaded before LoadRemoteData, which maps labels through it. callBack is this fragment so
	 * SendIRcode can report a missing IR code to noIRCodeCallBack.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		mContext = getActivity();
		callBack = this;
		mBundle = getArguments();
		if (mBundle != null) {
			mUniqueDeviceCode = mBundle
					.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
			mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
			mDeviceName = mBundle.getString(StringUtils.KEY_DEVICE_RENAME);
			mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
		}
		initRemoteSources();
		View view = inflater.inflate(R.layout.cd_layout, null);
		initViews(view);
		mPaint = AppUtils.getPaint(getActivity());

		// The root must hold focus in touch mode, or the key listener never receives BACK.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// BACK first leaves edit mode, then closes an open Bluetooth panel, and only then
				// asks to exit. Returning false leaves default handling in place.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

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
							AppUtils.showDialogToExitApplication(
									"Exit Application?", "", true,
									getActivity());
						}

					}
				}
				return false;
			}
		});
		LoadRemoteData();

		return view;
	}

	/**
	 * Stores the root's first laid-out height as the minimum for computelayoutHeight. A device not
	 * yet in the database is seeded from the XML layout; otherwise it is loaded from stored rows.
	 */
	private void LoadRemoteData() {
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				heightmtv = mTvLayoutRoot.getHeight();
				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
			}
		});
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (macroHandler != null)
			macroHandler.pauseOnGoingMacroOperation();
	};

	private void initRemoteSources() {
		functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
	}

	private void initIconButtons(View root) {
		MView m = (MView) root.getTag();
		mIconImage = (TextView) root.findViewById(R.id.icon_image);
		mIconText = (TextView) root.findViewById(R.id.icon_text);
		mIconImage.setText(m.getIcon());
		mIconText.setText(m.getText());
		mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
				.getResources().getInteger(R.integer.button_text_size));
	}

	/**
	 * Needs the MView tag and an open irdbdatasource. A null code set falls back to mSetOfCodeId.
	 * Each arrow is checked against the IR database by its tag string.
	 */
	private void initNavViews(View vi, String codeIdOnResult) {
		MView m = (MView) vi.getTag();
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
		codeIdOnResult = (codeIdOnResult == null ? mSetOfCodeId
				: codeIdOnResult);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavUp.getTag()) != null ? 0 : 1, mNavUp);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavDown.getTag()) != null ? 0 : 1, mNavDown);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavLeft.getTag()) != null ? 0 : 1, mNavLeft);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mNavRight.getTag()) != null ? 0 : 1, mNavRight);
	}

	/**
	 * Leaves edit mode and opens the macro screen for macro buttons only. position carries the
	 * view kind with the same values as BUTTON_TYPE_ADDED_KEY (3 nav pad, 2 rocker, 0 other).
	 * disabledButton is kept so the 103 result can re-enable it.
	 */
	public void onClickRemap(View view) {
		currentSelectedOption = -1;
		AppUtils.enableChildClicks(mTvLayoutRoot);
		Intent intentSelectedButtonType;
		final int REQUEST_CODE = 103;
		int position = 0;// on click of cd item , this value is set to store the
							// type of button added previously.
		MView mv = (MView) view.getTag();

		if (mv.getViewType() == 5) {// added for navigation button type
			position = 3;
		} else if (mv.getViewType() == 9) {// for Rocker
			position = 2;
		}

		if (mv.isButtonTypeMacro()) {
			intentSelectedButtonType = new Intent(getActivity(),
					MacrosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(StringUtils.KEY_REQ, REQUEST_CODE);
			bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
					mv.getUniqueDeviceCode());
			bundle.putInt(StringUtils.KEY_VIEW_ID, mv.getViewId());
			bundle.putBoolean(StringUtils.KEY_REMAP, true);
			bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
			disabledButton = view;
			intentSelectedButtonType.putExtras(bundle);
			startActivityForResult(intentSelectedButtonType, REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "Not a macro button",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The database row is deleted before the view is detached. The parent must be a
	 * RelativeLayout.
	 */
	public void removeViewFromLayout(View viewToDelete2) {
		removeViewFromDB(viewToDelete2);
		RelativeLayout parent = (RelativeLayout) viewToDelete2.getParent();
		parent.removeView(viewToDelete2);
		parent.invalidate();

	}

	/**
	 * Every layout change in this class also sets the "switch" flag in the "Cloud" preferences.
	 */
	public void removeViewFromDB(View view) {
		MView m = (MView) view.getTag();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
		datasource.close();
		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();

	}

	/**
	 * The two button background bitmaps fix the width and height used for every full-size and
	 * small button built in code.
	 */
	private void initViews(View view) {

		initTutorialViews(view, mBundle);

		BitmapDrawable btn_bgImg = (BitmapDrawable) (getResources()
				.getDrawable(R.drawable.btn_bg));
		height = btn_bgImg.getBitmap().getHeight();
		width = btn_bgImg.getBitmap().getWidth();

		BitmapDrawable small_btn_bgImg = (BitmapDrawable) (getResources()
				.getDrawable(R.drawable.small_btn));
		height_small = small_btn_bgImg.getBitmap().getHeight();
		width_small = small_btn_bgImg.getBitmap().getWidth();

		topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
		topBarInclude = (RelativeLayout) view
				.findViewById(R.id.toobar_alert_root);
		topBarGreenButton = (Button) view
				.findViewById(R.id.top_bar_green_button);
		topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
		topBarGreenButton.setOnClickListener(this);
		mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);

		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.setSmoothScrollingEnabled(true);

		int[] paddingsToSupportIphone = AppUtils
				.getPaddingsToSupportIphone(getActivity());
		// Only left and top padding come from the helper; right and bottom are forced to 0.
		scrollView.setPadding(paddingsToSupportIphone[0],
				paddingsToSupportIphone[1], 0, 0);

		mTvLayoutRoot = (RelativeLayout) view.findViewById(R.id.cd_layout_root);
		mTvLayoutRoot.setOnDragListener(new CustomDragListener());
		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
		mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
		mMenuButton.setOnClickListener(this);
		mSettingsButton = (ImageView) view.findViewById(R.id.settings_btn);
		mSettingsButton.setOnClickListener(this);
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		if (mDeviceType != null && mBrandName != null)
			mTitleTv.setText(mBrandName + " " + mDeviceType);
	}

	/**
	 * Populating custom rename popup
	 */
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
						// Input is trimmed, so whitespace alone is rejected with a toast.
						String name = userInput.getText().toString().trim();
						if (name != null && name.length() > 0) {
							if (view instanceof Button) {
								((Button) view).setText(name);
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
								MView mView = (MView) view.getTag();
								Log.e("View Type", "" + mView.getViewType());
								// In a compound view, every child that is not an icon text or
								// image is renamed, and each one writes the database row again.
								for (int i = 0; i < ((ViewGroup) view)
										.getChildCount(); i++) {
									View viewText = ((ViewGroup) view)
											.getChildAt(i);

									if (!(viewText instanceof CustomIconTextView
											|| viewText instanceof ImageView)) {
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
							Logger.toast(getActivity(),
									getString(R.string.please_enter_valid_input));
						}
						currentSelectedOption = -1;
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								currentSelectedOption = -1;
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	String getFunction(View v) {
		if (v instanceof Button) {
		}
		return null;
	}

	/**
	 * Runs after the first layout pass so that getX and getY return real positions. Each child is
	 * stored with its child index as viewId: Buttons get viewType 1 and nav_lay gets 5. The XML
	 * views are then replaced by loadViewFromDb.
	 */
	private void loadViewFromXML() {
		Logger.error("loadViewFromXML  inside  ");
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				Logger.error("loadViewFromXML  onGlobalLayout inside  ");
				// read the views inflated from the xml layout
				irdbdatasource = IRDbSingletone.getObject(getActivity());
				if (irdbdatasource != null)
					irdbdatasource.openR();
				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();
				for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
					ArrayList<String> irCodeandRepeatcount = null;
					// For a container, index 0 receives the first text child (stored as icon) and
					// index 1 the second (stored as text). A plain Button fills only index 0,
					// which is stored as text.
					String buttonText[] = new String[2];
					View v1 = mTvLayoutRoot.getChildAt(i);
					v1.setOnLongClickListener(new CustomLongPressListener());
					int viewType = 1;
					if ((v1 instanceof Button)) {
						Logger.log("***** " + v1.getX());
						viewType = 1;
						v1.setOnClickListener(mButtonListener);
					} else if (v1.getId() == R.id.nav_lay) {
						viewType = 5;
					}
					Logger.log("***** " + v1.getX() + " viewType " + viewType
							+ " viewId " + v1.getId());
					if (v1 instanceof Button) {
						buttonText[0] = ((Button) v1).getText().toString();
					} else {
						for (int j = 0; j < ((ViewGroup) v1).getChildCount(); j++) {
							View viewText = ((ViewGroup) v1).getChildAt(j);
							if (viewText instanceof TextView
									&& v1.getId() != R.id.nav_lay)
								buttonText[j] = ((TextView) viewText).getText()
										.toString();
						}
					}
					ContentValues cv = new ContentValues();
					cv.put("uniqueDeviceCode", mUniqueDeviceCode);
					cv.put("device", mDeviceType);
					cv.put("manufacturer", mBrandName);
					cv.put("codeset", mSetOfCodeId);
					cv.put("viewId", i);
					cv.put("x", v1.getX());
					cv.put("y", v1.getY());
					if (viewType == 1) {
						String buttonName = null;
						Resources r = getActivity().getResources();
						switch (v1.getId()) {
						case R.id.repeat_btn:
							buttonName = r.getString(R.string.text_repeat);
							break;
						case R.id.cd_discC_btn:
							buttonName = r.getString(R.string.text_disc_c);
							break;
						case R.id.eject_btn:
							buttonName = r.getString(R.string.text_eject);
							break;
						case R.id.forward_btn:
							buttonName = r.getString(R.string.text_forward);
							break;
						case R.id.menu_btn:
							buttonName = r.getString(R.string.text_menu);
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
						case R.id.stop_btn:
							buttonName = r.getString(R.string.text_stop);
							break;
						default:
							buttonName = (String) ((Button) v1).getText();
							break;
						}
						// The visible label is looked up in functionsMap to find the function. The
						// row is stored as disabled (1) when no IR code and repeat count exist for
						// it in this code set.
						if (buttonName != null) {
							cv.put("function", functionsMap.get(buttonName));
							Logger.log("button name "
									+ functionsMap.get(buttonName));

							irCodeandRepeatcount = irdbdatasource
									.getIRCodeAndRepeatCount(mSetOfCodeId,
											functionsMap.get(buttonName), false);

							cv.put("disabled",
									irCodeandRepeatcount != null ? 0 : 1);
							cv.put("isMacroElement", 1);
						}

					}
					cv.put("viewType", viewType);
					if (buttonText != null) {
						if (buttonText[1] != null) {
							String s = buttonText[0];
							cv.put("icon", buttonText[0]);
							cv.put("text", buttonText[1]);
						} else {
							cv.put("text", buttonText[0]);
						}
					}

					getActivity()
							.getSharedPreferences("Cloud", Context.MODE_PRIVATE)
							.edit().putBoolean("switch", true).commit();

					// MacroInsertion

					if (viewType == 1
							|| viewType == 11) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("uniqueDeviceCode",
								mUniqueDeviceCode);
						contentValues.put("viewId", i);
						contentValues.put("SetofCodesID",
								mSetOfCodeId);
						contentValues.put("Brand",
								mBrandName);
						contentValues.put("Type", mDeviceType);

						if (irCodeandRepeatcount != null)
							contentValues.put("Function",
									irCodeandRepeatcount.get(3));
						else
							contentValues.put("Function",
									"Select Function");

						contentValues.put("Delay", 0.0);
						contentValues.put("MacroType", 1);
						getActivity()
								.getSharedPreferences("Cloud",
										Context.MODE_PRIVATE).edit()
								.putBoolean("switch", true).commit();
						datasource.insertMacroFunction(contentValues);
					}
					datasource.insertDeviceActions(cv);
				}
				datasource.close();

				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				if (irdbdatasource != null)
					irdbdatasource.close();
				// Called only after both databases are closed and this listener is removed, so the
				// rebuild happens once.
				loadViewFromDb();
			}
		});

	}

	/**
	 * Rebuilds the remote from stored rows only when there is at least one. With no rows, the
	 * current views stay. The dismiss broadcast at the end is sent in both cases.
	 */
	private void loadViewFromDb() {
		BridanoDBSingleton datasource1 = new BridanoDBSingleton(getActivity());
		datasource1.openR();
		ArrayList<MView> mData = datasource1.getRemoteData(mUniqueDeviceCode);
		datasource1.close();
		if (mData != null && mData.size() != 0) {
			Logger.log("loadViewFromDb   mBrandName : " + mBrandName
					+ "mSetOfCodeId : " + mSetOfCodeId);
			mTvLayoutRoot.removeAllViews();
			mDragLinesLay.removeAllViews();
			// The content height is recomputed once the rebuilt children have been laid out, then
			// the listener removes itself.
			ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {

					computelayoutHeight();

					ViewTreeObserver obs = mTvLayoutRoot
							.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
				}
			});
			LayoutInflater inflater = getActivity().getLayoutInflater();
			Logger.log("### data available");
			// initNavViews and initRockerView query irdbdatasource, so it must be open for the
			// whole loop.
			irdbdatasource = IRDbSingletone.getObject(getActivity());
			if (irdbdatasource != null)
				irdbdatasource.openR();
			for (int i = 0; i < mData.size(); i++) {
				MView m = mData.get(i);
				// viewType 1 is a full-size button, 11 a small one, and 12 is drawn like a
				// full-size button. 5 is the nav pad and 9 a vertical rocker. Other types are
				// skipped.
				switch (m.getViewType()) {
				case 1:
				case 11:
				case 12:
					// A stored icon means the compound icon-plus-text layout; otherwise a plain
					// Button is built.
					if (m.getIcon() != null && m.getIcon() != "") {
						View vi = inflater.inflate(R.layout.icon_button_layout,
								null);
						vi.setTag(m);
						vi.setId(m.getViewId());
						vi.setTranslationX(m.getX());
						vi.setTranslationY(m.getY());
						vi.setOnLongClickListener(new CustomLongPressListener());
						if (m.isButtonTypeMacro())
							vi.setOnClickListener(mMacroItemClickListener);
						else
							vi.setOnClickListener(mButtonListener);
						initIconButtons(vi);
						mTvLayoutRoot.addView(vi);
					} else {
						Button btn = new Button(getActivity());
						btn.setTag(m);
						btn.setId(m.getViewId());
						btn.setMaxLines(2);
						btn.setSingleLine(false);
						btn.setPadding(0, 0, 0, 0);
						btn.setText(AppUtils.getTruncatedString(m.getText(),
								false));
						btn.setTypeface(Typeface.DEFAULT_BOLD);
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
									getActivity()
											.getResources()
											.getInteger(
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
						} else
							btn.setOnClickListener(mButtonListener);
						AppUtils.checkViewDisability(m.getDisabled(), btn);
						AppUtils.getTruncatedString(m.getText(), false);
						btn.setTypeface(Typeface.DEFAULT_BOLD);
						mTvLayoutRoot.addView(btn);
						Logger.log("old device value " + m);
					}
					break;
				case 5:
					int widthDp = (int) getResources().getDimension(
							R.dimen.navigation_circle_width);
					int heightDp = (int) getResources().getDimension(
							R.dimen.navigation_circle_height);
					View vi1 = inflater
							.inflate(R.layout.layout_nav_buttons, null);
					vi1.setTag(m);
					vi1.setId(m.getViewId());
					vi1.setTranslationX(m.getX());
					vi1.setTranslationY(m.getY());
					vi1.setLayoutParams(new RelativeLayout.LayoutParams(
							widthDp, heightDp));
					vi1.setOnLongClickListener(new CustomLongPressListener());
					initNavViews(vi1, null);
					mTvLayoutRoot.addView(vi1);
					break;
				case 9:
					View vi2 = inflater.inflate(
							R.layout.vertical_rocker_layout, null);
					vi2.setTag(m);
					vi2.setId(m.getViewId());
					vi2.setTranslationX(m.getX());
					vi2.setTranslationY(m.getY());
					vi2.setOnLongClickListener(new CustomLongPressListener());
					initRockerView(vi2, null);
					vi2.setLayoutParams(new LinearLayout.LayoutParams(width,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi2);
					break;
				default:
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
	 * Sizes the root to the lowest child bottom, but never below the height measured on first
	 * layout. Children ending at 300 and 820 with heightmtv 700 give 820. This keeps every view
	 * reachable inside the ScrollView.
	 */
	private void computelayoutHeight() {
		float height = 0;
		for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
			View child = mTvLayoutRoot.getChildAt(i);
			float childHeight = (child.getY() + child.getHeight());
			Log.e("", "childHeight===" + i + "==" + child.getHeight());
			if (childHeight > height)
				height = childHeight;
		}
		FrameLayout.LayoutParams rlp;
		if (height > heightmtv) {
			rlp = new FrameLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);

		} else {
			rlp = new FrameLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) heightmtv);

		}

		mTvLayoutRoot.setLayoutParams(rlp);
	}

	/**
	 * Leaving the screen always ends any edit mode and restores swipe and the normal top bar.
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
	 * The green and remove bars are resized to the current top bar height on every result. Request
	 * codes: 100 is the options menu, 101 a single added button, 102 the chosen button type, 103
	 * the remap screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		topHeight = topBarInclude.getHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, topHeight);
		topBarGreen.setLayoutParams(lp);
		RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, topHeight);
		topRemoveView.setLayoutParams(lpRemove);
		topBarGreenButton.setHeight(topHeight);

		Logger.log("My reswult");
		if (resultCode == Activity.RESULT_OK) {

			// actionType becomes currentSelectedOption: 1 add, 2 move, 3 delete, 4 rename, 5
			// remap. Swipe is turned off until the edit ends.
			if (requestCode == 100) {
				String result = data.getStringExtra("result");
				int caseValue = data.getIntExtra("actionType", -1);
				currentSelectedOption = caseValue;
				if (getActivity() instanceof DashboardActivity)
				((DashboardActivity) getActivity()).swipeOff();
				switch (caseValue) {
				case 1: // add
					add = true;
					String mUniqueDeviceCode = data
							.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);

					// New ids come from getUniqueViewId, seeded with one more than the current
					// child count.
					int mViewId = AppUtils.getUniqueViewId(getActivity(),
							mUniqueDeviceCode,
							mTvLayoutRoot.getChildCount() + 1);
					// Adding is offered only when this remote has a code set.
					if (mSetOfCodeId != null) {
						/**
						 * to get user selection for button type
						 */
						Bundle bundle = new Bundle();
						final int REQUEST_CODE_GET_BUTTON_TYPE = 102;
						bundle.putInt(StringUtils.KEY_REQ,
								REQUEST_CODE_GET_BUTTON_TYPE);
						bundle.putString("SetofCodesID", mSetOfCodeId);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
								mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
						launchActFromFragmentForResult(
								OptionsRemoteListDialogActivity.class, bundle,
								false, REQUEST_CODE_GET_BUTTON_TYPE);
					}
					break;
				case 2: // Move
					deleteView = false;
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_move));

					topBarGreenButton.setHeight(topHeight);
					break;
				case 3: // Delete
					deleteView = true;
					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreenButton.setText(getResources().getString(
							R.string.long_press_delete));
					break;
				case 4: // Rename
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
				// The result is "label:codeset". For "Play:42", the text is Play, the codeset 42
				// and the function "('Play')".
				String resultArr[] = data.getStringExtra("result").split(":");
				Button btn = new Button(getActivity());
				btn.setText(resultArr[0]);
				btn.setHeight(height);
				btn.setWidth(width);

				btn.setId(AppUtils.getUniqueViewId(getActivity(),
						mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
				// Centres the new view in the root. A 1080 px wide root and a 200 px button give x
				// = 440.
				int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
				int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height
						/ 2;

				btn.setX(centerX);
				btn.setY(centerY);
				int bg = R.drawable.button_selector;
				btn.setBackgroundResource(bg);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
						.getResources().getInteger(R.integer.button_text_size));
				btn.setTextColor(getResources().getColor(R.color.grey_text_color));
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
				m.setText((String) (btn.getText() != null ? btn.getText() : ""));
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
				cv.put("text", (String) (btn.getText() != null ? btn.getText() : ""));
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

					// 2 is a vertical rocker, 3 a nav pad, and anything else a macro button, where
					// 1 means the small size.
					if (requestedButtonToAdd == 2) {
						String mVRockerSelectionResultData = data
								.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						if (mVRockerSelectionResultData != null)
							newViewAdded = addVerticalRockerToRemoteView(
									mVRockerSelectionResultData, codeIdOnResult);
					} else if (requestedButtonToAdd == 3) {

						newViewAdded = addNavPadToRemoteView(codeIdOnResult);
					} else {
						String macroName = data
								.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
						String uniqueDeviceCode = data
								.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID,
								0);
						newViewAdded = createMacroButton(macroName,
								requestedButtonToAdd, uniqueDeviceCode, viewId);
					}
					// A newly added view is made draggable at once. The first touch down starts
					// the drag and then removes this touch listener, so later touches act
					// normally.
					if (newViewAdded != null) {
						newViewAdded
								.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v,
											MotionEvent event) {

										if (event.getAction() == MotionEvent.ACTION_DOWN) {
											ClipData data = ClipData
													.newPlainText("", "");

											newViewAdded.startDrag(
													data,
													new ViewDragShadowBuilder(
															newViewAdded),
													newViewAdded, 0);
											newViewAdded.setVisibility(View.INVISIBLE);

											currentSelectedOption = -1;
											newViewAdded.setOnTouchListener(null);
										}

										return false;
									}
								});
						ViewTreeObserver vto = newViewAdded
								.getViewTreeObserver();
						// The guide lines need the view's measured size, so they are added just
						// before its first draw. The listener then removes itself.
						vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								mDragLinesView = new DragLinesView(mContext,
										newViewAdded, 8, mPaint);
								mDragLinesLay.addView(mDragLinesView,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT));

								// Starts the lines at the new view's bottom-right corner, the same
								// point the drop logic treats as the pointer.
								mDragLinesView.updateXY(newViewAddedX
										+ newViewAdded.getWidth(),
										newViewAddedY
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
					// getting the button type to identify weather the data is
					// of rocker or
					// nav buttons.
					int viewType = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					// Only button types 0 and 1 re-enable the button remembered in onClickRemap;
					// rocker and pad results leave it as is.
					if (disabledButton != null
							&& (viewType == 0 || viewType == 1)) {
						AppUtils.enableDrawable(disabledButton);
						((MView) disabledButton.getTag()).setDisabled(0);
					}
				}
			}

		}
	}

	/**
	 * selectedOpt 1 makes a small macro button (viewType 11, small size). Any other value makes a
	 * full-size one (viewType 1). The macro name is kept as the function and a truncated copy as
	 * the text.
	 */
	private View createMacroButton(String macroName, int selectedOpt,
			String uniqueDeviceCode, int viewId) {

		Button btn = new Button(getActivity());

		btn.setPadding(0, 0, 0, 0);
		btn.setText(AppUtils.getTruncatedString(macroName, false));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity()
				.getResources().getInteger(R.integer.button_text_size));
		btn.setId(viewId);
		int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
		int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;

		btn.setX(centerX);
		btn.setY(centerY);

		// Remembered so the guide lines for the newly added view can start from its corner before
		// it has been moved.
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
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", mSetOfCodeId);
		cv.put("function", macroView.getFunction());
		cv.put("viewType", macroView.getViewType());
		cv.put("viewId", macroButtonView.getId());
		cv.put("text", macroView.getText());
		cv.put("x", macroButtonView.getX());
		cv.put("y", macroButtonView.getY());
		cv.put("disabled", 0);
		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();
		cv.put("isMacroElement",
				macroView.isButtonTypeMacro() ? 1 : 0);
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();
	}

	/**
	 * The pad is centred using the full-size button dimensions and stored with the code set chosen
	 * in the dialog. Its function column is the fixed marker "nav function".
	 */
	private View addNavPadToRemoteView(String codeIdOnResult) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		int widthDp = (int) getResources().getDimension(
				R.dimen.navigation_circle_width);
		int heightDp = (int) getResources().getDimension(
				R.dimen.navigation_circle_height);
		View vi1 = inflater.inflate(R.layout.layout_nav_buttons, null);
		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);
		m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode,
				mTvLayoutRoot.getChildCount() + 1));
		m.setViewType(5);

		int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
		int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;

		m.setX(centerX);
		m.setY(centerY);

		newViewAddedX = centerX;
		newViewAddedY = centerY;

		m.setText("OK");
		m.setButtonType("padButton");
		m.setCodeset(codeIdOnResult);

		vi1.setId(m.getViewId());
		vi1.setTranslationX(m.getX());
		vi1.setTranslationY(m.getY());
		vi1.setLayoutParams(new RelativeLayout.LayoutParams(widthDp,
				heightDp));
		vi1.setOnLongClickListener(new CustomLongPressListener());
		vi1.setTag(m);

		mTvLayoutRoot.addView(vi1);
		// The database is opened only around initNavViews, which looks up each arrow's IR code.
		irdbdatasource = IRDbSingletone.getObject(getActivity());
		if (irdbdatasource != null)
			irdbdatasource.openR();
		initNavViews(vi1, codeIdOnResult);
		if (irdbdatasource != null)
			irdbdatasource.close();
		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", codeIdOnResult);
		cv.put("function", "nav function");
		cv.put("viewType", 5);
		cv.put("viewId", vi1.getId());
		cv.put("text", "OK");
		cv.put("x", m.getX());
		cv.put("y", m.getY());
		cv.put("disabled", 0);
		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		return vi1;
	}

	/**
	 * The MView tag must be set first. Its function is "up:down:title", for example "VOLUME
	 * UP:VOLUME DOWN:Vol", and needs at least two parts. irdbdatasource must be open; a null code
	 * set falls back to mSetOfCodeId.
	 */
	private void initRockerView(View root, String codeIdOnResult) {
		MView m = (MView) root.getTag();
		String functionTitleArr[] = m.getFunction().split(":");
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
		mRockerUp.setTag("('" + functionTitleArr[0] + "')");
		mRockerDown.setTag("('" + functionTitleArr[1] + "')");
		codeIdOnResult = (codeIdOnResult == null ? mSetOfCodeId
				: codeIdOnResult);
		// 0 is passed when an IR code exists for the key and 1 when it does not, the same
		// convention as the stored disabled column.
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mRockerUp.getTag()) != null ? 0 : 1, mRockerUp);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
				(String) mRockerDown.getTag()) != null ? 0 : 1, mRockerDown);
	}

	/**
	 * rockerFunctions must have at least three ':' parts: up, down and title. The view shows a
	 * truncated title, but the database row stores the full title.
	 */
	private View addVerticalRockerToRemoteView(String rockerFunctions,
			String codeIdOnResult) {
		String rockerFunArr[] = rockerFunctions.split(":");
		View btn = getActivity().getLayoutInflater().inflate(
				R.layout.vertical_rocker_layout, null);
		((TextView) btn.findViewById(R.id.rocker_name_txt))
				.setText(AppUtils.getTruncatedString(rockerFunArr[2], true)); // set
																				// rocker
																				// title
																				// e.g.
																				// Vol
		int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
		int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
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
		cv.put("viewType", 9);
		cv.put("viewId", btn.getId());
		cv.put("text", rockerFunArr[2]);
		cv.put("x", btn.getX());
		cv.put("y", btn.getY());
		cv.put("disabled", 0);
		getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE)
				.edit().putBoolean("switch", true).commit();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		return btn;
	}

	/**
	 * Acts only in edit mode. Returning true in every case stops the click listener from also
	 * firing after a long press.
	 */
	private final class CustomLongPressListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			if (currentSelectedOption != -1) {
				switch (currentSelectedOption) {
				case 2:

					ClipData data = ClipData.newPlainText("", "");

					// The view is hidden while its drag shadow moves and is shown again when the
					// drag ends.
					view.startDrag(data, new ViewDragShadowBuilder(view),
							view, 0);

					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.VISIBLE);
					currentSelectedOption = 1;
					mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
					mDragLinesLay.addView(mDragLinesView,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));

					break;
				case 3:

					ClipData data2 = ClipData.newPlainText("", "");

					view.startDrag(data2, new ViewDragShadowBuilder(view),
							view, 0);

					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);
					topBarGreen.setVisibility(View.GONE);
					topRemoveView.setVisibility(View.VISIBLE);
					currentSelectedOption = 1;
					mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
					mDragLinesLay.addView(mDragLinesView,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					// In delete mode the guide lines stay hidden; the red or gray top bar is the
					// only drop cue.
					mDragLinesView.setVisibility(View.GONE);

					break;
				case 4:

					// Rename and remap end edit mode right away instead of waiting for the top bar
					// button.
					showRenameDialog(view);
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
					if (getActivity() instanceof DashboardActivity)
					((DashboardActivity) getActivity()).swipeOn();
					break;
				}
			}
			return true;
		}
	}

	/*
	 * Handles the top bar button, the settings button and the menu button.
	 */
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
			if (settingsCallBack == null
					&& getActivity() instanceof ISettingsCallBack)
				settingsCallBack = (ISettingsCallBack) getActivity();
			if (settingsCallBack != null)
				settingsCallBack.onSettingsClickCallBack();
			break;
		case R.id.top_menu:
			setTutorialViewsVisibility();
			Bundle bundle = new Bundle();
			final int REQUEST_CODE = 100;
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
					mUniqueDeviceCode);
			// Request 100 receives the chosen action as actionType.
			bundle.putInt(StringUtils.KEY_REQ, 2);

			launchActFromFragmentForResult(
					OptionsRemoteListDialogActivity.class, bundle, false,
					REQUEST_CODE);
			break;
		default:
			break;
		}
	}


	/**
	 * When SendIRcode finds no IR code, the user is offered a remap of the pressed view.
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
	 * Attached to mTvLayoutRoot. The local state of every drag is the view being moved, set by
	 * startDrag in the long-press and first-touch handlers.
	 */
	class CustomDragListener implements View.OnDragListener {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onDrag(View v, DragEvent event) {

			final View view = (View) event.getLocalState();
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
				// The delete zone is the top of the visible area: anything at or above the scroll
				// offset plus half the dragged view's height. With scrollY 400 and a 120 px view,
				// a pointer at y ≤ 460 marks the view for removal and turns the bar red.
				removeViewAt = scrollView.getScrollY() + (heightOfView / 2);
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
			case DragEvent.ACTION_DROP:
				onDropCalled = true;
				Log.i("TESTT", "ACTION_DROP");
				float cal_x, cal_y;
				// Drop positions the view so the pointer lands on its bottom-right corner,
				// matching the guide lines drawn from that corner. Pointer (500, 900) with a
				// 200x120 view gives translation (300, 780).
				cal_x = mX - view.getMeasuredWidth();
				cal_y = mY - view.getMeasuredHeight();
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				// The root is re-measured against the full display size before bounds are checked.
				v.measure(display.getWidth(), display.getHeight());
				if (deleteView && remove) {
					removeViewFromLayout(view);
					remove = false;
				} else {
					int displayWidth = display.getWidth();
					int displayHeight = mTvLayoutRoot.getHeight();

					boolean hasMenuKey = ViewConfiguration.get(getActivity())
							.hasPermanentMenuKey();

					int displaySoftKeyHeight = 0;
					if (!hasMenuKey) {
						displaySoftKeyHeight = 25;
					}

					Drawable bottomBarReqd = getResources().getDrawable(
							R.drawable.bottom_bar);
					// The returned height is not used by the bounds check below.
					bottomBarReqd.getIntrinsicHeight();
					mDragLinesLay.removeAllViews();
					if (!deleteView) {

						// Accepts small overhangs: up to 12 px past the left and right edges and 8
						// px above the top. At the bottom it reserves 25 px when the device has no
						// permanent menu key. With a root 1080 wide and a 200 px view, x must lie
						// strictly between -12 and 892.
						if ((int) cal_x > -12
								&& (int) cal_x < (displayWidth
										- view.getMeasuredWidth() + 12)
								&& (int) cal_y > -8
								&& (int) cal_y < (displayHeight
										- view.getMeasuredHeight() - displaySoftKeyHeight)) {
							view.setTranslationX(cal_x);
							view.setTranslationY(cal_y);
							view.setVisibility(View.VISIBLE);

							// update DB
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
							// The stored row is matched by the unique device code and view id.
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
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("TESTT", "ACTION_DRAG_ENDED");
				// A view left in the delete zone when the drag ends without a drop is removed
				// here. Either way, the view is made visible again and the guide lines and red
				// zone are reset.
				if (remove) {
					removeViewFromLayout(viewToDelete);
				}
				scrollLoop = false;
				view.setVisibility(View.VISIBLE);
				mDragLinesLay.removeAllViews();
				topBarGreen.setVisibility(View.VISIBLE);
				topRemoveView.setVisibility(View.GONE);
				topRemoveView.setBackgroundResource(R.color.gray);
				remove = false;
				// A view just added through the menu ends edit mode after its first drag, so the
				// normal top bar comes back.
				if (add) {
					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
						topBarGreen.setVisibility(View.GONE);
						topBarInclude.setVisibility(View.VISIBLE);
					}
				}
				add = false;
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
					// Leaving the root within 100 px of the visible top starts a background loop
					// that scrolls up 5 px every 20 ms. The loop runs until scrollLoop is cleared
					// by DRAG_STARTED, DRAG_ENTERED, DRAG_ENDED or another exit.
					if (mY - scrollView.getScrollY() < 100) {
						Log.v("", "ACTION_DRAG_EXITED" + " TOP");
						scrollLoop = true;
						new Thread(new Runnable() {
							public void run() {
								long time = System.currentTimeMillis();
								while (scrollLoop) {
									if (System.currentTimeMillis() - time > 20) {
										scrollView.post(new Runnable() {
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
						Log.v("", "ACTION_DRAG_EXITED" + " BOTTOM");
						final int dragViewHeight = view.getHeight();
						// Near the bottom edge, the root is first grown by one dragged-view height
						// so there is room to drop. A single scroll by that height follows after
						// 100 ms, giving the new height time to be laid out.
						if (mY > mTvLayoutRoot.getHeight() - dragViewHeight) {
							if (!spaceExpand) {
								int parentHeight = mTvLayoutRoot.getHeight()
										+ dragViewHeight;
								FrameLayout.LayoutParams rl = (android.widget.FrameLayout.LayoutParams) mTvLayoutRoot
										.getLayoutParams();
								rl.height = parentHeight;
								mTvLayoutRoot.setLayoutParams(rl);

								new Thread(new Runnable() {
									public void run() {
										boolean loop = true;
										long time = System.currentTimeMillis();
										while (loop) {
											if (System.currentTimeMillis()
													- time > 100) {
												loop = false;
												scrollView.post(new Runnable() {
													public void run() {
														scrollView
																.smoothScrollBy(
																		0,
																		dragViewHeight);
													}
												});
											}
										}
									}
								}).start();
							}
						} else {
							// Otherwise, scroll down 5 px every 20 ms until scrollLoop is cleared,
							// mirroring the upward loop.
							scrollLoop = true;
							new Thread(new Runnable() {
								public void run() {
									long time = System.currentTimeMillis();
									while (scrollLoop) {
										if (System.currentTimeMillis() - time > 20) {
											scrollView.post(new Runnable() {
												public void run() {
													scrollView.smoothScrollBy(0, 5);
												}
											});
											time = System.currentTimeMillis();
										}
									}
								}
							}).start();
						}
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
	}
}
