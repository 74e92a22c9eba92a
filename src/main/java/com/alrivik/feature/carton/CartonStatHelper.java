/*
 * Sends usage events for the reading-mode banner: shown, entered, exited and closed. The four
 * prebuilt events share one page name, one Spm id and the same comic guide labels. Each log method
 * passes its event to StatAgent along with the window's title and URL, as an exposure for a show
 * and as a click for the other three.
 */
package com.alrivik.feature.carton;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.HashMap;
import java.util.Map;

public class CartonStatHelper {

    private static final String pageName = "Page_external_web";

    private static final String spmId = "9132271";

    private static final UtControlEvent guideShowEvent = UtControlEvent.build(pageName,
            "guide_show",
            Spm.build(spmId, "comic", "guide"), "comic");

    private static final UtControlEvent guideEnterEvent = UtControlEvent.build(pageName,
            "guide_enter",
            Spm.build(spmId, "comic", "guide"), "comic");

    private static final UtControlEvent guideExitEvent = UtControlEvent.build(pageName,
            "guide_exit",
            Spm.build(spmId, "comic", "guide"), "comic");

    private static final UtControlEvent guideCloseEvent = UtControlEvent.build(pageName,
            "guide_close",
            Spm.build(spmId, "comic", "guide"), "comic");

    public static void logGuideShow(AbsWindow absWindow) {
        StatAgent.trackExposure(guideShowEvent, buildStatArgs(absWindow));
    }

    public static void logGuideEnter(AbsWindow absWindow) {
        StatAgent.trackClick(guideEnterEvent, buildStatArgs(absWindow));
    }

    public static void logGuideExit(AbsWindow absWindow) {
        StatAgent.trackClick(guideExitEvent, buildStatArgs(absWindow));
    }

    public static void logGuideClose(AbsWindow absWindow) {
        StatAgent.trackClick(guideCloseEvent, buildStatArgs(absWindow));
    }

    /**
     * Builds a new map on each call holding the window's title and URL; a null absWindow throws
     * here.
     */
    private static Map<String, String> buildStatArgs(AbsWindow absWindow) {
        Map<String, String> args = new HashMap<>();
        args.put("title", absWindow.getTitle());
        args.put("url", absWindow.getUrl());
        return args;
    }
}
