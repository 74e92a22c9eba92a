/*
 * Keeps at most one web custom view in a given container along with its WebChromeClient callback,
 * removing the view and notifying the callback whenever that view is replaced or hidden.
 */
package com.uc.miniprogram.game.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebChromeClient;

public class CustomViewHandler {
    private Activity mActivity;
    private ViewGroup mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private Handler mHandler;

    static {
        ReportUtil.addClassCallTime(662870237);
    }

    CustomViewHandler(Context context, ViewGroup customViewContainer) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        mCustomViewContainer = customViewContainer;
        mHandler = new Handler(Looper.getMainLooper());
    }

    void hideCustomViewInner() {
        if (mCustomView != null) {

            // The view is detached from whatever parent holds it, which need not be
            // mCustomViewContainer.
            ViewParent parent = mCustomView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mCustomView);
            }
            mCustomView = null;
        }

        if (mCustomViewCallback != null) {
            // The callback is cleared after it is notified, so a repeated hide does not call it
            // twice.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Showing the view that is already shown is ignored, so it is not removed and its callback
        // does not fire.
        if (view == null || callback == null || view == mCustomView) {
            return;
        }
        hideCustomViewInner();
        mCustomView = view;
        mCustomViewCallback = callback;
        mCustomViewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void hideCustomView() {
        hideCustomViewInner();
    }
}
