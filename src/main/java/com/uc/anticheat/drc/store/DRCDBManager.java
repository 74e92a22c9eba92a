/*
 * Shares one DRCRecordController across callers, creating it on the first open and closing it when
 * the open count returns to zero. Both methods are synchronized on the singleton, so the count and
 * the controller change together.
 */
package com.uc.anticheat.drc.store;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.Global;

import java.util.concurrent.atomic.AtomicBoolean;

public class DRCDBManager {

    private DRCRecordController mRecordController;

    private AtomicBoolean mInited = new AtomicBoolean(false);

    /**
     * Opens not yet matched by a close; for example, two opens and one close leave 1 and keep the
     * controller open.
     */
    private int mOpenCount = 0;

    static {
        ReportUtil.addClassCallTime(638527891);
    }

    private DRCDBManager() {}

    public static DRCDBManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1979509145);
        }

        private static final DRCDBManager INSTANCE = new DRCDBManager();
    }

    public synchronized void closeRecordDatabaseSafely() {
        // Opens are counted; the controller is closed only when the last open is matched by a close.
        // Closes beyond the open count do nothing.
        if (mOpenCount > 0 && --mOpenCount == 0 && mInited.getAndSet(false)) {
            mRecordController.close();
        }
    }

    public synchronized IDRCStore openRecordDatabase() {
        mOpenCount++;
        // After the last close resets mInited, the next open builds a fresh controller instead of
        // reusing the closed one.
        if (!mInited.getAndSet(true)) {
            mRecordController = new DRCRecordController(Global.getContext());
        }
        return mRecordController;
    }
}
