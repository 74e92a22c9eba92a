/*
 * Runs database work requested over the Flutter binary channel inside tasks posted to a
 * per-database thread manager, not on the caller's thread. Each public method first offers the
 * call to the ISurgeon dispatcher, then posts a task for that database name and version. The task
 * fetches the controller, runs the operation, closes the database by name, logs the elapsed
 * milliseconds and passes the result to the callback. The callback is therefore invoked from
 * inside the posted task.
 */
package com.alrivik.feature.flutter.plugin.db;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.flutter.plugin.db.core.DBLog;
import com.alrivik.feature.flutter.plugin.db.core.DBManager;

import java.util.List;
import java.util.Map;

/**
 * flutter 的 db_binary 通道 对应的 db 业务实现
 */
public class DBHelper {


    /**
     * Consulted at the top of each public method; when InstrumentAPI supports that method's id,
     * the arguments go to the dispatcher and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;



    static {
        ReportUtil.addClassCallTime(424140898);
    }

    /**
     * Receives one result, invoked from inside the posted database task rather than on the thread
     * that made the request.
     */
    public interface DataCallback<T> {
        void onData(T t);
    }

    public static void insertOrUpdate2(
            String dbName, int version, String tableName,
            List<PhotoData> photoDataList, final DataCallback<Integer> callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{dbName, version, tableName, photoDataList, callback});
            return;
        }
        // Returns at once; the result arrives later through the callback.
        DBManager.getInstance().getThreadManager(dbName, version).postToThread(3, () ->
                runInsertOrUpdate(dbName, version, tableName, photoDataList, callback));
    }

    private static void runInsertOrUpdate(String dbName, int version, String tableName,
                                          List<PhotoData> photoDataList,
                                          DataCallback<Integer> callback) {
        int resultCode;
        long start = SystemClock.elapsedRealtime();
        resultCode = DBManager.getInstance().getController(dbName, version).insertOrUpdate(tableName, photoDataList);
        // The database is closed by name only, without the version, after every insert and before
        // the callback learns the result.
        DBManager.getInstance().closeDatabase(dbName);
        // The measured time covers both the operation and the close.
        long duration = SystemClock.elapsedRealtime() - start;
        DBLog.debug("insertOrUpdate (" + (resultCode) + ")  duration " + duration + "ms.");
        // With a null callback the write still happens and its result code is only logged.
        if (callback != null) {
            callback.onData(resultCode);
        }
    }

    public static void query3(
            String dbName, int version, String tableName, String[] columns,
            String selection, String[] selectionArgs, String groupBy, String orderBy, String limit,
            final DBHelper.DataCallback<List<Map<String, Object>>> callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{dbName, version, tableName, columns, selection, selectionArgs, groupBy, orderBy, limit, callback});
            return;
        }
        // Queries post with 2, unlike the 3 used by insertOrUpdate2 and executeSql.
        DBManager.getInstance().getThreadManager(dbName, version).postToThread(2, () ->
                runQuery(dbName, version, tableName, columns, selection, selectionArgs, groupBy, orderBy, limit, callback));
    }

    private static void runQuery(String dbName, int version, String tableName, String[] columns,
                                 String selection, String[] selectionArgs, String groupBy,
                                 String orderBy, String limit,
                                 final DBHelper.DataCallback<List<Map<String, Object>>> callback) {
        List<Map<String, Object>> resultList;

        long start = SystemClock.elapsedRealtime();
        // columns, selectionArgs and limit pass through unchanged; DBPlugin supplies null arrays
        // where the Flutter request had no entries.
        resultList = DBManager.getInstance().getController(dbName, version)
                .query(tableName, columns, selection, selectionArgs, groupBy, orderBy, limit);
        DBManager.getInstance().closeDatabase(dbName);
        long duration = SystemClock.elapsedRealtime() - start;
        DBLog.debug("query (" + tableName + ")  duration " + duration + "ms.");
        if (callback != null) {
            callback.onData(resultList);
        }
    }

    /**
     * Runs the statement named by sqlName with args against tableName; its integer result reaches
     * param, which may be null.
     */
    public static void executeSql(
            String dbName, int version, String tableName, String sqlName, String[] args,
            final DBHelper.DataCallback<Integer> param) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{dbName, version, tableName, sqlName, args, param});
            return;
        }
        DBManager.getInstance().getThreadManager(dbName, version).postToThread(3, () ->
                runExecSql(dbName, version, tableName, sqlName, args, param));
    }

    private static void runExecSql(
            String dbName, int version, String tableName, String sqlName, String[] args,
            final DBHelper.DataCallback<Integer> param) {
        int result;
        long start = SystemClock.elapsedRealtime();
        result = DBManager.getInstance().getController(dbName, version).execSQL(tableName, sqlName, args);
        DBManager.getInstance().closeDatabase(dbName);
        long duration = SystemClock.elapsedRealtime() - start;
        DBLog.debug("execSQL (" + sqlName + ") duration " + duration + "ms.");
        if (param != null) {
            param.onData(result);
        }
    }
}
