package com.alrivik.feature.share.screenshot;

/** A screenshot request: where it came from. */
public class ScreenshotParam {
    private final String source;

    public ScreenshotParam(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
