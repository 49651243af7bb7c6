/*
 * Finds Bluetooth devices whose names contain "moo" or "Moo", keeps them in a static list and in
 * the current screen's address lists, and then binds BluetoothSPPService to connect to one,
 * pairing it first when it has no bond. Results arrive from classic discovery through
 * mSPPScanReceiver or from the LE ScanCallback, and both feed scanSPPDeviceFound. When a scan
 * ends, the setup screen goes to showDialog and the dashboard goes to startConnection, and each
 * retries once when nothing was found. The "a2dp_Pref" value spp_connection_key gates every
 * connect path, and only 0 lets a new connection start. One shared instance comes from
 * getInstanceof, and its context must be a SetupActivity or a DashboardActivity because most
 * branches cast to one of the two.
 */
package com.bridano.spp.bt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bridano.BridanoCommand;
import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.fragment.SetUpBlutoothSearch;
import com.bridano.network.TagConstants;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The suppression covers deprecated platform calls used below, such as
 * BluetoothAdapter.getDefaultAdapter, enable and disable.
 */
@SuppressWarnings("deprecation")
public class SPPDeviceScan implements TagConstants {
	/**
	 * Set only when the bound service connects, and cleared by onServiceDisconnected and
	 * SPPBluetoothClose. Every write and connect checks it for null, so a call made before binding
	 * completes does nothing.
	 */
	private BluetoothSPPService mBluetoothService = null;
	/**
	 * Becomes true only on the data-available broadcast, not on the connected one. Connecting,
	 * disconnecting and every close or disconnect path reset it to false.
	 */
	public boolean mConnected = false;
	/**
	 * The device that the next connect or pair applies to. onServiceConnected reads it, so it must
	 * be set before StartSPPConnection binds the service. Each found device also overwrites it.
	 */
	BluetoothDevice mBTDevice = null;
	/**
	 * Replaced by onSPPDeviceScan with the caller's context. Every screen-type check and cast in
	 * this class uses the latest value.
	 */
	private Context context = null;

	public ProgressDialog scandialog = null;
	public boolean StrartConnectionFlag = false;
	/**
	 * Set by DismissScanDialog when it cancels a running discovery. The next discovery-finished
	 * broadcast then skips retry and connect handling and sets the flag back to false.
	 */
	boolean isScanDismissed = false;
	private static final String TAG = "SPPDeviceScan";
	/**
	 * A copy of the stored "spp_device_address", refreshed each time startConnection runs with an
	 * empty-free list.
	 */
	private String mSPPDeviceAddress = null;
	SetUpBlutoothSearch search = null;

	/**
	 * Broadcast with the extras "Action" and "sppDeviceAddress". Action is "ADD" when a device is
	 * listed and "Start" when startConnection picks a bonded device.
	 */
	public static final String ACTION_SPP_DEVICE_FOUND = "com.bridano.ACTION_SPP_DEVICE_FOUND";
	public static final String ACTION_DATA_AVAILABLE = "com.bridano.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.bridano.EXTRA_DATA";

	/**
	 * Static, so it is shared by all instances, and each constructor call replaces it with a new
	 * empty list. getSPPDevice searches only this list, so a device must be found before any
	 * address-based connect, pair or unpair can reach it.
	 */
	public static ArrayList<BluetoothDevice> mSPPDevicesList;
	/**
	 * Static and overwritten by every found device and by the connect methods, so device_address
	 * and device_name hold the most recent value written, not a chosen device.
	 */
	public static String device_address = null;
	public static String device_name = null;
	public static String device_pin = null;
	/**
	 * The instance returned by getInstanceof. clear and onSPPClose set it to null, and the next
	 * getInstanceof call then builds a new one.
	 */
	static SPPDeviceScan singleTon = null;
	private BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler;
	private BluetoothLeScanner bluetoothLeScanner;
	private ScanCallback scanCallback;
	/**
	 * Read from a resource in the constructor and compared with SDK_INT both there and in
	 * scanSPPDevices to choose how the adapter is obtained.
	 */
	int apiVersionEightteen = 0;
	/**
	 * Code to manage Service lifecycle.
	 */
	private final ServiceConnection mSPPServiceConnection = new ServiceConnection() {

		// Continues the connect that StartSPPConnection started. The binder is cast to the
		// service's LocalBinder to get the service object directly.
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothService = ((BluetoothSPPService.LocalBinder) service).getService();
			Log.d(TAG, "<---onServiceConnected---> mBluetoothService" + mBluetoothService);
			Log.e("ConnectedTo", "sppdeviceScan==mSPPServiceConnection");
			// After binding, a bonded target is connected and an unbonded one is paired. Any other
			// bond state, such as bonding in progress, leaves the device untouched until a later
			// connect call.
			if (mBluetoothService != null && mBTDevice != null) {
				if (mBTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.e("ConnectedTo", "sppdeviceScan==mSPPServiceConnection==BluetoothDevice.BOND_BONDED");
					Log.e(TAG, "\t\tStartConnection device_name : = " + mBTDevice.getName() + "\t\tmBTService : = " + mBluetoothService + " mBTDevice" + mBTDevice);
					
					mBluetoothService.connect(mBTDevice);
				} else if (mBTDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					Log.e("ConnectedTo", "sppdeviceScan==mSPPServiceConnection==BluetoothDevice.BOND_NONE");
					pairDevice(mBTDevice);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothService = null;
		}
	};

	/**
	 * This is the broadcast reveiver handles updates from Bluetooth SPP device
	 */
	private final BroadcastReceiver mSPPUpdateReceiver = new BroadcastReceiver() {

		// Every branch keys on an app-defined action string. Only actions listed in
		// makeSPPUpdateIntentFilter reach this method.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Once the link is up, the product request is written first and the unique ID request
			// second. Both writes need the service to still be bound.
			if ("com.bridano.ACTION_SPP_CONNECTED".equals(action)) {
				Log.e("ConnectedTo", "sppdeviceScan==mSPPUpdateReceiver==ACTION_SPP_CONNECTED");
				if (mBluetoothService != null) {

					mBluetoothService.write(new BridanoCommand(context).sendProductRequest(), true);
					Log.d(TAG, "<---ACTION_BT_CONNECTED--->");
					mBluetoothService.write(new BridanoCommand(context).sendUniqueIDRequest(), true);
					Log.d(TAG, "<---ACTION_BT_GETID--->");
				}

			} else if ("com.bridano.ACTION_SPP_CONNECTING".equals(action)) {
				mConnected = false;
				Log.e("ConnectedTo", "sppdeviceScan==mSPPUpdateReceiver==ACTION_SPP_CONNECTING");
				Log.d(TAG, "<---ACTION_BT_CONNECTING--->");

			} else if ("com.bridano.ACTION_SPP_DISCONNECTED".equals(action)) {

				mConnected = false;
				Log.e("ConnectedTo", "sppdeviceScan==mSPPUpdateReceiver==ACTION_SPP_DISCONNECTED");
				Log.d(TAG, "<---ACTION_BT_DISCONNECTED--->");

			} else if ("com.bridano.ACTION_SPP_DATA_AVAILABLE".equals(action)) {
				Log.e("ConnectedTo", "sppdeviceScan==mSPPUpdateReceiver==ACTION_SPP_DATA_AVAILABLE");
				// The link counts as connected only once data flows. Any context that is not a
				// SetupActivity is cast to DashboardActivity here, so registering this receiver on
				// another Activity type throws ClassCastException when this branch runs.
				mConnected = true;
				if (context instanceof SetupActivity) {
					SetupActivity con = (SetupActivity) context;
					if (con != null && SetUpBlutoothSearch.mprogressBar != null) {
						SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
					}
				} else {
					DashboardActivity con = (DashboardActivity) context;
					if (con != null && con.mprogressBar != null) {
						con.mprogressBar.setVisibility(View.GONE);
					}
				}
			} else if ("com.bridano.ACTION_SPP_DISCONNECT_BLUETOOTH".equals(action)) {
				mConnected = false;
				Log.e("ConnectedTo", "sppdeviceScan==mSPPUpdateReceiver==ACTION_SPP_DISCONNECT_BLUETOOTH");
				// Closes the socket but keeps the service bound, so a later onSPPConnect can
				// connect again without rebinding.
				SPPBluetoothDisconnect();
				Log.d(TAG, "<---ACTION_SPP_DISCONNECT_BLUETOOTH- :: USER INTERACTION TIMEOUT :: -->");
			} else if ("com.bridano.ACTION_SPP_RECONNECT_BLUETOOTH".equals(action)) {
				mConnected = false;
				// Reconnects to the last saved address. onSPPConnect acts only when the stored
				// status is 0 and the address is in mSPPDevicesList.
				SharedPreferences prefs = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
				String deviceaddress = prefs.getString("spp_device_address", "");
				onSPPConnect(deviceaddress);
				Log.e("ConnectedTo", "sppdeviceScan==mSPPUpdateReceiver==ACTION_SPP_RECONNECT_BLUETOOTH");
				Log.d(TAG, "<---ACTION_SPP_DISCONNECT_BLUETOOTH- :: USER INTERACTION TIMEOUT :: -->");
			}

		}
	};

