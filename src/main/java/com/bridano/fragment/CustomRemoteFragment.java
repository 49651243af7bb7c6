package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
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
import com.bridano.activity.ReceiverInputsDialogActivity;
import com.bridano.callbacks.IDialogButtonsCallBack;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.callbacks.MacroHandler;
import com.bridano.custom.CustomIconTextView;
import com.bridano.custom.ViewDragShadowBuilder;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.model.CodeItem;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.KeyCodesUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment for a custom remote. It passes itself as the IDontKnowIRCodeCallBack to SendIRcode and
 * MacroHandler.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB,
		ViewTags, View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

	private TextView mEditButtonsFg;
	private ImageView mCloseAddNowFlag;
	private TextView mTitleGesture;
	private ImageView mGestureHelp;
	private TextView mSwitchRemoteFg;

	private int mX;
	private int mY;
	private LayoutInflater inflater;

	private TextView mIconText;
	private TextView mTitleTv;
	private TextView mSubTitleTv;
	private TextView mIconImage;

	private ImageView mVolUp;
	private ImageView mVolDown;
	private ImageView mProgramUp;
	private ImageView mProgramDown;
	private ImageView mMenuButton;
	private ImageView mNavUp;
	private ImageView mNavDown;
	private ImageView mNavLeft;
	private ImageView mNavRight;
	private ImageView mSettingsBtn;
	private ImageView mTuneUp;
	private ImageView mTuneDown;

	private Bundle mBundle;
	private String mSetOfCodeId;
	private String mUniqueDeviceCode;
	private String mDeviceType;
	private String mBrandName;
	private String mDeviceName;
	private RelativeLayout mTvLayoutRoot = null;
	private FrameLayout mTvLayoutRootGesture;
	private FrameLayout mTvLayoutRootGestureDirec;
	private TextView topBarGreenTv;
	private Button topBarGreenButton;
	private RelativeLayout topBarGreen;
	private ImageView mRemoveBtn;
	private LinearLayout mAddNowFlag;
	private View mDontSeeFlag;
	private View mDontSeeFg;
	private FrameLayout topRemoveView;

	private GestureDetector mGestureDetector;
	private FrameLayout topBarGesture;
	private TextView topBarGestureText;
	private RelativeLayout topBarInclude;
	int vId;
	private int screenWidth, screenHeight;
	ScrollView scrollView;
	private FragmentActivity mContext;
	private Singleton singleClick;
	private int topHeight;
	int bottomHeight;
	private ImageView mRockerUp;
	private ImageView mRockerDown;
	private RelativeLayout mDragLinesLay;
	private View disabledButton;
	private TextView okTv;

	private SharedPreferences cloudsyncBut;
	private SharedPreferences settings;
	private int currentSelectedOption;
    /**
     * When true, the nav pad reacts to taps as a whole through mGpadListener instead of through
     * its inner views.
     */
	private boolean gPadToggle;
	private int height;
	private int heightOfView;
	private int height_small;
	private int width;
	/**
	 * Side of the square A, B and C buttons in pixels. It also sets how far down the set-top-box
	 * navigation pad starts.
	 */
	private int width_small;
	private Paint mPaint;
	private MacroHandler macroHandler;
	private View newViewAdded;
	private int newViewAddedX;
	private int newViewAddedY;
	/**
	 * Only element 0 is read here, as pixels taken off the display width. The array must hold at
	 * least one element before either builder runs.
	 */
	/**
	 * paddingsToSupportIphone must hold at least one element before any builder runs; element 0 is
	 * subtracted from the display width to give the usable width.
	 */
	/**
	 * Index 0 is taken off the display width before the grid is sized. It must be assigned before
	 * either create method runs, or they throw on a null array.
	 */
	int[] paddingsToSupportIphone;
	private int removeViewAt;

	Resources r = null;
    /**
     * Keyed by the button names taken from string resources; the value is the function name stored
     * in the rows and used for the IR lookup.
     */
	HashMap<String, String> functionsMap = new HashMap<String, String>();
	private boolean spaceExpand = false;
	private int heightmtv = 0;
	boolean boolCustom = false;
	private boolean add = false;
	private boolean multiAdd = false;
	private ArrayList<MView> mData = null;
	IRDbSingletone irdbdatasource = null;
	String function = null;
	IDontKnowIRCodeCallBack callBack = null;
	private ArrayList<String> functionList = null;
	boolean deleteView = false;
	ProgressDialog dialog = null;
	ArrayList<CodeItem> itemsList = null;
	private boolean onDropCalled = false;
	int startY = 0;
	volatile boolean scrollLoop = false;
	View viewToDelete = null;
	private boolean remove = false;
	String[] SubTypes = { "Receiver/Preamp", "Tuner", "AV System",
			"Home Theater System", "Multizone System" };
    /**
     * uDeviceCode and vId record the device code and view id of the nav pad last loaded or added,
     * then of the pad tapped (mGpadListener), whose codes the gesture pad sends.
     */
	String uDeviceCode = null;

	/**
	 * normal remote button click listener
	 */
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("Inputt", "mButtonListener1");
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
	 * control button click listener, the function is kept in the button's tag
	 */
	View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The MView comes from the parent's tag, while the function string comes from the
			// button's own tag. The parent must carry an MView, because mv is used without a null
			// check.
			MView mv = (MView) ((View) v.getParent()).getTag();
			function = (String) v.getTag();
			String codeSet = mSetOfCodeId;
			AppUtils.playSound(getActivity(), v);
			AppUtils.startVibrate(getActivity(), v);

			// these view types take their code set from the custom remote
			if (mv.getViewType() == 5 || mv.getViewType() == 9
					|| mv.getViewType() == 6 || mv.getViewType() == 7
					|| mv.getViewType() == 8) {
				// Only this send uses the pad's code set; the remote's own mSetOfCodeId stays.
				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openR();
				codeSet = datasource.getCodeSetForCustomRemote(
						mv.getUniqueDeviceCode(), "" + mv.getViewId());
				datasource.close();
			}
			if (function != null) {
				new SendIRcode(mContext, codeSet, function, mBrandName,
						callBack, v);
			}
		}
	};

	/**
	 * macro button click listener
	 */
	View.OnClickListener mMacroItemClickListener = new View.OnClickListener() {

		// mv is a field of this listener, so a second click before the posted runnable runs
		// replaces it, and both runnables then see the later button.
		MView mv;

		@Override
		public void onClick(final View v) {
			AppUtils.playSound(getActivity(), v);
			AppUtils.startVibrate(getActivity(), v);
			int click = singleClick.getIsclickedCount();
			singleClick.setIsclickedCount(click + 1);
			mv = (MView) v.getTag();
			Log.e("Inputt", "mMacroItemClickListener1");

			Runnable macroRunnable = new Runnable() {

				@Override
				public void run() {
					if (macroHandler != null) {
						// Timers of the previous macro are cancelled and its queued step dropped
						// before a new one starts, so two macros never send interleaved.
						macroHandler.cancelTimers();
						macroHandler.pauseOnGoingMacroOperation();
					}
					macroHandler = new MacroHandler(getActivity(),
							mv.isToggleModeActive(), callBack, v);
					macroHandler.sendMacroCommandToReceiever(v);
				}
			};
			// The runnable is posted to the current thread's queue, so it runs only after onClick
			// returns. By then the toggle below has already flipped, and MacroHandler is built
			// with the new value.
			new Handler().post(macroRunnable);

			// Flips the toggle on every click, alternating the mode for this macro button.
			if (mv.isToggleModeActive()) {
				mv.setToggleModeActive(false);
			} else {
				mv.setToggleModeActive(true);
			}
		}
	};

	/**
	 * input button click listener
	 */
	View.OnClickListener mInputButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("Inputt", "mInputButtonListener1");
			AppUtils.playSound(getActivity(), v);
			MView mv = (MView) v.getTag();
			InputReceiverAsync async = new InputReceiverAsync(mv);
			async.execute();
		}
	};

	ISettingsCallBack settingsCallBack;

	public CustomRemoteFragment() {

	}

	/**
	 * When the system recreates this fragment it uses the empty constructor, so settingsCallBack
	 * is then null.
	 */
	public CustomRemoteFragment(ISettingsCallBack callBack) {
		settingsCallBack = callBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static CustomRemoteFragment newInstance(Bundle args,
			ISettingsCallBack callBack) {
		CustomRemoteFragment fragmentFirst = new CustomRemoteFragment(callBack);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// cloudsyncBut and settings are assigned in onCreateView, which runs before this method,
		// so they are set here.
		boolean syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);

		if (syncEnabled && !cloudsyncBut.getBoolean("copy_from", false)) {
			String Id = settings.getString("idi", "");
			CloudUtils.putCloudData(getActivity(), Id);
		}

	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		int swipe_Min_Distance = 100;
		// Distances are in pixels. Example: a fling from x=300 to x=150 with a y change of 40
		// gives xDistance 150, which beats 40 and exceeds 100, so LEFT is sent.
		int swipe_Max_Distance = 350;
		int swipe_Min_Velocity = 100;
		// The tapped pad's code set; the remote's own mSetOfCodeId stays for its other buttons.
		String padCodeSet = null;

		@Override
		public boolean onDown(MotionEvent e) {

			// The code set is looked up again on every touch down, from uDeviceCode and vId,
			// before any gesture command is sent.
			BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());

			datasource.openR();
			padCodeSet = datasource.getCodeSetForCustomRemote(uDeviceCode, ""
					+ vId);
			datasource.close();

			if (mTvLayoutRootGestureDirec.getVisibility() == View.VISIBLE) {
			}

			mTvLayoutRootGestureDirec.setVisibility(View.GONE);
			// Returns true so the detector treats the touch as handled and keeps delivering its
			// later events.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		/**
		 * startVibrate method for vibrating the remote on button press
		 */
		public void startVibrate() {
			// Vibrates for 300 ms, but only when "vibrateButtonSound" is set. It defaults to
			// false.
			SharedPreferences playSound = mContext.getSharedPreferences(
					"a2dp_Pref", 0);

			boolean playStatus = playSound
					.getBoolean("vibrateButtonSound", false);

			if (playStatus) {

				Vibrator vibrator = (Vibrator) mContext
						.getSystemService(mContext.VIBRATOR_SERVICE);
				vibrator.vibrate(300);
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.i("", "swipeee boolean onSingleTapConfirmed(e:" + e + ")");
			new SendIRcode(mContext, padCodeSet, "('CURSOR ENTER')",
					mBrandName, callBack, null);
			startVibrate();
			showToast("ENTER");
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			Log.i("", "swipeee boolean onDoubleTap(e:" + e + ")");

			// Reverses what mGpadListener shows: hides the pad, restores the normal top bar,
			// flags, bottom bar and swiping.
			mTvLayoutRootGesture.setVisibility(View.GONE);
			topBarGesture.setVisibility(View.GONE);
			topBarInclude.setVisibility(View.VISIBLE);
			showFlags();
			if (mContext instanceof DashboardActivity) {
				((DashboardActivity) getActivity()).bottomBarOn();
				((DashboardActivity) getActivity()).swipeOn();
			}

			return super.onDoubleTap(e);

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("", "swipeee boolean onFling(e1:" + e1 + ", e2:" + e2
					+ ", velocityX:" + velocityX + ", velocityY:" + velocityY);

			// Get swipe delta value in x axis.

			float xDistance = Math.abs(e1.getX() - e2.getX());

			// Get swipe delta value in y axis.

			float yDistance = Math.abs(e1.getY() - e2.getY());
			// Get absolute value.

			velocityX = Math.abs(velocityX);

			velocityY = Math.abs(velocityY);

			// Ties go to the vertical branch. A distance of exactly 100 sends nothing, because the
			// test is strict.
			if (xDistance > yDistance) {

				// If user slide finger in horizontal direction.

				if (xDistance > swipe_Min_Distance) {

					if (e1.getX() > e2.getX()) {
						// On left swipe.
						Log.i("", "swipeee Swipe Left");
						new SendIRcode(mContext, padCodeSet,
								"('CURSOR LEFT')", mBrandName, callBack, null);
						startVibrate();
						showToast("LEFT");
					} else {
						Log.i("", "swipeee Swipe Right");
						new SendIRcode(mContext, padCodeSet,
								"('CURSOR RIGHT')", mBrandName, callBack, null);
						startVibrate();
						showToast("RIGHT");
					}

				}

			} else {

				if (yDistance > swipe_Min_Distance) {

					// Screen y grows downward, so a larger start y means the finger moved up.
					if (e1.getY() > e2.getY()) {
						// On up swipe.
						Log.i("", "swipeee Swipe up");
						new SendIRcode(mContext, padCodeSet, "('CURSOR UP')",
								mBrandName, callBack, null);
						startVibrate();
						showToast("UP");
					} else {
						Log.i("", "swipeee Swipe down");
						new SendIRcode(mContext, padCodeSet,
								"('CURSOR DOWN')", mBrandName, callBack, null);
						startVibrate();
						showToast("DOWN");

					}

				}

			}

			// Returns true even when the fling was too short to send a command.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.i("", "swipeee void onShowPress(e:" + e + ")");
			super.onShowPress(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Log.i("", "swipeee void onLongPress(e:" + e + ")");
			super.onLongPress(e);
		};
	};

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		// The cast requires a DashboardActivity host, and the BACK handling below casts again
		// without a check.
		dashBoarActivity = (DashboardActivity) getActivity();
		singleClick = Singleton.getInstance();
		gPadToggle = getActivity().getSharedPreferences(StringUtils.PREFS, 0)
				.getBoolean(StringUtils.PREF_GPAD, true);

		settings = mContext.getSharedPreferences("common_data", 0);
		cloudsyncBut = mContext.getSharedPreferences("cloud_sync", 0);
		r = getActivity().getResources();

		// SendIRcode and MacroHandler report unknown codes back to this fragment.
		callBack = this;

		mBundle = getArguments();
		initDialog();

		if (mBundle != null) {
			mUniqueDeviceCode = mBundle
					.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
			mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
			mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
			mDeviceName = mBundle.getString(StringUtils.KEY_DEVICE_RENAME);
		}
		Log.e("DeviceType", "is" + mDeviceType);

		initRemoteSources();
		this.inflater = inflater;
		View view = initViews();

		mPaint = AppUtils.getPaint(getActivity());

		// The root view must hold focus in touch mode to receive key events, BACK among them,
		// through the listener below.
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Only ACTION_DOWN is handled, so one press acts once, not again on ACTION_UP.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						if (mTvLayoutRootGestureDirec.getVisibility() == View.VISIBLE) {
						}

						mTvLayoutRootGestureDirec.setVisibility(View.GONE);

						// BACK closes one layer per press, in this order: edit mode, bluetooth
						// connections, bluetooth options, gesture pad, then the exit dialog.
						if (topBarGreen.isShown()) {

							if (getActivity() instanceof DashboardActivity) {
								((DashboardActivity) getActivity()).swipeOn();
							}

							// which selection is on hold
							currentSelectedOption = -1;

							AppUtils.enableChildClicks(mTvLayoutRoot);

							disableTouchTochilds(mTvLayoutRoot);

							if (gPadToggle) {
								AppUtils.disablePadChildClicks(mTvLayoutRoot);
							}

							topBarGreen.setVisibility(View.GONE);
							topBarInclude.setVisibility(View.VISIBLE);

							showFlags();

							// Leaving edit mode also drops the drag guide lines.
							mDragLinesLay.removeAllViews();
						}

						else if (((DashboardActivity) getActivity()).mBlutoothConnsLayout
								.getVisibility() == View.VISIBLE) {

							((DashboardActivity) getActivity())
									.bluetoothConnectionsOutAnim();

						} else if (((DashboardActivity) getActivity()).mBlutoothOptionsLayout
								.getVisibility() == View.VISIBLE) {

							((DashboardActivity) getActivity())
									.bluetoothOptionsOutAnim();
						}

						else if (mTvLayoutRootGesture.getVisibility() == View.VISIBLE) {

							mTvLayoutRootGesture.setVisibility(View.GONE);
							topBarGesture.setVisibility(View.GONE);
							topBarInclude.setVisibility(View.VISIBLE);
							showFlags();
							if (mContext instanceof DashboardActivity) {
								((DashboardActivity) getActivity()).bottomBarOn();
								((DashboardActivity) getActivity()).swipeOn();
							}
						}

						else {
							AppUtils.showDialogToExitApplication(
									"Exit Application?", "", true,
									getActivity());

						}

					}
				}

				// Never consumes the key, so the event still passes on to the host's own handling.
				return false;
			}
		});

		return view;
	}// end of oncreate view method

	/**
	 * gpadLayout click listener
	 */
	View.OnClickListener mGpadListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			MView mv = (MView) v.getTag();
			uDeviceCode = mv.getUniqueDeviceCode();
			vId = mv.getViewId();

			// The gesture bar takes the current height of the normal top bar. This is read on
			// click, after layout, so the height is not zero.
			topHeight = topBarInclude.getHeight();

			RelativeLayout.LayoutParams lpGesture = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);

			topBarGesture.setLayoutParams(lpGesture);
			topBarGestureText.setHeight(topHeight);

			String padType = mv.getFunction();
			// With no function set, the pad's device type fills the title, giving e.g. "Maker TV
			// Gesture Pad".
			if (padType == null) {
				padType = mv.getPadDevicetype();
			}

			mTitleGesture.setText(mv.getManufacturer() + " " + padType
					+ " Gesture Pad");

			mTvLayoutRootGesture.setVisibility(View.VISIBLE);
			mTvLayoutRootGestureDirec.setVisibility(View.VISIBLE);
			topBarGesture.setVisibility(View.VISIBLE);
			topBarInclude.setVisibility(View.GONE);
			hideFlags();
			// The bottom bar and swiping stay off while the pad is shown. onDoubleTap and BACK
			// turn them back on.
			if (mContext instanceof DashboardActivity) {
				((DashboardActivity) getActivity()).bottomBarOff();
				((DashboardActivity) getActivity()).swipeOff();
			}
		}
	};

	private DashboardActivity dashBoarActivity;

	private int cntNormalBtns = 0;

	/**
	 * pushes the data to the cloud when sync is enabled
	 */
	private void updateCloud() {
		boolean syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);
		// Here the id defaults to null, where onViewCreated uses "".
		String Id = settings.getString("idi", null);
		if (syncEnabled) {
			CloudUtils.putCloudData(mContext, Id);
		}
	}

