/*
 * Keeps the statistics parameters shared by every report during one editor page session in a
 * static map. recordEntryParams sets the map from the entry JSON, getCommonParams reads it, and
 * reset clears it.
 */
package com.alrivik.feature.pictureeditor;

import com.alrivik.feature.clouddrive.CloudDriveStats;

import java.util.HashMap;

import org.json.JSONObject;

public class PictureEditorStat {

    /**
     * 页面生命周期内所有打点统计公参
     */
    private static HashMap<String, String> commonParams;

    public static void reset() {
        commonParams = null;
    }

    public static HashMap<String, String> getCommonParams() {
        // Before any entry is recorded, or after reset, this returns a fresh base map rather than
        // null.
        return commonParams == null ? CloudDriveStats.createStatParams() : commonParams;
    }

    /**
     * 记录入口参数
     */
    public static void recordEntryParams(JSONObject params) {
        commonParams = CloudDriveStats.createStatParams();
        // Missing entry keys are recorded as "unknown", so both fields are always present.
        commonParams.put("entry", params.optString("entry", "unknown"));
        commonParams.put("album_entry", params.optString("album_entry", "unknown"));
    }
}
