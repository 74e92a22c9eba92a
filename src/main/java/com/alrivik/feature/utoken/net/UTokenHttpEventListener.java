package com.alrivik.feature.utoken.net;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;

/** A share-token server request's callback: the answer's text goes to parseResponse, a failed request to onFailure. */
public abstract class UTokenHttpEventListener extends HttpSimpleCallback {

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        parseResponse(response == null ? null : response.string());
    }

    @Override
    public void onFailure(HttpRequest request, HttpException e) {
        onFailure("network_error", String.valueOf(e), "");
    }

    protected abstract void parseResponse(String response);

    protected abstract void onFailure(String errCode, String error, String traceId);
}
