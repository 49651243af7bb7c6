/*
 * Receives the mail task's outcome: success, or failure with the exception text.
 */
package com.mail.crashtracking;

public interface LogUtilsCallback {
	public void sendingLogUtilsMailSuccess();
	public void sendingLogUtilsMailFailed(String error);
}
