package com.alrivik.feature.bussiness;

/**
 * Which placements' items are watched by a third-party monitor: an item of a placement is
 * monitored when the placement has a monitor (BusinessMonitorFactory).
 */
public class BussinessMonitorHelper {

    public static boolean isMonitored(String biz, String url) {
        return url != null && BusinessMonitorFactory.getInstance().getMonitor(biz, url) != null;
    }

    /** The address the item opens in the browser when its app can't be opened: the item's own. */
    public static String getOriginalUrl(String url) {
        return url;
    }
}
