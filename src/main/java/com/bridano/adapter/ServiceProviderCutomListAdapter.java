package com.bridano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.model.CodeItem;

import java.util.ArrayList;

/**
 * List of CodeItems shown by their function names (a device's functions, a receiver's inputs).
 * Row positions are list indexes.
 */
public class ServiceProviderCutomListAdapter extends BaseAdapter {

	private ArrayList<CodeItem> dataList;

	private LayoutInflater inflater;

	public ServiceProviderCutomListAdapter(ArrayList<CodeItem> list, Context con) {
		dataList = list;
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
		mholder.title.setText(dataList.get(pos).getFunction());
		mholder.subTitle.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		TextView title, subTitle;
	}
}
