/*
 * Answers the page-side JS SDK call promote.getRecommend with the recommendation string held by
 * PromoteActivityDepartment. Auth is delegated to JSApiAuth, and calls are not run on the main
 * thread.
 */
package com.alrivik.feature.lowactivity.jsapi;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.string.StringUtils;

import org.json.JSONObject;

public class JSApiLowActivityHandler implements IJsSdkHandler {

    public static final String JS_API_PROMOTE_GET_RECOMMEND = "promote.getRecommend";

    @Override
    public boolean shouldInvokeInMainThread(String apiName) {
        return false;
    }

    @Override
    public boolean checkAuth(String url, String apiName, String methodName) {
        return JSApiAuth.getInstance().checkAuth(url, apiName, methodName);
    }

    @Override
    public String execute(String apiName, JSONObject params, int callback, String version, IJsSDKCallback jsSDKCallback) {
        // Any other api name gets no callback at all; the return value is always an empty string,
        // so results reach the page only through jsSDKCallback.
        if (StringUtils.equals(apiName, JS_API_PROMOTE_GET_RECOMMEND)) {
            jsSDKCallback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK,
                    PromoteActivityDepartment.getInstance().getRecommendation()));
        }
        return "";
    }
}
