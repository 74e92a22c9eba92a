/*
 * Holds one FLV request, which Gson serializes to JSON when it is sent. The page address and video
 * id are fixed at construction. Product id, user info and auth info are optional and stay null
 * until their setters run, and actionType stays 0 until set.
 */
package com.alrivik.feature.video.vps.model.request;

import com.alrivik.feature.video.vps.model.common.AuthInfo;
import com.alrivik.feature.video.vps.model.common.UserInfo;

/** A request for a video's play addresses: by its page url or its video id. */
public class FLVRequestPb {
    private final String pageUrl;
    private final String videoId;
    private String productId;
    private int actionType;
    private UserInfo userInfo;
    private AuthInfo authInfo;

    public FLVRequestPb(String pageUrl, String videoId) {
        this.pageUrl = pageUrl;
        this.videoId = videoId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}
