// Stand-in for net.sqlcipher.database.SQLiteDatabase of SQLCipher for Android.
// Stand-in: no encryption; hands each call on to android.database.sqlite.SQLiteDatabase, the password is ignored.
package net.sqlcipher.database;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteDatabase {

	/** Same value as android.database.sqlite.SQLiteDatabase.OPEN_READONLY. */
	public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

	/** Only null is passed by the app; the android default cursors are used. */
	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The library loads its native SQLCipher code here; android.database.sqlite has its own, so
	 * there is nothing to load.
	 */
	public static void loadLibs(Context context) {
		Log.d("SQLiteDatabase", "loadLibs: plain android.database.sqlite, no native library to load");
	}

	/** Opens the file with android.database.sqlite; the password is not used. */
	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}

	public String getPath() {
		return db.getPath();
	}

	public void rawExecSQL(String sql) {
		db.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new CursorWrapper(db.rawQuery(sql, selectionArgs));
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return new CursorWrapper(db.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit));
	}
}