	private final BroadcastReceiver mSPPScanReceiver = new BroadcastReceiver() {

		// Handles both classic discovery broadcasts that registerListeners subscribes to. Found
		// devices are filtered by name, and the finish event decides between retry, failure dialog
		// and connect.
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent

				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Discovery can report a device without a name. The null checks below drop such
				// devices before any list is touched.
				String Scandevice_address = device.getAddress();
				String Scandevice_name = device.getName();
				// Bonded and unbonded devices pass the same name filter and reach the same
				// scanSPPDeviceFound call. The bond state only changes the log line.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					Log.d(TAG, "Discovered  " + device.getName());

					// The match is case-sensitive apart from these two spellings. For example,
					// "Moo-01" and "xmoo" pass, while "MOO-01" is dropped.
					if ((Scandevice_address != null) && (Scandevice_name != null) && (Scandevice_name.contains("moo") || Scandevice_name.contains("Moo"))) {

						scanSPPDeviceFound(device);
					}

				} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					// it's a Bonded device.
					Log.d(TAG, "Discovered ACTION_FOUND BOND_BONDED " + device.getName() + " device.getAddress() =" + device.getAddress());
					if ((Scandevice_address != null) && (Scandevice_name != null) && (Scandevice_name.contains("moo") || Scandevice_name.contains("Moo"))) {

						scanSPPDeviceFound(device);
					}

				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				Log.d(TAG, "Discovery finished");

