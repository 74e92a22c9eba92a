/*
 * Holds an application-wide singleton that records the application context and exposes device
 * attributes as lazily filled strings. Each getter reads the shared map from AESDevice using the
 * stored context and copies one entry into its own field, so init must run first for any value to
 * appear.
 */
package com.alibaba.aes.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class Variables {
    private static final String TAG = "Variables";

    public static final Variables s_instance = new Variables();

    /**
     * Volatile so that isInit sees the flag without locking. Only init, which is synchronized,
     * sets it.
     */
    private volatile boolean bInit = false;

    private Context mContext = null;

    private String os = "";
    private String sr = "";
    private String dpi = "";
    private String language = "";
    private String timeZoneOffset = "";

    public boolean isInit() {
        return bInit;
    }

    public static Variables getInstance() {
        return s_instance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The context is replaced on every call, even when bInit is already true. The flag only
     * records that a non-null context was seen once.
     */
    public synchronized void init(Application application) {
        mContext = application.getApplicationContext();
        if (mContext == null) {
            return;
        }

        if (bInit) {
            return;
        }

        bInit = true;
    }

    public String getOS() {
        // An empty or null field means not fetched yet. Before init the context is null, so
        // getDeviceInfo returns null, the empty string is returned, and the lookup repeats on the
        // next call.
        if (TextUtils.isEmpty(os)) {
            Map<String, String> map = AESDevice.getDeviceInfo(getContext());
            if (map != null)
                os = map.get(LogField.OS.toString());
        }

        return os;
    }

    public String getSR() {
        if (TextUtils.isEmpty(sr)) {
            Map<String, String> map = AESDevice.getDeviceInfo(getContext());
            if (map != null)
                sr = map.get(LogField.SR.toString());
        }

        return sr;
    }

    public String getDPI() {
        if (TextUtils.isEmpty(dpi)) {
            Map<String, String> map = AESDevice.getDeviceInfo(getContext());
            // If the map lacks the key, as DPI does after a failed screen query, the field becomes
            // null and is fetched again next time.
            if (map != null)
                dpi = map.get(LogField.DPI.toString());
        }

        return dpi;
    }

    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            Map<String, String> map = AESDevice.getDeviceInfo(getContext());
            if (map != null)
                language = map.get(LogField.LANGUAGE.toString());
        }

        return language;
    }

    public String getTimeZoneOffset() {
        if (TextUtils.isEmpty(timeZoneOffset)) {
            Map<String, String> map = AESDevice.getDeviceInfo(getContext());
            if (map != null)
                timeZoneOffset = map.get(LogField.TIMEZONE_OFFSET.toString());
        }

        return timeZoneOffset;
    }
}
