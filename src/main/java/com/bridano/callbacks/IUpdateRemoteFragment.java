/*
 * Declares a single no-argument update callback with no return value.
 */
package com.bridano.callbacks;

public interface IUpdateRemoteFragment {
	public void update();
}
