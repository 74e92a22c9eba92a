package com.alrivik.feature.searchweb.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.webwindow.webview.WebViewWrapper;

/**
 * The web view of a search result page's content, in a frame. Its web view is made by
 * initWebView; long presses on the page (and the page's context menu) may be turned off.
 */
public class ContentWebView extends FrameLayout {
    private WebViewWrapper mWebView;
    private boolean mDisableWebMenu;
    private boolean mDisableWebMenuOnce;

    public ContentWebView(Context context) {
        super(context);
    }

    /** Makes the page's web view (once); preLoad: it loads before it is shown. */
    public void initWebView(boolean preLoad) {
        if (mWebView == null) {
            mWebView = new WebViewWrapper(getContext());
            addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public WebViewWrapper getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        initWebView(false);
        mWebView.loadUrl(url);
    }

    public String getTitle() {
        return mWebView != null ? mWebView.getTitle() : "";
    }

    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : "";
    }

    public void setDisableWebMenu(boolean disable) {
        mDisableWebMenu = disable;
    }

    /** Turns the page's menu off for the next long press only. */
    public void setDisableWebMenuOnce(boolean disable) {
        mDisableWebMenuOnce = disable;
    }

    public void setDisableLongPressEvent(boolean disable) {
        if (mWebView != null) {
            View view = mWebView.getBrowserWebView();
            view.setLongClickable(!disable);
            if (disable) {
                view.setOnLongClickListener(v -> true);
            } else {
                view.setOnLongClickListener(null);
            }
        }
    }

    /** The first load of the page: its web view is made and the URL loaded. */
    public void init(String url, java.util.Map<String, Object> params) {
        loadUrl(url);
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /** The theme changed: the page's background follows it. */
    public void onThemeChanged() {
        if (mWebView != null) {
            mWebView.setCoreViewBackgroundColor(com.alrivik.ui.resource.ResHelper.getColor("default_background_white"));
        }
    }
}
