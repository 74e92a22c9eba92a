/*
 * Puts a host check and a local handler in front of WVDevelopTool's dispatch for one action,
 * answering it with ConfigCenter's current index and configs.
 */
package com.aliyun.tongyi.browser;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

/**
 * Answers configCenterData itself, for a page of a white-listed host only, and passes every other
 * action to the parent class.
 */
public class DevelopTool extends WVDevelopTool {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("configCenterData".equals(action)) {
            if (!WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(callback.getWebview().getUrl())) {
                // A page outside the white list gets false, so the call counts as unhandled and
                // does not reach the parent class either.
                return false;
            }
            configCenterData(params, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        // The whole getIndexAndConfigs result goes back in one success call; params are not read.
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
