package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridano.activity.MacrosActivity;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.layout.utils.MView;
import com.bridano.spp.bt.BluetoothSPPService;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A remote's layout edited through its edit button (add, move, rename, delete, remap)
 * and macros built in MacrosActivity and run by MacroHandler, from the start with two devices of
 * the IR database set up as ModelsListActivity stores them, and the hub stand-in connected.
 */
@RunWith(HostRunner.class)
public class EditMacrosTest {
	private static final String TV = "111";
	private static final String BOX = "222";
	/** A second Acme TV, in the test that needs one. */
	private static final String OTHER_TV = "333";

	private Context app;
	private Activity dash;
	/** The remote page shown: the first device, the Acme TV. */
	private Fragment page;
	/** The activity the page or the dashboard started last, for its result. */
	private ShadowActivity.IntentForResult started;

	@Before
	public void startWithTwoDevices() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.addDevice(TV, "TV", "Acme", "AT-3200", "100001");
		Host.addDevice(BOX, "Set Top Box", "Nimbus", "NB-700", "200001");
		app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).commit();
		// the hub named during setup
		app.getSharedPreferences("bridano_device", Context.MODE_PRIVATE).edit().putString(Host.HUB_ADDRESS, "Den")
				.commit();
		// a fresh process: no hub scan left by a dashboard an earlier test did not close
		SPPDeviceScan.clear();
		launch();
	}

	@After
	public void leave() throws InterruptedException {
		if (dash != null) {
			close();
		}
	}

	@Test
	public void addedMovedRenamedAndDeletedButtonsSurviveARestart() throws Exception {
		// Add Button > Normal Button > the set-top box's MENU
		Activity options = editOption(0);
		Activity types = open(started = shadowOf(dash).getNextStartedActivityForResult());
		assertEquals(StringUtils.NORMAL_BUTTON_TYPES[0], itemText(types, 0));
		clickItem(types, 0);
		ShadowActivity.IntentForResult macrosStarted = shadowOf(types).getNextStartedActivityForResult();
		FragmentActivity macros = (FragmentActivity) open(macrosStarted);
		chooseDevice(macros, "Nimbus Set Top Box");
		clickText(list(macros, "IRCodeListFragment"), "MENU");
		fragmentView(macros, "IRCodeListFragment").findViewById(R.id.btn_top_bar_tick).performClick();
		idle();
		returnResult(types, macrosStarted, macros);
		returnResult(dash, started, types);
		tapDone();
		View menu = button("MENU");

		// Move Button: long press, then the drag to (200, 300) drops it with its corner there
		editOption(2);
		menu.performLongClick();
		drag(menu, 200, 300);
		float x = 200 - menu.getWidth();
		float y = 300 - menu.getHeight();
		assertEquals(x, menu.getX(), 0.5);
		tapDone();

		// Rename Button
		editOption(4);
		menu.performLongClick();
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.editTextDialogUserInput)).setText("Guide");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Delete Button: Jump dragged up to the top band
		editOption(3);
		View jump = button("Jump");
		jump.performLongClick();
		drag(jump, 100, 0);
		assertNull(find(root(), "Jump"));

		restart();
		View guide = button("Guide");
		assertEquals(x, guide.getX(), 0.5);
		assertEquals(y, guide.getY(), 0.5);
		assertNull(find(root(), "Jump"));
		// the added button sends the set-top box's MENU
		guide.performClick();
		await(() -> Host.hub().irFrames().size() == 1);
		assertEquals(code("200001", "MENU", "IRCode1"), Host.hub().irFrames().get(0).code);
	}

	@Test
	public void macroOfTwoDevicesSendsBothFramesInOrderWithItsDelay() throws Exception {
		// Add Macro > Watch Demo: the video, then on to the macro
		Activity options = editOption(1);
		AlertDialog learn = (AlertDialog) ShadowDialog.getLatestDialog();
		learn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult demoStarted = shadowOf(options).getNextStartedActivityForResult();
		Activity demo = open(demoStarted);
		VideoView video = (VideoView) demo.findViewById(R.id.video_watch_demo);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/raw/macro_for_app"));
		demo.onBackPressed();
		returnResult(options, demoStarted, demo);
		returnResult(dash, started, options);

		// the steps: the TV's POWER TOGGLE, a delay of 1 second, the set-top box's MENU
		FragmentActivity macros = (FragmentActivity) open(started = shadowOf(dash).getNextStartedActivityForResult());
		// a second on, the device list for the first step
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View steps = fragmentView(macros, "buttonActionFragment");
		ListView stepList = (ListView) steps.findViewById(R.id.macros_listview);
		chooseDevice(macros, "Acme TV");
		clickText(list(macros, "IRCodeListFragment"), "POWER TOGGLE");
		steps.findViewById(R.id.add_function_footerview).performClick();
		clickRow(stepList, 1);
		tap(fragmentView(macros, "devicesListFragment"), app.getString(R.string.macros_insert_delay_txt));
		clickText(list(macros, "delayListFragment"), "1");
		steps.findViewById(R.id.add_function_footerview).performClick();
		clickRow(stepList, 2);
		chooseDevice(macros, "Nimbus Set Top Box");
		clickText(list(macros, "IRCodeListFragment"), "MENU");
		assertEquals(Arrays.asList("POWER TOGGLE", "1.0 seconds delay", "MENU"), rows(stepList));

		// saved under the name given, in place of the first function offered; a second tap on Save opens no second name
		steps.findViewById(R.id.btn_top_bar_save).performClick();
		idle();
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		steps.findViewById(R.id.btn_top_bar_save).performClick();
		idle();
		assertEquals(name, ShadowDialog.getLatestDialog());
		((EditText) find(name.getWindow().getDecorView(), "POWER TOGGLE")).setText("Movie");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		returnResult(dash, started, macros);
		tapDone();

		List<Long> sent = new CopyOnWriteArrayList<Long>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(System.nanoTime());
			}
		}, new IntentFilter(BluetoothSPPService.ACTION_IRCODE_DATA));
		button("Movie").performClick();
		await(() -> Host.hub().irFrames().size() == 2);
		// a macro button's first press runs in toggle mode: the TV's second code
		assertEquals(code("100001", "POWER TOGGLE", "IRCode2"), Host.hub().irFrames().get(0).code);
		assertEquals(code("200001", "MENU", "IRCode1"), Host.hub().irFrames().get(1).code);
		// one second between the two (less the little the first broadcast may be seen late)
		assertTrue(sent.get(1) - sent.get(0) >= TimeUnit.MILLISECONDS.toNanos(900));
	}

	@Test
	public void remapReplacesTheCodeOfAButton() throws Exception {
		// Remap Button, then a long press on the TV's Power
		editOption(5);
		View power = button("Power");
		power.performLongClick();
		FragmentActivity macros = (FragmentActivity) open(started = shadowOf(dash).getNextStartedActivityForResult());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView stepList = (ListView) fragmentView(macros, "buttonActionFragment").findViewById(R.id.macros_listview);
		assertEquals(Arrays.asList("POWER TOGGLE"), rows(stepList));

		// a second on, the device list for its step: the set-top box's POWER TOGGLE replaces it
		chooseDevice(macros, "Nimbus Set Top Box");
		clickText(list(macros, "IRCodeListFragment"), "POWER TOGGLE");
		fragmentView(macros, "buttonActionFragment").findViewById(R.id.btn_top_bar_save).performClick();
		idle();
		returnResult(dash, started, macros);

		power.performClick();
		await(() -> Host.hub().irFrames().size() == 1);
		assertEquals(code("200001", "POWER TOGGLE", "IRCode1"), Host.hub().irFrames().get(0).code);
	}

	@Test
	public void buttonWithToggleCodesSendsTheOtherCodeOnEachPress() throws Exception {
		View power = button("Power");
		power.performClick();
		await(() -> Host.hub().irFrames().size() == 1);
		power.performClick();
		await(() -> Host.hub().irFrames().size() == 2);
		assertEquals(code("100001", "POWER TOGGLE", "IRCode2"), Host.hub().irFrames().get(0).code);
		assertEquals(code("100001", "POWER TOGGLE", "IRCode1"), Host.hub().irFrames().get(1).code);
	}

	@Test
	public void aPadOfTheBoxOnTheTvRemoteLeavesItsOtherButtonsOnTheTvCodes() throws Exception {
		// a direction pad of the set-top box on the TV remote, stored as one added from the box is
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into remote_actions (uniqueDeviceCode, device, manufacturer, codeset, function, viewType,"
				+ " viewId, x, y, disabled) values (?, 'Set Top Box', 'Nimbus', '200001', 'Set Top Box', 5, 900, 0, 600, 0)",
				new Object[] { TV });
		// and Power a plain button, as the remote's buttons are when it comes back from the cloud
		db.execSQL("update remote_actions set isMacroElement = 0 where uniqueDeviceCode = ? and text = 'Power'",
				new Object[] { TV });
		db.close();
		// its keys each sending, not the whole pad opening the gesture pad
		app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(StringUtils.PREF_GPAD, false)
				.commit();
		restart();

		root().findViewById(900).findViewWithTag("('CURSOR ENTER')").performClick();
		await(() -> Host.hub().irFrames().size() == 1);
		button("Power").performClick();
		await(() -> Host.hub().irFrames().size() == 2);
		assertEquals(code("200001", "CURSOR ENTER", "IRCode1"), Host.hub().irFrames().get(0).code);
		assertEquals(code("100001", "POWER TOGGLE", "IRCode2"), Host.hub().irFrames().get(1).code);
	}

	@Test
	public void disabledButtonOffersItsRemapInsteadOfSending() throws Exception {
		// a button left without a code, as MacrosActivity marks a remap that kept no function
		int powerId = button("Power").getId();
		BridanoDBSingleton datasource = new BridanoDBSingleton(app);
		datasource.openW();
		datasource.updateButtonState(TV, powerId, 1);
		datasource.close();
		restart();

		button("Power").performClick();
		idle();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(find(offer.getWindow().getDecorView(), app.getString(R.string.remap_diloag_message_for_grayed_buttons)));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent remap = shadowOf(dash).getNextStartedActivityForResult().intent;
		assertEquals(MacrosActivity.class.getName(), remap.getComponent().getClassName());
		assertTrue(remap.getBooleanExtra(StringUtils.KEY_REMAP, false));
		assertEquals(powerId, remap.getIntExtra(StringUtils.KEY_VIEW_ID, -1));
		assertTrue(Host.hub().irFrames().isEmpty());
	}

	@Test
	public void stepsDraggedIntoAnotherOrderRunInThatOrder() throws Exception {
		// Add Macro > Skip
		Activity options = editOption(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		returnResult(dash, started, options);
		FragmentActivity macros = (FragmentActivity) open(started = shadowOf(dash).getNextStartedActivityForResult());
		// a second on, the device list for the first step
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View steps = fragmentView(macros, "buttonActionFragment");
		ListView stepList = (ListView) steps.findViewById(R.id.macros_listview);
		chooseDevice(macros, "Acme TV");
		clickText(list(macros, "IRCodeListFragment"), "MENU");
		steps.findViewById(R.id.add_function_footerview).performClick();
		clickRow(stepList, 1);
		chooseDevice(macros, "Nimbus Set Top Box");
		clickText(list(macros, "IRCodeListFragment"), "INFO");

		// the second step dragged by its grabber above the first
		View grabber = stepList.getChildAt(1).findViewById(R.id.item_macro_menu);
		int[] at = new int[2];
		grabber.getLocationInWindow(at);
		int[] list = new int[2];
		stepList.getLocationInWindow(list);
		float x = at[0] - list[0] + grabber.getWidth() / 2f;
		float y = at[1] - list[1] + grabber.getHeight() / 2f;
		touch(stepList, MotionEvent.ACTION_DOWN, x, y);
		touch(stepList, MotionEvent.ACTION_MOVE, x, 1);
		touch(stepList, MotionEvent.ACTION_UP, x, 1);
		assertEquals(Arrays.asList("INFO", "MENU"), rows(stepList));

		steps.findViewById(R.id.btn_top_bar_save).performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		returnResult(dash, started, macros);
		tapDone();
		button("INFO").performClick();
		await(() -> Host.hub().irFrames().size() == 2);
		assertEquals(code("200001", "INFO", "IRCode1"), Host.hub().irFrames().get(0).code);
		assertEquals(code("100001", "MENU", "IRCode2"), Host.hub().irFrames().get(1).code);
	}

	// ---- the app's screens as a user goes through them

	/** Taps the page's edit button and the remote option at position in the list it opens. */
	private Activity editOption(int position) throws Exception {
		page.getView().findViewById(R.id.settings_btn).performClick();
		started = shadowOf(dash).getNextStartedActivityForResult();
		Activity options = open(started);
		assertEquals(StringUtils.remoteOptions[position], itemText(options, position));
		clickItem(options, position);
		if (options.isFinishing()) {
			returnResult(dash, started, options);
		}
		return options;
	}
	@Test
	public void aMovedButtonKeepsItsPlaceOnAnotherRemoteOfTheSameBrand() throws Exception {
		View jump = button("Jump");
		// a second Acme TV, its layout saved with the same view ids as the first one's
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("create temp table seeded as select * from remote_actions where uniqueDeviceCode = ?", new Object[] { TV });
		db.execSQL("update seeded set uniqueDeviceCode = ?", new Object[] { OTHER_TV });
		db.execSQL("insert into remote_actions select * from seeded");
		db.close();
		String place = placeOn(OTHER_TV, jump.getId());

		editOption(2);
		jump.performLongClick();
		drag(jump, 200, 300);
		tapDone();
		assertEquals(place, placeOn(OTHER_TV, jump.getId()));
	}

	/** Where the remote's row for the view keeps it: "x,y". */
	private String placeOn(String device, int viewId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select x, y from remote_actions where uniqueDeviceCode = ? and viewId = ?",
				new String[] { device, String.valueOf(viewId) });
		c.moveToFirst();
		String place = c.getFloat(0) + "," + c.getFloat(1);
		c.close();
		db.close();
		return place;
	}

	/** The green bar's Done, which ends an edit mode. */
	private void tapDone() {
		page.getView().findViewById(R.id.top_bar_green_button).performClick();
		idle();
	}

	private void chooseDevice(FragmentActivity macros, String device) throws Exception {
		clickText(list(macros, "devicesListFragment"), device);
		await(() -> fragmentView(macros, "IRCodeListFragment") != null);
	}

	/** The drag the system runs once a long press has started one: to (x, y) of the layout, dropped there. */
	private void drag(View view, float x, float y) {
		ViewGroup root = root();
		root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(view)
				.setX(view.getX()).setY(view.getY()).build());
		root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setLocalState(view)
				.setX(x).setY(y).build());
		root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(view).setX(x)
				.setY(y).build());
		root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(view)
				.setResult(true).build());
		idle();
	}

	private ViewGroup root() {
		return (ViewGroup) page.getView().findViewById(R.id.custom_layout_root);
	}

	/** The view on the remote labelled text. */
	private View button(String text) {
		ViewGroup root = root();
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child.getTag() instanceof MView && text.equals(((MView) child.getTag()).getText())) {
				return child;
			}
		}
		throw new AssertionError(text + " is not on the remote");
	}

	/** Closes the dashboard as leaving the app does and launches the app again from the start. */
	private void restart() throws Exception {
		close();
		launch();
	}

	/**
	 * Leaves the dashboard: paused, stopped and destroyed as the system does, and waits for the
	 * hub link it closed to end, whose loss the app's reader reports once the stand-in's pipe has
	 * told it (a socket on a device fails the read at once).
	 */
	private void close() throws InterruptedException {
		AtomicBoolean lost = new AtomicBoolean();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				lost.set(true);
			}
		}, new IntentFilter("com.bridano.ACTION_SPP_DISCONNECTED"));
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(dash), "controller");
		controller.pause().stop().destroy();
		await(lost::get);
		// the screens opened on the way were followed already
		shadowOf((Application) app).clearNextStartedActivities();
	}

	private void launch() throws Exception {
		dash = AppStart.launch();
		await(() -> app.getSharedPreferences("a2dp_Pref", 0).getInt("spp_connection_key", 0) == 1);
		ViewPager pager = (ViewPager) dash.findViewById(R.id.view_pager);
		page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
	}

	// ---- activities, lists and results

	private static Activity open(ShadowActivity.IntentForResult started) throws Exception {
		return AppStart.build(started.intent);
	}

	/** Hands the finished activity's result to the one that started it. */
	private static void returnResult(Activity to, ShadowActivity.IntentForResult started, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	private static View fragmentView(FragmentActivity activity, String tag) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		return fragment == null ? null : fragment.getView();
	}

	private static ListView list(FragmentActivity activity, String tag) {
		return (ListView) fragmentView(activity, tag).findViewById(R.id.listview);
	}

	/** The titles of a list's rows as they show. */
	private static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_macro_title)).getText()
					.toString());
		}
		return titles;
	}

	private static String itemText(Activity activity, int position) {
		return String.valueOf(((ListView) activity.findViewById(R.id.listview)).getAdapter().getItem(position));
	}

	private static void clickItem(Activity activity, int position) {
		clickRow((ListView) activity.findViewById(R.id.listview), position);
	}

	/** Taps the row whose item is text. */
	private static void clickText(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				clickRow(list, i);
				return;
			}
		}
		throw new AssertionError(text + " is not listed");
	}

	/** Taps the row at position, scrolled into view. */
	private static void clickRow(ListView list, int position) {
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	/** Taps the view showing text, or the nearest parent of it that takes taps. */
	private static void tap(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger going down, moving or lifting at (x, y) of the view. */
	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for the app's background work and the hub. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		AppStart.await(condition, 250);
	}

	// ---- the database

	/** A code of the IR database as the app ships it (assets/irdbenc.db). */
	private static String code(String codeSet, String function, String column) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("src/main/assets/irdbenc.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select " + column + " from M_Codes where SetofCodesID=? and Function=?",
				new String[] { codeSet, function });
		c.moveToFirst();
		String code = c.getString(0);
		c.close();
		db.close();
		return code;
	}
}
