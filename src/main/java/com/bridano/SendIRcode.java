/*
 * Looks up an infrared code from the database and hands it on as a broadcast, on a background
 * thread. The constructor stores its arguments, opens the database for reading if it is closed
 * (and then schedules a close 60 seconds later), and starts the lookup at once. The worker thread
 * calls fetchIRCode, which alternates between the primary and the alternate code on each call for
 * the same set and function. A found code is saved to preferences and broadcast. A missing code
 * makes the thread post message 1 to toasthandler, which shows a "not supported" toast.
 */
package com.bridano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.db.IRDbSingletone;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

/**
 * Looks up the IR code for one remote function and broadcasts it as com.bridano.ACTION_IRCODE_DATA.
 * The work starts as soon as an instance is constructed.
 */
public class SendIRcode {
	/**
	 * Delay before DBCloseTimeoutCallback closes the database that the constructor opened.
	 */
	private static final long TIMEOUT_PERIOD    = 60000; // 60 seconds
	private Handler timeoutHandler;

	private Activity mContext = null;
	private String mSetOfCodeId = null;
	private String mFunction = null;
	private String mBrandName = null;
	IRDbSingletone datasource= null;
	IDontKnowIRCodeCallBack callBack = null;

	View selectedView =null;
	/**
	 * Bound to the looper of the thread that builds the instance, so the worker thread can ask it
	 * to show the toast; it handles only what == 1.
	 */
	@SuppressLint("HandlerLeak")
	Handler toasthandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Logger.toast(mContext, 
						((Activity) mContext).getResources().getString(
								R.string.msg_ircode_not_supported));
				Log.e("", "@@@SendIrcode");
			}

		}

	};


	public SendIRcode(Activity context, String SetOfCodeId,
			String Function, String BrandName ,IDontKnowIRCodeCallBack callBack,View view) {
		mContext = context;
		mFunction = Function;
		mSetOfCodeId = SetOfCodeId;
		mBrandName  = BrandName;
		datasource = IRDbSingletone.getObject(mContext);
		this.callBack = callBack;
		this.selectedView = view; 
		// The close timer is scheduled only when this call opens the database; an already open
		// database gets no scheduled close from here.
		if (!datasource.DBisOpen()) {
			datasource.openR();
			settimeout();
		}

		Log.d("SendIRcode", "< -----SendIRcode  Constructor");
		// The lookup runs in the background, so the constructor returns before any broadcast or
		// toast happens.
		SendIRCode();
	}

	private void SendIRCode() {

		Thread t1 = new Thread() {
			@Override
			public void run() {

				try {
					// If either value is null, the thread does nothing at all.
					if (mFunction != null && mSetOfCodeId != null) {
						Log.d("SendIRcode", "< -----  SendIRCode");
						ArrayList<String> code = fetchIRCode(mSetOfCodeId,
								mFunction);

						if (code != null) {
							mContext.getSharedPreferences(
									StringUtils.PREFS, 0).edit()
							.putString(StringUtils.PREF_FUNCTION, mFunction).commit();

							Log.d("SendIRcode", "< -----  SendIRCode :: mBrandName ::"+mBrandName+":: mFunction ::"+mFunction +":: mSetOfCodeId ::"+mSetOfCodeId  );
							Singleton.getInstance().saveRemoteFunctionInfo(mContext, mBrandName, mFunction, mSetOfCodeId);
							
								Intent intent = new Intent("com.bridano.ACTION_IRCODE_DATA");
								intent.putExtra("IRCODE", code);
								mContext.sendBroadcast(intent);
						} else {

							
							// A missing code for the digit separator function stays silent; any
							// other function gets the toast.
							if (!mFunction.equalsIgnoreCase("('DIGIT SEPARATOR', 'DIGIT SEPERATOR')")) {
								Message mesg = new Message();
								mesg.what = 1;
								toasthandler.sendMessage(mesg);
							}
						}
					}
				} catch (Exception e) {
					// Failures are only logged, so the caller gets no signal.
					Log.e("",
							"" + "\tError in onSPPConnect Thread"
									+ e.toString());
					e.printStackTrace();
				}

			}

		};

		t1.start();
	}

	ArrayList<String> fetchIRCode(String mSetOfCodeId,
			String function)  {
		
		ArrayList<String> code = datasource.getIRCodeAndRepeatCount(mSetOfCodeId,
			function,false);
		
		if(code != null){

		// The per-set, per-function flag flips on each call. When it is false (the default), the
		// alternate code at index 2 replaces index 0; when it is true, index 0 is kept. Presses
		// therefore go alternate, primary, alternate.
		if(!mContext.getSharedPreferences(StringUtils.PREFS_TOGGLE, 0).getBoolean(mSetOfCodeId+function, false)	)
		{
			mContext.getSharedPreferences(StringUtils.PREFS_TOGGLE, 0).edit().putBoolean(mSetOfCodeId+function,true).commit();
			// A null or empty alternate leaves the primary code in place, but the flag still
			// flips.
			if(code.get(2) != null && !code.get(2).equals("")){
				code.set(0,code.get(2));
				Log.e("IRCode2 ====>>>","IRCode2 ====>>>  "+code.get(0));
			}
			else{
				Log.e("IRCode1 ====>>>","IRCode1 ====>>>  "+code.get(0));
			}
			
		}
		else{
			mContext.getSharedPreferences(StringUtils.PREFS_TOGGLE, 0).edit().putBoolean(mSetOfCodeId+function,false).commit();
			Log.e("IRCode1 ====>>>","IRCode1 ====>>>  "+code.get(0));
		}
		}
		return code;
	}
	/**
	 * Closes the database and drops the handler reference after the timeout fires.
	 */
	private Runnable DBCloseTimeoutCallback = new Runnable() {
		
		@Override
		public void run() {
			Log.e("settimeout", "DBCloseTimeoutCallback for to close DB");

			if(datasource != null){
				datasource.close();
			}

			if(timeoutHandler != null)
			{
				timeoutHandler.removeCallbacks(DBCloseTimeoutCallback);
				timeoutHandler = null;
			}
		}
	};
	private void settimeout(){
		Log.e("settimeout", "settimeout in SendIRcode ");
		// A Handler created with no argument uses the calling thread's looper, so that thread must
		// have one.
		timeoutHandler=new Handler();
		timeoutHandler.postDelayed(DBCloseTimeoutCallback, TIMEOUT_PERIOD);
	}

}
