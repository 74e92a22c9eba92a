package com.renvino.media.benchmark;

/** Told of a device benchmark's result. */
public interface BenchmarkServiceFeedback {
    void onFeedback(String result);
}
