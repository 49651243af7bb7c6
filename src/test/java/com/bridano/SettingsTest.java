package com.bridano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.PrivacyPolicyActivity;
import com.bridano.activity.SettingsActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.activity.SplashScreenActivity;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.upgrade.Upgrade;
import com.bridano.utils.AppUtils;
import com.bridano.utils.StringUtils;

import android.content.ContentValues;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HubStandIn;
import standin.StandInServer;

/**
 * The settings screen from the dashboard, the privacy page, and the hub firmware upgrade
 * (BaseFragmentActivity.DownloadTask from the firmware stand-in, streamed to the hub stand-in by
 * DashboardActivity in region frames built by upgrade.Upgrade).
 */
@RunWith(HostRunner.class)
public class SettingsTest {
	/** Newer than the 1.0.01 the hub stand-in reports. */
	private static final String NEWER_FIRMWARE = "1.0.02";

	private final Context app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void setupDone() {
		// setup finished earlier with the hub named, so the start opens the dashboard, which
		// connects to the hub without asking for a name
		prefs().edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		app.getSharedPreferences("bridano_device", Context.MODE_PRIVATE).edit().putString(Host.HUB_ADDRESS, "Living room").commit();
	}

	@After
	public void end() {
		endProcess();
		StandInServer.ensureStarted();
	}

	@Test
	public void settingsAreKeptAfterARestart() throws Exception {
		Activity settings = openSettings(start(null));
		assertFalse(toggleOn(settings, R.id.set_vibrate_buts_toggle));
		assertTrue(toggleOn(settings, R.id.set_gpad_buts_toggle));
		assertEquals("All", text(settings, R.id.filter));

		settings.findViewById(R.id.set_vibrate_buts).performClick();
		settings.findViewById(R.id.set_play_buts).performClick();
		settings.findViewById(R.id.set_gpad_buts).performClick();
		settings.findViewById(R.id.set_filter_layout).performClick();
		shadowOf((ListView) settings.findViewById(R.id.filter_listview)).performItemClick(4);
		((EditText) settings.findViewById(R.id.set_history_days)).setText("7");
		// cloud sync on opens the cloud-sync setup screen, from settings
		settings.findViewById(R.id.set_cloud_buts).performClick();
		Intent cloud = shadowOf(settings).getNextStartedActivity();
		assertEquals(SetupActivity.class.getName(), cloud.getComponent().getClassName());
		assertEquals(StringUtils.SCREEN_NAME_SETUP6, cloud.getStringExtra(StringUtils.KEY_SCREEN_NAME));
		assertTrue(cloud.getBooleanExtra(StringUtils.KEY_FROM_SETTINGS, false));
		settings.findViewById(R.id.btn_top_bar_close).performClick();
		closeFinished();

		// the hub name through its setup screen, opened from settings
		settings = openSettings(dashboard());
		settings.findViewById(R.id.set_bridano_name).performClick();
		Activity naming = open(shadowOf(settings).getNextStartedActivity());
		assertEquals(StringUtils.SCREEN_NAME_SETUP8, naming.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME));
		((EditText) naming.findViewById(R.id.bridano_name_et)).setText("Kitchen");
		naming.findViewById(R.id.next_step1).performClick();
		closeFinished();

		endProcess();
		settings = openSettings(start(null));
		assertTrue(toggleOn(settings, R.id.set_vibrate_buts_toggle));
		assertTrue(toggleOn(settings, R.id.set_play_buts_toggle));
		assertFalse(toggleOn(settings, R.id.set_gpad_buts_toggle));
		assertTrue(toggleOn(settings, R.id.set_cloud_buts_toggle));
		assertEquals("Sports", text(settings, R.id.filter));
		assertEquals("7", text(settings, R.id.set_history_days));
		assertEquals("Kitchen", text(settings, R.id.set_bridano_name_toggle));

