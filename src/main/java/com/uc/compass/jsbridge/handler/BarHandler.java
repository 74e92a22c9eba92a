/*
 * Forwards "bar" bridge calls to the title bar of the calling web view. handle looks up the
 * BaseCompassBarView for the underlying web view through CompassPageProvider, then hands the
 * context, method, params and callback to its jsEvent. exports returns the list that
 * BaseCompassBarView declares.
 */
package com.uc.compass.jsbridge.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.page.singlepage.BaseCompassBarView;
import com.uc.compass.page.singlepage.CompassPageProvider;

import java.util.List;

/**
 * bar 相关功能
 */
public class BarHandler extends AbstractJSBridgeHandler {

    public static final String NAME = "bar";

    static {
        ReportUtil.addClassCallTime(848461280);
    }

    @Override
    public List<String> exports() {
        return BaseCompassBarView.exports();
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView webview, String method, String params, IDataCallback<Object> callback) {
        // webview must be non-null here, because getWebView is called on it directly. If no title
        // bar is found, the call returns without invoking the callback.
        BaseCompassBarView titleBar = CompassPageProvider.getTitleBar(webview.getWebView());
        if (titleBar != null) {
            titleBar.jsEvent(context, webview, method, params, callback);
        }
    }
}
