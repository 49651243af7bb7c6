/*
 * Shows one programme's details and offers two actions on it. onCreate reads the channel, duration
 * and airing times from the intent and shows them at once. It then requests the title, category
 * and text from the guide API; the reply comes back through setOnProcessComplete and is parsed
 * from JSON. The watch button hands the channel to a CustomProgramListAdapter used only for
 * tuning. The remind button sends the times and the texts shown so far to a calendar insert
 * screen.
 */
package com.bridano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.adapter.CustomProgramListAdapter;
import com.bridano.callbacks.ITvGuideListPopulated;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.model.TVGuideWatchNow;
import com.bridano.network.BaseAsyncTask;
import com.bridano.network.ProcessCompleted;
import com.bridano.network.SaxHandler;
import com.bridano.utils.AppDateUtils;
import com.bridano.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Details of one programme picked in the TV guide. "Watch now" tunes the hub's TV or set-top box
 * to its channel, "Remind me" opens the calendar with the airing prefilled.
 */
public class TVGuideWatchNowActivity extends BaseFragmentActivity implements ProcessCompleted, ITvGuideListPopulated,
		View.OnClickListener {

	/**
	 * Filled partly from the intent in onCreate and partly from the API reply. The calendar intent
	 * reads their texts back.
	 */
	private TextView mChannelTitle, mPrgmName, mPrgmDate, mPrgmCatg, mPrgmDesc;

	/**
	 * The channel is a float so that subchannels such as 5.1 fit; it is 0 when the extra is
	 * missing.
	 */
	private float mChannel;
	private int mDuration;
	private Date mStartTime, mEndTime;
	/** One tuner for the screen, so a tap while the hub is away replaces the earlier tap's resend. */
	private CustomProgramListAdapter tuner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvguide_watchnow);

		Intent in = getIntent();
		String programId = in.getStringExtra(StringUtils.EXTRAS_PROGRAMID);
		mChannel = in.getFloatExtra(StringUtils.EXTRAS_CHANNEL, 0);
		mDuration = in.getIntExtra(StringUtils.EXTRAS_DURATION, 0);
		// The start comes as a string and is parsed, while the end comes as a serialized Date, so
		// the two extras use different types.
		mStartTime = AppDateUtils.convertStringToDate(in.getStringExtra(StringUtils.EXTRAS_PRG_AIRING_TIME));
		mEndTime = (Date) in.getSerializableExtra(StringUtils.EXTRAS_PRG_END_TIME);

		mChannelTitle = (TextView) findViewById(R.id.tvguide_chnl_title);
		mPrgmName = (TextView) findViewById(R.id.tvguide_prgm_name);
		mPrgmDate = (TextView) findViewById(R.id.tvguide_prgm_date);
		mPrgmCatg = (TextView) findViewById(R.id.tvguide_prgm_catg);
		mPrgmDesc = (TextView) findViewById(R.id.tvguide_prgm_desc);
		findViewById(R.id.tvguide_show_channel).setOnClickListener(this);
		findViewById(R.id.tvguide_remind).setOnClickListener(this);

		// Shown as in the guide: 5.0 as "5", 5.1 as "5.1".
		mChannelTitle.setText("Channel " + String.valueOf(mChannel).replace(".0", ""));
		// The first format gives the day and start time, the second only the end time. For
		// example, a 60-minute show from 8:00 PM gives "... 8:00 PM - 9:00 PM (60 min)".
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MMM d  h:mm a", Locale.getDefault());
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
		mPrgmDate.setText(dayFormat.format(mStartTime) + " - " + timeFormat.format(mEndTime) + " (" + mDuration + " min)");

		// The programme id goes into the URL template. The request's case constant is how
		// setOnProcessComplete recognizes its reply.
		String url = StringUtils.getString(UrlConstants.TVGUIDE_WATCH_NOW_API_URL, new String[] { programId });
		new BaseAsyncTask(this, this, url, TVGUIDE_WATCHNOW_API_CONS, null).execute();
	}

	@Override
	public void setOnProcessComplete(String response, int caseFrom, int isSuccess, SaxHandler mHandler) {
		// Replies to other requests are ignored.
		if (caseFrom == TVGUIDE_WATCHNOW_API_CONS) {
			TVGuideWatchNow details = null;
			// Only isSuccess 1 is parsed. Any other value, or a reply that parses to null, shows
			// the try-again toast and leaves the fields taken from the intent as they are.
			if (isSuccess == 1) {
				details = parseProgramDetails(response);
			}
			if (details != null) {
				mPrgmName.setText(details.getMasterTitle());
				mPrgmCatg.setText(details.getCategory());
				// The episode title, when there is one, leads the description.
				if (details.getEpisodeTitle().length() > 0) {
					mPrgmDesc.setText(details.getEpisodeTitle() + "\n" + details.getCopyTex());
				} else {
					mPrgmDesc.setText(details.getCopyTex());
				}
			} else {
				Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads ProgramDetailsResult.Program of the details reply. Null for a fault, a server message
	 * or anything else that is not a programme; missing fields stay empty.
	 */
	private TVGuideWatchNow parseProgramDetails(String response) {
		try {
			Object json = null;
			// nextValue returns whatever the top-level JSON value is (object, array, string or
			// number), so the instanceof check below rejects anything that is not an object.
			if (response != null)
				json = new JSONTokener(response).nextValue();
			if (json instanceof JSONObject && ((JSONObject) json).has("ProgramDetailsResult")) {
				// A ProgramDetailsResult without a Program object throws JSONException, which is
				// caught and gives null.
				JSONObject program = ((JSONObject) json).getJSONObject("ProgramDetailsResult").getJSONObject("Program");
				// Empty defaults keep every field non-null, so the caller can test
				// getEpisodeTitle().length() without a null check.
				String masterTitle = "", episodeTitle = "", category = "", copyText = "";
				if (program.has("MasterTitle")) masterTitle = program.getString("MasterTitle");
				if (program.has("EpisodeTitle")) episodeTitle = program.getString("EpisodeTitle");
				if (program.has("Category")) category = program.getString("Category");
				if (program.has("CopyText")) copyText = program.getString("CopyText");
				// The duration passed in is the one from the intent, not one from the reply.
				return new TVGuideWatchNow(masterTitle, episodeTitle, String.valueOf(mDuration), category, copyText);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvguide_show_channel:
			// Tuned by the guide's own channel-tap code: the digits go to the added DVR or set-top
			// box (else the TV) through the hub.
			if (tuner == null) {
				// Created with no programme list, since it is only used for tuning; later taps
				// reuse this instance.
				tuner = new CustomProgramListAdapter(this, null, 0, null);
			}
			// The remote view is loaded from the database on every tap, before the channel is
			// sent.
			tuner.loadRemoteViewFromDb();
			tuner.watchnow(mChannel);
			break;
		case R.id.tvguide_remind:
			// ACTION_INSERT on the events URI opens a new-event screen filled with the programme's
			// times, title and description, with the "Channel N" text as the location.
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setData(CalendarContract.Events.CONTENT_URI);
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mStartTime.getTime());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEndTime.getTime());
			intent.putExtra(CalendarContract.Events.TITLE, mPrgmName.getText().toString());
			intent.putExtra(CalendarContract.Events.DESCRIPTION, mPrgmDesc.getText().toString());
			intent.putExtra(CalendarContract.Events.EVENT_LOCATION, mChannelTitle.getText().toString());
			// Without a calendar app nothing happens.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
				// The toast follows the opening of the calendar screen; whether the user then
				// saves the event is not reported back.
				Toast.makeText(this, getString(R.string.added_calendar_successfully), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needed by CustomProgramListAdapter, which is used here only to tune; there is no guide list
	 * on this screen to follow.
	 */
	@Override
	public void listupdated() {
	}
}
