/*
 * Wraps the writable SQLiteDatabase from GroupDBOpenHelper so package code can call it without
 * first checking whether it is open. The constructor opens the database and, if that throws, only
 * logs, leaving the field null. Every method checks isDatabaseOpen first and, when it is false,
 * skips the call, returning null for cursors and statements and 0 for counts and row ids.
 */
package com.elmeza.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elmeza.group.GroupLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GroupDatabase {
    private SQLiteDatabase database;

    static {
        ReportUtil.addClassCallTime(563373188);
    }

    GroupDatabase(Context context) {
        try {
            GroupDBOpenHelper helper = new GroupDBOpenHelper(context);
            database = helper.getWritableDatabase();
        } catch (Throwable e) {
            GroupLog.logChunked("GroupDatabase.init:" + e.getLocalizedMessage());
        }
    }

    /**
     * Each transaction call checks separately, so a begin skipped on a closed database is matched
     * by skipped setTransactionSuccessful and endTransaction calls.
     */
    void beginTransaction() {
        if (!isDatabaseOpen()) {
            return;
        }
        database.beginTransaction();
    }

    void close() {
        if (!isDatabaseOpen()) {
            return;
        }
        database.close();
    }

    SQLiteStatement compileStatement(String sql) {
        if (!isDatabaseOpen()) {
            return null;
        }
        return database.compileStatement(sql);
    }

    /**
     * On a closed database this gives 0, the same value as a delete that matched no rows.
     */
    int delete(String table, String whereClause, String[] whereArgs) {
        if (!isDatabaseOpen()) {
            return 0;
        }
        return database.delete(table, whereClause, whereArgs);
    }

    void endTransaction() {
        if (!isDatabaseOpen()) {
            return;
        }
        database.endTransaction();
    }

    void execSQL(String sql, String[] bindArgs) {
        if (!isDatabaseOpen()) {
            return;
        }
        // The two-argument execSQL rejects null bind arguments, so null selects the overload
        // without them.
        if (bindArgs == null) {
            database.execSQL(sql);
        } else {
            database.execSQL(sql, bindArgs);
        }
    }

    /**
     * SQLiteDatabase.insert reports failure as -1, while the closed case gives 0; AUTOINCREMENT
     * row ids start at 1, so neither value clashes with a real id.
     */
    long insert(String table, ContentValues values) {
        if (!isDatabaseOpen()) {
            return 0;
        }
        return database.insert(table, null, values);
    }

    /**
     * Unlike insert, insertOrThrow throws SQLException when the row cannot be inserted.
     */
    long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        if (!isDatabaseOpen()) {
            return 0;
        }
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    boolean isDatabaseOpen() {
        // Reading the field once keeps the null check and isOpen on the same reference.
        SQLiteDatabase database = this.database;
        return database != null && database.isOpen();
    }

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy, String limit) {
        if (!isDatabaseOpen()) {
            return null;
        }
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    Cursor rawQuery(String sql, String[] selectionArgs) {
        if (!isDatabaseOpen()) {
            return null;
        }
        return database.rawQuery(sql, selectionArgs);
    }

    void setTransactionSuccessful() {
        if (!isDatabaseOpen()) {
            return;
        }
        database.setTransactionSuccessful();
    }

    int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (!isDatabaseOpen()) {
            return 0;
        }
        return database.update(table, values, whereClause, whereArgs);
    }
}
