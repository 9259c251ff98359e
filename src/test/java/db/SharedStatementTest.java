/*
 * Tests SharedStatement over an in-memory SQLite table t(a, b), reached through the sqliteimpl
 * wrappers. acquire hands back the cached statement once it has been released, and compiles a new
 * one while that statement is held. The statement work runs on a single-thread executor, because
 * calling acquire on the main thread throws IllegalStateException.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sqliteimpl.SqliteOpenHelper;
import sqliteimpl.SqliteStatement;

@RunWith(RobolectricTestRunner.class)
public class SharedStatementTest {

    // An in-memory database with a table t(a, b).
    static Database database() {
        // A null name makes SQLiteOpenHelper open an in-memory database, which is created again
        // for each call.
        return new Database(new SqliteOpenHelper(new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE t (a INTEGER, b TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int from, int to) {
            }
        }));
    }

    // The database refuses the main thread.
    static <T> T offMain(Callable<T> work) throws Exception {
        // get waits for the work to finish and rethrows any failure, including a failed assertion,
        // wrapped in an ExecutionException, so the test fails.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * The SQL comes from createSql, and each executeInsert adds one row.
     */
    static SharedStatement insert() {
        return new SharedStatement(database()) {
            @Override
            public String createSql() {
                return "INSERT INTO t (a) VALUES (1)";
            }
        };
    }

    // The statement is shared once released; while it is held, a fresh one is compiled.
    @Test
    public void sharesOneStatementAndCompilesAnotherWhileItIsHeld() throws Exception {
        SharedStatement insert = insert();
        offMain(() -> {
            SqliteStatement first = insert.acquire();
            // The first statement is still held, so the second acquire compiles another one.
            SqliteStatement fresh = insert.acquire();
            assertNotSame(first, fresh);
            ((SQLiteStatement) fresh.delegate).executeInsert();
            insert.releaseStatement(fresh);
            // Releasing the fresh statement does not make the held first one available, so acquire
            // returns a statement other than first.
            assertNotSame(first, insert.acquire());
            insert.releaseStatement(first);
            // Once first is released, it is the one handed out again.
            assertSame(first, insert.acquire());
            ((SQLiteStatement) first.delegate).executeInsert();
            // Two rows, one from each executeInsert.
            assertEquals(2L, ((SQLiteDatabase) insert.mDatabase.openHelper.getWritableDatabase().delegate).compileStatement("SELECT COUNT(*) FROM t").simpleQueryForLong());
            insert.mDatabase.openHelper.helper.close();
            return null;
        });
    }

    @Test(expected = IllegalStateException.class)
    public void refusesTheMainThread() {
        insert().acquire();
    }
}
