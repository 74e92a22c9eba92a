/*
 * Opens or creates the SQLite file "ac_drc.db", which holds the single drc_record table. onCreate
 * runs the CREATE statement built from the DRCDBConstant column names the first time the file is
 * created.
 */
package com.uc.anticheat.drc.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.Global;
import com.uc.anticheat.drc.store.DRCDBConstant.RECORD;
import com.uc.anticheat.drc.utils.DRCLog;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBOpenHelper";

    private static final String DATABASE_NAME = "ac_drc.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Fills the eleven %s slots in order from the column constants. FILE_PATH is NOT NULL, UNIQUE
     * and compared case-insensitively, so two paths that differ only in letter case count as the
     * same record. RECORD_ID, as INTEGER PRIMARY KEY, gets a value from SQLite when none is
     * supplied.
     */
    private final String CREATE_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + RECORD.RECORD_TABLE_NAME
                    + String.format(
                            "("
                                    + "%s INTEGER PRIMARY KEY, "
                                    + "%s TEXT NOT NULL UNIQUE COLLATE NOCASE, "
                                    + "%s TEXT NOT NULL, "
                                    + "%s INTEGER DEFAULT 0, "
                                    + "%s TEXT NOT NULL, "
                                    + "%s INTEGER DEFAULT 0, "
                                    + "%s INTEGER DEFAULT 0, "
                                    + "%s INTEGER DEFAULT 0, "
                                    + "%s INTEGER DEFAULT 0, "
                                    + "%s INTEGER DEFAULT 0, "
                                    + "%s INTEGER DEFAULT 0)",
                            RECORD.RECORD_ID,
                            RECORD.FILE_PATH,
                            RECORD.FILE_NAME,
                            RECORD.FILE_SIZE,
                            RECORD.REPORT_TYPE,
                            RECORD.CREATE_TIME,
                            RECORD.REPORT_TIME,
                            RECORD.DB_TIME,
                            RECORD.I_ENC,
                            RECORD.I_DEFLATE,
                            RECORD.I_SUCCESS);

    static {
        ReportUtil.addClassCallTime(783049483);
    }

    public DBOpenHelper(Context context) {
        super(context, getDatabase(), null, DATABASE_VERSION);
    }

    private static String getDatabase() {
        return DATABASE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (Global.isDebug()) {
            DRCLog.d(TAG, "CREATE_RECORD_TABLE:" + CREATE_RECORD_TABLE);
        }
        // IF NOT EXISTS keeps this from failing when the table is already present.
        db.execSQL(CREATE_RECORD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Overridden with an empty body because SQLiteOpenHelper's default downgrade throws; opening a
     * file with a higher version then proceeds.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
