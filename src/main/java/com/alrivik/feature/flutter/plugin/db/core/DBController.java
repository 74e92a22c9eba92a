/*
 * Adapts a DatabaseWrapper to the IDBController operations: a batched insert of PhotoData rows,
 * counting, querying into maps, updating and running raw SQL. Each public method catches every
 * Throwable past its first check, logs it through DBLog, and returns what it had so far (0 or a
 * partial list) instead of throwing. The writing methods wrap their work in beginTransaction and
 * commitTransaction. They call commit in finally only after begin has returned, so commit never
 * runs without a matching begin. The wrapper is built in the constructor and released through
 * close.
 */
package com.alrivik.feature.flutter.plugin.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alrivik.feature.flutter.plugin.db.PhotoData;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBController implements IDBController {
    private final DatabaseWrapper database;

    /**
     * Package-private, so instances come from DBManager.DBConfig, which shares one controller per
     * database name.
     */
    DBController(Context context, String dbName, int dbVersion) {
        this.database = new DatabaseWrapper(context, dbName, dbVersion);
    }

    @Override
    public void close() {
        this.database.close();
    }

    @Override
    public int insertOrUpdate(String tableName, List<PhotoData> tList) {
        // An empty list returns 0 before any statement is compiled or transaction opened. A null
        // list throws NullPointerException here, because this check sits outside the try.
        if (tList.size() == 0) {
            return 0;
        }

        // Counts rows whose executeInsert returned a row id rather than -1. With three rows where
        // the second one throws on execute, the result is 2.
        int length = 0;
        // Set only after beginTransaction returns, so finally commits only a transaction that was
        // actually opened.
        boolean isOpenTransaction = false;
        SQLiteStatement insertStatement = null;
        try {
            // Column order must match the bind indexes used below.
            List<String> key = new ArrayList<>();
            List<String> valueHolder = new ArrayList<>();
            key.add("id");
            valueHolder.add("?");
            key.add("uid");
            valueHolder.add("?");
            key.add("fid");
            valueHolder.add("?");
            key.add("file_name");
            valueHolder.add("?");
            key.add("like_status");
            valueHolder.add("?");
            key.add("country");
            valueHolder.add("?");
            key.add("city");
            valueHolder.add("?");
            key.add("size");
            valueHolder.add("?");
            key.add("l_created_at");
            valueHolder.add("?");
            key.add("updated_at");
            valueHolder.add("?");
            key.add("l_created_at_day");
            valueHolder.add("?");
            key.add("thumbnail");
            valueHolder.add("?");
            key.add("preview_url");
            valueHolder.add("?");
            key.add("little_url");
            valueHolder.add("?");
            key.add("duration");
            valueHolder.add("?");
            key.add("category");
            valueHolder.add("?");
            key.add("file_source");
            valueHolder.add("?");
            key.add("short_backup_id");
            valueHolder.add("?");
            key.add("photo_offset");
            valueHolder.add("?");
            key.add("sub_format_type");
            valueHolder.add("?");
            key.add("source");
            valueHolder.add("?");
            key.add("labels");
            valueHolder.add("?");
            key.add("sha1");
            valueHolder.add("?");
            key.add("gids");
            valueHolder.add("?");
            key.add("created_at");
            valueHolder.add("?");
            key.add("created_at_day");
            valueHolder.add("?");
            key.add("img_uri");
            valueHolder.add("?");
            key.add("img_info");
            valueHolder.add("?");
            key.add("img_host");
            valueHolder.add("?");
            key.add("search_source");
            valueHolder.add("?");
            key.add("flag");
            valueHolder.add("?");
            // Produces 31 column names and 31 question-mark placeholders, one for each bind index
            // 1 to 31 below.
            String sKey = StringUtils.join(key, ",");
            String sVal = StringUtils.join(valueHolder, ",");
            // tableName goes into the SQL text directly, not as a bind argument. INSERT OR REPLACE
            // makes SQLite delete any row with a conflicting unique or primary key before
            // inserting, which supplies the update half of insertOrUpdate.
            insertStatement = this.database.compileStatement("INSERT OR REPLACE INTO " + tableName + "(" + sKey + ") VALUES (" + sVal + ");");
            // The statement is compiled before the transaction starts, so a compile failure skips
            // both begin and commit.
            this.database.beginTransaction();
            isOpenTransaction = true;
            if (null != insertStatement) {
                // One compiled statement is reused for every row. Each iteration rebinds all 31
                // indexes, so no value carries over from the previous row.
                for (int i = 0; i < tList.size(); i++) {
                    PhotoData tData = tList.get(i);
                    // bindString rejects null with IllegalArgumentException. The binds sit outside
                    // the inner try, so a null field ends the loop through the outer catch and
                    // later rows are not written. Rows already executed stay in the transaction
                    // that finally commits.
                    insertStatement.bindString(1, tData.getId());
                    insertStatement.bindString(2, tData.getUid());
                    insertStatement.bindString(3, tData.getFid());
                    insertStatement.bindString(4, tData.getFileName());
                    insertStatement.bindLong(5, tData.getLikeStatus());
                    insertStatement.bindString(6, tData.getCountry());
                    insertStatement.bindString(7, tData.getCity());
                    insertStatement.bindLong(8, tData.getSize());
                    insertStatement.bindLong(9, tData.getLCreatedAt());
                    insertStatement.bindLong(10, tData.getUpdatedAt());
                    insertStatement.bindLong(11, tData.getLCreatedAtDay());
                    insertStatement.bindString(12, tData.getThumbnail());
                    insertStatement.bindString(13, tData.getPreviewUrl());
                    insertStatement.bindString(14, tData.getLittleUrl());
                    insertStatement.bindLong(15, tData.getDuration());
                    insertStatement.bindLong(16, tData.getCategory());
                    insertStatement.bindString(17, tData.getFileSource());
                    insertStatement.bindString(18, tData.getShortBackupId());
                    insertStatement.bindLong(19, tData.getPhotoOffset());
                    insertStatement.bindLong(20, tData.getSubFormatType());
                    insertStatement.bindString(21, tData.getSource());
                    insertStatement.bindString(22, tData.getLabels());
                    insertStatement.bindString(23, tData.getSha1());
                    insertStatement.bindString(24, tData.getGids());
                    insertStatement.bindLong(25, tData.getCreatedAt());
                    insertStatement.bindLong(26, tData.getCreatedAtDay());
                    insertStatement.bindString(27, tData.getImgUri());
                    insertStatement.bindString(28, tData.getImgInfo());
                    insertStatement.bindString(29, tData.getImgHost());
                    insertStatement.bindString(30, tData.getSearchSource());
                    insertStatement.bindLong(31, tData.getFlag());
                    // Only execution failures are caught per row, so one failing row is logged and
                    // the loop moves on to the next.
                    try {
                        if (insertStatement.executeInsert() > -1) {
                            length++;
                        }
                    } catch (Exception e) {
                        DBLog.log("insertOrUpdate:" + e.getLocalizedMessage());
                    }
                }
            }
        } catch (final Throwable e) {
            DBLog.log("insertOrUpdate error:" + e.getLocalizedMessage());
        } finally {
            // commitTransaction is called on the error path too, not only after the loop finishes
            // normally.
            if (isOpenTransaction) {
                this.database.commitTransaction();
            }
            // The statement is closed after the commit, whether or not the loop ran.
            if (insertStatement != null) {
                insertStatement.close();
            }
        }

        return length;
    }

    @Override
    public long getCount(String tableName, String where, String[] values) {
        long cnt = 0;
        try {
            // Any failure is logged and reported as a count of 0, so a result of 0 does not tell
            // an empty match from an error.
            cnt = this.database.countEntries(tableName, where, values);
        } catch (final Throwable e) {
            DBLog.log("getCount error:" + e.getLocalizedMessage());
        }
        return cnt;
    }

    @Override
    public List<Map<String, Object>> query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The having clause is always passed as null. groupBy, orderBy and limit are passed
            // through unchanged.
            cursor = this.database.query(tableName, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row becomes a map from column name to the typed value returned by
                    // readColumn.
                    Map<String, Object> item = new HashMap<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String columnName = cursor.getColumnName(i);
                        Object columnValue = readColumn(cursor, i);
                        // NULL columns and nameless columns are left out of the map, so callers
                        // see a missing key rather than a null value.
                        if (!TextUtils.isEmpty(columnName) && columnValue != null) {
                            item.put(columnName, columnValue);
                        }
                    }
                    // A row whose every column is NULL yields an empty map and is dropped, so the
                    // list can be shorter than the cursor's row count.
                    if (!item.isEmpty()) {
                        dataList.add(item);
                    }
                }
            }
        } catch (final Throwable e) {
            // If reading fails partway, the rows collected so far are still returned.
            DBLog.log("query error:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    @Override
    public int update(String table, Map<String, String> cv, String where, String[] whereArgs) {
        int cnt = 0;
        boolean isOpenTransaction = false;
        try {
            // Every value goes in as a string, and SQLite column affinity decides how it is
            // stored.
            ContentValues contentValues = new ContentValues();
            // A null or empty map leaves contentValues empty, and the update is still attempted.
            if (cv != null && !cv.isEmpty()) {
                for (Map.Entry<String, String> entry : cv.entrySet()) {
                    contentValues.put(entry.getKey(), entry.getValue());
                }
            }
            this.database.beginTransaction();
            isOpenTransaction = true;
            // cnt stays 0 if beginTransaction or update throws.
            cnt = this.database.update(table, contentValues, where, whereArgs);
        } catch (final Throwable e) {
            DBLog.log("update error:" + e.getLocalizedMessage());
        } finally {
            if (isOpenTransaction) {
                this.database.commitTransaction();
            }
        }

        return cnt;
    }

    @Override
    public int execSQL(String tableName, String sql, String[] args) {
        int cnt = 0;
        boolean isOpenTransaction = false;
        try {
            this.database.beginTransaction();
            isOpenTransaction = true;
            // The SQL runs with args as bind values inside its own transaction. The result is
            // whatever executeUpdate returns, or 0 on any Throwable.
            cnt = this.database.executeUpdate(sql, args);
        } catch (final Throwable e) {
            DBLog.log("getCount error:" + e.getLocalizedMessage());
        } finally {
            if (isOpenTransaction) {
                this.database.commitTransaction();
            }
        }

        return cnt;
    }

    /**
     * FIELD_TYPE_NULL falls to the default, where getString returns null and query drops it. FLOAT
     * columns are read with getDouble, so stored doubles keep their full precision.
     */
    private Object readColumn(Cursor cursor, int columnIndex) {
        // Integers come back boxed as Long, blobs as byte[], and text through the default branch
        // as String.
        switch (cursor.getType(columnIndex)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(columnIndex);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(columnIndex);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(columnIndex);
            default:
                return cursor.getString(columnIndex);
        }
    }

    /**
     * Strings pass through, other objects go through String.valueOf, and null becomes an empty
     * string.
     */
    private String toText(Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        if (object != null) {
            return String.valueOf(object);
        }
        return "";
    }

    /**
     * Strings are parsed as a double and then truncated toward zero, so "12.9" gives 12 and "-3.7"
     * gives -3. Out-of-range values clamp, so "1e20" gives Long.MAX_VALUE. Unparseable text, null
     * and any other type give 0.
     */
    private Long toLong(Object object) {
        if (object instanceof Long) {
            return (Long) object;
        }
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }
        if (object instanceof String) {
            try {
                double d = Double.parseDouble((String) object);
                return (long) d;
            } catch (NumberFormatException ignore) {
            }
        }
        return 0L;
    }

    /**
     * Works like toLong without truncation: numbers widen to double and numeric text is parsed.
     * Anything else, null included, gives 0.0.
     */
    private Double toDouble(Object object) {
        if (object instanceof Double) {
            return (Double) object;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        if (object instanceof String) {
            try {
                return Double.valueOf((String) object);
            } catch (NumberFormatException ignore) {
            }
        }
        return 0d;
    }
}