/**
 * Suppresses lint's ValidFragment check for this fragment.
 */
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

/**
 * Fragment that turns a remote layout into database rows. Each control becomes a device-action
 * row, buttons also get a macro-function row, and once all rows are written the screen is rebuilt
 * with loadViewFromDb().
 */
    /**
     * save functions to database
     */
    public void saveToDb() {
        // The work waits for a global layout pass because getX(), getY() and getWidth() all read 0
        // before the views are laid out, and those positions are what gets saved.
        final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("fired", "fired");
                irdbdatasource = IRDbSingletone.getObject(getActivity());
                if (irdbdatasource != null)
                    irdbdatasource.openR();
                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();

                int viewCounter = 0;
                // Expects three levels: root, then sections, then rows, then controls. Every root
                // child and every section child is cast to ViewGroup, so a plain View at either
                // level throws ClassCastException.
                for (int pos = 0; pos < mTvLayoutRoot.getChildCount(); pos++) {

                    View section = mTvLayoutRoot.getChildAt(pos);
                    for (int j = 0; j < ((ViewGroup) section).getChildCount(); j++) {
                        View rowLayout = ((ViewGroup) section).getChildAt(j);
                        // Only Button children are saved, but viewCounter still counts every
                        // child. With a row of [Button, ImageView, Button], the saved viewIds are
                        // 0 and 2.
                        for (int k = 0; k < ((ViewGroup) rowLayout).getChildCount(); k++) {
                            View button = ((ViewGroup) rowLayout).getChildAt(k);

                            if (button instanceof Button) {
                                // view types: 1 = button, 11 = small button
                                int viewType = 1;
                                ArrayList<String> irCodeandRepeatcount = null;
                                final ContentValues cv = new ContentValues();
                                String buttonText[] = new String[2];
                                buttonText[0] = ((Button) button).getText().toString();
                                String buttonName = "";
                                cv.put("viewId", viewCounter);
                                cv.put("x", button.getX());
                                // y comes from the row rather than the button, so every button in
                                // a row shares one y, while x is the button's own offset.
                                cv.put("y", rowLayout.getY());
                                Log.d("x & y values", button.getX() + "and" + rowLayout.getY());
                                button.setOnLongClickListener(new CustomLongPressListener());
                                if (button instanceof Button) {
                                    button.setOnClickListener(mButtonListener);

                                }
                                cv.put("uniqueDeviceCode", mUniqueDeviceCode);
                                cv.put("device", mDeviceType);
                                cv.put("manufacturer",
                                        mBrandName);
                                cv.put("codeset", mSetOfCodeId);
                                if (viewType == 1) {
                                    AppUtils.playSound(getActivity(), button);
                                    if (buttonName != null) {
                                        cv.put("function", buttonText[0]);
                                        // The name is sent wrapped as a quoted, parenthesised
                                        // list: a button labelled Menu is looked up as ('Menu').
                                        irCodeandRepeatcount = irdbdatasource
                                                .getIRCodeAndRepeatCount(
                                                        mSetOfCodeId,
                                                        "('" + buttonText[0] + "')", false);
                                        // A button with no matching IR code is still saved, marked
                                        // disabled = 1; a found code gives 0.
                                        int isDisabled = irCodeandRepeatcount != null ? 0 : 1;
                                        cv.put("disabled", isDisabled);
                                        cv.put("isMacroElement", 1);
                                    }
                                }
                                cv.put("viewType", viewType);
                                getActivity().getSharedPreferences("Cloud", 0).edit()
                                        .putBoolean("switch", true).commit();

                                if (buttonText != null) {
                                    if (buttonText[1] != null) {
                                        String iconText = buttonText[0];
                                        cv.put("icon", buttonText[0]);
                                        cv.put("text", buttonText[1]);
                                    } else {
                                        cv.put("text", buttonText[0]);
                                    }
                                }

                                if (viewType == 1 || viewType == 11) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
                                    contentValues.put("viewId", viewCounter);
                                    contentValues.put("SetofCodesID", mSetOfCodeId);
                                    contentValues.put("Brand", mBrandName);
                                    contentValues
                                            .put("Type",
                                                    mDeviceType);
                                    if (irCodeandRepeatcount != null) {
                                        // Index 3 of the lookup result is stored as the macro's
                                        // function name, so the result must hold at least four
                                        // entries.
                                        contentValues
                                                .put("Function",
                                                        irCodeandRepeatcount
                                                                .get(3));
                                    } else {
                                        // Placeholder shown when the button has no IR code in this
                                        // code set.
                                        contentValues.put("Function", "Select Function");
                                    }
                                    contentValues.put("Delay", 0.0);
                                    contentValues.put("MacroType", 1);
                                    getActivity().getSharedPreferences("Cloud", 0).edit()
                                            .putBoolean("switch", true).commit();

                                    datasource.insertMacroFunction(contentValues);
                                }
                                // In saveToDb buttonText[1] is never filled, so "text" always
                                // holds the button's label and no "icon" is written.
                                datasource.insertDeviceActions(cv);
                            }
                            viewCounter++;
                        }
                    }
                }
                datasource.close();
                if (irdbdatasource != null)
                    irdbdatasource.close();
                final ViewTreeObserver obs = mTvLayoutRoot
                        .getViewTreeObserver();
                // Removing the listener here makes the inserts run once. Left in place, every
                // later layout pass would insert all rows again and call loadViewFromDb() again.
                obs.removeGlobalOnLayoutListener(this);
                loadViewFromDb();
            }
        });
    }

    /**
     * Loads views from xml and saves them to db.
     */
    private void loadViewFromXML() {
        Logger.log("loadViewFromXML   mBrandName : " + mBrandName);
        // Same one-shot layout listener as saveToDb(), except the root's direct children are the
        // controls.
        final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("fired", "fired==OnGlobalLayoutListener");
                irdbdatasource = IRDbSingletone.getObject(getActivity());
                if (irdbdatasource != null)
                    irdbdatasource.openR();
                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();

                // viewId is the child's index in the root, so ids match layout order with no gaps,
                // including for non-button controls.
                for (int pos = 0; pos < mTvLayoutRoot.getChildCount(); pos++) {
                    ArrayList<String> irCodeandRepeatcount = null;
                    String buttonText[] = new String[2];
                    // view types: 1 = button, 11 = small button, 5 = nav pad,
                    // 6 = volume, 7 = channel, 8 = tune, 9 = scroll rocker
                    int viewType = 1;
                    ContentValues cv = new ContentValues();
                    String buttonName = "";
                    int res = 0;
                    boolean isSelectInput = false;
                    View childView = mTvLayoutRoot.getChildAt(pos);
                    childView.setOnLongClickListener(new CustomLongPressListener());
                    if (childView instanceof Button) {
                        childView.setOnClickListener(mButtonListener);
                        // These four ids are saved as small buttons (11); every other Button is a
                        // regular button (1).
                        if (childView.getId() == R.id.small_bt
                                || childView.getId() == R.id.settopbox_A_btn
                                || childView.getId() == R.id.settopbox_B_btn
                                || childView.getId() == R.id.settopbox_C_btn) {
                            viewType = 11;
                        } else {
                            viewType = 1;
                        }
                    } else if (childView.getId() == R.id.nav_button) {
                        viewType = 5;
                        uDeviceCode = mUniqueDeviceCode;
                        vId = pos;
                        // Making the inner views non-clickable lets taps fall through to the pad
                        // itself and reach mGpadListener.
                        if (gPadToggle) {
                            childView.setOnClickListener(mGpadListener);
                            ViewGroup view = (ViewGroup) childView;
                            for (int n = 0; n < view.getChildCount(); n++) {
                                view.getChildAt(n).setClickable(false);
                            }
                        }
                        // The nav pad stores the device type as its function instead of a
                        // looked-up name.
                        cv.put("function", mDeviceType);
                    } else if (childView.getId() == R.id.rocker_parent) {
                        viewType = 6;
                        buttonText[0] = "Vol";
                        Logger.log("volume width value "
                                + childView.getWidth());
                        // Each rocker takes its function string from functionsMap via a
                        // resource-string key, passed through createRocFunction and trimmed. r
                        // must be set before this runs.
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(functionsMap.get(
                                        r.getString(R.string.roc_fun_volume)))
                                        .trim());
                    } else if (childView.getId() == R.id.program_lay) {
                        viewType = 7;
                        buttonText[0] = "Chan";
                        Logger.log("chann width value "
                                + childView.getWidth());
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(
                                        functionsMap.get(
                                                r.getString(R.string.roc_fun_channel)))
                                        .trim());
                    } else if (childView.getId() == R.id.tune_lay) {
                        viewType = 8;
                        buttonText[0] = "Tune";
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(functionsMap.get(
                                        r.getString(R.string.roc_fun_tune)))
                                        .trim());
                    } else if (childView.getId() == R.id.scroll_lay) {
                        viewType = 9;
                        buttonText[0] = "Scroll";
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(functionsMap.get(
                                        r.getString(R.string.roc_fun_scroll)))
                                        .trim());
                    }

                    if (childView instanceof Button) {
                        buttonText[0] = ((Button) childView).getText()
                                .toString();
                    } else {
                        // Any non-Button control is cast to ViewGroup. Its TextView children fill
                        // buttonText by child index, so they must sit at index 0 or 1; a TextView
                        // at index 2 or beyond overflows the two-slot array. A TextView at index 0
                        // replaces the preset label, such as "Vol".
                        for (int j = 0; j < ((ViewGroup) childView).getChildCount(); j++) {
                            View viewText = ((ViewGroup) childView)
                                    .getChildAt(j);
                            if (viewText instanceof TextView) {
                                // The nav pad's labels are skipped, so its row gets a null "text".
                                if (childView.getId() != R.id.nav_button) {
                                    buttonText[j] = ((TextView) viewText)
                                            .getText().toString();
                                }
                            }
                        }
                    }
                    cv.put("uniqueDeviceCode", mUniqueDeviceCode);
                    cv.put("device", mDeviceType);
                    cv.put("manufacturer", mBrandName);
                    cv.put("codeset", mSetOfCodeId);
                    cv.put("viewId", pos);
                    cv.put("x", childView.getX());
                    cv.put("y", childView.getY());

                    // Only buttons get a sound, a function lookup, a disabled flag and a macro
                    // row; pads and rockers keep the function set above.
                    if (viewType == 1
                            || viewType == 11)

                    {
                        AppUtils.playSound(getActivity(), childView);
                        switch (childView.getId()) {
                            case R.id.circle_btn:
                                buttonName = r.getString(R.string.ps_circle);
                                break;

                            case R.id.cd_discC_btn:
                                buttonName = r.getString(R.string.text_disc_c);
                                break;
                            case R.id.lone_btn:
                                buttonName = r.getString(R.string.ps_lone);
                                break;
                            case R.id.rone_btn:
                                buttonName = r.getString(R.string.ps_rone);
                                break;
                            case R.id.power_btn:
                                buttonName = r.getString(R.string.text_power);
                                break;
                            case R.id.ps_btn:
                                buttonName = r.getString(R.string.ps_ps);
                                break;
                            case R.id.square_btn:
                                buttonName = r.getString(R.string.ps_square);
                                break;
                            case R.id.start_btn:
                                buttonName = r.getString(R.string.ps_start);
                                break;
                            case R.id.x_btn:
                                buttonName = r.getString(R.string.ps_x);
                                break;
                            case R.id.triangle_btn:
                                buttonName = r.getString(R.string.ps_triangle);
                                break;
                            case R.id.delete_btn:
                                buttonName = r.getString(R.string.ps_delete);
                                break;
                            case R.id.select_btn:
                                buttonName = r.getString(R.string.ps_select);
                                break;
                            case R.id.stream_home_btn:
                                buttonName = r.getString(R.string.text_home);
                                break;
                            case R.id.forward_btn:
                                buttonName = r.getString(R.string.text_forward);
                                break;
                            case R.id.rewind_btn:
                                buttonName = r.getString(R.string.text_rewind);
                                break;
                            case R.id.stop_btn:
                                buttonName = r.getString(R.string.text_stop);
                                break;
                            case R.id.play_btn:
                                buttonName = r.getString(R.string.text_play);
                                break;
                            case R.id.settopbox_list_btn:
                                buttonName = r.getString(R.string.text_list);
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
                            case R.id.input_btn:

                                // For device types accepted by containsAny(), the input button
                                // uses the input-select name and is flagged, so it can get the
                                // select-input marker below.
                                if (containsAny(mDeviceType)) {
                                    buttonName = r
                                            .getString(R.string.text_input_select);
                                    isSelectInput = true;
                                } else {
                                    buttonName = r.getString(R.string.text_input);
                                }
                                break;
                            case R.id.eject_btn:
                                buttonName = r.getString(R.string.text_eject);
                                break;
                            case R.id.menu_btn:
                                buttonName = r.getString(R.string.text_menu);
                                break;
                            case R.id.record_btn:
                                buttonName = r.getString(R.string.text_record);
                                break;
                            case R.id.mute_btn:
                                buttonName = r.getString(R.string.text_mute);
                                break;
                            case R.id.previous_btn:
                                buttonName = r.getString(R.string.text_Pre);
                                break;
                            case R.id.next_btn:
                                buttonName = r.getString(R.string.text_next);
                                break;
                            case R.id.info_btn:
                                buttonName = r.getString(R.string.text_Info);
                                break;
                            case R.id.pause_btn:
                                buttonName = r.getString(R.string.text_pause);
                                break;
                            case R.id.jump_btn:
                                buttonName = r.getString(R.string.text_jump);
                                break;
                            // Buttons without a fixed id use their own label as the functionsMap
                            // key. The cast needs getText() to return a String.
                            default:
                                res = R.drawable.button_selector;
                                Log.e("image ", "image is " + res);
                                if (childView instanceof Button)
                                    buttonName = (String) ((Button) childView).getText();
                                break;
                        }
                        if (buttonName != null) {
                            // The same functionsMap value is both stored as "function" and used as
                            // the IR lookup key.
                            cv.put("function", functionsMap.get(buttonName));

                            irCodeandRepeatcount = irdbdatasource
                                    .getIRCodeAndRepeatCount(
                                            mSetOfCodeId, functionsMap.get(buttonName), false);
                            int isDisabled = irCodeandRepeatcount != null ? 0 : 1;
                            cv.put("disabled", isDisabled);
                            cv.put("isMacroElement", 1);
                        }

                    }

                    cv.put("viewType", viewType);
                    getActivity().getSharedPreferences("Cloud", 0).edit()
                            .putBoolean("switch", true).commit();
                    // When two labels were collected, slot 0 is saved as the icon and slot 1 as
                    // the text; with only one, slot 0 is the text.
                    if (buttonText != null) {
                        if (buttonText[1] != null) {
                            String iconText = buttonText[0];
                            cv.put("icon", buttonText[0]);
                            cv.put("text", buttonText[1]);
                        } else {
                            cv.put("text", buttonText[0]);
                        }
                    }
                    if (viewType == 1 || viewType == 11) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
                        contentValues.put("viewId", pos);
                        contentValues.put("SetofCodesID", mSetOfCodeId);
                        contentValues.put("Brand", mBrandName);
                        contentValues
                                .put("Type",
                                        mDeviceType);
                        if (irCodeandRepeatcount != null) {
                            contentValues
                                    .put("Function",
                                            irCodeandRepeatcount
                                                    .get(3));
                        } else {
                            // A flagged input button that has no IR code gets this marker instead
                            // of the generic placeholder.
                            if (containsAny(mDeviceType) &&
                                    isSelectInput) {
                                contentValues.put("Function", "***SELECT_INPUT***");
                            } else {
                                contentValues.put("Function", "Select Function");
                            }
                        }
                        contentValues.put("Delay", 0.0);
                        contentValues.put("MacroType", 1);
                        getActivity().getSharedPreferences("Cloud", 0).edit()
                                .putBoolean("switch", true).commit();

                        datasource.insertMacroFunction(contentValues);
                    }
                    datasource.insertDeviceActions(cv);
                }
                datasource.close();
                if (irdbdatasource != null)
                    irdbdatasource.close();
                final ViewTreeObserver obs = mTvLayoutRoot
                        .getViewTreeObserver();
                // Removing the listener after the DB work keeps this a single pass; otherwise each
                // layout would insert duplicate rows and reload the view again.
                obs.removeGlobalOnLayoutListener(this);
                loadViewFromDb();
            }
        });
    }

	public void showRenameDialog(final View view) {

		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.dialog_input1, null);

		String existingName = "";
		// The view is either a Button or a ViewGroup; anything else fails the cast. The name comes
		// from the last child that is neither an icon nor an image, and that child must be a
		// TextView.
		if (view instanceof Button)
			existingName = (String) ((Button) view).getText();
		else {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View viewText = ((ViewGroup) view).getChildAt(i);
				if (!(viewText instanceof CustomIconTextView) && !(viewText instanceof ImageView)) {
					existingName = (String) ((TextView) viewText).getText();
				}
			}
		}

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setText(existingName);
		userInput.setSelection(userInput.getText().length());
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// set prompts.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		// set dialog message
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setMessage("Enter new name").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {
				// get user input and set it to result
				// edit text
					String name = userInput.getText().toString();
					// The input is truncated before the empty check, so only a non-empty result is
					// saved; otherwise a toast is shown.
					name = AppUtils.getTruncatedString(name, false);
					if (name != null && name.length() > 0) {
						if (view instanceof Button) {
							((Button) view).setText(name);

							BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
							datasource.openW();
							ContentValues cv = new ContentValues();
							cv.put("text", name);
							MView m = (MView) view.getTag();
							// The row is keyed by unique device code and view id from the MView
							// tag. setText on the tag keeps the in-memory model in step with the
							// database.
							datasource.renameView(cv, m.getUniqueDeviceCode(), m.getViewId());
							datasource.close();
							m.setText(name);
						} else {
							MView mView=(MView) view.getTag();
							Log.e("View Type", "" + mView.getViewType());
							// Every text child in the group is renamed, with one database write
							// per child.
							for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
								View viewText = ((ViewGroup) view).getChildAt(i);
								if (!(viewText instanceof CustomIconTextView) && !(viewText instanceof ImageView)) {
									((TextView) viewText).setText(name);
									BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
									datasource.openW();
									ContentValues cv = new ContentValues();
									cv.put("text", name);
									datasource.renameView(cv, mView.getUniqueDeviceCode(), mView.getViewId());
									datasource.close();
									mView.setText(name);
								}
							}
						}
						// The cloud update runs only after the local database write.
						updateCloud();
						dialog.cancel();

					} else {
						Logger.toast(getActivity(), getString(R.string.please_enter_valid_input));
					}

					// The selection is cleared on both buttons, whether or not the name was
					// accepted.
					currentSelectedOption = -1;
				}

		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
		if (v instanceof Button) {

		}
		return null;
	}

	private void initIconButtons(final View root) {
		MView m = (MView) root.getTag();

		mIconImage = (TextView) root.findViewById(R.id.icon_image);
		mIconText = (TextView) root.findViewById(R.id.icon_text);
		mIconImage.setText(m.getIcon());
		mIconText.setText(m.getText());
	}

	private void initNavViews(final View vi) {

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

		// All five keys share mCtrlBtnListener, so the tag string is what tells them apart.
		mNavUp.setTag("(\'CURSOR UP\')");
		mNavDown.setTag("(\'CURSOR DOWN\')");
		mNavLeft.setTag("(\'CURSOR LEFT\')");
		mNavRight.setTag("(\'CURSOR RIGHT\')");
		okTv.setTag("(\'CURSOR ENTER\')");
		
	}
	
	private void initTuneCtrlViews(final View root) {

		MView tag = (MView) root.getTag();
		mTuneUp = (ImageView) root.findViewById(R.id.tune_up_btn);
		mTuneDown = (ImageView) root.findViewById(R.id.tune_down_btn);

		TextView text = (TextView) root.findViewById(R.id.tune_text);

		// The tune label is fixed and does not use the stored text.
		text.setText("Tune");
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);
		
		mTuneUp.setOnClickListener(mCtrlBtnListener);
		mTuneDown.setOnClickListener(mCtrlBtnListener);

		mTuneUp.setTag("(\'TUNER PRESET UP\')");
		mTuneDown.setTag("(\'TUNER PRESET DOWN\')");
	}

	private void initVolumeViews(final View root) {

		MView m = (MView) root.getTag();
		mVolUp = (ImageView) root.findViewById(R.id.vol_up_btn);
		mVolDown = (ImageView) root.findViewById(R.id.vol_down_btn);

		TextView text = (TextView) root.findViewById(R.id.volume_tv);
		
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);
		
		mVolUp.setOnClickListener(mCtrlBtnListener);
		mVolDown.setOnClickListener(mCtrlBtnListener);

		mVolUp.setTag("(\'VOLUME UP\')");
		mVolDown.setTag("(\'VOLUME DOWN\')");
		
	}

	private void initProgViews(final View root) {

		MView m = (MView) root.getTag();
		mProgramUp = (ImageView) root.findViewById(R.id.prog_up_btn);
		mProgramDown = (ImageView) root.findViewById(R.id.prog_down_btn);

		TextView text = (TextView) root.findViewById(R.id.prog_tv);
		
		text.setText(m.getText());
		text.setGravity(Gravity.CENTER);
		text.setMaxLines(1);
		
		mProgramUp.setOnClickListener(mCtrlBtnListener);
		mProgramDown.setOnClickListener(mCtrlBtnListener);

		mProgramUp.setTag("(\'CHANNEL UP\')");
		mProgramDown.setTag("(\'CHANNEL DOWN\')");
		
	}

	/**
	 * The content height is the lowest child bottom edge, floored at heightmtv. getY() includes
	 * translation, which is how children are placed, so a child at y 300 with height 120 gives 420
	 * and, with heightmtv 400, the root becomes 420 high. With no children it falls back to
	 * heightmtv.
	 */
	private void computelayoutHeight() {
		float height = 0;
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
			rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) height);
		} else {
			rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightmtv);
		}
		mTvLayoutRoot.setLayoutParams(rlp);
	}

	private void loadViewFromDb() {

		// Old children are removed first so a reload does not stack duplicates.
		mTvLayoutRoot.removeAllViews();
		final BridanoDBSingleton dataSource = new BridanoDBSingleton(getActivity());
		dataSource.openR();
		// This local list shadows the mData field, which this method leaves unchanged.
		ArrayList<MView> mData = dataSource.getRemoteData(mUniqueDeviceCode);
		dataSource.close();

		// The listener is added before the children, so it runs after the first layout pass that
		// measures them. It removes itself so it runs once per load, and each reload adds a new
		// one.
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				computelayoutHeight();

				ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
			}
		});

		View vi;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		Logger.log("### data available");
		if (mData != null) {

			
			MView m;
			for (int i = 0; i < mData.size(); i++) {
				m = mData.get(i);
				
				// View types 1, 11 and 12 are buttons, 5 the navigation pad, 6 volume, 7 program,
				// 8 tune and 9 the rocker. Any other type is skipped.
				switch (m.getViewType()) {
				case 1:
				case 11:
				case 12:
					// plain text button when no icon is set, icon button otherwise
					if (m.getIcon() == null || m.getIcon().length() == 0) {
						final Button btn = new Button(getActivity());
						btn.setTag(m);
						btn.setId(m.getViewId());
						btn.setMaxLines(2);
						btn.setSingleLine(false);
						btn.setPadding(0, 0, 0, 0);
						btn.setText(AppUtils.getTruncatedString(m.getText(), false));
						// Type 11 is a square of width_small with the two-way background. Other
						// types use height by width.
						if (m.getViewType() == 11) {
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width_small, width_small);
							btn.setLayoutParams(param);
							btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									getActivity().getResources().getInteger(R.integer.small_button_text_size));
						} else {
							btn.setHeight(height);
							btn.setWidth(width);
							btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
						}
						btn.setTextColor(getResources().getColor(R.color.grey_text_color));
						// Every child is placed by translation from the root's origin, not by
						// margins, so stored x and y are offsets and the height pass above must
						// read getY().
						btn.setTranslationX(m.getX());
						btn.setTranslationY(m.getY());
						btn.setOnLongClickListener(new CustomLongPressListener());
						
						if (m.getViewType() == 11) {
							btn.setBackgroundResource(R.drawable.two_way_ctrl_bg);
						} else {
							btn.setBackgroundResource(R.drawable.button_selector);
						}
						btn.setTypeface(null, Typeface.BOLD);
						if (m.isButtonTypeMacro()){
							btn.setPadding(0,0,0,0);
							btn.setText(AppUtils.getTruncatedString(m.getText(), false));
							btn.setOnClickListener(mMacroItemClickListener);
						}else{
							btn.setOnClickListener(mButtonListener);
						}
						
						mTvLayoutRoot.addView(btn);

					} else {
						vi = inflater.inflate(R.layout.icon_button_layout, null);
						vi.setLayoutParams(new LinearLayout.LayoutParams(width, width));
						vi.setTag(m);
						vi.setId(m.getViewId());
						vi.setTranslationX(m.getX());
						vi.setTranslationY(m.getY());
						vi.setOnLongClickListener(new CustomLongPressListener());
						// Input-icon buttons get mInputButtonListener only when the device subtype
						// matches. containsAny tests whether an entry contains the subtype, so a
						// shorter subtype such as "Tune" matches "Tuner". A null subtype makes
						// String.contains throw.
						if (m.getIcon().equals(getString(R.string.icon_input ))&&( containsAny(mData.get(i).getDevice()))){

							vi.setOnClickListener(mInputButtonListener);
							Log.e("Inputt", "mInputButtonListener");
						}else{
							if (m.isButtonTypeMacro()){
								vi.setOnClickListener(mMacroItemClickListener);		
								Log.e("Inputt", "mMacroItemClickListener");
							}
							else{
								vi.setOnClickListener(mButtonListener);
								Log.e("Inputt", "mButtonListener");
							}

						}

						initIconButtons(vi);

						mTvLayoutRoot.addView(vi);

					}
					break;

				case 5:
					int NAVIGATION_CIRCLE_WIDTH = (int) getResources().getDimension(R.dimen.navigation_circle_width);
					int NAVIGATION_CIRCLE_HEIGHT = (int) getResources().getDimension(R.dimen.navigation_circle_height);

					vi = inflater.inflate(R.layout.layout_nav_buttons, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					// The pad is square at 2.25 times the button width, e.g. width 100 gives 225.
					vi.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*2.25), (int)(width*2.25)));
					vi.setOnLongClickListener(new CustomLongPressListener());
					// These fields are overwritten for each pad, so they hold the last pad loaded.
					uDeviceCode=m.getUniqueDeviceCode();
					vId=m.getViewId();
					
					// In gamepad mode the whole pad takes one click listener and its children are
					// made non-clickable so taps reach the parent. Otherwise each arrow and OK
					// gets its own listener and command tag.
					if (gPadToggle) {
						vi.setOnClickListener(mGpadListener);
						ViewGroup view = (ViewGroup) vi;
						for (int n = 0; n < view.getChildCount(); n++) {
							view.getChildAt(n).setClickable(false);
						}
						
					} else {
						initNavViews(vi);
					}

					mTvLayoutRoot.addView(vi);
					
					break;
				case 6:
					vi = inflater.inflate(R.layout.volume_layout, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());
					initVolumeViews(vi);
					
					vi.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi);
					
					break;
					
				case 7:
					vi = inflater.inflate(R.layout.program_layout, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());

					
					initProgViews(vi);
					
					vi.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi);
					
					break;
				case 8:
					vi = inflater.inflate(R.layout.tune_layout, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());

					initTuneCtrlViews(vi);
					
					vi.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi);
					
					break;
				case 9:
					vi = inflater.inflate(R.layout.vertical_rocker_layout, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setOnLongClickListener(new CustomLongPressListener());

					initRockerView(vi);
					
					vi.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi);
					
					break;
				default:
					break;

				}

				Log.e("", "dimen==x=="+ m.getX()+"==y="+ m.getY());
			}
		}
				
		Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
		// The dismiss broadcast is sent even when no data was loaded, so the waiting dialog closes
		// either way.
		Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
		mContext.sendBroadcast(intent);
	}

	
	public boolean containsAny(String subtype) {
	    for (int i=0;i<SubTypes.length; ++i) 
	    	if (SubTypes[i].contains(subtype)) return true;
	    return false;
	}
	
	 @Override
	 public void onStop(){  
	  super.onStop();  
	  if(getActivity() instanceof DashboardActivity){
			((DashboardActivity) getActivity()).swipeOn();
		}
	  // Clicks are re-enabled on every child first, then pad children are disabled again if
	  // gamepad mode is on; reversing the order would leave the pad children clickable.
	  AppUtils.enableChildClicks(mTvLayoutRoot);
	  if(gPadToggle){
		  AppUtils.disablePadChildClicks(mTvLayoutRoot);
	  }
	  topBarGreen.setVisibility(View.GONE);
	  topRemoveView.setVisibility(View.GONE);
	  topBarInclude.setVisibility(View.VISIBLE);
	  showFlags();
	 }  

