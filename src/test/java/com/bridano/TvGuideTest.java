package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.activity.TVGuideWatchNowActivity;
import com.bridano.activity.TvGuideActivity;
import com.bridano.custom.OverlayService;
import com.bridano.custom.TvGuideService;
import com.bridano.db.IRDbSingletone;
import com.bridano.model.Info;
import com.bridano.model.TVGuide;
import com.bridano.model.TVGuideProgram;
import com.bridano.network.SaxHandler;
import com.bridano.spp.bt.SPPDeviceScan;
import com.bridano.tvguide.TVGuideOperations;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.io.File;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import standin.HubStandIn;
import standin.TvListings;

/**
 * The TV provider by postal code and the TV guide, from the start with the listings and hub
 * stand-ins: providers listed and picked, an unknown code refused, the guide for now and paged
 * right, its filters with favourites and recents, watch now at the hub, a programme's details.
 */
@RunWith(HostRunner.class)
public class TvGuideTest {
	private static final String BAY_CABLE = "40001";

	private Context app;
	private ActivityController<TvGuideActivity> guideController;

	/** Each test a new process: the app's singletons would hold the previous test's contexts. */
	@Before
	public void freshProcess() {
		ReflectionHelpers.setStaticField(Singleton.class, "singleton", null);
		ReflectionHelpers.setStaticField(TVGuideOperations.class, "tvOperationsingleton", null);
		ReflectionHelpers.setStaticField(IRDbSingletone.class, "singleTon", null);
		Singleton.tVGuideListFavorites = new ArrayList<String>();
		Singleton.tVGuideListRecent = new ArrayList<String>();
		SPPDeviceScan.clear();
		AppUtils.countNull = 0;
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void knownPostalCodeListsItsProvidersAndThePickIsSaved() throws Exception {
		Activity list = enterPostalCode("94103");
		ListView providers = (ListView) list.findViewById(R.id.providers_list);
		await(() -> providers.getAdapter() != null);
		assertTrue(AppStart.screenTexts(list).containsAll(Arrays.asList("Bay Cable San Francisco",
				"Sky Dish San Francisco", "Over the Air San Francisco")));

		int pick = 0;
		while (!((Info) providers.getAdapter().getItem(pick)).getServiceId().equals(BAY_CABLE)) {
			pick++;
		}
		providers.performItemClick(providers.getChildAt(pick), pick, pick);
		assertEquals(BAY_CABLE, prefs().getString(StringUtils.PREF_SELECTED_SERVICE_ID, null));
		assertEquals("Bay Cable - Digital", app.getSharedPreferences(StringUtils.SERVICE_PREFS, 0).getString("Name", null));
		assertEquals("Bay Cable San Francisco", app.getSharedPreferences(StringUtils.SERVICE_PREFS, 0).getString("SystemName", null));

		// the guide service, started afresh, loads the picked provider's grid in the background
		Intent service = shadowOf(list).getNextStartedService();
		assertEquals(TvGuideService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(TvGuideService.class, service).create();
		await(() -> app.getSharedPreferences("a2dp_Pref", 0).getBoolean(StringUtils.PREF_IS_GUIDE_LOADED, false));
		assertEquals(9, Singleton.getInstance().getTVGuideProgramsList().size());

		Activity tips = AppStart.build(shadowOf(list).getNextStartedActivity());
		assertEquals(StringUtils.SCREEN_NAME_SETUP18, screen(tips));
		tips.findViewById(R.id.setup_done_rel).performClick();
		assertEquals(StringUtils.SCREEN_NAME_SETUP9, screen(AppStart.build(shadowOf(tips).getNextStartedActivity())));
	}

	@Test
	public void unknownPostalCodeReturnsWithTheInvalidCodeMessage() throws Exception {
		Activity list = enterPostalCode("00000");
		await(() -> shadowOf(list).peekNextStartedActivity() != null);

		Activity postal = AppStart.build(shadowOf(list).getNextStartedActivity());
		assertEquals(StringUtils.SCREEN_NAME_SETUP2, screen(postal));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.invalid_zip_code), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.msg_invalid_zip), shadowOf(dialog).getMessage().toString());
		assertNull(prefs().getString(StringUtils.PREF_SELECTED_SERVICE_ID, null));
	}

	@Test
	public void guideShowsTheChannelsForNowAndPagesRight() throws Exception {
		TvGuideActivity guide = openGuide();
		assertEquals("All(9)", text(guide, R.id.filtertop_text));
		assertEquals(airingsAt(0), titlesOnPage(guide, 0));

		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		int last = pager.getAdapter().getCount() - 1;
		pager.setCurrentItem(last);
		awaitGuide(guide);
		assertEquals(last + 3, pager.getAdapter().getCount());
		assertEquals(airingsAt(3 * last), titlesOnPage(guide, last));
	}

	@Test
	public void filtersShowHdAndCategoriesAndKeepFavourites() throws Exception {
		// the filter chosen in the settings
		prefs().edit().putString(StringUtils.PREF_FILTER_TYPE, "HD").commit();
		TvGuideActivity guide = openGuide();
		assertEquals("HD(2)", text(guide, R.id.filtertop_text));
		assertEquals(Arrays.asList("702", "718"), channelsOnPage(guide));

		// the Children filter matches the listings' "Children's" category
		filter(guide, R.id.filter_dialog_children);
		assertEquals("Children(" + channelsWithCategory("Children's") + ")", text(guide, R.id.filtertop_text));

		// a long press asks to add the channel to the favourites
		filter(guide, R.id.filter_dialog_all);
		View channel4 = channelCell(guide, "4");
		channel4.performLongClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		filter(guide, R.id.filter_dialog_favorites);
		assertEquals("Favorites(1)", text(guide, R.id.filtertop_text));
		assertEquals(Arrays.asList("4"), channelsOnPage(guide));

		// kept in the favourites file when the guide closes, and read back by a new process
		guide.findViewById(R.id.remoteme_btn).performClick();
		guideController.pause().stop().destroy();
		Singleton.tVGuideListFavorites = new ArrayList<String>();
		TvGuideActivity again = (TvGuideActivity) AppStart.build(new Intent(app, TvGuideActivity.class));
		awaitGuide(again);
		filter(again, R.id.filter_dialog_favorites);
		assertEquals("Favorites(1)", text(again, R.id.filtertop_text));
	}

	@Test
	public void watchNowSendsTheChannelDigitsToTheHubAndKeepsItInRecents() throws Exception {
		TvGuideActivity guide = openGuide();
		await(() -> app.getSharedPreferences("a2dp_Pref", 0).getInt("spp_connection_key", 0) == 1);
		filter(guide, R.id.filter_dialog_hd);
		channelCell(guide, "718").performClick();
		hubTunedTo718AndItIsInRecents(guide);
	}

	@Test
	public void watchNowWhileTheHubLinkIsDownSendsTheChannelOnceItIsBack() throws Exception {
		TvGuideActivity guide = openGuide();
		await(() -> app.getSharedPreferences("a2dp_Pref", 0).getInt("spp_connection_key", 0) == 1);
		// the screen going off drops the hub link
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		await(() -> app.getSharedPreferences("a2dp_Pref", 0).getInt("spp_connection_key", 0) == 0);
		filter(guide, R.id.filter_dialog_hd);
		channelCell(guide, "718").performClick();
		hubTunedTo718AndItIsInRecents(guide);
		// the reconnect overlay is gone once the hub answers again
		assertEquals(OverlayService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void programmeOpensItsDetails() throws Exception {
		TvGuideActivity guide = openGuide();
		ListView rows = pageList(guide, 0);
		TextView programme = (TextView) rows.getChildAt(0).findViewById(R.id.prog_col_one);
		programme.performClick();
		Intent details = shadowOf(guide).getNextStartedActivity();
		assertEquals(TVGuideWatchNowActivity.class.getName(), details.getComponent().getClassName());

		Activity screen = AppStart.build(details);
		await(() -> text(screen, R.id.tvguide_prgm_name).length() > 0);
		JSONObject program = new JSONObject(listings().programDetails(details.getStringExtra(StringUtils.EXTRAS_PROGRAMID)).body)
				.getJSONObject("ProgramDetailsResult").getJSONObject("Program");
		assertEquals(programme.getText().toString(), text(screen, R.id.tvguide_prgm_name));
		assertEquals(program.getString("Category"), text(screen, R.id.tvguide_prgm_catg));
		assertTrue(text(screen, R.id.tvguide_prgm_desc).endsWith(program.getString("CopyText")));
		assertEquals("Channel 2", text(screen, R.id.tvguide_chnl_title));
	}

	@Test
	public void providersParseWithTheirOwnTimeZones() throws Exception {
		String xml = listings().services("94103").body;
		List<Info> providers = parseProviders(xml);
		assertEquals(3, providers.size());
		int periods = xml.split("<TimeZoneInfo>").length - 1;
		for (Info provider : providers) {
			assertEquals("San Francisco", provider.getCity());
			assertEquals(periods / 3, provider.getTimeZoneList().size());
		}
		assertEquals("Digital", providers.get(0).getServiceClass());
		assertTrue(parseProviders(listings().services("00000").body).isEmpty());
		// with no space between the tags, an empty element reads empty, not as the text before it
		assertEquals("", parseProviders("<Services><Service ServiceClass=\"Digital\"><Name>Bay Cable</Name><MSO></MSO>"
				+ "</Service></Services>").get(0).getMSO());
	}

	@Test
	public void gridParsesIntoChannelsAndAirings() throws Exception {
		TVGuideOperations operations = TVGuideOperations.getInstance(app);
		String body = listings().grid(BAY_CABLE, "2026-01-05T20:00:00Z", "90").body;
		ArrayList<TVGuide> guide = operations.parseData(body);
		JSONArray channels = new JSONObject(body).getJSONObject("GridScheduleResult").getJSONArray("GridChannels");
		assertEquals(channels.length(), guide.size());
		for (int i = 0; i < guide.size(); i++) {
			JSONArray airings = channels.getJSONObject(i).getJSONArray("Airings");
			assertEquals(Float.parseFloat(channels.getJSONObject(i).getString("Channel")), guide.get(i).getChannel(), 0);
			assertEquals(airings.length(), guide.get(i).getPrgmData().size());
			TVGuideProgram first = guide.get(i).getPrgmData().get(0);
			Instant start = Instant.parse(airings.getJSONObject(0).getString("AiringTime"));
			assertEquals(start.toEpochMilli(), first.getStartTime().getTime());
			assertEquals(start.plusSeconds(60L * first.getDuration()).toEpochMilli(), first.getEndTime().getTime());
			assertEquals(airings.getJSONObject(0).getBoolean("HD"), first.isHD());
		}
		assertFalse(prefs().getBoolean(StringUtils.PREF_API_FAULT_RESPONSE, true));

		assertTrue(operations.parseData(listings().grid("99999", "2026-01-05T20:00:00Z", "90").body).isEmpty());
		assertTrue(prefs().getBoolean(StringUtils.PREF_API_FAULT_RESPONSE, false));
	}

	@Test
	public void pageToTheRightJoinsWithoutRepeatingTheSpanningAiring() throws Exception {
		TVGuideOperations operations = TVGuideOperations.getInstance(app);
		Singleton.getInstance().setTVGuideProgramsList(
				operations.parseData(listings().grid(BAY_CABLE, "2026-01-05T20:00:00Z", "90").body));
		ArrayList<TVGuide> next = operations.parseData(listings().grid(BAY_CABLE, "2026-01-05T21:30:00Z", "180").body);
		operations.addToexistingArray(next);

		ArrayList<TVGuide> whole = operations.parseData(listings().grid(BAY_CABLE, "2026-01-05T20:00:00Z", "270").body);
		ArrayList<TVGuide> joined = Singleton.getInstance().getTVGuideProgramsList();
		for (int i = 0; i < whole.size(); i++) {
			assertEquals(airingIds(whole.get(i)), airingIds(joined.get(i)));
		}
	}

	@Test
	public void aChannelWithNoAiringsOnTheNextPageKeepsTheOnesLoaded() throws Exception {
		TVGuideOperations operations = TVGuideOperations.getInstance(app);
		ArrayList<TVGuide> loaded = operations.parseData(listings().grid(BAY_CABLE, "2026-01-05T20:00:00Z", "90").body);
		List<String> first = airingIds(loaded.get(0));
		Singleton.getInstance().setTVGuideProgramsList(loaded);
		ArrayList<TVGuide> next = operations.parseData(listings().grid(BAY_CABLE, "2026-01-05T21:30:00Z", "180").body);
		next.get(0).getPrgmData().clear();
		operations.addToexistingArray(next);
		assertEquals(first, airingIds(Singleton.getInstance().getTVGuideProgramsList().get(0)));
	}

	private static List<Info> parseProviders(String xml) throws Exception {
		SaxHandler handler = new SaxHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// namespaces on, as Android's parser has them by default
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler.getInfoList();
	}

	private static List<String> airingIds(TVGuide channel) {
		List<String> ids = new ArrayList<String>();
		for (TVGuideProgram program : channel.getPrgmData()) {
			ids.add(program.getPrgmId() + "@" + program.getAiringTime());
		}
		return ids;
	}

	/** From the start to the postal-code screen as the name screen opens it, the code entered. */
	private Activity enterPostalCode(String code) throws Exception {
		AppStart.launch();
		Activity postal = AppStart.build(new Intent(app, SetupActivity.class).putExtra(StringUtils.KEY_SCREEN_NAME,
				StringUtils.SCREEN_NAME_SETUP2));
		((EditText) postal.findViewById(R.id.postal_code_et)).setText(code);
		postal.findViewById(R.id.next_step2).performClick();
		Activity list = AppStart.build(shadowOf(postal).getNextStartedActivity());
		assertEquals(StringUtils.SCREEN_NAME_SETUP3, screen(list));
		return list;
	}

	/**
	 * The guide as a finished setup leaves it: Bay Cable picked, the hub named, a set-top box
	 * added; from the start to the dashboard, whose guide button opens it once the first page is in.
	 */
	private TvGuideActivity openGuide() throws Exception {
		prefs().edit().putBoolean(StringUtils.KEY_IS_SETUP_DONE, true).putString(StringUtils.PREF_SELECTED_SERVICE_ID, BAY_CABLE)
				.commit();
		app.getSharedPreferences(StringUtils.SERVICE_PREFS, 0).edit().putString("SystemName", "Bay Cable San Francisco")
				.commit();
		app.getSharedPreferences("bridano_device", 0).edit().putString(Host.HUB_ADDRESS, "Den").commit();
		Host.addDevice("482913", "Set Top Box", "Nimbus", "NB-700", "200001");

		Activity dashboard = AppStart.launch();
		assertEquals(DashboardActivity.class, dashboard.getClass());
		TVGuideOperations operations = TVGuideOperations.getInstance(dashboard);
		await(() -> !operations.isApiCalled && !Singleton.getInstance().getTVGuideProgramsList().isEmpty());
		dashboard.findViewById(R.id.guide_btn).performClick();
		guideController = Robolectric.buildActivity(TvGuideActivity.class, shadowOf(dashboard).getNextStartedActivity())
				.setup();
		TvGuideActivity guide = guideController.get();
		awaitGuide(guide);
		return guide;
	}

	/** Until the guide's request is answered and its pages rebuilt. */
	private void awaitGuide(TvGuideActivity guide) throws InterruptedException {
		TVGuideOperations operations = TVGuideOperations.getInstance(guide);
		await(() -> !operations.isApiCalled && !Singleton.getInstance().isApiCalled());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void filter(TvGuideActivity guide, int row) {
		guide.findViewById(R.id.filtertop_menu).performClick();
		guide.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The hub gets channel 718 as its digit frames, and the guide's recents show it. */
	private void hubTunedTo718AndItIsInRecents(TvGuideActivity guide) throws InterruptedException {
		// the digits go out 600 ms apart, so the main looper's clock moves on while they come
		for (int i = 0; i < 300 && Host.hub().irFrames().size() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		IRDbSingletone codes = IRDbSingletone.getObject(app);
		codes.openR();
		List<String> sent = new ArrayList<String>();
		for (HubStandIn.IrFrame frame : Host.hub().irFrames()) {
			sent.add(frame.code);
		}
		assertEquals(Arrays.asList(code(codes, "DIGIT 7"), code(codes, "DIGIT 1"), code(codes, "DIGIT 8")), sent);

		filter(guide, R.id.filter_dialog_recent);
		assertEquals("Recent(1)", text(guide, R.id.filtertop_text));
		assertEquals(Arrays.asList("718"), channelsOnPage(guide));
		assertEquals(Arrays.asList("718.0"), AppUtils.getRecentFromDB(guide));
	}

	private static ListView pageList(TvGuideActivity guide, int page) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) pager.findViewWithTag(page).findViewById(R.id.programs_channels_listview);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		return list;
	}

	/** The channel numbers of the rows on the first page. */
	private static List<String> channelsOnPage(TvGuideActivity guide) {
		ListView list = pageList(guide, 0);
		List<String> channels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			channels.add(((TextView) list.getChildAt(i).findViewById(R.id.channel_number)).getText().toString());
		}
		return channels;
	}

	/** Each row's first column on a page: channel number and the programme's title. */
	private static List<String> titlesOnPage(TvGuideActivity guide, int page) {
		ListView list = pageList(guide, page);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			titles.add(((TextView) row.findViewById(R.id.channel_number)).getText() + " "
					+ ((TextView) row.findViewById(R.id.prog_col_one)).getText());
		}
		return titles;
	}

	private static View channelCell(TvGuideActivity guide, String channel) {
		ListView list = pageList(guide, 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.channel_number)).getText().toString().equals(channel)) {
				return row.findViewById(R.id.channel_name_number);
			}
		}
		throw new AssertionError("no channel " + channel);
	}

	/**
	 * What the listings stand-in airs at the guide's header slot (channel number and title),
	 * for as many channels as a page shows.
	 */
	private List<String> airingsAt(int slot) throws Exception {
		String time = Singleton.getInstance().getHeaderTimersList().get(slot);
		String start = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault()).parse(time).toInstant().toString();
		JSONArray channels = new JSONObject(listings().grid(BAY_CABLE, start, "30").body)
				.getJSONObject("GridScheduleResult").getJSONArray("GridChannels");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.getJSONObject(i);
			titles.add(channel.getString("Channel") + " "
					+ channel.getJSONArray("Airings").getJSONObject(0).getString("Title"));
		}
		return titles;
	}

	/** Channels of the loaded window with a programme of the category, per the stand-in. */
	private int channelsWithCategory(String category) throws Exception {
		String start = prefs().getString(StringUtils.PREF_API_CALL_START_TIME, "");
		String end = prefs().getString(StringUtils.PREF_API_CALL_END_TIME, "");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		long minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
		JSONArray channels = new JSONObject(listings().grid(BAY_CABLE, format.parse(start).toInstant().toString(),
				String.valueOf(minutes)).body).getJSONObject("GridScheduleResult").getJSONArray("GridChannels");
		int count = 0;
		for (int i = 0; i < channels.length(); i++) {
			JSONArray airings = channels.getJSONObject(i).getJSONArray("Airings");
			boolean has = false;
			for (int j = 0; j < airings.length(); j++) {
				has |= airings.getJSONObject(j).getString("Category").equals(category);
			}
			count += has ? 1 : 0;
		}
		return count;
	}

	private static String code(IRDbSingletone codes, String function) {
		return codes.getIRCodeAndRepeatCount("200001", function, false).get(0);
	}

	private static TvListings listings() {
		return new TvListings(new File("stubs/standin/listings.json"));
	}

	private android.content.SharedPreferences prefs() {
		return app.getSharedPreferences(StringUtils.PREFS, 0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String screen(Activity activity) {
		return activity.getIntent().getStringExtra(StringUtils.KEY_SCREEN_NAME);
	}

	/** Runs the main looper until the condition holds (web and hub answers come on other threads). */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		AppStart.await(condition, 300);
	}
}
