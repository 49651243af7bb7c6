/*
 * Receives system Bluetooth broadcasts and turns them into app-scoped intents for the rest of the
 * app. A2DP connection changes are saved to the "a2dp_Pref" preferences before being re-broadcast.
 * Adapter on/off and scan-mode changes are forwarded as plain actions. Bond changes are acted on
 * only for devices whose name contains "Moo" or "moo", using the pair-request flag and address
 * stored under StringUtils.PREFS. These drive a retry pairing, an "unable to connect" notice, or a
 * connect request, and share a dialog counter through Singleton.
 */
package com.bridano.bt;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

/**
 * Class blueTooth Receiver.
 */
public class BluetoothReceiver extends BroadcastReceiver implements TagConstants {
	/**
	 * App-private action names re-broadcast by broadcastUpdate; every one is sent with setPackage,
	 * so only this app's receivers get them.
	 */
	public static final String ACTION_SCAN_MODE_CONNECTABLE_DISCOVERABLE = "com.bridano.SCAN_MODE_CONNECTABLE_DISCOVERABLE";
	public static final String ACTION_SCAN_MODE_CONNECTABLE = "com.bridano.SCAN_MODE_CONNECTABLE";
	public static final String ACTION_SCAN_MODE_NONE = "com.bridano.ACTION_SCAN_MODE_NONE";
	public static final String BRIDANO_ID_DATA = "com.bridano.BRIDANO_ID_DATA";
	public static final String ACTION_A2DP_CONNECTED = "com.bridano.STATE_CONNECTED";
	public static final String ACTION_A2DP_DISCONNECTED = "com.bridano.STATE_DISCONNECTED";
	public static final String ACTION_CONNECT_BT = "com.bridano.CONNECT_BT";
	public static final String ACTION_ANDROID_BLUETOOTH_ON = "com.bridano.ANDROID_BLUETOOTH_ON";
	public static final String ACTION_ANDROID_BLUETOOTH_OFF = "com.bridano.ANDROID_BLUETOOTH_OFF";
	public static final String ACTION_UNABLETOCONNECT_BT = "com.bridano.UNABLETOCONNECT_BT";
	/**
	 * These match the values BluetoothDevice uses for its bond states (none 10, bonding 11, bonded
	 * 12); of the three, only BOND_BONDED is used, in the adapter-state branch.
	 */
	public static final  int BOND_BONDING = 11;
	public static final  int BOND_BONDED = 12;
	public static final  int BOND_NONE = 10;

