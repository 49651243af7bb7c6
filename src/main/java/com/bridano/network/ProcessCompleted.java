package com.bridano.network;

/**
 * Callback through which BaseAsyncTask hands its result back to the caller.
 */
public interface ProcessCompleted {

	/**
	 * Called when the request has finished with the response,
	 * the caller's case value, the result code and the handler used.
	 */
	public void setOnProcessComplete(String response, int caseFrom,
			int isSuccess, SaxHandler mHandler);
}
