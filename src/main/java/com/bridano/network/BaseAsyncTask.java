/*
 * Runs one HTTP GET off the UI thread and hands the outcome to a ProcessCompleted listener on the
 * UI thread. onPreExecute creates a progress dialog and shows it unless told not to.
 * doInBackground checks connectivity, then either fetches XML and feeds it through the SaxHandler,
 * or fetches plain text when no handler is given. onPostExecute dismisses the dialog and calls
 * setOnProcessComplete with the response, the caller's case value, the result code and the
 * handler. A single static DefaultHttpClient is shared by every task for the text path.
 */
package com.bridano.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;

import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Base AsyncTask that performs a GET request, parses XML responses with the
 * given SaxHandler and reports the result to a ProcessCompleted listener.
 */
public class BaseAsyncTask extends AsyncTask<Void, Void, Integer> implements TagConstants {

	/**
	 * Static and shared by all tasks; getDefaultHttpClient creates it lazily and never replaces it
	 * once it is set.
	 */
	public static DefaultHttpClient conn=null;

	private Activity mContext = null;

	private CustomProgressDialog mProgressDialog = null;
	private String response = null;
	private ProcessCompleted mProcessCompleted = null;
	private String reqUrl = null;
	private SaxHandler mHandler;
	private boolean isProgressNotRequired = false;
	private String status_message=null;
	/**
	 * Every new task calls getDefaultHttpClient while it is being built, so the first task creates
	 * the shared client and later tasks reuse it.
	 */
	private HttpClient httpClient = getDefaultHttpClient();
	private int resultCase;
	
	public BaseAsyncTask(Activity context, ProcessCompleted listener, String url, int caseValue,
			SaxHandler handler) {

		this.mContext = context;
		this.reqUrl = url;
		this.mProcessCompleted = listener;
		this.resultCase = caseValue;
		this.mHandler = handler;
	}
	/**
	 * Casts the Activity to ProcessCompleted, so an Activity that does not implement that
	 * interface throws ClassCastException here.
	 */
	public BaseAsyncTask(Activity context, String url, int caseValue,SaxHandler handler){
		this.mContext = context;
		this.reqUrl = url;
		this.mProcessCompleted = (ProcessCompleted)context;
		this.resultCase = caseValue;
		this.mHandler = handler;
	}
	
	public BaseAsyncTask(Activity context, String url, int caseValue,SaxHandler handler,boolean isProgressNotRequired){
		this.mContext = context;
		this.reqUrl = url;
		this.mProcessCompleted = (ProcessCompleted)context;
		this.resultCase = caseValue;
		this.mHandler = handler;
		this.isProgressNotRequired = isProgressNotRequired;
	}

	/**
	 * resultCase is not set here, so it stays 0 and the listener receives 0 as the case value.
	 */
	public BaseAsyncTask(Activity context, String url,
			SaxHandler saxHandler) {

		this.mContext = context;
		this.reqUrl = url;
		this.mHandler = saxHandler;
		this.mProcessCompleted = (ProcessCompleted) context;
	}

	public String getStatus_message() {
		return status_message;
	}

	public void setStatus_message(String status_message) {
		this.status_message = status_message;
	}
	
