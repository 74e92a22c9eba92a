/*
 * Connects a JS SDK download request to MNNDownloadManager. startDownload checks the model name,
 * starts the download with source tag "js", and answers the JS callback with a JSON status code.
 * Progress and the final outcome reach JS separately, as global UCEVT_Global_ARMODEL_DOWNLOAD
 * events. Their JSON payloads are built by createDownloadEventJson, reached from the anonymous
 * listener through the static buildDownloadEvent.
 */
package com.alrivik.brivanix.MNN.download.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;

import org.json.JSONObject;

public class JSNetDownloadAdapter {

    /**
     * The result object is not passed on; the JS caller gets only {"status": code} from
     * sendStatusCallback.
     */
    private void notifyStatus(IJsSDKCallback callback, int code, MNNDownloadResult result) {
        sendStatusCallback(code, callback);
    }

    public void startDownload(JSONObject object, final IJsSDKCallback callback) {
        // With no callback nothing can be reported, so the request is dropped before any download
        // starts.
        if (callback == null) return;
        String model = object.optString("model");
        // The silent flag is read from the "request" key and is true when that key is absent.
        boolean silent = object.optBoolean("request", true);
        // A missing or empty model name is answered with INVALID_PARAM and an empty payload, and
        // no download is started.
        if (TextUtils.isEmpty(model)) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
            return;
        }
        MNNDownloadManager.getInstance().downloadModel(model, "js", silent, (code, result) -> notifyStatus(callback, code, result), new MNNDownloadManager.DownloadStateListener() {
            @Override
            public void onProgress(int progress) {
                JsSdkManager.getInstance().dispatchEvent("UCEVT_Global_ARMODEL_DOWNLOAD", JSNetDownloadAdapter.buildDownloadEvent(JSNetDownloadAdapter.this, model, false, false, progress));
            }

            @Override
            public void onResult(MNNDownloadResult result) {
                // The end event always carries progress 100, and it counts as a success only when
                // result.status equals 1.
                JsSdkManager.getInstance().dispatchEvent("UCEVT_Global_ARMODEL_DOWNLOAD", JSNetDownloadAdapter.buildDownloadEvent(JSNetDownloadAdapter.this, model, true, result.status == 1, 100));
            }
        });
    }


    private JSONObject createDownloadEventJson(String model, boolean isEnd, boolean isSuccess, float progress) {
        try {
            JSONObject object = new JSONObject();
            object.put("model", model);
            // Progress events carry a numeric progress field, while end events carry a boolean
            // result field in its place.
            if (!isEnd) {
                object.put("type", "progress");
                object.put("progress", progress);
            } else {
                object.put("type", "result");
                object.put("result", isSuccess);
            }
            return object;
        } catch (Exception e) {

        }
        // Reached only when a put throws, so the event dispatcher can receive a null payload.
        return null;
    }

    private void sendStatusCallback(int code, @NonNull IJsSDKCallback callback) {
        // If building the JSON fails, jsonStr stays null and the callback still gets an OK result.
        String jsonStr = null;
        try {
            JSONObject object = new JSONObject();
            object.put("status", code);
            jsonStr = object.toString();
        } catch (Exception e) {

        }
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonStr));
    }

    static JSONObject buildDownloadEvent(JSNetDownloadAdapter adapter, String model, boolean isEnd, boolean isSuccess, float progress) {
        return adapter.createDownloadEventJson(model, isEnd, isSuccess, progress);
    }
}
