package com.veltatix.editor.common.asset.utils.downloader;

/**
 * Hears a DownloadManager's download of a set of files (on the main thread): the progress over
 * all of them, the files once all are down, then the end; or the failure.
 */
public abstract class DownLoadObserver<T> {

    public void onDownloadProgress(String path, int progress, DownloadManager.DownloadParam<T> param) {
    }

    public void onFileDownloaded(String filePath, DownloadManager.DownloadParam<T> param) {
    }

    public void onDownloadComplete(String path, DownloadManager.DownloadParam<T> param) {
    }

    public void onDownloadFailed(String path, DownloadManager.DownloadParam<T> param) {
    }
}
