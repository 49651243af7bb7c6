package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bridano.activity.DashboardActivity;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.HubStandIn;

/**
 * Cloud backup and restore of remotes through utils.CloudUtils and the profile server stand-in,
 * followed from the start as a user goes: the intro, the hub search, remote sharing (SETUP5) and on.
 * The app's AsyncTasks (the profile calls among them) run on a paused executor, run between steps,
 * so each step sees the answers the one before asked for. Unlike AppStart.launch, the activities
 * are kept and destroyed once they finish (their receivers go with them), and the app can be
 * closed and started again with the same hub.
 */
@RunWith(HostRunner.class)
public class CloudSyncTest {
	private final PausedExecutorService background = new PausedExecutorService();
	/** While set, the app's background tasks wait: the server has not answered yet. */
	private boolean serverSlow;
	/** The open activities, each destroyed once it finishes, as Android does. */
	private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();
	/** The activity that started each one for a result, to hand the result back. */
	private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();

	@Before
	public void pauseBackgroundTasks() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/**
	 * The app's statics (the hub scanner among them) outlive a test: the app is closed after each,
	 * and the new-hub flag is put back as a new process has it.
	 */
	@After
	public void close() {
		serverSlow = false;
		closeApp();
		Singleton.setNewBridano(false);
	}

	@Test
	public void unknownHubIdIsANewHub() throws Exception {
		Host.start();
		Activity sharing = toRemoteSharing();

		String id = prefs("common_data").getString("idi", "");
		assertEquals(40, id.length());
		assertTrue(profile(id).isNull("item"));
		assertTrue(Singleton.isNewBridano());
		sharing.findViewById(R.id.continue_next).performClick();
		assertEquals(StringUtils.SCREEN_NAME_SETUP8, screen(next(sharing)));
	}

	@Test
	public void unknownHubIdReachingTheDashboardOpensHubNaming() throws Exception {
		Host.start();
		serverSlow = true;
		Activity sharing = toRemoteSharing();
		// going on before the server told the hub search that this id is new
		assertFalse(Singleton.isNewBridano());
		sharing.findViewById(R.id.continue_next).performClick();
		Activity dashboard = next(sharing);
		assertEquals(DashboardActivity.class, dashboard.getClass());

		serverSlow = false;
		assertEquals(StringUtils.SCREEN_NAME_SETUP8, screen(next(dashboard)));
		assertTrue(profile(prefs("common_data").getString("idi", "")).isNull("item"));
	}

	@Test
	public void remotesPushedUnderTheHubIdComeBackAfterClearingData() throws Exception {
		Host.start();
		Activity dashboard = firstSetupWithOneTv(toRemoteSharing());
		String id = prefs("common_data").getString("idi", "");
		JSONObject item = profile(id).getJSONObject("item");
		assertEquals(id, item.getString("id"));
		assertEquals("Den", item.getString("name"));
		assertEquals("10001", item.getString("postalCode"));
		JSONObject tv = item.getJSONArray("devices").getJSONObject(0);
		assertEquals("Acme TV", tv.getString("deviceName"));
		long buttons = rows("remote_actions");
		assertTrue(buttons > 0);
		assertEquals(buttons, tv.getJSONArray("buttons").length());
		String provider = prefs(StringUtils.SERVICE_PREFS).getString("SystemName", "");
		assertEquals(provider, item.getJSONObject("service").getString("SystemName"));
		JSONObject zone = item.getJSONObject("service").getJSONArray("TimeZones").getJSONObject(0);

		closeApp();
		clearAppData();
		assertEquals(0, rows("devices"));
		// the same hub, its id kept: no longer new, remote sharing goes straight to the dashboard
		Activity sharing = toRemoteSharing();
		assertEquals(id, prefs("common_data").getString("idi", ""));
		assertFalse(Singleton.isNewBridano());
		sharing.findViewById(R.id.continue_next).performClick();
		dashboard = next(sharing);

		assertEquals(DashboardActivity.class, dashboard.getClass());
		assertEquals(1, rows("devices"));
		assertEquals(buttons, rows("remote_actions"));
		assertEquals("Den", prefs("common_data").getString("name", ""));
		assertEquals(provider, prefs(StringUtils.SERVICE_PREFS).getString("SystemName", ""));
		assertEquals(zone.getString("Offset"), prefs("common_data").getString("Offset", ""));
		assertTrue(AppStart.screenTexts(dashboard).contains("Acme TV"));
	}

