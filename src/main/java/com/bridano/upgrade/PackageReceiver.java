/*
 * Handles package broadcasts. On each receive it rebuilds the database folder and file paths under
 * external storage, then logs the intent and the package name taken from the intent's data URI.
 */
package com.bridano.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

public class PackageReceiver extends BroadcastReceiver {

	private static final String DATABASE_NAME = "irdbenc.db";
	private static final String SUB_DATABASE_FOLDER = "/DatabaseCipher/";
	/**
	 * These static paths are rewritten on every onReceive and stay null until the first broadcast
	 * arrives.
	 */
	public static String DATABASE_PATH;
	public static String FULL_DB_PATH;
	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = "intent:" + intent + " action:" + intent.getAction();
		 DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath().toString()+ SUB_DATABASE_FOLDER;
		 FULL_DB_PATH = DATABASE_PATH + DATABASE_NAME;
       
		 
		 String action = intent.getAction();
         // Package broadcasts carry a package:<name> URI, so the scheme-specific part is the name.
         // An intent with no data URI throws here.
         String PackageName = intent.getData().getSchemeSpecificPart();
		Log.d("DEBUG", msg);
		Log.d("DEBUG","PackageName " + PackageName);
		if(Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(action)){
		}
	}
}
