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

    // the monitors' check of an item
    /** Whether the item's address is one that a configured entry of the placement watches. */
    public static boolean isMatch(String biz, String url) {
        if (url == null) {
            return false;
        }
        for (com.alrivik.feature.bussiness.cms.BussinessCommonUrlData data
                : com.alrivik.feature.bussiness.cms.BussinessCommonUrlModel.getInstance().getUrlDataList()) {
            if ((biz.equals(data.key) || ("home_" + biz).equals(data.key))
                    && data.url != null && !data.url.isEmpty() && url.startsWith(data.url)) {
                return true;
            }
        }
        return false;
    }
}
