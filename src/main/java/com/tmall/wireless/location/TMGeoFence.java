/*
 * Mutable holder pairing a fence name with an integer type; the no-argument constructor leaves the
 * name null and the type 0.
 */
package com.tmall.wireless.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TMGeoFence {
    public String fenceName;
    public int fenceType;

    static {
        ReportUtil.addClassCallTime(454476522);
    }

    public TMGeoFence() {
    }

    public TMGeoFence(int fenceType, String fenceName) {
        this.fenceType = fenceType;
        this.fenceName = fenceName;
    }
}
