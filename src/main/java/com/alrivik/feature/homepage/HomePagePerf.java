package com.alrivik.feature.homepage;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home page's performance marks: the time (uptime, ms) each step of its first show was last
 * reached.
 */
public class HomePagePerf {
    private static final Map<String, Long> sStepTimes = new ConcurrentHashMap<>();

    public static final class StepKey {
        public static final String HOME_LAST_DISPATCH_DRAW_INTEGRATION_CARD_TIME = "home_last_dispatch_draw_integration_card_time";
        public static final String HOME_LAST_DISPATCH_DRAW_NAVIGATION_TIME = "home_last_dispatch_draw_navigation_time";
        public static final String HOME_LAST_DISPATCH_DRAW_DOODLE_TIME = "home_last_dispatch_draw_doodle_time";
        public static final String HOME_INIT_FINISH_TIME = "home_init_finish_time";
        public static final String HOME_INIT_DOODLE_FINISH_TIME = "home_init_doodle_finish_time";
        public static final String HOME_BACKGROUND_DRAW_FINISH_TIME = "home_background_draw_finish_time";
        public static final String HOME_FIRST_TOUCH_TIME = "home_first_touch_time";
        public static final String HOME_INIT_NAVI_FINISH_TIME = "home_init_navi_finish_time";
        public static final String HOME_NAVI_DATA_CHANGE_TIME = "home_navi_data_change_time";
    }

    public static void recordStepTime(String stepKey) {
        sStepTimes.put(stepKey, SystemClock.uptimeMillis());
    }

    /** The home page went out of sight: the marks of its show so far no longer time one show. */
    public static void onHomePageHidden() {
        sStepTimes.clear();
    }

    /** The navigation's grid was told that its widgets changed. */
    public static void onNotifyDataSetChange() {
        recordStepTime(StepKey.HOME_NAVI_DATA_CHANGE_TIME);
    }
}
