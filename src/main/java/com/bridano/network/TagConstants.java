/*
 * Holds the constants the app shares: connection flags and preference keys for the BLE, SPP and
 * A2DP links, broadcast action strings, request and option codes for the remote screens, TV-guide
 * response tag names and service URLs. Every field of an interface is implicitly public, static
 * and final, and every nested interface is implicitly static, so classes read these values by
 * qualified name or by implementing the interface. Nothing here holds state or runs code. Java
 * inlines primitive and String constants into the classes that read them, so changing one of these
 * values means recompiling every class that uses it.
 */
package com.bridano.network;

public interface TagConstants {
	/**
	 * STATE_ON and STATE_OFF use the same 1/0 pair as the BLE, SPP and A2DP connected flags below,
	 * so a stored flag can be compared against either set.
	 */
	int STATE_OFF = 0;
	int STATE_ON = 1;
	String Server_Not_Reachable = "Server not reachable.";
	String Time_Out = "Server timed out.";

	int BLE_CONNECTED = 1;
	int BLE_DISCONNECTED = 0;
	/**
	 * Each link has a key for its connection flag plus keys for the linked device's name and
	 * address; the SPP and A2DP groups repeat this pattern with their own prefixes.
	 */
	String BLE_CONN_KEY = "ble_connection_key";
	String BLE_DEVICE_NAME = "ble_device_name";
	String BLE_DEVICE_ADDRESS = "ble_device_address";

	int SPP_CONNECTED = 1;
	int SPP_DISCONNECTED = 0;
	String SPP_CONN_KEY = "spp_connection_key";
	String SPP_DEVICE_NAME = "spp_device_name";
	String SPP_DEVICE_ADDRESS = "spp_device_address";
	String SPP_RECONN_KEY = "spp_reconnection_key";
	String RECONNECT_REEQUEST_FROM = "reconnect_request_from";
	int SPP_RECONNECT = 1;
	int SPP_NOT_RECONNECT = 0;

	int A2DP_CONNECTED = 1;
	int A2DP_DISCONNECTED = 0;
	String A2DP_CONN_KEY = "a2dp_connection_key";
	String A2DP_DEVICE_NAME = "a2dp_device_name";
	String A2DP_DEVICE_ADDRESS = "a2dp_device_address";

	String ACTION_DISMISS_DIALOG = "com.bridano.ACTION_DISMISS_DIALOG";
	String ACTION_SHOW_DIALOG = "com.bridano.ACTION_SHOW_DIALOG";
	String ACTION_SHOW_SCAN_FAILED_DIALOG = "com.bridano.ACTION_SHOW_SCAN_FAILED_DIALOG";
	String ACTION_CHOOSE_BUTTON_TYPE = "com.bridano.ACTION_CHOOSE_BUTTON_TYPE";
	String ACTION_DISMISS_HOME_DIALOG = "com.bridano.ACTION_DISMISS_HOME_DIALOG";
	String ACTION_DISMISS_TVGUIDE_DIALOG = "com.bridano.ACTION_DISMISS_TVGUIDE_DIALOG";
	String DEVICE_CONN_PREF = "a2dp_Pref";
	String ACTION_UPDATE_VIEWPAGER = "com.bridano.ACTION_UPDATE_VIEWPAGER";
	String ACTION_UPDATE_VIEWPAGER_PROGRESS = "com.bridano.ACTION_UPDATE_VIEWPAGER_PROGRESS";
	String finishTvGuideActivity = "finish";

	/**
	 * The array reference is final but its elements are not, so any code can overwrite the
	 * recipient in place.
	 */
	String[] mRecipients = { "feedback@mail.example" };

	String COMMON_DATA = "common_data";
	String BRIDANO_DEVICE = "bridano_device";

	String CLOUD_SYNC_PREF = "cloud_sync";
	String CLOUD_BUTTON_SYNC = "CloudButtonSync";
	String APP_VERSION_BOOL = "app_version_bool";

	/**
	 * PAD_OR_ROCKER is the String "0", not the int 0, so it must be compared with equals against
	 * text.
	 */
	String PAD_OR_ROCKER = "0";
	int LEFT = 2, RIGHT = 1;

