/*
 * Reads the "sanxia_network_traffic" CMS config and turns it into traffic-scheduling settings. The
 * fetch method returns the first business data entry or null. The other helpers accept that
 * possibly-null result and fall back to fixed defaults, so callers can pass it straight through.
 */
package com.alrivik.sanxia.cms;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.uc.sanxia.TrafficPriorityDuration;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;

public class SanXiaCmsModel {

    @Nullable
    public static SanXiaCmsData fetchCmsData() {
        CMSData dataConfig = CMSService.getInstance().getDataConfig("sanxia_network_traffic", SanXiaCmsData.class);
        // A missing config, a null list and an empty list all give null.
        if (dataConfig == null || dataConfig.getBizDataList() == null || dataConfig.getBizDataList().size() == 0) {
            return null;
        }
        return (SanXiaCmsData) dataConfig.getBizDataList().get(0);
    }

    public static boolean isNtSwitchOn(@Nullable SanXiaCmsData sanXiaCmsData) {
        // With no config the switch counts as on.
        return sanXiaCmsData == null || sanXiaCmsData.nt_switch;
    }

    public static long getMaxScheduleDuration(@Nullable SanXiaCmsData sanXiaCmsData) {
        if (sanXiaCmsData != null) {
            return sanXiaCmsData.max_schedule_duration;
        }
        // Without config the maximum schedule duration falls back to 5000.
        return 5000L;
    }

    public static TrafficPriorityDuration getPriorityDurations(@Nullable SanXiaCmsData sanXiaCmsData) {
        // These defaults (10, 20, 30) survive unless the CMS string holds exactly three integers.
        int duration1 = 10;
        int duration2 = 20;
        int duration3 = 30;
        if (sanXiaCmsData != null && !TextUtils.isEmpty(sanXiaCmsData.priority_durations)) {
            // For example "5|15|25" gives 5, 15, 25, while "5|15" gives length 2 and keeps the
            // defaults. Java's split drops trailing empty strings, so "5|15|" is also length 2.
            String[] split = sanXiaCmsData.priority_durations.split("\\|");
            if (split != null && split.length == 3) {
                try {
                    // Only apply the values when all three parse successfully
                    int parsed1 = Integer.parseInt(split[0]);
                    int parsed2 = Integer.parseInt(split[1]);
                    // The third value can be assigned directly: if it fails to parse, the
                    // assignment never happens.
                    duration3 = Integer.parseInt(split[2]);
                    duration1 = parsed1;
                    duration2 = parsed2;
                } catch (Exception ignored) {
                }
            }
        }
        return new TrafficPriorityDuration(duration1, duration2, duration3);
    }
}
