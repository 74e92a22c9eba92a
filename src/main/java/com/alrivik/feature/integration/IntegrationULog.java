/*
 * Writes integration messages to ULog under a fixed tag, gated by a switch that CMSService reads
 * once and then caches. The switch defaults to "1", so logging stays on when no config is
 * delivered.
 */
package com.alrivik.feature.integration;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.BuildConfig;

public class IntegrationULog {

    public static final String TAG = "IntegrationManager";
    public static boolean sEnable = BuildConfig.ENABLE_LOGCAT;

    public static void logInfo(String msg) {
        if (sEnable) {
            String thread = Thread.currentThread().getName();
            StringBuilder sb = new StringBuilder();
            sb.append(TAG);
            sb.append(" ");
            sb.append(thread);
        }
        if (isUlogEnabled()) {
            ULog.i(TAG, msg);
        }
    }

    private static String cachedUlogEnable = "";

    public static boolean isUlogEnabled() {
        // The config is fetched only while the cache is empty; an empty result is fetched again on
        // the next call.
        if (TextUtils.isEmpty(cachedUlogEnable)) {
            cachedUlogEnable = CMSService.getInstance().getParamConfig("cms_integration_task_ulog_enable", "1");
        }
        // Any value other than exactly "1" turns ULog output off.
        return "1".equals(cachedUlogEnable);
    }
}
