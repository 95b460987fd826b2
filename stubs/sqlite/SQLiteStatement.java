// Stand-in for AndroidX's SQLite statement, over the query's Cursor.
package sqlite;

import android.database.Cursor;

public class SQLiteStatement implements AutoCloseable {
    private final Cursor cursor;

    public SQLiteStatement(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Steps to the next row; false when there is none. */
    public boolean step() {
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
