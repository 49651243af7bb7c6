/*
 * Collects the app's string constants in one place: intent and bundle keys, preference file names
 * and their keys, setup screen names and the option lists shown by the chooser dialogs. Several
 * menus rely on the position of each entry in their array, so reordering an array changes what
 * action or button type a choice sends. getString is the only code here; it fills '~' placeholders
 * from left to right.
 */
package com.bridano.utils;

/**
 * App-wide string constants: intent/bundle keys, preference files and their keys, setup screen
 * names and the option lists of the chooser dialogs. Values only need to be distinct where they
 * share a Bundle or a preference file.
 */
public class StringUtils {

	/** Key of the IR code database (assets/irdbenc.db), handed to the SQLCipher helper. */
	public static final String IRDBENC = "irdbenc";

	/** deviceType stored for custom remotes (same as RemoteFactory.Custom). */
	public static final String CUSTOM_REMOTE = "Custom";

	/**
	 * Options of the device menu. Positions are the "actionType" handled by DevicesFragment:
	 * 0 add device, 1 add custom remote, 2 remove, 3 reorder, 4 rename.
	 */
	public static final String[] deviceOptions = { "Add Device", "Add Custom Remote", "Remove Device",
			"Reorder Remotes", "Rename Device" };

	/**
	 * Options of a remote's menu. Positions are the "actionType" handled by the remote fragments:
	 * 0 add button, 1 add macro, 2 move, 3 delete, 4 rename, 5 remap.
	 */
	public static final String[] remoteOptions = { "Add Button", "Add Macro", "Move Button", "Delete Button",
			"Rename Button", "Remap Button" };

	/** Request 102: position = BUTTON_TYPE_ADDED_KEY (0 normal, 1 small, 2 vertical rocker, 3 pad). */
	public static final String[] MACRO_BUTTON_TYPES = { "Normal Button", "Small Button", "Vertical Rocker",
			"Direction Pad" };

	/** Request 105: positions 0, 1, 2 send BUTTON_TYPE_ADDED_KEY 5, 6, 7. */
	public static final String[] NORMAL_BUTTON_TYPES = { "Normal Button", "Vertical Rocker", "Direction Pad" };

	// preference files ("a2dp_Pref", "common_data", "cloud_sync", "Cloud", "flags" and
	// "bridano_device" are used as literals elsewhere)
	public static final String PREFS = "bridano_prefs";
	/** Toggle state per code set and function; cleared as a whole. */
	public static final String PREFS_TOGGLE = "bridano_toggle_prefs";
	/** The chosen TV service provider. */
	public static final String SERVICE_PREFS = "bridano_service_prefs";

	// keys in PREFS
	public static final String KEY_IS_SETUP_DONE = "is_setup_done";
	/**
	 * A value is what actually gets stored in the preferences, so renaming a constant is harmless,
	 * but changing its string loses access to values saved earlier.
	 */
	public static final String KEY_SETOF_CODE_ID = "setof_code_id";
	public static final String PREF_ADD_DEVICE = "pref_add_device";
	public static final String PREF_API_CALL_COUNT = "pref_api_call_count";
	public static final String PREF_API_CALL_START_TIME = "pref_api_call_start_time";
	public static final String PREF_API_CALL_END_TIME = "pref_api_call_end_time";
	public static final String PREF_API_FAULT_RESPONSE = "pref_api_fault_response";
	public static final String PREF_API_LOADMORE_INDEX = "pref_api_loadmore_index";
	public static final String PREF_API_TOP_INDEX = "pref_api_top_index";
	public static final String PREF_API_TV_GUIDE_API_CALL_COMPLETED = "pref_api_tv_guide_api_call_completed";
	public static final String PREF_APP_URL = "pref_app_url";
	public static final String PREF_APP_VERSION = "pref_app_version";
	public static final String PREF_BRIDANO_VERSION = "pref_bridano_version";
	public static final String PREF_BRAND_NAME = "pref_brand_name";
	public static final String PREF_FUNCTION = "pref_function";
	public static final String PREF_DB_VER = "pref_db_ver";
	public static final String PREF_FILE_PATH_STRING = "pref_file_path";
	public static final String PREF_FILTER_TYPE = "pref_filter_type";
	public static final String PREF_GPAD = "pref_gpad";
	public static final String PREF_HISTORY_DAYS = "pref_history_days";
	public static final String PREF_OVERLAY_DASH = "pref_overlay_dash";
	public static final String PREF_OVERLAY_GUIDE = "pref_overlay_guide";
	public static final String PREF_OVERLAY_REMOTE = "pref_overlay_remote";
	public static final String PREF_PAIR_REQUEST_BY_APP = "pref_pair_request_by_app";
	public static final String PREF_PAIR_REQUEST_BT_ADDRESSS = "pref_pair_request_bt_address";
	public static final String PREF_SCAN_REQUEST_BY_APP = "pref_scan_request_by_app";
	public static final String PREF_ROW_HEIGHT = "pref_row_height";
	public static final String PREF_SCROLL_Y_POSITION = "pref_scroll_y_position";
	public static final String PREF_SELECTED_SERVICE_ID = "pref_selected_service_id";
	public static final String PREF_ZIP_CODE = "pref_zip_code";

