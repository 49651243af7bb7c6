package com.bridano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.DeviceListDialogActivity;
import com.bridano.activity.SettingsActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.utils.StringUtils;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HubStandIn;

/**
 * The hub over Bluetooth through the wizard's own screens: SETUP7 finds, pairs and connects the
 * hub stand-in, reads its version and id (giving a zero id a new one) and goes on to SETUP5;
 * SETUP8 names the hub; with no hub, SETUP10; the dashboard's connections panel.
 */
@RunWith(HostRunner.class)
public class HubSetupTest {

	@Test
	public void pairedHubIsConnectedIdentifiedAndRemoteSharingFollows() throws Exception {
		Activity search = toHubSearch(AppStart.launch());
		assertTrue(AppStart.screenTexts(search).contains(Host.HUB_NAME));

		tapHub(search);
		ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Connecting..", shadowOf(connecting).getMessage());
		Intent next = awaitNextActivity(search);
		assertEquals(StringUtils.SCREEN_NAME_SETUP5, next.getStringExtra(StringUtils.KEY_SCREEN_NAME));
		assertFalse(connecting.isShowing());

		// device info, id request; the id was zero, so a new one (29) and the id asked again
		assertEquals(Arrays.asList(0x07, 0x0A, 0x29, 0x0A), commands());
		byte[] id = Host.hub().id();
		assertFalse(Arrays.equals(new byte[16], id));
		assertArrayEquals(Host.hub().frames().get(2).payload, id);
		assertEquals(sha1OfId(id), prefs("common_data").getString("idi", null));
		assertEquals("1.0.01", prefs(StringUtils.PREFS).getString(StringUtils.PREF_BRIDANO_VERSION, null));
		SharedPreferences link = prefs("a2dp_Pref");
		assertEquals(1, link.getInt("spp_connection_key", 0));
		assertEquals(Host.HUB_ADDRESS, link.getString("spp_device_address", null));
		assertEquals(Host.HUB_NAME, link.getString("spp_device_name", null));
	}

	@Test
	public void nameIsSavedUnderTheHubAndAnEmptyOneRefused() throws Exception {
		Activity search = toHubSearch(AppStart.launch());
		tapHub(search);
		Activity sharing = AppStart.build(awaitNextActivity(search));
		// remote sharing turned off: on to naming the hub
		sharing.findViewById(R.id.setup_cloud_buts).performClick();
		sharing.findViewById(R.id.continue_next).performClick();
		Activity naming = AppStart.build(shadowOf(sharing).getNextStartedActivity());
		assertEquals(StringUtils.SCREEN_NAME_SETUP8, naming.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME));

		naming.findViewById(R.id.next_step1).performClick();
		assertEquals("Enter Blummo Name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(naming).getNextStartedActivity());
		assertNull(prefs("common_data").getString("name", null));

		((EditText) naming.findViewById(R.id.bridano_name_et)).setText("Living room");
		naming.findViewById(R.id.next_step1).performClick();
		assertEquals("Living room", prefs("bridano_device").getString(Host.HUB_ADDRESS, null));
		assertEquals("Living room", prefs("common_data").getString("name", null));
		assertEquals(StringUtils.SCREEN_NAME_SETUP2,
				shadowOf(naming).getNextStartedActivity().getStringExtra(StringUtils.KEY_SCREEN_NAME));
	}

	@Test
	public void renamedFromSettingsGoesBackToTheDashboard() throws Exception {
		prefs(StringUtils.PREFS).edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		prefs("bridano_device").edit().putString(Host.HUB_ADDRESS, "Living room").commit();
		Activity dashboard = AppStart.launch();
		await(() -> prefs("a2dp_Pref").getInt("spp_connection_key", 0) == 1);
		// settings as the dashboard's settings callback opens them
		Activity settings = AppStart.build(new Intent(dashboard, SettingsActivity.class));
		settings.findViewById(R.id.set_bridano_name).performClick();
		Activity naming = AppStart.build(shadowOf(settings).getNextStartedActivity());

		((EditText) naming.findViewById(R.id.bridano_name_et)).setText("Den");
		naming.findViewById(R.id.next_step1).performClick();
		assertEquals("Den", prefs("bridano_device").getString(Host.HUB_ADDRESS, null));
		assertEquals(DashboardActivity.class.getName(),
				shadowOf(naming).getNextStartedActivity().getComponent().getClassName());
		assertTrue(naming.isFinishing());
	}

