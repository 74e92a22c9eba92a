/*
 * Shares one writable SQLite handle for the scan database by counting its current holders.
 * acquireDatabase builds the LFSScanDatabase helper on first use, opens the database when the
 * count is zero and increments the count. release decrements the count and closes the handle at
 * zero. Both methods are synchronized on the single instance, so each acquire must be matched by
 * exactly one release.
 */
package com.alrivik.feature.clouddrive.localfile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class LFSScanDBManager {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1921254083);
    }

    /**
     * INSTANCE is built only when this nested class is first used, and the JVM makes that
     * thread-safe without locking.
     */
    private static class ManagerInstanceHolder {
        static {
            ReportUtil.addClassCallTime(2096776595);
        }

        private static final LFSScanDBManager INSTANCE = new LFSScanDBManager();

        static LFSScanDBManager getInstance() {
            return INSTANCE;
        }
    }

    static LFSScanDBManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LFSScanDBManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return ManagerInstanceHolder.getInstance();
    }

    /**
     * Built from the first Context passed to acquireDatabase; contexts passed in later calls are
     * ignored.
     */
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;
    // Number of callers currently holding the opened database
    private AtomicInteger refCount = new AtomicInteger();

    private LFSScanDBManager() {
    }

    synchronized void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The handle closes only at zero, so it stays open while another caller still holds it.
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    synchronized SQLiteDatabase acquireDatabase(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SQLiteDatabase) surgeon.surgeon$dispatch("2", new Object[]{this, context});
        }
        if (dbHelper == null) {
            dbHelper = new LFSScanDatabase(context);
        }
        // Reopens through the helper after a release closed it; while the count is above zero, the
        // existing handle is shared.
        if (refCount.get() == 0) {
            database = dbHelper.getWritableDatabase();
        }
        refCount.incrementAndGet();
        return database;
    }
}
