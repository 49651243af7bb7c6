package com.bridano.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bridano.R;

import java.util.ArrayList;

/**
 * Single-select list of sorted strings for an IndexListView. Its sections are "#" (items not
 * starting with a letter) and A to Z. Row positions are list indexes.
 */
public class SimpleAdapter extends BaseAdapter implements SectionIndexer {

	private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private ArrayList<String> dataList;

	private LayoutInflater inflater;

	public SimpleAdapter(ArrayList<String> al, Context con) {
		dataList = al;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup list) {
		ViewHolder mholder = null;

		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_two, null);
			mholder.title = (TextView) convertView.findViewById(R.id.item_name_tv);
			mholder.subTitle = (TextView) convertView.findViewById(R.id.item_sub_name_tv);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		mholder.title.setText(dataList.get(pos));
		mholder.subTitle.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		TextView title, subTitle;
	}

	@Override
	public Object[] getSections() {
		String[] sectionsArr = new String[SECTIONS.length()];
		for (int i = 0; i < SECTIONS.length(); i++)
			sectionsArr[i] = "" + SECTIONS.charAt(i);
		return sectionsArr;
	}

	/**
	 * First row of the section or, as the list is sorted, of the next section that has rows; the
	 * last row when no later section has any.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) >= section) {
				return i;
			}
		}
		return getCount() - 1;
	}

	@Override
	public int getSectionForPosition(int pos) {
		String initial = dataList.get(pos).substring(0, 1).toUpperCase();
		for (int i = 1; i < SECTIONS.length(); i++) {
			if (StringMatcher.match(initial, SECTIONS.substring(i, i + 1))) {
				return i;
			}
		}
		// digits and signs
		return 0;
	}
}
