/*
 * Base activity that sets up crash reporting, loads the SQLCipher native libraries on resume, and
 * runs an inactivity timer plus a firmware upgrade flow. While the SPP connection flag in the
 * a2dp_Pref preferences is 1, each user interaction restarts a timer, and when it fires with no
 * firmware upgrade running it broadcasts an SPP disconnect request. The upgrade flow runs in
 * order: showDialogForFirmDownload, then DownloadTask saves the file and sets FilePath, then
 * ReadUpgradeBufferAsync reads it through applicationupgrade into upgradebuffer. It then records
 * firmware_upgrade_status = 1, which suppresses the timeout disconnect, and writes the region
 * start command through sppdevicescan. FilePath, applicationupgrade and upgradebuffer are the
 * state the two tasks share.
 */
package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.network.TagConstants;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.upgrade.Upgrade;
import com.bridano.utils.StringUtils;
import com.crittercism.app.Crittercism;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.http.util.ByteArrayBuffer;

public class BaseFragmentActivity extends FragmentActivity implements TagConstants {
	/**
	 * appLog writes messages only while this is true, and it starts true.
	 */
	boolean ISLOG_DISABLED = true;
	String APP_TAG = "BRIDANO";
	public static final long DISCONNECT_TIMEOUT = 180000; //180000 = 3min 
	public byte upgradebuffer[] = null;
	public SPPDeviceScan sppdevicescan = null;
	public DownloadTask mDownloadTask = null;
	@SuppressLint("HandlerLeak")
	private @SuppressWarnings("deprecation") Handler disconnectHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	
	private @SuppressWarnings("deprecation") Runnable disconnectCallback = new Runnable() {                 
		@Override
		public void run() {
			// The user has not interacted for DISCONNECT_TIMEOUT; unless a firmware
			// upgrade is running, broadcast a request to disconnect the SPP device.
			SharedPreferences sharedPref = getSharedPreferences("a2dp_Pref", MODE_PRIVATE);
			int upgradeStatus = sharedPref.getInt("firmware_upgrade_status", 0);
			Log.v("disconnectCallback", "  Timeout :: upgradeStatus"+upgradeStatus);
			
			// When an upgrade is running nothing is rescheduled, so the timer stays idle until the
			// next user interaction restarts it.
			if(upgradeStatus == 0) {
				
				Intent intentDisconnectSpp = new Intent("com.bridano.ACTION_SPP_DISCONNECT_BLUETOOTH"); 
				sendBroadcast(intentDisconnectSpp);
				stopDisconnectTimer();
			}

		}
	}; 
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		Crittercism.initialize(this, getString(R.string.CRITTERCISM_ID));
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {

		return super.onCreateView(name, context, attrs);
	}
	
	protected void appLog(String msg) {
		if(ISLOG_DISABLED) 
		Log.v(APP_TAG, msg);
	}
	
	protected void appToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 *user interaction with the activity reset the timer.  
	 */
	@Override
	public void onUserInteraction(){
		super.onUserInteraction();
		
		SharedPreferences sharedPref = getSharedPreferences("a2dp_Pref", MODE_PRIVATE);
		int isSpp = sharedPref.getInt("spp_connection_key", 0);
		
		// Each interaction pushes the deadline a full DISCONNECT_TIMEOUT ahead, so the callback
		// fires only after that long without any input.
		if(isSpp == 1)
			resetDisconnectTimer();
	}

	/**
	 * reset disconnect timer
	 */
	public void resetDisconnectTimer(){
		// Removing first guarantees at most one pending callback, however often this is called.
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
		Log.v("resetDisconnectTimer", " Set Disconnect Timeout"); 
	}

	/**
	 * stop disconnect timer
	 */
	public void stopDisconnectTimer(){
		
		disconnectHandler.removeCallbacks(disconnectCallback);
	}

	/**
	 * stop disconnect timer
	 */
	@Override
	public void onStop() {
		super.onStop();

		stopDisconnectTimer();
		Log.d("basefragment", "onStop");

	}   
	
