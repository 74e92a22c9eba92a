// Stand-in for the download SDK's request (com.uc.quark): what to download (url) to where (path),
// with the caller's extra data.
package com.uc.quark;

import com.uc.quark.filedownloader.model.Priority;

import java.util.Map;

public class QuarkDownloadRequest {
    final String url;
    final String path;
    final String title;
    final String refUrl;
    final boolean silent;
    final boolean rename;
    volatile Priority priority;
    final String extraData;
    final Map<?, ?> extraMap;
    final boolean wifiRequired;
    final Map<String, String> headers;
    final String mimeType;
    /** The size the caller expects (0: unknown), the connections it asks for, when it made the request. */
    final long fileSize;
    final int segmentNum;
    final long createTime;

    private QuarkDownloadRequest(Builder b) {
        url = b.url;
        path = b.path;
        title = b.title;
        refUrl = b.refUrl;
        silent = b.silent;
        rename = b.rename;
        priority = b.priority;
        extraData = b.extraData;
        extraMap = b.extraMap;
        wifiRequired = b.wifiRequired;
        headers = b.headers;
        mimeType = b.mimeType;
        fileSize = b.fileSize;
        segmentNum = b.segmentNum;
        createTime = b.createTime;
    }

    public static class Builder {
        private String url;
        private String path;
        private String title;
        private String refUrl;
        private boolean silent;
        private boolean rename;
        private Priority priority = Priority.NORMAL;
        private String extraData;
        private Map<?, ?> extraMap;
        private boolean wifiRequired;
        private final Map<String, String> headers = new java.util.LinkedHashMap<>();
        private String mimeType;
        private long fileSize;
        private int segmentNum = 1;
        private long createTime;

        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder segmentNum(int segmentNum) {
            this.segmentNum = segmentNum;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder refUrl(String refUrl) {
            this.refUrl = refUrl;
            return this;
        }

        public Builder isSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /** When the path's file exists already, download under a new name beside it. */
        public Builder isRename(boolean rename) {
            this.rename = rename;
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder extraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder extraMap(Map<?, ?> extraMap) {
            this.extraMap = extraMap;
            return this;
        }

        /** Whether the download waits for Wi-Fi; this stand-in has no network kinds, so it is only kept. */
        public Builder isWifiRequired(boolean wifiRequired) {
            this.wifiRequired = wifiRequired;
            return this;
        }

        /** Headers the download's request carries. */
        public Builder addHeaders(Map<String, String> more) {
            if (more != null) {
                headers.putAll(more);
            }
            return this;
        }

        public QuarkDownloadRequest build() {
            return new QuarkDownloadRequest(this);
        }
    }
}
