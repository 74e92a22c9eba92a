// Stand-in for the crash SDK's CrashApi (com.uc.crashsdk.export): header lines that a crash report
// would carry, cached lines, dump files, and custom logs. The stand-in sends no reports and catches
// no crashes; it keeps what it is given and writes each custom log, with its header and the cached
// lines it names, to the device log.
package com.uc.crashsdk.export;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashApi {
    private static final String TAG = "CrashApi";
    private static final CrashApi INSTANCE = new CrashApi();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final Map<String, Deque<String>> cachedInfos = new ConcurrentHashMap<>();
    private final Map<String, Integer> cachedCapacities = new ConcurrentHashMap<>();
    private final Map<String, DumpFileInfo> dumpFiles = new ConcurrentHashMap<>();
    private final Map<String, Integer> infoCallbacks = new ConcurrentHashMap<>();
    private final Map<Integer, String> threads = new ConcurrentHashMap<>();
    private volatile ICrashClient client;
    private volatile String appId;
    private volatile VersionInfo versionInfo;
    private volatile int disabledLogTypes;

    private CrashApi() {
    }

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public static CrashApi createInstanceEx(Context context, String appId, boolean debug, Bundle sessionInfo,
                                            ICrashClient client) {
        INSTANCE.appId = appId;
        INSTANCE.client = client;
        return INSTANCE;
    }

    public void updateVersionInfo(VersionInfo info) {
        versionInfo = info;
        if (info != null) {
            addHeaderInfo("version", info.mVersion);
            addHeaderInfo("sub_version", info.mSubVersion);
        }
    }

    public void updateCustomInfo(Bundle args) {
        if (args == null) {
            return;
        }
        for (String key : args.keySet()) {
            Object value = args.get(key);
            if (value != null) {
                addHeaderInfo(key, String.valueOf(value));
            }
        }
    }

    public void addHeaderInfo(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void registerInfoCallback(String category, int logType) {
        infoCallbacks.put(category, logType);
    }

    public int addDumpFile(DumpFileInfo info) {
        dumpFiles.put(info.mCategory, info);
        return dumpFiles.size();
    }

    public int createCachedInfo(String category, int capacity, int logType) {
        cachedCapacities.put(category, capacity);
        cachedInfos.putIfAbsent(category, new ArrayDeque<>());
        return capacity;
    }

    /**
     * Keeps the line under its category, dropping the oldest past the category's capacity; returns
     * the number of lines kept.
     */
    public int addCachedInfo(String category, String data) {
        Deque<String> lines = cachedInfos.computeIfAbsent(category, k -> new ArrayDeque<>());
        synchronized (lines) {
            lines.addLast(data);
            Integer capacity = cachedCapacities.get(category);
            while (capacity != null && capacity > 0 && lines.size() > capacity) {
                lines.removeFirst();
            }
            return lines.size();
        }
    }

    public void disableLog(int logType) {
        disabledLogTypes |= logType;
    }

    /** No upload server: null. */
    public String getCrashLogUploadUrl() {
        return null;
    }

    /** The stand-in records no exits, so the last one is always reported as 0, unknown. */
    public int getLastExitType() {
        return 0;
    }

    public void registerThread(int logType, String name) {
        threads.put(logType, name);
    }

    public boolean generateCustomLog(CustomLogInfo info) {
        if (info == null) {
            return false;
        }
        StringBuilder log = new StringBuilder();
        if (info.mAddHeader) {
            log.append("app ").append(appId).append(", headers ").append(headers).append('\n');
        }
        log.append(info.mData);
        if (info.mCachedInfos != null) {
            for (String category : info.mCachedInfos) {
                Deque<String> lines = cachedInfos.get(category);
                if (lines == null) {
                    continue;
                }
                synchronized (lines) {
                    log.append('\n').append(category).append('\n');
                    for (String line : lines) {
                        log.append(line).append('\n');
                    }
                }
            }
        }
        Log.i(TAG, "custom log " + info.mLogType + "\n" + log);
        return true;
    }
}
