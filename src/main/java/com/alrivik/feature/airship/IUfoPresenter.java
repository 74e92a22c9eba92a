package com.alrivik.feature.airship;

/**
 * Accepts an exit event carrying one boolean and requests to load a URL.
 */
public interface IUfoPresenter {
    void onWindowExitEvent(boolean z);

    void requestLoadUrl(String url);
}
