package com.alrivik.feature.video.web.remote.bridge;

import android.os.Message;

/**
 * Handles a request that RemoteRequest sent, in this process or in the one that answers it.
 */
public interface IRemoteRequestHandler {
    void processRequest(Message msg);
}