/**
 * This fragment shows a user-built remote layout. Request codes 100 to 103 drive its add, move,
 * delete, rename and remap modes, and every added view is written to the database.
 */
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

/**
 * Fragment for a device's remote. It builds button layouts, persists added controls, and shows
 * tutorial hints whose state lives in the "flags" shared preferences.
 */
	/**
	 * Adds a vertical rocker to the remote. It persists a row with viewType 9 and returns the new
	 * view. The tag is set before the view is added, so listeners can read the MView.
	 */
	private View addVerticalRockerToRemoteView(String rockerFunctions, String codeId, String brand) {
		Logger.log("tester " + rockerFunctions);
		// The rocker function string must hold at least three ':'-separated fields. Field [2] is
		// the label, and fewer fields throw ArrayIndexOutOfBoundsException here and below.
		String[] rockerFunArr = rockerFunctions.split(":");
		View btn = getActivity().getLayoutInflater().inflate(R.layout.vertical_rocker_layout, null);
		((TextView) btn.findViewById(R.id.rocker_name_txt)).setText(AppUtils.getTruncatedString(rockerFunArr[2], true));
		btn.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		btn.setOnLongClickListener(new CustomLongPressListener());

		// The id is derived from the current child count plus one, so it depends on how many views
		// the root already holds.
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
		initRockerView(btn);
		mTvLayoutRoot.addView(btn);

		ContentValues cv = new ContentValues();

		cv.put("uniqueDeviceCode", mUniqueDeviceCode);
		cv.put("device", mDeviceType);
		cv.put("manufacturer", brand);
		cv.put("codeset", codeId);
		cv.put("function", rockerFunctions);
		cv.put("viewType", 9);
		cv.put("viewId", btn.getId());
		// The database keeps the full label, while the MView tag holds the truncated one.
		cv.put("text", rockerFunArr[2]);
		// The view has not been attached or laid out yet, so getX()/getY() give left +
		// translation, which is 0 for a freshly inflated view. The stored position is therefore
		// (0, 0).
		cv.put("x", btn.getX());
		cv.put("y", btn.getY());
		cv.put("disabled", 0);

		// The database is opened and closed around this single insert.
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();
		return btn;
	}

	private void refreshPager() {
		((DashboardActivity) mContext).refreshfragments();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Each hint's visibility is restored from its persisted flag. Hints the user has already acted
	 * on stay hidden.
	 */
	private void showFlags() {
		boolean isEdited = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getBoolean("editbuttons", false);
		if (!isEdited) {
			mEditButtonsFg.setVisibility(View.VISIBLE);
		}
		
		boolean isSwitched = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getBoolean("switchremotes", false);
		if (!isSwitched) {
			mSwitchRemoteFg.setVisibility(View.VISIBLE);
		}
		
		int cnt = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getInt("dontseeflagcnt", 0);
		// The "don't see" hint keeps showing while the counter is 0..7. Each press of the edit or
		// add-buttons control adds one to it.
		if (cnt<=7) {
			mDontSeeFg.setVisibility(View.VISIBLE);
		}else{
			mDontSeeFg.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * All three hints are hidden together, whatever their persisted state.
	 */
	private void hideFlags() {
		mEditButtonsFg.setVisibility(View.GONE);
		mSwitchRemoteFg.setVisibility(View.GONE);
		mDontSeeFg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.settings_btn:
			mContext.getSharedPreferences("flags",Context.MODE_PRIVATE).edit().putBoolean("editbuttons",true).commit();
			// The top bar height is recorded before the options activity launches, so it is
			// available while that activity runs.
			AppUtils.topHeight = topBarInclude.getHeight();			
			setTutorialViewsVisibility();
			Bundle bundle = new Bundle();
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
			bundle.putInt(StringUtils.KEY_REQ, 2);
			// The request code is 100. The KEY_REQ value of 2 tells
			// OptionsRemoteListDialogActivity which mode to open in.
			launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false, 100);
			if(mEditButtonsFg.getVisibility() == View.VISIBLE){
				mEditButtonsFg.setVisibility(View.GONE);		
			}
			// commit() writes synchronously, so the re-read below sees the incremented value. For
			// example, 7 becomes 8, which passes the > 7 test and hides the hint for good.
			int cnt = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getInt("dontseeflagcnt", 0);
			mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putInt("dontseeflagcnt",cnt+1).commit();
			cnt = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getInt("dontseeflagcnt", 0);

			if (cnt>7&&mDontSeeFg.getVisibility() == View.VISIBLE) {
				mDontSeeFg.setVisibility(View.GONE);
			}
			break;

		case R.id.top_menu:
			mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putBoolean("switchremotes", true).commit();
			mSwitchRemoteFg.setVisibility(View.GONE);
			Bundle b = new Bundle();
			Fragment fragment;
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// An existing device list under "uniqueTag" is reused, and a new one is created only
			// when none is found.
			fragment = fm.findFragmentByTag("uniqueTag");
			if (fragment == null) {
				fragment = DevicesFragment.newInstance(b, settingsCallBack);
			} 
			FragmentTransaction ftransaction = fm.beginTransaction();
			ftransaction.setCustomAnimations(R.anim.anim_push_top_in, R.anim.anim_push_top_out, R.anim.anim_push_top_in, R.anim.anim_push_top_out);
			ftransaction.add(R.id.device_list, fragment,  "uniqueTag").addToBackStack(null).commit();
			break;

		case R.id.top_bar_green:
			// Exit edit mode only when the green bar is actually showing. Otherwise the tap is
			// ignored.
			if (topBarGreen.isShown()) {
				currentSelectedOption = -1;
				// Order matters here. Clicks on every child are re-enabled first, and then pad
				// clicks are turned off again when gPadToggle is set, so the pad stays inert in
				// that mode.
				AppUtils.enableChildClicks(mTvLayoutRoot);
				disableTouchTochilds(mTvLayoutRoot);
				
				if (gPadToggle) {
					AppUtils.disablePadChildClicks(mTvLayoutRoot);
				}
				topBarGreen.setVisibility(View.GONE);
				topBarInclude.setVisibility(View.VISIBLE);
				showFlags();
			}
			
			break;
		case R.id.top_bar_green_button:
			currentSelectedOption = -1;
			
			topBarGreen.setVisibility(View.GONE);
			topBarInclude.setVisibility(View.VISIBLE);
			showFlags();
			// Unlike the bar tap above, this button also clears delete mode and turns pager
			// swiping back on.
			deleteView = false;
			AppUtils.enableChildClicks(mTvLayoutRoot);
			disableTouchTochilds(mTvLayoutRoot);
			if (gPadToggle) {
				AppUtils.disablePadChildClicks(mTvLayoutRoot);
			}
			if (getActivity() instanceof DashboardActivity) {
				((DashboardActivity) getActivity()).swipeOn();
			}
			break;
			
		case R.id.close_icon:
			mDontSeeFg.setVisibility(View.GONE);
			// 8 is the first value above the threshold of 7 in showFlags, so closing the hint
			// suppresses it the same way eight visits to the edit screen would.
			mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putInt("dontseeflagcnt", 8).commit();
			break;
			
		case R.id.add_now_buttons:
			mContext.getSharedPreferences("flags",Context.MODE_PRIVATE).edit().putBoolean("editbuttons",true).commit();
			AppUtils.topHeight = topBarInclude.getHeight();			
			setTutorialViewsVisibility();
			Bundle bundle1 = new Bundle();
			bundle1.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
			bundle1.putInt(StringUtils.KEY_REQ, 2);
			launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle1, false, 100);
			if(mEditButtonsFg.getVisibility() == View.VISIBLE){
				mEditButtonsFg.setVisibility(View.GONE);		
			}
			int cnt1 = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getInt("dontseeflagcnt", 0);
			mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putInt("dontseeflagcnt",cnt1+1).commit();
			cnt1 = mContext.getSharedPreferences("flags", Context.MODE_PRIVATE).getInt("dontseeflagcnt", 0);

			if (cnt1>7&&mDontSeeFg.getVisibility() == View.VISIBLE) {
				mDontSeeFg.setVisibility(View.GONE);
			}
			break;
		case R.id.gesture_fade_help :
			mTvLayoutRootGestureDirec.setVisibility(View.VISIBLE);
			break;
		}
	
	}

	

	@Override
	public void noIRCodeCallBack(final View view) {
		showNoIRCodeDialogToRemap(new IDialogButtonsCallBack() {

			@Override
			public void positiveButtonClickCallBack() {
				// Remapping needs the view that failed. A null view makes the positive button a
				// no-op.
				if (view != null)
					onClickRemap(view);
			}

			@Override
			public void negativeButtonClickCallBack() {

			}

		});
	}

	private void showToast(String swipeDirection) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_gesture_toast, (ViewGroup) (ViewGroup) mContext.findViewById(R.id.gesture_toast));

		TextView sentCommand = (TextView) layout.findViewById(R.id.gesture_toast_text);
		sentCommand.setText(swipeDirection);

		final Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.show();

		// The custom toast is cancelled after 600 ms, which is shorter than Toast.LENGTH_SHORT, so
		// gesture feedback flashes only briefly.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, 600);
	}

	/**
	 * Builds the fixed PlayStation layout. Each control is placed by translation inside
	 * mTvLayoutRoot, and sizes are multiples of boxWidth.
	 */
	private void createButtonsPlayStn()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// Clearing first keeps repeated calls from stacking a second copy of the layout.
		mTvLayoutRoot.removeAllViews();

		int screenWidth = display.getWidth();
		// Every size derives from this unit. On a 1080 px wide display with
		// paddingsToSupportIphone[0] = 0, boxWidth = (int)(1080 / 5.8) = 186, and the rows below
		// fall at y = 0, 418, 604, 790, 976, 1162 and 1348.
		int boxWidth = (int) ((screenWidth - paddingsToSupportIphone[0])/5.8);
		int maxWidth = (display.getWidth()-paddingsToSupportIphone[0]);
		
		
		display.getMetrics(metrics);
		float logicalDensity = metrics.density;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);
		
		int tempX = 0;
		
		int tempY = 0;
		
		int boxCount = 0;
		
		// The left margin is three quarters of a box, which is 139 px for boxWidth 186.
		tempX=boxWidth*3/4+0;
		tempY=0;
		
		//code for Triangle
		Button btn = new Button(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(boxWidth, boxWidth);
		btn.setBackgroundResource(R.drawable.button_selector);
		btn.setHeight(boxWidth);
		btn.setWidth(boxWidth);
		btn.setPadding(0, 0, 0, 0);
		Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
		btn.setTranslationX(tempX);
		btn.setTranslationY(tempY);

		btn.setText("Triangle");
		btn.setId(R.id.triangle_btn);

		

		btn.setLayoutParams(param);

		boxCount++;
		tempX=tempX+boxWidth;
					
		mTvLayoutRoot.addView(btn);
		
		//Code for Navigation Buttons
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(boxWidth*2.25), (int)(boxWidth*2.25));	
		
		// The navigation pad overlaps Triangle by one eighteenth of tempX. For example, 325 - 18
		// gives x = 307, and the pad is 2.25 boxes square (418 px).
		tempX=tempX-(tempX)/18;
				
		vi.setTranslationX(tempX);
		vi.setTranslationY(tempY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);		
		
		// Circle starts at the right edge of the pad, pulled left by a tenth of a box: 307 + 418 -
		// 18 = 707.
		tempX=tempX+(int)(boxWidth*2.25);
		tempX=tempX-(boxWidth/10);
		
		//Code for Circle
		Button btn1 = new Button(getActivity());
		btn1.setBackgroundResource(R.drawable.button_selector);
		btn1.setHeight(boxWidth);
		btn1.setWidth(boxWidth);
		btn1.setPadding(0, 0, 0, 0);
		Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
		btn1.setTranslationX(tempX);
		btn1.setTranslationY(tempY);
		
		btn1.setText("Circle");
		btn1.setId(R.id.circle_btn);

		

		btn1.setLayoutParams(param);
		
		
		boxCount++;
		tempX=tempX+boxWidth;
					
		mTvLayoutRoot.addView(btn1);
		
		boxCount=0;
		
		tempX=boxWidth*3/4+0;
		
		// This row sits directly under the 2.25-box pad. Its three buttons are spaced 1.5 boxes
		// apart, at 139, 418 and 697.
		tempY=tempY+(int)(boxWidth*2.25);
		
		//Square, PS, X
		for(int i=0;i<3;i++){
			Button btn2 = new Button(getActivity());
			btn2.setBackgroundResource(R.drawable.button_selector);
			btn2.setHeight(boxWidth);
			btn2.setWidth(boxWidth);
			btn2.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn2.setTranslationX(tempX);
			btn2.setTranslationY(tempY);
			

			

			btn2.setLayoutParams(param);

			boxCount++;
			tempX=tempX+boxWidth+(boxWidth/2);
			
			switch(i){
				case 0 : btn2.setText("Square");
						 btn2.setId(R.id.square_btn);
						 break;
			
				case 1 : btn2.setText("PS");
						 btn2.setId(R.id.ps_btn);
						 break;
				case 2 : btn2.setText("X");
						 btn2.setId(R.id.x_btn);
						 break;
			
				default : break;
			}
			
			mTvLayoutRoot.addView(btn2);
		}
		
		tempX=boxWidth*3/4+0;
		
		tempY=tempY+boxWidth;
		
		//L1, Select, Start, R1
		for(int i=0;i<4;i++){
			Button btn2 = new Button(getActivity());
			btn2.setBackgroundResource(R.drawable.button_selector);
			btn2.setHeight(boxWidth);
			btn2.setWidth(boxWidth);
			btn2.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn2.setTranslationX(tempX);
			btn2.setTranslationY(tempY);
			

			

			btn2.setLayoutParams(param);

			boxCount++;
			tempX=tempX+boxWidth;
			
			switch(i){
				case 0 : btn2.setText("L1");
						 btn2.setId(R.id.lone_btn);
						 break;
			
				case 1 : btn2.setText("Select");
				 		 btn2.setId(R.id.select_btn);
				 		 break;
			
				case 2 : btn2.setText("Start");
				 		 btn2.setId(R.id.start_btn);
				 		 break;
				case 3 : btn2.setText("R1");
				 		 btn2.setId(R.id.rone_btn);
				 		 break;
				
				default : break;
				
			}
			
			mTvLayoutRoot.addView(btn2);
		}

		
		//Play, Stop, Pause
	
		
		tempX=boxWidth*2+0;
	
		tempY=tempY+boxWidth;
		
		// The media row starts at 2 boxes minus three quarters of a box, which is 372 - 139 = 233.
		tempX=tempX-(boxWidth*3/4);
		
		for(int i=0;i<3;i++){
			
			LinearLayout btn3 = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(boxWidth, boxWidth);
			btn3.setOrientation(LinearLayout.VERTICAL);
			btn3.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			
			btn3.setBackgroundResource(R.drawable.button_selector);
			btn3.setTranslationX(tempX);
			btn3.setTranslationY(tempY);
			btn3.setLayoutParams(param3);

			boxCount++;
			tempX=tempX+boxWidth;
			
			switch(i){
				case 0 : customicon.setText(getResources().getString(R.string.icon_play));
						 customtext.setText("Play");
						 btn3.setId(R.id.play_btn);
				 		 break;
				
				case 1 : customicon.setText(getResources().getString(R.string.icon_stop));
						 customtext.setText("Stop");
						 btn3.setId(R.id.stop_btn);
				 		 break;
				case 2 : customicon.setText(getResources().getString(R.string.icon_pause));
						 customtext.setText("Pause");
						 btn3.setId(R.id.pause_btn);
				 		 break;
				default : break;
				
			}
			
			btn3.addView(customicon);
			btn3.addView(customtext);
			
			mTvLayoutRoot.addView(btn3);
		}
		
		
		tempX=boxWidth*3/4+0;
		
		tempY=tempY+boxWidth;
		
		//Rewind, Previous, Next, Forward
		for(int i=0;i<4;i++){
			LinearLayout btn4 = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(boxWidth, boxWidth);
			btn4.setOrientation(LinearLayout.VERTICAL);
			btn4.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams paramicon2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon2 = new CustomIconTextView(getActivity());
			customicon2.setGravity(Gravity.CENTER);
			TextView customtext2 = new TextView(getActivity());
			customtext2.setGravity(Gravity.CENTER);
			customicon2.setLayoutParams(paramicon2);
			customtext2.setLayoutParams(paramicon2);
			
			btn4.setBackgroundResource(R.drawable.button_selector);
			btn4.setTranslationX(tempX);
			btn4.setTranslationY(tempY);
			btn4.setLayoutParams(param5);

			boxCount++;
			tempX=tempX+boxWidth;
			
			switch(i){
				case 0 : customicon2.setText(getResources().getString(R.string.icon_rewind));
						 customtext2.setText("Rewind");
						 btn4.setId(R.id.rewind_btn);	
				 		 break;
			
				case 1 : customicon2.setText(getResources().getString(R.string.icon_previous));
						customtext2.setText("Prev");
				 		 btn4.setId(R.id.previous_btn);
				 		 break;
				 		
				case 2 : customicon2.setText(getResources().getString(R.string.icon_next));
						customtext2.setText("Next");
						btn4.setId(R.id.next_btn);
						break;
				case 3 :customicon2.setText(getResources().getString(R.string.icon_forward));
						customtext2.setText("Forward");
						btn4.setId(R.id.forward_btn);
						break;
				
				default : break;
				
			}
			
			btn4.addView(customicon2);
			btn4.addView(customtext2);
			
			mTvLayoutRoot.addView(btn4);
		}
				
		boxCount=0;		
		
		tempX=boxWidth+0+(boxWidth*4/3);
	
		tempY=tempY+boxWidth;
		
		// The first rocker sits at 4/3 of a box, which is 248 px. Each rocker is one box wide and
		// two boxes tall, and the second starts two boxes further right at 620.
		tempX=tempX-boxWidth;
		
		//Scroll rocker, then volume rocker
		for(int i=0;i<2;i++){
			View btn5;
			if(i==1){
				btn5 = inflater.inflate(R.layout.volume_layout,null);
				btn5.setId(R.id.rocker_parent);
			}else{
				btn5 = inflater.inflate(R.layout.vertical_rocker_layout, null);
				TextView v2 = (TextView) btn5.findViewById(R.id.rocker_name_txt);
				v2.setText("Scroll");
				btn5.setId(R.id.scroll_lay);
			}
			
			
			LinearLayout.LayoutParams paramroc = new LinearLayout.LayoutParams(boxWidth, boxWidth*2);

			btn5.setTranslationX(tempX);
			btn5.setTranslationY(tempY);

			btn5.setLayoutParams(paramroc);

			boxCount++;
			
			mTvLayoutRoot.addView(btn5);
			tempX=tempX+(boxWidth*2);
		}
		
		tempX=boxWidth*2+0;
		
		// Mute sits on the rockers' row, centred between them at 2 1/3 boxes (434 px).
		tempX=tempX+(boxWidth*1/3);
		
		//Mute
		LinearLayout btn6 = new LinearLayout(getActivity());
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(boxWidth, boxWidth);
		btn6.setOrientation(LinearLayout.VERTICAL);
		btn6.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams paramicon3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomIconTextView customicon3 = new CustomIconTextView(getActivity());
		customicon3.setGravity(Gravity.CENTER);
		TextView customtext3 = new TextView(getActivity());
		customtext3.setGravity(Gravity.CENTER);
		customicon3.setLayoutParams(paramicon3);
		customtext3.setLayoutParams(paramicon3);
		
		btn6.setBackgroundResource(R.drawable.button_selector);
		btn6.setTranslationX(tempX);
		btn6.setTranslationY(tempY);
		btn6.setLayoutParams(param6);

		boxCount++;
		
		customicon3.setText(getResources().getString(R.string.icon_mute));
		customtext3.setText("Mute");
		btn6.setId(R.id.mute_btn);
		
		btn6.addView(customicon3);
		btn6.addView(customtext3);
		
		mTvLayoutRoot.addView(btn6);
		
		// Delete goes one box below Mute at the same x.
		tempY=tempY+boxWidth;
		
		//code for delete button
		Button btn7 = new Button(getActivity());
		btn7.setBackgroundResource(R.drawable.button_selector);
		btn7.setHeight(boxWidth);
		btn7.setWidth(boxWidth);
		btn7.setPadding(0, 0, 0, 0);
		Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
		btn7.setTranslationX(tempX);
		btn7.setTranslationY(tempY);

		btn7.setText("Delete");
		btn7.setId(R.id.delete_btn);

		

		btn7.setLayoutParams(param);

		mTvLayoutRoot.addView(btn7);
	
	}

