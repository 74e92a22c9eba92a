package com.alrivik.feature.video.cache.download.downloader.apollo;

import android.text.TextUtils;

import com.alrivik.feature.video.cache.db.VideoCacheDatabaseManager;
import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;
import com.alrivik.services.download.DownloadConfig;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloader;

import java.io.File;
import java.util.Collections;

/**
 * The video cache's downloader: makes a video's task, keeps it in the video cache's database and
 * downloads it (from the drive's address with its cookie when it has one, else from its own) into
 * the download directory.
 */
public class ApolloVideoDownloader {
    private static final ApolloVideoDownloader INSTANCE = new ApolloVideoDownloader();

    public static ApolloVideoDownloader getInstance() {
        return INSTANCE;
    }

    /** A task of the video (not kept yet); type is the caller's kind of task. */
    public VideoCacheTask createTask(long taskId, String url, String fileName, String videoUrl, String pageUrl,
                                     String format, int type) {
        return new VideoCacheTask(taskId, url, fileName, videoUrl, pageUrl, format);
    }

    /** The new task takes the old one's place (null: there was none) and starts. */
    public void replaceTask(VideoCacheTask oldTask, VideoCacheTask newTask) {
        if (oldTask != null) {
            VideoCacheDatabaseManager.getInstance().deleteTask(oldTask.getTaskId());
        }
        String fileName = TextUtils.isEmpty(newTask.getFileName()) ? String.valueOf(newTask.getTaskId()) : newTask.getFileName();
        if (!TextUtils.isEmpty(newTask.getFormat()) && !fileName.endsWith("." + newTask.getFormat())) {
            fileName = fileName + "." + newTask.getFormat();
        }
        newTask.setSavePath(new File(DownloadConfig.getWebDownloadPath(), fileName).getAbsolutePath());
        VideoCacheDatabaseManager.getInstance().saveTask(newTask);
        String url = TextUtils.isEmpty(newTask.getDownloadUrl()) ? newTask.getUrl() : newTask.getDownloadUrl();
        QuarkDownloadRequest.Builder request = new QuarkDownloadRequest.Builder().url(url).path(newTask.getSavePath())
                .title(fileName).refUrl(newTask.getPageUrl()).isRename(true);
        if (!TextUtils.isEmpty(newTask.getCookie())) {
            request.addHeaders(Collections.singletonMap("Cookie", newTask.getCookie()));
        }
        QuarkDownloader.getInstance().createTask(request.build()).start();
    }
}
