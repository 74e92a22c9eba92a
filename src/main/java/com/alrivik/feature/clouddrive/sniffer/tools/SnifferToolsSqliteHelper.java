/*
 * Opens Sniffer_recent_tools.db at version 1 and creates the recent-tools table the first time the
 * database file is made.
 */
package com.alrivik.feature.clouddrive.sniffer.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SnifferToolsSqliteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Sniffer_recent_tools.db";
    public static final int DATABASE_VERSION = 1;

    public SnifferToolsSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite assigns it because inserts leave it out.
        // tool_id has no unique constraint, so only the DAO's check before insert keeps one row
        // per tool.
        String sql = "CREATE TABLE IF NOT EXISTS " + SnifferMyToolsTableDef.TABLE_NAME + String.format("(%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER DEFAULT 0)",
                SnifferMyToolsTableDef.ID, SnifferMyToolsTableDef.TOOL_ID, SnifferMyToolsTableDef.LAST_USE_TIME);
        db.execSQL(sql);
    }

    /**
     * Both hooks are empty, so raising DATABASE_VERSION runs no migration and leaves the existing
     * table as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
