/*
 * Serves the miniapp.preloadResource JS API. After checking that the request carries a non-empty
 * app_id, it warms the cache for that mini program's bundle, preloads the host inject scripts and
 * reports OK. Permission checks go to the shared JS SDK manager, and no event asks for main-thread
 * invocation. The OK result does not depend on how the bundle load turns out, because the getter
 * callback only logs.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.uc.miniprogram.game.webview.MiniProgramInnerInject;
import com.uc.miniprogram.ucache.IMiniProgramBundleGetter;
import com.uc.miniprogram.ucache.MiniProgramBundle;
import com.uc.miniprogram.ucache.MiniProgramBundleManager;
import com.uc.sdk.ulog.ULog;
import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.ucweb.common.util.string.StringUtils;

import org.json.JSONObject;

public class JSApiMiniAppHandler implements IJsSdkHandler {

    private static final String TAG = "JSApiMiniAppHandler";

    public static final String JS_API_PRE_LOAD_RESOURCE = "miniapp.preloadResource";

    @Override
    public boolean shouldInvokeInMainThread(String event) {
        return false;
    }

    @Override
    public boolean checkAuth(String event, String url, String ve) {
        return JsSdkManager.getInstance().checkAuth(event, url, ve);
    }

    @Override
    public String execute(String event, JSONObject args, int type, String url, IJsSDKCallback callback) {
        if (JS_API_PRE_LOAD_RESOURCE.equals(event)) {
            if (args == null) {
                JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "args is null");
                callback.onExecuted(result);
                return null;
            }
            // optString yields an empty string when app_id is absent, so a missing key and an
            // empty value both take the INVALID_PARAM branch below.
            String appId = args.optString("app_id");
            if (StringUtils.isEmpty(appId)) {
                JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "app_id is invalid");
                callback.onExecuted(result);
                return null;
            }
            // 预加载小程序
            preloadMiniAppBundle(appId);
            // 预加载所有的宿主注入js
            MiniProgramInnerInject.preloadInjectJs();

            JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            callback.onExecuted(result);
        }
        return null;
    }

    /**
     * Skips loading only when bundle info exists and reports DL_STATE_UNZIPED. A null info or any
     * other download state goes on to loadBundleByName.
     */
    private void preloadMiniAppBundle(String appId) {
        UCacheBundleInfo bundleInfo = MiniProgramBundleManager.getInstance().getBundleInfoSync(appId);
        if (bundleInfo != null && bundleInfo.getDownloadState() == UCacheBundleInfo.DL_STATE_UNZIPED) {
            ULog.i(TAG, "handlePreloadMiniAppBundle skip, already loaded, appId=" + appId);
            return;
        }
        MiniProgramBundleManager.getInstance().loadBundleByName(appId, true, new IMiniProgramBundleGetter() {
            @Override
            public void onGetGameBundle(MiniProgramBundle bundle, IUCacheBundleInfoGetter.CacheType cacheType) {
                // Logs the size and version from the download info, or null when no bundle came
                // back. Nothing else is done with the result.
                ULog.i(TAG, "onGetGameBundle appId=" + appId + ", type=" + cacheType
                        + ", bundle " + (bundle == null ? "null" : "size=" + bundle.getDownloadInfo().size + ", version=" + bundle.getDownloadInfo().version));
            }
        });
    }

}
