/*
 * Wraps one writable SQLiteDatabase opened through MutualTransferDBOpenHelper and forwards
 * queries, writes and transactions to it. Every method first checks isOpen, so after a failed open
 * or a close each call does nothing and returns null or 0 instead of throwing. A transaction is
 * expected to run beginTransaction, then writes, then commitTransaction, which marks it successful
 * before ending it.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class MutualTransferDatabase {

    private SQLiteDatabase database;

    MutualTransferDatabase(Context context) {
        // Any failure while opening leaves database null, which makes isOpen false for the life of
        // this object.
        try {
            MutualTransferDBOpenHelper dbOpenHelper = new MutualTransferDBOpenHelper(context);
            database = dbOpenHelper.getWritableDatabase();
        } catch (Throwable e) {
            e.getLocalizedMessage();
        }
    }


    void close() {
        if (!isOpen()) {
            return;
        }

        database.close();
    }

    boolean isOpen() {
        return database != null && database.isOpen();
    }

    void beginTransaction() {
        if (!isOpen()) {
            return;
        }

        database.beginTransaction();
    }

    void commitTransaction() {
        if (!isOpen()) {
            return;
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }


    /**
     * Returns null when the database is not open, so callers check the result before binding or
     * executing.
     */
    SQLiteStatement compileStatement(String sql) {
        if (!isOpen()) {
            return null;
        }

        return database.compileStatement(sql);
    }

    /**
     * A statement that fails throws its exception to the caller.
     */
    void execSQL(String sql, String[] bindArgs) {
        if (!isOpen()) {
            return;
        }

        database.execSQL(sql, bindArgs);
    }

    /**
     * SQLiteDatabase.insert gives the new row ID or -1 on error, so a 0 here means the database
     * was not open.
     */
    long insert(String table, ContentValues contentValues) {
        if (!isOpen()) {
            return 0;
        }

        return database.insert(table, null, contentValues);
    }

    int delete(String table, String selection, String[] callArgs) {
        if (!isOpen()) {
            return 0;
        }

        return database.delete(table, selection, callArgs);
    }

    int update(String table, ContentValues contentValues, String selection, String[] callArgs) {
        if (!isOpen()) {
            return 0;
        }

        return database.update(table, contentValues,selection,callArgs);
    }

    Cursor query(String table, String[] cols, String selection, String[] callArgs, String group, String having, String order, String limit) {
        if (!isOpen()) {
            return null;
        }

        return database.query(table,cols,
                selection,callArgs,
                group,having,
                order,limit);
    }
}