		// the TV provider opens the postal-code setup screen, from settings
		settings.findViewById(R.id.set_change_tv).performClick();
		Intent provider = shadowOf(settings).getNextStartedActivity();
		assertEquals(StringUtils.SCREEN_NAME_SETUP2, provider.getStringExtra(StringUtils.KEY_SCREEN_NAME));
		assertTrue(provider.getBooleanExtra(StringUtils.KEY_FROM_SETTINGS, false));
		assertTrue(settings.isFinishing());
		// a code with no providers brings the postal-code screen back; a known one, picked, ends at the dashboard
		Activity none = providers(open(provider), "00000");
		// the host's record of started activities holds the earlier settings starts too: wait for the SETUP2 restart itself
		await(() -> {
			Intent restart = shadowOf(none).peekNextStartedActivity();
			return restart != null && StringUtils.SCREEN_NAME_SETUP2.equals(restart.getStringExtra(StringUtils.KEY_SCREEN_NAME));
		});
		Activity list = providers(open(shadowOf(none).getNextStartedActivity()), "94103");
		ListView rows = (ListView) list.findViewById(R.id.providers_list);
		await(() -> rows.getAdapter() != null);
		shadowOf(rows).performItemClick(0);
		assertEquals(DashboardActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyDaysPruneOlderRecentsAndClearEmptiesThem() throws Exception {
		DashboardActivity dashboard = start(null);
		long now = System.currentTimeMillis() / 1000;
		addRecent("101", now - 10 * 24 * 3600);
		addRecent("102", now - 3 * 24 * 3600);
		AppUtils.saveRecentToDB(dashboard, "103");

		Activity settings = openSettings(dashboard);
		((EditText) settings.findViewById(R.id.set_history_days)).setText("7");
		settings.findViewById(R.id.btn_top_bar_close).performClick();
		closeFinished();
		assertEquals(Arrays.asList("103", "102"), AppUtils.getRecentFromDB(dashboard));

		settings = openSettings(dashboard);
		settings.findViewById(R.id.clear_recent_layout).performClick();
		AlertDialog removed = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.recent_removed_msg), shadowOf(removed).getMessage());
		press(removed, DialogInterface.BUTTON_POSITIVE);
		closeFinished();
		assertEquals(Collections.emptyList(), AppUtils.getRecentFromDB(dashboard));
	}

	@Test
	public void privacyOpensItsPage() throws Exception {
		Activity settings = openSettings(start(null));
		settings.findViewById(R.id.set_privacy).performClick();
		Activity privacy = open(shadowOf(settings).getNextStartedActivity());
		assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
		WebView page = (WebView) privacy.findViewById(R.id.privacy_policy_webview);
		assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream in = app.getAssets().open("privacy_policy.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy Policy</h1>"));
		}
	}

	@Test
	public void versionsAreShownAndMailedAndUpdateStartsTheDownload() throws Exception {
		DashboardActivity dashboard = start(NEWER_FIRMWARE);
		// the dashboard's own offer, declined here
		press(firmwareOffer(), DialogInterface.BUTTON_NEGATIVE);

		Activity settings = openSettings(dashboard);
		assertEquals(app.getString(R.string.app_version), text(settings, R.id.set_app_version));
		assertEquals(app.getString(R.string.db_version), text(settings, R.id.set_database_version));
		assertEquals("1.0.01", text(settings, R.id.set_bridano_version));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.update_status).getVisibility());
		assertEquals(app.getString(R.string.update_status) + " " + NEWER_FIRMWARE, text(settings, R.id.update_status));

		settings.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("\n\nApp version :" + app.getString(R.string.app_version) + "\nHub firmware version : 1.0.01",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		// update: the offer, then settings hands the download to the dashboard
		settings.findViewById(R.id.update_bridano).performClick();
		press(firmwareOffer(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		closeFinished();
		await(() -> !regionFrames().isEmpty());
		assertEquals(0x01, regionFrames().get(0).command);
		assertArrayEquals(firmwareFile(), Files.readAllBytes(downloaded().toPath()));
	}

	@Test
	public void offeredUpgradeStreamsTheFirmwareToTheHub() throws Exception {
		start(NEWER_FIRMWARE);
		press(firmwareOffer(), DialogInterface.BUTTON_POSITIVE);
		await(() -> "Bridano Firmware Upgrade Successfully.. ".equals(ShadowToast.getTextOfLatestToast()));

		byte[] image = firmwareFile();
		byte[] received = Host.hub().firmware();
		// every byte in order; the last 512-byte chunk runs past the image, filled with zeros
		assertEquals((image.length + 511) / 512 * 512, received.length);
		assertArrayEquals(image, Arrays.copyOf(received, image.length));
		assertArrayEquals(new byte[received.length - image.length], Arrays.copyOfRange(received, image.length, received.length));

		// region start, one data frame per hub reply with its offset, region complete
		List<HubStandIn.Frame> frames = regionFrames();
		assertEquals(0x01, frames.get(0).command);
		for (int i = 1; i < frames.size() - 1; i++) {
			assertEquals(0x02, frames.get(i).command);
			assertEquals(516, frames.get(i).payload.length);
			assertEquals((i - 1) * 512, (frames.get(i).payload[0] & 0xFF) | (frames.get(i).payload[1] & 0xFF) << 8);
		}
		assertEquals(0x04, last(frames).command);
		assertEquals(received.length / 512 + 2, frames.size());
		assertEquals(0, app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).getInt("firmware_upgrade_status", -1));
	}

	@Test
	public void hubLostMidUpgradeIsRetriedThenReportedFailed() throws Exception {
		start(NEWER_FIRMWARE);
		press(firmwareOffer(), DialogInterface.BUTTON_POSITIVE);
		await(() -> regionFrames().size() >= 3);
		Host.hub().powerOff();
		// each lost link is reconnected (after 16 s or 0.5 s) until the fourth loss
		await(() -> app.getString(R.string.upgrade_failed).equals(ShadowToast.getTextOfLatestToast()), 2500);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void downloadFailsWithTheServerDown() throws Exception {
		start(NEWER_FIRMWARE);
		StandInServer.stop();
		assertServerDown();
		press(firmwareOffer(), DialogInterface.BUTTON_POSITIVE);
		ProgressDialog downloading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading upgrade file...", shadowOf(downloading).getMessage());
		await(() -> !downloading.isShowing());

		assertFalse(downloaded().exists());
		assertEquals(Collections.emptyList(), regionFrames());
		assertEquals(0, app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).getInt("firmware_upgrade_status", 0));
	}

	@Test
	public void regionFramesDoubleDleAndSumTheUnescapedBytes() {
		Upgrade upgrade = new Upgrade();
		assertArrayEquals(bytes(0x10, 0x01, 0x00, 0x01, 0, 0, 0, 4, 0x04, 0, 0, 0, 0x00, 0x1A, 0x10, 0x03),
				upgrade.sendRegionCommand("Start", "Application"));
		assertArrayEquals(bytes(0x10, 0x00, 0x00, 0x04, 0, 0, 0, 4, 0x04, 0, 0, 0, 0x00, 0x1C, 0x10, 0x03),
				upgrade.sendRegionCommand("Complete", "Application"));
		// offset 0x1010 goes low byte first, each 0x10 of offset and data twice; the sum counts them once
		assertArrayEquals(bytes(0x10, 0x01, 0x00, 0x02, 0, 0, 0, 6, 0x10, 0x10, 0x10, 0x10, 0, 0, 0x10, 0x10, 0x01, 0x00, 0x4A,
				0x10, 0x03), upgrade.sendRegionData(bytes(0x10, 0x01), 0x1010));
		// a checksum byte of 0x10 is doubled too: 0x10 + 0x01 + 0x02 + 0x05 + 0xF8 = 0x0110
		assertArrayEquals(bytes(0x10, 0x01, 0x00, 0x02, 0, 0, 0, 5, 0, 0, 0, 0, 0xF8, 0x01, 0x10, 0x10, 0x10, 0x03),
				upgrade.sendRegionData(bytes(0xF8), 0));
		// a sum above 0xFFFF keeps its low 16 bits, whose high byte 0x10 is doubled as well:
		// 0x10 + 0x01 + 0x02 + 0x01 + 0x15 + 272 * 0xFF + 0xEA = 0x11003
		byte[] block = new byte[273];
		Arrays.fill(block, (byte) 0xFF);
		block[272] = (byte) 0xEA;
		byte[] frame = upgrade.sendRegionData(block, 0);
		assertArrayEquals(bytes(0xEA, 0x10, 0x10, 0x03, 0x10, 0x03), Arrays.copyOfRange(frame, frame.length - 6, frame.length));
	}

	// --- the app as the user starts it ---

	/** From the launcher: the splash screen (with a newer firmware version known, if given), then the dashboard, connected to the hub. */
	private DashboardActivity start(String firmwareVersion) throws Exception {
		Host.start();
		Activity splash = open(new Intent(app, SplashScreenActivity.class));
		if (firmwareVersion != null) {
			prefs().edit().putString(StringUtils.PREF_APP_VERSION, firmwareVersion).commit();
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		closeFinished();
		DashboardActivity dashboard = (DashboardActivity) open(next);
		SharedPreferences link = app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE);
		await(() -> link.getInt("spp_connection_key", 0) == 1);
		return dashboard;
	}

	private DashboardActivity dashboard() {
		for (ActivityController<? extends Activity> c : running) {
			if (c.get() instanceof DashboardActivity) {
				return (DashboardActivity) c.get();
			}
		}
		throw new AssertionError("no dashboard");
	}

	/** The remotes list from the page's menu button, its Settings, then the settings screen the dashboard starts for a result. */
	private Activity openSettings(DashboardActivity dashboard) throws Exception {
		View remotes = AppStart.shown(dashboard.getWindow().getDecorView(), R.id.settings_text);
		if (remotes == null) {
			AppStart.shown(dashboard.getWindow().getDecorView(), R.id.top_menu).performClick();
			idle();
			remotes = AppStart.shown(dashboard.getWindow().getDecorView(), R.id.settings_text);
		}
		remotes.performClick();
		ShadowActivity.IntentForResult started;
		do {
			// the host's record of started activities holds the earlier starts too
			started = shadowOf(dashboard).getNextStartedActivityForResult();
		} while (!started.intent.getComponent().getClassName().equals(SettingsActivity.class.getName()));
		assertEquals(1000, started.requestCode);
		return open(started.intent);
	}

	/** The provider list the postal-code screen opens for the code. */
	private Activity providers(Activity postal, String code) throws Exception {
		((EditText) postal.findViewById(R.id.postal_code_et)).setText(code);
		postal.findViewById(R.id.next_step2).performClick();
		return open(shadowOf(postal).getNextStartedActivity());
	}

	private Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		running.add(controller);
		idle();
		return controller.get();
	}

	/**
	 * Ends the activities that finished, as Android does, handing a settings result to the
	 * dashboard that asked for it.
	 */
	private void closeFinished() {
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(running)) {
			Activity activity = c.get();
			if (activity.isFinishing()) {
				if (activity instanceof SettingsActivity) {
					shadowOf(dashboard()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
							shadowOf(activity).getResultIntent());
				}
				c.pause().stop().destroy();
				running.remove(c);
			}
		}
		idle();
	}

	/** The process ends: every activity is destroyed, the newest first. */
	private void endProcess() {
		for (int i = running.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = running.get(i);
			c.pause().stop().destroy();
		}
		running.clear();
	}

	private AlertDialog firmwareOffer() throws InterruptedException {
		String title = app.getString(R.string.firm_update_title);
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& title.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString())
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Nothing answers on the web stand-in's port (another process may be serving it). */
	private static void assertServerDown() {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 80)) {
			throw new AssertionError("127.0.0.1:80 is still served, by another process");
		} catch (IOException refused) {
			// down
		}
	}

	/** A dialog button; the dialog hands the click on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** The region frames (start 01, data 02, complete 04) the hub received. */
	private static List<HubStandIn.Frame> regionFrames() {
		List<HubStandIn.Frame> frames = new ArrayList<HubStandIn.Frame>();
		for (HubStandIn.Frame frame : Host.hub().frames()) {
			if (frame.command == 0x01 || frame.command == 0x02 || frame.command == 0x04) {
				frames.add(frame);
			}
		}
		return frames;
	}

	// --- what the user and the hub see ---

	private static boolean toggleOn(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.toggle_on;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE);
	}

	/** A channel tuned at the given time, as the TV guide stores it. */
	private void addRecent(String channel, long seconds) {
		BridanoDBSingleton db = new BridanoDBSingleton(app);
		db.openW();
		ContentValues cv = new ContentValues();
		cv.put("channelNumber", channel);
		cv.put("timeStamp", (int) seconds);
		db.addFilterRecent(cv);
		db.close();
	}

	/** Where DownloadTask saves the image: the app's folder in its private files, named by the version. */
	private File downloaded() {
		return new File(new File(app.getFilesDir(), app.getString(R.string.app_name)), NEWER_FIRMWARE);
	}

	private static byte[] firmwareFile() throws Exception {
		return Files.readAllBytes(Paths.get("stubs/standin/firmware.bin"));
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (where the hub's replies and the downloads' results land) until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		await(condition, 1000);
	}

	private static void await(BooleanSupplier condition, int polls) throws InterruptedException {
		AppStart.await(condition, polls);
	}
}
