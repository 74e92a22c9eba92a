/*
 * Holds one URL string; the setter returns the same instance so calls can be chained.
 */
package com.alrivik.feature.obsatro;

public class ObsaTroHomeContext {
    private String url;

    public String getUrl() {
        return url;
    }

    public ObsaTroHomeContext setUrl(String url) {
        this.url = url;
        return this;
    }
}
