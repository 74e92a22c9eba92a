package com.uc.framework.fileupdown.download.adapter.apollo.export;

/**
 * What the download framework asks the host's video engine service (registered in Services) before
 * and while it downloads a video through the engine: whether the engine can do it, a downloader
 * for a request, the host's settings, free storage and user type, and whether a file is a video.
 */
public interface IApolloMediaDlService {
    boolean isSupport();

    IApolloMediaDownloader getApolloDownloader();

    boolean isUseStrategyOpt();

    boolean getCmsParamBoolean(String key, boolean defVal);

    String getCmsParam(String key, String defVal);

    long getSDCardAvailableSize();

    String getUserType();

    boolean isFeatureSupport(String key);

    boolean isVideo(String fileName, String mimetype);
}
