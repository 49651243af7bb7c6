/*
 * Lists the device models of one brand from the IR code database, grouped into sections by model
 * type, and lets the user test a model's power code before saving it as a device. onCreate reads
 * brand, query and device from the launch extras and starts FetchDataAsyncTask, whose
 * onPostExecute collects the distinct types and hands them with the models to
 * SectionComposerAdapter. A tap stores the chosen code set, model name and title in fields, shows
 * any stored comment, then runs SendPOWER_ONIRcodeAsyncTask, whose result picks either a "did it
 * turn on" prompt or a "no power codes" prompt. Answering yes to either runs ADDToDBAsyncTask,
 * which writes a device row, sets preferences, may push to the cloud and finishes with RESULT_OK.
 * Help, tips and support web overlays are opened in onClick and closed by the back key.
 */
package com.bridano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.custom.CustomListAdapter;
import com.bridano.custom.CustomListView;
import com.bridano.custom.ListData;
import com.bridano.custom.QuickAction;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.model.Model;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;
import com.crittercism.app.Crittercism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the top bar, help, tips and contact views that onCreate wires up.
 */
public class ModelsListActivity extends BaseActivity implements View.OnClickListener, DB, TagConstants {

	CustomListView mModelsList = null;
	FetchDataAsyncTask mFetchDataAsyncTask = null;
	private Context mContext = null;
	/**
	 * Replaced on the background thread of FetchDataAsyncTask and read on the UI thread in its
	 * onPostExecute; setFunctionality later sorts it in place.
	 */
	ArrayList<Model> modelsDataList = null;
	private SectionComposerAdapter adapter;

	private String mBrandName = null;
	private String mBrandQuery = null;

	/**
	 * Set by the list click handler before fetchComments runs, because SendPOWER_ONIRcodeAsyncTask
	 * reads these three fields from its background thread and again in onPostExecute.
	 */
	private String mSelectedCodeSet = null;
	private String mSelectedModelName = null;
	private String mSelectedModelTitle = null;
	private String mSelectedDevice;
	private String screenFrom;
	private Bundle bundle;

	private TextView mTopBack = null;
	/**
	 * Static copies of the brand and device extras, so other classes can read them without a
	 * reference to this activity; being static, they keep the last values after the activity is
	 * gone.
	 */
	public static String brand=null;
	public static String type=null;

	boolean isSetUpDone;


	private TextView mCloseBtn;
	private ImageView mHelpBtn;
	private FrameLayout mLayoutFade;
	private TextView mTitleExit;

	private RelativeLayout mWeb;
	private WebView mLayoutWebView;

	private TextView mTitleTv;

	private FrameLayout mLayoutHelp;
	private RelativeLayout mLayoutTips;
	private View mBottomTipHelp;
	private TextView mTips;
	private TextView mHelp;
	private TextView mEmail;
	private TextView mTwitter;

	private TextView mPhone;
	private TextView mTextBubble;
	/**
	 * Set from the "from" extra in onCreate: "menu" sets isFromMenu and "setUp" sets isFromSetUp,
	 * compared without case.
	 */
	protected boolean isFromMenu;
	private boolean isFromSetUp;

	/**
	 * settings supplies the "idi" value and cloudsyncBut the "syncEnabled" flag, both read by
	 * updateCloud.
	 */
	private SharedPreferences settings;
	private SharedPreferences cloudsyncBut;

