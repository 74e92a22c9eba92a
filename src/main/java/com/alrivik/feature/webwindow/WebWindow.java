package com.alrivik.feature.webwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.webview.PageStateListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

/**
 * A window that shows web pages: the web view over its address bar, which shows the page's title
 * and the loading progress. Until it loads an address it is at its home page.
 */
public class WebWindow extends AbsWindow {
    private final WebViewWrapper mWebView;
    private final AddressBar mAddressBar;
    private String mUrl;

    public WebWindow(Context context, WindowCallBacks callBacks) {
        super(context, callBacks);
        setWindowNickName("WebWindow");
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mWebView = new WebViewWrapper(context);
        column.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mAddressBar = new AddressBar(context);
        column.addView(mAddressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addLayer(column);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mAddressBar.updateTitleAndUrl(title, getUrl());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mAddressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mAddressBar.hideProgressBar();
                } else {
                    mAddressBar.showProgressBar();
                }
            }
        });
    }

    /** Loads the address in this window's web view; the address bar shows it until the title comes. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        mAddressBar.updateTitleAndUrl(null, url);
        mAddressBar.setProgress(0);
        mAddressBar.showProgressBar();
        mWebView.loadUrl(url);
    }

    public WebViewWrapper getWebView() {
        return mWebView;
    }

    public int getWebViewId() {
        return mWebView.getWebViewId();
    }

    public AddressBar getAddressBar() {
        return mAddressBar;
    }

    /** True while the window has loaded no address. */
    public boolean isInHomePage() {
        return mUrl == null;
    }

    /** The web view's address, or the one last asked for while the page has none yet. */
    @Override
    public String getUrl() {
        String url = mWebView.getUrl();
        return TextUtils.isEmpty(url) ? mUrl : url;
    }

    @Override
    public String getTitle() {
        String title = mWebView.getTitle();
        return TextUtils.isEmpty(title) ? getUrl() : title;
    }

    public void setPageStateListener(PageStateListener listener) {
        mWebView.setPageStateListener(listener);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        mWebView.evaluateJavascript(script, callback);
    }

    public void hideProgressBar() {
        mAddressBar.hideProgressBar();
    }

    /** Back goes to the page before, while the web view has one. */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        mWebView.destroy();
    }
}
