package com.bridano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.MacrosActivity;
import com.bridano.activity.OptionsDeviceListDialogActivity;
import com.bridano.activity.ReceiverInputsDialogActivity;
import com.bridano.activity.SplashScreenActivity;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.MView;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.HubStandIn;

/**
 * The dashboard from the start, with the stand-in hub connected and two devices added as
 * ModelsListActivity adds them: a TV (code set 100001) and a receiver (400001) of the IR database.
 */
@RunWith(HostRunner.class)
public class DashboardTest {
	private static final String TV = "1001";
	private static final String RECEIVER = "4001";

	private final Context app = RuntimeEnvironment.getApplication();
	private Activity dashboard;
	private ViewPager pager;

	/** Set when a test put its own IR database in place. */
	private boolean changedIrDatabase;

	@Before
	public void newProcess() {
		// the app's scan object is a static singleton: a new process starts without one
		SPPDeviceScan.clear();
	}

	@After
	public void dropChangedIrDatabase() throws Exception {
		// the IR database singleton outlives a test: the next start copies the asset afresh
		if (changedIrDatabase) {
			resetIrSingleton();
			Files.deleteIfExists(irDatabase().toPath());
		}
	}

	@Test
	public void firstShowBuildsEachRemoteForItsTypeAndSavesIt() throws Exception {
		start();
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(AppStart.screenTexts(dashboard).containsAll(List.of("Acme TV", "Kelvo Receiver/Preamp", "Music")));

		// the TV's buttons, pad and rockers with the functions of the TV layout and the DB's codes
		Map<Integer, String[]> tv = rows("select viewId, viewType, function, disabled from remote_actions where uniqueDeviceCode=?", TV);
		assertEquals(20, tv.size());
		assertArrayEquals(new String[] { "11", "1", "('POWER TOGGLE','POWER ON')", "0" }, tv.get(11));
		assertArrayEquals(new String[] { "17", "5", "TV", null }, tv.get(17));
		assertArrayEquals(new String[] { "18", "6", "VOLUME UP:VOLUME DOWN", null }, tv.get(18));
		Map<Integer, String[]> tvMacros = rows("select viewId, SetofCodesID, Function from MACROS_FUNCTION where uniqueDeviceCode=?", TV);
		assertEquals(17, tvMacros.size());
		assertArrayEquals(new String[] { "11", "100001", "POWER TOGGLE" }, tvMacros.get(11));
		// the receiver's input button has no single code: it opens the inputs list
		Map<Integer, String[]> receiver = rows("select viewId, viewType, function, disabled from remote_actions where uniqueDeviceCode=?", RECEIVER);
		assertEquals(16, receiver.size());
		assertArrayEquals(new String[] { "12", "1", "('***SELECT_INPUT***')", "1" }, receiver.get(12));
		assertArrayEquals(new String[] { "14", "8", "TUNER PRESET UP:TUNER PRESET DOWN", null }, receiver.get(14));

		// a later show loads the saved remote and adds no rows
		Activity later = AppStart.build(new Intent(app, DashboardActivity.class));
		awaitMain(() -> views((ViewGroup) later.findViewById(R.id.view_pager), TV).size() == 20);
		assertEquals(20, rows("select viewId from remote_actions where uniqueDeviceCode=?", TV).size());
		assertEquals(17, rows("select viewId from MACROS_FUNCTION where uniqueDeviceCode=?", TV).size());
	}

