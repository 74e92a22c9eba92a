package com.alrivik.feature.video.proj;

/**
 * The video casting log, under the names the video side uses; it hands each line on to the cast
 * SDK's log (com.uc.mirror.ProjLog), which forwards them to its custom log when one is set.
 */
public class ProjLog {

    public static void log(String tag, String message) {
        com.uc.mirror.ProjLog.i(tag, message);
    }

    public static void d(String tag, String message) {
        com.uc.mirror.ProjLog.d(tag, message);
    }

    public static void i(String tag, String message) {
        com.uc.mirror.ProjLog.i(tag, message);
    }

    public static void w(String tag, String message) {
        com.uc.mirror.ProjLog.w(tag, message);
    }

    public static void e(String tag, String message) {
        com.uc.mirror.ProjLog.e(tag, message);
    }

    public static void info(String tag, String message) {
        com.uc.mirror.ProjLog.i(tag, message);
    }

    public static void warn(String tag, String message) {
        com.uc.mirror.ProjLog.w(tag, message);
    }

    public static void error(String tag, String message) {
        com.uc.mirror.ProjLog.e(tag, message);
    }
}
