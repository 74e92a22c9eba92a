/*
 * Converts a UCache bundle map into the shape {"data":[{"version","name","path"},...]}, returned
 * either as a JSON string or as nested Java maps and lists. Only AionBundleInfo entries are kept.
 * toMap and toList call each other recursively to turn JSONObject into Map and JSONArray into
 * List. For example, one AionBundleInfo named "a" with version "1.0" and path "/p" becomes a map
 * whose "data" key holds a list containing one map of those three keys.
 */
package com.uc.aion_ucache;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AionUCacheHelper {

    static {
        ReportUtil.addClassCallTime(1108556709);
    }

    /**
     * 序列化子包信息列表
     */
    public static String bundleInfosToJson(Map<String, UCacheBundleInfo> bundleInfos) {
        // A null or empty input gives "", but a map with no Aion entries still gives {"data":[]}.
        if (bundleInfos == null || bundleInfos.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("data", jsonArray);
            if (bundleInfos != null) {
                for (UCacheBundleInfo bundleInfo : bundleInfos.values()) {
                    if (bundleInfo instanceof AionBundleInfo) {
                        JSONObject itemObj = new JSONObject();

                        itemObj.put("version", bundleInfo.getVersion());

                        itemObj.put("name", bundleInfo.getName());
                        itemObj.put("path", bundleInfo.getPath());
                        jsonArray.put(itemObj);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error gives the same "" as an empty input.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Returns null when the input is null or empty, when no entry is an AionBundleInfo, or on a
     * JSON error.
     */
    public static Map<String, Object> bundleInfosToMap(Map<String, UCacheBundleInfo> bundleInfos) {
        if (bundleInfos == null || bundleInfos.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("data", jsonArray);
            if (bundleInfos != null) {
                for (UCacheBundleInfo bundleInfo : bundleInfos.values()) {
                    if (bundleInfo instanceof AionBundleInfo) {
                        JSONObject itemObj = new JSONObject();

                        itemObj.put("version", bundleInfo.getVersion());

                        itemObj.put("name", bundleInfo.getName());
                        itemObj.put("path", bundleInfo.getPath());
                        jsonArray.put(itemObj);
                    }
                }
                // An empty array returns null, so callers such as
                // AionUCacheManager.onBundleDownload can skip notifying.
                if (jsonArray.length() > 0){
                    return toMap(jsonObject);
                }
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * Values other than JSON objects and arrays are stored as they are; key order follows the
     * HashMap.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Keeps element order; nested containers are converted by the same recursion as toMap.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

}
