/*
 * Shows a list of strings for picking an option, one per row in the list_item_two layout with the
 * subtitle always hidden. In delay mode each value gets a second or seconds suffix chosen by row
 * position. setData only swaps the list reference and does not notify observers of the change.
 */
package com.bridano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridano.R;

import java.util.ArrayList;

/**
 * Adapter class for ListView.
 */

public class OptionChooserListAdapter extends BaseAdapter {

	private Context mContext = null;

	private ArrayList<String> dataList;

	/**
	 * Created only when the context is non-null; getView inflates with it, so a null context
	 * leaves it null for new rows.
	 */
	private LayoutInflater inflater;

	public static final int ADAPTER_TYPE_NORMAL = 0;
	public static final int ADAPTER_TYPE_DELAY_IN_SECONDS = 1;

	private int mType = ADAPTER_TYPE_NORMAL;

	public OptionChooserListAdapter(ArrayList<String> al, Context con) {
		initAdapter(al, con);
	}

	/**
	 * mType is set after initAdapter runs. Any value other than ADAPTER_TYPE_NORMAL selects the
	 * seconds formatting.
	 */
	public OptionChooserListAdapter(ArrayList<String> al, Context con, int type) {
		initAdapter(al, con);
		mType = type;
	}

	private void initAdapter(ArrayList<String> al, Context con) {
		dataList = al;
		mContext = con;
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
		// dataList must be non-null; there is no empty fallback here or in getItem.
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
		ViewHolder mholder = null;

		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_two, null);
			initListItemViews(convertView, mholder);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		if (mType == ADAPTER_TYPE_NORMAL) {
			mholder.title.setText(dataList.get(pos));
			mholder.subTitle.setVisibility(View.GONE);
		} else {
			// The suffix follows position, not the value. Positions 0 to 3 get " second" and 4
			// onward get " seconds", so "1" at position 3 gives "1 second" and "5" at position 4
			// gives "5 seconds".
			if (pos < 4) {
				mholder.title.setText(dataList.get(pos)+" second");
			} else {
				mholder.title.setText(dataList.get(pos)+" seconds");
			}
			
			mholder.subTitle.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void initListItemViews(View convertView, ViewHolder mholder) {
		mholder.title = (TextView) convertView.findViewById(R.id.item_name_tv);
		mholder.subTitle = (TextView) convertView
				.findViewById(R.id.item_sub_name_tv);

	}

	class ViewHolder {
		TextView title, subTitle;
	}
}
