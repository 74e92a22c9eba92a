/*
 * Decides whether the home deep-think guide may show, using CMS limits and show counts stored in
 * process-safe shared preferences. shouldShow compares today's count and the lifetime count with
 * the daily and total limits, while recordShowAsync increments both on a background thread and
 * stamps today's date. Limits come from the first CMS list entry, loaded once by loadConfig and
 * replaced by listener updates. Without data the guide is enabled with a daily limit of 1 and a
 * total limit of 2. One instance is shared through getInstance.
 */
package com.alrivik.feature.homepage;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeepThinkGuideFatigueModel implements MultiDataConfigListener<DeepThinkGuideFatigueCmsData> {

    private static final String DAY_KEY = "home_deep_think_guide_show_day";

    private static final String TOTAL_TIME_KEY = "home_deep_think_guide_show_time_total";

    private static final String TODAY_TIME_KEY = "home_deep_think_guide_show_time_today";

    /**
     * Makes loadConfig read the config and register the listener only once, even across calls from
     * several threads.
     */
    private final AtomicBoolean loadStarted = new AtomicBoolean();

    private DeepThinkGuideFatigueCmsData cmsData;

    /**
     * Uses the default locale's date style and is compared as a plain string, so only the day
     * matters, not the time.
     */
    private String getCurrentDate() {
        return DateFormat.getDateInstance().format(new Date());
    }

    /**
     * A loaded entry whose timePerDay is 0 makes every daily check fail, so the guide never shows.
     */
    private int getDailyLimit() {
        loadConfig();
        if (cmsData == null) {
            return 1;
        }
        return cmsData.timePerDay;
    }

    private int getTotalLimit() {
        loadConfig();
        if (cmsData == null) {
            return 2;
        }
        return cmsData.totalTime;
    }

    /**
     * With config loaded, only an enable value of exactly "1" turns the guide on; null or any
     * other string turns it off.
     */
    private boolean isEnabled() {
        loadConfig();
        if (cmsData == null) {
            return true;
        }
        return TextUtils.equals(cmsData.enable, "1");
    }

    private void recordShow() {
        int todayShowCount = 0;
        int totalShowCount = 0;
        String currendDate = getCurrentDate();
        // The daily count only carries over when the stored day is today
        if (TextUtils.equals(currendDate, ProcessSafeSPUtil.getString(DAY_KEY, ""))) {
            todayShowCount = ProcessSafeSPUtil.getInt(TODAY_TIME_KEY, 0);
        }
        // The total count never resets, so once it reaches the total limit shouldShow stays false.
        totalShowCount = ProcessSafeSPUtil.getInt(TOTAL_TIME_KEY, 0);
        todayShowCount++;
        totalShowCount++;
        ProcessSafeSPUtil.putInt(TODAY_TIME_KEY, todayShowCount);
        ProcessSafeSPUtil.putInt(TOTAL_TIME_KEY, totalShowCount);
        ProcessSafeSPUtil.putString(DAY_KEY, currendDate);
    }

    public void recordShowAsync() {
        ThreadManager.execute(this::recordShow);
    }

    public synchronized void loadConfig() {
        // compareAndSet lets only the first call read the cached config and register the listener;
        // later calls return at once, even if no data was found.
        if (loadStarted.compareAndSet(false, true)) {
            CMSData<DeepThinkGuideFatigueCmsData> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_deep_think_guide_fatigue", DeepThinkGuideFatigueCmsData.class);
            if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
                cmsData = multiDataConfig.getBizDataList().get(0);
            }
            CMSService.getInstance().addMultiDataConfigListener("cms_deep_think_guide_fatigue",  false, this);
        }
    }

    public boolean shouldShow() {
        if (!isEnabled()) {
            return false;
        }
        int todayShowCount = 0;
        int totalShowCount = 0;
        String currendDate = getCurrentDate();
        if (TextUtils.equals(currendDate, ProcessSafeSPUtil.getString(DAY_KEY, ""))) {
            todayShowCount = ProcessSafeSPUtil.getInt(TODAY_TIME_KEY, 0);
        }
        totalShowCount = ProcessSafeSPUtil.getInt(TOTAL_TIME_KEY, 0);
        // Example with the defaults: after the first show today, today's count is 1 and 1 < 1
        // fails; the next day the stored date differs, today's count reads as 0, and the guide
        // shows again while the total is still below 2.
        return todayShowCount < getDailyLimit() &&
                totalShowCount < getTotalLimit();
    }

    @Override
    public void onMultiDataChanged(String dataId, CMSMultiData<DeepThinkGuideFatigueCmsData> data, boolean fromCache) {
        // Null or empty updates keep the previous entry rather than clearing it.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            cmsData = data.getBizDataList().get(0);
        }
    }

    /**
     * Holder-class idiom: the instance is created when getInstance first touches SingletonHolder.
     */
    private static class SingletonHolder {
        static DeepThinkGuideFatigueModel instance = new DeepThinkGuideFatigueModel();
    }

    public static DeepThinkGuideFatigueModel getInstance() {
        return SingletonHolder.instance;
    }

    private DeepThinkGuideFatigueModel() {}
}
