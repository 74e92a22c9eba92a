package com.efs.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TracerCacheConfig {
    public boolean enabled = true;

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    public int maxAgeMillis = 5 * 60 * 1000;
    public int maxCount = 20;

    static {
        ReportUtil.addClassCallTime(1573500854);
    }
}