	/** Kept in "a2dp_Pref", not in PREFS. */
	public static final String PREF_IS_GUIDE_LOADED = "pref_is_guide_loaded";

	// bundle and intent keys
	public static final String KEY_UNIQUE_DEVICE_CODE = "key_unique_device_code";
	public static final String KEY_VIEW_ID = "key_view_id";
	public static final String KEY_VIEW_TEXT = "key_view_text";
	public static final String KEY_DEVICETYPE = "key_device_type";
	public static final String KEY_BRANDNAME = "key_brandname";
	/**
	 * KEY_BRANDNAME ("key_brandname") and KEY_BRAND_NAME ("key_brand_name") are different strings,
	 * so a value put under one is not found under the other.
	 */
	public static final String KEY_DEVICE_RENAME = "key_device_rename";
	public static final String KEY_BRAND_NAME = "key_brand_name";
	public static final String KEY_QUERY = "key_query";
	public static final String KEY_DEVICE_NAME = "key_device_name";
	public static final String KEY_REQ = "key_req";
	public static final String KEY_REMAP = "key_remap";
	public static final String KEY_SCREEN_NAME = "key_screen_name";
	public static final String KEY_FROM_SETTINGS = "key_from_settings";
	public static final String KEY_POSTAL_CODE = "key_postal_code";
	public static final String KEY_INVALID_PINCODE = "key_invalid_pincode";
	public static final String KEY_INPUT_LIST = "key_input_list";
	/**
	 * The position chosen in MACRO_BUTTON_TYPES or NORMAL_BUTTON_TYPES travels under this key.
	 */
	public static final String BUTTON_TYPE_ADDED_KEY = "button_type_added";
	/** "UP:DOWN:Name" of a vertical rocker. */
	public static final String VERTICAL_ROCKER_RESULT_KEY = "vertical_rocker_result";
	public static final String USER_DEFINED_MACRO_NAME_TAG = "user_defined_macro_name";
	public static final String MACRO_FUNCTION_NAME_TAG = "macro_function_name";
	/** MacrosActivity puts the default macro name under "name". */
	public static final String DEFAULT_MACRO_NAME_TAG = "name";

	// extras of the TV guide "watch now" screen
	public static final String EXTRAS_SERVICEID = "extras_service_id";
	public static final String EXTRAS_PROGRAMID = "extras_program_id";
	public static final String EXTRAS_CHANNEL = "extras_channel";
	public static final String EXTRAS_DURATION = "extras_duration";
	public static final String EXTRAS_PRG_AIRING_TIME = "extras_prg_airing_time";
	public static final String EXTRAS_PRG_END_TIME = "extras_prg_end_time";

	// setup screens, matched with equalsIgnoreCase in SetupActivity
	public static final String SCREEN_NAME_SETUP1 = "setup_screen_1";
	public static final String SCREEN_NAME_SETUP2 = "setup_screen_2";
	public static final String SCREEN_NAME_SETUP3 = "setup_screen_3";
	public static final String SCREEN_NAME_SETUP4 = "setup_screen_4";
	public static final String SCREEN_NAME_SETUP5 = "setup_screen_5";
	public static final String SCREEN_NAME_SETUP6 = "setup_screen_6";
	public static final String SCREEN_NAME_SETUP7 = "setup_screen_7";
	public static final String SCREEN_NAME_SETUP8 = "setup_screen_8";
	public static final String SCREEN_NAME_SETUP9 = "setup_screen_9";
	public static final String SCREEN_NAME_SETUP10 = "setup_screen_10";
	public static final String SCREEN_NAME_SETUP11 = "setup_screen_11";
	public static final String SCREEN_NAME_SETUP12 = "setup_screen_12";
	public static final String SCREEN_NAME_SETUP13 = "setup_screen_13";
	public static final String SCREEN_NAME_SETUP14 = "setup_screen_14";
	public static final String SCREEN_NAME_SETUP15 = "setup_screen_15";
	public static final String SCREEN_NAME_SETUP16 = "setup_screen_16";
	public static final String SCREEN_NAME_SETUP17 = "setup_screen_17";
	public static final String SCREEN_NAME_SETUP18 = "setup_screen_18";

	/**
	 * Fills the template: each '~' in turn is replaced by the next entry of args. For example
	 * "a/~/b?d=~" with {"1", "2"} gives "a/1/b?d=2". A '~' with no entry left stays as it is.
	 */
	public static String getString(String template, String[] args) {
		// The builder grows one character or one argument at a time; an empty template gives "".
		StringBuilder sb = new StringBuilder();
		// i counts the arguments used so far and also points at the next one to insert.
		int i = 0;
		for (char c : template.toCharArray()) {
			// When the arguments run out, a '~' is copied as it stands, and any arguments left
			// over are ignored. For example, "~-~" with {"x"} gives "x-~".
			if (c == '~' && i < args.length) {
				// A null entry is appended as the text "null".
				sb.append(args[i++]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
