package com.taobao.pha.core.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Failure reports of the PHA container: the point that failed, its details, an error type and a
 * message. No monitor server is configured, so a report goes to the log.
 */
public class MonitorController {
    private static final String TAG = "PHAMonitor";

    public static void reportFail(String point, JSONObject args, String errorType, String errorMsg) {
        Log.w(TAG, point + " " + errorType + ": " + errorMsg + " " + (args == null ? "{}" : args.toJSONString()));
    }
}
