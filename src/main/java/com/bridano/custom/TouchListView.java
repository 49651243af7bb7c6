package com.bridano.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bridano.R;

/**
 * ListView whose rows can be dragged to a new place. A drag starts when a row is touched on its
 * grabber (the item_macro_menu icon of a macro step row); a copy of the row follows the finger and,
 * when it is lifted over another row, the DropListener is told both positions. Nothing is dragged
 * without a DropListener.
 */
public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener = null;

	/** Position of the dragged row, or INVALID_POSITION when no drag is going on. */
	private int mDragPosition = INVALID_POSITION;
	private View mDragRow;
	private Bitmap mDragBitmap;
	/** Finger y, and its distance from the dragged row's top when the drag began. */
	private int mDragY, mDragOffset;
	private Paint mDragPaint = new Paint();

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragPaint.setAlpha(180);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	/**
	 * Whether a touch at (x, y) on the given row starts a drag: here, when it falls on the row's
	 * grabber.
	 */
	protected boolean isDragStart(View row, int x, int y) {
		View grabber = row.findViewById(R.id.item_macro_menu);
		if (grabber == null || grabber.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] rowLocation = new int[2];
		int[] grabberLocation = new int[2];
		row.getLocationOnScreen(rowLocation);
		grabber.getLocationOnScreen(grabberLocation);
		int left = grabberLocation[0] - rowLocation[0];
		int top = grabberLocation[1] - rowLocation[1];
		return x >= left && x < left + grabber.getWidth() && y >= top && y < top + grabber.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mDragPosition != INVALID_POSITION) {
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mDropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				View row = getChildAt(position - getFirstVisiblePosition());
				if (isDragStart(row, x - row.getLeft(), y - row.getTop())) {
					startDrag(position, row, y);
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int from = mDragPosition;
			int to = positionAt((int) ev.getY());
			stopDrag();
			if (to != from && mDropListener != null) {
				mDropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	private void startDrag(int position, View row, int y) {
		mDragPosition = position;
		mDragRow = row;
		mDragY = y;
		mDragOffset = y - row.getTop();
		mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mDragBitmap));
		// the copy stands in for the row while it moves
		row.setVisibility(View.INVISIBLE);
		invalidate();
	}

	private void stopDrag() {
		mDragRow.setVisibility(View.VISIBLE);
		mDragRow = null;
		mDragBitmap.recycle();
		mDragBitmap = null;
		mDragPosition = INVALID_POSITION;
		invalidate();
	}

	/**
	 * The visible row at height y; above the first row that is the first, below the last the last.
	 */
	private int positionAt(int y) {
		int count = getChildCount();
		for (int i = 0; i < count - 1; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getFirstVisiblePosition() + count - 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mDragRow.getLeft(), mDragY - mDragOffset, mDragPaint);
		}
	}
}
