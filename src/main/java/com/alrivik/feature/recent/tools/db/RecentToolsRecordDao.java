/*
 * Reads and writes recent-tool usage rows in the tools_use SQLite table, keeping one row per tool
 * id. The singleton opens a writable database once and every method uses that shared handle. Saves
 * go through one synchronized method that looks the tool id up first and then inserts or updates;
 * this is what keeps ids unique, since the table has no such constraint. Database errors are
 * logged and swallowed, and reads report them as null or false.
 */
package com.alrivik.feature.recent.tools.db;

import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.FIRST_USE_TIME;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.ID;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.LAST_USE_TIME;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.PIN_STATE;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.PIN_TIME;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.TABLE_NAME;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.TOOL_ID;
import static com.alrivik.feature.recent.tools.db.RecentToolsTableDef.USE_COUNT;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class RecentToolsRecordDao {

    /******************************init********************************/

    private static class InstanceHolder {
        private static final RecentToolsRecordDao INSTANCE = new RecentToolsRecordDao();

        static RecentToolsRecordDao get() {
            return INSTANCE;
        }
    }

    public static RecentToolsRecordDao getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Runs on the thread of the first getInstance call. getWritableDatabase may create the file
     * and table there, and nothing here catches an exception it throws.
     */
    private RecentToolsRecordDao() {
        RecentToolsSqliteHelper helper = new RecentToolsSqliteHelper(ContextManager.getContext());
        database = helper.getWritableDatabase();
    }

    /******************************interface********************************/

    public void saveRecord(final RecentToolRecord record) {
        saveRecordInner(record);
    }

    /**
     * Returns at once, and the save runs later through ThreadManager. A read made right after may
     * not see the new values yet, and a failed save is only logged.
     */
    public void saveRecordAsync(final RecentToolRecord record) {
        ThreadManager.post(0, () -> saveRecordAsyncWorker(record));
    }

    public List<RecentToolRecord> getRecentRecords(int limit) {
        return queryRecords(limit);
    }

    public List<RecentToolRecord> getAllRecords() {
        return queryRecords(-1);
    }

    public boolean hasRecord(String toolId) {
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, COLUMNS, TOOL_ID + "=?", new String[]{toolId}, null, null, null);
            // Any matching row counts as a hit. On a query error the catch logs and falls through
            // to false, so false can also mean failure.
            return cursor != null && cursor.getCount() != 0;
        } catch (Throwable e) {
            ULog.e(TAG, "invoke hasRecord error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void deleteRecord(String toolId) {
        try {
            // Removes every row with exactly this tool id. SQLite's default text comparison is
            // case-sensitive, unlike the case-insensitive match in ToolsConfigManager.
            database.delete(TABLE_NAME, TOOL_ID + "=?", new String[]{toolId});
        } catch (Exception e) {
            ULog.e(TAG, "deleteRecordSync error", e);
        }
    }

    public void deleteAllRecords() {
        try {
            database.execSQL("delete from " + TABLE_NAME);
        } catch (Exception e) {
            ULog.e(TAG, "deleteRecordSync error", e);
        }
    }

    /******************************APIs********************************/

    public List<RecentToolRecord> queryRecords(int limit) {
        // A limit of zero or less becomes null, which leaves the query unbounded. For example, a
        // limit of 5 becomes "5" and returns at most five rows.
        String limitStr = limit > 0 ? String.valueOf(limit) : null;
        Cursor cursor = null;
        try {
            // Pinned rows come first, and within each group the newest last_use_time comes first.
            cursor = database.query(TABLE_NAME, COLUMNS, null, null, null, null, PIN_STATE + " DESC, " + LAST_USE_TIME + " DESC", limitStr);

            if (cursor != null && cursor.getCount() != 0) {
                List<RecentToolRecord> records = new ArrayList<RecentToolRecord>();

                while (cursor.moveToNext()) {
                    RecentToolRecord record = new RecentToolRecord();
                    record.setRecordId(cursor.getInt(cursor.getColumnIndex(ID)));
                    record.setToolId(cursor.getString(cursor.getColumnIndex(TOOL_ID)));
                    record.setFirstUseTime(cursor.getLong(cursor.getColumnIndex(FIRST_USE_TIME)));
                    record.setLastUseTime(cursor.getLong(cursor.getColumnIndex(LAST_USE_TIME)));
                    record.setUseCount(cursor.getInt(cursor.getColumnIndex(USE_COUNT)));
                    // Only a stored 1 reads as pinned. Booleans saved through ContentValues are
                    // stored as 1 or 0.
                    record.setPinned(cursor.getShort(cursor.getColumnIndex(PIN_STATE)) == 1);
                    record.setPinTime(cursor.getLong(cursor.getColumnIndex(PIN_TIME)));
                    records.add(record);
                }

                return records;
            }
        } catch (Throwable e) {
            ULog.e(TAG, "getAllRecordInner error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached for an empty table as well as after an error, so the caller gets null, not an
        // empty list.
        return null;
    }

    public RecentToolRecord findRecordSync(final String toolId) {
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, COLUMNS, TOOL_ID + "=?", new String[]{toolId}, null, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            // Only the first matching row is mapped and returned, even if several rows share the
            // tool id.
            while (cursor.moveToNext()) {
                RecentToolRecord record = new RecentToolRecord();
                record.setRecordId(cursor.getInt(cursor.getColumnIndex(ID)));
                record.setToolId(cursor.getString(cursor.getColumnIndex(TOOL_ID)));
                record.setFirstUseTime(cursor.getLong(cursor.getColumnIndex(FIRST_USE_TIME)));
                record.setLastUseTime(cursor.getLong(cursor.getColumnIndex(LAST_USE_TIME)));
                record.setUseCount(cursor.getInt(cursor.getColumnIndex(USE_COUNT)));
                record.setPinned(cursor.getShort(cursor.getColumnIndex(PIN_STATE)) == 1);
                record.setPinTime(cursor.getLong(cursor.getColumnIndex(PIN_TIME)));

                return record;
            }
        } catch (Throwable e) {
            ULog.e(TAG, "findRecordSync error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    private void saveRecordAsyncWorker(final RecentToolRecord record) {
        saveRecordInner(record);
    }

    private RecentToolRecord findExistingRecord(RecentToolRecord record) {

        if (record == null) {
            return null;
        }

        RecentToolRecord existing = findRecordSync(record.getToolId());

        return existing;
    }

    /**
     * Synchronized on the DAO, so the lookup and the insert or update that follows act as one step
     * against other saves. Two concurrent saves of a new tool id therefore cannot both insert.
     * Deletes do not take this lock.
     */
    private synchronized void saveRecordInner(final RecentToolRecord record) {
        if (record == null) {
            return;
        }

        try {
            RecentToolRecord existing = findExistingRecord(record);

            // Every column but id is written, so an update replaces the stored count, times and
            // pin state with the record's values.
            ContentValues values = new ContentValues();
            values.put(TOOL_ID, record.getToolId());
            values.put(USE_COUNT, record.getUseCount());
            values.put(FIRST_USE_TIME, record.getFirstUseTime());
            values.put(LAST_USE_TIME, record.getLastUseTime());
            values.put(PIN_STATE, record.isPinned());
            values.put(PIN_TIME, record.getPinTime());

            if (existing == null) {
                database.insert(TABLE_NAME, null, values);
            } else {
                // Updates every row with this tool id, not only the one found, and each row keeps
                // its id.
                database.update(TABLE_NAME, values, TOOL_ID + "=?", new String[]{record.getToolId()});
            }
        } catch (final Exception e) {
            ULog.e(TAG, "saveRecordInner error", e);
        }
    }

    /********************************consts*********************************/
    private static final String TAG = "RecentToolsRecordDao";
    private static final String[] COLUMNS = new String[]{ID, TOOL_ID, USE_COUNT, FIRST_USE_TIME, LAST_USE_TIME, PIN_STATE, PIN_TIME};

    private final SQLiteDatabase database;
}
