/*
 * Holds positional SQL arguments in typed parallel arrays and binds them to a SqliteHandle,
 * recycling instances through a static pool keyed by capacity. obtain takes the smallest pooled
 * instance big enough for n arguments, or else creates one. Callers then fill slots with the bind
 * methods, bindTo copies those slots onto a statement, and release returns the instance to the
 * pool. The pool is trimmed once it grows past 15 entries.
 */
package db;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqlQuery;
import sqliteimpl.SqliteHandle;

public final class SqlArgs implements SqlQuery, Closeable {
    // Recycled instances, keyed by capacity.
    public static final TreeMap<Integer, SqlArgs> pool = new TreeMap();
    // Binding type per argument: 1 null, 2 long, 3 double, 4 string, 5 blob.
    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;
    public volatile String sql;
    public int argCount;
    public final int capacity;

    /**
     * Each array has capacity + 1 slots because SQLite argument indices start at 1; slot 0 is
     * never used.
     */
    public SqlArgs(int capacity) {
        this.capacity = capacity;
        this.types = new int[capacity + 1];
        this.longs = new long[capacity + 1];
        this.doubles = new double[capacity + 1];
        this.strings = new String[capacity + 1];
        this.blobs = new byte[capacity + 1][];
    }

    public static SqlArgs obtain(int n, String sql) {
        synchronized (pool) {
            // ceilingEntry picks the smallest capacity that is at least n: with pooled capacities
            // 5 and 8, n = 3 takes the 5. Bindings from its earlier use stay in place, so the
            // caller should set every index from 1 to n.
            Map.Entry ceilingEntry = pool.ceilingEntry(n);
            if (ceilingEntry != null) {
                pool.remove(ceilingEntry.getKey());
                SqlArgs sqlArgs = (SqlArgs) ceilingEntry.getValue();
                sqlArgs.sql = sql;
                sqlArgs.argCount = n;
                return sqlArgs;
            }
        }
        SqlArgs created = new SqlArgs(n);
        created.sql = sql;
        created.argCount = n;
        return created;
    }

    @Override
    public final String getSql() {
        return sql;
    }

    @Override
    public final void bindTo(SqliteHandle statement) {
        // Only indices 1 to argCount are bound, so a larger pooled capacity adds no extra
        // arguments; a slot with type 0 binds nothing.
        int count = argCount;
        for (int index = 1; index <= count; index++) {
            int type = this.types[index];
            if (type == 1) {
                statement.bindNull(index);
            } else if (type == 2) {
                statement.bindLong(index, this.longs[index]);
            } else if (type == 3) {
                ((SQLiteProgram) statement.delegate).bindDouble(index, this.doubles[index]);
            } else if (type == 4) {
                statement.bindString(index, this.strings[index]);
            } else if (type == 5) {
                statement.bindBlob(index, this.blobs[index]);
            }
        }
    }

    @Override
    public final void close() {
    }

    public final void bindLong(int index, long value) {
        this.types[index] = 2;
        this.longs[index] = value;
    }

    public final void bindNull(int index) {
        this.types[index] = 1;
    }

    public final void bindString(int index, String value) {
        this.types[index] = 4;
        this.strings[index] = value;
    }

    public final void release() {
        synchronized (pool) {
            // Keys are capacities, so releasing a second instance of the same capacity replaces
            // the one already pooled.
            pool.put(capacity, this);
            // Once the pool exceeds 15 entries, drop the largest ones down to 10.
            if (pool.size() > 15) {
                // The largest keys go first: with 16 entries, size is 6, so six are removed and 10
                // remain.
                int size = pool.size() - 10;
                Iterator it = pool.descendingKeySet().iterator();
                while (true) {
                    int nextSize = size - 1;
                    if (size <= 0) {
                        break;
                    }
                    it.next();
                    it.remove();
                    size = nextSize;
                }
            }
        }
    }
}
