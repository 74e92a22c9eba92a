package com.alrivik.feature.wama.callback;

/** How the on-device model engine's start ends: started, or failed with an error code; told first when its module must be downloaded. */
public interface WalleInitProcessListener {
    void onSuccess();

    default void onNeedDownload() {
    }

    void onError(String errorCode);
}
