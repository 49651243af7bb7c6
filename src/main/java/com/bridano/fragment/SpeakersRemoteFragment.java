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

@SuppressLint("ValidFragment")
public class SpeakersRemoteFragment extends BaseFragment implements DB, ViewTags,
        View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {
    private IDontKnowIRCodeCallBack callBack;
    private int    mX,mY;
    private boolean add = false;
    private View newViewAdded;
    private int    newViewAddedX;
    private int    newViewAddedY;
    private DragLinesView mDragLinesView;
    private RelativeLayout mDragLinesLay;
    View viewToDelete = null;
    private FrameLayout      topBarGreen;
    private Button           topBarGreenButton;
    private int heightOfView;
    private int removeViewAt;
    private boolean remove = false;
    private RelativeLayout topBarInclude;
    private int topHeight;
    private FrameLayout topRemoveView;
    /**
     * -1 means no edit mode. Otherwise it holds the option picked from the options dialog (1 add,
     * 2 move, 3 delete, 4 rename, 5 remap), and it decides what a long press does.
     */
    private int currentSelectedOption;
    private ImageView mSettingsBtn;
    private ImageView mMenuButton;
    private TextView mIconImage;
    private TextView mIconText;
    private ImageView mRemoveBtn;
    boolean deleteView = false;
    private boolean spaceExpand = false;
    private boolean onDropCalled = false;
    volatile boolean scrollLoop = false;
    int startY = 0;
    private FragmentActivity mContext;
    private RelativeLayout mTvLayoutRoot;
    private String mUniqueDeviceCode;
    private ImageView         mVolUp;
    private View         mVolDown;
    private ImageView         mRockerUp;
    private ImageView         mRockerDown;
    private ImageView          mNavUp;
    private ImageView          mNavDown;
    private ImageView          mNavLeft;
    private ImageView          mNavRight;
    private TextView          okTv;
    private String             mDeviceType;
    private String             mBrandName;
    private String             mSetOfCodeId;
    private Bundle             mBundle;
    private TextView           mTitleTv;
    private Paint              mPaint;
    private int                heightmtv            = 0;
    private int                hght                 = 0;
    private int height;
    private int height_small;
    private int width;
    private int width_small;
    private MacroHandler macroHandler;
    Resources r=null;
    HashMap<String, String> functionsMap=new HashMap<String, String>();
    IRDbSingletone irdbdatasource = null;
    String function = null;
    private View disabledButton = null;
    ISettingsCallBack settingsCallBack;

    View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.playSound(getActivity(), v);

            MView mv = (MView) v.getTag();
            if (mv != null) {
                // function is a field, so if the tag is null it keeps the value from the previous
                // press.
                function = mv.getFunction();
            }

            String codeId = mv.getCodeset();
            if (function != null)
                new SendIRcode(mContext, codeId, function, mBrandName,
                        callBack, v);
        }
    };

    View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            function = (String) v.getTag();

            // The control buttons carry only their function string as a tag, like "('VOLUME UP')".
            // The codeset comes from the MView on the direct parent, so these buttons must stay
            // direct children of the tagged container.
            ViewGroup view = (ViewGroup) v.getParent();
            MView mView = (MView) view.getTag();
            String codeId = mView.getCodeset();

            AppUtils.playSound(getActivity(), v);
            if (function != null)

                new SendIRcode(mContext, codeId, function, mBrandName,
                        callBack, v);

        }

    };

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
            // The runnable runs after this onClick returns, so the MacroHandler is built after the
            // flip below and receives the new toggle state. mv is one field shared by every button
            // using this listener. Only the latest MacroHandler is kept, so onDestroy pauses only
            // that one.
            new Handler().post(macroRunnable);
            // Flip the toggle state for the next press
            if (mv.isToggleModeActive()) {
                mv.setToggleModeActive(false);
            } else {
                mv.setToggleModeActive(true);
            }
        }
    };

    @SuppressLint("ValidFragment")
    public SpeakersRemoteFragment() {
    }

    /**
     * The callback is kept only in this field, so a fragment recreated through the no-argument
     * constructor has none.
     */
    public SpeakersRemoteFragment(ISettingsCallBack settingsCallBack) {
        this.settingsCallBack=settingsCallBack;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        r = getActivity().getResources();

    }




    public static SpeakersRemoteFragment newInstance(Bundle args,
                                                     ISettingsCallBack callBack) {
        SpeakersRemoteFragment fragmentFirst = new SpeakersRemoteFragment(
                callBack);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // SendIRcode and MacroHandler report a missing IR code back through this callback.
        callBack = this;

        irdbdatasource = IRDbSingletone.getObject(getActivity());
        mBundle = getArguments();
        if(mBundle != null) {
            mUniqueDeviceCode = mBundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
            mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
            mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
            mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
        }
        // This runs before loading because loadViewFromXML reads functionsMap to turn button names
        // into functions.
        initRemoteSources();
        View view = inflater.inflate(R.layout.speakers_layout, null);

        initViews(view);
        mPaint = AppUtils.getPaint(getActivity());

        // The root must hold focus, or the key listener never receives BACK.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // BACK first leaves edit mode, then closes an open Bluetooth panel, and only then
                // asks to exit. Returning false lets the event continue on.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (topBarGreen.isShown()) {
                        // It could be remove option enabled
                        if (getActivity() instanceof DashboardActivity)
                            ((DashboardActivity) getActivity()).swipeOn();
                        currentSelectedOption = -1;
                        AppUtils.enableChildClicks(mTvLayoutRoot);
                        topBarGreen.setVisibility(View.GONE);
                        topBarInclude.setVisibility(View.VISIBLE);
                        mDragLinesLay.removeAllViews();
                    } else if((((DashboardActivity) getActivity()).mBlutoothConnsLayout.getVisibility() == View.VISIBLE)){
                        ((DashboardActivity) getActivity()).bluetoothConnectionsOutAnim();
                    }
                    else if((((DashboardActivity) getActivity()).mBlutoothOptionsLayout.getVisibility() == View.VISIBLE)){
                    ((DashboardActivity) getActivity()).bluetoothOptionsOutAnim();
                }
                    else {
                        // No option applied. Ask whether to exit the application
                        AppUtils.showDialogToExitApplication("Exit Application?", "",
                                true, getActivity());

                    }
                }
                return false;
            }
        });

        // Add the remote's views to the layout
        LoadRemoteData();
        Logger.log("onCreateView  SpeakersRemoteFragment ");
        return view;
    }


    private void LoadRemoteData() {
        final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // The first measured root height is the minimum computelayoutHeight will use.
                heightmtv = mTvLayoutRoot.getHeight();
                ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });

        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openR();
        boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
        datasource.close();

        Logger.error("LoadRemoteData  isadded :: "+isadded+"mSetOfCodeId :: "+mSetOfCodeId);
        // The XML layout is read only until the device has rows in the database. After that the
        // database is the only source.
        if (!isadded) {
            // For the first time load XML
            loadViewFromXML();
        } else {
            // Directly fetch from db
            Logger.log("LoadRemoteData loadViewFromDb mSetOfCodeId" + mSetOfCodeId+"  mBrandName "+mBrandName);
            loadViewFromDb();
        }
    }

    private void initRemoteSources() {
        functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
    }

    /**
     * Each pad button is disabled when the codeset has no IR code for its function. A null codeset
     * falls back to the fragment's codeset. The IR database must already be open.
     */
    private void initNavViews(View vi, String codeIdOnResult) {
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

        if (codeIdOnResult == null) {
            codeIdOnResult = mSetOfCodeId;
        }

        // Check state of views

        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
                        (String) mNavUp.getTag()) != null ? 0 : 1,
                mNavUp);
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
                        (String) mNavDown.getTag()) != null ? 0 : 1,
                mNavDown);
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
                        (String) mNavLeft.getTag()) != null ? 0 : 1,
                mNavLeft);
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
                        (String) mNavRight.getTag()) != null ? 0 : 1,
                mNavRight);
    }


    private void initVolumeViews(View root) {
        MView m = (MView) root.getTag();

        mVolUp = (ImageView) root.findViewById(R.id.vol_up_btn);
        mVolDown = (View) root.findViewById(R.id.vol_down_btn);
        mVolUp.setOnClickListener(mCtrlBtnListener);
        mVolDown.setOnClickListener(mCtrlBtnListener);
        mVolUp.setTag("('VOLUME UP')");
        mVolDown.setTag("('VOLUME DOWN')");
        TextView text = (TextView) root.findViewById(R.id.volume_tv);
        text.setText(m.getText());
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
        // Volume always checks against the fragment's codeset, not the view's.
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(mSetOfCodeId,
                        (String) mVolUp.getTag()) != null ? 0 : 1,
                mVolUp);
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(mSetOfCodeId,
                        (String) mVolDown.getTag()) != null ? 0 : 1,
                mVolDown);

    }



    public void onClickRemap(View view) {
        currentSelectedOption = -1;
        AppUtils.enableChildClicks(mTvLayoutRoot);
        int position = 0;

        MView mv = (MView) view.getTag();
        if (mv.getViewType() == 5) {
            // These values match the dialog's BUTTON_TYPE_ADDED_KEY codes: nav pad (type 5) is 3,
            // rocker (type 9) is 2, anything else is 0.
            position = 3;
        }else if (mv.getViewType() == 9) {
            position = 2;
        }
        // Only macro buttons open MacrosActivity. The button is remembered so the request 103
        // result can enable it again.
        if(mv.isButtonTypeMacro()) {

            Intent intentSelectedButtonType = new Intent(getActivity(), MacrosActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(StringUtils.KEY_REQ, 103);
            bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
            bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mv.getUniqueDeviceCode());
            bundle.putInt(StringUtils.KEY_VIEW_ID, mv.getViewId());
            bundle.putBoolean(StringUtils.KEY_REMAP,true);
            bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY,position);
            disabledButton = view;
            intentSelectedButtonType.putExtras(bundle);
            startActivityForResult(intentSelectedButtonType, 103);
        }
        else
        {
            Toast.makeText(getActivity(),"Not a macro button",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The row is deleted before the view. The parent must be a RelativeLayout.
     */
    public void removeViewFromLayout(View viewToDelete2) {
        removeViewFromDB(viewToDelete2);

        RelativeLayout parent = (RelativeLayout) viewToDelete2.getParent();
        parent.removeView(viewToDelete2);
        parent.invalidate();
    }

    public void removeViewFromDB(View view) {
        MView m = (MView) view.getTag();
        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
        datasource.close();

        // Every layout change in the database also sets "switch" to true in the "Cloud"
        // preferences.
        getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();

    }

    private void initViews(View view) {

        initTutorialViews(view, mBundle);

        // Button sizes are the pixel sizes of these backgrounds. They are used for regular and
        // small buttons and for centering new views.
        BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_bg);
        height = btn_bgImg.getBitmap().getHeight();
        width = btn_bgImg.getBitmap().getWidth();
        BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.small_btn);
        height_small = small_btn_bgImg.getBitmap().getHeight();
        width_small = small_btn_bgImg.getBitmap().getWidth();
        topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
        topBarInclude = (RelativeLayout) view.findViewById(R.id.toobar_alert_root);
        topBarGreenButton = (Button) view
                .findViewById(R.id.top_bar_green_button);
        mTvLayoutRoot = (RelativeLayout) view.findViewById(R.id.speakers_layout_root);
        mTvLayoutRoot.setOnDragListener(new MyDragListener());

        mDragLinesLay =  (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
        mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
        mMenuButton.setOnClickListener(this);

        scrollView = (ScrollView)view.findViewById(R.id.scroll);
        scrollView.setSmoothScrollingEnabled(true);
        int[] paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
        scrollView.setPadding(paddingsToSupportIphone[0], paddingsToSupportIphone[1],0,0);
        mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
        mSettingsBtn.setOnClickListener(this);
        topRemoveView = (FrameLayout)view.findViewById(R.id.top_bar_remove);
        // Transperant button
        topBarGreenButton.setOnClickListener(this);
        // remove button
        mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        if (mDeviceType != null && mBrandName != null) {
            mTitleTv.setText(mBrandName+" "+ mDeviceType);
        }
    }

    public void showRenameDialog(final View view) {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_input1, null);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        AlertDialog.Builder alertDialogBuilder = new  AlertDialog.Builder(getActivity(),4);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage("Enter new name").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String name = userInput.getText().toString().trim();
                        // After trim, a name of only spaces counts as empty and nothing is
                        // renamed.
                        if (name == null || name.length() <= 0) {
                            Logger.toast(getActivity(),
                                    getString(R.string.please_enter_valid_input));
                        } else {
                            if (view instanceof Button) {

                                ((Button) view).setText(name);
                                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                                datasource.openW();
                                ContentValues cv = new ContentValues();
                                cv.put("text", name);
                                getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
                                MView m = (MView) view.getTag();
                                datasource.renameView(cv, m.getUniqueDeviceCode(), m.getViewId());
                                datasource.close();
                                m.setText(name);
                            } else {
                                MView mView = (MView) view.getTag();
                                Log.e("View Type",""+mView.getViewType());
                                // Every child that is not an icon or an image gets the new name,
                                // and each one is written to the database.
                                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                                    View viewText = (View) ((ViewGroup) view).getChildAt(i);

                                    if(viewText instanceof CustomIconTextView || viewText instanceof ImageView)
                                    {
                                    }
                                    else
                                    {
                                        ((TextView) viewText).setText(name);
                                        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                                        datasource.openW();
                                        ContentValues cv = new ContentValues();
                                        cv.put("text", name);
                                        getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
                                        datasource.renameView(cv, mView.getUniqueDeviceCode(), mView.getViewId());
                                        datasource.close();
                                        mView.setText(name);
                                    }


                                }
                            }
                            dialog.cancel();
                        }
                        // Rename mode ends whether or not a name was saved.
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
     * Leaving the screen restores the normal top bar, child clicks and paging swipe.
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
     * Runs on the first layout pass, because the XML children only have real getX/getY values
     * after layout. It writes one device-actions row per child, using the child index as viewId,
     * plus a macro-table row for plain buttons. It then rebuilds the screen from the database.
     */
    private void loadViewFromXML() {
        final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                irdbdatasource = IRDbSingletone.getObject(getActivity()) ;
                if (irdbdatasource != null) {
                    irdbdatasource.openR();}
                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();

                for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
                    ArrayList<String> irCodeandRepeatcount = null;
                    ContentValues cv = new ContentValues();

                    int viewType = 1;
                    View v1 = mTvLayoutRoot.getChildAt(i);
                     String[] buttonText = new String[2];

                    v1.setOnLongClickListener(new CustomLongPressListener());
                    if (v1 instanceof  Button) {
                        Logger.log("***** " + v1.getX());
                        viewType = 1;
                        v1.setOnClickListener(mButtonListener);
                    }
                    else if (v1.getId() == R.id.nav_lay) {
                        viewType = 5;
                    }else if (v1.getId() == R.id.volume_lay) {
                        viewType=6;
                        buttonText[0]="Vol";
                        cv.put("function",AppUtils.createRocFunction(functionsMap.get(r.getString(R.string.roc_fun_volume))).trim());
                    }

                    Logger.log("***** " + v1.getX()+ " viewType " + viewType+ " viewId " + v1.getId());
                    if (v1 instanceof  Button) {
                        buttonText[0]=((Button)v1).getText().toString();
                    } else {
                        for (int j = 0; j < ((ViewGroup) v1).getChildCount(); j++) {
                            View viewText = (View) ((ViewGroup) v1).getChildAt(j);
                            if (viewText instanceof TextView && v1.getId() != R.id.nav_lay) {
                                buttonText[j]=((TextView) viewText)
                                        .getText().toString();
                            }
                        }

                    }

                    String buttonName = null;
                    cv.put("uniqueDeviceCode", mUniqueDeviceCode);
                    cv.put("device", mDeviceType);
                    cv.put("manufacturer", mBrandName);
                    cv.put("codeset", mSetOfCodeId);
                    // The XML child index becomes the viewId of the stored row.
                    cv.put("viewId", i);
                    cv.put("x", v1.getX());
                    cv.put("y", v1.getY());
                    // Known buttons are named from string resources, and others by their text. The
                    // name is mapped to a function, and the button is stored as disabled (1) when
                    // that codeset has no IR code for it.
                    if (viewType == 1) {
                        switch (v1.getId()) {
                            case R.id.input_btn:
                                buttonName = r.getString(R.string.text_input);
                                break;

                            case R.id.power_btn:
                                buttonName = r.getString(R.string.text_power);
                                break;


                            case R.id.mute_btn:
                                buttonName = r.getString(R.string.text_mute);
                                break;

                            default:
                                buttonName = (String) ((Button) v1).getText();
                                break;

                        }


                        if (buttonName != null) {
                            cv.put("function", functionsMap.get(buttonName));
                            Logger.log("button name "+functionsMap.get(buttonName));
                            irCodeandRepeatcount = irdbdatasource.getIRCodeAndRepeatCount(
                                    mSetOfCodeId, functionsMap.get(buttonName), false);
                            cv.put("disabled", (irCodeandRepeatcount != null ? 0 : 1));
                            cv.put("isMacroElement", 1);
                        }
                    }
                    cv.put("viewType", viewType);
                    if (buttonText != null) {
                        // A second text child means the first text is an icon glyph and the second
                        // is the label.
                        if (buttonText[1] != null) {
                            String s=buttonText[0];
                            cv.put("icon", buttonText[0]);
                            cv.put("text", buttonText[1]);
                        } else {
                            cv.put("text", buttonText[0]);
                        }

                    }

                    getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
                    //adding button to Macro table
                    if(viewType == 1 || viewType == 11)
                    {
                        ContentValues contentValues = new ContentValues();

                        contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
                        contentValues.put("viewId", i);
                        contentValues.put("SetofCodesID", mSetOfCodeId);
                        contentValues.put("Brand", mBrandName);
                        contentValues.put("Type", mDeviceType);
                        // Index 3 of the IR lookup holds the macro's function. Without a code the
                        // row gets "Select Function".
                        if(irCodeandRepeatcount!=null) {
                            contentValues.put("Function", irCodeandRepeatcount.get(3));
                        }
                        else {
                            contentValues.put("Function", "Select Function");                        }
                        contentValues.put("Delay", 0.0);
                        contentValues.put("MacroType", 1);
                        getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
                        datasource.insertMacroFunction(contentValues);
                    }
                    datasource.insertDeviceActions(cv);

                }
                datasource.close();
                if (irdbdatasource != null) {
                    irdbdatasource.close();
                }
                // The listener is removed before loadViewFromDb. That method removes and re-adds
                // every child, which triggers another layout, and running this listener again
                // would insert every row again.
                ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                loadViewFromDb();
            }
        });



    }


    /**
     * Rebuilds the remote from stored rows and places each view by translation from its saved x
     * and y. View types: 1, 11 (small) and 12 are buttons, shown with an icon when one is stored;
     * 5 is a nav pad, 6 volume and 9 rocker. Other types are not drawn.
     */
    private void loadViewFromDb() {
        ArrayList<MView> mData;

        BridanoDBSingleton datasource1 = new BridanoDBSingleton(getActivity());
        datasource1.openR();
        mData = (ArrayList<MView>) datasource1
                .getRemoteData(mUniqueDeviceCode);
        datasource1.close();

        if (mData != null && mData.size() != 0) {
            Logger.log("loadViewFromDb   mBrandName : "+mBrandName+"mSetOfCodeId : "+mSetOfCodeId);

            mTvLayoutRoot.removeAllViews();
            mDragLinesLay.removeAllViews();

            final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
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
            Logger.log("### loadViewFromDb  data available");

            // The IR database stays open for the loop so the nav, volume and rocker setup can
            // check which codes exist.
            irdbdatasource = IRDbSingletone.getObject(getActivity()) ;
            if (irdbdatasource != null) {
                irdbdatasource.openR();
            }

            for (int i = 0; i < mData.size(); i++) {
                MView m = mData.get(i);
                switch (m.getViewType()) {
                    case 1:
                    case 11:
                    case 12:
                        if (m.getIcon() != null  && !m.getIcon().equals("") ) {
                            vi = inflater.inflate(R.layout.icon_button_layout,
                                    null);
                            vi.setTag(m);
                            vi.setId(m.getViewId());
                            vi.setTranslationX(m.getX());
                            vi.setTranslationY(m.getY());
                            vi.setOnLongClickListener(new CustomLongPressListener());
                            if (m.isButtonTypeMacro()) {
                                vi.setOnClickListener(mMacroItemClickListener);
                            } else {
                                vi.setOnClickListener(mButtonListener);
                            }
                            initIconButtons(vi);

                            mTvLayoutRoot.addView(vi);
                        } else {
                            btn = new Button(getActivity());
                            btn.setTag(m);
                            btn.setId(m.getViewId());
                            btn.setMaxLines(2);
                            btn.setSingleLine(false);
                            btn.setPadding(0,0,0,0);
                            btn.setText(AppUtils.getTruncatedString(m.getText(), false));
                            btn.setTypeface(Typeface.DEFAULT_BOLD);
                            // Type 11 uses the small button size, drawable and text size. The
                            // sizes come from the drawables' bitmap dimensions read in initViews.
                            if (m.getViewType() == 11) {
                                btn.setHeight(height_small);
                                btn.setWidth(width_small);
                                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.small_button_text_size));

                            } else {
                                btn.setHeight(height);
                                btn.setWidth(width);
                                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));

                            }
                            btn.setTextColor(getResources().getColor(R.color.grey_text_color));
                            btn.setTranslationX(m.getX());
                            btn.setTranslationY(m.getY());
                            btn.setOnLongClickListener(new CustomLongPressListener());
                            if (m.getViewType() == 11) {
                                btn.setBackgroundResource(R.drawable.small_btn_selector);
                            }
                            else
                                btn.setBackgroundResource(R.drawable.button_selector);
                            if (m.isButtonTypeMacro()) {
                                btn.setText(AppUtils.getTruncatedString(m.getText(), false));
                                btn.setOnClickListener(mMacroItemClickListener);
                            } else {
                                btn.setOnClickListener(mButtonListener);
                            }
                            AppUtils.checkViewDisability(m.getDisabled(), btn);
                            Logger.log("old device value "+m);

                            mTvLayoutRoot.addView(btn);
                        }
                        break;

                    case 5:
                        int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
                        int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
                        vi = inflater.inflate(R.layout.layout_nav_buttons, null);
                        vi.setTag(m);
                        vi.setId(m.getViewId());
                        vi.setTranslationX(m.getX());
                        vi.setTranslationY(m.getY());
                        vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp, heightDp));
                        vi.setOnLongClickListener(new CustomLongPressListener());
                        initNavViews(vi, null);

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
                        vi.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));

                        mTvLayoutRoot.addView(vi);
                        break;

                    case 9:
                        vi = inflater.inflate(R.layout.vertical_rocker_layout, null);
                        vi.setTag(m);
                        vi.setId(m.getViewId());
                        vi.setTranslationX(m.getX());
                        vi.setTranslationY(m.getY());
                        vi.setOnLongClickListener(new CustomLongPressListener());
                        initRockerView(vi, null);
                        vi.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));

                        mTvLayoutRoot.addView(vi);
                        break;
                }
            }

            if (irdbdatasource != null) {
                irdbdatasource.close();
            }


        }
        Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
        // This broadcast is sent even when no rows were found.
        Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
        mContext.sendBroadcast(intent);

    }


    /**
     * Makes the root as tall as the lowest child bottom (Y + height), and never shorter than the
     * first measured height. For example, child bottoms of 420 and 980 with heightmtv 900 give
     * 980. If heightmtv is still 0, the lowest bottom alone is used.
     */
    private void computelayoutHeight()
    {
        float height = 0;
        for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
            View child = mTvLayoutRoot.getChildAt(i);
            float childHeight = child.getY() + child.getHeight();
            Log.e("", "childHeight==="+i+"=="+child.getX());
            if(childHeight > height)
            {
                height = childHeight;
            }
        }

        FrameLayout.LayoutParams rlp ;
        if(height > heightmtv)
            rlp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) height);
        else
            rlp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    heightmtv);
        // FrameLayout params are used because the root sits inside the ScrollView, which is a
        // FrameLayout.
        mTvLayoutRoot.setLayoutParams(rlp);
        hght = (int) height;
    }


    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit-mode bars are sized to the toolbar height on every result, before the request
        // code is checked.
        topHeight =  topBarInclude.getHeight();
        // Set height & Width of topremove and top green buttons
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        topBarGreen.setLayoutParams(lp);
        topBarGreenButton.setHeight(topHeight);

        RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        topRemoveView.setLayoutParams(lpRemove);
        Logger.log("My reswult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String result = data.getStringExtra("result");
                int caseValue = data.getIntExtra("actionType", -1);
                // From here on, long presses act on this option.
                currentSelectedOption = caseValue;

                if (getActivity() instanceof DashboardActivity)
                    ((DashboardActivity) getActivity()).swipeOff();

                switch (caseValue) {
                    case 1:
                        add = true;
                        String mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
                        // This local code from the result hides the field of the same name. The
                        // child count plus one is passed as the starting point for a new unique
                        // id.
                        int mViewId = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode ,mTvLayoutRoot.getChildCount()+1);
                        if (mSetOfCodeId != null) {
                            Bundle bundle = new Bundle();
                            // 102 =ID for Opening Dialog for selecting option
                            // group.
                            bundle.putInt(StringUtils.KEY_REQ, 102);
                            bundle.putString("SetofCodesID", mSetOfCodeId);
                            bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
                            bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
                            launchActFromFragmentForResult(
                                    OptionsRemoteListDialogActivity.class, bundle,
                                    false, 102);


                        }
                        break;
                    case 2:

                        deleteView=false;
                        AppUtils.disableChildClicks(mTvLayoutRoot);

                        topBarGreen.setVisibility(View.VISIBLE);
                        topBarInclude.setVisibility(View.GONE);
                        topBarGreenButton.setText(getResources().getString(R.string.long_press_move));



                        topBarGreenButton.setHeight(topHeight);
                    break;
                    case 3:
                        deleteView=true;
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



                if (result
                        .equalsIgnoreCase(StringUtils.remoteOptions[0])
                        || result
                        .equalsIgnoreCase(StringUtils.remoteOptions[1])
                        || result
                        .equalsIgnoreCase(StringUtils.remoteOptions[2])
                        || result
                        .equalsIgnoreCase(StringUtils.remoteOptions[3])) {

                } else if (result
                        .equalsIgnoreCase(StringUtils.remoteOptions[4])) {



                }
            } else if (requestCode == 101) {
                // The result is "text:codeset". The text doubles as the function, wrapped as
                // ('text').
                String[] resultArr = data.getStringExtra("result")
                        .split(":");
                // Create a button to add to layout
                Button btn = new Button(getActivity());
                btn.setText(resultArr[0]);
                btn.setHeight(height);
                btn.setWidth(width);
                btn.setId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount()+1));

                // New views are centered using the regular button size. For example, a root 1080
                // wide and a 300 wide button give X 390.
                int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
                int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
                btn.setX(centerX);
                btn.setY(centerY);
                int bg = R.drawable.button_selector;
                btn.setBackgroundResource(bg);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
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
                cv.put("text", btn.getText() != null ? (String) btn.getText()
                        : "");
                cv.put("x", btn.getX());
                cv.put("y", btn.getY());
                cv.put("disabled", 0);

                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();
                datasource.insertDeviceActions(cv);
                datasource.close();

            } else if (requestCode == 102) {
                Log.v("", "************************** inside this again ***************** TV Fragment man");
                if (data != null) {
                    int requestedButtonToAdd = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
                    String codeIdOnResult = data.getStringExtra("SetIrCode");
                    // The dialog's BUTTON_TYPE_ADDED_KEY is 2 for a vertical rocker and 3 for a
                    // nav pad. Any other value makes a macro button, with 1 meaning the small
                    // size.
                    if (requestedButtonToAdd == 2) {
                        String mVRockerSelectionResultData = data.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
                        if(mVRockerSelectionResultData != null){
                            newViewAdded = addVerticalRockerToRemoteView(mVRockerSelectionResultData,codeIdOnResult);
                        }
                    } else if(requestedButtonToAdd == 3){
                        newViewAdded = addNavPadToRemoteView(codeIdOnResult);
                    }else{
                        String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
                        String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
                        int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);
                        newViewAdded = createMacroButton(macroName, requestedButtonToAdd, uniqueDeviceCode, viewId);
                    }

                    if(newViewAdded != null){
                        // A newly added view starts dragging on its first touch. The listener then
                        // removes itself, so later touches behave normally.
                        newViewAdded.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        ClipData data = ClipData.newPlainText("", "");
                                        newViewAdded.startDrag(data, new ViewDragShadowBuilder(newViewAdded),
                                                newViewAdded, 0);
                                        newViewAdded.setVisibility(View.INVISIBLE);
                                        currentSelectedOption = -1;
                                        newViewAdded.setOnTouchListener(null);
                                }
                                return false;
                            }
                        });

                        ViewTreeObserver vto = newViewAdded.getViewTreeObserver();
                        // Drag lines are attached in onPreDraw because the new view has no width
                        // or height until it is measured. They start from its bottom-right corner,
                        // and the listener removes itself after one pass.
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public boolean onPreDraw() {
                                mDragLinesView = new DragLinesView(
                                        mContext, newViewAdded, 8, mPaint);
                                mDragLinesLay.addView(mDragLinesView,
                                        new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));

                                mDragLinesView.updateXY(newViewAddedX + newViewAdded.getWidth(), newViewAddedY + newViewAdded.getHeight());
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
            else if(requestCode == 103)
            {
                if (data != null) {
                    int viewType = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);

                    // A remap result of 0 or 1 means the button now has a code. The button and its
                    // tag are enabled again.
                    if(disabledButton != null && (viewType == 0 || viewType ==1)){
                        AppUtils.enableDrawable(disabledButton);
                        // Update view tag value setDisaled(0)
                        ((MView)disabledButton.getTag()).setDisabled(0);
                    }
                }
            }
        }
    }

    private View addNavPadToRemoteView(String codeIdOnResult) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
        int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
        View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
        MView m = new MView();
        m.setUniqueDeviceCode(mUniqueDeviceCode);
        m.setDevice(mDeviceType);
        m.setBackground(0);
        m.setManufacturer(mBrandName);
        m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode ,mTvLayoutRoot.getChildCount() + 1));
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

        vi.setId(m.getViewId());
        vi.setTranslationX(m.getX());
        vi.setTranslationY(m.getY());
        vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp, heightDp));
        vi.setOnLongClickListener(new CustomLongPressListener());

        // The tag is set before initNavViews, because clicks on the pad's buttons read the codeset
        // from this parent tag.
        vi.setTag(m);

        mTvLayoutRoot.addView(vi);

        irdbdatasource = IRDbSingletone.getObject(getActivity()) ;
        if (irdbdatasource != null) {
            irdbdatasource.openR();
        }
        initNavViews(vi, codeIdOnResult);
        if (irdbdatasource != null) {
            irdbdatasource.close();
        }

        ContentValues cv = new ContentValues();

        cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
        cv.put("device", mDeviceType);
        cv.put("manufacturer", mBrandName);
        cv.put("codeset", codeIdOnResult);
        // Pad buttons carry their own functions, so the row stores only a fixed placeholder.
        cv.put("function", "nav function");
        cv.put("viewType", 5);
        cv.put("viewId", vi.getId());
        cv.put("text", "OK");
        cv.put("x", m.getX());
        cv.put("y", m.getY());
        cv.put("disabled", 0);

        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.insertDeviceActions(cv);
        datasource.close();

        return vi;
    }

    private View addVerticalRockerToRemoteView(String rockerFunctions, String codeIdOnResult) {
        // rockerFunctions needs at least three ':' parts: up function, down function and display
        // name. For example, "A:B:Label" gives tags ('A') and ('B') and the label "Label".
        String[] rockerFunArr = rockerFunctions.split(":");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View btn = inflater.inflate(R.layout.vertical_rocker_layout, null);
        ((TextView)btn.findViewById(R.id.rocker_name_txt)).setText(AppUtils.getTruncatedString(rockerFunArr[2],true));

        int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
        int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
        btn.setX(centerX);
        btn.setY(centerY);
        newViewAddedX = centerX;
        newViewAddedY = centerY;
        btn.setOnLongClickListener(new CustomLongPressListener());
        int id = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode ,mTvLayoutRoot.getChildCount() + 1);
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

        m.setText(AppUtils.getTruncatedString(rockerFunArr[2],true));


        m.setCodeset(codeIdOnResult);
        m.setButtonType("rockerButton");
        btn.setTag(m);
        irdbdatasource = IRDbSingletone.getObject(getActivity()) ;
        if (irdbdatasource != null) {
            irdbdatasource.openR();
        }
        initRockerView(btn, codeIdOnResult);

        if (irdbdatasource != null) {
            irdbdatasource.close();
        }
        mTvLayoutRoot.addView(btn);
        ContentValues cv = new ContentValues();

        cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
        cv.put("device", mDeviceType);
        cv.put("manufacturer", mBrandName);
        cv.put("codeset", codeIdOnResult);
        cv.put("function", rockerFunctions);
        cv.put("viewType", 9);
        cv.put("viewId", btn.getId());
        // The row keeps the full name. Only the shown label and the tag text are truncated.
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


    private void initIconButtons(View root) {
        MView m = (MView) root.getTag();
        mIconImage = (TextView) root.findViewById(R.id.icon_image);
        mIconText = (TextView) root.findViewById(R.id.icon_text);
        mIconImage.setText(m.getIcon());
        mIconText.setText(m.getText());
        mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));

    }

    private void initRockerView(View root, String codeIdOnResult) {
        MView m = (MView) root.getTag();
        // The function is "up:down[:...]". The first two parts become the up and down tags,
        // wrapped as ('...') to match the IR lookup format.
        String[] functionTitleArr = m.getFunction().split(":");
        mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
        mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
        TextView text = (TextView) root.findViewById(R.id.rocker_name_txt);
        text.setText(m.getText());
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
        mRockerUp.setOnClickListener(mCtrlBtnListener);
        mRockerDown.setOnClickListener(mCtrlBtnListener);
        mRockerUp.setTag("('" + functionTitleArr[0] + "')");
        mRockerDown.setTag("('" + functionTitleArr[1] + "')");

        if(codeIdOnResult == null){
            codeIdOnResult = mSetOfCodeId;
        }
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
                        (String) mRockerUp.getTag()) != null ? 0 : 1,
                mRockerUp);
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,
                        (String) mRockerDown.getTag()) != null ? 0 : 1,
                mRockerDown);

    }

    @Override
    public void noIRCodeCallBack(final View view){
        // Called when sending finds no IR code for a button. Choosing the positive button opens
        // remap for that button.
        showNoIRCodeDialogToRemap(new IDialogButtonsCallBack() {
            @Override
            public void positiveButtonClickCallBack() {
                // Start Remap

                if (view != null) {

                    onClickRemap(view);
                }
            }

            @Override
            public void negativeButtonClickCallBack() {

                // No need to do anything here

            }
        });
    }

    private void insertMacroInRemotesOptionTable(MView macroView, View macroButtonView) {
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

        getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();
        // Marks the row as a macro button so loading attaches the macro listener.
        cv.put("isMacroElement", macroView.isButtonTypeMacro()? 1:0);

        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.insertDeviceActions(cv);
        datasource.close();
    }

    private View createMacroButton(String macroName, int selectedOpt,
                                   String uniqueDeviceCode, int viewId) {
        Button btn = new Button(getActivity());
        btn.setPadding(0,0,0,0);
        btn.setText(AppUtils.getTruncatedString(macroName, false));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getActivity().getResources().getInteger(R.integer.button_text_size));
        btn.setId(viewId);
        int centerX = mTvLayoutRoot.getMeasuredWidth() / 2 - width / 2;
        int centerY = mTvLayoutRoot.getMeasuredHeight() / 2 - height / 2;
        btn.setX(centerX);
        btn.setY(centerY);
        newViewAddedX = centerX;
        newViewAddedY = centerY;
        int bg = R.drawable.button_selector;
        // selectedOpt 1 makes a small macro button (view type 11), and any other value a regular
        // one (type 1). The viewId comes from the dialog result.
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


    @Override
    public void onDestroy() {
        // Pause running macros on destroy
        super.onDestroy();
        // Only the most recently started macro is paused.
        if(macroHandler != null) {
            macroHandler.pauseOnGoingMacroOperation();
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {

            case R.id.top_bar_green_button:
                topBarGreen.setVisibility(View.GONE);
                topBarInclude.setVisibility(View.VISIBLE);
                currentSelectedOption = -1;
                AppUtils.enableChildClicks(mTvLayoutRoot);
                if (getActivity() instanceof DashboardActivity)
                    ((DashboardActivity) getActivity()).swipeOn();
                break;
            case R.id.settings_btn:

                if (settingsCallBack == null && getActivity() instanceof ISettingsCallBack)
                    settingsCallBack = (ISettingsCallBack) getActivity();
                if (settingsCallBack != null)
                    settingsCallBack.onSettingsClickCallBack();

                break;
            case R.id.top_menu:
                setTutorialViewsVisibility();
                Bundle bundle = new Bundle();
                // Default mUniqueDeviceCode
                bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
                bundle.putInt(StringUtils.KEY_REQ, 2);
                launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class,
                        bundle, false, 100);
                break;
        }
    }



    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final View view = (View) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.v("TESTT","ACTION_DRAG_STARTED");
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
                    // The remove zone is the top of the visible part of the root plus half the
                    // dragged view's height. The drag Y is in root coordinates, which scroll, so
                    // the scroll offset is added. For example, scrollY 200 and a 120 px view mark
                    // anything at Y ≤ 260 for removal.
                    removeViewAt = scrollView.getScrollY() + heightOfView/2;
                    Log.v("viewY===", "ACTION_DRAG_LOCATION" + heightOfView);
                    Log.v("eventY===", "ACTION_DRAG_LOCATION ==" + mY);
                    Log.v("dragcalY===", "ACTION_DRAG_LOCATION" + removeViewAt);
                    Log.v("deleteView===","ACTION_DRAG_LOCATION"+deleteView);
                    if(deleteView)
                    {
                        if(mY <= removeViewAt)
                        {
                            remove = true;
                            topRemoveView.setBackgroundResource(R.color.red);

                        }
                        else{
                            remove = false;
                            topRemoveView.setBackgroundResource(R.color.gray);
                        }
                    }


                    // mDragLinesView is created whenever this fragment starts a drag, either by
                    // long press or on a new view's first touch.
                    mDragLinesView.updateXY(mX, mY);
                    break;
                case DragEvent.ACTION_DROP:
                    onDropCalled = true;

                    Log.i("TESTT","ACTION_DROP");

                    // Placing the drop point minus the measured size puts the view's bottom-right
                    // corner under the finger, the same corner the drag lines track. For example,
                    // a drop at (500, 900) with a 300x150 view gives a translation of (200, 750).
                    float cal_x = mX - view.getMeasuredWidth();
                    float cal_y =  mY - view.getMeasuredHeight();

                    Display display = getActivity().getWindowManager()
                            .getDefaultDisplay();
                    v.measure(display.getWidth(), display
                            .getHeight());

                    if(deleteView)
                    {
                        if(remove)
                        {
                            removeViewFromLayout(view);
                            // Clearing the flag here stops ACTION_DRAG_ENDED from removing the
                            // same view a second time. The break skips the move and bounds
                            // handling below.
                            remove=false;
                            break;
                        }
                    }

                    int displayWidth = display.getWidth();
                    int displayHeight = mTvLayoutRoot.getHeight();
                    boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                    int displaySoftKeyHeight = 0;
                    if (!hasMenuKey)
                    {
                        // A fixed 25 px is kept clear at the bottom when the device has no
                        // permanent menu key.
                        displaySoftKeyHeight = 25;
                    }
                    getResources().getDrawable(R.drawable.bottom_bar).getIntrinsicHeight();
                    mDragLinesLay.removeAllViews();
                    if (!deleteView) {
                        // A drop is accepted only if X lies between -12 and (root width - view
                        // width + 12), and Y lies between -8 and (root height - view height - soft
                        // key allowance). For example, with a 1080 wide display and a 300 wide
                        // view, X must be from -11 to 791. Otherwise the view goes back to where
                        // it was.
                        if (((int)cal_x) > -12
                                && ((int)cal_x) < displayWidth - (view.getMeasuredWidth())+12
                                && ((int)cal_y) > -8
                                && ((int)cal_y) < (displayHeight - (view.getMeasuredHeight()) - displaySoftKeyHeight)) {

                            view.setTranslationX(cal_x);
                            view.setTranslationY(cal_y);
                            view.setVisibility(View.VISIBLE);

                            BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                            datasource.openW();
                            ContentValues cv = new ContentValues();
                            cv.put("x", cal_x);
                            cv.put("y", cal_y);

                            getActivity().getSharedPreferences("Cloud",
                                    Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();

                            // The row is found by this remote's unique device code and the view id.
                            datasource.renameView(cv, mUniqueDeviceCode, view.getId());
                            datasource.close();
                            getActivity().getSharedPreferences("Cloud",
                                    Context.MODE_PRIVATE).edit().putBoolean("switch", true).commit();

                        } else {

                            view.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(),
                                    "View cannot be dropped out of bounds.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    break;
                // Every drag ends with the view visible and the lines cleared. A drag that came
                // from adding a view also leaves edit mode.
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i("TESTT","ACTION_DRAG_ENDED");
                    if(remove)
                    {
                        removeViewFromLayout(viewToDelete);
                    }
                    scrollLoop = false;
                    view.setVisibility(View.VISIBLE);

                    mDragLinesLay.removeAllViews();

                    topBarGreen.setVisibility(View.VISIBLE);
                    topRemoveView.setVisibility(View.GONE);
                    topRemoveView.setBackgroundResource(R.color.gray);
                    remove = false;

                    if (add && getActivity() instanceof DashboardActivity) {
                        // Swipe on
                        ((DashboardActivity) getActivity()).swipeOn();
                        topBarGreen.setVisibility(View.GONE);
                        topBarInclude.setVisibility(View.VISIBLE);
                    }
                    add = false;
                    break;
                // Back inside the root, so any running auto-scroll stops.
                case DragEvent.ACTION_DRAG_ENTERED:
                    startY = mY;
                    scrollLoop = false;
                    if(!deleteView)
                        mDragLinesView.setVisibility(View.VISIBLE);
                    Log.v("TESTT","ACTION_DRAG_ENTERED");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    mDragLinesView.setVisibility(View.INVISIBLE);

                    Log.v("TESTT","ACTION_DRAG_EXITED" + scrollView.getScrollY() + "==mY=="+ mY + "==startY==" + startY);

                    if(!deleteView)
                    {
                        // The drag left the root within 100 px of the visible top, so the view
                        // scrolls up 5 px every 20 ms. This continues until scrollLoop is cleared
                        // by ACTION_DRAG_ENTERED, ACTION_DRAG_STARTED or ACTION_DRAG_ENDED.
                        if(mY - scrollView.getScrollY() < 100)
                        {
                            Log.v("","ACTION_DRAG_EXITED TOP");
                            scrollLoop = true;
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    long time = System.currentTimeMillis();
                                    while(scrollLoop)
                                    {
                                        if(System.currentTimeMillis() - time > 20)
                                        {
                                            scrollView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrollView.smoothScrollBy(0, -5);
                                                }
                                            });
                                            time=System.currentTimeMillis();
                                        }
                                    }
                                }
                            }).start();
                        }
                        else
                        {
                            Log.v("","ACTION_DRAG_EXITED BOTTOM");
                            final int dragViewHeight = view.getHeight();
                            // Near the bottom of the content, the root is made taller by the
                            // dragged view's height. After 100 ms the view scrolls by the same
                            // amount, so there is space to drop below the last child.
                            if(mY > mTvLayoutRoot.getHeight() - dragViewHeight)
                            {
                                if(!spaceExpand)
                                {
                                    int parentHeight = mTvLayoutRoot.getHeight() + dragViewHeight;
                                    FrameLayout.LayoutParams rl = (android.widget.FrameLayout.LayoutParams)mTvLayoutRoot.getLayoutParams();
                                    rl.height = parentHeight;
                                    mTvLayoutRoot.setLayoutParams(rl);

                                    new Thread(new Runnable(){
                                        @Override
                                        public void run() {
                                            boolean loop = true;
                                            long time = System.currentTimeMillis();
                                            while(loop)
                                            {
                                                if(System.currentTimeMillis() - time > 100)
                                                {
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
                                    }).start();
                                }
                            }
                            else
                            {
                                // Otherwise the view keeps scrolling down 5 px every 20 ms until
                                // scrollLoop is cleared.
                                scrollLoop = true;
                                new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        long time = System.currentTimeMillis();

                                        while(scrollLoop)
                                        {
                                            if(System.currentTimeMillis() - time > 20)
                                            {
                                                scrollView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrollView.smoothScrollBy(0, 5);
                                                    }
                                                });
                                                time=System.currentTimeMillis();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                    }



                    break;
            }
            return true;
        }
    }

    /**
     * Always returns true so a long press never also fires a click.
     */
    private final class CustomLongPressListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            if (currentSelectedOption != -1) {

                switch (currentSelectedOption) {
                    case 2:
                        ClipData data = ClipData.newPlainText("", "");
                        view.startDrag(data, new ViewDragShadowBuilder(view),
                                view, 0);
                        view.setVisibility(View.INVISIBLE);


                        topBarInclude.setVisibility(View.GONE);
                        topBarGreen.setVisibility(View.VISIBLE);
                        // After a move drag starts the option becomes 1. No case handles 1, so
                        // further long presses do nothing until an option is picked again.
                        currentSelectedOption = 1;


                        // Creare canvas and asscoiate ye to temp layout of tv
                        // fragment
                        mDragLinesView = new DragLinesView(
                                mContext, view, 8, mPaint);
                        mDragLinesLay.addView(mDragLinesView,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));

                        break;
                    case 3:
                        ClipData data1 = ClipData.newPlainText("", "");
                        view.startDrag(data1, new ViewDragShadowBuilder(view),
                                view, 0);
                        view.setVisibility(View.INVISIBLE);


                        topBarInclude.setVisibility(View.GONE);
                        topBarGreen.setVisibility(View.GONE);
                        topRemoveView.setVisibility(View.VISIBLE);
                        // After a delete drag starts the option becomes 2, which is the move case.
                        currentSelectedOption = 2;


                        // Creare canvas and asscoiate ye to temp layout of tv
                        // fragment
                        mDragLinesView = new DragLinesView(
                                mContext, view, 8, mPaint);
                        mDragLinesLay.addView(mDragLinesView,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        mDragLinesView.setVisibility(View.GONE);

                        break;
                    case 4:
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

}
