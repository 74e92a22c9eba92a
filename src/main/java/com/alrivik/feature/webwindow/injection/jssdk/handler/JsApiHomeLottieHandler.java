package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData;
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel;
import com.alrivik.business.promotion.doodle.model.manual.ManualDoodleData;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.alrivik.services.cms.CmsUtils;
import com.ucweb.common.util.Should;

import org.json.JSONObject;

/**
 * Lets a page set or cancel a manual home-screen Lottie doodle. The set path parses and checks the
 * "data" JSON, then passes it to ManualAnimDoodleModel, which reports back through onSetResult.
 * The cancel path asks the model to clear the doodle and always answers OK through onCancelResult.
 * Each failed check answers INVALID_PARAM, and every callback use is guarded against a null
 * callback.
 */
public class JsApiHomeLottieHandler implements IJsSdkHandler {
    public static final String API_SET_HOME_LOTTIE = "biz.setHomeLottie";
    public static final String API_CANCEL_HOME_LOTTIE = "biz.cancelHomeLottie";

    @Override
    public boolean shouldInvokeInMainThread(String method) {
        // Returns true for every method, so the model calls and callbacks below start on the main
        // thread.
        return true;
    }

    @Override
    public boolean checkAuth(String apiName, String pageUrl, String origin) {
        return JSApiAuth.getInstance().checkAuth(apiName, pageUrl, origin);
    }

    @Override
    public String execute(String method, JSONObject param, int apiResultStyle, String extParam, IJsSDKCallback callback) {
        // Results go only through the callback, and every branch returns null. An empty method
        // name returns at once without calling back.
        if (TextUtils.isEmpty(method)) return null;
        switch (method) {
            case API_SET_HOME_LOTTIE:
                handleSetHomeLottie(param, callback);
                break;
            case API_CANCEL_HOME_LOTTIE:
                // The case has no break and falls into default, which returns null just as the set
                // branch does.
                ManualAnimDoodleModel.getInstance().clearDoodle((i, data) -> onCancelResult(callback, i, data));
            default:
                return null;
        }
        return null;
    }

    private void handleSetHomeLottie(JSONObject param, IJsSDKCallback callback) {
        if (param == null) {
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
            }
            return;
        }

        try {
            // "data" is a JSON string nested inside the params, not an object. optString gives ""
            // when the key is missing, and the empty check below catches that.
            String dataJsonStr = param.optString("data");
            if (TextUtils.isEmpty(dataJsonStr)) {
                if (callback != null) {
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
                }
                return;
            }
            // 传入的数据解析
            ManualDoodleData manualDoodleData = JSON.parseObject(dataJsonStr, ManualDoodleData.class);
            if (manualDoodleData == null) {
                if (callback != null) {
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
                }
                return;
            }
            // 校验传入的数据
            if (TextUtils.isEmpty(manualDoodleData.file_url) || manualDoodleData.end_time < CmsUtils.getCurrentTime()) {
                if (callback != null) {
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
                }
                return;
            }

            // The true flag and the parsed data go to the model, and the page is answered later,
            // when the model calls onSetResult.
            ManualAnimDoodleModel.getInstance().setDoodle(true, manualDoodleData, (i, data) -> onSetResult(callback, i, data));
        } catch (Exception e) {
            // A parse or model exception is logged and answered as INVALID_PARAM.
            Should.fail("", e);
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
            }
        }
    }

    private static void onSetResult(IJsSDKCallback callback, int code, AnimDoodleData data) {
        // The code argument is not used: success depends only on whether the model returned doodle
        // data.
        if (data == null) {
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            }
        } else {
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            }
        }
    }

    private static void onCancelResult(IJsSDKCallback callback, int code, AnimDoodleData data) {
        // Cancel always answers OK, whatever code or data the model reports.
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
        }
    }
}
