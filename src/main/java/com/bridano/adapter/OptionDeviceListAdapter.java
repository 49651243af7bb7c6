package com.bridano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridano.R;

import java.util.ArrayList;

/**
 * List of device types, each with its icon. The labels and icon ids are parallel lists: the label
 * at a position goes with the icon at the same position.
 */
public class OptionDeviceListAdapter extends BaseAdapter {

	private ArrayList<String> dataList;

	private ArrayList<Integer> iconList;

	private LayoutInflater inflater;

	public OptionDeviceListAdapter(ArrayList<String> al, ArrayList<Integer> icons, Context con) {
		dataList = al;
		iconList = icons;
		inflater = LayoutInflater.from(con);
	}

	/**
	 * Does not call notifyDataSetChanged; the caller has to do that to redraw. The icons stay.
	 */
	public void setData(ArrayList<String> list) {
		this.dataList = list;
	}

	public ArrayList<String> getDataList() {
		return dataList;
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
			convertView = inflater.inflate(R.layout.listitem_device, null);
			mholder.icon = (ImageView) convertView.findViewById(R.id.img);
			mholder.title = (TextView) convertView.findViewById(R.id.device_name);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		mholder.title.setText(dataList.get(pos));
		mholder.icon.setImageResource(iconList.get(pos));

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
