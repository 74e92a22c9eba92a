/*
 * Gets sun.misc.Unsafe once, at class load, through its private theUnsafe field, and exposes raw
 * int reads that return the caller's default when that lookup failed.
 */
package com.taobao.monitor.performance.unsafe;

import android.annotation.TargetApi;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeAndroid {

    private static Unsafe unsafe;

    static {
        ReportUtil.addClassCallTime(1458495277);
        try {
            Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafeField.setAccessible(true);
            unsafe = (Unsafe) theUnsafeField.get(null);
        } catch (Exception e) {
            // Any exception leaves unsafe null, so every later getInt returns defaultValue.
            e.toString();
        }
    }

    /**
     * Reads at an offset relative to object.
     */
    public static int getInt(Object object, long address, int defaultValue) {
        return unsafe != null ? unsafe.getInt(object, address) : defaultValue;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static int getInt(long address, int defaultValue) {
        // Reads an absolute native address with no bounds check.
        return unsafe != null ? unsafe.getInt(address) : defaultValue;
    }

}
