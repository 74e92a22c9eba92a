/*
 * Hosts a WebView that shows search results, with a privacy banner between the page and a bottom
 * address bar that has back, forward and home buttons. The constructor builds the three views,
 * lays them out in a ConstraintLayout, configures WebView settings and both clients, then wires
 * the bar's listeners. A presenter set later through setPresenter decides which URLs count as
 * search pages; until it is set, every URL is treated as a non-search page. loadUrl raises a flag
 * so that the next history update wipes the back stack, and going to the background loads a blank
 * page and clears history, form data and cache.
 */
package com.alrivik.simple.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.uc.picturemode.base.ThreadUtils;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.simple.presenter.SimpleSearchWebPresenter;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.simple.utils.UaUtils;
import com.alrivik.simple.view.SimplePrivacyView;
import com.alrivik.simple.view.SimpleSearchAddressBar;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.util.QuarkUrlUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 极简搜索结果页面
 */
public class SimpleSearchWebWindow extends AbsWindow {

    /**
     * Compared in onPageFinished so the blank page loaded when the window goes to the background
     * is neither logged nor parsed for a query.
     */
    final String BLANK_URL = "about:blank";
    private final ConstraintLayout mContainer;
    private final WebView mWebView;
    private final SimplePrivacyView mSimplePrivacyView;
    private final SimpleSearchAddressBar mSimpleSearchAddressBar;
    private SimpleSearchWebPresenter mPresenter;
    /**
     * Set by loadUrl and consumed by the next doUpdateVisitedHistory callback, which clears
     * history once the new entry exists, so the newly loaded page becomes the only entry in the
     * back stack.
     */
    private boolean mIsNeedClearHistory;

    public SimpleSearchWebWindow(Context context) {
        super(context);
        mContainer = new ConstraintLayout(getContext());
        // Anonymous subclass that only observes scrolling and touches: any scroll, or a vertical
        // drag larger than 10 pixels, asks to show the privacy banner, which
        // changePrivacyViewVisibleState ignores on non-search pages.
        mWebView = new WebView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                changePrivacyViewVisibleState(true);
            }

