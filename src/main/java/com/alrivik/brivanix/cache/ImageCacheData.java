package com.alrivik.brivanix.cache;

import java.util.UUID;

/**
 * A picture the camera keeps for a while to work on: its own id, and how long it is good for from
 * when it was made.
 */
public abstract class ImageCacheData {
    private final String id = UUID.randomUUID().toString();
    private final long createTime = System.currentTimeMillis();
    private final long maxAgeMillis;

    protected ImageCacheData(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    public String getId() {
        return id;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - createTime > maxAgeMillis;
    }

    /** A picture kept as a file. */
    public static class FileImageCache extends ImageCacheData {
        private String path;

        public FileImageCache(long maxAgeMillis) {
            super(maxAgeMillis);
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
