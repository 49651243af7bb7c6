/*
 * Reports a clicked item to a listener as its view and list position.
 */
package com.bridano.callbacks;

import android.view.View;

public interface OnMacroDeleteActionListener {
	public void onItemClicked(View view,int position);  
}
