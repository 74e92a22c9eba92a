/*
 * Carries a bubble's style, UI data string, duration and priority, parsed from JSON by a static
 * factory that gives explicit defaults for absent keys.
 */
package com.alrivik.feature.airship.model;

import org.json.JSONObject;

public class BubbleInfo {
    private int style;
    private String uiData;
    private int duration;
    /**
     * Has no setter; only fromJson assigns it.
     */
    private int priority;

    public int getPriority() {
        return priority;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUiData() {
        return uiData;
    }

    public void setUiData(String uiData) {
        this.uiData = uiData;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns null for a null object; otherwise absent keys become style 0, empty ui_data,
     * duration 3000 and priority 0.
     */
    public static BubbleInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BubbleInfo bubbleInfo = new BubbleInfo();
        bubbleInfo.setStyle(jsonObject.optInt("style", 0));
        bubbleInfo.setUiData(jsonObject.optString("ui_data", ""));
        bubbleInfo.setDuration(jsonObject.optInt("duration", 3000));
        bubbleInfo.priority = jsonObject.optInt("priority", 0);
        return bubbleInfo;
    }
}
