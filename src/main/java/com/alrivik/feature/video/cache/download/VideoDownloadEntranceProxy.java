package com.alrivik.feature.video.cache.download;

import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;
import com.alrivik.feature.video.cache.download.downloader.apollo.ApolloVideoDownloader;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.bririlin.browser.R;

/**
 * The way in of a page's video downloads: the video cache's downloader makes and runs the task,
 * and the user is told it started when the caller asks for tips.
 */
public class VideoDownloadEntranceProxy {
    private static final VideoDownloadEntranceProxy INSTANCE = new VideoDownloadEntranceProxy();

    public static VideoDownloadEntranceProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads the video (its address, name, the page's video and page addresses, its format);
     * isFullSave tells whether the drive could have saved it whole (-1: not asked).
     */
    public void startDownload(String url, String fileName, String videoUrl, String pageUrl, String format, int isFullSave,
                              boolean showSystemDownloadTips, boolean toastTips) {
        VideoCacheTask task = ApolloVideoDownloader.getInstance().createTask(VideoUtil.generateTaskId(url), url, fileName,
                videoUrl, pageUrl, format, 0);
        task.setDownloadMode(isFullSave == 1 ? "full_save" : "normal");
        ApolloVideoDownloader.getInstance().replaceTask(null, task);
        if (showSystemDownloadTips || toastTips) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.video_download_started), (byte) 0);
        }
    }
}
