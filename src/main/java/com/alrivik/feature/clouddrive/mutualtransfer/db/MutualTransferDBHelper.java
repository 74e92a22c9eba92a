/*
 * Runs each record-store operation off the caller's thread. The work is posted to a
 * MutualThreadManager thread, takes the controller from
 * MutualTransferDBManager.getInstance().acquire(), calls one IDBController method, then calls
 * release(). The result is posted to thread 0 and handed to the callback there; with a null
 * callback the result is discarded. Inserts go to thread 3, while reads, deletes and counts go to
 * thread 2. Every method returns at once and gives its answer only through the callback.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualTransferRecord;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualThreadManager;

import java.util.List;
import java.util.Map;

public class MutualTransferDBHelper {

    private final static String logTag = "MutualTransferDBHelper";

    /**
     * Receives an operation's result once it has been posted to thread 0.
     */
    public interface DataCallback<T> {
        void onDataCallback(T data);
    }

    public static void insertRecords(List<MutualTransferRecord> records, DataCallback<List<MutualTransferRecord>> callback) {
        MutualThreadManager.postToThread(3, () -> {
            long now = SystemClock.elapsedRealtime();
            // insertOrUpdate returns only the records actually stored, so rst may be shorter than
            // records.
            List<MutualTransferRecord> rst = MutualTransferDBManager.getInstance().acquire().insertOrUpdate(records);
            // release follows acquire in the same task, so each borrow of the controller is
            // returned.
            MutualTransferDBManager.getInstance().release();
            new StringBuilder().append("insertRecord (").append(rst.size()).append(") duration ").append(SystemClock.elapsedRealtime() - now).append("ms.");
            if (null != callback) {
                MutualThreadManager.postToThread(0, () -> callback.onDataCallback(rst));
            }
        });
    }

    public static void queryRecords(String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit, DataCallback<List<Map<String, String>>> callback) {
        MutualThreadManager.postToThread(2, () -> {
            long now = SystemClock.elapsedRealtime();
            // The maps hold column values as text and omit null columns, as built by the
            // controller's query.
            List<Map<String, String>> rst = MutualTransferDBManager.getInstance().acquire().query(columns,
                    selection, selectionArgs, groupBy, orderBy, limit);
            MutualTransferDBManager.getInstance().release();
            new StringBuilder().append("queryRecord (").append(rst.size()).append(") duration ").append(SystemClock.elapsedRealtime() - now).append("ms.");
            if (null != callback) {
                MutualThreadManager.postToThread(0, () -> callback.onDataCallback(rst));
            }
        });
    }

    public static void queryRecordsBySession(String sessionID, String createTime, List<String> recordTypes, String limit, DataCallback<List<MutualTransferRecord>> callback) {
        MutualThreadManager.postToThread(2, () -> {
            long now = SystemClock.elapsedRealtime();
            IDBController dbController = MutualTransferDBManager.getInstance().acquire();
            // Record types are joined into the SQL text as they are, not bound, so types ["1","2"]
            // give record_type IN (1,2).
            String selection = MutualTransferDBConstant.CREATE_TIME + ">=? AND " + MutualTransferDBConstant.SESSION_ID + "=?" + " AND " + MutualTransferDBConstant.RECORD_TYPE + " IN (" + Joiner.on(",").join(recordTypes) + ")";
            // For a non-empty session the OR form keeps the two ? in the same order as the args,
            // createTime then sessionID. Otherwise the plain clause binds sessionID directly, so
            // "" selects only rows stored with an empty session.
            if (!TextUtils.isEmpty(sessionID)) {
                // also match records without a session
                selection = MutualTransferDBConstant.CREATE_TIME + ">=? AND (" + MutualTransferDBConstant.SESSION_ID + "=? OR " + MutualTransferDBConstant.SESSION_ID + "= \"\" )" + " AND " + MutualTransferDBConstant.RECORD_TYPE + " IN (" + Joiner.on(",").join(recordTypes) + ")";
            }
            // Results come newest first by create_time. createTime is bound as text to the first ?
            // and sessionID to the second, and limit caps the row count, for example "50".
            List<MutualTransferRecord> rst = dbController.queryRecord(selection, new String[]{createTime, sessionID}, null, "create_time DESC", limit);
            MutualTransferDBManager.getInstance().release();
            new StringBuilder().append("queryRecord (").append(rst.size()).append(") duration ").append(SystemClock.elapsedRealtime() - now).append("ms.");
            if (null != callback) {
                MutualThreadManager.postToThread(0, () -> callback.onDataCallback(rst));
            }
        });
    }

    public static void deleteRecords(List<String> fileIDs, DataCallback<Integer> callback) {
        MutualThreadManager.postToThread(2, new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.elapsedRealtime();
                // fileIDs are matched on the fid column; the callback gets the number of rows
                // removed, or 0 on failure.
                int rst = MutualTransferDBManager.getInstance().acquire().delete(fileIDs);
                MutualTransferDBManager.getInstance().release();
                new StringBuilder().append("delete (").append(rst).append(") duration ").append(SystemClock.elapsedRealtime() - now).append("ms.");
                if (null != callback) {
                    MutualThreadManager.postToThread(0, () -> callback.onDataCallback(rst));
                }
            }
        });
    }

    public static void getTotalCount(DataCallback<Integer> callback) {
        MutualThreadManager.postToThread(2, new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.elapsedRealtime();
                // getTotal yields 0 when the count query returns nothing.
                int rst = MutualTransferDBManager.getInstance().acquire().getTotal();
                MutualTransferDBManager.getInstance().release();
                new StringBuilder().append("getTotal (").append(rst).append(") duration ").append(SystemClock.elapsedRealtime() - now).append("ms.");
                if (null != callback) {
                    MutualThreadManager.postToThread(0, () -> callback.onDataCallback(rst));
                }
            }
        });
    }

}
