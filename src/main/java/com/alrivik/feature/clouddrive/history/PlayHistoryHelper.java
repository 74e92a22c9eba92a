/*
 * Reports a video's play position for one file id to the cloud drive play-history endpoint on a
 * background thread, then sends the Flutter side an onPlayerVideoPositionUpdate event with the new
 * position. The network call is a JSON POST with source PLAY, the file id in targets and the
 * position under extra.
 */
package com.alrivik.feature.clouddrive.history;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.flutter.FlutterManager;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayHistoryHelper {

    private static final String TAG = "PlayHistoryHelper";

    public static void reportPlayProgress(String fileId, int position) {
        ThreadManager.execute(() -> runSendProgress(fileId, position));
    }

    private static void runSendProgress(String fileId, int position) {
        sendPlayProgress(fileId, position);
    }

    /**
     * Runs on the worker thread started by reportPlayProgress. Any failure in building or sending
     * the request is swallowed, so the Flutter event below is sent whether or not the server call
     * succeeded.
     */
    private static void sendPlayProgress(String fileId, int position) {
        try {
            String url = CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig.getPlayHistoryUrl());
            JSONObject postDataJson = new JSONObject();
            postDataJson.put("source", "PLAY");
            JSONArray fids = new JSONArray();
            fids.put(fileId);
            postDataJson.put("targets", fids);
            JSONObject extraJson = new JSONObject();
            extraJson.put("play_progress", position);
            postDataJson.put("extra", extraJson);
            HttpRequest.Builder builder = Http.post(url, postDataJson.toString().getBytes());
            builder.contentType("application/json");
            String timestamp = String.valueOf(System.currentTimeMillis());
            // The current time in milliseconds is passed along with the builder when the request
            // headers are filled.
            CloudDriveHelper.fillRequestHeaders(builder, timestamp);
            HttpResponse response = builder.execute();
            String resData = CloudDriveHelper.readResponseBody(response);
            int statusCode = response.statusCode();
        } catch (Exception e) {
            // 上报失败不影响本地进度通知
        }
        JSONObject dataJsonObj = new JSONObject();
        try {
            dataJsonObj.put("fid", fileId);
            dataJsonObj.put("position", position);
        } catch (Exception ignored) {
        }
        FlutterManager.getInstance().sendEvent("onPlayerVideoPositionUpdate", dataJsonObj.toString());
    }

}
