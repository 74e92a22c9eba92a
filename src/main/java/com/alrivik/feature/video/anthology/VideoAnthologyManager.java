/*
 * Fetches from the cloud drive over HTTP what an anthology needs: the playable forms of one file,
 * written into that file's VideoAnthologyInfo, and the files of a folder. Each request runs on the
 * work thread and reads the drive's envelope. Anything but an HTTP success with code 0 and an
 * object as data counts as failure, and the result is delivered on the UI thread. The single
 * instance also holds the anthology now playing and the list callback; setCallback must set that
 * callback before requestAnthology(String), and clear drops it together with the anthology.
 */
package com.alrivik.feature.video.anthology;

import androidx.annotation.NonNull;

import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.aliyun.tongyi.network.OkHttpProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ucweb.common.util.thread.ThreadManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A cloud video's anthology: the playable forms of a file (its resolutions and audio), asked of
 * the cloud drive's API host (file/v2/play with the file id, and the quality and right a user who
 * is no member asks for), answered in the drive's envelope ({"code", "message", "data"}).
 */
public final class VideoAnthologyManager {
    /**
     * A and getInstance both return this one instance.
     */
    private static final VideoAnthologyManager INSTANCE = new VideoAnthologyManager();
    private static final String PATH_PLAY = "/1/clouddrive/file/v2/play";
    private static final String PATH_LIST = "/1/clouddrive/file/sort";

    /**
     * One shared client from the provider serves both kinds of request.
     */
    private final OkHttpClient client = OkHttpProvider.getDefaultClient();
    /**
     * Only stored and returned here; no request in this class reads it.
     */
    private VideoAnthologyInfo currentAnthology;

    private VideoAnthologyManager() {
    }

    public static VideoAnthologyManager getInstance() {
        return INSTANCE;
    }

    public static VideoAnthologyManager A() {
        return INSTANCE;
    }

    public VideoAnthologyInfo getCurrentAnthology() {
        return currentAnthology;
    }

    public void setCurrentAnthology(VideoAnthologyInfo info) {
        currentAnthology = info;
    }

    /** Asks the file's playable forms in any resolution. */
    public void requestAnthology(@NonNull VideoAnthologyInfo info,
                                 @NonNull VideoAnthologyCallback.IAnthologyVideoInfoCallback callback) {
        // Same as requestVideoInfo: no resolution, right or source is sent.
        V(info, "", "", "", callback);
    }

