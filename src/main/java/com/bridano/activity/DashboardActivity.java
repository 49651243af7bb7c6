/*
 * Runs the main screen: a pager of remote-control pages built from the saved devices plus one last
 * music page, a bottom bar, a slide-up list of Bluetooth devices, and the SPP and A2DP connection
 * flow behind that list. onCreate takes the device map and address list prepared by
 * SetUpBlutoothSearch, registers three broadcast receivers, starts an SPP scan, and the first
 * onResume loads the page list from the database on a background task. Broadcasts from the SPP
 * scanner and the A2DP side update the shared DeviceListHashMap, the a2dp_Pref preferences and the
 * list adapter, which is rebuilt after each change. Data received over SPP is checked for a
 * software version reply, which can offer a firmware download; for a unique id, which is hashed
 * with SHA-1 to key cloud sync; and for region replies, each of which sends the next firmware
 * chunk. onDestroy unregisters the receivers and resets many preference keys so the next launch
 * starts disconnected and with an empty guide cache.
 */
package com.bridano.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.adapter.BlutoothConnsAdapter;
import com.bridano.callbacks.IDCallback;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.custom.CustomViewPager;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.fragment.DevicesFragment;
import com.bridano.fragment.MusicFragment;
import com.bridano.fragment.RemoteFactory;
import com.bridano.fragment.SetUpBlutoothSearch;
import com.bridano.model.AddedDeviceInfo;
import com.bridano.model.TVGuide;
import com.bridano.network.ProcessCompleted;
import com.bridano.network.SaxHandler;
import com.bridano.network.TagConstants;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.tvguide.TVGuideOperations;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own listener for several sources: onClick for the bar buttons, onTouch, the empty
 * onItemClick, setOnProcessComplete for network replies, servertimeStamp for cloud timestamp
 * results and localRemotesAccessed for local remote files.
 */
