package com.alrivik.feature.audio.engine;

/** How an offline voice's download stands (the download task's state: 1 running, -3 done, -1 failed) and its bytes. */
public interface IOfflineVoiceDownloadListener {
    void onDownloadStateChange(int state, long current, long total);
}
