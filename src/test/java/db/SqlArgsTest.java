/*
 * Tests SqlArgs in two ways: binding its arguments onto a compiled SQLite statement, and pooling
 * released instances by capacity. The binding test borrows its database and off-main-thread runner
 * from SharedStatementTest, and runs all database work inside that runner.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sqliteimpl.SqliteStatement;

@RunWith(RobolectricTestRunner.class)
public class SqlArgsTest {

    @Test
    public void bindsItsArgumentsToAStatement() throws Exception {
        Database database = SharedStatementTest.database();
        // Capacity 3 is more than the two placeholders in the SQL, so argCount is set to 2 by hand
        // after binding.
        SqlArgs args = SqlArgs.obtain(3, "INSERT INTO t (a, b) VALUES (?, ?)");
        args.bindLong(1, 42);
        args.bindString(2, "x");
        args.argCount = 2;
        SharedStatementTest.offMain(() -> {
            // The platform database is taken from the helper's delegate so that statements can be
            // compiled on it directly, and SqliteStatement wraps the compiled statement for
            // bindTo.
            SQLiteDatabase db = (SQLiteDatabase) database.openHelper.getWritableDatabase().delegate;
            SqliteStatement statement = new SqliteStatement(db.compileStatement(args.getSql()));
            args.bindTo(statement);
            ((SQLiteStatement) statement.delegate).executeInsert();
            // Concatenating the row gives "42x" only if the long went to the first placeholder and
            // the string to the second.
            assertEquals("42x", db.compileStatement("SELECT a || b FROM t").simpleQueryForString());
            db.close();
            return null;
        });
    }

    // A released instance serves any smaller need; past 15 the pool keeps the 10 smallest.
    @Test
    public void releasedArgumentsArePooled() {
        // Clearing the pool keeps releases from earlier tests from changing the sizes counted
        // below.
        SqlArgs.pool.clear();
        SqlArgs args = SqlArgs.obtain(4, "a");
        args.release();
        // A released capacity-4 instance is handed back for a request of 2, with its SQL and
        // argCount reset to the new values.
        SqlArgs again = SqlArgs.obtain(2, "b");
        assertSame(args, again);
        assertEquals("b", again.getSql());
        assertEquals(2, again.argCount);
        // Reusing an instance takes it out of the pool.
        assertEquals(0, SqlArgs.pool.size());
        for (int capacity = 1; capacity <= 16; capacity++) {
            new SqlArgs(capacity).release();
        }
        // Releasing capacities 1 to 16 leaves 10 entries whose largest key is 10, so the kept
        // capacities are 1 through 10.
        assertEquals(10, SqlArgs.pool.size());
        assertEquals(10, (int) SqlArgs.pool.lastKey());
    }
}
