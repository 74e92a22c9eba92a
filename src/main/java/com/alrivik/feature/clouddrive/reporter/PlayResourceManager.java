package com.alrivik.feature.clouddrive.reporter;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONObject;

/**
 * The cloud drive's play resources: what the drive keeps so its videos play (the HLS index the
 * server cuts from a saved video).
 */
public class PlayResourceManager {
    private static final PlayResourceManager INSTANCE = new PlayResourceManager();

    public static PlayResourceManager getInstance() {
        return INSTANCE;
    }

    private PlayResourceManager() {
    }

    /** Asks the server, in the background, to make the HLS index of the video a finished task saved. */
    public void uploadHls(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        ThreadManager.execute(() -> {
            try {
                JSONObject body = new JSONObject().put("task_id", taskId);
                HttpRequest.Builder builder = Http.post(CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig.getUploadHlsUrl()),
                        body.toString().getBytes());
                builder.contentType("application/json");
                CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
                builder.execute();
            } catch (Exception ignored) {
                // the index is asked for again by the server's next message
            }
        });
    }

    // what the video player reports of a play
    private final java.util.Map<String, Integer> positions = new java.util.HashMap<>();
    private final java.util.Set<String> failed = new java.util.HashSet<>();

    /** The play of the address reached this position (ms). */
    public void recordPlayPosition(String url, int position, boolean started) {
        if (!TextUtils.isEmpty(url)) {
            positions.put(url, position);
        }
    }

    public int getPosition(String url) {
        Integer p = url == null ? null : positions.get(url);
        return p == null ? 0 : p;
    }

    /** A play failed: its resource is asked for anew next time. */
    public void onPlayError(String playId, String source, boolean retry) {
        if (!TextUtils.isEmpty(playId)) {
            failed.add(playId);
        }
    }

    public void onResourceExpired(String resourceId) {
        if (!TextUtils.isEmpty(resourceId)) {
            failed.add(resourceId);
        }
    }

    public boolean isFailed(String id) {
        return failed.contains(id);
    }

    /** Forgets what was kept of the address's play (its position, its failure). */
    public void removeResource(String url) {
        if (!TextUtils.isEmpty(url)) {
            positions.remove(url);
            failed.remove(url);
        }
    }

    private final okhttp3.OkHttpClient client = com.aliyun.tongyi.network.OkHttpProvider.getDefaultClient();

    /**
     * Asks the drive, in the background, whether it holds the played video (file/play/resource with
     * the page and video addresses); the callback hears its answer, null when it could not be asked.
     */
    public void queryRemoteResource(com.alrivik.feature.video.IVideoViewAdapter videoView,
                                    com.alrivik.feature.video.player.PlayerCallBackData data,
                                    PlayResourceDefines.RemoteResourceCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        String pageUrl = data.getPageUrl();
        String videoUrl = data.getVideoUrl();
        ThreadManager.execute(() -> {
            PlayResourceDefines.RemoteResourceMeta meta = null;
            try {
                okhttp3.HttpUrl url = okhttp3.HttpUrl.get(CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/play/resource")
                        .newBuilder()
                        .addQueryParameter("page_url", pageUrl == null ? "" : pageUrl)
                        .addQueryParameter("video_url", videoUrl == null ? "" : videoUrl)
                        .build();
                try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                    JSONObject envelope = new JSONObject(response.body() != null ? response.body().string() : "");
                    JSONObject body = envelope.optJSONObject("data");
                    if (response.isSuccessful() && envelope.optInt("code", -1) == 0 && body != null) {
                        meta = new PlayResourceDefines.RemoteResourceMeta(body.optBoolean("exists"), body.optString("fid", null));
                        JSONObject predict = body.optJSONObject("predict");
                        if (predict != null) {
                            meta.setExtraJson(predict.toString());
                        }
                    }
                }
            } catch (Exception ignored) {
                meta = null;
            }
            callback.onResult(meta);
        });
    }

    /** The drive's prediction for a play (its resource and the player's parameters), with the player's detect info. */
    public void predict(com.alrivik.feature.video.IVideoViewAdapter videoView,
                        com.alrivik.feature.video.player.PlayerCallBackData data, String detectInfo,
                        PlayResourceDefines.IPredictListener listener) {
        if (listener == null) {
            return;
        }
        queryRemoteResource(videoView, data, listener::onPredict);
    }
}
