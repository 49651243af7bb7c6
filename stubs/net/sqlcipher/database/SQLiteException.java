// Stand-in for net.sqlcipher.database.SQLiteException of SQLCipher for Android.
// Stand-in: unchecked, as in the library.
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
}