	@Test
	public void pressesReachTheHubAsIrFramesWithTheDatabaseCodes() throws Exception {
		app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putBoolean("vibrateButtonSound", true).commit();
		start();
		Map<Integer, View> tv = views(pager, TV);

		tv.get(11).performClick(); // power
		awaitIrFrames(1);
		tv.get(4).performClick(); // digit 5
		awaitIrFrames(2);
		tv.get(18).findViewById(R.id.vol_up_btn).performClick();
		awaitIrFrames(3);
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// the nav pad opens the gesture pad (PREF_GPAD on by default), where a swipe up moves up
		tv.get(17).performClick();
		View gesturePad = page(tv.get(17)).findViewById(R.id.fade_gesture);
		assertTrue(gesturePad.isShown());
		swipe(gesturePad, 700, 300);
		awaitIrFrames(4);

		// each first press sends the code set's second code (the toggle starts there)
		String[] functions = { "POWER TOGGLE", "DIGIT 5", "VOLUME UP", "CURSOR UP" };
		List<HubStandIn.IrFrame> frames = Host.hub().irFrames();
		for (int i = 0; i < functions.length; i++) {
			String[] codes = irCodes("100001", functions[i]);
			assertEquals(functions[i], codes[1].isEmpty() ? codes[0] : codes[1], frames.get(i).code);
			assertEquals(1, frames.get(i).repeat);
		}

		// on the receiver's page (a swipe on), its input button lists the inputs of its code set;
		// a choice goes to the hub
		doubleTap(gesturePad); // leaves the gesture pad
		assertFalse(gesturePad.isShown());
		pager.setCurrentItem(1);
		views(pager, RECEIVER).get(12).performClick();
		awaitMain(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
		Intent next = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(ReceiverInputsDialogActivity.class.getName(), next.getComponent().getClassName());
		Activity inputs = AppStart.build(next);
		ListView list = (ListView) inputs.findViewById(R.id.listview);
		assertEquals(" HDMI 1", ((TextView) list.getChildAt(3).findViewById(R.id.item_name_tv)).getText().toString());
		list.performItemClick(list.getChildAt(3), 3, 0);
		awaitIrFrames(5);
		// the inputs list sends a code set's first code
		assertEquals(irCodes("400001", "INPUT HDMI 1")[0], Host.hub().irFrames().get(4).code);
	}

	@Test
	public void buttonWithNoCodeOffersTheRemap() throws Exception {
		// an IR database whose TV code set has no mute code
		useIrDatabaseWithout("100001", "MUTE TOGGLE");
		start();
		assertArrayEquals(new String[] { "16", "1", "('MUTE TOGGLE','MUTE')", "1" },
				rows("select viewId, viewType, function, disabled from remote_actions where uniqueDeviceCode=?", TV).get(16));
		assertEquals("Select Function", value("select Function from MACROS_FUNCTION where uniqueDeviceCode=? and viewId=16", TV));

		views(pager, TV).get(16).performClick();
		awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog remap = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.remap_diloag_message_for_grayed_buttons), shadowOf(remap).getMessage().toString());
		remap.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult macros = shadowOf(dashboard).getNextStartedActivityForResult();
		assertEquals(MacrosActivity.class.getName(), macros.intent.getComponent().getClassName());
		assertTrue(macros.intent.getBooleanExtra(StringUtils.KEY_REMAP, false));
		assertEquals(16, macros.intent.getIntExtra(StringUtils.KEY_VIEW_ID, -1));
		assertTrue(Host.hub().irFrames().isEmpty());
	}

	@Test
	public void remotesAreAddedRenamedReorderedAndRemoved() throws Exception {
		start();
		View devices = openDevicesList();
		assertTrue(AppStart.screenTexts(dashboard).containsAll(List.of("Acme TV", "Kelvo Receiver/Preamp")));

		// add a custom remote: an empty name is refused, a name adds a remote and its page
		chooseOption(devices, 1);
		nameDialog("  ");
		assertEquals("Input cannot be empty", ShadowToast.getTextOfLatestToast());
		assertEquals(2, deviceNames().size());
		chooseOption(devices, 1);
		nameDialog("Projector");
		awaitMain(() -> deviceNames().size() == 3);
		assertEquals("Custom", value("select deviceType from devices where text=?", "Projector"));
		// last in order, after the receiver's 2
		assertEquals("3", value("select deviceOrderIndex from devices where text=?", "Projector"));
		awaitMain(() -> pager.getAdapter().getCount() == 4);

		// rename it: a long press on its row in rename mode; its page takes the new name
		chooseOption(devices, 4);
		longPress(deviceRow(2));
		nameDialog("Den projector");
		awaitMain(() -> deviceNames().get(2).equals("Den projector"));
		awaitMain(() -> texts(pager).contains("Den projector"));

		// reorder: drag its row onto the first
		chooseOption(devices, 3);
		drag(deviceRow(2), deviceRow(0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		awaitMain(() -> deviceNames().equals(List.of("Den projector", "Acme TV", "Kelvo Receiver/Preamp")));

		// remove it: a long press on its row in remove mode
		chooseOption(devices, 2);
		longPress(deviceRow(0));
		awaitMain(() -> deviceNames().equals(List.of("Acme TV", "Kelvo Receiver/Preamp")));
		awaitMain(() -> pager.getAdapter().getCount() == 3);

		// tapping a row closes the list and moves the pager to that remote
		ListView list = (ListView) devices.findViewById(R.id.macros_listview);
		assertEquals(0, pager.getCurrentItem());
		list.performItemClick(list.getChildAt(1), 1, 0);
		awaitMain(() -> pager.getCurrentItem() == 1 && dashboard.findViewById(R.id.macros_listview) == null);
		assertEquals("Kelvo Receiver/Preamp", ((TextView) currentPage().findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void musicPageListsAppsThatTakeMediaButtons() throws Exception {
		installPlayer();
		start();
		// the bottom bar's music button moves to the last page
		dashboard.findViewById(R.id.music_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		GridView grid = (GridView) currentPage().findViewById(R.id.music_grid);
		assertTrue(grid.isShown());
		assertEquals(1, grid.getCount());
		assertEquals("Player", ((TextView) grid.getChildAt(0).findViewById(R.id.list_item_music_name)).getText().toString());

		// no audio link yet: the Bluetooth settings are offered
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.conn_alert_msg), shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(dashboard).getNextStartedActivity().getAction());

		// with the audio link up (bt.BluetoothReceiver records it) the app opens
		BluetoothDevice speaker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.HUB_ADDRESS);
		app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker)
				.putExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(new ComponentName("org.example.player", "org.example.player.Main"),
				shadowOf(dashboard).getNextStartedActivity().getComponent());
	}

	// --- the start ---

	/** Adds the two devices as ModelsListActivity does, finishes the setup and starts the app. */
	private void start() throws Exception {
		Host.addDevice(TV, "TV", "Acme", "AT-3200", "100001");
		Host.addDevice(RECEIVER, "Receiver/Preamp", "Kelvo", "KR-500", "400001");
		app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		// the hub was named during the setup (SetUpBridanoNameFragment)
		app.getSharedPreferences("bridano_device", Context.MODE_PRIVATE).edit().putString(Host.HUB_ADDRESS, "Den").commit();
		dashboard = AppStart.launch();
		assertEquals(DashboardActivity.class, dashboard.getClass());
		pager = (ViewPager) dashboard.findViewById(R.id.view_pager);
		// the remotes are built and the hub has answered
		awaitMain(() -> views(pager, TV).size() == 20 && views(pager, RECEIVER).size() == 16
				&& app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).getInt("spp_connection_key", 0) == 1);
	}

	private void installPlayer() {
		ComponentName receiver = new ComponentName("org.example.player", "org.example.player.MediaButtonReceiver");
		ComponentName main = new ComponentName("org.example.player", "org.example.player.Main");
		PackageInfo player = new PackageInfo();
		player.packageName = "org.example.player";
		player.applicationInfo = new ApplicationInfo();
		player.applicationInfo.packageName = "org.example.player";
		player.applicationInfo.nonLocalizedLabel = "Player";
		shadowOf(app.getPackageManager()).installPackage(player);
		shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	// --- the IR database ---

	/** Where SplashScreenActivity has the IR database copied. */
	private static File irDatabase() {
		return new File(SplashScreenActivity.DATABASE_PATH, "irdbenc.db");
	}

	/** Puts the asset, less one code, where the splash screen finds it and so leaves it in place. */
	private void useIrDatabaseWithout(String codeSet, String function) throws Exception {
		changedIrDatabase = true;
		resetIrSingleton();
		irDatabase().getParentFile().mkdirs();
		try (InputStream in = app.getAssets().open("irdbenc.db")) {
			Files.copy(in, irDatabase().toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SQLiteDatabase ir = SQLiteDatabase.openDatabase(irDatabase().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		assertEquals(1, ir.delete("M_Codes", "SetofCodesID=? and Function=?", new String[] { codeSet, function }));
		ir.close();
	}

	private static void resetIrSingleton() throws Exception {
		Field singleton = IRDbSingletone.class.getDeclaredField("singleTon");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	/** IRCode1 and IRCode2 of a function in the IR database asset. */
	private String[] irCodes(String codeSet, String function) throws Exception {
		try (InputStream in = app.getAssets().open("irdbenc.db")) {
			File copy = File.createTempFile("irdb", ".db");
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			SQLiteDatabase ir = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			Cursor c = ir.rawQuery("select IRCode1, IRCode2 from M_Codes where SetofCodesID=? and Function=?",
					new String[] { codeSet, function });
			assertTrue(c.moveToFirst());
			String[] codes = { c.getString(0), c.getString(1) == null ? "" : c.getString(1) };
			c.close();
			ir.close();
			copy.delete();
			return codes;
		}
	}

	// --- the app's database ---

	/** Rows of the app database by their first column (a view id). */
	private Map<Integer, String[]> rows(String sql, String arg) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, new String[] { arg });
		Map<Integer, String[]> rows = new HashMap<Integer, String[]>();
		while (c.moveToNext()) {
			String[] row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = c.getString(i);
			}
			rows.put(c.getInt(0), row);
		}
		c.close();
		db.close();
		return rows;
	}

	private String value(String sql, String arg) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, new String[] { arg });
		assertTrue(c.moveToFirst());
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	/** The remotes' names in the app's order. */
	private List<String> deviceNames() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select text from devices order by deviceOrderIndex", null);
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		db.close();
		return names;
	}

	// --- the screens ---

	/** The views of a device's remote by their view id. */
	private static Map<Integer, View> views(ViewGroup root, String uniqueDeviceCode) {
		Map<Integer, View> views = new HashMap<Integer, View>();
		collect(root, uniqueDeviceCode, views);
		return views;
	}

	private static void collect(View view, String uniqueDeviceCode, Map<Integer, View> views) {
		if (view.getTag() instanceof MView && uniqueDeviceCode.equals(((MView) view.getTag()).getUniqueDeviceCode())) {
			views.put(((MView) view.getTag()).getViewId(), view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), uniqueDeviceCode, views);
			}
		}
	}

	/** The pager page a view is on. */
	private View page(View view) {
		while (view.getParent() != pager) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The shown texts under a view. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The page at the pager's current item (laid out one pager width per position). */
	private View currentPage() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page at " + pager.getCurrentItem());
	}

	/** The remotes list, opened from the menu button of the first remote. */
	private View openDevicesList() {
		page(views(pager, TV).get(0)).findViewById(R.id.top_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View devices = dashboard.findViewById(R.id.device_list);
		assertNotNull(devices.findViewById(R.id.macros_listview));
		return devices;
	}

	private View deviceRow(int position) {
		return ((ListView) dashboard.findViewById(R.id.macros_listview)).getChildAt(position);
	}

	/** The remotes list's edit button, then the option at that position of its chooser. */
	private void chooseOption(View devices, int position) throws Exception {
		devices.findViewById(R.id.settings_btn).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(dashboard).getNextStartedActivityForResult();
		assertEquals(OptionsDeviceListDialogActivity.class.getName(), chooser.intent.getComponent().getClassName());
		Activity options = AppStart.build(chooser.intent);
		ListView list = (ListView) options.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(position), position, 0);
		assertTrue(options.isFinishing());
		shadowOf(dashboard).receiveResult(chooser.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the name into the open name dialog and presses OK. */
	private void nameDialog(String name) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		editText(dialog.getWindow().getDecorView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Holds a finger on the row past the long-press time. */
	private static void longPress(View row) {
		ListView list = (ListView) row.getParent();
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void drag(View from, View to) {
		ListView list = (ListView) from.getParent();
		long t = SystemClock.uptimeMillis();
		float y = from.getTop() + from.getHeight() / 2f;
		float y2 = to.getTop() + to.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A quick vertical swipe from y to y2. */
	private static void swipe(View view, float y, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, (y + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, y2, 0));
	}

	private static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		for (long at : new long[] { t, t + 100 }) {
			view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 300, 500, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 300, 500, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// --- waiting ---

	private static void awaitIrFrames(int count) throws InterruptedException {
		awaitMain(() -> Host.hub().irFrames().size() >= count);
		assertEquals(count, Host.hub().irFrames().size());
	}

	/** Runs the main looper (where the app's threads post back) until the condition holds. */
	private static void awaitMain(BooleanSupplier condition) throws InterruptedException {
		AppStart.await(condition, 500);
	}
}
