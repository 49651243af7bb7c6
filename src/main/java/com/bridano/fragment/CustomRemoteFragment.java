package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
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
import com.bridano.SendIRcode;
import com.bridano.activity.DashboardActivity;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.callbacks.MacroHandler;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.model.CodeItem;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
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
	private RelativeLayout mTvLayoutRoot;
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
	private boolean gPadToggle;
	private int height;
	private int heightOfView;
	private int height_small;
	private int width;
	private int width_small;
	private Paint mPaint;
	private MacroHandler macroHandler;
	private View newViewAdded;
	private int newViewAddedX;
	private int newViewAddedY;
	int[] paddingsToSupportIphone;
	private int removeViewAt;

	Resources r = null;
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
	boolean scrollLoop = false;
	View viewToDelete = null;
	private boolean remove = false;
	String[] SubTypes = { "Receiver/Preamp", "Tuner", "AV System",
			"Home Theater System", "Multizone System" };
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
			AppUtils.playSound(getActivity(), v);
			AppUtils.startVibrate(getActivity(), v);

			// these view types take their code set from the custom remote
			if (mv.getViewType() == 5 || mv.getViewType() == 9
					|| mv.getViewType() == 6 || mv.getViewType() == 7
					|| mv.getViewType() == 8) {
				// This overwrites the shared mSetOfCodeId field, so later sends from plain buttons
				// and the gesture pad use this code set until something replaces it.
				BridanoDBSingleton datasource = new BridanoDBSingleton(
						getActivity());
				datasource.openR();
				mSetOfCodeId = datasource.getCodeSetForCustomRemote(
						mv.getUniqueDeviceCode(), "" + mv.getViewId());
				datasource.close();
			}
			if (function != null) {
				new SendIRcode(mContext, mSetOfCodeId, function, mBrandName,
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
						// Timers of the previous macro are cancelled before a new one starts, so
						// two macros never send interleaved.
						macroHandler.cancelTimers();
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

		if (syncEnabled) {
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

		@Override
		public boolean onDown(MotionEvent e) {

			// The code set is looked up again on every touch down, from uDeviceCode and vId,
			// before any gesture command is sent.
			BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());

			datasource.openR();
			mSetOfCodeId = datasource.getCodeSetForCustomRemote(uDeviceCode, ""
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
			new SendIRcode(mContext, mSetOfCodeId, "('CURSOR ENTER')",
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
						new SendIRcode(mContext, mSetOfCodeId,
								"('CURSOR LEFT')", mBrandName, callBack, null);
						startVibrate();
						showToast("LEFT");
					} else {
						Log.i("", "swipeee Swipe Right");
						new SendIRcode(mContext, mSetOfCodeId,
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
						new SendIRcode(mContext, mSetOfCodeId, "('CURSOR UP')",
								mBrandName, callBack, null);
						startVibrate();
						showToast("UP");
					} else {
						Log.i("", "swipeee Swipe down");
						new SendIRcode(mContext, mSetOfCodeId,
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

}// end of customremotefragment
