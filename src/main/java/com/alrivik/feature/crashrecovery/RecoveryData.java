package com.alrivik.feature.crashrecovery;

/** One window to restore after a crash: the address it showed. */
public class RecoveryData {
    private final String url;

    public RecoveryData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
