/*
 * Stores video cache and fast-download tasks in one SQLite table keyed by task id, through a
 * single lazily made instance bound to the app context. saveTask writes every field of a
 * VideoCacheTask as one row. hasTask lets a caller check whether an account already has a task for
 * a drive file before starting another, and deleteTask removes a row by id. Every call opens the
 * database through the helper on the calling thread.
 */
package com.alrivik.feature.video.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;
import com.ucweb.common.util.ContextManager;

/**
 * The video cache's database: one row a cached or fast-downloaded video's task, by its id, with
 * the account and the drive's file it came from (so a file is fast-downloaded once an account).
 */
public class VideoCacheDatabaseManager {
    private static final String TABLE = "video_cache_task";
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile VideoCacheDatabaseManager sInstance;

    private final SQLiteOpenHelper mHelper;

    private VideoCacheDatabaseManager(Context context) {
        // Database file name and schema version 1; the table is made on first open.
        mHelper = new SQLiteOpenHelper(context, "video_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // task_id is the primary key, which is what lets saveTask replace a row; the other
                // columns mirror VideoCacheTask's fields one to one.
                db.execSQL("CREATE TABLE " + TABLE + " (task_id INTEGER PRIMARY KEY, url TEXT, file_name TEXT, video_url TEXT,"
                        + " page_url TEXT, format TEXT, save_path TEXT, uid TEXT, file_id TEXT, save_task_id TEXT,"
                        + " resolution INTEGER, download_url TEXT, download_mode TEXT, cookie TEXT, cloud_task_id TEXT, extra TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static VideoCacheDatabaseManager getInstance() {
        if (sInstance == null) {
            // Checked again under the lock so two threads racing here build only one instance.
            synchronized (VideoCacheDatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCacheDatabaseManager(ContextManager.getContext());
                }
            }
        }
        return sInstance;
    }

    /** Whether the account already has a task of the drive's file. */
    public boolean hasTask(String uid, String fileId) {
        // Both arguments must be non-null, because Android rejects a null selection argument with
        // an IllegalArgumentException.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"task_id"},
                "uid = ? AND file_id = ?", new String[]{uid, fileId}, null, null, null)) {
            // True when at least one row matches; the cursor closes with the try block.
            return cursor.moveToFirst();
        }
    }

    /** Keeps the task (a task of the same id is replaced). */
    public void saveTask(VideoCacheTask task) {
        ContentValues values = new ContentValues();
        values.put("task_id", task.getTaskId());
        values.put("url", task.getUrl());
        values.put("file_name", task.getFileName());
        values.put("video_url", task.getVideoUrl());
        values.put("page_url", task.getPageUrl());
        values.put("format", task.getFormat());
        values.put("save_path", task.getSavePath());
        values.put("uid", task.getUid());
        values.put("file_id", task.getFileId());
        values.put("save_task_id", task.getSaveTaskId());
        values.put("resolution", task.getResolution());
        values.put("download_url", task.getDownloadUrl());
        values.put("download_mode", task.getDownloadMode());
        values.put("cookie", task.getCookie());
        values.put("cloud_task_id", task.getCloudTaskId());
        values.put("extra", task.getExtra());
        // Replace deletes the old row and inserts the new one, so every column takes this task's
        // value and fields left unset become null (resolution 0).
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTask(long taskId) {
        // Deleting an id with no row changes nothing.
        mHelper.getWritableDatabase().delete(TABLE, "task_id = ?", new String[]{String.valueOf(taskId)});
    }
}