    /** Asks the file's playable forms in the quality and right given (empty for a member's own). */
    public void V(@NonNull VideoAnthologyInfo info, String quality, String rightType, String source,
                  @NonNull VideoAnthologyCallback.IAnthologyVideoInfoCallback callback) {
        // The blocking network call runs off the UI thread, so the caller returns at once and
        // hears the outcome only through the callback.
        ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
            boolean ok = false;
            try {
                // A null fid is sent as an empty value rather than left out.
                HttpUrl.Builder url = HttpUrl.get(CloudDriveHelper.getCloudDriveHost() + PATH_PLAY).newBuilder()
                        .addQueryParameter("fid", info.fid == null ? "" : info.fid);
                // A null or empty quality, right or source is left out of the query altogether, so
                // the drive picks its own.
                if (quality != null && !quality.isEmpty()) {
                    url.addQueryParameter("resolution", quality);
                }
                if (rightType != null && !rightType.isEmpty()) {
                    url.addQueryParameter("right", rightType);
                }
                if (source != null && !source.isEmpty()) {
                    url.addQueryParameter("source", source);
                }
                Request request = new Request.Builder().url(url.build()).build();
                try (Response response = client.newCall(request).execute()) {
                    // A missing body becomes "", and an empty or non-object body makes
                    // getAsJsonObject throw, which the catch below turns into failure.
                    String body = response.body() != null ? response.body().string() : "";
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    if (response.isSuccessful() && envelope.has("code") && envelope.get("code").getAsInt() == 0
                            && envelope.has("data") && envelope.get("data").isJsonObject()) {
                        // The parsed forms replace info.videoInfo in place on the work thread, so
                        // the object the callback receives is the one passed in; a parse that
                        // yields null also clears it and reports failure.
                        info.videoInfo = new Gson().fromJson(envelope.get("data"), VideoAnthologyVideoInfo.class);
                        ok = info.videoInfo != null;
                    }
                }
            } catch (Exception e) {
                // Any exception from the URL, the network or the JSON is reported as failure, and
                // info.videoInfo then keeps whatever it held before.
                ok = false;
            }
            // Copied into an effectively final local so the UI-thread lambda can capture it.
            boolean success = ok;
            // The last argument is always 0 from this method.
            ThreadManager.post(ThreadManager.THREAD_UI, () -> callback.onResult(success, info, 0));
        });
    }

    /**
     * Read once at each requestAnthology(String) call, not when the response arrives.
     */
    private VideoAnthologyCallback.IAnthologyListCallback listCallback;

    /** Asks the file's playable forms. */
    public void requestVideoInfo(@NonNull VideoAnthologyInfo info,
                                 @NonNull VideoAnthologyCallback.IAnthologyVideoInfoCallback callback) {
        V(info, "", "", "", callback);
    }

    /** Asks the file's playable forms in the resolution and right given. */
    public void requestVideoInfoWithResolution(@NonNull VideoAnthologyInfo info, String quality, String rightType,
                                               @NonNull VideoAnthologyCallback.IAnthologyVideoInfoCallback callback) {
        V(info, quality, rightType, "", callback);
    }

    public void setCallback(VideoAnthologyCallback.IAnthologyListCallback callback) {
        listCallback = callback;
    }

    public VideoAnthologyCallback.IAnthologyListCallback getCallback() {
        return listCallback;
    }

    /**
     * Asks the videos of the anthology (the folder whose fid is the key) for the list callback set
     * (setCallback): each file of the folder, in the drive's order, is one video of it.
     */
    public void requestAnthology(String anthologyKey) {
        // Captured now, so a later setCallback or clear does not change who receives this
        // request's result; if it is null the request still runs but nothing is delivered.
        VideoAnthologyCallback.IAnthologyListCallback callback = listCallback;
        // A null key asks for an empty parent id.
        String parentFid = anthologyKey == null ? "" : anthologyKey;
        ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
            java.util.List<VideoAnthologyInfo> list = new java.util.ArrayList<>();
            boolean ok = false;
            try {
                HttpUrl url = HttpUrl.get(CloudDriveHelper.getCloudDriveHost() + PATH_LIST).newBuilder()
                        .addQueryParameter("pdir_fid", parentFid).build();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    String body = response.body() != null ? response.body().string() : "";
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    if (response.isSuccessful() && envelope.has("code") && envelope.get("code").getAsInt() == 0
                            && envelope.has("data") && envelope.get("data").isJsonObject()) {
                        JsonObject data = envelope.getAsJsonObject("data");
                        if (data.has("list") && data.get("list").isJsonArray()) {
                            for (com.google.gson.JsonElement item : data.getAsJsonArray("list")) {
                                JsonObject file = item.getAsJsonObject();
                                // Folders are skipped; only files become videos, each with just
                                // its fid filled and no playable forms yet.
                                if (file.has("dir") && file.get("dir").getAsBoolean()) {
                                    continue;
                                }
                                VideoAnthologyInfo info = new VideoAnthologyInfo();
                                // A file without a fid gets "" rather than being dropped.
                                info.fid = file.has("fid") ? file.get("fid").getAsString() : "";
                                list.add(info);
                            }
                        }
                        // Success does not depend on a list being present: an envelope with code 0
                        // and no list gives success with an empty list.
                        ok = true;
                    }
                }
            } catch (Exception e) {
                // On failure the list handed over still holds any entries added before the
                // exception.
                ok = false;
            }
            boolean success = ok;
            if (callback != null) {
                ThreadManager.post(ThreadManager.THREAD_UI,
                        () -> callback.onResult(success, true, false, parentFid, list));
            }
        });
    }

    /** The anthology is let go with its page. */
    public void clear() {
        // Both are dropped here, but a request already running with a captured callback still
        // delivers to it.
        currentAnthology = null;
        listCallback = null;
    }
}
