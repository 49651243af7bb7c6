/*
 * Shows one row per entry of a device map, finding each row's key by position in the address list
 * passed in, with repeats kept as given. Each row shows the string at index 0 as the title and
 * index 1 as the connection type. A single icon is red with tag 0 when the type is "None" in any
 * case, and blue with tag 1 for any other value.
 */
package com.bridano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.network.TagConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class for ListView.
 */

public class CopyOfBlutoothConnsAdapter extends BaseAdapter implements TagConstants {

	private Context mContext = null;
	private HashMap<String, ArrayList<String>> DeviceListHashMap = null;

	private ArrayList<String> mLeDevicesAddress;

	public CopyOfBlutoothConnsAdapter(Context context,
			HashMap<String, ArrayList<String>> DeviceListHashMap,
			ArrayList<String> mLeDevicesAddress) {
		this.mContext = context;
		this.DeviceListHashMap = DeviceListHashMap;
		this.mLeDevicesAddress = mLeDevicesAddress;
		Log.e("hi", "<---DeviceListHashMap BlutoothConnsAdapter--->"+this.DeviceListHashMap.toString());
		Log.e("hi", "<---mLeDevicesAddress BlutoothConnsAdapter--->"+this.mLeDevicesAddress.toString());
	}

	@Override
	public int getCount() {

		return DeviceListHashMap.size();
	}

	@Override
	public Object getItem(int id) {

		return null;
	}

	@Override
	public long getItemId(int id) {

		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup list) {

		ViewHolder mHolder = new ViewHolder();
		// The key is read before any view work, so every position below the map size must also be
		// a valid index into the address list, or get throws IndexOutOfBoundsException.
		final String Key = mLeDevicesAddress.get(pos);

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_bluth_conns, null);

			mHolder.mBluthConnItemTitle = (TextView) convertView
					.findViewById(R.id.blut_conn_title);

			mHolder.mBluthConnItemIcon = (ImageView) convertView
					.findViewById(R.id.blut_conn_icon);
			mHolder.mBluthConnType = (TextView) convertView
					.findViewById(R.id.blut_conn_type);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (DeviceListHashMap != null) {
			// The map must hold an entry for every address shown, with at least two strings, or
			// the get chain throws.
			mHolder.mBluthConnItemTitle.setText(DeviceListHashMap
					.get(Key).get(0));
			
			mHolder.mBluthConnType.setText(DeviceListHashMap.get(Key).get(1));
			Log.e("hi", "<---getView DeviceListHashMap.get(Key).get(1)--->"+DeviceListHashMap.get(Key).get(1));
			// Anything other than "None", including unknown values, counts as connected, e.g.
			// "Audio" gives the blue icon and tag 1.
			if(DeviceListHashMap.get(Key).get(1).equalsIgnoreCase("None"))
			{
				 mHolder.mBluthConnItemIcon.setTag(0);
				 mHolder.mBluthConnItemIcon.setImageResource(R.drawable.wifi_remote_red);
			}
			else
			{
				 mHolder.mBluthConnItemIcon.setTag(1);
				 mHolder.mBluthConnItemIcon.setImageResource(R.drawable.wifi_remote_blue);
			}

		}

		return convertView;
	}

	class ViewHolder {

		TextView mBluthConnItemTitle = null,mBluthConnType=null;
		ImageView mBluthConnItemIcon = null;
	}
}
