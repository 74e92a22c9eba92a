package com.uc.webview.export;

/**
 * Stand-in for the browser core SDK's history item: one entry of a web view's back-forward list
 * (its address and title), here taken from the system web view's list.
 */
public class WebHistoryItem {
    private final String mUrl;
    private final String mTitle;

    public WebHistoryItem(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
