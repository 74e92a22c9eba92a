package com.renvino.media.live;

/** The states a live stream reports: set up, started, pushing, stopped. */
public enum LLVOLiveStreamState {
    STREAM_INIT_STATE,
    STREAM_START_STATE,
    STREAM_PUSHING_STATE,
    STREAM_STOP_STATE
}
