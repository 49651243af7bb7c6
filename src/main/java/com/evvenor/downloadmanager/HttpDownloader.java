/*
 * Downloads a URL over HTTP into a file, splitting files over 1 MiB into byte ranges fetched by
 * parallel worker threads. run() first probes the server, takes the content length as mFileSize if
 * it is not yet known and checks free storage. In state 0 it then creates range workers, or
 * restarts the unfinished ones, waits for all of them and sets state 2. Workers write into the
 * shared output file at their own offsets and report progress through downloaded() and
 * stateChanged(). Failures call error(); worker I/O errors are also posted to RefreshHandler,
 * which shows a toast and calls resume().
 */
package com.evvenor.downloadmanager;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.bridano.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpDownloader extends Downloader {

    private Activity mActivity;

    /**
     * Values for Message.what, handled by RefreshHandler; they differ from 0, the code that
     * sleep() schedules.
     */
    private static final int ERROR_CONNECTION_TIMED_OUT = 10;
    private static final int ERROR_NO_SPACE = 20;


    RefreshHandler mHandler = new RefreshHandler();

    public HttpDownloader(Activity context, URL url, int numConnections,
                          String outputFileName) {
        super(context, url, numConnections, outputFileName);
        this.mActivity = context;
    }

    /**
     * Moving mState off 0 makes every worker loop exit at its next check and skips the completion
     * step in run(); the caller keeps running, so later steps rely on that check.
     */
    private void error() {
        System.out.println("ERROR");
        setState(4);
        mPauseStartTime = System.currentTimeMillis();

    }

    public void run() {
        HttpURLConnection conn = null;
        try {

            conn = (HttpURLConnection) mURL.openConnection();
            // A connect taking over 10 seconds raises SocketTimeoutException, which is caught
            // below and shown as a time-out toast.
            conn.setConnectTimeout(10000);
            // Redirects are not followed, so a 3xx reply fails the 2xx check below.
            conn.setInstanceFollowRedirects(false);
            conn.connect();

            System.out.println("downloader -- response code::"+ conn.getResponseCode());
            System.out.println("downloader -- response message::"+ conn.getResponseMessage());
            System.out.println("downloader -- header location::"+ conn.getHeaderField("Location"));

            // Integer division maps 206 to 2 and 301 or 404 to 3 or 4, so any non-2xx code counts
            // as an error.
            if ((conn.getResponseCode() / 100) != 2) {
                error();
            }

            int contentLength = conn.getContentLength();
            System.out.println("Content Lenght: " + contentLength);
            System.out.println("mURL" + mURL);
            // getContentLength() returns -1 when the server sends no length, which is caught here
            // along with 0.
            if (contentLength < 1) {
                error();
                displayText(mActivity.getResources().getString(
                        R.string.no_content));
                restart();
            }

            // -1 means the size is not yet known; on a later run the stored size is kept and the
            // probe only confirms the server is reachable.
            if (mFileSize == -1) {
                mFileSize = contentLength;
                maxVolume = formatVolume(mFileSize);
                System.out.println("File size: " + mFileSize);
                if (isSpaceAvailable()) {
                    stateChanged();

                } else {
                    displayText(mActivity.getResources().getString(
                            R.string.no_space));
                    error();
                }
            }

            if (mState == 0) {

                // An empty list means a first start; otherwise the workers already exist and only
                // unfinished ones restart.
                if (mListDownloadThread.size() == 0) {
                    final int MIN_DOWNLOAD_SIZE = 1024 * 1024;
                    final int BLOCK_SIZE = 4096;
                    System.out.println("Minimum download size: "
                            + MIN_DOWNLOAD_SIZE);
                    // Parts are rounded to 4096-byte multiples: 10,000,000 bytes over 3
                    // connections gives 10,000,000/3/4096 ≈ 813.8, rounded to 814, so partSize =
                    // 3,334,144.
                    if (mFileSize > MIN_DOWNLOAD_SIZE) {
                        System.out.println("Num of connections: "
                                + mNumConnections);
                        System.out.println("size of file: " + mFileSize);
                        System.out.println("Block size: " + BLOCK_SIZE);
                        // (1)calc the size of part (multiple of BLOCK_SIZE)
                        int partSize = Math.round((float) mFileSize / mNumConnections
                                / (float) BLOCK_SIZE)
                                * BLOCK_SIZE;

                        // (2)return start and end point of each parts
                        int startByte = 0;
                        int endByte = partSize - 1;
                        System.out.println("End Byte is: " + endByte);
                        Log.e("", "End Byte is:and actual " + endByte + "  "+mFileSize);
                        HttpDownloadThread mThread = new HttpDownloadThread(1,
                                mURL, getFileFromSdcard(), startByte, endByte);
                        mListDownloadThread.add(mThread);

                        int i = 2;
                        // Continuing the example, ranges are 0..3,334,143, 3,334,144..6,668,287
                        // and 6,668,288..10,002,431; the loop stops once endByte reaches mFileSize
                        // - 1, so the last range may run past the file's end.
                        while (endByte < mFileSize - 1) {
                            Log.e("", "End Byte is innner: " + endByte);
                            startByte = endByte + 1;
                            endByte += partSize;
                            Log.e("", "End Byte is innner after added partsize: " + endByte);

                            mThread = new HttpDownloadThread(i, mURL,
                                    getFileFromSdcard(), startByte, endByte);
                            mListDownloadThread.add(mThread);
                            i++;
                        }
                    } else {
                        // (1)just dowload this file by one thread
                        HttpDownloadThread mThread = new HttpDownloadThread(1,
                                mURL, getFileFromSdcard(), 0, mFileSize);
                        // A file of at most 1 MiB (1,048,576 bytes) gets one worker starting at
                        // byte 0.
                        mListDownloadThread.add(mThread);
                    }
                } else {

                    for (int i = 0; i < mListDownloadThread.size(); i++) {
                        if (!mListDownloadThread.get(i).isFinished()) {
                            mListDownloadThread.get(i).download();
                        }
                    }
                }

                // waitFinish() blocks on each worker in turn, so this loop returns only after all
                // of them have stopped.
                for (int i = 0; i < mListDownloadThread.size(); i++) {
                    mListDownloadThread.get(i).waitFinish();
                }
                // Checked again because a worker's error() or a pause may have changed mState
                // while waiting.
                if (mState == 0) {
                    setState(2);
                    System.out.println("HttpDownloader : Download Completed : ");
                }
            }
        } catch (UnknownHostException e) {
            error();
            e.printStackTrace();
            displayText(mActivity.getResources().getString(R.string.unknown_host));
            restart();
        } catch (SocketTimeoutException e) {
            error();
            e.printStackTrace();
            displayText(mActivity.getResources().getString(R.string.time_out));
            restart();
        } catch (Exception e) {
            error();
            e.printStackTrace();
        } finally {
            // Only the probe connection is closed here; each worker opens its own connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean isSpaceAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Free bytes = available blocks × block size, done in double so the product of two ints
        // cannot overflow.
        double sdAvailSize = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();


        return (sdAvailSize > (double) mFileSize);
    }

    /**
     * Download Thread
     */

    private class HttpDownloadThread extends DownloadThread {

        /**
         * One worker per inclusive byte range [startByte, endByte] of the output file.
         */
        public HttpDownloadThread(int threadID, URL url, File outputFile,
                                  int startByte, int endByte) {
            super(threadID, url, outputFile, startByte, endByte);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile randOut = null;
            BufferedInputStream bufIn = null;

            try {

                conn = (HttpURLConnection) mURL.openConnection();
                // HTTP byte ranges are inclusive at both ends, so "0-4095" asks for 4096 bytes.
                String byteRange = mStartByte + "-" + mEndByte;
                conn.setRequestProperty("Range", "bytes=" + byteRange);
                System.out.println("bytes=" + byteRange);
                conn.connect();

                // A worker that does not start at 0 needs 206 Partial Content; a 200 reply would
                // carry the whole file from byte 0, not the requested range.
                if ((conn.getResponseCode() / 100) != 2
                        || (mStartByte != 0
                        && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)) {
                    error();
                }

                // Each worker opens its own handle on the shared file and seeks to its start, so
                // the disjoint ranges can be written at the same time.
                randOut = new RandomAccessFile(mOutputFile, "rw");
                randOut.seek(mStartByte);
                bufIn = new BufferedInputStream(conn.getInputStream());

                // constrain:
                // (1)block size or
                // (2)(mEndByte - mStartByte + 1)

                while ((mState == 0)) {

                    byte data[] = null;

                    // Reads go in chunks of up to 4096 bytes, shrinking for the tail so no read
                    // goes past mEndByte; with 1,000 bytes left the buffer is 1,000 bytes.
                    if (mEndByte - mStartByte + 1 > 4096) {
                        data = new byte[4096];
                    } else if (mEndByte - mStartByte + 1 > 0) {
                        System.out.println("new byte " + (mEndByte - mStartByte + 1)
                                + " : " + mThreadID);
                        data = new byte[mEndByte - mStartByte + 1];
                    } else {
                        // Nothing left in the range, so the worker has finished its part.
                        break;
                    }
                    int numRead = bufIn.read(data);
                    // read() returns -1 when the stream ends, which also ends the loop.
                    if (numRead <= 0)
                        break;
                    randOut.write(data, 0, numRead);
                    // mStartByte serves as the progress cursor, so a later run of this worker
                    // builds its Range header from the first byte not yet written.
                    mStartByte += numRead;

                    // notify and update that downloaded a part
                    downloaded(numRead);
                    stateChanged();
                }

                // The worker counts as finished only if it was not stopped by an error or a state
                // change.
                if (mState == 0) {
                    mIsFinished = true;
                    System.out.println("Download Completed : " + mThreadID);
                }

            } catch (IOException e) {
				error();
				e.printStackTrace();
				
				// The kind of failure is found by matching the exception message text, not the
				// exception type.
				String errorMessage = e.getMessage();
				if(errorMessage != null && errorMessage.contains("No space"))
				{
					// The handler is bound to the Looper of the thread that built this
					// HttpDownloader, so these messages are handled there and not on the worker
					// thread.
					Message msg = new Message();
					msg.what = ERROR_NO_SPACE;
					mHandler.sendMessage(msg);
				}
				
				else if(errorMessage != null && errorMessage.contains("Connection timed out"))
				{
					Message msg = new Message();
					msg.what = ERROR_CONNECTION_TIMED_OUT;
					mHandler.sendMessage(msg);
				}
            } catch (Exception e) {
                error();
                e.printStackTrace();

            } finally {
                if (randOut != null)
                    try {
                        randOut.close();
                    } catch (IOException e) {
                    }
                if (bufIn != null)
                    try {
                        bufIn.close();
                    } catch (IOException e) {
                    }
            }
            System.out.println("End thread " + mThreadID);
        }

    }

    /**
     * Toasts must be shown on the UI thread, so the call is posted through runOnUiThread from any
     * thread.
     */
    private void displayText(final String message) {
        this.mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void restart() {
        // No restart action is performed.
    }

    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Both error branches drop any pending delayed message 0 from sleep() before showing
            // their toast.
            if(msg.what == ERROR_NO_SPACE)
			{
            	removeMessages(0);
            	displayText(mActivity.getResources().getString(R.string.no_space));
            	restart();
			}

            else if(msg.what == ERROR_CONNECTION_TIMED_OUT)
            {
            	removeMessages(0);
            	displayText(mActivity.getResources().getString(R.string.time_out));
            	restart();
            }

            // resume() runs for every message, including the error codes and the delayed 0 from
            // sleep().
            HttpDownloader.this.resume();
        }

        /**
         * Replaces any pending delayed message with one that calls resume() after delayMillis.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

    }

}