	/**
	 * Builds the client once, with HTTP/1.1, UTF-8 content, and 60000 ms limits both for
	 * connecting and for waiting on data.
	 */
	public synchronized DefaultHttpClient getDefaultHttpClient(){
		try{
			if(conn == null){
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);	
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 60000;
				HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);

				conn = new DefaultHttpClient(httpParameters);

				// Redirects are not followed
				conn.setRedirectHandler(new RedirectHandler() {

					// Returning false means redirects are never followed, so a 3xx reply reaches
					// the caller as it is.
					public boolean isRedirectRequested(HttpResponse response, HttpContext httpcontext) {
						return false;
					}

					public URI getLocationURI(HttpResponse response, HttpContext httpcontext) {
						return null;
					}

				});
			}
		}catch(Exception e){

		}
		// Returns null if building the client threw, because the exception above is dropped.
		return conn;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created only for a live Activity, even when it will not be shown, so
		// onPostExecute can find it; the isFinishing check keeps it off a closing Activity.
		if (mProgressDialog == null  && mContext!=null && !mContext.isFinishing()) {
			mProgressDialog = new CustomProgressDialog(mContext,
					"Loading..", null);
			if(!isProgressNotRequired){
				mProgressDialog.showDialog();
			}
		}
	}

	@Override
	protected Integer  doInBackground(Void... params) {
	
		try {
			// Result codes: 3 means there is no network and nothing was sent, 2 means the XML path
			// threw, and 1 means the request ran; the text path catches its own errors, so it
			// still reports 1.
			if(! Singleton.getInstance().networkStatus(mContext)) {
				return 3;
			} else if(mHandler != null){
				response = httpRequestXML(reqUrl);
			}else{
				response = httpRequestJSON(reqUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Dismissal mirrors onPreExecute: it is skipped when the dialog was never shown or when
		// the Activity is finishing.
		if (mProgressDialog != null && mContext!=null && !mContext.isFinishing() && !isProgressNotRequired) {
			mProgressDialog.dismissDialog();
		}
		Log.e("","--onPostExecute---response--------"+response);
		// The listener is called on every outcome; response stays null for codes 3 and 2, and
		// whenever the text path returns nothing.
		mProcessCompleted.setOnProcessComplete(response, resultCase, result,
				mHandler);
	}
	
	
	private String httpRequestXML(String reqUrl) throws Exception {
		
		// This path uses a new client with library defaults instead of the shared one, so the
		// 60000 ms limits and the no-redirect rule set above do not apply here.
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httppost = new HttpGet(reqUrl);
		HttpResponse response = httpclient.execute(httppost);    //Отпраляем данные
		InputStream is = response.getEntity().getContent();              //Получаем ответ
		int bytes_read;

		Logger.log("Final result is "+ is);
		StringBuilder sb = new StringBuilder();
		byte[] buffer = new byte[512];

		// Keeps reading until read returns 0 or -1 and appends each chunk as a String.
		while ((bytes_read = is.read(buffer, 0, buffer.length)) > 0) {
			sb.append(new String(buffer, 0, bytes_read));	
		}

		Logger.log("RESULT 11 before " + sb);

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// Parsing fills the handler's own lists as a side effect; the caller reads them from the
		// handler passed back in setOnProcessComplete.
		xr.setContentHandler(mHandler);


		InputSource is1= new InputSource();
		is1.setCharacterStream(new StringReader(sb.toString()));
		// A malformed document throws here, and doInBackground turns that into result code 2.
		xr.parse(is1);

		Logger.log("RESULT before " + sb);
		String r = sb.toString();
		return r;
	}

	private String httpRequestJSON(String reqUrl) {
		try {
			String response = null;
			try{
				HttpGet httppost = new HttpGet(reqUrl);
				HttpResponse httpResponse = httpClient.execute(httppost);
				// Status 408 and 404 return fixed messages as the response, 200 and 202 read the
				// body, and any other status leaves response null.
				switch (httpResponse.getStatusLine().getStatusCode()) {
					case 408:
						return "Server timed out.";
					case 404:
						return "Server not reachable.";
					case 200:
					case 202:
						int bytes_read;
						InputStream is = httpResponse.getEntity().getContent();
						Logger.log("Final result is "+ is);

						StringBuilder sb = new StringBuilder();
						byte[] buffer = new byte[1024];

						// Reads 1024-byte chunks until read returns 0 or -1.
						while ((bytes_read = is.read(buffer, 0, buffer.length)) > 0){
							sb.append(new String(buffer, 0, bytes_read));
						}
						Log.e("","httpRequestJSON"+sb.toString());
						response = sb.toString();
				} 
			} catch (UnknownHostException e) {
				// Network errors become the same fixed messages used for the status codes, so the
				// listener gets text instead of an exception.
				e.printStackTrace();
				return "Server not reachable.";
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				return "Server timed out.";
			} catch (Exception e) {
				// Other failures are printed and fall through to return whatever response was set,
				// which is null unless the body was read.
				e.printStackTrace();
			}
			return  response;
		} finally {
			// Runs on every return, including the early ones, and drops expired pooled connections
			// from the shared client.
			getDefaultHttpClient().getConnectionManager().closeExpiredConnections();
		}
	}

}
