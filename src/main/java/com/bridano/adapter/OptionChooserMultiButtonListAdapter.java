/*
 * Shows a list of strings with a tick mark for multiple selection and provides letter sections for
 * fast scrolling. The public checkList holds the selected row positions. Callers change it, and
 * getView shows a tick and grey background for positions in it, or hides the tick and clears the
 * background otherwise. getPositionForSection scans the items for the first one that starts with a
 * section's letter.
 */
package com.bridano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bridano.R;

import java.util.ArrayList;

/**
 * Adapter class for ListView.
 */

public class OptionChooserMultiButtonListAdapter extends BaseAdapter implements
		SectionIndexer {

	private Context mContext = null;

	private ArrayList<String> dataList;

	private LayoutInflater inflater;

	public static final int ADAPTER_TYPE_NORMAL = 0;
	public static final int ADAPTER_TYPE_DELAY_IN_SECONDS = 1;

	private int mType = ADAPTER_TYPE_NORMAL;
	
	/**
	 * Holds row positions, not values. It is created empty in initAdapter and read on every bind;
	 * if set to null, getView leaves the tick and background as the recycled row had them.
	 */
	public ArrayList<Integer> checkList;

	public OptionChooserMultiButtonListAdapter(ArrayList<String> al, Context con) {
		initAdapter(al, con);
	}

	private void initAdapter(ArrayList<String> al, Context con) {
		dataList = al;
		mContext = con;
		checkList=new ArrayList<Integer>();
		if (mContext != null) {
			inflater = LayoutInflater.from(mContext);
		}
		Log.v("", "");
	}

	public void setData(ArrayList<String> list) {
		this.dataList = list;
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		// dataList must be non-null; getPositionForSection also loops over this count.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup list) {
		Log.e("", "cally");
		ViewHolder mholder = null;

		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_tick, null);
			initListItemViews(convertView, mholder);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}

			mholder.title.setText(dataList.get(pos));
			if (checkList!=null) {
				// contains takes an Object, so pos is boxed to Integer and matched by value.
				if (checkList.contains(pos)) {
					mholder.tick.setVisibility(View.VISIBLE);
					convertView.setBackgroundResource(R.color.grey_table_color);
					Log.e("", "checklist"+checkList+"position"+pos+"visible");
				}
				else
				{
					mholder.tick.setVisibility(View.GONE);

					Log.e("", "checklist"+checkList+"position"+pos+"invisible");
					// Resource 0 removes the background, so a recycled row that was selected loses
					// its grey.
					convertView.setBackgroundResource(0);
				}
			}

		return convertView;
	}

	private void initListItemViews(View convertView, ViewHolder mholder) {
		mholder.title = (TextView) convertView.findViewById(R.id.item_name_tv);
		mholder.tick = (ImageView) convertView
				.findViewById(R.id.item_tick);

	}

	class ViewHolder {
		TextView title;
		
		ImageView tick;
	}
	/**
	 * Twenty-one lowercase letters; j, k, w, x and y have no section, so items starting with them
	 * are never returned as a section's first position.
	 */
	private static String sections = "abcdefghilmnopqrstuvz";

	@Override
	public Object[] getSections() {

		// Each letter becomes its own one-character string, so section index i matches
		// sections.charAt(i) in getPositionForSection.
		String[] sectionsArr = new String[sections.length()];
		for (int i = 0; i < sections.length(); i++)
			sectionsArr[i] = "" + sections.charAt(i);

		return sectionsArr;
	}

	@Override
	public int getPositionForSection(int section) {
		int sectionPos = 0;
		// first item starting with the section letter, or 0 if none
		for (int i = 0; i < getCount(); i++) {
			// Items are lowercased before comparing, so "Zoom" matches section "z"; an empty item
			// makes charAt throw StringIndexOutOfBoundsException.
			String item = ((String) getItem(i)).toLowerCase();
			if (item.charAt(0) == sections.charAt(section)) {
				sectionPos = i;
				break;
			}
		}

		return sectionPos;
	}

	@Override
	public int getSectionForPosition(int pos) {
		// Every position reports section 0, whatever letter its item starts with.
		return 0;
	}

}
