package com.bridano;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.bridano.db.BridanoDBSingleton;
import com.bridano.fragment.SetUpBlutoothSearch;
import com.bridano.spp.bt.BluetoothSPPService;
import com.bridano.spp.bt.SPPDeviceScan;

import java.io.File;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import standin.HubStandIn;
import standin.StandInServer;

/**
 * Host glue: starts the web stand-in and gives the app, under Robolectric's Bluetooth shadows, an
 * enabled adapter with the hub bonded. ShadowHubDevice (robolectric.properties) joins the hub
 * stand-in to each RFCOMM socket the app creates. The app's own BluetoothSPPService is created and
 * handed to its bindService, which Robolectric does not start by itself.
 */
public class Host {
	/** The hub as the app finds it; SPPDeviceScan keeps only names holding "moo" or "Moo". */
	public static final String HUB_ADDRESS = "00:1A:7D:DA:71:01";
	public static final String HUB_NAME = "Bridano-moo 01";

	/**
	 * Set by each start(); tests read the frames it received through hub().
	 */
	private static HubStandIn hub;

	public static void start() {
		start(new HubStandIn());
	}

	/** As start(), with the given hub device at the hub's address (another hub, or one put back). */
	public static void start(HubStandIn hubDevice) {
		StandInServer.ensureStarted();
		// a fresh process: no scanner or device lists left by an earlier run in this sandbox
		SPPDeviceScan.clear();
		// The search screen's static device lists are reset so a scan starts from nothing.
		SetUpBlutoothSearch.DeviceListHashMap = null;
		SetUpBlutoothSearch.mLeDevicesAddresses = null;
		// SAX parsers that report local names, as Android's do (see AndroidSaxParserFactory)
		System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSaxParserFactory.class.getName());
		// A device's shared storage has its DCIM folder, where CloudUtils keeps its files.
		new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
		hub = hubDevice;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The device at HUB_ADDRESS gets the hub's name and a bonded state, and becomes the
		// adapter's only bonded device.
		BluetoothDevice device = adapter.getRemoteDevice(HUB_ADDRESS);
		ShadowBluetoothDevice shadowDevice = shadowOf(device);
		shadowDevice.setName(HUB_NAME);
		shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Context app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, BluetoothSPPService.class);
		// The binder comes from a service that has been built and created, so the app's
		// bindService call gets a live BluetoothSPPService.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothSPPService.class),
				Robolectric.buildService(BluetoothSPPService.class, bind).create().get().onBind(bind));
	}

	/** The hub is around but not paired with the phone: not bonded, so only a scan can find it. */
	public static void unpairHub() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter.getRemoteDevice(HUB_ADDRESS)).setBondState(BluetoothDevice.BOND_NONE);
		shadowOf(adapter).setBondedDevices(Collections.<BluetoothDevice>emptySet());
	}

	/** The radio: hands the hub's advertisement to each LE scan the app is running. */
	public static void hubSeenByScan() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// An RSSI of -50 and a timestamp of 0, handed to every callback registered with the shadow
		// LE scanner.
		ScanResult result = new ScanResult(adapter.getRemoteDevice(HUB_ADDRESS), null, -50, 0L);
		for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}

	/** The hub stand-in of the current run. */
	public static HubStandIn hub() {
		return hub;
	}

	/** Adds a devices row as ModelsListActivity does, last in the order. */
	public static void addDevice(String code, String type, String brand, String model, String codeSet) {
		BridanoDBSingleton db = new BridanoDBSingleton(RuntimeEnvironment.getApplication());
		db.openW();
		ContentValues cv = new ContentValues();
		cv.put("uniqueDeviceCode", code);
		cv.put("deviceType", type);
		cv.put("brand", brand);
		cv.put("model", model);
		cv.put("SetofCodesID", codeSet);
		cv.put("text", brand + " " + type);
		cv.put("disabled", 0);
		// One more than db.getCount(), so each new row comes last: a first device gets index 1,
		// the next one 2.
		cv.put("deviceOrderIndex", db.getCount() + 1);
		db.addDevice(cv);
		db.close();
	}
}
