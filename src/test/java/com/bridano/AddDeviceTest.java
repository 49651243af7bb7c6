package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.spp.bt.BluetoothSPPService;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Adding a device from the IR code database, from the setup's checklist screen (SETUP9) with the hub
 * stand-in connected: the types, the brands of a type, the models of a brand, the power code tried
 * on the hub, the devices row and the dashboard; and the help, tips and support of these screens.
 */
@RunWith(HostRunner.class)
public class AddDeviceTest {
	private Context app;
	private BluetoothSPPService service;
	/** The checklist screen, the device types it opens, and the last brands / models screens. */
	private Activity setup, types, brands, models;
	private Intent brandsIntent, modelsIntent;

	@Before
	public void startWithHubConnected() throws Exception {
		Activity start = AppStart.launch();
		app = RuntimeEnvironment.getApplication();
		// the app's service as SPPDeviceScan binds it and connects it to the bonded hub
		app.bindService(new Intent(app, BluetoothSPPService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = ((BluetoothSPPService.LocalBinder) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		await(() -> service != null);
		service.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.HUB_ADDRESS));
		await(() -> service.getState() == BluetoothSPPService.STATE_CONNECTED);
		// as SetUpBlutoothSearch records the link once the hub has answered
		app.getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putInt("spp_connection_key", 1).commit();

		setup = AppStart.build(new Intent(start, SetupActivity.class)
				.putExtra(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP9));
		setup.findViewById(R.id.continue_next).performClick();
		types = AppStart.build(shadowOf(setup).getNextStartedActivity());
	}

	@After
	public void disconnect() {
		service.destroySocket();
	}

	@Test
	public void confirmedTvModelIsAddedAndShownOnTheDashboard() throws Exception {
		assertEquals("Select Device Type", title(types));
		openBrands(0);
		assertEquals("Select your TV manufacturer", title(brands));
		assertEquals(Arrays.asList("Acme", "Zenix"), rows(brands, R.id.listview));

		openModels(0);
		assertEquals(Arrays.asList("AT-3200"), rows(models, R.id.listview_models));
		AlertDialog asked = tapModel();
		assertEquals(powerCode("100001"), Host.hub().irFrames().get(0).code);

		asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> models.isFinishing());
		assertEquals(Arrays.asList("Acme|AT-3200|TV|100001|Acme TV|1"), devices());
		returnResults();
		AlertDialog addMore = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Acme TV added", shadowOf(addMore).getTitle());

		// adding more goes last in the display order
		addMore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		openBrands(0);
		openModels(1);
		tapModel().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> models.isFinishing());
		assertEquals("Zenix|ZX-55|TV|100002|Zenix TV|2", devices().get(1));
		returnResults();

