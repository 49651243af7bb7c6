package com.bridano;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Shadow of BluetoothDevice (registered in robolectric.properties) that joins the hub stand-in to
 * each RFCOMM socket BluetoothSPPService creates: the hub reads what the app writes to the socket
 * and writes what the app reads from it. Pairing with it completes at once.
 */
@Implements(BluetoothDevice.class)
public class ShadowHubDevice extends ShadowBluetoothDevice {
	/**
	 * The real device behind this shadow. It is the target of the direct call and the device put
	 * in the bond broadcast.
	 */
	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// The @Direct reflector runs the framework's own method and skips this shadow. Calling
		// device.createInsecureRfcommSocketToServiceRecord here would re-enter this
		// @Implementation and recurse without end.
		BluetoothSocket socket = reflector(DeviceReflector.class, device).createInsecureRfcommSocketToServiceRecord(uuid);
		ShadowBluetoothSocket link = Shadow.extract(socket);
		// What the app writes to a Bluetooth socket goes out at once. A pipe wakes its reader only
		// on flush (else within a second), which would bunch the app's requests, and so the hub's
		// replies, into one read.
		PipedInputStream toHub = new PipedInputStream();
		link.setOutputStream(new PipedOutputStream(toHub) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				super.write(b, off, len);
				flush();
			}
		});
		// The output stream is swapped before the socket is returned, so the app's first write
		// already reaches the hub. What the hub writes into the feeder is what the app reads from
		// the socket's input stream.
		Host.hub().serve(toHub, link.getInputStreamFeeder());
		return socket;
	}

	/** Pairing with the hub succeeds at once, and the stack says so as it does on a phone. */
	@Implementation
	protected boolean createBond() {
		// A device already bonding or bonded returns false, and no broadcast is sent.
		if (getBondState() != BluetoothDevice.BOND_NONE) {
			return false;
		}
		setBondState(BluetoothDevice.BOND_BONDED);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter's bonded devices are copied into a new set so this device can be added and
		// the whole set stored back on the adapter's shadow.
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		bonded.add(device);
		Shadows.shadowOf(adapter).setBondedDevices(bonded);
		// Receivers see BOND_BONDED straight away, with no BOND_BONDING step before it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
		return true;
	}

	@ForType(BluetoothDevice.class)
	interface DeviceReflector {
		@Direct
		BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
	}
}
