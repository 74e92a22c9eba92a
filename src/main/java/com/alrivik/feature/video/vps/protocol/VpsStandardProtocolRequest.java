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

    public static void sendRequest(@NonNull FLVRequestPb requestPb, @NonNull IVpsDataRequestCallback callback,
            boolean useHttps) {
        Request request = new Request.Builder().url((useHttps ? "https://" : "http://") + HOST + FLV_PATH)
                .post(RequestBody.create(GSON.toJson(requestPb), JSON)).build();
        OkHttpProvider.INSTANCE.getDefaultClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onVpsResponseFail(requestPb, "network");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onVpsResponseFail(requestPb, "http_" + response.code());
                        return;
                    }
                    FLVResponsePb responsePb;
                    try {
                        responsePb = GSON.fromJson(body.string(), FLVResponsePb.class);
                    } catch (JsonParseException e) {
                        responsePb = null;
                    }
                    if (responsePb == null) {
                        callback.onVpsResponseFail(requestPb, "parse");
                    } else {
                        callback.onVpsResponseSuccess(responsePb);
                    }
                }
            }
        });
    }
}
