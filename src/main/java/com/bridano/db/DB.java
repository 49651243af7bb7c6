package com.bridano.db;

/**
 * interface to hold all database constants.
 */
public interface DB {

	/** an integer constant to hold database version number. */
	static final int DATABASE_VERSION = 21;

	/** a string constant to hold database name. */
	static final String DATABASE_BRIDANO = "bridano.sqlite";

	/** table name for remote option of bridano for created remote views. */
	static final String TABLE_REMOTE_OPTIONS = "remote_actions";

	/** table name for devices of bridano configured with bridano app. */
	static final String TABLE_DEVICES = "devices";

	/** table name for recently tuned channels. */
	static final String TABLE_RECENT = "recent";
	/** table name for macro functions. */
	static final String TABLE_MACROS_FUNCTION = "MACROS_FUNCTION";
	/** start of sql query string. */
	static final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS ";
	/** end of table creation query string. */
	static final String END_TABLE = ");";

	/** start of table column query string. */
	static final String START_TABLE = " (";

	/** separate column query string used in db creation. */
	static final String SEPARATE_COLUMN = ", ";

	/** drop table query string to delete existing table. */
	static final String DROP_TABLE_QUERY = "DROP TABLE IF EXISTS ";

	/** A string constant to hold data type. */
	static final String TYPE_TEXT = " TEXT";

	/** A string constant to hold data type. */
	static final String TYPE_ID = " INTEGER PRIMARY KEY AUTOINCREMENT";

	/** A string constant to hold data type. */
	static final String TYPE_INT = " INTEGER";

	/** A string constant to hold data type. */
	static final String TYPE_BLOB = " BLOB";

	/** A string constant to hold data type. */
	static final String TYPE_DATE = " DATE";

	/** A string constant to hold data type. */
	static final String TYPE_FLOAT = " FLOAT";

	/** constant to hold unique code column in database. */
	static final String COLUMN_UNIQUE_DEVICE_CODE = "uniqueDeviceCode";

	/** constant to hold channel number column in database. */
	static final String COLUMN_CHANNEL_NUMBER = "channelNumber";

	/** constant to hold timestamp column in database. */
	static final String COLUMN_CHANNEL_TIMESTAMP = "timeStamp";

	/** constant to hold device name column in database. */
	static final String COLUMN_DEVICE = "device";

	/** constant to hold manufacturer column in database. */
	static final String COLUMN_MANUFACTURER = "manufacturer";

	/** constant to hold codeset column in database. */
	static final String COLUMN_CODESET = "codeset";

	/** constant to hold function column in database. */
	static final String COLUMN_FUNCTION = "function";

	/** constant to hold text column in database. */
	static final String COLUMN_TEXT = "text";

	/** constant to hold view text column in database. */
	static final String COLUMN_VIEW_TEXT = "text";

	/** constant to hold icon column in database. */
	static final String COLUMN_ICON = "icon";

	/** constant to hold view id column in database. */
	static final String COLUMN_VIEW_ID = "viewId";

	/** constant to hold view type column in database. */
	static final String COLUMN_VIEW_TYPE = "viewType";

	/** constant to hold y column in database. */
	static final String COLUMN_Y = "y";

	/** constant to hold x column in database. */
	static final String COLUMN_X = "x";

	/** constant to hold model column in database. */
	static final String COLUMN_MODEL = "model";

	/** constant to hold brand column in database. */
	static final String COLUMN_BRAND = "brand";

	/** constant to hold row updated column in database. */
	static final String COLUMN_ROW_UPDATED1 = "rowupdated";

	/** constant to hold device type column in database. */
	static final String COLUMN_DEVICE_TYPE = "deviceType";

	/** constant to hold code set id column in database. */
	static final String COLUMN_CODE_ID = "SetofCodesID";

	/** constant to hold disabled column in database. */
	static final String COLUMN_IS_DISABLED1 = "disabled";

	/** constant value for button view. */
	static final int BUTTON = 0;

	/** constant value for images view. */
	static final int IMAGEVIEW = 1;

	/** constant value for rocker volume control. */
	static final int VOLUME_CTRL_LAY = 2;

