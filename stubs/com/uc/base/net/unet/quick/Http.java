// Stand-in for the UC network SDK's quick requests (com.uc.base.net.unet.quick): a GET or POST
// request builder over the SDK stand-in's request (OkHttp), sent at once (execute) or queued with its
// callback (enqueue), or with the quick callback that is told only the outcome (Callback).
package com.uc.base.net.unet.quick;

import com.uc.base.net.unet.HttpCallback;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;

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

    /** Told a request's outcome: a 2xx answer, another status, or a failure to get an answer. */
    public interface Callback extends HttpCallback {
        void onStatusOk();

        void onStatusError(int statusCode);

        void onRequestError(int errorCode, String message);

        @Override
        default void onResponseStart(HttpRequest request, HttpResponse response) {
        }

        @Override
        default void onBodyReceived(HttpRequest request, HttpResponse response) {
            if (response != null && response.isSuccessful()) {
                onStatusOk();
            } else {
                onStatusError(response == null ? 0 : response.statusCode());
            }
        }

        @Override
        default boolean onRedirect(HttpRequest request, String url) {
            return true;
        }

        @Override
        default void onFailure(HttpRequest request, HttpException exception) {
            onRequestError(exception == null ? 0 : exception.errorCode(), exception == null ? null : exception.getMessage());
        }

        @Override
        default void onCancel(HttpRequest request) {
        }
    }
}
