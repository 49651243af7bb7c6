/*
 * Fetches a TV listings grid schedule over HTTP on a background AsyncTask, parses the JSON into
 * per-channel program lists, and merges them into the list held by Singleton. tvguide() clears the
 * stored time window and starts the first request, and getTVGuideApiData builds the URL and
 * launches APIAsync, with isApiCalled letting only one request run at a time. doInBackground
 * downloads through the shared static client and calls parseData, and onPostExecute replaces,
 * prepends or appends the result depending on direction. It then notifies the context registered
 * through setCallbackListener, so that must be called first for callbacks to fire. Shared
 * preferences record the fault flag and the loaded window's start and end times.
 */
package com.bridano.tvguide;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.callbacks.IHeaderProgress;
import com.bridano.callbacks.TVGuideApiCallBack;
import com.bridano.model.TVGuide;
import com.bridano.model.TVGuideProgram;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppDateUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TVGuideOperations implements TagConstants {
	/**
	 * The first getInstance call creates this and keeps its context; contexts passed to later
	 * calls are ignored.
	 */
	private static TVGuideOperations tvOperationsingleton;
	/**
	 * Static, so every request shares one client, built lazily by getDefaultHttpClient.
	 */
	public static DefaultHttpClient conn = null;
	/**
	 * Set in onPreExecute and cleared in onPostExecute or onCancelled; while true,
	 * getTVGuideApiData ignores new requests.
	 */
	public boolean isApiCalled;
	private Context context = null, callBackContext = null;
	private String reqUrl = null, response = null;
	private TVGuideApiCallBack mProcessCompleted = null;
	private IHeaderProgress mHeaderProgress = null;
	
	/**
	 * Field initializer, so the instance reuses the static conn instead of building its own
	 * client.
	 */
	private HttpClient httpClient = getDefaultHttpClient();
	/**
	 * Grows by 1 after an initial load and by 2 after a direction 1 append; a direction 2 prepend
	 * leaves it unchanged.
	 */
	public int pagesLoaded = 0;

	/**
	 * Cancelling the task leads to onCancelled, which hides progress and clears isApiCalled so a
	 * new request can start.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (async != null) {
				async.cancel(true);
			}
		}
	};

	/**
	 * resultCase 12 makes onPostExecute notify the callback; direction -1 replaces the list, 2
	 * prepends and 1 appends.
	 */
	int resultCase = -1, direction = -1;
	APIAsync async = null;
	/**
	 * Written by doInBackground and read by onPostExecute; addToexistingArray empties it after a
	 * direction 1 merge.
	 */
	ArrayList<TVGuide> parseData = null;

	private TVGuideOperations(Context context) {

		this.context = context;
	}

	/**
	 * Creating http client connection
	 */
	public synchronized DefaultHttpClient getDefaultHttpClient() {
		try {
			// Built once; the method is synchronized so two threads cannot create two clients.
			if (conn == null) {
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 60000; // 60 secs
				HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 60000; // 60 secs
				HttpConnectionParams.setSoTimeout(params, timeoutSocket);
				conn = new DefaultHttpClient(params);
				// The handler declines every redirect, so 3xx responses are returned as-is to
				// httpRequestJSON.
				conn.setRedirectHandler(new RedirectHandler() {

					public boolean isRedirectRequested(HttpResponse response, HttpContext httpContext) {
						return false;

					}

					public URI getLocationURI(HttpResponse response, HttpContext httpContext) {
						return null;
					}

				});

			}
		} catch (Exception e) {
		}

		return conn;
	}

	/**
	 * The context must implement both TVGuideApiCallBack and IHeaderProgress, or the casts throw
	 * ClassCastException.
	 */
	public void setCallbackListener(Context context) {
		callBackContext = context;
		mProcessCompleted = (TVGuideApiCallBack) context;
		mHeaderProgress = (IHeaderProgress) context;
	}

	/**
	 * creating a single instance for the class;
	 * 
	 * @param context
	 * @return
	 */
	public static TVGuideOperations getInstance(Context context) {
		if (tvOperationsingleton == null) {
			tvOperationsingleton = new TVGuideOperations(context);

		}
		return tvOperationsingleton;
	}

	public void clearAll() {
	}

	public void tvguide() {
		// Both stored window times are blanked before the first load so an earlier window is not
		// reused.
		Singleton.getInstance().setApiCalled(true);
		context.getSharedPreferences(StringUtils.PREFS, 0).edit().putString(StringUtils.PREF_API_CALL_START_TIME, "").commit();
		context.getSharedPreferences(StringUtils.PREFS, 0).edit().putString(StringUtils.PREF_API_CALL_END_TIME, "").commit();
		// Without network nothing is requested and no callback fires.
		if (Singleton.getInstance().networkStatus(context)) {
			Singleton.getInstance().setmHeaderTimersList(AppDateUtils.getFirstApiCallTimersList());
			// Duration 90 fills the URL's duration parameter, result code 12 asks for the
			// completion callback, and direction -1 makes the result replace the stored list.
			tvOperationsingleton.getTVGuideApiData(AppDateUtils.prepareApiStartTimeInUTCFormat(context), 90, 12, -1);
		}
	}

	/*
	 * http request utility method to make request to the server using json url
	 */
	private String httpRequestJSON(String reqUrl) throws Exception {
		String response;

		HttpGet httppost = new HttpGet(reqUrl);

		// execute HTTP GET request
		HttpResponse httpPostResponse = httpClient.execute(httppost);
		// Reads the body in 1024-byte chunks until read returns 0 or -1, decoding each chunk
		// separately with the platform charset.
		InputStream is = httpPostResponse.getEntity().getContent();
		final StringBuilder sb = new StringBuilder();
		int bytes_read = 0;
		byte[] buffer = new byte[1024];
		while ((bytes_read = is.read(buffer, 0, buffer.length)) > 0) {
			sb.append(new String(buffer, 0, bytes_read));
		}
		response = sb.toString();

		return response;
	}

	/**
	 * Method for parsing the grid schedule JSON response into channels and their programs
	 * 
	 * @param servicesServer
	 * @return
	 */
	public ArrayList<TVGuide> parseData(String servicesServer) {

		JSONObject obj = null;
		ArrayList<TVGuide> programsList = new ArrayList<TVGuide>();
		try {
			Object json = null;
			// Null input leaves json and obj null, so an empty list is returned.
			if (servicesServer != null)
				json = new JSONTokener(servicesServer).nextValue();
			// A top-level JSON array or primitive also yields an empty list.
			if (json instanceof JSONObject)
				obj = new JSONObject(servicesServer);

			if (obj != null) {
				// A Fault key sets the fault flag, and GridScheduleResult clears it; if both are
				// present, the clear comes last and wins.
				if (obj.has("Fault")) {
					context.getSharedPreferences(StringUtils.PREFS, 0).edit()
							.putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, true).commit();
				}
				JSONObject gridScheduleObj = null;
				if (obj.has("GridScheduleResult")) {
					context.getSharedPreferences(StringUtils.PREFS, 0).edit()
					.putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, false).commit();
					gridScheduleObj = obj.getJSONObject("GridScheduleResult");
					// GridChannels and each channel's ServiceId, Channel, CallLetters and Airings
					// are required; a missing one throws JSONException, which is caught below with
					// the channels parsed so far kept.
					JSONArray gridChannelsArry = gridScheduleObj.getJSONArray("GridChannels");
					for (int i = 0; i < gridChannelsArry.length(); i++) {
						JSONObject gridChannelObj = gridChannelsArry.getJSONObject(i);
						String gridChannelSericeId = gridChannelObj.getString("ServiceId");
						String gridChannel = gridChannelObj.getString("Channel");
						String gridChannelDisName = gridChannelObj.getString("CallLetters");
						JSONArray AiringsArry = gridChannelObj.getJSONArray("Airings");
						ArrayList<TVGuideProgram> mTVGuideProgramData = new ArrayList<TVGuideProgram>();
						for (int j = 0; j < AiringsArry.length(); j++) {
							JSONObject prgmObj = AiringsArry.getJSONObject(j);
							// Every airing field is optional and defaults to an empty string, 0 or
							// false.
							String prgmId = "", prgmTitle = "", airingTime = "", category = "", subCategory = "";
							boolean isHD = false;
							int duration = 0;
							if (prgmObj.has("ProgramId")) prgmId = prgmObj.getString("ProgramId");
							if (prgmObj.has("Title")) prgmTitle = prgmObj.getString("Title");
							if (prgmObj.has("AiringTime")) airingTime = prgmObj.getString("AiringTime");
							if (prgmObj.has("Duration")) duration = prgmObj.getInt("Duration");
							if (prgmObj.has("Category")) category = prgmObj.getString("Category");
							if (prgmObj.has("Subcategory")) subCategory = prgmObj.getString("Subcategory");
							if (prgmObj.has("HD")) isHD = prgmObj.getBoolean("HD");

							// The end time is derived from AiringTime plus Duration through
							// AppDateUtils.
							Date endTime = AppDateUtils.getTimeWithDuration(airingTime, duration);
							Date startTime = AppDateUtils.convertStringToDate(airingTime);
							mTVGuideProgramData.add(new TVGuideProgram(prgmId, prgmTitle, airingTime, duration, endTime,
									startTime, category, subCategory, isHD));
						}
						programsList.add(new TVGuide(gridChannel, gridChannelSericeId, gridChannelDisName,
								mTVGuideProgramData));
					}
				}
			}

		} catch (JSONException e) {
			// Malformed input returns whatever channels were already added rather than throwing.
			e.printStackTrace();
		}
		return programsList;
	}

	/**
	 * Main Method function for making requests
	 */
	public void getTVGuideApiData(String startTime, int duration, int resultCode, int data) {
		// A call made while a request is in flight is dropped, not queued.
		if (!isApiCalled) {
			resultCase = resultCode;
			direction = data;

			// Falls back to the stored zip code when no service id has been selected.
			String serviceId = context.getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_SELECTED_SERVICE_ID,
					context.getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_ZIP_CODE, ""));
			String url = "http://api.rovicorp.com/TVlistings/v9/listings/gridschedule/~/info?apikey=YOUR_API_KEY&locale=en-US&format=json&duration=$&includechannelimages=false&imageformatid=30&startdate=~&titletype=1";
			// The "$" marker takes the duration, so 90 gives duration=90.
			url = url.replace("$", "" + duration);
			// StringUtils.getString gets the template, whose remaining "~" markers sit at the
			// service and start date positions, with serviceId and startTime in that order.
			reqUrl = StringUtils.getString(url, new String[] { serviceId, startTime });
			Logger.log("Url in TVGuideAsync is "+reqUrl);
			async = new APIAsync();
			// The thread pool executor lets this run alongside other AsyncTasks instead of waiting
			// on the default serial queue.
			async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	public class APIAsync extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (context != null) {
				// Set on the UI thread before background work starts, which closes the guard in
				// getTVGuideApiData.
				isApiCalled = true;
				if (mHeaderProgress != null) {
					mHeaderProgress.showProgress(1);
				}
				context.getSharedPreferences(StringUtils.PREFS, 0).edit()
						.putBoolean(StringUtils.PREF_API_TV_GUIDE_API_CALL_COMPLETED, false).commit();
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Logger.log("operation cancelled");
			// showProgress(0) is the call used on every exit path, undoing showProgress(1) from
			// onPreExecute.
			if (mHeaderProgress != null) {
				mHeaderProgress.showProgress(0);
			}
			isApiCalled = false;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The return codes are 3 for no network, 2 for any exception and 1 for success;
				// onPostExecute treats only 1 as success.
				if (!Singleton.getInstance().networkStatus(context)) {
					return 3;
				}
				response = httpRequestJSON(reqUrl);
				// parseData catches JSON errors itself, so a malformed body still returns 1 with
				// an empty or partial list.
				parseData = parseData(response);
			} catch (Exception e) {

				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				int status = 1;
				// An empty result counts as a fault: status becomes -1 and the stored list and
				// window times are left untouched.
				if (parseData!=null && parseData.size() == 0) {
					context.getSharedPreferences(StringUtils.PREFS, 0).edit()
							.putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, true).commit();
					status = -1;
				} else {
					context.getSharedPreferences(StringUtils.PREFS, 0).edit()
							.putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, false).commit();
					// The window times come from Singleton, not from this request's parameters.
					String endTime = Singleton.getInstance().getApiEndTime();
					String startTime = Singleton.getInstance().getApiStartTime();
					if (direction == -1) {
						Singleton.getInstance().setTVGuideProgramsList(parseData);
						pagesLoaded = pagesLoaded + 1;
						context.getSharedPreferences(StringUtils.PREFS, 0).edit()
								.putString(StringUtils.PREF_API_CALL_START_TIME, startTime).commit();
						context.getSharedPreferences(StringUtils.PREFS, 0).edit()
								.putString(StringUtils.PREF_API_CALL_END_TIME, endTime).commit();
					} else if (direction == 2) {
						context.getSharedPreferences(StringUtils.PREFS, 0).edit()
								.putString(StringUtils.PREF_API_CALL_START_TIME, startTime).commit();
						addResponseToExistingArrayList(parseData, 2);
					} else if (direction == 1) {
						context.getSharedPreferences(StringUtils.PREFS, 0).edit()
								.putString(StringUtils.PREF_API_CALL_END_TIME, endTime).commit();
						addToexistingArray(parseData);
						pagesLoaded = pagesLoaded + 2;
					}
				}
				// Only result code 12 notifies the callback, with status 1 for data or -1 for
				// empty.
				if (resultCase == 12) {
					if (mProcessCompleted != null) {
						mProcessCompleted.onApiCompletion(status, direction);
					}
					if (mHeaderProgress != null) {
						mHeaderProgress.showProgress(0);
					}
				} else {
					if (mHeaderProgress != null) {
						mHeaderProgress.showProgress(0);
					}
				}
			} else {
				// Reached for codes 2 and 3.
				Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
				if (mHeaderProgress != null) {
					mHeaderProgress.showProgress(0);
				}
			}
			// Cleared on every path so the next getTVGuideApiData call can proceed.
			isApiCalled = false;

		}
	}

	public void addResponseToExistingArrayList(ArrayList<TVGuide> servicesServer, int direction) {
		// Channels are matched by position, new channel i with stored channel i; when the counts
		// differ nothing is merged.
		ArrayList<TVGuide> mTVGuideData = Singleton.getInstance().getTVGuideProgramsList();
		if (servicesServer != null) {
			if (mTVGuideData != null) {
				if (servicesServer.size() == mTVGuideData.size()) {
					for (int i = 0; i < servicesServer.size(); i++) {
						TVGuide existedTvGuideObj = mTVGuideData.get(i);
						TVGuide newGuideObj = servicesServer.get(i);
						if (existedTvGuideObj != null && newGuideObj != null) {
							ArrayList<TVGuideProgram> existedPrgmsList = existedTvGuideObj.getPrgmData();
							ArrayList<TVGuideProgram> newPrgmsList = newGuideObj.getPrgmData();
							if (existedPrgmsList != null && newPrgmsList != null) {
								if (direction == 1) {
									// Inserts the new programs ahead of the stored list's last
									// element.
									existedPrgmsList.addAll(existedPrgmsList.size() - 1, newPrgmsList);
								} else if (direction == 2) {
									// Prepends the new programs in their own order before the
									// stored ones.
									existedPrgmsList.addAll(0, newPrgmsList);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Appends each channel's new programs after the stored ones, by position, only when the
	 * channel counts match. The repeated-program check runs only when both program lists are
	 * non-empty.
	 */
	public void addToexistingArray(ArrayList<TVGuide> newData) {
		ArrayList<TVGuide> existingData = Singleton.getInstance().getTVGuideProgramsList();
		Log.e(" ", "sizeexist before existing" + existingData.size());
		Log.e(" ", "sizeexist before new" + newData.size());
		if (newData != null) {
			if (existingData != null) {
				if (newData.size() == existingData.size()) {
					Log.e("", "programs size====new program" + newData.size() + "and old program" + existingData.size());
					for (int i = 0; i < newData.size(); i++) {
						TVGuide existedTvGuideObj = existingData.get(i);
						TVGuide newGuideObj = newData.get(i);
						Log.e("", "TVGuide size====new TVGuide" + newGuideObj.getPrgmData().size() + "and old TVGuide"
								+ existedTvGuideObj.getPrgmData().size());
						if (existedTvGuideObj != null && newGuideObj != null) {

							ArrayList<TVGuideProgram> existedPrgmsList = existedTvGuideObj.getPrgmData();
							ArrayList<TVGuideProgram> newPrgmsList = newGuideObj.getPrgmData();

							if (existedPrgmsList != null && newPrgmsList != null) {
								// An empty list gives null here, which skips the repeated-program
								// check.
								TVGuideProgram lastExistngtvGuideProgram = existedPrgmsList.isEmpty() ? null : existedPrgmsList
										.get(existedPrgmsList.size() - 1);
								TVGuideProgram firstNewtvGuideProgram = newPrgmsList.isEmpty() ? null : newPrgmsList.get(0);

								// drop the first new program when it repeats the last loaded one
								if (lastExistngtvGuideProgram != null && firstNewtvGuideProgram != null
										&& lastExistngtvGuideProgram.getStartTime()
										.equals(firstNewtvGuideProgram.getStartTime())) {
									// Only one overlapping entry is dropped: if the last stored
									// airing starts at 20:00 and the new list starts at 20:00 and
									// 20:30, the 20:00 entry is removed and 20:30 is appended.
									newPrgmsList.remove(0);
								}
								Log.e("",
										"programs channel====old channel" + existedTvGuideObj.getChannel()
												+ " and new channel" + newGuideObj.getChannel());
								existedPrgmsList.addAll(newPrgmsList);
							}
						}
					}
					// Empties the caller's list, which in onPostExecute is the parseData field.
					newData.clear();
					Log.e("", "sizeexist in " + existingData.size());
				}
			}
		}
	}

}