public class DashboardActivity extends BaseFragmentActivity implements View.OnClickListener, TagConstants,
        View.OnTouchListener, DB, AdapterView.OnItemClickListener, ProcessCompleted, CloudUtils.TimestampListener,
        CloudUtils.LocalRemotesListener {

    private static final String TAG = "DashboardActivity";
    /**
     * Request code used when TvGuideActivity is opened; an OK result from it moves the pager to
     * the music page at mViewsCount - 1.
     */
    private static final int REQUEST_FOR_MUSIC = 2;
    private RelativeLayout mRootDashboard;
    private ImageView arrowImageBlutooth;
    private ImageView arrowImageGuide;
    private ImageView arrowImageMenu;
    private ImageView arrowImageSettings;
    private FrameLayout mLayoutFade;
    private FrameLayout mLayoutFadeRemote;
    private ImageView arrowImageMenuRemote;
    private TextView arrowImageMenuRemoteText;
    private ImageView arrowImageBottomRemote;
    private TextView arrowTextBottomRemote;
    private TextView bluTextBottomDashOverlay;
    private LinearLayout mLayoutGuideOverlay;
    private LinearLayout mLayoutMenuOverlay;
    private LinearLayout mLayoutSettingsOverlay;
    private LinearLayout mLayoutRemoteOverlay;
    private Button mGuideBtn;
    private Button mMusicBtn;
    private Button mRemoteBtn;
    private ImageView mMenuBtn;
    private ImageView mSettingsBtn;
    private Bundle bundle;
    /**
     * The page container; its last page is the music page, and swipeOn and swipeOff toggle whether
     * the user can swipe between pages.
     */
    public CustomViewPager mViewFlipperContentLay;
    /**
     * Size of devicesInfodl including the trailing music entry, so mViewsCount - 1 is the music
     * page index; with two saved remotes it is 3 and the music page is index 2.
     */
    private int mViewsCount;
    public DashBoardPagerAdapter mAdapter;
    private ImageView mBlutoothMusicLayout;

    /**
     * Page list read by the pager adapter; every rebuild ends with an empty AddedDeviceInfo
     * standing for the music page. invalidate, refreshPager and refreshAll clear and refill this
     * same list, which the adapter holds by reference, while loadRemoteViewFromDb assigns a new
     * list before the adapter is created.
     */
    private ArrayList<AddedDeviceInfo> devicesInfodl;
    public static final int MESSAGE_START_BT_SERVICE = 1;

    /**
     * Address of the device the options panel and the Remote button act on; it starts as a
     * non-null placeholder so the equalsIgnoreCase calls in updatestatus and onclickbtn can run
     * before any device is chosen.
     */
    private String mDeviceName = "NoName";
    private String mDeviceAddress = "00";

    private boolean overlayDash;
    private boolean overlayRemote;

    /**
     * Firmware upload state: upgradeoffset is the byte position of the next chunk in
     * upgradebuffer, upgradbytesreadsize is the chunk size of 512 bytes, upgradecount counts
     * sendUpgradeCommand calls and upgradepercentage is the progress shown in the upgrade dialog.
     */
    private int upgradeoffset = 0;
    private int upgradecount = 0;
    private int upgradbytesreadsize = 512;
    private int upgradepercentage = 0;

    public static final String ACTION_DATA_AVAILABLE = "com.bridano.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.bridano.EXTRA_DATA";

    public ProgressBar mprogressBar;
    private Button mBTConnAudio = null;
    private Button mBTConnRemote = null;

    private RelativeLayout mBottomLayout = null;
    public RelativeLayout mBlutoothConnsLayout = null;
    private ListView mBlutoothConnListview = null;
    public LinearLayout mBlutoothOptionsLayout = null;
    private TextView mBlutoothOption = null;
    private TextView mBlutoothOptionType = null;
    private ImageView mBlutoothOptionIcon = null;

    /**
     * Ordered device addresses; the list adapter rows follow this order, and the position in a row
     * button tag indexes into it. mLeDevicesName only serves as the value list built in
     * updateA2dpConnectionStatus.
     */
    public ArrayList<String> mLeDevicesName;
    public ArrayList<String> mLeDevicesAddress;
    /**
     * Keyed by device address. Each value list holds: 0, the device name; 1, the connection type
     * ("None", "Audio", "Remote", or two types joined with "/"); 2, the display name. The display
     * name is either the name saved under the address in the bridano_device preferences or a copy
     * of index 0. Code that calls set(2, ...) requires the list to already hold three items.
     */
    public HashMap<String, ArrayList<String>> DeviceListHashMap = null;
    /**
     * Connection flags refreshed from a2dp_Pref by updatestatus; the code treats 1 as connected
     * and every other value as not connected.
     */
    private int a2dpConnStatus = 0;
    private String a2dpdevicename = "";
    private String a2dpdeviceaddress = "";
    private int sppConnStatus = 0;
    private String mSPPDeviceAddress = null;
    private String mSPPDeviceName = null;
    /**
     * Set by ACTION_SPP_CONNECTED and consumed by the next ACTION_SPP_DATA_AVAILABLE, which is
     * where spp_connection_key is written as 1 and the connected toast appears; a connection is
     * recorded only once data has arrived.
     */
    private boolean issppdeviceConnected = false;
    /**
     * Delay in milliseconds (50 seconds) after which ConnectionTimeoutCallback closes the
     * connecting dialog if nothing cancelled it first.
     */
    private static final long TIMEOUT_PERIOD = 50000;
    /**
     * The single "Connecting.." dialog; each connect path creates it only when it is null, so
     * repeated taps do not stack dialogs, and every dismissal sets it back to null.
     */
    private ProgressDialog SPPconnectdialog = null;

    /**
     * Set when a row button starts onSPPConnectMultipleDevice; while it is set, a following
     * ACTION_SPP_DISCONNECTED clears the flag instead of closing the connecting dialog, so the
     * dialog stays up while the switch to the new device runs.
     */
    private boolean connectMultipleDevice = false;
    /**
     * Counts ACTION_SPP_CONNECTION_FAILED broadcasts in a row: the first one triggers one retry,
     * the second does nothing, and the third closes the dialogs, shows a failure message and
     * resets it to 0. Data arriving or a disconnect also resets it.
     */
    private int failedCounter = 0;
    /**
     * Counts disconnects during a firmware upgrade: values 1 to 3 restart the connection (the
     * first restart waits 16 seconds), and a fourth aborts the upgrade and resets it; incoming
     * data resets it to 0.
     */
    private int upgradefailedCounter = 0;
    private Context ctx = null;
    /**
     * Lets onResume load the remote pages only on the resume that directly follows onCreate.
     */
    private boolean onCreateFlag = false;

    /**
     * Starts at 2 and grows by one per ACTION_DISMISS_DIALOG; when it equals devicesInfodl.size()
     * the add-device flag is cleared and it returns to 2. With three remotes plus the music entry
     * (size 4) that happens on the second broadcast.
     */
    private int mFragmentDismissCounter = 2;
    /**
     * Set true once a connection attempt ends, by incoming data or by giving up after repeated
     * failures, and set false when a scan starts or fails.
     */
    public boolean BluetoothisLoaded = false;
    /**
     * Only read when Bluetooth turns on: a value of 1 then starts a scan with the flag argument
     * false.
     */
    public int scanFailedCounter = 0;
    private Handler timeoutHandler;
    boolean shouldStop = false;

    /**
     * Width of one grid column: the screen width divided by 6 in integer arithmetic before
     * widening, so 1080 px gives 180.0 and 1085 px also gives 180.0.
     */
    private float perGridWidth = 0;

    /**
     * Last SHA-1 hex of the device unique id; WriteLocalDataAsyncTask reads it when it finishes,
     * so it uses the value current at that moment.
     */
    String sha1Hex;
    /**
     * Pager index saved when the music button moves to the music page, and restored by the remote
     * button.
     */
    int pos;

    /**
     * Opened in onCreate and closed in onDestroy, so it is open for the whole life of the
     * activity.
     */
    IRDbSingletone irdbdatasource = null;
    SharedPreferences overlayPrefs = null;

    private ArrayList<TVGuide> updatedTvguideList;
    private TVGuideOperations guideOperations;
    public static boolean cloud_first = false;
    /**
     * The common_data preferences: hold "idi" (the hashed device id used for cloud sync),
     * "timestamp" and "app_version_bool".
     */
    SharedPreferences settings;
    /**
     * Listener given to each list row's connect button. The view tag is "<position> <connection
     * state>": state 0 starts a connection to the row's address, and state 1 fills the options
     * panel from the row and toggles the SPP link through onclickbtn.
     */
    View.OnClickListener remoteButtonClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            Log.e("value ", "onclick value" + v);

            // Re-arms the "pair from settings" dialog, which showAlertWithMsgToSettings disables
            // after showing it once.
            pairFailedDialogFlag = true;
            // the tag holds "<position> <connection state>"
            if (v.getTag() != null) {
                String tagID = v.getTag().toString();
                String[] splitArray = tagID.split(" ");
                // A tag that does not split into exactly two parts is ignored; a part that is not
                // a number makes Integer.parseInt throw NumberFormatException.
                if (splitArray != null && splitArray.length == 2) {
                    final int position = Integer.parseInt(splitArray[0]);
                    int connState = Integer.parseInt(splitArray[1]);
                    // Closes any open scan dialog before connecting so it does not cover the
                    // connecting dialog.
                    if (sppdevicescan != null) {
                        sppdevicescan.DismissScanDialog();
                    }
                    mDeviceAddress = mLeDevicesAddress.get(position);
                    // The row's address must have an entry in DeviceListHashMap; index 0 of that
                    // entry is the device name passed to the connect call.
                    mDeviceName = DeviceListHashMap.get(mDeviceAddress).get(0);
                    Log.d("hi", "< -----onItemClick  mDeviceAddress ::" + mDeviceAddress + ":: mDeviceName ::" + mDeviceName);

                    if (connState == 0) {
                        if (SPPconnectdialog == null) {
                            SPPconnectdialog = new ProgressDialog(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                            SPPconnectdialog.setCanceledOnTouchOutside(false);
                            SPPconnectdialog.setCancelable(true);
                            SPPconnectdialog.setMessage("Connecting..");
                            SPPconnectdialog.show();

                            settimeout();
                        }

                        // Set before the thread starts so that a disconnect of the previously
                        // connected device, arriving during the switch, does not close the
                        // connecting dialog.
                        connectMultipleDevice = true;
                        // The connect call runs on its own thread so the UI thread is not held
                        // while it works; exceptions from it are only logged.
                        Thread t1 = new Thread() {
                            public void run() {
                                try {
                                    if (sppdevicescan != null) {
                                        sppdevicescan.onSPPConnectMultipleDevice(position, mDeviceAddress, mDeviceName);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        };
                        t1.start();
                    }
                    if (connState == 1) {
                        // Fills the options panel from the row: index 2 is the display name and
                        // index 1 the connection type, such as "Audio" or "Remote/Audio".
                        String Key = mLeDevicesAddress.get(position);

                        mBlutoothOption.setText(DeviceListHashMap.get(Key).get(2));
                        mBlutoothOptionType.setText(DeviceListHashMap.get(Key).get(1));
                        mBlutoothOptionIcon.setImageResource(R.drawable.wifi_remote_blue);
                        updatestatus();
                        onclickbtn();
                    }
                }
            }
        }
    };

    /**
     * Audio connections are not made here; after refreshing the stored status the dialog sends the
     * user to the system Bluetooth settings, with wording chosen by whether A2DP is connected.
     */
    View.OnClickListener musicButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            updatestatus();

            showSettingsAlert();
        }
    };

    /**
     * Set when the guide opens and reset in every onStop.
     */
    boolean isTvguideLaunched = false;
    /**
     * The devices page fragment looked up by the tag "uniqueTag" in refreshPager and refreshAll.
     */
    DevicesFragment devicesFragment = null;
    /**
     * Callback handed to every page fragment; it closes the connection list and opens
     * SettingsActivity with request code 1000, whose result onActivityResult handles.
     */
    ISettingsCallBack settingsCallBack = new ISettingsCallBack() {

        @Override
        public void onSettingsClickCallBack() {
            Log.e("settings", "settings clciked");
            bluetoothConnectionsOutAnim();
            startActivityForResult(new Intent(DashboardActivity.this, SettingsActivity.class), 1000);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        boolean isSetupdone = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getBoolean(StringUtils.KEY_IS_SETUP_DONE, false);
        // Cleared so that a device found with the "Start" action connects automatically; a manual
        // scan sets it true and stops that automatic connect.
        scanFlag = false;
        settings = getSharedPreferences("common_data", Context.MODE_PRIVATE);
        ctx = this;

        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.dual_remote);
        // Needs settings, assigned just above, because it reads and writes the common_data
        // preferences.
        checkVersionUpdate();

        irdbdatasource = IRDbSingletone.getObject(this);

        if (irdbdatasource != null) {
            irdbdatasource.openR();
        }
        onCreateFlag = true;
        timeoutHandler = new Handler();

        Logger.log("hi< -----onCreate  DashboardActivity ::");

        // Starts with no upgrade in progress; the screen-off handler only asks for an SPP
        // disconnect while this value is 0.
        getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("firmware_upgrade_status", 0).commit();

        bundle = getIntent().getExtras();
        if (bundle != null) {

        }

        initViews();
        AppUtils.bottomHeight = mBottomLayout.getHeight();
        addingListenersForViews();

        // Both collections are taken by reference from SetUpBlutoothSearch's static fields, so
        // every change made here is also seen through those fields.
        DeviceListHashMap = SetUpBlutoothSearch.DeviceListHashMap;
        mLeDevicesAddress = SetUpBlutoothSearch.mLeDevicesAddresses;
        if (DeviceListHashMap != null && mLeDevicesAddress != null) {
            SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
            Set<String> keys = DeviceListHashMap.keySet();
            // Appends index 2, the display name, to each entry: the name saved in bridano_device
            // under the address, or a copy of the device name when none is saved. Later code that
            // calls set(2, ...) relies on this third item.
            for (String key : keys) {
                String bluName = sharedNamePrefs.getString(key, "");
                if (bluName != null && bluName.length() > 0) {
                    ArrayList<String> mLeDevicesName = new ArrayList<String>();
                    DeviceListHashMap.get(key).add(bluName);
                } else {
                    String bluName1 = DeviceListHashMap.get(key).get(0);
                    DeviceListHashMap.get(key).add(bluName1);
                }
            }
            Log.e("similar", "ON create" + DeviceListHashMap);
            // The adapter gets the same map and list; after any later change the code sets a new
            // adapter so the rows are redrawn.
            mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                    remoteButtonClickListener, musicButtonClickListener));
        } else {
            // Empty collections keep the receivers and isA2dpDevicefound from meeting null when no
            // search results were handed over.
            mLeDevicesAddress = new ArrayList<String>();
            DeviceListHashMap = new HashMap<String, ArrayList<String>>();
        }

        // Registers the three receivers and starts the scan; this must happen before any broadcast
        // is expected, and onDestroy unregisters the same receivers.
        initBTScan();
        updatestatus();
        calculatescreen();

        if (!isSetupdone) {
            Log.e("", "iscalled==dashOncreate");
            getCloudData();
        }
        // Marked done after the check above, so later creations skip the first-run cloud fetch.
        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();

        guideOperations = TVGuideOperations.getInstance(this);
        // Resets the guide to its first page before the guide load is started.
        guideOperations.pagesLoaded = 1;
        guideOperations.tvguide();
    }

    /**
     * onStop calls this so the pager can be swiped again after the activity returns.
     */
    public void swipeOn() {
        mViewFlipperContentLay.setSwipeable(true);
    }

    public void bottomBarOff() {
        mBottomLayout.setVisibility(View.GONE);
    }

    public void bottomBarOn() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    public void swipeOff() {
        mViewFlipperContentLay.setSwipeable(false);
    }

    /**
     * Positions the tutorial overlay arrows and panels from measured sizes of the buttons and
     * bars. Sizes are only known after layout, so the work runs in a global layout listener that
     * removes itself after its first run; each call adds a new listener.
     */
    private void tutorialOverlayLayout() {

        final ViewTreeObserver vto = mRootDashboard.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                // Converts the 120 dp overlay panel width to pixels: at a density of 2.0 the
                // panels are 240 px wide.
                float scale = getResources().getDisplayMetrics().density;
                View bluetoothView = findViewById(R.id.blutooth_main_lay);
                int mBlutoothMusicLayoutYPosition = bluetoothView.getHeight() / 2;
                int guideY = (int) mGuideBtn.getY();
                int menuY = (int) mMenuBtn.getY();
                int settingsY = (int) mSettingsBtn.getY();

                int mBlutoothMusicLayoutHeight = mBlutoothMusicLayout.getHeight();
                int mMenuHeight = mMenuBtn.getHeight() * 2;
                int mSettingsHeight = mSettingsBtn.getHeight();
                int mGuideHeight = mBlutoothMusicLayout.getHeight();
                int mBlutoothMusicLayoutWidth = bluetoothView.getWidth();
                int mMenuWidth = mMenuBtn.getWidth();
                int mSettingWidth = mSettingsBtn.getWidth();
                int mGuideBtWidth = mGuideBtn.getWidth();

                int bottomBarHeight = mBottomLayout.getHeight();

                int guideLlY = (int) mGuideBtn.getX();

                RelativeLayout.LayoutParams paramsBlutooth = (RelativeLayout.LayoutParams) arrowImageBlutooth.getLayoutParams();
                // Offsets the arrow from the Bluetooth layout width: a width of 200 px gives a top
                // margin of -50 and a right margin of 100.
                paramsBlutooth.setMargins(0, -(mBlutoothMusicLayoutWidth / 4), (mBlutoothMusicLayoutWidth / 2), 0);

                RelativeLayout bluetoothMainLay = (RelativeLayout) findViewById(R.id.bottom_right_blutooth_layout);
                RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) bluetoothMainLay.getLayoutParams();
                // Half the height doubled again in integer arithmetic, so a 101 px layout gives a
                // 100 px bottom margin.
                mainLayoutParams.setMargins(0, 0, 0, mBlutoothMusicLayoutYPosition * 2);
                bluetoothMainLay.setLayoutParams(mainLayoutParams);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableContent = new SpannableString(getResources().getString(R.string.blu_status_overlay));
                // Colours characters 36 to 40 of the blu_status_overlay text; the string must be
                // at least 41 characters long or setSpan throws IndexOutOfBoundsException.
                spannableContent.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.header_blue)), 36, 41,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableContent);
                bluTextBottomDashOverlay.setText(builder, TextView.BufferType.SPANNABLE);

                RelativeLayout.LayoutParams paramsGuideLinearLayout = new RelativeLayout.LayoutParams((int) (120 * scale),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin equal to the bar height keeps the guide panel just above the
                // bottom bar.
                paramsGuideLinearLayout.setMargins(1, 0, 0, bottomBarHeight);
                paramsGuideLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                RelativeLayout.LayoutParams paramsRemoteLinearLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                paramsRemoteLinearLayout.setMargins(0, 0, 0, bottomBarHeight);
                paramsRemoteLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                RelativeLayout.LayoutParams paramsMenuLinearLayout = new RelativeLayout.LayoutParams((int) (120 * scale),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // mMenuHeight was doubled when read, so halving it here gives a top margin of one
                // menu button height.
                paramsMenuLinearLayout.setMargins(0, mMenuHeight / 2, 0, 0);
                paramsMenuLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                RelativeLayout.LayoutParams paramsSettingsLinearLayout = new RelativeLayout.LayoutParams((int) (120 * scale),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsSettingsLinearLayout.setMargins(0, mMenuHeight / 2, 0, 0);
                paramsSettingsLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                paramsSettingsLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                LinearLayout.LayoutParams paramsGuide = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsGuide.setMargins((mGuideBtWidth), 0, 0, 0);
                paramsGuide.gravity = Gravity.LEFT;

                LinearLayout.LayoutParams paramsMenu = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsMenu.setMargins(0, 0, (mMenuWidth), 0);
                paramsMenu.gravity = Gravity.LEFT;

                RelativeLayout.LayoutParams paramsMenuRe = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsMenuRe.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsMenuRe.setMargins(0, mMenuWidth, (mMenuWidth), 0);

                RelativeLayout.LayoutParams paramsMenuReText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsMenuReText.addRule(RelativeLayout.LEFT_OF, R.id.ticki_top_fade_remote_layout);
                paramsMenuReText.setMargins(0, (mMenuWidth), 0, 0);

                LinearLayout.LayoutParams paramsSettings = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsSettings.setMargins(0, 0, (mSettingWidth * 2), 0);
                paramsSettings.gravity = Gravity.RIGHT;

                arrowImageBlutooth.setLayoutParams(paramsBlutooth);
                mLayoutGuideOverlay.setLayoutParams(paramsGuideLinearLayout);
                mLayoutMenuOverlay.setLayoutParams(paramsMenuLinearLayout);
                mLayoutSettingsOverlay.setLayoutParams(paramsSettingsLinearLayout);
                mLayoutRemoteOverlay.setLayoutParams(paramsRemoteLinearLayout);
                arrowImageGuide.setLayoutParams(paramsGuide);
                arrowImageMenu.setLayoutParams(paramsMenu);
                arrowImageMenuRemote.setLayoutParams(paramsMenuRe);
                arrowImageMenuRemoteText.setLayoutParams(paramsMenuReText);
                arrowImageSettings.setLayoutParams(paramsSettings);
                ViewTreeObserver obs = mRootDashboard.getViewTreeObserver();
                // Removing the listener makes the layout run once per call; without it the margins
                // would be recomputed on every later layout pass.
                obs.removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * Sets syncEnabled to true and copy_from to false in cloud_sync, then starts a cloud fetch or
     * a timestamp check for the stored hashed id. No request is made when "idi" has not been
     * stored yet.
     */
    private void getCloudData() {

        // Both booleans hold what commit() returns, which is true when the write reached storage,
        // not the values written; after a successful write the copy_from branch is taken and
        // CloudUtils.getCloudData runs.
        boolean syncEnabled = getSharedPreferences("cloud_sync", MODE_PRIVATE).edit().putBoolean("syncEnabled", true).commit();
        boolean copy_from = getSharedPreferences("cloud_sync", MODE_PRIVATE).edit().putBoolean("copy_from", false).commit();

        String Id = getSharedPreferences("common_data", MODE_PRIVATE).getString("idi", null);
        if (Id != null && syncEnabled) {
            if (copy_from) {
                Log.e("", "iscalled==Dashgetclouddata");
                CloudUtils.getCloudData(DashboardActivity.this, Id);
            } else if (!copy_from) {
                CloudUtils.getTimeStamp(DashboardActivity.this, Id);
            }
        }
    }

    /**
     * Stores app_version_bool as true the first time this runs without cloud_yes set; once true it
     * stays true, and no dialog is shown from here.
     */
    private void checkVersionUpdate() {
        boolean cloudToYes = getSharedPreferences("cloud_sync", MODE_PRIVATE).getBoolean("cloud_yes", false);
        boolean dialogVersion = settings.getBoolean("app_version_bool", false);
        if (!dialogVersion && !cloudToYes) {
            settings.edit().putBoolean("app_version_bool", true).commit();
        }
    }

    /**
     * Stores the one-sixth screen width in the gridsize preferences under gridWidth for other
     * screens to read.
     */
    private void calculatescreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        perGridWidth = width / 6;

        getSharedPreferences("gridsize", MODE_PRIVATE).edit().putFloat("gridWidth", perGridWidth).commit();

    }

    /**
     * Request 1000 is the settings screen: an OK result downloads the app URL and version saved in
     * PREFS (either may be null), and any other result reloads the pages from the database when
     * the Singleton asks for it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("", "Results " + requestCode + "  " + resultCode);
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_FOR_MUSIC) {
                moveToRemote(mViewsCount - 1);
            } else if (requestCode == 1000) {
                String appUrl = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_APP_URL, null);
                String appVersion = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_APP_VERSION, null);
                mDownloadTask = new DownloadTask(this);
                mDownloadTask.execute(appUrl, appVersion);
            }
        } else {
            if (requestCode == 1000) {
                if (Singleton.getInstance().isShouldRefreshDash()) {
                    Log.e("", "Results  executed");
                    invalidate(true);
                    // Cleared after use so the reload happens once per request from settings.
                    Singleton.getInstance().setShouldRefreshDash(false);
                }
            }
        }
    }

    /**
     * Undoes the work of onCreate and initBTScan and resets guide, paging and toggle preferences
     * so the next launch starts with an empty guide cache and no SPP connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("hi< -----onDestroy  DashboardActivity ::");

        a2dpConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("a2dp_connection_key", 0);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on initBTScan having run in onCreate.
        unregisterReceiver(A2DPConnectionReceiver);
        unregisterReceiver(mSPPUpdateReceiver);
        unregisterReceiver(mDashBoardReceiver);
        Singleton.getInstance().listViewFirstVisiblePos = 0;

        sppdevicescan.UnregisterListener();

        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_ADD_DEVICE, false).commit();

        if (sppdevicescan != null) {
            // Closes the SPP link before the scanner's static state is cleared.
            sppdevicescan.onSPPClose();
            Log.e("", "sppdevicescan====ondestroy" + sppdevicescan);
            SPPDeviceScan.clear();
            Log.e("", "sppdevicescan====ondestroy====after==clear" + sppdevicescan);
        }

        // Stores SPP as disconnected so the next launch does not show a stale connected state.
        getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_connection_key", 0).commit();

        // Empties the shared guide lists and resets the guide's API window (load-more index 50,
        // top index 0) so the guide reloads from the start next time.
        ArrayList<TVGuide> tvGuideProgramsList = Singleton.getInstance().getTVGuideProgramsList();
        ArrayList<String> headersList = Singleton.getInstance().getHeaderTimersList();

        if (tvGuideProgramsList != null) {
            tvGuideProgramsList.clear();
        }

        if (headersList != null) {
            headersList.clear();
        }

        Singleton.getInstance().setApiCalled(false);
        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_START_TIME, "").commit();
        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_END_TIME, "").commit();
        getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_IS_GUIDE_LOADED, false).commit();

        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putInt(StringUtils.PREF_API_LOADMORE_INDEX, 50).commit();
        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putInt(StringUtils.PREF_API_TOP_INDEX, 0).commit();

        // Drops every key in the toggle preferences, not just selected ones.
        getSharedPreferences(StringUtils.PREFS_TOGGLE, MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putInt(StringUtils.PREF_SCROLL_Y_POSITION, 0).commit();
        getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putInt(StringUtils.PREF_ROW_HEIGHT, 0).commit();

        if (irdbdatasource != null) {
            irdbdatasource.close1();
        }

    }

    /**
     * Re-reads the stored connection state on every resume because it can change while another
     * screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updatestatus();

        // Adds the A2DP device to the list if it connected while the activity was away and is not
        // listed yet.
        if (a2dpConnStatus == 1) {
            updateA2dpConnectionStatus();
        }
        if (Singleton.getInstance().isInitBTscanDeviceDialog()) {
            refreshAll();
            Singleton.getInstance().setInitBTscanDeviceDialog(false);
        }
        Logger.log("hi< -----onResume  DashboardActivity:: onCreateFlag" + onCreateFlag);
        if (onCreateFlag) {
            // The first resume after onCreate loads the pages; the flag stops later resumes from
            // reloading them.
            loadRemotes();
            onCreateFlag = false;
        }
    }

    /**
     * Uses the thread-pool executor so the load runs alongside other AsyncTasks instead of waiting
     * behind tasks started with execute(), which share the serial executor.
     */
    private void loadRemotes() {
        LoadRemoteViewDataAsyncTask loadremoteview = new LoadRemoteViewDataAsyncTask();
        loadremoteview.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onStop() {
        super.onStop();
        swipeOn();

        if (!isTvguideLaunched) {

        }
        isTvguideLaunched = false;

        Log.d("dashboard", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Takes the shared scanner, removes any earlier listener before adding this activity so it is
     * not registered twice, registers the receivers and starts scanning.
     */
    private void initBTScan() {
        BluetoothisLoaded = false;
        sppdevicescan = SPPDeviceScan.getInstanceof(ctx);
        Log.e("", "sppdevicescan====oncreate" + sppdevicescan);

        sppdevicescan.UnregisterListener();
        registerReceiver(A2DPConnectionReceiver, makeA2DPUpdateIntentFilter());
        registerReceiver(mSPPUpdateReceiver, makeSPPUpdateIntentFilter());
        registerReceiver(mDashBoardReceiver, makeDashBoardIntentFilter());

        sppdevicescan.registerListeners(this);
        sppdevicescan.scanDevices(DashboardActivity.this);

    }

    /**
     * The fade layouts get their listeners in initViews; these cover the bottom bar buttons, the
     * Bluetooth icon, the scan button and the two options panel buttons.
     */
    private void addingListenersForViews() {
        mGuideBtn.setOnClickListener(this);
        mMusicBtn.setOnClickListener(this);
        mRemoteBtn.setOnClickListener(this);
        mBlutoothMusicLayout.setOnClickListener(this);
        findViewById(R.id.blut_scan).setOnClickListener(this);
        mBTConnAudio.setOnClickListener(this);
        mBTConnRemote.setOnClickListener(this);
    }

    /**
     * Looks up every view and installs the pager's page listener; the fields set here must exist
     * before addingListenersForViews and the receivers use them.
     */
    private void initViews() {

        mRootDashboard = (RelativeLayout) findViewById(R.id.root_dashboard);
        mViewFlipperContentLay = (CustomViewPager) findViewById(R.id.view_pager);
        mGuideBtn = (Button) findViewById(R.id.guide_btn);
        mMusicBtn = (Button) findViewById(R.id.music_btn);
        mRemoteBtn = (Button) findViewById(R.id.remoteme_btn);
        arrowImageBlutooth = (ImageView) findViewById(R.id.ticki_bottom_right_blutooth_layout);
        arrowImageGuide = (ImageView) findViewById(R.id.ticki_bottom_left_guide_layout);
        arrowImageMenu = (ImageView) findViewById(R.id.ticki_top_left_menu_layout);
        arrowImageSettings = (ImageView) findViewById(R.id.ticki_top_right_settings_layout);
        mLayoutFade = (FrameLayout) findViewById(R.id.rel_fade);
        mLayoutFade.setOnClickListener(this);
        mLayoutFadeRemote = (FrameLayout) findViewById(R.id.rel_fade_remote);
        mLayoutFadeRemote.setOnClickListener(this);
        arrowImageMenuRemote = (ImageView) findViewById(R.id.ticki_top_fade_remote_layout);
        arrowImageMenuRemoteText = (TextView) findViewById(R.id.text_top_fade_remote_layout);
        arrowImageBottomRemote = (ImageView) findViewById(R.id.ticki_bottom_fade_remote_layout);
        arrowTextBottomRemote = (TextView) findViewById(R.id.text_bottom_fade_remote_layout);
        bluTextBottomDashOverlay = (TextView) findViewById(R.id.text_bottom_right_blutooth_layout);
        mLayoutGuideOverlay = (LinearLayout) findViewById(R.id.bottom_left_guide_layout);
        mLayoutMenuOverlay = (LinearLayout) findViewById(R.id.top_left_menu_layout);
        mLayoutSettingsOverlay = (LinearLayout) findViewById(R.id.top_right_settings_layout);
        mLayoutRemoteOverlay = (LinearLayout) findViewById(R.id.bottom_fade_remote_layout);

        mMenuBtn = (ImageView) findViewById(R.id.top_menu);
        mSettingsBtn = (ImageView) findViewById(R.id.settings_btn);

        devicesInfodl = new ArrayList<AddedDeviceInfo>();

        overlayPrefs = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE);

        // On any page except the last it shows the guide button, hides the remote button and
        // refreshes the page's hint labels; on the last page it does the opposite.
        mViewFlipperContentLay.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {

                // getChildCount counts the page views attached to the pager; with the offscreen
                // limit of 10, all pages stay attached when there are at most 11, so the last
                // child is the music page.
                if (position != mViewFlipperContentLay.getChildCount() - 1) {
                    mMusicBtn.setEnabled(true);
                    View tv = findViewById(R.id.guide_btn_ll);
                    tv.setVisibility(View.VISIBLE);

                    tv = findViewById(R.id.remoteme_btn_ll);
                    tv.setVisibility(View.GONE);
                    updateFragments(mViewFlipperContentLay, position);
                } else {
                    View tv = findViewById(R.id.guide_btn_ll);
                    tv.setVisibility(View.GONE);

                    tv = findViewById(R.id.remoteme_btn_ll);
                    tv.setVisibility(View.VISIBLE);
                }

                // The tutorial overlay appears once: the preference defaults to true and is stored
                // as false after the first dimmed overlay on a remote page.
                overlayDash = overlayPrefs.getBoolean(StringUtils.PREF_OVERLAY_DASH, true);
                if (overlayDash) {
                    tutorialOverlayLayout();
                    Log.e("Pager ", "Pager position-----------" + position);
                    // position != devicesInfodl.size() - 1 means a remote page, not the music
                    // page; on the music page the fade layer is hidden instead.
                    if (devicesInfodl != null && position != devicesInfodl.size() - 1) {
                        mLayoutFade.getBackground().setAlpha(200);
                        overlayPrefs.edit().putBoolean(StringUtils.PREF_OVERLAY_DASH, false).commit();
                    } else {
                        mLayoutFade.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {

            }
        });

        mBlutoothConnsLayout = (RelativeLayout) findViewById(R.id.blut_conns_lay);

        mBottomLayout = (RelativeLayout) findViewById(R.id.bottombar_lay);

        mBlutoothConnListview = (ListView) findViewById(R.id.bluth_conns_list);
        mBlutoothMusicLayout = (ImageView) findViewById(R.id.blut_conns_btn_lay);
        mprogressBar = (ProgressBar) findViewById(R.id.progressbar);

        mBlutoothOptionsLayout = (LinearLayout) findViewById(R.id.blut_options_lay);
        mBTConnAudio = (Button) findViewById(R.id.blut_conn_audio);
        mBTConnRemote = (Button) findViewById(R.id.blut_remote);
        mBlutoothOption = (TextView) findViewById(R.id.blut_conn_title);
        mBlutoothOptionType = (TextView) findViewById(R.id.blut_conn_type);
        mBlutoothOptionIcon = (ImageView) findViewById(R.id.blut_conn_icon);
    }

    /**
     * Shows or hides three hint labels inside the current page according to the flags preferences;
     * a page without a given label simply skips that step.
     */
    private void updateFragments(final CustomViewPager mViewFlipperContentLay, final int pos) {

        TextView mEditButtonsFg = (TextView) mViewFlipperContentLay.getChildAt(mViewFlipperContentLay.getCurrentItem()).findViewById(
                R.id.edit_buttons_fg);
        // The edit-buttons and switch-remotes hints stay visible until their flag is stored as
        // true.
        boolean showEditButtons = getSharedPreferences("flags", MODE_PRIVATE).getBoolean("editbuttons", false);
        if (mEditButtonsFg != null) {
            if (!showEditButtons) {
                mEditButtonsFg.setVisibility(View.VISIBLE);
            } else {
                mEditButtonsFg.setVisibility(View.GONE);
            }
        }

        TextView mSwitchRemoteFg = (TextView) mViewFlipperContentLay.getChildAt(mViewFlipperContentLay.getCurrentItem()).findViewById(
                R.id.switch_remotes_fg);
        boolean showSwitchRemote = getSharedPreferences("flags", MODE_PRIVATE).getBoolean("switchremotes", false);
        if (mSwitchRemoteFg != null) {
            if (!showSwitchRemote) {
                mSwitchRemoteFg.setVisibility(View.VISIBLE);
            } else {
                mSwitchRemoteFg.setVisibility(View.GONE);
            }
        }

        View mDontSeeFg = mViewFlipperContentLay.getChildAt(mViewFlipperContentLay.getCurrentItem()).findViewById(R.id.dont_see_fg);

        // The "don't see" hint is visible while the stored count is 0 through 7 and hidden from 8
        // on.
        int count = getSharedPreferences("flags", MODE_PRIVATE).getInt("dontseeflagcnt", 0);
        if (mDontSeeFg != null) {
            if (count <= 7) {
                mDontSeeFg.setVisibility(View.VISIBLE);
            } else {
                mDontSeeFg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the background thread of LoadRemoteViewDataAsyncTask. Replaces devicesInfodl with
     * the saved devices plus the music entry; with no saved devices the list holds only the music
     * entry and mViewsCount is 1. An exception while reading is printed and the list keeps
     * whatever was added.
     */
    public void loadRemoteViewFromDb() {
        BridanoDBSingleton datasource = new BridanoDBSingleton(this);
        datasource.openR();
        devicesInfodl = new ArrayList<AddedDeviceInfo>();
        @SuppressWarnings("unused")
        AddedDeviceInfo aDummyNormalItem = new AddedDeviceInfo();
        try {
            ArrayList<AddedDeviceInfo> devicesInfoDbList = datasource.getAddedDevices();
            datasource.close();

            if (devicesInfoDbList != null) {
                devicesInfodl.addAll(devicesInfoDbList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the last page of the pager is the music page
        AddedDeviceInfo aDummyMusicItem = new AddedDeviceInfo();

        devicesInfodl.add(aDummyMusicItem);
        mViewsCount = devicesInfodl.size();

    }

    @Override
    public void finish() {
        super.finish();
        Log.i("", "---------- DASHBOARD - FINISH CALLED -----------");

    }

    /**
     * Reloads the pages from the database into the existing list, which the adapter also holds,
     * then tells the adapter on the UI thread; getItemPosition returns POSITION_NONE, so every
     * page fragment is rebuilt. mAdapter must already exist.
     */
    public void invalidate(final boolean isDelete) {

        devicesInfodl.clear();
        @SuppressWarnings("unused")
        AddedDeviceInfo aDummyNormalItem = new AddedDeviceInfo();
        BridanoDBSingleton datasource = new BridanoDBSingleton(this);
        datasource.openR();
        ArrayList<AddedDeviceInfo> devicesInfoDbList = datasource.getAddedDevices();

        if (devicesInfoDbList != null && devicesInfoDbList.size() > 0) {
            devicesInfodl.addAll(devicesInfoDbList);
        }
        AddedDeviceInfo aDummyMusicItem = new AddedDeviceInfo();

        devicesInfodl.add(aDummyMusicItem);

        mViewsCount = devicesInfodl.size();
        datasource.close();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mViewFlipperContentLay.invalidate();
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Rebuilds the page list from the devices fragment's own list instead of the database; an
     * existing fragment is detached and attached again so its view is recreated.
     */
    public void refreshPager() {
        devicesInfodl.clear();
        Bundle b = new Bundle();
        devicesFragment = (DevicesFragment) getSupportFragmentManager().findFragmentByTag("uniqueTag");
        if (devicesFragment == null) {
            devicesFragment = DevicesFragment.newInstance(b, settingsCallBack);
        } else {
            getSupportFragmentManager().beginTransaction().detach(devicesFragment).commit();
            getSupportFragmentManager().beginTransaction().attach(devicesFragment).show(devicesFragment).commit();
        }
        @SuppressWarnings("unused")
        AddedDeviceInfo aDummyNormalItem = new AddedDeviceInfo();

        // Inserting at devicesInfodl.size() appends, after the list was just cleared, so the
        // result is the fragment's devices followed by the music entry.
        devicesInfodl.addAll(devicesInfodl.size(), devicesFragment.devicesInfodl);

        AddedDeviceInfo aDummyMusicItem = new AddedDeviceInfo();

        devicesInfodl.add(aDummyMusicItem);
        mViewsCount = devicesInfodl.size();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mViewFlipperContentLay.invalidate();
                mAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Same rebuild as invalidate, plus a refresh of the devices fragment; the null check allows it
     * to run from onResume before the first load has created mAdapter.
     */
    private void refreshAll() {
        devicesInfodl.clear();
        Bundle b = new Bundle();
        devicesFragment = (DevicesFragment) getSupportFragmentManager().findFragmentByTag("uniqueTag");
        if (devicesFragment == null) {
            devicesFragment = DevicesFragment.newInstance(b, settingsCallBack);
        } else {
            getSupportFragmentManager().beginTransaction().detach(devicesFragment).commit();
            getSupportFragmentManager().beginTransaction().attach(devicesFragment).show(devicesFragment).commit();
        }
        @SuppressWarnings("unused")
        AddedDeviceInfo aDummyNormalItem = new AddedDeviceInfo();
        BridanoDBSingleton datasource = new BridanoDBSingleton(this);
        datasource.openR();
        ArrayList<AddedDeviceInfo> devicesInfoDbList = datasource.getAddedDevices();
        if (devicesInfoDbList != null && devicesInfoDbList.size() > 0) {
            devicesInfodl.addAll(devicesInfoDbList);
        }

        AddedDeviceInfo aDummyMusicItem = new AddedDeviceInfo();

        devicesInfodl.add(aDummyMusicItem);
        mViewsCount = devicesInfodl.size();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mViewFlipperContentLay.invalidate();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Redraws the pages without changing the list; mAdapter must already exist.
     */
    public void refreshfragments() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mViewFlipperContentLay.invalidate();
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Copies the app's database file of the given name to backupname.db at the root of external
     * storage, replacing any earlier copy. Nothing is written when storage is not writable or the
     * database file is missing, and every exception is discarded.
     */
    public void exportDatabse(String databaseName) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "//data//" + getPackageName() + "//databases//" + databaseName + "";
                String backupDBPath = "backupname.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(final View v) {
        // A click sound plays for every view routed here before the case is handled.
        AppUtils.playSound(this, v);
        switch (v.getId()) {

        case R.id.blut_scan: {
            if (sppdevicescan != null) {
                // Marks the scan as manual so the "Start" device-found path does not connect
                // automatically afterwards.
                scanFlag = true;
                sppdevicescan.onSPPDeviceScan(true, ctx);

            }

        }
            break;

        case R.id.blut_conn_audio: {

            updatestatus();
            showSettingsAlert();
            break;
        }

        case R.id.blut_remote: {
            updatestatus();
            break;
        }

        case R.id.rel_fade: {
            mLayoutFade.setVisibility(View.GONE);
            break;
        }

        case R.id.rel_fade_remote: {
            mLayoutFadeRemote.setVisibility(View.GONE);
            break;
        }

        // Returns to the page saved in pos when the music button was pressed.
        case R.id.remoteme_btn: {
            mMusicBtn.setEnabled(true);
            bluetoothConnectionsOutAnim();

            View tv = findViewById(R.id.guide_btn_ll);
            tv.setVisibility(View.VISIBLE);

            tv = findViewById(R.id.remoteme_btn_ll);
            tv.setVisibility(View.GONE);
            moveToRemote(pos);
            break;

        }

        case R.id.guide_btn: {
            bluetoothConnectionsOutAnim();

            // Marked so onStop can tell the guide was opened; a music choice there comes back as
            // REQUEST_FOR_MUSIC and moves to the music page.
            isTvguideLaunched = true;
            Intent tvGuideintent = new Intent(this, TvGuideActivity.class);
            startActivityForResult(tvGuideintent, REQUEST_FOR_MUSIC);
            break;
        }

        case R.id.music_btn: {
            // The music button stays disabled until a non-last page is selected or the remote
            // button is pressed.
            v.setEnabled(false);
            swipeOn();
            bluetoothConnectionsOutAnim();

            pos = mViewFlipperContentLay.getCurrentItem();
            moveToRemote(mViewsCount - 1);

            View tv = findViewById(R.id.guide_btn_ll);
            tv.setVisibility(View.GONE);

            tv = findViewById(R.id.remoteme_btn_ll);
            tv.setVisibility(View.VISIBLE);
            break;
        }

        // Opens the connection list, or closes it when it is already open.
        case R.id.blut_conns_btn_lay: {
            bluetoothConnectionsInAnim();
            break;
        }
        case R.id.btn_top_bar_close: {

            finish();
            break;
        }
        case R.id.settings_btn: {
            bluetoothConnectionsOutAnim();

            startActivityForResult(new Intent(this, SettingsActivity.class), 1000);
            Toast.makeText(this, "settings", Toast.LENGTH_SHORT).show();
            break;
        }

        default:
            break;
        }

    }

    private void showVersionUpadatesAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        alertDialog.setTitle(getResources().getString(R.string.versionup_alert_head));
        alertDialog.setMessage(getResources().getString(R.string.versionup_alert_msg));
        alertDialog.setPositiveButton(getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

            }
        });
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * The caller must refresh a2dpConnStatus first, since it picks the connect or disconnect
     * wording; OK opens the system Bluetooth settings.
     */
    private void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        alertDialog.setTitle(getResources().getString(R.string.conn_alert_head));

        if (a2dpConnStatus == 1) {
            alertDialog.setMessage(getResources().getString(R.string.disconn_alert_msg));
        } else {
            alertDialog.setMessage(getResources().getString(R.string.conn_alert_msg));
        }

        alertDialog.setPositiveButton(getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.show();
        alertDialog.setCancelable(false);

    }

    /**
     * Down and move events both call the toggling slide-in, and the touch is reported as consumed
     * by returning true.
     */
    public boolean onTouch(final View v, final MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            bluetoothConnectionsInAnim();
            break;

        case MotionEvent.ACTION_MOVE:
            bluetoothConnectionsInAnim();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Toggles the SPP link for mDeviceAddress using the stored state from updatestatus. Same
     * device: not connected connects, connected disconnects. Other device: if one is connected it
     * is disconnected first and then the selected one is connected; otherwise the selected one is
     * connected directly. String.equalsIgnoreCase returns false for a null argument, so a null
     * stored address counts as another device.
     */
    public void onclickbtn() {

        Logger.log("hi< -----blut_remote button press  mDeviceAddress ::" + mDeviceAddress + ":: mSPPDeviceAddress ::" + mSPPDeviceAddress);

        if (mDeviceAddress.equalsIgnoreCase(mSPPDeviceAddress)) {
            Logger.log("hi< -----blut_remote button press  mDeviceAddress is matched");
            if (sppConnStatus == 0) {
                /* Normal Connection Thread created and started */
                if (SPPconnectdialog == null) {
                    SPPconnectdialog = new ProgressDialog(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    SPPconnectdialog.setCanceledOnTouchOutside(false);
                    SPPconnectdialog.setCancelable(true);
                    SPPconnectdialog.setMessage("Connecting..");
                    SPPconnectdialog.show();

                    settimeout();
                }

                Thread t1 = new Thread() {
                    public void run() {
                        try {
                            if (sppdevicescan != null) {
                                Log.d("A2DPConnectionReceiver", "<--blut_remote ACTION_CONNECT_BT -onSPPConnect>");
                                sppdevicescan.onSPPConnect(mDeviceAddress);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                            e.printStackTrace();
                        }
                    }
                };
                t1.start();

            } else if (sppConnStatus == 1) {
                /* Connected, so disconnect the device */
                Log.e("ConnectedTo", "dash==onclickbtn()==BLE_CONNECTED");
                sppdevicescan.SPPBluetoothDisconnect();

            }

        } else {
            Log.d("hi", "< -----blut_remote button press  mDeviceAddress is not matched");
            if (sppConnStatus == 1) {
                /* Disconnect the connected device and connect to the selected device */
                Log.e("ConnectedTo", "dash==onclickbtn()==no match==BLE_CONNECTED");
                sppdevicescan.SPPBluetoothDisconnect();
                try {
                    // Gives the disconnect 200 ms before connecting again; the sleep holds the
                    // calling thread, here the UI thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Stores the disconnected state right away instead of waiting for
                // ACTION_SPP_DISCONNECTED to write it.
                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_connection_key", 0).commit();

                if (SPPconnectdialog == null) {
                    SPPconnectdialog = new ProgressDialog(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    SPPconnectdialog.setCanceledOnTouchOutside(false);
                    SPPconnectdialog.setCancelable(true);
                    SPPconnectdialog.setMessage("Connecting..");
                    SPPconnectdialog.show();
                    settimeout();
                }
                Thread t1 = new Thread() {
                    public void run() {
                        try {
                            if (sppdevicescan != null) {
                                Log.d("A2DPConnectionReceiver", "<--blut_remote ACTION_CONNECT_BT -onSPPConnect>");
                                sppdevicescan.onSPPConnect(mDeviceAddress);

                            }
                        } catch (Exception e) {
                            Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                            e.printStackTrace();
                        }
                    }
                };
                t1.start();

            } else {
                if (SPPconnectdialog == null) {
                    SPPconnectdialog = new ProgressDialog(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    SPPconnectdialog.setCanceledOnTouchOutside(false);
                    SPPconnectdialog.setCancelable(true);
                    SPPconnectdialog.setMessage("Connecting..");
                    SPPconnectdialog.show();

                    settimeout();
                }

                Thread t1 = new Thread() {
                    public void run() {
                        try {
                            if (sppdevicescan != null) {
                                Log.d("A2DPConnectionReceiver", "<--blut_remote ACTION_CONNECT_BT -onSPPConnect>");
                                sppdevicescan.onSPPConnect(mDeviceAddress);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                            e.printStackTrace();
                        }
                    }
                };
                t1.start();
            }
        }
    }

    /**
     * Toggles the connection list: when hidden it closes the options panel and slides the list up
     * over 500 ms from the screen height minus the bar height, for example from 1770 px below on a
     * 1920 px screen with a 150 px bar; when shown it calls the slide-out.
     */
    private void bluetoothConnectionsInAnim() {

        if (mBlutoothConnsLayout.getVisibility() == View.GONE) {
            if (mBlutoothOptionsLayout != null && mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
                mBlutoothOptionsLayout.setVisibility(View.INVISIBLE);
            }
            mBlutoothConnsLayout.setVisibility(View.VISIBLE);
            Point mPoint = new Point();
            getWindowManager().getDefaultDisplay().getSize(mPoint);

            int startingPoint = mPoint.y - mBottomLayout.getHeight();

            TranslateAnimation tanim = new TranslateAnimation(0.0f, 0.0f, startingPoint, 0.0f);
            tanim.setDuration(500);
            mBlutoothConnsLayout.startAnimation(tanim);
        } else {
            bluetoothConnectionsOutAnim();
        }

    }

    /**
     * Closes the options panel if open, starts a 500 ms slide down by the same distance and sets
     * the list to GONE.
     */
    public void bluetoothConnectionsOutAnim() {
        if (mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
            if (mBlutoothOptionsLayout != null && mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
                mBlutoothOptionsLayout.setVisibility(View.INVISIBLE);
            }

            Point mPoint = new Point();
            getWindowManager().getDefaultDisplay().getSize(mPoint);

            int startingPoint = mPoint.y - mBottomLayout.getHeight();

            TranslateAnimation tanim = new TranslateAnimation(0.0f, 0.0f, 0.0f, startingPoint);
            tanim.setDuration(500);
            mBlutoothConnsLayout.startAnimation(tanim);

            mBlutoothConnsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The options panel uses INVISIBLE, not GONE, as its closed state, so that is the state
     * checked here; the connection list is hidden first because the two panels share the area.
     */
    private void bluetoothOptionsInAnim() {

        if (mBlutoothOptionsLayout.getVisibility() == View.INVISIBLE) {
            if (mBlutoothConnsLayout != null && mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
                mBlutoothConnsLayout.setVisibility(View.GONE);
            }

            mBlutoothOptionsLayout.setVisibility(View.VISIBLE);
            Point mPoint = new Point();
            getWindowManager().getDefaultDisplay().getSize(mPoint);

            int startingPoint = mPoint.y - mBottomLayout.getHeight();
            TranslateAnimation tanim = new TranslateAnimation(0.0f, 0.0f, startingPoint, 0.0f);
            tanim.setDuration(500);
            mBlutoothOptionsLayout.startAnimation(tanim);
        }

    }

    /**
     * Slides the options panel down over 500 ms and marks it INVISIBLE, the closed state the
     * slide-in checks for.
     */
    public void bluetoothOptionsOutAnim() {
        if (mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
            if (mBlutoothConnsLayout != null && mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
                mBlutoothConnsLayout.setVisibility(View.GONE);
            }

            Point mPoint = new Point();
            getWindowManager().getDefaultDisplay().getSize(mPoint);

            int startingPoint = mPoint.y - mBottomLayout.getHeight();

            TranslateAnimation tanim = new TranslateAnimation(0.0f, 0.0f, 0.0f, startingPoint);
            tanim.setDuration(500);
            mBlutoothOptionsLayout.startAnimation(tanim);
            mBlutoothOptionsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logs back presses and reports every key as unhandled by returning false, without calling the
     * superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.i("DevicesFragment", "< ----- Activity onKeyDown  DashboardActivity:: Back pressed");

            }
        }
        return false;
    }

    /**
     * Animates to the given page; for a remote page (below the music index mViewsCount - 1) it
     * shows the tutorial overlay once, or hides the fade layer once the overlay has been seen.
     */
    public void moveToRemote(final int position) {
        mViewFlipperContentLay.setCurrentItem(position, true);
        if (position < mViewsCount - 1) {
            overlayDash = overlayPrefs.getBoolean(StringUtils.PREF_OVERLAY_DASH, true);
            if (overlayDash) {
                tutorialOverlayLayout();
                mLayoutFade.getBackground().setAlpha(200);
                overlayPrefs.edit().putBoolean(StringUtils.PREF_OVERLAY_DASH, false).commit();
            } else {
                mLayoutFade.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reloads the A2DP and SPP state, names and addresses from a2dp_Pref, then sets the Bluetooth
     * icon and the two button labels. The icon is decided by the last assignment that applies: SPP
     * alone gives blu_on_music_off, both give blu_on_music_on and neither gives blu_off_music_off.
     */
    private void updatestatus() {

        a2dpConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("a2dp_connection_key", 0);
        a2dpdevicename = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("a2dp_device_name", "");
        a2dpdeviceaddress = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("a2dp_device_address", "");

        sppConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("spp_connection_key", 0);
        mSPPDeviceName = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("spp_device_name", "");
        mSPPDeviceAddress = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("spp_device_address", "");

        if (a2dpConnStatus == 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_on);
            mBTConnAudio.setText(R.string.blut_dis_audio);
        } else {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
            mBTConnAudio.setText(R.string.blut_audio);
        }

        if (sppConnStatus == 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_off);
            Log.d("hi", "< -----updatestatus  mDeviceAddress ::" + mDeviceAddress + ":: mSPPDeviceAddress ::" + mSPPDeviceAddress);
            // The Remote button offers a disconnect only when the selected device is the one
            // connected over SPP.
            if (mDeviceAddress.equalsIgnoreCase(mSPPDeviceAddress)) {
                Log.d("hi", "< ---updatestatus--Set Disconnect remote ");
                mBTConnRemote.setText(R.string.blut_dis_remote);
            } else {
                mBTConnRemote.setText(R.string.blut_remote);
            }
        } else {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
            mBTConnRemote.setText(R.string.blut_remote);
        }

        if (a2dpConnStatus == 1 && sppConnStatus == 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_on);
        }

        if (a2dpConnStatus != 1 && sppConnStatus != 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
        }
    }

    /**
     * Handles a reply only when result is 1 and the response text is not empty; other case values
     * are ignored.
     */
    public void setOnProcessComplete(final String response, final int caseValue, final int result, final SaxHandler handler) {
        if (result != 3 && result == 1 && response != null && response.length() > 0) {
            switch (caseValue) {
            // cloud data response
            case 15: {
                Log.e("", "iscalled==DashSetOnprocess");
                CloudUtils.setOnProcessCloud(response);
                setOnProcessCloudNewBridano(response);
                // copy_from holds the result of commit(), not the value false written to the
                // preferences.
                boolean copy_from = getSharedPreferences("cloud_sync", MODE_PRIVATE).edit().putBoolean("copy_from", false).commit();
                // Display names may have changed with the cloud data. Index 2 of every row is
                // rewritten from the bridano_device preferences before the list and the remotes
                // reload.
                if (DeviceListHashMap != null) {
                    SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                    Set<String> keys = DeviceListHashMap.keySet();
                    for (String key : keys) {
                        String bluName = sharedNamePrefs.getString(key, "");
                        if (bluName != null && bluName.length() > 0) {
                            ArrayList<String> mLeDevicesName = new ArrayList<String>();
                            DeviceListHashMap.get(key).set(2, bluName);
                        } else {
                            String bluName1 = DeviceListHashMap.get(key).get(0);
                            DeviceListHashMap.get(key).set(2, bluName1);
                        }
                    }
                    Log.e("similar", "CLOUD_API_CONS" + DeviceListHashMap);
                    mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                            remoteButtonClickListener, musicButtonClickListener));
                }
                // Reloads the remote pages, which the cloud data may have changed.
                loadRemotes();
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * When the reply is a JSON object whose "item" is the text "null", opens setup screen 8 if the
     * network is up and otherwise shows a toast. Android's org.json returns "null" from getString
     * for a JSON null, so both cases match; a reply that is not an object is ignored and parse
     * errors are discarded.
     */
    private void setOnProcessCloudNewBridano(String response) {
        try {
            JSONObject jObj = null;
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject)
                jObj = new JSONObject(response);

            if (jObj != null)
                if (jObj.has("item") && jObj.getString("item").equalsIgnoreCase("null")) {
                    Bundle b = new Bundle();
                    b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP8);
                    b.putBoolean(StringUtils.KEY_FROM_SETTINGS, false);
                    if (Singleton.getInstance().networkStatus(this))
                        launchActivity(SetupActivity.class, b, false);
                    else
                        Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
        } catch (Exception e) {
        }

    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first; the do/while runs twice per
     * byte. Byte -81 (0xAF): (b >>> 4) & 0x0F is 0xA, giving 'a', then b & 0x0F is 0xF, giving
     * 'f', so "af". A 20-byte SHA-1 digest gives 40 characters.
     */
    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Encodes the text as ISO-8859-1, one byte per character, so text.length() is also the byte
     * count handed to update; the digest is returned as lowercase hex.
     */
    public String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Starts the unpair of the current SPP address on its own thread, then holds the calling
     * thread for 500 ms so the unpair has time to run before the caller continues.
     */
    private void unpairdevice() {
        /* Unpair the current SPP device on a background thread */
        Thread t1 = new Thread() {
            public void run() {
                try {
                    if (sppdevicescan != null) {
                        sppdevicescan.onSPPUnPairedDevice(mSPPDeviceAddress);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "\t\tError in unpairdevice Thread" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        t1.start();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * After a reconnection, replays the request that was pending, chosen by
     * reconnect_request_from: REMOTE resends the stored IR code and repeat count as a two-item
     * list, MACRO and WATCHNOW broadcast their resend actions. The reconnection flag is then
     * stored as 0 in every case, so a request is replayed at most once per reconnection.
     */
    private void SendReconnectIRcode() {
        int sppReConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("spp_reconnection_key", 0);
        String ReconnectRequestFrom = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("reconnect_request_from", "");
        if (sppReConnStatus == 1 && ReconnectRequestFrom != null) {
            if (ReconnectRequestFrom.equalsIgnoreCase("REMOTE")) {
                ArrayList<String> IRcode = new ArrayList<String>();
                IRcode.add(getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("ir_code_data", ""));
                IRcode.add(getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("ir_code_repeatcount", ""));
                Intent intent = new Intent("com.bridano.ACTION_IRCODE_DATA");
                intent.putExtra("IRCODE", IRcode);
                sendBroadcast(intent);

            } else if (ReconnectRequestFrom.equalsIgnoreCase("MACRO")) {
                Intent sendintent = new Intent("com.bridano.ACTION_RESEND_MACRO_COMMAND");
                sendBroadcast(sendintent);
            } else if (ReconnectRequestFrom.equalsIgnoreCase("WATCHNOW")) {
                Intent sendintent = new Intent("com.bridano.ACTION_RESEND_WATCHNOW_COMMAND");
                sendBroadcast(sendintent);
            }
        }
        getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_reconnection_key", 0).commit();

    }

    /**
     * Dispatches one SPP reply: a software version reply outside an upgrade, a region reply during
     * an upgrade (which sends the next firmware chunk), or an acknowledgement that is only logged.
     * The acknowledgement test reads tokens 0 and 1, so a reply must have at least two tokens to
     * reach it.
     */
    private void SPPparseResponse(String[] responsestring) {

        StringBuilder datasb = new StringBuilder();
        for (int i = 0; i < responsestring.length; i++) {
            datasb.append(" " + responsestring[i]);
        }

        Log.d("SPPparseResponse", "< Data Available : -SPP----data value->" + datasb.toString());
        if (!upgradeisinprogress && isSoftwareVersionResponse(responsestring)) {
            String[] trimresponsestring = SoftwareVersionResponse(responsestring);

            // The version fields sit at tokens 10 to 13 counted from the marker, so at least 14
            // tokens are needed. Each is parsed as hex, and a token that is not hex makes
            // parseLong throw.
            if (trimresponsestring != null && trimresponsestring.length > 13) {
                int b1 = (int) (Long.parseLong(trimresponsestring[10], 16));
                int b2 = (int) (Long.parseLong(trimresponsestring[11], 16));
                int b3 = (int) (Long.parseLong(trimresponsestring[12], 16));
                int b4 = (int) (Long.parseLong(trimresponsestring[13], 16));
                // Builds major.minor.build from b4, b3 and b2 * 256 + b1, padded to at least two
                // digits: tokens "2C" "01" "03" "01" give 1.3.300, and "05" "00" "02" "01" give
                // 1.2.05.
                mPreviousVertion = String.format("%d.%d.%02d", b4, b3, b2 * 256 + b1);
                getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putString(StringUtils.PREF_BRIDANO_VERSION, mPreviousVertion).commit();
            }

            Log.d("SPPparseResponse", "< Data Available : --SPP---Software Version> :: bridanoVersion = " + mPreviousVertion);

            if (!upgradeisinprogress) {
                int sppReConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("spp_reconnection_key", 0);

                /* No need to check version while in reconnection */
                if (sppReConnStatus == 0) {

                    checkUpdateIsRequired();
                }

            }
            // Runs after the version is stored, so a replayed request goes to a device whose
            // version is known.
            SendReconnectIRcode();

        } else if (upgradeisinprogress && isRGNDataResponse(responsestring)) {
            Log.d("SPPparseResponse", "< Data Available : --SPP--received region status>");

            sendUpgradeCommand();

        } else if ((responsestring[0].equalsIgnoreCase("10") && responsestring[1].equalsIgnoreCase("02"))) {
            Log.d("SPPparseResponse", "< Data Available : --SPP---received ack>");
        }

    }

    /**
     * Offers the firmware download whenever the app's stored version string differs from the
     * device version in any way, not only when it is higher; nothing happens while any of the
     * three values is missing.
     */
    private void checkUpdateIsRequired() {
        String appUrl = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_APP_URL, null);
        String appVersion = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_APP_VERSION, null);
        String bluVersion = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_BRIDANO_VERSION, null);
        if (bluVersion != null && appUrl != null && appVersion != null && !appVersion.equals(bluVersion)) {
            showDialogForFirmDownload(false, appUrl, appVersion);
        }
    }

    /**
     * True when the sequence 10 00 00 08 or 10 00 00 03 appears anywhere in the reply, compared
     * without case. The bound i < length - 3 keeps i + 3 inside the array: a six-token reply is
     * checked at positions 0, 1 and 2.
     */
    private boolean isRGNDataResponse(final String[] responsestring) {
        boolean response = false;

        for (int i = 0; i < responsestring.length; i++) {

            if (i < (responsestring.length - 3)) {
                if (((responsestring[i].equalsIgnoreCase("10")) && (responsestring[i + 1].equalsIgnoreCase("00"))
                        && (responsestring[i + 2].equalsIgnoreCase("00")) && (responsestring[i + 3].equalsIgnoreCase("08")))
                        || ((responsestring[i].equalsIgnoreCase("10")) && (responsestring[i + 1].equalsIgnoreCase("00"))
                                && (responsestring[i + 2].equalsIgnoreCase("00")) && (responsestring[i + 3].equalsIgnoreCase("03")))) {
                    System.out.print("region status" + responsestring[i] + " \t " + responsestring[i + 1] + "\t" + responsestring[i + 2] + "\t"
                            + responsestring[i + 3] + "\n");
                    response = true;
                }

            }

        }
        return response;
    }

    /**
     * Same scan as isRGNDataResponse but only for 10 00 00 08; SPPparseResponse separates the two
     * by checking upgradeisinprogress first.
     */
    private boolean isSoftwareVersionResponse(final String[] responsestring) {
        boolean response = false;

        for (int i = 0; i < responsestring.length; i++) {

            if (i < (responsestring.length - 3)) {
                if ((responsestring[i].equalsIgnoreCase("10")) && (responsestring[i + 1].equalsIgnoreCase("00"))
                        && (responsestring[i + 2].equalsIgnoreCase("00")) && (responsestring[i + 3].equalsIgnoreCase("08"))) {
                    System.out.print("region status" + responsestring[i] + " \t " + responsestring[i + 1] + "\t" + responsestring[i + 2] + "\t"
                            + responsestring[i + 3] + " i :: " + i + "\n");
                    response = true;
                }

            }

        }
        return response;
    }

    /**
     * Returns the reply from the first 10 00 00 08 marker onwards, so later indexes count from the
     * marker: a 20-token reply with the marker at index 1 gives a 19-token array starting with
     * "10". A marker at index 0 returns the same array, and no marker returns null.
     */
    private String[] SoftwareVersionResponse(final String[] responsestring) {
        String[] trimresponsestring = null;
        int k = 0;
        for (int i = 0; i < responsestring.length; i++) {

            if (i < (responsestring.length - 3)) {
                if ((responsestring[i].equalsIgnoreCase("10")) && (responsestring[i + 1].equalsIgnoreCase("00"))
                        && (responsestring[i + 2].equalsIgnoreCase("00")) && (responsestring[i + 3].equalsIgnoreCase("08"))) {
                    System.out.print("region status" + responsestring[i] + " \t " + responsestring[i + 1] + "\t" + responsestring[i + 2] + "\t"
                            + responsestring[i + 3] + " i :: " + i + "\n");
                    if (i > 0) {
                        trimresponsestring = new String[responsestring.length - i];

                        for (int j = i; j < responsestring.length; j++) {

                            trimresponsestring[k] = responsestring[j];
                            k++;

                        }
                        return trimresponsestring;
                    } else if (i == 0) {
                        trimresponsestring = responsestring;
                        return trimresponsestring;
                    }
                }
            }
        }
        return trimresponsestring;
    }

    /**
     * Disconnects, waits 400 ms on the calling thread, refreshes the stored state and then
     * reconnects to the address on a new thread.
     */
    private void restartSPPConnection(final String device_address) {

        Log.d("restartSPPConnection", "<--restartSPPConnection -start>");
        sppdevicescan.SPPBluetoothDisconnect();

        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        updatestatus();

        Thread t1 = new Thread() {
            public void run() {
                try {
                    if (sppdevicescan != null) {

                        Log.d("restartSPPConnection", "<--restartSPPConnection -onSPPConnect>");
                        sppdevicescan.onSPPConnect(device_address);

                    }
                } catch (Exception e) {
                    Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        t1.start();

    }

    /**
     * Reconnects during an upgrade only when the stored SPP state is disconnected; the first
     * failure waits 16 seconds on the new thread before connecting, later ones wait 500 ms.
     */
    private void restartUpgradeProcess(final String device_address) {

        updatestatus();

        if (sppConnStatus == 0) {

            Log.d("restartUpgradeProcess", "<--restartUpgradeProcess -start>" + upgradeisinprogress);

            Thread t1 = new Thread() {
                public void run() {
                    try {
                        if (upgradefailedCounter == 1) {
                            try {
                                Thread.sleep(16000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (sppdevicescan != null) {

                            Log.d("restartUpgradeProcess", "<--restartUpgradeProcess -onSPPConnect>");
                            sppdevicescan.onSPPConnect(device_address);

                        }
                    } catch (Exception e) {
                        Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                        e.printStackTrace();
                    }
                }
            };
            t1.start();

        }
    }

    /**
     * SPP actions handled by mSPPUpdateReceiver; only actions added here reach it.
     */
    private static IntentFilter makeSPPUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bridano.ACTION_SPP_CONNECTED");
        intentFilter.addAction("com.bridano.ACTION_SPP_DISCONNECTED");
        intentFilter.addAction("com.bridano.ACTION_SPP_DATA_AVAILABLE");
        intentFilter.addAction("com.bridano.ACTION_SPP_DEVICE_FOUND");
        intentFilter.addAction("com.bridano.ACTION_SPP_CONNECTION_FAILED");
        return intentFilter;
    }

    /**
     * Dialog, scan and Bluetooth power actions handled by mDashBoardReceiver.
     */
    private static IntentFilter makeDashBoardIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bridano.ACTION_SHOW_DIALOG");
        intentFilter.addAction("com.bridano.ACTION_DISMISS_DIALOG");
        intentFilter.addAction("com.bridano.ACTION_DISMISS_TVGUIDE_DIALOG");
        intentFilter.addAction("com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG");
        intentFilter.addAction("com.bridano.ANDROID_BLUETOOTH_ON");
        intentFilter.addAction("com.bridano.ANDROID_BLUETOOTH_OFF");
        intentFilter.addAction("com.bridano.ACTION_SCAN_MODE_NONE");
        intentFilter.addAction("com.bridano.SCAN_MODE_CONNECTABLE");
        intentFilter.addAction("com.bridano.SCAN_MODE_CONNECTABLE_DISCOVERABLE");
        return intentFilter;
    }

    /**
     * Checks up to 50 running services by class name. On newer platform versions
     * getRunningServices reports only the caller's own services, which still covers the overlay
     * service looked up here.
     */
    private boolean isServiceRunning(String serviceName) {
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(50);
        Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningServiceInfo runningServiceInfo = i.next();

            if (runningServiceInfo.service.getClassName().equals(serviceName)) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    /**
     * Static so the gate in showAlertWithMsgToSettings is shared by every instance of the
     * activity.
     */
    public static AlertDialog myAlertDialog;
    private boolean pairFailedDialogFlag = true;

    /**
     * Builds the dialog only when the stored one is absent or not showing, and sets
     * pairFailedDialogFlag to false so further pairing-failure broadcasts are ignored until a row
     * button is tapped.
     */
    public void showAlertWithMsgToSettings(Context context, String msg) {
        if (myAlertDialog == null || !myAlertDialog.isShowing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            alertDialog.setTitle(context.getString(R.string.app_name));
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(callGPSSettingIntent);
                    dialog.dismiss();
                }
            });
            myAlertDialog = alertDialog.create();

            alertDialog.show();
            alertDialog.setCancelable(false);
            pairFailedDialogFlag = false;
        }
    }

    /**
     * True when the stored A2DP address contains any listed address as a substring, so a stored
     * value with extra spaces still matches; an empty list gives false.
     */
    private boolean isA2dpDevicefound() {
        boolean isdeviceAddressfound = false;
        a2dpdeviceaddress = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("a2dp_device_address", "");
        for (int i = 0; i < mLeDevicesAddress.size(); i++) {
            if (a2dpdeviceaddress.contains(mLeDevicesAddress.get(i))) {
                isdeviceAddressfound = true;
            }
        }
        return isdeviceAddressfound;
    }

    /**
     * When A2DP is connected to a device not yet listed, adds it with name, type "Audio" and, when
     * the map already has more than one entry, a display name; otherwise the new entry holds only
     * name and type. The device also becomes the selected one and fills the options panel.
     */
    private void updateA2dpConnectionStatus() {
        a2dpConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("a2dp_connection_key", 0);
        if (a2dpConnStatus == 1) {
            Log.e("ConnectedTo", "dash==updateA2dpConnectionStatus()==A2DP_CONNECTED");
            if (!isA2dpDevicefound()) {
                Log.e("ConnectedTo", "dash==updateA2dpConnectionStatus()==isA2dpDevicefound()==A2DP_CONNECTED");
                mLeDevicesName = new ArrayList<String>();
                String bluName = null;
                mLeDevicesName.add(a2dpdevicename);
                mLeDevicesName.add("Audio");
                SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                if (DeviceListHashMap != null && DeviceListHashMap.size() > 1) {
                    bluName = sharedNamePrefs.getString(a2dpdeviceaddress, "");
                    if (bluName != null && bluName.length() > 0) {
                        if (mLeDevicesName.size() > 2) {
                            mLeDevicesName.set(2, bluName);
                        } else {
                            mLeDevicesName.add(bluName);
                        }
                    } else {
                        bluName = mLeDevicesName.get(0);
                        if (mLeDevicesName.size() > 2) {
                            mLeDevicesName.set(2, bluName);
                        } else {
                            mLeDevicesName.add(bluName);
                        }
                    }
                }
                mLeDevicesAddress.add(a2dpdeviceaddress.trim());
                if (mLeDevicesName != null) {
                    DeviceListHashMap.put(a2dpdeviceaddress, mLeDevicesName);
                }
                mDeviceAddress = a2dpdeviceaddress;
                Log.e("similar", "A2DP_CONNECTED" + DeviceListHashMap);
                mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                        remoteButtonClickListener, musicButtonClickListener));
                if (bluName != null && bluName.length() > 0) {
                    mBlutoothOption.setText(bluName);
                } else {
                    mBlutoothOption.setText(a2dpdevicename);
                }
                mBlutoothOptionType.setText(DeviceListHashMap.get(a2dpdeviceaddress).get(1));
                mBlutoothOptionIcon.setImageResource(R.drawable.wifi_remote_blue);
                updatestatus();
            }
        }
    }

    /**
     * Rewrites the connection type of the stored A2DP device in the map and rebuilds the list.
     * Connected: "None" becomes "Audio", "Audio" stays, and another type such as "Remote" becomes
     * "Remote/Audio". Not connected: the type becomes "None". The display name is refreshed only
     * when the map has more than one entry.
     */
    public void updateA2dpStatus() {
        String A2dpDeviceAddres = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("a2dp_device_address", "");
        if (a2dpConnStatus == 1) {
            Log.e("ConnectedTo", "Dash==updateA2dpStatus()==A2DP_CONNECTED");
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_on);
            if (DeviceListHashMap != null && A2dpDeviceAddres != null) {
                ArrayList<String> getDeviceArraylist = DeviceListHashMap.get(A2dpDeviceAddres);
                if (getDeviceArraylist != null) {
                    if (getDeviceArraylist.get(1).equalsIgnoreCase("None")) {
                        getDeviceArraylist.set(1, "Audio");
                    } else if (!getDeviceArraylist.get(1).equalsIgnoreCase("Audio")) {
                        getDeviceArraylist.set(1, getDeviceArraylist.get(1) + "/Audio");
                    }
                    SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                    if (DeviceListHashMap.size() > 1) {
                        String bluName = sharedNamePrefs.getString(A2dpDeviceAddres, "");
                        if (bluName != null && bluName.length() > 0) {
                            if (getDeviceArraylist.size() > 2) {
                                getDeviceArraylist.set(2, bluName);
                            } else {
                                getDeviceArraylist.add(bluName);
                            }
                        } else {
                            String bluName1 = getDeviceArraylist.get(0);
                            if (getDeviceArraylist.size() > 2) {
                                getDeviceArraylist.set(2, bluName1);
                            } else {
                                getDeviceArraylist.add(bluName1);
                            }
                        }
                    }
                    DeviceListHashMap.put(A2dpDeviceAddres, getDeviceArraylist);
                }
            }
            Log.d("DashboardActivity", " A2DP_CONNECTED  :: ");
        } else {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
            if (DeviceListHashMap != null && A2dpDeviceAddres != null) {
                ArrayList<String> getDeviceArraylist = DeviceListHashMap.get(A2dpDeviceAddres);
                if (getDeviceArraylist != null) {
                    getDeviceArraylist.set(1, "None");
                    SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                    if (DeviceListHashMap.size() > 1) {
                        String bluName = sharedNamePrefs.getString(A2dpDeviceAddres, "");
                        if (bluName != null && bluName.length() > 0) {
                            if (getDeviceArraylist.size() > 2) {
                                getDeviceArraylist.set(2, bluName);
                            } else {
                                getDeviceArraylist.add(bluName);
                            }
                        } else {
                            String bluName1 = getDeviceArraylist.get(0);
                            if (getDeviceArraylist.size() > 2) {
                                getDeviceArraylist.set(2, bluName1);
                            } else {
                                getDeviceArraylist.add(bluName1);
                            }
                        }
                    }
                    DeviceListHashMap.put(A2dpDeviceAddres, getDeviceArraylist);
                }
            }
            Log.d("DashboardActivity", " A2DP_DISCONNECTED  :: ");
        }
        Log.e("similar", "A2DP_DISCONNECTED" + DeviceListHashMap);
        mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                remoteButtonClickListener, musicButtonClickListener));
    }

    private static IntentFilter makeA2DPUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bridano.STATE_CONNECTED");
        intentFilter.addAction("com.bridano.STATE_DISCONNECTED");
        intentFilter.addAction("com.bridano.CONNECT_BT");
        intentFilter.addAction("com.bridano.UNABLETOCONNECT_BT");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        return intentFilter;
    }

    /**
     * Sends one firmware chunk per call; each region reply from the device triggers the next call.
     * With a 1200-byte image and 512-byte chunks the offsets are 0, 512 and 1024 (progress 0, 42
     * and 85 percent), and the call at offset 1536 sends the completion command. With an image of
     * exactly 1024 bytes the call at offset 1024 passes an empty range and shows 100 percent
     * before the completion call.
     */
    private void sendUpgradeCommand() {
        if (upgradeisinprogress) {
            if (upgradedialog == null) {
                upgradedialog = new ProgressDialog(DashboardActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                upgradedialog.setCanceledOnTouchOutside(false);
                upgradedialog.setCancelable(false);
                upgradedialog.setMessage("Firmware update is in progress, please wait..");
                upgradedialog.show();
            }
            if (upgradebuffer.length > 0) {
                if (upgradeoffset <= upgradebuffer.length) {
                    // send the next chunk of the firmware image
                    int srcEnd = 0;
                    if (upgradeoffset < upgradebuffer.length) {
                        srcEnd = upgradeoffset + upgradbytesreadsize;
                    } else if (upgradeoffset == upgradebuffer.length) {
                        srcEnd = upgradeoffset;
                    }
                    byte[] senddata = applicationupgrade.sendRegionData(AppUtils.subbytes(upgradebuffer, upgradeoffset, srcEnd), upgradeoffset);
                    upgradepercentage = upgradeoffset * 100 / upgradebuffer.length;
                    Log.d("sendUpgradeCommand", "Please do not exit the Bridano app during the update.\n\nUpdating firmware: " + upgradepercentage + "%");
                    if (upgradedialog != null) {
                        upgradedialog.setMessage("Please do not exit the Bridano\n app during the update.\n Updating firmware:" + upgradepercentage + "%");
                        upgradedialog.show();
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (sppdevicescan != null) {
                        Log.d("sendUpgradeCommand", "senddata Size ::  " + senddata.length + " upgradecount :: " + upgradecount);
                        sppdevicescan.SPPWriteCommand(senddata);
                        // The offset only advances after a write, so without a scanner the same
                        // chunk would be sent again on the next call.
                        upgradeoffset += upgradbytesreadsize;
                    }
                } else if (upgradeoffset > upgradebuffer.length) {
                    // whole image sent, finish the region
                    byte[] RegionCompletecommand = applicationupgrade.sendRegionCommand("Complete", "Application");
                    Log.d("DashboardActivity", " RegionCompletecommand data :: " + AppUtils.bytArrayToHex(RegionCompletecommand));
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (sppdevicescan != null) {
                        sppdevicescan.SPPWriteCommand(RegionCompletecommand);
                    }
                    // Storing 0 re-enables the disconnect on screen-off and marks that no upgrade
                    // is running.
                    getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("firmware_upgrade_status", 0).commit();
                    upgradeisinprogress = false;
                    upgradeoffset = 0;
                    upgradecount = 0;
                    try {
                        // Holds the calling thread for 6 seconds before unpairing, then closes the
                        // dialog and reports success.
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    unpairdevice();
                    if (upgradedialog != null) {
                        upgradedialog.dismiss();
                        upgradedialog = null;
                    }
                    Toast.makeText(this, "Bridano Firmware Upgrade Successfully.. ", Toast.LENGTH_SHORT).show();
                }
                upgradecount++;
            }
        }
    }

    /**
     * Each call posts another copy of the timeout; removeCallbacks removes every pending post of
     * the runnable, so one cancel clears them all.
     */
    private void settimeout() {
        Log.e("settimeout", "settimeout ");
        timeoutHandler.postDelayed(ConnectionTimeoutCallback, TIMEOUT_PERIOD);
    }

    private ArrayList<String> firstApiCallTimersList;

    String idToWrite = null;
    /**
     * Set when a unique id is hashed; WriteLocalDataAsyncTask reads it when it finishes, and it is
     * assigned before that task starts.
     */
    SharedPreferences cloudsyncBut = null;
    /**
     * Handles SPP events. Found devices update the list and may connect automatically, connected
     * and disconnected update each entry's type, failures drive the retry counters, and incoming
     * data completes a connection and is parsed for ids, versions and firmware replies.
     */
    public final BroadcastReceiver mSPPUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Every SPP action is first relayed as com.bridano.connection, with the original action
            // in Connection_status, before any handling here.
            Intent broadcastIntent1 = new Intent("com.bridano.connection");
            broadcastIntent1.putExtra("Connection_status", action);
            sendBroadcast(broadcastIntent1);
            // Every entry gets its index 2 set or appended from bridano_device before the list is
            // rebuilt, so entries created with two items gain a display name here. The "Action"
            // extra must be present.
            if ("com.bridano.ACTION_SPP_DEVICE_FOUND".equals(action)) {
                String SPPAction = intent.getExtras().getString("Action");

                SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                Set<String> keys = DeviceListHashMap.keySet();
                for (String key : keys) {
                    String bluName = sharedNamePrefs.getString(key, "");
                    if (bluName != null && bluName.length() > 0) {
                        if (DeviceListHashMap.get(key).size() > 2) {
                            DeviceListHashMap.get(key).set(2, bluName);
                        } else {
                            DeviceListHashMap.get(key).add(bluName);
                        }

                    } else {
                        String bluName1 = DeviceListHashMap.get(key).get(0);
                        if (DeviceListHashMap.get(key).size() > 2) {
                            DeviceListHashMap.get(key).set(2, bluName1);
                        } else {
                            DeviceListHashMap.get(key).add(bluName1);
                        }
                    }
                }
                Log.e("similar", "Device found" + DeviceListHashMap);

                mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                        remoteButtonClickListener, musicButtonClickListener));

                updatestatus();
                if (a2dpConnStatus == 1) {
                    updateA2dpStatus();
                }

                Log.d("DashboardActivity", "<---ACTION_SPP_DEVICE_FOUND-- mLeDevicesAddress.size()->" + mLeDevicesAddress.size());

                // "Start" connects to the reported address when SPP is not connected and no manual
                // scan is running; "Show" only opens the connection list.
                if (SPPAction.equalsIgnoreCase("Start")) {
                    mSPPDeviceAddress = intent.getExtras().getString("sppDeviceAddress");
                    mDeviceAddress = mSPPDeviceAddress;
                    final String device_address = mDeviceAddress;
                    updatestatus();
                    if (sppConnStatus == 0) {

                        settimeout();
                        Thread t1 = new Thread() {
                            public void run() {
                                try {
                                    if (sppdevicescan != null) {
                                        Log.d("A2DPConnectionReceiver", "<--ACTION_SPP_DEVICE_FOUND -onSPPConnect>");
                                        // scanFlag is read when the thread runs, so a manual scan
                                        // started in between still stops the connect.
                                        if (!scanFlag) {
                                            sppdevicescan.onSPPConnect(device_address);
                                        }

                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        };
                        t1.start();

                    }
                } else if (SPPAction.equalsIgnoreCase("Show")) {
                    bluetoothConnectionsInAnim();
                }
            } else if ("com.bridano.ACTION_SPP_CONNECTED".equals(action)) {
                Log.e("ConnectedTo", "dash==mSPPUpdateReceiver==ACTION_SPP_CONNECTED");
                issppdeviceConnected = true;
                connectMultipleDevice = false;
                mSPPDeviceName = intent.getExtras().getString("sppDeviceName");
                mSPPDeviceAddress = intent.getExtras().getString("sppDeviceAddress");
                getSharedPreferences("bridano_device", MODE_PRIVATE).edit().putString("currentDevice", mSPPDeviceAddress)
                        .commit();

                if (DeviceListHashMap != null && mSPPDeviceAddress != null) {
                    ArrayList<String> getDeviceArraylist = DeviceListHashMap.get(mSPPDeviceAddress);
                    if (getDeviceArraylist != null) {
                        if (getDeviceArraylist.get(1).equalsIgnoreCase("None")) {
                            getDeviceArraylist.set(1, "Remote");
                        } else {
                            (getDeviceArraylist).set(1, (getDeviceArraylist).get(1) + "/Remote");
                        }
                        SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                        if (DeviceListHashMap.size() > 1) {
                            String bluName = sharedNamePrefs.getString(mSPPDeviceAddress, "");
                            if (bluName != null && bluName.length() > 0) {
                                if (getDeviceArraylist.size() > 2) {
                                    getDeviceArraylist.set(2, bluName);
                                } else {
                                    getDeviceArraylist.add(bluName);
                                }
                            } else {
                                String bluName1 = getDeviceArraylist.get(0);
                                if (getDeviceArraylist.size() > 2) {
                                    getDeviceArraylist.set(2, bluName1);
                                } else {
                                    getDeviceArraylist.add(bluName1);
                                }
                            }
                        }
                        DeviceListHashMap.put(mSPPDeviceAddress, getDeviceArraylist);
                    }
                }
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_off);

                boolean syncEnabled = false;
                SharedPreferences cloudsyncBut = getSharedPreferences("cloud_sync", MODE_PRIVATE);
                boolean cloudSync = getSharedPreferences("Cloud", MODE_PRIVATE).getBoolean("switch", false);
                syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);

                // With sync disabled and no saved name for this address in bridano_device, the
                // setup screen opens so the device can be named.
                if (syncEnabled == false && mSPPDeviceAddress != null && mSPPDeviceAddress.length() > 0) {

                    String blummoDevice = getSharedPreferences("bridano_device", MODE_PRIVATE).getString(mSPPDeviceAddress, "");
                    if (blummoDevice == null || blummoDevice.length() <= 0) {
                        Bundle b = new Bundle();
                        b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP8);
                        b.putBoolean(StringUtils.KEY_FROM_SETTINGS, false);
                        launchActivity(SetupActivity.class, b, false);
                    }
                }
                mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                        remoteButtonClickListener, musicButtonClickListener));

            } else if ("com.bridano.ACTION_SPP_CONNECTING".equals(action)) {
                issppdeviceConnected = false;
                Log.d("DashboardActivity", "<---ACTION_SPP_CONNECTING--->");
            } else if ("com.bridano.ACTION_SPP_DISCONNECTED".equals(action)) {
                issppdeviceConnected = false;
                failedCounter = 0;

                mSPPDeviceName = intent.getExtras().getString("sppDeviceName");
                mSPPDeviceAddress = intent.getExtras().getString("sppDeviceAddress");
                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_connection_key", 0).commit();

                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putString("spp_device_address", mSPPDeviceAddress).commit();
                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putString("spp_device_name", mSPPDeviceName).commit();

                updatestatus();
                if (!connectMultipleDevice) {
                    if (SPPconnectdialog != null) {
                        SPPconnectdialog.dismiss();
                        SPPconnectdialog = null;
                    }
                } else {
                    connectMultipleDevice = false;
                }

                Toast.makeText(context, "Disconnected to Bridano Device : " + mSPPDeviceName, Toast.LENGTH_SHORT).show();
                if (DeviceListHashMap != null && mSPPDeviceAddress != null) {
                    ArrayList<String> getDeviceArraylist = DeviceListHashMap.get(mSPPDeviceAddress);
                    if (getDeviceArraylist != null) {
                        if (getDeviceArraylist.get(1).contains("Audio")) {
                            getDeviceArraylist.set(1, "Audio");
                        } else {
                            getDeviceArraylist.set(1, "None");
                            mBTConnRemote.setText(R.string.blut_remote);
                            // The options panel is changed only when it shows the device that
                            // disconnected.
                            if (mDeviceAddress.equalsIgnoreCase(mSPPDeviceAddress)) {
                                mBlutoothOptionIcon.setImageResource(R.drawable.wifi_remote_red);
                            }

                        }

                        DeviceListHashMap.put(mSPPDeviceAddress, getDeviceArraylist);
                        if (mDeviceAddress.equalsIgnoreCase(mSPPDeviceAddress)) {
                            mBlutoothOptionType.setText(DeviceListHashMap.get(mSPPDeviceAddress).get(1));
                        }
                    }

                }

                Log.e("similar", "A2DP_DISCONNECTED" + DeviceListHashMap);
                mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                        remoteButtonClickListener, musicButtonClickListener));
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
                Log.d("DashboardActivity", "<---ACTION_SPP_DISCONNECTED-- mSPPDeviceAddress :: ->" + mSPPDeviceAddress + " mSPPDeviceName :: "
                        + mSPPDeviceName);

                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
                }
                // During an upgrade the device is unpaired and the connection restarted: the first
                // disconnect restarts after 16 seconds, the second and third after 500 ms, and the
                // fourth abandons the upgrade and resets the counter.
                if (upgradeisinprogress) {
                    unpairdevice();
                    Log.d("SPPDeviceScan", "<---ACTION_SPP_DISCONNECTED--upgradefailedCounter->" + upgradefailedCounter);
                    upgradefailedCounter++;

                    if ((upgradefailedCounter > 0 && upgradefailedCounter <= 3)) {
                        if (sppdevicescan != null) {
                            restartUpgradeProcess(mSPPDeviceAddress);
                        }
                    } else if (upgradefailedCounter > 3) {
                        if (SPPconnectdialog != null) {
                            SPPconnectdialog.dismiss();
                            SPPconnectdialog = null;
                        }

                        if (upgradedialog != null) {
                            upgradedialog.dismiss();
                            upgradedialog = null;

                        }
                        Toast.makeText(context, R.string.upgrade_failed, Toast.LENGTH_SHORT).show();
                        upgradefailedCounter = 0;
                    }

                }

            } else if ("com.bridano.ACTION_SPP_CONNECTION_FAILED".equals(action)) {

                // Stores SPP as disconnected and counts the failure: the first retries once (as an
                // upgrade restart when upgrading), the second waits, and the third closes the
                // dialogs, may stop the overlay service, shows a failure message and resets the
                // counter.
                issppdeviceConnected = false;
                mSPPDeviceName = intent.getExtras().getString("sppDeviceName");
                mSPPDeviceAddress = intent.getExtras().getString("sppDeviceAddress");
                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_connection_key", 0).commit();

                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putString("spp_device_address", mSPPDeviceAddress).commit();
                getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putString("spp_device_name", mSPPDeviceName).commit();

                failedCounter++;
                Log.d("SPPDeviceScan", "<---ACTION_SPP_CONNECTION_FAILED--failedCounter->" + failedCounter);

                if (failedCounter == 1) {
                    if (sppdevicescan != null) {
                        if (upgradeisinprogress) {
                            restartUpgradeProcess(mSPPDeviceAddress);

                        } else {
                            restartSPPConnection(mSPPDeviceAddress);
                        }
                    }
                } else if (failedCounter > 2) {
                    if (SPPconnectdialog != null) {
                        SPPconnectdialog.dismiss();
                        SPPconnectdialog = null;
                    }

                    if (upgradedialog != null) {
                        upgradedialog.dismiss();
                        upgradedialog = null;
                    }
                    boolean adddevice_status = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getBoolean(StringUtils.PREF_ADD_DEVICE, false);
                    int sppReConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("spp_reconnection_key", 0);

                    // The overlay service stops when no device is being added, when there is
                    // exactly one remote (size 2 counts the music entry) or when a reconnection is
                    // under way.
                    if (!adddevice_status || devicesInfodl.size() == 2 || sppReConnStatus == 1) {
                        Log.d("hi", "< -----:: SEND STOP OVERLAY SERVICE");
                        stopService(new Intent(context, com.bridano.custom.OverlayService.class));
                    }

                    BluetoothisLoaded = true;

                    if (upgradeisinprogress) {
                        Toast.makeText(context, R.string.upgrade_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        int connectionStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("spp_connection_key", 0);
                        if (connectionStatus != 1) {
                            Toast.makeText(context, R.string.connection_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
                    }
                    failedCounter = 0;
                }

            } else if ("com.bridano.ACTION_SPP_DATA_AVAILABLE".equals(action)) {

                // Incoming data proves the link works, so both failure counters, the pending
                // timeout and the connecting dialog are all cleared.
                connectMultipleDevice = false;
                failedCounter = 0;
                upgradefailedCounter = 0;
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
                }

                if (SPPconnectdialog != null) {
                    SPPconnectdialog.dismiss();
                    SPPconnectdialog = null;
                }
                boolean adddevice_status = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getBoolean(StringUtils.PREF_ADD_DEVICE, false);
                int sppReConnStatus = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("spp_reconnection_key", 0);

                if (!adddevice_status || devicesInfodl.size() == 2 || sppReConnStatus == 1) {
                    Log.d("hi", "< -----:: SEND STOP OVERLAY SERVICE");
                    stopService(new Intent(context, com.bridano.custom.OverlayService.class));
                }
                BluetoothisLoaded = true;
                // Only the first data after ACTION_SPP_CONNECTED stores spp_connection_key as 1,
                // saves the name and address and fills the options panel; the entry for
                // mSPPDeviceAddress must be in the map.
                if (issppdeviceConnected) {
                    Toast.makeText(context, "Connected to Bridano Device : " + mSPPDeviceName, Toast.LENGTH_SHORT).show();
                    issppdeviceConnected = false;
                    getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_connection_key", 1).commit();

                    getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putString("spp_device_address", mSPPDeviceAddress).commit();
                    getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putString("spp_device_name", mSPPDeviceName).commit();

                    mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_off);
                    SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                    Set<String> keys = DeviceListHashMap.keySet();

                    for (String key : keys) {
                        String bluName = sharedNamePrefs.getString(key, "");
                        if (bluName != null && bluName.length() > 0) {
                            if (DeviceListHashMap.get(key).size() > 2) {
                                DeviceListHashMap.get(key).set(2, bluName);
                            } else {
                                DeviceListHashMap.get(key).add(bluName);
                            }

                        } else {
                            String bluName1 = DeviceListHashMap.get(key).get(0);
                            if (DeviceListHashMap.get(key).size() > 2) {
                                DeviceListHashMap.get(key).set(2, bluName1);
                            } else {
                                DeviceListHashMap.get(key).add(bluName1);
                            }
                        }
                    }
                    Log.e("similar", "ACTION_SPP_DATA_AVAILABLE" + DeviceListHashMap);
                    mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                            remoteButtonClickListener, musicButtonClickListener));

                    mBlutoothOption.setText(DeviceListHashMap.get(mSPPDeviceAddress).get(2));
                    mBlutoothOptionType.setText(DeviceListHashMap.get(mSPPDeviceAddress).get(1));
                    mBlutoothOptionIcon.setImageResource(R.drawable.wifi_remote_blue);

                }

                String responsedata = intent.getExtras().getString("DATA");

                if (responsedata != null) {
                    // Replies are space-separated hex tokens; the command check reads token 3, so
                    // a reply needs at least four tokens.
                    String responsestring[] = responsedata.split(" ");
                    // command 29 carries the device unique id
                    if ((responsestring[3].equals("29"))) {

                        StringBuffer bridanoUniqueID = new StringBuffer();

                        // The id is tokens 9 up to length - 5, leaving out the last four: a
                        // 20-token reply gives tokens 9 to 15, seven tokens, each followed by a
                        // space.
                        for (int i = 9; i < responsestring.length - 4; i++) {
                            bridanoUniqueID.append(responsestring[i] + " ");
                        }

                        try {
                            // With the spaces removed, an id made only of digits that parses to 0
                            // asks the device to set a unique id, and any other number leaves
                            // things as they are. An id that does not parse, such as "1A 2B", is
                            // hashed instead.
                            int val = Integer.parseInt(bridanoUniqueID.toString().replaceAll("\\s+", ""));
                            if (sppdevicescan != null) {
                                if (val == 0) {
                                    sppdevicescan.setUniqueId();
                                }
                            }
                        } catch (NumberFormatException e) {

                            try {
                                // The hash input is the upper-cased token text including its
                                // spaces, so "1a 2b " is hashed as "1A 2B ".
                                sha1Hex = SHA1(bridanoUniqueID.toString().toUpperCase());
                                AppUtils.setHubId(new IDCallback() {

                                    @Override
                                    public void getIDCallBack() {

                                    }
                                }, sha1Hex);

                                long timestamp = settings.getLong("timestamp", 0);

                                cloudsyncBut = getSharedPreferences("cloud_sync", MODE_PRIVATE);

                                boolean syncEnabled = false;
                                boolean copy_from = false;
                                boolean copy_to = false;
                                String cloudButtonSync = "";
                                long localTimeStamp = 0;
                                boolean cloudSync = false;
                                copy_from = cloudsyncBut.getBoolean("copy_from", false);
                                copy_to = cloudsyncBut.getBoolean("copy_to", false);
                                cloudButtonSync = cloudsyncBut.getString("CloudButtonSync", getString(R.string.no_text));

                                localTimeStamp = cloudsyncBut.getLong("localTime", 0);
                                cloudSync = getSharedPreferences("Cloud", MODE_PRIVATE).getBoolean("switch", false);
                                syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);

                                String oldId = settings.getString("idi", "");

                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("idi", sha1Hex);
                                editor.commit();
                                // A new id first saves the old id's remotes to a local file in the
                                // background and syncs afterwards. For the same id the copy flags
                                // choose: copy_from downloads, copy_to uploads, neither compares
                                // timestamps.
                                if (!oldId.equalsIgnoreCase(sha1Hex)) {
                                    WriteLocalDataAsyncTask loadremoteview = new WriteLocalDataAsyncTask();

                                    loadremoteview.execute(new String[] { oldId });

                                } else {
                                    if (syncEnabled) {

                                        if (copy_from) {
                                            Log.e("", "iscalled==DashboardSppavailable");
                                            CloudUtils.getCloudData(DashboardActivity.this, sha1Hex);
                                        } else if (copy_to) {
                                            CloudUtils.putCloudData(DashboardActivity.this, sha1Hex);
                                        } else if (!copy_from && !copy_to) {
                                            CloudUtils.getTimeStamp(DashboardActivity.this, sha1Hex);
                                        }
                                    }

                                }

                            } catch (NoSuchAlgorithmException e1) {
                                e1.printStackTrace();
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }

                        }
                    }

                    SPPparseResponse(responsestring);
                }

            }

        }
    };

    boolean isScanFailed = false;
    /**
     * Handles scan, dialog and Bluetooth power broadcasts; scan mode changes are only logged.
     */
    private final BroadcastReceiver mDashBoardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("com.bridano.ACTION_SCAN_MODE_NONE".equals(action)) {

                Log.d("DashboardActivity", "<---ACTION_SCAN_MODE_NONE--->");

            } else if ("com.bridano.SCAN_MODE_CONNECTABLE".equals(action)) {
                Log.d("DashboardActivity", "<---ACTION_SCAN_MODE_CONNECTABLE--->");
            } else if ("com.bridano.SCAN_MODE_CONNECTABLE_DISCOVERABLE".equals(action)) {
                Log.d("DashboardActivity", "<---ACTION_SCAN_MODE_CONNECTABLE_DISCOVERABLE--->");
            } else if ("com.bridano.ANDROID_BLUETOOTH_ON".equals(action)) {

                Log.d("DashboardActivity", "<---BluetoothReceiver.ACTION_ANDROID_BLUETOOTH_ON--->" + " scanFailedCounter :: " + scanFailedCounter);
                // Bluetooth coming back on restarts the scan only when scanFailedCounter is
                // exactly 1.
                if ((scanFailedCounter == 1) && (sppdevicescan != null)) {
                    sppdevicescan.onSPPDeviceScan(false, ctx);
                }

            } else if ("com.bridano.ANDROID_BLUETOOTH_OFF".equals(action)) {
                if (sppdevicescan != null) {
                    sppdevicescan.DismissScanDialog();
                }

            } else if ("com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG".equals(action)) {

                Log.d("DashboardActivity", "<---ACTION_SHOW_SCAN_FAILED_DIALOG--->");
                isScanFailed = true;
                BluetoothisLoaded = false;
                showScanFailedDialog();

            } else if ("com.bridano.ACTION_DISMISS_TVGUIDE_DIALOG".equals(action)) {

                Log.d("DashboardActivity", "<---ACTION_DISMISS_TVGUIDE_DIALOG--->");
                if (isScanFailed) {
                    isScanFailed = false;
                }
            } else if ("com.bridano.ACTION_SHOW_DIALOG".equals(action)) {
                Log.d("DashboardActivity", "<---ACTION_SHOW_DIALOG--->");
                // Starts the overlay service only when it is not already listed as running.
                if (!isServiceRunning("com.bridano.custom.OverlayService")) {
                    startService(new Intent(context, com.bridano.custom.OverlayService.class));
                }

            } else if ("com.bridano.ACTION_DISMISS_DIALOG".equals(action)) {
                mFragmentDismissCounter++;
                Log.d("DashboardActivity", "<--R -ACTION_DISMISS_DIALOG--->" + "Frag Dismiss Counter" + mFragmentDismissCounter
                        + "  devicesInfodl.size()" + devicesInfodl.size());
                // Clears the add-device flag once the dismiss count reaches the page count, then
                // starts counting from 2 again.
                if (mFragmentDismissCounter == devicesInfodl.size()) {
                    getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_ADD_DEVICE, false).commit();
                    mFragmentDismissCounter = 2;
                }
            }

        }
    };

    /**
     * Handles A2DP state, pairing results and screen on/off. Every action is relayed as
     * com.bridano.connection, and mDeviceAddress becomes the stored A2DP address, before the
     * action-specific handling.
     */
    private final BroadcastReceiver A2DPConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String A2dpDeviceAddress = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("a2dp_device_address", "");
            Log.d("A2DPConnectionReceiver", " onReceive .ACTION_A2DP  :: " + action + " A2dpDeviceAddres : " + A2dpDeviceAddress);
            Intent broadcastIntent1 = new Intent("com.bridano.connection");
            broadcastIntent1.putExtra("Connection_status", action);
            sendBroadcast(broadcastIntent1);
            mDeviceAddress = A2dpDeviceAddress;
            if ("com.bridano.STATE_CONNECTED".equals(action)) {
                Log.e("ConnectedTo", "dash==A2DPConnectionReceiver==ACTION_A2DP_CONNECTED");
                if (DeviceListHashMap != null && A2dpDeviceAddress != null) {
                    ArrayList<String> getDeviceArraylist = DeviceListHashMap.get(A2dpDeviceAddress);
                    if (getDeviceArraylist != null) {
                        // "None" becomes "Audio", "Audio" stays and any other type gets "/Audio"
                        // appended, for example "Remote" becomes "Remote/Audio".
                        if (getDeviceArraylist.get(1).equalsIgnoreCase("None")) {
                            getDeviceArraylist.set(1, "Audio");
                        } else if (!getDeviceArraylist.get(1).equalsIgnoreCase("Audio")) {
                            getDeviceArraylist.set(1, getDeviceArraylist.get(1) + "/Audio");
                        }
                        SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                        if (DeviceListHashMap.size() > 1) {
                            String bluName = sharedNamePrefs.getString(A2dpDeviceAddress, "");
                            if (bluName != null && bluName.length() > 0) {
                                if (getDeviceArraylist.size() > 2) {
                                    getDeviceArraylist.set(2, bluName);
                                } else {
                                    getDeviceArraylist.add(bluName);
                                }
                            } else {
                                String bluName1 = getDeviceArraylist.get(0);
                                if (getDeviceArraylist.size() > 2) {
                                    getDeviceArraylist.set(2, bluName1);
                                } else {
                                    getDeviceArraylist.add(bluName1);
                                }
                            }
                        }
                        DeviceListHashMap.put(A2dpDeviceAddress, getDeviceArraylist);
                        if (mBlutoothOption != null) {
                            mBlutoothOption.setText(DeviceListHashMap.get(A2dpDeviceAddress).get(2));
                        }
                        if (mBlutoothOptionType != null) {
                            mBlutoothOptionType.setText(DeviceListHashMap.get(A2dpDeviceAddress).get(1));
                        }
                    }
                }
                Log.d("A2DPConnectionReceiver", " BluetoothReceiver.ACTION_A2DP_CONNECTED  :: " + action);
                Log.e("similar", "ACTION_A2DP_CONNECTED" + DeviceListHashMap);
                mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                        remoteButtonClickListener, musicButtonClickListener));
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_on);
                mBlutoothOptionIcon.setImageResource(R.drawable.wifi_remote_blue);
                updatestatus();
            } else if ("com.bridano.STATE_DISCONNECTED".equals(action)) {
                Log.d("A2DPConnectionReceiver", "BluetoothReceiver.ACTION_A2DP_DISCONNECTED  :: " + action);
                if (DeviceListHashMap != null && A2dpDeviceAddress != null) {
                    ArrayList<String> getDeviceArraylist = DeviceListHashMap.get(A2dpDeviceAddress);
                    if (getDeviceArraylist != null) {
                        // A type containing "Remote" keeps only "Remote"; any other becomes "None"
                        // and the options icon turns red.
                        if (getDeviceArraylist.get(1).contains("Remote")) {
                            getDeviceArraylist.set(1, "Remote");
                        } else {
                            getDeviceArraylist.set(1, "None");
                            mBlutoothOptionIcon.setImageResource(R.drawable.wifi_remote_red);
                        }
                        SharedPreferences sharedNamePrefs = getSharedPreferences("bridano_device", MODE_PRIVATE);
                        if (DeviceListHashMap.size() > 1) {
                            String bluName = sharedNamePrefs.getString(A2dpDeviceAddress, "");
                            if (bluName != null && bluName.length() > 0) {
                                if (getDeviceArraylist.size() > 2) {
                                    getDeviceArraylist.set(2, bluName);
                                } else {
                                    getDeviceArraylist.add(bluName);
                                }
                            } else {
                                String bluName1 = getDeviceArraylist.get(0);
                                if (getDeviceArraylist.size() > 2) {
                                    getDeviceArraylist.set(2, bluName1);
                                } else {
                                    getDeviceArraylist.add(bluName1);
                                }
                            }
                        }
                        DeviceListHashMap.put(A2dpDeviceAddress, getDeviceArraylist);
                        if (mBlutoothOption != null && mBlutoothOptionType != null) {
                            mBlutoothOption.setText(DeviceListHashMap.get(A2dpDeviceAddress).get(2));
                            mBlutoothOptionType.setText(DeviceListHashMap.get(A2dpDeviceAddress).get(1));
                        }
                    }
                }
                Log.e("similar", "ACTION_A2DP_DISCONNECTED" + DeviceListHashMap);
                mBlutoothConnListview.setAdapter(new BlutoothConnsAdapter(DashboardActivity.this, DeviceListHashMap, mLeDevicesAddress,
                        remoteButtonClickListener, musicButtonClickListener));
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
                updatestatus();
            } else if ("com.bridano.UNABLETOCONNECT_BT".equals(action)) {
                if (pairFailedDialogFlag) {
                    showAlertWithMsgToSettings(DashboardActivity.this, getResources().getString(R.string.pair_bluetooth_from_settings));
                }
            } else if ("com.bridano.CONNECT_BT".equals(action)) {
                Log.d("A2DPConnectionReceiver", "<---ACTION_CONNECT_BT--BT PAIRED->");
                // The "DeviceAddress" extra must be present; when SPP is not connected the timeout
                // starts, the receiver thread waits 200 ms and the connect runs on a new thread.
                final String deviceaddress = intent.getExtras().getString("DeviceAddress");
                updatestatus();
                if (sppConnStatus == 0) {
                    settimeout();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Thread t1 = new Thread() {
                        public void run() {
                            try {
                                if (sppdevicescan != null) {
                                    Log.d("A2DPConnectionReceiver", "<--ACTION_CONNECT_BT -onSPPConnect>");
                                    sppdevicescan.onSPPConnect(deviceaddress);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                                e.printStackTrace();
                            }
                        }
                    };
                    t1.start();
                }
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                Log.i("", "Screen went OFF");
                int upgradeStatus = context.getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getInt("firmware_upgrade_status", 0);
                Log.v("", "  Screen OFF :: upgradeStatus" + upgradeStatus);
                // Asks for an SPP disconnect when the screen turns off, except while
                // firmware_upgrade_status is nonzero.
                if (upgradeStatus == 0) {
                    Intent intent11 = new Intent("com.bridano.ACTION_SPP_DISCONNECT_BLUETOOTH");
                    context.sendBroadcast(intent11);
                }
            } else if (action.equals("android.intent.action.SCREEN_ON") && AppUtils.isDashboardActivity(context)) {
                mSPPDeviceAddress = getSharedPreferences("a2dp_Pref", MODE_PRIVATE).getString("spp_device_address", "");
                Log.i("Check", "Screen went ON " + mSPPDeviceAddress);
                Thread t1 = new Thread() {
                    public void run() {
                        try {
                            if (sppdevicescan != null && mSPPDeviceAddress != null) {
                                Log.d("ACTION_SCREEN_ON", "<-- ACTION_SCREEN_ON -onSPPConnect>");
                                sppdevicescan.onSPPConnect(mSPPDeviceAddress);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "\t\tError in onSPPConnect Thread" + e.toString());
                            e.printStackTrace();
                        }
                    }
                };
                t1.start();
            }
        }
    };

    /**
     * Closes the connecting dialog and sets it to null so the next connect attempt creates a new
     * one; connection state and failure counters are left as they are.
     */
    private Runnable ConnectionTimeoutCallback = new Runnable() {
        @Override
        public void run() {
            if (SPPconnectdialog != null) {
                if (SPPconnectdialog.isShowing()) {
                    SPPconnectdialog.dismiss();
                }
                SPPconnectdialog = null;
            }
            Log.d("settimeout", "settimeout ::  connection_failed");
            timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
        }
    };

    /**
     * True after a manual scan; stops the automatic connect for a device found with the "Start"
     * action.
     */
    private boolean scanFlag = false;

    /**
     * Reads the saved devices on a background thread and then, on the UI thread, builds a new
     * pager adapter over devicesInfodl. A failure leaves the pager as it was.
     */
    private class LoadRemoteViewDataAsyncTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(final Void... params) {

            int res = 0;
            try {
                loadRemoteViewFromDb();
            } catch (Exception e) {
                e.printStackTrace();
                res = 1;
                return res;
            }

            return res;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            if (result == 0) {

                mAdapter = new DashBoardPagerAdapter(getSupportFragmentManager(), devicesInfodl);
                mViewFlipperContentLay.setAdapter(mAdapter);
                // Keeps up to 10 pages on each side of the current one alive, which also makes the
                // pager's child count equal the page count for up to 11 pages.
                mViewFlipperContentLay.setOffscreenPageLimit(10);
            }
        }
    }

    /**
     * Takes the previous hashed id as its only parameter, loads that id's device data from the
     * database and writes it to a local file. When that succeeds it syncs the new id: local
     * remotes when sync is disabled, otherwise download, upload or a timestamp check according to
     * the copy flags.
     */
    private class WriteLocalDataAsyncTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(final String... params) {

            int res = 0;
            try {
                CloudUtils utils = new CloudUtils();
                JSONObject jsonObject = utils.loadDeviceFromDb(DashboardActivity.this, params[0]);
                if (jsonObject != null) {
                    utils.writeRemotesToLocalFile(jsonObject.toString(), params[0]);
                } else {
                    res = 1;
                    return res;
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = 1;
                return res;
            }

            return res;
        }

        @Override
        protected void onPostExecute(final Integer result) {

            if (result == 0) {

                boolean syncEnabled = false;
                boolean copy_from = false;
                boolean copy_to = false;
                syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);
                copy_from = cloudsyncBut.getBoolean("copy_from", false);
                copy_to = cloudsyncBut.getBoolean("copy_to", false);
                if (syncEnabled == false) {
                    CloudUtils.getLocalRemotes(sha1Hex, DashboardActivity.this);
                } else if (syncEnabled) {

                    if (copy_from) {
                        Log.e("", "iscalled==DashboardSppavailable");
                        CloudUtils.getCloudData(DashboardActivity.this, sha1Hex);
                    } else if (copy_to) {
                        CloudUtils.putCloudData(DashboardActivity.this, sha1Hex);
                    } else if (!copy_from && !copy_to) {
                        CloudUtils.getTimeStamp(DashboardActivity.this, sha1Hex);
                    }
                }

            }
        }
    }

    /**
     * Builds one fragment per entry of the shared list: the last entry gives MusicFragment, every
     * other entry a remote chosen by RemoteFactory from the device type, with the device fields
     * passed in a bundle.
     */
    public class DashBoardPagerAdapter extends FragmentStatePagerAdapter {
        int YvalueSetting = 0;
        ArrayList<AddedDeviceInfo> mDevicesInfodl;

        public DashBoardPagerAdapter(FragmentManager fm, ArrayList<AddedDeviceInfo> devicesInfodl) {
            super(fm);
            // Keeps the caller's list object, so clearing and refilling devicesInfodl changes what
            // the adapter shows after notifyDataSetChanged.
            mDevicesInfodl = devicesInfodl;
        }

        @Override
        public void finishUpdate(View container) {
            super.finishUpdate(container);
            Log.e("", "finishUpdate is called");
        }

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE makes the pager drop and rebuild every page fragment on each
            // notifyDataSetChanged, so reordered or removed devices show correctly.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mDevicesInfodl.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            Fragment f = null;
            Logger.log("position " + position + " mDevicesInfodl.size() " + mDevicesInfodl.size());
            for (int i = 0; i < mDevicesInfodl.size(); i++) {
                Logger.log("$$$$$$$$$ " + mDevicesInfodl.get(i).getDeviceType() + " " + mDevicesInfodl.get(i).getBrand() + " "
                        + mDevicesInfodl.get(i).getSetofCodesID());
            }
            if (position == mDevicesInfodl.size() - 1) {
                Logger.log("Return MusicFragment " + position);
                f = MusicFragment.newInstance(settingsCallBack);

            } else {
                Logger.log("Return Remote Fragment " + position);
                b.putInt("someInt", position);
                b.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mDevicesInfodl.get(position).getUniqueDeviceCode());
                b.putString(StringUtils.KEY_DEVICETYPE, mDevicesInfodl.get(position).getDeviceType());
                b.putString(StringUtils.KEY_BRANDNAME, mDevicesInfodl.get(position).getBrand());
                b.putString(StringUtils.KEY_DEVICE_RENAME, mDevicesInfodl.get(position).getText());
                b.putString(StringUtils.KEY_SETOF_CODE_ID, mDevicesInfodl.get(position).getSetofCodesID());
                Logger.error("Return Remote getDeviceType() " + mDevicesInfodl.get(position).getDeviceType());
                Logger.error("Return Remote getBrand() " + mDevicesInfodl.get(position).getBrand());
                Logger.error("Return Remote SetofCodesID() " + mDevicesInfodl.get(position).getSetofCodesID());
                f = RemoteFactory.getRemote(mDevicesInfodl.get(position).getDeviceType(), b, settingsCallBack);

            }
            return f;
        }

    }

    /**
     * The positive button only closes the dialog; the negative button closes it and starts a new
     * scan.
     */
    private void showScanFailedDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardActivity.this,
                AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        alertDialog.setTitle(getResources().getString(
                R.string.scanfailed_title));
        alertDialog.setMessage(getResources().getString(
                R.string.BridanoDevice_NotFound));
        alertDialog.setPositiveButton(
                getResources().getString(R.string.cancel_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.setNegativeButton(
                getResources().getString(R.string.retry_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (sppdevicescan != null) {
                            sppdevicescan.onSPPDeviceScan(true, ctx);

                        }

                    }
                });
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Acts on the "bottomSelectedView" extra: 1 goes to the first page, 3 to the last attached
     * page, 4 opens settings and 5 toggles the connection list. A missing extra reads as 0 and
     * does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        Logger.log("on new intent method get called " + intent);
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                Logger.log("on new intent method get called bundle is not empty ");
                int i = b.getInt("bottomSelectedView");
                Logger.log("on new intent  " + i);
                switch (i) {
                case 1:
                    if (mViewFlipperContentLay.getCurrentItem() != 0) {
                        mViewFlipperContentLay.setCurrentItem(0, true);
                    }

                    break;
                case 3:
                    if (mViewFlipperContentLay.getCurrentItem() != mViewFlipperContentLay
                            .getChildCount() - 1) {
                        mViewFlipperContentLay
                                .setCurrentItem(
                                        mViewFlipperContentLay.getChildCount() - 1,
                                        true);
                    }
                    break;
                case 4:
                    bluetoothConnectionsOutAnim();
                    startActivityForResult(new Intent(this,
                            SettingsActivity.class),
                            1000);
                    break;
                case 5:
                    bluetoothConnectionsInAnim();
                    break;

                default:
                    break;
                }
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    /**
     * For result 0, a server timestamp that differs from the local one downloads the cloud data;
     * equal timestamps upload the local data only when the Cloud switch is on. The DCIM/<id>.txt
     * file is then deleted and any error from that is discarded.
     */
    @Override
    public void servertimeStamp(int result, long timestamp) {

        SharedPreferences cloudsyncBut = getSharedPreferences("cloud_sync", MODE_PRIVATE);
        boolean cloudSync = getSharedPreferences("Cloud", MODE_PRIVATE).getBoolean("switch", false);
        boolean syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);
        long localTimeStamp = cloudsyncBut.getLong("localTime", 0);
        String Id = settings.getString("idi", null);
        if (result == 0) {

            if (localTimeStamp != timestamp) {

                Log.e("", "iscalled==DashTimestamp");
                CloudUtils.getCloudData(DashboardActivity.this, Id);

            } else {
                if (cloudSync) {
                    CloudUtils.putCloudData(DashboardActivity.this, Id);
                }

            }

            try {
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "DCIM", Id + ".txt");
                file.delete();
            } catch (Exception e) {

            }

        }

    }

    /**
     * For result 0, reloads the pages from the database and deletes the DCIM/<id>.txt file,
     * discarding any error.
     */
    @Override
    public void localRemotesAccessed(int result, String Id) {
        if (result == 0) {
            invalidate(true);

            try {
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "DCIM", Id + ".txt");
                file.delete();
            } catch (Exception e) {

            }
        }

    }

}
