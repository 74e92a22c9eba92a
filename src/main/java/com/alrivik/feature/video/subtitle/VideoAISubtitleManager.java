package com.alrivik.feature.video.subtitle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The cloud drive's AI subtitles of a video: a task is submitted to the AI subtitle service and
 * its result arrives later; the subtitle chosen for each video is kept so a new play resumes it.
 * The service belongs to the cloud drive's servers, which no setting of this build names: every
 * request is answered as the service being out of reach (code -1), as a device offline would hear.
 */
public final class VideoAISubtitleManager {
    public static final VideoAISubtitleManager INSTANCE = new VideoAISubtitleManager();
    static final int CODE_UNREACHABLE = -1;
    static final String MSG_UNREACHABLE = "字幕服务暂不可用";

    private final Map<String, VideoSubtitleHistoryData> history = new HashMap<>();
    private final Set<String> disabled = new HashSet<>();
    private ResultListener resultListener;
    private boolean running;

    private VideoAISubtitleManager() {
    }

    public interface ResultListener {
        void onFailed(@NonNull String message);

        void onSuccess(int code, @Nullable String result);
    }

    public interface SubmitResultListener {
        void onFailed(int code, @NonNull String message);

        void onSuccess(@NonNull String message, @NonNull VideoSubtitleAISubmitData data);
    }

    public interface CheckResultListener {
        void onSuccess(@NonNull VideoSubtitleAICheckData data);

        void onFailed(int code, @NonNull String msg);
    }

    public interface ResumeResultListener {
        void onSuccess(@NonNull String subtitleUrl, int fromPosition, @Nullable String subtitleId,
                       @NonNull VideoSubtitleAIResultData data);

        void onFailed(int code, @NonNull String msg);
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /** Submits a subtitle task for the file; its result later reaches the result listener. */
    public void submit(String fileId, String fileInfo, String sourceLanguage, String targetLanguage,
                       String subtitleType, @NonNull SubmitResultListener listener) {
        if (fileId == null || disabled.contains(fileId)) {
            listener.onFailed(CODE_UNREACHABLE, "当前视频不支持AI字幕");
            return;
        }
        running = false;
        listener.onFailed(CODE_UNREACHABLE, MSG_UNREACHABLE);
        if (resultListener != null) {
            resultListener.onFailed(MSG_UNREACHABLE);
        }
    }

    /** Asks which languages the service makes subtitles in for the file. */
    public void checkSupport(String fid, @NonNull CheckResultListener listener) {
        listener.onFailed(CODE_UNREACHABLE, MSG_UNREACHABLE);
    }

    /** Resumes the AI subtitle of the video's history, when it had one. */
    public void resumeHistory(@Nullable VideoSubtitleHistoryData data, @NonNull ResumeResultListener listener,
                              @NonNull VideoSubtitleAICheckData checkData) {
        if (data == null || data.getAiResultData() == null) {
            listener.onFailed(CODE_UNREACHABLE, "无字幕记录");
            return;
        }
        listener.onFailed(CODE_UNREACHABLE, MSG_UNREACHABLE);
    }

    @Nullable
    public VideoSubtitleHistoryData getHistoryData(String videoId) {
        return videoId == null ? null : history.get(videoId);
    }

    /** The subtitle at this index of the file's AI subtitles is the one chosen. */
    public void selectAiSubtitle(String fileId, int index) {
        if (fileId != null) {
            history.put(fileId, new VideoSubtitleHistoryData(fileId, null, null, null));
        }
    }

    public void selectSubtitle(String fileId, VideoSubtitleInfo info) {
        if (fileId != null && info != null) {
            history.put(fileId, new VideoSubtitleHistoryData(fileId, info.fid,
                    new VideoAddSubtitleData(info.fid, info.language), null));
        }
    }

    /** The player refused the video's AI subtitle (too long): none is asked for it again. */
    public void disableAiSubtitle(String videoKey) {
        if (videoKey != null) {
            disabled.add(videoKey);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    public void clearCache(String videoKey) {
        if (videoKey != null) {
            history.remove(videoKey);
            disabled.remove(videoKey);
        }
    }

    /** The player is gone: the listener is let go. */
    public void release() {
        stop();
        resultListener = null;
    }
}
