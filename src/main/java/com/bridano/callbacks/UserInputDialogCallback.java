/*
 * Dialog listener where save passes the chosen item string and cancel passes nothing.
 */
package com.bridano.callbacks;

public interface UserInputDialogCallback 
{
	public void onDialogItemSave(String itemClicked);
	public void onDialogItemCancel();

}