	@Test
	public void timestampCheckPullsAProfileChangedElsewhere() throws Exception {
		Host.start();
		Activity dashboard = firstSetupWithOneTv(toRemoteSharing());
		String id = prefs("common_data").getString("idi", "");
		// another phone sharing the hub renames the TV and pushes its profile, stamped later
		JSONObject item = profile(id).getJSONObject("item");
		item.getJSONArray("devices").getJSONObject(0).put("deviceName", "Bedroom TV");
		item.put("timestamp", item.getLong("timestamp") + 60);
		push(id, item);

		// what the dashboard does on reading the hub's id with sharing on
		CloudUtils.getTimeStamp(dashboard, id);
		settle();

		assertEquals(1, rows("devices"));
		List<String> texts = AppStart.screenTexts(dashboard);
		assertTrue(texts.contains("Bedroom TV"));
		assertFalse(texts.contains("Acme TV"));

		// a later profile that does not parse, its device's code not a number: the phone keeps its remotes
		item.getJSONArray("devices").getJSONObject(0).put("code", "TV");
		item.put("timestamp", item.getLong("timestamp") + 60);
		push(id, item);
		CloudUtils.getTimeStamp(dashboard, id);
		settle();
		assertEquals(1, rows("devices"));
		assertTrue(AppStart.screenTexts(dashboard).contains("Bedroom TV"));
	}

	@Test
	public void anUploadGivenNoIdGoesUnderTheHubsIdAndAFailedOneStaysPending() throws Exception {
		Host.start();
		Activity dashboard = firstSetupWithOneTv(toRemoteSharing());
		String id = prefs("common_data").getString("idi", "");
		// the TV's rockers given a top function only
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bridano.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update remote_actions set function = 'CHANNEL UP:' where viewType between 6 and 9");
		db.close();
		prefs("Cloud").edit().putBoolean("switch", true).commit();

		CloudUtils.putCloudData(dashboard, null);
		settle();
		assertFalse(prefs("Cloud").getBoolean("switch", true));
		assertTrue(profile(id).toString().contains("\"topFunction\":\"('CHANNEL UP')\",\"bottomFunction\":\"('')\""));

		// the server failing to store the next one (its file for the id is a folder): still to sync
		File stored = new File(System.getProperty("java.io.tmpdir"), "bridano-standin-profiles/profile-" + id + ".txt");
		assertTrue(stored.delete() && stored.mkdir());
		try {
			prefs("Cloud").edit().putBoolean("switch", true).commit();
			CloudUtils.putCloudData(dashboard, id);
			settle();
			assertTrue(prefs("Cloud").getBoolean("switch", false));
		} finally {
			stored.delete();
		}
	}

	@Test
	public void withSharingOffEachHubIdKeepsItsRemotesOnThePhone() throws Exception {
		Host.start();
		HubStandIn first = Host.hub();
		Activity sharing = toRemoteSharing();
		sharing.findViewById(R.id.setup_cloud_buts).performClick();
		firstSetupWithOneTv(sharing);
		String firstId = prefs("common_data").getString("idi", "");
		assertEquals(1, rows("devices"));

		// another hub in its place: the dashboard gives it an id, and at the next start finds the
		// remotes are not that hub's; they are kept on the phone under the first hub's id
		closeApp();
		Host.start();
		HubStandIn second = Host.hub();
		launch();
		await(() -> Host.hub().id()[0] != 0);
		closeApp();
		Activity dashboard = launch();
		await(() -> !prefs("common_data").getString("idi", "").equals(firstId));
		String secondId = prefs("common_data").getString("idi", "");
		assertEquals(0, rows("devices"));
		assertFalse(AppStart.screenTexts(dashboard).contains("Acme TV"));

		// the first hub back: its remotes come back from the phone, none went to the cloud
		closeApp();
		Host.start(first);
		dashboard = launch();
		await(() -> prefs("common_data").getString("idi", "").equals(firstId));
		assertEquals(1, rows("devices"));
		assertTrue(AppStart.screenTexts(dashboard).contains("Acme TV"));
		assertTrue(profile(firstId).isNull("item"));

		// the second hub again: the phone's copy of its remotes, none, is read and let go
		File kept = new File(Environment.getExternalStorageDirectory(), "DCIM/" + secondId + ".txt");
		assertTrue(kept.isFile());
		closeApp();
		Host.start(second);
		launch();
		await(() -> !kept.exists());
		assertEquals("No Remotes in cloud", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("devices"));
	}

