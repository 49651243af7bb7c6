/*
 * Adapts a list of Info records to two-line rows, with each record's system name as the title and
 * its city as the subtitle. Row views are recycled through a ViewHolder tag. The list is held by
 * reference, so changes to it show once the adapter is told of them.
 */
package com.bridano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.model.Info;

import java.util.ArrayList;

/**
 * List of the TV service providers found for a postal code: the provider's system name over its
 * city. Row positions are list indexes.
 */
public class MyListAdapter extends BaseAdapter {

	private ArrayList<Info> infoList;

	private LayoutInflater inflater;

	public MyListAdapter(ArrayList<Info> list, Context con) {
		infoList = list;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup list) {
		ViewHolder mholder = null;

		// A new row is inflated only when there is none to recycle; its two TextViews are looked
		// up once and kept in the tag.
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_two, null);
			mholder.title = (TextView) convertView.findViewById(R.id.item_name_tv);
			mholder.subTitle = (TextView) convertView.findViewById(R.id.item_sub_name_tv);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		Info info = infoList.get(pos);
		mholder.title.setText(info.getSystemName());
		mholder.subTitle.setText(info.getCity());
		// Visibility is set on every bind, so the subtitle shows even if the layout hides it by
		// default.
		mholder.subTitle.setVisibility(View.VISIBLE);

		return convertView;
	}

	class ViewHolder {
		TextView title, subTitle;
	}
}
