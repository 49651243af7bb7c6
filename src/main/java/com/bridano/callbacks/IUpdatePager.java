package com.bridano.callbacks;

/**
 * The index is handed over as given; no bounds are defined here.
 */
public interface IUpdatePager {
	/**
	 * call back for fragments to perform operation to update the next view in
	 * pager
	 */
	public void updatePager(int index);
}
