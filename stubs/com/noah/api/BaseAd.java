// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

/** What every Noah ad tells of itself; no ad is ever loaded, so nothing names one. */
public abstract class BaseAd {
    public String getAdnName() {
        return "";
    }

    public String getAdnPlacementId() {
        return "";
    }

    public String getSlotKey() {
        return "";
    }

    public void destroy() {
    }
}
