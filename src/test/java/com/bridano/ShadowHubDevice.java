package com.bridano;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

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
 * and writes what the app reads from it.
 */
@Implements(BluetoothDevice.class)
public class ShadowHubDevice extends ShadowBluetoothDevice {
	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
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
		Host.hub().serve(toHub, link.getInputStreamFeeder());
		return socket;
	}

	@ForType(BluetoothDevice.class)
	interface DeviceReflector {
		@Direct
		BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
	}
}
