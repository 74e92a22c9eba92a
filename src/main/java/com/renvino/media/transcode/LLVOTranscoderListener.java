package com.renvino.media.transcode;

/** Told of a transcode's progress (percent), its end (whether it succeeded) and its error code. */
public interface LLVOTranscoderListener {
    void onProgress(int progress);

    void onCompleted(boolean success);

    void onError(int errorCode);
}
