/*
 * Reads and writes decompression history rows in the decompress_history table through
 * SQLiteDatabaseHelper. Each method opens its own database handle, closes it before returning, and
 * turns failures into a neutral result: -1 for insert, 0 for deletes and count, and an empty or
 * partial list for queryAll. deleteByFileInfo first looks up an identity and then calls
 * deleteByIdentity, which opens a second handle of its own.
 */
package com.alrivik.feature.compress.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.io.IoUtils;
import com.alrivik.feature.compress.model.DecompressedHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 解压记录数据访问对象
 */
public class DecompressedHistoryDao {
    /**
     * Must match the table created in SQLiteDatabaseHelper.onCreate.
     */
    private static final String TABLE_NAME = "decompress_history";
    private SQLiteDatabaseHelper dbHelper;

    public DecompressedHistoryDao(Context mContext) {
        dbHelper = new SQLiteDatabaseHelper(mContext);
    }

    /**
     * 插入数据
     *
     * @param mFile 文件信息
     * @return 受影响的行号
     */
    public int insert(DecompressedHistory mFile) {
        // Returns the row id from SQLiteDatabase.insert cast to int, which is -1 when insertion
        // fails; a null database or a thrown exception also gives -1. The fileSize column is not
        // written and stays null.
        int result;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("identity", mFile.getIdentity());
        values.put("fileName", mFile.getFileName());
        values.put("filePath", mFile.getFilePath());
        values.put("dirType", mFile.getDirType());
        // ContentValues stores the boolean as 1 or 0; queryAll treats any value other than "0" as
        // true.
        values.put("isDirectory", mFile.isDirectory());
        values.put("state", mFile.getState());
        values.put("updateTime", mFile.getUpdateTime());
        try {
            result = (int) database.insert(TABLE_NAME, null, values);
            database.close();
        } catch (Throwable e) {
            result = -1;
        }
        try {
            database.close();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 删除解压记录
     *
     * @param identity 标识
     * @return 受影响的行数
     */
    public int deleteByIdentity(String identity) {
        int result = 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database == null) {
            return 0;
        }
        try {
            // Removes every row with this identity, not just the first, and returns how many rows
            // were deleted; a failure leaves 0.
            result = database.delete(TABLE_NAME, "identity = ?", new String[]{identity});
            database.close();
        } catch (Throwable ignored) {
        }
        try {
            database.close();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 根据文件名、文件路径、目录类型删除
     *
     * @param fileName 文件名称
     * @param filePath 文件路径
     * @param dirType  目录类型
     */
    public void deleteByFileInfo(String fileName, String filePath, String dirType) {
        String identity;
        // This handle is only used for the lookup; the delete itself goes through
        // deleteByIdentity's own writable handle.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "select identity from "
                            + TABLE_NAME
                            + "  where fileName=? and filePath=? and dirType=?",
                    new String[]{fileName, filePath, dirType});
            identity = "";
            // Only the first matching row's identity is used, but deleteByIdentity then removes
            // every row that shares that identity.
            if (cursor.moveToNext()) {
                identity = cursor.getString(cursor.getColumnIndex("identity"));
            }
            // When no row matches, identity stays empty and nothing is deleted.
            if (!TextUtils.isEmpty(identity)) {
                deleteByIdentity(identity);
            }
            cursor.close();
            database.close();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        } finally {
            try {
                database.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 查询所有解压记录
     *
     * @return 解压目录列表
     */
    public List<DecompressedHistory> queryAll() {
        String state;
        String fileName;
        String filePath;
        boolean isDirectory;
        long updateTime;
        String dirType;
        List<DecompressedHistory> result = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            // Rows come back newest first by updateTime.
            cursor = database.rawQuery(
                    "Select * from " + TABLE_NAME + " order by updateTime desc", null);
            while (cursor.moveToNext()) {
                String identity = cursor.getString(cursor.getColumnIndex("identity"));
                state = cursor.getString(cursor.getColumnIndex("state"));
                // state is read as text and parsed, so a null or non-numeric value throws and ends
                // the loop; the rows read up to that point are still returned.
                Integer stateNo = Integer.valueOf(state);
                fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String isDirectoryStr = cursor.getString(cursor.getColumnIndex("isDirectory"));
                // Any stored value other than "0", including null, counts as a directory.
                isDirectory = !"0".equals(isDirectoryStr);
                updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                dirType = cursor.getString(cursor.getColumnIndex("dirType"));
                result.add(new DecompressedHistory(
                        identity,
                        fileName,
                        filePath,
                        dirType,
                        isDirectory,
                        stateNo,
                        updateTime));
            }
        } catch (Throwable ignored) {
        }

        // Reached after an exception as well, so the cursor and database are closed in both cases.
        IoUtils.safeClose(cursor);
        IoUtils.safeClose(database);
        return result;
    }

    /**
     * 查询解压记录条数
     *
     * @return 解压记录条数
     */
    public int count() {
        int count = 0;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database == null) {
            return count;
        }
        try {
            // count(*) always yields exactly one row, so moveToNext followed by getInt(0) reads
            // the total.
            Cursor cursor = database.rawQuery("select count(*) from " + TABLE_NAME, null);
            cursor.moveToNext();
            count = cursor.getInt(0);
            cursor.close();
            database.close();
        } catch (Throwable e) {
            count = 0;
        } finally {
            try {
                database.close();
            } catch (Throwable ignored) {
            }
        }
        return count;
    }
}
