package com.alrivik.feature.webwindow.webview.fitscreen;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/** The stat of the fit-screen mode turned on or off for a page from the toolbox. */
public class FitScreenStat {
    public static void statToggle(boolean enabled, String url) {
        Map<String, String> args = new HashMap<>();
        args.put("status", enabled ? "1" : "0");
        args.put("url", url == null ? "" : url);
        StatAgent.click(UtControlEvent.create("Page_external_web", "fit_screen_switch",
                Spm.ofControl("9132271", "toolbox", "fit_screen"), "toolbox"), args);
    }
}