	/**
	 * Chooses the streaming player wording in showConfirmDeviceTurnOnAlert; the power code task
	 * sets it to false before each lookup.
	 */
	private boolean ismenufunction=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPreferences = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE);
		isSetUpDone = sharedPreferences.getBoolean(StringUtils.KEY_IS_SETUP_DONE, false);
		settings = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		cloudsyncBut=getSharedPreferences("cloud_sync",MODE_PRIVATE);
		// Starts the crash reporting library with the app ID held in string resources, before the
		// layout is set.
		Crittercism.initialize(this, getString(R.string.CRITTERCISM_ID));
		setContentView(R.layout.models_list_activity);

		mModelsList = (CustomListView) findViewById(R.id.listview_models);
		mContext = this;

		mCloseBtn = (TextView) findViewById(R.id.top_close_btn);
		mTopBack= (TextView)findViewById(R.id.top_title_back);
		mTopBack.setVisibility(View.VISIBLE);
		mTopBack.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mHelpBtn = (ImageView) findViewById(R.id.btn_top_bar_help);

		mLayoutFade = (FrameLayout) findViewById(R.id.rel_fade);
		mTitleTv = (TextView) findViewById(R.id.title_tv);

		mLayoutHelp = (FrameLayout) findViewById(R.id.help_frame);
		mLayoutTips = (RelativeLayout) findViewById(R.id.tips_frame);
		mBottomTipHelp = findViewById(R.id.bottom_tips_help);

		mTips = (TextView) findViewById(R.id.title_tips);
		mHelp = (TextView) findViewById(R.id.title_help);
		mEmail = (TextView) findViewById(R.id.email);
		mTwitter = (TextView) findViewById(R.id.twitter);
		mPhone = (TextView) findViewById(R.id.phone);

		mLayoutHelp.setOnClickListener(this);
		mLayoutTips.setOnClickListener(this);

		mTextBubble = (TextView) findViewById(R.id.text_bubble_tip);
		// Places the tip bubble with wrap-content size and left and top margins taken from
		// dimension resources.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int left = (int) getResources().getDimension(R.dimen.margin_tip_dev_model_60);
		int top = (int) getResources().getDimension(R.dimen.margin_tip_dev_model_40);
		lp.setMargins(left, top, 0, 0);
		mTextBubble.setLayoutParams(lp);
		mTextBubble.setText(getString(R.string.bubble_text_select_model));

		mWeb = (RelativeLayout) findViewById(R.id.web);
		mLayoutWebView = (WebView) findViewById(R.id.webview);
		mTitleExit = (TextView) findViewById(R.id.setup_title_Exit_live);
		mTitleExit.setOnClickListener(this);

		mBottomTipHelp.setOnClickListener(this);
		mTips.setOnClickListener(this);
		mHelp.setOnClickListener(this);
		mEmail.setOnClickListener(this);
		mTwitter.setOnClickListener(this);
		mPhone.setOnClickListener(this);

		// Extras may be absent; then brand, query and device stay null, screenFrom stays null,
		// neither flag is set and the else title branch below is used.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			mBrandName = bundle.getString(StringUtils.KEY_BRAND_NAME);
			mBrandQuery = bundle.getString(StringUtils.KEY_QUERY);
			mSelectedDevice = bundle.getString(StringUtils.KEY_DEVICE_NAME);
			screenFrom = bundle.getString("from");
			brand=mBrandName;
			type=mSelectedDevice;
		}
		if (screenFrom != null && screenFrom.equalsIgnoreCase("menu")) {
			isFromMenu = true;
		} else if (screenFrom != null && screenFrom.equalsIgnoreCase("setUp")) {
			isFromSetUp = true;
		}
		// Both branches hide the close and help buttons; they differ in the title text, and only
		// the set-up branch registers the help click listener.
		if (isFromSetUp) {
			mTitleTv.setText("Select Model");
			mCloseBtn.setVisibility(View.GONE);
			mHelpBtn.setVisibility(View.GONE);
			mHelpBtn.setOnClickListener(this);
		} else {
			mTitleTv.setText(getString(R.string.test_these_codes));
			mCloseBtn.setVisibility(View.GONE);
			mHelpBtn.setVisibility(View.GONE);
		}

		// Loading starts as soon as the screen is built; the reference is kept so the back key and
		// onDestroy can cancel the task.
		mFetchDataAsyncTask = new FetchDataAsyncTask();
		mFetchDataAsyncTask.execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the topmost overlay first, the web view and then help or tips, returning
		// before super so that press goes no further; only with no overlay open does it cancel
		// loading and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWeb.getVisibility() == View.VISIBLE) {
				// Loading a blank page clears the support page before the web view is hidden.
				mLayoutWebView.loadUrl("about:blank");
				mLayoutWebView.setVisibility(View.GONE);
				mWeb.setVisibility(View.GONE);
				return false;
			} else if (mLayoutHelp.getVisibility() == View.VISIBLE || mLayoutTips.getVisibility() == View.VISIBLE) {
				mLayoutHelp.setVisibility(View.GONE);
				mLayoutTips.setVisibility(View.GONE);
				return false;
			}else{
				if (mFetchDataAsyncTask != null) {
					mFetchDataAsyncTask.cancel(true);
					mFetchDataAsyncTask = null;
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pushes device data to the cloud if sync is on, then cancels a load that may still be
		// running.
		updateCloud();
		if (mFetchDataAsyncTask != null) {
			mFetchDataAsyncTask.cancel(true);
			mFetchDataAsyncTask = null;
		}
	}

	private void setFunctionality(ArrayList<String> titles, ArrayList<Model> modelsList) {
		// Sorts in place by Model's natural order; the titles list was built earlier, so section
		// order follows database order, not this sort.
		Collections.sort(modelsList);
		mModelsList.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_composer_header, mModelsList, false));
		// The adapter is also kept in a field so the "No" button of the confirm dialog can refresh
		// the rows.
		mModelsList.setAdapter(adapter = new SectionComposerAdapter(titles, modelsList));
		mModelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The model comes from the tag that getAmazingView puts on the name TextView, not
				// from the position, so section headers never shift the lookup.
				Model selectedModel = (Model) (((TextView) view.findViewById(R.id.list_section_title1)).getTag());
				// The flag makes the tick mark show at the next bind, even if the user later
				// answers no.
				selectedModel.setIsPreviouslySelected(true);
				mSelectedCodeSet = selectedModel.getModelcode();
				mSelectedModelName = selectedModel.getModelName();
				mSelectedModelTitle = selectedModel.getModelTitle();
				fetchComments(mSelectedCodeSet, mSelectedModelName);
			}
		});
	}
	
	/**
	 * Returns the stored Bluetooth connection value, or 0 when the key has never been written.
	 */
	protected int isBluetoothConnected() {
		SharedPreferences sp = getSharedPreferences("a2dp_Pref", MODE_PRIVATE);
		int isConnected = sp.getInt("ble_connection_key", 0);
		return isConnected;
	}

	/**
	 * "Yes" starts ADDToDBAsyncTask, which ends the activity; "No" only refreshes the list so the
	 * tick mark of the tested model appears and another model can be tried.
	 */
	private void showConfirmDeviceTurnOnAlert(final String SetofCodesID, final String modelName, final String modelTitle) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		String Msg;
		if(ismenufunction){
			 Msg = "Did your Streaming Player come on? \nMake sure you are on the right input.";
		}else{
		 Msg = "Did the " + mSelectedDevice + " turn on?";
		}
		alertDialog.setMessage(Msg);
		alertDialog.setPositiveButton(getResources().getString(R.string.yes_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ADDToDBAsyncTask AddTOdb = new ADDToDBAsyncTask(SetofCodesID, modelName, modelTitle);
				AddTOdb.execute();
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.no_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		alertDialog.show();
		alertDialog.setCancelable(false);
	}

	/**
	 * Opens a new readable connection for each check and closes it before returning the result.
	 */
	boolean isRemoteSetOfCodeExisted(String enteredSetOfCodeId) {
		BridanoDBSingleton datasource = new BridanoDBSingleton(this);
		datasource.openR();
		boolean flag = datasource.isRemoteExisted(enteredSetOfCodeId);
		datasource.close();
		return flag;
	}

	/**
	 * Runs on the background thread of ADDToDBAsyncTask. It draws a random unique code and, if
	 * that code already exists, calls itself to draw another, so a row is written only under a
	 * code not yet in the table.
	 */
	protected void addDeviceRemoteToDb(String setofCodesID, String modelName, String modelTitle) {
		
		
		Log.e("", "##==addDeviceRemoteToDb in Model");
		String uniqueCode = AppUtils.getRandomNumber();

		// Retry with a new random code until one is unused
		if (isRemoteSetOfCodeExisted(uniqueCode)) {
			
			Log.e("", "##==isRemoteSetOfCodeExisted in Model");
			addDeviceRemoteToDb(setofCodesID, modelName, modelTitle);
		} else {
			
			Log.e("", "##==isRemoteSetOfCodeExisted is false in Model");
			BridanoDBSingleton datasource = new BridanoDBSingleton(this);
			datasource.openW();
			// The count is read before the insert, so a new device is ordered last: with 3 rows
			// present it gets deviceOrderIndex 4.
			int rowsInTable = datasource.getCount();

			ContentValues cv = new ContentValues();
			cv.put("uniqueDeviceCode", uniqueCode);
			cv.put("deviceType", modelTitle);
			cv.put("brand", mBrandName);
			cv.put("model", modelName);
			cv.put("SetofCodesID", setofCodesID);
			// The display text joins brand and type with one space, so brand "Acme" and title "TV"
			// give "Acme TV".
			cv.put("text", mBrandName + " " + modelTitle);
			cv.put("disabled", 0);
			cv.put("deviceOrderIndex", rowsInTable + 1);

			datasource.addDevice(cv);

			datasource.close();

			// commit writes the "switch" flag synchronously; this is fine here because the method
			// runs off the UI thread.
			SharedPreferences sharedPreferences = getSharedPreferences("Cloud", Context.MODE_PRIVATE);
			sharedPreferences.edit().putBoolean("switch", true).commit();
			
		}
		// Also runs after each recursive call returns, so it is logged once per attempt, not once
		// per device.
		Log.e("called", "device added to db");
	}

	/**
	 * Runs on the UI thread. A non-empty comment is shown first and the power test starts from its
	 * OK button; a null or empty comment starts the test right away.
	 */
	private void fetchComments(String mSetOfCodeId, String mSelectedModel) {

		IRDbSingletone datasource = IRDbSingletone.getObject(this);

		datasource.openR();
		String comments = datasource.getComments(mSetOfCodeId, mSelectedModel);

		if (comments != null && comments.length() > 0) {
			showVersionUpadatesAlert(comments);
		} else {
			SendPOWER_ONIRcodeAsyncTask sendIRcode = new SendPOWER_ONIRcodeAsyncTask();
			sendIRcode.execute();
		}
		// Closed after the dialog or task is started; the task opens its own connection through
		// fetchIRCode.
		datasource.close();
	}

	/**
	 * Has only an OK button, so once the comment is acknowledged the power code test always
	 * follows.
	 */
	private void showVersionUpadatesAlert(String comment) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setTitle(getResources().getString(R.string.additional_info));
		alertDialog.setMessage(comment);
		alertDialog.setPositiveButton(getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SendPOWER_ONIRcodeAsyncTask sendIRcode = new SendPOWER_ONIRcodeAsyncTask();
				sendIRcode.execute();
			}
		});
		alertDialog.show();
		alertDialog.setCancelable(false);
	}

	/**
	 * Treats the (title, models) pairs from ListData.getAllData as consecutive sections and maps
	 * one flat row index over them: all rows of section 0, then those of section 1, and so on.
	 */
	class SectionComposerAdapter extends CustomListAdapter {
		ArrayList<Model> mList;
		List<Pair<String, List<Model>>> all;

		SectionComposerAdapter(ArrayList<String> titles, ArrayList<Model> modelsList) {
			mList = modelsList;
			all = ListData.getAllData(titles, mList);
		}

		/**
		 * Total rows is the sum of the section sizes; header rows are not counted.
		 */
		@Override
		public int getCount() {// Returns the number of rows
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		/**
		 * Walks the sections keeping c as the first row of the current one. With section sizes 3
		 * and 2, position 4 misses 0..2, then c becomes 3 and 4 falls in 3..4, giving item 1 of
		 * the second section; a position past the end returns null.
		 */
		@Override
		public Model getItem(int position) {// Returns the item at a particular
											// position . note : requires index
											// to be zero based.
			int c = 0;
			Model model = null;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return model;
		}

		@Override
		public long getItemId(int position) {// Returns the id of an item. note
												// : requires index to be zero
												// based.
			return position;
		}

		@Override
		protected void onNextPageRequested(int page) {// listener on next page
		}

		/**
		 * Shared holder reused by each getAmazingView call; it is only meaningful during one call.
		 */
		private ViewHolder mHomder;

		private class ViewHolder {
			TextView lName = null;
			ImageView tickMark = null;
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			if (displaySectionHeader) {
				view.findViewById(R.id.list_section_header).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view.findViewById(R.id.list_section_header);
				lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			} else {
				// to remove header
				TextView lSectionTitle = (TextView) view.findViewById(R.id.list_section_header);
				lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
				view.findViewById(R.id.list_section_header).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent) {
			// Returns a view that displays the data at the specified position
			// in the data set, inflated from an XML layout file
			View res = convertView;
			// A new row gets a holder stored as its tag; a recycled row reuses the holder from its
			// tag, so findViewById runs once per row view.
			if (res == null) {
				mHomder = new ViewHolder();
				res = ModelsListActivity.this.getLayoutInflater().inflate(R.layout.item_composer, null);
				res.setTag(mHomder);
				initialiseHolderElements(mHomder, res);
			} else {
				mHomder = (ViewHolder) res.getTag();
			}
			Model singleModel = getItem(position);
			mHomder.lName.setText(singleModel.getModelName());
            // Tagging the name view with the model is what lets the item click handler find the
            // tapped model.
            mHomder.lName.setTag(singleModel);
            // The tick mark has to be set in both states, or a recycled row would keep the
            // previous model's mark.
            if(singleModel.isPreviouslySelected()){
            	mHomder.tickMark.setVisibility(View.VISIBLE);
            }else{
            	mHomder.tickMark.setVisibility(View.GONE);
            }
			return res;
		}

		private void initialiseHolderElements(ViewHolder holder, View res) {
			holder.lName = (TextView) res.findViewById(R.id.list_section_title1);
			holder.tickMark = (ImageView) res.findViewById(R.id.tick_mark);
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;
			lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
		}

		/**
		 * Clamps the section into 0..size-1, then sums earlier section sizes: with sizes 3 and 2,
		 * section 1 starts at row 3. With no sections the clamp yields -1, the loop never matches
		 * and 0 is returned.
		 */
		@Override
		public int getPositionForSection(int section) {// Given the section ,
														// return the position
														// of the data
														// (section, row)
			if (section < 0)
				section = 0;
			if (section >= all.size()) {
				section = all.size() - 1;
			}
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		/**
		 * Uses the same running offset as getItem and returns -1 for a position beyond the last
		 * row.
		 */
		@Override
		public int getSectionForPosition(int position) {// Given the position ,
														// return the section
														// which holds the data
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections() {// Returns the headings of the list
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}

	/**
	 * The function argument is a parenthesised list of quoted names used in the database lookup;
	 * the caller treats a null result as no code found.
	 */
	ArrayList<String> fetchIRCode(String mSetOfCodeId, String function) {
		IRDbSingletone datasource = IRDbSingletone.getObject(this);
		datasource.openR();
		ArrayList<String> code = datasource.getIRCodeAndRepeatCount(mSetOfCodeId, function, false);
		datasource.close();
		return code;
	}

	/**
	 * Pushes data only when syncEnabled is true; a missing "idi" value is passed on as null.
	 */
	private void updateCloud() {

			boolean syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);
			String Id = settings.getString("idi", null);
			if (syncEnabled) {

				CloudUtils.putCloudData(this, Id);
			}
		

	}

	/**
	 * Returns 0 when no model is selected, 1 on an exception, 2 after a code is broadcast and 3
	 * when neither function has a code; onPostExecute maps these to prompts.
	 */
	private class SendPOWER_ONIRcodeAsyncTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mProgressdialog = null;
		int connectionStatus = -1;
		ArrayList<String> code = null;

		@Override
		protected void onPreExecute() {
			SharedPreferences sp = ModelsListActivity.this.getSharedPreferences("a2dp_Pref", MODE_PRIVATE);
			// A missing key reads as 0, which later lets the progress dialog close right after the
			// broadcast.
			connectionStatus = sp.getInt("spp_connection_key", 0);

			mProgressdialog = new ProgressDialog(ModelsListActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
			mProgressdialog.setCanceledOnTouchOutside(false);
			mProgressdialog.setCancelable(true);
			mProgressdialog.setMessage("Loading..");
			mProgressdialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			try {
				if (mSelectedCodeSet != null) {
					Log.v("TAG", "mBrandName " + mBrandName + "  mSelectedModelName " + mSelectedModelName);

					// Looks for either power toggle or power on first; if neither exists, the test
					// setup function below is tried.
					String function = "('POWER TOGGLE','POWER ON')";

					ismenufunction=false;
					code = fetchIRCode(mSelectedCodeSet, function);
					Log.v("TAG", "code " + code);
					if (code == null) {
						code = fetchIRCode(mSelectedCodeSet, "('ZZ_TEST_SETUP')");
						Log.v("TAG", "ZZ_TEST_SETUP code1 " + code);
					}
					if (code != null) {

						Singleton.getInstance().saveRemoteFunctionInfo((Activity) mContext, mBrandName, function, mSelectedCodeSet);
						// Sends the found code list under the "IRCODE" extra as a broadcast, for
						// whatever receiver is registered for that action.
						Intent intent = new Intent("com.bridano.ACTION_IRCODE_DATA");
						intent.putExtra("IRCODE", code);
						sendBroadcast(intent);
						// The dialog is closed early only when the stored status is 0; otherwise
						// it stays until onPostExecute.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

							
								if (connectionStatus == 0) {
									if (mProgressdialog != null && mProgressdialog.isShowing()) {
										mProgressdialog.dismiss();
									}
								}

							}
						});
						// Waits one second after sending before returning, which delays the "did
						// it turn on" prompt.
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return 2;
					} else {
						return 3;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {

			
			if (mProgressdialog != null && mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}

			// Results 0 and 1 show no prompt and leave the list on screen.
			if (result == 2) {
				showConfirmDeviceTurnOnAlert(mSelectedCodeSet, mSelectedModelName, mSelectedModelTitle);
			} else if (result == 3) {
				showDontKnowAlert(mSelectedCodeSet, mSelectedModelName, mSelectedModelTitle);
				
			}

		}
	}

	private class FetchDataAsyncTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mProgressdialog = null;

		@Override
		protected void onPreExecute() {
			mProgressdialog = new ProgressDialog(ModelsListActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
			mProgressdialog.setCanceledOnTouchOutside(false);
			mProgressdialog.setCancelable(true);
			mProgressdialog.setMessage("Loading..");
			mProgressdialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Integer doInBackground(Void... params) {

			try {
				// A new list each run, so a repeated load never adds duplicates to an old list.
				modelsDataList = new ArrayList<Model>();
				Log.v("TAG", "mBrandName " + mBrandName + "  mBrandQuery " + mBrandQuery);
				IRDbSingletone datasource = IRDbSingletone.getObject(ModelsListActivity.this);
				datasource.openR();

				// The cursor may be null; each row maps the SetofCodesID, Model and Type columns
				// onto a Model.
				Cursor c = datasource.getDeviceModelWithCode(mBrandName, mBrandQuery);
				if (c != null) {
					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							Model m = new Model();
							m.setModelcode(c.getString(c.getColumnIndex("SetofCodesID")));
							m.setModelName(c.getString(c.getColumnIndex("Model")));
							m.setModelTitle(c.getString(c.getColumnIndex("Type")));

							modelsDataList.add(m);

						} while (c.moveToNext());
						c.close();
					}
				}

				datasource.close();

			} catch (Exception e) {
				
				// On any exception the result is 1 and onPostExecute leaves the list empty.
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mProgressdialog != null && mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}

			// The list is built only for result 0 with at least one model; otherwise the screen
			// stays empty after the progress dialog closes.
			if (result == 0) {

				if (modelsDataList.size() > 0) {
					mModelsList.setDividerHeight(0);
					mModelsList.setDivider(null);
					// Collects distinct types in first-seen order: types TV, Soundbar, TV give
					// sections [TV, Soundbar].
					ArrayList<String> titles = new ArrayList<String>();
					for (int i = 0; i < modelsDataList.size(); i++) {
						if (!titles.contains(modelsDataList.get(i).getModelTitle())) {
							titles.add(modelsDataList.get(i).getModelTitle());
						}
					}
					setFunctionality(titles, modelsDataList);
				}
			}
		}
	}

	/**
	 * Saves the chosen model on a background thread and then closes the screen.
	 */
	private class ADDToDBAsyncTask extends AsyncTask<Void, Void, Integer> {

		private String mSetOfCodeId = null;
		private String mModleName = null;
		private String mModleTitle = null;

		public ADDToDBAsyncTask(String SetOfCodeId, String ModleName, String ModleTitle) {
			super();
			this.mModleName = ModleName;
			this.mModleTitle = ModleTitle;
			this.mSetOfCodeId = SetOfCodeId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Broadcasts the show-dialog action before the write starts; the receiver is outside
			// this activity.
			Intent intent = new Intent("com.bridano.ACTION_SHOW_DIALOG");
			sendBroadcast(intent);
		}

		@Override
		protected Integer doInBackground(Void... params) {

			try {
			addDeviceRemoteToDb(mSetOfCodeId, mModleName, mModleTitle);
			} catch (Exception e) {
				
				Log.e("", "##Model list addDeviceRemoteToDb exception"+e);
				return 1;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			Log.e("", "##Model list addDeviceRemoteToDb ONpost exception"+result);

			// Cloud push and the PREF_ADD_DEVICE flag happen only on success, but both outcomes
			// return RESULT_OK and finish.
			if (result == 0) {
				updateCloud();
				SharedPreferences sharedPreferences = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean(StringUtils.PREF_ADD_DEVICE, true).commit();
			}

			setResult(RESULT_OK);
			finish();

		}
	}

	
	
	/**
	 * "Yes" saves the model even without a power code; "No" only closes the dialog so another
	 * model can be picked.
	 */
	private void showDontKnowAlert(final String SetofCodesID, final String modelName, final String modelTitle) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		String Msg = "There are no power codes for this device.  Add to verify codes?";
		alertDialog.setMessage(Msg);
		alertDialog.setPositiveButton(getResources().getString(R.string.yes_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ADDToDBAsyncTask AddTOdb = new ADDToDBAsyncTask(SetofCodesID, modelName, modelTitle);
				AddTOdb.execute();
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.no_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();

			}
		});
		alertDialog.show();
		alertDialog.setCancelable(false);
	}

	private void moveToDashboard() {
		Intent in = new Intent();
		setResult(RESULT_OK, in);
		finish();
	}
    
	/**
	 * Returns RESULT_CANCELED with an empty intent to the caller and closes.
	 */
	private void moveWithCancel() {
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	private void moveWithOk() {
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.setup_title_Exit_live:
			mLayoutWebView.loadUrl("about:blank");
			mLayoutWebView.setVisibility(View.GONE);
			mWeb.setVisibility(View.GONE);
			break;

		// Shows the help popup anchored to the tapped view, with the fade layer visible until the
		// dismiss listener hides it.
		case R.id.btn_top_bar_help:

			View view = getLayoutInflater().inflate(R.layout.popup_content, null);
			QuickAction quickAction = new QuickAction(this, 1, view);
			mLayoutFade.setVisibility(View.VISIBLE);
			quickAction.show(v);

			quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

				@Override
				public void onDismiss() {
					mLayoutFade.setVisibility(View.GONE);
					Log.d("called------dismiss", "dismiss quickAction");

				}
			});
			break;

		case R.id.help_frame:
			mLayoutHelp.setVisibility(View.GONE);
			break;

		case R.id.bottom_tips_help:
			break;
		case R.id.phone:
			// Opens the support overlay and loads the bundled page into it.
			mWeb.setVisibility(View.VISIBLE);
			load();
			break;

		case R.id.top_title_back:
		case R.id.top_close_btn:
			moveWithCancel();
			finish();

			break;

		case R.id.title_help:
			mLayoutHelp.setVisibility(View.VISIBLE);
			break;
		case R.id.title_tips:
			// Resets the bubble text each time, since the tips frame shares the bubble view set up
			// in onCreate.
			mLayoutTips.setVisibility(View.VISIBLE);
			((TextView) mLayoutTips.findViewById(R.id.text_bubble_tip)).setText(R.string.bubble_text_select_model);
		break;

		case R.id.tips_frame:
			mLayoutTips.setVisibility(View.GONE);
			break;

		case R.id.email:
			// Opens a mail draft to the support address through composeEmail.
			String[] emails = { "support@vendor.example" };
			composeEmail(emails, "Bridano support request");
			break;

		case R.id.twitter:
			// Opens the support page in whatever app handles viewing that link.
			Uri uriUrl = Uri.parse("https://twitter.com/example_support");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			break;

		}
	}

	/**
	 * JavaScript and DOM storage are turned on before the bundled support page loads.
	 */
	private void load() {
		mLayoutWebView.setVisibility(View.VISIBLE);
		mLayoutWebView.setBackgroundColor(getResources().getColor(R.color.top_bar_blue));
		mLayoutWebView.getSettings().setJavaScriptEnabled(true);
		mLayoutWebView.getSettings().setDomStorageEnabled(true);
		mLayoutWebView.loadUrl("file:///android_asset/bridano_support.html");
	}

	public void composeEmail(String[] addresses, String subject) {
		// Both version values default to a single space when they were never stored, so the body
		// keeps its layout.
		String appVersion = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_APP_VERSION, " ");
		String bluVersion = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_BRIDANO_VERSION, " ");
		String body = "App version: " + appVersion + "\n" + "Bridano Version: " + bluVersion;
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:")); // only email apps should handle
												// this
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Starts only when some app can handle the mail intent, so no ActivityNotFoundException is
		// thrown when none is installed.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}
}
