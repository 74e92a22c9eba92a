/*
 * Finds the bubble speaker view of a window, which only a WebWindow provides. A null window or any
 * other window type yields null without further calls. The two public methods differ only in the
 * boolean they pass to WebWindow.getBubbleSpeaker, and each can first be handed to
 * surgeon$dispatch.
 */
package com.alrivik.ui.bubble;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

public class BubbleSpeakHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(917656640);
    }

    /**
     * BubbleController uses this variant, which passes true, to get the speaker for the window it
     * shows a bubble on.
     */
    public static IBubbleSpeakerView getBubbleSpeaker2(AbsWindow window) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (IBubbleSpeakerView) $surgeonFlag.surgeon$dispatch("1", new Object[]{window});
        }
        if (window == null) {
            return null;
        }
        if (!(window instanceof WebWindow)) {
            return null;
        }
        WebWindow webWindow = (WebWindow) window;
        return webWindow.getBubbleSpeaker(true);
    }

    public static IBubbleSpeakerView getBubbleSpeakerNoCreate(AbsWindow window) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (IBubbleSpeakerView) $surgeonFlag.surgeon$dispatch("2", new Object[]{window});
        } else if (window == null) {
            return null;
        } else {
            if (!(window instanceof WebWindow)) {
                return null;
            }
            WebWindow webWindow = (WebWindow) window;
            return webWindow.getBubbleSpeaker(false);
        }
    }
}
