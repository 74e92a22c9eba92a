package com.alrivik.ui.widget.prefetch;

/**
 * A view that prefetches its link when a finger touches it down (before the click lands): it holds
 * the link's prefetch data.
 */
public interface ITDPrefetch {

    void setPrefetchData(TDPrefetchData data);

    TDPrefetchData getPrefetchData();

    /** The link that a touch down prefetches, and how. */
    class TDPrefetchData {
        public String url;
        public String bundleName;
        public boolean enablePrefetch;
        public boolean enableDeepPrefetch;
        /** Prefetch even when enablePrefetch is off. */
        public boolean forcePrefetch;
    }
}
