/*
 * SQLiteOpenHelper for the scan-record database, schema version 1, holding one table. Each row
 * stores one file: its app name, category, folder alias, path and meta text. onCreate builds the
 * table the first time the database is opened, and deleteDatabase removes the whole database file.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class TAFSScanDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "clouddrive_thirdpartyapp_scan.db";

    private static final int DATABASE_VERSION = 1;

    static final String TABLE_NAME = "table_records";

    /**
     * _ID comes from BaseColumns. These names are used both in the CREATE statement and in the
     * DAO's queries.
     */
    public interface RecordColumns extends BaseColumns {
        String APP_NAME = "app_name";
        String CATEGORY_NAME = "category_name";
        String FOLDER_ALIAS = "folder_alias";
        String FILE_PATH = "file_path";
        String META_INFO = "meta_info";
    }

    TAFSScanDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // APP_NAME is NOT NULL, so inserting a record whose app name is null makes insertOrThrow
        // throw, and the whole insert transaction rolls back.
        db.execSQL("CREATE TABLE " + TABLE_NAME +
                " (" +
                RecordColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", " + RecordColumns.APP_NAME + " TEXT NOT NULL" +
                "," + RecordColumns.CATEGORY_NAME + " TEXT"+
                "," + RecordColumns.FOLDER_ALIAS + " TEXT"+
                "," + RecordColumns.FILE_PATH + " TEXT"+
                "," + RecordColumns.META_INFO + " TEXT" +
               ")"
        );

    }

    /**
     * Empty body: raising DATABASE_VERSION alone leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
