// Stand-in for net.sqlcipher.CursorWrapper of SQLCipher for Android.
// Stand-in: wraps the cursor of android.database.sqlite so it can be handed out as net.sqlcipher.Cursor.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

	public CursorWrapper(android.database.Cursor cursor) {
		super(cursor);
	}
}
