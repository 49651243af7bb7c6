package com.bridano.callbacks;

/**
 * Callback to check whether particular fragment is visible to user or not
 * 
 */
public interface IVisibleFragment {
	/**
	 * method gets invoked when the fragment becomes visible to user
	 */
	public void fragmentBecameVisible();
}
