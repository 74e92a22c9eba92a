package com.alrivik.feature.clouddrive.sniffer;

import com.alrivik.feature.clouddrive.CloudDriveStats;

import java.util.HashMap;
import java.util.Map;

/** The cloud drive sniffer's statistics: a deep sniff's steps (start, page loaded or failed, result, cancel). */
public class SniffStatHelper {
    private static final String PAGE_NAME = "Page_external_web";
    private static final String SPM_B = "9132271";

    private static void statDeepSniff(String evCt, String action, Map<String, String> params) {
        Map<String, String> stat = params == null ? new HashMap<>() : new HashMap<>(params);
        stat.put("action", action);
        CloudDriveStats.statCustom(PAGE_NAME, SPM_B, evCt, "sniff", "deep", "deep_sniff_" + action, stat);
    }

    public static void statStartSniff(Map<String, String> params) {
        statDeepSniff("clouddrive", "start", params);
    }

    public static void statPageFinished(Map<String, String> params) {
        statDeepSniff("clouddrive", "page_finish", params);
    }

    public static void statPageError(Map<String, String> params) {
        statDeepSniff("clouddrive", "page_error", params);
    }

    public static void statSniffResult(Map<String, String> params) {
        statDeepSniff("clouddrive", "result", params);
    }

    /** Deep sniffs of a page's video pages cancelled (their count in the extra's cancel_c). */
    public static void statDeepSniffCancel(SnifferData data, Map<String, String> extra) {
        Map<String, String> stat = extra == null ? new HashMap<>() : new HashMap<>(extra);
        if (data != null) {
            stat.put("page_name", String.valueOf(data.getName()));
            stat.put("item_c", String.valueOf(data.getItemCount()));
        }
        statDeepSniff("clouddrive", "cancel", stat);
    }

    // the cloud save plug-in's loading tip (SniffCommonPlugin), under the caller's stat id

    private static void statPlugin(String action, String statId) {
        Map<String, String> stat = new HashMap<>();
        stat.put("action", action);
        stat.put("from", String.valueOf(statId));
        CloudDriveStats.statCustom(PAGE_NAME, SPM_B, "clouddrive", "sniff", "plugin", "sniff_plugin_" + action, stat);
    }

    public static void statPluginShow(String statId) {
        statPlugin("show", statId);
    }

    public static void statPluginFinish(String statId) {
        statPlugin("finish", statId);
    }

    public static void statPluginClose(String statId) {
        statPlugin("close", statId);
    }
}
