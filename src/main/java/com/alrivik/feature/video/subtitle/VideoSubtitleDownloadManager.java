/*
 * Makes sure a subtitle file exists in local storage and reports the outcome to a single callback
 * on the UI thread. A download call moves to a background thread, where prepareDownload does one
 * of three things: it reuses a cached file whose size matches, asks the server for a download URL
 * by fid, or starts a download task. The HTTP listener leads on to startDownload, and the task
 * listener leads on to onDownloadStateChanged. Two fid lists are shared across these paths, so a
 * fid already in flight is not looked up or downloaded twice. After each cache hit or finished
 * download, the cache folder is trimmed to a configured number of entries.
 */
package com.alrivik.feature.video.subtitle;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.uc.base.data.core.util.QuakeUtils;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSubtitleDownloadManager {
    private static final String TAG = "VideoSubtitleDownloadManager";
    /**
     * Holds the fids whose download-URL request is in flight. requestDownloadInfo adds each one
     * and both HTTP callbacks remove it, so a repeat download call for the same fid is dropped
     * meanwhile.
     */
    @NonNull
    private final List<String> requestingFids = new ArrayList<>();
    /**
     * Holds the fids with a running download task. startDownload adds each one and
     * onDownloadStateChanged removes it on the failure or completion states.
     */
    @NonNull
    private final List<String> downloadingFids = new ArrayList<>();
    /**
     * Folder name under the app cache dir. create can override it, while the shared instance keeps
     * this default.
     */
    private String cacheDirName = "subtitle_cache";

    /**
     * Only one listener is held at a time: setCallback replaces it, and results that arrive while
     * it is null are dropped.
     */
    private VideoSubtitleCallback.ISubtitleDownloadCallback callback;

    /**
     * A null or empty name keeps subtitle_cache, yet the result is still a separate instance with
     * its own fid lists and callback.
     */
    public static VideoSubtitleDownloadManager create(String cacheDirName) {
        VideoSubtitleDownloadManager result = new VideoSubtitleDownloadManager();
        if (!TextUtils.isEmpty(cacheDirName)) {
            result.cacheDirName = cacheDirName;
        }
        return result;
    }

    public static VideoSubtitleDownloadManager getInstance() {
        return SingletonHolder.get();
    }

    private VideoSubtitleDownloadManager() {
    }

    /**
     * Returns at once; every check, including the cache lookup, runs on a ThreadManager worker.
     */
    public void download(@NonNull VideoSubtitleInfo info) {
        ThreadManager.execute(() -> prepareDownload(info));
    }

    private void prepareDownload(VideoSubtitleInfo info) {
        // resolveFilePath also writes the default path back into info, and startDownload later
        // reads it from there.
        String filePath = resolveFilePath(info);
        boolean isExists = FileUtils.exists(filePath);
        long length = FileUtils.getFileSize(filePath);
        // An info.size of 0 accepts any existing file. Otherwise a 1000-byte file counts as cached
        // only when info.size is 1000; a mismatch falls through to a fresh download, which deletes
        // the old file first.
        if (isExists && (info.size == 0 || length == info.size)) {
            // Refreshing the timestamps of the file and its fid folder makes this entry the
            // newest, so trimCacheFiles keeps it when it sorts by lastModified.
            touchFile(filePath);
            touchFile(new File(filePath).getParent());
            trimCacheFiles();
            finishDownload(true, info, true, "");
            return;
        }
        String downloadUrl = info.downloadUrl;
        String fid = info.fid;
        // Without a URL the fid must be resolved first; the response handler starts the download
        // itself, so nothing more is done here.
        if (TextUtils.isEmpty(downloadUrl)) {
            if (!requestingFids.contains(fid)) {
                requestDownloadInfo(info);
            }
            return;
        }
        if (!downloadingFids.contains(fid)) {
            startDownload(info);
        }
    }

    @SuppressLint("LongLogTag")
    private void requestDownloadInfo(@NonNull VideoSubtitleInfo info) {
        String fid = info.fid;
        // An empty fid can't be looked up, so it fails before it is added to requestingFids.
        if (TextUtils.isEmpty(fid)) {
            finishDownload(false, info, false, "fid_empty");
            return;
        }
        // The fid is added before the request is sent, so concurrent calls for it skip the lookup
        // until a callback removes it.
        requestingFids.add(fid);
        String url = VideoSubtitleHelper.getDownloadUrlRequestUrl();
        JSONObject requestDataObj = new JSONObject();
        // The body is an object holding a one-element array, for example {"fids":["abc"]}.
        JSONArray fidList = new JSONArray();
        fidList.put(fid);
        try {
            requestDataObj.put("fids", fidList);
            final HttpRequest.Builder builder = Http.post(url, requestDataObj.toString().getBytes());
            // Cloud-drive headers go on first, then the subtitle headers from VideoSubtitleHelper.
            CloudDriveHelper.addRequestHeaders(builder);
            builder.addHeaders(VideoSubtitleHelper.getRequestHeaders())
                    .contentType("application/json")
                    .enqueue(new CloudDriveHttpEventListener() {
                        @Override
                        protected void onResponse(String resp) {
                            handleDownloadInfoComplete(resp, info);
                        }

                        @Override
                        protected void onError(int errorId, String errorMsg) {
                            handleDownloadInfoError(errorId, errorMsg, info);
                        }
                    });
        } catch (JSONException e) {
            // ignore
        }
    }

    @SuppressLint("LongLogTag")
    private void handleDownloadInfoComplete(String resp, @NonNull VideoSubtitleInfo info) {
        // The fid is cleared before any early return, so a later download call can retry the
        // lookup.
        requestingFids.remove(info.fid);
        if (TextUtils.isEmpty(resp)) {
            finishDownload(false, info, false, "empty_resp");
            return;
        }
        String url = null, hash = null;
        try {
            // Only the first element of data is read, which matches the single fid that was sent.
            JSONArray resList = new JSONObject(resp).optJSONArray("data");
            if (resList != null && resList.length() > 0) {
                JSONObject res = resList.optJSONObject(0);
                url = res.optString("download_url");
                hash = res.optString("md5");
            }
        } catch (JSONException ignore) {
            // ignore
        }
        // An md5 from the response is kept on info; an empty one leaves any earlier value in
        // place.
        if (!TextUtils.isEmpty(hash)) {
            info.md5 = hash;
        }
        // This calls startDownload directly rather than going through prepareDownload's
        // downloadingFids check.
        if (!TextUtils.isEmpty(url)) {
            info.downloadUrl = url;
            startDownload(info);
        } else {
            finishDownload(false, info, false, "res_url_empty");
        }
    }

    @SuppressLint("LongLogTag")
    private void handleDownloadInfoError(int errorId, String errorMsg, @NonNull VideoSubtitleInfo info) {
        // The failure reports the server's error text, and stat code 1 is sent only from this
        // lookup-error path.
        requestingFids.remove(info.fid);
        finishDownload(false, info, false, errorMsg);
        VideoSubtitleUtHelper.statSubtitleDownload(1);
    }

    private void startDownload(@NonNull VideoSubtitleInfo info) {
        String filePath = info.filePath;
        // info.filePath is normally set by resolveFilePath. If it is still empty, the download is
        // refused before the fid is marked as downloading.
        if (TextUtils.isEmpty(filePath)) {
            finishDownload(false, info, false, "fp_empty");
            return;
        }
        downloadingFids.add(info.fid);
        // Any file already at the path, such as a cached copy whose size didn't match, is deleted
        // before the task writes there.
        if (FileUtils.exists(filePath)) {
            FileUtils.delete(filePath);
        }

        // 构建下载请求对象
        QuarkDownloadRequest.Builder builder = new QuarkDownloadRequest.Builder()
                .url(info.downloadUrl).path(filePath).refUrl(info.downloadUrl)
                .isWifiRequired(false).isSilent(true).isRename(false);
        // Only subtitleType 3, which VideoSubtitleListManager assigns to every entry it parses,
        // gets a Cookie header built from the current time in seconds.
        if (info.subtitleType == 3) {
            builder.addHeaders(Collections.singletonMap("Cookie",
                    CloudDriveCookieModel.getInstance().getCookie(String.valueOf(QuakeUtils.currentTimeSeconds()), true)));
        }
        QuarkDownloadRequest request = builder.build();
        // 创建下载任务
        QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
        // 监听下载状态
        task.addOnStateChangeListener((t, state, p, s) -> onTaskStateChanged(info, t, state, p, s));
        // 开始下载
        task.start();
    }

    private void onTaskStateChanged(VideoSubtitleInfo info, @NonNull QuarkDownloadTask task, int state, long lastDownloadBytes, long totalDownloadBytes) {
        onDownloadStateChanged(state, info);
    }

    private void onDownloadStateChanged(int state, @NonNull VideoSubtitleInfo info) {
        // States -1, -2, -4 and -5 take the failure path and -3 takes the success path. Any other
        // state is ignored, so intermediate updates trigger no callback.
        if (state == -1 || state == -2 || state == -5 || state == -4) {
            // The partial file is deleted so a later prepareDownload with info.size 0 won't
            // mistake it for a cached copy.
            if (FileUtils.exists(info.filePath)) FileUtils.delete(info.filePath);
            // The error text carries the state, for example dld_err_-2.
            finishDownload(false, info, false, "dld_err_" + state);
            downloadingFids.remove(info.fid);
            VideoSubtitleUtHelper.statSubtitleDownload(2);
        } else if (state == -3) {
            // The fid is removed before the checks, so it can be downloaded again even if the file
            // turns out to be missing.
            downloadingFids.remove(info.fid);
            String filePath = info.filePath;
            if (TextUtils.isEmpty(filePath)) {
                finishDownload(false, info, false, "complete_fp_empty");
                return;
            }
            if (!FileUtils.exists(filePath)) {
                finishDownload(false, info, false, "complete_f_mis");
                return;
            }
            trimCacheFiles();
            finishDownload(true, info, false, "");
        }
    }

    /**
     * The path is rebuilt on every call, for example <cacheDir>/subtitle_cache for the shared
     * instance.
     */
    public String getCacheDirPath() {
        File cacheDir = ContextManager.getApplicationContext().getCacheDir();
        return cacheDir.getAbsolutePath() + File.separator + cacheDirName;
    }

    /**
     * Default layout is <cache dir>/<cacheDirName>/<fid>/<CloudDriveUtils.fixFileName(fileName)>, one
     * subdirectory per fid, which is what trimCacheFiles counts. A caller-supplied filePath is
     * kept as given.
     */
    private String resolveFilePath(@NonNull VideoSubtitleInfo info) {
        if (TextUtils.isEmpty(info.filePath)) {
            info.filePath = getCacheDirPath() + File.separator + info.fid + File.separator + CloudDriveUtils.fixFileName(info.fileName);
        }
        return info.filePath;
    }

    @SuppressLint("LongLogTag")
    private void touchFile(String filePath) {
        // A null parent from getParent lands here and is skipped.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        new File(filePath).setLastModified(System.currentTimeMillis());
    }

    /**
     * Keeps at most VideoSubtitleCmsModel.getCacheCount() entries directly under the cache directory. For
     * example, a limit of 5 with 8 entries sorts newest first and passes the 3 oldest (indexes 5
     * to 7) to FileUtil.k.
     */
    private void trimCacheFiles() {
        String parentDirPath = getCacheDirPath();
        if (!FileUtils.isDirExists(parentDirPath)) {
            return;
        }
        File parentDir = new File(parentDirPath);
        // listFiles gives null when the folder can't be listed. Files and folders directly under
        // the cache dir both count as entries.
        File[] subDirs = parentDir.listFiles();
        if (subDirs == null) {
            return;
        }
        List<File> subDirList = new ArrayList<>();
        for (File file : subDirs) {
            if (file != null) subDirList.add(file);
        }
        // The limit is read on each trim, so a changed configured count takes effect at the next
        // cache hit or finished download.
        int maxCacheCount = VideoSubtitleCmsModel.getCacheCount();
        int size = subDirList.size();
        if (size > maxCacheCount) {
            // newest first, so the oldest entries beyond the limit get deleted
            Collections.sort(subDirList, (f1, f2) -> {
                // The long difference is turned into -1, 0 or 1 rather than cast to int, which
                // could overflow for large time gaps.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            });
            // The subList end is exclusive, so with a limit of 3 and 4 entries only index 3, the
            // single oldest, is deleted.
            List<File> urgentTrash = subDirList.subList(maxCacheCount, size);
            for (File file : urgentTrash) {
                if (file == null) continue;
                FileUtils.delete(file);
            }
        }
    }

    private void finishDownload(boolean success, @NonNull VideoSubtitleInfo info, boolean alreadyExist, String errMsg) {
        // Stat code 0 is recorded here for both cache hits and finished downloads, while failure
        // stats are sent by the individual callers.
        if (success) VideoSubtitleUtHelper.statSubtitleDownload(0);
        // The callback runs on the UI thread whichever thread reached this point.
        ThreadManager.postOnUiThread(() -> dispatchResult(success, info, alreadyExist, errMsg));
    }

    private void dispatchResult(boolean success, VideoSubtitleInfo info, boolean alreadyExist, String errMsg) {
        // The field is read into a local once, so a setCallback(null) in between can't clear it
        // between the null check and the call.
        VideoSubtitleCallback.ISubtitleDownloadCallback callback = this.callback;
        if (callback != null) {
            callback.onDownloadResult(success, info, alreadyExist, errMsg);
        }
    }

    public void setCallback(VideoSubtitleCallback.ISubtitleDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * The holder class delays creating the shared instance until getInstance first runs and relies
     * on class initialisation for thread safety.
     */
    private static class SingletonHolder {
        private static final VideoSubtitleDownloadManager INSTANCE = new VideoSubtitleDownloadManager();

        static VideoSubtitleDownloadManager get() {
            return INSTANCE;
        }
    }

}
