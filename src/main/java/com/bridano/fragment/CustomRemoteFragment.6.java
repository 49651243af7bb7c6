package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.OptionsRemoteListDialogActivity;
import com.bridano.callbacks.IDialogButtonsCallBack;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.callbacks.ISettingsCallBack;
import com.bridano.custom.CustomIconTextView;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

/**
 * Fragment for a device's remote. It builds button layouts, persists added controls, and shows
 * tutorial hints whose state lives in the "flags" shared preferences.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB, ViewTags,
		View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

	private RelativeLayout mTvLayoutRoot, topBarInclude, topBarGreen;
	private FrameLayout mTvLayoutRootGestureDirec;
	private LayoutInflater inflater;
	private int currentSelectedOption;
	private boolean gPadToggle;
	private String mDeviceType, mUniqueDeviceCode;
	private int width;
	int[] paddingsToSupportIphone;
	private FragmentActivity mContext;
	private View mDontSeeFg;
	private TextView mSwitchRemoteFg,mEditButtonsFg;
	boolean deleteView = false;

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

	ISettingsCallBack settingsCallBack;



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
	

	
}
