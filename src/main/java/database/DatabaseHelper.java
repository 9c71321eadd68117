/*
 * Creates and versions the SQLite database that holds a single table of saved searches: a value, a
 * date-time text and a type tag per row, keyed by an auto-incremented id.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds the saved searches in tbl_search_history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "flight_tracker.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, date_time TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every saved search and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS tbl_search_history");
        onCreate(db);
    }
}
