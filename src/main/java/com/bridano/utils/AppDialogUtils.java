package com.bridano.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AppDialogUtils {
	private AppDialogUtils() {
	}

	private static AppDialogUtils singleton = null;
	private static String dialogTitle = "Bridano";
	private static String emptyMessage = "Empty Message";
	/**
	 * Static, and shared by all callers. Set when a custom dialog is shown and cleared only when
	 * its OK button is pressed.
	 */
	private static boolean isshowCustomDialog = false;
	

	/**
	 * Show Custom Dialog with Ok button text
	 * 
	 * @param msg
	 */
	public static void showCustomDialog(final Context context, String msg,String title) {
		isshowCustomDialog = true;
		// A null message or title falls back to the defaults above.
		String message = msg == null ? emptyMessage : msg;
		String dialogTitleText = title == null ? dialogTitle : title;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		// set dialog message
		alertDialogBuilder
				.setTitle(dialogTitleText)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								isshowCustomDialog = false;
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * This method will return true if custom dialog is showing
	 * 
	 * @return
	 */
	public boolean isshowCustomDialogShowing() {
		return isshowCustomDialog;
	}

	/**
	 * Global object of AppDialog utils
	 * 
	 * @return
	 */
	public static AppDialogUtils getObj() {
		// Lazily created without locking. The instance holds no state; the flag is static.
		if (singleton == null) {
			singleton = new AppDialogUtils();
		}
		return singleton;
	}

	/**
	 * This method will return the dialog of bridano using param as a msg and
	 * array of string as a button name.
	 * 
	 * @param msg
	 * @param options
	 * @return
	 */
	public AlertDialog getCustomDialog(final Context context, String msg,
			String[] options , final boolean shouldFinish) {
		String s = msg == null ? emptyMessage : msg;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// set title.
		alertDialogBuilder.setTitle(dialogTitle).setMessage(s)
				.setCancelable(false);
		// One option gives an OK-style button. With two options options[0] gets that button and
		// options[1] gets one which just dismisses. Any other count adds no button. A null
		// options array throws.
		if (options.length == 1 || options.length == 2) {
			alertDialogBuilder.setPositiveButton(options[0],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							if (shouldFinish) {
								((Activity)context).finish();
							}
						}
					});
		}
		if (options.length == 2) {
			alertDialogBuilder.setNegativeButton(options[1],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
		}
		AlertDialog alertDialog = alertDialogBuilder.create();
		return alertDialog;
	}
	
}
