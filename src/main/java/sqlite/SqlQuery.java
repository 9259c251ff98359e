package sqlite;

import sqliteimpl.SqliteHandle;

/**
 * A query's SQL and the arguments it binds to a compiled statement.
 */
public interface SqlQuery {
    String getSql();

    void bindTo(SqliteHandle statement);
}
