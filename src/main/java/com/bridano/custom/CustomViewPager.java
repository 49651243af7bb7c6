package com.bridano.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by touch can be switched off, for instance while a remote's buttons are
 * being dragged. Pages can still be changed with setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

	private boolean mSwipeable = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeable(boolean swipeable) {
		mSwipeable = swipeable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When off, touches go to the page's own views only.
		return mSwipeable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mSwipeable && super.onTouchEvent(ev);
	}
}
