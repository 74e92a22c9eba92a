// Stand-in for the Apollo media SDK's metadata loader (com.uc.apollo.media.ApolloMetaDataLoader): the SDK
// reads a media address with its native engine; here Android's MediaExtractor reads it (with the given
// headers) on a thread of its own, and the callback hears the tracks on the given looper: SUCCEEDED with
// them, FAILED when the address can't be read, TIMEOUT when no answer came in time.
package com.uc.apollo.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.MelvaLor.Apollo.ApolloMetaData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApolloMetaDataLoader {
    public enum Result { SUCCEEDED, FAILED, TIMEOUT }

    public interface Callback {
        void onResult(ApolloMetaDataLoader loader, Result result, ApolloMetaData data);
    }

    private final String url;
    private final Map<String, String> headers;
    private final Handler handler;
    private final int timeoutMs;
    private final Callback callback;
    private final AtomicBoolean done = new AtomicBoolean(false);

    private ApolloMetaDataLoader(String url, Map<String, String> headers, Looper looper, int timeoutMs, Callback callback) {
        this.url = url;
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        this.handler = new Handler(looper);
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    /** A loader of the address, null without an address, looper or callback. The options are the engine's own. */
    public static ApolloMetaDataLoader create(String url, Map<String, String> headers, Map<String, String> options,
                                              Looper looper, int timeoutMs, Callback callback) {
        if (url == null || url.isEmpty() || looper == null || callback == null) {
            return null;
        }
        return new ApolloMetaDataLoader(url, headers, looper, timeoutMs, callback);
    }

    public void load() {
        if (timeoutMs > 0) {
            handler.postDelayed(() -> deliver(Result.TIMEOUT, null), timeoutMs);
        }
        Thread reader = new Thread(this::read, "ApolloMetaDataLoader");
        reader.setDaemon(true);
        reader.start();
    }

    /** No answer is delivered after this. */
    public void release() {
        done.set(true);
        handler.removeCallbacksAndMessages(null);
    }

    private void read() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(url, headers);
            ApolloMetaData data = new ApolloMetaData();
            int bitrate = 0;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                ApolloMetaData.TrackInfo info = new ApolloMetaData.TrackInfo();
                info.index = i;
                info.mimeType = format.getString(MediaFormat.KEY_MIME);
                info.type = trackType(info.mimeType);
                info.language = format.containsKey(MediaFormat.KEY_LANGUAGE) ? format.getString(MediaFormat.KEY_LANGUAGE) : null;
                if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    bitrate += format.getInteger(MediaFormat.KEY_BIT_RATE);
                }
                data.trackList.add(info);
            }
            data.bitrate = bitrate;
            data.format = containerFormat(url);
            data.ip = Uri.parse(url).getHost();
            handler.post(() -> deliver(Result.SUCCEEDED, data));
        } catch (Exception | LinkageError e) {
            handler.post(() -> deliver(Result.FAILED, null));
        } finally {
            extractor.release();
        }
    }

    private void deliver(Result result, ApolloMetaData data) {
        if (done.compareAndSet(false, true)) {
            handler.removeCallbacksAndMessages(null);
            callback.onResult(this, result, data);
        }
    }

    private static int trackType(String mime) {
        if (mime == null || mime.startsWith("video/")) {
            return ApolloMetaData.TRACK_TYPE_VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return ApolloMetaData.TRACK_TYPE_AUDIO;
        }
        return ApolloMetaData.TRACK_TYPE_SUBTITLE;
    }

    /** The container's name as the engine gives it, from the address's file type; null when unknown. */
    private static String containerFormat(String url) {
        String path = Uri.parse(url).getPath();
        String p = path == null ? "" : path.toLowerCase(java.util.Locale.ROOT);
        if (p.endsWith(".m3u8")) {
            return "hls";
        }
        if (p.endsWith(".mp4") || p.endsWith(".mov") || p.endsWith(".m4v")) {
            return "mov,mp4,m4a,3gp,3g2,mj2";
        }
        if (p.endsWith(".mkv") || p.endsWith(".webm")) {
            return "matroska,webm";
        }
        return null;
    }
}
