package com.alrivik.feature.searchweb.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.webwindow.freecopy.function.IWebMenu;
import com.alrivik.feature.webwindow.freecopy.function.WebMenu;
import com.alrivik.feature.webwindow.freecopy.function.WebMenuConfig;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.main.NezhaHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view of a search result page's content, in a frame. Its web view is made by initWebView,
 * wired to the presenter's helpers (text selection, downloads, pictures) and to the clients of the
 * bound WebViewCallback; the page's events go on to its owner's DefaultWebCallback. Long presses on
 * the page (and the page's context menu) may be turned off.
 */
public class ContentWebView extends FrameLayout implements Contract.View, View.OnLongClickListener {
    protected WebViewWrapper mWebView;
    protected WebViewCallback mWebViewCallback;
    protected Contract.Presenter mPresenter;
    protected IBackForwardListListener mBackForwardListListener;
    protected DefaultWebCallback mWebCallback;
    private IWebMenu mFreeCopyMenu;
    private String mReferUrl;
    private boolean mDisableWebMenu;
    private boolean mDisableWebMenuOnce;

    public ContentWebView(Context context) {
        super(context);
    }

    public void setWebCallback(DefaultWebCallback webCallback) {
        mWebCallback = webCallback;
    }

    /** The clients its web view is given (when it is made, or at once if it is there). */
    public void bindWebViewCallback(WebViewCallback callback) {
        mWebViewCallback = callback;
        if (mWebView != null) {
            mWebView.setWebViewCallback(callback);
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (Contract.Presenter) presenter;
    }

    @Override
    public Contract.Presenter getPresenter() {
        return mPresenter;
    }

    public void setBackForwardListListener(IBackForwardListListener listener) {
        mBackForwardListListener = listener;
        if (mWebView != null) {
            mWebView.setIBackForwardListListener(listener);
        }
    }

    /** Makes the page's web view (once) and wires it; preLoad: it loads before it is shown. */
    public void initWebView(boolean preLoad) {
        if (mWebView != null) {
            return;
        }
        mWebView = new WebViewWrapper(getContext(), getID(), NezhaHelper.createPluginConfig(), null);
        mWebView.setWebViewCallback(mWebViewCallback);
        if (mPresenter != null) {
            mWebView.setTextSelectionClient(mPresenter.getTextSelectionClientImpl());
            mWebView.setDownloadListener(mPresenter.getWebDownloadListenerImpl());
            mWebView.setPictureViewListener(mPresenter.getPictureViewListenerImpl());
        }
        mWebView.setLongClickListener(this);
        mWebView.setIBackForwardListListener(mBackForwardListListener);
        if (mWebCallback != null) {
            mWebCallback.setWebView(mWebView);
        }
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public WebViewWrapper getWebView() {
        return mWebView;
    }

    @Override
    public void loadUrl(String url) {
        initWebView(false);
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        initWebView(false);
        mWebView.loadUrl(url, headers);
    }

    @Override
    public String getTitle() {
        return mWebView != null ? mWebView.getTitle() : "";
    }

    @Override
    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : "";
    }

    @Override
    public String getReferUrl() {
        return mReferUrl;
    }

    public void setReferUrl(String referUrl) {
        mReferUrl = referUrl;
    }

    @Override
    public String getBackUrl() {
        return mWebView != null ? mWebView.getBackUrl() : null;
    }

    /** The id its web view is made under and its page's JS calls go by. */
    @Override
    public int getID() {
        return hashCode();
    }

    /** A page about to load: nothing is warmed up for the plain web view (the compass one makes its container). */
    @Override
    public void onPreHeatWidthCompass(String url) {
    }

    /** Drops the history entries after the current one. */
    @Override
    public void pruneForwardHistory() {
        if (mWebView != null) {
            mWebView.pruneForwardHistory();
        }
    }

    /** The window holding the page changed state (shown, hidden, ...). */
    public void onWindowStateChange(byte state) {
    }

    /** The page's web plugins stay loaded in this version's web container. */
    protected void unloadPlugin() {
    }

    public void onDestroy() {
        if (mFreeCopyMenu != null) {
            mFreeCopyMenu.hide();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void selectionDone() {
        if (mFreeCopyMenu != null) {
            mFreeCopyMenu.hide();
        }
    }

    @Nullable
    @Override
    public IWebMenu getFreeCopyMenu() {
        return mFreeCopyMenu;
    }

    @Override
    public IWebMenu getOrCreateFreeCopyMenu() {
        if (mFreeCopyMenu == null) {
            mFreeCopyMenu = new WebMenu(getContext());
            mFreeCopyMenu.setWebMenuListener(mPresenter);
            mFreeCopyMenu.setItems(WebMenuConfig.getMenus(getUrl(), false));
            addView(mFreeCopyMenu.getContentView(), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mFreeCopyMenu;
    }

    /** The selection moved: the menu stands above its start. */
    @Override
    public void updateFreeCopyMenuPosition(Point startLeft, Point startRight, Rect startTextRect, Rect endTextRect) {
        if (mDisableWebMenu || mDisableWebMenuOnce) {
            mDisableWebMenuOnce = false;
            return;
        }
        IWebMenu menu = getOrCreateFreeCopyMenu();
        View content = menu.getContentView();
        content.setTranslationX(startTextRect != null ? startTextRect.left : 0);
        content.setTranslationY(startTextRect != null ? Math.max(0, startTextRect.top - content.getHeight()) : 0);
        menu.show();
    }

    @Override
    public boolean onLongClick(View v) {
        return mDisableWebMenu;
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
                view.setOnLongClickListener(this);
            }
        }
    }

    /** The first load of the page: its web view is made and the URL loaded. */
    public void init(String url, Map<String, Object> params) {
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

    // The page's events, handed on to the owner's callback.

    @Override
    public IPictureViewCallback getPictureViewCallback() {
        return mWebCallback != null ? mWebCallback.getPictureViewCallback() : null;
    }

    @Override
    public boolean isCurrentWindow() {
        return mWebCallback == null || mWebCallback.isCurrentWindow();
    }

    @Override
    public void onFirstLayoutFinished(boolean isUC, String url) {
        if (mWebCallback != null) {
            mWebCallback.onFirstLayoutFinished(isUC, url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (mWebCallback != null) {
            mWebCallback.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        mShowingErrorPage = mErrorPageLoading;
        mErrorPageLoading = false;
        if (mWebCallback != null) {
            mWebCallback.onPageStarted(url, favicon);
        }
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String url) {
        return mWebCallback != null && mWebCallback.onShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mWebCallback != null) {
            mWebCallback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWebCallback != null) {
            mWebCallback.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mWebCallback != null) {
            mWebCallback.onUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onWebViewEvent(WebView view, int type, Object data) {
        if (mWebCallback != null) {
            mWebCallback.onWebViewEvent(view, type, data);
        }
    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
        if (mWebCallback != null) {
            mWebCallback.onWebViewProgressChanged(newProgress);
        }
    }

    @Override
    public void pulseMultiWindowIcon() {
        if (mWebCallback != null) {
            mWebCallback.pulseMultiWindowIcon();
        }
    }

    @Override
    public void onPageUIControlParamsChanged(HashMap<String, String> params) {
        if (mWebCallback != null) {
            mWebCallback.onPageUIControlParamsChanged(params);
        }
    }

    @Override
    public void didOverScroll(int deltaX, int deltaY) {
        if (mWebCallback != null) {
            mWebCallback.didOverScroll(deltaX, deltaY);
        }
    }

    @Override
    public String populateErrorPage(WebView view, String url, int errorCode, String description) {
        return mWebCallback != null ? mWebCallback.populateErrorPage(view, url, errorCode, description) : null;
    }

    // what the search windows ask of their content view
    private boolean mShowingErrorPage;
    private boolean mErrorPageLoading;
    private String mPageRealUrl;

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void stopLoading() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    /** The id the page's JS events and calls go by (its web view's). */
    public int getDispatcherID() {
        return getID();
    }

    /** Sends a JS SDK event to this page only. */
    public void dispatchJSEvent(String event, org.json.JSONObject args) {
        com.uc.base.jssdk.JsSdkManager.getInstance().dispatchEvent(getDispatcherID(), event, args);
    }

    public boolean isShowingErrorPage() {
        return mShowingErrorPage;
    }

    /** Shows the page that says the network failed, in place of the page. */
    public void loadNetErrInfoPage() {
        initWebView(false);
        String title = com.alrivik.ui.resource.ResHelper.getString(com.bririlin.browser.R.string.empty_error_anim_page_404_title);
        mErrorPageLoading = true;
        mWebView.loadDataWithBaseURL(null, "<html><head><title>" + title + "</title></head><body><h3>" + title
                + "</h3></body></html>", "text/html", "utf-8", null);
        mShowingErrorPage = true;
    }

    /** The address the page really stands at (a vertical search's page under its search address); else its own. */
    public String getPageRealUrl() {
        return mPageRealUrl != null ? mPageRealUrl : getUrl();
    }

    public void setPageRealUrl(String url) {
        mPageRealUrl = url;
    }
}
