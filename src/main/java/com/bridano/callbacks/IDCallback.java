/*
 * Declares one no-argument callback, getIDCallBack, that returns nothing.
 */
package com.bridano.callbacks;

public interface IDCallback {
	public void getIDCallBack();
}
