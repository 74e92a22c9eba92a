package com.ucweb.share.model;

import com.ucweb.share.inter.SharePlatform;
import com.ucweb.share.inter.ShareSourceType;

/**
 * Stand-in for the share SDK's share data: what is shared (its link, text, title, picture and
 * thumbnail, the kind of source), where it comes from and the platform it goes to, made by its Builder.
 */
public class ShareData {
    public String url;
    public String content;
    public String title;
    public String imagePath;
    public String thumbnailPath;
    public ShareSourceType sourceType;
    public String from;
    public SharePlatform sharePlatform;

    public static class Builder {
        private final ShareData data = new ShareData();

        public Builder url(String url) {
            data.url = url;
            return this;
        }

        public Builder content(String content) {
            data.content = content;
            return this;
        }

        public Builder title(String title) {
            data.title = title;
            return this;
        }

        public Builder imagePath(String imagePath) {
            data.imagePath = imagePath;
            return this;
        }

        public Builder thumbnailPath(String thumbnailPath) {
            data.thumbnailPath = thumbnailPath;
            return this;
        }

        public Builder sourceType(ShareSourceType sourceType) {
            data.sourceType = sourceType;
            return this;
        }

        public Builder from(String from) {
            data.from = from;
            return this;
        }

        public Builder sharePlatform(SharePlatform platform) {
            data.sharePlatform = platform;
            return this;
        }

        public ShareData build() {
            return data;
        }
    }
}
