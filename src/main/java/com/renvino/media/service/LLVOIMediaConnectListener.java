package com.renvino.media.service;

/** Told when the media service is bound (LLVOInternal.MediaService set) and when it is lost. */
public interface LLVOIMediaConnectListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
