package com.alrivik.ui.widget.prefetch;

/**
 * A view whose page is prefetched when a finger touches it down (before the click opens it).
 */
public interface ITDPrefetch {

    /** What a touch-down prefetches: the page's address and whether and how to prefetch it. */
    class TDPrefetchData {
        public String url;
        public String bundleName;
        public boolean enablePrefetch;
        public boolean enableDeepPrefetch;
        /** Prefetch even where the page does not ask for it. */
        public boolean forcePrefetch;
    }

    void setPrefetchData(TDPrefetchData data);

    TDPrefetchData getPrefetchData();
}
