package com.uc.compass.export.module;

import java.util.List;
import java.util.Map;

/** The host's network for compass pages (connections opened ahead of a page's requests). */
public interface INetworkService {
    /** The bits of a prefetch's policy: 1 deep prefetch, 2 with the page's cookies, 4 no response header check. */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    @interface PrefetchPolicy {
    }

    void addPreconnection(String url);

    String getName();

    /** Fetches the url ahead of the page that will ask for it. */
    void prefetch(String url, String ua, Map<String, String> headers);

    void prefetch(String url, String ua, Map<String, String> headers, Map<String, String> extraInfoMap,
            List<String> preloadURLs, boolean needUseCookie, @PrefetchPolicy int prefetchPolicy);
}
