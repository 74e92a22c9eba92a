/*
 * Stores visit records keyed by bundle name in the bundle_visit table through a single shared
 * writable SQLiteDatabase. The singleton is built the first time getInstance touches
 * SingletonHolder; construction opens the database via BandwidthSqliteHelper.a and passes an
 * expiry cleanup to ThreadManager.x. Writes go through upsert, which looks for an existing row
 * with the record's bundle name and updates it by id, or inserts one when none is found. save runs
 * upsert directly and saveAsync passes it to ThreadManager.x. Reads return null or false instead
 * of throwing on failure, and write failures are swallowed.
 */
package com.alrivik.feature.bandwidth.qigsaw.visit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.bandwidth.db.BandwidthSqliteHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class QigsawVisitRecordDao {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Projection shared by every query; readers look columns up with getColumnIndex, so the order
     * here does not affect them.
     */
    private static final String[] columns = {
            QigsawVisitRecordDef.ID,
            QigsawVisitRecordDef.PAGE_URL,
            QigsawVisitRecordDef.BUNDLE_NAME,
            QigsawVisitRecordDef.VISIT_TIME,
    };

    /**
     * Opened once in the constructor and shared by every query and write for the life of the
     * singleton.
     */
    private final SQLiteDatabase database;

    static {
        ReportUtil.addClassCallTime(792629229);
    }

    /**
     * Holder idiom: INSTANCE is created in this class's static initializer, which the JVM runs
     * once, on the first getInstance, so the DAO is built lazily and only once.
     */
    private static class SingletonHolder {
        static QigsawVisitRecordDao INSTANCE = null;

        static {
            ReportUtil.addClassCallTime(2143932269);
            INSTANCE = new QigsawVisitRecordDao();
        }
    }

    /**
     * Opens the database before scheduling cleanup, because deleteExpired works through this
     * field.
     */
    private QigsawVisitRecordDao() {
        database = BandwidthSqliteHelper.a(ContextManager.getApplicationContext()).getWritableDatabase();
        scheduleCleanup();
    }

    private void scheduleCleanup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        ThreadManager.x(0, () -> deleteExpired());
    }

    public static QigsawVisitRecordDao getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QigsawVisitRecordDao) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private void deleteExpired() {
        // The cutoff is now minus q() times 86,400,000 ms; for example, q() = 3 puts it
        // 259,200,000 ms before now, and every row with an older visit_time is deleted.
        long expiredDate = System.currentTimeMillis() - BandwidthInterceptHelper.q() * 86400 * 1000L;
        database.delete(QigsawVisitRecordDef.TABLE_NAME, QigsawVisitRecordDef.VISIT_TIME + "<?", new String[]{String.valueOf(expiredDate)});
    }

    /**
     * Hands the upsert to ThreadManager.x instead of running it in the caller as save does. The
     * lambda captures the record itself, so changing the record afterwards can change what gets
     * written.
     */
    public void saveAsync(QigsawVisitRecord upgradeRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, upgradeRecord});
            return;
        }
        ThreadManager.x(0, () -> doSave(upgradeRecord));
    }

    private void doSave(QigsawVisitRecord upgradeRecord) {
        upsert(upgradeRecord);
    }

    public void save(QigsawVisitRecord upgradeRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, upgradeRecord});
            return;
        }
        upsert(upgradeRecord);
    }

    private void upsert(QigsawVisitRecord upgradeRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, upgradeRecord});
            return;
        }
        // Reads before writing so that an existing row for the bundle is updated instead of
        // duplicated. queryByBundleName returns null when its lookup fails, which leads to an
        // insert. Any exception from the write itself is dropped, so the caller learns nothing of
        // a failure.
        try {
            QigsawVisitRecord exist = queryByBundleName(upgradeRecord);
            ContentValues values = new ContentValues();
            values.put(QigsawVisitRecordDef.PAGE_URL, upgradeRecord.getPageUrl());
            values.put(QigsawVisitRecordDef.BUNDLE_NAME, upgradeRecord.getBundleName());
            values.put(QigsawVisitRecordDef.VISIT_TIME, upgradeRecord.getVisitTime());
            // Only page_url, bundle_name and visit_time go into values; on update, the target row
            // is the one whose id was found above.
            if (exist == null) {
                database.insert(QigsawVisitRecordDef.TABLE_NAME, null, values);
            } else {
                database.update(QigsawVisitRecordDef.TABLE_NAME, values, QigsawVisitRecordDef.ID + "=?", new String[]{String.valueOf(exist.getId())});
            }
        } catch (Exception ignore) {

        }
    }

    public void deleteByBundleName(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bundleName});
            return;
        }
        try {
            // Removes every row with this bundle name; errors are caught and ignored.
            database.delete(QigsawVisitRecordDef.TABLE_NAME, QigsawVisitRecordDef.BUNDLE_NAME + "=?", new String[]{bundleName});
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns the first row whose bundle_name equals the record's, or null when none matches, the
     * cursor is null, or anything throws. The cursor is closed in every case.
     */
    private QigsawVisitRecord queryByBundleName(QigsawVisitRecord upgradeRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (QigsawVisitRecord) surgeon.surgeon$dispatch("7", new Object[]{this, upgradeRecord});
        }
        Cursor cursor = null;
        try {
            cursor = database.query(QigsawVisitRecordDef.TABLE_NAME, columns, QigsawVisitRecordDef.BUNDLE_NAME + "=?", new String[]{upgradeRecord.getBundleName()}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // Only the first matching row is used; any further rows with the same name are
            // ignored.
            if (cursor.moveToNext()) {
                QigsawVisitRecord pageUpgradeRecord = new QigsawVisitRecord();
                pageUpgradeRecord.setId(cursor.getInt(cursor.getColumnIndex(QigsawVisitRecordDef.ID)));
                pageUpgradeRecord.setBundleName(cursor.getString(cursor.getColumnIndex(QigsawVisitRecordDef.BUNDLE_NAME)));
                pageUpgradeRecord.setPageUrl(cursor.getString(cursor.getColumnIndex(QigsawVisitRecordDef.PAGE_URL)));
                pageUpgradeRecord.setVisitTime(cursor.getLong(cursor.getColumnIndex(QigsawVisitRecordDef.VISIT_TIME)));
                return pageUpgradeRecord;
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns every row, but null rather than an empty list for an empty table or any failure, so
     * callers must check for null.
     */
    @SuppressWarnings("unchecked")
    public List<QigsawVisitRecord> queryAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List<QigsawVisitRecord>) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        Cursor cursor = null;
        try {
            cursor = database.query(QigsawVisitRecordDef.TABLE_NAME, columns, null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            List<QigsawVisitRecord> res = new ArrayList<>();
            // Builds one record per row in cursor order; the query requests no sort order.
            while (cursor.moveToNext()) {
                QigsawVisitRecord upgradeRecord = new QigsawVisitRecord();
                upgradeRecord.setId(cursor.getInt(cursor.getColumnIndex(QigsawVisitRecordDef.ID)));
                upgradeRecord.setPageUrl(cursor.getString(cursor.getColumnIndex(QigsawVisitRecordDef.PAGE_URL)));
                upgradeRecord.setBundleName(cursor.getString(cursor.getColumnIndex(QigsawVisitRecordDef.BUNDLE_NAME)));
                upgradeRecord.setVisitTime(cursor.getLong(cursor.getColumnIndex(QigsawVisitRecordDef.VISIT_TIME)));
                res.add(upgradeRecord);
            }
            return res;
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True when at least one row has this bundle name; false when none does, the cursor is null,
     * or an error occurs, with the cursor closed either way.
     */
    public boolean existsByBundleName(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, bundleName});
        }
        Cursor cursor = null;
        try {
            cursor = database.query(QigsawVisitRecordDef.TABLE_NAME, columns, QigsawVisitRecordDef.BUNDLE_NAME + "=?", new String[]{bundleName}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }
            return true;
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
