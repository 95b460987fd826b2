// Stand-in for AndroidX's SQLite connection over the platform's SQLiteDatabase.
package h1;

import android.database.sqlite.SQLiteDatabase;

public class a_2 {
    private final SQLiteDatabase database;

    public a_2(SQLiteDatabase database) {
        this.database = database;
    }

    /** Prepares the statement {@code sql}. */
    public c_2 l0(String sql) {
        return new c_2(database.rawQuery(sql, null));
    }
}
