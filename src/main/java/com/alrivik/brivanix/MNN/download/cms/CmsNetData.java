package com.alrivik.brivanix.MNN.download.cms;

import java.util.ArrayList;
import java.util.List;

/** The models that the configuration offers for download: each one's name, file and address. */
public class CmsNetData {
    private final List<NetItem> items = new ArrayList<>();

    public void addItem(NetItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public List<NetItem> getItems() {
        return items;
    }

    /** One model: the main file in its package, whether it may be fetched without asking, and from where. */
    public static class NetItem {
        private final String netName;
        private String fileName;
        private boolean silentDownload;
        private String downloadUrl;

        public NetItem(String netName) {
            this.netName = netName;
        }

        public String getNetName() {
            return netName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public boolean isSilentDownload() {
            return silentDownload;
        }

        public void setSilentDownload(boolean silentDownload) {
            this.silentDownload = silentDownload;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
