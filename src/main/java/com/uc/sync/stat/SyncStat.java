/*
 * Reports sync lifecycle events (start, success, failure) through the platform adapter's onEvent
 * hook under the "sync" category, passing the id and, for failures, the state, error code and
 * message as string key-value pairs.
 */
package com.uc.sync.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.adapter.PlatformParamsAdapter;

public class SyncStat {
    static {
        ReportUtil.addClassCallTime(1181499694);
    }

    public static void statSyncFail(int id, int state, int errorCode, String msg) {
        PlatformParamsAdapter.getInstance().onEvent("sync", "fail",
            "id", id + "",
            "state", state + "",
            "errorCode", errorCode + "",
            "msg", msg
        );
    }

    public static void statSyncStart(int id) {
        PlatformParamsAdapter.getInstance().onEvent("sync", "start",
            "id", id + ""
        );
    }

    public static void statSyncSuccess(int id) {
        PlatformParamsAdapter.getInstance().onEvent("sync", "success",
            "id", id + ""
        );
    }
}
