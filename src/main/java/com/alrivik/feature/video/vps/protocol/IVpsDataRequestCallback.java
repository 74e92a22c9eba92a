package com.alrivik.feature.video.vps.protocol;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.model.request.FLVRequestPb;
import com.alrivik.feature.video.vps.model.response.FLVResponsePb;

/** Told of the service's answer, or of a request that got none (its error code). */
public interface IVpsDataRequestCallback {
    void onVpsResponseSuccess(@NonNull FLVResponsePb responsePb);

    void onVpsResponseFail(@NonNull FLVRequestPb requestPb, String errorCode);
}
