package com.uc.compass.cache;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;

/**
 * Settings for PageSnapshotCache
 */
public class PageSnapshotCacheSettings {
    /**
     * Values come from the "cps_ss_cfg" setting, once at class load and again on each change. The
     * fields are volatile but are written one at a time, so a reader may see a mix of old and new
     * values.
     */
    private static final String TAG = "PageSnapshotCacheSettings";

    // Constants
    public static final int DEFAULT_ENABLED = 1;
    public static final int DEFAULT_MAX_CACHE_ENTRIES = 50;
    public static final int DEFAULT_MAX_DATA_SIZE_KB = 512;
    public static final int DEFAULT_MAX_AGE_SECONDS = 432000; // 5 days (default if not configured)
    public static final int DEFAULT_CLEANUP_INTERVAL_SECONDS = 900; // 15 minutes (default if not configured)

    // Dynamic configuration values
    private static volatile int sEnabled = DEFAULT_ENABLED;
    private static volatile int sMaxCacheEntries = DEFAULT_MAX_CACHE_ENTRIES;
    private static volatile int sMaxDataSizeKb = DEFAULT_MAX_DATA_SIZE_KB;
    public static volatile int sMaxAgeSeconds = DEFAULT_MAX_AGE_SECONDS;
    private static volatile int sCleanupIntervalSeconds = DEFAULT_CLEANUP_INTERVAL_SECONDS;

    // Settings listener
    private static final Settings.IListener sSettingsListener = (key, oldValue, newValue) -> {
        if ("cps_ss_cfg".equals(key)) {
            updateConfig(newValue);
        }
    };

    static {
        ReportUtil.addClassCallTime(873482933);

        // Register settings listener
        Settings.getInstance().addListener(sSettingsListener);

        // Load initial config
        String initialConfig = Settings.getInstance().getString("cps_ss_cfg");
        // An empty initial config leaves the defaults as they are.
        if (!TextUtils.isEmpty(initialConfig)) {
            updateConfig(initialConfig);
        }
    }

    /**
     * Calling this forces the static block to run, which registers the listener and loads the
     * current config.
     */
    public static void init() {
        // This method is called to trigger static initialization
    }

    /**
     * Check if page snapshot cache is enabled
     */
    public static boolean isEnabled() {
        // Any value other than 1, such as 0 or 2, disables the cache.
        return sEnabled == 1;
    }

    /**
     * Get maximum number of cache entries
     */
    public static int getMaxCacheEntries() {
        return sMaxCacheEntries;
    }

    /**
     * Get maximum data size per entry in Bytes
     */
    public static int getMaxDataSizeBytes() {
        // For example, 512 KB gives 524288 bytes.
        return sMaxDataSizeKb * 1024;
    }

    /**
     * Get maximum age of cached data in seconds
     */
    public static int getMaxAgeSeconds() {
        return sMaxAgeSeconds;
    }

    /**
     * Get cleanup interval in seconds
     */
    public static int getCleanupIntervalSeconds() {
        return sCleanupIntervalSeconds;
    }

    /**
     * Parse integer value, falling back to the default if it is not a number
     */
    private static int parseInteger(String value, int defaultValue) {
        try {
            // Trimming allows spaces after commas, as in "1, 50, 512, 432000, 900".
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Only the bad field falls back to its default; the other fields of the same string
            // still apply.
            Log.w(TAG, "Invalid integer value: " + value + ", using default: " + defaultValue);
            return defaultValue;
        }
    }

    /**
     * Reset to default values
     */
    private static void resetToDefault() {
        sEnabled = DEFAULT_ENABLED;
        sMaxCacheEntries = DEFAULT_MAX_CACHE_ENTRIES;
        sMaxDataSizeKb = DEFAULT_MAX_DATA_SIZE_KB;
        sMaxAgeSeconds = DEFAULT_MAX_AGE_SECONDS;
        sCleanupIntervalSeconds = DEFAULT_CLEANUP_INTERVAL_SECONDS;
    }

    /**
     * Update configuration from string value
     * Format: "enabled,maxCacheEntries,maxDataSizeKb,maxAgeSeconds,cleanupIntervalSeconds"
     */
    public static void updateConfig(final String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            Log.w(TAG, "Config is empty, using default values");
            resetToDefault();
            return;
        }

        try {
            // split drops trailing empty strings, so "1,50,512,432000," yields 4 parts and is
            // rejected.
            String[] parts = configStr.split(",");

            if (parts.length != 5) {
                Log.w(TAG, "Invalid config format, using default values. Expected 5 parts, got " + parts.length);
                resetToDefault();
                return;
            }

            // Parse values directly and save immediately
            sEnabled = parseInteger(parts[0], DEFAULT_ENABLED);
            // Zero or negative values become 1. Max age alone may be 0, and negative ages become
            // 0.
            sMaxCacheEntries = Math.max(1, parseInteger(parts[1], DEFAULT_MAX_CACHE_ENTRIES));
            sMaxDataSizeKb = Math.max(1, parseInteger(parts[2], DEFAULT_MAX_DATA_SIZE_KB));
            sMaxAgeSeconds = Math.max(0, parseInteger(parts[3], DEFAULT_MAX_AGE_SECONDS)); // Allow 0
            sCleanupIntervalSeconds = Math.max(1, parseInteger(parts[4], DEFAULT_CLEANUP_INTERVAL_SECONDS));

        } catch (Exception e) {
            Log.e(TAG, "Error parsing config, using default values: " + configStr, e);
            resetToDefault();
        }
    }

    /**
     * Get current configuration as string
     */
    public static String getCurrentConfigString() {
        // Output uses the same comma format that updateConfig accepts.
        return sEnabled + "," + sMaxCacheEntries + "," + sMaxDataSizeKb + "," +
                sMaxAgeSeconds + "," + sCleanupIntervalSeconds;
    }
}