		types.findViewById(R.id.title_done).performClick();
		assertTrue(app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE)
				.getBoolean(StringUtils.KEY_IS_SETUP_DONE, false));
		Activity dashboard = AppStart.build(shadowOf(types).getNextStartedActivity());
		assertEquals(DashboardActivity.class, dashboard.getClass());
		assertTrue(AppStart.screenTexts(dashboard).contains("Acme TV"));
	}

	@Test
	public void unconfirmedModelKeepsTheList() throws Exception {
		openBrands(0);
		openModels(1);
		tapModel().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(models.isFinishing());
		assertEquals(Arrays.asList("ZX-55"), rows(models, R.id.listview_models));
		assertTrue(devices().isEmpty());
		// the model tried is ticked
		assertEquals(View.VISIBLE, ((ListView) models.findViewById(R.id.listview_models)).getChildAt(0)
				.findViewById(R.id.tick_mark).getVisibility());
	}

	@Test
	public void typeWithoutBrandsShowsAnEmptyList() throws Exception {
		openBrands(3);
		assertEquals("Select your CD manufacturer", title(brands));
		assertEquals(0, ((ListView) brands.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void helpOpensOnEachScreen() throws Exception {
		// the setup's top-bar help: the QuickAction popup with the screen's text
		setup.findViewById(R.id.btn_top_bar_help).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, setup.findViewById(R.id.rel_fade).getVisibility());
		assertTrue(popupTexts().contains(setup.getString(R.string.help_setUp_check_list)));

		openBrands(0);
		openModels(0);
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "mail.app";
		mailApp.activityInfo.name = "mail.app.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
		// the setup's help bar as the hub search shows it
		Activity search = AppStart.build(new Intent(app, SetupActivity.class)
				.putExtra(StringUtils.KEY_SCREEN_NAME, StringUtils.SCREEN_NAME_SETUP7));
		for (Activity screen : new Activity[] { search, types, models }) {
			assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_tips_help).getVisibility());
			screen.findViewById(R.id.title_help).performClick();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.help_frame).getVisibility());
			screen.findViewById(R.id.phone).performClick();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.web).getVisibility());
			assertEquals("file:///android_asset/bridano_support.html",
					shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
			screen.findViewById(R.id.email).performClick();
			assertEquals("Bridano support request", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
			screen.findViewById(R.id.twitter).performClick();
			assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		}
		app.getAssets().open("bridano_support.html").close();

		types.findViewById(R.id.title_tips).performClick();
		assertEquals(View.VISIBLE, types.findViewById(R.id.tips_frame).getVisibility());
		assertEquals(types.getString(R.string.bubble_text_device_dialog),
				((TextView) types.findViewById(R.id.text_bubble_tip)).getText().toString());
		models.findViewById(R.id.title_tips).performClick();
		assertEquals(models.getString(R.string.bubble_text_select_model),
				((TextView) models.findViewById(R.id.text_bubble_tip)).getText().toString());
	}

	/** Taps a device type; the brands screen it opens. */
	private void openBrands(int typeRow) throws Exception {
		shadowOf((ListView) types.findViewById(R.id.listview)).performItemClick(typeRow);
		brandsIntent = shadowOf(types).getNextStartedActivity();
		brands = AppStart.build(brandsIntent);
	}

	/** Taps a brand; the models screen it opens, once its list has loaded. */
	private void openModels(int brandRow) throws Exception {
		shadowOf((ListView) brands.findViewById(R.id.listview)).performItemClick(brandRow);
		modelsIntent = shadowOf(brands).getNextStartedActivity();
		models = AppStart.build(modelsIntent);
		await(() -> ((ListView) models.findViewById(R.id.listview_models)).getAdapter() != null);
	}

	/** Taps the first model; the question asked once its power code went to the hub. */
	private AlertDialog tapModel() throws Exception {
		int sent = Host.hub().irFrames().size();
		shadowOf((ListView) models.findViewById(R.id.listview_models)).performItemClick(0);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Did the TV turn on?", shadowOf(asked).getMessage());
		await(() -> Host.hub().irFrames().size() > sent);
		return asked;
	}

	/** Hands the models screen's result back through the brands screen to the device types. */
	private void returnResults() {
		shadowOf(brands).receiveResult(modelsIntent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		assertTrue(brands.isFinishing());
		shadowOf(types).receiveResult(brandsIntent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
	}

	/** The texts of a list's rows, as its adapter gives them. */
	private static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(listId == R.id.listview ? R.id.item_name_tv : R.id.list_section_title1))
					.getText().toString());
		}
		return rows;
	}

	/**
	 * The app's devices rows: brand|model|deviceType|SetofCodesID|text|deviceOrderIndex; none while
	 * the app has not made its database.
	 */
	private List<String> devices() {
		List<String> rows = new ArrayList<String>();
		if (!app.getDatabasePath("bridano.sqlite").exists()) {
			return rows;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bridano.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select brand, model, deviceType, SetofCodesID, text, deviceOrderIndex, uniqueDeviceCode"
				+ " from devices order by deviceOrderIndex", null);
		while (c.moveToNext()) {
			assertFalse(c.isNull(6));
			rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|"
					+ c.getString(4) + "|" + c.getString(5));
		}
		c.close();
		db.close();
		return rows;
	}

	/** The code set's POWER TOGGLE code in the IR database the app copied. */
	private String powerCode(String setOfCodesId) {
		String path = app.getSharedPreferences(StringUtils.PREFS, Context.MODE_PRIVATE)
				.getString(StringUtils.PREF_FILE_PATH_STRING, null);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select IRCode1 from M_Codes where SetofCodesID = ? and Function = 'POWER TOGGLE'",
				new String[] { setOfCodesId });
		c.moveToFirst();
		String code = c.getString(0);
		c.close();
		db.close();
		return code;
	}

	/** The texts of the popup windows shown over the activities. */
	private static List<String> popupTexts() {
		List<String> texts = new ArrayList<String>();
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			collect(WindowManagerGlobal.getInstance().getRootView(name), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Runs the main looper until the condition holds (AsyncTasks and the hub run on their own threads). */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		AppStart.await(condition, 250);
	}
}
