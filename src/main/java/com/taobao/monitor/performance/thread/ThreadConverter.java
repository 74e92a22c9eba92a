/*
 * Finds the native thread id of a Java Thread in two steps: it reads the Thread's private
 * nativePeer pointer by reflection, then reads a 32-bit int at an SDK-dependent offset from that
 * pointer through UnsafeAndroid.
 */
package com.taobao.monitor.performance.thread;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.performance.cpu.PerfLog;
import com.taobao.monitor.performance.unsafe.UnsafeAndroid;

import java.lang.reflect.Field;

/**
 * Thread转换器
 */
public class ThreadConverter {

    private static final Field NATIVE_PEER_FIELD;

    static {
        ReportUtil.addClassCallTime(393443803);
        Field field = null;
        try {
            // The reflective lookup runs once, at class load; if the field is absent,
            // NATIVE_PEER_FIELD stays null.
            field = Thread.class.getDeclaredField("nativePeer");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // NOOP
        }
        NATIVE_PEER_FIELD = field;
    }

    public static long getNativePeer(Thread thread) {
        try {
            return (Long) NATIVE_PEER_FIELD.get(thread);
        } catch (IllegalAccessException e) {
            // NOOP
        }
        return -1;
    }

    public static int getNativeTid(Thread thread) {
        try {
            long nativePeer = getNativePeer(thread);
            // A zero or negative peer is never dereferenced; any Throwable from the lookup or the
            // read is logged, and the method returns -1.
            if (nativePeer > 0) {
                return UnsafeAndroid.getInt(nativePeer + getOffsetOf_tls_32bit_sized_values(), -1);
            }
        } catch (Throwable e) {
            PerfLog.log("ThreadConverter", e.toString());
        }
        return -1;
    }

    private static int getOffsetOf_tls_32bit_sized_values() {
        // API 31/32 上偏移为12，其他版本为16
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == Build.VERSION_CODES.S || sdkInt == Build.VERSION_CODES.S_V2) {
            return 12;
        }
        return 16;
    }
}
