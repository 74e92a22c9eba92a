package com.aliyun.tongyi.browser.plugin.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returns true for every action, but only configCenterData sends anything back through the
        // callback.
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
        }
        return true;
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        // Hands the whole Orange index and config set to the page as the result data.
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
