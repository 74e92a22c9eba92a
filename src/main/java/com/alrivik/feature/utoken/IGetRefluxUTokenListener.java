package com.alrivik.feature.utoken;

import com.alrivik.feature.utoken.bean.UTokenRefluxResponse;
import com.alrivik.feature.utoken.reflux.UTokenRefluxHelper;

/** Hears the share-token server's answer for a token: what it opens, or why it failed. */
public interface IGetRefluxUTokenListener {
    void onGetRefluxSuccess(UTokenRefluxResponse.RefluxResponseItem item, UTokenRefluxHelper.ShareSecret secret);

    void onGetRefluxFail(String errorCode, String errorMessage, String extraInfo);
}
