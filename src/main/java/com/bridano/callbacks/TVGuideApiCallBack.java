/*
 * Reports completion of an API request as integer request-type and response codes.
 */
package com.bridano.callbacks;

public interface TVGuideApiCallBack {
	public void onApiCompletion(int requestType, int response);
}
