package com.uc.framework.fileupdown.download.adapter.apollo.export;

import java.util.HashMap;

/**
 * One media download that the download framework hands the video engine's downloader: the record
 * it belongs to, the address and its page, the request headers, where the file goes, and the
 * engine's settings for it (connections, segment size, bytes already fetched, the source switch on
 * low speed, its business and cache key, conversion of a playlist to MP4 ...).
 */
public class ApolloMediaDlRequest {
    public String id;
    public String url;
    public String pageUrl;
    public HashMap<String, String> headers = new HashMap<>();
    public String filePath;
    public String fileName;
    public boolean isVideo;
    public int maxConnections;
    public int segmentSize;
    public long preFileSize;
    public boolean cdDlLowSpeedSwitchSourceEnable;
    public String cdDlLowSpeedConfig;
    public String bizType;
    public String cacheKey;
    public String resourceId;
    public boolean supportConnectsDlInfo;
    public boolean supportConvertVideoFormat;
    public String fileNameAfterConvert;
    public boolean supportMd5Convert;
    public boolean isSupportBadConnectAutoKill;
    public boolean enableRaceSpeed;

    @Override
    public String toString() {
        return "ApolloMediaDlRequest{id=" + id + ", url=" + url + ", filePath=" + filePath + ", fileName=" + fileName
                + ", isVideo=" + isVideo + ", maxConnections=" + maxConnections + ", bizType=" + bizType + "}";
    }
}
