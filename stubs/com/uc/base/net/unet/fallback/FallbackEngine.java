// Stand-in for the network SDK's fallback engine (com.uc.base.net.unet.fallback): the engine that
// UnetEngine hands its requests to while its native engine is not started (here: no native library
// is loaded). Its requests go over OkHttp (with the request's timeouts, if set, and redirects as the
// request says); a failure is the SDK's error of it (ErrorUtil). Where the app's server setting
// ("tongyi.server.url") is set, requests to hosts off this machine go to that server.
package com.uc.base.net.unet.fallback;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpResponseBody;
import com.uc.base.net.unet.NetEngine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FallbackEngine extends NetEngine {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public String getType() {
        return "FallbackEngine";
    }

    @Override
    public HttpRequest getRequest(HttpRequestInfo reqInfo) {
        return new FallbackRequest(reqInfo);
    }

    static class FallbackRequest extends HttpRequest {
        FallbackRequest(HttpRequestInfo info) {
            super(info, new HttpResponse());
        }

        private OkHttpClient client() {
            HttpRequestInfo info = requestInfo();
            if (info.connectTimeout() <= 0 && info.readTimeout() <= 0 && info.followRedirect()) {
                return CLIENT;
            }
            OkHttpClient.Builder builder = CLIENT.newBuilder().followRedirects(info.followRedirect());
            if (info.connectTimeout() > 0) {
                builder.connectTimeout(info.connectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (info.readTimeout() > 0) {
                builder.readTimeout(info.readTimeout(), TimeUnit.MILLISECONDS);
            }
            return builder.build();
        }

        /**
         * The app's server setting (the system property "tongyi.server.url", as the app's OkHttp
         * client reads it): where it is set, a request to a host off this machine goes to that server,
         * path and query kept; addresses on this machine are asked as they are.
         */
        private static String toServer(String url) {
            okhttp3.HttpUrl target = okhttp3.HttpUrl.parse(url);
            String setting = System.getProperty("tongyi.server.url");
            okhttp3.HttpUrl server = setting == null ? null : okhttp3.HttpUrl.parse(setting);
            if (target == null || server == null || "localhost".equals(target.host()) || target.host().startsWith("127.")) {
                return url;
            }
            return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
        }

        private Request toOkRequest() {
            HttpRequestInfo info = requestInfo();
            Request.Builder okRequest = new Request.Builder().url(toServer(info.urlString()));
            for (Map.Entry<String, String> header : info.headers().entrySet()) {
                okRequest.addHeader(header.getKey(), header.getValue());
            }
            String type = info.headers().get("Content-Type");
            RequestBody requestBody = info.body() == null ? null
                    : RequestBody.create(info.body(), MediaType.parse(type != null ? type : "application/octet-stream"));
            okRequest.method(info.method(), requestBody);
            return okRequest.build();
        }

        @Override
        public HttpResponse execute() {
            try (Response response = client().newCall(toOkRequest()).execute()) {
                fill(response);
            } catch (IOException | RuntimeException e) {
                response().setError(ErrorUtil.translateErrorToHttpException(e));
            }
            return response();
        }

        @Override
        public void enqueue() {
            Request okRequest;
            try {
                okRequest = toOkRequest();
            } catch (RuntimeException e) {
                deliverFailure(ErrorUtil.translateErrorToHttpException(e));
                return;
            }
            client().newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure(ErrorUtil.translateErrorToHttpException(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response answer = response) {
                        fill(answer);
                    } catch (IOException e) {
                        deliverFailure(ErrorUtil.translateErrorToHttpException(e));
                        return;
                    }
                    deliverResponse();
                }
            });
        }

        /** Status, headers and the body read whole, kept both as bytes and as a stream that a caller may read once. */
        private void fill(Response response) throws IOException {
            HttpResponse result = response();
            result.setStatusCode(response.code());
            result.setStatusLine(response.message());
            result.setProtocol(response.protocol().toString());
            for (String name : response.headers().names()) {
                for (String value : response.headers(name)) {
                    result.addHeader(name, value);
                }
            }
            byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
            HttpResponseBody body = new HttpResponseBody(bytes, bytes.length);
            body.setSyncBodyStream(new ByteArrayInputStream(bytes));
            result.setResponseBody(body);
        }
    }
}
