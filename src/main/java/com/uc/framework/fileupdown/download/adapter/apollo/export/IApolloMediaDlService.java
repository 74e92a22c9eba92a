package com.uc.framework.fileupdown.download.adapter.apollo.export;

/**
 * What the download framework asks the host's video engine service (registered in Services) before
 * it downloads a video as its playlist: whether the engine can do it.
 */
public interface IApolloMediaDlService {
    boolean isSupport();
}
