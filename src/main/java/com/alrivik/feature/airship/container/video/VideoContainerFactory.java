/*
 * Chooses which video container to build for an airship window by reading the widget type from its
 * config. The value "window" gives a WindowVideoContainer, and any other value, including "web",
 * gives a WebVideoContainer. Both receive the same window and container.
 */
package com.alrivik.feature.airship.container.video;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.Contract;
import com.alrivik.feature.airship.container.IAirShipContainer;
import com.alrivik.feature.video.web.IVideoContainer;

public class VideoContainerFactory {
    /**
     * When this static object is set and supports the key passed to InstrumentAPI.support, the
     * method hands its receiver and arguments to it and returns that result instead of running its
     * own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1638654523);
    }

    public IVideoContainer createVideoContainer(Contract.AirShipWindowView window, IAirShipContainer container, AirShipWindowConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IVideoContainer) surgeon.surgeon$dispatch("1", new Object[]{this, window, container, config});
        }
        String type = config.getWidgetType();
        // Switching on a String throws NullPointerException when the widget type is null, so the
        // config must always supply a value.
        switch (type) {
            case "window":
                return new WindowVideoContainer(window, container);
            case "web":
            default:
                return new WebVideoContainer(window, container);
        }
    }
}
