// Stand-in for the UC network SDK's quick requests (com.uc.base.net.unet.quick): a GET of a URL
// whose answer goes to a callback, sent through the SDK stand-in's request (OkHttp).
package com.uc.base.net.unet.quick;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpSimpleCallback;

public class Http {
    private final HttpRequest.Builder builder;
    private HttpSimpleCallback callback;

    private Http(HttpRequest.Builder builder) {
        this.builder = builder;
    }

    public static Http get(String url) {
        return new Http(new HttpRequest.Builder().method("GET").url(url));
    }

    public Http callback(HttpSimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Sends the request; its response or failure goes to the callback. */
    public void enqueue() {
        builder.enqueue(callback != null ? callback : new HttpSimpleCallback() {
            @Override
            public void onResponse(HttpRequest request, com.uc.base.net.unet.HttpResponse response) {
            }

            @Override
            public void onFailure(HttpRequest request, com.uc.base.net.unet.HttpException e) {
            }
        });
    }
}
