package com.alrivik.feature.webwindow.nezha.plugin.meta;

/**
 * The page's meta tag that forbids caching its videos (name "forbid-video-cache", content "true"
 * or "1"): the cloud drive sniffer leaves such a page alone.
 */
public class ForbidVideoCacheMetaHandler {
    public static final String META_NAME = "forbid-video-cache";

    private boolean forbidden;

    /** The tag's content as the page gives it; null when the page has none. */
    public void onMeta(String content) {
        forbidden = content != null && ("true".equalsIgnoreCase(content.trim()) || "1".equals(content.trim()));
    }

    public boolean isForbidden() {
        return forbidden;
    }
}
