package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.custom.CustomIconTextView;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB, ViewTags, View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

	private FragmentActivity mContext;
	private RelativeLayout mTvLayoutRoot;
	private ArrayList<MView> mData = null;
	private String mUniqueDeviceCode;
	private int height, width_small;

	private TextView mIconImage;
	private TextView mIconText;
	private TextView okTv;
	
	private ImageView mNavUp;
	private ImageView mNavDown;
	private ImageView mNavLeft;
	private ImageView mNavRight;
	
	private ImageView mProgramDown;
	private ImageView mProgramUp;

	private ImageView mVolUp;
	private ImageView mVolDown;

	private ImageView mTuneUp;
	private ImageView mTuneDown;
	
	private boolean gPadToggle;
	
	private int width;
	private RelativeLayout topBarInclude;
	private RelativeLayout topBarGreen;
	private FrameLayout topRemoveView;

	private int currentSelectedOption;
	private int heightmtv = 0;

	int vId;
	ProgressDialog dialog = null;
	String uDeviceCode = null;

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

	
	String[] SubTypes= {"Receiver/Preamp",
					"Tuner", 
					"AV System", 
					"Home Theater System", 
					"Multizone System"
	};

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

}
