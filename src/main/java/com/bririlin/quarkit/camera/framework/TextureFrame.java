package com.bririlin.quarkit.camera.framework;

/** A camera frame as a GL texture: its name, size and timestamp; released back when consumed. */
public interface TextureFrame extends TextureReleaseCallback {
    int getTextureName();

    int getWidth();

    int getHeight();

    long getTimestamp();
}