	/** constant value for program rocker control. */
	static final int PROGRAM_CTRL_LAY = 3;

	/** constant value for navigation control. */
	static final int NAVIGATION_CTRL_LAY = 4;

	/** constant value for button background. */
	static final String COLUMN_BG1 = "background";

	/**
	 * Holds the same column name as COLUMN_X. Both must stay equal, since they address one column.
	 */
	static final String COLUMN_X1 = "x";

	/** constant to hold y column in database. */
	static final String COLUMN_Y1 = "y";

	/** constant to hold background column in database. */
	static final String COLUMN_BG = "background";

	/** constant to hold rocker function column in database. */
	static final String COLUMN_ROC_FUNCTION = "rocFunction";

	/** constant to hold position column in database. */
	static final String COLUMN_POSITION = "position";

	/** constant to hold button type column in database. */
	static final String COLUMN_BUTTON_TYPE = "type";

	/** constant to hold macro element flag column in database. */
	static final String COLUMN_IS_MACRO_ELEMENT = "isMacroElement";

	/**
	 * The disabled flag of remote_actions, created as INTEGER. It shares its name with
	 * COLUMN_IS_DISABLED1, which the devices table uses.
	 */
	static final String COLUMN_IS_DISABLED = "disabled";

	/** a string constant to hold columns of device table. */
	static final String CREATE_TABLE_DEVICES = "CREATE TABLE " + TABLE_DEVICES + START_TABLE
			+ COLUMN_UNIQUE_DEVICE_CODE + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_DEVICE_TYPE + TYPE_TEXT
			+ " not null, " + COLUMN_BRAND + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_MODEL + TYPE_TEXT + SEPARATE_COLUMN
			+ COLUMN_CODE_ID + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_TEXT + TYPE_TEXT + SEPARATE_COLUMN
			+ COLUMN_IS_DISABLED1 + TYPE_INT + " ," + DB.DEVICE_ORDER_INDEX + " NUMBER" + END_TABLE;

	/** a string constant to hold columns of recently tuned channel. */
	static final String CREATE_TABLE_RECENT_FILTER = "CREATE TABLE " + TABLE_RECENT + START_TABLE
			+ COLUMN_CHANNEL_NUMBER + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_CHANNEL_TIMESTAMP + TYPE_INT + END_TABLE;

	/** a string constant to hold columns of bridano options table. */
	static final String CREATE_TABLE_REMOTE = "CREATE TABLE " + TABLE_REMOTE_OPTIONS + START_TABLE
			+ COLUMN_UNIQUE_DEVICE_CODE + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_DEVICE + TYPE_TEXT + " not null, "
			+ COLUMN_MANUFACTURER + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_CODESET + TYPE_TEXT + "  not null, "
			+ COLUMN_FUNCTION + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_VIEW_TYPE + TYPE_INT + SEPARATE_COLUMN
			+ COLUMN_VIEW_ID + TYPE_INT + SEPARATE_COLUMN + COLUMN_VIEW_TEXT + TYPE_TEXT + SEPARATE_COLUMN
			+ COLUMN_ICON + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_X + " REAL" + SEPARATE_COLUMN + COLUMN_Y
			+ " REAL" + SEPARATE_COLUMN + COLUMN_IS_DISABLED + TYPE_INT + " , "
			+ COLUMN_IS_MACRO_ELEMENT + " INTEGER DEFAULT  0" + END_TABLE;
	/** a string constant to hold columns of macro functions table. */
	static final String CREATE_TABLE_MACROS = "CREATE TABLE " + TABLE_MACROS_FUNCTION + START_TABLE
			+ COLUMN_UNIQUE_DEVICE_CODE + TYPE_TEXT + " , " + COLUMN_VIEW_ID + TYPE_TEXT + " , "
			+ MACRO_DB_CONSTANTS.MACRO_DB_COLUMN_FUNCTION + TYPE_TEXT + SEPARATE_COLUMN + COLUMN_CODE_ID + TYPE_TEXT + "  , "
			+ MACRO_DB_CONSTANTS.MACRO_DB_COLUMN_BRAND + TYPE_TEXT + SEPARATE_COLUMN
			+ MACRO_DB_CONSTANTS.MACRO_DB_COLUMN_MACRO_TYPE + TYPE_INT + SEPARATE_COLUMN
			+ MACRO_DB_CONSTANTS.MACRO_DB_COLUMN_DELAY_IN_SECONDS + TYPE_TEXT + SEPARATE_COLUMN
			+ MACRO_DB_CONSTANTS.MACRO_DB_COLUMN_DEVICE_TYPE + TYPE_TEXT + " " + END_TABLE;