	@Test
	public void unpairedHubFoundByTheScanIsPairedOnTapThenConnected() throws Exception {
		Activity start = AppStart.launch();
		Host.unpairHub();
		Activity search = toHubSearch(start);
		Host.hubSeenByScan();
		shadowOf(Looper.getMainLooper()).idle();

		tapHub(search);
		Intent next = awaitNextActivity(search);
		assertEquals(StringUtils.SCREEN_NAME_SETUP5, next.getStringExtra(StringUtils.KEY_SCREEN_NAME));
		BluetoothDevice hub = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.HUB_ADDRESS);
		assertEquals(BluetoothDevice.BOND_BONDED, hub.getBondState());
		assertEquals(Arrays.asList(0x07, 0x0A), commands().subList(0, 2));
	}

	@Test
	public void noHubLeadsToNoBridanoFoundAndItsButtons() throws Exception {
		Activity start = AppStart.launch();
		Host.unpairHub();
		Activity search = toHubSearch(start);
		assertFalse(AppStart.screenTexts(search).contains(Host.HUB_NAME));

		// the LE scan ends after ten seconds with no hub, and once more after the app's second scan
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		Intent noHub = shadowOf(search).getNextStartedActivity();
		assertEquals(StringUtils.SCREEN_NAME_SETUP10, noHub.getStringExtra(StringUtils.KEY_SCREEN_NAME));
		Activity demo = AppStart.build(noHub);
		assertTrue(AppStart.screenTexts(demo).contains("No Bridano Found"));

		demo.findViewById(R.id.next_learn).performClick();
		Intent page = shadowOf(demo).getNextStartedActivity();
		assertEquals(DemoAppActivity.class.getName(), page.getComponent().getClassName());
		Activity web = AppStart.build(page);
		assertEquals(page.getStringExtra("load"), shadowOf((WebView) web.findViewById(R.id.demoWebView)).getLastLoadedUrl());

		demo = AppStart.build(noHub);
		demo.findViewById(R.id.next_buy).performClick();
		Intent shop = shadowOf(demo).getNextStartedActivity();
		assertEquals(DemoAppActivity.class.getName(), shop.getComponent().getClassName());
		assertTrue(shop.getStringExtra("load").contains("shop."));

		demo = AppStart.build(noHub);
		demo.findViewById(R.id.next_demo).performClick();
		Intent devices = shadowOf(demo).getNextStartedActivity();
		assertEquals(DeviceListDialogActivity.class.getName(), devices.getComponent().getClassName());
		assertNotNull(AppStart.build(devices));
	}

	@Test
	public void dashboardPanelListsTheHubWithItsLink() throws Exception {
		prefs(StringUtils.PREFS).edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		prefs("bridano_device").edit().putString(Host.HUB_ADDRESS, "Living room").commit();
		Activity dashboard = AppStart.launch();
		assertEquals(DashboardActivity.class, dashboard.getClass());

		// the dashboard's scan ends after ten seconds, then it connects the hub it found
		await(() -> prefs("a2dp_Pref").getInt("spp_connection_key", 0) == 1);
		ListView panel = (ListView) dashboard.findViewById(R.id.bluth_conns_list);
		shadowOf(panel).populateItems();
		assertEquals(1, panel.getChildCount());
		List<String> row = texts(panel.getChildAt(0));
		assertEquals("Living room", row.get(0));
		assertEquals("Remote", row.get(1));
	}

	/** From the first screen through the intro to SETUP7, "Select a Bridano". */
	private static Activity toHubSearch(Activity activity) throws Exception {
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.continue_next).performClick();
			activity = AppStart.build(shadowOf(activity).getNextStartedActivity());
		}
		assertEquals(SetupActivity.class, activity.getClass());
		assertEquals(StringUtils.SCREEN_NAME_SETUP7, activity.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME));
		return activity;
	}

	/** Taps the first hub listed on SETUP7. */
	private static void tapHub(Activity search) {
		ListView list = (ListView) search.findViewById(R.id.cloud_bluth_conns_list);
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
	}

	/** Runs the main looper and the clock until the activity starts the next one. */
	private static Intent awaitNextActivity(Activity activity) throws InterruptedException {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper, a second of its clock at a time, until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static List<Integer> commands() {
		List<Integer> commands = new ArrayList<Integer>();
		for (HubStandIn.Frame frame : Host.hub().frames()) {
			commands.add(frame.command);
		}
		return commands;
	}

	/** idi as the app keeps it: SHA-1 of the id's bytes as the hex tokens it reads ("0A 1B ... "). */
	private static String sha1OfId(byte[] id) throws Exception {
		StringBuilder tokens = new StringBuilder();
		for (byte b : id) {
			tokens.append(String.format("%02X ", b & 0xFF));
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(tokens.toString().getBytes("ISO-8859-1"))) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
