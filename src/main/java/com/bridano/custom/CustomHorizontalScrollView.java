/*
 * A HorizontalScrollView that passes each scroll change, with itself as the source, to one
 * optional ScrollViewListenerCallBack.
 */
package com.bridano.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.bridano.callbacks.ScrollViewListenerCallBack;

/**
 * HorizontalScrollView that reports its scroll changes to a ScrollViewListenerCallBack, so another
 * view can follow it.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private ScrollViewListenerCallBack mScrollViewListener = null;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListenerCallBack scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first, so the view's own scroll state is updated before the listener reads
		// it. The listener gets this view, so one callback can serve several scroll views.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
