/*
 * Pushes one item change into a web view with two scripts: the first assigns the item's JS value
 * onto compass.env, the second runs the provider's event-dispatch script for the item. The results
 * of both evaluations are ignored.
 */
package com.uc.compass.page.env;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.export.view.ICompassWebView;

public class WebEnvChangedSender {

    private static final String TAG = "WebEnvChangedSender";

    static {
        ReportUtil.addClassCallTime(1808182236);
    }

    public static void send(ICompassWebView webView, String itemName, Object itemValue) {
        if (webView == null) {
            Log.e(TAG, "send webview is null");
            return;
        }
        // The assigned value comes from the center's cache rather than from itemValue, and the
        // guard skips the assignment on pages without compass.env.
        final String updateJs = obtainStringBuilder("if(window.compass&&window.compass.env){compass.env.").append(itemName).append("='").append(CompassEnvHelper.getEnvItemJSValue(itemName)).append("';};").toString();

        webView.evaluateJavascript(updateJs, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
        // itemValue only shapes the event payload; with no provider or an empty script the failure
        // is logged and no event is dispatched, though the assignment has already been sent.
        String notifyJs = CompassEnvHelper.getEnvItemService().envItemNotifyEventJs(itemName, itemValue);

        if (TextUtils.isEmpty(notifyJs)) {
            Log.e(TAG, webView.hashCode() + ":send envItemToJs is null");
            return;
        }
        webView.evaluateJavascript(notifyJs, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });

    }

    private static StringBuilder obtainStringBuilder(String str) {
        return new StringBuilder(str);
    }
}