				if (!isScanDismissed) {
					// PREF_SCAN_REQUEST_BY_APP is set by scanSPPDevices, so only scans this class
					// started are handled. The flag is cleared at once, so a second finish
					// broadcast or a system-started discovery is ignored.
					boolean scanrequestbyapp = context.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).getBoolean(StringUtils.PREF_SCAN_REQUEST_BY_APP, false);
					if (scanrequestbyapp) {
						context.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_SCAN_REQUEST_BY_APP, false).commit();
						if (mSPPDevicesList != null) {

							// The setup screen hands the result to showDialog. Every other context
							// is treated as the dashboard.
							if (context instanceof SetupActivity) {
								showDialog(context);
							} else {
								if (mSPPDevicesList.size() == 0) {
									DashboardActivity con = (DashboardActivity) context;
									if (con != null) {
										// Example trace: the first empty scan raises the counter
										// to 1 and scans again. A second empty scan raises it to
										// 2, broadcasts ACTION_SHOW_SCAN_FAILED_DIALOG, resets it
										// to 0 and hides the spinner.
										con.scanFailedCounter++;
										if (con.scanFailedCounter == 1) {
											scanSPPDevices();
										} else if (con.scanFailedCounter > 1) {
											Intent intent1 = new Intent("com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG");
											context.sendBroadcast(intent1);
											con.scanFailedCounter = 0;
											if (con != null && con.mprogressBar != null) {
												con.mprogressBar.setVisibility(View.GONE);
											}

										}
									}
								} else {

									// At least one device was found, so the spinner is hidden and
									// startConnection picks which one to use.
									DashboardActivity con = (DashboardActivity) context;
									if (con != null && con.mprogressBar != null) {
										con.mprogressBar.setVisibility(View.GONE);
									}
									startConnection();
								}
							}

						}
					}

				} else {
					isScanDismissed = false;
				}
			}
		}
	};

	public void registerListeners(Context context) {
		// One receiver is registered twice with separate filters, so it receives both ACTION_FOUND
		// and ACTION_DISCOVERY_FINISHED.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		context.registerReceiver(mSPPScanReceiver, filter);
		IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(mSPPScanReceiver, filter1);
		// From API 33 the update receiver is registered as not exported, so other apps cannot
		// deliver these actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mSPPUpdateReceiver, makeSPPUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mSPPUpdateReceiver, makeSPPUpdateIntentFilter());
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * and this method does not catch it. UnregisterListener is the catching variant.
	 */
	public void unregisterListeners(Context context) {
		if (mSPPScanReceiver != null && mSPPScanReceiver != null) {
			context.unregisterReceiver(mSPPScanReceiver);
			context.unregisterReceiver(mSPPUpdateReceiver);
		}
	}

	/**
	 * Only drops the reference. Receivers and a service binding made by the old instance stay as
	 * they are unless unregistered or closed first.
	 */
	public static void clear() {
		if (singleTon != null)
			singleTon = null;
	}

	/**
	 * con is used only when no instance exists yet. Later calls ignore it and return the existing
	 * instance, whose context changes only through onSPPDeviceScan.
	 */
	public static SPPDeviceScan getInstanceof(Context con) {
		if (singleTon == null) {
			singleTon = new SPPDeviceScan(con);
		}
		Log.e("", "sppdevicescan===1=" + singleTon);
		return singleTon;
	}

	// Scanner Job
	public void stopScan(Context context) {
		if (bluetoothLeScanner != null && scanCallback != null) {
			bluetoothLeScanner.stopScan(scanCallback);
		}
		if (context instanceof SetupActivity) {
			SetupActivity sc = (SetupActivity) context;
			if (sc != null && SetUpBlutoothSearch.mprogressBar != null && SetUpBlutoothSearch.mprogressBar.getVisibility() == View.VISIBLE) {
				SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
			}
		}
	}

	public void scanDevices(Context context) {
		// The setup screen scans only when the adapter is enabled and the shared progress bar
		// exists. No scan starts without the progress bar.
		if (context instanceof SetupActivity) {
			if (isBluetoothAvailable()) {
				SetupActivity sc = (SetupActivity) context;
				if (sc != null && SetUpBlutoothSearch.mprogressBar != null) {
					SetUpBlutoothSearch.mprogressBar.setVisibility(View.VISIBLE);
					scanSPPDevices();
				}
			}
		} else if (context instanceof DashboardActivity) {
			// The dashboard scans only when it has no listed addresses. Otherwise it tries to
			// connect to what is already found.
			if (((DashboardActivity) context).mLeDevicesAddress.size() == 0) {
				if (isBluetoothAvailable()) {
					scanSPPDevices();
				}
			} else {
				startConnection();
			}
		}
	}

	/**
	 * Requires context to be set, because the adapter comes from the BluetoothManager system
	 * service.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void newBleAdapterInit() {
		final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		Logger.log("newBleAdapterInit >= 18 mBluetoothAdapter " + mBluetoothAdapter);

	}

	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
	 * The constructor then sets up the adapter, turns Bluetooth on if needed and seeds the list
	 * with bonded matching devices.
	 */
	public SPPDeviceScan(Context con) {
		context = con;

		act = (Activity) con;
		mHandler = new Handler();
		apiVersionEightteen = con.getResources().getInteger(R.integer.eightteen_api_version);

		// Created before the adapter check, so the list is non-null and empty even when the early
		// return below fires.
		mSPPDevicesList = new ArrayList<BluetoothDevice>();
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Logger.log("currentapiVersion " + currentapiVersion);
		// Below the resource value the default adapter is used; at or above it, the adapter comes
		// from BluetoothManager. Both upper branches call the same method.
		if (currentapiVersion < apiVersionEightteen) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			Logger.log("currentapiVersion < 18 " + currentapiVersion);

		} else if (currentapiVersion >= apiVersionEightteen && currentapiVersion <= 22) {
			Logger.log("currentapiVersion >= 18 " + currentapiVersion);
			newBleAdapterInit();

		} else if (currentapiVersion > 22) {
			newBleAdapterInit();
		}

		// With no adapter, a toast is shown and construction stops. Every later method that
		// dereferences mBluetoothAdapter without a null check then fails.
		if (mBluetoothAdapter == null) {
			Toast.makeText(context, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			return;
		} else {
			// enable() is asynchronous, so the adapter may still be turning on when the bonded
			// devices are read just below.
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
		}

		// Bonded devices with matching names are reported as found right away, before any scan, so
		// startConnection can use them without discovery.
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String device_name = device.getName();
				if (device_name != null && (device_name.contains("moo") || device_name.contains("Moo"))) {
					Log.e("ConnectedTo", "sppdeviceScan==SPPDeviceScan()==device" + device);
					scanSPPDeviceFound(device);

				}
			}
		}
	}

	/**
	 * Sends the set-unique-ID command over the open link. Nothing is sent while the service is
	 * unbound.
	 */
	public void setUniqueId() {
		if (mBluetoothService != null) {
			mBluetoothService.write(new BridanoCommand(context).setUniqueIDCommand(), true);
			Log.d(TAG, "<---ACTION_BT_SETID--->");
		}
	}

	/**
	 * Sends the clear-unique-ID command. Like the other write helpers, it does nothing without a
	 * bound service.
	 */
	public void clearUniqueId() {
		if (mBluetoothService != null) {
			mBluetoothService.write(new BridanoCommand(context).clearUniqueID(), true);
			Log.d(TAG, "<---ACTION_BT_SETID--->");
		}
	}

	/**
	 * Sends the unique ID request on demand, which is the same request the connected branch of
	 * mSPPUpdateReceiver sends automatically.
	 */
	public void getRequest() {
		if (mBluetoothService != null) {
			mBluetoothService.write(new BridanoCommand(context).sendUniqueIDRequest(), true);
			Log.d(TAG, "<---ACTION_BT_SETID--->");
		}
	}

	/**
	 * Writes the unique ID response command built by BridanoCommand, but only while the service is
	 * bound.
	 */
	public void getUniqueIdResponse() {
		if (mBluetoothService != null) {
			mBluetoothService.write(new BridanoCommand(context).UniqueIDResponse(), true);
			Log.d(TAG, "<---ACTION_BT_SETID--->");
		}

	}

	/**
	 * Blocks the calling thread for about 1.4 seconds in total: it disables, waits 400 ms,
	 * enables, then waits 1000 ms. mBluetoothAdapter must be non-null.
	 */
	public void RestartBT() {
		if (mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.disable();
			Log.d("hi", "<---mBluetoothAdapter.disable()->");
		}

		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
			Log.d("hi", "<---mBluetoothAdapter.enable()->");
		}

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void MakeDicoverable() {

		// Asks the user through a system activity to make the device discoverable for 300 seconds.
		// The request is skipped when the adapter is already connectable and discoverable.
		if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			context.startActivity(discoverableIntent);
		}
	}

	/*
	 * Connects to the SPP device with the given address when no SPP connection
	 * is active.
	 */
	public void onSPPConnect(String deviceaddress) {
		SharedPreferences prefs = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
		int sppConnStatus = prefs.getInt("spp_connection_key", 0);
		Log.d(TAG, "<--connect button-sppConnStatus--->" + sppConnStatus + " mBluetoothService :: " + mBluetoothService + "  deviceaddress " + deviceaddress);
		Log.e("ConnectedTo", "sppdeviceScan==onSPPConnect()==deviceaddress " + deviceaddress);
		// Both branches need a stored status of 0, and any other value does nothing. Without a
		// bound service, the target is stored and binding is started, and onServiceConnected
		// finishes the connect.
		if (mBluetoothService == null && sppConnStatus == 0) {
			mBTDevice = getSPPDevice(deviceaddress);
			Log.e("ConnectedTo", "sppdeviceScan==onSPPConnect()==sppConnStatus == SPP_DISCONNECTED==mBTDevice ==" + mBTDevice);
			if (mBTDevice != null) {
				Log.e(TAG, "\t\tonSPPConnect SERVICE not STARTED : = " + mBTDevice.getName() + "\t\tmBTDevice.getAddress() : = " + mBTDevice.getAddress() + " mBTDevice" + mBTDevice);
		
				StartSPPConnection();
			}
		} else if (mBluetoothService != null && sppConnStatus == 0) {
			// With a bound service, the target is connected or paired directly, and the static
			// device fields are updated from the found device.
			mBTDevice = getSPPDevice(deviceaddress);
			Log.e("ConnectedTo", "sppdeviceScan==onSPPConnect()==sppConnStatus == SPP_DISCONNECTED==mBluetoothService ==" + mBluetoothService);
			if (mBTDevice != null) {
				device_address = mBTDevice.getAddress();
				device_name = mBTDevice.getName();

				Log.e("ConnectedTo", "sppdeviceScan==onSPPConnect()==sppConnStatus == SPP_DISCONNECTED==device_address ==device_name" + device_address + "  " + device_name);
				if (mBTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.e("ConnectedTo", "sppdeviceScan==onSPPConnect()==sppConnStatus == SPP_DISCONNECTED==BluetoothDevice.BOND_BONDED ==" + mBTDevice);
					Log.e(TAG, "\t\tonSPPConnect device_name : = " + device_name + "\t\tdevice_address : = " + device_address + " mBTDevice" + mBTDevice);
					mBluetoothService.connect(mBTDevice);

				} else if (mBTDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					Log.e("ConnectedTo", "sppdeviceScan==onSPPConnect()==sppConnStatus == SPP_DISCONNECTED==BluetoothDevice.BOND_NONE ==" + mBTDevice);
					pairDevice(mBTDevice);
				}
			}
		}

	}

	/*
	 * Connects to the selected SPP device, dropping any current SPP connection
	 * first.
	 */
	public void onSPPConnectMultipleDevice(int position, String deviceaddress, String devicename) {
		// position is used only for logging. The device is looked up by address in
		// mSPPDevicesList.
		SharedPreferences prefs = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
		int sppConnStatus = prefs.getInt("spp_connection_key", 0);
		Log.d("hi", "<--onSPPConnectMultipleDevice--position->" + position + " sppConnStatus " + sppConnStatus);
		Log.e("ConnectedTo", "sppdevicescan==onSPPConnectMultipleDevice==sppConnStatus" + sppConnStatus);
		// Without a bound service, binding starts whatever the stored status is.
		// StartSPPConnection itself returns when the address was not found.
		if (mBluetoothService == null) {
			mBTDevice = getSPPDevice(deviceaddress);
			Log.e("ConnectedTo", "sppdevicescan==onSPPConnectMultipleDevice==mBluetoothService == null" + mBTDevice);
			StartSPPConnection();
			return;
		}

		if (sppConnStatus == 0) {
			mBTDevice = getSPPDevice(deviceaddress);
			device_address = deviceaddress;
			device_name = devicename;
			if (mBTDevice != null) {
				Log.d("hi", "<--onSPPConnectMultipleDevice--device_address->" + device_address + " device_name :: " + device_name);
				if (mBTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.e("ConnectedTo", "sppdevicescan==onSPPConnectMultipleDevice==BluetoothDevice.BOND_BONDED" + mBTDevice);
					mBluetoothService.connect(mBTDevice);

				} else if (mBTDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					Log.e("ConnectedTo", "sppdevicescan==onSPPConnectMultipleDevice==BluetoothDevice.BOND_NONE" + mBTDevice);
					pairDevice(mBTDevice);
				}
			}

		} else {
			// Order matters here: the socket is closed, then the thread sleeps 200 ms, then the
			// stored status is forced to 0, and only then is the new device connected or paired.
			if (mBluetoothService != null) {
				SPPBluetoothDisconnect();
			}
			mConnected = false;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			prefs = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
			// Writing 0 makes later onSPPConnect and startConnection calls treat the link as
			// closed.
			prefs.edit().putInt("spp_connection_key", 0).commit();

			mBTDevice = getSPPDevice(deviceaddress);
			device_address = deviceaddress;
			device_name = devicename;
			if (mBTDevice != null) {
				Log.d("hi", "<--onSPPConnectMultipleDevice--device_address->" + device_address + " device_name :: " + device_name);
				if (mBTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					mBluetoothService.connect(mBTDevice);
					Log.e("ConnectedTo", "sppdevicescan==onSPPConnectMultipleDevice==BluetoothDevice.BOND_BONDED" + mBTDevice);
				} else if (mBTDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					Log.e("ConnectedTo", "sppdevicescan==onSPPConnectMultipleDevice==BluetoothDevice.BOND_NONE" + mBTDevice);
					pairDevice(mBTDevice);
				}
			}

		}
	}

	/**
	 * Linear case-insensitive search by address. With duplicate entries the last match wins, and
	 * null is returned when nothing matches. deviceaddress must be non-null because
	 * equalsIgnoreCase is called on it.
	 */
	private BluetoothDevice getSPPDevice(String deviceaddress) {
		BluetoothDevice SPPdevice = null;
		Log.d(TAG, "<--getSPPDevice mSPPDevicesList.size()--->" + mSPPDevicesList.size() + " deviceaddress :: " + deviceaddress);
		for (int i = 0; i < mSPPDevicesList.size(); i++) {
			Log.d(TAG, "<--getSPPDevice mSPPDevicesList.get(i).getAddress()--->" + mSPPDevicesList.get(i).getAddress());
			if (deviceaddress.equalsIgnoreCase(mSPPDevicesList.get(i).getAddress())) {
				SPPdevice = mSPPDevicesList.get(i);

			}
		}
		Log.d(TAG, "<--getSPPDevice SPPdevice--->" + SPPdevice);
		return SPPdevice;
	}

	public void StartSPPConnection() {

		Log.d(TAG, "<--mBTDevice--->" + mBTDevice + " mBluetoothService :: " + mBluetoothService);
		Log.e("ConnectedTo", "sppdevicescan==StartSPPConnection()==" + mBTDevice + " mBluetoothService :: " + mBluetoothService);
		// Binding uses the application context, so it is not tied to the calling Activity.
		// BIND_AUTO_CREATE creates the service if needed. Nothing happens when there is no target
		// or the service is already bound.
		if (mBTDevice != null && mBluetoothService == null) {
			Intent gattServiceIntent = new Intent(context.getApplicationContext(), BluetoothSPPService.class);
			Log.e("ConnectedTo", "sppdevicescan==StartSPPConnection()== bindService");
			context.getApplicationContext().bindService(gattServiceIntent, mSPPServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	Activity act;

	/**
	 * Hides the current screen's spinner and cancels a running discovery. Returns the flag value,
	 * which stays true until the next discovery-finished broadcast resets it.
	 */
	public boolean DismissScanDialog() {
		if (context instanceof SetupActivity) {
			SetupActivity sc = (SetupActivity) context;
			if (sc != null && SetUpBlutoothSearch.mprogressBar != null && SetUpBlutoothSearch.mprogressBar.getVisibility() == View.VISIBLE) {
				SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
			}
		} else {
			DashboardActivity con = (DashboardActivity) context;
			if (con != null && con.mprogressBar != null) {
				con.mprogressBar.setVisibility(View.GONE);
			}
		}
		if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
			isScanDismissed = true;
		}
		return isScanDismissed;
	}

	/* To unregister Listeners and recievers for SPP device. */
	public void UnregisterListener() {
		// The caught IllegalArgumentException covers a receiver that was never registered. If the
		// first unregister throws, the second is skipped.
		try {
			context.unregisterReceiver(mSPPUpdateReceiver);
			context.unregisterReceiver(mSPPScanReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/* Closes the SPP connection, releases the service and drops the instance. */
	public void onSPPClose() {
		// After this call, getInstanceof builds a fresh instance. The receivers registered by this
		// one are not unregistered here.
		mConnected = false;
		SPPBluetoothClose();
		singleTon = null;
	}

	/*
	 * Removes the bond with the found device of the given address.
	 */
	public void onSPPUnPairedDevice(String deviceAddress) {
		// The address must be in mSPPDevicesList. unpairDevice logs any exception, including the
		// one from a null device.
		BluetoothDevice BTdevice = getSPPDevice(deviceAddress);
		unpairDevice(BTdevice);
	}

	/*
	 * Pairs with the found device of the given address.
	 */
	public void onSPPPairedDevice(String deviceAddress) {
		// The address must be in mSPPDevicesList, because pairDevice reads the device's address
		// before its try block.
		BluetoothDevice BTdevice = getSPPDevice(deviceAddress);
		pairDevice(BTdevice);
	}

	/*
	 * Clears the found device lists, adds the bonded devices and starts a new
	 * SPP scan.
	 */
	public void onSPPDeviceScan(boolean showflag, Context context) {
		// Adopts the caller's context, so all later screen checks, prefs and broadcasts use this
		// screen.
		this.context = context;
		if (context instanceof SetupActivity) {
			SetupActivity sc = (SetupActivity) context;
			if (sc != null && SetUpBlutoothSearch.mprogressBar != null && SetUpBlutoothSearch.mprogressBar.getVisibility() == View.GONE) {
				SetUpBlutoothSearch.mprogressBar.setVisibility(View.VISIBLE);
			}
		} else {
			DashboardActivity con = (DashboardActivity) context;
			if (con != null && con.mprogressBar != null) {
				con.mprogressBar.setVisibility(View.VISIBLE);
			}

		}
		SharedPreferences prefs = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
		int sppConnStatus = prefs.getInt("spp_connection_key", 0);
		// A stored status of 1 closes the socket before the lists are cleared and the new scan
		// starts.
		if (sppConnStatus == 1) {
			Log.e("ConnectedTo", "sppdeviceScan==onSPPDeviceScan()==SPP_CONNECTED");
			SPPBluetoothDisconnect();
		}

		Log.d("clear------", "<--SetupActivity SPP--->");
		// Clears the screen lists and mSPPDevicesList together, so duplicate checks in
		// scanSPPDeviceFound start from empty.
		if (context instanceof SetupActivity) {
			SetUpBlutoothSearch.mLeDevicesAddresses.clear();
			SetUpBlutoothSearch.DeviceListHashMap.clear();
		} else {
			((DashboardActivity) context).mLeDevicesAddress.clear();
			((DashboardActivity) context).DeviceListHashMap.clear();
		}
		mSPPDevicesList.clear();
		// Add all the bonded devices..
		if (mBluetoothAdapter != null) {
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					String device_name = device.getName();
					if (device_name != null && (device_name.contains("moo") || device_name.contains("Moo"))) {
						scanSPPDeviceFound(device);
					}
				}
			}

		}

		// Sleeps on the calling thread for 400 ms before the scan starts.
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (isBluetoothAvailable()) {
			scanSPPDevices();
		}

	}

	/**
	 * Only acts while bound: it closes the socket, unbinds through the application context used to
	 * bind, stops the service, and drops the reference, in that order.
	 */
	private void SPPBluetoothClose() {
		Log.e(TAG, "\t\tSPPBluetoothClose ");
		Log.e("ConnectedTo", "sppdeviceScan==SPPBluetoothClose()");
		if (mBluetoothService != null) {
			destroyBTSocket();
			if (mSPPServiceConnection != null) {
				context.getApplicationContext().unbindService(mSPPServiceConnection);
			}
			context.stopService(new Intent(context, BluetoothSPPService.class));
			mBluetoothService = null;
		}
		mConnected = false;

	}

	/**
	 * Closes only the socket and keeps the service bound, so the bound-service branch of
	 * onSPPConnect can reconnect later.
	 */
	public void SPPBluetoothDisconnect() {
		Log.e(TAG, "\t\tSPPBluetoothDisconnect ");
		Log.e("ConnectedTo", "sppdeviceScan==SPPBluetoothDisconnect()");
		if (mBluetoothService != null) {
			destroyBTSocket();
		}
		mConnected = false;

	}

	/**
	 * Exceptions from destroySocket are logged and swallowed, so callers still go on to reset
	 * their state.
	 */
	private void destroyBTSocket() {
		try {
			if (mBluetoothService != null) {
				mBluetoothService.destroySocket();
			}
		} catch (Exception e) {
			Log.e(TAG, "\t Expection thrown in destroyBTConnection().." + e.toString());
		}
	}

	/**
	 * Writes raw bytes over the link, and does nothing while no service is bound.
	 */
	public void SPPWriteCommand(byte[] data) {

		if (mBluetoothService != null) {
			mBluetoothService.write(data, true);
		}
	}

	// ****************** Scan devices******************************************

	private boolean isBluetoothAvailable() {
		return (((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled())));
	}

	/**
	 * The app-request flag is set before any scan starts, so the discovery-finished handler treats
	 * the next finish as the app's own.
	 */
	private void scanSPPDevices() {
		context.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_SCAN_REQUEST_BY_APP, true).commit();

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Logger.log("currentapiVersion " + currentapiVersion);
		if (currentapiVersion < apiVersionEightteen) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			Logger.log("currentapiVersion < 18 " + currentapiVersion);

		} else if (currentapiVersion >= apiVersionEightteen && currentapiVersion <= 22) {
			Logger.log("currentapiVersion >= 18 " + currentapiVersion);
			newBleAdapterInit();

		} else if (currentapiVersion > 22) {
			newBleAdapterInit();
			bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
			// An existing callback is reused, so stopScan always receives the same object that
			// startScan was given.
			scanCallback = getscancallback(scanCallback);
			scanLeDevice(true);
		}

		new Thread(new Runnable() {
			public void run() {

				// Runs on a new thread. A discovery already running is cancelled first so the new
				// one starts fresh.
				if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
				}

				// Classic discovery is started here only below Build.VERSION_CODES.M.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					mBluetoothAdapter.startDiscovery();
				} else {

					if (bluetoothLeScanner != null) {

					}

				}
			}
		}).start();

	}

	/**
	 * Starts an LE scan that stops after ten seconds, or stops the LE scan.
	 */
	public void scanLeDevice(final boolean enable) {
		// bluetoothLeScanner and scanCallback must already be set, which only scanSPPDevices does
		// above API 22. Each enable posts another 10 second stop on mHandler, which runs on the
		// thread that constructed this instance.
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// When the timer fires, the scan stops and the result is handled the same way
					// as a finished discovery: showDialog on the setup screen, startConnection on
					// the dashboard.
					bluetoothLeScanner.stopScan(scanCallback);
					if (context instanceof SetupActivity) {
						SetupActivity sc = (SetupActivity) context;
						if (sc != null && SetUpBlutoothSearch.mprogressBar != null) {
							SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
						}
						showDialog(context);
					} else {
						DashboardActivity con = (DashboardActivity) context;
						if (con != null && con.mprogressBar != null) {
							con.mprogressBar.setVisibility(View.GONE);

							if (mSPPDevicesList != null && mSPPDevicesList.size() >= 0) {
								// startConnection does nothing when the list is empty or the
								// stored status is not 0.
								startConnection();
							}
						}
					}

				}
			}, 10000L);
			bluetoothLeScanner.startScan(scanCallback);
		} else {
			// Stopping early hides the spinner, and on the dashboard it also tries to connect,
			// before the LE scan is stopped.
			if (context instanceof SetupActivity) {
				SetupActivity sc = (SetupActivity) context;
				if (sc != null && SetUpBlutoothSearch.mprogressBar != null) {
					SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
				}
			} else {
				DashboardActivity con = (DashboardActivity) context;
				if (con != null && con.mprogressBar != null) {
					con.mprogressBar.setVisibility(View.GONE);

					if (mSPPDevicesList != null && mSPPDevicesList.size() >= 0) {
						startConnection();
					}
				}

			}
			bluetoothLeScanner.stopScan(scanCallback);
		}
	}

	public ScanCallback getscancallback(ScanCallback scanCallback) {
		// Returns the given callback when it is non-null, and otherwise builds one that applies
		// the same name filter as the discovery receiver.
		return scanCallback == null ? new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
				super.onScanResult(callbackType, result);
				String Scandevice_address = result.getDevice().getAddress();
				String Scandevice_name = result.getDevice().getName();
				if (result.getDevice().getBondState() != BluetoothDevice.BOND_BONDED) {
					Log.d(TAG, "Discovered  " + result.getDevice().getName());

					if ((Scandevice_address != null) && (Scandevice_name != null)) {
						// "Moo" is checked before "moo", but either match leads to the same call.
						if (Scandevice_name.contains("Moo")) {
							scanSPPDeviceFound(result.getDevice());
						} else if (Scandevice_name.contains("moo")) {
							scanSPPDeviceFound(result.getDevice());
						}
					}

				} else if (result.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
					// it's a Bonded device.
					Log.d(TAG, "Discovered ACTION_FOUND BOND_BONDED " + result.getDevice().getName() + " device.getAddress() =" + result.getDevice().getAddress());
					if ((Scandevice_address != null) && (Scandevice_name != null)) {
						if (Scandevice_name.contains("Moo")) {
							scanSPPDeviceFound(result.getDevice());
						} else if (Scandevice_name.contains("moo")) {
							scanSPPDeviceFound(result.getDevice());
						}
					}
				}
			}

			@Override
			public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
				super.onBatchScanResults(results);
				for (android.bluetooth.le.ScanResult s : results) {
					Log.e("Bluetooth Device ", " " + s.getDevice().getName());
				}
			}

			@Override
			public void onScanFailed(int errorCode) {
				super.onScanFailed(errorCode);
			}
		} : scanCallback;
	}

	/**
	 * Cancels classic discovery only when it is running. The LE scan is not affected.
	 */
	public void CancelDiscovery() {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}

	}

	private void showDialog(Context con) {
		// Setup-screen counterpart of the dashboard retry, using the static
		// SetUpBlutoothSearch.scanFailedCounter: the first empty result scans again, and the
		// second broadcasts the failure dialog and resets the counter to 0.
		if (mSPPDevicesList.size() == 0) {
			SetUpBlutoothSearch.scanFailedCounter++;
			if (SetUpBlutoothSearch.scanFailedCounter == 1) {
				scanSPPDevices();
			} else if (SetUpBlutoothSearch.scanFailedCounter > 1) {
				Intent intent1 = new Intent("com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG");
				context.sendBroadcast(intent1);
				SetUpBlutoothSearch.scanFailedCounter = 0;
				SetupActivity sc = (SetupActivity) context;
				if (sc != null && SetUpBlutoothSearch.mprogressBar != null && SetUpBlutoothSearch.mprogressBar.getVisibility() == View.VISIBLE) {
					SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
				}
			}
		} else {
			// When devices were found, only the spinner is hidden and no connect is started on the
			// setup screen.
			SetupActivity sc = (SetupActivity) context;
			if (sc != null && SetUpBlutoothSearch.mprogressBar != null && SetUpBlutoothSearch.mprogressBar.getVisibility() == View.VISIBLE) {
				SetUpBlutoothSearch.mprogressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set when a found address contains an already listed one. commonCodeForDiffContext resets it
	 * at its end, while the dashboard path only sets and logs it.
	 */
	boolean deviceaddressfound = false;

	/**
	 * The dashboard first refreshes its A2DP status. Nothing else happens unless the stored status
	 * is 0 and at least one device was found.
	 */
	private void startConnection() {
		if (context instanceof SetupActivity) {
			// Do nothing
		} else {

			if (context instanceof DashboardActivity) {
				((DashboardActivity) context).updateA2dpStatus();
			}

		}
		SharedPreferences prefs = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
		int sppConnStatus = prefs.getInt("spp_connection_key", 0);
		Log.d("", "startConnection sppConnStatus :: " + sppConnStatus);
		if (sppConnStatus == 0) {
			Log.d("", "startConnection inside sppConnStatus :: " + sppConnStatus + " mSPPDevicesList :: " + mSPPDevicesList.toString());
			if (mSPPDevicesList.size() > 0) {
				// Devices found
				boolean previousdeviceaddressfound = false;
				mSPPDeviceAddress = context.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).getString("spp_device_address", "");
				Log.w("", "startConnection mSPPDeviceAddress :: " + mSPPDeviceAddress);
				// A saved address is preferred when the screen's address list contains a match.
				// Otherwise the first device in mSPPDevicesList is used.
				if ((mSPPDeviceAddress != null) && (mSPPDeviceAddress.length() > 0)) {
					int size = 0;
					if (context instanceof SetupActivity) {
						size = SetUpBlutoothSearch.mLeDevicesAddresses.size();
					} else {

						size = ((DashboardActivity) context).mLeDevicesAddress.size();

					}
					// Matching is by substring: the saved address matches a listed entry when it
					// contains that entry. getSPPDevice then needs an exact case-insensitive match
					// in mSPPDevicesList and may return null.
					for (int i = 0; i < size; i++) {
						if (context instanceof SetupActivity) {
							if (mSPPDeviceAddress.contains(SetUpBlutoothSearch.mLeDevicesAddresses.get(i))) {
								previousdeviceaddressfound = true;
							}
						} else {
							if (mSPPDeviceAddress.contains(((DashboardActivity) context).mLeDevicesAddress.get(i))) {
								previousdeviceaddressfound = true;
							}
						}
					}
					if (previousdeviceaddressfound) {
						mBTDevice = getSPPDevice(mSPPDeviceAddress);
					} else {
						// Falls back to insertion order, which puts bonded devices first after
						// onSPPDeviceScan.
						mBTDevice = mSPPDevicesList.get(0);
					}
				} else {
					mBTDevice = mSPPDevicesList.get(0);
				}

				Log.w("", "startConnection mBTDevice :: " + mBTDevice);
				if (mBTDevice != null) {
					Log.w("", "startConnection mBTDevice.getAddress() :: " + mBTDevice.getAddress());
			
					// An unbonded choice is paired, and a bonded one is announced with a "Start"
					// broadcast rather than connected here. A device still bonding gets neither.
					if (mBTDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					
						pairDevice(mBTDevice);
					} else if (mBTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
						
						Intent sendintent = new Intent(ACTION_SPP_DEVICE_FOUND);
						sendintent.putExtra("Action", "Start");
						sendintent.putExtra("sppDeviceAddress", mBTDevice.getAddress());
						context.sendBroadcast(sendintent);
					}
				}
			}
		}

	}

	/*
	 * SPP device found.
	 */
	private void scanSPPDeviceFound(BluetoothDevice device) {
		// Dispatches on screen type. A context that is neither screen ignores the device.
		if (null != device) {
			if (context instanceof SetupActivity) {
				commonCodeForDiffContext(device, context);
			} else if (context instanceof DashboardActivity) {
				// Stores "bridanoUuid" as the address plus ":00:00". For example,
				// "AA:BB:CC:DD:EE:FF" becomes "AA:BB:CC:DD:EE:FF:00:00". Each found device
				// overwrites it, so it holds the last one.
				device_address = device.getAddress();
				device_name = device.getName();
				SharedPreferences.Editor editor = ((DashboardActivity) context).getSharedPreferences("common_data", 0).edit();
				editor.putString("bridanoUuid", device_address + ":00:00");
				editor.commit();
				// The dashboard's address list and map are created on first use if they do not
				// exist yet.
				if (((DashboardActivity) context).mLeDevicesAddress == null) {
					((DashboardActivity) context).mLeDevicesAddress = new ArrayList<String>();
					((DashboardActivity) context).DeviceListHashMap = new HashMap<String, ArrayList<String>>();
				}
				int size = ((DashboardActivity) context).mLeDevicesAddress.size();
				for (int i = 0; i < size; i++) {
					if (device_address.contains(((DashboardActivity) context).mLeDevicesAddress.get(i))) {
						deviceaddressfound = true;
					}
				}
				Log.d(TAG, "scanSPPDeviceFound deviceaddressfound ::  " + deviceaddressfound);
				if (mBluetoothAdapter != null) {
					// The target switches to each newly found device, replacing the previous one.
					mBTDevice = mBluetoothAdapter.getRemoteDevice(device_address);

				}
				if (null != device_address) {
					// Unlike the setup path, this path appends to mSPPDevicesList on every report,
					// so a device reported twice appears twice.
					mSPPDevicesList.add(device);
					((DashboardActivity) context).mLeDevicesName = new ArrayList<String>();
					((DashboardActivity) context).mLeDevicesName.add(device_name);
					((DashboardActivity) context).mLeDevicesName.add("None");
					// Each device gets a fresh name list: index 0 is the device name, index 1 is
					// "None", and index 2 is the custom name saved under its address in
					// "bridano_device", or the device name when none is saved.
					SharedPreferences sharedNamePrefs = context.getSharedPreferences(
							"bridano_device", 0);
					String bluName = sharedNamePrefs.getString(device_address,
							"");

					if (bluName != null && bluName.length() > 0) {

						if (((DashboardActivity) context).mLeDevicesName
								.size() > 2) {
							((DashboardActivity) context).mLeDevicesName
									.set(2, bluName);
						} else {
							((DashboardActivity) context).mLeDevicesName
									.add(bluName);
						}
					} else {

						if (((DashboardActivity) context).mLeDevicesName
								.size() > 2) {
							((DashboardActivity) context).mLeDevicesName
									.set(2, device_name);
						} else {
							((DashboardActivity) context).mLeDevicesName
									.add(device_name);
						}
					}
					// The address list and map are updated only for addresses not yet listed. The
					// stored address is trimmed first.
					if (!((DashboardActivity) context).mLeDevicesAddress
							.contains(device_address)) {
						((DashboardActivity) context).mLeDevicesAddress
								.add(device_address.trim());
						Log.d(TAG, "scanSPPDeviceFound Added to Device List :: device_name ::  "
										+ device_name
										+ " device_address :: "
										+ device_address
										+ "mSPPDevicesList size"
										+ mSPPDevicesList.size());
						Log.e("similar",
								"scanSPPDeviceFound"
										+ ((DashboardActivity) context).DeviceListHashMap);
						((DashboardActivity) context).DeviceListHashMap
								.put(device_address,
										((DashboardActivity) context).mLeDevicesName);
					}
					// The "ADD" broadcast is sent for every report on the dashboard, including
					// repeats.
					Intent sendintent = new Intent(ACTION_SPP_DEVICE_FOUND);
					sendintent.putExtra("Action", "ADD");
					sendintent.putExtra("sppDeviceAddress", device_address);
					context.sendBroadcast(sendintent);
				}

			}

		}
	}

	/**
	 * Setup-screen version of scanSPPDeviceFound. A device is skipped when its address contains
	 * any already listed address. If mLeDevicesAddresses is null, only the "bridanoUuid" pref is
	 * written.
	 */
	private void commonCodeForDiffContext(BluetoothDevice device, Context context2) {
		SetupActivity context = (SetupActivity) context2;
		device_address = device.getAddress();
		device_name = device.getName();
		Log.d(TAG, "Device_address and Device_name ::  " + device_address + "    " + device_name);
		SharedPreferences.Editor editor = ((SetupActivity) context2).getSharedPreferences("common_data", 0).edit();
		// Same "bridanoUuid" format as the dashboard path: the address plus ":00:00".
		editor.putString("bridanoUuid", device_address + ":00:00");
		editor.commit();
		if (SetUpBlutoothSearch.mLeDevicesAddresses != null) {
			int size = SetUpBlutoothSearch.mLeDevicesAddresses.size();
			for (int i = 0; i < size; i++) {
				if (device_address.contains(SetUpBlutoothSearch.mLeDevicesAddresses.get(i))) {
					deviceaddressfound = true;
				}
			}
			Log.e("ConnectedTo", "setup==commonCodeForDiffContext()==SetUpBlutoothSearch.mLeDevicesAddresses" + SetUpBlutoothSearch.mLeDevicesAddresses);
			Log.d(TAG, "scanSPPDeviceFound deviceaddressfound ::  " + deviceaddressfound);
			if (!deviceaddressfound) {
				if (mBluetoothAdapter != null) {
					mBTDevice = mBluetoothAdapter.getRemoteDevice(device_address);
					Log.e("ConnectedTo", "setup==commonCodeForDiffContext()==mBTDevice" + mBTDevice);
				}
				if (null != device_address) {
					// Here mSPPDevicesList grows only for new addresses, which keeps it aligned
					// with mLeDevicesAddresses.
					mSPPDevicesList.add(device);
					SetUpBlutoothSearch.mLeDevicesName = new ArrayList<String>();
					SetUpBlutoothSearch.mLeDevicesName.add(device_name);
					SetUpBlutoothSearch.mLeDevicesName.add("None");
					SetUpBlutoothSearch.mLeDevicesAddresses.add(device_address.trim());
					Log.d(TAG, "scanSPPDeviceFound Added to Device List :: device_name ::  " + device_name + " device_address :: " + device_address + "mSPPDevicesList size" + mSPPDevicesList.size());
					SetUpBlutoothSearch.DeviceListHashMap.put(device_address, SetUpBlutoothSearch.mLeDevicesName);
					Log.e("ConnectedTo", "setup==commonCodeForDiffContext()==device_address" + device_address);
					Intent sendintent = new Intent(ACTION_SPP_DEVICE_FOUND);
					sendintent.putExtra("Action", "ADD");
					sendintent.putExtra("sppDeviceAddress", device_address);
					context.sendBroadcast(sendintent);
				}
			}
		}
		// Reset after every call, so each device is checked against the list from a false start.
		deviceaddressfound = false;
	}

	/*
	 * Pairs with the device, remembering that the app requested the pairing.
	 */
	private void pairDevice(BluetoothDevice device) {

		Log.e("ConnectedTo", "sppdevicescan==pairDevice()" + device);
		// The pairing request and the device address are stored in PREFS before bonding starts.
		// device must be non-null, because its address is read outside the try block.
		context.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_PAIR_REQUEST_BY_APP, true).commit();
		context.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putString(StringUtils.PREF_PAIR_REQUEST_BT_ADDRESSS, device.getAddress()).commit();
		try {
			Log.d("pairDevice()", "Start Pairing..device.name" + device.getName());
			// createBond is invoked by reflection and its Boolean result is logged, then it is
			// called once more directly. Any exception is logged and not rethrown.
			Method m = device.getClass().getMethod("createBond", (Class[]) null);
			Boolean returnValue = (Boolean) m.invoke(device, (Object[]) null);
			if (returnValue) {
				Log.e("ConnectedTo", "sppdevicescan==pairDevice()==Pairing Success." + device);
			} else {
				Log.e("ConnectedTo", "sppdevicescan==pairDevice()==Pairing Failed." + device);
			}
			Log.d("pairDevice()", "Pairing finished.");
			device.createBond();
			Log.e("ConnectedTo", "Pairing finished.");
		} catch (Exception e) {
			Log.e("pairDevice()", e.getMessage());
		}
	}

	/*
	 * Unpair the device.
	 */
	private void unpairDevice(BluetoothDevice device) {
		try {
			Log.d("unpairDevice()", "Start Un-Pairing...device.name" + device.getName());
			// removeBond is a hidden BluetoothDevice method, so it can only be reached by
			// reflection. Exceptions, including a null device, are caught and logged.
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			Boolean returnValue = (Boolean) m.invoke(device, (Object[]) null);
			if (returnValue) {
				Log.e("ConnectedTo", "sppdevicescan==pairDevice()==UnPairing Success." + device);
			} else {
				Log.e("ConnectedTo", "sppdevicescan==pairDevice()==UnPairing Failed." + device);
			}

			Log.d("unpairDevice()", "Un-Pairing finished.");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * Lists the app-defined actions mSPPUpdateReceiver is registered for. An action must appear
	 * here for its branch in onReceive to run.
	 */
	private static IntentFilter makeSPPUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridano.ACTION_SPP_CONNECTED");
		intentFilter.addAction("com.bridano.BRIDANO_ID_DATA");
		intentFilter.addAction("com.bridano.ACTION_SPP_DISCONNECTED");
		intentFilter.addAction("com.bridano.ACTION_SPP_DATA_AVAILABLE");
		intentFilter.addAction("com.bridano.ACTION_SPP_DISCONNECT_BLUETOOTH");
		intentFilter.addAction("com.bridano.ACTION_SPP_RECONNECT_BLUETOOTH");
		return intentFilter;
	}

}
