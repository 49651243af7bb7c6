// Stand-in for com.crittercism.app.Crittercism, a crash-report service SDK.
// Stand-in: reports nothing; it only notes that it was initialised.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	public static void initialize(Context context, String appId) {
		Log.i("Crittercism", "initialize: " + appId + " (stand-in, no crash reports are sent)");
	}
}
