package com.alrivik.feature.video.vps.model.response;

import com.alrivik.feature.video.vps.model.common.EncryptInfo;

/** One playable form of the video: its address and, for an encrypted stream, its key. */
public class FLVInfo {
    private String url;
    private EncryptInfo encryptInfo;

    public String getUrl() {
        return url;
    }

    public EncryptInfo getEncryptInfo() {
        return encryptInfo;
    }
}
