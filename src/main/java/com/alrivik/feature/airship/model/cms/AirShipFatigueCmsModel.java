/*
 * Decides whether the airship should show under a fatigue policy, using the
 * "airship_fatigue_config" CMS entry and counters kept in shared preferences. shouldShow combines
 * an end-days window, measured from the build timestamp, with a shown-count quota.
 * resetDailyCountIfNewDay clears that count when the stored last show time falls on an earlier
 * day. Callers must record a showing themselves through incrementShownCount, incrementDailyCount
 * and setLastShowTime. The other getters expose the scene, container type and links, each
 * re-reading the CMS entry.
 */
package com.alrivik.feature.airship.model.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AirShipFatigueCmsModel {
    /**
     * Any quota_day or end_days at or above this value turns that check off, so the check always
     * passes.
     */
    private static final int UNLIMITED_DAYS = 30000;
    /**
     * Preference keys under which the shown count, last show time and daily count are stored.
     */
    private static final String SHOWN_COUNT_KEY = "ADACD2D28A786F0C";
    private static final String LAST_SHOW_TIME_KEY = "C98595B0BB953F60";
    private static final String DAILY_COUNT_KEY = "A21B5399EE37E933";

    public static boolean isModeSwitchOn() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return cmsData.mode_switch;
        }
        return false;
    }

    public static boolean isNormalScene() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return "normal".equals(cmsData.scene_switch);
        }
        return false;
    }

    public static boolean isNovelScene() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return "novel".equals(cmsData.scene_switch);
        }
        return false;
    }

    public static boolean isCartoonScene() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return "cartoon".equals(cmsData.scene_switch);
        }
        return false;
    }

    private static AirShipFatigueCmsData getCmsData() {
        CMSData cmsData = CMSService.getInstance().getDataConfig("airship_fatigue_config", AirShipFatigueCmsData.class);
        if (cmsData == null || cmsData.getBizDataList() == null || cmsData.getBizDataList().size() == 0) {
            return null;
        }
        return (AirShipFatigueCmsData) cmsData.getBizDataList().get(0);
    }

    /**
     * Passes while the stored shown count is below quota_day. For example, with quota_day 3 it
     * passes at counts 0 to 2 and fails at 3.
     */
    private static boolean isWithinQuota() {
        AirShipFatigueCmsData cmsData = getCmsData();

        if (cmsData.quota_day >= UNLIMITED_DAYS) {
            return true;
        }

        int count = SharedPreferencesUtil.getInt(SHOWN_COUNT_KEY, 0);
        return count < cmsData.quota_day;
    }

    /**
     * Passes only when the build timestamp parses as milliseconds and fewer than end_days days
     * have passed since it. An empty or unparseable timestamp returns false.
     */
    private static boolean isWithinEndDays() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData.end_days >= UNLIMITED_DAYS) {
            return true;
        }
        String packTime = VersionHelper.getBuildTimestamp();
        try {
            if (!TextUtils.isEmpty(packTime)) {
                long installTime = Long.parseLong(packTime);
                long now = System.currentTimeMillis();
                // The cast to long comes before the multiplication. 30 days is 2,592,000,000 ms,
                // which is past the int maximum of 2,147,483,647, so int arithmetic would wrap.
                if (now - installTime < (long) cmsData.end_days * 24 * 60 * 60 * 1000) {
                    return true;
                }
            }
        } catch (Exception ec) {
        }
        return false;
    }

    public static void incrementShownCount() {
        int count = SharedPreferencesUtil.getInt(SHOWN_COUNT_KEY, 0);
        SharedPreferencesUtil.putInt(SHOWN_COUNT_KEY, count + 1);
    }

    /**
     * Returns true outside the end-days window. Inside it, the method first clears a stale count
     * and then returns true only once the shown count has reached quota_day.
     */
    public static boolean shouldShow() {
        if (!isWithinEndDays()) {
            return true;
        }
        resetDailyCountIfNewDay();

        if (isWithinQuota()) {
            return false;
        } else {
            return true;
        }
    }

    public static long getLastShowTime() {
        return SharedPreferencesUtil.getLong(LAST_SHOW_TIME_KEY, 0L);
    }

    public static int getDailyCount() {
        return SharedPreferencesUtil.getInt(DAILY_COUNT_KEY, 0);
    }

    public static void incrementDailyCount() {
        int count = SharedPreferencesUtil.getInt(DAILY_COUNT_KEY, 0);
        SharedPreferencesUtil.putInt(DAILY_COUNT_KEY, count + 1);
    }

    /**
     * Falls back to "airship" only when there is no entry; a present entry with no container_type
     * yields null.
     */
    public static String getContainerType() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return cmsData.container_type;
        }
        return "airship";
    }

    public static String getAirshipLink() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null && !TextUtils.isEmpty(cmsData.airship_link)) {
            return cmsData.airship_link;
        }
        return "";
    }

    /**
     * A duplicate interval keeps the last item's link. The result is re-sorted into a TreeMap so
     * iteration runs in ascending interval order. No data leaves an empty HashMap.
     */
    public static Map<Integer, String> getIntervalLinks() {
        Map<Integer, String> intervalLinks = new HashMap<>();
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null && cmsData.slide_items != null) {
            for (AirShipFatigueCmsData.SlideItem slideItem : cmsData.slide_items) {
                intervalLinks.put(slideItem.interval, slideItem.airship_link);
            }
            if (intervalLinks.size() > 0) {
                intervalLinks = sortByInterval(intervalLinks);
            }
        }
        return intervalLinks;
    }

    private static Map<Integer, String> sortByInterval(Map<Integer, String> map) {
        if (map == null || map.isEmpty()) {
            return new HashMap<>();
        }
        Map<Integer, String> sortedMap = new TreeMap<>((o1, o2) -> compareIntegers(o1, o2));
        sortedMap.putAll(map);
        return sortedMap;
    }

    private static int compareIntegers(Integer a, Integer b) {
        return a.intValue() - b.intValue();
    }

    /**
     * Compares the last show time and now as yyyyMMdd integers, whose digit order makes numeric
     * order match calendar order. It clears the shown count that isWithinQuota reads when the day
     * has changed or no show time was ever stored. The daily count key is left as it is.
     */
    private static void resetDailyCountIfNewDay() {
        // 上次展示时间
        long lastTime = getLastShowTime();
        if (lastTime != 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String d1 = simpleDateFormat.format(new Date(lastTime));
            String d2 = simpleDateFormat.format(new Date()); // 此时时间
            if (TextUtils.isEmpty(d1) || TextUtils.isEmpty(d2)) {
                return;
            }
            if (Integer.valueOf(d1) < Integer.valueOf(d2)) { // 新的一天
                SharedPreferencesUtil.putInt(SHOWN_COUNT_KEY, 0);
            }
        }
        // 从来没展示过，重置日次数
        if (lastTime == 0) {
            SharedPreferencesUtil.putInt(SHOWN_COUNT_KEY, 0);
        }
    }

    public static void setLastShowTime(long timeStamp) {
        SharedPreferencesUtil.putLong(LAST_SHOW_TIME_KEY, timeStamp);
    }

    /**
     * True only when a non-empty link exists and AirShipUtils.shouldOpenAsAirShip accepts it.
     */
    public static boolean isAirshipLinkValid() {
        AirShipFatigueCmsData cmsData = getCmsData();
        if (cmsData != null && !TextUtils.isEmpty(cmsData.airship_link)) {
            return AirShipUtils.shouldOpenAsAirShip(cmsData.airship_link);
        }
        return false;
    }
}
