/*
 * Builds FLV requests, turning a null page address into "" while passing videoId through
 * unchanged, even when it is null.
 */
package com.alrivik.feature.video.vps.model;

import com.alrivik.feature.video.vps.model.request.FLVRequestPb;

/** Makes the video parse service's requests. */
public class VpsPbModelFactory {
    public static FLVRequestPb createFlvRequestPb(String pageUrl, String videoId) {
        return new FLVRequestPb(pageUrl == null ? "" : pageUrl, videoId);
    }
}
