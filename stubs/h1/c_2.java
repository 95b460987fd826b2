// Stand-in for AndroidX's SQLite statement, over the query's Cursor.
package h1;

import android.database.Cursor;

public class c_2 implements AutoCloseable {
    private final Cursor cursor;

    public c_2(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Steps to the next row; false when there is none. */
    public boolean e0() {
        return cursor.moveToNext();
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }

    @Override
    public void close() {
        cursor.close();
    }
}
