/*
 * Extends MessageEvent with the webview a bridge call came from, so an event subscriber can tell
 * which page raised it. Payloads come as a String or any Object, with or without a
 * MessageCallback.
 */
package com.aliyun.tongyi.browser.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;

public class WVMessageEvent extends MessageEvent {

    /**
     * Set by each constructor to the webview passed in.
     */
    public IWVWebView iWVWebView;

    public WVMessageEvent(String type, String data, IWVWebView iWVWebView) {
        super(type, data);
        this.iWVWebView = iWVWebView;
    }

    public WVMessageEvent(String type, Object objData, IWVWebView iWVWebView) {
        super(type, objData);
        this.iWVWebView = iWVWebView;
    }

    public WVMessageEvent(String type, String data, MessageCallback callback, IWVWebView iWVWebView) {
        super(type, data, callback);
        this.iWVWebView = iWVWebView;
    }

    public WVMessageEvent(String type, Object objData, MessageCallback callback, IWVWebView iWVWebView) {
        super(type, objData, callback);
        this.iWVWebView = iWVWebView;
    }
}
