/*
 * A PHA WebView that adds grey-mode request headers to every load, tells a TYPHAWebViewClient
 * about each load when one is set, and records preload timestamps. It also shares horizontal
 * touches with an enclosing ViewPager: a touch-down stops the pager from intercepting, and an
 * over-scroll lets it intercept again so the pager can page once the content hits an edge. The
 * background color comes from the controller's PHA config when the view is attached, so
 * setAppController must run before attach for the color to apply. On debug builds, content
 * debugging is switched on once per process.
 */
package com.aliyun.tongyi.browser.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.tongyi.browser.pha.TYAppController;
import com.aliyun.tongyi.browser.pha.config.TYPhaConfig;
import com.aliyun.tongyi.network.utils.HeaderUtils;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.taobao.pha.core.controller.AppController;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class TYPHAWVUCWebView extends PreRenderWebView {

    /**
     * -1 means not yet checked. Because the field is static, the check runs once per process for
     * all instances; afterwards the field holds 1 on debug builds and 0 otherwise.
     */
    static int enableContentDebugging = -1;
    public TYPHAWVUCWebView(Context context) {
        super(context);
        // Uptime at construction, the baseline for the page start and finish stamps set by the
        // client that preRenderInit installs.
        mPreloadStartLoad = SystemClock.uptimeMillis();
        checkContentDebugging();
    }

    public TYPHAWVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreloadStartLoad = SystemClock.uptimeMillis();
        checkContentDebugging();
    }

    public void setTagName(@Nullable String tagName) {
        this.mTagName = tagName;
    }

    @Nullable
    public String getTagName() {
        return mTagName;
    }

    private void checkContentDebugging() {
        if (enableContentDebugging == -1) {
            enableContentDebugging = (AppEnvModeUtils.isDebugBuildType()) ? 1 : 0;
            if (enableContentDebugging != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    private AppController mAppController;

    public void setAppController(@NonNull AppController appController) {
        this.mAppController = appController;
    }

    private String mTagName;

    @Override
    public void reload() {
        // The client is notified before a reload too, so a reload counts as a new load, the same
        // as loadUrl.
        onWebViewLoadUrl();;
        super.reload();
    }

    @Override
    public void loadUrl(String url) {
        onWebViewLoadUrl();
        //add grey mode header
        if (AppEnvModeUtils.enableH5GreyMode()) {
            super.loadUrl(url, HeaderUtils.getGreyHeaders());
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        onWebViewLoadUrl();
        if (AppEnvModeUtils.enableH5GreyMode()) {
            // The grey headers are copied into a new map before the caller's headers are added, so
            // the caller's values win on duplicate keys and the map from getGreyHeaders is left
            // unchanged.
            Map<String, String> headers = new HashMap<>(HeaderUtils.getGreyHeaders());
            headers.putAll(additionalHttpHeaders);
            super.loadUrl(url, headers);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    public long mPreloadStartLoad;
    public long mPreloadPageStartLoad;
    public long mPreloadPageFinishedLoad;
    public String mPreloadUrl;

    /**
     * Returns 0 unless the current client is a TYPHAWebViewClient.
     */
    public int getPageLoadStatus() {
        int progress = 0;
        if (webViewClient != null && webViewClient instanceof TYPHAWebViewClient) {
            final TYPHAWebViewClient phaWebViewClient = (TYPHAWebViewClient) webViewClient;
            progress = phaWebViewClient.getPageLoadStatus();
        }
        return progress;
    }

    protected void onWebViewLoadUrl() {
        if (webViewClient != null && webViewClient instanceof TYPHAWebViewClient) {
            final TYPHAWebViewClient phaWebViewClient = (TYPHAWebViewClient) webViewClient;
            phaWebViewClient.onWebViewLoadUrl();
        }
    }

    public AppController getAppController() {
        return mAppController;
    }

    com.taobao.pha.core.ui.view.OnScrollChangeListener mListener;

    void setScrollListener(com.taobao.pha.core.ui.view.OnScrollChangeListener listener) {
        mListener = listener;
    }


    @Override
    public void preRenderInit(String url) {
        super.preRenderInit(url);
        mPreloadUrl = url;
        // This plain client replaces any earlier one. Until another client is set,
        // getPageLoadStatus returns 0 and onWebViewLoadUrl does nothing, because both need a
        // TYPHAWebViewClient.
        WVUCWebViewClient webViewClient = new WVUCWebViewClient(getContext()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPreloadPageStartLoad = SystemClock.uptimeMillis();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                // The finish stamp is taken after the parent's handling, and the preload load
                // event fires last.
                TYPHAWVUCWebView.this.fireEvent("WV.Event.Preload.OnLoad");
            }
        };
        setWebViewClient(webViewClient);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A color is set only when the controller is a TYAppController with a non-null config;
        // otherwise the existing background stays.
        if (mAppController != null && mAppController instanceof TYAppController) {
            final TYPhaConfig config = ((TYAppController) mAppController).getPhaConfig();
            if (config != null) {
                setBackgroundColor(config.webViewBgColor);
            }
        }
    }

    /**
     * 侧滑手势拦截
     */
    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        // The pager is blocked only on ACTION_DOWN, which holds for the whole gesture, so the web
        // content gets horizontal swipes first.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.coreDispatchTouchEvent(ev);
    }

    //滑动到右边边缘的时候，不要消费touch事件，否则无法翻动TabbarNavigation控件
    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!scrollEnabled) {
            // With scrolling disabled, the over-scroll is reported as handled without calling the
            // parent: nothing scrolls, the listener is not told, and the pager stays blocked.
            return true;
        }
        ViewParent parent = findViewParentIfNeeds(this);
        if (parent instanceof ViewPager) {
            // Lifting the block lets the ViewPager take the rest of the gesture once the content
            // over-scrolls at an edge.
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (mListener != null) {
            // The two flags are always opposite: deltaY 0 or more gives (true, false), and a
            // negative deltaY gives (false, true).
            mListener.onOverScrolled(scrollX, scrollY, deltaY >= 0, deltaY < 0);
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * Walks up the parents and returns the first ViewPager it finds. If there is none, it returns
     * the first parent that is not a View, or null when the view is detached. Callers act only on
     * a ViewPager result.
     */
    private ViewParent findViewParentIfNeeds(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewPager) {
            return p;
        } else if (p instanceof View) {
            return findViewParentIfNeeds((View) p);
        } else {
            return p;
        }
    }
}
