/*
 * Declares one no-argument callback that fires when settings is clicked.
 */
package com.bridano.callbacks;

public interface ISettingsCallBack {
	public void onSettingsClickCallBack();
}
