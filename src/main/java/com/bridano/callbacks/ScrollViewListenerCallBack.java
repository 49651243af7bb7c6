package com.bridano.callbacks;

import com.bridano.custom.CustomHorizontalScrollView;
import com.bridano.custom.CustomScrollView;

/**
 * Interface api to report scroll changes of the custom scroll views
 */
public interface ScrollViewListenerCallBack {
	/**
	 * Overloaded per scroll view type; the argument's static type picks which method runs.
	 */
	public void onScrollChanged(CustomHorizontalScrollView scrollView, int x,
			int y, int oldx, int oldy);

	public void onScrollChanged(CustomScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
