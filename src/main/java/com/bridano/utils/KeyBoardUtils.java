/*
 * Hides the soft keyboard for the activity's focused view and does nothing when no view has focus.
 */
package com.bridano.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
	
	public static void hideKeyBoard(Activity context){
		InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
        // check if no view has focus:
        if(context.getCurrentFocus() != null){
        	// HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        	inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
}
