/*
 * Holds a target address and a deep-prefetch flag that nothing changes after construction. The
 * config is assembled through a mutable builder whose fields stay null and false when their
 * setters are never called.
 */
package com.alrivik.feature.searchweb.window.sgi.prefetch;

public class PrefetchConfig {
    private String url;
    private boolean deepPrefetchEnabled;

    private PrefetchConfig(String url, boolean deepPrefetchEnabled) {
        this.url = url;
        this.deepPrefetchEnabled = deepPrefetchEnabled;
    }

    public static class Builder {
        private String url;
        private boolean deepPrefetchEnabled;

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public PrefetchConfig build() {
            return new PrefetchConfig(url, deepPrefetchEnabled);
        }

        public Builder setDeepPrefetchEnabled(boolean deepPrefetchEnabled) {
            this.deepPrefetchEnabled = deepPrefetchEnabled;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isDeepPrefetchEnabled() {
        return deepPrefetchEnabled;
    }
}
