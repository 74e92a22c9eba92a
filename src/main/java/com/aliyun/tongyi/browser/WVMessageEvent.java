/*
 * MessageEvent variants that also carry the IWVWebView the message belongs to. The four
 * constructors mirror the parent's string or object payload, each with or without a
 * MessageCallback, and differ only in which super constructor they call.
 */
package com.aliyun.tongyi.browser;

import android.taobao.windvane.webview.IWVWebView;

import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WVMessageEvent extends MessageEvent {

    /**
     * Public and mutable, and null whenever a null web view was passed to the constructor.
     */
    public IWVWebView iWVWebView;

    static {
        ReportUtil.addClassCallTime(1386768660);
    }

    public WVMessageEvent(String method, String data, IWVWebView webView) {
        super(method, data);
        this.iWVWebView = webView;
    }

    public WVMessageEvent(String method, Object data, IWVWebView webView) {
        super(method, data);
        this.iWVWebView = webView;
    }

    public WVMessageEvent(String method, String data, MessageCallback callback, IWVWebView webView) {
        super(method, data, callback);
        this.iWVWebView = webView;
    }

    public WVMessageEvent(String method, Object data, MessageCallback callback, IWVWebView webView) {
        super(method, data, callback);
        this.iWVWebView = webView;
    }
}
