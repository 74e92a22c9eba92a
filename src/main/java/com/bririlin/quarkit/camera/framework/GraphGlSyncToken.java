package com.bririlin.quarkit.camera.framework;

/** A GL sync point that the pipeline hands back when it is done with a texture: its native handle. */
public class GraphGlSyncToken {
    private final long token;

    public GraphGlSyncToken(long token) {
        this.token = token;
    }

    public long getToken() {
        return token;
    }
}
