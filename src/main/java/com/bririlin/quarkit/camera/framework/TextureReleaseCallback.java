package com.bririlin.quarkit.camera.framework;

/** Told when the pipeline no longer reads a texture, with the GL sync point to wait on first. */
public interface TextureReleaseCallback {
    void release(GraphGlSyncToken syncToken);
}
