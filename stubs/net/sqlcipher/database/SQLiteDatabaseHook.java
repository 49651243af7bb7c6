// Stand-in for net.sqlcipher.database.SQLiteDatabaseHook of SQLCipher for Android.
// Stand-in: the calls before and after the key is given to an encrypted database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

	void preKey(SQLiteDatabase database);

	void postKey(SQLiteDatabase database);
}
