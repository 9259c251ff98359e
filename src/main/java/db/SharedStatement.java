/*
 * Hands out a compiled SQLite statement for the SQL a subclass supplies through createSql, reusing
 * one cached statement whenever it is free. An AtomicBoolean marks the cached statement as lent:
 * acquire takes it with compareAndSet, and releaseStatement frees it only when given that same
 * instance. Callers must be off the main thread and pair each acquire with a releaseStatement.
 */
package db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import sqliteimpl.SqliteHandle;
import sqliteimpl.SqliteStatement;

public abstract class SharedStatement {
    public final Database mDatabase;
    public volatile SqliteStatement mStmt;
    public final AtomicBoolean mLock = new AtomicBoolean(false);

    public SharedStatement(Database database) {
        this.mDatabase = database;
    }

    public abstract String createSql();

    public final SqliteStatement acquire() {
        this.mDatabase.assertNotMainThread();
        // The cached statement is handed out to one caller at a time; others get a fresh one.
        if (!this.mLock.compareAndSet(false, true)) {
            // While the cached statement is lent, a one-off statement is compiled instead; it is
            // never cached, and releasing it leaves the flag untouched.
            String sql = createSql();
            this.mDatabase.assertNotMainThread();
            this.mDatabase.assertNotSuspendingTransaction();
            SqliteHandle handle = this.mDatabase.openHelper.getWritableDatabase();
            return new SqliteStatement(((SQLiteDatabase) handle.delegate).compileStatement(sql));
        }
        // The cached statement is compiled lazily on the first acquire that wins the flag, then
        // reused by later ones.
        if (this.mStmt == null) {
            String sql = createSql();
            this.mDatabase.assertNotMainThread();
            this.mDatabase.assertNotSuspendingTransaction();
            SqliteHandle handle = this.mDatabase.openHelper.getWritableDatabase();
            this.mStmt = new SqliteStatement(((SQLiteDatabase) handle.delegate).compileStatement(sql));
        }
        return this.mStmt;
    }

    public final void releaseStatement(SqliteStatement statement) {
        // This is an identity comparison: only the cached instance clears the flag, so releasing a
        // one-off statement cannot free the shared one.
        if (statement == this.mStmt) {
            this.mLock.set(false);
        }
    }
}
