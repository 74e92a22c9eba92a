/*
 * Implements the record store on the scan table through the shared handle from LFSScanDBManager.
 * Each public method acquires the database and releases it in a finally block, so the reference
 * count stays balanced even when the work throws. Deletes and inserts run in a transaction that
 * commits only if every statement succeeds. Exceptions inside the try are swallowed and reported
 * as false, zero, or the rows read so far.
 */
package com.alrivik.feature.clouddrive.localfile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.localfile.database.LFSScanDatabase.RecordColumns;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class LFSScanDaoImpl implements LFSScanDao {
    private static transient ISurgeon $surgeonFlag;

    private final Context context;

    static {
        ReportUtil.addClassCallTime(522179602);
        ReportUtil.addClassCallTime(126420841);
    }

    public LFSScanDaoImpl(Context context) {
        this.context = context;
    }

    /**
     * Maps the three record fields to columns and leaves _ID to autoincrement. insertOrThrow
     * throws on failure instead of returning -1, so one bad row aborts the caller's loop and its
     * transaction. The returned 1 is what insert adds up.
     */
    private int insertRecord(SQLiteDatabase db, LFSScanRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, db, record});
        }
        ContentValues values = new ContentValues();
        values.put(LFSScanDatabase.RecordColumns.CATEGORY_NAME, record.getCategoryName());
        values.put(LFSScanDatabase.RecordColumns.FILE_PATH, record.getFilePath());
        values.put(LFSScanDatabase.RecordColumns.META_INFO, record.getMetaInfo());
        db.insertOrThrow(LFSScanDatabase.TABLE_NAME, null, values);
        return 1;
    }

    /**
     * Reads _ID and the three data columns; selectionArgs are bound to the '?' placeholders in
     * selection.
     */
    private Cursor queryRecords(SQLiteDatabase db, String selection, String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Cursor) surgeon.surgeon$dispatch("4", new Object[]{this, db, selection, selectionArgs,
                    groupBy, having, orderBy, limit});
        }
        return db.query(LFSScanDatabase.TABLE_NAME, new String[]{RecordColumns._ID,
                        RecordColumns.CATEGORY_NAME, RecordColumns.FILE_PATH, RecordColumns.META_INFO},
                selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public boolean delete(String whereClause, String[] whereArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, whereClause, whereArgs});
        }
        SQLiteDatabase database = LFSScanDBManager.getInstance().acquireDatabase(context);
        // The result comes from the affected-row count. Two matching rows give ret 2 and true, and
        // no match gives 0 and false. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back and false is returned.
        database.beginTransaction();
        try {
            int ret = database.delete(LFSScanDatabase.TABLE_NAME, whereClause, whereArgs);
            database.setTransactionSuccessful();
            return ret > 0;
        } catch (Exception e) {
        } finally {
            // endTransaction must run before release, because release may close the handle the
            // transaction is on.
            database.endTransaction();
            LFSScanDBManager.getInstance().release();
        }
        return false;
    }

    @Override
    public long getCount(String whereClause, String[] whereArgs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this, whereClause, whereArgs});
        }
        SQLiteDatabase database = LFSScanDBManager.getInstance().acquireDatabase(context);
        try {
            // queryNumEntries counts the rows that match whereClause; a null clause counts the
            // whole table.
            return DatabaseUtils.queryNumEntries(database, LFSScanDatabase.TABLE_NAME,
                    whereClause, whereArgs);
        } catch (Exception e) {
        } finally {
            LFSScanDBManager.getInstance().release();
        }
        return 0;
    }

    @Override
    public boolean insert(Collection<LFSScanRecord> records) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, records});
        }
        SQLiteDatabase database = LFSScanDBManager.getInstance().acquireDatabase(context);
        database.beginTransaction();
        try {
            int total = 0;
            // An empty collection commits an empty transaction and returns false, because total
            // stays 0. If the third of five records throws, the commit is skipped and the first
            // two inserts roll back.
            for (LFSScanRecord record : records) {
                total += insertRecord(database, record);
            }
            database.setTransactionSuccessful();
            return total > 0;
        } catch (Exception e) {
        } finally {
            database.endTransaction();
            LFSScanDBManager.getInstance().release();
        }

        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<LFSScanRecord> query(String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List<LFSScanRecord>) surgeon.surgeon$dispatch("5", new Object[]{this, selection,
                    selectionArgs, groupBy, having, orderBy, limit});
        }
        List<LFSScanRecord> scanRecords = new LinkedList<>();
        SQLiteDatabase database = LFSScanDBManager.getInstance().acquireDatabase(context);
        Cursor cursor = null;
        try {
            cursor = queryRecords(database, selection, selectionArgs, groupBy, having, orderBy,
                    limit);
            // moveToFirst is false on an empty result, so the list stays empty. _ID is selected
            // but is not copied into the record.
            if (cursor.moveToFirst()) {
                do {
                    LFSScanRecord record = new LFSScanRecord();
                    record.setCategoryName(
                            cursor.getString(cursor.getColumnIndex(RecordColumns.CATEGORY_NAME)));
                    record.setFilePath(
                            cursor.getString(cursor.getColumnIndex(RecordColumns.FILE_PATH)));
                    record.setMetaInfo(
                            cursor.getString(cursor.getColumnIndex(RecordColumns.META_INFO)));
                    scanRecords.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Closing the cursor has its own try, so a failure there cannot skip release.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            LFSScanDBManager.getInstance().release();
        }
        // If an exception stops iteration partway, the rows already read are still returned.
        return scanRecords;
    }
}
