/*
 * Builds and runs an editable on-screen remote pad for one device, saved as rows in the app
 * database. On first show it turns the children of the inflated XML layout into rows. After that,
 * and on every later show, it rebuilds the pad from those rows as plain or icon buttons,
 * navigation pads, volume and tune controls and vertical rockers, each placed by translation and
 * tagged with an MView. Clicks send IR codes through SendIRcode or MacroHandler, or open an input
 * list through InputReceiverAsync. The options menu returns an action through onActivityResult
 * that sets currentSelectedOption. Long presses then start a move or delete drag, a rename dialog
 * or a remap, and MyDragListener finishes each drag by saving the new position or deleting the
 * row.
 */
package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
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
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.bridano.custom.DragLinesView;
import com.bridano.custom.ViewDragShadowBuilder;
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
 * Fragment showing the remote pad; it has a constructor taking a settings callback besides the
 * no-argument one, so the lint check on fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class ReceiverFragment extends BaseFragment implements DB, ViewTags, View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

  /**
   * Arguments bundle read once in onCreateView; its four keys fill the device code, type, brand
   * and code set fields.
   */
  private Bundle mBundle;
  /**
   * Key for this device's rows in the app database; every insert, rename and delete is scoped by
   * it.
   */
  private String mUniqueDeviceCode;
  private String mDeviceType;
  private FragmentActivity mContext;
  /**
   * Container of the pad's views; after loadViewFromDb every child carries an MView tag, which the
   * click, rename, remap and drag code all cast and read.
   */
  private RelativeLayout mTvLayoutRoot;
  /**
   * Overlay holding the DragLinesView while a view is dragged; cleared when a drag drops or ends,
   * and when edit mode is left.
   */
  private RelativeLayout mDragLinesLay;
  private DragLinesView mDragLinesView;
  private TextView mTitleTv;
  private ImageView mMenuButton;
  private ImageView mRemoveBtn;
  private ImageView mSettingsBtn;
  private TextView mIconImage;
  private TextView mIconText;
  /**
   * These fields point at the controls of the pad initialised most recently, because each
   * initNavViews call overwrites them; listeners read their data from the clicked view, not from
   * these fields.
   */
  private ImageView mNavUp, mNavDown, mNavLeft, mNavRight;
  private TextView okTv;
  private ImageView mTuneUp, mTuneDown;
  private ImageView mVolUp, mVolDown;
  private ImageView mRockerUp, mRockerDown;
  /**
   * Package-private and set only by the second constructor, so it is null when the framework
   * recreates the fragment; onClick then falls back to the activity if it implements
   * ISettingsCallBack.
   */
  ISettingsCallBack settingsCallBack;
  private String mBrandName;
  /**
   * Default code set for IR lookups and new rows, used whenever a control has no code set chosen
   * for it.
   */
  private String mSetOfCodeId;
  /**
   * Height of the dragged view, refreshed on every drag location event and used for the delete
   * threshold.
   */
  private int heightOfView;
  /**
   * Active edit action from the options menu: -1 means none, 2 move, 3 delete, 4 rename, 5 remap;
   * CustomLongPressListener switches on it, and the move and delete branches rewrite it.
   */
  private int currentSelectedOption;
  private FrameLayout topBarGreen;
  private Button topBarGreenButton;
  private RelativeLayout topBarInclude;
  /**
   * Height of the normal top bar, copied onto the green hint bar and the red remove bar in
   * onActivityResult so they cover it exactly.
   */
  private int topHeight;
  private FrameLayout topRemoveView;
  /**
   * Pixel height of the small_btn bitmap; view type 11 buttons and small macro buttons are sized
   * by this pair.
   */
  private int height_small;

  private int width_small;

  public ReceiverFragment() {

  }

  @SuppressLint("ValidFragment")
  public ReceiverFragment(ISettingsCallBack settingsCallBack) {
    super();
    this.settingsCallBack = settingsCallBack;
  }

  ScrollView scrollView;
  /**
   * Pixel height of the btn_bg bitmap; with width it sizes standard buttons and is the offset used
   * to centre every newly added view.
   */
  private int height;
  private int width;
  /**
   * View most recently added through request 102; its first touch starts a drag and its first
   * pre-draw shows the drag lines.
   */
  private View newViewAdded;
  /**
   * Centred position of the newly added view, used as the starting corner for its drag lines.
   */
  private int newViewAddedX;
  private int newViewAddedY;
  /**
   * Y coordinate in the pad's coordinates above which a drop in delete mode removes the view.
   */
  private int removeViewAt;
  private boolean spaceExpand = false;
  /**
   * Height of the pad container on its first layout; computelayoutHeight never makes the container
   * shorter than this.
   */
  private int heightmtv = 0;
  private int hght = 0;
  private Paint mPaint;
  /**
   * Resources of the hosting activity, cached in onCreate and used to look up the fixed button
   * labels in loadViewFromXML.
   */
  Resources r = null;
  /**
   * Maps a button label to its function key; replaced by initRemoteSources before any layout is
   * loaded.
   */
  HashMap<String, String> functionsMap = new HashMap<String, String>();
  /**
   * IR code database handle shared by the init methods; callers open it before initNavViews,
   * initRockerView or the tune and volume initialisers and close it afterwards, because those
   * methods query it without opening it.
   */
  IRDbSingletone irdbdatasource = null;
  /**
   * Last function string chosen; written by mCtrlBtnListener and by the InputReceiverAsync
   * constructor, and read by the task's background and post-execute steps.
   */
  String function = null;
  /**
   * View whose remap was started in onClickRemap; request 103 re-enables it when the macro screen
   * returns.
   */
  private View disabledButton = null;
  /**
   * This fragment, handed to SendIRcode and MacroHandler as the IDontKnowIRCodeCallBack so
   * noIRCodeCallBack can offer a remap.
   */
  private IDontKnowIRCodeCallBack callBack;
  /**
   * True in delete mode; it turns off auto-scroll and drag lines and makes drops test the remove
   * flag instead of saving a position.
   */
  boolean deleteView = false;
  /**
   * Progress dialog created in initDialog and shown while InputReceiverAsync runs.
   */
  ProgressDialog dialog = null;
  /**
   * Input list filled by fetchInputs and passed to ReceiverInputsDialogActivity.
   */
  ArrayList<CodeItem> itemsList = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Resources are cached here, before onCreateView, so r is set when loadViewFromXML reads
    // button labels.
    super.onCreate(savedInstanceState);
    r = getActivity().getResources();
  }

  /**
   * The bundle goes into the fragment arguments, which onCreateView reads back; the callback is
   * kept only in a field.
   */
  public static ReceiverFragment newInstance(Bundle b, ISettingsCallBack settingsCallBack) {
    ReceiverFragment fragmentFirst = new ReceiverFragment(settingsCallBack);
    fragmentFirst.setArguments(b);
    return fragmentFirst;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // mContext must be set before initDialog, which builds the progress dialog with it.
    mContext = getActivity();
    initDialog();
    callBack = this;
    // Arguments are read before initViews, because the title is built from brand and device type.
    mBundle = getArguments();
    if (mBundle != null) {
      mUniqueDeviceCode = mBundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
      mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
      mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
      mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
    }

    // The functions map must be filled before loadViewFromXML looks up button functions in it.
    initRemoteSources();
    View view = inflater.inflate(R.layout.receiver_layout, null);
    initViews(view);
    mPaint = AppUtils.getPaint(getActivity());
    // The root view takes focus so the back key reaches the key listener below.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    // Back key handling goes in order: leave the active edit mode, else close the open Bluetooth
    // connections panel, else close the Bluetooth options panel, else ask to exit the app.
    view.setOnKeyListener(new OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          // A visible green bar means an edit mode is active; leaving it clears the option,
          // re-enables child clicks, restores the normal bar, drops drag lines and turns swiping
          // back on for DashboardActivity.
          if (topBarGreen.isShown()) {

            if (ReceiverFragment.this.getActivity() instanceof DashboardActivity){
              ((DashboardActivity)ReceiverFragment.this.getActivity()).swipeOn();
            }
            
            currentSelectedOption = -1;
            AppUtils.enableChildClicks(mTvLayoutRoot);
            topBarGreen.setVisibility(View.GONE);
            topBarInclude.setVisibility(View.VISIBLE);
            mDragLinesLay.removeAllViews();
          }
          else if (((DashboardActivity) getActivity()).mBlutoothConnsLayout.getVisibility() == View.VISIBLE) {
            ((DashboardActivity) getActivity()).bluetoothConnectionsOutAnim();
          }
          else if (((DashboardActivity) getActivity()).mBlutoothOptionsLayout.getVisibility() == View.VISIBLE) {
            ((DashboardActivity) getActivity()).bluetoothOptionsOutAnim();
          }
          else {
            AppUtils.showDialogToExitApplication("Exit Application?", "", true, getActivity());
          }
        }
        // The key event is left unconsumed in every branch, so it still propagates after this
        // handling.
        return false;
      }
    });
    LoadRemoteData();
    return view;
  }

  private void LoadRemoteData() {
    // A one-shot layout listener records the container's first measured height and then removes
    // itself, giving heightmtv its value once.
    ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        heightmtv = mTvLayoutRoot.getHeight();
        ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
      }
    });

    // A throwaway datasource answers only whether this device already has rows; with none, the XML
    // layout is saved first and loadViewFromXML then reloads from the database.
    BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
    datasource.openR();
    boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
    datasource.close();
    Logger.error("LoadRemoteData  isadded :: " + isadded + "mSetOfCodeId :: " + mSetOfCodeId);
    if (!isadded) {
      loadViewFromXML();
    }
    else {
      Logger.log("LoadRemoteData loadViewFromDb mSetOfCodeId" + mSetOfCodeId + "  mBrandName " + mBrandName);
      loadViewFromDb();
    }
  }

  private void initRemoteSources() {
    functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
  }

  /* This method is used for intialize Navigation  and OK button views
   */
  private void initNavViews(View vi, String codeIdOnResult) {
    // The tag is read but not used here; the code set comes from the argument or the fragment
    // field.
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

    // Each tag is the function name wrapped as ('NAME'); it is the key for the IR lookup below and
    // is read back by mCtrlBtnListener as the function to send.
    mNavUp.setTag("('CURSOR UP')");
    mNavDown.setTag("('CURSOR DOWN')");
    mNavLeft.setTag("('CURSOR LEFT')");
    mNavRight.setTag("('CURSOR RIGHT')");
    okTv.setTag("('CURSOR ENTER')");

    // If an IR code does not exists for some fucntion, button will be disabled.
    int isDisabled;
    // Pads rebuilt from the database pass null and use the fragment's code set; a newly added pad
    // passes the code set returned by the options dialog.
    if (codeIdOnResult == null) {
      codeIdOnResult = mSetOfCodeId;
    }

    // Each direction is disabled when the code set has no IR code for its function; okTv is not
    // checked and stays as inflated.
    isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavUp.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mNavUp);
    isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavDown.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mNavDown);
    isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavLeft.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mNavLeft);
    isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mNavRight.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mNavRight);

  }

  /* This method is used for initialize Tune treaver buttons
   */
  private void initTuneCtrlViews(View root) {
    MView m = (MView) root.getTag();
    // The label comes from the MView tag, so the tag must be set before this is called.
    mTuneUp = (ImageView) root.findViewById(R.id.tune_up_btn);
    mTuneDown = (ImageView) root.findViewById(R.id.tune_down_btn);
    TextView text = ((TextView) root.findViewById(R.id.tune_text));

    text.setText(m.getText());
    text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    text.setMaxLines(1);
    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
    mTuneUp.setOnClickListener(mCtrlBtnListener);
    mTuneDown.setOnClickListener(mCtrlBtnListener);
    mTuneUp.setTag("('TUNER PRESET UP')");
    mTuneDown.setTag("('TUNER PRESET DOWN')");

    // If an IR code does not exists for some fucntion, button will be disabled.
    int isDisabled;
    // Tune keys are always looked up in the fragment's code set, whatever code set the tag holds.
    isDisabled = (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mTuneUp.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mTuneUp);
    isDisabled = (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mTuneDown.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mTuneDown);

  }

  /* This method is used for initialize Volume control buttons 
   */
  private void initVolumeCtrlViews(View root) {
    MView m = (MView) root.getTag();
    mVolUp = (ImageView) root.findViewById(R.id.vol_up_btn);
    mVolDown = (ImageView) root.findViewById(R.id.vol_down_btn);
    TextView text = ((TextView) root.findViewById(R.id.volume_tv));

    // Volume mirrors the tune control: label from the tag, fixed function tags, and IR lookups in
    // the fragment's code set.
    text.setText(m.getText());
    text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    text.setMaxLines(1);
    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
    mVolUp.setOnClickListener(mCtrlBtnListener);
    mVolDown.setOnClickListener(mCtrlBtnListener);
    mVolUp.setTag("('VOLUME UP')");
    mVolDown.setTag("('VOLUME DOWN')");

    // If an IR code does not exists for some fucntion, button will be disabled.
    int isDisabled;
    isDisabled = (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mVolUp.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mVolUp);
    isDisabled = (irdbdatasource.getIRCode1(mSetOfCodeId, (String) mVolDown.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mVolDown);
  }

  public void onClickRemap(View view) {
    int pos;
    // Remapping ends the edit mode first, clearing the option and re-enabling clicks, whether or
    // not the view turns out to be a macro button.
    currentSelectedOption = -1;
    AppUtils.enableChildClicks(mTvLayoutRoot);
    pos = 0;
    MView mv = (MView) view.getTag();
    // The button type passed to the macro screen is 3 for a navigation pad (view type 5), 2 for a
    // vertical rocker (view type 9) and 0 for everything else; for example a rocker sends 2.
    if (mv.getViewType() == 5) {
      pos = 3;
    } // Rocker btn click.
    else if (mv.getViewType() == 9) {
      pos = 2;
    }


    // Only macro buttons can be remapped; the macro screen is opened under request 103 with the
    // view's text, device code and view id, and anything else shows a toast.
    if (mv.isButtonTypeMacro()) {
      Intent intentSelectedButtonType = new Intent(getActivity(), MacrosActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt(StringUtils.KEY_REQ, 103);
      bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
      bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mv.getUniqueDeviceCode());
      bundle.putInt(StringUtils.KEY_VIEW_ID, mv.getViewId());
      bundle.putBoolean(StringUtils.KEY_REMAP, true);
      bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, pos);
      // Remembered so the request 103 result can re-enable this view.
      disabledButton = view;
      intentSelectedButtonType.putExtras(bundle);
      startActivityForResult(intentSelectedButtonType, 103);

    }
    else {
      Toast.makeText(getActivity(), "Not a macro button", Toast.LENGTH_SHORT).show();
    }
  }

  public void initDialog() {
    // The dialog is cancelable and its cancel listener does nothing, so cancelling only hides it.
    dialog = new ProgressDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
    dialog.setMessage(getString(R.string.loading));
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new OnCancelListener() {

      public void onCancel(DialogInterface dialog) {
      }
    });

  }

  /* This method is used retrieve available inputs list.*/
  public void fetchInputs() {
    // Creates a new IR database object into the shared field, opens it read-only, loads the inputs
    // for the fragment's code set and closes it; InputReceiverAsync calls this on its background
    // thread.
    irdbdatasource = new IRDbSingletone(mContext);

    if (irdbdatasource != null) {
      irdbdatasource.openR();
      itemsList = irdbdatasource.getInputList(mSetOfCodeId);
      irdbdatasource.close();
    }
  }

  /* This method is used for remove a view(button) from layout.*/
  public void removeViewFromLayout(View viewToRemove) 
  {
    // The database row is deleted by the tag's device code and view id, then the view is detached
    // from its RelativeLayout parent and the parent redrawn.
    removeViewFromDB(viewToRemove);
    RelativeLayout parent = (RelativeLayout) viewToRemove.getParent();
    parent.removeView(viewToRemove);
    parent.invalidate();
  }

  /* This method is used for remove a view(button) from data data base*/
  public void removeViewFromDB(View view) {
    // The row to delete is found by the MView tag, so the view must carry one.
    MView m = (MView) view.getTag();
    BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
    datasource.openW();
    datasource.deleteView(m.getUniqueDeviceCode(), m.getViewId());
    datasource.close();
    // Each deletion sets the boolean switch in the Cloud shared preferences, as the other saving
    // paths here do.
    getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
  }

  /* This method is used for intialize the receiver layout UI views*/
  private void initViews(View view) {
    // The tutorial views are set up first from the same arguments bundle.
    initTutorialViews(view, mBundle);

    // Button sizes come from the pixel size of the background bitmaps, so buttons built in code
    // match the drawable exactly.
    BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_bg);
    height = btn_bgImg.getBitmap().getHeight();
    width = btn_bgImg.getBitmap().getWidth();

    BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.small_btn);
    height_small = small_btn_bgImg.getBitmap().getHeight();
    width_small = small_btn_bgImg.getBitmap().getWidth();

    scrollView = (ScrollView) view.findViewById(R.id.scroll);

    scrollView.setSmoothScrollingEnabled(true);

    // AppUtils supplies left and top padding for the scroll view; right and bottom stay zero.
    int[] paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
    scrollView.setPadding(paddingsToSupportIphone[0], paddingsToSupportIphone[1], 0, 0);

    topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
    topBarInclude = (RelativeLayout) view.findViewById(R.id.toobar_alert_root);
    topBarGreenButton = (Button) view.findViewById(R.id.top_bar_green_button);
    mTvLayoutRoot = (RelativeLayout) view.findViewById(R.id.receiver_layout_root);
    // The drag listener sits on the pad container, so every drop and location event is in its
    // coordinates.
    mTvLayoutRoot.setOnDragListener(new MyDragListener());
    mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
    mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
    mMenuButton.setOnClickListener(this);
    topRemoveView = (FrameLayout) view.findViewById(R.id.top_bar_remove);
    topBarGreenButton.setOnClickListener(this);
    mRemoveBtn = (ImageView) view.findViewById(R.id.top_bar_remove_icon);
    mSettingsBtn = (ImageView) view.findViewById(R.id.settings_btn);
    mSettingsBtn.setOnClickListener(this);
    mTitleTv = (TextView) view.findViewById(R.id.title_tv);
    // The title is changed only when both brand and device type arrived in the arguments.
    if (mDeviceType != null && mBrandName != null) {
      mTitleTv.setText(mBrandName + " " + mDeviceType);
    }

  }

  /* This method is used to display dailog for rename the views in layout*/
  public void showRenameDialog(final View view) {

    LayoutInflater li = LayoutInflater.from(getActivity());
    View promptsView = li.inflate(R.layout.dialog_input1, null);
    final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
    // The dialog is not cancelable, so it closes only through Ok or Cancel, and both reset
    // currentSelectedOption to -1.
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

    alertDialogBuilder.setView(promptsView);

    alertDialogBuilder.setTitle(R.string.app_name);
    alertDialogBuilder.setMessage("Enter new name").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        // The input is trimmed, so a name of only spaces counts as empty and shows a toast instead
        // of renaming.
        String name = userInput.getText().toString().trim();
        if (name == null || name.length() <= 0) {
          Logger.toast(getActivity(), getString(R.string.please_enter_valid_input));
        }
        else {
          // A plain Button gets the new text directly; its row is updated through renameView with
          // only the text column and the tag text is kept in step.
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
          }
          else {
            MView mView = (MView) view.getTag();
            Log.e("View Type", "" + mView.getViewType());
            // For a group view, each child that is neither a CustomIconTextView nor an ImageView
            // is treated as the label TextView; each such child gets the name and causes one row
            // update.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
              View viewText = ((ViewGroup) view).getChildAt(i);
              if (!(viewText instanceof CustomIconTextView) && !(viewText instanceof ImageView)) {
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

  /* This method is used to load remote pad layout for which remote is not added in Bridano app first time, 
   * this layout is created with default remote set id, from XML  
   */
  private void loadViewFromXML() {

    // Rows are written only after the first layout pass, because the child positions read with
    // getX and getY are known only then.
    ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        // The IR database is opened once for the whole loop and closed after it.
        irdbdatasource = IRDbSingletone.getObject(getActivity());
        if (irdbdatasource != null) {
          irdbdatasource.openR();
        }

        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
          ArrayList<String> irCodeandRepeatcount = null;
          ContentValues cv = new ContentValues();
          String[] buttonText = new String[2];
          View childView = mTvLayoutRoot.getChildAt(i);

          // Listeners set here only serve until loadViewFromDb replaces these children with views
          // built from the rows.
          childView.setOnLongClickListener(new CustomLongPressListener());
          // View type defaults to 1; Buttons stay 1, the navigation layout becomes 5, the tune
          // layout 8 and the volume layout 6.
          int viewType = 1;
          if (childView instanceof Button) {
            Logger.log("***** " + childView.getX());
            viewType = 1;
            childView.setOnClickListener(mButtonListener);
          }
          else if (childView.getId() == R.id.nav_lay) {
            viewType = 5;
          }
          else if (childView.getId() == R.id.tune_lay) {
            viewType = 8;
            buttonText[0] = "Tune";
            // Tune and volume functions are built by AppUtils.createRocFunction from the
            // functionsMap entry for their resource label.
            cv.put("function", AppUtils.createRocFunction(functionsMap.get(r.getString(R.string.roc_fun_tune))).trim());
          }
          else if (childView.getId() == R.id.volume_lay) {
            viewType = 6;
            buttonText[0] = "Vol";
            cv.put("function", AppUtils.createRocFunction(functionsMap.get(r.getString(R.string.roc_fun_volume))).trim());
          }

          Logger.log("***** " + childView.getX() + " viewType " + viewType + " viewId " + childView.getId());

          if (childView instanceof Button) {
            buttonText[0] = ((Button) childView).getText().toString();
          }
          else {
            // For a group, each TextView child's text goes into the slot of the same index, so the
            // first two children fill the icon and text slots; the navigation pad's texts are not
            // read.
            for (int j = 0; j < ((ViewGroup) childView).getChildCount(); j++) {

              View viewText = ((ViewGroup) childView).getChildAt(j);
              if (viewText instanceof TextView && childView.getId() != R.id.nav_lay) {
                buttonText[j] = ((TextView) viewText).getText().toString();
              }
            }
          }

          cv.put("uniqueDeviceCode", mUniqueDeviceCode);
          cv.put("device", mDeviceType);
          cv.put("manufacturer", mBrandName);
          cv.put("codeset", mSetOfCodeId);
          // The view id is the child's index, so the first child becomes view 0, the second view
          // 1, and so on.
          cv.put("viewId", i);
          // Positions come from getX and getY; loadViewFromDb later applies them as translations
          // on views with no layout offset, so they land at the same spot.
          cv.put("x", childView.getX());
          cv.put("y", childView.getY());
          // Power, input and mute are looked up by their resource labels, and other buttons by
          // their own text; the button is stored disabled (1) when the IR lookup for that function
          // returns null, else enabled (0).
          if (viewType == 1) {
            String buttonName;
            switch (childView.getId()) {
              case R.id.power_btn:
                buttonName = r.getString(R.string.text_power);
                break;
              case R.id.input_btn:
                buttonName = r.getString(R.string.text_input);
                break;
              case R.id.mute_btn:
                buttonName = r.getString(R.string.text_mute);
                break;
              default:
                buttonName = (String) ((Button) childView).getText();
                break;
            }
            if (buttonName != null) {
              cv.put("function", functionsMap.get(buttonName));
              Logger.log("button name " + functionsMap.get(buttonName));
              irCodeandRepeatcount = irdbdatasource.getIRCodeAndRepeatCount(mSetOfCodeId, functionsMap.get(buttonName), true);
              int isDisabled = (irCodeandRepeatcount != null) ? 0 : 1;
              cv.put("disabled", isDisabled);
              cv.put("isMacroElement", 1);
            }
          }
          cv.put("viewType", viewType);
          // With both slots filled, slot 0 is stored as the icon and slot 1 as the text; with only
          // slot 0, it is the text.
          if (buttonText != null) {
            if (buttonText[1] != null) {
              String s = buttonText[0];
              cv.put("icon", buttonText[0]);
              cv.put("text", buttonText[1]);
            }
            else {
              cv.put("text", buttonText[0]);
            }
          }

          getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
          /*
           * Plain and small buttons get a default macro entry with macroType 1.
           */
          if ((viewType == 1) || (viewType == 11)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
            contentValues.put("viewId", i);
            contentValues.put("SetofCodesID", mSetOfCodeId);
            contentValues.put("Brand", mBrandName);
            contentValues.put("Type", mDeviceType);
            // When an IR code was found, the macro's function is the fourth element of the lookup
            // result; otherwise it is stored as Select Function.
            if (irCodeandRepeatcount != null) {
              contentValues.put("Function", irCodeandRepeatcount.get(3));
            }
            else {
              contentValues.put("Function", "Select Function");
            }
            
            contentValues.put("Delay", 0.0);
            contentValues.put("MacroType", 1);
            getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
            datasource.insertMacroFunction(contentValues);
          }
          // The device row is inserted after the macro row, once per child.
          datasource.insertDeviceActions(cv);
        }
        datasource.close();
        // The listener removes itself so the rows are written only on the first layout.
        ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
        if (irdbdatasource != null) {
          irdbdatasource.close();
        }

        // The XML children are now replaced with views rebuilt from the rows just written.
        loadViewFromDb();
      }
    });
  }

  /* 
   * This method is used to load remote pad from data base.
   */
  private void loadViewFromDb() 
  {
    // All rows for this device are read once; with none, the layout is left as it is and only the
    // dismiss broadcast at the end is sent.
    BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
    datasource.openR();
    ArrayList<MView> mData = datasource.getRemoteData(mUniqueDeviceCode);
    datasource.close();

    if (mData != null && mData.size() != 0) {
      Logger.log("loadViewFromDb   mBrandName : " + mBrandName + "mSetOfCodeId : " + mSetOfCodeId);
      // Both the pad and the drag-line overlay are cleared so no stale views stay under the
      // rebuilt ones.
      mTvLayoutRoot.removeAllViews();
      mDragLinesLay.removeAllViews();
      ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
      // After the rebuilt views are added, the next layout pass runs computelayoutHeight once,
      // when their heights are known.
      vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          computelayoutHeight();
          ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
          obs.removeGlobalOnLayoutListener(this);

        }
      });

      LayoutInflater inflater = getActivity().getLayoutInflater();
      Logger.log("### data available");

      // The IR database must stay open across the loop because initNavViews and the other
      // initialisers query it.
      irdbdatasource = IRDbSingletone.getObject(getActivity());
      if (irdbdatasource != null) {
        irdbdatasource.openR();
      }

      for (int i = 0; i < mData.size(); i++) {
        MView m = mData.get(i);
        // View types 1, 11 and 12 are buttons, 5 a navigation pad, 6 volume, 8 tune and 9 a
        // vertical rocker; any other type is skipped.
        switch (m.getViewType()) {
          case 1:
          case 11:
          case 12: {
            // A non-empty icon selects the icon layout, and its break skips the plain Button
            // branch below.
            if (m.getIcon() != null && !m.getIcon().equals("")) {

              View vi = inflater.inflate(R.layout.icon_button_layout, null);
              vi.setTag(m);

              vi.setId(m.getViewId());
              // The stored position is applied as translation, matching how drops save it.
              vi.setTranslationX(m.getX());
              vi.setTranslationY(m.getY());
              vi.setOnLongClickListener(new CustomLongPressListener());
              // Macro buttons get the macro listener; all others get the plain button listener.
              if (m.isButtonTypeMacro()) {
                vi.setOnClickListener(mMacroItemClickListener);
              }
              else {
                vi.setOnClickListener(mButtonListener);
              }
              initIconButtons(vi);
              mTvLayoutRoot.addView(vi);
              break;
            }

            Button btn = new Button(getActivity());
              btn.setTag(m);

              btn.setId(m.getViewId());
              btn.setMaxLines(2);
              btn.setSingleLine(false);

              btn.setPadding(0, 0, 0, 0);
              btn.setText(AppUtils.getTruncatedString(m.getText(), false));
              btn.setTypeface(Typeface.DEFAULT_BOLD);

              // Type 11 uses the small bitmap size and small text size; types 1 and 12 use the
              // standard ones.
              if (m.getViewType() == 11) {
                btn.setHeight(this.height_small);
                btn.setWidth(this.width_small);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.small_button_text_size));
              }
              else {
                btn.setHeight(this.height);
                btn.setWidth(this.width);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
              }

              btn.setTextColor(getResources().getColor(R.color.grey_text_color));
              btn.setTranslationX(m.getX());
              btn.setTranslationY(m.getY());
              btn.setOnLongClickListener(new CustomLongPressListener());
              if (m.getViewType() == 11) {
                btn.setBackgroundResource(R.drawable.small_btn_selector);
              }
              else {
                btn.setBackgroundResource(R.drawable.button_selector);
              }

              if (m.isButtonTypeMacro()) {
                btn.setText(AppUtils.getTruncatedString(m.getText(), false));
                btn.setOnClickListener(mMacroItemClickListener);
              }
              else {
                btn.setOnClickListener(mButtonListener);
              }
              // The stored disabled flag is applied through AppUtils, so buttons without an IR
              // code come back disabled.
              AppUtils.checkViewDisability(m.getDisabled(), btn);
              mTvLayoutRoot.addView(btn);
              break;
            }
          case 5: {
              // getDimension returns pixels as a float; the casts drop the fraction.
              int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
              int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);

              View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
              vi.setTag(m);

              vi.setId(m.getViewId());
              vi.setTranslationX(m.getX());
              vi.setTranslationY(m.getY());
              vi.setLayoutParams(new LayoutParams(widthDp, heightDp));
              vi.setOnLongClickListener(new CustomLongPressListener());
              // Null makes the pad look up its directions in the fragment's code set.
              initNavViews(vi, null);
              mTvLayoutRoot.addView(vi);
              break;
            }
          case 6: {
              View vi = inflater.inflate(R.layout.volume_layout, null);
              vi.setTag(m);

              vi.setId(m.getViewId());
              vi.setTranslationX(m.getX());
              vi.setTranslationY(m.getY());
              vi.setOnLongClickListener(new CustomLongPressListener());
              initVolumeCtrlViews(vi);
              // Volume, tune and rocker controls are given the standard button width with wrapped
              // height.
              vi.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
              mTvLayoutRoot.addView(vi);
              break;
            }
          case 8: {
              View vi = inflater.inflate(R.layout.tune_layout, null);
              vi.setTag(m);

              vi.setId(m.getViewId());
              vi.setTranslationX(m.getX());
              vi.setTranslationY(m.getY());
              vi.setOnLongClickListener(new CustomLongPressListener());
              initTuneCtrlViews(vi);
              vi.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
              mTvLayoutRoot.addView(vi);
              break;
            }
          case 9: {
              View vi = inflater.inflate(R.layout.vertical_rocker_layout, null);
              vi.setTag(m);

              vi.setId(m.getViewId());
              vi.setTranslationX(m.getX());
              vi.setTranslationY(m.getY());
              vi.setOnLongClickListener(new CustomLongPressListener());
              initRockerView(vi, null);
              vi.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));

              mTvLayoutRoot.addView(vi);
              break;
            }
          default:
            break;
        }

      }
      if (irdbdatasource != null) {
        irdbdatasource.close();
      }
    }

    Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
    // The dismiss broadcast is sent whether or not any rows were loaded, so whatever waits for it
    // is released in both cases.
    Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
    mContext.sendBroadcast(intent);
  }

  /* 
   * This method is used for measuring the height of the layout addedd to scroll view
   */
  private void computelayoutHeight() {
    // The needed height is the lowest child bottom, y plus height, with y including the
    // translation; the container gets that or heightmtv, whichever is larger. For example bottoms
    // 300 and 820 with heightmtv 700 give 820, and an empty pad gets 700.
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
      rlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
    }
    else {
      rlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightmtv);
    }
    mTvLayoutRoot.setLayoutParams(rlp);
    hght = (int) height;
  }

  @Override
  public void onActivityResult(final int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The hint and remove bars are resized to the normal bar's height on every result, before the
    // result code is checked.
    topHeight = topBarInclude.getHeight();
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
    topBarGreen.setLayoutParams(lp);

    RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
    topRemoveView.setLayoutParams(lpRemove);

    topBarGreenButton.setHeight(topHeight);

    Logger.log("My reswult");

    if (resultCode == Activity.RESULT_OK) {
      // Request 100 is the options menu: the action becomes currentSelectedOption and swiping is
      // turned off for DashboardActivity.
      if (requestCode == 100) {

        String result = data.getStringExtra("result");
        int caseValue = data.getIntExtra("actionType", -1);
        currentSelectedOption = caseValue;
        if (this.getActivity() instanceof DashboardActivity){
          ((DashboardActivity) this.getActivity()).swipeOff();
        }       
        switch (caseValue) {
          case 1:
            // Action 1 adds a view: add marks the drag that follows so its end returns the pad to
            // normal mode, and the options list opens under request 102 with a fresh view id.
            add = true;
            // This local shadows the field and takes the device code from the result.
            String mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
            // The id is derived by AppUtils from the device code and one more than the current
            // child count; with 12 children it is given 13.
            int mViewId = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
            
            if (mSetOfCodeId != null) {
              Bundle bundle = new Bundle();
              bundle.putInt(StringUtils.KEY_REQ, 102);
              bundle.putString("SetofCodesID", mSetOfCodeId);
              bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
              bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
              launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false, 102);
            }
           
            break;
          case 2:
            // Actions 2 to 5 only enter edit mode, disabling child clicks and showing a hint on
            // the green bar; the action itself runs on the next long press.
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

        }
        else if (result.equalsIgnoreCase(StringUtils.remoteOptions[1])) {

        }
        else if (result.equalsIgnoreCase(StringUtils.remoteOptions[2])) {

        }
        else if (result.equalsIgnoreCase(StringUtils.remoteOptions[3])) {

        }
        else if (result.equalsIgnoreCase(StringUtils.remoteOptions[4])) {

        }
      }
      else if (requestCode == 101) {
        // Request 101 returns text as label:codeset; for example A:B gives a button labelled A
        // with function ('A') in code set B.
        String result101 = data.getStringExtra("result");
        String[] resultArr = result101.split(":");

        Button btn = new Button(getActivity());
        btn.setText(resultArr[0]);
        btn.setHeight(height);
        btn.setWidth(width);
        btn.setId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
        // The new view is centred in the pad with integer division; a 1080-wide pad and a 200-wide
        // button give x 440.
        int centerX = (int) ((mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2));
        int centerY = (int) ((mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2));
        btn.setX(centerX);
        btn.setY(centerY);
        int bg = R.drawable.button_selector;
        btn.setBackgroundResource(bg);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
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
        String xy = (btn.getText() != null) ? (String) btn.getText() : "";
        m.setText(xy);
        m.setX((int) btn.getX());
        m.setY((int) btn.getY());
        m.setDisabled(0);
        btn.setTag(m);
        mTvLayoutRoot.addView(btn);
        // The row matches the tag: view type 1, not disabled, stored at the centred position.
        ContentValues cv = new ContentValues();
        cv.put("uniqueDeviceCode", mUniqueDeviceCode);
        cv.put("device", mDeviceType);
        cv.put("manufacturer", mBrandName);
        cv.put("codeset", resultArr[1]);
        cv.put("function", fun);
        cv.put("viewType", 1);
        cv.put("viewId", btn.getId());
        cv.put("text", xy);
        cv.put("x", btn.getX());
        cv.put("y", btn.getY());
        cv.put("disabled", 0);
        BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
        datasource.openW();
        datasource.insertDeviceActions(cv);
        datasource.close();
      }
      else if (requestCode == 102) {
        Log.v("", "************************** inside this again ***************** Receiver Fragment");
        if (data != null) {
          // Request 102 adds a control: type 2 is a vertical rocker built from the rocker result
          // string, type 3 a navigation pad, and any other value a macro button named in the
          // result.
          int requestedButtonToAdd = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
          final String codeIdOnResult = data.getStringExtra("SetIrCode");

          if (requestedButtonToAdd == 2) {
            String mVRockerSelectionResultData = data.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
            if (mVRockerSelectionResultData != null) {
              newViewAdded = addVerticalRockerToRemoteView(mVRockerSelectionResultData, codeIdOnResult);
            }
          }
          else if (requestedButtonToAdd == 3) {
            newViewAdded = addNavPadToRemoteView(codeIdOnResult);
          }
          else {
            String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
            String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
            int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);
            newViewAdded = createMacroButton(macroName, requestedButtonToAdd, uniqueDeviceCode, viewId);
          }

          if (newViewAdded != null) {
            // The new view's first touch starts its drag; the listener returns false, so other
            // touch handling still runs.
            newViewAdded.setOnTouchListener(new OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
                /*
                 * The first touch on the newly added view starts dragging it,
                 * then this listener removes itself.
                 */
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                  ClipData clipData = ClipData.newPlainText("", "");
                  // The dragged view itself is the drag's local state, which MyDragListener reads
                  // back with getLocalState.
                  newViewAdded.startDrag(clipData, new ViewDragShadowBuilder(newViewAdded), newViewAdded, 0);
                  // The real view is hidden while its shadow moves; the drop or drag end shows it
                  // again.
                  newViewAdded.setVisibility(View.INVISIBLE);
                  currentSelectedOption = -1;

                  newViewAdded.setOnTouchListener(null);
                }
                return false;
              }
            });

            ViewTreeObserver vto = newViewAdded.getViewTreeObserver();
            // The pre-draw listener waits until the new view is measured, so its size is known for
            // the drag lines. A view centred at 440,600 that is 200 by 120 gets lines ending at
            // 640,720.
            vto.addOnPreDrawListener(new OnPreDrawListener() {

              @Override
              public boolean onPreDraw() {
                mDragLinesView = new DragLinesView(mContext, newViewAdded, 8, mPaint);
                mDragLinesLay.addView(mDragLinesView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDragLinesView.updateXY(newViewAddedX + newViewAdded.getWidth(), newViewAddedY + newViewAdded.getHeight());
                AppUtils.disableChildClicks(mTvLayoutRoot);
                topBarGreen.setVisibility(View.VISIBLE);
                topBarInclude.setVisibility(View.GONE);
                topBarGreenButton.setText(getResources().getString(R.string.long_press_new_added_button));

                // Removing itself makes this run once; returning true lets the frame draw.
                newViewAdded.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
              }
            });

          }
        }
      }
      else if (requestCode == 103) {
        if (data != null) {
          // Request 103 is the remap result: types 0 and 1 re-enable the remembered view and clear
          // the disabled flag in its tag, and other types change nothing; no database row is
          // written here.
          int viewType = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
          if (disabledButton != null) {
            switch (viewType) {
              case 0:
              case 1:
                AppUtils.enableDrawable(disabledButton);
                ((MView) disabledButton.getTag()).setDisabled(0);
                break;
              case 2:
              case 3:
              case 4:
                break;

              default:
                break;
            }
          }
        }
      }
    }

  }

  private View createMacroButton(String macroName, int selectedOpt, String uniqueDeviceCode, int viewId) {
    // Builds a macro button centred in the pad, adds it and saves its row. Option 1 makes a small
    // button (view type 11, smallButton) and any other value a standard one (view type 1,
    // textButton).
    Button btn = new Button(getActivity());
    btn.setPadding(0, 0, 0, 0);
    btn.setText(AppUtils.getTruncatedString(macroName, false));
    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
    btn.setId(viewId);

    // Centring uses the standard button size even when the button is small.
    int centerX = (int) ((mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2));
    int centerY = (int) ((mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2));
    btn.setX(centerX);
    btn.setY(centerY);
    newViewAddedX = centerX;
    newViewAddedY = centerY;
    int bg = R.drawable.button_selector;
    if (selectedOpt == 1) {
      bg = R.drawable.small_btn_selector;
      btn.setHeight(height_small);
      btn.setWidth(width_small);
    }
    else {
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
    // The tag is marked as a macro, so the row is saved with isMacroElement 1 and the button uses
    // the macro click listener.
    macroView.hasButtonTypeMacro(true);
    macroView.setBackground(bg);
    macroView.setManufacturer(mBrandName);
    macroView.setCodeset(mSetOfCodeId);
    // The macro's function is its untruncated name, while the visible text is the truncated form.
    macroView.setFunction(macroName);
    if (selectedOpt == 1) {
      macroView.setViewType(11);
      macroView.setButtonType("smallButton");
    }
    else {
      macroView.setViewType(1);
      macroView.setButtonType("textButton");
    }

    macroView.setViewId(viewId);
    String xy = AppUtils.getTruncatedString(macroName, false);
    macroView.setText(xy);

    macroView.setX((int) btn.getX());
    macroView.setY((int) btn.getY());
    macroView.setDisabled(0);
    btn.setTag(macroView);
    mTvLayoutRoot.addView(btn);

    // The row is stored at the centred position right away. A later drop updates x and y through
    // renameView.
    insertMacroInRemotesOptionTable(macroView, btn);

    return btn;
  }


  @Override
  public void onDestroy() {
    // A macro still sending commands is paused when the fragment is destroyed; macroHandler is
    // null until a macro button has been clicked.
    super.onDestroy();
    if (macroHandler != null) {
      macroHandler.pauseOnGoingMacroOperation();
    }

  }

  private void insertMacroInRemotesOptionTable(final MView macroView, final View macroButtonView) {
    // Device code, function, view type and text come from the tag, but the code set is always the
    // fragment's and the position is read from the button.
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
    cv.put("isMacroElement", (macroView.isButtonTypeMacro() ? 1 : 0));
    BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
    datasource.openW();
    datasource.insertDeviceActions(cv);
    datasource.close();
  }

  private View addNavPadToRemoteView(String codeIdOnResult) {
    // Builds a navigation pad centred with the standard button offsets, placed by translation,
    // tagged with code set codeIdOnResult and text OK, then saved with function nav function.
    LayoutInflater inflater = this.getActivity().getLayoutInflater();
    int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
    int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);

    View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
    MView m = new MView();
    m.setUniqueDeviceCode(mUniqueDeviceCode);
    m.setDevice(mDeviceType);
    m.setBackground(0);
    m.setManufacturer(mBrandName);
    m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1));
    m.setViewType(5);
    int centerX = (int) ((mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2));
    int centerY = (int) ((mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2));
    m.setX(centerX);
    m.setY(centerY);
    newViewAddedX = centerX;
    newViewAddedY = centerY;
    m.setText("OK");
    m.setCodeset(codeIdOnResult);
    m.setButtonType("padButton");

    vi.setId(m.getViewId());
    vi.setTranslationX(m.getX());
    vi.setTranslationY(m.getY());
    vi.setLayoutParams(new LayoutParams(widthDp, heightDp));
    vi.setOnLongClickListener(new CustomLongPressListener());

    vi.setTag(m);
    mTvLayoutRoot.addView(vi);
    // The IR database is opened only around initNavViews, which queries it to disable directions
    // without codes.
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
    // The rocker string is split on colons; the third part is the label, and initRockerView takes
    // the first two as the up and down functions.
    String[] rockerFunArr = rockerFunctions.split(":");
    View btn = getActivity().getLayoutInflater().inflate(R.layout.vertical_rocker_layout, null);
    TextView text = ((TextView) btn.findViewById(R.id.rocker_name_txt));
    String text_str = (String) rockerFunArr[2];
    text.setText(AppUtils.getTruncatedString(text_str, true));
    int centerX = (int) ((mTvLayoutRoot.getMeasuredWidth() / 2) - (width / 2));
    int centerY = (int) ((mTvLayoutRoot.getMeasuredHeight() / 2) - (height / 2));
    // Unlike the navigation pad, the rocker is placed with setX and setY, and its row stores those
    // values.
    btn.setX(centerX);
    btn.setY(centerY);
    newViewAddedX = centerX;
    newViewAddedY = centerY;
    btn.setOnLongClickListener(new CustomLongPressListener());

    int id = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount() + 1);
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
    text_str = AppUtils.getTruncatedString(text_str, true);
    m.setText(text_str);
    m.setCodeset(codeIdOnResult);
    m.setButtonType("rockerButton");
    // The tag must be set before initRockerView, which reads the functions and label from it.
    btn.setTag(m);

    irdbdatasource = IRDbSingletone.getObject(getActivity());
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
    // The row stores the untruncated label, while the tag and the view hold the truncated one.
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
    // Icon and label both come from the tag; the icon is a text glyph set on a TextView.
    MView m = (MView) root.getTag();
    mIconImage = ((TextView) root.findViewById(R.id.icon_image));
    mIconText = ((TextView) root.findViewById(R.id.icon_text));
    mIconImage.setText(m.getIcon());
    mIconText.setText(m.getText());
    mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
  }

  /* This method is used initialize vertical rocker buttons
   */
  private void initRockerView(View root, String codeIdOnResult) {
    MView m = (MView) root.getTag();
    // The tag's function holds up:down; for example VOLUME UP:VOLUME DOWN:Vol tags the arrows
    // ('VOLUME UP') and ('VOLUME DOWN'), the same form the IR lookups use.
    String[] functionTitleArr = m.getFunction().split(":");
    mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
    mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
    TextView text = ((TextView) root.findViewById(R.id.rocker_name_txt));

    text.setText(m.getText());
    text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    text.setMaxLines(1);
    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActivity().getResources().getInteger(R.integer.button_text_size));
    mRockerUp.setOnClickListener(mCtrlBtnListener);
    mRockerDown.setOnClickListener(mCtrlBtnListener);
    mRockerUp.setTag("('" + functionTitleArr[0] + "')");
    mRockerDown.setTag("('" + functionTitleArr[1] + "')");

    int isDisabled;
    // Null falls back to the fragment's code set, as for navigation pads loaded from the database.
    if (codeIdOnResult == null) {
      codeIdOnResult = mSetOfCodeId;
    }

    isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mRockerUp.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mRockerUp);
    isDisabled = (irdbdatasource.getIRCode1(codeIdOnResult, (String) mRockerDown.getTag()) != null) ? 0 : 1;
    AppUtils.checkViewDisability(isDisabled, mRockerDown);
  }

  /* 
   * OnClickListener for the plain remote buttons
   */
  OnClickListener mButtonListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // The sound plays first; the task then shows and hides the progress dialog and opens the
      // input list only for functions containing INPUT.
      AppUtils.playSound(getActivity(), v);
      MView mv = (MView) v.getTag();
      InputReceiverAsync async = new InputReceiverAsync(mv);
      async.execute();

    }
  };
  /* 
   * OnClickListener for control of navigation, vertical rockers & Voulme _Tune Buttons
   */
  OnClickListener mCtrlBtnListener = new OnClickListener() {
    public void onClick(final View v) {

      // The function comes from the pressed arrow's tag and the code set from its parent's MView
      // tag, so each arrow must be a direct child of the tagged control.
      function = (String) v.getTag();
      ViewGroup view = (ViewGroup) v.getParent();
      MView mView = (MView) view.getTag();
      String codeId = mView.getCodeset();
      AppUtils.playSound(getActivity(), v);
      if (function != null) {
        // SendIRcode gets the code set, the function, the brand and this fragment as the callback,
        // with the pressed view.
        new SendIRcode(mContext, codeId, function, mBrandName, callBack, v);
      }
    }
  };

  /*
   * OnClickListener for macro buttons, flips the toggle mode after each press
   */
  OnClickListener mMacroItemClickListener = new OnClickListener() {
    MView mv;

    @Override
    public void onClick(final View v) {
      // The toggle is flipped after the runnable is posted but before it runs, so the runnable
      // sees the new state: a press on a button with toggle off reaches MacroHandler with true.
      mv = (MView) v.getTag();
      Runnable macroRunnable = new Runnable() {
        @Override
        public void run() {
          MView mv = (MView) v.getTag();
          // Input-scroll macros that are not disabled open the input list; all others go to a new
          // MacroHandler, kept in the field so onDestroy can pause it.
          if (mv.getFunction().contains("('INPUT NEXT','INPUT SCROLL')") && mv.getDisabled() != 1) {
            InputReceiverAsync async = new InputReceiverAsync(mv);
            async.execute();
          }
          else {
            macroHandler = new MacroHandler(getActivity(), mv.isToggleModeActive(), callBack, v);
            macroHandler.sendMacroCommandToReceiever(v);
          }
        }
      };
      // The runnable is posted to a Handler made on the click thread, so it runs after this click
      // handler returns.
      new Handler().post(macroRunnable);
      if (mv.isToggleModeActive()) {
        mv.setToggleModeActive(false);
      }
      else {
        mv.setToggleModeActive(true);
      }
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      // The green bar's button leaves edit mode the same way the back key does.
      case R.id.top_bar_green_button:
        topBarGreen.setVisibility(View.GONE);
        topBarInclude.setVisibility(View.VISIBLE);
        currentSelectedOption = -1;
        AppUtils.enableChildClicks(mTvLayoutRoot);
        
        if (this.getActivity() instanceof DashboardActivity) {
          ((DashboardActivity) this.getActivity()).swipeOn();
        }
        break;
      case R.id.settings_btn:
        // Resolves the settings callback lazily from the activity when the constructor did not
        // supply one.
        if (settingsCallBack == null && getActivity() instanceof ISettingsCallBack) {
          settingsCallBack = (ISettingsCallBack) getActivity();
        }
        if (settingsCallBack != null) {
          settingsCallBack.onSettingsClickCallBack();
        }
        break;
      case R.id.top_menu:
        // The menu opens the options list under request 100, whose result sets the edit action.
        setTutorialViewsVisibility();
        
        Bundle bundle = new Bundle();
        bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
        bundle.putInt(StringUtils.KEY_REQ, 2);
        launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false, 100);
        break;
    }
  }

  class MyDragListener implements OnDragListener {

    @Override
    public boolean onDrag(final View v, DragEvent event) {
      // The local state is the dragged view, set by startDrag in the long-press and first-touch
      // handlers.
      View view = (View) event.getLocalState();
      switch (event.getAction()) {
        case DragEvent.ACTION_DRAG_EXITED:

          // Leaving the pad hides the drag lines; in move mode it starts auto-scroll, up when the
          // finger is within 100 pixels of the visible top (mY 1300 with scroll 1250 gives 50),
          // otherwise down.
          mDragLinesView.setVisibility(View.INVISIBLE);
          Log.v("TESTT", "ACTION_DRAG_EXITED" + scrollView.getScrollY() + "==mY==" + mY + "==startY==" + startY);
          if (!deleteView) {

            if (mY - scrollView.getScrollY() < 100) {
              Log.v("", "ACTION_DRAG_EXITED TOP");

              scrollLoop = true;
              // The thread checks the clock in a loop and posts a 5-pixel scroll about every 20 ms
              // until scrollLoop is cleared by a drag start, entry or end.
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
            }
            else {
              Log.v("", "ACTION_DRAG_EXITED BOTTOM");
              final int dragViewHeight = view.getHeight();
              // Near the bottom of the content the pad grows by one dragged-view height: a
              // 2000-pixel pad and a 150-pixel view grow to 2150 once mY passes 1850.
              if (mY > mTvLayoutRoot.getHeight() - dragViewHeight) {
                if (spaceExpand == false) {
                  int parentHeight = mTvLayoutRoot.getHeight() + dragViewHeight;
                  FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mTvLayoutRoot.getLayoutParams();
                  rl.height = parentHeight;
                  mTvLayoutRoot.setLayoutParams(rl);
                  new Thread(new Runnable() {
                    @Override
                    public void run() {
                      // After about 100 ms the thread posts a single scroll by the dragged view's
                      // height, then stops.
                      long time = System.currentTimeMillis();
                      boolean loop = true;
                      while (loop) {
                        if (System.currentTimeMillis() - time > 100) {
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
              else {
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
        case DragEvent.ACTION_DRAG_STARTED:
          Log.v("TESTT", "ACTION_DRAG_STARTED");
          // The view is remembered so drag end can delete it; the flags and the last position are
          // reset for this drag.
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

          // The delete line is the scroll offset plus half the dragged view's height: scroll 400
          // and height 120 give 460, so y 450 marks the view for removal and turns the bar red.
          removeViewAt = (int) (scrollView.getScrollY() + heightOfView / 2);
          Log.v("viewY===", "ACTION_DRAG_LOCATION" + heightOfView);
          Log.v("eventY===", "ACTION_DRAG_LOCATION ==" + mY);
          Log.v("dragcalY===", "ACTION_DRAG_LOCATION" + removeViewAt);
          Log.v("deleteView===", "ACTION_DRAG_LOCATION" + deleteView);
          if (deleteView) {
            if (mY <= removeViewAt) {
              remove = true;
              topRemoveView.setBackgroundResource(R.color.red);
            }
            else {
              remove = false;
              topRemoveView.setBackgroundResource(R.color.gray);
            }
          }
          // Drag lines follow the finger in both modes; in delete mode the lines view exists but
          // is hidden.
          mDragLinesView.updateXY(mX, mY);
          break;

        case DragEvent.ACTION_DRAG_ENTERED:
          startY = mY;
          // Coming back over the pad stops any auto-scroll.
          scrollLoop = false;
          if (!deleteView)
            mDragLinesView.setVisibility(View.VISIBLE);

          Log.v("TESTT", "ACTION_DRAG_ENTERED");
          break;

        case DragEvent.ACTION_DROP:
          onDropCalled = true;
          Log.i("TESTT", "ACTION_DROP");
          // The drop places the view's bottom-right corner at the finger: a drop at 600,900 with a
          // 200 by 120 view gives 400,780.
          float cal_x = mX - view.getMeasuredWidth();
          float cal_y = mY - view.getMeasuredHeight();
          Display display = getActivity().getWindowManager().getDefaultDisplay();
          v.measure(display.getWidth(), display.getHeight());

          // remove is cleared after deleting so drag end does not delete the same view again.
          if (deleteView && remove) {
            removeViewFromLayout(view);
            remove = false;
          }
          else {

            int displayWidth = display.getWidth();
            
            int displayHeight = mTvLayoutRoot.getHeight();

            // Check down keys availability
            boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            int displaySoftKeyHeight = 0;
            // Without a hardware menu key, 25 pixels are kept free at the bottom.
            if (!hasMenuKey) {
              displaySoftKeyHeight = 25;
            }
            int softKeysHeight = getResources().getDrawable(R.drawable.bottom_bar).getIntrinsicHeight();

            mDragLinesLay.removeAllViews();
            if (!deleteView) {
              // The drop is accepted from 12 pixels past the left edge to 12 past the right, and
              // from 8 above the top to the pad height minus the view height and the soft-key
              // margin; other drops put the view back where it was with a toast.
              if ((int) cal_x > -12 && (int) cal_x < displayWidth - view.getMeasuredWidth() + 12 && (int) cal_y > -8 && (int) cal_y < displayHeight - view.getMeasuredHeight() - displaySoftKeyHeight) {
                view.setTranslationX(cal_x);
                view.setTranslationY(cal_y);
                view.setVisibility(View.VISIBLE);
                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();
                ContentValues cv = new ContentValues();
                cv.put("x", cal_x);
                cv.put("y", cal_y);
                getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
                // The new position is written as translation values, matching how loadViewFromDb
                // restores it. The row is keyed by unique device code and view id.
                datasource.renameView(cv, ((MView) view.getTag()).getUniqueDeviceCode(), view.getId());
                datasource.close();
                getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
              }
              else {
                view.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "View cannot be dropped out of bounds.", Toast.LENGTH_SHORT).show();
              }
            }
          }
          break;
        case DragEvent.ACTION_DRAG_ENDED:
          Log.i("TESTT", "ACTION_DRAG_ENDED");
          // A remove flag still set at drag end deletes the remembered view, so a drag ending over
          // the delete zone without a drop on the pad still deletes it.
          if (remove) {

            removeViewFromLayout(viewToDelete);
          }
          scrollLoop = false;
          view.setVisibility(View.VISIBLE);
          mDragLinesLay.removeAllViews();
          // Edit mode stays on after each drag with the hint bar shown; only a drag of a newly
          // added view (add set) returns to the normal bar.
          topBarGreen.setVisibility(View.VISIBLE);
          topRemoveView.setVisibility(View.GONE);
          topRemoveView.setBackgroundResource(R.color.gray);
          remove = false;
          if (add && getActivity() instanceof DashboardActivity) {
            ((DashboardActivity) getActivity()).swipeOn();
            topBarGreen.setVisibility(View.GONE);
            topBarInclude.setVisibility(View.VISIBLE);
          }
          add = false;
          break;
      }
      // Accepting every event keeps the pad receiving all events of the drag.
      return true;
    }
  }

  /**
   * Written on the main thread and read by the scroll threads, hence volatile.
   */
  volatile boolean scrollLoop = false;
  int startY = 0;
  View viewToDelete = null;
  private int mX;
  private int mY;
  private boolean onDropCalled = false;
  /**
   * Set during drag location in delete mode and consumed by the drop or the drag end.
   */
  private boolean remove = false;

  /**
   * Set by menu action 1 so the next drag end leaves edit mode.
   */
  private boolean add = false;

  private MacroHandler macroHandler;

  private final class CustomLongPressListener implements OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
      // Long presses act only in an edit mode, and every long press is consumed so no click
      // follows it.
      if (currentSelectedOption != -1) {
        switch (currentSelectedOption) {
          // For Move the button.
          case 2:
            ClipData clipData = ClipData.newPlainText("", "");
            view.startDrag(clipData, new ViewDragShadowBuilder(view), view, 0);
            view.setVisibility(View.INVISIBLE);
            topBarInclude.setVisibility(View.GONE);
            topBarGreen.setVisibility(View.VISIBLE);
            // Once a move starts the option becomes 1, which the switch ignores.
            currentSelectedOption = 1;
            mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
            mDragLinesLay.addView(mDragLinesView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            break;
          // For delete the button.
          case 3:
            ClipData clipData1 = ClipData.newPlainText("", "");
            view.startDrag(clipData1, new ViewDragShadowBuilder(view), view, 0);
            view.setVisibility(View.INVISIBLE);
            topBarInclude.setVisibility(View.GONE);
            topBarGreen.setVisibility(View.GONE);
            topRemoveView.setVisibility(View.VISIBLE);
            currentSelectedOption = 2;
            mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
            mDragLinesLay.addView(mDragLinesView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // In delete mode the lines view is still created because the drag listener updates it,
            // but it stays hidden.
            mDragLinesView.setVisibility(View.GONE);
            break;
          // For rename the button
          case 4:
            // Rename opens the dialog and at once leaves edit mode; the dialog then saves the
            // name.
            showRenameDialog(view);
            if (getActivity() instanceof DashboardActivity) {
              ((DashboardActivity) getActivity()).swipeOn();
            }
            AppUtils.enableChildClicks(mTvLayoutRoot);
            topBarGreen.setVisibility(View.GONE);
            topBarInclude.setVisibility(View.VISIBLE);
            break;
          case 5:
            // Remap hands the view to onClickRemap, which leaves edit mode and checks that it is a
            // macro button.
            onClickRemap(view);
            topBarGreen.setVisibility(View.GONE);
            topBarInclude.setVisibility(View.VISIBLE);
            if (getActivity() instanceof DashboardActivity) {
              ((DashboardActivity) getActivity()).swipeOn();
            }
            break;

          default:
            break;

        }
      }
      return true;
    }
  }

  private class InputReceiverAsync extends AsyncTask<Void, Void, Integer> {
    
    /**
     * The constructor copies the function into the shared field that the background and
     * post-execute steps read.
     */
    public InputReceiverAsync (MView mv) {
     if(mv != null){
       function = mv.getFunction();
     }
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();

      // The shared dialog is shown only when not already showing, so overlapping tasks share it.
      if (!dialog.isShowing()) {
        dialog.show();
      }
    }

    @Override protected Integer doInBackground(Void... params) {
      // Only the exact input-scroll function loads the list from the IR database on the background
      // thread.
      if (function.contains("('INPUT NEXT','INPUT SCROLL')")) {
        fetchInputs();
      }
      return null;
    }

    @Override protected void onPostExecute(Integer result) {
      super.onPostExecute(result);
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      // Any function containing INPUT opens the inputs screen, passing whatever itemsList holds:
      // the fresh list, one from an earlier fetch, or null.
      if (function.contains("INPUT")) {
        Bundle b = new Bundle();
        b.putSerializable(StringUtils.KEY_INPUT_LIST, itemsList);
        launchActFromFragment(ReceiverInputsDialogActivity.class, b, false);
      }

    }

  }

  @Override
  public void noIRCodeCallBack(final View view) {
    // When a function has no IR code, the user is offered a remap; confirming runs onClickRemap on
    // the pressed view, and declining does nothing.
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
