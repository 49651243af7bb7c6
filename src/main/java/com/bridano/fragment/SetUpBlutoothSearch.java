/*
 * Drives the Bluetooth device-selection step of setup: it starts a device scan, lists found
 * devices with their audio (A2DP) and serial (SPP) link labels, opens SPP connections when a row
 * is tapped or a device is reported, and advances to the next setup screen once the device answers
 * with an id. Three broadcast receivers registered in onCreate share the static device map and
 * address list with the list adapter, and rewrite each entry's status label as link events arrive.
 * SPP data is split into space-separated tokens, scanned for a unique id, which is hashed with
 * SHA-1, stored and used for cloud sync, and for a version block. Connection attempts share one
 * progress dialog, a 30-second timeout and retry counters.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.SetupActivity;
import com.bridano.adapter.SetupBridanoListAdapter;
import com.bridano.callbacks.IDCallback;
import com.bridano.db.IRDbSingletone;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.utils.AppUtils;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class SetUpBlutoothSearch extends BaseFragment {
	private boolean isFromSettings = false;
	private ListView mBlutoothConnListview = null;
	public boolean BluetoothisLoaded = false;

	/**
	 * Connection state read from the "a2dp_Pref" preferences, where 1 is the only value the code
	 * treats as connected; it is loaded in updateA2dpConnectionStatus and onDestroy and checked in
	 * onResume and on device-found broadcasts.
	 */
	private int a2dpConnStatus = 0;
	private String a2dpdevicename = "";
	private String a2dpdeviceaddress = "";

	/**
	 * Compared against 0 and 1 to choose between connecting and disconnecting in onclickbtn and
	 * before every reconnect attempt.
	 */
	private int sppConnStatus = 0;
	private SPPDeviceScan sppdevicescan = null;
	private String mSPPDeviceAddress = null;
	private String mSPPDeviceName = null;
	// true once an SPP device has connected to the phone
	private boolean issppdeviceConnected = false;

	/**
	 * The one progress dialog shared by all connection attempts; it stays null while no attempt is
	 * shown, so every path that opens it checks for null first and every path that closes it sets
	 * it back to null.
	 */
	private ProgressDialog SPPconnectdialog = null;
	/**
	 * Set when a row is tapped on a device that is off; the next ACTION_SPP_DISCONNECTED then
	 * clears it instead of dismissing the dialog, so the multi-device connect keeps its
	 * "Connecting.." dialog up.
	 */
	private boolean connectMultipleDevice = false;

	/**
	 * Counts consecutive SPP connection failures: the first one triggers one retry and the second
	 * gives up. It is reset to 0 on disconnect, on data arrival and after giving up.
	 */
	private int failedCounter = 0;
	/**
	 * Counts disconnects during an upgrade: values 1 to 3 schedule a restart and 4 gives up and
	 * resets to 0. It is cleared whenever data arrives.
	 */
	private int upgradefailedCounter = 0;

	IRDbSingletone irdbdatasource = null;
	private String mDeviceName = "NoName";
	private static String Uid;
	private String mDeviceAddress = "00";
	public boolean upgradeisinprogress = false;
	public String mPreviousVertion = "00";
	public static ProgressBar mprogressBar;

	private Context con = null;
	public boolean setUpnext = false;
	private boolean isSetUpDone = false;
	private Bundle mBundle;
	private Activity mActivity = null;
	/**
	 * Incremented each time a unique id is hashed; when a data broadcast ends with it at 1, the
	 * fragment moves on to the next setup screen.
	 */
	private int count = 0;
	/**
	 * Set after the device was told to set its unique id because it reported 0, so later short
	 * responses ask for the id again through getRequest.
	 */
	private boolean isSetUniqueIdcalled = false;
	private boolean newBridano = false;
	int sppDataCount = 0;
	boolean isScanFailed = false;

	/**
	 * Static and shared with SetupBridanoListAdapter: DeviceListHashMap maps a device address to a
	 * two-item list, the name at index 0 and a link label at index 1 ("None", "Audio", "Remote" or
	 * a combination joined by "/"), while mLeDevicesAddresses gives the row order used to resolve
	 * tapped positions.
	 */
	public static ArrayList<String> mLeDevicesName;
	public static ArrayList<String> mLeDevicesAddress;
	public static HashMap<String, ArrayList<String>> DeviceListHashMap = null;

	public static ArrayList<String> mLeDevicesAddresses;
	public static int scanFailedCounter = 0;
	String sha1Hex;
	private Activity mContext;
	public AlertDialog myAlertDialog;
	SharedPreferences settings;
	private TextView mConnected;
	private Handler timeoutHandler;
	/**
	 * 30 seconds (1000 ms × 30) before ConnectionTimeoutCallback closes a connection dialog that
	 * no data broadcast has closed.
	 */
	private static final long TIMEOUT_PERIOD = 1000 * 30L;
	private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the setup-done flag once here; onDestroy uses it to decide between only removing
		// scan listeners and fully closing the SPP link.
		con = getActivity();
		isSetUpDone = getActivity().getSharedPreferences(StringUtils.PREFS, 0)
				.getBoolean(StringUtils.KEY_IS_SETUP_DONE, false);
		timeoutHandler = new Handler();
		// All three receivers are registered on the activity here and must be unregistered in
		// onDestroy in the same way. Their handlers write to mBlutoothConnListview, so they rely
		// on onCreateView having already run.
		getActivity().registerReceiver(A2DPConnectionReceiver,
				makeA2DPUpdateIntentFilter());

		settings = getActivity().getSharedPreferences("common_data",
				Context.MODE_PRIVATE);
		getActivity().registerReceiver(mSPPUpdateReceiver,
				makeSPPUpdateIntentFilter());
		getActivity().registerReceiver(mSetupScanReceiver,
				makeSetupScanReceiverIntentFilter());
		// The static map and address list are replaced on every create, so devices listed by an
		// earlier instance are dropped before the new scan fills them again.
		DeviceListHashMap = new HashMap<String, ArrayList<String>>();
		mLeDevicesAddresses = new ArrayList<String>();

	}

	/**
	 * Scan-state actions handled by mSetupScanReceiver; a failed scan sends the user on to the
	 * later setup screen through goToDemo.
	 */
	private static IntentFilter makeSetupScanReceiverIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG");
		intentFilter.addAction("com.bridano.ANDROID_BLUETOOTH_ON");
		intentFilter.addAction("com.bridano.ANDROID_BLUETOOTH_OFF");
		intentFilter.addAction("com.bridano.ACTION_SCAN_MODE_NONE");
		intentFilter.addAction("com.bridano.SCAN_MODE_CONNECTABLE");
		intentFilter
				.addAction("com.bridano.SCAN_MODE_CONNECTABLE_DISCOVERABLE");

		return intentFilter;
	}

	/**
	 * SPP link events handled by mSPPUpdateReceiver. ACTION_SPP_CONNECTING is not in this filter,
	 * so the receiver's branch for it only runs if such an intent reaches it some other way.
	 */
	private static IntentFilter makeSPPUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridano.ACTION_SPP_CONNECTED");
		intentFilter.addAction("com.bridano.ACTION_SPP_DISCONNECTED");

		intentFilter.addAction("com.bridano.ACTION_SPP_DATA_AVAILABLE");
		intentFilter.addAction("com.bridano.ACTION_SPP_DEVICE_FOUND");
		intentFilter
				.addAction("com.bridano.ACTION_SPP_CONNECTION_FAILED");
		return intentFilter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		// Clears whatever the container already holds before the new layout is inflated, and the
		// layout is inflated without a parent.
		container.removeAllViews();

		mBundle = getArguments();
		if (mBundle != null)
			isFromSettings = mBundle.getBoolean(StringUtils.KEY_FROM_SETTINGS);
		View view = inflater.inflate(R.layout.fragment_select_bridano,
				null);
		view.findViewById(R.id.scan_again).setOnClickListener(onClickListener);
		initViews(view);
		addListenersForViews();
		// Each time the view is created a fresh scan is started on the shared SPPDeviceScan
		// instance, after the list view exists to show its results.
		initBTScan();
		return view;
	}

	private void addListenersForViews() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static scan-failure counter is reset so the next instance's Bluetooth-on handler
		// does not act on an old failure.
		scanFailedCounter = 0;
		getActivity().unregisterReceiver(A2DPConnectionReceiver);
		getActivity().unregisterReceiver(mSPPUpdateReceiver);
		getActivity().unregisterReceiver(mSetupScanReceiver);

		// When setup is still running only the scan listeners are removed, so the SPP link can
		// outlive this screen; after setup is done the link is closed and the stored SPP state is
		// reset to 0.
		if (sppdevicescan != null && !isSetUpDone)
			sppdevicescan.unregisterListeners(con);
		if (isSetUpDone) {
			a2dpConnStatus = getActivity()
					.getSharedPreferences("a2dp_Pref", 0).getInt(
							"a2dp_connection_key", 0);
			if (sppdevicescan != null) {

				sppdevicescan.onSPPClose();
			}
			getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
					.putInt("spp_connection_key", 0).commit();
		}
	}

	public void onPause() {
		super.onPause();

	}

	public void onResume() {
		super.onResume();
		// Only reacts when an earlier read left a2dpConnStatus at 1, and then reloads it from
		// preferences before adding the audio device.
		if (a2dpConnStatus == 1) {
			updateA2dpConnectionStatus();
		}
		
	}

	private void initViews(View view) {

		mBlutoothConnListview = (ListView) view
				.findViewById(R.id.cloud_bluth_conns_list);
		mprogressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		mConnected = (TextView) view.findViewById(R.id.blut_conn_title);
	}

	/**
	 * Stores the id in the static Uid, shared by every instance of the class.
	 */
	public static void setHubId(IDCallback callBack, String ID) {

		Uid = ID;
	}

	/**
	 * Adds the connected audio device to the list when the scan has not found it. The address
	 * comes from isA2dpDevicefound, which loads a2dpdeviceaddress as a side effect, so that call
	 * must come before the list is built.
	 */
	private void updateA2dpConnectionStatus() {

		a2dpConnStatus = getActivity().getSharedPreferences("a2dp_Pref", 0)
				.getInt("a2dp_connection_key", 0);
		if (a2dpConnStatus == 1) {
			Log.e("ConnectedTo",
					"updateA2dpConnectionStatus()" + "==A2DP_CONNECTED");
			if (isA2dpDevicefound() == false) {
				Log.e("ConnectedTo",
						"!isA2dpDevicefound()"
								+ "==updateA2dpConnectionStatus()==A2DP_CONNECTED");
				// The new entry follows the map's layout: name at index 0, label "Audio" at index
				// 1, keyed by the untrimmed address while the trimmed address is added to the row
				// order.
				mLeDevicesName = new ArrayList<String>();
				mLeDevicesName.add(a2dpdevicename);
				mLeDevicesName.add("Audio");
				mLeDevicesAddresses.add(a2dpdeviceaddress.trim());
				if (mLeDevicesName != null) {
					DeviceListHashMap.put(a2dpdeviceaddress, mLeDevicesName);
				}
				mDeviceAddress = a2dpdeviceaddress;
				mBlutoothConnListview.setAdapter(new SetupBridanoListAdapter(
						getActivity(), DeviceListHashMap, mLeDevicesAddresses,
						remoteButtonClickListener));
			}
		}

	}

	/**
	 * Returns true when the stored audio address contains any listed address as a substring, so a
	 * listed "AA:BB" matches a stored "AA:BB:CC". With an empty list it returns false and the
	 * caller adds the device.
	 */
	private boolean isA2dpDevicefound() {
		boolean isdeviceAddressfound = false;
		a2dpdeviceaddress = getActivity().getSharedPreferences("a2dp_Pref", 0)
				.getString("a2dp_device_address", "");
		for (int i = 0; i < mLeDevicesAddresses.size(); i++) {
			if (a2dpdeviceaddress.contains(mLeDevicesAddresses.get(i))) {
				isdeviceAddressfound = true;
			}
		}
		return isdeviceAddressfound;
	}

	/**
	 * Resets the loaded flag, then fetches the shared scanner, registers its listeners and starts
	 * scanning, in that order.
	 */
	private void initBTScan() {
		BluetoothisLoaded = false;
		sppdevicescan = SPPDeviceScan.getInstanceof(con);
		sppdevicescan.registerListeners(con);
		sppdevicescan.scanDevices(con);
		Log.e("ConnectedTo", "setup==initBTScan()" + sppdevicescan);
	}

	/**
	 * Applies the stored audio state to the map entry of the stored audio address and redraws the
	 * list. Connected: "None" becomes "Audio", "Remote" becomes "Remote/Audio", and "Audio" is
	 * left as it is. Not connected: the label is forced to "None".
	 */
	public void updateA2dpStatus() {

		String A2dpDeviceAddres = getActivity().getSharedPreferences(
				"a2dp_Pref", 0).getString("a2dp_device_address", "");
		if (a2dpConnStatus == 1) {
			Log.e("ConnectedTo", "updateA2dpStatus()" + "==A2DP_CONNECTED");
			if (DeviceListHashMap != null && A2dpDeviceAddres != null) {
				ArrayList<String> getDeviceArraylist = DeviceListHashMap
						.get(A2dpDeviceAddres);
				if (getDeviceArraylist != null) {
					if (getDeviceArraylist.get(1).equalsIgnoreCase("None"))
						getDeviceArraylist.set(1, "Audio");
					else {
						if (!getDeviceArraylist.get(1).equalsIgnoreCase("Audio"))
							getDeviceArraylist.set(1,
									getDeviceArraylist.get(1) + "/Audio");
					}

					DeviceListHashMap.put(A2dpDeviceAddres, getDeviceArraylist);
				}
			}

		} else {
			if (DeviceListHashMap != null && A2dpDeviceAddres != null) {
				ArrayList<String> getDeviceArraylist = DeviceListHashMap
						.get(A2dpDeviceAddres);
				if (getDeviceArraylist != null) {
					// The label is replaced wholesale here, so a "Remote" part is dropped too,
					// unlike the disconnect branch of A2DPConnectionReceiver, which keeps
					// "Remote".
					getDeviceArraylist.set(1, "None");
					DeviceListHashMap.put(A2dpDeviceAddres, getDeviceArraylist);
				}
			}

		}
		mBlutoothConnListview.setAdapter(new SetupBridanoListAdapter(
				getActivity(), DeviceListHashMap, mLeDevicesAddresses,
				remoteButtonClickListener));
	}

	/**
	 * Audio link events plus screen on/off; the screen events drive the SPP disconnect and
	 * reconnect in A2DPConnectionReceiver.
	 */
	private static IntentFilter makeA2DPUpdateIntentFilter() {

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridano.STATE_CONNECTED");
		intentFilter.addAction("com.bridano.STATE_DISCONNECTED");
		intentFilter.addAction("com.bridano.CONNECT_BT");
		intentFilter.addAction("com.bridano.UNABLETOCONNECT_BT");
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		return intentFilter;
	}

	private void settimeout() {
		Log.e("ConnectedTo",
				"settimeout()" + "==ACTION_SPP_DATA_AVAILABLE==count" + count);
		Log.e("settimeout", "settimeout ");
		// Each call posts another copy of the callback. The data, disconnect and final-failure
		// handlers remove every pending copy at once through removeCallbacks.
		timeoutHandler.postDelayed(ConnectionTimeoutCallback, TIMEOUT_PERIOD);

	}

	/**
	 * Runs the unpair call on a new thread, then the calling thread sleeps 500 ms, so in the
	 * disconnect handler the unpair gets that much of a head start before restartUpgradeProcess is
	 * invoked.
	 */
	private void unpairdevice() {
		Thread t1 = new Thread() {
			public void run() {
				try {
					if (sppdevicescan != null) {
						sppdevicescan.onSPPUnPairedDevice(mSPPDeviceAddress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t1.start();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reconnects to the given address on a background thread, and does nothing unless
	 * sppConnStatus is 0.
	 */
	private void restartUpgradeProcess(final String device_address) {

		if (sppConnStatus == 0) {
			Log.d("restartUpgradeProcess", "<--restartUpgradeProcess -start>"
					+ upgradeisinprogress);

			Thread t1 = new Thread() {
				public void run() {
					try {
						// The delay depends on the counter at run time: the disconnect handler
						// increments the counter before calling here, so its first retry waits 16
						// s and retries two and three wait 500 ms.
						if (upgradefailedCounter == 1) {
							try {
								Thread.sleep(16000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						} else {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						if (sppdevicescan != null) {
							Log.d("restartUpgradeProcess",
									"<--restartUpgradeProcess -onSPPConnect>");
							sppdevicescan.onSPPConnect(device_address);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t1.start();

		}
	}

	/**
	 * Toggles the SPP link for mDeviceAddress. If it equals mSPPDeviceAddress (ignoring case), it
	 * connects when sppConnStatus is 0 and disconnects when it is 1. Otherwise, when status is 1,
	 * the current link is dropped first, the stored state is reset and the new address is
	 * connected; when status is anything else, it simply connects. A null mSPPDeviceAddress never
	 * equals anything, so it takes the second path.
	 */
	public void onclickbtn() {
		Logger.log("hi< -----blut_remote button press  mDeviceAddress ::"
				+ mDeviceAddress + ":: mSPPDeviceAddress ::"
				+ mSPPDeviceAddress);
		if (mDeviceAddress.equalsIgnoreCase(mSPPDeviceAddress)) {
			Logger.log("hi< -----blut_remote button press  mDeviceAddress is matched");
			if (sppConnStatus == 0) {

				// A dialog and timeout are created only if none is showing, so repeated presses
				// reuse the dialog and its pending timeout while each press still starts a new
				// connect thread.
				if (SPPconnectdialog == null) {
					SPPconnectdialog = new ProgressDialog(getActivity(),
							ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
					SPPconnectdialog.setCanceledOnTouchOutside(false);
					SPPconnectdialog.setCancelable(true);
					SPPconnectdialog.setMessage("Connecting..");
					SPPconnectdialog.show();
					settimeout();
				}
				Thread t1 = new Thread() {
					public void run() {
						try {
							if (sppdevicescan != null) {
								Log.d("A2DPConnectionReceiver",
										"<--blut_remote ACTION_CONNECT_BT -onSPPConnect>");
								sppdevicescan.onSPPConnect(mDeviceAddress);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				t1.start();

			} else if (sppConnStatus == 1) {
				Log.e("ConnectedTo", "onclickbtn()==BLE_CONNECTED");
				sppdevicescan.SPPBluetoothDisconnect();

			}
		} else {
			Log.d("hi",
					"< -----blut_remote button press  mDeviceAddress is not matched");
			// The 200 ms sleep runs on the calling thread between the disconnect request and
			// clearing the stored connection flag, before the new connect starts.
			if (sppConnStatus == 1) {
				Log.e("ConnectedTo",
						"onclickbtn()==no addreee match==BLE_CONNECTED");

				sppdevicescan.SPPBluetoothDisconnect();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
						.putInt("spp_connection_key", 0).commit();
				if (SPPconnectdialog == null) {
					SPPconnectdialog = new ProgressDialog(getActivity(),
							ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
					SPPconnectdialog.setCanceledOnTouchOutside(false);
					SPPconnectdialog.setCancelable(true);
					SPPconnectdialog.setMessage("Connecting..");
					SPPconnectdialog.show();
					settimeout();
				}
				Thread t1 = new Thread() {
					public void run() {
						try {
							if (sppdevicescan != null) {

								Log.d("A2DPConnectionReceiver",
										"<--blut_remote ACTION_CONNECT_BT -onSPPConnect>");
								sppdevicescan.onSPPConnect(mDeviceAddress);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				t1.start();

			} else {

				if (SPPconnectdialog == null) {
					SPPconnectdialog = new ProgressDialog(getActivity(),
							ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
					SPPconnectdialog.setCanceledOnTouchOutside(false);
					SPPconnectdialog.setCancelable(true);
					SPPconnectdialog.setMessage("Connecting..");
					SPPconnectdialog.show();
					settimeout();
				}
				Thread t1 = new Thread() {
					public void run() {
						try {
							if (sppdevicescan != null) {

								Log.d("A2DPConnectionReceiver",
										"<--blut_remote ACTION_CONNECT_BT -onSPPConnect>");
								sppdevicescan.onSPPConnect(mDeviceAddress);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				t1.start();
			}
		}
	}

	/**
	 * Finishes the host activity and then launches SetupActivity for the SETUP10 screen with
	 * request code 901.
	 */
	private void goToDemo() {
		getActivity().finish();
		Bundle b2 = new Bundle();
		b2.putString(StringUtils.KEY_SCREEN_NAME,
				StringUtils.SCREEN_NAME_SETUP10);
		launchActResultFromFragment(SetupActivity.class, b2, 901, true);

	}

	/**
	 * Handles scan-mode and adapter power broadcasts. Bluetooth turning on restarts the scan only
	 * if scanFailedCounter is exactly 1, turning it off closes the scanner's dialog, and a
	 * scan-failed broadcast marks the failure and leaves through goToDemo.
	 */
	private final BroadcastReceiver mSetupScanReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if ("com.bridano.ACTION_SCAN_MODE_NONE".equals(action)) {

				Log.d("SetUpActivity", "<---ACTION_SCAN_MODE_NONE--->");
				Log.e("ConnectedTo", "mSetupScanReceiver==ACTION_SCAN_MODE_NONE");

			} else if ("com.bridano.SCAN_MODE_CONNECTABLE".equals(action)) {
				Log.d("SetUpActivity", "<---ACTION_SCAN_MODE_CONNECTABLE--->");
				Log.e("ConnectedTo", "mSetupScanReceiver==ACTION_SCAN_MODE_CONNECTABLE");

			} else if ("com.bridano.SCAN_MODE_CONNECTABLE_DISCOVERABLE"
					.equals(action)) {
				Log.d("SetUpActivity",
						"<---ACTION_SCAN_MODE_CONNECTABLE_DISCOVERABLE--->");
				Log.e("ConnectedTo", "mSetupScanReceiver==ACTION_SCAN_MODE_CONNECTABLE_DISCOVERABLE");
			} else if ("com.bridano.ANDROID_BLUETOOTH_ON"
					.equals(action)) {
				Log.e("ConnectedTo", "mSetupScanReceiver==ACTION_ANDROID_BLUETOOTH_ON");

				if (scanFailedCounter == 1 && sppdevicescan != null) {
					sppdevicescan.onSPPDeviceScan(false,con);
				}
			} else if ("com.bridano.ANDROID_BLUETOOTH_OFF"
					.equals(action)) {
				if (sppdevicescan != null) {
					sppdevicescan.DismissScanDialog();
				}
			}

			else if ("com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG"
					.equals(action)) {
				Log.d("SetUPActivity", "<---ACTION_SHOW_SCAN_FAILED_DIALOG--->");

				isScanFailed = true;
				BluetoothisLoaded = false;
				goToDemo();
			}
		}

	};

	/**
	 * Every audio or screen broadcast is first re-sent as "com.bridano.connection" with the action
	 * in "Connection_status", and mDeviceAddress is then overwritten with the stored audio
	 * address, even for screen events.
	 */
	private final BroadcastReceiver A2DPConnectionReceiver = new BroadcastReceiver() {
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			String A2dpDeviceAddres = getActivity().getSharedPreferences(
					"a2dp_Pref", Context.MODE_PRIVATE).getString(
					"a2dp_device_address", "");
			Log.d("A2DPConnectionReceiver", " onReceive .ACTION_A2DP"
					+ "  :: " + action + " A2dpDeviceAddres : "
					+ A2dpDeviceAddres);

			Intent i1 = new Intent("com.bridano.connection");
			i1.putExtra("Connection_status", action);
			getActivity().sendBroadcast(i1);
			mDeviceAddress = A2dpDeviceAddres;

			if ("com.bridano.STATE_CONNECTED".equals(action)) {
				Log.e("ConnectedTo", "A2DPConnectionReceiver==ACTION_A2DP_CONNECTED");
				if (DeviceListHashMap != null && A2dpDeviceAddres != null) {
					Log.e("ConnectedTo", "A2DPConnectionReceiver==ACTION_A2DP_CONNECTED==A2dpDeviceAddress"+A2dpDeviceAddres);
					ArrayList<String> getDeviceArraylist = DeviceListHashMap
							.get(A2dpDeviceAddres);

					if (getDeviceArraylist != null) {

						// Merges the audio flag into the label: "None" becomes "Audio", "Remote"
						// becomes "Remote/Audio", and a label that is already "Audio" is kept.
						if (getDeviceArraylist.get(1).equalsIgnoreCase("None"))
							getDeviceArraylist.set(1, "Audio");
						else if (!getDeviceArraylist.get(1).equalsIgnoreCase(
								"Audio"))
							getDeviceArraylist.set(1,
									getDeviceArraylist.get(1) + "/Audio");
						Log.e("ConnectedTo", "A2DPConnectionReceiver==ACTION_A2DP_CONNECTED==getDeviceArraylist"+getDeviceArraylist);
						DeviceListHashMap.put(A2dpDeviceAddres,
								getDeviceArraylist);

					}
				}
				Log.d("A2DPConnectionReceiver",
						" BluetoothReceiver.ACTION_A2DP_CONNECTED" + "  :: "
								+ action);
				mBlutoothConnListview.setAdapter(new SetupBridanoListAdapter(
						getActivity(), DeviceListHashMap, mLeDevicesAddresses,
						remoteButtonClickListener));
			} else if ("com.bridano.STATE_DISCONNECTED".equals(action)) {
				Log.d("A2DPConnectionReceiver",
						"BluetoothReceiver.ACTION_A2DP_DISCONNECTED" + "  :: "
								+ action);
				Log.e("ConnectedTo", "Setup==A2DPConnectionReceiver==ACTION_A2DP_DISCONNECTED"+A2dpDeviceAddres);
				if (DeviceListHashMap != null && A2dpDeviceAddres != null) {
					ArrayList<String> getDeviceArraylist = DeviceListHashMap
							.get(A2dpDeviceAddres);
					if (getDeviceArraylist != null) {

						// On audio disconnect any label containing "Remote", such as
						// "Remote/Audio" or "Audio/Remote", collapses to "Remote", and every other
						// label becomes "None".
						if (getDeviceArraylist.get(1).contains("Remote"))
							getDeviceArraylist.set(1, "Remote");
						else
							getDeviceArraylist.set(1, "None");
						Log.e("ConnectedTo", "A2DPConnectionReceiver==ACTION_A2DP_DISCONNECTED==getDeviceArraylist"+getDeviceArraylist);
						DeviceListHashMap.put(A2dpDeviceAddres,
								getDeviceArraylist);
					}
				}
				mBlutoothConnListview.setAdapter(new SetupBridanoListAdapter(
						getActivity(), DeviceListHashMap, mLeDevicesAddresses,
						remoteButtonClickListener));

			} else if ("com.bridano.UNABLETOCONNECT_BT".equals(action)) {
				// The settings prompt opens only while pairFailedDialogFlag is true;
				// showAlertWithMsgToSettings clears it and a row tap sets it again, so one prompt
				// appears per tap.
				if (pairFailedDialogFlag) {
					showAlertWithMsgToSettings(getActivity(), getResources()
							.getString(R.string.pair_bluetooth_from_settings));
				}

			} else if ("com.bridano.CONNECT_BT".equals(action)) {

				Log.d("A2DPConnectionReceiver", "<---ACTION_CONNECT_BT"
						+ "--BT PAIRED->");
				final String deviceaddress = intent.getExtras().getString(
						"DeviceAddress");
				Log.e("ConnectedTo", "Setup==A2DPConnectionReceiver==ACTION_CONNECT_BT"+deviceaddress);
				// Once pairing completes and no SPP link is up, a timeout is armed and the SPP
				// connect to the paired address runs on a background thread, after a 200 ms sleep
				// on the receiver thread.
				if (sppConnStatus == 0) {
					settimeout();
					Log.e("ConnectedTo", "Setup==A2DPConnectionReceiver==ACTION_CONNECT_BT==BLE_DISCONNECTED"+sppConnStatus);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Thread t1 = new Thread() {
						public void run() {
							try {
								if (sppdevicescan != null) {

									Log.d("A2DPConnectionReceiver",
											"<--ACTION_CONNECT_BT -onSPPConnect>");
									Log.e("ConnectedTo", "Setup==A2DPConnectionReceiver==ACTION_CONNECT_BT"+deviceaddress);
									sppdevicescan.onSPPConnect(deviceaddress);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					t1.start();
				}
			}

			else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				Log.i("", "Screen went OFF");

				// When the stored firmware_upgrade_status is 0, screen-off asks for the SPP link
				// to be dropped; any other value leaves the link up.
				int upgradeStatus = context.getSharedPreferences("a2dp_Pref", 0)
						.getInt("firmware_upgrade_status", 0);
				Log.v("", "  Screen OFF :: upgradeStatus" + upgradeStatus);
				if (upgradeStatus == 0) {
					Intent intent1 =new Intent("com.bridano.ACTION_SPP_DISCONNECT_BLUETOOTH");
					context.sendBroadcast(intent1);
				}
			} else if (action.equals(Intent.ACTION_SCREEN_ON)
					&& AppUtils.isDashboardActivity(context)) {
				// Screen-on reconnects only while AppUtils.isDashboardActivity reports true, using
				// the SPP address saved by the disconnect and failure handlers, with an empty
				// string as the default.
				mSPPDeviceAddress = getActivity()
						.getSharedPreferences("a2dp_Pref", 0).getString(
								"spp_device_address", "");
				Log.i("Check", "Screen went ON "+mSPPDeviceAddress);

				Thread t1 = new Thread() {
					public void run() {
						try {
							if (sppdevicescan!=null&&mSPPDeviceAddress != null) {
								Log.d("ACTION_SCREEN_ON",
										"<-- ACTION_SCREEN_ON -onSPPConnect>");
								sppdevicescan.onSPPConnect(mSPPDeviceAddress);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				t1.start();

			}

		}

	};

	/**
	 * Row taps carry a tag of the form "position connState", for example "2 0" means row 2 in
	 * state 0. State 0 starts a multi-device connect with a dialog; state 1 only logs. A tag that
	 * does not split into exactly two tokens is ignored.
	 */
	View.OnClickListener remoteButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e("value ", "onclick value" + v);
			pairFailedDialogFlag = true;
			if (v.getTag() != null) {
				String[] splitArray = v.getTag().toString().split(" ");
				if (splitArray != null && splitArray.length == 2) {
					final int position = Integer.parseInt(splitArray[0]);
					int connState = Integer.parseInt(splitArray[1]);
					if (sppdevicescan != null)
						sppdevicescan.DismissScanDialog();
					// The position indexes mLeDevicesAddresses, and the name is index 0 of that
					// address's map entry, so the adapter's row order must match the address list.
					mDeviceAddress = mLeDevicesAddresses.get(position);
					mDeviceName = DeviceListHashMap.get(mDeviceAddress).get(0);
					Log.d("hi",
							"< -----onItemClick  mDeviceAddress ::"
									+ mDeviceAddress + ":: mDeviceName ::"
									+ mDeviceName);
					Log.e("ConnectedTo", "setup==remoteButtonClickListener==" + mDeviceAddress+":: mDeviceName ::"
							+ mDeviceName);
					if (connState == 0) {
						// if device is OFF
						if (SPPconnectdialog == null) {
							SPPconnectdialog = new ProgressDialog(
									getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

							SPPconnectdialog.setCanceledOnTouchOutside(false);
							SPPconnectdialog.setCancelable(true);
							SPPconnectdialog.setMessage("Connecting..");
							SPPconnectdialog.show();
							settimeout();
							Log.e("ConnectedTo", "setup==remoteButtonClickListener==STATE_OFF");
						}

						// Set before the connect thread starts, so the disconnect that may come
						// from switching devices leaves the dialog open.
						connectMultipleDevice = true;
						Thread t1 = new Thread() {
							public void run() {
								try {
									if (sppdevicescan != null) {
										Log.e("ConnectedTo", "setup==remoteButtonClickListener==sppdevicescan==connectMultipleDevice"+connectMultipleDevice);
										sppdevicescan
												.onSPPConnectMultipleDevice(
														position, mDeviceAddress,
														mDeviceName);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						t1.start();

					}
					if (connState == 1) {
						// if device is ON
						Log.e("ConnectedTo", "setup==remoteButtonClickListener==STATE_ON");
					}
				}
			}
		}
	};

	/**
	 * Fires after TIMEOUT_PERIOD: it closes and clears the shared dialog so the next attempt
	 * builds a new one, and removes any other queued copies of itself.
	 */
	private Runnable ConnectionTimeoutCallback = new Runnable() {
		public void run() {
			if (SPPconnectdialog != null) {
				SPPconnectdialog.dismiss();
				SPPconnectdialog = null;
			}

			Log.d("settimeout", "settimeout ::"
					+ "  connection_failed");
			Log.e("ConnectedTo", "settimeout ::  connection_failed" + "==ACTION_SPP_DATA_AVAILABLE==count");
			
			timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
		}
	};
	/**
	 * Starts true so the first pairing failure may show the settings prompt.
	 */
	private boolean pairFailedDialogFlag = true;


	/**
	 * Handles SPP events: device found, connected, disconnected, connection failed and data
	 * available. Every action is re-sent as "com.bridano.connection" first, like the audio
	 * receiver does.
	 */
	public final BroadcastReceiver mSPPUpdateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			Intent i1 = new Intent("com.bridano.connection");
			i1.putExtra("Connection_status", action);
			getActivity().sendBroadcast(i1);

			if ("com.bridano.ACTION_SPP_DEVICE_FOUND".equals(action)) {

				String SPPAction = intent.getExtras().getString("Action");
				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_DEVICE_FOUND==SPPAction"+SPPAction);
				mBlutoothConnListview.setAdapter(new SetupBridanoListAdapter(
						getActivity(), DeviceListHashMap, mLeDevicesAddresses,
						remoteButtonClickListener));
				if (a2dpConnStatus == 1) {
					Log.e("ConnectedTo", "setup==BluetoothSPPService.ACTION_SPP_DEVICE_FOUND==mSPPUpdateReceiver==A2DP_CONNECTED");
					updateA2dpStatus();
				}

				Log.d("DashboardActivity",
						"<---ACTION_SPP_DEVICE_FOUND-- mLeDevicesAddresses.size()->"
								+ mLeDevicesAddresses.size());

				// With Action "Start" the reported address becomes both mSPPDeviceAddress and
				// mDeviceAddress, and a connect starts at once, with a timeout, if no SPP link is
				// up. "Show" only gets the list redraw already done above.
				if (SPPAction.equalsIgnoreCase("Start")) {

					mSPPDeviceAddress = intent.getExtras().getString(
							"sppDeviceAddress");
					Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_DEVICE_FOUND==SPPAction==Start==mSPPDeviceAddress"+mSPPDeviceAddress);
					mDeviceAddress = mSPPDeviceAddress;
					final String device_address = mDeviceAddress;

					if (sppConnStatus == 0) {
						Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_DEVICE_FOUND==BLE_DISCONNECTED"+device_address);

						settimeout();
						Thread t1 = new Thread() {
							public void run() {
								try {
									if (sppdevicescan != null) {
										Log.d("A2DPConnectionReceiver",
												"<--ACTION_SPP_DEVICE_FOUND -onSPPConnect>");
										sppdevicescan
												.onSPPConnect(device_address);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						t1.start();

					}
				} else if (SPPAction.equalsIgnoreCase("Show")) {

				}

			} else if ("com.bridano.ACTION_SPP_CONNECTED".equals(action)) {
				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_CONNECTED");
				// The flag lets the first data broadcast after this connect show the toast, save
				// the connection and redraw the list. This branch updates the label but does not
				// redraw.
				issppdeviceConnected = true;
				connectMultipleDevice = false;

				mSPPDeviceName = intent.getExtras().getString("sppDeviceName");
				mSPPDeviceAddress = intent.getExtras().getString(
						"sppDeviceAddress");
				// The connected address is kept under "currentDevice" in the "bridano_device"
				// preferences.
				getActivity().getSharedPreferences("bridano_device", 0)
						.edit().putString("currentDevice", mSPPDeviceAddress).commit();
				
				ArrayList<String> getDeviceArraylist = null;
				if (DeviceListHashMap != null && mSPPDeviceAddress != null) {
					getDeviceArraylist = DeviceListHashMap.get(mSPPDeviceAddress);
					Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_CONNECTED== getDeviceArraylist"+getDeviceArraylist);
					if (getDeviceArraylist != null) {

						// The SPP flag is merged into the label: "None" becomes "Remote" and
						// "Audio" becomes "Audio/Remote".
						if (getDeviceArraylist.get(1).equalsIgnoreCase("None"))
							getDeviceArraylist.set(1, "Remote");
						else
							getDeviceArraylist.set(1, getDeviceArraylist.get(1)
									+ "/Remote");
						Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_CONNECTED== mSPPDeviceAddress"+mSPPDeviceAddress);
						DeviceListHashMap.put(mSPPDeviceAddress,
								getDeviceArraylist);

					}
				}
				Log.d("DashboardActivity",
						"<---ACTION_SPP_CONNECTED-- mSPPDeviceAddress :: ->"
								+ mSPPDeviceAddress + " mSPPDeviceName :: "
								+ mSPPDeviceName);

			} else if ("com.bridano.ACTION_SPP_CONNECTING".equals(action)) {
				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_CONNECTING");
				issppdeviceConnected = false;

				Log.d("DashboardActivity", "<---ACTION_SPP_CONNECTING--->");

			} else if ("com.bridano.ACTION_SPP_DISCONNECTED"
					.equals(action)) {
				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_DISCONNECTED");
				issppdeviceConnected = false;
				failedCounter = 0;

				mSPPDeviceName = intent.getExtras().getString("sppDeviceName");
				mSPPDeviceAddress = intent.getExtras().getString(
						"sppDeviceAddress");

				// The disconnected address and name are saved with the connection flag at 0; the
				// screen-on reconnect and the failure handlers read the same keys.
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
						.putInt("spp_connection_key", 0).commit();
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
				.putString("spp_device_address", mSPPDeviceAddress).commit();
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
				.putString("spp_device_name", mSPPDeviceName).commit();
				// A disconnect caused by a multi-device switch keeps the dialog and clears the
				// flag, so only one disconnect is spared.
				if (!connectMultipleDevice) {
					if (SPPconnectdialog != null) {
						SPPconnectdialog.dismiss();
						SPPconnectdialog = null;
					}
				} else {
					connectMultipleDevice = false;
				}
                
				Toast.makeText(context, "Disconnected to Bridano Device : " + mSPPDeviceName,
						Toast.LENGTH_SHORT).show();				
				ArrayList<String> getDeviceArraylist = null;
				if (DeviceListHashMap != null && mSPPDeviceAddress != null) {
					getDeviceArraylist = DeviceListHashMap.get(mSPPDeviceAddress);
					if (getDeviceArraylist != null) {
						// Removes the SPP part of the label: anything containing "Audio" becomes
						// "Audio", everything else becomes "None".
						if (getDeviceArraylist.get(1).contains("Audio"))
							getDeviceArraylist.set(1, "Audio");
						else
							getDeviceArraylist.set(1, "None");

						DeviceListHashMap.put(mSPPDeviceAddress,
								getDeviceArraylist);

					}
				}

				mBlutoothConnListview.setAdapter(new SetupBridanoListAdapter(
						getActivity(), DeviceListHashMap, mLeDevicesAddresses,
						remoteButtonClickListener));

				Log.d("DashboardActivity",
						"<---ACTION_SPP_DISCONNECTED-- mSPPDeviceAddress :: ->"
								+ mSPPDeviceAddress + " mSPPDeviceName :: "
								+ mSPPDeviceName);

				if (timeoutHandler != null)
					timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
				if (upgradeisinprogress) {
					unpairdevice();
					Log.d("SPPDeviceScan",
							"<---ACTION_SPP_DISCONNECTED--upgradefailedCounter->"
									+ upgradefailedCounter);
					// Trace: disconnects one to three during an upgrade give counter values 1 to 3
					// and each schedules restartUpgradeProcess; the fourth gives 4, closes the
					// dialog, shows upgrade_failed and resets to 0.
					upgradefailedCounter++;
					if (upgradefailedCounter > 0 && upgradefailedCounter <= 3) {
						if (sppdevicescan != null) {
							restartUpgradeProcess(mSPPDeviceAddress);
						}
					} else if (upgradefailedCounter > 3) {

						if (SPPconnectdialog != null) {
							SPPconnectdialog.dismiss();
							SPPconnectdialog = null;
						}
						Toast.makeText(context, R.string.upgrade_failed,
								Toast.LENGTH_SHORT).show();
						upgradefailedCounter = 0;
					}

				}

			} else if ("com.bridano.ACTION_SPP_CONNECTION_FAILED"
					.equals(action)) {
				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_CONNECTION_FAILED");
				issppdeviceConnected = false;
				mSPPDeviceName = intent.getExtras().getString("sppDeviceName");
				mSPPDeviceAddress = intent.getExtras().getString(
						"sppDeviceAddress");

				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_CONNECTION_FAILED==mSPPDeviceName==mSPPDeviceAddress"+mSPPDeviceAddress+ "===" +mSPPDeviceName);
				
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
				.putInt("spp_connection_key", 0).commit();
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
				.putString("spp_device_address", mSPPDeviceAddress).commit();
				getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
				.putString("spp_device_name", mSPPDeviceName).commit();	
				
				// The first failure retries once, through the upgrade restart or
				// restartSPPConnection. A second failure before any disconnect or data resets the
				// counter closes the dialog, sets BluetoothisLoaded, shows a failure toast and
				// resets the counter to 0.
				failedCounter++;
				Log.d("SPPDeviceScan",
						"<---ACTION_SPP_CONNECTION_FAILED--failedCounter->"
								+ failedCounter);
				if (failedCounter == 1) {
					if (sppdevicescan != null) {
						if (upgradeisinprogress) {

							restartUpgradeProcess(mSPPDeviceAddress);
						} else
							restartSPPConnection(mSPPDeviceAddress);
					}
				} else if (failedCounter > 1) {
					if (SPPconnectdialog != null) {
						SPPconnectdialog.dismiss();
						SPPconnectdialog = null;
					}
					boolean adddevice_status = getActivity()
							.getSharedPreferences(StringUtils.PREFS, 0)
							.getBoolean(StringUtils.PREF_ADD_DEVICE, false);
					int sppReConnStatus = getActivity().getSharedPreferences(
							"a2dp_Pref", 0).getInt("spp_reconnection_key", 0);
					if (!adddevice_status || sppReConnStatus == 1) {
						Log.d("hi", "< -----:: SEND STOP OVERLAY SERVICE");

					}
					BluetoothisLoaded = true;

					if (upgradeisinprogress) {
						Toast.makeText(context, R.string.upgrade_failed,
								Toast.LENGTH_SHORT).show();
					} else {
						int connectionStatus = getActivity()
								.getSharedPreferences("a2dp_Pref", 0).getInt(
										"spp_connection_key", 0);
						// The connection flag was written as 0 at the top of this branch, so
						// connection_failed shows unless another writer has set it to 1 since.
						if (connectionStatus != 1) {
							Toast.makeText(context, R.string.connection_failed,
									Toast.LENGTH_SHORT).show();
						}
					}
					if (timeoutHandler != null) {
						timeoutHandler
								.removeCallbacks(ConnectionTimeoutCallback);
					}
					failedCounter = 0;
				}
			} else if ("com.bridano.ACTION_SPP_DATA_AVAILABLE"
					.equals(action)) {
				Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_DATA_AVAILABLE==sppDataCount"+sppDataCount);
				// Any data means the link works: all retry counters are cleared, the timeout is
				// removed and the dialog is closed before the payload is read.
				connectMultipleDevice = false;
				failedCounter = 0;
				upgradefailedCounter = 0;
				if (timeoutHandler != null) {
					timeoutHandler.removeCallbacks(ConnectionTimeoutCallback);
				}
				if (SPPconnectdialog != null) {
					SPPconnectdialog.dismiss();
					SPPconnectdialog = null;
				}
				boolean adddevice_status = getActivity()
						.getSharedPreferences(StringUtils.PREFS, 0).getBoolean(
								StringUtils.PREF_ADD_DEVICE, false);
				int sppReConnStatus = getActivity().getSharedPreferences(
						"a2dp_Pref", 0).getInt("spp_reconnection_key", 0);
				if (!adddevice_status || sppReConnStatus == 1) {
					Log.d("hi", "< -----:: SEND STOP OVERLAY SERVICE");

				}
				BluetoothisLoaded = true;
				// Only the first data after ACTION_SPP_CONNECTED runs this block, because it
				// clears the flag. It marks the link as connected in preferences, saves the
				// address and name and redraws the list.
				if (issppdeviceConnected) {
					Toast.makeText(context,
							"Connected to Bridano Device : " + mSPPDeviceName,
							Toast.LENGTH_SHORT).show();
					issppdeviceConnected = false;
					
					getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
					.putInt("spp_connection_key", 1).commit();
					getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
					.putString("spp_device_address", mSPPDeviceAddress).commit();
					getActivity().getSharedPreferences("a2dp_Pref", 0).edit()
					.putString("spp_device_name", mSPPDeviceName).commit();
					
					mBlutoothConnListview
							.setAdapter(new SetupBridanoListAdapter(
									getActivity(), DeviceListHashMap,
									mLeDevicesAddresses, remoteButtonClickListener
                                      ));
				}

				String responsedata = intent.getExtras().getString("DATA");
				Log.e("ConnectedTo", "mSPPUpdateReceiver==responsedata==ACTION_SPP_DATA_AVAILABLE==responsedata"+responsedata);
				if (responsedata != null) {

					Log.e("", "DataSetup:===========" + responsedata);
					// The payload is a string of tokens separated by single spaces; token
					// positions below are counted from 0.
					String[] responsestring = responsedata.split(" ");
					StringBuffer bridanoUniqueID = null;
					// Responses of more than 25 tokens are searched for an id. With more than 29
					// tokens, token 28 must be "29" and the id is tokens 34 up to length−5; with
					// 26 to 29 tokens, token 3 must be "29" and the id is tokens 9 up to length−5.
					// Example: 40 tokens with token 28 "29" give tokens 34 and 35.
					if (responsestring.length > 25) {
						Log.e("", "first called." );
						// check for bridanoUniqueID

						if (responsestring.length>29) {
							if(responsestring[28].equals("29")) {
							bridanoUniqueID = new StringBuffer();
							Log.e("", "first cond. called.");
							for (int i = 34; i < responsestring.length - 4; i++) {
								Log.e("", "response data====="
										+ responsestring[i]);
								bridanoUniqueID.append(responsestring[i] + " ");

							}
							}
						} 
						else if(responsestring.length>25){
							if(responsestring[3].equals("29")){
							Log.e("", "second cond. called.");
							bridanoUniqueID = new StringBuffer();
							for (int i = 9; i < responsestring.length - 4; i++) {
								Log.e("", "response data====="
										+ responsestring[i]);
								bridanoUniqueID.append(responsestring[i] + " ");

							}
							}
						}
						Log.e("", "bridanoUniqueID==" + bridanoUniqueID);
						if (bridanoUniqueID!=null) {
							try {
	
	                            // The id is parsed as a decimal integer after whitespace is
	                            // removed. If it parses to 0 the device is told to set its id and
	                            // the flag is raised; any other number does nothing further here.
	                            int val=Integer.parseInt(bridanoUniqueID.toString().replaceAll("\\s+",""));
                                if(sppdevicescan!=null && val==0){
	        						sppdevicescan.setUniqueId();
									isSetUniqueIdcalled = true;
                                }
								
							} catch (NumberFormatException nfe) {
								
								try {
									// A token that does not parse as an integer, such as hex
									// letters or a number too long for int, throws
									// NumberFormatException, and this path hashes the upper-cased
									// id text. The separating spaces, trailing one included, are
									// part of the hashed input.
									sha1Hex = SHA1(
											bridanoUniqueID.toString()
													.toUpperCase());
									
									AppUtils.setHubId(new IDCallback() {
										
	
										@Override
										public void getIDCallBack() {
	
										}
									}, sha1Hex);

									Log.e("", "sha1Setup:===========" + sha1Hex);
									// The hash is stored as "idi" in the "common_data" preferences
									// and also handed to AppUtils.setHubId.
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putString("idi", sha1Hex);
									
									editor.commit();
									long t = settings.getLong("timestamp", 0);
									
									SharedPreferences cloudsyncBut = getActivity().
											getSharedPreferences("cloud_sync", Context.MODE_PRIVATE);
									boolean copy_from = cloudsyncBut.getBoolean("copy_from", false);
									boolean copy_to = cloudsyncBut.getBoolean("copy_to", false);
									String trc = cloudsyncBut.getString("CloudButtonSync", getString(R.string.no_text));
									long tsm = cloudsyncBut.getLong("localTime", 0);
									
									boolean switchButton = getActivity().getSharedPreferences("Cloud",
											Context.MODE_PRIVATE).getBoolean("switch", false);
									boolean syncEnable=cloudsyncBut.getBoolean("syncEnabled", false);
									Log.e("", "iscalled==setupdataAvailable syncEnable" + syncEnable);
									// Raising count here arms the screen change at the end of this
									// branch.
									count = count + 1;
									// Cloud data for the hash is fetched every time. With sync
									// enabled it is fetched again when copy_from is set, pushed
									// when only copy_to is set, and only the timestamp is fetched
									// when neither is set.
									CloudUtils.getCloudData(getActivity(), sha1Hex);

									if (syncEnable) {
										if (copy_from) {
	
											CloudUtils.getCloudData(getActivity(),
													sha1Hex);
	
											Log.e("", "iscalled==setupdataAvailable");
										} else if (copy_to) {
											CloudUtils.putCloudData(getActivity(),
													sha1Hex);
	
										} else if (copy_from == false
												&& copy_to == false) {
											CloudUtils.getTimeStamp(
													getActivity(), sha1Hex);
	
										}
									}
								} catch (NoSuchAlgorithmException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}

						}

					} else {
						// short response: request the unique id once it has been set
						if (isSetUniqueIdcalled) {
							Log.e("", "get request called.");
							// Responses of 25 tokens or fewer request the id again, but only after
							// setUniqueId has been sent.
							sppdevicescan.getRequest();
							
						} 
						
					}

					// Every response, long or short, is also checked for a version block.
					SPPparseResponse(responsestring);

				}
				Log.e("ConnectedTo", "mSPPUpdateReceiver==ACTION_SPP_DATA_AVAILABLE==count"+count);

			
					// Runs after every data broadcast, so the move to SETUP5 happens whenever
					// count is exactly 1 at this point, which is first true right after the first
					// hashed id.
					if (count == 1) {
						Bundle b2 = new Bundle();
						b2.putString(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP5);
						Log.e("ConnectedTo", "setup==mSPPUpdateReceiver==ACTION_SPP_DATA_AVAILABLE==nextScreen");
						launchActResultFromFragment(SetupActivity.class, b2, 901,
								true);
						getActivity().finish();
					}
			
			}

		}

	};


	/**
	 * Returns a 40-character lower-case hex SHA-1 of the text. ISO-8859-1 gives exactly one byte
	 * per character, so text.length() covers the whole byte array.
	 */
	public String SHA1(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		byte[] sha1hash = new byte[40];
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	// lower-case hex, two digits per byte
	private String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// Each byte becomes two characters, high nibble first; the mask after the unsigned
			// shift keeps negative bytes in range. Example: byte 0xA3 gives 10 → 'a' and 3 → '3',
			// so "a3".
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
						: (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}
	/**
	 * Drops the current SPP link, sleeps 400 ms on the calling thread, then reconnects to the same
	 * address on a background thread.
	 */
	private void restartSPPConnection(final String device_address) {

		Log.d("restartSPPConnection", "<--restartSPPConnection -start>");
		Log.e("ConnectedTo", "setup==restartSPPConnection()");
		sppdevicescan.SPPBluetoothDisconnect();

		try {
			Thread.sleep(400);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Thread t1 = new Thread() {
			public void run() {
				try {
					if (sppdevicescan != null) {
						Log.d("restartSPPConnection",
								"<--restartSPPConnection -onSPPConnect>");
						Log.e("ConnectedTo", "setup==restartSPPConnection()==device_address"+device_address);
						sppdevicescan.onSPPConnect(device_address);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t1.start();

	}
	/**
	 * Joins the tokens for the log, then sorts the response. If no upgrade is running and a
	 * version block exists, the version is parsed and a pending reconnect action is replayed.
	 * During an upgrade, a region block is only logged. A response starting with "10" "02" is only
	 * logged.
	 */
	private void SPPparseResponse(String[] responsestring) {

		String[] trimresponsestring;
		StringBuilder datasb = new StringBuilder();
		for (int i = 0; i < responsestring.length; i++) {
			datasb.append(" " + responsestring[i]);
		}
		Log.d("SPPparseResponse", "< Data Available : -SPP----data value->"
				+ datasb.toString());
		if (upgradeisinprogress == false && isSoftwareVersionResponse(responsestring)) {
			trimresponsestring = SoftwareVersionResponse(responsestring);
			if (trimresponsestring != null && trimresponsestring.length > 13) {

				// Offsets 10 to 13 are counted from the start of the matched block and read as
				// hex. Example: "05" "01" "02" "01" give b1=5, b2=1, b3=2, b4=1, and the string
				// "%d.%d.%02d" becomes "1.2.261" because 1×256+5=261.
				int b1 = (int) (Long.parseLong(trimresponsestring[10], 16));
				int b2 = (int) (Long.parseLong(trimresponsestring[11], 16));
				int b3 = (int) (Long.parseLong(trimresponsestring[12], 16));
				int b4 = (int) (Long.parseLong(trimresponsestring[13], 16));

				mPreviousVertion = String.format("%d.%d.%02d", b4, b3, (b2 * 256) + b1);
				getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putString(StringUtils.PREF_BRIDANO_VERSION, mPreviousVertion).commit();

			}
			Log.d("SPPparseResponse",
					"< Data Available : --SPP---Software Version"
					+ "> :: bridanoVersion = " + mPreviousVertion);

			if (upgradeisinprogress == false)
				getActivity().getSharedPreferences("a2dp_Pref", 0).getInt("spp_reconnection_key", 0);

			// Called whenever a version block arrives, even if it was too short to parse.
			SendReconnectIRcode();

		} else if (upgradeisinprogress && isRGNDataResponse(responsestring)) {
			Log.d("SPPparseResponse",
					"< Data Available : --SPP--received region status>");

		} else if (responsestring[0].equalsIgnoreCase("10")
				&& responsestring[1].equalsIgnoreCase("02")) {
			Log.d("SPPparseResponse",
					"< Data Available : --SPP---received ack>");

		}
	}

	/**
	 * Returns true if any window of four tokens reads "10" "00" "00" "08", ignoring case. Arrays
	 * shorter than four tokens have no window and return false.
	 */
	private boolean isSoftwareVersionResponse(String[] responsestring) {
		boolean response = false;
		for (int i = 0; i < responsestring.length; i++) {
			if (i < (responsestring.length - 3)) {
				if (responsestring[i].equalsIgnoreCase("10")
						&& responsestring[i + 1].equalsIgnoreCase("00")
						&& responsestring[i + 2].equalsIgnoreCase("00")
						&& responsestring[i + 3].equalsIgnoreCase("08")) {

					System.out.print("region status" + responsestring[i]
							+ " \t " + responsestring[i + 1] + "\t"
							+ responsestring[i + 2] + "\t"
							+ responsestring[i + 3] + " i :: " + i + "\n");
					response = true;
				}
			}

		}
		return response;

	}

	/**
	 * Same four-token scan as isSoftwareVersionResponse, but the fourth token may be "08" or "03".
	 */
	private boolean isRGNDataResponse(String[] responsestring) {

		boolean response = false;
		for (int i = 0; i < responsestring.length; i++) {
			if (i < (responsestring.length - 3)) {
				if ((responsestring[i].equalsIgnoreCase("10")
						&& responsestring[i + 1].equalsIgnoreCase("00")
						&& responsestring[i + 2].equalsIgnoreCase("00") && responsestring[i + 3]
						.equalsIgnoreCase("08"))
						|| (responsestring[i].equalsIgnoreCase("10")
								&& responsestring[i + 1].equalsIgnoreCase("00")
								&& responsestring[i + 2].equalsIgnoreCase("00") && responsestring[i + 3]
								.equalsIgnoreCase("03"))) {

					System.out.print("region status" + responsestring[i]
							+ " \t " + responsestring[i + 1] + "\t"
							+ responsestring[i + 2] + "\t"
							+ responsestring[i + 3] + "\n");
					response = true;
				}
			}
		}
		return response;

	}

	/**
	 * Returns the tokens starting at the first matching block. A match at position 0 returns the
	 * same array instance, and no match returns null, which SPPparseResponse checks.
	 */
	private String[] SoftwareVersionResponse(String[] responsestring) {
		String[] trimresponsestring = null;
		for (int i = 0, k = 0; i < responsestring.length; i++) {
			if (i < (responsestring.length - 3)) {
				if (responsestring[i].equalsIgnoreCase("10")
						&& responsestring[i + 1].equalsIgnoreCase("00")
						&& responsestring[i + 2].equalsIgnoreCase("00")
						&& responsestring[i + 3].equalsIgnoreCase("08")) {

					System.out.print("region status" + responsestring[i]
							+ " \t " + responsestring[i + 1] + "\t"
							+ responsestring[i + 2] + "\t"
							+ responsestring[i + 3] + " i :: " + i + "\n");
					// Example: 20 tokens with the block at position 4 give a 16-token copy of
					// tokens 4 to 19, written in order through k.
					if (i > 0) {
						trimresponsestring = new String[(responsestring.length - i)];
						for (int j = i; j < responsestring.length; j++) {
							trimresponsestring[k] = responsestring[j];
							k++;
						}
						break;
					} else if (i == 0) {
						trimresponsestring = responsestring;
						break;
					}

				}
			}

		}
		return trimresponsestring;

	}

	/**
	 * When spp_reconnection_key is 1, the stored reconnect_request_from value chooses what to
	 * replay. REMOTE re-sends the saved IR code and repeat count as a two-item list in "IRCODE",
	 * while MACRO and WATCHNOW send their resend broadcasts. Any other value sends nothing.
	 */
	private void SendReconnectIRcode() {

		int sppReConnStatus = getActivity().getSharedPreferences("a2dp_Pref", 0).getInt("spp_reconnection_key", 0);
		String ReconnectRequestFrom = getActivity().getSharedPreferences(
				"a2dp_Pref", 0).getString("reconnect_request_from", "");
		if (sppReConnStatus == 1) {
			if (ReconnectRequestFrom != null) {
				if (ReconnectRequestFrom.equalsIgnoreCase("REMOTE")) {
					ArrayList<String> IRcode = new ArrayList<String>();
					IRcode.add(getActivity().getSharedPreferences("a2dp_Pref", 0).getString("ir_code_data", ""));
					IRcode.add(getActivity().getSharedPreferences("a2dp_Pref", 0).getString("ir_code_repeatcount", ""));
					Intent intent = new Intent("com.bridano.ACTION_IRCODE_DATA");
					intent.putExtra("IRCODE", IRcode);
					getActivity().sendBroadcast(intent);
				} else if (ReconnectRequestFrom.equalsIgnoreCase("MACRO")) {
					Intent sendintent = new Intent("com.bridano.ACTION_RESEND_MACRO_COMMAND");
					getActivity().sendBroadcast(sendintent);
				}else if (ReconnectRequestFrom.equalsIgnoreCase("WATCHNOW")) {					
					Intent sendintent = new Intent("com.bridano.ACTION_RESEND_WATCHNOW_COMMAND");
					getActivity().sendBroadcast(sendintent);
				}
			}
		}
		// The key is reset to 0 after every call, so one reconnect request is replayed at most
		// once.
		getActivity().getSharedPreferences("a2dp_Pref", 0).edit().putInt("spp_reconnection_key", 0).commit();

	}

	/**
	 * Shows a prompt whose OK button opens the system Bluetooth settings, then clears
	 * pairFailedDialogFlag so further pairing failures are silent until the next row tap.
	 */
	public void showAlertWithMsgToSettings(Context context, String msg) {
		// A new prompt is built only when no stored dialog exists or the stored one is not
		// showing.
		if (myAlertDialog == null || !myAlertDialog.isShowing()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			alertDialog.setTitle(context.getString(R.string.app_name));
			alertDialog.setMessage(msg);

			alertDialog.setPositiveButton(
					context.getString(R.string.ok_text),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent callGPSSettingIntent = new Intent(
									Settings.ACTION_BLUETOOTH_SETTINGS);
							startActivity(callGPSSettingIntent);
							dialog.dismiss();

						}
					});
			myAlertDialog = alertDialog.create();

			alertDialog.show();
			alertDialog.setCancelable(false);
			pairFailedDialogFlag = false;
		}
	}

	/**
	 * Offers cancel, which only closes the dialog, or retry, which restarts the scan with true on
	 * the shared scanner.
	 */
	private void showScanFailedDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setTitle(getResources().getString(R.string.scanfailed_title));
		alertDialog.setMessage(getResources().getString(
				R.string.BridanoDevice_NotFound));

		alertDialog.setPositiveButton(getResources().getString(R.string.cancel_text),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		alertDialog.setNegativeButton(getResources().getString(R.string.retry_text),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				if (sppdevicescan != null) {
					sppdevicescan.onSPPDeviceScan(true, con);
				}

			}
		});
		alertDialog.show();
		alertDialog.setCancelable(false);

	}
	/**
	 * The scan-again button closes the scanner's dialog before starting a new scan with true.
	 */
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.scan_again:	
				if (sppdevicescan != null) {
					sppdevicescan.DismissScanDialog();
					sppdevicescan.onSPPDeviceScan(true, con);
				}
				break;

			}
		}
	};


}
