/*
 * Creates the SQLite file for mutual-transfer records at schema version 1, holding the single
 * mutual_transfer_record table. Android calls onCreate only when the file does not yet exist, and
 * onUpgrade when DB_VERSION is raised above the stored version.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class MutualTransferDBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "clouddrive_mutual_transfer.db";

    private static final int DB_VERSION = 1;


    public MutualTransferDBOpenHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // String.format fills the fifteen column names in order, so each name sits beside the type
        // at the same position; record_id is NOT NULL UNIQUE, so inserting a second row with an
        // existing record_id fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS mutual_transfer_record" +
                String.format("(%s TEXT NOT NULL UNIQUE, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT)"
                        , "record_id"
                        , "session_id"
                        , "fid"
                        , "cover"
                        , "is_local"
                        , "path"
                        , "file_name"
                        , "record_type"
                        , "group_id"
                        , "create_time"
                        , "size"
                        , "file_type"
                        , "duration"
                        , "extra"
                        , "metadata"));

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
