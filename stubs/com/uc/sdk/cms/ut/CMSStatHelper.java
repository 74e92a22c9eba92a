// Stand-in for the remote configuration SDK's statistics (com.uc.sdk.cms.ut): the SDK reports
// the display and click of a configured placement to its server; here they go to the log.
package com.uc.sdk.cms.ut;

import android.util.Log;

import java.util.Map;

public class CMSStatHelper {
    private static final String TAG = "CMSStatHelper";

    public static void statDisplay(UTStatInfo info, Map<String, String> extra) {
        log("display", info, extra);
    }

    public static void statClick(UTStatInfo info, Map<String, String> extra) {
        log("click", info, extra);
    }

    /** A placement's display by its resource type alone (no item ids). */
    public static void statDisplay(String resType, Map<String, String> extra) {
        Log.d(TAG, "display " + resType + (extra == null ? "" : " " + extra));
    }

    public static void statClick(String resType, Map<String, String> extra) {
        Log.d(TAG, "click " + resType + (extra == null ? "" : " " + extra));
    }

    private static void log(String what, UTStatInfo info, Map<String, String> extra) {
        if (info == null) {
            return;
        }
        Log.d(TAG, what + " " + info.resCode + " data=" + info.dataId + " test=" + info.testId
                + " mid=" + info.mid + (extra == null ? "" : " " + extra));
    }
}
