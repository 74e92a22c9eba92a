package com.efs.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TracerCacheConfig {
    public boolean enabled = true;

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    public int maxAgeMillis = 5 * 60 * 1000;
    public int maxCount = 20;

    /** The named settings a tracing scene gives: clean after upload, cache size and age (ms). */
    public boolean autoCleanAfterUploaded;
    public int cacheMaxSize;
    public int cacheExpireTime;

    static {
        ReportUtil.addClassCallTime(1573500854);
    }
}
