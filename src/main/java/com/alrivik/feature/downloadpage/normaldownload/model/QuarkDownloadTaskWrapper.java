package com.alrivik.feature.downloadpage.normaldownload.model;

import com.uc.quark.QuarkDownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * A download task as the download page shows it: how far it has come and the parameters its stats
 * carry (its address, title and id).
 */
public class QuarkDownloadTaskWrapper {
    private final QuarkDownloadTask task;

    public QuarkDownloadTaskWrapper(QuarkDownloadTask task) {
        this.task = task;
    }


    /** The share downloaded, 0 to 1 (0 while the size is unknown). */
    public float getProgress() {
        long total = task.getTotalSize();
        return total > 0 ? Math.min(1f, (float) task.getCurrentSize() / total) : 0f;
    }

    /** A new map each call, so a caller may add its own keys. */
    public Map<String, String> getStatParams() {
        Map<String, String> params = new HashMap<>();
        params.put("url", task.getUrl() == null ? "" : task.getUrl());
        params.put("file_name", task.getTitle() == null ? "" : task.getTitle());
        params.put("task_id", String.valueOf(task.getId()));
        return params;
    }
}
