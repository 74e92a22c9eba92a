package com.uc.webview.export;

/**
 * Stand-in for the browser core SDK's back-forward list: a copy of a web view's history, here taken
 * from the system web view's list.
 */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    public WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    /** How many entries the history holds (0 before the first page). */
    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }
}
