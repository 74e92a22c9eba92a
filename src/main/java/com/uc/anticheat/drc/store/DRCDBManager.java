package com.uc.anticheat.drc.store;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.Global;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide holder of one DRCRecordController, created lazily through the holder class.
 */
public class DRCDBManager {

    private DRCRecordController mRecordController;

    private AtomicBoolean mInited = new AtomicBoolean(false);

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
        // Only the first close after an open acts; later closes do nothing. Opens are not counted,
        // so one close ends the controller for every caller holding it.
        if (mInited.getAndSet(false)) {
            mRecordController.close();
        }
    }

    public synchronized IDRCStore openRecordDatabase() {
        // Calls between an open and a close share one controller; the next open after a close
        // builds a new one.
        if (!mInited.getAndSet(true)) {
            mRecordController = new DRCRecordController(Global.getContext());
        }
        return mRecordController;
    }
}
