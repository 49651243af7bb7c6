/*
 * Builds a drag shadow that is a bitmap snapshot of the given view, the same size as the view.
 */
package com.bridano.custom;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.bridano.utils.AppUtils;

public class ViewDragShadowBuilder extends View.DragShadowBuilder {
	View v;
	float x, y;

	public ViewDragShadowBuilder(View v) {
		super(v);
		this.v = v;
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		super.onDrawShadow(canvas);
		// Drawn at the origin, filling the canvas sized in onProvideShadowMetrics.
		canvas.drawBitmap(AppUtils.getBitmapFromView(v), 0, 0, null);
	}
	
	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
		super.onProvideShadowMetrics(shadowSize, touchPoint);

		// Shadow has the full size of the view; touch point at its bottom-right corner
		shadowSize.set(v.getWidth(), v.getHeight());
		// Example: a 200x80 view gives a 200x80 shadow touched at (200, 80).
		touchPoint.set(v.getWidth(), v.getHeight());
	}
}
