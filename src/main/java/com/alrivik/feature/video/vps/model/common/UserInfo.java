package com.alrivik.feature.video.vps.model.common;

/** The signed-in user's signature, sent with a request so the service may check the user's rights. */
public class UserInfo {
    private String platformName;
    private String kpsWg;
    private String signWg;
    private String requestId;

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setKpsWg(String kpsWg) {
        this.kpsWg = kpsWg;
    }

    public void setSignWg(String signWg) {
        this.signWg = signWg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
