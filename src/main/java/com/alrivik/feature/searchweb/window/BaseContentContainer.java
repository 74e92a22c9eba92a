/*
 * Abstract FrameLayout base for the content area of a search web window, typed by the window that
 * owns it. The constructor stores that window, runs the subclass's init() and then hands the
 * presenter's trace id to the main web view's UC extension. Subclasses must therefore create their
 * main ContentWebView inside init(). Subclasses supply the web view, theme, load, restore, destroy
 * and JS injector behaviour, and share the volatile mUrl and mCurrentState fields.
 */
package com.alrivik.feature.searchweb.window;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.startup.trace.ActivePromotionTraceHelper;
import com.ucweb.common.util.Should;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseContentContainer<T extends BaseSearchWebWindow> extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private AtomicBoolean mIsInit = new AtomicBoolean(false);
    protected volatile String mUrl;
    public static final int STATE_DESTROYED = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RESTORE = 1;
    /**
     * Starts at STATE_NORMAL (0); the other values are STATE_RESTORE (1) and STATE_DESTROYED (-1).
     */
    protected volatile int mCurrentState = STATE_NORMAL;

    static {
        ReportUtil.addClassCallTime(1951383537);
    }

    public BaseContentContainer(@NonNull Context context, T windowSearchWeb) {
        super(context);
        // Must be set before init() and initTraceId(), because initTraceId reads the presenter
        // through mWebWindow.
        mWebWindow = windowSearchWeb;
        if (!mIsInit.getAndSet(true)) {
            // init() runs from inside this superclass constructor, so subclass field initializers
            // have not run yet and will overwrite anything init() assigns to those fields.
            init();
            initTraceId();
        }
    }

    // Passes the search trace id to the web core settings of the main web view.
    private void initTraceId() {
        // When $surgeonFlag supports id "1", the call is dispatched to it and the body below is
        // skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Should.notNull(getMainContentWebView());
        // Every link of the chain down to the UC settings is checked, and the trace id is set only
        // when all of them exist; otherwise nothing is set or logged.
        if (getMainContentWebView().getWebView() != null
                && getMainContentWebView().getWebView().getBrowserWebView() != null
                && getMainContentWebView().getWebView().getBrowserWebView().getUCExtension() != null
                && getMainContentWebView().getWebView().getBrowserWebView().getUCExtension().getUCSettings() != null) {
            String traceId = mWebWindow.getPresenter().getTraceId();
            ActivePromotionTraceHelper.setTraceId(getMainContentWebView().getWebView().getBrowserWebView().getUCExtension(), traceId);
            SGILog.log("web core setting tracing info:" + traceId);
        }
    }

    protected T mWebWindow;

    public abstract ContentWebView getMainContentWebView();

    public abstract void onThemeChanged();

    public abstract void onMainContentWebViewLoadUrl(String url);

    public abstract void onDestroy();

    public abstract void restore(final String url);

    public abstract int getCurrentState();

    public abstract JsT0Injector getJSTOInjector();

    protected abstract void init();
}