/**
 * Builds the TV and set-top-box remote layouts in code. Every control is sized from one cell width
 * and placed by translation inside a RelativeLayout, so positions are absolute pixel offsets from
 * its top-left corner.
 */
	/**
	 * Lays out the TV remote: a keypad on the left, Power/Input and Info/Menu rows on the right,
	 * Jump/Mute, the navigation pad, and then volume and program rockers.
	 */
	private void createButtonsTv(RelativeLayout mTvLayoutRoot) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Rebuilds from scratch. Without clearing, a second call would stack another set of views
		// with the same ids.
		mTvLayoutRoot.removeAllViews();
		// The width is split into 5.8 cells. For example, 1080 px with 40 px padding gives 1040 /
		// 5.8 = 179.3, truncated to 179.
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth = display.getWidth() - paddingsToSupportIphone[0];
		float deviceDensity = 0;
		display.getMetrics(metrics);
		deviceDensity = metrics.density;
		// These params assume the root sits inside a FrameLayout and fills it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);
		int width = 3;
		int limitBtnWidth = 0;

		int tempX = 0;
		int tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		// Keypad of 11 cells, 3 per row. It ends with tempY = 3 * gridWidth and tempX = 2 *
		// gridWidth, and later steps rely on those values.
		for (int i = 0; i < 11; i++) {
			Button btn = new Button(getActivity());
			// No RelativeLayout rules are set, so only the width and height are kept. Each child
			// starts at the top-left corner and its translation places it.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText((i + 1) + "");
			btn.setLayoutParams(param);
			limitBtnWidth++;
			if (limitBtnWidth == width) {
				tempY = tempY + gridWidth;
				tempX = 0;
				limitBtnWidth = 0;
			} else {
				// These overrides sit only in the non-row-end branch. They work because i = 9 and
				// i = 10 are the first and second cells of row four. With a different width they
				// could be skipped.
				if (i == 9) {
					btn.setText(".");
				} else if (i == 10) {
					btn.setText("0");
				}

				tempX = tempX + gridWidth;
			}
			mTvLayoutRoot.addView(btn);
		}
		limitBtnWidth = 0;
		// Power Button and Input
		for (int i = 0; i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			// Power and Input step leftwards from the right edge: 861, then 682 for a 1040 px
			// width and 179 px cells.
			tempRightX -= gridWidth;
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_power));
				customtext.setText("Power");
				btn.setId(R.id.power_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_input));
				customtext.setText("Input");
				btn.setId(R.id.input_btn);
				break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		// INFO and MENU Button
		tempRightX = maxWidth - gridWidth;
		tempRightY = tempRightY + gridWidth;

		for (int i = 0; i < 2; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			tempRightX -= gridWidth;
			switch (i) {
			case 0:
				btn.setText("Info");
				btn.setId(R.id.info_btn);
				break;
			case 1:
				btn.setText("Menu");
				btn.setId(R.id.menu_btn);
				break;
			}
			mTvLayoutRoot.addView(btn);
		}
		limitBtnWidth = 0;

		// Jump and Mute Button
		tempY = tempY + gridWidth;
		// This reuses tempX from the keypad, so Jump and Mute stand in the third column.
		// limitBtnWidth reaches 1 on every pass, so each button drops one cell.
		for (int i = 0; i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			if (limitBtnWidth == 1) {
				tempY = tempY + gridWidth;
				limitBtnWidth = 0;
			}
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_jump));
				customtext.setText("Jump");
				btn.setId(R.id.jump_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_mute));
				customtext.setText("Mute");
				btn.setId(R.id.mute_btn);
				break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		// Navigation pad
		tempRightY = (int) (tempRightY + gridWidth);
		// The pad is 2.25 cells square and right-aligned. For example, 179 * 2.25 = 402.75,
		// truncated to 402, so x = 1040 - 402 = 638.
		int tempRightPadX = maxWidth - (int) (gridWidth * 2.25);
		// Inflating with a null parent drops the XML root's layout params, so they are set
		// explicitly below.
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int) (gridWidth * 2.25), (int) (gridWidth * 2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		tempX = (int) (maxWidth - gridWidth);
		// This starts below the pad with a half-cell gap. For example, 358 + 402.75 + 89 = 849.75,
		// truncated to 849. The half cell uses integer division.
		tempY = (int) (tempRightY + (gridWidth * 2.25) + (gridWidth / 2));
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < 2; i++) {
			View btn;
			if (i == 0) {
				btn = inflater.inflate(R.layout.volume_layout, null);
				btn.setId(R.id.rocker_parent);
			} else {
				btn = inflater.inflate(R.layout.program_layout, null);
				btn.setId(R.id.program_lay);
			}
			// Each rocker is one cell wide and two tall. Volume takes the right-most column and
			// program the column to its left.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth * 2);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			mTvLayoutRoot.addView(btn);
			tempX -= gridWidth;
		}
	}

	/**
	 * Lays out the set-top-box remote: a 12-key pad, Power/Info, the A/B/C column, the navigation
	 * pad, eight play controls and a program rocker.
	 */
	private void createButtonsSetUpBox(RelativeLayout mTvLayoutRoot) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		mTvLayoutRoot.removeAllViews();
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth = display.getWidth() - paddingsToSupportIphone[0];
		float deviceDensity = 0;
		display.getMetrics(metrics);
		deviceDensity = metrics.density;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);
		int width = 3;
		int limitBtnWidth = 0;

		int tempX = 0;
		int tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		for (int i = 0; i < 12; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText((i + 1) + "");
			btn.setLayoutParams(param);
			limitBtnWidth++;
			if (limitBtnWidth == width) {
				mTvLayoutRoot.addView(btn);
				tempY = tempY + gridWidth;
				tempX = 0;
				limitBtnWidth = 0;
			} else {
				mTvLayoutRoot.addView(btn);
				tempX = tempX + gridWidth;
			}
			// Unlike the TV keypad, these overrides run after both branches, so every index gets
			// its label. Changing the text after addView still updates the view.
			if (i == 9) {
				btn.setText("Guide");
			} else if (i == 10) {
				btn.setText("0");
			} else if (i == 11) {
				btn.setText("List");

			}
		}
		limitBtnWidth = 0;
		// Power Button and Info
		for (int i = 0; i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			// This is always true, so Power sits at y = 0 and Info at y = gridWidth in the
			// right-most column.
			if (limitBtnWidth == 1) {
				tempRightY = tempRightY + gridWidth;
				limitBtnWidth = 0;
			}
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_power));
				customtext.setText("Power");
				btn.setId(R.id.power_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_info));
				customtext.setText("Info");
				btn.setId(R.id.info_btn);
				break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		limitBtnWidth = 0;

		// / A , B & C Button
		tempRightY = 0;
		// A, B and C form a column just left of the Power/Info column, starting again from the
		// top.
		tempRightX = tempRightX - width_small;
		for (int i = 0; i < 3; i++) {

			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width_small, width_small);
			btn.setBackgroundResource(R.drawable.two_way_ctrl_bg);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			if (i == 0) {
				btn.setId(R.id.settopbox_A_btn);
				btn.setText("A");
			} else if (i == 1) {
				btn.setId(R.id.settopbox_B_btn);
				btn.setText("B");
			} else if (i == 2) {
				btn.setId(R.id.settopbox_C_btn);
				btn.setText("C");
			}
			btn.setLayoutParams(param);
			limitBtnWidth++;
			tempRightY = tempRightY + width_small;
			limitBtnWidth = 0;
			mTvLayoutRoot.addView(btn);
		}
		// /Navigation Button
		int tempRightPadX = maxWidth - (int) (gridWidth * 2.25);
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int) (gridWidth * 2.25), (int) (gridWidth * 2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		limitBtnWidth = 0;
		// Play controls start under the keypad at tempY = 4 * gridWidth, with 4 per row over two
		// rows, leaving tempY = 6 * gridWidth.
		tempX = 0;
		// Play controls
		for (int i = 0; i < 8; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			if (limitBtnWidth == 4) {
				tempY = tempY + gridWidth;
				tempX = 0;
				limitBtnWidth = 0;
			} else {
				tempX = tempX + gridWidth;
			}
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_play));
				customtext.setText("Play");
				btn.setId(R.id.play_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_stop));
				customtext.setText("Stop");
				btn.setId(R.id.stop_btn);
				break;
			case 2:
				customicon.setText(getResources().getString(R.string.icon_pause));
				customtext.setText("Pause");
				btn.setId(R.id.pause_btn);
				break;
			case 3:
				customicon.setText(getResources().getString(R.string.icon_record));
				customtext.setText("Record");
				btn.setId(R.id.record_btn);
				break;
			case 4:
				customicon.setText(getResources().getString(R.string.icon_rewind));
				customtext.setText("Rewind");
				btn.setId(R.id.rewind_btn);

				break;
			case 5:
				customicon.setText(getResources().getString(R.string.icon_previous));
				customtext.setText("Prev");
				btn.setId(R.id.previous_btn);
				break;
			case 6:
				customicon.setText(getResources().getString(R.string.icon_next));
				customtext.setText("Next");
				btn.setId(R.id.next_btn);
				break;
			case 7:
				customicon.setText(getResources().getString(R.string.icon_forward));
				customtext.setText("Forward");
				btn.setId(R.id.forward_btn);
				break;

			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		tempX = maxWidth - gridWidth;
		// Moving back one row lines the two-cell program rocker up with the second play-control
		// row, for example y = 5 * 179 = 895.
		tempY = tempY - gridWidth;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < 1; i++) {
			View btn;
			btn = inflater.inflate(R.layout.program_layout, null);
			btn.setId(R.id.program_lay);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth * 2);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			mTvLayoutRoot.addView(btn);
		}
	}

