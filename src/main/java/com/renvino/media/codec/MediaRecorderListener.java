package com.renvino.media.codec;

/** What the encoder (LLVOEncoder) reports: its state and duration, its end with the output file and length, its errors. */
public interface MediaRecorderListener {
    void onProcessState(int processState, int duration);

    void onCompleted(boolean success, String outputPath, long duration);

    void onError(int errno);
}
