/*
 * Creates the decompress_history database at version 1, with one table whose columns match the
 * ones DecompressedHistoryDao reads and writes. onUpgrade does nothing, so raising
 * DATABASE_VERSION without adding migration code keeps the old schema as it is.
 */
package com.alrivik.feature.compress.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public SQLiteDatabaseHelper(Context context) {
        super(context, "decompress_history.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements on its own, while identity carries no unique constraint, so several
        // rows can share the same identity.
        db.execSQL(
                "create table decompress_history("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "identity VARCHAR(100), "
                        + "fileName TEXT, "
                        + "filePath TEXT, "
                        + "fileSize INTEGER, "
                        + "dirType VARCHAR(2), "
                        + "isDirectory INTEGER, "
                        + "state INTEGER, "
                        + "updateTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // 无需升级操作
    }
}
