/*
 * Turns doodle events (display, click, close, long-press menu, customized doodles, weather
 * requests, animated doodle load timing) into string parameter maps and reports them through
 * StatAgent. For type 0 doodles, display and click are also reported to CMSStatHelper. Clicks are
 * also passed to DoodleStatPlugin. The customize and weather-request reports are queued with
 * ThreadManager.execute rather than sent inline. The public static sAnim* timestamps are shared
 * state written by other code; statPagDoodlePerformance reads them, turns them into durations and
 * clears sAnimStart.
 */
package com.alrivik.business.promotion.doodle;

import android.text.TextUtils;

import com.uc.sdk.cms.ut.CMSStatHelper;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.model.PersonalizedDoodleData;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.webwindow.nezha.plugin.doodle.DoodleStatPlugin;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class DoodleStatHelper {
    public static String TAG = "doodle_log";
    /**
     * Zero means no animated doodle timing is pending. statPagDoodlePerformance returns early on
     * zero and sets it back to zero after it reports. The stage timestamps below are subtracted
     * from this value and from System.currentTimeMillis(), so they must be taken from the same
     * clock.
     */
    public static long sAnimStart = 0;
    public static long sAnimCMSDataParsed = 0;
    public static long sAnimThreadSwitch = 0;
    public static long sAnimDoodleViewCreated = 0;
    public static long sAnimDoodleLoadStart = 0;

    /**
     * Shared by the display and click reports. A fromSet of 1 gives type "stick" and any other
     * value gives "default". "series" is added only for a non-empty appId, so (1, "") yields just
     * {type=stick} and (0, "a") yields {type=default, series=a}.
     */
    private static HashMap<String, String> buildStatParams(@AnimDoodleData2.FROM_SET int fromSet, String appId) {
        String type;
        if (fromSet == 1) {
            type = "stick";
        } else {
            type = "default";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        if (!TextUtils.isEmpty(appId)) {
            map.put("series", appId);
        }
        return map;
    }

    /**
     * 涂鸦展示统计
     */
    public static void statDoodleDisplay(String doodleType, @AnimDoodleData2.FROM_SET int fromSet, String appId) {
        StatAgent.statExpose(HomePageStatDef.DOODLE_DISPLAY, buildStatParams(fromSet, appId));
        // Only doodles of type 0 also get a CMS display report keyed by doodleType.
        if (fromSet == 0) {
            CMSStatHelper.statDisplay(doodleType, null);
        }
    }

    /**
     * 下载失败涂鸦展示
     * @param fromSet 5表示天气，其他表示字体
     */
    public static void statDoodleDownloadFail(int fromSet, String doodleType) {
        // Only 5 maps to "weather"; every other value, including 0, is reported as "font".
        String biz = 5 == fromSet ? "weather" : "font";
        HashMap<String, String> params = new HashMap<>();
        params.put("doodle_type", doodleType);
        params.put("biz", biz);
        params.put("ev_ct", "doodle");
        // Sent as a custom event named "doodle_download_fail", with ev_ct set to "doodle" for
        // grouping, like the other custom events in this class.
        StatAgent.statCustomEvent(null, 19999, "doodle_download_fail", null, null, null, params);
    }

    /**
     * 点击涂鸦
     */
    public static void statDoodleClick(String doodleType, @AnimDoodleData2.FROM_SET int fromSet, String url, String appId) {
        StatAgent.statClick(HomePageStatDef.DOODLE_CLICK, buildStatParams(fromSet, appId));
        if (fromSet == 0) {
            CMSStatHelper.statClick(doodleType, null);
        }
        // The link URL goes to the web plugin's click stat for every fromSet, after the home page
        // click and the optional CMS click.
        DoodleStatPlugin.statDoodleClick(url);
    }

    /**
     * 长按关闭涂鸦
     */
    public static void statDoodleCloseLongPress(String appId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(appId)) {
            params.put("series", appId);
        }
        StatAgent.statClick(HomePageStatDef.DOODLE_CLOSE_LONGPRESS, params);
    }

    /**
     * 从设置中关闭涂鸦时上报统计
     */
    public static void statDoodleCloseByClickSetting(Map<String, String> param) {
        // A null map reports nothing.
        if (param == null) return;
        // canClickCount is copied into "number". If the key is missing, a null value is stored,
        // because HashMap accepts null values.
        String pv = param.get("canClickCount");
        String appid = param.get("series");
        HashMap<String, String> params = new HashMap<>();
        params.put("number", pv);
        if (StringUtils.isNotEmpty(appid)) {
            params.put("series", appid);
        }
        StatAgent.statClick(HomePageStatDef.DOODLE_CLOSE_BY_CLICK_SETTING, params);
    }

    /**
     * 长按涂鸦展示
     * */
    public static void statLongClickDoodleDisplay(int fromSet) {
        HashMap<String, String> params = new HashMap<>();
        putSourceType(fromSet, params);
        StatAgent.statExpose(HomePageStatDef.LONG_CLICK_DOODLE_DISPLAY, params);
    }

    /**
     * Values 1 to 6 map to the names below, and any other value, 0 included, gives "none"; for
     * example 3 gives "manual_anim". These names differ from buildStatParams, where 1 means
     * "stick".
     */
    private static void putSourceType(int fromSet, HashMap<String, String> params) {
        String source = "none";
        switch (fromSet) {
            case 1:
                source = "image";
                break;
            case 2:
                source = "anim";
                break;
            case 3:
                source = "manual_anim";
                break;
            case 4:
                source = "web";
                break;
            case 5:
                source = "weather";
                break;
            case 6:
                source = "image_personal";
                break;
        }
        params.put("source", source);
    }

    /**
     * 长按涂鸦点击
     * */
    public static void statLongClickDoodleClick(String action, int fromSet) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        putSourceType(fromSet, params);
        StatAgent.statClick(HomePageStatDef.LONG_CLICK_DOODLE_CLICK, params);
    }

    /**
     * 客制化涂鸦展示
     * */
    public static void statCustomizeDoodleDisplay(String doodleType, int resType, String appId) {
        new StringBuilder().append("statCustomizeDoodleDisplay doodleType + ").append(doodleType);
        // The report is built and sent by the task queued on ThreadManager, using the three
        // arguments captured by the lambda.
        ThreadManager.execute(() -> sendCustomizeDoodleDisplay(doodleType, resType, appId));
    }

    /**
     * 客制化涂鸦点击
     * */
    public static void statCustomizeDoodleClick(String doodleType, int resType, String appId) {
        ThreadManager.execute(() -> sendCustomizeDoodleClick(doodleType, resType, appId));
    }

    /**
     * 个性化客制化涂鸦展示
     * */
    public static void statPersonalizedDoodleDisplay() {
        // Reports nothing when no personalised doodle data exists. The data's biz field is passed
        // as appId, so it ends up under the "biz" key.
        PersonalizedDoodleData personalizedDoodleData = PersonaliseDoodleHelper.getPersonaliseDoodleData();
        if (personalizedDoodleData != null) {
            statCustomizeDoodleDisplay(personalizedDoodleData.doodle_type, personalizedDoodleData.res_type, personalizedDoodleData.biz);
        }
    }

    /**
     * 个性化客制化涂鸦点击
     */
    public static void statPersonalizedDoodleClick() {
        PersonalizedDoodleData personalizedDoodleData = PersonaliseDoodleHelper.getPersonaliseDoodleData();
        if (personalizedDoodleData != null) {
            statCustomizeDoodleClick(personalizedDoodleData.doodle_type, personalizedDoodleData.res_type, personalizedDoodleData.biz);
        }
    }

    private static void sendCustomizeDoodleDisplay(String doodleType, int resType, String appId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doodle_type", doodleType);
        // The integer is stored as text, so 2 becomes "2". Unlike the display and click reports,
        // "biz" is put even when appId is null or empty.
        params.put("res_type", resType + "");
        params.put("biz", appId);
        StatAgent.statExpose(HomePageStatDef.CUSTOMIZE_DOODLE_DISPLAY, params);
    }


    /**
     * 客制化涂鸦点击
     * */
    private static void sendCustomizeDoodleClick(String doodleType, int resType, String appId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doodle_type", doodleType);
        params.put("res_type", resType + "");
        params.put("biz", appId);
        StatAgent.statClick(HomePageStatDef.CUSTOMIZE_DOODLE_CLICK, params);
    }

    /**
     * 天气接口请求统计
     * */
    public static void statWeatherRequest(String source, String cityName, String requestTag) {
        // The request report is queued on ThreadManager, while statWeatherRequestFail sends its
        // event inline on the caller's thread.
        ThreadManager.execute(() -> sendWeatherRequest(source, cityName, requestTag));
    }

    private static void sendWeatherRequest(String source, String cityName, String requestTag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("city", cityName);
        params.put("request_tag", requestTag);
        params.put("ev_ct", "doodle");
        StatAgent.statCustomEvent(null, 19999, "weather_request", null, null, null, params);
    }

    /**
     * 天气接口失败
     */
    public static void statWeatherRequestFail(String errorCode, String cityName, String requestTag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("err_code", errorCode);
        params.put("city", cityName);
        params.put("request_tag", requestTag);
        params.put("ev_ct", "doodle");
        StatAgent.statCustomEvent(null, 19999, "weather_request_fail", null, null, null, params);
    }

    /**
     * 默认涂鸦点击统计
     */
    public static void statDefaultDoodleClick() {
        StatAgent.statClickNoParams(HomePageStatDef.CLICK_DEFAULT_DOODLE_CLICK);
    }

    /**
     * pag涂鸦展示耗时统计
     */
    public static void statPagDoodlePerformance(String appId) {
        // Nothing is reported if no start time was recorded or this run was already reported.
        if (sAnimStart == 0) return;
        long now = System.currentTimeMillis();
        long cms = sAnimCMSDataParsed;
        long start = sAnimStart;
        // Each stage is measured from the start. For example, start 1000, thread switch 1030, view
        // created 1100 and load start 1200 give t_cost 30, v_c_cost 100 and t_l_time 200.
        long threadSwitchTime = sAnimThreadSwitch - sAnimStart;
        long viewCreatedTime = sAnimDoodleViewCreated - sAnimStart;
        long lottieCreatedTime = sAnimDoodleLoadStart - sAnimStart;
        // With now at 1500 and the same numbers, total_cost is 500 and l_time (now minus load
        // start) is 300.
        long totalTime = now - start;
        long lottieTime = now - sAnimDoodleLoadStart;
        // Cleared before reporting so a second call for the same run returns early. Only
        // sAnimStart is reset; the stage timestamps keep their values until overwritten.
        sAnimStart = 0;
        DoodleULog.logInfoWithTag("AnimDoodle", "pag doodle show cost time = " + totalTime + " , lottie load time = " + lottieTime);
        HashMap<String, String> params = new HashMap<>();
        // The CMS parse cost is computed here as parse time minus start, 1050 - 1000 = 50 for
        // example.
        params.put("c_p_cost", (cms - start) + "");
        params.put("t_cost", threadSwitchTime + "");
        params.put("v_c_cost", viewCreatedTime + "");
        params.put("t_l_time", (lottieCreatedTime) + "");
        params.put("l_time", lottieTime + "");
        params.put("ev_ct", "doodle");
        params.put("total_cost", totalTime + "");
        if (!TextUtils.isEmpty(appId)) {
            params.put("series", appId);
        }
        // Uses the same custom event shape as the other doodle events, with the event name spelled
        // as shown.
        StatAgent.statCustomEvent(null, 19999, "pag_doodle_performce", null, null, null, params);
    }

}
