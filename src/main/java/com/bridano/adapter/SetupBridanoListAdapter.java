package com.bridano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.network.TagConstants;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * This class is used as adapter in bluetooth list.
 */
public class SetupBridanoListAdapter extends BaseAdapter implements TagConstants{
	
	private Context mContext = null;
	private HashMap<String, ArrayList<String>> DeviceListHashMap = null;
	private View.OnClickListener remoteClickListener = null;
	private ArrayList<String> mLeDevicesAddress;
	
	
	/**
	 * @param context
	 * @param list
	 * @param address
	 * @param listener
	 */
	public SetupBridanoListAdapter(Context context,
			HashMap<String, ArrayList<String>> list,
			ArrayList<String> address, View.OnClickListener listener) {
		mContext = context;
		DeviceListHashMap = list;
		mLeDevicesAddress = address;
		remoteClickListener = listener;
	}

	@Override
	public int getCount() {
		// Rows are counted from the map, but getView reads addresses by position, so the address
		// list needs at least as many entries as the map, and each address must be a key in the
		// map.
		return DeviceListHashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get particular address based on the position
		String address = mLeDevicesAddress.get(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The click listener is attached only when a row is inflated; recycled rows keep the
			// one they already have.
			convertView = inflater.inflate(R.layout.list_item_blutooth_setup,
					parent, false);
			convertView.setOnClickListener(remoteClickListener);
		}

		// get text view from the layout
		TextView textView = (TextView) convertView;
		if (DeviceListHashMap != null) {
			// get the device name using address
			textView.setText(DeviceListHashMap.get(address).get(0));

			// tag the item with its position and whether the device acts as a remote
			if (DeviceListHashMap.get(address).get(1)
					.equalsIgnoreCase("None")) {
				// Tags read "position flag", for example "3 0"; the flag is 1 only for types that
				// include Remote, and an unmatched type sets no tag.
				textView.setTag(position + " " + 0);

			} else if (DeviceListHashMap.get(address).get(1)
					.equalsIgnoreCase("Audio")) {
				textView.setTag(position + " " + 0);

			} else if (DeviceListHashMap.get(address).get(1)
					.equalsIgnoreCase("Remote")) {
				textView.setText("Connected");
				textView.setTag(position + " " + 1);

			} else if (DeviceListHashMap.get(address).get(1)
					.equalsIgnoreCase("Audio/Remote")) {
				textView.setTag(position + " " + 1);

			} else if (DeviceListHashMap.get(address).get(1)
					.equalsIgnoreCase("Remote/Audio")) {
				textView.setTag(position + " " + 1);
			}
		}
		return convertView;
	}
}
