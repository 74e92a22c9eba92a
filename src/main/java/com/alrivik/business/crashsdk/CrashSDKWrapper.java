package com.alrivik.business.crashsdk;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomLogInfo;

/**
 * The browser's use of the crash SDK.
 */
public class CrashSDKWrapper {
    /** Adds a key and value to the header of the crash logs written from now on. */
    public static void putCustomInfo(String key, String value) {
        CrashApi api = CrashApi.getInstance();
        if (api != null) {
            api.addHeaderInfo(key, value);
        }
    }

    /** Hands a custom log to the crash SDK; false where it took none. */
    public static boolean uploadCustomLog(CustomLogInfo info) {
        CrashApi api = CrashApi.getInstance();
        return api != null && info != null && api.generateCustomLog(info);
    }
}
