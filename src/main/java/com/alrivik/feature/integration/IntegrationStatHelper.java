/*
 * Reports preset-word and homepage statistics through StatAgent as click, exposure and custom
 * events, the custom ones under event id 19999. Static fields carry state between calls: the
 * record methods store elapsed times that statPresetWordTrace reports later, and only once
 * recordCostTime has set costTime. statAddPresetTask with a patch flag sets buwangPending so the
 * next statSetPresetWord reports once and clears it. buildPresetWordParams gathers the shared
 * fields from PresetWordManager's current data for close, click, expose and step events, and the
 * homepage fields track leaving and returning to report the time away.
 */
package com.alrivik.feature.integration;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alrivik.business.channel.ActivationManager;
import com.alrivik.business.channel.ChannelBusinessStat;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.integration.presetword.bean.PresetWordCmsData;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IntegrationStatHelper {

    /**
     * Elapsed times in milliseconds; each stays 0 until its record method runs, and is then
     * reported as "0".
     */
    private static long cmsTime = 0L;
    private static long cbCmsTime = 0L;
    private static long buwangTime = 0L;
    private static long costTime = 0L;
    /**
     * Set by statAddPresetTask when bwPatch is true and cleared by statSetPresetWord, so each
     * patch task yields at most one set_preset_word event.
     */
    private static boolean buwangPending;

    /**
     * Always fills task_id, query_text, integrate_trace_id, start_type and is_firstopen;
     * is_firstopen is "1" while the word has not been shown. The display and source fields are
     * added only when current data exists, and source and word_type only when the first word is
     * non-null.
     */
    private static HashMap<String, String> buildPresetWordParams(long id, String queryString, boolean isGroup) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + id);
        params.put("query_text", queryString);
        params.put("integrate_trace_id", PresetWordManager.getInstance().getPresetWordText());
        params.put("start_type", isGroup ? "group" : "other");
        params.put("is_firstopen", PresetWordManager.getInstance().presetWordHadShow() ? "0" : "1");
        PresetWordCmsData data = PresetWordManager.getInstance().getCurrentPresetWordData();
        if (data != null) {
            boolean isHintPresetWord = TextUtils.equals(data.isPatternStyleWord, "1");
            params.put("display_type", isHintPresetWord ? "hint" : "direct");
            // is_ai falls back to "0" when the flag is null or empty.
            params.put("is_ai", !TextUtils.isEmpty(data.isAiPresetWord) ? data.isAiPresetWord : "0");
            if (data.words != null && data.words.size() > 0 && data.words.get(0) != null) {
                params.put("source", data.words.get(0).source != null ? data.words.get(0).source : "");
                params.put("word_type", data.words.get(0).type != null ? data.words.get(0).type : "");
            }
        }
        return params;

    }

    /**
     * Starts true, so a first call with true is ignored and the first reported change is a leave;
     * a return is therefore always preceded by a leave that set homepageLeaveTime.
     */
    private static boolean isAtHomepage = true;
    // 离开首页的时间
    private static long homepageLeaveTime = 0L;

    /**
     * 统计退到后台后回到首页的统计点
     */
    public static void statHomepageStateChange(boolean atHomepage) {
        // Only transitions are reported; repeated calls with the same state send nothing.
        if (atHomepage == isAtHomepage) {//与上一次的状态相同，不做统计
            return;
        }
        isAtHomepage = atHomepage;
        if (!atHomepage) {//离开
            homepageLeaveTime = System.currentTimeMillis();//记录离开时间点
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("is_install", VersionHelper.isNewInstall() ? "1" : "0");
        // Sends "1" when returning to the homepage and "0" when leaving.
        params.put("is_leave", atHomepage ? "1" : "0");
        params.put("has_leave_before", PresetWordManager.getInstance().isEnabled() ? "1" : "0");
        if (atHomepage) {//回来
            // Wall-clock time away, for example leaving at 1,000 and returning at 6,500 gives a
            // duration of "5500".
            long duration = System.currentTimeMillis() - homepageLeaveTime;
            IntegrationULog.logInfo("statLeaveOrEnterHomepage = " + duration);
            params.put("duration", "" + duration);
        }
        params.put("ev_ct", "homepage_state_change");
        StatAgent.onCustomEvent(19999,
                UtControlEvent.create("", "home_page_leave", Spm.create("0",
                        "0", "0")), params);

    }

    /**
     * 统计预设词关闭按钮点击的统计点
     */
    public static void statPresetWordClose(long id, String queryString, boolean isGroup) {
        StatAgent.onClick(HomePageStatDef.PRESET_WORD_CLOSE, buildPresetWordParams(id, queryString, isGroup));
    }

    /**
     * 统计步骤
     */
    public static void statPresetWordStep(PresetWordCmsData data, String step) {
        // A null data object is treated as not coming from a patch.
        boolean isBw = data != null && data.isBw;
        statPresetQueryStep(data, isBw, step);
    }

    public static void statPresetQueryStep(PresetWordCmsData data, boolean isBw, String step) {
        UtControlEvent event = UtControlEvent.createWithExtra("Page_home_default", "presetquery_step", Spm.create("8937521", "experienceone", "presetquery"), "experienceone");
        String queryString = "";
        // Uses the first word's content as the query, or an empty string if any link in the chain
        // is missing; the task id falls back to -1.
        if (data != null && data.words != null && data.words.size() > 0 && data.words.get(0) != null && data.words.get(0).content != null) {
            queryString = data.words.get(0).content;
        }
        long id = data != null ? data.taskId : -1;
        // isBw fills the isGroup slot, so patch data reports start_type "group".
        HashMap<String, String> params = buildPresetWordParams(id, queryString, isBw);
        params.put("step", step);
        StatAgent.onCustomEvent(19999, event, params);
    }

    /**
     * 记录从冷启动到现在的时间，上报统计点的时候作为cost time
     */
    public static void recordCostTime() {
        // Both values come from the elapsedRealtime clock; a startup stamp of 10,000 read at
        // 12,500 stores 2500.
        costTime = SystemClock.elapsedRealtime() - RuntimeSettings.sApplicationRealStartupTimestamp;
    }

    /**
     * 记录从打开到记录CMS包的时间
     */
    public static void recordCmsTime() {
        cmsTime = SystemClock.elapsedRealtime() - RuntimeSettings.sApplicationRealStartupTimestamp;
    }

    /**
     * 记录从打开到CMS回调的时间
     */
    public static void recordCbCmsTime() {
        cbCmsTime = SystemClock.elapsedRealtime() - RuntimeSettings.sApplicationRealStartupTimestamp;
    }

    /**
     * 记录从同意协议到记录布网包的时间
     */
    public static void recordBuwangTime() {
        // Measured from the license-accept time rather than from application startup.
        buwangTime = SystemClock.elapsedRealtime() - RuntimeSettings.getsLicenseAcceptTimeMillis();
    }

    /**
     * 统计加入预设词文案数据的统计点
     */
    public static void statAddPresetTask(long taskId, boolean bwPatch) {
        // Only the patch path opens a trace span and arms buwangPending; CMS tasks send just the
        // event.
        if (bwPatch) {
            IntegrateTraceStatHelper.traceAddPresetTask();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("source", bwPatch ? "buwang" : "cms");
        params.put("ev_ct", "experienceone");
        if (bwPatch) {
            buwangPending = true;
        }
        StatAgent.onCustomEvent(19999, UtControlEvent.create("", "add_preset_task",
                Spm.create("0", "0", "0")), params);
    }

    /**
     * 统计解析数据包失败的统计点
     */
    public static void statParsePresetWordFail(String errCause) {
        // Uses ev_ct channel_business instead of experienceone, and adds step_msg only when the
        // activation step message is non-empty.
        Map<String, String> params = buildBaseParams();
        params.put("err_cause", errCause);
        String stepMsg = ActivationManager.getInstance().getStepMessage();
        if (StringUtils.isNotEmpty(stepMsg)) {
            params.put("step_msg", stepMsg);
        }
        StatAgent.onCustomEvent(19999, UtControlEvent.create("", "parse_preset_word_data_fail", Spm.create("0", "0", "0")), params);
    }

    /**
     * 布网包设置预设词的时候统计的统计点
     */
    public static void statSetPresetWord() {
        // Does nothing unless a patch task was added since the last report.
        if (!buwangPending) {
            return;
        }
        buwangPending = false;
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        // Splits the time from request start to now at the request end: with start 1,000, end
        // 1,800 and now 2,300 this sends cost_time 1300, req_time 800 and other_time 500.
        params.put("cost_time", "" + (currentTimeMillis - ChannelBusinessStat.mRequestStartTimeBySystem));
        params.put("req_time", "" + (ChannelBusinessStat.mRequestEndTimeBySystem - ChannelBusinessStat.mRequestStartTimeBySystem));
        params.put("other_time", "" + (currentTimeMillis - ChannelBusinessStat.mRequestEndTimeBySystem));
        params.put("ev_ct", "experienceone");
        StatAgent.onCustomEvent(19999, UtControlEvent.create("", "set_preset_word", Spm.create("0", "0", "0")), params);
    }

    /**
     * 统计预设词首次展示前各阶段耗时的统计点
     */
    public static void statPresetWordTrace(boolean bwPatch) {
        // Skipped until recordCostTime has run, and again once the preset word has been shown, so
        // only the path before the first display is reported.
        if (costTime == 0L) {
            return;
        }
        if (PresetWordManager.getInstance().presetWordHadShow()) {
            // 已展示过，不统计
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // type is "0" when the manager is enabled and "1" otherwise.
        params.put("type", PresetWordManager.getInstance().isEnabled() ? "0" : "1");
        params.put("init_start", VersionHelper.isNewInstall() ? "1" : "0");
        params.put("source", bwPatch ? "buwang" : "cms");
        params.put("cost_time", "" + costTime);
        params.put("cmstime", "" + cmsTime);
        params.put("cb_cmstime", "" + cbCmsTime);
        params.put("buwangtime", "" + buwangTime);
        params.put("ev_ct", "experienceone");
        StatAgent.onCustomEvent(19999,
                UtControlEvent.create("", "preword_trace", Spm.create("0", "0", "0")), params);
    }

    /**
     * 统计预设词点击的统计点
     */
    public static void statPresetWordClick(long id, String queryString, boolean isGroup, boolean isPresetQuery) {
        HashMap<String, String> params = buildPresetWordParams(id, queryString, isGroup);
        // Adds to the shared fields which query slot was clicked.
        params.put("click_position", isPresetQuery ? "presetquery" : "commonquery");
        StatAgent.onClick(HomePageStatDef.PRESET_WORD_CLICK, params);
    }

    /**
     * 统计预设词的曝光的统计点
     */
    public static void statPresetWordExpose(long id, String queryString, boolean isGroup) {
        // The trace exposure span is sent only before the word has been shown, while the StatAgent
        // exposure is sent on every call.
        if (!PresetWordManager.getInstance().presetWordHadShow()) {
            IntegrateTraceStatHelper.tracePresetExposure(queryString);
        }
        StatAgent.onExposure(HomePageStatDef.PRESET_WORD_EXPOSE, buildPresetWordParams(id, queryString, isGroup));
    }

    /**
     * 统计首页搜索框动画点击的统计点
     */
    public static void statSearchLottieClick() {
        HashMap<String, String> params = new HashMap<>();
        PresetWordCmsData data = PresetWordManager.getInstance().getCurrentPresetWordData();
        // type is "chunjie" only when isPlayLottie equals "2"; null data or any other value gives
        // "ai".
        boolean isChunjie = data != null && TextUtils.equals(data.isPlayLottie, "2");
        params.put("type", isChunjie ? "chunjie" : "ai");
        StatAgent.onClick(HomePageStatDef.SEARCH_BAR_LOTTIE_CLK, params);
    }

    /**
     * 统计首页搜索框动画曝光的统计点
     */
    public static void statSearchLottieDisplay() {
        HashMap<String, String> params = new HashMap<>();
        PresetWordCmsData data = PresetWordManager.getInstance().getCurrentPresetWordData();
        // Uses the same rule as the click event, so click and display carry matching types.
        boolean isChunjie = data != null && TextUtils.equals(data.isPlayLottie, "2");
        params.put("type", isChunjie ? "chunjie" : "ai");
        StatAgent.onExposure(HomePageStatDef.SEARCH_BAR_LOTTIE_DISPLAY, params);
    }

    /**
     * Holds only ev_ct; callers add their own fields to the returned map.
     */
    private static Map<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_ct", "channel_business");
        return params;
    }

}
