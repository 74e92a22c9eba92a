/*
 * Starts subtitle downloads through one process-wide instance that holds a
 * VideoSubtitleDownloadManager created for the "cast_subtitle_cache" folder. Each download call
 * builds a VideoSubtitleInfo from its arguments and sets the caller's callback on that shared
 * manager before starting. getCachePath and getDownloadManager give callers the same manager and
 * its cache directory.
 */
package com.alrivik.feature.video.proj.flutter.subtitle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.video.subtitle.VideoSubtitleCallback;
import com.alrivik.feature.video.subtitle.VideoSubtitleDownloadManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;

public class FlutterSubtitleDownloadManager {
    private static transient ISurgeon $surgeonFlag;

    public static final String CACHE_FOLDER_NAME = "cast_subtitle_cache";
    /**
     * Created once, together with the singleton, so every caller shares this manager and its cache
     * folder.
     */
    private VideoSubtitleDownloadManager downloadManager = VideoSubtitleDownloadManager.create(CACHE_FOLDER_NAME);

    static {
        ReportUtil.addClassCallTime(884654131);
    }

    public static FlutterSubtitleDownloadManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FlutterSubtitleDownloadManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // SingletonHolder is initialised on its first use here, and JVM class initialisation makes
        // that creation happen once even with concurrent callers.
        return FlutterSubtitleDownloadManager.SingletonHolder.instance;
    }

    private FlutterSubtitleDownloadManager() {
    }

    private static class SingletonHolder {
        static FlutterSubtitleDownloadManager instance;

        static {
            ReportUtil.addClassCallTime(1217052729);
            instance = new FlutterSubtitleDownloadManager();
        }
    }

    public VideoSubtitleDownloadManager getDownloadManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (VideoSubtitleDownloadManager) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return downloadManager;
    }

    public void download(
            String fid, String downloadUrl, String fileName,
            VideoSubtitleCallback.ISubtitleDownloadCallback subtitleDownloadCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fid, downloadUrl, fileName, subtitleDownloadCallback});
            return;
        }
        VideoSubtitleInfo info = new VideoSubtitleInfo();
        info.fid = fid;
        info.downloadUrl = downloadUrl;
        info.fileName = fileName;
        // The callback is set before download starts, so it is in place for the download it
        // belongs to.
        downloadManager.setCallback(subtitleDownloadCallback);
        downloadManager.download(info);
    }

    public String getCachePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns the directory of the manager created with CACHE_FOLDER_NAME; the path itself
        // comes from VideoSubtitleDownloadManager.
        return downloadManager.getCacheDirPath();
    }

}
