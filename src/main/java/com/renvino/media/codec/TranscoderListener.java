package com.renvino.media.codec;

/** What a transcode reports: its progress, its end (completed or not) and its error codes. */
public interface TranscoderListener {
    void onProgress(int progress);

    void onCompleted(boolean completed);

    void onError(int errorCode);
}
