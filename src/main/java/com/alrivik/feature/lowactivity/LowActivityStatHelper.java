/*
 * Measures durations from SystemClock.elapsedRealtime marks held in static fields and reports them
 * through StatAgent. It covers homepage showing time, cloud drive home show and leave times and
 * promote step costs, plus CMS-update and recall-popup exposure events. Each duration pairs a mark
 * method with a stat method, and a start of 0 means there is nothing to report. Homepage times are
 * also saved to a process-safe preference file so a later non-onStop call can report the values
 * saved at the last stop, while the cloud and promote marks live only in memory.
 */
package com.alrivik.feature.lowactivity;

import android.os.SystemClock;

import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadHelper;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.HashMap;

/**
 * 低活动打点统计
 */
public class LowActivityStatHelper {

    /**
     * Preference file that holds the two persisted homepage values.
     */
    public static final String SP_FILE_NAME = "BB9F59B299184BB2";
    /* ******************************************************************************************** */
    /* 首页显示时长 */
    private static long homepageStartTime = 0;
    /**
     * Elapsed realtime of the last saveStopTime; the onStop report sets it back to 0.
     */
    private static long appStopTime = 0;
    /**
     * Preference keys for the persisted stop time and homepage start time.
     */
    public static final String APP_STOP_ON_HOMEPAGE = "app_stop_on_homepage";
    public static final String HOMEPAGE_SHOW_TIME = "homepage_show_time";

