/*
 * Declares one callback, startNext, which takes a boolean flag and a message string.
 */
package com.bridano.callbacks;

public interface IstartSetup {
	public void startNext(boolean prev, String msg);
}