/**
 * Builds remote keypads in code, one builder per layout (DVD, CD, sound bar). Each places its
 * buttons on a square grid whose cell size comes from the screen width.
 */
	private void createButtonsDVD(RelativeLayout mTvLayoutRoot) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// Clearing first makes the builder repeatable. A second call replaces the layout instead
		// of stacking duplicate views and ids.
		mTvLayoutRoot.removeAllViews();

		// grid cell size: the usable width split into 5.8 columns
		int gridWidth =  (int) ((display.getWidth()-paddingsToSupportIphone[0])/5.8);
		// Example: for a display 1080 px wide with padding 0, gridWidth is 186 (1080 / 5.8 =
		// 186.2) and tempRightX is 894, the rightmost cell. On the left, a 4-cell grid ends at
		// 744, leaving a 0.8-cell gap before that column.
		int maxWidth = display.getWidth()-paddingsToSupportIphone[0];

		display.getMetrics(metrics);


		float threshold =  metrics.density;
		// These params expect the root to sit in a FrameLayout. MATCH_PARENT keeps it as large as
		// its container, so children translated far from the origin are not clipped.
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(rlp);

		int tempX = 0, tempY = 0 , tempRightX = (int)maxWidth - gridWidth , tempRightY = 0;
		int widthSoFar = 0;
		//Power and eject
		for (int i = 0 ;i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			// Children get no RelativeLayout rules, so every one lays out at the root's top-left
			// corner and is positioned only by translation. Of the LinearLayout params, only width
			// and height take effect.
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);

			btn.setLayoutParams(param);

			widthSoFar++;
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_power));
			customtext.setText("Power");
			// Only Power moves the cursor left. Power takes the rightmost cell of row 0 and Eject
			// the cell beside it.
			tempRightX -= gridWidth;
			btn.setId(R.id.power_btn);
			break;
			case 1 : customicon.setText(getResources().getString(R.string.icon_eject));
			customtext.setText("Eject");
			btn.setId(R.id.eject_btn);
			break;
			}
			// The icon is added before the label, so it sits above the text in the vertical
			// layout.
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//Top menu and Menu
		tempRightX = (int)maxWidth - gridWidth;
		tempRightY += gridWidth;

		for (int i = 0 ;i < 2; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			// The padding reset must come after setBackgroundResource, which applies the
			// drawable's own padding. Otherwise labels such as "Top Menu" are squeezed inside a
			// one-cell button.
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);

			widthSoFar++;
			{
				// Unlike the Power row, the cursor moves on every pass: Top Menu is rightmost on
				// row 1, Menu one cell to its left.
				tempRightX -= gridWidth;

			}
			switch(i){
			case 0 : btn.setText("Top Menu");
			btn.setId(R.id.top_menu);
			break;
			case 1 : btn.setText("Menu");
			btn.setId(R.id.menu_btn);
			break;
			}
			mTvLayoutRoot.addView(btn);
		}

		//gesture--------------------
		tempRightY += gridWidth;

		// The nav pad is 2.25 cells square and flush with the right edge. With gridWidth 186 its
		// side is 418 and it starts at x 662, directly below the Top Menu row.
		int tempRightPadX = (int)maxWidth - (int)((gridWidth)*2.25);

		// Inflating with no parent drops the layout's root size attributes, so the 2.25-cell
		// params set below are the ones that apply.
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(2.25*gridWidth),(int)(2.25*gridWidth));

		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);

		widthSoFar = 0;
		tempY = tempRightY;
		// tempY is an int, so the compound add truncates the 2.25-cell pad height. With gridWidth
		// 186 and tempRightY 372, 372 + 418.5 gives 790, the row just under the nav pad.
		tempY += ((gridWidth)*2.25);
		for (int i = 0 ;i < 8; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);

			widthSoFar++;
			// Four buttons per row; the fourth wraps the cursor to x 0 on the next row, so eight
			// buttons fill two rows.
			if(widthSoFar == 4)
			{
				tempY+=gridWidth;
				tempX = 0;
				widthSoFar = 0;
			}else
			{
				tempX += gridWidth;

			}
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_play));
			customtext.setText("Play");
			btn.setId(R.id.play_btn);
			break;

			case 1 : customicon.setText(getResources().getString(R.string.icon_stop));
			customtext.setText("Stop");
			btn.setId(R.id.stop_btn);
			break;

			case 2 : customicon.setText(getResources().getString(R.string.icon_pause));
			customtext.setText("Pause");
			btn.setId(R.id.pause_btn);
			break;

			case 3 : customicon.setText(getResources().getString(R.string.icon_record));
			customtext.setText("Record");
			btn.setId(R.id.record_btn);
			break;

			case 4 : customicon.setText(getResources().getString(R.string.icon_rewind));
			customtext.setText("Rewind");
			btn.setId(R.id.rewind_btn);
			break;

			case 5 : customicon.setText(getResources().getString(R.string.icon_previous));
			customtext.setText("Prev");
			btn.setId(R.id.previous_btn);
			break;

			case 6 : customicon.setText(getResources().getString(R.string.icon_next));
			customtext.setText("Next");
			btn.setId(R.id.next_btn);
			break;

			case 7 : customicon.setText(getResources().getString(R.string.icon_forward));
			customtext.setText("Forward");
			btn.setId(R.id.forward_btn);
			break;

			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//exit button
		tempRightX = (int)maxWidth - gridWidth;
		// After two full rows the transport loop leaves tempY one row past the grid. Stepping back
		// one cell puts Exit on the second transport row, in the right column. With gridWidth 186
		// that is x 894, clear of the grid, which ends at 744.
		tempY-= gridWidth;

		for (int i = 0 ;i < 1; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempY);
			btn.setText("Exit");
			btn.setLayoutParams(param);

			widthSoFar++;

			mTvLayoutRoot.addView(btn);
		}
	}


	private void createButtonsCD(RelativeLayout mTvLayoutRoot) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		mTvLayoutRoot.removeAllViews();

		// grid cell size: the usable width split into 5.8 columns
		int gridWidth =  (int) ((display.getWidth()-paddingsToSupportIphone[0])/5.8);
		int maxWidth = display.getWidth()-paddingsToSupportIphone[0];

		display.getMetrics(metrics);


		float threshold =  metrics.density;
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(rlp);

		//Numeric buttons
		int widthSoFar = 0;


		int tempX = 0, tempY = 0, tempRightX = (int)maxWidth - gridWidth , tempRightY = 0 ;

		for (int i = 0 ;i < 10; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText((i+1)+"");
			btn.setLayoutParams(param);

			widthSoFar++;
			// Three keys per row: keys 1 to 9 fill rows 0 to 2 at x 0, one and two cells.
			if(widthSoFar == 3)
			{
				mTvLayoutRoot.addView(btn);
				tempY+=gridWidth;
				// the last key ("0") goes in the middle column of the next row
				if(i == 8)
				{
					// tempX is two cells at this point, so one step back gives x = gridWidth. Key
					// ten then leaves widthSoFar at 1, which only moves tempX, so the keypad ends
					// with tempY three rows down.
					tempX  -= gridWidth;
				}else{
					tempX = 0;
				}
				widthSoFar = 0;
			}else
			{
				mTvLayoutRoot.addView(btn);
				tempX += gridWidth;

			}
			// The tenth key is first labelled "10" from the index and relabelled here. It is
			// already attached, and the new text still shows.
			if(i == 9)
			{
				btn.setText("0");
			}
		}


		//Power and eject
		widthSoFar = 0;
		for (int i = 0 ;i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);

			btn.setLayoutParams(param);

			widthSoFar++;
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_power));
			customtext.setText("Power");
			tempRightX -= gridWidth;
			btn.setId(R.id.power_btn);
			break;
			case 1 : customicon.setText(getResources().getString(R.string.icon_eject));
			customtext.setText("Eject");
			btn.setId(R.id.eject_btn);
			break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//Top menu and Menu
		tempRightX = (int)maxWidth - gridWidth;
		tempRightY += gridWidth;

		for (int i = 0 ;i < 2; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);

			widthSoFar++;
			{
				tempRightX -= gridWidth;

			}
			switch(i){
			case 0 : btn.setText("Top Menu");
			btn.setId(R.id.top_menu);
			break;
			case 1 : btn.setText("Menu");
			btn.setId(R.id.menu_btn);
			break;
			}
			mTvLayoutRoot.addView(btn);
		}

		//gesture--------------------
		tempRightY += gridWidth;

		int tempRightPadX = (int)maxWidth - (int)((gridWidth)*2.25);

		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(2.25*gridWidth),(int)(2.25*gridWidth));

		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);

		widthSoFar = 0;

		// The keypad leaves tempY at the top of its last row, three cells down. One more cell
		// starts the transport grid below the "0" key, back at the left edge.
		tempY+= gridWidth;
		tempX = 0;

		for (int i = 0 ;i < 8; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);

			widthSoFar++;
			if(widthSoFar == 4)
			{
				tempY+=gridWidth;
				tempX = 0;
				widthSoFar = 0;
			}else
			{
				tempX += gridWidth;

			}
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_play));
			customtext.setText("Play");
			btn.setId(R.id.play_btn);
			break;

			case 1 : customicon.setText(getResources().getString(R.string.icon_stop));
			customtext.setText("Stop");
			btn.setId(R.id.stop_btn);
			break;

			case 2 : customicon.setText(getResources().getString(R.string.icon_pause));
			customtext.setText("Pause");
			btn.setId(R.id.pause_btn);
			break;

			case 3 : customicon.setText(getResources().getString(R.string.icon_record));
			customtext.setText("Record");
			btn.setId(R.id.record_btn);
			break;

			case 4 : customicon.setText(getResources().getString(R.string.icon_rewind));
			customtext.setText("Rewind");
			btn.setId(R.id.rewind_btn);
			break;

			case 5 : customicon.setText(getResources().getString(R.string.icon_previous));
			customtext.setText("Prev");
			btn.setId(R.id.previous_btn);
			break;

			case 6 : customicon.setText(getResources().getString(R.string.icon_next));
			customtext.setText("Next");
			btn.setId(R.id.next_btn);
			break;

			case 7 : customicon.setText(getResources().getString(R.string.icon_forward));
			customtext.setText("Forward");
			btn.setId(R.id.forward_btn);
			break;

			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//Disc Changer
		tempRightX = maxWidth - gridWidth;
		// With the transport grid on rows 4 and 5, tempY ends at six cells. One step back places
		// Disc C on row 5 in the right column.
		tempY-= gridWidth;

		for (int i = 0 ;i < 1; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempY);
			btn.setText("Disc C");
			btn.setId(R.id.cd_discC_btn);
			btn.setLayoutParams(param);

			widthSoFar++;

			mTvLayoutRoot.addView(btn);
		}
	}


	private void createButtonsSoundBar(RelativeLayout mTvLayoutRoot) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		mTvLayoutRoot.removeAllViews();

		// grid cell size: the usable width split into 5.8 columns
		int gridWidth =  (int) ((display.getWidth()-paddingsToSupportIphone[0])/5.8);
		int maxWidth = display.getWidth()-paddingsToSupportIphone[0];

		display.getMetrics(metrics);


		float threshold =  metrics.density;
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(rlp);

		int widthSoFar = 0;


		int tempX = 0, tempY = 0, tempRightX = (int)maxWidth - gridWidth , tempRightY = 0 ;

		//volume rocker
		LayoutInflater inflater=getActivity().getLayoutInflater();
	    View btn =inflater.inflate(R.layout.volume_layout, null);
	    btn.setId(R.id.rocker_parent);
	    // The volume rocker is one cell wide and two tall at the top-left, so Mute takes the next
	    // column on row 0.
	    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth*2);
		btn.setTranslationX(tempX);
		btn.setTranslationY(tempY);
		btn.setLayoutParams(param);
		mTvLayoutRoot.addView(btn);
		tempX+=gridWidth;

		//mute - icontext
		LinearLayout btn_mute = new LinearLayout(getActivity());
		LinearLayout.LayoutParams param_mute = new LinearLayout.LayoutParams(gridWidth,gridWidth);


		btn_mute.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams parammute = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		CustomIconTextView custommute = new CustomIconTextView(getActivity());
		custommute.setGravity(Gravity.CENTER);
		TextView mutetext = new TextView(getActivity());
		mutetext.setGravity(Gravity.CENTER);
		custommute.setText(getResources().getString(R.string.icon_mute));
		mutetext.setText("Mute");
		custommute.setLayoutParams(parammute);
		mutetext.setLayoutParams(parammute);
		btn_mute.addView(custommute);
		btn_mute.addView(mutetext);

		btn_mute.setBackgroundResource(R.drawable.button_selector);
		btn_mute.setTranslationX(tempX);
		btn_mute.setTranslationY(tempY);
		btn_mute.setId(R.id.mute_btn);
		btn_mute.setLayoutParams(param_mute);
		mTvLayoutRoot.addView(btn_mute);

		//Power and input
		for (int i = 0 ;i < 2; i++) {
			LinearLayout btn_icon = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn_icon.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setText(getResources().getString(R.string.icon_jump));
			customtext.setText("Jump");
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn_icon.setBackgroundResource(R.drawable.button_selector);
			btn_icon.setTranslationX(tempRightX);
			btn_icon.setTranslationY(tempRightY);
			btn_icon.setLayoutParams(param_icon);

			widthSoFar++;
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_power));
			customtext.setText("Power");
			tempRightX -= gridWidth;
			btn_icon.setId(R.id.power_btn);
			break;
			case 1 : customicon.setText(getResources().getString(R.string.icon_input));
			customtext.setText("Input");
			btn_icon.setId(R.id.input_btn);
			break;
			}
			btn_icon.addView(customicon);
			btn_icon.addView(customtext);
			mTvLayoutRoot.addView(btn_icon);
		}

		// Two cells down clears the rocker's height. The nav pad starts on row 2, right-aligned as
		// in the other layouts.
		tempRightY += gridWidth*2;

		//gesture--------------------

		int tempRightPadX = (int)maxWidth - (int)((gridWidth)*2.25);

		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(2.25*gridWidth),(int)(2.25*gridWidth));

		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);

		tempY+= gridWidth;
	}

