/*
 * Base for adapters of a sectioned list with optional paging. getView gets the row from the
 * subclass, then uses the SectionIndexer methods to tell it whether that row opens its section.
 * When the last row is bound, it asks for the next page.
 */
package com.bridano.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Base adapter of a sectioned CustomListView. Subclasses make the row views (getAmazingView), show
 * or hide a row's own section header (bindSectionHeader) and fill the list's pinned header
 * (configurePinnedHeader). Rows may come in pages: when the last row is shown, the next page is
 * asked for once, and again only after a page has added rows.
 */
public abstract class CustomListAdapter extends BaseAdapter implements SectionIndexer {

	/** The page the rows shown so far belong to; the first page is 1. */
	private int mPage = 1;

	/** Row count when the last page was asked for. */
	private int mRequestedAtCount = 0;

	protected abstract void onNextPageRequested(int page);

	/**
	 * @param displaySectionHeader true for the first row of a section, which shows the header
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * Fills the pinned header for the section of the given first visible row. alpha (0-255) falls
	 * as the header is pushed up by the next section.
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// bindSectionHeader gets true when the first position of this row's section is this row.
		// With sections starting at 0 and 5, rows 0 and 5 get true and rows 1 to 4 get false.
		View res = getAmazingView(position, convertView, parent);

		int section = getSectionForPosition(position);
		bindSectionHeader(res, position, getPositionForSection(section) == position);

		// Example: with 20 rows, binding row 19 records 20 and asks for page 2. Binding row 19
		// again asks for nothing. Page 3 is asked for only when a larger last row is bound after
		// more rows arrive, and if a page adds no rows, no further page is asked for.
		if (position == getCount() - 1 && getCount() > mRequestedAtCount) {
			mRequestedAtCount = getCount();
			mPage++;
			onNextPageRequested(mPage);
		}
		return res;
	}
}
