package com.bririlin.quaramera.render;

import java.util.concurrent.Executor;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public interface IRenderView {
    Executor getExecutor();

    void pause();

    void resume();

    void requestRender();

    void setScreenEmptyBackgroundColor(int color);

    void setStateCallback(QuarameraLayerRenderPipe.RenderStateCallback stateCallback);
}
