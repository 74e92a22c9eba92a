package com.bririlin.quarkit.camera.component;

import com.bririlin.quarkit.camera.framework.TextureFrame;

/** Takes the camera's frames one by one. */
public interface TextureFrameConsumer {
    void onNewFrame(TextureFrame frame);
}
