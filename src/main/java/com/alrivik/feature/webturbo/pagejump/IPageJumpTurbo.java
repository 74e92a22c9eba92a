/*
 * Contract for a page-jump accelerator that is fed search, URL and T2 events, plus the Callback it
 * uses to pre-render, cancel or commit URLs and to read the current page and window manager.
 */
package com.alrivik.feature.webturbo.pagejump;

import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public interface IPageJumpTurbo {
    public interface Callback {
        boolean preRender(String url);

        boolean isCurrentWebPageOnShow();

        void cancelPreRender(String url);

        boolean commitPreRender(String url);

        void autoHideProgressBar();

        AbsWindowManager getWindowManager();

        String getCurrentWebPageUrl();
    }

    void setCallback(Callback callback);

    void onSearch(String query, boolean input);

    boolean shouldInterceptUrl(String url, String from);

    void onReceiveT2(String urlTitle);
}
