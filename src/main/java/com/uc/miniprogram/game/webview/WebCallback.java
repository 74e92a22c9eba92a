/*
 * Listener for the game web view's page start, finish and progress, with fixed integer codes that
 * identify web view events.
 */
package com.uc.miniprogram.game.webview;

public interface WebCallback {

    int WEBVIEW_EVENT_TYPE_START = 4;
    int WEBVIEW_EVENT_TYPE_T0 = 5;
    int WEBVIEW_EVENT_TYPE_T1 = 6;
    int WEBVIEW_EVENT_TYPE_T2 = 7;
    int WEBVIEW_EVENT_TYPE_T3 = 8;
    int WEBVIEW_EVENT_EMPTY_SCREEN = 9;
    int WEBVIEW_EVENT_TYPE_LINKID_NOTIFICATION = 20;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_TRACE = 14;
    int WEBVIEW_EVENT_TYPE_ON_RENDER_PROCESS_READY = 107;

    void onPageFinished();

    void onPageStart();

    void onProgressChanged(int progress);
}
