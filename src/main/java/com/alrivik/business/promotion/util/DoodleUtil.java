/*
 * Decides which home-page doodle to show and tracks how often each may be clicked, using
 * preference files for schedule windows, per-series flags and click counters, plus static fields
 * that cache some window checks. getDoodleType and getDoodleSeries walk the same priority chain:
 * the JS-manual doodle when its series differs from the custom one, then static image, animated,
 * web, and JS-manual again as a fallback. getDoodleType also puts the personalised doodle ahead of
 * that chain. The static, animated and web window checks read preferences once and keep the answer
 * until resetAll clears the cached flags, while the JS-manual check rereads preferences on each
 * call. recordClick writes the counters that canShowDoodleToday later compares against a click
 * limit, and onUserAction feeds web-doodle click events into recordClick.
 */
package com.alrivik.business.promotion.util;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.business.promotion.doodle.model.AnimDoodleModel2;
import com.alrivik.business.promotion.doodle.model.DoodleData2;
import com.alrivik.business.promotion.doodle.model.DoodleModel2;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.business.promotion.doodle.model.WebDoodleModel;
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleDebug;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager;
import com.alrivik.feature.personalise.model.PersonalizedDoodleData;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DoodleUtil {
    public static final boolean DEBUG = false;

    public static final String CUSTOM_DOODLE_SHARE_FILENAME = "nu_doodle";
    public static final String SP_CUSTOM_SET_FLAG_KEY = "sp_custom_set_flag_key";   // 自定义doodle id


    /**
     * Type codes used by the counter helpers; getTableName gives DOODLE_TYPE_ANIM its own
     * preference file and puts every other type in one shared file, so their counters and enabled
     * flag overlap.
     */
    public static final int DOODLE_TYPE_NONE = 0;
    public static final int DOODLE_TYPE_IMAGE = 1;
    public static final int DOODLE_TYPE_ANIM = 2;
    public static final int DOODLE_TYPE_JS_MANUAL_ANIM = 3;
    public static final int DOODLE_TYPE_WEB = 4;
    public static final int DOODLE_TYPE_WEATHER = 5;
    public static final int DOODLE_TYPE_IMAGE_PERSONALISE = 6; // 静态图（个性化）

    private static final String LOG_TAG = "DoodleUtil";
    private static final String SHARE_FILE_DOODLE_NAME = "share_file_doodle";
    /**
     * Keys for the per-type enabled flag and counters, stored in whichever file getTableName picks
     * for the type.
     */
    private static final String KEY_DOODLE_ENABLED = "86AB114E3C951615";
    private static final String KEY_SHOW_COUNT = "BFA84375DD3506CC";
    private static final String KEY_LAST_SHOW_TIME = "71BFBC6A4C3EAB91";
    private static final String KEY_TODAY_SHOW_COUNT = "5355980930C7D287";

    /**
     * Results of getShareFlagStatus. UNSET means no per-series value has been stored, so callers
     * fall back to a default.
     */
    private static final int STATUS_UNSET = 0;
    private static final int STATUS_ENABLED = 1;
    private static final int STATUS_DISABLED = 2;

    // key for statistics
    private static final String LOG_KEY = "logkey";
    private static final String WEB_DOODLE_USER_ACTION_LOG = "webdoodle_useraction";
    private static final String ACTION_CLICK_DOODLE = "click_doodle";
    private static final String ACTION_KEY = "action";

    /**
     * Cached window checks: each sHasCheck flag records that the matching window was already
     * evaluated, and the paired Showing flag holds that answer until resetAll. sHasCheckAnimDoodle
     * is public, so code outside this class can also change it.
     */
    private static boolean sHasCheckStaticDoodle = false;
    private static boolean sStaticDoodleShowing = false;
    public static boolean sHasCheckAnimDoodle = false;
    private static boolean sAnimDoodleShowing = false;
    private static boolean sHasCheckWebDoodle = false;
    private static boolean sWebDoodleShowing = false;

    /**
     * Only stored and returned through the two accessors below; nothing else in this class reads
     * it.
     */
    private static boolean sDoodleOverride = false;

    /**
     * 涂鸦今天是否还可展示（可点击次数未用完）
     */
    public static boolean canShowDoodleToday(int type, String series, int canClickCount) {

        // A limit of zero or less skips every check and returns true. Otherwise a type disabled by
        // the lifetime branch of recordClick is hidden, and so is one whose same-day count has
        // reached the limit. For example, with limit 3, a count of 2 allows showing and a count of
        // 3 hides it.
        int cnt = 0;
        if (canClickCount > 0) {
            if (!isDoodleEnabled(type)) {
                DoodleULog.logInfo("isDoodleCanShowToday 不可展示, series: " + series);
                return false;
            }

            cnt = getTodayShowCount(type);
            if (cnt >= canClickCount) {

                DoodleULog.logInfo("isDoodleCanShowToday 今天已点击完, series: " + series);
                return false;
            }
        }

        DoodleULog.logInfo("isDoodleCanShowToday 可点击 canClickCount " + canClickCount + ", 已点击 = " + cnt + ", series: " + series);
        return true;
    }

    private static void setDoodleEnabled(int type, boolean enabled) {
        SharedPreferencesUtil.putBoolean(ContextManager.getApplicationContext(),
                getTableName(type), KEY_DOODLE_ENABLED, enabled);
    }

    private static boolean isDoodleEnabled(int type) {
        // Defaults to true, so a type that was never disabled counts as enabled.
        return SharedPreferencesUtil.getBoolean(ContextManager.getApplicationContext(),
                getTableName(type), KEY_DOODLE_ENABLED, true);
    }

    /**
     * Lifetime count, never tied to a day; only the non-recovering branch of recordClick and
     * resetDoodleState write it.
     */
    private static int getShowCount(int type) {
        return SharedPreferencesUtil.getInt(ContextManager.getApplicationContext(),
                getTableName(type), KEY_SHOW_COUNT, 0);
    }

    private static void saveShowCount(int type, int count) {
        SharedPreferencesUtil.putInt(ContextManager.getApplicationContext(),
                getTableName(type), KEY_SHOW_COUNT, count);
    }

    /**
     * 今天的点击次数，最后记录时间不在今天则为0
     */
    private static int getTodayShowCount(int type) {
        long lastShowTime = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(),
                getTableName(type), KEY_LAST_SHOW_TIME, 0L);
        // A stored time of 0 means no click was recorded or the state was reset. A count from an
        // earlier day is reported as 0 but left in storage until the next saveShowRecord
        // overwrites it. For example, 5 clicks yesterday reads as 0 today, and the next click
        // stores 1.
        if (lastShowTime > 0L && TimeUtil.isSameDay(lastShowTime, System.currentTimeMillis())) {
            return SharedPreferencesUtil.getInt(ContextManager.getApplicationContext(),
                    getTableName(type), KEY_TODAY_SHOW_COUNT, 0);
        }
        return 0;
    }

    /**
     * 重置涂鸦的状态
     *
     * @param type
     */
    public static void resetDoodleState(int type) {
        // Clears both the lifetime and the daily counters and re-enables the type, so either click
        // mode starts fresh. Because non-animated types share one file, resetting any of them
        // resets them all.
        saveShowCount(type, 0);
        setDoodleEnabled(type, true);
        SharedPreferencesUtil.putLong(ContextManager.getApplicationContext(),
                getTableName(type), KEY_LAST_SHOW_TIME, 0L);
        SharedPreferencesUtil.putInt(ContextManager.getApplicationContext(),
                getTableName(type), KEY_TODAY_SHOW_COUNT, 0);
    }

    private static void sendRefreshMessage(String series, int clickNum) {
        // Message parameters are all strings, so the click limit is converted by concatenation.
        Map<String, String> p = new HashMap<>();
        p.put("series", series);
        p.put("canClickCount", "" + clickNum);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MESSAGE_REFRESH_DOODLE, p);
    }

    public static void putShareFlag(String series, boolean enabled) {
        // Empty series are ignored. The series itself is the key in a file separate from the
        // counter tables.
        if (!TextUtils.isEmpty(series)) {
            SharedPreferencesUtil.putBoolean(ContextManager.getApplicationContext(), SHARE_FILE_DOODLE_NAME, series, enabled);
        }
    }

    private static int getShareFlagStatus(String series) {
        // The contains check separates "never stored" from an explicit value, so UNSET is returned
        // only when nothing was written for this series.
        if (!TextUtils.isEmpty(series) && SharedPreferencesUtil.contains(ContextManager.getApplicationContext(), SHARE_FILE_DOODLE_NAME, series)) {
            boolean enabled = SharedPreferencesUtil.getBoolean(ContextManager.getContext(), SHARE_FILE_DOODLE_NAME, series, true);
            return enabled ? STATUS_ENABLED : STATUS_DISABLED;
        }
        return STATUS_UNSET;
    }

    public static boolean isShareFlagDisabled(String series) {
        return getShareFlagStatus(series) == STATUS_DISABLED;
    }

    public static void setHasBubbleDuringDoodle(boolean value) {
        SettingModel.getInstance().setBoolean("setting_has_bubble_during_doodle", value);
    }

    /**
     * 当前是否有普通气泡互斥涂鸦
     */
    public static boolean hasBubbleDuringDoodle() {
        return SettingModel.getInstance().getBoolean("setting_has_bubble_during_doodle", false);
    }

    /**
     * 运营的doodle数据是否需要展示
     *
     * @param data
     */
    public static boolean isAnimDoodleShowable(AnimDoodleData2 data) {
        if (data != null) {
            return isSeriesShowable(data.mSeries, data.mDefaultShow);
        }
        return false;
    }

    /**
     * doodle数据是否需要展示
     *
     * @param series
     * @param defaultShow
     */
    public static boolean isSeriesShowable(String series, boolean defaultShow) {
        // An empty series is never showable. With no stored flag the caller's default decides; a
        // stored flag overrides it. For example, series "s1" with nothing stored and defaultShow
        // false gives false, and after putShareFlag("s1", true) it gives true.
        if (!TextUtils.isEmpty(series)) {
            int status = getShareFlagStatus(series);
            if (status == STATUS_UNSET) {
                return defaultShow;
            } else if (status == STATUS_ENABLED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重置全局的标志位
     */
    public static void resetAll() {
        // Only clears the cached window answers so the next checks reread preferences; stored data
        // and sDoodleOverride are untouched.
        sHasCheckStaticDoodle = false;
        sStaticDoodleShowing = false;
        sHasCheckAnimDoodle = false;
        sAnimDoodleShowing = false;
        sHasCheckWebDoodle = false;
        sWebDoodleShowing = false;
    }

    public static boolean isDuringStaticDoodleShowTime() {
        if (sHasCheckStaticDoodle) {
            return sStaticDoodleShowing;
        }
        // Window bounds are compared in seconds and both ends are inclusive. With missing keys
        // both bounds are 0, so the current time never falls inside.
        sStaticDoodleShowing = false;
        long start_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), "EF56CBD4C21765A2", "741A34F18FDD73CF", 0L);
        long end_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), "EF56CBD4C21765A2", "A9BACB8AB50784F2", 0L);
        boolean enable = SharedPreferencesUtil.getBoolean(ContextManager.getApplicationContext(), "EF56CBD4C21765A2", "7C720197557B1F90", true);
        long now = System.currentTimeMillis() / 1000;
        if (enable && now >= start_time && now <= end_time) {
            sStaticDoodleShowing = true;
        }
        sHasCheckStaticDoodle = true;
        return sStaticDoodleShowing;
    }

    /**
     * 判断当前时间是否在动画doodle展示期间
     *
     * @return return true 在doodle展示日期内
     */
    public static boolean isDuringAnimDoodleShowTime() {
        if (sHasCheckAnimDoodle) {
            return sAnimDoodleShowing;
        }
        sAnimDoodleShowing = false;
        long start_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), "CCB980D06D447B10", "B411CA4761F80005", 0L);
        long end_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), "CCB980D06D447B10", "3E5817A5ED67410E", 0L);
        boolean enable = SharedPreferencesUtil.getBoolean(ContextManager.getApplicationContext(), "CCB980D06D447B10", "C6044F3BF55BFA78", true);
        String defaultSeries = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(), "CCB980D06D447B10", "996FC01E1AC37D7A", "");
        // The stored default series is tested with defaultShow true: a series the user never
        // toggled passes, one explicitly set off blocks the window, and an empty or missing series
        // also blocks it because isSeriesShowable rejects empty input.
        boolean showable = isSeriesShowable(defaultSeries, true);

        long now = System.currentTimeMillis() / 1000;
        DoodleULog.logInfo("DoodleUtil isDuringAnimDoodleShowTime start:" + start_time + " end:" + end_time + " , enable = " + enable + " now:" + now);
        if (enable && now >= start_time && now <= end_time
                && showable) {
            sAnimDoodleShowing = true;
        }
        sHasCheckAnimDoodle = true;
        return sAnimDoodleShowing;
    }

    /**
     * 判断web doodle 是否应该展示。
     */
    public static boolean isDuringWebDoodleShowTime() {
        if (sHasCheckWebDoodle) {
            return sWebDoodleShowing;
        }

        // Unlike the other windows, this one has no enable flag and no series check. Debug mode
        // forces it on after the time test.
        sWebDoodleShowing = false;
        long start_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(),
                "web_doodle_table_name", "web_doodle_start_time", 0L);
        long end_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(),
                "web_doodle_table_name", "web_doodle_end_time", 0L);
        long now = System.currentTimeMillis() / 1000;
        if (now >= start_time && now <= end_time) {
            sWebDoodleShowing = true;
        }

        // 调试模式， 直接将web doodle 打开
        if (WebDoodleDebug.isDebug()) {
            sWebDoodleShowing = true;
        }

        sHasCheckWebDoodle = true;
        return sWebDoodleShowing;
    }

    /**
     * 当前是否有任意doodle处于展示期内
     */
    public static boolean isAnyDoodleShowing() {
        // Short-circuits in this order, so later checks only run, and fill their cached flags,
        // when earlier ones are false. The personalised check comes last and itself calls
        // getDoodleSeries.
        return isDuringStaticDoodleShowTime() || isDuringAnimDoodleShowTime() || isDuringJsManualAnimDoodleShowTime()
                || isDuringWebDoodleShowTime() || shouldShowPersonaliseDoodle();
    }


    /**
     * 重置 web doodle 的展示状态。
     */
    public static void resetWebDoodleShowing() {
        // Clears only the answer and leaves sHasCheckWebDoodle as is. If the window was already
        // checked, isDuringWebDoodleShowTime keeps returning false until resetAll; otherwise the
        // next call recomputes it.
        sWebDoodleShowing = false;
    }

    /**
     * 记录涂鸦的点击时间和今天的点击次数
     *
     * @param type
     */
    private static void saveShowRecord(int type, int count) {
        // Stored in milliseconds, unlike the second-based windows, because getTodayShowCount
        // compares it with the current millisecond time to find the same day.
        SharedPreferencesUtil.putLong(ContextManager.getApplicationContext(),
                getTableName(type), KEY_LAST_SHOW_TIME, System.currentTimeMillis());
        SharedPreferencesUtil.putInt(ContextManager.getApplicationContext(),
                getTableName(type), KEY_TODAY_SHOW_COUNT, count);
    }

    public static void setDoodleOverride(boolean doodleOverride) {
        sDoodleOverride = doodleOverride;
    }

    public static boolean isDoodleOverride() {
        return sDoodleOverride;
    }

    public static void recordClick(int type, String series, int clickNum, boolean tomorrowRecover) {
        // Nothing is recorded for an empty series or a limit of zero or less.
        if (StringUtils.isNotEmpty(series) && clickNum > 0) {
            if (tomorrowRecover) {  // 明天恢复
                // Daily mode never disables the type. canShowDoodleToday hides it through the
                // same-day count, and the count returns to 0 the next day. The refresh is sent on
                // every click once the count reaches the limit.
                int count = getTodayShowCount(type) + 1;
                saveShowRecord(type, count);
                if (count >= clickNum) {
                    sendRefreshMessage(series, clickNum);
                }

                DoodleULog.logInfo("setDoodleHadShowCountToday 已点击count = " + count + ", canClickCount = " + clickNum + ", series: " + series);
            } else {
                // Lifetime mode disables the type until resetDoodleState. For example, with
                // clickNum 2 the first click stores 1 and does nothing more, and the second stores
                // 2, disables the type and sends a refresh.
                int count = getShowCount(type) + 1;
                saveShowCount(type, count);
                if (count >= clickNum) {
                    // 将涂鸦设置不可展示
                    setDoodleEnabled(type, false);
                    // 发送消息，刷新doodle
                    sendRefreshMessage(series, clickNum);
                }

                DoodleULog.logInfo("setDoodleHadShowCountToday 已点击count = " + count + ", canClickCount = " + clickNum + ", series: " + series);
            }
        }
    }

    public static int getDoodleType() {
        // The first match wins: web debug, then personalised (weather or image), then the chain
        // shared with getDoodleSeries.
        if (WebDoodleDebug.isDebug()) {
            return DoodleUtil.DOODLE_TYPE_WEB;
        }

        if (shouldShowPersonaliseDoodle()) {    // 个性化doodle
            PersonalizedDoodleData data = PersonaliseDoodleHelper.getPersonaliseDoodleData();
            if (data != null && StringUtils.equals(data.biz, "Weather")) {  // 天气doodle
                DoodleULog.logInfo("命中天气doodle");
                return DOODLE_TYPE_WEATHER;
            } else {
                DoodleULog.logInfo("命中品牌字体doodle");
                // Weather refresh is cancelled on every path that does not return the weather
                // doodle.
                WeatherDoodleManager.getInstance().cancelRefresh();

                return DOODLE_TYPE_IMAGE_PERSONALISE;
            }
        }
        WeatherDoodleManager.getInstance().cancelRefresh();

        String customDoodleSeries = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                CUSTOM_DOODLE_SHARE_FILENAME, SP_CUSTOM_SET_FLAG_KEY, "");
        String jsPlayedSeries = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                "CCB980D06D447B10", "anim_js_manual_doodle_play_series", "");

        // The JS-manual doodle wins first when its played series differs from the custom series or
        // is empty. For example, both "abc" skips this branch, while an empty played series takes
        // it even if the custom series is also empty.
        if (isDuringJsManualAnimDoodleShowTime()
                && (!StringUtils.equals(customDoodleSeries, jsPlayedSeries) || StringUtils.isEmpty(jsPlayedSeries))) {
            DoodleULog.logInfo("命中js设置doodle");
            return DOODLE_TYPE_JS_MANUAL_ANIM;
        } else if (isDuringStaticDoodleShowTime()) {
            DoodleULog.logInfo("命中静态图doodle");
            return DOODLE_TYPE_IMAGE;
        } else if (isDuringAnimDoodleShowTime()) {
            {
                DoodleULog.logInfo("命中运营Lottie doodle");
                return DOODLE_TYPE_ANIM;
            }
        } else if (isDuringWebDoodleShowTime()) {
            DoodleULog.logInfo("命中运营web doodle");
            return DOODLE_TYPE_WEB;
        } else if (isDuringJsManualAnimDoodleShowTime()) {
            DoodleULog.logInfo("命中custom设置doodle");
            return DOODLE_TYPE_JS_MANUAL_ANIM;
        }
        return DOODLE_TYPE_NONE;
    }

    public static boolean isDuringJsManualAnimDoodleShowTime() {
        // Not cached: rereads the window on each call, and both bounds are exclusive, unlike the
        // other windows. The enable flag is the same key and file that isDuringAnimDoodleShowTime
        // reads.
        long start_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), "CCB980D06D447B10",
                "352FD876B8D1B1E589E33B34A7BAB20F", 0L);
        long end_time = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), "CCB980D06D447B10",
                "A159C4258050468FADCA6F0E8401C65F", 0L);
        boolean enable = SharedPreferencesUtil.getBoolean(ContextManager.getApplicationContext(), "CCB980D06D447B10",
                "C6044F3BF55BFA78", true);
        // 运营通过js手动打开涂鸦展示个数限制
        int limit = SharedPreferencesUtil.getInt(ContextManager.getApplicationContext(),
                "CCB980D06D447B10",
                "anim_js_manual_doodle_play_count", 0);
        long now = System.currentTimeMillis() / 1000;

        if (enable && now > start_time && now < end_time) {
            // A stored limit of 0 means no play limit.
            if (limit > 0) {
                int times = 0;
                // Expected as series, underscore, count, split at the last underscore so the
                // series may contain underscores. For example "a_b_3" gives series "a_b" and count
                // 3. The count is used only when the series matches the current played series;
                // otherwise, or if parsing fails, it stays 0.
                String originTimes = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                        "CCB980D06D447B10", "552C5455B01FAF5333", "");
                if (!TextUtils.isEmpty(originTimes) && originTimes.contains("_")) {
                    int index = originTimes.lastIndexOf("_");
                    String doodleID = originTimes.substring(0, index);
                    String timesStr = originTimes.substring(index + 1);
                    if (TextUtils.equals(doodleID, SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                            "CCB980D06D447B10", "anim_js_manual_doodle_play_series", ""))
                            && !TextUtils.isEmpty(timesStr)) {
                        try {
                            times = Integer.parseInt(timesStr);
                        } catch (Exception e) {
                            DoodleULog.logInfo("times is not number" + e);
                        }
                    }
                }
                DoodleULog.logInfo("isDuringJSManualAnimDoodleShowTime times: " + times + ", playTime: " + limit);
                // For example, 3 recorded plays against a limit of 3 hides the doodle.
                if (times >= limit) {
                    return false;
                }
            }

            // Expected as flag, underscore, series, split at the first underscore; the default "0"
            // has no underscore and is skipped. When the series matches, flag "1" requires the
            // Chinese logo, flag "2" requires it to be off, and any other flag adds no
            // restriction.
            String originDoodleIDAndEnglish = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                    "CCB980D06D447B10",
                    "sp_custom_doodle_type_limit", "0");
            if (!TextUtils.isEmpty(originDoodleIDAndEnglish) && originDoodleIDAndEnglish.contains("_")) {
                int index = originDoodleIDAndEnglish.indexOf("_");

                String isEnglish = originDoodleIDAndEnglish.substring(0, index);
                String doodleID = originDoodleIDAndEnglish.substring(index + 1);
                if (TextUtils.equals(doodleID, SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                        "CCB980D06D447B10", "anim_js_manual_doodle_play_series", ""))) {
                    if (TextUtils.equals(isEnglish, "1") && !HomeChineseManager.INSTANCE.isChineseLogo()) {
                        ULog.d("DoodleUtil", "isDuringJSManualAnimDoodleShowTime, isChineseDoodle but current is not chinese logo");
                        return false;
                    }
                    if (TextUtils.equals(isEnglish, "2") && HomeChineseManager.INSTANCE.isChineseLogo()) {
                        ULog.d("DoodleUtil", "isDuringJSManualAnimDoodleShowTime, isEnglishDoodle but current is chinese logo");
                        return false;
                    }
                }
            }
            return true;

        }
        // Reached when the enable flag is off or the current time is outside the window.
        DoodleULog.logInfo("isDuringJSManualAnimDoodleShowTime now time");
        return false;
    }

    public static boolean isPersonaliseSeries(String series) {
        // The literal "personalise" marks a personalised series; getDoodleSeries also refuses
        // cached manual doodles carrying it.
        return StringUtils.equals("personalise", series);
    }

    /**
     * 获取当前运营doodle的series，没有则返回空串
     */
    public static String getDoodleSeries() {
        String customDoodleSeries = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                CUSTOM_DOODLE_SHARE_FILENAME, SP_CUSTOM_SET_FLAG_KEY, "");
        String jsPlayedSeries = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(),
                "CCB980D06D447B10", "anim_js_manual_doodle_play_series", "");
        // Uses the same condition and branch order as getDoodleType, so both pick the same source.
        // There is no personalised step here, which lets shouldShowPersonaliseDoodle call this
        // method without recursion.
        if (isDuringJsManualAnimDoodleShowTime() && (!StringUtils.equals(customDoodleSeries, jsPlayedSeries) || StringUtils.isEmpty(jsPlayedSeries))) {
            AnimDoodleData2 doodleData2 = ManualAnimDoodleModel.getInstance().getCachedDoodle();

            // If this branch is taken but the cache is empty or personalised, "" is returned
            // without trying the later sources.
            if (doodleData2 != null && !StringUtils.equals("personalise", doodleData2.mSeries)) {
                return doodleData2.mSeries;
            }
        } else if (isDuringStaticDoodleShowTime()) {
            DoodleData2 doodleData2 = DoodleModel2.getInstance().getDoodleData();
            DoodleULog.logInfo("getDoodleSeries imageDoodle data == null " + (doodleData2 == null));
            // The id is the data id with the mid appended when one exists. For example "d1" and
            // "m2" give "d1m2".
            if (doodleData2 != null && StringUtils.isNotEmpty(doodleData2.getDataId())) {
                if (StringUtils.isNotEmpty(doodleData2.getMid())) {
                    return doodleData2.getDataId() + doodleData2.getMid();
                }
                return doodleData2.getDataId();
            }
        } else if (isDuringAnimDoodleShowTime()) {
            AnimDoodleData2 doodleData2 = AnimDoodleModel2.getInstance().getDoodleData();
            DoodleULog.logInfo("getDoodleSeries animDoodle data == null " + (doodleData2 == null));
            if (doodleData2 != null) {
                return doodleData2.mSeries;
            }
        } else if (isDuringWebDoodleShowTime()) {
            WebDoodleData doodleData = WebDoodleModel.getInstance().getCurrentDoodleData();
            DoodleULog.logInfo("getDoodleSeries webDoodle data == null " + (doodleData == null));
            if (doodleData != null) {
                return doodleData.series;
            }
        } else if (isDuringJsManualAnimDoodleShowTime()) {
            AnimDoodleData2 doodleData2 = ManualAnimDoodleModel.getInstance().getCachedDoodle();
            if (doodleData2 != null && !StringUtils.equals("personalise", doodleData2.mSeries)) {
                return doodleData2.mSeries;
            }
        }
        return "";
    }

    /**
     * 是否应该显示个性化doodle
     * 1. 开关控制展示/不展示
     * 2. 是否设置了自定义doodle
     * 3. 是否启用个性化doodle
     * 4. 本次是否有其他doodle（运营）
     * 5. 其他doodle是否展示
     *
     * @return true 应该展示
     */
    public static boolean shouldShowPersonaliseDoodle() {
        // 1. 开关控制展示/不展示
        boolean personalise_priority_switch = CMSServiceUtil.getBooleanConfig("cms_personalise_priority_switch", true);
        // The switch defaults to true when the config is absent, and turning it off disables
        // personalised doodles entirely.
        if (!personalise_priority_switch) {
            return false;
        }

        // 涂鸦优先级展示
        boolean doodleShowPriority = SettingModel.getInstance().getBoolean("setting_doodle_show_priority", false);

        // 2. 是否设置了自定义doodle
        if (!PersonaliseDoodleHelper.hasPersonaliseDoodleData()) {
            DoodleULog.logInfo("没有设置有自定doodle");
            return false;
        }

        // 3. 是否启用个性化doodle
        boolean enabledPersonalise = PersonaliseDoodleHelper.isPersonaliseDoodleVisible();
        if (!enabledPersonalise) {
            DoodleULog.logInfo("禁用了个性化doodle");
            return false;
        }

        // cms是控制控制开关
        boolean doodlePriority = CMSServiceUtil.getBooleanConfig("cms_personalise_doodle_show_priority_switch", true);
        // Priority needs both the local setting and the CMS switch. It returns before
        // getDoodleSeries, so no operational window is evaluated on this path.
        if (doodleShowPriority && doodlePriority) {
            DoodleULog.logInfo("开启了自定义Doodle优先展示");
            return true;
        }


        // 5. 如果本次运营doodle是空，则展示
        String series = getDoodleSeries();
        DoodleULog.logInfo("运营doodle series " + series);
        if (StringUtils.isEmpty(series)) {
            return true;
        }

        // 6. 判断当前运营位的doodle是否和设置的个性化doodle一样，如果一样，则优先展示
        if (!isPersonaliseSeries(series) && StringUtils.equals(series, PersonaliseDoodleHelper.getSeries())) {
            DoodleULog.logInfo("当前series 和设置个性化doodle时运营doodle series一样");
            return true;
        }

        // 7. 运营涂鸦显示中，且不可用的
        if ((sStaticDoodleShowing || sAnimDoodleShowing || sWebDoodleShowing || isDuringJsManualAnimDoodleShowTime())
                && !isSeriesShowable(series, true)) {
            DoodleULog.logInfo("运营doodle series " + series + "手动关闭过");
            return true;
        }

        return false;
    }

    /**
     * 获取存储表的name
     *
     * @param type
     */
    private static String getTableName(int type) {
        // Only the animated type has its own file, which is the same file its window keys live in;
        // every other type maps to the web doodle file.
        return type == DOODLE_TYPE_ANIM ? "CCB980D06D447B10" : "web_doodle_table_name";
    }

    public static void onUserAction(Map<String, String> event) {
        // Only click events from the web-doodle user-action log are handled. The click is counted
        // only if the series matches the current web doodle that has show info, which supplies the
        // limit and the daily or lifetime mode.
        if (WEB_DOODLE_USER_ACTION_LOG.equals(event.get(LOG_KEY))
                && ACTION_CLICK_DOODLE.equals(event.get(ACTION_KEY))) {
            String series = event.get("series");

            WebDoodleData data = WebDoodleModel.getInstance().getCurrentDoodleData();
            if (data != null && StringUtils.isNotEmpty(data.series) && StringUtils.equals(data.series, series) && data.mShowInfo != null) {
                recordClick(DoodleUtil.DOODLE_TYPE_WEB, series, data.mShowInfo.mClickNum, data.mShowInfo.mTomorrowRecover);
            }
        }
    }

}
