/*
 * Writes personalised doodle logs through ULog, gated by a switch read from CMS. The switch is
 * fetched the first time a log call needs it and is cached in a static field. The value "1"
 * enables logging, and "1" is also the default when CMS has no value. Tagged logs use the shared
 * tag joined to the caller's tag with an underscore.
 */
package com.alrivik.feature.personalise.ulog;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.BuildConfig;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * Personalized Doodle Ulog Helper
 */

public class DoodleULog {
    public static final String ANIM_TAG = "AnimDoodle";
    private static final String logTag = "DoodleULog";

    private static final boolean logEnabled = BuildConfig.ENABLE_LOGCAT;

    // 为空时从CMS读取，默认打开
    private static String cmsEnableValue = "";

    /**
     * 记录个性化涂鸦日志（通过ULog组件）
     *
     * @param value 日志
     */
    public static void logInfo(String value) {
        if (isEnabled()) {
            ULog.i(logTag, value);
        }
    }

    /**
     * 记录个性化涂鸦日志（通过ULog组件）
     *
     * @param tag   日志tag
     * @param value 日志
     */
    public static void logInfoWithTag(String tag, String value) {
        if (logEnabled) {
            String i = "" + tag + ":" + value;
        }
        if (isEnabled()) {
            ULog.i(logTag + "_" + tag, value);
        }
    }

    /**
     * CMS is queried again on each call while the cached value is empty. Once a non-empty value is
     * cached it is not refreshed, so a later CMS change takes effect only in a new process.
     */
    private static boolean isEnabled() {
        if (TextUtils.isEmpty(cmsEnableValue)) {
            cmsEnableValue = CMSServiceUtil.getConfigValue("cms_doodle_ulog_enable", "1");
        }
        return "1".equals(cmsEnableValue);
    }

}
