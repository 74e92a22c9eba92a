package com.renvino.media.codec;

/** A transcode of a composition project (LVCompositionTranscoderWrapper): started, stopped, reporting to its listener. */
public interface LLVOCompositionTranscoder {
    void setOnTranscoderListener(TranscoderListener listener);

    void start();

    void stop();
}
