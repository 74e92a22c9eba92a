package com.alrivik.feature.video.vps.protocol;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.model.request.FLVRequestPb;
import com.alrivik.feature.video.vps.model.response.FLVResponsePb;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.aliyun.tongyi.network.OkHttpProvider;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request to the video parse service as JSON, through the app's HTTP client, and hands its
 * answer on, off the main thread. The error codes of a request that got no answer:
 * "network" (no connection), "http_N" (status N), "parse" (an answer that is no response).
 */
public class VpsStandardProtocolRequest {
    private static final String HOST = "vps.app-server.example";
    private static final String FLV_PATH = "/1/vps/flv";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /** Told of the body of the service's answer to a request, or of the error code of one that got none. */
    public interface IJsonResponseCallback {
        void onResponse(@NonNull String json);

        void onFail(String errorCode);
    }

    public static void sendRequest(@NonNull FLVRequestPb requestPb, @NonNull IVpsDataRequestCallback callback,
            boolean useHttps) {
        sendJsonRequest(FLV_PATH, requestPb, useHttps, new IJsonResponseCallback() {
            @Override
            public void onResponse(@NonNull String json) {
                FLVResponsePb responsePb;
                try {
                    responsePb = GSON.fromJson(json, FLVResponsePb.class);
                } catch (JsonParseException e) {
                    responsePb = null;
                }
                if (responsePb == null) {
                    callback.onVpsResponseFail(requestPb, "parse");
                } else {
                    callback.onVpsResponseSuccess(responsePb);
                }
            }

            @Override
            public void onFail(String errorCode) {
                callback.onVpsResponseFail(requestPb, errorCode);
            }
        });
    }

    /** Posts the request object, as JSON, to one of the service's paths. */
    public static void sendJsonRequest(@NonNull String path, @NonNull Object requestBody, boolean useHttps,
            @NonNull IJsonResponseCallback callback) {
        Request request = new Request.Builder().url((useHttps ? "https://" : "http://") + HOST + path)
                .post(RequestBody.create(GSON.toJson(requestBody), JSON)).build();
        OkHttpProvider.INSTANCE.getDefaultClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFail("network");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFail("http_" + response.code());
                        return;
                    }
                    String json;
                    try {
                        json = body.string();
                    } catch (IOException e) {
                        callback.onFail("network");
                        return;
                    }
                    callback.onResponse(json);
                }
            }
        });
    }
}
