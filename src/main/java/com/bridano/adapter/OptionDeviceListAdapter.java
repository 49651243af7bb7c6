/*
 * Extends OptionChooserListAdapter with a second list of drawable ids and a row layout that puts
 * an icon beside the label. getView reads the label from the superclass's list and the icon from
 * its own list at the same position. Rows are recycled through a ViewHolder tag.
 */
package com.bridano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridano.R;

import java.util.ArrayList;

/**
 * List of device types, each with its icon: OptionChooserListAdapter's list and data with an icon row.
 * The labels and icon ids are parallel lists: the label at a position goes with the icon at the same
 * position. setData changes the labels; the icons stay.
 */
public class OptionDeviceListAdapter extends OptionChooserListAdapter {

	private ArrayList<Integer> iconList;

	private LayoutInflater inflater;

	/**
	 * icons must have at least as many entries as the label list, since getView indexes it with
	 * the same position.
	 */
	public OptionDeviceListAdapter(ArrayList<String> al, ArrayList<Integer> icons, Context con) {
		super(al, con);
		iconList = icons;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup list) {
		ViewHolder mholder = null;

		if (convertView == null) {
			mholder = new ViewHolder();
			// Uses its own inflater and row layout, not the superclass's row.
			convertView = inflater.inflate(R.layout.listitem_device, null);
			mholder.icon = (ImageView) convertView.findViewById(R.id.img);
			mholder.title = (TextView) convertView.findViewById(R.id.device_name);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		mholder.title.setText(getDataList().get(pos));
		mholder.icon.setImageResource(iconList.get(pos));

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
