/*
 * Backs a list of Bluetooth device rows with a map from device address to a string list, where
 * index 1 holds the connection type and index 2 the display name. The constructor removes repeated
 * addresses from the given list. getView uses that deduplicated list to turn a row position into a
 * map key, then shows the name, the type text and red or coloured audio and remote icons. Every
 * row shares the two click listeners passed in, so handlers tell rows apart by the "<position>
 * <flag>" tag that getView writes on the remote button.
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

public class BlutoothConnsAdapter extends BaseAdapter implements TagConstants {

	private Context mContext = null;
	/**
	 * Keyed by device address. Each value must hold at least three strings, since getView reads
	 * indexes 1 and 2 for any address it shows. The constructor calls toString on this map, so it
	 * must not be null there.
	 */
	private HashMap<String, ArrayList<String>> DeviceListHashMap = null;

	private ArrayList<String> mLeDevicesAddress;
	/**
	 * Deduplicated copy built in the constructor; mLeDevicesAddress is then set to this same list
	 * object.
	 */
	private ArrayList<String> mLeDevicesAddressTemp;

	private View.OnClickListener remoteClickListener = null;
	private View.OnClickListener musicClickListener = null;

	public BlutoothConnsAdapter(Context context,
			HashMap<String, ArrayList<String>> DeviceListHashMap,
			ArrayList<String> mLeDevicesAddress,
			View.OnClickListener remoteClickListener,
			View.OnClickListener musicClickListener) {
		this.mContext = context;
		this.DeviceListHashMap = DeviceListHashMap;

		mLeDevicesAddressTemp = new ArrayList<String>();

		// keep each address only once
		for (int i = 0; i < mLeDevicesAddress.size(); i++) {
			if (!mLeDevicesAddressTemp.contains(mLeDevicesAddress.get(i))) {
				mLeDevicesAddressTemp.add(mLeDevicesAddress.get(i));
			}
		}

		this.mLeDevicesAddress = mLeDevicesAddressTemp;
		this.remoteClickListener = remoteClickListener;
		this.musicClickListener = musicClickListener;
		Log.e("hi", "<---DeviceListHashMap BlutoothConnsAdapter--->"
				+ this.DeviceListHashMap.toString());
		Log.e("hi", "<---mLeDevicesAddress BlutoothConnsAdapter--->"
				+ this.mLeDevicesAddress.toString());
	}

	@Override
	public int getCount() {
		Log.e("hi", "<---mLeDevicesAddress BlutoothConnsAdapter Sizeeee--->" + DeviceListHashMap.size());
		// The count follows the map, while getView indexes the deduplicated address list.
		// Positions at or past that list's size are returned with no new text or icons.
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

		// Views are looked up and listeners wired only when a row is first inflated; a recycled
		// row gets its holder back from the view tag and keeps its listeners.
		if (convertView == null) {
			mHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_bluth_conns, null);

			mHolder.mBluthConnItemTitle = (TextView) convertView
					.findViewById(R.id.blut_conn_title);
			mHolder.mRemote = (TextView) convertView
					.findViewById(R.id.remote_connection_btn);
			mHolder.mMusic = (TextView) convertView
					.findViewById(R.id.music_connection_btn);
			mHolder.mBluthAudioConnItemIcon = (ImageView) convertView
					.findViewById(R.id.wifi_music);

			mHolder.mBluthRemoteConnItemIcon = (ImageView) convertView
					.findViewById(R.id.wifi_remote);

			mHolder.mBluthConnType = (TextView) convertView
					.findViewById(R.id.blut_conn_type);

			mHolder.mRemote.setOnClickListener(remoteClickListener);
			mHolder.mMusic.setOnClickListener(musicClickListener);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (DeviceListHashMap != null) {
			
			
			// Positions beyond the address list fall through with no binding, so the row keeps
			// whatever it last showed.
			if (mLeDevicesAddress.size() <= pos) {
				
			}
			else {
			final String Key = mLeDevicesAddress.get(pos);
			mHolder.mBluthConnItemTitle.setText(DeviceListHashMap.get(Key).get(2));

			mHolder.mBluthConnType.setText(DeviceListHashMap.get(Key).get(1));
			Log.e("hi", "<---getView DeviceListHashMap.get(Key).get(1)--->"
					+ DeviceListHashMap.get(Key).get(1));
			// Type matching is case-insensitive. Each icon's 0/1 tag records whether that link is
			// up: 1 goes with the normal or blue image and 0 with the red one. A type outside the
			// four handled forms leaves the icons and tags as the recycled row had them.
			if (DeviceListHashMap.get(Key).get(1).equalsIgnoreCase("None")) {
				mHolder.mBluthAudioConnItemIcon.setTag(0);
				mHolder.mBluthAudioConnItemIcon
						.setImageResource(R.drawable.wifi_music_red);
				mHolder.mBluthRemoteConnItemIcon.setTag(0);
				mHolder.mBluthRemoteConnItemIcon
						.setImageResource(R.drawable.wifi_remote_red);
				// The mRemote tag is "<position> <flag>", for example "4 0" for row 4. The flag is
				// 1 when the remote link is up ("Remote" or "Audio/Remote").
				mHolder.mRemote.setTag(pos + " 0");
			} else if (DeviceListHashMap.get(Key).get(1)
					.equalsIgnoreCase("Audio")) {
				mHolder.mBluthAudioConnItemIcon.setTag(1);
				mHolder.mBluthAudioConnItemIcon
						.setImageResource(R.drawable.wifi_music);
				mHolder.mBluthRemoteConnItemIcon.setTag(0);
				mHolder.mBluthRemoteConnItemIcon
						.setImageResource(R.drawable.wifi_remote_red);
				mHolder.mRemote.setTag(pos + " 0");
			} else if (DeviceListHashMap.get(Key).get(1)
					.equalsIgnoreCase("Remote")) {
				mHolder.mBluthAudioConnItemIcon.setTag(0);
				mHolder.mBluthAudioConnItemIcon
						.setImageResource(R.drawable.wifi_music_red);
				mHolder.mBluthRemoteConnItemIcon
						.setImageResource(R.drawable.wifi_remote_blue);
				mHolder.mBluthRemoteConnItemIcon.setTag(1);
				mHolder.mRemote.setTag(pos + " 1");
			} else if (DeviceListHashMap.get(Key).get(1)
					.equalsIgnoreCase("Audio/Remote")
					|| DeviceListHashMap.get(Key).get(1)
							.equalsIgnoreCase("Remote/Audio")) {
				// Both orderings of the combined value mark audio and remote as up and give the
				// remote tag flag 1.
				mHolder.mBluthRemoteConnItemIcon
						.setImageResource(R.drawable.wifi_remote_blue);
				mHolder.mBluthRemoteConnItemIcon.setTag(1);
				mHolder.mBluthAudioConnItemIcon.setTag(1);
				mHolder.mBluthAudioConnItemIcon
						.setImageResource(R.drawable.wifi_music);
				mHolder.mRemote.setTag(pos + " 1");
			}
			}

		}

		return convertView;
	}

	/**
	 * Per-row cache of child views, stored in the row's tag so findViewById runs once per inflated
	 * row; mMusic gets a listener but no tag here.
	 */
	class ViewHolder {

		TextView mBluthConnItemTitle = null, mBluthConnType = null;
		ImageView mBluthAudioConnItemIcon = null, mBluthRemoteConnItemIcon = null;

		TextView mRemote = null, mMusic = null;
	}
}
