/*
 * Holds one web page in a frame. ensureWebView makes the web view on the first loadUrl, and
 * destroy releases it either at once or after the delay set with setDestroyPageDelayTimeout.
 * Scripts passed to injectT0JS are recorded in mPendingT0JS and replayed, after the environment
 * script, into a web view made later. The web view's start, finish and error events drive the
 * loading view laid over it and go on to the page client, while AppEventRegistry hears each load
 * before it starts and each finish. Lifecycle calls pause, resume or destroy the web view, and
 * back walks the web view's history before asking the page callback to finish the container.
 */
package com.uc.compass.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.app.AppEventRegistry;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.env.CompassEnvCenter;
import com.uc.compass.page.env.CompassEnvHelper;
import com.uc.compass.page.env.IEnvItemChangedListener;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.page.singlepage.BaseCompassBarView;
import com.uc.compass.page.singlepage.UIMsg;
import com.uc.compass.webview.WebViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A compass web page: its web view (WebViewManager's, made at its first load and filling the page)
 * loads the page's url; scripts injected before that go in when it is made; its page events go to the
 * page's client and to its loading view (CompassWebLoadingViewHelper); back goes back in its history;
 * it is destroyed with the page (or, after setDestroyPageDelayTimeout, that many milliseconds later).
 */
public class CompassPage extends FrameLayout implements ICompassPage, IEnvItemChangedListener {
    /** Told when the page's web view is made and after each load. */
    public interface IWebViewListener {
        /**
         * Called after every loadUrl that reached a web view, right after the load is started, not
         * when the page finishes.
         */
        void onAfterLoadUrl(@NonNull ICompassWebView webView);

        /**
         * Called once, when the web view is made, and only if the page has a manifest.
         */
        void onWebViewAvailable(@NonNull Manifest manifest, @NonNull ICompassWebView webView);
    }

    private final WebCompass.IContainer mContainer;
    private final CompassPageInfo mPageInfo;
    private final Manifest mManifest;
    /**
     * Every script injected, in order, as {script, "true" or "false"} for isTop; replayed into a
     * web view made later and emptied only by reset.
     */
    private final List<String[]> mPendingT0JS = new ArrayList<>();
    /**
     * Options handed to WebViewManager when the web view is made; null means an empty map, and a
     * value set after the first load is never used.
     */
    private Map<String, Object> mWebViewCreateParams;
    private IWebViewListener mWebViewListener;
    private IPageClient mClient;
    private IPageCallback mPageCallback;
    private ICompassWebView mWebView;
    private CompassWebLoadingViewHelper mLoadingViewHelper;
    /**
     * Set by the first destroy; afterwards ensureWebView makes no new web view and later destroy
     * calls return at once.
     */
    private boolean mDestroyed;
    /**
     * Milliseconds between destroy and the web view's release; 0 (the default) or less releases at
     * once.
     */
    private long mDestroyDelay;

    public CompassPage(@NonNull Context context, WebCompass.IContainer container) {
        // No page info and no manifest: onWebViewAvailable never fires for this page, and
        // AppEventRegistry is handed a null manifest.
        this(context, container, null, null);
    }

    public CompassPage(@NonNull Context context, WebCompass.IContainer container, CompassPageInfo pageInfo, Manifest manifest) {
        super(context);
        mContainer = container;
        mPageInfo = pageInfo;
        mManifest = manifest;
    }

    public void setWebViewCreateParams(Map<String, Object> params) {
        mWebViewCreateParams = params;
    }

    public void setWebViewListener(IWebViewListener listener) {
        mWebViewListener = listener;
    }

    public WebCompass.IContainer getContainer() {
        return mContainer;
    }

    /** The bar view put on the page, if any (the JS bridge's bar module talks to it). */
    public BaseCompassBarView getTopBar() {
        // Children are scanned in order, so if more than one bar was added the first is returned.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseCompassBarView) {
                return (BaseCompassBarView) getChildAt(i);
            }
        }
        return null;
    }

    public void setDestroyPageDelayTimeout(long timeout) {
        mDestroyDelay = timeout;
    }

    public Manifest getManifest() {
        return mManifest;
    }

    /** Forgets the scripts injected for the next page, so that a new load starts without them. */
    public void reset() {
        mPendingT0JS.clear();
        if (mWebView != null) {
            mWebView.injectT0JS("", true);
        }
    }

    private ICompassWebView ensureWebView(String url) {
        // A destroyed page makes no web view, but while a delayed release is pending the existing
        // one is still returned, so loads still go through until it is released.
        if (mWebView == null && !mDestroyed) {
            Map<String, Object> options = mWebViewCreateParams != null ? mWebViewCreateParams : new HashMap<>();
            mWebView = WebViewManager.getInstance().createWebView(getContext(), new ICompassWebView.IClient() {
                @Override
                public void onPageStarted(ICompassWebView view, String pageUrl, Bitmap favicon) {
                    if (mLoadingViewHelper != null) {
                        mLoadingViewHelper.onPageStart();
                    }
                    if (mClient != null) {
                        mClient.onPageStarted(CompassPage.this, pageUrl);
                    }
                }

                @Override
                public void onPageFinished(ICompassWebView view, String pageUrl) {
                    AppEventRegistry.onPageFinished(mManifest, pageUrl, view);
                    if (mLoadingViewHelper != null) {
                        mLoadingViewHelper.onLoadFinish();
                    }
                    if (mClient != null) {
                        mClient.onPageFinished(CompassPage.this, pageUrl);
                    }
                }

                @Override
                public void onReceivedError(ICompassWebView view, int errorCode, String description, String failingUrl) {
                    if (mLoadingViewHelper != null) {
                        mLoadingViewHelper.onReceivedError();
                    }
                }
            }, url, options);
            mWebView.attach(this, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The loading view (the host's, IWebLoadingViewService) lies over the web view while the page
            // loads; a container that takes commands can turn it off (-1) and its reload on the network's
            // return (-2), and hears the loading view's events.
            UIMsg.Event event = mContainer instanceof UIMsg.Event ? (UIMsg.Event) mContainer : (action, params, feedback) -> { };
            mLoadingViewHelper = new CompassWebLoadingViewHelper(getContext(), event);
            mLoadingViewHelper.setWebView(mWebView);
            addView(mLoadingViewHelper.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Registered so the container's commands reach the loading view; releaseWebView takes
            // it out again.
            if (mContainer instanceof UIMsg.CommandRegistry) {
                ((UIMsg.CommandRegistry) mContainer).addCommand(mLoadingViewHelper);
            }
            // The page's compass.env is filled as it starts and kept up to date while the page lives.
            mWebView.injectT0JS(CompassEnvHelper.getInitEnvJS().toString(), true);
            CompassEnvCenter.get().registerListener(this);
            // Replayed after the env script, in the order they were injected, with isTop parsed
            // back from its string.
            for (String[] js : mPendingT0JS) {
                mWebView.injectT0JS(js[0], Boolean.parseBoolean(js[1]));
            }
            if (mWebViewListener != null && mManifest != null) {
                mWebViewListener.onWebViewAvailable(mManifest, mWebView);
            }
        }
        return mWebView;
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(new LoadUrlParams(url));
    }

    @Override
    public void loadUrl(LoadUrlParams params) {
        // A null params or null url is ignored.
        if (params == null || params.url == null) {
            return;
        }
        ICompassWebView webView = ensureWebView(params.url);
        // Null only when the page was destroyed before any web view was made.
        if (webView == null) {
            return;
        }
        AppEventRegistry.beforeLoadUrl(mManifest, params.url, webView);
        // Null headers become an empty map.
        webView.loadUrl(params.url, params.headers != null ? params.headers : new HashMap<>());
        if (mWebViewListener != null) {
            mWebViewListener.onAfterLoadUrl(webView);
        }
    }

    @Override
    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : null;
    }

    @Override
    public void injectT0JS(String js) {
        injectT0JS(js, true);
    }

    @Override
    public void injectT0JS(String js, boolean isTop) {
        mPendingT0JS.add(new String[]{js, String.valueOf(isTop)});
        // With a web view already made the script goes in at once; otherwise it waits in
        // mPendingT0JS for ensureWebView.
        if (mWebView != null) {
            mWebView.injectT0JS(js, isTop);
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(js);
        }
    }

    @Override
    public ICompassWebView getWebView() {
        return mWebView;
    }

    @Override
    public CompassPageInfo getPageInfo() {
        return mPageInfo;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setClient(IPageClient client) {
        mClient = client;
    }

    @Override
    public void setPageCallback(IPageCallback callback) {
        mPageCallback = callback;
    }

    @Override
    public boolean onBackPressed() {
        // True when the web view stepped back in its history; false with no web view or nothing to
        // go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** A back the page itself did not take: its container is finished. */
    @Override
    public void onHandleBackEvent() {
        // Example: on the first entry of the history onBackPressed returns false, so the callback,
        // if set, finishes the container.
        if (!onBackPressed() && mPageCallback != null) {
            mPageCallback.finishContainer();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // CompassLifecycle.enable returns true, so a lifecycle DESTROY always destroys the page.
        if (CompassLifecycle.enable()) {
            destroy();
        }
    }

    @Override
    public void destroy() {
        // Keeps a second call from scheduling a second release of the same web view.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        if (mDestroyDelay > 0) {
            // The main looper's, not the view's queue: a view taken off its window runs no posts.
            new Handler(Looper.getMainLooper()).postDelayed(this::releaseWebView, mDestroyDelay);
        } else {
            releaseWebView();
        }
    }

    @Override
    public void onChanged(String itemName, Object itemValue) {
        // Once the web view is released mWebView is null and a late change is dropped.
        if (mWebView != null) {
            CompassEnvCenter.get().handleEnvItemChangedFromListener(mWebView, itemName, itemValue);
        }
    }

    private void releaseWebView() {
        // Unregistered first so no env change reaches the web view being released.
        CompassEnvCenter.get().unregisterListener(this);
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.destroy();
            removeView(mLoadingViewHelper.getView());
            // Undoes the addCommand made in ensureWebView.
            if (mContainer instanceof UIMsg.CommandRegistry) {
                ((UIMsg.CommandRegistry) mContainer).removeCommand(mLoadingViewHelper);
            }
            mLoadingViewHelper = null;
        }
        if (mWebView != null) {
            // Taken off the layout and out of WebViewManager before it is destroyed; nulling it
            // makes getUrl and getWebView return null and onBackPressed false afterwards.
            removeView(mWebView.getView());
            WebViewManager.getInstance().remove(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
