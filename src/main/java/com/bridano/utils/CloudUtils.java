package com.bridano.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.model.Actions;
import com.bridano.model.Buttons;
import com.bridano.model.Common;
import com.bridano.model.Devices;
import com.bridano.model.Timezone;
import com.bridano.network.BaseAsyncTask;
import com.bridano.network.TagConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.math.RoundingMode;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CloudUtils implements DB, TagConstants {
	
	static Activity act = null;

	private static float perGridWidth = 0, LeftMargin = 0;

	private static String Id = null;

	private static String bridanoId = null;

	private static String zipCode = null;

	private static long cloudTimeStamp = 0;
	
	private static float density; 
	
	private static String IdLocalFile = null;
	
	private static Context mContext;

	private JSONObject item = null;

	private JSONObject mainObj = null;

	public static void getTimeStamp(Context context, String Id) {
		mContext=context;
		CloudUtils utils = new CloudUtils();
		LoadCloudDataAsyncTask loadremoteview = utils.new LoadCloudDataAsyncTask();
		loadremoteview.execute(new String[] { Id });
	}

	private class LoadCloudDataAsyncTask extends AsyncTask<String, Void, Integer> {
		public LoadCloudDataAsyncTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String response = GET("https://profile-service.example/checkProfile?id=" + params[0]);
				try {
					Object json = new JSONTokener(response).nextValue();
					if (json instanceof JSONObject) {
						JSONObject jObj = new JSONObject(response);
						if (jObj.has("ts")) {
							cloudTimeStamp = jObj.getLong("ts");
						} else {
							return 1;
						}
					} else {
						return 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mContext instanceof TimestampListener) {
				TimestampListener timestampListener = (TimestampListener) mContext;
				timestampListener.servertimeStamp(result, cloudTimeStamp);
				mContext=null;
			}
		}

	}
	
	public interface TimestampListener {
		void servertimeStamp(int resultCode, long ts);
	}
	public String GET(String url) {
		InputStream inputStream = null;
		String result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost = new HttpGet(url);
			HttpResponse httpResponse = httpclient.execute(httppost);
			switch (httpResponse.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
			case HttpStatus.SC_ACCEPTED:
				inputStream = httpResponse.getEntity().getContent();
				Logger.log("Final result is " + inputStream);
				StringBuilder sb = new StringBuilder();
				byte[] buffer = new byte[1024];
				int bytes_read;
				while ((bytes_read = inputStream.read(buffer, 0, buffer.length)) > 0) {
					sb.append(new String(buffer, 0, bytes_read));
				}
				result = sb.toString();
				break;
			case HttpStatus.SC_NOT_FOUND:
				result = "Server not reachable.";
				break;
			case HttpStatus.SC_REQUEST_TIMEOUT:
				result = "Server timed out.";
				break;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			result = "Server not reachable.";
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = "Server timed out.";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void putCloudData(Activity actvity, String Uid) {
		act = actvity;
		bridanoId = act.getSharedPreferences("common_data", Context.MODE_PRIVATE).getString("bridanoUuid", "");
		zipCode = act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_ZIP_CODE, "");
		Id = Uid;
		if (Id == null) {
			Id = act.getSharedPreferences("common_data", Context.MODE_PRIVATE).getString("idi", "");
		}
		calculatescreen();
		CloudUtils utils = new CloudUtils();
		LoadRemoteDataAsyncTask loadremoteview = utils.new LoadRemoteDataAsyncTask();
		loadremoteview.execute(new String[] { Id });
	}

	@SuppressWarnings("deprecation")
	public JSONObject loadDeviceFromDb(Activity activity, String Uid) {
		double x = 0, y = 0;
		act = activity;
		calculatescreen();
		AppUtils.getPaddingsToSupportIphone(act);
		SharedPreferences sharedPref = act.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		SharedPreferences servicePref = act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE);
		bridanoId = act.getSharedPreferences("common_data", Context.MODE_PRIVATE).getString("bridanoUuid", "");
		zipCode = act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_ZIP_CODE, "");
		if (zipCode.length() == 0) {
			zipCode = sharedPref.getString("postalCode", "");
		}
		if (zipCode.length() > 0 && Uid.length()>0 &&bridanoId.length() > 0) {
			NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
			nf.setRoundingMode(RoundingMode.FLOOR);

			nf.setMinimumFractionDigits(1);
			nf.setMaximumFractionDigits(7);
			BridanoDBSingleton datasource1 = new BridanoDBSingleton(act);
			datasource1.openR();

			ArrayList<HashMap<String, String>> timeZones = readObjectFromFile();
			try {

				mainObj = new JSONObject();
				item = new JSONObject();

				item.put("postalCode", sharedPref.getString("postalCode", zipCode));
				item.put("id", sharedPref.getString("id", Uid));
				item.put("name", sharedPref.getString("name", "Default"));
				item.put("bridanoUuid", sharedPref.getString("bridanoUuid", bridanoId));

				JSONObject service = new JSONObject();

				JSONArray timeZonesArray = new JSONArray();

				for (int t = 0; t < timeZones.size(); t++) {
					HashMap<String, String> mhash = timeZones.get(t);
					JSONObject tZone = new JSONObject();
					tZone.put("StartDateTime", mhash.get("startDateTime"));
					tZone.put("EndDateTime", mhash.get("endDateTime"));
					tZone.put("Offset", mhash.get("offSet"));
					timeZonesArray.put(tZone);
				}

				String serviceProvider = act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE).getString("SystemName", "");
				String serviceId = act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE).getString("ServiceId", "");

				service.put("TimeZones", timeZonesArray);
				service.put("MSO", servicePref.getString("MSO", ""));
				service.put("MSOID", servicePref.getString("MSOID", ""));
				service.put("SystemName", serviceProvider);
				service.put("Type", servicePref.getString("Type", ""));
				service.put("City", servicePref.getString("city", ""));
				service.put("Name", servicePref.getString("Name", ""));
				service.put("ServiceClass", servicePref.getString("ServiceClass", ""));
				service.put("ServiceId", serviceId);
				long timestamp = (long) (System.currentTimeMillis() / 1000.0);

				act.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().putLong("localTime", timestamp).commit();

				item.put("timestamp", timestamp);
				act.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().putLong("" + Id, timestamp).commit();
				item.put("service", service);
				String amazon = readAmazonFromLocalFile(Uid);
				if (amazon != null && amazon.length() > 0) {
					JSONObject amozonObject = new JSONObject(amazon);
					item.put("amazonID", amozonObject);
				}

				JSONArray devicearray = new JSONArray();

				ArrayList<Devices> mData = null;

				mData = datasource1.getDevicesList();
				datasource1.close();
				Log.i("seconditems", mData + "");

				int size = 0;

				if (mData.size() > 0) {

					for (int i = 0; i < mData.size(); i++) {

						JSONObject devices = new JSONObject();

						devices.put("type", mData.get(i).getType());
						devices.put("code", mData.get(i).getCode());
						devices.put("manufacturer", mData.get(i).getManufacturer());
						devices.put("deviceName", mData.get(i).getDeviceName());

						ArrayList<Buttons> buttons = mData.get(i).getButtons();
						size = 0;

						if (buttons == null) {
							size = 0;
						} else {
							size = buttons.size();
						}

						JSONArray buttonsArray = new JSONArray();

						if (buttons != null) {

							if (buttons.size() > 0) {

								for (int j = 0; j < buttons.size(); j++) {

									JSONObject button = new JSONObject();
									String[] rocPart = new String[2];
									x = Double.valueOf(nf.format(buttons.get(j).getX() / perGridWidth));
									y = Double.valueOf(nf.format(buttons.get(j).getY() / perGridWidth));

									if (buttons.get(j).getRocFunction() != null) {
										String rocFunction = buttons.get(j).getRocFunction();

										if (rocFunction.contains(":")) {
											rocPart = rocFunction.split(":", -1);
										} else {
											if (rocFunction.contains("(")) {
												rocFunction = rocFunction.replace("(", "");
												rocFunction = rocFunction.replace(")", "");
												rocFunction = rocFunction.replace("'", "");
											}

											rocPart[0] = rocFunction;

											rocPart[1] = "";
										}
									}

									if (buttons.get(j).getText() != null) {

										if (!buttons.get(j).getText().equals("") && buttons.get(j).getText().length() >= 0) {
											button.put("text", buttons.get(j).getText());
										} else {
											button.put("text", "");
										}
									} else {
										button.put("text", "");
									}

									if (buttons.get(j).getType() != null) {

										if (!buttons.get(j).getType().equals("") && buttons.get(j).getType().length() >= 0) {

											if (buttons.get(j).getType().equalsIgnoreCase("padButton")) {
												// Pad buttons are scaled into the cloud coordinate space
												Log.e("", "pad button loc json==b=" + x + "===" + y);
												x = (x * 55.0);
												y = ((y * 55.0) + 32.0);
												Log.e("", "pad button loc json==a=" + x + "===" + y);
											}

											button.put("type", buttons.get(j).getType());
										} else {
											button.put("type", "");
										}
									} else {
										button.put("type", "");
									}

									button.put("x", x);
									button.put("y", y);

									if (buttons.get(j).getType() != null) {

										if (buttons.get(j).getText() != null && buttons.get(j).getText().length() > 0) {
											if (buttons.get(j).getType().equalsIgnoreCase("rockerButton")) {
												if (rocPart != null && rocPart.length > 0) {
													button.put("topFunction", "('" + rocPart[0] + "')");

													button.put("bottomFunction", "('" + rocPart[1] + "')");
												}
												button.put("codeSet", buttons.get(j).getSetCodeId());
											} else if (buttons.get(j).getType().equalsIgnoreCase("iconButton")) {
												if (buttons.get(j).getIcon() != null) {
													button.put("icon", buttons.get(j).getIcon());
												} else {
													button.put("icon", "");
												}
											} else if (buttons.get(j).getType().equalsIgnoreCase("padButton")) {
												button.put("codeSet", buttons.get(j).getSetCodeId());
											}
										} else {
											if (buttons.get(j).getType().equalsIgnoreCase("padButton")) {
												button.put("codeSet", buttons.get(j).getSetCodeId());
											}
										}
										ArrayList<Actions> actions = buttons.get(j).getActions();
										JSONArray actionsArray = new JSONArray();

										if (actions != null) {
											if (actions.size() > 0) {

												for (int k = 0; k < actions.size(); k++) {

													JSONObject arrayActionobject = new JSONObject();

													if (actions.get(k).getDelay() == 0) {
														arrayActionobject.put("codeSet", actions.get(k).getCodeset());
														arrayActionobject.put("manufacturer", actions.get(k).getManufacturer());
													} else {
														arrayActionobject.put("delay", actions.get(k).getDelay());
														arrayActionobject.put("manufacturer", "Insert Delay");
													}

													String function = "No Function";

													if (actions.get(k).getFunction() != null) {

														if (actions.get(k).getFunction().equals("***SELECT_INPUT***")) {
															function = "" + actions.get(k).getFunction() + "";
														} else {
															if (!actions.get(k).getFunction().equalsIgnoreCase("No Function")) {
																function = "('" + actions.get(k).getFunction() + "')";
															}
														}
													}

													arrayActionobject.put("function", function);

													actionsArray.put(arrayActionobject);

													Log.i("actionadded", k + "");

												}
												button.put("actions", actionsArray);
											}
										}
									}

									buttonsArray.put(button);

									Log.i("buttonadded", j + "");

								}

								devices.put("buttons", buttonsArray);

							}
						}
						
						if (size > 0) {
							devicearray.put(devices);

							Log.i("deviceadded", i + "");
						}
					}
					item.put("devices", devicearray);
					item.toString();
					Log.i("seconditems", mainObj + "");
				}
				String voice=readVoiceRemoteFromLocalFile(Uid);
				Log.e("Voice","read==="+voice);
				if(voice!=null && voice.length()>0){
					JSONArray voiceArray=new JSONArray(voice);
					for(int m=0;m<voiceArray.length();m++){
						devicearray.put(voiceArray.get(m));
					}
					item.put("devices", devicearray);
				}

				mainObj.put("item", item);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return mainObj;
	}

	public void writeRemotesToLocalFile(String item, String Id) {

		try {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM", Id + ".txt");
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(item);
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private static void writeAmozonToLocalFile(String item, String Id){
		try {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DatabaseCipher", "Amazon"+Id + ".txt");
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(item);
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private static void writeVoiceCommandToLocalFile(String item, String Id){
		try {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM", "Voice"+Id + ".txt");
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(item);
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class LoadRemoteDataAsyncTask extends AsyncTask<String, Void, Integer> {
		public LoadRemoteDataAsyncTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("called", "device added from db");
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				JSONObject jobj = loadDeviceFromDb(act, params[0]);
				String url = "https://profile-service.example/putProfile?id=" + params[0];

				String result = POST(url, jobj.get("item").toString());
				if(result!=null){
					act.getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putBoolean("switch", false).commit();
				}else{
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(result==0)
			{
				act.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().putBoolean("copy_to", false).commit();
				act.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().putBoolean("sync_text", true).commit();
			Log.e("cloud toggle", "sendBroadcast...,,,,,,,....");
			}else{
				act.getSharedPreferences("common_data",Context.MODE_PRIVATE).getString("idi",null);
			}
		}
	}

	public String POST(String url, String json) {
		InputStream inputStream = null;
		String result = null;
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			StringEntity se = new StringEntity(json, "utf-8");

			httpPost.setEntity(se);

			httpPost.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpclient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
				return null;
			}

			inputStream = httpResponse.getEntity().getContent();

			Log.e("", "result=======" + httpResponse.getStatusLine());
			if (inputStream != null) {
				result = "";
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					result += line;

				inputStream.close();
			} else
				result = "Did not work!";

		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}
		return result;

	}
	private static float getdensity() {
		 
		Display d = act.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		float density = metrics.density;
		return density;

	}

	public static void getCloudData(Activity actvity, String Uid) {
		act = actvity;
		density=getdensity();
		bridanoId = act.getSharedPreferences("common_data", Context.MODE_PRIVATE).getString("bridanoUuid", "");
		zipCode = act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_ZIP_CODE, "");
		Id = Uid;
		calculatescreen();
		if (Singleton.getInstance().networkStatus(act)) {
			if (Id != null && Id.length() > 0) {
				Log.e("", "iscalled==cloudUtils");
				String url = "https://profile-service.example/getProfile?id=" + Id;
				Logger.log("Url is " + url);
				new BaseAsyncTask(act, url, 15, null).execute();
			} else {
				Toast.makeText(act, "There is no data on cloud...Add remotes", Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void getLocalRemotes(String Uid, Context act) {
	    
		CloudUtils.act=(Activity) act;
		mContext=act;
		calculatescreen();
		CloudUtils utils = new CloudUtils();
		LoadLocalDataAsyncTask loadremoteview = utils.new LoadLocalDataAsyncTask();
		loadremoteview.execute(new String[] { Uid });
	}
	private class LoadLocalDataAsyncTask extends AsyncTask<String, Void, Integer> {
		public LoadLocalDataAsyncTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				Id=params[0];
				IdLocalFile=Id;
				String item=readRemotesFromLocalFile(Id);
				Common com = null;
				if(item!=null && item.length()>3){
					com = parse(item);
					if (com == null) {
						return 1;
					}
				}
				BridanoDBSingleton datasource = new BridanoDBSingleton(act);
				datasource.openW();
				datasource.clearTables();
				datasource.close();
				if(com!=null){
					updateRemoteToDb(com);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mContext instanceof LocalRemotesListener) {
				LocalRemotesListener timestampListener = (LocalRemotesListener) mContext;
				timestampListener.localRemotesAccessed(result, IdLocalFile);
				IdLocalFile=null;
				mContext=null;
			}
		}

	}
	public static String readRemotesFromLocalFile(String Id) {
		String item=null;
		try {
			File yourFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/"+Id+".txt");
			FileInputStream stream = new FileInputStream(yourFile);
			ObjectInputStream oos = openObjectStream(stream);
			item = (String)oos.readObject();
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return item;
	}
	private static String readAmazonFromLocalFile(String Id) {
		String item=null;
		try {
			File yourFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DatabaseCipher","Amazon"+Id+".txt");
			if(yourFile.exists()){
				FileInputStream stream = new FileInputStream(yourFile);
				ObjectInputStream oos = openObjectStream(stream);
				item = (String)oos.readObject();
				oos.close();	
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return item;
	}
	private static String readVoiceRemoteFromLocalFile(String Id) {
		String item=null;
		try {
			
			File yourFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/Voice"+Id+".txt");
			FileInputStream stream = new FileInputStream(yourFile);
			ObjectInputStream oos = openObjectStream(stream);
			item = (String)oos.readObject();
			oos.close();	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return item;
	}
	public static void setOnProcessCloud(String response) {

		Common com = parse(response);
		if (com == null) {
			return;
		}
		BridanoDBSingleton datasource = new BridanoDBSingleton(act);
		datasource.openW();
		datasource.clearTables();
		datasource.close();
		updateRemoteToDb(com);
		act.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().putBoolean("sync_text", true).commit();
	}

	private static Common parse(String data) {

		Common commonAttr = new Common();
		ArrayList<Devices> devicearrayList = new ArrayList<Devices>();
		ArrayList<Timezone> timeZonearrayList = new ArrayList<Timezone>();
		JSONArray voiceRemoteDevices=new JSONArray();
		
		try {
			JSONObject jObj = null;
			Object json = new JSONTokener(data).nextValue();
			if (json instanceof JSONObject) {
				jObj = new JSONObject(data);
			}
			if (jObj != null) {

				if (jObj.has("item")) {
					if (jObj.getString("item") == null) {

					}
					JSONObject item = jObj.getJSONObject("item");

					if (item.has("_id")) {
						String _id = item.getString("_id");
						commonAttr.set_id(_id);
					}
					String postalcode = item.getString("postalCode");
					String postalcodeLocal = act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_ZIP_CODE, "");
					if (postalcodeLocal == null || postalcodeLocal.length() == 0) {
						act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_ZIP_CODE, postalcode).commit();
					}
					String id = item.getString("id");
					String name = item.getString("name");
					String deviceKey = act.getSharedPreferences("bridano_device", Context.MODE_PRIVATE).getString("currentDevice", "");
					if (deviceKey != null && deviceKey.length() > 0) {
						act.getSharedPreferences("bridano_device", Context.MODE_PRIVATE).edit().putString(deviceKey, name).commit();
					}

					if (item.has("realUuid")) {
						String realUuid = item.getString("realUuid");
						commonAttr.setRealUuid(realUuid);
					}
					String bridanoUuid = item.getString("bridanoUuid");
					long t_stamp = item.getLong("timestamp");
					act.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().putLong("localTime", t_stamp).commit();
					commonAttr.setTimeStamp(t_stamp);
					commonAttr.setPostalCode(postalcode);
					commonAttr.setId(id);
					commonAttr.setName(name);
					commonAttr.setBridanoUuid(bridanoUuid);
					if (item.has("service")) {
						JSONObject service = item.getJSONObject("service");
						String MSO = service.getString("MSO");
						String MSOID = service.getString("MSOID");
						String SystemName = service.getString("SystemName");
						if (act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE).getString("SystemName", "").length() == 0) {
							act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE).edit().putString("SystemName", SystemName).commit();
						}
						String Type = service.getString("Type");
						String City = service.getString("City");
						String Name = service.getString("Name");
						String ServiceClass = service.getString("ServiceClass");
						String ServiceId = service.getString("ServiceId");
						if (act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getString(StringUtils.PREF_SELECTED_SERVICE_ID, "").length() == 0) {
							act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_SELECTED_SERVICE_ID, ServiceId).commit();
							act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE).edit().putString("ServiceId", ServiceId).commit();
						}

						commonAttr.setMSO(MSO);
						commonAttr.setMSOID(MSOID);
						commonAttr.setSystemName(SystemName);
						commonAttr.setType(Type);
						commonAttr.setCity(City);
						commonAttr.setName_(Name);
						commonAttr.setServiceClass(ServiceClass);
						commonAttr.setServiceId(ServiceId);
						JSONArray timeZones = service.getJSONArray("TimeZones");
						if (timeZones != null && timeZones.length() > 0) {
							for (int t = 0; t < timeZones.length(); t++) {
								JSONObject tzones = timeZones.getJSONObject(t);

								String StartDateTme = tzones.getString("StartDateTime");
								String EndDateTme = tzones.getString("EndDateTime");
								String Offset = tzones.getString("Offset");

								Timezone timezone = new Timezone();
								timezone.setEndDateTme(EndDateTme);
								timezone.setOffset(Offset);
								timezone.setStartDateTme(StartDateTme);
								timeZonearrayList.add(timezone);

								commonAttr.setEndDateTme(EndDateTme);
								commonAttr.setOffset(Offset);
								commonAttr.setStartDateTme(StartDateTme);
							}
							commonAttr.setTimezones(timeZonearrayList);
						}

					}
					if (item.has("amazonID")) {
						JSONObject amazon = item.getJSONObject("amazonID");
						Log.e("amazon", amazon.toString());
						writeAmozonToLocalFile(amazon.toString(), id);
					}
					if (item.has("devices")) {
						JSONArray devicearr = item.getJSONArray("devices");
						Log.e("devicearr", "size===" + devicearr.length());
						if (devicearr != null && devicearr.length() > 0) {
							for (int i = 0; i < devicearr.length(); i++) {
								Log.e("", "device no===" + i);
								JSONObject devices = devicearr.getJSONObject(i);
								String type = devices.getString("type");
								int code = 0;
								// Voice remotes are kept in a separate local file instead of the database
								if (devices.getInt("code") == 500013) {
									voiceRemoteDevices.put(devices);
								} else {

									Devices dev = new Devices();
									code = devices.getInt("code");
									String manufacturer = devices.getString("manufacturer");
									if (devices.has("deviceName")) {
										String deviceName = devices.getString("deviceName");
										if (deviceName != null && deviceName.length() > 0) {
											dev.setDeviceName(deviceName);
										}
									} else {
										dev.setDeviceName(manufacturer + " " + type);
									}
									dev.setType(type);
									dev.setCode(code);
									dev.setManufacturer(manufacturer);
									if (devices.has("buttons")) {
										JSONArray buttonarr = devices.getJSONArray("buttons");
										ArrayList<Buttons> buttonarrayList = new ArrayList<Buttons>();
										if (buttonarr != null && buttonarr.length() > 0) {
											for (int j = 0; j < buttonarr.length(); j++) {
												Log.e("", "device button no===" + j);
												Buttons butt = new Buttons();
												JSONObject deviceButtons = buttonarr.getJSONObject(j);
												float x = (float) deviceButtons.getDouble("x");
												float y = (float) deviceButtons.getDouble("y");
												String typeButton = deviceButtons.getString("type");
												

												if (deviceButtons.getString("type") != null) {
													if (deviceButtons.getString("type").equalsIgnoreCase("padButton")) {
														if (deviceButtons.has("codeSet")) {
															butt.setSetCodeId(deviceButtons.getInt("codeSet"));
														}
														// Pad buttons are scaled back from the cloud coordinate space
														Log.e("", "pad button loc==b=" + x + "===" + y);
														x = (x / 55.0f);
														y = ((y - 32.0f) / 55.0f);
														Log.e("", "pad button loc==a=" + x + "===" + y);
													}
													if (deviceButtons.getString("type").equalsIgnoreCase("rockerButton")) {
														if (deviceButtons.has("codeSet")) {
															butt.setSetCodeId(deviceButtons.getInt("codeSet"));
														}
														if (deviceButtons.has("topFunction") && deviceButtons.has("bottomFunction")) {
															String buttonFuncTop = deviceButtons.getString("topFunction").replace("('", "")
																	.replace("')", "");
															String buttonFuncBottom = deviceButtons.getString("bottomFunction").replace("('", "")
																	.replace("')", "");
															String rocFunction = buttonFuncTop + ":" + buttonFuncBottom;
															butt.setRocFunction(rocFunction);
														}
													}
												}
												if (deviceButtons.has("text")) {
													String text = "";
													if (deviceButtons.getString("text") != null) {
														if (deviceButtons.getString("text").length() >= 0  && !deviceButtons.getString("text").equals("")) {
															text = deviceButtons.getString("text");
														}
														butt.setText(text);
													}
												}

												if (deviceButtons.has("icon")) {
													String icon = "";
													if (deviceButtons.getString("icon") != null) {
														if (deviceButtons.getString("icon").length() >= 0 && !deviceButtons.getString("text").equals("")) {
															icon = deviceButtons.getString("icon");
														}
														butt.setIcon(icon);
													}
												}
												

												butt.setType(typeButton);
												butt.setX(x);
												butt.setY(y);

												ArrayList<Actions> actionarrayList = new ArrayList<Actions>();

												if (deviceButtons.has("actions")) {
													JSONArray actionarr = deviceButtons.getJSONArray("actions");
													if (actionarr != null && actionarr.length() > 0) {
														for (int k = 0; k < actionarr.length(); k++) {
															Actions act = new Actions();

															JSONObject buttonActions = actionarr.getJSONObject(k);

															if (buttonActions.has("function")) {

																if (buttonActions.getString("function") != null) {
																	String function = buttonActions.getString("function");
																	act.setFunction(function);
																}
															}

															if (buttonActions.has("manufacturer")) {
																String manufacturerAction = buttonActions.getString("manufacturer");
																act.setManufacturer(manufacturerAction);
															} else {
																act.setManufacturer("");
															}

															if (buttonActions.has("codeSet")) {
																code = buttonActions.getInt("codeSet");
																act.setCodeset(code);

																act.setMacroType(1);
															}

															else if (buttonActions.has("delay")) {
																float delay = (float) buttonActions.getDouble("delay");
																act.setDelay(delay);

																act.setMacroType(2);
															}
															actionarrayList.add(act);
														}
													}
												}
												butt.setActions(actionarrayList);
												buttonarrayList.add(j, butt);
											}
										}
										dev.setButtons(buttonarrayList);
									}
									devicearrayList.add(dev);
								}
							}
							commonAttr.setDevices(devicearrayList);
						}
						if(voiceRemoteDevices.length()>0){
							Log.e("voice", "write===="+voiceRemoteDevices.toString());
							writeVoiceCommandToLocalFile(voiceRemoteDevices.toString(),id);
						}
					}
				}
			} else {
				Toast.makeText(act, "Not able to fetch data, Please check Network Connection", Toast.LENGTH_SHORT).show();
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return commonAttr;
	}

	protected static void updateRemoteToDb(Common commonAttr) {

		SharedPreferences settings = act.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("_id", commonAttr.get_id());
		editor.putString("id", commonAttr.getId());
		editor.putString("name", commonAttr.getName());
		editor.putString("postalCode", commonAttr.getPostalCode());
		editor.putString("realUuid", commonAttr.getRealUuid());
		editor.putString("bridanoUuid", commonAttr.getBridanoUuid());
		editor.putLong("timestamp", commonAttr.getTimeStamp());
		editor.putString("MSO", commonAttr.getMSO());
		editor.putString("MSOID", commonAttr.getMSOID());
		editor.putString("SystemName", commonAttr.getSystemName());
		act.getSharedPreferences(StringUtils.SERVICE_PREFS, Context.MODE_PRIVATE).edit().putString("SystemName", commonAttr.getSystemName())
				.commit();
		editor.putString("Type", commonAttr.getType());
		editor.putString("City", commonAttr.getCity());
		editor.putString("Name", commonAttr.getName_());
		editor.putString("EndDateTme", commonAttr.getEndDateTme());
		editor.putString("StartDateTme", commonAttr.getStartDateTme());
		editor.putString("Offset", commonAttr.getOffset());
		editor.putString("ServiceClass", commonAttr.getServiceClass());
		editor.putString("ServiceId", commonAttr.getServiceId());
		act.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit()
				.putString(StringUtils.PREF_SELECTED_SERVICE_ID, commonAttr.getServiceId()).commit();
		editor.commit();
		settings.getString("key", "");

		BridanoDBSingleton datasource = new BridanoDBSingleton(act);
		datasource.openW();

		ArrayList<Devices> devices = commonAttr.getDevices();

		if (devices != null && devices.size() > 0) {

			for (int m = 0; m < devices.size(); m++) {

				Devices dev = devices.get(m);
				ContentValues cv = new ContentValues();
				String uid = AppUtils.getRandomNumber();
				cv.put("uniqueDeviceCode", uid);
				cv.put("deviceType", dev.getType());
				cv.put("SetofCodesID", dev.getCode());
				cv.put("deviceOrderIndex", m);
				cv.put("brand", dev.getManufacturer());
				cv.put("text", dev.getDeviceName());
				datasource.addDevice(cv);

				ArrayList<Buttons> buttons = devices.get(m).getButtons();
				if (buttons != null) {

					if (buttons.size() > 0) {

						for (int j = 0; j < buttons.size(); j++) {
							Buttons buttons2 = buttons.get(j);
							ContentValues cv1 = new ContentValues();
							String typ = buttons2.getType();
							cv1.put("uniqueDeviceCode", uid);
							cv1.put("device", dev.getType());
							cv1.put("manufacturer", dev.getManufacturer());
							cv1.put("codeset", dev.getCode());
							cv1.put("viewId", j);
							cv1.put("text", buttons2.getText());
							if (typ != null) {
								if (typ.equalsIgnoreCase("textButton") || typ.equalsIgnoreCase("iconButton")) {
									cv1.put("isMacroElement", 1);
									cv1.put("disabled", 0);
									if (buttons2.getText() != null) {
										cv1.put("viewType", 1);
										if (typ.equalsIgnoreCase("iconButton")) {
											if (buttons2.getIcon() != null) {
												cv1.put("icon", buttons2.getIcon());
											}
											if (buttons2.getText().equalsIgnoreCase("menu")) {
											} else if (buttons2.getText().equalsIgnoreCase("input")) {
											} else if (buttons2.getText().equalsIgnoreCase("info")) {
											} else if (buttons2.getText().equalsIgnoreCase("power")) {
											} else if (buttons2.getText().equalsIgnoreCase("jump")) {
											} else if (buttons2.getText().equalsIgnoreCase("mute")) {
											} else if (buttons2.getText().equalsIgnoreCase("Play")) {
											} else if (buttons2.getText().equalsIgnoreCase("stop")) {
											} else if (buttons2.getText().equalsIgnoreCase("pause")) {
											} else if (buttons2.getText().equalsIgnoreCase("record")) {
											} else if (buttons2.getText().equalsIgnoreCase("rewind")) {
											} else if (buttons2.getText().equalsIgnoreCase("prev")) {
											} else if (buttons2.getText().equalsIgnoreCase("next")) {
											} else if (buttons2.getText().equalsIgnoreCase("forward")) {
											} else if (buttons2.getText().equalsIgnoreCase("repeat")) {
											} else if (buttons2.getText().equalsIgnoreCase("disc c")) {
											} else if (buttons2.getText().equalsIgnoreCase("eject")) {
											} else if (buttons2.getText().equalsIgnoreCase("top menu")) {
											} else if (buttons2.getText().equalsIgnoreCase("home")) {
											}
										}
									}
								} else if (typ.equalsIgnoreCase("rockerButton")) {
									cv1.put("codeset", buttons2.getSetCodeId());
									if (buttons2.getText().equalsIgnoreCase("chan")) {
										cv1.put("viewType", 7);
									} else if (buttons2.getText().equalsIgnoreCase("vol")) {
										cv1.put("viewType", 6);
									} else if (buttons2.getText().equalsIgnoreCase("tune")) {
										cv1.put("viewType", 8);
									} else {
										cv1.put("viewType", 9);
									}
									cv1.put("function", buttons2.getRocFunction());

								} else if (typ.equalsIgnoreCase("padButton")) {
									cv1.put("codeset", buttons2.getSetCodeId());
									cv1.put("function", dev.getType());
									cv1.put("viewType", 5);
								} else if (typ.equalsIgnoreCase("smallButton")) {
									cv1.put("viewType", 11);
									cv1.put("isMacroElement", 1);
									cv1.put("disabled", 0);
								}
							}
							cv1.put("x", buttons2.getX()*perGridWidth);
							cv1.put("y", buttons2.getY()*perGridWidth);
							if (buttons2.getRocFunction() != null) {
								cv1.put("function", buttons2.getRocFunction());
							}
							if (buttons2.getActions() != null) {
								ArrayList<Actions> actions = buttons2.getActions();

								for (Actions actions2 : actions) {
									if(actions2.getFunction().contains("(")){
										cv1.put("function", actions2.getFunction());
									}else{
										cv1.put("function", "('"+actions2.getFunction()+"')");	
									}
								} 
							}

							datasource.insertDeviceActions(cv1);
							Log.d("update values", cv1 + "");
							if (buttons.get(j).getActions() != null) {
								ArrayList<Actions> actions = buttons.get(j).getActions();

								for (int k = 0; k < actions.size(); k++) {
									Actions actions2 = actions.get(k);
									ContentValues cv2 = new ContentValues();
									cv2.put("uniqueDeviceCode", uid);
									cv2.put("viewId", j);
									cv2.put("SetofCodesID", actions2.getCodeset());
									cv2.put("Brand", actions2.getManufacturer());
									cv2.put("Type", dev.getType());
									cv2.put("Function", actions2.getFunction());
									cv2.put("Delay", actions2.getDelay());
									cv2.put("MacroType", actions2.getMacroType());
									datasource.insertMacroFunction(cv2);
								}
							}
						}
					}
				}
			}
		} else {
			act.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(act, "No Remotes in cloud", Toast.LENGTH_SHORT).show();
				}
			});
		}

		datasource.close();
	}

	private static void calculatescreen() {
		Display display = act.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float width = (size.x * 5.8f / 6.0f);
		int hight = size.y;
		perGridWidth = width / 5.8f;
		LeftMargin = size.x - width;
	}
	public static void writeObjectToFile(ArrayList<HashMap<String, String>> mArrayList) {
		try {
			File file = new File(Environment.getExternalStorageDirectory()+File.separator+"DCIM","cab.txt");
			file.createNewFile();					
			FileOutputStream outputStream = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(mArrayList);
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static ArrayList<HashMap<String, String>> readObjectFromFile() {
		ArrayList<HashMap<String, String>> timeZones = new ArrayList<HashMap<String,String>>();
		try {
			File yourFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/cab.txt");
			FileInputStream stream = new FileInputStream(yourFile);
			ObjectInputStream oos = openObjectStream(stream);
			timeZones = (ArrayList<HashMap<String, String>>)oos.readObject();
			oos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return timeZones;
	}
	private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!name.equals(String.class.getName()) && !name.equals(ArrayList.class.getName())
						&& !name.equals(HashMap.class.getName())) {
					throw new InvalidClassException(name, "Unexpected class in stored data");
				}
				return super.resolveClass(desc);
			}
		};
	}
	public static int checkType(String background) {
		int i = 0;
		switch (background) {
		case "2130837533":
			i = 2;
			break;
		case "0":
			i = 1;
			break;
		case "2130837516":
			i = 1;
			break;
		case "2130837631":
			i = 2;
			break;
		case "2130837601":
			i = 1;
			break;
		case "2130837521":
			i = 1;
			break;
		case "2130837634":
			i = 1;
			break;
		case "2130837627":
			i = 1;
			break;
		case "2130837573":
			i = 2;
			break;
		case "2130837588":
			i = 2;
			break;
		case "2130837606":
			i = 2;
			break;
		case "2130837579":
			i = 2;
			break;
		case "2130837582":
			i = 2;
			break;
		case "2130837591":
			i = 2;
			break;

		}
		return i;

	}
	public interface LocalRemotesListener {
		void localRemotesAccessed(int resultCode, String id);
	}
}
