/*
 * Shows a paged program guide in a ViewPager of channel rows, lets the user narrow it by category,
 * favorites or recent channels, and opens a watch-now screen for a tapped program. onCreate looks
 * up the views and registers three broadcast receivers. It then takes the last filtered list and
 * filter from the Singleton, starts a reload when the saved end time has passed, and hands the
 * data to a ViewPagerAdapter. TVGuideOperations fetches guide blocks and reports back through
 * onApiCompletion and showProgress. getFilteredData rebuilds the shown list from the Singleton's
 * full list and pushes it to the pager on the UI thread, while selecting the last loaded page
 * requests the next block.
 */
package com.bridano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.adapter.CustomProgramListAdapter;
import com.bridano.adapter.ViewPagerAdapter;
import com.bridano.callbacks.IHeaderProgress;
import com.bridano.callbacks.ITvGuideListPopulated;
import com.bridano.callbacks.TVGuideApiCallBack;
import com.bridano.model.TVGuide;
import com.bridano.model.TVGuideProgram;
import com.bridano.network.TagConstants;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.tvguide.TVGuideOperations;
import com.bridano.utils.AppDateUtils;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the callback target for TVGuideOperations (TVGuideApiCallBack, IHeaderProgress) and
 * for list population (ITvGuideListPopulated), and as the click listener for the bottom-bar and
 * settings buttons, all routed into onClick below.
 */
