/*
 * Gates info logging to ULog behind the CMS switch under ULOG_ENABLE_KEY, passing true as the
 * fallback to the lookup, so logging stays on unless CMS turns it off.
 */
package com.alrivik.feature.lowactivity;

import com.uc.sdk.ulog.ULog;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * 低活动日志打印封装
 */
public class LowActivityLogUtil {

    private static final String ULOG_ENABLE_KEY = "cms_low_activity_ulog_enable";
    private static final String TAG = "LowActivityLogUtil";

    public static void logPlain(String desc) {
    }

    public static void logInfo(String desc) {
        if (CMSServiceUtil.getBoolean(ULOG_ENABLE_KEY, true)) {
            ULog.i(TAG, desc);
        }
    }
}