    public static void markHomepageStart() {
        homepageStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Persisting both values lets statLeaveApp(false) report after the static fields are gone, for
     * example in a new process.
     */
    public static void saveStopTime() {
        appStopTime = SystemClock.elapsedRealtime();
        ProcessSafeSPUtil.putLong(ContextManager.getContext(), SP_FILE_NAME, APP_STOP_ON_HOMEPAGE, appStopTime);
        ProcessSafeSPUtil.putLong(ContextManager.getContext(), SP_FILE_NAME, HOMEPAGE_SHOW_TIME, homepageStartTime);
    }

    /**
     * When isOnStop is true, the in-memory values are reported with type "1"; otherwise the
     * persisted ones are reported with type "0".
     */
    public static void statLeaveApp(boolean isOnStop) {
        long currentHomepageStartTime = homepageStartTime;
        long currentAppStopTime = appStopTime;
        if (!isOnStop) {
            // 非 onStop 时, 统计本地持久化的值 (存储的是 elapsedRealtime 值)
            currentHomepageStartTime = ProcessSafeSPUtil.getLong(ContextManager.getContext(), SP_FILE_NAME, HOMEPAGE_SHOW_TIME, 0);
            currentAppStopTime = ProcessSafeSPUtil.getLong(ContextManager.getContext(), SP_FILE_NAME, APP_STOP_ON_HOMEPAGE, 0);
        }
        // Covers a missing stop, a missing homepage start, or a stop already reported, since the
        // stop time is zeroed after each report.
        if (currentHomepageStartTime == 0 || currentAppStopTime == 0) {
            // 避免非法值
            return;
        }

        HashMap<String, String> stat = new HashMap<>();
        stat.put("type", isOnStop ? "1" : "0");
        stat.put("init_start", VersionHelper.isInitStart() ? "1" : "0");
        // Example: a homepage start of 10000 and a stop of 25000 give "15000" ms.
        stat.put("home_show_time", String.valueOf(isOnStop ? currentAppStopTime - currentHomepageStartTime : currentAppStopTime - currentHomepageStartTime));
        stat.put("ev_ct", "homepageshowtime");
        if (isOnStop) {
            appStopTime = 0;
        }
        // Zeroing the persisted stop means a later non-onStop call returns at the zero check until
        // saveStopTime runs again; the in-memory copy is zeroed only in the onStop case above.
        ProcessSafeSPUtil.putLong(ContextManager.getContext(), SP_FILE_NAME, APP_STOP_ON_HOMEPAGE, 0);
        StatAgent.onEvent(19999,
                UtControlEvent.create("", "homepage_show_time",
                        Spm.create("0", "0", "0")
                ),
                stat
        );
    }

    /* ******************************************************************************************** */
    /* 网盘中心显示时长 */

    private static long cloudHomeStartTime = 0;
    private static long cloudShowStartTime = 0;

    public static void markCloudHomeStart() {
        // Both cloud timers start at the same instant, and each is consumed by its own stat
        // method.
        cloudHomeStartTime = SystemClock.elapsedRealtime();
        cloudShowStartTime = SystemClock.elapsedRealtime();
    }

    public static void statCloudDriveShowToLeave() {
        // Zeroing after the report means repeated calls report once per markCloudHomeStart.
        if (cloudShowStartTime == 0) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        HashMap<String, String> stat = new HashMap<>();
        stat.put("init_start", VersionHelper.isInitStart() ? "1" : "0");
        stat.put("show_to_leave_time", String.valueOf(currentTime - cloudShowStartTime));
        stat.put("ev_ct", "homepageshowtime");

        cloudShowStartTime = 0;

        StatAgent.onEvent(19999,
                UtControlEvent.create("",
                        "cloud_homepage_to_leave_time",
                        Spm.create("0", "0", "0")
                ),
                stat
        );
    }

    public static void statCloudDriveLeave(boolean isOnStop) {
        // Same pattern for cloudHomeStartTime: a mark at 5000 and a call at 12000 report "7000",
        // and type shows whether the call came from onStop.
        if (cloudHomeStartTime == 0) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        HashMap<String, String> stat = new HashMap<>();
        stat.put("type", isOnStop ? "1" : "0");
        stat.put("init_start", VersionHelper.isInitStart() ? "1" : "0");
        stat.put("home_show_time", String.valueOf(currentTime - cloudHomeStartTime));
        stat.put("ev_ct", "homepageshowtime");

        cloudHomeStartTime = 0;

        StatAgent.onEvent(19999,
                UtControlEvent.create("",
                        "cloud_homepage_show_time",
                        Spm.create("0", "0", "0")
                ),
                stat
        );
    }

    /* ******************************************************************************************** */
    /* 拉活 总体耗时 和 步骤耗时 */
    private static long promoteStartTime = 0;
    /**
     * promoteStartTime spans the whole promote flow; promoteStepStartTime is re-marked for each
     * step.
     */
    private static long promoteStepStartTime = 0;

    public static void markPromoteStart() {
        promoteStartTime = SystemClock.elapsedRealtime();
    }

    public static void markPromoteStepStart() {
        promoteStepStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Neither start is reset, so several steps share one overall start: start 1000, step mark 1500
     * and a call at 1800 give current_cost 800 and step_cost 300. isPromote goes into success
     * unchanged.
     */
    public static void statPromoteStep(LowActivityPromoteResult appearResult, String isPromote) {
        long currentTime = SystemClock.elapsedRealtime();
        HashMap<String, String> stat = new HashMap<>();
        stat.put("current_step", appearResult.getDesc());
        stat.put("current_cost", String.valueOf(currentTime - promoteStartTime));
        stat.put("step_cost", String.valueOf(currentTime - promoteStepStartTime));
        stat.put("success",  isPromote);
        stat.put("ev_ct", "low_activity_promote");
        StatAgent.onEvent(19999,
                UtControlEvent.create("",
                        "low_activity_promote_step",
                        Spm.create("0", "0", "0")
                ),
                stat
        );
    }

    /**
     * cms 更新
     */
    public static void statCmsUpdate(boolean currentHomepageActive, boolean currentHomepageAppear) {
        // The first argument fills "homepage" and the second fills "cloud_homepage", each as "1"
        // or "0".
        HashMap<String, String> stat = new HashMap<>();
        stat.put("homepage", currentHomepageActive ? "1" : "0");
        stat.put("cloud_homepage", currentHomepageAppear ? "1" : "0");
        stat.put("ev_ct", "low_activity_promote");
        StatAgent.onEvent(19999,
                UtControlEvent.create("",
                        "low_activity_cms_update",
                        Spm.create("0", "0", "0")
                ),
                stat
        );
    }

    /**
     * 召回弹窗 展示
     */
    public static void statRecPopDisplay(String url, SubscriberPage subscriberPage) {
        HashMap<String, String> stat = new HashMap<>();
        stat.put("module_name", PromoteActivityCmsModel.getInstance().getModuleName());
        stat.put("url", url);
        // Counts as on the cloud home only when both the appear and active flags of
        // CloudDriveUploadHelper are set.
        stat.put("is_on_cloud_home", CloudDriveUploadHelper.sIsHomePageAppear && CloudDriveUploadHelper.sIsHomePageActive ? "1" : "0");
        stat.put("is_on_home", PromoteActivityDepartment.getInstance().isHomepageVisible() ? "1" : "0");
        stat.put("ev_ct", "experienceone");
        // HOMEPAGE selects the home page name; any other page falls back to the cloud drive page
        // name.
        StatAgent.onExposure(UtControlEvent.create(
                subscriberPage == SubscriberPage.HOMEPAGE ? "Page_home_default" : "page_clouddrive_home",
                "lahuo_rec_pop_display",
                Spm.create("8937521", "experienceone", "lahuo_rec_pop")
        ), stat);

    }

    /* ******************************************************************************************** */
    /* 模型 定义 */
    public enum LowActivityPromoteResult {
        /**
         * 频控限制
         */
        FREQUENCY("frequency"),

        RUN_COMPUTE("run_compute"),

        /**
         * 请求 召回
         */
        REQUEST("request"),

        AIRSHIP("airship");

        /**
         * Reported as current_step by statPromoteStep.
         */
        private final String mDesc;

        LowActivityPromoteResult(String desc) {
            mDesc = desc;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}
