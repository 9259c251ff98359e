package db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import sqliteimpl.SqliteOpenHelper;

/**
 * A database and the checks its statements run before they touch it.
 */
public class Database {
    public final SqliteOpenHelper openHelper;
    /**
     * Id of a transaction that work suspended on this thread holds, or null. While it is set,
     * statements must run inside that transaction, not beside it.
     */
    public final ThreadLocal<Integer> suspendingTransactionId = new ThreadLocal<>();

    public Database(SqliteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    // Database work can block for long, so the main (UI) thread must not do it.
    public void assertNotMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    // A thread that carries a suspended transaction's id but is not in it would work outside it.
    public void assertNotSuspendingTransaction() {
        if (suspendingTransactionId.get() != null && !((SQLiteDatabase) openHelper.getWritableDatabase().delegate).inTransaction()) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
    }
}
