package sqliteimpl;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of an SQLiteOpenHelper as a SqliteHandle.
 */
public class SqliteOpenHelper {
    public final SQLiteOpenHelper helper;

    public SqliteOpenHelper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    // The database opened for writing, created or upgraded by the helper first when needed.
    public SqliteHandle getWritableDatabase() {
        return new SqliteHandle(helper.getWritableDatabase());
    }
}
