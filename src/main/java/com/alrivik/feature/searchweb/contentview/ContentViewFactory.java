/*
 * Builds a content web view together with a presenter and a WebViewCallbackImpl, and wires them to
 * each other before the view is initialized. create builds the compass-aware view when the compass
 * reports it can be used, and otherwise falls back to createDefault. Both paths run the same
 * wiring sequence; the compass path adds only setContractCompass.
 */
package com.alrivik.feature.searchweb.contentview;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.webview.CompassContentWebView;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.webview.ContentWebViewPresenter;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.searchweb.webview.DefaultWebCallback;
import com.alrivik.feature.searchweb.webview.client.WebViewCallbackImpl;

public class ContentViewFactory {
    /**
     * When InstrumentAPI supports a method's key, that method returns the surgeon dispatch result
     * instead of building a view.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1538544774);
    }

    public static ContentWebView create(
            Context context,
            boolean useWindowView,
            Contract.Compass compass,
            DefaultWebCallback webCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ContentWebView) surgeon.surgeon$dispatch("2", new Object[]{context, useWindowView, compass, webCallback});
        }
        // compass must be non-null, because it is dereferenced here before either branch. The same
        // instance is also handed to the callback on both paths.
        if (compass.canCompassUsed()) {
            CompassContentWebView contentView = new CompassContentWebView(context);
            contentView.setContractCompass(compass);
            ContentWebViewPresenter presenter = new ContentWebViewPresenter();
            // The callback gets the view, compass and presenter, while the caller's webCallback is
            // set on the view separately, so the view holds both.
            WebViewCallbackImpl callback = new WebViewCallbackImpl(context, contentView, compass, presenter);
            contentView.setWebCallback(webCallback);
            contentView.bindWebViewCallback(callback);
            presenter.setView(contentView);
            contentView.setPresenter(presenter);
            // initWebView runs last, after the callbacks are set and the presenter and view are
            // linked both ways. useWindowView is only passed through to it.
            contentView.initWebView(useWindowView);
            return contentView;
        } else {
            return createDefault(context, useWindowView, compass, webCallback);
        }
    }

    public static ContentWebView createDefault(
            Context context,
            boolean useWindowView,
            Contract.Compass compass,
            DefaultWebCallback webCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ContentWebView) surgeon.surgeon$dispatch("1", new Object[]{context, useWindowView, compass, webCallback});
        }
        ContentWebView contentView = new ContentWebView(context);
        ContentWebViewPresenter presenter = new ContentWebViewPresenter();
        WebViewCallbackImpl callback = new WebViewCallbackImpl(context, contentView, compass, presenter);
        contentView.setWebCallback(webCallback);
        contentView.bindWebViewCallback(callback);
        presenter.setView(contentView);
        contentView.setPresenter(presenter);
        contentView.initWebView(useWindowView);
        return contentView;

    }
}
