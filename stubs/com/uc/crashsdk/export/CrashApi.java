// Stand-in for the crash SDK's CrashApi (com.uc.crashsdk.export): header lines that a crash report
// would carry. The stand-in sends no reports; it keeps the headers.
package com.uc.crashsdk.export;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashApi {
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
}
