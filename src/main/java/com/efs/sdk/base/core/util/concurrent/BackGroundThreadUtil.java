/*
 * Starts two background-priority HandlerThreads when the class is first loaded, so callers can
 * build Handlers on their loopers. The shown code never quits either thread.
 */
package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;
import android.os.Process;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BackGroundThreadUtil {

    public static HandlerThread sHandlerThread;
    /**
     * Volatile, so a replacement assigned by another thread becomes visible to readers.
     */
    public static volatile HandlerThread sRecordLogCacheHandlerThread;
    static {
        ReportUtil.addClassCallTime(786224475);
        sHandlerThread = new HandlerThread("efs-base", Process.THREAD_PRIORITY_BACKGROUND);
        sHandlerThread.start();
        sRecordLogCacheHandlerThread = new HandlerThread("efs-base-record-log", Process.THREAD_PRIORITY_BACKGROUND);
        sRecordLogCacheHandlerThread.start();
    }
}
