/*
 * Writes navigation more log messages to ULog under a tag of the form NaviMoreULog|subtag, but
 * only while a CMS-delivered switch reads "1". The switch is fetched on first use and cached in a
 * static field. The static Default helpers fill in isActualPrint from a bit mask, and every caller
 * shares the static logEnabled flag.
 */
package com.alrivik.feature.navigation.more;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.BuildConfig;
import com.alrivik.services.cms.CMSServiceUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ulog日志工具类
 */
public final class NaviMoreULog {

    @NotNull
    public static final NaviMoreULog INSTANCE = new NaviMoreULog();

    @NotNull
    public static final String TAG = "NaviMoreULog";
    /**
     * Starts from the build's logcat setting and can be changed at runtime through setLogEnabled.
     */
    private static boolean logEnabled = BuildConfig.ENABLE_LOGCAT;
    //ULog开关，可以通过CMS下发
    @Nullable
    private static String cmsUlogFlag = "";


    private NaviMoreULog() {}


    // mask的第3位表示isActualPrint取默认值true
    public static void logWithFlagDefault(NaviMoreULog naviMoreULog, String tag, String msg, boolean isActualPrint, int mask, Object marker) {
        // For example, mask 4 or 5 forces printing, while mask 0 or 1 keeps the passed flag;
        // marker is never read.
        if ((mask & 4) != 0) {
            isActualPrint = true;
        }
        naviMoreULog.logWithFlag(tag, msg, isActualPrint);
    }

    /** Logs with isActualPrint on (the default of its other callers). */
    public final void logWithFlag(@Nullable String tag, @Nullable String msg) {
        logWithFlag(tag, msg, true);
    }

    /**
     * @param isActualPrint 是否打印真实日志
     */
    public final void logWithFlag(@Nullable String tag, @Nullable String msg, boolean isActualPrint) {
        if (logEnabled) {
            String fullTag = "NaviMoreULog|" + tag;
            String threadName = Thread.currentThread().getName();
            String log = "current thread：" + threadName + "|msg：" + msg;
        }
        // ULog receives the message only when both the CMS switch and the caller's flag are on.
        if (isCmsUlogEnabled() && isActualPrint) {
            ULog.i(TAG + '|' + tag, msg);
        }
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    // mask的第3位表示isActualPrint取默认值true
    public static void logMessageDefault(NaviMoreULog naviMoreULog, String tag, String msg, boolean isActualPrint, int mask, Object marker) {
        if ((mask & 4) != 0) {
            isActualPrint = true;
        }
        naviMoreULog.logMessage(tag, msg, isActualPrint);
    }

    /**
     * 打印日志消息
     * @param tag 子模块标签
     * @param msg 消息内容
     * @param isActualPrint 未使用
     */
    public final void logMessage(@Nullable String tag, @Nullable String msg, boolean isActualPrint) {
        if (logEnabled) {
            String fullTag = "NaviMoreULog|" + tag;
            String threadName = Thread.currentThread().getName();
            String log = "current thread：" + threadName + "|msg：" + msg;
        }
        // Unlike logWithFlag, only the CMS switch decides here whether ULog is called.
        if (isCmsUlogEnabled()) {
            ULog.i(TAG + '|' + tag, msg);
        }
    }

    public final void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * cms下发的ULog开关是否打开
     */
    public final boolean isCmsUlogEnabled() {
        // The fetched value is cached once it is non-empty, so a "0" keeps logging off for the
        // rest of the process. An empty result is fetched again on the next call; "1" is passed as
        // the default.
        if (TextUtils.isEmpty(cmsUlogFlag)) {
            cmsUlogFlag = CMSServiceUtil.getStringConfig("cms_navi_more_ulog_enable", "1");
        }
        return TextUtils.equals("1", cmsUlogFlag);
    }
}
