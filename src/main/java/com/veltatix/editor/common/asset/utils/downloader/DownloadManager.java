package com.veltatix.editor.common.asset.utils.downloader;

import com.veltatix.editor.common.asset.EngineNetApi;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads the files of one request (a package and the font it uses, say) one after another,
 * and tells its observer the progress over all of them, the files once all are down, or the
 * first failure.
 */
public class DownloadManager {

    /** One file of a request: its address, the folder it goes to, and its path once down. */
    public static class Param {
        public final String url;
        public final String dirPath;
        public String filePath;

        Param(String url, String dirPath) {
            this.url = url;
            this.dirPath = dirPath;
        }
    }

    /** A request: its key, what the caller attaches to it, and its files by address. */
    public static class DownloadParam<T> {
        private final String key;
        private final Map<String, Param> paramMap = new LinkedHashMap<>();
        private T attachment;

        public DownloadParam(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setAttachment(T attachment) {
            this.attachment = attachment;
        }

        public T getAttachment() {
            return attachment;
        }

        public void addDownload(String url, String dirPath) {
            paramMap.put(url, new Param(url, dirPath));
        }

        public Map<String, Param> getParamMap() {
            return paramMap;
        }
    }

    private DownLoadObserver observer;

    public void setObserver(DownLoadObserver observer) {
        this.observer = observer;
    }

    /** Starts the request; the progress reported runs from 0 to maxProgress over all its files. */
    public <T> void startDownload(DownloadParam<T> param, int maxProgress) {
        downloadFrom(param, param.getParamMap().values().toArray(new Param[0]), 0, maxProgress);
    }

    @SuppressWarnings("unchecked")
    private <T> void downloadFrom(final DownloadParam<T> param, final Param[] files, final int index, final int maxProgress) {
        if (index >= files.length) {
            String last = files.length == 0 ? null : files[files.length - 1].filePath;
            if (observer != null) {
                observer.onFileDownloaded(last, param);
                observer.onDownloadComplete(last, param);
            }
            return;
        }
        final Param file = files[index];
        EngineNetApi.download(file.url, file.url, file.dirPath, null, new SimpleDownListener(file.url) {
            @Override
            public void onProgress(Progress progress) {
                if (observer != null && progress.totalSize > 0) {
                    float share = (index + (float) progress.currentSize / progress.totalSize) / files.length;
                    observer.onDownloadProgress(progress.filePath, (int) (share * maxProgress), param);
                }
            }

            @Override
            public void onError(Progress progress) {
                if (observer != null) {
                    observer.onDownloadFailed(progress.filePath, param);
                }
            }

            @Override
            public void onFinish(File downloaded, Progress progress) {
                file.filePath = downloaded.getAbsolutePath();
                downloadFrom(param, files, index + 1, maxProgress);
            }
        });
    }
}