	/**
	 * appVersion becomes the file name, because DownloadTask reads its second parameter as the
	 * name of the file to create.
	 */
	public void showDialogForFirmDownload(final boolean isFromSettings, final String appUrl, final String appVersion) {
		
		SharedPreferences sharedPref = getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE);
		String blumooversion = sharedPref.getString(StringUtils.PREF_BRIDANO_VERSION, null);
		String appversion = sharedPref.getString(StringUtils.PREF_APP_VERSION, null);
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseFragmentActivity.this, 4);

		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.firm_update_title));

		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.firm_update_msg));

		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton(getResources().getString(R.string.yes_text), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// From settings, the activity finishes with RESULT_OK instead of downloading here.
				if(isFromSettings) {
					setResult(RESULT_OK);
					finish();
				}
				else {
					mDownloadTask = new DownloadTask(BaseFragmentActivity.this);
					mDownloadTask.execute(appUrl, appVersion);
				}
			}
		});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton(getResources().getString(R.string.no_text), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
		alertDialog.setCancelable(false);

	}

	
	public void launchActivity (Class<?> cls,Bundle b, boolean shouldFinish){
		Intent in = new Intent(this, cls);
		if(b!=null){
			in.putExtras(b);
		}
		startActivity(in);
		if(shouldFinish)finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The SQLCipher libraries must be loaded before any encrypted database, such as the one
		// behind IRDbSingletone, is opened.
		SQLiteDatabase.loadLibs(getApplicationContext()); 
	}
	private String FilePath="";
	public Upgrade applicationupgrade=null;
	/**
	 * Initial value of the previous version, "00".
	 */
	public String mPreviousVertion = "00";
    public ProgressDialog upgradedialog = null;
    public boolean upgradeisinprogress = false;
    /**
     * Second step of the upgrade: reads the downloaded file at FilePath into upgradebuffer off the
     * UI thread, then starts the transfer to the device.
     */
    public class ReadUpgradeBufferAsync extends AsyncTask<Void, Void, Integer> {
	    	
		@Override
		protected void onPreExecute() {
			
			upgradedialog = new ProgressDialog( BaseFragmentActivity.this,4);
            upgradedialog.setCanceledOnTouchOutside(false);
            upgradedialog.setCancelable(false);
            upgradedialog.setMessage("Firmware update is in progress, please wait..");
            upgradedialog.show();
            
		}
		 
		@Override
		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			 
			try { 
				// Any exception maps to result 1, which makes onPostExecute only dismiss the
				// dialog.
				upgradebuffer = applicationupgrade.Readupgradefile(FilePath);
			} catch (Exception e) {
				Log.e("ReadUpgradeBufferAsync", "Reading upgrade file failed", e);
				return 1;
			}
				return 0; 
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The transfer starts only when the read succeeded and produced at least one byte.
			if(result == 0 && upgradebuffer != null && upgradebuffer.length > 0) {
				Log.d("hi","<---ReadUpgradeBufferAsync- upgradebuffer-->"+upgradebuffer.length);
			byte Regionstartcommand[] = applicationupgrade.sendRegionCommand("Start","Application");
			SharedPreferences sppprefs = getSharedPreferences("a2dp_Pref",Context.MODE_PRIVATE);
	        SharedPreferences.Editor spplisteditor = sppprefs.edit();
	        // Setting status 1 makes disconnectCallback skip the timeout disconnect while the
	        // upgrade runs.
	        spplisteditor.putInt("firmware_upgrade_status", 1);
	        spplisteditor.commit();
	        upgradeisinprogress = true;
	         try {
				Thread.sleep(10);
			} catch (InterruptedException e) { 
				e.printStackTrace();
			}
			
			// On success the progress dialog is not dismissed here, so it stays up while the
			// transfer proceeds.
			if(sppdevicescan!=null)
				sppdevicescan.SPPWriteCommand(Regionstartcommand);
			} else if(upgradedialog != null) {
				upgradedialog.dismiss();
			}
		}
    }
	/**
	 * First step of the upgrade. It takes the URL and a file name, saves the download and records
	 * its path in FilePath, returning 0 on success or 1 on IOException.
	 */
	public class DownloadTask extends AsyncTask<Object, Integer, Integer> {

		private ProgressDialog mProgressDialog = null;
		private Context mContext = null;

		public DownloadTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(mContext,4);
			mProgressDialog.setMessage("Downloading upgrade file...");
			mProgressDialog.show();

		}

		@Override
		protected Integer doInBackground(Object... params) {
			String downloadUrl =(String) params[0];
			String fileName =(String) params[1];
			try {
				// Download into a folder named after the app in app-private storage
				File root = mContext.getFilesDir();
				// Files go to a subfolder, named by the app_name string, under the app's private
				// files directory.
				File dir = new File(root.getAbsolutePath() + File.separator + mContext.getResources().getString(R.string.app_name));

				// Create folder if not exist
				if (!dir.exists())
					dir.mkdirs();

				// Create a URL for the desired page
				URL url = new URL(downloadUrl);
				// Create a new file (blank)
				File file = new File(dir, fileName);
				// Set before the download starts, so FilePath names the target even when the
				// download later fails.
				FilePath = file.getAbsolutePath();
				System.out.println("FilePath:::::::::::" + FilePath);

				long startTime = System.currentTimeMillis();
				System.out.println("Url:::::::::::" + downloadUrl);

				/* Open a connection to that URL. */
				URLConnection ucon = url.openConnection();

				/*
				 * Define InputStreams to read from the URLConnection.
				 */
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				/*
				 * Read bytes to the Buffer until there is nothing more to read(-1).
				 */
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}

				/* Write the bytes read to the file. */
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(baf.toByteArray());
				fos.flush();
				fos.close();

				System.out.println("fos:::::::::::" + fos);
				// Integer division truncates, e.g. 2500 ms is logged as 2 sec.
				System.out.println("File Downloaded in:::::" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");

				return 0;
			} catch (IOException e) {
				e.printStackTrace();

				return 1;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressDialog.dismiss();
			
			// A successful download goes straight on to reading the file; a failure only closes
			// the progress dialog.
			if(result == 0 && FilePath!=null) {
				applicationupgrade = new Upgrade();
				ReadUpgradeBufferAsync readupgradebuffer = new ReadUpgradeBufferAsync();
				readupgradebuffer.execute();
			}
		}
	}
	
}
