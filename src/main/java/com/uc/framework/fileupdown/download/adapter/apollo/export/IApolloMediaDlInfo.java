package com.uc.framework.fileupdown.download.adapter.apollo.export;

/**
 * A media download through the player's downloader, as the cloud drive's transfer list reads it.
 */
public interface IApolloMediaDlInfo {
    String getUrl();

    String getPageUrl();

    String getFilePath();

    String getFileName();

    String getFileNameAfterConvert();

    ApolloMediaDlState getDlState();

    String getErrorMessage();

    int getErrCode();

    int getSpeed();

    long getCurrentSize();

    long getTotalSize();
}
