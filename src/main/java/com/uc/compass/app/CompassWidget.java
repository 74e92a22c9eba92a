/*
 * Widget container that shows one CompassPage, or in reset mode just the page's web view. init
 * creates the page and hooks a listener that records the web view once it exists. When reset is
 * set, it loads about:blank, detaches the web view and uses it as content. webInvoke runs
 * callbacks on the web view at once or queues them until the next onAfterLoadUrl. Lifecycle calls
 * update a CompassLifecycle the page listens to; commands fan out to registered handlers and
 * events go to the constructor's event sink.
 */
package com.uc.compass.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.InjectJSHelper;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.CompassPage;
import com.uc.compass.page.ICompassPage;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.singlepage.UIMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Widget容器
 *
 */

public class CompassWidget extends AbstractCompassContainer implements WebCompass.Widget, UIMsg.Event, UIMsg.CommandRegistry {
    private static final String ABOUT_BLANK = "about:blank";
    private static final String TAG = "WebCompass.Container";
    private final Context mContext;
    /**
     * Invokers queued while no web view is known; drained and cleared in onAfterLoadUrl.
     */
    private final List<WebCompass.WebInvoker> mInvokers = new ArrayList<>();
    private final List<UIMsg.Command> mLinkCommands = new ArrayList<>();
    @NonNull
    private final CompassLifecycle mLifecycle = new CompassLifecycle();
    private WebCompass.WebViewAvailableListener mWebViewAvailableListener;
    private CompassPage mMainPage;
    private LoadUrlParams mUrlParams;
    private ICompassWebView mWebView;
    private final UIMsg.Event mEvent;
    private View mContentView;

    static {
        ReportUtil.addClassCallTime(1040298917);
        ReportUtil.addClassCallTime(1378257817);
        ReportUtil.addClassCallTime(1348140071);
        ReportUtil.addClassCallTime(1217945314);
    }

    public CompassWidget(@NonNull Context context, Map<String, Object> createParams, boolean reset,
                         UIMsg.Event event) {
        try (TraceEvent event1 = TraceEvent.scoped(TAG + ".<init> name=")) {
            mContext = context;
            mEvent = event;
            init(createParams, reset);
        }
    }

    private void init(Map<String, Object> createParams, boolean reset) {
        try (TraceEvent event = TraceEvent.scoped(TAG + ".init ")) {
            mMainPage = new CompassPage(mContext, this);
            mMainPage.setWebViewCreateParams(createParams);
            mMainPage.setWebViewListener(new CompassPage.IWebViewListener() {

                @Override
                public void onAfterLoadUrl(@NonNull ICompassWebView webView) {
                    // Stored first, so an invoker that calls webInvoke during the loop runs
                    // directly instead of adding to the list being iterated.
                    mWebView = webView;
                    if (mInvokers.size() > 0) {
                        for (WebCompass.WebInvoker invoker : mInvokers) {
                            if (invoker != null) {
                                invoker.invoke(webView);
                            }
                        }
                        // Clearing after the loop means each queued invoker runs exactly once.
                        mInvokers.clear();
                    }
                }

                @Override
                public void onWebViewAvailable(@NonNull Manifest manifest, @NonNull ICompassWebView webView) {
                    // Stored before notifying, so a webInvoke from inside the listener runs at
                    // once.
                    mWebView = webView;
                    if (mWebViewAvailableListener != null) {
                        mWebViewAvailableListener.onWebViewAvailable(manifest, webView);
                    }
                }
            });
            mLifecycle.addLifecycleListener(mMainPage);
            // By default the page itself is the content view.
            mContentView = mMainPage;
            if (reset) {
                // Loading about:blank records the params, resets the page and loads, so the page
                // produces a web view that is then read back.
                loadUrl(ABOUT_BLANK);
                mWebView = mMainPage.getWebView();
                View webView = mWebView.getView();
                // Detach the web view from the page and use it directly as content
                if (webView != null && webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    // When the web view has no ViewGroup parent, the page stays the content view.
                    mContentView = webView;
                }
                reset();
            }
        }
    }

    private void reset() {
        mMainPage.reset();
    }

    @Override
    public void addCommand(UIMsg.Command command) {
        if (command != null) {
            mLinkCommands.add(command);
        }
    }

    @Override
    public IAppWorkerService.IAppWorker appWorker() {
        return mWorker;
    }

    @Override
    @Deprecated
    public ICompassPage currentPage() {
        return mMainPage;
    }

    @Override
    public Manifest getManifest() {
        return mMainPage != null ? mMainPage.getManifest() : null;
    }

    @Override
    public String getUrl() {
        // Null until a loadUrl with non-null params; loadUrl(null) sets it back to null.
        return mUrlParams != null ? mUrlParams.url : null;
    }

    @NonNull
    @Override
    public View getView() {
        // Either the page or the detached web view, fixed during construction.
        return mContentView;
    }

    @Nullable
    @Override
    public ICompassWebView getWebView() {
        // Asks the page directly rather than using the web view cached by the listener.
        return mMainPage.getWebView();
    }

    @Override
    public void handleCommand(int action, UIMsg.Params UIMsgParams, UIMsg.Params feedbackParam) {
        for (UIMsg.Command command1 : mLinkCommands) {
            if (command1 != null) {
                command1.handleCommand(action, UIMsgParams, feedbackParam);
            }
        }
    }

    @Override
    public void handleEvent(int action, UIMsg.Params UIMsgParams, UIMsg.Params feedbackParam) {
        if (mEvent != null) {
            mEvent.handleEvent(action, UIMsgParams, feedbackParam);
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(new LoadUrlParams(url));
    }

    @Override
    public void onCreate() {
        mLifecycle.update(CompassLifecycle.State.CREATE);
    }

    @Override
    public void onDestroy() {
        mLifecycle.update(CompassLifecycle.State.DESTROY);
    }

    @Override
    public void onPause() {
        mLifecycle.update(CompassLifecycle.State.PAUSE);

    }

    @Override
    public void onResume() {
        mLifecycle.update(CompassLifecycle.State.RESUME);

    }

    @Override
    public void removeCommand(UIMsg.Command command) {
        if (command != null) {
            mLinkCommands.remove(command);
        }
    }

    @Override
    public void setWebViewAvailableListener(WebCompass.WebViewAvailableListener listener) {
        mWebViewAvailableListener = listener;
    }

    @MainThread
    @Override
    public void webInvoke(WebCompass.WebInvoker invoker) {
        // Null invokers are ignored. The queue is not synchronized, hence the main-thread rule.
        if (invoker == null) return;
        if (mWebView != null) {
            invoker.invoke(mWebView);
        } else {
            mInvokers.add(invoker);
        }
    }

    @Override
    public void loadUrl(LoadUrlParams params) {
        mUrlParams = params;
        // Null params are stored before this check, which clears what getUrl returns.
        if (mUrlParams == null) return;
        reset();
        // Falls back to the page's context when the caller gave none.
        if (mUrlParams.context == null) {
            mUrlParams.context = mMainPage.getContext();
        }
        // Defines pageUrl as the requested url in the page environment, injected before the load
        // starts.
        String headJS = InjectJSHelper.getDefineEnvJS("pageUrl", mUrlParams.url);
        mMainPage.injectT0JS(headJS, false);
        mMainPage.loadUrl(params);
    }
}