	/**
	 * These values must match the response's tag names exactly, including case, such as
	 * "ServiceId".
	 */
	interface RESPONSE_CONSTANTS {
		String TAG_GRID_SCHEDULE_RESULT = "GridScheduleResult";
		String TAG_FAULT = "Fault";
		String TAG_CHANNEL = "Channel";
		String TAG_CALL_LETTERS = "CallLetters";
		String TAG_SERVICEID = "ServiceId";
		String TAG_AIRINGS = "Airings";
		String TAG_AIRING_TIME = "AiringTime";
		String TAG_PROGRAM_ID = "ProgramId";
		String TAG_TITLE = "Title";
		String TAG_HD = "HD";
		String TAG_DURATION = "Duration";
		String TAG_CATEGORY = "Category";
		String TAG_SUBCATEGORY = "Subcategory";
	}

	/**
	 * Result codes start at SUCCESS (1), followed by EXCEPTION (2) and FAILURE (3), so 0 is not
	 * one of these outcomes.
	 */
	public int FAILURE = 3;
	public int SUCCESS = 1;
	public int EXCEPTION = 2;
	public String IR_CODE_DATA = "ir_code_data";
	public String IR_CODE_REPEATCOUNT = "ir_code_repeatcount";
	public String TUTORIAL_IN_HOME = "tutorialInHome";
	public String TUTORIAL_IN_HOME_FIRST_OK_BUTTON = "firstOkButton";
	public int SWIPE_ANIM_SPEED = 500;
	public String TUTORIAL_IN_HOME_SECOND_OK_BUTTON = "secondOkButton";
	public String PLAY_BUTTON_SOUND = "playButtonSound";
	public String VIBRATE_BUTTON_SOUND = "vibrateButtonSound";
	public String TUTORIAL_IN_DEVICES = "tutorialInDevices";
	public String DEVICE_TIME_FORMAT_24_OR_12 = "deviceTimeFormat";
	String TOP_MENU = "2130837634";

	public interface BOTTOM_BUTTONS {
		/**
		 * Tab codes run from 1 to 5, not from 0.
		 */
		public int HOME = 1, REMOTE = 2, MUSIC = 3, SETTINGS = 4, CONNECTION = 5;
	}

	public int CASE_PRIVIDERS_LIST = 10;
	public int FIRMWARE_FILE_LIST = 11;
	public int TVGUIDE_DATA_LIST = 12;

	String bottomSelectedView = "bottomSelectedView";

	// Remote options
	public int REQ_REMOTE_OPTIONS = 100;
	public int REQ_REMOTE_AVAIL_FUNS = 101;
	public int REQ_REMOTE_BUTTON_TYPES = 102;
	public int REQ_REMOTE_BUTTON_ACTION = 103;
	public int REQ_REMOTE_BUTTON_DEVICES_ADDED_LIST = 104;
	public int REQ_REMOTE_BUTTON_TYPES_NO_SMALL = 105;
	public int REQUEST_REMOTE_OPTIONS = 2;

	// Functions availble to the remote.
	public int ADD_DEVICE = 0, ADD_CUSTOM_REMOTE = 1, REORDER_REMOTES = 3;

	public interface BUTTON_TYPE_ADDED_CONSTANTS {

		/**
		 * These are two schemes that reuse the same numbers. Without a small button, the rocker is
		 * 1 and the pad is 2; with one, the small button is 1, the rocker 2 and the pad 3. So a
		 * value of 2 means the pad in one scheme and the rocker in the other, and a reader must
		 * know which scheme applies.
		 */
		public int BUTTON_TYPE_NORMAL = 0,
				BUTTON_TYPE_VERTICAL_ROCKER_NO_SMALL = 1,
				BUTTON_TYPE_DIRECTION_PAD__NO_SMALL = 2,
				BUTTON_TYPE_SMALL = 1, BUTTON_TYPE_VERTICAL_ROCKER = 2,
				BUTTON_TYPE_DIRECTION_PAD = 3;

	}

	public String INFO = "2130837547";
	public String NEXT = "2130837573";
	public String PREVIOUS = "2130837588";
	public String REWIND = "2130837606";
	public String FORWARD = "2130837533";
	public String DISC_C = "2130837521";
	public String RECORD = "2130837591";
	public String PLAY = "2130837582";
	public String PAUSE = "2130837579";
	public String STOP = "2130837631";
	public String REPEAT = "2130837601";
	public String NORMAL_TEXT_BUTTON = "2130837516";
	public String SMALL_BUTTON = "2130837627";

