// Stand-in for AndroidX's SQLite connection over the platform's SQLiteDatabase.
package sqlite;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteConnection {
    private final SQLiteDatabase database;

    public SQLiteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    /** Prepares the statement {@code sql}. */
    public SQLiteStatement prepare(String sql) {
        return new SQLiteStatement(database.rawQuery(sql, null));
    }
}
