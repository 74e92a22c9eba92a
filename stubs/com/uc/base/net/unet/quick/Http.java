// Stand-in for the UC network SDK's quick requests (com.uc.base.net.unet.quick): a GET or POST
// request builder over the SDK stand-in's request (OkHttp), sent at once (execute) or queued with its
// callback (enqueue).
package com.uc.base.net.unet.quick;

import com.uc.base.net.unet.HttpRequest;

public class Http {
    public static HttpRequest.Builder get(String url) {
        return new HttpRequest.Builder().method("GET").url(url);
    }

    public static HttpRequest.Builder post(String url, byte[] body) {
        return new HttpRequest.Builder().method("POST").url(url).body(body);
    }

    /** A POST of a body of that content type (its Content-Type header). */
    public static HttpRequest.Builder post(String url, byte[] body, String contentType) {
        return post(url, body).contentType(contentType);
    }

    /** A form POST: the fields url-encoded as its body. */
    public static HttpRequest.Builder post(String url, com.uc.base.net.unet.upload.FormBody form) {
        return post(url, form.bytes()).contentType("application/x-www-form-urlencoded");
    }
}