public class TvGuideActivity extends Activity implements
        TVGuideApiCallBack, TagConstants, View.OnClickListener, IHeaderProgress, ITvGuideListPopulated {
    private LayoutInflater layoutInflater = null;
    private FrameLayout mLayoutFade;
    /**
     * Shared instance from TVGuideOperations.getInstance. Its pagesLoaded and isApiCalled fields
     * decide which page shows progress bars, when the next block is requested and whether onCreate
     * starts a fresh load.
     */
    private TVGuideOperations guideOperations = null;
    /**
     * Header time slots that onCreate stores in the Singleton and reads back; passed to the
     * adapter together with the program list.
     */
    private ArrayList<String> firstApiCallTimersList = null;
    private DisplayMetrics metrics = null;
    private TableLayout.LayoutParams layoutParams = null;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mTopFilterLayout;
    private RelativeLayout filter_dialog_layout;

    private View filter_dialog_view;
    private TextView mTopFilterServiceText;
    private TextView mFilterResultFg, mTapAndHoldFg, mTapChannelFg;
    private TextView mTopFilterHeaderText;
    private ImageView mTopFilterMenu;
    private ImageView mTopFilterSettings;
    private ImageView mBlutoothMusicLayout;
    private ProgressBar progressBarCenterGuide;

    DecimalFormat format = new DecimalFormat();
    /**
     * Set by calculatePixelsFromDensityPixels to one third of the screen width in pixels.
     */
    private int width = 0;
    public static boolean isAPiCallInProgress = false;

    int VERTICAL_ROWS_IN_BUFFER = 99;

    /**
     * Last value of the Connection_status extra from the com.bridano.connection broadcast,
     * compared case-insensitively to choose the Bluetooth/music icon.
     */
    private String Connection_status = null;
    /**
     * True until the tutorial overlay has been shown once; read from PREF_OVERLAY_GUIDE with a
     * default of true, and written back as false whenever the overlay is laid out.
     */
    private boolean overlayGuide;
    private RelativeLayout mRootTvGuide;
    private Context ctx = null;
    private LinearLayout mTDLayoutOverlay;
    private LinearLayout mLRLayoutOverlay;
    private LinearLayout mLayoutProgramOverlay;
    private LinearLayout mLayoutChannelOverlay;

    private TextView arrowTextChannelGuide;
    String serviceProvider = "";

    /**
     * Device address read from the a2dp_Pref preferences when the screen turns on, then passed to
     * sppdevicescan for a reconnect.
     */
    String mSPPDeviceAddress = null;
    public SPPDeviceScan sppdevicescan = null;

    BroadcastReceiver broadcast = null;
    /**
     * Rows used by the watch-now handlers to resolve a tapped cell; each TVGuide is one channel
     * with its program list. It starts as the Singleton's category-filtered list and is replaced
     * by the full list when the dismiss broadcast reports apiType 0.
     */
    private ArrayList<TVGuide> tvGuideProgramsList;

    ViewPager viewPager;
    CustomProgramListAdapter listadapter;
    View clickSource;
    View clickSource1;
    View touchSource;
    View touchSource1;
    boolean isTouchMovedCalled = false;
    int previousScrollPosition = -1;
    ProgressDialog progressDialog = null;

    /**
     * Click handler for program cells. The cell tag is "row column" separated by one space, so a
     * tag of "3 5" picks index 3 of tvGuideProgramsList and index 5 of that channel's programs.
     * The program's service id, program id, channel, duration, airing time and end time go to
     * TVGuideWatchNowActivity as extras. Without network the no-network alert is shown instead,
     * and a null view does nothing.
     */
    View.OnClickListener programOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null) {
                if (Singleton.getInstance().networkStatus(TvGuideActivity.this)) {
                    String[] firValues = view.getTag().toString().split(" ");
                    int firRowPos = Integer.parseInt(firValues[0]);
                    int firColPos = Integer.parseInt(firValues[1]);

                    String firserviceId = tvGuideProgramsList.get(firRowPos).getServiceId();
                    float firstChannel = tvGuideProgramsList.get(firRowPos).getChannel();
                    String firprogramId = tvGuideProgramsList.get(firRowPos).getPrgmData()
                            .get(firColPos).getPrgmId();
                    String airingTime = tvGuideProgramsList.get(firRowPos).getPrgmData()
                            .get(firColPos).getAiringTime();
                    Date programEndTime = tvGuideProgramsList.get(firRowPos).getPrgmData()
                            .get(firColPos).getEndTime();
                    int duration = tvGuideProgramsList.get(firRowPos).getPrgmData()
                            .get(firColPos).getDuration();
                    Intent firTVGuideWatchInt = new Intent(TvGuideActivity.this,
                            TVGuideWatchNowActivity.class);
                    firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_SERVICEID, firserviceId);
                    firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_PROGRAMID, firprogramId);
                    firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_CHANNEL, firstChannel);
                    firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_DURATION, duration);
                    firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_PRG_AIRING_TIME, airingTime);
                    firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_PRG_END_TIME, programEndTime);
                    startActivity(firTVGuideWatchInt);
                } else {
                    showNoNetwork();
                }
            }
        }
    };

    /**
     * Maps the status string onto the icon. SPP connected or connecting shows Bluetooth on, SPP
     * disconnected, connection failed, STATE_DISCONNECTED or CONNECT_BT show both off, and
     * STATE_CONNECTED shows music on. The checks are separate ifs, so a status matching none of
     * them leaves the icon as it was.
     */
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("connectionstatus", "receiver called::" + intent.getAction());
            Connection_status = intent.getStringExtra("Connection_status");
            Log.e("connectionstatus", "receiver Connection_status::" + Connection_status);
            if (Connection_status.equalsIgnoreCase("com.bridano.ACTION_SPP_CONNECTED")
                    || Connection_status.equalsIgnoreCase("com.bridano.ACTION_SPP_CONNECTING")) {
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_off);
            }
            if (Connection_status.equalsIgnoreCase("com.bridano.ACTION_SPP_DISCONNECTED")
                    || Connection_status.equalsIgnoreCase("com.bridano.ACTION_SPP_CONNECTION_FAILED")) {
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
            }
            if (Connection_status.equalsIgnoreCase("com.bridano.STATE_CONNECTED")) {
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_on);
            }
            if (Connection_status.equalsIgnoreCase("com.bridano.STATE_DISCONNECTED")
                    || Connection_status.equalsIgnoreCase("com.bridano.CONNECT_BT")) {
                mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
            }
        }
    };

    /**
     * Order matters here. serviceProvider is read before initViews so the header can show it, and
     * initViews must run before initListeners and initFilterViews because those attach listeners
     * to the views it looks up. The adapter must also be set on viewPager before the pre-draw
     * listener reads its pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvguide);
        ctx = this;
        // Second argument 0 is Context.MODE_PRIVATE; the same PREFS file also holds the filter
        // type, API call count and last API end time used below.
        overlayGuide = getSharedPreferences(StringUtils.PREFS, 0)
                .getBoolean(StringUtils.PREF_OVERLAY_GUIDE, true);

        // Screen-on receiver. It reads the saved SPP device address and calls onSPPConnect on a
        // new thread, so the reconnect does not block the main thread; any exception there is only
        // printed.
        broadcast = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                // is Screen On?
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    mSPPDeviceAddress = getSharedPreferences("a2dp_Pref", 0).getString(
                            "spp_device_address", "");
                    Log.i("Check", "Screen went ON " + mSPPDeviceAddress);

                    Thread t1 = new Thread() {
                        public void run() {
                            try {
                                if (sppdevicescan != null && mSPPDeviceAddress != null) {
                                    Log.d("ACTION_SCREEN_ON", "<-- ACTION_SCREEN_ON -onSPPConnect>");
                                    sppdevicescan.onSPPConnect(mSPPDeviceAddress);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    t1.start();
                }
            }
        };
        // Paired with unregisterReceiver(broadcast) in onDestroy.
        registerReceiver(broadcast, makeA2DPUpdateGuideIntentFilter());
        // The screen-on thread reads this field, so no reconnect is attempted while it is still
        // null.
        sppdevicescan = SPPDeviceScan.getInstanceof(ctx);
        // Makes format print whole numbers without a trailing decimal separator.
        format.setDecimalSeparatorAlwaysShown(false);
        Singleton.getInstance().setTvGuideLaunched(true);

        serviceProvider = getSharedPreferences(StringUtils.SERVICE_PREFS, 0).getString(
                "SystemName", "");
        Log.e("", "serviceProvider" + serviceProvider);

        initViews();
        initListeners();
        initFilterViews();
        calculatePixelsFromDensityPixels();

        // Receives the com.bridano.connection broadcast that drives the icon in
        // mConnectionReceiver; unregistered in onDestroy.
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction("com.bridano.connection");
        registerReceiver(mConnectionReceiver, connectionFilter);

        // Lets another component signal that a guide request finished, through mTVGuideReceiver;
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bridano.ACTION_DISMISS_TVGUIDE_DIALOG");
        registerReceiver(mTVGuideReceiver, filter);

        guideOperations = TVGuideOperations.getInstance(this);
        // Results and progress for this screen now arrive in onApiCompletion and showProgress;
        // onDestroy clears the listener so the shared instance stops calling into a destroyed
        // activity.
        guideOperations.setCallbackListener(this);
        // Starting from the Singleton's last filtered list makes the screen reopen showing the
        // filter that was applied before.
        tvGuideProgramsList = Singleton.getInstance().gettVGuideCategoryFilterList();
        String filters = Singleton.getInstance().getFilterType();
        String filterType = "";
        // A filter chosen during this session, kept in the Singleton, wins over the saved
        // preference, which itself falls back to "All".
        if (filters == null) {
            filterType = getSharedPreferences(StringUtils.PREFS, 0).getString(
                    StringUtils.PREF_FILTER_TYPE, "All");
        } else {
            filterType = filters;
        }

        // Favorites are reloaded from file and recent channels from the database only when the
        // in-memory lists are null or empty, so lists already held in the Singleton are kept.
        if (Singleton.tVGuideListFavorites == null || Singleton.tVGuideListFavorites.size() <= 0) {
            Singleton.tVGuideListFavorites = AppUtils.readFilterFavoriteObjectFromFile();
        }
        if (Singleton.tVGuideListRecent == null || Singleton.tVGuideListRecent.size() <= 0) {
            Singleton.tVGuideListRecent = AppUtils.getRecentFromDB(((Activity) ctx));
        }

        Singleton.getInstance().setmHeaderTimersList(AppDateUtils.getFirstApiCallTimersList());

        // PREF_API_CALL_END_TIME is written in "yyyy-MM-dd HH:mm:ss" form, matching the pattern
        // parsed below. If parsing fails, the catch prints the error and no reload starts from
        // this block.
        String lastEndTime = getSharedPreferences(StringUtils.PREFS, 0).getString(
                StringUtils.PREF_API_CALL_END_TIME, "");
        Date currentTime = currentTime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            Date endTime = sdf.parse(lastEndTime);
            long diff = endTime.getTime() - currentTime.getTime();
            long diffMinutes = (diff / (60 * 1000)) % 60;
            // the stored guide data has expired, reload from the first page
            if (currentTime.compareTo(endTime) > 0) {
                // Resetting pagesLoaded to 1 makes paging restart from the first block before
                // tvguide() fetches fresh data.
                guideOperations.pagesLoaded = 1;
                guideOperations.tvguide();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        firstApiCallTimersList = Singleton.getInstance().getHeaderTimersList();
        // The tutorial overlay appears only when there is guide data and the overlay flag is still
        // set. Alpha 200 out of 255 leaves the guide dimly visible behind the fade layer.
        if (tvGuideProgramsList != null && tvGuideProgramsList.size() > 0 && overlayGuide) {
            tutorialLayout();
            Drawable background = mLayoutFade.getBackground();
            background.setAlpha(200);
        }
        if (tvGuideProgramsList != null && tvGuideProgramsList.size() == 0) {
        }
        // setPosi receives pagesLoaded so the adapter knows how many pages of time slots exist;
        // updateViewPager repeats this after each data change.
        adapter = new ViewPagerAdapter(this);
        adapter.setData(tvGuideProgramsList, firstApiCallTimersList);
        adapter.setPosi(guideOperations.pagesLoaded);
        viewPager.setAdapter(adapter);
        // getFilteredData both counts the filtered channels and pushes them to the adapter through
        // updateViewPager. The header then reads, for example, "Movie(12)" for 12 matching
        // channels, or just the filter name when the list is empty.
        if (tvGuideProgramsList.size() > 0) {
            int filterSize = getFilteredData(filterType);
            mTopFilterHeaderText.setText(filterType + "(" + filterSize + ")");
        } else {
            mTopFilterHeaderText.setText(filterType);
        }
        final ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
        // Runs before the first draw. On the last loaded page it shows the header progress bar,
        // and the page's center bar only while the screen-wide center bar is hidden. It then
        // scrolls the page tagged 0 to listViewFirstVisiblePos and removes itself; returning false
        // cancels that one draw pass.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ProgressBar progressBar = (ProgressBar) viewPager.getChildAt(
                        viewPager.getCurrentItem()).findViewById(R.id.progressbar_header);

                ProgressBar progressBarCenter = (ProgressBar) viewPager.getChildAt(
                        viewPager.getCurrentItem()).findViewById(R.id.progressbar_center);

                if (viewPager.getCurrentItem() == guideOperations.pagesLoaded - 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (progressBarCenterGuide.getVisibility() == View.GONE) {
                        progressBarCenter.setVisibility(View.VISIBLE);
                    }
                }
                int goToposition = Singleton.getInstance().listViewFirstVisiblePos;
                ListView listView = (ListView) viewPager.findViewWithTag(0).findViewById(
                        R.id.programs_channels_listview);
                listView.setSelection(goToposition);

                // An observer that is no longer alive cannot be used, so the listener is removed
                // through the pager's current observer in that case.
                if (!viewTreeObserver.isAlive()) {
                    ViewTreeObserver viewTreeObserver1 = viewPager.getViewTreeObserver();
                    viewTreeObserver1.removeOnPreDrawListener(this);
                } else {
                    viewTreeObserver.removeOnPreDrawListener(this);
                }
                return false;
            }
        });
        // A fresh load starts only when no request is running and either the program list or the
        // header slots are empty; both lists must be non-null for this check.
        if (!guideOperations.isApiCalled) {
            if (tvGuideProgramsList != null && firstApiCallTimersList != null
                    && (tvGuideProgramsList.size() == 0 || firstApiCallTimersList.size() == 0)) {
                reloadFreshData();
            }
        }
    }

    /**
     * Screen-on broadcasts reach only receivers registered in code, which is why this filter is
     * registered in onCreate.
     */
    private static IntentFilter makeA2DPUpdateGuideIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        return intentFilter;
    }

    // current time rounded down to the half hour
    private Date currentTime() {
        Calendar cal = Calendar.getInstance();
        int minute = cal.get(Calendar.MINUTE);
        // Example: 14:47:12 becomes 14:30:00 and 14:12:40 becomes 14:00:00. Milliseconds are left
        // as they were.
        if (minute < 30) {
            cal.set(Calendar.MINUTE, 0);
        } else {
            cal.set(Calendar.MINUTE, 30);
        }
        cal.set(Calendar.SECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());

        return cal.getTime();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets the stored API call count to 0 before calling tvguide(), so onApiCompletion counts
     * successful loads from zero again. commit writes the value synchronously before the request
     * starts.
     */
    public void reloadFreshData() {
        getSharedPreferences(StringUtils.PREFS, 0).edit()
                .putInt(StringUtils.PREF_API_CALL_COUNT, 0).commit();
        guideOperations.tvguide();
    }

    /**
     * Re-reads the stored connection flags on every resume so the icon matches the current
     * Bluetooth and music state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBluetoothConnectionStatus();
    }

    /**
     * Picks a formatter from the deviceTimeFormat preference, which defaults to 12. Any value
     * other than 12 or 24 returns an empty string. For an input ending in "02:30 PM", the 12-hour
     * path gives "02:30 PM" and the 24-hour path gives "14:30".
     */
    public String getHeaderTime(String dateString) {
        String result = "";
        int timeFormat = getSharedPreferences("a2dp_Pref", 0).getInt("deviceTimeFormat", 12);
        if (timeFormat == 12) {
            result = getTwelveHourFormatString(dateString);
        } else if (timeFormat == 24) {
            result = getTwentyFourHourFormatString(dateString);
        }

        return result;

    }

    /**
     * A value of 1 in spp_connection_key means Bluetooth (SPP) is connected, and a value of 1 in
     * a2dp_connection_key means music is connected. Missing keys count as 0, and each combination
     * of the two selects one of four icons.
     */
    public void updateBluetoothConnectionStatus() {
        int connectionStatus = 0;
        int a2dpConnStatus = 0;
        connectionStatus = getSharedPreferences("a2dp_Pref", 0).getInt("spp_connection_key", 0);
        a2dpConnStatus = getSharedPreferences("a2dp_Pref", 0).getInt("a2dp_connection_key", 0);
        if (connectionStatus == 1 && a2dpConnStatus == 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_on);
        } else if (connectionStatus == 1 && a2dpConnStatus != 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_on_music_off);
        } else if (connectionStatus != 1 && a2dpConnStatus == 1) {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_on);
        } else if (connectionStatus == 1 && a2dpConnStatus == 1) {
            ;
        } else {
            mBlutoothMusicLayout.setImageResource(R.drawable.blu_off_music_off);
        }
    }

    /**
     * Splits on single spaces and joins the second and third parts, the time and the AM/PM marker.
     * Returns null when the input is null or contains no space.
     */
    public String getTwelveHourFormatString(String dateString) {
        String s = null;
        if (dateString != null && dateString.contains(" ")) {
            String array[] = dateString.split(" ");
            s = array[1] + " " + array[2];
        }
        return s;
    }

    /**
     * Parses the "yyyy-MM-dd hh:mm aa" form and reformats it to 24-hour "HH:mm". On a parse
     * failure the exception is printed and an empty string is returned.
     */
    public String getTwentyFourHourFormatString(String dateString) {
        String time = "";
        try {
            DateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa",
                    Locale.getDefault());
            Date d = currentFormat.parse(dateString);
            DateFormat requiredFormat = new SimpleDateFormat("HH:mm",
                    Locale.getDefault());
            time = requiredFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * The other two unregistrations sit in a try because unregistering a receiver that is not
     * registered throws IllegalArgumentException. Favorites are written to file here so that
     * onCreate can read them back when the in-memory list is empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ondestroy", "TvGude ondestroy called");

        unregisterReceiver(broadcast);

        // guideOperations is a shared instance that outlives this activity, so clearing its
        // listener stops callbacks into a destroyed screen.
        guideOperations.setCallbackListener(null);
        try {
            if (mTVGuideReceiver != null) {
                unregisterReceiver(mTVGuideReceiver);

            }
            unregisterReceiver(mConnectionReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = null;
        viewPager = null;
        AppUtils.writeFilterFavoriteObjectToFile(Singleton.tVGuideListFavorites);
    }

    /**
     * Reads the real display metrics and keeps one third of the width in pixels; for example, a
     * 1080-pixel-wide screen gives 360.
     */
    public void calculatePixelsFromDensityPixels() {
        getResources().getDisplayMetrics();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        width = width / 3;
    }

    /**
     * Bottom-bar buttons and the Bluetooth icon go to onClick. A tap anywhere on the fade overlay
     * hides it. The page listener loads more data and keeps each page's list scroll in step.
     */
    private void initListeners() {
        ((Button) findViewById(R.id.guide_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.music_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.remoteme_btn)).setOnClickListener(this);
        mLayoutFade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutFade.setVisibility(View.GONE);
            }
        });
        ((ImageView) findViewById(R.id.blut_conns_btn_lay)).setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                Log.e("", "viewpage number ===page selected" + position);

                Log.e("guidexx", "guideOperations.pagesLoaded" + guideOperations.pagesLoaded
                        + "agr0" + position);
                // Reaching the last loaded page (index pagesLoaded - 1) requests the next block.
                // For example, with pagesLoaded at 2, selecting page 1 calls loadRightApiCallData.
                if (guideOperations.pagesLoaded - 1 == position) {
                    Log.e("", "viewpage page load" + position);
                    loadRightApiCallData();
                    prevPosition = position;

                }

                Log.e("", "goToposition===getChildAt==");
                // Pages are found by a tag equal to their position. The lookup is null when that
                // page has not been created yet, so the progress and scroll updates are skipped
                // for it.
                if (viewPager.findViewWithTag(position) != null) {
                    ProgressBar bar = (ProgressBar) viewPager.findViewWithTag(position).findViewById(
                            R.id.progressbar_header);
                    ProgressBar progressBarCenter = (ProgressBar) viewPager.findViewWithTag(
                            position).findViewById(R.id.progressbar_center);
                    // Both bars are hidden first and shown again only while a request is running
                    // and this is the last loaded page. The page's center bar appears only when
                    // the screen-wide center bar is hidden, so the two never show together.
                    bar.setVisibility(View.GONE);
                    progressBarCenter.setVisibility(View.GONE);

                    if (guideOperations.isApiCalled
                            && position == guideOperations.pagesLoaded - 1) {
                        bar.setVisibility(View.VISIBLE);
                        if (progressBarCenterGuide.getVisibility() == View.GONE) {
                            progressBarCenter.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every page scrolls to the same first visible row held in the Singleton, so
                    // channel rows stay aligned when swiping between time pages.
                    int goToposition = Singleton.getInstance().listViewFirstVisiblePos;
                    Log.e("", "goToposition===selected==" + goToposition);
                    ListView listView = (ListView) viewPager.findViewWithTag(position).findViewById(
                            R.id.programs_channels_listview);
                    listView.setSelection(goToposition);
                }

            }

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                Log.e("", "viewpage number ===page scrolled" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    /**
     * Places the tutorial hints once layout has happened, because view heights are still 0 before
     * that. Positions come from the first page's header row height and the bottom bar height. The
     * preference is cleared right away rather than inside the listener, so the overlay is set up
     * only once.
     */
    private void tutorialLayout() {
        final ViewTreeObserver vto = mRootTvGuide.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                float dpi = 120;
                final float scale = getResources().getDisplayMetrics().density;
                // Converts 120 dp to pixels; with a density of 2.0, that gives 240 pixels for the
                // channel hint's arrow text.
                int pixels = (int) (dpi * scale);

                LinearLayout headerLayout = (LinearLayout) viewPager.getChildAt(0).findViewById(
                        R.id.rowlayoutheader);
                int headerLayoutHeight = headerLayout.getHeight();
                int bottomBarHeight = mBottomLayout.getHeight();
                RelativeLayout.LayoutParams paramsGuideLeftRightLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsGuideLeftRightLayout.setMargins(headerLayoutHeight, 0, 0, 0);
                paramsGuideLeftRightLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                RelativeLayout.LayoutParams paramsGuideBottomLinearLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Example: with a bottom bar of 150 px and a header of 90 px, the program hint
                // gets a left margin of 150 - 50 = 100 and a bottom margin of 45 + 150 = 195.
                paramsGuideBottomLinearLayout.setMargins(bottomBarHeight - (bottomBarHeight / 3),
                        0, 0, (headerLayoutHeight / 2) + bottomBarHeight);
                paramsGuideBottomLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                RelativeLayout.LayoutParams paramsGuideChannelLinearLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // The channel hint sits four header heights down; a 90 px header gives a top
                // margin of 360.
                paramsGuideChannelLinearLayout.setMargins(headerLayoutHeight, headerLayoutHeight * 4,
                        0, 0);
                paramsGuideChannelLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                RelativeLayout.LayoutParams paramsGuideTopBottomLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                paramsGuideTopBottomLayout.setMargins(0, 0, 0, bottomBarHeight);
                paramsGuideTopBottomLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

                LinearLayout.LayoutParams paramsGuideChannel = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsGuideChannel.setMargins(headerLayoutHeight / 3, 1, 1, 1);
                paramsGuideChannel.width = pixels;
                paramsGuideChannel.gravity = Gravity.RIGHT;

                mLRLayoutOverlay.setLayoutParams(paramsGuideLeftRightLayout);
                mLayoutProgramOverlay.setLayoutParams(paramsGuideBottomLinearLayout);
                mLayoutChannelOverlay.setLayoutParams(paramsGuideChannelLinearLayout);
                mTDLayoutOverlay.setLayoutParams(paramsGuideTopBottomLayout);
                arrowTextChannelGuide.setLayoutParams(paramsGuideChannel);
                // The listener removes itself after the first pass so later layouts do not move
                // the hints again.
                ViewTreeObserver obs = mRootTvGuide.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }

        });
        getSharedPreferences(StringUtils.PREFS, 0).edit()
                .putBoolean(StringUtils.PREF_OVERLAY_GUIDE, false).commit();

    }

    /**
     * All filter rows, the close icon and the dialog backdrop route to filterOnClickListener. A
     * backdrop tap reaches the filter_dialog_layout case, which leaves the filter unchanged and
     * only hides the dialog.
     */
    private void initFilterViews() {
        filter_dialog_layout.setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_all)).setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_children))
                .setOnClickListener(filterOnClickListener);
        ((ImageView) findViewById(R.id.filter_dialog_close)).setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_favorites))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_hd)).setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_lifestyle))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_movie))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_music))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_news))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_reality))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_recent))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_sports))
                .setOnClickListener(filterOnClickListener);
        ((LinearLayout) findViewById(R.id.filter_dialog_tvseries))
                .setOnClickListener(filterOnClickListener);

    }

    /**
     * Looks up the views used elsewhere. Each first-run hint label stays visible until its flag in
     * the "flags" preferences is true; filterresult becomes true when the filter menu is opened.
     * The guide button and the remote group swap visibility, so only one of them shows.
     */
    private void initViews() {
        mRootTvGuide = (RelativeLayout) findViewById(R.id.root_tvguide);
        mLayoutFade = (FrameLayout) findViewById(R.id.rel_fade_guide);
        mBottomLayout = (RelativeLayout) findViewById(R.id.tv_guide_bottombar);

        filter_dialog_layout = (RelativeLayout) findViewById(R.id.filter_dialog_layout);

        filter_dialog_view = (View) findViewById(R.id.filter_dialog);
        mTopFilterLayout = (RelativeLayout) findViewById(R.id.filtertop_layout);
        mTopFilterMenu = (ImageView) findViewById(R.id.filtertop_menu);
        mFilterResultFg = (TextView) findViewById(R.id.filter_result_fg);
        progressBarCenterGuide = (ProgressBar) findViewById(R.id.progressbar_center_guide);
        boolean showFilterResult = getSharedPreferences("flags", 0).getBoolean("filterresult", false);
        if (showFilterResult == false) {
            mFilterResultFg.setVisibility(View.VISIBLE);
        } else {
            mFilterResultFg.setVisibility(View.GONE);
        }

        mTapAndHoldFg = (TextView) findViewById(R.id.tap_and_hold_fav_fg);
        boolean showTapAndHold = getSharedPreferences("flags", 0).getBoolean("tapandhold", false);
        if (showTapAndHold == false) {
            mTapAndHoldFg.setVisibility(View.VISIBLE);
        } else {
            mTapAndHoldFg.setVisibility(View.GONE);
        }
        mTapChannelFg = (TextView) findViewById(R.id.tap_channel_fg);
        boolean showTapChannel = getSharedPreferences("flags", 0).getBoolean("tapchannel", false);
        if (showTapChannel == false) {
            mTapChannelFg.setVisibility(View.VISIBLE);
        } else {
            mTapChannelFg.setVisibility(View.GONE);
        }

        mTopFilterServiceText = (TextView) findViewById(R.id.service_text);
        mTopFilterServiceText.setText(serviceProvider);
        mTopFilterMenu.setOnClickListener(filterOnClickListener);
        mTopFilterSettings = (ImageView) findViewById(R.id.settings);
        mTopFilterSettings.setOnClickListener(this);
        mTopFilterHeaderText = (TextView) findViewById(R.id.filtertop_text);

        viewPager = (ViewPager) findViewById(R.id.pager);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutParams = new TableLayout.LayoutParams(width, TableLayout.LayoutParams.WRAP_CONTENT);

        mBlutoothMusicLayout = (ImageView) findViewById(R.id.blut_conns_btn_lay);
        // If the layout shows the guide button, it is hidden together with its label and the
        // remote button group is shown; otherwise the reverse applies.
        if (((Button) findViewById(R.id.guide_btn)).getVisibility() == View.VISIBLE) {
            ((Button) findViewById(R.id.guide_btn)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.guide_btn_text)).setVisibility(View.INVISIBLE);
            findViewById(R.id.remoteme_btn_ll).setVisibility(View.VISIBLE);
        } else {
            ((Button) findViewById(R.id.guide_btn)).setVisibility(View.VISIBLE);
            findViewById(R.id.remoteme_btn_ll).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.guide_btn_text)).setVisibility(View.VISIBLE);

        }
        mLRLayoutOverlay = (LinearLayout) findViewById(R.id.left_right_swipe_guide);
        mTDLayoutOverlay = (LinearLayout) findViewById(R.id.top_down_swipe_guide);
        mLayoutChannelOverlay = (LinearLayout) findViewById(R.id.channel_guide_layout);
        mLayoutProgramOverlay = (LinearLayout) findViewById(R.id.program_guide_layout);
        arrowTextChannelGuide = (TextView) findViewById(R.id.text_channel_guide_layout);
    }

    /**
     * Hides the tap-channel hint only if the tapchannel flag is already stored as true; this
     * method never writes the flag itself.
     */
    public void hideTapChannelFlag() {
        boolean showTapChannel = getSharedPreferences("flags", 0).getBoolean("tapchannel", false);
        if (showTapChannel) {
            mTapChannelFg.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as hideTapChannelFlag, using the tapandhold flag for the tap-and-hold favorites
     * hint.
     */
    public void hideTapAndHoldChannelFlag() {
        boolean showTapandHoldChannel = getSharedPreferences("flags", 0).getBoolean("tapandhold",
                false);
        if (showTapandHoldChannel) {
            mTapAndHoldFg.setVisibility(View.GONE);
        }
    }

    /**
     * Performs the same lookup as programOnClickListener. The view tag "row column", for example
     * "0 2", picks channel 0 and its program at index 2, and the program's details are sent to
     * TVGuideWatchNowActivity. Without network the no-network alert is shown instead.
     */
    public void launchWatchNowActivity(View view) {

        if (view != null) {
            boolean isNetAvailable = Singleton.getInstance().networkStatus(this);
            if (isNetAvailable) {
                String values = view.getTag().toString();
                String[] firValues = values.split(" ");
                int firRowPos = Integer.parseInt(firValues[0]);
                int firColPos = Integer.parseInt(firValues[1]);

                String firserviceId = tvGuideProgramsList.get(firRowPos).getServiceId();
                float firstChannel = tvGuideProgramsList.get(firRowPos).getChannel();
                String firprogramId = tvGuideProgramsList.get(firRowPos).getPrgmData()
                        .get(firColPos).getPrgmId();
                String airingTime = tvGuideProgramsList.get(firRowPos).getPrgmData()
                        .get(firColPos).getAiringTime();

                Date programEndTime = tvGuideProgramsList.get(firRowPos).getPrgmData()
                        .get(firColPos).getEndTime();
                int duration = tvGuideProgramsList.get(firRowPos).getPrgmData()
                        .get(firColPos).getDuration();
                Intent firTVGuideWatchInt = new Intent(this,
                        TVGuideWatchNowActivity.class);
                firTVGuideWatchInt.putExtra(
                        StringUtils.EXTRAS_SERVICEID, firserviceId);
                firTVGuideWatchInt.putExtra(
                        StringUtils.EXTRAS_PROGRAMID, firprogramId);
                firTVGuideWatchInt.putExtra(
                        StringUtils.EXTRAS_CHANNEL, firstChannel);
                firTVGuideWatchInt.putExtra(
                        StringUtils.EXTRAS_DURATION, duration);
                firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_PRG_AIRING_TIME, airingTime);
                firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_PRG_END_TIME, programEndTime);
                startActivity(firTVGuideWatchInt);

            } else {
                showNoNetwork();
            }
        }
    }

    /**
     * Parses a "yyyy-MM-dd hh:mm aa" string, where hh together with the AM/PM marker means 12-hour
     * time. Returns null when parsing fails.
     */
    public Date convert(String strTime) {

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa",
                Locale.getDefault());

        Date date = null;
        try {
            date = timeFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * True only when the end time is strictly after the start time parsed by
     * AppDateUtils.convertStringToDate; equal times give false.
     */
    public boolean compareTimes(String programAriingTime, Date programEndTime) {
        boolean time = false;

        Date programStartTime = AppDateUtils.convertStringToDate(programAriingTime);
        time = programEndTime.after(programStartTime);
        return time;
    }

    /**
     * Posted to the UI thread so background threads, such as the one in onApiCompletion, can call
     * it safely.
     */
    public void showNoNetwork() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppUtils.showAlertWithMsg((TvGuideActivity) ctx,
                        getString(R.string.no_network));
            }
        });
    }

    /**
     * Runs its work on a new thread. On status 1 it increments PREF_API_CALL_COUNT and reapplies
     * the current filter to the new data; getFilteredData then posts the pager update to the UI
     * thread. Any other status shows the no-guide alert, and in both cases the Singleton's
     * API-called flag is cleared.
     */
    @Override
    public void onApiCompletion(final int status, int direction) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (status == 1) {
                    int apiCallCount = getSharedPreferences(StringUtils.PREFS, 0).getInt(
                            StringUtils.PREF_API_CALL_COUNT, 0);
                    getSharedPreferences(StringUtils.PREFS, 0).edit()
                            .putInt(StringUtils.PREF_API_CALL_COUNT, apiCallCount + 1).commit();
                    // Uses the same filter precedence as onCreate: the Singleton's session value,
                    // then the saved preference, then "All".
                    String filter = Singleton.getInstance().getFilterType();
                    String filterType = "";
                    if (filter == null) {
                        filterType = getSharedPreferences(StringUtils.PREFS, 0).getString(
                                StringUtils.PREF_FILTER_TYPE, "All");
                    } else {
                        filterType = filter;
                    }
                    getFilteredData(filterType);

                } else {

                    showNoGuideDialog();
                }
                Singleton.getInstance().setApiCalled(false);
            }
        }).start();

    }

    /**
     * Index of the page that last triggered a block load in onPageSelected.
     */
    int prevPosition = 0;
    int countFilter = 0;
    /**
     * Filter picked in the dialog. It is written to the Singleton after each pick so later data
     * loads reapply it.
     */
    String filterType = "All";
    /**
     * The menu icon records the filterresult flag, hides that hint and opens the dialog. Any other
     * view selects a filter, sets the header to "Name(count)", stores the filter in the Singleton
     * and closes the dialog. Close and backdrop taps keep the previous filterType value but still
     * store it.
     */
    View.OnClickListener filterOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Log.v("filterOnClickListener", "onclick :::::::::::::::::::::::::::::::::::");
            int viewId = view.getId();
            if (viewId == R.id.filtertop_menu) {
                getSharedPreferences("flags", 0).edit().putBoolean("filterresult", true)
                        .commit();
                mFilterResultFg.setVisibility(View.GONE);
                filter_dialog_layout.setVisibility(View.VISIBLE);
            } else {
                switch (viewId) {
                    case R.id.filter_dialog_all:
                        filterType = "All";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("All" + "(" + countFilter + ")");
                        break;

                    case R.id.filter_dialog_children:
                        filterType = "Children";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("Children" + "("
                                + countFilter + ")");
                        break;
                    case R.id.filter_dialog_close:
                        filter_dialog_layout.setVisibility(View.GONE);
                        break;
                    case R.id.filter_dialog_favorites:
                        filterType = "Favorites";
                        countFilter = getFilteredData(filterType);
                        // No favorite matched, so the alert (type 0) is shown and the guide falls
                        // back to All. For example, with 40 channels the header reads "All(40)".
                        if (countFilter == 0) {
                            showNoFavOrRecenrAlert(0);
                            filterType = "All";
                            countFilter = getFilteredData(filterType);
                            mTopFilterHeaderText.setText("All" + "(" + countFilter
                                    + ")");
                        } else {
                            mTopFilterHeaderText.setText("Favorites" + "("
                                    + countFilter + ")");
                        }
                        break;
                    case R.id.filter_dialog_hd:
                        filterType = "HD";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("HD" + "(" + countFilter + ")");

                        break;
                    case R.id.filter_dialog_lifestyle:
                        filterType = "Lifestyle";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("Lifestyle" + "(" + countFilter
                                + ")");
                        break;
                    case R.id.filter_dialog_movie:
                        filterType = "Movie";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("Movie" + "(" + countFilter + ")");
                        break;
                    case R.id.filter_dialog_music:
                        filterType = "Music";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("Music" + "(" + countFilter + ")");
                        break;
                    case R.id.filter_dialog_news:
                        filterType = "News";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("News" + "(" + countFilter + ")");
                        break;
                    case R.id.filter_dialog_reality:
                        filterType = "Reality";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("Reality" + "(" + countFilter + ")");
                        break;
                    case R.id.filter_dialog_recent:
                        filterType = "Recent";
                        countFilter = getFilteredData(filterType);
                        // Same fallback as Favorites, using alert type 1 for an empty Recent
                        // result.
                        if (countFilter == 0) {
                            showNoFavOrRecenrAlert(1);
                            filterType = "All";
                            countFilter = getFilteredData(filterType);
                            mTopFilterHeaderText.setText("All" + "(" + countFilter
                                    + ")");
                        } else {
                            mTopFilterHeaderText.setText("Recent" + "(" + countFilter
                                    + ")");
                        }
                        break;
                    case R.id.filter_dialog_sports:

                        filterType = "Sports";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("Sports" + "(" + countFilter
                                + ")");
                        break;
                    case R.id.filter_dialog_tvseries:
                        filterType = "TV Series";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("TV Series" + "(" + countFilter + ")");
                        break;
                    // A tap on the dialog backdrop changes nothing before the dialog is hidden
                    // below.
                    case R.id.filter_dialog_layout:

                        break;

                    // Any other view resets the filter to All.
                    default:
                        filterType = "All";
                        countFilter = getFilteredData(filterType);
                        mTopFilterHeaderText.setText("All" + "(" + countFilter + ")");
                        break;
                }
                Singleton.getInstance().setFilterType(filterType);
                filter_dialog_layout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * On the dismiss action it clears the Singleton's API-called flag. When apiType is 0, it takes
     * the full list from the Singleton into tvGuideProgramsList and alerts if that list is empty.
     * A missing extra reads as -1, so nothing else happens.
     */
    private final BroadcastReceiver mTVGuideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.bridano.ACTION_DISMISS_TVGUIDE_DIALOG".equals(action)) {
                Singleton.getInstance().setApiCalled(false);
                Log.e("onreceive", "onreceive method called" + intent.getIntExtra("apitype", -1));
                int apiType = intent.getIntExtra("apitype", -1);
                if (apiType == 0) {
                    tvGuideProgramsList = Singleton.getInstance().getTVGuideProgramsList();
                    if (tvGuideProgramsList == null || tvGuideProgramsList.size() <= 0) {
                        showNoGuideDialog();
                    }
                    Log.e("onreceive", "onreceive method inside");
                }

                Singleton.getInstance().setApiCalled(false);

            } else if ("com.bridano.ACTION_SPP_CONNECTED".equals(action)) {

            } else if ("com.bridano.ACTION_SPP_DISCONNECTED".equals(action)) {

            }
        }
    };
    /**
     * Rebuilds the shown list from the Singleton's full list and returns the number of channels,
     * not programs. For Favorites or Recent with an empty stored list it returns 0 at once,
     * without touching the pager or the Singleton. For "All", the full list object itself is used.
     */
    private int getFilteredData(String filterType) {
        ArrayList<TVGuide> parseData = Singleton.getInstance().getTVGuideProgramsList();
        ArrayList<String> favoriteList = Singleton.tVGuideListFavorites;
        ArrayList<String> recentList = Singleton.tVGuideListRecent;
        Log.e("", "favoriteList==" + favoriteList);
        ArrayList<TVGuide> categoryFilterData = new ArrayList<TVGuide>();
        // Results follow the order of the favorites list: for each favorite, the first channel
        // whose key matches is added. After this block, control still reaches the category branch
        // below, but no category name there matches "Favorites", so it adds nothing.
        if (filterType.equalsIgnoreCase("Favorites")) {
            if (favoriteList != null && favoriteList.size() > 0) {
                for (int k = 0; k < favoriteList.size(); k++) {
                    for (int m = 0; m < parseData.size(); m++) {
                        // favorites are stored as channel number without ".0" followed by channel name
                        String chan = String.valueOf(parseData.get(m).getChannel());
                        // Example: channel 205.0 named "Sample" gives the key "205Sample", which
                        // is then compared case-insensitively with each stored favorite.
                        chan = chan.replace(".0","");
                        chan = chan+parseData.get(m).getChannelName();
                        String favChan = favoriteList.get(k);
                        if (chan.equalsIgnoreCase(favChan)) {
                            categoryFilterData.add(parseData.get(m));
                            break;
                        }
                    }
                }
            } else {
                return 0;
            }
        }
        if (filterType.equalsIgnoreCase("Recent")) {
            if (recentList != null && recentList.size() > 0) {
                for (int k = 0; k < recentList.size(); k++) {
                    for (int m = 0; m < parseData.size(); m++) {
                        // Recent entries are compared with the channel's float text as it stands,
                        // so channel 205 must be stored as "205.0" to match.
                        String chan = String.valueOf(parseData.get(m).getChannel());
                        if (chan.equalsIgnoreCase(recentList.get(k))) {
                            categoryFilterData.add(parseData.get(m));
                            break;
                        }
                    }
                }
            } else {
                return 0;
            }
        } else if (!filterType.equalsIgnoreCase("All")) {
            // Keeps only the programs that match the category in each channel. A channel with at
            // least one match is rebuilt as a new TVGuide holding just those programs, and
            // channels with none are dropped. Example: if 3 channels exist and only 2 air a movie,
            // the Movie filter returns 2.
            for (int i = 0; i < parseData.size(); i++) {
                ArrayList<TVGuideProgram> mCategoryProgramData = new ArrayList<TVGuideProgram>();
                for (int j = 0; j < parseData.get(i).getPrgmData().size(); j++) {
                    TVGuide obj = parseData.get(i);
                    if (filterType.equalsIgnoreCase("HD")) {
                        if (obj.getPrgmData().get(j).isHD()) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("Sports")) {
                        if (obj.getPrgmData().get(j).getCategory()
                                .equalsIgnoreCase("Sports")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("Children")) {
                        if (obj.getPrgmData().get(j).getCategory()
                                .equalsIgnoreCase("Children's")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("Lifestyle")) {
                        // Lifestyle also includes programs whose subcategory is Talk; the Music,
                        // News and TV Series branches below likewise mix category and subcategory
                        // tests.
                        if (obj.getPrgmData().get(j).getCategory()
                                .equalsIgnoreCase("Lifestyle")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Talk")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("Movie")) {
                        if (obj.getPrgmData().get(j).getCategory()
                                .equalsIgnoreCase("Movie")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("Music")) {
                        if (obj.getPrgmData().get(j).getCategory()
                                .equalsIgnoreCase("Music")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Music Videos")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("News")) {
                        if (obj.getPrgmData().get(j).getCategory()
                                .equalsIgnoreCase("news")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Newscast")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Business and Finance")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("Reality")) {
                        if (obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Reality")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    } else if (filterType.equalsIgnoreCase("TV Series")) {
                        if (obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Crime Drama")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Drama")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Comedy")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Sci Fi")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Mystery Suspense")
                                || obj.getPrgmData().get(j).getSubCategory()
                                .equalsIgnoreCase("Action/Adventure")) {
                            mCategoryProgramData.add(obj.getPrgmData().get(j));
                        }
                    }
                }
                if (mCategoryProgramData != null && mCategoryProgramData.size() > 0) {
                    String chan = String.valueOf(parseData.get(i).getChannel());
                    String seviceId = parseData.get(i).getServiceId();
                    String mChanlName = parseData.get(i).getChannelName();
                    categoryFilterData
                            .add(new TVGuide(chan, seviceId, mChanlName, mCategoryProgramData));
                }
            }
        } else {
            categoryFilterData = parseData;

        }
        // Storing the filtered list in the Singleton lets onCreate reopen the screen with the same
        // rows.
        updateViewPager(categoryFilterData);
        Singleton.getInstance().settVGuideCategoryFilterList(categoryFilterData);
        return categoryFilterData.size();

    }

    ViewPagerAdapter adapter;

    /**
     * Posts to the UI thread because callers include the background thread in onApiCompletion.
     * Re-setting the current item to itself refreshes the visible page after notifyDataSetChanged.
     * The header is rewritten with the new count, and the tutorial overlay is shown if it has
     * never appeared.
     */
    public void updateViewPager(final ArrayList<TVGuide> updatedTvguideList) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("", "data size==" + updatedTvguideList.size());
                adapter.updateData(updatedTvguideList);
                adapter.setPosi(guideOperations.pagesLoaded);
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(viewPager.getCurrentItem());
                String filter = Singleton.getInstance().getFilterType();
                String filterType = "";
                if (filter == null) {
                    filterType = getSharedPreferences(StringUtils.PREFS, 0).getString(
                            StringUtils.PREF_FILTER_TYPE, "All");
                } else {
                    filterType = filter;
                }
                mTopFilterHeaderText.setText(filterType + "(" + updatedTvguideList.size() + ")");
                overlayGuide = getSharedPreferences(StringUtils.PREFS, 0).getBoolean(
                        StringUtils.PREF_OVERLAY_GUIDE, true);
                if (overlayGuide) {
                    tutorialLayout();
                    Drawable background = mLayoutFade.getBackground();
                    background.setAlpha(200);
                    getSharedPreferences(StringUtils.PREFS, 0).edit()
                            .putBoolean(StringUtils.PREF_OVERLAY_GUIDE, false).commit();

                }
            }
        });
    }

    /**
     * Like showNoNetwork, it is posted to the UI thread so background callbacks can call it.
     */
    public void showNoGuideDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppUtils.showAlertWithMsg((TvGuideActivity) ctx,
                        getString(R.string.no_guide_available));
            }
        });
    }

    /**
     * A value of 0 selects the favorites texts, and any other value selects the recent texts. The
     * OK button only dismisses the alert.
     */
    private void showNoFavOrRecenrAlert(int which) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        String head = "";
        String msg = "";
        if (which == 0) {
            head = getResources().getString(R.string.nofav_alert_head);
            msg = getResources().getString(R.string.nofav_alert_msg);

        } else {
            head = getResources().getString(R.string.norecent_alert_head);
            msg = getResources().getString(R.string.norecent_alert_msg);
        }
        alertDialog.setTitle(head);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Derives the next request's start from the saved API end time through
     * AppDateUtils.addHoursToDate. It asks guideOperations for that block only when the network is
     * available; otherwise it shows the no-network alert.
     */
    public void loadRightApiCallData() {

        String apiCallTime = getSharedPreferences(StringUtils.PREFS, 0).getString(
                StringUtils.PREF_API_CALL_END_TIME, "");
        String newDate = AppDateUtils.addHoursToDate(TvGuideActivity.this, apiCallTime, 3, 0, 1);
        System.out.println("Final Time::::::" + newDate);
        boolean chkNetwork = Singleton.getInstance().networkStatus(TvGuideActivity.this);
        if (chkNetwork) {
            guideOperations.getTVGuideApiData(newDate,
                    180, 12, 1);
        } else {
            showNoNetwork();
        }

    }

    /**
     * Each target reopens DashboardActivity with a bottomSelectedView extra: guide and remote send
     * 2, music 3, settings 4 and the Bluetooth icon 5. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
     * existing dashboard forward instead of stacking a new one, and this screen then finishes. Any
     * other id just finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blut_conns_btn_lay:
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("bottomSelectedView", 5);
                startActivity(intent);
                finish();
                break;
            case R.id.guide_btn:
                Intent intent0 = new Intent(this, DashboardActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent0.putExtra("bottomSelectedView", 2);
                startActivity(intent0);
                finish();
                break;
            case R.id.music_btn:
                Intent intent1 = new Intent(this, DashboardActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent1.putExtra("bottomSelectedView", 3);
                startActivity(intent1);
                finish();
                break;
            case R.id.remoteme_btn:
                Intent intent2 = new Intent(this, DashboardActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent2.putExtra("bottomSelectedView", 2);
                startActivity(intent2);
                finish();
                break;
            case R.id.settings:
                Intent intent3 = new Intent(this, DashboardActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent3.putExtra("bottomSelectedView", 4);
                startActivity(intent3);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void showProgress(int progressType) {
        // Before the current page's view exists, only the screen-wide center bar can be shown. It
        // is shown for type 1 only while AppUtils.countNull is still 0, and countNull is then set
        // to 1 so this happens at most once until it is reset elsewhere.
        if (viewPager.getChildAt(viewPager.getCurrentItem()) == null) {
            int countNull = AppUtils.countNull;
            if (progressType == 1 && countNull == 0) {
                if (progressBarCenterGuide.getVisibility() == View.GONE) {
                    progressBarCenterGuide.setVisibility(View.VISIBLE);
                }
            }

            AppUtils.countNull = 1;

        } else {
            ProgressBar progressBar = (ProgressBar) viewPager.getChildAt(viewPager.getCurrentItem())
                    .findViewById(R.id.progressbar_header);

            ProgressBar progressBarCenter = (ProgressBar) viewPager.getChildAt(
                    viewPager.getCurrentItem()).findViewById(R.id.progressbar_center);
            // All three bars are hidden first. For type 1 the page's header bar is shown again
            // only on the last loaded page, with its center bar only while the screen-wide bar
            // stays hidden.
            progressBarCenter.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBarCenterGuide.setVisibility(View.GONE);

            if (progressType == 1) {
                if (viewPager.getCurrentItem() == (guideOperations.pagesLoaded - 1)) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (progressBarCenterGuide.getVisibility() == View.GONE) {
                        progressBarCenter.setVisibility(View.VISIBLE);
                    }
                    AppUtils.countNull = 1;
                }
            }
        }
    }

    /**
     * Called when the list has been populated; forwards to the adapter's indexScrollBar.
     */
    @Override
    public void listupdated() {
        adapter.indexScrollBar();
    }
}
