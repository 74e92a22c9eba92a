/*
 * Asks the video parse service about a page through VpsStandardProtocolRequest and turns each
 * answer into calls on the caller's callback, posted through ThreadManager. The episode list goes
 * through the private request helper as a JSON post to EPISODES_PATH and is parsed here with
 * org.json. Video addresses go through the service's FLV request and come back as an
 * FLVResponsePb, which VpsDataUtils reads. Each public method makes its own request and callback
 * objects, so the shared instance holds no per-request state.
 */
package com.alrivik.feature.video.vps;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.VpsPbModelFactory;
import com.alrivik.feature.video.vps.model.request.FLVRequestPb;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.feature.video.vps.model.response.FLVResponsePb;
import com.alrivik.feature.video.vps.protocol.IVpsDataRequestCallback;
import com.alrivik.feature.video.vps.protocol.VpsStandardProtocolRequest;
import com.alrivik.feature.video.vps.utils.VpsDataUtils;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client of the video parse service (VPS): a page's episode list and an episode page's video
 * addresses, asked through the service's protocol (VpsStandardProtocolRequest). A failure answered
 * by the service keeps its status code; -2 is a request that got no answer, -3 a bad one. Answers
 * come on the main thread.
 */
public class VpsClient {
    private static final String EPISODES_PATH = "/1/vps/episodes";
    /**
     * Made when the class loads; getInstance always returns this one object.
     */
    private static final VpsClient INSTANCE = new VpsClient();

    public static VpsClient getInstance() {
        return INSTANCE;
    }

