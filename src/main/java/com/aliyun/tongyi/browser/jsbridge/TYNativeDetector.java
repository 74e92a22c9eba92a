/*
 * Applies the WebUtils host rule to WVNativeDetector, so its actions run only for pages whose
 * current URL is white-listed; others are logged and get false.
 */
package com.aliyun.tongyi.browser.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVNativeDetector;

import com.aliyun.tongyi.browser.utils.WebUtils;
import com.aliyun.tongyi.kit.utils.TLogger;

public class TYNativeDetector extends WVNativeDetector implements IHostFilter {
    private static final String TAG = "QianWenPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String targetUrl = callback.getWebview().getUrl();
        // Uses the URL at call time, so the same plugin serves or refuses a webview as it
        // navigates between hosts.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        return super.execute(action, params, callback);
    }

    @Override
    public boolean isWhiteHost(String url) {
        return WebUtils.isWhiteHost(url);
    }
}
