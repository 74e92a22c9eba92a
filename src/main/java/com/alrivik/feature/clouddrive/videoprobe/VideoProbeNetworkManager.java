package com.alrivik.feature.clouddrive.videoprobe;

import android.net.Uri;
import android.text.TextUtils;

import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Probes the network to a video's host before (or while) it plays: a first range of the video is
 * fetched, with the page's headers, and the time to its first byte and the speed are kept. The
 * player is given the last probe (its "rw.instance.detect_play_info" query) to pick its sources.
 */
public class VideoProbeNetworkManager {
    private static final int PROBE_BYTES = 64 * 1024;
    private static final VideoProbeNetworkManager INSTANCE = new VideoProbeNetworkManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    private volatile JSONObject lastProbe;

    public static VideoProbeNetworkManager getInstance() {
        return INSTANCE;
    }

    /** What the player is asked with: the last probe's scene, stage and host ("{}" before any). */
    public String getDetectParams() {
        JSONObject probe = lastProbe;
        JSONObject params = new JSONObject();
        if (probe != null) {
            try {
                params.put("scene", probe.optString("scene"));
                params.put("stage", probe.optString("stage"));
                params.put("host", probe.optString("host"));
            } catch (JSONException ignored) {
            }
        }
        return params.toString();
    }

    /** The play's network figures when the player gives none: the last probe's ("{}" before any). */
    public String getDefaultDetectPlayInfo() {
        JSONObject probe = lastProbe;
        return probe == null ? "{}" : probe.toString();
    }

    /**
     * Probes the video's host off the main thread (the page, its referrer, the video's address, the
     * scene and stage of the play, whether to probe even a host probed already, the page's headers).
     */
    public void probe(String pageUrl, String referUrl, String videoUrl, String scene, boolean force, String stage,
                      Map<String, String> headers) {
        if (TextUtils.isEmpty(videoUrl) || !videoUrl.startsWith("http")) {
            return;
        }
        String host = Uri.parse(videoUrl).getHost();
        JSONObject last = lastProbe;
        if (!force && last != null && TextUtils.equals(host, last.optString("host"))) {
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, () -> runProbe(pageUrl, referUrl, videoUrl, host, scene, stage, headers));
    }

    private void runProbe(String pageUrl, String referUrl, String videoUrl, String host, String scene, String stage,
                          Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(videoUrl).header("Range", "bytes=0-" + (PROBE_BYTES - 1));
        if (!TextUtils.isEmpty(referUrl)) {
            builder.header("Referer", referUrl);
        } else if (!TextUtils.isEmpty(pageUrl)) {
            builder.header("Referer", pageUrl);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        JSONObject result = new JSONObject();
        long start = System.currentTimeMillis();
        try {
            result.put("host", host);
            result.put("scene", scene);
            result.put("stage", stage);
            try (Response response = client.newCall(builder.build()).execute()) {
                long firstByte = System.currentTimeMillis() - start;
                long read = 0;
                if (response.body() != null) {
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while (read < PROBE_BYTES && (n = in.read(buffer)) != -1) {
                        read += n;
                    }
                }
                long cost = Math.max(1, System.currentTimeMillis() - start);
                result.put("status", response.code());
                result.put("ttfb_ms", firstByte);
                result.put("bytes", read);
                result.put("speed_kbps", read * 1000 / 1024 / cost);
            }
        } catch (Exception e) {
            try {
                result.put("status", -1);
                result.put("error", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
        }
        lastProbe = result;
    }
}
