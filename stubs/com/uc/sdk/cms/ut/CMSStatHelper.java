// Stand-in for the remote configuration SDK's statistics (com.uc.sdk.cms.ut): the SDK reports the
// display and click of a configured resource to its server; here they are counted by resource type
// (or config) and logged. Nothing is reported anywhere.
package com.uc.sdk.cms.ut;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CMSStatHelper {
    private static final String TAG = "CMSStatHelper";
    private static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    public static void statDisplay(String resType, Map<String, String> extras) {
        count("display/" + resType);
    }

    public static void statClick(String resType, Map<String, String> extras) {
        count("click/" + resType);
    }

    public static void statDisplay(UTStatInfo info, Map<String, String> extra) {
        log("display", info, extra);
    }

    public static void statClick(UTStatInfo info, Map<String, String> extra) {
        log("click", info, extra);
    }

    /** A configured resource's display and click, by its config and delivered data (counted by the config). */
    public static void statDisplay(String resCode, com.uc.sdk.cms.data.CMSMultiData<?> data, Map<String, String> extras) {
        count("display/" + resCode);
    }

    public static void statClick(String resCode, com.uc.sdk.cms.data.CMSMultiData<?> data, Map<String, String> extras) {
        count("click/" + resCode);
    }

    private static void count(String key) {
        COUNTS.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
    }

    private static void log(String what, UTStatInfo info, Map<String, String> extra) {
        if (info == null) {
            return;
        }
        count(what + "/" + info.resCode);
        Log.d(TAG, what + " " + info.resCode + " data=" + info.dataId + " test=" + info.testId
                + " mid=" + info.mid + (extra == null ? "" : " " + extra));
    }
}
