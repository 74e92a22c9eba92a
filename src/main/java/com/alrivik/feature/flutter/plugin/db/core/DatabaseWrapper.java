/*
 * Wraps one writable SQLiteDatabase opened at construction and offers package-private insert,
 * update, delete, query, count, raw SQL and transaction calls on it. Each method first asks
 * InstrumentAPI whether $surgeonFlag supports its string id. If it does, the method forwards this
 * and its arguments to surgeon$dispatch and returns that result. Otherwise it checks
 * isDatabaseOpen, and when the database is missing or closed it returns 0, returns null or does
 * nothing. A transaction needs beginTransaction and then commitTransaction on the same instance.
 */
package com.alrivik.feature.flutter.plugin.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DatabaseWrapper {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null if opening failed in the constructor; isDatabaseOpen tests for that before any
     * other method touches it.
     */
    private SQLiteDatabase database;

    static {
        ReportUtil.addClassCallTime(781045142);
    }

    DatabaseWrapper(Context context, String databaseName, int version) {
        // Any Throwable from DBOpenHelper or getWritableDatabase is only logged, leaving database
        // null. The object is still built, and every later call falls back to its closed-database
        // result.
        try {
            DBOpenHelper dbHelper = new DBOpenHelper(context, databaseName, version);
            database = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            DBLog.log("DatabaseWrapper.init error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing when the database is not open; commitTransaction makes the same check, so the
     * pair is then a no-op.
     */
    void beginTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else if (!isDatabaseOpen()) {
        } else {
            database.beginTransaction();
        }
    }

    void close() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (!isDatabaseOpen()) {
        } else {
            database.close();
        }
    }

    /**
     * Returns null when the database is not open, so callers must check before binding or
     * executing the statement.
     */
    SQLiteStatement compileStatement(String sql) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (SQLiteStatement) surgeon.surgeon$dispatch("11", new Object[]{this, sql});
        } else if (!isDatabaseOpen()) {
            return null;
        } else {
            return database.compileStatement(sql);
        }
    }

    /**
     * Returns the deleted row count; 0 means either that no row matched or that the database was
     * not open.
     */
    int delete(String table, String whereClause, String[] whereArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this, table, whereClause, whereArgs})).intValue();
        } else if (!isDatabaseOpen()) {
            return 0;
        } else {
            return database.delete(table, whereClause, whereArgs);
        }
    }

    /**
     * This is the only place endTransaction is called, and always right after
     * setTransactionSuccessful, so every transaction ended through this class is committed.
     */
    void commitTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (!isDatabaseOpen()) {
        } else {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Runs arbitrary SQL with bindings and reports the rows changed. A result of 0 covers a closed
     * database, no changed rows, an empty changes() result and any exception from execSQL or the
     * follow-up query.
     */
    int executeUpdate(String sql, String[] bingdingArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this, sql, bingdingArgs})).intValue();
        } else if (!isDatabaseOpen()) {
            return 0;
        } else {
            try {
                database.execSQL(sql, bingdingArgs);
                // number of rows changed by the last statement
                Cursor cursor = database.rawQuery("SELECT changes()", null);
                try {
                    // Guards against a null or empty cursor before reading column 0; the finally
                    // block closes the cursor on both return paths.
                    if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                        return 0;
                    }
                    return cursor.getInt(0);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * DatabaseUtils.queryNumEntries counts the matching rows in table; a null selection counts all
     * rows.
     */
    long countEntries(String table, String selection, String[] selectionArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Long) surgeon.surgeon$dispatch("9", new Object[]{this, table, selection, selectionArgs})).longValue();
        } else if (!isDatabaseOpen()) {
            return 0;
        } else {
            return DatabaseUtils.queryNumEntries(database, table, selection, selectionArgs);
        }
    }

    /**
     * Passes null as nullColumnHack. The result is the new row id, -1 when SQLiteDatabase.insert
     * fails, or 0 when the database is not open, so 0 and -1 signal different failures.
     */
    long insert(String table, ContentValues contentValues) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Long) surgeon.surgeon$dispatch("6", new Object[]{this, table, contentValues})).longValue();
        } else if (!isDatabaseOpen()) {
            return 0;
        } else {
            return database.insert(table, null, contentValues);
        }
    }

    boolean isDatabaseOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        // The null check covers a failed open in the constructor, and isOpen covers a database
        // closed later through close.
        return database != null && database.isOpen();
    }

    /**
     * Returns null when the database is not open; otherwise the caller owns the returned Cursor
     * and must close it.
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Cursor) surgeon.surgeon$dispatch("7", new Object[]{this, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit});
        } else if (!isDatabaseOpen()) {
            return null;
        } else {
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    /**
     * Returns the number of rows updated; as with delete, 0 is also returned when the database is
     * not open.
     */
    int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this, table, contentValues, whereClause, whereArgs})).intValue();
        } else if (!isDatabaseOpen()) {
            return 0;
        } else {
            return database.update(table, contentValues, whereClause, whereArgs);
        }
    }
}
