package com.alrivik.feature.video.cache.download.downloader.apollo.task;

import android.text.TextUtils;

import com.MelvaLor.Apollo.MediaDownloader;

import java.util.HashMap;

/**
 * One download of the video engine's downloader (MediaDownloader): made with the address, its
 * request headers and the listener of its reports; the page the video was found on goes as the
 * Referer unless the headers name one; the engine's statistics go to the delegate. Options, the
 * file's place, start, stop and removal hand on to the engine.
 */
public class ApolloMediaDownloaderBridge {

    /** Hears the engine's statistics of the download. */
    public interface StatisticDelegate {
        void onStatistic(HashMap<String, String> statistics);
    }

    private final HashMap<String, String> headers;
    private final MediaDownloader downloader;

    public ApolloMediaDownloaderBridge(String url, HashMap<String, String> headers,
                                       MediaDownloader.IMediaDownloadListener listener,
                                       StatisticDelegate statisticDelegate, boolean isVideo) {
        this.headers = headers == null ? new HashMap<>() : headers;
        downloader = new MediaDownloader(url, this.headers);
        downloader.setListener(listener);
        if (statisticDelegate != null) {
            downloader.setStatisticListener(statisticDelegate::onStatistic);
        }
        downloader.setOption("rw.instance.is_video", isVideo ? "1" : "0");
    }

    /** The page the video was found on: the download's Referer when its headers have none. */
    public void setPageUrl(String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl) && !headers.containsKey("Referer")) {
            headers.put("Referer", pageUrl);
        }
    }

    public void setOption(String key, String value) {
        downloader.setOption(key, value);
    }

    public String getOption(String key) {
        return downloader.getOption(key);
    }

    public void setSaveFilePath(String filePath, String fileName) {
        downloader.setSaveFilePath(filePath, fileName);
    }

    public boolean start() {
        return downloader.start();
    }

    public boolean stop() {
        return downloader.stop();
    }

    public boolean remove(boolean deleteFile) {
        return downloader.remove(deleteFile);
    }
}
