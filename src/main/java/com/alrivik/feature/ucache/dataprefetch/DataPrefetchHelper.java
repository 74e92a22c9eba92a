package com.alrivik.feature.ucache.dataprefetch;

/**
 * Data prefetch for the page a navigation goes to: the URLs asked for are kept, for the page that loads them.
 */
public class DataPrefetchHelper {
    private static final java.util.Set<String> sPrefetched = new java.util.LinkedHashSet<>();

    public static void prefetch(String url) {
        if (url != null) {
            sPrefetched.add(url);
        }
    }
}
