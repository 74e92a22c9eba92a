/*
 * Creates and opens recent_tools.db, which holds the tools_use table, at schema version 1.
 * SQLiteOpenHelper calls onCreate only when the file is first created, so the table is built once.
 */
package com.alrivik.feature.recent.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentToolsSqliteHelper extends SQLiteOpenHelper {
    public RecentToolsSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表语句 ID, TOOL_ID, USE_COUNT, FIRST_USE_TIME, LAST_USE_TIME, PIN_STATE, PIN_TIME
        StringBuilder createTableStr = new StringBuilder();
        // Because id is INTEGER PRIMARY KEY, SQLite fills it from the rowid on insert. tool_id has
        // no UNIQUE constraint, and the numeric columns default to 0.
        createTableStr.append("CREATE TABLE IF NOT EXISTS").append(" ")
                .append(RecentToolsTableDef.TABLE_NAME).append(String.format(
                "(%s INTEGER PRIMARY KEY, %s VARCHAR, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TINYINT(1) DEFAULT 0, %s INTEGER DEFAULT 0)",
                RecentToolsTableDef.ID, RecentToolsTableDef.TOOL_ID, RecentToolsTableDef.USE_COUNT, RecentToolsTableDef.FIRST_USE_TIME,
                RecentToolsTableDef.LAST_USE_TIME, RecentToolsTableDef.PIN_STATE, RecentToolsTableDef.PIN_TIME));

        db.execSQL(createTableStr.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An empty override. The base class would throw when the stored version is higher, but here
     * the existing table is opened as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static final String DATABASE_NAME = "recent_tools.db";
    public static final int DATABASE_VERSION = 1;
}
