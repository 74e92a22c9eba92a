/*
 * Static switches that gate logging; only logError can write to the Android log, and only when
 * both the global switch and the error switch are on.
 */
package com.alrivik.ui.widget.draganddroplistview;

import android.util.Log;

public class LogUtil {
    /**
     * Off by default, so logError prints nothing until enableLogging is called.
     */
    private static boolean enabled=false; //是否打印日志
    private static boolean errorEnabled=true; //是否打印错误日志
    private static boolean infoEnabled=true; //是否打印信息日志
    private static boolean warnEnabled=true; //是否打印警报日志
    private static boolean verboseEnabled=true;  //是不是打印详细日志日志


    /**
     * Private so the class is used only through its static methods.
     */
    private LogUtil(){

    }


    public static void disableLogging () {

        enabled = false;
    }


    public static void disableError () {

        errorEnabled = false;
    }


    public static void disableInfo () {

        infoEnabled = false;
    }


    public static void enableInfo () {

        infoEnabled = true;
    }


    public static void enableError () {

        errorEnabled = true;
    }


    public static void enableLogging () {

        enabled = true;
    }

    /**
     * logInfo
     * INFO类型信息，不输出
     * */
    public static void logInfo(String tag, String message) {
    }




    /**
     * logError
     * 输出ERROR类型信息
     * */
    public static void logError(String tag, String message) {

        // Both switches must be on; disableLogging silences errors even after enableError was
        // called.
        if (enabled && errorEnabled) {

            Log.e(tag, message);
        }
    }


    /**
     * logDebug
     * DEBUG类型信息，不输出
     * */
    public static void logDebug(String tag, String message) {
    }


    /**
     * logVerbose
     * 详细日志信息，不输出
     * */
    public static void logVerbose(String tag, String message) {
    }
}
