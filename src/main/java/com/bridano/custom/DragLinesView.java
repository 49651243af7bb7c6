package com.bridano.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Full-size overlay shown while a remote button is dragged. It draws a line along each edge of the
 * dragged button across the whole layout, so the button can be lined up with the others.
 * 
 * The drag point is the button's bottom-right corner (see ViewDragShadowBuilder), so the button
 * spans from (x - width, y - height) to (x, y).
 */
public class DragLinesView extends View {

	private View mDraggedView;
	private Paint mPaint;
	private int mX, mY;

	public DragLinesView(Context context, View draggedView, int visibility, Paint paint) {
		super(context);
		mDraggedView = draggedView;
		mPaint = paint;
		// Start at the button's current place until the first drag location arrives
		mX = (int) draggedView.getX() + draggedView.getWidth();
		mY = (int) draggedView.getY() + draggedView.getHeight();
		setVisibility(visibility);
	}

	public void updateXY(int x, int y) {
		mX = x;
		mY = y;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = mX - mDraggedView.getWidth();
		int top = mY - mDraggedView.getHeight();
		int width = getWidth();
		int height = getHeight();

		// vertical lines through the left and right edges
		canvas.drawLine(left, 0, left, height, mPaint);
		canvas.drawLine(mX, 0, mX, height, mPaint);
		// horizontal lines through the top and bottom edges
		canvas.drawLine(0, top, width, top, mPaint);
		canvas.drawLine(0, mY, width, mY, mPaint);
	}
}
