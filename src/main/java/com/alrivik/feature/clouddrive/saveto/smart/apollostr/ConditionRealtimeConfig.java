/*
 * Parses one JSON string into a realtime-compute configuration: a video URL, min and max compute
 * time gaps, the list of trigger positions, a string map of stat fields and an apollo options
 * string. parse returns null for JSON that cannot be parsed, after reporting and logging the
 * input. isTriggerPos then checks a given value against the parsed trigger list. The setters
 * overwrite the parsed values in place.
 */
package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

import android.util.Log;

import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionRealtimeConfig {
    private String videoUrl = null;
    /**
     * -1 marks a gap that was not configured, both here and as the parse default.
     */
    private int mMaxComputeTimeGap = -1;
    private int mMinComputeTimeGap = -1;
    /**
     * Filled in "trigger_pos" array order; duplicates are kept.
     */
    private ArrayList<String> mComputeActionList = new ArrayList<>();
    private HashMap<String, String> statMap = new HashMap<>();
    private String apolloOptions = null;

    /**
     * parse
     *
     * @param jsonStr String
     * @return ConditionRealtimeConfig
     */
    public static ConditionRealtimeConfig parse(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            ConditionRealtimeConfig config = new ConditionRealtimeConfig();
            // optString gives an empty string when "video_url" is absent.
            config.videoUrl = obj.optString("video_url");
            // Missing or non-numeric gap values fall back to -1.
            config.mMinComputeTimeGap = obj.optInt("min_compute_timegap", -1);
            config.mMaxComputeTimeGap = obj.optInt("max_compute_timegap", -1);
            JSONArray jsonArray = obj.optJSONArray("trigger_pos");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String actionType = jsonArray.optString(i);
                    config.mComputeActionList.add(actionType);
                }
            }
            // Accepts "stat_map" as a nested object or as a string holding JSON, since optString
            // returns an object's JSON text; that text is then parsed again.
            String statJsonStr = obj.optString("stat_map");
            if (StringUtils.isNotEmpty(statJsonStr)) {
                // Malformed stat_map text throws JSONException here, so the whole parse returns
                // null, not a config with an empty map.
                JSONObject statJson = new JSONObject(statJsonStr);
                Iterator keys = statJson.keys();
                while (keys.hasNext()) {
                    // The org.json keys iterator yields String names, which makes the cast hold.
                    String tempKey = (String) keys.next();
                    config.statMap.put(tempKey, statJson.optString(tempKey));
                }
            }
            config.apolloOptions = obj.optString("apollo_options");
            return config;
        } catch (JSONException e) {
            // The failure is reported silently and also logged with the raw input; callers must
            // handle the null result.
            ExceptionHandler.processSilentException(e);
            Log.e("ConditionApolloSmart", "ConditionRealtimeConfig parse failed!!! " + jsonStr + " EXCEPTION: " + e.getMessage());
            return null;
        }
    }

    /**
     * isTriggerPos
     *
     * @param mimeType String
     * @return boolean
     */
    public boolean isTriggerPos(String mimeType) {
        // Exact, case-sensitive equals match against the trigger_pos entries; false when the list
        // was set to null.
        return mComputeActionList != null && mComputeActionList.contains(mimeType);
    }

    /**
     * getApolloOptions
     *
     * @return String
     */
    public String getApolloOptions() {
        return apolloOptions;
    }

    /**
     * getComputeActionList
     *
     * @return ArrayList
     */
    public ArrayList<String> getComputeActionList() {
        return mComputeActionList;
    }

    /**
     * getMaxComputeTimeGap
     *
     * @return int
     */
    public int getMaxComputeTimeGap() {
        return mMaxComputeTimeGap;
    }

    /**
     * getMinComputeTimeGap
     *
     * @return int
     */
    public int getMinComputeTimeGap() {
        return mMinComputeTimeGap;
    }

    public HashMap<String, String> getStatMap() {
        return statMap;
    }

    /**
     * getVideoUrl
     *
     * @return String
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * setComputeActionList
     *
     * @param computeActionList ArrayList
     */
    public void setComputeActionList(ArrayList<String> computeActionList) {
        // Replaces the list reference rather than copying it, so later changes to the caller's
        // list show through.
        this.mComputeActionList = computeActionList;
    }

    /**
     * setMaxComputeTimeGap
     *
     * @param maxComputeTimeGap int
     */
    public void setMaxComputeTimeGap(int maxComputeTimeGap) {
        this.mMaxComputeTimeGap = maxComputeTimeGap;
    }

    /**
     * setMinComputeTimeGap
     *
     * @param minComputeTimeGap int
     */
    public void setMinComputeTimeGap(int minComputeTimeGap) {
        this.mMinComputeTimeGap = minComputeTimeGap;
    }

    /**
     * setVideoUrl
     *
     * @param videoUrl String
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Only the gaps and the trigger list are printed; the URL, stat map and options are left
        // out.
        return "ConditionRealtimeConfig{" +
                "mMaxComputeTimeGap=" + mMaxComputeTimeGap +
                ", mMinComputeTimeGap=" + mMinComputeTimeGap +
                ", mComputeActionList=" + mComputeActionList +
                '}';
    }
}
