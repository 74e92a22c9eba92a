/*
 * Opens the app's local anti-fraud database and defines its schema: two tables of the same shape,
 * keyed by a unique host, each holding a creation time in milliseconds plus result, send_opds and
 * type stored as text. The open helper creates both tables the first time the database is opened.
 * The names in TableEntry are shared with FraudLocalSqlDao, which reads and writes these rows.
 */
package com.alrivik.feature.webwindow.antifraud;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ucweb.common.util.ContextManager;

/**
 * Description: 黑名单、白名单表，本地缓存
 *
 * @Package com.alrivik.feature.webwindow.antifraud
 */
public class FraudLocalSqliteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "web_safe_local.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The UNIQUE constraint on host is what lets replace in FraudLocalSqlDao keep one row per
     * host.
     */
    private static final String CREATE_BLACKLIST_SQL = "CREATE TABLE IF NOT EXISTS " + TableEntry.TABLE_NAME_BLACKLIST + "(" +
            TableEntry.HOST + " TEXT UNIQUE," +
            TableEntry.CREATE_TIME + " INTEGER," +
            TableEntry.RESULT + " TEXT," +
            TableEntry.SEND_OPDS + " TEXT," +
            TableEntry.TYPE + " TEXT" +
            ")";
    private static final String CREATE_WHITELIST_SQL = "CREATE TABLE IF NOT EXISTS " + TableEntry.TABLE_NAME_WHITELIST + "(" +
            TableEntry.HOST + " TEXT UNIQUE," +
            TableEntry.CREATE_TIME + " INTEGER," +
            TableEntry.RESULT + " TEXT," +
            TableEntry.SEND_OPDS + " TEXT," +
            TableEntry.TYPE + " TEXT" +
            ")";

    public FraudLocalSqliteHelper() {
        // Takes the application context from ContextManager, so the helper can be built with no
        // arguments from anywhere.
        super(ContextManager.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BLACKLIST_SQL);
        db.execSQL(CREATE_WHITELIST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static class TableEntry {

        public static final String HOST = "host";
        public static final String TABLE_NAME_BLACKLIST = "blacklist";
        public static final String TABLE_NAME_WHITELIST = "whitelist";
        public static final String CREATE_TIME = "create_time";
        public static final String RESULT = "result";
        public static final String SEND_OPDS = "send_opds";
        public static final String TYPE = "type";
    }
}
