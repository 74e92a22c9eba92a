package com.alrivik.feature.video.cache.download.downloader;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;

import java.util.HashMap;

/** Statistics of the video cache's downloads. */
public class VideoDownloaderStatHelper {
    /** A download task was made, from the given place (the download board, the download manager). */
    public static void statCreateTask(VideoCacheTask task, String from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("format", task.getFormat());
        params.put("mode", task.getDownloadMode());
        params.put("resolution", String.valueOf(task.getResolution()));
        StatAgent.statCustomEvent("video_download_create", params);
    }
}
