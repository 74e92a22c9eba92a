package com.alrivik.feature.clouddrive;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;

/**
 * A cloud drive request's answer as its callers read it: the body's text (onResponse), or the
 * failure (onError) when no answer came or the server answered with an HTTP error (its status
 * code and the body, if any).
 */
public abstract class CloudDriveHttpEventListener extends HttpSimpleCallback {
    protected abstract void onResponse(String response);

    protected abstract void onError(int code, String msg);

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        HttpException error = response == null ? null : response.error();
        if (response == null || (error != null && error != HttpException.OK && error.errorCode() != 0)) {
            onError(error == null ? -1 : error.errorCode(), error == null ? "no response" : error.getMessage());
            return;
        }
        String body = response.string();
        if (response.statusCode() >= 400) {
            onError(response.statusCode(), body);
            return;
        }
        onResponse(body);
    }

    @Override
    public void onFailure(HttpRequest request, HttpException e) {
        onError(e == null ? -1 : e.errorCode(), e == null ? "failed" : e.getMessage());
    }
}
