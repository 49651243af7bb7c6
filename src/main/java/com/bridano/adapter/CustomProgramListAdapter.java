/*
 * A list adapter that draws one row per TVGuide entry: a channel cell with number, name and
 * favorite star, plus up to three program cells placed against three header time slots. Tapping a
 * program cell opens TVGuideWatchNowActivity with that program's details. Tapping the channel cell
 * loads the stored devices, picks an IR target and dials the channel digit by digit through
 * watchnowhandler. Long-pressing it toggles the favorite through a confirmation dialog. The
 * dialing state (n, mag, start, sub, decimaldigit, function, codeSet, Manufacturer) is shared by
 * watchnow, sendWatchnowMessage and the handler, so only one channel can be dialed at a time.
 */
package com.bridano.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.SendIRcode;
import com.bridano.activity.TVGuideWatchNowActivity;
import com.bridano.activity.TvGuideActivity;
import com.bridano.callbacks.ITvGuideListPopulated;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.model.AddedDeviceInfo;
import com.bridano.model.TVGuide;
import com.bridano.model.TVGuideProgram;
import com.bridano.network.TagConstants;
import com.bridano.tvguide.TVGuideOperations;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CustomProgramListAdapter extends BaseAdapter implements
		TagConstants, SectionIndexer {
	Context context;
	LayoutInflater mInflater;
	ArrayList<TVGuide> parseDa = null;
	ArrayList<AddedDeviceInfo> devicesInfodl;
	int noCount;
	private TVGuideOperations guideOperations;
	private ITvGuideListPopulated mGuideListPoulated = null;
	ArrayList<String> firstApiCallTimersList;
	/**
	 * n holds the part of the number still to dial and mag is the current decimal-place divisor;
	 * starting at 100000 covers six integer digits.
	 */
	int n = 0;
	int mag = 100000;
	/**
	 * Selects which group of three header times is read from firstApiCallTimersList; group g uses
	 * entries 3g to 3g+2.
	 */
	int mPosition;
	/**
	 * Becomes true at the first non-zero digit so that leading zeros are skipped while inner zeros
	 * are still sent.
	 */
	boolean start = false;
	private int screenWidth;
	/**
	 * True when the channel has a fractional part, which is dialed after a digit separator once
	 * the integer part is done.
	 */
	boolean sub = false;
	int decimaldigit = 0;
	/**
	 * Manufacturer, codeSet and deviceType are chosen by watchnow from devicesInfodl; function is
	 * the IR command string the handler sends next.
	 */
	String Manufacturer = null;
	String codeSet = null;
	String deviceType = null;
	String function = null;

	/**
	 * The context must implement ITvGuideListPopulated or the cast throws ClassCastException; the
	 * click handlers also cast it to TvGuideActivity and Activity.
	 */
	public CustomProgramListAdapter(Context context,
			ArrayList<TVGuide> parseData, int counting,
			ArrayList<String> firstApiCallTimersList) {
		this.context = context;
		this.mGuideListPoulated = (ITvGuideListPopulated) context;
		this.parseDa = parseData;
		this.noCount = counting;
		this.firstApiCallTimersList = firstApiCallTimersList;
		Log.e("counting=====", "" + counting);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Unit width of one time slot; a program cell's width is this value times the number of
		// slots it spans.
		widthPerColumns = AppUtils.getScreenWidth(context);
	}

	// convert the date in the format when it has been passed as parameter of
	// the string
	public Date convert(String str) {
		// The pattern uses a 12-hour clock with an AM/PM marker in the default locale; text that
		// fails to parse returns null after the stack trace is printed.
		DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa",
				Locale.getDefault());
		Date date = null;
		try {
			date = timeFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * getView reads this when it builds the header times, so it must be set before the list
	 * redraws for a new time window.
	 */
	public void setPos(int position) {
		mPosition = position;
	}

	/**
	 * The field initializer runs before the constructor body, so the screen width assigned in the
	 * constructor is not overwritten by this 0.
	 */
	int widthPerColumns = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item, parent, false);

			// UI
			initListItemViews(convertView, mHolder);

			convertView.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) convertView.getTag();
		}

		// SET ITEM UI VALUES

		/*
		 * bg color
		 */
		if (position % 2 == 0) {

			convertView.setBackgroundResource(R.color.tv_guide_cell_odd);
		} else {

			convertView.setBackgroundResource(R.color.tv_guide_cell_even);
		}

		final ArrayList<Date> headerTime = new ArrayList<Date>();
		Log.e("", "position =====" + position + "");
		// For example mPosition 2 reads entries 6, 7 and 8; the list needs at least pos+3 entries
		// or get throws IndexOutOfBoundsException.
		int pos = mPosition * 3;
		if (mPosition == 1)
			Log.e("", "position =====" + position + "");
		for (int k = 0; k < 3; k++) {
			headerTime.add(convert(firstApiCallTimersList.get(pos + k)));
		}

		final TVGuide guide = this.parseDa.get(position);
		String channel = guide.getChannelName();
		String.valueOf(guide.getChannel());
		// A float channel turns into text such as "7.0", and the replace turns it into "7"; a
		// subchannel such as 7.1 keeps its "7.1".
		String channel_no = guide.getChannel() + "";
		channel_no = channel_no.replace(".0", "");

		mHolder.channel_name_number.setOnClickListener(channelListener);
		mHolder.channel_name_number.setOnLongClickListener(channelLongListener);

		mHolder.channelName.setText(channel);
		mHolder.channelNumber.setText(channel_no);
		// setting the favorite icon

		if (Singleton.tVGuideListFavorites.contains(channel_no + channel)) {

			if (mHolder.channel_name_number.getTag() != null) {
				if (!((Boolean) mHolder.channel_name_number.getTag())) {

					mHolder.favorite.setImageResource(R.drawable.star_on);
					mHolder.channel_name_number.setTag(true);
				}

			} else {

				mHolder.favorite.setImageResource(R.drawable.star_on);
				mHolder.channel_name_number.setTag(true);
			}

		} else {
			mHolder.channel_name_number.setTag(false);
			mHolder.favorite.setImageResource(R.drawable.star_off);
		}

		ArrayList<TVGuideProgram> program = guide.getPrgmData();
		int programSize = program.size();
		Log.e("", "program size=====" + programSize + "===" + channel);

		// All three cells are hidden first; only a slot that a program covers is shown again, so
		// empty slots and slots from a recycled row stay blank.
		mHolder.programColumnOne.setVisibility(View.GONE);
		mHolder.programColumnTwo.setVisibility(View.GONE);
		mHolder.programColumnThree.setVisibility(View.GONE);

		// A program fills slot i when it starts at or before the slot time and ends after it.
		// count then adds one for each later slot that begins before the program ends. Example
		// with slots 8:00, 8:30 and 9:00: a 7:45–9:15 program matches slot 0 with count 3, and an
		// 8:30–9:00 program matches slot 1 with count 1. The break stops at the first matching
		// slot. A later program matching the same slot overwrites the cell.
		for (int j = 0; j < programSize; j++) {

			Date startTime = program.get(j).getStartTime();

			Date endTime = program.get(j).getEndTime();
			// Setting the program title from program object

			String programTitle = program.get(j).getPrgmTitle();

			Log.e("",
					"Title length==========" + programTitle + " and length"
							+ programTitle.length() + "");

			int count = 1;

			SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
			String startDate = dateFormat.format(startTime);
			dateFormat.format(endTime);

			Log.e("", "program size===== start" + startDate + "===" + endTime);

			for (int i = 0; i < headerTime.size(); i++) {

				// "heDate" is the header time slot compared with the program
				// start

				Date heDate = headerTime.get(i);

				// Checking program for this slot

				if (startTime.compareTo(heDate) <= 0
						&& heDate.before(endTime)) {

					// count how many following slots the program also spans
					for (int k = 1; k < 3; k++) {

						if (i + k < 3) {

							if ((headerTime.get(i + k).compareTo(endTime)) < 0) {
								++count;

							}

						}
					}

					Log.e("", "SetTag===" + position + " " + j);

					// Setting the data according to the header time slot

					if (i == 0) {

						mHolder.programColumnOne
								.setOnClickListener(programOnClickListener);
						// The tag "row program-index", for example "4 2", is how
						// programOnClickListener finds the program in parseDa.
						mHolder.programColumnOne.setTag(position + " " + j);

						mHolder.programColumnOne.setText(programTitle);
						mHolder.programColumnOne.setVisibility(View.VISIBLE);

						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mHolder.programColumnOne
								.getLayoutParams();
						p.width = widthPerColumns * count;
						mHolder.programColumnOne.setLayoutParams(p);

						break;
					} else if (i == 1) {

						mHolder.programColumnTwo
								.setOnClickListener(programOnClickListener);
						mHolder.programColumnTwo.setTag(position + " " + j);
						mHolder.programColumnTwo.setText(programTitle);
						mHolder.programColumnTwo.setVisibility(View.VISIBLE);

						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mHolder.programColumnTwo
								.getLayoutParams();
						p.width = widthPerColumns * count;
						mHolder.programColumnTwo.setLayoutParams(p);

						break;
					} else if (i == 2) {

						mHolder.programColumnThree
								.setOnClickListener(programOnClickListener);
						mHolder.programColumnThree.setTag(position + " " + j);
						mHolder.programColumnThree.setText(programTitle);
						mHolder.programColumnThree.setVisibility(View.VISIBLE);

						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mHolder.programColumnThree
								.getLayoutParams();
						mHolder.programColumnThree.setLayoutParams(p);

						break;
					}

				}

			}

		}

		// The host is told after each row is bound, so it hears once per getView call, not once
		// per full list refresh.
		if (mGuideListPoulated != null) {
			mGuideListPoulated.listupdated();
		}

		return convertView;
	}

	/**
	 * Does nothing when networkStatus reports no connection. Otherwise it resolves the tapped
	 * cell's channel and program and passes their service id, program id, channel, duration,
	 * airing time and end time as extras; the end time goes as a Serializable Date.
	 */
	View.OnClickListener programOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v != null) {
				if (Singleton.getInstance().networkStatus(context)) {

					// tag holds "row column"
					String[] firValues = v.getTag().toString().split(" ");

					Log.e("", "GetTag===" + firValues[0] + " " + firValues[1]);

					// The two parts of the tag are the row index into parseDa and the index into
					// that row's program list.
					int firRowPos = Integer.parseInt(firValues[0]);

					int firColPos = Integer.parseInt(firValues[1]);

					String firserviceId = parseDa.get(firRowPos).getServiceId();

					float firstChannel = parseDa.get(firRowPos).getChannel();

					String firprogramId = parseDa.get(firRowPos).getPrgmData()
							.get(firColPos).getPrgmId();
					String airingTime = parseDa.get(firRowPos).getPrgmData()
							.get(firColPos).getAiringTime();
					Date programEndTime = parseDa.get(firRowPos).getPrgmData()
							.get(firColPos).getEndTime();
					int duration = parseDa.get(firRowPos).getPrgmData()
							.get(firColPos).getDuration();

					Intent firTVGuideWatchInt = new Intent(context,
							TVGuideWatchNowActivity.class);

					firTVGuideWatchInt
							.putExtra(StringUtils.EXTRAS_SERVICEID, firserviceId);
					firTVGuideWatchInt
							.putExtra(StringUtils.EXTRAS_PROGRAMID, firprogramId);
					firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_CHANNEL, firstChannel);
					firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_DURATION, duration);
					firTVGuideWatchInt.putExtra(
							StringUtils.EXTRAS_PRG_AIRING_TIME, airingTime);
					firTVGuideWatchInt.putExtra(StringUtils.EXTRAS_PRG_END_TIME,
							programEndTime);

					context.startActivity(firTVGuideWatchInt);

				}
			}
		}
	};

	@Override
	public int getCount() {

		return parseDa.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Holds the views found once per inflated row; it lives in the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView programColumnOne;
		TextView programColumnTwo;
		TextView programColumnThree;
		TextView channelNumber;
		TextView channelName;
		RelativeLayout channel_name_number;
		ImageView favorite;

	}

	private void initListItemViews(View convertV, ViewHolder mHolder) {

		mHolder.programColumnOne = (TextView) convertV
				.findViewById(R.id.prog_col_one);
		mHolder.programColumnTwo = (TextView) convertV
				.findViewById(R.id.prog_col_two);
		mHolder.programColumnThree = (TextView) convertV
				.findViewById(R.id.prog_col_three);

		mHolder.channelName = (TextView) convertV
				.findViewById(R.id.channel_name);
		mHolder.channelNumber = (TextView) convertV
				.findViewById(R.id.channel_number);
		mHolder.channel_name_number = (RelativeLayout) convertV
				.findViewById(R.id.channel_name_number);
		mHolder.favorite = (ImageView) convertV.findViewById(R.id.favorite);

	}

	/**
	 * Records the "tapchannel" flag and asks the activity to hide its hint. It then collects
	 * TextView texts by child position, so index 0 holds the number and index 2 the name; child 1
	 * is the star image and stays null. Next it reloads the devices, dials the parsed number and
	 * shows the toast.
	 */
	View.OnClickListener channelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String[] channelNumber = new String[3];
			context.getSharedPreferences("flags", Context.MODE_PRIVATE).edit()
					.putBoolean("tapchannel", true).commit();
			((TvGuideActivity) context).hideTapChannelFlag();
			if (v instanceof RelativeLayout) {
				for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
					 
					View v4 = ((ViewGroup) v).getChildAt(j);
					if (v4 instanceof TextView) {
						Log.v("", "onCLick::::::getText:::::::::::"
								+ ((TextView) v4).getText().toString());

						channelNumber[j] = ((TextView) v4).getText().toString();
						
						
					}
				}

			}

			Log.e("", "channel number and name" + channelNumber[0] + " and "
					+ channelNumber[2]);

			// Must run before watchnow, which walks devicesInfodl; the list is null until the
			// first load.
			loadRemoteViewFromDb();

			// Float.parseFloat turns the shown text into the channel, for example "7.1" into 7.1f,
			// which watchnow splits into integer and fractional parts.
			watchnow(Float.parseFloat(channelNumber[0]));
			showToast(channelNumber);

		}

	};
	
	
	/**
	 * Reads the number from child 0 and the name from child 2. The Boolean tag set in getView or
	 * by the dialog chooses the dialog: true offers removal, false offers adding. Returning true
	 * consumes the press so the tap listener does not also dial.
	 */
	private View.OnLongClickListener channelLongListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			String[] channelNumber = new String[2];
			context.getSharedPreferences("flags", Context.MODE_PRIVATE).edit()
					.putBoolean("tapandhold", true).commit();
			((TvGuideActivity) context).hideTapAndHoldChannelFlag();
			boolean addOrRemove;
			if (v instanceof RelativeLayout) {
			  
				View vText = ((ViewGroup) v).getChildAt(0);
				View vTextName = ((ViewGroup) v).getChildAt(2);
				if (vText instanceof TextView) {
					 
					Log.v("", "onLongCLick::::::getText:::::::::::"
							+ ((TextView) vText).getText().toString());
					
					channelNumber[0]=((TextView) vText).getText().toString();
						channelNumber[1] = ((TextView) vTextName).getText().toString();
				}
				// tag tells whether the channel is already a favorite
				if((Boolean) v.getTag()){
					addOrRemove=false;
				
				showDialogForFavorite(v,addOrRemove,channelNumber[0],channelNumber[1]);	
				}
				else{
					addOrRemove=true;		 
					showDialogForFavorite(v,addOrRemove,channelNumber[0],channelNumber[1]);	
				}

			}

			return true;
		}
	};

	/**
	 * Only the positive button changes anything. Remove drops the number+name key from the shared
	 * favorites list, Add inserts it at index 0 so the newest favorite comes first. Both update
	 * the star at child 1 and the Boolean tag together, so the next long press offers the opposite
	 * action. Being non-cancelable, the dialog closes only through a button.
	 */
	public void showDialogForFavorite( final View v,boolean toFavorite,final String channelNumber,final String channelName) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		if (!toFavorite) {
			alertDialog.setTitle(context.getResources().getString(
					R.string.remove_favorite));
			alertDialog.setMessage("Remove channel " + channelNumber
					+ " from favorites?");
			alertDialog.setPositiveButton("Remove",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Singleton.tVGuideListFavorites.remove(channelNumber + channelName);
							
							View v4 = ((ViewGroup) v).getChildAt(1);
							if (v4 instanceof ImageView) {
							((ImageView) v4).setImageResource(R.drawable.star_off);
							((View) v).setTag(false);
							}
							
							dialog.cancel();

						}
					});
		} else {

			alertDialog.setTitle(context.getResources().getString(
					R.string.add_favorite));
			alertDialog.setMessage("Add channel " + channelNumber
					+ " to favorites?");
			alertDialog.setPositiveButton("Add",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Singleton.tVGuideListFavorites.add(0,channelNumber + channelName);
							View v4 = ((ViewGroup) v).getChildAt(1);
							if (v4 instanceof ImageView) {
							((ImageView) v4).setImageResource(R.drawable.star_on);
							((View) v).setTag(true);
							}
							dialog.cancel();

						}
					});
		}

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});

		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	private BroadcastReceiver resendReceiver;

	/**
	 * Reads the stored link state (default 0): 1 dials the channel now, 0 requests a reconnect and
	 * retries, and any other value does nothing.
	 */
	public void watchnow(float channel) {
		SharedPreferences a2dpPref = context.getSharedPreferences(
				"a2dp_Pref", Context.MODE_PRIVATE);
		int sppConnStatus = a2dpPref.getInt("spp_connection_key", 0);

		boolean firedIRcode = false;
		// 1: SPP connected, 0: SPP disconnected
		if (sppConnStatus == 1) {
			// Drops any digit chain still queued from an earlier tap before the shared digit state is reset.
			watchnowhandler.removeCallbacksAndMessages(null);

			// Example: 7.1f gives n = 7, and the text after the dot is "1", so sub becomes true
			// and decimaldigit 1. For 7.0f the text is "0" and sub stays false.
			n = (int) channel;
			mag = 100000;
			start = false;
			String decimalvalue = String.valueOf(channel);

			decimalvalue = decimalvalue
					.substring(decimalvalue.indexOf("."))
					.substring(1);
			Log.d("watchnow", " decimalvalue :: " + decimalvalue);
			if (decimalvalue.equalsIgnoreCase("0")) {
				sub = false;

			} else {
				sub = true;
				decimaldigit = Integer.parseInt(decimalvalue);
			}
			Log.d("watchnow", " channel :: " + channel + "sub "
					+ sub);

			// prefer a DVR or set top box, fall back to a TV
			for (int i = 0; i < devicesInfodl.size(); i++) {

				if (devicesInfodl.get(i).getDeviceType() != null) {
					Logger.log("$$$$$$$$$ "
							+ devicesInfodl.get(i).getDeviceType() + " "
							+ devicesInfodl.get(i).getBrand());

					if (devicesInfodl.get(i).getDeviceType().contains("DVR")
							|| devicesInfodl.get(i).getDeviceType()
							.contains("Set Top Box")) {
						Log.d("watchnow", "Looking for DVR");
						deviceType = "DVR";
						codeSet = devicesInfodl.get(i).getSetofCodesID();
						Manufacturer = devicesInfodl.get(i).getBrand();

						firedIRcode = true;
						Log.d("watchnow",
								"I'm using a dvr for watchnow. brand ::"
										+ Manufacturer + " code ::"
										+ codeSet);

						break;
					}

				}

			}
			if (!firedIRcode) {
				for (int i = 0; i < devicesInfodl.size(); i++) {
					if (devicesInfodl.get(i).getDeviceType() != null) {
						Logger.log("$$$$$$$$$ "
								+ devicesInfodl.get(i).getDeviceType() + " "
								+ devicesInfodl.get(i).getBrand());

						if (devicesInfodl.get(i).getDeviceType()
								.contains("TV")) {
							Log.d("watchnow", "Looking for TV");
							deviceType = "TV";
							codeSet = devicesInfodl.get(i).getSetofCodesID();
							Manufacturer = devicesInfodl.get(i).getBrand();

							Log.d("watchnow",
									"I'm using a tv for watchnow. brand ::"
											+ Manufacturer + " code ::"
											+ codeSet);
							break;
						}
					}
				}
			}

			Log.d("watchnow", " manufacturer" + Manufacturer);
			Log.d("watchnow",
					"sending watchnow digits using codeset :: " + codeSet);
			// Starts the digit chain, which continues through the handler, so the recents update
			// below runs before the digits have been sent.
			sendWatchnowMessage();

			// Recents use the float's text, such as "7.0". Moving an existing entry to the front
			// keeps the list free of duplicates with the latest channel first.
			String channelNumber = String.valueOf(channel);
			if (Singleton.tVGuideListRecent.contains(channelNumber)) {

				// If channel present in recents then remove it
				Singleton.tVGuideListRecent.remove(channelNumber);

				// Add the channel to the front of recents
				Singleton.tVGuideListRecent.add(0, channelNumber);
			} else {
				Singleton.tVGuideListRecent.add(0, channelNumber);
			}

			AppUtils.saveRecentToDB((Activity) context,
					channelNumber);
		} else if (sppConnStatus == 0) {
			Log.v("",
					"Watchnow SPP_DISCONNECTED   send ACTION_SPP_WATCHNOW_RECONNECT ");
			// Registered before the reconnect goes out; once the link is back the channel is sent again.
			// A receiver still waiting from an earlier tap is replaced, so only the latest channel is sent.
			if (resendReceiver != null) {
				context.unregisterReceiver(resendReceiver);
			}
			// The receiver captures this channel. On its first broadcast it unregisters itself,
			// clears the field and calls watchnow again, which reads the link state afresh.
			resendReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context receiverContext, Intent intent) {
					context.unregisterReceiver(this);
					resendReceiver = null;
					watchnow(channel);
				}
			};
			context.registerReceiver(resendReceiver, new IntentFilter("com.bridano.ACTION_RESEND_WATCHNOW_COMMAND"));
			Intent sendintent = new Intent(
					"com.bridano.ACTION_SPP_WATCHNOW_RECONNECT");
			context.sendBroadcast(sendintent);

		}

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the adapter. what 1 sends function as IR and then, 600 ms later, either asks for the next
	 * digit or queues the separator. what 2 follows a skipped leading zero and continues at once.
	 * what 3 sends the separator and then restarts the chain on decimaldigit. Trace for 7.1: zeros
	 * skipped until mag is 1, DIGIT 7, separator, then DIGIT 1.
	 */
	@SuppressLint("HandlerLeak")
	Handler watchnowhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1: send a digit, 2: skip a leading zero, 3: send the digit separator
			if (msg.what == 1) {

				if (function != null) {

					// The constructed object is not kept; the call is made for what the SendIRcode
					// constructor does.
					@SuppressWarnings("unused")
					SendIRcode send = new SendIRcode((Activity) context,
							codeSet, function, Manufacturer, null, null);
				}
				// Waits 600 ms after each IR send before the next step, without blocking the
				// handler's thread, so consecutive digits reach the device spaced apart.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d("watchnow", " handleMessage mag ::  %d " + mag);
						if (mag != 0) {
							sendWatchnowMessage();
						} else {
							// sub is cleared as soon as the separator is queued, so the fractional
							// part is dialed only once. A channel whose integer part is 0 never
							// sets start and ends without a separator.
							if (mag == 0 && sub) {
								sendDigitSeperatorMessage();
								sub = false;

							}

						}
					}
				}, 600);
			} else if (msg.what == 2) {
				if (mag != 0) {
					sendWatchnowMessage();
				}
			} else if (msg.what == 3) {
				function = String.format("('DIGIT SEPARATOR', 'DIGIT SEPERATOR')");
				Log.d("watchnow", "function 1 . " + function);

				if (function != null) {
					@SuppressWarnings("unused")
					SendIRcode send = new SendIRcode((Activity) context,
							codeSet, function, Manufacturer, null, null);
				}
				postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resets the chain so the same digit loop dials the fractional part, for
						// example decimaldigit 1 with mag back at 100000.
						n = decimaldigit;
						mag = 100000;
						start = false;
						sendWatchnowMessage();
					}
				}, 600);
			}
		}
	};

	/**
	 * Peels off the digit at mag, then n keeps the remainder and mag drops one place. Example 105:
	 * mag 100000 to 1000 give 0 and are skipped; mag 100 gives 1 and sets start; mag 10 sends
	 * DIGIT 0; mag 1 sends DIGIT 5, leaving mag 0, which ends the chain. Messages are queued
	 * rather than handled inline, so n and mag are already updated when the handler reacts.
	 */
	private void sendWatchnowMessage() {
		Log.d("watchnow", " sendWatchnowMessage  ");
		if (mag >= 1) {

			Log.d("watchnow", " n :: " + "before  " + n);
			Log.d("watchnow", " mag :: " + "before " + mag);
			int digit = n / mag;

			Log.d("watchnow", " digit iii ::   " + digit);

			// leading zeros are skipped until the first non-zero digit
			if (!start) {
				if (digit > 0) {
					start = true;
				} else {
					start = false;
				}
			}

			if (start) {
				function = String.format("('DIGIT %d')", digit);
				Log.d("watchnow", "function 0 :: " + function);
				Message mesg = new Message();
				mesg.what = 1;
				watchnowhandler.sendMessage(mesg);
			} else {
				Message mesg = new Message();
				mesg.what = 2;
				watchnowhandler.sendMessage(mesg);
			}

			n = n % mag;
			mag = mag / 10;

			Log.d("watchnow", " n ::   " + n);

			Log.d("watchnow", " mag ::   " + mag);
			Log.d("watchnow", " digit ::  " + digit);
		}

	}

	/**
	 * Shows the number from index 0 and the name from index 2 of the collected texts, then cancels
	 * the toast after 250 ms through a handler on the calling thread.
	 */
	private void showToast(String[] channelNumber) {

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_channel_toast,
				(ViewGroup) ((Activity) context).findViewById(R.id.toast_layout));

		TextView channelnumber = (TextView) layout
				.findViewById(R.id.txt_channel_number);

		TextView channelname = (TextView) layout
				.findViewById(R.id.txt_channel_name);
		channelnumber.setText(channelNumber[0]);
		channelname.setText(channelNumber[2]);

		final Toast toast = new Toast(context);

		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				toast.cancel();
			}
		}, 250);

	}

	/**
	 * Rebuilds devicesInfodl on each call: a blank AddedDeviceInfo first, then the stored devices
	 * if the query returned a list, then a second blank entry. The database is closed before the
	 * list is used.
	 */
	public void loadRemoteViewFromDb() {
		final BridanoDBSingleton datasource = new BridanoDBSingleton(context);
		datasource.openR();
		devicesInfodl = new ArrayList<AddedDeviceInfo>();
		AddedDeviceInfo aDummyFirstItem = new AddedDeviceInfo();
		devicesInfodl.add(aDummyFirstItem);

		final ArrayList<AddedDeviceInfo> devicesInfoDbList = datasource
				.getAddedDevices();
		datasource.close();
		if (devicesInfoDbList != null) {
			devicesInfodl.addAll(devicesInfoDbList);
			for (int i = 0; i < devicesInfodl.size(); i++) {
				Logger.log("$$$$$$$$$ "
						+ devicesInfodl.get(i).getDeviceType() + " "
						+ devicesInfodl.get(i).getBrand());
			}
		}
		AddedDeviceInfo aDummyMusicItem = new AddedDeviceInfo();
		devicesInfodl.add(aDummyMusicItem);

	}

	/**
	 * Queues what 3, which makes the handler send the digit separator and then dial the fractional
	 * part.
	 */
	private void sendDigitSeperatorMessage() {
		Log.d("watchnow", " sendDigitSeperatorMessage  ");
		Message mesg = new Message();
		mesg.what = 3;
		watchnowhandler.sendMessage(mesg);

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Maps sectionIndex to a position by dividing by the item height, for example 600 / 120 gives
	 * 5; an item height of 0 throws ArithmeticException.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {

		itemHeight = AppUtils.getItemHeight();

		return (sectionIndex / itemHeight);

	}

	int itemHeight = 0;

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
