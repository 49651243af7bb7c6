/*
 * Single callback that passes an integer paint-area offset to show progress.
 */
package com.bridano.callbacks;

public interface IHeaderProgress {
	public void showProgress(int paintAreaOffset);
}
