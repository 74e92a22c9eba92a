package com.bririlin.quaramera.render;

import com.bririlin.quaramera.jni.QuarameraLayerRender;

import java.util.concurrent.Executor;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public abstract class QuarameraLayerEditor {
    protected final QuarameraLayerRender layerRender;
    /** The render thread's executor: each edit runs there. */
    protected final Executor executor;

    protected QuarameraLayerEditor(QuarameraLayerRender layerRender, Executor executor) {
        this.layerRender = layerRender;
        this.executor = executor;
    }
}
