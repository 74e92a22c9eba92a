/*
 * Opens the SQLite file that stores scan records. It defines one table with an autoincrement id
 * and text columns for category, file path and meta info. SQLiteOpenHelper runs onCreate the first
 * time the file is opened at version 1. deleteDatabase removes the whole file through the Context.
 */
package com.alrivik.feature.clouddrive.localfile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LFSScanDatabase extends SQLiteOpenHelper {
    private static transient ISurgeon $surgeonFlag;

    private static final int DATABASE_VERSION = 1;
    /**
     * TABLE_NAME and RecordColumns supply every name the DAO uses in its queries, so renaming one
     * here changes all of those queries.
     */
    private static final String DATABASE_NAME = "clouddrive_localfile_scan.db";
    static final String TABLE_NAME = "table_records";

    static {
        ReportUtil.addClassCallTime(543757430);
    }

    static void deleteDatabase(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context});
            return;
        }
        context.deleteDatabase(DATABASE_NAME);
    }

    LFSScanDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, db});
            return;
        }
        // _ID comes from BaseColumns; the other column names come from RecordColumns.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + RecordColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                RecordColumns.CATEGORY_NAME + " TEXT," +
                RecordColumns.FILE_PATH + " TEXT," +
                RecordColumns.META_INFO + " TEXT)");
    }

    /**
     * With no dispatch handler this does nothing, so raising DATABASE_VERSION would leave the
     * existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, db, oldVersion, newVersion});
        }
    }

    public interface RecordColumns extends BaseColumns {
        String CATEGORY_NAME = "category_name";
        String FILE_PATH = "file_path";
        String META_INFO = "meta_info";
    }
}
