/*
 * Offers static one-shot operations on the record store. Each method opens the store through the
 * DRCDBManager singleton and runs a single insert, delete, count or query on the returned
 * IDRCStore. It then closes the store again and logs the elapsed milliseconds. Because the manager
 * counts opens, each method pairs its open with one close, so the shared controller is released
 * once all users are done.
 */
package com.uc.anticheat.drc.store;

import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.utils.DRCLog;

import java.util.List;
import java.util.Map;

public class DRCDBHelper {

    static {
        ReportUtil.addClassCallTime(1357672153);
    }

    public static List<DRCRecord> insertRecord(List<DRCRecord> records) {
        // elapsedRealtime is monotonic, so the logged duration is not affected by wall-clock
        // changes.
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        // The caller gets the list returned by insertOrUpdate, not the input list.
        List<DRCRecord> dbRecord = handle.insertOrUpdate(records);
        // Closed right after the call, so the open count taken above drops back.
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("insertRecord (" + dbRecord.size() + ") duration " + duration + "ms.");
        return dbRecord;
    }

    public static int deleteRecord(long recordId) {
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        int rows =
                handle.delete(DRCDBConstant.RECORD.RECORD_ID + "=?", new String[] {"" + recordId});
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("deleteRecord (" + rows + ") duration " + duration + "ms.");
        return rows;
    }

    public static int deleteRecord(List<Long> recordIdList) {
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        int rows = handle.delete(recordIdList);
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("deleteRecord (" + rows + ") duration " + duration + "ms.");
        return rows;
    }

    /**
     * Returns raw rows as column-to-value maps for the requested columns, while the overload below
     * returns DRCRecord objects.
     */
    public static List<Map<String, String>> query(
            String[] columns,
            String selection,
            String[] selectionArgs,
            String groupBy,
            String having,
            String orderBy) {
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        List<Map<String, String>> records =
                handle.query(columns, selection, selectionArgs, groupBy, having, orderBy);
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("query (" + records.size() + ") duration " + duration + "ms.");
        return records;
    }

    public static List<DRCRecord> query(
            String selection,
            String[] selectionArgs,
            String groupBy,
            String having,
            String orderBy) {
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        List<DRCRecord> records =
                handle.query(selection, selectionArgs, groupBy, having, orderBy);
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("query (" + records.size() + ") duration " + duration + "ms.");
        return records;
    }

    public static int clearRecord() {
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        // No selection and no arguments are given, so the delete is not filtered to any record.
        int rows = handle.delete(null, null);
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("deleteRecord (" + rows + ") duration " + duration + "ms.");
        return rows;
    }

    public static int countRecord() {
        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        // Counts without a filter, so the result covers the whole table.
        int count = handle.size(null, null);
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        DRCLog.d("countRecord (" + count + ") duration " + duration + "ms.");
        return count;
    }

    public static DRCRecord findRecord(String filePath) {

        long start = SystemClock.elapsedRealtime();
        IDRCStore handle = DRCDBManager.getInstance().openRecordDatabase();
        // The match on FILE_PATH uses that column's NOCASE collation, so the lookup ignores letter
        // case.
        List<DRCRecord> records =
                handle.query(
                        DRCDBConstant.RECORD.FILE_PATH + "=?",
                        new String[] {filePath},
                        null,
                        null,
                        "1");
        DRCDBManager.getInstance().closeRecordDatabaseSafely();
        long duration = SystemClock.elapsedRealtime() - start;
        // A null or empty result gives null; otherwise only the first record in the returned list
        // is handed back.
        boolean find = (records != null && records.size() != 0);
        DRCLog.d("query (" + ((find) ? 1 : 0) + ") duration " + duration + "ms.");
        return (find) ? records.get(0) : null;
    }
}
