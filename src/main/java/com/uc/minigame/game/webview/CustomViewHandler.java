/*
 * Keeps at most one full-screen custom view, supplied by the web engine's chrome client, inside a
 * given container, and hands its callback back when that view goes away. showCustomView first
 * tears down any current view through hideCustomViewInner and then adds the new one stretched to
 * fill the container. Hiding detaches the view from whatever parent holds it, then notifies and
 * drops the callback.
 */
package com.uc.minigame.game.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebChromeClient;

public class CustomViewHandler {
    private Activity mActivity;
    private ViewGroup mCustomViewContainer;
    private View mCustomView;
    private Handler mHandler;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    static {
        ReportUtil.addClassCallTime(1843826474);
    }

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException here.
     */
    CustomViewHandler(Context context, ViewGroup customViewContainer) {
        mActivity = (Activity) context;
        mCustomViewContainer = customViewContainer;
        mHandler = new Handler(Looper.getMainLooper());
    }

    void hideCustomView() {
        hideCustomViewInner();
    }

    void hideCustomViewInner() {
        if (null != mCustomView) {
            ViewGroup parent = (ViewGroup) mCustomView.getParent();
            if (null != parent) {
                parent.removeView(mCustomView);
            }
            mCustomView = null;
        }
        if (null != mCustomViewCallback) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Null input is ignored, and so is a repeat of the view already shown. The current view is
        // therefore never added twice, and its own callback is not fired.
        if (null == view || null == callback || view == mCustomView) {
            return;
        }
        hideCustomViewInner();
        mCustomView = view;
        mCustomViewCallback = callback;
        mCustomViewContainer.addView(mCustomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
