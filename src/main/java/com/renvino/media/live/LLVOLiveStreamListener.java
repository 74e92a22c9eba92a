package com.renvino.media.live;

/** Told of a live stream's state, with the engine's code and message. */
public interface LLVOLiveStreamListener {
    void onPushState(LLVOLiveStreamState state, int code, String message);
}
