/*
 * Reuses an existing window only when the feed info stored for the request's web view id holds a
 * vertical search window, reloading it with the new URL and T0 script; otherwise obtainWindow
 * returns null and the base handleOpenWindow creates a vertical window. obtainWindow never falls
 * back to the controller's prepared window, so no stat params are captured and recordStatAndTrace
 * receives null. Reuse sets usingFeedWindow, making the inherited isDeferred true, so the reused
 * window is updated but not inserted into a window stack. loadAndUpdateVertical is shared by the
 * reuse path and by createAndLoadWindow.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;

import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.searchweb.window.sgivertical.SgiVerticalWebWindow;
import com.alrivik.feature.searchweb.window.sgivertical.SgiVerticalWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.concurrent.atomic.AtomicReference;

public class OpenVerticalSearchWebWindowMsgHandler extends OpenSgiFeedWebWindowMsgHandler {

    private SGIWebWindow getVerticalFeedWindow(SearchDataInfo searchDataInfo) {
        // Cleared before any check, so a null or forced request is never deferred.
        usingFeedWindow = false;
        if (searchDataInfo == null) {
            return null;
        }
        SGILog.log("OpenSgiFeedWebWindowMsgHandler getSgiVerticalFeedWebWindow, forceOpenNewWindow=%b, webViewId=%d.", true, searchDataInfo.isForceOpenNewWindow(), searchDataInfo.getWebViewId());
        if (searchDataInfo.isForceOpenNewWindow()) {
            SGILog.log("vertical isForceOpenNewWindow = true", true);
            return null;
        }
        SgiFeedInfo feedInfo = sgiController.getFeedInfo(searchDataInfo.getWebViewId());
        if (feedInfo == null) {
            return null;
        }
        SgiFeedWebWindow window = feedInfo.getWindow();
        // The reverse of the feed handler: only vertical windows are reused here, and the flag is
        // set before the window is reloaded.
        if (window instanceof SgiVerticalWebWindow) {
            usingFeedWindow = true;
            loadAndUpdateVertical(searchDataInfo, window);
            return window;
        } else {
            return null;
        }
    }

    private void loadAndUpdateVertical(SearchDataInfo searchDataInfo, SGIWebWindow window) {
        SGILog.log("vertical loadAndUpdate", true);
        if (window == null) {
            return;
        }
        // The compass preheat runs only when both the content container and its main web view
        // exist.
        if (window.getContentContainer() != null && window.getContentContainer().getMainContentWebView() != null) {
            window.getContentContainer().getMainContentWebView().onPreHeatWidthCompass(searchDataInfo.getUrl());
        }

        Contract.Presenter presenter = window.getPresenter();
        if (presenter == null) {
            return;
        }

        String url = searchDataInfo.getUrl();
        window.updatePageRealUrl(url);
        // Passes null search data to injectT0JS, where the base and feed handlers pass the
        // request's SearchDataInfo.
        presenter.injectT0JS(window, null, url, searchDataInfo.getT0Script());

        WebViewWrapper webViewWrapper = window.getWebViewWrapper();
        // With no wrapper the window loads the URL itself, and the title and URL update below is
        // skipped.
        if (webViewWrapper == null) {
            window.loadUrl(url);
            return;
        }
        webViewWrapper.loadUrl(url);
        String searchText = searchDataInfo.getSearchText();
        window.updateTitleAndUrl(searchText, url, url);
        SGILog.log("vertical update query = " + searchText, true);
    }

    @Override
    protected SGIWebWindow obtainWindow(SearchDataInfo searchDataInfo, AtomicReference<StatHelper.StatParams> statParamsRef) {
        return getVerticalFeedWindow(searchDataInfo);
    }

    @Override
    protected SGIWebWindowPresenter createPresenter() {
        return new SgiVerticalWebWindowPresenter(windowManager);
    }

    @Override
    protected SGIWebWindow createWindow(SearchDataInfo searchDataInfo, SGIWebWindowPresenter presenter) {
        // No URL is given to the constructor; loadAndUpdateVertical loads it afterwards.
        return new SgiVerticalWebWindow(context, presenter, searchDataInfo.getLoadFromWhere());
    }

    @Override
    protected void handleOpenWindow(SearchDataInfo searchInfo, Bundle bundle) {
        // Delegates unchanged, so the feed handler's recovery info check still applies.
        super.handleOpenWindow(searchInfo, bundle);
    }

    @Override
    protected SGIWebWindow createAndLoadWindow(SearchDataInfo searchInfo) {
        // Unlike the base version, no extra JS, URL-loaded flag or stat options are set, and
        // onT0JsInjected is reported even when loadAndUpdateVertical returned early for a missing
        // presenter.
        SGIWebWindow content = createSearchWindow(searchInfo);
        loadAndUpdateVertical(searchInfo, content);
        sgiController.onT0JsInjected(content.getWebViewId());
        return content;
    }

}
