// Stand-in for net.sqlcipher.Cursor of SQLCipher for Android (net.zetetic:android-database-sqlcipher).
// Stand-in: the cursors of the database stand-in are plain android cursors wrapped in CursorWrapper.
package net.sqlcipher;

/**
 * The cursor type that the SQLiteDatabase queries return; callers also use it as android.database.Cursor.
 */
public interface Cursor extends android.database.Cursor {
}
