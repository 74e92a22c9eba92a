package com.uc.framework.fileupdown.download.adapter.apollo.export;

import com.uc.framework.fileupdown.download.adapter.apollo.ZeroSpeedDetailInfo;

/**
 * The video engine's downloader of one request, as the download framework drives it: set up with
 * its request and listener, started, stopped, released, deleted (with its file or not), its source
 * switched or its request headers and segment size updated while it runs.
 */
public interface IApolloMediaDownloader {
    boolean init(ApolloMediaDlRequest request, IApolloMediaDlEventListener listener);

    boolean start();

    void stop();

    boolean release();

    boolean delete(boolean deleteFile);

    void doSwitchSource(String cookies, String url, long reasonCode);

    void updateDlTaskRequestInfo(String cookie, long newRangeSize, String reason);

    IApolloMediaDlInfo getDlInfo();

    ZeroSpeedDetailInfo getDownloadZeroSpeedDetail();

    ApolloMediaDlRequest getDlRequest();
}