	@Test
	public void copyFromCloudInSettingsBringsBackTheCloudsRemotes() throws Exception {
		Host.start();
		Activity dashboard = firstSetupWithOneTv(toRemoteSharing());
		JSONObject tv = profile(prefs("common_data").getString("idi", "")).getJSONObject("item").getJSONArray("devices").getJSONObject(0);
		long macros = rows("MACROS_FUNCTION");
		// sync off in Settings, then the phone's copy changes: the TV renamed, a button and a macro step gone
		Activity settings = openSettings(dashboard);
		settings.findViewById(R.id.set_cloud_buts).performClick();
		settings.findViewById(R.id.btn_top_bar_close).performClick();
		settle();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bridano.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update devices set text='Bedroom TV'");
		db.execSQL("delete from remote_actions where rowid=(select max(rowid) from remote_actions)");
		db.execSQL("delete from MACROS_FUNCTION where rowid=(select max(rowid) from MACROS_FUNCTION)");
		db.close();

		// sync on again in Settings, and on SETUP6 "Copy from cloud"
		settings = openSettings(dashboard);
		settings.findViewById(R.id.set_cloud_buts).performClick();
		Activity confirm = next(settings);
		assertEquals(StringUtils.SCREEN_NAME_SETUP6, screen(confirm));
		confirm.findViewById(R.id.copy_from).performClick();
		// its CLEAR_TOP ends the screens down to the dashboard and that dashboard, for a new one
		settings.finish();
		dashboard.finish();
		dashboard = next(confirm);
		await(() -> !prefs("cloud_sync").getBoolean("copy_from", true));

		assertEquals(DashboardActivity.class, dashboard.getClass());
		assertEquals(tv.getJSONArray("buttons").length(), rows("remote_actions"));
		assertEquals(macros, rows("MACROS_FUNCTION"));
		List<String> texts = AppStart.screenTexts(dashboard);
		assertTrue(texts.contains("Acme TV"));
		assertFalse(texts.contains("Bedroom TV"));
	}

