package com.alrivik.feature.video.vps.model.common;

/** Which app (and sub app) asks the video parse service. */
public class AuthInfo {
    private String appName;
    private String subAppName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSubAppName(String subAppName) {
        this.subAppName = subAppName;
    }
}
