package com.bridano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridano.spp.bt.BluetoothSPPService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.HubStandIn;

/**
 * The app's BluetoothSPPService connects to the bonded hub as SPPDeviceScan has it do, and talks to
 * the hub stand-in through the Robolectric socket: the requests SPPDeviceScan writes, the id the
 * receivers replace through command 29, and an IR code sent as the remotes send it.
 */
@RunWith(HostRunner.class)
public class HubConnectionTest {
	private Context app;
	private BluetoothSPPService service;
	/** DATA of each ACTION_SPP_DATA_AVAILABLE: the hub's replies as the app's receivers get them. */
	private final List<String> replies = new CopyOnWriteArrayList<String>();

	@Before
	public void connect() throws Exception {
		Host.start();
		app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent.getStringExtra("DATA"));
			}
		}, new IntentFilter(BluetoothSPPService.ACTION_SPP_DATA_AVAILABLE));
		BluetoothDevice hub = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
		service = Robolectric.buildService(BluetoothSPPService.class).create().get();
		service.connect(hub);
		await(() -> service.getState() == BluetoothSPPService.STATE_CONNECTED);
	}

	@After
	public void disconnect() {
		service.destroySocket();
	}

	@Test
	public void answersDeviceInfoAndIdRequests() throws Exception {
		// what SPPDeviceScan writes on ACTION_SPP_CONNECTED
		service.write(new BridanoCommand(app).sendProductRequest(), true);
		service.write(new BridanoCommand(app).sendUniqueIDRequest(), true);
		await(() -> String.join("", replies).split(" ").length >= 54);

		List<HubStandIn.Frame> frames = Host.hub().frames();
		assertEquals(0x07, frames.get(0).command);
		assertEquals(0x0A, frames.get(1).command);
		assertEquals(0x0F, frames.get(1).payload[0]);
		// the version frame takes tokens 0-24, the version 1.0.01 in tokens 10-13 (b4.b3.(b2*256 + b1));
		// the id frame follows at token 25, as SetUpBlutoothSearch reads the two when they come together
		String[] tokens = String.join("", replies).split(" ");
		assertEquals("10 00 00 08 00 00 00 0d 00 00 01 00 00 01", String.join(" ", Arrays.copyOfRange(tokens, 0, 14)));
		assertEquals("29", tokens[28]);
		assertEquals("00000000000000000000000000000000", String.join("", Arrays.copyOfRange(tokens, 34, 50)));
	}

	@Test
	public void zeroIdIsReplacedThroughCommand29() throws Exception {
		service.getBridanoIdCommand();
		await(() -> replies.size() >= 1);
		assertEquals("00000000000000000000000000000000", idOf(replies.get(0)));

		// the receivers' answer to an id of 0: SPPDeviceScan.setUniqueId(), then the id asked again
		byte[] setId = new BridanoCommand(app).setUniqueIDCommand();
		service.write(setId, true);
		await(() -> replies.size() >= 2);
		assertTrue(replies.get(1).startsWith("10 02 "));
		service.getBridanoIdCommand();
		await(() -> replies.size() >= 3);

		assertArrayEquals(Arrays.copyOfRange(setId, 9, 25), Host.hub().id());
		assertEquals(hex(Host.hub().id()), idOf(replies.get(2)));
	}

	@Test
	public void irCodeReachesHub() throws Exception {
		// the link as DashboardActivity records it once the hub has answered
		app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putInt("spp_connection_key", 1).commit();
		String code = "0000 0073 0000 000D 0020 0020 0040 0020";
		ArrayList<String> ircode = new ArrayList<String>(Arrays.asList(code, "2"));
		app.sendBroadcast(new Intent(BluetoothSPPService.ACTION_IRCODE_DATA).putExtra("IRCODE", ircode));
		await(() -> !Host.hub().irFrames().isEmpty());

		HubStandIn.IrFrame frame = Host.hub().irFrames().get(0);
		assertEquals(2, frame.repeat);
		assertEquals(code, frame.code);
		assertEquals(0x00, Host.hub().frames().get(0).command);
	}

	/** Tokens 9-24 of a 10 00 00 29 reply, joined, as the receivers read the id. */
	private static String idOf(String reply) {
		String[] tokens = reply.split(" ");
		assertEquals("29", tokens[3]);
		StringBuilder id = new StringBuilder();
		for (int i = 9; i < tokens.length - 4; i++) {
			id.append(tokens[i]);
		}
		return id.toString();
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b & 0xFF));
		}
		return text.toString();
	}

	/** Runs the main looper (where the service's broadcasts land) until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		AppStart.await(condition, 250);
	}
}
