package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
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
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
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
public class DvdBlueRayRemoteFragment  extends BaseFragment implements DB, ViewTags, OnClickListener, TagConstants, IDontKnowIRCodeCallBack{
	private FragmentActivity mContext;
	private Bundle mBundle;
	private Paint 	mPaint;
	private RelativeLayout mDragLinesLay;
	private DragLinesView  mDragLinesView;
	private TextView mTitleTv;
	private TextView mIconImage, mIconText;
	private ImageView mMenuButton; 
	private boolean spaceExpand=false;
	private RelativeLayout mTvLayoutRoot, topBarInclude;
	private IDontKnowIRCodeCallBack callBack;
	private int height, width,height_small,width_small, heightOfView,heightmtv=0;
	private ImageView mNavLeft, mNavRight,mNavUp,mNavDown;
	private ImageView mRockerUp,mRockerDown;
	private ImageView mSettingsBtn,mRemoveBtn;
	private TextView okTv;
	private String mUniqueDeviceCode,mDeviceType, mBrandName,mSetOfCodeId ;
	Resources r = null;
	HashMap<String,String> functionsMap = new HashMap<String,String>();
	IRDbSingletone irdbdatasource = null;
	String function=null;
	private Button mTopMenu=null;
	private View disabledButton=null;
	
	boolean deleteView=false;
	private FrameLayout topBarGreen,topRemoveView;
	private Button topBarGreenButton;
	ScrollView scrollView;
	
	/**
	 * The framework uses this constructor when re-creating the fragment; settingsCallBack then
	 * stays null.
	 */
	public DvdBlueRayRemoteFragment(){
		
	}

	public DvdBlueRayRemoteFragment(ISettingsCallBack callbacks) {
		this.settingsCallBack=callbacks;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = this.getActivity().getResources();
	}
	ISettingsCallBack settingsCallBack;
	
	public static DvdBlueRayRemoteFragment newInstance(Bundle args, ISettingsCallBack callback) {
		DvdBlueRayRemoteFragment fragmentFirst = new DvdBlueRayRemoteFragment(callback);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (FragmentActivity) this.getActivity();
		callBack = this;
		mBundle = getArguments();
		if(mBundle!=null){
			mUniqueDeviceCode = mBundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
			mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
			mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
		}
		initRemoteSources();
		View view = inflater.inflate(R.layout.dvd_layout, null);
		initViews(view);
		mPaint = AppUtils.getPaint(getActivity());
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// Back is handled on ACTION_DOWN only. While the green bar is shown it leaves edit mode.
		// Otherwise it closes the Bluetooth connections panel, then the options panel, and only
		// then asks to exit. Returning false lets the key event continue.
		view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    	if(topBarGreen.isShown()){
                    		if(getActivity() instanceof DashboardActivity)
							((DashboardActivity)getActivity()).swipeOn();
                    		currentSelectedOption=-1;
							AppUtils.enableChildClicks(mTvLayoutRoot);
							topBarGreen.setVisibility(View.GONE);
							topBarInclude.setVisibility(View.VISIBLE);
							mDragLinesLay.removeAllViews();
                    	}else{
                    		if(((DashboardActivity)getActivity()).mBlutoothConnsLayout.getVisibility() == View.VISIBLE){
                    			((DashboardActivity)getActivity()).bluetoothConnectionsOutAnim();
                    		}else if(((DashboardActivity)getActivity()).mBlutoothOptionsLayout.getVisibility() == View.VISIBLE){
                    			((DashboardActivity)getActivity()).bluetoothOptionsOutAnim();
                    		}else{
                    			AppUtils.showDialogToExitApplication("Exit Application?", "", true, getActivity());
                    		}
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
	 * The root height seen at first layout is kept in heightmtv and later serves as the minimum
	 * content height. A device with no stored rows is seeded from the XML layout. Otherwise it is
	 * built from the database.
	 */
	private void LoadRemoteData() {
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
	        @Override 
	        public void onGlobalLayout() { 
	    // The listener removes itself so only the first layout height is recorded.
	    heightmtv=mTvLayoutRoot.getHeight();
	    ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver(); 
	            obs.removeGlobalOnLayoutListener(this); 
	        } 
	    });
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
		boolean isadded = datasource.isRemoteDeviceAdded(mUniqueDeviceCode);
		datasource.close();
		
		Logger.error("LoadRemoteData  isadded :: " + isadded + "mSetOfCodeId :: "+ mSetOfCodeId);
		if(!isadded){
			loadViewFromXML() ;
		} else {
			Logger.log("LoadRemoteData loadViewFromDb mSetOfCodeId" + mSetOfCodeId + "  mBrandName " + mBrandName );
			loadViewFromDb();
		}
		
	}

	private void initRemoteSources() {
		functionsMap =KeyCodesUtils.getInstance(this.getActivity()).getKeysMap();
	}
	
