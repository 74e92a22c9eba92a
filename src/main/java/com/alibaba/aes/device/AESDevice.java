/*
 * Builds a string map of device traits (OS name, locale, screen resolution, density and time zone
 * offset) and keeps the first successful result in a static field, so every later call returns
 * that same map. Calls without a context, or that fail, cache nothing and can be retried.
 */
package com.alibaba.aes.device;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AESDevice {
    private static final String TAG = "AESDevice";

    /**
     * Stays null until a build finishes without an outer exception. Once set, it is returned
     * whatever context is passed.
     */
    private static Map<String, String> s_deviceInfoMap = null;

    /**
     * Collects basic device information once and caches it for later calls.
     */
    public static synchronized Map<String, String> getDeviceInfo(Context context) {
        if (s_deviceInfoMap != null) {
            return s_deviceInfoMap;
        }

        if (context == null) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put(LogField.OS.toString(), "android");

            try {
                Configuration config = new Configuration();
                Settings.System.getConfiguration(context.getContentResolver(), config);
                if (config.locale != null) {
                    map.put(LogField.LANGUAGE.toString(), config.locale.toString());
                } else {
                    map.put(LogField.LANGUAGE.toString(), "Unknown");
                }

                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics);
                int height = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics);
                float dpi = displayMetrics.density;

                // The larger side goes first, so a 1080 by 1920 portrait screen and a 1920 by 1080
                // landscape one both record "1920×1080".
                if (height > width) {
                    map.put(LogField.SR.toString(), height + "×" + width);
                } else {
                    map.put(LogField.SR.toString(), width + "×" + height);
                }
                map.put(LogField.DPI.toString(), dpi + "");
            } catch (Exception e) {
                map.put(LogField.SR.toString(), "Unknown");
            }

            // Milliseconds are integer-divided to whole hours, negated, then scaled to minutes. At
            // UTC+8 the offset is 28800000 ms, which gives 8 hours and "-480".
            String offsetMinutes =
                    (-((TimeZone.getDefault().getOffset(new Date().getTime())) / 3600000) * 60) + "";

            map.put(LogField.TIMEZONE_OFFSET.toString(), offsetMinutes);
        } catch (Exception e) {
            // Returning here skips caching, so the next call rebuilds the map from scratch.
            return null;
        }

        s_deviceInfoMap = map;
        return s_deviceInfoMap;
    }
}
