package com.bridano;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bridano.spp.bt.BluetoothSPPService;
import com.bridano.spp.bt.SPPDeviceScan;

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

	private static HubStandIn hub;

	public static void start() {
		// each activity its own context, whose outer context is the activity, as on Android
		System.setProperty("robolectric.createActivityContexts", "true");
		// a new process: no SPPDeviceScan left from an earlier test's activities
		SPPDeviceScan.clear();
		StandInServer.ensureStarted();
		hub = new HubStandIn();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(HUB_ADDRESS);
		ShadowBluetoothDevice shadowDevice = shadowOf(device);
		shadowDevice.setName(HUB_NAME);
		shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Context app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, BluetoothSPPService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothSPPService.class),
				Robolectric.buildService(BluetoothSPPService.class, bind).create().get().onBind(bind));
	}

	/** The hub stand-in of the current run. */
	public static HubStandIn hub() {
		return hub;
	}
}
