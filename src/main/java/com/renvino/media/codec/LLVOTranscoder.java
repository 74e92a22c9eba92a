package com.renvino.media.codec;

/** A transcode of one input (LVTranscoderWrapper): started, stopped, reporting to its listener. */
public interface LLVOTranscoder {
    void setOnTranscoderListener(TranscoderListener listener);

    void start();

    void stop();
}
