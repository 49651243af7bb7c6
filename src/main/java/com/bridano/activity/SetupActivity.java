/*
 * Runs a multi-step setup flow in one activity. The activity shows one fragment at a time, chosen
 * by a screen-name extra in the launching intent. onCreate inflates the layout, binds views and
 * listeners, then passes the screen name to addingSetupView. That method swaps in the matching
 * fragment and adjusts the top bar and the tips/help strip for that step. To go back, this
 * instance finishes and the activity is relaunched with the previous step's screen name, so
 * fragments are never popped. A static count of live instances lets onDestroy close the SPP
 * connection and reset related preferences only when the last instance goes away and no flag asks
 * to keep it.
 */
package com.bridano.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.custom.QuickAction;
import com.bridano.db.DB;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.fragment.SetUpBridanoNameFragment;
import com.bridano.fragment.SetUpBlutoothSearch;
import com.bridano.fragment.SetUpCheckListFragment;
import com.bridano.fragment.SetUpDemoAppFragment;
import com.bridano.fragment.SetupCloudSyncConfirmFragment;
import com.bridano.fragment.SetupCloudSyncFragment;
import com.bridano.fragment.SetupListFragment;
import com.bridano.fragment.SetupMeetBridanoOne;
import com.bridano.fragment.SetupMeetBridanoTwo;
import com.bridano.fragment.SetupPostalCodeFragment;
import com.bridano.fragment.SetupRemoteShareOne;
import com.bridano.fragment.SetupRemoteShareThree;
import com.bridano.fragment.SetupTellUsFragment;
import com.bridano.fragment.SetupTips;
import com.bridano.fragment.SetupTutoBlummoWorks;
import com.bridano.fragment.SetupTutoIRcode;
import com.bridano.fragment.SetupTutoMusic;
import com.bridano.network.ProcessCompleted;
import com.bridano.network.SaxHandler;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.utils.AppDialogUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * SetupActivity will handle all the setup related views of the application.
 * Including add device
 */
public class SetupActivity extends BaseFragmentActivity implements View.OnClickListener, DB, ProcessCompleted {
	private TextView mTitleTv,mTextBubble;
	private ImageView mHelpBtn;
	private FrameLayout mLayoutFade;
	private WebView mLayoutWebView;

	private TextView mTitleBack, mTitleExit;// Inserting Title Bars(Setup Activity)

	// Fragment Instance
	private Fragment mFragment;

	// zip code
	private String mPostalCode,mInvalidZip;

	private Bundle bundle;

	private String mScreenName;

	private boolean isFromSettings;
	
	private RelativeLayout mLayoutHelp, mLayoutTips,mWeb;
	
	private View mBottomTipHelp;
	/**
	 * Tips
	 */
	private TextView mTips;
	/**
	 * Help
	 */
	private TextView mHelp;
	private TextView mEmail;
	private TextView mTwitter;
	
	private TextView mPhone;
	
	private WebView mLiveChat;
	
	private TextView mCloseBtn;
	/**
	 * Set through setShouldDisconnect. While true, onDestroy skips the disconnect even when the
	 * last instance closes. Being static, it is shared by every instance and keeps its value until
	 * set again.
	 */
	private static boolean shouldDisconnects;
	/**
	 * Counts instances between onCreate and onDestroy. Each step change finishes this instance and
	 * starts a new one, so two can briefly be alive at once. onDestroy disconnects only when this
	 * count falls to zero.
	 */
	private static int counter = 0;
	boolean shouldDisconnect=false;
	/**
	 * Set through setToDashboard. When true, this instance's onDestroy leaves the connection and
	 * preferences untouched.
	 */
	boolean toDashboard=false;
	
	   public static void setShouldDisconnect(boolean shouldDisconnect) {
		   shouldDisconnects = shouldDisconnect;
	   }

	   public void setToDashboard(boolean toDashboard) {
	        this.toDashboard = toDashboard;
	    }
	
