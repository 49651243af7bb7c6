/*
 * Buffers labelled log lines in memory while logging is enabled, echoes each one to Android's log,
 * and appends the buffer to an app-private file once 50 entries build up. sendLogsMail forces that
 * flush, then hands the stored context, subject, body and recipients to CrashTracker on a
 * background task. The task reports its result through the callback, and a successful send deletes
 * the trace file. State is shared through static fields and the single instance, so a context must
 * be set through setLogUtilsEnabled or sendLogsMail before a flush can open the file.
 */
package com.mail.crashtracking;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public class LogUtils {
	/**
	 * Name of the app-private file that flushes append to and that a successful send deletes.
	 */
	static final String LOG_TRACK_FILE_NAME = "LogUtilsTrace.txt";
	/**
	 * Entries not yet written to the trace file; a new builder replaces it after each successful
	 * flush.
	 */
	private static StringBuilder mLogsString = new StringBuilder();
	/**
	 * Entries added since the last flush; it resets to zero only when the file write succeeds, so
	 * after an IOException every later log retries the flush.
	 */
	private static int mLogCount = 0;
	private static boolean isLogEnabled = false;
	private static String mLogUtilsTag = "LogUtilsTag";
	/**
	 * True while a mail task runs; it blocks flushes until onPostExecute clears it, so entries
	 * logged in the meantime stay in the buffer.
	 */
	private static boolean isSending = false;
	private static LogUtils mLogUtils = null;
	private Context mContext = null;
	private String mMailSubject = "";
	private String mMailBody = "";
	private String[] mRecipients = null;
	private LogUtilsCallback mCallBack = null;

	private LogUtils() {
	}

	public static LogUtils getInstance() {
		if (mLogUtils == null) {
			mLogUtils = new LogUtils();
		}
		return mLogUtils;
	}

	public void setLogUtilsTag(String mTag) {
		mLogUtilsTag = mTag;
	}

	/**
	 * The context is kept on the instance and used later to open and delete the trace file.
	 */
	public void setLogUtilsEnabled(Context mContext, boolean isEnabled) {
		this.mContext = mContext;
		isLogEnabled = isEnabled;
	}

	/**
	 * Each level method appends a labelled line such as "verbose - className = A & data = b" and
	 * counts it toward the flush.
	 */
	public static void v(String className, String data) {
		if (isLogEnabled) {
			mLogsString.append("verbose - className = " + className + " & data = "
					+ data + "\n");
			Log.v(mLogUtilsTag, className + " ----- " + data);
			mLogUtils.checkForCount();
		}
	}

	public static void d(String className, String data) {
		if (isLogEnabled) {
			mLogsString.append("debug - className = " + className + " & data = "
					+ data + "\n");
			Log.d(mLogUtilsTag, className + " ----- " + data);
			mLogUtils.checkForCount();
		}
	}

	public static void i(String className, String data) {
		if (isLogEnabled) {
			mLogsString.append("info - className = " + className + " & data = "
					+ data + "\n");
			Log.i(mLogUtilsTag, className + " ----- " + data);
			mLogUtils.checkForCount();
		}
	}

	public static void w(String className, String data) {
		if (isLogEnabled) {
			mLogsString.append("warn - className = " + className + " & data = "
					+ data + "\n");
			Log.w(mLogUtilsTag, className + " ----- " + data);
			mLogUtils.checkForCount();
		}
	}

	public static void e(String className, String data) {
		if (isLogEnabled) {
			mLogsString.append("error - className = " + className + " & data = "
					+ data + "\n");
			Log.e(mLogUtilsTag, className + " ----- " + data);
			mLogUtils.checkForCount();
		}
	}

	/**
	 * When the count reaches 50 and no send is running, the whole buffer is written in one append;
	 * for example, the 50th entry triggers the write and the counter restarts at zero.
	 */
	private void checkForCount() {
		++mLogCount;	
		if (mLogCount >= 50 && !isSending) {
			try {
				FileOutputStream trace = mContext.openFileOutput(
						LOG_TRACK_FILE_NAME, Context.MODE_APPEND);
				trace.write(mLogsString.toString().getBytes());
				trace.close();
				mLogsString = new StringBuilder();
				mLogCount = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops the trace file; entries buffered since the last flush are kept.
	 */
	private void clearLogString() {
		if (mContext != null) {
			mContext.deleteFile(LOG_TRACK_FILE_NAME);
		}
	}

	public static void sendLogsMail(Context mContext,
			LogUtilsCallback mCallBack, String mMailSubject, String mMailBody,
			String[] mRecipients) {

		mLogUtils = getInstance();
		if (mContext != null) {
			mLogUtils.mContext = mContext;
		}
		mLogUtils.mMailSubject = mMailSubject;
		mLogUtils.mMailBody = mMailBody;
		mLogUtils.mRecipients = mRecipients;
		mLogUtils.mCallBack = mCallBack;
		// push the count over the limit so pending logs are flushed to the trace file
		mLogCount = 51;
		mLogUtils.checkForCount();
		// This is set only after the flush above, because checkForCount skips flushing while it is
		// true.
		isSending = true;
		// The inner task reads the instance fields assigned above, so they must be set before
		// execute.
		mLogUtils.new ErrorLogThread().execute();
	}

	/**
	 * Runs the mail send off the main thread and delivers the outcome back on it.
	 */
	private class ErrorLogThread extends AsyncTask<Integer, Integer, Integer> {
		private int SUCCESS = 1;
		private int ERROR = 0;
		/**
		 * Holds the caught exception's text for the failure callback.
		 */
		private String exceptionString = "";

		@Override
		protected Integer doInBackground(Integer... params) {
			// Any exception maps to ERROR, and only a normal return yields SUCCESS.
			try {
				new CrashTracker().sendLogsMail(mContext, "crashtracking",
						"gmail.com", mMailSubject, mRecipients, mMailBody,
						mCallBack);
			} catch (AddressException e) {
				exceptionString = e.toString();
				return ERROR;
			} catch (MessagingException e) {
				exceptionString = e.toString();
				return ERROR;
			}
			catch (Exception e) {
				exceptionString = e.toString();
				return ERROR;
			}
			return SUCCESS;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Cleared first, which re-enables flushing whatever the result.
			isSending = false;
			if (result == SUCCESS) {
				if (mCallBack != null) {
					mCallBack.sendingLogUtilsMailSuccess();
				}
				// Only a successful send deletes the file; after a failure it stays, and later
				// flushes keep appending to it.
				clearLogString();
			} else {
				if (mCallBack != null)
					mCallBack
							.sendingLogUtilsMailFailed("Exception caused - "
									+ exceptionString);
			}
		}
	}
}