/**
 * Lint's fragment-constructor check is silenced here. The system re-creates fragments through a
 * public no-argument constructor, so state passed any other way is gone after re-creation.
 */
	/**
	 * Only direct children get a listener, so views nested deeper cannot be dragged. Each child
	 * gets its own listener instance.
	 */
	private void setTouchTochilds(ViewGroup tvMain) {
		try{
		for(int i=0;i<tvMain.getChildCount();i++){
			tvMain.getChildAt(i).setOnTouchListener(new CustomOntouchListener());
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void disableTouchTochilds(ViewGroup tvMain) {
		try{
		for(int i=0;i<tvMain.getChildCount();i++){
			tvMain.getChildAt(i).setOnTouchListener(null);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Lays out the TV remote on a grid of square cells. Every child sits at the parent's top-left
	 * and is placed only by translation, in cell units of gridWidth.
	 */
	private void createButtonsReciever(RelativeLayout mTvLayoutRoot) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Clearing first means a rebuild does not stack a second copy of every button.
		mTvLayoutRoot.removeAllViews();
		// 5.8 cells cover the width: three keypad columns plus the 2.25-cell nav pad leave about
		// 0.55 cells spare. For example, 1080 px wide with no padding gives a 186 px cell.
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth= (int) (display.getWidth() - paddingsToSupportIphone[0]);
		display.getMetrics(metrics);
		float density = metrics.density;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);

		int widthSoFar = 0;
		int tempX = 0, tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		for (int i = 0; i < 10; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText("" + (i + 1));
			btn.setLayoutParams(param);
			widthSoFar++;
			// The third button closes a row and the next one starts a new row.
			if (widthSoFar == 3) {
				mTvLayoutRoot.addView(btn);
				tempY += gridWidth;
				// Button "9" ends the last full row. Stepping back one cell from column 2 puts the
				// tenth button alone in column 1 of row four, with mute next to it in column 2.
				if (i == 8) {
					tempX = tempX - gridWidth;
				} else {
					tempX = 0;
				}

				widthSoFar = 0;
			} else {
				mTvLayoutRoot.addView(btn);
				tempX = tempX + gridWidth;
			}
			// The tenth button is labelled "10" above and is relabelled here to show zero.
			if(i==9)
			{
				btn.setText("0");
			}
		}
		// Mute takes the position left in tempX/tempY by the keypad, which is cell (2, 3).
		LinearLayout btn_mute = new LinearLayout(getActivity());
		LinearLayout.LayoutParams param_mute = new LinearLayout.LayoutParams(
				gridWidth, gridWidth);
		btn_mute.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams parammute = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomIconTextView muteicon=new CustomIconTextView(getActivity());
		muteicon.setGravity(Gravity.CENTER);
		TextView mutetext=new TextView(getActivity());
		mutetext.setGravity(Gravity.CENTER);
		muteicon.setText(getResources().getString(R.string.icon_mute));
		mutetext.setText("Mute");
		muteicon.setLayoutParams(parammute);
		mutetext.setLayoutParams(parammute);
		btn_mute.addView(muteicon);
		btn_mute.addView(mutetext);
		btn_mute.setBackgroundResource(R.drawable.button_selector);
		btn_mute.setTranslationX(tempX);
		btn_mute.setTranslationY(tempY);
		btn_mute.setId(R.id.mute_btn);
		btn_mute.setLayoutParams(param_mute);
		mTvLayoutRoot.addView(btn_mute);
	
		widthSoFar=0;
		// Power is placed in the top-right cell. Input is placed one cell to its left.
		for (int i = 0; i < 2; i++) {
			LinearLayout btn_icon = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
			btn_icon.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon=new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext=new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn_icon.setBackgroundResource(R.drawable.button_selector);
			btn_icon.setTranslationX(tempRightX);
			btn_icon.setTranslationY(tempRightY);
			btn_icon.setLayoutParams(param_icon);
			widthSoFar++;
		   switch(i)
		   {
		   case 0:
			   customicon.setText(getResources().getString(R.string.icon_power));
			   customtext.setText("Power");
				tempRightX = tempRightX - gridWidth;
				btn_icon.setId(R.id.power_btn);
			   break;
		   case 1:
			   customicon.setText(getResources().getString(R.string.icon_input));
			   customtext.setText("Input");
				btn_icon.setId(R.id.input_btn);
			   break;
		   }
		   btn_icon.addView(customicon);
		   btn_icon.addView(customtext);
		   mTvLayoutRoot.addView(btn_icon);
		}
		// The nav pad starts 1.5 cells down and is flush with the right edge. It is 2.25 cells
		// square, so it ends at 3.75 cells, above the rockers.
		tempRightY=gridWidth+gridWidth/2;
		int tempRightPadX=maxWidth-(int)((gridWidth)*2.25);
		View vi=getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav=new LinearLayout.LayoutParams((int)((gridWidth)*2.25),(int)((gridWidth)*2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		widthSoFar=0;
		// This moves down to row four. The tune and volume rockers sit below the mute row.
		tempY+=gridWidth;
		tempRightX=maxWidth-gridWidth;
		LayoutInflater inflater=getActivity().getLayoutInflater();
		// Tune goes in the rightmost column and volume one column left. Each is one cell wide and
		// two cells tall.
		for(int i=0;i<2;i++)
		{
			View btn;
			LinearLayout.LayoutParams param_icon;
			if(i==1)
			 {
				 btn=inflater.inflate(R.layout.volume_layout, null);
				 btn.setId(R.id.rocker_parent);
			 }
			else
			 {
				 btn=inflater.inflate(R.layout.tune_layout, null);
				 btn.setId(R.id.tune_lay);
			 }
			 param_icon = new LinearLayout.LayoutParams(
					gridWidth, gridWidth*2);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param_icon);
			widthSoFar++;
		   mTvLayoutRoot.addView(btn);
		   	tempRightX = tempRightX - gridWidth;
		}
	}
	
	

	/**
	 * Builds the streaming-player remote on the same cell grid and translation scheme as the TV
	 * layout.
	 */
	private void createButtonsStreamPlayer(RelativeLayout mTvLayoutRoot) {
	
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		mTvLayoutRoot.removeAllViews();
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth= (int) (display.getWidth() - paddingsToSupportIphone[0]);
		display.getMetrics(metrics);
		float density = metrics.density;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);

		int widthSoFar = 0;
		int tempX = 0, tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		for (int i = 0; i < 2; i++) {
			LinearLayout btn_icon = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
			btn_icon.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon=new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext=new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn_icon.setBackgroundResource(R.drawable.button_selector);
			btn_icon.setTranslationX(tempRightX);
			btn_icon.setTranslationY(tempRightY);
			btn_icon.setLayoutParams(param_icon);
			widthSoFar++;
		   switch(i)
		   {
		   case 0:
			   customicon.setText(getResources().getString(R.string.icon_power));
			   customtext.setText("Power");
				tempRightX = tempRightX - gridWidth;
				btn_icon.setId(R.id.power_btn);
			   break;
		   case 1:
			   customicon.setText(getResources().getString(R.string.icon_home));
			   customtext.setText("Home");
				btn_icon.setId(R.id.stream_home_btn);
			   break;
		   }
		   btn_icon.addView(customicon);
		   btn_icon.addView(customtext);
		   mTvLayoutRoot.addView(btn_icon);
		}
		// Menu goes below Home. By now tempRightX has already stepped one cell left, to the Home
		// column.
		tempRightY=tempRightY+gridWidth;
		Button btn_normal = new Button(getActivity());
		LinearLayout.LayoutParams param_normal = new LinearLayout.LayoutParams(
				gridWidth, gridWidth);
		btn_normal.setBackgroundResource(R.drawable.button_selector);
		btn_normal.setHeight(gridWidth);
		btn_normal.setWidth(gridWidth);
		btn_normal.setPadding(0, 0, 0, 0);
		Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
		btn_normal.setTranslationX(tempRightX);
		btn_normal.setTranslationY(tempRightY);
		btn_normal.setText("Menu");
		btn_normal.setId(R.id.menu_btn);
		btn_normal.setLayoutParams(param_normal);
		mTvLayoutRoot.addView(btn_normal);
		tempY+=gridWidth;
		// The nav pad starts two cells down, below Power/Home and Menu. The transport rows start
		// below the pad, at 4.25 cells.
		tempRightY=gridWidth+tempY;
		int tempRightPadX=maxWidth-(int)((gridWidth)*2.25);
		View vi=getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav=new LinearLayout.LayoutParams((int)((gridWidth)*2.25),(int)((gridWidth)*2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		widthSoFar=0;
		tempY=tempRightY+(int)((gridWidth)*2.25);
		tempRightX=maxWidth-gridWidth;
		int count=0;
		// Play, Stop and Pause fill the first row. count then stops further wrapping: widthSoFar
		// stays at 3 or more, so Rewind, Prev, Next and Forward go on one row of four, at x = 0 to
		// 3 cells.
		for(int i=0;i<7;i++)
		{
			LinearLayout btn = new LinearLayout(getActivity());
			 LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
		btn.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomIconTextView customicon=new CustomIconTextView(getActivity());
		customicon.setGravity(Gravity.CENTER);
		TextView customtext=new TextView(getActivity());
		customtext.setGravity(Gravity.CENTER);
		customicon.setLayoutParams(paramicon);
		customtext.setLayoutParams(paramicon);
		btn.setBackgroundResource(R.drawable.button_selector);
		btn.setTranslationX(tempX);
		btn.setTranslationY(tempY);
		btn.setLayoutParams(param);
			widthSoFar++;
			if (widthSoFar == 3) {
				if(count==0)
				{
				tempY += gridWidth;
				tempX = 0;
				count++;
				widthSoFar = 0;
				}
				else
				{
					tempX = tempX + gridWidth;
				}
				
			} else {
				tempX = tempX + gridWidth;
			}
			switch(i)
			{
			case 0:
				  customicon.setText(getResources().getString(R.string.icon_play));
				   customtext.setText("Play");
					btn.setId(R.id.play_btn);
				   break;
			case 1:
				  customicon.setText(getResources().getString(R.string.icon_stop));
				   customtext.setText("Stop");
					btn.setId(R.id.stop_btn);
				   break;
			case 2:
				  customicon.setText(getResources().getString(R.string.icon_pause));
				   customtext.setText("Pause");
					btn.setId(R.id.pause_btn);
				   break;
			case 3:
				  customicon.setText(getResources().getString(R.string.icon_rewind));
				   customtext.setText("Rewind");
					btn.setId(R.id.rewind_btn);
				   break;
			case 4:
				  customicon.setText(getResources().getString(R.string.icon_previous));
				   customtext.setText("Prev");
					btn.setId(R.id.previous_btn);
				   break;
			case 5:
				  customicon.setText(getResources().getString(R.string.icon_next));
				   customtext.setText("Next");
					btn.setId(R.id.next_btn);
				   break;
			case 6:
				  customicon.setText(getResources().getString(R.string.icon_forward));
				   customtext.setText("Forward");
					btn.setId(R.id.forward_btn);
				   break;
			}
			 btn.addView(customicon);
			   btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
	}

	/**
	 * Starts a drag of the touched view as soon as a finger goes down.
	 */
	private final class CustomOntouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// setting the drag data
				ClipData data = ClipData.newPlainText("", "");
				v.startDrag(data, new ViewDragShadowBuilder(v), v, 0);
				// The original view is hidden so only the drag shadow shows while moving.
				v.setVisibility(View.INVISIBLE);
				currentSelectedOption =-1;
			}
			// The event is not consumed, so the view's own touch and click handling still runs.
			return false;
		}

	}

/**
 * This class creates widget for 
 * creating Custom Remote layout. 
 */
	/**
	 * Handles both moving and deleting a button; deleteView picks the mode, and the dragged view
	 * arrives as the drag's local state.
	 */
	class CustomDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			View view = (View) event.getLocalState();

			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.v("TESTT", "ACTION_DRAG_STARTED");

				// Kept so ACTION_DRAG_ENDED can still remove the dragged view when remove is still
				// set at the end of the drag.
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
				if (!deleteView) {
				}
				Log.v("TESTT", "ACTION_DRAG_ENTERED");
				break;

			case DragEvent.ACTION_DRAG_LOCATION:
				mX = (int) event.getX();
				mY = (int) event.getY();
				
				heightOfView = view.getHeight();
				// The delete band reaches half the dragged view's height below the current scroll
				// offset: with scrollY 300 and a view height of 80, the view is removed when mY is
				// 340 or less.
				removeViewAt = scrollView.getScrollY() + heightOfView / 2;

				Log.v("viewY===", "ACTION_DRAG_LOCATION" + heightOfView);
				Log.v("eventY===", "ACTION_DRAG_LOCATION ==" + mY);
				Log.v("dragcalY===", "ACTION_DRAG_LOCATION" + removeViewAt);
				Log.v("deleteView===", "ACTION_DRAG_LOCATION" + deleteView);

				// In delete mode the top bar turns red while the pointer is inside the band, and
				// remove records this for the drop and end handling.
				if (deleteView) {
					if (mY <= removeViewAt) {
						remove = true;
						topRemoveView.setBackgroundResource(R.color.red);
					} else {
						remove = false;
						topRemoveView.setBackgroundResource(R.color.gray);
					}
				}
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				
				Log.v("TESTT", "ACTION_DRAG_EXITED"
						+ scrollView.getScrollY() + "==mY==" + mY
						+ "==startY==" + startY);
				if (!deleteView) {

					// An exit within 100 px of the visible top scrolls up 5 px every 20 ms until
					// scrollLoop is cleared by ACTION_DRAG_ENTERED, ACTION_DRAG_STARTED or
					// ACTION_DRAG_ENDED.
					if ((mY - scrollView.getScrollY()) < 100) {
						Log.v("", "ACTION_DRAG_EXITED TOP");
						scrollLoop = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								long current = System.currentTimeMillis();
								while (scrollLoop) {

									if (System.currentTimeMillis() - current > 20) {
										scrollView.post(new Runnable() {
											public void run() {
												scrollView.smoothScrollBy(0, -5);
											}
										});
										current = System.currentTimeMillis();
									}
								}
							}
						}).start();

					} 
					
					else {

						Log.v("", "ACTION_DRAG_EXITED BOTTOM");
						int dragViewHeight = view.getHeight();
						if (mY > (mTvLayoutRoot.getHeight() - dragViewHeight)) {

							if (!spaceExpand) {
								// Grow the layout by one view height so the view can be dropped below the current end
								int parentHeight = mTvLayoutRoot.getHeight()
										+ dragViewHeight;
								FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mTvLayoutRoot
										.getLayoutParams();
								rl.height = parentHeight;
								mTvLayoutRoot.setLayoutParams(rl);
								
								// Waits about 100 ms after the height change, then scrolls down by
								// the same height, which brings the new space into view.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										boolean loop = true;
										long current = System.currentTimeMillis();
										while(loop){

											if (System.currentTimeMillis()
													- current > 100) {
												loop = false;

												scrollView.post(new Runnable() {
													public void run() {
														scrollView.smoothScrollBy(
																0, dragViewHeight);
													}
												});
											}
										}
									}
								}).start();
							}

						} 
						
						else {

							// Otherwise scrolls down 5 px every 20 ms, with the same stop
							// conditions as the upward scroll.
							scrollLoop = true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									long current = System.currentTimeMillis();
									while (scrollLoop) {

										if (System.currentTimeMillis() - current > 20) {
											scrollView.post(new Runnable() {
												public void run() {
													scrollView.smoothScrollBy(0, 5);
												}
											});
											current = System.currentTimeMillis();
										}
									}
								}
							}).start();
							
						}
					}
					
				}
				
				break;

			case DragEvent.ACTION_DROP:
				onDropCalled = true;

				Log.i("TESTT", "ACTION_DROP");
				// Uses mX and mY from the last ACTION_DRAG_LOCATION, so the pointer sets the
				// view's bottom-right corner: with mX 400 and a width of 120, translationX is 280.
				float cal_x = mX - view.getMeasuredWidth();
				float cal_y = mY - view.getMeasuredHeight();

				Display display = getActivity().getWindowManager().getDefaultDisplay();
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
					getResources().getDrawable(
							R.drawable.bottom_bar).getIntrinsicHeight();
					mDragLinesLay.removeAllViews();

					if (!deleteView) {

						// Allows 12 px of overhang on either side and 8 px above the top. Without
						// a hardware menu key, another 25 px is kept clear at the bottom: a layout
						// height of 1500 and a view height of 100 need cal_y below 1375.
						if ((int) cal_x > -12
								&& (int) cal_x < displayWidth
										- view.getMeasuredWidth() + 12
								&& (int) cal_y > -8
								&& (int) cal_y < displayHeight
										- view.getMeasuredHeight()
										- displaySoftKeyHeight) {

							view.setTranslationX(cal_x);
							view.setTranslationY(cal_y);
							view.setVisibility(View.VISIBLE);
							// Stores the new offset under the view's remote (unique device code) and
							// id, and sets the "switch" flag in the "Cloud" preferences before
							// updateCloud.
							MView m = (MView) view.getTag();
							BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
							datasource.openW();
							ContentValues cv = new ContentValues();
							cv.put("x", cal_x);
							cv.put("y", cal_y);
							getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
							datasource.renameView(cv, m.getUniqueDeviceCode(), view.getId());
							datasource.close();
							
							getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
							updateCloud();
						} else {
							view.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "View cannot be dropped out of bounds.", Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("TESTT", "ACTION_DRAG_ENDED");
				// ACTION_DROP clears remove after it deletes a view, so a view is removed here
				// only when remove is still set.
				if (remove) {
					removeViewFromLayout(viewToDelete);
				}
				if (deleteView) {
					topRemoveView.setVisibility(View.GONE);
					topRemoveView.setBackgroundResource(R.color.gray);
					topBarGreen.setVisibility(View.VISIBLE);
				}
				scrollLoop = false;
				view.setVisibility(View.VISIBLE);
				mDragLinesLay.removeAllViews();
				remove = false;

				Log.e("", "addd==" + add + "");
				Log.e("", "cntNormalBtns==" + cntNormalBtns + "");

				// After every drag, the next long press moves a button again.
				currentSelectedOption = 2;
				break;

			default:
				break;
			}

			return true;
		}
	}

	/**
	 * The long-press action follows currentSelectedOption: 2 moves, 3 deletes, 4 renames, 5
	 * remaps, and -1 does nothing.
	 */
	private final class CustomLongPressListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			if (currentSelectedOption != -1) {

				switch (currentSelectedOption) {

				case 2: // Move Button
					ClipData data = ClipData.newPlainText("", "");
					// Passes the view as local state so onDrag can read it back, and hides the
					// view so only the shadow shows.
					view.startDrag(data, new ViewDragShadowBuilder(view), view, 0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);

					hideFlags();

					topBarGreen.setVisibility(View.VISIBLE);
					currentSelectedOption = 2;
					if (deleteView) {
						topBarGreen.setVisibility(View.GONE);
						topRemoveView.setVisibility(View.VISIBLE);
					}
					AppUtils.disableChildClicks(mTvLayoutRoot);
					break;

				case 3: // Delete View
					ClipData deleteData = ClipData.newPlainText("", "");
					view.startDrag(deleteData, new ViewDragShadowBuilder(view),view, 0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);

					hideFlags();

					topBarGreen.setVisibility(View.GONE);
					topRemoveView.setVisibility(View.VISIBLE);

					currentSelectedOption = 3;
					break;

				case 4: // Rename View
					showRenameDialog(view);
					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
					}
					AppUtils.enableChildClicks(mTvLayoutRoot);
					if (gPadToggle)
						AppUtils.disablePadChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					
					showFlags();
					break;

				case 5: // Remap View
					onClickRemap(view);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					
					showFlags();
					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
					}
					break;

				}
			}

			return true;
		}

	}

	private class InputReceiverAsync extends AsyncTask<Void, Void, Integer> {

		/**
		 * When mv is null, function keeps whatever value it already had.
		 */
		public InputReceiverAsync(MView mv) {
			if (mv != null) {
				function = mv.getFunction();
				Log.e("Inputt", "finction is" + function);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// dialog must be set before execute is called.
			if (!dialog.isShowing()) {
				dialog.show();
			}

		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			if (function.contains("('***SELECT_INPUT***')") || function.contains("('INPUT NEXT','INPUT SCROLL')")) {
				fetchInputs();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Launches the inputs dialog whenever function contains "INPUT", even when no fetch
			// ran, and passes itemsList as it stands.
			if (function.contains("INPUT") || function.contains("('***SELECT_INPUT***')")) {
				Bundle b = new Bundle();
				b.putSerializable(StringUtils.KEY_INPUT_LIST, itemsList);
				launchActFromFragment(ReceiverInputsDialogActivity.class, b,
						false);
			}
		}
	}

}// end of customremotefragment
