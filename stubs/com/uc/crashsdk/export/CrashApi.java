// Stand-in for the crash SDK's CrashApi (com.uc.crashsdk.export): header lines that a crash report
// would carry, and custom logs. The stand-in sends no reports; it keeps the headers and writes each
// custom log to the device log.
package com.uc.crashsdk.export;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashApi {
    private static final String TAG = "CrashApi";
    private static final CrashApi INSTANCE = new CrashApi();
    private final Map<String, String> headers = new ConcurrentHashMap<>();

    private CrashApi() {
    }

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public void addHeaderInfo(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public boolean generateCustomLog(CustomLogInfo info) {
        if (info == null) {
            return false;
        }
        Log.i(TAG, "custom log " + info.mLogType + ", headers " + headers + "\n" + info.mData);
        return true;
    }
}