	/**
	 * Each control's tag is its function in the form "('NAME')". The same string is sent on click
	 * and used to look up the IR code. irdbdatasource must be open before this call.
	 */
	private void initNavViews(View vi,String codeIdOnResult ) {
		MView m = (MView) vi.getTag();
		mNavUp = (ImageView) vi.findViewById(R.id.top_nav_btn);
		mNavDown = (ImageView) vi.findViewById(R.id.bottom_nav_btn);
		mNavLeft = (ImageView) vi.findViewById(R.id.left_nav_btn);
		mNavRight = (ImageView) vi.findViewById(R.id.right_nav_btn);
		okTv = (TextView)vi.findViewById(R.id.ok_tv);
		
		mNavUp.setOnClickListener(mCtrlBtnListener);
		mNavDown.setOnClickListener(mCtrlBtnListener);
		mNavLeft.setOnClickListener(mCtrlBtnListener);
		mNavRight.setOnClickListener(mCtrlBtnListener);
		okTv.setOnClickListener(mCtrlBtnListener);
		
		mNavUp.setTag("(\'CURSOR UP')");
		mNavDown.setTag("(\'CURSOR DOWN')");
		mNavLeft.setTag("(\'CURSOR LEFT')");
		mNavRight.setTag("(\'CURSOR RIGHT')");
		okTv.setTag("(\'CURSOR ENTER')");
		// A null code set id falls back to the fragment's own code set.
		if(codeIdOnResult==null)
			codeIdOnResult = mSetOfCodeId;
		
		// The view's disabled state is 0 when an IR code exists for the function and 1 when none
		// does.
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,(String) mNavUp.getTag()) != null ? 0:1, mNavUp);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,(String) mNavDown.getTag()) != null ? 0:1, mNavDown);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,(String) mNavLeft.getTag()) != null ? 0:1, mNavLeft);
		AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,(String) mNavRight.getTag()) != null ? 0:1, mNavRight);
		
		
	}
	
	/**
	 * A nav pad (type 5) maps to button type 3 and a rocker (type 9) to 2, matching the values
	 * read back for request 102. Everything else maps to 0. Only macro buttons open the editor.
	 * The button is remembered so the 103 result can re-enable it.
	 */
	public void onClickRemap(View view){
		currentSelectedOption=-1;
		AppUtils.enableChildClicks(mTvLayoutRoot);
		int position = 0;
		MView mv = (MView) view.getTag();
		if(mv.getViewType()==5){
			position=3;
		}else if(mv.getViewType() == 9){
			position=2;
		}
		if(mv.isButtonTypeMacro()){
			Intent intentSelectedButtonType = new Intent(getActivity(),MacrosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(StringUtils.KEY_REQ, 103);
			bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mv.getUniqueDeviceCode());
			bundle.putInt(StringUtils.KEY_VIEW_ID,mv.getViewId());
			bundle.putBoolean(StringUtils.KEY_REMAP, true);
			bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
			disabledButton = view;
			intentSelectedButtonType.putExtras(bundle);
			startActivityForResult(intentSelectedButtonType,103);
		}else{
			Toast.makeText(getActivity(), "Not a macro button", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The database row is deleted before the view is detached. The parent must be a
	 * RelativeLayout.
	 */
	public void removeViewFromLayout(View viewToDelete){
		removeViewFromDB(viewToDelete);
		RelativeLayout parent = (RelativeLayout) viewToDelete.getParent();
		parent.removeView(viewToDelete);
            parent.invalidate();
	}
	public void removeViewFromDB(View view){
		MView mv =(MView) view.getTag();
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.deleteView(mv.getUniqueDeviceCode(), mv.getViewId());
		datasource.close();
		// Every persisted layout change sets the "switch" flag in the "Cloud" preferences.
		getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
	}
	/**
	 * The bitmap sizes of the button backgrounds set the sizes of every generated button.
	 */
	private void initViews(View view) {
		
		initTutorialViews(view,mBundle);
		BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_bg);
		height = btn_bgImg.getBitmap().getHeight();
	    width = btn_bgImg.getBitmap().getWidth();
	    
	    BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.small_btn);
		height_small = small_btn_bgImg.getBitmap().getHeight();
	    width_small = small_btn_bgImg.getBitmap().getWidth();
	    
	    topBarGreen=(FrameLayout) view.findViewById(R.id.top_bar_green);
	 topBarInclude=(RelativeLayout) view.findViewById(R.id.toobar_alert_root);
	    topBarGreenButton=(Button) view.findViewById(R.id.top_bar_green_button);
	    topRemoveView=(FrameLayout) view.findViewById(R.id.top_bar_remove);
	    topBarGreenButton.setOnClickListener(this);
	    
	    mRemoveBtn=(ImageView)view.findViewById(R.id.top_bar_remove_icon);
	    
	    scrollView=(ScrollView) view.findViewById(R.id.scroll);
	     scrollView.setSmoothScrollingEnabled(true);
	     int[] paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
	     scrollView.setPadding(paddingsToSupportIphone[0], paddingsToSupportIphone[1], 0, 0);
		mTvLayoutRoot = (RelativeLayout) view.findViewById(R.id.dvd_layout_root);
		mTvLayoutRoot.setOnDragListener(new CustomDragListener());
		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
		mMenuButton = (ImageView) view.findViewById(R.id.top_menu);
		mMenuButton.setOnClickListener(this);
		mSettingsBtn=(ImageView)view.findViewById(R.id.settings_btn);
		mSettingsBtn.setOnClickListener(this);
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		mTopMenu = (Button)view.findViewById(R.id.dvd_topme_btn);
		
		if(mDeviceType!=null && mBrandName!=null)
		mTitleTv.setText(mBrandName + " " + mDeviceType);
		
	}

	/**
	 * Buttons are renamed directly. In compound views, every child that is neither a
	 * CustomIconTextView nor an ImageView is renamed, and its row is updated once per such child.
	 * A blank or whitespace-only name only shows a toast and writes nothing. Both buttons reset
	 * the selected option.
	 */
	public void showRenameDialog(final View view) {
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.dialog_input1, null);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setMessage("Enter new name").setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				String name = userInput.getText().toString().trim();
				if(name != null && name.length()>0 ){
					if(view instanceof Button){
						((Button) view).setText(name);
						BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
						datasource.openW();
						ContentValues cv=new ContentValues();
						cv.put("text", name);
						getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
						MView m = (MView) view.getTag();
						datasource.renameView(cv,m.getUniqueDeviceCode(),m.getViewId());
						datasource.close();
						m.setText(name);
					}else{
						MView mView = (MView) view.getTag();
						Log.e("View Type", "" + mView.getViewType());
						for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
							View viewText = ((ViewGroup)view).getChildAt(i);
							if(!(viewText instanceof CustomIconTextView) && !(viewText instanceof ImageView)){
								((TextView)viewText).setText(name);
								BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
								datasource.openW();
								ContentValues cv=new ContentValues();
								cv.put("text", name);
								getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
								datasource.renameView(cv,mView.getUniqueDeviceCode(),mView.getViewId());
								datasource.close();
								mView.setText(name);
							}
						}
					}
					dialog.cancel();
				}else{
					Logger.toast(getActivity(), getString(R.string.please_enter_valid_input));
				}
				currentSelectedOption=-1;
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				currentSelectedOption=-1;
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	
	}

	String getFunction(View v){
		if(v instanceof Button){
		}
		
		return null;
	}
	private boolean onDropCalled = false; 
	/**
	 * This first-run seeding waits for layout so that getX and getY hold the positions from the
	 * XML layout. Each child of the layout is saved as one device-action row, with its child index
	 * as the view id. The rows are then reloaded through loadViewFromDb, and the listener removes
	 * itself so seeding runs once.
	 */
	private void loadViewFromXML() {
		
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
	        @Override 
	        public void onGlobalLayout() { 
	        	irdbdatasource = IRDbSingletone.getObject(DvdBlueRayRemoteFragment.this.getActivity());
	    		if(irdbdatasource!=null)
	    		irdbdatasource.openR();
	            BridanoDBSingleton datasource=new BridanoDBSingleton(DvdBlueRayRemoteFragment.this.getActivity());
	    		datasource.openW();
	    		for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
	    			ArrayList<String> irCodeandRepeatcount = null;
	    			// The text of the j-th child goes to slot j, so compound views are expected to
	    			// hold at most two children.
	    			String[] buttonText	= new String[2]; // 0- icon, 1-text 
					View childView = mTvLayoutRoot.getChildAt(i);
					childView.setOnLongClickListener(new CustomLongPressListener());
					int viewType = 1;
					if(childView instanceof Button) {
						Logger.log("***** "+childView.getX());
						viewType = 1;
						childView.setOnClickListener(mButtonListener);
					}else if(childView.getId() == R.id.nav_lay){
						viewType = 5;

					}
					Logger.log("***** "+childView.getX() + " viewType " + viewType + " viewId " + childView.getId());
					if(childView instanceof Button){ 
							buttonText[0]= ((Button) childView).getText().toString();}
					else{
					for (int j = 0; j < ((ViewGroup)childView).getChildCount(); j++) {
						View viewText = ((ViewGroup)childView).getChildAt(j);
						if((viewText instanceof TextView) && (childView.getId() != R.id.nav_lay)){
							buttonText[j] =((TextView)viewText).getText().toString(); 
						}
					}}
					ContentValues cv=new ContentValues();
					cv.put("uniqueDeviceCode", mUniqueDeviceCode);
					cv.put("device", mDeviceType);
					cv.put("manufacturer", mBrandName);
					cv.put("codeset", mSetOfCodeId);
					// View ids here follow child order and start at 0.
					cv.put("viewId", i);
					cv.put("x", childView.getX());
					cv.put("y", childView.getY());
					
					if(viewType==1){
						Resources r=DvdBlueRayRemoteFragment.this.getActivity().getResources();
			        	String buttonName="";
			        	// Known button ids map to a localized name, and that name is the key into
			        	// functionsMap. Unknown buttons use their own label as the key.
			        	switch (childView.getId()) {
			        	case R.id.eject_btn:
			        		buttonName=r.getString(R.string.text_eject);
							break;
						case R.id.forward_btn:
							buttonName=r.getString(R.string.text_forward);
							break;
						case R.id.next_btn:
							buttonName=r.getString(R.string.text_next);
							break;
						case R.id.pause_btn:
							buttonName=r.getString(R.string.text_pause);
							break;
						case R.id.play_btn:
							buttonName=r.getString(R.string.text_play);
							break;
						case R.id.power_btn:
							buttonName=r.getString(R.string.text_power);
							break;
						case R.id.previous_btn:
							buttonName=r.getString(R.string.text_Pre);
							break;
						case R.id.record_btn:
							buttonName=r.getString(R.string.text_record);
							break;
						case R.id.rewind_btn:
							buttonName=r.getString(R.string.text_rewind);
							break;
						case R.id.stop_btn:
							buttonName=r.getString(R.string.text_stop);
							break;
						default:
							if(childView instanceof Button)
								buttonName=(String)((Button)childView).getText();
							break;
						}
			        	if(buttonName!=null){
			        		cv.put("function", functionsMap.get(buttonName));
			        		Logger.log("button name " + functionsMap.get(buttonName));
				        	irCodeandRepeatcount = irdbdatasource.getIRCodeAndRepeatCount(mSetOfCodeId,functionsMap.get(buttonName) ,false);
							// A null lookup result means no IR code exists for this code set, so
							// the row is stored as disabled (1).
							cv.put("disabled", irCodeandRepeatcount == null ? 1 : 0);
							cv.put("isMacroElement", 1);
			        	}	
						
					}
					cv.put("viewType", viewType);
					if(buttonText!=null){
						// When slot 1 is filled, slot 0 is the icon and slot 1 the text. Otherwise
						// slot 0 is the plain text.
						if(buttonText[1]!=null){
							String s=buttonText[0];
							cv.put("icon",	buttonText[0] );
							cv.put("text",	buttonText[1] );
						}else{
					cv.put("text", buttonText[0]);}}
					getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
					
					if(viewType == 1 || viewType == 11){
						ContentValues contentValues = new ContentValues();
						contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
						contentValues.put("viewId", i);
						contentValues.put("SetofCodesID", mSetOfCodeId);
						contentValues.put("Brand",mBrandName);
						contentValues.put("Type", mDeviceType);
						// Index 3 of the lookup result is stored as the macro function. Without a
						// code, the placeholder "Select Function" is stored.
						if(irCodeandRepeatcount!=null)
							contentValues.put("Function", irCodeandRepeatcount.get(3));
						else
							contentValues.put("Function", "Select Function");
						
						contentValues.put("Delay",(double) 0);
						contentValues.put("MacroType", 1);
						getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
						datasource.insertMacroFunction(contentValues);
					}
					datasource.insertDeviceActions(cv);
				}
	    		datasource.close();
		        ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver(); 
		            obs.removeGlobalOnLayoutListener(this); 
		        if(irdbdatasource!=null)
		            irdbdatasource.close();
		        // Rebuilding from the stored rows makes the first run render exactly like later
		        // runs.
		        loadViewFromDb();
	        } 
	    });
	}
	

	/**
	 * This clears the root and rebuilds it from the stored rows. Types 1, 11 and 12 become
	 * buttons, using the icon layout when an icon is set. Type 9 becomes a vertical rocker, type 5
	 * a navigation pad, and any other type is skipped. Null or empty data leaves the current
	 * layout untouched.
	 */
	private void loadViewFromDb() {
		BridanoDBSingleton datasource1 =new BridanoDBSingleton(this.getActivity());
		datasource1.openR();
		ArrayList<MView> mData = datasource1.getRemoteData(mUniqueDeviceCode);
		datasource1.close();
		
		if(mData!=null && mData.size()!=0){
			Logger.log("loadViewFromDb   mBrandName : " + mBrandName + "mSetOfCodeId : "+ mSetOfCodeId);
			mTvLayoutRoot.removeAllViews();
			mDragLinesLay.removeAllViews();
			
			
			  // The content height can only be computed once the rebuilt children have been laid
			  // out.
			  ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver(); 
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			        @Override 
			        public void onGlobalLayout() { 
			        	computelayoutHeight();
			    		
				        ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver(); 
				            obs.removeGlobalOnLayoutListener(this); 
			        } 
			    });
			
			LayoutInflater inflater = this.getActivity().getLayoutInflater();
			Logger.log("### data available");
			irdbdatasource = IRDbSingletone.getObject(this.getActivity());
			if(irdbdatasource!=null)
			irdbdatasource.openR();
			for (int i = 0; i < mData.size(); i++) {
				MView m =mData.get(i);
				switch (m.getViewType()) {
				case 1:
				case 11:
				case 12:
					if(m.getIcon()!=null && !m.getIcon().equals("") ){
						View vi = inflater.inflate(R.layout.icon_button_layout, null);
						vi.setTag(m);
						vi.setId(m.getViewId());
						vi.setTranslationX(m.getX());
						vi.setTranslationY(m.getY());
						vi.setOnLongClickListener(new CustomLongPressListener());
						if(m.isButtonTypeMacro()){
							vi.setOnClickListener(mMacroItemClickListener);
						}else{
							vi.setOnClickListener(mButtonListener);
						}
						initIconButtons(vi);
						mTvLayoutRoot.addView(vi);
					}else {
				Button btn = new Button(this.getActivity());
				btn.setTag(m);
				btn.setId(m.getViewId());
				btn.setMaxLines(2);
				btn.setSingleLine(false);
				Log.e("", "DVD buttons===="+i+"==="+m.getText());
				btn.setPadding(0, 0, 0, 0);
				btn.setText(AppUtils.getTruncatedString(m.getText(),false));
				// Type 11 uses the small button size, text size and selector. All other types use
				// the full-size ones.
				if(m.getViewType()==11){
					btn.setHeight(height_small);
					btn.setWidth(width_small);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getActivity().getResources().getInteger(R.integer.small_button_text_size));
				}else{
					btn.setHeight(height);
					btn.setWidth(width);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
				}
				btn.setTextColor(getResources().getColor(R.color.grey_text_color));
				btn.setTranslationX(m.getX());
				btn.setTranslationY(m.getY());
				btn.setTypeface(null, Typeface.BOLD);
				btn.setOnLongClickListener(new CustomLongPressListener());
				if(m.getViewType()==11){
					btn.setBackgroundResource(R.drawable.small_btn_selector);
				}else{
					btn.setBackgroundResource(R.drawable.button_selector);
				}
				if(m.isButtonTypeMacro()){
					btn.setText(AppUtils.getTruncatedString(m.getText(),false));
					btn.setOnClickListener(mMacroItemClickListener);
				}else{
					btn.setOnClickListener(mButtonListener);
				}
				
				AppUtils.checkViewDisability(m.getDisabled(), btn);
				AppUtils.getTruncatedString(m.getText(),false);
				btn.setTypeface(Typeface.DEFAULT_BOLD);
				mTvLayoutRoot.addView(btn);
				Logger.log("old device value " + m);
					}
				break;
				case 9:
					View vi1 = inflater.inflate(R.layout.vertical_rocker_layout, null);
					vi1.setTag(m);
					vi1.setId(m.getViewId());
					vi1.setTranslationX(m.getX());
					vi1.setTranslationY(m.getY());
					vi1.setOnLongClickListener(new CustomLongPressListener());
					initRockerView(vi1,null);
					vi1.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
					mTvLayoutRoot.addView(vi1);
					
					break;
				case 5:
					int widthDp= (int) getResources().getDimension(R.dimen.navigation_circle_width);
					int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
					
					View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
					vi.setTag(m);
					vi.setId(m.getViewId());
					vi.setTranslationX(m.getX());
					vi.setTranslationY(m.getY());
					vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp,heightDp));
					vi.setOnLongClickListener(new CustomLongPressListener());
					initNavViews(vi,null);
					mTvLayoutRoot.addView(vi);
					break;
				}
				
			}
			 
		if(irdbdatasource!=null)
		 irdbdatasource.close();
		}
		
		// The dismiss broadcast is sent on every call, even when no rows were found.
		Log.d("hi", "< -----:: SEND ACTION_DISMISS_DIALOG");
        Intent intent = new Intent("com.bridano.ACTION_DISMISS_DIALOG");
        mContext.sendBroadcast(intent);
	}

	/**
	 * The root height is the lowest child bottom or the height recorded at first layout, whichever
	 * is larger. For example, a lowest child at y 900 with height 120 gives 1020, but if heightmtv
	 * is 1200 the root stays at 1200.
	 */
	private void computelayoutHeight() {
   	 float height=0 ;
		for (int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
			   View child = mTvLayoutRoot.getChildAt(i);
			  float  childHeight=child.getY()+child.getHeight();
			  Log.e("", "childHeight==="+i+"=="+child.getX());
			  if(childHeight>height)
				  height =childHeight;
		    }
		   // The root sits directly in a FrameLayout, so FrameLayout parameters are required here.
		   FrameLayout.LayoutParams rlp=null;
		   if(height>heightmtv)
		  rlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)height);
		   else
			  rlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightmtv);
		  mTvLayoutRoot.setLayoutParams(rlp);
	}
	/**
	 * Stopping always leaves any edit mode and restores the normal top bar.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(getActivity() instanceof DashboardActivity)
			((DashboardActivity)getActivity()).swipeOn();
		AppUtils.enableChildClicks(mTvLayoutRoot);
		topBarGreen.setVisibility(View.GONE);
		topRemoveView.setVisibility(View.GONE);
		topBarInclude.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The green and remove bars are first resized to the current top bar height. Request codes:
	 * 100 is the options menu, 101 adds a plain button, 102 adds a new view, and 103 returns from
	 * a macro remap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		topHeight=topBarInclude.getHeight();
		  RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
		   topBarGreen.setLayoutParams(lp);
		   RelativeLayout.LayoutParams lpRemove=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
		   topRemoveView.setLayoutParams(lpRemove);
		   topBarGreenButton.setHeight(topHeight);
		Logger.log("My reswult");
		if(resultCode == FragmentActivity.RESULT_OK){
			if(requestCode == 100){
				String result = data.getStringExtra("result");
				int caseValue = data.getIntExtra("actionType", -1);
				// Action types: 1 adds, 2 moves, 3 deletes, 4 renames and 5 remaps. The value
				// stays in currentSelectedOption so the next long press knows what to do.
				currentSelectedOption=caseValue;
				if(getActivity() instanceof DashboardActivity)
					((DashboardActivity)getActivity()).swipeOff();
				switch (caseValue) {
				case 1:
					add=true;
					String mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
					// The id is derived from the current child count plus one.
					int mViewId = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount()+1);
					// Nothing is added while the code set id is unknown.
					if( mSetOfCodeId != null){
						Bundle  bundle = new Bundle();
						bundle.putInt(StringUtils.KEY_REQ, 102);
						bundle.putString("SetofCodesID", mSetOfCodeId);
						bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
						bundle.putInt(StringUtils.KEY_VIEW_ID,mViewId);
						launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle , false,102);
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
				
					if(result.equalsIgnoreCase(StringUtils.remoteOptions[0])) {
					}
					else if(result.equalsIgnoreCase(StringUtils.remoteOptions[1])){
					}
					else if(result.equalsIgnoreCase(StringUtils.remoteOptions[2])){
					}
					else if(result.equalsIgnoreCase(StringUtils.remoteOptions[3])){
					}
					else if(result.equalsIgnoreCase(StringUtils.remoteOptions[4])){
					}
			}else if(requestCode == 101){
				
					// The result has the form "function:codeset". For example, "PLAY:123" gives
					// the label PLAY, code set 123 and the stored function "('PLAY')".
					String[] resultArr = data.getStringExtra("result").split(":");
					
					Button btn = new Button(getActivity());
					btn.setText(resultArr[0]);
					btn.setHeight(height);
					btn.setWidth(width);
					btn.setId(AppUtils.getUniqueViewId(getActivity(), this.mUniqueDeviceCode, mTvLayoutRoot.getChildCount()+1));
					// New views start centred. For example, a root 1080 wide with a 240 wide
					// button gives x = 540 - 120 = 420.
					int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width /2);
					int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height /2);
					btn.setX(centerX);
					btn.setY(centerY);
					int bg = R.drawable.button_selector;
					btn.setBackgroundResource(bg);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
					btn.setTextColor(getResources().getColor(R.color.grey_text_color));
					btn.setOnLongClickListener(new CustomLongPressListener());
					btn.setOnClickListener(mButtonListener);
					MView m = new MView();
					m.setUniqueDeviceCode(this.mUniqueDeviceCode);
					m.setDevice(this.mDeviceType);
					m.setBackground(bg);
					m.setManufacturer(this.mBrandName);
					m.setCodeset(resultArr[1]);
					String fun="('"+resultArr[0]+"')";
					m.setFunction(fun);
					m.setViewType(1);
					m.setViewId(btn.getId());
					m.setText((String) (btn.getText()!=null?btn.getText():""));
					m.setX((int) btn.getX());
					m.setY((int) btn.getY());
					m.setDisabled(0);
					btn.setTag(m);
					mTvLayoutRoot.addView(btn);
					ContentValues cv=new ContentValues();
					cv.put("uniqueDeviceCode", mUniqueDeviceCode);
					cv.put("device", mDeviceType);
					cv.put("manufacturer", mBrandName);
					cv.put("codeset", resultArr[1]);
					cv.put("function", fun);
					cv.put("viewType", 1);
					cv.put("viewId", btn.getId());
					cv.put("text", (String) (btn.getText()!=null?btn.getText():""));
					cv.put("x", btn.getX());
					cv.put("y", btn.getY());
					cv.put("disabled", 0);
					BridanoDBSingleton dbSingleton = new BridanoDBSingleton(getActivity());
					dbSingleton.openW();
					dbSingleton.insertDeviceActions(cv);
					dbSingleton.close();
				
			}else if(requestCode == 102){
				Log.v("", "************************** inside this again ***************** TV Fragment man");
				if(data!=null){
					// Type 2 adds a rocker and type 3 a navigation pad. Any other value creates a
					// macro button, which is small when the value is 1.
					int requestedButtonToAdd = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					String codeIdOnResult = data.getStringExtra("SetIrCode");
					
					if(requestedButtonToAdd == 2){
						String mVRockerSelectionResultData = data.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						if(mVRockerSelectionResultData!=null){
							newViewAdded = addVerticalRockerToRemoteView(mVRockerSelectionResultData,codeIdOnResult);
						}						
					}else if(requestedButtonToAdd == 3){
						newViewAdded = addNavPadToRemoteView(codeIdOnResult);
					}else{
						String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
						String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);
						newViewAdded = createMacroButton(macroName, requestedButtonToAdd,uniqueDeviceCode, viewId);
					}
					if(newViewAdded != null){
					// Only the first touch on a newly added view starts a drag. The listener
					// removes itself so later touches behave normally.
					newViewAdded.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if ( event.getAction() == MotionEvent.ACTION_DOWN){
						           // Get the item data
								ClipData data = ClipData.newPlainText("", "");
						           // Initiate the Drag
								newViewAdded.startDrag(data,new ViewDragShadowBuilder(newViewAdded),newViewAdded, 0);
						          // Make the View invisible in our main layout
								newViewAdded.setVisibility(View.INVISIBLE);
								currentSelectedOption = -1;
								newViewAdded.setOnTouchListener(null);
								
							}
							return false;
						}
					});
					
					ViewTreeObserver vto = newViewAdded.getViewTreeObserver(); 
					// The drag lines need the view's measured size, so they are attached just
					// before the first draw. They anchor at the bottom-right corner: the stored
					// centre position plus the width and height. The listener removes itself so
					// this happens once.
					vto.addOnPreDrawListener(new OnPreDrawListener() {
						
						@Override
						public boolean onPreDraw() {
							mDragLinesView = new DragLinesView(mContext, newViewAdded, 8, mPaint);
							mDragLinesLay.addView(mDragLinesView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
			}else if(requestCode == 103){
				if(data!=null){
					int viewType = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, -1);
					if(disabledButton!=null)
					if(viewType == 0 || viewType == 1){
						AppUtils.enableDrawable(disabledButton);
						((MView)disabledButton.getTag()).setDisabled(0);
					}
				}
			}
		}
	}
	

	
	private void insertMacroInRemotesOptionTable(MView m, View vi){
		ContentValues cv=new ContentValues();
		cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", mSetOfCodeId);
		cv.put("function", m.getFunction());
		cv.put("viewType", m.getViewType());
		cv.put("viewId", vi.getId());
		cv.put("text", m.getText());
		cv.put("x", vi.getX());
		cv.put("y", vi.getY());
		cv.put("disabled", 0);
		getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
		cv.put("isMacroElement", m.isButtonTypeMacro()? 1:0);
		BridanoDBSingleton dbSingleton = new BridanoDBSingleton(getActivity());
		dbSingleton.openW();
		dbSingleton.insertDeviceActions(cv);	
		dbSingleton.close();
	}
	/**
	 * selectedOpt 1 produces a small button stored as view type 11; any other value produces a
	 * full-size button of type 1. The centre position is also kept in newViewAddedX and
	 * newViewAddedY for the drag lines. The row is written immediately.
	 */
	private View createMacroButton(String macroName, int selectedOpt, String uniqueDeviceCode, int viewId) {
		Button btn = new Button(getActivity());
		btn.setPadding(0, 0, 0, 0);
		btn.setText(AppUtils.getTruncatedString(macroName,false));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
		btn.setId(viewId);
		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width /2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height /2);
		btn.setX(centerX);				
		btn.setY(centerY);
		newViewAddedX = centerX;
		newViewAddedY = centerY;
		int bg = R.drawable.button_selector;
		if (selectedOpt == 1) {
			bg = R.drawable.small_btn_selector;
			btn.setHeight(height_small);
			btn.setWidth(width_small);
		}else{
			btn.setHeight(height);
			btn.setWidth(width);
		}
		btn.setBackgroundResource(bg);
		btn.setTextColor(getResources().getColor(R.color.grey_text_color));
		btn.setTypeface(Typeface.DEFAULT_BOLD);
		btn.setOnLongClickListener(new CustomLongPressListener());
		btn.setOnClickListener(mMacroItemClickListener);
		MView m = new MView();
		m.setUniqueDeviceCode(uniqueDeviceCode);
		m.setDevice(this.mDeviceType);
		m.hasButtonTypeMacro(true);
		m.setBackground(bg);
		m.setManufacturer(this.mBrandName);
		m.setCodeset(this.mSetOfCodeId);
		m.setFunction(macroName);
		if(selectedOpt == 1){
			m.setViewType(11);
			m.setButtonType("smallButton");
		}else{
			m.setViewType(1);
			m.setButtonType("textButton");
		} 
		m.setViewId(viewId);
		m.setText(AppUtils.getTruncatedString(macroName,false));
		m.setX((int)btn.getX());
		m.setY((int)btn.getY());
         m.setDisabled(0);
		btn.setTag(m);
		mTvLayoutRoot.addView(btn);
		insertMacroInRemotesOptionTable(m, btn);
		return btn;
	}
	
	  OnClickListener mButtonListener = new OnClickListener() {
		@Override
		public void onClick(View viewClicked) {
			AppUtils.playSound(getActivity(), viewClicked);
			MView mv = (MView) viewClicked.getTag();
			if(mv != null){
				function = mv.getFunction();
			}
			if(function != null){
				new SendIRcode(DvdBlueRayRemoteFragment.this.mContext,DvdBlueRayRemoteFragment.this.mSetOfCodeId, function, DvdBlueRayRemoteFragment.this.mBrandName,callBack, viewClicked);
			}
		}
	};
	
	/**
	 * The clicked view's tag holds the function, while the code set comes from the MView on its
	 * direct parent. Controls must therefore sit directly inside the tagged container.
	 */
	OnClickListener mCtrlBtnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			function = (String) v.getTag();
			ViewGroup view =  (ViewGroup) v.getParent();
			MView mView = (MView)view.getTag();
			String codeId= mView.getCodeset();
			AppUtils.playSound(getActivity(), v);
			if(function != null ){
				new SendIRcode(DvdBlueRayRemoteFragment.this.mContext,codeId, function, DvdBlueRayRemoteFragment.this.mBrandName,callBack, v);
			}
			
		}
	};
	
	private View newViewAdded;
	private int newViewAddedX;
	private int newViewAddedY;
	private int mX;
	private int mY;
	private int removeViewAt;
	private int currentSelectedOption;
	
	private void initIconButtons(View root) {
		MView m = (MView)root.getTag();
		mIconImage = (TextView) root.findViewById(R.id.icon_image);
		mIconText = (TextView) root.findViewById(R.id.icon_text);
		mIconImage.setText(m.getIcon());
		mIconText.setText(m.getText());
		mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.button_text_size));
	}
	
	volatile boolean scrollLoop = false;
	
	/**
	 * The function string has the form "up:down:label". For example, "VOL UP:VOL DOWN:Volume"
	 * gives the tags "('VOL UP')" and "('VOL DOWN')". At least two parts are required, and
	 * irdbdatasource must already be open for the code lookups.
	 */
	private void initRockerView(View root,String codeIdOnResult) {
		MView m = (MView) root.getTag();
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
		mRockerUp.setTag("(\'" + functionTitleArr[0] + "')");
		mRockerDown.setTag("(\'" + functionTitleArr[1] + "')");	
		if(codeIdOnResult==null)
			codeIdOnResult = mSetOfCodeId;
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,(String) mRockerUp.getTag()) != null ? 0:1, mRockerUp);
        AppUtils.checkViewDisability(irdbdatasource.getIRCode1(codeIdOnResult,(String) mRockerDown.getTag()) != null ? 0:1, mRockerDown);
		
	}
	
	private boolean remove = false;
	private boolean add = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_green_button:
			topBarGreen.setVisibility(View.GONE);
			topBarInclude.setVisibility(View.VISIBLE);
			currentSelectedOption=-1;
			AppUtils.enableChildClicks(mTvLayoutRoot);
			if(getActivity() instanceof DashboardActivity)
			((DashboardActivity)getActivity()).swipeOn();
			break;
		case R.id.settings_btn:
			if(settingsCallBack==null && getActivity() instanceof ISettingsCallBack)
				settingsCallBack=(ISettingsCallBack)getActivity();
			if(settingsCallBack!=null)
				settingsCallBack.onSettingsClickCallBack();
			break;
		case R.id.top_menu:
			setTutorialViewsVisibility();
			Bundle bundle = new Bundle();
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
			bundle.putInt(StringUtils.KEY_REQ, 2);
			launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false,100);
			break;
		default:
			break;
		}
	}
	private int topHeight ;
	class CustomDragListener implements OnDragListener {
		
		@Override
		public boolean onDrag(View v, DragEvent event) {
			View view = (View) event.getLocalState();
			switch (event.getAction()) {
			
	        case DragEvent.ACTION_DRAG_STARTED:
	        	Log.v("TESTT", "ACTION_DRAG_STARTED");
	        	// The dragged view is remembered so it can still be removed when the drag ends
	        	// without a drop.
	        	viewToDelete=view;
	        	spaceExpand=false;
	        	onDropCalled = false;
	        	scrollLoop =false;
	        	mX = (int) event.getX();
	        	mY = (int) event.getY();
	        	startY=mY;
	            break;

	        case DragEvent.ACTION_DRAG_ENTERED:
	        	startY=mY;
	        	scrollLoop =false;
	        	if(!deleteView)
	        	mDragLinesView.setVisibility(View.VISIBLE);
	        	Log.v("TESTT", "ACTION_DRAG_ENTERED");
	            break;

	        case DragEvent.ACTION_DRAG_LOCATION:
	        	 mX = (int) event.getX();
		        	mY = (int) event.getY();
	          heightOfView=view.getHeight();
	          // In delete mode, a drag point at or above this line marks the view for removal. For
	          // example, scrollY 300 and a view height of 120 give a threshold of 360, so any y of
	          // 360 or less turns the remove bar red.
	          removeViewAt=scrollView.getScrollY()+heightOfView/2;
	           Log.v("viewY===","ACTION_DRAG_LOCATION"+heightOfView);
		         Log.v("eventY===","ACTION_DRAG_LOCATION =="+mY);
		        Log.v("dragcalY===","ACTION_DRAG_LOCATION"+removeViewAt);
		        Log.v("deleteView===","ACTION_DRAG_LOCATION"+deleteView);
		        // While deleting, dragging into the top area marks the view for removal
		        if(deleteView){
		        if(mY<=removeViewAt){
		        	remove = true;
		        	topRemoveView.setBackgroundResource(R.color.red);
		        }else{
		        	remove = false;
		        	topRemoveView.setBackgroundResource(R.color.gray);
		        }}
	        	mDragLinesView.updateXY( mX,  mY);
	            break;

	        case DragEvent.ACTION_DRAG_EXITED :
	        	
	        	mDragLinesView.setVisibility(View.INVISIBLE);
	        	Log.v("TESTT", "ACTION_DRAG_EXITED"+scrollView.getScrollY() + "=="+ "mY=="+mY+"==startY=="+startY);
	        	if(!deleteView){
	        	// Within 100 px of the visible top, a background loop scrolls up 5 px every 20 ms.
	        	// It runs until scrollLoop is cleared by a new drag start, a re-entry or the end
	        	// of the drag.
	        	if((mY-scrollView.getScrollY())<100){
	        		Log.v("", "ACTION_DRAG_EXITED TOP");
	        		
	        		// Keep scrolling up until the drag re-enters or ends
	        		scrollLoop =true;
	        		new Thread(new Runnable() {
						
						@Override
						public void run() {
							long time=System.currentTimeMillis();
							while(scrollLoop){
								if(System.currentTimeMillis()-time>20)
								{
								scrollView.post(new Runnable() {
									@Override
									public void run() {
										scrollView.smoothScrollBy(0, -5);
									}
								});
								time=System.currentTimeMillis();}
							}
						}
					}).start();
	        		
	        	}else{
	        		Log.v("", "ACTION_DRAG_EXITED BOTTOM");
	        		
	            	final int dragViewHeight=view.getHeight();
					// Near the bottom, the layout grows once by the dragged view's height, and
					// after 100 ms it scrolls by the same amount. spaceExpand stops further growth
					// during this drag.
					if(mY>mTvLayoutRoot.getHeight()-dragViewHeight){
	            		// Grow the layout once so the view can be dropped below the current content
	            		if(!spaceExpand){
	    	        		int parentHeight =mTvLayoutRoot.getHeight()+dragViewHeight;
	    	        		FrameLayout.LayoutParams rl = (android.widget.FrameLayout.LayoutParams) mTvLayoutRoot.getLayoutParams();
	    	        		rl.height=parentHeight;
	    	        		mTvLayoutRoot.setLayoutParams(rl);
	    	        		new Thread(new Runnable() {
	    						
	    						@Override
	    						public void run() {
	    							boolean loop =true;
	    							 long time=System.currentTimeMillis();
	    							while(loop){
	    								if(System.currentTimeMillis()-time>100)
	    								{
	    									loop=false;
	    									
	    								scrollView.post(new Runnable() {
	    									@Override
	    									public void run() {
	    										scrollView.smoothScrollBy(0, dragViewHeight);
	    									}
	    								});}
	    							}
	    						}
	    					}).start();
	            		
	            	} }else{
	            		// Keep scrolling down until the drag re-enters or ends
	            		scrollLoop =true;
	            		new Thread(new Runnable() {
	    					
	    					@Override
	    					public void run() {
	    						long time=System.currentTimeMillis();
	    						while(scrollLoop){
	    							if(System.currentTimeMillis()-time>20)
	    							{
	    							scrollView.post(new Runnable() {
	    								@Override
	    								public void run() {
	    									scrollView.smoothScrollBy(0, 5);
	    								}
	    							});
	    							time=System.currentTimeMillis();}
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
	            // The drop point is treated as the view's bottom-right corner. For example, mX 600
	            // with a measured width of 240 puts the view's left edge at 360.
	            float  cal_x = mX - view.getMeasuredWidth();
	 			float  cal_y = mY - view.getMeasuredHeight();
	 			Display display = getActivity().getWindowManager().getDefaultDisplay();
	 			v.measure(display.getWidth(), display.getHeight());
	 			 if(deleteView && remove){
	 				removeViewFromLayout(view);
	 		       // Clearing the flag keeps ACTION_DRAG_ENDED from removing the same view a
	 		       // second time.
	 		       remove = false;
	 			 }else{
	 			int displayWidth = display.getWidth();
	 			int displayHeight = mTvLayoutRoot.getHeight();
	 			 boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
	 			 int displaySoftKeyHeight = 0;
	 			 
	 			 // When the device has no permanent menu key, 25 px are reserved at the bottom for
	 			 // the soft keys.
	 			 if(!hasMenuKey)
 		        	 displaySoftKeyHeight = 25;
 		         getResources().getDrawable(R.drawable.bottom_bar).getIntrinsicHeight();
 		         mDragLinesLay.removeAllViews();
	 			 if(!deleteView){
	 			 // The bounds check allows 12 px of slack on the left and right and 8 px at the
	 			 // top. The bottom limit subtracts the view height and the soft-key reserve. For
	 			 // example, on a 1080 wide display a 240 wide view is accepted for x from -11
	 			 // through 851.
	 			 if( (int)cal_x > -12 && (int)cal_x <  (displayWidth - view.getMeasuredWidth() + 12)
 			 		&& (int) cal_y > -8 && (int)cal_y < (displayHeight - view.getMeasuredHeight() - displaySoftKeyHeight) ){
	 				view.setTranslationX(cal_x);
	 				view.setTranslationY(cal_y);
		 			view.setVisibility(View.VISIBLE);
					BridanoDBSingleton datasource=new BridanoDBSingleton(getActivity());
					datasource.openW();
					ContentValues cv = new ContentValues();
					cv.put("x", cal_x);
					cv.put("y", cal_y);
					getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
					// The position row is matched by unique device code and view id.
					datasource.renameView(cv, mUniqueDeviceCode, view.getId());
					datasource.close();
					getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
	 			 }else{
	 				 view.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "View cannot be dropped out of bounds.", Toast.LENGTH_SHORT).show();
	 			 }
	 			 }
	 			 }
	            break;

	        case DragEvent.ACTION_DRAG_ENDED:
	        	 Log.i("TESTT", "ACTION_DRAG_ENDED");
	        	 // This covers a drag that ends without a drop on this layout while the view is
	        	 // marked for removal. In that case the remembered view is deleted here instead.
	        	 if(remove){
	        		 removeViewFromLayout(viewToDelete);
	        	 }
	        	 scrollLoop =false;
	           view.setVisibility(View.VISIBLE);
	           mDragLinesLay.removeAllViews();
	           topBarGreen.setVisibility(View.VISIBLE);
	           topRemoveView.setVisibility(View.GONE);
	           topRemoveView.setBackgroundResource(R.color.gray);
	           remove = false;
	           // After an add, the end of the first drag also leaves edit mode.
	           if(add && getActivity() instanceof DashboardActivity){
						((DashboardActivity)getActivity()).swipeOn();
						
						topBarGreen.setVisibility(View.GONE);
						topBarInclude.setVisibility(View.VISIBLE);
	        	   
	           }
	           add=false;
	            break;

	        default:
	            break;
	        }

			return true;
		}
	}

	/**
	 * Long presses are dispatched by currentSelectedOption: 2 moves, 3 deletes, 4 renames, 5
	 * remaps, and -1 or any other value does nothing.
	 */
	private final class CustomLongPressListener implements OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			if(currentSelectedOption!=-1)
			switch (currentSelectedOption) {
			case 2:
				//Drag and move
				ClipData data = ClipData.newPlainText("", "");
				view.startDrag(data,new ViewDragShadowBuilder(view),view, 0);
				view.setVisibility(View.INVISIBLE);
				topBarInclude.setVisibility(View.GONE);
				topBarGreen.setVisibility(View.VISIBLE);
				// Switching to 1, which has no case, makes later long presses do nothing until a
				// new option is chosen.
				currentSelectedOption = 1;
				mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
				mDragLinesLay.addView(mDragLinesView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				
				break;
			case 3:
				data = ClipData.newPlainText("", "");
				view.startDrag(data,new ViewDragShadowBuilder(view),view, 0);
				view.setVisibility(View.INVISIBLE);
				topBarInclude.setVisibility(View.GONE);
				topBarGreen.setVisibility(View.GONE);
				topRemoveView.setVisibility(View.VISIBLE);
				currentSelectedOption = 2;
				mDragLinesView = new DragLinesView(mContext, view, 8, mPaint);
				mDragLinesLay.addView(mDragLinesView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// In delete mode the drag lines stay hidden. ACTION_DRAG_ENTERED also skips
				// showing them while deleteView is set.
				mDragLinesView.setVisibility(View.GONE);
				break;
			case 4:
				showRenameDialog(view);
				if(getActivity() instanceof DashboardActivity)
					((DashboardActivity)getActivity()).swipeOn();
					AppUtils.enableChildClicks(mTvLayoutRoot);		
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					break;
			case 5:
				//Remap
				onClickRemap(view);
				topBarGreen.setVisibility(View.GONE);
				topBarInclude.setVisibility(View.VISIBLE);
				if(getActivity() instanceof DashboardActivity)
					((DashboardActivity)getActivity()).swipeOn();
				break;
			}
			return true;
		}
	}
	int startY=0;
	View viewToDelete =null;
	
	
	/**
	 * The pad is stored with the function "nav function" and the text "OK". Its own code set comes
	 * from the selection result.
	 */
	private View addNavPadToRemoteView(String codeIdOnResult) {
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		int widthDp= (int) getResources().getDimension(R.dimen.navigation_circle_width);
		int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
		
		View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
		MView m = new MView();
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);
		m.setViewId(AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount()+1));
		m.setViewType(5);
		
		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width /2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height /2);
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
		vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp,heightDp));
		vi.setOnLongClickListener(new CustomLongPressListener());
		vi.setTag(m);
		mTvLayoutRoot.addView(vi);
		// The IR database is opened only around initNavViews, whose code lookups need it open.
		if(irdbdatasource!=null)
			irdbdatasource.openR();
		initNavViews(vi,codeIdOnResult);
		if(irdbdatasource!=null)
	            irdbdatasource.close();
		   ContentValues cv=new ContentValues();
			cv.put("uniqueDeviceCode",m.getUniqueDeviceCode());
			cv.put("device", mDeviceType);
			cv.put("manufacturer", mBrandName);
			cv.put("codeset",codeIdOnResult);
			cv.put("function", "nav function");
			cv.put("viewType", 5);
			cv.put("viewId", vi.getId());
			cv.put("text", "OK");
			cv.put("x", m.getX());
			cv.put("y", m.getY());
			cv.put("disabled", 0);
			BridanoDBSingleton dbSingleton = new BridanoDBSingleton(this.getActivity());
			dbSingleton.openW();
			dbSingleton.insertDeviceActions(cv);
			dbSingleton.close();
		return vi;
	}
	
	/**
	 * rockerFunctions has the form "up:down:label". At least three parts are required, because the
	 * third becomes the displayed name.
	 */
	private View addVerticalRockerToRemoteView(String rockerFunctions,String codeIdOnResult) {
		String[] rockerFunArr = rockerFunctions.split(":");
		View btn = getActivity().getLayoutInflater().inflate(R.layout.vertical_rocker_layout, null);
		
		TextView name = (TextView) btn.findViewById(R.id.rocker_name_txt);
		name.setText(AppUtils.getTruncatedString(rockerFunArr[2],true));

		int centerX = (mTvLayoutRoot.getMeasuredWidth() / 2) - (width /2);
		int centerY = (mTvLayoutRoot.getMeasuredHeight() / 2) - (height /2);
		btn.setX(centerX);
		btn.setY(centerY);
		newViewAddedX = centerX;
		newViewAddedY = centerY;
		btn.setOnLongClickListener(new CustomLongPressListener());
		int id = AppUtils.getUniqueViewId(getActivity(), mUniqueDeviceCode, mTvLayoutRoot.getChildCount()+1);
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
		// The IR database is opened only around initRockerView, whose code lookups need it open.
		irdbdatasource = IRDbSingletone.getObject(this.getActivity());
		if(irdbdatasource!=null)
		irdbdatasource.openR();
		initRockerView(btn,codeIdOnResult);
		if(irdbdatasource!=null)
	           irdbdatasource.close();
		mTvLayoutRoot.addView(btn);
		   ContentValues cv=new ContentValues();
			cv.put("uniqueDeviceCode",m.getUniqueDeviceCode());
			cv.put("device", mDeviceType);
			cv.put("manufacturer", mBrandName);
			cv.put("codeset",codeIdOnResult);
			cv.put("function", rockerFunctions);
			cv.put("viewType", 9);
			cv.put("viewId", btn.getId());
			cv.put("text", rockerFunArr[2]);
			cv.put("x", btn.getX());
			cv.put("y", btn.getY());
			cv.put("disabled", 0);
			BridanoDBSingleton dbSingleton = new BridanoDBSingleton(this.getActivity());
			dbSingleton.openW();
			dbSingleton.insertDeviceActions(cv);
			dbSingleton.close();
		return btn;
		
	}
	
	
	
    /**
     * The runnable is posted to the main thread and runs after this handler returns, so it reads
     * the toggle flag after the flip below. MacroHandler therefore receives the new toggle value,
     * not the one in effect at the moment of the click.
     */
    OnClickListener mMacroItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			final MView	mv = (MView) v.getTag();
            Runnable macroRunnable = new Runnable() {
				
				@Override
				public void run() {
					macroHandler = new MacroHandler(getActivity(), mv.isToggleModeActive(), callBack , v);
					macroHandler.sendMacroCommandToReceiever(v);
				}
			};
			new Handler().post(macroRunnable);
			if(mv.isToggleModeActive()){
				mv.setToggleModeActive(false);
			}else{
				mv.setToggleModeActive(true);
			}
		}
	};
	
	private MacroHandler macroHandler;

	/**
	 * Any macro still running is paused when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(macroHandler!=null)
			macroHandler.pauseOnGoingMacroOperation();
	}

	/**
	 * A button without an IR code offers a remap. A null view skips it.
	 */
	@Override
	public void noIRCodeCallBack(final View view) {
		showNoIRCodeDialogToRemap(new IDialogButtonsCallBack() {
			
			@Override
			public void positiveButtonClickCallBack() {
				if(view != null)
				DvdBlueRayRemoteFragment.this.onClickRemap(view);
				
			}
			
			@Override
			public void negativeButtonClickCallBack() {
				
				
			}
		});
	}

}
