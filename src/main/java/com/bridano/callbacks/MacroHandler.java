/*
 * Plays a button's macro, a list of IR-code steps loaded from the database, one step at a time
 * through a Timer and a Handler. sendMacroCommandToReceiever starts a run. createHandlerMesg
 * builds a message for the step at counter, and startTimer fires it after that step's delay. The
 * handler then advances counter, broadcasts the step's IR code and calls
 * executeCallbackOperations, which schedules the next step or resets once the list is done. When
 * the stored SPP status is 0, the view is kept and a receiver waits for a resend broadcast to
 * restart the run.
 */
package com.bridano.callbacks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bridano.R;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MacroHandler {

	private int counter;// This index will be used for keepoing the track of of
						// macroarraylist having the ircode
	private ArrayList<MView> macroArrayList;
	private Timer timer;
	private TimerTask task;
	private ArrayList<String> irCodeandRepeatcount = null;
	/**
	 * Each TimerTask checks this when it fires, and false drops the step, which is how a pause
	 * stops a running macro.
	 */
	private boolean shouldMacroExecute;
	private Context mContext;
	/**
	 * Set only while waiting for an SPP reconnect; while it is non-null, executeCallbackOperations
	 * also unregisters the receiver at the end of the run.
	 */
	private View savedMacroView = null;
	/**
	 * Brand, device type, function and codeset of the current step; createHandlerMesg sets them
	 * and sendIrCodeBroadCast reads them.
	 */
	private String mBrandName = null;
	private String mDeviceType = null;
	private String mFunction = null;
	private String mSetofCodeID = null;
	/**
	 * When true, each step sends its second IR code if it has one.
	 */
	private boolean isToggleModeActive = false;
	private boolean mMacroReceiverRegistered = false;
	IDontKnowIRCodeCallBack callBack = null;
	View selectedView = null;
	IRDbSingletone irdbdatasource = null;

	/**
	 * @param isToggleModeActive
	 *            true if tv remote in toggle mode or else false
	 */
	public MacroHandler(Context con, boolean isToggleModeActive,
			IDontKnowIRCodeCallBack callBack, View view) {
		this.mContext = con;
		this.isToggleModeActive = isToggleModeActive;
		this.callBack = callBack;
		this.selectedView = view;

	}

	/**
	 * The receiver is marked unregistered after unregistering, so a second call does nothing.
	 */
	public void RemoveCallback() {
		if (mMacroReceiverRegistered) {
			mContext.unregisterReceiver(mMacroReceiver);
			mMacroReceiverRegistered = false;
		}
	}

	public void sendMacroCommandToReceiever(View view) {
		// Get the connection status of SPP
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"a2dp_Pref", Context.MODE_PRIVATE);
		// A missing key reads as 0, so an unset status takes the disconnected path; any value
		// other than 0 or 1 does nothing.
		int sppConnStatus = sharedPreferences.getInt("spp_connection_key", 0);

		if (sppConnStatus == 1) {
			MView mv = (MView) view.getTag();
			if (mv != null) {

				// A disabled button gets message 3 below, while an enabled button that is not a
				// macro does nothing.
				if (mv.isButtonTypeMacro() && mv.getDisabled() != 1) {
					// Get the macro function list from DB.
					BridanoDBSingleton datasource = new BridanoDBSingleton(
							mContext);
					datasource.openR();
					macroArrayList = datasource.getRemappedMacroFunctionList(
							mv.getUniqueDeviceCode(), mv.getViewId());
					datasource.close();

					// Cancel any pending step and clear queued step messages, so a previous run
					// cannot advance the counter of this new one.
					cancelTimers();
					handler.removeMessages(1);
					handler.removeMessages(2);
					counter = 0;
					shouldMacroExecute = true;

					try {
						createHandlerMesg();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					if (mv.getDisabled() == 1) {
						Message mesg = new Message();
						mesg.what = 3;
						handler.sendMessage(mesg);
					}
				}
			}
		} else {
			if (sppConnStatus == 0) {
				// SPP is disconnected: wait for the reconnect and resend the
				// macro then

				IntentFilter intentFilter = new IntentFilter(
						"com.bridano.ACTION_RESEND_MACRO_COMMAND");
				// Once the resend action arrives, the receiver calls this method again with
				// savedMacroView.
				mContext.registerReceiver(mMacroReceiver, intentFilter);
				mMacroReceiverRegistered = true;

				// Keep the view so the macro can be resent after reconnecting
				savedMacroView = view;
				Log.v("", "MacroList SPP_DISCONNECTED   send ACTION_SPP_MACRO_RECONNECT ");
				Intent sendintent = new Intent(
						"com.bridano.ACTION_SPP_MACRO_RECONNECT");
				mContext.sendBroadcast(sendintent);

			}
		}

	}

	private void createHandlerMesg() throws Exception {

		String irCode = null;
		// In toggle mode IRCode2 is preferred, falling back to IRCode when it is null or empty.
		if (isToggleModeActive) {
			irCode = macroArrayList.get(counter).getIRCode2();
			Log.e("IRCode2 ====>>>", "IRCode2 ====>>>  " + irCode + "");
			if (irCode == null || irCode.equals("")) {
				irCode = macroArrayList.get(counter).getIRCode();
				Log.e("IRCode1 ====>>>", "IRCode1 ====>>>  " + irCode + "");
			}
		} else {
			irCode = macroArrayList.get(counter).getIRCode();
			Log.e("IRCode1 ====>>>", "IRCode1 ====>>>  " + irCode + "");
		}

		String repeatcount = macroArrayList.get(counter).getRepeatcount();

		Log.e("", "cancelTimers=0=counter" + counter);

		final float delay = macroArrayList.get(counter)
				.getDelayInSeconds();
		Log.v("",
				"MacroList MacroHandler : irCode executed  "
						+ macroArrayList.get(counter).getFunction()
						+ " counter :: " + counter);

		mBrandName = macroArrayList.get(counter).getManufacturer();

		mDeviceType = macroArrayList.get(counter).getDeviceType();

		mFunction = macroArrayList.get(counter).getFunction();

		mSetofCodeID = macroArrayList.get(counter).getCodeset();

		final Message mesg = new Message();
		final Bundle bundle = new Bundle();
		int timedelay = 0;
		Log.v("MAcro", " adding  the ir code function delay MAcroHandler "
				+ mFunction + " delay::" + delay);
		// A zero-delay step becomes message 2, which sends the IR code. Any other delay becomes
		// message 1, a wait that carries no IR code and only advances to the next step. For
		// example, a delay of 1.5 seconds is scheduled at 1500 ms.
		if (delay == 0) {
			bundle.putString("irCode", irCode);
			bundle.putString("repeatcount", repeatcount);
			bundle.putInt("type", 2);
			mesg.what = 2;
			// no delay so directly invoke handler with what 2
			timedelay = 0;
			bundle.putInt("delay", timedelay);
		} else {
			bundle.putInt("type", 1);
			mesg.what = 1;

			timedelay = (int) (delay * 1000);
			bundle.putInt("delay", timedelay);

		}
		// start timer immediately

		startTimer(bundle, mesg, timedelay);
	}

	/**
	 * Cancelling all the timers if user stop execution of macro or want to
	 * cancel macro
	 */
	public void cancelTimers() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Schedules the message to be sent to the handler after the given delay
	 * 
	 * @param bundle
	 * @param mesg
	 * @param delay
	 */
	private void startTimer(final Bundle bundle, final Message mesg, int delay) {
		// Runs on the Timer's thread, and the Handler moves the message onto the thread whose
		// Looper was current when this object was created.
		task = new TimerTask() {
			@Override
			public void run() {
				mesg.setData(bundle);
				if (shouldMacroExecute) {
					Log.e("", "cancelTimers=1=counter" + counter);
					handler.sendMessage(mesg);
				}
			}
		};
		// A new Timer is made for each step, so cancelTimers reaches only the latest one.
		timer = new Timer();
		timer.schedule(task, delay);

	}

	/**
	 * Message codes are 1 for a finished delay step, 2 for a step whose IR code should be sent and
	 * 3 for a disabled button.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			Log.e("", "cancelTimers==handleMessage" + msg.what);
			// Code 3 is not part of a run, so only codes 1 and 2 advance the counter before the
			// next step is chosen.
			if (msg.what != 3)
				counter++;
			if (msg.what == 1) {
				executeCallbackOperations();
			} else if (msg.what == 2) {

				// added for 500 ms timer
				Log.v("Test", " BridaNo what==" + msg.what
						+ " case delay 500 ");

				prevMillis = System.currentTimeMillis();
				Log.v("Test", " BridaNo after what==" + msg.what
						+ " case delay 500 ");
				Log.v("Test", " MacroHandler mBrandName :: "
						+ mBrandName + " & mDeviceType is ::" + mDeviceType);

				String irCode = bundle.getString("irCode");
				String repeatcount = bundle.getString("repeatcount");
				// A step without an IR code is reported to callBack with the constructor's view,
				// or shown as a toast when there is no callback. The run still goes on to the next
				// step.
				if (irCode == null) {
					if (callBack != null)
						callBack.noIRCodeCallBack(selectedView);

					else {

						Logger.toast(
								mContext,
								mContext.getResources().getString(
										R.string.msg_ircode_not_supported));
						Log.e("", "@@@Macrohandler");

					}
				} else {
					Log.v("Test", "inside MacroHandler if any mesg ssent here mFunction :: "
							+ mFunction
							+ " & ir code is ::"
							+ irCode
							+ "repeatcount" + repeatcount);
					sendIrCodeBroadCast(irCode, repeatcount);

				}
				executeCallbackOperations();

			} else if (msg.what == 3) {
				if (callBack != null)
					callBack.noIRCodeCallBack(selectedView);

				else {
					Logger.toast(
							mContext,
							mContext.getResources().getString(
									R.string.msg_ircode_not_supported));
					Log.e("", "@@@Macrohandler-3");

				}
			}
			Log.e("", "cancelTimers=2=counter" + counter + "and what"
					+ msg.what);
		}
	};

	private long prevMillis;
	private Runnable runnable;
	private CountDownTimer countDownTimer;

	/**
	 * The scheduled task is not cancelled here; the cleared flag makes it drop its message. The
	 * null list makes executeCallbackOperations return if a message is already queued, and the
	 * null view makes a later resend broadcast do nothing.
	 */
	public void pauseOnGoingMacroOperation() {
		shouldMacroExecute = false;
		macroArrayList = null;
		savedMacroView = null;
		counter = 0;
		Log.v("", " MarcoHandler pauseOnGoingMacroOperation ");
	}

	/**
	 * Runs the next macro step, or resets the state once all steps are done
	 */
	private void executeCallbackOperations() {
		if (macroArrayList == null) {
			return;
		}
		// counter already points past the step just handled. With three steps, the third message
		// raises it to 3 and the run resets here.
		if (counter >= macroArrayList.size()) {

			counter = 0;
			macroArrayList = null;
			// Only a run started through the reconnect path registered the receiver.
			if (savedMacroView != null) {
				RemoveCallback();
				savedMacroView = null;
			}

		} else {
			try {
				createHandlerMesg();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/***
	 * This method sends the IRCode
	 * 
	 * @param irCode
	 */
	private void sendIrCodeBroadCast(String irCode, String repeatcount) {

		// Create an ArrayList of String
		ArrayList<String> IRcode = new ArrayList<String>();
		IRcode.add(irCode);
		IRcode.add(repeatcount);

		// mContext is cast to Activity here, so a macro can send codes only when this object was
		// built with an Activity.
		Singleton.getInstance().saveRemoteFunctionInfo((Activity) mContext,
				mBrandName, mFunction, mSetofCodeID); // create sender device
														// info
		// information
		Intent intent = new Intent("com.bridano.ACTION_IRCODE_DATA");
		// Add extended data to the intent
		intent.putExtra("IRCODE", IRcode);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Restarts the saved macro from its first step when the resend action arrives. The SPP status
	 * is read again, so if it is still 0 the reconnect request is repeated.
	 */
	private BroadcastReceiver mMacroReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.bridano.ACTION_RESEND_MACRO_COMMAND".equals(action)) {

				// Once reconnected, resend the saved macro
				if (savedMacroView != null) {
					sendMacroCommandToReceiever(savedMacroView);

				}
			}
		}
	};

}
