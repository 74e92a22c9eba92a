package com.aliyun.tongyi.browser;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

/**
 * Returns true for every action. Only configCenterData answers the callback.
 */
public class DevelopTool extends WVDevelopTool {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
        }
        return true;
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        // Hands the page the index and configs that ConfigCenter currently holds.
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
