package com.aliyun.tongyi.browser;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Sends a named event with its data to a page: to the given web view's page, or, with no web view,
 * to every open page.
 */
public class TYWVStandardEventCenter {

    public static void postEventToJs(IWVWebView webView, String event, String data) {
        if (webView == null) {
            WVStandardEventCenter.postNotificationToJS(event, data);
        } else {
            WVStandardEventCenter.postNotificationToJS(webView, event, data);
        }
    }
}
