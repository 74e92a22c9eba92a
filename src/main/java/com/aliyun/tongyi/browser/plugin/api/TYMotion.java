/*
 * Guards the inherited motion bridge plugin with the JS API whitelist. Each execute call checks
 * the URL of the web view that issued it, and only a listed URL is passed on to the base plugin.
 */
package com.aliyun.tongyi.browser.plugin.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVMotion;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.kit.utils.TLogger;

public class TYMotion extends WVMotion implements IHostFilter {
    private static final String TAG = "QianWenPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String targetUrl = callback.getWebview().getUrl();
        // On rejection the action name and URL are logged and false is returned without calling
        // the base plugin.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        return super.execute(action, params, callback);
    }

    @Override
    public boolean isWhiteHost(@NonNull String host) {
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(host);
    }
}
