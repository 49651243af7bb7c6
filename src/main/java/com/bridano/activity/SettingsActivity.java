/*
 * Shows and edits app settings kept in four SharedPreferences files ("PREFS", "a2dp_Pref",
 * "common_data" and "cloud_sync"). onCreate calls initViews, which binds the views, routes their
 * taps to this activity's single onClick switch and paints each toggle from its stored value. On
 * each tap, onClick reads the stored value again, flips it, commits it and repaints the toggle, so
 * the screen follows the preference rather than the cached fields. The history-days field is saved
 * only in onDestroy, which also prunes recent entries older than a changed period. Several rows
 * open SetupActivity with a bundle naming the setup screen to show.
 */
package com.bridano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

/**
 * Every view registered in initViews sends its tap to onClick, which picks the action by view id.
 */
public class SettingsActivity extends BaseFragmentActivity implements
		View.OnClickListener, TagConstants {

	/**
	 * mFilterTypeText shows the chosen filter; mBridanoNameToggle shows the name stored in
	 * "common_data".
	 */
	private TextView mBridanoNameToggle, mFilterTypeText;

	/**
	 * The list sits inside an overlay layout: tapping the overlay hides it, and picking an item
	 * stores the filter and hides it.
	 */
	private ListView mFilterListView;
	private RelativeLayout mFilterListViewLayout;

	/**
	 * Read back only in onDestroy, where its text becomes the stored number of history days.
	 */
	private EditText mSetHistory;

	private ImageView mVibrateBtnsToggle, mGestureBtnsToggle, mPlayBtnsToggle,
			mCloudBtnsToggle;

	/**
	 * The chosen string itself is stored and shown, so "All" here matches the default read in
	 * initViews.
	 */
	private String[] mFilterOptions = { "All", "Favorites", "Recent", "News",
			"Sports", "Movie", "TV Series", "Reality", "Music", "HD",
			"Lifestyle", "Children" };

	/**
	 * Created in onCreate after initViews; it is attached to the list only when the filter row is
	 * tapped.
	 */
	ArrayAdapter<String> mFilterOptionsAdapter = null;
	/**
	 * Visible only while connected and when the stored app version differs from the stored device
	 * version.
	 */
	TextView updateStatus = null;

	private boolean isHistoryEdited = false;
	/**
	 * Cached toggle states; onClick reads the preference again before flipping, so these are not
	 * what decides the new value.
	 */
	private boolean setGPad, vibrateButtonSound, playButtonSound, syncText;

	String SUPPORT_EMAIL = "support@vendor.example";
	String BRIDANO_SUPPOURT_REQUEST = "Bridano support request";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initViews();

		mFilterOptionsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mFilterOptions) {
			// Takes the default row from super and sets white text on every call, so recycled rows
			// get the colour as well.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text1))
						.setTextColor(Color.WHITE);
				return view;
			}
		};

	}
	private void initViews() {
		((TextView) findViewById(R.id.top_bar_title)).setText(getResources()
				.getString(R.string.settings));
		((TextView) findViewById(R.id.btn_top_bar_close))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.btn_top_bar_close))
		.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.btn_top_bar_help)).setVisibility(View.GONE);

		findViewById(R.id.email).setOnClickListener(this);

		((RelativeLayout) findViewById(R.id.set_play_buts))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.set_vibrate_buts))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.set_cloud_buts))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.set_bridano_name))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.set_gpad_buts))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.update_bridano))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.set_filter_layout))
				.setOnClickListener(this);

		mFilterListViewLayout = (RelativeLayout) findViewById(R.id.filter_listview_layout);
		mFilterListViewLayout.setOnClickListener(this);

		mFilterListView = (ListView) findViewById(R.id.filter_listview);

		mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked string goes to three places: the Singleton, the PREF_FILTER_TYPE
				// preference and the label on this screen.
				String itemValue = (String) mFilterListView
						.getItemAtPosition(position);
				Singleton.getInstance().setFilterType(itemValue);
				getSharedPreferences(StringUtils.PREFS, 0).edit()
						.putString(StringUtils.PREF_FILTER_TYPE, itemValue).commit();
				mFilterTypeText.setText(itemValue);
				mFilterListViewLayout.setVisibility(View.GONE);
			}

		});

		mPlayBtnsToggle = (ImageView) findViewById(R.id.set_play_buts_toggle);

		mVibrateBtnsToggle = (ImageView) findViewById(R.id.set_vibrate_buts_toggle);

		String filterType = getSharedPreferences(StringUtils.PREFS, 0).getString(
				StringUtils.PREF_FILTER_TYPE, "All");

		mFilterTypeText = (TextView) findViewById(R.id.filter);
		mFilterTypeText.setText(filterType);

		mCloudBtnsToggle = (ImageView) findViewById(R.id.set_cloud_buts_toggle);

		mBridanoNameToggle = (TextView) findViewById(R.id.set_bridano_name_toggle);

		mGestureBtnsToggle = (ImageView) findViewById(R.id.set_gpad_buts_toggle);
		
		((TextView) findViewById(R.id.set_change_tv)).setOnClickListener(this);
		((TextView) findViewById(R.id.set_privacy)).setOnClickListener(this);

		// The gesture pad defaults to on, while the two sound toggles below default to off.
		setGPad = getSharedPreferences(StringUtils.PREFS, 0).getBoolean(StringUtils.PREF_GPAD, true);
		if (setGPad) {
			mGestureBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			mGestureBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
		}
		// Shows "---" when no database version has been stored.
		String dbVersion = getSharedPreferences(StringUtils.PREFS, 0).getString(
				StringUtils.PREF_DB_VER, "---");
		((TextView) findViewById(R.id.set_database_version)).setText(dbVersion);

		playButtonSound = getSharedPreferences("a2dp_Pref", 0).getBoolean(
				"playButtonSound", false);
		vibrateButtonSound = getSharedPreferences("a2dp_Pref", 0).getBoolean(
				"vibrateButtonSound", false);

		String bridanoName = getSharedPreferences("common_data", 0).getString(
				"name", "Default");
		mBridanoNameToggle.setText(bridanoName);

		((RelativeLayout) findViewById(R.id.clear_recent_layout))
				.setOnClickListener(this);

		// Defaults to 30 days; the cursor is then moved to the end of the text.
		int daysHistory = getSharedPreferences(StringUtils.PREFS, 0).getInt(StringUtils.PREF_HISTORY_DAYS, 30);
		mSetHistory = (EditText) findViewById(R.id.set_history_days);
		mSetHistory.setText(""+daysHistory);

		int pos = mSetHistory.getText().length();
		mSetHistory.setSelection(pos);
		// A tap on the field makes it focusable in onClick; the Done action below removes
		// focusability again, and returning false leaves the keyboard's default Done handling in
		// place.
		mSetHistory.setOnClickListener(this);		

		mSetHistory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId ==  EditorInfo.IME_ACTION_DONE){
		        	mSetHistory.setFocusable(false);
		        }
		        return false;
		    }
		});



		if (playButtonSound) {
			mPlayBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			mPlayBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
		}
		if (vibrateButtonSound) {
			mVibrateBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			mVibrateBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
		}

		getSharedPreferences("cloud_sync", 0).getString(
				"CloudButtonSync", getString(R.string.no_text));
		getSharedPreferences("cloud_sync", 0)
				.getBoolean("syncEnabled", false);
		// The cloud toggle is painted from "sync_text" alone.
		syncText = getSharedPreferences("cloud_sync", 0).getBoolean(
				"sync_text", false);

		if (syncText) {
			mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
		}

		updateStatus = (TextView) findViewById(R.id.update_status);
		
		String appUrl = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_APP_URL, null);
		String appVersion = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_APP_VERSION, null);
		String bluVersion = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_BRIDANO_VERSION, null);
		// A value of 1 under "spp_connection_key" counts as connected. For example, app version
		// "2.1" against device version "2.0" shows the update text followed by " 2.1". When
		// connected but the URL or app version is missing, the status view keeps whatever
		// visibility the layout gave it.
		if(getSharedPreferences("a2dp_Pref", 0).getInt("spp_connection_key", 0) == 1){
			((TextView) findViewById(R.id.set_bridano_version)).setText(bluVersion);
			if(appUrl != null && appVersion != null)
			{
				if(bluVersion != null) 
				{
					if(!appVersion.equals(bluVersion)) 
        			{
						updateStatus.setVisibility(View.VISIBLE);
						updateStatus.setText(getString(R.string.update_status)+" "+appVersion);
                	} else {
                		updateStatus.setVisibility(View.GONE);
                	}                	
                } else {
                	updateStatus.setVisibility(View.GONE);
                }
        		 
			} 
		}
		else
		{
			 // Not connected: hide the status and clear the device version label.
			 updateStatus.setVisibility(View.GONE);
			 ((TextView) findViewById(R.id.set_bridano_version)).setText("");
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_vibrate_buts:
			// Each toggle case reads the stored value, paints the opposite state and commits the
			// opposite value.
			vibrateButtonSound = getSharedPreferences("a2dp_Pref", 0)
					.getBoolean("vibrateButtonSound", false);
			if (vibrateButtonSound) {
				mVibrateBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
				getSharedPreferences("a2dp_Pref", 0).edit()
						.putBoolean("vibrateButtonSound", false).commit();
			} else {
				mVibrateBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
				getSharedPreferences("a2dp_Pref", 0).edit()
						.putBoolean("vibrateButtonSound", true).commit();
			}

			break;
		case R.id.set_play_buts:
			playButtonSound = getSharedPreferences("a2dp_Pref", 0).getBoolean(
					"playButtonSound", false);

			if (playButtonSound) {
				mPlayBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
				getSharedPreferences("a2dp_Pref", 0).edit()
						.putBoolean("playButtonSound", false).commit();
			} else {
				mPlayBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
				getSharedPreferences("a2dp_Pref", 0).edit()
						.putBoolean("playButtonSound", true).commit();
			}
			break;
		// Turning cloud sync off clears "sync_text" and "syncEnabled" and stores the no text.
		// Turning it on stores "sync_text" and the yes text before the network check, so both stay
		// set even when SetupActivity is not opened.
		case R.id.set_cloud_buts:
			syncText = getSharedPreferences("cloud_sync", 0).getBoolean(
					"sync_text", false);

			if (syncText) {
				mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
				getSharedPreferences("cloud_sync", 0).edit()
						.putBoolean("sync_text", false).commit();
				SharedPreferences cloudSyncingPreferences = getSharedPreferences(
						"cloud_sync", 0);
				cloudSyncingPreferences.edit().putBoolean("syncEnabled", false)
						.commit();
				getSharedPreferences("cloud_sync", 0).edit()
						.putString("CloudButtonSync", getString(R.string.no_text)).commit();

			} else {
				mCloudBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
				getSharedPreferences("cloud_sync", 0).edit()
				.putBoolean("sync_text", true).commit();
				getSharedPreferences("cloud_sync", 0).edit()
						.putString("CloudButtonSync", getString(R.string.yes_text)).commit();

				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME,
						StringUtils.SCREEN_NAME_SETUP6);
				b.putBoolean(StringUtils.KEY_FROM_SETTINGS, true);
				if (Singleton.getInstance().networkStatus(this)) {
					launchActivity(SetupActivity.class, b, false);
				} else {
					Toast.makeText(this, "Please connect to internet",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.set_gpad_buts:
			// Marks the dashboard for refresh before the gesture setting is flipped.
			Singleton.getInstance().setShouldRefreshDash(true);

			setGPad = getSharedPreferences(StringUtils.PREFS, 0).getBoolean(StringUtils.PREF_GPAD, true);
			if (setGPad) {
				mGestureBtnsToggle.setBackgroundResource(R.drawable.toggle_off);
				getSharedPreferences(StringUtils.PREFS, 0).edit()
				.putBoolean(StringUtils.PREF_GPAD, false).commit();
			} else {
				mGestureBtnsToggle.setBackgroundResource(R.drawable.toggle_on);
				getSharedPreferences(StringUtils.PREFS, 0).edit()
				.putBoolean(StringUtils.PREF_GPAD, true).commit();
			}
			break;
		case R.id.set_bridano_name:

			// Sets the from-settings flag on the Singleton as well as in the bundle before opening
			// setup screen 8.
			Singleton.getInstance().setFromSettings(true);
			Bundle bundle = new Bundle();
			bundle.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP8);
			bundle.putBoolean(StringUtils.KEY_FROM_SETTINGS, true);
			launchActivity(SetupActivity.class, bundle, true);

			break;
		case R.id.set_change_tv:

			Singleton.getInstance().setFromSettings(true);
			Bundle b = new Bundle();
			b.putString(StringUtils.KEY_SCREEN_NAME,
					StringUtils.SCREEN_NAME_SETUP2);
			b.putBoolean(StringUtils.KEY_FROM_SETTINGS, true);
			launchActivity(SetupActivity.class, b, true);
			break;
		case R.id.set_filter_layout:
			mFilterListViewLayout.setVisibility(View.VISIBLE);
			// The adapter is set again each time the overlay is opened.
			mFilterListView.setAdapter(mFilterOptionsAdapter);
			break;
		case R.id.set_history_days:
			// Makes the field editable again after the Done action turned off its focusability.
			mSetHistory.setFocusable(true);
			mSetHistory.setFocusableInTouchMode(true);
			int pos = mSetHistory.getText().length();
			mSetHistory.setSelection(pos);
			break;

		case R.id.clear_recent_layout:
			// Removes recent entries from the database, then clears the in-memory list so both
			// agree, then shows a dialog whose OK button closes this screen.
			BridanoDBSingleton datasource = new BridanoDBSingleton(this);
			datasource.openW();
			datasource.removeRecent();
			datasource.close();
			Singleton.clearRecentList();
			showRecentRemoved();
			break;
		case R.id.update_bridano:			
			// The firmware check runs only in the connected state, the same test initViews uses.
			int connectionStatus = getSharedPreferences("a2dp_Pref", 0).getInt(
					"spp_connection_key", 0);
			if (connectionStatus == 1) {			

				checkUpdateIsRequired();
			}
			break;
		case R.id.email:
			launchEmailActivity();
			break;
		case R.id.set_privacy:
			Intent intent = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
			startActivity(intent);
			break;
		case R.id.filter_listview_layout:
			mFilterListViewLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_top_bar_close:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// For example, changing 30 to 7 gives a cutoff of now in seconds minus 7*86400 = 604800,
		// and entries older than that are removed. The product is computed in int, which stays in
		// range only up to 24855 days.
		int daysHistory = getSharedPreferences(StringUtils.PREFS, 0).getInt(StringUtils.PREF_HISTORY_DAYS, 30);
		int newHistory;
		try {
			newHistory = Integer.parseInt(mSetHistory.getText().toString());
		} catch (NumberFormatException e) {
			// Keep the stored period when the field is empty or not a number
			newHistory = daysHistory;
		}
		if(daysHistory != newHistory){
			long nowLong = System.currentTimeMillis() / 1000;
			int nowInt = (int)(nowLong - (newHistory*24*3600));			
			BridanoDBSingleton datasource = new BridanoDBSingleton(this);
			datasource.openW();
			datasource.removeRecentExceedsPeriod(nowInt);
			datasource.close();
			// Reloads the in-memory recent list from the pruned database.
			Singleton.tVGuideListRecent = AppUtils.getRecentFromDB(this);
		}
		// Stores the value even when it did not change.
		getSharedPreferences(StringUtils.PREFS, 0).edit().
		putInt(StringUtils.PREF_HISTORY_DAYS, newHistory).commit();
		Log.e(" ", "History"+ mSetHistory.getText().toString());

	}

	/**
	 * Shown after recent entries are cleared; its only button finishes the activity.
	 */
	private void showRecentRemoved() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(
				R.string.recent_removed_head));
		// Setting Dialog Message
		alertDialog.setMessage(getResources()
				.getString(R.string.recent_removed_msg));
		// Setting OK Button
		alertDialog.setPositiveButton(
				getResources().getString(R.string.ok_text),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.show();
		alertDialog.setCancelable(false);
	}

	/**
	 * Offers the firmware download only when the device version, download URL and app version are
	 * all stored and the two versions differ, which is the same comparison initViews uses for the
	 * status label.
	 */
	private void checkUpdateIsRequired() {
		String appUrl = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_APP_URL, null);
		String appVersion = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_APP_VERSION, null);
		String bluVersion = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_BRIDANO_VERSION, null);
		if(bluVersion != null){
			if(appUrl != null && appVersion != null)
			{
				if(!appVersion.equals(bluVersion)) 
				{
					showDialogForFirmDownload(true, appUrl, appVersion);
				}
			} 
		} 
	}

	/**
	 * Opens a send intent addressed to the support address, with a body listing the app version
	 * and the stored device version (empty if none is stored). Any exception, such as having no
	 * app that can send, is caught and the user is asked to configure email.
	 */
	private void launchEmailActivity() {
		try {
			String bridanoVersion = getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_BRIDANO_VERSION, "");
			final Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("plain/text");
			mailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { SUPPORT_EMAIL });
			mailIntent.putExtra(Intent.EXTRA_SUBJECT,
					BRIDANO_SUPPOURT_REQUEST);
			String msg = "\n\n"
					+ getString(R.string.set_app_ver)
					+ " :"
					+ getString(R.string.app_version)
					+ "\n"
					+ getString(R.string.set_bridano_ver)
					+ " : " + bridanoVersion;
			mailIntent.putExtra(Intent.EXTRA_TEXT, msg);

			SettingsActivity.this.startActivity(mailIntent);
		} catch (Exception e) {
			Logger.toast(SettingsActivity.this, "Please configure email");
		}

	}

}
