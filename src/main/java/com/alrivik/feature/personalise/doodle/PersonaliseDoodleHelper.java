/*
 * Persists and reads personalised doodle state (saved city, doodle JSON, series, weather snapshot,
 * visibility flag) through process-safe shared preferences and a key-value store, and reports
 * several of these changes as statistics events. Weather doodle timing uses shared volatile
 * timestamps: markWeatherDoodleShowStart must run first, because the other mark methods and
 * reportWeatherDoodleShowCost do nothing while the start time is zero, and the report sets it back
 * to zero. The class also renders text into bitmaps and decides whether the wallpaper color should
 * be detected. It attaches touch listeners to doodle logos that prefetch a target URL at most once
 * every two seconds.
 */
package com.alrivik.feature.personalise.doodle;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alrivik.business.promotion.doodle.view.AnimDoodleLogo;
import com.alrivik.business.promotion.doodle.view.IDoodleLogo;
import com.alrivik.business.promotion.doodle.view.ImageDoodleLogo;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.personalise.model.PersonalizedDoodleData;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.personalise.weather.WeatherData;
import com.alrivik.feature.setting.model.H5SimpleKVStorage;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;

public class PersonaliseDoodleHelper {
    /**
     * City key kept in H5SimpleKVStorage by saveCityName and getSavedCityName, not in the
     * preference file that holds the other settings.
     */
    public static final String KEY = "persionlization_city_name";
    public static final String SET_DOODLE = "set_doodle";
    public static final String SET_CITY = "web";
    public static final String DELAY_TASK = "loop";
    public static final String INIT_TASK = "init";
    public static final String CLICK_DOODLE = "doodle_click";

    public static final String DOODLE_STYLE_WEATHER = "Weather";
    public static final String DOODLE_STYLE_PERSONALISE = "personalise";

    private static final String SETTING_PREF_NAME = "personalise_doodle_setting";
    private static final String PERSONALISE_DOODLE_KEY = "personalise_doodle";
    /**
     * Boolean written by setPersonaliseDoodleEnabled; isPersonaliseDoodleVisible reads it and
     * treats a missing value as true.
     */
    public static final String PERSONALISE_DOODLE_VISIBLE = "personalise_doodle_visible";
    private static final String WEATHER_KEY = "weather";
    private static final String SERIES_KEY = "series";

    /**
     * Fallback returned by getWeatherDoodleJumpUrl when the CMS key has no value.
     */
    private static final String DEFAULT_WEATHER_JUMP_URL =
            "https://m.search.example/s?from=kkframenew&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi&q=%E5%A4%A9%E6%B0%94&extra_params=LuEd7YdJKmTz12Tb676%2Fyw3hFeXaU2ohNR8ixqOeNyVtRw%3D%3D&by=submit&qshare_entry=doodle";

    /**
     * Start of the active show measurement; zero means none is active, and while it is zero the
     * lottie and thread marks are skipped and no report is sent.
     */
    private static volatile long weatherShowStartTime;
    private static volatile long lottieLoadStartTime;
    private static volatile long threadStartTime;
    private static volatile long threadEndTime;
    private static volatile boolean weatherDoodleShowing = false;

    public static String getWeatherDoodleJumpUrl() {
        return CMSServiceUtil.getString("cms_weather_doodle_jump_url_config", DEFAULT_WEATHER_JUMP_URL);
    }

    public static void saveCityName(String cityName) {
        H5SimpleKVStorage.putString(ContextManager.getContext(), PersonaliseDoodleHelper.KEY, cityName);
    }

    /**
     * Returns an empty string when no city has been saved.
     */
    public static String getSavedCityName() {
        return H5SimpleKVStorage.getString(ContextManager.getContext(), PersonaliseDoodleHelper.KEY, "");
    }

