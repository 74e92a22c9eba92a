/*
 * Stores upload tasks in one SQLite table and reads them back, one row per task keyed by its id. A
 * single instance, built lazily through a nested holder class, opens the writable database once in
 * its constructor and keeps it for all later calls. save writes six columns, updating the row when
 * exists finds that id and inserting otherwise. getAll rebuilds tasks from rows, newest visit time
 * first, and delete and clearAll remove one row or every row. Each public method, and exists,
 * first hands the call to the class's ISurgeon flag when InstrumentAPI.support accepts it, and
 * then returns early.
 */
package com.alrivik.feature.video.upload.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.io.IoUtils;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadDao {
    private static transient ISurgeon $surgeonFlag;
    private VideoUploadOpenHelper databaseHelper;
    private final SQLiteDatabase database;
    /**
     * Column order used by both queries; exists only counts rows, so this list matters for what
     * getAll reads.
     */
    private static final String[] COLUMNS = {
            VideoUploadDataBaseDef.ID,
            VideoUploadDataBaseDef.FILE_PATH,
            VideoUploadDataBaseDef.UPLOAD_PATH,
            VideoUploadDataBaseDef.IS_M3U8,
            VideoUploadDataBaseDef.TASK_STATE,
            VideoUploadDataBaseDef.VISIT_TIME,
    };

    static {
        ReportUtil.addClassCallTime(73476663);
    }

    /**
     * Private so the only instance comes from SingletonHolder; getWritableDatabase opens or
     * creates the file, running VideoUploadOpenHelper.onCreate on first creation, and may do disk
     * work on the calling thread.
     */
    private VideoUploadDao() {
        databaseHelper = new VideoUploadOpenHelper(ContextManager.getContext());
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * The JVM runs this class's static initialiser once, on the first call to getInstance, so the
     * DAO and its open database are built lazily and only once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final VideoUploadDao INSTANCE;

        static {
            ReportUtil.addClassCallTime(204595165);
            INSTANCE = new VideoUploadDao();
        }

        static VideoUploadDao get() {
            return INSTANCE;
        }
    }

    public static VideoUploadDao getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        // When the flag accepts key "1", its dispatched result is returned instead of the
        // singleton; every method below opens with the same check under its own key.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (VideoUploadDao) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.get();
    }

    public void clearAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            // A null where clause matches all rows, and any failure is swallowed, so callers never
            // see an error from this call.
            database.delete(VideoUploadDataBaseDef.TABLE_NAME, null, null);
        } catch (Throwable e) {
        }
    }

    public void delete(VideoUploadTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, task});
            return;
        }
        // A null task is ignored; the id is bound as a string to the placeholder, and an id with
        // no row deletes nothing.
        if (task == null) {
            return;
        }
        database.delete(VideoUploadDataBaseDef.TABLE_NAME, VideoUploadDataBaseDef.ID + "=?", new String[]{String.valueOf(task.getTaskId())});
    }

    public List<VideoUploadTask> getAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        List<VideoUploadTask> result = new ArrayList<>();
        // Sorted by visit_time descending, so the most recently visited task comes first.
        Cursor cursor = database.query(VideoUploadDataBaseDef.TABLE_NAME, COLUMNS, null, null, null, null, VideoUploadDataBaseDef.VISIT_TIME + " DESC");
        // A null cursor or empty table yields an empty list, not null; a failure while reading
        // ends the loop and keeps the tasks read so far.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(VideoUploadDataBaseDef.ID));
                    String path = cursor.getString(cursor.getColumnIndex(VideoUploadDataBaseDef.FILE_PATH));
                    String convertPath = cursor.getString(cursor.getColumnIndex(VideoUploadDataBaseDef.UPLOAD_PATH));
                    // Booleans come back from SQLite as integers; only 1 counts as an m3u8 task.
                    boolean isM3u8 = cursor.getInt(cursor.getColumnIndex(VideoUploadDataBaseDef.IS_M3U8)) == 1;
                    int state = cursor.getInt(cursor.getColumnIndex(VideoUploadDataBaseDef.TASK_STATE));
                    long time = cursor.getLong(cursor.getColumnIndex(VideoUploadDataBaseDef.VISIT_TIME));
                    result.add(new VideoUploadTask(id, path, convertPath, isM3u8, state, time));
                }
            } catch (Throwable e) {
            }
        }
        IoUtils.safeClose(cursor);
        return result;
    }

    public void save(VideoUploadTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, task});
            return;
        }
        if (task == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The id is written explicitly, so the row's INTEGER PRIMARY KEY takes the task's id
        // rather than a generated one.
        values.put(VideoUploadDataBaseDef.ID, task.getTaskId());
        values.put(VideoUploadDataBaseDef.FILE_PATH, task.getFilePath());
        values.put(VideoUploadDataBaseDef.UPLOAD_PATH, task.getUploadPath());
        values.put(VideoUploadDataBaseDef.IS_M3U8, task.isM3u8());
        values.put(VideoUploadDataBaseDef.TASK_STATE, task.getState());
        values.put(VideoUploadDataBaseDef.VISIT_TIME, task.getVisitTime());
        // Upsert by id: tasks sharing an id, such as two built from the same path, share one row
        // and the later save overwrites it. If the exists query throws, it reports false and the
        // task is inserted.
        if (exists(task)) {
            database.update(VideoUploadDataBaseDef.TABLE_NAME, values, VideoUploadDataBaseDef.ID + "=?", new String[]{String.valueOf(task.getTaskId())});
        } else {
            database.insert(VideoUploadDataBaseDef.TABLE_NAME, null, values);
        }
    }

    private boolean exists(VideoUploadTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, task});
        }
        // Stays false for a null task, for an id with no row, and when the query throws, since the
        // exception is caught and only the cursor is closed.
        boolean exists = false;
        if (task != null) {
            Cursor cursor = null;
            try {
                cursor = database.query(
                        VideoUploadDataBaseDef.TABLE_NAME,
                        COLUMNS,
                        VideoUploadDataBaseDef.ID + "=?",
                        new String[]{String.valueOf(task.getTaskId())},
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    exists = true;
                }
            } catch (Exception e) {
            } finally {
                IoUtils.safeClose(cursor);
            }
        }
        return exists;
    }
}
