/*
 * Builds a single ProgressDialog in the dark device theme when constructed, then shows or hides it
 * through guarded calls.
 */
package com.bridano.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Wraps a ProgressDialog showing a message; cancelable, but not by touching outside.
 */
public class CustomProgressDialog {

	private String mMsg;
	private Context mCon;

	private ProgressDialog d;

	public CustomProgressDialog(final Context context, final String msg,
			DialogInterface.OnCancelListener cancelListener) {

		this.mCon = context;
		this.mMsg = msg;

		d = new ProgressDialog(mCon, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		d.setMessage(mMsg);
		d.setCanceledOnTouchOutside(false);
		d.setCancelable(true);
		// The listener may be null, as BaseAsyncTask passes it; in that case a back-press cancel
		// just closes the dialog.
		d.setOnCancelListener(cancelListener);
	}

	/**
	 * The isShowing check means repeated calls do not show it twice.
	 */
	public void showDialog() {
		if (!d.isShowing()) {
		d.show();
		}
	}

	public void dismissDialog() {
		if (d.isShowing()) {
		d.dismiss();
		}
	}

	/**
	 * Unlike dismissDialog, this calls dismiss without first checking isShowing.
	 */
	public void dismis() {
		d.dismiss();
	}

}
