package com.bridano.callbacks;

/**
 * 
 * Interface api to callback a listener when a dialog positive and negative
 * respective buttons are clicked
 * 
 */
public interface IDialogButtonsCallBack {
	/**
	 * Both button callbacks take no arguments, so no dialog input is passed along.
	 */
	public void positiveButtonClickCallBack();

	public void negativeButtonClickCallBack();

}
