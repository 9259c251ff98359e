package sqliteimpl;

import android.database.sqlite.SQLiteProgram;

/**
 * A handle on Android's SQLite. delegate is the SQLiteDatabase when the handle stands for the
 * database (SqliteOpenHelper), or the SQLiteProgram whose arguments the bind methods set
 * (SqliteStatement); the bind methods need the second.
 */
public class SqliteHandle {
    public final Object delegate;

    public SqliteHandle(Object delegate) {
        this.delegate = delegate;
    }

    // Binds NULL to the 1-based argument index.
    public void bindNull(int index) {
        ((SQLiteProgram) delegate).bindNull(index);
    }

    // Binds value to the 1-based argument index.
    public void bindLong(int index, long value) {
        ((SQLiteProgram) delegate).bindLong(index, value);
    }

    // Binds value to the 1-based argument index.
    public void bindString(int index, String value) {
        ((SQLiteProgram) delegate).bindString(index, value);
    }

    // Binds value to the 1-based argument index.
    public void bindBlob(int index, byte[] value) {
        ((SQLiteProgram) delegate).bindBlob(index, value);
    }
}
