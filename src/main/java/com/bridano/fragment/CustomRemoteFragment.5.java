package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.MacrosActivity;
import com.bridano.activity.OptionsRemoteListDialogActivity;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.custom.ViewDragShadowBuilder;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

/**
 * This fragment shows a user-built remote layout. Request codes 100 to 103 drive its add, move,
 * delete, rename and remap modes, and every added view is written to the database.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB,
	ViewTags, View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack 
{

	private RelativeLayout mTvLayoutRoot = null;
	private RelativeLayout topBarGreen;
	private RelativeLayout topBarInclude;
	private TextView topBarGreenTv;
	private FrameLayout topRemoveView;
	private int topHeight;

	int[] paddingsToSupportIphone;

	private int height, width, height_small, width_small;

	private View disabledButton;

	int vId;
	private ImageView mRockerUp, mRockerDown;

	private int currentSelectedOption;
	private View newViewAdded;
	private int newViewAddedX;
	private int newViewAddedY;

	private boolean gPadToggle;

	private boolean add = false;
	private boolean multiAdd = false;

	private String mUniqueDeviceCode;
	private String mSetOfCodeId;
	private String mBrandName;
	private String mDeviceType;

	String function = null;

	boolean deleteView = false;

	String uDeviceCode = null;

	private int cntNormalBtns = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This runs for every result, including cancelled ones. It keeps the green bar and the
		// remove strip the same height as the normal top bar, so swapping their visibility does
		// not shift the layout.
		topHeight = topBarInclude.getHeight();
		AppUtils.topHeight = topHeight;
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
		Log.e("", "toppp" + topHeight);
		topBarGreen.setLayoutParams(params2);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
		topRemoveView.setLayoutParams(params3);

		Logger.log("My reswult");

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {

				String result = data.getStringExtra("result");
				// The default -1 matches no case, so no mode starts, but it still clears
				// currentSelectedOption.
				int caseValue = data.getIntExtra("actionType", -1);
				currentSelectedOption = caseValue;

				// swipe off the group of buttons
				if (getActivity() instanceof DashboardActivity) {
					((DashboardActivity) getActivity()).swipeOff();
				}

				switch (caseValue) {

				case 0:

					add = true;
					Bundle bundle2 = null;
					// This local shadows the field of the same name, so the field keeps its old
					// value; case 1 below assigns the same local, since switch-case locals stay in
					// scope.
					String mUniqueDeviceCode = data
							.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					// The id is derived from the child count plus one. For example, 4 children on
					// the layout give 5.
					int mViewId = AppUtils.getUniqueViewId(getActivity(),
							mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);

					if (mSetOfCodeId != null) {
						bundle2 = new Bundle();
						bundle2.putInt(StringUtils.KEY_REQ, 105);
						bundle2.putString("SetofCodesID",
								mSetOfCodeId);
						bundle2.putString(
								StringUtils.KEY_UNIQUE_DEVICE_CODE,
								mUniqueDeviceCode);
						bundle2.putInt(StringUtils.KEY_VIEW_ID, mViewId);
						// Both add paths use request code 102, so their result comes back through
						// the macro branch below.
						launchActFromFragmentForResult(
								OptionsRemoteListDialogActivity.class, bundle2,
								false, 102);
					}
					break;

				case 1:
					add = true;
					mUniqueDeviceCode = data
							.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					mViewId = AppUtils.getUniqueViewId(getActivity(),
							mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
					Bundle bundle = new Bundle();
					bundle.putInt(StringUtils.KEY_REQ, 102);
					bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE,
							mUniqueDeviceCode);
					bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
					bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, 0);
					launchActFromFragmentForResult(MacrosActivity.class,
							bundle, false, 102);

					break;

				case 2: // Move

					deleteView = false;
					AppUtils.disableChildClicks(mTvLayoutRoot);
					// Only Move attaches touch handling to the existing children. Delete, Rename
					// and Remap only disable clicks and change the hint.
					setTouchTochilds(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					hideFlags();

					topBarGreenTv.setText(getResources().getString(
							R.string.long_press_move));

					break;

				case 3: // Delete

					// Rename and Remap leave this flag as the last Move or Delete set it.
					deleteView = true;

					AppUtils.disableChildClicks(mTvLayoutRoot);
					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					hideFlags();

					topBarGreenTv.setText(getResources().getString(
							R.string.long_press_delete));

					break;

				case 4: // Rename

					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					hideFlags();

					topBarGreenTv.setText(getResources().getString(
							R.string.long_press_rename));

					break;

				case 5: // Remap

					AppUtils.disableChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.VISIBLE);
					topBarInclude.setVisibility(View.GONE);
					hideFlags();

					topBarGreenTv.setText(getResources().getString(
							R.string.long_press_remap));

					break;

				}

				if (result.equalsIgnoreCase(StringUtils.remoteOptions[0])) {
					// user clicks on -Add Button
				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[1])) {
					// user clicks on Add Macro Button
				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[2])) {
					// user clicks on Move Button
				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[3])) {
					// user clicks on Delete Button
				} else if (result.equalsIgnoreCase(StringUtils.remoteOptions[4])) {
					// user clicks on Rename

				}
			} else if (requestCode == 101) {

				// The result must look like "text:codeset". Index 0 becomes the label and index 1
				// the codeset, so a value with no colon has no index 1.
				String[] resultArr = data.getStringExtra("result").split(":");
				Button btn = new Button(getActivity());
				btn.setText(resultArr[0]);

				btn.setHeight(height);
				btn.setWidth(width);
				btn.setId(AppUtils.getUniqueViewId(getActivity(),
						mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
				// This centers the button on the layout with integer division. For example, width
				// 1080 and button width 200 give x = 440.
				int centerX = (int) (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
				int centerY = (int) (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);

				// Place the new button in the center of the layout
				btn.setX(centerX);
				btn.setY(centerY);

				int bg = R.drawable.button_selector;

				btn.setBackgroundResource(bg);
				// Unit 2 is TypedValue.COMPLEX_UNIT_SP.
				btn.setTextSize(2, getActivity().getResources().getInteger(
						R.integer.button_text_size));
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
				// Functions are stored wrapped as ('NAME'), the same form the rocker tags use.
				String function = "('" + resultArr[0] + "')";
				m.setFunction(function);
				m.setViewType(1);
				m.setViewId(btn.getId());
				m.setText((String) (btn.getText() != null ? btn.getText() : ""));

				m.setX((int) btn.getX());
				m.setY((int) btn.getY());

				m.setDisabled(0);
				btn.setTag(m);

				// The view goes on screen first, and then a row with the same fields is written to
				// the database.
				mTvLayoutRoot.addView(btn);

				// store in database
				ContentValues cv = new ContentValues();
				cv.put("uniqueDeviceCode", mUniqueDeviceCode);
				cv.put("device", mDeviceType);
				cv.put("manufacturer", mBrandName);
				cv.put("codeset", resultArr[1]);
				cv.put("function", function);
				cv.put("viewType", 1);
				cv.put("viewId", btn.getId());
				cv.put("text", (String) (btn.getText() != null ? btn.getText()
						: ""));
				cv.put("x", btn.getX());
				cv.put("y", btn.getY());
				cv.put("disabled", 0);

				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openW();
				datasource.insertDeviceActions(cv);
				datasource.close();
			} else if (requestCode == 102) {

				add = true;
				((DashboardActivity) getActivity()).swipeOff();
				// Macro dialog is called
				Log.v("",
						"************************** inside this again ***************** Custom Fragment man");

				if (data != null) {

					int requestedButtonToAdd = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);

					// Types 2 and 6 add a vertical rocker, 3 and 7 add a nav pad, and 5 adds the
					// batch of normal buttons from Singleton. Any other type adds one macro
					// button.
					if (requestedButtonToAdd == 2
							|| requestedButtonToAdd == 6) {

						String mVRockerSelectionResultData = data
								.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						String remoteCodeId = data.getStringExtra("SetIrCode");
						String manufacturer = data.getStringExtra("brand");

						// The rocker is added only when its selection data came back, but the
						// children get touch handling either way.
						if (mVRockerSelectionResultData != null) {
							newViewAdded  = addVerticalRockerToRemoteView(
									mVRockerSelectionResultData, remoteCodeId,
									manufacturer);
							setTouch(newViewAdded);
						}

						setTouchTochilds(mTvLayoutRoot);
					} else if (requestedButtonToAdd == 3
							|| requestedButtonToAdd == 7) {

						String remoteCodeId = data.getStringExtra("SetIrCode");
						String manufacturer = data.getStringExtra("brand");
						String deviceTyp = data.getStringExtra("deviceType");

						newViewAdded  = addNavPadToRemoteView(
								remoteCodeId, manufacturer, deviceTyp);
						setTouch(newViewAdded);
						setTouchTochilds(mTvLayoutRoot);
					} else if (requestedButtonToAdd == 5) {
						multiAdd = true;
						String uniqueDeviceCode = data
								.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						ArrayList<MView> normaluttons = Singleton
								.getInstance().normalButtons;
						
						// This keeps the batch size, because the list is cleared after the buttons
						// are built.
						cntNormalBtns = normaluttons.size();
						if (normaluttons != null && normaluttons.size() > 0) {
							for (int j = 0; j < normaluttons.size(); j++) {
								String macroName = normaluttons.get(j).getFunction();
								// Each button's function doubles as its label. newViewAdded ends
								// up holding the last button created.
								newViewAdded  = createMacroButton(macroName,
										macroName, 0,
										uniqueDeviceCode, normaluttons.get(j).getViewId());
								setTouch(newViewAdded);
							}

							// Clearing the list stops the next batch add from creating these
							// buttons again.
							Singleton.getInstance()
									.getNormalButtons().clear();
						}

						setTouchTochilds(mTvLayoutRoot);
					} else {
						int buttonType = data.getIntExtra(
								StringUtils.BUTTON_TYPE_ADDED_KEY,
								0);
						String uniqueDeviceCode = data
								.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);

						String name_tag_fun = data.getStringExtra(StringUtils.MACRO_FUNCTION_NAME_TAG);
						String name_tag_macro = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);

						newViewAdded  = createMacroButton(name_tag_fun, name_tag_macro,
								buttonType, uniqueDeviceCode, viewId);
						setTouch(newViewAdded);
						setTouchTochilds(mTvLayoutRoot);

					}

				}
			} else if (requestCode == 103) {

				if (data != null) {
					int viewType = data.getIntExtra(
							StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					// Only view types 0 and 1 re-enable the button that was disabled, both on
					// screen and in its MView.
					if (disabledButton != null
							&& (viewType == 0 || viewType == 1)) {
						AppUtils.enableDrawable(disabledButton);
						((MView) disabledButton.getTag()).setDisabled(0);
					}
				}
			}

		}

	}

	private void setTouch(View newViewAdded) 
	{
		if(newViewAdded != null)
		{
			// The parameter shadows the field, so each listener drags its own view even after the
			// field points at a later one. The first ACTION_DOWN starts the drag, hides the view
			// and removes the listener, so the drag starts only once. It returns false so the
			// long-press listener still gets the event.
			newViewAdded.setOnTouchListener(new View.OnTouchListener() {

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
			
			ViewTreeObserver vto = newViewAdded.getViewTreeObserver();
			// This is a one-shot hook that swaps to the "new button added" hint on the next draw.
			// It removes itself, and returning true lets that frame draw.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						
						AppUtils.disableChildClicks(mTvLayoutRoot);
						
						topBarGreen.setVisibility(View.VISIBLE);
						topBarInclude.setVisibility(View.GONE);
						hideFlags();
						
						topBarGreenTv.setText(getResources().getString(
								R.string.long_press_new_added_button));
						
						newViewAdded.getViewTreeObserver().removeOnPreDrawListener(this);						
						return true;
					}
				});
		}
		
	}

	/**
	 * macroName is stored as the function, and macroName2 is shown, truncated. selectedOpt 1 makes
	 * a small button with view type 11; any other value makes a normal one with view type 1.
	 */
	private View createMacroButton(String macroName, String macroName2,
			int selectedOpt, String uniqueDeviceCode, int viewId) {

		Button btn = new Button(getActivity());
		btn.setPadding(0, 0, 0, 0);

		btn.setText(AppUtils.getTruncatedString(macroName2, false));
		btn.setTextSize(2, getActivity().getResources().getInteger(
				R.integer.button_text_size));

		btn.setId(viewId);

		// Centering uses the normal button size even when a small button is made.
		int centerX = (int) (mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2);
		int centerY = (int) (mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2);
		btn.setX(centerX);
		btn.setY(centerY);

		// This remembers where the new view was placed.
		newViewAddedX = centerX;
		newViewAddedY = centerY;

		int bg = R.drawable.button_selector;
		if (selectedOpt == 1) {
			bg = R.drawable.small_btn_selector;
			btn.setHeight(height_small);
			btn.setWidth(width_small);
			btn.setTextSize(2, getActivity().getResources().getInteger(
					R.integer.small_button_text_size));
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
		macroView.setText(AppUtils.getTruncatedString(macroName2, false));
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

		// Store in database
		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", macroView.getUniqueDeviceCode());
		cv.put("device", macroView.getDevice());
		cv.put("manufacturer", macroView.getManufacturer());
		cv.put("codeset", macroView.getCodeset());
		cv.put("function", macroView.getFunction());
		cv.put("viewType", macroView.getViewType());
		// The id and position come from the view itself rather than from the MView.
		cv.put("viewId", macroButtonView.getId());
		cv.put("text", macroView.getText());
		cv.put("x", macroButtonView.getX());
		cv.put("y", macroButtonView.getY());
		cv.put("disabled", 0);
		// This is 1 only for views flagged as macro buttons.
		cv.put("isMacroElement", macroView.isButtonTypeMacro() ? 1 : 0);

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

	}

	/**
	 * This adds a navigation pad centered on the layout, tags it with an MView of view type 5 and
	 * stores the matching row. The device type is saved in the function column.
	 */
	private View addNavPadToRemoteView(String mSetOfRemoteCodeId2,
			String brand, String deviceTyp) 
	{
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getLayoutInflater();
		int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
		int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);

		View vi = inflater.inflate(R.layout.layout_nav_buttons, null);

		MView m = new MView();

		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(brand);

		m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode,
				mTvLayoutRoot.getChildCount() + 1));
		m.setViewType(5);
		// This centers using the dimension resources, not the grid-based size set below.
		int centerX = (int) (mTvLayoutRoot.getMeasuredWidth() / 2 - widthDp / 2);
		int centerY = (int) (mTvLayoutRoot.getMeasuredHeight() / 2 - heightDp / 2);
		m.setX(centerX);
		m.setY(centerY);

		newViewAddedX = centerX;
		newViewAddedY = centerY;

		m.setButtonType("padButton");
		m.setText("OK");
		m.setCodeset(mSetOfRemoteCodeId2);
		m.setPadDevicetype(deviceTyp);

		vi.setId(m.getViewId());
		vi.setTranslationX(m.getX());
		vi.setTranslationY(m.getY());

		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// The grid cell is the usable display width over 5.8, and the pad is 2.25 cells square.
		// For example, width 1080 with padding 0 gives a cell of 186 and a pad of 418 px.
		int gridWidth =(int)( (display.getWidth()-paddingsToSupportIphone[0])/5.8);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(gridWidth*2.25), (int)(gridWidth *2.25) );

		// set the width and height of Navigation Pad
		vi.setLayoutParams(paramnav);
		vi.setOnLongClickListener(new CustomLongPressListener());
		// These remember the id and device code of the last pad added.
		uDeviceCode = mUniqueDeviceCode;
		vId = m.getViewId();

		// In pad-toggle mode the whole pad is one click target and its children stop taking
		// clicks. Otherwise each nav button is wired on its own.
		if (gPadToggle) {
			vi.setOnClickListener(this.mGpadListener);
			ViewGroup view = (ViewGroup) vi;
			for (int n = 0; n < view.getChildCount(); n++) {
				view.getChildAt(n).setClickable(false);
			}
		} else {
			initNavViews(vi);
		}

		vi.setTag(m);

		mTvLayoutRoot.addView(vi);

		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", brand);
		cv.put("codeset", mSetOfRemoteCodeId2);
		cv.put("function", deviceTyp);
		cv.put("viewType", 5);
		cv.put("viewId", vi.getId());
		cv.put("text", "OK");
		// Position is taken from the MView's centered values, not from the view.
		cv.put("x", Float.valueOf(m.getX()));
		cv.put("y", Float.valueOf(m.getY()));
		cv.put("disabled", 0);

		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();

		return vi;

	}

	/**
	 * The MView function holds "UP:DOWN". With no colon, the whole value goes to up and down is
	 * empty, and a null function leaves both empty.
	 */
	private void initRockerView(View root) {
		MView m = (MView) root.getTag();
		String functionTitleStr = m.getFunction();

		String functionTitleArr[] = new String[] { "", "" };

		if (functionTitleStr != null) {

			if (functionTitleStr.contains(":")) {
				functionTitleArr = functionTitleStr.split(":");
			} else {
				functionTitleArr[0] = functionTitleStr;
				functionTitleArr[1] = "";
			}

		}

		mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
		mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
		TextView text = (TextView) root.findViewById(R.id.rocker_name_txt);
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);

		mRockerUp.setOnClickListener(mCtrlBtnListener);
		mRockerDown.setOnClickListener(mCtrlBtnListener);
		// A rocker labelled "tune", in any case, ignores its stored function and sends the tuner
		// preset commands.
		if (m.getText().equalsIgnoreCase("tune")) {
			mRockerUp.setTag("('TUNER PRESET UP')");
			mRockerDown.setTag("('TUNER PRESET DOWN')");
		} else {
			mRockerUp.setTag("('" + functionTitleArr[0] + "')");
			mRockerDown.setTag("('" + functionTitleArr[1] + "')");
		}
	}
	
}
