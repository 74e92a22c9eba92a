/*
 * Wraps one writable SQLiteDatabase for the record store. Every operation first checks isOpen, so
 * if opening failed, or after close, each call does nothing and returns 0 or null instead of
 * throwing.
 */
package com.uc.anticheat.drc.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.Global;
import com.uc.anticheat.drc.utils.DRCLog;

public class DRCDatabase {

    private SQLiteDatabase database;

    static {
        ReportUtil.addClassCallTime(2037405967);
    }

    DRCDatabase(Context context) {
        // Any Throwable during open is swallowed, leaving database null; the object still exists,
        // and isOpen reports false.
        try {
            DBOpenHelper helper = new DBOpenHelper(context);
            // 该函数不一定是新建数据库，只有在onCreate的时候才是。
            // 如果数据库已经存在，该函数只是将之打开。
            database = helper.getWritableDatabase();
        } catch (Throwable e) {
            if (Global.isDebug()) {
                DRCLog.d("DatabaseException " + e.getLocalizedMessage());
            }
        }
    }

    boolean isOpen() {
        return database != null && database.isOpen();
    }

    void close() {
        if (!isOpen()) {
            return;
        }
        // 关闭数据库
        database.close();
    }

    void beginTransaction() {
        if (!isOpen()) {
            return;
        }
        database.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so work between beginTransaction
     * and this call is committed; this wrapper offers no rollback path.
     */
    void endTransaction() {
        if (!isOpen()) {
            return;
        }
        // 事务标记为成功
        // 但是如果在endTransaction()前不緊flags为成功,则会回滚事务
        database.setTransactionSuccessful();
        // 结束事务
        database.endTransaction();
    }

    long insert(String table, ContentValues cv) {
        if (!isOpen()) {
            return 0;
        }
        // SQLiteDatabase.insert returns -1 on failure, so 0 here means the database was not open,
        // while -1 means the insert itself failed.
        return database.insert(table, null, cv);
    }

    int update(String table, ContentValues cv, String whereClause, String[] whereArgs) {
        if (!isOpen()) {
            return 0;
        }
        // A closed database returns 0, which looks the same as an update that matched no rows.
        return database.update(table, cv, whereClause, whereArgs);
    }

    int delete(String tableName, String whereClause, String[] whereArgs) {
        if (!isOpen()) {
            return 0;
        }
        return database.delete(tableName, whereClause, whereArgs);
    }

    SQLiteStatement compileStatement(String sql) {
        if (!isOpen()) {
            // Returns null when not open, so callers must check before binding or executing.
            return null;
        }
        return database.compileStatement(sql);
    }

    void execSQL(String sql, String[] selectionArgs) {
        if (!isOpen()) {
            return;
        }
        // SQL errors are logged, and the caller gets no sign that the statement failed.
        try {
            database.execSQL(sql, selectionArgs);
        } catch (Exception e) {
            DRCLog.d("execSQL failed " + e.getLocalizedMessage());
        }
    }

    Cursor query(
            String table,
            String[] columns,
            String selection,
            String[] selectionArgs,
            String groupBy,
            String having,
            String orderBy,
            String limit) {

        if (!isOpen()) {
            // A null cursor means the database was not open; a non-null cursor is owned by the
            // caller, who must close it.
            return null;
        }
        Cursor result =
                database.query(
                        table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        return result;
    }
}
