package com.alrivik.business.crashsdk;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomLogInfo;

/**
 * The browser's use of the crash SDK.
 */
public class CrashSDKWrapper {
    /** Hands a custom log to the crash SDK; false where it took none. */
    public static boolean uploadCustomLog(CustomLogInfo info) {
        CrashApi api = CrashApi.getInstance();
        return api != null && info != null && api.generateCustomLog(info);
    }
}
