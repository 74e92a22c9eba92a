/*
 * Answers a version query with a "ver" field taken from SGIHelper.getSearchVersion(), ignoring the
 * payload; the status is OK even if putting the value fails, in which case the object is empty.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;

import org.json.JSONObject;

/**
 * 版本查询
 * 返回支持的sgi协议版本
 * 说明：
 * - 　payload：null
 * <p>
 * 应答结构体载荷参数payload：
 * ver　当前app支持的sgi协议版本号
 */

public class SearchVersionTask extends BaseSgiTask {
    @Override
    protected JSApiResult buildResult(String apiName, JSONObject jsonObject, int webViewId, String callerUrl, IJsSDKCallback callback) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("ver", SGIHelper.getSearchVersion());
        } catch (Throwable e) {
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, ret);
    }
}
