// Stand-in for the UC network SDK's quick request API (com.uc.base.net.unet.quick): a GET or POST
// request builder, sent through the SDK request stand-in (OkHttp).
package com.uc.base.net.unet.quick;

import com.uc.base.net.unet.HttpRequest;

public class Http {
    public static HttpRequest.Builder get(String url) {
        return new HttpRequest.Builder().method("GET").url(url);
    }

    public static HttpRequest.Builder post(String url, byte[] body) {
        return new HttpRequest.Builder().method("POST").url(url).body(body);
    }
}
