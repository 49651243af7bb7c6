/*
 * Shows a short toast when a Bluetooth device's low-level link connects or disconnects, and when
 * the adapter has finished turning on or off. Android calls onReceive for each matching broadcast.
 * The action string picks the branch, and for adapter changes the EXTRA_STATE value picks the
 * message.
 */
package com.bridano.spp.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BluetoothACLReceiver extends BroadcastReceiver {

	/**
	 * These equal the bond-state codes 10, 11 and 12 used by BluetoothDevice, so they can be
	 * compared with its bond-state values.
	 */
	public static final int BOND_NONE = 10;
	public static final int BOND_BONDING = 11;
	public static final int BOND_BONDED = 12;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			Toast.makeText(context, "Bluetooth is Connected",
					Toast.LENGTH_SHORT).show();
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			Toast.makeText(context, "Bluetooth is Disconnected",
					Toast.LENGTH_SHORT).show();
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// EXTRA_STATE is read with ERROR as the default, so an intent without that extra
			// matches no branch and shows no toast.
			if (BluetoothAdapter.STATE_ON == intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR)) {
				Toast.makeText(context, "Bluetooth is TURNED ON",
						Toast.LENGTH_SHORT).show();
			} else if (BluetoothAdapter.STATE_OFF == intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR)) {
				Toast.makeText(context, "Bluetooth is TURNED OFF",
						Toast.LENGTH_SHORT).show();
			} else if (BluetoothAdapter.STATE_TURNING_ON == intent
					.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothAdapter.ERROR)) {

			} else if (BluetoothAdapter.STATE_TURNING_OFF == intent
					.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothAdapter.ERROR)) {

			}

		}

	}
}
