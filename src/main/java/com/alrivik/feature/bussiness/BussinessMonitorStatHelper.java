/*
 * Records the monitors' statistics as StatAgent custom events on one page. The six methods differ
 * only in the event name and in which of monitor, result and url go into the argument map.
 */
package com.alrivik.feature.bussiness;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/** Statistics of monitored items being opened: in their app (result "0" opened, "1" failed) or on the web. */
public class BussinessMonitorStatHelper {

    /**
     * All six methods log under this single page name.
     */
    private static final String PAGE = "page_bussiness_monitor";

    public static void statOpenApp(String result, String url) {
        Map<String, String> args = new HashMap<>();
        args.put("result", result);
        args.put("url", url);
        // The three nulls fill StatAgent.customEvent's other arguments; only the args map carries
        // this event's data.
        StatAgent.customEvent(PAGE, StatAgent.EVENT_ID_CUSTOM, "monitor_open_app", null, null, null, args);
    }

    public static void statOpenWeb(String url) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        StatAgent.customEvent(PAGE, StatAgent.EVENT_ID_CUSTOM, "monitor_open_web", null, null, null, args);
    }

    // a monitor's reports (result "0" sent, "1" failed) and their address
    public static void statExposure(String monitor, String result, String url) {
        statReport("monitor_exposure", monitor, result, url);
    }

    public static void statClick(String monitor, String result, String url) {
        statReport("monitor_click", monitor, result, url);
    }

    /**
     * Navigation reports get their own event names, apart from monitor_exposure and monitor_click.
     */
    public static void statNaviExposure(String monitor, String result, String url) {
        statReport("monitor_navi_exposure", monitor, result, url);
    }

    public static void statNaviClick(String monitor, String result, String url) {
        statReport("monitor_navi_click", monitor, result, url);
    }

    /**
     * A navigation exposure, for example, is logged as monitor_navi_exposure with monitor, result
     * and url as its arguments.
     */
    private static void statReport(String event, String monitor, String result, String url) {
        Map<String, String> args = new HashMap<>();
        args.put("monitor", monitor);
        args.put("result", result);
        args.put("url", url);
        StatAgent.customEvent(PAGE, StatAgent.EVENT_ID_CUSTOM, event, null, null, null, args);
    }
}
