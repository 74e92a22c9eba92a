/*
 * Keeps one shared, reference-counted SQLite handle on file_information.db for the file features:
 * callers pair each openDatabase with a closeDatabase, and the handle closes when the count falls
 * back to zero. query turns each row into a map from column name to value, execSql runs bound
 * statements, and mergeScan folds a scan's file list into the table in one transaction and then
 * deletes rows whose path no longer exists. Every instance method is synchronized, so the scan
 * worker and other threads use the database one call at a time.
 */
package com.alrivik.files.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alrivik.files.util.FileTypeUtil;
import com.ucweb.common.util.ContextManager;

import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The file features' database of scanned files (table file_information, columns in FileDBConstant),
 * shared by its readers: each openDatabase is matched by a closeDatabase, and the last close closes it.
 */
public class FileDBManager {
    private static final String DB_NAME = "file_information.db";
    /**
     * Built on the first getInstance through double-checked locking; volatile lets threads that
     * skip the lock see the finished object.
     */
    private static volatile FileDBManager sInstance;

    private final SQLiteOpenHelper helper;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. The handle stays open while this
     * is above zero.
     */
    private int openCount;
    private SQLiteDatabase database;

    public static FileDBManager getInstance() {
        if (sInstance == null) {
            synchronized (FileDBManager.class) {
                if (sInstance == null) {
                    sInstance = new FileDBManager(ContextManager.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private FileDBManager(Context context) {
        // Schema version 1. onCreate builds the table when the file is new, and onUpgrade does
        // nothing, so a version change leaves the existing table as it is.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + FileDBConstant.TABLE_NAME + " ("
                        + FileDBConstant.FILE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FileDBConstant.FILE_NAME + " TEXT, " + FileDBConstant.FILE_TYPE + " INTEGER, "
                        + FileDBConstant.FILE_PATH_MD5 + " TEXT, " + FileDBConstant.PARENT_PATH + " TEXT, "
                        + FileDBConstant.FILE_PATH + " TEXT, " + FileDBConstant.FILE_SIZE + " INTEGER, "
                        + FileDBConstant.OFFSET + " INTEGER, " + FileDBConstant.MODIFIED_TIME + " INTEGER, "
                        + FileDBConstant.ACCESS_TIME + " INTEGER, " + FileDBConstant.FILE_SHOT_TIME + " INTEGER, "
                        + FileDBConstant.FILE_SHA + " TEXT, " + FileDBConstant.FILE_LBS_CITY + " TEXT, "
                        + FileDBConstant.FILE_LBS_LAT + " REAL, " + FileDBConstant.FILE_LBS_LON + " REAL, "
                        + FileDBConstant.I_SDCARD + " INTEGER, " + FileDBConstant.I_NEW + " INTEGER, "
                        + FileDBConstant.I_CLOUD + " INTEGER, " + FileDBConstant.I_CLOUD_EXIST + " INTEGER, "
                        + FileDBConstant.SUB_FILE_TYPE + " INTEGER, " + FileDBConstant.LIVE_STATE + " INTEGER, "
                        + FileDBConstant.LIVE_VIDEO_PATH + " TEXT, " + FileDBConstant.NAME_SPACE + " TEXT, "
                        + FileDBConstant.SOURCE + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized FileDBManager openDatabase() {
        // The first open fetches the writable database; the null test also refetches it if it was
        // cleared. Example: two opens and one close leave openCount at 1 with the database open,
        // and the second close brings it to 0 and closes it.
        if (openCount++ == 0 || database == null) {
            database = helper.getWritableDatabase();
        }
        return this;
    }

    public synchronized void closeDatabase() {
        // The openCount > 0 guard keeps an unmatched close from pushing the count below zero. Only
        // the close that reaches zero closes and nulls the handle, so the next open fetches a
        // fresh one.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    /** The rows of file_information that match, each a map from column name to its value. */
    public synchronized List<Map<String, Object>> query(String[] columns, String selection, String[] selectionArgs,
                                                        String groupBy, String orderBy, String limit) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Falls back to the helper's readable database, so a query can run without a prior
        // openDatabase.
        SQLiteDatabase db = database != null ? database : helper.getReadableDatabase();
        try (Cursor cursor = db.query(FileDBConstant.TABLE_NAME, columns, selection, selectionArgs, groupBy, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int type = cursor.getType(i);
                    // Each cell keeps SQLite's storage type: INTEGER becomes a Long, FLOAT a
                    // Double and NULL a null value, and any other type is read with getString. So
                    // file_id comes back as a Long, not an Integer.
                    row.put(cursor.getColumnName(i), type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i)
                            : type == Cursor.FIELD_TYPE_NULL ? null : cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Runs a statement (its values bound from args) and answers how many rows it changed. */
    public synchronized int execSql(String sql, String[] args) {
        SQLiteDatabase db = database != null ? database : helper.getWritableDatabase();
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            if (args != null) {
                // Every argument is bound as text, and SQLite's column affinity stores a numeric
                // string such as "42" as a number in an INTEGER column.
                statement.bindAllArgsAsStrings(args);
            }
            return statement.executeUpdateDelete();
        }
    }

    /**
     * Takes in a scan's files: each found one is updated by its path, or added; a row whose file is
     * gone from the disk is dropped. All in one transaction.
     */
    public synchronized void mergeScan(List<File> files) {
        SQLiteDatabase db = database != null ? database : helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (File file : files) {
                ContentValues values = new ContentValues();
                values.put(FileDBConstant.FILE_NAME, file.getName());
                values.put(FileDBConstant.FILE_PATH, file.getAbsolutePath());
                values.put(FileDBConstant.PARENT_PATH, file.getParent());
                values.put(FileDBConstant.FILE_TYPE, FileTypeUtil.getFileType(file).value);
                values.put(FileDBConstant.FILE_SIZE, file.length());
                values.put(FileDBConstant.MODIFIED_TIME, file.lastModified());
                values.put(FileDBConstant.I_SDCARD, 1);
                // Tries an update by path first and inserts only when no row matched. A file
                // already in the table therefore keeps its file_id and the columns this loop does
                // not set, such as access time and shot time.
                if (db.update(FileDBConstant.TABLE_NAME, values, FileDBConstant.FILE_PATH + " = ?",
                        new String[]{file.getAbsolutePath()}) == 0) {
                    db.insert(FileDBConstant.TABLE_NAME, null, values);
                }
            }
            // Collects the ids of gone rows first and deletes them after the cursor is closed.
            // This pass checks every row in the table against the disk, including rows from
            // registered folders and rows the scan did not reach.
            List<Long> gone = new ArrayList<>();
            try (Cursor cursor = db.query(FileDBConstant.TABLE_NAME, new String[]{FileDBConstant.FILE_ID, FileDBConstant.FILE_PATH},
                    null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // A null path also counts as gone. Each row costs one exists() check, so this
                    // pass takes longer as the table grows.
                    if (path == null || !new File(path).exists()) {
                        gone.add(cursor.getLong(0));
                    }
                }
            }
            for (Long id : gone) {
                db.delete(FileDBConstant.TABLE_NAME, FileDBConstant.FILE_ID + " = ?",
                        new String[]{String.valueOf(id)});
            }
            // Reached only when no step threw. Otherwise endTransaction rolls back every insert,
            // update and delete of this merge.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** How many files the table holds. */
    public synchronized long count() {
        SQLiteDatabase db = database != null ? database : helper.getReadableDatabase();
        return android.database.DatabaseUtils.queryNumEntries(db, FileDBConstant.TABLE_NAME);
    }
}