	/**
	 * interface to hold column contents for Macro Function and Macro Tables in
	 * ENC database
	 */
	interface MACRO_DB_CONSTANTS {

		/**
		 * Interface fields are implicitly public static final compile-time constants. That is why
		 * CREATE_TABLE_MACROS above can use them although they are declared later.
		 */
		String MACRO_DB_COLUMN_BRAND = "Brand";
		/**
		 * updateTableReplaceInputBySelect writes "Function" literally, so a rename must change
		 * that query too.
		 */
		String MACRO_DB_COLUMN_FUNCTION = "Function";
		String MACRO_DB_COLUMN_MACRO_DEVICE_NAME = "MacroDeviceName";
		String MACRO_DB_COLUMN_DEVICE_MODEL = "Model";
		/**
		 * Same string as COLUMN_CODE_ID, which CREATE_TABLE_MACROS uses for this column.
		 */
		String MACRO_DB_COLUMN_CODEID = "SetofCodesID";
		/**
		 * Created as INTEGER in CREATE_TABLE_MACROS.
		 */
		String MACRO_DB_COLUMN_MACRO_TYPE = "MacroType";
		/**
		 * Created as TEXT. A numeric delay is stored and compared as text, where "9" sorts after
		 * "10".
		 */
		String MACRO_DB_COLUMN_DELAY_IN_SECONDS = "Delay";
		String MACRO_DB_COLUMN_IRCODE2 = "IRCode2";
		/**
		 * The unsuffixed constant names the first code, "IRCode1". "IRCode2" is the second.
		 */
		String MACRO_DB_COLUMN_IRCODE = "IRCode1";
		/**
		 * SQL column names ignore ASCII case, so this and "RepeatCount" name the same column in
		 * SQL.
		 */
		String MACRO_DB_COLUMN_REPEATCOUNT = "repeatcount";
		/**
		 * The upgrade query filters MACROS_FUNCTION on this column with Type= 'Receiver'.
		 */
		String MACRO_DB_COLUMN_DEVICE_TYPE = "Type";
		/**
		 * Same string as COLUMN_ROW_UPDATED1.
		 */
		String MACRO_DB_COLUMN_ROW_UPDATED = "rowupdated";

	}

	/** table name for M devices in the encrypted database. */
	static final String TABLE_M_DEVICES = "M_Devices";

	/** table name for M codes in the encrypted database. */
	static final String TABLE_M_CODES = "M_Codes";

	/** constant to hold brand column in database. */
	static final String COLUMN_M_DEVICES_BRAND = "Brand";
	/** constant to hold device type column in database. */
	static final String COLUMN_M_DEVICES_TYPE = "Type";

	/** constant to hold model column in database. */
	static final String COLUMN_M_DEVICES_MODEL = "Model";

	/** constant to hold code set id column in database. */
	static final String COLUMN_M_DEVICES_CODEID = "SetofCodesID";

	/** constant to hold device order index column in database. */
	static final String DEVICE_ORDER_INDEX = "deviceOrderIndex";

	/**
	 * A column of M_Codes in the encrypted database; getMCodes logs it.
	 */
	static final String COLUMN_M_CODES_FUNCTION = "Function";

	/** constant to hold repeat count column in database. */
	static final String COLUMN_M_CODES_REPEATCOUNT = "RepeatCount";

	/** constant to hold second IR code column in database. */
	static final String COLUMN_M_CODES_IRCODE2 = "IRCode2";

	/**
	 * The first IR code; same string as MACRO_DB_COLUMN_IRCODE.
	 */
	static final String COLUMN_M_CODES_IRCODE = "IRCode1";
	/** constant to hold comments column in database. */
	static final String COLUMN_M_CODES_COMMENTS = "Comments";
}
