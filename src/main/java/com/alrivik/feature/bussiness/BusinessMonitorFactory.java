package com.alrivik.feature.bussiness;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the monitor of a business placement ("home_navi", "home_toolbar", "doodle"). A
 * placement without a monitor gets null, and its exposures and clicks go nowhere else.
 */
public class BusinessMonitorFactory {
    private static final BusinessMonitorFactory INSTANCE = new BusinessMonitorFactory();

    private final Map<String, IBussinessMonitor> monitors = new HashMap<>();

    private BusinessMonitorFactory() {
        monitors.put("home_navi", new com.alrivik.feature.bussiness.miaozhen.MiaoZhenNaviBussinessMonitor());
        monitors.put("home_toolbar", new com.alrivik.feature.bussiness.miaozhen.MiaoZhenHomeToolbarBusinessMonitor());
        monitors.put("doodle", new com.alrivik.feature.bussiness.miaozhen.MiaoZhenDoodleBussinessMonitor());
    }

    public static BusinessMonitorFactory getInstance() {
        return INSTANCE;
    }

    /** The monitor of the placement biz; key (the item's url or series) is checked by the monitor itself. */
    public IBussinessMonitor getMonitor(String biz, String key) {
        synchronized (monitors) {
            return monitors.get(biz);
        }
    }
}
