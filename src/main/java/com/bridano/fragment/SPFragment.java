package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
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
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
 * Lint asks fragments to have only a default constructor. The callback constructor is kept, and
 * the warning is suppressed.
 */
@SuppressLint("ValidFragment")
public class SPFragment extends BaseFragment implements DB, ViewTags, OnClickListener, TagConstants,
        IDontKnowIRCodeCallBack {

    private FragmentActivity mContext;
    private IDontKnowIRCodeCallBack callBack;

    private Bundle mBundle;
    private RelativeLayout mTvLayoutRoot;
    private ImageView mRemoveBtn, mMenuButton;

    private RelativeLayout mDragLinesLay;

    // buttons
    private ImageView mRockerUp, mRockerDown;
    private ImageView mNavUp, mNavDown, mNavLeft, mNavRight;
    private TextView okTv, mIconImage, mIconText;
    private TextView mTitleTv;
    /**
     * currentSelectedOption is -1 when no edit option is active. Otherwise it holds the menu's
     * actionType: 2 move, 3 delete, 4 rename or 5 remap. The long-press handler switches on it.
     */
    private int currentSelectedOption;

    private Button topBarGreenButton;
    private FrameLayout topBarGreen, topRemoveView;
    private RelativeLayout topBarInclude;
    private String mUniqueDeviceCode;
    private String mDeviceType;
    private String mBrandName;
    private String mSetOfCodeId;
    private int height, width;
    private DragLinesView mDragLinesView;
    private int width_small;
    private int height_small;
    private int topHeight;
    // Drag and drop
    private View newViewAdded;
    private int newViewAddedX;
    private int newViewAddedY;
    private int mX, mY;
    private int heightOfView, removeViewAt;
    View viewToDelete = null;
    ScrollView scrollView;
    private boolean onDropCalled = false;
    private boolean remove = false;
    private boolean add = false;
    private MacroHandler macroHandler;
    ISettingsCallBack settingsCallBack;
    private boolean spaceExpand = false;
    private int heightmtv = 0;
    private int hght  =0;
    // utilities
    private Paint mPaint;
    HashMap<String, String> functionsMap = new HashMap<String, String>();
    IRDbSingletone irdbdatasource = null;
    String function = null;

    private View disabledButton = null;

    public SPFragment() {
    }

    /**
     * settingsCallBack is set through this constructor. An instance made with the no-argument
     * constructor takes it from the activity when the activity implements the callback.
     */
    public SPFragment(ISettingsCallBack _callBack) {
        settingsCallBack = _callBack;
    }

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

    public static SPFragment newInstance(Bundle bundle, ISettingsCallBack callBack) {
        SPFragment fragmentFirst = new SPFragment(callBack);
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        callBack = this;

        irdbdatasource = IRDbSingletone.getObject(getActivity());
        mBundle = getArguments();

        if (mBundle != null) {
            mUniqueDeviceCode = mBundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
            mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
            mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
            mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
        }
        initRemoteSources();
        View view = inflater.inflate(R.layout.streaming_layout, null);
        initViews(view);
        mPaint = AppUtils.getPaint(getActivity());

        Logger.log("onCreateView  SPFragment ");
        // The root view must hold focus to receive the Back key through this listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on ACTION_DOWN, so a single press acts once. The checks run
                // in order: leave edit mode, then close the Bluetooth connections panel, then the
                // Bluetooth options panel, then offer to exit. Returning false lets the event
                // continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (topBarGreen.isShown()) {
                        if (getActivity() instanceof DashboardActivity)
                            ((DashboardActivity) getActivity()).swipeOn();
                        currentSelectedOption = -1;
                        AppUtils.enableChildClicks(mTvLayoutRoot);
                        topBarGreen.setVisibility(View.GONE);
                        topBarInclude.setVisibility(View.VISIBLE);
                        mDragLinesLay.removeAllViews();
                    } else if (((DashboardActivity) getActivity()).mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
                        ((DashboardActivity) getActivity()).bluetoothConnectionsOutAnim();
                    } else if (((DashboardActivity) getActivity()).mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
                        ((DashboardActivity) getActivity()).bluetoothOptionsOutAnim();
                    } else {
                        AppUtils.showDialogToExitApplication("Exit Application?", "", true, getActivity());
                    }
                }
                return false;

            }
        });
        LoadRemoteData();
        return view;
    }

    private void LoadRemoteData() {
    	
    	ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
            	// The root's first laid-out height is kept once. computelayoutHeight uses it as
            	// the minimum height, and the listener removes itself so later layouts do not
            	// overwrite it.
            	heightmtv = mTvLayoutRoot.getHeight();
                ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
        
        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openR();
        boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
        datasource.close();

        Logger.error("LoadRemoteData  isadded :: " + isadded + "mSetOfCodeId :: " + mSetOfCodeId);

        // On the first visit for a device, the XML layout is measured and saved to the database,
        // and then rebuilt from it. On later visits the layout is built from the database
        // directly.
        if (isadded == false) {
            loadViewFromXML();
        } else {
            Logger.log("LoadRemoteData loadViewFromDb mSetOfCodeId" + mSetOfCodeId + "  " + "mBrandName "
                    + mBrandName);
            loadViewFromDb();
        }

    }

    /*
     * Init All sources
     */
    private void initRemoteSources() {
        functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
    }

    /**
     * Initializes the navigation control views of the given root.
     * 
     * @param root
     */
    private void initAllCtrlViews(RelativeLayout root) {
        initNavViews(root, null);
    }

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

        // Disabling condition
        int isDisabled = 0;
        // A null code set falls back to the fragment's own code set. Each arrow is disabled (1)
        // when that code set has no IR code for its tag.
        if (codeIdOnResult == null) {
            codeIdOnResult = mSetOfCodeId;
        }

        // top nav button
        isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavUp.getTag()) != null) ? 0 : 1;
        AppUtils.checkViewDisability(isDisabled, mNavUp);

        // bottom nav button
        isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavDown.getTag()) != null) ? 0 : 1;
        AppUtils.checkViewDisability(isDisabled, mNavDown);

        // left nav button
        isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavLeft.getTag()) != null) ? 0 : 1;
        AppUtils.checkViewDisability(isDisabled, mNavLeft);

        // right nav button
        isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavRight.getTag()) != null) ? 0 : 1;
        AppUtils.checkViewDisability(isDisabled, mNavRight);
    }

    View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the function string in the ('NAME') form that initNavViews and
            // initRockerView set.
            function = (String) v.getTag();

            ViewGroup view = (ViewGroup) v.getParent();

            String codeId;
            // Nav and rocker buttons take their code set from the MView tag of their parent. They
            // must therefore sit directly inside a view whose tag is an MView.
            MView mView = (MView) view.getTag();
            codeId = mView.getCodeset();

            AppUtils.playSound(getActivity(), v);
            if (function != null) {
                new SendIRcode(mContext, codeId, function, mBrandName, callBack, v);
            }
        }

    };

    /*
     * on click re-mapping
     */

    public void onClickRemap(View view) {

        currentSelectedOption = -1;
        AppUtils.enableChildClicks(mTvLayoutRoot);
        int position = 0;
        MView mv = (MView) view.getTag();
        // set remap selection, we need to pass the viewID and the selection
        if (mv.getViewType() == 5) {
            position = 3;
        } else if (mv.getViewType() == 9) {
            position = 2;
        }

        // Only macro buttons can be remapped here. The button is kept so the 103 result can
        // re-enable it.
        if (mv.isButtonTypeMacro()) {
            // start macro dialog box activity
            Intent intentSelectedButtonType = new Intent(getActivity(), MacrosActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt(StringUtils.KEY_REQ, 103);
            bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
            bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mv.getUniqueDeviceCode());
            bundle.putInt(StringUtils.KEY_VIEW_ID, mv.getViewId());
            bundle.putBoolean(StringUtils.KEY_REMAP, true);
            bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
            disabledButton = view;

            intentSelectedButtonType.putExtras(bundle);
            startActivityForResult(intentSelectedButtonType, 103);
        } else {
            Toast.makeText(getActivity(), "Not a macro button", Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * call this when user tries to drop view on delete of drop
     * 
     * @param viewToDelete
     */
    public void removeViewFromLayout(View viewToDelete) {
        // The database row is deleted before the view is detached, while its MView tag can still
        // be read from the view.
        removeViewFromDB(viewToDelete);
        RelativeLayout parent = (RelativeLayout) viewToDelete.getParent();
        parent.removeView(viewToDelete);
        parent.invalidate();
    }

    public void removeViewFromDB(View view) {
        MView m = (MView) view.getTag();

        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
        datasource.close();
        // Every change to the saved layout also sets "switch" to true in the "Cloud" preferences.
        // The shown code only ever sets it to true.
        getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
    }

    private void initViews(View view) {

        initTutorialViews(view, mBundle);

        // get actual resolution of button
        BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_bg);
        height = btn_bgImg.getBitmap().getHeight();
        width = btn_bgImg.getBitmap().getWidth();

        BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.small_btn);
        height_small = small_btn_bgImg.getBitmap().getHeight();
        width_small = small_btn_bgImg.getBitmap().getWidth();

        topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
        topBarInclude = (RelativeLayout) view.findViewById(R.id.toobar_alert_root);
        topBarGreenButton = (Button) view.findViewById(R.id.top_bar_green_button);

        scrollView = (ScrollView) view.findViewById(R.id.scroll);
        scrollView.setSmoothScrollingEnabled(true);
        int[] paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
        // Only left and top padding are applied to the scroll view.
        scrollView.setPadding(paddingsToSupportIphone[0], paddingsToSupportIphone[1], 0, 0);

        mTvLayoutRoot = (RelativeLayout) view.findViewById(R.id.stream_layout_root);

        mTvLayoutRoot.setOnDragListener(new CustomDragListener());

        mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
        topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
        topBarGreenButton.setOnClickListener(this);
        mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);
        mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
        mMenuButton.setOnClickListener(this);
        mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
        mSettingsBtn.setOnClickListener(this);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        if (mDeviceType != null && mBrandName != null) {
            mTitleTv.setText(mBrandName + " " + mDeviceType);
        }
    }

    private ImageView mSettingsBtn;

    // rename dialog for a button
    public void showRenameDialog(final View view) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptsView = layoutInflater.inflate(R.layout.dialog_input1, null);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        // Create the Alert Dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage("Enter new name").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String name = userInput.getText().toString().trim();
                        if (name == null || name.length() <= 0) {
                            Logger.toast(getActivity(), getString(R.string.please_enter_valid_input)); 
                        } else {
                            if (view instanceof Button) {
                                ((Button) view).setText(name);
                                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                                datasource.openW();
                                ContentValues cv = new ContentValues();
                                cv.put("text", name);
                                getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
                                MView m = (MView) view.getTag();
                                datasource.renameView(cv, m.getUniqueDeviceCode(), m.getViewId());
                                datasource.close();
                                m.setText(name);
                            } else {
                                MView mView = (MView) view.getTag();
                                Log.e("View Type", "" + mView.getViewType());
                                // In a grouped view, every child that is neither an icon view nor
                                // an ImageView is treated as a TextView. Each such child is
                                // renamed and saved.
                                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                                    View viewText = ((ViewGroup) view).getChildAt(i);
                                    if (viewText instanceof CustomIconTextView || viewText instanceof ImageView) {
                                        continue;
                                    } else {
                                        ((TextView) viewText).setText(name);
                                        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                                        datasource.openW();
                                        ContentValues cv = new ContentValues();
                                        cv.put("text", name);
                                        getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
                                        datasource.renameView(cv, mView.getUniqueDeviceCode(), mView.getViewId());
                                        datasource.close();
                                        mView.setText(name);
                                    }
                                }
                            }
                            dialog.cancel();
                        }
                        // Both dialog buttons end rename mode by resetting the option to -1.
                        currentSelectedOption = -1;
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        currentSelectedOption = -1;
                    }
                });

        // Show Alert Dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    String getFunction(View v) {
        if (v instanceof Button) {

        }
        return null;
    }

    private void loadViewFromXML() {
    	ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        // Persisting waits for layout so that getX and getY return the positions the XML actually
        // produced.
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

	            irdbdatasource = IRDbSingletone.getObject(getActivity());
	            if (irdbdatasource != null) {
	                irdbdatasource.openR();
	            }
	
	            BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
	            datasource.openW();
	
	            for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
	
	                ArrayList<String> irCodeandRepeatcount = null;
	                String[] buttonText = new String[2];
	                View child = mTvLayoutRoot.getChildAt(i);
	                child.setOnLongClickListener(new CustomLongPressListener());
	                int viewType = 1;
	                if (child instanceof Button) {
	                    Logger.log("***** " + child.getX());
	                    viewType = 1;
	                    child.setOnClickListener(mButtonListener);
	                } else if (child.getId() == R.id.nav_lay) {
	                    viewType = 5;
	                }
	
	                Logger.log("***** " + child.getX() + " viewType " + viewType + " viewId " + child.getId());
	                if (child instanceof Button) {
	                    buttonText[0] = ((Button) child).getText().toString();
	                } else {
	                    for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
	                        View viewText = ((ViewGroup) child).getChildAt(j);
	                        // if it is text view
	                        if (viewText instanceof TextView && child.getId() != R.id.nav_lay) {
	                            buttonText[j] = ((TextView) viewText).getText().toString();
	                        }
	                    }
	                }
	                ContentValues cv = new ContentValues();
	                cv.put("uniqueDeviceCode", mUniqueDeviceCode);
	                cv.put("device", mDeviceType);
	                cv.put("manufacturer", mBrandName);
	                cv.put("codeset", mSetOfCodeId);
	                // The row's viewId is the child's index in the XML layout, not its resource
	                // id. loadViewFromDb later uses it as the view id.
	                cv.put("viewId", i);
	                cv.put("x", child.getX());
	                cv.put("y", child.getY());
	
	                if (viewType == 1) {
	                    Logger.log("button name *********** ");
	
	                    Resources r = getActivity().getResources();
	                    String buttonName = null;
	
	                    // Known buttons are matched by resource id to a display name. functionsMap
	                    // then turns that name into the function code. Any other button looks up
	                    // its own label.
	                    switch ((child).getId()) {
	                    case R.id.power_btn:
	                        buttonName = r.getString(R.string.text_power);
	                        break;
	                    case R.id.input_btn:
	                        buttonName = r.getString(R.string.text_input);
	                        break;
	                    case R.id.menu_btn:
	                        buttonName = r.getString(R.string.text_menu);
	                        break;
	                    case R.id.rewind_btn:
	                        buttonName = r.getString(R.string.text_rewind);
	                        break;
	                    case R.id.forward_btn:
	                        buttonName = r.getString(R.string.text_forward);
	                        break;
	                    case R.id.previous_btn:
	                        buttonName = r.getString(R.string.text_Pre);
	                        break;
	                    case R.id.play_btn:
	                        buttonName = r.getString(R.string.text_play);
	                        break;
	                    case R.id.pause_btn:
	                        buttonName = r.getString(R.string.text_pause);
	                        break;
	                    case R.id.stop_btn:
	                        buttonName = r.getString(R.string.text_stop);
	                        break;
	                    case R.id.next_btn:
	                        buttonName = r.getString(R.string.text_next);
	                        break;
	                    case R.id.stream_home_btn:
	                        buttonName = r.getString(R.string.text_home);
	                        break;
	                    default:
	                        buttonName = (String) ((Button) child).getText();
	                        break;
	                    }
	                    if (buttonName != null) {
	                        cv.put("function", functionsMap.get(buttonName));
	                        irCodeandRepeatcount = irdbdatasource.getIRCodeAndRepeatCount(
	                                mSetOfCodeId, functionsMap.get(buttonName), false);
	                        int isDisabled;
	                        // A button is stored as disabled (1) when its code set has no IR code
	                        // for the function.
	                        if (irCodeandRepeatcount != null) {
	                            isDisabled = 0;
	                        } else {
	                            isDisabled = 1;
	                        }
	                        Logger.log("button name " + functionsMap.get(buttonName));
	                        cv.put("disabled", isDisabled);
	                        cv.put("isMacroElement", 1);
	                    }
	                }
	                cv.put("viewType", viewType);
	                // Grouped views store two texts. When both are present, the first goes to icon
	                // and the second to text. A single text goes to text.
	                if (buttonText != null) {
	                    if (buttonText[1] != null) {
	                        String s = buttonText[0];
	                        cv.put("icon", buttonText[0]);
	                        cv.put("text", buttonText[1]);
	                    } else {
	                        cv.put("text", buttonText[0]);
	                    }
	                }
	                getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
	                // insert default values of the macro
	                if (viewType == 1 || viewType == 11) {
	                    ContentValues contentValues = new ContentValues();
	
	                    contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
	                    contentValues.put("viewId", i);
	                    contentValues.put("SetofCodesID", mSetOfCodeId);
	                    contentValues.put("Brand", mBrandName);
	                    contentValues.put("Type", mDeviceType);
	                    if (irCodeandRepeatcount != null) {
	                        contentValues.put("Function", irCodeandRepeatcount.get(3));
	                    } else {
	                        contentValues.put("Function", "Select Function");
	                    }
	                    contentValues.put("Delay", 0.0);
	                    contentValues.put("MacroType", 1);
	                    getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
	                    datasource.insertMacroFunction(contentValues);
	                }
	
	                datasource.insertDeviceActions(cv);
	
	            }
	            datasource.close();
	            if (irdbdatasource != null) {
	                irdbdatasource.close();
	            }
	
	        	// The listener is removed before rebuilding so this first-time save runs only
	        	// once. loadViewFromDb registers a separate listener.
	        	ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
	            obs.removeGlobalOnLayoutListener(this);
	
	            Logger.log("button name 11 *********** ");
	
	            initAllCtrlViews(mTvLayoutRoot);
	            // loadViewFromDb clears the XML children and recreates them from the rows just
	            // written.
	            loadViewFromDb();
            }
        });
    }

    private void loadViewFromDb() {

        BridanoDBSingleton datasource1 = new BridanoDBSingleton(getActivity());
        datasource1.openR();

        ArrayList<MView> mData = datasource1.getRemoteData(mUniqueDeviceCode);
        datasource1.close();
        // When there are no rows, nothing is rebuilt, but the dismiss broadcast below is still
        // sent.
        if (mData != null && mData.size() != 0) {
            Logger.log("loadViewFromDb   mBrandName : " + mBrandName + "mSetOfCodeId : " + mSetOfCodeId);
            mTvLayoutRoot.removeAllViews();
            mDragLinesLay.removeAllViews();

        	ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
            // Child heights are zero until layout has run, so the content height is computed in a
            // one-shot layout listener.
            vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                	computelayoutHeight();
                	ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                }
            });
            
            
            LayoutInflater inflater = getActivity().getLayoutInflater();

            Logger.log("### data available");
            irdbdatasource = IRDbSingletone.getObject(getActivity());
            if (irdbdatasource != null) {
                irdbdatasource.openR();
            }
            for (int i = 0; i < mData.size(); i++) {
                MView m = mData.get(i);
                switch (m.getViewType()) {
                case 1:
                case 11:
                case 12:
                    // A view with no icon becomes a plain text Button. A view with an icon uses
                    // the icon layout.
                    if (m.getIcon() == null || m.getIcon() == "") {

                        Button btn = new Button(getActivity());
                        btn.setTag(m);
                        btn.setId(m.getViewId());
                        btn.setMaxLines(2);
                        btn.setSingleLine(false);
                        btn.setPadding(0, 0, 0, 0);
                        btn.setText(AppUtils.getTruncatedString(m.getText(), false));

                        // Type 11 is the small button, with its own size, text size and
                        // background. Types 1 and 12 use the normal size.
                        if (m.getViewType() == 11) {
                            btn.setHeight(height_small);
                            btn.setWidth(width_small);
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(
                                    R.integer.small_button_text_size));
                        } else {
                            btn.setHeight(height);
                            btn.setWidth(width);
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                    getActivity().getResources().getInteger(R.integer.button_text_size));
                        }
                        btn.setTextColor(getResources().getColor(R.color.grey_text_color));
                        btn.setTranslationX((float) m.getX());
                        btn.setTranslationY((float) m.getY());

                        btn.setOnLongClickListener(new CustomLongPressListener());

                        if (m.getViewType() == 11) {
                            btn.setBackgroundResource(R.drawable.small_btn_selector);
                        } else {
                            btn.setBackgroundResource(R.drawable.button_selector);

                        }
                        // Macro buttons get the macro listener, which sends a sequence and flips
                        // the toggle state. All other buttons send their single function.
                        if (m.isButtonTypeMacro()) {

                            btn.setText(AppUtils.getTruncatedString(m.getText(), false));
                            btn.setOnClickListener(mMacroItemClickListener);
                        } else {
                            btn.setOnClickListener(mButtonListener);
                        }
                        AppUtils.checkViewDisability(m.getDisabled(), btn);
                        AppUtils.getTruncatedString(m.getText(), false);
                        btn.setTypeface(Typeface.DEFAULT_BOLD);
                        mTvLayoutRoot.addView(btn); 
                        Logger.log("old device value " + m);
                    } else {
                        View vi = inflater.inflate(R.layout.icon_button_layout, null);

                        vi.setTag(m);
                        vi.setId(m.getViewId());
                        vi.setTranslationX((float) m.getX());
                        vi.setTranslationY((float) m.getY());
                        vi.setOnLongClickListener(new CustomLongPressListener());

                        if (m.isButtonTypeMacro()) {
                            vi.setOnClickListener(mMacroItemClickListener);
                        } else {
                            vi.setOnClickListener(mButtonListener);
                        }
                        initIconButtons(vi);
                        mTvLayoutRoot.addView(vi);
                    }
                    break;
                // Type 5 is the nav pad, sized from the navigation circle dimensions.
                case 5:
                    int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
                    int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
                    View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
                    vi.setTag(m);
                    vi.setId(m.getViewId());
                    vi.setTranslationX((float) m.getX());
                    vi.setTranslationY((float) m.getY());
                    LayoutParams params = new RelativeLayout.LayoutParams(widthDp, heightDp);
                    vi.setLayoutParams(params);
                    vi.setOnLongClickListener(new CustomLongPressListener());
                    initNavViews(vi, m.getCodeset());
                    mTvLayoutRoot.addView(vi);
                    break;
                // Type 9 is the vertical rocker, whose function string is "up:down:name".
                case 9:
                    View vi1 = inflater.inflate(R.layout.vertical_rocker_layout, null);
                    vi1.setTag(m);
                    vi1.setId(m.getViewId());
                    vi1.setTranslationX((float) m.getX());
                    vi1.setTranslationY((float) m.getY());
                    vi1.setOnLongClickListener(new CustomLongPressListener());
                    initRockerView(vi1, m.getCodeset());

                    vi1.setLayoutParams(new LinearLayout.LayoutParams(width,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    mTvLayoutRoot.addView(vi1);
                    break;
                default:
                    break;
                }
            }
            if (irdbdatasource != null) {
                irdbdatasource.close();
            }
        }
        // Send broadcast to activity to hide loader
        Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
        // The loader is dismissed whether or not any rows were found.
        Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
        mContext.sendBroadcast(intent);
    }

    /**
     * The root is sized to fit its lowest child. The height is the largest child Y plus child
     * height, or heightmtv if that is larger. For example, child bottoms of 900 and 1750 with
     * heightmtv 1600 give 1750. getY includes the translation used to place each child.
     */
    private void computelayoutHeight() {
    	// compute layoutHeight based on childview location
    	float height = 0;
        
        for(int i= 0;i<mTvLayoutRoot.getChildCount();i++) {
        	 View child = mTvLayoutRoot.getChildAt(i);
        	 float childHeight = child.getY()+child.getHeight();
        	 Log.e("", "childHeight==="+i+"=="+child.getX());
        	 if(childHeight > height){
        		 height = childHeight;
        	 }
        }
        FrameLayout.LayoutParams rlp;
        if(height > heightmtv){
        	rlp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int)height);
        	
        }else{
        	rlp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int)heightmtv);
        }
        
        mTvLayoutRoot.setLayoutParams(rlp);
        hght = (int)height;
    }

    /*
     * Button click listener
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
                // Plain buttons always send with the fragment's code set, not the code set stored
                // on the view.
                new SendIRcode(mContext, mSetOfCodeId, function, mBrandName, callBack, v);
            }
        }
    };

    /*
     * Macro button click listener, toggles the macro mode after each send
     */
    View.OnClickListener mMacroItemClickListener = new View.OnClickListener() {
        MView mv;

        @Override
        public void onClick(final View v) {
            mv = (MView) v.getTag();
            // The runnable runs after onClick returns, so it reads the toggle state already
            // flipped below. mv is a single field of this listener, so each click replaces the
            // view the runnable reads.
            Runnable macroRunnable = new Runnable() {

                @Override
                public void run() {
                    // The handler is kept in a field so onDestroy can pause a macro that is still
                    // running.
                    macroHandler = new MacroHandler(getActivity(), mv.isToggleModeActive(), callBack, v);
                    macroHandler.sendMacroCommandToReceiever(v);
                }
            };
            new Handler().post(macroRunnable);
            if (mv.isToggleModeActive()) {
                mv.setToggleModeActive(false);
            } else {
                mv.setToggleModeActive(true);
            }
        }
    };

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // size the top bars
        topHeight = topBarInclude.getHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                topHeight);
        topBarGreen.setLayoutParams(lp);
        // ---- remove
        RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        topRemoveView.setLayoutParams(lpRemove);
        // --- button
        topBarGreenButton.setHeight(topHeight);
        Logger.log("My reswult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String result = data.getStringExtra("result");
                int caseValue = data.getIntExtra("actionType", -1);
                // The chosen menu option becomes the long-press mode, and page swiping is turned
                // off while editing.
                currentSelectedOption = caseValue;
                if (getActivity() instanceof DashboardActivity)
                    ((DashboardActivity) getActivity()).swipeOff();
                switch (caseValue) {
                case 1:
                    add = true;

                    String mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
                    // New view ids come from getUniqueViewId, seeded with the current child count
                    // plus one.
                    int mViewId = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode,
                            mTvLayoutRoot.getChildCount() + 1);
                    // The add flow is started only when the fragment has a code set.
                    if (mSetOfCodeId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(StringUtils.KEY_REQ, 102);
                        bundle.putString("SetofCodesID", mSetOfCodeId);
                        bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
                        bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
                        // start buttons list activity
                        launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false, 102);
                    } 
                    break;
                case 2:
                    deleteView = false;
                    AppUtils.disableChildClicks(mTvLayoutRoot);
                    topBarGreen.setVisibility(View.VISIBLE);
                    topBarInclude.setVisibility(View.GONE);
                    topBarGreenButton.setText(getResources().getString(R.string.long_press_move));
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

                } else if (result.equalsIgnoreCase(StringUtils.remoteOptions[1])) {
                } else if (result.equalsIgnoreCase(StringUtils.remoteOptions[2])) {
                } else if (result.equalsIgnoreCase(StringUtils.remoteOptions[3])) {
                } else if (result.equalsIgnoreCase(StringUtils.remoteOptions[4])) {
                } else {
                }

            } else if (requestCode == 101) {
                // The result has the form "function:codeset". The function is wrapped as ('NAME')
                // to match the stored function format.
                String[] resultArr = ((String) data.getStringExtra("result")).split(":");
                Button btn = new Button(getActivity());
                btn.setText(resultArr[0]);
                btn.setHeight(height);
                btn.setWidth(width);
                btn.setId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode,
                        mTvLayoutRoot.getChildCount() + 1));
                // The button is centred in the measured root. With a root 1080 wide and a button
                // 200 wide, x is 440.
                int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2);
                int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2);
                btn.setX(centerX);
                btn.setY(centerY);

                int bg = R.drawable.button_selector;

                btn.setBackgroundResource(bg);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        getActivity().getResources().getInteger(R.integer.button_text_size));
                btn.setTextColor(getResources().getColor(R.color.grey_text_color));
                btn.setOnLongClickListener(new CustomLongPressListener());
                btn.setOnClickListener(mButtonListener);
                MView m = new MView();
                m.setUniqueDeviceCode(mUniqueDeviceCode);
                m.setDevice(mDeviceType);
                m.setBackground(bg);
                m.setManufacturer(mBrandName);
                m.setCodeset(resultArr[1]);
                String function = "(" + "\'" + resultArr[0] + "\'" + ")";
                m.setFunction(function);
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
                cv.put("function", function);
                cv.put("viewType", 1);
                cv.put("viewId", btn.getId());
                cv.put("text", (String) (btn.getText() != null ? btn.getText() : ""));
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

                    // Code 2 adds a vertical rocker and code 3 adds a nav pad. Any other code adds
                    // a macro button, where 1 means the small size. onClickRemap sends the same
                    // codes.
                    if (requestedButtonToAdd == 2) {
                        String mVRockerSelectionResultData = data.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
                        if (mVRockerSelectionResultData != null) {
                            newViewAdded = addVerticalRockerToRemoteView(mVRockerSelectionResultData, codeIdOnResult);
                        }
                    } else if (requestedButtonToAdd == 3) {
                        newViewAdded = addNavPadToRemoteView(codeIdOnResult);
                    } else {
                        String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
                        String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
                        int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);

                        newViewAdded = createMacroButton(macroName, requestedButtonToAdd, uniqueDeviceCode, viewId);

                    }

                    if (newViewAdded != null) {
                        // A newly added view starts dragging on its first touch, without a long
                        // press. The listener then removes itself, so later touches behave
                        // normally.
                        newViewAdded.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    ClipData clipData = ClipData.newPlainText("", "");
                                    newViewAdded.startDrag(clipData, new ViewDragShadowBuilder(newViewAdded),
                                            newViewAdded, 0);
                                    newViewAdded.setVisibility(View.INVISIBLE);
                                    currentSelectedOption = -1;
                                    newViewAdded.setOnTouchListener(null);
                                }
                                return false;
                            }
                        });
                        ViewTreeObserver vto = newViewAdded.getViewTreeObserver();
                        // The guide lines need the new view's width and height, which are known
                        // only just before its first draw. The listener removes itself after that
                        // one pass.
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {

                                mDragLinesView = new DragLinesView(mContext, newViewAdded, 8, mPaint);
                                mDragLinesLay.addView(mDragLinesView, new LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                // The guide lines are given the bottom-right corner of the new
                                // view, which is the same corner the drop code places under the
                                // finger. A view centred at (440, 700) with size 200x120 starts
                                // its lines at (640, 820).
                                mDragLinesView.updateXY((int) ((newViewAddedX + newViewAdded.getWidth())),
                                        (int) ((newViewAddedY + newViewAdded.getHeight())));
                                AppUtils.disableChildClicks(mTvLayoutRoot);
                                topBarGreen.setVisibility(View.VISIBLE);
                                topBarInclude.setVisibility(View.GONE);
                                topBarGreenButton.setText(getResources().getString(
                                        R.string.long_press_new_added_button));
                                newViewAdded.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
                    }
                }

            } else if (requestCode == 103) {
                // if dialog pass registered disable button
                if (data != null) {
                    int viewType = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
                    if (disabledButton != null) {
                        // After a remap with type 0 or 1, the button saved by onClickRemap is
                        // shown enabled again. Only the MView tag is updated here.
                        if (viewType == 0 || viewType == 1) {
                            AppUtils.enableDrawable(disabledButton);
                            MView mv = (MView) disabledButton.getTag();
                            mv.setDisabled(0);
                        }
                    }
                }


            }
        }
    }

    /**
     * deleteView tells CustomDragListener whether a drag moves the view or deletes it. Menu option
     * 2 clears it and option 3 sets it.
     */
    boolean deleteView = false;

    private View addNavPadToRemoteView(String codeIdOnResult) {
        View vi;

        LayoutInflater inflater = getActivity().getLayoutInflater();

        int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
        int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
        vi = inflater.inflate(R.layout.layout_nav_buttons, null);
        MView m = new MView();
        m.setUniqueDeviceCode(mUniqueDeviceCode);
        m.setDevice(mDeviceType);
        m.setBackground(0);
        m.setManufacturer(mBrandName);
        m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
        m.setViewType(5);
        // The pad is centred using the plain button size rather than its own circle size.
        int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2);
        int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2);
        m.setX(centerX);
        m.setY(centerY);
        newViewAddedX = centerX;
        newViewAddedY = centerY;
        m.setText("OK");
        m.setCodeset(codeIdOnResult);
        m.setButtonType("padButton");
        vi.setId(m.getViewId());
        vi.setTranslationX((float) m.getX());
        vi.setTranslationY((float) m.getY());
        LayoutParams params = new RelativeLayout.LayoutParams(widthDp, heightDp);
        vi.setLayoutParams(params);
        vi.setOnLongClickListener(new CustomLongPressListener());
        vi.setTag(m);
        mTvLayoutRoot.addView(vi);
        // initNavViews looks up IR codes through irdbdatasource, so the database is open only
        // around that call.
        irdbdatasource = IRDbSingletone.getObject(getActivity());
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
        // The pad's row stores a fixed function and the text "OK". Its real functions come from
        // the tags initNavViews sets.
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

    private View addVerticalRockerToRemoteView(String rockerFunctions, String codeIdOnResult) {
        // rockerFunctions must have at least three ':'-separated parts: up, down and name. The
        // name is truncated on screen but stored in full in the database row.
        String[] rockerFunArr = rockerFunctions.split(":");
        View vi = getActivity().getLayoutInflater().inflate(R.layout.vertical_rocker_layout, null);
        ((TextView) vi.findViewById(R.id.rocker_name_txt)).setText(AppUtils.getTruncatedString(rockerFunArr[2],
                true));

        int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2);
        int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2);
        vi.setX(centerX);
        vi.setY(centerY);
        newViewAddedX = centerX;
        newViewAddedY = centerY;
        vi.setOnLongClickListener(new CustomLongPressListener());
        int id = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
        vi.setId(id);
        MView m = new MView();
        m.setUniqueDeviceCode(mUniqueDeviceCode);
        m.setDevice(mDeviceType);
        m.setBackground(0);
        m.setManufacturer(mBrandName);
        m.setFunction(rockerFunctions);
        m.setViewType(9);
        m.setViewId(vi.getId());
        m.setX((int) vi.getX());
        m.setY((int) vi.getY());
        m.setText(AppUtils.getTruncatedString(rockerFunArr[2], true));
        m.setCodeset(codeIdOnResult);
        m.setButtonType("rockerButton");
        vi.setTag(m);

        irdbdatasource = IRDbSingletone.getObject(getActivity());
        if (irdbdatasource != null) {
            irdbdatasource.openR();
        }
        initRockerView(vi, codeIdOnResult);
        if (irdbdatasource != null) {
            irdbdatasource.close();
        }
        mTvLayoutRoot.addView(vi);
        ContentValues cv = new ContentValues();
        cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
        cv.put("device", mDeviceType);
        cv.put("manufacturer", mBrandName);
        cv.put("codeset", codeIdOnResult);
        cv.put("function", rockerFunctions);
        cv.put("viewType", 9);
        cv.put("viewId", vi.getId());
        cv.put("text", rockerFunArr[2]);
        cv.put("x", vi.getX());
        cv.put("y", vi.getY());
        cv.put("disabled", 0);
        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.insertDeviceActions(cv);
        datasource.close();
        return vi;
    }

    private void initIconButtons(View root) {

        MView m = (MView) root.getTag();

        mIconImage = (TextView) root.findViewById(R.id.icon_image);
        mIconText = (TextView) root.findViewById(R.id.icon_text);
        mIconImage.setText(m.getIcon());
        mIconText.setText(m.getText());
        mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                getActivity().getResources().getInteger(R.integer.button_text_size));
    }

    private void initRockerView(View root, String codeIdOnResult) {
        MView m = (MView) root.getTag();
        // Parts 0 and 1 of the stored function become the up and down commands, wrapped as
        // ('NAME').
        String[] functionTitleArr = m.getFunction().split(":");
        mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
        mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
        TextView text = ((TextView) root.findViewById(R.id.rocker_name_txt));
        text.setText(m.getText());
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                getActivity().getResources().getInteger(R.integer.button_text_size));
        mRockerUp.setOnClickListener(mCtrlBtnListener);
        mRockerDown.setOnClickListener(mCtrlBtnListener);

        mRockerUp.setTag("(" + "\'" + functionTitleArr[0] + "\'" + ")");
        mRockerDown.setTag("(" + "\'" + functionTitleArr[1] + "\'" + ")");

        // Disabling condition
        int isDisabled = 0;
        // A null code set falls back to the fragment's own code set. This is the same rule
        // initNavViews uses.
        if (codeIdOnResult == null) {
            codeIdOnResult = mSetOfCodeId;
        }

        // mRocker up
        isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mRockerUp.getTag()) != null) ? 0 : 1;
        AppUtils.checkViewDisability(isDisabled, mRockerUp);

        // mRocker down
        isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mRockerDown.getTag()) != null) ? 0 : 1;
        AppUtils.checkViewDisability(isDisabled, mRockerDown);
    }

    /*
     * Adds the macro to the remotes_options table
     */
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

        getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
        // The row stores the fragment's code set, and stores 1 in isMacroElement only for macro
        // buttons.
        cv.put("isMacroElement", (macroView.isButtonTypeMacro()) ? 1 : 0);
        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.insertDeviceActions(cv);
        datasource.close();
    }

    /*
     * create a macro button and insert the values in the remote option table
     * 
     * @return Button created above
     */
    private View createMacroButton(String macroName, int selectedOpt, String uniqueDeviceCode, int viewId) {
        Button btn = new Button(getActivity());
        btn.setPadding(0, 0, 0, 0);
        btn.setText(AppUtils.getTruncatedString(macroName, false));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                getActivity().getResources().getInteger(R.integer.button_text_size));

        btn.setId(viewId);
        int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2);
        int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2);
        btn.setX(centerX);
        btn.setY(centerY);
        newViewAddedX = centerX;
        newViewAddedY = centerY;
        int bg = R.drawable.button_selector;
        // Option 1 makes a small button (type 11) and any other value makes a normal one (type 1).
        // loadViewFromDb rebuilds each type with the matching size.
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

        // View Anatomy
        macroView.setUniqueDeviceCode(uniqueDeviceCode);
        macroView.setDevice(mDeviceType);
        macroView.hasButtonTypeMacro(true);
        macroView.setBackground(bg);
        macroView.setManufacturer(mBrandName);
        macroView.setCodeset(mSetOfCodeId);

        // IR Anatomy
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

        // set the view as tag in the button
        btn.setTag(macroView);
        mTvLayoutRoot.addView(btn);

        /*
         * insert this new button on the remotes_option table
         */
        insertMacroInRemotesOptionTable(macroView, btn);
        return btn;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (macroHandler != null) {
            macroHandler.pauseOnGoingMacroOperation();
        }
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
            if (settingsCallBack == null && getActivity() instanceof ISettingsCallBack) {
                settingsCallBack = (ISettingsCallBack) getActivity();
            }
            if (settingsCallBack != null) {
                settingsCallBack.onSettingsClickCallBack();
            }
            break;
        case R.id.top_menu:
            setTutorialViewsVisibility();
            Bundle bundle = new Bundle();
            bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
            bundle.putInt(StringUtils.KEY_REQ, 2);

            launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false, 100);
            break;
        default:
            break;
        }
    }

    class CustomDragListener implements OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            View view = (View) event.getLocalState();
            
            switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                Log.v("TESTT", "ACTION_DRAG_STARTED");
                // The dragged view is kept here because ACTION_DRAG_ENDED may be the only event
                // that arrives once the drop leaves this layout. ENDED removes that view when
                // remove is still set.
                viewToDelete = view;
                spaceExpand = false;
                onDropCalled = false;
                scrollLoop = false;
                mX = (int) event.getX();
                mY = (int) event.getY();
                startY = mY;

                break;
            case DragEvent.ACTION_DROP:
                onDropCalled = true;
             
                Log.i("TESTT", "ACTION_DROP");
               
                // The drop point is the last DRAG_LOCATION position minus the view's full measured
                // size, so the view's bottom-right corner lands under the finger. For example, a
                // finger at (300, 500) and a 120x80 view give a translation of (180, 420).
                float cal_x = mX - view.getMeasuredWidth();
                float cal_y = mY - view.getMeasuredHeight();
              	
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                v.measure(display.getWidth(), display.getHeight());
                
                // The delete-mode drop removes the view and clears remove. Clearing it stops
                // ACTION_DRAG_ENDED from removing the same view a second time. A drop that lands
                // somewhere other than this layout never reaches here, so ENDED handles that case
                // through viewToDelete.
                if (deleteView && remove) {
                    removeViewFromLayout(view);
                    remove = false;
                    break;
                }
                int displayWidth = display.getWidth();
                int displayHeight = mTvLayoutRoot.getHeight();
            	boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            	// When the device has no hardware menu key, 25 px is kept free at the bottom for
            	// the on-screen keys.
            	int displaySoftKeyHeight = (hasMenuKey) ? 0 : 25;
                Drawable pc = getResources().getDrawable(R.drawable.bottom_bar);
                int height1 = pc.getIntrinsicHeight();
                mDragLinesLay.removeAllViews();

                if (!deleteView) {
                    // A drop is kept only inside a slightly widened box. X must be above -12 and
                    // below layoutWidth - viewWidth + 12. Y must be above -8 and below
                    // layoutHeight - viewHeight - softKeyHeight. With a display width of 1080 and
                    // a 200 px wide view, x from -11 to 891 is accepted. The height limit uses the
                    // layout's height, not the screen's.
                    if ((int) cal_x > -12
                            && (int) cal_x < (displayWidth - view.getMeasuredWidth() + 12)
                            && (int) cal_y > -8
                            && (int) cal_y < (displayHeight - view.getMeasuredHeight() - displaySoftKeyHeight)) {
                        view.setTranslationX(cal_x);
                        view.setTranslationY(cal_y);
                        view.setVisibility(View.VISIBLE);
                        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                        datasource.openW();
                        ContentValues cv = new ContentValues();
                        cv.put("x", cal_x);
                        cv.put("y", cal_y);
                        getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
                        datasource.renameView(cv, mUniqueDeviceCode, view.getId());
                        datasource.close();
                        getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
                    } else {
                        view.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "View cannot be dropped out of bounds.", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.i("TESTT", "ACTION_DRAG_ENDED");

                if (remove) {
                    removeViewFromLayout(viewToDelete);
                }
                scrollLoop = false;
                // The dragged view was hidden when the drag started, so it is made visible again
                // however the drag ends.
                view.setVisibility(View.VISIBLE);
                mDragLinesLay.removeAllViews();
                topBarGreen.setVisibility(View.VISIBLE);
                topRemoveView.setVisibility(View.GONE);
                topRemoveView.setBackgroundResource(R.color.gray);
                remove = false;

                // Only a drag that follows adding a new view returns to the normal toolbar and
                // re-enables swiping. Move and delete drags leave the green bar showing.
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
                // mDragLinesView must already exist here. It is created by the long-press handler
                // or by the pre-draw step after a view is added. Delete mode keeps the lines
                // hidden.
                if (!deleteView)
                    mDragLinesView.setVisibility(View.VISIBLE);
                Log.v("TESTT", "ACTION_DRAG_ENTERED");
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                mDragLinesView.setVisibility(View.INVISIBLE);

                Log.v("TESTT", "ACTION_DRAG_EXITED" + scrollView.getScrollY() + "==mY==" + mY + "==startY==" + startY);

                if (!deleteView) {
                    // Leaving the layout within 100 px of the visible top starts scrolling up by 5
                    // px about every 20 ms. The scrolling continues until scrollLoop is cleared.
                    if ((mY - scrollView.getScrollY()) < 100) {
                        Log.v("", "ACTION_DRAG_EXITED TOP");
                        scrollLoop = true;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                long time = System.currentTimeMillis();

                                while (scrollLoop) {
                                    if ((System.currentTimeMillis() - time) > 20) {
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

                        // Leaving within one dragged-view height of the layout's bottom grows the
                        // layout by that height. It then scrolls down by the same amount after
                        // about 100 ms. For example, a 1600 px layout and a 120 px view become
                        // 1720 px, then scroll by 120.
                        if (mY > (mTvLayoutRoot.getHeight() - dragViewHeight)) {
                            if (!spaceExpand) {
                                int parentHeight = mTvLayoutRoot.getHeight() + dragViewHeight;
                                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mTvLayoutRoot
                                        .getLayoutParams();
                                rl.height = parentHeight;
                                mTvLayoutRoot.setLayoutParams(rl);

                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        boolean loop = true;
                                        long time = System.currentTimeMillis();

                                        while (loop) {
                                            if ((System.currentTimeMillis() - time) > 100) {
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
                        } else {
                            scrollLoop = true;
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    long time = System.currentTimeMillis();

                                    while (scrollLoop) {
                                        if ((System.currentTimeMillis() - time) > 20) {
                                            scrollView.post(new Runnable() {
                                                @Override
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

            case DragEvent.ACTION_DRAG_LOCATION:
                // The finger position is stored in fields because ACTION_DROP and
                // ACTION_DRAG_EXITED read these values rather than the event's own coordinates.
                mX = (int) event.getX();
                mY = (int) event.getY();
                heightOfView = view.getHeight();
                removeViewAt = scrollView.getScrollY() + heightOfView / 2;
                Log.v("viewY===", "ACTION_DRAG_LOCATION" + "" + heightOfView);
                Log.v("eventY===", "ACTION_DRAG_LOCATION ==" + "" + mY);
                Log.v("dragcalY===", "ACTION_DRAG_LOCATION" + "" + removeViewAt);
                Log.v("deleteView===", "ACTION_DRAG_LOCATION" + "" + deleteView);

                if (deleteView) {

                    // This is the delete zone, in layout coordinates with the scroll offset added.
                    // With scrollY 400 and a view 100 px high, remove is armed while mY is 450 or
                    // less. Moving back below that point disarms it, and the bar turns grey again.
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
            }
            // The listener returns true for every event, including ACTION_DRAG_STARTED. Android
            // stops sending drag events to a listener that returns false on STARTED.
            return true;
        }
    }

    /**
     * scrollLoop is the stop flag for the auto-scroll loops started on ACTION_DRAG_EXITED.
     * DRAG_STARTED, DRAG_ENTERED and DRAG_ENDED all clear it.
     */
    volatile boolean scrollLoop = false;
    int startY = 0;

    private final class CustomLongPressListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            if (currentSelectedOption != -1) {
                switch (currentSelectedOption) {
                // drag
                case 2:

                    ClipData clipData = ClipData.newPlainText("", "");
                    view.startDrag(clipData, new ViewDragShadowBuilder(view), view, 0);
                    view.setVisibility(View.INVISIBLE);
                    topBarInclude.setVisibility(View.GONE);
                    topBarGreen.setVisibility(View.VISIBLE);
                    // After a move drag starts, the option becomes 1, which matches no case.
                    // Further long presses do nothing until an option is picked from the menu
                    // again.
                    currentSelectedOption = 1;
                    mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
                    mDragLinesLay.addView(mDragLinesView, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    break;
                // delete
                case 3:
                    clipData = ClipData.newPlainText("", "");
                    view.startDrag(clipData, new ViewDragShadowBuilder(view), view, 0);
                    view.setVisibility(View.INVISIBLE);
                    topBarInclude.setVisibility(View.GONE);
                    // Delete mode swaps the green bar for the remove bar, and it keeps the guide
                    // lines hidden.
                    topBarGreen.setVisibility(View.GONE);
                    topRemoveView.setVisibility(View.VISIBLE);
                    currentSelectedOption = 2;
                    mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
                    mDragLinesLay.addView(mDragLinesView, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    mDragLinesView.setVisibility(View.GONE);
                    break;
                // rename
                case 4:
                    showRenameDialog(view);
                    if (getActivity() instanceof DashboardActivity)
                        ((DashboardActivity) getActivity()).swipeOn();
                    AppUtils.enableChildClicks(mTvLayoutRoot);
                    topBarGreen.setVisibility(View.GONE);
                    topBarInclude.setVisibility(View.VISIBLE);
                    break;
                // remap
                case 5:
                    onClickRemap(view);
                    topBarGreen.setVisibility(View.GONE);
                    topBarInclude.setVisibility(View.VISIBLE);
                    if (getActivity() instanceof DashboardActivity)
                        ((DashboardActivity) getActivity()).swipeOn();
                    break;
                default:
                    break;
                }
            }

            // The long press is always consumed, so no click follows it.
            return true;
        }

    }

    // Show dialog offering to remap the button
    @Override
    public void noIRCodeCallBack(final View view) {

        // A button with no IR code can be remapped straight from this dialog. Declining does
        // nothing.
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
