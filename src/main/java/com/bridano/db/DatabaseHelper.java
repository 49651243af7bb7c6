package com.bridano.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bridano.R;
import com.bridano.utils.AppUtils;

/**
 * DatabaseHelper class to open database and perform some database operation
 * and also used to get database object to perform query.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements DB {

	/** context for accessing component. */
	Context ctx = null;

	/** Resources of application. */
	Resources resource = null;

	/**
	 * <pre>
	 * Constructor to create the database helper.
	 * 
	 * @param context current context.
	 * </pre>
	 */
	public DatabaseHelper(Context context) {

		// SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file: a fresh
		// install runs onCreate, and a lower stored version runs onUpgrade. Raising
		// DATABASE_VERSION is what triggers an upgrade.
		super(context, DATABASE_BRIDANO, null, DATABASE_VERSION);
		// Kept so onUpgrade can reach the app resources later.
		ctx = context;

	}

	/**
	 * Called when no database exists in disk and the helper class needs to
	 * create a new one.
	 * 
	 * @param db
	 *            the database.
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("tables", "table created 1" + CREATE_TABLE_REMOTE);
		// onCreate runs only on an empty database, so these plain CREATE TABLE statements have
		// nothing to collide with.
		db.execSQL(CREATE_TABLE_REMOTE);
		db.execSQL(CREATE_TABLE_DEVICES);
		db.execSQL(CREATE_TABLE_MACROS);
		db.execSQL(CREATE_TABLE_RECENT_FILTER);
		Log.e("tables", "table created" + CREATE_TABLE_REMOTE);

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// resource is assigned only here, so updateTableRemote can use it only after this line has
		// run.
		resource = ctx.getResources();

		// SQLiteOpenHelper calls onUpgrade only when the new version is higher, so this check
		// always holds here.
		if (newVersion > oldVersion) {
			Log.e("DatabaseHelper", "DatabaseHelper onupgrade called");
			Log.e("DatabaseHelper", "DatabaseHelper versionols=" + oldVersion + "  and new" + newVersion);
			// Run as CREATE TABLE IF NOT EXISTS, so an existing recent table is left as it is.
			db.execSQL(CREATE_TABLE_RECENT_FILTER.replace("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
			// The same steps run for every old version, whichever one the file was at.
			updateTableReplaceInputBySelect(db);
			// Runs after the input replacement, so viewType 5 rows end up holding the value
			// written here, whatever step 311 put there.
			updateRemoteTablePadFunCol(db);
		}
	}

	/**
	 * <pre>
	 * Update to support select input option in Receiver
	 * 
	 * @param db for updating query
	 * </pre>
	 */
	private void updateTableReplaceInputBySelect(SQLiteDatabase db) {
		// In SQL a doubled quote inside a literal stands for one quote, so remote rows store
		// ('***SELECT_INPUT***'). Macro rows store ***SELECT_INPUT*** with no quotes or
		// parentheses. SQLite LIKE ignores ASCII case, so "Input" also matches '%INPUT%'.
		String updateReplaceInputRemoteQuery = "update remote_actions set function = '("
				+ "''***SELECT_INPUT***''"
				+ ")' where function like '%INPUT%' and device= 'Receiver'";
		String updateReplaceInputMacroQuery = "update MACROS_FUNCTION set Function = '***SELECT_INPUT***'" 
				+ " where Function like '%INPUT%' and Type= 'Receiver'";
		db.execSQL(updateReplaceInputRemoteQuery);
		db.execSQL(updateReplaceInputMacroQuery);
	}

	/**
	 * <pre>
	 * update text column of devices table with brand and device type for
	 * every non custom device.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating cursor
	 * </pre>
	 */
	private void updateDeviceTableTextCol(SQLiteDatabase db) {
		// deviceType is declared not null in CREATE_TABLE_DEVICES, so type is never null below.
		Cursor cur = db.rawQuery("SELECT deviceType,brand,uniqueDeviceCode FROM devices", null);
		if (cur != null && cur.moveToFirst()) {
			// walk all devices and update the text column.
			do {
				String type = cur.getString(cur.getColumnIndex(COLUMN_DEVICE_TYPE));
				cur.getInt(cur.getColumnIndex(COLUMN_UNIQUE_DEVICE_CODE));
				String brand = cur.getString(cur.getColumnIndex(COLUMN_BRAND));
				// Matches "Custom" and "CUSTOM" as well. For brand "X" and type "TV" the text
				// becomes "X TV".
				if (!type.equalsIgnoreCase("custom")) {
					String updateDeviceTextQuery = "update devices set text = ?";
					Log.e("Update text device", updateDeviceTextQuery);
					// The value is bound as a parameter, so a quote inside a brand name needs no
					// escaping.
					db.execSQL(updateDeviceTextQuery, new Object[] { brand + " " + type });
				}
			} while (cur.moveToNext());
		}
	}

	/**
	 * <pre>
	 * update function column in database remote_actions and set pad options in
	 * device column for function.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating cursor.
	 * 
	 * </pre>
	 */
	private void updateRemoteTablePadFunCol(SQLiteDatabase db) {
		// Each pass rewrites only the row it read, if that row has viewType 5, so every pad row
		// holds its own device. An empty table changes nothing.
		Cursor cur = db.rawQuery("SELECT rowid AS _rid, device FROM remote_actions", null);
		if (cur != null && cur.moveToFirst()) {
			// get all remote_action cursor to get all function for pad.
			do {
				String type = cur.getString(cur.getColumnIndex(COLUMN_DEVICE));
				long rowId = cur.getLong(cur.getColumnIndex("_rid"));

				String updateDeviceTextQuery = "update remote_actions set function = ?"
						+ " where viewType= 5 and rowid = ?";
				Log.e("Update pad typefun", updateDeviceTextQuery);
				db.execSQL(updateDeviceTextQuery, new Object[] { type, rowId });

			} while (cur.moveToNext());
		}
	}

	/**
	 * <pre>
	 * shift x and y of remote views by the paddings of the default remote,
	 * with the pad button margin added for pad views.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating queries.
	 * </pre>
	 */
	private void updateTableXY(SQLiteDatabase db) {
		// Index 0 is the shift for ordinary views. Index 0 plus index 1 is the shift for pad
		// views. With {10, 4}, ordinary views move by 10 on both axes and pad views by 14.
		int[] paddingsToSupportDefaultRemote = AppUtils.getLeftPaddingForDefaultRemote(ctx);
		String XYupdateQuery = "update remote_actions set x=x-" + paddingsToSupportDefaultRemote[0] + ",y=y-"
				+ paddingsToSupportDefaultRemote[0] + " where viewType NOT IN (5,7,6,8,9,10);";
		int padButtonMargin = paddingsToSupportDefaultRemote[1] + paddingsToSupportDefaultRemote[0];
		Log.e("", "padButtonMargin=n==" + paddingsToSupportDefaultRemote[0] + "===" + paddingsToSupportDefaultRemote[1]);
		Log.e("", "padButtonMargin===" + padButtonMargin);
		String XYupdateQueryForPad = "update remote_actions set x=x-" + padButtonMargin + ",y=y-" + padButtonMargin
				+ " where viewType IN (5,7,6,8,9,10);";
		// The two WHERE clauses select disjoint rows, so no row is shifted twice. A row with NULL
		// viewType matches neither, because both IN and NOT IN yield NULL for it.
		db.execSQL(XYupdateQuery);
		db.execSQL(XYupdateQueryForPad);
		Log.e("tables", "x y updated" + CREATE_TABLE_REMOTE);
	}

	/**
	 * <pre>
	 * method to add the icon column if missing and set text and icons
	 * according to the background of each view.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating queries.
	 * </pre>
	 */
	private void updateTableRemote(SQLiteDatabase db) {
		// The presence of the icon column marks this migration as done. Once the ALTER below has
		// run, the whole block, including the x/y shift, is skipped. getColumnIndex works even
		// when the table has no rows.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_REMOTE_OPTIONS + ";", null);
		int index = cursor.getColumnIndex(COLUMN_ICON);
		if (index < 0) {
			// Placed inside the guard so the shift is applied only once.
			updateTableXY(db);
			// Existing rows get NULL in the new column.
			String alterQuery1 = "ALTER TABLE " + TABLE_REMOTE_OPTIONS + " ADD COLUMN " + COLUMN_ICON + TYPE_TEXT + " null;";
			db.execSQL(alterQuery1);
			// text, icons and background are parallel arrays of 15 entries. They must keep the
			// same order and length, since the loop indexes all three by text.length.
			String text[] = new String[] { "Record", "Play", "Pause", "Forward", "Prev", "Stop", "Next", "Rewind", "Jump",
					"Mute", "Input", "Power", "Info", "Eject", "Home" };
			String nonIcontext[] = new String[] { "Top Menu", "Repeat", "Disc C", "Menu" };
			int nonIcontextbackground[] = new int[] { R.drawable.top_menu_selector, R.drawable.repeat_selector,
					R.drawable.disc_selector, R.drawable.menu_selector };
			String icons[] = new String[] { resource.getString(R.string.icon_record),
					resource.getString(R.string.icon_play), resource.getString(R.string.icon_pause),
					resource.getString(R.string.icon_forward), resource.getString(R.string.icon_previous),
					resource.getString(R.string.icon_stop), resource.getString(R.string.icon_next),
					resource.getString(R.string.icon_rewind), resource.getString(R.string.icon_jump),
					resource.getString(R.string.icon_mute), resource.getString(R.string.icon_input),
					resource.getString(R.string.icon_power), resource.getString(R.string.icon_info),
					resource.getString(R.string.icon_eject), resource.getString(R.string.icon_home), };

			int background[] = new int[] { R.drawable.record_selector, R.drawable.play_selector, R.drawable.pause_selector,
					R.drawable.forward_selector, R.drawable.previous_selector, R.drawable.stop_selector,
					R.drawable.next_selector, R.drawable.rewind_selector, R.drawable.jump_selector, R.drawable.mute_selector,
					R.drawable.input_selector, R.drawable.power_selector, R.drawable.info_selector, R.drawable.eject_selector,
					R.drawable.home_menu_selector };
			for (int i = 0; i < text.length; i++) {
				// Values are spliced into the SQL inside single quotes, so none of the text or
				// icon strings may contain a quote. background is compared with drawable resource
				// ids.
				String updateIconQuery = "update remote_actions set text = '" + text[i] + "',icon = '" + icons[i] + "'"
						+ " where background = " + background[i];

				db.execSQL(updateIconQuery);
			}
			// These four labels get text only, so their icon stays NULL.
			for (int i = 0; i < nonIcontext.length; i++) {
				String updatenonIconQuery = "update remote_actions set text = '" + nonIcontext[i] + "'"
						+ " where background = " + nonIcontextbackground[i];
				db.execSQL(updatenonIconQuery);
			}

		}
		cursor.close();
	}

	/**
	 * <pre>
	 * update Macros_function table to clear the IRCode1, IRCode2 and
	 * repeatcount columns.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating queries.
	 * </pre>
	 */
	private void updateTableToClearColumnFromMacro(SQLiteDatabase db) {
		// Sets empty strings, not NULL, on every row.
		String freeColoumsupdateQuery = "update MACROS_FUNCTION set IRCode1 = '',"
				+ "IRCode2 = '',repeatcount = ''";
		db.execSQL(freeColoumsupdateQuery);
	}

	/**
	 * <pre>
	 * update devices table to clear the background, y, position and x columns.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating queries.
	 * </pre>
	 */
	private void updateTableToClearColumnFromDevice(SQLiteDatabase db) {
		// Sets empty strings, not NULL, on every row.
		String freeColoumsupdateQuery = "update devices set background = '',"
				+ "y = '',position = '',x = ''";
		db.execSQL(freeColoumsupdateQuery);
	}

}
