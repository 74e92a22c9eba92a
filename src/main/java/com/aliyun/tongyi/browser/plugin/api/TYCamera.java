/*
 * Wraps the inherited camera bridge plugin with two gates: the calling page's URL must be in the
 * JS API whitelist, and the app must hold camera permission. When permission is missing, execute
 * requests it and returns at once. The camera action then runs later from the permission callback,
 * or the page receives an error on denial.
 */
package com.aliyun.tongyi.browser.plugin.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVCamera;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback;
import com.aliyun.tongyi.uikit.permission.PermissionHelper;

import java.util.List;

public class TYCamera extends WVCamera implements IHostFilter {
    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "QianWenPlugin";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String targetUrl = callback.getWebview().getUrl();
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        Context ctx = getContext();
        // A permission request needs a FragmentActivity, so with any other context execute returns
        // false and never runs the action.
        if (ctx instanceof FragmentActivity) {
            if (PermissionHelper.isCameraPermissionGranted()) {
                return super.execute(action, params, callback);
            } else {
                // The request is asynchronous, so the same action, params and callback are
                // captured here and replayed against the base plugin once access is granted.
                PermissionHelper.requestCameraPermission(ctx, new IPermissionRequestCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        TYCamera.super.execute(action, params, callback);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // report an error to the page when the permission is denied
                        callback.error();
                    }
                });
            }
            // On the request path, true only means the call was accepted; the outcome reaches the
            // page later through the callback.
            return true;
        }

        return false;
    }

    @Override
    public boolean isWhiteHost(@NonNull String host) {
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(host);
    }

}
