package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

import org.json.JSONObject;

/**
 * What a condition computation gave for a video: the player options (apollo string) to apply, the
 * realtime config of the next computations, and the result's other values by key.
 */
public class ConditionApolloSmartResult {
    private final JSONObject result;
    private final ConditionRealtimeConfig realtimeConfig;

    public ConditionApolloSmartResult(JSONObject result) {
        this.result = result == null ? new JSONObject() : result;
        JSONObject realtime = this.result.optJSONObject("realtime_config");
        this.realtimeConfig = realtime == null ? null : ConditionRealtimeConfig.parse(realtime.toString());
    }

    /** The whole result, as JSON text (logged). */
    public String getResultJson() {
        return result.toString();
    }

    public String getApolloStr() {
        return result.optString("apollo_str");
    }

    public ConditionRealtimeConfig getRealtimeConfig() {
        return realtimeConfig;
    }

    public String getValue(String key) {
        return result.optString(key);
    }
}
