package com.bridano.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * TouchListView for the devices list. Its rows have no grabber: while dragging is allowed (the
 * "reorder remotes" mode), touching a row anywhere starts dragging it. Its DropListener is
 * TouchListView.DropListener.
 */
public class DeviceDragAndDropListView extends TouchListView {

	private boolean mAllowDragging = false;

	public DeviceDragAndDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAllowDragging(boolean allowDragging) {
		mAllowDragging = allowDragging;
	}

	@Override
	protected boolean isDragStart(View row, int x, int y) {
		return mAllowDragging;
	}
}