	public int SELECTED_DEVICE_OPTIONS = 20;
	public int REQ_DIALOG_OPTIONS = 200;

	public int ADD_BUTTONS = 0, REMOVE_DEVICE = 2, REQUEST_DEVICE_OPTIONS = 1,
			REQUEST_ADD_BUTTON = 3;
	public int RENAME_DEVICE = 4;
	public int REQUEST_GET_DEVICE = 300;

	public int STATUS_LIST_OF_DEVICES = 0;
	public int STATUS_LIST_OF_MANF = 1;

	public int ENABLED = 0;
	public int DISABLED = 1;

	/**
	 * Positions 0 to 3 line up with ADD_DEVICE (0), ADD_CUSTOM_REMOTE (1), REMOVE_DEVICE (2) and
	 * REORDER_REMOTES (3), so a chosen position can be compared with those codes directly; as with
	 * mRecipients, the elements stay writable.
	 */
	public String[] deviceOptions = { "Add Device", "Add Custom Remote",
			"Remove Device", "Reorder Remotes" };

	public int CLOUD_API_CONS = 15;
	/**
	 * Button edit actions are numbered 1 to 5 in the order add, move, delete, rename, remap.
	 */
	public int ADD_BUTTON = 1;
	public int DELETE_BUTTON = 3;
	public int MOVE_BUTTON = 2;
	public int RENAME_BUTTON = 4;
	public int REMAP_BUTTON = 5;

	/**
	 * Each value is the hour count itself, 24 or 12, rather than an index.
	 */
	public int TWENTY_FOUR_HOUR_FORMAT = 24;
	public int TWELVE_HOUR_FORMAT = 12;

	public interface MACRO_ACTION_CONSTANTS {
		/**
		 * A macro step's type is 0 when empty, 1 for an IR code and 2 for a delay.
		 */
		public int MACRO_ACTION_TYPE_EMPTY = 0,
				MACRO_ACTION_TYPE_IRCODE = 1, MACRO_ACTION_TYPE_DELAY = 2;
	}

	public interface TVGuideCons {
		public int TVGUIDE_API_CONS = 12;
		public String TVGUIDE_JSON_NAME = "tvguide_json_file";
		public int TVGUIDE_FIRST_SIZE = 2;
		public int TVGUIDE_SECOND_SIZE = 5;
		public int TVGUIDE_THIRD_SIZE = 8;
		/**
		 * TVGUIDE_FRG_COUNT equals the number of size constants above: three, valued 2, 5 and 8.
		 */
		public int TVGUIDE_FRG_COUNT = 3;

	}

	int UPGRADE_STOPED = 0, UPGRADE_STARTED = 1;

	String FIRMWARE_UPGRADE_STATUS = "firmware_upgrade_status";

	public int REMAP_REQUESTED = 19;

	public int CURRENT = 0;

	// TvGuide URL& constants
	public interface UrlConstants {
		/**
		 * The postal-code request asks for XML while both listing requests ask for JSON, so their
		 * responses need different parsing.
		 */
		public String TVGUIDE_WATCH_NOW_API_URL = "http://api.rovicorp.com/TVlistings/v9/listings/programdetails/~/info?apikey=YOUR_API_KEY&locale=en-US&format=json&include=Program,Credit,Image&imageformatid=50";
		public String POSTALCODE_URL = "http://api.rovicorp.com/TVlistings/v9/listings/services/postalcode/~/info?apikey=YOUR_API_KEY&countryCode=US&locale=en-US&format=xml";
		public String TVGUIDE_API_URL = "http://api.rovicorp.com/TVlistings/v9/listings/gridschedule/~/info?apikey=YOUR_API_KEY&locale=en-US&format=json&duration=$&includechannelimages=false&imageformatid=30&startdate=~&titletype=1";
	}

	// TV Guide
	public static final String WATCH_NOW_STATUS = "watch_now_status";
	/**
	 * This has the same name and value as TVGuideCons.TVGUIDE_JSON_NAME, so a class implementing
	 * both interfaces must qualify the name or the reference is ambiguous.
	 */
	String TVGUIDE_JSON_NAME = "tvguide_json_file";
	int TVGUIDE_WATCHNOW_API_CONS = 13;
}
