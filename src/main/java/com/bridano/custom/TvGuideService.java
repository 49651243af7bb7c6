/*
 * Fetches one page of grid-schedule TV listings when the service starts and hands the parsed
 * channels to the rest of the app through Singleton, shared preferences and a broadcast. onCreate
 * builds the request URL with getTVGuideApiData, then setExecutors runs a WorkerThread on a
 * one-thread pool. The worker downloads the gzip body, saves it, parses it with parseData and
 * posts the result to toasthandler. That handler records success or failure flags, broadcasts the
 * dismiss-dialog action and stops the service after the first message. APIAsync and
 * addResponseToExistingArrayList extend an existing schedule by appending or prepending programs
 * per channel.
 */
package com.bridano.custom;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.bridano.model.TVGuide;
import com.bridano.model.TVGuideProgram;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppDateUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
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

public class TvGuideService extends Service implements TagConstants{
	/**
	 * Static, so every instance of this service shares it; getDefaultHttpClient creates it lazily
	 * and nothing here resets it.
	 */
	public static DefaultHttpClient conn = null;
	private String reqUrl = null;
	/**
	 * Set from the caseValue argument of getTVGuideApiData; onCreate passes -1.
	 */
	int resultCase = -1; 
	private String response = null;
	private Context ctx = null;
	private HttpClient httpClient = getDefaultHttpClient();
	/**
	 * Counts messages handled by toasthandler; the service stops itself when the count reaches 1.
	 */
	int counter = 0;
	/**
	 * Request URLs paired by index with directions; getTVGuideApiData writes slot 0 and
	 * setExecutors submits it.
	 */
	String[] urlsArray = new String[3];
	int index = 0;
	private ExecutorService mExecutor;
	APIAsync async = null;
	/**
	 * Read by APIAsync.onPostExecute to choose replace (-1), prepend (2) or append (1);
	 * WorkerThread has its own field of the same name, so setting this one does not reach a
	 * worker.
	 */
	int direction = -1;
	/**
	* 1 for forward
	* 2 for backward
	* and 0 for no direction
	*/
	int[] directions = new int[3];
	ArrayList<TVGuide> previousList = new ArrayList<TVGuide>();
	ArrayList<TVGuide> nextList = new ArrayList<TVGuide>();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// shutdownNow interrupts a worker that is still downloading and returns queued tasks that
		// never started; those are only logged, not run.
		super.onDestroy();
		Logger.log("onDestroy of  TvGuideService");
		if(mExecutor != null) {
			Log.i("executor", " inside ondestory of executor ");
			List<Runnable> runnables = mExecutor.shutdownNow();
			if(runnables != null){
				Log.i("executor", " inside ondestory of executor " + runnables);
			}
		}
	}
	
	@Override
	public void onCreate() {
		// Start and end times are cleared before any fetch, so readers never see a range from an
		// earlier run. With no network or no selected service id nothing is fetched, and nothing
		// in this class stops the service on that path.
		super.onCreate();
		ctx = this;
		String serviceId = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_SELECTED_SERVICE_ID, null);
		getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_START_TIME,"").commit();
		getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_END_TIME,"").commit();
		Logger.log("onCreate of  TvGuideService serviceId " + serviceId);
		if(Singleton.getInstance().networkStatus(this) &&  serviceId != null){
			// Stored in the a2dp_Pref file, not StringUtils.PREFS, so readers of this flag must
			// open that file.
			getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_IS_GUIDE_LOADED, false).commit();
			ArrayList<String> firstApiCallTimersList = AppDateUtils.getFirstApiCallTimersList();
			Singleton.getInstance().setmHeaderTimersList(firstApiCallTimersList);
			String currentApiCallTime = AppDateUtils.prepareApiStartTimeInUTCFormat(this);
			// Direction 0 marks the first page; toasthandler keys on arg1 == 0 to store it as the
			// whole list.
			getTVGuideApiData(currentApiCallTime, -1, 0);
			setExecutors(urlsArray, directions);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler toasthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent i = new Intent();
			i.setAction("com.bridano.ACTION_DISMISS_TVGUIDE_DIALOG");
			counter++;
			if (msg.what == 1) {
				ArrayList<TVGuide> parseData = (ArrayList<TVGuide>) msg.getData().getSerializable("resdata");
				Log.e("apiresponse ", "--- size of the list -----" + parseData.size());
				getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_TV_GUIDE_API_CALL_COMPLETED, true).commit();
				// An empty list means the response had no GridScheduleResult or failed to parse,
				// so it is flagged as a fault, yet the broadcast still reports Success.
				if (parseData != null && parseData.size() == 0) {
					getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, true).commit();
				} 
				else {
					getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, false).commit();
					String apiEndTime = Singleton.getInstance().getApiEndTime();
					String apiStartTime = Singleton.getInstance().getApiStartTime();
					// Only the first page (direction 0) replaces the Singleton list and publishes
					// its time range; other directions only set the flags.
					if (msg.arg1 == 0) {
						Singleton.getInstance().setTVGuideProgramsList(parseData);
						Log.e("size","first list size "+Singleton.getInstance().getTVGuideProgramsList().size());
						//set API start time and end time to shared preferences
						ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_START_TIME,apiStartTime).commit();
						ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_END_TIME,apiEndTime).commit();
						i.putExtra("apitype", 0);
					}
				}
				i.putExtra("Status", "Success");
			} else if (msg.what == 2) {
				Log.e("", "--API---No Network Connection---Data-----");
				i.putExtra("Status", "Failure");
			} else if (msg.what == 3) {
				Log.e("", "--API---Server is not responding---Data-----");
				i.putExtra("Status", "Failure");
			}
			//Mark the guide as loaded; stop the service once the submitted worker's response has arrived
			ctx.sendBroadcast(i);
			getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_IS_GUIDE_LOADED, true).commit();
			// counter is never reset, so only the first message stops the service; with the single
			// submitted worker that is also its only message.
			if(counter == 1){
				Intent stopServiceIntent = new Intent(ctx, TvGuideService.class);
				stopService(stopServiceIntent);
			}
		}
	};
	
	// Hides the API key when a request URL is logged
	private static String maskApiKey(String url) {
		if (url == null) {
			return null;
		}
		// Example: "...?apikey=abc&locale=en-US" becomes "...?apikey=***&locale=en-US"; the match
		// stops at the next '&' or at the end of the string.
		return url.replaceAll("apikey=[^&]*", "apikey=***");
	}
	
	/**
	 * Builds the request URL only; nothing is sent until setExecutors or APIAsync reads urlsArray
	 * or reqUrl. The service id falls back to the stored zip code and then to an empty string.
	 */
	public void getTVGuideApiData(String time, int caseValue, int direction) {
		resultCase = caseValue;
		String serviceId = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_SELECTED_SERVICE_ID,
				getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(
						StringUtils.PREF_ZIP_CODE, ""));
		String url = "http://api.rovicorp.com/TVlistings/v9/listings/gridschedule/~/info?apikey=YOUR_API_KEY&locale=en-US&format=json&duration=$&includechannelimages=false&imageformatid=30&startdate=~&titletype=1";
		// "$" takes the duration, as in TVGuideOperations: the first page's 90 minutes, the window
		// prepareApiStartTimeInUTCFormat stores.
		url = url.replace("$", "" + 90);
		// serviceId and time are passed in the order the two '~' placeholders appear in the
		// template, path segment first and startdate second.
		reqUrl =  StringUtils.getString(url, new String[] {serviceId, time});
		urlsArray[0] = reqUrl;
		directions[0] = direction;
		Logger.log("Url in TVGuideAsync is "+maskApiKey(reqUrl));
	}
	/**
	 * Uses the shared client, so redirects are not followed. The body is read in 1024-byte chunks
	 * until read returns -1 or 0, and each chunk is decoded on its own with the platform default
	 * charset.
	 */
	private String httpRequestJSON(String reqUrl) throws Exception {
		HttpGet httppost = new HttpGet(reqUrl);
		HttpResponse response = httpClient.execute(httppost);
		InputStream is = response.getEntity().getContent();
		StringBuilder sb = new StringBuilder();
		byte[] buffer = new byte[1024];
		while (true) {
			int bytes_read = is.read(buffer, 0, buffer.length);
			if (bytes_read <= 0) {
				break;
			} else {
				sb.append(new String(buffer, 0, bytes_read));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds conn once with HTTP/1.1, a UTF-8 content charset and 60-second connect and read
	 * timeouts. The redirect handler refuses every redirect, so a 3xx response reaches the caller
	 * as it is. If building throws, conn is returned unchanged and may be null.
	 */
	public synchronized DefaultHttpClient getDefaultHttpClient() {
		try {
			if (conn == null) {
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");

				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(params,
						timeoutConnection);
				int timeoutSocket = 60000;
				HttpConnectionParams.setSoTimeout(params, timeoutSocket);

				conn = new DefaultHttpClient(params);
				conn.setRedirectHandler(new RedirectHandler() {

					@Override
					public boolean isRedirectRequested(HttpResponse response,
							HttpContext context) {
						return false;
					}

					@Override
					public URI getLocationURI(HttpResponse response,
							HttpContext context) {
						return null;
					}
				});
			}
			return conn;
		} catch (Exception e) {
			return conn;
		}
	}
	
	private void setExecutors(String urls[], int[] directions) {
		// A single-thread pool keeps the download off the main thread; the loop submits only index
		// 0, the slot getTVGuideApiData fills. mExecutor is kept so that onDestroy can shut it
		// down.
		mExecutor = Executors.newFixedThreadPool(1);
		for (int i = 0; i < 1; i++) {
			Runnable worker = new WorkerThread(urls[i], directions[i]);
			mExecutor.execute(worker);
		}
	}
	
	/**
	 * Fetches reqUrl through the shared client. doInBackground returns 3 without network, 2 on any
	 * exception, and 1 after storing the body in response.
	 */
	public class APIAsync extends AsyncTask<Void, Void, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//flag that the api call has not yet completed
			if(ctx != null)
				ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_TV_GUIDE_API_CALL_COMPLETED, false).commit();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			Logger.log("operation cancelled");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				if (!Singleton.getInstance().networkStatus(ctx)){
					return 3;
				}
				response= httpRequestJSON(reqUrl);
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Results 2 and 3 change nothing here, and the call-completed flag that onPreExecute
			// set to false stays false on every path.
			if (result == 1) {
				ArrayList<TVGuide> parseData = parseData(response);
				if (parseData != null && parseData.size() == 0) {
					ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, true).commit();
				} 
				else {
					ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, false).commit();
					String apiEndTime = Singleton.getInstance().getApiEndTime();
					String apiStartTime = Singleton.getInstance().getApiStartTime();
					// direction is the service field, not a parameter. -1 replaces the whole list
					// and both times, while 2 and 1 move only the start or the end time and then
					// merge.
					if (direction == -1) {
						Singleton.getInstance().setTVGuideProgramsList(parseData);
						//set API start time and end time to shared preferences
						ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_START_TIME,apiStartTime).commit();
						ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_END_TIME,apiEndTime).commit();
					} 
					else if (direction == 2) {//appending the new JSON at the starting
						ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_START_TIME,apiStartTime).commit();
						addResponseToExistingArrayList(parseData, 2);
					} else if (direction == 1) {//appending the new JSON at the end
						ctx.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_API_CALL_END_TIME,apiEndTime).commit();
						addResponseToExistingArrayList(parseData, 1);
					}
				}
			} 
		}
	}
	
	/**
	 * Captures url and direction at construction, so later writes to urlsArray or directions do
	 * not affect a worker that was already submitted.
	 */
	public class WorkerThread implements Runnable {
		public String mUrl = "";
		int direction = -1;
		public WorkerThread(String url, int direction) {
			this.mUrl = url;
			this.direction = direction; 
		}

		@Override
		public void run() {
			System.out.println(Thread.currentThread().getName() + " Start. Command = " + maskApiKey(mUrl));
			processCommand(mUrl, direction); 
			System.out.println(Thread.currentThread().getName() + " End.");
		}

		private void processCommand(String url, int direction) {	
			// Every outcome posts exactly one message to toasthandler, which is what lets the
			// service stop after the first message.
			Message mesg = new Message();
			try {
				Log.i("", "p_id ----" + maskApiKey(url));
				HttpUriRequest request = new HttpGet(url);
				request.addHeader("Accept-Encoding", "gzip");
			
				// A fresh DefaultHttpClient per call, not the shared conn, so its timeouts and
				// redirect handling are the library defaults.
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(request);
				StatusLine statusLine = httpResponse.getStatusLine();
				int code = statusLine.getStatusCode();

				// Any other status, including 3xx, is sent as what 2; only 200 and 201 read the
				// body.
				if ((code == 201) || (code == 200)) {
					InputStream raw = httpResponse.getEntity().getContent();
					String response = getResponceAsString(raw);
					// null means the body was missing or was not valid gzip; see
					// getResponceAsString.
					if(response != null){
						writeObjectToFile(response);
						mesg.what = 1;
						mesg.arg1 = direction;
						Bundle b = new Bundle();
						ArrayList<TVGuide> parseData = parseData(response);

						// Stores the list from the worker thread before the handler runs; the
						// handler stores the same list again when arg1 is 0.
						Singleton.getInstance().setTVGuideProgramsList(parseData);
						b.putSerializable("resdata", parseData);
						mesg.setData(b);
						toasthandler.sendMessage(mesg);  
					} else {
						mesg.what = 3;
						toasthandler.sendMessage(mesg);
					}
				} else {
					mesg.what = 2;
					toasthandler.sendMessage(mesg);
					Log.v("", " Connection HTTPClient Failed show alert ");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("", "-----Exception---Data-----" + e.toString());
				mesg.what = 3;
				toasthandler.sendMessage(mesg);
			}
		}

		 /**
		  * Overwrites cab.txt in the app files directory with the Java-serialized String, so it
		  * must be read back with ObjectInputStream.readObject rather than as text. Failures are
		  * only logged and do not stop the message from being sent.
		  */
		 public void writeObjectToFile(String res) {
			 try {
			        File file = new File(getFilesDir(), "cab.txt");
			        file.createNewFile();
			        FileOutputStream outputStream = new FileOutputStream(file);
			        ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			        oos.writeObject(res);
			        oos.close();
			      }
			      catch (Exception ex) {
			          ex.printStackTrace();
			      }
		 }
		 
		/**
		 * Always unwraps gzip and relies on the Accept-Encoding header; a plain body makes
		 * GZIPInputStream throw and the method returns null. readLine drops line breaks, so the
		 * lines are joined without separators.
		 */
		private String getResponceAsString(InputStream is) {
			String s = null;
			if (is != null) {
				try {
					GZIPInputStream gis = new GZIPInputStream(is);
					InputStreamReader isr = new InputStreamReader(gis);
					BufferedReader br = new BufferedReader(isr);

					StringBuilder responseStrBuilder = new StringBuilder();
					String inputStr;
					while ((inputStr = br.readLine()) != null){
						responseStrBuilder.append(inputStr);
						}
					br.close();
					isr.close();
					is.close();
					s = responseStrBuilder.toString();
					return s;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return s;
		}

	}
	
	/**
	 * Merges only when both lists hold the same number of channels and pairs them by position, not
	 * by service id; otherwise nothing changes. The Singleton's program lists are changed in
	 * place. Example: existing [A, B] and new [C] give [A, B, C] for direction 1 and [C, A, B] for
	 * direction 2.
	 */
	public void addResponseToExistingArrayList(ArrayList<TVGuide> newResponseList, int direction) {
		ArrayList<TVGuide> mTVGuideData = Singleton.getInstance().getTVGuideProgramsList();
		if(newResponseList != null && mTVGuideData != null && newResponseList.size() == mTVGuideData.size()){
			for (int i = 0; i < newResponseList.size(); i++) {
				TVGuide existedTvGuideObj = mTVGuideData.get(i);
				TVGuide newGuideObj = newResponseList.get(i);
				if (existedTvGuideObj != null && newGuideObj != null) {
					ArrayList<TVGuideProgram> existedPrgmsList = existedTvGuideObj.getPrgmData();
					ArrayList<TVGuideProgram> newPrgmsList = newGuideObj.getPrgmData();
					if (existedPrgmsList != null && newPrgmsList != null) {
						if (direction == 1){
							existedPrgmsList.addAll(newPrgmsList);
						}
						else if (direction == 2){
							existedPrgmsList.addAll(0, newPrgmsList);
						}
					}
				}
			}
		}
	} 
	
	/**
	 * Returns an empty list for null input, JSON that is not an object, or an object without
	 * GridScheduleResult; a JSONException partway through returns the channels finished so far. It
	 * also sets the fault flag: true on a Fault key, false when GridScheduleResult is present.
	 */
	public ArrayList<TVGuide> parseData(String data) {
		Log.e("parse","parse data called at "+counter);
		ArrayList<TVGuide> programsList = new ArrayList<TVGuide>();
		try {
			JSONObject jObj = null;
			if(data != null){
				// nextValue only checks that the text starts an object; the text is then parsed
				// again in full.
				Object json = new JSONTokener(data).nextValue();
				if(json instanceof JSONObject){
					jObj = new JSONObject(data);
				}
			}
			if (jObj != null) {
				if (jObj.has("Fault")) {
					getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_FAULT_RESPONSE, true).commit();
				}
				if (jObj.has("GridScheduleResult")) {
					getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_API_FAULT_RESPONSE,false).commit();

					JSONObject gridScheduleObj = jObj.getJSONObject("GridScheduleResult");
					// Channel fields and Airings are required: a missing one throws JSONException
					// and stops parsing for all later channels.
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
							// Airing fields are optional and default to empty text, 0 and false.
							String prgmTitle = "", prgmId = "", airingTime = "", category = "", subCategory = "";
							boolean isHD = false;
							int duration = 0;
							if (prgmObj.has("ProgramId"))
								prgmId = prgmObj.getString("ProgramId");
							if (prgmObj.has("Title"))
								prgmTitle = prgmObj.getString("Title");
							if (prgmObj.has("AiringTime"))
								airingTime = prgmObj.getString("AiringTime");
							if (prgmObj.has("Duration"))
								duration = prgmObj.getInt("Duration");
							if (prgmObj.has("Category"))
								category = prgmObj.getString("Category");
							if (prgmObj.has("Subcategory"))
								subCategory = prgmObj.getString("Subcategory");
							if (prgmObj.has("HD"))
								isHD = prgmObj.getBoolean("HD");
							Date endTime = AppDateUtils.getTimeWithDuration(airingTime,duration);
							Date startTime = AppDateUtils.convertStringToDate(airingTime);
							// Logging is limited to the first 100 channels; i is the channel
							// index, not the airing index.
							if (i < 100) 
								Log.e("program"," counter " + counter + " Program Name at row "+ prgmTitle + " at " + i);
							
							TVGuideProgram object = new TVGuideProgram(prgmId,
									prgmTitle, airingTime, duration, endTime,
									startTime, category, subCategory, isHD);
							mTVGuideProgramData.add(object);
						}
						programsList.add(new TVGuide(gridChannel,gridChannelSericeId, gridChannelDisName,mTVGuideProgramData)); 
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return programsList;
	}
}
