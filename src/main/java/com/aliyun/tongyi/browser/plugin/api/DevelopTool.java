/*
 * Adds one bridge action to the WindVane develop tool that sends the config center's index and
 * configs to the calling page, but only when that page's URL passes the JS API white list; other
 * actions go to the parent tool.
 */
package com.aliyun.tongyi.browser.plugin.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Handles configCenterData here, for a page of a white-listed host only, and passes every other action to the parent tool.
        if ("configCenterData".equals(action)) {
            if (!WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(callback.getWebview().getUrl())) {
                // Returning false marks the action as not handled, and no callback is made here,
                // so the page gets no data.
                return false;
            }
            configCenterData(params, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
