package com.ralderia.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralderia.app.AppInstance;

import java.util.List;
import java.util.Map;

/**
 * The app's SQLite database (tables for recent files, bookmarks, favourites, cloud accounts and
 * tasks, ...) over DatabaseHelper. Every table made by createTable has an "_id" integer primary
 * key first. Calls that touch the database open it when it is not open yet. Where a method takes
 * a column name and arguments, it matches rows whose column equals the first argument.
 */
public class AppDatabase {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public AppDatabase(Context context) {
        this.helper = new DatabaseHelper(context);
    }

    public synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    public boolean isOpened() { return isOpen(); }

    public synchronized void open() {
        if (!isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        if (database != null) {
            helper.close();
            database = null;
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        open();
        return database;
    }

    public SQLiteDatabase getSQLiteDatabase() { return getDatabase(); }

    /**
     * Creates the table when it does not exist yet. Each ColumnDef gives a column name and its
     * SQL type.
     */
    public synchronized void createTable(String tableName, List<ColumnDef> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnDef column : columns) {
            sql.append(", ").append(column.getName()).append(' ').append(column.getValue());
        }
        sql.append(')');
        getDatabase().execSQL(sql.toString());
    }

    public synchronized boolean tableExists(String tableName) {
        return helper.tableExists(getDatabase(), tableName);
    }

    public boolean isTableExist(String tableName) { return tableExists(tableName); }

    public synchronized boolean hasColumn(String tableName, String column) {
        return helper.columnExists(getDatabase(), tableName, column);
    }

    public boolean isColumnExist(String tableName, String column) { return hasColumn(tableName, column); }

    public synchronized void dropTable(String tableName) {
        getDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Deletes every row of the table.
     */
    public synchronized void clearTable(String tableName) {
        getDatabase().delete(tableName, null, null);
    }

    public synchronized Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return getDatabase().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public synchronized long insert(String tableName, ContentValues values) {
        return getDatabase().insert(tableName, null, values);
    }

    public synchronized int update(String tableName, ContentValues values, String column, String[] args) {
        return getDatabase().update(tableName, values, column + " = ?", args);
    }

    public synchronized int delete(String tableName, String column, String[] args) {
        return getDatabase().delete(tableName, column + " = ?", args);
    }

    /**
     * Deletes the rows whose columns equal every value given.
     */
    public synchronized int delete(String tableName, ContentValues values) {
        StringBuilder where = new StringBuilder();
        String[] args = new String[values.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(entry.getKey()).append(" = ?");
            args[i++] = String.valueOf(entry.getValue());
        }
        return getDatabase().delete(tableName, where.toString(), args);
    }

    public int deleteMatching(String tableName, ContentValues values) { return delete(tableName, values); }

    public synchronized boolean hasRecord(String tableName, String column, String[] args) {
        Cursor cursor = query(tableName, null, column + " = ?", args, null, null, null);
        if (cursor == null) {
            return false;
        }
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Flags are kept in the app's grouped key-value store, not in a table.
     */
    public void putBoolean(String group, String key, boolean value) {
        AppInstance.getInstance().getCacheStore().putBoolean(group, key, value);
    }
}
