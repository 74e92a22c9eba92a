/*
 * Checks whether a download's cost time in milliseconds is under a threshold configured in minutes
 * (default 3, so 180000 ms); a negative cost time never counts as below it.
 */
package com.alrivik.feature.downloadpage.normaldownload.utils;

import com.alrivik.services.cms.CMSServiceUtil;

public class HighSpeedDownloadHelper {
    public static boolean isBelowCostTimeThreshold(long costTime) {
        if (costTime < 0) {
            return false;
        }
        return costTime < getCostTimeShowThreshold();
    }

    private static long getCostTimeShowThreshold() {
        return CMSServiceUtil.getIntConfig("cms_dl_cost_time_show_threshold", 3) * 60_000L;
    }
}
