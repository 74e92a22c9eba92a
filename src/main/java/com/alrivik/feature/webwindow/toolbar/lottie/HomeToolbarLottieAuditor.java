/*
 * Checks CMS toolbar campaign data against its time window and against stored show and click
 * counts, and records each show and click. The counts are one JSON record in process-safe shared
 * preferences under a fixed file and key. isBlocked loads that record into fatigueData on first
 * use. recordShow and recordClick update the cached record and write it back on every call.
 * recordShow starts a new record when the cache is null, so calling it before isBlocked has loaded
 * the cache replaces the stored counts.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.utils.SystemUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.text.DateFormat;
import java.util.Date;

public class HomeToolbarLottieAuditor {

    /**
     * Cached counts for the most recent task id; null until loaded or until the first show is
     * recorded.
     */
    private HomeToolbarFatigueData fatigueData;

    private HomeToolbarFatigueData loadFatigueData() {
        // Returns null when nothing is stored or the JSON fails to parse, so corrupt data is
        // handled the same as no data.
        String data = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), "1C2D8428FF9385EB", "7DDF509751984612420CB3ADD887C4C3", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return JSON.parseObject(data, HomeToolbarFatigueData.class);
        } catch (Exception e) {
            return null;
        }
    }

    private String currentDay() {
        // Default-locale date text; days are compared as strings, not as dates.
        return DateFormat.getDateInstance().format(new Date());
    }

    /**
     * 由此判断该cms 是否有效
     *
     * @param cmsData 控制数据
     */
    public boolean isBlocked(HomeToolBarOperationCMSData cmsData) {
        if (cmsData == null) {
            return false;
        }
        // A start or end time of zero or below means no bound on that side.
        boolean gapExpire = cmsData.endTime > 0 && SystemUtil.currentTimeSeconds() > cmsData.endTime;
        boolean start = cmsData.startTime > 0 && SystemUtil.currentTimeSeconds() < cmsData.startTime;
        if (gapExpire || start) {//运营时间块
            return false;
        }
        // Loads storage once; a null result is not cached, so later calls read storage again.
        if (fatigueData == null) {
            fatigueData = loadFatigueData();
            //如果找不到疲劳数据，证明是全新的运营时间和id。直接豁免
            if (fatigueData == null) {
                return true;
            }
        }
        // A different task id means the stored counts belong to another campaign.
        if (!TextUtils.equals(fatigueData.taskId, cmsData.taskId)) {//运营id块
            return true;
        }


        // Gives false if either total limit is null or already reached. Example: showTimesLimit
        // "5" with showTimes 3, and clickTimesLimit "2" with clickTimes 1, passes. If showDay is
        // not today, the result is true; otherwise showTimesLimitDay "2" with showTimesDay 2 gives
        // false.
        if ((cmsData.showTimesLimit != null && Integer.parseInt(cmsData.showTimesLimit) > fatigueData.showTimes)
                && (cmsData.clickTimesLimit != null && Integer.parseInt(cmsData.clickTimesLimit) > fatigueData.clickTimes)) {//总曝光点击止损块
            if (TextUtils.equals(fatigueData.showDay, currentDay())) {
                // The daily click count applies only when clickDay is today; otherwise it counts
                // as 0.
                if ((cmsData.showTimesLimitDay != null && Integer.parseInt(cmsData.showTimesLimitDay) > fatigueData.showTimesDay)
                        && (cmsData.clickTimesLimitDay != null && Integer.parseInt(cmsData.clickTimesLimitDay) > (TextUtils.equals(fatigueData.clickDay, currentDay()) ? fatigueData.clickTimesDay : 0))) {//每日曝光点击止损块
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    //统计曝光数
    public void recordShow(HomeToolBarOperationCMSData cmsData) {
        if (cmsData == null) {
            return;
        }
        if (null == fatigueData || !TextUtils.equals(fatigueData.taskId, cmsData.taskId)) {
            fatigueData = new HomeToolbarFatigueData();
            fatigueData.taskId = cmsData.taskId;
        }
        String todayStr = currentDay();
        fatigueData.showTimes++;
        // On the same day the daily count is incremented; on a new day it restarts at 1.
        if (TextUtils.equals(fatigueData.showDay, todayStr)) {
            fatigueData.showTimesDay++;
        } else {
            fatigueData.showTimesDay = 1;
        }
        fatigueData.showDay = todayStr;
        ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), "1C2D8428FF9385EB", "7DDF509751984612420CB3ADD887C4C3", JSON.toJSONString(fatigueData));
    }

    //统计点击数
    public void recordClick() {
        // A click with no cached record is dropped, and the task id is not checked.
        if (null != fatigueData) {
            String todayStr = currentDay();
            fatigueData.clickTimes++;
            if (TextUtils.equals(fatigueData.clickDay, todayStr)) {
                fatigueData.clickTimesDay++;
            } else {
                fatigueData.clickTimesDay = 1;
            }
            fatigueData.clickDay = todayStr;
            ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), "1C2D8428FF9385EB", "7DDF509751984612420CB3ADD887C4C3", JSON.toJSONString(fatigueData));
        }
    }
}
