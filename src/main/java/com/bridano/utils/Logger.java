/*
 * Sends verbose and error messages to the Android log under one fixed tag, each gated by a static
 * flag that starts true and has no setter here; toast shows a long Toast whatever that flag is.
 */
package com.bridano.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Logger {

    private static boolean isLogEnagled = true;
    private static String TAG = "BRIDANO";

    public static void log(String msg) {
        if (isLogEnagled)
            Log.v(TAG, msg);
    }

    public static void error(String msg) {
        if (isLogEnagled)
            Log.e(TAG, msg);
    }

    public static void toast(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
    }

}
