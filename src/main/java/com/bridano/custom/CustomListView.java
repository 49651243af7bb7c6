/*
 * A ListView that draws a pinned header view over its rows for a CustomListAdapter. The header is
 * measured and laid out with the list, then drawn after the rows in dispatchDraw. There the
 * adapter fills it for the section of the first visible row, and it is shifted up and faded as the
 * next section reaches the top.
 */
package com.bridano.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of a CustomListAdapter that keeps the header of the top section pinned above the rows.
 * The last row of a section pushes the header up as the next section's header comes near.
 */
public class CustomListView extends ListView {

	private View mHeaderView = null;
	private int mHeaderWidth, mHeaderHeight;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		// The header is not added as a child; requestLayout makes onMeasure and onLayout size it.
		mHeaderView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measured with the list's own specs, so its width follows the list.
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after super, so the header paints over the rows.
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		// Nothing is drawn without a header, a CustomListAdapter or visible rows; a negative
		// section also skips it.
		if (mHeaderView == null || !(adapter instanceof CustomListAdapter) || getChildCount() == 0) {
			return;
		}
		CustomListAdapter sectionAdapter = (CustomListAdapter) adapter;
		int position = getFirstVisiblePosition();
		int section = sectionAdapter.getSectionForPosition(position);
		if (section < 0) {
			return;
		}

		// The first row of the next section pushes the header up
		int top = 0;
		int alpha = 255;
		int nextSectionPosition = sectionAdapter.getPositionForSection(section + 1);
		// The header moves only when the top row is the last of its section. For example, a header
		// height of 40 and a row bottom at 30 give top -10 and alpha 255 * 30 / 40 = 191.
		if (nextSectionPosition == position + 1) {
			int bottom = getChildAt(0).getBottom();
			if (bottom < mHeaderHeight) {
				top = bottom - mHeaderHeight;
				alpha = 255 * (mHeaderHeight + top) / mHeaderHeight;
			}
		}

		sectionAdapter.configurePinnedHeader(mHeaderView, position, alpha);
		// a new title may need a new size
		if (mHeaderView.isLayoutRequested()) {
			// Remeasured to the list's exact width and at most its height, then laid out again at
			// the top left.
			measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
		}

		// The canvas is restored after the shift, so the offset does not carry into later drawing.
		canvas.save();
		canvas.translate(0, top);
		mHeaderView.draw(canvas);
		canvas.restore();
	}
}
