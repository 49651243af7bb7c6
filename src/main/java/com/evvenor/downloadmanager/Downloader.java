/*
 * Downloads mURL into one file on external storage by splitting it into DownloadThread parts, each
 * of which fetches its own byte range on its own thread. The parts add their written bytes into
 * mDownloaded through the synchronized downloaded(), and they read the volatile mState so that
 * setState can stop them. resume() must be the call that starts each run: it sets the state to 0
 * and only then starts the subclass's run() on a new thread.
 */
package com.evvenor.downloadmanager;

import android.app.Activity;
import android.os.Environment;

import com.bridano.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of a download of mURL into one file on external storage, fetched as byte ranges by
 * DownloadThread parts. The subclass's run() reads the size and creates the parts; resume() runs
 * it on a new thread, the first time and after a pause or an error, and then only the parts that
 * have not finished start again.
 * mState: 0 downloading, 2 complete, 4 error.
 */
public abstract class Downloader implements Runnable {

	protected Activity mContext;
	protected URL mURL;
	protected String mOutputFileName;
	/**
	 * -1 until the first run has read the content length.
	 */
	protected int mFileSize = -1;
	protected int mNumConnections;
	/**
	 * Bytes written so far, over all parts.
	 */
	protected int mDownloaded = 0;
	/**
	 * Read by the part threads while they copy, so a change stops them.
	 */
	protected volatile int mState = 0;
	protected long mPauseStartTime;
	/**
	 * File size as text, e.g. "3.2 MB".
	 */
	protected String maxVolume;
	/**
	 * The parts made by the subclass's run(); on a later run only those that have not finished are
	 * started again.
	 */
	protected ArrayList<DownloadThread> mListDownloadThread = new ArrayList<DownloadThread>();

	protected Downloader(Activity context, URL url, int numConnections, String outputFileName) {
		mContext = context;
		mURL = url;
		mNumConnections = numConnections;
		mOutputFileName = outputFileName;
	}

	protected void setState(int state) {
		mState = state;
		stateChanged();
	}

	/**
	 * Reports the state and the progress.
	 */
	protected void stateChanged() {
		// maxVolume prints as "null" until the subclass sets it.
		System.out.println("Downloader state: " + mState + " downloaded: " + formatVolume(mDownloaded) + " of " + maxVolume);
	}

	/**
	 * The output file, in a folder named after the app on external storage, like the firmware
	 * download of BaseFragmentActivity.
	 */
	protected File getFileFromSdcard() {
		File dir = new File(Environment.getExternalStorageDirectory(), mContext.getResources().getString(R.string.app_name));
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, mOutputFileName);
	}

	/**
	 * Starts the download, or takes it up again after a pause or an error.
	 */
	public void resume() {
		// The state is set before the thread starts, so parts that check mState see 0 from the
		// very start.
		setState(0);
		new Thread(this).start();
	}

	protected String formatVolume(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		if (bytes < 1024 * 1024)
			return String.format(Locale.US, "%.1f KB", bytes / 1024f);
		return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
	}

	/**
	 * Called by the parts after every write.
	 */
	protected synchronized void downloaded(int bytes) {
		// synchronized because several part threads add to the total at the same time.
		mDownloaded += bytes;
	}

	/**
	 * One byte range, from mStartByte to mEndByte, fetched on its own thread into mOutputFile.
	 * mStartByte moves on with every write, so a part run again asks only for what is still
	 * missing. The part starts as soon as it is created.
	 */
	protected abstract class DownloadThread implements Runnable {

		protected int mThreadID;
		protected URL mURL;
		protected File mOutputFile;
		protected int mStartByte;
		protected int mEndByte;
		protected boolean mIsFinished = false;
		private Thread mThread;

		public DownloadThread(int threadID, URL url, File outputFile, int startByte, int endByte) {
			mThreadID = threadID;
			mURL = url;
			mOutputFile = outputFile;
			mStartByte = startByte;
			mEndByte = endByte;
			// The fields are assigned first, so run() sees them set once the thread starts.
			download();
		}

		public boolean isFinished() {
			return mIsFinished;
		}

		public void download() {
			// A Thread cannot be started twice, so each run gets a new Thread object.
			mThread = new Thread(this);
			mThread.start();
		}

		/**
		 * Waits until the part's thread has ended.
		 */
		public void waitFinish() throws InterruptedException {
			// Blocks the calling thread until the part's thread has ended.
			mThread.join();
		}
	}
}
