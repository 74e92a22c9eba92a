/*
 * Serves as the native, non-web video container for an airship window. It forwards full-screen
 * requests, the touch listener, video events, key events and the touch-listener check to the
 * window. It reports its type as NATIVE and returns itself when asked for the container. It has no
 * web view, reload, full-screen handler or info provider. Each method first checks the static
 * surgeon flag for its own key and, when the key is supported, returns the dispatched result
 * instead of running its own body.
 */
package com.alrivik.feature.airship.container.video;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.Contract;
import com.alrivik.feature.airship.container.IAirShipContainer;
import com.alrivik.feature.video.web.IVideoContainer;
import com.alrivik.feature.video.web.VideoContainerTouchListener;

public class WindowVideoContainer implements IVideoContainer {
    /**
     * Its keys are numbered independently of WebVideoContainer's, so the same key names different
     * methods in the two classes.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Every non-dispatched call except the type and container getters is answered by this window.
     */
    Contract.AirShipWindowView window;
    IAirShipContainer container;

    static {
        ReportUtil.addClassCallTime(968471994);
        ReportUtil.addClassCallTime(986650101);
    }

    WindowVideoContainer(Contract.AirShipWindowView window, IAirShipContainer container) {
        this.window = window;
        this.container = container;
    }

    @Override
    public void enterVideoContainerFullScreen(boolean enterFullScreen, int orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, enterFullScreen, orientation});
            return;
        }
        // The orientation value goes to the window unchanged. Unlike the web container, no handler
        // maps a landscape flag to an orientation here.
        window.enterVideoContainerFullScreen(enterFullScreen, orientation);
    }

    @Override
    public VideoContainerTouchListener getVideoContainerTouchListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (VideoContainerTouchListener) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return window.getVideoContainerTouchListener();
    }

    @Override
    public IVideoContainer.ContainerType getVideoContainerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (IVideoContainer.ContainerType) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // NATIVE tells the player this container is not backed by a web view, in contrast to
        // WebVideoContainer's WEB.
        return ContainerType.NATIVE;
    }

    @Override
    public IVideoContainer.IVideoEvent getVideoEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (IVideoContainer.IVideoEvent) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return window.getVideoEvent();
    }

    @Override
    public IVideoContainer.IVideoFullScreenKeyEvent getVideoFullScreenKeyEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (IVideoContainer.IVideoFullScreenKeyEvent) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return window.getVideoFullScreenKeyEvent();
    }

    @Override
    public boolean isCanInitVideoTouchListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Whether the touch listener may be set up is left entirely to the window.
        return window.isCanInitVideoTouchListener();
    }

    @Override
    public IVideoContainer getVideoContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (IVideoContainer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The container the player should use is this object itself.
        return this;
    }
}
