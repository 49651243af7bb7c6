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
import com.bridano.custom.DragLinesView;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.KeyCodesUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class TvVcrDvdFragment extends BaseFragment implements DB,
		ViewTags, View.OnClickListener,TagConstants,IDontKnowIRCodeCallBack{

	private FrameLayout topBarGreen;
    private RelativeLayout topBarInclude;
    private Button topBarGreenButton;
	private int mX, mY;
	private Paint mPaint;
	private int currentSelectedOption;
	private FragmentActivity mContext;
	private RelativeLayout mTvLayoutRoot,mDragLinesLay;
	private DragLinesView mDragLinesView;
	ScrollView scrollView;
	
	private String mUniqueDeviceCode;
	
	private String mDeviceType,mBrandName,mSetOfCodeId;
	
	private int width,height;
	private int height_small,width_small;
	
	private Bundle mBundle;

	private ImageView mVolUp,mVolDown,mProgramUp,mProgramDown,mNavUp,
	 		mNavDown,mNavLeft,mNavRight,mRockerUp,mMenuButton;
	
	private TextView mTitleTv,okTv;
	
	private boolean spaceExpand=false;
	
	private View mRockerDown; 
	
	private ImageView mSettingsBtn;
	ISettingsCallBack settingsCallBack;
	HashMap<String, String> functionsMap=new HashMap<String, String>();
	
	IRDbSingletone irdbdatasource=null;
	
	private MacroHandler macroHandler;
	
	private  IDontKnowIRCodeCallBack callBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);   
	}

	public static TvVcrDvdFragment newInstance(Bundle args, ISettingsCallBack callback) {
		TvVcrDvdFragment fragmentFirst = new TvVcrDvdFragment(callback);
		
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}
	
	 /**
	  * The framework recreates fragments through this constructor. settingsCallBack is set by the
	  * one-argument constructor, or taken from the host activity when it implements the interface.
	  */
	 public TvVcrDvdFragment(){}

	public TvVcrDvdFragment(ISettingsCallBack settingsCallBack){
		this.settingsCallBack = settingsCallBack;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		callBack = this;
		mBundle = getArguments();
		if(mBundle != null) {
			mUniqueDeviceCode = mBundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
			mDeviceType = mBundle.getString(StringUtils.KEY_DEVICETYPE);
			mBrandName = mBundle.getString(StringUtils.KEY_BRANDNAME);
			mSetOfCodeId = mBundle.getString(StringUtils.KEY_SETOF_CODE_ID);
		}
		initRemoteSources();
		
		View view = inflater.inflate(R.layout.tv_vcr_dvd_layout, null);
		initViews(view);
		mPaint = AppUtils.getPaint(getActivity());
		
		/*-----------------------------------------------------------------
		 * listen for a back key press; if pressed, show an alert dialog
		 -----------------------------------------------------------------*/
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener( new View.OnKeyListener()
	        {
	            @Override
	            public boolean onKey( View v, int keyCode, KeyEvent event )
	            {
                    // Returning false lets the back key continue after this handler. An open edit
                    // mode is left first. Then the bluetooth panels are closed. Only then is exit
                    // offered, which requires the host to be DashboardActivity.
                    if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
	                {
	                    // handle back button's click listener
	                	if(topBarGreen.isShown()){
	                		currentSelectedOption=-1;
	                		AppUtils.enableChildClicks(mTvLayoutRoot);
	                    	topBarGreen.setVisibility(View.GONE);
	                    	topBarInclude.setVisibility(View.VISIBLE);
	                    	mDragLinesLay.removeAllViews();
	                	}else{
		                	if(((DashboardActivity)getActivity()).mBlutoothConnsLayout.getVisibility()==View.VISIBLE){
		                		((DashboardActivity)getActivity()).bluetoothConnectionsOutAnim();
		                	}else if(((DashboardActivity)getActivity()).mBlutoothOptionsLayout.getVisibility()==View.VISIBLE){
		                		((DashboardActivity)getActivity()).bluetoothOptionsOutAnim();
		                	}else{
		                		AppUtils.showDialogToExitApplication("Exit Application?", "", true, getActivity());
		                	}
	                	}
	                }
	                return false;
	            }
	        } );
		return view;
		
	}
	
	
	
	private void initRemoteSources(){
		functionsMap = KeyCodesUtils.getInstance(getActivity()).getKeysMap();
	}
	
	/********************************************************
	 * method to initialize the button click listener
	 ********************************************************/
	View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {		
			AppUtils.playSound(getActivity(), v);
			
			MView mv = (MView)v.getTag();
			if(mv!=null){
				function=mv.getFunction();
			}
			
			if(function != null) {
				new SendIRcode(mContext, mSetOfCodeId, function,mBrandName,callBack,v);
			}
		}
	};
	
	/**
	 * This listener serves the sub-buttons inside a composite view. The function comes from the
	 * child's tag and the code set from the parent's MView tag, so the parent must carry one.
	 */
	View.OnClickListener mCtrlBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			function = (String) v.getTag();
			ViewGroup view = (ViewGroup) v.getParent();
			MView mView= (MView) view.getTag();
			String codeId = mView.getCodeset();
			
			AppUtils.playSound(getActivity(), v);
			if(function != null) {
				new SendIRcode(mContext, codeId, function,mBrandName,callBack,v);
			}
		}
	};
	
	private void initNavViews(View vi) {
		MView tag = (MView) vi.getTag();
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
		
		// IR function names are wrapped as ('NAME'), the same form built for new buttons and
		// rockers.
		mNavUp.setTag(("('CURSOR UP')"));
		mNavDown.setTag(("('CURSOR DOWN')"));
		mNavLeft.setTag(("('CURSOR LEFT')"));
		mNavRight.setTag(("('CURSOR RIGHT')"));
		okTv.setTag(("('CURSOR ENTER')"));
	}
	
	private void initVolumeViews(View root) {
		MView m = (MView) root.getTag();
		
		mVolUp = (ImageView)root.findViewById(R.id.vol_up_btn);
		mVolDown = (ImageView)root.findViewById(R.id.vol_down_btn);
		((TextView)root.findViewById(R.id.volume_tv)).setText(m.getText());
		
		mVolUp.setOnClickListener(mCtrlBtnListener);
		mVolDown.setOnClickListener(mCtrlBtnListener);
		
		mVolUp.setTag(("('VOLUME UP')"));
		mVolDown.setTag(("('VOLUME DOWN')"));
	}
	private void initProgViews(View root) {
		MView m = (MView) root.getTag();
		
		mProgramUp =  (ImageView)root.findViewById(R.id.prog_up_btn);
		mProgramDown = (ImageView) root.findViewById(R.id.prog_down_btn);
		((TextView)root.findViewById(R.id.prog_tv)).setText(m.getText());
		
		mProgramUp.setOnClickListener(mCtrlBtnListener);
		mProgramDown.setOnClickListener(mCtrlBtnListener);
		
		mProgramUp.setTag(("('CHANNEL UP')"));
		mProgramDown.setTag(("('CHANNEL DOWN')"));
	}
	
	public View selectedBtnForRemap = null;
	/**
	 * View type 5 maps to button type 3 and 9 to 2, matching the values handled for request 102.
	 * Only macro buttons open MacrosActivity. Others just show a toast.
	 */
	public void onClickRemap(View view) {
		currentSelectedOption=-1;
		selectedBtnForRemap = view;
		AppUtils.enableChildClicks(mTvLayoutRoot);
		topBarGreen.setVisibility(View.GONE);
    	topBarInclude.setVisibility(View.VISIBLE);
    	int position = 0;
    	MView mv = (MView)view.getTag(); 
    	if(mv.getViewType() == 5) {
    		position = 3;
    	}else if(mv.getViewType() == 9) {
    		position = 2;
    	}
    	if(mv.isButtonTypeMacro()) {
    		Intent intentSelectedButtonType = new Intent(getActivity(),
    				MacrosActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putInt(StringUtils.KEY_REQ, 103);
			bundle.putString(StringUtils.KEY_VIEW_TEXT, mv.getText());
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mv.getUniqueDeviceCode());
			bundle.putInt(StringUtils.KEY_VIEW_ID, mv.getViewId());
			bundle.putBoolean(StringUtils.KEY_REMAP, true);
    		bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, position);
    		intentSelectedButtonType.putExtras(bundle);
    		startActivityForResult(intentSelectedButtonType, 103);
    	}else {
    		Toast.makeText(getActivity(), "Not a macro button", Toast.LENGTH_SHORT).show();
    	}
	}
	
	/********************************************************
	 * method used to initialize user interface views and 
	 * layout params
	 ********************************************************/
	private void initViews(View view) {
		
		// Button sizes are the pixel sizes of these bitmaps. They are used for every created
		// button and for centring new views, and the drawables must be bitmaps for the cast.
		BitmapDrawable btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_bg);
		height = btn_bgImg.getBitmap().getHeight();
		width = btn_bgImg.getBitmap().getWidth();
		
		BitmapDrawable small_btn_bgImg = (BitmapDrawable) getResources().getDrawable(R.drawable.small_btn);
		height_small = small_btn_bgImg.getBitmap().getHeight();
		width_small = small_btn_bgImg.getBitmap().getWidth();
		
		topBarGreen = (FrameLayout) view.findViewById(R.id.top_bar_green);
		topBarInclude = (RelativeLayout) view.findViewById(R.id.toobar_alert_root);
        topBarGreenButton = (Button) view.findViewById(R.id.top_bar_green_button);
		scrollView = (ScrollView)view.findViewById(R.id.scroll);
		scrollView.setSmoothScrollingEnabled(true);
		// Only left and top padding are applied, and right and bottom are 0.
		int[] paddingsToSupportIphone = AppUtils.getPaddingsToSupportIphone(getActivity());
		scrollView.setPadding(paddingsToSupportIphone[0], paddingsToSupportIphone[1],0, 0);
				
		mTvLayoutRoot=(RelativeLayout) view.findViewById(R.id.tv_vcr_dvd_layout_root);
		mTvLayoutRoot.setOnDragListener(new CustomDragListener());
		
		mDragLinesLay = (RelativeLayout) view.findViewById(R.id.drag_lines_lay);
		
		mMenuButton = (ImageView)view.findViewById(R.id.top_menu);
		mMenuButton.setOnClickListener(this);
				
		mSettingsBtn = (ImageView)view.findViewById(R.id.settings_btn);
		mSettingsBtn.setOnClickListener(this);
		
		mTitleTv = (TextView)view.findViewById(R.id.title_tv);
		
		if(mDeviceType != null && mBrandName != null) {
			mTitleTv.setText(mBrandName + " " + mDeviceType);
		}
		
		BridanoDBSingleton datasource=new BridanoDBSingleton(getActivity());
		datasource.openW();
		// With no stored rows for this device, the XML layout is seeded into the DB. Otherwise the
		// saved layout is rebuilt from those rows.
		ArrayList<MView> mData =  datasource.getRemoteData(mUniqueDeviceCode);
		datasource.close();
		

		if(mData == null || mData.size() == 0) {
			Logger.log("### data not available");
			loadViewFromXML();
		}else {
			loadViewFromDb(mData);
		}
	}

	// shows a dialog to rename the given view
	public void showRenameDialog(final View view) {                       
		
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.dialog_input1, null);
		
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
			
		// set dialog message
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_DARK);
 
		// set the prompt layout to the alert dialog builder
		alertDialogBuilder.setView(promptsView);
 
		alertDialogBuilder.setTitle(R.string.app_name);	
		
		alertDialogBuilder.setMessage("Enter new name").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							String name = userInput.getText().toString().trim();
							
							// trim never yields null, so only an empty name takes the toast
							// branch. The dialog still closes, because AlertDialog buttons always
							// dismiss it.
							if(name != null && name.length() > 0) {
								
								if(view instanceof Button) {
									((Button)view).setText(name);
									
									BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
									datasource.openW();
									
									ContentValues cv = new ContentValues();
									cv.put("text", name);
									MView m = (MView) view.getTag();
									datasource.renameView(cv, m.getUniqueDeviceCode(), m.getViewId());									
									datasource.close();
									m.setText(name);
									
								}else {
									MView mView = (MView) view.getTag();
									Log.e("View Type", ""+mView.getViewType());
									for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
										View viewText = ((ViewGroup)view).getChildAt(i);
										if(viewText instanceof TextView) {
											((TextView)viewText).setText(name);
											BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
											datasource.openW();
											
											ContentValues cv = new ContentValues();
											cv.put("text", name);
											 
												getActivity().getSharedPreferences("Cloud", 0).edit().
																			 	putBoolean("switch", true).commit();
											
											datasource.renameView(cv, mView.getUniqueDeviceCode(), mView.getViewId());	
											datasource.close();
											mView.setText(name);
										}
									}
								}
								
								dialog.cancel();
							}else {
								Logger.toast(getActivity(), getString(R.string.please_enter_valid_input));
							}
							currentSelectedOption=-1;
						}
					})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								currentSelectedOption=-1;
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	String function = null;
	/**
	 * Returns null for every view.
	 */
	String getFunction(View v) {
		String fun = null;
		
		if(v instanceof Button) {
			
		}
		
		return fun;
	}
	
	/**
	 * XML children only get their final positions after a layout pass. Seeding therefore waits for
	 * the global layout callback.
	 */
	private void loadViewFromXML() {
		ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		    @Override
		    public void onGlobalLayout() {
		    	// Every XML child becomes one DB row. The viewId is the 0-based child index, while
		    	// views added later take one more than the highest id in use.
		    	for(int i=0;i<mTvLayoutRoot.getChildCount();i++){
                    View v1=mTvLayoutRoot.getChildAt(i);

                    v1.setOnLongClickListener(new CustomLongPressListener());

                    // Buttons are type 1, nav pad 5, volume 6, program 7. Any other non-Button
                    // child keeps the default of 1.
                    int viewType=1;
                    if(v1 instanceof Button){
                    	Logger.log("***** " + v1.getX());
                    	
                    	viewType=1;
                    	v1.setOnClickListener(mButtonListener);
                    }else
                    if(v1.getId() == R.id.nav_lay) {
						viewType=5;
					}else
                    if(v1.getId() == R.id.volume_lay) {
						viewType=6;
					}else
						if(v1.getId() == R.id.program_lay) {
							viewType=7;
					}
                    
                    Logger.log("***** " + v1.getX() + " viewType " + viewType + " viewId " + v1.getId());
                    
                    String buttonText = null;
                    if(v1 instanceof Button) {
                    	buttonText = ((Button)v1).getText().toString();
                    }else {
                    	for(int j = 0; j < ((ViewGroup)v1).getChildCount(); j++) {
                    		View viewText = ((ViewGroup)v1).getChildAt(j);
                    		// The nav pad's TextView is skipped so that no label is stored for it.
                    		// If several TextViews exist, the last one read wins.
                    		if(viewText instanceof TextView && v1.getId() != R.id.nav_lay) {
                    			buttonText = ((TextView)viewText).getText().toString();
                    		}
                    	}
                    }
                    
                    ContentValues cv = new ContentValues();
                	cv.put("uniqueDeviceCode", mUniqueDeviceCode);
    				cv.put("device", mDeviceType);
    				cv.put("manufacturer", mBrandName);
    				cv.put("codeset", mSetOfCodeId);
    				
    				cv.put("viewType", viewType);
    				cv.put("viewId", i);
    				
    				cv.put("text", buttonText);
    				 
    				cv.put("x", v1.getX());
    				cv.put("y", v1.getY());

    				if(viewType== 1){
                            String buttonName = null;
                            Resources r = getActivity().getResources();
                            // Known ids look up the function by a fixed string resource label, so
                            // the lookup does not depend on the displayed text. Other buttons use
                            // their own text. A label missing from functionsMap stores a null
                            // function.
                            switch (v1.getId()) {
                                case R.id.tv_vcr_dvd_power_btn:
                                    buttonName = r.getString(R.string.text_power);
                                    break;

                                case R.id.tv_vcr_dvd_mute_btn:
                                    buttonName = r.getString(R.string.text_mute);
                                    break;

                                case R.id.tv_vcr_dvd_input_btn:
                                    buttonName = r.getString(R.string.text_input);
                                    break;

                                case R.id.tv_vcr_dvd_jump_btn:
                                    buttonName = r.getString(R.string.text_jump);
                                    break;

                                default:
                                    buttonName = (String) ((Button) v1).getText();
                                    break;
                            }
                            
                            if(buttonName != null) {
                            	cv.put("function", functionsMap.get(buttonName));
                            	Logger.log("button name " + functionsMap.get(buttonName));
                            }
                        }

                        cv.put("disabled", 0);
	    				
	    				BridanoDBSingleton datasource=new BridanoDBSingleton(getActivity());
	    				datasource.openW();
	    				datasource.insertDeviceActions(cv);
	    				datasource.close();
                }
		    	
		    	// The listener is removed after the first pass so the rows are inserted only once.
		    	// The layout is then rebuilt from the rows just written, which replaces the XML
		    	// children.
		    	ViewTreeObserver obs = mTvLayoutRoot.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        
		        BridanoDBSingleton datasource=new BridanoDBSingleton(getActivity());
				datasource.openW();
				ArrayList<MView> mData =  datasource.getRemoteData(mUniqueDeviceCode);
				datasource.close();
		        
				if(mData != null && mData.size() != 0) {
					loadViewFromDb(mData);
				}
		    }

		});
	}
	

	/**
	 * Both layers are cleared first, so calling this again never duplicates views. Each MView row
	 * becomes one child, and its tag keeps the row data for later edits.
	 */
	private void loadViewFromDb(ArrayList<MView> mData) {
		mTvLayoutRoot.removeAllViews();
		mDragLinesLay.removeAllViews();
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.BELOW, R.id.top_lay);
		mTvLayoutRoot.setLayoutParams(rlp);
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
		
		Logger.log("### data available");
		for(int i=0; i < mData.size(); i++) {
			MView m = mData.get(i);
			switch (m.getViewType()) {
			// Types 1, 11 and 12 all become Buttons. Only type 11 gets the small bitmap size and
			// text size, so 12 is sized like 1.
			case 1://normal button
            case 11://small button
            case 12:

           		Button btn=new Button(getActivity());
	                
	            	btn.setTag(m);//set m object to the created view
	            	btn.setId(m.getViewId());
	            	
	            	btn.setMaxLines(2);
	            	btn.setSingleLine(false);
	            	
	            	// The background resource id is checked as a string. Text is shown only when
	            	// the type is above 0. Type 2 puts single-line text at the bottom with 10px
	            	// padding.
	            	String backgroud=""+m.getBackground();
	            	int type = CloudUtils.checkType(backgroud);
	            	if(type>0){
            			btn.setText(AppUtils.getTruncatedString(m.getText(), false));
            			
	            		if(type==2){
	            			btn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            				btn.setSingleLine(true);
	            			btn.setPadding(0, 0, 0, 10);
	            		}
	            	}
	            	
					if (m.getViewType() == 11) {
						btn.setHeight(height_small);
						btn.setWidth(width_small);
						btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getActivity().getResources().getInteger(R.integer.small_button_text_size));
					} else {
						btn.setHeight(height);
						btn.setWidth(width);
						btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getActivity().getResources().getInteger(R.integer.button_text_size));
					}
	                

					
					btn.setTextColor(getResources().getColor(R.color.grey_text_color));
	                btn.setTranslationX(m.getX());
	                btn.setTranslationY(m.getY());
	                
	                btn.setOnLongClickListener(new CustomLongPressListener());
	                
	                btn.setBackgroundResource(m.getBackground());
	                
	                // Macro buttons route clicks to mMacroItemClickListener. All others go to
	                // mButtonListener, which sends one IR function.
	                if(m.isButtonTypeMacro()) {
	                	if(type>0){
	            			btn.setText(AppUtils.getTruncatedString(m.getText(), false));
	            			
	            			if(type==2){
	            				btn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	            				btn.setSingleLine(true);
	            				btn.setPadding(0, 0, 0, 10);
	            			}
	                	}
	                	
	                	btn.setOnClickListener(mMacroItemClickListener);
	                }else {
	                	btn.setOnClickListener(mButtonListener);
	                }

	               AppUtils.checkViewDisability(m.getDisabled(), btn);
                
	               mTvLayoutRoot.addView(btn);

                    break;

			case 5:
				
				// getDimension returns a size already scaled to pixels, and the int cast drops the
				// fraction.
				int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
				int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
				
				View vi = inflater.inflate(R.layout.layout_nav_buttons, null);
				
                vi.setTag(m);//set m object to inflated object
                vi.setId(m.getViewId());
                vi.setTranslationX(m.getX());
                vi.setTranslationY(m.getY());
                vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp, heightDp));
                vi.setOnLongClickListener(new CustomLongPressListener());
                
               initNavViews(vi);
                
               mTvLayoutRoot.addView(vi);

				break;
				case 6:
				
				View vi1 = inflater.inflate(R.layout.volume_layout, null);
		
				vi1.setTag(m);//set m object to inflated object
				vi1.setId(m.getViewId());
				vi1.setTranslationX(m.getX());
				vi1.setTranslationY(m.getY());
				vi1.setOnLongClickListener(new CustomLongPressListener());
                
                initVolumeViews(vi1);
                
                mTvLayoutRoot.addView(vi1);

				break;
				
				case 7:
				
				View vi2 = inflater.inflate(R.layout.program_layout, null);
				
				vi2.setTag(m);//set m object to inflated object
				vi2.setId(m.getViewId());
				vi2.setTranslationX(m.getX());
				vi2.setTranslationY(m.getY());
				vi2.setOnLongClickListener(new CustomLongPressListener());
                
                initProgViews(vi2);
                
                mTvLayoutRoot.addView(vi2);

				break;
				
			case 9:
                
			View vi3 = inflater.inflate(R.layout.vertical_rocker_layout, null);
				
				vi3.setTag(m);//set m object to inflated object
				vi3.setId(m.getViewId());
				vi3.setTranslationX(m.getX());
				vi3.setTranslationY(m.getY());
				vi3.setOnLongClickListener(new CustomLongPressListener());
                
               initRockerView(vi3);
                
                mTvLayoutRoot.addView(vi3);

				break;

			default:
				break;
			}
		}
		
		
	}

	
    /**********************************************************
     * callback for the selected options from menu 
     **********************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results act. Request 100 is the top menu, 101 adds a plain button, and
		// 102 adds a rocker, nav pad or macro button.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("My reswult");
		switch (resultCode) {
		case Activity.RESULT_OK:
			
			if (requestCode == 100) {
				final String result = data.getStringExtra("result");
				// Action type 1 adds a button. Types 2 to 5 enter move, delete, rename or remap
				// mode. In those modes child clicks are off, the green bar shows, and the next
				// long press acts on currentSelectedOption.
				int caseValue = data.getIntExtra("actionType",-1);
				currentSelectedOption =caseValue;
				
				switch (caseValue) {
					case 1:
						String mUniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
	 					
	 					// A new id is one more than the highest id in use. Example: ids up to 12 give id 13.
	 					int mViewId = nextViewId();
	 					
	 					// Adding a button is offered only when a code set is known for this
	 					// remote.
	 					if(mSetOfCodeId != null) {
	 						Bundle bundle = new Bundle();
							bundle.putInt(StringUtils.KEY_REQ, 102);
							bundle.putString("SetofCodesID", mSetOfCodeId);
							bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
							bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
							launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle, false, 102);
	 					}
						break;
					case 2:
						AppUtils.disableChildClicks(mTvLayoutRoot);
                        topBarGreen.setVisibility(View.VISIBLE);
                        topBarInclude.setVisibility(View.GONE);
                        topBarGreenButton.setText(getResources().getString(R.string.long_press_move));
						break;
					case 3:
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
						
					}else if (result.equalsIgnoreCase(StringUtils.remoteOptions[4])) {
						
					}
			}else if(requestCode == 101) {
				final String result = data.getStringExtra("result");
				// The result must have the form "text:codeset" with at least two parts. Example:
				// "Play:42" gives text Play, codeset 42 and function ('Play').
				String [] resultArr = result.split(":");
				
				Button btn=new Button(getActivity());
                btn.setText(resultArr[0]);
                btn.setHeight(height);
                btn.setWidth(width);
                btn.setId(nextViewId());
                
                // New views start centred on the root using the normal button size. Example: a
                // 720x1200 root and a 200x100 button give (260, 550).
                int centerX = mTvLayoutRoot.getMeasuredWidth()/2 - width/2;
				int centerY = mTvLayoutRoot.getMeasuredHeight()/2 - height/2;
				
                btn.setX(centerX);
				btn.setY(centerY);

				int bg = R.drawable.button_selector;
				btn.setBackgroundResource(bg);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getActivity().getResources().getInteger(R.integer.button_text_size));			
                btn.setTextColor(getResources().getColor(R.color.grey_text_color));
                btn.setOnLongClickListener(new CustomLongPressListener());
				btn.setOnClickListener(mButtonListener);
				
				MView m = new MView();
				m.setUniqueDeviceCode(mUniqueDeviceCode);
				m.setDevice(mDeviceType);	
				m.setBackground(bg);
				m.setManufacturer(mBrandName);
				m.setCodeset(resultArr[1]);
				String fun = ("('"+resultArr[0]+"')");
				m.setFunction(fun);
				m.setViewType(1);
				m.setViewId(btn.getId());
				m.setText(btn.getText() != null ? (String) btn.getText() : "");
				m.setX((int)btn.getX());
				m.setY((int)btn.getY());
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
				
				cv.put("text", btn.getText() != null ? (String) btn.getText() : "");
				 
				cv.put("x", btn.getX());
				cv.put("y", btn.getY());
				cv.put("disabled", 0);
				
				BridanoDBSingleton datasource=new BridanoDBSingleton(getActivity());
				datasource.openW();
				datasource.insertDeviceActions(cv);
				datasource.close();
			} else if (requestCode == 102) {
				Log.v("", "************************** inside this again ***************** TV Fragment man");
				if(data != null) {
					// Button type 2 adds a vertical rocker and 3 adds a nav pad. Anything else
					// creates a macro button, which is small only for 1.
					int requestedButtonToAdd = data.getIntExtra(StringUtils.BUTTON_TYPE_ADDED_KEY,-1);

					//Now get code ID on result
					String codeIdOnResult = data.getStringExtra("SetIrCode");
					if(requestedButtonToAdd==2) {
						String mVRockerSelectionResultData = data.getStringExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY);
						if(mVRockerSelectionResultData!=null){
							newViewAdded = addVerticalRockerToRemoteView(mVRockerSelectionResultData,codeIdOnResult);
						}	
					}else if(requestedButtonToAdd==3) {
						newViewAdded = addNavPadToRemoteView(codeIdOnResult);
					}else{
						String macroName = data.getStringExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG);
						String uniqueDeviceCode = data.getStringExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE);
						int viewId = data.getIntExtra(StringUtils.KEY_VIEW_ID, 0);
						newViewAdded = createMacroButton(macroName, requestedButtonToAdd,uniqueDeviceCode,viewId);
					}

	    			if(newViewAdded!=null){
	    				// On the new view's first touch a drag starts immediately, without waiting
	    				// for a long press. The listener then removes itself.
	    				View.OnTouchListener nontouch = new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_DOWN) {
			    				    ClipData data = ClipData.newPlainText("", "");
			    			        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(newViewAdded);
			    			        newViewAdded.startDrag(data, shadowBuilder, newViewAdded, 0);
			    			        newViewAdded.setVisibility(View.INVISIBLE);
			    			        
			    		     		currentSelectedOption = -1;
			    		     		newViewAdded.setOnTouchListener(null);
			    		     	}
								return false;
							}
						};

	    				newViewAdded.setOnTouchListener(nontouch);
	    				ViewTreeObserver vto = newViewAdded.getViewTreeObserver(); 
	    				// The pre-draw callback waits until the new view has a size, so the drag
	    				// lines start at its centre. Example: origin (260, 550) with a 200x100
	    				// view gives (360, 600). The callback removes itself so it runs once.
	    				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							
							@Override
							public boolean onPreDraw() {
								mDragLinesView = new DragLinesView(mContext,newViewAdded,8,mPaint);
					    		mDragLinesLay.addView(mDragLinesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
					    		mDragLinesView.updateXY(newViewAddedX + newViewAdded.getWidth()/2, newViewAddedY + newViewAdded.getHeight()/2);
					    	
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

			break;
		default: 
			break;
		}
	}

	
	/**
	 * These fields describe only the most recently created view. Each add overwrites them.
	 */
	private View newViewAdded;
	private int newViewAddedX,newViewAddedY;
	
	private int nextViewId() {
		int max = 0;
		for(int i = 0; i < mTvLayoutRoot.getChildCount(); i++) {
			max = Math.max(max, mTvLayoutRoot.getChildAt(i).getId());
		}
		return max + 1;
	}
	
	/**
	 * The pad uses fixed cursor functions set by initNavViews. Its stored function is only a
	 * label, and its centring uses the normal button size, not the pad size.
	 */
	private View addNavPadToRemoteView(String codeIdOnResult){
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
		int widthDp = (int) getResources().getDimension(R.dimen.navigation_circle_width);
		int heightDp = (int) getResources().getDimension(R.dimen.navigation_circle_height);
		
		View vi = inflater.inflate(R.layout.layout_nav_buttons, null);

        MView m = new MView();
		
		m.setUniqueDeviceCode(mUniqueDeviceCode);
		m.setDevice(mDeviceType);
		m.setBackground(0);
		m.setManufacturer(mBrandName);
		m.setViewId(nextViewId());
		m.setViewType(5);
		
		int centerX = mTvLayoutRoot.getMeasuredWidth()/2 - width/2;
		int centerY = mTvLayoutRoot.getMeasuredHeight()/2 - height/2;
		m.setX(centerX);
		m.setY(centerY);
		
		newViewAddedX = centerX;
		newViewAddedY = centerY;
		
		m.setText("OK");
		m.setCodeset(codeIdOnResult);
		
        vi.setId(m.getViewId());
        vi.setTranslationX(m.getX());
        vi.setTranslationY(m.getY());
        vi.setLayoutParams(new RelativeLayout.LayoutParams(widthDp, heightDp));
        vi.setOnLongClickListener(new CustomLongPressListener());
		
		vi.setTag(m);
		
		mTvLayoutRoot.addView(vi);
		
		initNavViews(vi);
		
		ContentValues cv = new ContentValues();
        cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
		cv.put("device", mDeviceType);
		cv.put("manufacturer", mBrandName);
		cv.put("codeset", codeIdOnResult);
		
		cv.put("function", "nav function");
		cv.put("viewType", 5);
		cv.put("viewId", vi.getId());
		
		cv.put("text", "OK");
		 
		cv.put("x", (float) m.getX());
		cv.put("y", (float) m.getY());
		cv.put("disabled", 0);
		
		// The "switch" flag in the "Cloud" preferences is set whenever this code changes stored
		// layout rows.
		getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
		
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openW();
		datasource.insertDeviceActions(cv);
		datasource.close();
		
		return vi;
	}
	
	  /**
	   * rockerFunctions must hold at least three colon-separated parts: up function, down function
	   * and label. The whole string is stored as the function so initRockerView can split it
	   * again.
	   */
	  private View addVerticalRockerToRemoteView(String rockerFunctions,String codeIdOnResult) {
	        String rockerFunArr[] = rockerFunctions.split(":");
	        View btn= getActivity().getLayoutInflater().inflate(R.layout.vertical_rocker_layout, null);
	        ((TextView) btn.findViewById(R.id.rocker_name_txt)).setText(rockerFunArr[2]);
	        int centerX = mTvLayoutRoot.getMeasuredWidth()/2 - width/2;
	        int centerY = mTvLayoutRoot.getMeasuredHeight()/2 - height/2;
			btn.setX(centerX);
			btn.setY(centerY);
			newViewAddedX = centerX;
			newViewAddedY = centerY;
			btn.setOnLongClickListener(new CustomLongPressListener());
			int id = nextViewId();
			btn.setId(id);

			MView m = new MView();
			m.setUniqueDeviceCode(mUniqueDeviceCode);
			m.setDevice(mDeviceType);	
			m.setBackground(0);
			m.setManufacturer(mBrandName);
			m.setFunction(rockerFunctions);
			m.setViewType(9);
			m.setViewId(btn.getId());
			m.setX((int)btn.getX());
			m.setY((int)btn.getY());
	        m.setText(rockerFunArr[2]);
			m.setCodeset(codeIdOnResult);
			
			btn.setTag(m);
			
			initRockerView(btn);
			
			mTvLayoutRoot.addView(btn);
			
			ContentValues cv = new ContentValues();
	        cv.put("uniqueDeviceCode", m.getUniqueDeviceCode());
			cv.put("device", mDeviceType);
			cv.put("manufacturer", mBrandName);
			cv.put("codeset", codeIdOnResult);
			
			cv.put("function", rockerFunctions);
			cv.put("viewType", 9);
			cv.put("viewId", btn.getId());
			
			cv.put("text", rockerFunArr[2]);
			 
			cv.put("x", btn.getX());
			cv.put("y", btn.getY());
			cv.put("disabled", 0);
			
			getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
			
			BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
			datasource.openW();
			datasource.insertDeviceActions(cv);
			datasource.close();
			return btn;
	    }
	  
	    private void initRockerView(View root) {
            MView m = (MView) root.getTag();
            // The stored function must contain at least two colon-separated parts.
            String functionTitleArr[] = m.getFunction().split(":");
            mRockerUp = (ImageView) root.findViewById(R.id.rocker_up_btn);
            mRockerDown = (ImageView) root.findViewById(R.id.rocker_down_btn);
            ((TextView) root.findViewById(R.id.rocker_name_txt)).setText(m.getText());

            mRockerUp.setOnClickListener(mCtrlBtnListener);
            mRockerDown.setOnClickListener(mCtrlBtnListener);

            mRockerUp.setTag("('" + functionTitleArr[0] + "')");
            mRockerDown.setTag("('" + functionTitleArr[1] + "')");

            try {
                irdbdatasource = IRDbSingletone.getObject(getActivity());
                if (irdbdatasource != null) {
                    irdbdatasource.openR();
                }
                Logger.log("tester 111111111111111111");
                // Each rocker half is disabled when the IR database has no code for it. The lookup
                // uses the fragment's code set, not the view's. Any exception is only logged,
                // which leaves both halves in whatever state they reached.
                int isDisabled = irdbdatasource.getIRCode1(mSetOfCodeId, (String)mRockerUp.getTag()) != null ? 0: 1;
                Logger.log("tester 222222222222222");
                AppUtils.checkViewDisability(isDisabled, mRockerUp);
                Logger.log("tester mSetOfCodeId " + mSetOfCodeId +  " mRockerUp " + mRockerUp);
                isDisabled = irdbdatasource.getIRCode1(mSetOfCodeId, (String)mRockerDown.getTag()) != null ? 0: 1;
                AppUtils.checkViewDisability(isDisabled, mRockerDown);

                if (irdbdatasource != null) {
                    irdbdatasource.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	    
	    /**
	     * Writes one layout row for a macro button, with the position taken from the live view and
	     * isMacroElement set from the tag.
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
			cv.put("isMacroElement", macroView.isButtonTypeMacro() ? 1 : 0);
			
			getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
			
			BridanoDBSingleton datasource=new BridanoDBSingleton(getActivity());
			datasource.openW();
			datasource.insertDeviceActions(cv);
			datasource.close();
	    }
	    
	    /**
	     * selectedOpt 1 makes a small macro button of view type 11. Any other value makes a normal
	     * one of type 1. Both rely on macro mode set on the tag.
	     */
	    private View createMacroButton(String macroName, int selectedOpt,String uniqueDeviceCode,int viewId) {
            Button btn=new Button(getActivity());
            btn.setText(macroName);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getActivity().getResources().getInteger(R.integer.button_text_size));
			
			btn.setId(nextViewId());
			
			int centerX = mTvLayoutRoot.getMeasuredWidth()/2 - width/2;
			int centerY = mTvLayoutRoot.getMeasuredHeight()/2 - height/2;
			btn.setX(centerX);
			btn.setY(centerY);
			
			newViewAddedX = centerX;
			newViewAddedY = centerY;
			
			int bg = R.drawable.button_selector;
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
			
			//Create macro button view.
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
			macroView.setText(macroName);
			macroView.setX((int)btn.getX());
			macroView.setY((int)btn.getY());
			macroView.setDisabled(0);
			btn.setTag(macroView);
			
			mTvLayoutRoot.addView(btn);
			
			getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
			//Now store it into database:
 			insertMacroInRemotesOptionTable(macroView, btn);
			return btn;
		}

		/**
		 * A running macro is paused so it stops sending once the fragment is gone.
		 */
		@Override
	public void onDestroy() {
		super.onDestroy();
		if(macroHandler != null) {
			macroHandler.pauseOnGoingMacroOperation();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_btn:
			if(settingsCallBack == null && getActivity() instanceof ISettingsCallBack) {
				settingsCallBack = (ISettingsCallBack) getActivity();
			}
			if(settingsCallBack != null) {
				settingsCallBack.onSettingsClickCallBack();
			}
		break;
		
		case R.id.top_menu:
			Bundle bundle = new Bundle();
			bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
			bundle.putInt(StringUtils.KEY_REQ, 2);
			// Request code 100 brings the chosen menu action back to onActivityResult.
			launchActFromFragmentForResult(OptionsRemoteListDialogActivity.class, bundle,false,100);
		break;

		default:
		break;
		}
	}
	
	@Override
    public void noIRCodeCallBack(final View view) {
	   // When a button has no IR code, the user is offered a remap. It proceeds only when the view
	   // is not null.
	   showNoIRCodeDialogToRemap(new IDialogButtonsCallBack() {
		   
		@Override
		public void positiveButtonClickCallBack() {
			if(view!=null){
				onClickRemap(view);
			}
		}
		
		@Override
		public void negativeButtonClickCallBack() {
			
		}
	});
    }

	volatile boolean scrollLoop = false;
	int startY = 0;

    class CustomDragListener implements View.OnDragListener {
    	  @Override
    	  public boolean onDrag(View v, DragEvent event) {
    		  	// The local state is the view passed to startDrag, either by a long press in move
    		  	// mode or by the first touch on a newly added view.
    		  	final View view = (View) event.getLocalState();

    	    switch (event.getAction()) {
    	    // mX/mY hold the last known drag point in root coordinates. The exit, location and
    	    // drop cases all depend on them.
    	    case DragEvent.ACTION_DRAG_STARTED:
    	      Log.v("", "ACTION_DRAG_STARTED");
    	      		mX = (int)event.getX();
	    	    	mY = (int)event.getY();
	    	    	startY = mY;
    	    	try {
    	    		// For views wider than 160px the drag-line end is raised by half the width,
    	    		// otherwise by the full width. The catch covers a drag started before
    	    		// mDragLinesView exists.
    	    		if(view.getMeasuredWidth() > 160) {
	    	    		mDragLinesView.updateXY(mX, mY - view.getMeasuredWidth()/2);
	    	    	}else {
	    	    		mDragLinesView.updateXY(mX,
    	    					mY - view.getMeasuredWidth());
	    	    	}
    	    	}catch (NullPointerException e) {
    	    		Log.e("", "Null value in drag");
				}
    	      
    	      break;
    	      
    	    case DragEvent.ACTION_DRAG_ENTERED:
    	    	mDragLinesView.setVisibility(View.VISIBLE);
    	    	startY = mY;
    			scrollLoop = false;
    	      Log.v("", "ACTION_DRAG_ENTERED");
    	      break;
    	      
    	    case DragEvent.ACTION_DRAG_ENDED:
    	    	Log.v("", "ACTION_DRAG_ENDED");
    	    	scrollLoop = false;

    	    	view.setVisibility(View.VISIBLE);
    	    	mDragLinesLay.removeAllViews();
    	    	AppUtils.enableChildClicks(mTvLayoutRoot);
                topBarGreen.setVisibility(View.GONE);
                topBarInclude.setVisibility(View.VISIBLE);

    	    	break;
    	    case DragEvent.ACTION_DRAG_EXITED :{
    	    	mDragLinesView.setVisibility(View.INVISIBLE);
    	    	Log.v("", "ACTION_DRAG_EXITED"+scrollView.getScrollY());

    			// A drag that leaves the root within 100px of the current scroll position starts a
    			// thread. The thread scrolls up 5px every 20ms until scrollLoop is cleared by
    			// ACTION_DRAG_ENTERED or ACTION_DRAG_ENDED.
    			if((mY - scrollView.getScrollY()) < 100){
    				Log.v("", "ACTION_DRAG_EXITED TOP");
    				scrollLoop = true;
    				new Thread(new Runnable() {

    					@Override
    					public void run() {
    						long time = System.currentTimeMillis();
    						while(scrollLoop){
    							if(System.currentTimeMillis() - time > 20) {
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
    			}else{
    				Log.v("", "ACTION_DRAG_EXITED BOTTOM");
    				//check if its last item;
    				int dragViewHeight = view.getHeight();
    				
    				// Leaving near the bottom edge grows the root by the dragged view's height.
    				// After about 100ms it scrolls to the new height, so there is room to drop
    				// below the last item.
    				if(mY > mTvLayoutRoot.getHeight() - dragViewHeight) {
    					if(!spaceExpand) {
    						
    						final int parentHeight = mTvLayoutRoot.getHeight() + dragViewHeight;
    						
    						ViewGroup.LayoutParams layoutParams = mTvLayoutRoot.getLayoutParams();
    						// The height is set on whichever parameters the root currently has.
    						ViewGroup.LayoutParams rl = layoutParams;
    						rl.height = parentHeight;
    						mTvLayoutRoot.setLayoutParams(rl);
    						
    						new Thread(new Runnable() {

    							@Override
    							public void run() {
    								long time = System.currentTimeMillis();

    								boolean loop = true;
    								while(loop){
    									if(System.currentTimeMillis() - time > 100) {
    										loop = false;
    										scrollView.post(new Runnable() {
    											@Override
    											public void run() {
    												scrollView.smoothScrollTo(0, parentHeight);
    											}
    										});
    									}
    								}
    							}
    						}).start();
    					}
    				}else {
	    				// Leaving elsewhere scrolls down 5px every 20ms, with the same scrollLoop
	    				// stop rule as the upward case.
	    				scrollLoop = true;
	    				new Thread(new Runnable() {

							@Override
							public void run() {
								long time = System.currentTimeMillis();
								
								while(scrollLoop){
									if(System.currentTimeMillis() - time > 20) {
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
    		  
    	    	break;
    	    }

    	    case DragEvent.ACTION_DRAG_LOCATION  :{
    	    	mX = (int)event.getX();
    	    	mY = (int)event.getY();
    	    	
    	    	mDragLinesView.updateXY(mX, mY);
    	    	
    	    	break;
    	    }	
    	    case DragEvent.ACTION_DROP:
    	      // Dropped, move the view to the drop position if it is within bounds
    	      Log.v("", "ACTION_DROP");
    	    		
        		// The drop uses mX/mY from the last ACTION_DRAG_LOCATION, not the drop event's own
        		// coordinates. The view is centred on that point. Example: last point (400, 900)
        		// with a 200x100 view gives (300, 850).
        		float cal_x = mX - view.getMeasuredWidth()/2;
        		float cal_y = mY - view.getMeasuredHeight()/2;
    	    
        	    Display display = getActivity().getWindowManager().getDefaultDisplay();
        	    v.measure(display.getWidth(), display.getHeight());
        	    			
        	    int displayWidth = display.getWidth();
        	    int displayHeight = mTvLayoutRoot.getHeight();

        	    boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        	    
        	    int displaySoftKeyHeight = hasMenuKey ? 0 : 25;
        	    
        	    getResources().getDrawable(R.drawable.bottom_bar).getIntrinsicHeight();
        	    
        	    		// The mode bar and drag lines are cleared before the bounds check, so a
        	    		// rejected drop also leaves move mode.
        	    		mDragLinesLay.removeAllViews();
        	         	AppUtils.enableChildClicks(mTvLayoutRoot);
                        topBarGreen.setVisibility(View.GONE);
                        topBarInclude.setVisibility(View.VISIBLE);

        	    // The drop is accepted only inside these bounds. x must be between -12 and the
        	    // display width minus the view width plus 12. y must be between -8 and the root
        	    // height minus the view height minus 25 when there is no permanent menu key.
        	    // Example: a 720-wide display and a 200-wide view accept x from -11 to 531.
        	    if(((int)cal_x) > -12 && ((int)cal_x) < (displayWidth - view.getMeasuredWidth() + 12) && ((int)cal_y) > -8 && ((int)cal_y) < (displayHeight - view.getMeasuredHeight() - displaySoftKeyHeight) ){
        	    	view.setTranslationX(cal_x);
            	    view.setTranslationY(cal_y);
            	    view.setVisibility(View.VISIBLE);
            	       		
            	    	BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
            	    	datasource.openW();
            		
            	    	ContentValues cv = new ContentValues();
            	    	cv.put("x", cal_x);
            	    	cv.put("y", cal_y);

            	    	getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
            			
            	    	// The stored position row is selected by the unique device code and view id,
            	    	// as every other row operation here.
            	    	datasource.renameView(cv, mUniqueDeviceCode, view.getId());
            	    	datasource.close();
        	    }else{
        	    	view.setVisibility(View.VISIBLE);
        	    	Toast.makeText(getActivity(), "View cannot be dropped out of bounds.",Toast.LENGTH_SHORT).show();
        	    }
        	    
        	    
    	      break;
    	    default:
    	      break;
    	    }
    	    return true;
    	  }
    	}
    
    
    /********************************************************
     * custom long press listener
     ********************************************************/
    private final class CustomLongPressListener implements View.OnLongClickListener {
        /**
         * Long presses act only while a mode from the top menu is active, and always return true
         * so that no click follows. Move and delete reset the mode here. Rename resets it when its
         * dialog closes.
         */
        @Override
        public boolean onLongClick(final View view) {
        	if(currentSelectedOption != -1){
        		switch(currentSelectedOption){
        			case 2:
	        			ClipData data = ClipData.newPlainText("", "");
	    			    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
	    			    // The view is hidden while its shadow is dragged. ACTION_DRAG_ENDED and
	    			    // both drop outcomes make it visible again.
	    			    view.startDrag(data, shadowBuilder, view, 0);       
	    			    view.setVisibility(View.INVISIBLE);
	    		     		currentSelectedOption = -1;
	    		     		
	    		     		mDragLinesView = new DragLinesView(mContext,
	    		     				view,8, mPaint);
	    		     		mDragLinesLay.addView(mDragLinesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	    			    	break;
	    			case 3:
		    			MView m = (MView)view.getTag();
	    				BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
			    		datasource.openW();
			    		// The row is deleted before the view, using the tag's device code and view
			    		// id.
			    		datasource.deleteView(m.getUniqueDeviceCode(),m.getViewId());
			    		datasource.close();
			    		
			    		getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
			    		RelativeLayout parent=(RelativeLayout)view.getParent();
			    		parent.removeView(view);
			    		parent.invalidate();
			    		currentSelectedOption = -1;
			    		AppUtils.enableChildClicks(mTvLayoutRoot);
			    		topBarGreen.setVisibility(View.GONE);
			    		topBarInclude.setVisibility(View.VISIBLE);
			    		break;
			    	case 4:

			    		showRenameDialog(view);
			    		AppUtils.enableChildClicks(mTvLayoutRoot);
			    		topBarGreen.setVisibility(View.GONE);
			    		topBarInclude.setVisibility(View.VISIBLE);
			    		break;
					case 5:
						onClickRemap(view);
					break;
			    	default:
			    		break;
			    	}
        	    	
        	}
        	return true;
        }
    }

	View.OnClickListener mMacroItemClickListener = new View.OnClickListener() {

		MView mv;
		
		@Override
		public void onClick(final View v) {
			mv = (MView)v.getTag();
			Runnable macroRunnable = new Runnable() {
				
				@Override
				public void run() {
		        	// Each click replaces macroHandler. onDestroy can pause only the handler made
		        	// by the most recent click.
		        	macroHandler = new MacroHandler(getActivity(), mv.isToggleModeActive(), callBack, v);
		        	macroHandler.sendMacroCommandToReceiever(v);
				}
			};
        	
        	// Posting defers the macro send past this click. The toggle flip below always happens
        	// first.
        	new Handler().post(macroRunnable);
        	
        	if(mv.isToggleModeActive()) {
        		mv.setToggleModeActive(false);
        	}else {
        		mv.setToggleModeActive(true);
        	}
		}

	};

	
}
