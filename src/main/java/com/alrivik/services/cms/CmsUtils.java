package com.alrivik.services.cms;

import com.ucweb.common.util.collection.Predicate;
import com.ucweb.common.util.thread.ThreadManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Helpers of the CMS models: the callback that hands a model's data to its caller, picking the first
 * entry that a rule takes, the clock that data validity is checked against, and the UTF-8 text of a
 * CMS record's byte fields.
 */
public final class CmsUtils {
    private CmsUtils() {
    }

    /** Receives a CMS model's data; code 0 is success. */
    public interface IDataCallBack<T> {
        void onResult(int code, T data);
    }

    /** The first entry, in list order, that the rule takes; null when none does. */
    public static <T> T findFirst(List<T> list, Predicate<T> rule) {
        if (list == null || rule == null) {
            return null;
        }
        for (T item : list) {
            if (item != null && rule.evaluate(item)) {
                return item;
            }
        }
        return null;
    }

    /** Hands the result to the callback on the main thread (at once when already there). */
    public static <T> void notifyResult(IDataCallBack<T> callBack, int code, T data) {
        if (callBack == null) {
            return;
        }
        ThreadManager.runOnMainThread(() -> callBack.onResult(code, data));
    }

    /** The current time in milliseconds, which CMS start and end times are compared with. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
