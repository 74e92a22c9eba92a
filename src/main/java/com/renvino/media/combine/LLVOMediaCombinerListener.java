package com.renvino.media.combine;

/** What a combine of media files reports: its progress, its end and its errors. */
public interface LLVOMediaCombinerListener {
    void onProgress(int progress);

    void onCompleted(boolean result);

    void onError(int error);
}
