// Stand-in for net.sqlcipher.SQLException of SQLCipher for Android.
// Stand-in: unchecked, as in the library.
package net.sqlcipher;

public class SQLException extends RuntimeException {
}
