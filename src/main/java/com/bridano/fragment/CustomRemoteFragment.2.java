package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.MacrosActivity;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.callbacks.MacroHandler;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.model.CodeItem;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.KeyCodesUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses lint's ValidFragment check for this fragment.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB, ViewTags,
		View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {
	HashMap<String, String> functionsMap = new HashMap<>();
	private boolean gPadToggle;
	private Bundle mBundle;
	private int currentSelectedOption;
	IRDbSingletone irdbdatasource = null;
	private ArrayList<String> functionList = null;
	private View disabledButton;
	private Button topBarGreenButton;
	private RelativeLayout mDragLinesLay;
	private ImageView mRemoveBtn, mMenuButton;
	private ImageView mSettingsBtn;
	private RelativeLayout topBarGreen, topBarInclude;
	private TextView topBarGreenTv;
	private FrameLayout topRemoveView;
	private FrameLayout topBarGesture;
	private TextView topBarGestureText;
	private ImageView mGestureHelp, mCloseAddNowFlag;
	private TextView mEditButtonsFg, mSwitchRemoteFg;
	private View mDontSeeFlag, mDontSeeFg;
	private LinearLayout mAddNowFlag;
	private SharedPreferences settings;
	private String mDeviceName;
	private String mBrandName;
	private String mSetOfCodeId;
	private LayoutInflater inflater;
	private GestureDetector mGestureDetector;
	int bottomHeight;
	private FragmentActivity mContext;
	private RelativeLayout mTvLayoutRoot;
	private String mUniqueDeviceCode;
	private String mDeviceType;
	private FrameLayout mTvLayoutRootGesture, mTvLayoutRootGestureDirec;
	private int width, width_small;
	private int height, height_small;
	private TextView mTitleGesture;
	private TextView mTitleTv;
	private TextView mSubTitleTv;
	int[] paddingsToSupportIphone;
	ScrollView scrollView;

	/**
	 * Opens the IR database read-only and closes it right after. functionList is replaced on each
	 * call.
	 */
	private void getFunctions() {
		IRDbSingletone datasource = IRDbSingletone.getObject(mContext);
		datasource.openR();
		functionList = datasource.getFunctions(mSetOfCodeId);
		datasource.close();
	}

	/**
	 * inflates the remote layout for the given remote type and initialises
	 * its views
	 */
	private View loadXmlByType(int whichRemote, LayoutInflater inflater) {
		View view = null;
		switch (whichRemote) {

		case 0:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			createButtonsTv(mTvLayoutRoot);
			break;
		case 1:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			createButtonsSetUpBox(mTvLayoutRoot);
			break;
		case 2:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			createButtonsDVD(mTvLayoutRoot);
			break;
		case 3:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			createButtonsCD(mTvLayoutRoot);
			break;
		case 4:
		case 7:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			createButtonsSoundBar(mTvLayoutRoot);
			break;
		case 5:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			createButtonsReciever(mTvLayoutRoot);
			break;
		case 6:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			// For this code set, the buttons are created later by createButtonsPlayStn in
			// initViews. Here only the function list is loaded.
			if (mSetOfCodeId.equalsIgnoreCase("500007"))
				getFunctions();
			else
				createButtonsStreamPlayer(mTvLayoutRoot);
			break;
		case 8:
		case 9:
			// Reads the functions before inflating, so createButtons can use them after this
			// method returns.
			getFunctions();
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			break;
		// Types without a builder, including -1, get the bare layout with no buttons.
		default:
			view = inflater.inflate(R.layout.custom_remote_layout, null);
			mTvLayoutRoot = (RelativeLayout) view
					.findViewById(R.id.custom_layout_root);
			break;
		}

		initTutorialViews(view, mBundle);

		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.small_btn);

		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.setSmoothScrollingEnabled(true);
		paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
		// Only the left and top insets are applied. Right and bottom stay 0.
		scrollView.setPadding(paddingsToSupportIphone[0],paddingsToSupportIphone[1],0,0);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Each grid cell is the usable width divided by 5.8, so five cells fit in a row. For
		// example, a 1080 px display with 0 left padding gives 186 px cells (930 px for five), and
		// small cells are two thirds of that, 124 px.
		width = (int) ((display.getWidth() - paddingsToSupportIphone[0])/5.8);
		height = width;
		width_small = width * 2 / 3;
		height_small = width_small;
		Log.e("", "&&totalwidth"+display.getWidth());
		Log.e("", "&&padding"+paddingsToSupportIphone[0]);
		Log.e("", "&&totalwidthafterpadding"+(display.getWidth()-paddingsToSupportIphone[0]));
		Log.e("", "&&totalwidthafterpadding"+(display.getWidth()-paddingsToSupportIphone[0])/5.8);
		Log.e("", "width"+height);

		mTvLayoutRootGesture = (FrameLayout) view
				.findViewById(R.id.fade_gesture);
		mTvLayoutRootGestureDirec = (FrameLayout) view
				.findViewById(R.id.fade_gesture_direction);

		mGestureDetector = new GestureDetector(getActivity(), mGestureListener);

		mTvLayoutRootGesture.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning the detector's result lets touches it doesn't consume fall through to
				// views below.
				return mGestureDetector.onTouchEvent(event);

			}
		});

		mTvLayoutRoot.setOnDragListener(new CustomDragListener());

		/** Superimposed Layout **/

		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);

		/** GREEN BANNER VIEWS */
		topBarGreen = (RelativeLayout) view.findViewById(R.id.top_bar_green);
		topBarInclude = (RelativeLayout) view
				.findViewById(R.id.toobar_alert_root);
		topBarGreenButton = (Button) view
				.findViewById(R.id.top_bar_green_button);
		topBarGreenTv = (TextView) view.findViewById(R.id.top_bar_green_text);
		topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
		topBarGesture = (FrameLayout) view.findViewById(R.id.top_bar_gesture);
		topBarGestureText = (TextView) view
				.findViewById(R.id.top_bar_gesture_text);

		mGestureHelp = (ImageView) view.findViewById(R.id.gesture_fade_help);
		mGestureHelp.setOnClickListener(this);

		topBarGreenButton.setOnClickListener(this);
		/** green banner extra **/

		mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);
		mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
		mMenuButton.setImageResource(R.drawable.dual_remote);
		mMenuButton.setOnClickListener(this);
		mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);

		mCloseAddNowFlag = (ImageView) view.findViewById(R.id.close_icon);
		mAddNowFlag = (LinearLayout) view.findViewById(R.id.add_now_buttons);
		mDontSeeFlag = view.findViewById(R.id.dont_see_fg);
		mAddNowFlag.setOnClickListener(this);
		mCloseAddNowFlag.setOnClickListener(this);

		mSettingsBtn.setImageResource(R.drawable.edit_buttons);
		mSettingsBtn.setOnClickListener(this);

		mEditButtonsFg = (TextView) view.findViewById(R.id.edit_buttons_fg);
		mDontSeeFg = (View) view.findViewById(R.id.dont_see_fg);

		boolean showEditButtons = mContext.getSharedPreferences("flags", 0)
				.getBoolean("editbuttons", false);
		// A hint stays visible until its flag is set to true.
		if (!showEditButtons) {
			mEditButtonsFg.setVisibility(View.VISIBLE);
		} else {
			mEditButtonsFg.setVisibility(View.GONE);
		}
		mSwitchRemoteFg = (TextView) view
				.findViewById(R.id.switch_remotes_fg);

		boolean showSwitchRemote = mContext.getSharedPreferences("flags", 0)
				.getBoolean("switchremotes", false);
		if (!showSwitchRemote) {
			mSwitchRemoteFg.setVisibility(View.VISIBLE);
		} else {
			mSwitchRemoteFg.setVisibility(View.GONE);
		}

		mDontSeeFg = (View) view.findViewById(R.id.dont_see_fg);
		int dontseeflaght = mContext
				.getSharedPreferences("flags", 0).getInt("dontseeflagcnt", 0);
		// The hint shows while the stored count is 0 to 7 and is hidden from 8 on.
		if (dontseeflaght <= 7) {
			mDontSeeFg.setVisibility(View.VISIBLE);
		} else {
			mDontSeeFg.setVisibility(View.GONE);
		}

		/** TOP RELATIVE LAYOUT INFO **/

		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		mSubTitleTv = (TextView) view.findViewById(R.id.subtitle_tv);
		mTitleGesture = (TextView) view
				.findViewById(R.id.top_bar_gesture_text);

		if (mDeviceName != null) {
			mTitleTv.setText(mDeviceName);
			// settings must be set whenever mDeviceName is. "Default" is shown when no name is
			// stored.
			mSubTitleTv.setText(settings.getString("name", "Default"));
			mSubTitleTv.setVisibility(View.VISIBLE);
			mTitleGesture.setText(mDeviceName + " Gesture Pad");
		}

		return view;
	}

	private void initRemoteSources() {
		functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
	}

	public void updateView() {

		Log.v("updateViewXXX", "updateView()");

	}

	public void onClickRemap(View view) {
		currentSelectedOption = -1;

		// Restores normal clicking on every child. Pad children stay disabled while the gesture
		// pad toggle is on.
		AppUtils.enableChildClicks(mTvLayoutRoot);
		if (gPadToggle)
			AppUtils.disablePadChildClicks(mTvLayoutRoot);

		// show additional buttons stuff
		MView mv = (MView) view.getTag();

		int position = 0;
		// Maps the view type to the button-type value sent to MacrosActivity: 5 becomes 3, 9
		// becomes 2, and anything else becomes 0.
		if(mv.getViewType() == 5)
			position = 3;
		else if(mv.getViewType() == 9)
			position = 2;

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
			bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY,position);
			// Remembers the button being remapped so the result for request 103 can be applied to
			// it.
			disabledButton = view;

			intentSelectedButtonType.putExtras(bundle);
			startActivityForResult(intentSelectedButtonType, 103);
		} else {
			Toast.makeText(getActivity(),"Not a macro button" , Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the gesture overlay is showing, the dashboard's bottom bar and swiping are turned
		// off so they don't compete with gestures.
		if (mTvLayoutRootGesture.getVisibility() == View.VISIBLE) {
			if (mContext instanceof DashboardActivity) {
				((DashboardActivity) getActivity()).bottomBarOff();
				((DashboardActivity) getActivity()).swipeOff();
			}
		}
	}

	ProgressDialog dialog = null;

	/**
	 * initialise the progress dialog
	 */
	public void initDialog() {
		dialog = new ProgressDialog(mContext, 4);
		dialog.setMessage(getString(R.string.loading));
		dialog.setCancelable(true);
		// The cancel listener does nothing, so cancelling only dismisses the dialog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	ArrayList<CodeItem> itemsList = null;

	/**
	 * fetch the inputs from the db
	 */
	public void fetchInputs() {
		irdbdatasource = new IRDbSingletone(mContext);

		if (irdbdatasource != null) {
			irdbdatasource.openR();
			itemsList = irdbdatasource.getInputList(mSetOfCodeId);

			irdbdatasource.close();
		}
	}

	private MacroHandler macroHandler;

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("", " onDestroy TvFragment ");
		// Stops a macro that is still sending when the fragment is destroyed.
		if (macroHandler != null) {
			macroHandler.pauseOnGoingMacroOperation();
		}
	}

	public void removeViewFromLayout(View viewToDelete) {
		// The database row is deleted first, while the view still carries its MView tag. The
		// parent must be a RelativeLayout or the cast fails.
		removeViewFromDB(viewToDelete);
		RelativeLayout parent = (RelativeLayout) viewToDelete.getParent();
		parent.removeView(viewToDelete);
		parent.invalidate();
		updateCloud();
	}

	public void removeViewFromDB(View view) {
		MView m = (MView) view.getTag();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();

		datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
		datasource.close();
		// Marks local changes so the cloud copy is switched. commit writes synchronously.
		getActivity().getSharedPreferences("Cloud", 0).edit()
				.putBoolean("switch", true).commit();
	}

	private View initViews() {
		bottomHeight = AppUtils.bottomHeight;

		/** check if the remote is an added view **/
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
		boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
		datasource.close();
		int whichRemote = -1;
		View view1 = null;

		// This call also reassigns mTvLayoutRoot and the other view fields. Each later
		// loadXmlByType call replaces them again with the views of the layout that is returned.
		loadXmlByType(-1, inflater);
		// Added remotes are rebuilt from the stored views. Others are built from the device type's
		// default buttons.
		if (isadded) {

			view1 = loadXmlByType(-1, inflater);
			loadViewFromDb();
		} else {
			whichRemote = AppUtils.getRemoteType(mDeviceType);

			view1 = loadXmlByType(whichRemote, inflater);
			Log.e("", "##==whichRemote==" + whichRemote);
			if (whichRemote != -1) {
				// Types 8 and 9 have no fixed layout, so their buttons come from the function list
				// read in loadXmlByType.
				if (whichRemote == 8
						|| whichRemote == 9){
					createButtons();
				}
				else if (whichRemote == 6
						&& mSetOfCodeId.equalsIgnoreCase("500007")) {
					createButtonsPlayStn();
					loadViewFromXML();
				} else
					loadViewFromXML();
			}
		}

		return view1;
	}
	
	private void createButtons(){
		Logger.log("loadViewFromXML   mBrandName : " + mBrandName);
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Clears whatever loadXmlByType placed in the root, so only the generated grid remains
		// before it is saved.
		mTvLayoutRoot.removeAllViews();
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0])/5.8);
		int maxWidth = display.getWidth()- paddingsToSupportIphone[0];

		display.getMetrics(metrics);
		float density = metrics.density;
		LinearLayout mainLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);

		mainLL.setLayoutParams(layoutParams);
		mainLL.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout newLL = new LinearLayout(mContext);
		newLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		newLL.setGravity(Gravity.LEFT);
		newLL.setOrientation(LinearLayout.HORIZONTAL);
		int widthSoFar = 0;
		// functionList must already be loaded by getFunctions, which loadXmlByType does for types
		// 8 and 9. An empty list still adds one empty row.
		for (int i = 0; i < functionList.size(); i++) {
			
			Button btn = new Button(getActivity());
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setText(functionList.get(i).trim());
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(
					R.integer.button_text_size));
			btn.setLayoutParams(param);
			
			widthSoFar += gridWidth;
			// start a new row once the current one is full
			if (widthSoFar >= maxWidth) {
				mainLL.addView(newLL);
				newLL = new LinearLayout(mContext);
				newLL.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				newLL.setOrientation(LinearLayout.HORIZONTAL);
				newLL.setGravity(Gravity.LEFT);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						  gridWidth,  gridWidth);
				params.setMargins(0, 0, 0, 0);
				newLL.addView(btn, params);
				widthSoFar = gridWidth;
			} else {
				newLL.addView(btn);
			}
		}
		mainLL.addView(newLL);
		mTvLayoutRoot.addView(mainLL);
		saveToDb();
	}
}
