/*
 * Builds string-keyed stat maps for the BlueWave smart flow and for CMS camera-entrance changes.
 * The two CMS events report only in a development build.
 */
package com.alrivik.brivanix.smart;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.util.version.VersionHelper;
import com.alrivik.brivanix.operation.CmsCameraEntranceData;

import java.util.HashMap;

/**
 * Every event goes through StatAgent.commit with 19999 and an event name. The per-event keys travel in
 * the stats map.
 */
public class BlueWaveStatHelper {

    /**
     * The caller's map is committed as is.
     */
    public static void reportStart(HashMap<String, String> stats) {
        StatAgent.commit(null, 19999,
                "bluewave_smart_start", "", null, null, stats);
    }

    /**
     * Shares the bluewave_smart_error event with reportError but carries no error_code key.
     */
    public static void reportErrorMessage(String error, String model) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("error_msg", error);
        stats.put("model_name", model);
        StatAgent.commit(null, 19999,
                "bluewave_smart_error", "", null, null, stats);
    }

    public static void reportError(int code, String msg, String model) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("error_code", String.valueOf(code));
        stats.put("error_msg", msg);
        stats.put("model_name", model);
        StatAgent.commit(null, 19999,
                "bluewave_smart_error", "", null, null, stats);
    }


    /**
     * The caller's map is merged after success and code, so a result entry with either key
     * overrides them. A null map adds nothing.
     */
    public static void reportResult(boolean success, String text, HashMap<String, String> result) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("success", success ? "1" : "0");
        stats.put("code", text);
        if (result != null) {
            stats.putAll(result);
        }
        StatAgent.commit(null, 19999,
                "bluewave_smart_result", "", null, null, stats);
    }

    /**
     * Uses the same merge order as reportResult, so params can override success, code or
     * show_home.
     */
    public static void reportUiUpdate(boolean success, String text, boolean showCms, HashMap<String, String> params) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("success", success ? "1" : "0");
        stats.put("code", text);
        stats.put("show_home", showCms ? "1" : "0");
        if (params != null) {
            stats.putAll(params);
        }
        StatAgent.commit(null, 19999,
                "bluewave_smart_ui_update", "", null, null, stats);
    }


    /**
     * Nothing is sent for null data or outside a development build.
     */
    public static void reportCmsNotify(CmsCameraEntranceData cmsSource) {
        if (cmsSource == null) {
            return;
        }
        if (!VersionHelper.isDevVersion()) {
            return;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "cms");
        stats.put("data_id", cmsSource.getDataId());
        stats.put("source", cmsSource.getSource());
        stats.put("cms_test_id", cmsSource.getTestId());
        // page_state is the current index from UTPageChangeManager, written as decimal text.
        stats.put("page_state", String.valueOf(UTPageChangeManager.getInstance().getCurrentIndex()));
        StatAgent.commit(null, 19999,
                "cms_notify", "", null, null, stats);
    }


    /**
     * Sent in a development build even when both data arguments are null, in which case only
     * ev_ct, change and page_state are present.
     */
    public static void reportCmsToShow(boolean change, CmsCameraEntranceData data, CmsCameraEntranceData showData) {
        if (!VersionHelper.isDevVersion()) {
            return;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "cms");
        // show_* keys describe the entry being shown and new_* keys the incoming one. Each group
        // is added only when its argument is non-null.
        if (showData != null) {
            stats.put("show_data_id", showData.getDataId());
            stats.put("show_cms_test_id", showData.getTestId());
            stats.put("show_source", showData.getSource());
        }
        if (data != null) {
            stats.put("new_data_id", data.getDataId());
            stats.put("new_cms_test_id", data.getTestId());
            stats.put("new_source", data.getSource());
        }
        stats.put("change", change ? "1" : "0");
        stats.put("page_state", String.valueOf(UTPageChangeManager.getInstance().getCurrentIndex()));
        StatAgent.commit(null, 19999,
                "cms_to_show", "", null, null, stats);
    }
}
