/*
 * Base store for statistics: string values and time marks, held in concurrent maps and sent
 * through the IStatHandler module. Subclasses fill the maps through record and mark and pass the
 * result to the static upload method.
 */
package com.uc.compass.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.TimeUtil;
import com.uc.compass.export.module.IStatHandler;
import com.uc.compass.service.ModuleServices;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatsData {
    protected static final String TAG = "StatsData";

    protected Map<String, String> mValues = new ConcurrentHashMap<>();
    protected Map<Integer, TimeUtil.Time> mTimes = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(94844253);
    }

    public Map<String, String> getValues() {
        return mValues;
    }

    public Map<Integer, TimeUtil.Time> getTimes() {
        return mTimes;
    }

    public void mark(int key) {
        // A second mark with the same key replaces the earlier time.
        mTimes.put(key, new TimeUtil.Time());
    }

    public void record(int key, String value) {
        record(String.valueOf(key), value);
    }

    public void record(int key, int value) {
        record(String.valueOf(key), String.valueOf(value));
    }

    public void record(int key, long value) {
        record(String.valueOf(key), String.valueOf(value));
    }

    public void record(String key, String value) {
        // Null keys or values are skipped, since a ConcurrentHashMap rejects null.
        if (key != null && value != null)
            mValues.put(key, value);
    }

    public void record(String key, int value) {
        record(key, String.valueOf(value));
    }

    public void record(String key, long value) {
        record(key, String.valueOf(value));
    }

    private static final String URL = "url";
    private static final int MAX_URL_LENGTH = 1024;

    /**
     * Logs the data, cuts a "url" entry longer than 1024 characters down to its first 1024,
     * changing the caller's map in place, and then hands it to the handler with "u4" as the first
     * argument. If no handler is registered, nothing is sent, but the log line is still written.
     */
    public static void upload(final String key, Map<String, String> data) {
        Log.e(TAG, "upload key:" + key + ", data:" + data);
        final IStatHandler handler = ModuleServices.get(IStatHandler.class);
        if (data != null) {
            // 截断过长的 url
            String l = data.get(URL);
            if (!TextUtils.isEmpty(l) && l.length() > MAX_URL_LENGTH) {
                data.put(URL, l.substring(0, MAX_URL_LENGTH));
            }
        }
        if (handler != null) {
            handler.commit("u4", key, data);
        }
    }
}
