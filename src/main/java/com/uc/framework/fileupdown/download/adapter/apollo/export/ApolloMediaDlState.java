package com.uc.framework.fileupdown.download.adapter.apollo.export;

/**
 * Where a media download through the player's downloader stands: started, running, retried,
 * stopped, failed, its data complete, converted, and complete.
 */
public enum ApolloMediaDlState {
    INIT,
    RUNNING,
    RETRY,
    STOPPED,
    ERROR,
    DATA_COMPLETE,
    DATA_CONVERT_STARTED,
    DATA_CONVERT_END,
    COMPLETE
}