    /**
     * Opens wallpaper settings through a deep link; showTab selects the URL that carries an extra
     * qk_params value.
     */
    public static void openWallpaperSettings(boolean showTab) {
        String urlWithParams = showTab ? "http://www.app.example?qk_tech=flutter&qk_biz=wallpaper&qk_module=wallpaper_setting&qk_params=%7B%22tab%22%3A%221%22%7D"
                : "http://www.app.example?qk_tech=flutter&qk_biz=wallpaper&qk_module=wallpaper_setting";
        DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(urlWithParams);
        // If the link cannot be parsed into a DeepLink, nothing is opened and no error is raised.
        if (deepLink != null) {
            DeepLinkManager.getInstance().handleDeepLink(deepLink);
        }
    }

    /**
     * Returns an empty string when no series has been stored.
     */
    public static String getSeries() {
        return ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, SERIES_KEY, "");
    }

    /**
     * doodleData is used only for the report and may be null, in which case the event carries just
     * the series.
     */
    public static void saveDoodleSeries(String series, PersonalizedDoodleData doodleData) {
        DoodleULog.logInfo("保存运营doodle series : " + series);
        ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, SERIES_KEY, series);
        reportSaveDoodleSeries(series, doodleData);
    }

    /**
     * Null input does nothing. The doodle is stored as JSON only when serialization yields a
     * non-empty string, and any exception is caught and dropped, so callers get no failure signal.
     */
    public static void savePersonalizedDoodle(PersonalizedDoodleData doodleData, boolean isNewUpdate) {
        if (doodleData == null) {
            return;
        }
        try {
            String savedData = JSON.toJSONString(doodleData);
            if (StringUtils.isNotEmpty(savedData)) {
                ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, PERSONALISE_DOODLE_KEY, savedData);
                // The series comes from DoodleUtil's current state, not from doodleData, and is
                // saved only on a new update.
                String series = DoodleUtil.getDoodleSeries();
                if (StringUtils.isNotEmpty(series) && isNewUpdate) {
                    saveDoodleSeries(series, doodleData);
                }
            }
            // Success is reported whenever isNewUpdate is true and no exception occurred, whether
            // or not the string was stored.
            if (isNewUpdate) {
                reportSetPersonaliseDoodleSuccess(doodleData.biz, doodleData.doodle_type);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes an empty string instead of removing the key; the readers below treat an empty value
     * as no data.
     */
    public static void clearPersonaliseDoodleData(String entry) {
        DoodleULog.logInfo("清除个性化doodle数据 entry = " + entry);
        ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, PERSONALISE_DOODLE_KEY, "");
        reportClearPersonaliseData(entry);
    }

    public static boolean hasPersonaliseDoodleData() {
        String savedData = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, PERSONALISE_DOODLE_KEY, "");
        return StringUtils.isNotEmpty(savedData);
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed.
     */
    public static PersonalizedDoodleData getPersonaliseDoodleData() {
        String content = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, PERSONALISE_DOODLE_KEY, "");
        if (StringUtils.isNotEmpty(content)) {
            try {
                return JSON.parseObject(content, PersonalizedDoodleData.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Stamps the current day mode, wallpaper text darkness and transparent-theme flags into the
     * caller's object before storing it, so readers see the theme state at save time; exceptions
     * are dropped.
     */
    public static void saveWeatherData(WeatherData weatherData) {
        if (weatherData == null) {
            return;
        }
        try {
            weatherData.mIsDayMode = ResHelper.isDayMode();
            weatherData.mIsWallpaperUseTextDarkColor = ResHelper.isWallpaperUseTextDarkColor();
            weatherData.mIsTransparentTheme = ResHelper.isTransparentTheme();
            ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, WEATHER_KEY, JSON.toJSONString(weatherData));
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when nothing is stored or parsing fails.
     */
    public static WeatherData getWeatherData() {
        String content = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SETTING_PREF_NAME, WEATHER_KEY, "");
        if (StringUtils.isNotEmpty(content)) {
            try {
                return JSON.parseObject(content, WeatherData.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isDaytime() {
        WeatherData weatherData = PersonaliseDoodleHelper.getWeatherData();
        // With no stored or readable weather data this defaults to daytime; otherwise only mDay
        // equal to 1 counts as day.
        return weatherData != null ? (weatherData.mDay == 1) : true;
    }

    /**
     * 设置是否禁用个性化doodle
     */
    public static void setPersonaliseDoodleEnabled(boolean enabled) {
        DoodleULog.logInfo("设置禁用个性化doodle = enable = " + enabled);
        // Stored under the visibility key, so enabled=true means isPersonaliseDoodleVisible
        // returns true.
        ProcessSafeSPUtil.putBoolean(ContextManager.getApplicationContext(), SETTING_PREF_NAME, PERSONALISE_DOODLE_VISIBLE, enabled);
        reportDoodleEnableState(enabled);
    }

    public static boolean isPersonaliseDoodleVisible() {
        return ProcessSafeSPUtil.getBoolean(ContextManager.getApplicationContext(), SETTING_PREF_NAME, PERSONALISE_DOODLE_VISIBLE, true);
    }

    public static Bitmap createTextBitmap(String text, float textSize, int alpha, String textColor, int textOffsetTopY) {
        TextPaint textPaint = new TextPaint();
        // textColor must be a string Color.parseColor accepts, such as "#RRGGBB", or an
        // IllegalArgumentException propagates to the caller.
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // setAlpha has to follow setColor, because setColor also replaces the paint's alpha.
        textPaint.setAlpha(alpha);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, ResHelper.convertDipToPixels(120),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        Bitmap textBitmap = Bitmap.createBitmap(staticLayout.getWidth() + ResHelper.convertDipToPixels(6),
                staticLayout.getHeight() + textOffsetTopY, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(textBitmap);
        // Text is drawn 3dp down whatever textOffsetTopY is, so an offset smaller than 3dp pushes
        // the bottom of the text past the bitmap edge.
        c.translate(0, ResHelper.convertDipToPixels(3));
        c.drawColor(Color.TRANSPARENT);
        staticLayout.draw(c);
        return textBitmap;
    }

    /**
     * 是否应该探测壁纸的颜色
     */
    public static boolean isWallpaperColorDetectEnabled() {
        // All three must hold: the CMS switch (default on), matching text-darkness flags, and a
        // transparent theme.
        return isDetectWallpaperColorSwitchOn() && !isWallpaperColorChanged() && ResHelper.isTransparentTheme();
    }

    private static boolean isDetectWallpaperColorSwitchOn() {
        return CMSServiceUtil.getBoolean("cms_enable_detect_wallpaper_color_switch", true);
    }

    /**
     * True when ResHelper's wallpaper text-darkness flag and its general text-darkness flag
     * disagree.
     */
    private static boolean isWallpaperColorChanged() {
        return ResHelper.isWallpaperUseTextDarkColor() != ResHelper.isUseTextDarkColor();
    }

    // -----------接入stat-------------

    /**
     * 开始显示天气
     */
    public static void markWeatherDoodleShowStart() {
        // Only starts a measurement during an animated doodle's show window or when a personalised
        // doodle should show. A start that was never reported is overwritten here.
        if (DoodleUtil.isDuringAnimDoodleShowTime() || DoodleUtil.shouldShowPersonaliseDoodle()) {
            weatherShowStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 标记lottie load的开始时间
     */
    public static void markLottieLoadStart() {
        // Recorded only while a show measurement is active.
        if (weatherShowStartTime != 0) {
            lottieLoadStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 标记后台线程开始时间
     */
    public static void markThreadStart() {
        // Like the other marks, skipped when no measurement is active.
        if (weatherShowStartTime != 0) {
            threadStartTime = System.currentTimeMillis();
        }
    }

    public static void markThreadEnd() {
        if (weatherShowStartTime != 0) {
            threadEndTime = System.currentTimeMillis();
        }
    }

    /**
     * 上报天气doodle展示耗时、lottie加载耗时和线程耗时
     */
    public static void reportWeatherDoodleShowCost() {
        // Lottie and thread timestamps are never reset, so a cycle that skips a mark reuses the
        // previous cycle's value or zero. Example: start 1000, lottie 1200, thread 1100 to 1150,
        // report at 1500 gives show 500, load 300, thread 50.
        if (weatherShowStartTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long showCostTime = currentTime - weatherShowStartTime;
        long loadCostTime = currentTime - lottieLoadStartTime;
        long threadTime = threadEndTime - threadStartTime;
        // Cleared before sending, so repeat calls report nothing until the next start mark.
        weatherShowStartTime = 0;
        DoodleULog.logInfo("weather doodle show cost time = " + showCostTime + " , lottie load time = " + loadCostTime + " , thread time = " + threadTime);
        HashMap<String, String> data = new HashMap<>();
        data.put("cost_time", "" + showCostTime);
        data.put("ev_ct", "doodle");
        data.put("load_time", "" + loadCostTime);
        data.put("thread_time", "" + threadTime);
        StatAgent.statCustomEvent(null, 19999, "weather_doodle_show_cost_time", null, null, null, data);
    }

    /**
     * Sends one event with request cost, city, request source and parse cost, with the numbers
     * converted to strings.
     */
    public static void reportWeatherRequestSuccess(long costTime, String city, String requestTag, long parseCostTime) {
        HashMap data = new HashMap();
        data.put("cost_time", "" + costTime); // 耗时
        data.put("city", city); // 城市
        data.put("request_tag", requestTag); // 请求来源
        data.put("ev_ct", "doodle");
        data.put("parst_time", "" + parseCostTime); // 解析耗时
        StatAgent.statCustomEvent(null, 19999, "weather_request_success", null, null, null, data);
    }

    public static void reportWeatherCodeError(String requestTag, String weatherCode) {
        HashMap data = new HashMap();
        // The request source is sent under the doodle_type field.
        data.put("doodle_type", requestTag); // 请求来源
        data.put("weather_code", weatherCode); // 天气码
        data.put("ev_ct", "doodle");
        StatAgent.statCustomEvent(null, 19999, "weather_request_weather_code_error", null, null, null, data);
    }

    public static boolean isWeatherDoodleShowing() {
        return weatherDoodleShowing;
    }

    /**
     * Plain flag with no side effects; callers are responsible for keeping it in step with what is
     * on screen.
     */
    public static void setWeatherDoodleShowing(boolean showing) {
        weatherDoodleShowing = showing;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setLogoTouchPrefetch(IDoodleLogo doodleLogo, String url) {
        // An empty URL attaches nothing, leaving any existing touch listener in place.
        if (StringUtils.isEmpty(url)){
            return;
        }
        // Only these two logo types get a listener; any other IDoodleLogo implementation is left
        // unchanged.
        if (doodleLogo instanceof AnimDoodleLogo) {
            ((AnimDoodleLogo) doodleLogo).setOnTouchListener((v, event) -> onAnimLogoTouch(url, v, event));
        } else if (doodleLogo instanceof ImageDoodleLogo) {
            ((ImageDoodleLogo) doodleLogo).setOnTouchListener((v, event) -> onImageLogoTouch(url, v, event));
        }
    }

    /**
     * Runs on every touch event, including moves, and returns false so the event is not consumed
     * and the logo's click handling still runs.
     */
    private static boolean onAnimLogoTouch(String url, View view, MotionEvent event) {
        prefetchDoodleUrl(url);
        return false;
    }

    private static boolean onImageLogoTouch(String url, View view, MotionEvent event) {
        prefetchDoodleUrl(url);
        return false;
    }

    /**
     * A single timestamp shared by all logos, so the two-second throttle applies across every
     * doodle rather than per URL.
     */
    private static long lastPrefetchTime = 0;

    /**
     * The CMS switch is on by default. Math.abs lets a clock jump of more than 2 s in either
     * direction allow a prefetch. Example: last 10,000 ms; a touch at 11,500 is skipped (1,500)
     * and one at 12,001 prefetches (2,001).
     */
    private static void prefetchDoodleUrl(String url) {
        if (!CMSServiceUtil.getBoolean("cms_doodle_prefetch_switch", true)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // prefetch at most once every 2 seconds
        if (Math.abs(currentTime - lastPrefetchTime) > 2000) {
            lastPrefetchTime = currentTime;
            // Deep prefetch, which passes needCacheHtml=true, is off unless CMS enables it.
            boolean needCacheHtml = CMSServiceUtil.getBoolean("cms_doodle_deep_prefetch_switch", false);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Push-Prefetch", "true");
            PrefetchHelper.prefetch(url, needCacheHtml, headers, true);
        }
    }

    // ---------------stat-----------------------------

    public static void reportDetectColorCost(String costTime) {
        HashMap data = new HashMap();
        data.put("cost_time", costTime);
        data.put("ev_ct", "doodle");
        StatAgent.statCustomEvent(null, 19999, "detect_bitmap_color_cost_time", null, null, null, data);
    }

    /**
     * Event for an attempt to set a doodle; reportSetPersonaliseDoodleSuccess sends the success
     * event with the same fields.
     */
    public static void reportSetPersonaliseDoodle(String biz, String doodleType) {
        HashMap data = new HashMap();
        data.put("ev_ct", "personalise_doodle");
        data.put("biz", biz);
        data.put("doodle_type", doodleType);
        StatAgent.statCustomEvent(null, 19999, "set_personalise_doodle", null, null, null, data);
    }

    public static void reportSetPersonaliseDoodleSuccess(String biz, String doodleType) {
        HashMap data = new HashMap();
        data.put("ev_ct", "personalise_doodle");
        data.put("biz", biz);
        data.put("doodle_type", doodleType);
        StatAgent.statCustomEvent(null, 19999, "set_personalise_doodle_success", null, null, null, data);
    }

    /**
     * Reports the stored doodle's biz and type, and sends nothing when no stored data can be read.
     */
    public static void reportHadSetPersonaliseDoodle() {
        PersonalizedDoodleData doodleData = getPersonaliseDoodleData();
        if (doodleData == null) {
            return;
        }
        HashMap data = new HashMap();
        data.put("ev_ct", "personalise_doodle");
        data.put("biz", doodleData.biz);
        data.put("doodle_type", doodleData.doodle_type);
        StatAgent.statCustomEvent(null, 19999, "had_set_personalise_doodle", null, null, null, data);
    }

    /**
     * Without doodleData only ev_ct and series are sent.
     */
    public static void reportSaveDoodleSeries(String series, PersonalizedDoodleData doodleData) {
        HashMap data = new HashMap();
        data.put("ev_ct", "personalise_doodle");
        data.put("series", series);
        if (doodleData != null) {
            data.put("biz", doodleData.biz);
            data.put("doodle_type", doodleData.doodle_type);
        }
        StatAgent.statCustomEvent(null, 19999, "save_doodle_series", null, null, null, data);
    }

    /**
     * Uses the same event name as reportClearPersonaliseData, so the two are told apart by
     * doodle_enable ("1" or "0") versus entry.
     */
    public static void reportDoodleEnableState(boolean enable) {
        HashMap data = new HashMap();
        data.put("ev_ct", "personalise_doodle");
        data.put("doodle_enable", enable ? "1" : "0");
        StatAgent.statCustomEvent(null, 19999, "clear_personalise_doodle_data", null, null, null, data);
    }

    /**
     * entry records the caller passed to clearPersonaliseDoodleData.
     */
    public static void reportClearPersonaliseData(String entry) {
        HashMap data = new HashMap();
        data.put("ev_ct", "personalise_doodle");
        data.put("entry", entry);
        StatAgent.statCustomEvent(null, 19999, "clear_personalise_doodle_data", null, null, null, data);
    }

}