            private float lastY;
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        // The distance is measured from the previous move event, not from the down
                        // point. For example, a jump from y 100 to 115 in one event shows the
                        // banner, but 100 to 108 to 116 in two events does not.
                        if (Math.abs(y - lastY) > 10) {
                            changePrivacyViewVisibleState(true);
                        }
                        lastY = y;
                        break;
                }
                // super is always called, so the WebView still scrolls and handles taps normally.
                return super.onTouchEvent(event);
            }
        };
        mSimplePrivacyView = new SimplePrivacyView(getContext());
        mSimpleSearchAddressBar = new SimpleSearchAddressBar(getContext());

        // Remote debugging of page content is enabled only when the app itself is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setStatusBarShow(true);
        setEnableSwipeGesture(false);
        initViews();
        initSetting();
        onThemeChanged();
        setWindowNickName("SimpleSearchPageWindow");
        initListener();
    }

    private void initChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The banner is hidden while a page is loading and reappears only when the user
                // scrolls or drags afterwards.
                if (newProgress < 100) {
                    mSimplePrivacyView.setVisibility(GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                ThreadUtils.runOnUiThread(() -> {
                    Map<String, String> params = new HashMap<>();
                    String url = mWebView.getUrl();
                    showLicenseDialog(url, params);
                });
            }
        });
    }

    private void initListener() {
        mSimpleSearchAddressBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no history, the tap does nothing and no stat is logged; the same
                // holds for forward below.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    SimpleStat.logSearchResultToolbar(getContext(), "back");
                }
            }
        });
        mSimpleSearchAddressBar.setForwardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                    SimpleStat.logSearchResultToolbar(getContext(), "forward");
                }
            }
        });
        mSimpleSearchAddressBar.setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History and cache are cleared before the message asking for this window to be
                // popped is dispatched.
                mWebView.clearHistory();
                mWebView.clearCache(true);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_POP_SIMPLE_SEARCH_WEB_WIN);
                SimpleStat.logSearchResultToolbar(getContext(), "home");
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        initWebViewClient();
        initChromeClient();
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setGeolocationEnabled(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSaveFormData(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setBuiltInZoomControls(false);
        // The WebView's default user agent is read first and passed to UaUtils, whose result
        // replaces it for later requests from this WebView.
        String orgUa = webSetting.getUserAgentString();
        String newUa = UaUtils.getUserAgent(orgUa);
        webSetting.setUserAgentString(newUa);
        webSetting.setBlockNetworkImage(false);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    private void initViews() {
        mContainer.setClickable(true);
        mContainer.setBackgroundColor(ResHelper.getColor("default_background_white"));
        // Ids are generated before any layout params are built because the constraints below refer
        // to sibling ids.
        mSimplePrivacyView.setId(View.generateViewId());
        mWebView.setId(View.generateViewId());
        mSimpleSearchAddressBar.setId(View.generateViewId());

        // A height of 0 between the parent top and the banner lets the WebView take whatever space
        // the banner and bar leave. When the banner is GONE, ConstraintLayout collapses it, so the
        // WebView reaches down to the address bar.
        ConstraintLayout.LayoutParams webViewParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        webViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        webViewParams.bottomToTop = mSimplePrivacyView.getId();
        webViewParams.verticalWeight = 1.0f;
        mContainer.addView(mWebView, webViewParams);

        ConstraintLayout.LayoutParams privacyParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        privacyParams.topToBottom = mWebView.getId();
        privacyParams.bottomToTop = mSimpleSearchAddressBar.getId();
        // The banner starts hidden; only scrolling or dragging on a search page shows it.
        mSimplePrivacyView.setVisibility(GONE);
        mContainer.addView(mSimplePrivacyView, privacyParams);


        ConstraintLayout.LayoutParams addressBarParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addressBarParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        addressBarParams.topToBottom = mSimplePrivacyView.getId();
        mContainer.addView(mSimpleSearchAddressBar, addressBarParams);
        addLayer(mContainer);
    }

    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                ThreadUtils.runOnUiThread(() -> {
                    if (mIsNeedClearHistory) {
                        mIsNeedClearHistory = false;
                        resetWebView();
                        mSimpleSearchAddressBar.updateBackBtnDrawable(mWebView.canGoBack());
                        mSimpleSearchAddressBar.updateForwardBtnDrawable(mWebView.canGoForward());
                    }
                });
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Checks whether this is a search page using the WebView's current URL, but reads
                // the "q" parameter from the finished page URL. The query is then stored in the
                // banner and logged; other pages are logged as external web visits.
                ThreadUtils.runOnUiThread(() -> {
                    mSimplePrivacyView.setVisibility(GONE);
                    String url = mWebView.getUrl();
                    if (TextUtils.equals(BLANK_URL, url)) {
                        return;
                    }
                    if (isSearchUrl(url)) {
                        String query = QuarkUrlUtil.getParamFromUrl(pageUrl, "q");
                        mSimplePrivacyView.setCurrentQuery(query);
                        SimpleStat.logSearchResult(getContext(), query);
                    } else {
                        SimpleStat.logExternalWeb(getContext(), url);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String strUrl, Bitmap favicon) {
                super.onPageStarted(view, strUrl, favicon);
                // The button icons are refreshed on each page start, so they match the history as
                // of this navigation.
                ThreadUtils.runOnUiThread(() -> {
                    mSimplePrivacyView.setVisibility(GONE);
                    mSimpleSearchAddressBar.updateBackBtnDrawable(mWebView.canGoBack());
                    mSimpleSearchAddressBar.updateForwardBtnDrawable(mWebView.canGoForward());
                });
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A null request or null URL falls back to default handling, which lets the
                // WebView load it.
                if (request == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                Uri uri = request.getUrl();
                if (uri == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                String url = uri.toString(); // 获取当前请求的url
                String path = getPathFromUrl(url);
                // A link is blocked if URLUtil does not count it as a network URL, or if its path
                // contains either marker. The dialog receives the current page URL, not the
                // blocked link. Returning true cancels the navigation, and the banner is hidden.
                if (!URLUtil.isNetworkUrl(url) || path.contains("quark-mini-games") || path.contains("quark-doc-ssr")) {
                    ThreadUtils.runOnUiThread(() -> {
                        Map<String, String> paramsMap = new HashMap<>();
                        String overridePath = mWebView.getUrl();
                        showLicenseDialog(overridePath, paramsMap);
                    });
                    changePrivacyViewVisibleState(false);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Returns an empty string for empty input or a missing path, so the caller can call contains
     * without null checks.
     */
    private static String getPathFromUrl(String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return "";
        }
        String path = URLUtil.getPath(strUrl);
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            return path;
        }
    }

    /**
     * Without a presenter no URL counts as a search URL, so the banner never shows and the dialog
     * always gets the full URL.
     */
    private boolean isSearchUrl(String url) {
        if (mPresenter == null) {
            return false;
        }
        return mPresenter.isSearchUrl(url);
    }


    /**
     * For search pages only the "q" value is sent, as query_text; otherwise the full URL is sent.
     * Both cases add source "search", and the caller's map is filled in place.
     */
    private void showLicenseDialog(String url, Map<String, String> paramsMap) {
        if (isSearchUrl(url)) {
            final String query = QuarkUrlUtil.getParamFromUrl(url, "q");
            paramsMap.put("query_text", query);
        } else {
            paramsMap.put("url", url);
        }
        paramsMap.put("source", "search");
        LicenseHelper.getInstance().showLicenseDialog(getContext(), paramsMap);
    }

    /**
     * Acts only on search pages; on other pages the banner keeps whatever state it already has.
     */
    public void changePrivacyViewVisibleState(boolean visibility) {
        if (mWebView == null) {
            return;
        }
        if (!isSearchUrl(mWebView.getUrl())) {
            return;
        }
        if (visibility) {
            mSimplePrivacyView.setVisibility(VISIBLE);
        } else {
            mSimplePrivacyView.setVisibility(GONE);
        }
    }

    /**
     * Steps back through page history first. At the first page it clears the WebView state and
     * passes the back action to the presenter; without a presenter nothing happens.
     */
    public void handleGoBack() {
        if (mWebView == null) {
            return;
        }
        mSimplePrivacyView.setVisibility(GONE);
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (mPresenter == null) {
                return;
            }
            resetWebView();
            mPresenter.handleGoBack();
        }
    }

    public void loadUrl(String url) {
        // The flag is set before loading, so the history update for this load sees it and clears
        // the earlier pages.
        mIsNeedClearHistory = true;
        mWebView.loadUrl(url);
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        // The blank page hides the last result. Because loadUrl sets the flag, history is cleared
        // again once the blank page enters it; resetWebView here runs immediately, before that
        // update.
        if (state == STATE_BACKGROUND) {
            loadUrl("about:blank");
            resetWebView();
        }
    }

    /**
     * Passing true to clearCache also removes the cached files on disk, not only the in-memory
     * cache.
     */
    public void resetWebView() {
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearCache(true);
    }

    /**
     * Sets the banner's query directly, separately from the value onPageFinished later reads from
     * the page URL's q parameter.
     */
    public void setCurrentSearchText(String query) {
        mSimplePrivacyView.setCurrentQuery(query);
    }

    public void setPresenter(SimpleSearchWebPresenter presenter) {
        this.mPresenter = presenter;
    }
}
