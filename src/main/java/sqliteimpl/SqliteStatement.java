package sqliteimpl;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement; its arguments are bound through the SqliteHandle methods and it runs
 * through delegate.
 */
public class SqliteStatement extends SqliteHandle {

    public SqliteStatement(SQLiteStatement statement) {
        super(statement);
    }
}
