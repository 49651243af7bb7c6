/*
 * Copies an encrypted SQLCipher database from the app assets to a file path kept in shared
 * preferences, and opens that file read-only with a password. copy(pass) extracts the asset only
 * when the file is absent, while open(pass) opens an existing file and stores the handle in a
 * field. The no-argument getMDevices() and getMCodes() query through that field, and
 * closeDataBase() closes it, so open must succeed before any of them runs. Each getM* method logs
 * at most 19 rows.
 */
package com.bridano.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bridano.activity.SplashScreenActivity;
import com.bridano.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * DataBaseHelper class to copy the encrypted database from project assets to
 * the stored database path and open it.
 */
public class EncryptDataBaseHelper extends SQLiteOpenHelper implements DB {

	/** The Constant DATABASE_VERSION. */
	public final static int DATABASE_VERSION = 1;

	/**
	 * Handle set by open; it stays at its previous value, null at first, when the file is missing.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Set by copy and open before use; getExistDataBaseFile passes it as the key when opening.
	 */
	private String password = "";

	/** The Constant DATABASE_NAME. */
	private static final String DATABASE_NAME = "irdbenc.db";

	/** String to hold Database Path. */
	private String DATABASE_PATH = SplashScreenActivity.DATABASE_PATH;

	/** context to hold current state. */
	private final Context context;

	/**
	 * Read once in the constructor, with an empty-string default when the preference is absent.
	 */
	private String FULL_DB_Path;

	/**
	 * constructor for DataBaseHelper class.
	 * 
	 * @param context
	 *            current context of application.
	 */
	public EncryptDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The SQLCipher native libraries must be loaded before any SQLCipher database call in this
		// class.
		SQLiteDatabase.loadLibs(context);

		SharedPreferences prefs = context.getSharedPreferences(StringUtils.PREFS, 0);
		FULL_DB_Path = prefs.getString(StringUtils.PREF_FILE_PATH_STRING, "");
	}

	/**
	 * An existing file is never overwritten, because the asset is extracted only when
	 * checkDataBase finds no file.
	 */
	public void copy(String pass) {
		password = pass;
		boolean dbExist = checkDataBase();
		if (!dbExist)
			copyDataBase();
	}

	/**
	 * Returns the db field, so a missing file yields null on a first call, or the handle from an
	 * earlier call.
	 */
	public SQLiteDatabase open(String pass) {
		password = pass;
		boolean dbExist = checkDataBase();
		if (dbExist) {
			db = getExistDataBaseFile();
			if (db != null)
				Log.d("open", "<---open-> db.isOpen() :: " + db.isOpen() + " db.getPath() " + db.getPath());
		}
		return db;
	}

	/**
	 * <pre>
	 * used to log the M_Devices table data.
	 * 
	 * @param db instance of SQLiteDatabase class to hold instance of database for creating cursor.
	 * </pre>
	 */
	public void getMDevices(SQLiteDatabase db) {

		Cursor c = db.query(TABLE_M_DEVICES, null, null, null, null, null, null);
		Log.d("getMDevices", "<---getMDevices-> c.getCount() :: " + c.getCount());
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			// Counting i from 1 up to but not including 20 gives at most 19 iterations; a table of
			// 5 rows logs 5 brands and then breaks when moveToNext fails.
			for (int i = 1; i != 20; i++) {

				// A result above 0 skips both a missing column (-1) and a column at index 0.
				if (c.getColumnIndex(COLUMN_M_DEVICES_BRAND) > 0)
					Log.d("getMDevices", "<---getMDevices-> Brand :: "
							+ c.getString(c.getColumnIndex(COLUMN_M_DEVICES_BRAND)));

				if (!c.moveToNext())
					break;
			}
			// The cursor is closed only inside this branch, when the query returned rows.
			c.close();
		}
	}

	private SQLiteDatabase getExistDataBaseFile() {

		SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
			public void preKey(SQLiteDatabase database) {
			}

			public void postKey(SQLiteDatabase database) {
				database.rawExecSQL("PRAGMA cipher_migrate;");
			}
		};
		// Opens in read-only mode at the preference path, keyed with the stored password.
		return SQLiteDatabase.openDatabase(FULL_DB_Path, password, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Reports only whether a file exists at the path, not whether it opens.
	 */
	private boolean checkDataBase() {

		boolean checkDB = false;

		try {
			File dbfile = new File(FULL_DB_Path);
			checkDB = dbfile.exists();
		} catch (SQLiteException e) {

			// database don't exist yet.

		}
		return checkDB;
	}

	public void db_delete() {
		File file = new File(FULL_DB_Path);
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}

	/**
	 * Creates the DATABASE_PATH directories, then extracts the asset; an IOException is printed
	 * and not rethrown, so copy cannot tell its caller it failed.
	 */
	private void copyDataBase() {

		try {
			File fofo = new File(DATABASE_PATH);
			fofo.mkdirs();
			extractAssetToDatabaseDirectory(DATABASE_NAME);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Closes the handle from open if it is still open, then closes the helper itself.
	 */
	public void closeDataBase() throws SQLException {

		if (db != null) {
			if (db.isOpen())
				db.close();
			Log.i("IRDbSingletone",
					" closeDataBase ENC database: is CLosed :: " + db.isOpen() + db.getPath() + "\n");
		}
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Read database file from assets and copy this to destination.
	 * 
	 * @param fileName
	 *            file name to be read from asset
	 * @throws IOException
	 *             thrown when copy fails.
	 */
	public void extractAssetToDatabaseDirectory(String fileName) throws IOException {
		InputStream myInput = context.getAssets().open(fileName);
		File destinationPath = new File(FULL_DB_Path);
		OutputStream myOutput = new FileOutputStream(destinationPath);
		// Copies in 4096-byte chunks; the loop ends when read returns -1 at the end of the asset.
		byte[] buffer = new byte[4096];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myInput.close();
		myOutput.flush();
		myOutput.close();
		System.out.println("database copied.");
	}

	public void getMDevices() {

		// Uses the db field, so open must have returned a non-null handle first.
		Cursor c = db.query(TABLE_M_DEVICES, null, null, null, null, null, null);
		Log.d("getMDevices", "<---getMDevices-> c.getCount() :: " + c.getCount());
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			for (int i = 1; i != 20; i++) {

				if (c.getColumnIndex(COLUMN_M_DEVICES_BRAND) > 0)
					Log.d("getMDevices", "<---getMDevices-> Brand :: "
							+ c.getString(c.getColumnIndex(COLUMN_M_DEVICES_BRAND)));

				if (!c.moveToNext())
					break;
			}
			c.close();
		}
	}

	public void getMCodes() {

		// Same 19-row logging walk as getMDevices, over the codes table and its function column.
		Cursor c = db.query(TABLE_M_CODES, null, null, null, null, null, null);
		Log.d("getMCodes", "<---getMCodes-> c.getCount() :: " + c.getCount());
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			for (int i = 1; i != 20; i++) {

				if (c.getColumnIndex(COLUMN_M_CODES_FUNCTION) > 0)
					Log.d("getMCodes", "<---getMCodes-> Function :: "
							+ c.getString(c.getColumnIndex(COLUMN_M_CODES_FUNCTION)));

				if (!c.moveToNext())
					break;
			}
			c.close();
		}
	}

}
