/*
 * Declares one no-argument callback, listupdated, that signals the list was updated.
 */
package com.bridano.callbacks;

public interface ITvGuideListPopulated {
	public void listupdated();
}
