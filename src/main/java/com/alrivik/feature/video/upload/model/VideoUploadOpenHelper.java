/*
 * Creates and opens the SQLite database behind VideoUploadDao, at schema version 1, and defines
 * its single task table. SQLiteOpenHelper calls onCreate when the database file is first created,
 * and VideoUploadDao reaches this helper only through getWritableDatabase. onUpgrade makes no
 * schema change of its own.
 */
package com.alrivik.feature.video.upload.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;

public class VideoUploadOpenHelper extends SQLiteOpenHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String DATABASE_NAME = "video_cloud_upload";
    private static final int DATABASE_VERSION = 1;

    static {
        ReportUtil.addClassCallTime(1691627743);
    }

    public VideoUploadOpenHelper(@Nullable Context context) {
        // No cursor factory is passed, so the platform's default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, db});
            return;
        }
        // Schema: id as INTEGER PRIMARY KEY, file_path and upload_path as TEXT, and m3u8, state
        // and visit_time as INTEGER defaulting to 0; IF NOT EXISTS lets a repeated run leave an
        // existing table alone.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(VideoUploadDataBaseDef.TABLE_NAME).append("(")
                .append(VideoUploadDataBaseDef.ID).append("  INTEGER PRIMARY KEY,")
                .append(VideoUploadDataBaseDef.FILE_PATH).append(" TEXT,")
                .append(VideoUploadDataBaseDef.UPLOAD_PATH).append(" TEXT,")
                .append(VideoUploadDataBaseDef.IS_M3U8).append(" INTEGER DEFAULT 0,")
                .append(VideoUploadDataBaseDef.TASK_STATE).append(" INTEGER DEFAULT 0,")
                .append(VideoUploadDataBaseDef.VISIT_TIME).append(" INTEGER DEFAULT 0")
                .append(");");
        // A failed statement goes to ExceptionHandler.processSilentException instead of being
        // thrown, so opening still succeeds, but the DAO's queries would then find no table.
        try {
            db.execSQL(sb.toString());
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, db, oldVersion, newVersion});
        }
    }
}
