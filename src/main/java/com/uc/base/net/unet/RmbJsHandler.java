/*
 * Serves four JS SDK methods that register or unregister channels and topics on the RmbJsPlugin
 * tied to a web window. checkAuth lets a call through only when RmbJsManager authorizes the page's
 * host. execute then asks the manager for the window's plugin and does the work in the callback it
 * passes, which reports the outcome through IJsSDKCallback. execute itself returns null, so
 * results reach the page only through that callback.
 */
package com.uc.base.net.unet;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;

import java.net.URL;

import org.json.JSONObject;

public class RmbJsHandler implements IJsSdkHandler {
    private static final String TAG = "RmbJsHandler";

    /**
     * Result bodies that callbackExecuted sends with the OK or INVALID_PARAM status.
     */
    private static final String SUCCESS_DATA = "{\"status\": \"OK\"}";
    private static final String ERROR_DATA = "{\"status\": \"ERROR\"}";

    static {
        ReportUtil.addClassCallTime(180893301);
        ReportUtil.addClassCallTime(94821490);
    }

    public interface AsyncHandler {
        void execute(RmbJsPlugin plugin);
    }

    @Override
    public boolean shouldInvokeInMainThread(String methodName) {
        // Every method is requested on the main thread, whatever its name.
        return true;
    }

    @Override
    public boolean checkAuth(String methodName, String url, String jsapi) {
        new StringBuilder().append("call from:").append(url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            URL urlObject = new URL(url);
            boolean isAuth = RmbJsManager.getInstance().isHostAuthorized(urlObject.getHost());
            new StringBuilder().append("url:").append(url).append(", authorized:").append(isAuth);
            return isAuth;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * rmb_channel.register: 注册 channel，参数是 channelID，可选参数 userId
     * rmb_channel.unregister: 反注册 channel，参数是 channelID
     * rmb_topic.register: 注册 topic，参数是 topic
     * rmb_topic.unregister: 反注册 topic，参数是 topic
     */
    @Override
    public String execute(String methodName, JSONObject apiParam, int windowId, final String callbackId, final IJsSDKCallback callback) {
        RmbJsManager.getInstance().getJsPlugin(windowId, plugin -> {
            // A missing plugin for this window is reported as a failure through the callback
            // instead of throwing.
            if (plugin == null) {
                Log.e(TAG, "cannot find RmbJsPlugin for windowId:" + windowId);
                callbackExecuted(callback, false);
                return;
            }

            new StringBuilder().append("execute:").append(methodName).append(", windowId:").append(windowId);

            // Each branch reads its id with optString, which gives an empty string for a missing
            // key. An absent or empty id therefore fails with INVALID_PARAM before the plugin is
            // touched.
            if (methodName.equals("rmb_channel.register")) {
                String userId = apiParam.optString("userId");
                String channelId = apiParam.optString("channelId");
                if (TextUtils.isEmpty(channelId)) {
                    Log.e(TAG, "empty channelId for method:" + methodName);
                    callbackExecuted(callback, false);
                    return;
                }
                // userId is optional; without it, the one-argument registerChannel is used.
                if (TextUtils.isEmpty(userId)) {
                    plugin.registerChannel(channelId);
                } else {
                    plugin.registerChannel(userId, channelId);
                }
            } else if (methodName.equals("rmb_channel.unregister")) {
                String channelId = apiParam.optString("channelId");
                if (TextUtils.isEmpty(channelId)) {
                    Log.e(TAG, "empty channelId for method:" + methodName);
                    callbackExecuted(callback, false);
                    return;
                }
                plugin.unregisterChannel(channelId);
            } else if (methodName.equals("rmb_topic.register")) {
                String topicId = apiParam.optString("topicId");
                if (TextUtils.isEmpty(topicId)) {
                    Log.e(TAG, "empty topicId for method:" + methodName);
                    callbackExecuted(callback, false);
                    return;
                }
                plugin.registerTopic(topicId);
            } else if (methodName.equals("rmb_topic.unregister")) {
                String topicId = apiParam.optString("topicId");
                if (TextUtils.isEmpty(topicId)) {
                    Log.e(TAG, "empty topicId for method:" + methodName);
                    callbackExecuted(callback, false);
                    return;
                }
                plugin.unregisterTopic(topicId);
            } else {
                // Unknown method names are reported as failures.
                callbackExecuted(callback, false);
                return;
            }
            // Reached only after one of the four branches has made its plugin call.
            callbackExecuted(callback, true);
        });
        return null;
    }

    /**
     * Maps success to OK with SUCCESS_DATA and failure to INVALID_PARAM with ERROR_DATA.
     */
    private static void callbackExecuted(final IJsSDKCallback callback, final boolean success) {
        callback.onExecuted(new JSApiResult(success ? JSApiResult.JsResultStatus.OK : JSApiResult.JsResultStatus.INVALID_PARAM,
                success ? SUCCESS_DATA : ERROR_DATA));
    }
}