	/** From the start to SETUP5, remote sharing, after tapping the hub on the search screen. */
	private Activity toRemoteSharing() throws Exception {
		Activity activity = launch();
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.continue_next).performClick();
			activity = next(activity);
		}
		assertEquals(StringUtils.SCREEN_NAME_SETUP7, screen(activity));
		ListView hubs = find(activity.getWindow().getDecorView(), ListView.class);
		hubs.getChildAt(0).performClick();
		activity = next(activity);
		assertEquals(StringUtils.SCREEN_NAME_SETUP5, screen(activity));
		return activity;
	}

	/** A new hub with sharing on: name, postal code, provider, then a TV added; the dashboard. */
	private Activity firstSetupWithOneTv(Activity sharing) throws Exception {
		sharing.findViewById(R.id.continue_next).performClick();
		Activity activity = next(sharing);
		((EditText) activity.findViewById(R.id.bridano_name_et)).setText("Den");
		activity.findViewById(R.id.next_step1).performClick();
		activity = next(activity);
		((EditText) activity.findViewById(R.id.postal_code_et)).setText("10001");
		activity.findViewById(R.id.next_step2).performClick();
		activity = next(activity);
		clickRow((ListView) activity.findViewById(R.id.providers_list), 0);
		activity = next(activity);
		activity.findViewById(R.id.setup_done_rel).performClick();
		activity = next(activity);
		activity.findViewById(R.id.continue_next).performClick();
		Activity types = next(activity);
		clickRow(find(types.getWindow().getDecorView(), ListView.class), 0);
		activity = next(types);
		clickRow(find(activity.getWindow().getDecorView(), ListView.class), 0);
		activity = next(activity);
		clickRow(find(activity.getWindow().getDecorView(), ListView.class), 0);
		settle();
		// "Did the TV turn on?"
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		types.findViewById(R.id.title_done).performClick();
		return next(types);
	}

	/** The settings screen, from the remotes list that the shown page's menu button opens. */
	private Activity openSettings(Activity dashboard) throws Exception {
		AppStart.shown(dashboard.getWindow().getDecorView(), R.id.top_menu).performClick();
		settle();
		AppStart.shown(dashboard.getWindow().getDecorView(), R.id.settings_text).performClick();
		return next(dashboard);
	}

	/** Starts the manifest's LAUNCHER activity and follows the activities it hands on to. */
	private Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		Activity activity = open(main.setClassName(info.activityInfo.packageName, info.activityInfo.name), null);
		while (shadowOf(activity).peekNextStartedActivity() != null) {
			activity = next(activity);
		}
		return activity;
	}

	/** The activity the given one starts next, once the hub and the app's tasks have had their say. */
	private Activity next(Activity from) throws Exception {
		for (int i = 0; i < 250; i++) {
			settle();
			IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) {
				return open(intent, forResult != null && forResult.intent == intent ? from : null);
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing started from " + from.getClass().getSimpleName() + " " + screen(from));
	}

	/** Lets the hub and the app's tasks run until the condition holds. */
	private void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			settle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
		settle();
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, Activity caller) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		open.add(controller);
		if (caller != null) {
			callers.put(controller.get(), caller);
		}
		settle();
		return controller.get();
	}

	/**
	 * Runs the main looper and the app's queued background tasks until both are done, then
	 * destroys the activities that finished, handing their results to the activities that asked.
	 */
	private void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (!serverSlow && background.runAll() > 0);
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(open)) {
			Activity activity = controller.get();
			if (activity.isFinishing()) {
				open.remove(controller);
				Activity caller = callers.remove(activity);
				controller.pause().stop().destroy();
				if (caller != null && !caller.isFinishing()) {
					shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
							shadowOf(activity).getResultIntent());
				}
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** Closes every screen of the app, as a user leaving it. */
	private void closeApp() {
		for (ActivityController<? extends Activity> controller : open) {
			controller.get().finish();
		}
		settle();
	}

	/** What Settings > Apps > Clear data removes: the app's preferences and databases. */
	private static void clearAppData() {
		Context app = RuntimeEnvironment.getApplication();
		String[] files = new File(app.getDataDir(), "shared_prefs").list();
		for (String file : files == null ? new String[0] : files) {
			String name = file.replaceFirst("\\.xml$", "");
			app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
			app.deleteSharedPreferences(name);
		}
		for (String db : app.databaseList()) {
			app.deleteDatabase(db);
		}
	}

	private static void clickRow(ListView list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String screen(Activity activity) {
		return activity.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Rows of a table of the app's own database. */
	private static long rows(String table) {
		File path = RuntimeEnvironment.getApplication().getDatabasePath("bridano.sqlite");
		if (!path.exists()) {
			return 0;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table);
		} finally {
			db.close();
		}
	}

	/** Puts a profile on the server under the id, as another phone sharing the hub does. */
	private static void push(String id, JSONObject item) throws Exception {
		HttpURLConnection put = (HttpURLConnection) new URL("https://profile-service.example/putProfile?id=" + id).openConnection(Proxy.NO_PROXY);
		put.setDoOutput(true);
		put.getOutputStream().write(item.toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(200, put.getResponseCode());
	}

	/** What the profile server holds for the id, as getProfile answers. */
	private static JSONObject profile(String id) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://profile-service.example/getProfile?id=" + id).openConnection(Proxy.NO_PROXY);
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
