/*
 * Stores transfer records in one SQLite table through MutualTransferDatabase, which compiles
 * statements, runs queries and handles the transaction. insertOrUpdate writes each record with one
 * reused INSERT OR REPLACE statement inside a transaction and returns only the rows that were
 * stored. queryRecord reads rows back into MutualTransferRecord objects and turns the extra and
 * metadata text back into JSON. query returns raw rows as column-to-text maps, and getTotal counts
 * rows through it. insertOrUpdate, query, queryRecord and delete catch any Throwable and return
 * what they have so far: a partial or empty list, or 0.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualTransferRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MutualTransferDBController implements IDBController {

    /**
     * Created per controller in the constructor and closed only through closeDatabase.
     */
    private MutualTransferDatabase database;

    private final static String logTag = "MutualController";

    /**
     * Package-private, so only code in this package creates a controller; each one creates its own
     * MutualTransferDatabase.
     */
    MutualTransferDBController(Context context) {
        database = new MutualTransferDatabase(context);
    }

    @Override
    public List<MutualTransferRecord> insertOrUpdate(List<MutualTransferRecord> records) {
        // Collects only the records whose insert reported a row id, so callers can tell which of
        // the batch were stored.
        List<MutualTransferRecord> list = new ArrayList<>();
        SQLiteStatement statement = null;
        try {
            // The column order fixes the bind indexes below, from index 1 for record_id to index
            // 15 for metadata; a row whose unique key already exists is replaced rather than
            // rejected.
            final String insertOrUpdateStr = "INSERT OR REPLACE INTO "
                    + MutualTransferDBConstant.TABLE_NAME + "("
                    + MutualTransferDBConstant.RECORD_ID + ","
                    + MutualTransferDBConstant.SESSION_ID + ","
                    + MutualTransferDBConstant.FILE_ID + ","
                    + MutualTransferDBConstant.COVER + ","
                    + MutualTransferDBConstant.IS_LOCAL + ","
                    + MutualTransferDBConstant.PATH + ","
                    + MutualTransferDBConstant.FILE_NAME + ","
                    + MutualTransferDBConstant.RECORD_TYPE + ","
                    + MutualTransferDBConstant.GROUP_ID + ","
                    + MutualTransferDBConstant.CREATE_TIME + ","
                    + MutualTransferDBConstant.SIZE + ","
                    + MutualTransferDBConstant.FILE_TYPE + ","
                    + MutualTransferDBConstant.DURATION + ","
                    + MutualTransferDBConstant.EXTRA + ","
                    + MutualTransferDBConstant.METADATA + ")"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // Compiled once and rebound for each record; each bind overwrites the previous
            // record's value at that index.
            statement = database.compileStatement(insertOrUpdateStr);
            // Groups the batch in one transaction; the finally block calls commitTransaction
            // whether the loop finishes or stops early.
            database.beginTransaction();
            if (statement != null) {
                for (MutualTransferRecord record : records) {
                    // Android's bindString rejects null, so a record with a null string field
                    // throws here; the outer catch ends the loop, and the records after it are
                    // neither written nor returned.
                    statement.bindString(1, record.getRecordID());
                    statement.bindString(2, record.getSessionID());
                    statement.bindString(3, record.getFileID());
                    statement.bindString(4, record.getCover());
                    statement.bindLong(5, record.getIsLocal());
                    statement.bindString(6, record.getPath());
                    statement.bindString(7, record.getFileName());
                    statement.bindLong(8, record.getRecordType());
                    statement.bindString(9, record.getGroupID());
                    statement.bindLong(10, record.getCreateTime());
                    statement.bindLong(11, record.getSize());
                    statement.bindLong(12, record.getFileType());
                    statement.bindLong(13, record.getDuration());
                    // A missing JSON object is stored as an empty string, which queryRecord treats
                    // as absent and leaves unset.
                    JSONObject extra = record.getExtra();
                    if (extra != null) {
                        statement.bindString(14, extra.toString());
                    } else {
                        statement.bindString(14, "");
                    }
                    JSONObject metadata = record.getMetadata();
                    if (metadata != null) {
                        statement.bindString(15, metadata.toString());
                    } else {
                        statement.bindString(15, "");
                    }
                    // A failed insert is swallowed so the rest of the batch still runs;
                    // executeInsert returns the new row id or -1, so rst > -1 means the row was
                    // stored.
                    try {
                        long rst = statement.executeInsert();
                        if (rst > -1) {
                            list.add(record);
                        }
                    } catch (Exception ignore) {

                    }
                }
            }
        } catch (Throwable throwable) {
            new StringBuilder().append("insertOrUpdate:").append(throwable.getLocalizedMessage());
        } finally {
            // Runs even after an exception, so commitTransaction is reached for rows written
            // before a failure, and the statement is always closed.
            database.commitTransaction();
            if (statement != null) {
                statement.close();
            }
        }
        return list;
    }

    @Override
    public List<Map<String, String>> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        List<Map<String, String>> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // HAVING is always null; groupBy, orderBy and limit pass straight through, with limit
            // given as text such as "20".
            cursor = database.query(MutualTransferDBConstant.TABLE_NAME, columns, selection, selectionArgs,
                    groupBy, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Map<String, String> record = new HashMap<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String key = cursor.getColumnName(i);
                        // Numeric columns come back as text, so a size of 1024 is stored in the
                        // map as "1024".
                        String value = cursor.getString(i);
                        // Null values and empty names are skipped, so a map may lack a requested
                        // column; a row whose values are all null ends up empty and is dropped
                        // below.
                        if (!TextUtils.isEmpty(key) && value != null) {
                            record.put(key, value);
                        }
                    }
                    if (!record.isEmpty()) {
                        result.add(record);
                    }
                }
            }
        } catch (Throwable throwable) {
            new StringBuilder().append("query:").append(throwable.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public List<MutualTransferRecord> queryRecord(String selection, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        List<MutualTransferRecord> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Names all fifteen columns, so every getColumnIndex lookup below resolves.
            cursor = database.query(MutualTransferDBConstant.TABLE_NAME, new String[]{
                    MutualTransferDBConstant.RECORD_ID,
                    MutualTransferDBConstant.SESSION_ID,
                    MutualTransferDBConstant.FILE_ID,
                    MutualTransferDBConstant.COVER,
                    MutualTransferDBConstant.IS_LOCAL,
                    MutualTransferDBConstant.PATH,
                    MutualTransferDBConstant.FILE_NAME,
                    MutualTransferDBConstant.RECORD_TYPE,
                    MutualTransferDBConstant.GROUP_ID,
                    MutualTransferDBConstant.CREATE_TIME,
                    MutualTransferDBConstant.SIZE,
                    MutualTransferDBConstant.FILE_TYPE,
                    MutualTransferDBConstant.DURATION,
                    MutualTransferDBConstant.EXTRA,
                    MutualTransferDBConstant.METADATA
            }, selection, selectionArgs,
                    groupBy, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MutualTransferRecord record = new MutualTransferRecord();
                    record.setRecordID(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.RECORD_ID)));
                    record.setSessionID(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.SESSION_ID)));
                    record.setFileID(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.FILE_ID)));
                    record.setCover(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.COVER)));
                    record.setIsLocal(cursor.getInt(cursor.getColumnIndex(MutualTransferDBConstant.IS_LOCAL)));
                    record.setPath(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.PATH)));
                    record.setFileName(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.FILE_NAME)));
                    record.setRecordType(cursor.getInt(cursor.getColumnIndex(MutualTransferDBConstant.RECORD_TYPE)));
                    record.setGroupID(cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.GROUP_ID)));
                    record.setCreateTime(cursor.getLong(cursor.getColumnIndex(MutualTransferDBConstant.CREATE_TIME)));
                    record.setSize(cursor.getLong(cursor.getColumnIndex(MutualTransferDBConstant.SIZE)));
                    record.setFileType(cursor.getInt(cursor.getColumnIndex(MutualTransferDBConstant.FILE_TYPE)));
                    record.setDuration(cursor.getLong(cursor.getColumnIndex(MutualTransferDBConstant.DURATION)));
                    // Empty text means the record had no JSON when it was written. Non-empty text
                    // that is not valid JSON throws, and the outer catch then returns only the
                    // rows read before it.
                    String extra = cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.EXTRA));
                    if (!TextUtils.isEmpty(extra)) {
                        record.setExtra(new JSONObject(extra));
                    }
                    String metadata = cursor.getString(cursor.getColumnIndex(MutualTransferDBConstant.METADATA));
                    if (!TextUtils.isEmpty(metadata)) {
                        record.setMetadata(new JSONObject(metadata));
                    }
                    result.add(record);
                }
            }
        } catch (Throwable throwable) {
            new StringBuilder().append("query:").append(throwable.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public int delete(List<String> ids) {
        int rst = 0;
        try {
            // Adds one ? per ID, so two IDs give fid IN (?,?) and each value is bound rather than
            // pasted into the SQL.
            List<String> placeholder = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                placeholder.add("?");
            }
            String whereClause = MutualTransferDBConstant.FILE_ID + " IN (" + Joiner.on(",").join(placeholder) + ")";
            // Rows are matched on the fid column, so the list holds file IDs, not record IDs. The
            // result is the number of rows removed, or 0 if anything throws, including on a null
            // list.
            rst = database.delete(MutualTransferDBConstant.TABLE_NAME, whereClause, ids.toArray(new String[0]));
        } catch (Throwable throwable) {
            new StringBuilder().append("delete:").append(throwable.getLocalizedMessage());
        }
        return rst;
    }

    @Override
    public int getTotal() {
        // No alias is given, so both the cursor column and the map key are the literal text
        // COUNT(*).
        String[] columns = new String[]{"COUNT(*)"};
        List<Map<String, String>> list = query(columns, null, null, null, null, null);
        // A table of 42 rows yields {"COUNT(*)": "42"} and returns 42; if query failed and
        // returned an empty list, the result is 0.
        return !list.isEmpty() ? Integer.parseInt(list.get(0).get("COUNT(*)")) : 0;
    }

    /**
     * Package-private, so closing is left to code in this package.
     */
    void closeDatabase() {
        database.close();
    }
}