	/**
	 * isSetUpDone holds the stored setup-done flag, read once in onCreate.
	 */
	private boolean isSetUpDone,newBridano=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isSetUpDone = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getBoolean(StringUtils.KEY_IS_SETUP_DONE, false);
		Log.e("","setupAct===onCreate");
		// Incremented on every creation so that the decrement in onDestroy balances it. A relaunch
		// whose new instance is created before the old one is destroyed keeps the count above
		// zero, so the connection survives the step change.
		counter=counter+1;
		Log.e("","setupAct===counter"+counter);
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			setContentView(R.layout.activity_setup);

		
		initViews();

		addingListenersForViews();
		

		// The extras decide the step. With no extras, or no screen-name key, no fragment is added
		// and only the bare layout with the default title shows.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			mScreenName = getIntent().getExtras().getString(StringUtils.KEY_SCREEN_NAME);
			// Read once here. addingSetupView, both back paths and onDestroy all rely on this
			// field.
			isFromSettings = getIntent().getBooleanExtra(StringUtils.KEY_FROM_SETTINGS, false);

			if (mScreenName != null)
				addingSetupView(mScreenName);
		}

	}

	/**
	 * This method will add the Setup fragment based on the scrren name
	 * 
	 * @param screen
	 */
	public void addingSetupView(String screen) {

		// Builds one transaction that removes the current fragment and adds the new one, so the
		// container holds a single setup fragment. mFragment is reassigned before the add, and the
		// click and key handlers later branch on its type.
		if (screen != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			clearPreviousFragments(fragmentTransaction);

			// Names are compared ignoring case. Each branch picks the fragment, passes the
			// from-settings flag or other extras as arguments, and hides or shows the top-bar and
			// bottom-strip controls for that step.
			if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP6)) {
				
				mFragment = new SetupCloudSyncConfirmFragment();
				Bundle b = new Bundle();
				b.putBoolean(StringUtils.KEY_FROM_SETTINGS, isFromSettings);
				mFragment.setArguments(b);
				if(isFromSettings)mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP5)) {
				// Reads the extras directly, so this branch depends on onCreate having found
				// extras. The flag defaults to false when the key is absent.
				boolean newBridano = getIntent().getExtras().getBoolean("newBridano",false);
				Bundle b = new Bundle();
				b.putBoolean("newBridano", newBridano);
	            mFragment = new SetupCloudSyncFragment();
	            mFragment.setArguments(b);
				mCloseBtn.setVisibility(View.GONE);
				mHelpBtn.setVisibility(View.GONE);
				mTitleTv.setText("Remote Sharing");
				mTitleBack.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP8)) {
				mFragment = new SetUpBridanoNameFragment();
				mCloseBtn.setVisibility(View.GONE);
				mBottomTipHelp.setVisibility(View.VISIBLE);	
				Bundle bundle = new Bundle();
	            bundle.putBoolean(StringUtils.KEY_FROM_SETTINGS,isFromSettings);
				mFragment.setArguments(bundle);
				mTitleTv.setText("Name this Bridano");
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP7)) {
				mTitleTv.setText("Select a Bridano");
				mFragment = new SetUpBlutoothSearch();
				mBottomTipHelp.setVisibility(View.VISIBLE);
				mTips.setVisibility(View.GONE);
				// Tips is hidden on this step, so Help gets full-width params centred in its
				// parent and fills the strip alone.
				RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				hlp.addRule(RelativeLayout.CENTER_IN_PARENT);
				mHelp.setLayoutParams(hlp);
				mCloseBtn.setVisibility(View.GONE);
				mHelpBtn.setVisibility(View.GONE);
				mTitleBack.setVisibility(View.VISIBLE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP1)) {
				mFragment = new SetupTellUsFragment();
				mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP9)) {
				mFragment = new SetUpCheckListFragment();
				mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP2)) {

				// An invalid-code string passed in with the screen name is shown in a dialog
				// before the postal code fragment is added.
				mInvalidZip = getIntent().getExtras().getString(StringUtils.KEY_INVALID_PINCODE);
				mTitleBack.setVisibility(View.VISIBLE);
				mBottomTipHelp.setVisibility(View.VISIBLE);
				if (mInvalidZip != null) {
					AppDialogUtils.showCustomDialog(this, getString(R.string.msg_invalid_zip), mInvalidZip);
				}
				mTitleTv.setText("Enter Postal Code");
				mFragment = new SetupPostalCodeFragment();
				mHelpBtn.setVisibility(View.GONE);
				if(isFromSettings)mCloseBtn.setVisibility(View.GONE);
				Bundle b = new Bundle();
				b.putBoolean(StringUtils.KEY_FROM_SETTINGS, isFromSettings);
				mFragment.setArguments(b);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP3)) {
				mTitleTv.setText("Select your TV Provider");
				mFragment = new SetupListFragment();
				mCloseBtn.setVisibility(View.GONE);
				mBottomTipHelp.setVisibility(View.VISIBLE);
				// Arguments, including the from-settings flag, are set only when a postal code
				// came in the extras. Without one, the fragment gets no arguments.
				mPostalCode = getIntent().getExtras().getString(StringUtils.KEY_POSTAL_CODE);
				if (mPostalCode != null) {
					Bundle b = new Bundle();
					b.putString(StringUtils.KEY_POSTAL_CODE, mPostalCode);
					b.putBoolean(StringUtils.KEY_FROM_SETTINGS, isFromSettings);
					mFragment.setArguments(b);
				}
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP4)) {

			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP10)) {
				mFragment = new SetUpDemoAppFragment();
				mTitleTv.setText("No Bridano Found");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP11)) {
				mFragment = new SetupTutoBlummoWorks();
				mTitleTv.setText("This is how Bridano works");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP12)) {
				mFragment = new SetupTutoIRcode();
				mTitleTv.setText("Hidden devices require IR repeater");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP13)) {
				mFragment = new SetupTutoMusic();
				mTitleTv.setText("Bridano also streams music!");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP14)) {
				mFragment = new SetupMeetBridanoOne();
				mTitleTv.setText("Meet Bridano");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);

			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP15)) {
				mFragment = new SetupMeetBridanoTwo();
				mTitleTv.setText("Meet Bridano");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
				mTitleBack.setVisibility(View.VISIBLE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP16)) {
				mFragment = new SetupRemoteShareOne();
				mTitleTv.setText("Remote Sharing");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
				mTitleBack.setVisibility(View.VISIBLE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP17)) {
				mFragment = new SetupRemoteShareThree();
				mTitleTv.setText("Remote Sharing");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
				mTitleBack.setVisibility(View.VISIBLE);
			} else if (screen.equalsIgnoreCase(StringUtils.SCREEN_NAME_SETUP18)) {
				
				mFragment = new SetupTips();
				mTitleTv.setText("Tips for Setup");
				mHelpBtn.setVisibility(View.GONE);
				mCloseBtn.setVisibility(View.GONE);
			} 

			fragmentTransaction.add(R.id.setup_content_lay, mFragment);
			// commit() only schedules the change, so the new fragment is attached after this
			// method returns, not during it.
			fragmentTransaction.commit();
		}
	}

	/**
	 * This method will remove the already added fragment based on screen
	 * 
	 * @param fragmentTransaction
	 */
	private void clearPreviousFragments(FragmentTransaction fragmentTransaction) {
		// The null checks let the first call, when nothing is shown yet, add a fragment without a
		// remove.
		if (fragmentTransaction != null && mFragment != null) {
			fragmentTransaction.remove(mFragment);
		}
	}

	/**
	 * This method will add all the listeners
	 */
	private void addingListenersForViews() {
		// All these views route to onClick, which dispatches on view id. The exit button of the
		// support web view is registered in initViews instead.
		mCloseBtn.setOnClickListener(this);
		mHelpBtn.setOnClickListener(this);
		mTitleBack.setOnClickListener(this);
		mLayoutHelp.setOnClickListener(this);
		mLayoutTips.setOnClickListener(this);
		mBottomTipHelp.setOnClickListener(this);
		mTips.setOnClickListener(this);
		mHelp.setOnClickListener(this);
		mEmail.setOnClickListener(this);
		mTwitter.setOnClickListener(this);
		mPhone.setOnClickListener(this);
	}

	/**
	 * Marks the setup as done and, unless opened from settings, opens the dashboard.
	 */
	private void moveToDashboard() {

		// Reads the flag from the intent again rather than using the field. Outside settings it
		// starts the dashboard with CLEAR_TOP, so an existing dashboard in the task is reused and
		// the activities above it are cleared.
		boolean isFromSettings = getIntent().getBooleanExtra(StringUtils.KEY_FROM_SETTINGS, false);
		if (!isFromSettings) {
			Intent intent = new Intent(SetupActivity.this, DashboardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();

		}

		// The setup-done flag is written in both branches before closing. commit() writes it
		// synchronously.
		getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		finish();
	}

	/**
	 * This method will init the views.
	 */
	private void initViews() {
		
		// inserting Top_bar
		mWeb = (RelativeLayout) findViewById(R.id.web);
		mLayoutFade = (FrameLayout) findViewById(R.id.rel_fade);

		mCloseBtn = (TextView) findViewById(R.id.btn_top_bar_close);
		mTitleTv = (TextView) findViewById(R.id.top_bar_title);
		mHelpBtn = (ImageView) findViewById(R.id.btn_top_bar_help);
		// inserting Top title after logo
		mTitleBack = (TextView) findViewById(R.id.setup_title_back);
		mTitleExit = (TextView) findViewById(R.id.setup_title_Exit_live);
		// The exit button is only used to close the support web overlay, so its listener is set
		// here with the other overlay views.
		mTitleExit.setOnClickListener(this);
		
		/**
		 * Tips View
		 */
		mLayoutHelp = (RelativeLayout) findViewById(R.id.help_frame);
		mLayoutTips = (RelativeLayout) findViewById(R.id.tips_frame);
		mBottomTipHelp = (View) findViewById(R.id.bottom_tips_help);
		mTips = (TextView) findViewById(R.id.title_tips);
		mHelp = (TextView) findViewById(R.id.title_help);		
		/**
		 * Help View
		 */		
		mEmail = (TextView) findViewById(R.id.email);
		mTwitter = (TextView) findViewById(R.id.twitter);
		mPhone = (TextView) findViewById(R.id.phone);
		mWeb = (RelativeLayout) findViewById(R.id.web);
		mLayoutWebView = (WebView) findViewById(R.id.webview);
		mTextBubble = (TextView) findViewById(R.id.text_bubble);
		// Default title. addingSetupView overwrites it for most steps.
		mTitleTv.setText("Setup");
		

	}
	public void composeEmail(String[] addresses, String subject) {
		// The body carries the app and device version strings stored in preferences. Each defaults
		// to a single space when unset.
		String appVersion = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_APP_VERSION, " ");
		String bluVersion= getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_BRIDANO_VERSION, " ");
		String body="App version: "+appVersion+"\n"+"Bridano Version: "+bluVersion;
	    Intent intent = new Intent(Intent.ACTION_SENDTO); 
	    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
	    intent.putExtra(Intent.EXTRA_EMAIL, addresses);
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    // Without this check, a device with no app for mailto would throw
	    // ActivityNotFoundException. With it, nothing happens.
	    if (intent.resolveActivity(getPackageManager()) != null) {
	        startActivity(intent);
	    }
	}
	@Override
	public void onClick(View v) {

		// Dispatches by view id. Overlay views (help, tips, support web) are toggled in place,
		// while back and close end this instance.
		switch (v.getId()) {
		case R.id.email:			
			 composeEmail(new String[] {"support@vendor.example"}, "Bridano support request");		
			break;
		case R.id.help_frame:			
			mLayoutHelp.setVisibility(View.GONE);
			break;
		case R.id.tips_frame:			
			mLayoutTips.setVisibility(View.GONE);
			break;
		case R.id.phone:
			// Shows the support overlay and loads the bundled page into its web view.
			mWeb.setVisibility(View.VISIBLE);
			load();
			break;
		case R.id.twitter:
	        Uri uriUrl = Uri.parse("https://twitter.com/examplesupport");
	        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);        
	        startActivity(launchBrowser);
			break;
		case R.id.title_tips:		
			mLayoutTips.setVisibility(View.VISIBLE);
			
			// The tip bubble's position and text depend on the current fragment type. Margins come
			// from dimension resources. For any other fragment the bubble keeps its current layout
			// and text.
			TextView text2=(TextView) mLayoutTips.findViewById(R.id.text_bubble_tip);
			
			if(mFragment instanceof SetupPostalCodeFragment){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int left = (int)getResources().getDimension(R.dimen.margin_tip_postal_60_one);
				int top= (int)getResources().getDimension(R.dimen.margin_tip_postal_60_two);
			    lp.setMargins(left, top, 0, 0);
			    text2.setLayoutParams(lp);
			    text2.setText(R.string.bubble_text_postal_code);
			}else if(mFragment instanceof SetupListFragment){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int left = (int)getResources().getDimension(R.dimen.margin_tip_service_pro_90);
				int top= (int)getResources().getDimension(R.dimen.margin_tip_55);
			    lp.setMargins(left, top, 0, 0);
			    text2.setLayoutParams(lp);
			    text2.setText(R.string.bubble_text_tv_provider);
			}else if(mFragment instanceof SetUpBridanoNameFragment){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int left = (int)getResources().getDimension(R.dimen.margin_tip_blu_name_75);
				int top= (int)getResources().getDimension(R.dimen.margin_tip_blu_name_60);
			    lp.setMargins(left, top, 0, 0);
			    text2.setLayoutParams(lp);
			    text2.setText(R.string.bubble_text_name_bridano);
			}
			break;
		case R.id.title_help:
			mLayoutHelp.setVisibility(View.VISIBLE);		
			break;
		case R.id.setup_title_Exit_live:
			// Loading about:blank replaces the support page, so it does not keep running while the
			// overlay is hidden.
			mLayoutWebView.loadUrl("about:blank");
			mLayoutWebView.setVisibility(View.GONE);
			mWeb.setVisibility(View.GONE);
			break;
		case R.id.setup_title_back:
			// Back moves to the previous step: this instance finishes and the activity is
			// relaunched with that step's name. The mapping is MeetTwo to SETUP14, RemoteShareOne
			// to SETUP15, bluetooth search to SETUP16, RemoteShareThree to SETUP5, and postal code
			// to SETUP8. From settings, postal code only finishes. The checks are separate ifs,
			// but at most one matches because mFragment has a single type.
			if (mFragment instanceof SetupMeetBridanoTwo) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP14);
				finish();
				launchActivity(SetupActivity.class, b, false);

			}
			if (mFragment instanceof SetupRemoteShareOne) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP15);
				finish();
				launchActivity(SetupActivity.class, b, false);
			}
			if (mFragment instanceof SetUpBlutoothSearch) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP16);
				finish();
				launchActivity(SetupActivity.class, b, false);
			}
			if (mFragment instanceof SetupPostalCodeFragment) {
				Bundle b = new Bundle();
				if (!isFromSettings) {
					b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP8);
					finish();
					launchActivity(SetupActivity.class, b, false);
				}else{
					finish();
				}
			}
			if (mFragment instanceof SetupRemoteShareThree) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP5);
				finish();
				launchActivity(SetupActivity.class, b, false);
			}

			break;
		case R.id.btn_top_bar_close:
			
			finish();
			
			break;
		case R.id.btn_top_bar_help:
			// Fills the popup text by fragment type. Other fragments keep the layout's default
			// text. The fade layer is shown before the popup appears and hidden again in the
			// dismiss listener.
			View view = getLayoutInflater().inflate(R.layout.popup_content, null);
			TextView tv = (TextView) view.findViewById(R.id.help_text);
			if (mFragment instanceof SetUpBlutoothSearch) {
				tv.setText(R.string.help_setUp_blutooth_searchtext);//Select a Bridano 
			} else if (mFragment instanceof SetupCloudSyncFragment) {	
				tv.setText(R.string.help_setUp_cloud_confirm);//Remote Share.
			} else if (mFragment instanceof SetupCloudSyncConfirmFragment) {	
				tv.setText(R.string.help_setUp_cloud_confirm);
			} else if (mFragment instanceof SetupPostalCodeFragment) {
				tv.setText(R.string.help_setUp_postal_code);//Enter Postal Code 
			} else if (mFragment instanceof SetupListFragment) {
				tv.setText(R.string.help_setUp_service_list);//Select TV prvider 
			} else if (mFragment instanceof SetUpCheckListFragment) {
				tv.setText(R.string.help_setUp_check_list);
			} else if (mFragment instanceof SetUpBridanoNameFragment) {
				tv.setText(R.string.help_setUp_bridano_name);//Name this Bridano 
			}

			QuickAction quickAction = new QuickAction(SetupActivity.this, 1, view);

			mLayoutFade.setVisibility(View.VISIBLE);
			quickAction.show(v);
			quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

				@Override
				public void onDismiss() {
					mLayoutFade.setVisibility(View.GONE);
					Log.d("called--dismiss", "dismiss quickAction");
				}
			});

			break;

		default:
			break;
		}

	}
	
	private void load() {

		// Enables JavaScript and DOM storage before loading the page bundled in assets. The
		// overlay is closed by the exit button or the back key.
		mLayoutWebView.setVisibility(View.VISIBLE);
		mLayoutWebView.setBackgroundColor(getResources().getColor(R.color.top_bar_blue));
		mLayoutWebView.getSettings().setJavaScriptEnabled(true);
		mLayoutWebView.getSettings().setDomStorageEnabled(true);
		mLayoutWebView.loadUrl("file:///android_asset/bridano_support.html");

	}

	@Override
	public void setOnProcessComplete(String response, int caseValue, int result, SaxHandler handler) {
		// Only result 1 with a non-empty body reaches the switch, where case 15 is the only
		// handled request. Any outcome that does not reach the switch shows the same toast.
		if (result == 1 && response != null && response.length() > 0) {
			switch (caseValue) {

			case 15:
				setOnProcessCloudNewBridano(response);
				break;
			default:
				break;
			}
		} else if (result == 3) {
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(SetupActivity.this, "Sync from Settings", 1).show();
		} else if (result == 1 && (response == null || response.equals("Server not reachable.") || response.equals("Server timed out."))) {
			Toast.makeText(SetupActivity.this, "Sync from Settings", 1).show();
		} else {
			Toast.makeText(SetupActivity.this, "Sync from Settings", 1).show();

		}
	}
	
	/**
	 * Sets the shared new-Bridano flag from the cloud reply.
	 */
	private void setOnProcessCloudNewBridano(String response) {
		JSONObject jObj = null;

		try {
			// nextValue reads the first JSON value without throwing on arrays or bare values. This
			// lets the type be checked before building the object.
			Object json = new JSONTokener(response).nextValue();
			// A response that is not a JSON object, or one with no "item", leaves the new-Bridano
			// flag unchanged. Only a parse error forces it to false.
			if (json instanceof JSONObject) {
				jObj = new JSONObject(response);
			}

			if (jObj != null && jObj.has("item")) {
				// A JSON null and the literal string "null" both read as "null" here, and both
				// mark a new Bridano.
				if ((jObj.getString("item")).equalsIgnoreCase("null")) {
					Singleton.getInstance();
					Singleton.setNewBridano(true);
				} else {
					Singleton.getInstance();
					Singleton.setNewBridano(false);
				}
			}
		} catch (Exception e) {
			Singleton.getInstance();
			Singleton.setNewBridano(false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// When a started activity returns RESULT_OK, the result is passed on to whoever started
		// this one, and this activity closes too.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes overlays in this order: the support web view, then help or tips. Only
		// when none is showing does it move to the previous step.
		mLayoutHelp = (RelativeLayout) findViewById(R.id.help_frame);
		mLayoutTips = (RelativeLayout) findViewById(R.id.tips_frame);
		// The delete key returns false without reaching the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_DEL)return false;
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		if (mWeb.getVisibility() == View.VISIBLE) {
			mLayoutWebView.loadUrl("about:blank");
			mLayoutWebView.setVisibility(View.GONE);
			mWeb.setVisibility(View.GONE);
		} else if (mLayoutHelp.getVisibility() == View.VISIBLE  || mLayoutTips.getVisibility() == View.VISIBLE) {
			mLayoutHelp.setVisibility(View.GONE);
			mLayoutTips.setVisibility(View.GONE);
		} else {

			// Same step mapping as the title-bar back button in onClick.
			if (mFragment instanceof SetupMeetBridanoTwo) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP14);
				finish();
				launchActivity(SetupActivity.class, b, false);

			}
			
			if (mFragment instanceof SetupRemoteShareOne) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP15);
				finish();
				launchActivity(SetupActivity.class, b, false);
			} else if (mFragment instanceof SetUpBlutoothSearch) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP16);
				finish();
				launchActivity(SetupActivity.class, b, false);

			} else if (mFragment instanceof SetupRemoteShareThree) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP5);
				finish();
				launchActivity(SetupActivity.class, b, false);
			} else if (mFragment instanceof SetupPostalCodeFragment) {
				Bundle b = new Bundle();
				// From settings, back just closes the screen. Otherwise it returns to the Bridano
				// name screen.
				if (!isFromSettings) {
					b.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP8);
					finish();
					launchActivity(SetupActivity.class, b, false);
				} else {
					finish();
				}
			}

			// Reached even after a relaunch above, so the back key outside the overlay cases also
			// gets the default handling.
			return super.onKeyDown(keyCode, event);
			
		}

		// Returning false after closing an overlay skips the superclass back handling, so the
		// activity stays open.
		return false;
	}
	@Override
    protected void onDestroy() {    
        super.onDestroy();
        Log.e("","setupAct===onDestroy");
    	// The disconnect runs only when all of these hold: this was the last live instance, no
    	// static keep-connection request is set, the flow did not come from settings, and this
    	// instance was not heading to the dashboard. It then clears the add-device preference,
    	// closes SPP through the scanner if one exists, and resets the stored connection key to 0.
    	counter=counter-1;
    	Log.e("","setupAct===counter"+counter);
    	if(counter==0&&shouldDisconnects==false&&isFromSettings==false&&toDashboard==false){
    		Log.e("","setupAct===disconnect");
    		getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_ADD_DEVICE, false).commit();
    		SPPDeviceScan sppDeviceScan = SPPDeviceScan.getInstanceof(SetupActivity.this);
    		if (sppDeviceScan != null)
    			sppDeviceScan.onSPPClose();
    		getSharedPreferences("a2dp_Pref", MODE_PRIVATE).edit().putInt("spp_connection_key", 0).commit();
    		
    	}
  }
}
