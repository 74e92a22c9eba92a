/*
 * Holds process-wide report header values as mutable static fields, each starting at a
 * placeholder. initHeader fills four of them from a map of basic performance data and reads the
 * last app version from the app preferences; the other fields keep whatever value they hold.
 */
package com.taobao.metrickit.model;

import android.text.TextUtils;

import com.taobao.application.common.ApmManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class Header {

    static {
        ReportUtil.addClassCallTime(137326574);
    }

    public static String metricVersion = "1.0.1";

    public static String appId = "unknown";

    public static String appKey = "unknown";

    public static String appBuild = "unknown";

    public static String appVersion = "unknown";

    public static String appPatch = "unknown";

    public static String channel = "unknown";

    public static String utdid = "unknown";

    public static String brand = "unknown";

    public static String deviceModel = "unknown";

    public static String os = "unknown";

    public static String osVersion = "unknown";

    public static String userId = "";

    public static String userNick = "";

    public static String clientIp = "unknown";

    public static String session = "unknown";

    public static String processName = "unknown";

    public static String ttid = "unknown";

    public static String launcherMode = "normal";

    public static boolean supportHonorDiagKit = false;

    public static String honorDiagKitVersion = "unknown";

    public static String lastAppVersion = "unknown";
    public static String packageTag = "unknown";

    /**
     * Private constructor: all state is static, so no instances are made.
     */
    private Header() {
    }

    /**
     * Map keys differ from field names: deviceId fills utdid and process fills processName. A
     * missing, non-string or empty entry keeps the current value, so a second call never clears a
     * field.
     */
    public static void initHeader(Map<String, Object> basicPerfMap) {
        appVersion = safeString(basicPerfMap.get("appVersion"), appVersion);
        packageTag = safeString(basicPerfMap.get("packageTag"), packageTag);
        utdid = safeString(basicPerfMap.get("deviceId"), utdid);
        processName = safeString(basicPerfMap.get("process"), processName);

        lastAppVersion = ApmManager.getAppPreferences().getString("lastAppVersion", lastAppVersion);
    }

    /**
     * Unlike ParseUtil.getSafeString, this accepts only non-empty String values; an Integer or an
     * empty string yields defaultValue.
     */
    private static String safeString(Object data, String defaultValue) {
        if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            return (String) data;
        }
        return defaultValue;
    }
}
