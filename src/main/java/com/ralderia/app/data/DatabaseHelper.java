/*
 * Opens the app's SQLite database at schema version 5 and, on upgrade, brings existing tables up
 * to date by adding any missing columns. The upgrade checks for each table and column by presence,
 * not by version number. It ignores oldVersion and newVersion, and it can run over a database that
 * already has some or all of the columns without adding anything twice. onCreate creates no
 * tables.
 */
package com.ralderia.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralderia.app.recent.RecentFiles;

class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "Zaltero_Reader.db", null, 5);
    }

    /**
     * Finds a column by running a query over the whole table and asking the cursor for that column
     * name; getColumnIndex returns -1 when the column is absent. A null database gives false.
     */
    public synchronized boolean columnExists(SQLiteDatabase database, String tableName, String row) {
        boolean exists = false;
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from " + tableName, null);
            if (cursor.getColumnIndex(row) != -1) exists = true;
            cursor.close();
        }
        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // All the ALTER statements run in one transaction, which is marked successful only after
        // the last check, so the changes are committed together.
        database.beginTransaction();
        // A table that does not exist is skipped, not created.
        if (tableExists(database, "cloudserver")) {
            if (!columnExists(database, "cloudserver", "refreshtoken"))
                database.execSQL("ALTER TABLE cloudserver ADD COLUMN refreshtoken TEXT");
            if (!columnExists(database, "cloudserver", "unique_id"))
                database.execSQL("ALTER TABLE cloudserver ADD COLUMN unique_id TEXT");
        }
        if (tableExists(database, "cloudtask")) {
            if (!columnExists(database, "cloudtask", "refreshtoken"))
                database.execSQL("ALTER TABLE cloudtask ADD COLUMN refreshtoken TEXT");
            if (!columnExists(database, "cloudtask", "unique_id"))
                database.execSQL("ALTER TABLE cloudtask ADD COLUMN unique_id TEXT");
            if (!columnExists(database, "cloudtask", "eTag"))
                database.execSQL("ALTER TABLE cloudtask ADD COLUMN eTag TEXT");
            if (!columnExists(database, "cloudtask", "isFinish"))
                database.execSQL("ALTER TABLE cloudtask ADD COLUMN isFinish INTEGER");
        }

        // The table name comes from RecentFiles.TABLE_NAME, so renaming it there changes which
        // table is migrated.
        if (tableExists(database, RecentFiles.TABLE_NAME)) {
            if (!columnExists(database, RecentFiles.TABLE_NAME, "_screen_orientation"))
                database.execSQL("ALTER TABLE " + RecentFiles.TABLE_NAME + " ADD COLUMN _screen_orientation INTEGER");
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public synchronized boolean tableExists(SQLiteDatabase database, String tableName) {
        if (database == null || tableName == null)
            return false;

        try {
            // Looks the name up in sqlite_master with surrounding whitespace trimmed, passed as a
            // bound argument. A count above zero means the table exists.
            Cursor cursor = database.rawQuery("select count(*) as CNT from sqlite_master where type ='table' and name =?", new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                if (0 < cursor.getInt(0)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        } catch (Exception e) {
            // A failed lookup counts as a missing table
        }
        return false;
    }
}