	@Override
	public void onReceive(Context context, Intent intent) {
		// One receiver serves every registered action; each branch below handles one system action
		// and ignores the others.
		final String action = intent.getAction();
		Log.e("ConnectedTo","BluetoothReceiver=="+"action"+action);
		if( action.equalsIgnoreCase( BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED ) ) {
			BluetoothDevice mBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String deviceName = mBluetoothDevice.getName();
			String deviceAddress = mBluetoothDevice.getAddress();
			Log.e("ConnectedTo","BluetoothReceiver=="+BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED+action);
			// A missing state extra falls back to BluetoothAdapter.ERROR, which matches neither
			// connected nor disconnected, so nothing is stored or sent.
			if( BluetoothA2dp.STATE_CONNECTED == intent.getIntExtra( BluetoothA2dp.EXTRA_STATE, 
					BluetoothAdapter.ERROR ) ) {
				Log.e( "", "Connected to " + deviceName + " a2dp device" );
				Log.e("ConnectedTo","BluetoothReceiver=="+BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED+"=="+"STATE_CONNECTED"+deviceName);
				// Each value is written with commit(), which is synchronous, so all three are on
				// disk before ACTION_A2DP_CONNECTED goes out and a listener reading "a2dp_Pref"
				// sees the new device.
				context.getSharedPreferences("a2dp_Pref", 0).edit().putInt("a2dp_connection_key", 1).commit();
				context.getSharedPreferences("a2dp_Pref", 0).edit().putString("a2dp_device_name", deviceName).commit();
				context.getSharedPreferences("a2dp_Pref", 0).edit().putString("a2dp_device_address", deviceAddress).commit();
				broadcastUpdate (context, ACTION_A2DP_CONNECTED, deviceName, mBluetoothDevice); 
			} else if ( intent.getIntExtra( BluetoothA2dp.EXTRA_STATE, BluetoothAdapter.ERROR ) ==
					BluetoothA2dp.STATE_DISCONNECTED ) {   	
				Log.e( "", "Disconnected to " + deviceName + " a2dp device" );
				Log.e("ConnectedTo","BluetoothReceiver=="+BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED+"=="+"STATE_DISCONNECTED"+deviceName);
				// Key "a2dp_connection_key" becomes 0, but the name and address of the device that
				// dropped are kept, so readers can still tell which device it was.
				context.getSharedPreferences("a2dp_Pref", 0).edit().putInt("a2dp_connection_key", 0).commit();
				context.getSharedPreferences("a2dp_Pref", 0).edit().putString("a2dp_device_name", deviceName).commit();
				context.getSharedPreferences("a2dp_Pref", 0).edit().putString("a2dp_device_address", deviceAddress).commit();
				broadcastUpdate (context, ACTION_A2DP_DISCONNECTED, deviceName,mBluetoothDevice);
			}
		}
		else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
			Toast.makeText(context, "Bluetooth is Connected", Toast.LENGTH_SHORT).show();
		}
		else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
		}
		else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
			// BOND_BONDED is 12, the value the adapter reports in EXTRA_STATE once it has turned
			// on, so this branch sends ACTION_ANDROID_BLUETOOTH_ON at that point.
			if(BOND_BONDED == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
				Intent btintent = new Intent(ACTION_ANDROID_BLUETOOTH_ON);
				btintent.setPackage(context.getPackageName());
				context.sendBroadcast(btintent);
			}	
			else if(BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
				Intent btintent = new Intent(ACTION_ANDROID_BLUETOOTH_OFF);
				btintent.setPackage(context.getPackageName());
				context.sendBroadcast(btintent);
			}
			else if(BluetoothAdapter.STATE_TURNING_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)){

			}
			else if(BluetoothAdapter.STATE_TURNING_ON== intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)){

			}

		}
		else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Log.e("","\t\tDeviceName BOND_STATE_CHANGED========="+intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothAdapter.ERROR));
			Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED"+action);
			if (device != null) {
				String DeviceName = device.getName();
				String DeviceAddress = device.getAddress();
				// The match is case-sensitive apart from these two spellings; a name such as
				// "MOO-1" is not handled, and a device with a null name is skipped.
				if (DeviceName != null && (DeviceName.contains("Moo") || DeviceName.contains("moo"))) {
					boolean pairrequestbyapp = context.getSharedPreferences(StringUtils.PREFS, 0).getBoolean(StringUtils.PREF_PAIR_REQUEST_BY_APP, false);
					String pairrequestBTADD = context.getSharedPreferences(StringUtils.PREFS, 0).getString(StringUtils.PREF_PAIR_REQUEST_BT_ADDRESSS, "");
					Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED pairrequestbyapp=="+pairrequestbyapp+"pairrequestBTADD"+pairrequestBTADD);
					Log.e("","\t\tBRIDANO Device =1111===="+"pairrequestbyapp==="+pairrequestbyapp + "   pairrequestBTADD : "+ pairrequestBTADD);
					// Used only in the log line below.
					String AndroidManufactureName = Build.MANUFACTURER;
					// Runs when a matching device drops to BOND_NONE and the app did not start the
					// pairing. SDK_INT > 21 limits this to API 22 and up.
					if (!pairrequestbyapp && (Build.VERSION.SDK_INT > 21)
							&& BluetoothDevice.BOND_NONE == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothAdapter.ERROR)) {
						Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED==BluetoothDevice.BOND_NONE==pairrequestbyapp"+pairrequestbyapp+"=="+"AndroidManufactureName"+AndroidManufactureName+ "count==" +Singleton.getInstance().countOfDialog );
						// The shared dialog counter goes up once for each failed bond the app did
						// not start, and is reset to 0 when a matching device bonds.
						Singleton.getInstance().countOfDialog++;
						broadcastUpdate (context, ACTION_UNABLETOCONNECT_BT, DeviceName, DeviceAddress);
					}
					// This check is separate from the if above, so a BOND_NONE event can reach
					// both blocks. Example: with pairrequestbyapp false on API 23, the first block
					// sends ACTION_UNABLETOCONNECT_BT and the retry check below fails. With it
					// true, only the retry below can run.
					if (BluetoothDevice.BOND_BONDED == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothAdapter.ERROR)) {
						Singleton.getInstance().countOfDialog = 0;
						Log.e("","\t\tDeviceName is paired========="+DeviceName);
						Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED==BluetoothDevice.BOND_BONDED"+action);
						// Clears the app's pair-request flag and address after broadcasting, so a
						// later unpair of this device is not treated as an app-started request.
						broadcastUpdate (context, ACTION_CONNECT_BT, DeviceName, DeviceAddress);
						context.getSharedPreferences(StringUtils.PREFS, 0).edit().putBoolean( StringUtils.PREF_PAIR_REQUEST_BY_APP, false ).commit();
						context.getSharedPreferences(StringUtils.PREFS, 0).edit().putString( StringUtils.PREF_PAIR_REQUEST_BT_ADDRESSS, "" ).commit();
						
					}
					else if(BluetoothDevice.BOND_NONE == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothAdapter.ERROR)){
						Log.e("","\t\tDeviceName is unpaired========="+DeviceName);
						Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED==BluetoothDevice.BOND_NONE");
						// Retries only when the app started pairing with this exact device
						// (address compared case-insensitively). Both preferences are cleared
						// before pairDevice is called, so if the retry also ends in BOND_NONE,
						// this branch does not fire again.
						if (pairrequestbyapp && pairrequestBTADD != null && pairrequestBTADD.equalsIgnoreCase( DeviceAddress )) {
							context.getSharedPreferences(StringUtils.PREFS, 0).edit().putBoolean( StringUtils.PREF_PAIR_REQUEST_BY_APP, false ).commit();
							context.getSharedPreferences(StringUtils.PREFS, 0).edit().putString( StringUtils.PREF_PAIR_REQUEST_BT_ADDRESSS, "" ).commit();
							Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED==BluetoothDevice.BOND_NONE==pairrequestbyapp"+pairrequestbyapp+"=="+"pairrequestbyapp");
							AppUtils.pairDevice(device );
						}
					}
					else if(BluetoothDevice.BOND_BONDING == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothAdapter.ERROR)){
						Log.e("","\t\tDeviceName is paire request========="+DeviceName);
						Log.e("ConnectedTo","BluetoothReceiver==ACTION_BOND_STATE_CHANGED==BluetoothDevice.BOND_BONDING"+DeviceName);
					}
				}
			}
		}
		else if(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)){
			// An unknown or missing mode falls back to ERROR and matches none of the three
			// branches, so nothing is sent.
			int mode =  intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR);
			if (BluetoothAdapter.SCAN_MODE_NONE==mode) {
				Log.e("","\t\tBluetoothAdapter.SCAN_MODE_NONE========="	);
				broadcastUpdate (context, ACTION_SCAN_MODE_NONE);
			}
			else if(BluetoothAdapter.SCAN_MODE_CONNECTABLE==mode){
			Log.e("","\t\tBluetoothAdapter.SCAN_MODE_CONNECTABLE =========");
			broadcastUpdate (context, ACTION_SCAN_MODE_CONNECTABLE);
			} 
			else if(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE==mode){
				Log.e("","\t\tBluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE=========");
				broadcastUpdate (context, ACTION_SCAN_MODE_CONNECTABLE_DISCOVERABLE);
			}
		}
	}

	/**
	 * Variant for bond events: carries the name and the address string under the extras
	 * "DeviceName" and "DeviceAddress".
	 */
	private void broadcastUpdate(final Context context,
			final String action,String name, String DeviceAddress) {
		final Intent intent = new Intent(action);
		intent.putExtra("DeviceName", name);
		intent.putExtra("DeviceAddress", DeviceAddress);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * Variant for A2DP events: sends the BluetoothDevice itself as a Parcelable under
	 * "BluetoothDevice" in place of the address string.
	 */
	private void broadcastUpdate(final Context context,
			final String action,String name, BluetoothDevice device) {
		final Intent intent = new Intent(action);
		intent.putExtra("DeviceName", name);
		intent.putExtra("BluetoothDevice", device);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Variant with no extras, used for scan-mode changes where only the action matters.
	 */
	private void broadcastUpdate(final Context context,
			final String action) {
		final Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
