/*
 * Decides whether a home-page operation entry may be shown, based on a CMS record's time window
 * and its show/click limits, and records shows and clicks as per-key fatigue counters. Counters
 * are cached in an in-memory map keyed by the caller's key and persisted as JSON in process-safe
 * shared preferences under the same sp/key pair. canEnter lazily loads stored data on first use,
 * and recordShow starts fresh counters whenever the taskId changes. Click recording only updates
 * an entry already in the map, so a show or a canEnter load must come first. Every method that
 * touches the map is synchronized on the instance.
 */
package com.alrivik.feature.homepage.operation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.utils.SystemUtil;
import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public class HomeOperationCommonHandler {

    private final String logTag;
    /**
     * Cache of fatigue records by preference key; entries are mutated in place and then written
     * back as a whole.
     */
    private final HashMap<String, HomeOperationCommonFatigueData> fatigueDataMap = new HashMap<>();

    public HomeOperationCommonHandler(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Days are compared as formatted date strings, using the default locale and time zone.
     */
    private String getToday() {
        return DateFormat.getDateInstance().format(new Date());
    }

    /**
     * Returns null both when nothing is stored and when the JSON cannot be parsed, and canEnter
     * treats either case as a first visit.
     */
    private HomeOperationCommonFatigueData loadFatigueData(String sp, String key) {
        String fatigueDataJsonStr = ProcessSafeSPUtil.getString(ContextManager.getContext(), sp, key, "");
        if (TextUtils.isEmpty(fatigueDataJsonStr)) return null;
        HomeOperationCommonFatigueData fatigueData = null;
        try {
            fatigueData = JSON.parseObject(fatigueDataJsonStr, HomeOperationCommonFatigueData.class);
        } catch (Exception e) {
            // malformed stored data is treated as missing
        }
        return fatigueData;
    }

    /**
     * 判断入口是否可见
     */
    public synchronized boolean canEnter(HomeOperationCommonCMSData cmsData, String sp, String key) {
        if (cmsData == null) return false;
        // A start or end time of zero or less leaves that side of the window open; both are
        // compared in seconds.
        boolean timeOver = cmsData.endTime > 0 && SystemUtil.currentTimeSeconds() > cmsData.endTime;
        boolean cannotStart = cmsData.startTime > 0 && SystemUtil.currentTimeSeconds() < cmsData.startTime;
        if (timeOver || cannotStart) {
            ULog.i(logTag, "entryAllow timeOver: " + timeOver + "cannotStart:" + cannotStart);
            return false;
        }

        // A null load result is not cached, so storage is re-read on each call until the first
        // show is recorded.
        if (!fatigueDataMap.containsKey(key) || fatigueDataMap.get(key) == null) {
            HomeOperationCommonFatigueData localFatigueData = loadFatigueData(sp, key);
            if (localFatigueData == null) {
                ULog.i(logTag, "entryAllow HomeOperationCommonFatigueData: null");
                return true;
            } else {
                fatigueDataMap.put(key, localFatigueData);
            }
        }
        // Counters stored for another taskId say nothing about this campaign, so a new task is
        // allowed.
        if (!TextUtils.equals(fatigueDataMap.get(key).taskId, cmsData.taskId)) {
            ULog.i(logTag, "entryAllow not same");
            return true;
        }
        // Both total limits must be present and strictly above the counts, or the entry is denied.
        // For example, showTimesLimit "5" with showTimes 5 gives 5 > 5 false, which denies.
        // Integer.parseInt throws on non-numeric limits.
        if (cmsData.showTimesLimit != null && Integer.parseInt(cmsData.showTimesLimit) > fatigueDataMap.get(key).showTimes
                && cmsData.clickTimesLimit != null && Integer.parseInt(cmsData.clickTimesLimit) > fatigueDataMap.get(key).clickTimes) {
            // If the last show was not today, the daily show count is stale, so the entry is
            // allowed without checking daily limits.
            if (!TextUtils.equals(fatigueDataMap.get(key).showDay, getToday())) {
                ULog.i(logTag, "entryAllow not show same day" );
                return true;
            }
            if (cmsData.showTimesLimitDay != null && Integer.parseInt(cmsData.showTimesLimitDay) > fatigueDataMap.get(key).showTimesDay) {
                boolean click = false;

                // If there was no click today, the daily click count is stale, so the entry is
                // allowed.
                if (!TextUtils.equals(fatigueDataMap.get(key).clickDay, getToday())) {
                    ULog.i(logTag, "entryAllow not click same day");
                    return true;
                }

                // With clickTimesLimitDay "1" and clickTimesDay 1, click stays false and the entry
                // is denied.
                if (cmsData.clickTimesLimitDay != null && Integer.parseInt(cmsData.clickTimesLimitDay) > fatigueDataMap.get(key).clickTimesDay) {
                    click = true;
                }
                ULog.i(logTag, "entryAllow click allow:" + click + " click:" + fatigueDataMap.get(key).clickTimesDay );
                return click;
            } else {
                ULog.i(logTag, "entryAllow show limit per day" + fatigueDataMap.get(key).showTimesDay );
                return false;
            }
        } else {
            // The logged flag only reflects the total show limit, so false here means the click
            // total or a null limit caused the denial.
            ULog.i(logTag, "entryAllow total over:" + (cmsData.showTimesLimit != null && Integer.parseInt(cmsData.showTimesLimit) <= fatigueDataMap.get(key).showTimes));
            return false;
        }
    }

    private synchronized void recordShow(HomeOperationCommonCMSData cmsData, String key, String sp) {
        if (cmsData == null) return;
        // A missing entry or a changed taskId replaces the record, which drops all earlier counts.
        if (!fatigueDataMap.containsKey(key) || fatigueDataMap.get(key) == null ||
                !TextUtils.equals(fatigueDataMap.get(key).taskId, cmsData.taskId)) {
            HomeOperationCommonFatigueData fatigueData = new HomeOperationCommonFatigueData();
            fatigueData.taskId = cmsData.taskId;
            fatigueDataMap.put(key, fatigueData);
        }
        String today = getToday();
        fatigueDataMap.get(key).showTimes = fatigueDataMap.get(key).showTimes + 1;
        // If showDay was yesterday, showTimesDay resets to 1 while showTimes keeps growing.
        if (TextUtils.equals(fatigueDataMap.get(key).showDay, today)) {
            fatigueDataMap.get(key).showTimesDay = fatigueDataMap.get(key).showTimesDay + 1;
        } else {
            fatigueDataMap.get(key).showTimesDay = 1;
        }
        fatigueDataMap.get(key).showDay = today;
        ULog.i(logTag, key + " current day shown times:" + fatigueDataMap.get(key).showTimesDay + "|total shown times:" + fatigueDataMap.get(key).showTimes);
        // Saving after every change lets a later canEnter with an empty cache rebuild these counts
        // from storage.
        ProcessSafeSPUtil.putString(ContextManager.getContext(), sp, key, JSON.toJSONString(fatigueDataMap.get(key)));
    }

    private synchronized void recordClick(String key, String sp) {
        // Clicks are dropped when no record has been loaded or created for this key.
        if (fatigueDataMap.get(key) == null) return;
        String today = getToday();
        fatigueDataMap.get(key).clickTimes = fatigueDataMap.get(key).clickTimes + 1;
        if (TextUtils.equals(fatigueDataMap.get(key).clickDay, today)) {
            fatigueDataMap.get(key).clickTimesDay = fatigueDataMap.get(key).clickTimesDay + 1;
        } else {
            fatigueDataMap.get(key).clickTimesDay = 1;
        }
        fatigueDataMap.get(key).clickDay = today;
        ULog.i(logTag, key + " current day click times:" + fatigueDataMap.get(key).clickTimesDay + "|total click times:" + fatigueDataMap.get(key).clickTimes);
        ProcessSafeSPUtil.putString(ContextManager.getContext(), sp, key, JSON.toJSONString(fatigueDataMap.get(key)));
    }

    public void recordShowAsync(HomeOperationCommonCMSData cmsData, String sp, String key) {
        // Runs off the caller's thread, so a canEnter call made right afterwards may not see this
        // show yet.
        ThreadManager.execute(() -> recordShow(cmsData, key, sp));
    }

    public void recordClickAsync(String sp, String key) {
        ThreadManager.execute(() -> recordClick(key, sp));
    }

    /**
     * Same update as recordClick, but done on the caller's thread, so it is finished before this
     * method returns.
     */
    public synchronized void recordClickSync(String sp, String key) {
        ULog.i(logTag, "updateFatigueDateAfterClickSync:" + (key != null ? key : ""));
        if (fatigueDataMap.get(key) == null) return;
        String today = getToday();
        fatigueDataMap.get(key).clickTimes = fatigueDataMap.get(key).clickTimes + 1;
        if (TextUtils.equals(fatigueDataMap.get(key).clickDay, today)) {
            fatigueDataMap.get(key).clickTimesDay = fatigueDataMap.get(key).clickTimesDay + 1;
        } else {
            fatigueDataMap.get(key).clickTimesDay = 1;
        }
        fatigueDataMap.get(key).clickDay = today;
        ULog.i(logTag, key + " current day click times:" + fatigueDataMap.get(key).clickTimesDay + "|total click times:" + fatigueDataMap.get(key).clickTimes);
        ProcessSafeSPUtil.putString(ContextManager.getContext(), sp, key, JSON.toJSONString(fatigueDataMap.get(key)));
    }
}
