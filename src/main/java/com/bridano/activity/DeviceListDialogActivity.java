/*
 * Presents the ten device categories as an icon list and, on a tap, starts CodeListActivity for a
 * result, passing the category label, its position and a "Type in (...)" filter clause from
 * mDevicesMap. The result code then decides the next step: an "added, add more" alert, a reset to
 * the category list, or finishing with a "status" extra. The title text doubles as navigation
 * state: while it contains "Select your", Back and backToDeviceTypes rebuild the category list
 * instead of leaving. Help, tips and support overlays (email, a web link and a bundled support
 * page) are layered over the list, and Back closes them before anything else.
 */
package com.bridano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.adapter.OptionDeviceListAdapter;
import com.bridano.custom.QuickAction;
import com.bridano.db.DB;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.network.TagConstants;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This activity contains list of devices
 */
public class DeviceListDialogActivity extends BaseFragmentActivity implements
		View.OnClickListener, TagConstants, DB {

	/** Listview to display device list **/
	private ListView mList;

	/** Array list object for devices */
	private ArrayList<String> al;

	/** Array list object for icons */
	private ArrayList<Integer> imageal;

	/** Top bar help button */
	private ImageView mHelpBtn;

	/** Top bar close button */
	private TextView mCloseBtn;

	/** Top bar done button */
	private TextView mDoneText;

	/** Top bar title text */
	private TextView mTitleTv;

	/** Help frame part */
	private FrameLayout mLayoutHelp;

	/** Top bar help fade layout **/
	private FrameLayout mLayoutFade;

	/** Tips frame part */
	private RelativeLayout mLayoutTips;

	/** Tips layout tip help view */
	private View mBottomTipHelp;

	/** Tips textview */
	private TextView mTips;

	/** Help textview */
	private TextView mHelp;

	/** Email textview */
	private TextView mEmail;

	/** Twitter textview */
	private TextView mTwitter;

	/** Phone number textview */
	private TextView mPhone;

	/** Tip bubble text */
	private TextView mTextBubble;

	/** Exit button of the support web view */
	private TextView mTitleExit;

	/** Boolean to check the flow */
	private boolean isFromSetUp;

	/** Webview */
	private WebView mLayoutWebView;

	/** Active adapter for listview */
	private OptionDeviceListAdapter adapter;

	/** Active string reference */
	private String screenFrom;

	/**
	 * mWeb is the container of the support WebView; its visibility is what onKeyDown checks first.
	 */
	private RelativeLayout mDoneRel,mWeb ;

	public ArrayList<String> list2;

	private String SetofCodesID;

	/**
	 * Label of the last tapped row, read from the adapter's current data.
	 */
	protected String selectedDevice;

	protected String selectedBrandName;

	/**
	 * Selects what a row tap does: -1 until initViews sets the list up, 0 while device types are
	 * shown, and only 0 starts CodeListActivity.
	 */
	int currentrequest = -1;

	/**
	 * Cached once in onCreate; while false, keys that reach the end of onKeyDown close the SPP
	 * connection.
	 */
	private boolean isSetUpDone;

	/** String array for list of devices */
	String[] devicesArr = new String[] { "TV",
			"Cable/Satellite/DVR Box",
			"DVD/Blu-Ray",
			"CD",
			"Sound Bar/Speaker",
			"Receiver/AV-System","Streaming Player (Roku, XBOX etc.)","Projector" ,"Switcher/Video Proc./Aux","Lighting/Climate"};

	/** Integer array for list of devices images */
	public Integer[] devicesImages = { R.drawable.rt_tv,
			R.drawable.rt_setbox, R.drawable.rt_bluray, R.drawable.rt_cd,
			R.drawable.rt_soundbar, R.drawable.rt_reciever,R.drawable.rt_spf ,R.drawable.rt_projector,R.drawable.rt_switcher ,R.drawable.rt_climate };

	/**
	 * Maps each label of devicesArr to a filter clause sent as the "query" extra; keys must match
	 * the labels exactly, or get returns null and the extra is null.
	 */
	HashMap<String, String> mDevicesMap = new HashMap<String, String>();

	protected int MODEL_LIST_REQ = 100;

	/**
	 * Compared with the result code in onActivityResult, not with a request code.
	 */
	protected int FINISH_REQ = 101;

	private Bundle bundle;
	private boolean isFromMenu;
	private int mSelectedDevicePos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before the layout is built, so a change made later by the Done button is not seen
		// by this instance.
		isSetUpDone = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getBoolean(StringUtils.KEY_IS_SETUP_DONE, false);

		//For QUERY----
		mDevicesMap.put("Streaming Player (Roku, XBOX etc.)", "Type in ('Game', 'Media Manager')");
		// Example: tapping "Cable/Satellite/DVR Box" sends "Type in ('Set Top Box')" as the query.
		mDevicesMap.put("Cable/Satellite/DVR Box", "Type in ('Set Top Box')");
		mDevicesMap.put("TV", "Type in ('TV', 'TV/DVD Combo', 'TV/DVD/VCR Combo', 'TV/VCR Combo')");
		mDevicesMap.put("Receiver/AV-System", "Type in ('Receiver/Preamp', 'Tuner', 'AV System', 'Home Theater System','Multizone System')");
		mDevicesMap.put("DVD/Blu-Ray", "Type in ('DVD', 'Blu Ray', 'DVD/VCR Combo', 'VCR', 'TV/DVD/VCR Combo')");
		mDevicesMap.put("CD","Type in ('CD')");
		mDevicesMap.put("Sound Bar/Speaker","Type in ('Subwoofer', 'Soundbar', 'IPOD')");
		mDevicesMap.put("Projector","Type in ('Projector')");
		mDevicesMap.put("Switcher/Video Proc./Aux", "Type in ('Switcher', 'Video Processor', 'Aux')");
		mDevicesMap.put("Lighting/Climate", "Type in ('Climate Control', 'Lighting')");



		// The "from" extra picks the flow, compared ignoring case; with no extras or any other
		// value both flags stay false. This must run before initViews, which reads isFromSetUp.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			screenFrom = bundle.getString("from");
		}
		if (screenFrom != null && screenFrom.equalsIgnoreCase("menu")) {
			isFromMenu = true;
		} else if (screenFrom != null && screenFrom.equalsIgnoreCase("setUp")) {
			isFromSetUp = true;
		}
		// The layout must be set before initViews, because every findViewById there needs it.
		setContentView(R.layout.options_listview_fromset);
		initViews();
		addingListenersForViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK offers to add more devices, RESULT_CANCELED goes back to the type list, and
		// the custom FINISH_REQ code (101) closes this screen with RESULT_OK and "status" set to
		// "added".
		if (resultCode == RESULT_OK) {
			showAddMoreDeviceAlert();
		} else if (resultCode == RESULT_CANCELED) {
			backToDeviceTypes();
		} else if (resultCode == FINISH_REQ) {
			Intent in = new Intent();
			in.putExtra("status", "added");
			setResult(RESULT_OK, in);
			finish();
		}
	}

	private void showAddMoreDeviceAlert() {

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(DeviceListDialogActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// The title comes from static fields of ModelsListActivity, read at the moment the alert
		// opens.
		alertDialog.setTitle(ModelsListActivity.brand + " " + ModelsListActivity.type + " " + "added");
		alertDialog.setMessage(getResources().getString(R.string.addmore_alert_msg));
		// The OK handler is empty; the button only dismisses the dialog.
		alertDialog.setPositiveButton(getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
		alertDialog.setCancelable(false);
	}

	/**
	 * Must run after initViews, since every view used here is looked up there and would be null
	 * before.
	 */
	private void addingListenersForViews() {
		mCloseBtn.setOnClickListener(this);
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
	 * Only the non-setup title starts with "Select your", which is the text onKeyDown and
	 * backToDeviceTypes look for when restoring the type list.
	 */
	public void updateListWithData(ArrayList<String> al, ListView listView) {
		// The setup flow gets a fixed title without "Select your", so Back does not treat it as a
		// manufacturer list.
		if (isFromSetUp) {
			mTitleTv.setText("Select A Device");
		} else {
			mTitleTv.setText("Select your " + selectedDevice
					+ " manufacturer");
		}
		adapter.setData(al);
		adapter.notifyDataSetChanged();
		// Forces visible rows to redraw so recycled views pick up the new data.
		listView.invalidateViews();
	}

	private void initViews() {
		mCloseBtn = (TextView) findViewById(R.id.top_close_btn);
		mHelpBtn = (ImageView) findViewById(R.id.btn_top_bar_help);
		mDoneText = (TextView) findViewById(R.id.title_done);
		mDoneText.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.title_tv);

		mLayoutFade = (FrameLayout) findViewById(R.id.rel_fade);
		mLayoutHelp = (FrameLayout) findViewById(R.id.help_frame);
		mLayoutTips = (RelativeLayout) findViewById(R.id.tips_frame);
		mBottomTipHelp = findViewById(R.id.bottom_tips_help);
		mTips = (TextView) findViewById(R.id.title_tips);
		mHelp = (TextView) findViewById(R.id.title_help);
		mEmail = (TextView) findViewById(R.id.email);
		mTwitter = (TextView) findViewById(R.id.twitter);
		mPhone = (TextView) findViewById(R.id.phone);
		mTitleExit = (TextView) findViewById(R.id.setup_title_Exit_live);
		mTitleExit.setOnClickListener(this);

		mTextBubble = (TextView) findViewById(R.id.text_bubble_tip);
		// Places the tip bubble at fixed margins from dimension resources, left and top only.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int left = (int) getResources().getDimension(R.dimen.margin_tip_dev_dialog_70);
		int top = (int) getResources().getDimension(R.dimen.margin_tip_dev_dialog_50);
		lp.setMargins(left, top, 0, 0);

		mTextBubble.setLayoutParams(lp);
		mTextBubble.setText(getString(R.string.bubble_text_device_dialog));

		mWeb = (RelativeLayout) findViewById(R.id.web);
		mLayoutWebView = (WebView) findViewById(R.id.webview);

		// Both flows set the same title and hide the close and help buttons; the setup branch also
		// registers a listener on the hidden help button.
		if (isFromSetUp) {
			mTitleTv.setText("Select Device Type");
			mCloseBtn.setVisibility(View.GONE);
			mHelpBtn.setVisibility(View.GONE);
			mDoneText.setOnClickListener(this);
			mHelpBtn.setOnClickListener(this);
		} else {
			mTitleTv.setText("Select Device Type");
			mCloseBtn.setVisibility(View.GONE);
			mDoneText.setOnClickListener(this);
			mHelpBtn.setVisibility(View.GONE);
		}

		mList = (ListView) findViewById(R.id.listview);
		// Fresh mutable copies of the two parallel arrays; index i of the labels (ten entries)
		// matches icon i, so the adapter can pair them by position.
		al = new ArrayList<String>(Arrays.asList(devicesArr));
		imageal = new ArrayList<Integer>(Arrays.asList(devicesImages));

		adapter = new OptionDeviceListAdapter(al, imageal, DeviceListDialogActivity.this);
		mList.setAdapter(adapter);
		currentrequest = 0;
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				switch (currentrequest) {
				case 0: {
					// Taken from the adapter's current list rather than devicesArr, so the label
					// matches whatever list is on screen.
					selectedDevice = (String) adapter.getDataList().get(pos);
					Intent intentStausList = new Intent(DeviceListDialogActivity.this, CodeListActivity.class);
					if (isFromSetUp) {
						intentStausList.putExtra("from", "setUp");
					}

					intentStausList.putExtra("position", pos);
					intentStausList.putExtra("selectedDevice", selectedDevice);
					// based on device type get devices list
					AppUtils.setWhichRemote(pos);
					// Both extras resolve to the same clause, because selectedDevice is the same
					// element of the same list; tapping "CD" sends "Type in ('CD')" in each.
					intentStausList.putExtra("query", mDevicesMap.get(adapter.getDataList().get(pos)));
					intentStausList.putExtra("query2", mDevicesMap.get(selectedDevice));

					// Request code 0; onActivityResult branches only on the result code.
					startActivityForResult(intentStausList, 0);
					break;
				}
				default:
					break;

				}
			}

		});

	}

	private void moveToDashboard() {
		Intent in = new Intent();
		setResult(RESULT_OK, in);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false on the early returns, so those exits skip super and the SPP close.
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back peels layers in order: the support web page, then the help or tips overlay,
			// then the manufacturer list; only when none applies does the key fall through.
			if (mWeb.getVisibility() == View.VISIBLE) {
				// Loading a blank page stops the support page before the view is hidden.
				mLayoutWebView.loadUrl("about:blank");
				mLayoutWebView.setVisibility(View.GONE);
				mWeb.setVisibility(View.GONE);
				return handled;
			} else if ((mLayoutHelp.getVisibility() == View.VISIBLE) || mLayoutTips.getVisibility() == View.VISIBLE) {
				mLayoutHelp.setVisibility(View.GONE);
				mLayoutTips.setVisibility(View.GONE);
				return handled;
			} else if (mTitleTv.getText().toString().contains("Select your")){
				currentrequest = 0;
				mTitleTv.setText(getString(R.string.adding_a_device));
				al = new ArrayList<String>(Arrays.asList(devicesArr));
				adapter.setData(al);
				adapter.notifyDataSetChanged();
				mList.invalidateViews();
				return handled;
			}
		}

		// Any key that reaches this point, Back or another, closes the SPP connection while setup
		// is unfinished; the singleton may be null, hence the check.
		if (!isSetUpDone) { // close the SPP connection while set up is still in process
			SPPDeviceScan sppDeviceScan = SPPDeviceScan.getInstanceof(this);

			if (sppDeviceScan != null)
				sppDeviceScan.onSPPClose();
		}

		handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	/**
	 * Returns false when it reset the list (title contains "Select your" or "Setup") and true when
	 * the title matched neither and nothing changed; onActivityResult ignores the value.
	 */
	public boolean backToDeviceTypes() {
		boolean z = false;
		if (mTitleTv.getText().toString().contains("Select your")
				|| mTitleTv.getText().toString().contains("Setup")) {
			z = false;
			currentrequest = 0;
			mTitleTv.setText(getString(R.string.adding_a_device));
			al = new ArrayList<String>(Arrays.asList(devicesArr));
			adapter.setData(al);
			adapter.notifyDataSetChanged();
			mList.invalidateViews();
		} else {

			z = true;
		}

		return z;
	}

	/**
	 * Shows the support page bundled in the app assets with JavaScript and DOM storage on; callers
	 * make mWeb visible first, and closing blanks the page again.
	 */
	private void load() {
		mLayoutWebView.setVisibility(View.VISIBLE);
		mLayoutWebView.setBackgroundColor(getResources().getColor(R.color.top_bar_blue));
		WebSettings ws = mLayoutWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		mLayoutWebView.loadUrl("file:///android_asset/bridano_support.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_bar_help: {

			// The help popup dims the screen with the fade layer, which the dismiss listener hides
			// again.
			View view = getLayoutInflater().inflate(R.layout.popup_content, null);
			QuickAction quickAction = new QuickAction(this,
					1, view);
			mLayoutFade.setVisibility(View.VISIBLE);
			quickAction.show(v);
			quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

				@Override
				public void onDismiss() {
					mLayoutFade.setVisibility(View.GONE);
					Log.d("called----dismiss", "dismiss quickAction");

				}

			});

		}
		break;
		case R.id.top_close_btn:
			finish();
			break;
		case R.id.title_done:
			// commit writes the setup-done flag synchronously, so it is stored before the
			// dashboard starts.
			getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
			Intent intent = new Intent(this, DashboardActivity.class);
			// REORDER_TO_FRONT brings an existing dashboard instance forward instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			// initiating BT scan again here
			Singleton.getInstance().setInitBTscanDeviceDialog(true);

			startActivity(intent);
			Intent in = new Intent();
			setResult(RESULT_OK, in);
			finish();
			break;
		case R.id.title_tips:
			mLayoutTips.setVisibility(View.VISIBLE);
			// Resets the bubble text each time, since the same view is reused for the tip.
			TextView mTip = (TextView) mLayoutTips.findViewById(R.id.text_bubble_tip);
			mTip.setText(R.string.bubble_text_device_dialog);
			break;
		case R.id.title_help:
			mLayoutHelp.setVisibility(View.VISIBLE);
			break;
		// Tapping anywhere on an open help or tips frame hides it.
		case R.id.help_frame:
			mLayoutHelp.setVisibility(View.GONE);

			break;
		case R.id.tips_frame:
			mLayoutTips.setVisibility(View.GONE);
			break;
		case R.id.email:
			composeEmail(new String[] { "support@company.example" }, "Bridano support request");
			break;
		case R.id.twitter:
			Uri uriUrl = Uri.parse("https://twitter.com/examplesupport");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			break;
		case R.id.phone:
			// The phone entry opens the support web page, not a dialer.
			mWeb.setVisibility(View.VISIBLE);
			load();
			break;
		case R.id.setup_title_Exit_live:
			mLayoutWebView.loadUrl("about:blank");
			mLayoutWebView.setVisibility(View.GONE);
			mWeb.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public void composeEmail(String[] addresses, String subject) {

		// Both versions default to a single space when never stored, so the body keeps its two
		// labelled lines.
		String appVersion = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_APP_VERSION, " ");
		String bluVersion = getSharedPreferences(StringUtils.PREFS, MODE_PRIVATE).getString(StringUtils.PREF_BRIDANO_VERSION, " ");
		String body = "App version: "+appVersion+"\n"+"Bridano Version: "+bluVersion;
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:")); // only email apps should handle
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Starts only when some app can handle mailto:, so a device without an email app does
		// nothing instead of failing.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

}
