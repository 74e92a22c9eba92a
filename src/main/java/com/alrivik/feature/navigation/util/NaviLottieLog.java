/*
 * Holds the log tag and the stage names of a navigation lottie event, from strategy through
 * display, click and operation to withdrawal, for use with logLottieEvent.
 */
package com.alrivik.feature.navigation.util;

public class NaviLottieLog {
    public static final String TAG = "navi_lottie";

    public interface NaviLottieProcess {
        String STRATEGY = "STRATEGY";
        String DISPLAY = "DISPLAY";
        String CLICK = "CLICK";
        String OPERATE = "OPERATE";
        String WITHDRAW = "WITHDRAW";
    }

    /**
     * 智能导航lottie日志
     */
    public static void logLottieEvent(String group, String child1, String child2) {
        new StringBuilder().append("navi_lottie_").append(group);
        new StringBuilder().append(child1).append("#").append(child2);
    }
}
