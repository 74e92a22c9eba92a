package com.alrivik.feature.video.web.remote.bridge;

/**
 * The keys of a remote request's bundle.
 */
public final class RemoteBridgeKeys {
    /** The request's handler producer, which makes the handler on the answering side. */
    public static final String KEY_HANDLER_PRODUCER = "remote_bridge_handler_producer";

    private RemoteBridgeKeys() {
    }
}
