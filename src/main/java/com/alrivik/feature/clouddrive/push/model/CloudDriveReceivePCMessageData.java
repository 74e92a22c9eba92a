/*
 * Carries one pushed message from the computer as plain fields, each with a getter and setter and
 * no checks, so every field stays null or 0 until something sets it. The setters for deviceInfo,
 * fidList and extra store the reference they are given, so later changes the caller makes to that
 * object or list show through the getters.
 */
package com.alrivik.feature.clouddrive.push.model;

import org.json.JSONObject;

import java.util.List;

/** A message the computer sent to this phone (files or a text), as the server pushes it. */
public class CloudDriveReceivePCMessageData {
    private String title;
    private String type;
    private String behaviorSource;
    private JSONObject deviceInfo;
    /**
     * Kept as given and may be null, so readers check it before iterating.
     */
    private List<String> fidList;
    private JSONObject extra;
    /**
     * Stays 0 when the message carried no event time.
     */
    private long eventTime;
    private String traceID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBehaviorSource() {
        return behaviorSource;
    }

    public void setBehaviorSource(String behaviorSource) {
        this.behaviorSource = behaviorSource;
    }

    public JSONObject getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<String> getFidList() {
        return fidList;
    }

    public void setFidList(List<String> fidList) {
        this.fidList = fidList;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }
}
