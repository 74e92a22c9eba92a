package com.veltatix.editor.common.asset;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;
import com.veltatix.net.server.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The editor's downloads: each runs on the IO pool, known by its tag until it ends, so that a
 * list can show how far it is and a download can be stopped.
 */
public final class EngineNetApi {
    private static final Map<String, DownloadTask> TASKS = new ConcurrentHashMap<>();

    private EngineNetApi() {
    }

    /** The download running under the tag, or null. */
    public static DownloadTask getDownloadTask(String tag) {
        return tag == null ? null : TASKS.get(tag);
    }

    public static void cancelDownload(String tag) {
        DownloadTask task = getDownloadTask(tag);
        if (task != null) {
            task.cancel();
        }
    }

    /** Downloads the address into the folder as the name; a second ask for a running tag is ignored. */
    public static void download(final String tag, String url, String folder, String name, final SimpleDownListener listener) {
        if (tag == null || TASKS.containsKey(tag)) {
            return;
        }
        DownloadTask task = new DownloadTask(tag, url, folder, name, new SimpleDownListener(tag) {
            @Override
            public void onStart(Progress progress) {
                if (listener != null) {
                    listener.onStart(progress);
                }
            }

            @Override
            public void onProgress(Progress progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onError(Progress progress) {
                TASKS.remove(tag);
                if (listener != null) {
                    listener.onError(progress);
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                TASKS.remove(tag);
                if (listener != null) {
                    listener.onFinish(file, progress);
                }
            }
        });
        TASKS.put(tag, task);
        ThreadUtils.getIoPool().execute(task);
    }
}