    /** The episodes of the show that the page plays: {"statusCode","message","episodesInfo":[{"source","title","episodes":[{"name","title","url","curpage"}]}]}. */
    public void requestEpisodesInfo(String pageUrl, IVpsEpisodesInfoCallback callback) {
        // The failure callback is a method reference that fits Failure. Parsing runs in the
        // success lambda inside request's try, so a JSONException here becomes a -3 failure.
        request(EPISODES_PATH, pageUrl, callback::onVpsRequestFailure, json -> {
            List<EpisodesInfo> result = new ArrayList<>();
            JSONArray infos = json.optJSONArray("episodesInfo");
            // A missing or non-array "episodesInfo" makes optJSONArray return null, which gives an
            // empty result that is still reported as success; for example {"statusCode":0} yields
            // an empty list. getJSONObject throws on an element that is not an object, which ends
            // the whole parse as a -3 failure.
            for (int i = 0; infos != null && i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);
                EpisodesInfo episodesInfo = new EpisodesInfo();
                // optString gives "" for a missing key and optBoolean gives false, so absent
                // fields never come out null.
                episodesInfo.source = info.optString("source");
                episodesInfo.title = info.optString("title");
                episodesInfo.episodes = new ArrayList<>();
                JSONArray items = info.optJSONArray("episodes");
                for (int j = 0; items != null && j < items.length(); j++) {
                    EpisodesItemInfo item = new EpisodesItemInfo();
                    item.name = items.getJSONObject(j).optString("name");
                    item.title = items.getJSONObject(j).optString("title");
                    item.url = items.getJSONObject(j).optString("url");
                    item.curpage = items.getJSONObject(j).optBoolean("curpage");
                    episodesInfo.episodes.add(item);
                }
                result.add(episodesInfo);
            }
            // Runs inside request's try block, so an exception thrown by the callback's own
            // success handler is caught and reported to the same callback as a -3 failure.
            callback.onVpsRequestSuccess(result);
        });
    }

    /** The video addresses of one episode's page, and the show's title. */
    public void requestEpisodesVideoInfo(String pageUrl, IVpsEpisodesVideoInfoCallback callback) {
        // The service's FLV request, by page address.
        FLVRequestPb requestPb = VpsPbModelFactory.createFlvRequestPb(pageUrl, "");
        // Unlike requestVideoUrl, this always asks over HTTPS and sends an empty video id.
        VpsStandardProtocolRequest.sendRequest(requestPb, new IVpsDataRequestCallback() {
            @Override
            public void onVpsResponseSuccess(@NonNull FLVResponsePb responsePb) {
                // A parsed answer with a non-zero status is a service failure that carries the
                // service's own code and message.
                if (responsePb.getStatusCode() != 0) {
                    ThreadManager.post(() -> callback.onVpsRequestFailure(VpsDataUtils.createVpsError(responsePb)));
                } else {
                    // The address list is built on the thread the answer came on, before posting;
                    // an empty list still counts as success here.
                    ArrayList<String> videos = VpsDataUtils.getVideoUrlList(responsePb);
                    ThreadManager.post(() -> callback.onVpsRequestSuccess(responsePb.getTitle(), videos));
                }
            }

            @Override
            public void onVpsResponseFail(@NonNull FLVRequestPb requestPb, String errorCode) {
                // errorCode is one of the transport codes ("network", "http_N", "parse"), wrapped
                // under -2.
                ThreadManager.post(() -> callback.onVpsRequestFailure(new VpsError(-2, errorCode)));
            }
        }, true);
    }

    /**
     * The video addresses of a page at a quality ("high" ...), with the video's id where the page
     * has one; the answer comes on the main thread, by the page that was asked.
     */
    public void requestVideoUrl(String pageUrl, String videoId, String quality, IVpsVideoUrlCallback callback,
                                boolean useHttps) {
        // A null videoId is sent as "", because the factory passes videoId through unchanged.
        FLVRequestPb requestPb = VpsPbModelFactory.createFlvRequestPb(pageUrl, videoId == null ? "" : videoId);
        // The same list object goes to whichever callback runs. It holds only the quality, which
        // the request itself does not carry.
        ArrayList<String> debugInfo = new ArrayList<>();
        debugInfo.add("quality=" + quality);
        VpsStandardProtocolRequest.sendRequest(requestPb, new IVpsDataRequestCallback() {
            @Override
            public void onVpsResponseSuccess(@NonNull FLVResponsePb responsePb) {
                if (responsePb.getStatusCode() != 0) {
                    // Every outcome reports pageUrl as the source, so a caller with several
                    // requests open can tell their answers apart.
                    ThreadManager.post(() -> callback.onVpsRequestFailure(pageUrl,
                            VpsDataUtils.createVpsError(responsePb), debugInfo));
                } else {
                    ArrayList<String> urls = VpsDataUtils.getVideoUrlList(responsePb);
                    ThreadManager.post(() -> callback.onVpsRequestSuccess(pageUrl, urls, debugInfo));
                }
            }

            @Override
            public void onVpsResponseFail(@NonNull FLVRequestPb requestPb, String errorCode) {
                ThreadManager.post(() -> callback.onVpsRequestFailure(pageUrl, new VpsError(-2, errorCode), debugInfo));
            }
        }, useHttps);
    }

    private interface Failure {
        void onFailure(VpsError error);
    }

    private interface Success {
        /**
         * Allowed to throw, so errors in the success path are caught in request and turned into
         * -3.
         */
        void onSuccess(JSONObject json) throws Exception;
    }

    /** Asks the service's path about the page; an answer whose statusCode is not 0 is its failure. */
    private void request(String path, String pageUrl, Failure failure, Success success) {
        Map<String, String> body = new HashMap<>();
        body.put("pageUrl", pageUrl);
        // JSON requests always go over HTTPS, and the body map is serialized by Gson.
        VpsStandardProtocolRequest.sendJsonRequest(path, body, true, new VpsStandardProtocolRequest.IJsonResponseCallback() {
            @Override
            public void onResponse(@NonNull String answer) {
                // Parsing runs inside the posted task, so the answer is read on the thread
                // ThreadManager posts to, not on the network thread.
                ThreadManager.post(() -> {
                    try {
                        JSONObject json = new JSONObject(answer);
                        // A missing statusCode reads as 0 and counts as success; for example
                        // {"statusCode":5,"message":"x"} becomes VpsError(5, "x").
                        if (json.optInt("statusCode") != 0) {
                            failure.onFailure(new VpsError(json.optInt("statusCode"), json.optString("message")));
                        } else {
                            success.onSuccess(json);
                        }
                    } catch (Exception e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than a null message.
                        failure.onFailure(new VpsError(-3, String.valueOf(e.getMessage())));
                    }
                });
            }

            @Override
            public void onFail(String errorCode) {
                // errorCode here is "network" or "http_N" from sendJsonRequest.
                ThreadManager.post(() -> failure.onFailure(new VpsError(-2, errorCode)));
            }
        });
    }
}
