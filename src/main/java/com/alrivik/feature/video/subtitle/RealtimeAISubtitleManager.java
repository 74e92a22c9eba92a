package com.alrivik.feature.video.subtitle;

import com.alrivik.feature.video.player.PlayerCallBackData;

/**
 * Realtime AI subtitles: the service listens to the playing video and streams subtitles back. It
 * belongs to the cloud drive's servers, which no setting of this build names: a load is answered
 * as the service being out of reach (code -1).
 */
public final class RealtimeAISubtitleManager {
    public static final RealtimeAISubtitleManager INSTANCE = new RealtimeAISubtitleManager();

    private PlayerCallBackData playerData;
    private boolean running;

    private RealtimeAISubtitleManager() {
    }

    public interface AISubtitleCallback<T> {
        void onSuccess(T result);

        void onFail(int code, String msg);
    }

    public void bindPlayerData(PlayerCallBackData data) {
        playerData = data;
    }

    public void loadSubtitle(VideoSubtitleAIInfo info, AISubtitleCallback<com.alibaba.fastjson.JSONObject> callback) {
        running = false;
        if (callback != null) {
            callback.onFail(VideoAISubtitleManager.CODE_UNREACHABLE, VideoAISubtitleManager.MSG_UNREACHABLE);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stopSubtitle() {
        running = false;
        playerData = null;
    }

    /** The engine settings a realtime subtitle plays with; none without the service. */
    public String getApolloConfig() {
        return running ? "subtitle_realtime=1" : "";
    }

    public void reset() {
        stopSubtitle();
    }
}
