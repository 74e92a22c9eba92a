package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

import android.text.TextUtils;

import com.alrivik.feature.video.player.PlayerCallBackData;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player's condition settings (the cloud config "cms_media_condition_algo", ConditionApolloSmartModel):
 * at a video's start and at each trigger of its ApolloConditionHandler, the config's realtime info
 * gives the player options to apply and the realtime config (which triggers recompute, how often).
 * The config's algorithm script needs the player engine's script runtime, which this build has not:
 * the computation applies the realtime info as it stands, with the trigger and the play's values
 * added to the result.
 */
public class ConditionApolloSmartManager {
    private static final ConditionApolloSmartManager INSTANCE = new ConditionApolloSmartManager();

    private final Map<PlayerCallBackData, WeakReference<ApolloConditionHandler>> handlers =
            Collections.synchronizedMap(new WeakHashMap<>());
    /** Saved videos opened from the sniffer, by address (their first play is told to the computation). */
    private final Set<String> openedUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** Start results of web videos computed before their player bound (WebScVideoManager), by address. */
    private final Map<String, ConditionApolloSmartResult> pendingResults = new ConcurrentHashMap<>();
    private volatile ConditionRealtimeConfig realtimeConfig;

    public static ConditionApolloSmartManager getInstance() {
        return INSTANCE;
    }

    /** Reads the config's realtime info once the video module starts. */
    public void init() {
        String info = ConditionApolloSmartModel.getInstance().getRealtimeInfo();
        realtimeConfig = TextUtils.isEmpty(info) ? null : ConditionRealtimeConfig.parse(info);
    }

    /** The config's realtime config, null when it gives none. */
    public ConditionRealtimeConfig getRealtimeConfig() {
        return realtimeConfig;
    }

    /** A saved video opened from the sniffer's list. */
    public void recordOpen(String url) {
        if (!TextUtils.isEmpty(url)) {
            openedUrls.add(url);
        }
    }

    /** Computes, off the main thread, the result of a trigger; the callback hears it on the main thread. */
    public void compute(String realtimeInfo, String algoScript, String triggerPos, PlayerCallBackData playerData,
                        HashMap<String, String> extParams, OnConditionSmartResult callback) {
        ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
            ConditionApolloSmartResult result = computeNow(realtimeInfo, triggerPos, playerData, extParams);
            if (callback != null) {
                ThreadManager.runOnUiThread(() -> callback.onComputeResult(result));
            }
        });
    }

    ConditionApolloSmartResult computeNow(String realtimeInfo, String triggerPos, PlayerCallBackData playerData,
                                          Map<String, String> extParams) {
        JSONObject result;
        try {
            result = TextUtils.isEmpty(realtimeInfo) ? new JSONObject() : new JSONObject(realtimeInfo);
        } catch (JSONException e) {
            result = new JSONObject();
        }
        try {
            result.put("trigger_pos", triggerPos);
            String url = playerData == null ? null : playerData.getVideoUrl();
            if (url != null) {
                result.put("video_url", url);
                result.put("sniff_open", openedUrls.contains(url) ? "1" : "0");
            }
            if (extParams != null) {
                for (Map.Entry<String, String> entry : extParams.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject realtime = result.optJSONObject("realtime_config");
            if (realtime != null && !result.has("apollo_str")) {
                result.put("apollo_str", realtime.optString("apollo_options"));
            }
        } catch (JSONException ignored) {
        }
        return new ConditionApolloSmartResult(result);
    }

    /** A web page's video (its sc name matched a config item): its start result, ready for its player. */
    public void process(PlayerCallBackData data) {
        if (data == null || TextUtils.isEmpty(data.getVideoUrl())) {
            return;
        }
        String info = ConditionApolloSmartModel.getInstance().getRealtimeInfo();
        pendingResults.put(data.getVideoUrl(), computeNow(info, "web_sc", data, null));
    }

    /** A video starts: its handler gets the video and the start result, and runs when the config computes in real time. */
    public void applyConditions(PlayerCallBackData data, ApolloConditionHandler handler) {
        if (data == null || handler == null) {
            return;
        }
        bindPlayer(data, handler);
        ConditionApolloSmartModel model = ConditionApolloSmartModel.getInstance();
        handler.setEnabled(model.supportsRealtime());
        ConditionApolloSmartResult result = pendingResults.remove(data.getVideoUrl() == null ? "" : data.getVideoUrl());
        if (result == null) {
            result = computeNow(model.getRealtimeInfo(), "init", data, handler.getInitParams());
        }
        handler.setInitConditionResult(result);
    }

    /** The player's data is new (another video): its handler follows it. */
    public void bindPlayer(PlayerCallBackData data, ApolloConditionHandler handler) {
        if (data == null || handler == null) {
            return;
        }
        handlers.put(data, new WeakReference<>(handler));
        handler.setPlayerData(data);
    }

    /** The player's data changed in place (its address): the handler resets for a new video. */
    public void onPlayerDataUpdate(PlayerCallBackData data) {
        ApolloConditionHandler handler = findHandler(data);
        if (handler != null) {
            handler.updateVideoPlayerInfo(data);
        }
    }

    /** The video went to a cast device. */
    public void onScreenProjection(PlayerCallBackData data) {
        ApolloConditionHandler handler = findHandler(data);
        if (handler != null) {
            handler.onScreenProjection();
        }
    }

    private ApolloConditionHandler findHandler(PlayerCallBackData data) {
        WeakReference<ApolloConditionHandler> ref = data == null ? null : handlers.get(data);
        return ref == null ? null : ref.get();
    }
}
