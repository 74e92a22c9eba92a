// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.browse.api;

import java.util.HashMap;
import java.util.Map;

/** A screen found by a browse, with what each discovery protocol learnt of it. */
public class LelinkServiceInfo {
    private String name;
    private String ip;
    private final Map<Integer, BrowserInfo> browserInfos = new HashMap<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public Map<Integer, BrowserInfo> getBrowserInfos() { return browserInfos; }
}
